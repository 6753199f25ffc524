package com.brivilio.nms.accounting.common;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Holding a map of files to their last update timestamp.
 * Implemented as a singleton pattern to ensure a single shared instance for an application.
 */

public class FileLastUpdate {
    private static volatile FileLastUpdate fileLastUpdate;

    /**
     * Map of file names to their last update timestamp.
     */
    private Map<String, DateTime> fileLastUpdateMap = Collections.synchronizedMap(new HashMap<String, DateTime>());

    /**
     * Path of the backup file the map is persisted to; null disables the backup.
     */
    private String backupFileCloseCondition = null;

    /**
     * Construct a FileLastUpdate
     */
    private FileLastUpdate() {
    }
    
    /**
     * Get the single instance available for the application.
     * @return FileLastUpdate singleton instance
     */
    public static FileLastUpdate getInstance(String ... closeConditionBackupFile) {
        // Double-checked locking relies on the field being volatile. Backup-file arguments are
        // read only on the first call; later calls ignore them.
        if (fileLastUpdate == null) {
            synchronized (FileLastUpdate.class){
                if (fileLastUpdate == null) {
                    fileLastUpdate = new FileLastUpdate();
                    
                    // A path is taken only when exactly one argument is given; none or several
                    // leave the backup off.
                    if ( closeConditionBackupFile != null &&  closeConditionBackupFile.length == 1) {
                        fileLastUpdate.setBackupFileCloseCondition(closeConditionBackupFile[0]);
                    }
                    fileLastUpdate.loadBackupFromFile();

                }
            }
        }
        return fileLastUpdate;
    }
    
    public void setBackupFileCloseCondition(String backupFileCloseCondition) {
		this.backupFileCloseCondition = backupFileCloseCondition;
	}

    /**
     * Get the last update timestamp for the given file.
     * @param fileName File name to get last update time for.
     * @return Last update time stamp of the file.
     */
    public DateTime getFileLastUpdate(String fileName) {
        return fileLastUpdateMap.get(fileName);
    }

    /**
     * Set the last update timestamp of a file.
     * @param fileName File name.
     * @param dateTime Last update timestamp of the file.
     */
    public void setFileLastUpdate(String fileName, DateTime dateTime) {
    	 
    	// The first timestamp recorded for a file wins; later calls for the same name neither
    	// change the map nor write to the backup.
    	if ( !fileLastUpdateMap.containsKey(fileName) ) {
    		fileLastUpdateMap.put(fileName, dateTime);
    		writeToBackupFile(fileName, dateTime);
    	}
    }

    /**
     * Get a copy of the file names available in this map.
     * @return Set of file names.
     */
    public Set<String> copyOfFileNames(){
        return new HashSet<String>(fileLastUpdateMap.keySet());
    }

    /**
     * Remove a file from the map.
     * @param fileName File name of the file to remove.
     */
    public void removeFileLastUpdate(String fileName) {
        if ( fileLastUpdateMap.remove(fileName) != null ) {
        	dumpToBackupFile();
        }
    }
    

	/**
	 * Read the backup file into the fileLastUpdateMap when starting the software
	 */
	private void  loadBackupFromFile() {
		
		try {
			if (this.backupFileCloseCondition ==null ) {
				return;
			}
			
			 Properties properties = new Properties();
			 try (InputStream inStream = new FileInputStream(this.backupFileCloseCondition)) {
				 properties.load(inStream);
			 }
			 
			 // Later duplicate keys in the file overwrite earlier ones, because writeToBackupFile
			 // appends a new block per entry. A value that is not ISO date-time throws an
			 // unchecked exception out of getInstance.
			 for( Map.Entry property : properties.entrySet()) {
				 DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
				 DateTime dateTime = fmt.parseDateTime((String)property.getValue());
				 
				 fileLastUpdateMap.put((String)property.getKey(), dateTime);
			 }
					
		}  catch (FileNotFoundException e1) {
				// do nothing - this might happen if the backup file was not created yet.
		} catch (IOException e2) {
				LogUtils.error(getClass(), "Problem reading from backup file." + e2.getMessage());
		}
	}
	
	
	/**
	 * Writing the details into the backup file
	 * @param fileName
	 * @param dateTime
	 */
	private void writeToBackupFile(String fileName, DateTime dateTime) {
		
		try {
			
			if (this.backupFileCloseCondition ==null ) {
				return;
			}
			
			DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
			String dateTimeStr = fmt.print(dateTime);
			
			Properties properties = new Properties();
			properties.put(fileName, dateTimeStr);
			// Appends a whole properties block, comment header included, per new entry, so the
			// file grows until the next full dump.
			try (OutputStream outStream = new FileOutputStream(this.backupFileCloseCondition, true)) {
				properties.store(outStream, null);
			}
			
		}  catch (FileNotFoundException e1) {
			LogUtils.error(getClass(), "Problem writing to backup file." + e1.getMessage());
		} catch (IOException e2) {
			LogUtils.error(getClass(), "Problem writing to backup file." + e2.getMessage());
		}	
	}
	
	/**
	 * the method will dump the map to the file value.
	 * this is needed is a file is removed from the map.
	 */
	private void dumpToBackupFile() {
		
		try {
			if (this.backupFileCloseCondition ==null ) {
				return;
			}
			
			 Properties properties = new Properties();
			 // Opening without append truncates the file first, so it is rewritten from the
			 // current map, removing entries dropped from the map.
			 try (OutputStream outStream = new FileOutputStream(this.backupFileCloseCondition)) {
				 
				 // Iterating a synchronizedMap view requires holding the map's lock.
				 synchronized (fileLastUpdateMap) {
					 for(Map.Entry<String, DateTime> entry: fileLastUpdateMap.entrySet()) {
						 DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
						 String dateTimeStr = fmt.print(entry.getValue());
						 properties.put(entry.getKey(), dateTimeStr);
					 }
				 }
				 
				 properties.store(outStream, null);
			 }
					
		}  catch (FileNotFoundException e1) {
				// ignored
		} catch (IOException e2) {
				LogUtils.error(getClass(), "Problem reading from backup file." + e2.getMessage());
		}
	}
}
