package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void resources() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).get();
        a.setTheme(R.style.Theme_Gobbo2);
        assertEquals("Gobbo", a.getString(R.string.app_name));
        com.google.android.material.button.MaterialButton b = new com.google.android.material.button.MaterialButton(a);
    }
}
