/*
 * Draws two statistics charts, a combined bar-and-line chart of recent menstrual cycles and a
 * filled line chart of monthly intimacy counts, and fills text views with their averages.
 * onCreateView binds the views and fixes noonCalendar to today at noon, then runs computeCycles,
 * which groups CycleStore.menstruationDays into periods and fills the static cycleCounts, dayGaps
 * and cycleStartDates maps before calling updateBarChart. loadIntimacyData then buckets
 * CycleStore.intimateDays by month into intimacyByMonth and monthLabels before calling
 * updateLineChart. Both chart methods and their axis formatters read these static maps and views,
 * so the views must be bound and the maps built before a chart is drawn. newInstance must store
 * the analytics tracker before onResume reports the screen view.
 */
package com.solberix.trackerrosa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * The host activity must implement OnFragmentInteractionListener; views and computed maps are
 * static, so every instance shares them and each onCreateView replaces them.
 */
public class TimelineFragment extends Fragment {

    private OnFragmentInteractionListener listener;

    protected static View rootView;
    protected static TextView avgCyclesText;
    protected static TextView avgMenstruationsText;
    protected static TextView avgIntimacyTotalText;
    protected static TextView avgIntimacyMonthText;
    protected static Tracker analyticsTracker;
    /**
     * Keyed by period index, 0 being the newest period; the value is the number of consecutive
     * marked days in that period.
     */
    public static Map<Integer, Integer> cycleCounts = new HashMap<>();
    /**
     * Same index; for index 0 the days from the period's first day to tomorrow noon, for older
     * indexes the days from the period's first day to the first day of the next newer period.
     */
    public static Map<Integer, Integer> dayGaps = new HashMap<>();
    /**
     * Same index; time in milliseconds of the period's earliest day, read by the bar chart's month
     * labels.
     */
    public static Map<Integer, Long> cycleStartDates = new HashMap<>();
    /**
     * Key is the year followed by the two-digit month, i.e. year times 100 plus month; value is
     * the number of intimate days in that month, zero-filled for every month of the window.
     */
    public static Map<Integer, Integer> intimacyByMonth = new HashMap<>();
    /**
     * Key 1 is the current month, key 2 the month before and so on; value is the short month name
     * in the default locale.
     */
    public static Map<Integer, String> monthLabels = new HashMap<>();
    protected static Calendar noonCalendar;
    /**
     * Parses the CycleStore.intimateDays keys, which are read as year-month-day integers.
     */
    SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
    private CombinedChart barChart;
    private LineChart lineChart;
    /**
     * Number of periods plotted, set by updateBarChart; the x-axis formatter reads it at draw
     * time, so it must match the data last set.
     */
    int entryCount;

