/*
 * Edits the access type of a tube action with one radio button per AccessType in a single button
 * group. A caller passes the action to build, calls setSelection to show its type, and reads the
 * user's choice back with getAction. Picking a button moves the state to APPLIED, and pressing
 * Escape moves it to CANCELLED.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * Only tube actions are edited here; the filter methods leave their input alone.
 */
final class AccessCellEditorBuilder extends AbstractCellEditorBuilder {
    private GridbagPanel panel;

    protected final static String EDIT = "edit";

    private AccessType accessType;
    /**
     * Accept starts selected, so getAction yields ACCEPT before setSelection has run.
     */
    private JRadioButton acceptRadioButton = new JRadioButton(AccessType.ACCEPT.getName(), true);
    private JRadioButton dropRadioButton = new JRadioButton(AccessType.DROP.getName(), false);
    private ItemListener accessItemListener;
    private JRadioButton rejectRadioButton = new JRadioButton(AccessType.REJECT.getName(), false);
    private JRadioButton bypassRadioButton = new JRadioButton(AccessType.BYPASS.getName(), false);

    public AccessCellEditorBuilder(EntriesFilterI.Context context) {
        panel = new GridbagPanel();

        panel.setRadioInsets();
        panel.add(acceptRadioButton, 0, 0, 1, 1);
        panel.add(dropRadioButton, 0, 1, 1, 1);
        panel.add(rejectRadioButton, 0, 2, 1, 1, 100, 100);
        // Bypass is shown only for devices that support it, but it still joins the group and the
        // listener below.
        if (context.getDevice().isCapabilitySupported(Property.bypass)) {
            panel.add(bypassRadioButton, 0, 3, 1, 1, 100, 100);
        }

        acceptRadioButton.setActionCommand(AccessType.ACCEPT.getName());
        dropRadioButton.setActionCommand(AccessType.DROP.getName());
        rejectRadioButton.setActionCommand(AccessType.REJECT.getName());
        bypassRadioButton.setActionCommand(AccessType.BYPASS.getName());

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(acceptRadioButton);
        buttonGroup.add(dropRadioButton);
        buttonGroup.add(rejectRadioButton);
        buttonGroup.add(bypassRadioButton);

        accessItemListener = new AccessItemListener();
        acceptRadioButton.addItemListener(accessItemListener);
        dropRadioButton.addItemListener(accessItemListener);
        rejectRadioButton.addItemListener(accessItemListener);
        bypassRadioButton.addItemListener(accessItemListener);

        AbstractAction escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setState(State.CANCELLED);
            }
        };

        // This input map covers the panel and all its children, so Escape works while any radio
        // button has focus.
        InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
        panel.getActionMap().put("esc", escapeAction);
    }

    public void build(Filter filter, ColumnType column, EntriesFilterI.Context context) {
    }

    /**
     * Only stores the type; the buttons change when setSelection is called.
     */
    public void build(TubeAction action, ColumnType column, EntriesFilterI.Context context) {
        accessType = action.getAccessType();
    }

    public boolean isEmpty() {
        return false;
    }

    /**
     * Expects build(TubeAction, ...) to have set accessType to one of the four types first.
     */
    public void setSelection() {
        JRadioButton radioButton = null;
        if (AccessType.ACCEPT == accessType) {
            radioButton = acceptRadioButton;
        } else if (AccessType.DROP == accessType) {
            radioButton = dropRadioButton;
        } else if (AccessType.REJECT == accessType) {
            radioButton = rejectRadioButton;
        } else if (AccessType.BYPASS == accessType) {
            radioButton = bypassRadioButton;
        }
        // The listener is taken off while selecting, so showing the stored type does not count as
        // a user choice; the state is then reset to READY.
        radioButton.removeItemListener(accessItemListener);
        radioButton.setSelected(true);
        radioButton.addItemListener(accessItemListener);
        setState(State.READY);
        radioButton.requestFocus();
    }

    public Filter getFilter(Filter filter) {
        return filter;
    }

    public TubeAction getAction(TubeAction tubeAction) {
        // ACCEPT is the fallback if no button reports being selected.
        AccessType accessType = AccessType.ACCEPT;

        if (acceptRadioButton.isSelected()) {
            accessType = AccessType.ACCEPT;
        } else if (dropRadioButton.isSelected()) {
            accessType = AccessType.DROP;
        } else if (rejectRadioButton.isSelected()) {
            accessType = AccessType.REJECT;
        } else if (bypassRadioButton.isSelected()) {
            accessType = AccessType.BYPASS;
        }

        // The action returned by replaceAccessType is passed back, not the argument.
        tubeAction = tubeAction.replaceAccessType(accessType);
        return tubeAction;
    }

    public JPanel getUI() {
        return panel;
    }

    private class AccessItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            // A ButtonGroup fires DESELECTED for the old button and SELECTED for the new one, so
            // acting only on SELECTED sets APPLIED once per click.
            if (ItemEvent.SELECTED == e.getStateChange()) {
                setState(State.APPLIED);
            }
        }
    }
}
