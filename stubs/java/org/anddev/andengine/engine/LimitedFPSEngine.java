// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.engine;

import org.anddev.andengine.engine.options.EngineOptions;

/** An Engine ticking pFramesPerSecond times a second. */
public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(EngineOptions pEngineOptions, int pFramesPerSecond) {
		super(pEngineOptions, pFramesPerSecond);
	}
}
