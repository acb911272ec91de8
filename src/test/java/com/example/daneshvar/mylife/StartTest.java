package com.example.daneshvar.mylife;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app starts as the launcher and the start screen start it, each screen with its views. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppHost.createProviders();
    }

    @Test
    public void launcherOpensStartScreen() throws Exception {
        helloActivity activity = AppHost.start(AppHost.launcherIntent());
        for (int id : new int[]{R.id.astviddaily, R.id.astvidghest, R.id.astvidrpm, R.id.astvidbackup, R.id.astvidguide}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void dailyPlanOpensOnThisYear() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("FromStart");
        MainActivity activity = AppHost.start(intent);
        Button date = activity.findViewById(R.id.moabuttiddate);
        int[] today = publicFunctions.getCurrentShdate();
        assertEquals(String.format(new Locale("fa"), "%d / -- / --", today[0]), date.getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.moatvidday)).getText().toString());
    }
}
