/*
 * Forwards collector-management requests to a remote CollectorManagerController, which it looks up
 * through the ServiceLocator singleton, and turns any failure into a CollectorException. Every
 * method takes the same path: it gets the controller through getController, makes one delegated
 * call with its own arguments, and returns the controller's result unchanged. Failures are
 * reported in one of three ways. Most methods wrap the caught exception as the cause. Add, delete
 * and assign style operations also extract a readable message with NMSUtils and store it as the
 * error description. A few lookups throw only a fixed message. The class is final and has no
 * fields, so calls share no state here and need no order.
 */
package com.brivilio.nms.collectors.management.client;

import com.brivilio.nms.collectors.exception.CollectorException;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerController;
import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.graphql.facade.CollectorManagerFacade;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class CollectorManagerHelper implements CollectorManagerFacade {

    /**
     * Performs a fresh remote EJB lookup on each call, because this class keeps no reference to
     * the controller. Each facade method calls it once per operation, inside its own try block.
     * That way a ServiceLocatorException from the lookup is converted to a CollectorException just
     * like a failure of the remote call itself.
     */
    public CollectorManagerController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(
                CollectorManagerController.class);
    }

    /**
     * Returns the controller's boolean as is. The preset false is never what a caller sees,
     * because any failure, including the lookup failing, ends in a thrown CollectorException
     * instead of a return.
     */
    public boolean modifyParamInStc(Integer collectorId, String paramName, String paramSubNAme, Integer value)
            throws CollectorException {
        boolean result = false;
        try {
            CollectorManagerController controller = getController();
            result = controller.modifyParamInStc(collectorId, paramName, paramSubNAme, value);
        } catch (Exception e) {
            // The caught exception is not attached as a cause. Callers get only this fixed text
            // and cannot see what actually went wrong in the lookup or on the remote side.
            throw new CollectorException("Failed to find collectors");
        }
        return result;
    }

    @Override
    public CollectorDTO findCollectorByPk(Integer pk, boolean loadOutputProfiles) throws CollectorException {
        CollectorDTO result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.findCollectorByPk(pk, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException("Failed to find collectors");
        }
        return result;
    }

    @Override
    public Collection<CollectorDTO> findAllCollectors(boolean loadOutputProfiles) throws CollectorException {
        Collection<CollectorDTO> result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.findAllCollectors(loadOutputProfiles);
        } catch (Exception e) {

            throw new CollectorException("Failed to find collectors");
        }
        return result;
    }

    @Override
    public Collection<CollectorDTO> findCollectorsByDeviceIds(Collection<Integer> deviceIds, boolean loadOutputProfiles)
            throws CollectorException {
        Collection<CollectorDTO> result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.findCollectorsByDeviceIds(deviceIds, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException("Failed to find collectors by device ids");
        }
        return result;
    }

    /**
     * Declares no throws clause yet throws CollectorException, which compiles only because
     * CollectorException is unchecked. Callers are therefore not forced to handle a lookup or
     * remote failure here.
     */
    public boolean isCsMngVerInstall() {
        boolean result = false;
        try {
            CollectorManagerController controller = getController();
            result = controller.isCsMngVerInstall();
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return result;
    }

    /**
     * One remote call that disables every short-term collector at once. The matching enable method
     * below is the way to undo it. Nothing is returned, so a failure shows up only as a thrown
     * CollectorException.
     */
    public void setAllStcCollectorsDisableStatus() {
        try {
            CollectorManagerController controller = getController();
            controller.setAllStcCollectorsDisableStatus();
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * The counterpart of setAllStcCollectorsDisableStatus. It is also a single call with no
     * result, and the cause is kept on failure.
     */
    public void setAllStcCollectorsEnableStatus() {
        try {
            CollectorManagerController controller = getController();
            controller.setAllStcCollectorsEnableStatus();
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    @Override
    public Collection<CollectorDTO> findAllCollectorsByType(int type, boolean loadOutputProfiles)
            throws CollectorException {
        Collection<CollectorDTO> result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.findAllCollectorsByType(type, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return result;
    }

    /**
     * Returns a raw Collection whose element type is set by the controller, so callers must cast
     * the elements themselves.
     */
    public Collection findCollectorsByBackup(Integer collectorId, boolean loadOutputProfiles)
            throws CollectorException {
        Collection result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.findCollectorsByBackup(collectorId, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return result;
    }

    /**
     * Returns a single DTO for the given device and type pair. isDeviceCollector below relies on
     * this method with a fixed type.
     */
    public CollectorDTO findAllCollectorByTypeAndDeviceId(Integer id, Integer type, boolean loadOutputProfiles)
            throws CollectorException {
        CollectorDTO result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.findAllCollectorByTypeAndDeviceId(id, type, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return result;
    }

    /**
     * Delegates to the controller's findAllCollectorByDeviceId and yields one DTO. Use
     * getCollectorsByDeviceId when every collector for the device is needed.
     */
    public CollectorDTO findCollectorByDeviceId(Integer deviceId, boolean loadOutputProfiles) throws CollectorException {
        CollectorDTO result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.findAllCollectorByDeviceId(deviceId, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return result;
    }

    /**
     * Note the argument order: type comes before deviceId here, while
     * findAllCollectorByTypeAndDeviceId takes the id first. Swapping them would silently query the
     * wrong values.
     */
    public Collection<CollectorDTO> findCollectorsByTypeAndDeviceId(Integer type, Integer deviceId,
            boolean loadOutputProfiles) throws CollectorException {
        Collection<CollectorDTO> collectorDTOs = null;
        try {
            CollectorManagerController controller = getController();
            collectorDTOs = controller.findCollectorsByTypeAndDeviceId(type, deviceId, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return collectorDTOs;
    }

    /**
     * Collection counterpart of findCollectorByDeviceId. It maps to the controller's
     * findCollectorsByDeviceId and returns its collection unchanged.
     */
    public Collection<CollectorDTO> getCollectorsByDeviceId(Integer deviceId, boolean loadOutputProfiles)
            throws CollectorException {
        Collection<CollectorDTO> collectorDTOs = null;
        try {
            CollectorManagerController controller = getController();
            collectorDTOs = controller.findCollectorsByDeviceId(deviceId, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return collectorDTOs;
    }

    /**
     * Returns a raw Collection of device ids chosen by collector type. The element type comes from
     * the controller.
     */
    public Collection findAllCollectorsDeviceIdsByType(int type) throws CollectorException {
        Collection result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.findAllCollectorsDeviceIdsByType(type);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return result;
    }

    /**
     * Forwards collectorType and loadOutputProfiles. Which collector counts as the default is
     * decided remotely.
     */
    public CollectorDTO getDefaultCollector(Integer collectorType, boolean loadOutputProfiles)
            throws CollectorException {
        CollectorDTO result = null;
        try {
            CollectorManagerController controller = getController();
            result = controller.getDefaultCollector(collectorType, loadOutputProfiles);
        } catch (Exception e) {
            throw new CollectorException(e);
        }

        return result;
    }

    /**
     * On failure, the extracted text is put both into the exception message after the fixed prefix
     * and into the error description, and the original exception is kept as the cause. So callers
     * can show either field.
     */
    public void deleteCollector(Integer pk) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.deleteCollector(pk);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("DELETE COLLECTOR FAIL: " + errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Returns the DTO produced by the controller, not the dto that was passed in, so callers
     * should use the return value for any fields the controller fills in. On failure, the detailed
     * text goes only into the error description, because the message is fixed.
     */
    public CollectorDTO addCollector(CollectorDTO dto) throws CollectorException {
        CollectorDTO ret = null;
        try {
            CollectorManagerController controller = getController();
            ret = controller.addCollector(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("ADD COLLECTOR FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return ret;
    }

    public void modifyCollector(CollectorDTO dto) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.modifyCollector(dto);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Shares the message label "ASSIGN COLLECTOR FAIL" with assignDeviceToTopologyUnit. A caller
     * that needs to tell the two failures apart has to read the error description or the cause.
     */
    public void assignDeviceToCollector(Integer newCollectorId, Integer deviceId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.assignDeviceToCollector(newCollectorId, deviceId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("ASSIGN COLLECTOR FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Same error handling as assignDeviceToCollector, but the target is a topology unit passed as
     * a DTO rather than a collector id.
     */
    public void assignDeviceToTopologyUnit(TopologyUnitDTO collectorUnit, Integer deviceId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.assignDeviceToTopologyUnit(collectorUnit, deviceId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("ASSIGN COLLECTOR FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Wraps any failure with its cause kept. Nothing is returned to confirm that an assignment
     * existed.
     */
    public void removeDeviceAssignment(Integer deviceId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.removeDeviceAssignment(deviceId);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    public CollectorTopologyDTO getNetEnforcerCollector(Integer deviceId, CollectorDBCP.Type collectorType)
            throws CollectorException {
        CollectorTopologyDTO ret = null;
        // Only CollectorDBCP.Type.LTC maps to true. Every other type, and also null, since == is
        // used, maps to false. For example, passing LTC asks the controller for the long-term
        // collector, and any other value asks for the other kind.
        boolean isLongTerm = (collectorType == CollectorDBCP.Type.LTC);
        try {
            CollectorManagerController controller = getController();
            ret = controller.getNetEnforcerCollector(deviceId, isLongTerm);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return ret;
    }

    public CollectorTopologyDTO getNetEnforcerBackupCollector(Integer deviceId, CollectorDBCP.Type collectorType)
            throws CollectorException {
        CollectorTopologyDTO ret = null;
        // Uses the same LTC-to-boolean mapping as getNetEnforcerCollector, so both methods see the
        // collector type the same way for a given input.
        boolean isLongTerm = (collectorType == CollectorDBCP.Type.LTC);
        try {
            CollectorManagerController controller = getController();
            ret = controller.getNetEnforcerBackupCollector(deviceId, isLongTerm);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return ret;
    }

    /**
     * Single remote call with no arguments or result. A failure is wrapped with its cause.
     */
    public void checkEvents() throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.checkEvents();
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Hands the event DTO to the controller as is. Any filtering by event kind happens remotely.
     */
    public void handleEvent(EntityEventDTO eventDto) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.handleEvent(eventDto);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Notifies the controller that the device with this id has changed. Failures are wrapped with
     * their cause.
     */
    public void deviceChanged(Integer deviceId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.deviceChanged(deviceId);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * ids is a raw Collection passed straight through together with the registration flag. What
     * the ids refer to is defined by the controller.
     */
    public void licenseChanged(boolean isRegistered, Collection ids) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.licenseChanged(isRegistered, ids);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Delegates the cleanup of the collector's database to the controller. A failure is wrapped
     * with its cause.
     */
    public void cleanCollectorDB(Integer collectorId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.cleanCollectorDB(collectorId);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * The mode value is forwarded unchecked, so it is validated only by the controller.
     */
    public void changeCollectorCollectMode(Integer collectorId, Integer mode) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.changeCollectorCollectMode(collectorId, mode);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    public CollectorDTO isDeviceCollector(Integer deviceId) {
        // Looks up the device with type 0 and without output profiles, and returns whatever that
        // lookup yields. Because it goes through the public method, failures arrive already
        // wrapped as CollectorException.
        CollectorDTO result = findAllCollectorByTypeAndDeviceId(deviceId, 0, false);
        return result;
    }

    /**
     * Removal is keyed by the whole TopologyUnitDTO, not by an id.
     */
    public void removeTopologyUnit(TopologyUnitDTO topologyUnitDto) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.removeTopologyUnit(topologyUnitDto);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * The old DTO comes first and the new one second. The controller receives them in the same
     * order, so swapping the arguments would reverse the change.
     */
    public void modifyTopologyUnit(TopologyUnitDTO oldTopologyUnitDto, TopologyUnitDTO newTopologyUnitDto)
            throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.modifyTopologyUnit(oldTopologyUnitDto, newTopologyUnitDto);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Passes both the id collection and the updateAllStcs flag. How the two interact is decided by
     * the controller.
     */
    public void stcParamsChanged(Collection<Integer> ids, boolean updateAllStcs) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.stcParamsChanged(ids, updateAllStcs);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Old and new collector device id collections are forwarded together in one call. On failure,
     * the extracted message is stored as the error description next to the "assignDevice FAIL"
     * label.
     */
    public void assignDevice(Integer deviceId, Collection<Integer> oldCollectorsDeviceId,
            Collection<Integer> newCollectorsDeviceId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.assignDevice(deviceId, oldCollectorsDeviceId, newCollectorsDeviceId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("assignDevice FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * The paired grant operation for removeWSAccessForSMF. Both report failures with a label
     * naming the method, the detail in the description, and the cause kept.
     */
    public void allowWSAccessForSMF(CollectorTopologyDTO dto) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.allowWSAccessForSMF(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("allowWSAccessForSMF FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Reverses allowWSAccessForSMF for the given collector topology DTO, using the same error
     * handling.
     */
    public void removeWSAccessForSMF(CollectorTopologyDTO collDto) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.removeWSAccessForSMF(collDto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("removeWSAccessForSMF FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

    }

    /**
     * Returns directly from inside the try block, so the controller's boolean is passed through.
     * Any exception becomes a detailed, unchecked CollectorException, even though the method
     * declares no throws clause.
     */
    public boolean createStcInEtc(Integer etcId, RedundantUnitDTO redundantUnitDto) {
        try {
            CollectorManagerController controller = getController();
            return controller.createStcInEtc(etcId, redundantUnitDto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("createStcInEtc FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

    }

    /**
     * Mirror of createStcInEtc for deletion, with the same return-through and detailed error
     * handling.
     */
    public boolean deleteStcInEtc(Integer etcId, RedundantUnitDTO redundantUnitDto) {
        try {
            CollectorManagerController controller = getController();
            return controller.deleteStcInEtc(etcId, redundantUnitDto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("deleteStcInEtc FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }

    }

    /**
     * No result. On failure, the extracted detail is carried in the error description, with the
     * method name as the label.
     */
    public void syncProfileNameFromCollectorByCollectorId(Integer collectorId) {
        try {
            CollectorManagerController controller = getController();
            controller.syncProfileNameFromCollectorByCollectorId(collectorId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("syncProfileNameFromCollectorByCollectorId FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Delegates termination to the controller for the given device id and mdType. Failures carry
     * the extracted detail and the original cause.
     */
    public void terminateCollectorDBCP(Integer deviceId, Integer mdType) {
        try {
            CollectorManagerController controller = getController();
            controller.terminateCollectorDBCP(deviceId, mdType);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("terminateCollectorDBCP FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
    }

    /**
     * Each Object[] row is returned as the controller builds it, so the meaning of each index is
     * fixed by the controller and not checked here.
     */
    public Collection<Object[]> findAllCollectorsAndDevicesByTypes(Collection<Integer> types)
            throws CollectorException {
        Collection<Object[]> list = null;
        try {
            CollectorManagerController controller = getController();
            list = controller.findAllCollectorsAndDevicesByTypes(types);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            CollectorException ce = new CollectorException("findAllCollectorDeviceIdByTypes FAIL", e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return list;
    }

    /**
     * Sends one collector together with its SMF parameters to the controller for startup
     * synchronization. collectorsStartUpSyncronization further down covers all collectors in a
     * single call.
     */
    public void syncOneCollectorOnStartUp(CollectorDTO dto, SyncSmfParamsEntity smfParams) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.syncOneCollectorOnStartUp(dto, smfParams);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Callers receive exactly the collection the controller returns. If the call fails, a
     * CollectorException is thrown instead, so the preset empty list is not handed back.
     */
    public Collection<Integer> findDeviceIdsByCollectorIds(Set<Integer> collIds) throws CollectorException {
        Collection<Integer> devIds = new ArrayList<Integer>();
        try {
            CollectorManagerController controller = getController();
            devIds = controller.findDeviceIdsByCollectorIds(collIds);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return devIds;
    }

    @Override
    public Integer findCollectorIdByDeviceId(Integer deviceId) {
        Integer collId = null;
        try {
            CollectorManagerController controller = getController();
            collId = controller.findCollectorIdByDeviceId(deviceId);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
        return collId;
    }

    /**
     * Changes the collector's type through the controller. The type value is not validated here.
     */
    public void modifyCollectorType(Integer collectorId, Integer type) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.modifyCollectorType(collectorId, type);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    @Override
    public String getNameById(Integer id) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            return controller.getNameById(id);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Asks the controller to synchronize all collectors in one call. Failures are wrapped with
     * their cause.
     */
    public void collectorsStartUpSyncronization() throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            controller.collectorsStartUpSyncronization();
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Returns the controller's Integer for the device as it is.
     */
    public Integer getCollectorOperByDeviceId(Integer devId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            return controller.getCollectorOperByDeviceId(devId);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Returns the controller's rows directly. The single-type counterpart of
     * findCollectorsOperByMdTypeList.
     */
    public Collection<Object[]> findCollectorsOperByMdType(Integer mdType) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            return controller.findCollectorsOperByMdType(mdType);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * The list form of findCollectorsOperByMdType. The list is forwarded unchanged, including if
     * it is empty.
     */
    public Collection<Object[]> findCollectorsOperByMdTypeList(List<Integer> mdTypeList) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            return controller.findCollectorsOperByMdTypeList(mdTypeList);
        } catch (Exception e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Failures here and in the next two methods surface with the same fixed message and no cause
     * attached, so these three lookups cannot be told apart from the exception alone.
     */
    public Collection<Object[]> getTopologyCollectorEntriesByTypes(Collection<Integer> types) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            return controller.getTopologyCollectorEntriesByTypes(types);
        } catch (Exception e) {
            throw new CollectorException("Failed to find collectors at findAllCollectorsEnh");
        }
    }

    /**
     * Returns the controller's array as is. The meaning of each element is defined by the
     * controller.
     */
    public Object[] getAdminAndRoutingByDeviceId(Integer deviceId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            return controller.getAdminAndRoutingByDeviceId(deviceId);
        } catch (Exception e) {
            throw new CollectorException("Failed to find collectors at findAllCollectorsEnh");
        }
    }

    /**
     * Returns the controller's Integer for the collector unchanged.
     */
    public Integer getWidebandEnabledByCollectorId(Integer collectorId) throws CollectorException {
        try {
            CollectorManagerController controller = getController();
            return controller.getWidebandEnabledByCollectorId(collectorId);
        } catch (Exception e) {
            throw new CollectorException("Failed to find collectors at findAllCollectorsEnh");
        }
    }

    /**
     * Catches only ServiceLocatorException, so only a failed lookup is converted to
     * CollectorException. A runtime exception thrown by the remote call itself reaches the caller
     * unwrapped.
     */
    public String getIpByCollectorId(Integer id) {
        try {
            return getController().getIpByCollectorId(id);
        } catch (ServiceLocatorException e) {
            throw new CollectorException(e);
        }
    }

    /**
     * Same narrow catch as getIpByCollectorId: the lookup failure is wrapped, and a runtime
     * failure of findSmpsOper propagates as it is.
     */
    public Collection<Object[]> findSmpsOper() {
        try {
            return getController().findSmpsOper();
        } catch (ServiceLocatorException e) {
            throw new CollectorException(e);
        }
    }

}
