/*
 * Shows an alert with a title, the text at the given index of info_texts and an OK button that
 * only dismisses it; the short overload uses the evaluate string as its title.
 */
package com.solberix.trackerrosa;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows an information dialog; the id picks its text from the info_texts array.
 */
public class InfoLauncher
{
    public static void launch(Context context, String title, int id)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(context.getResources().getStringArray(R.array.info_texts)[id])
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void launch(Context context, int id)
    {
        launch(context, context.getString(R.string.evaluate), id);
    }
}
