/*
 * Turns pinch gestures into a zoom depth between 1 and 4 and acts on it only while the video
 * status is 13. For ordinary video the depth scales targetView directly and is posted through
 * EventBusUtils. For fisheye video the view is left alone and the pinch goes to
 * LiveVideoPlayer.OnPinchGrs: phase 1 at begin, a throttled phase 2 during the pinch and phase 3
 * at end. Status, fisheye mode, device and channel must be set through the setters before gestures
 * arrive.
 */
package com.misania.apk.view.video;

import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misania.apk.EventBusBean.VideoRollEnableEvent;
import com.misania.apk.EventBusBean.VideoScaleEvent;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.utils.EventBusUtils;

public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {


    interface ScaleListener {
        void onScaleEnd();
    }

    private ScaleListener mListener;
    private View targetView;
    private ViewGroup viewGroup;
    /**
     * Starts at -1, so every pinch is ignored until setVideoStatus supplies 13.
     */
    private int mVideoStatus = -1;
    private float scale;
    /**
     * Zoom depth kept across gestures and clamped to 4 at the top, with values under minScale
     * snapped to 1.
     */
    private float zDepth = 1f;
    /**
     * Factor from the previous onScale call, reset to 1 at begin, used to turn the factor into a
     * per-event change.
     */
    private float PinchScale;
    private String deviceID = "";
    private int channelId = 0;
    private TextView scaleMultipleTv;
    private boolean scaleMultipleShow = false;
    private boolean isFishEye = false;
    private boolean scaleEnd = false;
    /**
     * Depths below this snap to exactly 1, and at end the multiple label hides only at or below
     * it.
     */
    private float minScale = 1.0005f;
    private long lastScaleTime;
    /**
     * View scale cap when ui_type is not 1; zDepth may still reach 4, so the label can read higher
     * than the scale applied.
     */
    private float defaultScaleMaxValue = 3.1f;

    public ScaleGestureListener(View targetView, ViewGroup viewGroup) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
    }

    public void setScaleListener(ScaleListener l) {
        this.mListener = l;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scaleEnd = false;
        Log.i("ScaleTag", "-------------onScale start isFishEye: " + isFishEye);
        if (mVideoStatus != 13) {
            return false;
        }

        // onScale always returns false, so the detector never marks events handled and this factor
        // is cumulative since onScaleBegin.
        scale = detector.getScaleFactor();

        if (isFishEye && deviceID.length() > 0) {
            //判断是否到了消息发送时间
            long curScaleTime = System.currentTimeMillis();
            // send pinch updates at most every 50 ms
            long SCALE_TIME = 50;
            // lastScaleTime starts at 0, so the first update ever is always sent.
            if ((curScaleTime - lastScaleTime) >= SCALE_TIME) {
                lastScaleTime = curScaleTime;
                LiveVideoPlayer.getInstant().OnPinchGrs(deviceID, channelId, 2, scale);
            }
        }

        // Factors 1.2 then 1.5 give deltas 0.2 and 0.3, taking depth from 1 to 1.2 to 1.5; while
        // the factor is below 1 the delta is quadrupled, so 1.0 to 0.9 lowers depth by 0.4.
        float delta = scale - PinchScale;
        //缩小
        if (scale < 1 && scale > 0) {
            delta = (float) (delta * 4.0);
        }
        PinchScale = scale;

        zDepth += delta;

        if (zDepth > 4.0) {
            zDepth = 4;
        } else if (zDepth < minScale) {
            zDepth = 1;
        }

        if (scaleMultipleTv != null) {
            if (scaleMultipleShow && !isFishEye) {
                // One decimal with an X suffix, so depth 2.34 reads 2.3X; fisheye never updates
                // it.
                scaleMultipleTv.setText(String.format("%.1f", zDepth) + "X");
            }
        }

        if (!isFishEye) {
            //最高只支持4
            if (CustomConfigureManager.getInstant().getLiveMenu().getUi_type() == 1) {
                targetView.setScaleX(zDepth);
                targetView.setScaleY(zDepth);
            } else {
                if (zDepth > defaultScaleMaxValue) {
                    targetView.setScaleX(defaultScaleMaxValue);
                    targetView.setScaleY(defaultScaleMaxValue);
                } else {
                    targetView.setScaleX(zDepth);
                    targetView.setScaleY(zDepth);
                }
            }
            EventBusUtils.setVideoScaleEvent(VideoScaleEvent.SCALE_DEFAULT_TYPE, zDepth);
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaleEnd = false;
        // Returning false makes the detector ignore the rest of this gesture, so onScale is not
        // called unless the status is 13.
        if (mVideoStatus != 13) {
            return false;
        }
        if (isFishEye && deviceID.length() > 0) {
            LiveVideoPlayer.getInstant().OnPinchGrs(deviceID, channelId, 1, -1);
        }
        // Resets the baseline so the first delta is measured from 1.
        PinchScale = 1.0f;
        if (scaleMultipleShow) {
            if (scaleMultipleTv != null) {
                if (scaleMultipleTv.getVisibility() == View.GONE) {
                    scaleMultipleTv.setVisibility(View.VISIBLE);
                }
            }
        }
        Log.i("ScaleTag", "-------------onScaleBegin()  isFishEye: " + isFishEye);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaleEnd = true;
        if (mVideoStatus != 13) {
            return;
        }
        if (isFishEye && deviceID.length() > 0) {
            LiveVideoPlayer.getInstant().OnPinchGrs(deviceID, channelId, 3, -1);
        }
        if (scaleMultipleTv != null) {
            // The label hides only when the gesture ends at depth 1, and this is checked before
            // the clamp below.
            if (scaleMultipleTv.getVisibility() == View.VISIBLE && zDepth <= minScale) {
                scaleMultipleTv.setVisibility(View.GONE);
            }
        }
        if (zDepth > 4) {
            zDepth = 4f;
        } else if (zDepth < minScale) {
            zDepth = 1;
        }
        if (!isFishEye) {
            //最高只支持4
            if (CustomConfigureManager.getInstant().getLiveMenu().getUi_type() == 1) {
                targetView.setScaleX(zDepth);
                targetView.setScaleY(zDepth);
            } else {
                if (zDepth > defaultScaleMaxValue) {
                    targetView.setScaleX(defaultScaleMaxValue);
                    targetView.setScaleY(defaultScaleMaxValue);
                } else {
                    targetView.setScaleX(zDepth);
                    targetView.setScaleY(zDepth);
                }
            }
            // scrolling is only enabled when not zoomed in
            if (zDepth > 1) {
                EventBusUtils.setScaleEnableScrollEvent(false);
            } else {
                EventBusUtils.setScaleEnableScrollEvent(true);
            }
            EventBusUtils.setVideoScaleEvent(VideoScaleEvent.SCALE_DEFAULT_TYPE, zDepth);
        }

        // The callback fires only for non-fisheye gestures.
        if (mListener != null) {
            if (!isFishEye) {
                mListener.onScaleEnd();
            }
        }
        Log.i("ScaleTag", "-------------onScaleEnd() + isFishEye: " + isFishEye + " ,zDepth: " + zDepth);
    }

    public boolean isFishEye() {
        return isFishEye;
    }

    public void setFishEye(boolean fishEye) {
        isFishEye = fishEye;
    }

    public void setVideoStatus(int videoStatus) {
        this.mVideoStatus = videoStatus;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public float getDepth() {
        return zDepth;
    }

    /**
     * Sets depth without touching the view or label; the next gesture continues from this value.
     */
    public void setDepth(float zDepth) {
        this.zDepth = zDepth;
    }

    public void setScaleMultipleTv(TextView scaleMultipleTv) {
        this.scaleMultipleTv = scaleMultipleTv;
    }

    public void setScaleMultipleShow(boolean scaleMultipleShow) {
        this.scaleMultipleShow = scaleMultipleShow;
    }

    public boolean isScaleEnd() {
        return scaleEnd;
    }

    /**
     * Returns the view to scale 1, hides a visible label and posts VideoRollEnableEvent(true); no
     * VideoScaleEvent is sent.
     */
    public void resetScale() {
        zDepth = 1f;
        targetView.setScaleX(1);
        targetView.setScaleY(zDepth);
        if (scaleMultipleTv != null) {
            if (scaleMultipleTv.getVisibility() == View.VISIBLE && zDepth <= minScale) {
                scaleMultipleTv.setVisibility(View.GONE);
            }
        }
        EventBusUtils.postEvent(new VideoRollEnableEvent(true));
    }
}
