/*
 * Stateless bean that reads and edits the allowed-host list stored as HostAllowedEntity rows and
 * hands callers copies as HostAllowedDTO. Lookups run the named queries in HostAllowedEntityQuery
 * and report any failure as a ConfigurationException. updateHostAllowedEntries walks a batch and
 * sends each DTO, by its change status, to delete, add or update. Only after the whole batch has
 * been applied does it publish one event-bus message for each changed DTO. Adds and updates first
 * pass validateAllowedHost, which checks the address form and rejects a name and address pair that
 * another row already holds.
 */
package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.catalog.common.dto.Action;
import com.brivilio.nms.catalog.common.dto.ConfigurationBusDTO;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.messaging.client.EventBusMessagingHelper;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Because REQUIRED is set at class level, every business method joins the caller's transaction or
 * starts one, so the writes of a batch and the lookups done during validation share one
 * persistence context.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class HostAllowedControllerBean implements HostAllowedController, HostAllowedControllerInternal {

    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Copies id, address, name, admin and last-change; this method leaves the DTO's change status
     * unset.
     */
    private HostAllowedDTO convertHostAllowedEntity(HostAllowedEntity entity) {
        HostAllowedDTO dto = new HostAllowedDTO();
        dto.setId(entity.getId());
        dto.setNetAddress(entity.getNetAddress());
        dto.setName(entity.getName());
        dto.setAdmin(entity.getAdmin());
        dto.setLastChange(entity.getLastChange());
        return dto;
    }

    /**
     * Builds a new entity that is not yet managed, id included; it becomes managed only when
     * addNewHost persists it.
     */
    private HostAllowedEntity convertHostAllowedDTO(HostAllowedDTO dto) {
        HostAllowedEntity entity = new HostAllowedEntity();
        entity.setId(dto.getId());
        entity.setNetAddress(dto.getNetAddress());
        entity.setName(dto.getName());
        entity.setAdmin(dto.getAdmin());
        entity.setLastChange(dto.getLastChange());
        return entity;
    }

    @Override
    public HostAllowedDTO getAllowedHostByIpAddress(String ip) {
        HostAllowedDTO ret = null;
        try {
            Query query = manager.createNamedQuery(HostAllowedEntityQuery.findByIpAddress);
            // The address binds to positional parameter 1, so the named query must declare ?1.
            query.setParameter(1, ip);
            @SuppressWarnings("unchecked")
            Collection<HostAllowedEntity> coll = query.getResultList();
            // If several rows share the address, only the first row returned is used; no match
            // gives null.
            if ( !(coll.isEmpty()) ) {
                ret = convertHostAllowedEntity(coll.iterator().next());
            }
            return ret;
        } catch (Exception e) {
            String errMsg = "Cannot find host by address:[" + ip+"]";
            throw new ConfigurationException(errMsg);
        }
    }

    @Override
    public Collection<HostAllowedDTO> getAllowedHostByNames(List<String> names) {
        Collection<HostAllowedDTO> ret = new ArrayList<HostAllowedDTO>();
        try {
            Query query = manager.createNamedQuery(HostAllowedEntityQuery.findByNames).
                    setParameter("nameList", names);
            Collection<HostAllowedEntity> results = query.getResultList();
            for (HostAllowedEntity hostAllowed : results) {
                ret.add(convertHostAllowedEntity(hostAllowed));
            }
            return ret;
        } catch (Exception e) {
            // If names is null, String.join throws NullPointerException inside this catch, and
            // that exception leaves the method instead of a ConfigurationException.
            String errMsg = "Cannot find hosts by name:[" + String.join(",",names) +"]";
            throw new ConfigurationException(errMsg);
        }
    }

    @Override
    public HostAllowedDTO findByNameAndIpAddress(String name, String ipAddress) {
        HostAllowedDTO ret = null;
        try {
            Query query = manager.createNamedQuery(HostAllowedEntityQuery.findByNameAndIpAddress);
            // The name binds to ?1 and the address to ?2; this order must match the query
            // declaration.
            query.setParameter(1, name);
            query.setParameter(2, ipAddress);
            @SuppressWarnings("unchecked")
            Collection<HostAllowedEntity> coll = query.getResultList();
            // Returns the first match or null; validateAllowedHost reads null as "no duplicate".
            if ( !(coll.isEmpty()) ) {
                ret = convertHostAllowedEntity(coll.iterator().next());
            }
            return ret;
        } catch (Exception e) {
            String errMsg = "Cannot find host by name and ip:[" + name + ":" + ipAddress+"]";
            throw new ConfigurationException(errMsg);
        }
    }

    @Override
    public Collection<HostAllowedDTO> getAllowedHosts() {
        // Returns an empty list, not null, when the table has no rows.
        ArrayList<HostAllowedDTO> ret = new ArrayList<>();
        try {
            Query query = manager.createNamedQuery(HostAllowedEntityQuery.findAll);
            @SuppressWarnings("unchecked")
            Collection<HostAllowedEntity> coll = query.getResultList();
            for (HostAllowedEntity obj : coll)
                ret.add(convertHostAllowedEntity(obj));

            return ret;
        } catch (Exception e) {
            String errMsg = "Error retrieving host allowed entries";
            throw new ConfigurationException(errMsg);
        }
    }

    @Override
    public void updateHostAllowedEntries(Collection<HostAllowedDTO> hosts) {
        try {
            for (HostAllowedDTO obj : hosts) {
                HostAllowedDTO hostAllowed = obj;
                Integer changeStatus = hostAllowed.getChangeStatus();
                // Statuses are compared with equals, so Integer values match by value; RETRIEVE,
                // UNTOUCHED and any unknown status change nothing.
                if (changeStatus.equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    deleteHost(hostAllowed);
                } else if (changeStatus.equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    addNewHost(hostAllowed);
                } else if (changeStatus.equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    updateHost(hostAllowed);
                } else if (changeStatus.equals(DTOConstants.CHANGE_STATUS_RETRIEVE)) {
                    // noop
                } else if (changeStatus.equals(DTOConstants.CHANGE_STATUS_UNTOUCHED)) {
                    // noop
                }
            }
            // Events are sent only after every DTO has been applied, so a failure part way through
            // the loop sends none; they are still sent before the surrounding transaction commits.
            handleHostAllowedEvent(hosts);
        } catch (Exception e) {
            String errMsg = "Error updating host allowed entries: " + e.getMessage();
            // Unlike the lookups, this keeps the original exception as the cause and adds its
            // message.
            throw new ConfigurationException(errMsg,  e);
        }
    }

    /**
     * Reads each DTO's status again and maps DELETED, NEW and UPDATED to DELETE, CREATE and UPDATE
     * messages; other statuses send nothing. A new host's DTO holds by now the id that addNewHost
     * copied back.
     */
    private void handleHostAllowedEvent (Collection<HostAllowedDTO> hosts ) {
        for (HostAllowedDTO obj : hosts) {
            HostAllowedDTO hostAllowed = obj;
            Integer changeStatus = hostAllowed.getChangeStatus();
            if (changeStatus.equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                EventBusMessagingHelper.getInstance().sendMessage(
                        new ConfigurationBusDTO(hostAllowed, Action.DELETE));
            } else if (changeStatus.equals(DTOConstants.CHANGE_STATUS_NEW)) {
                EventBusMessagingHelper.getInstance().sendMessage(
                        new ConfigurationBusDTO(hostAllowed, Action.CREATE));
            } else if (changeStatus.equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                EventBusMessagingHelper.getInstance().sendMessage(
                        new ConfigurationBusDTO(hostAllowed, Action.UPDATE));
            }
        }  // End of FOR loop
    }



    private void updateHost(HostAllowedDTO hostAllowedDto) throws ConfigurationException{
        HostAllowedEntity host = null;
        // Validation runs before the lookup, so a duplicate pair is rejected before any field
        // changes.
        validateAllowedHost(hostAllowedDto);
        try {
            // find throws IllegalArgumentException for a null id, and that case is reported here
            // as a missing host.
            host = manager.find(HostAllowedEntity.class, hostAllowedDto.getId());
        } catch (Exception e) {
            String err = "This host not exists in DB:" + hostAllowedDto.toString();
            LogUtils.debug(this.getClass(),err);
            throw new ConfigurationException(err);
        }
        // The entity found is managed, so these setter calls reach the database when the
        // transaction flushes, without a merge call.
        host.setAdmin(hostAllowedDto.getAdmin());
        host.setNetAddress(hostAllowedDto.getNetAddress());
        host.setName(hostAllowedDto.getName());
        host.setLastChange(hostAllowedDto.getLastChange());
    }

    private void addNewHost(HostAllowedDTO hostAllowedDto) throws ConfigurationException{
        validateAllowedHost(hostAllowedDto);
        try {
            HostAllowedEntity entity = convertHostAllowedDTO(hostAllowedDto);
            // After persist, the entity's id is copied back into the DTO so that the CREATE event
            // sent later carries it.
            manager.persist(entity);
            hostAllowedDto.setId(entity.getId());
            // The entity is already managed, so setting last-change after persist still reaches
            // the database at flush. A null value in the DTO becomes the current time on the
            // entity only, and the DTO keeps null.
            if (hostAllowedDto.getLastChange() == null) {
                Timestamp ts = new Timestamp(System.currentTimeMillis());
                entity.setLastChange(new Date(ts.getTime()));
            } else {
                entity.setLastChange(hostAllowedDto.getLastChange());
            }
        } catch (Exception e) {
            throw new ConfigurationException("This ip:["+hostAllowedDto.getNetAddress()+"] cannot be added!: "+e.getMessage());
        }
    }

    private void validateAllowedHost(HostAllowedDTO hostAllowedDto) {
        // The address passes if it is the literal * or if NetAddr accepts it as IPv4 or IPv6;
        // anything else is rejected before the database is queried.
        if (!"*".equals(hostAllowedDto.getNetAddress()) &&
                ! (NetAddr.isIpAddress(hostAllowedDto.getNetAddress())||(NetAddr.isIPv6Address(hostAllowedDto.getNetAddress())))){
            throw new ConfigurationException("Host with name:"+hostAllowedDto.getName()+" has illegal ip:"+hostAllowedDto.getNetAddress());
        }
        HostAllowedDTO allowedDTO =null;
        try {
            // A failed lookup is swallowed and treated as no duplicate.
            allowedDTO = findByNameAndIpAddress(hostAllowedDto.getName(),hostAllowedDto.getNetAddress());
        } catch (ConfigurationException e) {

        }
        // A match counts as a duplicate unless it is the same row. A new host has a null id, so
        // any match rejects it. An update with id 7 passes when the match has id 7, but fails when
        // the match has id 9.
        if (allowedDTO!=null && (hostAllowedDto.getId()==null || !hostAllowedDto.getId().equals(allowedDTO.getId()))) {
            throw new ConfigurationException("Host with name:"+hostAllowedDto.getName()+" and with ip:"+hostAllowedDto.getNetAddress()+" already exists");
        }
    }

    private void deleteHost(HostAllowedDTO hostAllowedDto) throws ConfigurationException{
        try {
            // Removal reaches the database at flush; any failure in find or remove is reported
            // with the address only.
            HostAllowedEntity entity = manager.find(HostAllowedEntity.class, hostAllowedDto.getId());
            manager.remove(entity);
        } catch (Exception e) {
            throw new ConfigurationException("This ip:["+hostAllowedDto.getNetAddress()+"] cannot be removed!");
        }
    }
}
