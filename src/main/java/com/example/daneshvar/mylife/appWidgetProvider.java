/*
 * Home-screen widget provider that shows a task list for a Persian-calendar date and lets a button
 * cycle which date key the list loads. For each widget, onUpdate converts today's Gregorian date
 * with shdate and formats a key chosen by the two static flags. It hands that key to
 * remoteViewsService as EXTRA_DATE in the list adapter intent, then wires the select, sync and
 * open buttons. The select and sync buttons broadcast back to this class, where onReceive rebuilds
 * the key, advances the flags on SELECT, and sends the new adapter to every instance of the
 * widget.
 */
package com.example.daneshvar.mylife;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class appWidgetProvider extends AppWidgetProvider {
    /**
     * Together with buttSeltwo this picks the key the list shows: (true,true) today as
     * year/month/day, (true,false) the date returned by publicFunctions.preorafterDate(...,
     * false), and (false,false) today in the Y..M..D.. form. The fields are static, so every
     * receiver object in the process shares the choice, and it goes back to (true,true) when the
     * process starts again.
     */
    private static Boolean buttSelboo = true;
    /**
     * Initialised from buttSelboo, which is set first, so it also starts true; the cycle in
     * onReceive never produces (false,true).
     */
    private static Boolean buttSeltwo = buttSelboo;
    /**
     * Working {year, month, day}; after shdate it holds the Persian year minus 1395, a zero-based
     * month and the day.
     */
    Integer[] intedate = new Integer[3];
    Intent syncIntent;
    Intent selectIntent;
    String dateStr;
    /**
     * Gregorian month lengths by zero-based month; shdate sets February to 28 or 29 on each call
     * before summing.
     */
    public Integer[] integmonthdays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Persian month lengths, index 0 being the first month; shdate sets the last entry to 29 or 30
     * on each call from its leap test.
     */
    public Integer[] inteshmonthdays = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    /**
     * Scratch copy handed to publicFunctions.preorafterDate; the result is copied back into
     * intedate.
     */
    public int[] tomdate = new int[3];
    @Override
    public void onUpdate(Context mContext, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets its own RemoteViews and its own adapter intent.
        for(Integer i=0; i<appWidgetIds.length; i++) {
            // Added to the widget id in the adapter intent's data URI. Intents that differ only in
            // extras compare equal, so the new URI keeps this intent and its EXTRA_DATE distinct
            // from one bound earlier.
            Integer randomSeed = new Random().nextInt();
            RemoteViews rViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout);
            Calendar calendar = Calendar.getInstance();
            intedate[0] = calendar.get(Calendar.YEAR);
            intedate[1] = calendar.get(Calendar.MONTH);
            intedate[2] = calendar.get(Calendar.DAY_OF_MONTH);
            // shdate returns a new array, e.g. 21 March 2017, passed as {2017, 2, 21}, becomes
            // {1396, 0, 1}.
            intedate = shdate(intedate);
            // Year is kept as an offset, so 1396 becomes 1 and the key for that day reads "1/0/1".
            intedate[0] -= 1395;
            if (buttSelboo&&buttSeltwo){
                dateStr = String.format(new Locale("en"), "%d/%d/%d", intedate[0], intedate[1], intedate[2]);
            }else if (buttSelboo&&!buttSeltwo){
                tomdate[0] = intedate[0]; tomdate[1] = intedate[1]; tomdate[2] = intedate[2];
                // The shifted result is copied back so intedate and dateStr hold the same day.
                tomdate = publicFunctions.preorafterDate(tomdate, false);
                intedate[0] = tomdate[0]; intedate[1] = tomdate[1]; intedate[2] = tomdate[2];
                dateStr = String.format(new Locale("en"), "%d/%d/%d", intedate[0], intedate[1], intedate[2]);
            }else{
                // Same numbers in tagged form, e.g. Y1M0D1 for the first day of the first month of
                // 1396.
                dateStr = String.format(new Locale("en"), "Y%dM%dD%d", intedate[0], intedate[1], intedate[2]);
            }
            syncIntent = new Intent(mContext, remoteViewsService.class);
            syncIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetIds[i] + randomSeed), null));
            syncIntent.putExtra("EXTRA_DATE", dateStr);
            rViews.setRemoteAdapter(appWidgetIds[i], R.id.widlvidtasks, syncIntent);
            selectIntent = new Intent(mContext, appWidgetProvider.class);
            selectIntent.setAction("SELECT");
            selectIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Request code 0 with the same action and component gives one PendingIntent per action
            // for all widgets; FLAG_UPDATE_CURRENT overwrites its extras with the id from the
            // latest loop pass.
            rViews.setOnClickPendingIntent(R.id.buttidselect, PendingIntent.getBroadcast(mContext, 0, selectIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent syncTasksIntent = new Intent(mContext, appWidgetProvider.class);
            syncTasksIntent.setAction("SYNC_TASKS");
            syncTasksIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            rViews.setOnClickPendingIntent(R.id.rvfbuttidsync, PendingIntent.getBroadcast(mContext, 0, syncTasksIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent pushIntent = new Intent(mContext, helloActivity.class);
            pushIntent.setAction("Open");
            // Opens helloActivity directly instead of broadcasting back to this provider.
            rViews.setOnClickPendingIntent(R.id.buttidopen, PendingIntent.getActivity(mContext, 0, pushIntent, 0));
            appWidgetManager.updateAppWidget(appWidgetIds[i], rViews);
        }
        super.onUpdate(mContext, appWidgetManager, appWidgetIds);
    }
    /**
     * Overload that repeats onUpdate's per-widget build for the given ids; the base onEnabled
     * called at the end takes only the context.
     */
    public void onEnabled(Context mContext, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for(Integer i=0; i<appWidgetIds.length; i++) {
            Integer randomSeed = new Random().nextInt();
            RemoteViews rViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout);
            Calendar calendar = Calendar.getInstance();
            intedate[0] = calendar.get(Calendar.YEAR);
            intedate[1] = calendar.get(Calendar.MONTH);
            intedate[2] = calendar.get(Calendar.DAY_OF_MONTH);
            intedate = shdate(intedate);
            intedate[0] -= 1395;
            if (buttSelboo&&buttSeltwo){
                dateStr = String.format(new Locale("en"), "%d/%d/%d", intedate[0], intedate[1], intedate[2]);
            }else if (buttSelboo&&!buttSeltwo){
                tomdate[0] = intedate[0]; tomdate[1] = intedate[1]; tomdate[2] = intedate[2];
                tomdate = publicFunctions.preorafterDate(tomdate, false);
                intedate[0] = tomdate[0]; intedate[1] = tomdate[1]; intedate[2] = tomdate[2];
                dateStr = String.format(new Locale("en"), "%d/%d/%d", intedate[0], intedate[1], intedate[2]);
            }else{
                dateStr = String.format(new Locale("en"), "Y%dM%dD%d", intedate[0], intedate[1], intedate[2]);
            }
            syncIntent = new Intent(mContext, remoteViewsService.class);
            syncIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetIds[i] + randomSeed), null));
            syncIntent.putExtra("EXTRA_DATE", dateStr);
            rViews.setRemoteAdapter(appWidgetIds[i], R.id.widlvidtasks, syncIntent);
            selectIntent = new Intent(mContext, appWidgetProvider.class);
            selectIntent.setAction("SELECT");
            selectIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            rViews.setOnClickPendingIntent(R.id.buttidselect, PendingIntent.getBroadcast(mContext, 0, selectIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent syncTasksIntent = new Intent(mContext, appWidgetProvider.class);
            syncTasksIntent.setAction("SYNC_TASKS");
            syncTasksIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            rViews.setOnClickPendingIntent(R.id.rvfbuttidsync, PendingIntent.getBroadcast(mContext, 0, syncTasksIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent pushIntent = new Intent(mContext, helloActivity.class);
            pushIntent.setAction("Open");
            rViews.setOnClickPendingIntent(R.id.buttidopen, PendingIntent.getActivity(mContext, 0, pushIntent, 0));
            appWidgetManager.updateAppWidget(appWidgetIds[i], rViews);
        }
        super.onEnabled(mContext);
    }
    @Override
    public void onReceive(Context mContext, Intent intent) {
        // Read before super.onReceive; INVALID_APPWIDGET_ID when the broadcast carries no widget
        // id.
        Integer intwid = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // super dispatches the standard widget broadcasts such as APPWIDGET_UPDATE to onUpdate;
        // the custom actions are handled by the switch below.
        super.onReceive(mContext, intent);
        Integer mRandomSeed = new Random().nextInt();
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(mContext);
        // Fresh RemoteViews holding only the changes made below.
        RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout);
        syncIntent = new Intent(mContext, remoteViewsService.class);
        Calendar calendar = Calendar.getInstance();
        intedate[0] = calendar.get(Calendar.YEAR);
        intedate[1] = calendar.get(Calendar.MONTH);
        intedate[2] = calendar.get(Calendar.DAY_OF_MONTH);
        intedate = shdate(intedate);
        // Today's Persian date in the same offset form onUpdate uses.
        intedate[0] -= 1395;
        ComponentName mComponentName = new ComponentName(mContext, appWidgetProvider.class);
        // Any other action matches no case, so the update below carries no changes.
        switch (intent.getAction()){
            // Reloads the list for the current flag state with the same mapping as onUpdate, using
            // a new random part in the URI so the adapter intent differs from the last one.
            case "SYNC_TASKS":
                if (buttSelboo&&buttSeltwo){
                    dateStr = String.format(new Locale("en"), "%d/%d/%d", intedate[0], intedate[1], intedate[2]);
                }else if (buttSelboo&&!buttSeltwo){
                    tomdate[0] = intedate[0]; tomdate[1] = intedate[1]; tomdate[2] = intedate[2];
                    tomdate = publicFunctions.preorafterDate(tomdate, false);
                    intedate[0] = tomdate[0]; intedate[1] = tomdate[1]; intedate[2] = tomdate[2];
                    dateStr = String.format(new Locale("en"), "%d/%d/%d", intedate[0], intedate[1], intedate[2]);
                }else{
                    dateStr = String.format(new Locale("en"), "Y%dM%dD%d", intedate[0], intedate[1], intedate[2]);
                }
                syncIntent.putExtra("EXTRA_DATE", dateStr);
                syncIntent.setData(Uri.fromParts("content", String.valueOf(intwid + mRandomSeed), null));
                mRemoteViews.setRemoteAdapter(intwid, R.id.widlvidtasks, syncIntent);
                break;
            // The label and key set here are those of the state the flags move to below, matching
            // what onUpdate's branch for that state would produce.
            case "SELECT":
                if (buttSelboo&&buttSeltwo){
                    mRemoteViews.setTextViewText(R.id.buttidselect, "فردا");
                    tomdate[0] = intedate[0]; tomdate[1] = intedate[1]; tomdate[2] = intedate[2];
                    tomdate = publicFunctions.preorafterDate(tomdate, false);
                    intedate[0] = tomdate[0]; intedate[1] = tomdate[1]; intedate[2] = tomdate[2];
                    dateStr = String.format(new Locale("en"), "%d/%d/%d", intedate[0], intedate[1], intedate[2]);
                }else if (buttSelboo&&!buttSeltwo){
                    mRemoteViews.setTextViewText(R.id.buttidselect, "این ماه");
                    dateStr = String.format(new Locale("en"), "Y%dM%dD%d", intedate[0], intedate[1], intedate[2]);
                }else{
                    mRemoteViews.setTextViewText(R.id.buttidselect, "امروز");
                    dateStr = String.format(new Locale("en"), "%d/%d/%d", intedate[0], intedate[1], intedate[2]);
                }
                // Advances the cycle: (true,true) flips only buttSeltwo to reach (true,false),
                // that flips only buttSelboo to reach (false,false), and flipping both returns to
                // (true,true).
                if (buttSeltwo){
                    buttSeltwo = !buttSeltwo;
                }else if (buttSelboo&&!buttSeltwo){
                    buttSelboo = !buttSelboo;
                }else{
                    buttSelboo = !buttSelboo;
                    buttSeltwo = !buttSeltwo;
                }
                syncIntent.putExtra("EXTRA_DATE", dateStr);
                syncIntent.setData(Uri.fromParts("content", String.valueOf(intwid + mRandomSeed), null));
                mRemoteViews.setRemoteAdapter(intwid, R.id.widlvidtasks, syncIntent);
                break;
        }
        // Component-wide update: the label and adapter go to every instance of this provider, not
        // only intwid. A partial update keeps the click intents and list that onUpdate set.
        mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(mComponentName), mRemoteViews);
    }
    // Converts a Gregorian {year, zero-based month, day} into a Persian (Solar Hijri) date
    public Integer[] shdate(Integer[] gDate){
        // Conversion runs only from April 2016 (month index 3) on; earlier dates skip it and get
        // {0, 9, 0}.
        Boolean condition = (gDate[0]>=2016)&&(!gDate[0].equals(2016)||gDate[1]>=3);
        Integer shYear = 0;
        Integer shMonth = 9;
        Integer count = 0;
        if (condition){
            Integer janOffset;
            // Gregorian leap year by the plain divisible-by-4 rule.
            if ((gDate[0]%4)==0){
                integmonthdays[1] = 29;
            }else{
                integmonthdays[1] = 28;
            }
            Integer gDayOfYear = 0;
            for (Integer i=0; i<gDate[1]; i++){
                gDayOfYear += integmonthdays[i];
            }
            // Zero-based day of the year: 21 March 2017 gives 31 + 28 + 20 = 79.
            gDayOfYear += gDate[2] - 1;
            // 1 January counts as day 11 or 12 of Persian month index 9: 12 after a Gregorian year
            // divisible by 4, else 11, and the leap check below can raise it to 12.
            janOffset = (gDate[0] - 1)%4==0?12:11;
            // Position in the 33-year cycle of the Persian year running on 1 January of gDate[0];
            // 2017 gives 1395 % 33 = 9.
            count = (1394 + (gDate[0] - 2016))%33;
            // These positions count as leap years: the last Persian month gets 30 days and the
            // January offset is 12.
            if (count.equals(1)||count.equals(5)||count.equals(9)||count.equals(13)
                    ||count.equals(17)||count.equals(22)||count.equals(26)||count.equals(30)){
                // condition is reused from here on to mean that Persian year is leap.
                condition = true;
                inteshmonthdays[11] = 30;
                janOffset = 12;
            }else{
                condition = false;
                inteshmonthdays[11] = 29;
            }
            // The Persian year running on 1 January; 2017 gives 1395.
            shYear = gDate[0] - 2016 + 1394;
            // Day number counted from the start of Persian month index 9: 79 + 12 = 91 in the
            // March 2017 example.
            count = gDayOfYear + janOffset;
            // Months 9 to 11 total 90 days in a leap year and 89 otherwise, so a larger count
            // falls in the next Persian year: 91 > 90 moves 1395 to 1396.
            if (condition&&count>90){
                shYear += 1;
            }
            if (!condition&&count>89){
                shYear += 1;
            }
            // Subtracts whole months from index 9 on, wrapping with % 12: 91 - 30 - 30 - 30 leaves
            // 1 with shMonth at 12.
            for (shMonth = 9; shMonth<21; shMonth++){
                if (count>inteshmonthdays[shMonth%12]){
                    count -= inteshmonthdays[shMonth%12];
                }else{
                    break;
                }
            }
            // 12 wraps to month index 0, giving {1396, 0, 1} for the example.
            shMonth %= 12;
        }
        Integer[] result = new Integer[3];
        result[0] = shYear;
        result[1] = shMonth;
        result[2] = count;
        return result;
    }
}
