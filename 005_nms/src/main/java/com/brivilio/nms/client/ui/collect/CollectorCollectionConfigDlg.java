/*
 * Shows a fixed-layout Swing dialog for viewing and changing one collector's monitoring collection
 * mode, stored as an integer from 0 to 5 that encodes which of real-time, short-term and long-term
 * collection are on. The constructor calls buildContent, which lays out the controls and reads the
 * configuration_enabled parameter into modifyAllow, and then fetchData, which maps the collector's
 * stored mode onto the radio buttons and check boxes. That order matters because fetchData relies
 * on modifyAllow. Clicks go to actionPerformed, which toggles the check boxes and, on save,
 * validates the panel, turns it back into a mode number and sends a rebuilt Collector to the data
 * controller.
 */
package com.brivilio.nms.client.ui.collect;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.StandAlone;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
Collection modes:
none        = 0
RT          = 1
RT ST       = 2
LT          = 3
RT LT       = 4
RT ST LT    = 5
*/


public class CollectorCollectionConfigDlg extends JDialog implements ActionListener {

	/**
	 * Only the two radio buttons are grouped, so they exclude each other; the three check boxes
	 * are not in the group and can be combined freely.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	private JButton saveButton = new JButton(Msgi18n.getString("Collection.Collector.ConfigDlg.SAVE")); 
	private JButton cancelButton = new JButton(Msgi18n.getString("Collection..CollectorConfigDlg.CANCEL"));
	private JRadioButton noCollection = new JRadioButton(Msgi18n.getString("Collection..CollectorConfigDlg.NO_DATA_COLLECTION"));
	private JRadioButton specificCollection = new JRadioButton(Msgi18n.getString("Collection.Collector.ConfigDlg.MONITORING_DATA_COLLECTION_AS_INDICATED"));
	private JPanel specificPanel = new JPanel();
	private JCheckBox realTimeCheckBox = new JCheckBox(Msgi18n.getString("Collection.Collector.ConfigDlg.REAL_TIME_DATA_COLLECTION"));
	private JCheckBox shortTermCheckBox = new JCheckBox(Msgi18n.getString("Collection.Collector.ConfigDlg.SHORT_TERM_DATA_COLLECTION"));
	private JCheckBox longTermCheckBox = new JCheckBox(Msgi18n.getString("Collection.Collector.ConfigDlg.LONG_TERM_DATA_COLLECTION"));
	/**
	 * Collector being edited; this dialog only calls its getters, and saving builds a fresh
	 * Collector instead of changing this one.
	 */
	private Collector collector = null;

	/**
	 * Set in fetchData: true unless the client runs stand-alone, and when false the long-term box
	 * stays disabled even while the other boxes are enabled.
	 */
	private boolean bLtAllowed = false;
	/**
	 * Mode read from the collector; it stays -1 until fetchData runs, and a null stored mode
	 * becomes 0.
	 */
	private int iMonMode = -1;
	/**
	 * Set in buildContent from the COLLECTION_MODE/configuration_enabled parameter, and true only
	 * when its integer value is 1; fetchData and actionPerformed use it to decide whether the
	 * check boxes may be enabled.
	 */
	private boolean modifyAllow = true;
	
	/**
	 * buildContent must run before fetchData, because fetchData passes modifyAllow, which
	 * buildContent sets, to enableCheckBoxes.
	 */
	public CollectorCollectionConfigDlg(Frame parentFrame, Collector collector) {
		super(parentFrame);
		// With a null layout every control is placed by the absolute setBounds calls in
		// buildContent, so positions there must be changed together with this window size.
		getContentPane().setLayout(null);
		setSize(400, 240);
		setTitle(Msgi18n.getString("Collection.Collector.Collector.ConfigDlg.MONITORING_COLLECTION_CONFIGURATION")); //$NON-NLS-1$
		AppUtils.centerDialog(this);
		setResizable(false);
		this.collector = collector;
		
		buildContent();
		fetchData();

		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		noCollection.addActionListener(this);
		specificCollection.addActionListener(this);
		realTimeCheckBox.addActionListener(this);
		shortTermCheckBox.addActionListener(this);
		longTermCheckBox.addActionListener(this);
    	
		GuiUtils.installDefaultDialogBehavior(this, saveButton);
	}
	
