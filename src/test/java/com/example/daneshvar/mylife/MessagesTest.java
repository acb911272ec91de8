/*
 * Feeds push payloads straight into myMessagingService, then checks what it leaves behind: three
 * newline-joined strings in the "Messages" preferences, the notification under id 0, and the rows
 * MessageActivity lists from that store. deliver, stored and shown are the shared probes, while
 * openFromDrawer, selectAndDelete and answer drive the screens as a user would. The main looper is
 * idled after each step so that posted work and dialogs settle. Deliveries come before the
 * activity that lists them is started.
 */
package com.example.daneshvar.mylife;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Pushed messages: delivered to the service, stored, notified, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Application app;

    /**
     * Runs before each test. app is the Robolectric application whose preferences and notification
     * manager the helpers below read.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.createProviders();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startUsesManifestInitialisedFirebase() throws Exception {
        // Starting the daily screen with the FromStart action must not finish it, and the default
        // FirebaseApp must carry the ids from the string resources.
        MainActivity activity = AppHost.start(new Intent(app, MainActivity.class).setAction("FromStart"));
        assertFalse(activity.isFinishing());
        FirebaseOptions options = FirebaseApp.getInstance().getOptions();
        assertEquals(app.getString(R.string.google_app_id), options.getApplicationId());
        assertEquals(app.getString(R.string.gcm_defaultSenderId), options.getGcmSenderId());
        assertEquals(app.getString(R.string.project_id), options.getProjectId());
        assertNotNull(FirebaseMessaging.getInstance());
    }

    /**
     * Reads data as alternating keys and values, so it needs an even count; deliver() with no
     * arguments sends a message with no data. Each call sets up a fresh service and hands it the
     * message directly.
     */
    private void deliver(String... data) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("x@gcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            builder.addData(data[i], data[i + 1]);
        }
        Robolectric.setupService(myMessagingService.class).onMessageReceived(builder.build());
    }

    /**
     * Returns null when the key was never written, which is how the drop test tells that nothing
     * was stored.
     */
    private String stored(String key) {
        return app.getSharedPreferences("Messages", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Notifications are read under id 0, where a later message replaces an earlier one, so this
     * gives the newest; it is null when none was posted.
     */
    private Notification shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void messageIsStoredAndNotified() {
        // A title of only a space shows as an empty notification title, and the AllTitlesV3 check
        // below shows it stored as the no-title placeholder.
        deliver("NewMessage", "m1", "NewTitle", " ");
        assertEquals("", shadowOf(shown()).getContentTitle().toString());
        deliver("NewMessage", "m2", "NewTitle", "t2", "NewLink", "l2");
        // Each new message goes in front and each entry ends in a newline, so m1 then m2 gives
        // "m2\nm1\n". A missing title or link is stored as a fixed placeholder, which keeps all
        // three strings at the same entry count.
        assertEquals("m2\nm1\n", stored("AllMessagesV3"));
        assertEquals("t2\nnoTitle1012129mm\n", stored("AllTitlesV3"));
        assertEquals("l2\nnoLink1012129mm\n", stored("AllLinksV3"));
        assertEquals("t2", shadowOf(shown()).getContentTitle().toString());
        assertEquals("m2", shadowOf(shown()).getContentText().toString());
    }

    @Test
    public void emptyMessagesAreDropped() {
        // Three payloads are dropped: no data at all, a title with no message, and a message of
        // only spaces and a newline.
        deliver();
        deliver("NewTitle", "t");
        deliver("NewMessage", " \n ", "NewTitle", "t");
        assertNull(stored("AllMessagesV3"));
        assertNull(stored("AllTitlesV3"));
        assertNull(stored("AllLinksV3"));
        assertNull(shown());
    }

    @Test
    public void notificationTapOpensMessages() throws Exception {
        deliver("NewMessage", "m1");
        // Opens the notification's PendingIntent as the system would; MainActivity must then pass
        // on to the message list.
        Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
        Activity main = AppHost.start(tap);
        assertEquals(MainActivity.class, main.getClass());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * getNextStartedActivity takes the drawer's intent off the queue, so a second call would not
     * see it.
     */
    private MessageActivity openFromDrawer(Activity activity) throws Exception {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_message, 0);
        return AppHost.start(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a fresh row with nothing to recycle. Placeholders show as empty text, so a message
     * with neither title nor link reads "|m1|".
     */
    private String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.mrtvidtitle)).getText() + "|"
                + ((TextView) row.findViewById(R.id.mrtvidmessage)).getText() + "|"
                + ((TextView) row.findViewById(R.id.mrtvidlink)).getText();
    }

    @Test
    public void messagesAreListedNewestFirst() throws Exception {
        // Newlines inside a message or title appear as spaces in its row, so "t\n0" lists as "t
        // 0".
        deliver("NewMessage", "m0\nmore", "NewTitle", "t\n0");
        deliver("NewMessage", "m1");
        deliver("NewMessage", "m2", "NewTitle", "t2", "NewLink", "l2");
        ListView list = openFromDrawer(AppHost.start(AppHost.launcherIntent())).findViewById(R.id.amlvidmessages);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("t2|m2|l2", row(list, 0));
        assertEquals("|m1|", row(list, 1));
        assertEquals("t 0|m0 more|", row(list, 2));
    }

    @Test
    public void emptyStoreShowsEmptyList() throws Exception {
        MessageActivity activity = openFromDrawer(
                AppHost.start(new Intent(app, MainActivity.class).setAction("FromStart")));
        ListView list = activity.findViewById(R.id.amlvidmessages);
        assertEquals(0, list.getCount());
    }

    /**
     * The three deliveries list as m3, m2, m1 at positions 0, 1, 2. Positions index list children,
     * which match adapter positions because the list starts at the top. positions must not be
     * empty.
     */
    private MessageActivity selectAndDelete(int... positions) throws Exception {
        deliver("NewMessage", "m1");
        deliver("NewMessage", "m2");
        deliver("NewMessage", "m3", "NewTitle", "t3");
        MessageActivity activity = AppHost.start(new Intent(app, MessageActivity.class));
        ListView list = activity.findViewById(R.id.amlvidmessages);
        View first = list.getChildAt(positions[0]);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent. Idling for twice the long-press timeout lets the list's long
        // press fire on the first position, and the item clicks that follow add the other
        // positions to the selection.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getWidth() / 2f,
                first.getTop() + first.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        for (int i = 1; i < positions.length; i++) {
            list.performItemClick(list.getChildAt(positions[i]), positions[i], positions[i]);
        }
        activity.findViewById(R.id.mmdelete).performClick();
        // The idle lets the delete's confirmation dialog fragment be shown.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void answer(MessageActivity activity, int button) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fridrusuremessage");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedDeleteRemovesSelected() throws Exception {
        // the screen turns while the question is shown
        MessageActivity activity = AppHost.recreate(selectAndDelete(0, 2));
        // The answer goes to the recreated screen, so the selection of positions 0 and 2 (m3 and
        // m1) must survive recreation for those two to be removed.
        answer(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("۲ مورد پاک شد", ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.amlvidmessages);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("|m2|", row(list, 0));
        // After a delete, each entry in the store is preceded by a newline instead of followed by
        // one, so the remaining entry reads "\nm2" rather than "m2\n".
        assertEquals("\nm2", stored("AllMessagesV3"));
        assertEquals("\nnoTitle1012129mm", stored("AllTitlesV3"));
        assertEquals("\nnoLink1012129mm", stored("AllLinksV3"));
    }

    @Test
    public void cancelledDeleteKeepsAll() throws Exception {
        MessageActivity activity = selectAndDelete(1);
        answer(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, ((ListView) activity.findViewById(R.id.amlvidmessages)).getAdapter().getCount());
        assertEquals("m3\nm2\nm1\n", stored("AllMessagesV3"));
    }
}
