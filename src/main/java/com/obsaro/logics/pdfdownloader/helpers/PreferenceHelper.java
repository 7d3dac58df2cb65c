/*
 * Keeps lists of strings in a private SharedPreferences file, named by a string resource, as one
 * comma-joined value per key. SaveToFile appends to the stored value, GetFileData splits it and
 * drops repeats, and RemoveData deletes matching entries. Each call reopens the file and reassigns
 * the shared static handle.
 */
package com.obsaro.logics.pdfdownloader.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PreferenceHelper {
    private static SharedPreferences sharedPref;

    /**
     * Returns null when the key is absent; otherwise it returns the values in first-seen order,
     * e.g. stored "a,b,a" gives {"a","b"}.
     */
    public static String[] GetFileData(int prefID, Context context, String key) {
        String prefName = context.getResources().getString(prefID);
        sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String default_value = "empty";
        String result = sharedPref.getString(key, default_value);
        if (!result.equals(default_value))
            return ArrayHelper.toUniqueArray(result.split(","));
        else
            return null;
    }

    public static void InitFilePreference(Context context) {
    }

    /**
     * Repeats are appended as they are, so the stored value can grow with duplicates; a value
     * holding a comma is read back as several values.
     */
    public static void SaveToFile(String content, int prefID, Context context, String key) {
        String prefName = context.getResources().getString(prefID);
        sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String default_value = "empty";
        String result = sharedPref.getString(key, default_value);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (!result.equals(default_value)) {
            editor.putString(key, result + "," + content);
        } else
            editor.putString(key, content);
        // commit writes synchronously, so a following GetFileData sees the new value.
        editor.commit();
    }

    /**
     * Removes every value equal to content, e.g. "a,b,c" minus "b" gives "a,c"; with none left the
     * key is removed, so GetFileData returns null.
     */
    public static void RemoveData(String content, int prefID, Context context, String key) {
        String prefName = context.getResources().getString(prefID);
        sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String default_value = "empty";
        String result = sharedPref.getString(key, default_value);
        ArrayList<String> newContent = new ArrayList<>(Arrays.asList(result.split(",")));
        newContent.removeAll(Collections.singleton(content));
        SharedPreferences.Editor editor = sharedPref.edit();
        if (newContent.isEmpty())
            editor.remove(key);
        else
            editor.putString(key, TextUtils.join(",", newContent));
        editor.commit();
    }
}
