/*
 * Client-side LogicalGroupFacade that forwards each call to the remote LogicalGroupController EJB.
 * Every method looks up the controller again through ServiceLocator, passes its arguments through
 * unchanged and returns the controller's result as is. Any exception, whether from the lookup or
 * the remote call, is logged with its stack trace and rethrown as a ConfigurationException that
 * carries only the original message. No state is kept between calls, so the methods can be called
 * in any order.
 */
package com.brivilio.nms.configuration.logicalgroup.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroupController;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroupEntity;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitNameTypePair;
import com.brivilio.nms.graphql.facade.LogicalGroupFacade;

import java.util.Collection;
import java.util.List;

public class LogicalGroupHelper implements LogicalGroupFacade {

    /**
     * Fetches a new remote reference on every call instead of caching one. A
     * ServiceLocatorException thrown here is caught by the calling method's handler like any other
     * failure.
     */
    private LogicalGroupController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance()
                .getRemoteEJB3(LogicalGroupController.class);
    }

    @Override
    public Collection<LogicalGroupEntity> findAll() throws ConfigurationException {
        // Stays null unless the controller returns a value. A thrown exception leaves the method
        // before the return, so null reaches the caller only when the controller itself returned
        // null.
        Collection<LogicalGroupEntity> result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.findAll();
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            // The original exception is not attached as the cause, so its full stack trace exists
            // only in the log entry written just above.
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * Sends the whole collection in one remote call and returns the controller's collection, not
     * groupList itself.
     */
    public Collection<LogicalGroupEntity> addLogicalGroups(Collection<LogicalGroupEntity> groupList)
            throws ConfigurationException {
        Collection<LogicalGroupEntity> result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.addLogicalGroups(groupList);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * Forwards the same way as addLogicalGroups; the returned collection is whatever the
     * controller sends back.
     */
    @Override
    public Collection<LogicalGroupEntity> updateLogicalGroups(Collection<LogicalGroupEntity> groupList)
            throws ConfigurationException {
        Collection<LogicalGroupEntity> result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.updateLogicalGroups(groupList);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * Deletes by entity collection in a single remote call; deleteLogicalGroup removes a single
     * group by name.
     */
    @Override
    public Collection<LogicalGroupEntity> deleteLogicalGroups(Collection<LogicalGroupEntity> groupList)
            throws ConfigurationException {
        Collection<LogicalGroupEntity> result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.deleteLogicalGroups(groupList);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * Whether an unknown name gives null or an exception depends on the controller; an exception
     * arrives here as a ConfigurationException.
     */
    @Override
    public LogicalGroupEntity getByName(String name) throws ConfigurationException {
        LogicalGroupEntity result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.getByName(name);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * Passes the Integer to the controller as is, null included.
     */
    public LogicalGroupEntity getById(Integer id) throws ConfigurationException {
        LogicalGroupEntity result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.getById(id);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * This finder and the two below each pass their single ID to the matching controller finder
     * and use the same error wrapping.
     */
    public Collection<LogicalGroupEntity> getByDeviceId(Integer deviceId) throws ConfigurationException {
        Collection<LogicalGroupEntity> result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.getByDeviceId(deviceId);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    public Collection<LogicalGroupEntity> getByRedundantUnitId(Integer redundantUnitId) throws ConfigurationException {
        Collection<LogicalGroupEntity> result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.getByRedundantUnitId(redundantUnitId);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    public Collection<LogicalGroupEntity> getByPolicyDistGroupId(Integer policyDistGroupId)
            throws ConfigurationException {
        Collection<LogicalGroupEntity> result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.getByPolicyDistGroupId(policyDistGroupId);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * Returns nothing, so success shows only as the absence of a ConfigurationException; the same
     * holds for the two removal methods below.
     */
    public void deleteDeviceFromLogicalGroups(Integer deviceId) throws ConfigurationException {
        try {
            LogicalGroupController controller = this.getController();
            controller.deleteDeviceFromLogicalGroups(deviceId);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
    }

    /**
     * Passes reundantUnitId unchanged to the controller's redundant-unit removal.
     */
    public void deleteRedundantUnitFromLogicalGroups(Integer reundantUnitId) throws ConfigurationException {
        try {
            LogicalGroupController controller = this.getController();
            controller.deleteRedundantUnitFromLogicalGroups(reundantUnitId);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
    }

    public void deletePolicyDistGroupFromLogicalGroups(Integer policyDistGroupId) throws ConfigurationException {
        try {
            LogicalGroupController controller = this.getController();
            controller.deletePolicyDistGroupFromLogicalGroups(policyDistGroupId);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
    }

    /**
     * Builds the group from names rather than entities: the device names, redundant unit name/type
     * pairs and sg group names go to the controller unchanged, in this order.
     */
    @Override
    public LogicalGroupEntity addLogicalGroup(String name, String description,
            List<String> deviceNames, List<RedundantUnitNameTypePair> redundantUnits, 
            List<String> sgGroupNames) throws ConfigurationException {
        LogicalGroupEntity result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.addLogicalGroup(name, description, deviceNames, 
                                    redundantUnits, sgGroupNames);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * name selects the group, and the rest are forwarded in the same order so additions and
     * deletions reach the controller in one call. Keep the order exact when editing, because four
     * of the lists share the type List<String> and a swap would still compile.
     */
    public LogicalGroupEntity updateLogicalGroup(String name,
            String newName, String description, 
            List<String> addDeviceNames, List<RedundantUnitNameTypePair> addRedundantUnits, List<String> addSGGroupNames,
            List<String> deleteDeviceNames, List<RedundantUnitNameTypePair> deleteRedundantUnits, List<String> deleteSGGroupNames) throws ConfigurationException {
        LogicalGroupEntity result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.updateLogicalGroup(name, newName, description, 
                                        addDeviceNames, addRedundantUnits, addSGGroupNames, 
                                        deleteDeviceNames, deleteRedundantUnits, deleteSGGroupNames);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }

    /**
     * Removes a single group by name and returns the entity the controller gives back for it.
     */
    public LogicalGroupEntity deleteLogicalGroup(String name) throws ConfigurationException {
        LogicalGroupEntity result = null;
        try {
            LogicalGroupController controller = this.getController();
            result = controller.deleteLogicalGroup(name);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            throw new ConfigurationException(e.getMessage());
        }
        return result;
    }
}