	private void buildContent() {		
		noCollection.setBounds(12, 12, 300, 22);
		getContentPane().add(noCollection);

		specificCollection.setBounds(12, 34, 400, 22);
		getContentPane().add(specificCollection);
	
		specificPanel.setBounds(12, 56, 376, 95);
		TitledBorder titleBorder = new TitledBorder(Msgi18n.getString("Collection.Collector.ConfigDlg.CATEGORIES")); //$NON-NLS-1$
		titleBorder.setBorder(new EtchedBorder());
		specificPanel.setBorder(titleBorder);
		getContentPane().add(specificPanel);
		specificPanel.setLayout(null);
		specificPanel.setVisible(true);
		
		realTimeCheckBox.setBounds(12, 22, 350, 22);
		specificPanel.add(realTimeCheckBox);
		// The check boxes start disabled; they are enabled later only when a specific collection
		// mode is selected.
		realTimeCheckBox.setEnabled(false);

		shortTermCheckBox.setBounds(12, 44, 350, 22);
		specificPanel.add(shortTermCheckBox);
		shortTermCheckBox.setEnabled(false);

		longTermCheckBox.setBounds(12, 66, 350, 22);
		specificPanel.add(longTermCheckBox);
		longTermCheckBox.setEnabled(false);

		buttonGroup.add(noCollection);
		buttonGroup.add(specificCollection);
		
		saveButton.setBounds(185, 165, 95, 25);
		getContentPane().add(saveButton);
		cancelButton.setBounds(293, 165, 95, 25);
		getContentPane().add(cancelButton);
		
		/*if the user is not allowed to alter configuration of
		  collection - no save is allowed.
		 */
		if (!Controller.getInstance().isUserEditingAllowed()) {
			saveButton.setEnabled(false);
		}
		
		// Modify allow depend on parameter value
        ParameterHelper helper = ParameterHelper.getInstance();
        ParameterDTO paramDto = helper.getParameter("COLLECTION_MODE",
        									 		"configuration_enabled");
        // Only the value 1 allows changes; any other value disables the check-box panel, both
        // radio buttons and the save button.
        modifyAllow = paramDto.getIntVal().intValue() == 1;
        AppUtils.enablePanel(specificPanel, modifyAllow);
        noCollection.setEnabled(modifyAllow);
        specificCollection.setEnabled(modifyAllow);
        // The save button is recomputed here, so it needs both the parameter and the user's
        // editing right; this replaces the earlier editing-right check.
        saveButton.setEnabled(modifyAllow && Controller.getInstance().isUserEditingAllowed());
	}
	
