/*
 * Passes the Cocos2d-x renderer the smaller side of the view as its width and the larger side as
 * its height. For example, a 1920x1080 change becomes width 1080 and height 1920.
 */
package org.torbezo.taboo.cocosextension;

import android.content.Context;
import android.util.AttributeSet;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ResizingGLSurfaceView extends Cocos2dxGLSurfaceView {
    public ResizingGLSurfaceView(final Context context) {
        super(context);
    }

    public ResizingGLSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        // The layout editor preview skips the renderer update.
        if (!isInEditMode()) {
            if (h < w) {
                mCocos2dxRenderer.setScreenWidthAndHeight(h, w);
            }
            else {
                mCocos2dxRenderer.setScreenWidthAndHeight(w, h);
            }
        }
    }
}
