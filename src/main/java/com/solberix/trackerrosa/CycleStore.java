/*
 * Keeps the program's records in static maps that all screens share. load reads them back from
 * SharedPreferences, and each save updates the map and writes to its file in the same call. load
 * must run first, because it sets the context that every file access uses. Settings get defaults
 * that stored values override. The per-day run counts are rebuilt from the menstruation days on
 * each load and are never stored.
 */
package com.solberix.trackerrosa;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The program's data in static maps, keyed by yyyyMMdd date ids or setting keys. load fills them
 * from SharedPreferences, one file a map, and every save stores at once.
 */
public class CycleStore
{
    /**
     * Each value is a time in milliseconds on that day, which load and MainActivity turn back into
     * a Calendar.
     */
    public static Map<Integer, Long> menstruationDays = new HashMap<>();
    /**
     * The position of each menstruation day within its run of consecutive days, starting at 1;
     * never written to storage.
     */
    public static Map<Integer, Integer> menstruationDayCounts = new HashMap<>();
    public static Map<Integer, String> menstruationDayLabels = new HashMap<>();
    public static Map<Integer, Integer> intimateDays = new HashMap<>();
    public static Map<String, Integer> settingValues = new HashMap<>();
    public static Map<String, String> textSettings = new HashMap<>();
    public static Map<Integer, String> notes = new HashMap<>();

    private static Context context;

    /**
     * Fills every map from storage; menstruationDayCounts is worked out from menstruationDays.
     */
    public static void load(Context context)
    {
        // The application context is kept rather than the caller's, since the field is static and
        // outlives any one activity.
        CycleStore.context = context.getApplicationContext();
        loadDays("menstruation_days", menstruationDays);
        loadDays("menstruation_day_labels", menstruationDayLabels);
        loadDays("intimate_days", intimateDays);
        loadDays("notes", notes);

        // Defaults go in first, so putAll lets every stored value replace its default while
        // unsaved keys keep theirs. The cast assumes the file holds only integers, as save(String,
        // int) writes.
        settingValues.clear();
        settingValues.put(AppConstants.MENSTRUATION_LENGTH_KEY, 5);
        settingValues.put(AppConstants.CYCLE_LENGTH_KEY, 28);
        settingValues.put(AppConstants.SHOW_DAY_COUNT_KEY, 1);
        settingValues.put(AppConstants.SHOW_FERTILE_KEY, 1);
        settingValues.put(AppConstants.SHOW_INTIMATE_KEY, 1);
        settingValues.put(AppConstants.minCycleLengthKey, AppConstants.MIN_CYCLE_LENGTH);
        settingValues.putAll((Map<String, Integer>) preferences("settings").getAll());

        textSettings.clear();
        textSettings.put(AppConstants.PIN_ENABLED_KEY, AppConstants.PIN_DISABLED);
        textSettings.put(AppConstants.PIN_CODE_KEY, AppConstants.EMPTY_PIN);
        textSettings.putAll((Map<String, String>) preferences("text_settings").getAll());

        // a day whose day before is a menstruation day continues that day's count
        menstruationDayCounts.clear();
        Calendar dayBefore = Calendar.getInstance();
        // The sorted copy walks dates in ascending order, so the day before is always counted
        // first: 29 Feb, 1 Mar and 2 Mar 2024 get 1, 2 and 3, and a lone 10 Mar gets 1.
        for (Map.Entry<Integer, Long> day : new TreeMap<>(menstruationDays).entrySet()) {
            dayBefore.setTimeInMillis(day.getValue());
            dayBefore.add(Calendar.DATE, -1);
            Integer count = menstruationDayCounts.get(dateId(dayBefore));
            menstruationDayCounts.put(day.getKey(), count == null ? 1 : count + 1);
        }
    }

    private static <V> void loadDays(String name, Map<Integer, V> days)
    {
        days.clear();
        for (Map.Entry<String, ?> entry : preferences(name).getAll().entrySet()) {
            // Keys are parsed back into the date ids that were written as text.
            days.put(Integer.valueOf(entry.getKey()), (V) entry.getValue());
        }
    }

    private static SharedPreferences preferences(String name)
    {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The yyyyMMdd id of a day, so 5 March 2017 gives 20170305.
     */
    public static int dateId(Calendar day)
    {
        return day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100
                + day.get(Calendar.DAY_OF_MONTH);
    }

    public static void save(String key, int value)
    {
        settingValues.put(key, value);
        preferences("settings").edit().putInt(key, value).apply();
    }

    /**
     * A null value removes the setting.
     */
    public static void save(String key, String value)
    {
        saveText("text_settings", textSettings, key, value);
    }

    /**
     * Stores the day's note, replacing one that was there; an empty text drops it.
     */
    public static void saveNote(int dateId, String note)
    {
        // A text of only spaces also drops the note, while a kept note is stored as typed, without
        // trimming.
        saveText("notes", notes, dateId, note.trim().isEmpty() ? null : note);
    }

    private static <K> void saveText(String name, Map<K, String> texts, K key, String value)
    {
        SharedPreferences.Editor editor = preferences(name).edit();
        if (value == null) {
            texts.remove(key);
            editor.remove(key.toString());
        } else {
            texts.put(key, value);
            editor.putString(key.toString(), value);
        }
        editor.apply();
    }
}
