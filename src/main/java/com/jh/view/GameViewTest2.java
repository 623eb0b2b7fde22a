/*
 * A sliding-tile puzzle drawn on a SurfaceView by its own render thread. surfaceCreated starts
 * run(), which about every 25 ms locks the canvas and calls draw(), whose branch is chosen by the
 * volatile type field. type goes from 0 (measure a square side), to 1 after setImageBitmap's
 * delayed post, to 2 once setSize builds the grid, and 2 switches itself to 3 after cutting tiles.
 * onTouch runs on the UI thread and shares the tile ids and drag coordinates with draw(). setSize
 * relies on canvasX and canvasY already set by the type 0 branch.
 */
package com.jh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.jh.dao.FindBitmap;
import com.jh.dao.Point;
import com.jh.util.BitmapTools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class GameViewTest2 extends SurfaceView implements View.OnTouchListener,
		SurfaceHolder.Callback, Runnable {
	/**
	 * UP to RIGHT (0 to 3) serve both as drag directions and as values of type; STOPMOVE means no
	 * drag direction.
	 */
	public static final int UP = 0;
	public static final int BEHIND = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	public static final int STOPMOVE = 4;
	/**
	 * newCloseImageID is the grid index of the empty slot, drawn green; oldCloseImageID is the
	 * empty slot before the last swap.
	 */
	private int canvasX, canvasY, imageId = 0, newCloseImageID = 0,
			oldCloseImageID = 0, moveImageID;
	private boolean isRunning = false, isMove = false, isThreadRun = true,
			isMoveImage = false;
	/**
	 * Written by the UI thread (setSize, the delayed post, draw's own switch) and read by the
	 * render thread.
	 */
	private volatile int type = 0;
	private int size = 0, sizeX, sizeY, direct = STOPMOVE;
	private Bitmap bitmap, moveBitmap;
	private Paint paint, paint1;
	private Context context;
	/**
	 * diff is the gap between tiles, computed once while zero. pointX/pointY are the touched
	 * cell's corner, and newPointX/newPointY are where the dragged tile is drawn.
	 */
	private float diff = 0, eventX, eventY, moveX, moveY, moveX1, moveY1,
			pointX, pointY, newPointX = 0, newPointY = 0;
	private Canvas canvas;
	private List<FindBitmap> findBitmaps = new ArrayList<FindBitmap>();
	private SurfaceHolder mSurfaceHolder = null;
	private List<Point> points = new ArrayList<Point>();
	private long startTime, endTime;

	/**
	 * Registering as the holder callback is what starts the render thread. The canvas field is
	 * replaced by each lockCanvas in run().
	 */
	public GameViewTest2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		paint = new Paint();
		canvas = new Canvas();
		paint.setAntiAlias(true);
		paint.setColor(Color.GREEN);
		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setColor(Color.BLACK);
	}

	// type: 0 = measure a square canvas, 1 = show the whole image,
	// 2 = cut the image into tiles, 3 = draw the tiles and the dragged one
	private void draw() {
		switch (type) {
		case UP:
			canvasX = canvas.getWidth();
			canvasY = canvas.getHeight();
			// Keeps the shorter side, so a 1080x1920 canvas gives a 1080x1080 board.
			if (canvasX >= canvasY) {
				canvasX = canvasY;
			} else {
				canvasY = canvasX;
			}
			break;
		case BEHIND:
			canvas.drawRect(0, 0, canvasX, canvasY, paint);
			bitmap = BitmapTools.autoDefineBitmapTools(context, imageId,
					canvasX, canvasY);
			canvas.drawBitmap(bitmap, 0, 0, null);
			break;
		case LEFT:
			Log.i("x", "\ufffd\u0438\ufffd\u037c\u01ac");
			// Switching to RIGHT first makes the cut run on one frame only; later frames draw from
			// findBitmaps.
			type = RIGHT;
			findBitmaps.clear();
			canvas.clipRect(0, 0, canvasX, canvasY);
			canvas.drawRect(0, 0, canvasX, canvasY, paint1);
			int len = points.size();
			for (int i = 0; i < len; i++) {
				Point point = points.get(i);
				// Each cut starts one pixel inside its cell and is one pixel smaller than the
				// cell.
				Bitmap cutBitmap = Bitmap.createBitmap(bitmap, point.getX() + 1,
						point.getY() + 1, sizeX - 1, sizeY - 1);
				FindBitmap findBitmap = new FindBitmap(i, cutBitmap);
				findBitmaps.add(findBitmap);
				if (diff == 0) {
					// Example: canvasX 1080, size 3, cut width 359 gives (1080 - 1077) / 4 = 0.75.
					diff = (float) ((canvasX - cutBitmap.getWidth() * size))
							/ (size + 1);
					Log.i("x", "\ufffd\ufffd\ufffd --- " + diff);
				}
				// Slot 0 starts empty: it gets a green rectangle instead of its tile.
				if (i != 0) {
					canvas.drawBitmap(cutBitmap, point.getX() + diff,
							point.getY() + diff, null);
				} else {
					newCloseImageID = i;
					canvas.drawRect(diff, diff, sizeX - diff, sizeY - diff,
							paint);
				}
			}
			// The listener is attached only after findBitmaps is filled, so onTouch can index it.
			setOnTouchListener(this);
			break;
		case RIGHT:
			canvas.clipRect(0, 0, canvasX, canvasY);
			canvas.drawRect(0, 0, canvasX, canvasY, paint1);
			int lens = points.size();
			for (int i = 0; i < lens; i++) {
				Point point = points.get(i);
				if (diff == 0) {
					// This formula uses sizeX rather than the cut width.
					diff = (float) (canvasX - sizeX * size) / (size + 1);
					Log.i("x", "\ufffd\ufffd\ufffd --- " + diff);
				}
				// The current and previous empty slots are painted green, the previous one only
				// while isThreadRun is true.
				if (i != newCloseImageID && i != oldCloseImageID) {
					canvas.drawBitmap(findBitmaps.get(i).getBitmap(),
							point.getX() + diff, point.getY() + diff, null);
				} else {
					if (isThreadRun) {
						canvas.drawRect(
								points.get(oldCloseImageID).getX() + diff,
								points.get(oldCloseImageID).getY() + diff,
								points.get(oldCloseImageID).getX()
										+ (sizeX - diff),
								points.get(oldCloseImageID).getY()
										+ (sizeY - diff), paint);
					}
					canvas.drawRect(points.get(newCloseImageID).getX() + diff,
							points.get(newCloseImageID).getY() + diff,
							points.get(newCloseImageID).getX()
									+ (sizeX - diff),
							points.get(newCloseImageID).getY()
									+ (sizeY - diff), paint);
				}
			}
			// The dragged tile moves along one axis only: vertical drags keep the tile's column x,
			// horizontal drags keep its row y.
			switch (direct) {
			case UP:
				canvas.drawBitmap(moveBitmap, pointX + diff, newPointY, null);
				break;
			case BEHIND:
				canvas.drawBitmap(moveBitmap, pointX + diff, newPointY, null);
				break;
			case LEFT:
				canvas.drawBitmap(moveBitmap, newPointX, pointY + diff, null);
				break;
			case RIGHT:
				canvas.drawBitmap(moveBitmap, newPointX, pointY + diff, null);
				break;
			case STOPMOVE:
				break;
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			eventX = event.getX();
			eventY = event.getY();
			// Touches below the square board are only logged, and the event still returns true.
			if (eventY > canvasY) {
				Log.i("x", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03a7");
			} else {
				isMove = true;
				// getBitmapId also sets pointX/pointY, which the move branch uses as the tile's
				// origin. Pressing the empty slot returns false, so the listener does not consume
				// the event.
				moveImageID = getBitmapId(eventX, eventY);
				if (moveImageID != newCloseImageID) {
					moveBitmap = findBitmaps.get(moveImageID).getBitmap();
					Log.i("x", "down ----> id=" + moveImageID);
				} else {
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag that moved no tile ends here, and its tile is no longer drawn.
			if (isMove) {
				isMove = false;
				direct = STOPMOVE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isMove) {
				moveX = event.getX();
				moveY = event.getY();
				// Direction comes from the whole displacement since the press, not from the last
				// step.
				direct = getDirect(eventX, eventY, moveX, moveY);
				Log.i("x", "\ufffd\ufffd\ufffd\ufffd ----\ufffd\ufffd" + direct);
				moveX1 = moveX - eventX;
				moveY1 = moveY - eventY;
				newPointY = pointY + moveY1;
				newPointX = pointX + moveX1;
				// A drag that would carry the tile past any board edge is refused. Example: pointX
				// 720, sizeX 360 and canvasX 1080 refuse any rightward move.
				if (newPointX < 0 || (newPointX + sizeX) > canvasX
						|| newPointY < 0 || (newPointY + sizeY) > canvasY) {
					Log.i("x", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd-----");
					return false;
				}
				if (direct != STOPMOVE) {
					isMoveImage = isMoveImage();
					if (isMoveImage) {
						// The swap needs more than 3 pixels of movement on some axis.
						if (moveX1 > 3 || moveX1 < -3 || moveY1 > 3
								|| moveY1 < -3) {
							isThreadRun = true;
							Log.i("x", "\ufffd\ufffd\ufffd\ufffd\ufffd\u07f3\ufffd");
							isMove = false;
							// Swap: the dragged bitmap is stored under the empty slot's index, and
							// the empty slot becomes the dragged tile's index. Clearing isMove
							// ignores further moves until the next press.
							FindBitmap findBitmap = new FindBitmap(
									newCloseImageID, moveBitmap);
							findBitmaps.set(newCloseImageID, findBitmap);
							oldCloseImageID = newCloseImageID;
							newCloseImageID = moveImageID;
							switch (direct) {
							case UP:
								// While the drag is shorter than a cell minus the gap, the tile is
								// nudged one more pixel. Otherwise isThreadRun goes false, so the
								// old empty slot stops being painted green.
								if (pointY - newPointY < (sizeY - diff)) {
									newPointY -= 1;
								} else {
									isThreadRun = false;
								}
								break;
							case BEHIND:
								if (newPointY - pointY < (sizeY - diff)) {
									newPointY += 1;
								} else {
									isThreadRun = false;
								}
								break;
							case LEFT:
								if (pointX - newPointX < (sizeX - diff)) {
									newPointX -= 1;
								} else {
									isThreadRun = false;
								}
								break;
							case RIGHT:
								if (newPointX - pointX < (sizeX - diff)) {
									newPointX += 1;
								} else {
									isThreadRun = false;
								}
								break;
							}
						}
						return isThreadRun;
					}
				}
				return false;
			}
			break;
		}
		return true;
	}

	// whether the touched tile lies next to the empty slot in the drag direction
	private boolean isMoveImage() {
		// Example with size 3: UP from tile 4 needs empty slot 1. LEFT from 3 toward 2 is refused
		// because 3 % 3 == 0 starts a row. RIGHT from 2 toward 3 is refused because 3 % 3 == 0.
		switch (direct) {
		case UP:
			if ((moveImageID - size) == newCloseImageID) {
				return true;
			} else {
				return false;
			}
		case BEHIND:
			if ((moveImageID + size) == newCloseImageID) {
				return true;
			} else {
				return false;
			}
		case LEFT:
			if (((moveImageID - 1 == newCloseImageID) && (moveImageID % size == 0))
					|| (moveImageID - 1 != newCloseImageID)) {
				return false;
			} else {
				return true;
			}
		case RIGHT:
			if (((moveImageID + 1 == newCloseImageID) && ((moveImageID + 1)
					% size == 0))
					|| (moveImageID + 1 != newCloseImageID)) {
				return false;
			} else {
				return true;
			}
		}
		// Reached only for STOPMOVE, which onTouch never passes here.
		return true;
	}

	private int getDirect(float x, float y, float moveX, float moveY) {
		float moveX1 = moveX - x;
		float moveY1 = moveY - y;
		// Horizontal checks come first within a ±30 px band. Examples: dx -50, dy 10 gives LEFT;
		// dx 5, dy -80 gives UP; dx 40, dy 60 gives STOPMOVE; zero movement gives LEFT.
		if (moveX1 <= 0 && moveY1 <= 30 && moveY1 > -30) {
			return LEFT;
		} else if (moveX1 > 0 && moveY1 <= 30 && moveY1 > -30) {
			return RIGHT;
		} else if (moveY1 <= 0 && moveX1 <= 30 && moveX1 > -30) {
			return UP;
		} else if (moveY1 > 0 && moveX1 <= 30 && moveX1 > -30) {
			return BEHIND;
		} else {
			return STOPMOVE;
		}
	}

	/**
	 * Scans cells row by row and returns the first whose far corner is at or beyond the touch on
	 * both axes. Example: size 3, 360 px cells, touch (100, 500) fails row 0 and matches index 3.
	 * If nothing matches, it returns 0, leaving pointX/pointY at the last cell checked.
	 */
	private int getBitmapId(float eventX, float eventY) {
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				Point point = points.get(size * i + j);
				pointX = point.getX();
				pointY = point.getY();
				if (eventX <= pointX + sizeX && eventY <= pointY + sizeY) {
					return size * i + j;
				}
			}
		}
		return 0;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;

	}

	public void setImageBitmap() {
		// The Handler binds to the calling thread's Looper. After 200 ms it moves to type 1, but
		// only if an image id was set.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (imageId != 0) {
					type = BEHIND;
				}
			}
		}, 200);
	}

	/**
	 * Example: canvasX 1080, size 3 gives 360 px cells and nine points in row order. y uses sizeX
	 * and x uses sizeY, which match on the square board. A size of 0 throws ArithmeticException
	 * from the integer division.
	 */
	public void setSize(int size) {
		points.clear();
		this.size = size;
		sizeX = canvasX / size;
		sizeY = canvasY / size;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				int y = i * sizeX;
				int x = j * sizeY;
				Point point = new Point(x, y);
				points.add(point);
			}
		}
		// Set only once the points are all there, so the render thread cuts the whole grid.
		type = LEFT;
	}

	public void stopThread() {
		// The render loop stops after finishing its current frame.
		isRunning = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isRunning = true;
		// Each surfaceCreated starts a new render thread.
		new Thread(this).start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.isRunning = false;
	}

	@Override
	public void run() {
		while (isRunning) {
			startTime = SystemClock.uptimeMillis();
			// The lock, draw and post for a frame all happen while holding the holder's monitor.
			synchronized (mSurfaceHolder) {
				try {
					// lockCanvas can return null, so the canvas is posted only when non-null. Any
					// exception from draw() is logged.
					canvas = mSurfaceHolder.lockCanvas();
					draw();
				} catch (Exception e) {
					Log.e("x", "draw", e);
				} finally {
					if (canvas != null) {
						mSurfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
			// Pads each frame to about 25 ms: a 10 ms draw sleeps 15 ms, and a 30 ms draw does not
			// sleep.
			endTime = SystemClock.uptimeMillis() - startTime;
			try {
				if (endTime < 25) {
					Thread.sleep(25 - endTime);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each callback logs its name and returns the superclass default.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.i("x", "onDoubleTap");
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Log.i("x", "onDown");
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("x", "onFling:velocityX = " + velocityX + " velocityY"
					+ velocityY);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.i("x", "onShowPress");
			super.onShowPress(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Log.i("x", "onLongPress");
			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Log.i("x", "onScroll:distanceX = " + distanceX + " distanceY = "
					+ distanceY);
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.i("x", "onSingleTapUp");
			return super.onSingleTapUp(e);
		}
	}
}
