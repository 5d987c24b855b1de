package com.misania.apk.flutter.channel;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * 设备数据通道 sv_device_date_channel: native → Flutter only. The device list ("1000"), the
 * favourites ("1001") and single device changes ("1003") are pushed to the Flutter pages on it.
 */
public class SvDeviceDateChannel extends MethodChannel {

    public SvDeviceDateChannel(FlutterEngine engine, String name) {
        super(engine.getDartExecutor().getBinaryMessenger(), name);
    }
}
