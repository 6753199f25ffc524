/*
 * Runs a bulk quota-event insert off the caller's thread: launch hands this runnable to the
 * "events" thread pool, and run later passes the stored list to QuotaEventHelper, which sends it
 * to the remote controller.
 */
package com.brivilio.nms.events.quota.client;

import com.brivilio.nms.events.quota.dto.QuotaEventWSDTO;
import com.brivilio.nms.events.quota.exception.QuotaEventException;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.util.List;

public class QuotaEventDispatcherHelper implements Runnable {

    private List<QuotaEventWSDTO> eventList;

    public QuotaEventDispatcherHelper(List<QuotaEventWSDTO> eventList) {
        this.eventList = eventList;
    }

    public void launch() {

        ThreadPool pool =
                ThreadPoolFactory.getInstance().getPool("events");

        try {
            pool.execute(this);
        } catch (Exception e1) {
            throw new QuotaEventException("Launching QuotaEventDispatcher Failed");
        }
    }

    public void run() {

        QuotaEventHelper helper = new QuotaEventHelper();
        // A failure here is logged by the helper and thrown inside the pool thread, never back to
        // launch's caller.
        helper.insertQuotaEvent(eventList);

    }

}
