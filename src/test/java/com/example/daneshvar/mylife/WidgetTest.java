/*
 * Plays the launcher for the home-screen widget: addWidget takes the provider and its first layout
 * from the manifest, and click presses the widget's buttons. rows binds the list's
 * RemoteViewsService and reads each row as "clock|task", with a marker for blue text. Tasks come
 * from the "Tasks" preferences, which put fills before the widget or service reads them: task text
 * under a "year/month/day" key and clocks under the same key plus "ck". HostedWidgetManager
 * applies partial updates onto the hosted views, so the select label and the list adapter's intent
 * can be read after each press.
 */
package com.example.daneshvar.mylife;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget, with the test as the launcher that hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HostedWidgetManager.class)
public class WidgetTest {
    /** A host applies a partial update onto the widget's current views, under its AppWidgetHostView. */
    @Implements(AppWidgetManager.class)
    public static class HostedWidgetManager extends ShadowAppWidgetManager {
        /**
         * Each id's current view is reused. A view without a parent is first placed under a new
         * AppWidgetHostView, then the partial RemoteViews is reapplied onto it, so only the views
         * it names change.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                View widget = getViewFor(id);
                if (widget.getParent() == null) {
                    new AppWidgetHostView(RuntimeEnvironment.getApplication()).addView(widget);
                }
                views.reapply(RuntimeEnvironment.getApplication(), widget);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager host;
    private int[] today;

    @Before
    public void setUp() {
        host = shadowOf(AppWidgetManager.getInstance(app));
        // Each update is applied under an AppWidgetHostView, as a launcher does, so the list gets its adapter.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        // today is the current date as year, month, day. The stored keys keep the year with 1395
        // taken off, so year 1403 is keyed as 8.
        today = publicFunctions.getCurrentShdate();
        today[0] -= 1395;
    }

    @Test
    public void addingWidgetShowsTodaysTasks() throws Exception {
        // Tasks and clocks are parallel lists, each opened by a newline. A clock "12:15-12:45"
        // shows as its start time in Persian digits, and noneClock shows as an empty clock.
        put(key(today), "\nT1\nT2", "\n12:15-12:45\nnoneClock-noneClock");
        int id = addWidget();
        assertEquals("امروز", label(id));
        // The list's service intent carries the key of the shown date, which is how the rows
        // follow the select button.
        assertEquals(key(today), adapterIntent(id).getStringExtra("EXTRA_DATE"));
        assertEquals(Arrays.asList("۱۲:۱۵|T1", "|T2"), rows(adapterIntent(id)));
    }

    @Test
    public void selectCyclesTodayTomorrowMonth() throws Exception {
        int[] tomorrow = publicFunctions.preorafterDate(today.clone(), false);
        String month = today[0] + "/" + today[1] + "/";
        put(key(today), "\nT1", "\n08:30-09:00");
        put(key(tomorrow), "\nT2", "\nnoneClock-noneClock");
        // General tasks for the month are stored under day 0 of the month's key.
        put(month + "0", "\nG", "\nnoneClock-noneClock");
        int id = addWidget();

        // Presses of select cycle through today, tomorrow, this month and back to today.
        click(id, R.id.buttidselect);
        assertEquals("فردا", label(id));
        assertEquals(Arrays.asList("|T2"), rows(adapterIntent(id)));

        click(id, R.id.buttidselect);
        assertEquals("این ماه", label(id));
        // The month form lists general tasks, then each day from today on under a blue header;
        // tomorrow is included only when it falls in the same month. A leading zero in the hour is
        // dropped, so "08:30" shows as ۸:۳۰.
        List<String> expected = new ArrayList<>(Arrays.asList("|روز عمومی [blue]", "|G", "|روز " + fa(today[2]) + " [blue]", "۸:۳۰|T1"));
        if (tomorrow[1] == today[1]) {
            expected.addAll(Arrays.asList("|روز " + fa(tomorrow[2]) + " [blue]", "|T2"));
        }
        assertEquals(expected, rows(adapterIntent(id)));

        click(id, R.id.buttidselect);
        assertEquals("امروز", label(id));
        assertEquals(Arrays.asList("۸:۳۰|T1"), rows(adapterIntent(id)));
    }

    @Test
    public void syncShowsTasksAddedSince() throws Exception {
        put(key(today), "\nT1", "\n12:15-12:45");
        int id = addWidget();
        assertEquals(Arrays.asList("۱۲:۱۵|T1"), rows(adapterIntent(id)));
        put(key(today), "\nT1\nT2", "\n12:15-12:45\n09:05-10:00");
        // Tasks stored after the widget was added appear only once the sync press has refreshed
        // the list.
        click(id, R.id.rvfbuttidsync);
        assertEquals(Arrays.asList("۱۲:۱۵|T1", "۹:۰۵|T2"), rows(adapterIntent(id)));
    }

    @Test
    public void openButtonGoesOnToDailyPlan() throws Exception {
        int id = addWidget();
        click(id, R.id.buttidopen);
        // The widget's button starts its activity through the application, so the intent is read
        // from the application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(helloActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Open", open.getAction());
        helloActivity hello = AppHost.start(open);
        Intent daily = shadowOf(hello).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("Open", daily.getAction());
    }

    @Test
    public void factoryRowRules() throws Exception {
        put("9/6/0", "\nG", "\nnoneClock-noneClock");
        put("9/6/28", "\nBefore", "\n10:00-11:00");
        put("9/6/29", "\nA\nB", "\n07:05-08:00\n23:40-23:50");
        put("9/6/30", "\nC", "\nnoneClock-noneClock");
        put("9/7/15", "\nD", "\nnoneClock-noneClock");
        // Month form: general tasks, then each day from D on, each under a blue header; earlier days are left out.
        assertEquals(Arrays.asList("|روز عمومی [blue]", "|G", "|روز ۲۹ [blue]", "۷:۰۵|A", "۲۳:۴۰|B", "|روز ۳۰ [blue]", "|C"),
                rows(factoryIntent("Y9M6D29")));
        // A month with no general tasks gets no general header; a day with nothing stored is an empty list.
        assertEquals(Arrays.asList("|روز ۱۵ [blue]", "|D"), rows(factoryIntent("Y9M7D1")));
        // "Y9M6D29" asks for month 6 from day 29 on, while a plain "9/6/27" asks for that single
        // day.
        assertEquals(Arrays.asList(), rows(factoryIntent("9/6/27")));
    }

    /** As a launcher does: the APPWIDGET_UPDATE receiver and its provider xml give the widget and its first layout. */
    private int addWidget() throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        // Takes the first receiver in the package that answers APPWIDGET_UPDATE as the widget
        // provider.
        ActivityInfo receiver = pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA).get(0).activityInfo;
        XmlResourceParser xml = receiver.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips to the first start tag, the provider element, whose initialLayout attribute gives
        // the first layout; the value is 0 if the attribute is absent.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        // receiver.name is loaded as a class and must extend AppWidgetProvider.
        return host.createWidget(Class.forName(receiver.name).asSubclass(AppWidgetProvider.class), layout);
    }

    private static String key(int[] date) {
        return date[0] + "/" + date[1] + "/" + date[2];
    }

    private static String fa(int n) {
        // Formats with the Persian locale so the digits match the widget's, e.g. 29 becomes ۲۹.
        return String.format(new Locale("fa"), "%d", n);
    }

    private void put(String key, String tasks, String clocks) {
        // apply writes to disk in the background, but later reads in this process see the new
        // values at once.
        app.getSharedPreferences("Tasks", Context.MODE_PRIVATE).edit().putString(key, tasks).putString(key + "ck", clocks).apply();
    }

    private String label(int id) {
        return ((Button) host.getViewFor(id).findViewById(R.id.buttidselect)).getText().toString();
    }

    private void click(int id, int button) {
        host.getViewFor(id).findViewById(button).performClick();
        // The idle lets the click's pending intent and the provider's update run before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent adapterIntent(int id) {
        ListView list = host.getViewFor(id).findViewById(R.id.widlvidtasks);
        // This is the adapter set on the widget's list, present only because the view sits under
        // an AppWidgetHostView.
        return ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
    }

    private Intent factoryIntent(String date) {
        // The date also goes into the data URI, so intents for different dates are not equal;
        // RemoteViewsService keeps one factory per distinct intent.
        return new Intent(app, remoteViewsService.class).setData(Uri.fromParts("content", date, null)).putExtra("EXTRA_DATE", date);
    }

    /** The host binds remoteViewsService with the adapter intent and asks its factory for the rows: "clock|task". */
    private List<String> rows(Intent intent) throws Exception {
        ServiceInfo service = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        // The service must require BIND_REMOTEVIEWS, the permission a launcher holds to bind a
        // list service.
        assertEquals("android.permission.BIND_REMOTEVIEWS", service.permission);
        // Each call sets up a new service, so no factory is shared between calls.
        RemoteViewsService bound = Robolectric.setupService(Class.forName(service.name).asSubclass(RemoteViewsService.class));
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(bound.onBind(intent));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row's RemoteViews is inflated into a throwaway FrameLayout. Task text drawn in
            // blue, as the day headers are, gets "[blue]" appended.
            View row = factory.getViewAt(i).apply(app, new FrameLayout(app));
            TextView task = row.findViewById(R.id.widittvidtask);
            rows.add(((TextView) row.findViewById(R.id.widittvidclock)).getText() + "|" + task.getText()
                    + (task.getCurrentTextColor() == Color.BLUE ? "[blue]" : ""));
        }
        return rows;
    }
}
