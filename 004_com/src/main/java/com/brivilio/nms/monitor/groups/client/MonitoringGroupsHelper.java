/*
 * Client-side wrapper over the monitoring group controller EJB. Each of the six group operations
 * looks up the remote MonitoringGroupController through ServiceLocator on every call and delegates
 * to it. Any exception becomes a MonitorException with a fixed message, carrying the cause's
 * message as its error description. updateGroupsForDeletedDevice combines getAllGroups and
 * updateGroups, using PolicyHelper to map each member's tube to its device, so groups that refer
 * to a removed device are sent back marked as updated. The helper keeps no state between calls.
 */
package com.brivilio.nms.monitor.groups.client;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.monitor.groups.ejb.MonitoringGroupController;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.dto.TubeGroupMemberDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class MonitoringGroupsHelper {
    public MonitoringGroupsHelper() {
    }


    /**
     * Passes the controller's collection through unchanged; the controller interface types it as a
     * collection of TubeGroupDTO, which updateGroupsForDeletedDevice relies on when it casts each
     * element.
     */
    public Collection getAllGroups()
    throws MonitorException {
        Collection result = null;
        try {
            // The lookup is repeated in every method rather than kept in a field, so the helper
            // never holds a reference to the EJB.
            MonitoringGroupController facade = ServiceLocator.getInstance().getRemoteEJB3(MonitoringGroupController.class);
            result = facade.getAllGroups();
        } catch (Exception e) {
            // Any failure, checked or runtime, is rewrapped here, including a MonitorException
            // thrown by the controller. Only the cause's message survives, as the error
            // description; the exception object itself is not passed on.
            MonitorException exc = new MonitorException("Failed to get All Groups");
            exc.setErrorDescription(e.getMessage());
            throw exc;
        }
        return result;
    }

    public Collection getGroupsByUser(Integer usersId)
    throws MonitorException {
        Collection result = null;
        try {
            MonitoringGroupController facade = ServiceLocator.getInstance().getRemoteEJB3(MonitoringGroupController.class);
            result = facade.getGroupsByUser(usersId);
        } catch (Exception e) {
            MonitorException exc = new MonitorException("Failed to get Groups By User");
            exc.setErrorDescription(e.getMessage());
            throw exc;
        }
        return result;
    }

    public Collection getGroups(Collection groupIds)
    throws MonitorException {
        Collection result = null;
        try {
            MonitoringGroupController facade = ServiceLocator.getInstance().getRemoteEJB3(MonitoringGroupController.class);
            result = facade.getGroups(groupIds);
        } catch (Exception e) {
            MonitorException exc = new MonitorException("Failed to get groups");
            exc.setErrorDescription(e.getMessage());
            throw exc;
        }
        return result;
    }

    public Collection addGroups(Collection groupDTOs)
    throws MonitorException {
        Collection ret = null;
        try {
            MonitoringGroupController facade = ServiceLocator.getInstance().getRemoteEJB3(MonitoringGroupController.class);
            ret = facade.addGroups(groupDTOs);
        } catch (Exception e) {
            MonitorException exc = new MonitorException("Failed to add groups");
            exc.setErrorDescription(e.getMessage());
            throw exc;
        }
        return ret;
    }

    public void updateGroups(Collection groupDTOs)
    throws MonitorException {
        try {
            MonitoringGroupController facade = ServiceLocator.getInstance().getRemoteEJB3(MonitoringGroupController.class);
            // The controller's updateGroup takes the whole collection in one remote call.
            facade.updateGroup(groupDTOs);
        } catch (Exception e) {
            MonitorException exc = new MonitorException("Failed to update groups");
            exc.setErrorDescription(e.getMessage());
            throw exc;
        }
    }

    public void deleteGroups(Collection groupIds)
    throws MonitorException {
        try {
            MonitoringGroupController facade = ServiceLocator.getInstance().getRemoteEJB3(MonitoringGroupController.class);
            facade.deleteGroup(groupIds);
        } catch (Exception e) {
            MonitorException exc = new MonitorException("Failed to delete groups");
            exc.setErrorDescription(e.getMessage());
            throw exc;
        }
    }


    /**
     * Flags, in every group, each member whose tube belongs to the given device, then sends all
     * affected groups back in one updateGroups call.
     */
    public void updateGroupsForDeletedDevice(Integer deletedDeviceId)
    throws MonitorException {
        PolicyHelper policyHelper = new PolicyHelper();
        ArrayList changedGroups = new ArrayList();
        try {
            Collection groups = getAllGroups();
            Iterator groupsIterator = groups.iterator();
            while (groupsIterator.hasNext()) {
                boolean bGroupChanged = false;
                TubeGroupDTO tubeGroupDTO = (TubeGroupDTO) groupsIterator.next();
                TubeGroupMemberDTO[] groupMembers = tubeGroupDTO.getTubeGroupMembers();
                // Each member costs one PolicyHelper tube lookup, so the work grows with the total
                // member count across all groups, and several members of one group can match.
                for (TubeGroupMemberDTO memberDTO : groupMembers) {
                    Integer tubeId = memberDTO.getTubeId();
                    TubeDTO tubeDTO = policyHelper.getTubeDTO(tubeId);
                    Integer deviceId = tubeDTO.getDeviceId();
                    // Compares int values, because == on two Integer objects would compare
                    // identity rather than value.
                    if (deletedDeviceId.intValue() == deviceId.intValue()) {
                        bGroupChanged = true;
                        // Matching members are only flagged as deleted and stay in the array.
                        // Example: a group whose members sit on tubes of devices 5, 9 and 5, with
                        // deletedDeviceId 5, ends with two members flagged and the group flagged
                        // as updated.
                        memberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    }
                }
                if (bGroupChanged) {
                    // Writes the flagged member array back to the group before the group itself is
                    // marked.
                    tubeGroupDTO.setTubeGroupMembers(groupMembers);
                    tubeGroupDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                    changedGroups.add(tubeGroupDTO);
                }
            }
            // Skips the remote update when no group referred to the device.
            if (changedGroups.size() > 0)
                updateGroups(changedGroups);
        } catch (Exception ex) {
            // This also catches the MonitorException thrown by getAllGroups or updateGroups, so
            // the caller sees this method's message with the inner message as the description.
            MonitorException exc = new MonitorException("Failed to update groups for Deleted Device");
            exc.setErrorDescription(ex.getMessage());
            throw exc;
        }
    }
}
