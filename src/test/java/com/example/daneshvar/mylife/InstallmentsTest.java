/*
 * Drives the installments screen in Robolectric the way a user reaches and works it: each test
 * starts at the launcher activity, taps its installments entry, then uses the add/edit dialog, the
 * date chooser and the time picker. Results are read from the "GhestV2" and "Tasks" shared
 * preferences, from the list rows, and from the shadow AlarmManager and NotificationManager. All
 * helpers act on the act field, which setUp fills and the delete test replaces after a recreate;
 * shown() idles the main looper first, so fragments posted by a click already exist. A few tests
 * call publicFunctions directly for date and clock conversion.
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
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The installments screen as the start screen opens it: add, task lines and reminders, edit, delete, alarm. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentsTest {
    /**
     * String.format with this locale prints numbers in the locale's digits, matching the text the
     * screen shows; stored keys use Locale.ENGLISH instead.
     */
    private static final Locale FA = new Locale("fa");
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The tests read this as {year, month index 0–11, day of month}: displayed months add 1 to
     * today[1], and month loops wrap after index 11.
     */
    private final int[] today = publicFunctions.getCurrentShdate();
    private ghestActivity act;

    @Before
    public void setUp() throws Exception {
        // Providers are set up before the first activity starts.
        AppHost.createProviders();
        helloActivity hello = AppHost.start(AppHost.launcherIntent());
        hello.findViewById(R.id.astvidghest).performClick();
        // Starts the intent the start screen fired, so act is the screen as reached from there.
        act = AppHost.start(shadowOf(hello).getNextStartedActivity());
    }

    @Test
    public void addWarnsForEachMissingItemThenStoresAndListsPlan() {
        // OK is pressed after each field is filled, so the warnings come in the order title,
        // count, date.
        act.findViewById(R.id.fab).performClick();
        ghestFragment f = shown("ghestFrId");
        f.getDialog().findViewById(R.id.ghfbuttidok).performClick();
        assertEquals(str(R.string.ghfwartitle), ShadowToast.getTextOfLatestToast());
        f.etTitle.setText("Car");
        f.getDialog().findViewById(R.id.ghfbuttidok).performClick();
        assertEquals(str(R.string.ghfwarnum), ShadowToast.getTextOfLatestToast());
        f.etNum.setText("3");
        f.getDialog().findViewById(R.id.ghfbuttidok).performClick();
        assertEquals(str(R.string.ghfwardate), ShadowToast.getTextOfLatestToast());
        // day 30 of Farvardin is refused
        f.startDate.performClick();
        chooseYearFirst c = shown("fridghfrchooseyearfirst");
        // Presses the next-month arrow until the month index reaches a multiple of 12, which is
        // Farvardin: from index 5 that is seven presses into next year; from index 0 it is none.
        for (int i = today[1]; i % 12 != 0; i++) c.getDialog().findViewById(R.id.cdffibidrightmonth).performClick();
        idle();
        GridView grid = c.getDialog().findViewById(R.id.cdffgviddate);
        // Picks the cell whose picture came from dd30 by matching the drawable's source resource.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            if (shadowOf(cell.getDrawable()).getCreatedFromResId() == R.drawable.dd30) grid.performItemClick(cell, i, 0);
        }
        c.getDialog().findViewById(R.id.cdfbuttidok).performClick();
        idle();
        assertEquals(str(R.string.ghftvwarning), ShadowToast.getTextOfLatestToast());
        // After the refusal the start date falls back to the "none" text.
        assertEquals(str(R.string.firstNoneDate), f.startDate.getText().toString());
        pickDate(f, R.id.cdffibidrightyear);
        f.cboneDay.performClick();
        f.getDialog().findViewById(R.id.ghfbuttidok).performClick();
        // An alarm box ticked without a clock is refused, and nothing is written to GhestV2.
        assertEquals(str(R.string.ghfalmissed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs("GhestV2").getAll().size());
        pickClock(f);
        f.getDialog().findViewById(R.id.ghfbuttidok).performClick();
        idle();
        // Expected start: next year, today's month shown 1-based, day 1.
        String start = String.format(FA, "%d / %d / %d", today[0] + 1, today[1] + 1, 1);
        assertEquals("\nCar", prefs("GhestV2").getString("title", ""));
        // Each stored value starts with a newline; the clock is kept unpadded as "9:5".
        assertEquals("\n3|\n" + start + "|\nepty1012129mm|\n1|\n0|\n9:5", ghest("num", "start", "amount", "oneday", "oneweek", "alarm"));
        // A plan starting next year has all 3 payments left and its start as the next date.
        assertRow(0, "Car", String.format(FA, "%d", 3), start, str(R.string.ghfnoamount));
    }

    @Test
    public void planWritesTaskLinePerPaymentAndRemindersForDueDatesNotPassed() {
        // month index 1 day 11 of the year whose month index 11 day 1 gets a payment
        prefs("Tasks").edit().putString(key(today[0] - 1, 1, 11), "\nOther").commit();
        // One year back from today's month: 14 monthly payments run from month today[1] of last
        // year to month today[1]+1 of this year.
        add("Car", "14", "1200", R.id.cdffibidleftyear, true, true);
        // Writing the plan's lines leaves keys it does not hit untouched.
        assertEquals("\nOther", task(key(today[0] - 1, 1, 11)));
        int y = today[0] - 1, m = today[1];
        for (int i = 0; i < 14; i++, m++) {
            // Month index wraps from 11 to 0 and the year steps on.
            if (m > 11) { m = 0; y++; }
            String k = key(y, m, 1);
            assertEquals(k, "\nCar", task(k));
            // The "de" key holds the details label followed by the amount; the "al" key holds the
            // reminder clock followed by z.
            assertEquals(k, "\n" + str(R.string.ghadetails) + String.format(FA, "%d", 1200), task(k + "de"));
            assertEquals(k, "\n9:5z", task(k + "al"));
        }
        // payments of past months get no reminder; this month's day 1 has passed unless today is day 1
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(today[2] == 1 ? 4 : 2, alarms.size());
        // Each reminder intent carries the plan title as its type.
        for (ScheduledAlarm a : alarms) assertEquals("Car", shadowOf(a.operation).getSavedIntent().getType());
    }

    @Test
    public void tapOnRowEditsPlanAndReplacesItsTaskLinesAndReminders() {
        // Three payments next year with only the day-before box give one alarm each.
        add("Car", "3", "", R.id.cdffibidrightyear, true, false);
        assertEquals(3, alarms().size());
        ListView list = act.findViewById(R.id.ghalvidmain);
        // Tapping a row reopens the same dialog filled from storage.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ghestFragment f = shown("ghestFrId");
        String start = String.format(FA, "%d / %d / %d", today[0] + 1, today[1] + 1, 1);
        // An empty amount comes back empty, and the clock is shown through properClockText.
        assertEquals("Car|3|" + start + "||" + publicFunctions.properClockText("9:5"),
                f.etTitle.getText() + "|" + f.etNum.getText() + "|" + f.startDate.getText() + "|" + f.hmuch.getText() + "|" + f.atClock.getText());
        assertTrue(f.cboneDay.isChecked());
        assertFalse(f.cboneWeek.isChecked());
        f.etTitle.setText("Bike");
        f.hmuch.setText("500");
        f.getDialog().findViewById(R.id.ghfbuttidok).performClick();
        idle();
        assertEquals("\nBike", prefs("GhestV2").getString("title", ""));
        for (int i = 0, y = today[0] + 1, m = today[1]; i < 3; i++, m++) {
            if (m > 11) { m = 0; y++; }
            assertEquals("\nBike", task(key(y, m, 1)));
            assertEquals("\n9:5z", task(key(y, m, 1) + "al"));
        }
        // Still 3 after saving, so the old reminders were replaced, not added to.
        assertEquals(3, alarms().size());
        for (ScheduledAlarm a : alarms()) assertEquals("Bike", shadowOf(a.operation).getSavedIntent().getType());
        assertRow(0, "Bike", String.format(FA, "%d", 3), start, String.format(FA, "%d", 500));
    }

    @Test
    public void longPressDeleteAsksThenRemovesPlanLinesAndReminders() {
        // 2 payments × 2 ticked boxes give Car 4 alarms; Bike adds none.
        add("Car", "2", "", R.id.cdffibidrightyear, true, true);
        add("Bike", "2", "", R.id.cdffibidrightyear, false, false);
        assertEquals(4, alarms().size());
        ListView list = act.findViewById(R.id.ghalvidmain);
        View row = list.getChildAt(0);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A long press is built by hand: down, two seconds of looper time so the long-press fires,
        // then up; this puts one row in the checked state.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(1, list.getCheckedItemCount());
        // Finds the delete action by its visible text.
        clickText("حذف");
        // the screen turns while the question is shown
        act = AppHost.recreate(act);
        // The recreated activity has a new list, so it is looked up again; the question dialog is
        // found again by tag.
        list = act.findViewById(R.id.ghalvidmain);
        rusureMessage r = shown("fridrusuremessage");
        ((AlertDialog) r.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(String.format(FA, "%d %s", 1, "مورد پاک شد"), ShadowToast.getTextOfLatestToast());
        // Only Bike is left in GhestV2.
        assertEquals("\nBike|\n2|\n0", ghest("title", "num", "oneday"));
        String k = key(today[0] + 1, today[1], 1);
        // Bike had no amount and no reminder, so its lines show the no-amount text and
        // "noneAlarmz".
        assertEquals("\nBike|\n" + str(R.string.ghadetails) + " " + str(R.string.ghfnoamount) + "|\nnoneAlarmz", task(k) + "|" + task(k + "de") + "|" + task(k + "al"));
        // Car's reminders are cancelled; Bike never had any.
        assertEquals(0, alarms().size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void dayBeforeReminderOfFirstFarvardinFallsOnLastEsfandDay() {
        act.findViewById(R.id.fab).performClick();
        ghestFragment f = shown("ghestFrId");
        f.etTitle.setText("Car");
        f.etNum.setText("2");
        f.startDate.performClick();
        chooseYearFirst c = shown("fridghfrchooseyearfirst");
        // Moves the chooser to year 1440 and month index 11, so the plan pays on 1 Esfand 1440 and
        // 1 Farvardin 1441.
        for (int y = today[0]; y < 1440; y++) c.getDialog().findViewById(R.id.cdffibidrightyear).performClick();
        for (int m = today[1]; m < 11; m++) c.getDialog().findViewById(R.id.cdffibidrightmonth).performClick();
        c.getDialog().findViewById(R.id.cdfbuttidok).performClick();
        idle();
        f.cboneDay.performClick();
        pickClock(f);
        f.getDialog().findViewById(R.id.ghfbuttidok).performClick();
        idle();
        // 1440 is a common year: the day before 1 Farvardin 1441 is 29 Esfand
        List<String> actions = new ArrayList<>();
        for (ScheduledAlarm a : alarms()) actions.add(shadowOf(a.operation).getSavedIntent().getAction());
        // Actions hold the key form (year minus 1395) plus clock: 45/10/30 is the day before 1
        // Esfand 1440, and 45/11/29 the day before 1 Farvardin 1441.
        assertEquals(Arrays.asList("Car-45/10/309:5z", "Car-45/11/299:5z"), actions);
    }

    @Test
    public void firedReminderPostsNotificationThatOpensDailyPlan() throws Exception {
        add("Car", "1", "", R.id.cdffibidrightyear, true, false);
        // Sending the alarm's PendingIntent stands in for the alarm going off.
        alarms().get(0).operation.send();
        idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("یادآوری", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Car", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("FromAlarm", open.getAction());
        // Tapping the notification opens MainActivity with action "FromAlarm".
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void leftPaymentsAndNextDateBeforeDuringAndAfterPlan() {
        // Plain digits here, as these functions are given English-digit dates.
        String future = String.format(Locale.ENGLISH, "%d / %d / %d", today[0] + 1, today[1] + 1, 1);
        String now = String.format(Locale.ENGLISH, "%d / %d / %d", today[0], today[1] + 1, today[2]);
        String yearAgo = String.format(Locale.ENGLISH, "%d / %d / %d", today[0] - 1, today[1] + 1, today[2]);
        ArrayList<String> starts = new ArrayList<>(Arrays.asList(future, now, yearAgo, yearAgo, yearAgo));
        ArrayList<String> nums = new ArrayList<>(Arrays.asList("3", "3", "20", "12", "3"));
        // not started (today counts as not started), running across a year end, last payment today,
        // every payment before today
        assertEquals(Arrays.asList("3", "3", "8", "0", "0"), publicFunctions.calculateLeftPayments(starts, nums));
        assertEquals(Arrays.asList(future, now, now, "تسویه", "تسویه"), publicFunctions.calculateNextDate(starts, nums));
    }

    @Test
    public void planWhollyPastListsPaidOffBesideRunningOne() throws Exception {
        add("Car", "3", "", R.id.cdffibidrightyear, false, false);
        add("Old", "3", "", R.id.cdffibidleftyear, false, false);
        // Starting the activity again rebuilds the list from storage.
        act = AppHost.start(new Intent(app, ghestActivity.class));
        String start = String.format(FA, "%d / %d / %d", today[0] + 1, today[1] + 1, 1);
        assertRow(0, "Car", String.format(FA, "%d", 3), start, str(R.string.ghfnoamount));
        // A plan whose payments all lie in the past shows 0 left and the paid-off text.
        assertRow(1, "Old", String.format(FA, "%d", 0), "تسویه", str(R.string.ghfnoamount));
    }

    @Test
    public void clockTextAndSaveForms() {
        // Minutes below 10 get a leading zero; the "--:--" placeholder passes through both ways.
        assertEquals(String.format(FA, "%d:%d%d", 9, 0, 5), publicFunctions.properClockText("9:5"));
        assertEquals(String.format(FA, "%d:%d", 12, 30), publicFunctions.properClockText("12:30"));
        assertEquals("--:--", publicFunctions.properClockText("--:--"));
        // properClockSave turns the padded locale-digit form back to the unpadded stored form.
        assertEquals("9:5", publicFunctions.properClockSave(String.format(FA, "%d:%d%d", 9, 0, 5)));
        assertEquals("--:--", publicFunctions.properClockSave("--:--"));
    }

    @Test
    public void slashDateParsing() {
        // Months come back 1-based, as written, and locale digits are read too.
        assertArrayEquals(new int[]{1403, 5, 15}, publicFunctions.getYearMonthDayWithSlash("1403 / 5 / 15"));
        assertArrayEquals(new int[]{1403, 12, 29}, publicFunctions.getYearMonthDayWithSlash(String.format(FA, "%d / %d / %d", 1403, 12, 29)));
        // Without a day part the day is 0.
        assertArrayEquals(new int[]{1403, 7, 0}, publicFunctions.getYearMonthDayWithSlash("1403/7"));
    }

    /**
     * Clock is picked only when a box is ticked, because OK refuses a ticked box with no clock; an
     * empty amount is accepted.
     */
    private void add(String title, String num, String amount, int yearArrow, boolean day, boolean week) {
        act.findViewById(R.id.fab).performClick();
        ghestFragment f = shown("ghestFrId");
        f.etTitle.setText(title);
        f.etNum.setText(num);
        f.hmuch.setText(amount);
        pickDate(f, yearArrow);
        if (day) f.cboneDay.performClick();
        if (week) f.cboneWeek.performClick();
        if (day || week) pickClock(f);
        f.getDialog().findViewById(R.id.ghfbuttidok).performClick();
        idle();
    }

    /** Opens the chooser, moves the year one step and takes OK (day 1 of the shown month). */
    private void pickDate(ghestFragment f, int yearArrow) {
        f.startDate.performClick();
        chooseYearFirst c = shown("fridghfrchooseyearfirst");
        c.getDialog().findViewById(yearArrow).performClick();
        c.getDialog().findViewById(R.id.cdfbuttidok).performClick();
        idle();
    }

    private void pickClock(ghestFragment f) {
        f.atClock.performClick();
        // The picker is reached through its fragment tag; 9:05 is stored as "9:5".
        TimePickerDialog d = (TimePickerDialog) ((DialogFragment) shown("sevenTimePicker")).getDialog();
        d.updateTime(9, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertRow(int position, String... texts) {
        // getChildAt counts laid-out children, so position is only valid for rows on screen.
        View row = ((ListView) act.findViewById(R.id.ghalvidmain)).getChildAt(position);
        // Column order checked: title, payments left, next date, amount.
        int[] ids = {R.id.ghitvidtitle, R.id.ghitvidremain, R.id.ghitvidnext, R.id.ghitvidamount};
        for (int i = 0; i < ids.length; i++) assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
    }

    private void clickText(String text) {
        ArrayList<View> found = new ArrayList<>();
        act.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches.
        found.get(0).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T shown(String tag) {
        idle();
        return (T) act.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private String ghest(String... keys) {
        StringBuilder s = new StringBuilder();
        // Joins the stored values with "|"; a missing key counts as an empty string.
        for (String k : keys) s.append(s.length() > 0 ? "|" : "").append(prefs("GhestV2").getString(k, ""));
        return s.toString();
    }

    private String task(String key) {
        return prefs("Tasks").getString(key, "");
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Tasks key: year minus 1395, then month index and day in ASCII digits, e.g. key(1403, 5, 15)
     * gives "8/5/15".
     */
    private static String key(int year, int month, int day) {
        return String.format(Locale.ENGLISH, "%d/%d/%d", year - 1395, month, day);
    }

    private String str(int id) {
        return app.getString(id);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks, dialogs and saves finish before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
