/*
 * Dialog listing nine playback speeds from 1/16X to 16X; it reports the picked one as a float
 * multiplier plus a localized label, then closes. initView() fills the list, applies the portrait
 * or landscape look from the current screen, and installs the click handler. portraitUI() and
 * landscapeUI() each restyle the list and resize the window. show(boolean, String) marks the
 * current speed and reapplies one of those looks only when the orientation differs from the last
 * one applied. Callers receive picks through the listener set with setPlayBackSpeedListener.
 */
package com.misania.apk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.misania.apk.R;
import com.misania.apk.adapter.PlayBackSpeedAdapter;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.view.LinearDividerDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PlayBackSpeedDialog extends BaseBottomDialog{
    private final String TAG = PlayBackSpeedDialog.class.getSimpleName();

    /**
     * Orientation last applied to the window; show() compares against it to skip restyling when
     * nothing changed.
     */
    private boolean isPortrait/*是否直立屏*/ = true;

    @BindView(R.id.play_back_speed_rv)
    RecyclerView play_back_speed_rv;

    private PlayBackSpeedAdapter playBackSpeedAdapter;
    private PlayBackSpeedListener mListener;
    private LinearDividerDecoration linearDividerDecoration;
    /**
     * Current speed in the list's own form, such as "1X", not the localized label. It is updated
     * on each click and by show().
     */
    private String mStrSelectSpeed = "1X";

    public PlayBackSpeedDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = new WeakReference<>(context).get();
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.play_back_speed;
    }

    @Override
    protected void initView() {
        // These strings are both the displayed items and the keys matched in the click handler, so
        // a change here must be mirrored there.
        ArrayList<String> list = new ArrayList<>();
        list.add("1/16X");
        list.add("1/8X");
        list.add("1/4X");
        list.add("1/2X");
        list.add("1X");
        list.add("2X");
        list.add("4X");
        list.add("8X");
        list.add("16X");

        // This first decoration has no color set. portraitUI() or landscapeUI() below removes it
        // and adds a colored one.
        linearDividerDecoration = new LinearDividerDecoration(1);
        linearDividerDecoration.setDividerPadding(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(20), 0);
        playBackSpeedAdapter = new PlayBackSpeedAdapter(mContext, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        play_back_speed_rv.setLayoutManager(linearLayoutManager);
        play_back_speed_rv.addItemDecoration(linearDividerDecoration);
        play_back_speed_rv.setAdapter(playBackSpeedAdapter);

        // Reads the real orientation, so the first layout matches the screen rather than the
        // field's default of true.
        isPortrait = ScreenUtils.isPortrait();
        if (isPortrait) {
            portraitUI();
        }else {
            landscapeUI();
        }

        playBackSpeedAdapter.setItemClick(new PlayBackSpeedAdapter.ItemClick() {
            @Override
            public void onItemClick(int position, String mStrSpeed) {
                mStrSelectSpeed = mStrSpeed;

                // These defaults cover a label that matches no branch: speed 1 and the raw label
                // passed through unchanged. For example, "1/4X" yields 0.25f with the
                // ttf_newspeed_1_4x string.
                float fSpeed = 1;
                String strSpeed = mStrSpeed;
                if (mStrSpeed.equals("1/16X")){
                    fSpeed = 0.0625f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_1_16x);
                }else if (mStrSpeed.equals("1/8X")){
                    fSpeed = 0.125f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_1_8x);
                }else if (mStrSpeed.equals("1/4X")){
                    fSpeed = 0.25f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_1_4x);
                }else if (mStrSpeed.equals("1/2X")){
                    fSpeed = 0.5f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_1_2x);
                }else if (mStrSpeed.equals("1X")){
                    fSpeed = 1f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_1x);
                }else if (mStrSpeed.equals("2X")){
                    fSpeed = 2f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_2x);
                }else if (mStrSpeed.equals("4X")){
                    fSpeed = 4f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_4x);
                }else if (mStrSpeed.equals("8X")){
                    fSpeed = 8f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_8x);
                }else if (mStrSpeed.equals("16X")){
                    fSpeed = 16f;
                    strSpeed = mContext.getString(R.string.ttf_newspeed_16x);
                }

                // The dialog closes after every pick, even when no listener is set.
                if (mListener != null) {
                    mListener.onPlayBackSpeedChange(fSpeed, strSpeed);
                }
                dismiss();
            }
        });
    }

    public void setPlayBackSpeedListener(PlayBackSpeedListener mListener) {
        this.mListener = mListener;
    }

    public interface PlayBackSpeedListener {
        void onPlayBackSpeedChange(float fSpeed, String strSpeed);
    }

    /**
     * Styles the list for portrait: whiteDeepGray background, div1 dividers, and a window docked
     * at the bottom whose height fits the content. Color.parseColor throws
     * IllegalArgumentException if a theme color string is not a valid color.
     */
    public void portraitUI() {
        GradientDrawable drawable = new GradientDrawable();
        String COLOR_BG_LIGHT_DEEP_BLACK = ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray();
        drawable.setColor(Color.parseColor(COLOR_BG_LIGHT_DEEP_BLACK));
        float radiousSelect = 30;
        // Radii come in top-left, top-right, bottom-right, bottom-left pairs, so only the two top
        // corners get a 30 px curve.
        drawable.setCornerRadii(new float[]{radiousSelect, radiousSelect, radiousSelect, radiousSelect, 0, 0, 0, 0});

        if (play_back_speed_rv != null) {
            // The old decoration is removed before a new one is added. Without this, each
            // orientation switch would stack another divider on every row.
            if (linearDividerDecoration != null) {
                play_back_speed_rv.removeItemDecoration(linearDividerDecoration);
            }
            play_back_speed_rv.setBackground(drawable);

            linearDividerDecoration = new LinearDividerDecoration(1);
            String div_1 = ColorManager.getInstant().getColorInfo().getDiv1();
            linearDividerDecoration.setDividerColor(Color.parseColor(div_1));
            linearDividerDecoration.setDividerPadding(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(20), 0);
            play_back_speed_rv.addItemDecoration(linearDividerDecoration);
        }

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Width is the shorter screen side, for example 1080 on a 1080x2340 screen in either
        // orientation.
        int screen = screenWidth > screenHeight? screenHeight:screenWidth;
        attributes.width = screen;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

        // Redraws all rows after the restyle.
        if (playBackSpeedAdapter != null) {
            playBackSpeedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Landscape counterpart: a text5 background, gray_2 dividers, and a window docked to the
     * right. The window is as wide as the shorter screen side and as tall as the full screen
     * height.
     */
    public void landscapeUI() {
        GradientDrawable drawable = new GradientDrawable();
        String COLOR_BG_LIGHT_DEEP = ColorManager.getInstant().getColorInfo().getText5();
        drawable.setColor(Color.parseColor(COLOR_BG_LIGHT_DEEP));
        float radiousSelect = 30;
        // These pairs round the top-left and bottom-left corners, the edge that faces the screen
        // while the window sits at the right.
        drawable.setCornerRadii(new float[]{radiousSelect, radiousSelect, 0, 0, 0, 0, radiousSelect, radiousSelect});

        if (play_back_speed_rv != null) {
            if (linearDividerDecoration != null) {
                play_back_speed_rv.removeItemDecoration(linearDividerDecoration);
            }
            play_back_speed_rv.setBackground(drawable);

            linearDividerDecoration = new LinearDividerDecoration(1);
            String gray_2 = ColorManager.getInstant().getColorInfo().getGray_2();
            linearDividerDecoration.setDividerColor(Color.parseColor(gray_2));
            linearDividerDecoration.setDividerPadding(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(20), 0);
            play_back_speed_rv.addItemDecoration(linearDividerDecoration);
        }

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        int screen = screenWidth > screenHeight? screenHeight:screenWidth;
        attributes.width = screen;
        attributes.height = screenHeight;
        attributes.gravity = Gravity.RIGHT;
        getWindow().setAttributes(attributes);

        if (playBackSpeedAdapter != null) {
            playBackSpeedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks strSpeed as selected only if the adapter already exists, then restyles if needed and
     * shows the dialog.
     */
    public void show(boolean isPortrait, String strSpeed) {
        if (playBackSpeedAdapter != null) {
            mStrSelectSpeed = strSpeed;
            playBackSpeedAdapter.setSelectSpeed(strSpeed);
        }

        // Restyles only on a change. For example, a call with false after a portrait layout runs
        // landscapeUI() once, and further calls with false skip it.
        if (isPortrait != this.isPortrait) {
            if (isPortrait) {
                portraitUI();
            }else {
                landscapeUI();
            }
            this.isPortrait = isPortrait;
        }

        show();
    }
}
