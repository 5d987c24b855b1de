/*
 * Carries an Int state code; the three companion constants are the documented values, though any
 * Int is accepted.
 */
package com.misania.apk.EventBusBean

class PanoramicEvent(state: Int) {
    companion object
    {
        const val PANORAMIC_SENSOR_REGISTER =4097
        const val PANORAMIC_SENSOR_UNREGISTER = 4098
        const val CLOSE_PANORAMIC = 4099
    }

    var state = 0

    init {
        /**
         * @link PANORAMIC_SENSOR_REGISTER  PANORAMIC_SENSOR_UNREGISTER  CLOSE_PANORAMIC
         */
        this.state = state
    }
}
