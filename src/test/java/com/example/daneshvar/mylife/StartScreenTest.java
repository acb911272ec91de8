/*
 * Drives helloActivity, the launcher screen, and MainActivity through clicks, the side drawer and
 * dialog fragments. Each check is on the intent an action starts or the dialog it shows. select
 * opens the drawer, lets its slide finish, clicks a row by its title and returns the next started
 * intent; click, shown and clickText serve plain views the same way. Every step idles the main
 * looper, because clicks post their transitions and fragment commits instead of running them at
 * once.
 */
package com.example.daneshvar.mylife;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen's entries, backup, guides, drawer and contact dialog, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test; each test then starts its own activities through AppHost.
        AppHost.createProviders();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        helloActivity a = AppHost.start(AppHost.launcherIntent());
        // The daily entry must pass the FromStart action along. assertStarts also needs each
        // target to resolve, so it must be declared as an activity.
        Intent daily = click(a, R.id.astviddaily);
        assertEquals("FromStart", daily.getAction());
        assertStarts(MainActivity.class, daily);
        assertStarts(ghestActivity.class, click(a, R.id.astvidghest));
        assertStarts(resultsActivity.class, click(a, R.id.astvidrpm));
    }

    @Test
    public void backupEntryAsksForBackupAndGuideCloses() throws Exception {
        helloActivity a = AppHost.start(AppHost.launcherIntent());
        // The manifest must name myBackup as the backup agent, and one click must make exactly one
        // dataChanged request.
        assertEquals(myBackup.class.getName(), a.getApplicationInfo().backupAgentName);
        click(a, R.id.astvidbackup);
        assertEquals(1, shadowOf(new BackupManager(a)).getDataChangedCount());
        // The guide's button dismisses it, and the idle lets the fragment removal finish before
        // its tag is looked up.
        shown(a, "backupguideidfragment").getDialog().findViewById(R.id.asbuttidbackupguide).performClick();
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("backupguideidfragment"));
    }

    @Test
    public void guideEntryOpensBothGuides() throws Exception {
        helloActivity a = AppHost.start(AppHost.launcherIntent());
        click(a, R.id.astvidguide);
        // The chooser's view is kept and clicked again after the first choice, so both guides are
        // reached from the same chooser.
        View chooser = shown(a, "fridchooseguidefragment").getDialog().getWindow().getDecorView();
        chooser.findViewById(R.id.cgfbuttidsoft).performClick();
        idle();
        assertTrue(shown(a, "fridsoftfragment") instanceof softguideFragment);
        chooser.findViewById(R.id.cgfbuttidrpm).performClick();
        idle();
        assertTrue(shown(a, "fridguidefragment") instanceof guideFragment);
    }

    @Test
    public void menuOpensDrawerAtEndAndBackClosesItFirst() throws Exception {
        helloActivity a = AppHost.start(AppHost.launcherIntent());
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The drawer opens at the end side, and back must close it rather than finish the
        // activity.
        a.findViewById(R.id.drawer_button).performClick();
        settle(a);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        a.onBackPressed();
        settle(a);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertFalse(a.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        helloActivity a = AppHost.start(AppHost.launcherIntent());
        assertStarts(MessageActivity.class, select(a, R.id.nav_message));
        Intent site = select(a, R.id.nav_site);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://site.example", site.getDataString());
        Intent telegram = select(a, R.id.nav_telegram);
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/examplechannel", telegram.getDataString());
        // Items that open a guide show a dialog and start nothing, so select returns null here and
        // the result is ignored.
        select(a, R.id.nav_softguide);
        assertTrue(shown(a, "fridsoftfragment") instanceof softguideFragment);
        select(a, R.id.nav_vafaguide);
        assertTrue(shown(a, "fridguidefragment") instanceof guideFragment);
    }

    @Test
    public void aboutUsContactOpensContactDialogAndBarBackFinishes() throws Exception {
        helloActivity hello = AppHost.start(AppHost.launcherIntent());
        MainActivity main = AppHost.start(new Intent(hello, MainActivity.class).setAction("FromStart"));
        // Both screens offer the about-us dialog, and its contact row is found by its visible
        // text.
        for (AppCompatActivity a : new AppCompatActivity[]{hello, main}) {
            select(a, R.id.nav_aboutus);
            View about = shown(a, "fridaboutusfragment").getDialog().getWindow().getDecorView();
            clickText(about, "تماس با ما");
            idle();
            assertTrue(shown(a, "fridcontactusfragment") instanceof contactus);
        }
        // The bar's back button finishes the start screen.
        hello.findViewById(R.id.mainBackButt).performClick();
        assertTrue(hello.isFinishing());
    }

    @Test
    public void widgetOpenGoesOnToDailyPlan() throws Exception {
        // A start with the Open action makes helloActivity pass straight on to MainActivity with
        // the same action.
        helloActivity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), helloActivity.class)
                .setAction("Open"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("Open", next.getAction());
        assertStarts(MainActivity.class, next);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the click started no activity. A returned intent is taken off the queue,
     * so each intent is seen once.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Resolving through the package manager checks that the target is declared, not only
        // named.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
    }

    private static DialogFragment shown(AppCompatActivity a, String tag) {
        // The tag serves as the failure message; if no fragment has that tag, the call fails with
        // a NullPointerException at getDialog instead.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, f.getDialog().isShowing());
        return f;
    }

    /** Opens the drawer with the menu button and clicks the item's row, as a user does. */
    private static Intent select(AppCompatActivity a, int item) {
        a.findViewById(R.id.drawer_button).performClick();
        settle(a);
        NavigationView nav = a.findViewById(R.id.nav_view);
        clickText(nav, nav.getMenu().findItem(item).getTitle().toString());
        settle(a);
        // The row click must also close the drawer before the started intent is read.
        assertFalse(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the drawer's slide: it moves only while frames are drawn. */
    private static void settle(Activity a) {
        View decor = a.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the window must already be laid out with non-zero
        // width and height. Forty steps of 20 ms give 800 ms of looper time, with a draw after
        // each step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** Clicks the clickable view that holds the text. */
    private static boolean clickText(View v, String text) {
        // Searches depth-first, and the first TextView whose whole text equals the given one is
        // the match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View target = v;
            // Text often sits inside a row that takes the clicks, so the search climbs parents
            // until one is clickable.
            while (!target.isClickable()) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Stops at the first click that reports success; a match whose click returns false
                // lets the search go on.
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
