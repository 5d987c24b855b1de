package com.misania.apk.EventBusBean

/**
 * A request to download the recording of the selected playback window between two times
 * ("yyyy-MM-dd HH:mm:ss") in the given stream quality.
 */
class DownLoadViceoEvent(var videoQuality: Int, var startTime: String?, var endTime: String?)
