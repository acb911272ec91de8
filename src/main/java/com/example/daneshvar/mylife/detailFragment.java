/*
 * Shows a dialog for editing one task. It reads the task's fields from the argument bundle, fills
 * the views, and lets the user pick a type with radio buttons and times through a gtimePicker
 * fragment. On OK it passes the edited values back to the hosting activity through
 * defmoainterface. The fields set in onCreateDialog are shared with the listeners and with
 * setInputFromChoose and changeButtNa, which are called from outside once the views exist. Times
 * are parsed from "H:M" text and shown with digits formatted for the "fa" locale.
 */
package com.example.daneshvar.mylife;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.Locale;

public class detailFragment extends DialogFragment {
    /**
     * Argument strings copied in onCreateDialog; defstralarm and the clock strings are overwritten
     * with button text on OK, and defstrsingletype holds the type picked through the radio
     * buttons.
     */
    String defstrtype, defstrdetail, defstrtask, defstralarm, defstrsingletype, defstrsclock, defstreclock, defstrmonth, defstrday;
    Button defbuttobjsclock, defbuttobjeclock, defbuttobjalarm,defbuttobjchoose;
    CheckBox defcbobjalarm;
    /**
     * Date values received by setInputFromChoose; they are only forwarded to the activity when
     * defchoosedayyes is true.
     */
    int definYear, defdateCase,definMonth;
    Boolean defchoosedayyes,defchoosepureday;
    defmoainterface defmoacallback;
    Boolean[] defcdnbodays;
    Integer definemp;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle.getString returns null for an absent key, and the equals/contains calls below
        // then throw, so every key read here must be present.
        final Bundle arguments = getArguments();
        defstrtask=arguments.getString("task");
        defstrtype=arguments.getString("type");
        defstrdetail=arguments.getString("detail");
        defstreclock=arguments.getString("eclock");
        defstrsclock=arguments.getString("sclock");
        defstralarm=arguments.getString("alarm");
        defstrmonth=arguments.getString("month");
        defstrday=arguments.getString("day");
        // Until setInputFromChoose runs, no day counts as chosen, which drives the alarm checkbox
        // rules further down.
        defchoosedayyes=false;
        defchoosepureday=false;
        // The radio listeners are attached before the incoming type is checked, so checking a
        // radio button at the switch below fires defoccl and copies that type into
        // defstrsingletype.
        defstrsingletype="typenone";

       AlertDialog.Builder defdiabuiobject = new AlertDialog.Builder(getActivity());
       LayoutInflater defloinobject = getActivity().getLayoutInflater();
       // Inflated with a null root because AlertDialog.Builder.setView attaches the view later.
       View definflaterob=defloinobject.inflate(R.layout.fragment_details,null);

