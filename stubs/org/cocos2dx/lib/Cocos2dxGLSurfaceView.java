// Stand-in for the cocos2d-x engine's GL view (outside code): a plain GLSurfaceView holding the engine's renderer;
// no GL thread runs, so a resume does nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	protected Cocos2dxRenderer mCocos2dxRenderer = new Cocos2dxRenderer();

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onResume() {
	}
}
