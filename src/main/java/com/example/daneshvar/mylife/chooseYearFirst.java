/*
 * Lets the user pick a year from 1395 to 1470, optionally a month, and optionally one or several
 * days on a 42-cell grid, then hands the choice to the host activity through one of three callback
 * interfaces. onAttach reads the mode (gvcallstate) from the arguments and casts the context to
 * the matching interface. onCreateDialog wires checkboxes, arrows and buttons that change shared
 * state (inteCurrentShDate, dateCase, cdfhigh, cdnbodays) and then force the grid to redraw. Each
 * redraw calls definePosition for every cell, which recomputes emp and monthCase, and onItemClick
 * and findToday read those values, so the grid must be drawn before a click or a today lookup.
 * Grid columns are mirrored, so logical cell 7r+c appears at position 7r+6-c.
 */
package com.example.daneshvar.mylife;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class chooseYearFirst extends DialogFragment {

    /**
     * Only the interface that matches gvcallstate is assigned in onAttach; the other two stay
     * null.
     */
    cdfmoainterface cdfmoacallback;
    cdfrpainterface cdfrpacallback;
    cdfghfinterface cdfghfcallback;
    /**
     * 0 means year only, 1 year and month, 2 year, month and days; set by the two checkbox
     * listeners and passed to the cdfmoainterface callbacks.
     */
    public int dateCase;
    /**
     * After onCreateDialog: [0] is the year as an offset from 1395 (0..75), [1] is the month index
     * 0..11 into the month-name array, and [2] is today's day of month, used only to find today's
     * cell.
     */
    int[] inteCurrentShDate=new int[3];
    /**
     * The real current year and month, kept to decide whether the shown month contains today.
     */
    public int inteRealYear;
    public int inteRealMonth;
    /**
     * Days in the shown month (31, 30 or 29), set by definePosition; logical cells from
     * emp+monthCase onward are blank.
     */
    Integer monthCase;
    FrameLayout cdfflobjdays,cdfflobjweekdays;
    GridView cdfgvobj,cdfgvobjweekdays;
    String[] cdfstrarrmonths;
    /**
     * Multi-selection flags indexed by grid position, not logical index; used in modes 2 and 3 and
     * cleared when the days box is unchecked.
     */
    Boolean[] cdnbodays=new Boolean[42];
    /**
     * Blank cells before day 1, which is also day 1's column (0..6); null until definePosition has
     * run.
     */
    Integer emp;
    /**
     * The single selected grid position in modes 1, 4 and 5, or -1 for none.
     */
    public int cdfhigh;
    CheckBox cdfcbobjdays;
    /**
     * Mode read from the "chooseCallState" argument: 1 to 3 use cdfmoainterface, 4 uses
     * cdfrpainterface, and anything higher uses cdfghfinterface.
     */
    public int gvcallstate;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        cdfstrarrmonths = getResources().getStringArray(R.array.moastrarrmonth2);


        inteCurrentShDate= publicFunctions.getCurrentShdate();
        inteRealYear =inteCurrentShDate[0];
        inteRealMonth =inteCurrentShDate[1];
        // The real year and month are saved first; the stored year then becomes an offset from
        // 1395, so it can drive the leap-year loop in definePosition and wrap within 0..75.
        inteCurrentShDate[0]=inteCurrentShDate[0]-1395;

        // The dialog opens with no day selected, and cdfhigh -1 likewise means none.
        for(int i=0;i<42;i++){
            cdnbodays[i]=false;
        }
        dateCase=0;
        cdfhigh=-1;
        View rootview = getActivity().getLayoutInflater().inflate(R.layout.fragment_chooseyearfirst, null);
        RelativeLayout cdffgvidmonth=(RelativeLayout) rootview.findViewById(R.id.cdffrlidmonth);
        RelativeLayout cdffgviddate=(RelativeLayout) rootview.findViewById(R.id.cdffrlidday);
        cdffgviddate.setBackgroundColor(Color.TRANSPARENT);
        cdffgvidmonth.setBackgroundColor(Color.TRANSPARENT);
        cdfgvobj =(GridView) rootview.findViewById(R.id.cdffgviddate);
        cdfgvobjweekdays=(GridView) rootview.findViewById(R.id.cdffgvidweekdays);
        cdfgvobj.setBackgroundColor(Color.TRANSPARENT);
        cdfgvobjweekdays.setBackgroundColor(Color.TRANSPARENT);
        // ImageAdaptera calls definePosition for every cell, which is what sets emp and monthCase.
        cdfgvobj.setAdapter(new ImageAdaptera(getActivity()));
        cdfgvobjweekdays.setAdapter(new weekdaysAdapter(getActivity()));
        cdfgvobj.setOnItemClickListener(cdfoicl);
        FrameLayout cdfibobjyearleft = (FrameLayout) rootview.findViewById(R.id.cdffibidleftyear);
        FrameLayout cdfibobjyearright = (FrameLayout) rootview.findViewById(R.id.cdffibidrightyear);
        FrameLayout cdfibobjmonthleft = (FrameLayout) rootview.findViewById(R.id.cdffibidleftmonth);
        FrameLayout cdfibobjmonthright = (FrameLayout) rootview.findViewById(R.id.cdffibidrightmonth);
        cdfibobjmonthleft.setBackgroundColor(Color.TRANSPARENT);
        cdfibobjmonthright.setBackgroundColor(Color.TRANSPARENT);
        // The month arrows start disabled; the month checkbox listener enables them once it is
        // checked.
        cdfibobjmonthleft.setEnabled(false);
        cdfibobjmonthright.setEnabled(false);
        final TextView cdftvobjmonth = (TextView) rootview.findViewById(R.id.cdfftvidmonthc);
        final TextView cdftvobjyear = (TextView) rootview.findViewById(R.id.cdfftvidyearc);
        cdfflobjdays = (FrameLayout) rootview.findViewById(R.id.cdffliddays);
        cdfflobjweekdays = (FrameLayout) rootview.findViewById(R.id.cdfflidweekdays);
        final CheckBox cdfcbobjmonth = (CheckBox) rootview.findViewById(R.id.cdffcbidmonth);
        cdfcbobjdays = (CheckBox) rootview.findViewById(R.id.cdffcbidday);
        final ImageView cdffibobjleft = (ImageView) rootview.findViewById(R.id.cdffibidleftsign);
        final ImageView cdffibobjright = (ImageView) rootview.findViewById(R.id.cdffibidrightsign);

        cdfcbobjmonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cdftvobjmonth.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.midPurple));
                    cdftvobjmonth.setTextColor(ContextCompat.getColor(getContext(), R.color.darkPurple));
                    cdfibobjmonthleft.setEnabled(true);
                    cdfibobjmonthright.setEnabled(true);
                    cdffibobjleft.setColorFilter(ContextCompat.getColor(getContext(),R.color.darkPurple));
                    cdffibobjright.setColorFilter(ContextCompat.getColor(getContext(),R.color.darkPurple));
                    dateCase=1;
                } else {
                    cdftvobjmonth.setBackgroundColor(Color.TRANSPARENT);
                    cdfibobjmonthleft.setBackgroundColor(Color.TRANSPARENT);
                    cdfibobjmonthright.setBackgroundColor(Color.TRANSPARENT);
                    cdfibobjmonthleft.setEnabled(false);
                    cdfibobjmonthright.setEnabled(false);
                    cdftvobjmonth.setTextColor(Color.WHITE);
                    // Unchecking the month also unchecks days, because days need a month. That
                    // nested listener sets dateCase to 1, so dateCase=0 must come after it.
                    if(cdfcbobjdays.isChecked()){
                        cdfcbobjdays.setChecked(false);
                    }
                    cdffibobjleft.setColorFilter(ContextCompat.getColor(getContext(),R.color.White));
                    cdffibobjright.setColorFilter(ContextCompat.getColor(getContext(),R.color.White));
                    dateCase=0;
                }
            }
        });
        cdfcbobjdays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Days can only be checked while the month is checked; otherwise the check is
                    // undone, which re-enters this listener with false.
                    if(!cdfcbobjmonth.isChecked()){
                        buttonView.setChecked(false);
                    }
                    else{
                        cdfgvobjweekdays.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transPurple));
                        cdfgvobj.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transPurple));
                        dateCase=2;
                        // Detaching and reattaching each grid makes it rebuild its cells, so the
                        // new backgrounds and tint show; every state change below uses the same
                        // idiom.
                        cdfflobjdays.removeView(cdfgvobj);
                        cdfflobjdays.addView(cdfgvobj);
                        cdfflobjweekdays.removeView(cdfgvobjweekdays);
                        cdfflobjweekdays.addView(cdfgvobjweekdays);
                    }
                } else {
                    // Unchecking days drops every single and multi selection, so a stale choice
                    // cannot be reported.
                    cdfgvobjweekdays.setBackgroundColor(Color.TRANSPARENT);
                    cdfgvobj.setBackgroundColor(Color.TRANSPARENT);
                    cdfhigh=-1;
                    for(Integer i=0;i<42;i++){
                        cdnbodays[i]=false;
                    }
                    cdfflobjdays.removeView(cdfgvobj);
                    cdfflobjdays.addView(cdfgvobj);
                    cdfflobjweekdays.removeView(cdfgvobjweekdays);
                    cdfflobjweekdays.addView(cdfgvobjweekdays);
                    dateCase=1;
                }
            }
        });
        // Month is checked before days because the days listener rejects a check while the month
        // is off; the dialog therefore opens with dateCase 2.
        cdfcbobjmonth.setChecked(true);
        cdfcbobjdays.setChecked(true);
        // Modes 4 and 5 lock both boxes, so they always report a full date.
        if(gvcallstate>=4 ){
            cdfcbobjmonth.setClickable(false);
            cdfcbobjdays.setClickable(false);
        }
        // The shown year is the offset plus 1395, formatted with the "fa" locale's digits.
        cdftvobjyear.setText(String.format(new Locale("fa"),"%d",inteCurrentShDate[0]+1395));
        cdftvobjmonth.setText(cdfstrarrmonths[inteCurrentShDate[1]]);
        cdfibobjyearleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year wraps between offset 0 (1395) and 75 (1470) in both directions.
                if(inteCurrentShDate[0]==0){
                    inteCurrentShDate[0]=75;
                }
                else{
                    inteCurrentShDate[0]--;
                }
                    cdftvobjyear.setText(String.format(new Locale("fa"),"%d",inteCurrentShDate[0]+1395));
                cdfflobjdays.removeView(cdfgvobj);
                cdfflobjdays.addView(cdfgvobj);
            }
        });

        cdfibobjyearright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inteCurrentShDate[0]==75){
                    inteCurrentShDate[0]=0;
                }
                else{
                    inteCurrentShDate[0]++;}
                    cdftvobjyear.setText(String.format(  new Locale("fa"),"%d",inteCurrentShDate[0]+1395));
                cdfflobjdays.removeView(cdfgvobj);
                cdfflobjdays.addView(cdfgvobj);
            }
        });
        cdfibobjmonthleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month index wraps between 0 and 11.
                if(inteCurrentShDate[1]==0){
                    inteCurrentShDate[1]=11;
                }
                else{
                    inteCurrentShDate[1]--;
                }
                cdftvobjmonth.setText(cdfstrarrmonths[inteCurrentShDate[1]]);
                cdfflobjdays.removeView(cdfgvobj);
                cdfflobjdays.addView(cdfgvobj);
            }
        });
        cdfibobjmonthright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inteCurrentShDate[1]==11){
                    inteCurrentShDate[1]=0;
                }
                else{
                    inteCurrentShDate[1]++;
                }
                cdftvobjmonth.setText(cdfstrarrmonths[inteCurrentShDate[1]]);
                cdfflobjdays.removeView(cdfgvobj);
                cdfflobjdays.addView(cdfgvobj);
            }
        });
        rootview.findViewById(R.id.cdfbuttidok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode reports through its own callback, sending years as offsets from 1395
                // and months as 0-based indexes. Modes 1 and 4 send the raw grid position cdfhigh
                // plus emp, so the receiver can convert it.
                switch(gvcallstate){
                    case 1:cdfmoacallback.cdfmoafuncstatedate(dateCase,inteCurrentShDate[0],inteCurrentShDate[1],cdfhigh,emp);
                        break;
                    case 2:cdfmoacallback.cdfmoafuncstateaction(dateCase,inteCurrentShDate[0],inteCurrentShDate[1],cdnbodays,emp);
                        break;
                    case 3:
                        cdfmoacallback.cdfmoafuncstatedetail(dateCase,inteCurrentShDate[0],inteCurrentShDate[1],cdnbodays,true,emp);
                        break;
                    case 4:
                        cdfrpacallback.cdfrpafuncdate(inteCurrentShDate[0],inteCurrentShDate[1],cdfhigh,emp);
                        break;
                    case 5:
                        // Mode 5 turns the grid position into a day of month: mirror it back to a
                        // logical index, subtract the blank cells and add 1. For example, position
                        // 8 with emp 3 gives 14+6-8=12, then 12-3+1=10. With no selection it
                        // defaults to day 1.
                        if(cdfhigh==-1){
                            cdfhigh=1;
                        }
                        else{
                            cdfhigh=((cdfhigh/7)*14)+6-cdfhigh-emp+1;
                        }
                        cdfghfcallback.cdfghfstartdate(inteCurrentShDate[0],inteCurrentShDate[1],cdfhigh);
                        break;

                }



                // The dialog closes by popping the fragment back stack after the callback.
                getFragmentManager().popBackStack();
            }
        });
        rootview.findViewById(R.id.cdfbuttidcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel notifies only mode 3 (detail with chosen=false) and mode 4 (delete date);
                // other modes close without a callback.
                if(gvcallstate==3){
                    cdfmoacallback.cdfmoafuncstatedetail(dateCase,inteCurrentShDate[0],inteCurrentShDate[1],cdnbodays,false,emp);
                }
                if(gvcallstate==4){
                    cdfrpacallback.cdfrpafuncdeletedate();
                }
                getFragmentManager().popBackStack();
            }
        });

        AlertDialog.Builder alertdia = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),R.style.grayStyle));
        alertdia.setView(rootview);
        AlertDialog chooserdialog = alertdia.create();
        // The title feature is requested before the dialog is shown, since window features cannot
        // be added after its content is installed.
        chooserdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return chooserdialog;
    }
    /**
     * Taps count only while the days box is checked. Blank cells are ignored, using emp and
     * monthCase from the last grid draw.
     */
    AdapterView.OnItemClickListener cdfoicl=new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Mirrors the column to get the logical index. For example, position 8 (row 1, column
            // 1) gives 14+6-8=12, which is row 1, logical column 5.
            Integer calc=((position/7)*14)+6-position;
            Boolean shouldClick=false;
            if(cdfcbobjdays.isChecked()){
                // The tap is ignored if the logical index falls in the leading blanks (below emp)
                // or the trailing blanks (emp+monthCase and beyond).
                for (Integer i=0;i<emp;i++){
                    if(i.equals(calc)){
                        shouldClick=true;
                    }
                }
                for (Integer i=emp+monthCase;i<42;i++) {
                    if(i.equals(calc)){
                        shouldClick=true;
                    }
                }
                if(!shouldClick){
                    // Single-date modes replace the selection; the other modes toggle the tapped
                    // day, both stored by grid position.
                    if (gvcallstate==1||gvcallstate==4||gvcallstate==5){
                        cdfhigh=position;
                    }
                    else
                        cdnbodays[position] = !cdnbodays[position];
                }
                cdfflobjdays.removeView(cdfgvobj);
                cdfflobjdays.addView(cdfgvobj);
            }
        }
    };

    /**
     * Returns the drawable for grid position pos in the given 0-based month and year offset, and
     * as a side effect sets emp and monthCase. Each call builds the whole 42-cell month, then
     * picks the mirrored cell.
     */
    public Integer definePosition(int pos,int month,int year){
        // Day-number images for days 1..31, where index = day-1.
        Integer[] drawarr=new Integer[31];
        drawarr[0]=R.drawable.dd1;
        drawarr[1]=R.drawable.dd2;
        drawarr[2]=R.drawable.dd3;
        drawarr[3]=R.drawable.dd4;
        drawarr[4]=R.drawable.dd5;
        drawarr[5]=R.drawable.dd6;
        drawarr[6]=R.drawable.dd7;
        drawarr[7]=R.drawable.dd8;
        drawarr[8]=R.drawable.dd9;
        drawarr[9]=R.drawable.dd10;
        drawarr[10]=R.drawable.dd11;
        drawarr[11]=R.drawable.dd12;
        drawarr[12]=R.drawable.dd13;
        drawarr[13]=R.drawable.dd14;
        drawarr[14]=R.drawable.dd15;
        drawarr[15]=R.drawable.dd16;
        drawarr[16]=R.drawable.dd17;
        drawarr[17]=R.drawable.dd18;
        drawarr[18]=R.drawable.dd19;
        drawarr[19]=R.drawable.dd20;
        drawarr[20]=R.drawable.dd21;
        drawarr[21]=R.drawable.dd22;
        drawarr[22]=R.drawable.dd23;
        drawarr[23]=R.drawable.dd24;
        drawarr[24]=R.drawable.dd25;
        drawarr[25]=R.drawable.dd26;
        drawarr[26]=R.drawable.dd27;
        drawarr[27]=R.drawable.dd28;
        drawarr[28]=R.drawable.dd29;
        drawarr[29]=R.drawable.dd30;
        drawarr[30]=R.drawable.dd31;
        Integer[] res=new Integer[42];
        Boolean kabise=false;
        // A year is leap when (1395+offset) mod 33 is one of these eight remainders; the shown
        // year's flag matters only for month 11.
        Integer theyear=(1395+year)%33;
        if (theyear.equals(1)||theyear.equals(5)||theyear.equals(9)||theyear.equals(13)||theyear.equals(17)||theyear.equals(22)||theyear.equals(26)||theyear.equals(30)){
            kabise=true;
        }
        Integer kabisecount=0;
        // kabisecount counts the leap years from 1395 up to the year before the shown one; each
        // shifts the weekday by one more.
        for(int i=0;i<year;i++){

                theyear=(i+1395)%33;
                if (theyear.equals(1)||theyear.equals(5)||theyear.equals(9)||theyear.equals(13)||theyear.equals(17)||theyear.equals(22)||theyear.equals(26)||theyear.equals(30)){
                    kabisecount++;
                }
        }
        // Day 1's column starts from offset+1+leap years since 1395, since 1395 starts at column
        // 1. Each earlier 31-day month adds 3 and each 30-day month adds 2 (31 and 30 mod 7), and
        // the later branch adds 18 for the six 31-day months. For example, offset 1 (1395 is leap,
        // kabisecount 1), month 0: (1+1+1)%7 = 3.
        if(month<7){

            emp=((year+1+kabisecount)%7)+(3*month);
        }
        else{
            emp=((year+1+kabisecount)%7)+18+(2*(month-6));
        }
        // Reduced mod 7 so emp is a column 0..6; at most 6+31=37 cells are filled, which fits in
        // 42.
        emp=emp%7;
        for(int j=0;j<emp;j++){
            res[j]=R.drawable.emp;
        }
        // Fills all 31 day images; the branch below then blanks those past the month's length.
        for(int i=emp;i<(30+emp+1);i++){
            res[i]=drawarr[i-emp];
        }
        // Months 0 to 5 have 31 days, months 6 to 10 have 30, and month 11 has 30 in a leap year
        // and 29 otherwise.
        if(month<6) {
            for (Integer k = emp + 31; k < 42; k++) {
                res[k] = R.drawable.emp;
            }
            monthCase = 31;
        }
        else if(month<11&&month>5){
            for (Integer k = emp + 30; k < 42; k++) {
                res[k] = R.drawable.emp;
            }
            monthCase = 30;
        }
        else if (kabise){
            for (Integer k = emp + 30; k < 42; k++) {
                res[k] = R.drawable.emp;
            }
            monthCase = 30;
        }
        else{
            for (Integer k = emp + 29; k < 42; k++) {
                res[k] = R.drawable.emp;
            }
            monthCase = 29;
        }
        // columns are mirrored for the right-to-left grid
        return res[((pos/7)*14)+6-pos];
    }
    /**
     * Maps a day of month to its grid position, the inverse of the mirroring: row r=(day-1+emp)/7
     * and position = 14r+7-day-emp. For example, day 10 with emp 3 gives r=1 and 14+7-13=8. Uses
     * emp from the last definePosition call.
     */
    public int  findToday(int cdfttoday){

        int em=((cdfttoday-1)+emp)/7;
        em=((em*2)+1)*7;
        em=em-(cdfttoday+emp);
        return em;
    }
    /**
     * Supplies 42 cells. convertView is not reused, so each redraw builds fresh ImageViews and
     * calls definePosition again.
     */
    public class ImageAdaptera extends BaseAdapter {
        private Context mContext;
        public ImageAdaptera(Context c) {
            mContext = c;
        }

        public int getCount() {
            return 42;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            Boolean istoday=false;

            imageView=new ImageView(mContext);
            imageView.setImageResource(definePosition(position,inteCurrentShDate[1],inteCurrentShDate[0]));
            // Modes 1, 4 and 5 highlight only the cdfhigh cell; other modes highlight every
            // flagged cell. An unselected cell is marked as today only when days are enabled and
            // the shown year and month are the real ones.
            if (gvcallstate==1||gvcallstate==4||gvcallstate==5){
                if (cdfhigh==position){
                    imageView.setBackgroundColor(getResources().getColor(R.color.transsPurple));
                }
                else{
                    if (cdfcbobjdays.isChecked()&&findToday(inteCurrentShDate[2])==position &&(inteRealMonth ==inteCurrentShDate[1])&&(inteRealYear ==inteCurrentShDate[0]+1395)){
                        imageView.setBackgroundColor(getResources().getColor(R.color.darkPurple));
                        istoday=true;
                    }
                    else{
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
            else{
                if (cdnbodays[position]){
                    imageView.setBackgroundColor(getResources().getColor(R.color.transsPurple));
                }
                else{
                    if (cdfcbobjdays.isChecked()&&findToday(inteCurrentShDate[2])==position &&(inteRealMonth ==inteCurrentShDate[1])&&(inteRealYear ==inteCurrentShDate[0]+1395)){
                        imageView.setBackgroundColor(getResources().getColor(R.color.darkPurple));
                        istoday=true;
                    }
                    else{
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
            // Day images are tinted while days are enabled, except today's cell. isAdded guards
            // getResources, which needs an attached fragment.
            if(cdfcbobjdays.isChecked()&&!istoday){
                if(isAdded()){
                    imageView.setColorFilter(getResources().getColor(R.color.darkPurple));
                }
                else{
                    imageView.clearColorFilter();
                }
            }
            return imageView;
        }

    }
    /**
     * Header of seven weekday initials. The last letter sits at the rightmost column, over logical
     * column 0 of the mirrored day grid.
     */
    public class weekdaysAdapter extends BaseAdapter {
        private Context mContext;
        private String[] weekdayLetters = {
                "ج",
                "پ",
                "چ",
                "س",
                "د",
                "ی",
                "ش"
        };

        public weekdaysAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return weekdayLetters.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textview = new TextView(mContext);
            textview.setText(weekdayLetters[position]);
            // Text color is set only while attached, since getResources needs the activity; the
            // color follows the days checkbox.
            if(isAdded()){
                if(cdfcbobjdays.isChecked()){
                    textview.setTextColor(getResources().getColor(R.color.darkPurple));
                }
                else{
                    textview.setTextColor(Color.WHITE);
                }
            }


            textview.setGravity(Gravity.CENTER);
            textview.setTextSize(15);
            textview.setTypeface(null, Typeface.BOLD);
            return textview;
        }

    }
    /**
     * Runs before onCreateDialog, so gvcallstate is known when the dialog is built. The arguments
     * must be set, because getArguments() returns null otherwise, and the host must implement the
     * interface for its mode or a ClassCastException is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        gvcallstate = getArguments().getInt("chooseCallState");
        if(gvcallstate<4){
            try {
                cdfmoacallback = (cdfmoainterface) context;
            }
            catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + "must");
            }
        }
        else if(gvcallstate==4){
            try {
                cdfrpacallback = (cdfrpainterface) context;
            }
            catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + "must");
            }
        }
        else{
            try {
                cdfghfcallback = (cdfghfinterface) context;
            }
            catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + "must");
            }
        }


    }
    /**
     * Callbacks for modes 1 to 3: a single grid position, multi-day flags, or detail flags plus
     * whether OK was pressed. Each callback also gets dateCase, the year offset, the 0-based month
     * and emp.
     */
    public interface cdfmoainterface
    {
        public void cdfmoafuncstatedate(int cdtfcasein,int cdtfyearin,int cdtfrealmonth,int seleteddatein,Integer empint);
        public void cdfmoafuncstateaction(int cdtfcasein,int cdtfyearin,int cdtfrealmonth,Boolean[] actionarrin,Integer empin);
        public void cdfmoafuncstatedetail(int cdtfcasein, int cdtfyearin, int cdtfrealmonth, Boolean[] datearr, Boolean chosen, Integer empin);

    }
    /**
     * Mode 4 receives a date as year offset, month index, raw grid position and emp, or a delete
     * request on cancel.
     */
    public interface cdfrpainterface{
        public void cdfrpafuncdate(int cdtfyearin,int cdtfmonthin,int cdtfdayin,int empin);
        public void cdfrpafuncdeletedate();

    }
    /**
     * Mode 5 receives a start date already converted to a day of month, which is 1 when no day was
     * picked.
     */
    public interface cdfghfinterface{
        public void cdfghfstartdate(int year,int month,int day);

    }

}
