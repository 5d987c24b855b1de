/* Stand-in for the rights check of the camera vendor's native SDK (libAndroidSDK.so,
 * com.misania.apk.nativeFuntion.LimitsManager). A local user (user type 1) and a cloud main account
 * (account type 1) may do everything. A cloud sub-user's rights come from the limits file written
 * at login: a JSON array of {"item_id":"<device ID>","limit":<bits>,"chns":[<channel IDs>]}, where
 * limit ORs the rights (1 live, 2 playback, 8 alarm search, 16 device management) and chns (absent
 * or empty = all channels) the channels they cover. */
package com.misania.apk.nativeFuntion;

import org.json.JSONArray;
import org.json.JSONObject;

public class LimitsManager {
    private static final LimitsManager INSTANCE = new LimitsManager();
    private int userType = 1, accType = 1;
    private JSONArray limits = new JSONArray();

    public static LimitsManager getInstant() {
        return INSTANCE;
    }

    public synchronized void setUserType(int userType) {
        this.userType = userType;
    }

    public synchronized void setAccType(int accType) {
        this.accType = accType;
    }

    public synchronized void readLimits(String path) {
        try {
            limits = new JSONArray(Sdk.read(path).trim());
        } catch (Exception e) {
            limits = new JSONArray();
        }
    }

    /** 0 = allowed, -1 = not. ch -1 asks about the device as a whole. */
    public synchronized int getDeviceHasLimit(String id, int ch, int right) {
        if (userType != 3 || accType == 1) return 0;
        for (int i = 0; i < limits.length(); i++) {
            JSONObject l = limits.optJSONObject(i);
            if (l == null || id == null || !id.equals(l.optString("item_id")) || (l.optInt("limit") & right) == 0) continue;
            JSONArray chns = l.optJSONArray("chns");
            if (ch < 0 || chns == null || chns.length() == 0) return 0;
            for (int j = 0; j < chns.length(); j++) if (chns.optInt(j) == ch) return 0;
        }
        return -1;
    }
}
