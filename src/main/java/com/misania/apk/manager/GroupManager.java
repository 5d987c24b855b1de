package com.misania.apk.manager;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.SumDeviceUtils;
import com.misania.apk.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹管理: the favourite folders, kept as a JSON array of GroupListBean in a file beside the
 * device list (GroupList.json next to DeviceList.json for the local account, next to the platform
 * device file for a cloud account).
 * <p>
 * getGroupList() is one live list that the home fragment and the adapters hold: it is never
 * replaced, only refilled. Callers change folder entries in that list themselves and hand the
 * folder's JSON to modifyGroup/deleteGroupDevice to store it; removeGroup and addGroup change the
 * live list here. addDeviceToGroup stores the entry but leaves the live list to the
 * FavoriteUpdateEvent its caller posts (DeviceManagerFragment.handleFavoriteUpdate appends it).
 * Entries take their device and channel state and names from DeviceManager when they are read or
 * stored.
 */
public class GroupManager {
    private static final String TAG = "GroupManager";
    private static GroupManager groupManager;

    private final List<GroupListBean> groupList = new ArrayList<>();
    /** Entries stored by addDeviceToGroup that the live list may not hold yet. */
    private final List<GroupListBean> stored = new ArrayList<>();
    private String filePath;

    private GroupManager() {
    }

    public static GroupManager getInstant() {
        if (groupManager == null) {
            synchronized (GroupManager.class) {
                if (groupManager == null) {
                    groupManager = new GroupManager();
                }
            }
        }
        return groupManager;
    }

    /** Reads the folders of the signed-in account into the live list. */
    public synchronized void initGroupManager() {
        if (AppInfoManager.getInstant().getAppInfo().getUserType() == 1) {
            filePath = Util.devicePath + "/GroupList.json";
        } else {
            File deviceFile = new File(Util.appPlatformDeviceInfoFilePath);
            filePath = new File(deviceFile.getParentFile(), "AppPlatformGroupList.json").getPath();
        }
        List<GroupListBean> read = null;
        try {
            read = CommUtils.getInstant().getGson().fromJson(readFile(filePath), new TypeToken<List<GroupListBean>>() {
            }.getType());
        } catch (Exception e) {
            Log.w(TAG, "bad " + filePath + ": " + e);
        }
        groupList.clear();
        if (read != null) {
            for (GroupListBean group : read) {
                if (group == null) continue;
                if (group.getDevices() == null) group.setDevices(new ArrayList<GroupListBean.GroupBean>());
                for (GroupListBean.GroupBean entry : group.getDevices()) fill(entry);
                groupList.add(group);
            }
        }
        stored.clear();
    }

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public synchronized GroupListBean getGroupInfoById(String groupId) {
        int i = indexOf(groupId);
        return i < 0 ? null : groupList.get(i);
    }

    /** Stores the folders after their entries were patched in place (names, states). */
    public synchronized void updateGroupList(List<GroupListBean> list) {
        if (list != groupList) {
            groupList.clear();
            if (list != null) groupList.addAll(list);
        }
        save();
    }

    /**
     * Stores a changed folder given as JSON: its name and entries replace those of the folder with
     * the same ID. 0 = stored, -1 = unknown folder or bad JSON.
     */
    public synchronized int modifyGroup(String groupJson) {
        GroupListBean in;
        try {
            in = CommUtils.getInstant().getGson().fromJson(groupJson, GroupListBean.class);
        } catch (Exception e) {
            return -1;
        }
        if (in == null) return -1;
        int i = indexOf(in.getID());
        if (i < 0) return -1;
        GroupListBean live = groupList.get(i);
        live.setName(in.getName());
        List<GroupListBean.GroupBean> devices = live.getDevices();
        if (devices == null) {
            devices = new ArrayList<>();
            live.setDevices(devices);
        }
        // The same entry list object is kept, the adapters may hold it.
        if (in.getDevices() != devices) {
            devices.clear();
            if (in.getDevices() != null) devices.addAll(in.getDevices());
        }
        forget(in.getID());
        return save() ? 0 : -1;
    }

    /** Stores a folder from which the caller has already removed an entry: as modifyGroup. */
    public synchronized int deleteGroupDevice(String groupJson) {
        return modifyGroup(groupJson);
    }

    /** Removes a folder from the live list and the file. 0 = removed, -1 = unknown folder. */
    public synchronized int removeGroup(String groupId) {
        int i = indexOf(groupId);
        if (i < 0) return -1;
        groupList.remove(i);
        forget(groupId);
        return save() ? 0 : -1;
    }

