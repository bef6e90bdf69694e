/*
 * Covers MainActivity, the home screen. It checks the first-run setup, the permission dialogs, the
 * buttons online and offline, and the exit dialog. startLoaded grants the permissions that
 * PERMISSIONS lists and waits for the content. goOffline marks every network disconnected, so each
 * button must then show a toast and start nothing. Launches are read from the activity shadow, and
 * stored designs from DesignStore.
 */
package com.jalsazo.invitation;

import static com.jalsazo.invitation.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.jalsazo.invitation.posterdesigner.main.MainActivity;
import com.jalsazo.invitation.posterdesigner.main.PosterCatActivity;
import com.jalsazo.invitation.posterdesigner.main.PosterUtils;
import com.jalsazo.invitation.posterdesigner.newClass.MyPosterActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectBGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.poster.tasks.DesignStore;
import app.poster.tasks.TemplateInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * The three permissions are requested, granted and denied together.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String STORE = "https://play.google.com/store/apps/details?id=com.jalsazo.invitation";

    /**
     * Starts the home screen on its first run, with the permissions granted, and waits until it
     * shows its content.
     */
    static MainActivity startLoaded() throws Exception {
        // Granting before the build skips the permission dialog so the first-run content can load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.layView).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void firstRunWritesTheStickersAndStoresTheSampleOnce() throws Exception {
        MainActivity home = startLoaded();
        assertEquals(View.GONE, home.findViewById(R.id.txt_load).getVisibility());
        for (int i = 1; i <= 7; i++) {
            // First run writes bh1.png to bh7.png into the category1 folder, each 96 pixels wide.
            File png = new File(PosterUtils.categoryDir("category1"), "bh" + i + ".png");
            assertEquals(96, BitmapFactory.decodeFile(png.getPath()).getWidth());
        }
        DesignStore store = DesignStore.getInstance(home);
        TemplateInfo sample = store.getTemplates(null).get(0);
        assertEquals("FREESTYLE", sample.type);
        // The sample design is FREESTYLE, with 4 stickers and 8 texts.
        assertEquals(4, store.getStickers(sample.templateId).size());
        assertEquals(8, store.getTexts(sample.templateId).size());

        startLoaded();
        // A second start uses the same store and adds no template, so the sample is stored once.
        assertEquals(1, store.getTemplates(null).size());
    }

    @Test
    public void withoutPermissionsAsksAndOffersSettingsAfterADenial() {
        // Nothing is granted, so a dialog shows at once, with its settings button hidden on this
        // first ask.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.settings).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        // Pressing ok requests the permissions with request code 100.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The denial is delivered directly, and the dialog that follows offers settings, which
        // opens this app's details page.
        home.onRequestPermissionsResult(100, PERMISSIONS, denied);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.jalsazo.invitation", settings.getData().toString());
    }

    @Test
    public void buttonsOpenTheirScreensOnlineAndNothingOffline() {
        // Runs with the default network state, which this test expects to count as online.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.lay_poster).performClick();
        assertEquals(SelectBGActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.lay_template).performClick();
        assertEquals(PosterCatActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.lay_photos).performClick();
        assertEquals(MyPosterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share action wraps its send intent in a chooser; the inner intent carries the store
        // link as text and a stream Uri to a decodable image file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri icon = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeFile(icon.getPath()));

        home.findViewById(R.id.iv_rate).performClick();
        assertEquals(STORE, shadow.getNextStartedActivity().getData().toString());
        home.findViewById(R.id.lay_more).performClick();
        assertTrue(shadow.getNextStartedActivity().getData().toString().startsWith("https://play.google.com/store/apps/developer"));

        goOffline(home);
        // Offline, each of the six buttons starts nothing and toasts instead. Resetting first
        // keeps an earlier toast from satisfying the assertion.
        for (int id : new int[]{R.id.lay_poster, R.id.lay_template, R.id.lay_photos, R.id.iv_share, R.id.iv_rate, R.id.lay_more}) {
            ShadowToast.reset();
            home.findViewById(id).performClick();
            assertNull(shadow.getNextStartedActivity());
            assertEquals("internet connection required!", ShadowToast.getTextOfLatestToast());
        }
    }

    static void goOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network info the manager reports is replaced with a disconnected one of the same
        // type.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void backAsksFirstAndOnlyNoLeaves() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Back opens the exit dialog, and yes only dismisses it.
        exit.findViewById(R.id.yes).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // On the second back, no is the button that finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(home.isFinishing());
    }
}
