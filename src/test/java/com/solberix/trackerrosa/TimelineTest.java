/*
 * Robolectric tests of the statistics screen: days go into preferences through TestData,
 * MainActivity is built, the statistics entry is picked, and then the average texts and the chart
 * data are read back. The chart classes here keep their data and axis formatter without drawing,
 * so points can flatten a data set into x, y pairs for a single list comparison.
 */
package com.solberix.trackerrosa;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    private View showStatistics() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return TestData.show(activity, R.id.menu_statistics).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Each entry adds its x and then its y, so the entries (1,4) and (2,3) become [1, 4, 2, 3].
     */
    private static List<Float> points(List<? extends Entry> entries) {
        List<Float> points = new ArrayList<>();
        for (Entry entry : entries) {
            points.add(entry.getX());
            points.add(entry.getY());
        }
        return points;
    }

    @Test
    public void threePeriodsGiveAveragesAndChartEntries() {
        // periods of 4, 3 and 2 days, 28 days apart; the newest started 4 days ago
        TestData.storeMenstruationDays(TestData.daysAgo(60), TestData.daysAgo(59), TestData.daysAgo(58),
                TestData.daysAgo(57), TestData.daysAgo(32), TestData.daysAgo(31), TestData.daysAgo(30),
                TestData.daysAgo(4), TestData.daysAgo(3));
        // Starts 60, 32 and 4 days ago give cycles of 28 and 28, which average 28; the period
        // lengths 4, 3 and 2 average 3.
        View screen = showStatistics();

        // the 5 days since the newest start are below the least cycle length and do not count
        assertEquals("≈ 28", text(screen, R.id.avgCycles));
        assertEquals("≈ 3", text(screen, R.id.avgMenstruations));
        CombinedChart chart = (CombinedChart) screen.findViewById(R.id.barchart);
        CombinedData data = chart.getData();
        // Line points are the period lengths, oldest first, at x 1 to 3.
        assertEquals(Arrays.asList(1f, 4f, 2f, 3f, 3f, 2f), points(data.getLineData().getDataSets().get(0).getValues()));
        // Bars hold the cycle lengths, oldest first; the third bar, 5, counts today and the 4 days
        // since the newest start. Only the first four bars are checked, and the fourth is 0.
        assertEquals(Arrays.asList(1f, 28f, 2f, 28f, 3f, 5f, 4f, 0f),
                points(data.getBarData().getDataSets().get(0).getValues()).subList(0, 8));
        // x = 1 is labelled with the month of the first period's start.
        assertEquals(new SimpleDateFormat("MMM").format(TestData.daysAgo(60).getTime()),
                chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));
    }

    @Test
    public void periodOfOneDayKeepsItsCycle() {
        // periods of 2, 1 and 3 days; the one-day period is 28 days before the newest, 28 after the oldest
        TestData.storeMenstruationDays(TestData.daysAgo(62), TestData.daysAgo(61), TestData.daysAgo(60),
                TestData.daysAgo(32), TestData.daysAgo(4), TestData.daysAgo(3));
        // Starts 62, 32 and 4 days ago give cycles of 30 and 28, which average 29; the single day
        // 32 days ago still opens a cycle.
        View screen = showStatistics();

        assertEquals("≈ 29", text(screen, R.id.avgCycles));
        CombinedData data = ((CombinedChart) screen.findViewById(R.id.barchart)).getData();
        assertEquals(Arrays.asList(1f, 30f, 2f, 28f, 3f, 5f),
                points(data.getBarData().getDataSets().get(0).getValues()).subList(0, 6));
    }

    @Test
    public void intimateDaysAreCountedByMonthWithinTheWindow() {
        TestData.storeIntimateDays(TestData.day(0, 1), TestData.day(0, 2), TestData.day(0, 3), TestData.day(0, 4),
                TestData.day(0, 5), TestData.day(0, 6), TestData.day(0, 7), TestData.day(0, 8),
                TestData.day(1, 1), TestData.day(1, 2), TestData.day(1, 3), TestData.day(1, 4),
                TestData.day(AppConstants.statisticsPeriods, 1));
        // Eight days this month and four last month make 12; the day statisticsPeriods months back
        // falls outside the window and is not counted.
        View screen = showStatistics();

        assertEquals("12", text(screen, R.id.avgIntimacyTotal));
        assertEquals("≈ 1", text(screen, R.id.avgIntimacyMonth));
        LineChart chart = (LineChart) screen.findViewById(R.id.linechart);
        List<Float> points = points(chart.getData().getDataSets().get(0).getValues());
        // One entry per month of the window, so twice statisticsPeriods floats.
        assertEquals(2 * AppConstants.statisticsPeriods, points.size());
        // The last x, statisticsPeriods - 1, is this month with 8; the month before has 4 and the
        // one before that has 0.
        assertEquals(Arrays.asList(0f, 10f, 4f, 11f, 8f), points.subList(points.size() - 5, points.size()));
        assertEquals(new SimpleDateFormat("MMM").format(TestData.day(0, 1).getTime()),
                chart.getXAxis().getValueFormatter().getFormattedValue(AppConstants.statisticsPeriods - 1, chart.getXAxis()));
    }

    @Test
    public void nothingStoredShowsZeros() {
        // Relies on each Robolectric test starting with empty preferences; with no data the texts
        // are a bare 0, without the ≈ sign.
        View screen = showStatistics();
        for (int id : new int[] {R.id.avgCycles, R.id.avgMenstruations, R.id.avgIntimacyTotal, R.id.avgIntimacyMonth}) {
            assertEquals("0", text(screen, id));
        }
    }
}
