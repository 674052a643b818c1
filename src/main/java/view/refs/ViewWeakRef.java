/*
 * Weakly references a View; get() returns null once it is collected.
 */
package view.refs;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewWeakRef extends WeakReference<View> {
    public ViewWeakRef(View value) {
        super(value);
    }
}
