package com.misania.apk.manager;

/**
 * 相册数据状态. Whether the album's lists (pictures, recordings, both) still match the album
 * folder: a capture or a recording sets the matching flag to false, and the album reads the
 * folder again the next time it shows.
 */
public class PhotoVideoManager {
    private static volatile PhotoVideoManager instance;
    private volatile boolean isImgInitDate = false;
    private volatile boolean isVideoInitDate = false;
    private volatile boolean isImgVideoInitDate = false;

    private PhotoVideoManager() {
    }

    public static PhotoVideoManager getInstanst() {
        if (instance == null) {
            synchronized (PhotoVideoManager.class) {
                if (instance == null) {
                    instance = new PhotoVideoManager();
                }
            }
        }
        return instance;
    }

    public boolean isImgInitDate() {
        return isImgInitDate;
    }

    public void setIsImgInitDate(boolean isImgInitDate) {
        this.isImgInitDate = isImgInitDate;
    }

    public boolean isVideoInitDate() {
        return isVideoInitDate;
    }

    public void setIsVideoInitDate(boolean isVideoInitDate) {
        this.isVideoInitDate = isVideoInitDate;
    }

    public boolean isImgVideoInitDate() {
        return isImgVideoInitDate;
    }

    public void setIsImgVideoInitDate(boolean isImgVideoInitDate) {
        this.isImgVideoInitDate = isImgVideoInitDate;
    }
}
