/*
 * Picks and prepares the cell-editor builder for one column of a policy table, either for a Filter
 * row or for a TubeAction row. One shared instance is created lazily. Each getBuilder call creates
 * a new builder chosen by column type, calls build on it with the row object and context, and
 * returns it ready to use. Column types with no builder raise UnsupportedOperationException.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.model.topology.CatalogsModel;

final class CellEditorDirector {

    private static CellEditorDirector instance;

    private CellEditorDirector() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CellEditorDirector getInstance() {
        if (instance == null){
            instance = new CellEditorDirector();
        }
        return instance;
    }

    public AbstractCellEditorBuilder getBuilder(Filter filter, ColumnType columnType,
                                                CatalogsModel catalogsModel, EntriesFilterI.Context context){
        AbstractCellEditorBuilder builderAbstract = null;
        // PROTOCOL is tested before the generic reference test, so it gets its own builder even if
        // it also counts as a reference column. The order of the checks decides the builder.
        if (ColumnType.PROTOCOL == columnType) {
            builderAbstract = new ServiceRefCellEditorBuilder(catalogsModel);
        }
        else if (columnType.isReference()) {
            builderAbstract = new DefaultRefCellEditorBuilder(catalogsModel);
        }
        else if (ColumnType.STATUS == columnType) {
            builderAbstract = new StatusCellEditorBuilder();
        }
        else if (ColumnType.DIRECTION == columnType) {
            builderAbstract = new DirectionCellEditorBuilder();
        }
        else if (ColumnType.TETHERING == columnType) {
            builderAbstract = new TetheringCellEditorBuilder();
        }
        else if (ColumnType.CONGESTION_STATE == columnType) {
            builderAbstract = new CongStateCellEditorBuilder();
        }
        else {
            throw new UnsupportedOperationException();
        }
        // The builder is configured before it is returned, so callers never see an unbuilt one.
        builderAbstract.build(filter, columnType, context);
        return builderAbstract;
    }

    public AbstractCellEditorBuilder getBuilder(TubeAction action, ColumnType columnType,
                                                    CatalogsModel catalogsModel, EntriesFilterI.Context context){
        AbstractCellEditorBuilder builderAbstract = null;
        // Action rows support only reference, ACCESS and REPORTING columns, and the last two
        // builders also receive the context at construction.
        if (columnType.isReference()) {
            builderAbstract = new DefaultRefCellEditorBuilder(catalogsModel);
        }
        else if (ColumnType.ACCESS== columnType) {
            builderAbstract = new AccessCellEditorBuilder(context);
        }
        else if (ColumnType.REPORTING== columnType) {
            builderAbstract = new ReportingCellEditorBuilder(context);
        }
        else {
            throw new UnsupportedOperationException();
        }
        builderAbstract.build(action, columnType, context);
        return builderAbstract;
    }

}
