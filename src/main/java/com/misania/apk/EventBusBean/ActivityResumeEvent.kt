package com.misania.apk.EventBusBean

/**
 * Posted by MainVideoActivity.onResume; it carries nothing, only its type tells it apart.
 */
class ActivityResumeEvent