    /**
     * Plots at most AppConstants.statisticsPeriods periods with the oldest on the left, index
     * entryCount-1 at x=1 and index 0 at x=entryCount, then fills the cycle and menstruation
     * averages; with no periods it writes zeros instead.
     */
    private void updateBarChart() {
        int totalMenstruations = 0, menstruationCount = 0, cycleCount = 0;
        float totalCycleDays = 0;
        entryCount = 0;
        barChart = (CombinedChart) rootView.findViewById(R.id.barchart);
        barChart.setNoDataText(getContext().getString(R.string.chart_no_data));
        barChart.setNoDataTextColor(ContextCompat.getColor(getActivity(), R.color.colorRed));

        if (dayGaps.size() > 0) {
            entryCount = dayGaps.size();
            // dayGaps can hold one index past the limit, because computeCycles stores the final
            // period before its break check.
            if (entryCount > AppConstants.statisticsPeriods) {
                entryCount = AppConstants.statisticsPeriods;
            }

            barChart.setBackgroundColor(Color.TRANSPARENT);
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            barChart.setPinchZoom(false);
            // scaling can now only be done on x- and y-axis separately
            barChart.setTouchEnabled(false);
            barChart.setDoubleTapToZoomEnabled(false);
            barChart.setDrawGridBackground(false);
            barChart.getLegend().setEnabled(true);
            barChart.getLegend().setTextSize(12f);
            barChart.getDescription().setEnabled(false);
            // Bars are drawn first so the menstruation line stays on top of them.
            barChart.setDrawOrder(new CombinedChart.DrawOrder[] {
                    CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
            });

            YAxis ry = barChart.getAxisRight();
            ry.setDrawGridLines(false);
            ry.setDrawLabels(false);
            ry.setEnabled(false);

            YAxis ly = barChart.getAxisLeft();
            ly.setEnabled(false);
            ly.setDrawGridLines(false);
            ly.setDrawLabels(false);
            ly.setAxisMinimum(0f);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            // With granularity 1 this gives one label slot per position, the padded empty
            // positions included.
            xAxis.setLabelCount(AppConstants.statisticsPeriods);
            xAxis.setGranularity(1f);

            CombinedData data = new CombinedData();

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                Calendar calendar = Calendar.getInstance();

                @Override
                public String getFormattedValue(float value, AxisBase axisBase) {
                    String nameOfMonth = " ";
                    // Reverses the position mapping: with entryCount 3, x=1 gives index 2 and x=3
                    // gives index 0; padded positions give negative indexes, which have no start
                    // date and so get a blank label.
                    int positionKey = entryCount - Math.round(value);

                    if (cycleStartDates.containsKey(positionKey)) {
                        calendar.setTimeInMillis(cycleStartDates.get(positionKey));
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM");
                        nameOfMonth = sdf.format(calendar.getTime());
                    }

                    return nameOfMonth;
                }
            });

            data.setData(createMenstruationData());
            data.setData(createCycleBarData());
            // Adds a quarter unit of margin around the x-range, which runs from 1 to
            // statisticsPeriods once the zero-padded bars are included.
            xAxis.setAxisMinimum(data.getXMin() - 0.25F);
            xAxis.setAxisMaximum(data.getXMax() + 0.25F);
            barChart.setData(data);
            barChart.invalidate();

            // only cycles at least as long as the configured minimum count towards the average
            for (Map.Entry<Integer, Integer> dayGapEntry : dayGaps.entrySet()) {
                int gap = dayGapEntry.getValue();
                // All stored gaps are scanned, not only the plotted ones. Example: gaps 9, 28 and
                // 30 with a minimum of 20 count only 28 and 30, giving 58 / 2 = 29.
                if (gap >= CycleStore.settingValues.get(AppConstants.minCycleLengthKey)) {
                    cycleCount += 1;
                    totalCycleDays += gap;
                }
            }
            // Guards the division: if no gap reaches the minimum, cycleCount stays 0 and the text
            // keeps whatever it showed before.
            if (totalCycleDays > 0) {
                avgCyclesText.setText(getContext().getString(R.string.symbol_approximation) + " "
                        + Math.round(totalCycleDays / cycleCount));
            }

            // Averages period lengths over every stored period; counts 5, 4 and 6 give 15 / 3 = 5.
            for (Map.Entry<Integer, Integer> menstruationCountEntry : cycleCounts.entrySet()) {
                totalMenstruations += menstruationCountEntry.getValue();
                menstruationCount += 1;
            }

