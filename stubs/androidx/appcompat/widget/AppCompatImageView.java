// Stand-in for AndroidX AppCompatImageView (androidx.appcompat, an AAR off the class path): a plain
// ImageView, without AppCompat's tinting.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }
}
