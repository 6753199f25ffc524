/*
 * Swing tab that edits the list of SNMP alert destination addresses held in a CsSystemDef. A
 * feature parameter read once in the constructor picks how the address is entered: through a
 * NetAddrDefPanel, or through a plain IpTextField whose key events re-check the Add button.
 * setDataInPanel loads the destinations into a sortable table model. The Add and Delete buttons go
 * through MyAL to handleAddAction and handleDeleteAction, which edit the model, reselect a row and
 * recompute button states. commitTab writes the model list back into the same CsSystemDef, so
 * setDataInPanel must run before it.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.snmp;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSnmpDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsState;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.model.CsSnmpIpModel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.CsSystemTabIfc;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

public class CsSnmpTabPanel extends JPanel implements CsSystemTabIfc, KeyListener
	{
	/**
	 * Set by setDataInPanel and written back by commitTab; null until the first load.
	 */
	CsSystemDef systemDef = null;
	boolean isAddMode = true;

	/**
	 * Only one of ipTF and netAddrDefPanel is created, chosen by ipv6hostNameFeatureToggle; the
	 * other stays null, so each use must sit behind the same toggle check.
	 */
	IpTextField ipTF;
	NetAddrDefPanel netAddrDefPanel;

	JButton addButt;
	JButton deleteButt;

	JTable ipTable;
	
	CsSnmpIpModel model;

	private ActionListener myAL;
	//Counter for temporary SNMP destination IDs
	private static int tempSnmpIndex = 1000;
	
	/**
	 * Read once in the constructor and never changed, so the choice of input widget is fixed for
	 * the life of the panel.
	 */
	private boolean ipv6hostNameFeatureToggle;

	
	public CsSnmpTabPanel(boolean isAddMode)
		{
		ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
		this.isAddMode = isAddMode;
		// buildPanel must run before setListeners, because setListeners attaches to the buttons
		// that buildPanel creates.
		buildPanel();
		setListeners();
		}

	private void buildPanel()
		{
		GridbagPanel utilPanel = new GridbagPanel();
		utilPanel.setNoneFill();
		utilPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsSnmpTabPanel.SNMP_ALERTS_DESTINATION")));

		utilPanel.setInsets(new Insets(25, 10, 5, 3));	// top, left,bottom,right
		
		if (ipv6hostNameFeatureToggle)
			{
			netAddrDefPanel = new NetAddrDefPanel(true);

			netAddrDefPanel.setHostNameVisible(false);
			
			// The address panel calls back on each edit, so the Add button state is refreshed
			// without a key listener.
			netAddrDefPanel.setIndicateChanges(()->indicateChanges());

			utilPanel.add(netAddrDefPanel, 0, 0, 2, 1); //Exceptionally both columns
			}
		else
			{
			JLabel ipLbl = new JLabel("IP:");
			utilPanel.add(ipLbl, 0, 0, 1, 1);

			utilPanel.setInsets(new Insets(25, 3, 5, 10));
			ipTF = new IpTextField();
			ipTF.addKeyListener(this);
			ipTF.setPreferredSize(new Dimension(130, 22));

			utilPanel.add(ipTF, 1, 0, 1, 1);
			}

		utilPanel.setInsets(new Insets(25, 10, 5, 10));

		addButt = new JButton(Msgi18n.getString("ClearSee.ADD") + " >>");
		deleteButt = new JButton(Msgi18n.getString("ClearSee.DELETE") + " <<");

		// both buttons are disabled upon initialization
		addButt.setEnabled(false);
		deleteButt.setEnabled(false);

		// make buttons equal in size, using the wider one
		int addWidth = addButt.getPreferredSize().width;
		int deleteWidth = deleteButt.getPreferredSize().width;
		int prefWidth = Math.max(addWidth, deleteWidth);
		int prefHeight = addButt.getPreferredSize().height;

		addButt.setPreferredSize(new Dimension(prefWidth, prefHeight));
		deleteButt.setPreferredSize(new Dimension(prefWidth, prefHeight));

		utilPanel.add(addButt, 2, 0, 1, 1);
		utilPanel.setInsets(new Insets(3, 10, 3, 10));
		utilPanel.add(deleteButt, 2, 1, 1, 1);
		utilPanel.setInsets(new Insets(25, 15, 10, 20));
		ipTable = new JTable();
		
		model = new CsSnmpIpModel();
		
		// The table views the model through the sorter, so view row indices differ from model
		// indices and must be converted with viewIndex or modelIndex.
		TableSorter sorter = new TableSorter(model, ipTable.getTableHeader());

		// setting comparator for the sorting of Integer columns
		sorter.setColumnComparator(Integer.class, TableSorter.LEXICAL_COMPARATOR);
		
		ipTable.setModel(sorter);
		((TableSorter)ipTable.getModel()).setSortingStatus(0, 1);

		AppLookAndFeel.tableGuiSet(ipTable);

		ipTable.setShowGrid(false);
		ipTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ipTable.setColumnSelectionAllowed(false);
		ipTable.getTableHeader().setReorderingAllowed(false);

		JScrollPane scrollPane = new JScrollPane(ipTable);
		ipTable.setPreferredScrollableViewportSize(new Dimension(170, 150));
		scrollPane.setPreferredSize(new Dimension(170, 150));
		scrollPane.setColumnHeaderView(ipTable.getTableHeader());
		scrollPane.getViewport().setBackground(Color.white);

		// The table spans four grid rows to the right of the input and the buttons, and takes the
		// extra space through its weights.
		utilPanel.add(scrollPane, 3, 0, 1, 4, 1, 1);

		JPanel westUtilPanel = new JPanel();
		westUtilPanel.setLayout(new BorderLayout());
		westUtilPanel.add(utilPanel, BorderLayout.WEST);

		Border emptyBorder = BorderFactory.createEmptyBorder(15, 15, 15, 15);
		westUtilPanel.setBorder(emptyBorder);

		setLayout(new BorderLayout());
		add(westUtilPanel,BorderLayout.NORTH);
		
		}
	
	/**
	 * The getNetAddresses call is there only for its side effect of running the panel's validation
	 * on the current input. The Add button is then re-enabled whether or not that validation
	 * throws.
	 */
	private void indicateChanges()
		{
		try
			{
			netAddrDefPanel.getNetAddresses(); //Just in order to trigger validations of the entered values
			setEnabledAddButtons(true);
			}
		catch (IllegalAddressException e) 
			{
			setEnabledAddButtons(true);	
			}
		}
	
	
	@Override
	public void setDataInPanel(CsSystemDef systemDef)
		{
		this.systemDef = systemDef;

		// Replaces the model's rows with the system's destinations. The fire call makes the sorter
		// and table pick up the new rows.
		model.setIPs(systemDef.getCsSnmpArr());
		model.fireTableDataChanged();

		// make first row in table selected
		int selectionIndex = 0;

		ipTable.getSelectionModel().setSelectionInterval(selectionIndex, selectionIndex);

		ipTable.scrollRectToVisible(ipTable.getCellRect(selectionIndex, 0, true));
		ipTable.requestFocusInWindow();
		
		setEnabledButtons(true);
		
		setEnabledAddButtons(true);
		}//setDataInPanel

	//=============================================================================================
	// FUNCTION: setEnabledButtons
	///
	/// <br> make the add and delete buttons enabled or disabled according to the state of the table.
	///
	//=============================================================================================
	protected void setEnabledButtons(boolean doEnable)
		{
		addButt.setEnabled(doEnable);

		deleteButt.setEnabled(doEnable);

		// nothing to delete in case table is empty
		if (doEnable && model.getIPs().isEmpty())
			{
			deleteButt.setEnabled(false);
			
			addButt.setEnabled(true);
			
			return;
			}

		// at most 5 destinations may be added
		if (model.getRowCount() == 5)
			{
			addButt.setEnabled(false);
			}
		else if (doEnable)
			{
			addButt.setEnabled(true);
			}
		}

	/**
	 * Touches only the Add button. It applies doEnable unless the table already holds 5 rows, in
	 * which case Add stays off.
	 */
	private void setEnabledAddButtons(boolean doEnable)
		{
		addButt.setEnabled(doEnable);

		if (model.getRowCount() == 5)
			{
			addButt.setEnabled(false);
			}
		else
			{
			addButt.setEnabled(doEnable);
			}
		}
	
	private ArrayList<CsSnmpDef> getAllData()
		{
		return model.getAllData();
		}
	
	private void setListeners()
		{
		myAL = new MyAL();
		addButt.addActionListener(myAL);
		deleteButt.addActionListener(myAL);
		}

	private void handleAddAction()
		{
		try
			{
			// get the IP from the address panel or the textfield
			String ipStr = null;
			
			// An invalid address makes these calls throw. The catch below then reports it, and
			// nothing is added to the model.
			if (ipv6hostNameFeatureToggle)
				{
				ipStr = netAddrDefPanel.getNetAddresses()[0];
				}
			else
				{
				ipStr = ipTF.getText();
				}
			
			tempSnmpIndex++;
			CsSnmpDef ipDef = new CsSnmpDef(tempSnmpIndex, ipStr, CsState.NEW);
			
			// getIndexOfSystem returns -1 when the new entry cannot be found. The method then
			// returns early, but the finally block still refreshes the buttons and the focus.
			model.addItem(ipDef);

			int modelIndex = model.getIndexOfSystem(ipDef);
			if (modelIndex == -1)
				{
				return;
				}

			// viewIndex = the index of the row that actually contains the added destination
			int newViewIndex = ((TableSorter) ipTable.getModel()).viewIndex(modelIndex);
			
			//If another row is already selected in the JTable, the selection is replaced so that the new one is exclusively selected.
			
			ipTable.setRowSelectionInterval(newViewIndex, newViewIndex);
			
			// and we get the row rectangle & move that rect into view.

			Rectangle rect = ipTable.getCellRect(newViewIndex, 0, true);

			ipTable.scrollRectToVisible(rect);
			}
		catch (Throwable e)
			{
			LogUtils.error(getClass(), "could not add destination ip, because " + e);

			String errMsg = Msgi18n.getString("ClearSee.CsSnmpTabPanel.CANNOT_ADD_DESTINATION_IP");

			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),	errMsg, e.getLocalizedMessage());
			return;
			}
		finally
			{
			setEnabledButtons(true);
			ipTable.grabFocus();
			}
		}//handleAddAction
	
	/**
	 * modelSystemIndex addresses the model for the removal; viewSystemIndex picks the row to
	 * select afterwards. ipToRemove is used only in the error message.
	 */
	private void handleDeleteAction(CsSnmpDef ipToRemove, Integer modelSystemIndex, Integer viewSystemIndex)
		{
		try
			{
			setEnabledAddButtons(true);

			model.deleteItem(modelSystemIndex);
			
			/*
			 * After a successful deletion:
			 * Cases: 1. if the table is empty => return
			 * 		  2. if the deleted row was the first row - select the first row
			 * 		  3. else - select the row before the deleted one
			 * set selection
			 * scroll to rect
			 */
			
			if (model.getRowCount() == 0) return;
			
			int goToViewIndex;
			
			// Rows below the deleted one shift up by one. Deleting view row 3 selects row 2, and
			// deleting row 0 selects the new row 0.
			if (viewSystemIndex == 0) goToViewIndex = 0;
			else goToViewIndex = viewSystemIndex-1;
			
			ipTable.setRowSelectionInterval(goToViewIndex, goToViewIndex);
			
			// and we get the row rectangle & move that rect into view.

			Rectangle rect = ipTable.getCellRect(goToViewIndex, 0, true);

			ipTable.scrollRectToVisible(rect);
			
			}
		catch (Throwable e)	
			{
			String errMsg = Msgi18n.getString("ClearSee.CsSnmpTabPanel.CANNOT_REMOVE_SNMP_IP") + ipToRemove.getIpStr();
			LogUtils.info(getClass(), errMsg + " , because " + e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
					errMsg,
					e.getLocalizedMessage());
			return;
			}
		finally
			{
			setEnabledButtons(true);
			ipTable.grabFocus();
			}
		}//handleDeleteAction
	
	
	private class MyAL implements ActionListener
		{
		@Override
		public void actionPerformed(ActionEvent e)
			{
			if (e.getSource() == addButt)
				{
				handleAddAction();
				}
			else if (e.getSource() == deleteButt)
				{
				
				// find the selected destination: get it from the table, from the selected row.
				
				Integer viewIndex = ipTable.getSelectedRow();
				
				// With no row selected, the delete click does nothing.
				if (viewIndex == -1) return;
				
				// Reads through the sorter at the view row. The cast relies on column 0 returning
				// the CsSnmpDef object itself.
				CsSnmpDef selectedIp = (CsSnmpDef)ipTable.getModel().getValueAt(viewIndex, 0);
				int modelIndex = ((TableSorter)ipTable.getModel()).modelIndex(viewIndex);
				
				handleDeleteAction(selectedIp, modelIndex, viewIndex);
				}
			}
		}

	@Override
	public void commitTab() throws ValidationException
		{
		// Pushes the whole current table list, including added rows marked CsState.NEW, back into
		// the CsSystemDef loaded by setDataInPanel.
		systemDef.setCsSnmpArr(model.getAllData());
		}

	@Override
	public void keyTyped(KeyEvent e)
		{
		checkIpTF();
		}

	@Override
	public void keyPressed(KeyEvent e)
		{
		checkIpTF();
		}

	@Override
	public void keyReleased(KeyEvent e)
		{
		checkIpTF();
		}

	/**
	 * Runs on every key event of ipTF, which exists only when the toggle is off. ipTF.getText can
	 * throw IllegalAddressException for text that is not a valid address; both paths end by
	 * re-applying the five-row limit to the Add button.
	 */
	private void checkIpTF()
		{		
		 try
			{	// if textfield is not valid ip, exception is thrown.
			
			if (ipTF.isFieldEmpty())
				{
				addButt.setEnabled(false);
				}
			
			ipTF.getText();

			setEnabledAddButtons(true);
			}
		catch (IllegalAddressException il)
			{
			setEnabledAddButtons(true);
			}
		}
	}
