package com.misania.apk.utils

object TouchTabAndPopLock {

    // 标识当前选中的 Tab 索引
    @Volatile
    var currentTabIndex: Int = -1
}
