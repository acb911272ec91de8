/*
 * Shows the fragment_softguide layout in an untitled alert dialog themed with blueStyle.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;

public class softguideFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View softguideview = getActivity().getLayoutInflater().inflate(R.layout.fragment_softguide , null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.blueStyle));
        builder.setView(softguideview);
        AlertDialog ad = builder.create();
        // The no-title feature must be requested before the window's content is installed, so it
        // is set right after create() and before the dialog is shown.
        ad.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return ad;
    }
}
