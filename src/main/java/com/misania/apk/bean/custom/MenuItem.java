package com.misania.apk.bean.custom;

/**
 * One button of a video tool bar (app_config.json liveMenu/playBackMenu): id names the function, img
 * and select_img are icon-font code points (normal / selected), title and selectTitle string
 * resource names.
 */
public class MenuItem {
    private int id;
    private String img = "";
    private String select_img = "";
    private String title = "";
    private String selectTitle = "";

    public MenuItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSelect_img() {
        return select_img;
    }

    public void setSelect_img(String select_img) {
        this.select_img = select_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectTitle() {
        return selectTitle;
    }

    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }

    @Override
    public String toString() {
        return "MenuItem{id=" + id + ", img='" + img + "', select_img='" + select_img + "', title='" + title
                + "', selectTitle='" + selectTitle + "'}";
    }
}
