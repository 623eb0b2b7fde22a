package com.jh.pintu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for Android's surface, which Robolectric lacks: the holder locks a Canvas on a Bitmap,
 * clipped to the dirty rect as Android's is, and refuses to post a canvas that no lock gave, as
 * Android's does; created() and destroyed() tell the callbacks that the surface is there or gone,
 * and failedLocks locks give no canvas, as Android's do while the surface is not ready.
 */
@Implements(SurfaceView.class)
public class CanvasSurfaceViewShadow extends ShadowSurfaceView {

	final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		final Bitmap surface = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		volatile int failedLocks;

		void created() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
		}

		void destroyed() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			if (canvas == null) {
				throw new IllegalArgumentException("canvas object must be the same instance that was previously returned by lockCanvas");
			}
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			if (failedLocks > 0) {
				failedLocks--;
				return null;
			}
			Canvas canvas = new Canvas(surface);
			canvas.clipRect(dirty);
			return canvas;
		}
	}
}
