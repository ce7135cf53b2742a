package com.galraro.KingiLightMobile;

import android.app.Application;
import android.content.SharedPreferences;

public class SharedPreferenceApplication extends Application {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sharedPreferences;

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Mode 0 is MODE_PRIVATE; both static fields stay null until this runs.
        sharedPreferences = getSharedPreferences("sharedPreferences", 0);
        // Shared editor; edits persist only after commit or apply.
        editor = sharedPreferences.edit();
    }
}
