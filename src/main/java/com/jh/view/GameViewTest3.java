/*
 * Shows an image as a sliding-tile puzzle on a square SurfaceView. A render thread repeatedly
 * calls onDraw while isRunning is set, and `type` picks what it draws: the scaled image (BEHIND),
 * the cut and shuffled-out grid (LEFT), or one tile in motion (RIGHT). The order the code needs is
 * setImageId and setImageBitmap first, which load the image, then setSize, which builds the cell
 * grid and cuts the tiles. A tap on a tile that UtilTools allows to move starts a short thread
 * that shifts the tile one pixel every 5 ms toward the empty cell, then swaps the two cells'
 * entries in findBitmaps.
 */
package com.jh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jh.dao.FindBitmap;
import com.jh.dao.Point;
import com.jh.util.UtilTools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class GameViewTest3 extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private Context context;

	private Canvas mCanvas;

	private SurfaceHolder mSurfaceHolder;

	private Paint mPaint;
	private Paint mPaintLine;

	/**
	 * bitmap is the whole image scaled to the canvas by the BEHIND frame; LEFT cuts it into tiles,
	 * so it must be loaded before setSize's grid is drawn.
	 */
	private Bitmap bitmap;
	private Bitmap moveBitmap;
	private Bitmap closeBitmap;

	/**
	 * Both hold the shorter screen side (see setCanvas), so the board is square and sizeX always
	 * equals sizeY.
	 */
	private int canvasX;
	private int canvasY;

	private float eventX;
	private float eventY;

	private float pointX;
	private float pointY;

	/**
	 * These flags are written and read across the UI thread, the render thread and each slide
	 * thread, hence volatile.
	 */
	private volatile boolean isThreadLife = true;
	private volatile boolean isRunning = false;

	private Thread thread;

	private long startTime;
	private long endTime;

	/**
	 * Selects the onDraw branch; its values are the same constants that getDirect returns as slide
	 * directions.
	 */
	private volatile int type = 0;

	private volatile boolean isTouch = false;

	public static final int UP = 0;
	public static final int BEHIND = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	/**
	 * size is the number of tiles per side; sizeX and sizeY are one tile's pixel width and height.
	 */
	private int size;
	private int sizeX;
	private int sizeY;
	private int imageId = 0;

	/**
	 * Indexed by cell in row-major order; each entry holds the tile bitmap now in that cell and an
	 * id that starts as the cell index it was cut from, and the two travel together when tiles
	 * swap.
	 */
	private List<FindBitmap> findBitmaps = new ArrayList<FindBitmap>();

	private float diff = 0;

	private int frameCount = 0;

	/**
	 * newCloseImageID is the cell index that is currently empty; LEFT sets it to 0.
	 */
	private int oldCloseImageID = 0;
	private int newCloseImageID = 0;
	private int moveImageID = 0;
	/**
	 * Covers both the moving tile's cell and the empty cell, and bounds each locked canvas during
	 * a slide.
	 */
	private Rect refreshRect;
	private boolean isEndMove = true;

	/**
	 * The sliding tile's current pixel bounds, advanced by the slide thread and read by onDraw.
	 */
	private Rect moveRect = new Rect();
	private int moveLeft = 0;
	private int moveTop = 0;
	private int moveRight = 0;
	private int moveButtom = 0;

	private Rect targetMoveImageRect = new Rect();

	/**
	 * Cleared by the slide thread once the tile reaches the empty cell; run() reads this to end
	 * the animation.
	 */
	private volatile boolean isMoveRun = true;

	private int rectLeft = 0;
	private int rectTop = 0;
	private int rectRight = 0;
	private int rectButtom = 0;
	private float newPointX = 0;
	private float newPointY = 0;

	/**
	 * Top-left pixel corner of every cell, row-major, filled by setSize.
	 */
	private List<Point> points = new ArrayList<Point>();

	/**
	 * The render thread is created here but is started only in surfaceCreated.
	 */
	public GameViewTest3(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.GREEN);

		mPaintLine = new Paint();
		mPaintLine.setAntiAlias(true);
		mPaintLine.setColor(Color.BLACK);

		mCanvas = new Canvas();
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		thread = new Thread(this);

		this.setCanvas();
	}

	/**
	 * Takes the smaller of the display's width and height for both sides; for example, a 1080 by
	 * 1920 display gives a 1080 by 1080 board.
	 */
	private void setCanvas() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		canvasX = metrics.heightPixels;
		canvasY = metrics.widthPixels;
		if (canvasX >= canvasY) {
			canvasX = canvasY;
		} else {
			canvasY = canvasX;
		}
	}

	/**
	 * Called only from run() while the surface canvas is locked, so mCanvas is the locked one.
	 * frameCount keeps the BEHIND and LEFT frames to a single draw each, and those branches clear
	 * isRunning so that the loop stops drawing.
	 */
	private void onDraw() {
		switch (type) {
		case BEHIND:
			if (frameCount < 1) {
				mCanvas.drawColor(Color.BLACK);
				mCanvas.drawRect(0, 0, canvasX, canvasY, mPaint);
				bitmap = UtilTools.loadBitmap(mCanvas, context, imageId, canvasX,
						canvasY);
				mCanvas.drawBitmap(bitmap, 0, 0, null);
				frameCount = 1;
				isRunning = false;
			}
			break;
		case LEFT:
			if (frameCount < 2) {
				mCanvas.drawColor(Color.BLACK);
				// Switching to RIGHT now means that later frames draw only the sliding tile and
				// not the whole grid again.
				type = RIGHT;
				findBitmaps.clear();
				mCanvas.drawRect(0, 0, canvasX, canvasY, mPaint);
				int len = points.size();
				for (int i = 0; i < len; i++) {
					Point point = points.get(i);
					Bitmap cutBitmap = Bitmap.createBitmap(bitmap,
							point.getX(), point.getY(), sizeX, sizeY);
					FindBitmap findBitmap = new FindBitmap(i, cutBitmap);
					findBitmaps.add(findBitmap);
				}

				for (int i = 0; i < len; i++) {
					Point point = points.get(i);
					Bitmap cutBitmap = findBitmaps.get(i).getBitmap();
					if (diff == 0) {
						diff = (float) (canvasX - (cutBitmap.getWidth() * size)) / (size + 1);
					}

					// Insetting both rectangles by one pixel leaves a thin line of the green
					// background between tiles.
					Rect srcRect = new Rect(1, 1, cutBitmap.getWidth() - 1,
							cutBitmap.getHeight() - 1);
					Rect dstRect = new Rect(point.getX() + 1,
							point.getY() + 1, point.getX() + sizeX - 1,
							point.getY() + sizeY - 1);

					// Cell 0 stays empty: a green square is drawn over it, and it becomes the
					// starting blank.
					if (i != 0) {
						mCanvas.drawBitmap(cutBitmap, srcRect, dstRect, null);
					} else {
						newCloseImageID = 0;
						Rect r = new Rect(0, 0, cutBitmap.getWidth(), cutBitmap.getHeight());
						mCanvas.drawRect(r, mPaint);
					}
				}
				frameCount = 2;
				isRunning = false;
				isTouch = true;
			}
			break;
		// Repaints only the refresh area green and then draws the moving tile at its current
		// moveRect, again inset by one pixel.
		case RIGHT:
			mCanvas.drawColor(Color.BLACK);
			mCanvas.drawRect(refreshRect, mPaint);
			targetMoveImageRect.set(1, 1, moveBitmap.getWidth() - 1,
					moveBitmap.getHeight() - 1);
			moveRect.set(moveLeft + 1, moveTop + 1, moveRight - 1, moveButtom - 1);
			mCanvas.drawBitmap(moveBitmap, targetMoveImageRect, moveRect, null);
			break;
		default:
			break;
		}

	}

	/**
	 * Taps are taken only while isTouch is set, which is between the end of the LEFT frame or a
	 * slide and the start of the next slide. Returning true from ACTION_DOWN keeps the following
	 * events of that gesture coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isTouch) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				isEndMove = true;
				eventX = event.getX();
				eventY = event.getY();
				// A touch below the square board is ignored.
				if (eventY > canvasY) {
					isRunning = false;
					isEndMove = false;
					break;
				}
				moveImageID = getBitmapId(eventX, eventY);
				Log.i("x", "moveId -----> " + moveImageID);
				boolean canMove = UtilTools.isImageMove(size, moveImageID,
						newCloseImageID);
				// Tapping the empty cell, or a tile that UtilTools says cannot move into it, does
				// nothing.
				if (moveImageID == newCloseImageID) {
					isEndMove = false;
					break;
				}
				if (!canMove) {
					isEndMove = false;
					break;
				}
				// Taps are blocked until run() sees the slide has finished and sets isTouch again.
				isTouch = false;
				moveBitmap = findBitmaps.get(moveImageID).getBitmap();
				closeBitmap = findBitmaps.get(newCloseImageID).getBitmap();

				// Must run before the slide thread starts, because it also sets moveLeft, moveTop,
				// moveRight and moveButtom to the tapped tile's cell.
				refreshRect = getRefreshRect();
				isRunning = true;
				isMoveRun = true;
				final int direct = UtilTools.getDirect(size, moveImageID,
						newCloseImageID);
				// Each step moves the tile by one pixel every 5 ms; for a 360-pixel tile, a slide
				// takes at least about 1.8 seconds.
				Thread t = new Thread() {
					@Override
					public void run() {
						while (isMoveRun) {
							try {
								sleep(5);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							switch (direct) {
							case UP:
								moveTop++;
								moveButtom++;
								// On arrival the two cells trade bitmaps and ids, so the empty
								// cell's entry now holds the moved tile and the tapped cell
								// becomes the new empty cell.
								if (moveTop >= points.get(newCloseImageID).getY()) {
									isMoveRun = false;
									FindBitmap newCloseBitmap = findBitmaps
											.get(newCloseImageID);
									FindBitmap oldCloseBitmap = findBitmaps
											.get(moveImageID);
									int id = newCloseBitmap.getId();
									newCloseBitmap.setBitmap(moveBitmap);
									newCloseBitmap.setId(oldCloseBitmap.getId());
									oldCloseBitmap.setBitmap(closeBitmap);
									oldCloseBitmap.setId(id);
									newCloseImageID = moveImageID;
									UtilTools.isSuccess(findBitmaps);
								}
								break;
							case BEHIND:
								moveTop--;
								moveButtom--;
								if (moveTop <= points.get(newCloseImageID).getY()) {
									isMoveRun = false;
									FindBitmap newCloseBitmap = findBitmaps
											.get(newCloseImageID);
									FindBitmap oldCloseBitmap = findBitmaps
											.get(moveImageID);
									int id = newCloseBitmap.getId();
									newCloseBitmap.setBitmap(moveBitmap);
									newCloseBitmap.setId(oldCloseBitmap.getId());
									oldCloseBitmap.setBitmap(closeBitmap);
									oldCloseBitmap.setId(id);
									newCloseImageID = moveImageID;
									if (UtilTools.isSuccess(findBitmaps)) {
										Log.i("x", "\ufffd\ufffd\u03f2\u01b4\u037c\ufffd\ufffd\ufffd");
									}
								}
								break;
							case LEFT:
								moveLeft++;
								moveRight++;
								if (moveLeft >= points.get(newCloseImageID).getX()) {
									isMoveRun = false;
									FindBitmap newCloseBitmap = findBitmaps
											.get(newCloseImageID);
									FindBitmap oldCloseBitmap = findBitmaps
											.get(moveImageID);
									int id = newCloseBitmap.getId();
									newCloseBitmap.setBitmap(moveBitmap);
									newCloseBitmap.setId(oldCloseBitmap.getId());
									oldCloseBitmap.setBitmap(closeBitmap);
									oldCloseBitmap.setId(id);
									newCloseImageID = moveImageID;
									if (UtilTools.isSuccess(findBitmaps)) {
										Log.i("x", "\ufffd\ufffd\u03f2\u01b4\u037c\ufffd\ufffd\ufffd");
									}
								}
								break;
							case RIGHT:
								moveLeft--;
								moveRight--;
								if (moveLeft <= points.get(newCloseImageID).getX()) {
									isMoveRun = false;
									FindBitmap newCloseBitmap = findBitmaps
											.get(newCloseImageID);
									FindBitmap oldCloseBitmap = findBitmaps
											.get(moveImageID);
									int id = newCloseBitmap.getId();
									newCloseBitmap.setBitmap(moveBitmap);
									newCloseBitmap.setId(oldCloseBitmap.getId());
									oldCloseBitmap.setBitmap(closeBitmap);
									oldCloseBitmap.setId(id);
									newCloseImageID = moveImageID;
									if (UtilTools.isSuccess(findBitmaps)) {
										Log.i("x", "\ufffd\ufffd\u03f2\u01b4\u037c\ufffd\ufffd\ufffd");
									}
								}
								break;
							default:
								break;
							}
						}
					}
				};
				t.start();
				break;
			case MotionEvent.ACTION_UP:
				isEndMove = false;
				break;
			}
			
			// true only after an accepted ACTION_DOWN; ACTION_UP and rejected taps return false.
			return isEndMove;
		}
		return false;
	}

	/**
	 * In row-major order, the smaller index is the upper or left cell, so the rectangle runs from
	 * its corner to the larger cell's far corner. With 360-pixel tiles, moving cell 1 at (360,0)
	 * into cell 4 at (360,360) gives (360,0,720,720).
	 */
	private Rect getRefreshRect() {
		Rect r = new Rect();
		if (newCloseImageID > moveImageID) {
			rectLeft = points.get(moveImageID).getX();
			rectTop = points.get(moveImageID).getY();
			rectRight = points.get(newCloseImageID).getX() + sizeX;
			rectButtom = points.get(newCloseImageID).getY() + sizeY;
		} else {
			rectLeft = points.get(newCloseImageID).getX();
			rectTop = points.get(newCloseImageID).getY();
			rectRight = points.get(moveImageID).getX() + sizeX;
			rectButtom = points.get(moveImageID).getY() + sizeY;
		}

		moveLeft = points.get(moveImageID).getX();
		moveTop = points.get(moveImageID).getY();
		moveRight = points.get(moveImageID).getX() + sizeX;
		moveButtom = points.get(moveImageID).getY() + sizeY;
		moveRect.set(moveLeft, moveTop, moveRight, moveButtom);

		r.set(rectLeft, rectTop, rectRight, rectButtom);
		return r;
	}

	@Override
	public void run() {
		while (isThreadLife) {
			if (isRunning) {
				startTime = SystemClock.uptimeMillis();
				// During a slide, only refreshRect is locked and redrawn.
				if (type == RIGHT) {
					// Read before the frame: once the tile has arrived, its last position is drawn,
					// then drawing stops and taps are taken again.
					boolean arrived = !isMoveRun;
					synchronized (mSurfaceHolder) {
						try {
							// 锁定部分画布
							mCanvas = mSurfaceHolder.lockCanvas(refreshRect);
							if (mCanvas != null)
								onDraw();
						} catch (Exception e) {
							Log.e("x", "draw", e);
						} finally {
							if (mCanvas != null)
								mSurfaceHolder.unlockCanvasAndPost(mCanvas);
						}
					}
					if (arrived) {
						isRunning = false;
						isTouch = true;
					}

				} else {
					synchronized (mSurfaceHolder) {
						try {
							mCanvas = mSurfaceHolder
									.lockCanvas(new Rect(0, 0, canvasX, canvasY));
							if (mCanvas != null)
								onDraw();
						} catch (Exception e) {
							Log.e("x", "draw", e);
						} finally {
							if (mCanvas != null)
								mSurfaceHolder.unlockCanvasAndPost(mCanvas);
						}
					}
				}
				// Each frame takes at least 25 ms, sleeping for whatever time the drawing did not
				// use.
				endTime = SystemClock.uptimeMillis() - startTime;
				try {
					if (endTime < 25)
						Thread.sleep(25 - endTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isThreadLife = true;
		isRunning = true;
		// A Thread can be started only once, so a surface created again gets a new one.
		if (thread.getState() != Thread.State.NEW)
			thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isThreadLife = false;
		// The thread ends before the surface goes, so that it never runs beside the next one.
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void stopThread() {
		isThreadLife = false;
	}

	/**
	 * Lets a one-time frame (BEHIND or LEFT) be drawn again on the next pass of the loop.
	 */
	public void resetSurfaceView() {
		frameCount = 0;
		isRunning = true;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * Scans cells row by row and returns the first whose right and bottom edges are both at or
	 * beyond the touch. With 360-pixel cells and size 3, a touch at (500,400) fails all of row 0
	 * on y, then in row 1 fails cell 3 on x and returns 4.
	 */
	private int getBitmapId(float eventX, float eventY) {
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				Point point = points.get(i * size + j);
				pointX = point.getX();
				pointY = point.getY();
				if (eventX <= pointX + sizeX && eventY <= pointY + sizeY) {
					return i * size + j;
				}
			}
		}
		// A touch past every right or bottom edge falls back to cell 0.
		return 0;
	}

	/**
	 * The Handler posts to the calling thread's looper; after 200 ms it switches to the BEHIND
	 * frame, and only when an image id has been set.
	 */
	public void setImageBitmap() {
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
	 * Clears and rebuilds the grid on a background thread, and then asks for the LEFT frame.
	 * frameCount is set to 1, so the LEFT branch, which needs a value below 2, draws once.
	 */
	public void setSize(final int size) {
		points.clear();
		this.size = size;
		sizeX = canvasX / size;
		sizeY = canvasY / size;
		frameCount = 1;
		Thread t = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < size; i++) {
					for (int j = 0; j < size; j++) {
						// Row i gives y and column j gives x; the two factors are swapped, which
						// has no effect because the cells are square.
						int y = i * sizeX;
						int x = j * sizeY;
						Point point = new Point(x, y);
						points.add(point);
					}
				}
				type = LEFT;
				isRunning = true;
			}
		};
		t.start();
	}

}
