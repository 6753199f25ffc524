package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.common.enterprise.util.IOFileUtils;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapConstants;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapException;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapRowDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stateless bean running in a required transaction. Its subnet-mapping flow receives a tar.gz of
 * two CSV files, converts device names to asymmetric group ids, re-archives the result and pushes
 * it to the devices.
 */
@Stateless
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal {

    /**
     * Returns the gzip bytes, or null if any step failed; failures are only logged. The gzip
     * stream must be closed before toByteArray(), because closing writes the gzip trailer.
     */
    private byte[] compressFileAndSaveAndReturnZipBytes(byte[] originFile, String pathToZippedFile) {
        byte[] compressedData = null;
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(originFile.length);
            try {
                GZIPOutputStream zipStream = new GZIPOutputStream(byteStream);
                try {
                    zipStream.write(originFile);
                } finally {
                    try {
                        zipStream.close();
                    } catch (Exception ex) {
                        LogUtils.error(this.getClass(), ex.getMessage());
                    }
                }
            } finally {
                try {
                    byteStream.close();
                } catch (Exception ex) {
                    LogUtils.error(this.getClass(), ex.getMessage());
                }
            }
            // The byte stream is read only after the gzip stream is closed, so the bytes are a
            // complete gzip image that is also written to pathToZippedFile.
            compressedData = byteStream.toByteArray();

            FileOutputStream fileStream = new FileOutputStream(pathToZippedFile);
            try {
                fileStream.write(compressedData);
            } finally {
                try {
                    fileStream.close();
                } catch (Exception ex) {
                    LogUtils.error(this.getClass(), ex.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage());
        }

        return compressedData;
    }

    /**
     * Any exception inside the flow becomes an application trap plus a deleted MD5 file, so the
     * same archive is processed again next time. The temporary files are removed in every case,
     * including the early returns.
     */
    public void updateSubnetMap(Path path) throws SubnetMapException {
        Collection<String> fileNamesToDelete = new ArrayList<>();

        try {
            // Keep a copy of the received archive in the archive folder
            saveReceivedTargzFileCopy(path);

            // The archive is unpacked into the subnet-map directory, and every extracted file is
            // queued for deletion even if processing stops early.
            Path unzipTargetPath = Paths.get(getSubnetMapDirectoryPath());
            // read files
            List<String> receivedFiles = IOFileUtils.unzipTargzFile(path, unzipTargetPath);
            fileNamesToDelete.addAll(receivedFiles);

            // Change detection runs before the file-count check, so an unchanged archive returns
            // quietly whatever it contains. A failure inside getMD5 throws and ends up in the
            // catch below.
            if (!subnetMapFilesChanged(receivedFiles)) {
                //MD5s are equal, do nothing exit.
                return;
            }

            // Exactly two CSV files are expected, one IPv4 and one IPv6. A null list skips this
            // check and is handled by the next one.
            if (receivedFiles != null && receivedFiles.size() != 2) {
                String msg = "Not received both csv file. Parsing and distribution terminated.";
                LogUtils.error(this.getClass(), msg);
                throw new SubnetMapException(msg);
            }
            if ((receivedFiles == null) || receivedFiles.isEmpty()) {
                return;
            }

            // Is there Asymmetry?
            AsymHelper asymHelper = new AsymHelper();
            Collection<AsymGroupDTO> asGroups = asymHelper.getGroups();
            if ((asGroups == null) || asGroups.isEmpty()) {
                String msg = "No asymmetric group definition, nothing to proceed, exit from procedure.";
                LogUtils.error(this.getClass(), msg);
                return;
            }

            // Get device list
            HashMap<String, DevIdAsymId> devHashTable = getDevNameToIdAsymId();
            if ((devHashTable == null) || devHashTable.isEmpty()) {
                String msg = "Not found Asymmetry. Nothing to proceed.";
                LogUtils.debug(this.getClass(), msg);
                return;
            }
            // parsing files
            AtomicBoolean isUniqueListFull = new AtomicBoolean(false);
            Collection<String> fileNamesToZip = convertSubnetMapFiles(receivedFiles, devHashTable, isUniqueListFull);
            // The converted CSVs in the archive folder are also deleted in the finally block. The
            // tar.gz built from them is not in this list and stays on disk.
            fileNamesToDelete.addAll(fileNamesToZip);

            // zip files
            File zippedFilePath = zipConvertedFiles(fileNamesToZip);
            if (zippedFilePath != null) {
                // Distribution runs only when a tar.gz was produced. zipConvertedFiles throws on
                // an empty list, so a null result here means the tar utility returned null.
                updateSubnetMapOnDevices(devHashTable);
            } else {
                String msg = "Not found TARGZ file to send to AOS.";
                LogUtils.error(this.getClass(), msg);
            }
        } catch (Exception e) {
            String msg = "Unable to execute Subnet Mapping distribution. " + e.getMessage();
            sendApplicationTrap(msg);
            LogUtils.error(this.getClass(), msg);
            
            // In case of error remove the stored MD5 file
            deleteMD5File();
            return;
        } finally {
            deleteTemporaryFiles(fileNamesToDelete);
        }
    }

    /**
     * Returns true, meaning process the files, unless every received MD5 is already listed in the
     * archived MD5.txt. If reading or writing MD5.txt fails, the error is only logged and the
     * result stays true.
     */
    private boolean subnetMapFilesChanged(List<String> receivedFiles) {
        boolean haveChanged = true;

        List<String> receivedMd5s = receivedFiles.stream()
                .map(receivedFile -> getMD5(Paths.get(receivedFile)))
                .collect(Collectors.toList());

        Path archivedMd5sPath = Paths.get(getSubnetMapDirectoryPath(), "archive", "MD5.txt");
        String msg;
        try {
            // When a hash is missing, nothing is saved and haveChanged stays true, so conversion
            // goes ahead.
            if (receivedMd5s.contains(null) || receivedMd5s.contains("")) {
                msg = "MD5s are not defined, problem to get MD5s.";
            } else {
                if (archivedMd5sPath.toFile().exists()) {
                    List<String> archivedMd5s = Files.readAllLines(archivedMd5sPath);

                    // containsAll ignores order and extra lines. For example, archived [A, B] and
                    // received [B, A] count as unchanged.
                    haveChanged = !archivedMd5s.containsAll(receivedMd5s);
                }
                if (haveChanged) {
                    // The new hashes replace the file only on change, so MD5.txt always holds the
                    // hashes of the last archive that was processed.
                    Files.write(archivedMd5sPath, receivedMd5s, Charset.defaultCharset());
                    msg = "MD5s :[" + String.join(", ", receivedMd5s) + "] are not equal, saved to file, continue convert data.";
                } else {
                    msg = "MD5s are equal, continue convert data without saving MD5s.";
                }
            }
            LogUtils.debug(this.getClass(), msg);
        } catch (IOException e) {
            String errorMsg = "Error in file:" + archivedMd5sPath + ". Cannot proceed. Exception: " + e.getMessage();
            LogUtils.error(this.getClass(), errorMsg);
        }
        return haveChanged;
    }

    /**
     * Parses both CSVs into rows, then writes one converted CSV per file into the archive folder
     * and returns their paths. isUniqueListFull and the unique-set state are shared across both
     * files.
     */
    private Collection<String> convertSubnetMapFiles(List<String> receivedFiles, HashMap<String, DevIdAsymId> devHashTable, AtomicBoolean isUniqueListFull) throws SubnetMapException {
        // Max number of IPV4 Entries 
        Integer MAX_IPv4_ADDR = 500000;
        // Max number of IPV6 Entries
        Integer MAX_IPv6_ADDR = 500000;
        // Max number of unique SG List
        Integer MAX_UNIQUE_LISTS = 10000;
        // List of unique SG Lists  
        HashSet<HashSet<String>> uniqueGroupSet = new HashSet<>();

        if (receivedFiles == null || receivedFiles.isEmpty()) {
            String msg = "No Subnet Mapping files received for convert to asymmetric.";
            LogUtils.error(this.getClass(), msg);
            throw new SubnetMapException(msg);
        } else {
            // Get limits from parameters
            ParameterDTO param = ParameterHelper.getInstance().getParameter("SUBNET_MAPPING", "max_IPV4_addresses");
            if (param != null) {
                MAX_IPv4_ADDR = param.getIntVal();
            }
            param = ParameterHelper.getInstance().getParameter("SUBNET_MAPPING", "max_IPV6_addresses");
            if (param != null) {
                MAX_IPv6_ADDR = param.getIntVal();
            }
            param = ParameterHelper.getInstance().getParameter("SUBNET_MAPPING", "max_unique_sg_lists");
            if (param != null) {
                MAX_UNIQUE_LISTS = param.getIntVal();
            }
            String rowDlm = SubnetMapConstants.SG_ROW_DELIMITER;

            // Read DTO for files and parse
            Map<String, Collection<SubnetMapRowDTO>> dtoList = new HashMap<>();
            for (String fname : receivedFiles) {
                long beg = System.currentTimeMillis();
                LogUtils.debug(this.getClass(), "Parsing file began:[" + fname + "]");
                Path filePath = Paths.get(fname);
                if (!Files.exists(filePath)) {
                    String msg = "Subnet Mapping file: [" + filePath + "] not exists.";
                    LogUtils.error(this.getClass(), msg);
                    throw new SubnetMapException(msg);
                }
                List<String> strs = null;
                try {
                    strs = Files.readAllLines(filePath);
                } catch (Exception e) {
                    String msg = "Error in file read :" + fname + ". Exception: " + e.getMessage();
                    LogUtils.error(this.getClass(), msg);
                    throw new SubnetMapException(msg);
                }
                Collection<SubnetMapRowDTO> dtoColl = new ArrayList<>();
                // An unreadable-as-empty file is kept as a null entry, so an empty CSV is still
                // written for it later.
                if (strs == null || strs.size() == 0) {
                    String msg = "No file or empty file :" + fname;
                    LogUtils.debug(this.getClass(), msg);
                    dtoColl = null;
                }
                // Build DTO for all rows in file
                int index = 0;
                if (dtoColl != null) {
                    for (String str : strs) {
                        str = str.trim();
                        if (str.isEmpty()) {
                            String msg = "Index:[" + index + "]. Empty line discard and continue";
                            LogUtils.error(this.getClass(), msg);
                            index++;
                            continue;
                        }
                        // The header is accepted only when it is counted as line 0. index counts
                        // every line, blank ones included, so a header after a blank first line is
                        // rejected as a syntax error.
                        if (index == 0 && str != null && str.contains(SubnetMapConstants.USER_FILE_TITLES[0])) {
                            index++;
                            continue;
                        }
                        if (index != 0 && !str.isEmpty() && str.contains(SubnetMapConstants.USER_FILE_TITLES[0])) {
                            String msg = "Index:[" + index + "]. Syntax error, titles not defined at first line, discard and continue";
                            LogUtils.error(this.getClass(), msg);
                            index++;
                            continue;
                        }
                        // The delimiter is a regular expression for String.split, and trailing
                        // empty fields are dropped. A row with an empty last column therefore
                        // fails the three-column check.
                        String[] params = str.split(rowDlm);
                        if (params == null || params.length == 0 || params.length != 3) {
                            String msg = "Index:[" + index + "]. Syntax error, wrong column numbers: (" + params.length + "), line: [" + str + "] discard and continue";
                            LogUtils.error(this.getClass(), msg);
                            index++;
                            continue;
                        }
                        // The check runs before a row is added, so at most MAX_IPv4_ADDR rows are
                        // kept. The first row over the limit stops reading the rest of the file
                        // after sending a trap. The file type is chosen by a substring of its
                        // name.
                        if ((fname.contains("sg-address-map-ipv4.csv")) && (dtoColl.size() == MAX_IPv4_ADDR)) {
                            String msg = "Maximum capacity reached:[" + dtoColl.size() + "] for file:[" + fname + "], trunscate and continue";
                            sendApplicationTrap(msg);
                            LogUtils.error(this.getClass(), msg);
                            break;
                        }
                        if ((fname.contains("sg-address-map-ipv6.csv")) && (dtoColl.size() == MAX_IPv6_ADDR)) {
                            String msg = "Maximum capacity reached:[" + dtoColl.size() + "] for file:[" + fname + "], trunscate and continue";
                            sendApplicationTrap(msg);
                            LogUtils.error(this.getClass(), msg);
                            break;
                        }
                        int i = 0;
                        SubnetMapRowDTO tmpRow = new SubnetMapRowDTO();
                        for (String strP : params) {
                            strP = strP.trim();
                            // the column counter advances only when the column was accepted
                            switch (i) {
                                case 0: {
                                    // A rejected column skips i++, so the next column is validated
                                    // against the same slot. For example, with an invalid start
                                    // address, the stop column is tried as the start address.
                                    if (strP == null || SubnetMapConstants.SPACE.equals(strP) || SubnetMapConstants.EMPTY.equals(strP)) {
                                        String msg = "Index:[" + index + "] Syntax error, row has no Start Address, discard and continue";
                                        LogUtils.error(this.getClass(), msg);
                                        continue;
                                    }
                                    boolean isAddr = NetAddr.isIpAddress(strP);
                                    if (isAddr == false) {
                                        String msg = "Index:[" + index + "] Start IP address syntax error, discard and continue";
                                        LogUtils.error(this.getClass(), msg);
                                        continue;
                                    }
                                    tmpRow.setStartAddr(strP);
                                    break;
                                }
                                case 1: {
                                    if (strP == null || SubnetMapConstants.SPACE.equals(strP) || SubnetMapConstants.EMPTY.equals(strP)) {
                                        String msg = "Index:[" + index + "] Syntax error, row has no Stop Address, discard and continue";
                                        LogUtils.error(this.getClass(), msg);
                                        continue;
                                    }
                                    boolean isAddr = NetAddr.isIpAddress(strP);
                                    if (isAddr == false) {
                                        String msg = "Index:[" + index + "] Stop IP address syntax error, discard and continue";
                                        LogUtils.error(this.getClass(), msg);
                                        continue;
                                    }
                                    tmpRow.setStopAddr(strP);
                                    break;
                                }
                                case 2: {
                                    if (strP == null || SubnetMapConstants.SPACE.equals(strP) || SubnetMapConstants.EMPTY.equals(strP)) {
                                        String msg = "Index:[" + index + "] Syntax error, row has no SG List definition, discard and continue";
                                        LogUtils.error(this.getClass(), msg);
                                        continue;
                                    }
                                    // May return null once the unique SG-list limit is reached and
                                    // this list is new. The row is then discarded.
                                    String convDevList = parseSgList(index, strP, devHashTable, uniqueGroupSet, MAX_UNIQUE_LISTS, isUniqueListFull);
                                    if (convDevList == null || convDevList.isEmpty() || SubnetMapConstants.EMPTY.equals(convDevList)) {
                                        String msg = "Index:[" + index + "] SG List after convert is empty or limit gain, discard and continue";
                                        LogUtils.error(this.getClass(), msg);
                                        continue;
                                    }
                                    tmpRow.setSgList(convDevList);
                                    break;
                                }
                                default:
                                    break;
                            }
                            i++;
                        }

                        // A row is kept only if all three slots were filled. Because of the slot
                        // shifting above, any rejected column leaves at least one slot empty.
                        if (tmpRow.getStartAddr() != null && tmpRow.getStopAddr() != null && tmpRow.getSgList() != null) {
                            dtoColl.add(tmpRow);
                        }
                        index++;
                    }
                }

                long end = System.currentTimeMillis();
                LogUtils.debug(this.getClass(), "Parsing file finished:[" + fname + "] took[" + (end - beg) + "] ms");

                // Files with no valid rows map to null, so the archive still gets an empty CSV
                // under the same name.
                if (dtoColl != null && !dtoColl.isEmpty()) {
                    if (!dtoColl.isEmpty()) {
                        if (fname.contains("sg-address-map-ipv4.csv")) {
                            dtoList.put("sg-address-map-ipv4.csv", dtoColl);
                        } else {
                            if (fname.contains("sg-address-map-ipv6.csv")) {
                                dtoList.put("sg-address-map-ipv6.csv", dtoColl);
                            }
                        }
                    }
                } else {
                    if (fname.contains("sg-address-map-ipv4.csv")) {
                        dtoList.put("sg-address-map-ipv4.csv", null);
                    } else {
                        if (fname.contains("sg-address-map-ipv6.csv")) {
                            dtoList.put("sg-address-map-ipv6.csv", null);
                        }
                    }
                    String msg = "Subnet Mapping file saving:[" + fname + "], SG list is empty.";
                    LogUtils.debug(this.getClass(), msg);
                }
            }

            // Save files DV to csv format
            Collection<String> fileNamesToZip = new ArrayList<>();
            Set<String> keys = dtoList.keySet();
            try {
                long beg = System.currentTimeMillis();
                LogUtils.debug(this.getClass(), "Building csv files began.");
                for (String key : keys) {
                    Collection<SubnetMapRowDTO> rows = dtoList.get(key);
                    if ("sg-address-map-ipv4.csv".equals(key)) {
                        String ipv4Filename = getSubnetMapDirectoryPath() + File.separator + "archive" + File.separator + "sg-address-map-ipv4.csv";
                        if ((rows != null) && !rows.isEmpty()) {
                            // Rows are written without a header line, which matches the
                            // header-less parsing path for non-title lines.
                            CSVUtils.dtoToCsv(null, rows, ipv4Filename, false, false, false);
                        } else {
                            File file = new File(ipv4Filename);
                            // createNewFile leaves an existing file as it is. Stale contents with
                            // the same name could survive, because nothing here deletes the
                            // archive CSV before writing.
                            file.createNewFile();
                            LogUtils.debug(this.getClass(), "Empty file created: [" + ipv4Filename + "]");
                        }
                        fileNamesToZip.add(ipv4Filename);
                    } else {
                        if ("sg-address-map-ipv6.csv".equals(key)) {
                            String ipv6Filename = getSubnetMapDirectoryPath() + File.separator + "archive" + File.separator + "sg-address-map-ipv6.csv";
                            if (rows != null && !rows.isEmpty()) {
                                CSVUtils.dtoToCsv(null, rows, ipv6Filename, false, false, false);
                            } else {
                                File file = new File(ipv6Filename);
                                file.createNewFile();
                                LogUtils.debug(this.getClass(), "Empty file created: [" + ipv6Filename + "]");
                            }
                            fileNamesToZip.add(ipv6Filename);
                        }
                    }
                }
                long end = System.currentTimeMillis();
                LogUtils.debug(this.getClass(), "Building csv files finished, took[" + (end - beg) + "] ms");
            } catch (Exception ex) {
                String msg = "Error in Subnet Mapping file saving: " + " " + ex.getMessage();
                LogUtils.error(this.getClass(), msg);
                throw new SubnetMapException(msg);
            }
            return fileNamesToZip;
        }
    }

    /**
     * Converts a delimited list of device names into a list of asymmetric ids joined by outDlm.
     * Names that are unknown, have no group, or are duplicates are dropped and only logged. For
     * example, names x, y, x with ids 5 and 7 give "5" outDlm "7".
     */
    private String parseSgList(int index, String strP, HashMap<String, DevIdAsymId> devHashTable, HashSet<HashSet<String>> uniqueGroupSet, Integer MAX_UNIQUE_LISTS, AtomicBoolean isUniqueListFull) {
        String dlm = SubnetMapConstants.SG_LIST_DELIMITER;
        String outDlm = SubnetMapConstants.SG_OUT_LIST_DELIMITER;
        String[] devNames = strP.split(dlm);
        StringBuilder sb = new StringBuilder();
        HashSet<String> hs = new HashSet<>();
        for (String devName : devNames) {
            if (devName != null && !devName.isEmpty()) {
                for (char ch : devName.toCharArray()) {
                    // Invalid characters are only logged. The name is still looked up, and in
                    // practice it simply fails to match a device.
                    if (SubnetMapConstants.invalidChars.contains(ch)) {
                        String msg = new String("Index:[" + index + "].Invalid character received at device name:[" + devName + "], discarded and continue");
                        LogUtils.debug(this.getClass(), msg);
                    }
                }
                DevIdAsymId dTmp = devHashTable.get(devName);
                if (dTmp == null) {
                    String msg = new String("Index:[" + index + "]. Device name:[" + devName + "] not found, discarded and continue");
                    LogUtils.debug(this.getClass(), msg);
                } else {
                    Integer asymId = dTmp.getAsymId();
                    if (asymId == null) {
                        String msg = new String("Index:[" + index + "]. Device name:[" + devName + "] not in asymmetric group, discarded and continue");
                        LogUtils.debug(this.getClass(), msg);
                    } else {
                        // Duplicates are detected by device name, not by id. Two different devices
                        // sharing one asym id would both be appended.
                        if (!hs.contains(devName)) {
                            hs.add(devName);
                            if (sb.length() == 0) {
                                sb.append(asymId);
                            } else {
                                sb.append(outDlm).append(asymId);
                            }
                        } else {
                            String msg = new String("Index:[" + index + "]. Duplicate device name:[" + devName + "], discarded and continue");
                            LogUtils.debug(this.getClass(), msg);
                        }
                    }
                }
            } else {
                String msg = new String("Index:[" + index + "].Empty device name received, discarded row and continue:[" + strP.toString() + "]");
                LogUtils.debug(this.getClass(), msg);
            }
        }
        String convList = sb.toString();

        // The limit counts distinct sets of device names, not the output strings. Order inside a
        // row does not matter.
        if (isUniqueListFull.get() == false) {
            // The set that brings the count to MAX_UNIQUE_LISTS is still accepted. The trap is
            // sent once, when the flag flips.
            if (!hs.isEmpty() && MAX_UNIQUE_LISTS > uniqueGroupSet.size()) {
                if (!uniqueGroupSet.contains(hs)) {
                    uniqueGroupSet.add(hs);
                }
                if (MAX_UNIQUE_LISTS.equals(uniqueGroupSet.size())) {
                    isUniqueListFull.set(true);
                    String msg = "Max number of unique SG List:[" + MAX_UNIQUE_LISTS + "] reached. New SG lists will be excluded.";
                    LogUtils.error(this.getClass(), msg);
                    sendApplicationTrap(msg);
                }
            }
        } else {
            // After the limit is reached, only sets already seen are let through. New ones return
            // null so the caller drops the row. An empty set returns the empty string, which the
            // caller also drops.
            if (!uniqueGroupSet.contains(hs)) {
                convList = null;
            }
        }
        return convList;
    }

    private File zipConvertedFiles(Collection<String> fileNamesToZip) throws SubnetMapException {
        // zip files
        File tarGzFile = null;
        // The path is built from the server base dir and must match the subnet-map directory used
        // by getSubnetMapDirectoryPath for the CSVs to sit beside the archive.
        if (!fileNamesToZip.isEmpty()) {
            Path pathToSend = Paths.get(System.getProperty("jboss.server.base.dir"),
                    File.separator, "sgSubnetMapping", File.separator, "archive", File.separator, "sg-address-map.tar.gz");
            try {
                // The previous outgoing archive is removed first, so a failed tar step never
                // leaves an old archive to be sent.
                Files.deleteIfExists(pathToSend);
                tarGzFile = IOFileUtils.tarGzFiles(fileNamesToZip, pathToSend.toString());
            } catch (Exception ex) {
                String msg = "Error in subnet converted file processing: " + ex.getMessage();
                LogUtils.error(this.getClass(), msg);
                throw new SubnetMapException(msg);
            }
        } else {
            String msg = "Converted files list is empty";
            LogUtils.error(this.getClass(), msg);
            throw new SubnetMapException(msg);
        }
        return tarGzFile;
    }

    /**
     * Hex MD5 of the file contents. An open or read failure is rethrown as SubnetMapException, not
     * returned as null.
     */
    private String getMD5(Path path) {
        FileInputStream fis = null;
        String md5 = null;
        try {
            fis = new FileInputStream(path.toFile());
            md5 = DigestUtils.md5Hex(fis);
        } catch (Exception e) {
            String msg = "Error in opening file: [" + path.toString() + "]" + e.getMessage();
            LogUtils.error(this.getClass(), msg);
            throw new SubnetMapException(msg);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogUtils.error(this.getClass(), e.getMessage());
            }
        }
        return md5;
    }

    /**
     * A failed copy is only logged, and processing continues from the original path. The debug
     * message is written either way.
     */
    private void saveReceivedTargzFileCopy(Path path) {
        // Copy tar gz file to Archive dir
        Path pathToCopy = Paths.get(System.getProperty("jboss.server.base.dir"),
                File.separator, "sgSubnetMapping", File.separator, "archive", File.separator, "sgSubnetMappingReceived.tar.gz");
        try {
            // REPLACE_EXISTING keeps only the latest received archive.
            Files.copy(path, pathToCopy, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            String msg = "Cannot save Subnet Mapping targz file: [" + pathToCopy + "] " + e.getMessage();
            LogUtils.error(this.getClass(), msg);
        }
        String msg = "Subnet Maping targz file received, file saved as: [" + pathToCopy + "]";
        LogUtils.debug(this.getClass(), msg);
    }
}
