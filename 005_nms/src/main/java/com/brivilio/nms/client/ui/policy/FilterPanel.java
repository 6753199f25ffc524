/*
 * Builds a grid form for editing one policy filter: a separator and in-use check box, then a label
 * and entry combo for each reference type from TopologyUtils, with direction, tethering and
 * congestion-state rows added according to the constructor's feature flags. The constructor only
 * lays out widgets and sets their enabled state. init must run next to fill every combo's model
 * from the CatalogsModel, and then updateView loads a Filter into the widgets. getFilter reads the
 * widgets back into a new Filter built from the one last passed to updateView, so it needs
 * updateView first. refType2ComboMap links each reference type to its combo across all three
 * steps, including combos never placed on screen.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.text.Position;

final class FilterPanel extends GridbagPanel {

    private JCheckBox enabledCheckBox;
    private JComboBox directionCombo;
    private JComboBox tetheringCombo;

    private JComboBox congStateCombo;

    /**
     * Keyed by RefType, with one combo for every entry of refTypes, including the QOE_RULE combo
     * and, without isCcEnabled, the USS combo, which are never shown. init fills all of them and
     * getFilter reads all of them.
     */
    private Map refType2ComboMap;
    private RefType[] refTypes;
    /**
     * Filter last given to updateView; getFilter copies its id and state from it and falls back to
     * its refs.
     */
    private Filter filter;
    private CatalogsModel catalogsModel;

    private boolean isMultilineEditingSupported;
    private boolean isTetheringSupported;
    private boolean isTetheringInLic;
    private boolean isAutonomusSystemSupported;
    private boolean isAutonomusSystemEnabledInLic;
    private boolean isCcEnabled;

    public FilterPanel(boolean isMultilineEditingSupported, boolean isTetheringSuppurted, boolean isTetheringInLic, boolean isAS, boolean isASInLic, boolean isCcEnabled, boolean isSrcAsPathSupported, boolean isQoeRuleSupported, boolean isCongStateSupported) {
        super();

        this.isMultilineEditingSupported = isMultilineEditingSupported;
        this.isTetheringSupported = isTetheringSuppurted;
        this.isTetheringInLic = isTetheringInLic;
        this.isAutonomusSystemSupported = isAS;
        this.isAutonomusSystemEnabledInLic = isASInLic;
        this.isCcEnabled = isCcEnabled;

        refTypes = TopologyUtils.getFilterRefTypes();
        refType2ComboMap = new HashMap();

        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        enabledCheckBox = new JCheckBox(Msgi18n.getString("Policy.FilterPropertiesDlg.IN_USE"));
        JLabel directionLabel = new JLabel(Msgi18n.getString("Policy.FilterPropertiesDlg.DIRECTION"));
        JLabel tetheringLabel = new JLabel(Msgi18n.getString("Policy.FilterPropertiesDlg.TETHERING"));
        JLabel congStateLabel = new JLabel("Congestion State: ");

        directionCombo = new JComboBox();
        tetheringCombo = new JComboBox();

        congStateCombo = new JComboBox();

        // y is the next free grid row. Each placed row advances it by one, and a hidden row steps
        // it back so the following row takes that grid position.
        int y = 0;
        setHorizontalFill();
        add(separator, 0, y++, 2, 1);
        add(enabledCheckBox, 0, y++, 2, 1);

        CatalogEntryListCellRenderer entryListRenderer = new CatalogEntryListCellRenderer();
        DirectionListCellRenderer directionListCellRenderer = new DirectionListCellRenderer();
        for (int i = 0; i < refTypes.length; i++) {
            RefType refType = refTypes[i];
            JComboBox comboBox = new JComboBox();
            JLabel label = new JLabel(refType.toString() + ":");
            // A USS row without isCcEnabled, and every QOE_RULE row, gets a combo that is mapped
            // but not added to the panel.
            if ((!isCcEnabled && refType.equals(RefType.USS)) || (refType.equals(RefType.QOE_RULE))) {
                //do nothing
            } else {
                add(label, 0, y, 1, 1);
                add(comboBox, 1, y, 1, 1);
            }
            comboBox.setRenderer(entryListRenderer);
            // Typing a letter or digit in the combo jumps to a matching entry; see MyKeyListener.
            comboBox.addKeyListener(new MyKeyListener(comboBox));

            refType2ComboMap.put(refType, comboBox);
            // The direction row goes directly below the source row: y is bumped here, and the y++
            // at the end of the loop then moves past the direction row.
            if (RefType.SOURCE == refType) {
                y++;
                add(directionLabel, 0, y, 1, 1);
                add(directionCombo, 1, y, 1, 1);
                directionCombo.setRenderer(directionListCellRenderer);
            }
            if ((RefType.NEXT_HOP_AS == refType) || (RefType.DEST_AS == refType)) {
                comboBox.setEnabled(isAutonomusSystemEnabledInLic);
            }
            boolean isSrcAsPathSupport = isAutonomusSystemEnabledInLic && isSrcAsPathSupported;
            if (RefType.SRC_AS_PATH == refType) {
                comboBox.setEnabled(isSrcAsPathSupport);
                // The label and combo were already added above, so they are hidden, and the
                // decrement cancels the closing y++ so that the next row reuses this grid row.
                if (!isSrcAsPathSupported) {
                    label.setVisible(false);
                    comboBox.setVisible(false);
                    y--;
                }
            }
            // QOE_RULE never appears; the decrement cancels the y++ below, so it takes no grid
            // row.
            if (RefType.QOE_RULE == refType) {
                comboBox.setEnabled(false);
                label.setVisible(false);
                comboBox.setVisible(false);
                y--;
            }
            y++;
        }

        if (isTetheringSuppurted) {
            add(tetheringLabel, 0, y, 1, 1);
            add(tetheringCombo, 1, y, 1, 1);
            // The row is shown whenever the device supports tethering, but it can only be changed
            // when the license allows it.
            tetheringCombo.setEnabled(isTetheringInLic);
            //will be initialized in second stage init(context)

            ListCellRenderer l = new DefaultListCellRenderer() {

                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    // Every item is a Tethering from init's Tethering.values(). Its icon id picks
                    // the image shown beside the text set by the superclass.
                    Tethering t = (Tethering) value;
                    String iconIdentifier = t.getIconId();
                    Icon icon = Images.getImageIcon(iconIdentifier);
                    setIcon(icon);
                    return this;
                }
            };
            tetheringCombo.setRenderer(l);


            y++;
        }
        // Congestion state is the last possible row, so y is not advanced after it.
        if (isCongStateSupported) {
            add(congStateLabel, 0, y, 1, 1);
            add(congStateCombo, 1, y, 1, 1);
        }
    }

    /**
     * Replaces every combo's model, so it must run before updateView, and calling it again drops
     * the current selections. Each ref combo lists only the catalog entries that the
     * EntriesFilterI for its catalog type keeps for this context.
     */
    public void init(CatalogsModel catalogsModel, EntriesFilterI.Context context) {
        if (catalogsModel == null) {
            throw new NullPointerException("catalogs model must not be null");
        }
        this.catalogsModel = catalogsModel;

        DefaultComboBoxModel model = null;
        Filter.Direction[] directionTypes = new Filter.Direction[]{Filter.Direction.BIDIRECTIONAL, Filter.Direction.INTERNAL_2_EXTERNAL, Filter.Direction.EXTERNAL_2_INTERNAL};
        model = new DefaultComboBoxModel(directionTypes);
        directionCombo.setModel(model);
        tetheringCombo.setModel(new DefaultComboBoxModel(Tethering.values()));

        congStateCombo.setModel(new DefaultComboBoxModel(CongestionStateEnum.values()));
        for (int i = 0; i < refTypes.length; i++) {
            RefType refType = refTypes[i];
            CatalogType catalogType = refType.getCatalogType();
            CatalogEntry[] entries = catalogsModel.getCatalogEntries(catalogType);
            EntriesFilterFactory entriesFilterFactory = EntriesFilterFactory.getInstance();
            EntriesFilterI entriesFilter = entriesFilterFactory.getCatalogEntriesFilter(catalogType);
            // The entries are cut down for this context before sorting, so a ref whose entry is
            // filtered out cannot be selected in updateView and its combo is left empty.
            entries = entriesFilter.filter(entries, refType, context);
            Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);

            // A DefaultComboBoxModel built from a non-empty array starts with its first element
            // selected; updateView clears that for each ref the filter holds.
            model = new DefaultComboBoxModel(entries);
            JComboBox comboBox = (JComboBox) refType2ComboMap.get(refType);
            if (comboBox != null) {
                comboBox.setModel(model);
            }
        }


    }

    /**
     * Needs init first, because it looks up entries in catalogsModel and selects them in the
     * models that init installed. With isLine true and multiline editing unsupported, the
     * direction combo and the combo of each ref in the filter are disabled.
     */
    public void updateView(Filter filter, boolean isLine) {
        this.filter = filter;

        directionCombo.setSelectedItem(filter.getDirection());
        tetheringCombo.setSelectedItem(filter.getTethering());
        congStateCombo.setSelectedItem(filter.getCongState());

        if (isLine && !isMultilineEditingSupported) {
            directionCombo.setEnabled(false);
        }

        enabledCheckBox.setSelected(filter.isEnabled());

        for (Enumeration enumeration = filter.refs(); enumeration.hasMoreElements();) {
            Ref ref = (Ref) enumeration.nextElement();
            RefType refType = ref.getRefType();
            JComboBox comboBox = (JComboBox) refType2ComboMap.get(ref.getRefType());
            CatalogEntry catalogEntry = catalogsModel.getCatalogEntry(refType.getCatalogType(), ref.getEntryId());
            // A ref whose entry is missing from the catalog, or was filtered out of the combo, leaves
            // the combo with no selection, so getFilter keeps the ref.
            if (comboBox != null) {
                // Clearing is needed because a non-editable JComboBox ignores setSelectedItem for
                // an item that is not in its list. Without it, the first entry preselected by
                // init's model would stay selected, and getFilter would save that entry in place
                // of the original ref.
                comboBox.setSelectedItem(null);
            }
            if ((catalogEntry != null) && (comboBox != null)) {
                comboBox.setSelectedItem(catalogEntry);
                // Shown AS entries stay read-only without the AS license, as the constructor set
                // up.
                if ((refType.equals(RefType.NEXT_HOP_AS) || refType.equals(RefType.DEST_AS)) && !isAutonomusSystemEnabledInLic) {
                    comboBox.setEnabled(false);
                }
            }
            if (isLine && !isMultilineEditingSupported) {
                comboBox.setEnabled(false);
            }
        }
    }

    /**
     * Builds a new Filter with the edited values, keeping the id and state of the one given to
     * updateView. A mapped combo with no selected entry keeps that filter's ref.
     */
    public Filter getFilter() {
        Filter.Status status = this.enabledCheckBox.isSelected() ? Filter.Status.ENABLED : Filter.Status.DISABLED;
        Filter.Direction filterDirection = (Filter.Direction) directionCombo.getSelectedItem();
        Tethering tethering = (Tethering) tetheringCombo.getSelectedItem();

        CongestionStateEnum congState = (CongestionStateEnum) congStateCombo.getSelectedItem();

        // Refs come out in HashMap key order, not in refTypes order, and every mapped type
        // contributes one, whether or not its combo is shown.
        Set keySet = refType2ComboMap.keySet();
        List list = new ArrayList();

        for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
            RefType refType = (RefType) iterator.next();
            JComboBox comboBox = (JComboBox) refType2ComboMap.get(refType);
            CatalogEntry catalogEntry = (CatalogEntry) comboBox.getSelectedItem();
            if (catalogEntry == null) {
                list.add(this.filter.getRef(refType));
                continue;
            }
            EntryId entryId = (EntryId) catalogEntry.getCmsObjId();
            Ref ref = new Ref(refType, entryId);
            list.add(ref);
        }

        Ref[] refs = new Ref[list.size()];
        list.toArray(refs);
        // Id and state are carried over from the edited filter; only the status comes from the
        // check box.
        return new Filter(this.filter.getStatableObjId().getId(),
                this.filter.getState(), status, filterDirection, tethering, congState, refs);
    }


    /**
     * Type-ahead for a catalog entry combo. Releasing an unmodified letter or digit key selects
     * the next entry after the current row whose name starts with that character, ignoring case
     * and wrapping past the end.
     */
    private class MyKeyListener extends KeyAdapter {

        private JComboBox combo;

        private MyKeyListener(JComboBox combo) {
            this.combo = combo;
        }

        public void keyReleased(KeyEvent e) {
            if (e.getModifiers() != 0) {
                return; // if any modifiers are held down, return
            }
            char c = e.getKeyChar();
            if (Character.isLetterOrDigit(c)) { // is this a letter/digit?
                JComboBox combo = (JComboBox) e.getSource();
                Object selected = combo.getSelectedItem();
                int row;
                // With nothing selected, the search counts from row 0.
                if (selected == null) {
                    row = 0;
                } else {
                    row = combo.getSelectedIndex();
                }
                // getNextMatch upper-cases both the prefix and the names, so a match does not
                // depend on the case of the key.
                Object nextMatch = getNextMatch(String.valueOf(c).toLowerCase(), row, Position.Bias.Forward);
                if (nextMatch == null) { // no match lowercase?
                    nextMatch = getNextMatch(String.valueOf(c).toUpperCase(), row, Position.Bias.Forward);
                }

                if (nextMatch != null) {
                    combo.setSelectedItem(nextMatch);
                }
            }
        }

        /**
         * @param prefix the prefix whose descendants we're interested in
         * @param startingRow the row from which to start the search
         * @param bias the bias to be used (<code>Forward</code> or <code>Backward</code>)
         */
        private Object getNextMatch(String prefix, int startingRow, Position.Bias bias) {
            // Needs at least one item and a startingRow inside the list. In an empty combo max is
            // 0, so startingRow 0 fails the range check and throws IllegalArgumentException.
            int max = combo.getItemCount();
            if (prefix == null) {
                throw new IllegalArgumentException();
            }
            if (startingRow < 0 || startingRow >= max) {
                throw new IllegalArgumentException();
            }
            prefix = prefix.toUpperCase();

            // start search from here
            int increment = (bias == Position.Bias.Forward) ? 1 : -1;
            // Adding max keeps a backward step non-negative: startingRow 0 of 5 gives (0 - 1 + 5)
            // % 5 = 4. Going forward from row 3 of 5 tests rows 4, 0, 1 and 2, then stops at 3.
            // The starting row itself is tested only when the list has a single item.
            int row = (startingRow + increment + max) % max;
            do {
                Object object = combo.getItemAt(row);
                // Items are cast to CatalogEntry, so the combo must hold only catalog entries.
                if (((CatalogEntry) object).getName().toUpperCase().startsWith(prefix)) {
                    return object;
                }
                row = (row + increment + max) % max;
            } while (row != startingRow);
            return null;
        }
    }
}
