/*
 * A RecyclerView adapter that shows the quick tool menu of the player's "more" panel, one button
 * per OperatorToolBean with an icon and a title. onBindViewHolder picks the icon by tool ID, then
 * greys out buttons (alpha 0.4, not clickable) using status read from the ItemClick callback and
 * the VideoPlayWindowSingleManager singleton. Later checks overwrite earlier ones, so the
 * close-all and play-limit checks, which run last, take precedence. A click goes to
 * ItemClick.onItemClick, and a true result toggles the adapter's record or talk flag and redraws
 * that icon. Those two flags belong to the adapter rather than to a row, and each bind resyncs
 * them from the callback.
 */
package com.misania.apk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.OperatorToolBean;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import java.util.List;

/**
 * 播放页 更多 快捷菜单
 */
public class AdapterForVideoMoreQuick extends RecyclerView.Adapter<AdapterForVideoMoreQuick.MyToolViewHolder> {

    private Context mContext;
    private List<OperatorToolBean> mToolBeans;
    /**
     * Opening of an HTML hex character reference; every glyph string is this prefix, an icon name
     * and a semicolon, decoded by Html.fromHtml.
     */
    private final String TTF_PREFIX = "&#x";
    /**
     * Only tool IDs 10 (talk) and 11 (record) read these flags, and both are set by clicks and
     * again by each bind of those rows.
     */
    private boolean isSelectTalk = false;
    private boolean isSelectRecord = false;

    /**
     * In playback mode, IDs 3 and 4 are also enabled at status 16, and the PTZ, wiper and ID
     * 6/2/10 checks are skipped entirely.
     */
    private boolean isPlayback = false;

    public AdapterForVideoMoreQuick(List<OperatorToolBean> toolBeans,
        Context context, boolean isPlayback) {
        this.mContext = context;
        this.mToolBeans = toolBeans;
        this.isPlayback = isPlayback;
    }

    /**
     * When no callback is set, a click does nothing after the debounce, and all status-based
     * gating is skipped, leaving only the close-all and play-limit checks.
     */
    private ItemClick mItemClick;

