/*
 * Keeps a list of payments, each with a title, start date, number of monthly payments, optional
 * amount and optional reminder settings, stored as newline-joined strings in the GhestV2
 * preferences. Adding or editing goes through ghestFragment, which calls back ghfghafunc. That
 * method writes one task per month into the Tasks preferences and schedules AlarmManager
 * reminders, then rewrites the GhestV2 strings and rebuilds the list. Deleting goes through a
 * multi-choice action mode that records row indexes in listPositions, then a rusureMessage
 * confirmation, then rusureghestfunc, which removes the same monthly tasks and reminders.
 * Reminders arrive in reminderBroadcast, which posts a notification showing the payment title.
 */
package com.example.daneshvar.mylife;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements the callbacks of the date picker, the payment editor, the delete confirmation and the
 * time picker; the two picker callbacks only pass their result on to the open editor.
 */
public class ghestActivity extends AppCompatActivity implements chooseYearFirst.cdfghfinterface, ghestFragment.ghfghainterface, rusureMessage.rusureghestInterface, gtimePicker.tpfghfinterface {
    /**
     * Parallel per-payment lists: index i in every list describes the same row of the ListView, so
     * any insert, update or removal must touch all of them at the same index.
     */
    ArrayList<String> titlearr = new ArrayList<>();
    ArrayList<String> startarr = new ArrayList<>();
    ArrayList<String> numarr = new ArrayList<>();
    ArrayList<String> amountarr = new ArrayList<>();
    ArrayList<String> onedayarr = new ArrayList<>();
    ArrayList<String> oneweekarr = new ArrayList<>();
    ArrayList<String> alarmarr = new ArrayList<>();
    /**
     * remainedArr and nextarr are derived from startarr and numarr and are recomputed after every
     * change rather than stored.
     */
    ArrayList<String> remainedArr = new ArrayList<>();
    ArrayList<String> nextarr = new ArrayList<>();
    /**
     * Newline-joined forms of the lists, as kept in GhestV2; they stay as loaded, possibly empty,
     * and new payments are appended to them.
     */
    String titlestr, startstr, numstr, amountstr, onedaystr, oneweekstr, alarmstr;
    ArrayAdapter<String> mainarrad;
    ListView listView;
    BackupManager backupManager;
    /**
     * Row indexes picked in the action mode; null until the first action mode starts unless
     * restored from saved state, and kept after the mode ends so the delete confirmation can still
     * read them.
     */
    ArrayList<Integer> listPositions;
    /**
     * True only between onCreateActionMode and onDestroyActionMode; selected rows are highlighted
     * only while it is set.
     */
    Boolean inAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ghest);
        inAction = false;
        if (savedInstanceState != null)
            listPositions = savedInstanceState.getIntegerArrayList("listPositions");
        backupManager = new BackupManager(getApplicationContext());
        // Replaces the standard title with the custom message_name view, whose text view and back
        // button are looked up next.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.message_name);
        TextView title = (TextView) findViewById(R.id.mntvidmain);
        title.setText(getResources().getString(R.string.ghalabel));
        FrameLayout backbt = (FrameLayout) findViewById(R.id.back_button);
        backbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FloatingActionButton addfab = (FloatingActionButton) findViewById(R.id.fab);
        addfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isnew flag tells ghestFragment to open empty; ghfghafunc later receives
                // isnew back and appends a payment instead of replacing one.
                Bundle args = new Bundle();
                args.putBoolean("isnew", true);
                ghestFragment ghestFr = new ghestFragment();
                ghestFr.setArguments(args);
                FragmentTransaction mfr = getSupportFragmentManager().beginTransaction();
                // Added without a container under the tag ghestFrId, which cdfghfstartdate and
                // tpfghffunctimeset use to find the editor; the back stack entry lets Back remove
                // it.
                mfr.add(ghestFr, "ghestFrId");
                mfr.addToBackStack("ghestFrId");
                mfr.commit();
            }
        });

        // Every key is read with an empty default, so a first start yields seven empty strings.
        titlestr = loadData("title", "GhestV2");
        startstr = loadData("start", "GhestV2");
        numstr = loadData("num", "GhestV2");
        amountstr = loadData("amount", "GhestV2");
        onedaystr = loadData("oneday", "GhestV2");
        oneweekstr = loadData("oneweek", "GhestV2");
        alarmstr = loadData("alarm", "GhestV2");
        // The lists are parsed only when checkString returns false for the titles; otherwise they
        // stay the empty lists from the field initializers.
        if (!publicFunctions.checkString(titlestr)) {
            titlearr = publicFunctions.stringToArray(titlestr);
            startarr = publicFunctions.stringToArray(startstr);
            numarr = publicFunctions.stringToArray(numstr);
            // Remaining counts and next dates depend only on the start dates and payment counts.
            remainedArr = publicFunctions.calculateLeftPayments(startarr, numarr);
            nextarr = publicFunctions.calculateNextDate(startarr, numarr);
            amountarr = publicFunctions.stringToArray(amountstr);
            onedayarr = publicFunctions.stringToArray(onedaystr);
            oneweekarr = publicFunctions.stringToArray(oneweekstr);
            alarmarr = publicFunctions.stringToArray(alarmstr);
        }
        listView = (ListView) findViewById(R.id.ghalvidmain);
        // The adapter must exist before the listeners are set, since the multi-choice listener
        // calls notifyDataSetChanged on it.
        updateList();
        listView.setOnItemClickListener(ocl);
        // Modal multiple choice starts an action mode on long press and sends selection changes to
        // mcml, while a normal tap still goes to ocl.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(mcml);
    }

    /**
     * Keeps the chosen rows for a delete confirmation that is restored after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("listPositions", listPositions);
    }

    /**
     * Writes one string into the named preferences file; apply updates the in-memory values at
     * once and writes to disk in the background, so a loadData right after already sees the new
     * value.
     */
    public void saveData(String key, String realString, String savestr) {
        SharedPreferences sp = getSharedPreferences(savestr, MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, realString);
        ed.apply();
    }

    /**
     * Returns the stored string, or an empty string when the key was never saved; callers append
     * to and split this value without null checks.
     */
    public String loadData(String valueid, String loadstr) {

        SharedPreferences sp = getSharedPreferences(loadstr, MODE_PRIVATE);

        return sp.getString(valueid, "");
    }

    /**
     * Passes the picked date to the open editor; findFragmentByTag gives null when no fragment
     * tagged ghestFrId is attached, and the call would then throw.
     */
    @Override
    public void cdfghfstartdate(int shyear, int shmonth, int shday) {
        FragmentManager fm = getSupportFragmentManager();
        ghestFragment ghestFr = ((ghestFragment) fm.findFragmentByTag("ghestFrId"));
        ghestFr.changeDateButt(shyear, shmonth, shday);

    }

    /**
     * Saves a payment coming from ghestFragment. For an edit, it first removes that payment's old
     * monthly tasks and reminders, using the values still held in the lists at position, so this
     * must happen before those lists are overwritten further down. It then writes one task per
     * month for the new values, updates the GhestV2 strings, recomputes the derived lists and
     * rebuilds the view. num must parse as an int.
     */
    @Override
    public void ghfghafunc(String title, String num, String start, String amount, Boolean oneday, Boolean oneweek,
                           Boolean isnew, int position, String almTime) {
        int i, j;
        int[] intemp = new int[3];
        int[] currentShdate = publicFunctions.getCurrentShdate();
        String ghaDetails = getResources().getString(R.string.ghadetails);
        // realAlarmTime equals the firstNoneClock string when no alarm was chosen; that comparison
        // decides every alarm branch below.
        String realAlarmTime = publicFunctions.properClockSave(almTime);
        if (!isnew) {
            // remove the old monthly entries of this payment from the task lists
            intemp = publicFunctions.getYearMonthDayWithSlash(startarr.get(position));
            intemp[1]--;
            // Walks the months the old entry wrote, one per payment, using the stored count; the
            // new count is handled by the writing loop below.
            int howmany = Integer.valueOf(numarr.get(position));
            for (i = 0; i < howmany; i++) {
                // The day key is year minus 1395, then the 0-based month, then the day, joined with
                // "/". For example, year 1397, month index 2 and day 5 give "2/2/5".
                String datekey = String.format(Locale.ENGLISH, "%d/%d/%d", intemp[0] - 1395, intemp[1], intemp[2]);
                // Each Tasks key holds a newline-joined list for that day; the title's index in it
                // is the index to drop from every companion list (de, ck, t, al and d).
                ArrayList<String> dayTasks = publicFunctions.stringToArray(loadData(datekey, "Tasks"));
                int tplace = publicFunctions.findIndexInStr(titlearr.get(position), dayTasks);
                // -1 means no task with this title exists on that day, so nothing is removed
                // there.
                if (tplace != -1) {
                    ArrayList<String> alarms = publicFunctions.stringToArray(loadData(datekey + "al", "Tasks"));
                    // Alarm lines written by this class always end in z (noneAlarmz or a time plus
                    // z), so a task with the same title but without that mark is left alone.
                    if (alarms.get(tplace).contains("z")) {
                        // makeString with this single index and true is used to drop that line;
                        // all six day lists must drop the same index to stay aligned.
                        ArrayList<Integer> tpl = new ArrayList<>();
                        tpl.add(tplace);
                        String newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey, "Tasks")), tpl, true);
                        saveData(datekey, newTasks, "Tasks");
                        newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "de", "Tasks")), tpl, true);
                        saveData(datekey + "de", newTasks, "Tasks");
                        newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "ck", "Tasks")), tpl, true);
                        saveData(datekey + "ck", newTasks, "Tasks");
                        newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "t", "Tasks")), tpl, true);
                        saveData(datekey + "t", newTasks, "Tasks");
                        ArrayList<String> alTasks = publicFunctions.stringToArray(loadData(datekey + "al", "Tasks"));
                        // Only entries that had an alarm time can have scheduled reminders, so
                        // noneAlarmz skips the cancelling.
                        if (!alTasks.get(tplace).equals("noneAlarmz")) {
                            // The one-day reminder date is rebuilt from the key-form date (year
                            // minus 1395, 0-based month) with one preorafterDate step, just as the
                            // writing loop builds it, so cancelAlarm recreates the same intent
                            // action.
                            if (onedayarr.get(position).equals("1")) {
                                int[] inm = new int[3];
                                inm[0] = intemp[0] - 1395;
                                inm[1] = intemp[1];
                                inm[2] = intemp[2];
                                inm = publicFunctions.preorafterDate(inm, true);
                                cancelAlarm(titlearr.get(position), String.format(Locale.ENGLISH, "%d/%d/%d", inm[0], inm[1], inm[2]), alarmarr.get(position) + "z");
                            }
                            if (oneweekarr.get(position).equals("1")) {
                                int[] inm = new int[3];
                                inm[0] = intemp[0] - 1395;
                                inm[1] = intemp[1];
                                inm[2] = intemp[2];
                                // Seven preorafterDate steps give the date used for the one-week
                                // reminder, mirroring the scheduling loop below.
                                for (j = 0; j < 7; j++)
                                    inm = publicFunctions.preorafterDate(inm, true);
                                cancelAlarm(titlearr.get(position), String.format(Locale.ENGLISH, "%d/%d/%d", inm[0], inm[1], inm[2]), alarmarr.get(position) + "z");
                            }
                        }

                        // The alarm list is rewritten only after its entry was read for
                        // cancelling.
                        newTasks = publicFunctions.makeString(alTasks, tpl, true);
                        saveData(datekey + "al", newTasks, "Tasks");
                        newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "d", "Tasks")), tpl, true);
                        saveData(datekey + "d", newTasks, "Tasks");
                    }
                }
                // Step to the next month, wrapping index 11 to 0 and adding a year; for example
                // month 11 of 1397 becomes month 0 of 1398.
                intemp[1]++;
                if (intemp[1] > 11) {
                    intemp[1] = 0;
                    intemp[0]++;
                }
            }
        }

        // "epty1012129mm" marks a payment without an amount
        String realAmount;
        if (amount.equals(""))
            realAmount = "epty1012129mm";
        else
            realAmount = amount;
        // The new start date is parsed from scratch, since the edit branch has moved intemp.
        intemp = publicFunctions.getYearMonthDayWithSlash(start);
        intemp[1]--;
        // Integer.valueOf throws on a non-numeric count before any task is written; a count of 0
        // writes no tasks.
        int howmany = Integer.valueOf(num);
        for (i = 0; i < howmany; i++) {
            // Example: start 1397/11/20 with num 3 gives month indexes 10, 11 and then 0 of the
            // next year, so the keys are 2/10/20, 2/11/20 and 3/0/20.
            String makingkey = String.format(Locale.ENGLISH, "%d/%d/%d", intemp[0] - 1395, intemp[1], intemp[2]);
            String midstr = loadData(makingkey, "Tasks");
            // Each of the six day lists gets exactly one appended line per payment, keeping the
            // task's index equal across the title, details, clock, type, alarm and d lists.
            midstr += "\n" + title;
            saveData(makingkey, midstr, "Tasks");
            midstr = loadData(makingkey + "de", "Tasks");
            // The details line is the label plus the amount in Persian-locale digits; an amount
            // that is neither empty nor numeric makes Integer.valueOf throw.
            if (!realAmount.equals("epty1012129mm"))
                midstr += "\n" + ghaDetails + String.format(new Locale("fa"), "%d", Integer.valueOf(realAmount));
            else
                midstr += "\n" + ghaDetails + " " + getString(R.string.ghfnoamount);
            saveData(makingkey + "de", midstr, "Tasks");
            midstr = loadData(makingkey + "ck", "Tasks");
            // Fixed placeholder lines for clock and type, written so those lists keep the same
            // indexes as the titles.
            midstr += "\nnoneClock-noneClock";
            saveData(makingkey + "ck", midstr, "Tasks");
            midstr = loadData(makingkey + "t", "Tasks");
            midstr += "\ntypenone";
            saveData(makingkey + "t", midstr, "Tasks");
            midstr = loadData(makingkey + "al", "Tasks");
            // With no alarm the alarm line is noneAlarmz; otherwise it is the time plus z, and
            // that z suffix is what the removal code checks for.
            if (realAlarmTime.equals(getString(R.string.firstNoneClock)))
                midstr += "\nnoneAlarmz";
            else {
                // Reminders are scheduled only when compareDatesBoo accepts the current date
                // against this payment's date; the alarm line is written either way.
                if (publicFunctions.compareDatesBoo(currentShdate, intemp)) {
                    if (oneday) {
                        int[] inm = new int[3];
                        inm[0] = intemp[0] - 1395;
                        inm[1] = intemp[1];
                        inm[2] = intemp[2];
                        inm = publicFunctions.preorafterDate(inm, true);
                        // The date is passed as Y..M..D.. text, which makeAlarm splits with
                        // getYearMonthDayWithChar and rejoins with slashes for the intent action.
                        makeAlarm(title, String.format(Locale.ENGLISH, "Y%dM%dD%d", inm[0], inm[1], inm[2]), realAlarmTime + "z");
                    }
                    if (oneweek) {
                        int[] inm = new int[3];
                        inm[0] = intemp[0] - 1395;
                        inm[1] = intemp[1];
                        inm[2] = intemp[2];
                        for (j = 0; j < 7; j++)
                            inm = publicFunctions.preorafterDate(inm, true);
                        makeAlarm(title, String.format(Locale.ENGLISH, "Y%dM%dD%d", inm[0], inm[1], inm[2]), realAlarmTime + "z");
                    }
                }
                midstr += "\n" + realAlarmTime + "z";
            }
            saveData(makingkey + "al", midstr, "Tasks");
            midstr = loadData(makingkey + "d", "Tasks");
            midstr += "\na";
            saveData(makingkey + "d", midstr, "Tasks");
            intemp[1]++;
            if (intemp[1] > 11) {
                intemp[1] = 0;
                intemp[0]++;
            }
        }

        // New payments are appended to the joined strings and parsed back into the lists further
        // down; edits replace the entries at position and rejoin the whole lists.
        if (isnew) {
            titlestr += "\n" + title;
            numstr += "\n" + num;
            startstr += "\n" + start;
            amountstr += "\n" + realAmount;
            alarmstr += "\n" + realAlarmTime;
            // Without an alarm, both reminder flags are stored as 0 whatever the checkboxes say,
            // so the removal code never tries to cancel reminders for this payment.
            if (realAlarmTime.equals(getString(R.string.firstNoneClock))) {
                onedaystr += "\n0";
                oneweekstr += "\n0";
            } else {
                if (oneday)
                    onedaystr += "\n1";
                else
                    onedaystr += "\n0";
                if (oneweek)
                    oneweekstr += "\n1";
                else
                    oneweekstr += "\n0";
            }
        } else {
            titlearr.set(position, title);
            numarr.set(position, num);
            startarr.set(position, start);
            amountarr.set(position, realAmount);
            alarmarr.set(position,realAlarmTime);
            if (realAlarmTime.equals(getString(R.string.firstNoneClock))){
                onedayarr.set(position,"0");
                oneweekarr.set(position,"0");
            }else {
                if (oneday)
                    onedayarr.set(position, "1");
                else
                    onedayarr.set(position, "0");
                if (oneweek)
                    oneweekarr.set(position, "1");
                else
                    oneweekarr.set(position, "0");
            }
            // makeWholeString turns each updated list back into its stored joined form.
            titlestr = publicFunctions.makeWholeString(titlearr);
            numstr = publicFunctions.makeWholeString(numarr);
            startstr = publicFunctions.makeWholeString(startarr);
            amountstr = publicFunctions.makeWholeString(amountarr);
            onedaystr = publicFunctions.makeWholeString(onedayarr);
            oneweekstr = publicFunctions.makeWholeString(oneweekarr);
            alarmstr = publicFunctions.makeWholeString(alarmarr);
        }

        // All seven keys are rewritten on every save, so the stored lists keep equal lengths.
        saveData("title", titlestr, "GhestV2");
        saveData("num", numstr, "GhestV2");
        saveData("start", startstr, "GhestV2");
        saveData("amount", amountstr, "GhestV2");
        saveData("oneday", onedaystr, "GhestV2");
        saveData("oneweek", oneweekstr, "GhestV2");
        saveData("alarm", alarmstr, "GhestV2");
        // Only the append path needs reparsing; the edit path already changed the lists in place.
        if (isnew) {
            titlearr = publicFunctions.stringToArray(titlestr);
            numarr = publicFunctions.stringToArray(numstr);
            startarr = publicFunctions.stringToArray(startstr);
            amountarr = publicFunctions.stringToArray(amountstr);
            onedayarr = publicFunctions.stringToArray(onedaystr);
            oneweekarr = publicFunctions.stringToArray(oneweekstr);
            alarmarr = publicFunctions.stringToArray(alarmstr);
        }
        remainedArr = publicFunctions.calculateLeftPayments(startarr, numarr);
        nextarr = publicFunctions.calculateNextDate(startarr, numarr);
        updateList();
        // Tells the backup service that app data changed so a backup can be scheduled.
        backupManager.dataChanged();
    }

    /**
     * Builds a new adapter each time because titlearr is often replaced by a new list from
     * stringToArray; an older adapter would still point at the old list.
     */
    public void updateList() {

        mainarrad = new ArrayAdapter<String>(this, R.layout.ghest_item_layout, R.id.ghitvidtitle, titlearr) {
            int[] intemp;
            String temp;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row reads every column by position from the parallel lists, so all of them
                // must be at least as long as titlearr.
                View arrV = getLayoutInflater().inflate(R.layout.ghest_item_layout, parent, false);
                TextView ghititle = (TextView) arrV.findViewById(R.id.ghitvidtitle);
                TextView ghildremain = (TextView) arrV.findViewById(R.id.ghitvidremain);
                TextView ghitvdnext = (TextView) arrV.findViewById(R.id.ghitvidnext);
                TextView ghitvamount = (TextView) arrV.findViewById(R.id.ghitvidamount);
                ghititle.setText(titlearr.get(position));
                // Counts and dates are formatted with the Persian locale, so the digits follow
                // that locale.
                temp = String.format(new Locale("fa"), "%d", Integer.valueOf(remainedArr.get(position)));
                ghildremain.setText(temp);
                // When nextarr holds this fixed text instead of a date, it is shown as is rather
                // than parsed.
                if (!nextarr.get(position).equals("تسویه")) {
                    intemp = publicFunctions.getYearMonthDayWithSlash(nextarr.get(position));
                    temp = String.format(new Locale("fa"), "%d / %d / %d", intemp[0], intemp[1], intemp[2]);
                } else
                    temp = nextarr.get(position);
                ghitvdnext.setText(temp);
                // The no-amount label is the default and is replaced only when the amount is not
                // the empty marker.
                temp = getString(R.string.ghfnoamount);
                if(!amountarr.get(position).equals("epty1012129mm"))
                temp = String.format(new Locale("fa"), "%d", Integer.valueOf(amountarr.get(position)));
                ghitvamount.setText(temp);
                // inAction is checked first, so listPositions, which is null before any action
                // mode, is only read while a selection is active.
                if (inAction && listPositions.contains(position))
                    arrV.setBackgroundColor(getResources().getColor(R.color.transsPurple));
                else
                    arrV.setBackgroundColor(getResources().getColor(R.color.transPurple));
                return arrV;
            }
        };
        listView.setAdapter(mainarrad);
    }

    /**
     * Tapping a row opens the editor with that row's stored values and its position; ghfghafunc
     * uses the position to find the old entry to replace.
     */
    AdapterView.OnItemClickListener ocl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle args = new Bundle();
            args.putBoolean("isnew", false);
            args.putString("title", titlearr.get(position));
            args.putString("num", numarr.get(position));
            args.putString("start", startarr.get(position));
            args.putString("amount", amountarr.get(position));
            args.putString("oneday", onedayarr.get(position));
            args.putString("oneweek", oneweekarr.get(position));
            args.putString("alarm", alarmarr.get(position));
            args.putInt("position", position);
            ghestFragment ghestFr = new ghestFragment();
            ghestFr.setArguments(args);
            FragmentTransaction mfr = getSupportFragmentManager().beginTransaction();
            mfr.add(ghestFr, "ghestFrId");
            mfr.addToBackStack("ghestFrId");
            mfr.commit();
        }
    };

    /**
     * Action-mode listener: it starts a fresh selection, tracks checked rows in listPositions and
     * offers a delete action.
     */
    AbsListView.MultiChoiceModeListener mcml = new AbsListView.MultiChoiceModeListener() {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The action-mode title shows the number of checked rows in Persian-locale digits.
            mode.setTitle(String.format(new Locale("fa"), "%d", listView.getCheckedItemCount()));
            // Toggles membership by value; Integer.valueOf makes remove drop the element equal to
            // the position instead of removing at that index.
            if (listPositions.contains(position)) {
                listPositions.remove(Integer.valueOf(position));
            } else
                listPositions.add(position);
            // Redraws so getView repaints the selected background.
            mainarrad.notifyDataSetChanged();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // A fresh selection each time the mode starts, so earlier picks do not carry over.
            listPositions = new ArrayList<>();
            inAction = true;
            MenuInflater mi = mode.getMenuInflater();
            mi.inflate(R.menu.message_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing in the menu changes, so false reports no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int pcs = listView.getCheckedItemCount();
            switch (item.getItemId()) {
                case R.id.mmdelete:
                    // The confirmation text is the checked count in Persian-locale digits followed
                    // by a fixed message.
                    String titlein = String.format(new Locale("fa"), "%d %s", pcs, "مورد پاک شد");
                    rusureMessage rmf = new rusureMessage();
                    Bundle args = new Bundle();
                    args.putString("delnummm", titlein);
                    // Only the confirmation is shown here; the removal itself runs later in
                    // rusureghestfunc.
                    args.putString("callstate", "fromghest");
                    rmf.setArguments(args);
                    FragmentTransaction mfr = getSupportFragmentManager().beginTransaction();
                    mfr.add(rmf, "fridrusuremessage");
                    mfr.commit();
                    // Ending the mode clears inAction but keeps listPositions, which the delete
                    // still needs.
                    mode.finish();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            inAction = false;
        }
    };

    /**
     * Deletes every selected payment. For each row in listPositions it walks that payment's
     * months, removes its day tasks and cancels its reminders the same way the edit path does. It
     * then drops the rows from all seven stored lists and rebuilds the view. The lists are
     * replaced only after the loop, so each listnum still refers to the original rows while tasks
     * are removed.
     */
    @Override
    public void rusureghestfunc() {
        int[] intemp = new int[3];
        int i, j, k, listnum;
        for (i = 0; i < listPositions.size(); i++) {
            listnum = listPositions.get(i);
            intemp = publicFunctions.getYearMonthDayWithSlash(startarr.get(listnum));
            intemp[1]--;
            int howmany = Integer.valueOf(numarr.get(listnum));
            for (j = 0; j < howmany; j++) {
                // Same day key and month stepping as in ghfghafunc, so the keys match the ones
                // this payment wrote.
                String datekey = String.format(Locale.ENGLISH, "%d/%d/%d", intemp[0] - 1395, intemp[1], intemp[2]);
                ArrayList<String> dayTasks = publicFunctions.stringToArray(loadData(datekey, "Tasks"));
                int tplace = publicFunctions.findIndexInStr(titlearr.get(listnum), dayTasks);
                if (tplace != -1) {
                    ArrayList<String> alTasks = publicFunctions.stringToArray(loadData(datekey + "al", "Tasks"));
                    if (alTasks.get(tplace).contains("z")) {
                        ArrayList<Integer> tpl = new ArrayList<>();
                        tpl.add(tplace);
                        if (!alTasks.get(tplace).equals("noneAlarmz")) {
                            if (onedayarr.get(listnum).equals("1")) {
                                int[] inm = new int[3];
                                inm[0] = intemp[0] - 1395;
                                inm[1] = intemp[1];
                                inm[2] = intemp[2];
                                inm = publicFunctions.preorafterDate(inm, true);
                                cancelAlarm(titlearr.get(listnum), String.format(Locale.ENGLISH, "%d/%d/%d", inm[0], inm[1], inm[2]), alarmarr.get(listnum) + "z");
                            }
                            if (oneweekarr.get(listnum).equals("1")) {
                                int[] inm = new int[3];
                                inm[0] = intemp[0] - 1395;
                                inm[1] = intemp[1];
                                inm[2] = intemp[2];
                                for (k = 0; k < 7; k++)
                                    inm = publicFunctions.preorafterDate(inm, true);
                                cancelAlarm(titlearr.get(listnum), String.format(Locale.ENGLISH, "%d/%d/%d", inm[0], inm[1], inm[2]), alarmarr.get(listnum) + "z");
                            }
                        }
                    // Here the alarm list is rewritten first, since its entry has already been
                    // read into alTasks; every day list loses the same index.
                    String newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "al", "Tasks")), tpl, true);
                    saveData(datekey + "al", newTasks, "Tasks");
                    newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey, "Tasks")), tpl, true);
                    saveData(datekey, newTasks, "Tasks");
                    newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "de", "Tasks")), tpl, true);
                    saveData(datekey + "de", newTasks, "Tasks");
                    newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "ck", "Tasks")), tpl, true);
                    saveData(datekey + "ck", newTasks, "Tasks");
                    newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "t", "Tasks")), tpl, true);
                    saveData(datekey + "t", newTasks, "Tasks");
                    newTasks = publicFunctions.makeString(publicFunctions.stringToArray(loadData(datekey + "d", "Tasks")), tpl, true);
                    saveData(datekey + "d", newTasks, "Tasks");
                    }
                }
                intemp[1]++;
                if (intemp[1] > 11) {
                    intemp[1] = 0;
                    intemp[0]++;
                }
            }
        }
        // makeString with listPositions and true drops all selected rows at once, the way tpl
        // drops one index above.
        titlestr = publicFunctions.makeString(titlearr, listPositions, true);
        numstr = publicFunctions.makeString(numarr, listPositions, true);
        amountstr = publicFunctions.makeString(amountarr, listPositions, true);
        startstr = publicFunctions.makeString(startarr, listPositions, true);
        onedaystr = publicFunctions.makeString(onedayarr, listPositions, true);
        oneweekstr = publicFunctions.makeString(oneweekarr, listPositions, true);
        alarmstr = publicFunctions.makeString(alarmarr, listPositions, true);
        saveData("title", titlestr, "GhestV2");
        saveData("num", numstr, "GhestV2");
        saveData("start", startstr, "GhestV2");
        saveData("amount", amountstr, "GhestV2");
        saveData("oneday", onedaystr, "GhestV2");
        saveData("oneweek", oneweekstr, "GhestV2");
        saveData("alarm", alarmstr, "GhestV2");
        // Reparsing makes the lists match the saved strings, with row positions counted again from
        // zero.
        titlearr = publicFunctions.stringToArray(titlestr);
        numarr = publicFunctions.stringToArray(numstr);
        startarr = publicFunctions.stringToArray(startstr);
        amountarr = publicFunctions.stringToArray(amountstr);
        onedayarr = publicFunctions.stringToArray(onedaystr);
        oneweekarr = publicFunctions.stringToArray(oneweekstr);
        alarmarr = publicFunctions.stringToArray(alarmstr);
        remainedArr = publicFunctions.calculateLeftPayments(startarr, numarr);
        nextarr = publicFunctions.calculateNextDate(startarr, numarr);
        updateList();
        backupManager.dataChanged();

    }

    /**
     * Schedules one reminder. clock is a time ending in z; the part before the first z gives the
     * hour and minute. The date is converted with getgdate, and the Calendar is set to that day
     * and time with seconds zeroed.
     */
    public void makeAlarm(String ghatitle, String date, String clock) {
        String fklock = clock.substring(0, clock.indexOf("z"));
        int hr = publicFunctions.givemeHour(fklock);
        int mn = publicFunctions.givemeMinute(fklock + "-");
        String[] datevalues = publicFunctions.getYearMonthDayWithChar(date);
        int[] gdates = publicFunctions.getgdate(datevalues[0], datevalues[1], datevalues[2]);
        String dateforsave = datevalues[0] + "/" + datevalues[1] + "/" + datevalues[2];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, mn);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.YEAR, gdates[0]);
        calendar.set(Calendar.MONTH, gdates[1]);
        calendar.set(Calendar.DAY_OF_MONTH, gdates[2]);
        Intent intent = new Intent(this, reminderBroadcast.class);
        // The action joins title, slash date and clock, so each payment, day and time gets its own
        // PendingIntent, and cancelAlarm builds the same action to find it. The title goes into
        // the type, which the receiver shows as notification text and which also takes part in
        // intent matching.
        intent.setAction(ghatitle + "-" + dateforsave + clock);
        intent.setType(ghatitle);
        // With request code 0 and no flags, intents that differ in action or type still map to
        // separate PendingIntents.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time and wakes the device; a time already in the past
        // fires right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
    }

    /**
     * Builds an intent equal to the one makeAlarm used, with the same class, action and type, so
     * getBroadcast returns the matching PendingIntent and cancel removes that alarm; date must
     * already be in y/m/d form.
     */
    public void cancelAlarm(String ghatitle, String date, String clock) {
        Intent intent = new Intent(this, reminderBroadcast.class);
        intent.setAction(ghatitle + "-" + date + clock);
        intent.setType(ghatitle);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Passes the picked time to the editor and needs the ghestFrId fragment to be attached, just
     * as cdfghfstartdate does.
     */
    @Override
    public void tpfghffunctimeset(String time) {
        FragmentManager fm = getSupportFragmentManager();
        ghestFragment ghestFr = ((ghestFragment) fm.findFragmentByTag("ghestFrId"));
        ghestFr.changeClockButt(time);
    }
    /**
     * Static nested, so the system can create the receiver when an alarm fires without any
     * activity instance.
     */
    public static class reminderBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The payment title, carried in the intent type by makeAlarm.
            String content = intent.getType();
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_bell)
                            .setContentTitle("یادآوری")
                            .setContentText(content);
            // Tapping the notification opens MainActivity with the FromAlarm action.
            Intent mintent = new Intent(context, MainActivity.class);
            mintent.setAction("FromAlarm");
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    mintent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            NotificationManagerCompat notifManager = NotificationManagerCompat.from(context);
            // The current time cut to an int serves as the notification id, so each reminder posts
            // a separate notification instead of replacing the last one.
            int randomIdInt = (int) System.currentTimeMillis();
            notifManager.notify(randomIdInt, mBuilder.build());
            // Plays the default notification sound; any failure is only logged, and the
            // notification that was already posted stays.
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
            } catch (Exception e) {
                Log.e("one", "two");
            }
        }
    }

}
