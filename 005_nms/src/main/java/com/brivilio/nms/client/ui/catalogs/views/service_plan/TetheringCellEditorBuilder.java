/*
 * Offers three radio buttons for the tethering value of a service plan condition. build stores the
 * condition's current value, setSelection presets the matching button and marks the editor READY,
 * and a later user pick moves the state to APPLIED, after which getConditions writes the chosen
 * value back. Escape cancels through the panel's input map.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.policy.ColumnType;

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

final class TetheringCellEditorBuilder extends AbstractCellEditorBuilder {

    private GridbagPanel panel;
    protected static final String EDIT = "edit";
    private Tethering filterTethering;

    /**
     * All three buttons are created selected, but adding them to the ButtonGroup clears the
     * selection of each one after the first, so Yes starts selected.
     */
    private JRadioButton yesRadioButton = new JRadioButton(Tethering.Yes.getLabel(), Images.getImageIcon(Tethering.Yes.getIconId()), true);
    private JRadioButton noRadioButton = new JRadioButton(Tethering.No.getLabel(), Images.getImageIcon(Tethering.No.getIconId()), true);
    private JRadioButton ignoreRadioButton = new JRadioButton(Tethering.Ignore.getLabel(), Images.getImageIcon(Tethering.Ignore.getIconId()), true);
    private ItemListener tethItemListener;

    public TetheringCellEditorBuilder() {
        panel = new GridbagPanel();
        panel.setRadioInsets();
        panel.add(yesRadioButton, 0, 0, 1, 1);
        panel.add(noRadioButton, 0, 1, 1, 1);
        panel.add(ignoreRadioButton, 0, 2, 1, 1, 100, 100);
        yesRadioButton.setActionCommand(Tethering.Yes.getLabel());
        noRadioButton.setActionCommand(Tethering.No.getLabel());
        ignoreRadioButton.setActionCommand(Tethering.Ignore.getLabel());
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(yesRadioButton);
        buttonGroup.add(noRadioButton);
        buttonGroup.add(ignoreRadioButton);

        tethItemListener = new TetheringItemListener();

        yesRadioButton.addItemListener(tethItemListener);
        noRadioButton.addItemListener(tethItemListener);
        ignoreRadioButton.addItemListener(tethItemListener);

        AbstractAction escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setState(State.CANCELLED);
            }
        };
        // Bound on the panel for any focused descendant, so Escape works while a radio button
        // holds focus.
        InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
        panel.getActionMap().put("esc", escapeAction);
    }

    @Override
    public void build(PlanConditions cond, ColumnType columnType) {
        filterTethering = cond.getTethering();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setSelection() {
        // Expects filterTethering to be Yes, No or Ignore, because the chosen button is used
        // directly below.
        JRadioButton  radioButton = null;
        if (Tethering.Yes.equals(filterTethering)) {
            radioButton = yesRadioButton;
        } else
        if (Tethering.No.equals(filterTethering)) {
            radioButton = noRadioButton;
        } else
        if (Tethering.Ignore.equals(filterTethering)) {
            radioButton = ignoreRadioButton;
        }

        // The listener is detached while the stored value is preset, so this programmatic
        // selection does not report APPLIED; only a later user choice does.
        radioButton.removeItemListener(tethItemListener);
        radioButton.setSelected(true);
        radioButton.addItemListener(tethItemListener);
        setState(State.READY);
        radioButton.requestFocus();
    }

    @Override
    public PlanConditions getConditions(PlanConditions cond) {
        // Ignore is the result if no button reports itself selected.
        Tethering t = Tethering.Ignore;
        if (yesRadioButton.isSelected()) {
            t = Tethering.Yes;
        }else
        if (noRadioButton.isSelected()) {
            t = Tethering.No;
        } else
        if (ignoreRadioButton.isSelected()) {
            t = Tethering.Ignore;
        }
        cond.setTethering(t);
        cond = (PlanConditions) cond.toDirty();
        return cond;
    }

    @Override
    public JPanel getUI() {
        return panel;
    }

    private class TetheringItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // A switch fires DESELECTED on the old button and SELECTED on the new one; only the
            // latter applies, so each user change applies once.
            if (ItemEvent.SELECTED == e.getStateChange()) {
                setState(State.APPLIED);
            }
        }
    }
}
