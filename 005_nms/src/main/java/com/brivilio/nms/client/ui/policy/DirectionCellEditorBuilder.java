/*
 * Edits a filter's traffic direction with three grouped radio buttons. build stores the filter's
 * current direction, and setSelection checks the matching button without triggering an apply, then
 * sets READY. A later user choice fires the item listener, which sets APPLIED, and Escape sets
 * CANCELLED. getFilter turns the checked button back into a Direction; the tube-action methods
 * leave the action unchanged.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Filter.Direction;
import com.brivilio.nms.client.data.topology.TubeAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

final class DirectionCellEditorBuilder extends AbstractCellEditorBuilder {

	private GridbagPanel panel;

	protected final static String EDIT = "edit";

    private Direction filterDirection;

    /**
     * Each button is created already selected.
     */
    private JRadioButton bidirectionalRadioButton = new JRadioButton(Direction.BIDIRECTIONAL.getName(), true);
    private JRadioButton internal2externalRadioButton = new JRadioButton(Direction.INTERNAL_2_EXTERNAL.getName(), true);
    private JRadioButton external2internalRadioButton = new JRadioButton(Direction.EXTERNAL_2_INTERNAL.getName(), true);

    private ItemListener directionItemListener;

    public DirectionCellEditorBuilder() {
        panel = new GridbagPanel();
        panel.setRadioInsets();
		panel.add(bidirectionalRadioButton, 0, 0, 1, 1);
		panel.add(internal2externalRadioButton, 0, 1, 1, 1);
		panel.add(external2internalRadioButton, 0, 2, 1, 1, 100, 100);

        bidirectionalRadioButton.setActionCommand(Direction.BIDIRECTIONAL.getName());
        internal2externalRadioButton.setActionCommand(Direction.INTERNAL_2_EXTERNAL.getName());
        external2internalRadioButton.setActionCommand(Direction.EXTERNAL_2_INTERNAL.getName());

        // ButtonGroup.add deselects a selected button when the group already has a selection, so
        // after these adds only the bidirectional button stays checked.
        ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(bidirectionalRadioButton);
		buttonGroup.add(internal2externalRadioButton);
		buttonGroup.add(external2internalRadioButton);

		directionItemListener = new DirectionItemListener();

        bidirectionalRadioButton.addItemListener(directionItemListener);
		internal2externalRadioButton.addItemListener(directionItemListener);
		external2internalRadioButton.addItemListener(directionItemListener);

		Action escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setState(State.CANCELLED);
			}
		};
		InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
		panel.getActionMap().put("esc", escapeAction);
	}

	/**
	 * Only records the direction; the buttons change when setSelection runs.
	 */
	public void build(Filter filter, ColumnType columnType, EntriesFilterI.Context context) {
        filterDirection = filter.getDirection();
    }

    public boolean isEmpty() {
    	return false;
    }

    @Override
	public void build(TubeAction action, ColumnType columnType, EntriesFilterI.Context context) {
		// none
	}
	
	/**
	 * build must run first, and filterDirection must be one of the three known values, or
	 * radioButton stays null.
	 */
	public void setSelection() {
		JRadioButton radioButton = null;
		if (Direction.BIDIRECTIONAL == filterDirection) {
			radioButton = bidirectionalRadioButton;
		}
		else if (Direction.INTERNAL_2_EXTERNAL == filterDirection) {
			radioButton = internal2externalRadioButton;
		}
		else if (Direction.EXTERNAL_2_INTERNAL == filterDirection) {
			radioButton = external2internalRadioButton;
		}
		radioButton.removeItemListener(directionItemListener);	// To avoid needless apply
        radioButton.setSelected(true);
        radioButton.addItemListener(directionItemListener);
        // READY is set only after the programmatic selection and after the listener is restored,
        // so the only later state change comes from the user.
        setState(State.READY);
        radioButton.requestFocus();
	}
	
	public Filter getFilter(Filter filter) {
        // Falls back to BIDIRECTIONAL when no button is checked; the group allows at most one
        // checked button.
        Direction direction = Direction.BIDIRECTIONAL;
        if (bidirectionalRadioButton.isSelected()) {
        	direction = Direction.BIDIRECTIONAL;
        }
        else if (internal2externalRadioButton.isSelected()) {
        	direction = Direction.INTERNAL_2_EXTERNAL;
        }
		else if (external2internalRadioButton.isSelected()) {
			direction = Direction.EXTERNAL_2_INTERNAL;
		}
        filter = filter.replaceDirectionType(direction);
        return filter;
	}

	public TubeAction getAction(TubeAction tubeAction) {
		// none
		return tubeAction;
	}
	
	public JPanel getUI() {
		return panel;
	}

    /**
     * Only SELECTED events apply. The DESELECTED event the group fires for the previously checked
     * button is ignored, so one choice applies once.
     */
    private class DirectionItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (ItemEvent.SELECTED == e.getStateChange()) {
            	setState(State.APPLIED);
            }
        }
    }
}
