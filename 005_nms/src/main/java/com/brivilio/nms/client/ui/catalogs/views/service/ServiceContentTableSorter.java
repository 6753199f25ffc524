/*
 * Provides a table sorter whose name comparator orders ServiceContent rows by the text of their
 * ContentValue, ignoring case. The value lookup map is static, so each constructor call replaces
 * it for every instance and for the shared comparator.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;

import java.util.Comparator;
import java.util.Map;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class ServiceContentTableSorter extends TableSorter {

    /**
     * Shared by all instances; the comparator always reads the map passed to the most recently
     * constructed sorter.
     */
    private static Map<Integer, ContentValue> valueId2valueMap = null;

    public ServiceContentTableSorter(Map<Integer, ContentValue> valueId2valueMap) {
        ServiceContentTableSorter.valueId2valueMap = valueId2valueMap;
    }


    public ServiceContentTableSorter(TableModel tableModel, Map<Integer, ContentValue> valueId2valueMap) {
        super(tableModel);
        ServiceContentTableSorter.valueId2valueMap = valueId2valueMap;
    }


    public ServiceContentTableSorter(TableModel tableModel, JTableHeader tableHeader, Map<Integer, ContentValue> valueId2valueMap) {
        super(tableModel, tableHeader);
        ServiceContentTableSorter.valueId2valueMap = valueId2valueMap;
    }


    /**
     * Resolves each row's value id through the map and compares the two values ignoring case, so
     * "ftp" and "FTP" compare equal. With no map, or when either id has no value, it returns 1
     * whatever the argument order.
     */
    public static final Comparator NAME_LEXICAL_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            if (valueId2valueMap == null) {
                return 1;
            }
            ContentValue firstVal = valueId2valueMap.get(((ServiceContent) o1).getValueId());
            ContentValue secondVal = valueId2valueMap.get(((ServiceContent) o2).getValueId());
            if (firstVal != null && secondVal != null) {
                return firstVal.getValue().compareToIgnoreCase(secondVal.getValue());
            }
            return 1;
        }
    };

}
