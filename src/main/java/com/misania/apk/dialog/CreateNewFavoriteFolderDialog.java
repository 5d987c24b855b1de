/*
 * Shows a centred dialog with a name field that creates a new favourite folder through
 * GroupManager. Colours come from ColorManager's current palette and texts from string resources
 * when initView runs. OK trims the name and refocuses the field when it is empty. Otherwise it
 * adds a GroupListBean and branches on the returned code: on success it refreshes the home list at
 * the new last index, posts FavoriteUpdateEvent type 4 with the group and closes; an existing name
 * or any other failure only shows a toast and leaves the dialog open. The width is derived from
 * the shorter screen side, with portraitUI and landscapeUI resizing the window when the
 * orientation changes.
 */
package com.misania.apk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misania.apk.EventBusBean.FavoriteUpdateEvent;
import com.misania.apk.R;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.GroupManager;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;

/**
 * 新建收藏夹: asks for a folder name and creates the folder through GroupManager. On success the
 * home list is told of the new folder and FavoriteUpdateEvent type 4 carries it to the
 * AddToFavoriteDialog underneath (which syncs it to Flutter and the cloud); a name in use says so.
 */
public class CreateNewFavoriteFolderDialog extends BaseCenterDialog {

    /**
     * Filled in initView; until then they are null, which is why place checks createFolderTitle
     * before touching it.
     */
    private LinearLayout createFolderRoot;
    private TextView createFolderTitle;
    private EditText createFolderName;
    private TextView createFolderCancel;
    private TextView createFolderOk;

    public CreateNewFavoriteFolderDialog(Context context) {
        super(context, R.style.deviceDialogStyle);
    }

    @Override
    protected int getWidth() {
        // The first layout always uses the portrait width; landscapeUI must be called to switch to
        // the narrower one.
        return dialogWidth(true);
    }

    /**
     * Takes the shorter screen side so the result does not depend on rotation: on a 1080x2340
     * screen the short side is 1080, giving 900 px for portrait and 720 px for landscape. mContext
     * must be an Activity or the cast throws ClassCastException.
     */
    private int dialogWidth(boolean portrait) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return portrait ? shortSide * 5 / 6 : shortSide * 2 / 3;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_create_new_favorite_folder;
    }

    @Override
    protected void initView() {
        createFolderRoot = findViewById(R.id.createFolderRoot);
        createFolderTitle = findViewById(R.id.createFolderTitle);
        createFolderName = findViewById(R.id.createFolderName);
        createFolderCancel = findViewById(R.id.createFolderCancel);
        createFolderOk = findViewById(R.id.createFolderOk);

        // Rounded 30 px panel in the palette's content colour; Color.parseColor throws
        // IllegalArgumentException if the palette holds a malformed colour string.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        background.setCornerRadius(30);
        createFolderRoot.setBackground(background);
        createFolderTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        createFolderName.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        createFolderCancel.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        createFolderOk.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));

        createFolderTitle.setText(UIUtils.getString(R.string.TK_AddFavorite));
        createFolderName.setHint(UIUtils.getString(R.string.TK_Name));
        createFolderCancel.setText(UIUtils.getString(R.string.TK_Cancel));
        createFolderOk.setText(UIUtils.getString(R.string.TK_OK));

        createFolderCancel.setOnClickListener(v -> dismiss());
        createFolderOk.setOnClickListener(v -> createFolder());
    }

    private void createFolder() {
        // Trimmed, so a name of only spaces counts as empty; in that case the field only regains
        // focus, with no toast and no call to GroupManager.
        String name = createFolderName.getText().toString().trim();
        if (name.length() == 0) {
            createFolderName.requestFocus();
            return;
        }
        GroupListBean group = new GroupListBean();
        group.setName(name);
        // The return code drives the outcome: 0 means added, 2 means the name already exists, and
        // any other value is reported as a failed add.
        int code = GroupManager.getInstant().addGroup(group);
        if (code == 0) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Success));
            // Reads the list size after the add, so the index passed is that of the last group,
            // which the home list is told about.
            DeviceManagerFragment.getInstant().notifyFavoritesListChanged(GroupManager.getInstant().getGroupList().size() - 1, -2);
            // Carries the new group itself to event subscribers; this is type 4 of
            // FavoriteUpdateEvent.
            EventBusUtils.postEvent(new FavoriteUpdateEvent(4, group));
            // The dialog closes only on success; on a duplicate or failure it stays open so the
            // name can be edited and retried.
            dismiss();
        } else if (code == 2) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Existed));
        } else {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_AddFail));
        }
    }

    public void portraitUI() {
        place(true);
    }

    public void landscapeUI() {
        place(false);
    }

    /**
     * Does nothing when the dialog has no window; otherwise it recentres the window at the width
     * for the given orientation, with wrap-content height.
     */
    private void place(boolean portrait) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dialogWidth(portrait);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The null check covers a call before initView has bound the views.
        if (createFolderTitle != null) createFolderTitle.setVisibility(View.VISIBLE);
    }
}
