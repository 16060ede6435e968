/*
 * Names the keys under which CycleStore files settings and gives the limits and fixed values the
 * screens share. The integer keys go into CycleStore.settingValues and the "settings" file, the
 * text keys into textSettings and the "text_settings" file.
 */
package com.solberix.trackerrosa;

/**
 * Keys of the stored settings, their limits and the fixed values the screens share.
 */
public class AppConstants
{
    // integer settings
    public static final String MENSTRUATION_LENGTH_KEY = "menstruation_length";
    public static final String CYCLE_LENGTH_KEY = "cycle_length";
    public static final String SHOW_DAY_COUNT_KEY = "show_day_count";
    public static final String SHOW_FERTILE_KEY = "show_fertile";
    public static final String SHOW_INTIMATE_KEY = "show_intimate";
    /**
     * Its default, set by CycleStore.load, is MIN_CYCLE_LENGTH.
     */
    public static final String minCycleLengthKey = "min_cycle_length";

    // text settings
    public static final String PIN_ENABLED_KEY = "pin_enabled";
    public static final String PIN_CODE_KEY = "pin_code";
    /**
     * SetPinActivity stores the step it is showing here as decimal text.
     */
    public static final String PIN_STEP_KEY = "pin_step";
    public static final String PIN_QUESTION_KEY = "pin_question";
    public static final String PIN_ANSWER_KEY = "pin_answer";
    /**
     * Stored under PIN_ENABLED_KEY by default; SetPinActivity writes "true" only after its last
     * step.
     */
    public static final String PIN_DISABLED = "false";
    public static final String EMPTY_PIN = "";

    // limits of the settings steppers
    public static final int MIN_MENSTRUATION_LENGTH = 1;
    public static final int MAX_MENSTRUATION_LENGTH = 10;
    public static final int MIN_CYCLE_LENGTH = 21;
    public static final int MAX_CYCLE_LENGTH = 45;

    // how many periods and months the statistics show
    public static final int statisticsPeriods = 12;

    // the store's developer id that "Our other apps" opens
    public static final String DEVELOPER_ID = "Solberix";
}
