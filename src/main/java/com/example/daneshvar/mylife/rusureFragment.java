/*
 * Confirmation dialog for a delete action in the hosting activity. Confirming shows the delnummoa
 * argument as a toast and then calls the host's rusuremoafuncdelete. Cancelling only closes the
 * dialog. onAttach requires the host to implement rusuremoainterface.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class rusureFragment extends DialogFragment {
    rusuremoainterface rusuremoacallback;
    public interface rusuremoainterface{
        void rusuremoafuncdelete();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This argument is used only as toast text on confirmation.
        final String rufstrdelnum = getArguments().getString("delnummoa");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.moarusuremessage))
            .setPositiveButton(R.string.cdfbuttnaok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getActivity() , rufstrdelnum , Toast.LENGTH_SHORT).show();
                    // The host's delete runs after the toast; the negative button's handler is
                    // empty, so cancelling changes nothing.
                    rusuremoacallback.rusuremoafuncdelete();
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
        try{
            // A non-implementing host makes attaching fail with a ClassCastException carrying the
            // host's description.
            rusuremoacallback = (rusuremoainterface)context;
        }
        catch (ClassCastException e){
            throw new ClassCastException(context.toString()+"evennotyet");
        }
    }
}
