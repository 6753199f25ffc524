package com.brivilio.nms.infra.watchService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class WatchServiceMgrTest {

    @Test
    public void notifiesListenerOfRegisteredFileOnlyAndNotOfOtherFilesInItsFolder() throws Exception {
        Path folder = Files.createTempDirectory("watched");
        Path watched = Files.write(folder.resolve("hosts.csv"), "a".getBytes());
        BlockingQueue<Path> modified = new LinkedBlockingQueue<>();
        WatchServiceMgr.getInstance().register(watched, new WatchServiceAdapter() {
            @Override
            public void onModify(WatchEventContext context) {
                modified.add(context.getFullPath());
            }
        });
        try {
            Files.write(folder.resolve("other.csv"), "x".getBytes());
            Thread.sleep(200);
            Files.write(watched, "b".getBytes());
            Path first = modified.poll(30, TimeUnit.SECONDS);
            assertNotNull(first);
            assertEquals(watched, first);
        } finally {
            WatchServiceMgr.getInstance().unregister(watched, null);
        }
    }
}
