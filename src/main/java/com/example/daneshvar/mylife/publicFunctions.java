/*
 * Calendar and text helpers built around Shamsi dates. shdate converts a Gregorian {year, 0-based
 * month, day} into a Shamsi {year, 0-based month, day}, and getgdate maps an offset Shamsi date
 * back to Gregorian. preorafterDate, dayofWeek and findFirstChandshanbe step through days and name
 * them, so makeBetweenDatesTags can emit "Y..M..D.." tags for a range. Other methods split and
 * join newline-separated lists, parse "y/m/d" and "h:m-h:m" strings, and work out remaining counts
 * and next dates for monthly payment series. The static arrays integmonthdays and inteshmonthdays
 * are shared state: several methods rewrite their February and last-month entries, so a later read
 * sees whatever the latest call left.
 */
package com.example.daneshvar.mylife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class publicFunctions {
    private publicFunctions() {
    }

    /**
     * Walks arr by index and keeps item i when it is absent from arri (istrue) or present in arri
     * (otherwise), each kept item prefixed with "\n". For example, arr ["a","b","c"], arri [1] and
     * istrue true give "\na\nc", and nothing kept gives "".
     */
    public static String makeString(ArrayList<String> arr, ArrayList<Integer> arri, boolean istrue) {
        Integer i = 0, sizearr = arr.size();
        String stri = "";
        while (i < sizearr) {
            if (istrue) {
                if (!arri.contains(i)) {
                    stri += "\n" + arr.get(i);
                }
            } else {
                if (arri.contains(i)) {
                    stri += "\n" + arr.get(i);
                }
            }
            i++;
        }
        return stri;
    }

    /**
     * Splits str at each "\n" and drops pieces that checkString treats as blank. prenewstr, the
     * last newline, tells the loop when only the tail remains. "a\n\nb" yields ["a","b"], and ""
     * yields an empty list.
     */
    public static ArrayList<String> stringToArray(String str) {
        ArrayList<String> arr = new ArrayList<String>();
        Boolean stop = true;
        Integer prenewstr = str.lastIndexOf("\n"), strsize = str.length(), nextnewstr;
        String subnewstr;
        Integer i = 0;
        while (stop) {
            if (i <= prenewstr && prenewstr != -1) {
                nextnewstr = str.indexOf("\n", i);
                subnewstr = str.substring(i, nextnewstr);
                if (!checkString(subnewstr)) {
                    arr.add(subnewstr);
                }
                i = nextnewstr + 1;
            } else {
                // Past the last newline, or when there is none, the rest of the string is the
                // final piece.
                subnewstr = str.substring(i, strsize);
                if (!checkString(subnewstr)) {
                    arr.add(subnewstr);
                }
                stop = false;
            }
        }
        return arr;
    }

    /**
     * True for the empty string or one made only of spaces and newlines, found by comparing the
     * count of those characters with the length; a tab or any other character makes it false.
     */
    public static Boolean checkString(String strcheck) {
        Boolean istrue = false;
        Integer i = 0, sizestr = strcheck.length();
        if (sizestr.equals(i)) {
            istrue = true;
        }
        if (!istrue) {
            Integer count = 0;
            String charstr;
            while (i < sizestr) {
                charstr = strcheck.substring(i, i + 1);
                if (charstr.equals(" ") || charstr.equals("\n")) {
                    count++;
                }
                i++;
            }
            if (count.equals(sizestr)) {
                istrue = true;
            }
        }

        return istrue;
    }

    /**
     * Calendar.MONTH is 0-based, so shdate receives {year, 0-based month, day of month} for the
     * current date.
     */
    public static int[] getCurrentShdate() {
        int[] cgc = new int[3];
        Calendar cal = Calendar.getInstance();
        cgc[0] = cal.get(Calendar.YEAR);
        cgc[1] = cal.get(Calendar.MONTH);
        cgc[2] = cal.get(Calendar.DAY_OF_MONTH);

        return shdate(cgc);
    }

    /**
     * Counts zero-based days since 1 January, adds an offset of 11 or 12, then peels Shamsi month
     * lengths starting at index 9. Trace for {2017, 2, 21}: 59 days for January and February plus
     * 20 gives 79. 2016 % 4 == 0 makes the offset 12, and 1395 % 33 == 9 is a leap position, so
     * the count is 91 and the year 1395 rises to 1396. Peeling 30, 30 and 30 leaves day 1 at month
     * 12 % 12 = 0, giving {1396, 0, 1}.
     */
    public static int[] shdate(int[] cgc) {//converting Gregorian date to shamsi
        int countingdays = 0, i, remains;
        int shymad, month;
        Boolean ischangedate = false;
        // Only dates in 2016 from month index 3 onward, or in any later year, are converted;
        // earlier dates return {0, 9, 0}.
        if (cgc[0] >= 2016) {
            if (cgc[0] > 2016) {
                ischangedate = true;
            } else if (cgc[1] >= 3) {
                ischangedate = true;
            }
        }
        if (ischangedate) {
            int cgcy = cgc[0];
            // February's length here depends on year % 4 alone and must be set before the month
            // sum below reads it.
            if (cgcy % 4 == 0) {
                publicFunctions.integmonthdays[1] = 29;
            } else {
                publicFunctions.integmonthdays[1] = 28;
            }
            for (i = 0; i < cgc[1]; i++) {
                countingdays += publicFunctions.integmonthdays[i];
            }
            countingdays += cgc[2] - 1;
            int shdateyears = 11;
            Boolean kabise;
            // The offset is 11, raised to 12 when the previous Gregorian year is divisible by 4 or
            // when this Shamsi year falls on a leap position.
            if ((cgcy - 1) % 4 == 0) {
                shdateyears = 12;
            }
            // The Shamsi year is cgcy - 2016 + 1394. Its remainder modulo 33 is tested against
            // eight positions that give the last month 30 days instead of 29; the same set
            // reappears in preorafterDate, dayofWeek and getgdate.
            remains = (cgcy - 2016 + 1394) % 33;
            if (remains == 1 || remains == 5 || remains == 9 || remains == 13 || remains == 17 || remains == 22 || remains == 26 || remains == 30) {
                kabise = true;
                publicFunctions.inteshmonthdays[11] = 30;
                shdateyears = 12;
            } else {
                kabise = false;
                publicFunctions.inteshmonthdays[11] = 29;
            }
            countingdays += shdateyears;
            shymad = cgcy - 2016 + 1394;
            // A count above 90 (30 + 30 + 30) in a leap position, or above 89 (30 + 30 + 29)
            // otherwise, passes the end of the last month reached from index 9, so the year
            // advances.
            if (kabise && countingdays > 90) {
                shymad++;
            }
            if (!kabise && countingdays > 89) {
                shymad++;
            }

            // The count is measured from the first day of month index 9. The i % 12 wraps into the
            // next year's months, and the final % 12 folds 12 back to 0.
            month = 9;
            for (i = 9; i < 21; i++) {
                if (countingdays > publicFunctions.inteshmonthdays[i % 12]) {
                    countingdays -= publicFunctions.inteshmonthdays[i % 12];
                    month++;
                } else {
                    break;
                }
            }
            month = month % 12;
        } else {
            shymad = 0;
            month = 9;
            countingdays = 0;
        }
        return new int[]{shymad, month, countingdays};
    }

    /**
     * Moves gcg one day back (pre true) or forward. It changes gcg in place as well as returning a
     * copy, so callers that must keep their array pass a clone. Months are 0-based indexes into
     * inteshmonthdays, and the leap test uses (year + 1395) % 33.
     */
    public static int[] preorafterDate(int[] gcg, Boolean pre) {
        int[] arrint = new int[3];
        if (pre) {
            gcg[2]--;
            // Day 0 rolls back to the last day of the previous month. Before month 0 it rolls to
            // month 11 of the previous year, with 30 or 29 days by the leap test, and before year
            // 0 it stops at {0, 0, 1}.
            if (gcg[2] == 0) {
                gcg[1]--;
                if (gcg[1] >= 0) {
                    gcg[2] = inteshmonthdays[gcg[1]];
                } else {
                    gcg[0]--;
                    if (gcg[0] >= 0) {
                        gcg[1] = 11;
                        int remains = (gcg[0] + 1395) % 33;
                        if (remains == 1 || remains == 5 || remains == 9 || remains == 13 || remains == 17 || remains == 22 || remains == 26 || remains == 30) {
                            gcg[2] = 30;
                        } else {
                            gcg[2] = 29;
                        }
                    } else {
                        gcg[0] = 0;
                        gcg[1] = 0;
                        gcg[2] = 1;
                    }
                }
            }
        } else {
            // The forward step first sets the last month's length for this year in the shared
            // array. For example, {0, 11, 29} has (0 + 1395) % 33 = 9, a leap position, so it
            // becomes {0, 11, 30}, and one more step gives {1, 0, 1}.
            int remains = (gcg[0] + 1395) % 33;
            if (remains == 1 || remains == 5 || remains == 9 || remains == 13 || remains == 17 || remains == 22 || remains == 26 || remains == 30) {
                inteshmonthdays[11] = 30;
            } else {
                inteshmonthdays[11] = 29;
            }
            gcg[2]++;
            if (gcg[2] > inteshmonthdays[gcg[1]]) {
                gcg[2] = 1;
                gcg[1]++;
                if (gcg[1] > 11) {
                    gcg[0]++;
                    gcg[1] = 0;
                }
            }
        }
        arrint[0] = gcg[0];
        arrint[1] = gcg[1];
        arrint[2] = gcg[2];
        return arrint;
    }


    /**
     * Counts leap positions among years 0 to year - 1, then adds one weekday shift per year (365 %
     * 7 == 1) plus one per leap year, the month offset and the day. month * 3 equals month * 31
     * modulo 7 for the six 31-day months, and 18 + (month - 6) * 2 equals 186 + (month - 6) * 30
     * modulo 7 after them. Day 1, month 0, year 0 gives 0 + 1 + 0 + 0 + 1 - 1 = 1, which is index
     * 1.
     */
    public static String dayofWeek(int day, int month, int year) {
        int remains;
        Integer daycounter = 0, increment = 0;
        while (daycounter < year) {
            remains = (daycounter + 1395) % 33;
            if (remains == 1 || remains == 5 || remains == 9 || remains == 13 || remains == 17 || remains == 22 || remains == 26 || remains == 30) {
                increment++;
            }
            daycounter++;
        }
        daycounter = year + 1 + increment;
        daycounter += (month >= 7) ? (18 + (month - 6) * 2) : (month * 3);
        daycounter += day;
        daycounter -= 1;
        return moastrarrdaysw[daycounter % 7];
    }

    /**
     * Puts "\n" before every element, so a non-empty result starts with a newline, which
     * stringToArray drops as a blank piece.
     */
    static public String makeWholeString(ArrayList<String> list) {
        String strwhole = "";
        Integer i;
        for (i = 0; i < list.size(); i++) {
            strwhole += "\n" + list.get(i);
        }
        return strwhole;

    }

    /**
     * Takes a Shamsi year offset from 2016, a 0-based month and a day, sums the Shamsi days before
     * the date, adds 20 or 21, then peels Gregorian month lengths from index 2. Trace ("0", "0",
     * "1"): the count is 0 + 1 - 1 = 0; 2016 % 4 == 0 adds 20; 20 is not above 31, so the result
     * is {2016, 2, 20}.
     */
    public static int[] getgdate(String years, String months, String days) {
        int[] todaydateG = new int[3];
        todaydateG[1] = 2;
        int dayspresent = 0;
        int yearsG = Integer.valueOf(years);
        int monthsG = Integer.valueOf(months);
        int daysG = Integer.valueOf(days);
        int i;
        int remains = (yearsG + 1395) % 33;
        if (remains == 1 || remains == 5 || remains == 9 || remains == 13 || remains == 17 || remains == 22 || remains == 26 || remains == 30) {
            inteshmonthdays[11] = 30;
        } else {
            inteshmonthdays[11] = 29;
        }
        for (i = 0; i < monthsG; i++) {
            dayspresent += inteshmonthdays[i];
        }
        yearsG += 2016;
        dayspresent += daysG;
        dayspresent -= 1;
        if (yearsG % 4 == 0) {
            dayspresent += 20;
        } else {
            dayspresent += 21;
        }
        // February is taken from the following Gregorian year because the walk from March reaches
        // it only after crossing into January.
        if ((yearsG + 1) % 4 == 0) {
            integmonthdays[1] = 29;
        } else {
            integmonthdays[1] = 28;
        }

        for (i = 2; i < 14; i++) {
            if (dayspresent > integmonthdays[i % 12]) {
                dayspresent -= integmonthdays[i % 12];
                todaydateG[1]++;
            } else {
                break;
            }
        }
        // A walk past index 11 carries into the next Gregorian year.
        yearsG += todaydateG[1] / 12;
        todaydateG[1] = todaydateG[1] % 12;
        todaydateG[0] = yearsG;
        todaydateG[2] = dayspresent;
        return todaydateG;
    }

    /**
     * Splits "start-end" at the first '-', returning the part before or after it. With no '-', the
     * end branch returns the whole string and the start branch throws.
     */
    public static String givemeClock(String strtime, Boolean start) {
        Integer sperator = strtime.indexOf("-"), lenstr = strtime.length();
        String res = "";
        if (start) {
            res = strtime.substring(0, sperator);
        } else {
            res = strtime.substring(sperator + 1, lenstr);
        }
        return res;
    }

    /**
     * Parses the digits before the first ':' as the hour, so "9:05-10:00" gives 9.
     */
    public static int givemeHour(String str) {
        Integer hostr = str.indexOf(":");
        return (Integer.valueOf(str.substring(0, hostr)));
    }

    /**
     * Parses between the first ':' and the first '-', so a '-' must follow the minutes;
     * "9:05-10:00" gives 5.
     */
    public static int givemeMinute(String str) {
        Integer hostr = str.indexOf(":"), sep;
        sep = str.indexOf("-");
        return (Integer.valueOf(str.substring(hostr + 1, sep)));
    }

    /**
     * Appends one "\nY..M..D.." tag per matching day from start through finish. A 0 in arr selects
     * every day. Otherwise each value is a 1-based weekday index and that weekday repeats every 7
     * days, so tags are grouped by weekday rather than in date order.
     */
    public static String makeBetweenDatesTags(String strstart, String strfinish, ArrayList<Integer> arr) {
        int[] start = getYearMonthDayWithSlash(strstart);
        int[] finish = getYearMonthDayWithSlash(strfinish);
        Boolean isselected;
        String strdates = "";
        int i, days;
        if (arr.contains(0)) {
            isselected = true;
        } else {
            isselected = false;
        }
        if (isselected) {
            while (compareDatesBoo(start, finish)) {
                strdates += "\n" + String.format(new Locale("en"), "Y%dM%dD%d", start[0], start[1], start[2]);
                start = preorafterDate(start, false);
            }
        } else {
            for (i = 0; i < arr.size(); i++) {
                // The clone keeps start unchanged for the next weekday, since preorafterDate
                // writes into the array it is given.
                int[] after = findFirstChandshanbe(start.clone(), arr.get(i));
                while (compareDatesBoo(after, finish)) {
                    strdates += "\n" + String.format(new Locale("en"), "Y%dM%dD%d", after[0], after[1], after[2]);
                    days = 0;
                    while (days < 7) {
                        after = preorafterDate(after, false);
                        days++;
                    }
                }
            }
        }
        return strdates;
    }

    /**
     * Steps forward at most seven times until dayofWeek returns the name at selectedday - 1; with
     * no match it returns the date seven days on.
     */
    public static int[] findFirstChandshanbe(int[] strfirst, int selectedday) {
        int i = 0;
        while (i < 7) {
            String dayname = dayofWeek(strfirst[2], strfirst[1], strfirst[0]);
            if (dayname.equals(moastrarrdaysw[selectedday - 1])) {
                break;
            }
            strfirst = preorafterDate(strfirst, false);
            i++;
        }
        return strfirst;
    }

    /**
     * True when date is on or after start, comparing year, then month, then day.
     */
    public static Boolean compareDatesBoo(int[] start, int[] date) {
        Boolean isOnOrAfter = false;
        if (date[0] > start[0]) {
            isOnOrAfter = true;
        } else if (date[0] == start[0]) {
            if (date[1] > start[1]) {
                isOnOrAfter = true;
            } else if (date[1] == start[1]) {
                if (date[2] >= start[2]) {
                    isOnOrAfter = true;
                }
            }
        }
        return isOnOrAfter;
    }

    /**
     * Returns 0 when either string is blank, 1 when the second date is strictly earlier than the
     * first, and 2 otherwise, including equal dates; ("1400/5/10", "1400/5/9") gives 1.
     */
    public static int compareDates(String strfirst, String strsecond) {
        int numret = 2;
        if (checkString(strfirst) || checkString(strsecond)) {
            numret = 0;
        } else {
            int[] firstdate = getYearMonthDayWithSlash(strfirst);
            int[] secdate = getYearMonthDayWithSlash(strsecond);
            if (secdate[0] <= firstdate[0] && (secdate[0] != firstdate[0] || secdate[1] <= firstdate[1] && (secdate[1] != firstdate[1] || secdate[2] < firstdate[2]))) {
                numret = 1;
            }
        }
        return numret;
    }

    /**
     * Gathers characters other than spaces and '/', parsing the buffer at each '/' and at the last
     * character into year, month and day in order. " 1400 / 5 / 9" gives {1400, 5, 9}, and a
     * missing part stays 0.
     */
    public static int[] getYearMonthDayWithSlash(String strfirst) {
        int[] firstdate = new int[3];
        Integer q = 0, i = 0;
        String strdate = "";
        for (i = 0; i < strfirst.length(); i++) {
            String str = strfirst.substring(i, i + 1);
            if (!str.equals(" ") && !str.equals("/")) {
                strdate += str;
            }
            if (str.equals("/") || i + 1 == strfirst.length()) {
                firstdate[q] = Integer.valueOf(strdate);
                q++;
                strdate = "";
            }
        }
        return firstdate;
    }

    public static ArrayList<String> convertToStringArr(ArrayList<Integer> arr) {
        ArrayList<String> newarr = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            newarr.add(String.format("%d", arr.get(i)));
        }
        return newarr;
    }

    public static ArrayList<Integer> convertToIntegerArr(ArrayList<String> arr) {
        ArrayList<Integer> newarr = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            newarr.add(Integer.valueOf(arr.get(i)));
        }
        return newarr;
    }

    /**
     * Takes the text between the first 'Y' and 'M', between 'M' and 'D', and after 'D', so
     * "Y0M11D3" gives {"0", "11", "3"}.
     */
    public static String[] getYearMonthDayWithChar(String strfirst) {
        String[] firstdate = new String[3];
        Integer y = strfirst.indexOf("Y");
        Integer m = strfirst.indexOf("M");
        Integer d = strfirst.indexOf("D");
        firstdate[0] = strfirst.substring(y + 1, m);
        firstdate[1] = strfirst.substring(m + 1, d);
        firstdate[2] = strfirst.substring(d + 1, strfirst.length());
        return firstdate;
    }

    public static String getTagWithoutYMD(String strfirst) {
        String onlytag;
        Integer y = strfirst.indexOf("Y");
        Integer m = strfirst.indexOf("M");
        Integer d = strfirst.indexOf("D");
        // Example: "Y1403M2D15" becomes "1403/2/15".
        onlytag = String.format(new Locale("en"), "%s/%s/%s", strfirst.substring(y + 1, m), strfirst.substring(m + 1, d), strfirst.substring(d + 1, strfirst.length()));
        return onlytag;
    }

    /**
     * Returns the index of the first element equal to str, or -1 when none is.
     */
    public static int findIndexInStr(String str, ArrayList<String> strs) {
        Integer index = -1;
        Integer i;
        for (i = 0; i < strs.size(); i++) {
            if (strs.get(i).equals(str)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Each date is a monthly series with a 1-based month. The month is lowered first, so the first
     * pass of the loop checks the original date against today's 0-based month. A series wholly
     * before today gives "0".
     */
    public static ArrayList<String> calculateLeftPayments(ArrayList<String> strs, ArrayList<String> howmanytime) {
        int[] todaydate = publicFunctions.getCurrentShdate();
        ArrayList<String> leftpay = new ArrayList<>();
        for (int i = 0; i < strs.size(); i++) {
            int[] date = getYearMonthDayWithSlash(strs.get(i));
            date[1]--;
            int howmany = Integer.valueOf(howmanytime.get(i));
            if (!publicFunctions.compareDatesBoo(todaydate, date)) {
                for (int j = 0; j < howmany; j++) {
                    date[1]++;
                    if (date[1] > 11) {
                        date[1] = 0;
                        date[0]++;
                    }
                    // For "1400/2/10", 3 payments and today {1400, 1, 15}: the lowered {1400, 1,
                    // 10} is before today, and the first pass checks {1400, 2, 10}, which is on or
                    // after today, so 3 - 0 - 1 = 2 is recorded.
                    if (publicFunctions.compareDatesBoo(todaydate, date)) {
                        leftpay.add(String.format(Locale.ENGLISH, "%d", (howmany - j - 1)));
                        break;
                    }
                }
                // Every payment is before today: none is left.
                if (leftpay.size() == i) {
                    leftpay.add("0");
                }
            } else {
                // When even the lowered date is on or after today, the stored count is returned
                // unchanged.
                leftpay.add(howmanytime.get(i));
            }
        }
        return leftpay;
    }

    /**
     * Gives the first due date not before today, the fixed marker text if that is the last
     * payment or all are before today, or the original string if the series has not started.
     */
    public static ArrayList<String> calculateNextDate(ArrayList<String> strs, ArrayList<String> howmanytime) {
        ArrayList<String> nextpay = new ArrayList<>();
        int[] todaydate = publicFunctions.getCurrentShdate();

        for (int i = 0; i < strs.size(); i++) {
            int[] date = getYearMonthDayWithSlash(strs.get(i));
            date[1]--;
            if (!publicFunctions.compareDatesBoo(todaydate, date)) {
                for (int j = 0; j < Integer.valueOf(howmanytime.get(i)); j++) {
                    date[1]++;
                    if (date[1] > 11) {
                        date[1] = 0;
                        date[0]++;
                    }
                    if (publicFunctions.compareDatesBoo(todaydate, date)) {
                        // A match on the last payment yields the fixed marker text instead of a
                        // date; other matches are printed with one added to the month.
                        if (j == Integer.valueOf(howmanytime.get(i)) - 1) {
                            nextpay.add("تسویه");
                        } else {
                            nextpay.add(String.format(Locale.ENGLISH, "%d / %d / %d", date[0], date[1] + 1, date[2]));
                        }
                        break;
                    }
                }
                // Every payment is before today: the plan is paid off.
                if (nextpay.size() == i) {
                    nextpay.add("تسویه");
                }
            } else {
                nextpay.add(strs.get(i));
            }
        }
        return nextpay;
    }

    /**
     * Turns "h:m" into text formatted with the "fa" locale, padding minutes below 10 with a zero,
     * so "9:5" becomes 9:05 in that locale's digits; "--:--" passes through. The appended "-" is
     * needed because givemeMinute reads up to the first '-'.
     */
    public static String properClockText(String txtclock) {
        String stroneclock;
        stroneclock = "--:--";

        if (!txtclock.equals("--:--")) {
            int hour = publicFunctions.givemeHour(txtclock);
            txtclock += "-";
            int minute = publicFunctions.givemeMinute(txtclock);
            String strhour = "", strminute = "";
            strhour = "";
            if (minute / 10 == 0) {
                strminute = String.format(new Locale("fa"), "%d", 0);
            } else {
                strminute = "";
            }
            strhour = String.format(new Locale("fa"), "%d", hour) + ":";
            strminute += String.format(new Locale("fa"), "%d", minute);
            stroneclock = strhour + strminute;
        }
        return stroneclock;
    }

    /**
     * Parses like properClockText but uses English digits without padding, so "9:05" is stored as
     * "9:5".
     */
    public static String properClockSave(String txtclock) {
        String stroneclock;
        stroneclock = "--:--";

        if (!txtclock.equals("--:--")) {
            int hour = publicFunctions.givemeHour(txtclock);
            txtclock += "-";
            int minute = publicFunctions.givemeMinute(txtclock);
            String strhour = "", strminute = "";
            strhour = String.format(Locale.ENGLISH, "%d", hour) + ":";
            strminute += String.format(Locale.ENGLISH, "%d", minute);
            stroneclock = strhour + strminute;
        }
        return stroneclock;
    }

    /**
     * Gregorian month lengths; shdate and getgdate rewrite index 1 to 28 or 29.
     */
    public static int[] integmonthdays = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Shamsi month lengths; shdate, getgdate and forward steps of preorafterDate rewrite index 11
     * to 29 or 30.
     */
    public static int[] inteshmonthdays = new int[]{31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    /**
     * Holds the seven weekday names filled in the static block. dayofWeek maps a remainder of 0
     * modulo 7 to index 0, while makeBetweenDatesTags and findFirstChandshanbe pass 1-based
     * indexes.
     */
    public static String[] moastrarrdaysw = new String[7];

    static {
        moastrarrdaysw[0] = "شنبه";
        moastrarrdaysw[1] = "یکشنبه";
        moastrarrdaysw[2] = "دوشنبه";
        moastrarrdaysw[3] = "سه شنبه";
        moastrarrdaysw[4] = "چهارشنبه";
        moastrarrdaysw[5] = "پنجشنبه";
        moastrarrdaysw[6] = "جمعه";

    }
}
