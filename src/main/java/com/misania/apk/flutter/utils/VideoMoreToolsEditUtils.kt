package com.misania.apk.flutter.utils

import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.Gson
import com.misania.apk.manager.CustomConfigureManager

/**
 * 视频更多工具编辑: keeps the live video tool ids edited on the Flutter more-tools page (SPStaticUtils
 * key video_more_tools_edit_ids, a JSON array), beside the ids in use in CustomConfigureManager.
 */
object VideoMoreToolsEditUtils {
	const val KEY_MORE_TOOLS_EDIT = "video_more_tools_edit_ids"

	/** Keeps the tool ids now in use. */
	fun saveMoreToolsEdit() {
		val ids = CustomConfigureManager.getInstant().liveBaseBottomFlutterList
		SPStaticUtils.put(KEY_MORE_TOOLS_EDIT, Gson().toJson(ids))
	}
}
