package com.misania.apk.EventBusBean

/**
 * A tool panel was operated: 1001..1004 (1003 opened, 1004 closed). Read as a field from Java.
 */
class PanelOperateEvent(@JvmField var type: Int)
