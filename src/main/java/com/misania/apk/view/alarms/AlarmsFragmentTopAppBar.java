/*
 * Builds the top bar for the alarms screen: it inflates its own layout, colours the title and two
 * action texts from colour settings, and passes taps on the search and settings texts to a
 * listener. The constructor runs initView, which binds the three fields, and then
 * initViewListener, which needs those fields to be set already. Taps do nothing until
 * setOnAlarmsListener gives a non-null listener.
 */
package com.misania.apk.view.alarms;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.view.OnAlarmsListener;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.lang.ref.WeakReference;

public class AlarmsFragmentTopAppBar extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.ttf_alarms_data_search_tv)
    CustomTypefaceTextView ttf_alarms_data_search_tv ;
    @BindView(R.id.tv_main_alarms_titles)
    CustomTypefaceTextView tv_main_alarms_titles ;
    @BindView(R.id.ttv_alarm_setting)
    CustomTypefaceTextView ttv_alarm_setting ;
    /**
     * Held weakly so the bar does not keep the context alive; it is read only in initView, while
     * the constructor still holds a strong reference.
     */
    private WeakReference<Context> contextWeakReference ;
    private OnAlarmsListener mOnAlarmsListener ;

    /**
     * Passes null attributes, for creating the bar in code rather than from XML.
     */
    public AlarmsFragmentTopAppBar(Context context){
        this(context,null);
    }

    public AlarmsFragmentTopAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextWeakReference = new WeakReference<>(context) ;
        initView();
        initViewListener();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) contextWeakReference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then bound, and added to this bar as its child only at the end
        // of the method.
        View view = inflater.inflate(R.layout.view_alarms_fragment_top_app_bar,null);
        // Binds the fields from the inflated view rather than from this bar, which does not
        // contain it yet, and must come before any use of those fields below.
        ButterKnife.bind(this,view);

        // Colour values go through Color.parseColor, which throws if a configured string is not a
        // valid colour.
        tv_main_alarms_titles.setTextColor(Color.parseColor(
                ColorManager.getInstant().getColorInfo().getText1()));

        // For the FR01 app type both action texts get the FR01 dark colour, and any other type
        // gives them the same colour as the title.
        if(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
            ttf_alarms_data_search_tv.setTextColor(Color.parseColor(
                    ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            ttv_alarm_setting.setTextColor(Color.parseColor(
                    ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        }else{
            ttf_alarms_data_search_tv.setTextColor(Color.parseColor(
                    ColorManager.getInstant().getColorInfo().getText1()));
            ttv_alarm_setting.setTextColor(Color.parseColor(
                    ColorManager.getInstant().getColorInfo().getText1()));
        }
        // Sets the first title text; because the method is public, it can be called again later to
        // reload the string.
        updateLanguage();
        addView(view);
    }

    private void initViewListener(){
        ttf_alarms_data_search_tv.setOnClickListener(this);
        ttv_alarm_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Chooses the callback by the tapped view's id, and the null checks make a tap harmless
        // while no listener is set.
        switch (v.getId()){
            case R.id.ttf_alarms_data_search_tv:{
                if(mOnAlarmsListener != null){
                    mOnAlarmsListener.onAlarmsSearch();
                }
                break ;
            }
            case R.id.ttv_alarm_setting:{
                if(mOnAlarmsListener != null){
                    mOnAlarmsListener.onAlarmsSetting();
                }
                break ;
            }
            default:
                break ;
        }
    }

    public void setOnAlarmsListener(OnAlarmsListener mOnAlarmsListener) {
        this.mOnAlarmsListener = mOnAlarmsListener;
    }

    public void updateLanguage(){
        tv_main_alarms_titles.setText(UIUtils.getString(R.string.TK_Tabbar_AlarmsTitle));
    }

}
