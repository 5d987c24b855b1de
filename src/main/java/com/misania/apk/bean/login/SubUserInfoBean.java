/*
 * Describes one sub user: name, remark and the permission list are settable, while the nested
 * Limit entries have getters only and are filled without setters.
 */
package com.misania.apk.bean.login;

import java.util.List;

/**
 * 子用户信息: 用户名、备注和权限。权限每项 {item_id: 设备ID, limit: 权限位 (1 预览, 2 回放, 8 报警查询, 16 设备管理),
 * chns: 通道ID (空为全部通道)}，即登录后写入权限文件的格式。
 */
public class SubUserInfoBean {

    private String user;
    private String remark;
    private List<Limit> limits;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Limit> getLimits() {
        return limits;
    }

    public void setLimits(List<Limit> limits) {
        this.limits = limits;
    }

    /**
     * One device's grant. limit is a bit mask, so bits add up: 3 means preview (1) plus playback
     * (2), and 24 means alarm query (8) plus device management (16).
     */
    public static class Limit {
        private String item_id;
        private int limit;
        private List<Integer> chns;

        public String getItem_id() {
            return item_id;
        }

        public int getLimit() {
            return limit;
        }

        public List<Integer> getChns() {
            return chns;
        }
    }
}