    public void setItemClick(ItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    @Override
    public MyToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_operator_root_tools, parent, false);
        MyToolViewHolder myToolsViewHolder = new MyToolViewHolder(itemView);
        return myToolsViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyToolViewHolder holder, int position) {
        // Holders are recycled, so each bind must set every icon, alpha and click state again; the
        // order is icon, alpha reset, listener, then gating.
        final OperatorToolBean toolBean = mToolBeans.get(position);
        if (toolBean.getID() == 11) { //录像
            holder.toolIcon_img.setVisibility(View.VISIBLE);
            holder.toolIcon.setVisibility(View.GONE);
            if (isSelectRecord) {
                holder.toolIcon_img.setImageResource(R.mipmap.record_ing);
            } else {
                holder.toolIcon_img.setImageResource(R.mipmap.record);
            }

        } else if (toolBean.getID() == 12) {
            // ID 12 takes its selected state from the bean itself, not from the adapter flags.
            holder.toolIcon_img.setVisibility(View.GONE);
            holder.toolIcon.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            //获取选中情况
            if (toolBean.isIsSelected()) {
                // The icon is an HTML hex character reference decoded into one glyph of the icon
                // font, e.g. an icon name of "e601" gives "&#xe601;", which renders as U+E601.
                stringBuilder.append(TTF_PREFIX).append(toolBean.getSelIconName()).append(";");
            } else {
                stringBuilder.append(TTF_PREFIX).append(toolBean.getIconName()).append(";");
            }
            holder.toolIcon.setText(Html.fromHtml(stringBuilder.toString()));
        } else {
            // ID 10 lands here too and first shows its unselected glyph; the talk-status block
            // below replaces it when a callback is set.
            holder.toolIcon_img.setVisibility(View.GONE);
            holder.toolIcon.setVisibility(View.VISIBLE);
            holder.toolIcon.setText(Html.fromHtml(TTF_PREFIX + toolBean.getIconName() + ";"));
        }

        // Resets fading left by a previously bound row; toolIcon_img is not reset here, only in
        // the ID 11 gating branch.
        holder.toolIcon.setAlpha(1f);
        holder.toolName.setAlpha(1f);
        //工具名称
        holder.toolName.setText(toolBean.getTitle());

        // A new listener is attached on each bind and captures this bind's toolBean, so the ID
        // checks inside match the row as last bound.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps inside ClickUtils' double-click window before the callback
                // sees them.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mItemClick != null) {
                    // The position is read at click time from the holder, not taken from the bind
                    // parameter; only a true result changes the icon.
                    boolean b = mItemClick.onItemClick(holder.getLayoutPosition());
                    if (b) {
                        if (toolBean.getID() == 11) { //录像
                            // Toggled locally without a rebind; the next bind overwrites it with
                            // getCurrentWindowRecordStatus().
                            isSelectRecord = !isSelectRecord;
                            if (isSelectRecord) {
                                holder.toolIcon_img.setImageResource(R.mipmap.record_ing);
                            } else {
                                holder.toolIcon_img.setImageResource(R.mipmap.record);
                            }
                        } else if (toolBean.getID() == 10) { //对讲
                            // The talk icon is toggled the same way and resynced from
                            // getCurrentWindowTalkStatus() on the next bind.
                            isSelectTalk = !isSelectTalk;
                            StringBuilder stringBuilder = new StringBuilder();
                            if (isSelectTalk) {
                                stringBuilder.append(TTF_PREFIX)
                                    .append(toolBean.getSelIconName()).append(";");
                            } else {
                                stringBuilder.append(TTF_PREFIX).append(toolBean.getIconName())
                                    .append(";");
                            }
                            holder.toolIcon.setText(Html.fromHtml(stringBuilder.toString()));
                        }
                    }
                }

            }
        });

        // Each branch below sets alpha and clickability together, so a row is never half-faded.
        if (mItemClick != null) {
            //录像
            if (toolBean.getID() == 11) {
                //播放前状态禁止录像
                if (mItemClick.getCurrentVideoStatus() == 13 &&
                    !toolBean.isProhibitClick()) {
                    // Recording is enabled only at video status 13 and only when the bean is not
                    // marked as prohibited; toolIcon_img is faded along with the text.
                    holder.toolIcon.setAlpha(1f);
                    holder.toolName.setAlpha(1f);
                    holder.toolIcon_img.setAlpha(1f);
                    holder.mLinearLayout.setClickable(true);
                } else {
                    holder.toolIcon.setAlpha(0.4f);
                    holder.toolName.setAlpha(0.4f);
                    holder.toolIcon_img.setAlpha(0.4f);
                    holder.mLinearLayout.setClickable(false);
                }
                //录像状态更新
                boolean currentWindowRecordStatus = mItemClick.getCurrentWindowRecordStatus();
                if (isSelectRecord != currentWindowRecordStatus) {
                    //判断当前窗口录像状态
                    if (currentWindowRecordStatus) {
                        holder.toolIcon_img.setImageResource(R.mipmap.record_ing);
                    } else {
                        holder.toolIcon_img.setImageResource(R.mipmap.record);
                    }
                }
                // Runs in every case, so after a bind the flag always mirrors the current window.
                isSelectRecord = currentWindowRecordStatus;

            } else if (toolBean.getID() == 10) { //对讲
                StringBuilder stringBuilder = new StringBuilder();
                // A status of -1 disables the button with the unselected glyph, 1 enables it with
                // the selected glyph, and any other value enables it with the unselected glyph.
                int currentWindowTalkStatus = mItemClick.getCurrentWindowTalkStatus();
                if (currentWindowTalkStatus == -1) {
                    stringBuilder.append(TTF_PREFIX).append(toolBean.getIconName()).append(";");
                    holder.toolIcon.setText(Html.fromHtml(stringBuilder.toString()));
                    holder.toolIcon.setAlpha(0.4f);
                    holder.toolName.setAlpha(0.4f);
                    holder.mLinearLayout.setClickable(false);
                } else {
                    holder.toolIcon.setAlpha(1f);
                    holder.toolName.setAlpha(1f);
                    holder.mLinearLayout.setClickable(true);
                    if (currentWindowTalkStatus == 1) {
                        stringBuilder.append(TTF_PREFIX).append(toolBean.getSelIconName())
                            .append(";");
                    } else {
                        stringBuilder.append(TTF_PREFIX).append(toolBean.getIconName())
                            .append(";");
                    }
                    holder.toolIcon.setText(Html.fromHtml(stringBuilder.toString()));
                    // Only status 1 counts as talking; 0 or any other non-negative value clears
                    // the flag.
                    isSelectTalk = currentWindowTalkStatus == 1 ? true : false;
                }

            } else if (toolBean.getID() == 9) {
                //播放中状态可用
                if (mItemClick.getCurrentVideoStatus() == 13) {
                    holder.toolIcon.setAlpha(1f);
                    holder.toolName.setAlpha(1f);
                    holder.mLinearLayout.setClickable(true);
                } else {
                    holder.toolIcon.setAlpha(0.4f);
                    holder.toolName.setAlpha(0.4f);
                    holder.mLinearLayout.setClickable(false);
                }
            } else if (toolBean.getID() == 3 || toolBean.getID() == 4) {
                //播放中状态可用，回放时状态16也可用
                int currentVideoStatus = mItemClick.getCurrentVideoStatus();
                // Example: in playback, status 16 enables the button; in live view the same 16
                // greys it out, since only 13 is accepted there.
                if ((isPlayback && (currentVideoStatus == 13
                    || currentVideoStatus == 16))
                    || (!isPlayback && currentVideoStatus == 13)) {
                    holder.toolIcon.setAlpha(1f);
                    holder.toolName.setAlpha(1f);
                    holder.mLinearLayout.setClickable(true);
                } else {
                    holder.toolIcon.setAlpha(0.4f);
                    holder.toolName.setAlpha(0.4f);
                    holder.mLinearLayout.setClickable(false);
                }
            }
            //云台菜单
            if (!isPlayback && (toolBean.getID() == 13 || toolBean.getID() == 14
                || toolBean.getID() == 17
                || toolBean.getID() == 18 || toolBean.getID() == 19
                || toolBean.getID() == 16)) {
                //播放成功后可用并且有云台功能
                int currentVideoStatus = mItemClick.getCurrentVideoStatus();
                // Live-only PTZ tools need both the singleton's PTZ ability and status 13; either
                // one missing greys them.
                if (VideoPlayWindowSingleManager.getInstance().isPtzAbility() &&
                    currentVideoStatus == 13) {
                    holder.toolIcon.setAlpha(1f);
                    holder.toolName.setAlpha(1f);
                    holder.mLinearLayout.setClickable(true);
                } else {
                    holder.toolIcon.setAlpha(0.4f);
                    holder.toolName.setAlpha(0.4f);
                    holder.mLinearLayout.setClickable(false);
                }
            }
            //如果不支持雨刷，则雨刷亮度变灰禁止点击
            if (!isPlayback && toolBean.getID() == 21) {
                //播放成功后可用并且有雨刷功能
                int currentVideoStatus = mItemClick.getCurrentVideoStatus();
                // The wiper follows the same rule as PTZ but checks the separate wiper ability.
                if (VideoPlayWindowSingleManager.getInstance().isPtzWiperAbility() &&
                    currentVideoStatus == 13) {
                    holder.toolIcon.setAlpha(1f);
                    holder.toolName.setAlpha(1f);
                    holder.mLinearLayout.setClickable(true);
                } else {
                    holder.toolIcon.setAlpha(0.4f);
                    holder.toolName.setAlpha(0.4f);
                    holder.mLinearLayout.setClickable(false);
                }
            }
            // ID 10 also passes through here in live mode, so status 13 is required on top of the
            // talk check; e.g. talk status 1 with video status 16 ends up disabled.
            if (!isPlayback && (toolBean.getID() == 6 || toolBean.getID() == 2
                || toolBean.getID() == 10)) {
                //播放中状态可用
                if (mItemClick.getCurrentVideoStatus() == 13 && (toolBean.getID() != 10
                    || mItemClick.getCurrentWindowTalkStatus() != -1)) {
                    holder.toolIcon.setAlpha(1f);
                    holder.toolName.setAlpha(1f);
                    holder.mLinearLayout.setClickable(true);
                } else {
                    holder.toolIcon.setAlpha(0.4f);
                    holder.toolName.setAlpha(0.4f);
                    holder.mLinearLayout.setClickable(false);
                }
            }
        }

        //判断是否是全部关闭
        if (toolBean.getID() != 2000 && toolBean.getID() != 1 && toolBean.getID() != 8) {
            // Close-all greys every tool except IDs 2000, 1, 8 and 12, and overrides any enabling
            // done above.
            if (VideoPlayWindowSingleManager.getInstance().isCloseAll()) {
                if (toolBean.getID() != 12) {
                    holder.toolIcon.setAlpha(0.4f);
                    holder.toolName.setAlpha(0.4f);
                    holder.mLinearLayout.setClickable(false);
                }
            }
        }

        //判断是否有限制信息
        if (!VideoPlayWindowSingleManager.getInstance().isPlayLimit()) {
            // Runs last, so when isPlayLimit() is false every row is greyed, whatever the earlier
            // checks decided.
            holder.toolIcon.setAlpha(0.4f);
            holder.toolName.setAlpha(0.4f);
            holder.mLinearLayout.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, which the adapter keeps by reference.
        return mToolBeans.size();
    }

    class MyToolViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLinearLayout;//整体
        private CustomTypefaceTextView toolIcon;
        private TextView toolName;
        private ImageView toolIcon_img;

        /**
         * Styles each recycled view once at creation: a rounded grey background for the glyph, a
         * themed text colour, and a fixed item width.
         */
        public MyToolViewHolder(View itemView) {
            super(itemView);

            // GradientDrawable takes eight radii, an x and y pair for each corner, so every corner
            // gets 50dp.
            int dip2px = UIUtils.dip2px(50);
            float[] outerR = new float[]{dip2px, dip2px, dip2px, dip2px,
                dip2px, dip2px, dip2px, dip2px};
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadii(outerR);
            shape.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray6()));

            mLinearLayout = itemView.findViewById(R.id.llItemOperatorTool);//整体
            ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
            // A quarter of the screen width per item; e.g. a 1080-pixel-wide screen gives 270
            // pixels.
            layoutParams.width = ScreenUtils.getScreenWidth() / 4;
            mLinearLayout.setLayoutParams(layoutParams);

            toolIcon = itemView.findViewById(R.id.toolIcon);
            toolIcon.setBackground(shape);
            // The glyph colour depends on the configured app type; FR01 uses its dark colour and
            // all other types use text5.
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                toolIcon.setTextColor(
                    Color.parseColor(
                        ColorManager.getInstant().getColorInfo()
                            .getFr01_dark_color()));
            } else {
                toolIcon.setTextColor(Color.parseColor(
                    ColorManager.getInstant().getColorInfo().getText5()));
            }
            toolName = itemView.findViewById(R.id.toolsName);
            toolName.setTextColor(Color.parseColor(
                ColorManager.getInstant().getColorInfo().getLiveOperatorItemTxtColor()));

            toolIcon_img = itemView.findViewById(R.id.toolIcon_img);//录像图标
        }
    }

    /**
     * Supplies click handling and the live status that onBindViewHolder uses for gating.
     */
    public interface ItemClick {

        //返回false则保持原状态，不需要转化，true则录像变色
        boolean onItemClick(int position);

        //获取当前播放状态
        int getCurrentVideoStatus();

        //获取当前窗口的录像状态
        boolean getCurrentWindowRecordStatus();

        //获取当前窗口的对讲状态
        int getCurrentWindowTalkStatus();

    }

    /**
     * The setters below change only the stored flag; the visible icon changes on the next bind.
     */
    public boolean isSelectTalk() {
        return isSelectTalk;
    }

    public void setSelectTalk(boolean selectTalk) {
        isSelectTalk = selectTalk;
    }

    public boolean isSelectRecord() {
        return isSelectRecord;
    }

    /**
     * With a callback set, the next bind of the ID 11 row replaces this value with the window's
     * record status.
     */
    public void setSelectRecord(boolean selectRecord) {
        isSelectRecord = selectRecord;
    }
}
