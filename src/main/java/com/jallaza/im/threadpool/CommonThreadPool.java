/*
 * Provides one lazily created, process-wide fixed pool of ten threads, reached through getInstance
 * and then getExecutors.
 */
package com.jallaza.im.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonThreadPool {
    private static CommonThreadPool commonThreadPool;
    private ExecutorService mExecutors = null;

    private CommonThreadPool() {

        mExecutors = Executors.newFixedThreadPool(10);
    }

    public static CommonThreadPool getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing callers from each building one.
        if (commonThreadPool == null) {
            synchronized (CommonThreadPool.class) {
                if (commonThreadPool == null)
                    commonThreadPool = new CommonThreadPool();
            }

        }

        return commonThreadPool;
    }


    public ExecutorService getExecutors() {
        if( mExecutors == null)
        {
            mExecutors = Executors.newFixedThreadPool(10);
            return mExecutors;
        }
        return mExecutors;
    }

}
