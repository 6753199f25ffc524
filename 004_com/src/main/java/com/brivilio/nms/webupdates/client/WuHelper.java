/*
 * Forwards web-update work to a remote WuController bean that is looked up again on every call.
 * That work covers checking, downloading and installing update packs, rolling back the server or a
 * device, changing catalog entries, counters, catalog files and protocol packs. Each method
 * fetches the controller, passes its arguments through unchanged and returns the controller's
 * result. The methods differ only in how a failure surfaces: some wrap the cause in a WuException,
 * some also build a "Details:" message and log it, the catalog-change methods report failure
 * inside a returned WuLogEntryDTO, and handleCounters only logs. The class has no fields, so calls
 * carry no shared state and need no order.
 */
package com.brivilio.nms.webupdates.client;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.catalogs.dto.CatalogsDTO;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.graphql.facade.WuFacade;
import com.brivilio.nms.webupdates.dto.WuCounterDTO;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;
import com.brivilio.nms.webupdates.dto.WuLogDTO;
import com.brivilio.nms.webupdates.dto.WuLogEntryDTO;
import com.brivilio.nms.webupdates.dto.WuPackClientDTO;
import com.brivilio.nms.webupdates.ejb.WuController;
import com.brivilio.nms.webupdates.enumeration.WuAction;
import com.brivilio.nms.webupdates.exception.WuException;
import com.brivilio.nms.webupdates.util.PackageStructure;

import java.util.Collection;
import java.util.List;

/**
 * Several methods throw WuException without declaring it, so WuException must be an unchecked
 * exception; callers are not forced by the compiler to handle it.
 */
