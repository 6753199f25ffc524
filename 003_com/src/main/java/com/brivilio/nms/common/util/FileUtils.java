/*
 * File helpers for the server. They read a whole file into a string, create directories, strip a
 * UTF-8 BOM, delete directories recursively and manage per-device backup copies.
 * getDeviceBackupFilePath is the only naming rule, so creating, copying to and deleting a backup
 * all target the same file for a given path and device id. getServerPath resolves paths under the
 * server base directory system property.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

import org.apache.commons.io.FilenameUtils;

public class FileUtils {

	private static final String UTF8_BOM = "\uFEFF";
	
	/**
	 * Read the contents of the given file in the given directory
	 * @param directory the directory to read from
	 * @param simpleFileName the name of the given file to read
	 * @return the contents of the given file
	 * @throws NMSServerException thrown in case of IO errors
	 */
	public static String readFile(String directory,String simpleFileName) throws NMSServerException{
		InputStream stream = null;
		String context=null;
		try{
			File dir = new File(directory);
			// Missing directory and missing file raise NMSServerException, but the catch below
			// rewraps them into the generic read-failure exception.
			if (!dir.exists()) {
				String msg  = "Not exists directory:"+directory;
				NMSServerException exception = new NMSServerException(msg);
				exception.setErrorDescription(msg);
				throw exception;
			}
			// open file
			String strFileName  = directory+File.separator+simpleFileName;
			File dataDictFile = new File(strFileName);
			if (!dataDictFile.exists()) {
				String msg  = "Not exists DataDictionary file:"+strFileName;
				NMSServerException exception = new NMSServerException(msg);
				exception.setErrorDescription(msg);
				throw exception;
			}
			stream = new FileInputStream(dataDictFile);
			// The buffer is sized by available() and filled with a single read(). The bytes are
			// decoded with the platform default charset.
			byte[] b = new byte[stream.available()];
			stream.read(b);
			context = new String(b);
			LogUtils.info(FileUtils.class,"<"+ dataDictFile + "> DataDictionary.xml file read successfully.");
		}catch(Exception e){
			String msg  = "Exception was thrown in DataDictionary.xml read ";
			LogUtils.error(FileUtils.class,"ERROR: "+ msg,e);
			NMSServerException exception = new NMSServerException(msg,e);
			exception.setErrorDescription(msg);
			throw exception;
		}finally{
			try {
				if (stream != null) {
					stream.close();
				}
			}catch (Exception e){
				LogUtils.error(FileUtils.class,"IO resources did not closed properly");
			}
		}
		return context;
	}



    public static boolean getDirectory(String directory)
    {
        boolean success = false;
        // Returns true if the path already exists, even as a plain file, or if mkdirs created it
        // along with any missing parents.
        boolean  exists = (new File(directory)).exists();
        if(exists)
            success = true;
        else
        	success = (new File(directory)).mkdirs();

        return success;
    }
    
    /**
     * A UTF-8 Byte Order Mark (BOM) is 
	 * an invisible string of bytes that identifies a text file as UTF-8 encoded
     * @param str text string
     * @return string without BOM
     */
    public static String removeUTF8BOM(String str) {
        // Once decoded, the BOM is the single char U+FEFF, so dropping one char removes it; a null
        // str throws.
        if (str.startsWith(UTF8_BOM)) {
            str = str.substring(1);
        }
        return str;
    }

	public static void deleteDirectoryRecursively(File directory) throws IOException {
		// Reverse path order puts children before their parents, so each directory is already
		// empty when File.delete reaches it. The boolean results of delete are discarded.
		Files.walk(directory.toPath())
				.sorted(Comparator.reverseOrder())
				.map(Path::toFile)
				.forEach(File::delete);
	}

	public static File getDeviceBackupFile(String originalFilePath, Integer deviceId) {
		File file = new File(getDeviceBackupFilePath(originalFilePath, deviceId));
		// Creates an empty backup file when none exists, so callers always get an existing file. A
		// creation failure is logged and rethrown unchecked.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogUtils.error(FileUtils.class, e.getMessage());
				throw new RuntimeException(e);
			}
		}

		return file;
	}

	public static void copyFileToDeviceBackup(String originalFilePath, Integer deviceId) {
		String backupFilePath = FileUtils.getDeviceBackupFilePath(originalFilePath, deviceId);
		File original = new File(originalFilePath);
		File backup = new File(backupFilePath);

		LogUtils.info(FileUtils.class, "Backing up " + originalFilePath + " to " + backupFilePath);
		try {
			// true keeps the original's last-modified time on the copy, and an existing backup is
			// overwritten.
			org.apache.commons.io.FileUtils.copyFile(original, backup, true);
		} catch (IOException e) {
			LogUtils.error(FileUtils.class, e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/** E.g. CLS/aca.5433(33).cfg -> CLS/aca.5433(33)_5422_backup.cfg */
	public static String getDeviceBackupFilePath(String originalFilePath, Integer deviceId) {
		// Example: "dir/a.cfg" with device 7 gives "dir/a_7_backup.cfg". A path with no extension,
		// "dir/a", gives "dir/a_7_backup." because the extension is empty.
		String extension = FilenameUtils.getExtension(originalFilePath);
		String nameWithNoExtension = FilenameUtils.removeExtension(originalFilePath);
		return nameWithNoExtension + '_' + deviceId + "_backup." + extension;
	}

	public static void deleteDeviceBackupFile(String originalFilePath, Integer deviceId) {
		File file = new File(getDeviceBackupFilePath(originalFilePath, deviceId));
		try {
			// forceDelete throws when the file does not exist; that error and any other
			// IOException are only logged.
			org.apache.commons.io.FileUtils.forceDelete(file);
		} catch (IOException e) {
			LogUtils.error(FileUtils.class, e.getMessage());
		}
	}

	public static Path getServerPath(String... relativePaths) {
		String serverRootDirectory = System.getProperty("jboss.server.base.dir");
		// An unset property raises IllegalStateException. Otherwise the parts are joined under the
		// base directory, so ("conf", "x.txt") gives <base>/conf/x.txt.
		if (serverRootDirectory == null)
			throw new IllegalStateException("System properties do not contain server's root directory.");

		return Paths.get(serverRootDirectory, relativePaths);
	}

}
