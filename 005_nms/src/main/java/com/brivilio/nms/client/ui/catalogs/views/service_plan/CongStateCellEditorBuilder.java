/*
 * Edits the congestion-state condition of one service-plan cell with three grouped radio buttons.
 * build records the condition's current state, setSelection preselects the matching button without
 * triggering the listener and sets the state READY, and then picking a button sets APPLIED while
 * Escape sets CANCELLED. getConditions writes the chosen state onto the condition and marks it
 * dirty. The states come from AbstractCellEditorBuilder, whose caller acts on them.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.ui.policy.ColumnType;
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
 * Editor for the congestion-state condition of a service plan: one radio button per state, and
 * choosing one applies the edit at once.
 */
final class CongStateCellEditorBuilder extends AbstractCellEditorBuilder {

    private GridbagPanel panel;
    private CongestionStateEnum condCongState;

    /**
     * All three start selected, but adding them in turn to one ButtonGroup deselects each later
     * selected button, which leaves Ignored selected.
     */
    private JRadioButton ignoredRadioButton = new JRadioButton(CongestionStateEnum.IGNORED.getLabel(), true);
    private JRadioButton congestedRadioButton = new JRadioButton(CongestionStateEnum.CONGESTED.getLabel(), true);
    private JRadioButton clearedRadioButton = new JRadioButton(CongestionStateEnum.CLEARED.getLabel(), true);
    private ItemListener itemListener;

    public CongStateCellEditorBuilder() {
        panel = new GridbagPanel();
        panel.setRadioInsets();
        panel.add(ignoredRadioButton, 0, 0, 1, 1);
        panel.add(congestedRadioButton, 0, 1, 1, 1);
        panel.add(clearedRadioButton, 0, 2, 1, 1, 100, 100);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(ignoredRadioButton);
        buttonGroup.add(congestedRadioButton);
        buttonGroup.add(clearedRadioButton);

        // One listener serves all three buttons.
        itemListener = new CongStateItemListener();
        ignoredRadioButton.addItemListener(itemListener);
        congestedRadioButton.addItemListener(itemListener);
        clearedRadioButton.addItemListener(itemListener);

        AbstractAction escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setState(State.CANCELLED);
            }
        };
        // Escape is bound for as long as the focus is anywhere inside the panel.
        InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
        panel.getActionMap().put("esc", escapeAction);
    }

    @Override
    public void build(PlanConditions cond, ColumnType columnType) {
        // Only stores the state; the buttons are changed later, in setSelection.
        condCongState = cond.getCongState();
    }

    @Override
    public boolean isEmpty() {
        // A button is always selected, so the editor always has a value.
        return false;
    }

    @Override
    public void setSelection() {
        // A null or Ignored state falls through to the Ignored button.
        JRadioButton radioButton = ignoredRadioButton;
        if (CongestionStateEnum.CONGESTED.equals(condCongState)) {
            radioButton = congestedRadioButton;
        } else if (CongestionStateEnum.CLEARED.equals(condCongState)) {
            radioButton = clearedRadioButton;
        }
        // The listener is detached while the current value is preselected, so showing the editor
        // does not apply the edit.
        radioButton.removeItemListener(itemListener);
        radioButton.setSelected(true);
        radioButton.addItemListener(itemListener);
        // READY is set after the preselection, so the only way to APPLIED is a choice made by the
        // user.
        setState(State.READY);
        radioButton.requestFocus();
    }

    @Override
    public PlanConditions getConditions(PlanConditions cond) {
        // Ignored unless another button is selected.
        CongestionStateEnum cs = CongestionStateEnum.IGNORED;
        if (congestedRadioButton.isSelected()) {
            cs = CongestionStateEnum.CONGESTED;
        } else if (clearedRadioButton.isSelected()) {
            cs = CongestionStateEnum.CLEARED;
        }
        cond.setCongState(cs);
        // The condition is changed in place and marked dirty so it counts as modified.
        return (PlanConditions) cond.toDirty();
    }

    @Override
    public JPanel getUI() {
        return panel;
    }

    private class CongStateItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Choosing a button also deselects the previous one, which fires a DESELECTED event;
            // only SELECTED applies, so one choice applies once.
            if (ItemEvent.SELECTED == e.getStateChange()) {
                setState(State.APPLIED);
            }
        }
    }
}
