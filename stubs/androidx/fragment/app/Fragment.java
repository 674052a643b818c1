// Stand-in for AndroidX Fragment (androidx.fragment, an AAR off the class path): the lifecycle
// callbacks the SDK's fragment overrides. As in AndroidX, the base versions do nothing and no view
// is made unless a subclass makes one.
package androidx.fragment.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}
