/*
 * Builds a column chooser split into three titled sections (identification, conditions, actions),
 * where each row is one candidate table column with a checkbox saying whether it should be shown.
 * updateView must run before getData. It stores the feature and license flags, drops candidates
 * the device, license or parameters rule out, sorts the rest into the three groups and installs
 * one ChooseColumnsTableModel per section. getData then casts each section's model back to that
 * type and concatenates the checked columns. A row starts checked exactly when the target table
 * currently holds a column with the same identifier.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

final class ChooseColumnsPanel extends JPanel {

    private JTable nameTable;
    private JTable conditionsTable;
    private JTable actionsTable;
    /**
     * These flags are overwritten on every updateView call, so their initial values only matter
     * before the first call, when isTetheringInLic reports false.
     */
    private boolean isTetheringSupported = false;
    private boolean isTetheringInLic = false;
    private boolean isAutonomusSystemSupported = false;
    private boolean isASEnabledInLic = false;
    private boolean isHttpHeaderEnrichmentSupported = false;
    private boolean isHttpHeaderEnrichmentInLic = true;
    private boolean isQoeRule = false;
    private boolean isSrcAsPath = true;
    private boolean isCongStateSupported = false;


    JPanel namePanel;
    JPanel conditionsPanel;
    JPanel actionsPanel;
    private String policyName;
    /**
     * Pixel width of each section's checkbox column; it is applied as width, preferred, minimum
     * and maximum, so that column cannot be resized.
     */
    private static final int prefered_width = 40;


    /**
     * The three tables start with default models; only updateView gives them rows. Sections stack
     * top to bottom as identification, conditions, actions.
     */
    public ChooseColumnsPanel(String policyName) {
        super();
        this.policyName = policyName;

        nameTable = new JTable();
        nameTable.setShowGrid(false);
        namePanel = new JPanel(new BorderLayout(5, 5));
        namePanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Policy.ChooseColumsnDlg.IDENTIFICATION")));
        namePanel.add(nameTable, BorderLayout.CENTER);

        conditionsTable = new JTable();
        conditionsTable.setShowGrid(false);
        conditionsPanel = new JPanel(new BorderLayout(5, 5));
        conditionsPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Policy.ChooseColumsnDlg.CONDITIONS")));
        conditionsPanel.add(conditionsTable, BorderLayout.CENTER);

        actionsTable = new JTable();
        actionsTable.setShowGrid(false);
        actionsPanel = new JPanel(new BorderLayout(5, 5));
        actionsPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("Policy.ChooseColumsnDlg.ACTIONS")));
        actionsPanel.add(actionsTable, BorderLayout.CENTER);

        setBorder(BorderFactory.createEmptyBorder(6,6,5,5));
        setLayout(new BorderLayout(5, 5));
        this.add(namePanel, BorderLayout.NORTH);
        this.add(conditionsPanel, BorderLayout.CENTER);
        this.add(actionsPanel, BorderLayout.SOUTH);
    }

    /**
     * Reports the license flag passed to the latest updateView call.
     */
    public boolean isTetheringInLic() {
        return isTetheringInLic;
    }

    /**
     * Casts each table's model to ChooseColumnsTableModel, so calling this before updateView fails
     * with a ClassCastException on the default model.
     */
    public TableColumn[] getData() {
        ChooseColumnsTableModel chooseNameColumnTableModel =
                (ChooseColumnsTableModel) nameTable.getModel();
        TableColumn[] nameColumn = chooseNameColumnTableModel.getCheckedColumns();

        ChooseColumnsTableModel chooseConditionsColumnsTableModel =
                (ChooseColumnsTableModel) conditionsTable.getModel();
        TableColumn[] conditionsColumns = chooseConditionsColumnsTableModel.getCheckedColumns();

        ChooseColumnsTableModel chooseActionsColumnsTableModel =
                (ChooseColumnsTableModel) actionsTable.getModel();
        TableColumn[] actionsColumns = chooseActionsColumnsTableModel.getCheckedColumns();

        // Order is identification, then conditions, then actions. For 2, 5 and 3 checked columns
        // the result has length 10, conditions start at index 2 and actions at index 7.
        TableColumn[] columns = new TableColumn[nameColumn.length + conditionsColumns.length + actionsColumns.length];
        System.arraycopy(nameColumn, 0, columns, 0, nameColumn.length);
        System.arraycopy(conditionsColumns, 0, columns, nameColumn.length, conditionsColumns.length);
        System.arraycopy(actionsColumns, 0, columns, nameColumn.length + conditionsColumns.length, actionsColumns.length);

        return columns;

    }

    /**
     * columns is the full candidate list and must hold ColumnType identifiers; table is the live
     * table whose current columns decide which rows start checked. device must be non-null.
     */
    public void updateView(TableColumn[] columns,
                           JTable table,
                           boolean isTethSupported,
                           boolean isTethInLic,
                           boolean isAutonomusSystemSupported,
                           boolean isASEnabledInLic,
                           boolean isHttpHeaderEnrichmentSupported,
                           boolean isHttpHeaderEnrichmentInLic,
                           boolean isReportingEnabled,
                           Device device,
                           boolean isCongStateSupported) {

        this.isTetheringSupported = isTethSupported;
        this.isTetheringInLic = isTethInLic;
        this.isAutonomusSystemSupported = isAutonomusSystemSupported;
        this.isASEnabledInLic = isASEnabledInLic;
        this.isHttpHeaderEnrichmentSupported = isHttpHeaderEnrichmentSupported;
        this.isHttpHeaderEnrichmentInLic = isHttpHeaderEnrichmentInLic;
        this.isQoeRule = false;
        // Source AS path needs both the global toggle and the device capability; it is also
        // checked against the AS flags in the filter below.
        this.isSrcAsPath = ParameterHelper.getInstance().isToggleSourceASPathEnabled() &&
                device.isCapabilitySupported(Property.neSourceASPath);
        this.isCongStateSupported = isCongStateSupported;

        ArrayList<TableColumn> identification = new ArrayList<TableColumn>();
        ArrayList<TableColumn> conditions = new ArrayList<TableColumn>();
        ArrayList<TableColumn> actions = new ArrayList<TableColumn>();

        boolean isCustomCatEnabled = false;
        // Custom category rows appear only when the Policy parameter user_specific_cat_enabled has
        // integer value 1; a missing parameter leaves them hidden.
        ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy", "user_specific_cat_enabled");
        if(paramDTO != null){
            isCustomCatEnabled = paramDTO.getIntVal() == 1;
        }

        for (TableColumn column : columns) {
            ColumnType cType = (ColumnType) column.getIdentifier();
            // Each clause has the form "not this type, or its feature allowed", so types without a
            // rule pass. QOE_RULE rows never pass. NEXT_HOP_AS and DESTINATION_AS need AS support
            // and AS license; SRC_AS_PATH additionally needs isSrcAsPath.
            if (!cType.equals(ColumnType.QOE_RULE) &&
                    (!cType.equals(ColumnType.TETHERING) || isTetheringSupported) &&
                    (!cType.equals(ColumnType.CONGESTION_STATE) || isCongStateSupported) &&
                    (!(cType.equals(ColumnType.NEXT_HOP_AS) || cType.equals(ColumnType.DESTINATION_AS))|| (isAutonomusSystemSupported && isASEnabledInLic)) &&
                    (!cType.equals(ColumnType.SRC_AS_PATH)|| (isAutonomusSystemSupported && isASEnabledInLic && isSrcAsPath)) &&
                    (!cType.equals(ColumnType.QOE_RULE) || isQoeRule)
                    && (!cType.equals(ColumnType.CUSTOM_CAT) || isCustomCatEnabled)
                    ) {

                // Action columns face two further gates: HHE needs support plus license, and
                // REPORTING needs isReportingEnabled. Non-action columns of NAME kind go to
                // identification and everything else to conditions.
                if (cType.isActionType()) {
                    if((!cType.equals(ColumnType.HHE) || (isHttpHeaderEnrichmentSupported && isHttpHeaderEnrichmentInLic)) &&
                            (!cType.equals(ColumnType.REPORTING) || isReportingEnabled)){
                        actions.add(column);
                    }
                } else if (cType.getColumnTypeType() == ColumnTypeType.NAME) {
                    identification.add(column);
                } else {
                    conditions.add(column);
                }
            }
        }

        // Copies keep the input order of columns inside each group, and that order becomes the row
        // order and the order getData returns.
        TableColumn[] nameTableColumn = new TableColumn[identification.size()];
        int index = 0;
        for (TableColumn nameColumn : identification) {
            nameTableColumn[index++] = nameColumn;
        }

        TableColumn[] conditionsTableColumn = new TableColumn[conditions.size()];
        index = 0;
        for (TableColumn conditionsColumn : conditions) {
            conditionsTableColumn[index++] = conditionsColumn;
        }

        TableColumn[] actionsTableColumn = new TableColumn[actions.size()];
        index = 0;
        for (TableColumn actionsColumn : actions) {
            actionsTableColumn[index++] = actionsColumn;
        }


        // Row 0 of the identification section is locked, so the first identification column keeps
        // whatever checked state it started with.
        ChooseColumnsTableModel chooseNameColumnTableModel = new ChooseColumnsTableModel(nameTableColumn, table, isTethInLic) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return columnIndex == 0 && rowIndex > 0;
            }
        };

        ChooseColumnsTableModel chooseConditionsColumnsTableModel = new ChooseColumnsTableModel(conditionsTableColumn, table, isTethInLic) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {

                // Without tethering support every checkbox cell is editable, since this return
                // comes before the tethering row check.
                if (!isTetheringSupported) {
                    return columnIndex == 0;
                }

                // With tethering supported, only the checkbox column is editable, and the
                // TETHERING row is locked when tethering is not licensed.
                if (columnIndex > 0) {
                    return false;
                }

                if (!isTetheringInLic) {
                    if (((ColumnType) tableColumns[rowIndex].getIdentifier()).equals(ColumnType.TETHERING)) {
                        return false;
                    }
                }
                return true;
            }
        };

        ChooseColumnsTableModel chooseActionsColumnsTableModel = new ChooseColumnsTableModel(actionsTableColumn, table, isTethInLic) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return columnIndex == 0;
            }
        };


        // setModel rebuilds the column model from the new model, so column 0 fetched here is the
        // checkbox column and must be sized after the model is set.
        nameTable.setModel(chooseNameColumnTableModel);
        nameTable.getColumnModel().getColumn(0).setWidth(prefered_width);
        nameTable.getColumnModel().getColumn(0).setPreferredWidth(prefered_width);
        nameTable.getColumnModel().getColumn(0).setMaxWidth(prefered_width);
        nameTable.getColumnModel().getColumn(0).setMinWidth(prefered_width);

        conditionsTable.setModel(chooseConditionsColumnsTableModel);
        conditionsTable.getColumnModel().getColumn(0).setWidth(prefered_width);
        conditionsTable.getColumnModel().getColumn(0).setPreferredWidth(prefered_width);
        conditionsTable.getColumnModel().getColumn(0).setMaxWidth(prefered_width);
        conditionsTable.getColumnModel().getColumn(0).setMinWidth(prefered_width);

        actionsTable.setModel(chooseActionsColumnsTableModel);
        actionsTable.getColumnModel().getColumn(0).setWidth(prefered_width);
        actionsTable.getColumnModel().getColumn(0).setPreferredWidth(prefered_width);
        actionsTable.getColumnModel().getColumn(0).setMaxWidth(prefered_width);
        actionsTable.getColumnModel().getColumn(0).setMinWidth(prefered_width);

        // The panel height is the sum of the three sections plus 20 pixels of slack, with width
        // fixed at 240.
        int nH = namePanel.getPreferredSize().height;
        int aH = actionsPanel.getPreferredSize().height;
        int cH = conditionsPanel.getPreferredSize().height;
        int preferred_h = nH + aH + cH + 20;

        this.setPreferredSize(new Dimension(240, preferred_h));

    }

    /**
     * Two-column model (checkbox, name) with one row per candidate TableColumn. Checked state is
     * kept in a map keyed by column identifier, so rows sharing an identifier share one state.
     */
    private static class ChooseColumnsTableModel extends AbstractTableModel {

        protected TableColumn[] tableColumns;
        private boolean isTethInLic = false;
        /**
         * Indexes into COLUMNS; getColumnClass and getValueAt use them to tell the checkbox column
         * from the name column.
         */
        private static int SHOW_COLUMN = 0;
        private static int NAME_COLUMN = 1;
        private Map columnIdentifier2isShowingMap;
        /**
         * Header labels are static and are looked up once, when the class is loaded.
         */
        private static String[] COLUMNS = new String[]{"",  //SHOW_COLUMN
                Msgi18n.getString("Policy.ChooseColumsnDlg.NAME"),     //NAME_COLUMN
        };


        /**
         * A null column array throws NullPointerException. For example, if the target table shows
         * columns A and C and the candidates are A, B, C, then A and C start true and B starts
         * false.
         */
        public ChooseColumnsTableModel(TableColumn[] availableTableColumns, JTable table, boolean isTethLic) {

            if (availableTableColumns == null) {
                throw new NullPointerException("tablesColumns");
            }

            this.tableColumns = availableTableColumns;
            this.isTethInLic = isTethLic;

            this.columnIdentifier2isShowingMap = new HashMap();


            Collection identifiersCollection = new ArrayList();
            Enumeration enumeration = table.getColumnModel().getColumns();
            while (enumeration.hasMoreElements()) {
                TableColumn aColumn = (TableColumn) enumeration.nextElement();
                Object anIdentifier = aColumn.getIdentifier();
                identifiersCollection.add(anIdentifier);
            }

            for (int i = 0; i < availableTableColumns.length; i++) {
                TableColumn tableColumn = availableTableColumns[i];
                Object identifier = tableColumn.getIdentifier();
                Boolean show = identifiersCollection.contains(identifier) ? Boolean.TRUE : Boolean.FALSE;
                columnIdentifier2isShowingMap.put(identifier, show);
            }

        }

        /**
         * Walks rows in order and keeps those whose map value is true; it needs every row to have
         * a non-null Boolean in the map, which the constructor guarantees until setValueAt stores
         * another value.
         */
        public TableColumn[] getCheckedColumns() {

            List list = new ArrayList();
            for (int i = 0; i < tableColumns.length; i++) {
                TableColumn tableColumn = tableColumns[i];
                Object identifier = tableColumn.getIdentifier();
                Boolean show = (Boolean) columnIdentifier2isShowingMap.get(identifier);
                if (show.booleanValue()) {
                    list.add(tableColumn);
                }
            }


            TableColumn[] columns2return = new TableColumn[list.size()];
            list.toArray(columns2return);
            return columns2return;
        }

        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public Class getColumnClass(int columnIndex) {
            if (SHOW_COLUMN == columnIndex) {
                return Boolean.class;
            }
            return String.class;
        }

        /**
         * The map is the only store for edits; the inherited setValueAt keeps nothing, so
         * getValueAt and getCheckedColumns both read the new value from the map.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            TableColumn tableColumn = tableColumns[rowIndex];
            Object identifier = tableColumn.getIdentifier();
            columnIdentifier2isShowingMap.put(identifier, aValue);

            super.setValueAt(aValue, rowIndex, columnIndex);
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public int getRowCount() {
            return tableColumns.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {

            TableColumn tableColumn = tableColumns[rowIndex];

            if (columnIndex == SHOW_COLUMN) {
                Object identifier = tableColumn.getIdentifier();
                Boolean show = ((Boolean) columnIdentifier2isShowingMap.get(identifier));
                // An unlicensed TETHERING row is always displayed unchecked, whatever the map
                // holds.
                if (identifier.equals(ColumnType.TETHERING) && !isTethInLic) {
                    show = false;
                }
                return show;
            } else if (columnIndex == NAME_COLUMN) {
                return tableColumn.getHeaderValue().toString();
            }
            // Reached only for column indexes beyond the two defined ones.
            return tableColumn.toString();

        }

        /**
         * Default rule used unless overridden: only the checkbox column is editable. The sections
         * in updateView each override this with their own rule.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 0;
        }
    }


}
