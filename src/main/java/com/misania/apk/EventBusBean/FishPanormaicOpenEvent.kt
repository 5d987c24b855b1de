/*
 * Carries one mutable Boolean open flag, set from the constructor argument.
 */
package com.misania.apk.EventBusBean

class FishPanormaicOpenEvent(open: Boolean) {
    var isOpen: Boolean = open

    init {
        isOpen = open
    }
}
