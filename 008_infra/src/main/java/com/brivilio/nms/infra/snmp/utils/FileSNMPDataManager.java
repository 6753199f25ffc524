/*
 * Keeps an in-memory copy of a properties file whose keys are OID strings and whose values are
 * text, and updates it from a watcher thread on the file's parent directory. createSNMPDataStore
 * splits entries into scalars and rows of registered tables by OID prefix, so tables must be
 * registered before a load to be grouped. The watcher reloads when the file's modification time
 * passes the last load and clears the data when the file is deleted. setScalarValue writes a
 * change back to the file, where the watcher picks it up. The watcher's updates and setScalarValue
 * serialize on updateLock.
 */
package com.brivilio.nms.infra.snmp.utils;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.snmp4j.smi.OID;

/**
 * This class load data for SNMP command. The data read from file system. If you change file(s) then we will reload data.
 *
 */
public class FileSNMPDataManager implements IDataStorage, Runnable {

    /**
     * Only the last name element is kept, because watch events carry paths relative to the watched
     * directory and are matched against it.
     */
    private String fileName;
    private String fullPath;
    /**
     * Modification time of the file at the last load; 0 after an empty load and bumped by one on
     * deletion, so lastUpdateTime changes whenever the data does.
     */
    private long lastConfigurationUpdate;
    /**
     * Properties behind the current maps, changed by setScalarValue and written back by
     * storeProperties; null until createSNMPDataStore first runs.
     */
    private Properties loadedProperty;

    /**
     * Table OID, then row index OID, then column number, to cell text.
     */
    private Map<OID, Map<OID, Map<Integer, String>>> tables = new HashMap<>();
    private Map<OID, String> scalars = new HashMap<>();
    /**
     * OID prefixes that mark table cells; consulted only while a store is being built.
     */
    private Set<OID> registredTables = new HashSet<>();

    public FileSNMPDataManager(String file) {
        fullPath = file;
        fileName = new File(file).getName();
    }

    /**
     * Cleared by stopManager to end the watcher loop.
     */
    private AtomicBoolean active = new AtomicBoolean(true);
    /**
     * Used as a monitor so that a reload or clear by the watcher and a write-back by
     * setScalarValue never interleave.
     */
    private AtomicBoolean updateLock = new AtomicBoolean(true);

    public void startManager() {
        // Each call starts a new watcher thread, and the first load runs on that thread, so data
        // may not be ready when this returns.
        new Thread(this).start();
    }

    public void stopManager() {
        LogUtils.info(getClass(), "Shutdown SNMP Data manager");
        // The loop checks this flag only after take returns, so the temporary file below is
        // removed and recreated in the watched directory to raise an event that wakes it; if
        // creation fails the error is ignored and the thread stays blocked until another change.
        active.set(false);
        File file = new File(fullPath + ".tmp");
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {

        }
    }

