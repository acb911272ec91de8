package com.example.daneshvar.mylife;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Feeds the widget list from the "Tasks" preferences. Task rows and clock rows are parallel lists:
 * getViewAt reads both at the same position, so they must be built with equal lengths.
 */
class remoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;

    ArrayList<String> rvfaltasks=new ArrayList<>();//contains tasks of this dateStr
    //but if this dateStr refers to a general day, (like Y1394M6D28) then, it will also refer to
    //the general tasks of the month and the rest of the month tasks(days 28,29,...,31) too.
    ArrayList<String> rvfalclock=new ArrayList<>();//contains tasks's clocks of this dateStr
    //but if this dateStr refers to a general day, (like Y1394M6D28) then, it will also refer to
    //the general tasks' clocks of the month and the rest of the month tasks's clocks(days 28,29,...,31) too.
    String rvfstrtemp;//used temporarily for string handling
    String rvfstrtasks;//dateStr depends, contains just this dateStr tasks, or tasks of this month in this year
    //dependent on dateStr
    String rvfstrclock;//dateStr depends, contains just this dateStr tasks' clock, or tasks's clock of this month in this year
    //dependent on dateStr
    String dateStr;//date stored in this string
    //there are two kind of dateStr, one just gets tasks of this dateStr
    //the other one gets the whole month tasks if it referes to a general day of that month(like Y1394M6D28)

    public remoteViewsFactory(Context context,Intent theintent) {
        mContext = context;
        // dateStr must be present, because onCreate calls contains on it. It is either a plain day
        // key or a month form such as Y1394M6D28.
        dateStr=theintent.getStringExtra("EXTRA_DATE");//get the date from the intent

    }

    @Override
    public void onCreate() {
        rvfstrtasks ="";
        rvfstrclock="";
        int i;
        String dayTasks;//tasks of one day of the month
        SharedPreferences sharetasks = mContext.getSharedPreferences("Tasks", Context.MODE_PRIVATE);//Tasks
        if (dateStr.contains("Y")){//if month is selected(general day)
            Integer monind,dayind=monind=0;
            monind=dateStr.indexOf("M");//monind points to the index of M
            dayind=dateStr.indexOf("D");//dayind points to the index of D
            // For Y1394M6D28, monind is 5 and dayind is 7, so the prefix is "1394/6/" and
            // currentday is 28. The day keys are then "1394/6/0" for the general tasks and
            // "1394/6/28" onward.
            rvfstrtemp=dateStr.substring(1,monind)+"/"+dateStr.substring(monind+1,dayind)+"/";//rvfstrtemp contains the year and month of this dateStr
            Integer currentday=Integer.valueOf(dateStr.substring(dayind+1,dateStr.length()));//currentday is dateStr's day
            //day 0 of the month holds the general tasks of the whole month
            dayTasks = sharetasks.getString(rvfstrtemp + String.format(new Locale("en"),"%d",0), "");//get this month tasks
            if (!dayTasks.equals("")) {//checks whether there is any tasks in this month
                // Stored values begin with a newline, so the marker ends its own line and becomes
                // a header row. The clock side gets a matching marker row so both lists stay
                // aligned.
                rvfstrtasks = rvfstrtasks + "\n" + "روز عمومی " + "yubnvq783401" + dayTasks;
                //if there is a tasks, the unique sign will be added to it, makes it appeared as blue
                rvfstrclock = rvfstrclock + "\n" + "yubnvq783401" + sharetasks.getString(rvfstrtemp + String.format(new Locale("en"), "%d", 0) + "ck", "");
                //this month clocks will also be retrieved, it only gets this month clocks

            }
            // Days run from currentday through 31. Earlier days of the month are left out, and a
            // month shorter than 31 days simply finds nothing under the missing keys.
            for (i = currentday; i < 32; i++) {// for iterating the rest of the month

                dayTasks = sharetasks.getString(rvfstrtemp + String.format(new Locale("en"), "%d", i), "");//get the tasks
                if (!dayTasks.equals("")) {//checks whether there is any tasks in the i day
                    // The day number in the label is formatted with the fa locale, while the keys
                    // use the en locale so they match the stored keys.
                    rvfstrtasks = rvfstrtasks + "\n" + "روز " + String.format(new Locale("fa"), "%d", i) + " yubnvq783401" + dayTasks;//if there is a tasks, the unique sign will be added to
                    //it, makes it appeared as blue
                    rvfstrclock = rvfstrclock + "\n" + "yubnvq783401" + sharetasks.getString(rvfstrtemp + String.format(new Locale("en"), "%d", i) + "ck", "");//get the clocks of i day task
                }
            }
        }
        else{
            rvfstrtasks = sharetasks.getString(dateStr, "");//gets the tasks of this dateStr, just that day
            rvfstrclock = sharetasks.getString(dateStr+"ck", "");//clocks
        }

        // stringToArray drops empty pieces, so the leading newline of each stored value adds no
        // row.
        rvfalclock=stringToArray(rvfstrclock);//put the string in an arraylist
        rvfaltasks=stringToArray(rvfstrtasks);//tasks
    }

    /**
     * Nothing is reloaded here, so the lists stay as onCreate built them for the life of this
     * factory.
     */
    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return rvfaltasks.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv=new RemoteViews(mContext.getPackageName(), R.layout.widget_item_layout);
        rvfstrtemp=rvfaltasks.get(position);
        // Only header rows carry the marker. The label before it has no Latin 'y', so cutting at
        // the first 'y' removes the marker.
        if (rvfstrtemp.contains("yubnvq783401")) {//sign for general task in a whole month
            rvfstrtemp = rvfstrtemp.substring(0,rvfstrtemp.indexOf("y"));//so the real string would restored
            rv.setTextColor(R.id.widittvidtask, Color.BLUE);//they're considered as general so widget appears with blue colour
        }
        else
            rv.setTextColor(R.id.widittvidtask, Color.BLACK);//black

        rv.setTextViewText(R.id.widittvidtask, rvfstrtemp);

        // Header rows have no clock. Mapping them to "noneClock-" sends them down the empty-clock
        // path.
        rvfstrtemp=rvfalclock.get(position);
        if (rvfstrtemp.contains("yubnvq783401")) {
            rvfstrtemp = "noneClock"+"-";

        }

        // Stored clocks look like "12:15-12:45" or "noneClock-noneClock", and only the part before
        // '-' is shown, so "12:15-12:45" becomes "12:15". Every clock value needs a '-'.
        int c=rvfstrtemp.indexOf("-");
        rvfstrtemp = rvfstrtemp.substring(0, c);//substring to the - sign


        if (rvfstrtemp.equals("noneClock"))//if there is no clock
            rv.setTextViewText(R.id.widittvidclock,"");
        else {
            int h = givemeHour(rvfstrtemp);//gives you the hour Of the whole string
            int m = givemeMinute(rvfstrtemp + "-");//gives you the minute Of the whole string
            rvfstrtemp = "";
            // Minutes below 10 get a leading zero, so hour 23 and minute 5 show as 23:05, written
            // in fa locale digits.
            if (m / 10 == 0)//makes 5 like this 05
                rvfstrtemp = String.format(new Locale("fa"), "%d", 0);

            rvfstrtemp = String.format(new Locale("fa"), "%d:", h) + rvfstrtemp + String.format(new Locale("fa"), "%d", m);//clock is in this format 23:05
            rv.setTextViewText(R.id.widittvidclock, rvfstrtemp);

        }
        return rv;
    }

    /**
     * Returning null lets the widget host use its default loading view.
     */
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    /**
     * Splits on newlines and skips empty pieces: "\na\nb" gives [a, b], and "" gives an empty
     * list.
     */
    public ArrayList<String> stringToArray(String loadData){//makes array out of string.
        //separate them by \n
        ArrayList<String> theArray=new ArrayList<>();//temporary ArrayList
        Boolean compWorking = true;//it returns whether it should continue to calculate or not
        Integer start = 0;//used as a variable to point the first letter of the item in the string(for substring)
        Integer end;//used as a variable to point the last letter of the item in the string(for substring)
        Integer maxEnd = loadData.lastIndexOf("\n");//indicates the max \n in the whole string
        Integer Length = loadData.length();//indicates the length of the whole string
        String tempStr;//temporary string to add to the array

        while(compWorking){
            //this is for the case that the there is only one task left(which means there is no \n left in the whole tasks
            if (start <= maxEnd&&maxEnd!=-1) {//it continue calculation when: 1 if the start is smaller than the max end 2(not equals -1)
                // means that it still there is \n in the whole string
                end = loadData.indexOf("\n", start);//finds the next \n after start of the string
                tempStr = loadData.substring(start, end);//the temporary of one of the tasks of this date
                if (!tempStr.equals(""))//does not adds the one that isn't define(id est = "")
                    theArray.add(tempStr);
                start = end + 1; // starts again after that \n
            } else {//if the program arrives here that means that it has arrived to the end of the tasks
                // Takes the text after the last newline, or the whole string when there is none.
                tempStr = loadData.substring(start, Length);
                if (!tempStr.equals(""))
                    theArray.add(tempStr);
                compWorking=false;//the the loop will stop.
            }



        } return theArray;
    }

    /**
     * Throws NumberFormatException if the part before ':' is not a number.
     */
    public int givemeHour(String clockStr) {//for example if clockStr is "12:18" it returns 12
        return Integer.valueOf(clockStr.substring(0, clockStr.indexOf(":")));
    }
    /**
     * Callers append '-' when the string has no end mark, as getViewAt does with "12:18".
     */
    public int givemeMinute(String clockStr) {//for example if clockStr is "12:18-" it returns 18
        return Integer.valueOf(clockStr.substring(clockStr.indexOf(":")+1,clockStr.indexOf("-")));
    }
}
