// Stand-in for AndroidX FragmentActivity (androidx.fragment, an AAR off the class path): an
// Activity whose fragment manager follows its resume, pause and destroy.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Fragment f : fragmentManager.fragments) f.onResume();
    }

    @Override
    protected void onPause() {
        for (Fragment f : fragmentManager.fragments) f.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (Fragment f : fragmentManager.fragments) {
            f.onDestroyView();
            f.onDestroy();
        }
        fragmentManager.fragments.clear();
        super.onDestroy();
    }
}
