/*
 * Shows a sliding-tile puzzle: the chosen drawable is cut into size×size row-major cells, the last
 * cell is blanked, and the cells are shuffled by a random walk of the blank. list maps each screen
 * cell to the tile shown there, and key tracks the blank's index; touch handling, swap, the solver
 * thread and onDraw all read and change these two fields. A tile moves when a drag that starts on
 * it enters the blank cell, and a finished grid opens a dialog with the time and step count.
 */
package com.jh.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jh.dao.FindBitmap;
import com.jh.dao.Point;
import com.jh.pintu.R;
import com.jh.util.PtRandomList;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片移动界面
 */
public class GameView extends View {
    /**
     * Holds the shuffle path, which IntelRank later replays in reverse to solve the grid.
     */
    private PtRandomList randomList;
    private int x;//单块图片宽度
    private int y;//单块图片高度
    private Context context;//声明一个Context类的对象context
    private int width;//宽度
    private int height;//高度
    private Bitmap bitmapImage;//Bitmap对象
    private Bitmap[] bitmaps;//将每张图片分开存入到Bitmap数组中
    private List<FindBitmap> list;//中存放游戏中打乱后的表
    private int size;//游戏的总大小，表示多少宫的
    private int key;//表示空位置
    private int step = 0;//步数起始值为0
    /**
     * Holds the start time until the puzzle is solved, then the elapsed milliseconds; the dialog
     * button sets it back to a start time.
     */
    private long time = System.currentTimeMillis();//游戏总用时
    private int tempDown = 0;//储存刚开始触摸的图片的编号
    private int tempMove = 0;//储存滑动过程中路过的图片的编号
    private boolean flag = false;
    private List<Point> listPoints = new ArrayList<Point>();//左上角坐标集
    private List<Integer> listIntegers = new ArrayList<Integer>();
    int[] image = {R.drawable.icon1, R.drawable.icon2, R.drawable.icon3, R.drawable.icon4, R.drawable.icon5, R.drawable.icon6};//六张拼图图片

    public GameView(Context context, int total, int imageId) {
        super(context);//调用父类构造方法
        this.context = context;//将数据传给定义好的上下文类的对象context
        this.size = total;//将传过来的数据赋值给再次定义的全局变量
        // For total 3 the blank starts at index 8, the bottom-right cell.
        this.key = (total * total - 1);//total*total-1正好可以表示拼图后空格的位置编号
        bitmapImage = BitmapFactory.decodeResource(context.getResources(), image[imageId]);//将图片转化成Bitmap格式
        bitmaps = new Bitmap[total * total];//申请数组空间
        list = new ArrayList<FindBitmap>();//申请集合空间
        x = bitmapImage.getWidth() / total;//单块宽度，图片的宽度除以total
        y = bitmapImage.getHeight() / total;//单块高度，图片的高度除以total
        // Three hundred random blank moves shuffle the grid, starting from the bottom-right blank.
        randomList = new PtRandomList(total, key, 300);
        init();//调用初始化方法
        super.setOnTouchListener(new TouchListener());//设置定义的触摸方法类对象为当前类的触摸监听器
    }

