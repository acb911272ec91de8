/*
 * Drives the goals screens under Robolectric the way a user does. The launcher opens
 * helloActivity, which opens resultsActivity, which opens a slot's resultpageActivity. From there
 * a list row opens listitemFragment, and its buttons open dayspickFragment, chooseFour and
 * fourTimePicker, each found by fragment tag. Names are read from and written to the "Results"
 * preferences. Saving a complete row writes lines into "Tasks" for each matching day and schedules
 * one alarm per day. The helpers idle the main looper after each click because dialogs and
 * fragment commits run as posted tasks. The last tests call the publicFunctions date-tag helpers
 * directly.
 */
package com.example.daneshvar.mylife;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goals: the six slots of resultsActivity and each slot's resultpageActivity. */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Creates the providers before any activity starts.
        AppHost.createProviders();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private resultsActivity openGoals() throws Exception {
        helloActivity hello = AppHost.start(AppHost.launcherIntent());
        hello.findViewById(R.id.astvidrpm).performClick();
        return AppHost.start(shadowOf(hello).getNextStartedActivity());
    }

    private resultpageActivity openSlot(int n) throws Exception {
        resultsActivity results = openGoals();
        // Each slot button carries its slot number as a String tag, so it is found through the
        // decor view.
        results.getWindow().getDecorView().findViewWithTag(String.valueOf(n)).performClick();
        return AppHost.start(shadowOf(results).getNextStartedActivity());
    }

    private static DialogFragment dialog(resultpageActivity page, String tag) {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View view(resultpageActivity page, String tag, int id) {
        return dialog(page, tag).getDialog().findViewById(id);
    }

    private static void click(resultpageActivity page, String tag, int id) {
        view(page, tag, id).performClick();
        idle();
    }

    private static void tapRow(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, 0);
        idle();
    }

    private static String buttonText(resultpageActivity page, int id) {
        // Reads a button's text inside the open row dialog.
        return ((Button) view(page, "listitemFragment", id)).getText().toString();
    }

    /** Taps a date button, steps the chooser a month on if asked, taps the day's cell and OK. */
    private static void pickDate(resultpageActivity page, int button, boolean nextMonth, int day) throws Exception {
        click(page, "listitemFragment", button);
        if (nextMonth) {
            // When the current month is the last one, the next month lies in the following year,
            // so the year arrow is clicked as well.
            click(page, "chooseFour", R.id.cdffibidrightmonth);
            if (publicFunctions.getCurrentShdate()[1] == 11) {
                click(page, "chooseFour", R.id.cdffibidrightyear);
            }
        }
        GridView grid = (GridView) view(page, "chooseFour", R.id.cdffgviddate);
        // Day cells show images rather than text. The wanted image's resource id is looked up by
        // name through reflection and compared with each cell's drawable.
        int image = R.drawable.class.getField("dd" + day).getInt(null);
        for (int p = 0; p < grid.getChildCount(); p++) {
            ImageView cell = (ImageView) grid.getChildAt(p);
            if (shadowOf(cell.getDrawable()).getCreatedFromResId() == image) {
                grid.performItemClick(cell, p, 0);
            }
        }
        idle();
        click(page, "chooseFour", R.id.cdfbuttidok);
    }

    private static void pickTime(resultpageActivity page, int button, int hour, int minute) {
        click(page, "listitemFragment", button);
        // The picker is shown under tag "fourTimePicker". Its positive button hands the time back
        // to the row dialog.
        TimePickerDialog picker = (TimePickerDialog) dialog(page, "fourTimePicker").getDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickDays(resultpageActivity page, int... rows) {
        // Opens the days dialog, taps each given row, then presses OK. With no rows it is opened
        // and closed at once.
        click(page, "listitemFragment", R.id.libuttiddays);
        ListView list = (ListView) view(page, "dayspickFragment", R.id.dplvidmain);
        for (int row : rows) {
            tapRow(list, row);
        }
        click(page, "dayspickFragment", R.id.dpbuttidok);
    }

    private static void typeTitle(resultpageActivity page, String title) {
        ((EditText) view(page, "listitemFragment", R.id.lietidtitle)).setText(title);
    }

    private static void assertToast(int string) {
        // Compares the newest toast with a string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(string), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slotsShowSavedNamesAndOpenTheirPage() throws Exception {
        // Slot 2 has both names, slot 3 only a result and slot 4 only an eager name. Slot 1 has
        // neither.
        prefs("Results").edit().putString("result2", "A").putString("eager2", "B")
                .putString("result3", "C").putString("eager4", "E").commit();
        resultsActivity results = openGoals();
        // An empty slot shows its default label, and a filled one shows result and eager joined by
        // a blank line. A missing half shows three spaces.
        assertEquals("نتیجه ۱", ((Button) results.findViewById(R.id.rabuttid1)).getText().toString());
        assertEquals("A\n\nB", ((Button) results.findViewById(R.id.rabuttid2)).getText().toString());
        assertEquals("C\n\n   ", ((Button) results.findViewById(R.id.rabuttid3)).getText().toString());
        assertEquals("   \n\nE", ((Button) results.findViewById(R.id.rabuttid4)).getText().toString());

        results.findViewById(R.id.rabuttid2).performClick();
        Intent started = shadowOf(results).getNextStartedActivity();
        // The slot number travels as the "buttStr" extra, and the page title is raresults[n - 1].
        assertEquals("2", started.getStringExtra("buttStr"));
        resultpageActivity page = AppHost.start(started);
        assertEquals(page.getResources().getStringArray(R.array.raresults)[1],
                ((TextView) page.findViewById(R.id.artvidtitle)).getText().toString());
        assertEquals("A", ((Button) page.findViewById(R.id.rpbuttidresult)).getText().toString());
        assertEquals("B", ((Button) page.findViewById(R.id.rpbuttideager)).getText().toString());
    }

    private static void enterName(resultpageActivity page, int button, String name) {
        page.findViewById(button).performClick();
        idle();
        String tag = page.findViewById(button).getTag().toString();
        // The name dialog uses the button's tag as its fragment tag and shows that tag as its
        // heading.
        assertEquals(tag, ((TextView) view(page, tag, R.id.rptvidresult)).getText().toString());
        ((EditText) view(page, tag, R.id.rpetidresult)).setText(name);
        click(page, tag, R.id.rpbuttidyes);
    }

    @Test
    public void resultAndEagerNamesAreStoredAndShown() throws Exception {
        helloActivity hello = AppHost.start(AppHost.launcherIntent());
        hello.findViewById(R.id.astvidrpm).performClick();
        // The controller is kept so the goals screen can be stopped now and restarted later. The
        // test checks that the restarted screen shows the names saved meanwhile.
        ActivityController<resultsActivity> goals = Robolectric.buildActivity(resultsActivity.class, shadowOf(hello).getNextStartedActivity()).setup();
        goals.get().findViewById(R.id.rabuttid4).performClick();
        resultpageActivity page = AppHost.start(shadowOf(goals.get()).getNextStartedActivity());
        goals.pause().stop();
        Button result = page.findViewById(R.id.rpbuttidresult);
        Button eager = page.findViewById(R.id.rpbuttideager);
        enterName(page, R.id.rpbuttidresult, "Win");
        enterName(page, R.id.rpbuttideager, "Keen");
        assertEquals("Win", result.getText().toString());
        assertEquals("Keen", eager.getText().toString());
        assertEquals("Win", prefs("Results").getString("result4", null));
        assertEquals("Keen", prefs("Results").getString("eager4", null));
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
        goals.restart().start().resume();
        assertEquals("Win\n\nKeen", ((Button) goals.get().findViewById(R.id.rabuttid4)).getText().toString());

        // A blank name resets the page button to its default text, and a fresh goals screen shows
        // three spaces for it.
        enterName(page, R.id.rpbuttidresult, " ");
        assertEquals(page.getString(R.string.rpbuttnaresult), result.getText().toString());
        assertEquals("   \n\nKeen", ((Button) openGoals().findViewById(R.id.rabuttid4)).getText().toString());
    }

    @Test
    public void listRowDialogRefusesIncompleteRows() throws Exception {
        // The stored list has one entry, so row 1 shows the second default item from rpaListItems
        // in gray.
        prefs("Results").edit().putString("list1", "\nRun").commit();
        resultpageActivity page = openSlot(1);
        ListView list = page.findViewById(R.id.rplvidmain);
        TextView row0 = (TextView) list.getChildAt(0);
        TextView row1 = (TextView) list.getChildAt(1);
        assertEquals("Run", row0.getText().toString());
        assertEquals(page.getResources().getStringArray(R.array.rpaListItems)[1], row1.getText().toString());
        assertEquals(Color.GRAY, row1.getCurrentTextColor());

        // OK refuses in order: first a missing title, then missing days.
        tapRow(list, 1);
        click(page, "listitemFragment", R.id.libuttidok);
        assertToast(R.string.lietnatitle);
        typeTitle(page, "Read");
        click(page, "listitemFragment", R.id.libuttidok);
        assertToast(R.string.lidaysnotpicked);

        // Rows 0 and 3 together count as every day, shown by the dpeveryday toast. OK then refuses
        // for missing dates.
        pickDays(page, 0, 3);
        assertToast(R.string.dpeveryday);
        assertEquals("هر روز", buttonText(page, R.id.libuttiddays));
        click(page, "listitemFragment", R.id.libuttidok);
        assertToast(R.string.lidatesentered);
        // An empty pick resets the days button to firstNoneDays, and OK again refuses for missing
        // days.
        pickDays(page);
        assertEquals(page.getString(R.string.firstNoneDays), buttonText(page, R.id.libuttiddays));
        click(page, "listitemFragment", R.id.libuttidok);
        assertToast(R.string.lidaysnotpicked);
        // a long press on a day acts as a tap
        click(page, "listitemFragment", R.id.libuttiddays);
        ListView days = (ListView) view(page, "dayspickFragment", R.id.dplvidmain);
        View day = days.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // The finger is held two seconds past the long-press timeout. The UP event's eventTime t +
        // 2000 matches the advanced clock.
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, day.getWidth() / 2f, day.getTop() + day.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, day.getWidth() / 2f, day.getTop() + day.getHeight() / 2f, 0));
        idle();
        click(page, "dayspickFragment", R.id.dpbuttidok);
        // Dialog row 1 stands for moastrarrdaysw[0].
        assertEquals("هر " + publicFunctions.moastrarrdaysw[0] + ", ", buttonText(page, R.id.libuttiddays));

        int[] today = publicFunctions.getCurrentShdate();
        pickDate(page, R.id.libuttidfromdate, false, 20);
        // A from date of the 20th and a to date of the 10th are out of order, so OK refuses with
        // lidatesnotinrow.
        pickDate(page, R.id.libuttidtodate, false, 10);
        assertEquals(String.format(new Locale("fa"), "%d / %d / %d", today[0], today[1] + 1, 20),
                buttonText(page, R.id.libuttidfromdate));
        pickTime(page, R.id.libuttidfromclock, 9, 5);
        pickTime(page, R.id.libuttidtoclock, 10, 30);
        assertEquals("۹:۰۵", buttonText(page, R.id.libuttidfromclock));
        assertEquals("۱۰:۳۰", buttonText(page, R.id.libuttidtoclock));
        click(page, "listitemFragment", R.id.libuttidok);
        assertToast(R.string.lidatesnotinrow);

        // Nothing was saved: no row keys in "Results", no "Tasks" entries, and the row text is
        // unchanged.
        assertFalse(prefs("Results").contains("fromDate11"));
        assertTrue(prefs("Tasks").getAll().isEmpty());
        assertEquals("Run", row0.getText().toString());
    }

    /**
     * Returns the current date in offset form, one month on. Month 11 of year 8 becomes month 0 of
     * year 9, and the day is left unchanged.
     */
    private static int[] nextMonth() {
        int[] d = publicFunctions.getCurrentShdate();
        d[0] -= 1395;
        if (++d[1] == 12) {
            d[0]++;
            d[1] = 0;
        }
        return d;
    }

    /**
     * Collects the action of every scheduled alarm, in the order ShadowAlarmManager lists them.
     */
    private ArrayList<String> alarmActions() {
        ArrayList<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    /** Checks the "Tasks" lines of days 1..14 of next month: weekday's days hold title. */
    private void assertDays(String weekday, String title, String alarmLine, ArrayList<String> actions) {
        int[] m = nextMonth();
        int found = 0;
        // Days 1 to 14 contain each weekday exactly twice, so exactly two days must hold the task.
        for (int d = 1; d <= 14; d++) {
            String key = String.format(Locale.ENGLISH, "%d/%d/%d", m[0], m[1], d);
            if (publicFunctions.dayofWeek(d, m[1], m[0]).equals(weekday)) {
                found++;
                assertEquals("\n" + title, prefs("Tasks").getString(key, null));
                // The stored alarm line gets an "h" suffix, while the alarm action uses the plain
                // time.
                assertEquals("\n" + alarmLine + "h", prefs("Tasks").getString(key + "al", null));
                assertTrue(actions.contains(title + "-" + key + alarmLine));
            } else {
                assertEquals("", prefs("Tasks").getString(key, ""));
            }
        }
        assertEquals(2, found);
        // Exactly two alarms in all, so saving a row again must have removed the alarms of its
        // earlier save.
        assertEquals(2, actions.size());
    }

    @Test
    public void savedRowWritesTaskLinesAndAlarmsAndResavingReplacesThem() throws Exception {
        resultpageActivity page = openSlot(1);
        ListView list = page.findViewById(R.id.rplvidmain);
        tapRow(list, 0);
        typeTitle(page, "Swim");
        pickDays(page, 1);
        // From the 1st to the 14th of next month, so every matched day lies ahead of today.
        pickDate(page, R.id.libuttidfromdate, true, 1);
        pickDate(page, R.id.libuttidtodate, true, 14);
        click(page, "listitemFragment", R.id.licbidalarm);
        pickTime(page, R.id.libuttidalarm, 7, 30);
        click(page, "listitemFragment", R.id.libuttidok);
        assertEquals("Swim", ((TextView) list.getChildAt(0)).getText().toString());
        assertDays(publicFunctions.moastrarrdaysw[0], "Swim", "7:30", alarmActions());

        tapRow(list, 0);
        typeTitle(page, "Run");
        // Only the title and day change; the dates and the 7:30 alarm are kept. assertDays shows
        // the Swim lines and alarms were replaced, not added to.
        pickDays(page, 2);
        click(page, "listitemFragment", R.id.libuttidok);
        assertDays(publicFunctions.moastrarrdaysw[1], "Run", "7:30", alarmActions());
    }

    @Test
    public void reminderPostsNotificationThatOpensDailyPlan() throws Exception {
        app.sendBroadcast(new Intent(app, resultpageActivity.reminderBroadcast.class)
                .setAction("Swim-5317:30").setType("Swim"));
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("یادآوری", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Swim", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping opens an activity, MainActivity with "FromAlarm", which lands on today.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals("FromAlarm", tap.getAction());
        MainActivity daily = AppHost.start(tap);
        int[] today = publicFunctions.getCurrentShdate();
        // getCurrentShdate is not offset here, so the full year is formatted directly.
        assertEquals(String.format(new Locale("fa"), "%d / %d / %d", today[0], today[1] + 1, today[2]),
                ((Button) daily.findViewById(R.id.moabuttiddate)).getText().toString());
    }

    private static ArrayList<Integer> days(Integer... d) {
        return new ArrayList<>(Arrays.asList(d));
    }

    @Test
    public void makeBetweenDatesTags() {
        // 1 Farvardin 1403 (year 8) was a Wednesday.
        assertEquals("\nY8M0D4\nY8M0D11\nY8M0D3\nY8M0D10", publicFunctions.makeBetweenDatesTags("8/0/1", "8/0/14", days(1, 7)));
        // Tags are "Y<y>M<m>D<d>", each prefixed by "\n". All dates of the first picked code come
        // before those of the next. Code 1 falls on the 4th and 11th here, and code 7 on the 3rd
        // and 10th.
        assertEquals("\nY8M0D25\nY8M1D1\nY8M1D8", publicFunctions.makeBetweenDatesTags("8/0/25", "8/1/10", days(1)));
        // Code 0 yields every day in the range, across a 31-day month end and across a 30-day
        // month end.
        assertEquals("\nY8M5D30\nY8M5D31\nY8M6D1", publicFunctions.makeBetweenDatesTags("8/5/30", "8/6/1", days(0, 3)));
        assertEquals("\nY8M6D29\nY8M6D30\nY8M7D1", publicFunctions.makeBetweenDatesTags("8/6/29", "8/7/1", days(0)));
        // A from date after the to date yields an empty string.
        assertEquals("", publicFunctions.makeBetweenDatesTags("8/0/5", "8/0/4", days(0)));
        // from a Saturday, Monday picked first and then Saturday
        assertEquals("\nY8M0D6\nY8M0D13\nY8M0D4\nY8M0D11", publicFunctions.makeBetweenDatesTags("8/0/4", "8/0/14", days(3, 1)));
    }

    @Test
    public void compareDates() {
        // Returns 0 when either side is blank, 1 when the first date is later, and 2 when it is
        // earlier or equal. Spaces around the slashes are accepted.
        assertEquals(0, publicFunctions.compareDates("", "8/0/1"));
        assertEquals(0, publicFunctions.compareDates("8/0/1", " "));
        assertEquals(1, publicFunctions.compareDates("8/1/5", "8/1/3"));
        assertEquals(1, publicFunctions.compareDates("9/0/1", "8/11/29"));
        assertEquals(1, publicFunctions.compareDates("8/2/1", "8/1/30"));
        assertEquals(2, publicFunctions.compareDates("8/1/5", "8/1/5"));
        assertEquals(2, publicFunctions.compareDates("8/11/29", "9/0/1"));
        assertEquals(2, publicFunctions.compareDates("8 / 1 / 5", "8 / 2 / 1"));
    }

    @Test
    public void findFirstChandshanbe() {
        // Returns the first date on or after the given one whose weekday has the given code. From
        // 8/0/1, code 5 is that same day, code 1 is the 4th and code 4 is the 7th.
        assertEquals("[8, 0, 1]", Arrays.toString(publicFunctions.findFirstChandshanbe(new int[]{8, 0, 1}, 5)));
        assertEquals("[8, 0, 4]", Arrays.toString(publicFunctions.findFirstChandshanbe(new int[]{8, 0, 1}, 1)));
        assertEquals("[8, 0, 7]", Arrays.toString(publicFunctions.findFirstChandshanbe(new int[]{8, 0, 1}, 4)));
        // The search crosses into the next month when needed: 8/0/30 with code 1 gives 8/1/1.
        assertEquals("[8, 1, 1]", Arrays.toString(publicFunctions.findFirstChandshanbe(new int[]{8, 0, 30}, 1)));
    }

    @Test
    public void getTagWithoutYMD() {
        // Strips the Y, M and D markers, giving the slash form used in compareDates and the day
        // keys.
        assertEquals("8/0/4", publicFunctions.getTagWithoutYMD("Y8M0D4"));
        assertEquals("12/11/30", publicFunctions.getTagWithoutYMD("Y12M11D30"));
    }
}
