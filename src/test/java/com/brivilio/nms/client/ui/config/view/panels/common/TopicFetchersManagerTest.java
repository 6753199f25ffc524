/*
 * Checks that TopicFetchersManager does not miss a start signal given while it is still entering
 * the fetchersVec monitor. The test holds that monitor while starting the manager and waits until
 * the manager thread is BLOCKED. It then sets allowedToWork and notifies before releasing, and the
 * manager must finish within the join timeout.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TopicFetchersManagerTest {

    @Test(timeout = 10000)
    public void startSignalGivenWhileManagerIsEnteringItsWaitIsNotLost() throws Exception {
        TopicsTabbedPane pane = new TopicsTabbedPane(null, null, null, null);
        TopicFetchersManager manager = new TopicFetchersManager(pane);
        manager.setDaemon(true);
        synchronized (manager.fetchersVec) {
            manager.start();
            // Waiting for BLOCKED ensures that the notify below happens before the manager can
            // reach its wait.
            while (manager.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            // Signalled as buildTopicTabs does, while the manager waits for the monitor.
            manager.allowedToWork = true;
            manager.fetchersVec.notifyAll();
        }
        manager.join(3000);
        assertFalse("manager never started its work", manager.isAlive());
    }
}
