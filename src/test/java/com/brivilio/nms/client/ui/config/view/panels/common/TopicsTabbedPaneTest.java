/*
 * Checks that buildTopicTabs notices a completion signalled while it is still trying to enter the
 * topicDTOsMap monitor. The pane's fetchTopicDTO is overridden to block on a latch, so no fetch
 * completes by itself. The test holds the monitor, starts the build thread and waits until that
 * thread is blocked on this exact monitor. It then sets taskCompleted and notifies.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import static org.junit.Assert.assertFalse;

import com.brivilio.nms.client.data.common.CmsObjType;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class TopicsTabbedPaneTest {

    @Test(timeout = 10000)
    public void completionSignalledWhileBuildIsEnteringItsWaitIsNotLost() throws Exception {
        final CountDownLatch fetchGate = new CountDownLatch(1);
        final TopicsTabbedPane pane = new TopicsTabbedPane(null, CmsObjType.CS_BI, 1, null) {
            protected Object fetchTopicDTO(int topicID, String sTitle) {
                // Blocking here keeps the fetchers from producing a completion of their own until
                // the finally block opens the latch.
                try { fetchGate.await(); } catch (InterruptedException e) { }
                return null;
            }
        };
        Thread build = new Thread() {
            public void run() {
                // Runtime exceptions from the build are swallowed, because the test only checks
                // whether the thread ends.
                try { pane.buildTopicTabs(); } catch (RuntimeException e) { }
            }
        };
        build.setDaemon(true);
        try {
            synchronized (pane.topicDTOsMap) {
                build.start();
                while (!blockedOn(build, pane.topicDTOsMap)) {
                    Thread.sleep(5);
                }
                // What the manager does on completion, while buildTopicTabs waits for the monitor.
                pane.fetchersManager.taskCompleted = true;
                pane.topicDTOsMap.notify();
            }
            build.join(3000);
            assertFalse("buildTopicTabs never saw the completion", build.isAlive());
        } finally {
            // Opens the latch even when the assertion fails, so the blocked fetcher threads do not
            // stay parked.
            fetchGate.countDown();
        }
    }

    private static boolean blockedOn(Thread t, Object lock) {
        // ThreadInfo names the awaited lock only by class and identity hash code, so the identity
        // hashes are compared; a BLOCKED state alone could mean some other monitor.
        LockInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getLockInfo();
        return t.getState() == Thread.State.BLOCKED && info != null
                && info.getIdentityHashCode() == System.identityHashCode(lock);
    }
}
