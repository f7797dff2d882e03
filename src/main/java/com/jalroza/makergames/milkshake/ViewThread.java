package com.jalroza.makergames.milkshake;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Drawing thread of Panel: while running, it draws the Panel's frame on each canvas that the
 * Panel's holder gives. A finished thread can't be started again; Panel makes a new one.
 */
public class ViewThread extends Thread {
	private Panel mPanel;
	private SurfaceHolder mHolder;
	private volatile boolean mRun = false;

	public ViewThread(Panel panel) {
		mPanel = panel;
		mHolder = mPanel.getHolder();
	}

	public void setRunning(boolean run) {
		mRun = run;
	}

	@Override
	public void run() {
		while (mRun) {
			Canvas canvas = mHolder.lockCanvas();
			// No surface to draw on yet: nothing is drawn this turn.
			if (canvas != null) {
				synchronized (mHolder) {
					mPanel.doDraw(canvas);
				}
				mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
