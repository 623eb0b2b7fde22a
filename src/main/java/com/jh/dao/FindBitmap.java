/*
 * Holds one puzzle tile, a bitmap with an integer id; the tests count a tile list as solved when
 * each id equals its index.
 */
package com.jh.dao;

import android.graphics.Bitmap;

/**
 * 拼图块：id 是拼好时它所在的格子，bitmap 是它的图片
 */
public class FindBitmap {

    private int id;
    private Bitmap bitmap;

    public FindBitmap() {
    }

    public FindBitmap(int id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
