/*
 * Shows two check boxes for a trigger's actions, export records and reset persistence. The
 * constructor builds the boxes, wires their listeners and, in add mode, ticks both by default.
 * setData copies an entity's flags into the boxes and getData writes the current box states onto a
 * given entity. A click on either box sets that box's own change flag and notifies the observer,
 * and hasChanged reports whether either flag is set.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTriggerEntity;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TriggerActionPanel extends GridbagPanel implements ActionListener {

	JCheckBox exportRecordsCheckBox;
	JCheckBox resetPersistanceCheckBox;
	/**
	 * Created at field initialization, before the constructor body runs, so buildPanel can attach
	 * the etched border to it.
	 */
	private TitledBorder mBorder = new TitledBorder(Msgi18n.getString(
            "Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.ACTIONS"));
	private ChangeObserverInterface changeObserver;
	private boolean isExportRecordsChanged;
	private boolean isResetPersistanceChanged;
	private DmOutputTriggerEntity trigger;
	private boolean isAdd;

	public TriggerActionPanel(ChangeObserverInterface changeObserver, boolean isAdd){
		super();
		this.changeObserver = changeObserver;
		this.isAdd = isAdd;
		// buildPanel must come first, since initData selects boxes that buildPanel creates.
		buildPanel();
		initData();
	}

	private void initData() {
		if (isAdd){
			// setSelected fires no action event, so these defaults do not set the change flags.
			exportRecordsCheckBox.setSelected(true);
			resetPersistanceCheckBox.setSelected(true);
		}
	}

	private void buildPanel(){    
		mBorder.setBorder(new EtchedBorder());    
		setBorder(mBorder);

		exportRecordsCheckBox  = new JCheckBox(Msgi18n.getString(
		        "Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.ACTION.EXPORT_RECORD"));
		resetPersistanceCheckBox = new JCheckBox(Msgi18n.getString(
		        "Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.ACTION.RESET_PERSISTANCE"));

		GridbagPanel panel = new GridbagPanel();		
		panel.setHorizontalFill();
		panel.setInsets(new Insets(10,5,0,5));

		panel.add(exportRecordsCheckBox,0,0,1,1,1,1);
		panel.add(resetPersistanceCheckBox,0,1,1,1,1,1);
		setLayout(new BorderLayout());
		add(panel,BorderLayout.NORTH);   

		addListeners();
	}


	private void addListeners() {
		exportRecordsCheckBox.addActionListener(this);
		resetPersistanceCheckBox.addActionListener(this);		
	}

	/**
	 * Loading likewise fires no action events, so the change flags stay as they were.
	 */
	public void setData(DmOutputTriggerEntity trigger){
		this.trigger = trigger;
		exportRecordsCheckBox.setSelected(trigger.isExportRecord());
		resetPersistanceCheckBox.setSelected(trigger.isResetPersistance());
	}

	/**
	 * Both flags are written whatever the change flags say.
	 */
	public void getData( DmOutputTriggerEntity trigger) {
		trigger.setExportRecord(exportRecordsCheckBox.isSelected());
		trigger.setResetPersistance(resetPersistanceCheckBox.isSelected());
	}

	/**
	 * The flags become true on a click and are never cleared in this class.
	 */
	public boolean hasChanged() {
		return isExportRecordsChanged || isResetPersistanceChanged;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == exportRecordsCheckBox){
			isExportRecordsChanged = true;
		}else if (e.getSource() == resetPersistanceCheckBox){
			isResetPersistanceChanged = true;
		}
		// The observer is notified for every action, whichever box it came from.
		changeObserver.changeHasDone();


	}


}
