/*
 * A list view that registers itself in a static field when the layout builds it, then fills itself
 * with every note. The static calls refill whichever instance was built last, so one must exist
 * before they are used.
 */
package com.solberix.trackerrosa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.Map;
import java.util.TreeMap;

/**
 * The list of the notes screen. It shows all notes when it is created; the static calls refill
 * the list that was created last.
 */
public class NotesListView extends ListView
{
    private static NotesListView listView;

    public NotesListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        listView = this;
        resetListViewAdapter();
    }

    /**
     * Rows follow the map's own iteration order.
     */
    public static void setUpListViewAdapter(Map<Integer, String> notes)
    {
        listView.setAdapter(new NoteAdapter(listView.getContext(), notes));
    }

    /**
     * Shows every note, newest date first.
     */
    public static void resetListViewAdapter()
    {
        setUpListViewAdapter(new TreeMap<>(CycleStore.notes).descendingMap());
    }
}
