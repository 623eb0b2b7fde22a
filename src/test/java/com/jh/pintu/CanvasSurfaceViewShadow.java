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
 * clipped to the dirty rect as Android's is, and created() tells the callbacks that the surface is
 * there.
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

		void created() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			Canvas canvas = new Canvas(surface);
			canvas.clipRect(dirty);
			return canvas;
		}
	}
}
