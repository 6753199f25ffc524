/*
 * Translates a whole routing map, with its address entries and its attached devices, between the
 * server entity and the client RoutingMapItem. Each child is handed to the address or device
 * translator in this package, so a failure in one child aborts the whole map. Reading needs the
 * device array of the current topology model to name the devices. Writing rebuilds the child sets
 * from scratch on a fresh entity.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain;

import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapDeviceItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.DomainItemI;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.ejb.IpRangeEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.ejb.RoutingMapToDeviceEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Responsible for translation between routing map DTO and RoutingMapItem
 * <ul>
 * <li>from database to application -- {@link #dto2IdentItem(RoutingMapEntity)}
 * <li>from application to database -- {@link #identItem2Dto(RoutingMapItem)}
 *
 * @see com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem
 * @see com.brivilio.nms.sms.domain.ejb.RoutingMapEntity
 */
public class NdRmIdentifierItemTranslator
{

	public static RoutingMapItem dto2IdentItem(RoutingMapEntity dto) throws DataSrcException
	{
		int id = dto.getId();

		Set<IpRangeEntity> ranges = dto.getIpRanges();

		//get routing map ip ranges
		ArrayList<DomainItemI> domainItems = new ArrayList<DomainItemI>();
		IpRangeEntity rangeDto = null;

		if (ranges != null)
		{
			Iterator<IpRangeEntity> iter = ranges.iterator();

			while (iter.hasNext())
			{
				rangeDto = iter.next();
				domainItems.add(NdRmDomainItemTranslator.dto2DomainItem(rangeDto));
			}
		}

		String unitName = RoutingMapItem.getUnitNameByUnitId(dto.getUnitId());
		//get routing map devices
		Device[] deviceArr = Controller.getInstance().getDataController().getTopologyModel().getDevices();
		Set<RoutingMapToDeviceEntity> devices = dto.getDeviceList();
		ArrayList<RoutingMapDeviceItem> deviceItems = new ArrayList<RoutingMapDeviceItem>();
		
		RoutingMapToDeviceEntity deviceDto = null;
		Iterator<RoutingMapToDeviceEntity> deviceIter = devices.iterator();
		
		while (deviceIter.hasNext())
		{
			deviceDto = deviceIter.next();
			deviceItems.add(NdRmDeviceItemTranslator.dto2DevcieItem(deviceDto,deviceArr));
		}
		
		// Each map read here is built in state CLEAN, whatever change status its entity had.
		return new RoutingMapItem(id, dto.getName(), State.CLEAN, dto.getType(),
                                                           dto.getAdmin(), dto.getAccessRight(), dto.getDescription(),
                                                           dto.getIsDefault(), domainItems,
                                                           dto.getUnitId(), unitName, deviceItems);
	}

	public static RoutingMapEntity identItem2Dto(RoutingMapItem identItem) throws DataSrcException
	{
		try
		{
			RoutingMapEntity itemDTO = new RoutingMapEntity();
			Integer changeStatus = TranslationUtils.getChangeStatus(identItem.getState());
			itemDTO.setChangeStatus(changeStatus);
			// Only maps not in a new state copy their id, so a new map reaches the server without
			// one.
			if (!(identItem.getState().isNew()))
			{
				itemDTO.setId(identItem.getId());
			}

			itemDTO.setDescription(identItem.getDescription());
		    itemDTO.setName(identItem.getName());
		    itemDTO.setType(identItem.getType());
			// A unit id of -1 on the item is stored as a null unit on the entity; any other value
			// is kept.
			itemDTO.setUnitId( identItem.getUnitId() == -1 ? null : identItem.getUnitId());
			itemDTO.setIsDefault(identItem.isDefaultSessionMap());

			ArrayList<DomainItemI> domainItems = identItem.getDomainItems();
			// The empty set must be in place before the loop, because each entry is added through
			// getIpRanges() on the entity.
			itemDTO.setIpRanges(new HashSet<IpRangeEntity>());
			IpRangeEntity rangeEntity = null;

			for(int i=0; i< domainItems.size() ;i++)
			{
				rangeEntity = NdRmDomainItemTranslator.domainItem2Dto(domainItems.get(i));
				itemDTO.getIpRanges().add(rangeEntity);
			}

			ArrayList<RoutingMapDeviceItem> deviceItems = identItem.getDeviceItems();
            // A null device list is treated as empty, so the entity always gets a device set,
            // possibly an empty one.
            if (null == deviceItems) {
                deviceItems = new ArrayList<RoutingMapDeviceItem>();
            }
			itemDTO.setDeviceList(new HashSet<RoutingMapToDeviceEntity>());
			RoutingMapToDeviceEntity deviceEntity = null;
			for (int i = 0; i < deviceItems.size(); i++)
			{
				deviceEntity = NdRmDeviceItemTranslator.deviceItem2Dto(deviceItems.get(i));
				itemDTO.getDeviceList().add(deviceEntity);
			}

			return itemDTO;
		}
		catch (Throwable t)
		{
			// Logs the failure, then rethrows a DataSrcException from a child translator as it is
			// and wraps anything else with just its message.
			LogUtils.error(NdRmIdentifierItemTranslator.class, "Error in identItem2Dto because "+t.getMessage(), t);
			if (t instanceof DataSrcException)
			{
				throw (DataSrcException) t;
			}
			throw new DataSrcException(t.getMessage());
		}
	}
}