    /**
     * Adds a new folder at the end of the live list and gives it an ID. 0 = added, 2 = a folder of
     * that name exists, -1 = no name or not stored.
     */
    public synchronized int addGroup(GroupListBean group) {
        if (group == null || group.getName() == null || group.getName().trim().isEmpty()) return -1;
        long max = 0;
        for (GroupListBean g : groupList) {
            if (g.getName() != null && g.getName().equals(group.getName())) return 2;
            try {
                max = Math.max(max, Long.parseLong(g.getID()));
            } catch (Exception ignored) {
            }
        }
        group.setID(String.valueOf(max + 1));
        if (group.getDevices() == null) group.setDevices(new ArrayList<GroupListBean.GroupBean>());
        groupList.add(group);
        if (save()) return 0;
        groupList.remove(group);
        return -1;
    }

    /**
     * Stores one channel of a device in a folder. The live list is left to the caller's
     * FavoriteUpdateEvent. 0 = added, 1 = already in the folder, -1 = unknown folder or not stored.
     */
    public synchronized int addDeviceToGroup(String groupId, String deviceId, int channelId) {
        int i = indexOf(groupId);
        if (i < 0 || deviceId == null) return -1;
        GroupListBean live = groupList.get(i);
        GroupListBean extra = storedGroup(groupId);
        if (contains(live, deviceId, channelId) || contains(extra, deviceId, channelId)) return 1;
        GroupListBean.GroupBean entry = new GroupListBean.GroupBean();
        entry.setID(deviceId);
        entry.setChannelID(channelId);
        if (extra == null) {
            extra = new GroupListBean();
            extra.setID(groupId);
            stored.add(extra);
        }
        extra.getDevices().add(entry);
        if (save()) return 0;
        extra.getDevices().remove(entry);
        return -1;
    }

    // ---- internals ----
    private int indexOf(String groupId) {
        for (int i = 0; groupId != null && i < groupList.size(); i++) {
            GroupListBean g = groupList.get(i);
            if (g != null && groupId.equals(g.getID())) return i;
        }
        return -1;
    }

    private static boolean contains(GroupListBean group, String deviceId, int channelId) {
        if (group == null || group.getDevices() == null) return false;
        for (GroupListBean.GroupBean b : group.getDevices()) {
            if (b != null && deviceId.equals(b.getID()) && b.getChannelID() == channelId) return true;
        }
        return false;
    }

    private GroupListBean storedGroup(String groupId) {
        for (GroupListBean g : stored) {
            if (g.getID().equals(groupId)) return g;
        }
        return null;
    }

    /** The caller stored the whole folder itself: entries kept aside are either in it or dropped. */
    private void forget(String groupId) {
        GroupListBean g = storedGroup(groupId);
        if (g != null) stored.remove(g);
    }

    /** Writes the live folders plus the entries added by addDeviceToGroup the live list lacks. */
    private boolean save() {
        if (filePath == null) return false;
        List<GroupListBean> out = new ArrayList<>();
        for (GroupListBean g : groupList) {
            GroupListBean copy = new GroupListBean();
            copy.setID(g.getID());
            copy.setName(g.getName());
            List<GroupListBean.GroupBean> devices = new ArrayList<>();
            if (g.getDevices() != null) devices.addAll(g.getDevices());
            GroupListBean extra = storedGroup(g.getID());
            if (extra != null) {
                for (GroupListBean.GroupBean b : extra.getDevices()) {
                    if (!contains(copy(devices), b.getID(), b.getChannelID())) devices.add(b);
                }
            }
            for (GroupListBean.GroupBean entry : devices) fill(entry);
            copy.setDevices(devices);
            out.add(copy);
        }
        try {
            File file = new File(filePath);
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            try (OutputStream os = new FileOutputStream(file)) {
                os.write(CommUtils.getInstant().getGson().toJson(out).getBytes("UTF-8"));
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "write " + filePath + ": " + e);
            return false;
        }
    }

    /** An entry's state and names from its device, as a status update patches them. */
    private static void fill(GroupListBean.GroupBean entry) {
        DeviceInfos device = entry == null ? null : DeviceManager.getInstant().getDeviceInfoByDeviceID(entry.getID());
        if (device == null) return;
        List<ChannelInfo> channels = device.getChannels();
        entry.setDeviceNickName(SumDeviceUtils.INSTANCE.getDeviceName(device));
        entry.setDeviceType(device.getDeviceType());
        entry.setChannelNum(channels == null ? 0 : channels.size());
        if (channels == null || channels.isEmpty()) {
            entry.setChannelNickName(device.getNickName());
            entry.setStatus(device.getStatus());
            return;
        }
        for (ChannelInfo channel : channels) {
            if (channel != null && channel.getID() == entry.getChannelID()) {
                entry.setChannelNickName(channel.getNickName());
                entry.setStatus(channel.getStatus());
            }
        }
    }

    private static GroupListBean copy(List<GroupListBean.GroupBean> devices) {
        GroupListBean g = new GroupListBean();
        g.setDevices(devices);
        return g;
    }

    private static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) return "[]";
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "[]";
        }
    }
}
