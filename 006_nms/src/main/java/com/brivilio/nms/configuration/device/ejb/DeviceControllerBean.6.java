package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.IfStackDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Stateless bean whose methods all run with REQUIRED transactions. Each call joins the caller's
 * transaction or starts one, so entities persisted or removed here are committed or rolled back
 * together with the caller's work.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController, DeviceControllerInternal {

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     *  InterfaceDTO by 1. DeviceId 2. SwitchId 3. PortId
     */
    public InterfaceDTO getInterfaceBySwitchIdPortIdAndDeviceId(Integer deviceId, Integer switchId, Integer portId)
            throws ConfigurationException {
        InterfaceDTO result = null;
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByDeviceIdSwitchIdAndPortId);
            query.setParameter(1, deviceId);
            query.setParameter(2, switchId);
            query.setParameter(3, portId);
            InterfaceEntity entity = (InterfaceEntity)EJBUtils.getSingleResult(query.getResultList(), InterfaceEntity.class);
            result = convertInterfaceEntity(entity);
        } catch (Exception e) {
            String errMsg = "ERROR: failed to getInterfaceBySwitchIdPortIdAndDeviceId by device id=[" + deviceId + "] switch id=[" + switchId + "] and port id=[" + portId + "]";
            LogUtils.error(this.getClass(), errMsg);
        }
        // Returns null on any failure and never throws ConfigurationException, even though it
        // declares it.
        return result;
    }

    /**
     * This method returns all interfaces from the database by the given device id
     * @param deviceId the given device id.
     * @return a <code>Collection<InterfaceDTO></code> representing all interfaces of the device, or null on failure.
     * @throws ConfigurationException
     */
    @Override
    public Collection<InterfaceDTO> findAllInterfacesByDeviceId(final Integer deviceId) throws ConfigurationException {
        // Stays null if the query fails, so callers see null on error but an empty collection when
        // the device simply has no interfaces.
        Collection<InterfaceDTO> result = null;
        try {
            final Query query = manager.createNamedQuery(InterfaceEntityQuery.findAllInterfacesByDeviceId);

            query.setParameter(1, deviceId);
            final List<InterfaceEntity> locals = query.getResultList();

            result = new ArrayList<InterfaceDTO>();
            for (InterfaceEntity obj : locals) {
                InterfaceDTO dto = convertInterfaceEntity(obj);
                result.add(dto);
            }
        } catch (Exception e) {
            String errMsg = "ERROR: failed to findAllInterfacesByDeviceId by device id=[" + deviceId + "]";
            LogUtils.error(this.getClass(), errMsg);
        }
        return result;
    }

    /**
     * Returns the interface id of the first asymmetry interface of the device,
     * or null if the device has none.
     */
    @Override
    public Integer getAsymPort(Integer deviceId) {
        InterfaceDTO obj;
        try {
            DeviceHelper dh = new DeviceHelper();
            Collection<InterfaceDTO> coll = dh.getAsymmetryInterfacesByDeviceId(deviceId);
            // Returns the id of the first interface in the helper's iteration order. An empty
            // collection gives null, and a null collection throws, is caught, and also gives null.
            if(coll.isEmpty())
                return null;
            Iterator iterator = coll.iterator();
            if(!iterator.hasNext())
                return null;
            obj = (InterfaceDTO)iterator.next();
            
            InterfaceDTO ifc = (InterfaceDTO) obj;
            Integer port = ifc.getIfId();
            return port;
        } catch (Exception e) {
            String errMsg = "ERROR: failed to getAsymPort by device id=[" + deviceId + "]";
            LogUtils.error(this.getClass(), errMsg);
            return null;
        }
    }

    public InterfaceDTO findInterfaceByIdAndDeviceId(Integer intId, Integer pk) {
        InterfaceDTO result = null;
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByIdAndDeviceId);
            query.setParameter(1, intId);
            query.setParameter(2, pk);
            InterfaceEntity entity = (InterfaceEntity)EJBUtils.getSingleResult(query.getResultList(), InterfaceEntity.class);
            result = convertInterfaceEntity(entity);
        } catch (Exception e) {
            String errMsg = "ERROR: failed to findInterfaceByIdAndDeviceId by interface id:[" + intId + "] device id=[" + pk + "]";
            LogUtils.error(this.getClass(), errMsg);
        }
        // Returns null on any failure rather than throwing.
        return result;
    }

    @Override
    public boolean isEmbeddedSensorEnable(Integer pk) {
        boolean isEnable = false;
        try {
            DevicePropertyHelper dph = new DevicePropertyHelper();
            ProductCapabilityDTO pcDto = dph.getProperty(pk, Property.embeddedSensor);
            // A missing property and an explicit false bit both disable the sensor. A null bit
            // value passes this check and goes on to the license test.
            if (pcDto == null || Boolean.FALSE.equals(pcDto.getBitValue())) {
                LogUtils.debug(this.getClass(), "EmbeddedSensor property not defined for this device id:[" + pk + "]");
                return false;
            }
            NetEnforcerLicenseAssist assist = new NetEnforcerLicenseAssist(pk);
            boolean isSPEnables = assist.isActiveFeature(LicenseFeatureTypes.SPEmbeddedSensorFeature);
            if (!isSPEnables) {
                LogUtils.debug(this.getClass(), "SPEmbeddedSensor entry not defined in license for this device id:[" + pk + "]");
                return false;
            }

            CocCatalogHelper cHelper = new CocCatalogHelper();
            Collection<CocEntity> catalogs = cHelper.getCocCatalogEntries();

            // Starts as true and only ever switches to false. The loop does not stop at the first
            // match, so the result is the same however many matching catalog entries exist.
            boolean hasSPDefined = true;
            for (CocEntity cocDTO : catalogs) {
                // The null check on the device id comes first because catalog entries without a
                // device id are skipped. Comparing with equals on the Integer means a null pk
                // never matches.
                if (cocDTO.getDeviceId() != null && cocDTO.getDeviceId().equals(pk) && cocDTO.getServiceType().equals(CocEntity.COC_SERVICE_TYPE_SERVICE_PROTECTOR)) {
                    LogUtils.debug(this.getClass(), "SP catalog entry defined for this device id:[" + pk + "]");
                    hasSPDefined = false;
                }
            }
            // The result is true only when three things hold: the embeddedSensor property exists
            // and its bit is not false, the SP embedded sensor license feature is active, and no
            // Service Protector catalog entry belongs to this device.
            return hasSPDefined;
        } catch (Exception e) {
            String errMsg = "ERROR: Cannot execute request for Embedded Sensor enabling for device id=[" + pk + "]";
            LogUtils.error(this.getClass(), errMsg);
        }
        // This is reached only when an exception was caught, so any failure while reading the
        // property, license or catalog reports the sensor as disabled.
        return isEnable;
    }

    public Collection<DeviceNetDTO> findDeviceNetByHaIP(String ip) {
        // Null only if the failure happens before the list is created. A conversion failure
        // part-way returns the entries converted so far. A failed lookup is logged at debug level,
        // not as an error.
        ArrayList<DeviceNetDTO> arrList = null;
        try {
            Query query = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceNetByHaIP);
            query.setParameter(1, ip);
            List<DeviceNetEntity> coll = query.getResultList();
            arrList = new ArrayList<DeviceNetDTO>();
            // When nothing matches, the empty list is returned rather than null.
            if (coll == null || coll.isEmpty())
                return arrList;
            for (DeviceNetEntity obj : coll) {
                DeviceNetDTO dto = convertDeviceNetEntity(obj);
                arrList.add(dto);
            }
        } catch (Exception e) {
            String errMsg = "DEBUG: Not found DeviceNetDTO for SMP HA, ip:[" + ip + "]";
            LogUtils.debug(this.getClass(), errMsg);
        }
        return arrList;
    }

    public Integer getNumActiveCoreControllers(Integer deviceId) {
        Integer count = 0;
        try {
            // Device id 1 always reports zero core controllers, and no query is run for it. A null
            // deviceId throws here, is caught, and also yields zero.
            if (deviceId.equals(1))
                return count;
            Query query = manager.createNamedQuery(BoardEntityQuery.findCoreControllersByDeviceId);
            query.setParameter(1, deviceId);
            List<BoardEntity> boards = query.getResultList();
            // The count is the number of boards the core-controller query returns for the device.
            count = boards.size();
        } catch (Exception e) {
            String errMsg = "DEBUG: Not found Core Controllers for device, id:[" + deviceId + "] " + e.getMessage();
            LogUtils.debug(this.getClass(), errMsg);
        }
        return count;
    }

    public Collection<InterfaceDTO> findInterfaceForUpdate(Integer deviceId, Integer ifcId) throws ConfigurationException {

        // The list is created before the query so that a successful query with no rows returns an
        // empty collection. Failures throw instead of returning partial results.
        final Collection<InterfaceDTO> result = new ArrayList<InterfaceDTO>();
        try {
            final Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceForUpdate);
            query.setParameter(1, deviceId);
            query.setParameter(2, ifcId);

            List<InterfaceEntity> locals = query.getResultList();

            for (final InterfaceEntity obj : locals) {
                final InterfaceDTO dto = convertInterfaceEntity(obj);
                result.add(dto);
            }

            return result;
        } catch (Exception ex) {
            final String errMsg = "ERROR: failed to findInterfaceByDeviceIdAndIfcId by device id=[" + deviceId + "] and interface id=[" + ifcId
                    + "], exception message:[" + ex.getMessage() + "]";
            LogUtils.error(this.getClass(), errMsg);

            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    public String getAOSPowerState(final Integer deviceId) throws ConfigurationException {
        try {
            final Query queryA = manager.createNamedQuery(SensorEntityQuery.getCountOfActivePsuByDeviceId);
            queryA.setParameter(1, deviceId);
            // Each count query must return exactly one row. getSingleResult throws otherwise, and
            // that is rethrown as a ConfigurationException.
            final Long szActive = (Long) queryA.getSingleResult();

            final Query queryN = manager.createNamedQuery(SensorEntityQuery.getCountOfNotActivePsuByDeviceId);
            queryN.setParameter(1, deviceId);
            final Long szNotActive = (Long) queryN.getSingleResult();
            // The total is the active count plus the not-active count. For example, 3 active and 1
            // not active gives "3 active out of 4".
            int total = szActive.intValue()+szNotActive.intValue();

            final StringBuilder sb = new StringBuilder().append(szActive).append(" active out of ");
            sb.append(total);

            return sb.toString();
        } catch (Exception ex) {
            final String errMsg = "ERROR: in getAOSPowerState id=[" + deviceId + "]" + "exception message:[" + ex.getMessage() + "]";
            LogUtils.error(this.getClass(), errMsg);

            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    public String getAOSFansState(final Integer deviceId) throws ConfigurationException {
        try {
            final Query queryA = manager.createNamedQuery(SensorEntityQuery.getCountOfActiveFansByDeviceId);
            queryA.setParameter(1, deviceId);
            final Long szActive = (Long) queryA.getSingleResult();

            final Query queryN = manager.createNamedQuery(SensorEntityQuery.getCountOfNotActiveFansByDeviceId);
            queryN.setParameter(1, deviceId);
            final Long szNotActive = (Long) queryN.getSingleResult();
            // Same arithmetic as the power-supply state. For example, 5 active fans and 1 not
            // active gives "5 active out of 6".
            int total = szActive.intValue()+szNotActive.intValue();

            final StringBuilder sb = new StringBuilder().append(szActive).append(" active out of ");
            sb.append(total);
            
            return sb.toString();
        } catch (Exception ex) {
            final String errMsg = "ERROR: in getAOSFansState id=[" + deviceId + "]" + "exception message:[" + ex.getMessage() + "]";
            LogUtils.error(this.getClass(), errMsg);

            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    @Override
    public InterfaceEntity createInterface(InterfaceDTO dto) throws ConfigurationException {
        try {
            InterfaceEntity entity = convertInterfaceDTO(dto);
            manager.persist(entity);
            return entity;
        } catch (Exception ex) {
            String errMsg = "ERROR: in createInterface dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    @Override
    public InterfaceDTO findInterfaceByInterfaceIdAndDeviceId(Integer ifId, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByIfIdAndDeviceId);
            query.setParameter(1, ifId);
            query.setParameter(2, deviceId);
            InterfaceEntity entity = (InterfaceEntity)EJBUtils.getSingleResult(query.getResultList(), InterfaceEntity.class);
            return convertInterfaceEntity(entity);
        } catch (Exception ex) {
            String errMsg = "ERROR: in findInterfaceByInterfaceIdAndDeviceId ifId=" + ifId + ", deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    @Override
    public Collection<InterfaceDTO> findInterfaceByIanaTypeAndDeviceId(Integer ianaType, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByIanaTypeAndDeviceId);
            query.setParameter(1, ianaType);
            query.setParameter(2, deviceId);
            List<InterfaceEntity> localCollection = query.getResultList();
            // An empty query result gives whatever the conversion helper returns for an empty
            // list. Any failure is rethrown as a ConfigurationException.
            Collection<InterfaceDTO> result = convertInterfaceLocalToDTO(localCollection);
            return result;
        } catch (Exception ex) {
            String errMsg = "ERROR: in findInterfaceByIanaTypeAndDeviceId ianaType=" + ianaType + ", deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    @Override
    public Collection<InterfaceDTO> findInterfaceByIanaTypeAndDeviceIdAndIpNotNull(Integer ianaType, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByIanaTypeAndDeviceIdAndIpNotNull);
            query.setParameter(1, ianaType);
            query.setParameter(2, deviceId);
            List<InterfaceEntity> localCollection = query.getResultList();
            // Same as the lookup above, but the named query restricts the result to interfaces
            // whose IP is not null.
            Collection<InterfaceDTO> result = convertInterfaceLocalToDTO(localCollection);
            return result;
        } catch (Exception ex) {
            String errMsg = "ERROR: in findInterfaceByIanaTypeAndDeviceIdAndIpNotNull ianaType=" + ianaType + ", deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    @Override
    public InterfaceDTO findInterfaceByTypeAndDeviceId(Integer type, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery(InterfaceEntityQuery.findInterfaceByTypeAndDeviceId);
            query.setParameter(1, type);
            query.setParameter(2, deviceId);
            InterfaceEntity entity =  (InterfaceEntity)EJBUtils.getSingleResult(query.getResultList(), InterfaceEntity.class);
            // A missing interface returns null instead of throwing. Only query or conversion
            // failures become a ConfigurationException.
            if (entity == null)
            	return null;
            return convertInterfaceEntity(entity);
        } catch (Exception ex) {
            String errMsg = "ERROR: in findInterfaceByTypeAndDeviceId type=" + type + ", deviceId=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    @Override
    public IfStackEntity createIfStack(IfStackDTO dto) throws ConfigurationException {
        try {
            IfStackEntity entity = convertIfStackDTO(dto);
            manager.persist(entity);
            return entity;
        } catch (Exception ex) {
            String errMsg = "ERROR: in createIfStack dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

    private void deleteIfStack(IfStackDTO ifStackDto) {
        // getReference may hand back a proxy without loading the row. A missing id then fails at
        // remove or at flush, not at this line.
        IfStackEntity entity = (IfStackEntity)manager.getReference(IfStackEntity.class, ifStackDto.getId());
        manager.remove(entity);
    }

    private Collection<IfStackDTO> findIfStackPerDevice(Integer pk) {
        Query query = manager.createNamedQuery(IfStackEntityQuery.findIfStackByDeviceId);
        query.setParameter(1, pk);
        Collection<IfStackEntity> selected = query.getResultList();

        // The list is pre-sized to the query result, and entities are converted one by one in
        // result order.
        ArrayList<IfStackDTO> retval = new ArrayList<IfStackDTO>(selected.size());
        Iterator<IfStackEntity> i = selected.iterator();
        while (i.hasNext()) {
            IfStackEntity local = i.next();
            IfStackDTO dto = convertIfStackEntity(local);
            retval.add(dto);
        }
        return retval;
    }

    /**
     * Removes all lags related to device.
     * @param deviceId the device in consideration for removing all lags.
     */  
    @Override
    public void removeAllLagsFromDevice(final Integer deviceId) {
        // Has no catch. Failures from the lookup or from deleteLag propagate unchecked, and a null
        // or empty LAG collection removes nothing.
        final Collection<LagDTO> allLags = getDeviceLags(deviceId);
        if (allLags != null && allLags.size() > 0) {
            for (Iterator<LagDTO> i = allLags.iterator(); i.hasNext(); ) {
                final LagDTO dto = i.next();

                deleteLag(dto);
            }
        }
    } 

    @Override
    public void removeAllIfStackFromDevice(Integer deviceId) throws ConfigurationException  {
        try {
            Collection<IfStackDTO> allIfStack = findIfStackPerDevice(deviceId);
            for (Iterator i = allIfStack.iterator(); i.hasNext(); ) {
                IfStackDTO dto = (IfStackDTO)i.next();
                deleteIfStack(dto);
            }

            //Refresh the device entity before clearing its if-stack
            DeviceEntity entity = (DeviceEntity) manager.find(DeviceEntity.class, deviceId);
            manager.refresh(entity);
            entity.setIfStack(null);
            manager.merge(entity);
            // The flush forces the deletes and the device update to the database here, so
            // constraint failures are caught below and rethrown as ConfigurationException instead
            // of surfacing at commit.
            manager.flush();

        } catch (Exception ex) {
            String errMsg = "ERROR: in removeAllIfStackFromDevice  deviceIdo=" + deviceId + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    @Override
    public IfStackDTO findIfStackByHigherLayerAndLowerLayerAndDeviceId(Integer higherLayer, Integer lowerLayer, Integer deviceId) {
        IfStackDTO result = null;
        try {
            Query query = manager.createNamedQuery(IfStackEntityQuery.findIfStackByHigherLayerAndLowerLayerAndDeviceId);
            query.setParameter(1, higherLayer);
            query.setParameter(2, lowerLayer);
            query.setParameter(3, deviceId);
            IfStackEntity local = (IfStackEntity)EJBUtils.getSingleResult(query.getResultList(), IfStackEntity.class);
            result = convertIfStackEntity(local);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
    
    @Override
    public Collection<IfStackDTO> findIfStackByHigherLayerAndDeviceId(Integer higherLayer, Integer pk) throws ConfigurationException {
        try {
            Collection<IfStackEntity> selected = null;
            ArrayList<IfStackDTO> retval = null;
            // An inner failure while running the query is treated as "no LAG members": it is
            // logged at debug level and an empty list is returned. Only failures during conversion
            // reach the outer catch and become a ConfigurationException.
            try {
                Query query = manager.createNamedQuery(IfStackEntityQuery.findIfStackByHigherLayerAndDeviceId);
                query.setParameter(1, higherLayer);
                query.setParameter(2, pk);
                selected = query.getResultList();
                // The list is sized to the result count, so the copy below never needs to grow it.
                retval = new ArrayList<IfStackDTO>(selected.size());
            } catch (Exception e) {
                String msg = "Cannot find Lag members for device id:[" + pk + "] and interface id:[" + higherLayer+ "]";
                LogUtils.debug(this.getClass(), msg);
                return new ArrayList<IfStackDTO>();
            }
    
            Iterator<IfStackEntity> i = selected.iterator();
            while (i.hasNext()) {
                IfStackEntity local = i.next();
                IfStackDTO dto = convertIfStackEntity(local);
                retval.add(dto);
            }
            return retval;
        } catch (Exception ex) {
            String errMsg = "ERROR: in findIfStackByHigherLayerAndDeviceId  higherLayero=" + higherLayer + " pk=" + pk + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }
    
    @Override
    public BoardEntity createBoard(BoardDTO dto) throws ConfigurationException {
        try {
            BoardEntity entity = convertBoardDTO(dto);
            manager.persist(entity);
            return entity;
        } catch (Exception ex) {
            String errMsg = "ERROR: in createBoard  dto=" + dto + " due to:" + ex.getMessage();
            LogUtils.error(this.getClass(), errMsg);
            ConfigurationException ce = new ConfigurationException();
            ce.setErrorDescription(errMsg);
            throw ce;
        }
    }

}
