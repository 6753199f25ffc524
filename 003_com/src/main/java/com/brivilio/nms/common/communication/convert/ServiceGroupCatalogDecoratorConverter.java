/*
 * Handles ServiceGroupCatalogDecorator. Writing defers entirely to
 * AbstractCatalogDTODecoratorConverter, while reading runs the base unmarshal and then reshapes
 * the flat group list. A member whose service id falls in the checked range is taken out of its
 * group's member set. The group with that id is moved to sit right after its parent in the
 * decorator's list and is given that parent as its parent group.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.ServiceGroupCatalogDecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServiceGroupCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {
	Mapper cmapper = null;

	public ServiceGroupCatalogDecoratorConverter(Mapper cm) {
		super(cm);
		this.cmapper = cm;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean canConvert(Class cl) {
		return cl.equals(ServiceGroupCatalogDecorator.class);
	}

	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		super.marshal(o, hsw, mc);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		Object obj = super.unmarshal(hsr, uc);
		// post-processing: members that are service groups become child groups placed after their parent
		ServiceGroupCatalogDecorator decorator = (ServiceGroupCatalogDecorator)obj;
		List<ServiceGroupEntity> allGroups = decorator.getChilds();
		// Iterating over copies lets the loop move groups within allGroups and replace member sets
		// without changing the collections being walked.
		Collection<ServiceGroupEntity> allGroupsCopy = new ArrayList<ServiceGroupEntity>(allGroups);
		for (ServiceGroupEntity groupDTO : allGroupsCopy) {
			Set<ServiceGroupMemberEntity> members = groupDTO.getServiceGroupMemberEntities();
			Collection<ServiceGroupMemberEntity> membersCopy = new ArrayList<ServiceGroupMemberEntity>(members);
			for (ServiceGroupMemberEntity memberDTO : membersCopy) {
				// member ids in this range refer to service groups
				Integer memberLocalID =  memberDTO.getServiceId();
				if (memberLocalID.intValue() > 6144 
						&& memberLocalID.intValue() < 8096) {
					// move to the service group children
					ServiceGroupEntity subGroup = findGroup(allGroups, memberLocalID);
					// The parent's index is taken before the sub-group is removed. For example,
					// with [A, B, C] and A holding C's id, groupIndex is 0, removal gives [A, B],
					// and inserting at 1 gives [A, C, B].
					int groupIndex = allGroups.indexOf(groupDTO);
					allGroups.remove(subGroup);
					int newSubGroupIndex = groupIndex + 1;
					if (newSubGroupIndex >= allGroups.size()) {
						allGroups.add(subGroup);
					} else {
						allGroups.add(groupIndex + 1, subGroup);
					}
					subGroup.setParentServiceGroupEntity(groupDTO);
					// removeFromCollection returns a new set, so members now refers to a copy
					// without this member, and that copy is stored on the group on the next line.
					members = removeFromCollection(members, memberDTO);
				}
				groupDTO.setServiceGroupMemberEntities(members);
			}
		}
		return obj;
	}

	/**
	 * Builds a new HashSet holding every element except the one identical by reference to remove;
	 * equals is not consulted.
	 */
	private Set<ServiceGroupMemberEntity> removeFromCollection(Set<ServiceGroupMemberEntity> orig, Object remove) {
		Set<ServiceGroupMemberEntity> result = new HashSet<ServiceGroupMemberEntity>();
		for (ServiceGroupMemberEntity member : orig) {
			if (member != remove) {
				result.add(member);
			}
		}
		return result;
	}

	/**
	 * Linear search by global id that returns the first match, or null when no group has that id.
	 */
	private ServiceGroupEntity findGroup(Collection<ServiceGroupEntity> allGroups, Integer id) {
		for (ServiceGroupEntity groupDTO : allGroups) {
			if (groupDTO.getId().equals(id)) {
				return groupDTO;
			}
		}
		return null;
	}
	
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
		return new ServiceGroupCatalogDecorator(dto);
	}	
}
