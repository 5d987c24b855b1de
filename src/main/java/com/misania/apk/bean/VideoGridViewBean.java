package com.misania.apk.bean;

/**
 * One cell of the motion-detection grid: its row and column and whether it is part of the region.
 */
public class VideoGridViewBean {
    private int row;
    private int col;
    private boolean isSelect;

    public VideoGridViewBean() {
    }

    public VideoGridViewBean(int row, int col, boolean isSelect) {
        this.row = row;
        this.col = col;
        this.isSelect = isSelect;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
