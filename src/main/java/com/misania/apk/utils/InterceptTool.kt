/*
 * Counts attempts toward a cap. intercept turns true once the count reaches maxAttempts and stays
 * true until resetAttempts.
 */
package com.misania.apk.utils

import java.util.concurrent.atomic.AtomicInteger

/**
 * 拦截工具类，用于控制请求或操作的拦截逻辑。
 * 在达到最大尝试次数时触发拦截。
 *
 * @property maxAttempts 最大尝试次数，默认为 8。
 */
class InterceptTool(private val maxAttempts: Int = 8) {

    /**
     * 尝试次数，使用原子操作确保线程安全。
     */
    private val attemptCount = AtomicInteger(0)

    /**
     * 检查是否需要拦截请求。
     *
     * @return 如果尝试次数达到或超过最大尝试次数，返回 true（拦截请求），否则返回 false。
     */
    fun intercept(): Boolean {
        // With maxAttempts 0 or less this is true from the start.
        return attemptCount.get() >= maxAttempts
    }

    /**
     * 增加尝试次数。这个方法通常在每次尝试操作时调用。
     */
    fun incrementAttempt() {
        // Counting stops at the cap, e.g. with the default 8 a ninth call leaves the count at 8 in
        // single-threaded use.
        if (attemptCount.get() < maxAttempts) {
            attemptCount.incrementAndGet()
        }
    }

    /**
     * 获取当前尝试次数。
     *
     * @return 当前尝试次数。
     */
    fun getAttemptCount(): Int {
        return attemptCount.get()
    }

    /**
     * 重置尝试次数为零。通常在新的一轮操作开始前调用。
     */
    fun resetAttempts() {
        attemptCount.set(0)
    }
}
