/*
 * A Swing dialog for adding or editing one output record field: the user picks one of three source
 * types with radio buttons and fills in the data panel for that type. One OutputFieldPanel is
 * built per OutputFieldTypesEnum value and stacked in the same grid cell of mainPanel, and only
 * the panel whose index equals the selected radio button is visible. In edit mode the source type
 * is inferred from the entity and that panel is prefilled; in add mode the single-source button is
 * preselected. OK validates the visible panel, stores that panel's entity as the field, sets the
 * OK flag and disposes, after which callers read isOK() and getField().
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.OutputFieldTypesEnum;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class OutputRecordFieldDialog extends JDialog implements ActionListener, ChangeObserverInterface {

	public final static int panel_width = 460;
	public final static String mTypeBorderStr = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD_TYPE.OUTPUT_FIELD_TYPE_TITLE");
	/**
	 * Index i of this array labels button i and is also taken as type id i, so the order must
	 * match the ids that OutputFieldTypesEnum hands out.
	 */
	public static String[] srcTypesLabels =  {OutputFieldTypesEnum.NO_SOURCE_FIELD.getLabel(),
											   OutputFieldTypesEnum.SINGLE_SOURCE_FIELD.getLabel(),
											   OutputFieldTypesEnum.MULTI_SOURCE_FIELD.getLabel()};
	
	private static final int MAX_FIELD_NAME_LEN = 20;
	
	private boolean mIsOK; /*indicates that user clicked OK (and not cancel)*/
	private OutputFieldPanel[] outputFieldPanels;
	private JRadioButton[] srcTypesButtons;
	private GridbagPanel topPanel;
	private GridbagPanel mainPanel;
	private JPanel buttonsPanel;
	private JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));
	private JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CLOSE"));
	private String titleAdd = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_RECORD_FIELD.NEW");
	private String titleEdit = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_RECORD_FIELD.UPDATE");
	DmOutputFieldEntity field;
	boolean isAdd;
	Map<String, ArrayList<String>> operationsPerFieldMap;
	private boolean hasChanged = false;
	private OutputRecordsFieldsPanel parentPanel;
	/**
	 * Null in add mode, otherwise the field's name as it was when the dialog opened.
	 */
	private String savedName;

	private boolean isBDREnabled;

	/**
	 * Index into both outputFieldPanels and srcTypesButtons; it decides which panel is shown,
	 * validated and read on OK.
	 */
	protected int srcSelected;
	protected int oldSrcSelected;
	private ButtonGroup group;
	/**
	 * True while the constructor clicks radio buttons in code, so those clicks do not count as
	 * user changes.
	 */
	protected boolean isFirstInit;

	/**
	 *Constructor for Output Record Field dialog.<br>
	 *Receives {@link OutputRecordsFieldsPanel} as a parent of this dialog.<br>
	 *Receives {@link DmOutputFieldEntity outputField}
	 *as a reference to {@link DmOutputFieldEntity the field} the dialog assist to edit.<br>
	 * if isAdd= true adds new outputField panel else edits {@link DmOutputFieldEntity outputField}.<br>
	 *
	 *@param outputRecordsFieldsPanel - {@link OutputRecordsFieldsPanel the parent} of this dialog.
	 *@param outputField - The {@link DmOutputFieldEntity output Field}
	 *the dialog is opened with in edit mode and is updated in this field.
	 *@param addMode - 1 if the dialog is in add mode, else edit mode.
	 */
	public OutputRecordFieldDialog(OutputRecordsFieldsPanel outputRecordsFieldsPanel, DmOutputFieldEntity outputField, int addMode) {
		this.parentPanel = outputRecordsFieldsPanel;
		// The field is set before build(), because the data panels are created with a reference to
		// this dialog.
		setField(outputField);
		this.isAdd = addMode == 1;
		// The entity is only read in edit mode, so add mode does not touch outputField here.
		this.savedName = isAdd ? null : outputField.getName();
		this.isBDREnabled = ParamCacheMGR.getInstance().isBDREnabled();
		this.isFirstInit = true;
		operationsPerFieldMap = new HashMap<String, ArrayList<String>>(); // operations array per field
		setResizable(false);
		setTitle(isAdd ? titleAdd : titleEdit);
		build();
		// Every panel gets its initial data, including the hidden ones, so a later type switch
		// shows a filled panel.
		setInitDataToDialog();
		if(!this.isAdd)
			updateByRecordData();
	}


	public OutputRecordsFieldsPanel getParentPanel() {
		return this.parentPanel;
	}

	public GridbagPanel getMainPanel() {
		return this.mainPanel;
	}


	private void updateByRecordData() {
	    //update panel according to Field
	    srcSelected = (field.getField() != null) ? OutputFieldTypesEnum.SINGLE_SOURCE_FIELD.getId() :
				(field.getSource() != null) ? OutputFieldTypesEnum.MULTI_SOURCE_FIELD.getId() :
					OutputFieldTypesEnum.NO_SOURCE_FIELD.getId();
		oldSrcSelected = srcSelected;
		outputFieldPanels[srcSelected].setFieldsInPanel(field);
		// The click runs the button listener, which sets srcSelected again and shows the matching
		// panel; isFirstInit is still true, so no change is recorded.
		srcTypesButtons[srcSelected].doClick();
		this.isFirstInit = false;
		// When the parent dialog reports this state, all type buttons are disabled, so the source
		// type of an existing field cannot be switched.
		if(this.parentPanel.getParentDialog().isClearSeeAssociatedOutputRecord()){
			for (JRadioButton b : this.srcTypesButtons) {
				b.setEnabled(false);
			}
		}
	}

	private void setInitDataToDialog() {
		for (int i = 0; i < outputFieldPanels.length; i++) {
			outputFieldPanels[i].setInitData();
		}
	}

	private void build() {
		this.outputFieldPanels = new OutputFieldPanel[OutputFieldTypesEnum.values().length];
		this.srcTypesButtons = new JRadioButton[OutputFieldTypesEnum.values().length];
		createTopPanel();
		/*create the different data panels in accordance to the  type*/
		createDataPanels();
		/*Create buttons panel*/
		createButtonsPanel();
		addListeners();
		setLayout(new BorderLayout());
		topPanel.setPreferredSize(new Dimension(panel_width, 60));
		topPanel.setMinimumSize(new Dimension(panel_width, 60));
		topPanel.setMaximumSize(new Dimension(panel_width, 60));
		buttonsPanel.setPreferredSize(new Dimension(panel_width, 50));
		add(topPanel, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
		add(buttonsPanel, BorderLayout.SOUTH);
		// The preselect click happens while isFirstInit is true, so a new field does not start as
		// changed; the flag is cleared only afterwards.
		if (isAdd) {
			this.srcTypesButtons[OutputFieldTypesEnum.SINGLE_SOURCE_FIELD.getId()].doClick();
			isFirstInit = false;
		}
	}
	
	private void addListeners() {
		for(int i = 0; i < this.srcTypesButtons.length; i++ ) {
			this.srcTypesButtons[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The action command is the button's label, which is mapped back to the type
					// id.
					srcSelected = OutputFieldTypesEnum.getOutputFieldTypeIdByName(e.getActionCommand());
					setPanelsVisibility(srcSelected);
					// Revalidate and repaint are needed because the visible panel in the shared
					// grid cell has changed.
					mainPanel.revalidate();
					mainPanel.repaint();
					if(!isFirstInit) {
						changeHasDone();
					}
				}
			});
		}
		this.okButton.addActionListener(this);
		this.closeButton.addActionListener(this);
	}

	private void createTopPanel() {
		TitledBorder topBorder = BorderFactory.createTitledBorder(new EtchedBorder(), mTypeBorderStr, 0, 0, null, Color.BLACK);
		this.topPanel = new GridbagPanel();
		this.group = new ButtonGroup();//Put these buttons in one group 
		for(int i=0;i < this.srcTypesButtons.length; i++) { // create the radio buttons
			this.srcTypesButtons[i] = new JRadioButton(this.srcTypesLabels[i]);
			// The label doubles as the action command so that the shared listener can look up the
			// type id.
			this.srcTypesButtons[i].setActionCommand(this.srcTypesLabels[i]);
			this.group.add(this.srcTypesButtons[i]);
		}
		GridbagPanel radioPanel = new GridbagPanel();
		radioPanel.setHorizontalFill();
		for (int i = 0; i < this.srcTypesButtons.length; i++) { // add the radio buttons to the panel
			radioPanel.add(this.srcTypesButtons[i], i, 0, 1, 1, 1, 1);
		}
		radioPanel.setBorder(topBorder);
		this.topPanel.setInsets(new Insets(2, 8, 2, 8));
		this.topPanel.setHorizontalFill();
		this.topPanel.add(radioPanel, 0, 0, 1, 1, 1, 1);
	}

	protected void setPanelsVisibility(int typeID) {
        for(int i=0;i < this.outputFieldPanels.length; i++) {
            this.outputFieldPanels[i].setVisible(i == typeID);
        }
    }
	
	private void createButtonsPanel() {
		this.buttonsPanel = PanelsFactory.createOkCancelPanel(this.okButton, this.closeButton);
		GuiUtils.installDefaultDialogBehavior(this, this.okButton);
		GuiUtils.installDefaultDialogBehavior(this, this.closeButton);
	}

	private void createDataPanels() {
		for (int i = 0; i < this.outputFieldPanels.length; i++) {
			// Panel i is created for type id i, matching button i and its label.
			this.outputFieldPanels[i] = OutputFieldPanel.createPanel(i, this, isAdd);
		}
		this.mainPanel = new GridbagPanel();
		for (int i = 0; i < this.outputFieldPanels.length; i++) {
			// All panels go into the same cell (0, 3); setPanelsVisibility keeps exactly one
			// visible, so they do not overlap on screen.
			this.mainPanel.add(this.outputFieldPanels[i], 0, 3, 1, 1, 1, 1);
		}
	}

	public boolean isOK() {
		return this.mIsOK;
	}

	public void actionPerformed(ActionEvent e) {
		// A failed validation returns early and leaves the dialog open with mIsOK still false.
		if (e.getSource() == this.okButton) {
			if (!checkValidation())
				return;
			ok();
		} else if (e.getSource() == this.closeButton) {
			dispose();
		} else {
			changeHasDone();
		}
	}

	private boolean checkValidation() {
		// Only the visible panel is validated; it returns null when valid, otherwise a message
		// that is shown to the user.
		String validationStr = this.outputFieldPanels[srcSelected].validatePanel();
		if(validationStr != null){
			AppUtils.showInfoMessage(this, validationStr);
			return false;
		}
		return true;
	}

	boolean isFieldWithTheSameNameAlreadyExists(String fieldName) {
		// Duplicate name checks are answered by the parent panel, which holds the record's other
		// fields.
		if(parentPanel.isFieldNameAlreadyExist(fieldName))
			return true;
		return false;
	}

	private void ok() {
		// The stored field is replaced by whatever the selected panel builds, so callers must read
		// getField() after isOK() rather than keep the entity they passed in.
		this.field = this.outputFieldPanels[srcSelected].getFieldEntity();
		
		this.mIsOK = true;
		dispose();
	}
	
	private DMDataDicBucketVersion getManifestVer() {
		return parentPanel.getManifestVer();
	}

	private Map<BucketTypeEnum, DMDataDicBucketVersion> getDataDictionaryMap() {
		return parentPanel.getDataDicMap();
	}

	private Collection<String> getManifestFields() {
		return parentPanel.getManifestFields();
	}

	public DmOutputFieldEntity getField() {
		return field;
	}

	public void setField(DmOutputFieldEntity field) {
		this.field = field;
	}

	public void changeHasDone() {
		// The flag is only ever set to true here; no shown code resets it.
		hasChanged = true;
	}

	public String getSavedName() {
		return savedName;
	}
}
