/*
 * Contract for catalog wrappers: a child list plus id, name, table name and change status
 * accessors. Because it extends Serializable, standard Java serialization of an implementation
 * also writes its non-transient fields.
 */
package com.brivilio.nms.common.communication;

import java.io.Serializable;
import java.util.List;

public interface CatalogDTODecorator extends Serializable {

	public abstract List getChilds();

	public abstract void setChilds(List childs);

	public abstract Integer getChangeStatus();

	public abstract void setChangeStatus(Integer changeStatus);

	public abstract Integer getId();

	public abstract void setId(Integer id);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getTableName();

	public abstract void setTableName(String tableName);
}
