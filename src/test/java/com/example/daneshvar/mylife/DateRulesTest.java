/*
 * Checks the Persian calendar helpers under Robolectric: conversion to and from Gregorian,
 * stepping one day across month and year ends, weekday names, and the chooser's month length and
 * first-weekday offset. Dates are {year - 1395, 0-based month, day}, except where shdate returns
 * the full year. Each case is a fixed table row, so the results do not depend on the current date.
 */
package com.example.daneshvar.mylife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The Persian date rules the daily plan rests on, at month and year ends and in leap years. */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {
    /** Gregorian {year, 0-based month, day} and the same day as {year - 1395, 0-based month, day}. */
    private static final int[][] SAME_DAY = {
            {2016, 8, 21, 0, 5, 31}, {2016, 8, 22, 0, 6, 1}, {2017, 0, 1, 0, 9, 12},
            {2017, 2, 20, 0, 11, 30}, {2017, 2, 21, 1, 0, 1}, {2018, 2, 20, 1, 11, 29},
            {2018, 2, 21, 2, 0, 1}, {2020, 1, 29, 3, 11, 10}, {2021, 0, 1, 4, 9, 12},
            {2021, 2, 20, 4, 11, 30}, {2021, 2, 21, 5, 0, 1}, {2025, 2, 20, 8, 11, 30}, {2025, 2, 21, 9, 0, 1},
            {2026, 0, 1, 9, 9, 11}, {2026, 11, 17, 10, 8, 26}};

    @Test
    public void shdateAndGetgdateConvertBothWays() {
        for (int[] d : SAME_DAY) {
            // shdate and the appWidgetProvider Integer[] copy must agree. getgdate takes the
            // offset year as a string.
            assertArrayEquals(new int[]{d[3] + 1395, d[4], d[5]}, publicFunctions.shdate(new int[]{d[0], d[1], d[2]}));
            assertArrayEquals(new Integer[]{d[3] + 1395, d[4], d[5]}, new appWidgetProvider().shdate(new Integer[]{d[0], d[1], d[2]}));
            assertArrayEquals(new int[]{d[0], d[1], d[2]}, publicFunctions.getgdate("" + d[3], "" + d[4], "" + d[5]));
        }
        assertArrayEquals(new int[]{0, 9, 0}, publicFunctions.shdate(new int[]{2016, 2, 25}));
    }

    @Test
    public void preorafterDateStepsOverMonthAndYearEnds() {
        // Each row is {input, expected}. Months 0 to 5 have 31 days, and month 11 has 30 days in
        // year 0 but 29 in year 1. {0, 0, 1} does not step back and stays where it is.
        int[][] backward = {{1, 0, 1, 0, 11, 30}, {2, 0, 1, 1, 11, 29}, {9, 0, 1, 8, 11, 30}, {0, 6, 1, 0, 5, 31}, {1, 11, 1, 1, 10, 30},
                {0, 3, 15, 0, 3, 14}, {0, 0, 1, 0, 0, 1}};
        int[][] forward = {{0, 11, 29, 0, 11, 30}, {0, 11, 30, 1, 0, 1}, {1, 11, 29, 2, 0, 1}, {8, 11, 29, 8, 11, 30}, {0, 5, 31, 0, 6, 1},
                {0, 6, 30, 0, 7, 1}, {0, 3, 14, 0, 3, 15}};
        for (int[] d : backward) {
            assertArrayEquals(new int[]{d[3], d[4], d[5]}, publicFunctions.preorafterDate(new int[]{d[0], d[1], d[2]}, true));
        }
        for (int[] d : forward) {
            assertArrayEquals(new int[]{d[3], d[4], d[5]}, publicFunctions.preorafterDate(new int[]{d[0], d[1], d[2]}, false));
        }
    }

    @Test
    public void dayofWeekAcrossMonthAndYearEnds() {
        // Arguments are (day, 0-based month, offset year).
        assertEquals("یکشنبه", publicFunctions.dayofWeek(1, 0, 0));
        assertEquals("چهارشنبه", publicFunctions.dayofWeek(31, 5, 0));
        assertEquals("پنجشنبه", publicFunctions.dayofWeek(1, 6, 0));
        assertEquals("دوشنبه", publicFunctions.dayofWeek(30, 11, 0));
        assertEquals("سه شنبه", publicFunctions.dayofWeek(1, 0, 1));
        assertEquals("شنبه", publicFunctions.dayofWeek(30, 11, 4));
        assertEquals("یکشنبه", publicFunctions.dayofWeek(1, 0, 5));
        assertEquals("جمعه", publicFunctions.dayofWeek(1, 0, 9));
        assertEquals("پنجشنبه", publicFunctions.dayofWeek(26, 8, 10));
    }

    @Test
    public void chooserMonthLengthAndFirstWeekday() {
        chooseYearFirst c = new chooseYearFirst();
        // monthCase is the number of days the chooser lays out: 30 for month 11 when the last
        // argument is 8, and 29 when it is 9. emp is the offset of the first day's cell.
        c.definePosition(0, 11, 8);
        assertEquals(Integer.valueOf(30), c.monthCase);
        c.definePosition(0, 11, 9);
        assertEquals(Integer.valueOf(29), c.monthCase);
        c.definePosition(0, 0, 9);
        assertEquals(Integer.valueOf(6), c.emp);
    }
}
