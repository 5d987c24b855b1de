package com.misania.apk.EventBusBean

/**
 * Posted after the device abilities were queried again, so the tool menus resync.
 */
class ItemClickEvent
