package com.misania.apk.EventBusBean

/**
 * Talk-back state of the selected live window. intercomEvent 0 reports the state in
 * intercomState: 1 talking, 0 closed.
 */
class LiveIntercomStateEvent(var intercomEvent: Int) {
    var intercomState: Int = 0
}
