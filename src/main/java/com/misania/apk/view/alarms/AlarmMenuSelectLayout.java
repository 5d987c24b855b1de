/*
 * Drop-down filter panel that shows an "all select" header, a vertical RecyclerView of items of
 * type T, and Reset and OK buttons. One tri-state selectType is changed by header clicks, by the
 * public allSelect and reset methods, and by the adapter's callbacks when single rows are toggled.
 * Changes are reported through AlarmMenuResultListener. The item list is one instance shared with
 * the adapter, so every update changes its contents in place. Reset and OK copy selectType into
 * saveSelectType, and recoverySelectType later restores that copy.
 */
package com.misania.apk.view.alarms;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.misania.apk.R;
import com.misania.apk.adapter.AlarmMenuSelectItemAdapter;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.AlarmDateMenu;
import com.misania.apk.bean.AlarmTypeMenu;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LinearDividerDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlarmMenuSelectLayout<T> extends RelativeLayout implements View.OnClickListener{

    @BindView(R.id.alarm_menu_select_all_select_ui)
    LinearLayout alarm_menu_select_all_select_ui;
    @BindView(R.id.alarm_menu_select_all_select_expand)
    CustomTypefaceTextView alarm_menu_select_all_select_expand;
    @BindView(R.id.alarm_menu_select_all_select_tv)
    TextView alarm_menu_select_all_select_tv;
    @BindView(R.id.alarm_menu_select_all_select_iv)
    CustomTypefaceTextView alarm_menu_select_all_select_iv;
    @BindView(R.id.alarm_menu_select_rv)
    RecyclerView alarm_menu_select_rv;
    @BindView(R.id.alarm_menu_select_reset)
    TextView alarm_menu_select_reset;
    @BindView(R.id.alarm_menu_select_ok)
    TextView alarm_menu_select_ok;
    @BindView(R.id.alarm_menu_horizontal_dividing_line)
    View alarm_menu_horizontal_dividing_line;
    @BindView(R.id.alarm_menu_vertical_dividing_line)
    View alarm_menu_vertical_dividing_line;

    /**
     * initView calls get() while the constructor is still running, when the caller still holds the
     * context, so the reference cannot be empty at that point.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * The adapter is built around this exact instance, so assigning a new list to the field would
     * leave the adapter showing stale rows.
     */
    private List<T> list = new ArrayList<>();
    private AlarmMenuSelectItemAdapter<T> alarmMenuSelectItemAdapter;

    private AlarmMenuResultListener listener;

    /**
     * Kept in step with the header checkbox glyph: 1 shows the checked glyph, and both 0 and 2
     * show the unchecked one.
     */
    private int selectType = 0; //选择类型：0、未全选已全清；1、全选；2:部分选中

    /**
     * Written only when Reset or OK is clicked, and read only by recoverySelectType.
     */
    private int saveSelectType = 0; //存储的选择类型

    public AlarmMenuSelectLayout(Context context) {
        this(context,null);
    }

    /**
     * initView must run first because initViewListener uses the bound views and the adapter that
     * initView creates.
     */
    public AlarmMenuSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        contextWeakReference = new WeakReference<>(context);
        initView();
        initViewListener();
    }

    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater)contextWeakReference.get().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the XML root gets no layout params here; it is attached to
        // this layout by addView at the end of initView.
        View view = layoutInflater.inflate(R.layout.alarm_menu_selete_layout,null);
        // Binds the @BindView fields against the inflated view, because it has not been added to
        // this layout yet.
        ButterKnife.bind(this,view);

        // The FR01 app type gives the arrow, the checkbox and the label one dark colour. Other
        // types use text2 for the arrow and text1 for the label and checkbox.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
            alarm_menu_select_all_select_expand.setTextColor(Color.parseColor(ColorManager.getInstant().
                    getColorInfo().getFr01_dark_color()));
            alarm_menu_select_all_select_iv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            alarm_menu_select_all_select_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        }else {
            alarm_menu_select_all_select_expand.setTextColor(Color.parseColor(ColorManager.getInstant().
                    getColorInfo().getText2()));
            alarm_menu_select_all_select_iv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            alarm_menu_select_all_select_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        }
        alarm_menu_select_reset.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        alarm_menu_select_ok.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));

        alarm_menu_horizontal_dividing_line.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
        alarm_menu_vertical_dividing_line.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));

        alarmMenuSelectItemAdapter = new AlarmMenuSelectItemAdapter<>(contextWeakReference.get(),list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(contextWeakReference.get());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        alarm_menu_select_rv.setLayoutManager(layoutManager);
        alarm_menu_select_rv.setItemViewCacheSize(7);
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(LinearLayoutManager.VERTICAL);
        // Insets each divider by 30dp on the left and on the right.
        dividerDecoration.setDividerPadding(SizeUtils.dp2px(30.0f),0,
                SizeUtils.dp2px(30.0f),0);
        dividerDecoration.setNeedToOffset(true);
        alarm_menu_select_rv.addItemDecoration(dividerDecoration);

        ViewGroup.LayoutParams params = alarm_menu_select_rv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        alarm_menu_select_rv.setLayoutParams(params);
        alarm_menu_select_rv.setAdapter(alarmMenuSelectItemAdapter);

        // Must come after setAdapter, because updateLanguage refreshes the adapter.
        updateLanguage();
        addView(view);
    }

    private void initViewListener(){
        alarm_menu_select_all_select_expand.setOnClickListener(this);
        alarm_menu_select_all_select_iv.setOnClickListener(this);
        alarm_menu_select_reset.setOnClickListener(this);
        alarm_menu_select_ok.setOnClickListener(this);
        alarm_menu_select_all_select_tv.setOnClickListener(this);

        // The adapter calls these methods with the overall state after a single row is toggled.
        // Each one updates selectType and the header glyph, then passes the new value (0, 1 or 2)
        // to the listener.
        alarmMenuSelectItemAdapter.setAlarmMenuItemListener(new AlarmMenuSelectItemAdapter.AlarmMenuItemListener() {
            @Override
            public void reset() {
                selectType = 0;
                //恢复到未选状态
                alarm_menu_select_all_select_iv.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
                if (listener != null){
                    listener.notifySelectNum(selectType);
                }
            }

            @Override
            public void allSelect() {
                selectType = 1;
                //恢复到全选状态
                alarm_menu_select_all_select_iv.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
                if (listener != null){
                    listener.notifySelectNum(selectType);
                }
            }

            @Override
            public void partSelect() {
                selectType = 2;
                //部分选中时全选按钮显示为未选状态
                alarm_menu_select_all_select_iv.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));

                if (listener != null){
                    listener.notifySelectNum(selectType);
                }
            }
        });
    }

    /**
     * 全选
     */
    public void allSelect(){
        // Does not notify the listener. The header click path in onClick does that after calling
        // this method.
        selectType = 1;
        alarm_menu_select_all_select_iv.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
        alarmMenuSelectItemAdapter.changeAllItemState(true);
    }

    /**
     * 重置
     */
    public void reset(){
        // Clears the select flag only on AlarmDateMenu, DeviceInfos and AlarmTypeMenu items; items
        // of any other type keep their flag. It also expands the list again and does not notify
        // the listener.
        selectType = 0;
        if (list!=null){
            int size = list.size();
            for (int i = 0; i <size; i++) {
                T t = list.get(i);
                if (t instanceof AlarmDateMenu){
                    AlarmDateMenu alarmDateMenu = (AlarmDateMenu)t;
                    alarmDateMenu.setSelect(false);
                }else if (t instanceof DeviceInfos){
                    DeviceInfos deviceInfos = (DeviceInfos)t;
                    deviceInfos.setSelect(false);
                }else if (t instanceof AlarmTypeMenu){
                    AlarmTypeMenu alarmTypeMenu = (AlarmTypeMenu)t;
                    alarmTypeMenu.setSelect(false);
                }
            }
        }
        alarm_menu_select_rv.setVisibility(VISIBLE);
        alarm_menu_select_all_select_expand.setText(UIUtils.getString(R.string.ttf_item_down));
        alarm_menu_select_all_select_iv.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
        alarmMenuSelectItemAdapter.changeAllItemState(false);
    }

    /**
     * Copies the given items into the shared list. A null argument keeps the current items but
     * still refreshes the adapter. An empty list makes the expand arrow INVISIBLE, which hides it
     * but keeps its space in the header.
     */
    public void setDataList(List<T> list){
        if (list!=null)
        {
            this.list.clear();
            this.list.addAll(list);

            if (this.list.size() == 0){
                this.alarm_menu_select_all_select_expand.setVisibility(View.INVISIBLE);
            }else {
                this.alarm_menu_select_all_select_expand.setVisibility(View.VISIBLE);
            }
        }
        if (alarmMenuSelectItemAdapter!=null)
        {
            alarmMenuSelectItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择结果监听
     */
    public void setAlarmMenuResultListener(AlarmMenuResultListener listener){
        this.listener = listener;
    }

    /**
     * A change value of -1 skips the update. Type 0 refreshes every row, and type 1 animates the
     * removal of the row at position change. Any other type does nothing.
     */
    public void updateAlarmDeviceMenu(int change,int type){
        if (change!=-1)
        {
            if (list!=null&&list.size()>=0){
                if (type == 0){
                    alarmMenuSelectItemAdapter.notifyDataSetChanged();
                }else if (type == 1){
                    alarmMenuSelectItemAdapter.notifyItemRemoved(change);
                }
            }
        }
    }

    public void updateAlarmDateMenu(){
        // Redraws the rows after items have been changed in place.
        alarmMenuSelectItemAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the contents with the given date menus and casts them to T unchecked. When
     * selectType is 1, every new item is marked selected first so that "all" still holds. The
     * refresh is posted to this view's message queue, so it runs after the current call returns.
     */
    public void updateAlarmDateMenu(ArrayList<AlarmDateMenu> mJsonDateList) {
        if (list!=null&&mJsonDateList!=null)
        {
            list.clear();
            if (selectType == 1){
                int size = mJsonDateList.size();
                for (int i = 0; i <size; i++) {
                    AlarmDateMenu alarmDateMenu = mJsonDateList.get(i);
                    alarmDateMenu.setSelect(true);
                }
            }
            list.addAll((Collection<? extends T>) mJsonDateList);
            post(new Runnable() {
                @Override
                public void run() {
                    alarmMenuSelectItemAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The arrow toggles the list between VISIBLE and GONE and switches its glyph between down
        // and right.
        switch (view.getId()){
            case R.id.alarm_menu_select_all_select_expand:
                if (alarm_menu_select_rv.getVisibility() == VISIBLE){
                    alarm_menu_select_rv.setVisibility(GONE);
                    alarm_menu_select_all_select_expand.setText(UIUtils.getString(R.string.ttf_item_right));
                }else {
                    alarm_menu_select_rv.setVisibility(VISIBLE);
                    alarm_menu_select_all_select_expand.setText(UIUtils.getString(R.string.ttf_item_down));
                }
                break;
            case R.id.alarm_menu_select_all_select_tv:
            case R.id.alarm_menu_select_all_select_iv:
                // Either header control toggles the selection. From state 1 it goes to reset() and
                // state 0; from 0 or 2 it goes to allSelect() and state 1. For example, a click in
                // partial state 2 selects everything and reports 1.
                if (selectType == 1){
                    reset();
                }else {
                    allSelect();
                }
                if (listener != null){
                    listener.notifySelectNum(selectType);
                }
                break;
            case R.id.alarm_menu_select_reset:
                // Only the listener is told here; this layout's own reset() is not called. The
                // current selectType is then saved.
                if (listener != null){
                    listener.allReset();
                }
                this.saveSelectType = selectType;
                break;
            case R.id.alarm_menu_select_ok:
                if (listener != null){
                    listener.selectOK();
                }
                this.saveSelectType = selectType;
                break;
            default:
                break;
        }
    }

    public int getSelectType() {
        return selectType;
    }

    public List<T> getMenuListData() {
        return list;
    }

    /**
     * 恢复保存状态
     */
    public void recoverySelectType(){
        // Restores only the header state and glyph. The items' select flags are not changed here.
        this.selectType = saveSelectType;
        if (selectType == 1){
            alarm_menu_select_all_select_iv.setText(UIUtils.getString(R.string.ttf_item_checkbox_s));
        }else {
            alarm_menu_select_all_select_iv.setText(UIUtils.getString(R.string.ttf_item_checkbox_n));
        }
    }

    /**
     * notifySelectNum receives the selectType value (0, 1 or 2), not a count of selected items.
     */
    public interface AlarmMenuResultListener{
        void allReset();
        void selectOK();
        void notifySelectNum(int type);
    }

    /**
     * Sets the header and button texts again, then refreshes the adapter so the rows are rebound
     * as well.
     */
    public void updateLanguage(){
        alarm_menu_select_all_select_tv.setText(UIUtils.getString(R.string.TK_AllSelect));
        alarm_menu_select_ok.setText(UIUtils.getString(R.string.TK_OK));
        alarm_menu_select_reset.setText(UIUtils.getString(R.string.TK_Reset));
        alarmMenuSelectItemAdapter.notifyDataSetChanged();
    }
}
