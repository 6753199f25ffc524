/*
 * Lets the user create or edit an output trigger through a name, a description, a type combo, one
 * configuration panel per type and an actions panel. The constructor snapshots the given trigger,
 * builds the layout, fills the combo, loads the trigger into the fields when editing, and only
 * then attaches listeners, so loading is not taken as a user change. Changing the type swaps the
 * trigger for an entity of the matching subclass and shows the matching panel. OK validates and
 * writes the fields into the trigger, Cancel restores the snapshot if the type changed, and isOK()
 * and getTrigger() expose the outcome.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.OutputTriggerType;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputDDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.TriggerTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class OutputTriggerDialog extends JDialog implements ActionListener, ChangeObserverInterface
{
	/**
	 * Maximum description length; createTopPanel passes it to the description field's document.
	 */
	public static final int MAX_DESCR_LEN = 255;
	
	//Top
	GridbagPanel topPanel;
	
	//Main panel
	TriggerConfigurationPanel[] confPanels;
	GridbagPanel mainPanel;
	TriggerActionPanel actionsPanel;
	
    //Buttons panel
	JPanel buttonsPanel;
	
	//Top panel
	JLabel triggerNameLabel;
	JTextField triggerNameTxt;
	
	JLabel triggerDescrLabel;
	JTextField triggerDescrTxt;

	JLabel triggerTypeLabel;
	/**
	 * Raw combo whose model, set in setInitDataToDialog, holds OutputTriggerType values.
	 */
	JComboBox triggerTypeCombo;
	
	/**
	 * OK starts disabled in createButtonPanel and is enabled by the first change reported to
	 * changeHasDone.
	 */
	private JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));
	private JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CANCEL"));

	//Internal members
	private DmOutputTriggerEntity trigger;
	/**
	 * True when the constructor's editMode is 1; in add mode the fields are not loaded from the
	 * trigger and the duplicate name check always runs.
	 */
	private boolean isAddMode;
	/**
	 * Set only in ok(), so it stays false when the dialog is closed with Cancel or fails
	 * validation.
	 */
	private boolean mIsOK = false;

	String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.NEW");
	String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.EDIT");

	//Constants
	static final String[] triggerConfClassNames = new String[] 
	                                                         {
			"ImmediateConfData",
			"DataDrivenConfData",
			"TimeDrivenConfData"
	                                                         };
	
	/**
	 * Shared preferred width of the top, main, buttons and actions panels.
	 */
	final int panel_width = 420;

	/**
	 * Set by the first combo action and never reset; it gates both replacing the entity in
	 * updatePanelPerTriggerType and restoring the snapshot in rollbackData.
	 */
	private boolean isTriggerTypeChanged = false;
	private boolean isTriggerNameChanged = false;
	private boolean isTriggerDescrChanged = false;
	private OutputRecordsTriggerPanel outputRecordsTriggerPanel;
	/**
	 * Name at open time, so keeping the same name (ignoring case) while editing does not trip the
	 * duplicate check.
	 */
	private String editedTriggerName;
	/**
	 * Copy taken before any edit; it becomes the trigger again on Cancel after a type change.
	 */
	private DmOutputTriggerEntity savedTrigger;

	public OutputTriggerDialog(OutputRecordsTriggerPanel outputRecordsTriggerPanel, DmOutputTriggerEntity outputTrigger, int editMode)
	{
		trigger = outputTrigger;
		savedTrigger = cloneTriggerData(outputTrigger);

		isAddMode = editMode == 1;
		this.outputRecordsTriggerPanel = outputRecordsTriggerPanel;
		editedTriggerName = outputTrigger.getName();

		setResizable(false);
		setTitle(isAddMode ? titleAdd : titleEdit);
		
		// Order matters: build creates the widgets, setInitDataToDialog fills the combo,
		// updateDialogByData selects the stored type, and listeners come last so that programmatic
		// selection never reaches actionPerformed and never marks the type as changed.
		build();
		setInitDataToDialog();
		if (!isAddMode) {
			updateDialogByData();
		}
	
		addListeners();
	}
	
	/**
	 * Picks the copy constructor by runtime subclass, checking time-driven first, then
	 * data-driven, otherwise the base entity, and then copies the subclass fields explicitly; e.g.
	 * a data-driven trigger yields a DmOutputDDTriggerEntity with field, operator, record and
	 * value copied, while a base trigger gets only its trigger type copied.
	 */
	private DmOutputTriggerEntity cloneTriggerData(DmOutputTriggerEntity outputTrigger) 
	{
		DmOutputTriggerEntity clone;
		if(outputTrigger instanceof DmOutputTDTriggerEntity)
			clone = new DmOutputTDTriggerEntity(outputTrigger);
		else 
			if(outputTrigger instanceof DmOutputDDTriggerEntity)
				clone = new DmOutputDDTriggerEntity(outputTrigger);
			else
				clone = new DmOutputTriggerEntity(outputTrigger);
		if(clone instanceof DmOutputTDTriggerEntity) 
		{
			// The cast holds because clone was built as the same subclass as outputTrigger.
			DmOutputTDTriggerEntity tdTrigger = (DmOutputTDTriggerEntity)outputTrigger;
			((DmOutputTDTriggerEntity)clone).setTimeDrivenType(tdTrigger.getTimeDrivenType());
			((DmOutputTDTriggerEntity)clone).setTimeout(tdTrigger.getTimeout());
		} else
			if (clone instanceof DmOutputDDTriggerEntity) 
			{
				DmOutputDDTriggerEntity ddTrigger = (DmOutputDDTriggerEntity)outputTrigger;
				((DmOutputDDTriggerEntity)clone).setField(ddTrigger.getField());
				((DmOutputDDTriggerEntity)clone).setOperator(ddTrigger.getOperator());
				((DmOutputDDTriggerEntity)clone).setRecord(ddTrigger.getRecord());
				((DmOutputDDTriggerEntity)clone).setValue(ddTrigger.getValue());
			} else 
				clone.setTriggerType(outputTrigger.getTriggerType());
		return clone;
	}

	/**
	 * Runs only when editing; since isTriggerTypeChanged is still false, updatePanelPerTriggerType
	 * shows and fills the matching panel without replacing the entity.
	 */
	private void updateDialogByData() 
	{
		triggerNameTxt.setText(trigger.getName());

		triggerDescrTxt.setText(trigger.getDescription());
		
		// The entity's type id is mapped to OutputTriggerType because the combo holds that enum.
		int triggerId = trigger.getTriggerType().getId();
		triggerTypeCombo.setSelectedItem(OutputTriggerType.getOutputTriggerTypeById(triggerId));

		updatePanelPerTriggerType();

		actionsPanel.setData(trigger);
	}

	private void setInitDataToDialog() 
	{
		// The combo lists every OutputTriggerType value in enum order.
		triggerTypeCombo.setModel(new DefaultComboBoxModel<OutputTriggerType>(OutputTriggerType.values()));
	}

	private void build()
	{
		createTopPanel();
		createMainPanel();
		createButtonPanel();

		setLayout(new BorderLayout());

		// Preferred heights are 120, 300 and 50, giving a fixed 420-wide, 470-high stack in a
		// dialog that cannot be resized.
		topPanel.setPreferredSize(new Dimension(panel_width, 120));
		mainPanel.setPreferredSize(new Dimension(panel_width, 300));
		buttonsPanel.setPreferredSize(new Dimension(panel_width,50));

		add(topPanel, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
		add(buttonsPanel, BorderLayout.SOUTH);
	}

	private void addListeners() 
	{
		//Top panel
		triggerTypeCombo.addActionListener(this);
		
		//Main panel
		for (int i = 0; i < confPanels.length; i++) 
		{
			// The configuration panels were created with this dialog as their observer in
			// createMainPanel.
			confPanels[i].addListeners();
		}

		//Buttons panel
		okButton.addActionListener(this);
		closeButton.addActionListener(this);
		
		// Both keyTyped and keyReleased mark the name as changed and enable OK, so pressing any
		// key in the field enables OK.
		triggerNameTxt.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) 
			{
				isTriggerNameChanged = true;
				changeHasDone();
			}
			
			@Override
			public void keyReleased(KeyEvent e) 
			{
				isTriggerNameChanged = true;
				changeHasDone();
			}
			
			@Override
			public void keyPressed(KeyEvent e) 
			{}
		});

		// Same rule as the name field: any key typed or released in the description enables OK.
		triggerDescrTxt.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) 
			{
				isTriggerDescrChanged = true;
				changeHasDone();
			}
			
			@Override
			public void keyReleased(KeyEvent e) 
			{
				isTriggerDescrChanged = true;
				changeHasDone();
			}
			
			@Override
			public void keyPressed(KeyEvent e) 
			{}
		});
	}
	
	/**
	 * Only ever enables; nothing in the dialog disables OK again after the first change.
	 */
	private void setOkButtonEnabled()
	{
		okButton.setEnabled(true);
	}

	private void createButtonPanel()
	{
		buttonsPanel = PanelsFactory.createOkCancelPanel(okButton,closeButton);

		GuiUtils.installDefaultDialogBehavior(this, okButton);
		GuiUtils.installDefaultDialogBehavior(this, closeButton);
		
		okButton.setEnabled(false);
	}

	private void createMainPanel()
	{
    	mainPanel = new GridbagPanel(); 
    	mainPanel.setBothFill();

    	//Create conf panels and find the maximal dimension
		confPanels = new TriggerConfigurationPanel[OutputTriggerType.values().length-1];
		
		// Index i holds the panel for trigger id i+1, for ids 1 up to one less than the number of
		// OutputTriggerType values; setConfPanelVisible relies on this when it computes triggerId
		// - 1.
		for (int i = 0; i < confPanels.length; i++) 
		{
			confPanels[i] = OutputTriggerFactory.createTriggerPanel(i+1, this);
		}
		
		//Find the maximal conf panels dimension
		int confPanelW = confPanels[0].getPreferredSize().width;
		// Width and height maxima are found separately, so the common size can mix panels; e.g.
		// 300x200 and 350x150 give 350x200.
		int confPanelH = confPanels[0].getPreferredSize().height;

		for (int i = 0; i < confPanels.length; i++)
		{
			int currW = confPanels[i].getPreferredSize().width;
			if (currW > confPanelW)
			{
				confPanelW = currW;
			}
			int currH = confPanels[i].getPreferredSize().height;
			if (currH > confPanelH)
			{
				confPanelH = currH;
			}
		}

		for (int i = 0; i < confPanels.length; i++) 
		{
			// Every panel gets the common size and goes into the same grid cell, so showing
			// exactly one keeps the layout steady when the type changes.
			confPanels[i].setPreferredSize(new Dimension(confPanelW, confPanelH));
			confPanels[i].repaint();
			// Until updatePanelPerTriggerType runs, only the panel at index 2 is shown.
			confPanels[i].setVisible(i == 2);
			mainPanel.add(confPanels[i],0,0,1,1,1,3);
		}

        // The actions panel sits in row 1 below the configuration panels and gets the add mode
        // flag.
        actionsPanel = new TriggerActionPanel(this,isAddMode);
        actionsPanel.setPreferredSize(new Dimension(panel_width, 50));
        mainPanel.add(actionsPanel, 0 , 1, 1,1,1,1);
	}

	private void createTopPanel() 
	{
		topPanel = new GridbagPanel(); 
		topPanel.setHorizontalFill();
		topPanel.setInsets(new Insets(10, 5, 0, 5));
		
		triggerNameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.NAME"));
		triggerNameTxt = new JTextField();
		triggerNameTxt.setDocument(DocumentsFactory.createProfileEntryNameDocument());
		triggerNameTxt.setPreferredSize(new Dimension(180,20));
		
		triggerDescrLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.DESCR"));
		triggerDescrTxt = new JTextField();
		triggerDescrTxt.setDocument(DocumentsFactory.createNameDocument(MAX_DESCR_LEN));
		triggerDescrTxt.setPreferredSize(new Dimension(180,20));

		triggerTypeLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.TYPE"));
		triggerTypeCombo = new JComboBox();
		triggerTypeCombo.setPreferredSize(new Dimension(180, 25));
		triggerTypeCombo.setEditable(false);

		// Rows 0, 1 and 2 hold name, description and type, with labels in column 0 and inputs in
		// column 1.
		int y = 0;
		topPanel.add(triggerNameLabel, 0, y, 1, 1, 5, 1);
		topPanel.add(triggerNameTxt, 1, y, 1, 1, 1,1);
		
		y++;
		topPanel.add(triggerDescrLabel, 0, y, 1, 1, 5, 1);
		topPanel.add(triggerDescrTxt, 1, y, 1, 1, 1,1);
		
		y++;
		topPanel.add(triggerTypeLabel, 0, y, 1, 1, 5, 1);
		topPanel.add(triggerTypeCombo, 1, y, 1, 1, 1,1);
	}


	/**
	 * True only after OK passed checkValidation and ok() ran.
	 */
	public boolean isOK()
	{
		return mIsOK;
	}

	private Map<BucketTypeEnum, DMDataDicBucketVersion> getDataDictionaryMap() {
		return outputRecordsTriggerPanel.getDataDicMap();
	}

	public void actionPerformed(ActionEvent e) 
	{
		// A failed validation leaves the dialog open; ok() disposes it.
		if (e.getSource() == okButton)
		{
			if (!checkValidation()) {
				return;
			}
			ok();
		} else if (e.getSource() == closeButton) 
		{
			// Name, description and panel data are written into the trigger only in ok(), so
			// Cancel only has to undo an entity swap caused by a type change.
			rollbackData();
			dispose();
		} else if (e.getSource() == triggerTypeCombo) 
		{
			// The flag is set before updatePanelPerTriggerType so the trigger is replaced with the
			// subclass for the new type.
			isTriggerTypeChanged = true;
			updatePanelPerTriggerType();
			changeHasDone();
		} 
	}

	private void rollbackData() 
	{
		if (isTriggerTypeChanged) {
			trigger = savedTrigger;
		}
	}

	private boolean checkValidation() 
	{
		String name = triggerNameTxt.getText().trim();
		MsgI msg = new EntryNameValidator().validate(name);
		if (msg != null) 
		{
			triggerNameTxt.requestFocus();
			// Only EMPTY_NAME produces a message; other validator failures just focus the name
			// field and keep the dialog open.
			if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME)
			{
				AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
			}
			return false;
		} else if (!(!isAddMode && name.equalsIgnoreCase(editedTriggerName))) 
		{
			if (isTriggerWithTheSameNameAlreadyExists(name)) {
				AppUtils.showInfoMessage(this, AppMsgs.CFG_157_TRIGGER_WITH_THE_SAME_NAME_ALREADY_EXISTS);
				return false;
			}
		}

		// Only the visible configuration panel is validated; hidden panels are not checked.
		for(int i = 0; i < confPanels.length; i++)
		{
			if (confPanels[i].isVisible() && !confPanels[i].validatePanel())
			{
				return false;
			}
		}

		return true;
	}

	private boolean isTriggerWithTheSameNameAlreadyExists(String name) {
		return outputRecordsTriggerPanel.isTriggerWithTheSameNameAlreadyExists(name);
	}

	private void updatePanelPerTriggerType() 
	{
		OutputTriggerType triggerType = (OutputTriggerType) triggerTypeCombo.getSelectedItem();

		// Configuration panels are disabled for the immediate type and enabled for every other
		// type.
		boolean isTriggerConfEnabled = !triggerType.equals(OutputTriggerType.IMMEDIATE_TRIGGER);
		
		if(isTriggerTypeChanged)
		{
			int triggerTypeID = triggerType.getId();
			// The combo id is mapped to TriggerTypeEnum; an id with no case here keeps the current
			// entity.
			TriggerTypeEnum triggerEnum = TriggerTypeEnum.getTrigerTypeById(triggerTypeID);
			switch(triggerEnum)
			{
			case IMMEDIATE:
				// From here on trigger is a new object built from the current one, so the caller
				// must read getTrigger() rather than keep the reference it passed in.
				trigger = new DmOutputTriggerEntity(trigger);
				break;
		
			case DATA_DRIVEN:
				trigger = new DmOutputDDTriggerEntity(trigger);
				break;
			
			case TIME_DRIVEN:
				trigger = new DmOutputTDTriggerEntity(trigger);
				break;
		
			default:
				break;
			}
		}
		
		int triggerId = OutputTriggerType.getOutputTriggerTypeIdByType(triggerType);
		setConfPanelVisible(triggerId);
		
        for (int i = 0; i < confPanels.length; i++) 
        {
        	// Enabled state is applied to all panels, hidden or not, but only the visible one is
        	// filled from the trigger.
        	confPanels[i].setEnabled(isTriggerConfEnabled);
        	
        	if(confPanels[i].isVisible())
        	{
				confPanels[i].setFieldsInPanel(outputRecordsTriggerPanel,trigger);
        	}
		}
	}

	/**
	 * Id 1 shows index 0, id 2 index 1, and so on; an id outside 1..confPanels.length hides every
	 * panel.
	 */
	private void setConfPanelVisible(int triggerId) 
	{
		int confIdx = triggerId - 1;
		for (int i = 0; i < confPanels.length; i++) 
		{
			confPanels[i].setVisible(i == confIdx);
		}	
	}

	/**
	 * Called only after checkValidation passed; it writes the trimmed name and description, the
	 * visible panel's data and the actions into trigger before disposing.
	 */
	private void ok() 
	{
		String triggerName = triggerNameTxt.getText().trim();
		trigger.setName(triggerName);

		String triggerDescr = triggerDescrTxt.getText().trim();
		trigger.setDescription(triggerDescr);

		for(int i = 0; i < confPanels.length; i++)
		{
			if (confPanels[i].isVisible())
			{
				confPanels[i].getDataFromPanel(trigger);
			}
		}
		
		actionsPanel.getData(trigger); 
		
		mIsOK = true;

		this.dispose();
	}

	@Override
	public void changeHasDone()
	{
		setOkButtonEnabled();
	}

	/**
	 * Can differ from the object the constructor received, after a type change or after Cancel
	 * restored the snapshot.
	 */
	public DmOutputTriggerEntity getTrigger() 
	{
		return trigger;
	}
}
