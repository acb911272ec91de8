/*
 * Shows a fixed about-us layout in an untitled alert dialog styled with blueStyle.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;

public class aboutusFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View aboutView = getActivity().getLayoutInflater().inflate(R.layout.fragment_aboutus, null);

        ContextThemeWrapper themeWrapper =new ContextThemeWrapper (getContext(),R.style.blueStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
        builder.setView(aboutView);
        AlertDialog dialog = builder.create();
        // The no-title feature is requested before the dialog is shown, because window features
        // must be requested before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
