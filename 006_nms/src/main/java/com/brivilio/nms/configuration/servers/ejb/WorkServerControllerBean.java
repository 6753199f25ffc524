/*
 * Stores work servers and their name/value parameters through a JPA EntityManager, and returns
 * them as DTOs with the parameters attached. Servers are tied to devices, or to no device, through
 * Device2WorkServerEntity link rows keyed by device id and seqOrder. The add, update and
 * delete-for-device methods keep those links and the server rows in step. Syslog servers are
 * synced as a batch, and their address:port changes are then pushed to SyslogUtils. Non-bulk add,
 * update and delete of type-11 servers end by calling CsConfigHelper.onWorkServerChange. Failures
 * are logged and rethrown as ConfigurationException with a fixed message in place of the cause.
 */
package com.brivilio.nms.configuration.servers.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.syslog.SyslogUtils;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Stateless session bean with container-managed REQUIRED transactions, so each public call joins
 * the caller's transaction or starts its own. The persists and removes made within one call,
 * including nested calls to other methods of this bean, therefore share that transaction.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class WorkServerControllerBean implements WorkServerController,
		WorkServerControllerInternal {

    /**
     * Container-injected entity manager for the "nms" unit, shared by every method. Entities it
     * returns are managed, so setter calls on them are written at flush or commit without an
     * explicit merge.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

	private WorkServerDTO convertWorkServerEntity(
			WorkServerEntity entity) {
		WorkServerDTO dto = new WorkServerDTO();
		dto.setId(entity.getId());
		dto.setType(entity.getType());
        IPAddress.IPAddressType type = NetAddr.getIPAddressType(entity.getNetAddress(), false);
        if (IPAddress.IPAddressType.IPV4.equals(type)) {
            dto.setIp(entity.getIp());
        }
		dto.setNetAddr(entity.getNetAddress());
		dto.setNetName(entity.getNetName());
		dto.setDescription(entity.getDesc());
		dto.setOper(entity.getOper());
		dto.setLastChange(entity.getLastChange());
		return dto;
	}

	/**
	 * Builds a new, unmanaged entity that includes the DTO's id, for addWorkServer to persist.
	 * Parameters are not carried over; addWorkServer persists them one by one.
	 */
	private WorkServerEntity convertWorkServerDTO(WorkServerDTO dto) {
		WorkServerEntity  entity = new  WorkServerEntity();
		entity.setId(dto.getId());
		entity.setType(dto.getType());
		entity.setIp(dto.getIp());
		entity.setNetAddress(dto.getNetAddr());
		entity.setNetName(dto.getNetName());
		entity.setDesc(dto.getDescription());
		entity.setOper(dto.getOper());
		entity.setLastChange(dto.getLastChange());
		return entity;
	}

	/**
	 * Overwrites every column except the id on a managed entity, so a null DTO field clears the
	 * stored value. Unlike convertWorkServerEntity, ip is copied whatever the address type.
	 */
	private void applyWorkServerDTO(WorkServerEntity entity,
			WorkServerDTO dto) {
		entity.setType(dto.getType());
        entity.setIp(dto.getIp());
        entity.setNetAddress(dto.getNetAddr());
		entity.setNetName(dto.getNetName());
		entity.setDesc(dto.getDescription());
		entity.setOper(dto.getOper());
		entity.setLastChange(dto.getLastChange());
	}

	/**
	 * Field-for-field copy of a parameter row, including its owning server id.
	 */
	private WorkServerParamDTO convertWorkServerParamEntity(
			WorkServerParamEntity entity) {
		WorkServerParamDTO dto = new WorkServerParamDTO();
		dto.setId(entity.getId());
		dto.setServerId(entity.getServerId());
		dto.setName(entity.getName());
		dto.setValue(entity.getValue());
		dto.setLastChange(entity.getLastChange());
		return dto;
	}

	/**
	 * Builds an unmanaged parameter entity, keeping the DTO's id, which is null for a new
	 * parameter.
	 */
	private WorkServerParamEntity convertWorkServerParamDTO(
			WorkServerParamDTO dto) {
		WorkServerParamEntity entity = new WorkServerParamEntity();
		entity.setId(dto.getId());
		entity.setServerId(dto.getServerId());
		entity.setName(dto.getName());
		entity.setValue(dto.getValue());
		entity.setLastChange(dto.getLastChange());
		return entity;
	}

	/**
	 * Copies all columns except the id onto a managed parameter; the changes reach the database at
	 * the next flush or commit.
	 */
	private void applyWorkServerParamDTO(WorkServerParamEntity entity,
			WorkServerParamDTO dto) {
		entity.setServerId(dto.getServerId());
		entity.setName(dto.getName());
		entity.setValue(dto.getValue());
		entity.setLastChange(dto.getLastChange());
	}

	/**
	 * Runs the named query and converts each entity, parameters included, through
	 * getWorkServerDTO. An empty table gives an empty list, and any failure becomes a
	 * ConfigurationException.
	 */
	public Collection<WorkServerDTO> getAllWorkServers()
			throws ConfigurationException {
		Query query;

		try {

            query = manager.createNamedQuery("WorkServer.findAll");
			Collection<WorkServerEntity> selected = query
					.getResultList();
			ArrayList<WorkServerDTO> retval = new ArrayList<WorkServerDTO>(
					selected.size());
			Iterator<WorkServerEntity> i = selected
					.iterator();
			while (i.hasNext()) {
				WorkServerEntity local = i
						.next();
				WorkServerDTO dto = getWorkServerDTO(local);
                retval.add(dto);
			}
			return retval;

		} catch (Exception e) {
			String errMsg = "failed to look up all work servers";
            LogUtils.error(getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	/**
	 * Same conversion as getAllWorkServers, but the named query is filtered by type through
	 * positional parameter 1.
	 */
	public Collection<WorkServerDTO> getAllWorkServersByType(Integer type)
			throws ConfigurationException {
		Query query;

		try {
            query = manager.createNamedQuery("WorkServer.findServersByType");
            query.setParameter(1, type);
			Collection<WorkServerEntity> selected = query
					.getResultList();
			ArrayList<WorkServerDTO> retval = new ArrayList<WorkServerDTO>(
					selected.size());
			Iterator<WorkServerEntity> i = selected
					.iterator();
			while (i.hasNext()) {
				WorkServerEntity local = i
						.next();
				WorkServerDTO dto = getWorkServerDTO(local);
                retval.add(dto);
			}
			return retval;

		} catch (Exception e) {
			String errMsg = "failed to look up work servers by type: " + type;
            LogUtils.error(getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}
    
    /**
     * find returns null when no row has this key, and getWorkServerDTO maps null to null, so an
     * unknown pk yields null rather than an exception. updateSyslogServers relies on this. A null
     * pk makes find throw IllegalArgumentException, which is wrapped here.
     */
    public WorkServerDTO getWorkServerByPk(Integer pk)
	throws ConfigurationException {
        try {
            WorkServerEntity local = manager.find(WorkServerEntity.class, pk);
            return getWorkServerDTO(local);

        } catch (Exception e) {
            String errMsg =  "failed to look up for work server: " + pk;
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Null-tolerant entity-to-DTO conversion used by every read method. It converts the scalar
     * fields, then each parameter entity into a new list. When the entity's parameter collection
     * is null, no list is set on the DTO.
     */
    private WorkServerDTO getWorkServerDTO(WorkServerEntity local) {
        if (local == null) return null;
        WorkServerDTO dto = convertWorkServerEntity(local);
		Collection<WorkServerParamEntity> params
            = local.getWorkServerParams();
		if (params != null) {
			ArrayList<WorkServerParamDTO> paramsDTOS = new ArrayList<WorkServerParamDTO>(
					params.size());
			Iterator<WorkServerParamEntity> iterator = params
					.iterator();
			while (iterator.hasNext()) {
				WorkServerParamEntity paramLocal = iterator
						.next();
				WorkServerParamDTO param = convertWorkServerParamEntity(paramLocal);
                paramsDTOS.add(param);
			}
			dto.setWorkServerParams(paramsDTOS);
		}
        return dto;
    }

    /**
     * Delegates the insert, then, for a non-bulk call on a type-11 server, runs the change hook.
     * The DTO's type must be non-null here, because intValue is called outside any try block.
     */
    public WorkServerDTO addWorkServer(WorkServerDTO dto, boolean isBulk)
            throws ConfigurationException {
        WorkServerDTO ret = addWorkServer(dto);
        if (isBulk == false) {
            if (dto.getType().intValue() == 11) {
                saveClearSeeSGSNFile();
            }
        }
        return ret;
    }

    /**
     * Inserts the server, then each of its parameters, and returns a fresh DTO. Both lastChange
     * and the ids are written back into the caller's DTOs.
     */
    public WorkServerDTO addWorkServer(WorkServerDTO dto)
            throws ConfigurationException {

		try {
			dto.setLastChange(new Date());

            WorkServerEntity entity= convertWorkServerDTO(dto);
            manager.persist(entity);
            // The id read back right after persist is copied into the DTO and used as serverId for
            // every parameter below.
            Integer wsId = entity.getId();
            dto.setId(wsId);
			// Stays null when the DTO has no parameter list, in which case the entity's parameter
			// collection is left untouched.
			Set<WorkServerParamEntity> workServerParamsLocals = null;
			Collection<WorkServerParamDTO> workServerParams = dto
					.getWorkServerParams();
			if (workServerParams != null) {
				workServerParamsLocals = new HashSet<WorkServerParamEntity>(
						workServerParams.size());
				Iterator<WorkServerParamDTO> iterator = workServerParams
						.iterator();
				while (iterator.hasNext()) {
					WorkServerParamDTO paramDTO = iterator
							.next();
					paramDTO.setServerId(wsId);
					paramDTO.
                            setLastChange(new Timestamp(System.currentTimeMillis()));
                    WorkServerParamEntity wspLocal = convertWorkServerParamDTO(paramDTO);
                    manager.persist(wspLocal);
                    paramDTO.setId(wspLocal.getId());
                    workServerParamsLocals.add(wspLocal);
				}
                // Setting the collection on the entity lets getWorkServerDTO below return the new
                // parameters without reloading from the database.
                entity.setWorkServerParams(workServerParamsLocals);
			}
            return getWorkServerDTO(entity);

        } catch (Exception e) {
			String errMsg = "failed to create work server";
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Removes each parameter row but leaves the server's in-memory collection as it is. The flush
     * and refresh at the end of updateWorkServer reload it. The collection must be non-null.
     */
    private void deleteAllServerParams(WorkServerEntity local)
            throws RemoveException {
        Collection<WorkServerParamEntity> params =
                local.getWorkServerParams();
        Iterator<WorkServerParamEntity> iterator = params.iterator();
        while (iterator.hasNext()) {
            manager.remove(iterator.next());
        }
    }

    /**
     * Ties the parameter to the managed server by id and persists it, making it managed despite
     * the variable's name. It is not added to the server's collection.
     */
    private 	WorkServerParamEntity createWorkServerParam(WorkServerEntity workServerLocal,
			WorkServerParamDTO dto) throws ServiceLocatorException,
			CreateException {
        dto.setServerId(workServerLocal.getId());
        WorkServerParamEntity detachedEntity =
                convertWorkServerParamDTO(dto);

        manager.persist(detachedEntity);
        return detachedEntity;
	}

    
    /**
     * Loads the parameter by its DTO id and overwrites its fields. A missing row gives null here,
     * and the apply call then fails with a NullPointerException that the caller wraps.
     */
    private WorkServerParamEntity updateWorkServerParam( WorkServerParamDTO dto)
            throws ServiceLocatorException, FinderException {

        WorkServerParamEntity entity =
                manager.find(WorkServerParamEntity.class, dto.getId());
        applyWorkServerParamDTO(entity, dto);
        return entity;
    }

    /**
     * Loads and removes each parameter by primary key, in the list's order.
     */
    private void deleteWorkServerParam(Collection<Integer> list)
            throws FinderException, ServiceLocatorException, RemoveException {
        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            Integer pk = iterator.next();
            WorkServerParamEntity entity =
                    manager.find(WorkServerParamEntity.class, pk);
            manager.remove(entity);
        }
    }
    
    /**
     * Same as the bulk-aware addWorkServer: for a non-bulk update of a type-11 server it runs the
     * change hook after the update, and the type must be non-null.
     */
    public void updateWorkServer(WorkServerDTO dto, boolean isBulk)
            throws ConfigurationException {
        updateWorkServer(dto);
        if (isBulk == false) {
            if (dto.getType().intValue() == 11) {
                saveClearSeeSGSNFile();
            }
        }
    }

	/**
	 * Syncs a stored server and its parameters to the DTO. The server is looked up by dto.getId()
	 * and its scalar columns are overwritten. An empty or null parameter list deletes every stored
	 * parameter. Otherwise DTO parameters without an id are created, those with an id are updated,
	 * and stored parameters absent from the DTO are deleted. For example, stored ids 5 and 6
	 * against a DTO holding id 5 plus a new entry persisted as id 9 give allIds {5, 9}, so 6 is
	 * removed.
	 */
	public void updateWorkServer(WorkServerDTO dto)
       throws ConfigurationException {

		try {
            dto.setLastChange(new Date());
           WorkServerEntity local = manager.find(WorkServerEntity.class,
                    dto.getId());

			applyWorkServerDTO(local, dto);
			Collection paramsDTOs = dto.getWorkServerParams();
			if (paramsDTOs == null || paramsDTOs.size()==0) {
				deleteAllServerParams(local);
			} else {
				// Keyed by parameter id; only the key set is used, to test which stored parameters
				// the DTO still holds.
				HashMap allIds = new HashMap(paramsDTOs.size());
				Iterator<WorkServerParamDTO> iterator = paramsDTOs.iterator();
				while (iterator.hasNext()) {
					WorkServerParamDTO paramDTO = iterator.next();
					paramDTO.setLastChange(new Timestamp(System
							.currentTimeMillis()));
					if (paramDTO.getId() == null) {
                        WorkServerParamEntity loc = createWorkServerParam(local,
                                paramDTO);
                        allIds.put(loc.getId(), paramDTO);
               } else {
						updateWorkServerParam(paramDTO);
						allIds.put(paramDTO.getId(), paramDTO);
					}
				}
				Collection<WorkServerParamEntity> paramLocals = local
						.getWorkServerParams();
				List<Integer> toBeRemoved = new ArrayList<Integer>();
				Iterator<WorkServerParamEntity> iterator1 = paramLocals
						.iterator();
				while (iterator1.hasNext()) {
					WorkServerParamEntity pLocal = iterator1.next();
					// The scan covers only the collection loaded with the server, so freshly
					// created parameters are never candidates for removal.
					if (allIds.get(pLocal.getId()) == null) {
						toBeRemoved.add(pLocal.getId());
						// Removing through the iterator avoids a ConcurrentModificationException
						// and keeps the deleted entity out of the server's collection.
						iterator1.remove();
					}
				}
				deleteWorkServerParam(toBeRemoved);
			}
            // The flush must come first: refresh overwrites the entity with database state, so any
            // unflushed scalar changes or parameter inserts and deletes would be discarded or
            // unseen.
            manager.flush();
            manager.refresh(local);

		} catch (Exception e) {
			String errMsg = "failed to update work server ";
            LogUtils.error(getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

    /**
     * The type is read from the entity after remove, which is still possible because the removed
     * instance keeps its in-memory state. An unknown pk makes find return null and remove throw,
     * which is wrapped as a ConfigurationException.
     */
    public void deleteWorkServer(Integer pk, boolean isBulk) throws ConfigurationException {
        try {
            WorkServerEntity entity =  manager.find(WorkServerEntity.class, pk);
            manager.remove(entity);
            if (isBulk == false) {
                if (entity.getType().intValue() == 11) {
                    saveClearSeeSGSNFile();
                }
            }
        } catch (Exception e) {
            String errMsg = "failed to delete work server ";
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Plain delete with no change hook, used by updateSyslogServers.
     */
    public void deleteWorkServer(Integer pk) throws ConfigurationException {
        try {
            WorkServerEntity entity = manager.find(WorkServerEntity.class, pk);
            manager.remove(entity);
        } catch (Exception e) {
            String errMsg = "failed to delete work server ";
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Converts the device's servers of one type to DTOs. A failure in the helper, already wrapped
     * there, is caught and wrapped again with this message.
     */
    public Collection<WorkServerDTO> getServerForDeviceByType(Integer type, Integer deviceId)
			throws ConfigurationException {
		try {
			ArrayList<WorkServerDTO> ret = new ArrayList<WorkServerDTO>();
            Collection<WorkServerEntity> all = getServerEntityForDeviceByType(type, deviceId);
            Iterator<WorkServerEntity> iterator = all.iterator();
            while (iterator.hasNext()) {
                WorkServerEntity local =  iterator.next();
                WorkServerDTO dto = getWorkServerDTO(local);
                ret.add(dto);
            }
            return ret;

        } catch (Exception e) {
            String errMsg = "failed to find work server ";
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }
    
    private WorkServerDTO getIdenticalServer(WorkServerDTO dto)
            throws FinderException, ServiceLocatorException {
        
        Collection<WorkServerDTO> allServers =
                getAllWorkServersByType(dto.getType());
        Iterator<WorkServerDTO> iterator = allServers.iterator();
        while (iterator.hasNext()) {
            WorkServerDTO checkDTO = iterator.next();
            if (dto.getIp() != null && checkDTO.getIp() != null) {
                if (dto.getIp().equals(checkDTO.getIp())) {
                    return checkDTO;
                }
                continue;
            }
            if (dto.getNetAddr() != null && checkDTO.getNetAddr() != null) {
                if (dto.getNetAddr().equals(checkDTO.getNetAddr())) {
                    return checkDTO;
                }
            }
        }
        return null;
    }

    /**
     * Points the link for (device_id, seqOrder) at a server of the DTO's type. A DTO with an id is
     * updated first and used as is. A DTO without an id reuses an identical stored server or is
     * inserted. An existing matching link is repointed; otherwise a new link row is persisted.
     */
    public void addUpdateWorkServerForDevice(Integer device_id, WorkServerDTO dto, Integer seqOrder) throws ConfigurationException {
        try {

            WorkServerDTO wsDTO = null;

            // The update runs before the lookups below, so the server's new address and parameters
            // are already written when links are examined.
            if(dto.getId() != null ){
                updateWorkServer(dto);
            }

            // a null device id marks a device-less server entry
            boolean isUnique = device_id == null;

            if (dto.getId() == null) {
                // Reusing a matching server lets several devices share one server row instead of
                // each inserting a duplicate.
                wsDTO = getIdenticalServer(dto);
                if (wsDTO == null) {
                    wsDTO = addWorkServer(dto);
                }
            } else {
                wsDTO = dto;
            }

            // a device-less entry is linked without a device id, which "=" never matches
            Query query = device_id == null
                    ? manager.createQuery("SELECT o FROM WorkServerEntity AS o, IN(o.device2WorkServers) l WHERE l.deviceId IS NULL AND o.type = ?1 AND o.id = l.serverId")
                            .setParameter(1, wsDTO.getType())
                    : manager.createNamedQuery("WorkServer.findDeviceServersByType")
                            .setParameter(1, device_id).setParameter(2, wsDTO.getType());
            // Holds the servers of this type already linked to the device, or device-less, each
            // one a candidate for holding the link to repoint.
            Collection<WorkServerEntity> deviceServers = query.getResultList();

            Iterator<WorkServerEntity> iterator = deviceServers.iterator();

            while (iterator.hasNext()) {
                WorkServerEntity local =iterator.next();
                // Refresh reloads the server and its link collection from the database, so the
                // scan sees current link rows rather than a cached copy.
                manager.refresh(local);
                Collection<Device2WorkServerEntity> serverEntries =
                        local.getDevice2WorkServers();
                Iterator<Device2WorkServerEntity> i = serverEntries.iterator();

                while(i.hasNext()){
                    Device2WorkServerEntity d2wsLocal =  i.next();
                    if(isUnique == false){
                        if(d2wsLocal.getDeviceId() != null){
                            // For a real device, only a link with the same device and the same
                            // seqOrder is repointed. Links at other seqOrders are passed over and
                            // the scan continues.
                            if(d2wsLocal.getDeviceId().equals(device_id) && d2wsLocal.getSeqOrder().equals(seqOrder)){
                                d2wsLocal.setServerId(wsDTO.getId());
                                return ;
                            }
                        }
                    }else{

                        if(d2wsLocal.getDeviceId() != null){
                            continue;
                        }else{
                            // In the device-less branch, the first link with a null device id ends
                            // the method. It is repointed only when its seqOrder matches, and in
                            // either case no new link is created.
                            if(d2wsLocal.getSeqOrder().equals(seqOrder)){
                                d2wsLocal.setServerId(wsDTO.getId());
                            }
                            return;
                        }
                    }
                }
            }
            // we didnt do update so we will do create....
                Device2WorkServerEntity entity = new Device2WorkServerEntity();
			    // device_id may be null here, which creates a device-less link.
			    entity.setDeviceId(device_id);
                entity.setSeqOrder(seqOrder);
                entity.setServerId(wsDTO.getId());
                manager.persist(entity);
		} catch (Exception e) {
            String errMsg = "failed to add/update work server for device";
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
		}
    }

    /**
     * Removes every link between the device and servers of the given type. A server left with no
     * links is deleted as well. For example, a server linked to devices 3 and 7 keeps its row
     * after a call for device 3, because the link to 7 remains. A null deviceId does nothing.
     */
    public void deleteServerFromDevice(Integer deviceId, Integer type) throws ConfigurationException {
        try {
            if(null != deviceId){
                // The unboxed id is compared with intValue below, so links are matched by value,
                // not by Integer identity.
                int devIdValue = deviceId.intValue();
                Collection<WorkServerEntity> serverEntityForDeviceByType = getServerEntityForDeviceByType(type, deviceId);
                Iterator<WorkServerEntity> workServerEntityItr = serverEntityForDeviceByType.iterator();
                while(workServerEntityItr.hasNext()){
                    WorkServerEntity wsEntityLocal =  workServerEntityItr.next();
                    // Refreshing before reading the links makes the scan use database state.
                    manager.refresh(wsEntityLocal);
                    Collection<Device2WorkServerEntity> device2WorkServers =
                            wsEntityLocal.getDevice2WorkServers();
                    Iterator<Device2WorkServerEntity> device2WorkServersItr = device2WorkServers.iterator();
                    while (device2WorkServersItr.hasNext()) {
                        Device2WorkServerEntity d2wsLocal = device2WorkServersItr.next();
                        manager.refresh(d2wsLocal);
                        // A link with a null device id belongs to no device and is kept.
                        if(d2wsLocal.getDeviceId() != null && devIdValue == d2wsLocal.getDeviceId().intValue()){
                            manager.refresh(d2wsLocal);
                            manager.remove(d2wsLocal);
                            // Removing from the in-memory collection as well lets the isEmpty
                            // check below see what remains after this device's links are gone.
                            device2WorkServersItr.remove();
                        }
                    }
                    if(device2WorkServers.isEmpty()){
                        manager.refresh(wsEntityLocal);
                        manager.remove(wsEntityLocal);
                        // Flushing after each server removal writes the delete at once, before the
                        // next server is examined.
                        manager.flush();
                    }
                }
            }

        } catch (Exception e) {
            String errMsg = "failed to delete work server from device";
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Removes the single link for (deviceId, type, seqOrd). If no server is linked at that
     * position, it returns quietly. A null deviceId targets the device-less link.
     */
    public void deleteServerFromDevice(Integer deviceId, Integer type, Integer seqOrd) throws ConfigurationException {
        try {

            Device2WorkServerEntity toRemove = null;
            WorkServerDTO dto = getServerForDeviceByTypeAndSeqOrder(type, deviceId, seqOrd);
            if(dto == null)
                return;

            WorkServerEntity local = manager.find(WorkServerEntity.class, dto.getId());
            manager.refresh(local);
            Set<Device2WorkServerEntity> serverEntries =
                    local.getDevice2WorkServers();
            Iterator<Device2WorkServerEntity> i = serverEntries.iterator();
            while (i.hasNext()) {
                Device2WorkServerEntity d2wsLocal =  i.next();
                manager.refresh(d2wsLocal);

                // -1 stands in for a null id on both sides, so a null deviceId matches a link
                // whose device id is null. When several links match, the last one in iteration
                // order is chosen.
                int localDevId = -1;
                int devId = -1;

                if(d2wsLocal.getDeviceId() != null){
                    localDevId = d2wsLocal.getDeviceId();
                }
                if(deviceId != null){
                    devId = deviceId;
                }
                if(localDevId == devId && d2wsLocal.getSeqOrder().equals(seqOrd)){
                    toRemove = d2wsLocal;
                }
            }
            if(toRemove != null){
                manager.refresh(toRemove);
            }
            manager.remove(toRemove);
            // The link is dropped from the server's collection and the collection set back, so the
            // server no longer holds the removed entity before the flush.
            serverEntries.remove(toRemove);
            local.setDevice2WorkServers(serverEntries);
            manager.flush();

        } catch (Exception e) {
            String errMsg = "failed to delete work server from device";
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Returns the first server linked at this device and seqOrder position, converted to a DTO, or
     * null when the query finds none.
     */
    public WorkServerDTO getServerForDeviceByTypeAndSeqOrder(Integer type, Integer deviceId, Integer seqOrder) throws ConfigurationException {
        WorkServerDTO ret = null;
        try {
            // a server of no device (the enterprise's, e.g. its SMTP server) is linked without a device id, which "=" never matches
            Query query = deviceId == null
                    ? manager.createQuery("SELECT o FROM WorkServerEntity AS o, IN(o.device2WorkServers) l WHERE l.deviceId IS NULL AND o.type = ?1 AND l.seqOrder = ?2 AND o.id = l.serverId")
                            .setParameter(1, type).setParameter(2, seqOrder)
                    : manager.createNamedQuery("WorkServer.findDeviceServersByTypeAndSeqOrder")
                            .setParameter(1, deviceId).setParameter(2, type).setParameter(3, seqOrder);
            Collection<WorkServerEntity> deviceServers = query.getResultList();
            if(deviceServers == null || deviceServers.size() == 0){
                return null;
            }
            Iterator<WorkServerEntity> iterator = deviceServers.iterator();
            WorkServerEntity local = iterator.next();
            ret = getWorkServerDTO(local);
            return ret;

        } catch (Exception e) {
            String errMsg = "failed to find work server for device: " + deviceId + " seqOrder: " + seqOrder;
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Shared query for the device-and-type lookups. Unlike the two lookups above, it has no
     * separate branch for a null device id.
     */
    private Collection<WorkServerEntity> getServerEntityForDeviceByType(Integer type, Integer deviceId) throws ConfigurationException {
        try {
            Query query = manager.createNamedQuery("WorkServer.findDeviceServersByType");
            query.setParameter(1, deviceId);
            query.setParameter(2, type);
            return query.getResultList();

        } catch (Exception e) {
            String errMsg = "failed to find work server for device: " + deviceId;
            LogUtils.error(getClass(), errMsg, e);
            throw new ConfigurationException(errMsg);
        }
    }

    /**
     * Same conversion loop as the other list methods, filtered by type and by the csId value
     * through positional parameters 1 and 2.
     */
    public Collection<WorkServerDTO> getServersByTypeAndCsId(Integer type,	Integer csId) throws ConfigurationException {

     	Query query;

		try {
			query = manager.createNamedQuery("WorkServer.findServersByTypeAndCsId");
			query.setParameter(1, type);
            query.setParameter(2, csId);
			Collection<WorkServerEntity> selected =
				query.getResultList();
			ArrayList<WorkServerDTO> retval =
				new ArrayList<WorkServerDTO>(selected.size());
			Iterator<WorkServerEntity> i =
				selected.iterator();
	        while (i.hasNext()) {
	        	WorkServerEntity local = i.next();
	        	WorkServerDTO dto = getWorkServerDTO(local);
	            retval.add(dto);
	        }
			return retval;

		} catch (Exception e) {
			String errMsg = "failed to look up work servers type:[" + type + "] for ClearSee id:[" + csId + "]";
            LogUtils.error(getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
     }

    /**
     * A new helper is built on each call. The method runs only after non-bulk add, update or
     * delete of type-11 servers.
     */
    private void saveClearSeeSGSNFile() {
        CsConfigHelper csConfigHelper = new CsConfigHelper();
        csConfigHelper.onWorkServerChange();
    }

    /**
     * Returns each net address from the named query mapped to itself; duplicate addresses collapse
     * into one entry. Query errors are not wrapped and propagate as they are.
     */
    public Map<String, String> getLocalIdsToNamesMap() {

        @SuppressWarnings("unchecked")
        Collection<String> netAddresses = manager
                .createNamedQuery("WorkServerEntity.findNetAddrByType")
                .getResultList();

        Map<String, String> netAddress2netAddress = new HashMap<String, String>();
        for (String netAddress : netAddresses) {
            netAddress2netAddress.put(netAddress, netAddress);
        }
        return netAddress2netAddress;
    }
    
    /**
     * Applies a batch of syslog server changes keyed by each DTO's change status, then mirrors the
     * net effect in SyslogUtils. Duplicates are checked first, across all DTOs. Invalid addresses
     * or ports throw partway through, after earlier DTOs in the batch have been written in the
     * same transaction and before any SyslogUtils call. DTOs with any other status are validated
     * but otherwise ignored.
     */
    public void updateSyslogServers(Collection<WorkServerDTO> list) throws ConfigurationException {
        checkSyslogServerDuplicates(list);
        List<MultiKey> newAndUpdatedSyslogs = new ArrayList<MultiKey>();
        List<MultiKey> removedSyslogs = new ArrayList<MultiKey>();
        for (WorkServerDTO dto : list) {
            // Each DTO must carry at least one parameter, and the first one is treated as the
            // port.
            WorkServerParamDTO portDTO = dto.getWorkServerParams().iterator().next();
            portDTO.setServerId(dto.getId());
            if (!NetAddr.isIpAddress(dto.getNetAddr(), true) && !NetAddr.isLegalHostName(dto.getNetAddr())) {
                throw new ConfigurationException("'" + dto.getNetAddr() + "' is not valid ip address or host name.");
            }
            if (!NetAddr.isPort(portDTO.getValue())) {
                throw new ConfigurationException("'" + portDTO.getValue() + "' is not valid port.");
            }
            if (dto.getNetName() == null) {
                dto.setNetName("syslog");
            }
            dto.setOper(DTOConstants.ADMIN_ON);
            // Every syslog entry is forced to type 15 and administratively on, whatever the caller
            // sent.
            dto.setType(15);
            if (DTOConstants.CHANGE_STATUS_DELETED.equals(dto.getChangeStatus())) {
                WorkServerDTO old = getWorkServerByPk(dto.getId());
                if (null == old) {
                    LogUtils.error(getClass(), "Syslog Server " + dto.getNetAddr() + ":" + portDTO.getValue()
                            + " doesn't exist. Nothing to delete.");
                    throw new ConfigurationException("Syslog Server " + dto.getNetAddr() + ":" + portDTO.getValue()
                            + " doesn't exist. Nothing to delete.");

                }
                WorkServerParamDTO oldPortDTO = old.getWorkServerParams().iterator().next();
                // The two-argument delete is used, so no change hook runs. The old address and
                // port are taken from the stored row rather than the DTO.
                deleteWorkServer(dto.getId());
                removedSyslogs.add(new MultiKey(old.getNetAddr(), oldPortDTO.getValue()));

            } else if (DTOConstants.CHANGE_STATUS_NEW.equals(dto.getChangeStatus())) {
                addWorkServer(dto);
                newAndUpdatedSyslogs.add(new MultiKey(dto.getNetAddr(), portDTO.getValue()));

            } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(dto.getChangeStatus())) {
                WorkServerDTO old = getWorkServerByPk(dto.getId());
                if (null == old) {
                    LogUtils.error(getClass(), "Syslog Server " + dto.getNetAddr() + ":" + portDTO.getValue()
                            + " doesn't exist. Nothing to update.");
                    throw new ConfigurationException("Syslog Server " + dto.getNetAddr() + ":" + portDTO.getValue()
                            + " doesn't exist. Nothing to update.");
                }
                WorkServerParamDTO oldPortDTO = old.getWorkServerParams().iterator().next();
                MultiKey oldKey = new MultiKey(old.getNetAddr(), oldPortDTO.getValue());
                MultiKey newKey = new MultiKey(dto.getNetAddr(), portDTO.getValue());
                // MultiKey equality compares keys position by position. When address and port are
                // unchanged, nothing is written, even if other fields such as the name differ.
                if (!oldKey.equals(newKey)) {
                    updateWorkServer(dto);
                    removedSyslogs.add(new MultiKey(old.getNetAddr(), oldPortDTO.getValue()));
                    newAndUpdatedSyslogs.add(new MultiKey(dto.getNetAddr(), portDTO.getValue()));
                }
            }
        }
        // All removals run before any additions. For example, if server A moves from x:514 to
        // x:515 while a new entry B takes x:514, x:514 is removed and then set again, so both
        // x:514 and x:515 remain registered.
        for (MultiKey multiKey : removedSyslogs) {
            SyslogUtils.getInstance().removeSyslogHost((String) multiKey.getKey(0), (String) multiKey.getKey(1));
        }
        for (MultiKey multiKey : newAndUpdatedSyslogs) {
            SyslogUtils.getInstance().setSyslogHost((String) multiKey.getKey(0), (String) multiKey.getKey(1));
        }
    }

    /**
     * Rejects a batch in which two non-deleted entries share the same address and port. Deleted
     * entries are skipped, so deleting x:514 and adding a new x:514 in one batch is accepted.
     */
    private void checkSyslogServerDuplicates(Collection<WorkServerDTO> list) throws ConfigurationException {
        Set<MultiKey> set = new HashSet<MultiKey>();
        for (WorkServerDTO dto : list) {
            if (!DTOConstants.CHANGE_STATUS_DELETED.equals(dto.getChangeStatus())) {
                WorkServerParamDTO portDTO = dto.getWorkServerParams().iterator().next();
                // The first parameter's serverId is set here too, before any database work.
                portDTO.setServerId(dto.getId());
                MultiKey newKey = new MultiKey(dto.getNetAddr(), portDTO.getValue());
                if (set.contains(newKey)) {
                    throw new ConfigurationException("Multiple appearence of syslog server " + dto.getNetAddr()
                            + ":" + portDTO.getValue());
                }
                set.add(newKey);
            }
        }
    }

    /**
     * Returns the managed entities directly, with no conversion to DTOs and no exception wrapping;
     * netAddr and type are bound as positional parameters 1 and 2.
     */
    @SuppressWarnings("unchecked")
    public Collection<WorkServerEntity> getWorkServersByNetAddrAndType(String netAddr, Integer type) {
        return manager.createNamedQuery("WorkServerEntity.findWorkServerByNetAddrAndType")
            .setParameter(1, netAddr).setParameter(2, type).getResultList();

    }

}
