/*
 * Chooses and prepares the popup editor for a condition column. The single shared instance is
 * created lazily under a lock. getBuilder maps the column type to a builder class, calls build
 * with the conditions and the column type, and returns the builder ready to use.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.policy.ColumnType;

final class CellEditorDirector {

    private static CellEditorDirector instance;

    private CellEditorDirector() {
        super();
    }

    public static synchronized CellEditorDirector getInstance() {
        if (instance == null) {
            instance = new CellEditorDirector();
        }
        return instance;
    }

    public AbstractCellEditorBuilder getBuilder(PlanConditions cond, ColumnType columnType, CatalogsModel catalogsModel) {
        AbstractCellEditorBuilder builderAbstract = null;
        // PROTOCOL is tested first, so it gets the service editor even if it counts as a reference
        // column; a type matching no branch throws UnsupportedOperationException.
        if (ColumnType.PROTOCOL == columnType) {
            builderAbstract = new ServiceRefCellEditorBuilder(catalogsModel);
        } else {
            if (columnType.isReference()) {
                if(ColumnType.NEXT_HOP_AS == columnType || ColumnType.DESTINATION_AS == columnType)
                    builderAbstract = new AsCellEditorBuilder(catalogsModel, columnType);
                else
                    builderAbstract = new DefaultRefCellEditorBuilder(catalogsModel);
            } else if (ColumnType.TETHERING == columnType) {
                builderAbstract = new TetheringCellEditorBuilder();
            } else if (ColumnType.CONGESTION_STATE == columnType) {
                builderAbstract = new CongStateCellEditorBuilder();
            } else {
                throw new UnsupportedOperationException();
            }
        }

        // Because build runs here, callers can ask for getUI at once.
        builderAbstract.build(cond, columnType);

        return builderAbstract;
    }
}
