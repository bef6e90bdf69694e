/*
 * Helpers for the default SharedPreferences plus a connectivity check. Each preference method
 * first reloads the default preferences into the static prefs field, so the field holds whichever
 * instance was fetched last. Writes go through commit, which saves synchronously before returning.
 */
package com.jalsazo.invitation.posterdesigner.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class NetworkUtils {

    public static SharedPreferences prefs;

    public static String getDate(Activity activity) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Returns the literal "date" when nothing is stored under that key.
        return prefs.getString("date", "date");
    }

    public static void saveBoolean(String key, Boolean value, Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        // putBoolean takes a primitive, so a null value throws NullPointerException when unboxed.
        editor.putBoolean(key, value);
        editor.commit();

    }

    public static void saveString(String key, String value, Activity activity) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();

    }


    /**
     * Returns true as soon as any reported network is CONNECTED. It returns false when the service
     * or its info array is null, or when none is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info == null) {
            return false;
        }

        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRated(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context
                .getApplicationContext());
        // Defaults to false when the "rate_us" key was never written.
        return prefs.getBoolean("rate_us", false);

    }


}
