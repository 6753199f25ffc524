/*
 * Draws the cells of the quota plan table, where each cell value is a QuotaRuleActionItem. For the
 * quota rule column it looks the item's rule id up in the quota rule map, and for the service plan
 * column its plan id in the service plan map. A found catalog entry supplies the text and an icon;
 * a missing one gives a warning text and icon instead. Other columns are drawn with no text and no
 * icon.
 */
package com.brivilio.nms.client.ui.catalogs.views.quotaPlan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for QuotaRuleActionItem objects in the table.
 *
 */
public class QuotaPlanTableCellRenderer extends DefaultTableCellRenderer {
    /**
     * Constructor
     * @param quotaRuleEntriesMap map of Quota Rule entries.
     * @param servicePlanEntriesMap map of Service plan entries.
     */
    public QuotaPlanTableCellRenderer(Map quotaRuleEntriesMap, Map servicePlanEntriesMap) {
        super();

        // Both maps are required; either being null ends construction with a NullPointerException.
        // The maps are kept as given, so later changes to them show up in later paints.
        if ( (quotaRuleEntriesMap == null) || (servicePlanEntriesMap == null)){
            throw new NullPointerException("entriesMap");
        }

        this.quotaRuleEntriesMap = quotaRuleEntriesMap;
        this.servicePlanEntriesMap = servicePlanEntriesMap;
    } // constructor

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(
        JTable aTable,
        Object aValue,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // The superclass returns this renderer itself, so the setText and setIcon calls below
        // change the label that is returned.
        JLabel label = (JLabel)super.getTableCellRendererComponent(aTable, aValue, isSelected, hasFocus, row, column);

        // Expects the whole item as the cell value, as QuotaPlanTableModel.getValueAt gives for
        // both columns.
        QuotaRuleActionItem ruleActionItem = (QuotaRuleActionItem)aValue;

        String myValue = null;
        ImageIcon icon = null;
        if (column==QuotaPlanTableModel.COLUMN_NO_QUOTA_RULE){
            CatalogEntry entry = (CatalogEntry)quotaRuleEntriesMap.get(ruleActionItem.getQuotaRuleId());

            if (entry==null) {
                // The item's own text is shown so the user can see which row lacks catalog data.
                myValue = "MISSING DATA ("  + ruleActionItem.toString() + ")";
                icon = Images.getImageIcon("common/warning16.png");

                setText(myValue);

                setIcon(icon);

                return label;
            }

            myValue = entry.getName();

            // The icon path is built from the entry's icon identifier, e.g. an identifier "x"
            // gives "policy/x16.png".
            icon = Images.getImageIcon("policy/" + entry.getIconIdentifier() + "16.png");
        }else if (column==QuotaPlanTableModel.COLUMN_SERVICE_PLAN_ID){
            CatalogEntry entry = (CatalogEntry)servicePlanEntriesMap.get(ruleActionItem.getServicePlanId());

            if (entry==null) {
                myValue = "MISSING DATA ("  + ruleActionItem.toString() + ")";
                icon = Images.getImageIcon("common/warning16.png");

                setText(myValue);

                setIcon(icon);

                return label;
            }

            myValue = entry.getName();

            icon = Images.getImageIcon("policy/" + entry.getIconIdentifier() + "16.png");
        }else{
            // Clearing both matters because this one component is reused for every cell, so values
            // from the previous cell would otherwise remain.
            icon = null;
            myValue = null;
        }

        setText(myValue);

        setIcon(icon);

        return label;
    } // getTableCellRendererComponent

    /**
     * Definition of validate() as a No-Op method ensures that
     * this component really is visually a no-op during the paint process.
     */
    public void validate() {}
    /**
     * Like validate, these are left empty so that painting a cell triggers no layout or property
     * change work.
     */
    public void revalidate() {}
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}

    private Map quotaRuleEntriesMap;
    private Map servicePlanEntriesMap;
}
