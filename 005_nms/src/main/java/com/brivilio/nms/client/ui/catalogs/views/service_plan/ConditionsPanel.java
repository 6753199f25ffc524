/*
 * Builds a titled form for editing a plan's conditions, with one labelled combo box per filter
 * reference type plus tethering and congestion-state selectors. initConditions loads each combo's
 * list and selects the entries that match the given conditions. updateConditions reselects from a
 * conditions object through the model that initConditions saved, so it must be called after
 * initConditions. getConditions reads every selection back into a new PlanConditions that keeps
 * the original's object id and marks its state dirty. Some rows are hidden by a cached parameter
 * and by feature toggles, but their combos still supply values. A key listener on each combo
 * selects the first item whose name starts with the typed character.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.Position;

/**
 * UI for conditions editing
 *
 */
final class ConditionsPanel extends GridbagPanel {

    /**
     * combo box to contain values of tethering
     */
    private JComboBox tetheringCombo;
    /**
     * Congestion-state selector filled with every CongestionStateEnum value; getConditions reads
     * it even when its row is never added to the panel.
     */
    private JComboBox congStateCombo;

    /**
     * maps from reference type to the corresponding combo box
     */
    private Map refType2ComboMap;

    /**
     * array of reference types
     */
    private RefType[] refTypes = TopologyUtils.getFilterRefTypesWithoutInternal();

    /**
     * current conditions being edited
     */
    private PlanConditions conditions;

    /**
     * model for which the editor is created
     */
    private CatalogsModel catalogsModel;

    /**
     * constructor
     */
    public ConditionsPanel() {
        // The map must exist before buildConditionsPane fills it, so this order is required; every
        // other method looks combos up here and casts the raw value to JComboBox.
        refType2ComboMap = new HashMap();

        // All components are created once here; later calls only replace models and selections,
        // never the combos themselves.
        buildConditionsPane();
    }

    // -----------------------------------------------------------------------
    // initConditions
    // -----------------------------------------------------------------------

    public void initConditions(CatalogsModel model, PlanConditions selConditions,
                               CatalogEntry[] service, CatalogEntry[] time,
                               CatalogEntry[] tos, CatalogEntry[] vlan, CatalogEntry[] ifc,
                               CatalogEntry[] ext, CatalogEntry[] nextHopAS, CatalogEntry[] destAs,
                               CatalogEntry[] srcAsPath, CatalogEntry[] uss, CatalogEntry[] qoeRule) {
        // Saved for updateConditions, which resolves ids through this model; calling
        // updateConditions before any initConditions would dereference a null model.
        catalogsModel = model;
        // Kept so getConditions can copy its statable object id and state into the result.
        conditions = selConditions;

        JComboBox srvCombo = (JComboBox) refType2ComboMap.get(RefType.SERVICE);
        // A DefaultComboBoxModel built from an array preselects its first element, if there is
        // one. A non-editable JComboBox ignores a selection that is not in its list, so that first
        // element stays selected when the lookup on the next line returns a foreign entry. A null
        // lookup clears the selection instead.
        srvCombo.setModel(new DefaultComboBoxModel(service));
        srvCombo.setSelectedItem(model.getCatalogEntry(CatalogType.SERVICE, selConditions.getServiceId()));

        JComboBox timeCombo = (JComboBox) refType2ComboMap.get(RefType.TIME);
        timeCombo.setModel(new DefaultComboBoxModel(time));
        timeCombo.setSelectedItem(model.getCatalogEntry(CatalogType.TIME, selConditions.getTimeId()));

        JComboBox tosCombo = (JComboBox) refType2ComboMap.get(RefType.TOS_COND);
        tosCombo.setModel(new DefaultComboBoxModel(tos));
        tosCombo.setSelectedItem(model.getCatalogEntry(CatalogType.TOS, selConditions.getTosId()));

        JComboBox ussCombo = (JComboBox) refType2ComboMap.get(RefType.USS);
        ussCombo.setModel(new DefaultComboBoxModel(uss));
        ussCombo.setSelectedItem(model.getCatalogEntry(CatalogType.USER_SPECIFIC_SERVICE, selConditions.getUssId()));

        JComboBox vlanCombo = (JComboBox) refType2ComboMap.get(RefType.VLAN_COND);
        vlanCombo.setModel(new DefaultComboBoxModel(vlan));
        vlanCombo.setSelectedItem(model.getCatalogEntry(CatalogType.ENCAP, selConditions.getVlanId()));

        JComboBox ifcCombo = (JComboBox) refType2ComboMap.get(RefType.INTERFACE);
        ifcCombo.setModel(new DefaultComboBoxModel(ifc));
        ifcCombo.setSelectedItem(model.getCatalogEntry(CatalogType.IFC, selConditions.getIfcId()));

        JComboBox extCombo = (JComboBox) refType2ComboMap.get(RefType.DESTINATION);
        extCombo.setModel(new DefaultComboBoxModel(ext));
        extCombo.setSelectedItem(model.getCatalogEntry(CatalogType.HOST, selConditions.getExtId()));

        // Tethering and congestion combos keep the fixed enum models set up in
        // buildConditionsPane; only their selection changes here.
        tetheringCombo.setSelectedItem(selConditions.getTethering());

        congStateCombo.setSelectedItem(selConditions.getCongState());

        // These three lists are optional: a null array leaves the combo's current model in place,
        // which is empty on first use. No selection is made here; updateConditions selects them
        // from the AUTO_SYSTEM catalog.
        if (nextHopAS != null) {
            JComboBox nextHopAsCombo = (JComboBox) refType2ComboMap.get(RefType.NEXT_HOP_AS);
            nextHopAsCombo.setModel(new DefaultComboBoxModel(nextHopAS));
        }
        if (destAs != null) {
            JComboBox destASCombo = (JComboBox) refType2ComboMap.get(RefType.DEST_AS);
            destASCombo.setModel(new DefaultComboBoxModel(destAs));
        }
        if (srcAsPath != null) {
            JComboBox destASCombo = (JComboBox) refType2ComboMap.get(RefType.SRC_AS_PATH);
            destASCombo.setModel(new DefaultComboBoxModel(srcAsPath));
        }
        // The QoE rule list is always replaced and selected, whether or not its row is visible.
        JComboBox qoeCombo = (JComboBox) refType2ComboMap.get(RefType.QOE_RULE);
        qoeCombo.setModel(new DefaultComboBoxModel(qoeRule));
        qoeCombo.setSelectedItem(model.getCatalogEntry(CatalogType.QOE_RULE, selConditions.getQoeRuleId()));
    }

