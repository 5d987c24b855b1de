/* Stand-in for the network of cameras and recorders that the device SDKs reach, which can't be had
 * here. The devices are plain data a run supplies: a JSON array in the file that the system property
 * sim.devices names (no devices when it is unset). Each device says which SDK it speaks ("sdk":
 * "native" or "dahua") and where it answers ("address" and "port", or its P2P id "uid"; a port left
 * out answers on any), its account ("user", "password"; one left out takes any), "type" (1 camera,
 * 2 recorder), "channels" and their "names", alarm "outputs", "lan" (answers a LAN search), "fw" and
 * "encode" (the stream encode of a device added from it, 1 unless given). The file is read again
 * when it changes. Read by the native SDK stand-in (nativeFuntion) and Dahua's SimDevices. */
package com.misania.apk.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class SimNetwork {
    private static long stamp = -1;
    private static JSONArray devices = new JSONArray();

    private SimNetwork() {
    }

    /** The simulated devices, as the file gives them. */
    public static synchronized JSONArray devices() {
        String path = System.getProperty("sim.devices", "");
        File f = new File(path);
        long now = path.isEmpty() ? 0 : f.lastModified() ^ f.length() ^ path.hashCode();
        if (now != stamp) {
            stamp = now;
            try {
                devices = new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                devices = new JSONArray();
            }
        }
        return devices;
    }

    /** The device of that SDK answering at address:port or with P2P id uid, or null. */
    public static JSONObject find(String sdk, String address, int port, String uid) {
        JSONArray all = devices();
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.optJSONObject(i);
            if (d == null || !sdk.equals(d.optString("sdk"))) continue;
            boolean byAddress = address != null && !address.isEmpty() && address.equals(d.optString("address"))
                    && (!d.has("port") || d.optInt("port") == port);
            if (byAddress || uid != null && !uid.isEmpty() && uid.equals(d.optString("uid"))) return d;
        }
        return null;
    }

    /** Whether user and password open the device's account. */
    public static boolean accepts(JSONObject d, String user, String password) {
        return (!d.has("user") || d.optString("user").equals(user)) && (!d.has("password") || d.optString("password").equals(password));
    }

    /** The name of channel i (0-based) of the device. */
    public static String channelName(JSONObject d, int i, String otherwise) {
        JSONArray names = d.optJSONArray("names");
        return names != null && i < names.length() ? names.optString(i) : otherwise;
    }
}
