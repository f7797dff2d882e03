/*
 * Holds the engine given at construction and passes each requested scene to its setScene,
 * switching what the engine shows.
 */
package com.jalroza.makergames.milkshake;

import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {
	public LimitedFPSEngine myEngine;
	public SceneManager(LimitedFPSEngine engin){
		myEngine = engin;
	}
	public void setScene(Scene scene){
		myEngine.setScene(scene);
	}
}
