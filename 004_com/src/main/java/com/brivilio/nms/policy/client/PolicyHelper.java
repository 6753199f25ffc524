/*
 * Client-side facade that forwards policy, tube, tube-group, filter, action and threshold-alert
 * requests to the remote PolicyController EJB, fetching it through ServiceLocator at the start of
 * every delegating call. Most methods share one shape: get the controller, delegate, and turn any
 * exception into a PolicyException whose message and description are the text NMSUtils extracts,
 * with the original kept as cause. A few add local logic: resolving policy names to ids, refusing
 * policy updates for devices with operational status 0, updating monitoring groups before exports,
 * filtering incoming events, and ordering or decoding primary and secondary policies. The class
 * holds no state beyond its static constants.
 */
package com.brivilio.nms.policy.client;

import com.brivilio.nms.catalog.common.dto.EventPolicyBusDTO;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.graphql.facade.PolicyFacade;
import com.brivilio.nms.monitor.groups.client.MonitoringGroupsHelper;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.ejb.PolicyController;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;
import com.brivilio.nms.topology.exception.TopologyException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Several methods here throw PolicyException without declaring it, so PolicyException is unchecked
 * and callers are not forced by the compiler to handle it.
 */
public class PolicyHelper implements PolicyFacade {

    /**
     * Policy name matched by getOrderedAllPoliciesByDeviceID and returned by getPolicyNameByLineId
     * for index 0 and for any index it does not recognise.
     */
    public static final String PRIMARY = "0";
    /**
     * Array slot where getOrderedAllPoliciesByDeviceID places the policy named PRIMARY.
     */
    private static final int PRIMARY_ORDER_POS = 0;
    /**
     * Policy name matched by getOrderedAllPoliciesByDeviceID and returned by getPolicyNameByLineId
     * for index 1.
     */
    public static final String SECONDARY = "1";
    /**
     * Array slot where getOrderedAllPoliciesByDeviceID places the policy named SECONDARY.
     */
    private static final int SECONDARY_ORDER_POS = 1;