	private void fetchData() {
		// A missing mode is treated as 0, no collection.
		Integer mode = collector.getCollectionMode();
		if (mode  == null) {
			mode = new Integer(0);
		}
		
		iMonMode = mode.intValue();
		
		bLtAllowed = true;
		
		if (StandAlone.isStandAloneApp()) {
			bLtAllowed = false;
		} 
		
		// Maps the mode number onto the controls; for example, 4 selects the specific radio plus
		// real-time and long-term. A value outside 0 to 5 falls to default and leaves both radios
		// and all boxes unselected.
		switch (iMonMode) {
		
			case 0:
				noCollection.setSelected(true);
				break;
			
			case 1:
				specificCollection.setSelected(true);
				realTimeCheckBox.setSelected(true);
				break;
			
			case 2:
				specificCollection.setSelected(true);
				realTimeCheckBox.setSelected(true);
				shortTermCheckBox.setSelected(true);
				break;
			
			case 3:
				specificCollection.setSelected(true);
				longTermCheckBox.setSelected(true);
				break;
				
			case 4:
				specificCollection.setSelected(true);
				realTimeCheckBox.setSelected(true);
				longTermCheckBox.setSelected(true);
				break;
				
			case 5:
				specificCollection.setSelected(true);
				realTimeCheckBox.setSelected(true);
				shortTermCheckBox.setSelected(true);
				longTermCheckBox.setSelected(true);
				break;
			default:
		}
		
		longTermCheckBox.setEnabled(this.bLtAllowed);

		// Mode 0 leaves every box disabled. Any other mode enables them as far as modifyAllow and
		// bLtAllowed permit, which overrides the long-term state set on the line above.
		if (iMonMode == 0) {
			enableCheckBoxes(false);
		} else {
			enableCheckBoxes(this.modifyAllow);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		Object sourceObj = actionEvent.getSource(); 
		
    	// A click on any check box also selects the specific-collection radio, so the radio
    	// buttons match the checked boxes.
    	if (sourceObj.equals(realTimeCheckBox) || sourceObj.equals(shortTermCheckBox) || sourceObj.equals(longTermCheckBox)) {
			specificCollection.setSelected(true);
		}		
		
		// Choosing the specific radio enables the boxes, subject to modifyAllow. Choosing none
		// disables them but keeps their checks, which saving ignores because
		// getCollectionModeFromPanel returns 0 first.
		if (sourceObj.equals(specificCollection)) {

			enableCheckBoxes(this.modifyAllow);
		}
		
		if (sourceObj.equals(noCollection)) {

			enableCheckBoxes(false);
		}		
		
		// The dialog closes only when saveData succeeds; a validation warning or a save error
		// leaves it open for correction.
		if (sourceObj.equals(saveButton)) {
			
			if (saveData()) {
				Controller.getInstance().writeStatusMessage(Msgi18n.getString("Collection.Collector.ConfigDlg.Statusline.MONITORING_COLLECTION_CONFIGURATION_SAVE_SUCCEEDED"));  
				dispose();
			}
		}
		
		// Cancel closes the dialog without writing anything back.
		if (sourceObj.equals(cancelButton)) {
			
			dispose();
		}		
		
	}
	
	
	/**
	 * Rebuilds the mode number from the widgets: none gives 0, and otherwise RT+ST+LT gives 5,
	 * RT+ST 2, RT+LT 4, RT alone 1, and anything without real-time 3. Since validatePanel runs
	 * first, 3 is reached with the specific radio selected only when long-term is checked alone.
	 * Only isSelected is tested, so a checked box that is disabled still counts.
	 */
	private int getCollectionModeFromPanel() {

		if (noCollection.isSelected()) {
			return 0;
		} 
		
		if (realTimeCheckBox.isSelected()) {
			
			if (shortTermCheckBox.isSelected()) {
				
				if (longTermCheckBox.isSelected()) {
					return 5;
				}
				
				return 2;
			} 
			
			if (longTermCheckBox.isSelected()) {
				return 4;
			}
			
			return 1;
		}

		return 3;
	}
	
	
	/**
	 * Checks only when specific collection is selected: at least one box must be checked, and
	 * short-term requires real-time, matching the mode table, where no mode has short-term without
	 * real-time. Each failure shows a warning and returns false.
	 */
	private boolean validatePanel() {

		boolean validateOk = true;
		
		if (specificCollection.isSelected()) {
			
			if (!realTimeCheckBox.isSelected() && !shortTermCheckBox.isSelected() && !longTermCheckBox.isSelected()){
				
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MOC_001_NO_SPECIFIC_CHOICES);
				validateOk = false;
			
			} else if (shortTermCheckBox.isSelected() && !realTimeCheckBox.isSelected()) {
				
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MOC_002_LT_AND_ST_REQUIRED);
				validateOk = false;
			}
		}

		return validateOk;
	}
	
	
	/**
	 * After validation, builds a new Collector that copies every field of the current one except
	 * the collection mode and passes it to updateCollector. It returns true on success; a
	 * DataModelException is shown with its details and yields false, so the caller keeps the
	 * dialog open.
	 */
	private boolean saveData() {

		if (!validatePanel()) {
			
			return false;
		}
		
		try {

			Integer iCollMode = new Integer(getCollectionModeFromPanel());
			
			Collector upatedCollector = new Collector(collector.getCollectorId().intValue(),
													  Integer.valueOf(collector.getGroupId()),
													  collector.getName(),
													  collector.getNetAddress(),
													  collector.getCollectorStatus(),
													  collector.getBackupCollectorId(),
													  collector.getDeviceId(),
													  collector.getType(),
													  collector.getMDType(),
													  collector.getOperational(),
													  collector.getAdministrator(),
													  iCollMode,
													  collector.getSmpUnitIds(),
													  collector.isRouterEnable(),
													  collector.getSsl());
			
			DataController dataController = Controller.getInstance().getDataController();
			dataController.updateCollector(upatedCollector);
			return true;
	
		} catch (DataModelException e) {
			
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.MOC_003_MON_COLL_CFG_SAVE_FAILED, e.getDetailedMessage());			
		}
		return false;	
	}

	/**
	 * Real-time and short-term follow bEnable directly, while long-term is enabled only when
	 * bEnable is true and long-term is allowed. For example, in the stand-alone client, enabling
	 * leaves long-term disabled.
	 */
	private void enableCheckBoxes(boolean bEnable) {
		
			realTimeCheckBox.setEnabled(bEnable);
			shortTermCheckBox.setEnabled(bEnable);
			
			if (!this.bLtAllowed && bEnable) {

				longTermCheckBox.setEnabled(false);
				
			} else {
				
				longTermCheckBox.setEnabled(bEnable);
			}			
	}	
}
