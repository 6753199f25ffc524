/*
 * Serves monitoring groups by passing each call on to the policy controller's tube-group
 * operations. Any failure is logged and turned into a MonitorException. The stateless bean holds
 * only the injected policy controller, so calls share no state. Results come back exactly as the
 * policy controller returns them.
 */
package com.brivilio.nms.monitor.groups.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;

import java.util.Collection;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * The monitoring groups are the tube groups of the policy module; this bean serves them to the
 * monitor clients and turns any failure into a MonitorException.
 */
@Stateless
public class MonitoringGroupControllerBean implements MonitoringGroupController, MonitoringGroupControllerInternal {

    @EJB
    private PolicyControllerInternal policyController;

    public Collection<TubeGroupDTO> getAllGroups() throws MonitorException {
        try {
            return policyController.getTubeGroups();
        } catch (Exception e) {
            // Catches every Exception, runtime ones included, so callers see only
            // MonitorException. The message and cause are logged once, in monitorException.
            throw monitorException("Failed to get all groups", e);
        }
    }

    public Collection<TubeGroupDTO> getGroups(Collection<Integer> groupId) throws MonitorException {
        try {
            return policyController.getTubeGroupsByIds(groupId);
        } catch (Exception e) {
            // The ids appear in the message through the collection's toString.
            throw monitorException("Failed to get groups " + groupId, e);
        }
    }

    public Collection<TubeGroupDTO> getGroupsByUser(Integer userId) throws MonitorException {
        try {
            return policyController.getTubeGroupsByUser(userId);
        } catch (Exception e) {
            throw monitorException("Failed to get the groups of user " + userId, e);
        }
    }

    public Collection<TubeGroupDTO> addGroups(Collection<TubeGroupDTO> metricsGroupDto) throws MonitorException {
        try {
            return policyController.addTubeGroups(metricsGroupDto);
        } catch (Exception e) {
            throw monitorException("Failed to add groups", e);
        }
    }

    public void deleteGroup(Collection<Integer> groupId) throws MonitorException {
        try {
            policyController.deleteTubeGroups(groupId);
        } catch (Exception e) {
            throw monitorException("Failed to delete groups " + groupId, e);
        }
    }

    public void updateGroup(Collection<TubeGroupDTO> metricsGroupDto) throws MonitorException {
        try {
            policyController.updateTubeGroups(metricsGroupDto);
        } catch (MonitorException e) {
            throw e;
        } catch (Exception e) {
            throw monitorException("Failed to update groups", e);
        }
    }

    /**
     * Logs the failure, then returns the exception rather than throwing it. Callers write throw
     * monitorException(...), so the compiler sees each catch branch end.
     */
    private MonitorException monitorException(String message, Exception cause) {
        LogUtils.error(getClass(), message, cause);
        return new MonitorException(message, cause);
    }
}