public final class WuHelper implements WuFacade {
    /**
     * Resolves the remote bean through the ServiceLocator singleton on each call rather than
     * caching it, so every method starts with a fresh lookup. A lookup failure raises
     * ServiceLocatorException, which each caller's catch of Exception also handles.
     */
    private WuController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(WuController.class);
    }

    @Override
    public List<String> checkForUpdates() throws WuException {
        // The catch below wraps both lookup failures and anything the controller throws, including
        // a WuException from the bean, which then arrives nested as the cause of a new one.
        try {
            WuController controller = getController();
            return controller.checkForUpdates();
        } catch (Exception e) {
            throw new WuException(e);
        }
    }

    /**
     * Passes the flag straight to the controller; any failure comes back as a WuException holding
     * only the cause.
     */
    public void run(boolean ignoreConf) throws WuException {
        try {
            WuController controller = getController();
            controller.run(ignoreConf);
        } catch (Exception e) {
            throw new WuException(e);
        }
    }

    @Override
    public List<String> downloadNewUpdates(List<String> updatesIds) throws WuException {

        try {
            WuController controller = getController();
            return controller.downloadNewUpdates(updatesIds);
        } catch (Exception e) {

            // The description has no separator after the prefix: if the extracted message is
            // "timeout", both the exception message and its error description become
            // "Details:timeout".
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce =  new WuException(errorMessage, e);
            // The same text goes into both the exception message and the separate error
            // description, so callers that read only the description still see the cause.
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }

    /**
     * Returns the controller's log list unchanged; on failure the cause is wrapped with no
     * "Details:" text and nothing is logged here.
     */
    @Override
    public List<WuLogDTO> installUpdatesToAS(List<String> newPacks) throws WuException {
        try {
            WuController controller = getController();
            return controller.installUpdatesToAS(newPacks);
        } catch (Exception e) {
            throw new WuException(e);
        }
    }

    /**
     * Same as installUpdatesToAS but also hands the controller a local path, passed on without any
     * check here.
     */
    @Override
    public List<WuLogDTO> installUpdatesToASFromLocalDisk(List<String> newPacks, String path) throws
            WuException {
        try {
            WuController controller = getController();
            return controller.installUpdatesToASFromLocalDisk(newPacks, path);
        } catch (Exception e) {
            throw new WuException(e);
        }
    }

    /**
     * Each WuDeviceInfoDTO is forwarded as built by the caller; this method neither filters nor
     * reorders the list.
     */
    @Override
    public List<WuLogDTO> installUpdateToDevicesByPackId(List<WuDeviceInfoDTO> devicesInfo) throws WuException {
        try {
            WuController controller = getController();
            return controller.installUpdateToDevicesByPackId(devicesInfo);
        } catch (Exception e) {
            throw new WuException(e);
        }
    }

    /**
     * Looks up descriptions for the given update ids; an empty or null list is passed on as is,
     * and the result is whatever the controller returns for it.
     */
    @Override
    public List<WuPackClientDTO> getUpdatesDescription(List<String> newUpdatesIds) throws WuException {
        try {
            WuController controller = getController();
            return controller.getUpdatesDescription(newUpdatesIds);
        } catch (Exception e) {
            throw new WuException(e);
        }
    }

    /**
     * Despite its throws clause, this method never throws: any failure, lookup included, is caught
     * and turned into a log entry, so callers must inspect the returned entry.
     */
    public WuLogEntryDTO addService(List<ServiceEntity> service) throws WuException {
        // Created before the call so the same object is returned on both paths; on success it is
        // left exactly as its constructor made it, with no success flag set here.
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.addService(service);

        } catch (Exception ex) {
            // Marks failure and stores the extracted message; unlike the throwing methods, no
            // "Details:" prefix is added.
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * Same failure-to-log-entry pattern as addService, for updating the given services.
     */
    public WuLogEntryDTO updateService(List<ServiceEntity> service) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.updateService(service);

        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * Same failure-to-log-entry pattern as addService, for deleting the given services.
     */
    public WuLogEntryDTO deleteService(List<ServiceEntity> service) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.deleteService(service);

        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * Same failure-to-log-entry pattern as addService, applied to service groups instead of
     * services.
     */
    public WuLogEntryDTO addServiceGroup(List<ServiceGroupEntity> group) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.addServiceGroup(group);

        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * Same failure-to-log-entry pattern, for updating service groups.
     */
    public WuLogEntryDTO updateServiceGroup(List<ServiceGroupEntity> group) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.updateServiceGroup(group);

        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * Same failure-to-log-entry pattern, for deleting service groups.
     */
    public WuLogEntryDTO deleteServiceGroup(List<ServiceGroupEntity> group) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.deleteServiceGroup(group);

        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * Same failure-to-log-entry pattern, for monitored service groups.
     */
    public WuLogEntryDTO addMonitoredServiceGroup(List<MonitoredServiceGroupEntity> group) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.addMonitoredServiceGroup(group);

        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    public WuLogEntryDTO updateMonitoredServiceGroup(List<MonitoredServiceGroupEntity> group) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.updateMonitoredServiceGroup(group);

        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    public WuLogEntryDTO deleteMonitoredServiceGroup(List<MonitoredServiceGroupEntity> group) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.deleteMonitoredServiceGroup(group);

        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * Passes both the application list and the action to one controller call; the action is not
     * checked here, so any choice of behaviour per action happens in the controller.
     */
    public WuLogEntryDTO executeAppAction(List<ApplicationEntity> appList, WuAction action) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.executeAppAction(appList, action);
        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * Same action-forwarding pattern as executeAppAction for user-specific services; the parameter
     * keeps its capitalised name as declared.
     */
    public WuLogEntryDTO executeUserSpecificServiceAction(List<UserSpecificServiceEntity> UserSpecificServiceList,
                                                          WuAction action) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.executeUserSpecificServiceAction(UserSpecificServiceList, action);
        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }


    /**
     * Same action-forwarding pattern for client devices; failures end up in the returned entry,
     * never thrown.
     */
    public WuLogEntryDTO executeClientDeviceAction(List<ClientDeviceEntity> clientDevices, WuAction action) throws WuException {
        WuLogEntryDTO logEntry = new WuLogEntryDTO();
        try {
            WuController controller = getController();
            controller.executeClientDeviceAction(clientDevices, action);
        } catch (Exception ex) {
            logEntry.setSuccess(false);
            String errorMsg = NMSUtils.extractErrorMessageFromException(ex);
            logEntry.setErrorDesc(errorMsg);
        }
        return logEntry;
    }

    /**
     * The only method that neither throws nor returns a failure: errors are logged and the caller
     * gets no sign that counters were not handled.
     */
    public void handleCounters(DeviceDataUpdatesDTO dto, DeviceEventCounterDTO deviceEventCounterDTO) {
        try {
            WuController controller = getController();
            controller.handleCounters(dto, deviceEventCounterDTO);
        } catch (Exception ex) {
            // Logging with the exception keeps the full stack trace, since nothing else records
            // this failure.
            LogUtils.error(getClass(), "ERROR: Exception was thrown in handleCounters", ex);
        }
    }

    /**
     * Has no throws clause yet still throws WuException on failure, which relies on that exception
     * being unchecked.
     */
    @Override
    public List<String> installUpdatesFromLocalDisk(String directoryPath) {
        try {
            WuController controller = getController();
            return controller.installUpdatesFromLocalDisk(directoryPath);
        } catch (Exception ex) {
            // The error is logged before wrapping, so the same failure appears in this side's log
            // and again wherever the caller handles the exception.
            LogUtils.error(getClass(), "ERROR: Exception was thrown in installUpdatesFromLocalDisk", ex);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(ex);
            WuException ce = new WuException(errorMessage, ex);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }

    /**
     * Uses the same log-then-wrap pattern, with message and description both set to "Details:"
     * plus the extracted text.
     */
    @Override
    public List<WuDeviceInfoDTO> getDevicesInfo(List<Integer> deviceIds) {
        try {
            WuController controller = getController();
            return controller.getDevicesInfo(deviceIds);
        } catch (Exception ex) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in getDevicesInfo", ex);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(ex);
            WuException ce = new WuException(errorMessage, ex);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }

    /**
     * Returns the problems the controller reports for a server rollback; an empty collection is
     * passed back unchanged.
     */
    public Collection<ProblemsDTO> checkServerRollback() {
        try {
            WuController controller = getController();
            return controller.checkServerRollback();
        } catch (Exception ex) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in checkServerRollback", ex);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(ex);
            WuException ce = new WuException(errorMessage, ex);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }

    /**
     * Runs the server rollback itself, as opposed to checkServerRollback, which only reports
     * problems; this class does not make one call depend on the other.
     */
    @Override
    public List<WuLogDTO> rollbackServer() {
        try {
            WuController controller = getController();
            return controller.rollbackServer();
        } catch (Exception ex) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in rollbackServer", ex);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(ex);
            WuException ce = new WuException(errorMessage, ex);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }

    /**
     * Uses the plain wrapping style: a failure carries only its cause, with no description and no
     * log line here.
     */
    public List<WuPackClientDTO> getServerRollbackDescription() throws WuException {
        try {
            WuController controller = getController();
            return controller.getServerRollbackDescription();
        } catch (Exception e) {
            throw new WuException(e);
        }
    }

    /**
     * The device id is passed through, including null, with no check at this layer.
     */
    public Collection<ProblemsDTO> checkDeviceRollback(Integer deviceId) {
        try {
            WuController controller = getController();
            return controller.checkDeviceRollback(deviceId);
        } catch (Exception ex) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in checkDeviceRollback", ex);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(ex);
            WuException ce = new WuException(errorMessage, ex);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }

    /**
     * Applies the rollback for a single device and returns the controller's log list.
     */
    @Override
    public List<WuLogDTO> rollbackDevice(Integer deviceId) {

        try {
            WuController controller = getController();
            return controller.rollbackDevice(deviceId);
        } catch (Exception ex) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in rollbackDevice", ex);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(ex);
            WuException ce = new WuException(errorMessage, ex);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }

    }

    /**
     * Plain wrapping style, like getServerRollbackDescription, scoped to one device.
     */
    public List<WuPackClientDTO> getDeviceRollbackDescription(Integer deviceId) throws WuException {

        try {
            WuController controller = getController();
            return controller.getDeviceRollbackDescription(deviceId);
        } catch (Exception e) {
            throw new WuException(e);
        }
    }

    /**
     * Forwards the path name and device ids together; the returned device info list is the
     * controller's, unchanged.
     */
    @Override
    public List<WuDeviceInfoDTO> prepareToRedistribute(String pathName, List<Integer> deviceIds) throws WuException {
        try {
            WuController controller = getController();
            return controller.prepareToRedistribute(pathName, deviceIds);
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in prepareToRedistribute", e);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }

    /**
     * The counter arrives as a string and is passed on unparsed, so any format rules are enforced
     * by the controller.
     */
    public void updateASWuCounter(String counterAsStr) {
        try {
            WuController controller = getController();
            controller.updateASWuCounter(counterAsStr);
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in updateASWuCounter", e);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }
    }

    /**
     * Returns the counter DTO from the controller; failures use the log-then-wrap style with the
     * description set.
     */
    @Override
    public WuCounterDTO getASCounter() {
        try {
            WuController controller = getController();
            return controller.getASCounter();
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in getASCounter()", e);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }

    }

    /**
     * Despite the parameter's name, the string is used only as the sub-name key for the parameter
     * lookup.
     */
    public ParameterDTO getWUParamBySubName(String wuCgiUrl) {
        try {
            WuController controller = getController();
            return controller.getWUParamBySubName(wuCgiUrl);
        } catch (Exception e) {
            LogUtils.error(getClass(), "ERROR: Exception was thrown in getWUParamBySubName()", e);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            ce.setErrorDescription(errorMessage);
            throw ce;
        }

    }

    /**
     * Resolves the catalog file name from a stored parameter, then loads catalogs from that file,
     * using one controller for both calls.
     */
    public CatalogsDTO getCatalogsFromWu() {
        try {
            WuController controller = getController();
            // If no parameter matches this sub-name and the controller returns null, reading its
            // value below throws, and that error is wrapped like any other failure.
            ParameterDTO wuParamBySubName = controller.getWUParamBySubName("allot_provision_DB");
            // Builds the name as prefix + parameter value + suffix; if the parameter value is
            // "12", the name is the PROVISION prefix, then "12", then the PROVISION suffix.
            String fileName = PackageStructure.PROVISION.getPrefix() + wuParamBySubName.getStrVal()
                    + PackageStructure.PROVISION.getSuffix();
            
            // Reaches the controller directly with the same bean rather than calling the
            // one-argument overload, so no second lookup is made.
            return controller.getCatalogsFromWu(fileName);
            
        } catch (Exception e) {
            // Logs a fixed headline and the extracted details as two separate lines, without the
            // stack trace; the thrown exception has a message but no error description.
            LogUtils.error(this.getClass(), "ERROR: Exception was thrown in getCatalogsFromWu().");
            LogUtils.error(this.getClass(), "Details:" + NMSUtils.extractErrorMessageFromException(e));
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            throw ce;
        }
    }

    /**
     * Lets callers give the catalog file name directly, skipping the parameter lookup; failures
     * are handled the same way as in the no-argument form.
     */
    public CatalogsDTO getCatalogsFromWu(String fileName) {
        try {
            WuController controller = getController();
            return controller.getCatalogsFromWu(fileName);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), "ERROR: Exception was thrown in getCatalogsFromWu().");
            LogUtils.error(this.getClass(), "Details:" + NMSUtils.extractErrorMessageFromException(e));
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            throw ce;
        }
    }

    /**
     * Returns the raw bytes from the controller with no copy or check of their length; a null
     * result is returned as is.
     */
    public byte[] getFileByType(String type) {
        try {
            WuController controller = getController();
            return controller.getFileByType(type);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), "ERROR: Exception was thrown in getFileByType()", e);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            throw ce;
        }
    }

    /**
     * Has no input and no result, so success is known only by the absence of a thrown WuException.
     */
    public void postProtocolPack() {
        try {
            WuController controller = getController();
            controller.postProtocolPack();
        } catch (Exception e) {
            LogUtils.error(this.getClass(), "ERROR: Exception was thrown in postProtocolPack()", e);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            throw ce;
        }
    }


    /**
     * Both the device id and the version go to the controller unchanged; the patch number may be
     * null if the controller returns one.
     */
    public Integer getProtocolPackPatchNumber(Integer deviceId, String version) {
        try {
            WuController controller = getController();
            return controller.getProtocolPackPatchNumber(deviceId, version);
        } catch (Exception e) {
            // The log line adds the exception's own message to the headline, so even when that
            // message is null the stack trace still goes with it.
            LogUtils.error(this.getClass(), "ERROR: Exception was thrown in getProtocolPackPatchNumber(): "
                    + e.getMessage(), e);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            throw ce;
        }
    }

    /**
     * Failure handling matches getProtocolPackPatchNumber; any decision on whether numbers need
     * updating is made by the controller, not here.
     */
    public void updateCurrentAndBasePatchNumbersIfNeeded() {
        try {
            WuController controller = getController();
            controller.updateCurrentAndBasePatchNumbersIfNeeded();
        } catch (Exception e) {
            LogUtils.error(this.getClass(), "ERROR: Exception was thrown in updateCurrentAndBasePatchNumbersIfNeeded(): "
                    + e.getMessage(), e);
            String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
            WuException ce = new WuException(errorMessage, e);
            throw ce;
        }
    }

}
