package com.example.daneshvar.mylife;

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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows one task's result and eager buttons plus a five-item list. Item details live in the
 * "Results" preferences, and the per-day task lines each item adds live in "Tasks".
 */
public class resultpageActivity extends AppCompatActivity implements rpgetinputFragment.rpgetrpinterface, chooseYearFirst.cdfrpainterface, dayspickFragment.dprpainterface
        , gtimePicker.tpfrpainterface, listitemFragment.lirpainterface{

    //main section object
    ListView mainList;//main listview which shows five part with different colors and values
    String[] rpaListItems;//contains array of list items

    //string of the main Activity
    String inStr;
    String resultTag,eagerTag,listTag,resultStr,eagerStr,listStr;
    ArrayList<String> listArr;
    ArrayAdapter<String> listAda;
    Button resultButt;Button eagerButt;
    int currentSelectedItem;
    BackupManager backupManager;
    //listener for ListItemOnClick
    AdapterView.OnItemClickListener listOnItemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listitemFragment tvrpf = new listitemFragment();//make a new fragment
            String tempStr;
            Bundle tempbundle = new Bundle();//to send something via tempbundle from listener to the fragment
            currentSelectedItem=position;

            // The item tag is inStr followed by the position, so inStr "3" and position 2 give
            // "32". Every detail key below is a prefix plus this tag.
            tempStr=inStr+String.format(new Locale("en"),"%d",position);//unique Tag for unique listitem
            tempbundle.putString("theListTag", tempStr);//put the tag of the list item
            tempbundle.putString("theListActivity", listArr.get(position));//put the text of the list item
            tempbundle.putString("theInDaysDate", loadData("inDaysDate"+tempStr,"Results"));
            tempbundle.putString("fromDate", loadData("fromDate"+tempStr,"Results"));
            tempbundle.putString("toDate", loadData("toDate"+tempStr,"Results"));
            tempbundle.putString("fromClock", loadData("fromClock"+tempStr,"Results"));
            tempbundle.putString("toClock", loadData("toClock"+tempStr,"Results"));
            tempbundle.putString("alarmClock", loadData("alarmClock"+tempStr,"Results"));
            tempbundle.putString("daysPicked", loadData("daysPicked"+tempStr,"Results"));


            tvrpf.setArguments(tempbundle);//send the tempbundle to the fragment

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Added without a container under a fixed tag. The picker callbacks below find it
            // again by "listitemFragment".
            ft.add(tvrpf, "listitemFragment");
            ft.addToBackStack("listitemFragment");

            ft.commit();
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultpage);
        backupManager=new BackupManager(getApplicationContext());

        //getting the string from mainactivity
        Bundle bundle = getIntent().getExtras();// get bundle
        // buttStr must be a number from 1 to the length of raresults, since it indexes the title
        // array after subtracting one.
        inStr=bundle.getString("buttStr");
        final String[] title = getResources().getStringArray(R.array.raresults);
        currentSelectedItem=0;
        //set MY action bar

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.message_name);
        }


        TextView tvmnmain = (TextView) findViewById(R.id.mntvidmain);
        tvmnmain.setText("");
        TextView tvautitle = (TextView) findViewById(R.id.artvidtitle);
        tvautitle.setText(title[Integer.valueOf(inStr)-1]);

        //set listview with the help of adapter second part
        rpaListItems=getResources().getStringArray(R.array.rpaListItems);//placeholder texts for empty list items
        FrameLayout but1 = (FrameLayout) findViewById(R.id.back_button);
        but1.setOnClickListener( new FrameLayout.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultTag="result"+inStr;//gives a unique tag to a unique task
        eagerTag="eager"+inStr;//unique tag
        listTag="list"+inStr;//unique tag
        resultStr=loadData(resultTag,"Results");
        eagerStr=loadData(eagerTag,"Results");
        listStr=loadData(listTag,"Results");//load a unique list for every task


        listArr=new ArrayList<>();
        if (!publicFunctions.checkString(listStr)) {//if any lists entered it will be called
            //otherwise the list stays empty
            listArr = publicFunctions.stringToArray(listStr);

        }
        // A stored list longer than five makes this negative, and the loop then does nothing.
        // getView indexes rpaListItems by position, so that array needs as many entries as the
        // list.
        int missingItems=5-listArr.size();//the list always has five items
        for (int i=0;i<missingItems;i++){//adds list items automatically if they don't already exist
            // This sentinel marks an empty slot, which getView shows as gray placeholder text.
            listArr.add("noResultEntered1212m10");

        }
        listStr=publicFunctions.makeWholeString(listArr);//here it makes the whole string in order to save it with a determined key
        // Saved at once so the stored list always has all its slots before any item is edited by
        // index.
        saveData(listTag,listStr,"Results");

        resultButt = (Button) findViewById(R.id.rpbuttidresult);
        eagerButt = (Button) findViewById(R.id.rpbuttideager);
        mainList = (ListView) findViewById(R.id.rplvidmain);
        //set the title in the top buttons
        if (!publicFunctions.checkString(resultStr)) {
            resultButt.setText(resultStr);
        }
        if (!publicFunctions.checkString(eagerStr)) {
            eagerButt.setText(eagerStr);
        }


        //this part is  for making a titled listview
        listAda = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listArr) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // access default implementation
                TextView element = (TextView) super.getView(position, convertView, parent);
                if (listArr.get(position).equals("noResultEntered1212m10")){//if there is no entered task
                    element.setText(rpaListItems[position]);
                    element.setTextColor(Color.GRAY);

                }
                else{//if there is a task
                    element.setText(listArr.get(position));
                    element.setTextColor(Color.BLACK);
                }

                // return modified text element
                return element;
            }
        };




        mainList.setAdapter(listAda);
        //listOnItemClick is the listener for onItemClick
        mainList.setOnItemClickListener(listOnItemClick);


    }

    public void saveData(String keyStr, String valueStr, String specialWord) {
        // helper function to save data
        SharedPreferences share1 = getSharedPreferences(specialWord, MODE_PRIVATE);
        SharedPreferences.Editor editor = share1.edit();
        editor.putString(keyStr, valueStr);
        // apply updates the in-memory values at once and writes to disk later, so a loadData right
        // after sees the new value. The load-append-save steps below rely on that.
        editor.apply();
    }//helper function that saves data

    public String loadData(String keyStr, String specialWord) {
        SharedPreferences share1 = getSharedPreferences(specialWord, MODE_PRIVATE);
        return share1.getString(keyStr, "");
    }//helper function that loads data

    //this method is called when one of the top buttons is clicked
    public void rpmtdbutton(View view) {

        // The button's tag is compared to the rpbuttnaresult string, and any other tag is treated
        // as the eager button.
        String fromWhichButt=view.getTag().toString();//tag of the button will show which button desires

        rpgetinputFragment tvrpf = new rpgetinputFragment();//make a new fragment
        Bundle tempbundle = new Bundle();//to send something via tempbundle from listener to the fragment
        tempbundle.putString("fromWhichButt", fromWhichButt);//put the tag of the clicked button
        if(fromWhichButt.equals(getString(R.string.rpbuttnaresult))){//if result button is clicked
            tempbundle.putString("currentTag", resultTag);//current Tag is the key to save resultButton's Name
        }
        else{
            tempbundle.putString("currentTag", eagerTag);//current Tag is the key to save eagerButt's Name
        }
        tvrpf.setArguments(tempbundle);//send the tempbundle to the fragment

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(tvrpf, fromWhichButt);
        ft.addToBackStack(fromWhichButt);

        ft.commit();
    }

    @Override
    public void rpChangeName(String name,String tag) {
        // Only the first letter is checked: resultTag begins with "result" and eagerTag with
        // "eager".
        if (tag.substring(0,1).equals("r")){
            //result#
            if (publicFunctions.checkString(name)) {// if name is empty
                resultButt.setText(getString(R.string.rpbuttnaresult));//naresult(means not available)
            } else {
                resultButt.setText(name);//else value will be value of edittext(which is name)
            }
        }
        else{
            //eager#
            if (publicFunctions.checkString(name)) {// if name is empty
                eagerButt.setText(getString(R.string.rpbuttnaeager));//naeager(means not available)
            } else {
                eagerButt.setText(name);//else value will be value of edittext(which is name)
            }

        }

        // Asks the backup service to schedule a backup of the changed data.
        backupManager.dataChanged();
    }

    @Override
    public void cdfrpafuncdate(final int fYear, final int fMonth, final int dayBetween, final int fDay) {
        //number of each week start with 1(it doesn't start with zero
        int currentWeek= 1;//defining how many weeks should be calculated for button's Text

        // Worked example: dayBetween 9 and fDay 2 give 1 + (9/7)*14 + (6-9-2) = 1 + 14 - 5 = 10.
        // Without an inDays option (-1) the week stays 1.
        if (dayBetween!=-1){
            //the number of weeks would be calculated if there is an inDays option
            currentWeek+=(dayBetween/7)*14+(6-dayBetween-fDay);
        }
        // Assumes listitemFragment is still attached under that tag, and the same holds for the
        // callbacks below.
        listitemFragment tvrpf = (listitemFragment)getSupportFragmentManager().
                findFragmentByTag("listitemFragment");
        tvrpf.changeDateButt(fYear,fMonth,currentWeek);//changes the listitemframent's dateButton text
    }

    @Override
    public void cdfrpafuncdeletedate() {
        listitemFragment tvrpf = (listitemFragment)getSupportFragmentManager().
                findFragmentByTag("listitemFragment");
        tvrpf.deleteDate();//set dateButton's value to empty
    }

    @Override
    public void dprpafuncChange(ArrayList<Integer> theArray) {
        //theArray contains the selected days
        listitemFragment tvrpf = (listitemFragment)getSupportFragmentManager().
                findFragmentByTag("listitemFragment");
        tvrpf.changeDaysPicked(theArray);
    }


    @Override
    public void tpfrpafunctimeset(int r, String timeOptionInHours) {
        listitemFragment tvrpf = (listitemFragment)getSupportFragmentManager().
                findFragmentByTag("listitemFragment");
        tvrpf.changeClockButt(r,timeOptionInHours);
    }


    @Override
    public void lirpafuncsaveindates(String listName,String listTag,String fromDate,String toDate,
                                     String fromClock,String toClock,String timeInHoursOpt,
                                     ArrayList<Integer> daysPicked) {
        //saves whole information needed to set off an event in each day between important days

        ArrayList<String> allDays;//it has tags of all days between fromDate and toDate selected by the user.
        //in string format


        String desiredTag,tempTag;//registers data like 1394M11D7 for making the tag
        //desiredTag represent the unique tag for the days

        String tempStr;
        int[] ymd;//contains year, month and day
        String[] ymdStr;
        String tempDeStr,tempClockStr,tempTypeStr,tempAlarmStr,tempDaysStr;

        String whole_inDaysDate=publicFunctions.makeBetweenDatesTags(fromDate,toDate,daysPicked);
        //whole_inDaysDate has all constructions of desiredTag

       int[] currentShDate=publicFunctions.getCurrentShdate();
        currentShDate[0]-=1395;


        ymd=new int[3];//ymd[0] contains year ymd[1]contains month ymd[2] contains day

        // Writes to the slot that was last clicked, and currentSelectedItem starts at 0.
        listArr.set(currentSelectedItem, listName);//sets the value of the current listItem
        // this.listTag is the activity's list key, while the listTag parameter is the item tag
        // used for the detail keys below.
        saveData(this.listTag,publicFunctions.makeWholeString(listArr),"Results");//save list value for this task

        listAda.notifyDataSetChanged();//refresh the mainlist in order to have the new value immediatly


        saveData("inDaysDate"+listTag,whole_inDaysDate,"Results");//saves the date in results for future uses
        saveData("fromDate"+listTag,fromDate,"Results");
        saveData("toDate"+listTag,toDate,"Results");
        saveData("fromClock"+listTag,fromClock,"Results");
        saveData("toClock"+listTag,toClock,"Results");
        saveData("alarmClock"+listTag,timeInHoursOpt,"Results");
        saveData("daysPicked"+listTag,publicFunctions.makeWholeString(publicFunctions.convertToStringArr(daysPicked)),"Results");
        allDays=publicFunctions.stringToArray(whole_inDaysDate);


        tempTypeStr="typenone";
        tempDaysStr="a";//value stored in "d" for each task
        // Empty clocks become "noneClock" so each ck line is always "from-to", which the widget
        // splits at '-'.
        if (publicFunctions.checkString(fromClock)){
            fromClock="noneClock";
        }
        if (publicFunctions.checkString(toClock)){
            toClock="noneClock";
        }
        if (publicFunctions.checkString(timeInHoursOpt)){
            timeInHoursOpt="noneAlarm";
        }

        for (int i=0;i<allDays.size();i++){

            desiredTag=publicFunctions.getTagWithoutYMD(allDays.get(i));
            //desiredTag gets the dates in numbers
            ymdStr=publicFunctions.getYearMonthDayWithChar(allDays.get(i));
            ymd[0]=Integer.valueOf(ymdStr[0]);
            ymd[1]=Integer.valueOf(ymdStr[1]);
            ymd[2]=Integer.valueOf(ymdStr[2]);
            // Each day key holds six newline lists kept in step: titles, details (de), clocks
            // (ck), types (t), alarms (al) and done flags (d). Every task appends one line to each,
            // and lirpafunccanceldates removes the same index from all six, so appending to only
            // some would misalign them.
            tempTag=loadData(desiredTag,"Tasks");//loading the previous values in data
            tempTag+="\n"+listName;//this is the title of the task desired by the user
            saveData(desiredTag,tempTag,"Tasks");

            tempDeStr=loadData(desiredTag+"de","Tasks");
            tempDeStr+="\nepty1012129mm";//de holds the task details, empty here
            saveData(desiredTag+"de",tempDeStr,"Tasks");
            tempClockStr=loadData(desiredTag+"ck","Tasks");
            tempClockStr+="\n"+fromClock+"-"+toClock;//gets clock format(for example 12:15-12:45) ==
            // "12:15-12:45" or "noneClock-noneClock"
            saveData(desiredTag+"ck",tempClockStr,"Tasks");
            tempTag=loadData(desiredTag+"t","Tasks");
            tempTag+="\n"+tempTypeStr;//type of the task
            saveData(desiredTag+"t",tempTag,"Tasks");


            //the alarm is only set if the date hasn't passed
            if (!timeInHoursOpt.equals("noneAlarm")&&publicFunctions.compareDatesBoo(currentShDate,ymd)) {//if the alarm is set

                makeAlarm(listName,allDays.get(i),timeInHoursOpt);
            }
            tempAlarmStr=loadData(desiredTag+"al","Tasks");
            // Every line added here ends in 'h', even "noneAlarmh", which is what
            // lirpafunccanceldates checks before removing an entry.
            tempAlarmStr+="\n"+timeInHoursOpt+"h";//the h marks alarms set from this list
            saveData(desiredTag+"al",tempAlarmStr,"Tasks");

            tempStr=loadData(desiredTag+"d","Tasks");
            tempStr+="\n"+tempDaysStr;//here tempDaysStr is "a"
            saveData(desiredTag+"d",tempStr,"Tasks");

        }
        backupManager.dataChanged();
    }

    @Override
    public void lirpafunccanceldates(String title, String listTagOfTasks,String timeInHoursOpt) {
        //deletes this list's task (which has the "h" alarm mark) from every day between fromDate and toDate

        int tempIndex;//index of the title in the tasks of the day

        ArrayList<String> allTitles;//id est all tasks

        // Uses the day list saved under inDaysDate rather than a new range, so exactly the days
        // that received entries are visited.
        ArrayList<String> allDays = publicFunctions.stringToArray(loadData("inDaysDate"+listTagOfTasks, "Results"));
        //allDays contains each day from fromDate to toDate which was saved by lirpafuncsaveindates
        for (int i=0;i<allDays.size();i++){//cancel the task between fromDate and toDate
            String desiredTag=publicFunctions.getTagWithoutYMD(allDays.get(i));
            allTitles=publicFunctions.stringToArray(loadData(desiredTag, "Tasks"));//put all tasks of this day in the allTitles list

            tempIndex=publicFunctions.findIndexInStr(title,allTitles);//find where this title is placed.
            // Entries are removed only when the title is found and its alarm line contains 'h'.
            // Tasks without that mark stay.
            if (tempIndex != -1 && publicFunctions.stringToArray(loadData(desiredTag + "al", "Tasks")).get(tempIndex).contains("h"))
            {
                // The same index is removed from every parallel list so titles, flags, clocks,
                // types, alarms and d values stay aligned.
                ArrayList<Integer> whichPlaces = new ArrayList<>();
                whichPlaces.add(tempIndex);//index to be removed from each of the day's values

                String temptask;
                temptask = publicFunctions.makeString(publicFunctions.stringToArray(loadData(desiredTag, "Tasks")), whichPlaces, true);
                saveData(desiredTag, temptask, "Tasks");

                String tempDone;
                tempDone = publicFunctions.makeString(publicFunctions.stringToArray(loadData(desiredTag + "de", "Tasks")), whichPlaces, true);
                saveData(desiredTag + "de", tempDone, "Tasks");

                String tempClock;
                tempClock = publicFunctions.makeString(publicFunctions.stringToArray(loadData(desiredTag + "ck", "Tasks")), whichPlaces, true);
                saveData(desiredTag + "ck", tempClock, "Tasks");

                String tempType;
                tempType = publicFunctions.makeString(publicFunctions.stringToArray(loadData(desiredTag + "t", "Tasks")), whichPlaces, true);
                saveData(desiredTag + "t", tempType, "Tasks");

                if (!publicFunctions.checkString(timeInHoursOpt)){//if there is an alarm option
                    cancelAlarm(title, desiredTag,timeInHoursOpt);
                }

                String tempAlarm;
                tempAlarm = publicFunctions.makeString(publicFunctions.stringToArray(loadData(desiredTag + "al", "Tasks")), whichPlaces, true);
                saveData(desiredTag + "al", tempAlarm, "Tasks");

                String tempDays;
                tempDays = publicFunctions.makeString(publicFunctions.stringToArray(loadData(desiredTag + "d", "Tasks")), whichPlaces, true);
                saveData(desiredTag + "d", tempDays, "Tasks");
            }//end of index not -1
        }//end of for between fromDate and toDate

        backupManager.dataChanged();
    }

    /**
     * Static and public so the alarm system can instantiate it without the activity. The task
     * title arrives in the intent type.
     */
    public static class reminderBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String whichtag=intent.getType();

            //notification has 3 parts smallicon title and text
            NotificationCompat.Builder ourbuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_bell)
                    .setContentTitle("یادآوری")//reminder
                    .setContentText(whichtag);
            //getIntent
            Intent ouractivityIntent = new Intent(context,MainActivity.class);
            ouractivityIntent.setAction("FromAlarm");
            // Request code 0 with FLAG_UPDATE_CURRENT makes all reminders share one PendingIntent
            // to MainActivity.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context,0,ouractivityIntent,PendingIntent.FLAG_UPDATE_CURRENT);

            ourbuilder.setContentIntent(resultPendingIntent);//what to start

            NotificationManagerCompat notificationManager =NotificationManagerCompat.from(context);

            // Using the current time as the id keeps each reminder as its own notification instead
            // of replacing the previous one.
            notificationManager.notify((int)System.currentTimeMillis(),ourbuilder.build());
            //plays the default notification sound
            try{
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
            } catch (Exception e) {
                Log.e("one","two");
            }

        }
    }

    public void makeAlarm(String listTaskOfTasks,String whichday,String hoursStr){
        //listTaskOfTasks = the list of the daily tasks which was typed by user
        // whichday=date of when tasks should be done,==Y24M2D12

        AlarmManager manager;//helps us to call the broadcast class
        PendingIntent pendingintent;
        Calendar calendar;

        int hours, minutes;

        // hoursStr has the form "07:30", and appending '-' lets givemeMinute cut at it, giving 7
        // and 30.
        hours = publicFunctions.givemeHour(hoursStr);
        minutes = publicFunctions.givemeMinute(hoursStr+"-");
        //gets minute of the whole clock

        //here they are shamsi
        String[] alarm_date_shamsi = publicFunctions.getYearMonthDayWithChar(whichday);
        int[] alarm_date_miladi=publicFunctions.getgdate(alarm_date_shamsi[0],alarm_date_shamsi[1],alarm_date_shamsi[2]);
        //now it is miladi
        String dateLabel = alarm_date_shamsi[0] + "/" + alarm_date_shamsi[1] + "/" + alarm_date_shamsi[2];

        // Starts from now and overwrites hour, minute, second and date, so the milliseconds of the
        // current time remain.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        //here miladi is being set
        calendar.set(Calendar.YEAR, alarm_date_miladi[0]);
        calendar.set(Calendar.MONTH, alarm_date_miladi[1]);
        calendar.set(Calendar.DAY_OF_MONTH, alarm_date_miladi[2]);

        Intent intent = new Intent(this, reminderBroadcast.class);
        //the action makes every alarm unique by its task, date and clock
        intent.setAction(listTaskOfTasks+ "-" + dateLabel+hoursStr);
        intent.setType(listTaskOfTasks);
        // With request code 0 and flags 0, an existing PendingIntent is returned for an intent
        // with the same action, type and class, and extras do not count. So the action and type
        // are what keep alarms apart and what cancelAlarm must rebuild.
        pendingintent = PendingIntent.getBroadcast(this, 0, intent, 0);
        manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP takes wall-clock time and wakes the device when it fires.
        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingintent);

    }
    public void cancelAlarm(String listtaskOfTasks,String whicdate,String hoursStr){
        //if the task is cancelled we need to cancel the alarm if its set
        AlarmManager manager1;
        PendingIntent pendingintent1;

        Intent intent = new Intent(this, reminderBroadcast.class);
        //the action must be the same one makeAlarm used
        intent.setAction(listtaskOfTasks+ "-" + whicdate+hoursStr);
        intent.setType(listtaskOfTasks);
        pendingintent1 = PendingIntent.getBroadcast(this, 0, intent, 0);
        manager1 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Removes any alarm whose intent matches, and does nothing when none does.
        manager1.cancel(pendingintent1);

    }



}
