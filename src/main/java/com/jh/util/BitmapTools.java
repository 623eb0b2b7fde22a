package com.jh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public class BitmapTools {

    /**
     * 把图片资源加载成指定大小的图片
     *
     * @param context 应用程序上下文
     * @param resId   图片编号
     * @param width   图片宽度
     * @param height  图片高度
     * @return 宽 width、高 height 的图片
     */
    public static Bitmap autoDefineBitmapTools(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
