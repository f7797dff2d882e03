// Stand-in for the AndEngine engine class, written from the game's calls; it renders with
// android.graphics.Canvas instead of OpenGL.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

/** Makes Music from an asset under the asset base path, which must exist; nothing is decoded. */
public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath)
			throws IOException {
		pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		return new Music();
	}
}