            if (totalMenstruations > 0) {
                // The float cast makes the result round rather than truncate: 9 days over 2
                // periods is 4.5, shown as 5.
                avgMenstruationsText.setText(getContext().getString(R.string.symbol_approximation) + " "
                        + Math.round((float) totalMenstruations / menstruationCount));
            }

        } else {
            avgCyclesText.setText("0");
            avgMenstruationsText.setText("0");
            // Without data the chart shrinks to wrap its content instead of keeping its layout
            // height.
            ViewGroup.LayoutParams params = barChart.getLayoutParams();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            barChart.setLayoutParams(params);
        }
    }

    /**
     * One point per plotted period at x 1..entryCount, oldest first, with y the period's day
     * count, so the points sit on the same x positions as the bars.
     */
    private LineData createMenstruationData() {
        DefaultValueFormatter valueFormatter = new DefaultValueFormatter(0);
        LineData lineData = new LineData();
        ArrayList<Entry> yVals = new ArrayList<>();
        int position = 1;
        for (int i = 1; i <= entryCount; i++) {
            int positionKey = entryCount - i;
            // BarEntry is a subclass of Entry, so it fits the line data set.
            yVals.add(new BarEntry(position, cycleCounts.get(positionKey)));
            position++;
        }
        LineDataSet set = new LineDataSet(yVals, getContext().getString(R.string.menstruation));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setColor(ContextCompat.getColor(getActivity(), R.color.graph1Color2));
        set.setLineWidth(2.5f);
        set.setCircleColor(ContextCompat.getColor(getActivity(), R.color.graph1Color2));
        set.setCircleRadius(4.0f);
        set.setCircleHoleColor(ContextCompat.getColor(getActivity(), R.color.graph1Color2));
        set.setDrawValues(true);
        set.setValueFormatter(valueFormatter);
        set.setValueTextSize(12.0f);
        set.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        set.setHighLightColor(Color.MAGENTA);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(set);
        return lineData;
    }

    /**
     * Bars use x = i for index entryCount - i, matching the line points; an index missing from
     * dayGaps simply gets no bar.
     */
    private BarData createCycleBarData() {
        BarData barData = new BarData();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 1; i <= entryCount; i++) {
            int positionKey = entryCount - i;
            if (dayGaps.containsKey(positionKey)) {
                yVals1.add(new BarEntry(i, dayGaps.get(positionKey)));
            }
        }
        // Pads with zero-height bars up to statisticsPeriods so the axis always spans the full
        // window; DecimalValueFormatter hides their zero labels. If 3 periods were plotted in a
        // window of 6, positions 4 to 6 would be empty bars.
        if (entryCount < AppConstants.statisticsPeriods) {
            for (int i = entryCount+1; i <= AppConstants.statisticsPeriods; i++) {
                yVals1.add(new BarEntry(i, 0f));
            }
        }
        BarDataSet set = new BarDataSet(yVals1,
                getContext().getString(R.string.cycle));
        set.setColor(ContextCompat.getColor(getActivity(), R.color.graph1Color1));
        set.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        set.setValueTextSize(12f);
        set.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
        set.setValueFormatter(new DecimalValueFormatter(0));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.setBarWidth(0.65f);
        barData.addDataSet(set);
        return barData;
    }

    /**
     * Draws the monthly intimacy line when loadIntimacyData built month labels and fills the total
     * and per-month average; otherwise writes zeros and shrinks the chart.
     */
    private void updateLineChart() {
        int totalIntimacyByMonth = 0, intimacyByMonthCount = 0;
        float avgIntimacyByMonth = 0;
        lineChart = (LineChart) rootView.findViewById(R.id.linechart);
        lineChart.setNoDataText(getContext().getString(R.string.chart_no_data));
        lineChart.setNoDataTextColor(ContextCompat.getColor(getActivity(), R.color.colorRed));

        if (monthLabels.size() > 0) {
            lineChart.setBackgroundColor(Color.TRANSPARENT);
            lineChart.setPinchZoom(false);
            // scaling can now only be done on x- and y-axis separately
            lineChart.setTouchEnabled(false);
            lineChart.setDoubleTapToZoomEnabled(false);
            lineChart.setDrawGridBackground(false);
            lineChart.getLegend().setEnabled(false);
            lineChart.getLegend().setTextSize(12f);
            lineChart.getDescription().setEnabled(false);

            YAxis ry = lineChart.getAxisRight();
            ry.setDrawGridLines(false);
            ry.setDrawLabels(false);
            ry.setEnabled(false);

            YAxis ly = lineChart.getAxisLeft();
            ly.setEnabled(false);
            ly.setDrawGridLines(false);
            ly.setDrawLabels(false);
            ly.setAxisMinimum(0f);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setDrawGridLines(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setDrawGridLines(false);

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                Calendar calendar = Calendar.getInstance();

                @Override
                public String getFormattedValue(float value, AxisBase axisBase) {
                    // Points run from x=0 for the oldest month to size-1 for the current one,
                    // while key 1 is the current month, so the key is size minus x. With 6 months,
                    // x=0 gives key 6 and x=5 gives key 1.
                    int position = monthLabels.size() - (int)value;
                    String nameOfMonth = "";

                    if (monthLabels.containsKey(position)) {
                        nameOfMonth = monthLabels.get(position);
                    }

                    return nameOfMonth;
                }
            });

            LineData data = createIntimacyLineData();
            lineChart.setData(data);
            lineChart.invalidate();

            // intimacyByMonth is zero-filled for the whole window, so the divisor is the window
            // length, not the number of months with activity.
            for (Map.Entry<Integer, Integer> intimacyCountEntry : intimacyByMonth.entrySet()) {
                totalIntimacyByMonth += intimacyCountEntry.getValue();
                intimacyByMonthCount += 1;
            }

            if (totalIntimacyByMonth > 0) {
                avgIntimacyTotalText.setText(Integer.toString(totalIntimacyByMonth));
                // Example: 15 days over 6 months is 2.5, which Math.round shows as about 3.
                avgIntimacyByMonth = (float) totalIntimacyByMonth / intimacyByMonthCount;
                avgIntimacyMonthText.setText(getContext().getString(R.string.symbol_approximation) + " "
                        + Math.round(avgIntimacyByMonth));
            }

        } else {
            avgIntimacyTotalText.setText("0");
            avgIntimacyMonthText.setText("0");
            ViewGroup.LayoutParams params = lineChart.getLayoutParams();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lineChart.setLayoutParams(params);
        }
    }

    /**
     * Copying into a TreeMap sorts the month keys ascending, placing months at x = 0, 1, 2 in time
     * order; the order holds across years because month 12 of year Y (Y*100+12) is below month 1
     * of year Y+1.
     */
    private LineData createIntimacyLineData() {
        DefaultValueFormatter valueFormatter = new DefaultValueFormatter(0);
        LineData lineData = new LineData();
        ArrayList<Entry> yVals = new ArrayList<>();
        int position = 0;
        Map <Integer, Integer> sortedMap = new TreeMap<>(intimacyByMonth);
        Iterator<Map.Entry<Integer, Integer>> entryIntimacyByMonth = sortedMap.entrySet().iterator();
        while (entryIntimacyByMonth.hasNext()) {
            Map.Entry<Integer, Integer> intimacyByMonthPair = entryIntimacyByMonth.next();
            int positionKey = intimacyByMonthPair.getKey();
            yVals.add(new BarEntry(position, intimacyByMonth.get(positionKey)));
            position++;
        }
        LineDataSet set = new LineDataSet(yVals, getContext().getString(R.string.intimacy));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setColor(ContextCompat.getColor(getActivity(), R.color.graph2Color1));
        set.setLineWidth(2.5f);
        set.setCircleColor(ContextCompat.getColor(getActivity(), R.color.graph2Color1));
        set.setCircleHoleRadius(4.0f);
        set.setCircleHoleColor(ContextCompat.getColor(getActivity(), R.color.graph2Color1));
        set.setDrawValues(true);
        set.setValueFormatter(valueFormatter);
        set.setValueTextSize(12.0f);
        set.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        set.setFillColor(ContextCompat.getColor(getActivity(), R.color.graph2Color2));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawFilled(true);
        lineData.addDataSet(set);
        return lineData;
    }

    public static TimelineFragment newInstance(Activity activity, Tracker tracker) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // The tracker is kept statically, and onResume() dereferences it, so this must run before onResume().
        analyticsTracker = tracker;
        return fragment;
    }

    /**
     * Builds a window of statisticsPeriods calendar months ending with the current one, then
     * counts intimate days per month. Both maps are cleared first, so an empty
     * CycleStore.intimateDays leaves them empty and the chart shows zeros.
     */
    public void loadIntimacyData() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM");

        intimacyByMonth.clear();
        monthLabels.clear();

        if (CycleStore.intimateDays.size() > 0) {
            Calendar previousMonth = Calendar.getInstance();

            // Steps back one month per pass, starting at the current month; appending the
            // two-digit month to the year keeps keys numeric and sortable.
            for (int i = 1; i <= AppConstants.statisticsPeriods; i++) {
                String month = String.format("%02d",previousMonth.get(Calendar.MONTH) + 1);
                month = previousMonth.get(Calendar.YEAR) + month;
                Integer monthKey = Integer.parseInt(month);
                intimacyByMonth.put(monthKey, 0);
                monthLabels.put(i, sdf.format(previousMonth.getTime()));
                previousMonth.add(Calendar.MONTH, -1);
            }

            // Descending key order visits the newest days first, so the scan can stop at the first
            // day older than the window.
            Iterator<Map.Entry<Integer, Integer>> entrySortedMap = new TreeMap<>(CycleStore.intimateDays).descendingMap().entrySet().iterator();

            Calendar tempCalendar = Calendar.getInstance();

            while (entrySortedMap.hasNext()) {
                Map.Entry<Integer, Integer> intimacyEntry = entrySortedMap.next();
                String keyString = String.format("%s", intimacyEntry.getKey());
                Date intimacyDate = new Date();
                // If a key fails to parse, the stack trace is printed and the entry keeps the
                // current time, so it is counted in the current month.
                try {
                    intimacyDate = dateKeyFormat.parse(keyString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tempCalendar.setTimeInMillis(intimacyDate.getTime());

                String monthString = String.format("%02d", tempCalendar.get(Calendar.MONTH) + 1);
                monthString = tempCalendar.get(Calendar.YEAR) + monthString;
                Integer monthKey = Integer.parseInt(monthString);

                if (intimacyByMonth.containsKey(monthKey)) {
                    int intimacyCount = intimacyByMonth.get(monthKey);
                    intimacyCount += 1;
                    intimacyByMonth.put(monthKey, intimacyCount);
                } else {
                    // Any later entry has a smaller key, so it is not checked once one falls
                    // outside the window.
                    break;
                }
            }
        }

        // Redraws the chart from the rebuilt maps, also when intimateDays was empty.
        updateLineChart();
    }

    /**
     * The text views and noonCalendar are assigned before computeCycles and loadIntimacyData
     * because both end by redrawing a chart that uses them.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_timeline, container, false);

        TextView menstruationLabel = ((TextView)rootView.findViewById(R.id.graph_statistic_menstruation));
        menstruationLabel.setText(getContext().getString(R.string.statistics_last_periods_of_menstruation, AppConstants.statisticsPeriods));
        TextView intimacyLabel = ((TextView)rootView.findViewById(R.id.graph_statistic_intimacy));
        intimacyLabel.setText(getContext().getString(R.string.statistics_last_intimacy, AppConstants.statisticsPeriods));
        avgCyclesText = (TextView)rootView.findViewById(R.id.avgCycles);
        avgMenstruationsText = (TextView)rootView.findViewById(R.id.avgMenstruations);
        avgIntimacyTotalText = (TextView)rootView.findViewById(R.id.avgIntimacyTotal);
        avgIntimacyMonthText = (TextView)rootView.findViewById(R.id.avgIntimacyMonth);

        // Today at noon; computeCycles measures the newest period's gap from one day after this.
        noonCalendar = Calendar.getInstance();
        noonCalendar.set(Calendar.HOUR_OF_DAY, 12);
        noonCalendar.set(Calendar.MINUTE, 0);
        noonCalendar.set(Calendar.SECOND, 0);
        noonCalendar.set(Calendar.MILLISECOND, 0);

        computeCycles();
        loadIntimacyData();

        return rootView;
    }

    /**
     * Walks CycleStore.menstruationDays in descending key order, newest first, merging entries at
     * most one day apart into one period. Each period gets an index j, 0 for the newest, and the
     * walk stops once j reaches AppConstants.statisticsPeriods; the bar chart is redrawn at the
     * end.
     */
    public void computeCycles() {
        cycleCounts.clear();
        dayGaps.clear();
        cycleStartDates.clear();
        int menstruationCount = 1;
        int dayGap;
        Long nextMenstruation;

        TreeMap<Integer, Long> sortedMap = new TreeMap<>(CycleStore.menstruationDays);
        Iterator<Map.Entry<Integer, Long>> entrySortedMap = sortedMap.descendingMap().entrySet().iterator();
        // i counts entries visited; j is the index of the period being built.
        int i = 0;
        int j = 0;
        Long prevMenstruation = 0L;
        // comparisonDate is what the current period's gap is measured to: tomorrow noon for index
        // 0, later the first day of the next newer period.
        Long comparisonDate = noonCalendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;//add one day at the initial counting of the days from the current day

        while (entrySortedMap.hasNext()) {
            Map.Entry<Integer, Long> cycleEntry = entrySortedMap.next();
            if (i == 0) {
                nextMenstruation = cycleEntry.getValue();
                // Example: if today is day 40 and the newest entry is day 32, the reference is day
                // 41 noon and the gap is 9 whole days, since toDays truncates.
                dayGap = (int) TimeUnit.MILLISECONDS.toDays(Math.abs(comparisonDate - nextMenstruation));
                dayGaps.put(j, dayGap);
                cycleCounts.put(j, menstruationCount);
                cycleStartDates.put(j, nextMenstruation);
            } else {
                int diff = (int) TimeUnit.MILLISECONDS.toDays(Math.abs(prevMenstruation - cycleEntry.getValue()));
                // One day or less from the previous entry continues the period: the count grows
                // and the start date and gap move back to this earlier day, so day 31 after day 32
                // gives count 2 and gap 10.
                if (diff <= 1) {
                    menstruationCount += 1;
                    nextMenstruation = cycleEntry.getValue();
                    dayGap = (int) TimeUnit.MILLISECONDS.toDays(Math.abs(comparisonDate - nextMenstruation));
                    cycleCounts.put(j, menstruationCount);
                    dayGaps.put(j, dayGap);
                    cycleStartDates.put(j, nextMenstruation);
                } else {
                    // A period of one day gets its count, gap and start date stored here, just
                    // before the index moves on.
                    if (menstruationCount == 1) {
                        cycleCounts.put(j, menstruationCount);
                        dayGaps.put(j, (int) TimeUnit.MILLISECONDS.toDays(Math.abs(comparisonDate - prevMenstruation)));
                        cycleStartDates.put(j, prevMenstruation);
                    }
                    // A gap of more than one day starts an older period, whose gap is measured to
                    // the first day of the period just closed.
                    j += 1;
                    menstruationCount = 1;
                    nextMenstruation = cycleEntry.getValue();
                    comparisonDate = prevMenstruation;
                    // The last entry closes its own one-day period; day 5 after a period starting
                    // on day 31 gets count 1 and gap 26.
                    if (!entrySortedMap.hasNext()) {
                        cycleCounts.put(j, menstruationCount);
                        dayGap = (int) TimeUnit.MILLISECONDS.toDays(Math.abs(prevMenstruation - cycleEntry.getValue()));
                        dayGaps.put(j, dayGap);
                        cycleStartDates.put(j, nextMenstruation);
                    }
                }
            }
            // prevMenstruation holds the entry just handled, which after a merge is the period's
            // earliest day so far.
            prevMenstruation = nextMenstruation;
            i += 1;
            // The check runs after storing, so a final period at index statisticsPeriods can
            // remain; updateBarChart caps what it plots.
            if (j >= AppConstants.statisticsPeriods) {
                break;
            }
        }

        updateBarChart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface throws a RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen-view hit is sent on every resume, not only the first.
        analyticsTracker.setScreenName("TimelineFragment");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Formats bar values with a fixed number of decimals and returns an empty string for zero or
     * negative values, which hides the labels of the padding bars.
     */
    public class DecimalValueFormatter implements IValueFormatter {

        protected int decimals;
        private DecimalFormat format;

        public DecimalValueFormatter(int decimals) {
            setDecimals(decimals);
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value > 0 ? format.format(value) : "";
        }

        /**
         * Builds the fraction part as a point followed by one zero per decimal; 0 decimals add
         * nothing. With 2, 1234.5 shows as 1,234.50, using the separators of the default locale.
         */
        public void setDecimals(int decimals) {
            this.decimals = decimals;
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < decimals; i++) {
                if (i == 0) {
                    b.append(".");
                }
                b.append("0");
            }

            // integer part grouped by thousands, followed by the requested decimals
            format = new DecimalFormat("###,###,###,##0" + b.toString());
        }
    }

}
