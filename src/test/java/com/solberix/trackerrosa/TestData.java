/*
 * Builds noon Calendars relative to today and writes them straight into the menstruation_days and
 * intimate_days preferences, keyed by CycleStore.dateId. It also opens a screen through
 * MainActivity's options menu. Tests store their days before they build the activity.
 */
package com.solberix.trackerrosa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Days stored the way CycleStore keeps them, and screens opened through MainActivity's menu. */
class TestData {

    /** Noon of the given day of the month, that many months before this one. */
    static Calendar day(int monthsBack, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        // Stepping back from day 1, which every month has, keeps the month step from depending on
        // today's day of the month.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -monthsBack);
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    static Calendar daysAgo(int days) {
        // Today at noon, moved back by whole days across month and year ends, so small counts
        // early in a month land in the month before.
        Calendar day = day(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        day.add(Calendar.DATE, -days);
        return day;
    }

    static void storeMenstruationDays(Calendar... days) {
        SharedPreferences.Editor editor = preferences("menstruation_days");
        for (Calendar day : days) {
            // Keyed by the decimal dateId, so a repeated day overwrites the earlier one;
            // menstruation days hold millis and intimate days the value 1.
            editor.putLong(Integer.toString(CycleStore.dateId(day)), day.getTimeInMillis());
        }
        // commit writes synchronously, so the days are stored before the test builds the activity.
        editor.commit();
    }

    static void storeIntimateDays(Calendar... days) {
        SharedPreferences.Editor editor = preferences("intimate_days");
        for (Calendar day : days) {
            editor.putInt(Integer.toString(CycleStore.dateId(day)), 1);
        }
        editor.commit();
    }

    private static SharedPreferences.Editor preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    /** Picks the menu entry and returns the screen it shows. */
    static Fragment show(MainActivity activity, int menuItemId) {
        // Idled first so the toolbar menu is in place, and again afterwards so the fragment
        // transaction is committed before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        activity.onOptionsItemSelected(actionBar.getMenu().findItem(menuItemId));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
