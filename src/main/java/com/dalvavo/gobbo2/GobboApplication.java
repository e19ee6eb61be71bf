package com.dalvavo.gobbo2;

import app.backup.PrefsUtil;

import android.app.Application;

import f.q_2;

public class GobboApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (PrefsUtil.getPreferences(this).getBoolean("PREFERENZE_IS_TEMA_SCURO", false)) {
            q_2.m(2);
        } else {
            q_2.m(1);
        }
    }
}
