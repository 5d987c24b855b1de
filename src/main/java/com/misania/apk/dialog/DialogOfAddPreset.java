package com.misania.apk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.misania.apk.R;
import com.misania.apk.bean.PresetList;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.video.VideoPlayWindow;

/**
 * 添加预置点: asks for a name and saves the head's current position as a new preset of the window's
 * channel, under the lowest preset id the list does not use yet (1..255). The callback is told on
 * the main thread once the device accepted it; a refusal shows the add-failed toast.
 */
public class DialogOfAddPreset extends BaseCenterDialog {
    private static final int MAX_PRESET_ID = 255;

    private final VideoPlayWindow mPlayWindow;
    private final PresetList mPresetList;
    private final AddPresetCallBack mCallBack;
    private EditText mNameEdit;

    public interface AddPresetCallBack {
        void addSuccess(int presetId, String presetName);
    }

    public DialogOfAddPreset(Context context, VideoPlayWindow playWindow, PresetList presetList, AddPresetCallBack callBack) {
        super(context, R.style.DialogStyle);
        this.mPlayWindow = playWindow;
        this.mPresetList = presetList;
        this.mCallBack = callBack;
    }

    @Override
    protected int getWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels * 3 / 4;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_preset;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.add_preset_title);
        TextView cancel = findViewById(R.id.add_preset_cancel);
        TextView ok = findViewById(R.id.add_preset_ok);
        mNameEdit = findViewById(R.id.add_preset_name);
        int text1 = Color.parseColor(ColorManager.getInstant().getColorInfo().getText1());
        title.setText(UIUtils.getString(R.string.TK_Preset));
        title.setTextColor(text1);
        mNameEdit.setHint(UIUtils.getString(R.string.TK_Name));
        cancel.setText(UIUtils.getString(R.string.TK_Cancel));
        ok.setText(UIUtils.getString(R.string.TK_OK));
        ok.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        cancel.setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> addPreset());
    }

    /** The lowest id from 1 up that no preset of the list has, or -1 when all are taken. */
    static int nextPresetId(PresetList presetList) {
        boolean[] used = new boolean[MAX_PRESET_ID + 1];
        if (presetList != null && presetList.getMessageList() != null) {
            for (PresetList.MessageList message : presetList.getMessageList()) {
                int id = message.getPresetId();
                if (id > 0 && id <= MAX_PRESET_ID) used[id] = true;
            }
        }
        for (int id = 1; id <= MAX_PRESET_ID; id++) if (!used[id]) return id;
        return -1;
    }

    private void addPreset() {
        final int presetId = nextPresetId(mPresetList);
        final String name = mNameEdit.getText().toString().trim();
        if (presetId < 0 || mPlayWindow == null) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_AddFail));
            return;
        }
        DeviceInfos deviceInfo = mPlayWindow.getDeviceInfo();
        // A Dahua device (platform 1) takes the preset number in place of the name.
        final String sentName = deviceInfo != null && deviceInfo.getPlatformType() == 1 ? String.valueOf(presetId) : name;
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
            if (!mPlayWindow.isPtzOpened()) mPlayWindow.openPTZ();
            int result = mPlayWindow.presetPTZSet(presetId, sentName);
            mNameEdit.post(() -> {
                if (result == 0) {
                    if (mCallBack != null) mCallBack.addSuccess(presetId, name);
                    dismiss();
                } else {
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_AddFail));
                }
            });
        });
    }
}
