/*
 * Swing table model that shows license limit parameters, one row each, with a label column and
 * four percentage columns: warning, notification set, notification unset and enforcement. Each row
 * is a LimitParamDTO, and each percentage cell is the LicenseParamDTO in that row whose type id
 * matches the PercentageParamTypes for the column. A model built from an array of parameter types
 * starts with empty rows and can be edited. One built from an existing list is read-only. getData
 * returns the rows with zero-valued percentages left out, for the caller to store.
 */
package com.brivilio.nms.client.ui.config.view.panels.common.license;

import com.brivilio.nms.admin.license.dto.LicenseParamDTO;
import com.brivilio.nms.admin.license.dto.LimitParamDTO;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.PercentageParamTypes;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

/**
 * Displays percentages at Licenses table.
 */
public class PercentageTableModel extends DefaultTableModel {

    /**
     * Labels shown in the first column; each is also a key of label2Param, so two parameters must
     * never share a label.
     */
    private static final String FEATURE_STATE = "Feature State";
    private static final String NO_OF_SGCC = "No of SGCC";
    private static final String BANDWIDTH = "Bandwidth";
    private static final String NO_OF_ELEM = "No of Active Elements";
    private static final String NO_OF_SUBSCRIBERS = "No of Subscribers";
    private static final String EXP_DATE = "Expiration Date";
    private static final String ACTIVE_SUBS_IP = "Active Subscribers IP";
    private static final String ACTIVE_SUBS = "Active Subscribers";

    /**
     * Column indices, in the same order as the columns array, whose length getColumnCount returns.
     */
    private static final int PARAM_COL_ID = 0;
    private static final int WARN_COL_ID = 1;
    private static final int NOTIF_SET_COL_ID = 2;
    private static final int NOTIF_UNSET_COL_ID = 3;
    private static final int ENFOFCE_COL_ID = 4;

    private static final String PARAM_COL = "Parameter";
    private static final String WARN_COL = "Warning (%)";
    private static final String NOTIF_SET_COL = "Notification Set (%)";
    private static final String NOTIF_UNSET_COL = "Notification Un-Set (%)";
    private static final String ENFOFCE_COL = "Enforcement (%)";

    private static final String[] columns = new String[]{
        PARAM_COL,
        WARN_COL,
        NOTIF_SET_COL,
        NOTIF_UNSET_COL,
        ENFOFCE_COL
    };

    /**
     * param2Label and label2Param are inverses filled by the static block below. A new parameter
     * needs an entry in both: without one its first cell shows null, and setting its label throws.
     */
    private static HashMap<LimitParamTypes, String> param2Label = new HashMap<LimitParamTypes, String>();
    
    private static HashMap<String, LimitParamTypes> label2Param;

    static {
        param2Label.put(LimitParamTypes.Status, FEATURE_STATE);
        param2Label.put(LimitParamTypes.NumOfSGCC, NO_OF_SGCC);
        param2Label.put(LimitParamTypes.Bandwidth, BANDWIDTH);
        param2Label.put(LimitParamTypes.NumOfActiveElems, NO_OF_ELEM);
        param2Label.put(LimitParamTypes.NumOfSubscrs, NO_OF_SUBSCRIBERS);
        param2Label.put(LimitParamTypes.ExpDate, EXP_DATE);
        param2Label.put(LimitParamTypes.ActSubsIP, ACTIVE_SUBS_IP);
        param2Label.put(LimitParamTypes.ActiveSubs, ACTIVE_SUBS);
        label2Param = new HashMap<String, LimitParamTypes>();
        label2Param.put(FEATURE_STATE, LimitParamTypes.Status);
        label2Param.put(NO_OF_SGCC, LimitParamTypes.NumOfSGCC);
        label2Param.put(BANDWIDTH, LimitParamTypes.Bandwidth);
        label2Param.put(NO_OF_ELEM, LimitParamTypes.NumOfActiveElems);
        label2Param.put(NO_OF_SUBSCRIBERS, LimitParamTypes.NumOfSubscrs);
        label2Param.put(EXP_DATE, LimitParamTypes.ExpDate);
        label2Param.put(ACTIVE_SUBS_IP, LimitParamTypes.ActSubsIP);
        label2Param.put(ACTIVE_SUBS, LimitParamTypes.ActiveSubs);
    }
    /**
     * Rows in display order. getValueAt and setValueAt act only on the first param of a given type
     * in a row, so a later duplicate is never shown or changed.
     */
    private ArrayList<LimitParamDTO> data = new ArrayList<LimitParamDTO>();

