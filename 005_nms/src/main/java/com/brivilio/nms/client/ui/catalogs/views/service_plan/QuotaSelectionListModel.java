/*
 * Keeps CatalogEntry items sorted by name, ignoring case, and drops any entry whose name equals
 * one already present.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;

import javax.swing.DefaultListModel;

public class QuotaSelectionListModel extends DefaultListModel {

    @Override
    public void addElement(Object obj) {
        String s = ((CatalogEntry)obj).getName();
        for (int i=0; i<size(); i++) {
            String cur = ((CatalogEntry) getElementAt(i)).getName();
            int res = s.compareToIgnoreCase(cur);
            if (res == 0) {
                return;
            } else if (res < 0) {
                insertElementAt(obj, i);
                return;
            }
        }
        // Reached when the list is empty or the name sorts after every existing one.
        super.addElement(obj);
    }
    
}
