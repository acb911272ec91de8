/*
 * Shows and edits a to-do list for one chosen year, month or day, with a second list beside it
 * that holds one done checkbox per task. A day's data is six parallel lists (text, details, clock,
 * type, alarm, done flag), kept as newline-joined strings in the Tasks preferences under keys
 * built from the date. Whenever the date changes, makeAllTags, loadAllData, remakeAllArrays,
 * upDateList and upDateDone run in that order. Results from dialogs come back through the fragment
 * callback methods, which change the lists at shared indices, then save, re-split and redraw.
 * Alarms are scheduled and cancelled through AlarmManager with actions that embed the task text,
 * the day key and the time, and the nested receiver turns them into notifications.
 */
package com.example.daneshvar.mylife;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Receives results from the date chooser, the task detail dialog, the time picker, the delete
 * confirmation and the rearrange dialog through the five fragment interfaces, and drawer clicks
 * through onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, chooseYearFirst.cdfmoainterface, detailFragment.defmoainterface, gtimePicker.tpfmoainterface, rusureFragment.rusuremoainterface, rearrangeFragment.refmoainterface {

    //====defining variables and other class=========================
    BackupManager backupManager;
    String moastrarrdays[];
    String moastrarrmonths[];
    String moastrarryears[];
    /**
     * Only this array is read here: it gives month names for the detail summary, indexed by the
     * same zero-based month as moastrmonth.
     */
    String moastrarrmonthstwo[];
    /**
     * How many task rows are selected; loops over moainteselected run to this bound, so the two
     * must agree. It is set by the action mode when a menu item is chosen and forced to 1 by
     * moamtdbuttchoose.
     */
    Integer moaintecheckeditems;
    /**
     * This field and the four after it, with moastralarm and moastrdonelist, hold the current
     * day's lists in the joined form stored in preferences; the moaal lists below are their split
     * forms.
     */
    String moastrtasks;
    String moastrdetails;
    String moastrclock;
    String moastrtype;
    /**
     * The shown date as decimal strings. The year is kept as the displayed year minus 1395, and
     * the month is zero-based and shown plus one. Month 12 with day 0 selects a year's list, and
     * day 0 with a real month selects a month's list.
     */
    String moastryear;
    String moastrmonth;
    String moastrday;
    /**
     * Preference key of the current day's task texts, and the base that the other tag keys extend;
     * see makeAllTags.
     */
    String moastrtaskstag;
    /**
     * Key of the day rows are copied to in newChoose. It is compared with moastrtaskstag to tell
     * a copy elsewhere from a choice of the current day.
     */
    String moastrtaskstago;
    String moastrdonelist;
    String moastralarm;
    /**
     * The keys ending in tago belong to the destination day and are used only inside newChoose, so
     * the current day's tag keys stay intact for the saveAllData at its end.
     */
    String moastrdonelisttago;
    String moastrdetailstago;
    String moastrtypetago;
    String moastrclocktago;
    String moastralarmtago;
    String moastrdonelisttag;
    String moastrdetailstag;
    String moastrtypetag;
    String moastrclocktag;
    String moastralarmtag;
    Toolbar toolbar;
    Button moabuttobjdate;
    Button moabuttobjtoday;
    Button moabuttobjyester;
    Button moabuttobjtomorr;
    EditText moaetobjnewtask;
    /**
     * Parallel lists: index i of each of these six lists describes the same task, so every insert,
     * removal or reorder has to touch all six together.
     */
    ArrayList<String> moaaltasks = new ArrayList<>();
    ArrayList<String> moaaldonelist = new ArrayList<>();
    ArrayList<String> moaaldetails = new ArrayList<>();
    ArrayList<String> moaaltype = new ArrayList<>();
    ArrayList<String> moaalclock = new ArrayList<>();
    ArrayList<String> moaalalarm = new ArrayList<>();
    /**
     * Adapter of the done list. Its rows come from moaaldone, which holds only blank strings, and
     * each check state is read from moaaldonelist.
     */
    ArrayAdapter<String> moaaadone;
    ArrayList<String> moaaldone = new ArrayList<>();
    ArrayAdapter<String> moaaatasks;
    TextView moatvobjday;
    ListView moalvobjtasks;
    ListView moalvobjdone;
    /**
     * List positions of the selected rows, in the order they were checked. The list outlives the
     * action mode, because the delete, move and rearrange callbacks read it after the mode has
     * closed; onCreateActionMode starts it afresh.
     */
    ArrayList<Integer> moainteselected;
    /**
     * True while the multi-choice action mode is open; both adapters tint selected rows only then.
     */
    Boolean inbool;
    /**
     * Position of the row whose detail dialog is open; defmoafuncpositive and moamtdbuttchoose act
     * on this index.
     */
    int moaintelvchoosed;
    /**
     * The list where the last gesture ended. Both click listeners act only when it matches their
     * own list, since the replayed touch also produces a click on the other list.
     */
    View clickView;
    View touchView;
    /**
     * Scratch date in stored form: [0] is the year offset, [1] the zero-based month and [2] the
     * day.
     */
    int[] intedate = new int[3];
    int[] inteCurrentShDate = new int[3];

    //changes when choosing finished===================================
    @Override
    public void cdfmoafuncstatedate(int moaintstate, int moaintdchosedyear, int moaintdchosedmonth, int moaintdchosedday, Integer moaintfirstofmonth) {
        // Called when the date chooser finishes a plain pick. State 0 opens the year's list, state
        // 1 a month's list, and state 2 a day, or the month's list when the chooser reports day
        // -1. After the date strings change, the reload below runs so that keys, data, lists and
        // adapters all follow the new date.
        moastryear = String.format(new Locale("en"), "%d", moaintdchosedyear);
        switch (moaintstate) {
            case 0:
                moastrmonth = String.format(new Locale("en"), "%d", 12);
                moastrday = String.format(new Locale("en"), "%d", 0);
                // The button shows the full year, so 1395 is added back to the stored offset; for
                // example, offset 3 shows 1398.
                moabuttobjdate.setText(String.format(new Locale("fa"), "%d / -- / --", moaintdchosedyear + 1395));
                moatvobjday.setText("");
                break;
            case 1:
                moastrday = String.format(new Locale("en"), "%d", 0);
                moastrmonth = String.format(new Locale("en"), "%d", moaintdchosedmonth);
                moabuttobjdate.setText(String.format(new Locale("fa"), "%d / %d / --", moaintdchosedyear + 1395, moaintdchosedmonth + 1));
                moatvobjday.setText("");
                break;
            case 2:
                moastrmonth = String.format(new Locale("en"), "%d", moaintdchosedmonth);
                if (moaintdchosedday == -1) {
                    moastrday = String.format(new Locale("en"), "%d", 0);
                    moabuttobjdate.setText(String.format(new Locale("fa"), "%d / %d / --", moaintdchosedyear + 1395, moaintdchosedmonth + 1));
                    moatvobjday.setText("");
                } else {
                    // The chooser's grid has 42 cells in rows of seven, and each row is numbered
                    // mirrored. For cell d in row r = d / 7 and column c = d % 7, this equals 7r +
                    // (6 - c) - firstofmonth + 1; for example, d = 3 with firstofmonth 2 gives 6 -
                    // 3 + 0 - 2 + 1 = 2.
                    Integer moaintdpchosedday = 6 - moaintdchosedday + moaintdchosedday / 7 * 14 - moaintfirstofmonth + 1;
                    moastrday = String.format(new Locale("en"), "%d", moaintdpchosedday);
                    moabuttobjdate.setText(String.format(new Locale("fa"), "%d / %d / %d", moaintdchosedyear + 1395, moaintdchosedmonth + 1, moaintdpchosedday));
                    // dayofWeek takes the day number, the zero-based month and the year offset, in
                    // the same order moamtdbutttoday passes them.
                    String str = publicFunctions.dayofWeek(moaintdpchosedday, moaintdchosedmonth, moaintdchosedyear);
                    moatvobjday.setText(str);
                }
        }
        // The order matters: keys first, then loading under them, splitting, new adapters, and
        // finally entryDoneArrange, which moves done rows last and saves the new order.
        makeAllTags();
        loadAllData();
        remakeAllArrays();
        upDateList();
        upDateDone();
        entryDoneArrange();
    }

    /**
     * Forwards a choice of target dates, unchanged, to newChoose, which copies the selected rows
     * there.
     */
    @Override
    public void cdfmoafuncstateaction(int intdmoaintstate, int intdmoaintdcurrentyear, int intdmoaintdchosedmonth, Boolean[] intmoaboochosed, Integer moaintfirstofmonth) {
        newChoose(intdmoaintstate, intdmoaintdcurrentyear, intdmoaintdchosedmonth, intmoaboochosed, moaintfirstofmonth);

    }

    /**
     * Builds the summary text the detail dialog shows for a choice the chooser reports. It passes
     * the text, the raw choice and the flags to the detail fragment found under tag zzz, which
     * must already be attached.
     */
    @Override
    public void cdfmoafuncstatedetail(int moaintstate, int moaintystate, int moaintms, Boolean[] moaintmc, Boolean bchoose, Integer moaintfirstofmonth) {
        Boolean nonechoose = true;
        String strtr = "";
        Boolean moachoosenumday = false;
        Boolean boodate = false;
        Boolean monthandday = false;

        // With a choice made, the text names the chosen year or month. For state 2 with cells
        // marked, it names the year and month, followed by each marked day number.
        if (bchoose) {

            switch (moaintstate) {
                case 0:
                    strtr = "در سال " + String.format(new Locale("fa"), "%d", moaintystate + 1395);
                    break;
                case 1:
                    strtr = "در ماه " + moastrarrmonthstwo[moaintms];
                    break;
                case 2:
                    // Any marked cell out of the 42 turns state 2 into a list of days; with none
                    // marked, the choice reads as the month.
                    for (int intc = 0; intc < 42; intc++) {
                        if (moaintmc[intc]) {
                            nonechoose = false;
                        }
                    }
                    if (!nonechoose) {
                        moachoosenumday = true;
                        strtr = "در سال " + String.format(new Locale("fa"), "%d", (moaintystate + 1395)) + " در ماه " + moastrarrmonthstwo[moaintms] + "\n";
                        for (int i = 0; i < 42; i++) {
                            if (moaintmc[i]) {
                                // Same cell-to-day formula as in cdfmoafuncstatedate; with
                                // firstofmonth 1, cells 0 and 7 give days 6 and 13, each followed
                                // by a comma.
                                strtr = strtr + String.format(new Locale("fa"), " %d,", i / 7 * 14 + 6 - i - moaintfirstofmonth + 1);
                            }
                        }
                    } else {
                        strtr = "در ماه " + moastrarrmonthstwo[moaintms];
                    }
                    break;
            }
            boodate = true;
        } else if (!(moastrday.equals(String.format(new Locale("en"), "%d", 0))) && !(moastrmonth.equals(String.format(new Locale("en"), "%d", 12)))) {
            // Without a choice, monthandday stays false when the shown list is a single day (day
            // not 0 and month not 12) and becomes true for a year or month list.
            strtr = "";
            monthandday = false;
        } else {
            strtr = "";
            monthandday = true;
        }
        ((detailFragment) getSupportFragmentManager().findFragmentByTag("zzz")).setInputFromChoose(moaintstate, moaintystate, moaintms, moaintmc, boodate, moachoosenumday, bchoose, strtr, monthandday, moaintfirstofmonth);
    }

    /**
     * Applies the detail dialog's result to the row at moaintelvchoosed. Text, alarm, details,
     * type and clocks are each saved as soon as they are set. The alarm is rescheduled only when
     * its value changed or was cleared.
     */
    @Override
    public void defmoafuncpositive(String moastrnewtask, String moastrnewalarm, String moastrdetail, String moastrnewtype, String moastrsclock, String moastreclock) {

        Intent intent;
        PendingIntent pendingIntent;
        AlarmManager alarmManager;
        Integer intehh, intemm;
        String strAlarmtag;
        Calendar calendar;
        int[] intedateg = new int[3];
        String strmoaalalarm = moastrnewalarm;
        // Kept before the text is replaced below, because the old alarm was registered under an
        // action that contains the old text and can only be cancelled with it.
        String strmoaoldtask = moaaltasks.get(moaintelvchoosed);
        int[] intedate = new int[3];
        int[] intedatemain = new int[3];

        // When checkString flags the new text, a toast is shown and the old text stays; the alarm,
        // details, type and clocks below are still saved.
        if (publicFunctions.checkString(moastrnewtask)) {
            Toast.makeText(getApplicationContext(), "فیلد کار نمیتواند خالی باشد", Toast.LENGTH_SHORT).show();
        } else {
            // Only a changed text is written and redrawn here; the list is redrawn again at the
            // end.
            if (!(moastrnewtask.equals(moaaltasks.get(moaintelvchoosed)))) {
                moaaltasks.set(moaintelvchoosed, moastrnewtask);
                moastrtasks = publicFunctions.makeWholeString(moaaltasks);
                saveData(moastrtaskstag, moastrtasks, "Tasks");
                upDateList();
            }
        }
        // A --:-- value means the alarm was cleared. Its suffix picks the receiver class the old
        // alarm was set with, and the stored value becomes noneAlarm with the same suffix, so the
        // kind of alarm is remembered.
        if (moastrnewalarm.equals("--:--") || moastrnewalarm.equals("--:--h") || moastrnewalarm.equals("--:--z")) {
            if (moastrnewalarm.contains("h")) {
                intent = new Intent(this, resultpageActivity.reminderBroadcast.class);
                strmoaalalarm = "noneAlarmh";
            } else if (moastrnewalarm.contains("z")) {
                intent = new Intent(this, ghestActivity.reminderBroadcast.class);
                strmoaalalarm = "noneAlarmz";
            } else {
                intent = new Intent(this, reminderBroadcast.class);
                strmoaalalarm = "noneAlarm";
            }

            // The old stored value loses an h suffix but keeps a z, which matches the actions
            // under which this method and newChoose schedule alarms.
            if (moaalalarm.get(moaintelvchoosed).contains("h")) {
                strAlarmtag = moaalalarm.get(moaintelvchoosed);
                strAlarmtag = strAlarmtag.substring(0, strAlarmtag.indexOf("h"));
            } else {
                strAlarmtag = moaalalarm.get(moaintelvchoosed);
            }
            // PendingIntents match when action, type and target class are equal, so the intent is
            // rebuilt exactly as it was scheduled. Every alarm here shares request code 0 and
            // flags 0, which leaves the action to tell them apart.
            intent.setAction(strmoaoldtask + "-" + moastrtaskstag + strAlarmtag);
            intent.setType(strmoaoldtask);
            pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            //this part is for weekly repeat of alarms
            if (moaalalarm.get(moaintelvchoosed).contains("z")) {
                // For a "z" alarm, the day is stepped back once and, separately, seven times with
                // the call the yesterday button uses. The alarms keyed to those two earlier days
                // are cancelled. Both keys are formatted "%d/%d/%d" to match makeAllTags.
                intedate[0] = Integer.valueOf(moastryear);
                intedate[1] = Integer.valueOf(moastrmonth);
                intedate[2] = Integer.valueOf(moastrday);
                intedatemain[0] = intedate[0];
                intedatemain[1] = intedate[1];
                intedatemain[2] = intedate[2];

                intedate = publicFunctions.preorafterDate(intedate, true);
                for (int i = 0; i < 7; i++) {
                    intedatemain = publicFunctions.preorafterDate(intedatemain, true);
                }
                intent.setAction(strmoaoldtask + "-" + String.format(Locale.ENGLISH, "%d/%d/%d", intedatemain[0], intedatemain[1], intedatemain[2]) + strAlarmtag);
                pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                alarmManager.cancel(pendingIntent);
                intent.setAction(strmoaoldtask + "-" + String.format(Locale.ENGLISH, "%d/%d/%d", intedate[0], intedate[1], intedate[2]) + strAlarmtag);
                pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                alarmManager.cancel(pendingIntent);
            } else {
                // Alarms that are not z alarms are cancelled under the current day's key.
                alarmManager.cancel(pendingIntent);
            }
        } else {
            // Nothing is rescheduled when the new value equals the stored one, suffix included.
            if (!(moastrnewalarm.equals(moaalalarm.get(moaintelvchoosed)))) {
                if (moastrnewalarm.contains("h")) {
                    // The suffix is stripped first, so only the time text reaches givemeHour and
                    // givemeMinute.
                    strmoaalalarm = moastrnewalarm.substring(0, moastrnewalarm.indexOf("h"));
                }
                if (strmoaalalarm.contains("z")) {
                    strmoaalalarm = strmoaalalarm.substring(0, strmoaalalarm.indexOf("z"));
                }
                intehh = publicFunctions.givemeHour(strmoaalalarm);
                // givemeMinute is handed the time with a trailing dash, as at every other call in
                // this class.
                intemm = publicFunctions.givemeMinute(strmoaalalarm + "-");
                if (moastrnewalarm.contains("h")) {
                    // The time is rewritten with plain %d, so zero padding is dropped: 09:05 with
                    // an h suffix is stored as 9:5h. The receiver class again follows the suffix.
                    strmoaalalarm = String.format(new Locale("en"), "%d:%dh", intehh, intemm);
                    intent = new Intent(this, resultpageActivity.reminderBroadcast.class);
                } else if (moastrnewalarm.contains("z")) {
                    strmoaalalarm = String.format(new Locale("en"), "%d:%dz", intehh, intemm);
                    intent = new Intent(this, ghestActivity.reminderBroadcast.class);
                } else {
                    strmoaalalarm = String.format(new Locale("en"), "%d:%d", intehh, intemm);
                    intent = new Intent(this, reminderBroadcast.class);
                }
                //cancels the previous alarm of this task, under the text and time it was set with
                if (moaalalarm.get(moaintelvchoosed).contains("h")) {
                    strAlarmtag = moaalalarm.get(moaintelvchoosed);
                    strAlarmtag = strAlarmtag.substring(0, strAlarmtag.indexOf("h"));
                } else {
                    strAlarmtag = moaalalarm.get(moaintelvchoosed);
                }
                intent.setAction(strmoaoldtask + "-" + moastrtaskstag + strAlarmtag);
                intent.setType(strmoaoldtask);
                pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);

                // The new action key drops an h but keeps a z, like the cancel above.
                if (strmoaalalarm.contains("h")) {
                    strAlarmtag = strmoaalalarm.substring(0, strmoaalalarm.indexOf("h"));
                } else {
                    strAlarmtag = strmoaalalarm;
                }
                // getgdate's three values go straight into Calendar fields, so its month must be
                // zero-based, as Calendar.MONTH expects.
                intedateg = publicFunctions.getgdate(moastryear, moastrmonth, moastrday);
                // Hour, minute and second are set explicitly. The other fields start from the
                // current moment, and the date fields then overwrite the day.
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, intehh);
                calendar.set(Calendar.MINUTE, intemm);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.YEAR, intedateg[0]);
                calendar.set(Calendar.MONTH, intedateg[1]);
                calendar.set(Calendar.DAY_OF_MONTH, intedateg[2]);
                // Uses the row's current text, already updated above, so the new alarm carries the
                // edited task name in its action and type; the receiver shows the type as the
                // notification text.
                intent.setAction(moaaltasks.get(moaintelvchoosed) + "-" + moastrtaskstag + strAlarmtag);
                intent.setType(moaaltasks.get(moaintelvchoosed));

                pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                // RTC_WAKEUP fires at this wall-clock time even if the device sleeps.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
        // The alarm value is stored even when unchanged, and the list is saved under the current
        // day's alarm key.
        moaalalarm.set(moaintelvchoosed, strmoaalalarm);          //avaz kardane alarm
        moastralarm = publicFunctions.makeWholeString(moaalalarm);
        saveData(moastralarmtag, moastralarm, "Tasks");


        if (publicFunctions.checkString(moastrdetail)) {
            // An empty detail is stored as this fixed marker, the same one saveProccess writes for
            // new tasks, so the details list keeps one entry per task.
            moaaldetails.set(moaintelvchoosed, "epty1012129mm");
        } else {
            moaaldetails.set(moaintelvchoosed, moastrdetail);
        }
        moastrdetails = publicFunctions.makeWholeString(moaaldetails);
        saveData(moastrdetailstag, moastrdetails, "Tasks");

        // A typenone result from the dialog leaves the stored type as it was.
        if (!(moastrnewtype.equals("typenone"))) {
            moaaltype.set(moaintelvchoosed, moastrnewtype);
        }
        moastrtype = publicFunctions.makeWholeString(moaaltype);
        saveData(moastrtypetag, moastrtype, "Tasks");

        // Clocks are stored as start-end, each part either noneClock or an unpadded H:M; for
        // example, 08:30 to 10:00 become 8:30-10:0.
        if (moastrsclock.equals("--:--")) {
            moastrsclock = "noneClock";
        } else {
            moastrsclock = String.format(new Locale("en"), "%d:%d", publicFunctions.givemeHour(moastrsclock), publicFunctions.givemeMinute(moastrsclock + "-"));
        }
        if (moastreclock.equals("--:--")) {
            moastreclock = "noneClock";
        } else {
            moastreclock = String.format(new Locale("en"), "%d:%d", publicFunctions.givemeHour(moastreclock), publicFunctions.givemeMinute(moastreclock + "-"));
        }
        moaalclock.set(moaintelvchoosed, moastrsclock + "-" + moastreclock);
        moastrclock = publicFunctions.makeWholeString(moaalclock);
        saveData(moastrclocktag, moastrclock, "Tasks");

        upDateList();
        upDateDone();
        // A backup is requested only after all five values have been saved.
        backupManager.dataChanged();
    }

    /**
     * Hands the time picker's result, with its state, to the detail dialog under tag zzz, which
     * must still be attached.
     */
    @Override
    public void tpfmoafunctimeset(int moainttpstate, String moastrtime) {
        ((detailFragment) getSupportFragmentManager().findFragmentByTag("zzz")).changeButtNa(moainttpstate, moastrtime);
    }

    /**
     * Runs after the delete confirmation. The selected rows' alarms are cancelled first, while
     * their texts are still in the lists, because each action contains the text. Then the rows are
     * dropped and the day is saved, re-split and redrawn.
     */
    @Override
    public void rusuremoafuncdelete() {
        Intent intent;
        PendingIntent pendingIntent;
        String moastralarm_moa_del;
        for (int intd = 0; intd < moaintecheckeditems; intd++) {
            // A row with no alarm, whatever its suffix, needs no cancel.
            if (moaalalarm.get(moainteselected.get(intd)).equals("noneAlarm") || moaalalarm.get(moainteselected.get(intd)).equals("noneAlarmh") || moaalalarm.get(moainteselected.get(intd)).equals("noneAlarmz")) {
            } else {
                // Only an h suffix is cut; a z value keeps its suffix, which matches the key
                // newChoose uses when it schedules that alarm.
                if (moaalalarm.get(moainteselected.get(intd)).contains("h")) {
                    moastralarm_moa_del = moaalalarm.get(moainteselected.get(intd));
                    moastralarm_moa_del = moastralarm_moa_del.substring(0, moastralarm_moa_del.indexOf("h"));

                    intent = new Intent(this, resultpageActivity.reminderBroadcast.class);
                } else if (moaalalarm.get(moainteselected.get(intd)).contains("z")) {
                    moastralarm_moa_del = moaalalarm.get(moainteselected.get(intd));

                    intent = new Intent(this, ghestActivity.reminderBroadcast.class);
                } else {
                    moastralarm_moa_del = moaalalarm.get(moainteselected.get(intd));

                    intent = new Intent(this, reminderBroadcast.class);
                }

                intent.setAction(moaaltasks.get(moainteselected.get(intd)) + "-" + moastrtaskstag + moastralarm_moa_del);
                intent.setType(moaaltasks.get(moainteselected.get(intd)));
                pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }

        // makeAllString(true) is the call used wherever selected rows leave the current day; the
        // strings it builds replace the day's data in saveAllData.
        makeAllString(true);

        saveAllData();
        remakeAllArrays();
        upDateList();
        backupManager.dataChanged();
        upDateDone();
    }

    /**
     * Receives the row positions that sit before and after the selection, and rebuilds each of the
     * six strings in the order before, selected, after. For example, with five rows, selection
     * [3], before [0, 1] and after [2, 4], the new order is 0, 1, 3, 2, 4.
     */
    @Override
    public void refmoafuncrearrange(ArrayList<Integer> refinteupdonow, ArrayList<Integer> refinteuptonow) {


        moastrtasks = publicFunctions.makeString(moaaltasks, refinteupdonow, false) + publicFunctions.makeString(moaaltasks, moainteselected, false) + publicFunctions.makeString(moaaltasks, refinteuptonow, false);
        moastrdetails = publicFunctions.makeString(moaaldetails, refinteupdonow, false) + publicFunctions.makeString(moaaldetails, moainteselected, false) + publicFunctions.makeString(moaaldetails, refinteuptonow, false);
        moastrclock = publicFunctions.makeString(moaalclock, refinteupdonow, false) + publicFunctions.makeString(moaalclock, moainteselected, false) + publicFunctions.makeString(moaalclock, refinteuptonow, false);
        moastrtype = publicFunctions.makeString(moaaltype, refinteupdonow, false) + publicFunctions.makeString(moaaltype, moainteselected, false) + publicFunctions.makeString(moaaltype, refinteuptonow, false);
        moastralarm = publicFunctions.makeString(moaalalarm, refinteupdonow, false) + publicFunctions.makeString(moaalalarm, moainteselected, false) + publicFunctions.makeString(moaalalarm, refinteuptonow, false);
        moastrdonelist = publicFunctions.makeString(moaaldonelist, refinteupdonow, false) + publicFunctions.makeString(moaaldonelist, moainteselected, false) + publicFunctions.makeString(moaaldonelist, refinteuptonow, false);
        saveAllData();
        remakeAllArrays();
        upDateList();
        backupManager.dataChanged();
        upDateDone();
    }

    //started methods after onCreate===================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //befor ui start===============================================
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created once here and told of changes after each save.
        backupManager = new BackupManager(getApplicationContext());

        // Subscribes this install to the allDevices topic of Firebase Cloud Messaging each time
        // the activity is created.
        FirebaseMessaging.getInstance().subscribeToTopic("allDevices");

        //toolbar======================================================
        if (getSupportActionBar() != null) {
            // Only the custom view is shown, with the app_name layout in place of the title.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.app_name);
        }
        //backbutton===================================================
        FrameLayout back_button = (FrameLayout) findViewById(R.id.mainBackButt); //finishes activity
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //menubutton===================================================
        FrameLayout menu_button = (FrameLayout) findViewById(R.id.drawer_button); //opens the navigation drawer
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                // The drawer sits on the end side, the same gravity that onBackPressed and
                // onNavigationItemSelected close.
                drawer.openDrawer(Gravity.END);
            }
        });
        //navigation's view============================================
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view); //navigationItemSelectedListener setup
        navigationView.setNavigationItemSelectedListener(this);

        //definitions==================================================
        inbool = false;
        inteCurrentShDate = publicFunctions.getCurrentShdate();
        setupUI(findViewById(R.id.moarlidmain)); //sets up the UI for touch listener that hides the soft keyboard
        moastrarrdays = getResources().getStringArray(R.array.moastrarrdays);
        moastrarrmonths = getResources().getStringArray(R.array.moastrarrmonths);
        moastrarryears = getResources().getStringArray(R.array.moastrarryears);
        moastrarrmonthstwo = getResources().getStringArray(R.array.moastrarrmonth2);
        moabuttobjdate = (Button) findViewById(R.id.moabuttiddate);
        moatvobjday = (TextView) findViewById(R.id.moatvidday);

        //start of code view===========================================
        {
            //opened from an alarm notification shows today, otherwise the whole year=====
            String str = getIntent().getAction();
            // reminderBroadcast's notification sets the action to FromAlarm. Any other action
            // opens the current year's list, and FromNotification also starts MessageActivity on
            // top.
            intedate = publicFunctions.getCurrentShdate();
            if (str.equals("FromAlarm")) {
                // getCurrentShdate gives the full year and a zero-based month. The button shows
                // the year as is and the month plus one, and then the year becomes its offset.
                moabuttobjdate.setText(String.format(new Locale("fa"), "%d / %d / %d", intedate[0], intedate[1] + 1, intedate[2]));
                intedate[0] = intedate[0] - 1395;
                moastrmonth = String.format(new Locale("en"), "%d", intedate[1]);
                moastrday = String.format(new Locale("en"), "%d", intedate[2]);
                moastryear = String.format(new Locale("en"), "%d", intedate[0]);
            } else {
                moabuttobjdate.setText(String.format(new Locale("fa"), "%d / -- / --", intedate[0]));
                moastrmonth = String.format(new Locale("en"), "%d", 12);
                moastrday = String.format(new Locale("en"), "%d", 0);
                // Month 12 with day 0 selects the whole year's list.
                moastryear = String.format(new Locale("en"), "%d", intedate[0] - 1395);

                if (str.equals("FromNotification")) {
                    Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                    startActivity(intent);
                }
            }
        }
        //listviews====================================================
        moalvobjtasks = (ListView) findViewById(R.id.moalvidtasks);

        // A long press starts the action mode of moalvmcl, in which several rows can be checked.
        moalvobjtasks.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        moalvobjtasks.setMultiChoiceModeListener(moalvmcl);

        moalvobjtasks.setOnItemClickListener(moalvicl);

        //=======================================================
        moalvobjdone = (ListView) findViewById(R.id.moalviddone);

        // The done list has no choice mode; a tap toggles a flag through moalvoicl.
        moalvobjdone.setOnItemClickListener(moalvoicl);

        //=======================================================

        moalvobjtasks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on either list is replayed on the other, so the two lists, which show
                // the same tasks row by row, follow one gesture. touchView pins the gesture to the
                // list where it began. When the replayed event reaches the other list's listener,
                // touchView no longer matches, so it is not sent back, which would otherwise
                // recurse without end.
                if (touchView == null)
                    touchView = v;
                if (touchView == v) {
                    moalvobjdone.dispatchTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        clickView = v;
                        touchView = null;
                    }
                }
                return false;
            }
        });

        // Mirror of the listener above, for the done list.
        moalvobjdone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchView == null)
                    touchView = v;
                if (touchView == v) {
                    moalvobjtasks.dispatchTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        clickView = v;
                        touchView = null;
                    }
                }
                return false;
            }
        });

        //=============================================================
        moabuttobjtoday = (Button) findViewById(R.id.moabuttidtoday);
        moabuttobjyester = (Button) findViewById(R.id.moabuttidyesterday);
        moabuttobjtomorr = (Button) findViewById(R.id.moabuttidtomorrow);

        // Starts empty so the adapters' tint checks have a list to read before any action mode.
        moainteselected = new ArrayList<>();
        moaetobjnewtask = (EditText) findViewById(R.id.moaetidnewtask);
        moaetobjnewtask.setOnEditorActionListener(moaoeal);

        // Initial load for the date chosen above; entryDoneArrange also writes the loaded day back
        // in done-last order.
        makeAllTags();
        loadAllData();
        remakeAllArrays();
        upDateList();
        upDateDone();
        entryDoneArrange();
    }

    //OnCreated done===========================================

    //the back button closes drawer if it's already opened
    @Override
    public void onBackPressed() {
        // A back press with the end drawer open only closes the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END))
            drawer.closeDrawer(Gravity.END);
        else
            super.onBackPressed();
    }

    //===========================STRANGE==STARTS===============================================================

    //number end===================================================
    //pushes tasks without a start clock to the end and sorts the rest by clock
    public Integer[] clockArrange(Integer[] moaintrefa) {
        // Returns a new array of the same indices. Rows with a start clock come first, sorted by
        // hour then minute; rows without one come last, in their original order. The input array
        // is not changed. For example, indices 0, 1, 2 with start clocks none, 10:0 and 9:30
        // become 2, 1, 0. Each index is read through moaalclock, so all must be valid positions in
        // the current lists.
        Integer count = 0;
        Integer[] intenz = new Integer[moaintrefa.length];
        Integer moaintemoveditems = 0;
        Integer[] inteintarr = new Integer[moaintrefa.length];

        while (count < moaintrefa.length) {
            // givemeClock with true gives the start part of a start-end clock; noneClock there
            // marks a row to move to the end.
            if (publicFunctions.givemeClock(moaalclock.get(moaintrefa[count]), true).equals("noneClock")) {
                intenz[moaintemoveditems] = count;
                moaintemoveditems = moaintemoveditems + 1;
            }
            count = count + 1;
        }

        count = 0;
        Integer in_rt = 0;
        while (count < moaintrefa.length) {
            // intenz holds the marked positions in ascending order, so in_rt points at the next
            // one. Once all are used, or when none were marked, intenz[in_rt] is null and equals
            // never matches.
            if (count.equals(intenz[in_rt])) {
                // Marked rows fill the last m slots in order: with 5 rows and 2 marked, they land
                // at slots 3 and 4, and the others shift left by the number of marks already
                // passed.
                inteintarr[moaintrefa.length - moaintemoveditems + in_rt] = moaintrefa[count];
                in_rt = in_rt + 1;
            } else {
                inteintarr[count - in_rt] = moaintrefa[count];
            }
            count = count + 1;
        }

        Integer in_1 = 0;

        // Bubble sort over the first length - m slots. Each pass swaps neighbours whose hour, or
        // equal hour and larger minute, is out of order, so n - m + 1 passes leave them ordered.
        while (in_1 < moaintrefa.length - moaintemoveditems + 1) {
            Integer in_2 = 0;
            while (in_2 < moaintrefa.length - moaintemoveditems - 1) {
                // givemeHour and givemeMinute are applied to the whole start-end string here, and
                // the values they read decide the order.
                Integer moaintzir = publicFunctions.givemeHour(moaalclock.get(inteintarr[in_2]));
                Integer moaintbala = publicFunctions.givemeHour(moaalclock.get(inteintarr[in_2 + 1]));

                if (moaintzir > moaintbala) {
                    Integer intepar = inteintarr[in_2 + 1];
                    Integer intepar2 = inteintarr[in_2];

                    inteintarr[in_2 + 1] = intepar2;
                    inteintarr[in_2] = intepar;
                } else if (moaintzir.equals(moaintbala)) {
                    Integer intezir2 = publicFunctions.givemeMinute(moaalclock.get(inteintarr[in_2]));
                    Integer intebala2 = publicFunctions.givemeMinute(moaalclock.get(inteintarr[in_2 + 1]));

                    if (intezir2 > intebala2) {
                        Integer intepar = inteintarr[in_2 + 1];
                        Integer intepar2 = inteintarr[in_2];
                        inteintarr[in_2 + 1] = intepar2;
                        inteintarr[in_2] = intepar;
                    }
                }

                in_2 = in_2 + 1;
            }
            in_1 = in_1 + 1;
        }

        return inteintarr;
    }

    //pushes done:'a' to the beginning and done:'b' to the end
    public Integer[] doneArrange(Integer[] moaintrefa) {
        // Stable partition with the same two passes as clockArrange: rows flagged b move to the
        // end in their original order, and all others keep their order at the front. For example,
        // flags a, b, a, b give 0, 2, 1, 3.
        Integer count = 0;
        Integer[] intenz = new Integer[moaintrefa.length];
        Integer moaintemoveditems = 0;
        Integer[] inteintarr = new Integer[moaintrefa.length];

        while (count < moaintrefa.length) {
            // The flag is read at position count, not at moaintrefa[count], so callers pass the
            // identity order 0..n-1, as every caller in this class does.
            if (moaaldonelist.get(count).equals("b")) {
                intenz[moaintemoveditems] = count;
                moaintemoveditems = moaintemoveditems + 1;
            }
            count = count + 1;
        }
        count = 0;
        Integer in_rt = 0;
        while (count < moaintrefa.length) {
            if (count.equals(intenz[in_rt])) {
                inteintarr[moaintrefa.length - moaintemoveditems + in_rt] = moaintrefa[count];
                in_rt = in_rt + 1;
            } else {
                inteintarr[count - in_rt] = moaintrefa[count];
            }
            count = count + 1;
        }
        return inteintarr;
    }

    //orders tasks by type: other types, alef, ce, be, de, then typenone
    public Integer[] vafaArrange(Integer[] moaintrefa) {
        // Orders the rows in five passes, one type each: typenone, de, be, ce, then alef. Each
        // pass moves the matching rows in the still-unplaced front part to just before the blocks
        // placed earlier, keeping their order. It copies the result back into moaintrefa,
        // overwriting the caller's array, so the next pass sees it. For example, types be, alef,
        // typenone, be become 1, 0, 3, 2, that is alef, be, be, typenone.
        Integer[] inteintarr = new Integer[moaintrefa.length];
        Integer count = 0;
        Integer i = 0;
        Integer moaintemoveditems = 0;
        while (i < 5) {

            Integer[] intenz = new Integer[moaintrefa.length];
            String moadecision = "typenone";

            switch (i) {
                case 4:
                    moadecision = "alef";
                    break;
                case 3:
                    moadecision = "ce";
                    break;
                case 2:
                    moadecision = "be";
                    break;
                case 1:
                    moadecision = "de";
                    break;
                case 0:
                    moadecision = "typenone";
            }
            count = 0;
            // Per-pass count of the entries of this type.
            Integer moaintematcheditems = 0;
            // Only the first length - moaintemoveditems entries are still unplaced; the tail
            // holds the blocks from earlier passes.
            while (count < moaintrefa.length - moaintemoveditems) {
                if (moaaltype.get(moaintrefa[count]).equals(moadecision)) {
                    intenz[moaintematcheditems] = count;
                    moaintematcheditems = moaintematcheditems + 1;
                }
                count = count + 1;
            }

            if (!moaintematcheditems.equals(0)) {

                count = 0;
                Integer in_rt = 0;
                while (count < moaintrefa.length - moaintemoveditems) {
                    if (count.equals(intenz[in_rt])) {
                        // Matches fill the slots just before the tail already placed: with 4 rows,
                        // 1 placed and 2 matched, they go to slots 1 and 2.
                        inteintarr[moaintrefa.length - moaintematcheditems - moaintemoveditems + in_rt] = moaintrefa[count];
                        in_rt = in_rt + 1;
                    } else {
                        inteintarr[count - in_rt] = moaintrefa[count];
                    }
                    count = count + 1;
                }

            }

            // A pass with no matches adds nothing and leaves both arrays as they were.
            moaintemoveditems = moaintemoveditems + moaintematcheditems;
            if (!(moaintematcheditems.equals(0))) {
                for (Integer moainteintintarr = 0; moainteintintarr < moaintrefa.length; moainteintintarr++) {
                    moaintrefa[moainteintintarr] = inteintarr[moainteintintarr];
                }
            }
            i = i + 1;

        }
        return inteintarr;
    }

    //writes all the changed arrangements to the tags in shared preferences
    public void rearrangeFunc(Integer[] inteintarr) {

        // Rebuilds all six strings in the order inteintarr gives, each entry prefixed by a
        // newline, the way saveProccess appends. It then saves, re-splits and redraws. The loop
        // runs over moaaltasks.size(), so inteintarr needs one index per row.
        moastrtasks = "";
        moastrclock = "";
        moastrtype = "";
        moastrdetails = "";
        moastrdonelist = "";
        moastralarm = "";
        for (Integer moainteintcounter = 0; moainteintcounter < moaaltasks.size(); moainteintcounter++) {
            moastrtasks = moastrtasks + "\n" + moaaltasks.get(inteintarr[moainteintcounter]);
            moastrdetails = moastrdetails + "\n" + moaaldetails.get(inteintarr[moainteintcounter]);
            moastrclock = moastrclock + "\n" + moaalclock.get(inteintarr[moainteintcounter]);
            moastrtype = moastrtype + "\n" + moaaltype.get(inteintarr[moainteintcounter]);
            moastralarm = moastralarm + "\n" + moaalalarm.get((inteintarr[moainteintcounter]));
            moastrdonelist = moastrdonelist + "\n" + moaaldonelist.get(inteintarr[moainteintcounter]);
        }

        saveAllData();
        remakeAllArrays();
        upDateList();
        backupManager.dataChanged();
        upDateDone();
    }
    //===========================STRANGE==ENDS=================================================================

    //saving functions============================================
    //called by button or enter key on the editor when adding new task
    public void moamtdbuttsave(View view) {
        // Click handler named in the layout; the enter key reaches the same save through moaoeal.
        saveProccess();
    }

    public void saveProccess() {

        // Adds one task from the input box to the end of the current list.
        String str = moaetobjnewtask.getText().toString();
        if (publicFunctions.checkString(str)) {
            Toast.makeText(getApplicationContext(), "بایستی کار جدید وارد شده باشد", Toast.LENGTH_SHORT).show();
            moaetobjnewtask.setText("");
        } else {
            moaetobjnewtask.setText("");
            // The day's lists are joined with newlines, so a newline inside the text would split
            // it into two rows and put the six lists out of step; two spaces take its place.
            str = str.replaceAll("\\n", "  ");
            // Every list gets a default entry, so all six stay the same length: the empty-detail
            // marker, no clocks, typenone, no alarm and not done.
            moastrtasks = moastrtasks + "\n" + str;
            moastrdetails = moastrdetails + "\n" + "epty1012129mm";
            moastrclock = moastrclock + "\n" + "noneClock-noneClock";
            moastrtype = moastrtype + "\n" + "typenone";
            moastralarm = moastralarm + "\n" + "noneAlarm";
            moastrdonelist = moastrdonelist + "\n" + "a";

            // Saved, then re-split into the lists the adapters show.
            saveAllData();
            remakeAllArrays();

            Toast.makeText(getApplicationContext(), "با ضربه زدن روی کار ایجاد شده در لیست می توانید جزییات دیگری را برای آن تعیین کنید.", Toast.LENGTH_SHORT).show();

            upDateList();
            upDateDone();
            backupManager.dataChanged();
        }
    }

    //choosing button calling fragment=============================
    public void moamtdbuttchooseday(View view) {
        // Opens the date chooser with call state 1. The action mode opens it with 2 and
        // moamtdbuttchoose with 3, so the chooser can tell its callers apart.
        chooseYearFirst chooseyearfirstone = new chooseYearFirst();
        Bundle bundle = new Bundle();
        bundle.putInt("chooseCallState", 1);
        chooseyearfirstone.setArguments(bundle);
        FragmentTransaction moafteft = getSupportFragmentManager().beginTransaction();
        moafteft.add(chooseyearfirstone, "fridchooseyearfirstone");
        moafteft.addToBackStack("fridchooseyearfirstone");
        moafteft.commit();
    }

    //<editor-fold desc="today, yesterday or tomorrow">

    //today, yesterday and tomorrow buttons' listener==============
    public void moamtdbutttoday(View view) {
        // Shows today, the day before or the day after. intedate starts as today, with the year
        // turned into its offset. The yesterday and tomorrow buttons step from the shown day when
        // it is a single day and from today otherwise; the today button keeps today.
        Boolean show_go_back;
        intedate = publicFunctions.getCurrentShdate();
        intedate[0] = intedate[0] - 1395;
        switch (view.getId()) {
            case R.id.moabuttidyesterday:
                show_go_back = true;
                if (!(moastrday.equals(String.format(new Locale("en"), "%d", 0)))) {
                    intedate[0] = Integer.valueOf(moastryear);
                    intedate[1] = Integer.valueOf(moastrmonth);
                    intedate[2] = Integer.valueOf(moastrday);
                    // preorafterDate steps one day back when given true and one day forward when
                    // given false, working on the stored date form.
                    intedate = publicFunctions.preorafterDate(intedate, show_go_back);
                } else {
                    intedate = publicFunctions.preorafterDate(intedate, show_go_back);
                }
                break;
            case R.id.moabuttidtomorrow:
                show_go_back = false;
                if (!(moastrday.equals(String.format(new Locale("en"), "%d", 0)))) {
                    intedate[0] = Integer.valueOf(moastryear);
                    intedate[1] = Integer.valueOf(moastrmonth);
                    intedate[2] = Integer.valueOf(moastrday);
                    intedate = publicFunctions.preorafterDate(intedate, show_go_back);
                } else {
                    intedate = publicFunctions.preorafterDate(intedate, show_go_back);
                }
                break;
        }

        // The stepped date replaces the date fields before makeAllTags builds the keys from them.
        moastryear = String.format(new Locale("en"), "%d", intedate[0]);
        moastrmonth = String.format(new Locale("en"), "%d", intedate[1]);
        moastrday = String.format(new Locale("en"), "%d", intedate[2]);
        moabuttobjdate.setText(String.format(new Locale("fa"), "%d / %d / %d", intedate[0] + 1395, intedate[1] + 1, intedate[2]));
        String str = publicFunctions.dayofWeek(intedate[2], intedate[1], intedate[0]);
        moatvobjday.setText(str);
        makeAllTags();
        loadAllData();
        remakeAllArrays();
        upDateList();
        upDateDone();
        entryDoneArrange();
    }
    //</editor-fold>======================

    //listview listeners and onchoice=======================================
    //ListView multichoice listener=================================
    AbsListView.MultiChoiceModeListener moalvmcl = new AbsListView.MultiChoiceModeListener() {
        SparseBooleanArray moaboochecked;
        Integer acminteuptonow;
        Integer acmintecounter;

        // Toggles the row's position in moainteselected rather than reading checked, and notifies
        // both adapters so the selected tint shows on the task row and on its done row.
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int moaitemindex, long id, boolean checked) {
            mode.setTitle(String.format(new Locale("fa"), "%d", moalvobjtasks.getCheckedItemCount()));
            if (moainteselected.contains(moaitemindex)) {
                moainteselected.remove((Integer) moaitemindex);
            } else {
                moainteselected.add(moaitemindex);
            }
            moaaatasks.notifyDataSetChanged();
            moaaadone.notifyDataSetChanged();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // A new selection starts each time. The date and day buttons are disabled so the shown
            // day, whose row positions moainteselected holds, cannot change until the mode ends.
            moainteselected = new ArrayList<>();
            inbool = true;
            toolbar.setVisibility(View.GONE);
            moabuttobjdate.setEnabled(false);
            moabuttobjtoday.setEnabled(false);
            moabuttobjyester.setEnabled(false);
            moabuttobjtomorr.setEnabled(false);
            MenuInflater moamode = mode.getMenuInflater();
            moamode.inflate(R.menu.menu, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuitem) {
            // Each menu item reads the current count and positions, then finishes the mode; the
            // selection list itself is kept for the callbacks that run later.
            moaintecheckeditems = moalvobjtasks.getCheckedItemCount();
            acmintecounter = acminteuptonow = 0;
            FragmentTransaction moafteft;
            Integer[] inteintarr;
            moaboochecked = moalvobjtasks.getCheckedItemPositions();
            moafteft = getSupportFragmentManager().beginTransaction();
            switch (menuitem.getItemId()) {
                case R.id.moaitiddone:
                    // Counts the selected rows already flagged b. If all of them are, every
                    // selected row becomes a; otherwise all become b. For example, flags a and b
                    // on two selected rows both become b.
                    while (acmintecounter < moaintecheckeditems) {
                        moastrdonelist = moaaldonelist.get(moainteselected.get(acmintecounter));
                        if (moastrdonelist.equals("b")) {
                            acminteuptonow = acminteuptonow + 1;
                        }
                        acmintecounter = acmintecounter + 1;
                    }
                    if (acminteuptonow.equals(moaintecheckeditems)) {
                        acmintecounter = 0;
                        while (acmintecounter < moaintecheckeditems) {
                            moaaldonelist.set(moainteselected.get(acmintecounter), "a");
                            acmintecounter = acmintecounter + 1;
                        }
                    } else {
                        acmintecounter = 0;
                        while (acmintecounter < moaintecheckeditems) {
                            moaaldonelist.set(moainteselected.get(acmintecounter), "b");
                            acmintecounter = acmintecounter + 1;
                        }
                    }
                    // Saved before doneArrange, which then moves done rows last and saves the new
                    // order through rearrangeFunc.
                    moastrdonelist = publicFunctions.makeWholeString(moaaldonelist);
                    saveData(moastrdonelisttag, moastrdonelist, "Tasks");
                    inteintarr = new Integer[moaaltasks.size()];
                    acmintecounter = 0;
                    while (acmintecounter < moaaltasks.size()) {
                        inteintarr[acmintecounter] = acmintecounter;
                        acmintecounter = acmintecounter + 1;
                    }
                    inteintarr = doneArrange(inteintarr);
                    rearrangeFunc(inteintarr);
                    mode.finish();
                    return true;

                case R.id.moaitiddelete:
                    // The confirmation dialog gets the count text; rusuremoafuncdelete does the
                    // removal if it is confirmed.
                    String delnummoa = String.format(new Locale("fa"), "%d مورد پاک شد", moaintecheckeditems);
                    rusureFragment ruserfraone = new rusureFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("delnummoa", delnummoa);
                    ruserfraone.setArguments(bundle);
                    moafteft.add(ruserfraone, "fridrusure");
                    moafteft.commit();
                    mode.finish();
                    return true;

                // Opens the chooser with call state 2; the selected positions and count stay in
                // place for newChoose.
                case R.id.moaitidday:
                    chooseYearFirst chooseyearfirsttwo = new chooseYearFirst();
                    bundle = new Bundle();
                    bundle.putInt("chooseCallState", 2);
                    chooseyearfirsttwo.setArguments(bundle);
                    moafteft.add(chooseyearfirsttwo, "yyy");
                    moafteft.addToBackStack("yyy");
                    moafteft.commit();
                    mode.finish();
                    return true;

                // The dialog gets the task texts and the selected positions; refmoafuncrearrange,
                // the method of rearrangeFragment's interface, then applies the new order.
                case R.id.moaitidrearrange:
                    rearrangeFragment refraone = new rearrangeFragment();
                    bundle = new Bundle();
                    bundle.putStringArrayList("tasksmoa", moaaltasks);
                    bundle.putIntegerArrayList("selectedmoa", moainteselected);
                    refraone.setArguments(bundle);
                    refraone.show(getSupportFragmentManager(), "xxx");
                    mode.finish();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Re-enables the date buttons and redraws both lists, now without the selection tint
            // because inbool is false.
            moabuttobjdate.setEnabled(true);
            moabuttobjtoday.setEnabled(true);
            moabuttobjyester.setEnabled(true);
            moabuttobjtomorr.setEnabled(true);
            inbool = false;
            moaaatasks.notifyDataSetChanged();
            moaaadone.notifyDataSetChanged();
            toolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu needed no update.
            return false;
        }
    };

    //task list's one item tap(opens detailFragment) and one item choice===================================
    AdapterView.OnItemClickListener moalvicl = new AdapterView.OnItemClickListener() {
        // Opens the detail dialog for the tapped row, only when the gesture ended on the tasks
        // list. The row's current values and the shown day and month go in as arguments. The
        // dialog is added under tag zzz, which the detail and time picker callbacks look up later.
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (adapterView == clickView) {
                moaintelvchoosed = position;
                detailFragment detailfragmentone = new detailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("task", moaaltasks.get(moaintelvchoosed));

                // true gives the start part and false the end part of the stored start-end clock.
                String moastrcclock = publicFunctions.givemeClock(moaalclock.get(position), true);
                String moastrfclock = publicFunctions.givemeClock(moaalclock.get(position), false);
                bundle.putString("sclock", moastrcclock);
                bundle.putString("eclock", moastrfclock);

                bundle.putString("type", moaaltype.get(moaintelvchoosed));
                bundle.putString("detail", moaaldetails.get(moaintelvchoosed));
                bundle.putString("alarm", moaalalarm.get(moaintelvchoosed));
                bundle.putString("day", moastrday);
                bundle.putString("month", moastrmonth);
                detailfragmentone.setArguments(bundle);
                FragmentTransaction moafteft = getSupportFragmentManager().beginTransaction();
                moafteft.add(detailfragmentone, "zzz");
                moafteft.addToBackStack("zzz");
                moafteft.commit();
            }
        }
    };

    //done list's one item tap toggles the done state===================================
    AdapterView.OnItemClickListener moalvoicl = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Toggles the tapped row's done flag and saves only that list; rows are not reordered
            // until the next load or arrange. It acts only when the gesture ended on the done
            // list.
            if (adapterView == clickView) {
                if (!moaaldonelist.get(position).equals("a")) {
                    moaaldonelist.set(position, "a");
                } else {
                    moaaldonelist.set(position, "b");
                }
                moastrdonelist = publicFunctions.makeWholeString(moaaldonelist);
                saveData(moastrdonelisttag, moastrdonelist, "Tasks");
                moaaadone.notifyDataSetChanged();
            }
        }
    };

    //onEditorActionListeners======================================
    //task edittext's keyboard enter listener===========================
    TextView.OnEditorActionListener moaoeal = new TextView.OnEditorActionListener() {
        // Every editor action returns true, so the event is consumed even when no task is saved.
        @Override
        public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
            // A hardware enter key arrives as IME_ACTION_UNSPECIFIED with a key event, and only its
            // key-down saves, so one press adds one task.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                //soft keyboard actions arrive without a key event
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    saveProccess();
                    // The soft keyboard is hidden after each save, using the window token of the
                    // focused view.
                    InputMethodManager inputManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return true;
        }
    };

    //important functions===========================================
    //update task list, done list, and loading stored data==========
    public void upDateList() {

        // A new adapter is built on every call, because remakeAllArrays replaces the list objects
        // and an old adapter would keep showing the previous list. getView inflates a fresh row
        // each time and colours it by type: alef red, ce with the Green colour, everything else
        // transPurple. Selected rows get transsPurple while the action mode is open.
        moaaatasks = new ArrayAdapter<String>(this, R.layout.task_row, R.id.trtvidtask, moaaltasks) {
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater moainflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = moainflater.inflate(R.layout.task_row, parent, false);
                TextView text = (TextView) row.findViewById(R.id.trtvidtask);
                TextView textclock = (TextView) row.findViewById(R.id.trtvidclock);
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.darkPurple));
                textclock.setTextColor(ContextCompat.getColor(getContext(), R.color.darkPurple));
                switch (moaaltype.get(position)) {
                    case "alef":
                        row.setBackgroundColor(Color.RED);
                        break;
                    case "be":
                        row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transPurple));
                        break;
                    case "ce":
                        row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Green));
                        break;
                    default:
                        row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transPurple));
                }
                if (inbool) {
                    if (moainteselected.contains(position)) {
                        row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transsPurple));
                    }
                }
                text.setText(moaaltasks.get(position));
                String moastrcclock = publicFunctions.givemeClock(moaalclock.get(position), true);
                String moastrfclock = publicFunctions.givemeClock(moaalclock.get(position), false);
                // The clock text has three forms, formatted with the fa locale: start only, as
                // 9:05-; end only, as a newline then -10:30; or both, on two lines.
                if (moastrcclock.equals("noneClock") && !(moastrfclock.equals("noneClock"))) {
                    Integer moaintfclock = publicFunctions.givemeMinute(moastrfclock + "-");
                    Integer moaintfhclock = publicFunctions.givemeHour(moastrfclock);
                    String moafpstr = "";
                    // A minute below 10 gets a leading 0: minute 5 shows as 05 and minute 0 as 00.
                    if (moaintfclock / 10 == 0) {
                        moafpstr = String.format(new Locale("fa"), "%d", 0);
                    }
                    textclock.setText("\n" + String.format(new Locale("fa"), "-%d:", moaintfhclock) + moafpstr + String.format(new Locale("fa"), "%d", moaintfclock));
                } else if (moastrfclock.equals("noneClock") && !(moastrcclock.equals("noneClock"))) {
                    Integer moaintpclock = publicFunctions.givemeMinute(moastrcclock + "-");
                    Integer moaintphclock = publicFunctions.givemeHour(moastrcclock);
                    String moappstr = "";
                    if (moaintpclock / 10 == 0) {
                        moappstr = String.format(new Locale("fa"), "%d", 0);
                    }
                    textclock.setText(String.format(new Locale("fa"), "%d:", moaintphclock) + moappstr + String.format(new Locale("fa"), "%d-", moaintpclock));
                } else if (moastrfclock.equals("noneClock") && moastrcclock.equals("noneClock")) {
                    textclock.setText("");
                } else {
                    Integer moaintpclock = publicFunctions.givemeMinute(moastrcclock + "-");
                    Integer moaintphclock = publicFunctions.givemeHour(moastrcclock);
                    String moappstr = "";
                    if (moaintpclock / 10 == 0) {
                        moappstr = String.format(new Locale("fa"), "%d", 0);
                    }

                    Integer moaintfclock = publicFunctions.givemeMinute(moastrfclock + "-");
                    Integer moaintfhclock = publicFunctions.givemeHour(moastrfclock);
                    String moafpstr = "";
                    if (moaintfclock / 10 == 0) {
                        moafpstr = String.format(new Locale("fa"), "%d", 0);
                    }
                    textclock.setText(String.format(new Locale("fa"), "%d:", moaintphclock) + moappstr + String.format(new Locale("fa"), "%d-", moaintpclock) + "\n" +
                            String.format(new Locale("fa"), "%d:", moaintfhclock) + moafpstr + String.format(new Locale("fa"), "%d", moaintfclock));
                }
                return row;
            }
        };
        moalvobjtasks.setAdapter(moaaatasks);
    }

    public void upDateDone() {
        // Colours rows the same way as the task rows, so each done row matches its task, and
        // checks the box when the flag is b. super.getView supplies the CheckedTextView from
        // done_row.
        moaaadone = new ArrayAdapter<String>(this, R.layout.done_row, R.id.checked_txt, moaaldone) {
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView pref = (CheckedTextView) super.getView(position, convertView, parent);
                switch (moaaltype.get(position)) {
                    case "alef":
                        pref.setBackgroundColor(Color.RED);
                        break;
                    case "be":
                        pref.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transPurple));
                        break;
                    case "ce":
                        pref.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Green));
                        break;
                    default:
                        pref.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transPurple));
                }
                if (moaaldonelist.get(position).equals("b")) {
                    pref.setChecked(true);
                } else pref.setChecked(false);
                if (inbool) {
                    if (moainteselected.contains(position)) {
                        pref.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transsPurple));
                    }
                }
                pref.setCheckMarkDrawable(R.drawable.checkbox_selectors);
                return pref;
            }
        };
        moalvobjdone.setAdapter(moaaadone);
    }

    /**
     * Writes one string under a key in the named preferences file; apply stores it in the
     * background. Every call in this class names the Tasks file.
     */
    public void saveData(String moastrtag, String moastrvalue, String moastraddress) {
        SharedPreferences sharedPrefOne = getSharedPreferences(moastraddress, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefOne.edit();
        editor.putString(moastrtag, moastrvalue);
        editor.apply();
    }

    /**
     * A missing key reads as an empty string, so a day never written loads as empty lists.
     */
    public String loadData(String moastrtag, String moastraddress) {
        String str;
        SharedPreferences sharedPrefOne = getSharedPreferences(moastraddress, Context.MODE_PRIVATE);
        str = sharedPrefOne.getString(moastrtag, "");
        return str;
    }

    //choosing methods=============================================
    //called from other fragment(choosefragment), changes from single date to many===================================

    public void newChoose(int intdmoaintstate, int intdmoaintdcurrentyear, int intdmoaintdchosedmonth, Boolean[] intmoaboochosed, Integer moaintfirstofmonth) {
        //intdmoaintstate: 0 year, 1 month, 2 day
        Boolean nonechoose = true;
        // Copies the selected rows into each target list and, unless a target is the shown list,
        // removes them here. The targets are a year, a month or each marked day cell. nochoose
        // records that a target matched the current key; the rows then stay here and the current
        // strings are reloaded.
        Boolean nochoose = false;
        Integer count;
        Integer moaintecounter;

        int[] intetempmain = new int[3];
        int[] intetemp = new int[3];

        switch (intdmoaintstate) {
            case 0:
                moastrtaskstago = String.format(new Locale("en"), "%d", intdmoaintdcurrentyear) + "/" + String.format(new Locale("en"), "%d", 12) + "/" + String.format(new Locale("en"), "%d", 0);
                count = 1;
                break;
            case 1:
                moastrtaskstago = String.format(new Locale("en"), "%d", intdmoaintdcurrentyear) + "/" + String.format(new Locale("en"), "%d", intdmoaintdchosedmonth) + "/" + String.format(new Locale("en"), "%d", 0);
                count = 1;
                break;
            case 2:
                for (Integer moainte = 0; moainte < 42; moainte++) {
                    if (intmoaboochosed[moainte]) {
                        nonechoose = false;
                    }
                }
                if (nonechoose) {
                    moastrtaskstago = String.format(new Locale("en"), "%d", intdmoaintdcurrentyear) + "/" + String.format(new Locale("en"), "%d", intdmoaintdchosedmonth) + "/" + String.format(new Locale("en"), "%d", 0);
                    count = 1;
                } else {
                    moastrtaskstago = String.format(new Locale("en"), "%d", intdmoaintdcurrentyear) + String.format(new Locale("en"), "%d", intdmoaintdchosedmonth);
                    count = 42;
                }
                break;
            default:
                count = 1;
                break;
        }

        // One pass for a year or month target; for marked days, one pass per marked cell,
        // rebuilding the key from that cell.
        for (Integer moaintcounter = 0; moaintcounter < count; moaintcounter++) {
            if ((count.equals(1)) || intmoaboochosed[moaintcounter]) {
                if (count.equals(42)) {
                    // The day comes from the cell index, as in cdfmoafuncstatedate; for example,
                    // cell 7 with firstofmonth 1 gives day 13, so the key ends in /13.
                    moastrtaskstago = String.format(new Locale("en"), "%d", intdmoaintdcurrentyear) + "/" + String.format(new Locale("en"), "%d", intdmoaintdchosedmonth) + "/" + String.format(new Locale("en"), "%d", 6 - moaintcounter + (moaintcounter / 7) * 14 - moaintfirstofmonth + 1);
                }
                moastrdonelisttago = moastrtaskstago + "d";
                moastrdetailstago = moastrtaskstago + "de";
                moastrtypetago = moastrtaskstago + "t";
                moastrclocktago = moastrtaskstago + "ck";
                moastralarmtago = moastrtaskstago + "al";
                // A target equal to the shown list is skipped, so rows are not added to the list
                // they came from.
                if (!(moastrtaskstago.equals(moastrtaskstag))) {

                    // makeString with false builds the string from the selected rows only. The
                    // target's existing data stays in front, so the copied rows land at its end.
                    moastrtasks = publicFunctions.makeString(moaaltasks, moainteselected, false);
                    String moa_tmp = loadData(moastrtaskstago, "Tasks");
                    if (!publicFunctions.checkString(moa_tmp)) {
                        moastrtasks = moa_tmp + "\n" + moastrtasks;
                    }

                    saveData(moastrtaskstago, moastrtasks, "Tasks");
                    //TAKES THESE FROM THE DAY LAST TAPPED

                    moastrdetails = publicFunctions.makeString(moaaldetails, moainteselected, false);
                    String moa_tmp1 = loadData(moastrdetailstago, "Tasks");
                    if (!publicFunctions.checkString(moa_tmp1)) {
                        moastrdetails = moa_tmp1 + "\n" + moastrdetails;
                    }

                    saveData(moastrdetailstago, moastrdetails, "Tasks");

                    moastrclock = publicFunctions.makeString(moaalclock, moainteselected, false);
                    moa_tmp1 = loadData(moastrclocktago, "Tasks");
                    if (!publicFunctions.checkString(moa_tmp1)) {
                        moastrclock = moa_tmp1 + "\n" + moastrclock;
                    }

                    saveData(moastrclocktago, moastrclock, "Tasks");

                    moastrtype = publicFunctions.makeString(moaaltype, moainteselected, false);
                    moa_tmp1 = loadData(moastrtypetago, "Tasks");
                    if (!publicFunctions.checkString(moa_tmp1)) {
                        moastrtype = moa_tmp1 + "\n" + moastrtype;
                    }

                    saveData(moastrtypetago, moastrtype, "Tasks");

                    moastralarm = publicFunctions.makeString(moaalalarm, moainteselected, false);
                    moa_tmp1 = loadData(moastralarmtago, "Tasks");
                    if (!publicFunctions.checkString(moa_tmp1)) {
                        moastralarm = moa_tmp1 + "\n" + moastralarm;
                    }

                    saveData(moastralarmtago, moastralarm, "Tasks");

                    //sets the alarms of the moved tasks on each chosen day==============
                    if (count.equals(42)) {
                        // Only single days get alarms; a year or month list has no date to fire
                        // on. The action here uses the stored alarm text as the cancels rebuild it:
                        // an "h" suffix is dropped and a "z" suffix is kept.
                        for (moaintecounter = 0; moaintecounter < moaintecheckeditems; moaintecounter++) {
                            String strhhh = moaalalarm.get(moainteselected.get(moaintecounter));

                            if (strhhh.equals("noneAlarm") || strhhh.equals("noneAlarmh") || strhhh.equals("noneAlarmz")) {
                            } else {
                                Intent intent; //yani alarme mored nazar dare pas intent jadid misazim
                                if (strhhh.contains("h")) {
                                    strhhh = strhhh.substring(0, strhhh.indexOf("h"));
                                    intent = new Intent(this, resultpageActivity.reminderBroadcast.class);
                                } else if (strhhh.contains("z")) {
                                    strhhh = strhhh.substring(0, strhhh.indexOf("z"));
                                    intent = new Intent(this, ghestActivity.reminderBroadcast.class);
                                } else {
                                    intent = new Intent(this, reminderBroadcast.class);
                                }

                                Integer intehh = publicFunctions.givemeHour(strhhh);
                                Integer intemm = publicFunctions.givemeMinute(strhhh + "-");
                                int[] intedategtemp = new int[3];

                                // The alarm date is the cell's day in the chosen month, converted
                                // by getgdate for Calendar as in defmoafuncpositive.
                                intedategtemp = publicFunctions.getgdate(String.format(new Locale("en"), "%d", intdmoaintdcurrentyear), String.format(new Locale("en"), "%d", intdmoaintdchosedmonth), String.format(new Locale("en"), "%d", 6 - moaintcounter + (moaintcounter / 7) * 14 - moaintfirstofmonth + 1));

                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.HOUR_OF_DAY, intehh);
                                calendar.set(Calendar.MINUTE, intemm);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.YEAR, intedategtemp[0]);
                                calendar.set(Calendar.MONTH, intedategtemp[1]);
                                calendar.set(Calendar.DAY_OF_MONTH, intedategtemp[2]);

                                intent.setAction(moaaltasks.get(moainteselected.get(moaintecounter)) + "-" + moastrtaskstago + moaalalarm.get(moainteselected.get(moaintecounter)).replace("h", ""));
                                // The type carries the task text, which the receiver shows in the
                                // notification.
                                intent.setType(moaaltasks.get(moainteselected.get(moaintecounter)));
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                            }
                        }
                    }

                    // Done flags are not copied: each copied row arrives as a, not done.
                    moastrdonelist = loadData(moastrdonelisttago, "Tasks");
                    for (moaintecounter = 0; moaintecounter < moaintecheckeditems; moaintecounter++) {
                        moastrdonelist = moastrdonelist + "\n" + "a";
                    }
                    saveData(moastrdonelisttago, moastrdonelist, "Tasks");

                } else {
                    nochoose = true;
                }
            }
        }

        // With a matched target, the rows stay here, even if other targets already received
        // copies. Otherwise they are removed from the current day's strings and their alarms on
        // this day are cancelled.
        if (nochoose) {
            loadAllData();
        } else {
            makeAllString(true);
            for (moaintecounter = 0; moaintecounter < moaintecheckeditems; moaintecounter++) {
                String strhhh = moaalalarm.get(moainteselected.get(moaintecounter));
                if (strhhh.equals("noneAlarm") || strhhh.equals("noneAlarmh") || strhhh.equals("noneAlarmz")) {
                } else {
                    Intent intent; //yani alarme mored nazar dare pas intent jadid misazim
                    if (strhhh.contains("h")) {
                        strhhh = strhhh.substring(0, strhhh.indexOf("h"));
                        intent = new Intent(this, resultpageActivity.reminderBroadcast.class);
                    } else if (strhhh.contains("z")) {
                        intent = new Intent(this, ghestActivity.reminderBroadcast.class);
                        // For a z alarm, the same one-day and seven-day steps back as in
                        // defmoafuncpositive give the two keys cancelled below.
                        intetemp[0] = Integer.valueOf(moastryear);
                        intetemp[1] = Integer.valueOf(moastrmonth);
                        intetemp[2] = Integer.valueOf(moastrday);
                        intetempmain[0] = intetemp[0];
                        intetempmain[1] = intetemp[1];
                        intetempmain[2] = intetemp[2];
                        intetemp = publicFunctions.preorafterDate(intetemp, true);
                        for (int i = 0; i < 7; i++) {
                            intetempmain = publicFunctions.preorafterDate(intetempmain, true);
                        }
                    } else {
                        intent = new Intent(this, reminderBroadcast.class);
                    }
                    PendingIntent pendingIntent;
                    // strhhh still carries a z suffix, while an h suffix was cut above, matching
                    // how these alarms were keyed.
                    intent.setAction(moaaltasks.get(moainteselected.get(moaintecounter)) + "-" + moastrtaskstag + strhhh);
                    intent.setType(moaaltasks.get(moainteselected.get(moaintecounter)));
                    pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    //this part is for weekly repeat of alarms
                    if (strhhh.contains("z")) {
                        intent.setAction(moaaltasks.get(moainteselected.get(moaintecounter)) + "-" + String.format(Locale.ENGLISH, "%d/%d/%d", intetempmain[0], intetempmain[1], intetempmain[2]) + strhhh);
                        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                        alarmManager.cancel(pendingIntent);
                        intent.setAction(moaaltasks.get(moainteselected.get(moaintecounter)) + "-" + String.format(Locale.ENGLISH, "%d/%d/%d", intetemp[0], intetemp[1], intetemp[2]) + strhhh);
                        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                        alarmManager.cancel(pendingIntent);
                    } else {
                        alarmManager.cancel(pendingIntent);
                    }
                }
            }
        }

        // newChoose never changes the current keys, so this writes the shown day, with or without
        // the moved rows.
        saveAllData();
        remakeAllArrays();

        upDateList();
        backupManager.dataChanged();
        upDateDone();
        Toast.makeText(getApplicationContext(), "موارد انتخاب شده به روزهای منتخب منتقل شد", Toast.LENGTH_SHORT).show();
    }

    //single mode choose date, directly from editor==========
    public void moamtdbuttchoose(View view) {
        // Sets up a one-row selection holding the row open in the detail dialog, so newChoose
        // later moves just that row, then opens the chooser with call state 3.
        moaintecheckeditems = 1;
        moainteselected = new ArrayList<>();
        moainteselected.add(moaintelvchoosed);
        chooseYearFirst chooseyearfirst = new chooseYearFirst();
        Bundle bundle = new Bundle();
        bundle.putInt("chooseCallState", 3);
        chooseyearfirst.setArguments(bundle);
        FragmentTransaction moafteft = getSupportFragmentManager().beginTransaction();
        moafteft.add(chooseyearfirst, "fridchooseyearfirst");
        moafteft.addToBackStack("fridchooseyearfirst");
        moafteft.commit();
    }

    //gives help to hide keyboard====================================
    public static void hideKeyboard(Activity activity) {
        // Hides the soft keyboard for whichever view of the activity has focus.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    //makes UI set to hide keyboard if any other part than edittext is touched==========
    public void setupUI(View view) {
        // Walks the view tree. Every view that is not an EditText hides the keyboard on touch and
        // returns false, so the touch still reaches the view's normal handling. A later
        // setOnTouchListener on the same view replaces this listener.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(MainActivity.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (Integer moainteintzs = 0; moainteintzs < ((ViewGroup) view).getChildCount(); moainteintzs++) {
                View innerView = ((ViewGroup) view).getChildAt(moainteintzs);
                setupUI(innerView);
            }
        }
    }

    //methods needed for using the drawer=========================
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();
        // Builds the identity order 0..n-1 for the two arrange items; the other items ignore it.
        Intent intent;
        Integer count = moaaltasks.size();
        FragmentTransaction moafteft = getSupportFragmentManager().beginTransaction();
        Integer[] x = new Integer[count];
        Integer z = 0;
        while (z < count) {
            x[z] = z;
            z = z + 1;
        }
        switch (id) {
            case R.id.nav_message:
                intent = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(intent);
                break;
            // The clock order is saved first. x is then reset to the identity, because the lists
            // were just reordered and doneArrange reads flags by position. The second pass moves
            // done tasks last and, being stable, keeps the clock order within each group.
            case R.id.nav_clockarrange:
                x = clockArrange(x);
                rearrangeFunc(x);
                z = 0;
                while (z < count) {
                    x[z] = z;
                    z = z + 1;
                }
                x = doneArrange(x);
                rearrangeFunc(x);
                break;
            case R.id.nav_vafaarrange:
                // Type order first, then done rows moved last on a fresh identity order, as for
                // the clock item.
                x = vafaArrange(x);
                rearrangeFunc(x);
                z = 0;
                while (z < count) {
                    x[z] = z;
                    z = z + 1;
                }
                x = doneArrange(x);
                rearrangeFunc(x);
                break;
            case R.id.nav_softguide:
                softguideFragment softguidefragmentone = new softguideFragment();
                // The guide and about fragments are added without a container or a back stack
                // entry.
                moafteft.add(softguidefragmentone, "fridsoftfragment");
                moafteft.commit();
                break;
            case R.id.nav_vafaguide:
                guideFragment guidefragmentone = new guideFragment();
                moafteft.add(guidefragmentone, "fridguidefragment");
                moafteft.commit();
                break;
            case R.id.nav_aboutus:
                aboutusFragment aboutusfragmentone = new aboutusFragment();
                moafteft.add(aboutusfragmentone, "fridaboutusfragment");
                moafteft.commit();
                break;
            case R.id.nav_telegram:
                Uri webpage = Uri.parse("https://t.me/examplechannel");
                intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
                break;
            case R.id.nav_site:
                webpage = Uri.parse("http://mylife-site.example");
                intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes for every item, including ones with no handler.
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    //<editor-fold desc="Load and save methods">
    //load and save methods========================================
    public void loadAllData() {
        // Reads the six strings under the current keys; makeAllTags must already have run for the
        // shown date.
        moastrtasks = loadData(moastrtaskstag, "Tasks");
        moastrdetails = loadData(moastrdetailstag, "Tasks");
        moastrclock = loadData(moastrclocktag, "Tasks");
        moastrtype = loadData(moastrtypetag, "Tasks");
        moastralarm = loadData(moastralarmtag, "Tasks");
        moastrdonelist = loadData(moastrdonelisttag, "Tasks");
    }

    public void saveAllData() {
        // Writes the six strings under the current keys, replacing the shown list entirely.
        saveData(moastrtaskstag, moastrtasks, "Tasks");
        saveData(moastrdetailstag, moastrdetails, "Tasks");
        saveData(moastrclocktag, moastrclock, "Tasks");
        saveData(moastrtypetag, moastrtype, "Tasks");
        saveData(moastralarmtag, moastralarm, "Tasks");
        saveData(moastrdonelisttag, moastrdonelist, "Tasks");
    }

    public void remakeAllArrays() {
        // Splits each string into its list; the six lists come out the same length only if the
        // strings hold the same number of entries.
        moaaltasks = publicFunctions.stringToArray(moastrtasks);
        moaaldetails = publicFunctions.stringToArray(moastrdetails);
        moaalclock = publicFunctions.stringToArray(moastrclock);
        moaaltype = publicFunctions.stringToArray(moastrtype);
        moaalalarm = publicFunctions.stringToArray(moastralarm);
        moaaldonelist = publicFunctions.stringToArray(moastrdonelist);

        //one empty row per task for the done list===============
        moaaldone = new ArrayList<>();
        Integer nz = 0;
        while (nz < moaaltasks.size()) {
            moaaldone.add("");
            nz = nz + 1;
        }
    }

    /**
     * Every per-day value is stored under a key made by joining the year, month and day strings
     * with "/". Task texts use the bare key, and the parallel lists add "de", "ck", "t", "al" and
     * "d". For example, year 2, month 0 and day 15 give "2/0/15" and, for clocks, "2/0/15ck". This
     * must run before loadAllData or saveAllData whenever the date fields change, or they read and
     * write the previous day.
     */
    public void makeAllTags() {
        moastrtaskstag = moastryear + "/" + moastrmonth + "/" + moastrday;
        moastrdetailstag = moastrtaskstag + "de";
        moastrclocktag = moastrtaskstag + "ck";
        moastrtypetag = moastrtaskstag + "t";
        moastralarmtag = moastrtaskstag + "al";
        moastrdonelisttag = moastrtaskstag + "d";
    }

    public void makeAllString(Boolean moachooseboo) {
        // Rebuilds the six strings from the lists with the same selection and flag; with true, it
        // is the call used where the selected rows leave the day.
        moastrtasks = publicFunctions.makeString(moaaltasks, moainteselected, moachooseboo);
        moastrdetails = publicFunctions.makeString(moaaldetails, moainteselected, moachooseboo);
        moastrclock = publicFunctions.makeString(moaalclock, moainteselected, moachooseboo);
        moastrtype = publicFunctions.makeString(moaaltype, moainteselected, moachooseboo);
        moastralarm = publicFunctions.makeString(moaalalarm, moainteselected, moachooseboo);
        moastrdonelist = publicFunctions.makeString(moaaldonelist, moainteselected, moachooseboo);
    }

    public void entryDoneArrange() {
        // Runs on every load, so opening a day moves its done rows last and saves the day in that
        // order, including a backup request.
        Integer[] x = new Integer[moaaltasks.size()];
        Integer z = 0;
        while (z < moaaltasks.size()) {
            x[z] = z;
            z = z + 1;
        }
        x = doneArrange(x);
        rearrangeFunc(x);
    }
    //</editor-fold>

    //method for contact us button=======================
    public void moacontactus(View view) {
        FragmentTransaction moafteft;
        // Adds the contact fragment with a back stack entry, so back removes it.
        contactus contactusfragmentone = new contactus();
        moafteft = getSupportFragmentManager().beginTransaction();
        moafteft.add(contactusfragmentone, "fridcontactusfragment");
        moafteft.addToBackStack("fridcontactusfragment");
        moafteft.commit();
    }

    /**
     * Returning false shows no options menu; the toolbar shows only its custom view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * No options items exist, so none is handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    //service and others============

    public static class reminderBroadcast extends BroadcastReceiver {
        /**
         * Runs when an alarm set with this class goes off. The notification text is the intent
         * type, which holds the task text. Tapping the notification opens MainActivity with action
         * FromAlarm, which shows today's list.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getType();
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_bell)
                            .setContentTitle("یادآوری")
                            .setContentText(type) //the task text is carried in the intent type
                    ;
            Intent activityintent = new Intent(context, MainActivity.class);

            activityintent.setAction("FromAlarm");
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this receiver
            // shares one PendingIntent, and each carries the same FromAlarm action.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    activityintent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            // Add as notification
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            // The current time cut to an int gives each notification its own id in normal use, so
            // a new alarm does not replace an earlier notification.
            manager.notify((int) System.currentTimeMillis(), mBuilder.build());

            try {
                // Plays the default notification sound; a failure here is only logged, and the
                // notification already posted stays.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
            } catch (Exception e) {
                Log.e("one", "two");
            }
        }
    }
}
