/*
 * Converts client-side domain items into IpRangeEntity objects for the remote server, and maps
 * item types to the entity's address-type codes. getIpRanges walks a domain's item list and hands
 * each item to ipRange2Dto. That method fills the common fields, then only the address fields that
 * fit the item's ItemType. domainType2DtoType gives the matching type constant on its own. All
 * methods are static and keep no state.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.network.domain;

import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.domain.DomainIPv6RangeItem;
import com.brivilio.nms.client.data.domain.DomainItem;
import com.brivilio.nms.client.data.domain.DomainLabelItem;
import com.brivilio.nms.client.data.domain.DomainRangeItem;
import com.brivilio.nms.client.data.domain.DomainSubnetItem;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.sms.domain.ejb.IpRangeEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DomainTranslator
{
	/**
	 * Returns null, not an empty set, when the domain has no item list, so callers must tell a
	 * missing list from an empty one; otherwise each item becomes one entity in a HashSet.
	 */
	private static Set<IpRangeEntity> getIpRanges(Domain domain) throws DataSrcException
	{
		Set<IpRangeEntity> ipRanges = new HashSet<IpRangeEntity>();
		ArrayList<DomainItem> ipRangesArr = domain.getItems();
		if (ipRangesArr == null)
		{
			return null;
		}
		for (int i = 0; i < ipRangesArr.size(); i++)
		{
			ipRanges.add(ipRange2Dto(ipRangesArr.get(i), domain));
		}
		return ipRanges;
	}

	private static IpRangeEntity ipRange2Dto(DomainItem domainItem, Domain domain) throws DataSrcException
	{
		IpRangeEntity ipRangeEnt = new IpRangeEntity();
		// The item type decides which concrete DomainItem subclass is cast below; a type matching
		// none of the four branches yields an entity with only change status, type and id set.
		ItemType itemType = domainItem.getItem().getItemType();

		Integer changeStatus = TranslationUtils.getChangeStatus(domainItem.getState());
		ipRangeEnt.setChangeStatus(changeStatus);

		ipRangeEnt.setType(domainItem.getType());
		ipRangeEnt.setId(domainItem.getId());
		if (ItemType.IP_RANGE == itemType)
		{
			DomainRangeItem rangeItem = (DomainRangeItem) domainItem.getItem();
			IpRange range = rangeItem.getRange();
			Ip fromIp = range.getFrom();
			Ip toIp = range.getTo();
			// ip1 and ip2 hold the two range ends as int values cast from the address numbers.
			ipRangeEnt.setIp1(new Integer((int) fromIp.getInetAddress()));
			ipRangeEnt.setIp2(new Integer((int) toIp.getInetAddress()));
		}
                else if (ItemType.IPv6_RANGE == itemType)
		{
			DomainIPv6RangeItem ipv6RangeItem = (DomainIPv6RangeItem) domainItem.getItem();
			IPv6Range ipv6Range = ipv6RangeItem.getRange();
                        // IPv6 bounds are passed as IPv6Range returns them, into fields separate
                        // from the IPv4 ones.
                        ipRangeEnt.setIpv6From(ipv6Range.getFrom());
			ipRangeEnt.setIpv6To(ipv6Range.getTo());

        		
		}
		else if (ItemType.IP_SUBNET == itemType)
		{
			DomainSubnetItem subnetItem = (DomainSubnetItem) domainItem.getItem();
			IpSubnet subnet = subnetItem.getIpSubnet();
			Ip netIp = subnet.getNet();
			Ip mask = subnet.getMask();
			// A subnet reuses ip1 for the network address and stores the mask in netMask rather
			// than ip2.
			ipRangeEnt.setIp1(new Integer((int) netIp.getInetAddress()));
			ipRangeEnt.setNetMask(new Integer((int) mask.getInetAddress()));
		}
		else if (ItemType.LABEL == itemType)
		{
			DomainLabelItem labelItem = (DomainLabelItem) domainItem.getItem();
			ipRangeEnt.setLabel(labelItem.getLabel());
		}
		return ipRangeEnt;
	}

	/**
	 * Maps each of the four supported item types to its IpRangeEntity address-type constant; any
	 * other type, including null, ends in an unsupported-argument DataSrcException.
	 */
	public static Integer domainType2DtoType(ItemType type) throws DataSrcException
	{		
		if (ItemType.IP_RANGE == type)
		{
			return IpRangeEntity.ADDRESS_TYPE_RANGE;
		}
                if (ItemType.IPv6_RANGE == type)
		{
			return IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE;
		}
		else if (ItemType.IP_SUBNET == type)
		{
			return IpRangeEntity.ADDRESS_TYPE_SUBNET;
		}
		else if (ItemType.LABEL == type)
		{
			return IpRangeEntity.ADDRESS_TYPE_LABEL;
		}
		else
		{
			throw DataSrcException.createUnsupportedArgumentException(type);
		}
	}
}
