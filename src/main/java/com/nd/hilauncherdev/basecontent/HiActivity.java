package com.nd.hilauncherdev.basecontent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Keeps the application context for the singletons that are called without one. */
public class HiActivity extends Activity {
    public static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
    }
}
