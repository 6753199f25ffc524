/*
 * Builds a fixed-size panel for choosing links. It places the manager's graph orientation panel
 * above a link list panel and keeps the two in step. One shared action listener reacts to the
 * orientation radio buttons: it enables or disables the list and reports each graph type change.
 * When the orientation panel supports multiple policies, a policy listener clears the list on
 * every policy change. The selection and validation queries read the radio buttons' current state
 * instead of keeping their own flags.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.MultiPolicyChangeListenerIfc;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.MultiplePolicyGraphOrientationPanel;
import com.brivilio.nms.monitor.common.LinkDefiner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SavvyLinkSelectionPanel extends ItemsSelectionPanel
{

	private TitledBorder panelTitleBorder = null;
	private ActionListener myActionListener = null;
	LinkSelectionPanelMgr mgr = null;
	GraphOrientationPanel orientationPanel = null;
	LinkSelectionPanel linkListPanel = null;

	/**
	 * The order of the steps matters: setOrientationPanel must run before buildLinkListPane, and
	 * adjustInitialState needs both, because it reads orientationPanel and enables or disables
	 * linkListPanel. graphConfigListeners is only assigned at the end, but adjustInitialState
	 * fires no change events, so nothing uses it earlier.
	 */
	public SavvyLinkSelectionPanel(LinkSelectionPanelMgr m) throws MonClientException
	{
		mgr = m;
		setLayout(null);
		setSize(522, 422);

		setupBorder();
		setOrientationPanel();
		buildLinkListPane();
		adjustInitialState();
		graphConfigListeners = new ArrayList();
	}

	private void buildLinkListPane() throws MonClientException
	{
		linkListPanel = new LinkSelectionPanel(mgr);
		boolean isOrthoginalQoS = true;
		int yLocation;
		if (isOrthoginalQoS)
		{
			yLocation = 125;
		}
		else
		{
			yLocation = 100;
		}
		// This puts the list under the orientation panel. At x 6 with width 510 it fits inside the
		// 522-wide panel and leaves the same margin on each side.
		linkListPanel.setLocation(6, yLocation);
		linkListPanel.setSize(510, 292);
		add(linkListPanel);
	}

	public ItemsSelectionPanelMgr getPanelMgr()
	{
		return mgr;
	}

	private void setOrientationPanel()
	{
		orientationPanel = mgr.getOrientation();
		orientationPanel.setLocation(8, 15);
		add(orientationPanel);

		// A single listener instance serves all four buttons, and actionPerformed tells them apart
		// by event source.
		myActionListener = new MyAL();
		orientationPanel.getIsMostRB().addActionListener(myActionListener);
		orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
		orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
		orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);

		// Only a multiple-policy orientation panel gets a policy listener. For any other panel,
		// myPolicyChangeListener stays null.
		if (orientationPanel instanceof MultiplePolicyGraphOrientationPanel)
		{
			myPolicyChangeListener = new MyPCL();
			((MultiplePolicyGraphOrientationPanel) orientationPanel)
					.addMultiPolicyChangeListener(myPolicyChangeListener);
		}
	}

	/**
	 * Copies the orientation panel's stored mode into the radio buttons and the list's enabled
	 * state. The list is enabled only in specific mode with the select-prompt choice. Unlike the
	 * listener, this method fires no change events.
	 */
	private void adjustInitialState()
	{

		if (orientationPanel.isMost())
		{
			orientationPanel.getIsMostRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(false);
			setItemsSelectionEnableState(false);
		}
		else
		{
			orientationPanel.getIsSpecificRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(true);
			if (!orientationPanel.isAllInScope())
			{
				orientationPanel.getSelPromptRadioButton().setSelected(true);
				setItemsSelectionEnableState(true);
			}
			else
			{
				orientationPanel.getAllInScopeRadioButton().setSelected(true);
				setItemsSelectionEnableState(false);
			}
		}
	}

	private void setupBorder()
	{
		panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
		panelTitleBorder.setBorder(new EtchedBorder());
		setBorder(panelTitleBorder);
	}

	/**
	 * Returns null to mean "all in scope", and also when the list panel itself returns null.
	 * Otherwise each element is copied into a new list. The LinkDefiner cast throws
	 * ClassCastException for any element of another type.
	 */
	public ArrayList getSelectedItems()
	{
		if (orientationPanel.getAllInScopeRadioButton().isSelected())
		{
			return null;
		}

		ArrayList selectedItems = linkListPanel.getSelectedItems();
		if (selectedItems == null)
		{
			return null;
		}

		int num = selectedItems.size();
		ArrayList itemsList = new ArrayList(num);
		for (int i = 0; i < num; i++)
		{
			itemsList.add((LinkDefiner) selectedItems.get(i));
		}
		return itemsList;
	}

	public boolean isAllInScope()
	{
		return orientationPanel.getAllInScopeRadioButton().isSelected();
	}

	public boolean isMost()
	{
		return orientationPanel.getIsMostRB().isSelected();
	}

	public int getCapacity()
	{
		// Assumes the spinner's model yields an Integer. Any other value type fails the cast.
		Integer val = (Integer) orientationPanel.getNumberOfTopSpinner().getValue();
		return val.intValue();
	}

	public int getPolicyType()
	{
		return orientationPanel.getPolicyType();
	}

	public UserInfoType getSortingCriteriaInfoType()
	{
		return orientationPanel.getSelectedSortingCriteriaType();
	}

	/**
	 * Orientation checks come first. The list and the manager's item-count message are checked
	 * only when neither "most" nor "all in scope" is selected. A non-null validation string means
	 * failure: it is shown only when bMuteError is false, after the items panel is made visible if
	 * it is hidden. The method returns false whether or not the error is shown.
	 */
	public boolean validatePanel(boolean bMuteError)
	{
		if (!orientationPanel.validatePanel(bMuteError, inWizardUse))
		{
			return false;
		}

		if (isMost() == false && isAllInScope() == false)
		{
			if (linkListPanel.validatePanel(bMuteError) == false)
			{
				return false;
			}

			// Validate that items count is valid.
			final String mgrValidationStr = mgr.getMgrValidationStr();
			if (mgrValidationStr != null)
			{
				if (bMuteError == false)
				{
					if (isShowing() == false)
					{
						mgr.setItemsPanelVisible(true);
					}
					AppUtils.showWarningMessage(this, mgrValidationStr);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates the list panel lazily when the constructor has not run buildLinkListPane. Otherwise
	 * it returns the same instance that is already embedded in this panel.
	 */
	public JPanel getSmallPanel() throws MonClientException
	{
		if (linkListPanel == null)
		{
			linkListPanel = new LinkSelectionPanel(mgr);
		}
		return linkListPanel;
	}

	private class MyPCL implements MultiPolicyChangeListenerIfc
	{
		public void policyTypeChanged(boolean isPrimary)
		{
			// Discards every chosen link on a policy change, whether the primary or the secondary
			// policy changed.
			linkListPanel.removeAllTableItems();
		}
	}

	private class MyAL implements ActionListener
	{
		/**
		 * The rule is: fire false when the list becomes enabled for picking items, and true when
		 * it is disabled. The final else handles the all-in-scope button, the only other button
		 * this class registers.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == orientationPanel.getIsMostRB())
			{
				orientationPanel.setSpecificButtonEnableState(false);
				setItemsSelectionEnableState(false);
				fireGraphTypeSelectionChange(true);
			}

			else if (e.getSource() == orientationPanel.getIsSpecificRB())
			{
				orientationPanel.setSpecificButtonEnableState(true);
				if (orientationPanel.getSelPromptRadioButton().isSelected())
				{
					setItemsSelectionEnableState(true);
					fireGraphTypeSelectionChange(false);
				}
				else
				{
					setItemsSelectionEnableState(false);
					fireGraphTypeSelectionChange(true);
				}
			}

			else if (e.getSource() == orientationPanel.getSelPromptRadioButton())
			{
				setItemsSelectionEnableState(true);
				fireGraphTypeSelectionChange(false);
			}
			else
			{
				setItemsSelectionEnableState(false);
				fireGraphTypeSelectionChange(true);
			}
		}
	}

	/**
	 * true selects specific mode with the prompt choice and enables the list. false selects
	 * all-in-scope and disables the list. The "most" button is never touched here.
	 */
	public void setSpecificMode(boolean val)
	{
		if (val)
		{
			orientationPanel.getIsSpecificRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(true);
			orientationPanel.getSelPromptRadioButton().setSelected(true);
			setItemsSelectionEnableState(true);
			fireGraphTypeSelectionChange(false);
		}
		else
		{
			orientationPanel.getIsSpecificRB().setSelected(false);
			orientationPanel.getAllInScopeRadioButton().setSelected(true);
			setItemsSelectionEnableState(false);
			fireGraphTypeSelectionChange(true);
		}
	}

	private void setItemsSelectionEnableState(boolean val)
	{
		linkListPanel.setEnabled(val);
	}

	private MultiPolicyChangeListenerIfc myPolicyChangeListener;
}
