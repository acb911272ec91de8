/*
 * Builds a dialog for creating or editing one list entry: a title, a from/to date, from/to clock
 * times, an optional alarm time and a set of days. onCreateDialog fills the form from the
 * arguments bundle, then other pickers report back through the public change and delete methods,
 * which update both the button labels and the matching string fields. The OK button checks the
 * title, the days and the dates, then hands the values to the host activity through
 * lirpainterface. Dates and times are kept as plain strings, and an empty string means no value.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class listitemFragment extends DialogFragment
{
    /**
     * Values passed in through the arguments bundle; preActivityStr and preAlarmStr are kept so
     * that an edit can cancel the old entry.
     */
    String preActivityStr,preFromDateStr,preToDateStr,preFromClockStr,preToClockStr,preAlarmStr,preDaysPickedStr,
    inTagStr,preInDaysDate;
    /**
     * Current form values that are sent on save; each starts empty, and currentDateButt holds the
     * tag of the date button last clicked.
     */
    String currentDateButt,fromDateStr,toDateStr,fromClockStr,toClockStr,alarmStr,daysPickedStr;
    Button daysButt,fromDateButt,toDateButt,fromClockButt,toClockButt,alarmButt;
    EditText activityET;
    CheckBox alarmCB;
    /**
     * Day names, read from the array resource; day number k maps to index k-1.
     */
    String [] daysOfW;
    /**
     * Days chosen so far; an empty list blocks the OK button.
     */
    ArrayList<Integer> daysPickedArr;

    lirpainterface lirpacallback;
    /**
     * The host activity must implement this interface; onAttach casts the context to it.
     */
    public interface lirpainterface
    {
        public void lirpafuncsaveindates(String activity,String inTag,String fromDate, String toDate,
                                         String fromClock, String toClock,
                                         String alarm, ArrayList<Integer> days);
        /**
         * Gets the title, tag and alarm of the previous entry so the host can remove it before the
         * edited values are saved.
         */
        public void lirpafunccanceldates(String created,String inTag,String alarm);
    }

    public Dialog onCreateDialog(Bundle saveInstanceState)
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_listitem,null);

        daysOfW = getResources().getStringArray(R.array.moastrarrdaysofw);
        // Clears the current values before prefilling, so a field the arguments leave out stays
        // unset.
        fromClockStr="";
        toClockStr="";
        alarmStr="";
        fromDateStr="";
        toDateStr="";
        daysPickedStr="";

        // The arguments bundle must be set before the dialog is built, because each key is read
        // from it without a null check.
        Bundle args = getArguments();
        inTagStr = args.getString("theListTag");
        preActivityStr = args.getString("theListActivity");
        preFromDateStr = args.getString("fromDate");
        preToDateStr = args.getString("toDate");
        preFromClockStr = args.getString("fromClock");
        preToClockStr = args.getString("toClock");
        preAlarmStr = args.getString("alarmClock");
        preDaysPickedStr = args.getString("daysPicked");
        preInDaysDate = args.getString("theInDaysDate");
        daysPickedArr = new ArrayList<Integer>();

        daysButt = (Button)view.findViewById(R.id.libuttiddays);
        // Opens the day picker as a fragment on the back stack; the days come back later through
        // changeDaysPicked.
        daysButt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dayspickFragment dayspickfragment = new dayspickFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(dayspickfragment,"dayspickFragment");
                transaction.addToBackStack("dayspickFragment");
                transaction.commit();
            }
        });
        fromDateButt = (Button)view.findViewById(R.id.libuttidfromdate);
        toDateButt = (Button)view.findViewById(R.id.libuttidtodate);
        fromClockButt = (Button)view.findViewById(R.id.libuttidfromclock);
        toClockButt = (Button)view.findViewById(R.id.libuttidtoclock);
        alarmButt = (Button)view.findViewById(R.id.libuttidalarm);
        activityET = (EditText)view.findViewById(R.id.lietidtitle);
        alarmCB = (CheckBox)view.findViewById(R.id.licbidalarm);

        // Both date buttons share one listener, and so do the three clock buttons; each view's tag
        // tells them apart.
        fromDateButt.setOnClickListener(liocldate);
        toDateButt.setOnClickListener(liocldate);
        fromClockButt.setOnClickListener(lioclclock);
        toClockButt.setOnClickListener(lioclclock);
        alarmButt.setOnClickListener(lioclclock);

        // The title is prefilled unless checkString rejects it or it equals the marker string.
        if(!publicFunctions.checkString(preActivityStr) && !preActivityStr.equals("noResultEntered1212m10"))
        {
            activityET.setText(preActivityStr);
        }
        if(!publicFunctions.checkString(preFromDateStr))
        {
            // The stored date is split into year, month and day and shown through makeDateString,
            // but the raw string is kept as the value.
            int [] ymd = publicFunctions.getYearMonthDayWithSlash(preFromDateStr);
            fromDateButt.setText(makeDateString(ymd[0],ymd[1],ymd[2]));
            fromDateStr = preFromDateStr;
        }
        if(!publicFunctions.checkString(preToDateStr))
        {
            int [] ymd = publicFunctions.getYearMonthDayWithSlash(preToDateStr);
            toDateButt.setText(makeDateString(ymd[0],ymd[1],ymd[2]));
            toDateStr = preToDateStr;
        }
        if(!publicFunctions.checkString(preFromClockStr))
        {
            fromClockButt.setText(makeClockStr(preFromClockStr));
            fromClockStr = preFromClockStr;
        }
        if(!publicFunctions.checkString(preToClockStr))
        {
            toClockButt.setText(makeClockStr(preToClockStr));
            toClockStr = preToClockStr;
        }
        // Whether an alarm was passed in decides the checkbox, the enabled state and the colour of
        // the alarm button.
        if(!publicFunctions.checkString(preAlarmStr))
        {
            alarmButt.setText(makeClockStr(preAlarmStr));
            alarmButt.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.darkPurple));
            alarmCB.setChecked(true);
            alarmButt.setEnabled(true);
            alarmStr = preAlarmStr;
        }
        else
        {
            alarmButt.setEnabled(false);
            alarmButt.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.Gray));
            alarmCB.setChecked(false);
        }
        if(!publicFunctions.checkString(preDaysPickedStr))
        {
            // The stored day list is turned back into integers and goes through changeDaysPicked,
            // which sets both the label and daysPickedArr.
            changeDaysPicked(publicFunctions.convertToIntegerArr(publicFunctions.stringToArray(preDaysPickedStr)));
        }

        alarmCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking only enables the button, and alarmStr stays empty until a time is
                // picked; unchecking clears alarmStr and resets the label.
                if(isChecked)
                {
                    alarmButt.setEnabled(true);
                    alarmButt.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.darkPurple));
                }
                else
                {
                    alarmButt.setEnabled(false);
                    alarmButt.setText(getResources().getString(R.string.firstNoneClock));
                    alarmStr = "";
                    alarmButt.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.Gray));
                }
            }
        });

        view.findViewById(R.id.libuttidok).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Checks are made in order: title, then days, then the result of comparing the
                // dates; only result 2 saves anything, and any other value does nothing.
                int datesValidationResult = publicFunctions.compareDates(fromDateStr,toDateStr);
                String title = activityET.getText().toString();

                if(publicFunctions.checkString(title))
                {
                    Toast.makeText(getActivity(),getResources().getString(R.string.lietnatitle),Toast.LENGTH_LONG).show();
                }
                else if(daysPickedArr.size() == 0)
                {
                    Toast.makeText(getActivity(),getResources().getString(R.string.lidaysnotpicked),Toast.LENGTH_LONG).show();
                }
                else
                {
                    switch (datesValidationResult)
                    {
                        case 0:
                            Toast.makeText(getActivity(),getResources().getString(R.string.lidatesentered),Toast.LENGTH_LONG).show();
                            break;

                        case 1:
                            Toast.makeText(getActivity(),getResources().getString(R.string.lidatesnotinrow),Toast.LENGTH_LONG).show();
                            break;

                        case 2:
                            // A previous title equal to the null-activity string means a new
                            // entry, so it is only saved; otherwise the old entry is cancelled
                            // first, using the values the dialog opened with.
                            if(preActivityStr.equals(getResources().getString(R.string.linullactivity)))
                            {
                                lirpacallback.lirpafuncsaveindates(title,inTagStr,fromDateStr,toDateStr,fromClockStr,toClockStr,alarmStr,daysPickedArr);
                                getFragmentManager().popBackStack();
                            }
                            else
                            {
                                lirpacallback.lirpafunccanceldates(preActivityStr,inTagStr,preAlarmStr);
                                lirpacallback.lirpafuncsaveindates(title,inTagStr,fromDateStr,toDateStr,fromClockStr,toClockStr,alarmStr,daysPickedArr);
                                getFragmentManager().popBackStack();
                            }
                            break;
                    }
                }
            }
        });
        view.findViewById(R.id.libuttidcancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getFragmentManager().popBackStack();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }
    /**
     * Keeps the raw values in English digits but shows them offset. Example: y=2, m=0, d=5 stores
     * "2 / 0 / 5" and shows 1397 / 1 / 5 in fa-locale digits. Relies on currentDateButt set by
     * liocldate, and any tag other than "fromDateButt" goes to the to-date.
     */
    public void changeDateButt(int y, int m, int d)
    {
        String enD = String.format(new Locale("en"),"%d / %d / %d",y,m,d);
        String faD = makeDateString(y,m,d);

        if(currentDateButt.equals("fromDateButt"))
        {
            fromDateButt.setText(faD);
            fromDateStr = enD;
        }
        else
        {
            toDateButt.setText(faD);
            toDateStr = enD;
        }
    }
    View.OnClickListener liocldate = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag is saved so that a later changeDateButt or deleteDate call knows which
            // button to update.
            currentDateButt = v.getTag().toString();
            chooseYearFirst yearfragment = new chooseYearFirst();
            Bundle bun = new Bundle();
            // Call state 4 is passed to the year chooser that opens first.
            bun.putInt("chooseCallState",4);
            yearfragment.setArguments(bun);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(yearfragment,"chooseFour");
            transaction.addToBackStack("chooseFour");
            transaction.commit();
        }
    };
    /**
     * Resets the button chosen by currentDateButt to the no-date label and clears its value.
     */
    public void deleteDate()
    {
        if(currentDateButt.equals("fromDateButt"))
        {
            fromDateButt.setText(getResources().getString(R.string.firstNoneDate));
            fromDateStr = "";
        }
        else
        {
            toDateButt.setText(getResources().getString(R.string.firstNoneDate));
            toDateStr = "";
        }
    }
    View.OnClickListener lioclclock = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            gtimePicker timepicker = new gtimePicker();
            Bundle bun = new Bundle();
            String currentButt = v.getTag().toString();
            String prevstartS = getResources().getString(R.string.firstNoneClock);
            String prevfinishS = getResources().getString(R.string.firstNoneClock);

            // Tags "4", "5" and "6" stand for the from-clock, to-clock and alarm buttons, and the
            // same numbers come back as v in changeClockButt.
            int indexx = -1;

            switch (currentButt)
            {
                case "4":
                    indexx = 0;
                    break;
                case "5":
                    indexx = 1;
                    break;
                case "6":
                    indexx = 2;
                    break;
            }
            switch (indexx)
            {
                case 0:
                    prevstartS = fromClockButt.getText().toString(); break;
                case 1:
                    prevstartS = toClockButt.getText().toString(); break;
                case 2:
                    // For the alarm, the current from-clock text is sent as the second clock;
                    // other buttons send the no-clock label.
                    prevstartS = alarmButt.getText().toString();
                    prevfinishS = fromClockButt.getText().toString();
                    break;
            }
            bun.putInt("tpCallState",Integer.valueOf(currentButt));
            bun.putString("firstClock",prevstartS);
            bun.putString("secondClock",prevfinishS);
            timepicker.setArguments(bun);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(timepicker,"fourTimePicker");
            transaction.commit();
        }
    };
    /**
     * An faS equal to the no-clock label means the time was cleared, so the label resets and the
     * value becomes empty; any other time is stored raw and shown through makeClockStr. Any v
     * other than 4, 5 or 6 changes nothing.
     */
    public void changeClockButt(int v, String faS)
    {
        String str = getResources().getString(R.string.firstNoneClock);

        if( !faS.equals(getResources().getString(R.string.firstNoneClock)))
        {
            str = makeClockStr(faS);
        }
        switch (v)
        {
            case 4:
                fromClockButt.setText(str);
                if(faS.equals(getResources().getString(R.string.firstNoneClock)))
                {
                    fromClockStr="";
                }
                else
                {
                    fromClockStr = faS;
                }
                break;
            case 5:
                toClockButt.setText(str);
                if(faS.equals(getResources().getString(R.string.firstNoneClock)))
                {
                    toClockStr="";
                }
                else
                {
                    toClockStr = faS;
                }
                break;
            case 6:
                alarmButt.setText(str);
                if(faS.equals(getResources().getString(R.string.firstNoneClock)))
                {
                    alarmStr="";
                }
                else
                {
                    alarmStr=faS;
                }
                break;
        }
    }
    /**
     * An empty list resets the label and clears daysPickedStr; otherwise the label is built and
     * the list is also stored as a string through publicFunctions.
     */
    public  void changeDaysPicked(ArrayList<Integer> arr)
    {
        if(arr.size() == 0)
        {
            daysButt.setText(getResources().getString(R.string.firstNoneDays));
            daysPickedStr = "";
            daysPickedArr = arr;
        }
        else
        {
            int n = arr.size();
            // A list holding 0 is shown with one fixed label instead of day names.
            if(arr.contains(0))
            {
                daysButt.setText("هر روز");
            }
            else
            {
                String wholeString="هر ";
                for (int i=0;i<n;i++)
                {
                    // Example: [2, 5] appends daysOfW[1] and daysOfW[4], each followed by ", ".
                    wholeString +=daysOfW[arr.get(i)-1] + ", ";
                }
                daysButt.setText(wholeString);
            }
            daysPickedArr = arr;
            daysPickedStr = publicFunctions.makeWholeString(publicFunctions.convertToStringArr(arr));
        }
    }

    /**
     * The year is an offset from 1395 and the month is zero-based. Example: (2, 0, 5) gives 1397 /
     * 1 / 5 in fa-locale digits.
     */
    public String makeDateString(int y,int m,int d)
    {
        String fa = String.format(new Locale("fa"),"%d / %d / %d",y+1395,m+1,d);
        return fa;
    }
    public String makeClockStr(String str)
    {
        // The hour and the minute are parsed from the stored string by publicFunctions.
        int h = publicFunctions.givemeHour(str);
        int m = publicFunctions.givemeMinute(str+"-");

        String minuteZero = "";

        // pad single-digit minutes with a leading zero
        if(m/10 == 0)
        {
            minuteZero = String.format(new Locale("fa"),"%d",0);
        }

        // Example: h=7, m=5 gives 7:05 in fa-locale digits; m=15 needs no padding and gives 7:15.
        String fa = String.format(new Locale("fa"),"%d",h) + ":" + minuteZero + String.format(new Locale("fa"),"%d",m);
        return fa;
    }
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            lirpacallback = (lirpainterface) context;
        }
        catch (ClassCastException e)
        {
            // A host that does not implement lirpainterface fails as soon as the dialog is
            // attached.
            throw new ClassCastException(context.toString()+"really");
        }
    }
}
