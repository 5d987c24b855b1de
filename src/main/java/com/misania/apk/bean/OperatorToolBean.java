/*
 * Holds one tool entry, either filled by Gson from the menu answer or built in code from an ID
 * alone or from a title and icon. Equality and hashing rest only on ID, so lists and sets treat
 * two tools with the same ID as one, whatever their titles, icons or flags.
 */
package com.misania.apk.bean;

/**
 * One tool of the live/playback tool grid (Gson bean; the Flutter menu call answers a list of
 * {"ID":13,"title":"PTZ","iconName":"E93A","selIconName":"E93B"}). iconName/selIconName are the
 * icon-font code points without "0x". Two tools are equal when their IDs are.
 */
public class OperatorToolBean {
    private int ID;
    private String title;
    private String iconName;
    private String selIconName;
    /**
     * Not part of equality, so toggling selection never changes which list entry an equals-based
     * lookup finds.
     */
    private boolean isSelected;
    private boolean prohibitClick;

    public OperatorToolBean() {
    }

    /**
     * Builds a bare tool holding only an ID, enough to serve as a key for indexOf or contains
     * since equals compares ID alone; title and icons stay null.
     */
    public OperatorToolBean(int id) {
        this.ID = id;
    }

    public OperatorToolBean(String title, String iconName) {
        this.title = title;
        this.iconName = iconName;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getSelIconName() {
        return selIconName;
    }

    public void setSelIconName(String selIconName) {
        this.selIconName = selIconName;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isProhibitClick() {
        return prohibitClick;
    }

    public void setProhibitClick(boolean prohibitClick) {
        this.prohibitClick = prohibitClick;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only ID, so new OperatorToolBean(13) equals any tool with ID 13 even if its
        // title differs.
        return this == o || (o instanceof OperatorToolBean && ((OperatorToolBean) o).ID == ID);
    }

    @Override
    public int hashCode() {
        // The ID doubles as the hash, so equal tools always hash alike and two distinct IDs never
        // share a hash value.
        return ID;
    }

    @Override
    public String toString() {
        return "OperatorToolBean{ID=" + ID + ", title='" + title + "', iconName='" + iconName + "', selIconName='"
                + selIconName + "', isSelected=" + isSelected + ", prohibitClick=" + prohibitClick + '}';
    }
}
