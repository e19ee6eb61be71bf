/*
 * Seeds three songs, starts the launcher splash and checks that it forwards to MainActivity and
 * finishes. It then starts MainActivity with that forwarded intent, waits for the songs tab to
 * list the seed, and draws the whole window into a 1080×1920 bitmap written as a PNG. Native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import model.Song;

/**
 * Starts the app as Android does: the launcher SplashActivity, then the MainActivity it opens, and
 * saves a picture of the screen as target/screen.png (the README's start command runs this test).
 * The database holds a few songs, so the songs tab lists them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {
    @Test
    public void splashOpensMainActivity() throws Exception {
        // Seeds titles so the songs tab has known text to wait for in the rendered window.
        for (String title : new String[] {"Volare", "Azzurro", "Caruso"}) {
            Song song = new Song();
            song.title = title;
            song.artist = "Autore";
            song.duration = "3:30";
            onDb(() -> db().songDao().insert(song));
        }
        SplashActivity splash = launch(SplashActivity.class).get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the splash's consent client has updated the consent information
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED,
                UserMessagingPlatform.getConsentInformation(splash).getConsentStatus());

        // Launches with the intent the splash started, so MainActivity receives exactly what the
        // splash would hand it.
        ActivityController<MainActivity> main = launch(MainActivity.class, next);
        idle();
        View root = main.get().getWindow().getDecorView();
        // The song list loads asynchronously, so the test waits for all three titles before
        // checking the tab and drawing.
        waitFor(() -> texts(root).containsAll(java.util.Arrays.asList("Volare", "Azzurro", "Caruso")));
        assertEquals("canzoni", main.get().currentFragment.getTag());
        assertEquals(main.get().getString(R.string.songs), main.get().toolbar.getTitle().toString());
        // The decor view is measured and laid out at a fixed phone size so the bitmap has the same
        // dimensions on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes into the "target" directory relative to the working directory, which must
        // already exist for the stream to open.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
