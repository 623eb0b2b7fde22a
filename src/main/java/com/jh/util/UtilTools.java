package com.jh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jh.dao.FindBitmap;

import java.util.List;

/**
 * 工具类
 */
public class UtilTools {

    /**
     * 加载图片资源
     *
     * @param canvas  画布
     * @param context 应用程序上下文
     * @param resId   图片编号
     * @param width   图片宽度
     * @param height  图片高度
     */
    public static Bitmap loadBitmap(Canvas canvas, Context context, int resId, int width, int height) {
        return BitmapTools.autoDefineBitmapTools(context, resId, width, height);
    }

    /**
     * 切割图片
     *
     * @param bitmap 图片资源
     * @param size   图片拆分块数
     * @return 拆分好的图片组，按行排列
     */
    public static Bitmap[] knifingBitmap(Bitmap bitmap, int size) {
        int x = bitmap.getWidth() / size;
        int y = bitmap.getHeight() / size;
        Bitmap[] bitmaps = new Bitmap[size * size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                bitmaps[i * size + j] = Bitmap.createBitmap(bitmap, x * j, y * i, x, y);
            }
        }
        return bitmaps;
    }

    /**
     * 判断图片是否可移动
     *
     * @param x     图片列数
     * @param ptImg 移动位置
     * @param key   空白位置
     * @return 是否可移动
     */
    public static boolean isImageMove(int x, int ptImg, int key) {
        boolean isMove = false;

        // A tile may move only when it is one cell left of, right of, above or below the blank,
        // with x cells per row.
        if (key + 1 == ptImg || key - 1 == ptImg || key + x == ptImg || key - x == ptImg) {
            isMove = true;
            // Indices that differ by one in different rows are the end of one row and the start of
            // the next. With x = 3, blank 2 and tile 3, or blank 5 and tile 6, are not neighbours.
            if ((key + 1 == ptImg || key - 1 == ptImg) && ptImg / x != key / x) {
                isMove = false;

            }

        }

        return isMove;
    }

    /**
     * 确定移动方向
     *
     * @param x     图片列数
     * @param ptImg 移动位置
     * @param key   空白位置
     * @return 移动方向
     */
    public static int getDirect(int x, int ptImg, int key) {
        // The codes are 3 for a tile right of the blank, 2 for left, 1 for below and 0 for above.
        // A tile that is not adjacent also gets 0, so call isImageMove first.
        int direct = 0;

        if (key + 1 == ptImg) {
            direct = 3;

        } else if (key - 1 == ptImg) {
            direct = 2;

        } else if (key + x == ptImg) {
            direct = 1;

        } else if (key - x == ptImg) {
            direct = 0;
        }

        return direct;
    }

    /**
     * 判断是否成功
     *
     * @param list 图片列表
     * @return 是否成功
     */
    public static boolean isSuccess(List<FindBitmap> list) {
        // True only when every item's id equals its index. An empty list gives false.
        boolean flag = false;
        int i = 0;
        for (FindBitmap bitmap : list) {
            if (bitmap.getId() != i) {
                flag = false;
                break;
            } else {
                flag = true;
            }
            i++;
        }
        return flag;
    }

    /**
     * 随机生成图片列表
     *
     * @param list 源列表
     * @param key  空白位置
     * @param step 步长
     * @param size 大小
     * @return 随机列表
     */
    public static List<FindBitmap> randomList(List<FindBitmap> list, int key, int step, int size) {
        // This is the same walk as PtRandomList.randomList, but no path is recorded. key is a
        // local copy, so the caller never learns where the blank ends. The list is changed in
        // place and returned.
        for (int i = 0; i < step; i++) {
            int y = decide(key, size);

            FindBitmap blank = list.get(key);

            list.set(key, list.get(key + y));

            list.set(key + y, blank);

            key += y;
        }
        return list;

    }

    /**
     * Picks a random move of ±1 or ±size for the blank on a size-by-size grid. In a corner it
     * offers only the two moves that stay on the grid.
     */
    private static int decide(int key, int size) {

        int y = 0;
        for (int i = 0; i < size; i++) {

            if (key == 0) {
                int[] x = {1, size};
                y = x[(int) (Math.random() * x.length)];

            } else if (key == size - 1) {
                int[] x = {-1, size};
                y = x[(int) (Math.random() * x.length)];

            } else if (key == (size - 1) * size) {
                int[] x = {1, -size};
                y = x[(int) (Math.random() * x.length)];

            } else if (key == size * size - 1) {
                int[] x = {-1, -size};
                y = x[(int) (Math.random() * x.length)];
                break;

            } else if (key == size * i - 1) {
                int[] x = {-1, size, -size};
                y = x[(int) (Math.random() * x.length)];
                break;

            } else if (key == size * i) {
                int[] x = {1, size, -size};
                y = x[(int) (Math.random() * x.length)];
                break;

            } else if (key > 0 && key < size - 1) {
                int[] x = {-1, 1, size};
                y = x[(int) (Math.random() * x.length)];

            } else if (key > (size - 1) * size && key < size * size - 1) {
                int[] x = {-1, 1, -size};
                y = x[(int) (Math.random() * x.length)];

            } else {
                int[] x = {1, -1, size, -size};
                y = x[(int) (Math.random() * x.length)];

            }
        }
        return y;
    }
}
