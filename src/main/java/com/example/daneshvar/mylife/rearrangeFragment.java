/*
 * Shows a dialog listing tasks with a blank row before, between and after them. Tapping a blank
 * row splits the indices of tasks not in "selectedmoa" into those before that slot and those from
 * it on, and passes both lists to the host activity through refmoainterface. The activity must
 * implement that interface, which onAttach checks, and the "tasksmoa" and "selectedmoa" arguments
 * must be set before the dialog is created.
 */
package com.example.daneshvar.mylife;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class rearrangeFragment extends DialogFragment {
    refmoainterface refmoacallback;
    /**
     * j serves as the counter for both the row-building loop and the click listener.
     */
    Integer len, j;

    public rearrangeFragment() {
    }

    /**
     * Receives the unselected task indices before the chosen slot and those from the slot onward,
     * each in ascending order.
     */
    static public interface refmoainterface {
        public void refmoafuncrearrange(ArrayList<Integer> strbettpre, ArrayList<Integer> strbettafter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<String> tasksmoa = getArguments().getStringArrayList("tasksmoa");
        final ArrayList<Integer> selectedmoa = getArguments().getIntegerArrayList("selectedmoa");
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.mySecStyle));
        len = tasksmoa.size();
        final ArrayList<Integer> arrbettpre = new ArrayList<>();
        final ArrayList<Integer> arrbettafter = new ArrayList<>();
        // With len tasks there are len * 2 + 1 rows, and task k sits at row 2k + 1.
        final CharSequence[] moa = new CharSequence[len * 2 + 1];
        Integer i = 0;
        final View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_rearrange, null);
        ListView listmoa = (ListView) v.findViewById(R.id.reflvidtasks);
        // even rows are empty slots, odd rows hold the tasks
        for (j = 0; j < len * 2 + 1; j++) {
            if (j % 2 == 0) {
                moa[j] = " ";
            } else {
                moa[j] = tasksmoa.get(i);
                i++;
            }
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, moa);
        listmoa.setAdapter(adapter);
        builder.setView(v);
        final AlertDialog alertdialog = builder.create();
        listmoa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Row parity decides the action. With 3 tasks, tapping row 4 gives slot 2, so
                // unselected tasks among 0 and 1 go to the first list and task 2, if unselected,
                // to the second.
                j = position % 2;
                if (!j.equals(1)) {
                    Integer slot = position / 2;
                    for (j = 0; j < slot; j++) {
                        if (!selectedmoa.contains(j)) {
                            arrbettpre.add(j);
                        }
                    }
                    for (j = slot; j < len; j++) {
                        if (!selectedmoa.contains(j)) {
                            arrbettafter.add(j);
                        }
                    }
                    refmoacallback.refmoafuncrearrange(arrbettpre, arrbettafter);
                    Toast.makeText(getActivity(), "جابحایی موارد انتخاب شده انجام شد", Toast.LENGTH_SHORT).show();
                    alertdialog.cancel();
                } else {
                    Toast.makeText(getActivity(), "فقط جاهای خالی را میتوانید انتخاب کنید", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The title feature is turned off on the dialog window before the dialog is returned and
        // shown.
        alertdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return alertdialog;
    }

    /**
     * If the host does not implement refmoainterface, the cast fails and a ClassCastException is
     * rethrown whose message includes the activity's toString.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            refmoacallback = (refmoainterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "wowstill");
        }

    }
}
