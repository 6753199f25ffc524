/*
 * Edits a time-driven output trigger. A type combo chooses between on-timeout, entered as free
 * minutes in a text field, and the other types, picked from a combo of fixed minute values. Both
 * controls share one grid cell and only one is visible. The entity stores the timeout in seconds
 * while the panel shows minutes. Two change flags, set by listeners and by loading, decide what
 * validatePanel checks and what getDataFromPanel writes back, so untouched values are left as they
 * were on the entity.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.TimeDrivenTriggerType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputTDTriggerEntity;
import com.brivilio.nms.configuration.management.datamediation.util.TimeDrivenTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TimeDrivenTriggerPanel extends TriggerConfigurationPanel implements ActionListener {

	/**
	 * Both bounds are in minutes. MIN is the default for a zero timeout and the lower bound in
	 * validatePanel, MAX is passed to the text field's integer document, and both appear in the
	 * warning as the valid range.
	 */
	private static final int MAX_TIME_OUT=1440;
	private static final int MIN_TIME_OUT=5;

	/**
	 * Kept from setFieldsInPanel so actionPerformed can compare a new type with the stored one.
	 */
	private DmOutputTDTriggerEntity trigger;

	/**
	 * Set only by actionPerformed; gates writing the type in getDataFromPanel.
	 */
	boolean isTimeDrivenTypeChanged;
	/**
	 * Gates both the timeout check in validatePanel and writing the timeout in getDataFromPanel.
	 */
	boolean isTimeOutChanged;

	JLabel timeDrivenTypeLabel;
	JComboBox timeDrivenTypeComboBox ;

	JLabel timeOutLabel;
	JTextField timeOutText;

	private TitledBorder mBorder;

	private JComboBox timeOutCombo;

	/**
	 * Minute choices for non-timeout types, selected by Integer.toString of the stored minutes. A
	 * stored count not in this list leaves the combo's current selection in place.
	 */
	private static String[] onRoundTimeStrings = {"5","10","15","20", "30", "60"};


	public TimeDrivenTriggerPanel(ChangeObserverInterface observer){
		super(observer);
	}


	@Override
	public void setFieldsInPanel(OutputRecordsTriggerPanel parentPanel,
			Object trigger) {
		//initialize fields from trigger
		this.trigger = (DmOutputTDTriggerEntity)trigger;
		// A missing type is shown as ON_TIMEOUT, matching the null handling in actionPerformed.
		TimeDrivenTypeEnum tdTypeEnum = ((DmOutputTDTriggerEntity)trigger).getTimeDrivenType();
		if (tdTypeEnum == null){
			tdTypeEnum = TimeDrivenTypeEnum.ON_TIMEOUT;
		}
		// Converts the stored enum to the UI enum through their shared id.
		int timeDrivenId = TimeDrivenTypeEnum.getTimeDrivenTypeIdByName(tdTypeEnum);
		TimeDrivenTriggerType triggerType = TimeDrivenTriggerType.TimeDrivenTriggerTypeById(timeDrivenId);
		timeDrivenTypeComboBox.setSelectedItem(triggerType);
		// Seconds as held on the entity.
		int timeOutValue = ((DmOutputTDTriggerEntity)trigger).getTimeout();			


		boolean isTimeOut = triggerType.equals(TimeDrivenTriggerType.ON_TIMEOUT);			
		timeOutText.setVisible(isTimeOut);				
		timeOutCombo.setVisible(!isTimeOut);			

		//value is stored in seconds and presented in minutes
		setTimeOutValue(isTimeOut, timeOutValue);

	}

	private void setTimeOutValue(boolean isTimeOut, int timeOutValue) {
		// Integer division truncates: 90 seconds shows as 1 minute and 0 seconds as 0.
		int valueInMinutes =  timeOutValue/60;
		if (isTimeOut) {
			// Zero minutes is shown as MIN_TIME_OUT; for example a stored 0 shows "5", the flag
			// below is set, and getDataFromPanel later saves 300 seconds.
			timeOutText.setText(valueInMinutes==0 ? Integer.toString(MIN_TIME_OUT) : Integer.toString(valueInMinutes));
			//if the value that will be saved to db is adopted, then we will know to save it
			if (valueInMinutes==0 && timeOutText.getText().trim().equals(Integer.toString(MIN_TIME_OUT))){
				isTimeOutChanged = true;
			}
		}
		else{
			timeOutCombo.setSelectedItem(Integer.toString(valueInMinutes));
		}

	}


	@Override
	public boolean validatePanel() {
		TimeDrivenTriggerType tdType = (TimeDrivenTriggerType)timeDrivenTypeComboBox.getSelectedItem();

		// With no timeout change nothing is checked and the panel is valid.
		if (isTimeOutChanged){
			int timeOut = 0;			
			if (tdType.equals(TimeDrivenTriggerType.ON_TIMEOUT)){
				if (timeOutText.getText().trim().isEmpty()){
					AppUtils.showWarningMessage(this, getNonValidTimeOutValueMessage() );
					return false;
				}
				// Text entry is checked only against the lower bound here.
				timeOut = Integer.parseInt(timeOutText.getText().trim());	
				if (timeOut < MIN_TIME_OUT){
					AppUtils.showWarningMessage(this, getNonValidTimeOutValueMessage() );
					return false;
				}    			
			}
			else{
				// Combo values come from the fixed list, so no range check is made on this path.
				String timeOutFromCombo = (String)timeOutCombo.getSelectedItem();
				timeOut = Integer.parseInt(timeOutFromCombo);

			}

		}
		return true;
	}

	/**
	 * Builds the warning from the non-valid text, a newline, the range label, "5...1440", a
	 * newline and the adjust prompt.
	 */
	public static String getNonValidTimeOutValueMessage(){
		StringBuilder sbMess = new StringBuilder();
		sbMess.append(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TIME_DRIVEN_TRIGGER.NON_VALID_TIMEOUT_VALUE") );
		sbMess.append ('\n' + Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TIME_DRIVEN_TRIGGER.VALID_RANGE_IS")+' ' );
		sbMess.append (MIN_TIME_OUT);
		sbMess.append ("...");
		sbMess.append (MAX_TIME_OUT);
		sbMess.append ('\n' + Msgi18n.getString("AppMsg.PLEASE_ADJUST_THEN_TRY_AGAIN"));
		return sbMess.toString();
	}

	@Override
	public void buildPanel() {

		mBorder = new TitledBorder(Msgi18n.getString(
				"Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.TIME_DRIVEN_CONFIGURATION"));
		mBorder.setBorder(new EtchedBorder());

		setBorder(mBorder);

		timeDrivenTypeLabel = new JLabel(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.TIME_DRIVEN_TYPE"));

		timeDrivenTypeComboBox = new JComboBox<>();
		timeDrivenTypeComboBox.setEditable(false);

		timeOutLabel = new JLabel(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.OUTPUT_TRIGGER.TIME_OUT"));

		timeOutText = new JTextField();
		// The integer document from DocumentsFactory is given MAX_TIME_OUT.
		timeOutText.setDocument(DocumentsFactory.createIntDocument(MAX_TIME_OUT));
		timeOutText.setPreferredSize(new Dimension(180,25));

		timeOutCombo = new JComboBox<String>();
		timeOutCombo.setPreferredSize(new Dimension(180,25));

		// DefaultComboBoxModel selects the first entry, so "5" shows until setTimeOutValue picks
		// another.
		timeOutCombo.setModel(new DefaultComboBoxModel<>(onRoundTimeStrings));

		timeDrivenTypeComboBox.setModel(new DefaultComboBoxModel<>( TimeDrivenTriggerType.values()));		

		GridbagPanel panel = new GridbagPanel();		
		panel.setHorizontalFill();
		panel.setInsets(new Insets(10,5,0,5));

		panel.add(timeDrivenTypeLabel,0,0,1,1,5,1);
		panel.add(timeDrivenTypeComboBox,1,0,1,1,1,1);
		panel.add(timeOutLabel,0,1,1,1,5,1);
		// The text field and the combo are placed in the same cell; setVisible in setFieldsInPanel
		// and updateTimeOutEnable decides which one shows.
		panel.add(timeOutText,1,1,1,1,1,1);
		panel.add(timeOutCombo,1,1,1,1,1,1);

		setLayout(new BorderLayout());
		add(panel,BorderLayout.NORTH);    	
	}


	@Override
	public void addListeners() {
		timeDrivenTypeComboBox.addActionListener(this);
		// Any typed or released key, arrows included, marks the timeout changed and notifies the
		// observer; keyPressed is ignored.
		timeOutText.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
				isTimeOutChanged = true;
				changeObserver.changeHasDone();		

			}

			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				isTimeOutChanged = true;
				changeObserver.changeHasDone();		
			}
		});
		timeOutCombo.addActionListener(this);		
	}



	@Override
	public void getDataFromPanel(Object trigger) {
		TimeDrivenTriggerType tdType = (TimeDrivenTriggerType)timeDrivenTypeComboBox.getSelectedItem();

		if (isTimeDrivenTypeChanged){
			// Maps the UI type back to the stored enum through the same id used when loading.
			Integer tdTriggerId = TimeDrivenTriggerType.getTimeDrivenTriggerTypeIdByType(tdType);
			TimeDrivenTypeEnum tdTypeEnum = TimeDrivenTypeEnum.getTimeDrivenTypeById(tdTriggerId);
			((DmOutputTDTriggerEntity)trigger).setTimeDrivenType(tdTypeEnum);
		}

		//in db we store the value in seconds, but we present it in minutes to user
		if (isTimeOutChanged){
			// Minutes are taken from whichever control matches the selected type and saved times
			// 60, so 15 becomes 900 seconds; text of exactly one space saves 0.
			int timeOut = 0;			
			if (tdType.equals(TimeDrivenTriggerType.ON_TIMEOUT)){
				timeOut = !timeOutText.getText().equals(" ") ? Integer.parseInt(timeOutText.getText()) : 0;
			}
			else{
				String timeOutFromCombo = (String)timeOutCombo.getSelectedItem();
				timeOut = Integer.parseInt(timeOutFromCombo);

			}
			((DmOutputTDTriggerEntity)trigger).setTimeout(timeOut*60);
		}		

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Changing the type switches which timeout control is visible; the timeout flag is set
		// when the visible control differs from the one for the stored type.
		if (e.getSource() == timeDrivenTypeComboBox){
			isTimeDrivenTypeChanged = true;
			// A null trigger or a null stored type counts as on-timeout. For example, with
			// ON_TIMEOUT stored, choosing another type sets isTimeOutChanged so the combo's
			// minutes get saved.
			boolean wasTimeOut = trigger == null || trigger.getTimeDrivenType() == null
					|| trigger.getTimeDrivenType() == TimeDrivenTypeEnum.ON_TIMEOUT;
			if (wasTimeOut != TimeDrivenTriggerType.ON_TIMEOUT.equals(timeDrivenTypeComboBox.getSelectedItem())){
				isTimeOutChanged = true;
			}
			updateTimeOutEnable();
		}else if (e.getSource() == timeOutCombo){
			// Any combo action, even reselecting the same value, marks the timeout changed.
			isTimeOutChanged = true;
			
		}
		// Runs for every action, from either combo.
		changeObserver.changeHasDone();
	}
	/**
	 * Applies the visibility rule of setFieldsInPanel to the current selection.
	 */
	private void updateTimeOutEnable() {
		TimeDrivenTriggerType tdTypeSelected = 
				(TimeDrivenTriggerType)timeDrivenTypeComboBox.getSelectedItem();		
		
		boolean isTimeOut = tdTypeSelected.equals(TimeDrivenTriggerType.ON_TIMEOUT);		
		
		timeOutText.setVisible(isTimeOut);				
		timeOutCombo.setVisible(!isTimeOut);		
	}
}
