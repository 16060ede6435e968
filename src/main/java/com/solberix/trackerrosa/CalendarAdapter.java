/*
 * Supplies one grid cell per date for a month calendar. getView reads the date and the dayTypes
 * entry at the same position, then styles a new or recycled cell. A numeric date id built from the
 * date is the key into the shared CycleStore maps for menstruation, intimate days and notes, while
 * CycleStore.settingValues switches some markers on or off. The calendar passed in fixes which
 * month counts as displayed, and today's date is read from the device clock on each call. dates
 * and dayTypes are read by the same position, so dayTypes needs an entry for every date.
 */
package com.solberix.trackerrosa;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * ArrayAdapter is used raw, and count, item and position lookups are redirected to the dates list,
 * so the superclass's own item storage stays empty.
 */
public class CalendarAdapter extends ArrayAdapter
{
    private static final String simpleName = CalendarAdapter.class.getSimpleName();

    private Context context;
    private List<Date> dates;
    /**
     * Parallel to dates: the value at each index classifies the date at the same index, and
     * getView picks backgrounds and icons from it.
     */
    private List<Integer> dayTypes;
    /**
     * Only its month and year are read, to decide which cells belong to the displayed month.
     */
    private Calendar calendar;
    private LayoutInflater inflater;
    private List cellList;

    /**
     * These are rebound to the views of each cell as getView binds it, so between calls they point
     * at the last cell drawn, not at any fixed day.
     */
    protected ImageView fertileIcon;
    protected ImageView ovulationIcon;
    protected LinearLayout menstruationLine;
    protected ImageView noteIcon;
    protected ImageView intimateIcon;
    protected ImageView intimateProbablyIcon;

    // constructor
    public CalendarAdapter(Context context, List<Date> dates, List<Integer> dayTypes, Calendar calendar)
    {
        // The layout id passed here is the superclass's default; getView inflates the same layout
        // itself.
        super(context, R.layout.calendar_single_cell_layout);

        // init variables
        this.dates = dates;
        this.dayTypes = dayTypes;
        this.calendar = calendar;
        this.cellList = cellList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // The cell count follows dates, so dayTypes must hold at least this many entries or
        // dayTypes.get in getView throws an index error.
        return dates.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.dates.get(position);
    }

    @Override
    public int getPosition(Object item)
    {
        // Uses Date.equals, so a date matches only at the same millisecond; returns -1 when
        // absent.
        return dates.indexOf(item);
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // get date value
        Date date = this.dates.get(position);
        Integer dayType = this.dayTypes.get(position);
        // A fresh Calendar in the default time zone splits the date into fields, leaving the
        // shared calendar field untouched.
        Calendar dateCalendar = Calendar.getInstance();

        dateCalendar.setTime(date);

        int day = dateCalendar.get(Calendar.DAY_OF_MONTH);
        int month = dateCalendar.get(Calendar.MONTH) + 1; // MONTH counts from 0
        int year = dateCalendar.get(Calendar.YEAR);

        // displayed month
        int currentMonth = calendar.get(Calendar.MONTH) + 1; // MONTH value from 0
        int currentYear = calendar.get(Calendar.YEAR);
        
        // create view
        if (view == null) {
            // A view is inflated only when none is recycled, which is why every colour and marker
            // below is reset before it is set.
            view = inflater.inflate(R.layout.calendar_single_cell_layout, parent, false);
        }

        // calculate date id
        Integer dateId = Integer.parseInt(Integer.toString(year) +
                String.format("%02d", month) +
                String.format("%02d", day));

        // set text value for date
        TextView calendarDate = (TextView) view.findViewById(R.id.calendar_date_id);

        // today date
        Calendar cal = Calendar.getInstance();
        
        // Backgrounds go on the inner wrapper, and each branch below may replace the cleared or
        // blue background set before it.
        RelativeLayout calendarCellWrapperInner = (RelativeLayout) view.findViewById(R.id.calendarCellWrapperInner);
        
        // A recycled view may still show another day's background, so it is cleared first.
        calendarCellWrapperInner.setBackgroundDrawable(null);
        //--- Blue background
        if (dayType == 1) {
            // setBackground exists only from API 16 (Jelly Bean); older devices take the
            // deprecated setBackgroundDrawable, which the method's suppression covers.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                calendarCellWrapperInner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendar_myprobably_day));
            } else {
            	calendarCellWrapperInner.setBackground(context.getResources().getDrawable(R.drawable.calendar_myprobably_day));
            }
            
        }
        
