/*
 * Time picker dialog that reports the chosen time, or the text --:-- on cancel, to whichever host
 * interface its tpCallState argument selects. onAttach reads tpCallState and casts the host
 * context to one of three callback interfaces for the ranges below 4, 4 to 6, and 7 and up.
 * onTimeSet and onCancel use the same ranges, so they only call the callback that was cast.
 * onCreateDialog opens in 24-hour mode at a time parsed from the firstClock or secondClock
 * argument, or else at the current time.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class gtimePicker extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener, DialogInterface.OnCancelListener {
    int tpCallState;
    tpfrpainterface tpfrpacallback;
    tpfmoainterface tpfmoacallback;
    tpfghfinterface tpfghfcallback;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String time=getArguments().getString("firstClock");
        String time2=getArguments().getString("secondClock");
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        Boolean f=false;
        // firstClock wins, and secondClock is used only when firstClock is absent or --:--. Times
        // parse as H:M, so 14:30 gives hour 14 and minute 30.
        if(time!=null && !time.equals("--:--")) {
            hour = givemeHour(time);
            minute = givemeMinute(time + "-");
            f=true;
        }
        if(time2!=null && !time2.equals("--:--") && !f) {
            hour = givemeHour(time2);
            minute = givemeMinute(time2 + "-");
        }
        return new TimePickerDialog(getContext(), this, hour, minute, true);
    }
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Hour and minute are not zero-padded, so 9:05 is reported as 9:5.
        String time=String.format(new Locale("en"), "%d:%d", hourOfDay, minute);
        if(tpCallState<4)
            tpfmoacallback.tpfmoafunctimeset(tpCallState,time);
        else if(tpCallState<7)
            tpfrpacallback.tpfrpafunctimeset(tpCallState,time);
        else
            tpfghfcallback.tpfghffunctimeset(time);
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if(tpCallState<4)
            tpfmoacallback.tpfmoafunctimeset(tpCallState,"--:--");
        else if(tpCallState<7)
            tpfrpacallback.tpfrpafunctimeset(tpCallState,"--:--");
        else
            tpfghfcallback.tpfghffunctimeset("--:--");
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments must be set before attach, because tpCallState decides which cast is made
        // and which callback later fires.
        tpCallState=getArguments().getInt("tpCallState");
        if(tpCallState<4) {
            try {
                tpfmoacallback = (tpfmoainterface) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + "tpfmoa");
            }
        }
        else if(tpCallState<7) {
            try {
                tpfrpacallback = (tpfrpainterface) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + "tprpa");
            }
        }
        else {
            try {
                tpfghfcallback = (tpfghfinterface) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + "tpghf");
            }
        }
    }
    public int givemeHour(String dhm){
        return Integer.valueOf(dhm.substring(0,dhm.indexOf(":")));
    }
    /**
     * Expects a dash after the minutes as the end marker, which is why callers append one.
     */
    public int givemeMinute(String dhm){
        return Integer.valueOf(dhm.substring(dhm.indexOf(":")+1,dhm.indexOf("-")));
    }
    public interface tpfrpainterface {
        void tpfrpafunctimeset(int tpstate,String time);
    }
    public interface tpfmoainterface {
        void tpfmoafunctimeset(int tpstate,String time);
    }
    public interface tpfghfinterface {
        void tpfghffunctimeset(String time);
    }
}
