// Stand-in for the cocos2d-x engine's renderer (outside code): records the screen size it is handed.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public int screenWidth, screenHeight;

	public void setScreenWidthAndHeight(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}
}
