/*
 * Lists notes as rows of date and text, from a map whose integer keys are dates in yyyyMMdd form.
 * The constructor copies the map's entries into a list so rows can be read by position. getView
 * turns each key back into a Date and formats it for display.
 */
package com.solberix.trackerrosa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class NoteAdapter extends ArrayAdapter
{
    /**
     * keyFormat parses a key such as a year followed by 0307 back into a Date; displayFormat
     * writes it with an abbreviated month name in the device locale.
     */
    SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");

    Context context;
    private LayoutInflater inflater;
    /**
     * Filled once in the constructor in the map's iteration order, so rows follow that order and
     * entries added to the map later are not listed.
     */
    private final ArrayList entries; // the list of Map.Entry's

    // constructor
    public NoteAdapter(Context context, Map<Integer, String> notes)
    {
        super(context, R.layout.note_row);

        // init variables
        this.inflater = LayoutInflater.from(context);
        entries = new ArrayList();
        entries.addAll(notes.entrySet());

        this.context = context;
    }

    public Map.Entry<Integer, String> getEntry(int position) {
        // Unchecked cast: entries is a raw list, but it only holds entries from the constructor's
        // map.
        return (Map.Entry<Integer, String>) entries.get(position);
    }

    @Override
    public int getCount() { return entries.size(); }

    @Override
    public Object getItem(int position) { return getEntry(position); }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // create view
        if (view == null) {
            view = inflater.inflate(R.layout.note_row, parent, false);
        }

        // get key and value at current position
        Map.Entry<Integer, String> note = getEntry(position);

        // display map values
        String dateValue = String.format("%s", note.getKey());

        // convert date id
        Date noteDate = new Date();
        try {
            // The key is parsed from its decimal string. If parsing fails, the stack trace is
            // printed and noteDate keeps the current time, so the row shows today's date.
            noteDate = keyFormat.parse(dateValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // display date and note
        TextView calendarDate = (TextView) view.findViewById(R.id.text_date);
        // getTime passes milliseconds, which DateFormat.format accepts as a Number.
        calendarDate.setText(displayFormat.format(noteDate.getTime()));

        TextView calendarNote = (TextView) view.findViewById(R.id.text_note);
        calendarNote.setText(note.getValue());

        return view;
    }
}
