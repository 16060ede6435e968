/*
 * Runs a three-step PIN dialog on one screen. Each button press passes the typed text to next,
 * which checks it against the current step and moves on through showStep. showStep records the
 * step in CycleStore and switches the prompt, the input type and the answer field. The PIN from
 * step 1 is held in memory until step 3 stores it.
 */
package com.solberix.trackerrosa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Sets the PIN in three steps, starting at the "step" extra: a PIN of four digits, the same PIN
 * again, then a question and its answer. Only the last step enables the PIN.
 */
public class SetPinActivity extends AppCompatActivity
{
    private int step;
    private String pin;
    private TextView prompt;
    private EditText input;
    private EditText answer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);

        prompt = (TextView) findViewById(R.id.pin_prompt);
        input = (EditText) findViewById(R.id.pin_input);
        answer = (EditText) findViewById(R.id.pin_answer);
        findViewById(R.id.pin_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(input.getText().toString());
            }
        });
        showStep(getIntent().getIntExtra("step", 1));
    }

    private void showStep(int step)
    {
        this.step = step;
        // The step is saved every time it is shown, including the return to step 1 after a
        // mismatch.
        CycleStore.save(AppConstants.PIN_STEP_KEY, Integer.toString(step));
        prompt.setText(step == 1 ? R.string.pin_enter : step == 2 ? R.string.pin_repeat : R.string.pin_question);
        input.setText("");
        // Numeric password input for the PIN steps, plain text for the question.
        input.setInputType(step == 3 ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        answer.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
    }

    private void next(String text)
    {
        if (step == 1) {
            // The whole text must be exactly four digits from 0 to 9; "123" or "12a4" get the
            // warning and stay on step 1.
            if (text.matches("\\d{4}")) {
                pin = text;
                showStep(2);
            } else {
                Toast.makeText(this, R.string.pin_four_digits, Toast.LENGTH_SHORT).show();
            }
        } else if (step == 2) {
            if (text.equals(pin)) {
                showStep(3);
            } else {
                Toast.makeText(this, R.string.pin_mismatch, Toast.LENGTH_SHORT).show();
                // A mismatch restarts from the first entry rather than asking for the repeat
                // again.
                showStep(1);
            }
        } else {
            CycleStore.save(AppConstants.PIN_CODE_KEY, pin);
            CycleStore.save(AppConstants.PIN_QUESTION_KEY, text);
            CycleStore.save(AppConstants.PIN_ANSWER_KEY, answer.getText().toString());
            // Enabled is written last, after the code, question and answer are stored.
            CycleStore.save(AppConstants.PIN_ENABLED_KEY, "true");
            finish();
        }
    }
}
