/*
 * Declares two top-level Int constants, ELECTRONIC_OPEN and ELECTRONIC_CLOSE, and no class.
 */
package com.misania.apk.EventBusBean

const val ELECTRONIC_OPEN = 1001
const val ELECTRONIC_CLOSE = 1002
