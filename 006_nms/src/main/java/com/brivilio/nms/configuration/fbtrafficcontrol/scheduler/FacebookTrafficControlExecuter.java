/*
 * Runnable for one poll of the traffic-control controller: each run looks up the remote EJB
 * through the service locator and calls poll, catching and logging any failure so that the pool
 * thread never sees an exception.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.scheduler;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookTrafficControlController;

public class FacebookTrafficControlExecuter implements Runnable {

    @Override
    public void run() {
        executePoll();
    }

    public void executePoll() {

        try {

            FacebookTrafficControlController faceBookController = getController();
            faceBookController.poll();

        } catch (Throwable e) {
            // Only the message is logged, not the stack trace, and a failed lookup and a failed
            // poll produce the same entry.
            LogUtils.error(this.getClass(), "Error in Polling Execution: " + e.getMessage());

        } finally {
            LogUtils.info(this.getClass(), "FaceBookTrafficControl Poll ENDs");
        }

    }

    private FacebookTrafficControlController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(FacebookTrafficControlController.class);
    }    
}
