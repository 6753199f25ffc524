/*
 * Draws one scope row for a filter type: a checkbox labelled with the type, a read-only text field
 * listing the names of the selected definers, and a "..." button. The button picks a selection
 * manager by the type's numeric value and opens a modal dialog. If the user confirms, the dialog's
 * selection replaces the stored definer list and the text is refreshed. The checkbox decides what
 * the owner sees: getFilters and validatePanel read the definers only while it is checked.
 */
package com.brivilio.nms.client.ui.mon.props.scope;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.cell.CellSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.host.HostSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.mobCategory.MobCategorySelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.mobDeviceModel.MobModelSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.protocol.ProtocolSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.sector.SectorSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.serviceplan.ServicePlanSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.subscriber.SubsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ScopeFilterUnit extends JPanel
{
	private FilterType filterType;
	
	private ArrayList<MonitorDefiner> filterDefiners;
	
	private JCheckBox checkBox;
	
	private JTextField textField;
	
	private JButton button;
	
	//listeners
	private ActionListener	myAL;
	
	private ItemListener	myIL;
	
	private GraphTarget graphTarget;
	
	private GraphTemplateName templateName;

	/**
	 * The preselected list is stored only after buildUnit has created the controls and before
	 * initFilterUnit. updateTextField needs both the controls and the list.
	 */
	public ScopeFilterUnit(FilterType filterType, ArrayList<MonitorDefiner> preselectedFilters, boolean enableVal, GraphTarget graphTarget, GraphTemplateName templateName)
	{
		this.filterType = filterType;
		this.graphTarget = graphTarget;
		this.templateName = templateName;

		buildUnit();
		filterDefiners = preselectedFilters;
		initFilterUnit(enableVal);
	}
	
	private void buildUnit()
	{
		// With a null layout each child is placed by setBounds. The fixed 485x25 preferred size is
		// what the owning GridBagLayout row is given.
		this.setLayout(null);
		this.setSize(new Dimension(485, 25));
		this.setPreferredSize(this.getSize());
		
		String typeStr = MonUtil.getLabelForTypeName(filterType.getName()) + ":";
		// delta shifts all three controls left by 61 pixels. The checkbox starts at x=-1, the text
		// field at 163 and the button at 360, so the button ends at 382 inside the 485 width.
		final int delta = 61; 
		
		checkBox = new JCheckBox(typeStr);
		checkBox.setBounds(60 - delta, 3, 153, 22);
		add(checkBox);
		
		textField = new JTextField();
		textField.setBounds(224 - delta, 3, 192, 22);
		textField.setEditable(false);
		add(textField);
		
		button = new JButton();
		button.setText("...");
		button.setBounds(421 - delta, 3, 22, 22);
		add(button);
		
		setListeners();
	}
	
	protected void initFilterUnit(boolean enableVal)
	{
		updateTextField();
		adjustHilite();
		setEnableState(enableVal);
	}
	
	/**
	 * For definers named A, B and C the text becomes "A, B, C", with no separator after the last
	 * name. A null or empty list clears the text and unchecks the box. When setSelected actually
	 * changes the state, Swing fires the item listener, which in turn calls adjustHilite.
	 */
	private void updateTextField()
	{
		//group the labels of filter defs by comma, and place them in the text box
		//if nothing has been selected - empty text field and uncheck the check box
		if (filterDefiners == null || filterDefiners.isEmpty())
		{
			checkBox.setSelected(false);
			textField.setText("");
		}
		else
		{
			int size = filterDefiners.size();
			StringBuffer buff = new StringBuffer();
			buff.append("");
			for (int i=0; i<size; ++i)
			{
				MonitorDefiner monDef = filterDefiners.get(i);
				buff.append(monDef.getName());
				
				//add ", " between definers 
				if (i != filterDefiners.size()-1)
					buff.append(", ");
			}
			textField.setText(buff.toString());
			// The caret is moved to 0 so that the start of a long list is visible rather than its
			// end.
			textField.setCaretPosition(0);
			checkBox.setSelected(true);
		}
	}

	/**
	 * Does nothing while the checkbox is disabled, so a disabled row keeps the state that
	 * setEnableState gave it. When checked, the field is white and enabled. When unchecked, it is
	 * gray (204,204,204) and disabled.
	 */
	protected void adjustHilite()
	{
		if (!checkBox.isEnabled())
			return;

		Color c;
		if (checkBox.isSelected())
			c = Color.white;
		else
			c = new Color(204, 204, 204);
		textField.setBackground(c);
		textField.setEnabled(checkBox.isSelected());
	}
	
	/**
	 * Sets all three controls to the same value without consulting the checkbox selection. For
	 * this reason the order of the calls to adjustHilite and setEnableState matters for the text
	 * field.
	 */
	protected void setEnableState(boolean val)
	{
		checkBox.setEnabled(val);
		textField.setEnabled(val);
		button.setEnabled(val);
	}

	/**
	 * Returns null for an unchecked row, which the caller skips as having no filters. A checked
	 * row returns the stored list itself, which can still be null or empty if the box was ticked
	 * by hand.
	 */
	protected ArrayList getFilters()
	{
		//called by flexible panel while submit to panelMgr
		if (!checkBox.isSelected())
			return null;
		else
			return filterDefiners;
	}

	/**
	 * Fails only when the box is checked and the text is empty, for example when the user ticks a
	 * row without picking any items. bMuteError suppresses the warning, but the method still
	 * returns false. The warning text includes the checkbox label, trailing colon and all.
	 */
	protected boolean validatePanel(boolean bMuteError)
	{
		//if checkbox is selected then make sure there is info in the text box
		if(checkBox.isSelected())
		{
			String s = textField.getText();
			if (s.equals(""))
			{
				String sType = checkBox.getText();
				if (!bMuteError)
				{
					AppUtils.showWarningMessage(this, MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1 + " " + sType + " " + MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2);
				}
				return false;
			}
		}
		return true;
	}
	
	private void setListeners()
	{
		myAL = new MyAL();
		button.addActionListener(myAL);
		
		myIL = new MyIL();
		checkBox.addItemListener(myIL);
	}
	
	private void handlebuttonAction()
	{
		//determine panelMgr according to type
		//load panel into dialog
		//run the dialog and handle ok according to need
		try
		{
			//determine the belonging panel according to type
			ItemsSelectionPanelMgr selectionPanelMgr = getSelectionItemMgr(filterType);
	
			ItemsSelectionDlg	dlg = new ItemsSelectionDlg(Controller.getInstance().getFrame(), selectionPanelMgr, true, true);
			
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			// The dialog is modal, so setVisible blocks until it closes. isOK is therefore read
			// only after the user has finished.
			dlg.setVisible(true);
	
			if(dlg.isOK())
			{
				// The dialog's selection replaces the earlier list outright rather than being
				// merged into it.
				filterDefiners = dlg.getSelectedItems();
								
				//if selection is of a host type (4 or 5) - set the filter type on all elements
				int num = filterDefiners.size();
				
				// Host rows cast each selected definer to HostDefiner and stamp it with this row's
				// type. This keeps internal and external host selections apart.
				if ((filterType.getValue() == FilterType.FilterTypeConstants.INTERNAL_HOST_VALUE) || (filterType.getValue() == FilterType.FilterTypeConstants.EXTERNAL_HOST_VALUE))
				{
					for (int i=0; i<num; ++i)
					{
						((HostDefiner)filterDefiners.get(i)).setFilterType(this.filterType);
					}
				}
				
				//update the selection list with needed labels
				updateTextField();
			}
		}
		catch(Throwable e)
		{
			// Any failure, including an unknown type thrown by getSelectionItemMgr, is logged and
			// shown as a warning. If it happens before the selection is read, the current list is
			// left as it was.
			LogUtils.error(getClass(), "could not display the selection panel, because " + e.getMessage(), e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), MonLabels.COULD_NOT_OPEN_DIALOG, e.getMessage());
		}
	}
	
	private class MyAL implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object objSource = e.getSource();
			if(objSource == button)
				handlebuttonAction();
		}
	}
	
	private class MyIL implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			Object source = e.getSource();
			if(source == checkBox)
				adjustHilite();
		}
	}
	
	//return the same mgr that matches in scope panel
	//when adding another category - add it's mgr here
	private ItemsSelectionPanelMgr getSelectionItemMgr(FilterType filterType) throws MonClientException
	{
		// Each manager is handed the current definer list. Values 4 and 5 share the host manager.
		// The two mob managers are not given the filter type. Any other value throws, and
		// handlebuttonAction reports the error.
		int filterTypeVal = filterType.getValue();
		switch (filterTypeVal)
		{
			case 4:
			case 5:
			{
				//handles both internal and external host
				return new HostSelectionPanelMgr(filterDefiners, filterType);
			}
			case 2:
			{
				return new ProtocolSelectionPanelMgr(templateName, graphTarget, filterDefiners, false, false, filterType);
			}
			case 3:
			{
				return new SubsSelectionPanelMgr(filterDefiners, false, filterType);
			}
			case 6:
			{
				return new ServicePlanSelectionPanelMgr(templateName, graphTarget, filterDefiners, false, false, filterType);
			}
			case 101:
			{
				return new SectorSelectionPanelMgr(filterDefiners, filterType);
			}
			case 102:
			{
				return new CellSelectionPanelMgr(filterDefiners, filterType); 
			}
			case 202:
			{
				return new MobCategorySelectionPanelMgr(templateName, graphTarget, filterDefiners, false, false);
			}
			case 203:
			{
				return new MobModelSelectionPanelMgr(templateName, graphTarget, filterDefiners, false, false);
			}
			default:
				{
					throw new MonClientException("not a recognized filter: " + filterType.getName());
				}
		}
	}
	
}
