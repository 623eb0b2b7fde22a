/*
 * Shuffles a row-major size×size grid of tiles by walking the blank cell a fixed number of random
 * single steps, swapping it with a neighbour at each step. The walk starts at the blank index
 * given to the constructor. randomList moves the blank and records each position it left, so
 * getSteps can replay the walk backwards and getKey gives the cell where the blank ended.
 */
package com.jh.util;

import com.jh.dao.FindBitmap;

import java.util.List;

/**
 * 生成随机的数据组
 */
public class PtRandomList {

    private int size;//容量
    private int key;//空白处
    private int step;//步长
    /**
     * Entry i holds the blank's index before move i; read from last to first, the entries lead the
     * blank back to where it started.
     */
    private int[] steps;//保存移动路径

    public PtRandomList(int size, int key, int step) {
        this.size = size;
        this.key = key;
        this.step = step;
        steps = new int[step];
    }

    /**
     * 生成随机列表
     *
     * @param list 数据源
     * @return 随机列表
     */
    public List<FindBitmap> randomList(List<FindBitmap> list) {
        for (int i = 0; i < step; i++) {
            // The offset is ±1 for a horizontal neighbour or ±size for a vertical one, so each
            // swap only exchanges the blank with one adjacent tile.
            int y = decide(key);
            FindBitmap blank = list.get(key);
            list.set(key, list.get(key + y));
            list.set(key + y, blank);
            steps[i] = key;
            key += y;
        }
        return list;

    }

    /**
     * 决定空白项可移动的方向
     *
     * @param key 空白项
     * @return 空白项下一位置
     */
    private int decide(int key) {
        int y = 0;
        // Offsets are chosen from the blank's place: corners allow two moves, edges three and
        // inner cells four. With size 3, index 0 picks 1 or 3, and index 4 picks any of ±1 or ±3.
        for (int i = 0; i < size; i++) {

            if (key == 0) {
                int[] x = {1, size};
                y = x[(int) (Math.random() * x.length)];

            } else if (key == size - 1) {
                int[] x = {-1, size};
                y = x[(int) (Math.random() * x.length)];

            } else if (key == size * (size - 1)) {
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

            } else if (key > size * (size - 1) && key < size * size - 1) {
                int[] x = {-1, 1, -size};
                y = x[(int) (Math.random() * x.length)];

            } else {
                int[] x = {1, -1, size, -size};
                y = x[(int) (Math.random() * x.length)];

            }
        }
        return y;
    }

    /**
     * 获取最终的简单步骤，触发入口
     *
     * @return 运动步骤列表
     */
    public int[] getSteps() {
        return steps;
    }

    public int getKey() {
        return key;
    }

    public int getSize() {
        return size;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
