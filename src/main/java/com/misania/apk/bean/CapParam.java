/*
 * Groups a list of BaseCap entries under an en_type code and an en_name. The list reference is
 * stored and returned as given, and it is null until setBase_cap is called.
 */
package com.misania.apk.bean;

import java.util.List;

public class CapParam {

    private int en_type;
    private String en_name;
    private List<BaseCap> base_cap;

    public void setEn_type(int en_type) {
        this.en_type = en_type;
    }

    public int getEn_type() {
        return en_type;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setBase_cap(List<BaseCap> base_cap) {
        this.base_cap = base_cap;
    }

    public List<BaseCap> getBase_cap() {
        return base_cap;
    }
}
