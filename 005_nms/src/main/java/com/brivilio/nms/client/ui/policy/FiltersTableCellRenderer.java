/*
 * Renders each cell of a filters table in which every row value is a Filter and every column
 * identifier is a ColumnType. Reference columns show the name of the catalog entry found in the
 * CatalogsModel, direction and status columns show only an icon, and tethering and
 * congestion-state columns show only a label. A single component instance is reused for every
 * cell, so each call sets both the text and the icon.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

final class FiltersTableCellRenderer extends DefaultTableCellRenderer {

    private CatalogsModel catalogsModel;
    /**
     * Loaded once per class, each from the path policy/ plus the direction's icon identifier plus
     * 16.png. A direction with no entry gets no icon.
     */
    private static Map<Filter.Direction, Icon> filterDirectionType2icon = new HashMap<Filter.Direction, Icon>();

    static {
        filterDirectionType2icon.put(Filter.Direction.BIDIRECTIONAL, Images.getImageIcon("policy/" + Filter.Direction.BIDIRECTIONAL.getIconIdentifier() + "16.png"));
        filterDirectionType2icon.put(Filter.Direction.INTERNAL_2_EXTERNAL, Images.getImageIcon("policy/" + Filter.Direction.INTERNAL_2_EXTERNAL.getIconIdentifier() + "16.png"));
        filterDirectionType2icon.put(Filter.Direction.EXTERNAL_2_INTERNAL, Images.getImageIcon("policy/" + Filter.Direction.EXTERNAL_2_INTERNAL.getIconIdentifier() + "16.png"));
    }

    public FiltersTableCellRenderer(CatalogsModel catalogsModel) {
        super();
        if (catalogsModel == null) {
            throw new NullPointerException("catalogs model cannot be null");
        }
        this.catalogsModel = catalogsModel;
    }

    /**
     * value must be the row's Filter in every column. The text the superclass derives from value
     * is replaced at the end, so a column type that matches none of the branches shows up empty.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int iRow, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, iRow, column);
        Icon icon = null;
        String textS = null;
        Filter filter = (Filter) value;
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        ColumnType columnType = (ColumnType) tableColumn.getIdentifier();
        if (columnType.isReference()) {
            RefType refType = columnType.getRefType();
            Ref ref = filter.getRef(refType);
            CatalogType catalogType = refType.getCatalogType();

            StatableObjId entryId = ref.getEntryId();
            CatalogEntry catalogEntry = this.catalogsModel.getCatalogEntry(catalogType, entryId);
            // When the id has no catalog entry, the cell shows a placeholder with that id instead
            // of a name.
            if (catalogEntry == null) {
                textS = "MISSING DATA for entry id=" + entryId.getId();
            } else {
                textS = catalogEntry.getName();
            }

            setIcon(null);
        } else if (ColumnType.DIRECTION.equals(columnType)) {
            Filter.Direction filterDirection = filter.getDirection();
            icon = filterDirectionType2icon.get(filterDirection);
            textS = null;
        } else if (ColumnType.STATUS.equals(columnType)) {
            textS = null;
            if (filter.isEnabled()) {
                icon = Images.getImageIcon("policy/enabled16.png");
            } else {
                icon = Images.getImageIcon("policy/disabled16.png");
            }
        } else if (ColumnType.TETHERING.equals(columnType)) {
            Tethering tethering = filter.getTethering();
            textS = tethering.getLabel();
        } else if (ColumnType.CONGESTION_STATE.equals(columnType)) {
            CongestionStateEnum congState = filter.getCongState();
            textS = congState.getLabel();
        }

        // Both are set on every call because the component is shared; otherwise an icon left by a
        // status cell would carry over into the next tethering cell.
        setText(textS);
        setIcon(icon);
        return this;
    }
}
