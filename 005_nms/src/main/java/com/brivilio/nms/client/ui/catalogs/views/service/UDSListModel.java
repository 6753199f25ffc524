/*
 * Keeps ContentValue entries in case-insensitive order of getValue as they are added, and finds
 * the first entry whose value starts with a given character.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;

import javax.swing.DefaultListModel;

public class UDSListModel extends DefaultListModel
{
    public UDSListModel() {
        super();
    }
    
    /**
     * Inserts before the first entry that sorts strictly after the new value, so equal values keep
     * the order they were added in; the order holds only while additions come through here.
     */
    public void addElement(Object obj)
    {
        ContentValue cv = (ContentValue)obj;

        for (int i = 0; i < this.size(); i++)
        {
            String ns = cv.getValue();
            String cur = ((ContentValue)elementAt(i)).getValue();

            if ( cur.compareToIgnoreCase(ns) > 0) {
                add(i, obj);
                return;
            }
        }
        super.addElement(obj);
    }
    
    /**
     * Case-sensitive, returns the first match from the start, or null.
     */
    public ContentValue startWith(char c) {
        for (int i = 0; i < this.size(); i++){
            ContentValue cv = (ContentValue)elementAt(i);

            String cur = cv.getValue();

            if (cur.startsWith(""+c)) {
                return cv;
            }
        }

        return null;
    }
    
}
