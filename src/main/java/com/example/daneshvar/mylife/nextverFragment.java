/*
 * Shows a dialog built from the fragment_nextver layout whose only wired button closes it.
 */
package com.example.daneshvar.mylife;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class nextverFragment extends DialogFragment
{
    public Dialog onCreateDialog(Bundle saveInstanceState)
    {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_nextver,null);

        view.findViewById(R.id.asbuttidok).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes through popBackStack rather than dismiss, so the dialog closes only when
                // it is the top back-stack entry.
                getFragmentManager().popBackStack();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }
}
