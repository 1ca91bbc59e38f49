package com.galretra.tadrissturk.taaloum_dati_tourk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;

import androidx.recyclerview.widget.RecyclerView;

import com.galretra.tadrissturk.taaloum_dati_tourk.application.StarterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherCopiesDatabaseThenStartOpensMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StarterApplication);
        assertEquals("fonts/ZahraBold.otf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());

        SplashActivity splash = Screens.launch();
        String copyright = Screens.text(splash.getWindow().getDecorView(), R.id.tvCopyright);
        assertTrue(copyright, copyright.contains("Learn Turkish version 1.0.8") && copyright.endsWith("( original )"));

        MainActivity main = Screens.click(splash, R.id.ibStart, MainActivity.class);
        // The splash finishes itself on start, so pressing back from MainActivity does not return
        // to it.
        assertTrue(splash.isFinishing());
        RecyclerView categories = main.findViewById(R.id.recyclerView);
        assertEquals(3, categories.getAdapter().getItemCount());
    }
}
