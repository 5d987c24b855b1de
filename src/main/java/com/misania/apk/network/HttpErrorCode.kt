/*
 * Defines the numeric error codes that server responses can carry, and decides which of them get
 * intercepted: interceptErrorCode checks a code against a fixed set built from these constants.
 */
package com.misania.apk.network

object HttpErrorCode {

    /**
     * 验证码错误
     */
    const val VERIFY_CODE_ERROR = 1000

    /**
     * 认证错误
     */
    const val AUTH_ERROR = 1001

    const val LIMITS_ERROR = 1002

    /**
     * 服务器繁忙错误
     */
    const val SERVER_BUSY_ERROR = 1003

    /**
     *  没有用户错误
     */
    const val NO_USER_ERROR = 1004

    /**
     *  不支持
     */
    const val NOT_SUPPORT_ERROR = 1005

    /**
     *  参数错误
     */
    const val PARAMETER_ERROR = 1006

    /**
     *  用户已存在
     */
    const val USER_EXIST_ERROR = 1007

    /**
     *  服务器重定向
     */
    const val SERVER_REDIRECT = 1008

    /**
     *  发送验证码失败
     */
    const val SEND_VERIFY_CODE_FAILED_ERROR = 1009


    /**
     * 网络错误
     */
    const val NETWORK_ERROR = 3001


    const val DEFAULT_ERROR = 0

    /**
     * Holds every 1000-range code except SERVER_REDIRECT (1008), plus NETWORK_ERROR; DEFAULT_ERROR
     * (0) is also left out.
     */
    private val INTERCEPT_ERROR_CODES = setOf(
        VERIFY_CODE_ERROR,
        AUTH_ERROR,
        LIMITS_ERROR,
        SERVER_BUSY_ERROR,
        NO_USER_ERROR,
        NOT_SUPPORT_ERROR,
        PARAMETER_ERROR,
        USER_EXIST_ERROR,
        SEND_VERIFY_CODE_FAILED_ERROR,
        NETWORK_ERROR
    )

    /**
     * A plain set lookup: 1001 gives true, while 1008, 0 or any unlisted code gives false.
     */
    fun interceptErrorCode(code: Int) : Boolean{
        return INTERCEPT_ERROR_CODES.contains(code)
    }
}
