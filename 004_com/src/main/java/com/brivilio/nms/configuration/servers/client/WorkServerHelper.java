/*
 * Thin client for work-server records and their assignment to devices, forwarding every call to
 * the remote WorkServerController EJB. Each method fetches the controller anew through getFacade
 * and passes its arguments through unchanged. It returns whatever the controller returns, which
 * may be null. Any exception, including a failed lookup, is rethrown wrapped in a
 * ConfigurationException. The class has no fields, so calls are independent of one another.
 */
package com.brivilio.nms.configuration.servers.client;

import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.ejb.WorkServerController;
import com.brivilio.nms.configuration.servers.ejb.WorkServerEntity;

import java.util.Collection;

public class WorkServerHelper {


    /**
     * Resolved per call through the ServiceLocator singleton; a lookup failure surfaces inside the
     * caller's try block and is wrapped like any remote failure.
     */
    private WorkServerController getFacade()
        throws ServiceLocatorException {
        return ServiceLocator.getInstance()
            .getRemoteEJB3(WorkServerController.class);
    }

    public Collection getAllWorkServers() throws ConfigurationException {
        // Stays null only if the controller itself returns null, because any failure leaves
        // through the catch and never reaches the return.
        Collection result = null;
        try {
            WorkServerController facade = getFacade();
            result = facade.getAllWorkServers();
        } catch (Exception e) {
            // Passes null where RemoteNxHelper.modifyRemoteNxs passes a message text, so only the
            // caught exception is kept.
            throw new ConfigurationException(null, e);
        }
        return result;
    }


    /**
     * Same pattern as getAllWorkServers, with the type value handed to the controller as given,
     * including null.
     */
    public Collection getAllWorkServersByType(Integer type) throws ConfigurationException {
        Collection result = null;
        try {
            WorkServerController facade = getFacade();
            result = facade.getAllWorkServersByType(type);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
        return result;
    }

    public WorkServerDTO getWorkServerByPk(Integer pk) throws ConfigurationException {
        WorkServerDTO result = null;
        try {
            WorkServerController facade = getFacade();
            result = facade.getWorkServerByPk(pk);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
        return result;
    }

    /**
     * Returns the DTO the controller hands back, which need not be the same object as the
     * argument.
     */
    public WorkServerDTO addWorkServer(WorkServerDTO dto) throws ConfigurationException {
        WorkServerDTO result = null;
        try {
            WorkServerController facade = getFacade();
            result = facade.addWorkServer(dto);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
        return result;
    }

    /**
     * Nothing is returned, so success is signalled only by the absence of an exception.
     */
    public void updateWorkServer(WorkServerDTO dto) throws ConfigurationException {
        try {
            WorkServerController facade = getFacade();
            facade.updateWorkServer(dto);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
    }

    public void deleteWorkServer(Integer pk) throws ConfigurationException {
        try {
            WorkServerController facade = getFacade();
            facade.deleteWorkServer(pk);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
    }


    public Collection getServerForDeviceByType(Integer type, Integer deviceId) throws ConfigurationException {
        Collection ret = null;
        try {
            WorkServerController facade = getFacade();
            ret = facade.getServerForDeviceByType(type, deviceId);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }

        return ret;
    }


    /**
     * device_id, the server DTO and seqOrder are forwarded as given; no check is made here on the
     * order value or on nulls.
     */
    public void addUpdateWorkServerForDevice(Integer device_id,
        WorkServerDTO dto, Integer seqOrder) throws ConfigurationException {
        try {
            WorkServerController facade = getFacade();
            facade.addUpdateWorkServerForDevice(device_id, dto, seqOrder);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
    }


    /**
     * Two overloads exist: this one passes only device and type, the next adds seqOrder. Which
     * assignments each removes is decided by the controller.
     */
    public void deleteServerFromDevice(Integer device_id, Integer type) throws ConfigurationException {
        try {
            WorkServerController facade = getFacade();
            facade.deleteServerFromDevice(device_id, type);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }

    }

    public void deleteServerFromDevice(Integer device_id, Integer type,
        Integer seqOrder) throws ConfigurationException {
        try {
            WorkServerController facade = getFacade();
            facade.deleteServerFromDevice(device_id, type, seqOrder);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }

    }


    /**
     * The argument order here is type, then deviceId, then seqOrder, while the device-assignment
     * and delete methods take the device first.
     */
    public WorkServerDTO getServerForDeviceByTypeAndSeqOrder(Integer type,
        Integer deviceId, Integer seqOrder) throws ConfigurationException {
        WorkServerDTO ret = null;
        try {
            WorkServerController facade = getFacade();
            ret = facade.getServerForDeviceByTypeAndSeqOrder(type, deviceId,
                seqOrder);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }

        return ret;
    }

    /**
     * Element types are not checked here; the raw controller result is returned as a Collection of
     * WorkServerDTO.
     */
    public Collection<WorkServerDTO> getServersByTypeAndCsId(Integer type, Integer csId) throws ConfigurationException {
        Collection ret = null;
        try {
            WorkServerController facade = getFacade();
            ret = facade.getServersByTypeAndCsId(type, csId);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }

        return ret;
    }


    /**
     * The isBulk overloads of add, update and delete forward the flag unchanged; the helper adds
     * no bulk behavior of its own.
     */
    public WorkServerDTO addWorkServer(WorkServerDTO dto,boolean isBulk) throws ConfigurationException {
        WorkServerDTO result = null;
        try {
            WorkServerController facade = getFacade();
            result = facade.addWorkServer(dto,isBulk);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
        return result;
    }

    public void updateWorkServer(WorkServerDTO dto, boolean isBulk) throws ConfigurationException {
        try {
            WorkServerController facade = getFacade();
            facade.updateWorkServer(dto,isBulk);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
    }

    public void deleteWorkServer(Integer pk,boolean isBulk) throws ConfigurationException {
        try {
            WorkServerController facade = getFacade();
            facade.deleteWorkServer(pk,isBulk);
        } catch (Exception e) {
            throw new ConfigurationException(null, e);
        }
    }

    public void updateSyslogServers (Collection<WorkServerDTO> list) throws ConfigurationException {
        try {
            WorkServerController facade = getFacade();
            facade.updateSyslogServers(list);
        } catch (Exception e) {
            // Uses the single-argument constructor with only the caught exception, unlike the
            // (null, e) form used by the methods above.
            throw new ConfigurationException(e);
        }
    }

    /**
     * Returns WorkServerEntity objects rather than DTOs, exactly as the controller supplies them.
     */
    public Collection<WorkServerEntity> getWorkServersByNetAddrAndType (String netAddr, Integer type) throws ConfigurationException{
        Collection<WorkServerEntity> servers =null;
        try {
            WorkServerController facade = getFacade();
            servers = facade.getWorkServersByNetAddrAndType(netAddr, type);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
        return servers;
    }


}
