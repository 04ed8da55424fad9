/*
 * Wraps the app's default SharedPreferences with typed getters that return the given default when
 * a key is absent and setters that each commit one value.
 */
package com.evvorio.vbdpnd.soqdml.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences preferences;

    public PreferenceStore(Context context){
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Boolean getBoolean(String key, Boolean defaultValue){
        // The default is unboxed before the lookup, so it must not be null.
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue){
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply writes to disk asynchronously, but the in-memory value is visible to the getters
        // immediately.
        editor.apply();
    }

    public void putBoolean(String key, Boolean value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putString(String key, String value){
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key, as SharedPreferences defines for putString.
        editor.putString(key, value);
        editor.apply();
    }
}
