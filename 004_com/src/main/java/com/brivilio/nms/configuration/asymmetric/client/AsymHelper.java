/*
 * Client-side facade for asymmetry-group configuration: each public method looks up a remote
 * AsymController through the ServiceLocator and forwards its arguments to the matching controller
 * method, handing the result back unchanged. Failures follow one of two patterns. Thirteen of the
 * sixteen public methods wrap any exception, including a failed lookup, in a
 * ConfigurationException. getAsymDeviceByAsymGroupIdAndAsymId, syncDeviceWithAsymGroup and
 * recreateAsymmetry instead log the exception and carry on. The class keeps no state, so calls may
 * come in any order and each one pays for its own lookup.
 */
package com.brivilio.nms.configuration.asymmetric.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.asymmetric.dto.AsymDeviceDTO;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.asymmetric.ejb.AsymController;
import com.brivilio.nms.configuration.asymmetric.ejb.AsymDeviceEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.Collection;

public final class AsymHelper {

    /**
     * Resolves the controller afresh on every call rather than caching it. A lookup failure
     * surfaces as ServiceLocatorException, which every caller in this class catches together with
     * the remote call's own errors.
     */
    private AsymController getCollector() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(
                AsymController.class);
    }

    public Collection<AsymGroupDTO> getGroups() throws ConfigurationException {
        Collection<AsymGroupDTO> ret = null;
        try {
            AsymController controller = getCollector();
            ret = controller.getGroups();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return ret;
    }

    public AsymGroupDTO getGroupById(Integer id)
            throws ConfigurationException {
        AsymGroupDTO ret = null;
        try {
            AsymController controller = getCollector();
            ret = controller.getGroup(id);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return ret;
    }

    /**
     * Unlike its neighbours, this method declares no throws clause, yet it still throws
     * ConfigurationException on failure. It returns the entity type rather than a DTO.
     */
    public AsymDeviceEntity getAsymDeviceByDeviceId(Integer devId) {

        AsymDeviceEntity ret = null;
        try {
            AsymController controller = getCollector();
            ret = controller.getAsymDeviceByDeviceId(devId);

        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return ret;
    }

    public AsymGroupDTO getGroupByAsymId(Integer id)
            throws ConfigurationException {
        AsymGroupDTO ret = null;
        try {
            AsymController controller = getCollector();
            ret = controller.getGroupByAsymId(id);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return ret;
    }

    public AsymGroupDTO getGroupByName(String name)
            throws ConfigurationException {
        AsymGroupDTO ret = null;
        try {
            AsymController controller = getCollector();
            ret = controller.getGroupByName(name);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return ret;
    }

    /**
     * The whole collection goes to the controller in one call. Any failure, including a lookup
     * failure before anything is sent, arrives as one ConfigurationException.
     */
    public void deleteGroups(Collection<AsymGroupDTO> groups)
            throws ConfigurationException {
        try {
            AsymController controller = getCollector();
            controller.deleteGroups(groups);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    public void createGroups(Collection<AsymGroupDTO> groups)
            throws ConfigurationException {
        try {
            AsymController controller = getCollector();
            controller.createGroups(groups);
        } catch (ConfigurationException ce){
            throw ce;
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * Passes the group id, both device ids and the new health value straight through with no
     * checks. updateAsymmetryStatus below follows the same shape for the asymmetry value.
     */
    public void updateHealthStatus(Integer grId, Integer ownDevId,
            Integer remoteDevId, Integer healthCheckStatus)
            throws ConfigurationException {
        try {
            AsymController controller = getCollector();
            controller.updateHealthStatus(grId, ownDevId, remoteDevId,
                    healthCheckStatus);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    public void updateAsymmetryStatus(Integer grId, Integer ownDevId,
            Integer remoteDevId, Integer asymStatus)
            throws ConfigurationException {
        try {
            AsymController controller = getCollector();
            controller.updateAsymmetryStatus(grId, ownDevId, remoteDevId,
                    asymStatus);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }


    public Integer getNextAsymGroupId() throws ConfigurationException {
        Integer ret = null;
        try {
            AsymController controller = getCollector();
            ret = controller.getNextAsymGroupId();
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }

        // The controller reports an exhausted id range as -1. This check runs after the try block,
        // so its exception is not wrapped again, and callers never receive -1. Example: a
        // controller result of 7 is returned as 7, while a result of -1 throws with the
        // no-free-ids message.
        if (ret.intValue() == -1){
            throw new ConfigurationException("No free ids for Asymmetric group creation in DB.");
        }

        return ret;
    }

    /**
     * Removes the device's membership by device id alone. The caller does not need to know which
     * group it belongs to.
     */
    public void deleteDeviceFromAsymGroup(Integer devId)
                                                    throws ConfigurationException {
            try {
                AsymController controller = getCollector();
                controller.deleteDeviceFromAsymGroup(devId);
            } catch (Exception e) {
                throw new ConfigurationException(e);
            }
    }

    public AsymDeviceDTO getAsymDeviceByAsymGroupIdAndAsymId(Integer asymGroupId,
                                                             Integer asymDeviceId)
                                                         throws ConfigurationException {
        AsymDeviceDTO result = null;
        try {
            AsymController controller = getCollector();
            result = controller.getAsymDeviceByAsymGroupIdAndAsymId(asymGroupId,
                                                                    asymDeviceId);
        } catch (Exception e){
            LogUtils.warn(getClass(), "could not retrieve asym device for group id="+
                                      asymGroupId + " and asym id="+asymDeviceId+
                                      " the asym device id might not be present anymore", e);
        }
        return result;
    }

    public AsymGroupDTO getAsymGroupByNEDeviceID(Integer devId)
                                            throws ConfigurationException {
        AsymGroupDTO result = null;
        try {
            AsymController controller = getCollector();
            result = controller.getAsymGroupByNEDeviceID(devId);
        } catch (Exception e){
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Returns false only when the controller answers false. A failed lookup or remote call throws
     * instead of returning false, so callers can tell "not a member" apart from "unknown".
     */
    public boolean isDeviceInAsymmetryGroup(Integer pk)
                                         throws ConfigurationException {
        boolean result=false;
        try {
            AsymController controller = getCollector();
            result=controller.isDeviceInAsymmetryGroup(pk);
        } catch (Exception e){
            throw new ConfigurationException(e);
        }
        return result;
    }

    /**
     * Errors are logged and swallowed, so the caller gets no signal that the sync failed.
     * recreateAsymmetry below behaves the same way, logging at error level as well.
     */
    public void syncDeviceWithAsymGroup(Integer deviceId) {
        try {
            AsymController controller = getCollector();
            controller.syncDeviceWithAsymGroup(deviceId);
        } catch (Exception e){
            LogUtils.error(getClass(), "Sync asym group for device id: " +
                        deviceId + " failed", e);
        }
    }

    public void recreateAsymmetry(Integer deviceId) {
        try {
            AsymController controller = getCollector();
            controller.recreateAsymmetry(deviceId);
        } catch (Exception e){
            LogUtils.error(getClass(), "recreateAsymmetry by device id: " +
                        deviceId + " failed", e);
        }
    }

}
