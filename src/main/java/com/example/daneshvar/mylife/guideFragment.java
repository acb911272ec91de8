/*
 * Shows the guide layout in an untitled alert dialog themed with blueStyle.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class guideFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View mView = inflater.inflate(R.layout.fragment_guide, null);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(getContext(),R.style.blueStyle));
        builder.setView(mView);
        AlertDialog dialog= builder.create();
        // The title feature is removed here, before the dialog is shown, while window features can
        // still be requested.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
