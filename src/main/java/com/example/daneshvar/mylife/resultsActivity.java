/*
 * Shows six result buttons whose text comes from the private "Results" preferences file, and opens
 * a detail screen when one is tapped. onCreate sets up a custom action bar whose back frame closes
 * the activity. onResume re-reads the stored strings on every return, so edits made elsewhere
 * appear without restarting. Each click passes the button's tag on to resultpageActivity.
 */
package com.example.daneshvar.mylife;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class resultsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        // Replaces the action bar contents with the message_name layout, so the title TextView and
        // back frame looked up next come from that custom view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.message_name);
        TextView headerName = (TextView) findViewById(R.id.mntvidmain);
        headerName.setText(R.string.ratitlename);
        FrameLayout ratitlebutton = (FrameLayout) findViewById(R.id.back_button);
        ratitlebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entry k is the button for slot k+1, which is why the loop indexes it with i-1.
        int[] rabuttarraytofind = {R.id.rabuttid1,R.id.rabuttid2,R.id.rabuttid3,R.id.rabuttid4,R.id.rabuttid5,R.id.rabuttid6};

        for(int i=1;i<7;i++){
            // An English locale keeps the slot number in ASCII digits whatever the device locale,
            // so the keys stay result1..result6 and eager1..eager6.
            String rasavenamestrpre = String.format(new Locale("en") , "%d" , i);
            String ramtdSavedNameStr;
            String ramtdSavedEagerStr;

            ramtdSavedNameStr = loadData("result"+rasavenamestrpre , "Results");
            ramtdSavedEagerStr = loadData("eager"+rasavenamestrpre , "Results");

            // When checkString holds for both stored values the slot is skipped and that button
            // keeps its layout text.
            if(publicFunctions.checkString(ramtdSavedNameStr)&&publicFunctions.checkString(ramtdSavedEagerStr)) continue;

            // Otherwise the text is the name, a blank line, then the eager value, with three
            // spaces in place of whichever side checkString flags; e.g. name "Run" and eager "7"
            // give "Run\n\n7".
            if(publicFunctions.checkString(ramtdSavedNameStr)){
                ramtdSavedNameStr = "   \n\n" + ramtdSavedEagerStr;
            }
            else if(publicFunctions.checkString(ramtdSavedEagerStr)){
                ramtdSavedNameStr = ramtdSavedNameStr + "\n\n" + "   ";
            }
            else {
                ramtdSavedNameStr = ramtdSavedNameStr + "\n\n" + ramtdSavedEagerStr;
            }
            Button setbutt = (Button)findViewById(rabuttarraytofind[i-1]);
            setbutt.setText(ramtdSavedNameStr);
        }
    }

    /**
     * The clicked view must carry a tag, since toString is called on it, and that tag becomes the
     * buttStr extra.
     */
    public void ramtdbuttclick(View view){
        String rabuttTag = view.getTag().toString();
        Bundle rabundleputstring = new Bundle();
        rabundleputstring.putString("buttStr",rabuttTag);

        Intent raintentwithextra = new Intent(view.getContext(),resultpageActivity.class);
        raintentwithextra.putExtras(rabundleputstring);
        startActivity(raintentwithextra);
    }

    /**
     * Returns an empty string when the key is absent from the named file.
     */
    public String loadData(String namekey , String nameFile){
        SharedPreferences sharedPreferences = getSharedPreferences(nameFile,MODE_PRIVATE);
        return sharedPreferences.getString(namekey , "");
    }
}
