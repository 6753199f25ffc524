/*
 * Reads and modifies remote-Nx records through the remote ConfigurationController EJB. Reads call
 * the matching controller method directly. Modification wraps the entities in a ConfigurationDTO
 * and submits it through setConfiguration. Failures come back as ConfigurationException, and no
 * state is kept between calls.
 */
package com.brivilio.nms.configuration.remotenx.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.datamediation.dto.ExternalETLGroupDM;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.ejb.ConfigurationController;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RemoteNxHelper {

    public RemoteNxHelper() {
    }

    /**
     * Looks the controller up on every call; nothing is cached, so each public method costs one
     * ServiceLocator lookup.
     */
    private ConfigurationController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(ConfigurationController.class);
    }



    public Collection<RemoteNxEntity> getRemoteNxEntities() throws ConfigurationException {
        try{
            ConfigurationController controller = getController();
            return controller.getRemoteNxEntities();
        } catch (Exception e){
            // The replacement exception carries only the prefixed text. The original exception
            // goes to the log with the message but is not attached to ce.
            ConfigurationException ce = new  ConfigurationException();
            String msg = "ERROR: getRemoteNxEntities exception : ";
            // A ConfigurationException already has its own description, so that text is used in
            // place of getMessage.
            if (e instanceof ConfigurationException){
                msg = msg + ((ConfigurationException)e).getErrorDescription();
            }
            else{
                msg = msg + e.getMessage();
            }
            ce.setErrorDescription(msg);
            LogUtils.error(MethodHandles.lookup().lookupClass(),msg,e);
            throw ce;
        }

    }

    /**
     * ce is thrown although no throws clause is declared, so ConfigurationException must be
     * unchecked and callers are not forced to catch it.
     */
    public Collection<RemoteNxEntity> getRemoteNxsByNames(Collection<String> names){
        try{
            ConfigurationController controller = getController();
            return controller.getRemoteNxsByNames(names);
        } catch (Exception e){
            ConfigurationException ce = new  ConfigurationException();
            String msg = "ERROR: getRemoteNxsByNames exception : ";
            if (e instanceof ConfigurationException){
                msg = msg + ((ConfigurationException)e).getErrorDescription();
            }
            else{
                msg = msg + e.getMessage();
            }
            ce.setErrorDescription(msg);
            LogUtils.error(MethodHandles.lookup().lookupClass(),msg,e);
            throw ce;
        }

    }

    public Collection<RemoteNxEntity> modifyRemoteNxs(Collection<RemoteNxEntity> remoteNxs) {
        try {
            // The entities travel inside an EnterpriseServersTopicDTO with its changed flag set,
            // wrapped in a freshly built ConfigurationDTO that has only this topic assigned.
            EnterpriseServersTopicDTO enterpriseServersTopicDTO = new EnterpriseServersTopicDTO();
            enterpriseServersTopicDTO.setRemoteNxEntityList(remoteNxs);
            enterpriseServersTopicDTO.setRemoteNxEntityListChanged(true);
            ConfigurationDTO configurationDTO = new ConfigurationDTO();
            configurationDTO.setEnterpriseServersTopicDTO(enterpriseServersTopicDTO);

            ConfigurationController controller = getController();
            controller.setConfiguration(null, configurationDTO);
            // The result is read back from the local DTO, not taken from a return value of
            // setConfiguration.
            return configurationDTO.getEnterpriseServersTopicDTO().getRemoteNxEntityList();
        } catch (Exception e) {
            // Unlike the read methods, nothing is logged here; the extracted message and the
            // original exception are both passed to the new exception.
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            ConfigurationException ce = new ConfigurationException(errorMsg, e);
            throw ce;
        }
    }

    /**
     * Builds a new empty set on every call without contacting the controller.
     */
    public Set<ExternalETLGroupDM> getExternalDms() {
        return new HashSet<ExternalETLGroupDM>();
    }

}
