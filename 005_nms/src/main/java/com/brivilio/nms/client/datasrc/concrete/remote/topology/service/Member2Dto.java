/*
 * Translates a client-side MemberData service member into the values and entity arrays that the
 * catalog service entities store, branching on whether the member is primary or secondary. Primary
 * members contribute port rows built from their member items through MemberItem2Dto. Secondary
 * members contribute content-value rows, a parent id and a UDS flag, and the array of the other
 * kind comes back empty. Every method is static and keeps no state, so callers may use them in any
 * order, and unsupported member or item kinds surface as DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberItemI;
import com.brivilio.nms.client.data.catalogs.content.service.member.PDPItype;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.SecondaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;
import java.util.List;

class Member2Dto
{
	public static Integer getApplicationId(MemberData data)
	{
		return new Integer(data.getAppTypeId());
	}

	public static Integer getApplicationLocalId(MemberData data)
	{
		return new Integer(data.getAppLocalId());
	}

	/**
	 * Builds one Service2ContentValueEntity per ServiceContent of a non-primary member, copying
	 * its ids and translated change state and stamping each with entryId as the service id; a
	 * primary member yields a zero-length array, not null.
	 */
	public static Service2ContentValueEntity[] getServiceContents(int entryId, MemberData data) throws DataSrcException
	{
		List list = new ArrayList();

		ServiceType serviceType = data.getServiceType();
		// Any type other than PRIMARY_MEMBER is handled as secondary here, so the cast below
		// relies on non-primary data being a SecondaryMemberData.
		if(ServiceType.PRIMARY_MEMBER != serviceType)
		{
			SecondaryMemberData secondary = (SecondaryMemberData)data; 
			ServiceContent[] refs = secondary.getServiceContents();
			for(int i = 0; i < refs.length; i ++)
			{
				ServiceContent object = refs[i];
				Service2ContentValueEntity dto = new Service2ContentValueEntity();
				
				Integer changeStatus = TranslationUtils.getChangeStatus(object.getState());
				Integer id = new Integer(object.getStatableObjId().getId());
				Integer valueId = new Integer(object.getValueId());
				Integer keyId = new Integer(object.getKeyId());
				Integer localId = new Integer(object.getLocalId());
				
				dto.setChangeStatus(changeStatus);
				dto.setId(id);
				// The content's local id is stored as the key's local id.
				dto.setKeyLocalId(localId);
				dto.setServiceId(new Integer(entryId));
				dto.setValueId(valueId);
				dto.setKeyId(keyId);
								
				list.add(dto);
			}
		}
		// Sizing the array from the list lets toArray fill it in place; with no entries the result
		// is an empty array.
		Service2ContentValueEntity[] result = new Service2ContentValueEntity[list.size()];
		result = (Service2ContentValueEntity[])list.toArray(result);
		return result;
	}

	/**
	 * Builds one ServicePortEntity per member item of a primary member, pulling each column from
	 * MemberItem2Dto; a non-primary member gets an empty array. An item with an unsupported
	 * protocol or port type aborts the whole conversion with DataSrcException.
	 */
	public static ServicePortEntity[] getServicePorts(int serviceId, MemberData data) throws DataSrcException
	{
		List list = new ArrayList();

		ServiceType serviceType = data.getServiceType();
		if(ServiceType.PRIMARY_MEMBER == serviceType)
		{
			PrimaryMemberData primary = (PrimaryMemberData)data; 
			MemberItemI[] items = primary.getMemberItems();
			for(int i = 0; i < items.length; i ++)
			{

				MemberItemI item = items[i];
				ServicePortEntity dto = new ServicePortEntity();
				
				Integer changeStatus = MemberItem2Dto.getChangeStatus(item);
				Integer fromPort = MemberItem2Dto.getFromPort(item);
				Integer id = MemberItem2Dto.getId(item);
				Integer protocol = MemberItem2Dto.getProtocol(item);
				Integer toPort = MemberItem2Dto.getToPort(item);
				Integer portType = MemberItem2Dto.getPortType(item);
				Integer hostId = MemberItem2Dto.getHostId(item);
				Integer hostType = MemberItem2Dto.getHostType(item);
				
				dto.setChangeStatus(changeStatus);
				dto.setFromPort(fromPort);
				dto.setId(id);
				dto.setProtocol(protocol);
				dto.setServiceId(new Integer(serviceId));
				dto.setToPort(toPort);
				// Only non-TCP/UDP items have a null to-port, so this fires when a non-IP or
				// other-IP item's protocol number is -1: from -1 with to null becomes the range 1
				// to 65535. The from-port is not null here because getFromPort either returns a
				// value or throws.
				if ( (dto.getFromPort().intValue()==-1) && (dto.getToPort() == null) ) //  set single port to range of all
				{
				    dto.setFromPort(1);
				    dto.setToPort(65535);
				}
				dto.setType(portType);
				dto.setHostId(hostId);
				dto.setHostType(hostType);
				
				list.add(dto);
			}
		}
		ServicePortEntity[] result = new ServicePortEntity[list.size()];
		result = (ServicePortEntity[])list.toArray(result);
		return result;
	}
	
	/**
	 * Maps primary to the has-content-false flag and secondary to has-content-true, in line with
	 * only secondary members carrying content rows; any other type throws.
	 */
	public static Integer getType(MemberData data) throws DataSrcException
	{
		ServiceType serviceType = data.getServiceType();
		if(ServiceType.PRIMARY_MEMBER == serviceType)
			return DtoConstants.SERVICE_HAS_CONTENT_FALSE;
		if(ServiceType.SECONDARY_MEMBER == serviceType)
			return DtoConstants.SERVICE_HAS_CONTENT_TRUE;
		
		throw DataSrcException.createUnsupportedArgumentException(data);
	}

	/**
	 * Returns null for a primary member, which has no parent; any other member is cast to
	 * secondary and reports its parent id.
	 */
	public static Integer getParentService(MemberData data)
	{
		ServiceType serviceType = data.getServiceType();
		if(ServiceType.PRIMARY_MEMBER == serviceType)
			return null;
		SecondaryMemberData secondary = (SecondaryMemberData)data;
		return new Integer(secondary.getParentId());
	}

	/**
	 * Encodes the UDS flag as an Integer: 0 for primary members and for secondary members whose
	 * isUds is false, 1 otherwise.
	 */
	public static Integer getUds(MemberData data)
	{
		ServiceType serviceType = data.getServiceType();
		if(ServiceType.PRIMARY_MEMBER == serviceType)
		{
			return 0;
		}
			
		SecondaryMemberData secondary = (SecondaryMemberData)data;
		Integer res =0;
		if(secondary.isUds())
			res = 1;
		return res;
	}

	/**
	 * A missing or unrecognized PDPI value falls back to PDPI_DISABLED, so the result is always
	 * one of the three ServiceEntity PDPI constants.
	 */
	public static Integer getPDPI(MemberData data)
	{
		PDPItype pdpi = data.getPdpi();
		
		if (pdpi == null)
			return ServiceEntity.PDPI_DISABLED;
		if (pdpi == pdpi.DISABLED)
			return ServiceEntity.PDPI_DISABLED;
		if (pdpi == pdpi.ENABLED)
			return ServiceEntity.PDPI_ENABLED;
		if (pdpi == pdpi.EXCLUSIVE)
			return ServiceEntity.PDPI_EXCLUSIVE;
		return ServiceEntity.PDPI_DISABLED;
	}

	/**
	 * Reads the definition control from the concrete member class that matches the type; types
	 * other than primary and secondary give null.
	 */
	public static Integer getDefinitionControl(MemberData data)
	{
		ServiceType serviceType = data.getServiceType();
		
		if(ServiceType.PRIMARY_MEMBER == serviceType)
		{
			PrimaryMemberData primary = (PrimaryMemberData)data;
			return primary.getDefinitionControl();
		}
		if(ServiceType.SECONDARY_MEMBER == serviceType)
		{
			SecondaryMemberData secondary = (SecondaryMemberData)data;
			return secondary.getDefinitionControl();			
		}
		return null;
	}

	/**
	 * Same dispatch as getDefinitionControl, applied to the group assignment control.
	 */
	public static Integer getGroupAssignmentControl(MemberData data)
	{
		ServiceType serviceType = data.getServiceType();

		if(ServiceType.PRIMARY_MEMBER == serviceType)
		{
			PrimaryMemberData primary = (PrimaryMemberData)data;
			return primary.getGroupAssignmentControl();
		}
		if(ServiceType.SECONDARY_MEMBER == serviceType)
		{
			SecondaryMemberData secondary = (SecondaryMemberData)data;
			return secondary.getGroupAssignmentControl();			
		}
		return null;
	}

	
}
