/*
 * Opens a private preferences store when the application starts and publishes it, with one shared
 * editor, through static fields.
 */
package com.galraro.KingiLightMobile;

import android.app.Application;
import android.content.SharedPreferences;

public class SharedPreferenceApplication extends Application {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sharedPreferences;

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Both static fields stay null until this runs.
        sharedPreferences = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
        // A single editor is reused, so changes staged through it build up until commit or apply
        // is called.
        editor = sharedPreferences.edit();
    }
}
