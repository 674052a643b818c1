// Stand-in for AndroidX MultiDex's application (outside code): nothing to install on API 21+.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
