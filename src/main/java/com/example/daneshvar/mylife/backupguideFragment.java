/*
 * Dialog fragment that shows the backup guide layout in an AlertDialog, with one button that
 * closes it by popping the fragment back stack.
 */
package com.example.daneshvar.mylife;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class backupguideFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater lyoinflor = getActivity().getLayoutInflater();
        // Inflated with a null parent; the dialog the view is set into gives it its size.
        View vievi = lyoinflor.inflate(R.layout.fragment_backupguide, null);
        Button butt = (Button) vievi.findViewById(R.id.asbuttidbackupguide);
        butt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes by popping the back stack, not by dismiss, so it takes effect only if the
                // dialog was added in a transaction with addToBackStack.
                getFragmentManager().popBackStack();
            }
        });
        AlertDialog.Builder aldibuil = new AlertDialog.Builder(getActivity());
        aldibuil.setView(vievi);
        return aldibuil.create();
    }
}
