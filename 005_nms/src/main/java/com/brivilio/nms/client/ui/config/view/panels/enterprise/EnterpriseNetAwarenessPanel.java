/*
 * Drives the network-awareness configuration page. A working-mode combo switches a card layout
 * among a stand-alone card, a CMTS card and two QoE panels, and spinners, file pickers and two
 * congestion service-plan tables collect the settings. setFieldsInPanel loads a topic DTO into the
 * controls while the created flag is down, so the listener calls into changeState do nothing
 * during the load; after that, each user edit goes through changeState, which marks the panel
 * modified. validatePanel checks how intervals, thresholds and the working mode relate to each
 * other. getFieldsFromPanel then writes the values back into the same DTO and sets a changed flag
 * for each field it compares. clearChanges resets the table and QoE change tracking.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.CSP2SP;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.CmtsCSP2SP;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.CmtsAction;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.NetAwareWorkingMode;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe.QoePanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

/**
 * The panel is its own action, change and item listener for the auto-learn box, the upload
 * buttons, every spinner and the CMTS action combo, so each of those callbacks ends in
 * changeState.
 */
@SuppressWarnings("serial")
public class EnterpriseNetAwarenessPanel extends AbstractTopicPanel
		implements ActionListener, ChangeListener, ItemListener
{
	private JComboBox workingModeCombo;
	/**
	 * Last mode the user kept. The mode combo listener restores it when the disable prompt is
	 * declined, and validatePanel and the double-click handler read it to choose CMTS or
	 * stand-alone behaviour.
	 */
	private NetAwareWorkingMode currentWorkMode = NetAwareWorkingMode.Disabled;
	
	private JCheckBox cbEnableAutoLearn;
	private JLabel lMonExecInt;
	private JSpinner sMonExecInt;
	private JLabel lCongestOn;
	private JSpinner sCongestOn;
	private JLabel lCongestOff;
	private JSpinner sCongestOff;
	
	private JSpinner sChannelUpdate;
	private JSpinner sCmtsInterfaceUpdate;
	private JSpinner sCmtsInterfaceCongClear;
	private JSpinner sCmtsCongThres;
	private JSpinner sCmtsCongClearThres;
	/**
	 * Default enforcement action for CMTS mode. getFieldsFromPanel compares it with the DTO by the
	 * enum's Integer value.
	 */
	private JComboBox<CmtsAction> cbAction;
	
	/**
	 * Stand-alone congestion plan table. Whether it has rows decides if switching to Disabled asks
	 * for confirmation.
	 */
	private JTable congSPtable;
	private CongestionServicePlanTableModel model;
	private JButton bAdd;
	private JButton bEdit;
	private JButton bRemove;
	
	private JTable cmtsCongSPtable;
	private CmtsCongestionServicePlanTableModel cmtsModel;
	private JButton bCmtsAdd;
	private JButton bCmtsEdit;
	private JButton bCmtsRemove;
	
	private JTextField cellConfigurationText;
	private JButton uploadFileButton;
	
	private JTextField cmtsCellConfigurationText;
	private JButton cmtsUploadFileButton;
	
	/**
	 * False while setFieldsInPanel loads values, so the listeners fired by its setValue and
	 * setSelectedItem calls reach changeState and stop there. It becomes true only at the end of a
	 * load.
	 */
	private boolean created;
	/**
	 * Topic data received in setFieldsInPanel. getFieldsFromPanel and validatePanel read it, and
	 * changes are written back into this same object, so a load must come before either.
	 */
	private EnterpriseNetAwarnessTopicDTO dto;
	
	/**
	 * Sticky flags. Once an add, edit or remove reports a change, they stay true until
	 * setFieldsInPanel or clearChanges resets them, and getFieldsFromPanel sends a table's rules
	 * only when its flag is set.
	 */
	private boolean tableChanged;
	private boolean cmtsTableChanged;
	
	private boolean smpGroupExists;
	
	/**
	 * Each table and its remove button get their own RemoveAction instance. removeRqst tells them
	 * apart by the event source, not by which instance fired.
	 */
	private AbstractAction removeAction;
	
	/**
	 * Cards are keyed by working-mode labels. Modes without their own card fall back to the
	 * stand-alone card.
	 */
	private JPanel cardPanel;
	private CardLayout cl;
	private GridbagPanel netPanel;
	private GridbagPanel cmtsPanel;
	private QoePanel qoePanel;
	private QoePanel qoeMobilePanel;
	
	/**
	 * Read once in buildPanel. When true, the interval spinners and the CMTS clearance and
	 * threshold spinners are disabled whatever the mode, and validatePanel skips the CMTS
	 * threshold check.
	 */
	private boolean csMgmtEnabled = false;
	
	/**
	 * Builds every control before any data is loaded. created stays false until setFieldsInPanel
	 * finishes, so no construction-time event marks the panel modified.
	 */
	public EnterpriseNetAwarenessPanel(final ConfigPane configPane)
	{
		super(configPane);
		created = false;
		tableChanged = false;
		cmtsTableChanged = false;
		buildPanel();
		addFocusListeners();
	}
	
	/**
	 * Puts the mode selector above the card panel, then fills the stand-alone card with the
	 * intervals, the cells file picker and the plan table. It calls createCmtsPanel for the CMTS
	 * card, lets each QoePanel build itself, and wraps everything in a scroll pane that forwards
	 * mouse events to the config pane.
	 */
	private void buildPanel()
	{
		GridbagPanel genPanel = new GridbagPanel();
		genPanel.setHorizontalFill();
		
		netPanel = new GridbagPanel();
		netPanel.setHorizontalFill();
		GridbagPanel netBigPanel = new GridbagPanel();
		netBigPanel.constraints.anchor = GridBagConstraints.NORTHWEST;
		netBigPanel.add(netPanel, 0, 0, 1, 1, 1, 1);
		
		cmtsPanel = new GridbagPanel();
		cmtsPanel.setHorizontalFill();
		GridbagPanel cmtsBigPanel = new GridbagPanel();
		cmtsBigPanel.constraints.anchor = GridBagConstraints.NORTHWEST;
		cmtsBigPanel.add(cmtsPanel, 0, 0, 1, 1, 1, 1);
		
		qoePanel = new QoePanel(this);
		JPanel qoeBigPanel = new JPanel();
		qoeBigPanel.setLayout(new BorderLayout());
		qoeBigPanel.add(qoePanel, BorderLayout.NORTH);
		qoeMobilePanel = new QoePanel(this);
		JPanel qoeBigMobilePanel = new JPanel();
		qoeBigMobilePanel.setLayout(new BorderLayout());
		qoeBigMobilePanel.add(qoeMobilePanel, BorderLayout.NORTH);
		
		cl = new CardLayout();
		cardPanel = new JPanel(cl);
		// These card names must match the ones the mode listener passes to cl.show; both sides use
		// the same getLabel values.
		cardPanel.add(netBigPanel, NetAwareWorkingMode.StandAlone.getLabel());
		cardPanel.add(cmtsBigPanel, NetAwareWorkingMode.CMTS.getLabel());
		cardPanel.add(qoeBigPanel, NetAwareWorkingMode.QOE.getLabel());
		cardPanel.add(qoeBigMobilePanel, NetAwareWorkingMode.QOE_MOBILE.getLabel());
		
		csMgmtEnabled = MonUtil.isCsMonitorCollection();
		
		//This panel is built according to the hierarchy.
		//Working Mode
		//Thresholds and other general params
		//CellConfiguredThrough File
		//ServicePlans defined for stand-alone working mode.
		//-----For cmts mode---------------------------------------------
		//CMTS channel usage update interval
		//CSV File with upload ability
		//CongestionServicePlanTable. 
		
		MediatorGroup[] mdList = Controller.getInstance().getDataController().getTopologyModel().getMediatorsGroups();
		smpGroupExists  =  (mdList.length > 0);
		
		//Create Working mode 
		workingModeCombo = new JComboBox<NetAwareWorkingMode>();
		workingModeCombo.setModel(new DefaultComboBoxModel<NetAwareWorkingMode>(NetAwareWorkingMode.values()));
		
		// Runs on user selection and also on programmatic setSelectedItem calls, including the
		// revert below and the load in setFieldsInPanel.
		workingModeCombo.addActionListener(new ActionListener() 
		
		{
			public void actionPerformed(ActionEvent e)
			{
				NetAwareWorkingMode workMode = (NetAwareWorkingMode)(workingModeCombo.getSelectedItem());
				
				boolean disabled = false;
				if (workMode.equals(NetAwareWorkingMode.Disabled))
					disabled = true;
				
				// Only the stand-alone table is checked. Switching to Disabled with stand-alone
				// rows asks for confirmation, and on Yes removeAll deletes those rows. CMTS rows
				// are left as they are.
				if (disabled)
				{
					if (congSPtable.getRowCount() > 0)
					{
						boolean isGet = AppUtils.showYesNoQuestionDialog(
								Controller.getInstance().getFrame(),
								Msgi18n.getString("EnterpriseNetAwarenessPanel.DISABLING_NET_AWERNESS_WILL_CAUSE_DELETION"),
								Msgi18n.getString("EnterpriseNetAwarenessPanel.DISABLE_NET_AWERENESS_CONFIGURATION"));
						if (!isGet)
						{
							// Putting the previous mode back and returning early leaves the shown
							// card, the enabled state and currentWorkMode as they were.
							workingModeCombo.setSelectedItem(currentWorkMode);
							return;
						}
						removeAll(e.getSource());
					}
				}
				
				// Disabled and PCRF both fall through to the stand-alone card.
				// enableComponentsByConfigCB then decides which controls are usable for the chosen
				// mode.
				currentWorkMode = (NetAwareWorkingMode)(workingModeCombo.getSelectedItem());
				if (currentWorkMode.equals(NetAwareWorkingMode.CMTS))
				{
					cl.show(cardPanel, NetAwareWorkingMode.CMTS.getLabel()); 
				}else if (currentWorkMode.equals(NetAwareWorkingMode.QOE)){
					cl.show(cardPanel, NetAwareWorkingMode.QOE.getLabel()); 
				}else if (currentWorkMode.equals(NetAwareWorkingMode.QOE_MOBILE)){
					cl.show(cardPanel, NetAwareWorkingMode.QOE_MOBILE.getLabel()); 
				}else
					cl.show(cardPanel, NetAwareWorkingMode.StandAlone.getLabel());
				enableComponentsByConfigCB();
				changeState(e.getSource());
			}
		});
		JLabel workingModeLbl = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.NET_AWERENESS_WORKING_MODE"));
		GridbagPanel modePanel = new GridbagPanel();
		modePanel.setInsets(new Insets(5, 0, 0,10));
		modePanel.add(workingModeLbl,0, 0, 1, 1, 0,1);
		modePanel.add(workingModeCombo, 1, 0, 1, 1, 1, 1);
		genPanel.add(modePanel,0, 0, 0, 1, 0, 1);
		
		genPanel.add(cardPanel, 0, 1, 0, 1, 1, 1);
		
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.GENERAL"));
		genPanel.setBorder(titledBorder);
		
		GridbagPanel p = new GridbagPanel();
		p.setInsets(new Insets(5,0,5,5));

		cbEnableAutoLearn = new JCheckBox(Msgi18n.getString("EnterpriseNetAwarenessPanel.ENABLE_NETWORK_UNIT_AUTO_LEARNING_MECHANISM"));
		cbEnableAutoLearn.addActionListener(this);
		cbEnableAutoLearn.setToolTipText(Msgi18n.getString("EnterpriseNetAwarenessPanel.APPLY_MONITORING_FOR_UNDERFINED_CELLS"));
		// enableComponentsByConfigCB keeps this box disabled in every mode, so its checked state
		// comes from the loaded DTO.
		cbEnableAutoLearn.setEnabled(false);
		p.add(cbEnableAutoLearn, 0, 0, 2, 1, 1, 1);
		
		lMonExecInt = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.NETWORK_UNIT_BANDWIDTH_MONITORING_INTERVAL"));
		lMonExecInt.setToolTipText(Msgi18n.getString("EnterpriseNetAwarenessPanel.INTERVAL_FOR_CELL_BANDWIDTH_REPORT_EXE"));
		// Range 5 to 60 in steps of 5, starting at 5. Both measuring intervals use the same
		// bounds, and validatePanel requires this interval not to exceed the smaller of the two.
		sMonExecInt = new JSpinner(new SpinnerNumberModel(5, 5, 60, 5));
		sMonExecInt.addChangeListener(this);
		formatSpinnerEditor(sMonExecInt);
		p.add(lMonExecInt, 0, 2, 1, 1, 100, 100);
		p.add(sMonExecInt, 1, 2, 1, 1);
		
		lCongestOn = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.MEASURING_INTERVAL_WHILE_NETWORK_UNIT_IS_CLEAR"));
		lCongestOn.setToolTipText(Msgi18n.getString("EnterpriseNetAwarenessPanel.TOOLTIP_ACCUMULATION_PERIOD_BEFORE_ENTERING_CONGESTION"));
		sCongestOn = new JSpinner(new SpinnerNumberModel(5, 5, 60, 5));
		sCongestOn.addChangeListener(this);
		formatSpinnerEditor(sCongestOn);
		p.add(lCongestOn, 0, 3, 1, 1);
		p.add(sCongestOn, 1, 3, 1, 1);
		
		lCongestOff = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.MEASURING_INTERVAL_WHILE_UNIT_IS_CONGESTED"));
		lCongestOff.setToolTipText(Msgi18n.getString("EnterpriseNetAwarenessPanel.TOOLTIP_ACCUMULATION_PERIOD_WHILE_CELL_IS_IN_CONGESTION_STATE"));
		sCongestOff = new JSpinner(new SpinnerNumberModel(5, 5, 60, 5));
		sCongestOff.addChangeListener(this);
		formatSpinnerEditor(sCongestOff);
		p.add(lCongestOff, 0, 4, 1, 1);
		p.add(sCongestOff, 1, 4, 1, 1);
		
		
		netPanel.add(p,0,1,1,1,1,1);
		
		// With CS monitor collection on, the three interval rows are shown but not editable.
		// enableComponentsByConfigCB reapplies this after every mode change.
		if (csMgmtEnabled)
		{
			lMonExecInt.setEnabled(false);
			lCongestOn.setEnabled(false);
			lCongestOff.setEnabled(false);
			
			sMonExecInt.setEnabled(false);
			sCongestOn.setEnabled(false);
			sCongestOff.setEnabled(false);
		}
		
		titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.CELLS_DEFINITION"));

		cellConfigurationText = new JTextField();
		cellConfigurationText.setDocument(DocumentsFactory.createTextDocument());
		// Read-only path field. Only selectFileForUpload fills it, and getCellInfoData reads the
		// file at this path when fields are collected.
		cellConfigurationText.setEditable(false);
		cellConfigurationText.setPreferredSize(new Dimension(300, 20));
		uploadFileButton = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.UPLOAD_FILE"));
		uploadFileButton.addActionListener(this);
		GridbagPanel cellsPanel = new GridbagPanel();
		cellsPanel.setBorder(titledBorder);
		cellsPanel.add(cellConfigurationText, 0,0,1,1,1,1);
		cellsPanel.add(uploadFileButton, 1,0,1,1,1,1);
		
		netPanel.add(cellsPanel,0,2,1,1);
		
		
		//Congestion plans table
		// create table
		titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.STAND_ALONE_CONGESTION_SERVICE_PLAN_DEFINITION"));
		
		model = new CongestionServicePlanTableModel();
		congSPtable = new JTable(model);
		
		bAdd = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.ADD"));
		bAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Open dialog
				if (allSPconfigured())
				{
					// Adding is refused once every service plan in the catalog already has a
					// congestion row, because allSPconfigured then finds none left.
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.NAW_002_ALLSP_CONF);
					return;
				}
				// The dialog reports whether it added a row. Assigning only while the flag is
				// false keeps an earlier change from being cleared by a cancelled dialog.
				boolean changed = CSPdlg.addItem(model);
				if (!tableChanged)
					tableChanged = changed;
				if (tableChanged)
					changeState(e.getSource());
			}

		});
		
		bEdit = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.EDIT"));
		bEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editRqst(e.getSource());
			}

		});

		removeAction = new RemoveAction();

		bRemove = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.REMOVE"));
		bRemove.setAction(removeAction);

		// The Delete key on the focused table runs the same remove path as the button. The event
		// source is then the table, which removeRqst uses to choose the branch.
		congSPtable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

		// A double-click on a row opens the edit dialog through MyMouseAdapter.
		congSPtable.addMouseListener(new MyMouseAdapter());

		JPanel pt = PanelsFactory.createMutableTablePanel(congSPtable, bAdd, bEdit, bRemove, 200);
		new EditableTableLogic(congSPtable, bEdit, bRemove);

		pt.setBorder(titledBorder);

		netPanel.add(pt,0,3,1,1,0,0);
		
		createCmtsPanel();
		
		qoePanel.buildPanel();
		qoeMobilePanel.buildPanel();
		
		JPanel utilPanel = new JPanel();
		utilPanel.setLayout(new BorderLayout());
		utilPanel.add(genPanel, BorderLayout.WEST);
		utilPanel.addMouseListener(configPane);
		utilPanel.setComponentPopupMenu(new ConfigPopupMenu());

		JScrollPane sp = new JScrollPane(utilPanel);
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.addMouseListener(configPane);

		setLayout(new BorderLayout());
		add(sp);
	}
	
	/**
	 * Fills the CMTS card: the channel and interface intervals, the clearance interval, the two
	 * thresholds, the default action, a CSV file picker and the CMTS plan table. Rows are placed
	 * at explicit grid rows 0 to 7.
	 */
	private void createCmtsPanel()
	{
		JLabel l = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.CHANNEL_USAGE"));
		// Channel usage update runs 1 to 60 in steps of 1 with default 5. Interface update runs 5
		// to 1500, and interface clearance 1 to 10 with default 3.
		sChannelUpdate = new JSpinner(new SpinnerNumberModel(5, 1,60,1));
		sChannelUpdate.addChangeListener(this);
		formatSpinnerEditor(sChannelUpdate);
		cmtsPanel.setInsets(new Insets(15,5,5,5));
		cmtsPanel.add(l, 0, 0, 1, 1);
		cmtsPanel.add(sChannelUpdate,1,0,1,1,1,0);
		
		cmtsPanel.setInsets(new Insets(5,5,5,5));
		l = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.UPDATE_INTERVAL"));
		sCmtsInterfaceUpdate = new JSpinner(new SpinnerNumberModel(5,5,1500,1));
		sCmtsInterfaceUpdate.addChangeListener(this);
		formatSpinnerEditor(sCmtsInterfaceUpdate);
		cmtsPanel.add(l, 0, 1, 1, 1);
		cmtsPanel.add(sCmtsInterfaceUpdate,1,1,1,1);
		
		l = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.IFC_CONG_INT"));
		sCmtsInterfaceCongClear = new JSpinner(new SpinnerNumberModel(3,1,10,1));
		sCmtsInterfaceCongClear.addChangeListener(this);
		formatSpinnerEditor(sCmtsInterfaceCongClear);
		cmtsPanel.add(l, 0, 2, 1, 1);
		cmtsPanel.add(sCmtsInterfaceCongClear,1,2,1,1);
		
		// Same CS-monitor rule as the stand-alone intervals: this label and spinner are created
		// disabled.
		if (csMgmtEnabled)
		{
			l.setEnabled(false);
			sCmtsInterfaceCongClear.setEnabled(false);
		}
		
		l = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.THRESHOLD"));
		// Threshold spans 2 to 99 and clearance 1 to 98, but both can still be set so the
		// threshold is not above the clearance. validatePanel rejects such pairs in CMTS mode.
		sCmtsCongThres = new JSpinner(new SpinnerNumberModel(2, 2, 99,1));
		sCmtsCongThres.addChangeListener(this);
		formatSpinnerEditor(sCmtsCongThres);
		cmtsPanel.add(l, 0, 3, 1, 1);
		cmtsPanel.add(sCmtsCongThres,1,3,1,1);
		
		if (csMgmtEnabled)
		{
			l.setEnabled(false);
			sCmtsCongThres.setEnabled(false);
		}
		
		l = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.CLEAR_THRES"));
		sCmtsCongClearThres = new JSpinner(new SpinnerNumberModel(1,1,98,1));
		sCmtsCongClearThres.addChangeListener(this);
		formatSpinnerEditor(sCmtsCongClearThres);
		cmtsPanel.add(l, 0, 4, 1, 1);
		cmtsPanel.add(sCmtsCongClearThres,1,4,1,1);
		
		if (csMgmtEnabled)
		{
			l.setEnabled(false);
			sCmtsCongClearThres.setEnabled(false);
		}
		
		l = new JLabel(Msgi18n.getString("EnterpriseNetAwarenessPanel.DEF_ACTION"));
		cbAction = new JComboBox<CmtsAction>(CmtsAction.values());
		cbAction.addItemListener(this);
		cmtsPanel.add(l, 0, 5, 1, 1);
		cmtsPanel.add(cbAction,1,5,1,1);
		
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.CSV_FILE"));
		
		cmtsCellConfigurationText = new JTextField();
		cmtsCellConfigurationText.setDocument(DocumentsFactory.createTextDocument());
		cmtsCellConfigurationText.setEditable(false);
		cmtsCellConfigurationText.setPreferredSize(new Dimension(300, 20));
		cmtsUploadFileButton = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.UPLOAD_FILE"));
		cmtsUploadFileButton.addActionListener(this);
		GridbagPanel ufPanel = new GridbagPanel();
		ufPanel.setBorder(titledBorder);
		ufPanel.add(cmtsCellConfigurationText, 0,0,1,1,1,1);
		ufPanel.add(cmtsUploadFileButton,1,0,1,1, 100, 100);
		
		cmtsPanel.setInsets(new Insets(35,5,5,5));
		cmtsPanel.setHorizontalFill();
		cmtsPanel.add(ufPanel,0,6,2,1,100,100);
		
		titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle("Congestion Service Plans");
		
		cmtsModel = new CmtsCongestionServicePlanTableModel();
		cmtsCongSPtable = new JTable(cmtsModel);
		
		bCmtsAdd = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.ADD"));
		bCmtsAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Open dialog
				if (cmtsAllSPconfigured())
				{
					// Same refusal as the stand-alone table, checked against the CMTS rows by
					// cmtsAllSPconfigured.
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.NAW_002_ALLSP_CONF);
					return;
				}
				boolean changed = CmtsCSPdlg.addItem(cmtsModel);
				if (!cmtsTableChanged)
					cmtsTableChanged = changed;
				if (cmtsTableChanged)
					changeState(e.getSource());
			}

		});
		
		bCmtsEdit = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.EDIT"));
		bCmtsEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editRqstCmts(e.getSource());
			}
		});

		// A second RemoveAction is assigned to the field. The stand-alone button and table keep
		// the instance they were given earlier.
		removeAction = new RemoveAction();

		bCmtsRemove = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.REMOVE"));
		bCmtsRemove.setAction(removeAction);

		cmtsCongSPtable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

		cmtsCongSPtable.addMouseListener(new MyMouseAdapter());

		JPanel pt = PanelsFactory.createMutableTablePanel(cmtsCongSPtable, bCmtsAdd, bCmtsEdit, bCmtsRemove, 200);
		
		// With CS monitor collection on, new CMTS rows cannot be added from this button.
		if (csMgmtEnabled)
			bCmtsAdd.setEnabled(false); 
		
		new EditableTableLogic(cmtsCongSPtable, bCmtsEdit, bCmtsRemove);

		pt.setBorder(titledBorder);

		cmtsPanel.setInsets(new Insets(5,5,5,5));
		cmtsPanel.add(pt, 0, 7, 2, 1, 100, 100);
	}
	
	/**
	 * Net awareness counts as on for every mode except Disabled and PCRF. getFieldsFromPanel and
	 * enableComponentsByConfigCB rely on this test.
	 */
	private boolean isNetAwareOn()
	{
		NetAwareWorkingMode mode = (NetAwareWorkingMode)(workingModeCombo.getSelectedItem());
		if (mode.equals(NetAwareWorkingMode.Disabled) || mode.equals(NetAwareWorkingMode.PCRF))
			return false;

		return true;
	}

	/**
	 * The interval controls and the cells file picker follow whether the mode is Disabled, while
	 * the stand-alone table and its buttons follow isNetAwareOn. CS monitor collection forces both
	 * groups off. Example: PCRF keeps the intervals enabled but disables the table and its
	 * buttons.
	 */
	private void enableComponentsByConfigCB()
	{
		NetAwareWorkingMode mode = (NetAwareWorkingMode)(workingModeCombo.getSelectedItem());
		boolean e = isNetAwareOn();
		
		if (csMgmtEnabled)
			e = false;
		
		cbEnableAutoLearn.setEnabled(false);
		
		if (mode.equals(NetAwareWorkingMode.Disabled))
		{
			
			lMonExecInt.setEnabled(false);
			sMonExecInt.setEnabled(false);
			lCongestOn.setEnabled(false);
			sCongestOn.setEnabled(false);
			lCongestOff.setEnabled(false);
			sCongestOff.setEnabled(false);
			cellConfigurationText.setEnabled(false);
			uploadFileButton.setEnabled(false);
		}else
		{
			lMonExecInt.setEnabled(true);
			sMonExecInt.setEnabled(true);
			lCongestOn.setEnabled(true);
			sCongestOn.setEnabled(true);
			lCongestOff.setEnabled(true);
			sCongestOff.setEnabled(true);
			cellConfigurationText.setEnabled(true);
			uploadFileButton.setEnabled(true);
		}
		
		if (csMgmtEnabled)
		{
			lMonExecInt.setEnabled(false);
			lCongestOn.setEnabled(false);
			lCongestOff.setEnabled(false);
			
			sMonExecInt.setEnabled(false);
			sCongestOn.setEnabled(false);
			sCongestOff.setEnabled(false);
		}
		
		congSPtable.setEnabled(e);
		int[] selRows = congSPtable.getSelectedRows();

		bAdd.setEnabled(e);
		// Edit needs exactly one selected row and remove needs at least one. With no selection
		// both stay off even when the mode allows editing.
		bEdit.setEnabled(e && (selRows.length == 1));
		bRemove.setEnabled(e && (selRows.length > 0));
	}
	
	/**
	 * Copies every SERVICE_PLAN catalog entry and removes the plan of each table row.
	 * ArrayList.remove drops one equal entry per row, so an empty result means every catalog plan
	 * has a row. Example: a catalog of A, B and C with rows for A and C leaves B, so the result is
	 * false. An empty catalog yields true.
	 */
	protected boolean allSPconfigured()
	{
		CatalogEntry[] allSps = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
		ArrayList<CatalogEntry> sps = new ArrayList<CatalogEntry>(Arrays.asList(allSps));
		for (CSP2SP c : model.getData())
		{
			sps.remove(c.getSp());
		}
		return sps.isEmpty();
	}
	
	/**
	 * Same leftover-plan check as allSPconfigured, run against the CMTS table's rows.
	 */
	protected boolean cmtsAllSPconfigured()
	{
		CatalogEntry[] allSps = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
		ArrayList<CatalogEntry> sps = new ArrayList<CatalogEntry>(Arrays.asList(allSps));
		for (CmtsCSP2SP c : cmtsModel.getData())
		{
			sps.remove(c.getSp());
		}
		return sps.isEmpty();
	}

	/**
	 * Left empty, though the constructor still calls it after buildPanel.
	 */
	@Override
	protected void addFocusListeners()
	{
	}

	/**
	 * Runs its checks in order and stops at the first failure, each with its own warning:
	 * intervals, then CMTS thresholds, then an unchanged mode when mediator groups exist, then the
	 * two QoE panels.
	 */
	@Override
	public boolean validatePanel()
	{
		//Validate that the monitoringInterval task is not too low
		
		int congestionOffTimeSpan =  (Integer)sCongestOff.getValue();
		int congestionOnTimeSpan = (Integer)sCongestOn.getValue();
		int monitoringInterval =  (Integer)sMonExecInt.getValue();
		
		// The monitoring interval may not exceed the shorter measuring interval. Example:
		// monitoring 15 with clear 10 and congested 20 gives a minimum of 10, and 15 > 10 fails,
		// while monitoring 10 passes. This check runs in every mode, Disabled included.
		if (monitoringInterval > Math.min(congestionOffTimeSpan, congestionOnTimeSpan))
		{
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.CFG_121_MON_INT);
			return false;
		}

		//Validate that the Congestion Threshold > Clear Threshold
		
		if (currentWorkMode.equals(NetAwareWorkingMode.CMTS)  && !csMgmtEnabled)
		{
			int ct = (Integer)sCmtsCongThres.getValue();
			int cct = (Integer)sCmtsCongClearThres.getValue();
			
			// Equal values fail too: threshold 5 with clearance 5 is rejected, while 6 with 5
			// passes.
			if (ct <= cct)
			{
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),Msgi18n.getString("EnterpriseNetAwarenessPanel.MSG"));
				return false;
			}
		}

		// Validate that we don't change working mode if SMPG exists
		if (hasSmpGroup()) {
			// Compares the selected mode's id with the mode loaded into dto. With any mediator
			// group present, the user cannot save a different mode.
			if ( ((NetAwareWorkingMode)(workingModeCombo.getSelectedItem())).getId().intValue() != dto.getNetAwarenessWorkingMode().intValue()) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.CFG_120_HAS_SMP);
				return false;
			}
		}
		
		//Validate QOE panel
		if (!qoePanel.validatePanel())
			return false;
		
		//Validate QOE mobile panel
		if (!qoeMobilePanel.validatePanel())
			return false;
		
		return true;
	}
	

	/**
	 * Loads a topic DTO into every control with created false, so change events from these setters
	 * do not mark the panel modified. It then clears the table change flags and lets both QoE
	 * panels load the same DTO before created turns true.
	 */
	@Override
	protected void setFieldsInPanel(Object obj) throws ConfigurationException
	{
		created = false;
		//obj should be stand-alone parameters and lists
		dto = (EnterpriseNetAwarnessTopicDTO)obj;
   
		//Set the working mode and depending enabled 
		workingModeCombo.setSelectedItem(NetAwareWorkingMode.getWorkModeById(dto.getNetAwarenessWorkingMode()));
		
		//CMTS congestion service plans
		ArrayList<CmtsRuleEntity> cmtsRules = new ArrayList<CmtsRuleEntity>();
		// A null CMTS rule list loads as an empty table instead of failing.
		if (dto.getCmtsRules()!=null)
			cmtsRules.addAll(dto.getCmtsRules());
		cmtsModel.clear();
		ArrayList<CmtsCSP2SP> cmtsData = cmtsModel.fromDto(cmtsRules);
		cmtsModel.setData(cmtsData);
		
		sChannelUpdate.setValue(dto.getCmtsChannelUpdateInterval());
		sCmtsInterfaceUpdate.setValue(dto.getCmtsInterfaceUpdateInterval());
		sCmtsInterfaceCongClear.setValue(dto.getCmtsInterfaceClearanceInterval());
		sCmtsCongThres.setValue(dto.getCmtsCongestionThreshold());
		sCmtsCongClearThres.setValue(dto.getCmtsClearanceThreshold());
		cbAction.setSelectedItem(CmtsAction.getEnumByValue(dto.getCmtsDefaultEnforcementAction()));
		
		// A zero from the DTO leaves the spinner at its current value, which is 5 on first load,
		// since 0 lies outside the 5 to 60 range.
		int off = dto.getCongestionOffTimeSpan();
		if (off!=0)
			sCongestOff.setValue(off);
		int on = dto.getCongestionOnTimeSpan();
		if (on!=0)
			sCongestOn.setValue(on);
		int monInterval = dto.getMonitoringInterval();
		if (monInterval!=0)
			sMonExecInt.setValue(monInterval);
		
		boolean autolearn = dto.isAutolearn();
		cbEnableAutoLearn.setSelected(autolearn);
		
		//Congestion service plans
		ArrayList<NetAwarenessRuleEntity> rules = new ArrayList<NetAwarenessRuleEntity>(dto.getNetAwarnessRules());
		model.clear();
		ArrayList<CSP2SP> data = model.fromDto(rules);
		model.setData(data);
		
		hasSmpGroup();
		
		// Run again after all values are set, so enabling matches the loaded mode and the current
		// table selection.
		enableComponentsByConfigCB();

		tableChanged = false;
		cmtsTableChanged = false;
		
		qoePanel.setFieldsInPanel(dto);
		qoeMobilePanel.setFieldsInPanel(dto);
		created = true;
	}

	/**
	 * True when the topology model reports at least one mediator group. A null or empty array
	 * gives false.
	 */
	private boolean hasSmpGroup() {
		MediatorGroup[] smpGroups = Controller.getInstance().getDataController().getTopologyModel().getMediatorsGroups();

		boolean hasSMPgroups = false;
		if (smpGroups == null || smpGroups.length == 0)
		{
			hasSMPgroups = false;			
		}else
		{	
			hasSMPgroups = true;	
		}
		
		return hasSMPgroups;
	}
	
	/**
	 * Writes control values back into the loaded dto and returns it, setting each field's changed
	 * flag by comparing it with the loaded value. The mode, the table rules and the cells file are
	 * handled in every mode. When net awareness is off (Disabled or PCRF), the method returns
	 * there and leaves the remaining fields and their flags untouched.
	 */
	@Override
	protected Object getFieldsFromPanel()
	{
		boolean b = isNetAwareOn();
		
		int workingMode =  ((NetAwareWorkingMode)(workingModeCombo.getSelectedItem())).getId();
		// A mode change also flags the cell awareness monitor template as changed through
		// OpenGraphFlowMgr.
		if (workingMode != dto.getNetAwarenessWorkingMode().intValue())
		{
			dto.setNetAwarenessWorkingMode(workingMode);
			dto.setNetAwarenessWorkingModeChanged(true);
			//Set the flag of the cell awareness only
			OpenGraphFlowMgr.getInstance().getMonTemplates().setCellAwarenessFlagAsChanged();
		}else
		{
			dto.setNetAwarenessWorkingModeChanged(false);
		}
		
		//Congestion SPs
		if (tableChanged)
		{
			// The whole table is sent, not only the edited rows, and only while the sticky flag is
			// set.
			dto.setNetAwarnessRules(model.toDto(model.getAllData()));
			dto.setNetAwarnessRulesChanged(true);
		} else
		{
			dto.setNetAwarnessRulesChanged(false);
		}
		
		if (cmtsTableChanged)
		{
			dto.setCmtsRules(cmtsModel.toDto(cmtsModel.getAllData()));
			dto.setCmtsRulesChanged(true);
		} else
		{
			dto.setCmtsRulesChanged(false);
		}
		//CellsFile
		byte[] cellInfoFile = getCellInfoData();
		// The cells file is attached whenever a path was chosen and the file could be read.
		// Without one, the cells file flag is not touched here.
		if (cellInfoFile!=null)
		{
			dto.setCellInfoFile(cellInfoFile);
			dto.setCellInfoFileChanged(true);
			
		}
		
		if (!b)
			return dto;
		
		boolean isAutolearn = cbEnableAutoLearn.isSelected();
		if (isAutolearn != dto.isAutolearn())
		{
			dto.setAutolearn(isAutolearn);
			dto.setAutolearnChanged(true);
		}else
		{
			dto.setAutolearnChanged(false);
		}
		
		// Each remaining field follows the same pattern: a differing value is copied into dto with
		// its flag set true, and an equal value only clears the flag. Example: a congested
		// interval loaded as 10 and now 15 stores 15 and sets its flag true.
		int congestionOffTimeSpan =  (Integer)sCongestOff.getValue();
		if (congestionOffTimeSpan != dto.getCongestionOffTimeSpan())
		{
			dto.setCongestionOffTimeSpan(congestionOffTimeSpan);
			dto.setCongestionOffTimeSpanChanged(true);
		}else
		{
			dto.setCongestionOffTimeSpanChanged(false);
		}
		
		int congestionOnTimeSpan = (Integer)sCongestOn.getValue();
		if (congestionOnTimeSpan != dto.getCongestionOnTimeSpan())
		{
			dto.setCongestionOnTimeSpan(congestionOnTimeSpan);
			dto.setCongestionOnTimeSpanChanged(true);
		}else
		{
			dto.setCongestionOnTimeSpanChanged(false);
		}
		
		int monitoringInterval =  (Integer)sMonExecInt.getValue();
		if (monitoringInterval != dto.getMonitoringInterval())
		{
			dto.setMonitoringInterval(monitoringInterval);
			dto.setMonitoringIntervalChanged(true);
		}else
		{
			dto.setMonitoringIntervalChanged(false);
		}
		
		
		int isChannelUpdate =  (Integer)sChannelUpdate.getValue();
		if (isChannelUpdate != dto.getCmtsChannelUpdateInterval())
		{
			dto.setCmtsChannelUpdateInterval(isChannelUpdate);
			dto.setCmtsChannelUpdateIntervalChanged(true);
		}else
		{
			dto.setCmtsChannelUpdateIntervalChanged(false);
		}
		
		
		int isCmtsInterfaceUpdate =  (Integer)sCmtsInterfaceUpdate.getValue();
		if (isCmtsInterfaceUpdate != dto.getCmtsInterfaceUpdateInterval())
		{
			dto.setCmtsInterfaceUpdateInterval(isCmtsInterfaceUpdate);
			dto.setCmtsInterfaceUpdateIntervalChanged(true);
		}else
		{
			dto.setCmtsInterfaceUpdateIntervalChanged(false);
		}
		
		int isCmtsInterfaceCongClear =  (Integer)sCmtsInterfaceCongClear.getValue();
		if (isCmtsInterfaceCongClear != dto.getCmtsInterfaceClearanceInterval())
		{
			dto.setCmtsInterfaceClearanceInterval(isCmtsInterfaceCongClear);
			dto.setCmtsInterfaceClearanceIntervalChanged(true);
		}else
		{
			dto.setCmtsInterfaceClearanceIntervalChanged(false);
		}
		
		int isCmtsCongThres =  (Integer)sCmtsCongThres.getValue();
		if (isCmtsCongThres != dto.getCmtsCongestionThreshold())
		{
			dto.setCmtsCongestionThreshold(isCmtsCongThres);
			dto.setCmtsCongestionThresholdChanged(true);
		}else
		{
			dto.setCmtsCongestionThresholdChanged(false);
		}
		
		int isCmtsCongClearThres =  (Integer)sCmtsCongClearThres.getValue();
		if (isCmtsCongClearThres != dto.getCmtsClearanceThreshold())
		{
			dto.setCmtsClearanceThreshold(isCmtsCongClearThres);
			dto.setCmtsClearanceThresholdChanged(true);
		}else
		{
			dto.setCmtsClearanceThresholdChanged(false);
		}
		
		// Compared with equals on the Integer value, so a null stored action counts as different
		// and gets replaced.
		Integer cmtsAction =  ((CmtsAction)(cbAction.getSelectedItem())).getValue();
		if (!cmtsAction.equals(dto.getCmtsDefaultEnforcementAction()))
		{
			dto.setCmtsDefaultEnforcementAction(cmtsAction);
			dto.setCmtsDefaultEnforcementActionChanged(true);
		}else
		{
			dto.setCmtsDefaultEnforcementActionChanged(false);
		}
		
		// Unlike the cells file, a missing CMTS file explicitly clears its changed flag.
		byte[] cmtsFile = getCmtsFileData();
		if (cmtsFile!=null)
		{
			dto.setCmtsInfoFile(cmtsFile);
			dto.setCmtsInfoFileChanged(true);
		}else
		{
			dto.setCmtsInfoFileChanged(false);
		}
		
		//QOE parameters
		if (workingMode == EnterpriseNetAwarnessTopicDTO.NET_AWARENESS_QOE.intValue())
			qoePanel.setDto(dto);
		else
			qoeMobilePanel.setDto(dto);
		
		return dto;
	}

	/**
	 * Reads the whole chosen file into memory in 1024-byte chunks. It returns null for an empty
	 * path, and also when opening or reading fails, because arrToRet is assigned only after the
	 * loop completes. An existing empty file gives a zero-length array, not null.
	 */
	private byte[] getCellInfoData() {
		String fileName = cellConfigurationText.getText();
		if (fileName.isEmpty())
			return null;
		
		File file = new File(fileName);
		FileInputStream fins = null;
		
		byte[] buff = new byte[1024];
		int len = 0;
		byte[] arrToRet = null;
		
		try
		{
			fins = new FileInputStream(file);
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			while ((len = fins.read(buff)) > 0)
			{
				outputStream.write(buff, 0 , len);
			}
			
			arrToRet = outputStream.toByteArray();

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
		 // Closing in finally releases the stream on both the success and error paths. A close
		 // failure is only printed and does not change the result.
		 try
		  {
			  if (fins!= null)
				  fins.close();
		  } catch (IOException e)
		  {
			  e.printStackTrace();
		  }
		}
		
		return arrToRet;		
	}
	
	/**
	 * Same whole-file read as getCellInfoData, applied to the CMTS CSV path with the same null and
	 * empty-file results.
	 */
	private byte[] getCmtsFileData()
	{
		String fileName = cmtsCellConfigurationText.getText();
		if ( fileName.isEmpty())
			return null;
		
		File file = new File(fileName);
		FileInputStream fins = null;
		
		byte[] buff = new byte[1024];
		int len = 0;
		byte[] arrToRet = null;
		
		try
		{
			fins = new FileInputStream(file);
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			while ((len = fins.read(buff)) > 0)
			{
				outputStream.write(buff, 0 , len);
			}
			
			arrToRet = outputStream.toByteArray();

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
		 try
		  {
			  if (fins!= null)
				  fins.close();
		  } catch (IOException e)
		  {
			  e.printStackTrace();
		  }
		}
		
		return arrToRet;		
	}

	@Override
	public boolean hasChanged()
	{
		// Reports the inherited flag that changeState sets.
		return bHasChanged;
	}

	@Override
	public int getTopicID()
	{
		return TopicDescriptor.ID_ENTERPRISE_NET_AWARENESS_TOPIC;
	}

	@Override
	protected void tagVariableChange(Object source)
	{
		// Every tracked change marks the selected title as edited. The source argument is not used
		// here.
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	@Override
	protected boolean deviceNeedsReboot()
	{
		return bDeviceNeedsReboot;
	}

	/**
	 * Only QOE and QOE_MOBILE request a reload, judged by the combo's current selection rather
	 * than currentWorkMode.
	 */
	@Override
	protected boolean panelNeedsReload()
	{
		//Reload is needed only in the QOE working modes.
		if (((NetAwareWorkingMode)(workingModeCombo.getSelectedItem())).equals(NetAwareWorkingMode.QOE))
			return true;
		
		if (((NetAwareWorkingMode)(workingModeCombo.getSelectedItem())).equals(NetAwareWorkingMode.QOE_MOBILE))
			return true;
		
		return false;
	}

	@Override
	protected Vector getPrintableLines()
	{
		// Contributes no printable lines.
		return new Vector<>();
	}

	/**
	 * Central change hook for every listener in this panel. It does nothing while created is
	 * false. Otherwise it sets bHasChanged, tells AppContext the config pane's selection changed,
	 * marks the title as edited and writes a modified marker into cell 1 of the selected work
	 * pane's status line.
	 */
	public void changeState(Object source)
	{
		if (!created)
			return;
		
		bHasChanged = true;
		AppContext.getInstance().selectionChanged(configPane);
		tagVariableChange(source);
		((ConfigPane)Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1,"Mod");
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// An upload button counts as a change only when the user approves a file in the chooser.
		// Any other source, such as the auto-learn box, counts at once.
		if (e.getSource() != uploadFileButton && e.getSource() != cmtsUploadFileButton)
			changeState(e.getSource());
		else
			if (selectFileForUpload((JButton)e.getSource()))
				changeState(e.getSource());
	}
	
	/**
	 * Opens a files-only chooser and writes the chosen path into the text field that belongs to
	 * the clicked button. It returns false on cancel or error and leaves both paths unchanged.
	 */
	private boolean selectFileForUpload(JButton src) {
		
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setApproveButtonText(Msgi18n.getString("EnterpriseNetAwarenessPanel.SELECT"));
		fc.setDialogTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.CHOOSE_FILE"));
		
		int returnVal = fc.showOpenDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			if (src.equals(uploadFileButton))
				cellConfigurationText.setText(file.getPath());
			else
				cmtsCellConfigurationText.setText(file.getPath());
			return true;
		}
		return false;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		changeState(e.getSource());
	}
	
	/**
	 * Makes the spinner's text field read-only and blocks invalid formatter edits, so values
	 * change only through the arrows and stay inside the model's range. The cast to a number
	 * editor holds because every spinner here is built with SpinnerNumberModel.
	 */
	private void formatSpinnerEditor(JSpinner s)
	{
		
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor) s.getEditor();
		JFormattedTextField  field = editor.getTextField();
		
		//Disable manual input editing
		field.setEditable(false);
		field.setBackground(Color.white);
		((DefaultFormatter) field.getFormatter()).setAllowsInvalid(false);
		
		//Left align text
		field.setHorizontalAlignment(SwingConstants.LEFT);
	}
	

	/**
	 * Forwards the event source to removeRqst, which picks the table from that source, so the same
	 * class serves both tables.
	 */
	@SuppressWarnings("serial")
	private class RemoveAction extends AbstractAction
	{
		public RemoveAction()
		{
			super(Msgi18n.getString("EnterpriseNetAwarenessPanel.REMOVE_ACTION"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			removeRqst(e.getSource());
		}
	}

	/**
	 * A double-click edits in the table that matches currentWorkMode: CMTS mode goes to the CMTS
	 * table, and any other mode goes to the stand-alone table.
	 */
	private class MyMouseAdapter extends MouseAdapter
	{
		@Override
		public void mouseReleased(MouseEvent e)
		{
			if (e.getClickCount() == 2)
			{
				if (currentWorkMode.equals(NetAwareWorkingMode.CMTS)) 
					editRqstCmts(e.getSource());
				else
					editRqst(e.getSource());
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Fired by the CMTS default action combo. Any selection change marks the panel modified.
		changeState(e.getSource());
	}
	
	/**
	 * Removes the selected rows from the table named by the source: the CMTS remove button or the
	 * CMTS table, otherwise the stand-alone one. Because the flags are sticky, a later remove with
	 * nothing selected still calls changeState once an earlier change is pending.
	 */
	public void removeRqst(Object src)
	{
		if (src.equals(bCmtsRemove) || src.equals(cmtsCongSPtable))
		{
			int[] sel = cmtsCongSPtable.getSelectedRows();

			cmtsModel.removeItems(sel);
			if (sel.length > 0)
				cmtsTableChanged = true;
			
			if (cmtsTableChanged)
				changeState(src);
		}
		else
		{
			int[] sel = congSPtable.getSelectedRows();
			model.removeItems(sel);
			
			if (sel.length > 0)
				tableChanged = true;
			
			if (tableChanged)
				changeState(src);
		}
	}
	
	/**
	 * Selects every stand-alone row, then removes them all. The mode listener uses it when
	 * switching to Disabled. An empty table leaves tableChanged as it was.
	 */
	public void removeAll(Object src)
	{
		congSPtable.selectAll();
		int[] sel = congSPtable.getSelectedRows();
		model.removeItems(sel);
		
		if (sel.length > 0)
			tableChanged = true;
		
		if (tableChanged)
			changeState(src);
	}

	/**
	 * Opens the edit dialog for the selected stand-alone row and folds its result into
	 * tableChanged, so a cancelled edit keeps an earlier pending change.
	 */
	public void editRqst(Object src)
	{
		Integer index = congSPtable.getSelectedRow();
		if (index == null)
			return;
		
		boolean changed  = CSPdlg.editItem(model, index);
		if (!tableChanged)
			tableChanged = changed;
		if (tableChanged)
			changeState(src);
	}
	
	/**
	 * CMTS counterpart of editRqst: it edits the selected CMTS row and folds the dialog result
	 * into cmtsTableChanged.
	 */
	public void editRqstCmts(Object src)
	{
		Integer index = cmtsCongSPtable.getSelectedRow();
		if (index == null)
			return;
		
		boolean changed  = CmtsCSPdlg.editItem(cmtsModel, index);
		if (!cmtsTableChanged)
			cmtsTableChanged = changed;
		if (cmtsTableChanged)
			changeState(src);
	}
	
	/**
	 * After the base reset, both table models and both QoE panels drop their change tracking and
	 * the sticky table flags go false. The next save then sends rules only if a table is edited
	 * again.
	 */
	@Override
	public void clearChanges()
	{
		super.clearChanges();
		
		model.clearChanges();
		cmtsModel.clearChanges();
		
		tableChanged = false;
		cmtsTableChanged = false; 
		
		qoePanel.clearChanges();
		qoeMobilePanel.clearChanges();
	}
}
