/*
 * Holds a theme's colors as strings and returns them with a "#" prefix, choosing between a day
 * value and a night value for many of them. Each setter stores its argument as is, and the getters
 * add "#" when read, so a stored "FF0000" comes back as "#FF0000". One shared flag,
 * isOpenNightMode, is changed only by setOpenNightMode and is read on every call to a mode-aware
 * getter. Switching modes therefore takes effect on the next read, and no color has to be set
 * again. getBrand1 also asks CustomConfigureManager for the app type and picks a different day
 * value when that type is APPType.FR01.
 */
package com.misania.apk.bean;

import com.misania.apk.base.APPType;
import com.misania.apk.manager.CustomConfigureManager;

public class ColorInfo {
    /**
     * Day brand value. getBrand1 returns it only when night mode is off and the app type is not
     * FR01.
     */
    private String Brand1;
    private String Brand_1;
    private String Success;
    private String Danger;
    private String Warning1;
    private String Warning;
    private String Content1;
    private String Gray1;
    private String Gray2;
    private String Gray3;
    private String Gray4;
    private String Gray5;
    private String Gray6;
    /**
     * Night partner of Content1: the mode-aware getters read it in place of Content1 while night
     * mode is on.
     */
    private String Content_1;

    /**
     * Night partners of Gray1–Gray6, read in place of the plain fields while night mode is on. The
     * composite getColor_bg_* getters near the end also read some of them directly.
     */
    private String Gray_1;
    private String Gray_2;
    private String Gray_3;
    private String Gray_4;
    private String Gray_5;
    private String Gray_6;

    private String Text1;
    private String Text2;
    private String Text3;
    private String Text4;
    private String Text5;

    /**
     * Night partners of Text1–Text5, read by the text getters while night mode is on.
     */
    private String Text_1;
    private String Text_2;
    private String Text_3;
    private String Text_4;
    private String Text_5;

    private String Div1;
    /**
     * Night partner of Div1; getDiv1 and getDiv_1 pick between the two by the flag.
     */
    private String Div_1;

    private String Mask;
    private String SideBg;
    private String Special;

    /**
     * The fields from here through Side100 have no night partner, and their getters return the
     * stored value with "#" in both modes.
     */
    private String Brand100;
    private String Content100;

    private String Gray101;
    private String Gray102;
    private String Gray103;

    private String Text101;
    private String Text102;
    private String Text103;

    private String Div100;

    private String Side100;

    /**
     * Each color_ field that has a _dark twin below is read by a getter that switches on the flag.
     * The plain name gives the day value and the _dark name gives the night value.
     */
    private String color_topBar_title;

    private String color_topBar_title_dark;
    private String color_topBar_bg;
    private String color_topBar_bg_dark;
    private String color_bottomBar_title;
    private String color_bottomBar_title_dark;
    private String color_bottomBar_title_sel;
    private String color_bottomBar_title_sel_dark;
    private String color_bottomBar_bg;
    private String color_bottomBar_bg_dark;
    private String color_view_bg;
    private String color_view_bg_dark;
    private String color_item_bg;
    private String color_item_bg_dark;
    private String color_item_SeparatorLine;
    private String color_item_SeparatorLine_dark;
    private String color_item_title;
    private String color_item_title_dark;
    private String color_item_description;
    private String color_item_description_dark;
    private String color_item_value;
    private String color_item_value_dark;
    private String color_item_note;
    private String color_item_note_dark;
    private String color_events_dropdownMenu_title;
    private String color_events_dropdownMenu_title_dark;
    private String color_events_dropdownMenu_title_sel;
    private String color_events_dropdownMenu_title_sel_dark;
    private String color_events_dropdownMenu_bg;
    private String color_events_dropdownMenu_bg_dark;
    /**
     * color_success through color_gradient_end are read by getters that ignore the mode and just
     * add "#".
     */
    private String color_success;
    private String color_danger;
    private String color_warning;
    private String color_mask;
    private String color_side;
    private String color_gradient_start;
    private String color_gradient_end;
    private String color_grey_1;
    private String color_quick_bg;

