/*
 * Builds the settings screen: steppers for menstruation and cycle length, buttons that open info
 * dialogs or the store page, a PIN switch and a version label. The two lengths are static fields
 * loaded from CycleStore.settingValues in newInstance, so newInstance has to run before
 * onCreateView shows them. Each press clamps its value to the AppConstants limits and saves it
 * through CycleStore.save. The analytics objects and the activity are also static and set in
 * newInstance, and onResume reports a screen view through the tracker.
 */
package com.solberix.trackerrosa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingsFragment extends Fragment {
    TextView menstruationLengthText;
    TextView cycleLengthText;
    /**
     * Static, so all instances share one value; it is loaded in newInstance and then changed only
     * by the stepper buttons.
     */
    protected static int menstruationLength;
    protected static int cycleLength;
    protected SettingsFragmentListener listener;
    /**
     * Static and set in newInstance; the store button checks both analytics objects for null, but
     * onResume uses tracker without a check.
     */
    protected static Tracker tracker;
    protected static FirebaseAnalytics firebaseAnalytics;
    /**
     * Used to open the store page. Being static, it holds whichever activity was passed to the
     * latest newInstance call.
     */
    protected static Activity activity;

    Button menstruationMinusButton;
    Button menstruationPlusButton;

    Button cycleMinusButton;
    Button cyclePlusButton;

    public SettingsFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SettingsFragment.
     */

    public static SettingsFragment newInstance(Activity activity, Tracker tracker, FirebaseAnalytics firebaseAnalytics) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        SettingsFragment.tracker = tracker;
        SettingsFragment.firebaseAnalytics = firebaseAnalytics;
        SettingsFragment.activity = activity;

        // Set up data
        menstruationLength = CycleStore.settingValues.get(AppConstants.MENSTRUATION_LENGTH_KEY);
        cycleLength = CycleStore.settingValues.get(AppConstants.CYCLE_LENGTH_KEY);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Set up menstruation days and cycle days value
        menstruationLengthText = (TextView) view.findViewById(R.id.length_of_menstruation);
        // The buttons start enabled whatever the value, and a limit disables its button only after
        // a press reaches it.
        menstruationLengthText.setText(Integer.toString(menstruationLength));
        cycleLengthText = (TextView) view.findViewById(R.id.length_of_cycles);
        cycleLengthText.setText(Integer.toString(cycleLength));


        // Decrease summary value
        menstruationMinusButton = (Button) view.findViewById(R.id.length_of_menstruation_minus);
        // These listeners use buttons assigned further down, which works because clicks arrive
        // only after onCreateView has returned.
        menstruationMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any step down leaves room to go up again, so the opposite button is re-enabled.
                menstruationPlusButton.setEnabled(true);
                menstruationLength -= 1;

                // With the value at MIN_MENSTRUATION_LENGTH + 1, a press reaches the minimum and
                // disables this button. With the value already at the minimum, the press goes one
                // lower and is pulled back, so the saved value never drops below the limit.
                if (menstruationLength <= AppConstants.MIN_MENSTRUATION_LENGTH) {
                    menstruationLength = AppConstants.MIN_MENSTRUATION_LENGTH; // Force storing last available value
                    menstruationMinusButton.setEnabled(false);
                    Toast.makeText(getContext(), R.string.alert_number_min_limit, Toast.LENGTH_SHORT).show();
                }
                // Each step is saved at once, a clamped one as the limit that is shown.
                CycleStore.save(AppConstants.MENSTRUATION_LENGTH_KEY, menstruationLength);


                menstruationLengthText.setText(Integer.toString(menstruationLength));
            }
        });

        // Increase summary value
        menstruationPlusButton = (Button) view.findViewById(R.id.length_of_menstruation_plus);
        menstruationPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menstruationMinusButton.setEnabled(true);
                menstruationLength += 1;

                // Mirrors the minus button: at or past MAX_MENSTRUATION_LENGTH the value is held
                // at the maximum and this button is disabled.
                if (menstruationLength >= AppConstants.MAX_MENSTRUATION_LENGTH) {
                    menstruationLength = AppConstants.MAX_MENSTRUATION_LENGTH; // Force storing last available value
                    menstruationPlusButton.setEnabled(false);
                    Toast.makeText(getContext(), R.string.alert_number_max_limit, Toast.LENGTH_SHORT).show();
                }
                CycleStore.save(AppConstants.MENSTRUATION_LENGTH_KEY, menstruationLength);

                menstruationLengthText.setText(Integer.toString(menstruationLength));
            }
        });

