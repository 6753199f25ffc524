/*
 * Local business interface of the monitoring group controller; it declares six group operations on
 * TubeGroupDTO collections and ids, and each of them can throw MonitorException.
 */
package com.brivilio.nms.monitor.groups.ejb;

import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.policy.dto.TubeGroupDTO;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface MonitoringGroupControllerInternal {

    Collection<TubeGroupDTO> getAllGroups() throws MonitorException;

    Collection<TubeGroupDTO> getGroups(Collection<Integer> groupId) throws MonitorException;

    Collection<TubeGroupDTO> getGroupsByUser(Integer userId) throws MonitorException;

    Collection<TubeGroupDTO> addGroups(Collection<TubeGroupDTO> metricsGroupDto) throws MonitorException;

    void deleteGroup(Collection<Integer> groupId) throws MonitorException;

    void updateGroup(Collection<TubeGroupDTO> metricsGroupDto) throws MonitorException;
}
