/*
 * A table cell renderer that shows an AlertRule cell value as a catalog entry name with an icon.
 * Column 0 shows the rule's alert, and every other column shows its alert action. Entries not
 * found in the catalogs model are shown as a missing-data text, and a rule with no action id is
 * shown as a "no alarm action" text.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class AlertRuleTableCellRenderer  extends DefaultTableCellRenderer
{
    private CatalogsModel catalogsModel;

    public AlertRuleTableCellRenderer(CatalogsModel catalogsModel)
    {
        super();
        if (catalogsModel == null)
        {
            throw new NullPointerException("catalogs model cannot be null");
        }
        this.catalogsModel = catalogsModel;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int iRow,
                                                   int column)
    {
        // The superclass call sets up the selection and focus colors first. Its text and icon are
        // then replaced below, and the renderer itself is returned.
        super.getTableCellRendererComponent(table,
                                            value,
                                            isSelected,
                                            hasFocus,
                                            iRow,
                                            column);

        CatalogEntry catalogEntry;
        CatalogType  catalogType = CatalogType.ALERT;
        // Each cell value is expected to be an AlertRule, regardless of column.
        AlertRule alertRule         = (AlertRule)value;

        // This missing-data text is the default, so it stays whenever a catalog lookup returns
        // null.
        String textS = Msgi18n.getString("Policy.PropertiesDlg.AlarmAssignment.MISSING_DATA");
        ImageIcon icon = null;

        /*
         * value is Alert Rule. If column == 0 then draw Alert else
         * draw Alert action
         */
        if (column == 0)
        {
            int id              = alertRule.getAlertId();
            catalogType         = CatalogType.ALERT;
            EntryId objId = new EntryId(id, 
            		                 State.CLEAN, null, 
            		                 CmsObjType.CATALOG_ENTRY);
			
			// The icon path is "policy/" plus the catalog type's icon identifier plus "16.png".
			// The icon is set even when the entry name is missing.
			icon = Images.getImageIcon("policy/" +catalogType.getIconIdentifier() + "16.png");
            catalogEntry        = catalogsModel.getCatalogEntry(catalogType, objId);
            if (catalogEntry != null)
            {
                textS = catalogEntry.getName();
            }
        }
        else
        {
            catalogType = CatalogType.ALERT_ACTION;			
            
			icon = Images.getImageIcon("policy/" +catalogType.getIconIdentifier() + "16.png");
            
            Integer alertActionId = alertRule.getAlertActionId();
            if (alertActionId == null)
            {
                // A null action id means the rule has no action, which is shown as its own text
                // rather than as missing data.
                textS = Msgi18n.getString("Policy.PropertiesDlg.AlarmAssignment.NO_ALARM_ACTION");
            }
            else
            {
                int id = alertActionId.intValue();
                EntryId objId = new EntryId(id, 
                		                 State.CLEAN, null, 
                                         CmsObjType.CATALOG_ENTRY);

                catalogEntry = catalogsModel.getCatalogEntry(catalogType, objId);
                if (catalogEntry != null)
                {
                    textS = catalogEntry.getName();
                }
            }
        }

		setText( textS );
        setIcon( icon );

        return this;
    }
}
