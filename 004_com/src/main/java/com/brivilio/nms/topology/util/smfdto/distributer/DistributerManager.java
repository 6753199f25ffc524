/*
 * Each distribute call runs every handler once and collects failures instead of stopping at the
 * first. In serial mode a handler's RuntimeException is kept and the next handler still runs; in
 * pool mode the pool reports the failures. The returned list is empty when nothing failed.
 */
package com.brivilio.nms.topology.util.smfdto.distributer;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Runs SMF process handlers, one after another in the caller's thread (serial) or together on the
 * "collectors" pool, and returns what they threw; each failure is also logged.
 */
public class DistributerManager {

    /**
     * Held as given, not copied, so changes to the caller's collection before distribute are seen.
     */
    private final Collection<SmfProcessHandler> handlers;

    public DistributerManager(SmfProcessHandler handler) {
        this(Collections.singletonList(handler));
    }

    public DistributerManager(Collection<SmfProcessHandler> handlers) {
        this.handlers = handlers;
    }

    public List<Throwable> distribute() {
        // Defaults to the parallel "collectors" pool.
        return distribute(false);
    }

    public List<Throwable> distribute(boolean isSerial) {
        List<Throwable> throwables = new ArrayList<Throwable>();
        if (isSerial) {
            for (SmfProcessHandler handler : handlers) {
                try {
                    handler.run();
                } catch (RuntimeException e) {
                    throwables.add(e);
                }
            }
        } else {
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
            try {
                // The whole collection goes to the pool in one call, and the failures it returns
                // join the list.
                throwables.addAll(pool.execute(handlers));
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared, so code
                // further up the thread still sees it.
                Thread.currentThread().interrupt();
                throwables.add(e);
            }
        }
        for (Throwable throwable : throwables) {
            LogUtils.error(getClass(), "SMF distribution failed: " + throwable.getMessage(), throwable);
        }
        return throwables;
    }
}