    @Override
    public void run() {
        String simpleDir = new File(fullPath).getParent();
        LogUtils.info(getClass(), "Start SNMP Data manager");
        try {
            File file = new File(fullPath);
            // The first load uses the file's current modification time, which is 0 if the file is
            // absent.
            reloadSNMPDataStore(file.lastModified());
            Path path = FileSystems.getDefault().getPath(simpleDir);
            WatchService watchService = FileSystems.getDefault().newWatchService();
            WatchKey watchKey = path.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE);
            LogUtils.info(getClass(), "Register watch service on : " + simpleDir);

            while (active.get()) {
                try {
                    // Blocks until any change in the directory, including changes to files other
                    // than the data file.
                    WatchKey wk = watchService.take();
                    for (WatchEvent<?> event : wk.pollEvents()) {
                        WatchEvent.Kind<?> kind = event.kind();
                        Path changed = (Path) event.context();
                        LogUtils.debug(getClass(), "Changed : " + changed.toString());
                        if (changed.endsWith(fileName)) {
                            synchronized (updateLock) {
                                if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
                                    // Deletion clears scalars and tables; the time is bumped
                                    // rather than read because a deleted file has no modification
                                    // time.
                                    createSNMPDataStore(new Properties());
                                    lastConfigurationUpdate = lastConfigurationUpdate + 1;
                                } else {
                                    long lastModified = file.lastModified();
                                    // Reloads only when the time moved forward, so repeated modify
                                    // events for one write cause a single reload: with the last
                                    // load at 5000, an event seeing 5000 is skipped and one seeing
                                    // 6000 reloads.
                                    if (lastModified > lastConfigurationUpdate) {
                                        reloadSNMPDataStore(lastModified);
                                    }
                                }
                            }
                        }
                    }
                    // The key must be reset to receive further events; an invalid key is logged
                    // and the loop keeps going.
                    boolean valid = wk.reset();
                    if (!valid) {
                        LogUtils.info(getClass(), "Cannot reset watch key");
                    }
                } catch (Exception ie) {
                    LogUtils.error(getClass(), "Cannot start watchdog service on : " + simpleDir);
                }
            }
            watchKey.cancel();
        } catch (Exception e) {
            LogUtils.error(getClass(), "Cannot start watchdog service on : " + simpleDir);
        }
    }

    private void reloadSNMPDataStore(long lastModified) {
        Properties property = new Properties();
        InputStream input = null;
        try {
            File propFile = new File(fullPath);
            input = new FileInputStream(propFile);
            property.load(input);
            // An empty file keeps the previous maps and zeroes the time, so the next event with
            // any positive modification time reloads.
            if (property.size() == 0) {
                lastConfigurationUpdate = 0; //force reload on next loop
                LogUtils.info(getClass(), "Number of loaded properties : " + property.size() + " File size : " + propFile.length());
                return;
            }
        } catch (FileNotFoundException e1) {
            // A missing or unreadable file falls through and builds a store from whatever was
            // loaded, possibly nothing, which clears the data.
            LogUtils.warn(getClass(), "Data file not found. File : " + fileName);
        } catch (Exception ex) {
            LogUtils.error(getClass(), "Cannot load : " + fileName + " Error : " + ex.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        LogUtils.debug(getClass(), "Reload SNMP data store from " + fileName);
        createSNMPDataStore(property);
        lastConfigurationUpdate = lastModified;
    }

    /**
     * Fresh maps are filled first and assigned only at the end, so the published maps are never
     * filled in place. Keys that fail to parse as OIDs are logged and skipped.
     */
    public void createSNMPDataStore(Properties property) {
        Map<OID, String> newScalars = new HashMap<>();
        Map<OID, Map<OID, Map<Integer, String>>> newTables = new HashMap<>();

        for (Map.Entry<Object, Object> entry : property.entrySet()) {
            String oidStr = (String) entry.getKey();
            String valueStr = entry.getValue() != null ? (String) entry.getValue() : "";

            OID oid = null;
            try {
                oid = new OID(oidStr);
                OID tableOID = checkTable(oid);
                if (tableOID != null) {
                    handleTable(newTables, tableOID, oid, valueStr);
                } else {
                    newScalars.put(oid, valueStr);
                }
            } catch (Exception e) {
                LogUtils.error(getClass(), "Cannot parse OID : " + oidStr);
            }
        }
        scalars = newScalars;
        tables = newTables;
        loadedProperty = property;
    }

    private void handleTable(Map<OID, Map<OID, Map<Integer, String>>> newTables, OID tableOID, OID oid, String valueStr) {
        int indexOffset = tableOID.size() + 1; //1 for column number
        int cellOIDLength = oid.size();

        if (indexOffset < cellOIDLength) {
            OID indexOID = new OID(oid.getValue(), indexOffset, cellOIDLength - indexOffset);
            int columnNum = oid.get(indexOffset - 1);
            Map<OID, Map<Integer, String>> tableMap = newTables.get(tableOID);
            if (tableMap == null) {
                tableMap = new HashMap<>();
                newTables.put(tableOID, tableMap);
            }
            Map<Integer, String> row = tableMap.get(indexOID);
            if (row == null) {
                row = new HashMap<>();
                tableMap.put(indexOID, row);
            }
            row.put(columnNum, valueStr);
        } else {
            LogUtils.error(getClass(), "Invalid table cell OID : " + oid.toString());
        }
    }

    /**
     * Returns the first registered prefix the OID starts with; if registered tables nest, the
     * set's iteration order decides which one wins.
     */
    private OID checkTable(OID oid) {
        for (OID tabOid : registredTables) {
            if (oid.startsWith(tabOid)) {
                return tabOid;
            }
        }
        return null;
    }

    @Override
    public String getScalarValue(OID scalarOid) {
        return scalars.get(scalarOid);
    }

    @Override
    public Map<OID, Map<Integer, String>> getTable(OID tableOid) {
        // Null when the table had no cells in the last load or is not registered.
        return tables.get(tableOid);
    }

    @Override
    public void registerTable(OID tableOid) {
        // Affects only loads that happen afterwards; existing maps are not regrouped.
        registredTables.add(tableOid);
    }

    @Override
    public boolean isRegisteredTable(OID tableOid) {
        return registredTables.contains(tableOid);
    }

    @Override
    public long lastUpdateTime() {
        return lastConfigurationUpdate;
    }

    @Override
    public void setScalarValue(OID scalarOid, String value) {
        // The scalar map is not updated here; the new value shows up once the watcher reloads the
        // file after this write. Requires a prior createSNMPDataStore, since loadedProperty is
        // null before that.
        synchronized (updateLock) {
            loadedProperty.setProperty(scalarOid.toString(), value);
            storeProperties();
        }
    }

    public void storeProperties() {
        //FIXME: we should save property in way of atomic file operation
        try (OutputStream output = new FileOutputStream(new File(fullPath));) {
            loadedProperty.store(output, null);
        } catch (Exception ex) {
            LogUtils.error(getClass(), "Cannot load : " + fileName + " Error : " + ex.getMessage());
        }
        LogUtils.debug(getClass(), "Save store " + fileName);
    }
}
