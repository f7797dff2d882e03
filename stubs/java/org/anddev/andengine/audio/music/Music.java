// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.audio.music;

/** Background music: it keeps its play and looping state and outputs no sound. */
public class Music {
	private boolean mPlaying;
	private boolean mLooping;

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void resume() {
		mPlaying = true;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}
}
