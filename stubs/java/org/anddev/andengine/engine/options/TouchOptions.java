// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.engine.options;

/** Whether touch events wait for the next engine tick instead of being handled at once. */
public class TouchOptions {
	private boolean mRunOnUpdateThread;

	public TouchOptions setRunOnUpdateThread(boolean pRunOnUpdateThread) {
		mRunOnUpdateThread = pRunOnUpdateThread;
		return this;
	}

	public boolean isRunOnUpdateThread() {
		return mRunOnUpdateThread;
	}
}