        RadioButton defcbidalef=(RadioButton)definflaterob.findViewById(R.id.defcbidalef);
        RadioButton defcbidbe=(RadioButton)definflaterob.findViewById(R.id.defcbidbe);
        RadioButton defcbidce=(RadioButton)definflaterob.findViewById(R.id.defcbidce);
        RadioButton defcbidde=(RadioButton)definflaterob.findViewById(R.id.defcbidde);
        defcbobjalarm=(CheckBox)definflaterob.findViewById(R.id.defcbidalarm);
        final EditText defetobjdetails=(EditText)definflaterob.findViewById(R.id.defetiddetails);
        final EditText defetobjtask=(EditText)definflaterob.findViewById(R.id.defetidtask);
        defbuttobjsclock=(Button)definflaterob.findViewById(R.id.defbuttidsclock);
        defbuttobjeclock=(Button)definflaterob.findViewById(R.id.defbuttideclock);
        defbuttobjalarm=(Button)definflaterob.findViewById(R.id.defbuttidalarm);
        defbuttobjchoose =(Button)definflaterob.findViewById(R.id.defbuttchoose);
        // on Click on top the fragment
        definflaterob.findViewById(R.id.defflidmain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the outer layout pops the back stack, just as cancel does.
                getFragmentManager().popBackStack();
            }
        });
        //for imformation selecting
        defcbidalef.setOnCheckedChangeListener(defoccl);
        defcbidbe.setOnCheckedChangeListener(defoccl);
        defcbidce.setOnCheckedChangeListener(defoccl);
        defcbidde.setOnCheckedChangeListener(defoccl);

        defbuttobjsclock.setOnClickListener(defocl);
        defbuttobjeclock.setOnClickListener(defocl);
        defbuttobjalarm.setOnClickListener(defocl);

        // An alarm value containing "z" keeps the alarm button disabled in every branch below.
        if(defstralarm.contains("z")){
                defbuttobjalarm.setEnabled(false);
        }

        // Example: "7:5" gives hour 7; "7:5-" gives minute 5, and since 5/10 is 0 a zero is
        // prefixed, so the button shows "7:05" in "fa" digits. The appended "-" is the end marker
        // givemeMinute looks for.
        if(!defstrsclock.equals("noneClock")){
            int gmh = givemeHour(defstrsclock);
            int gmm = givemeMinute(defstrsclock+"-");
            String editedmin="";
            if(gmm/10==0)editedmin =String.format(new Locale("fa"), "%d", 0);
            String converted = String.format(new Locale("fa"), "%d", gmh)+":"+editedmin+String.format(new Locale("fa"), "%d", gmm);
            defbuttobjsclock.setText(converted);
        }
        if(!defstreclock.equals("noneClock")){
            int gmh = givemeHour(defstreclock);
            int gmm = givemeMinute(defstreclock+"-");
            String editedmin="";
            if(gmm/10==0)editedmin =String.format(new Locale("fa"), "%d", 0);
            String converted = String.format(new Locale("fa"), "%d", gmh)+":"+editedmin+String.format(new Locale("fa"), "%d", gmm);
            defbuttobjeclock.setText(converted);
        }


        // These three values mean no alarm; the "z" variant also locks the checkbox so it cannot
        // be turned on.
        if(defstralarm.equals("noneAlarm")||defstralarm.equals("noneAlarmh")||defstralarm.equals("noneAlarmz")){
            if(!defstralarm.contains("z")){
                defbuttobjalarm.setText("--:--");
            }else{
                defcbobjalarm.setEnabled(false);
            }
            defbuttobjalarm.setEnabled(false);
            defcbobjalarm.setChecked(false);
            defbuttobjalarm.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.Gray));
        }else{
            // The "h" or "z" suffix is cut off before parsing, e.g. "8:30h" becomes "8:30".
            String strhid=defstralarm;
            if(strhid.contains("h")){
                strhid = strhid.substring(0, strhid.indexOf("h"));
            }
            if(strhid.contains("z")){
                strhid = strhid.substring(0, strhid.indexOf("z"));
            }

            int gmh = givemeHour(strhid);
            int gmm = givemeMinute(strhid+"-");
            String editedmin="";
            if(gmm/10==0)editedmin =String.format(new Locale("fa"), "%d", 0);
            String converted = String.format(new Locale("fa"), "%d", gmh)+":"+editedmin+String.format(new Locale("fa"), "%d", gmm);
            defbuttobjalarm.setText(converted);
            // setChecked runs before the checkbox listener is attached, so the restrictions in
            // that listener are not applied to the initial state.
            defcbobjalarm.setChecked(true);
            if(defstralarm.contains("z")){
                defbuttobjalarm.setEnabled(false);
                defbuttobjalarm.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.Gray));
                defcbobjalarm.setEnabled(false);
            }else{
                defbuttobjalarm.setEnabled(true);
                defbuttobjalarm.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.darkPurple));
            }
        }
        defetobjtask.setText(defstrtask);
        // This exact detail value is shown as an empty field; any other text is shown as is.
        if(defstrdetail.equals("epty1012129mm"))defetobjdetails.setText("");
        else defetobjdetails.setText(defstrdetail);
        if(!defstrtype.equals("typenone")){
            switch (defstrtype){
                case "alef":defcbidalef.setChecked(true);break;
                case "be":defcbidbe.setChecked(true);break;
                case "ce":defcbidce.setChecked(true);break;
                case "de":defcbidde.setChecked(true);break;
            }
        }

        // Turning the alarm on is refused, with a toast, when day is "0" or month is "12", or when
        // a day was chosen without a pure day, unless defchoosepureday is set. Otherwise the alarm
        // button is enabled unless the alarm is "z"-locked. Turning it off resets the button to
        // "--:--".
        defcbobjalarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                        if( (defstrday.equals("0")||defstrmonth.equals("12")) && !defchoosepureday){
                            defcbobjalarm.setChecked(false);
                            Toast.makeText(getActivity(),"\u062f\u0631 \u0631\u0648\u0632 \u0648 \u06cc\u0627 \u0645\u0627\u0647 \u0639\u0645\u0648\u0645\u06cc \u0646\u0645\u06cc \u062a\u0648\u0627\u0646 \u0647\u0634\u062f\u0627\u0631 \u0627\u06cc\u062c\u0627\u062f \u06a9\u0631\u062f",Toast.LENGTH_SHORT).show();
                        }else{
                            //if there is no date selected or user wanna have pure day alarm
                            if(defchoosedayyes && !defchoosepureday){
                                defcbobjalarm.setChecked(false);
                                Toast.makeText(getActivity(),"\u062f\u0631 \u0631\u0648\u0632 \u0648 \u06cc\u0627 \u0645\u0627\u0647 \u0639\u0645\u0648\u0645\u06cc \u0646\u0645\u06cc \u062a\u0648\u0627\u0646 \u0647\u0634\u062f\u0627\u0631 \u0627\u06cc\u062c\u0627\u062f \u06a9\u0631\u062f",Toast.LENGTH_SHORT).show();
                            }else{
                                if(!defstralarm.contains("z")){
                                    defbuttobjalarm.setEnabled(true);
                                    defbuttobjalarm.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.darkPurple));
                                }
                            }
                        }
                }else{
                    if(!defstralarm.contains("z")){
                        defbuttobjalarm.setEnabled(false);
                        defbuttobjalarm.setText("--:--");
                        defbuttobjalarm.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.Gray));
                    }
                }
            }
        });


        definflaterob.findViewById(R.id.defbuttidok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defstrtask=defetobjtask.getText().toString();
                // The old alarm's suffix is carried over to the button text, with "h" checked
                // before "z". E.g. "noneAlarmh" with an untouched button becomes "--:--h".
                if(defstralarm.contains("h")) defstralarm=defbuttobjalarm.getText().toString()+"h";
                else if(defstralarm.contains("z")) defstralarm=defbuttobjalarm.getText().toString()+"z";
                else defstralarm=defbuttobjalarm.getText().toString();
                defstrdetail=defetobjdetails.getText().toString();
                defstrsclock=defbuttobjsclock.getText().toString();
                defstreclock=defbuttobjeclock.getText().toString();

                // The task values always go back; the date values go only if a day was chosen
                // through setInputFromChoose.
                defmoacallback.defmoafuncpositive(defstrtask, defstralarm, defstrdetail, defstrsingletype, defstrsclock, defstreclock);
                if(defchoosedayyes)defmoacallback.cdfmoafuncstateaction(defdateCase,definYear,definMonth,defcdnbodays,definemp);
                getFragmentManager().popBackStack();
            }
        });
        definflaterob.findViewById(R.id.defbuttidcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        defdiabuiobject.setView(definflaterob);
        AlertDialog defalertdiaobj = defdiabuiobject.create();
        // requestFeature must come before the window content is set; create() has not shown the
        // dialog yet, so the call is still allowed here.
        defalertdiaobj.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return defalertdiaobj;
    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public detailFragment() {}
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement defmoainterface; otherwise a new ClassCastException
        // with the activity's text is thrown.
        try {
            defmoacallback = (defmoainterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "however");
        }
    }
    //callback with activity
    public interface defmoainterface {
        /**
         * Receives the edited text fields; the clocks and alarm are passed as button text, with
         * localized digits or "--:--".
         */
        void defmoafuncpositive(String task,String alarm,String detail,String defstrsingletype,String defsclock,String defeclock);
        /**
         * Receives the date selection last given to setInputFromChoose.
         */
        void cdfmoafuncstateaction(int dateCase, int year, int month,Boolean[] cdnbodays,Integer emp);
    }
    /**
     * The buttons and checkbox are used directly, so this must only be called after onCreateDialog
     * has built the views. When a day label is set without a pure day, or generalday is true
     * with no label, any alarm is cleared.
     */
    public void setInputFromChoose(int dateCase,int year,int month,Boolean[] cdnbodays,Boolean choosedayyes,Boolean choosepureday,Boolean chosen,String strchosen,Boolean generalday,Integer emp){
        // Unchecking the alarm checkbox here also fires its listener, which (unless "z"-locked)
        // disables the button and resets it to "--:--" as well.
        if(chosen){
            defbuttobjchoose.setText(strchosen);
            if(!choosepureday){
                defcbobjalarm.setChecked(false);
                defbuttobjalarm.setText("--:--");
                defbuttobjalarm.setEnabled(false);
            }

        }else{
            defbuttobjchoose.setText("\u0627\u0646\u062a\u062e\u0627\u0628 \u0631\u0648\u0632");
            if(generalday){
                defcbobjalarm.setChecked(false);
                defbuttobjalarm.setText("--:--");
                defbuttobjalarm.setEnabled(false);
            }
        }

        // The flags are stored after the views are updated, so the next alarm checkbox toggle uses
        // the new day choice.
        defchoosedayyes=choosedayyes;
        defchoosepureday=choosepureday;
        defdateCase=dateCase;
        definYear=year;
        definMonth=month;
        defcdnbodays=cdnbodays;
        definemp = emp;
    }
    /**
     * ct picks the target: 1 is the start clock, 2 the end clock, 3 the alarm; any other value
     * changes nothing. "--:--" is passed through unformatted, and any other st must be "H:M".
     */
    public void changeButtNa(int ct,String st){
        if(st.equals("--:--")){
            st="--:--";
        }else{
            int gmm=givemeMinute(st+"-");
            int gmh = givemeHour(st);
            String editedmin="";
            if(gmm/10==0)editedmin =String.format(new Locale("fa"), "%d", 0);
            st = String.format(new Locale("fa"), "%d", gmh)+":"+editedmin+String.format(new Locale("fa"), "%d", gmm);
        }
        switch (ct){
            case 1:defbuttobjsclock.setText(st);break;
            case 2:defbuttobjeclock.setText(st);break;
            case 3:defbuttobjalarm.setText(st);break;
        }
    }
    /**
     * Opens a gtimePicker tagged "fridtimefragment" with the current button text as "firstClock".
     * Its tpCallState uses the same 1/2/3 numbering as changeButtNa's ct.
     */
    View.OnClickListener defocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gtimePicker dmsFragment = new gtimePicker();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Bundle bundlefordialset = new Bundle();

            switch (v.getId()){
                case R.id.defbuttidsclock:
                    bundlefordialset.putInt("tpCallState", 1);
                    bundlefordialset.putString("firstClock",defbuttobjsclock.getText().toString());
                    dmsFragment.setArguments(bundlefordialset);
                    transaction.add(dmsFragment,"fridtimefragment");
                    transaction.commit();
                    break;
                case R.id.defbuttideclock:
                    bundlefordialset.putInt("tpCallState", 2);
                    bundlefordialset.putString("firstClock",defbuttobjeclock.getText().toString());
                    dmsFragment.setArguments(bundlefordialset);
                    transaction.add(dmsFragment,"fridtimefragment");
                    transaction.commit();
                    break;
                // For the alarm, the start clock text is also passed as "secondClock".
                case R.id.defbuttidalarm:
                    bundlefordialset.putInt("tpCallState", 3);
                    bundlefordialset.putString("firstClock",defbuttobjalarm.getText().toString());
                    bundlefordialset.putString("secondClock",defbuttobjsclock.getText().toString());
                    dmsFragment.setArguments(bundlefordialset);
                    transaction.add(dmsFragment,"fridtimefragment");
                    transaction.commit();
                    break;

            }
        }
    };
    /**
     * Only a button being checked writes its type; unchecking a known button leaves the value
     * alone, and any other id resets it to "typenone".
     */
    CompoundButton.OnCheckedChangeListener defoccl = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.defcbidalef:if(isChecked)defstrsingletype="alef";break;
                case R.id.defcbidbe:if(isChecked)defstrsingletype="be";break;
                case R.id.defcbidce:if(isChecked)defstrsingletype="ce";break;
                case R.id.defcbidde:if(isChecked)defstrsingletype="de";break;
                default:defstrsingletype="typenone";break;
            }
        }
    };

    /**
     * Parses the text before the first ':'. Integer.valueOf accepts any Unicode decimal digits, so
     * text already shown with localized digits parses too. Text without ':' throws
     * StringIndexOutOfBoundsException.
     */
    public int givemeHour(String s){
        return Integer.valueOf(s.substring(0, s.indexOf(":")));
    }
    /**
     * Parses the text between the first ':' and the first '-', which is why callers append "-" to
     * a plain "H:M" value.
     */
    public int givemeMinute(String s){
        return Integer.valueOf(s.substring(s.indexOf(":")+1,s.indexOf("-")));
    }
}
