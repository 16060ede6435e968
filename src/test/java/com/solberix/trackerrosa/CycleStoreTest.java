/*
 * Saves settings, texts, notes and menstruation days, then empties the maps and loads them again.
 * It checks that stored values return, unsaved keys get their defaults, null and blank values
 * remove entries, and day counts are rebuilt across a month end.
 */
package com.solberix.trackerrosa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CycleStoreTest {

    /**
     * Noon of the given day; month is zero-based, like Calendar's.
     */
    private static Calendar noon(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(year, month, dayOfMonth, 12, 0, 0);
        return day;
    }

    @Test
    public void savedValuesComeBackWithDefaultsAndDayCounts() {
        Context context = RuntimeEnvironment.getApplication();
        CycleStore.load(context);
        CycleStore.save(AppConstants.CYCLE_LENGTH_KEY, 30);
        CycleStore.save(AppConstants.PIN_CODE_KEY, "1234");
        CycleStore.save(AppConstants.PIN_QUESTION_KEY, "Pet?");
        CycleStore.save(AppConstants.PIN_QUESTION_KEY, (String) null);
        CycleStore.saveNote(20240102, "First");
        // The second save replaces the first under the same date.
        CycleStore.saveNote(20240102, "Second");
        CycleStore.saveNote(20240103, "Dropped");
        CycleStore.saveNote(20240103, "");
        // a run across the end of a month, and a lone day
        TestData.storeMenstruationDays(noon(2024, Calendar.FEBRUARY, 29), noon(2024, Calendar.MARCH, 1),
                noon(2024, Calendar.MARCH, 2), noon(2024, Calendar.MARCH, 10));

        // Emptied so the checks below can pass only if load reads the files back.
        CycleStore.settingValues.clear();
        CycleStore.textSettings.clear();
        CycleStore.notes.clear();
        CycleStore.load(context);

        assertEquals(30, (int) CycleStore.settingValues.get(AppConstants.CYCLE_LENGTH_KEY));
        // These were never saved, so they show load's defaults.
        assertEquals(5, (int) CycleStore.settingValues.get(AppConstants.MENSTRUATION_LENGTH_KEY));
        assertEquals(1, (int) CycleStore.settingValues.get(AppConstants.SHOW_FERTILE_KEY));
        assertEquals(AppConstants.MIN_CYCLE_LENGTH, (int) CycleStore.settingValues.get(AppConstants.minCycleLengthKey));
        assertEquals("1234", CycleStore.textSettings.get(AppConstants.PIN_CODE_KEY));
        assertEquals(AppConstants.PIN_DISABLED, CycleStore.textSettings.get(AppConstants.PIN_ENABLED_KEY));
        assertFalse(CycleStore.textSettings.containsKey(AppConstants.PIN_QUESTION_KEY));
        assertEquals("Second", CycleStore.notes.get(20240102));
        assertFalse(CycleStore.notes.containsKey(20240103));
        // The 10th is not next to the 2nd, so it starts a new run at 1.
        assertEquals(Arrays.asList(1, 2, 3, 1), Arrays.asList(CycleStore.menstruationDayCounts.get(20240229),
                CycleStore.menstruationDayCounts.get(20240301), CycleStore.menstruationDayCounts.get(20240302),
                CycleStore.menstruationDayCounts.get(20240310)));
    }
}
