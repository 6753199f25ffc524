/*
 * Edits a filter's enabled or disabled status with two radio buttons in one ButtonGroup. build
 * records the filter's current status. setSelection then selects the matching button with its
 * listener detached, marks the editor READY and focuses the button. When the user selects a
 * button, the item listener sets APPLIED, and getFilter writes the chosen status into the Filter;
 * Escape sets CANCELLED. The TubeAction build does nothing, and getAction returns its argument.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.TubeAction;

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

final class StatusCellEditorBuilder extends AbstractCellEditorBuilder {
    private GridbagPanel panel;
    protected static final String EDIT = "edit";
    /**
     * Status read in build; setSelection needs it to be ENABLED or DISABLED.
     */
    private Filter.Status filterStatus;
    private JRadioButton    enabledRadioButton = new JRadioButton(Filter.Status.ENABLED.getName(), true); 
    private JRadioButton    disabledRadioButton = new JRadioButton(Filter.Status.DISABLED.getName(), false);
    /**
     * One listener shared by both buttons, so setSelection can detach it from whichever button it
     * selects.
     */
    private ItemListener    directionItemListener;

    public StatusCellEditorBuilder() {
        panel = new GridbagPanel();
        panel.setRadioInsets();
        panel.add(enabledRadioButton, 0, 0, 1, 1);
        panel.add(disabledRadioButton, 0, 1, 1, 1, 100, 100);
        enabledRadioButton.setActionCommand(Filter.Status.ENABLED.getName());
        disabledRadioButton.setActionCommand(Filter.Status.DISABLED.getName());
        // The group allows at most one selected button; Enabled starts selected from its
        // constructor.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(enabledRadioButton);
        buttonGroup.add(disabledRadioButton);
        directionItemListener = new DirectionItemListener();
        enabledRadioButton.addItemListener(directionItemListener);
        disabledRadioButton.addItemListener(directionItemListener);
        AbstractAction escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setState(AbstractCellEditorBuilder.State.CANCELLED);
            }
        };
        // Escape works while either radio button inside the panel has focus.
        InputMap inputMap = panel.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "esc" );
        panel.getActionMap().put( "esc", escapeAction );
    }

    @Override
    public void build(Filter filter, ColumnType columnType, EntriesFilterI.Context context) {
        filterStatus = filter.getFilterStatus();
    }
    
    @Override
    public boolean isEmpty() {
        // Always false, since the two fixed choices are always offered.
        return false;
    }

    @Override
    public void build(TubeAction action, ColumnType columnType, EntriesFilterI.Context context) {
    }

    @Override
    public void setSelection() {
        JRadioButton radioButton = null;
        if (Filter.Status.ENABLED == filterStatus) {
            radioButton = enabledRadioButton;
        } else if (Filter.Status.DISABLED == filterStatus) {
            radioButton = disabledRadioButton;
        }
        // select without firing the listener, which would apply the edit
        radioButton.removeItemListener(directionItemListener);        
        radioButton.setSelected(true);
        radioButton.addItemListener(directionItemListener);
        // READY is set after the silent selection, so only the user's later choice moves the
        // editor to APPLIED.
        setState(AbstractCellEditorBuilder.State.READY);
        radioButton.requestFocus();
    }

    @Override
    public Filter getFilter(Filter filter) {
        // ENABLED is the default if neither button reports being selected.
        Filter.Status directionType = Filter.Status.ENABLED;
        if (enabledRadioButton.isSelected()) {
            directionType = Filter.Status.ENABLED;
        } 
        else
            if (disabledRadioButton.isSelected()) {
                directionType = Filter.Status.DISABLED;
            }
        filter = filter.replaceFilterStatus(directionType);
        return filter;
    }

    @Override
    public TubeAction getAction(TubeAction tubeAction) {
        return tubeAction;
    }

    @Override
    public JPanel getUI() {
        return panel;
    }
    
    private class DirectionItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Switching buttons fires DESELECTED on one and SELECTED on the other; only SELECTED
            // applies, so one change yields one APPLIED, and clicking the button already selected
            // fires nothing.
            if (ItemEvent.SELECTED == e.getStateChange()) {
                setState(AbstractCellEditorBuilder.State.APPLIED);
            }
        }
    }

}
