/*
 * Forwards single-finger gestures on fisheye video to LiveVideoPlayer for the configured device
 * and channel. A down, a scroll and a fling each send touch coordinates with modes 1, 2 and 3, and
 * a double tap calls DoubleClicks. Nothing is sent while deviceID is empty.
 */
package com.misania.apk.view.video;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.misania.apk.nativeFuntion.LiveVideoPlayer;

public class SimpleFishGestureListener extends GestureDetector.SimpleOnGestureListener {


    private String deviceID = "";
    private int channelId = 0;
    private long[] mHits = new long[2];
    private boolean isDoubleClick = false;

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        //调用双击底层方法
        if (deviceID.length() > 0) {
            LiveVideoPlayer.getInstant().DoubleClicks(deviceID, channelId);
        }
        // GestureDetector calls onDoubleTap before onDown for the second tap, so this flag makes
        // that onDown skip its coordinate call; onDown then clears the flag.
        isDoubleClick = true;
        return super.onDoubleTap(e);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        if (!isDoubleClick) {
            if (deviceID.length() > 0) {
                LiveVideoPlayer.getInstant().ChangeImageWithCoordParam(deviceID, channelId, e.getX(), e.getY(),
                        1);
            }
        }
        isDoubleClick = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (deviceID.length() > 0) {
            // Sends the fling's end point; the velocity is not used.
            LiveVideoPlayer.getInstant().ChangeImageWithCoordParam(deviceID, channelId, e2.getX(), e2.getY(),
                    3);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float xScroll = e2.getX() - e1.getX();
        float yScroll = e2.getY() - e1.getY();
        // Drags under 2 px from the first down on both axes are ignored.
        if (Math.abs(xScroll) < 2 && Math.abs(yScroll) < 2) {
            return false;
        }

        if (deviceID.length() > 0) {
            LiveVideoPlayer.getInstant().ChangeImageWithCoordParam(deviceID, channelId, e2.getX(), e2.getY(),
                    2);
        }
        return false;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
