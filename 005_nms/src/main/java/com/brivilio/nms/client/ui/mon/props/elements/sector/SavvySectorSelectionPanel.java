/*
 * Panel that lets the user choose between a "most" (top N) mode and a specific-sectors mode. It
 * combines the orientation panel supplied by the SectorSelectionPanelMgr with a
 * SectorSelectionPanel that lists the sectors. Radio buttons on the orientation panel decide,
 * through MyAL and setItemsSelectionEnableState, whether the sector list is enabled. Callers read
 * the mode, the top-N capacity, the sorting criteria and the selected sectors, and call
 * validatePanel before using them. The all-in-scope button is disabled again after every state
 * change, so the user cannot pick it directly.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SavvySectorSelectionPanel extends ItemsSelectionPanel
{
	private TitledBorder panelTitleBorder = null;
	private ActionListener myActionListener = null;
	SectorSelectionPanelMgr mgr = null;
	GraphOrientationPanel orientationPanel = null;
	SectorSelectionPanel sectorPanel = null;

	public SavvySectorSelectionPanel(SectorSelectionPanelMgr m) throws MonClientException
	{
		mgr = m;
		// With a null layout, children are placed by absolute location and size: the orientation
		// panel sits at the top and the sector list starts at y=100.
		this.setLayout(null);
		this.setSize(522, 402);

		setupBorder();
		setOrientationPanel();
		buildSectorPane();
		// adjustInitialState must run last because it uses both the orientation panel and
		// sectorPanel. Called earlier, setItemsSelectionEnableState would find sectorPanel still
		// null.
		adjustInitialState();
	}

	private void buildSectorPane() throws MonClientException
	{
		sectorPanel = new SectorSelectionPanel(mgr);
		sectorPanel.setLocation(6,100);
		sectorPanel.setSize(new Dimension(510, 297));
		sectorPanel.setVisible(true);
		add(sectorPanel);
	}

    public ItemsSelectionPanelMgr getPanelMgr()
    {
        return mgr;
    }


	private void setOrientationPanel()
	{
		orientationPanel = mgr.getOrientation();
		orientationPanel.setLocation(8,15);
		add(orientationPanel);

		myActionListener = new MyAL();
		orientationPanel.getIsMostRB().addActionListener(myActionListener);
		orientationPanel.getIsSpecificRB().addActionListener(myActionListener);
		orientationPanel.getSelPromptRadioButton().addActionListener(myActionListener);
		orientationPanel.getAllInScopeRadioButton().addActionListener(myActionListener);
	}

	/**
	 * Copies the mode stored in the orientation panel onto the radio buttons. "Most" disables the
	 * specific options and the sector list. Specific mode enables the list only when the
	 * prompt-selection button is chosen rather than all-in-scope.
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
        orientationPanel.getAllInScopeRadioButton().setEnabled(false);
	}

	private void setupBorder()
	{
		panelTitleBorder = new TitledBorder(mgr.getItemsTypeLbl());
		panelTitleBorder.setBorder(new EtchedBorder());
		setBorder(panelTitleBorder);
	}

	public ArrayList getSelectedItems()
	{
		ArrayList selectedItems = null;
		// A null return stands for every sector in scope, not for an empty selection.
		if(orientationPanel.getAllInScopeRadioButton().isSelected())
		{
			selectedItems = null;

		}
		else
		{
			selectedItems = sectorPanel.getSelectedItems();
		}

		return selectedItems;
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
		// Expects the spinner to hold an Integer; any other value type fails this cast.
		Integer val = ( (Integer) orientationPanel.getNumberOfTopSpinner().getValue());
		return( val.intValue());
	}

	public UserInfoType getSortingCriteriaInfoType()
	{
		return orientationPanel.getSelectedSortingCriteriaType();
	}

	/**
	 * Checks run in order: the orientation panel first, then the sector list (only in specific
	 * mode), then the manager's validation message, where any non-null message means failure.
	 * Unless errors are muted, that message is shown as a warning, after asking the manager to
	 * make the items panel visible if this panel is not on screen.
	 */
	public boolean validatePanel(boolean bMuteError)
	{
		if (!orientationPanel.validatePanel(bMuteError, inWizardUse))
			return false;

		if(isMost())
			return true;
		if (!sectorPanel.validatePanel(bMuteError))
			return false;

		String mgrValidationStr = mgr.getMgrValidationStr();
		if (mgrValidationStr != null)
		{
			if (!bMuteError)
			{
				if (!isShowing())
					mgr.setItemsPanelVisible(true);
				AppUtils.showWarningMessage(this, mgrValidationStr);
			}

			return false;
		}

		return true;
	}

	/**
	 * Creates the sector list only if the constructor has not already done so, so every caller
	 * shares one instance.
	 */
	public JPanel getSmallPanel() throws MonClientException
	{
		if (sectorPanel == null)
			sectorPanel = new SectorSelectionPanel(mgr);

		return sectorPanel;
	}

	public void setSpecificMode(boolean val)
	{
		if (val)
		{
			orientationPanel.getIsSpecificRB().setSelected(true);
			orientationPanel.setSpecificButtonEnableState(true);
			orientationPanel.getSelPromptRadioButton().setSelected(true);
			setItemsSelectionEnableState(true);
		}
		else
		{
			orientationPanel.getIsSpecificRB().setSelected(false);
			orientationPanel.getAllInScopeRadioButton().setSelected(true);
            setItemsSelectionEnableState(false);
		}
        orientationPanel.getAllInScopeRadioButton().setEnabled(false);
	}

	private class MyAL implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == orientationPanel.getIsMostRB())
			{
				orientationPanel.setSpecificButtonEnableState(false);
                setItemsSelectionEnableState(false);
			}
			else
			if (e.getSource() == orientationPanel.getIsSpecificRB())
			{
				orientationPanel.setSpecificButtonEnableState(true);
				if (orientationPanel.getSelPromptRadioButton().isSelected())
					setItemsSelectionEnableState(true);
				else
					setItemsSelectionEnableState(false);
			}
			else
			if (e.getSource() == orientationPanel.getSelPromptRadioButton())
			{
				setItemsSelectionEnableState(true);
			}
			else
				setItemsSelectionEnableState(false);

            orientationPanel.getAllInScopeRadioButton().setEnabled(false);
		}
	};

    private void setItemsSelectionEnableState(boolean val)
    {
        sectorPanel.setEnabled(val);
    }

}
