/*
 * Swing settings panel for enterprise accounting: an on/off switch, a choice of two accounting
 * modes, an export directory, a file lifetime in hours and an extraction interval.
 * setFieldsInPanel loads an EnterpriseAccountingTopicDTO, fills in missing values and shows it,
 * unless the server license lacks the accounting attribute, in which case the panel is locked.
 * Clicks reach actionPerformed, which tracks the chosen mode and the changed flag.
 * getFieldsFromPanel later writes differences back into the same DTO and flags each changed field.
 * Accounting switched off is stored as an interval one above ONEHOUR's value, not as a separate
 * flag.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseAccountingTopicDTO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class EnterpriseAccountPanel extends AbstractTopicPanel  implements  FocusListener, ItemListener, MouseListener, ActionListener
{
	private JCheckBox operationalCheckBox = new JCheckBox(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.ACCOUNTING_ENABLE")); 
	
	private JRadioButton nxModeRadioBtn = new JRadioButton(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.NETXPLORER_ACCOUNTING_MODE"));
	private JRadioButton legacyModeRadioBtn = new JRadioButton(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.LEGACY_ACCOUNTING_MODE"));
	private ButtonGroup accountGroup = new ButtonGroup();
	
	private JLabel exportDirLbl = new JLabel(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.EXPORT_DIRECTORY"));
	private JLabel timeToKeepLbl = new JLabel(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.TIME_TO_KEEP_HOURS"));
	private JLabel intervalLbl = new JLabel(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.INTERVAL"));


	private JTextField exportDirTxtField = new JTextField();
	private JTextField timeToKeepTxtField = new JTextField(); 
	
	public JComboBox intervalsCombo; 

	private JPanel generalPanel = new JPanel();
	private JPanel modePanel = new JPanel();
	private JPanel operPanel = new JPanel();
	
	/**
	 * DTO from the last successful load. It is changed in place and returned by
	 * getFieldsFromPanel, so it must be set before that method runs.
	 */
	EnterpriseAccountingTopicDTO enterpriseAccountingDTO = null;

	/**
	 * Mode picked in the UI. It is kept apart from the DTO until getFieldsFromPanel copies it
	 * over, and stays null until a licensed load.
	 */
	private Integer accountingMode = null;

	public EnterpriseAccountPanel(ConfigPane configPane)
	{
		super(configPane);
		
		setLayout(null);
		setSize(550, 302);

		// Must be created here, before buildGeneralPanel adds and sizes it.
		intervalsCombo = new JComboBox();
		
		buildOperPanel();
		buildModePanel();
		buildGeneralPanel();

		addFocusListeners();
		addListeners();
		addMouseListeners();
	}

	private void addMouseListeners() {
		// Mouse events on the text fields go to configPane; this panel's own mouse callbacks are
		// empty.
		exportDirTxtField.addMouseListener(configPane);
		timeToKeepTxtField.addMouseListener(configPane);
	}

	private void buildOperPanel() {
		 TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		 titledBorder.setTitle(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.OPERATIONAL"));
		 operPanel.setBorder(titledBorder);
		 operPanel.setBounds(12, 12, 525,60);
		 operPanel.setLayout(null);
		 add(operPanel);
		 
		 operationalCheckBox.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.TURN_ACCOUNTING_ON_OFF"));
		 operPanel.add(operationalCheckBox);
		 operationalCheckBox.setBounds(12,24,200,22);
	}

	
	private void buildModePanel() {
		 
		 TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		 titledBorder.setTitle(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.MODE"));
		 modePanel.setBorder(titledBorder);
		 modePanel.setBounds(12,77,525,80);
		 modePanel.setLayout(null);
		 add(modePanel);

		 nxModeRadioBtn.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.Tooltip.STANDARD_ACCOUNTING_MODE"));
		 modePanel.add(nxModeRadioBtn);
		 nxModeRadioBtn.setBounds(12,24,300,22);
		 
		 legacyModeRadioBtn.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.Tooltip.INDICATES_THAT_ACCOUNTING_WILL_COMPLY_WITH_OLD_ACCOUNTING_FEATURES"));
		 modePanel.add(legacyModeRadioBtn);
		 legacyModeRadioBtn.setBounds(12,50,200,22);
		 
	}

	private void buildGeneralPanel() {
		 
		 TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		 titledBorder.setTitle(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.MANAGER"));
		 generalPanel.setBorder(titledBorder);
		 generalPanel.setBounds(12, 165, 525,126);
		 generalPanel.setLayout(null);
		 add(generalPanel);

		 exportDirLbl.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.Tooltip.THE_DIRECTORY_TO_WHICH_ACCOUNTING_FILE_WILL_BE_EXPORTED"));
		 generalPanel.add(exportDirLbl);
		 exportDirLbl.setBounds(12,24,120,22);
		 
		 timeToKeepLbl.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.Tooltip.INDICATES_THE_LIFETIME_OF_THE_ACCOUNTING_FILE"));
		 generalPanel.add(timeToKeepLbl);
		 timeToKeepLbl.setBounds(12,50,120,22);
		 
		 intervalLbl.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.Tooltip.DETERMINES_THE_TIME_INTERVAL_WHETHER_THE_ACCOUNTING_INFO_IS_EXTRACTED"));
		 generalPanel.add(intervalLbl);
		 intervalLbl.setBounds(12,76,120,22);
		 
		 exportDirTxtField.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.Tooltip.THE_DIRECTORY_TO_WHICH_THE_ACCOUNTING_FILE_WILL_BE_EXPORTED"));
		 generalPanel.add(exportDirTxtField);
		 exportDirTxtField.setBounds(150,24,300,22);
		 
		 timeToKeepTxtField.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.Tooltip.INDICATES_THE_LIFETIME_OF_THE_ACCOUNTING_FILE2"));
		 generalPanel.add(timeToKeepTxtField);
		 timeToKeepTxtField.setBounds(150,50,60,22);
		 timeToKeepTxtField.setDocument(DocumentsFactory.createIntDocument(100000));
				
		
		 intervalsCombo.setToolTipText(Msgi18n.getString("Configuration.STC.EnterpriseAccounting.Tooltip.DETERMINES_THE_TIME_INTERVAL_WHETHER_THE_ACCOUNTING_INFO_IS_EXTRACTED"));
		 generalPanel.add(intervalsCombo);
		 intervalsCombo.setBounds(150,76,300,22);
			
		 // handle the ButtonGroup
		 accountGroup.add(nxModeRadioBtn);
		 accountGroup.add(legacyModeRadioBtn);
	}


	private void setComboModel() 
	{
		DefaultComboBoxModel DSModel = new DefaultComboBoxModel();
		DefaultComboBoxModel intervalModel = new DefaultComboBoxModel();
		
		DSModel.addElement(DataSource.EXACT);
		// The 30-second choice is offered only when the DTO already holds interval 0. A null
		// interval fails this equals test, so the choice is left out. Changing away from 30
		// seconds therefore removes it on the next load.
		if (Integer.valueOf(0).equals(this.enterpriseAccountingDTO.getInterval())){
			intervalModel.addElement(Intervals.O30SEC);
		}
		intervalModel.addElement(Intervals.FIVEMIN);
		intervalModel.addElement(Intervals.ONEHOUR);

		intervalsCombo.setModel(intervalModel);

	}

	protected void addFocusListeners() 
	{
		// Radio buttons, combo and checkbox all report to actionPerformed, which keeps
		// accountingMode and the changed flag current.
		nxModeRadioBtn.addActionListener(this);
		legacyModeRadioBtn.addActionListener(this);

		intervalsCombo.addActionListener(this);
		operationalCheckBox.addActionListener(this);
	}


	private void addListeners()
	{
		// The panel itself is passed as KeyListener, so typing is handled by the key handling the
		// panel inherits.
		exportDirTxtField.addKeyListener(this);
		timeToKeepTxtField.addKeyListener(this);

	}

	
	@Override
	protected void setFieldsInPanel(Object obj) throws ConfigurationException
	{
		if( obj instanceof EnterpriseAccountingTopicDTO )
		{
            // With no license adapter, or with the accounting attribute inactive, the status is
            // notSupported.
            LicenseAdapter la = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            boolean tempBol = false;
            if (la != null)
            {
            	tempBol = la.isActive(NMSAttrTypes.NetAccounting.getTypeId());
            }
            KeyPropStatus status = tempBol ? KeyPropStatus.supported : KeyPropStatus.notSupported;
			if(status == KeyPropStatus.notSupported)
			{
                // When unlicensed, the checkbox is cleared and disabled and the view is locked.
                // The method then returns before the DTO is stored or any field is filled.
                operationalCheckBox.setSelected(false);
                operationalCheckBox.setEnabled(false);
            	enableView(false);
				return;
			}
			enterpriseAccountingDTO = (EnterpriseAccountingTopicDTO) obj;
			// Runs before the null interval default below, so it sees the interval exactly as
			// loaded.
			setComboModel();

			// ACCOUNTING MODE
			Integer Ival = enterpriseAccountingDTO.getMode();
			if( Ival == null )
			{
				// Each missing value gets a default and its changed flag is set, so the default is
				// sent back even if the user edits nothing.
				enterpriseAccountingDTO.setMode(EnterpriseAccountingTopicDTO.NX_ACCOUNTING);
				enterpriseAccountingDTO.setModeChanged(true);
				Ival = enterpriseAccountingDTO.getMode();
			}
			accountingMode = Ival;
			nxModeRadioBtn.setSelected(Ival.equals(EnterpriseAccountingTopicDTO.NX_ACCOUNTING));
			legacyModeRadioBtn.setSelected(Ival.equals(EnterpriseAccountingTopicDTO.LEGACY_ACCOUNTING));
			 
			// EXPORT DIR
			String sVal = enterpriseAccountingDTO.getExportRootDir();
			if( sVal == null )
			{
				enterpriseAccountingDTO.setExportRootDir("enter export dir");
				enterpriseAccountingDTO.setExportRootDirChanged(true);
				sVal = enterpriseAccountingDTO.getExportRootDir();
			}
			exportDirTxtField.setText(sVal);
				
			// Interval
			Ival = enterpriseAccountingDTO.getInterval();
			if( Ival == null )
			{
				enterpriseAccountingDTO.setInterval(Intervals.ONEHOUR.val);
				enterpriseAccountingDTO.setIntervalChanged(true);
				Ival = enterpriseAccountingDTO.getInterval();
			} 
			// An interval above ONEHOUR's value of 2, such as the 3 written by getFieldsFromPanel,
			// means accounting is off. Values 0 to 2 select the matching combo entry.
			if(Ival > Intervals.ONEHOUR.val) {
				operationalCheckBox.setSelected(false);
				enableView(false);
			}
			else 
			{
				// setSelectedItem can fire an action event that enters actionPerformed and sets
				// bHasChanged during the load.
				intervalsCombo.setSelectedItem(Intervals.val2Object(Ival));
				operationalCheckBox.setSelected(true);
				enableView(true);
			}

			// TIME TO KEEP
			Ival = enterpriseAccountingDTO.getTimeToKeepFiles();
			if( Ival == null )
			{
				enterpriseAccountingDTO.setTimeToKeepFiles(24);
				enterpriseAccountingDTO.setTimeToKeepFilesChanged(true);
				Ival = enterpriseAccountingDTO.getTimeToKeepFiles();
			}
			timeToKeepTxtField.setText(Integer.toString(Ival));
			
			// Cleared last, so events fired while the fields were filled do not count as user
			// edits.
			bHasChanged = false;
		}
	}
	
	@Override
	protected Object getFieldsFromPanel()
	{
		// When accounting is off, only the off marker (ONEHOUR.val + 1 = 3) is written. Edits to
		// the other fields are not copied into the DTO.
		if(!(operationalCheckBox.isSelected()))
		{ 
			enterpriseAccountingDTO.setInterval(Intervals.ONEHOUR.val+1);
			enterpriseAccountingDTO.setIntervalChanged(true);
			return enterpriseAccountingDTO;
		} 
		// ACCOUNTING MODE
		if( accountingMode.intValue() != enterpriseAccountingDTO.getMode().intValue() )
		{
			enterpriseAccountingDTO.setMode(accountingMode);
			enterpriseAccountingDTO.setModeChanged(true);
		}
		// EXPORT DIR
		if( !exportDirTxtField.getText().trim().equals(enterpriseAccountingDTO.getExportRootDir().trim()) )
		{
			enterpriseAccountingDTO.setExportRootDir(exportDirTxtField.getText().trim());
			enterpriseAccountingDTO.setExportRootDirChanged(true);
		}
		
		// Interval
		if( ((Intervals )intervalsCombo.getSelectedItem()).getVal() != enterpriseAccountingDTO.getInterval() )
		{
			enterpriseAccountingDTO.setInterval(((Intervals )intervalsCombo.getSelectedItem()).getVal());
			enterpriseAccountingDTO.setIntervalChanged(true);
		}
		
		// TIME TO KEEP
		if( Integer.decode(timeToKeepTxtField.getText()).intValue() != enterpriseAccountingDTO.getTimeToKeepFiles().intValue() )
		{
			enterpriseAccountingDTO.setTimeToKeepFiles(Integer.decode(timeToKeepTxtField.getText()));
			enterpriseAccountingDTO.setTimeToKeepFilesChanged(true);
		}
		
		return enterpriseAccountingDTO;
	}

	
	protected boolean validatePanel() 
	{
		// Time to keep is checked before the export directory. The first failure switches to this
		// panel's tab, shows that field's warning and returns false.
		if( timeToKeepTxtField.getText().trim().length() == 0)
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_111_ACCOUNTING_TIME_TO_KEEP_VAL);
			return false;
		}
		
		if( exportDirTxtField.getText().trim().length() == 0)
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_112_ACCOUNTING_EXPORT_DIR);
			return false;
		}
		
		return true;
	}

	
	/**
	 * The focus, item and mouse callbacks are required by the implemented interfaces and do
	 * nothing.
	 */
	public void focusGained(FocusEvent arg0) 
	{
	}


	public void focusLost(FocusEvent arg0) 
	{
	}


	public void itemStateChanged(ItemEvent arg0) 
	{
	}


	public void mouseClicked(MouseEvent arg0) 
	{
	}


	public void mouseEntered(MouseEvent arg0) 
	{
	}


	public void mouseExited(MouseEvent arg0) 
	{
	}


	public void mousePressed(MouseEvent arg0) 
	{
	}


	public void mouseReleased(MouseEvent arg0) 
	{
	}


	public void actionPerformed(ActionEvent arg0) 
	{
		// Any click counts as a change, even one that reselects the current value.
		bHasChanged = true;

        // The mode is read from the radio buttons only while the checkbox is selected. With it
        // cleared, accountingMode keeps its last value and the mode and manager panels are
        // disabled.
        if (this.operationalCheckBox.isSelected())
		 {
            enableView(true);
			if (this.legacyModeRadioBtn.isSelected()) 
			{
				this.accountingMode = EnterpriseAccountingTopicDTO.LEGACY_ACCOUNTING;
			}
			else 
			{
				this.accountingMode = EnterpriseAccountingTopicDTO.NX_ACCOUNTING;
			}
		 }
		else
        {
            enableView(false);
        }

		// Notifies AppContext of the selected work pane, if any, so it can react to the change.
		WorkPane workPane = Controller.getInstance().getSelectedWorkPane();
        if (workPane != null)
		{
            AppContext.getInstance().selectionChanged(workPane);
        }

        // Also marks the selected title as edited through the Controller.
        tagVariableChange(arg0.getSource());
	}

	
	public void loadHost(DeviceAccessListDTO loadHost) 
	{
	}


	@Override
	public boolean hasChanged() 
	{
		return bHasChanged;
	}

	
	public int  getTopicID()
	{
		return 20;
	}

	
	protected void tagVariableChange(Object source ) 
	{
		bHasChanged = true;
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	
	protected boolean deviceNeedsReboot()
	{
		return bDeviceNeedsReboot;
	}


	protected boolean panelNeedsReload()
	{
		// Always false: saving these settings never asks for a reload.
		return false;
	}
	
	
	@Override
	/**
	 * @see AbstractTopicPanel#getPrintableLines()
	 */
	protected Vector getPrintableLines() 
	{
		// Only the first mode's state is printed, for example its label followed by "yes" when
		// that radio is selected, or "no" otherwise.
		Vector lines = new Vector();
		String sLine = nxModeRadioBtn.getText() + " " ;
		if (nxModeRadioBtn.isSelected())
		{
			sLine += "yes";
		}
		else
		{
			sLine += "no";
		}
		
		lines.addElement(sLine);
		return lines;
	}

	
	/**
	 * Interval choices with the integer codes stored in the DTO: 0, 1 and 2. toString gives the
	 * combo text.
	 */
	public enum Intervals
	{
			O30SEC ("Every 30 Seconds", 0),
			FIVEMIN ("Every 5 Minutes", 1),
			ONEHOUR ("Every 1 Hour", 2);

			private final String name;
		   private final int val;

		   private Intervals(String name, int val) {
		        this.name = name;
		        this.val = val;
		    }

		   public String toString() {
		        return this.name;
		    }
		   
		   public int getVal() {
		        return this.val;
		    }
		   /**
		    * Any value other than 0, 1 or 2 maps to FIVEMIN; for example, 7 gives FIVEMIN.
		    */
		   static public Intervals val2Object(int val) {
			   if( val == 0) return O30SEC;
			   if( val == 1) return FIVEMIN;
			   if( val == 2) return ONEHOUR;
			   return FIVEMIN; 
		   }
	}   
	
	
	private enum DataSource
	{
			EXACT("Exact Data - virtual channel", 0),
			NONEXACT("Non Exact Data - Conversation", 1);

			private final String name;
		   private final int val;

		   private DataSource(String name, int val) {
		        this.name = name;
		        this.val = val;
		    }

		   public String toString() {
		        return this.name;
		    }
		   
		   public int getVal() {
		        return this.val;
		    }
		   
	}   
	
    /**
     * operPanel is left enabled, so the checkbox can still turn accounting back on.
     */
    private void enableView(boolean ena)
    {
        AppUtils.enablePanel(modePanel,ena);
        AppUtils.enablePanel(generalPanel,ena);
    }

}
