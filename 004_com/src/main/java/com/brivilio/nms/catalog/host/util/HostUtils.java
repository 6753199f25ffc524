/*
 * Static helpers for host and host group files: backup copies beside an original file,
 * classification of a group or host by its type and file path, and stripping of IPv6 data from a
 * host XML message. They also provide a working directory under the server base directory. Every
 * backup helper derives the backup location from getBackupFilePath, so copying, creating and
 * deleting act on the same file for a given original. The remaining helpers are independent of one
 * another.
 */
package com.brivilio.nms.catalog.host.util;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public final class HostUtils {
   private static final String BACKUP_FILE_PATH_SUFFIX = "_back_NX";
   /**
    * 3,600,000 ms, used to date a newly created backup one hour before its original.
    */
   private static final long HOUR = 3600 * 1000L; // in milli-seconds

   /**
    *
    * define server base directory
    */
   public static final String JBOSS_ROOT_DIRECTORY = "jboss.server.base.dir";


   /**
    * define the nms temple directory that should be created under base dir
    */
   public static final String WEBUPDATE_DIRECTORY = File.separator+ "nms-tmp" + File.separator;
   
   /**
    * FileUtils.copyFile overwrites any earlier backup at the same path.
    */
   public static void copyFileToBackup(String origFilePath) throws IOException {
      
      copyFiles(origFilePath);
   }
   
   private static File copyFiles(String origFilePath) throws IOException {
      
      String backupFilePath = getBackupFilePath(origFilePath);
      
      File origFile = new File(origFilePath);
      File backupFileFile = new File(backupFilePath);
      
      LogUtils.info(HostUtils.class, "Backing up " + origFilePath + " to " + backupFilePath);
      // preserveFileDate true gives the backup the original's last-modified time.
      FileUtils.copyFile(origFile, backupFileFile, true);
      
      return backupFileFile;
   }
   
   /**
    * Return file path of backup of original file
    * @param origFilePath Path of original file
    * @return Path of backup of original file
    */
   public static final String getBackupFilePath(String origFilePath) {
      
      // For example "/data/hosts.txt" becomes "/data/hosts_back_NX.txt"; a path with no extension
      // still gets the dot, so "/data/hosts" becomes "/data/hosts_back_NX.".
      String extension = FilenameUtils.getExtension(origFilePath);
      String nameWithNoExtension = FilenameUtils.removeExtension(origFilePath);
      
      StringBuilder strBuild = new StringBuilder(nameWithNoExtension);
      strBuild.append(BACKUP_FILE_PATH_SUFFIX);
      strBuild.append(".").append(extension);
      
      return strBuild.toString();
   }
   
   public static final void deleteBackupFile(String origFilePath) throws IOException {
      
      String backupFilePath = getBackupFilePath(origFilePath);
      deleteFile(backupFilePath);
   }
   
   private static void deleteFile(String filePath) throws IOException {
      
      LogUtils.info(HostUtils.class, "Deleting file " + filePath);
      
      File file = new File(filePath);
      
      try {
         // forceDelete raises FileNotFoundException for a missing file; that case is ignored, so
         // deleting an absent file only logs, while other IOExceptions reach the caller.
         FileUtils.forceDelete(file);
      }
      catch (FileNotFoundException e) {
         
      }
      
   }
   
   public static boolean isHostGroupDynamicDataSource(HostGroupEntity hostGroupDTO) {

      // Dynamic with a file path; the helpers below cover dynamic without a path, and regular with
      // a path.
      return hostGroupDTO.getType().equals(HostGroupEntity.TYPE_DYNAMIC) && hostGroupDTO.getFilePath() != null;
   }

   /**
    * Regular groups map to INSTANCE_TYPE_HOST_IP; other types map to INSTANCE_TYPE_SUB_ID without
    * a file path and to INSTANCE_TYPE_IP with one, so the three branches cover every case and the
    * initial 0 is always replaced.
    */
   public static Integer comleteInstanceTypeForHostGroup(HostGroupEntity hostGroup) {
      Integer instanceType = 0 ;
         if (hostGroup.getType().equals(HostGroupEntity.TYPE_REGULAR)) {
             instanceType = HostGroupEntity.INSTANCE_TYPE_HOST_IP;
         } else if (hostGroup.getFilePath() == null) {
             instanceType = HostGroupEntity.INSTANCE_TYPE_SUB_ID;
         } else if (hostGroup.getFilePath() != null) {
             instanceType = HostGroupEntity.INSTANCE_TYPE_IP;
         }

        return instanceType;
   }

   public static boolean isRegularHostGroupDynamicDataSource(HostGroupEntity hostGroupDTO) {

      return hostGroupDTO.getType().equals(HostGroupEntity.TYPE_DYNAMIC) && hostGroupDTO.getFilePath() == null;
   }

   public static boolean isExternalFileHostGroupDataSource(HostGroupEntity hostGroupDTO) {

      return hostGroupDTO.getType().equals(HostGroupEntity.TYPE_REGULAR) && hostGroupDTO.getFilePath() != null;
   }
   public static boolean isExternalFileHostDataSource(HostEntity hostDTO) {

      return hostDTO.getType().equals(HostEntity.TYPE_REGULAR) && hostDTO.getFilePath() != null;
   }

    public static void createOlderEmptyBackupFileIfNotExists(String origFilePath) throws IOException {

        String backupFilePath = getBackupFilePath(origFilePath);

        File backupFile = new File(backupFilePath);

        // An existing backup is left untouched, keeping its contents and date.
        if (!backupFile.exists()) {

            File origFile = new File(origFilePath);

            File backupFileFile = new File(backupFilePath);

            backupFileFile.createNewFile();

            // Dated an hour before the original, so the original counts as newer than its backup.
            // If the original is missing, File.lastModified gives 0, the argument becomes negative
            // and setLastModified throws IllegalArgumentException.
            backupFileFile.setLastModified(origFile.lastModified() - HOUR);

        }

    }

    /**
     * remove ipv6 related data from xml
     * @param xmlMessage - xml for operation
     * @param hostsCollection
     * @return Updated xml
     */
    public static String removeIpv6FromXmlMessage(String xmlMessage, Collection<HostEntity> hostsCollection) {

        final String HOST_IPV6_BEG = "<ipv6_addr_prefix>";
        final  String HOST_IPV6_END = "</ipv6_addr_prefix>";
        final String HOST_IPV6_LAST_BEG = "<ipv6_last_addr_prefix>";
        final String HOST_IPV6_LAST_END = "</ipv6_last_addr_prefix>";
        final String HOST_IPV6_PREF_LENGTH_BEG = "<ipv6_prefix_length>";
        final String HOST_IPV6_PREF_LENGTH_END = "</ipv6_prefix_length>";
        final String HOST_ENTRY_END = "</host_entry>";

        XMLMappingManager xmlMan = XMLMappingManager.getInstance();

        int lastHostInd = 0;
        for (HostEntity host : hostsCollection) { // get ipv6 items and remove ipv6 addresses from xmlMessage  var
            for (HostItemEntity item : host.getHostItems()) {
                Integer type = item.getType();
                // The item's own serialized XML, not the text found in the message, becomes the
                // replacement for its entry.
                String xmlMessageHostItemDTO = xmlMan.toXML(item);
                String host_entry_beg = "<host_entry id=\"" + item.getId() + "\" type=\"" +
                        item.getType() + "\">";
                // Each item needs a host_entry element with matching id and type attributes in the
                // message, or the -1 index makes the substring calls throw.
                int beginHostInd = xmlMessage.indexOf(host_entry_beg,lastHostInd);
                int endHostInd = xmlMessage.indexOf(HOST_ENTRY_END,beginHostInd);
                String tmpHostPrifixStr = xmlMessage.substring(0,beginHostInd);

                // One character after the closing tag is also removed before the rest is trimmed.
                String tmpHostSufixStr = xmlMessage.substring(endHostInd + HOST_ENTRY_END.length() + 1,xmlMessage.length());
                tmpHostSufixStr = tmpHostSufixStr.trim();
                switch (type) {
                    // ipv6 item types are dropped entirely
                    case 9:
                    case 10:
                    case 11:
                        xmlMessageHostItemDTO ="";
                        break;
                    // Other items keep their entry but lose the IPv6 prefix, last prefix and
                    // prefix length elements, and one character before each opening tag and one
                    // after each closing tag go with them.
                    default :  String[][] tagArray =  {{HOST_IPV6_BEG,HOST_IPV6_END},
                            {HOST_IPV6_LAST_BEG,HOST_IPV6_LAST_END},{HOST_IPV6_PREF_LENGTH_BEG,
                            HOST_IPV6_PREF_LENGTH_END}};
                        for (String[] tag : tagArray) {
                            int beginInd = xmlMessageHostItemDTO.indexOf(tag[0]);
                            int endInd = xmlMessageHostItemDTO.indexOf(tag[1]);
                            if (beginInd != -1 && endInd !=-1 ) {
                                String tmpPrifixStr = xmlMessageHostItemDTO.substring(0,beginInd - 1);
                                String tmpSufixStr = xmlMessageHostItemDTO.substring(endInd + tag[1].length() + 1,
                                        xmlMessageHostItemDTO.length());
                                tmpSufixStr = tmpSufixStr.trim();
                                xmlMessageHostItemDTO = tmpPrifixStr + tmpSufixStr;
                            }
                        }
                        break;
                }
                // The message is rebuilt after each item, so later searches run on the already
                // edited text.
                xmlMessage = tmpHostPrifixStr + xmlMessageHostItemDTO + tmpHostSufixStr;

            }
        }
        return xmlMessage;
    }

    /**
     * Returns the base directory followed by nms-tmp and a trailing separator, creating missing
     * directories; it returns null when the directory neither exists nor can be created.
     */
    public static String getDirectoryPath() {
        StringBuffer directory = new StringBuffer(System.getProperty(JBOSS_ROOT_DIRECTORY));
        directory.append(WEBUPDATE_DIRECTORY);
        boolean success = false;
        boolean exists = (new File(directory.toString()).exists());
        if (exists) {
            success = true;
        }else {
            success = (new File(directory.toString()).mkdirs());
        }

        if (!success) {
            LogUtils.error(HostUtils.class," nms-tmp directory creation failed");
            return null;
        }
        return directory.toString();
    }


    /**
     * Deletes the hostGroupName.bin file in that directory when both the directory and the file
     * exist; a failed delete is logged, not thrown.
     */
    public static void deleteBinFile(String hostGroupName) {

        String directoryPath = getDirectoryPath();
        StringBuffer filePath = new StringBuffer();
        filePath.append(directoryPath).append(hostGroupName).append(".bin");
        if (isDirectoryExists(directoryPath) && isDirectoryExists(filePath.toString())) {
            try {
                deleteFile(filePath.toString());

            } catch (IOException e) {
                LogUtils.error(HostUtils.class,"Error removing bacup file of " + filePath.toString() +" " + e.getMessage());
            }
        }
    }

    /**
     * Only tests File.exists, so it answers for plain files as well as directories.
     */
    private static boolean isDirectoryExists(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Runs createOlderEmptyBackupFileIfNotExists once on a fixed local path and prints any
     * IOException.
     */
    public static void main(String[] args) {
        try {
            HostUtils.createOlderEmptyBackupFileIfNotExists("C:\\DEV_ENV\\testBug2.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the group's file modification time to now through NIO; a missing file makes
     * setLastModifiedTime throw an IOException.
     */
    public static void touchFile(HostGroupEntity local) throws IOException {
        FileTime now = FileTime.fromMillis(System.currentTimeMillis());
        Path path = Paths.get(local.getFilePath());
        Files.setLastModifiedTime(path, now);

    }

    /**
     * Same as the group overload, applied to the host's file path.
     */
    public static void touchFile(HostEntity local) throws IOException {
        FileTime now = FileTime.fromMillis(System.currentTimeMillis());
        Path path = Paths.get(local.getFilePath());
        Files.setLastModifiedTime(path, now);

    }
}
