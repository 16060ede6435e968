/*
 * Robolectric tests that open the settings screen through MainActivity's menu and drive it with
 * clicks. The steppers are pushed to their limits, where they turn themselves off, show a toast
 * and leave the limit in CycleStore. The info buttons open dialogs, and the apps button starts a
 * store view. The pin switch starts SetPinActivity, whose three steps all go through one input and
 * one next button.
 */
package com.solberix.trackerrosa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity activity;
    private View screen;

    @Before
    public void showSettings() {
        CycleStore.load(RuntimeEnvironment.getApplication());
        // One above the minimum and saved before the activity exists, so one minus click in the
        // first test reaches the limit.
        CycleStore.save(AppConstants.MENSTRUATION_LENGTH_KEY, AppConstants.MIN_MENSTRUATION_LENGTH + 1);
        // setup() takes the activity through create, start and resume, so its menu exists before
        // the settings screen is picked.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = TestData.show(activity, R.id.menu_settings).getView();
    }

    @Test
    public void stepperStopsAtTheLimitAndStoresIt() {
        View minus = screen.findViewById(R.id.length_of_menstruation_minus);
        minus.performClick();
        assertEquals(Integer.toString(AppConstants.MIN_MENSTRUATION_LENGTH),
                ((TextView) screen.findViewById(R.id.length_of_menstruation)).getText().toString());
        assertFalse(minus.isEnabled());
        assertEquals(activity.getString(R.string.alert_number_min_limit), ShadowToast.getTextOfLatestToast());
        // Loaded again before reading, so the check covers what load gives after the click, not
        // only what the screen shows.
        CycleStore.load(activity);
        assertEquals(AppConstants.MIN_MENSTRUATION_LENGTH,
                (int) CycleStore.settingValues.get(AppConstants.MENSTRUATION_LENGTH_KEY));

        screen.findViewById(R.id.length_of_menstruation_plus).performClick();
        assertTrue(minus.isEnabled());

        // the other steppers store the limit they stop at too
        assertEquals(AppConstants.MAX_MENSTRUATION_LENGTH,
                stepToLimit(R.id.length_of_menstruation_plus, AppConstants.MENSTRUATION_LENGTH_KEY));
        // Menstruation climbs to its maximum from MIN + 1, where the plus click above left it;
        // cycle length goes to its minimum first and then crosses its whole range upward.
        assertEquals(AppConstants.MIN_CYCLE_LENGTH, stepToLimit(R.id.length_of_cycles_minus, AppConstants.CYCLE_LENGTH_KEY));
        assertEquals(AppConstants.MAX_CYCLE_LENGTH, stepToLimit(R.id.length_of_cycles_plus, AppConstants.CYCLE_LENGTH_KEY));
    }

    /**
     * Clicks until the button turns itself off, then reloads the store and returns the stored
     * value; a button that never turns off would keep this loop going.
     */
    private int stepToLimit(int buttonId, String key) {
        View button = screen.findViewById(buttonId);
        while (button.isEnabled()) {
            button.performClick();
        }
        CycleStore.load(activity);
        return CycleStore.settingValues.get(key);
    }

    @Test
    public void buttonsOpenDialogsAndTheStore() {
        // Entries 5 and 0 of info_texts are what the feedback and evaluate dialogs should show.
        String[] texts = activity.getResources().getStringArray(R.array.info_texts);
        screen.findViewById(R.id.button_settings_feedback).performClick();
        assertDialog(activity.getString(R.string.feedback), texts[5]);
        screen.findViewById(R.id.button_settings_evaluate).performClick();
        assertDialog(activity.getString(R.string.evaluate), texts[0]);

        screen.findViewById(R.id.button_settings_apps).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://dev?id=" + AppConstants.DEVELOPER_ID, store.getDataString());
        // The FirebaseAnalytics class in this build logs every event under this tag, so any such
        // line passes, including one from the earlier clicks.
        assertFalse(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }

    private void assertDialog(String title, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        // The button's handling and the dismissal are posted to the main looper, so the looper is
        // idled before isShowing is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pinIsSetInThreeStepsAndClearedBySwitchingOff() {
        Switch pinSwitch = (Switch) screen.findViewById(R.id.button_settings_pin);
        pinSwitch.setChecked(true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("step", 0));

        SetPinActivity pin = Robolectric.buildActivity(SetPinActivity.class, intent).setup().get();
        enter(pin, "12");
        assertEquals(pin.getString(R.string.pin_four_digits), ShadowToast.getTextOfLatestToast());
        enter(pin, "1234");
        // A repeat that differs gives the mismatch toast and leaves the stored step at 1, so the
        // code is entered twice more below.
        enter(pin, "4321");
        assertEquals(pin.getString(R.string.pin_mismatch), ShadowToast.getTextOfLatestToast());
        assertEquals("1", CycleStore.textSettings.get(AppConstants.PIN_STEP_KEY));
        enter(pin, "1234");
        enter(pin, "1234");
        assertEquals("3", CycleStore.textSettings.get(AppConstants.PIN_STEP_KEY));
        ((EditText) pin.findViewById(R.id.pin_answer)).setText("Rex");
        // In step 3 the answer is typed first and the question goes through pin_input; the
        // activity then finishes with all three values stored.
        enter(pin, "First pet?");
        assertTrue(pin.isFinishing());
        assertEquals("1234", CycleStore.textSettings.get(AppConstants.PIN_CODE_KEY));
        assertEquals("First pet?", CycleStore.textSettings.get(AppConstants.PIN_QUESTION_KEY));
        assertEquals("Rex", CycleStore.textSettings.get(AppConstants.PIN_ANSWER_KEY));

        // Shown again so the switch reflects the stored pin; the view from setUp was built before
        // any pin existed.
        pinSwitch = (Switch) TestData.show(activity, R.id.menu_settings).getView().findViewById(R.id.button_settings_pin);
        assertTrue(pinSwitch.isChecked());
        pinSwitch.setChecked(false);
        assertEquals(AppConstants.PIN_DISABLED, CycleStore.textSettings.get(AppConstants.PIN_ENABLED_KEY));
        assertEquals(AppConstants.EMPTY_PIN, CycleStore.textSettings.get(AppConstants.PIN_CODE_KEY));
        assertFalse(CycleStore.textSettings.containsKey(AppConstants.PIN_ANSWER_KEY));
    }

    private void enter(SetPinActivity pin, String text) {
        ((EditText) pin.findViewById(R.id.pin_input)).setText(text);
        pin.findViewById(R.id.pin_next).performClick();
    }
}
