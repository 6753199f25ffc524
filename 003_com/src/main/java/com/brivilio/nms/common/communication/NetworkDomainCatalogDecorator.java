/*
 * Wraps a network-domain CatalogEntity and names NetworkDomainControllerBean as its manager; the
 * second constructor also attaches the domain's child entities.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainControllerBean;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;

import java.util.Collection;
import java.util.stream.Collectors;

public class NetworkDomainCatalogDecorator extends AbstractCatalogDTODecorator {
	private static final long serialVersionUID = 1L;

	public NetworkDomainCatalogDecorator(CatalogEntity dto) {
        super(dto);
    }

	public NetworkDomainCatalogDecorator(CatalogEntity dto, Collection<NetworkDomainEntity> children) {
		this(dto);
		// Copies the children into a new list in the inherited childs field, after the base
		// constructor has run; a null collection throws NullPointerException.
		childs = children.stream().collect(Collectors.toList());
	}

	public String getDTOManagerClassName() {
		return NetworkDomainControllerBean.class.getName();
	}

}
