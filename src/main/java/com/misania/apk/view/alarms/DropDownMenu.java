/*
 * Stacks a 44 dp tab bar, a 1 px underline and a container frame. setDropDownMenu fills the tab
 * bar as tab, divider, tab, and so on, and fills the container bottom to top with the content, the
 * mask and the popup frame, so later views draw over earlier ones. switchMenu maps a tab's child
 * index i to panel i / 2 and records i in currentTabPosition, which closeMenu resets. Tab taps do
 * nothing useful until setDropDownMenu has built the mask and popup frame; closeMenu checks both
 * for null, but switchMenu does not.
 */
package com.misania.apk.view.alarms;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misania.apk.manager.ColorManager;
import com.misania.apk.utils.UIUtils;

import java.util.List;

/**
 * 下拉菜单: a row of tabs (children 0, 2, 4, ... of the tab bar, with dividers between them) above a
 * content view. Tapping a tab drops its panel down over the content with a dim mask behind it;
 * tapping the same tab again closes it, another tab switches panels. A tap on the mask is reported
 * to the MenuListListener (which restores and closes), or closes the menu when none is set.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * The owner's answer to a tap outside the open panel.
     */
    public interface MenuListListener {
        void onMaskViewClickListener();
    }

    /**
     * Its children alternate between tabs at even indices and dividers at odd indices.
     */
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    /**
     * Recreated on each setDropDownMenu call; its children follow popupViews in order.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    private MenuListListener menuListListener;
    /**
     * Tab-bar child index of the open tab, -1 when closed.
     */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setGravity(Gravity.CENTER_VERTICAL);
        tabMenuView.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(44)));

        View underLine = new View(context);
        underLine.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs and panels: tabTexts.get(i) opens popupViews.get(i); contentView lies under
     * them.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // The tabs and panels must match one to one, because panel i / 2 is chosen by tab index.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // A repeated call rebuilds from scratch; clearing the container also drops the previous
        // mask and popup frame.
        tabMenuView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // A divider follows every tab except the last, which keeps the tabs at even child
            // indices.
            addTab(tabTexts.get(i), i < tabTexts.size() - 1);
        }

        containerView.removeAllViews();
        if (contentView != null) {
            containerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        maskView = new View(getContext());
        // A semi-transparent grey laid over the content while a panel is open.
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListListener != null) {
                    menuListListener.onMaskViewClickListener();
                } else {
                    closeMenu();
                }
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        // Clickable, so taps on the panel's own area are consumed there and do not reach the mask
        // beneath, which would close the menu.
        popupMenuViews.setClickable(true);
        for (View popupView : popupViews) {
            // A view can have only one parent, so a panel still attached elsewhere, for example
            // from an earlier call, is detached first.
            if (popupView.getParent() != null) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            popupView.setVisibility(GONE);
            // Panels take only their own height, leaving the mask visible and tappable below them.
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The new layout starts closed.
        currentTabPosition = -1;
    }

    private void addTab(String text, boolean withDivider) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setText(text);
        tab.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        // Weight 1 with width 0 gives every tab an equal share of the bar; the dividers are 1 px
        // wide and 16 dp tall.
        tabMenuView.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        if (withDivider) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, UIUtils.dip2px(16));
            tabMenuView.addView(divider, params);
        }
    }

    private void switchMenu(View target) {
        // Steps by 2 so that only tabs are compared, never dividers.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            if (target != tabMenuView.getChildAt(i)) {
                continue;
            }
            // Tapping the open tab again toggles the menu closed.
            if (currentTabPosition == i) {
                closeMenu();
            } else {
                // The frame and mask are shown only on the first open; switching between tabs
                // leaves them showing and swaps only the panel.
                if (currentTabPosition == -1) {
                    popupMenuViews.setVisibility(VISIBLE);
                    maskView.setVisibility(VISIBLE);
                }
                for (int j = 0; j < popupMenuViews.getChildCount(); j++) {
                    // For example, tab child index 4 shows panel 2 and hides all the others.
                    popupMenuViews.getChildAt(j).setVisibility(j == i / 2 ? VISIBLE : GONE);
                }
                currentTabPosition = i;
            }
            return;
        }
    }

    public void setMenuListAdapter(MenuListListener menuListListener) {
        this.menuListListener = menuListListener;
    }

    /**
     * Sets the text of the tab at tab-bar child index childIndex (0, 2, 4 ...), highlighted in the
     * brand colour (a partial choice) or plain.
     */
    public void changeTabMenuText(int childIndex, String text, boolean highlighted) {
        // An index outside the bar is ignored, and an odd index reaches a divider, which is not a
        // TextView and so is left alone.
        if (childIndex < 0 || childIndex >= tabMenuView.getChildCount()) {
            return;
        }
        View child = tabMenuView.getChildAt(childIndex);
        if (child instanceof TextView) {
            ((TextView) child).setText(text);
            ((TextView) child).setTextColor(Color.parseColor(highlighted
                    ? ColorManager.getInstant().getColorInfo().getBrand1()
                    : ColorManager.getInstant().getColorInfo().getText1()));
        }
    }

    public void closeMenu() {
        // When already closed this does nothing. Closing hides only the frame and mask, and the
        // next open resets each panel's visibility.
        if (currentTabPosition != -1) {
            if (popupMenuViews != null) {
                popupMenuViews.setVisibility(GONE);
            }
            if (maskView != null) {
                maskView.setVisibility(GONE);
            }
            currentTabPosition = -1;
        }
    }

    /**
     * Re-reads the colours of the tab bar; the tab texts themselves are set by the owner through
     * changeTabMenuText.
     */
    public void updateLanguage() {
        // Only the bar background and the tab text size are refreshed; tab text colours stay as
        // changeTabMenuText last set them.
        tabMenuView.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            View child = tabMenuView.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }
}
