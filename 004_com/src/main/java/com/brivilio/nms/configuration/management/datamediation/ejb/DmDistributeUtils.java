/*
 * Prepares data-mediation configuration as XML and pushes it to network elements and SMP devices.
 * It also offers string helpers that cut DataType blocks or Field lines out of an
 * export-configuration XML. The dictionary getters cache file contents in static fields that are
 * loaded at class initialization and reloaded only while null. For network elements, the
 * distributeToNe overloads check the dynamicDataMediationSupport property, serialize the
 * enterprise topic's input record, pack it into a tar.gz under the server base directory and post
 * that archive over HTTP. For SMPs, SDR entities become a DataType XML and UDR charging-app ids
 * become a list, each sent through SMPConfigHandler to devices that report the matching
 * capability.
 */
package com.brivilio.nms.configuration.management.datamediation.ejb;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.net.http.DeviceAwareHTTPSender;
import com.brivilio.nms.common.util.FileUtils;
import com.brivilio.nms.common.xml.XmlUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DMFilteringAction;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.truncation.DataDictionaryTruncator;
import com.brivilio.nms.configuration.management.dto.EnterpriseDMTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.util.TopologyUtil;
import com.ice.tar.TarEntry;
import com.ice.tar.TarGzOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DmDistributeUtils {

    /**
     * Together with FIELD_START, this marks the bounds of a self-closing Field element:
     * removeXmlField cuts from the last FIELD_START before a match to the first FIELD_END after
     * it.
     */
    private static final String FIELD_END = "/>";

    private static final String FIELD_START = "<Field";

    /**
     * Opening tag of the block that removeVdrFromXml cuts out. Matching is on exact text, so a
     * different attribute order or spacing is not found.
     */
    private static final String VDR_XML_TAG = "<DataType name=\"VDR\">";

    /**
     * System property naming the server base directory. Every archive and dictionary path below is
     * built under its value.
     */
    private static final String JBOSS_ROOT_DIRECTORY = "jboss.server.base.dir";

    /**
     * Has separators on both sides so it can be appended directly to the base directory value and
     * followed by a file name.
     */
    private static final String DIRECTORY = File.separator + "dataExportConfig" + File.separator;

    private static final String XML_FILE_NAME = "DataExportConfig.xml";

    private static final String TAR_FILE_NAME = "DataExportConfig.tar.gz";

    /**
     * Directory for the archive that createSourceStatisticsConfigGZFile writes and
     * distributeSourceStatisticsConfigXmlToNe then posts.
     */
    private static final String DIRECTORY_SRC_STATISTICS_CFG =
            File.separator + "SourceStatisticsConfig" + File.separator;

    private static final String XML_FILE_NAME_SRC_STATISTICS_CFG = "SourceStatisticsConfig.xml";

    private static final String TAR_FILE_NAME_SRC_STATISTICS_CFG = "SourceStatisticsConfig.tar.gz";

    /**
     * Opening tag of the block that removeHdraFromXml cuts out, matched as exact text.
     */
    private static final String HDRA_XML_TAG = "<DataType name=\"HDRA\">";

    /**
     * One of the three block tags that removeCmtsFieldsFromXml strips, each matched as exact text.
     */
    private static final String CMDR_XML_TAG = "<DataType name=\"CMDR\">";

    private static final String CMBS_XML_TAG = "<DataType name=\"CMCS\">";

    private static final String CMBM_XML_TAG = "<DataType name=\"CMBM\">";

    /**
     * Resolved once at class load from the system property, so the property must be set before
     * this class is first used.
     */
    private static final String DATA_DICTIONARY_DIRECTORY = System.getProperty(DmDistributeUtils.JBOSS_ROOT_DIRECTORY)
            + File.separator
            + "dataDictionary"
            + File.separator;

    /**
     * Read during class initialization. The file-name constants are compile-time constants, so
     * they are usable here even though they are declared further down. The getters reread the file
     * only while this field is null.
     */
    private static String DATA_DICTIONARY = FileUtils.readFile(DmDistributeUtils.DATA_DICTIONARY_DIRECTORY,
                                                              DmDistributeUtils.DATA_DICTIONARY_FILE_NAME);

    private static String FORMATTER_DICTIONARY = FileUtils.readFile(DmDistributeUtils.DATA_DICTIONARY_DIRECTORY,
                                                                   DmDistributeUtils.FORMATTER_DICTIONARY_FILE_NAME);


    private static final String DATA_DICTIONARY_FILE_NAME = "DataDictionary.xml";

    private static final String FORMATTER_DICTIONARY_FILE_NAME = "FormatterDictionary.xml";

    /**
     * Template for a DataType opening tag. removeXmlField replaces the # with the node name, e.g.
     * HDR gives <DataType name="HDR">.
     */
    private static final String DATA_TYPE_BEG = "<DataType name=\"#\">";

    private static final String DATA_TYPE_END = "</DataType>";

    /**
     * Returns the cached dictionary text. When the field is null, it rereads the file and caches
     * the result, so a read that gave nothing at class load is retried on the next call.
     */
    public static String getDataDictionary() throws NMSServerException {

        if (DmDistributeUtils.DATA_DICTIONARY == null) {
            DmDistributeUtils.DATA_DICTIONARY =
                    FileUtils.readFile(DmDistributeUtils.DATA_DICTIONARY_DIRECTORY,
                                       DmDistributeUtils.DATA_DICTIONARY_FILE_NAME);
        }

        return DmDistributeUtils.DATA_DICTIONARY;
    }

    /**
     * Builds a device-specific dictionary by passing the full cached text and the properties the
     * device lacks to DataDictionaryTruncator. For example, a device that supports subscriber
     * reports but not deprecated bucket fields yields the set {dmSupportsDeprecatedBucketFields},
     * and the truncator receives only that one.
     */
    public static String getDataDictionary(Integer dmDeviceId) {

        String rawDataDictionary = getDataDictionary();

        Set<Property> unsupportedProperties = getUnsupportedProperties(dmDeviceId);

        DataDictionaryTruncator truncator = new DataDictionaryTruncator();

        return truncator.truncate(rawDataDictionary, unsupportedProperties);
    }

    /**
     * Checks two capability properties and collects those that isSupported reports as false. An
     * empty set means the device supports both.
     */
    private static Set<Property> getUnsupportedProperties(Integer dmId) {

        DevicePropertyHelper propertyHelper = new DevicePropertyHelper();

        List<Property> potentialUnsupportedProperties = Arrays.asList(Property.dmSupportsDeprecatedBucketFields,
                                                                      Property.dmSupportsSubscriberReports);

        Set<Property> unsupportedProperties = new HashSet<>();

        for (Property property : potentialUnsupportedProperties) {
            boolean isSupported = propertyHelper.isSupported(dmId, property);
            if (!isSupported) {
                unsupportedProperties.add(property);
            }
        }

        return unsupportedProperties;
    }

    /**
     * Same lazy caching as getDataDictionary, applied to the formatter dictionary file in the same
     * directory.
     */
    public static String getFormatterDictionary() {

        if (DmDistributeUtils.FORMATTER_DICTIONARY == null) {
            DmDistributeUtils.FORMATTER_DICTIONARY =
                    FileUtils.readFile(DmDistributeUtils.DATA_DICTIONARY_DIRECTORY,
                                       DmDistributeUtils.FORMATTER_DICTIONARY_FILE_NAME);
        }

        return DmDistributeUtils.FORMATTER_DICTIONARY;
    }

    /**
     * Writes the given XML as the single entry DataExportConfig.xml of a gzip-compressed tar at
     * the fixed data-export path, replacing any previous archive there.
     */
    private static void createTarGZFile(String xml) {

        FileOutputStream stream = null;
        TarGzOutputStream out = null;

        try {
            String strTarFileName =
                    System.getProperty(DmDistributeUtils.JBOSS_ROOT_DIRECTORY)
                            + DmDistributeUtils.DIRECTORY
                            + DmDistributeUtils.TAR_FILE_NAME;

            String strDirName = System.getProperty(DmDistributeUtils.JBOSS_ROOT_DIRECTORY)
                    + DmDistributeUtils.DIRECTORY;

            // Creates missing parent directories. The mkdirs result is not checked, so a failure
            // shows up later, when the output stream is opened.
            File dir = new File(strDirName);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archiveFile = new File(strTarFileName);

            // An old archive is removed first. If deletion fails, the NMSServerException thrown
            // here is caught by the catch below and rewrapped as the cause of a generic one.
            if (archiveFile.exists()) {
                boolean deleted = archiveFile.delete();
                String msg =
                        "createTarGZFile: File " + DmDistributeUtils.TAR_FILE_NAME + " exists, re-creating=" + deleted;
                LogUtils.info(DmDistributeUtils.class, "INFO: " + msg);
                if (!deleted) {
                    NMSServerException exception =
                            new NMSServerException("Cannot delete tar file:" + DmDistributeUtils.TAR_FILE_NAME);
                    exception.setErrorDescription("Cannot delete tar file:" + DmDistributeUtils.TAR_FILE_NAME);
                    throw exception;
                }
            }

            stream = new FileOutputStream(archiveFile);
            out = new TarGzOutputStream(stream);
            // This File only supplies a name relative to the working directory. Its lastModified
            // is 0 when no such file exists, and that value becomes the entry's modification time.
            File file = new File(DmDistributeUtils.XML_FILE_NAME);

            LogUtils.info(DmDistributeUtils.class, "<" + file.getName() + "> Added to the archive.");

            TarEntry tarAdd = new TarEntry(file);

            tarAdd.setModTime(file.lastModified());
            // Overrides the entry name so the archive holds a bare file name with no directory
            // part.
            tarAdd.setName(file.getName());
            out.putNextEntry(tarAdd);
            // getBytes uses the platform default charset, so the entry's encoding follows the
            // server's default.
            out.write(xml.getBytes());
            out.closeEntry();

            LogUtils.info(DmDistributeUtils.class, "<" + archiveFile + "> Tar Archive created successfully.");

        } catch (Exception e) {
            String msg = "Exception was thrown in createTarGZFile ";
            LogUtils.error(DmDistributeUtils.class, "ERROR: " + msg, e);
            NMSServerException exception = new NMSServerException(msg, e);
            exception.setErrorDescription(msg);
            throw exception;
        } finally {
            // close I/O resources
            try {

                // The tar stream is closed before the file stream so that its compressed trailer
                // is written while the file is still open. Errors while closing are only logged.
                if (out != null) {
                    out.close();
                }

                if (stream != null) {
                    stream.close();
                }

            } catch (Exception e) {
                LogUtils.error(DmDistributeUtils.class, "IO resources did not closed properly");
            }
        }
    }

    /**
     * Passes a null id list, so the device's data-mediation ids are looked up inside
     * distributeSourceStatisticsConfigXmlToNe.
     */
    public static void distributeToNe(int deviceId) throws CommunicationException {
        distributeToNe(deviceId, null);
    }


    /**
     * Sends the source-statistics archive only when the device has a dynamicDataMediationSupport
     * property entry; any non-null entry counts, whatever its value. A null dmIds list makes the
     * ids be looked up for the device.
     */
    public static void distributeToNe(int deviceId, List<Integer> dmIds) throws CommunicationException {

        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        ProductCapabilityDTO capDTO =
                devicePropertyHelper.getProperty(Integer.valueOf(deviceId), Property.dynamicDataMediationSupport);

        if (capDTO != null) {
            distributeSourceStatisticsConfigXmlToNe(deviceId, dmIds);
        }
    }

    /**
     * The id list is used only to check whether it is empty. The archive holds the enterprise-wide
     * input record, not per-id data. Anything thrown inside the try, including
     * CommunicationException, is logged with the device id and not rethrown.
     */
    public static void distributeSourceStatisticsConfigXmlToNe(int deviceId, List<Integer> dataMediationIds)
            throws CommunicationException {

        DeviceHelper deviceHelper = new DeviceHelper();

        try {
            List<Integer> dmIds;
            if (dataMediationIds == null) {
                dmIds = deviceHelper.getDmIdsByDevice(deviceId);
            } else {
                dmIds = dataMediationIds;
            }

            // An empty id list means the device has no data-mediation instances, so no archive is
            // built or sent.
            if (!dmIds.isEmpty()) {
                String xml = createSourceStatisticsConfigXml();
                createSourceStatisticsConfigGZFile(xml);

                // This path must match the one createSourceStatisticsConfigGZFile has just
                // written, because the file on disk is what gets posted.
                String strTarFileName =
                        System.getProperty(DmDistributeUtils.JBOSS_ROOT_DIRECTORY)
                                + DmDistributeUtils.DIRECTORY_SRC_STATISTICS_CFG
                                + DmDistributeUtils.TAR_FILE_NAME_SRC_STATISTICS_CFG;

                File tarFile = new File(strTarFileName);

                // The address goes through encloseIpv6InBrackets before being put into the URL,
                // because an IPv6 literal in a URL authority must be bracketed so its colons are
                // not read as a port separator.
                String ip = NetAddr.encloseIpv6InBrackets(deviceHelper.getDeviceNetAddrById(deviceId));
                String url = constructUrl(ip);
                DeviceAwareHTTPSender.getInstance().sendPost(tarFile, url, deviceId, null);
            }
        } catch (Throwable e) {
            LogUtils.error(DmDistributeUtils.class, "Error Distribute To Ne, device id:" + deviceId);
        }
    }

    /**
     * Walks each device returned for md type 0 and checks its dynamicDataMediationSupport
     * property. Devices with the property go straight to distributeSourceStatisticsConfigXmlToNe
     * with ids looked up; the others go to the one-argument overload, which repeats the same
     * property check. A null id collection does nothing.
     */
    public static void distributeToNe() throws CommunicationException {

        Collection<Integer> ids = new DeviceHelper().getDeviceIdsByMdType(0);
        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        ProductCapabilityDTO capabilityDTO = null;
        boolean isDmDynamicSupports = false;

        if (ids != null) {
            for (Integer deviceId : ids) {

                capabilityDTO =
                        devicePropertyHelper.getProperty(deviceId, Property.dynamicDataMediationSupport);

                isDmDynamicSupports = capabilityDTO != null;

                if (!isDmDynamicSupports) {
                    DmDistributeUtils.distributeToNe(deviceId.intValue());
                } else {
                    distributeSourceStatisticsConfigXmlToNe(deviceId, null);
                }
            }
        }
    }

    /**
     * Serializes the enterprise topic's input record through XMLMappingManager. Any failure,
     * including a null topic or record, is logged and rethrown as NMSServerException.
     */
    private static String createSourceStatisticsConfigXml() {

        String xmlString = null;

        try {

            DmConfigHelper hlp = new DmConfigHelper();

            EnterpriseDMTopicDTO entDto = hlp.getEnterpriseDMTopic();

            DmInputRecord inputRecord = entDto.getDmInputRecord();

            xmlString = XMLMappingManager.getInstance().toXML(inputRecord);

            return xmlString;

        } catch (Exception e) {
            String msg = "Error convert SourceStatisticsConfig XML.";
            LogUtils.error(DmDistributeUtils.class, msg, e);
            NMSServerException exception = new NMSServerException(msg, e);
            exception.setErrorDescription(msg);
            throw exception;
        }
    }

    /**
     * Same steps as createTarGZFile, but in the source-statistics directory and with the entry
     * name SourceStatisticsConfig.xml. Changes to the archive layout need to be made in both
     * methods.
     */
    private static void createSourceStatisticsConfigGZFile(String xml) {

        FileOutputStream stream = null;
        TarGzOutputStream out = null;

        try {
            String strTarFileName =
                    System.getProperty(DmDistributeUtils.JBOSS_ROOT_DIRECTORY)
                            + DmDistributeUtils.DIRECTORY_SRC_STATISTICS_CFG
                            + DmDistributeUtils.TAR_FILE_NAME_SRC_STATISTICS_CFG;

            String strDirName = System.getProperty(DmDistributeUtils.JBOSS_ROOT_DIRECTORY)
                    + DmDistributeUtils.DIRECTORY_SRC_STATISTICS_CFG;

            File dir = new File(strDirName);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            File archiveFile = new File(strTarFileName);

            // As in createTarGZFile, a failed delete throws here and is then rewrapped by the
            // catch below.
            if (archiveFile.exists()) {
                boolean deleted = archiveFile.delete();
                String msg =
                        "createTarGZFile: File " + DmDistributeUtils.TAR_FILE_NAME_SRC_STATISTICS_CFG
                                + " exists, re-creating=" + deleted;

                LogUtils.info(DmDistributeUtils.class, "INFO: " + msg);
                if (!deleted) {
                    NMSServerException exception =
                            new NMSServerException("Cannot delete tar file:"
                                    + DmDistributeUtils.TAR_FILE_NAME_SRC_STATISTICS_CFG);
                    exception.setErrorDescription("Cannot delete tar file:"
                            + DmDistributeUtils.TAR_FILE_NAME_SRC_STATISTICS_CFG);
                    throw exception;
                }
            }

            stream = new FileOutputStream(archiveFile);
            out = new TarGzOutputStream(stream);
            File file = new File(DmDistributeUtils.XML_FILE_NAME_SRC_STATISTICS_CFG);

            LogUtils.info(DmDistributeUtils.class, "<" + file.getName() + "> Added to the archive.");

            TarEntry tarAdd = new TarEntry(file);

            tarAdd.setModTime(file.lastModified());
            tarAdd.setName(file.getName());
            out.putNextEntry(tarAdd);

            // write xml
            out.write(xml.getBytes());
            out.closeEntry();

            LogUtils.info(DmDistributeUtils.class, "<" + archiveFile + "> Tar Archive created successfully.");

        } catch (Exception e) {
            String msg = "Exception was thrown in createSourceStatisticsConfigGZFile ";
            LogUtils.error(DmDistributeUtils.class, "ERROR: " + msg, e);
            NMSServerException exception = new NMSServerException(msg, e);
            exception.setErrorDescription(msg);
            throw exception;
        } finally {
            // close I/O resources
            try {

                if (out != null) {
                    out.close();
                }

                if (stream != null) {
                    stream.close();
                }

            } catch (Exception e) {
                LogUtils.error(DmDistributeUtils.class, "IO resources did not closed properly");
            }
        }
    }

    /**
     * Cuts the VDR block together with its surrounding line breaks. Example: "a\n  <DataType
     * name=\"VDR\">x</DataType>\nb" gives prefix "a" and tail "b", joined as "a" plus the line
     * separator plus "b".
     */
    public static String removeVdrFromXml(String xml) {
        String resultBgn = StringUtils.substringBefore(xml, DmDistributeUtils.VDR_XML_TAG);
        // substringBefore returns the whole input when the tag is absent, so equality means there
        // is no VDR block and the text is returned unchanged.
        if (resultBgn.equals(xml)) {
            return xml;
        }
        // Drops the indentation before the tag by cutting back to the previous newline. If there
        // is no newline, substringBeforeLast keeps the whole prefix.
        resultBgn = StringUtils.substringBeforeLast(resultBgn, "\n");
        String resultEnd = StringUtils.substringAfter(xml, DmDistributeUtils.VDR_XML_TAG);
        // Cuts only up to the first closing DataType after the tag. If no closing tag follows,
        // substringAfter yields an empty tail.
        resultEnd = StringUtils.substringAfter(resultEnd, "</DataType>");
        resultEnd = StringUtils.substringAfter(resultEnd, "\n");
        // %n inserts the platform line separator between the two halves, taking the place of the
        // removed lines.
        return String.format("%s%n%s", resultBgn, resultEnd);
    }

    /**
     * Builds <DataType name="SDR"><OutputStructure version="1"> with one Field per entity,
     * numbered from 1 in iteration order; e.g. the second entity gets ID="2" and
     * Type="CustomAttr2". Vendor attributes are added only when non-null. Any failure is logged
     * and null is returned.
     */
    private static String getSdrXml(Collection<DmInputSdrEntity> allInpurSDREntities) {
        String SdrXml = null;
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.newDocument();
            Element dataTypeElement = doc.createElement("DataType");
            dataTypeElement.setAttribute("name", "SDR");
            doc.appendChild(dataTypeElement);
            Element outputStructureElement = doc.createElement("OutputStructure");
            outputStructureElement.setAttribute("version", "1");
            dataTypeElement.appendChild(outputStructureElement);
            int i = 0;
            for (DmInputSdrEntity inputSdrEntity : allInpurSDREntities) {
                i++;
                String indexStr = String.valueOf(i);
                Element fieldElement = doc.createElement("Field");
                fieldElement.setAttribute("ID", indexStr);
                fieldElement.setAttribute("Type", "CustomAttr" + indexStr);
                fieldElement.setAttribute("RadiusAttr", inputSdrEntity.getAttributeName());
                if (inputSdrEntity.getVendorId() != null) {
                    fieldElement.setAttribute("RadiusVendorID", inputSdrEntity.getVendorId());
                }
                if (inputSdrEntity.getVendorAttr() != null) {
                    fieldElement.setAttribute("RadiusVendorAttr", inputSdrEntity.getVendorAttr());
                }
                outputStructureElement.appendChild(fieldElement);
            }
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans;
            trans = transfac.newTransformer();
            // The output is a fragment without an XML declaration, indented for readability.
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(dataTypeElement);
            trans.transform(source, result);
            SdrXml = sw.toString();
        } catch (Exception e) {
            LogUtils.error(DmDistributeUtils.class, "Error parsing XML.", e);
        }
        return SdrXml;
    }

    /**
     * Sends the SDR XML to one SMP only if the device has an smpSDRConfig property entry and its
     * md type includes PCC. Nothing is sent when there are no SDR entities, and connection
     * failures are logged rather than thrown.
     */
    public static void distributeToSmp(Integer deviceId, Integer mdType) {

        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        ProductCapabilityDTO capabilityDTO =
                devicePropertyHelper.getProperty(deviceId, Property.smpSDRConfig);

        if (capabilityDTO != null) {
            if (TopologyUtil.isMdTypeIncludesPCC(mdType)) {

                DeviceHelper dh = new DeviceHelper();
                String netAddress = dh.getDeviceNetAddrById(deviceId);

                DmConfigHelper helper = new DmConfigHelper();
                Collection<DmInputSdrEntity> allInpurSDREntities = helper.getAllInputSdrEntities();

                if (allInpurSDREntities != null && (allInpurSDREntities.size() > 0)) {
                    String SdrXml = getSdrXml(allInpurSDREntities);

                    SMPConfigHandler smpConfigHandler = new SMPConfigHandler(netAddress, dh.isEnforceSSLConnectionToDevice(deviceId));
                    try {
                        smpConfigHandler.putSdrXml(SdrXml);
                        LogUtils.debug(DmDistributeUtils.class, "SDR xml config was sent to SMP with id:" + deviceId + " and ip:" + netAddress);
                    } catch (Exception e) {
                        LogUtils.error(DmDistributeUtils.class, "Error connecting SMP with url:" + netAddress + " , message:" + e.getMessage());
                    }
                } else {
                    LogUtils.debug(DmDistributeUtils.class, "No Input SDR Entities exist, sdr xml will not be distributed to SMP (of PCC type) with url:" + netAddress);
                }
            }
        }
    }

    /**
     * Builds the SDR XML once and sends it to each SMF topology entry whose device has an
     * smpSDRConfig property entry. Unlike distributeToSmp, the md type is not checked here. The
     * first element of each topology row is taken as the device id.
     */
    public static void distributeToAllSmp() {
        DmConfigHelper helper = new DmConfigHelper();
        Collection<DmInputSdrEntity> allInpurSDREntities = helper.getAllInputSdrEntities();
        if (allInpurSDREntities != null && (allInpurSDREntities.size() > 0)) {
            String SdrXml = getSdrXml(allInpurSDREntities);
            TopologyHelper topologyHelper = new TopologyHelper();
            Collection<Object[]> smfCollectorTopologyDTOs = topologyHelper.getLightTopologySMFsEntries();
            if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
                DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
                DeviceHelper dh = new DeviceHelper();
                for (Object[] smp : smfCollectorTopologyDTOs) {
                    Integer deviceId = (Integer) smp[0];
                    ProductCapabilityDTO capabilityDTO =
                            devicePropertyHelper.getProperty(deviceId, Property.smpSDRConfig);
                    if (capabilityDTO != null) {
                        String ip = dh.getDeviceNetAddrById(deviceId);
                        SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, dh.isEnforceSSLConnectionToDevice(deviceId));
                        try {
                            smpConfigHandler.putSdrXml(SdrXml);
                            LogUtils.debug(DmDistributeUtils.class, "SDR xml config was sent to SMP with id:" + deviceId + " and ip:" + ip);
                        } catch (Exception e) {
                            LogUtils.error(DmDistributeUtils.class, "Error connecting SMP with url:" + ip + " , message:" + e.getMessage());
                        }
                    }
                }
            }
        } else {
            LogUtils.debug(DmDistributeUtils.class, "No Input SDR Entities exist, sdr xml will not be distributed to SMP's (of PCC type)");
        }
    }

    private static String constructUrl(String ip) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("http://");
        buffer.append(ip);

        buffer.append("/cgi-bin/WebAnalyticsCli.exe");

        return buffer.toString();
    }

    /**
     * Returns the text value of the dataExportConfig parameter in the DM_ENTERPRISE_TOPIC group.
     */
    private static String getXmlNoFIlterRules() {

        return ParameterHelper.getInstance()
                .getParameter(
                        "DM_ENTERPRISE_TOPIC",
                        "dataExportConfig").getTextVal();
    }

    /**
     * Appends one Rule element per filter rule under the FilteringRules element of the DataType
     * whose name equals bucketTypeStr, and sets that element's defaultAction attribute.
     */
    private static void appendFilteringRulesToXML(Document doc, Collection<DmFilterRuleEntity> filterRules,
                                                  String bucketTypeStr) {

        Node filteringRulesNode = null;
        // Null or empty rules leave the document untouched.
        if ((filterRules != null) && (filterRules.size() > 0)) {
            NodeList nList = doc.getElementsByTagName("DataType");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    // The name comparison ignores case. If several DataType elements match, the
                    // first FilteringRules element of the last match is kept.
                    if (eElement.getAttribute("name").equalsIgnoreCase(bucketTypeStr)) {
                        NodeList filteringRulesNodeList = eElement.getElementsByTagName("FilteringRules");
                        filteringRulesNode = filteringRulesNodeList.item(0);
                    }
                }
            }
            // A matching bucket without a FilteringRules element is an error, since there is
            // nowhere to append the rules.
            if (filteringRulesNode == null) {
                LogUtils.error(DmDistributeUtils.class,
                               "Error setting filter rules in the FilteringRules tag, tag not found");
                NMSServerException exception = new NMSServerException(
                                                                      "Error setting filter rules in the FilteringRules tag, tag not found");
                exception.setErrorDescription("Error setting filter rules in the FilteringRules tag, tag not found");
                throw exception;
            }

            // The first rule's action decides for all rules: EXCLUDE sets defaultAction to include
            // and marks every Rule exclude, while INCLUDE does the opposite. The FilteringRules
            // element must already carry a defaultAction attribute to overwrite.
            DmFilterRuleEntity firstRule = filterRules.iterator().next();
            String rulesAction = null;

            if (firstRule.getAction().intValue() == DMFilteringAction.EXCLUDE.getId().intValue()) {
                filteringRulesNode.getAttributes().getNamedItem("defaultAction").setNodeValue("include");
                rulesAction = "exclude";
            } else if (firstRule.getAction().intValue() == DMFilteringAction.INCLUDE.getId().intValue()) {
                filteringRulesNode.getAttributes().getNamedItem("defaultAction").setNodeValue("exclude");
                rulesAction = "include";
            }

            for (DmFilterRuleEntity filterRule : filterRules) {
                Element filterRuleNode = doc.createElement("Rule");
                filterRuleNode.setAttribute("action", rulesAction);
                // Each attribute becomes a Condition whose type is the key and whose text is the
                // value. A rule with a null attribute set produces a Rule element with no
                // conditions.
                Set<FilteringAttrEntity> attrSet = filterRule.getAttrList();
                if (attrSet != null) {
                    for (FilteringAttrEntity attr : attrSet) {
                        Element attrNode = doc.createElement("Condition");
                        attrNode.setAttribute("type", attr.getKey());
                        attrNode.setTextContent(attr.getValue());
                        filterRuleNode.appendChild(attrNode);

                    }
                }
                filteringRulesNode.appendChild(filterRuleNode);
            }
        }
    }

    /**
     * Collects the charging-app ids, keeping duplicates and order. It sends the full list to each
     * SMF topology device that has an smpSupportsUdrChargingApps property entry and an md type
     * that includes PCC.
     */
    public static void sendUDRChargingAppsToSMP(Collection<DmChargingAppEntity> chargingapps) {
        TopologyHelper topologyHelper = new TopologyHelper();
        Collection<Object[]> smfCollectorTopologyDTOs = topologyHelper.getLightTopologySMFsEntries();
        ArrayList<Integer> listOfChargingAppIds = new ArrayList<Integer>();

        for (DmChargingAppEntity dmChargingAppEntity : chargingapps) {
            listOfChargingAppIds.add(dmChargingAppEntity.getChargingAppId());
        }

        if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
            DevicePropertyHelper dph = new DevicePropertyHelper();
            DeviceHelper deviceHelper = new DeviceHelper();

            // Send ChargingApp IDs field to all PCC Type SMPs which support UDR
            for (Object[] smp : smfCollectorTopologyDTOs) {
                Integer deviceId = (Integer) smp[0];
                // The md type and address are fetched for every row before the capability check.
                Integer mdType = deviceHelper.getDeviceMdTypeByDeviceId(deviceId);
                String ip = deviceHelper.getDeviceNetAddrById(deviceId);
                ProductCapabilityDTO pcDto =
                        dph.getProperty(deviceId, Property.smpSupportsUdrChargingApps);
                if (pcDto != null) {
                    if (TopologyUtil.isMdTypeIncludesPCC(mdType)) {
                        sendUDRChargingAppsToSMP(listOfChargingAppIds, ip, deviceId);
                    }
                }
            }
        }
    }

    /**
     * Same fan-out as the entity-based overload, with the ids taken from each input UDR's charging
     * application id.
     */
    public static void sendDmInputUdrsToSMP(Collection<DmInputUdrEntity> udrs) {
        TopologyHelper topologyHelper = new TopologyHelper();
        Collection<Object[]> smfCollectorTopologyDTOs = topologyHelper.getLightTopologySMFsEntries();
        ArrayList<Integer> listOfChargingAppIds = new ArrayList<Integer>();

        for (DmInputUdrEntity dmInUdrEnt : udrs) {
            listOfChargingAppIds.add(dmInUdrEnt.getChargingApplicationId());
        }

        if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty()) {
            DevicePropertyHelper dph = new DevicePropertyHelper();
            DeviceHelper dh = new DeviceHelper();
            // Send ChargingApp IDs field to all PCC Type SMPs which support UDR
            for (Object[] smp : smfCollectorTopologyDTOs) {
                Integer deviceId = (Integer) smp[0];
                Integer mdType = dh.getDeviceMdTypeByDeviceId(deviceId);
                String ip = dh.getDeviceNetAddrById(deviceId);
                ProductCapabilityDTO pcDto =
                        dph.getProperty(deviceId, Property.smpSupportsUdrChargingApps);
                if (pcDto != null) {
                    if (TopologyUtil.isMdTypeIncludesPCC(mdType)) {
                        sendUDRChargingAppsToSMP(listOfChargingAppIds, ip, deviceId);
                    }
                }
            }
        }
    }

    /**
     * Pushes one id list to a single SMP through clearAndPutUDRApplications, choosing SSL
     * according to the device's enforce setting. A null list sends nothing, while an empty
     * non-null list is still sent. Send failures are only logged.
     */
    public static void sendUDRChargingAppsToSMP(Collection<Integer> udrAppsIds, String ipAddr, Integer deviceId) {

        if (udrAppsIds != null) {
            DeviceHelper dh = new DeviceHelper();

            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ipAddr, dh.isEnforceSSLConnectionToDevice(deviceId));
            try {
                smpConfigHandler.clearAndPutUDRApplications(udrAppsIds);
                LogUtils.debug(DmDistributeUtils.class,
                               "UDR charging applications info sent to SMP with ip:" + ipAddr);
            } catch (Exception e) {
                LogUtils.error(DmDistributeUtils.class,
                               "method: sendUDRChargingAppsToSMP, Error connecting SMP with url:" + ipAddr + " , message:"
                                       + e.getMessage());
            }
        }
    }

    /**
     * Same cut as removeVdrFromXml, applied to the HDRA block: it removes through the first
     * closing DataType and joins the remaining halves with the line separator.
     */
    public static String removeHdraFromXml(String xml) {
        String resultBgn = StringUtils.substringBefore(xml, DmDistributeUtils.HDRA_XML_TAG);
        if (resultBgn.equals(xml)) {
            return xml;
        }
        resultBgn = StringUtils.substringBeforeLast(resultBgn, "\n");
        String resultEnd = StringUtils.substringAfter(xml, DmDistributeUtils.HDRA_XML_TAG);
        resultEnd = StringUtils.substringAfter(resultEnd, "</DataType>");
        resultEnd = StringUtils.substringAfter(resultEnd, "\n");
        return String.format("%s%n%s", resultBgn, resultEnd);
    }

    /**
     * Parses the text into a DOM, lets XmlUtils merge the HDR and HDRA nodes, and serializes the
     * result back to a string.
     */
    public static String mergeHdraWithHdr(String xml) {
        return XmlUtils.domToString(XmlUtils.mergeHdrAndHdraNodes(XmlUtils.getDocumentFromString(xml)));
    }

    /**
     * Removes the whole line of the first Field element containing field. Example: "<A>\n  <Field
     * ID=\"7\" T=\"x\"/>\n</A>" with field ID="7" gives "<A>" plus the line separator plus "</A>".
     */
    public static String removeXmlField(String xml, String field) {
        String resultBgn = org.apache.commons.lang.StringUtils.substringBefore(xml, field);
        if (resultBgn.equals(xml)) {
            return xml;
        }
        // Backs up to the start of the Field element holding the match, then to the newline before
        // it, so the whole line goes.
        resultBgn = org.apache.commons.lang.StringUtils.substringBeforeLast(resultBgn, FIELD_START);
        resultBgn = org.apache.commons.lang.StringUtils.substringBeforeLast(resultBgn, "\n");
        String resultEnd = org.apache.commons.lang.StringUtils.substringAfter(xml, field);
        // Skips to the first /> after the match, which relies on the Field being self-closing, and
        // then past the end of that line.
        resultEnd = org.apache.commons.lang.StringUtils.substringAfter(resultEnd, FIELD_END);
        resultEnd = org.apache.commons.lang.StringUtils.substringAfter(resultEnd, "\n");
        return String.format("%s%n%s", resultBgn, resultEnd);
    }

    /**
     * Repeats removeXmlField until a pass changes nothing, so every Field line containing fieldId
     * is removed. For example, three matching fields take three changing passes and one final
     * unchanged pass.
     */
    public static String removeAllXmlFields(String dataExportConfig, String fieldId) {
        String result = "";
        while (true) {
            result = removeXmlField(dataExportConfig, fieldId);
            if (result.equals(dataExportConfig)) {
                return result;
            } else {
                dataExportConfig = result;
            }
        }
    }

    /**
     * Removes the first block for each of the three tags in turn, each step working on the output
     * of the previous one. A second block with the same tag stays.
     */
    public static String removeCmtsFieldsFromXml(String xml) {
        String[] tags = { CMDR_XML_TAG, CMBS_XML_TAG, CMBM_XML_TAG };

        for (String tag : tags) {
            String resultBgn = StringUtils.substringBefore(xml, tag);
            if (!resultBgn.equals(xml)) {
                resultBgn = StringUtils.substringBeforeLast(resultBgn, "\n");
                String resultEnd = StringUtils.substringAfter(xml, tag);
                resultEnd = StringUtils.substringAfter(resultEnd, "</DataType>");
                resultEnd = StringUtils.substringAfter(resultEnd, "\n");
                xml = String.format("%s%n%s", resultBgn, resultEnd);
            }
        }

        return xml;
    }

    /**
     * Limits removal to one DataType block. The slice runs from the node's opening tag to the
     * first closing DataType after it, and the first matching Field inside it is removed.
     * StringUtils.replace then swaps every occurrence of that slice text in the document, not only
     * this one.
     */
    public static String removeXmlField(String xml, String field, String node) {
        String nodeStrIns = DATA_TYPE_BEG.replaceFirst("#", node);

        int begNode = StringUtils.indexOf(xml, nodeStrIns, 0);
        int endNode = StringUtils.indexOf(xml, DATA_TYPE_END, begNode);

        String nodeSubstr = StringUtils.substring(xml, begNode, endNode);
        // No match inside the block means there is nothing to remove. Returning the same text lets
        // removeAllXmlFields stop its loop.
        if (!nodeSubstr.contains(field)) {
            return xml;
        }
        String nodeSubstrChanged = removeXmlField(nodeSubstr, field);
        String res = StringUtils.replace(xml, nodeSubstr, nodeSubstrChanged);

        return res;
    }


    /**
     * Loops the block-limited removal until the text stops changing, so every matching Field
     * inside the named DataType block is removed.
     */
    public static String removeAllXmlFields(String dataExportConfig, String fieldId, String node) {
        String result = "";
        while (true) {
            result = removeXmlField(dataExportConfig, fieldId, node);
            if (result.equals(dataExportConfig)) {
                return result;
            } else {
                dataExportConfig = result;
            }
        }
    }

}
