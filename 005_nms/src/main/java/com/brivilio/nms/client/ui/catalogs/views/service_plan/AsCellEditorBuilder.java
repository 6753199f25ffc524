/*
 * Editor for the AS condition columns: it reuses the reference-table editor of its parent and, on
 * apply, stores the id of the entry in the selected row into the field that matches its column
 * type.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.policy.ColumnType;

public class AsCellEditorBuilder extends DefaultRefCellEditorBuilder {

    private ColumnType colType;

    public AsCellEditorBuilder(CatalogsModel catalogsModel, ColumnType colType) {
        super(catalogsModel);
        this.colType = colType;

    }

    /**
     * With no row selected the conditions come back unchanged and the parent is not called;
     * otherwise the matching field is set before the parent's getConditions runs.
     */
    @Override
    public PlanConditions getConditions(PlanConditions cond) {
        int row = table.getSelectedRow();
        if (row == -1) {
            return cond;
        }
        CatalogEntry entry = (CatalogEntry) table.getValueAt(row, 0);
        if(colType.equals(ColumnType.NEXT_HOP_AS)) {
            cond.setNextHopAS(entry.getEntryId());
        }else   if(colType.equals(ColumnType.DESTINATION_AS)) {
            cond.setDestAS(entry.getEntryId());
        }else   if(colType.equals(ColumnType.SRC_AS_PATH)) {
            cond.setSrcAsPath(entry.getEntryId());
        }
        return super.getConditions(cond);
    }
}