// Cycle summary

        // Decrease summary value
        cycleMinusButton = (Button) view.findViewById(R.id.length_of_cycles_minus);
        // Cycle length follows the same step, clamp, save and display order as menstruation
        // length, using the cycle limits.
        cycleMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyclePlusButton.setEnabled(true);
                cycleLength -= 1;

                if (cycleLength <= AppConstants.MIN_CYCLE_LENGTH) {
                    cycleLength = AppConstants.MIN_CYCLE_LENGTH; // Force storing last available value
                    cycleMinusButton.setEnabled(false);
                    Toast.makeText(getContext(), R.string.alert_number_min_limit, Toast.LENGTH_SHORT).show();
                }
                CycleStore.save(AppConstants.CYCLE_LENGTH_KEY, cycleLength);


                cycleLengthText.setText(Integer.toString(cycleLength));
            }
        });

        // Increase summary value
        cyclePlusButton = (Button) view.findViewById(R.id.length_of_cycles_plus);
        cyclePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleMinusButton.setEnabled(true);
                cycleLength += 1;

                if (cycleLength >= AppConstants.MAX_CYCLE_LENGTH) {
                    cycleLength = AppConstants.MAX_CYCLE_LENGTH; // Force storing last available value
                    cyclePlusButton.setEnabled(false);
                    Toast.makeText(getContext(), R.string.alert_number_max_limit, Toast.LENGTH_SHORT).show();
                }
                CycleStore.save(AppConstants.CYCLE_LENGTH_KEY, cycleLength);

                cycleLengthText.setText(Integer.toString(cycleLength));
            }
        });



        // View listener on button opens other view
        // Open dialog with function instructions
        Button button_settings_functions = (Button) view.findViewById(R.id.button_settings_functions);
        button_settings_functions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InfoLauncher gets the button's title and a numeric code fixed per button; the
                // evaluate button calls a shorter overload with only the code 0.
                InfoLauncher.launch(getContext(), getContext().getString(R.string.function), 2);
            }
        });


        // Open dialog with notification instructions
        Button button_settings_notification = (Button) view.findViewById(R.id.button_settings_notification);
        button_settings_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoLauncher.launch(getContext(), getContext().getString(R.string.notification), 3);
            }
        });

        // Open dialog with feedback instructions
        Button button_settings_feedback = (Button) view.findViewById(R.id.button_settings_feedback);
        button_settings_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoLauncher.launch(getContext(), getContext().getString(R.string.feedback), 5);
            }
        });

        // Open dialog with evaluate instructions
        Button button_settings_evaluate = (Button) view.findViewById(R.id.button_settings_evaluate);
        button_settings_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoLauncher.launch(getContext(), 0);
            }
        });


        // Open "Our other apps" on Play Market
        Button button_settings_apps = (Button) view.findViewById(R.id.button_settings_apps);
        button_settings_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the store app directly. If no app handles it,
                // startActivity throws ActivityNotFoundException and the web page for the same
                // developer id opens instead.
                Uri developerUri = Uri.parse("market://dev?id=" + AppConstants.DEVELOPER_ID);
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, developerUri);
                // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK starts it as a separate task each time.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(storeIntent);
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConstants.DEVELOPER_ID)));
                }

                // The event goes to each analytics service only if newInstance supplied it.
                if (SettingsFragment.tracker != null) { // Google analytics
                    SettingsFragment.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("application")
                            .setAction("settings")
                            .setLabel("visit_our_other_applications")
                            .build());
                }

                if (SettingsFragment.firebaseAnalytics != null) { // Firebase
                    Bundle params = new Bundle();
                    // Firebase gets the same label, under the parameter name settings and the
                    // event name application.
                    params.putString("settings", "visit_our_other_applications");
                    SettingsFragment.firebaseAnalytics.logEvent("application", params);
                }
            }
        });



        final Switch pinSwitch = (Switch) view.findViewById(R.id.button_settings_pin);
        // Set before the listener is attached, so showing the saved state triggers no save and no
        // activity.
        pinSwitch.setChecked(CycleStore.textSettings.get(AppConstants.PIN_ENABLED_KEY).equals("true"));
        pinSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged (final CompoundButton pinSwitch,  boolean isChecked) {

                // Open PIN setting activity
                if (isChecked) {
                    // The switch is turned back off at once. That change fires this listener again
                    // with false, so the branch below resets the stored PIN values before
                    // SetPinActivity starts at step 1.
                    pinSwitch.setChecked(false);
                    Intent intent = new Intent(getContext(), SetPinActivity.class);
                    intent.putExtra("step", 1);
                    startActivity(intent);

                } else { // Disable PIN

                    // This has no effect because the switch is already off. The saves that follow
                    // clear the PIN, its step, and the recovery question and answer.
                    pinSwitch.setChecked(false);
                    CycleStore.save(AppConstants.PIN_ENABLED_KEY, AppConstants.PIN_DISABLED);
                    CycleStore.save(AppConstants.PIN_CODE_KEY, AppConstants.EMPTY_PIN);
                    CycleStore.save(AppConstants.PIN_STEP_KEY, "1");

                    // Clear also a question and answer
                    CycleStore.save(AppConstants.PIN_ANSWER_KEY, null);
                    CycleStore.save(AppConstants.PIN_QUESTION_KEY, null);
                }
            }
        });



        // Version code
        TextView text_version_code = (TextView) view.findViewById(R.id.version_code);
        text_version_code.setText(getContext().getString(R.string.version) + " 1.4");


        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingsFragmentListener) {
            // The host must implement SettingsFragmentListener, or attaching throws.
            listener = (SettingsFragmentListener) context;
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface SettingsFragmentListener {
    }

    // Send the screen view to analytics
    @Override
    public void onResume() {
        super.onResume();
        // There is no null check here, so newInstance must have set tracker before the fragment
        // resumes.
        SettingsFragment.tracker.setScreenName("SettingsFragment");
        SettingsFragment.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
