/*
 * Dialog for editing one stored text entry, keyed by a tag the caller passes in. The field is
 * prefilled from the "Results" preferences file. On OK the text is saved under that key and then
 * reported to the hosting activity with the same tag. The host must implement rpgetrpinterface,
 * which onAttach checks.
 */
package com.example.daneshvar.mylife;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class rpgetinputFragment extends DialogFragment {
    /**
     * Set in onAttach to the host context and used only by the OK handler.
     */
    rpgetrpinterface rpgetrpcallback;
    public interface rpgetrpinterface{
        void rpChangeName(String name, String tag);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The caller must supply both arguments: fromWhichButt is the label shown above the field,
        // and currentTag is the preferences key the entry is loaded from and saved to.
        String rpdialogwhichbutt = getArguments().getString("fromWhichButt");
        final String currentTag = getArguments().getString("currentTag");
        View resultview = getActivity().getLayoutInflater().inflate(R.layout.fragment_rpgetinput , null);

        TextView settv = (TextView)resultview.findViewById(R.id.rptvidresult);
        settv.setText(rpdialogwhichbutt);
        final EditText etResult = (EditText)resultview.findViewById(R.id.rpetidresult);
        // Prefills the field with the stored value, or empty text if nothing is stored under
        // currentTag yet.
        etResult.setText(loadData(currentTag , "Results"));

        Button okbutt = (Button)resultview.findViewById(R.id.rpbuttidyes);
        okbutt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getrpetstr = etResult.getText().toString();
                // Saving comes before the callback, so a host that reads the Results file in
                // rpChangeName already sees the new value.
                saveData(currentTag , getrpetstr , "Results");
                rpgetrpcallback.rpChangeName(getrpetstr , currentTag);
                getFragmentManager().popBackStack();
            }
        });

        Button cancelbutt = (Button)resultview.findViewById(R.id.rpbuttidno);
        cancelbutt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(resultview);
        return builder.create();
    }

    public void saveData(String namekey , String stra , String nameFile) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(nameFile , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(namekey, stra);
        // commit writes synchronously, so the value is stored before the callback runs.
        editor.commit();
    }

    public String loadData(String namekey , String nameFile){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(nameFile,Context.MODE_PRIVATE);
        return sharedPreferences.getString(namekey , "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // A host that does not implement the interface fails here at attach time, not later
            // when OK is pressed.
            rpgetrpcallback = (rpgetrpinterface)context;
        }
        catch (ClassCastException e){
            throw new ClassCastException(context.toString()+"new");
        }
    }
}
