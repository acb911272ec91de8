/*
 * Dialog form for creating or editing a record with a title, a number, a start date, an optional
 * amount, two reminder checkboxes and an alarm time. onCreateDialog inflates the form and fills it
 * from the arguments bundle when the isnew flag is false. It also wires listeners that keep the
 * alarm button enabled only while at least one checkbox is ticked. The date and clock buttons open
 * separate picker dialogs, and changeDateButt and changeClockButt are the public methods that
 * write picked values back into those buttons. On OK the fields are validated in order and, if all
 * pass, handed to the host activity through ghfghainterface, which onAttach requires the activity
 * to implement.
 */
package com.example.daneshvar.mylife;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class ghestFragment extends DialogFragment {
    /**
     * Read from the isnew argument; it decides whether the form is prefilled and is passed back
     * unchanged to the host on OK.
     */
    Boolean isNew;
    /**
     * Filled only in edit mode; the two checkbox values are strings where "1" means ticked.
     */
    String preTitle, preNum, preStart, preAmount, preOneday, preOneweek, preAlarm;
    /**
     * Set from the position argument in edit mode only; for a new record it stays 0 and is still
     * sent to the callback.
     */
    int prepos;
    CheckBox cboneDay, cboneWeek;
    EditText etTitle, etNum, hmuch;
    Button startDate, atClock;
    /**
     * Host activity cast in onAttach; it receives the form values when OK passes validation.
     */
    ghfghainterface ghfghacallback;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View mView = inflater.inflate(R.layout.fragment_ghest, null);
        cboneDay = mView.findViewById(R.id.ghfcbidoneday);
        final TextView tvonDay = mView.findViewById(R.id.ghftvidoneday);
        cboneWeek =mView.findViewById(R.id.ghfcbidoneweek);
        final TextView tvoneWeek =mView.findViewById(R.id.ghftvidoneweek);
        hmuch =mView.findViewById(R.id.ghfetidhmuch);
        startDate=mView.findViewById(R.id.ghfbuttidstartdate);
        etTitle=mView.findViewById(R.id.ghfetidghest);
        etNum=mView.findViewById(R.id.ghfetidghnum);
        atClock=mView.findViewById(R.id.ghfbuttidalarm);
        // The arguments bundle must be set before the dialog is created, and in edit mode the
        // amount, oneday and oneweek keys must be present because each is compared with equals.
        isNew = getArguments().getBoolean("isnew");
        if(!isNew) {
            preTitle = getArguments().getString("title");
            preNum = getArguments().getString("num");
            preStart = getArguments().getString("start");
            preAmount = getArguments().getString("amount");
            // A fixed marker value for the amount is shown as an empty field.
            if(preAmount.equals("epty1012129mm"))
                preAmount="";
            preOneday = getArguments().getString("oneday");
            preOneweek = getArguments().getString("oneweek");
            preAlarm = getArguments().getString("alarm");
            prepos = getArguments().getInt("position");
            etTitle.setText(preTitle);
            etNum.setText(preNum);
            startDate.setText(preStart);
            hmuch.setText(preAmount);
            // The stored alarm text is passed through publicFunctions.properClockText before it is
            // displayed.
            atClock.setText(publicFunctions.properClockText(preAlarm));
            // These boxes are ticked before the listeners below are attached, so the listeners do
            // not run for the prefilled state; the alarm button state is set explicitly further
            // down instead.
            if (preOneday.equals("1")) {
                cboneDay.setChecked(true);
                tvonDay.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkPurple));
            }
            if (preOneweek.equals("1")) {
                cboneWeek.setChecked(true);
                tvoneWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkPurple));
            }

        }
        // Ticking enables the alarm button. Unticking disables it and resets its text to the
        // no-clock placeholder only when the weekly box is also unticked, so a chosen alarm
        // survives while the other reminder still needs it.
        cboneDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    tvonDay.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkPurple));
                    atClock.setEnabled(true);
                    atClock.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkPurple));
                }
                else{
                    if (cboneWeek.isChecked())
                        tvonDay.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                    else {
                        tvonDay.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                        atClock.setEnabled(false);
                        atClock.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                        atClock.setText(getString(R.string.firstNoneClock));
                    }
                }
            }
        });
        // Same logic as the daily listener with the roles of the two boxes swapped.
        cboneWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    tvoneWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkPurple));
                    atClock.setEnabled(true);
                    atClock.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkPurple));
                }
                else{
                    if (cboneDay.isChecked())
                        tvoneWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                    else {
                        tvoneWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                        atClock.setEnabled(false);
                        atClock.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                        atClock.setText(getString(R.string.firstNoneClock));
                    }
                }
            }
        });
        // Sets the initial alarm button state, since the listeners have not fired for boxes ticked
        // while prefilling. In edit mode the alarm text from the arguments is kept even when the
        // button starts disabled.
        if(cboneWeek.isChecked() || cboneDay.isChecked()) {
            atClock.setEnabled(true);
            atClock.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkPurple));
        }
        else {
            atClock.setEnabled(false);
            atClock.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Gray));
        }
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseCallState 5 tags this request for the date chooser, and the chooser is put
                // on the back stack so back closes it.
                chooseYearFirst cyf= new chooseYearFirst();
                Bundle args=new Bundle();
                args.putInt("chooseCallState",5);
                cyf.setArguments(args);
                FragmentManager fm= getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(cyf,"fridghfrchooseyearfirst");
                ft.addToBackStack("fridghfrchooseyearfirst");
                ft.commit();
            }
        });
        atClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tpCallState 7 makes gtimePicker cast the host to tpfghfinterface. No firstClock
                // or secondClock is passed, so the picker opens at the current time. This
                // transaction is not added to the back stack.
                gtimePicker tp= new gtimePicker();
                Bundle args=new Bundle();
                args.putInt("tpCallState",7);
                tp.setArguments(args);
                FragmentManager fm= getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(tp,"sevenTimePicker");
                ft.commit();
            }
        });
        mView.findViewById(R.id.ghfflidback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and cancel only pop the back stack and send nothing to the host.
                getFragmentManager().popBackStack();
            }
        });
        mView.findViewById(R.id.ghfbuttidcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mView.findViewById(R.id.ghfbuttidok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String warning="";
                // Checks run in the order title, number, start date, alarm, and only the first
                // failing one is reported. The date fails while the button still shows the no-date
                // placeholder, and the alarm fails only when a box is ticked but no clock was
                // picked.
                if(publicFunctions.checkString(etTitle.getText().toString()))
                    warning=getResources().getString(R.string.ghfwartitle);
                else if (publicFunctions.checkString(etNum.getText().toString()))
                    warning=getResources().getString(R.string.ghfwarnum);
                else if(startDate.getText().toString().equals(getResources().getString(R.string.firstNoneDate)))
                    warning=getResources().getString(R.string.ghfwardate);
                else if((cboneDay.isChecked()||cboneWeek.isChecked())&&atClock.getText().toString().equals(getString(R.string.firstNoneClock)))
                    warning=getString(R.string.ghfalmissed);
                if(!warning.equals(""))
                    Toast.makeText(getActivity().getApplicationContext(),warning,Toast.LENGTH_LONG).show();
                else {
                    // Sends the raw field text. The amount may be empty, and for a new record the
                    // position is 0.
                    ghfghacallback.ghfghafunc(etTitle.getText().toString(), etNum.getText().toString(),
                            startDate.getText().toString(), hmuch.getText().toString(),
                            cboneDay.isChecked(), cboneWeek.isChecked(), isNew, prepos,atClock.getText().toString());
                    // Popped only after a successful send, so a warning leaves the dialog open for
                    // correction.
                    getFragmentManager().popBackStack();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mView);
        AlertDialog dialog= builder.create();
        return dialog;
    }
    /**
     * Day 30 or 31 is rejected: the button is reset to the no-date placeholder and a warning is
     * shown. Otherwise the year is offset by 1395 and the month by 1, so year 2, month 0, day 15
     * shows 1397 / 1 / 15, written with fa locale digits.
     */
    public void changeDateButt(int year,int month,int day){
        if(day==30||day==31){
            startDate.setText(getResources().getString(R.string.firstNoneDate));
            Toast.makeText(getActivity().getApplicationContext(),getResources().getString(R.string.ghftvwarning),Toast.LENGTH_LONG).show();
        }
        else startDate.setText(String.format(new Locale("fa"), "%d / %d / %d", year+1395, month+1, day));
    }
    /**
     * Takes an H:M string, and the no-clock placeholder is shown unchanged. Otherwise minutes
     * below 10 get a leading zero, so 7:5 becomes 7:05 in fa locale digits. The dash appended
     * before givemeMinute supplies the end marker that method searches for.
     */
    public void changeClockButt(String clock){
        String hourminute=getString(R.string.firstNoneClock);
        if(!clock.equals(getString(R.string.firstNoneClock))){
            int hour= publicFunctions.givemeHour(clock);
            int minute= publicFunctions.givemeMinute(clock+"-");
            String preMin="";
            if(minute/10==0)
                preMin=String.format(new Locale("fa"),"%d",0);
            hourminute=String.format(new Locale("fa"),"%d",hour)+":"+preMin+String.format(new Locale("fa"),"%d",minute);
        }
        atClock.setText(hourminute);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement ghfghainterface, with the context
        // text plus a short suffix as the message.
        try {
            ghfghacallback = (ghfghainterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "ghf");
        }
    }
    public interface ghfghainterface {
        void ghfghafunc(String title, String num, String start, String amount, Boolean oneDay,
                        Boolean oneWeek, Boolean isNew, int position,String clock);
    }
}
