/*
 * Collects the policy changes made on one device and policy, each appended as a PolicyChangeDto in
 * call order by addChange. It then decides, from a device or device-group name, whether a request
 * for policy results should see them. The name is resolved through the device facade first and
 * through the topology facade only when no device matches.
 */
package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.topology.dto.SGGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class EventPolicyBusDTO implements EventBusDTO, Serializable, Cloneable {

    public static final String SG_NAME = "sgName";

    /**
     * Compared with equals, so only this exact type string matches.
     */
    private static final String POLICY_RESULT = "[PolicyResult!]!";
    /**
     * The list starts empty and only grows. getPolicyChanges returns this same list, so callers
     * see later additions and can change it.
     */
    private List<PolicyChangeDto> policyChanges = new ArrayList<>();
    private Integer deviceId;
    private Integer policyId;
    private boolean linesReordered;
    private Action action;

    /**
     * Leaves action null until setAction is called.
     */
    public EventPolicyBusDTO(Integer deviceId, Integer policyId) {
        this.deviceId = deviceId;
        this.policyId = policyId;
    }

    public EventPolicyBusDTO(Integer deviceId, Integer policyId, Action action) {
        this.deviceId = deviceId;
        this.policyId = policyId;
        this.action = action;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getPolicyId() {
        return policyId;
    }

    public List<PolicyChangeDto> getPolicyChanges() {
        return policyChanges;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Records a change with no path, so getPath on the resulting entry returns null.
     */
    public void addChange(Action action, TubeDTO tubeDTO) {
        PolicyChangeDto policyChangeDto = new PolicyChangeDto(tubeDTO, action, null);
        policyChanges.add(policyChangeDto);
    }

    public void addChange(Action action, TubeDTO tubeDTO, Map<String, Object> path) {
        PolicyChangeDto policyChangeDto = new PolicyChangeDto(tubeDTO, action, path);
        policyChanges.add(policyChangeDto);
    }

    @Override
    public boolean isAccepted(Map<String, Object> arguments, String resultTypeName) {
        if (resultTypeName.equals(POLICY_RESULT)) {
            String sgName = (String) arguments.get(SG_NAME);
            // StringUtils.isEmpty is true for both null and an empty string, so a request without
            // sgName accepts events from every device.
            if (StringUtils.isEmpty(sgName)) // policy from all SGs
                return true;
            // A matching device name takes priority: only that exact device id is accepted, and
            // groups are not consulted.
            Integer deviceId = FacadeFactory.getDeviceFacade().findDeviceIdOrNullByUiName(sgName);
            if (deviceId != null)
                return this.deviceId.equals(deviceId);
            // Otherwise the name is treated as an SG group; if no group exists with that name,
            // the event is not accepted.
            SGGroup sgGroup = FacadeFactory.getTopologyFacade().getSGGroupByName(sgName);
            return sgGroup != null && sgGroup.getDeviceIds().contains(this.deviceId);
        }
        return false;
    }
}
