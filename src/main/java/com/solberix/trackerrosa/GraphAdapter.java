/*
 * Fills a grid of graph cells from a list of integers, one cell per entry, drawing each cell as a
 * coloured bar, a number or nothing. getView recycles the shared cell layout and decides what to
 * show from the integer alone, with no other shared state.
 */
package com.solberix.trackerrosa;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class GraphAdapter extends ArrayAdapter
{
    /**
     * Cell codes: 0 leaves the cell blank, 99 and 100 draw a coloured bar, and any other value is
     * printed as a number.
     */
    private List<Integer> cells;
    Context context;
    private LayoutInflater inflater;

    // constructor
    public GraphAdapter(Context context, List<Integer> cells)
    {
        super(context, R.layout.graph_menstruation_sinle_cell_layout);

        // init variables
        this.inflater = LayoutInflater.from(context);
        this.cells = cells;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return cells.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.cells.get(position);
    }

    @Override
    public int getPosition(Object item)
    {
        // indexOf uses Integer.equals, so for a repeated value it returns the first position.
        return cells.indexOf(item);
    }

	@Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // get cell value
        Integer cell = this.cells.get(position);

        // create view
        if (view == null) {
            view = inflater.inflate(R.layout.graph_menstruation_sinle_cell_layout, parent, false);
        }

        // get graph cells
        TextView calendarNumberDay = (TextView) view.findViewById(R.id.calendar_number_day);
        LinearLayout calendarPeriod = (LinearLayout) view.findViewById(R.id.calendar_period);

        // Both parts are hidden first so a recycled view never keeps the previous cell's bar or
        // number.
        calendarNumberDay.setVisibility(View.INVISIBLE);
        calendarPeriod.setVisibility(View.INVISIBLE);
        // cell 99 and 100 mean to set color on cell
        if (cell == 99) {
        	calendarPeriod.setVisibility(View.VISIBLE);
            // 99 and 100 differ only in bar colour: primary dark for 99, light blue for 100.
            calendarPeriod.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));

        } else if (cell == 100) {
        	calendarPeriod.setVisibility(View.VISIBLE);
            calendarPeriod.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBlueLight));
        } else if (cell != 0) {
        	// display the value of cell
        	calendarNumberDay.setText(String.format("%s", cell));
        	// Negative values also reach this branch and print with their minus sign.
        	calendarNumberDay.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
