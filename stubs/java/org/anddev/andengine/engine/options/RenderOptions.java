// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.engine.options;

/** OpenGL rendering options; none applies to a Canvas. */
public class RenderOptions {
	public RenderOptions disableExtensionVertexBufferObjects() {
		return this;
	}
}
