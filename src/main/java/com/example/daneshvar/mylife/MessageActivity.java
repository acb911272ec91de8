/*
 * Shows the stored messages in a list, each row built from three parallel newline-separated
 * strings (messages, titles and links) kept in the "Messages" shared preferences. A long press
 * starts a multi-choice action mode that records the chosen row indexes in listPositions. Its
 * delete item opens a rusureMessage confirmation and ends the mode. The confirmation's callback
 * rebuilds all three strings without those indexes, saves them, reparses them and resets the
 * adapter. listPositions is saved across recreation, so a pending confirmation still knows which
 * rows to drop.
 */
package com.example.daneshvar.mylife;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class MessageActivity extends AppCompatActivity implements rusureMessage.rusuremessageInterface {


    ListView messageList;
    String messages, titles, links;
    ArrayList<String> almessages;
    ArrayList<String> altitles;
    ArrayList<String> allinks;
    ArrayAdapter<String> aamessages;
    /**
     * Indexes of the rows chosen in action mode; a new list is made each time a mode starts, and
     * it is kept after the mode ends so the delete callback can still read it.
     */
    ArrayList<Integer> listPositions;
    /**
     * True only between onCreateActionMode and onDestroyActionMode; getView highlights chosen rows
     * only while it is true.
     */
    Boolean inAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        inAction = false;
        // On first creation listPositions stays null until an action mode starts.
        if (savedInstanceState != null)
            listPositions = savedInstanceState.getIntegerArrayList("listPositions");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.message_name);

        FrameLayout backbutton = (FrameLayout) findViewById(R.id.back_button);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        messageList = (ListView)findViewById(R.id.amlvidmessages);

        // Modal multiple choice starts the action mode on a long press and reports each change in
        // the checked state to the listener.
        messageList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        messageList.setMultiChoiceModeListener(multiChoiceModeListener);

        messages = loadData("AllMessagesV3","Messages");
        // When nothing is stored, the lists and the adapter are never built, so the list stays
        // empty.
        if (!checkString(messages)) {
            titles = loadData("AllTitlesV3", "Messages");
            // The three lists are read by index together, so row i uses entry i of each.
            almessages = stringToArray(messages);
            altitles = stringToArray(titles);

            links = loadData("AllLinksV3", "Messages");
            allinks = stringToArray(links);

            updateMessages();
        }

    }

    //keeps the chosen rows for a delete confirmation restored after recreation
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("listPositions", listPositions);
    }

    //rebuilds the list adapter from the loaded messages, titles and links
    public void updateMessages() {
        // The adapter is backed by almessages, while titles and links are looked up at the same
        // position, so all three lists must be the same length.
        aamessages = new ArrayAdapter<String>(MessageActivity.this,R.layout.message_row,R.id.mrtvidmessage,almessages){
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row;
                // A new row is inflated on every call; convertView is not reused.
                row = inflater.inflate(R.layout.message_row,parent,false);
                TextView myMessage = (TextView)row.findViewById(R.id.mrtvidmessage);
                TextView myTitle = (TextView)row.findViewById(R.id.mrtvidtitle);
                TextView myLink = (TextView)row.findViewById(R.id.mrtvidlink);

                String message = almessages.get(position);

                String title = "";
                // A sentinel value marks a message saved without a title and is shown as empty
                // text; the link check below works the same way.
                if (!altitles.get(position).equals("noTitle1012129mm"))
                    title = altitles.get(position);

                String link = "";
                if (!allinks.get(position).equals("noLink1012129mm"))
                    link = allinks.get(position);


                myMessage.setText(message);
                myTitle.setText(title);
                myLink.setText(link);

                // Chosen rows get the LightBrown background only while the mode is active; once it
                // ends, every row is drawn Gold again.
                if (inAction && listPositions.contains(position)) {
                    row.setBackgroundColor(getResources().getColor(R.color.LightBrown));
                } else {
                    row.setBackgroundColor(getResources().getColor(R.color.Gold));
                }
                return row;
            }
        };

        messageList.setAdapter(aamessages);
    }

    //load data from SharedPrefrence
    public String loadData(String key,String filename) {
        SharedPreferences sharedPreferences = getSharedPreferences(filename,MODE_PRIVATE);
        // Returns an empty string when the key is absent, which onCreate treats as no stored
        // messages.
        return sharedPreferences.getString(key,"");
    }

    //save data on SharedPrefrence
    public void saveData(String key, String value,String filename){
        SharedPreferences sharedPreferences = getSharedPreferences(filename,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        // commit writes synchronously before returning.
        editor.commit();
    }


    //convenient function to translate string to arraylist
    public ArrayList<String> stringToArray(String string) {
        ArrayList<String> Amessage = new ArrayList<String>();
        String messsage;
        Integer indexmessage = 0;
        Integer newline = 0;
        Integer end = string.length();

        Boolean continuefunc = true;

        // Splits on newlines, taking the text after the last newline as the final piece and
        // skipping blank pieces. For "\na\nb", lastNewline is 2: the empty piece before index 0 is
        // dropped, "a" is added and the index moves to 3, then 3 > 2 takes "b", giving [a, b].
        Integer lastNewline = string.lastIndexOf("\n");
        while (continuefunc) {
            if ((indexmessage > lastNewline) || (lastNewline == -1)) {
                messsage = string.substring(indexmessage, end);
                if (!checkString(messsage))
                    Amessage.add(messsage);

                continuefunc = false;

            } else {
                newline = string.indexOf("\n", indexmessage);
                messsage = string.substring(indexmessage, newline);
                if (!checkString(messsage))
                    Amessage.add(messsage);
                indexmessage = newline + 1;
            }
        }
        return Amessage;
    }


    //returns true if a string is empty or only made of spaces and newlines
    public Boolean checkString(String string) {
        Boolean isnull = false;
        Integer leng = string.length();
        // An empty string counts as blank.
        if (leng.equals(0)) {
            isnull = true;
        }

        if (!isnull) {
            Integer newlineC = 0;
            // Only spaces and newlines are counted, so a tab or other whitespace makes the string
            // non-blank.
            for (Integer i=0;i<leng;++i) {
                String chara = string.substring(i,i+1);
                if (chara.equals(" ") || chara.equals("\n"))
                    newlineC++;
            }
            if (newlineC.equals(leng))
                isnull = true;
        }
        return isnull;
    }


    AbsListView.MultiChoiceModeListener multiChoiceModeListener = new AbsListView.MultiChoiceModeListener() {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            Integer count = messageList.getCheckedItemCount();

            // The title shows the checked count, formatted with the fa locale.
            mode.setTitle(String.format(new Locale("fa"),"%d",count));

            // Toggles the position so that listPositions mirrors the list's checked state, then
            // redraws the rows to update the highlight.
            if (listPositions.contains(position))
                listPositions.remove((Integer) position);
            else
                listPositions.add(position);

            aamessages.notifyDataSetChanged();

        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            inAction = true;
            // Each mode starts from an empty selection.
            listPositions = new ArrayList<Integer>();
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.message_menu,menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu needs no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = false;
            int actionNum = messageList.getCheckedItemCount();

            if (item.getItemId() == R.id.mmdelete) {

                String delnum = String.format(new Locale("fa"),"%d مورد پاک شد",actionNum);

                // The formatted count text and a callstate of frommessage are passed to the
                // confirmation dialog as arguments.
                rusureMessage messFrag = new rusureMessage();
                Bundle bundle = new Bundle();
                bundle.putString("delnummm", delnum);
                bundle.putString("callstate" ,"frommessage");
                messFrag.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(messFrag,"fridrusuremessage");
                fragmentTransaction.commit();
                // Ending the mode clears the checks and sets inAction to false, but listPositions
                // keeps the chosen indexes for the confirmation callback.
                mode.finish();
                result = true;
            }

            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // listPositions is not cleared here, so the callback can still read it after the mode
            // closes.
            inAction = false;
        }
    };


    @Override
    public void rusuremessagefunc() {

        // Each list is rebuilt without the chosen indexes, then saved and reparsed, so the
        // in-memory lists match storage before the adapter is rebuilt.
        messages = makeString(almessages,listPositions,true);
        titles = makeString(altitles,listPositions,true);
        links = makeString(allinks,listPositions,true);

        saveData("AllMessagesV3",messages,"Messages");
        saveData("AllTitlesV3",titles,"Messages");
        saveData("AllLinksV3",links,"Messages");

        almessages = stringToArray(messages);
        altitles = stringToArray(titles);
        allinks = stringToArray(links);

        updateMessages();

    }
    

    /**
     * With isContaining true, keeps the items whose index is not in denialList; otherwise keeps
     * only those whose index is in it. Each kept item is prefixed by a newline, so [a, b, c] with
     * denialList [1] and true gives "\na\nc", and stringToArray drops the leading empty piece. An
     * empty list gives an empty string.
     */
    public String makeString(ArrayList<String> list,ArrayList<Integer> denialList,boolean isContaining) {
        String doingString = "";
        Integer printNum = 0;
        Integer maxNum = list.size();
        while (printNum < maxNum) {
            if (isContaining) {
                if (!denialList.contains(printNum))
                    doingString = doingString + "\n" + list.get(printNum);
            } else {
                if (denialList.contains(printNum))
                    doingString = doingString + "\n" + list.get(printNum);
            }
            printNum++;
        }
        return doingString;
    }
}
