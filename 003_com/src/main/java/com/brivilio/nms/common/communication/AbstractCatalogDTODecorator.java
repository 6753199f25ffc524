/*
 * Wraps a CatalogEntity and forwards id, name, table name and change status to it, while keeping a
 * child list of its own that the entity does not hold. Subclasses override getDTOManagerClassName
 * to return a controller class name; this base version logs a warning and returns null.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Iterator;
import java.util.List;

public class AbstractCatalogDTODecorator implements CatalogDTODecorator {

    /**
     * Every delegating accessor dereferences this, so a null entity passed to the constructor
     * fails on first use.
     */
    CatalogEntity catalog = null;
    /**
     * Raw list held apart from the entity; it stays null until setChilds is called.
     */
    List childs = null;

    public String getDTOManagerClassName() {
        LogUtils.warn(getClass(), "no implementation for getDTOManagerClass. returning null...");
        return null;
    }

    public AbstractCatalogDTODecorator(CatalogEntity dto) {
        catalog = dto;
    }

    @Override
    public List getChilds() {
        return childs;
    }

    @Override
    public void setChilds(List childs) {
        this.childs = childs;
    }

    @Override
    public Integer getId() {
        return catalog.getId();
    }

    public void setId(Integer id) {
        catalog.setId(id);
    }

    public String getName() {
        return catalog.getName();
    }

    public void setName(String name) {
        catalog.setName(name);
    }

    public String getTableName() {
        return catalog.getTableName();
    }

    public void setTableName(String tableName) {
        catalog.setTableName(tableName);
    }

    public Integer getChangeStatus() {
        return catalog.getChangeStatus();
    }

    public void setChangeStatus(Integer status) {
        catalog.setChangeStatus(status);
    }

    /**
     * Concatenates each child's text with no separator and leaves out the entity itself; it needs
     * setChilds to have been given a non-null list first.
     */
    public String toString() {
       StringBuffer buff = new StringBuffer();
       for(Iterator iter = childs.iterator(); iter.hasNext(); ) {
           Object catalog = iter.next();
           buff.append(catalog);
       }
       return buff.toString();
    }
}
