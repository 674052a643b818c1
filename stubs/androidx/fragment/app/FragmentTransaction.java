// Stand-in for AndroidX FragmentTransaction (androidx.fragment, an AAR off the class path): the
// fragments added are created when it commits, at once.
package androidx.fragment.app;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Class<? extends Fragment> fragmentClass, Bundle args) {
        ops.add(() -> manager.add(containerViewId, fragmentClass));
        return this;
    }

    public int commit() {
        for (Runnable op : ops) op.run();
        return 0;
    }
}
