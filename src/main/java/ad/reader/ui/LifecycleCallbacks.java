/*
 * Declares destroy, pause and resume hooks that an implementing object must handle.
 */
package ad.reader.ui;

public interface LifecycleCallbacks {
    void onDestroy();

    void onPause();

    void onResume();
}
