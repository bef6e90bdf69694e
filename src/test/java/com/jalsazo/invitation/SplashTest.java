/*
 * Checks that starting the splash screen clears two preference flags, records a 19-character
 * "date" only on the first start, and hands over to MainActivity after a delay.
 */
package com.jalsazo.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;



import com.jalsazo.invitation.posterdesigner.main.MainActivity;
import com.jalsazo.invitation.posterdesigner.main.SlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void resetsFlagsKeepsFirstDateAndOpensHomeAfterFourSeconds() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Both flags start true, so the false reads below show that the splash reset them.
        prefs.edit().putBoolean("rate_unlock", true).putBoolean("show_ad_unlock_filter", true).commit();

        SlashActivity splash = Robolectric.buildActivity(SlashActivity.class).setup().get();
        assertFalse(prefs.getBoolean("rate_unlock", true));
        assertFalse(prefs.getBoolean("show_ad_unlock_filter", true));
        String first = prefs.getString("date", "date");
        assertEquals(19, first.length());

        Intent next = null;
        // Polls for up to 10 seconds (100 waits of 100 ms) for the delayed start, without idling
        // the looper.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(SlashActivity.class).setup();
        // A second start must leave the first date unchanged.
        assertEquals(first, prefs.getString("date", "date"));
    }
}
