/*
 * Applies the saved theme once per process start, before any activity is created:
 * PREFERENZE_IS_TEMA_SCURO set to true forces night mode, and false or missing forces day mode.
 */
package com.dalvavo.gobbo2;

import app.backup.PrefsUtil;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

public class GobboApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (PrefsUtil.getPreferences(this).getBoolean("PREFERENZE_IS_TEMA_SCURO", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
