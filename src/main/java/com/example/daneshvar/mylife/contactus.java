/*
 * Builds the contact-us dialog from fragment_contactus, themed with blueStyle through a
 * ContextThemeWrapper and shown without a title bar.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class contactus extends DialogFragment{
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater lyoinf = getActivity().getLayoutInflater();
        View viev = lyoinf.inflate(R.layout.fragment_contactus, null);
		ContextThemeWrapper wrker = new ContextThemeWrapper(getContext(), R.style.blueStyle);
        AlertDialog.Builder aldibu = new AlertDialog.Builder(wrker);
        aldibu.setView(viev);
        AlertDialog aldivo = aldibu.create();
        // requestFeature has to run before the dialog's content is installed, which happens when
        // it is first shown, so it is called right after create().
        aldivo.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return aldivo;
    }
}
