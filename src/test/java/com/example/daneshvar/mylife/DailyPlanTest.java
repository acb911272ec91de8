/*
 * Drives MainActivity, the daily plan, under Robolectric through its real views, dialogs, touch
 * events and action mode. It checks both what the lists show and the newline-joined columns the
 * activity keeps in the "Tasks" preferences. Each test first seeds rows with store() or starts
 * empty, then opens the activity with an action that picks the opening view. It reaches rows
 * through the list adapters and finds dialogs by fragment tag after running the main looper.
 * Alarms are read back from ShadowAlarmManager, and setUp must create the providers before any
 * activity starts. The last test calls the activity's sort methods directly on hand-set lists.
 */
package com.example.daneshvar.mylife;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily plan screen, driven through its views and dialogs as the user drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DailyPlanTest.CopiedIntentPendingIntent.class)
public class DailyPlanTest {
    /** As on Android, a PendingIntent keeps a copy of its intent; later setAction calls do not change it. */
    @Implements(PendingIntent.class)
    public static class CopiedIntentPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int code, Intent intent, int flags) {
            // The intent is copied before delegating, so a later setAction on the caller's Intent
            // leaves the saved one alone; onlyAlarm and the other alarm checks then read the
            // action that was actually scheduled.
            return ShadowPendingIntent.getBroadcast(context, code, new Intent(intent), flags);
        }
    }

    /**
     * The four columns after the task text, each at its default: clock "noneClock-noneClock", type
     * "typenone", alarm "noneAlarm" and done "a". Appending this to a name gives a full store()
     * row, e.g. "A" + N.
     */
    private static final String N = ",noneClock-noneClock,typenone,noneAlarm,a";
    /**
     * With a Persian locale, String.format writes its digits the way the activity's date button
     * shows them, so text comparisons match.
     */
    private static final Locale FA = new Locale("fa");
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Today as {year - 1395, 0-based month, day}, the form the preference keys use; for example, a
     * year of 1403 is held here as 8.
     */
    private int[] today;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is started, as the providers must already exist when the app's
        // code first runs.
        AppHost.createProviders();
        today = publicFunctions.getCurrentShdate();
        // Only the year is shifted; month and day stay as getCurrentShdate returns them.
        today[0] -= 1395;
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due. idle(0) runs only
     * what is already due, such as posted fragment commits.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The action chooses the opening view: "FromAlarm" opens on today, while "FromStart" opens on
     * the whole year (see opensOnThisYearOrOnTodayFromAlarm).
     */
    private MainActivity open(String action) throws Exception {
        return AppHost.start(new Intent(app, MainActivity.class).setAction(action));
    }

    /**
     * The key is "year/month/day" with ASCII digits from the English locale. {8, 0, 20} gives
     * "8/0/20". The year-only view uses month 12 and day 0, e.g. "8/12/0".
     */
    private static String key(int[] d) {
        return String.format(Locale.ENGLISH, "%d/%d/%d", d[0], d[1], d[2]);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Tasks", Context.MODE_PRIVATE);
    }

    /** Stores rows "task,clock,type,alarm,done" under a day key as the app stores them. */
    private static void store(String key, String... rows) {
        // The column key suffixes in row order: "" holds the task text, then "ck" clock, "t" type,
        // "al" alarm and "d" done. Each column is one string in which every row is prefixed by
        // "\n", so rows A and B give "\nA\nB".
        String[] suffix = {"", "ck", "t", "al", "d"};
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < 5; i++) {
            String s = "";
            // The split makes each row take exactly five comma-separated fields, so a task name
            // must not contain a comma.
            for (String r : rows) s += "\n" + r.split(",")[i];
            e.putString(key + suffix[i], s);
        }
        // Writes the "de" details column with one placeholder entry per row: new String(new
        // char[n]) is n NUL characters, each of which is replaced. A single commit writes all the
        // puts of this editor synchronously, so an activity opened next reads them.
        e.putString(key + "de", new String(new char[rows.length]).replace("\0", "\nepty1012129mm")).commit();
    }

    private static ListView list(MainActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading an on-screen child. It therefore
     * reflects the adapter's current data even for rows that are not laid out.
     */
    private static View row(MainActivity a, int listId, int i) {
        ListView lv = list(a, listId);
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Reads the task-text view of every row of the tasks list, in adapter order.
     */
    private static List<String> rows(MainActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(a, R.id.moalvidtasks).getAdapter().getCount(); i++) {
            out.add(((TextView) row(a, R.id.moalvidtasks, i).findViewById(R.id.trtvidtask)).getText().toString());
        }
        return out;
    }

    /**
     * The done state lives in a second list, moalviddone, whose row views are CheckedTextViews
     * kept in step with the tasks list.
     */
    private static boolean checked(MainActivity a, int i) {
        return ((CheckedTextView) row(a, R.id.moalviddone, i)).isChecked();
    }

    /** A finger on row pos, held for hold ms (a long press when long enough). */
    private static void touch(MainActivity a, int listId, int pos, long hold) {
        // Running pending tasks first makes sure the list is laid out, so its children and their
        // bounds exist.
        idle(0);
        ListView lv = list(a, listId);
        // Maps the adapter position to a child index. The row must be on screen, or r is null.
        View r = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        float x = lv.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the finger while the clock advances lets the long-press callback fire when hold
        // is long enough. The tests use 50 ms for a tap and 1000 ms for a long press.
        idle(hold);
        // The UP event reuses the DOWN event's downTime, so the list sees one gesture.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click or long-click work posted after UP run before the caller asserts.
        idle(500);
    }

    /**
     * Fills the new-task field and clicks the first child of its parent, the button that saves the
     * entry. This is one of the two ways addsTaskWithSaveButtonOrDoneKey adds a task.
     */
    private static void type(MainActivity a, String text) {
        EditText et = a.findViewById(R.id.moaetidnewtask);
        et.setText(text);
        ((ViewGroup) et.getParent()).getChildAt(0).performClick();
    }

    /**
     * Idles first because a DialogFragment's show() commits asynchronously, so the tag is only
     * found after the looper runs.
     */
    private static DialogFragment shown(MainActivity a, String tag) {
        idle(0);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static <T extends View> T in(DialogFragment f, int id) {
        return f.getDialog().findViewById(id);
    }

    private static void click(DialogFragment f, int id) {
        in(f, id).performClick();
        idle(0);
    }

    /**
     * The button opens a TimePickerDialog under tag "fridtimefragment". Setting the time and
     * pressing its positive button hands the time back to the editor, which the caller then
     * checks.
     */
    private static void pickTime(MainActivity a, DialogFragment editor, int button, int h, int m) {
        click(editor, button);
        TimePickerDialog d = (TimePickerDialog) shown(a, "fridtimefragment").getDialog();
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** Picks an item of the action mode's bar (shown or in its overflow). */
    private static void modeItem(View v, int id) {
        // Only an ActionMenuView inside an ActionBarContextView belongs to the action mode's bar,
        // not to the toolbar. performIdentifierAction reaches items that are shown as well as
        // those in the overflow.
        if (v instanceof ActionMenuView && v.getParent() instanceof ActionBarContextView) {
            ((ActionMenuView) v).getMenu().performIdentifierAction(id, 0);
        }
        // Walks the whole view tree from the decor view, because the bar's position in the tree is
        // not fixed.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            modeItem(((ViewGroup) v).getChildAt(i), id);
        }
        idle(0);
    }

    private static ShadowAlarmManager alarms(MainActivity a) {
        return shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
    }

    /** The one alarm set, at the given time; its intent. */
    private static Intent onlyAlarm(MainActivity a, Calendar when) {
        // Exactly one alarm may be scheduled.
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms(a).getScheduledAlarms();
        assertEquals(1, all.size());
        // The comparison is in whole seconds because Calendar.getInstance keeps the current
        // milliseconds, which set() does not clear.
        assertEquals(when.getTimeInMillis() / 1000, all.get(0).triggerAtTime / 1000);
        return shadowOf(all.get(0).operation).getSavedIntent();
    }

    private PendingIntent reminder(Class<?> receiver, String task, String action) {
        // Builds the same PendingIntent shape the app schedules: action task + "-" + dayKey +
        // alarm, type task, request code 0. AlarmManager matches intents by filterEquals, so the
        // app's own cancel of an alarm with the same action, type and receiver also removes these.
        return PendingIntent.getBroadcast(app, 0, new Intent(app, receiver).setAction(task + "-" + action).setType(task), 0);
    }

    /**
     * Formats a date as the activity's date button shows it: full year, 1-based month and Persian
     * digits.
     */
    private static String date(int[] d) {
        return String.format(FA, "%d / %d / %d", d[0] + 1395, d[1] + 1, d[2]);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnThisYearOrOnTodayFromAlarm() throws Exception {
        // The user's path: the launcher opens helloActivity, and its daily button starts
        // MainActivity on the whole year.
        helloActivity hello = AppHost.start(AppHost.launcherIntent());
        hello.findViewById(R.id.astviddaily).performClick();
        MainActivity a = AppHost.start(shadowOf(hello).getNextStartedActivity());
        assertEquals(String.format(FA, "%d / -- / --", today[0] + 1395), text(a, R.id.moabuttiddate));

        // helloActivity started with action "Open" forwards to the same year view.
        helloActivity widget = AppHost.start(new Intent(app, helloActivity.class).setAction("Open"));
        a = AppHost.start(shadowOf(widget).getNextStartedActivity());
        assertEquals(String.format(FA, "%d / -- / --", today[0] + 1395), text(a, R.id.moabuttiddate));

        // "FromAlarm" opens on today instead and lists the rows stored under today's key.
        store(key(today), "today's" + N);
        a = open("FromAlarm");
        assertEquals(date(today), text(a, R.id.moabuttiddate));
        assertEquals(Arrays.asList("today's"), rows(a));
    }

    @Test
    public void addsTaskWithSaveButtonOrDoneKey() throws Exception {
        // A row stored on a single day must not show in the year view that "FromStart" opens.
        store(key(new int[]{today[0], 1, 20}), "on month 1 day 20" + N);
        MainActivity a = open("FromStart");
        String year = today[0] + "/12/0";
        type(a, "first");
        assertEquals(Arrays.asList("first"), rows(a));
        assertFalse(checked(a, 0));
        EditText et = a.findViewById(R.id.moaetidnewtask);
        // The Done key path: focus must be on the field and 6 is EditorInfo.IME_ACTION_DONE.
        shadowOf(a).setCurrentFocus(et);
        et.setText("second");
        et.onEditorAction(6);
        assertEquals(Arrays.asList("first", "second"), rows(a));
        // Each added task writes every column at its default, the same values that N and store()
        // write.
        assertEquals("\nfirst\nsecond", prefs().getString(year, null));
        assertEquals("\nepty1012129mm\nepty1012129mm", prefs().getString(year + "de", null));
        assertEquals("\nnoneClock-noneClock\nnoneClock-noneClock", prefs().getString(year + "ck", null));
        assertEquals("\ntypenone\ntypenone", prefs().getString(year + "t", null));
        assertEquals("\nnoneAlarm\nnoneAlarm", prefs().getString(year + "al", null));
        assertEquals("\na\na", prefs().getString(year + "d", null));

        // Blank input only shows a toast; nothing is added to the list or to the stored column.
        type(a, "  ");
        assertEquals("بایستی کار جدید وارد شده باشد", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(a).size());
        assertEquals("\nfirst\nsecond", prefs().getString(year, null));
    }

    @Test
    public void movesBetweenDaysAndThroughTheChooser() throws Exception {
        MainActivity a = open("FromStart");
        // Yesterday once, then tomorrow twice, ends one day after today. preorafterDate steps back
        // with true and forward with false, and today is cloned so that the field keeps its value
        // whatever the method does with the array it is given.
        a.findViewById(R.id.moabuttidtoday).performClick();
        assertEquals(date(today), text(a, R.id.moabuttiddate));
        assertEquals(publicFunctions.dayofWeek(today[2], today[1], today[0]), text(a, R.id.moatvidday));
        a.findViewById(R.id.moabuttidyesterday).performClick();
        assertEquals(date(publicFunctions.preorafterDate(today.clone(), true)), text(a, R.id.moabuttiddate));
        a.findViewById(R.id.moabuttidtomorrow).performClick();
        a.findViewById(R.id.moabuttidtomorrow).performClick();
        int[] next = publicFunctions.preorafterDate(today.clone(), false);
        assertEquals(date(next), text(a, R.id.moabuttiddate));
        assertEquals(publicFunctions.dayofWeek(next[2], next[1], next[0]), text(a, R.id.moatvidday));

        int[] tenth = {today[0], today[1], 10};
        store(key(tenth), "on the tenth" + N);
        a.findViewById(R.id.moabuttiddate).performClick();
        chooseYearFirst c = (chooseYearFirst) shown(a, "fridchooseyearfirstone");
        GridView grid = in(c, R.id.cdffgviddate);
        // findToday gives the grid position of the given day in the chooser's month grid.
        int pos = c.findToday(10);
        grid.performItemClick(grid.getChildAt(pos), pos, 0);
        click(c, R.id.cdfbuttidok);
        assertEquals(date(tenth), text(a, R.id.moabuttiddate));
        assertEquals(publicFunctions.dayofWeek(10, today[1], today[0]), text(a, R.id.moatvidday));
        assertEquals(Arrays.asList("on the tenth"), rows(a));

        a.findViewById(R.id.moabuttiddate).performClick();
        c = (chooseYearFirst) shown(a, "fridchooseyearfirstone");
        // Clicking the day box in the chooser, then OK, switches to the month view: the day shows
        // "--" and the weekday is blank.
        click(c, R.id.cdffcbidday);
        click(c, R.id.cdfbuttidok);
        assertEquals(String.format(FA, "%d / %d / --", today[0] + 1395, today[1] + 1), text(a, R.id.moabuttiddate));
        assertEquals("", text(a, R.id.moatvidday));

        a.findViewById(R.id.moabuttiddate).performClick();
        c = (chooseYearFirst) shown(a, "fridchooseyearfirstone");
        // Clicking the month box, then OK, switches to the year view.
        click(c, R.id.cdffcbidmonth);
        click(c, R.id.cdfbuttidok);
        assertEquals(String.format(FA, "%d / -- / --", today[0] + 1395), text(a, R.id.moabuttiddate));
    }

    @Test
    public void editsTaskThroughTheEditor() throws Exception {
        String day = key(today);
        store(day, "task" + N);
        MainActivity a = open("FromAlarm");
        // A short tap on a task opens the editor dialog under tag "zzz".
        touch(a, R.id.moalvidtasks, 0, 50);
        DialogFragment editor = shown(a, "zzz");
        ((EditText) in(editor, R.id.defetidtask)).setText("renamed");
        ((EditText) in(editor, R.id.defetiddetails)).setText("details");
        // defcbidce sets the type to "ce", which the row shows as a Green background and which is
        // stored in the "t" column.
        click(editor, R.id.defcbidce);
        pickTime(a, editor, R.id.defbuttidsclock, 8, 5);
        click(editor, R.id.defcbidalarm);
        pickTime(a, editor, R.id.defbuttidalarm, 9, 30);
        click(editor, R.id.defbuttidok);

        assertEquals(Arrays.asList("renamed"), rows(a));
        View r = row(a, R.id.moalvidtasks, 0);
        assertEquals(ContextCompat.getColor(a, R.color.Green), ((ColorDrawable) r.getBackground()).getColor());
        // Only the start clock is set, so the row shows it with an empty end after the dash. The
        // stored clock is "8:5-noneClock", where minutes are not zero-padded.
        assertEquals("۸:۰۵-", ((TextView) r.findViewById(R.id.trtvidclock)).getText().toString());
        assertEquals("\ndetails", prefs().getString(day + "de", null));
        assertEquals("\nce", prefs().getString(day + "t", null));
        assertEquals("\n8:5-noneClock", prefs().getString(day + "ck", null));
        assertEquals("\n9:30", prefs().getString(day + "al", null));
        // getgdate turns the offset Persian day into a Gregorian {year, 0-based month, day}, which
        // is the form Calendar.set takes, giving the alarm's expected time.
        int[] g = publicFunctions.getgdate("" + today[0], "" + today[1], "" + today[2]);
        Calendar when = Calendar.getInstance();
        when.set(g[0], g[1], g[2], 9, 30, 0);
        Intent fired = onlyAlarm(a, when);
        // The scheduled action is name-dayKey-alarm, e.g. "renamed-8/3/14" + "9:30", sent to
        // MainActivity.reminderBroadcast.
        assertEquals("renamed-" + day + "9:30", fired.getAction());
        assertEquals(MainActivity.reminderBroadcast.class.getName(), fired.getComponent().getClassName());

        // Saving again without changes keeps a single alarm with the same action.
        touch(a, R.id.moalvidtasks, 0, 50);
        click(shown(a, "zzz"), R.id.defbuttidok);
        assertEquals("renamed-" + day + "9:30", onlyAlarm(a, when).getAction());

        // Renaming replaces the alarm, so the action carries the new name and there is still only
        // one alarm.
        touch(a, R.id.moalvidtasks, 0, 50);
        editor = shown(a, "zzz");
        ((EditText) in(editor, R.id.defetidtask)).setText("again");
        click(editor, R.id.defbuttidok);
        assertEquals("again-" + day + "9:30", onlyAlarm(a, when).getAction());

        // Unchecking the alarm box resets the alarm column to "noneAlarm" and leaves no alarm
        // scheduled.
        touch(a, R.id.moalvidtasks, 0, 50);
        editor = shown(a, "zzz");
        ((EditText) in(editor, R.id.defetidtask)).setText("renamed");
        click(editor, R.id.defcbidalarm);
        click(editor, R.id.defbuttidok);
        assertEquals(Arrays.asList("renamed"), rows(a));
        assertEquals("\nnoneAlarm", prefs().getString(day + "al", null));
        assertTrue(alarms(a).getScheduledAlarms().isEmpty());

        touch(a, R.id.moalvidtasks, 0, 50);
        editor = shown(a, "zzz");
        ((EditText) in(editor, R.id.defetidtask)).setText(" ");
        // The editor's own chooser has tag "fridchooseyearfirst". Clicking its month box moves the
        // target to the whole year, and the choose button shows that year.
        click(editor, R.id.defbuttchoose);
        chooseYearFirst c = (chooseYearFirst) shown(a, "fridchooseyearfirst");
        click(c, R.id.cdffcbidmonth);
        click(c, R.id.cdfbuttidok);
        assertEquals("در سال " + String.format(FA, "%d", today[0] + 1395), ((Button) in(editor, R.id.defbuttchoose)).getText().toString());
        click(editor, R.id.defbuttidok);
        // With a blank name the OK shows a toast. The day's list is then empty, and the year view
        // opened next holds the task under its previous name.
        assertTrue(ShadowToast.showedToast("فیلد کار نمیتواند خالی باشد"));
        assertTrue(rows(a).isEmpty());

        a = open("FromStart");
        assertEquals(Arrays.asList("renamed"), rows(a));
        touch(a, R.id.moalvidtasks, 0, 50);
        editor = shown(a, "zzz");
        ShadowToast.reset();
        // In the year view, clicking the alarm box leaves it unchecked and shows a toast.
        click(editor, R.id.defcbidalarm);
        assertFalse(((CheckBox) in(editor, R.id.defcbidalarm)).isChecked());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void doneCheckTogglesAndNextLoadPutsDoneLast() throws Exception {
        String day = key(today);
        store(day, "A" + N, "B" + N);
        MainActivity a = open("FromAlarm");
        // Taps on the done list toggle the check and rewrite the "d" column. "b" marks a done row,
        // as "\nb\na" shows after row A is checked.
        touch(a, R.id.moalviddone, 0, 50);
        assertTrue(checked(a, 0));
        assertEquals("\nb\na", prefs().getString(day + "d", null));
        touch(a, R.id.moalviddone, 0, 50);
        assertFalse(checked(a, 0));
        touch(a, R.id.moalviddone, 0, 50);
        // Toggling does not reorder the rows. Reloading the day with the today button sorts done
        // rows last, so A moves to index 1.
        assertEquals(Arrays.asList("A", "B"), rows(a));
        a.findViewById(R.id.moabuttidtoday).performClick();
        assertEquals(Arrays.asList("B", "A"), rows(a));
        assertTrue(checked(a, 1));
        assertFalse(checked(a, 0));
    }

    @Test
    public void actionModeMarksDeletesMovesAndRearranges() throws Exception {
        String day = key(today);
        String yesterday = key(publicFunctions.preorafterDate(today.clone(), true));
        int[] week = today.clone();
        for (int i = 0; i < 7; i++) week = publicFunctions.preorafterDate(week, true);
        // B has alarm "9:30" and C has "9:30z". Below, B's alarm is pre-scheduled as the day
        // screen would schedule it, and C's alarms as ghestActivity's receiver would schedule
        // them, on yesterday and on the day a week back.
        store(day, "A" + N, "B,noneClock-noneClock,typenone,9:30,a", "C,noneClock-noneClock,typenone,9:30z,a", "D" + N);
        MainActivity a = open("FromAlarm");
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, 1L, reminder(MainActivity.reminderBroadcast.class, "B", day + "9:30"));
        am.set(AlarmManager.RTC_WAKEUP, 2L, reminder(ghestActivity.reminderBroadcast.class, "C", yesterday + "9:30z"));
        am.set(AlarmManager.RTC_WAKEUP, 3L, reminder(ghestActivity.reminderBroadcast.class, "C", key(week) + "9:30z"));

        // A long press starts the action mode with A selected; a tap on row 2 adds C. Marking them
        // done moves both after the undone rows, giving B, D, A, C.
        touch(a, R.id.moalvidtasks, 0, 1000);
        touch(a, R.id.moalvidtasks, 2, 50);
        modeItem(a.getWindow().getDecorView(), R.id.moaitiddone);
        assertEquals(Arrays.asList("B", "D", "A", "C"), rows(a));
        assertEquals("\na\na\nb\nb", prefs().getString(day + "d", null));

        // Deleting B after confirming the "fridrusure" dialog also cancels B's alarm, so only C's
        // two remain.
        touch(a, R.id.moalvidtasks, 0, 1000);
        modeItem(a.getWindow().getDecorView(), R.id.moaitiddelete);
        ((AlertDialog) shown(a, "fridrusure").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Arrays.asList("D", "A", "C"), rows(a));
        assertEquals(2, alarms(a).getScheduledAlarms().size());

        // Moving C to the whole year through the "yyy" chooser writes C and its alarm column under
        // the year key "y/12/0". It also cancels both of C's alarms.
        touch(a, R.id.moalvidtasks, 2, 1000);
        modeItem(a.getWindow().getDecorView(), R.id.moaitidday);
        chooseYearFirst c = (chooseYearFirst) shown(a, "yyy");
        click(c, R.id.cdffcbidmonth);
        click(c, R.id.cdfbuttidok);
        assertEquals(Arrays.asList("D", "A"), rows(a));
        assertEquals("\nC", prefs().getString(today[0] + "/12/0", null));
        assertEquals("\n9:30z", prefs().getString(today[0] + "/12/0al", null));
        assertTrue(alarms(a).getScheduledAlarms().isEmpty());

        touch(a, R.id.moalvidtasks, 1, 1000);
        modeItem(a.getWindow().getDecorView(), R.id.moaitidrearrange);
        // The rearrange dialog "xxx" lists the day's slots. Tapping slot 0 moves the selected row
        // A to the front, both in the list and in the stored order.
        DialogFragment re = shown(a, "xxx");
        ListView slots = in(re, R.id.reflvidtasks);
        slots.performItemClick(slots.getChildAt(0), 0, 0);
        idle(0);
        assertEquals(Arrays.asList("A", "D"), rows(a));
        assertEquals("\nA\nD", prefs().getString(day, null));
    }

    /** In the chooser shown under tag, picks day 1 of this month (day 2 on the 1st) and OK. */
    private void pickOtherDay(MainActivity a, String tag) {
        chooseYearFirst c = (chooseYearFirst) shown(a, tag);
        GridView grid = in(c, R.id.cdffgviddate);
        // Picks day 1, or day 2 when today is the 1st, so the chosen day always differs from
        // today.
        int pos = c.findToday(today[2] == 1 ? 2 : 1);
        grid.performItemClick(grid.getChildAt(pos), pos, 0);
        click(c, R.id.cdfbuttidok);
    }

    @Test
    public void goalTaskMovedToAChosenDayLosesItsReminderWhenDeletedThere() throws Exception {
        // A task whose alarm ends in "h" is moved off today; its one alarm stays scheduled.
        store(key(today), "H,noneClock-noneClock,typenone,9:30h,a");
        MainActivity a = open("FromAlarm");
        touch(a, R.id.moalvidtasks, 0, 1000);
        modeItem(a.getWindow().getDecorView(), R.id.moaitidday);
        pickOtherDay(a, "yyy");
        assertTrue(rows(a).isEmpty());
        assertEquals(1, alarms(a).getScheduledAlarms().size());
        // The day it was moved to is opened through the date chooser, where the task is deleted.
        // That removes its alarm as well.
        a.findViewById(R.id.moabuttiddate).performClick();
        pickOtherDay(a, "fridchooseyearfirstone");
        assertEquals(Arrays.asList("H"), rows(a));
        touch(a, R.id.moalvidtasks, 0, 1000);
        modeItem(a.getWindow().getDecorView(), R.id.moaitiddelete);
        ((AlertDialog) shown(a, "fridrusure").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(rows(a).isEmpty());
        assertTrue(alarms(a).getScheduledAlarms().isEmpty());
    }

    @Test
    public void drawerSortsAndOpensPagesAndLinks() throws Exception {
        String day = key(today);
        // Clocks A 10:0, C 8:30 and D 9:0, with B untimed. Types A be, B alef, C de and D ce. Only
        // C is done ("b").
        store(day, "A,10:0-noneClock,be,noneAlarm,a", "B,noneClock-noneClock,alef,noneAlarm,a",
                "C,8:30-noneClock,de,noneAlarm,b", "D,9:0-noneClock,ce,noneAlarm,a");
        MainActivity a = open("FromAlarm");
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        NavigationView nav = a.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_clockarrange, R.id.nav_vafaarrange, R.id.nav_message, R.id.nav_softguide,
                R.id.nav_vafaguide, R.id.nav_aboutus, R.id.nav_telegram, R.id.nav_site};
        List<Object> seen = new ArrayList<>();
        for (int id : items) {
            // The drawer is reopened without animation before each item, because picking an item
            // may close it.
            drawer.openDrawer(Gravity.END, false);
            nav.getMenu().performIdentifierAction(id, 0);
            idle(0);
            // The two sort items are recorded as the resulting rows. Every other item is recorded
            // as the next started activity, which is null for the items that only show a fragment.
            seen.add(id == R.id.nav_clockarrange || id == R.id.nav_vafaarrange ? rows(a) : shadowOf(a).getNextStartedActivity());
        }
        // Clock sort with done rows last: D 9:0, A 10:0, then untimed B, then done C, even though
        // C's 8:30 is earliest.
        assertEquals(Arrays.asList("D", "A", "B", "C"), seen.get(0));
        // Type sort puts alef before ce before be before de, which matches the order
        // clockTypeAndDoneOrders checks.
        assertEquals(Arrays.asList("B", "D", "A", "C"), seen.get(1));
        assertEquals(MessageActivity.class.getName(), ((Intent) seen.get(2)).getComponent().getClassName());
        for (String tag : new String[]{"fridsoftfragment", "fridguidefragment", "fridaboutusfragment"}) {
            assertNotNull(a.getSupportFragmentManager().findFragmentByTag(tag));
        }
        // The last two items open ACTION_VIEW intents with fixed data.
        assertEquals(Intent.ACTION_VIEW, ((Intent) seen.get(6)).getAction());
        assertEquals(Uri.parse("https://t.me/examplechannel"), ((Intent) seen.get(6)).getData());
        assertEquals(Uri.parse("http://mylife-site.example"), ((Intent) seen.get(7)).getData());
    }

    @Test
    public void reminderPostsNotificationThatOpensToday() throws Exception {
        // The receiver reads the task from the intent type and takes the action as
        // name-dayKey-alarm, the same shape the editor schedules.
        app.sendBroadcast(new Intent(app, MainActivity.reminderBroadcast.class).setAction("pay-" + key(today) + "9:30").setType("pay"));
        idle(0);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("یادآوری", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification text is the task name taken from the type.
        assertEquals("pay", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // Tapping the notification opens MainActivity with "FromAlarm", which lands on today.
        assertEquals("FromAlarm", tap.getAction());
        MainActivity a = AppHost.start(tap);
        assertEquals(date(today), text(a, R.id.moabuttiddate));
    }

    private static ArrayList<String> of(String... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    /**
     * Returns 0..n-1, the identity order the sort methods are given to rearrange.
     */
    private static Integer[] ids(int n) {
        Integer[] x = new Integer[n];
        for (int i = 0; i < n; i++) x[i] = i;
        return x;
    }

    @Test
    public void clockTypeAndDoneOrders() throws Exception {
        MainActivity a = open("FromStart");
        // 8:5 (index 3 and 4) sorts before 8:30, so minutes are compared as numbers. Index 3 comes
        // before 4, then come 10:0, the row with only an end clock, and last the row with no
        // clock.
        a.moaalclock = of("10:0-noneClock", "noneClock-9:0", "8:30-noneClock", "8:5-noneClock", "8:5-9:0", "noneClock-noneClock");
        assertArrayEquals(new Integer[]{3, 4, 2, 0, 1, 5}, a.clockArrange(ids(6)));
        a.moaaltype = of("typenone", "de", "alef", "be", "ce", "alef", "de");
        // The result is alef, alef, ce, be, de, de and then typenone. Equal types keep their index
        // order.
        assertArrayEquals(new Integer[]{2, 5, 4, 3, 1, 6, 0}, a.vafaArrange(ids(7)));
        a.moaaldonelist = of("b", "a", "b", "a");
        // Undone "a" rows come before done "b" rows, and each group keeps its index order; when
        // every row is done the order is unchanged.
        assertArrayEquals(new Integer[]{1, 3, 0, 2}, a.doneArrange(ids(4)));
        a.moaaldonelist = of("b", "b");
        assertArrayEquals(new Integer[]{0, 1}, a.doneArrange(ids(2)));
    }
}
