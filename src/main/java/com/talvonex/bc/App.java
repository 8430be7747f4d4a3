/*
 * Keeps the application context in a static field from onCreate on, so code that is not handed a
 * context can read it through getContext.
 */
package com.talvonex.bc;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the app context for the static helpers that get none.
 */
public class App extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
