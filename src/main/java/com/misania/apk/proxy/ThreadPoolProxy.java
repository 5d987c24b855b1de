/*
 * Lazily builds a fixed-size ThreadPoolExecutor whose size comes from the constructor, and builds
 * it again whenever the previous one has been shut down or terminated. submit, execute and remove
 * each run that lazy setup first while holding the instance lock, so a call made after remove gets
 * a new pool.
 */
package com.misania.apk.proxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolProxy {
    private int mCorePoolSize;
    ThreadPoolExecutor mExecutor;


    public ThreadPoolProxy(int corePoolSize) {
        mCorePoolSize = corePoolSize;
    }


    /**
     * Double-checked setup under a lock on the class object, which all instances share. Core and
     * maximum size are equal, keep-alive is zero and the queue is unbounded, so tasks beyond the
     * core count wait in the queue instead of starting extra threads. DiscardPolicy drops rejected
     * tasks without throwing.
     */
    private void initThreadPoolExecutor() {
        if (null == mExecutor || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            synchronized (ThreadPoolProxy.class) {// 双重检测，保证线程安全
                if (null == mExecutor || mExecutor.isShutdown() || mExecutor.isTerminated()) {
                    int corePoolSize = mCorePoolSize;
                    int maximumPoolSize = corePoolSize;
                    long keepAliveTime = 0;
                    TimeUnit unit = TimeUnit.MILLISECONDS;// 超时的单位：毫秒
                    // 线程池的任务队列
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();// 创建线程的工厂
                    // 丢弃无法执行的任务
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();

                    mExecutor = new ThreadPoolExecutor(mCorePoolSize, maximumPoolSize, keepAliveTime,
                            unit, workQueue, threadFactory, handler);
                }
            }
        }
    }

    /**
     * 提交任务
     */
    public synchronized Future submit(Runnable task) {
        // 首先，检测是否已经初始化线程池了
        initThreadPoolExecutor();
        // 调用线程池的submit方法
        return mExecutor.submit(task);
    }

    public synchronized void execute(Runnable task) {
        // 首先，检测是否已经初始化线程池了
        initThreadPoolExecutor();
        // 调用线程池的execute方法
        mExecutor.execute(task);
    }

    public synchronized void remove(Runnable task) {
        // 首先，检测是否已经初始化线程池了
        initThreadPoolExecutor();
        // 移除任务后关闭线程池
        mExecutor.remove(task);
        // Shutdown lets already queued tasks finish, and the next submit or execute sees
        // isShutdown and builds a fresh executor.
        mExecutor.shutdown();
    }

}
