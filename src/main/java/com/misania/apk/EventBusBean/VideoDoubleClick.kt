/*
 * An empty class with no fields, so only its type carries meaning.
 */
package com.misania.apk.EventBusBean

class VideoDoubleClick {

}
