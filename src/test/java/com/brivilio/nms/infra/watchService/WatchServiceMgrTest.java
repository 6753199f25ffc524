/*
 * Checks how the shared watch manager passes file system events to the listeners registered for a
 * single file or a whole folder. Each test registers a path with an adapter whose overridden
 * callback puts the event's full path into a blocking queue. The test thread then changes files
 * and polls that queue with a timeout, because events arrive on another thread. A finally block
 * unregisters the path, so the singleton manager does not keep delivering events from one test
 * into the next.
 */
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
        // A new temporary folder for each test keeps other tests' files and events out of this
        // one.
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
            // The sibling file lives in the same watched folder, so it raises an event at the
            // manager that must be filtered out and not reach this file's listener.
            Files.write(folder.resolve("other.csv"), "x".getBytes());
            // The pause lets the sibling's event queue before the watched file changes, so that if
            // it leaked through it would be the first path polled.
            Thread.sleep(200);
            Files.write(watched, "b".getBytes());
            // The queue holds paths in arrival order, so the first entry shows whether the
            // sibling's event slipped past the filter.
            Path first = modified.poll(30, TimeUnit.SECONDS);
            assertNotNull(first);
            assertEquals(watched, first);
        } finally {
            WatchServiceMgr.getInstance().unregister(watched, null);
        }
    }

    /** More changes than a key queues make an overflow event, which has no file name. */
    private static void overflow(Path folder) throws Exception {
        // Creating 700 files in a tight loop gives the platform more events than the key can hold,
        // so it drops them and reports an overflow instead.
        for (int i = 0; i < 700; i++) {
            Files.createFile(folder.resolve("f" + i + ".tmp"));
        }
        // The pause gives the manager's thread time to take the overflowed key and reset it before
        // the test goes on.
        Thread.sleep(2500);
    }

    @Test
    public void overflowInFolderOfRegisteredFileKeepsWatching() throws Exception {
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
            // The watched file's folder overflows first, and the modify afterwards shows the
            // manager still watches that folder.
            overflow(folder);
            Files.write(watched, "b".getBytes());
            assertEquals(watched, modified.poll(10, TimeUnit.SECONDS));
        } finally {
            WatchServiceMgr.getInstance().unregister(watched, null);
        }
    }

    @Test
    public void folderListenerIsToldOfOverflowAndKeepsWatching() throws Exception {
        Path folder = Files.createTempDirectory("watched");
        BlockingQueue<Path> overflows = new LinkedBlockingQueue<>();
        BlockingQueue<Path> created = new LinkedBlockingQueue<>();
        WatchServiceMgr.getInstance().register(folder, new WatchServiceAdapter() {
            @Override
            public void onOverflow(WatchEventContext context) {
                // An overflow event names no file, so the path it reports is the registered folder
                // itself, as the assertion below expects.
                overflows.add(context.getFullPath());
            }

            @Override
            public void onCreate(WatchEventContext context) {
                created.add(context.getFullPath());
            }
        });
        try {
            overflow(folder);
            // Waits for the overflow callback, which the flood of created files must trigger.
            assertEquals(folder, overflows.poll(10, TimeUnit.SECONDS));
            // Some of the 700 creations may have been reported before the overflow; clearing the
            // queue drops them so the next poll sees only the later file.
            created.clear();
            Path later = Files.createFile(folder.resolve("later.csv"));
            assertEquals(later, created.poll(10, TimeUnit.SECONDS));
        } finally {
            WatchServiceMgr.getInstance().unregister(folder, null);
        }
    }

    /** The key's events are read a second after they queue; the folder is unregistered in between. */
    @Test
    public void eventsOfFolderUnregisteredMeanwhileKeepWatching() throws Exception {
        // The first file gets its own temporary folder, so events from that folder must not reach
        // the listener registered later.
        Path gone = Files.write(Files.createTempDirectory("watched").resolve("old.csv"), "a".getBytes());
        // An adapter with no overrides ignores every event; it only has to make the manager watch
        // the folder.
        WatchServiceMgr.getInstance().register(gone, new WatchServiceAdapter() {
        });
        Files.write(gone, "b".getBytes());
        // The pause lets the write's event queue on the folder's key before the folder is
        // unregistered.
        Thread.sleep(300);
        WatchServiceMgr.getInstance().unregister(gone, null);
        Path watched = Files.write(Files.createTempDirectory("watched").resolve("hosts.csv"), "a".getBytes());
        BlockingQueue<Path> modified = new LinkedBlockingQueue<>();
        WatchServiceMgr.getInstance().register(watched, new WatchServiceAdapter() {
            @Override
            public void onModify(WatchEventContext context) {
                modified.add(context.getFullPath());
            }
        });
        try {
            // The wait lets the manager take the key of the unregistered folder, with its queued
            // event, before the watched file changes.
            Thread.sleep(1500);
            Files.write(watched, "b".getBytes());
            assertEquals(watched, modified.poll(10, TimeUnit.SECONDS));
        } finally {
            WatchServiceMgr.getInstance().unregister(watched, null);
        }
    }
}
