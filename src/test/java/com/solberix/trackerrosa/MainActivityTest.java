/*
 * Opens MainActivity and checks that it starts on the 42-cell calendar. It then picks each menu
 * item and checks the fragment shown, one of its views, that the calendar is hidden, and the
 * screen name the tracker holds. Finally it checks that choosing the calendar brings it back with
 * no fragment.
 */
package com.solberix.trackerrosa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheCalendarAndTheMenuShowsEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View calendar = activity.findViewById(R.id.calendar_screen);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals(42, ((GridView) activity.findViewById(R.id.calendar_grid)).getAdapter().getCount());

        assertScreen(activity, R.id.menu_statistics, TimelineFragment.class, R.id.barchart, "TimelineFragment");
        assertScreen(activity, R.id.menu_notes, NotesFragment.class, R.id.searchNotes, "NotesFragment");
        assertScreen(activity, R.id.menu_settings, SettingsFragment.class, R.id.length_of_menstruation, "SettingsFragment");

        // showCalendar removes the shown fragment, so none is left in the container.
        assertNull(TestData.show(activity, R.id.menu_calendar));
        assertEquals(View.VISIBLE, calendar.getVisibility());
    }

    private void assertScreen(MainActivity activity, int menuItemId, Class<?> screen, int firstViewId, String name) {
        Fragment shown = TestData.show(activity, menuItemId);
        assertTrue(screen.isInstance(shown));
        assertNotNull(shown.getView().findViewById(firstViewId));
        assertEquals(View.GONE, activity.findViewById(R.id.calendar_screen).getVisibility());
        // &cd is the tracker's screen-name field, which each fragment is expected to set to its
        // own name.
        assertEquals(name, activity.tracker.get("&cd"));
    }
}
