/*
 * Reads and updates device policies as collections of TubeDTO objects addressed by device, policy,
 * role, vc and tube ids, and exports a device's policy to other devices. Lookups narrow by adding
 * ids: getPolicy takes device and policy, getPipes adds a tube id, and getVcs adds a role id as
 * well.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.common.dto.EventPolicyBusDTO;
import com.brivilio.nms.policy.dto.PolicyDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.util.Collection;

public interface PolicyFacade {

    /**
     * This interface constant is implicitly public static final, so callers read it as
     * PolicyFacade.PRIMARY.
     */
    String PRIMARY = "0";


    /**
     * Names all five ids at once, unlike getFullTubeDTO, which takes only a tube id.
     */
    TubeDTO getTubeDTO(Integer deviceId, Integer policyId, Integer roleId, Integer vcId, Integer tubeId, boolean isMergeSubtubeCnfgToDTO) throws PolicyException;

    TubeDTO getFullTubeDTO(Integer tubeId) throws PolicyException;


    Collection<PolicyDTO> getAllPoliciesByDeviceID(Integer deviceId);

    Collection<TubeDTO> getPolicy(Integer deviceId, Integer policyId, boolean isFirstLevelOnly) throws PolicyException;

    Collection<TubeDTO> getPipes(Integer deviceId, Integer policyId, Integer tubeId, boolean isFirstLevelOnly) throws PolicyException;

    Collection<TubeDTO> getVcs(Integer deviceId, Integer policyId, Integer roleId, Integer tubeId, boolean isFirstLevelOnly) throws PolicyException;

    Collection<TubeDTO> updatePolicy(Integer deviceId,
                                      Integer ruleId, Collection<TubeDTO> tubeDTOs, EventPolicyBusDTO policyBusDTO) throws PolicyException;

    void exportPolicy(DeviceTopologyDTO device, Collection<DeviceTopologyDTO> devices);

    Integer getPolicyIdByName(Integer deviceId, String policyName);

    Integer getSGGroupActivePolicyId(Integer groupId);

    /**
     * Group variant of updatePolicy, keyed by policy id rather than by device and rule id.
     */
    Collection<TubeDTO> updateSGGroupPolicy(Integer policyId,
                                            Collection<TubeDTO> tubeDtos,
                                            EventPolicyBusDTO policyBusDTO) throws PolicyException;
}
