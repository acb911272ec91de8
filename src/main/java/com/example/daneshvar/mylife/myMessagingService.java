/*
 * Handles incoming Firebase data messages. When the NewMessage field is present and not blank, the
 * message is put at the front of a newline-separated list in the Messages preferences and a
 * notification is shown. A title and a link are then put at the front of their own lists, with
 * marker strings standing in for missing or blank values. Each list gains exactly one line per
 * message, so line i of all three lists belongs to the same message.
 */
package com.example.daneshvar.mylife;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class myMessagingService extends FirebaseMessagingService
{
    String out;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if(remoteMessage.getData().size()>0)
        {
            // out is reused for the message, the title and the link in turn, so the steps below
            // must stay in this order.
            out = remoteMessage.getData().get("NewMessage");
            if(out !=null)
            {
                if(!checkString(out))
                {
                    // newest entries are stored first; a line break inside an entry becomes a
                    // space, so each message stays one line of each list
                    out = out.replace("\n", " ") + "\n" + loadData("AllMessagesV3");
                    saveData("AllMessagesV3",out);

                    out = remoteMessage.getData().get("NewTitle");
                    if(out != null)
                    {
                        // A blank title gets the same marker as a missing one, which keeps the
                        // line counts of the lists equal.
                        if(checkString(out))
                        {
                            out = "noTitle1012129mm";
                        }
                    }
                    else
                    {
                        out = "noTitle1012129mm";
                    }
                    // The notification gets the raw message body, still with its line breaks; the
                    // title marker is turned into an empty title inside sendNotification.
                    sendNotification(remoteMessage.getData().get("NewMessage"),out);
                    out = out.replace("\n", " ") + "\n" + loadData("AllTitlesV3");
                    saveData("AllTitlesV3",out);
                    out = remoteMessage.getData().get("NewLink");
                    if(out != null)
                    {

                        if(checkString(out))
                        {
                            out = "noLink1012129mm";
                        }
                    }
                    else
                    {
                        out = "noLink1012129mm";
                    }
                    out = out.replace("\n", " ") + "\n" + loadData("AllLinksV3");
                    saveData("AllLinksV3",out);
                }
            }
        }

    }

    /**
     * FLAG_ONE_SHOT lets the pending intent fire only once, and notification id 0 makes each new
     * message replace the last notification.
     */
    private void sendNotification(String body, String title)
    {
        Intent intent = new Intent(this,MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity, and the action string
        // marks that the launch came from a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("FromNotification");

        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,
                intent,PendingIntent.FLAG_ONE_SHOT);
        if(title.equals("noTitle1012129mm"))
        {
            title = "";
        }

        Uri soundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_sandclock)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundURI)
                .setContentIntent(pendingIntent);

        NotificationManager mNotifManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mNotifManager.notify(0,notifBuilder.build());

    }

    public void saveData( String keyOfPrefrenece, String valueToSave)
    {
        SharedPreferences prefff = getSharedPreferences("Messages", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefff.edit();
        editor.putString(keyOfPrefrenece, valueToSave);
        // commit writes synchronously before returning, so the next loadData reads the updated
        // list.
        editor.commit();
    }
    public String loadData(String s)
    {
        SharedPreferences prefff = getSharedPreferences("Messages", MODE_PRIVATE);
        // A missing key returns "", so the first entry saved becomes "entry\n".
        return prefff.getString(s,"");
    }
    /**
     * Returns true when the string is empty or consists only of spaces and newline characters;
     * other whitespace, such as tabs, counts as content. Example: " \n " counts 3 of 3, so true; "
     * a" counts 1 of 2, so false.
     */
    public Boolean checkString(String toCheck)
    {
        Integer zero = 0;
        Boolean outputBoolean = false;
        Integer length = toCheck.length();

        if(length.equals(zero))
        {
            outputBoolean = true;
        }
        if(!outputBoolean)
        {
            Integer ww = zero;
            for(Integer i = zero; i<length;i++)
            {
                String s = toCheck.substring(i,i+1);
                if(s.equals(" "))
                {
                    ww ++;
                }
                else if(s.equals("\n"))
                {
                    ww ++;
                }
            }
            zero = ww;
        }
        if(zero.equals(length))
        {
            outputBoolean = true;
        }
        return outputBoolean;
    }
}
