/*
 * Builds the Swing editor for a tube action's reporting setting as a group of mutually exclusive
 * radio buttons. build(TubeAction) stores the current reporting action, setSelection then selects
 * the matching button quietly and marks the editor READY, and getAction reads the selected button
 * back into the tube action. Picking a button by hand sets APPLIED, and Escape anywhere inside the
 * panel sets CANCELLED. The two HDR options appear only when the device supports neSmartEngage.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.ui.policy.EntriesFilterI.Context;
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

public final class ReportingCellEditorBuilder extends AbstractCellEditorBuilder
{
	protected static final String EDIT = "edit";

	/**
	 * Shared by all three buttons; only a SELECTED transition counts as a user edit, so the
	 * matching deselection event is ignored.
	 */
	private class ReportingItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			if (ItemEvent.SELECTED == e.getStateChange())
			{
				setState(State.APPLIED);
			}
		}
	}

	private GridbagPanel panel;
	private ReportingAction reportingAction;
	/**
	 * IGNORE starts selected, so getAction yields IGNORE when the HDR buttons are hidden and
	 * nothing else has been chosen.
	 */
	private JRadioButton ignoreRadioButton = new JRadioButton(ReportingAction.IGNORE.getName(), true);
	private JRadioButton enableHDRforHTTPRadioButton = new JRadioButton(ReportingAction.EnableHDRforHTTP.getName(), false);
	private JRadioButton enableHDRforHTTPnHTTPSnQUICRadioButton = new JRadioButton(ReportingAction.EnableHDRforHTTPnHTTPSnQUIC.getName(), false);
	private ItemListener reportingItemListener;

	public ReportingCellEditorBuilder(Context context)
	{
		panel = new GridbagPanel();
		panel.setRadioInsets();
		panel.add(ignoreRadioButton, 0, 0, 1, 1);
		// The HDR buttons are created and grouped either way, but are placed on the panel only
		// when the device supports neSmartEngage.
		if (context.getDevice().isCapabilitySupported(Property.neSmartEngage))
		{
			panel.add(enableHDRforHTTPRadioButton, 0, 1, 1, 1);
			panel.add(enableHDRforHTTPnHTTPSnQUICRadioButton, 0, 2, 1, 1, 100, 100);
			
		}
		ignoreRadioButton.setActionCommand(ReportingAction.IGNORE.getName());
		enableHDRforHTTPRadioButton.setActionCommand(ReportingAction.EnableHDRforHTTP.getName());
		enableHDRforHTTPnHTTPSnQUICRadioButton.setActionCommand(ReportingAction.EnableHDRforHTTPnHTTPSnQUIC.getName());
		
		// The group keeps at most one button selected, so selecting one deselects the previous
		// one.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(ignoreRadioButton);
		buttonGroup.add(enableHDRforHTTPRadioButton);
		buttonGroup.add(enableHDRforHTTPnHTTPSnQUICRadioButton);

		reportingItemListener = new ReportingItemListener();
		ignoreRadioButton.addItemListener(reportingItemListener);
		enableHDRforHTTPRadioButton.addItemListener(reportingItemListener);
		enableHDRforHTTPnHTTPSnQUICRadioButton.addItemListener(reportingItemListener);

		AbstractAction escapeAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				setState(State.CANCELLED);
			}
		};

		// Binding on the panel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires Escape while focus is
		// on any button inside it.
		InputMap inputMap = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
		panel.getActionMap().put("esc", escapeAction);
	}

	public void build(Filter filter, ColumnType columnType, Context context)
	{
		//Do empty
	}

	public void build(TubeAction action, ColumnType columnType, Context context)
	{
		// setSelection reads this value, so this must be called before it.
		this.reportingAction = action.getReportingAction();
	}

	public boolean isEmpty()
	{
		return false;
	};

	/**
	 * Selects the button matching the stored action with its listener detached, so this change
	 * does not count as an edit, then sets READY and focuses that button.
	 */
	public void setSelection()
	{
		JRadioButton radioButton = null;
		if (ReportingAction.IGNORE == reportingAction)
		{
			radioButton = ignoreRadioButton;
		}
		else if (ReportingAction.EnableHDRforHTTP == reportingAction)
		{
			radioButton = enableHDRforHTTPRadioButton;
		}
		else if (ReportingAction.EnableHDRforHTTPnHTTPSnQUIC == reportingAction)
		{
			radioButton = enableHDRforHTTPnHTTPSnQUICRadioButton;	
		}
		radioButton.removeItemListener(reportingItemListener);
		radioButton.setSelected(true);
		radioButton.addItemListener(reportingItemListener);
		setState(State.READY);
		radioButton.requestFocus();
	}

	public Filter getFilter(Filter filter)
	{
		return filter;
	}

	/**
	 * Falls back to IGNORE when no button is selected; the caller receives whatever
	 * replaceReportingAction returns.
	 */
	public TubeAction getAction(TubeAction tubeAction)
	{
		ReportingAction reportingAction = ReportingAction.IGNORE;

		if (ignoreRadioButton.isSelected())
		{
			reportingAction = ReportingAction.IGNORE;
		}
		else if (enableHDRforHTTPRadioButton.isSelected())
		{
			reportingAction = ReportingAction.EnableHDRforHTTP;
		}
		else if (enableHDRforHTTPnHTTPSnQUICRadioButton.isSelected())
		{
			reportingAction = ReportingAction.EnableHDRforHTTPnHTTPSnQUIC;
		}
		tubeAction = tubeAction.replaceReportingAction(reportingAction);

		return tubeAction;
	}

	public JPanel getUI()
	{
		return panel;
	}
}