    /**
     * Called after key has already been moved to tempDown: the tile at tempDown goes into the old
     * blank cell tempUp, and a copy of the blank bitmap, tagged with id tempUp, takes tempDown.
     */
    private void swap(int tempUp, int tempDown) {//对图片位置交换方法
        FindBitmap findBitmap = new FindBitmap();
        Bitmap tempBitmap = Bitmap.createBitmap(list.get(tempUp).getBitmap());
        findBitmap.setId(tempUp);
        findBitmap.setBitmap(tempBitmap);
        list.set(tempUp, list.get(tempDown));
        list.set(tempDown, findBitmap);//交换图片
        postInvalidate();//调用此方法才能实时更新
        step++;//步数每交换一次增加一步
        if (successPinTu()) {//判断拼图是否成功
            // The dialog shows whole seconds, so 65432 ms appears as 65, followed by the step
            // count.
            time = System.currentTimeMillis() - time;//游戏总用时=当前游戏结束的时间-刚开始的时间
            new AlertDialog.Builder(context).setTitle("\ufffd\ufffd\u03f2\ufffd\ufffd\u02a4\ufffd\ufffd\ufffd\ufffd").setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"
        + time / 1000 + "s\u04bb\ufffd\ufffd" + step + "\ufffd\ufffd").setNeutralButton("\u0237\ufffd\ufffd",
        new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//重新开始游戏时
                            step = 0;//步数清零
                            time = System.currentTimeMillis();//重新开始计时
                        }
                    }).show();//对话框显示
        }
    }

    private boolean successPinTu() {//判断拼图
        boolean flag = true;//声明布尔变量，设置初始值为真
        for (int i = 0; i < list.size(); i++) {
            // The blank cell is skipped, so only the positions of real tiles decide success and
            // the blank's own id need not match.
            if (i == key) {
                continue;
            } else {
                if (list.get(i).getId() == i) {//若找到的图片编号是正确的
                    flag = true;
                } else {//若找到的图片编号是错误的
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    public void init() {
        int temp = 0;
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                FindBitmap findBitmap = new FindBitmap();
                Point point = new Point();
                bitmaps[temp] = Bitmap.createBitmap(bitmapImage, x * j, y * i, x, y);
                point.setX(x * j);
                point.setY(y * i);
                listPoints.add(point);
                findBitmap.setId(temp);
                findBitmap.setBitmap(bitmaps[temp]);
                list.add(findBitmap);
                temp++;
            }
        }
        // Erasing the bottom-right slice to transparent makes it the blank before shuffling; the
        // shuffle then moves it, and key takes its final index.
        list.get(key).getBitmap().eraseColor(Color.TRANSPARENT);
        list = randomList.randomList(list);
        key = randomList.getKey();

    }
    /**
     * Returns the cell whose interior holds the point. Borders are excluded, and a point in no
     * cell returns -1.
     */
    public int downPoint(Point point) {//按下时方法
        int x = point.getX();
        int y = point.getY();
        int temp = -1;
        for (int i = 0; i < listPoints.size(); i++) {
            int startX1 = listPoints.get(i).getX();
            int startY1 = listPoints.get(i).getY();
            if (x > startX1 && y > startY1 && x < this.x + startX1 && y < this.y + startY1) {
                temp = i;
                break;
            }
        }
        return temp;
    }

    /**
     * Uses the same hit test as downPoint, applied to each move sample of a drag.
     */
    public int moveBitmap(Point point) {
        int x = point.getX();
        int y = point.getY();
        int temp = -1;
        for (int i = 0; i < listPoints.size(); i++) {
            int startX1 = listPoints.get(i).getX();
            int startY1 = listPoints.get(i).getY();
            if (x > startX1 && y > startY1 && x < this.x + startX1 && y < this.y + startY1) {
                temp = i;
                break;
            }
        }
        return temp;
    }

    @Override
    protected void onDraw(Canvas canvas) {//将当前表画到手机屏幕上显示
        int temp = 0;
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                // Cell temp is drawn at column j, row i, matching the row-major order used in init
                // and in the touch hit tests.
                canvas.drawBitmap(list.get(temp).getBitmap(), x * j, y * i, null);
                temp++;
            }
        }
    }

    public void startThread() {
        new Thread(new IntelRank()).start();
    }

    public class IntelRank implements Runnable {
        @Override
        public void run() {
            int[] steps = randomList.getSteps();
            // Walking the recorded path from last to first swaps the blank back to each earlier
            // position, undoing the shuffle and leaving the blank at its start cell.
            for (int i = steps.length - 1; i >= 0; i--) {
                FindBitmap blank = list.get(key);
                list.set(key, list.get(steps[i]));
                list.set(steps[i], blank);
                key = steps[i];
                try {
                    // Pauses half a second per move so each step is visible; postInvalidate is
                    // used because this runs off the UI thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                postInvalidate();
            }
        }
    }

    private class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Point point = new Point();
                point.setX((int) event.getX());
                point.setY((int) event.getY());
                tempDown = downPoint(point);
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                Point point = new Point();
                point.setX((int) event.getX());
                point.setY((int) event.getY());
                tempMove = moveBitmap(point);
                Log.i("x", "tempMove:" + tempMove);
                // A move acts only once the drag enters the blank cell and the touch began on some
                // cell; ACTION_MOVE fires repeatedly, and key changes after the swap so the same
                // position does not swap again.
                if (key == tempMove && tempDown >= 0) {
                    Log.i("x", "key:" + key);
                    flag = decide(tempDown, tempMove);
                    if (flag) {
                        // decide rules out cross-row pairs, and this check requires the start cell
                        // to be exactly one step left, right, above or below the blank.
                        if ((tempDown == key + 1) || (tempDown == key - 1) || (tempDown == key + size) || (tempDown == key - size)) {
                            key = tempDown;
                            swap(tempMove, tempDown);
                            flag = false;
                        }
                    }
                }
            }
            return true;
        }

        /**
         * Returns false when the two cells are the last of one row and the first of the next, in
         * either order. With size 3, tempDown 3 and tempMove 2 give false, while 4 and 3 give
         * true.
         */
        private boolean decide(int tempDown, int tempMove) {
            boolean flag = false;
            for (int i = 0; i < size - 1; i++) {
                if (((tempDown == size * (i + 1)) && (tempMove == size * (i + 1) - 1)) || (tempDown == size * (i + 1) - 1) && tempMove == size * (i + 1)) {
                    flag = false;
                    break;
                } else {
                    flag = true;
                }
            }
            return flag;
        }

    }

}
