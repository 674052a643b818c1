/*
 * Initializes Firebase and then Bugfender logging each time the application process starts, after
 * the MultiDex base class runs its own setup.
 */
package org.torbezo.taboo;

import androidx.multidex.MultiDexApplication;

import com.bugfender.sdk.Bugfender;
import com.google.firebase.FirebaseApp;

public class App extends MultiDexApplication
{

    @Override
    public void onCreate()
    {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        Bugfender.init(this, "YOUR_BUGFENDER_APP_KEY", false);
    }
}
