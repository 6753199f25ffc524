/*
 * Provides the congestion-state editor for a policy filter cell: a panel of three radio buttons,
 * one per CongestionStateEnum value, in a single button group. The calls run in order: build reads
 * the filter's current state, setSelection marks the matching button and sets the state to READY,
 * and getFilter writes the selected value back through replaceCongState. A user's selection sets
 * the state to APPLIED, and the Escape key sets it to CANCELLED; actions pass through unchanged.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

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
 * Congestion state cell editor builder
 */
final class CongStateCellEditorBuilder extends AbstractCellEditorBuilder {

    private GridbagPanel panel;
    protected final static String EDIT= "edit";
    private CongestionStateEnum filterCongState;

    private JRadioButton ignoredRadioButton;
    private JRadioButton congestedRadioButton;
    private JRadioButton clearedRadioButton;

    private ItemListener itemListener;

    public CongStateCellEditorBuilder() {
        // Each button is created already selected, but ButtonGroup.add deselects a selected button
        // once the group holds a selection, so after grouping only ignoredRadioButton remains
        // selected.
        ignoredRadioButton = new JRadioButton(CongestionStateEnum.IGNORED.getLabel(),true);
        congestedRadioButton = new JRadioButton(CongestionStateEnum.CONGESTED.getLabel(),true);
        clearedRadioButton = new JRadioButton(CongestionStateEnum.CLEARED.getLabel(),true);

        panel = new GridbagPanel();
        panel.setRadioInsets();

        panel.add(ignoredRadioButton,0,0,1,1);
        panel.add(congestedRadioButton,0,1,1,1);
        panel.add(clearedRadioButton,0,2,1,1,100,100);
        ignoredRadioButton.setActionCommand(CongestionStateEnum.IGNORED.getLabel());
        congestedRadioButton.setActionCommand(CongestionStateEnum.CONGESTED.getLabel());
        clearedRadioButton.setActionCommand(CongestionStateEnum.CLEARED.getLabel());


        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(ignoredRadioButton);
        buttonGroup.add(congestedRadioButton);
        buttonGroup.add(clearedRadioButton);


        // Listeners are attached only after grouping, so the selection changes made while building
        // the panel never set APPLIED.
        itemListener  = new CongStateItemListener();
        ignoredRadioButton.addItemListener(itemListener);
        congestedRadioButton.addItemListener(itemListener);
        clearedRadioButton.addItemListener(itemListener);

        AbstractAction escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                setState(State.CANCELLED);
            }
        };
        
        // Escape is bound on the ancestor-of-focused-component map, so it cancels only while focus
        // is inside the panel; setSelection's requestFocus puts focus there.
        InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
        panel.getActionMap().put("esc", escapeAction);
    }

    public void build(Filter filter, ColumnType columnType, EntriesFilterI.Context context) {
        // Only caches the state; the buttons change when setSelection runs, so build must be
        // called first.
        filterCongState  = filter.getCongState();
    }

    /**
     * @return this builder is never empty (congState is mandatory)
     */
    public boolean isEmpty() {
        return false;
    }


    /**
     * an action can never have a congState
     * @param action
     * @param columnType
     * @param context
     */
    public void build(TubeAction action, ColumnType columnType, EntriesFilterI.Context context) {
    }

    public void setSelection() {
        JRadioButton radioButton = null;
        // When the filter's state matches none of the three values, IGNORED is selected, as in
        // getFilter.
        if (CongestionStateEnum.IGNORED.equals(filterCongState))
            radioButton = ignoredRadioButton;
        else if (CongestionStateEnum.CONGESTED.equals(filterCongState))
            radioButton = congestedRadioButton;
        else if (CongestionStateEnum.CLEARED.equals(filterCongState))
            radioButton = clearedRadioButton;
        else
            radioButton = ignoredRadioButton;
        // The listener is detached only from the button being selected, so this programmatic
        // selection does not set APPLIED. The button the group deselects fires a DESELECTED event,
        // which the listener ignores.
        radioButton.removeItemListener(itemListener);
        radioButton.setSelected(true);
        radioButton.addItemListener(itemListener);

        setState(State.READY);

        radioButton.requestFocus();


    }

    public Filter getFilter(Filter filter) {
        // Starting from IGNORED means the filter gets IGNORED if no button is selected; the method
        // returns the filter that replaceCongState gives back, not the argument.
        CongestionStateEnum cs = CongestionStateEnum.IGNORED;
        if (ignoredRadioButton.isSelected())
            cs = CongestionStateEnum.IGNORED;
        else if (congestedRadioButton.isSelected())
            cs = CongestionStateEnum.CONGESTED;
        else if (clearedRadioButton.isSelected())
            cs = CongestionStateEnum.CLEARED;
               
        filter = filter.replaceCongState(cs);
        return filter;
    }

    public TubeAction getAction(TubeAction tubeAction) {
        return tubeAction;
    }

    public JPanel getUI() {
        return panel;
    }

    private class CongStateItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Only SELECTED events count, because each click also deselects another button in the
            // group; a single click therefore sets APPLIED once.
            if (ItemEvent.SELECTED == e.getStateChange())
                setState(State.APPLIED);
        }
    }
}
