/*
 * CatalogEntity subclass that adds a raw children list; its toString appends each child's text,
 * with no separators, after the entity's own.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;

import java.util.Iterator;
import java.util.List;

public class CommCatalogDTO extends CatalogEntity {

	List children;
	
	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}
	
	public String toString() {
		StringBuffer buff = new StringBuffer(super.toString());
		// Requires setChildren to have been called with a non-null list first, because children
		// starts null.
		for(Iterator iter = children.iterator(); iter.hasNext(); ) {
			Object element = iter.next();
			buff.append(element);
		}
		return buff.toString();
	}
}
