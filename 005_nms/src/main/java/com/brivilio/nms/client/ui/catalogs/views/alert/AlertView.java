/*
 * Edits one alert catalog entry by showing its counter's type, direction and units, a severity
 * combo and a panel of values. init builds an AlertCountersMgr from the catalog model and shows a
 * Kbps counter that matches the first counter. The public updateView looks up a saved entry's
 * counter by id, and getData builds the entry back from the current counter after validation. The
 * button on each text control opens the alert wizard at the matching phase, and the wizard's
 * result comes back in through updateView. The current counter is kept in one field, which the
 * private updateView sets and the other methods read.
 */
package com.brivilio.nms.client.ui.catalogs.views.alert;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.combo.TextControl;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.common.swing.wizard.Wizard;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.catalogs.content.alert.Direction;
import com.brivilio.nms.client.data.catalogs.content.alert.ObjectLevel;
import com.brivilio.nms.client.data.catalogs.content.alert.UnitType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Catalog entry view for alerts.
 */
public final class AlertView 
extends GridbagPanel 
implements EntryViewI {

	private TextControl typeTextControl;

	private TextControl directionTextControl;
	
	private TextControl unitsTextControl;

	/**
	 * Holds the four severities set up in the constructor; the chosen one goes into the wizard
	 * data and into the AlertData returned by getData.
	 */
	private JComboBox severityCombo;
		
	private ValuesPanel valuesPanel;
	
	/**
	 * Taken from the editor context in init; in UPDATE mode setAccessRights turns off the type,
	 * direction and units controls.
	 */
	private EditMode editMode;
	
	/**
	 * Stays null until init runs, so every method that looks up counters needs init to run first.
	 */
	private AlertCountersMgr alertCountersMgr;

	/**
	 * The counter now shown; only the end of the private updateView assigns it, and getData,
	 * setAccessRights and doWizardDialog read it.
	 */
	private AlertCounter alertCounter;

	/**
	 * Starts as READ_WRITE, so the first updateView call in init enables the controls unless
	 * setAccessRights has changed the value before then.
	 */
	private AccessRights accessRights;

	/**
	 * Ctor.
	 */
	public AlertView() {

		JLabel type = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.TYPE"));
		typeTextControl = new TextControl(18);

		JLabel directionLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.DIRECTION"));
		directionTextControl = new TextControl(18);

		JLabel unitsLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.UNITS"));
		unitsTextControl = new TextControl(18);

		JLabel severityLabel = new JLabel(Msgi18n.getString("Catalog.Alarm.PropertiesDlg.SEVERITY"));		
		severityCombo = new JComboBox();

		GridbagPanel gridbagPanel = new GridbagPanel();
		GridbagPanel countersPanel = new GridbagPanel();
		
		valuesPanel = new ValuesPanel(); 
	
		countersPanel.add(type, 0, 0, 1, 1);
		countersPanel.add(typeTextControl, 1, 0, 1, 1);
		countersPanel.add(directionLabel, 0, 1, 1, 1);
		countersPanel.add(directionTextControl, 1, 1, 1, 1);
		countersPanel.add(unitsLabel, 0, 2, 1, 1);
		countersPanel.add(unitsTextControl, 1, 2, 1, 1);
		countersPanel.add(severityLabel, 0, 3, 1, 1);
		countersPanel.add(severityCombo, 1, 3, 1, 1);
		
		add(gridbagPanel, 0, 0, 1, 1, 100, 100);
		gridbagPanel.add(countersPanel, 0, 0, 1, 1, 100, 0);
		gridbagPanel.add(valuesPanel, 0, 1, 1, 1, 100, 0);
						
		AlertTypeId[] alertTypes = new AlertTypeId[]{
	            AlertTypeId.NUMBER_OF_LIVE_CONNECTIONS,
	            AlertTypeId.BANDWIDTH,
	            AlertTypeId.NUMBER_OF_NEW_CONNECTIONS,
	            AlertTypeId.NUMBER_OF_SUB_ELEMENTS,
	            AlertTypeId.NUMBER_OF_DROPPED_CONNECTIONS,
	            AlertTypeId.MEMORY_USAGE,
                AlertTypeId.DISK_USAGE,
                AlertTypeId.TEMPERATURE_MEASUREMENT};

		DefaultComboBoxModel model = new DefaultComboBoxModel(alertTypes);
		
		Severity[] severities = new Severity[] {Severity.CRITICAL,
						   					   Severity.MAJOR,
						   					   Severity.MINOR,
											   Severity.WARNING};
		
		model = new DefaultComboBoxModel(severities);
		severityCombo.setModel(model);
		// The renderer draws each severity entry in the combo.
		severityCombo.setRenderer(new SeverityListCellRenderer());

		accessRights = AccessRights.READ_WRITE;
	
		// Each button opens the wizard at the phase for its field: type, direction or units.
		typeTextControl.getButton().addActionListener(new TypeActionListener());
		directionTextControl.getButton().addActionListener(new DirectionActionListener());
		unitsTextControl.getButton().addActionListener(new UnitsActionListener());		
	}

	/**
	 * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#init(
	 * com.brivilio.nms.client.model.topology.DataController, com.brivilio.nms.
	 * client.ui.catalogs.edit.EditorContext)
	 */
	public void init(DataController dataController, 
					 EditorContext editorContext) throws InitException {
						
        CatalogsModel catalogsModel = dataController.getCatalogsModel();

		AlertCounter[] alertCounters = catalogsModel.getAlertCounters();

		alertCountersMgr = new AlertCountersMgr(alertCounters);
		 
		int iCounterCount = alertCountersMgr.getCountersCount();
		
		// An empty catalog stops initialisation here, which also keeps getDefaultCounter's read of
		// element 0 in range.
		if (iCounterCount == 0) {
			
		    throw new InitException(AppMsgs.CAT_046_ALT_FAILED_TO_INIT_VIEW);
		}

        // Start with the Kbps variant of the default counter
        AlertCounter alertCounter = alertCountersMgr.getDefaultCounter();		

		// Keeps the first counter's type, direction and object level but asks for Kbps units; the
		// manager compares each field with == and returns the first matching counter in array
		// order.
		AlertCounter ac =
				alertCountersMgr.getCounter(
						alertCounter.getAlertTypeId(),
						alertCounter.getDirection(),
						UnitType.Kbps,
						alertCounter.getObjectLevel());
		
		this.editMode  = editorContext.getEditMode();
		
		// Calls the private overload, which fills the text controls and makes ac the current
		// counter.
		updateView(ac);
	}
	
	/**
	 * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#setParentDialog(
	 * com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog)
	 */
	public void setParentDialog(EntryEditorDialog entryEditorDialog) {}

	/**
	 * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#setAccessRights(
	 * com.brivilio.nms.client.data.common.AccessRights)
	 */
	public void setAccessRights(AccessRights accessRights) {

		// Reads alertCounter and alertCountersMgr, so it needs init to have run first.
		this.accessRights = accessRights;

		typeTextControl.setEnabled(AccessRights.READ_WRITE == accessRights);

		severityCombo.setEnabled(AccessRights.READ_WRITE == accessRights);

        valuesPanel.setAccessRights(accessRights);

		AlertTypeId alertTypeId = alertCounter.getAlertTypeId();

		Direction direction = alertCounter.getDirection();

		boolean directionEnabled = true;
		boolean directionEditable = true;

		// Direction is turned off when the counter has no applicable direction, and otherwise only
		// read-write access turns it on.
		directionEnabled = (Direction.NOT_APPLICABLE != alertCounter.getDirection());

		if (directionEnabled)
		{			
			directionEnabled = (accessRights == AccessRights.READ_WRITE);			
		}

		// Direction is editable only when the type has more than one distinct direction in the
		// catalog.
		directionEditable =
			(alertCountersMgr.getDirections(alertTypeId).length > 1);
		
		directionTextControl.setEnabled(directionEnabled);
		directionTextControl.setEditable(directionEditable);

		boolean unitsEnabled = true;
		boolean unitsEditable = true;

		if (unitsEnabled)
		{
			unitsEnabled = (accessRights == AccessRights.READ_WRITE);
		}

		// getUnitTypes leaves out UNKNOWN and PACKETS, so a type and direction with only Kbps and
		// PACKETS counters give a length of 1 and the units are not editable.
		unitsEditable =
			(alertCountersMgr.getUnitTypes(alertTypeId, direction).length > 1);
		
		unitsTextControl.setEnabled(unitsEnabled);
		unitsTextControl.setEditable(unitsEditable);

		boolean objectLevelEnabled = true;

		objectLevelEnabled = (ObjectLevel.NOT_APPLICABLE != alertCounter.getObjectLevel());

		if (objectLevelEnabled)
		{
			objectLevelEnabled = (accessRights == AccessRights.READ_WRITE);
		}

		// This comes last, so in UPDATE mode it overrides the enabling above whatever the access
		// rights are; only severity and the values stay under their control.
		if (editMode == EditMode.UPDATE) {

			typeTextControl.setEnabled(false);
			directionTextControl.setEnabled(false);
			unitsTextControl.setEnabled(false);
		}
	}

	/**
	 * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#
	 *      setEntryId(int)
	 */
	public void setEntryId(int entryId) {}
	
	/**
	 * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#updateView(
	 *      com.brivilio.nms.client.data.catalogs.common.EntryDataI)
	 */
	public void updateView(EntryDataI data) {
		
		// The data must be an AlertData, or the cast throws ClassCastException.
		AlertData alertData = (AlertData) data;
		
		// getCounter(int) scans the array for the id; an unknown id is logged and returns null.
		AlertCounter alertCounter = alertCountersMgr.getCounter(alertData.getCounterId());
		
		// The counter goes in first, so valuesPanel gets it and the access rights before the
		// entry's saved values are applied on top.
		updateView(alertCounter);
		
		severityCombo.setSelectedItem(alertData.getSeverity());
		
		valuesPanel.updateView(alertData);
	}

	/**
	 * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#getData()
	 */
	public EntryDataI getData() throws ValidationException {
		
		// A ValidationException thrown here stops getData before any AlertData is built.
		validateView();
		
		Severity severity = (Severity) severityCombo.getSelectedItem();

		// Only the counter id goes into the entry; the type, direction, units and object level are
		// all found again from that id when the entry is shown.
		return new AlertData(alertCounter.getCounterId(),
								valuesPanel.getNormal(),
								valuesPanel.getThreshold(),
								valuesPanel.getRelationType(),
								severity,
								false);
	}
	
	/**
	 * @see com.brivilio.nms.client.ui.catalogs.views.common.
	 * EntryViewI#getView()
	 */
	public JComponent getView() {
		
		return this;
	}
	
	/**
	 * @see com.brivilio.nms.client.ui.catalogs.views.common.
	 * EntryViewI#getCatalogType()
	 */
	public CatalogType getCatalogType() {
		
		return CatalogType.ALERT;
	}

	/**
	 * Shows the counter's fields, sets whether direction and units are enabled and editable using
	 * the same rules as setAccessRights, passes the counter to valuesPanel and then makes it the
	 * current counter.
	 */
	private void updateView(AlertCounter alertCounter) {
		
		AlertTypeId alertTypeId = alertCounter.getAlertTypeId();

		Direction direction = alertCounter.getDirection();

		typeTextControl.setText(alertTypeId.toString());

		directionTextControl.setText(direction.toString());

		// Units are shown by their description; type and direction are shown by toString.
		unitsTextControl.setText(alertCounter.getUnitType().getDescription());

		boolean directionEnabled = true;
		boolean directionEditable = true;

		directionEnabled = (Direction.NOT_APPLICABLE != alertCounter.getDirection());

		if (directionEnabled)
		{			
			directionEnabled = (accessRights == AccessRights.READ_WRITE);			
		}

		// getDirections collects distinct directions through a TreeSet, so two counters with the
		// same direction count as one.
		directionEditable =
			(alertCountersMgr.getDirections(alertTypeId).length > 1);
		
		directionTextControl.setEnabled(directionEnabled);
		directionTextControl.setEditable(directionEditable);

		boolean unitsEnabled = true;
		boolean unitsEditable = true;

		if (unitsEnabled)
		{
			unitsEnabled = (accessRights == AccessRights.READ_WRITE);
		}

		unitsEditable =
			(alertCountersMgr.getUnitTypes(alertTypeId, direction).length > 1);
		
		unitsTextControl.setEnabled(unitsEnabled);
		unitsTextControl.setEditable(unitsEditable);

		boolean objectLevelEnabled = true;

		objectLevelEnabled = (ObjectLevel.NOT_APPLICABLE != alertCounter.getObjectLevel());

		if (objectLevelEnabled)
		{
			objectLevelEnabled = (accessRights == AccessRights.READ_WRITE);
		}
		
		// valuesPanel receives the counter and the access rights together.
		valuesPanel.updateView(alertCounter, accessRights);
		
		this.alertCounter = alertCounter;
	}

	private void validateView() throws ValidationException {

        // Values are checked against the current counter, so this runs after any wizard change has
        // already replaced it.
        valuesPanel.validateView(alertCounter);
	}

	private void doWizardDialog(AlertWizPhaseId alertWizPhaseId) {
		
		Frame frame = JOptionPane.getFrameForComponent(this);
		
		// The wizard data is filled with the current counter's four keys, the chosen severity and
		// the panel values, so the wizard opens on what the view now shows.
		AlertWizData alertWizData = new AlertWizData(alertCountersMgr);
		
		alertWizData.setAlertTypeId(alertCounter.getAlertTypeId());
        
        alertWizData.setDirection(alertCounter.getDirection());
        
        alertWizData.setUnitType(alertCounter.getUnitType());
        
        alertWizData.setObjectLevel(alertCounter.getObjectLevel());
		
		alertWizData.setSeverity((Severity) severityCombo.getSelectedItem());

		alertWizData.setNormal(valuesPanel.getNormal());
		
		alertWizData.setThreshold(valuesPanel.getThreshold());
		
		alertWizData.setRelationType(valuesPanel.getRelationType());		
		
		// The wizard logic and the data share the same counter manager as this view.
		AlertWizLogic alertWizLogic = new AlertWizLogic(alertCountersMgr, alertWizData);	
		
		Wizard wizard = 
					new Wizard(frame, 
								Msgi18n.getString("Catalog.Alarm.PropertiesDlg.ALARM_WIZARD"),
								alertWizLogic);

		WizPhaseI wizPhase = null;
		
		boolean looping = true;
		
		// Advance the wizard to the requested phase
		while (looping) {

			wizPhase = wizard.getCurrentPhase();

			if (wizPhase.getPhaseId().equals(alertWizPhaseId.toString())) {
				break;
			}

			wizard.nextPhase();
		}	 
		
		wizard.setSize(550, 150);
		
		wizard.setVisible(true);
		
		AlertWizData wizData = (AlertWizData) wizard.getData();
					
		// A null result from getData leaves the view and the current counter as they were.
		if (wizData != null) {
			
			AlertData alertData = wizData.getAlertData();

			// The public updateView finds the counter from the new entry's id, which makes that
			// counter current.
			updateView(alertData);
		}
		
		// New texts can need more width than the view has; packing the window lets it grow to the
		// preferred size.
		if (getPreferredSize().width > getSize().width) {

			Window window = SwingUtilities.windowForComponent(this);

			window.pack();
		}
	}

	// Inner classes
	private class TypeActionListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			
			// The type, units and direction listeners each call doWizardDialog and differ only in
			// the phase id they pass.
			doWizardDialog(AlertWizPhaseId.TYPE);			
		}

	}
	
	private class UnitsActionListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			
			doWizardDialog(AlertWizPhaseId.UNITS);			
		}
	
	}

	private class DirectionActionListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			
			doWizardDialog(AlertWizPhaseId.DIRECTIONS);			
		}
	}
}
