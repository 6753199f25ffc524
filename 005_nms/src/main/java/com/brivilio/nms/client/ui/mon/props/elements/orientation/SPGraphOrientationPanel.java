/*
 * Builds the orientation part of a graph-definition panel, laid out with absolute coordinates, in
 * one of two forms chosen once at construction from the graph's subject type. Both forms offer a
 * quota-direction combo box; the service-plan-subscriber form also adds a "most active for a
 * service plan" option, with a top-N spinner and a service-plan picker, beside a "specific"
 * option. The chosen plans live in servicePlanFilters, which is filled from the graph definition,
 * replaced by the picker dialog, checked by validatePanel and read back by getServicePlanFilters.
 * setSpecificButtonEnableState switches which option's controls are usable.
 */
package com.brivilio.nms.client.ui.mon.props.elements.orientation;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.serviceplan.ServicePlanSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.serviceplan.ServicePlanSingleSelectionPanel;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SPGraphOrientationPanel extends GraphOrientationPanel
{
	private JLabel selectItemsLbl = null;
	private JTextField servicePlanTF = null;
	private JButton servicePlanButt = null;
	/**
	 * Set once in the constructor; each later method that branches on it assumes it already holds
	 * the final value.
	 */
	private boolean isSubscribersGraph = false;
	/**
	 * Null means no service plan has been chosen, which validatePanel treats as missing when the
	 * "most" option is selected.
	 */
	private ArrayList servicePlanFilters = null;
	private ActionListener myAL;
	/**
	 * Kept as a field so the double-click listener can reach the dialog that is currently open.
	 */
	private ItemsSelectionDlg dlg = null;

	public SPGraphOrientationPanel(ElementsGraphdefPanelMgr mgr) throws MonClientException
	{
		graphdefPanelMgr = mgr;
		setLayout(null);
		setSize(500,95);
		initDetails();
		// Must be set before buildPanel, which picks the layout from it.
		isSubscribersGraph = graphdefPanelMgr.getGraphDef().getSubjectType().isServicePlanSubscriber();
		buildPanel();
		if (isSubscribersGraph)
		{
			// Runs after buildPanel because filling the text field needs servicePlanTF, which only
			// the subscriber layout creates.
			initServicePlanScope();
		}
	}

	private void buildPanel() throws MonClientException
	{
		if (isSubscribersGraph)
		{
			buildPanelForSubscribersGraph();
			return;
		}

		sortByLabel = new JLabel();
		sortByLabel.setText(MonLabels.SIMPLE_QUOTA_LBL + " " + MonLabels.BASED_ON + " ");
		add(sortByLabel);

		// The label is sized to its measured text plus 3 pixels, and the combo box starts 5 pixels
		// after it; a 80-pixel text gives a label width of 83 and a combo at x 10+83+5 = 98.
		int width = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(sortByLabel.getText());

		sortByLabel.setBounds(10,15,width + 3,22);

		sortByComboBox = new JComboBox<InfoTypeDisplayObject>();
		int newWidth = sortByLabel.getX() + sortByLabel.getWidth();
		sortByComboBox.setBackground(Color.white);
        sortByComboBox.setBounds(newWidth + 5, 15, 110, 22);
        add(sortByComboBox);

		// fill the data of sortByComboBox
        ArrayList<UserInfoType> sortList = getAvailSortingCriteriaTypes();

		for (int i = 0; i < sortList.size(); i++)
		{
			UserInfoType infoType = sortList.get(i);

			// Packet counts are left out of the combo box; every other type must map to a quota
			// direction, or getSortingLabel throws and construction fails.
			if ((UserInfoType.PACKETS_IN.equals(infoType) ||
				 UserInfoType.PACKETS_OUT.equals(infoType)))
			{
				continue;
			}

			String typeName = MonUtil.getLabelForUserInfoTypeName(infoType.getName());
			sortByComboBox.addItem(new InfoTypeDisplayObject(infoType,getSortingLabel(typeName)));
		}

		// set selected
        UserInfoType selSortItem = this.selectedSortingCriteriaType;
        String selSortItemName = MonUtil.getLabelForUserInfoTypeName(selSortItem.getName());
        // The selection is set with a newly built display object rather than one taken from the
        // combo's items.
        sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem,getSortingLabel(selSortItemName)));

   		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		separator.setBounds(10,55,503,1);
		add(separator);

        String suffix = MonLabels.GRAPH;
		selectItemsLbl = new JLabel();
		selectItemsLbl.setText(MonLabels.SELECT + " " + MonLabels.GRAPH_ELEMENTS_STR + " " + MonLabels.FOR + " " + suffix);
		selectItemsLbl.setSize(180,17);
		selectItemsLbl.setLocation(10,70);
		this.add(selectItemsLbl);

	}

	/**
	 * Maps a user-info-type label to its quota direction, treating the plain and averaged forms of
	 * each direction alike, so both total-usage labels give TOTAL_QUOTA_DIRECTION; any other label
	 * throws.
	 */
	private String getSortingLabel(String sortingCriteriaInfoLabel) throws MonClientException
	{
		if (sortingCriteriaInfoLabel.equals(MonLabels.TOTAL_QUOTA_USAGE_USER_INFOTYPE) ||
			sortingCriteriaInfoLabel.equals(MonLabels.AVG_TOTAL_QUOTA_USAGE_USER_INFOTYPE))
		{
			return MonLabels.TOTAL_QUOTA_DIRECTION;
		}
		else if (sortingCriteriaInfoLabel.equals(MonLabels.IN_QUOTA_USAGE_USER_INFOTYPE) ||
				 sortingCriteriaInfoLabel.equals(MonLabels.AVG_IN_QUOTA_USAGE_USER_INFOTYPE))
		{
			return MonLabels.IN_QUOTA_DIRECTION;
		}
		else if (sortingCriteriaInfoLabel.equals(MonLabels.OUT_QUOTA_USAGE_USER_INFOTYPE) ||
				 sortingCriteriaInfoLabel.equals(MonLabels.AVG_OUT_QUOTA_USAGE_USER_INFOTYPE))
		{
			return MonLabels.OUT_QUOTA_DIRECTION;
		}
		else
		{
			throw new MonClientException("unlegitimate user info type: " + sortingCriteriaInfoLabel);
		}
	}


	/**
	 * Same combo box logic as the plain layout, placed higher to make room for the two
	 * radio-button rows and the lower label.
	 */
	private void buildPanelForSubscribersGraph() throws MonClientException
	{
		//////////////////////////////
		// most - specific
		//////////////////////////////

		//////////////////////////////
		// "Quota Based On" Group
		//////////////////////////////
		sortByLabel = new JLabel();
		sortByLabel.setText(MonLabels.SIMPLE_QUOTA_LBL + " " + MonLabels.BASED_ON + " ");
		add(sortByLabel);

		int width = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(sortByLabel.getText());

		sortByLabel.setBounds(7,5,width + 3,22);
		sortByComboBox = new JComboBox<InfoTypeDisplayObject>();
		int newWidth = sortByLabel.getX() + sortByLabel.getWidth();
		sortByComboBox.setBackground(Color.white);
        sortByComboBox.setBounds(newWidth + 5, 5, 110, 22);
        add(sortByComboBox);


		// fill the data of sortByComboBox
        ArrayList<UserInfoType> sortList = getAvailSortingCriteriaTypes();

		for (int i = 0; i < sortList.size(); i++)
		{
			UserInfoType infoType = sortList.get(i);

			if ((UserInfoType.PACKETS_IN.equals(infoType) ||
				 UserInfoType.PACKETS_OUT.equals(infoType)))
			{
				continue;
			}

			String typeName = MonUtil.getLabelForUserInfoTypeName(infoType.getName());
			sortByComboBox.addItem(new InfoTypeDisplayObject(infoType,getSortingLabel(typeName)));
		}

		// set selected
        UserInfoType selSortItem = this.selectedSortingCriteriaType;
        String selSortItemName = MonUtil.getLabelForUserInfoTypeName(selSortItem.getName());
        sortByComboBox.setSelectedItem(new InfoTypeDisplayObject(selSortItem,getSortingLabel(selSortItemName)));

   		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		separator.setBounds(10,35,503,1);
		add(separator);

		//////////////////////////////
		// "Most" radio button
		//////////////////////////////
		isMostRB = new JRadioButton();
		// The radio button carries no text; isMostLbl beside it acts as its caption.
		isMostRB.setLocation(2,40);
		isMostRB.setSize(18,22);

		//////////////////////////////
		// "number of top ___" spinner
		//////////////////////////////
		numberOfTopSpinner = new JSpinner();
		addNumOfTop();
		numberOfTopSpinner.setLocation(23,42);


		//////////////////////////////
		// "most active ___ for ___" label
		//////////////////////////////
		String mostLblStr = MonLabels.MOST_ACTIVE_SUBSCRIBERS_FOR_SERVICE_PLAN + " ";
		width = this.getFontMetrics((Font)UIManager.get("Label.font")).stringWidth(mostLblStr);
		// The caption width is capped at 245 pixels so the text field and button still fit in the
		// panel.
		width = (width > 245) ? 245 : width;
		isMostLbl = new JLabel(mostLblStr);
		isMostLbl.setBounds(77,42, width + 3,22);
		add(isMostLbl);

		//////////////////////////////
		// service plan textField
		//////////////////////////////
		servicePlanTF = new JTextField();
		// The text field follows the caption directly; with a 200-pixel caption the label spans x
		// 77 to 280, the field starts at 280 and the button at 280+140+3 = 423.
		servicePlanTF.setBounds(80 + width,42,140,22);
		// Read-only so a plan can only be set through the picker dialog.
		servicePlanTF.setEditable(false);

		//////////////////////////////
		// service plan button
		//////////////////////////////
		servicePlanButt = new JButton("...");
		servicePlanButt.setBounds(servicePlanTF.getBounds().x + servicePlanTF.getBounds().width + 3,42,22,22);
        myAL = new MyAL();
        servicePlanButt.addActionListener(myAL);

		this.add(servicePlanTF);
		this.add(servicePlanButt);


		//////////////////////////////
		// "isSpecific" radio button
		//////////////////////////////
		isSpecificRB = new JRadioButton();
		isSpecificRB.setText(MonLabels.SPECIFIC + " " + graphdefPanelMgr.getSubjectTypeLabel_many());
		isSpecificRB.setLocation(2,67);
		isSpecificRB.setSize(400,22);

		//////////////////////////////
		// add RaioButtons to buttonGroup
		//////////////////////////////
        ButtonGroup mainRadioButtGroup = new ButtonGroup();
        // Grouping the two radio buttons keeps at most one of the "most" and "specific" options
        // selected.
        mainRadioButtGroup.add(isMostRB);
        mainRadioButtGroup.add(isSpecificRB);

        this.add(isMostRB);
		this.add(isSpecificRB);

        ///////////////////////////////
        // select graph elements (bottom"specific" part)
		///////////////////////////////
        String suffix = MonLabels.GRAPH;
		selectItemsLbl = new JLabel();
		selectItemsLbl.setText(MonLabels.SELECT + " " + MonLabels.GRAPH_ELEMENTS_STR + " " + MonLabels.FOR + " " + suffix);
		selectItemsLbl.setSize(180,17);
		selectItemsLbl.setLocation(10,94);
		this.add(selectItemsLbl);
	}

	/**
	 * Does nothing for non-subscriber graphs, whose "most" controls are never created. True
	 * enables the element-selection label and disables the spinner, plan field, plan button and
	 * captions; false does the reverse.
	 */
	public void setSpecificButtonEnableState(boolean val)
	{
		if (!isSubscribersGraph)
		{
			return;
		}
		if (selectItemsLbl != null)
		{
			selectItemsLbl.setEnabled(val);
		}

		numberOfTopSpinner.setEnabled(!val);
		servicePlanTF.setEnabled(!val);
		servicePlanButt.setEnabled(!val);

		// The read-only field takes the panel background while disabled and white while enabled,
		// so it looks inactive.
		Color c = val ? this.getBackground() : Color.white;
		servicePlanTF.setBackground(c);

		isMostLbl.setEnabled(!val);
		sortByLabel.setEnabled(!val);
	}

	/**
	 * Passes when the graph is not a subscriber graph or the "most" option is not selected;
	 * otherwise a service plan must have been chosen, and a warning is shown unless bMuteError is
	 * true.
	 */
	public boolean validatePanel(boolean bMuteError,boolean inWizardUse)
	{
		if (!isSubscribersGraph)
		{
			return true;
		}

		if (!this.isMostRB.isSelected())
		{
			return true;
		}

		try
		{
			if (servicePlanFilters != null)
			{
				return true;
			}

			if (bMuteError == false)
			{
				AppUtils.showWarningMessage(this,AppMsgs.MON_040_NO_SERVICE_PLAN);
			}

			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Opens a modal picker with the current plans preselected; on OK the chosen items replace
	 * servicePlanFilters and the text field is refreshed. Cancelling leaves the filters unchanged,
	 * and any throwable is logged and shown as a warning.
	 */
	private void handleServicePlanButtonAction()
	{
		try
		{
			ArrayList preSelectedSPs = servicePlanFilters;
			ItemsSelectionPanelMgr selectionPanelMgr = new ServicePlanSelectionPanelMgr(
					graphdefPanelMgr.workGraphDef.getGraphTreeSelectedItem(),
						preSelectedSPs,false,false);

			dlg = new ItemsSelectionDlg(
						Controller.getInstance().getFrame(),
						selectionPanelMgr,true,true);

			ItemsSelectionPanel itemsPanel = selectionPanelMgr.getItemsPanel();
			// Only the single-selection panel gets the double-click listener that confirms a
			// choice without pressing OK.
			if (itemsPanel instanceof ServicePlanSingleSelectionPanel)
			{
				((ServicePlanSingleSelectionPanel)itemsPanel).setMyListener(new MyML());
			}

			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			// The dialog is modal, so this call blocks until it is closed, either by its buttons
			// or by MyML.
			dlg.setVisible(true);

			if (dlg.isOK())
			{
				servicePlanFilters = dlg.getSelectedItems();
				updateServicePlanTextField();
			}
		}
		catch (Throwable e)
		{
			LogUtils.error(getClass(),e.getMessage(),e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),"Could not open dialog.",e.getMessage());
		}
	}

	/**
	 * A null list leaves the field's text as it is; otherwise the field shows the name of the
	 * first filter, which is cast to ServicePlanDefiner.
	 */
	private void updateServicePlanTextField()
	{
		if (servicePlanFilters == null)
		{
			return;
		}

		servicePlanTF.setText( ((ServicePlanDefiner)servicePlanFilters.get(0)).getName());
	}


	/**
	 * Loads the plans already stored in the graph definition so an existing graph shows its plan
	 * when the panel opens.
	 */
	private void initServicePlanScope()
	{
		GraphDefUtil graphDefUtil = new GraphDefUtil();
     	servicePlanFilters = graphDefUtil.getServicePlanFilters(this.graphdefPanelMgr.getGraphDef());

     	updateServicePlanTextField();
	}

	private class MyAL implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object objSource = e.getSource();

			// Only clicks from the service plan button are handled; other sources are ignored.
			if (objSource == servicePlanButt)
			{
			   handleServicePlanButtonAction();
			}
		}
	}

	/**
	 * Returns the field's own list, not a copy, so callers see the same object the panel holds.
	 */
	public ArrayList getServicePlanFilters()
	{
		return this.servicePlanFilters;
	}

	/**
	 * On a double-click in the plan list, validates the selection and, if it passes, marks the
	 * dialog as OK and disposes it, which ends the blocking setVisible call in
	 * handleServicePlanButtonAction.
	 */
	private class MyML extends MouseAdapter
	{
		public void mousePressed(MouseEvent event)
		{
			if (event.getClickCount() == 2)
			{
				if (dlg.itemsPanel.validatePanel(false))
				{
					dlg.setBOK(true);
					dlg.dispose();
				}
			}
		}
	}

	/**
	 * True only for service-plan-subscriber graphs, the only layout that creates the "most"
	 * controls.
	 */
	public boolean isMostModeAvailable()
   	{
   		return isSubscribersGraph;
   	}
}
