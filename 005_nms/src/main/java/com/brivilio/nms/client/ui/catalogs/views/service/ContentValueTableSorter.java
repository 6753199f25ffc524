/*
 * Table sorter for content value tables. It passes its models and headers to TableSorter, and
 * supplies a comparator that orders ContentValue rows by their text.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;

import java.util.Comparator;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class ContentValueTableSorter extends TableSorter {

    /**
     * Compares ContentValue text ignoring case, so "abc" sorts before "ABD". Both arguments must
     * be ContentValue objects, or the cast fails.
     */
    public static final Comparator NAME_LEXICAL_COMPARATOR = new Comparator() {
           public int compare (Object o1, Object o2) {
              return ((ContentValue)o1).getValue().compareToIgnoreCase(((ContentValue)o2).getValue());
           }
       };


    public ContentValueTableSorter() {
    }

    public ContentValueTableSorter(TableModel tableModel) {
        super(tableModel);
    }

    public ContentValueTableSorter(TableModel tableModel, JTableHeader tableHeader) {
        super(tableModel, tableHeader);

    }

}
