/*
 * Checks DateUtils' zodiac and duration rules as the profile and sign-up screens show them: the
 * boundary day, the December wrap, invalid dates and the switch to hours at one hour.
 */
package com.fentavex.lib.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The birthday rules that the profile and sign-up screens show (zodiac sign, duration text). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    @Test
    public void zodiacChangesOnTheBoundaryDayAndWrapsInDecember() {
        // 20 March is still 双鱼座 and 21 March is already 白羊座, so the boundary day belongs to the
        // new sign.
        assertEquals("双鱼座", DateUtils.getZodiacByDate("2000-03-20"));
        assertEquals("白羊座", DateUtils.getZodiacByDate("2000-03-21"));
        assertEquals("摩羯座", DateUtils.getZodiacByDate("1999-12-25"));
        // A slash-separated date and month 13 both give "" instead of a sign.
        assertEquals("", DateUtils.getZodiacByDate("2000/03/21"));
        assertEquals("", DateUtils.getZodiacByDate("2000-13-01"));
    }

    @Test
    public void durationUsesHoursOnlyFromOneHour() {
        assertEquals("00:00", DateUtils.formatDuration(0));
        // 65 s is 1 min 5 s, so "01:05"; 3725 s is 1 h 2 min 5 s, so it gains the hour field:
        // "01:02:05".
        assertEquals("01:05", DateUtils.formatDuration(65));
        assertEquals("01:02:05", DateUtils.formatDuration(3725));
    }
}