        // highlight today, grey out dates outside the displayed month
        if (cal.get(Calendar.YEAR) == year && (cal.get(Calendar.MONTH) + 1) == month && cal.get(Calendar.DATE) == day) {
            // Today is matched by year, month and day from the device clock. Its text stays black
            // even outside the displayed month, and its background becomes an active variant that
            // keeps the dayType 1 look.
            calendarDate.setTextColor(context.getResources().getColor(R.color.colorBlack));
            
            if (dayType == 1) {
            
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    calendarCellWrapperInner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendar_myprobably_active_day));
                } else {
                	calendarCellWrapperInner.setBackground(context.getResources().getDrawable(R.drawable.calendar_myprobably_active_day));
                }
                 
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    calendarCellWrapperInner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendar_active_day));
                } else {
                	calendarCellWrapperInner.setBackground(context.getResources().getDrawable(R.drawable.calendar_active_day));
                }
            }
            
        } else if ((month) == currentMonth && year == currentYear) {
            // Other days of the displayed month are black, while days from neighbouring months
            // that fill the grid are greyed.
            calendarDate.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else {
            calendarDate.setTextColor(context.getResources().getColor(R.color.colorGreyLight));
        }

        calendarDate.setText(String.valueOf(day));

// Manage icons
        fertileIcon = (ImageView) view.findViewById(R.id.my_fertile_day);
        ovulationIcon = (ImageView) view.findViewById(R.id.my_ovulation);
        menstruationLine = (LinearLayout) view.findViewById(R.id.menstruation_day_line);
        noteIcon = (ImageView) view.findViewById(R.id.my_note);
        intimateIcon = (ImageView) view.findViewById(R.id.my_intimate);
        intimateProbablyIcon = (ImageView) view.findViewById(R.id.my_intimate_probably);

        // All markers are hidden first because a recycled view may still show another day's.
        fertileIcon.setVisibility(View.INVISIBLE);
        ovulationIcon.setVisibility(View.INVISIBLE);
        menstruationLine.setVisibility(View.INVISIBLE);
        noteIcon.setVisibility(View.INVISIBLE);
        intimateIcon.setVisibility(View.INVISIBLE);
        intimateProbablyIcon.setVisibility(View.INVISIBLE);

        // dateId is the year followed by a two-digit month and day; month 3 and day 7 become 03
        // and 07, giving the year then 0307. The padding keeps every id the same length, so ids
        // sort like dates. A listed menstruation day shows the line whatever the settings.
        if (CycleStore.menstruationDays.containsKey(dateId)) {
        	menstruationLine.setVisibility(View.VISIBLE);
        }
        
        // show day number of menstruation
        TextView menstruationDayNumber = (TextView) view.findViewById(R.id.number_day_of_menstruation);
        // Cleared first because a recycled cell may still carry another day's text. The count
        // shows only when the day-count setting is 1; otherwise, or when no count exists, a stored
        // label for the day is used instead.
        menstruationDayNumber.setText("");
        if (CycleStore.menstruationDayCounts.containsKey(dateId) &&
                CycleStore.settingValues.get(AppConstants.SHOW_DAY_COUNT_KEY) == 1) {
            menstruationDayNumber.setText(String.format("%s", CycleStore.menstruationDayCounts.get(dateId)));
        } else if (CycleStore.menstruationDayLabels.containsKey(dateId)){
            menstruationDayNumber.setText(String.format("%s", CycleStore.menstruationDayLabels.get(dateId)));
        }
        
        
        // The ovulation and fertile markers come from dayType alone, not from CycleStore maps, and
        // appear only when this setting is 1.
        if (CycleStore.settingValues.get(AppConstants.SHOW_FERTILE_KEY) == 1) { // Showing fertile and ovulation days enabled
	        if (dayType == 3) { // Ovulation day    
	            ovulationIcon.setVisibility(View.VISIBLE);
	        } else if (dayType == 2) { // Fertile day
	            fertileIcon.setVisibility(View.VISIBLE);
	        }
        }

        // A recorded intimate day takes precedence: dayType 4 shows the probable icon only when
        // the day has no record and the setting is 1.
        if (CycleStore.intimateDays.containsKey(dateId) && CycleStore.settingValues.get(AppConstants.SHOW_INTIMATE_KEY) == 1) {
        	intimateIcon.setVisibility(View.VISIBLE);
        } else {
            if (CycleStore.settingValues.get(AppConstants.SHOW_INTIMATE_KEY) == 1 && dayType == 4) {
                intimateProbablyIcon.setVisibility(View.VISIBLE);
            }
        }

        // Notes are marked without any setting check.
        if (CycleStore.notes.containsKey(dateId)) {
            noteIcon.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
