/*
 * Robolectric tests for the share screen and for the rating prompt shown on leaving it, each
 * starting SaveAndShareActivity on a red 50×50 PNG through open(). Share checks read the intents
 * the screen starts from its shadow; a target app is made available by registering an activity and
 * a send filter with the shadow package manager. The rating cases show that a rating given in one
 * instance is remembered by later ones in the same test.
 */
package com.jalsazo.invitation;

import static com.jalsazo.invitation.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.jalsazo.invitation.posterdesigner.main.MainActivity;
import com.jalsazo.invitation.posterdesigner.main.SaveAndShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareTest {

    /**
     * Created on the first open() call and reused afterwards, so every screen in a test shares one
     * path to compare against.
     */
    File poster;

    SaveAndShareActivity open() throws Exception {
        if (poster == null) poster = TestUtil.png(null, Color.RED, 50, 50);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAndShareActivity.class)
                .putExtra("uri", poster.getPath()).putExtra("way", "poster");
        return Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharesToOneAppOrSaysItIsMissingAndMoreOffersEveryApp() throws Exception {
        SaveAndShareActivity share = open();
        waitFor(() -> ((ImageView) share.findViewById(R.id.share_img)).getDrawable() != null);
        share.findViewById(R.id.iv_more).performClick();
        // More starts a chooser; its wrapped intent has no package, so any app may take it, and it
        // carries the poster's path as EXTRA_STREAM.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(offered.getPackage());
        assertEquals(poster.getPath(), ((Uri) offered.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // With activity checking on, starting an intent that no activity resolves fails, so the
        // missing-app toast path runs and no intent is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_facebook).performClick();
        assertEquals("Facebook doesn't installed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter must match ACTION_SEND with the default category and an image type, or the
        // registered activity would not resolve and the missing-app path would run again.
        filter.addDataType("image/*");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(poster.getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void backAndHomeWaitForTheRatingUntilItIsGiven() throws Exception {
        SaveAndShareActivity back = open();
        // The first back press shows the rating prompt instead of finishing; button1 then finishes
        // without starting anything.
        back.findViewById(R.id.iv_back).performClick();
        assertFalse(back.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());

        SaveAndShareActivity home = open();
        home.findViewById(R.id.iv_home).performClick();
        // From home, button1 starts MainActivity instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        SaveAndShareActivity rate = open();
        rate.findViewById(R.id.iv_home).performClick();
        // Button2 opens the store address and keeps the screen open; after that, home skips the
        // prompt, starts MainActivity and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertEquals(HomeTest.STORE, shadowOf(rate).getNextStartedActivity().getData().toString());
        assertFalse(rate.isFinishing());
        rate.findViewById(R.id.iv_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rate.isFinishing());

        SaveAndShareActivity rated = open();
        // A new instance after the rating finishes on back with no prompt.
        rated.findViewById(R.id.iv_back).performClick();
        assertTrue(rated.isFinishing());
    }
}