    public void initConditions(CatalogsModel model, PlanConditions selConditions,
                               CatalogEntry[] service, CatalogEntry[] time,
                               CatalogEntry[] tos, CatalogEntry[] vlan, CatalogEntry[] ifc,
                               CatalogEntry[] ext, CatalogEntry[] uss, CatalogEntry[] qoeRule) {
        // Passes null for the next-hop AS, destination AS and source AS path lists, so those three
        // combos keep whatever models they already have.
        initConditions(model, selConditions, service, time, tos, vlan, ifc, ext, null, null, null, uss, qoeRule);
    }

    // -----------------------------------------------------------------------
    // updateConditions
    // -----------------------------------------------------------------------

    public void updateConditions(PlanConditions selConditions) {
        // Only selections change here; the lists set by initConditions stay. The dialog calls this
        // right after initConditions with the same conditions, which also selects the three AS
        // combos that initConditions does not select.
        conditions = selConditions;

        JComboBox srvCombo = (JComboBox) refType2ComboMap.get(RefType.SERVICE);
        srvCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.SERVICE, selConditions.getServiceId()));

        JComboBox timeCombo = (JComboBox) refType2ComboMap.get(RefType.TIME);
        timeCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.TIME, selConditions.getTimeId()));

        JComboBox tosCombo = (JComboBox) refType2ComboMap.get(RefType.TOS_COND);
        tosCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.TOS, selConditions.getTosId()));

        JComboBox ussCombo = (JComboBox) refType2ComboMap.get(RefType.USS);
        ussCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.USER_SPECIFIC_SERVICE, selConditions.getUssId()));

        JComboBox vlanCombo = (JComboBox) refType2ComboMap.get(RefType.VLAN_COND);
        vlanCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.ENCAP, selConditions.getVlanId()));

        JComboBox ifcCombo = (JComboBox) refType2ComboMap.get(RefType.INTERFACE);
        ifcCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.IFC, selConditions.getIfcId()));

        JComboBox extCombo = (JComboBox) refType2ComboMap.get(RefType.DESTINATION);
        extCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.HOST, selConditions.getExtId()));

        tetheringCombo.setSelectedItem(selConditions.getTethering());

        congStateCombo.setSelectedItem(selConditions.getCongState());

        JComboBox nextHopAsCombo = (JComboBox) refType2ComboMap.get(RefType.NEXT_HOP_AS);
        // All three AS references resolve against the AUTO_SYSTEM catalog; if a combo's list lacks
        // the returned entry, its previous selection stays.
        nextHopAsCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.AUTO_SYSTEM, selConditions.getNextHopAS()));
        JComboBox destAsCombo = (JComboBox) refType2ComboMap.get(RefType.DEST_AS);
        destAsCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.AUTO_SYSTEM, selConditions.getDestAS()));
        JComboBox srcAsCombo = (JComboBox) refType2ComboMap.get(RefType.SRC_AS_PATH);
        srcAsCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.AUTO_SYSTEM, selConditions.getSrcAsPath()));
        JComboBox qoeCombo = (JComboBox) refType2ComboMap.get(RefType.QOE_RULE);
        qoeCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.QOE_RULE, selConditions.getQoeRuleId()));
    }

    // -----------------------------------------------------------------------
    // buildConditionsPane
    // -----------------------------------------------------------------------

    private void buildConditionsPane() {
        // Inner panel that holds every row; at the end it gets the titled border and is placed at
        // cell 0,0 of this panel.
        GridbagPanel p = new GridbagPanel();
        p.setHorizontalFill();
        p.setInsets(RIGHT_0_INSETS);

        boolean isCustomCatEnabled = false;
        // A missing parameter leaves the user-specific service row hidden; only an integer value
        // of exactly 1 shows it.
        ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy", "user_specific_cat_enabled");
        if (paramDTO != null) {
            isCustomCatEnabled = (paramDTO.getIntVal().intValue() == 1);
        }

        // When off, the QoE rule combo and label below are hidden.
        boolean isQoeFeatureToggle = ParameterHelper.getInstance().isToggleQoeRuleEnabled();
        boolean isSrcAsPathToggle = false;

        // Visibility of the source AS path row follows this toggle, just as the QoE rule row
        // follows the one above.
        isSrcAsPathToggle = ParameterHelper.getInstance().isToggleSourceASPathEnabled();

        // Row index equals position in refTypes. With n reference types they fill rows 0 to n-1,
        // tethering takes row n and congestion state takes row n+1; for example, 12 types put
        // tethering on row 12.
        for (int i = 0; i < refTypes.length; i++) {
            RefType refType = refTypes[i];
            JComboBox comboBox = new JComboBox();
            comboBox.setPreferredSize(new Dimension(150, 22));
            // Gives each combo type-ahead selection through SearchKeyListener.
            comboBox.addKeyListener(new SearchKeyListener());


            JLabel label = new JLabel(refType.toString() + ":");
            p.add(label, 0, i, 1, 1);

            // Only the last reference-type row uses the add overload that takes two extra
            // arguments, both 0.
            if (i == refTypes.length - 1) {
                p.add(comboBox, 1, i, 1, 1, 0, 0);
            } else {
                p.add(comboBox, 1, i, 1, 1);
            }

            // Hidden combos are still created and registered, so initConditions, updateConditions
            // and getConditions treat every reference type the same whether its row is shown or
            // not.
            refType2ComboMap.put(refType, comboBox);
            if (refType.equals(RefType.USS) && !isCustomCatEnabled) {
                comboBox.setVisible(false);
                label.setVisible(false);
            }
            if (refType.equals(RefType.QOE_RULE) && !isQoeFeatureToggle) {
                comboBox.setVisible(false);
                label.setVisible(false);
            }
            if (refType.equals(RefType.SRC_AS_PATH) && !isSrcAsPathToggle) {
                comboBox.setVisible(false);
                label.setVisible(false);
            }
        }

        tetheringCombo = new JComboBox();
        tetheringCombo.setPreferredSize(new Dimension(150, 22));
        // The list holds every Tethering constant in declaration order.
        Tethering[] tethering = Tethering.values();
        DefaultComboBoxModel model = new DefaultComboBoxModel(tethering);
        tetheringCombo.setModel(model);
        // Lets the default renderer set text, colours and selection highlight first, then replaces
        // the icon with the one that Images returns for the value's icon id.
        ListCellRenderer l = new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(
                    JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                Tethering t = (Tethering) value;
                String iconIdentifier = t.getIconId();
                Icon icon = Images.getImageIcon(iconIdentifier);
                setIcon(icon);
                return this;
            }
        };
        tetheringCombo.setRenderer(l);
        JLabel tetheringLabel = new JLabel("Tethering: ");
        p.add(tetheringLabel, 0, refTypes.length, 1, 1);
        p.add(tetheringCombo, 1, refTypes.length, 1, 1);
        // An empty label fills column 2 of the tethering row; the congestion row below does the
        // same.
        p.add(new JLabel(""), 2, refTypes.length, 1, 1);

        congStateCombo = new JComboBox();
        congStateCombo.setPreferredSize(new Dimension(150, 22));
        CongestionStateEnum[] congStates = CongestionStateEnum.values();
        model = new DefaultComboBoxModel(congStates);
        congStateCombo.setModel(model);

        // The congestion-state row is shown only when the QoE rule toggle is on. Otherwise the
        // combo is built but never added to the panel, and getConditions still reads its
        // selection.
        if(ParameterHelper.getInstance().isToggleQoeRuleEnabled()) {
            JLabel congStateLabel = new JLabel("Congestion state: ");
            p.add(congStateLabel, 0, refTypes.length + 1, 1, 1);
            p.add(congStateCombo, 1, refTypes.length + 1, 1, 1);
            p.add(new JLabel(""), 2, refTypes.length + 1, 1, 1);
        }

        // One shared CatalogEntryListCellRenderer instance serves every reference-type combo; the
        // tethering combo keeps its icon renderer.
        ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();

        for (int i = 0; i < refTypes.length; i++) {
            RefType refType = refTypes[i];
            JComboBox combo = (JComboBox)refType2ComboMap.get(refType);
            combo.setRenderer(listCellRenderer);
        }

        // The border title comes from the i18n bundle, and the etched line is drawn around the
        // inner panel.
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("ConditionsActionsPanel.CONDITIONS"));
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);

        add(p, 0, 0, 1, 1);
    }

    // -----------------------------------------------------------------------
    // getConditions
    // -----------------------------------------------------------------------

    public PlanConditions getConditions() {
        // Every combo, hidden or not, must hold a selection: a null selected item makes the
        // getEntryId call throw NullPointerException.
        JComboBox srvCombo = (JComboBox) refType2ComboMap.get(RefType.SERVICE);
        CatalogEntry service = (CatalogEntry)srvCombo.getSelectedItem();
        EntryId serviceId = service.getEntryId();
        // The service-group flag comes from the selected entry's subtype; an entry whose subtype
        // is SERVICE_GROUP yields true, and any other subtype yields false.
        boolean isServiceGroup = (service.getEntryId().getCatalogSubType() == CatalogSubType.SERVICE_GROUP);

        JComboBox timeCombo = (JComboBox) refType2ComboMap.get(RefType.TIME);
        // Time and ToS are passed on as plain int ids, while the other references travel as whole
        // EntryId objects.
        int timeId = ((CatalogEntry)timeCombo.getSelectedItem()).getEntryId().getId();

        JComboBox tosCombo = (JComboBox) refType2ComboMap.get(RefType.TOS_COND);
        int tosId = ((CatalogEntry)tosCombo.getSelectedItem()).getEntryId().getId();

        JComboBox ussCombo = (JComboBox) refType2ComboMap.get(RefType.USS);
        EntryId ussId = ((CatalogEntry)ussCombo.getSelectedItem()).getEntryId();

        JComboBox vlanCombo = (JComboBox) refType2ComboMap.get(RefType.VLAN_COND);
        EntryId vlanId = ((CatalogEntry)vlanCombo.getSelectedItem()).getEntryId();

        JComboBox ifcCombo = (JComboBox) refType2ComboMap.get(RefType.INTERFACE);
        EntryId ifcId = ((CatalogEntry)ifcCombo.getSelectedItem()).getEntryId();

        Tethering tethering = (Tethering)tetheringCombo.getSelectedItem();

        JComboBox extCombo = (JComboBox) refType2ComboMap.get(RefType.DESTINATION);
        EntryId extId = ((CatalogEntry)extCombo.getSelectedItem()).getEntryId();

        JComboBox nextHopAsCombo = (JComboBox) refType2ComboMap.get(RefType.NEXT_HOP_AS);
        EntryId nextHopAsId = ((CatalogEntry)nextHopAsCombo.getSelectedItem()).getEntryId();

        JComboBox destAsCombo = (JComboBox) refType2ComboMap.get(RefType.DEST_AS);
        EntryId destAsId = ((CatalogEntry)destAsCombo.getSelectedItem()).getEntryId();
        JComboBox srcAsCombo = (JComboBox) refType2ComboMap.get(RefType.SRC_AS_PATH);
        EntryId srcAsId = ((CatalogEntry)srcAsCombo.getSelectedItem()).getEntryId();

        JComboBox qoeCombo = (JComboBox) refType2ComboMap.get(RefType.QOE_RULE);
        EntryId qoeRuleId = ((CatalogEntry)qoeCombo.getSelectedItem()).getEntryId();

        CongestionStateEnum congState = (CongestionStateEnum)congStateCombo.getSelectedItem();

        // Builds a new object rather than changing the old one. It reuses the statable object id
        // of the conditions last given to initConditions or updateConditions and marks their state
        // dirty through toDirty, so those conditions must be set before this runs.
        PlanConditions res = new PlanConditions(extId, serviceId, isServiceGroup, tosId, timeId,
                vlanId, ifcId, tethering, conditions.getStatableObjId().getId(),
                conditions.getState().toDirty(), nextHopAsId, destAsId, srcAsId, ussId, qoeRuleId, congState);
        return res;
    }

    /**
     * Key listener selecting the next combo item whose name starts with the typed letter or digit
     */
    private class MyKeyListener extends KeyAdapter {
        /**
         * Combo whose items getNextMatch searches; keyReleased makes its selection in the event's
         * source combo.
         */
        private JComboBox combo;

        private MyKeyListener(JComboBox combo) {
            this.combo = combo;
        }

        @Override
        public void keyReleased(KeyEvent e) {

            // Keys released with any modifier held, such as Shift or Ctrl, are ignored.
            if (e.getModifiers() != 0) {
                return;
            }
            char c = e.getKeyChar();
            if (Character.isLetterOrDigit(c)) {
                JComboBox combo = (JComboBox) e.getSource();
                Object selected = combo.getSelectedItem();
                // With nothing selected, the search starts from row 0 and so first tests row 1.
                int row = selected == null ? 0 : combo.getSelectedIndex();
                Object nextMatch = getNextMatch(String.valueOf(c).toLowerCase(), row, Position.Bias.Forward);
                if (nextMatch == null) {
                    nextMatch = getNextMatch(String.valueOf(c).toUpperCase(), row, Position.Bias.Forward);
                }
                if (nextMatch != null) {
                    combo.setSelectedItem(nextMatch);
                }
            }
        }

        /**
         * Searches circularly from the row after startingRow, or the row before it for a backward
         * bias, and stops on returning to startingRow, so the starting row itself is never tested.
         * For example, with max 4 and startingRow 2, rows 3, 0 and 1 are tested. A null prefix or
         * a start outside 0..max-1 throws IllegalArgumentException, and that includes any start on
         * an empty combo.
         */
        private Object getNextMatch(String prefix, int startingRow, Position.Bias bias) {
            int max = combo.getItemCount();
            if (prefix == null) {
                throw new IllegalArgumentException();
            }
            if (startingRow < 0 || startingRow >= max) {
                throw new IllegalArgumentException();
            }
            // Both the prefix and each item name are upper-cased, so the comparison ignores case;
            // every item is cast to CatalogEntry.
            prefix = prefix.toUpperCase();
            // start search from here
            int increment = (bias == Position.Bias.Forward) ? 1 : -1;
            // Adding max before the modulo keeps the index non-negative for a backward step:
            // startingRow 0, max 5 and increment -1 give (0 - 1 + 5) % 5 = 4.
            int row = (startingRow + increment + max) % max;
            do {
                Object object = combo.getItemAt(row);
                if (((CatalogEntry)object).getName().toUpperCase().startsWith(prefix)) {
                    return object;
                } else {
                    row = (row + increment + max) % max;
                }
            }
            while (row != startingRow);
            return null;
        }
    }

    /**
     * Listener for edit box key event in combo box
     */
    private class SearchKeyListener extends KeyAdapter {
        /**
         * If the source of the events is a combo its items are iterated until an item with the same
         * first letter is found.
         * @param e key event generated on a combo
         */
        @Override
        public void keyTyped(KeyEvent e) {
            // The typed character is used as it is, without changing its case.
            char c = e.getKeyChar();
            JComboBox cb = (JComboBox)e.getSource();
            ComboBoxModel model = cb.getModel();
            // Scans from the top each time, so the first matching item wins and the current
            // selection is ignored.
            for (int i = 0; i < model.getSize(); i++) {
                Object o = model.getElementAt(i);
                // Items that are neither AccessType nor CatalogEntry keep this empty name and
                // never match.
                String s = "";
                if (o instanceof AccessType) {
                    s = ((AccessType)o).getName();
                } else if (o instanceof CatalogEntry) {
                    s = ((CatalogEntry)o).getName();
                }
                // An indexOf of 0 means the lower-cased name starts with the typed character.
                // Typing 'v' selects the first item whose name begins with 'v' or 'V'. A typed
                // upper-case letter never matches a name that begins with a letter, because only
                // the name is lower-cased.
                if (s.toLowerCase().indexOf(c)==0) {
                    cb.setSelectedItem(o);
                    break;
                }
            }
        }
    }
}