    /**
     * These values are exposed only through getters near the end, none of which checks night mode.
     */
    private String panel_time_side;
    private String live_image_seekbar_thumb_broder_color;
    private String live_operator_item_txt_color;
    /**
     * Read by getBrand1 as the day brand color when the configured app type equals APPType.FR01.
     * getFr01_dark_color also returns it directly with no mode check.
     */
    private String fr01_dark_color;
    private String base_home_live_start_color;
    private String base_home_playback_start_color;
    private String base_home_favorite_start_color;
    private String base_home_file_start_color;
    private String base_home_end_color;

    private String fr01_home_start_color;
    private String fr01_home_end_color;
    private String red_color;

    /**
     * One flag shared by every mode-aware getter. It starts false, so the day fields are returned
     * until setOpenNightMode(true) is called.
     */
    private boolean isOpenNightMode = false;

    public void setBrand1(String brand1) {
        Brand1 = brand1;
    }

    /**
     * Night mode is checked first, so Brand_1 is returned in night mode even for the FR01 app
     * type. Only in day mode does the app type decide between fr01_dark_color and Brand1. Example:
     * with night off, type FR01 and fr01_dark_color "112233", the result is "#112233". With night
     * off and any other type, Brand1 "AA0000" gives "#AA0000".
     */
    public String getBrand1() {
        if (isOpenNightMode) {
            return "#"+Brand_1;
        }else {
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                return "#"+fr01_dark_color;
            } else {
                return "#" + Brand1;
            }
        }
    }

    public void setBrand_1(String brand_1) {
        this.Brand_1 = brand_1;
    }

    /**
     * Unlike the other underscore getters, this one does not check the flag and returns Brand_1 in
     * both modes.
     */
    public String getBrand_1() {
        return "#"+Brand_1;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    /**
     * Success, Danger, Warning, Mask, SideBg and Special work the same way: the stored value gets
     * "#" in front whatever the mode.
     */
    public String getSuccess() {
        return "#"+Success;
    }

    public void setDanger(String danger) {
        Danger = danger;
    }

    public String getDanger() {
        return "#"+Danger;
    }

    /**
     * If Warning1 is null or empty, the result is built from Warning with the prefix "#26", so
     * Warning "FFAA00" gives "#26FFAA00". Otherwise Warning1 is returned exactly as set, with no
     * "#" added, so any prefix it needs must already be part of the stored string.
     */
    public String getWarning1() {
        if (Warning1 == null || Warning1.length() == 0){
            return "#26"+Warning;
        }else {
            return Warning1;
        }

    }

    public void setWarning1(String warning1) {
        Warning1 = warning1;
    }

    public void setWarning(String warning) {
        Warning = warning;
    }

    /**
     * Returns Warning with a plain "#", which differs from the "#26" form that getWarning1 builds
     * from the same field.
     */
    public String getWarning() {
        return "#"+Warning;
    }

    public void setContent1(String content1) {
        Content1 = content1;
    }

    /**
     * Returns Content_1 with "#" in night mode and Content1 otherwise.
     */
    public String getContent1() {
        if (isOpenNightMode){
            return "#"+Content_1;
        }else {
            return "#"+Content1;
        }
    }

    public void setGray1(String gray1) {
        Gray1 = gray1;
    }

    /**
     * Gray1–Gray3 follow the same pattern as Content1: the getter returns the underscore field
     * while night mode is on and the plain field otherwise.
     */
    public String getGray1() {
        if (isOpenNightMode){
            return "#"+Gray_1;
        }else {
            return "#"+Gray1;
        }
    }

    public void setGray2(String gray2) {
        Gray2 = gray2;
    }

    public String getGray2() {
        if (isOpenNightMode){
            return "#"+Gray_2;
        }else {
            return "#"+Gray2;
        }
    }

    public void setGray3(String gray3) {
        Gray3 = gray3;
    }

    public String getGray3() {
        if (isOpenNightMode){
            return "#"+Gray_3;
        }else {
            return "#"+Gray3;
        }
    }

    public void setContent_1(String content_1) {
        Content_1 = content_1;
    }

    /**
     * Tests the negated flag but ends up with the same field for each mode as getContent1, so the
     * two getters always return the same string. If one of the pair is changed, change the other
     * too or callers will see them diverge.
     */
    public String getContent_1() {
        if (!isOpenNightMode){
            return "#"+Content1;
        }else {
            return "#"+Content_1;
        }
    }

    public void setGray_1(String gray_1) {
        Gray_1 = gray_1;
    }

    /**
     * Same result as getGray1 in both modes; the _2 and _3 getters below mirror getGray2 and
     * getGray3 in the same way.
     */
    public String getGray_1() {
        if (!isOpenNightMode){
            return "#"+Gray1;
        }else {
            return "#"+Gray_1;
        }
    }

    public void setGray_2(String gray_2) {
        Gray_2 = gray_2;
    }

    public String getGray_2() {
        if (!isOpenNightMode){
            return "#"+Gray2;
        }else {
            return "#"+Gray_2;
        }
    }

    public void setGray_3(String gray_3) {
        Gray_3 = gray_3;
    }

    public String getGray_3() {
        if (!isOpenNightMode){
            return "#"+Gray3;
        }else {
            return "#"+Gray_3;
        }
    }

    public void setText1(String text1) {
        Text1 = text1;
    }

    /**
     * Text1–Text3 switch like the gray values: the underscore field is used in night mode and the
     * plain field in day mode.
     */
    public String getText1() {
        if (isOpenNightMode){
            return "#"+Text_1;
        }else {
            return "#"+Text1;
        }
    }

    public void setText2(String text2) {
        Text2 = text2;
    }

    public String getText2() {
        if (isOpenNightMode){
            return "#"+Text_2;
        }else {
            return "#"+Text2;
        }
    }

    public void setText3(String text3) {
        Text3 = text3;
    }

    public String getText3() {
        if (isOpenNightMode){
            return "#"+Text_3;
        }else {
            return "#"+Text3;
        }
    }

    public void setText_1(String text_1) {
        Text_1 = text_1;
    }

    /**
     * Gives the same string as getText1 for either flag value; getText_2 and getText_3 pair with
     * getText2 and getText3 in the same way.
     */
    public String getText_1() {
        if (!isOpenNightMode){
            return "#"+Text1;
        }else {
            return "#"+Text_1;
        }
    }

    public void setText_2(String text_2) {
        Text_2 = text_2;
    }

    public String getText_2() {
        if (!isOpenNightMode){
            return "#"+Text2;
        }else {
            return "#"+Text_2;
        }
    }

    public void setText_3(String text_3) {
        Text_3 = text_3;
    }

    public String getText_3() {
        if (!isOpenNightMode){
            return "#"+Text3;
        }else {
            return "#"+Text_3;
        }
    }



    public void setDiv1(String div1) {
        Div1 = div1;
    }

    /**
     * Div_1 at night and Div1 by day. getDiv_1 below gives the same result through the negated
     * test.
     */
    public String getDiv1() {
        if (isOpenNightMode){
            return "#"+Div_1;
        }else {
            return "#"+Div1;
        }
    }

    public void setDiv_1(String div_1) {
        Div_1 = div_1;
    }

    public String getDiv_1() {
        if (!isOpenNightMode){
            return "#"+Div1;
        }else {
            return "#"+Div_1;
        }
    }


    public void setMask(String mask) {
        Mask = mask;
    }

    public String getMask() {
        return "#"+Mask;
    }

    public void setSideBg(String sideBg) {
        SideBg = sideBg;
    }

    public String getSideBg() {
        return "#"+SideBg;
    }

    public void setSpecial(String special) {
        Special = special;
    }

    public String getSpecial() {
        return "#"+Special;
    }

    public void setBrand100(String brand100) {
        Brand100 = brand100;
    }

    /**
     * If a field has never been set, this yields "#null", because Java string concatenation turns
     * a null reference into "null". The same holds for every getter that adds "#".
     */
    public String getBrand100() {
        return "#"+Brand100;
    }

    public void setContent100(String content100) {
        Content100 = content100;
    }

    public String getContent100() {
        return "#"+Content100;
    }

    public void setGray101(String gray101) {
        Gray101 = gray101;
    }

    public String getGray101() {
        return "#"+Gray101;
    }

    public void setGray102(String gray102) {
        Gray102 = gray102;
    }

    public String getGray102() {
        return "#"+Gray102;
    }

    public void setGray103(String gray103) {
        Gray103 = gray103;
    }

    public String getGray103() {
        return "#"+Gray103;
    }

    public void setText101(String text101) {
        Text101 = text101;
    }

    public String getText101() {
        return "#"+Text101;
    }

    public void setText102(String text102) {
        Text102 = text102;
    }

    public String getText102() {
        return "#"+Text102;
    }

    public void setText103(String text103) {
        Text103 = text103;
    }

    public String getText103() {
        return "#"+Text103;
    }

    public void setDiv100(String div100) {
        Div100 = div100;
    }

    public String getDiv100() {
        return "#"+Div100;
    }

    public void setSide100(String side100) {
        Side100 = side100;
    }

    public String getSide100() {
        return "#"+Side100;
    }

    public void setColor_topBar_title(String color_topBar_title) {
        this.color_topBar_title = color_topBar_title;
    }

    /**
     * Reads color_topBar_title_dark while night mode is on and color_topBar_title otherwise. Every
     * color_ getter down to the dropdown menu background follows this pattern with its own _dark
     * twin.
     */
    public String getColor_topBar_title() {
        if(isOpenNightMode){
            return "#" + color_topBar_title_dark;
        }else {
            return "#" + color_topBar_title;
        }

    }

    public void setColor_topBar_bg(String color_topBar_bg) {
        this.color_topBar_bg = color_topBar_bg;
    }

    public String getColor_topBar_bg() {
        if(isOpenNightMode){
            return "#" + color_topBar_bg_dark;
        }else {
            return "#" + color_topBar_bg;
        }
    }

    public void setColor_bottomBar_title(String color_bottomBar_title) {
        this.color_bottomBar_title = color_bottomBar_title;
    }

    public String getColor_bottomBar_title() {
        if(isOpenNightMode){
            return "#" + color_bottomBar_title_dark;
        }else {
            return "#" + color_bottomBar_title;
        }
    }

    public void setColor_bottomBar_title_sel(String color_bottomBar_title_sel) {
        this.color_bottomBar_title_sel = color_bottomBar_title_sel;
    }

    public String getColor_bottomBar_title_sel() {
        if(isOpenNightMode){
            return "#" + color_bottomBar_title_sel_dark;
        }else {
            return "#" + color_bottomBar_title_sel;
        }
    }

    public void setColor_bottomBar_bg(String color_bottomBar_bg) {
        this.color_bottomBar_bg = color_bottomBar_bg;
    }

    /**
     * Background of the bottom bar. As with the bar titles, the _dark twin replaces the day value
     * only while the flag is true.
     */
    public String getColor_bottomBar_bg() {
        if(isOpenNightMode){
            return "#" + color_bottomBar_bg_dark;
        }else {
            return "#" + color_bottomBar_bg;
        }
    }

    public void setColor_view_bg(String color_view_bg) {
        this.color_view_bg = color_view_bg;
    }

    public String getColor_view_bg() {
        if(isOpenNightMode){
            return "#" + color_view_bg_dark;
        }else {
            return "#" + color_view_bg;
        }
    }

    public void setColor_item_bg(String color_item_bg) {
        this.color_item_bg = color_item_bg;
    }

    public String getColor_item_bg() {
        if(isOpenNightMode){
            return "#" + color_item_bg_dark;
        }else {
            return "#" + color_item_bg;
        }
    }

    public void setColor_item_SeparatorLine(String color_item_SeparatorLine) {
        this.color_item_SeparatorLine = color_item_SeparatorLine;
    }

    public String getColor_item_SeparatorLine() {
        if(isOpenNightMode){
            return "#" + color_item_SeparatorLine_dark;
        }else {
            return "#" + color_item_SeparatorLine;
        }
    }

    public void setColor_item_title(String color_item_title) {
        this.color_item_title = color_item_title;
    }

    public String getColor_item_title() {
        if(isOpenNightMode){
            return "#" + color_item_title_dark;
        }else {
            return "#" + color_item_title;
        }
    }

    public void setColor_item_description(String color_item_description) {
        this.color_item_description = color_item_description;
    }

    public String getColor_item_description() {
        if(isOpenNightMode){
            return "#" + color_item_description_dark;
        }else {
            return "#" + color_item_description;
        }
    }

    public void setColor_item_value(String color_item_value) {
        this.color_item_value = color_item_value;
    }

    public String getColor_item_value() {
        if(isOpenNightMode){
            return "#" + color_item_value_dark;
        }else {
            return "#" + color_item_value;
        }
    }

    public void setColor_item_note(String color_item_note) {
        this.color_item_note = color_item_note;
    }

    public String getColor_item_note() {
        if(isOpenNightMode){
            return "#" + color_item_note_dark;
        }else {
            return "#" + color_item_note;
        }
    }

    public void setColor_events_dropdownMenu_title(String color_events_dropdownMenu_title) {
        this.color_events_dropdownMenu_title = color_events_dropdownMenu_title;
    }

    /**
     * The dropdown menu title, selected title and background getters below switch on the flag
     * exactly like the bar and item getters.
     */
    public String getColor_events_dropdownMenu_title() {
        if(isOpenNightMode){
            return "#" + color_events_dropdownMenu_title_dark;
        }else {
            return "#" + color_events_dropdownMenu_title;
        }
    }

    public void setColor_events_dropdownMenu_title_sel(String color_events_dropdownMenu_title_sel) {
        this.color_events_dropdownMenu_title_sel = color_events_dropdownMenu_title_sel;
    }

    public String getColor_events_dropdownMenu_title_sel() {
        if(isOpenNightMode){
            return "#" + color_events_dropdownMenu_title_sel_dark;
        }else {
            return "#" + color_events_dropdownMenu_title_sel;
        }
    }

    public void setColor_events_dropdownMenu_bg(String color_events_dropdownMenu_bg) {
        this.color_events_dropdownMenu_bg = color_events_dropdownMenu_bg;
    }

    public String getColor_events_dropdownMenu_bg() {
        if(isOpenNightMode){
            return "#" + color_events_dropdownMenu_bg_dark;
        }else {
            return "#" + color_events_dropdownMenu_bg;
        }
    }

    public void setColor_topBar_title_dark(String color_topBar_title_dark) {
        this.color_topBar_title_dark = color_topBar_title_dark;
    }

    /**
     * The _dark getters negate the test but choose the same field for each mode as their plain
     * partners. So getColor_topBar_title_dark and getColor_topBar_title always agree, and likewise
     * for every later _dark getter.
     */
    public String getColor_topBar_title_dark() {
        if(!isOpenNightMode){
            return "#" + color_topBar_title;
        }else {
            return "#" + color_topBar_title_dark;
        }
    }

    public void setColor_topBar_bg_dark(String color_topBar_bg_dark) {
        this.color_topBar_bg_dark = color_topBar_bg_dark;
    }

    public String getColor_topBar_bg_dark() {
        if(!isOpenNightMode){
            return "#" + color_topBar_bg;
        }else {
            return "#" + color_topBar_bg_dark;
        }
    }

    public void setColor_bottomBar_title_dark(String color_bottomBar_title_dark) {
        this.color_bottomBar_title_dark = color_bottomBar_title_dark;
    }

    public String getColor_bottomBar_title_dark() {
        if(!isOpenNightMode){
            return "#" + color_bottomBar_title;
        }else {
            return "#" + color_bottomBar_title_dark;
        }
    }

    public void setColor_bottomBar_title_sel_dark(String color_bottomBar_title_sel_dark) {
        this.color_bottomBar_title_sel_dark = color_bottomBar_title_sel_dark;
    }

    public String getColor_bottomBar_title_sel_dark() {
        if(!isOpenNightMode){
            return "#" + color_bottomBar_title_sel;
        }else {
            return "#" + color_bottomBar_title_sel_dark;
        }
    }

    public void setColor_bottomBar_bg_dark(String color_bottomBar_bg_dark) {
        this.color_bottomBar_bg_dark = color_bottomBar_bg_dark;
    }

    public String getColor_bottomBar_bg_dark() {
        if(!isOpenNightMode){
            return "#" + color_bottomBar_bg;
        }else {
            return "#" + color_bottomBar_bg_dark;
        }
    }

    public void setColor_view_bg_dark(String color_view_bg_dark) {
        this.color_view_bg_dark = color_view_bg_dark;
    }

    public String getColor_view_bg_dark() {
        if(!isOpenNightMode){
            return "#" + color_view_bg;
        }else {
            return "#" + color_view_bg_dark;
        }
    }

    public void setColor_item_bg_dark(String color_item_bg_dark) {
        this.color_item_bg_dark = color_item_bg_dark;
    }

    public String getColor_item_bg_dark() {
        if(!isOpenNightMode){
            return "#" + color_item_bg;
        }else {
            return "#" + color_item_bg_dark;
        }
    }

    public void setColor_item_SeparatorLine_dark(String color_item_SeparatorLine_dark) {
        this.color_item_SeparatorLine_dark = color_item_SeparatorLine_dark;
    }

    public String getColor_item_SeparatorLine_dark() {
        if(!isOpenNightMode){
            return "#" + color_item_SeparatorLine;
        }else {
            return "#" + color_item_SeparatorLine_dark;
        }
    }

    public void setColor_item_title_dark(String color_item_title_dark) {
        this.color_item_title_dark = color_item_title_dark;
    }

    public String getColor_item_title_dark() {
        if(!isOpenNightMode){
            return "#" + color_item_title;
        }else {
            return "#" + color_item_title_dark;
        }
    }

    public void setColor_item_description_dark(String color_item_description_dark) {
        this.color_item_description_dark = color_item_description_dark;
    }

    public String getColor_item_description_dark() {
        if(!isOpenNightMode){
            return "#" + color_item_description;
        }else {
            return "#" + color_item_description_dark;
        }
    }

    public void setColor_item_value_dark(String color_item_value_dark) {
        this.color_item_value_dark = color_item_value_dark;
    }

    public String getColor_item_value_dark() {
        if(!isOpenNightMode){
            return "#" + color_item_value;
        }else {
            return "#" + color_item_value_dark;
        }
    }

    public void setColor_item_note_dark(String color_item_note_dark) {
        this.color_item_note_dark = color_item_note_dark;
    }

    public String getColor_item_note_dark() {
        if(!isOpenNightMode){
            return "#" + color_item_note;
        }else {
            return "#" + color_item_note_dark;
        }
    }

    public void setColor_events_dropdownMenu_title_dark(String color_events_dropdownMenu_title_dark) {
        this.color_events_dropdownMenu_title_dark = color_events_dropdownMenu_title_dark;
    }

    public String getColor_events_dropdownMenu_title_dark() {
        if(!isOpenNightMode){
            return "#" + color_events_dropdownMenu_title;
        }else {
            return "#" + color_events_dropdownMenu_title_dark;
        }
    }

    public void setColor_events_dropdownMenu_title_sel_dark(String color_events_dropdownMenu_title_sel_dark) {
        this.color_events_dropdownMenu_title_sel_dark = color_events_dropdownMenu_title_sel_dark;
    }

    public String getColor_events_dropdownMenu_title_sel_dark() {
        if(!isOpenNightMode){
            return "#" + color_events_dropdownMenu_title_sel;
        }else {
            return "#" + color_events_dropdownMenu_title_sel_dark;
        }
    }

    public void setColor_events_dropdownMenu_bg_dark(String color_events_dropdownMenu_bg_dark) {
        this.color_events_dropdownMenu_bg_dark = color_events_dropdownMenu_bg_dark;
    }

    public String getColor_events_dropdownMenu_bg_dark() {
        if(!isOpenNightMode){
            return "#" + color_events_dropdownMenu_bg;
        }else {
            return "#" + color_events_dropdownMenu_bg_dark;
        }
    }

    public void setColor_success(String color_success) {
        this.color_success = color_success;
    }

    /**
     * Success, danger, warning, mask and side do not switch with the mode; the same stored value
     * is used day and night.
     */
    public String getColor_success() {
        return "#" + color_success;
    }

    public void setColor_danger(String color_danger) {
        this.color_danger = color_danger;
    }

    public String getColor_danger() {
        return "#" + color_danger;
    }

    public void setColor_warning(String color_warning) {
        this.color_warning = color_warning;
    }

    public String getColor_warning() {
        return "#" + color_warning;
    }

    public void setColor_mask(String color_mask) {
        this.color_mask = color_mask;
    }

    public String getColor_mask() {
        return "#" + color_mask;
    }

    public void setColor_side(String color_side) {
        this.color_side = color_side;
    }

    public String getColor_side() {
        return "#" + color_side;
    }

    /**
     * Both gradient endpoints are mode-independent and return their stored values prefixed with
     * "#".
     */
    public String getColor_gradient_start() {
        return "#" + color_gradient_start;
    }

    public void setColor_gradient_start(String color_gradient_start) {
        this.color_gradient_start = color_gradient_start;
    }

    public String getColor_gradient_end() {
        return "#" + color_gradient_end;
    }

    public void setColor_gradient_end(String color_gradient_end) {
        this.color_gradient_end = color_gradient_end;
    }

    /**
     * Both branches return color_grey_1, so the result is the same whether night mode is on or
     * off.
     */
    public String getColor_grey_1() {
        if(!isOpenNightMode){
            return "#"+color_grey_1;
        }
        return "#" + color_grey_1;
    }
    public void setColor_grey_1(String color_grey_1) {
        this.color_grey_1 = color_grey_1;
    }


    /**
     * Does not read the color_quick_bg field. It returns Content1 by day and Gray_2 at night, the
     * same pair as getColor_bg_whiteDeepGray.
     */
    public String getColor_quick_bg(){

        if (!isOpenNightMode){
            return "#" + Content1;
        }
        return "#" + Gray_2;
    }

    /**
     * The composite getters read fields directly rather than calling the paired getters. Here day
     * mode returns Gray_3 and night mode returns Content_1.
     */
    public String getColor_bg_deepGrayBlack(){
        if (!isOpenNightMode){
            return "#"+Gray_3;
        }
        return "#"+Content_1;
    }
    /**
     * Day mode returns Gray1, night mode returns Gray_3.
     */
    public String getColor_bg_shallowGrayDeepGray(){
        if (!isOpenNightMode){
            return "#"+Gray1;
        }
        return "#"+Gray_3;
    }
    /**
     * Day mode returns Content_1, night mode returns Gray_1.
     */
    public String getColor_bg_blackDeepGray(){
        if (!isOpenNightMode){
            return "#"+Content_1;
        }
        return "#"+Gray_1;
    }
    /**
     * Day mode returns Content1, night mode returns Gray_2; this matches getColor_quick_bg in both
     * modes.
     */
    public String getColor_bg_whiteDeepGray(){
        if (!isOpenNightMode){
            return "#"+Content1;
        }
        return "#"+ Gray_2;
    }
    public String getColor_bg_whiteShallowGray(){
        if (!isOpenNightMode){
            return "#"+Content1;
        }
        return "#"+ Gray3;
    }
    /**
     * Gray4–Gray6 and Text4–Text5 use the usual day/night pairing written as an early return: the
     * plain field while the flag is false, the underscore field otherwise.
     */
    public String getGray4() {
        if (!isOpenNightMode){
            return "#"+Gray4;
        }
        return "#"+ Gray_4;
    }
    public String getGray5() {
        if (!isOpenNightMode){
            return "#"+Gray5;
        }
        return "#"+ Gray_5;
    }
    public String getGray6() {
        if (!isOpenNightMode){
            return "#"+Gray6;
        }
        return "#"+ Gray_6;
    }
    public String getText4() {
        if (!isOpenNightMode){
            return "#"+Text4;
        }
        return "#"+ Text_4;
    }
    public String getText5() {
        if (!isOpenNightMode){
            return "#"+Text5;
        }
        return "#"+ Text_5;
    }
    /**
     * panel_time_side and the two live_ values below are mode-independent and are only prefixed
     * with "#".
     */
    public String getPanelTimeSide() {
        return "#"+ panel_time_side;
    }


    public String getLiveImageSeekbarThumbBroderColor() {
        return "#"+ live_image_seekbar_thumb_broder_color;
    }

    public String getLiveOperatorItemTxtColor() {
        return "#"+ live_operator_item_txt_color;
    }

    /**
     * Only changes the flag and leaves every stored color alone, so each mode-aware getter
     * switches its source on its next call.
     */
    public void setOpenNightMode(boolean openNightMode) {
        isOpenNightMode = openNightMode;
    }

    /**
     * Returns fr01_dark_color directly in both modes, unlike getBrand1, which uses it only in day
     * mode with the FR01 app type.
     */
    public String getFr01_dark_color() {
        return "#"+ fr01_dark_color;
    }

    public void setFr01_dark_color(String fr01_dark_color) {
        this.fr01_dark_color = fr01_dark_color;
    }

    /**
     * The base_home_ start colors and the shared end color are plain stored values prefixed with
     * "#", with no mode switch.
     */
    public String getBase_home_live_start_color() {
        return "#"+ base_home_live_start_color;
    }

    public void setBase_home_live_start_color(String base_home_live_start_color) {
        this.base_home_live_start_color = base_home_live_start_color;
    }

    public String getBase_home_playback_start_color() {
        return "#"+ base_home_playback_start_color;
    }

    public void setBase_home_playback_start_color(String base_home_playback_start_color) {
        this.base_home_playback_start_color = base_home_playback_start_color;
    }

    public String getBase_home_favorite_start_color() {
        return "#"+ base_home_favorite_start_color;
    }

    public void setBase_home_favorite_start_color(String base_home_favorite_start_color) {
        this.base_home_favorite_start_color = base_home_favorite_start_color;
    }

    public String getBase_home_file_start_color() {
        return "#"+ base_home_file_start_color;
    }

    public void setBase_home_file_start_color(String base_home_file_start_color) {
        this.base_home_file_start_color = base_home_file_start_color;
    }

    public String getBase_home_end_color() {
        return "#"+ base_home_end_color;
    }

    public void setBase_home_end_color(String base_home_end_color) {
        this.base_home_end_color = base_home_end_color;
    }

    /**
     * The fr01_home_ start and end pair is returned as stored with "#", and no app-type check is
     * made here.
     */
    public String getFr01_home_start_color() {
        return "#"+fr01_home_start_color;
    }

    public void setFr01_home_start_color(String fr01_home_start_color) {
        this.fr01_home_start_color = fr01_home_start_color;
    }

    public String getFr01_home_end_color() {
        return "#"+fr01_home_end_color;
    }

    public void setFr01_home_end_color(String fr01_home_end_color) {
        this.fr01_home_end_color = fr01_home_end_color;
    }

    /**
     * Mode-independent like the other trailing getters: the stored value with "#" in front.
     */
    public String getRed_color() {
        return "#"+red_color;
    }

    public void setRed_color(String red_color) {
        this.red_color = red_color;
    }
}
