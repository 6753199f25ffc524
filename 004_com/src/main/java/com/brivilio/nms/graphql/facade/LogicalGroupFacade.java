/*
 * Creates, reads, updates and deletes LogicalGroupEntity records, and each call may throw
 * ConfigurationException.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroupEntity;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitNameTypePair;

import java.util.Collection;

public interface LogicalGroupFacade {

    /**
     * A new group is described by its type and name plus three separate member lists: devices,
     * redundant units given as name/type pairs, and hosts. The created entity is returned.
     */
    LogicalGroupEntity addLogicalGroup(String groupType, String groupName,
                                              java.util.List<String> devices,
                                              java.util.List<RedundantUnitNameTypePair> redundantUnits,
                                              java.util.List<String> hosts) throws ConfigurationException;

    LogicalGroupEntity getByName(String name) throws ConfigurationException;

    /**
     * Like update, delete returns a collection of entities.
     */
    Collection<LogicalGroupEntity> deleteLogicalGroups(Collection<LogicalGroupEntity> entries) throws ConfigurationException;

    Collection<LogicalGroupEntity> updateLogicalGroups(Collection<LogicalGroupEntity> entries) throws ConfigurationException;

    Collection<LogicalGroupEntity> findAll() throws ConfigurationException;
}