    /**
     * Has no throws clause but can still fail with the unchecked PolicyException built in its
     * catch block; the controller's collection is returned as is.
     */
    public Collection<TubeDTO> getNonServicePlanVCs() {
        Collection<TubeDTO> result = null;
        try {
            // The lookup sits inside the try, so a ServiceLocatorException is caught by the same
            // catch and reaches the caller as a PolicyException, just like a failure inside the
            // remote call.
            PolicyController controller = getController();
            result = controller.getNonServicePlanVCs();
        } catch (Exception e) {
            // The same extracted text becomes both message and description, so callers reading
            // either one see identical wording.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return result;
    }

    public Collection<TubeGroupDTO> getTubeGroups() throws PolicyException {
        Collection<TubeGroupDTO> result = null;
        try {
            PolicyController controller = getController();
            result = controller.getTubeGroups();
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return result;
    }

    /**
     * The user id is passed through unchanged; any narrowing of tube groups to that user happens
     * in the controller.
     */
    public Collection<TubeGroupDTO> getTubeGroupsByUser(Integer userId)
            throws PolicyException {
        Collection<TubeGroupDTO> result = null;
        try {
            PolicyController controller = getController();
            result = controller.getTubeGroupsByUser(userId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return result;
    }

    /**
     * The ids collection is handed over as is; what happens for null, empty or unknown ids is
     * decided by the controller.
     */
    public Collection<TubeGroupDTO> getTubeGroupsByIds(Collection<Integer> ids) throws PolicyException {
        Collection<TubeGroupDTO> result = null;
        try {
            PolicyController controller = getController();
            result = controller.getTubeGroupsByIds(ids);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Single lookup by primary key; the returned DTO is whatever the controller returns for that
     * key.
     */
    public FilterDTO getFilterDTO(Integer pk) throws PolicyException {
        FilterDTO result = null;
        try {
            PolicyController controller = getController();
            result = controller.getFilterDTO(pk);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return result;
    }

    /**
     * Same delegation as getFilterDTO, for actions.
     */
    public ActionDTO getActionDTO(Integer pk) throws PolicyException {
        ActionDTO result = null;
        try {
            PolicyController controller = getController();
            result = controller.getActionDTO(pk);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return result;
    }

    /**
     * The whole batch goes out in one remote call, so a failure surfaces as a single
     * PolicyException with no per-id result reported by this method.
     */
    public void deleteTubeGroups(Collection<Integer> ids) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.deleteTubeGroups(ids);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Batch delete of filters in one remote call, with the shared wrapping of any failure.
     */
    public void deleteFilters(Collection<Integer> ids) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.deleteFilters(ids);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Batch delete of actions in one remote call, with the shared wrapping of any failure.
     */
    public void deleteActions(Collection<Integer> ids) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.deleteActions(ids);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Returns the collection the controller gives back rather than the argument, so callers should
     * read any ids assigned during insertion from the result.
     */
    public Collection<TubeGroupDTO> addTubeGroups(Collection<TubeGroupDTO> dtos) throws PolicyException {
        Collection<TubeGroupDTO> ret = null;
        try {
            PolicyController controller = getController();
            ret = controller.addTubeGroups(dtos);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return ret;
    }

    /**
     * Returns the controller's FilterDTO, not the argument passed in.
     */
    public FilterDTO addFilter(FilterDTO dto) throws PolicyException {
        FilterDTO result = null;
        try {
            PolicyController controller = getController();
            result = controller.addFilter(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Returns the controller's ActionDTO, not the argument passed in.
     */
    public ActionDTO addAction(ActionDTO dto) throws PolicyException {
        ActionDTO result = null;
        try {
            PolicyController controller = getController();
            result = controller.addAction(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return result;
    }

    /**
     * Public batch update of tube-group DTOs; unrelated to the private
     * updateTubeGroups(DeviceTopologyDTO, DeviceTopologyDTO) overload used during policy export.
     */
    public void updateTubeGroups(Collection<TubeGroupDTO> dtos) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.updateTubeGroups(dtos);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Returns the DTO produced by the controller after the update.
     */
    public FilterDTO updateFilterDTO(FilterDTO dto) throws PolicyException {
        FilterDTO result = null;
        try {
            PolicyController controller = getController();
            result = controller.updateFilterDTO(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Returns the ActionDTO produced by the controller after the update.
     */
    public ActionDTO updateActionDTO(ActionDTO dto) throws PolicyException {
        ActionDTO result = null;
        try {
            PolicyController controller = getController();
            result = controller.updateActionDTO(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Wraps the controller call in start and end info log lines around the same delegation pattern
     * used elsewhere.
     */
    @Override
    public Collection<TubeDTO> getPolicy(Integer deviceId, Integer policyId, boolean skeleton) throws PolicyException {
        LogUtils.info(getClass(), "start policyDtoManager getPolicy");
        Collection<TubeDTO> result = null;
        try {
            PolicyController controller = getController();
            result = controller.getPolicy(deviceId, policyId, skeleton);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        // Reached only when the controller call succeeded, so a start entry without a matching end
        // entry in the log marks a failed call.
        LogUtils.info(getClass(), "end policyDtoManager getPolicy");

        return result;
    }

    /**
     * A null name passes a null policy id through to getPolicy; otherwise the id comes from
     * getPolicyIdByName, whose own PolicyException escapes before getPolicy is called.
     */
    public Collection<TubeDTO> getPolicyUsePolicyName(Integer deviceId, String policyName, boolean skeleton) throws PolicyException {
        if (policyName == null) {
            return getPolicy(deviceId, null, skeleton);
        }

        Integer policyId = getPolicyIdByName(deviceId, policyName);
        return getPolicy(deviceId, policyId, skeleton);
    }

    /**
     * Like getPolicy, but narrowed to one line id; all four arguments reach the controller
     * unchanged.
     */
    @Override
    public Collection<TubeDTO> getPipes(Integer deviceId, Integer policyId, Integer lineId, boolean skeleton) throws PolicyException {
        Collection<TubeDTO> result = null;
        try {
            PolicyController controller = getController();
            result = controller.getPipes(deviceId, policyId, lineId, skeleton);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Narrows one level further than getPipes, to the pipe under the given line.
     */
    @Override
    public Collection<TubeDTO> getVcs(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, boolean skeleton) throws PolicyException {
        Collection<TubeDTO> result = null;
        try {
            PolicyController controller = getController();
            result = controller.getVcs(deviceId, policyId, lineId, pipeId, skeleton);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Convenience form with local set to false; the collection returned by the update is
     * discarded.
     */
    public void updatePolicy(Integer deviceId, Integer policyId, Collection<TubeDTO> tubes) throws PolicyException {
        updatePolicy(deviceId, policyId, tubes, false);
    }

    /**
     * Event-bus form of the update, fixed to local false, returning the tubes the controller hands
     * back.
     */
    @Override
    public Collection<TubeDTO> updatePolicy(Integer deviceId, Integer policyId, Collection<TubeDTO> tubes, EventPolicyBusDTO eventPolicyBusDTO) throws PolicyException {
        return updatePolicy(deviceId, policyId, tubes, false, eventPolicyBusDTO);
    }

    /**
     * Core of every updatePolicy overload: checks the device status, then delegates, and unlike
     * most methods here keeps PolicyExceptions untouched and copies error codes from server
     * exceptions.
     */
    private Collection<TubeDTO> updatePolicy(Integer deviceId, Integer policyId, Collection<TubeDTO> tubes, boolean local, EventPolicyBusDTO eventPolicyBusDTO) {
        try {
            // Runs before the controller lookup, so a device with operational status 0 is rejected
            // without a remote call; its PolicyException passes through the first catch below with
            // its description intact.
            enforcedActiveDevice(deviceId);
            PolicyController controller = getController();
            // The sixth argument is always false from this class; the tubes parameter is
            // overwritten with the controller's result, so the returned collection is the
            // controller's, not the caller's.
            tubes = controller.updatePolicy(deviceId, policyId, tubes, local, false, eventPolicyBusDTO);
        } catch (PolicyException e) {
            // Rethrown as is so that descriptions and error codes already set, including the one
            // from enforcedActiveDevice, are not replaced by a generic wrapper.
            throw e;
        } catch (Exception e) {
            // Other failures are logged with the exception, then wrapped with the extracted
            // message only, without cause or description, and an NMSServerException's error code
            // is copied so callers can branch on it.
            LogUtils.error(getClass(), "updatePolicy", e);
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg);
            if (e instanceof NMSServerException) {
                pe.setErrorCode(((NMSServerException) e).getErrorCode());
            }
            throw pe;
        }

        return tubes;

    }

    /**
     * Name-based convenience form with local set to false.
     */
    public void updatePolicyUsePolicyName(Integer deviceId, String policyName, Collection<TubeDTO> tubes) throws PolicyException {
        updatePolicyUsePolicyName(deviceId, policyName, tubes, false);

    }

    /**
     * Public form exposing the local flag; passes a null event-bus DTO to the core method.
     */
    public Collection<TubeDTO> updatePolicy(Integer deviceId, Integer policyId, Collection<TubeDTO> tubes, boolean local) throws PolicyException {
        return updatePolicy(deviceId, policyId, tubes, local, null);
    }

    /**
     * Both branches end in the four-argument updatePolicy; a null name becomes a null policy id,
     * while a name is first resolved through getPolicyIdByName.
     */
    public void updatePolicyUsePolicyName(Integer deviceId, String policyName, Collection<TubeDTO> tubes, boolean local) throws PolicyException {
        if (policyName == null) {
            Integer policyId = null;
            updatePolicy(deviceId, policyId, tubes, local);
        } else {
            Integer policyId = getPolicyIdByName(deviceId, policyName);
            updatePolicy(deviceId, policyId, tubes, local);

        }

    }

    /**
     * Fetches the tube-to-alert-to-action entries held for one tube id.
     */
    public Collection<Tube2Alert2ActionDTO> getTubeTCAs(Integer tubeId) throws PolicyException {
        Collection<Tube2Alert2ActionDTO> result = null;
        try {
            PolicyController controller = getController();
            result = controller.getTubeTCAs(tubeId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;

    }

    /**
     * Single-entry update of a tube threshold alert, with the shared wrapping of failures.
     */
    public void updateTubeTCA(Tube2Alert2ActionDTO dto) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.updateTubeTCA(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Fetches the pipes for one device without narrowing by policy or line.
     */
    public Collection<TubeDTO> getDevicePipes(Integer deviceId) throws PolicyException {
        Collection<TubeDTO> result = null;

        try {
            PolicyController controller = getController();
            result = controller.getDevicePipes(deviceId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;

    }

    /**
     * Device-level counterpart of updateTubeTCA.
     */
    public void updateDeviceTCA(Device2Alert2ActionDTO dto) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.updateDeviceTCA(dto);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Same name resolution as getPolicyUsePolicyName: a null name passes a null id, and a
     * resolution failure escapes before getTubeDTO runs.
     */
    public TubeDTO getTubeDTOUsePolicyName(Integer deviceId, String policyName, Integer lineId, Integer pipeId, Integer vcId, boolean discardDeleted) throws PolicyException {

        if (policyName == null) {
            return getTubeDTO(deviceId, null, lineId, pipeId, vcId, discardDeleted);
        }
        Integer policyId = getPolicyIdByName(deviceId, policyName);
        return getTubeDTO(deviceId, policyId, lineId, pipeId, vcId, discardDeleted);
    }

    @Override
    public TubeDTO getTubeDTO(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, Integer vcId, boolean discardDeleted) throws PolicyException {
        TubeDTO result = null;

        try {
            PolicyController controller = getController();
            result = controller.getTubeDTO(deviceId, policyId, lineId, pipeId, vcId, discardDeleted);
        } catch (Exception e) {
            // Logs device, line, pipe and VC ids plus the discard flag before wrapping; the policy
            // id is not part of this log line.
            LogUtils.error(getClass(), "getTubeDTO problem: " + deviceId + " , " + lineId + " , " + pipeId + " , " + vcId + " , " + discardDeleted);
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Returns from inside the try, so the controller's list reaches the caller directly; the catch
     * only runs on failure.
     */
    public List<Integer> getAllLineIdsFromDevice(Integer deviceId, Integer policyId) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.getAllLineIdsFromDevice(deviceId, policyId);

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Delegates to the controller method getAllPipeIdsFromLineFromDevice, whose name differs from
     * this one.
     */
    public List<Integer> getAllPipeIdsLineFromDevice(Integer deviceId, Integer policyId, Integer lineId) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.getAllPipeIdsFromLineFromDevice(deviceId, policyId, lineId);

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Lists VC ids beneath one pipe of one line, mirroring the two id-listing methods above.
     */
    public List<Integer> getAllVcIdsFromPipeFromLineFromDevice(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.getAllVcIdsFromPipeFromLineFromDevice(deviceId, policyId, lineId, pipeId);

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Delegates to the controller's getTubeDTOReturnOne with the same six arguments as getTubeDTO.
     */
    public TubeDTO getTubeDtoReturnOne(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, Integer vcId, boolean discardDeleted) throws PolicyException {
        TubeDTO result = null;
        try {
            PolicyController controller = getController();
            result = controller.getTubeDTOReturnOne(deviceId, policyId, lineId, pipeId, vcId, discardDeleted);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Primary-key lookup; on failure the key is logged before the exception is wrapped.
     */
    public TubeDTO getTubeDTO(Integer pk) throws PolicyException {
        TubeDTO result = null;

        try {
            PolicyController controller = getController();
            result = controller.getTubeDTO(pk);
        } catch (Exception e) {
            LogUtils.error(getClass(), "getTubeDTO " + pk);
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Key-based lookup of the full tube DTO, as opposed to the plain getTubeDTO(Integer) form.
     */
    @Override
    public TubeDTO getFullTubeDTO(Integer pk) throws PolicyException {
        TubeDTO result = null;

        try {
            PolicyController controller = getController();
            result = controller.getFullTubeDTO(pk);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Takes a Set, so the same id cannot be requested twice in one call.
     */
    public Collection<TubeDTO> getFullTubeDTOs(Set<Integer> ids) throws PolicyException {
        Collection<TubeDTO> tubes = null;
        try {
            PolicyController controller = getController();
            tubes = controller.getFullTubeDTOs(ids);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return tubes;
    }

    /**
     * Same coordinates as getTubeDTO but with no discardDeleted flag; the selection of the active
     * tube is done by the controller.
     */
    public TubeDTO getActiveTubeDTO(Integer deviceId, Integer policyId, Integer lineId, Integer pipeId, Integer vcId) throws PolicyException {
        TubeDTO result = null;

        try {
            PolicyController controller = getController();
            result = controller.getActiveTubeDTO(deviceId, policyId, lineId, pipeId, vcId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;
    }

    /**
     * Multi-destination export: every destination's monitoring groups are handled first, then one
     * controller call exports to all of them.
     */
    @Override
    public void exportPolicy(DeviceTopologyDTO source, Collection<DeviceTopologyDTO> destinations) {
        try {
            // An exception from any destination stops the loop and skips the controller export;
            // group changes already made for earlier destinations are not undone here.
            destinations.forEach(destination -> updateTubeGroups(source, destination));
            getController().exportPolicy(source, destinations);
        } catch (Exception e) {
            // Wraps with message and cause only; unlike the single-destination overload, no error
            // description is set.
            throw new PolicyException(NMSUtils.extractErrorMessageFromException(e), e);
        }
    }

    /**
     * Single-destination export with the same order: group update for the destination first, then
     * the controller export.
     */
    public void exportPolicy(DeviceTopologyDTO src, DeviceTopologyDTO dst) throws PolicyException {
        try {
            updateTubeGroups(src, dst);
            PolicyController controller = getController();
            controller.exportPolicy(src, dst);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * When source and destination ids differ, the destination's monitoring groups are updated as
     * for a deleted device; with equal ids nothing happens, which is the case for
     * exportPolicy(Integer).
     */
    private void updateTubeGroups(DeviceTopologyDTO src, DeviceTopologyDTO dst) {
        if (!src.getId().equals(dst.getId())) {
            MonitoringGroupsHelper mgh = new MonitoringGroupsHelper();
            mgh.updateGroupsForDeletedDevice(dst.getId());
        }
    }

    /**
     * Pushes the default policy to one device through the controller.
     */
    public void exportDefaultPolicy(DeviceTopologyDTO deviceTopologyDTO) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.exportDefaultPolicy(deviceTopologyDTO);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Hands the device's topology DTO to the controller for removal from policy data.
     */
    public void removeDevice(DeviceTopologyDTO deviceTopologyDTO) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.removeDevice(deviceTopologyDTO);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Dispatches on event type; only policy-configuration changes reach the controller, the other
     * recognised types end here.
     */
    public void handlePolicyChangeEvent(EntityEventDTO event) throws PolicyException {

        if (event.getEventType().equals(EntityEventDTO.POLICY_CONFIGURATION_CHANGE)) {
            // Events whose originator equals this machine's address return without being forwarded
            // to the controller.
            if (event.getVarFromMap(EntityEventDTO.PARAM_ORIGINATOR).equals(NetAddr.MACHINE_IP)) {
                return;
            }
            try {

                PolicyController controller = getController();
                controller.handlePolicyChangeEvent(event);


            } catch (Exception e) {
                String errorMsg = NMSUtils.extractErrorMessageFromException(e);
                PolicyException pe = new PolicyException(errorMsg, e);
                pe.setErrorDescription(errorMsg);
                throw pe;
            }
        } else if (event.getEventType().equals(EntityEventDTO.HIGH_COUNTER_EVENT)) {
            // A high-counter event is only logged as an error; nothing is forwarded and no
            // exception is thrown.
            LogUtils.error(getClass(), "policy helper recieved a HighCounter event, this event should be handled by the event manager ");

        } else if (event.getEventType().equals(EntityEventDTO.DEVICE_CATALOG_CHANGE_REJECT_EVENT)) {
            // Returns explicitly, which has the same effect as the fall-through taken by any event
            // type not matched above.
            return;
        }

    }

    /**
     * Re-exports a device's policy when the update reports a reboot; otherwise does nothing.
     */
    public void handleCounters(DeviceDataUpdatesDTO deviceDataUpdatesDTO) throws PolicyException {

        // Reads the value stored under key 12 of the update's map and casts it to Boolean.
        Boolean rebootOccoured = (Boolean) deviceDataUpdatesDTO.getVarFromMap(new Integer(12));


        // Only Boolean.TRUE triggers the export; FALSE leaves the method without any work.
        if (rebootOccoured.equals(Boolean.TRUE)) {

            // The value under key 1 is cast to Integer and used as the device id for
            // exportPolicy(Integer).
            Integer deviceId = (Integer) deviceDataUpdatesDTO.getVarFromMap(new Integer(1));
            exportPolicy(deviceId);
        }


    }

    /**
     * Re-exports a device's own policy back onto that device, looked up from topology by id.
     */
    public void exportPolicy(Integer deviceId) {
        try {
            TopologyHelper topHelp = new TopologyHelper();
            DeviceTopologyDTO topDTO = null;

            // A TopologyException is logged and swallowed, leaving topDTO null so no export
            // happens and the method returns normally.
            try {
                topDTO = topHelp.getTopologyDevice(deviceId);
            } catch (TopologyException e) {
                LogUtils.error(getClass(), "could not find topologyDTO for deviceId " + deviceId);

            }

            if (topDTO != null) {
                // Same DTO as source and destination, so the private updateTubeGroups leaves
                // monitoring groups alone and only the controller export runs.
                exportPolicy(topDTO, topDTO);
            }
        } catch (Exception e) {
            // Failures other than the topology lookup, including those from the export itself, are
            // wrapped here.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Returns the controller's Collection of Integer as is rather than a number; callers wanting a
     * count take its size.
     */
    public Collection<Integer> countActionPointers(Integer pointerId, String pointerOriginCatalogName) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.countActionPointers(pointerId, pointerOriginCatalogName);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Reverse lookup from a QoS id to the ids of devices the controller reports for it.
     */
    public Collection<Integer> getDeviceIdsByQosId(Integer qosId) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.getDeviceIdsByQosId(qosId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Both id collections are passed unchanged; how they combine is up to the controller.
     */
    public Collection<Integer> getTubeIdsWithDeviceIdServicePlanId(Collection<Integer> deviceIds, Collection<Integer> servicePlanIds) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.getTubeIdsWithDeviceIdServicePlanId(deviceIds, servicePlanIds);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * The result is returned from inside the try; it is null only if the controller returns null.
     */
    public Boolean isCocUsedInDevicePolicyThatNotSupportProductCapability(Integer cocId, Property productCapability) throws PolicyException {
        Boolean result = null;
        try {
            PolicyController controller = getController();
            result = controller.isCocUsedInDevicePolicyThatNotSupportProductCapability(cocId, productCapability);
            return result;

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Active-only variant of countActionPointers, returning the controller's collection unchanged.
     */
    public Collection<Integer> countActiveActionPointers(Integer pointerId, String pointerOriginCatalogName) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.countActiveActionPointers(pointerId, pointerOriginCatalogName);

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Convenience form that passes a null device id to the three-argument overload.
     */
    public Collection<Integer> countFilterPointers(Integer pointerId, String pointerOriginCatalogName) throws PolicyException {
        return countFilterPointers(pointerId, pointerOriginCatalogName, null);
    }

    /**
     * The device id, possibly null from the two-argument form, goes to the controller unchanged.
     */
    public Collection<Integer> countFilterPointers(Integer pointerId, String pointerOriginCatalogName, Integer deviceId) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.countFilterPointers(pointerId, pointerOriginCatalogName, deviceId);

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Convenience form that passes a null device id to the three-argument overload.
     */
    public Collection<Integer> countActiveFilterPointers(Integer pointerId, String pointerOriginCatalogName) throws PolicyException {
        return countActiveFilterPointers(pointerId, pointerOriginCatalogName, null);
    }

    /**
     * Active-only counterpart of countFilterPointers, with the same optional device id.
     */
    public Collection<Integer> countActiveFilterPointers(Integer pointerId, String pointerOriginCatalogName, Integer deviceId) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.countActiveFilterPointers(pointerId, pointerOriginCatalogName, deviceId);

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Collection of device-level threshold-alert references for the pointer, as returned by the
     * controller.
     */
    public Collection<Integer> countActiveDeviceTCAPointers(Integer pointerId, String pointerOriginCatalogName) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.countActiveDeviceTCAPointers(pointerId, pointerOriginCatalogName);

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Tube-level counterpart of countActiveDeviceTCAPointers.
     */
    public Collection<Integer> countActiveTubeTCAPointers(Integer pointerId, String pointerOriginCatalogName) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.countActiveTubeTCAPointers(pointerId, pointerOriginCatalogName);

        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Guard used by the core updatePolicy: fetches the device and refuses the update when its
     * operational status is 0.
     */
    private void enforcedActiveDevice(Integer deviceId) {
        DeviceHelper deviceHelper = new DeviceHelper();
        DeviceDTO dto = deviceHelper.getDevice(deviceId, false);
        Integer oper = dto.getOperational();
        // Only the value 0 is rejected; for example status 1 passes and the update proceeds, while
        // status 0 throws before any controller call.
        if (oper == 0) {
            // Built with no message, only a description, so callers should read
            // getErrorDescription for the reason.
            PolicyException pe = new PolicyException();
            pe.setErrorDescription("cannot update device with 'unknown' operational status");
            throw pe;
        }
    }

    /**
     * The mapping table, keyed by MultiKey, is passed through unchanged for the controller to
     * apply during import.
     */
    public void importPolicy(DeviceTopologyDTO dto, Map<MultiKey, ImportedCatalogDTO> mappingTable) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.importPolicy(dto, mappingTable);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * The offset and policy id are passed through; where the tube lands is decided by the
     * controller, and its returned DTO is the result.
     */
    public TubeDTO insertTube(TubeDTO tubeToInsert, Integer policyId, int offset) throws PolicyException {
        TubeDTO result = null;

        try {
            PolicyController controller = getController();
            result = controller.insertTube(tubeToInsert, policyId, offset);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

        return result;

    }

    /**
     * Returns the controller's array directly; the dbType value is passed through unchanged.
     */
    public TubeDTO[] getServicePlanTubes(Integer deviceTubeId, Integer dbType) throws PolicyException {
        TubeDTO[] result = null;
        try {
            PolicyController controller = getController();
            result = controller.getServicePlanTubes(deviceTubeId, dbType);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
        return result;
    }

    /**
     * Unlike most methods here, a failure returns null instead of throwing, so callers cannot tell
     * a failed lookup from a null result by the return value alone.
     */
    public TubeDTO getTubeByNames(Integer deviceId, Integer policyId,
                                  String line, String pipe, String vc) {
        TubeDTO dto = null;
        try {
            PolicyController controller = getController();
            dto = controller.getTubeByNames(deviceId, policyId,
                    line, pipe, vc);
        } catch (Exception e) {
            // The log line carries the three names but neither device nor policy id, and the
            // caught exception itself is not logged.
            LogUtils.error(getClass(), "Unable to get tube by name: " + line + ":" + pipe + ":" + vc);
            return null;
        }
        return dto;
    }

    /**
     * Also returns null on any failure, logging only a fixed message.
     */
    public List<TubeDTO> getTubesByNames(List<String> tubeIdentifierArray) {
        List<TubeDTO> dtoArray = null;
        try {
            PolicyController controller = getController();
            dtoArray = controller.getTubesByNames(tubeIdentifierArray);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Unable to get tubes by identifier");
            return null;
        }
        return dtoArray;
    }

    /**
     * Primitive int result; failures leave through the unchecked PolicyException despite no throws
     * clause.
     */
    public int countCocRefInCocGroup(Integer cocId, Integer admin) {
        try {
            PolicyController controller = getController();
            return controller.countCocRefInCocGroup(cocId, admin);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Looks up a tube name by filter id; the method name matches the controller's spelling.
     */
    public String getTubeNameByFilerID(int filterID) {
        try {
            PolicyController controller = getController();
            return controller.getTubeNameByFilerID(filterID);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * PolicyExceptions from the controller are rethrown as is so their own descriptions survive;
     * only other exceptions are wrapped.
     */
    public void validatePolicyOnQosChangeBwPercent(QosEntity updatedQos) throws PolicyException {
        try {

            PolicyController controller = getController();
            controller.validatePolicyOnQosChangeBwPercent(updatedQos);

        } catch (PolicyException pe) {
            throw pe;
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }

    }

    /**
     * Same delegation shape as countCocRefInCocGroup, for references from virtual services.
     */
    public int countCocRefInVirtualService(Integer cocId, Integer admin) {
        try {
            PolicyController controller = getController();
            return controller.countCocRefInVirtualService(cocId, admin);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Counts references to a virtual service inside groups, as reported by the controller.
     */
    public int countVsRefInCocGroup(Integer vsId, Integer admin) {
        try {
            PolicyController controller = getController();
            return controller.countVsRefInCocGroup(vsId, admin);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Counts references to an interface port inside interface groups.
     */
    public int countIfcPortRefInIfcGroup(Integer ifcId, Integer admin) {
        try {
            PolicyController controller = getController();
            return controller.countIfcPortRefInIfcGroup(ifcId, admin);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Shared resolver for every UsePolicyName method; its wrapped exception propagates straight
     * through them.
     */
    @Override
    public Integer getPolicyIdByName(Integer deviceId, String policyName) {
        try {
            PolicyController controller = getController();
            return controller.getPolicyIdByName(deviceId, policyName);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Returns all policies for one device; getOrderedAllPoliciesByDeviceID builds on this result.
     */
    @Override
    public Collection<PolicyDTO> getAllPoliciesByDeviceID(Integer deviceId) {

        try {
            PolicyController controller = getController();
            return controller.getAllPoliciesByDeviceID(deviceId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Reorders a device's policies by name: the policy named "0" goes to slot 0 and the one named
     * "1" to slot 1, whatever order the controller returned them in.
     */
    public PolicyDTO[] getOrderedAllPoliciesByDeviceID(Integer deviceId) {

        Collection<PolicyDTO> policies = getAllPoliciesByDeviceID(deviceId);
        // Sized to the number of policies, so with three policies the third slot stays null
        // because only the two known names are placed.
        PolicyDTO[] result = new PolicyDTO[policies.size()];
        for (PolicyDTO dto : policies) {
            // For example, a collection in the order "1", "0" yields an array with the "0" policy
            // first and the "1" policy second.
            if (dto.getName().equals(PRIMARY)) {
                result[PRIMARY_ORDER_POS] = dto;
            } else if (dto.getName().equals(SECONDARY)) {
                result[SECONDARY_ORDER_POS] = dto;

            }
        }
        return result;
    }

    public String getPolicyNameByLineId(int lineId) {
        // the policy index is kept in the top byte of the line id
        int Index = lineId >> 24;
        String result = null;
        // Right shift of 24 bits: line id 16777221 gives index 1 and SECONDARY, while 5 gives
        // index 0 and PRIMARY.
        switch (Index) {
            case 0:
                result = PRIMARY;
                break;
            case 1:
                result = SECONDARY;
                break;
            // Any other index, such as 2 from line id 33554432 or a negative index from a negative
            // line id after the sign-preserving shift, falls back to PRIMARY.
            default:
                result = PRIMARY;// primary policy by default
        }
        return result;
    }

    /**
     * Boolean answer from the controller on whether the QoS id appears in a secondary policy.
     */
    public boolean isQosUsedBySecondaryPolicy(Integer qosId) {
        try {
            PolicyController controller = getController();
            return controller.isQosUsedBySecondaryPolicy(qosId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Counts, by way of the controller, how many of the given pointers appear in secondary
     * policies.
     */
    public int countQosInSecondaryPolicy(Collection<Integer> pointers) {
        try {
            PolicyController controller = getController();
            return controller.countQosInSecondaryPolicy(pointers);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * The host-name-to-id map and virtual-service id go to the controller unchanged.
     */
    public void createFullSetupPolicy(Integer deviceId,
                                      Map<String, Integer> hostNamesToId,
                                      Integer vsId) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.createFullSetupPolicy(deviceId, hostNamesToId, vsId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }


    /**
     * Looked up anew on every call through ServiceLocator; this class keeps no reference, so
     * whether the stub is reused depends on the locator.
     */
    private PolicyController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(PolicyController.class);
    }

    /**
     * Convenience form with a null event-bus DTO; the returned tubes are discarded.
     */
    public void updateSGGroupPolicy(Integer groupId, Collection<TubeDTO> tubes) {
        updateSGGroupPolicy(groupId, tubes, null);
    }

    /**
     * Group-level counterpart of updatePolicy, but with no operational-status check and with all
     * failures wrapped, including PolicyExceptions.
     */
    @Override
    public Collection<TubeDTO> updateSGGroupPolicy(Integer groupId, Collection<TubeDTO> tubes, EventPolicyBusDTO eventPolicyBusDTO) throws PolicyException {
        try {
            PolicyController controller = getController();
            return controller.updateSGGroupPolicy(groupId, tubes, eventPolicyBusDTO);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Reads the tubes of a group policy by group id.
     */
    public Collection<TubeDTO> getSGGroupPolicy(Integer groupId) {
        try {
            PolicyController controller = getController();
            return controller.getSGGroupPolicy(groupId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Set-based counterpart of exportDefaultPolicy, sending all devices in one controller call.
     */
    public void exportDefaultPolicyToDevices(Set<DeviceTopologyDTO> devices) {
        try {
            PolicyController controller = getController();
            controller.exportDefaultPolicyToDevices(devices);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Returns the group's active policy id from the controller.
     */
    @Override
    public Integer getSGGroupActivePolicyId(Integer groupId) {
        try {
            PolicyController controller = getController();
            return controller.getSGGroupActivePolicyId(groupId);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            // Built without the cause, so the original stack trace is not attached to the thrown
            // exception.
            PolicyException pe = new PolicyException(errorMsg);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }

    /**
     * Copies policy from the source device to the newly added group members in one controller
     * call.
     */
    public void exportPolicyToSGGroupAddedDevices(Integer groupId, Integer srcDevId, Set<Integer> addedDevIds) throws PolicyException {
        try {
            PolicyController controller = getController();
            controller.exportPolicyToSGGroupAddedDevices(groupId, srcDevId, addedDevIds);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            PolicyException pe = new PolicyException(errorMsg, e);
            pe.setErrorDescription(errorMsg);
            throw pe;
        }
    }
}
