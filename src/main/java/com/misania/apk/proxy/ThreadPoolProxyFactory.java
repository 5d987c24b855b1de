package com.misania.apk.proxy;

/**
 * The app's shared thread pools.
 */
public class ThreadPoolProxyFactory {

    private static volatile ThreadPoolProxy normalPoolProxy;

    /**
     * The pool for ordinary background work (5 threads, created once).
     */
    public static ThreadPoolProxy createNormalPoolProxy() {
        if (normalPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (normalPoolProxy == null) {
                    normalPoolProxy = new ThreadPoolProxy(5);
                }
            }
        }
        return normalPoolProxy;
    }
}
