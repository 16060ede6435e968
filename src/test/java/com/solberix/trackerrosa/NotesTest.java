/*
 * Stores three notes from two years, opens the notes screen and checks its order, its search and
 * its clear button. It then adds a note through UpdateNoteActivity and deletes another by saving
 * an empty text for its date.
 */
package com.solberix.trackerrosa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private MainActivity activity;
    private View screen;

    @Before
    public void showNotes() {
        CycleStore.load(RuntimeEnvironment.getApplication());
        CycleStore.saveNote(20240105, "Café with Anna");
        CycleStore.saveNote(20240320, "Long walk");
        CycleStore.saveNote(20231211, "CAFE downtown");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = TestData.show(activity, R.id.menu_notes).getView();
    }

    private NoteAdapter listed() {
        return (NoteAdapter) ((ListView) screen.findViewById(R.id.notes_list)).getAdapter();
    }

    private void assertListed(Integer... dateIds) {
        assertEquals(dateIds.length, listed().getCount());
        for (int i = 0; i < dateIds.length; i++) {
            // Checks each row's date id in order, not only the row count.
            assertEquals(dateIds[i], listed().getEntry(i).getKey());
        }
    }

    @Test
    public void listsNewestFirstAndSearchIgnoresCaseAndAccents() {
        // Date ids sort like dates, so the descending map lists March 2024, then January 2024,
        // then December 2023.
        assertListed(20240320, 20240105, 20231211);
        View row = listed().getView(0, null, (ListView) screen.findViewById(R.id.notes_list));
        assertEquals("20 Mar 2024", ((TextView) row.findViewById(R.id.text_date)).getText().toString());
        assertEquals("Long walk", ((TextView) row.findViewById(R.id.text_note)).getText().toString());

        EditText search = (EditText) screen.findViewById(R.id.searchNotes);
        View clear = screen.findViewById(R.id.searchNotesClear);
        // The padded lowercase query still finds both the accented note and the uppercase one but
        // not the third, so search trims the query and ignores both case and accents.
        search.setText(" cafe ");
        assertListed(20240105, 20231211);
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Clearing empties the field, hides the button and brings back the full list.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertListed(20240320, 20240105, 20231211);

        // A query of only spaces counts as empty.
        search.setText("   ");
        assertListed(20240320, 20240105, 20231211);
    }

    @Test
    public void savingANoteStoresItAndListsItAndAnEmptySaveDropsIt() {
        screen.findViewById(R.id.add_note).performClick();
        // The add button only starts UpdateNoteActivity; Robolectric records the intent, which is
        // then used to build that activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateNoteActivity.class.getName(), intent.getComponent().getClassName());

        // the picker starts on today
        int today = CycleStore.dateId(Calendar.getInstance());
        UpdateNoteActivity update = Robolectric.buildActivity(UpdateNoteActivity.class, intent).setup().get();
        ((EditText) update.findViewById(R.id.note_text)).setText("Dentist");
        update.findViewById(R.id.save_note).performClick();
        assertTrue(update.isFinishing());
        assertEquals("Dentist", CycleStore.notes.get(today));
        // Today's note is listed first, and the list refresh shows that saving updated the notes
        // screen without reopening it.
        assertListed(today, 20240320, 20240105, 20231211);

        update = Robolectric.buildActivity(UpdateNoteActivity.class, intent).setup().get();
        ((DatePicker) update.findViewById(R.id.note_date)).updateDate(2024, 2, 20);
        update.findViewById(R.id.save_note).performClick();
        assertFalse(CycleStore.notes.containsKey(20240320));
        assertListed(today, 20240105, 20231211);
    }
}
