/*
 * Dialog for choosing entries from a string-array list, where position 0 excludes every other
 * pick. Selected positions live in dpintselected: the click listener edits that list and the
 * adapter's getView draws a checked or unchecked box from it. The host activity must implement
 * dprpainterface. OK hands it the selection, Cancel hands it an empty list, and both then pop the
 * back stack to close the dialog.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class dayspickFragment extends DialogFragment {
    /**
     * Selected list positions; when 0 is present it is the only entry.
     */
    ArrayList<Integer> dpintselected;
    String[] dpstrarritems;
    ArrayAdapter<String> dpaalist;
    dprpainterface dprpacallback;
    AdapterView.OnItemClickListener lvoicl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Tapping a selected row deselects it; the (Integer) cast makes remove work by value,
            // where remove(i) would remove by index.
            if (dpintselected.contains(i)){
                dpintselected.remove((Integer) i);
            }else{
                // While position 0 is selected, other rows cannot be added and a toast shows
                // R.string.dpeveryday instead.
                if (dpintselected.contains(0)){
                    Toast.makeText(getActivity(), getResources().getString(R.string.dpeveryday), Toast.LENGTH_SHORT).show();
                }else{
                    if (i==0){
                        // Choosing 0 replaces earlier picks: selecting 2 and 3, then 0, leaves
                        // [0].
                        dpintselected = new ArrayList<>();
                        dpintselected.add(0);
                    }else{
                        dpintselected.add(i);
                    }
                }
            }
            // Redraws the rows so getView shows the new check state.
            dpaalist.notifyDataSetChanged();
        }
    };
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater lyoinflor = getActivity().getLayoutInflater();
        View vievi = lyoinflor.inflate(R.layout.fragment_dayspick, null);
        // Each new dialog starts with an empty selection, so nothing is preselected.
        dpintselected = new ArrayList<>();
        dpstrarritems = getActivity().getResources().getStringArray(R.array.dplvitems);
        ListView listvi = (ListView) vievi.findViewById(R.id.dplvidmain);
        listvi.setOnItemClickListener(lvoicl);
        // The check marks come from drawables chosen by dpintselected, not from the ListView's own
        // checked state.
        listvi.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        vievi.findViewById(R.id.fdpflidmain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on this view closes the dialog without calling the callback.
                getFragmentManager().popBackStack();
            }
        });
        AlertDialog.Builder aldibuil = new AlertDialog.Builder(getActivity());
        dpaalist = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, dpstrarritems){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView txtvi = (TextView) super.getView(position, convertView, parent);
                // The right-hand drawable shows whether this position is in dpintselected.
                txtvi.setText(dpstrarritems[position]);
                if (dpintselected.contains(position)) {
                    txtvi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_square_selected, 0);
                } else {
                    txtvi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_square_default, 0);
                }
                txtvi.setCompoundDrawablePadding(20);
                txtvi.setTextSize(15);
                txtvi.setTextColor(ContextCompat.getColor(getContext(), R.color.darkPurple));
                return txtvi;
            }
        };
        listvi.setAdapter(dpaalist);
        vievi.findViewById(R.id.dpbuttidok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current selection list to the host before closing.
                dprpacallback.dprpafuncChange(dpintselected);
                getFragmentManager().popBackStack();
            }
        });
        vievi.findViewById(R.id.dpbuttidcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports an empty list, the same result as pressing OK with nothing
                // selected.
                dpintselected = new ArrayList<>();
                dprpacallback.dprpafuncChange(dpintselected);
                getFragmentManager().popBackStack();
            }
        });
        aldibuil.setView(vievi);
        return aldibuil.create();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // The host must implement dprpainterface; otherwise a ClassCastException is thrown
            // with the context's toString() in its message.
            dprpacallback = (dayspickFragment.dprpainterface) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString()+"how");
        }
    }
    public interface dprpainterface{
        void dprpafuncChange(ArrayList<Integer> lein);
    }
}
