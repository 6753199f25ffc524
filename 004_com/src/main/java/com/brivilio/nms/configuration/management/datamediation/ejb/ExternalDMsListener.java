/*
 * Reacts to the external_dms.csv file being created or changed. It rereads the whole file, parses
 * each non-empty line into an ExternalETLGroupDM, and hands the set, with the ETL groups that have
 * external DMs enabled, to DmConfigHelper for synchronization. The file is read on the calling
 * thread, while synchronization runs on the shared configuration thread pool. A static counter and
 * lock, shared by all instances, ensure that only the newest file snapshot is synchronized when
 * events arrive faster than the work finishes.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.ExternalETLGroupDM;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.infra.watchService.WatchEventContext;
import com.brivilio.nms.infra.watchService.WatchServiceAdapter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public class ExternalDMsListener extends WatchServiceAdapter {

    /**
     * Static, so every instance shares this pool, the helpers, the lock and the change counter.
     */
    private static final ThreadPool pool = ThreadPoolFactory.getInstance().getPool("configuration");
    private static final DmConfigHelper dmHelper = new DmConfigHelper();
    private static final CsConfigHelper csHelper = new CsConfigHelper();

    private static final String externalDmsDirectoryName = "external_dms";
    private static final String externalDmsFileName = "external_dms.csv";

    /**
     * Absolute path to the external_dms.csv file, where external DM are expected to be found.
     */
    public static final Path externalDmsFilePath =
            Paths.get(System.getProperty("jboss.server.base.dir"), "nms-tmp", externalDmsDirectoryName, externalDmsFileName);

    private static final Object synchronizationLock = new Object();

    /**
     * Numbers the file events; each queued task compares its own number with this value to detect
     * a newer event.
     */
    private static final AtomicLong latestChange = new AtomicLong();

    @Override
    public void onCreate(WatchEventContext watchEventContext) {
        // A newly created file is read and synchronized exactly as a modified one.
        onModify(watchEventContext);
    }

    @Override
    public void onModify(WatchEventContext watchEventContext) {
        try {

            // The full file is read each time, so currentDms is the complete set rather than a
            // delta; lines that parse to equal ExternalETLGroupDM values collapse into one entry.
            Set<ExternalETLGroupDM> currentDms = Files.readAllLines(externalDmsFilePath).stream()
                    .filter(line -> !line.isEmpty())
                    .map(ExternalETLGroupDM::of)
                    .collect(Collectors.toSet());

            onChange(currentDms);

        } catch (Exception e) {
            // A read or parse failure ends this event before onChange, so the counter is not
            // bumped and nothing is synchronized until the next event.
            LogUtils.error(getClass(), String.format("Failed to read from %s file: %s", externalDmsFilePath, e));
        }
    }

    private void onChange(Set<ExternalETLGroupDM> currentDms) {
        // Example: events 1, 2 and 3 are queued before the first task gets the lock; tasks 1 and 2
        // then see latestChange at 3 and return, and only task 3 synchronizes.
        final long change = latestChange.incrementAndGet();
        pool.execute(() -> {
            try {
                // The lock serializes runs, so quick successive events do not synchronize at the
                // same time, and a run whose snapshot is older than the latest event is skipped.
                synchronized (synchronizationLock) {
                    if (change != latestChange.get()) {
                        return;
                    }
                    LogUtils.debug(getClass(), String.format("%s file changed, sending external DMs for synchronization.", externalDmsFilePath));
                    // Enabled groups are fetched inside the lock when the task runs, while
                    // currentDms reflects the moment the file was read.
                    List<CsEtlGroupEntity> enabledEtlGroups = csHelper.getExternalDmsEnabledGroups();
                    dmHelper.synchronizeExternalDms(currentDms, enabledEtlGroups);
                }
            } catch (Exception e) {
                // Failures inside the task are logged here, because nothing waits on the pool task
                // to receive them.
                LogUtils.error(getClass(), String.format("Failed to synchronize external DMs from file %s: %s", externalDmsFilePath, e));
            }
        });
    }
}
