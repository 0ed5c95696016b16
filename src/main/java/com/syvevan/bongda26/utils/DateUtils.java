/*
 * Turns Calendar values and epoch milliseconds into short display strings, and rebuilds a Calendar
 * from separate time and date strings. formatRelativeDate shifts a copy of a calendar by a day
 * offset and uses a resource word for the day before, the same day and the day after today.
 * parseMatchDateTime is what ScheduleManager uses to decide whether a match is still in the
 * future. Each method builds its SimpleDateFormat per call in the default locale, so no formatter
 * state is shared between calls or threads.
 */
package com.syvevan.bongda26.utils;

import android.content.Context;

import com.syvevan.bongda26.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {


    public static String formatRelativeDate(Context context, Calendar mCalendar, int day) {

        // Cloning leaves the caller's calendar unchanged; add(DATE, day) then carries over into
        // month and year as needed.
        mCalendar = (Calendar) mCalendar.clone();
        mCalendar.add(Calendar.DATE, day);

        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        int month = mCalendar.get(Calendar.MONTH);
        int year = mCalendar.get(Calendar.YEAR);
        int date = mCalendar.get(Calendar.DAY_OF_MONTH);

        String yearSuffix = "";

        if (year == Calendar.getInstance().get(Calendar.YEAR)) {
            // Word forms apply only within the current year, because the difference is taken by
            // day of year; a date in the first days of next year, seen near the end of this one,
            // falls through to the numbered form with a year suffix.
            int relativeDay = mCalendar.get(Calendar.DAY_OF_YEAR) - Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (relativeDay == 0) {
                return context.getString(R.string.hom_nay);
            } else if (relativeDay == -1) {
                return context.getString(R.string.hom_qua);
            } else if (relativeDay == 1) {
                return context.getString(R.string.ngay_mai);
            }
        } else {
            // substring(2) keeps the last two digits of a four-digit year, so dates outside the
            // current year get a slash and a two-digit year.
            yearSuffix = "/" + String.valueOf(year).substring(2);
        }
        String dayOfWeekStr = "";

        // Each weekday gets a short label with a trailing space; the default case leaves the label
        // empty.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayOfWeekStr = "CN ";
                break;
            case Calendar.MONDAY:
                dayOfWeekStr = "T2 ";
                break;
            case Calendar.TUESDAY:
                dayOfWeekStr = "T3 ";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekStr = "T4 ";
                break;
            case Calendar.THURSDAY:
                dayOfWeekStr = "T5 ";
                break;
            case Calendar.FRIDAY:
                dayOfWeekStr = "T6 ";
                break;

            case Calendar.SATURDAY:
                dayOfWeekStr = "T7 ";
                break;
            default:


        }
        // Day and month are zero-padded to two digits, and the month is made one-based: day 5 with
        // Calendar.MONTH 2 gives "05/03", placed after the weekday label and before any year
        // suffix.
        return dayOfWeekStr + (date < 10 ? "0" + date : date) + "/" + (month + 1 < 10 ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1)) + yearSuffix;
    }



    /**
     * Returns null when obj is null or is not a Long, because the unboxing or the cast throws and
     * the catch leaves time unset.
     */
    public static String formatMatchTime(Object obj) {
        String time = null;
        try {
            SimpleDateFormat mSdf = new SimpleDateFormat("HH:mm dd/MM", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis((long) obj);
            time = mSdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Formats as two-digit day, two-digit month and four-digit year, separated by dashes.
     */
    public static String formatDayMonthYear(Calendar mCalendar) {
        SimpleDateFormat mSdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return mSdf.format(mCalendar.getTime());
    }

    /**
     * Expects time as HH:mm and date as dd/MM/yyyy. Starts from the current moment, overwrites
     * year, month, day, hour and minute, and zeroes seconds; milliseconds keep their current
     * value. Both strings are parsed before any field is set, so if either parse fails the
     * unchanged current moment is returned.
     */
    public static Calendar parseMatchDateTime(String time, String date) {
        Calendar mCalendar = Calendar.getInstance();
        try {
            int hour = -1;
            int minute = -1;
            SimpleDateFormat mTimeSdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat mDateSdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            Calendar mTimeCal = Calendar.getInstance();

            mTimeCal.setTime(mTimeSdf.parse(time));

            hour = mTimeCal.get(Calendar.HOUR_OF_DAY);
            minute = mTimeCal.get(Calendar.MINUTE);

            Calendar mDateCal = Calendar.getInstance();

            mDateCal.setTime(mDateSdf.parse(date));

            int year = mDateCal.get(Calendar.YEAR);
            int dayOfMonth = mDateCal.get(Calendar.DAY_OF_MONTH);
            int monthOfYear = mDateCal.get(Calendar.MONTH);

            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar.set(Calendar.MINUTE, minute);
            mCalendar.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCalendar;
    }

}
