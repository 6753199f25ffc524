/*
 * Maps a stored address entry to one of four client domain item kinds (IPv4 range, IPv6 range,
 * subnet, label) and back. The reading side picks the kind from the entity's type constant. The
 * writing side picks it from the item's ItemType and casts the item to the matching class. Both
 * sides turn any failure into a DataSrcException that holds the original message. The routing-map
 * translator calls both methods for each address entry of a map.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain;

import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.DomainIPv6RangeItem;
import com.brivilio.nms.client.data.domain.DomainItemI;
import com.brivilio.nms.client.data.domain.DomainLabelItem;
import com.brivilio.nms.client.data.domain.DomainRangeItem;
import com.brivilio.nms.client.data.domain.DomainSubnetItem;
import com.brivilio.nms.client.datasrc.concrete.remote.network.domain.DomainTranslator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.sms.domain.ejb.IpRangeEntity;

/**
 * Responsible for translation between domain item DTO and Domain Item
 * <ul>
 * <li>from database to application -- {@link #dto2DomainItem(IpRangeEntity)}
 * <li>from application to database -- {@link #domainItem2Dto(DomainItemI)}
 *
 * @see com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem
 * @see com.brivilio.nms.sms.domain.ejb.RoutingMapEntity
 */

public class NdRmDomainItemTranslator
{

	protected static DomainItemI dto2DomainItem(IpRangeEntity ipRangeDTO) throws DataSrcException
	{
		DomainItemI rangeItem = null;
		State state = State.CLEAN;
		ipRangeDTO.getId();

		try
		{
			// Type constants are compared in turn. An entity whose type matches none of them
			// yields null, and the routing-map translator adds that null to its list unchanged.
			if (IpRangeEntity.ADDRESS_TYPE_RANGE.equals(ipRangeDTO.getType()))
			{
				Ip fromIp = new Ip(ipRangeDTO.getIp1().intValue());
				Ip toIp = new Ip(ipRangeDTO.getIp2().intValue());
				IpRange ipRangeItem = new IpRange(fromIp, toIp);
				rangeItem = new DomainRangeItem(ipRangeDTO.getId().intValue(), state, ipRangeItem);
			}
			else if (IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE.equals(ipRangeDTO.getType()))
			{
				String fromIp = ipRangeDTO.getIpv6From();
				String toIp = ipRangeDTO.getIpv6To();
				IPv6Range ipv6Range = new IPv6Range(fromIp, toIp);
				rangeItem = new DomainIPv6RangeItem(ipRangeDTO.getId(), state, ipv6Range);
			}
			else if (IpRangeEntity.ADDRESS_TYPE_SUBNET.equals(ipRangeDTO.getType()))
			{
				// For a subnet the entity keeps the network address in ip1 and the mask in
				// netMask, so the second Ip here is the mask, not an upper bound.
				Ip fromIp = new Ip(ipRangeDTO.getIp1().intValue());
				Ip toIp = new Ip(ipRangeDTO.getNetMask().intValue());
				IpSubnet ipSubnet = new IpSubnet(fromIp, toIp);
				rangeItem = new DomainSubnetItem(ipRangeDTO.getId().intValue(), state, ipSubnet);
			}
			else if (IpRangeEntity.ADDRESS_TYPE_LABEL.equals(ipRangeDTO.getType()))
			{
				DomainLabelItem labelItem = new DomainLabelItem(ipRangeDTO.getId(), state, ipRangeDTO.getLabel());
				rangeItem = labelItem;
			}
		}
		catch (Throwable ex)
		{
			// This covers unboxing of a null ip1, ip2, netMask or id as well as any constructor
			// failure; only the message survives.
			throw new DataSrcException(ex.getMessage());
		}

		return rangeItem;
	}

	protected static IpRangeEntity domainItem2Dto( DomainItemI domainItem) throws DataSrcException
	{
		try
		{
			IpRangeEntity ipRangeEnt = new IpRangeEntity();
			ItemType itemType = domainItem.getItemType();
			Integer changeStatus = TranslationUtils.getChangeStatus(domainItem.getState()); 
			ipRangeEnt.setChangeStatus(changeStatus);
			// Change status and type are set for every kind. An item whose ItemType matches no
			// branch below still yields an entity with those fields and, if it is not new, its id.
			ipRangeEnt.setType(DomainTranslator.domainType2DtoType(domainItem.getItemType()));
		
			if (domainItem.getState().isNew() == false)
			{
				ipRangeEnt.setId(domainItem.getItemId());
			}

			if (ItemType.IP_RANGE == itemType)
			{
				DomainRangeItem rangeItem = (DomainRangeItem) domainItem;
				IpRange range = rangeItem.getRange();
				Ip fromIp = range.getFrom();
				Ip toIp = range.getTo();
				// The address value is cast to int before boxing, the same 32-bit form the reading
				// side passes to the Ip constructor.
				ipRangeEnt.setIp1( new Integer((int) fromIp.getInetAddress()));
				ipRangeEnt.setIp2( new Integer((int) toIp.getInetAddress()));
			}else if (ItemType.IPv6_RANGE == itemType)
			{
				DomainIPv6RangeItem ipv6RangeItem = (DomainIPv6RangeItem) domainItem;
				IPv6Range ipv6Range = ipv6RangeItem.getRange();
				ipRangeEnt.setIpv6From(ipv6Range.getFrom());
				ipRangeEnt.setIpv6To( ipv6Range.getTo());

			}			
			else if (ItemType.IP_SUBNET == itemType)
			{
				DomainSubnetItem subnetItem = (DomainSubnetItem) domainItem;
				IpSubnet subnet = subnetItem.getIpSubnet();
				Ip netIp = subnet.getNet();
				Ip mask = subnet.getMask();
				// Mirrors the reading side: the network address goes into ip1 and the mask into
				// netMask, with ip2 left unset.
				ipRangeEnt.setIp1(new Integer((int) netIp.getInetAddress()));
				ipRangeEnt.setNetMask(new Integer((int) mask.getInetAddress()));
			}
			else if (ItemType.LABEL == itemType)
			{
				DomainLabelItem labelItem = (DomainLabelItem) domainItem;
				ipRangeEnt.setLabel(labelItem.getLabel());
			}

			return ipRangeEnt;
		}
		catch (Throwable ex)
		{
			throw new DataSrcException(ex.getMessage());
		}
	}
}
