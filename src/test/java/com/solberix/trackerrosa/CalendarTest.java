/*
 * Checks the calendar and graph that MainActivity builds from stored data. The first test stores a
 * 24-day cycle with a 3-day period on the 1st to 3rd of this month. It checks stored, predicted,
 * fertile, ovulation, intimate and note markers, cell reuse, and hiding fertile days. The second
 * test checks that an empty store predicts nothing.
 */
package com.solberix.trackerrosa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private MainActivity activity;

    /** The grid position of this month's day. */
    private int position(int dayOfMonth) {
        ListAdapter dates = ((GridView) activity.findViewById(R.id.calendar_grid)).getAdapter();
        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        for (int position = 0; position < dates.getCount(); position++) {
            day.setTime((Date) dates.getItem(position));
            if (day.get(Calendar.MONTH) == month && day.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                return position;
            }
        }
        return -1;
    }

    private View cell(int dayOfMonth) {
        GridView grid = (GridView) activity.findViewById(R.id.calendar_grid);
        // A null convertView makes the adapter build a fresh cell.
        return grid.getAdapter().getView(position(dayOfMonth), null, grid);
    }

    private boolean shows(int dayOfMonth, int iconId) {
        return cell(dayOfMonth).findViewById(iconId).getVisibility() == View.VISIBLE;
    }

    private Object graphCell(int position) {
        return ((GridView) activity.findViewById(R.id.graph_grid)).getAdapter().getItem(position);
    }

    @Test
    public void storedAndPredictedDaysShowInTheCalendarAndTheGraph() {
        // Loading first sets CycleStore's context, so the saves below can write before the
        // activity exists; the activity's onCreate then loads them back.
        CycleStore.load(RuntimeEnvironment.getApplication());
        CycleStore.save(AppConstants.CYCLE_LENGTH_KEY, 24);
        CycleStore.save(AppConstants.MENSTRUATION_LENGTH_KEY, 3);
        CycleStore.saveNote(CycleStore.dateId(TestData.day(0, 16)), "Note");
        TestData.storeMenstruationDays(TestData.day(0, 1), TestData.day(0, 2), TestData.day(0, 3));
        TestData.storeIntimateDays(TestData.day(0, 15));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int day = 1; day <= 3; day++) {
            assertEquals(View.VISIBLE, cell(day).findViewById(R.id.menstruation_day_line).getVisibility());
            assertEquals(Integer.toString(day),
                    ((TextView) cell(day).findViewById(R.id.number_day_of_menstruation)).getText().toString());
            assertEquals(99, graphCell(position(day)));
        }
        // the next period starts 24 days after the 1st and lasts 3 days; ovulation is 14 days before it
        assertEquals(4, graphCell(position(4)));
        assertEquals(Arrays.asList(24, 100, 100, 100, 28), Arrays.asList(graphCell(position(24)),
                graphCell(position(25)), graphCell(position(26)), graphCell(position(27)), graphCell(position(28))));
        // The 1st sits within the first seven cells, so a month's last day is at position 36 at
        // most and position 41 always lies in the next month.
        assertEquals(0, graphCell(41));
        assertEquals(true, shows(11, R.id.my_ovulation));
        // With offset 10 from the 1st as ovulation, the fertile days are the 6th to 10th and the
        // 12th. The 5th comes before the first fertile day, the 11th shows as ovulation instead,
        // and the 13th is past the range.
        assertEquals(Arrays.asList(false, true, true, false, true, false), Arrays.asList(shows(5, R.id.my_fertile_day),
                shows(6, R.id.my_fertile_day), shows(10, R.id.my_fertile_day), shows(11, R.id.my_fertile_day),
                shows(12, R.id.my_fertile_day), shows(13, R.id.my_fertile_day)));
        assertEquals(true, shows(15, R.id.my_intimate));
        assertEquals(true, shows(16, R.id.my_note));
        assertFalse(shows(16, R.id.my_intimate));

        // a recycled cell shows only the markers and background of its new day
        GridView grid = (GridView) activity.findViewById(R.id.calendar_grid);
        // The view of a stored day is reused for a predicted day, which must clear the run line
        // and the count.
        View recycled = grid.getAdapter().getView(position(25), cell(1), grid);
        assertEquals(View.INVISIBLE, recycled.findViewById(R.id.menstruation_day_line).getVisibility());
        assertEquals("", ((TextView) recycled.findViewById(R.id.number_day_of_menstruation)).getText().toString());
        // The 19th and 20th are neither stored, predicted nor fertile in this cycle, and the
        // choice between them keeps the cell off today's date.
        int plainDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 20 ? 19 : 20;
        recycled = grid.getAdapter().getView(position(plainDay), recycled, grid);
        assertNull(recycled.findViewById(R.id.calendarCellWrapperInner).getBackground());

        CycleStore.save(AppConstants.SHOW_FERTILE_KEY, 0);
        // Choosing the calendar again builds new adapters, so the changed setting shows.
        TestData.show(activity, R.id.menu_calendar);
        assertFalse(shows(6, R.id.my_fertile_day));
        assertFalse(shows(11, R.id.my_ovulation));
    }

    @Test
    public void nothingStoredGivesNoDayAType() {
        // Without stored days dayType returns 0 everywhere, so each graph cell of this month holds
        // its day number.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            assertEquals(day, graphCell(position(day)));
            assertFalse(shows(day, R.id.my_fertile_day) || shows(day, R.id.my_ovulation));
        }
    }
}
