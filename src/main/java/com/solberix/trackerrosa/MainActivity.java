/*
 * Starts the program: onCreate loads CycleStore before anything reads it, then shows the calendar
 * screen. A menu choice either hides the calendar and puts a fragment in the container, or removes
 * that fragment and rebuilds the calendar. showCalendar finds the start of the newest stored
 * period and asks dayType about each of 42 days. It then hands the results to the calendar and
 * graph adapters.
 */
package com.solberix.trackerrosa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The start: loads CycleStore, opens on the calendar and its menstruation graph, and shows the
 * other screens from the action-bar menu.
 */
public class MainActivity extends AppCompatActivity implements NotesFragment.NotesFragmentListener,
        SettingsFragment.SettingsFragmentListener, TimelineFragment.OnFragmentInteractionListener
{
    /**
     * Passed to each fragment, so all screens report through the same tracker.
     */
    protected Tracker tracker;
    protected FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CycleStore.load(this);
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.tracking_id));
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);
        showCalendar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.menu_calendar:
                showCalendar();
                return true;
            case R.id.menu_statistics:
                showScreen(TimelineFragment.newInstance(this, tracker));
                return true;
            case R.id.menu_notes:
                showScreen(NotesFragment.newInstance(this, tracker));
                return true;
            case R.id.menu_settings:
                showScreen(SettingsFragment.newInstance(this, tracker, firebaseAnalytics));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showScreen(Fragment fragment)
    {
        // The calendar stays in the layout and is only hidden while a fragment shows.
        findViewById(R.id.calendar_screen).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Shows the 42 days of the six weeks that begin with the week of this month's 1st, worked out
     * anew each time so that changed settings show at once.
     */
    private void showCalendar()
    {
        // Removing the shown fragment before making the calendar visible again leaves no fragment
        // in the container once the calendar is chosen.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
        }
        findViewById(R.id.calendar_screen).setVisibility(View.VISIBLE);

        Calendar month = Calendar.getInstance();
        // A copy, so month keeps today's month for telling this month's cells from the others.
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Noon keeps every cell at the same hour of its day as the cells are stepped forward, and
        // dayType rounds their distance from the period start to whole days.
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Steps back to the first day of the week: if the 1st is a Wednesday (4) and weeks start
        // on Sunday (1), (4 - 1 + 7) % 7 = 3 days back.
        day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));

        // the first day of the newest run of consecutive menstruation days
        Calendar periodStart = null;
        if (!CycleStore.menstruationDays.isEmpty()) {
            Integer newest = Collections.max(CycleStore.menstruationDays.keySet());
            periodStart = Calendar.getInstance();
            periodStart.setTimeInMillis(CycleStore.menstruationDays.get(newest));
            // The newest day's count is its place in its run, so going back count - 1 days reaches
            // the run's first day; a newest 3rd with count 3 gives the 1st.
            periodStart.add(Calendar.DATE, 1 - CycleStore.menstruationDayCounts.get(newest));
        }

        List<Date> dates = new ArrayList<>();
        List<Integer> dayTypes = new ArrayList<>();
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            int dayType = dayType(day, periodStart);
            dates.add(day.getTime());
            dayTypes.add(dayType);
            // Graph codes: 0 for a day of another month, 99 for a stored menstruation day, 100 for
            // a predicted period day, and otherwise the day of the month. A stored day wins over
            // any prediction.
            if (day.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                cells.add(0);
            } else if (CycleStore.menstruationDays.containsKey(CycleStore.dateId(day))) {
                cells.add(99);
            } else if (dayType == 1) {
                cells.add(100);
            } else {
                cells.add(day.get(Calendar.DAY_OF_MONTH));
            }
            day.add(Calendar.DATE, 1);
        }
        ((GridView) findViewById(R.id.calendar_grid)).setAdapter(new CalendarAdapter(this, dates, dayTypes, month));
        ((GridView) findViewById(R.id.graph_grid)).setAdapter(new GraphAdapter(this, cells));
    }

    /**
     * 1 for a day of a later predicted period, 3 for the predicted ovulation 14 days before each
     * predicted start, 2 for the five days before the ovulation and the day after it, else 0.
     */
    private int dayType(Calendar day, Calendar periodStart)
    {
        if (periodStart == null) {
            return 0;
        }
        int cycleLength = CycleStore.settingValues.get(AppConstants.CYCLE_LENGTH_KEY);
        // Rounding absorbs an hour gained or lost to a daylight-saving change between the two
        // times.
        int days = (int) Math.round((day.getTimeInMillis() - periodStart.getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS);
        // before the fertile days of the first predicted period
        if (days < cycleLength - 19) {
            return 0;
        }
        // The prediction repeats every cycleLength days. With a cycle of 24 and a start on the
        // 1st, offset 10 (the 11th) is the ovulation, offsets 5 to 9 and 11 are fertile days, and
        // offsets 24 to 26 form a predicted 3-day period.
        int dayOfCycle = days % cycleLength;
        int fromOvulation = dayOfCycle - (cycleLength - 14);
        // days >= cycleLength keeps the stored period itself from counting as predicted.
        if (days >= cycleLength && dayOfCycle < CycleStore.settingValues.get(AppConstants.MENSTRUATION_LENGTH_KEY)) {
            return 1;
        } else if (fromOvulation == 0) {
            return 3;
        } else if (fromOvulation >= -5 && fromOvulation <= 1) {
            return 2;
        }
        return 0;
    }
}
