// Stand-in for AndroidX FragmentManager (androidx.fragment, an AAR off the class path): makes
// fragments through its factory and puts their views into the host's containers.
package androidx.fragment.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final List<Fragment> fragments = new ArrayList<>();
    private final Activity host;
    private FragmentFactory fragmentFactory = new FragmentFactory();

    FragmentManager(Activity host) {
        this.host = host;
    }

    public void setFragmentFactory(FragmentFactory fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    // Creates the fragment and its view in the container, then resumes it (the host is showing).
    void add(int containerViewId, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = fragmentFactory.instantiate(host.getClassLoader(), fragmentClass.getName());
        ViewGroup container = host.findViewById(containerViewId);
        View view = fragment.onCreateView(LayoutInflater.from(host), container, null);
        if (view != null) {
            container.addView(view);
            fragment.onViewCreated(view, null);
        }
        fragments.add(fragment);
        fragment.onResume();
    }
}
