/*
 * Dialog that offers two guides and opens the chosen one on top of itself. One click listener
 * serves both buttons and branches on the view id. Each branch adds the guide dialog by tag to the
 * activity's support fragment manager and records the transaction on the back stack, so popping
 * the stack removes the guide again.
 */
package com.example.daneshvar.mylife;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

public class chooseguideFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater lyoinflor = getActivity().getLayoutInflater();
        View vievi = lyoinflor.inflate(R.layout.fragment_chooseguide, null);
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shared by both buttons, so the view id decides which guide opens; any other id
                // does nothing.
                switch(view.getId()){
                    case R.id.cgfbuttidsoft:
                        // add() with a tag and no container shows a DialogFragment as its own
                        // window; addToBackStack lets popBackStack undo the add.
                        FragmentTransaction fmgt = getActivity().getSupportFragmentManager().beginTransaction();
                        fmgt.add(new softguideFragment(), "fridsoftfragment");
                        fmgt.addToBackStack("fridsoftfragment");
                        fmgt.commit();
                        break;
                    case R.id.cgfbuttidrpm:
                        FragmentTransaction fmgf = getActivity().getSupportFragmentManager().beginTransaction();
                        fmgf.add(new guideFragment(), "fridguidefragment");
                        fmgf.addToBackStack("fridguidefragment");
                        fmgf.commit();
                        break;
                }
            }
        };
        vievi.findViewById(R.id.cgfbuttidsoft).setOnClickListener(ocl);
        vievi.findViewById(R.id.cgfbuttidrpm).setOnClickListener(ocl);
        AlertDialog.Builder aldibuil = new AlertDialog.Builder(getActivity());
        aldibuil.setView(vievi);
        return aldibuil.create();
    }
}