    /**
     * Only the array constructor sets this, so a model built from a list stays read-only.
     */
    private boolean isEditable = false;

    /**
     * Creates an editable model with an empty row for each parameter.
     *
     * @param params limit parameters to show as rows
     */
    public PercentageTableModel(LimitParamTypes[] params) {
        // Each row starts with an empty params list, so all four percentage cells show "" until a
        // value is set.
        isEditable = true;
        for (LimitParamTypes cur : params) {
            LimitParamDTO d = new LimitParamDTO();
            d.setLimitParamType(cur.getTypeId());
            ArrayList<LicenseParamDTO> ap = new ArrayList<LicenseParamDTO>();
            d.setParams(ap);
            data.add(d);
        }
    }

    /**
     * The list is kept as given, not copied. A null list gives zero rows through getRowCount.
     */
    public PercentageTableModel(ArrayList<LimitParamDTO> d) {
        this.data = d;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case PARAM_COL_ID:
                return PARAM_COL;
            case WARN_COL_ID:
                return WARN_COL;
            case NOTIF_SET_COL_ID:
                return NOTIF_SET_COL;
            case NOTIF_UNSET_COL_ID:
                return NOTIF_UNSET_COL;
            case ENFOFCE_COL_ID:
                return ENFOFCE_COL;
            default:
                return "";
        }
    }

    @Override
    public int getRowCount() {
        // Guards against the null list the second constructor accepts; with zero rows the table
        // never calls getValueAt.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        LimitParamDTO d = data.get(row);
        // Shallow copy: the loops below read the same LicenseParamDTO objects the row holds. Each
        // case returns the first match's value, or "" when the row has no param of that type.
        ArrayList<LicenseParamDTO> params = new ArrayList<LicenseParamDTO>(d.getParams());
        switch (column) {
            case PARAM_COL_ID:
                // A type with no entry in param2Label shows as null.
                return param2Label.get(LimitParamTypes.valueOf(d.getLimitParamType()));
            case WARN_COL_ID:
                for (LicenseParamDTO p : params) {
                    if (p.getType().equals(PercentageParamTypes.Warning.getTypeId())) {
                        return p.getValue();
                    }
                }
                return "";
            case NOTIF_SET_COL_ID:
                for (LicenseParamDTO p : params) {
                    if (p.getType().equals(PercentageParamTypes.NotificationSet.getTypeId())) {
                        return p.getValue();
                    }
                }
                return "";
            case NOTIF_UNSET_COL_ID:
                for (LicenseParamDTO p : params) {
                    if (p.getType().equals(PercentageParamTypes.NotificationUnset.getTypeId())) {
                        return p.getValue();
                    }
                }
                return "";
            case ENFOFCE_COL_ID:
                for (LicenseParamDTO p : params) {
                    if (p.getType().equals(PercentageParamTypes.Enforcement.getTypeId())) {
                        return p.getValue();
                    }
                }
                return "";
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 0 is never editable, so the table's editor never reaches the label branch of
        // setValueAt.
        if (column == PARAM_COL_ID) {
            return false;
        }
        return isEditable;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        LimitParamDTO d = data.get(row);
        // Shallow copy. When a param of the column's type exists, it is changed in place, so the
        // row's own list sees the change. A new param is added only to the copy, which then
        // replaces the row's list through setParams. For example, a row holding Warning 70 that
        // gets Enforcement 90 ends up with the list [Warning 70, Enforcement 90].
        ArrayList<LicenseParamDTO> params = new ArrayList<LicenseParamDTO>(d.getParams());
        boolean exist = false;
        switch (column) {
            case PARAM_COL_ID:
                String s = (String) aValue;
                // A label missing from label2Param makes get return null and this line throw
                // NullPointerException.
                d.setLimitParamType(label2Param.get(s).getTypeId());
                break;
            case WARN_COL_ID:
                for (LicenseParamDTO p : params) {
                    if (p.getType().equals(PercentageParamTypes.Warning.getTypeId())) {
                        // aValue must be an Integer (or null), else the cast throws
                        // ClassCastException. getColumnClass reports Integer for this column, so
                        // the table's editor supplies Integer values.
                        p.setValue((Integer)aValue);
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    LicenseParamDTO p = new LicenseParamDTO();
                    p.setType(PercentageParamTypes.Warning.getTypeId());
                    p.setValue((Integer)aValue);
                    params.add(p);
                    d.setParams(params);
                }
                break;
            case NOTIF_SET_COL_ID:
                for (LicenseParamDTO p : params) {
                    if (p.getType().equals(PercentageParamTypes.NotificationSet.getTypeId())) {
                        p.setValue((Integer)aValue);
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    LicenseParamDTO p = new LicenseParamDTO();
                    p.setType(PercentageParamTypes.NotificationSet.getTypeId());
                    p.setValue((Integer)aValue);
                    params.add(p);
                    d.setParams(params);
                }
                break;
            case NOTIF_UNSET_COL_ID:
                for (LicenseParamDTO p : params) {
                    if (p.getType().equals(PercentageParamTypes.NotificationUnset.getTypeId())) {
                        p.setValue((Integer)aValue);
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    LicenseParamDTO p = new LicenseParamDTO();
                    p.setType(PercentageParamTypes.NotificationUnset.getTypeId());
                    p.setValue((Integer)aValue);
                    params.add(p);
                    d.setParams(params);
                }
                break;
            case ENFOFCE_COL_ID:
                for (LicenseParamDTO p : params) {
                    if (p.getType().equals(PercentageParamTypes.Enforcement.getTypeId())) {
                        p.setValue((Integer)aValue);
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    LicenseParamDTO p = new LicenseParamDTO();
                    p.setType(PercentageParamTypes.Enforcement.getTypeId());
                    p.setValue((Integer)aValue);
                    params.add(p);
                    d.setParams(params);
                }
                break;
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The String and Integer classes here let JTable choose a text renderer for labels and a
        // number editor for percentages.
        if (columnIndex == 0) {
            return String.class;
        }
        return Integer.class;
    }

    public ArrayList<LimitParamDTO> getData() {
        // Builds new LimitParamDTO rows but reuses the LicenseParamDTO objects, so later edits to
        // the model still change params in the returned list. For example, a row holding Warning 0
        // and Enforcement 80 comes back with only Enforcement 80.
        ArrayList<LimitParamDTO> cd = new ArrayList<LimitParamDTO>();
        for (LimitParamDTO p : data) {
            LimitParamDTO np = new LimitParamDTO();
            np.setLimitParamType(p.getLimitParamType());
            ArrayList<LicenseParamDTO> nlp = new ArrayList<LicenseParamDTO>();
            for (LicenseParamDTO lp : p.getParams()) {
                // Only an Integer equal to 0 is dropped, so a param whose value is null is kept.
                if (Integer.valueOf(0).equals(lp.getValue())) {
                    continue;
                }
                nlp.add(lp);
            }
            // A row with every param zero or missing is left out entirely, so the result can have
            // fewer rows than the table.
            if (nlp.isEmpty()) {
                continue;
            }
            np.setParams(nlp);
            cd.add(np);
        }
        return cd;
    }
}
