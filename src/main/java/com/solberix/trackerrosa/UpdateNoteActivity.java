/*
 * Lets the user pick a day and type its note. Saving goes through CycleStore.saveNote, which also
 * deletes the day's note when the text is blank, then refreshes the notes list and closes the
 * screen.
 */
package com.solberix.trackerrosa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Writes the note of a picked day, today at first.
 */
public class UpdateNoteActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_note);

        final DatePicker datePicker = (DatePicker) findViewById(R.id.note_date);
        Calendar today = Calendar.getInstance();
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        final EditText noteText = (EditText) findViewById(R.id.note_text);
        findViewById(R.id.save_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar day = Calendar.getInstance();
                // Only the date fields are set, which is all dateId reads. DatePicker months are
                // zero-based like Calendar's, so they pass straight through.
                day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                CycleStore.saveNote(CycleStore.dateId(day), noteText.getText().toString());
                // Needs a NotesListView to have been built, since the static refill uses the last
                // one built.
                NotesListView.resetListViewAdapter();
                finish();
            }
        });
    }
}
