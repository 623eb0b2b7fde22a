/*
 * Runs a sliding-tile puzzle on a square area of the view, driven by `type`, a draw stage that
 * `onDraw` switches on. Stage 0 measures the square, `setImageBitmap` moves to stage 1 to show the
 * picture, and `setSize` computes the cell origins on a worker thread before moving to stage 2.
 * Stage 2 cuts the picture into tiles, marks cell 0 as the empty cell, installs the touch listener
 * and goes on to stage 3. In stage 3, `onTouch` picks a tile, derives a drag direction and checks
 * that the empty cell lies next to it that way; if so, a thread steps the tile 1px every 5ms and
 * redraws. `setSize` divides `canvasX` and `canvasY`, so it needs a stage 0 draw to have run
 * first; the volatile fields are shared between the UI thread and these workers.
 */
package com.jh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jh.dao.FindBitmap;
import com.jh.dao.Point;
import com.jh.util.BitmapTools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class GameViewTest extends View implements View.OnTouchListener
{
	/**
	 * Direction codes; BEHIND is downward (y grows) and STOPMOVE means no usable direction.
	 */
	public static final int UP = 0;//移动的方向
	public static final int BEHIND = 1;
	public static final int LEFT =  2;
	public static final int RIGHT = 3;
	public static final int STOPMOVE = 4;
	
	private Context context;//上下文
	private Paint paint;
	private Paint paint1;
	
	private int canvasX;//画布的XY
	private int canvasY;
	
	private Bitmap bitmap;	//原始图片
	
	private int sizeX;	//分块的大小
	private int sizeY;
	
	private int imageId = 0;//图片ID
	
	/**
	 * Index of the empty cell; it starts at 0 because stage 2 paints cell 0 green instead of
	 * drawing its tile.
	 */
	private volatile int newCloseImageID = 0;//刚刚移动到目标位置的块
	private volatile int oldCloseImageID = 0; //移动到其他到位置的上一个块
	
	/**
	 * Draw stage: 0 measure, 1 show picture, 2 cut tiles, 3 play.
	 */
	private volatile int type = 0;
	private int size = 0;//图片分解的大小
	/**
	 * Stays 0 until the first tile is cut; both stage 2 and stage 3 compute it only while it is
	 * still 0.
	 */
	private float diff = 0.0F;//图片相离的距离
	
	/**
	 * Both lists are indexed by cell number in row-major order: index = row * size + column.
	 */
	private List<FindBitmap> findBitmaps = new ArrayList<FindBitmap>();
	private List<Point> points = new ArrayList<Point>();
	
	private volatile boolean isMove = false;
	private int moveImageID = 0; 
	private Bitmap moveBitmap;
	
	private float moveX1 , moveY1;
	private float moveX,moveY;  //移动的坐标
	/**
	 * Set as a side effect of getBitmapId to the origin of the touched cell, and used as the
	 * slide's start position.
	 */
	private float pointX,pointY;//填充矩形起始点的坐标
	private float eventX,eventY;//按下时的初始点
	
	/**
	 * Keeps the slide loop running; stage 3 also reads it to keep painting the previous empty cell
	 * green during a slide.
	 */
	private volatile boolean isThreadRun = true;
	private boolean isMoveImage = false;
	private int direct = STOPMOVE;

	private volatile float newPointX = 0f;
	private volatile float newPointY = 0f;
	
	public GameViewTest(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.setFocusable(true);//可捕获手机事件
		this.setFocusableInTouchMode(true);//能响应手机键盘
		paint = new Paint();
		paint.setAntiAlias(true);//开启反锯齿
		paint.setColor(Color.GREEN);
		
		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setColor(Color.BLACK);

	}
	
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		switch (type)
		{
		//初始化
		case 0:
			canvasX = canvas.getWidth();
			canvasY = canvas.getHeight();
			// The play area is a square whose side is the smaller dimension, e.g. 1080x1920
			// becomes 1080x1080.
			if (canvasX >= canvasY)
			{
				canvasX = canvasY;
			}
			else
			{
				canvasY = canvasX;
			}
			break;
		//选择图片
		case 1:
			canvas.drawRect(0, 0, canvasX, canvasY, paint);//涂上底色
			// The scaled picture kept here is also the source that stage 2 cuts tiles from.
			bitmap = BitmapTools.autoDefineBitmapTools(context , imageId , canvasX , canvasY);
			canvas.drawBitmap(bitmap, 0, 0, null);//原始图片
			break;
			//设置图像大小
		case 2:
			Log.i("x", "\ufffd\u0438\ufffd\u037c\u01ac");
			// The stage is switched before drawing, so the cutting below runs for a single draw
			// only.
			type = 3;
			
			findBitmaps.clear();
			
			canvas.clipRect(0, 0, canvasX, canvasY);//剪切画布
			canvas.drawRect(0, 0, canvasX, canvasY, paint1);
			
			int count = points.size();
			for (int i = 0; i < count ; i++)
			{
				Point point = points.get(i);
				//分割  图片
				Bitmap cutBitmap = Bitmap.createBitmap(bitmap , point.getX()+1, point.getY()+1, 
						sizeX-1,sizeY-1);
				FindBitmap findBitmap = new FindBitmap(i, cutBitmap);
				findBitmaps.add(findBitmap);
				
				if (diff == 0.0F)
				{
					//间隔  = ( 宽 - 图片宽*size )/(size+1)
					diff = (float)( canvasX - cutBitmap.getWidth()*size)/(size+1);
					Log.i("x", "\ufffd\ufffd\ufffd --- " + diff);
				}
				if (i != 0)
					canvas.drawBitmap(cutBitmap, point.getX() + diff, point.getY() + diff, null);
				else
				{
					//第一块填充绿色
					newCloseImageID = 0;
					canvas.drawRect(diff, diff, sizeX-diff, sizeY-diff, paint);
				}
			}
			
			// The listener is installed only once findBitmaps is filled, so touch lookups by cell
			// index find a tile.
			setOnTouchListener(this);
			
			break;
			
		//移动
		case 3:
			
			canvas.clipRect(0, 0, canvasX, canvasY);//剪切画布
			canvas.drawRect(0, 0, canvasX, canvasY, paint1);
			
			int count1 = points.size();
			for (int i = 0; i < count1; i++)
			{
				Point point = points.get(i);
				if (diff == 0.0F)
				{
					//间隔  = ( 宽 - 图片宽*size )/(size+1)
					diff = (float)( canvasX - sizeX*size)/(size+1);
					Log.i("x", "\ufffd\ufffd\ufffd --- " + diff);
				}
				
				// Neither the empty cell nor the previous empty cell draws its stored tile,
				// because the moving tile is drawn over them below.
				if (i == newCloseImageID || i == oldCloseImageID)
				{
					//最新和最旧的块
					if (isThreadRun)
						canvas.drawRect(diff + points.get(oldCloseImageID).getX(), diff + points.get(oldCloseImageID).getY(),
								-diff + sizeX + points.get(oldCloseImageID).getX(), -diff + sizeY + points.get(oldCloseImageID).getY(), paint);
					canvas.drawRect(diff + points.get(newCloseImageID).getX(), diff + points.get(newCloseImageID).getY(), 
							-diff + sizeX + points.get(newCloseImageID).getX(), -diff + sizeY + points.get(newCloseImageID).getY(), paint);
				}
				else
					canvas.drawBitmap(findBitmaps.get(i).getBitmap(), point.getX() + diff, point.getY() + diff, null);
			}
			
			
			// The moving tile is drawn last, on top of the grid. Vertical moves keep x at the
			// cell's column and take y from newPointY, while horizontal moves do the reverse.
			// `direct` starts as STOPMOVE, so no tile is drawn here before the first drag.
			switch (direct)
			{
			case UP:
				canvas.drawBitmap(moveBitmap, pointX+diff, newPointY, null);
				break;
			case BEHIND:
				canvas.drawBitmap(moveBitmap, pointX+diff, newPointY, null);
				break;
			case LEFT:
				canvas.drawBitmap(moveBitmap, newPointX, pointY+diff, null);
				break;
			case RIGHT:
				canvas.drawBitmap(moveBitmap, newPointX, pointY+diff, null);
				break;
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		//判断是否触摸到图片区域
		
		int action = motionEvent.getAction();
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				eventX = motionEvent.getX();
				eventY = motionEvent.getY();
				Log.i("x", "eventX ---> " + eventX);
				Log.i("x", "eventY ---> " + eventY);
				// Touches below the square are ignored and leave isMove unchanged.
				if (eventY > canvasY)
				{
					//点击外部区域 -- 取消移动
					Log.i("x", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03a7");
					break;
				}
				else 
					isMove = true;
				
				// This also loads pointX and pointY with the touched cell's origin.
				moveImageID = getBitmapId(eventX , eventY);
				// Pressing the empty cell itself returns false, so no drag starts.
				if (moveImageID != newCloseImageID)
				{
					moveBitmap = findBitmaps.get(moveImageID).getBitmap();
					Log.i("x", "down ----> id=" + moveImageID);
				}
				else
					return false;
				
				break;

			case MotionEvent.ACTION_MOVE:
				if (isMove)
				{
					moveX = motionEvent.getX();
					moveY = motionEvent.getY();
					
					//获取移动到方向
					direct = getDirect(eventX , eventY , moveX , moveY);
					Log.i("x", "\ufffd\ufffd\ufffd\ufffd ----\ufffd\ufffd" + direct);
					
					moveX1 = moveX - eventX;
					moveY1 = moveY - eventY;
					
					// The candidate position is the cell origin plus the drag offset. Example:
					// pointX 360 plus a drag of 50 gives 410, which passes while 410 + 360 <=
					// 1080.
					newPointY = pointY + moveY1;
					newPointX = pointX + moveX1;
					
					
					
					if (newPointX < 0f ||(newPointX + sizeX) > canvasX)
					{
						Log.i("x", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd-----");
						return false;
					}
					else if (newPointY < 0f || (newPointY + sizeY) > canvasY)
					{
						Log.i("x", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd-----");
						return false;
					}
					else if (direct == STOPMOVE)
						return false;
					
					//判断移动图和空图是否在同一方向上 , 并可移动
					isMoveImage = isMoveImage();
					Log.i("x", "isMoveImage ----> " + isMoveImage);
					if (isMoveImage)
					{
						postInvalidate();
						
						// A drag of more than 3px on either axis starts the slide; smaller drags
						// only redraw.
						if (moveX1 > 3 || moveX1 < -3 || moveY1 > 3 || moveY1 < -3)
						{
							//开始移动
							isThreadRun = true;
							// This is cleared before the thread starts so that further ACTION_MOVE
							// events in the same gesture do not start a second slide.
							isMove = false;
							new Thread()
							{
								public void run()
								{
									Log.i("x", "\ufffd\ufffd\ufffd\ufffd\ufffd\u07f3\ufffd");
									// The empty cell's slot takes the moving tile and the tile's
									// old cell becomes the empty one, before any animation step.
									FindBitmap findBitmap = new FindBitmap(newCloseImageID, moveBitmap);
									findBitmaps.set(newCloseImageID, findBitmap);
									oldCloseImageID = newCloseImageID;
									newCloseImageID = moveImageID;
									
									// RIGHT and BEHIND stop after travelling size plus diff past
									// the cell origin, and LEFT and UP after size minus diff; each
									// step is 1px.
									while(isThreadRun)
									{
										switch (direct)
										{
										case RIGHT:
											// The tile moves 1px every 5ms until it has covered
											// sizeX + diff, where the target cell's tile is drawn.
											// With sizeX 240 and diff 0.75, that is about 241
											// steps, or roughly 1.2s.
											if ((newPointX - pointX) < ( sizeX + diff))
											{
												newPointX = newPointX + 1f;
											}
											else
												isThreadRun = false;
											break;
											
										case LEFT:
											if ((pointX - newPointX) < ( sizeX - diff))
											{
												newPointX = newPointX - 1f;
											}
											else
												isThreadRun = false;
											break;
											
										case BEHIND:
											if ((newPointY - pointY) < ( sizeY + diff))
											{
												newPointY = newPointY + 1f;
											}
											else
												isThreadRun = false;
											break;
											
										case UP:
											if ((pointY - newPointY) < ( sizeY - diff))
											{
												newPointY = newPointY - 1f;
											}
											else
												isThreadRun = false;
											break;
										}
										
										postInvalidate();
										try
										{
											Thread.sleep(5);
										}
										catch (InterruptedException e)
										{
											e.printStackTrace();
										}
									}
								}
							}.start();
						}
					}
					// Every handled move returns false here, whether or not a slide started.
					return false;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				break;

			case MotionEvent.ACTION_UP:
				break;
		}

		// Returning true for ACTION_DOWN keeps the gesture, so later ACTION_MOVE events reach this
		// listener.
		return true;
	}
	
	/**
	 * 判断移动图和空图是否在同一方向上 , 并可移动
	 * @return true或者false
	 */
	private boolean isMoveImage()
	{
		// The empty cell must be the neighbour in the drag direction, without wrapping across
		// rows. Example with size 3: tile 2 dragged right toward empty cell 3 is refused because 3
		// % 3 == 0 starts the next row. For LEFT, a tile in column 0 (moveImageID % size == 0) is
		// refused. STOPMOVE falls through to true, but onTouch has already returned before calling
		// this.
		switch (direct)
		{
		case RIGHT:
			if (((moveImageID+1) != newCloseImageID ) || (((moveImageID+1) % size)==0 && ((moveImageID+1) == newCloseImageID)))
				return false;
			break;
		
		case LEFT:
			if (((moveImageID-1) != newCloseImageID ) || (((moveImageID) % size)==0 && ((moveImageID-1) == newCloseImageID)))
				return false;
			break;
		
		case BEHIND:
			if ((moveImageID+size) != newCloseImageID)
				return false;
			break;
			
		case UP:
			if ((moveImageID - size) != newCloseImageID)
				return false;
			break;
		}
		
		return true;
	}
	
	/**
	 * 当按下之后,开始移动,并确定移动方向
	 * @param eventX 
	 * @param eventY
	 * @param x
	 * @param y
	 * @return 移动方向
	 */
	private int getDirect(float eventX , float eventY , float x , float y)
	{
		// Horizontal is tested first and needs a vertical offset in (-30, 30]. Example: a drag of
		// (10, 20) gives RIGHT, (0, 0) gives LEFT, (5, 100) gives BEHIND and (50, 50) gives
		// STOPMOVE.
		float difX = x - eventX;
		float difY = y - eventY;
		
		if ((difX <= 0f) &&  ( difY <= 30f && difY > -30f))
			return LEFT;
		else if ((difX > 0f) &&  ( difY <= 30f && difY > -30f))
			return RIGHT;
		else if ((difY <= 0f) && ( difX <= 30f && difX > -30f))
			return UP;
		else if ((difY > 0f) && ( difX <= 30f && difX > -30f))
			return BEHIND;
		else
			return STOPMOVE;
	}
	
	/**
	 * 根据点击点的坐标  , 判断是哪个图片块的ID
	 * @param x 
	 * @param y
	 * @return 图片ID
	 */
	private int getBitmapId(float x , float y)
	{
		// Cells are scanned row-major and the first one whose right and bottom edges are at or
		// past the point wins. Example with sizeX 360: (500, 100) gives cell 1 and (100, 500)
		// gives cell 3. If no cell matches, the result is 0.
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				Point point = points.get(i*size+j);
				pointX = point.getX();
				pointY = point.getY();
				
				if ( ( x <= (pointX +sizeX) ) && ( y <= (pointY + sizeY)))
				{
					return i*size+j;
				}
			}
		}
		return 0;
	}
	
	/**
	 * 设置资源图片ID
	 * @param imageId
	 */
	public void setImageId(int imageId)
	{
		this.imageId = imageId;
	}
	
	/**
	 * 重画
	 */
	public void setImageBitmap()
	{
		// The Handler posts to the calling thread's Looper; after 200ms it moves to stage 1 only
		// if an image id has been set.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (imageId != 0)
				{
					type = 1;
					postInvalidate();
				}
			}
		}, 200);
		
	}
	
	/**
	 * 设置图片分割大小
	 * @param size
	 */
	public void setSize(final int size)
	{
		Log.i("x", "setSize");
		
		//各个资源块的xy长度
		this.size = size;
		// Integer division drops any remainder, e.g. 1000 / 3 gives 333 and leaves 1px unused.
		sizeX = canvasX / size;
		sizeY = canvasY / size;

		//分割点储存
		new Thread()
		{
			public void run()
			{
				// The points fill a list of their own, which draws and touches see, and type 2
				// cuts, only once it is whole.
				List<Point> newPoints = new ArrayList<Point>();
				for (int i = 0; i < size; i++)
				{
					for (int j = 0; j < size; j++)
					{
						// Row i sets y and column j sets x; mixing sizeX and sizeY here gives the
						// same result because the area is square.
						int y = i * sizeX;
						int x = j * sizeY;
						Point point = new Point(x, y);
						newPoints.add(point);
					}
				}
				// The new list is swapped in whole, and the stage changes only after that.
				points = newPoints;
				type = 2;//设置type类型
				postInvalidate();
			}
		}.start();
	}

	/**
	 * 设置停止滑动
	 */
	public void stopThread()
	{
		// The slide loop ends after its current step, leaving the tile wherever it reached.
		isThreadRun = false;
	}
	
	/**
	 * GestureListener类是系统提供的手势操作类，用来做一些基本的手势操作，对需要的手势操作进行重写
	 * 创建一个手势监听类
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * 双击手机屏幕，触发一次。
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			// Each callback in this listener only logs its name and returns the default result of
			// SimpleOnGestureListener.
			Log.i("x", "onDoubleTap");
			return super.onDoubleTap(e);
		}

		/**
		 * 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
		 * 按下手机屏幕的时候，触发一次。
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			Log.i("x", "onDown");
			return super.onDown(e);
		}

		/**
		 * 用户按下触摸屏、快速移动后松开即触发这个事件。
		 * velocityX：x轴上的移动速度，像素/秒  velocityY：y轴上的移动速度，像素/秒
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)
		{
			Log.i("x", "onFling:velocityX = " + velocityX + " velocityY"
					+ velocityY);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		/**
		 * 用户按着手机屏幕，无松开动作时触发
		 */
		@Override
		public void onShowPress(MotionEvent e)
		{
			Log.i("x", "onShowPress");
			super.onShowPress(e);
		}

		/**
		 * 用户长久的按着触摸屏，超过长按后执行。
		 */
		@Override
		public void onLongPress(MotionEvent e)
		{
			Log.i("x", "onLongPress");
			super.onLongPress(e);
		}

		/**
		 * 按下的同时又滑动了几下
		 * 当用户拖动的时候会被触发，由1个MotionEvent ACTION_DOWN和几个MotionEvent ACTION_MOVE触发
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY)
		{
			Log.i("x", "onScroll:distanceX = " + distanceX + " distanceY = "
					+ distanceY);
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		/**
		 * 轻拭屏幕，即按下手机屏幕而且又没有经过长久固定就立刻抬起的时候，触发一次并走下面执行函数。
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			Log.i("x", "onSingleTapUp");
			return super.onSingleTapUp(e);
		}
	}
}
