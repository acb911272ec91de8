/*
 * Confirmation dialog shared by two callers, told apart by the "callstate" argument. onAttach
 * binds the host to the interface that matches callstate. The positive button shows the delnummm
 * argument as a toast and calls that same interface's method. Because both steps switch on the
 * same strings, "frommessage" and "fromghest" must stay in step between them.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class rusureMessage extends DialogFragment {
    /**
     * Read from the arguments in both onAttach and onCreateDialog; selects which of the two
     * callbacks is bound and later invoked.
     */
    String callstate;
    rusuremessageInterface rusuremessagecallback;
    rusureghestInterface rusureghestcallback;
    public interface rusuremessageInterface{
        void rusuremessagefunc();
    }
    public interface rusureghestInterface{
        void rusureghestfunc();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // delnummm is used only as toast text on confirmation.
        final String rusurenum = getArguments().getString("delnummm");
        callstate = getArguments().getString("callstate");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.moarusuremessage))
                .setPositiveButton(R.string.cdfbuttnaok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(),rusurenum,Toast.LENGTH_SHORT).show();
                        // Only the callback matching callstate was assigned in onAttach; any other
                        // value does nothing here.
                        switch (callstate){
                            case "frommessage":
                                rusuremessagecallback.rusuremessagefunc();
                                break;
                            case "fromghest":
                                rusureghestcallback.rusureghestfunc();
                                break;
                        }
                    }
                }).setNegativeButton(R.string.cdfbuttnacancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be set before the fragment attaches, and callstate must be non-null,
        // because switching on a null String throws NullPointerException.
        callstate = getArguments().getString("callstate");
        // For "frommessage" the host must implement rusuremessageInterface, for "fromghest"
        // rusureghestInterface; any other value binds neither callback.
        switch (callstate){
            case "frommessage":
                try{
                    rusuremessagecallback = (rusuremessageInterface)context;
                }
                catch (ClassCastException e){
                    throw new ClassCastException(context.toString()+"newOne");
                }
                break;
            case "fromghest":
                try{
                    rusureghestcallback = (rusureghestInterface)context;
                }
                catch (ClassCastException e){
                    throw new ClassCastException(context.toString()+"newTwo");
                }
                break;
        }
    }
}
