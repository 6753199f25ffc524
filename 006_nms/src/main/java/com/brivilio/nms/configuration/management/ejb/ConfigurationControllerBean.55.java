package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.VaultReader;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.configuration.asymmetric.client.AsymHelper;
import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapException;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapNEUpdater;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.enumeration.ConfigWarningType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import org.apache.commons.collections.keyvalue.MultiKey;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean
        implements ConfigurationController, ConfigurationControllerInternal {

    private static final String MD5FileName = "MD5.txt";

    private static final String archiveFolder = "archive";

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    @EJB
    private ParameterControllerInternal parameterController;

    /**
     * Moves the converted archive into the archive folder under the fixed name
     * sg-address-map.tar.gz and replaces any earlier one. A failed move is only logged, and the
     * "saved" debug message below is written in either case.
     */
    private void moveConvertedTargzFileCopy(final Path path) {
        Path pathToCopy = Paths.get(System.getProperty("jboss.server.base.dir"), File.separator, "sgSubnetMapping",
                File.separator, archiveFolder, File.separator, "sg-address-map.tar.gz");
        try {
            Files.move(path, pathToCopy, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            String msg = "Cannot save Subnet Mapping converted targz file: [" +
                    pathToCopy + "] " + e.getMessage();
            LogUtils.error(getClass(), msg);
        }
        String msg = "Subnet Mapping targz file received, file saved as: [" +
                pathToCopy + "]";
        LogUtils.debug(getClass(), msg);
    }

    /**
     * Removes MD5.txt from the archive folder; an I/O failure is logged at debug level only and
     * does not stop processing.
     */
    private void deleteMD5File() {
        String md5Filename = getSubnetMapDirectoryPath() + File.separator
                + archiveFolder + File.separator + MD5FileName;
        try {
            Files.deleteIfExists(Paths.get(md5Filename));
        } catch (IOException e) {
            String msg = "Unable to delete MD5.txt, " + e.getMessage();
            LogUtils.debug(getClass(), msg);
        }
    }

    /**
     * Each file is attempted on its own; a failure is logged and the loop goes on with the rest.
     */
    private void deleteTemporaryFiles(final Collection<String> fileNamesToDelete) {
        for (String fname: fileNamesToDelete) {
            try {
                Files.deleteIfExists(Paths.get(fname));
            } catch (Exception e) {
                String msg = "Cannot delete temporary file:[" + fname
                        + "], continue processing";
                LogUtils.error(getClass(), msg);
            }
        }
    }

    private class DevIdAsymId {
        private Integer id;
        private Integer asymId;

        public DevIdAsymId(Integer id, Integer asymId) {
            this.id = id;
            this.asymId = asymId;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getAsymId() {
            return asymId;
        }

        public void setAsymId(Integer asymId) {
            this.asymId = asymId;
        }
    }

    private HashMap<String, DevIdAsymId> getDevNameToIdAsymId()
            throws SubnetMapException {
        try {
            //first collect all Active and UnReachable devices
            Collection<MultiKey> keys = new DeviceHelper()
                    .getPairActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance();

            HashMap<String, DevIdAsymId> result =
                    new HashMap<String, DevIdAsymId>();
            //second collect asymId from device
            Collection<AsymGroupDTO> asymGrs = new AsymHelper().getGroups();
            // With no groups at all, an empty map is returned, so no device qualifies for subnet
            // map distribution later.
            if (asymGrs == null) return result;

            //only the first group is used
            AsymGroupDTO group = asymGrs.iterator().next();
            Collection<AsymDeviceDTO> asyDevs = group.getDevices();
            HashMap<Integer, Integer> devToAsymId = new HashMap<Integer, Integer>();
            for (AsymDeviceDTO asymDeviceDTO : asyDevs) {
                devToAsymId.put(asymDeviceDTO.getDevId(),
                        asymDeviceDTO.getAsymId());
            }

            //third: combine in single hash
            for (MultiKey multiKey : keys) {
                Object[] keysTmp = multiKey.getKeys();
                DevIdAsymId dTmp =
                        new DevIdAsymId((Integer)keysTmp[0],
                                devToAsymId.get(keysTmp[0]));
                result.put((String)multiKey.getKey(1), dTmp);
            }
            return result;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to get Active And UnReachable Devices name-id-asymId due to: ";
            LogUtils.error(getClass(), errMsg, e);
            throw new SubnetMapException(errMsg);
        }
    }

    /**
     * Pushes the subnet map to every device with the subnet map capability that has an asymId.
     * Throws SubnetMapException when no device has the capability or none of them has an asymId,
     * so callers treat "nothing to send" as a failure.
     */
    private void updateSubnetMapOnDevices(final HashMap<String, DevIdAsymId> deviceHash) throws SubnetMapException {
        TopologyHelper topologyHelper = new TopologyHelper();
        Collection<DeviceTopologyDTO> deviceEntityList = topologyHelper
                .getTopologyDeviceEntriesByProductProperty(Property.neSubnetMap);
        // deviceEntityList is dereferenced here before its null check below, so a null list fails
        // at this line rather than being skipped.
        List<Integer> listDevId4Update = new ArrayList<Integer>(deviceEntityList.size());
        if (deviceEntityList != null) {
            if (deviceEntityList.size() > 0) {
                for (DeviceTopologyDTO deviceTopologyDTO : deviceEntityList) {
                    String devName = deviceTopologyDTO.getUiName();
                    // Every device that supports the subnet map property must appear in deviceHash
                    // by its UI name; a device missing from it makes dTmp null and the next line
                    // throws.
                    DevIdAsymId dTmp = deviceHash.get(devName);
                    Integer asymId = dTmp.getAsymId();
                    // Only devices that belong to an asymmetric group are synchronised.
                    if (asymId != null) {
                        listDevId4Update.add(dTmp.getId());
                    }
                }
                if (!listDevId4Update.isEmpty()) {
                    SubnetMapNEUpdater.getInstance().syncNE(listDevId4Update);
                } else {
                    String msg = "Device list for distribution Subnet Mapping is " +
                            "empty. Nothing to proceed.";
                    LogUtils.debug(getClass(), msg);
                    throw new SubnetMapException(msg);
                }
            } else {
                String msg = "Not found devices support Subnet Mapping capability. " +
                        "Nothing to proceeed.";
                LogUtils.debug(getClass(), msg);
                throw new SubnetMapException(msg);
            }
        }
    }

    /**
     * Returns the subnet map directory under the server base dir, ending with a separator, and
     * creates it if it is absent. Returns null when it cannot be created, and callers that
     * concatenate the result then build a path starting with "null".
     */
    private String getSubnetMapDirectoryPath() {
        StringBuffer dir = new StringBuffer(System.getProperty("jboss.server.base.dir"));
        dir.append(File.separator).append("sgSubnetMapping")
                .append(File.separator);
        boolean success = false;
        boolean exists = new File(dir.toString()).exists();
        if (exists) {
            success = true;
        } else {
            success = new File(dir.toString()).mkdirs();
        }
        if (!success) {
            LogUtils.error(getClass(), " Subnet map directory creation failed");
            return null;
        }
        return dir.toString();
    }

    private void sendApplicationTrap(final String message) {
        EventHelper eventHelper = new EventHelper();
        ASEventDTO eventDto = new ASEventDTO();
        eventDto.setEventTypeId(ASEventDTO.APPLICATION_INFO);
        // Variable 25 carries the message text of the application info event.
        eventDto.addVarToMap(new Integer(25), message);
        eventHelper.insertASEvent(eventDto);
    }

    @Override
    public NMSReturnCodeEnum getNMSReturnCode(final int code) {
        for (NMSReturnCodeEnum nmsReturnCodeEnum : NMSReturnCodeEnum.values()) {
            if (nmsReturnCodeEnum.getCode() == code) {
                return nmsReturnCodeEnum;
            }
        }
        return null;
    }

    @Override
    public String getSrvRootDir() throws ConfigurationException {
        return System.getProperty("jboss.server.base.dir");
    }

    /**
     * Returns collection of RemoteNxEntity for all rows.
     */
    @Override
    public Collection<RemoteNxEntity> getRemoteNxEntities() {
        List<RemoteNxEntity> list = (List<RemoteNxEntity>)manager
                .createNamedQuery("RemoteNx.findEntities").getResultList();
        return list;
    }

    /**
     * Returns collection of RemoteNxEntity for rows matching input names.
     * An empty input collection gives an empty result.
     *
     * @param names collection of remote nx names
     */
    @Override
    public Collection<RemoteNxEntity> getRemoteNxsByNames(final Collection<String> names) {
        Collection<RemoteNxEntity> entities = new ArrayList<RemoteNxEntity>();
        // An empty name list is never passed to the query, because an empty IN list is not valid
        // for every database.
        if (!names.isEmpty()) {
            Query q = manager.createNamedQuery("RemoteNx.findByNames");
            q.setParameter("names", names);
            entities = q.getResultList();
        }
        return entities;
    }

    /**
     * Modify (delete/create/update) input collection of remoteNxs. Returns not
     * changed and updated remoteNxs modified according to input information.
     *
     * @param remoteNxs - collection of remote nx entities with change status
     * @return result - returns collection of updated rnx as per (change status)
     */
    @Override
    public Collection<RemoteNxEntity> modifyRemoteNxs(final Collection<RemoteNxEntity> remoteNxs) {
        Collection<RemoteNxEntity> result = new ArrayList<RemoteNxEntity>();
        if (!remoteNxs.isEmpty()) {
            Collection<RemoteNxEntity> toAddRemoteNxs = new ArrayList<RemoteNxEntity>();
            Collection<RemoteNxEntity> toDeleteRemoteNxs = new ArrayList<RemoteNxEntity>();
            Collection<RemoteNxEntity> toUpdateRemoteNxs = new ArrayList<RemoteNxEntity>();

            // splitting for creating, deleting, updating
            for (RemoteNxEntity remoteNx : remoteNxs) {
                if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(remoteNx.getChangeStatus())) {
                    // remoteNx was untouched, just add it to result
                    result.add(remoteNx);
                } else if (DTOConstants.CHANGE_STATUS_NEW.equals(remoteNx.getChangeStatus())) {
                    toAddRemoteNxs.add(remoteNx);
                } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(
                        remoteNx.getChangeStatus())) {
                    toUpdateRemoteNxs.add(remoteNx);
                } else if (DTOConstants.CHANGE_STATUS_DELETED.equals(
                        remoteNx.getChangeStatus())) {
                    toDeleteRemoteNxs.add(remoteNx);
                }
            }

            // creating, updating, deleting

            // created remoteNxs should be added to result
            createRemoteNxs(toAddRemoteNxs);
            result.addAll(toAddRemoteNxs);
            // updated remoteNxs should be added to result
            updateRemoteNxs(toUpdateRemoteNxs);
            result.addAll(toUpdateRemoteNxs);
            // deleted remoteNxs are not added to result
            deleteRemoteNxs(toDeleteRemoteNxs);

        }

        return result;
    }

    /**
     * Delete rows Remote NX by given collection remoteNxs.
     *
     * @param remoteNxs - collection of remoteNxs for deleting
     */
    private void deleteRemoteNxs(final Collection<RemoteNxEntity> remoteNxs) {
        for (RemoteNxEntity remoteNx : remoteNxs) {
            try {
                // getReference avoids loading the row; a missing id can fail here or at flush, and
                // either way the transaction is aborted with a ConfigurationException.
                manager.remove(manager.getReference(RemoteNxEntity.class, remoteNx.getId()));
            } catch (Exception e) {
                String errMsg = "ERROR: failed to delete Remote NX for with netAddress " +
                        remoteNx.getId();
                LogUtils.error(getClass(), errMsg, e);
                throw new ConfigurationException(errMsg);
            }
        }
    }

    /**
     * Create new rows in the db for RemoteNx entities received from client
     *
     * @param remoteNxs - collection of remote nx for creating
     */
    private void createRemoteNxs(final Collection<RemoteNxEntity> remoteNxs) {
        for (RemoteNxEntity remoteNx : remoteNxs) {
            // validate remote nx
            validateRemoteNx(remoteNx);

            // persist entity to db
            remoteNx.setId(null);
            manager.persist(remoteNx);

            // put new change status to remoteNx
            remoteNx.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        }
    }

    /**
     * Update rows in db with "update" change status
     *
     * @param remoteNxs - collection of remote nx for update
     */
    private void updateRemoteNxs(final Collection<RemoteNxEntity> remoteNxs) {
        for (RemoteNxEntity remoteNx : remoteNxs) {
            // validate remote nx
            validateRemoteNx(remoteNx);

            // Values are copied onto the managed instance instead of merging the client object, so
            // only the fields that copyFrom handles are written.
            RemoteNxEntity remoteNxUpdated = (RemoteNxEntity)manager.getReference(
                    RemoteNxEntity.class, remoteNx.getId());
            // copy all values from remoteNx to be managed from db, then merge.
            remoteNxUpdated.copyFrom(remoteNx);
            manager.merge(remoteNxUpdated);
            // put new change status to remoteNx
            remoteNx.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        }
    }

    /**
     * Performs validation of remote nx from client
     *
     * @param remoteNx the remoteNx to be validated
     */
    private void validateRemoteNx(final RemoteNxEntity remoteNx) {
        Collection<RemoteNxEntity> remoteNxsWithThisName = getRemoteNxsByNames(
                Collections.singletonList(remoteNx.getName()));
        if (DTOConstants.CHANGE_STATUS_NEW.equals(remoteNx.getChangeStatus())
                && !remoteNxsWithThisName.isEmpty()) {
            String errorMessage = "ERROR: Remote NX with name \""
                    + remoteNx.getName()
                    + "\" already exists";
            LogUtils.error(getClass(), errorMessage);
            throw new ConfigurationException(errorMessage);
        }
        if (DTOConstants.CHANGE_STATUS_UPDATED.equals(remoteNx.getChangeStatus())
                && remoteNxsWithThisName.stream().
                anyMatch(rnx -> !rnx.getId().equals(remoteNx.getId()))) {
            String errorMessage = "ERROR: Remote NX with name \""
                    + remoteNx.getName()
                    + "\" already exists";
            LogUtils.error(getClass(), errorMessage);
            throw new ConfigurationException(errorMessage);
        }
    }

    @Override
    public String getConfigWarning(final ConfigWarningType type, final Object params) throws ConfigurationException {
        switch (type) {
            case NetUnitFileEmptyGroup:
                // Only the empty netunit group warning is supported; every other type yields null.
                return getNetUnitFileEmtryWarning(params);
            default: {
                return null;
            }
        }
    }

    /**
     * params must be the raw CSV bytes. Returns an HTML warning with the count of lines that
     * validateFileLine flags, or null when none are flagged, when parsing fails, or when params is
     * not a byte array.
     */
    private String getNetUnitFileEmtryWarning(final Object params) {
        try {
            byte[] data = (byte[])params;
            List<String[]> csvParserResult = new ArrayList<String[]>();
            ByteArrayInputStream csvNetworkInterfaceInputStream =
                    new ByteArrayInputStream(data);
            try {
                csvParserResult =
                        CSVUtils.parseToCollectionOfStringArr(csvNetworkInterfaceInputStream,
                                                              null);
            } catch (Exception e) {
                LogUtils.error(getClass(),
                               "Problem reading input network interface data from Client",
                               e);
                return null;
            }
            csvParserResult = updateParserResult(csvParserResult);
            int index = 0;
            int emptyGroupNamesCounter = 0;
            for (String[] result : csvParserResult) {
                // Line numbers passed to validation start at 1.
                index++;
                String warning = validateFileLine(index, result);
                if (warning != null) {
                    emptyGroupNamesCounter++;
                }
            }
            if (emptyGroupNamesCounter > 0) {
                String warn =
                        "<HTML>Loaded csv file contains " + emptyGroupNamesCounter +
                        " records with empty netunit group name.<BR>This may cause misclassification of netunit traffic to the correct line template</HTML>";
                return warn;
            }
        } catch (Exception e) {
            LogUtils.error(getClass(),
                           "getNetUnitFileEmtryWarning() - params is not a byte array");
        }
        return null;
    }

    @Override
    public String getValueFromVault(String key) {
        return new VaultReader().getValue(key);
    }
    /**
     * Returns the enabled configuration parameters together with the product
     * version and the minimum aggregation resolution.
     * @return map of configuration values
     * @throws ConfigurationException
     */
    @Override
    public Map<String, String> getConfigurationAfterAuthentication()
            throws ConfigurationException {
        Map<String, String> result =  new HashMap<String, String>();
        Map<String, ParameterDTO> paramMap =  parameterController.getParameters(
                "CONFIGURATION");
            for (Map.Entry<String, ParameterDTO> entry : paramMap.entrySet()) {
                if (entry.getValue().getIntVal().intValue() == 1) {
                    result.put(entry.getKey(), entry.getValue().getStrVal());
                }
            }
            String productVersion = ConfigManager.getProperty("version", "product");
            String productBuild = ConfigManager.getProperty("build", "product");
            // Joins the two product properties into one value, e.g. version "5.2" and build "17"
            // give "5.2 Build: 17".
            result.put("NX_VERSION", productVersion + " Build: " + productBuild);
            ParameterDTO parameterDTO = parameterController.findParameterByPrimaryKey(
                    "MONITOR",
                    "minutesAggrResType");
            String minAggregationResolution = null;
            // Maps minutesAggrResType to a resolution name: 0 gives "SEC_30" and 1 gives "MIN_5".
            // Any other value leaves the name null, and the key is still put into the result with
            // a null value.
            switch (parameterDTO.getIntVal()) {
            case 0:
                minAggregationResolution = "SEC_30";
                break;
            case 1:
                minAggregationResolution = "MIN_5";
                break;
            default:
                break;
            }
            result.put("MINIMUM_AGGREGATION_RESOLUTION",
                       minAggregationResolution);
        return result;
    }

}
