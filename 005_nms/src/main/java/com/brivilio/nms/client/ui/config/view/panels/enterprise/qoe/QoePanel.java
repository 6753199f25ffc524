/*
 * Builds a Swing form for congestion detection and dynamic bandwidth control settings, and moves
 * values between that form and an EnterpriseNetAwarnessTopicDTO. buildPanel must run first because
 * it creates every widget. setFieldsInPanel then loads a DTO into the widgets and sets the created
 * flag at its end. After that, every spinner, combo, checkbox, radio button and button callback
 * goes through changeState, which tells the parent panel that something was edited. setDto copies
 * the widget values back into the DTO and raises a changed flag for each value that differs. When
 * the user has picked a CSV interfaces file, setDto also attaches the file's bytes.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseNetAwarenessPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.ConfigWarningType;
import com.brivilio.nms.configuration.netawr.dto.NetUnitParameterDTO;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitMethodEnum;
import com.brivilio.nms.configuration.netawr.enumeration.SensitivityMethodEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.DefaultFormatter;

/**
 * A GridBagLayout panel that holds all QoE configuration screen fields
 *  
 * */
public class QoePanel extends GridbagPanel implements ActionListener, DocumentListener, ChangeListener, ItemListener{
	
	/**
	 * Owning panel. changeState forwards every edit here once created is true.
	 */
	EnterpriseNetAwarenessPanel parentPanel = null;
		
	// left side 
	GridbagPanel leftPanel;
	
	//right side
	GridbagPanel rightPanel;
	
	// once gui is finalized, listeners are activated
	boolean created = false;
	/**
	 * Set by changeState when an edit is forwarded to the parent, and reset by clearChanges.
	 */
	boolean qoePanelHasChanged = false;
	
	/**
	 * Devices table built with a back reference to this panel. setDto and setFieldsInPanel pass
	 * the DTO's device data to it.
	 */
	QoeDevicesTablePanel devicesTablePanel;	

	/**
	 * Read-only field that shows one of two things: the chosen file path in black, or status text
	 * in gray written by setLabelForNeInterfacesFileStatus. getUploadFileData uses the gray colour
	 * to tell the two apart.
	 */
	JTextField neInterfacesFileTF;
	JButton neInterfacesFileButt;
	/**
	 * Icon label next to the upload button. It shows either the last-upload success state or the
	 * pending "performed on save" state.
	 */
	JLabel neInterfacesStatusLbl = new JLabel();
	
	/**
	 * A single shared key listener that handlePathMouseSelection attaches to the path field and
	 * removes again.
	 */
	private KeyListener myKL = new MyKL();
	
	/**
	 * Icon resource paths given to Images.getImageIcon. The info icon marks a file waiting for
	 * save; the success icon marks an upload the server reported.
	 */
	public static final String FILE_INFO_ICON = "config/file_info.png";
	public static final String FILE_SUCCESSED_ICON = "config/file_success.png";
	
	
	// left
	private JSpinner sensitivitySP = null;
	private JSpinner internalRttSP = null;
	private JSpinner inPacketDropSP = null;
	private JSpinner outPacketDropSP = null;
	
	/**
	 * The two hour-of-day spinners use a SpinnerListModel of "00".."23" strings, so their values
	 * are Strings and must go through timeIntervalHour2Integer before use.
	 */
	private JSpinner aquiringStartSP = null; 
	private JSpinner aquiringEndSP = null; 
	
	// right top
	private JSpinner internalRttThreshHoldSP = null; 
	/**
	 * Each threshold has a spinner and a combo that selects the NetUnitMethodEnum for that value.
	 * setThresholdsNetUnitDTO handles each spinner/combo pair as one unit.
	 */
	private JComboBox<NetUnitMethodEnum> internalRttThreshHoldCB = null;
	
	private JSpinner inPacketDropThreshHoldSP = null;
	private JComboBox<NetUnitMethodEnum> inPacketDropThreshHoldCB = null;
	
	private JSpinner outPacketDropThreshHoldSP = null;
	private JComboBox<NetUnitMethodEnum> outPacketDropThreshHoldCB = null;
	
	
	private JSpinner internalRttClearanceThSP = null;
	private JComboBox<NetUnitMethodEnum> internalRttClearanceThCB = null;
	
	private JSpinner inPacketDropClearanceThSP = null;
	private JComboBox<NetUnitMethodEnum> inPacketDropClearanceThCB = null;
	
	private JSpinner outPacketDropClearanceThSP = null; 
	private JComboBox<NetUnitMethodEnum> outPacketDropClearanceThCB = null;
	
	// right bottom
	private JCheckBox forInTrafficCB = null;
	private JCheckBox forOutTrafficCB = null;
	
	private JSpinner updatesMinIntervalSP = null;
	
	/**
	 * These two radio buttons share a ButtonGroup, so only one sensitivity method is active at a
	 * time. setDto reads the selected one to decide which increase/decrease spinner to save.
	 */
	private JRadioButton percentOfPreviousRB = null;
	private JRadioButton absoluteValRB = null;
	
	private JSpinner increaseDecreaseAsPercentOfPreviousSP = null;
	private JSpinner increaseDecreaseAsAbsoluteValueSP = null;
	
	private JSpinner lowerLimitInSP = null;
	private JSpinner lowerLimitOutSP = null;
	
	/**
	 * Only stores the parent panel. No widget exists until buildPanel runs, so setDto,
	 * setFieldsInPanel and validatePanel must not be called before it.
	 */
	public QoePanel(EnterpriseNetAwarenessPanel parentPanel){
		this.parentPanel = parentPanel;
	}
	
	/**
	 * The left panel must be built before the right one. formatListSpinnerEditor, which
	 * buildLeftPanel calls, reads internalRttSP's editor width, and that spinner is created inside
	 * buildLeftPanel.
	 */
	public void buildPanel() {
			
		buildLeftPanel();
		buildRightPanel();
		
		this.setBothFill();
		this.add(leftPanel, 0, 0, 1, 1, 0, 0);	
		this.add(rightPanel, 1, 0, 1,1, 1,1);
		
	}
	
	/**
	 * ---------------------------------- left side panels
	 * */
	private void buildLeftPanel() {
		leftPanel = new GridbagPanel();
		leftPanel.setHorizontalFill();
		leftPanel.setInsets(new Insets(5, 5, 5, 5));
		leftPanel.constraints.anchor = GridBagConstraints.NORTHWEST;
		
		// left line 0 -------------------------
		GridbagPanel neInterfacesPanel = new GridbagPanel();
		TitledBorder groups2SpBorder = new TitledBorder("NetEnforcer Interfaces File");
		neInterfacesPanel.setBorder(groups2SpBorder);

		// The document comes from DocumentsFactory, and the field is not editable, so the path can
		// only be filled by the file chooser or by the status text.
		neInterfacesFileTF = new JTextField();
		neInterfacesFileTF.setDocument(DocumentsFactory.createTextDocument());	
		neInterfacesFileTF.setEditable(false);
		neInterfacesFileTF.addMouseListener(new MyMouseAdapter());
		neInterfacesFileTF.setPreferredSize(new Dimension(300, 20)); 
		
		neInterfacesFileButt = new JButton(Msgi18n.getString("EnterpriseNetAwarenessPanel.UPLOAD_FILE"));
		neInterfacesFileButt.addActionListener(this);

		
		neInterfacesPanel.add(neInterfacesFileTF, 0, 0, 1, 1, 100, 1);
		
		neInterfacesPanel.setInsets(new Insets(5, 5, 5, 2));// top left bottom right
		
		neInterfacesPanel.add(neInterfacesFileButt, 1, 0, 1, 1);
		neInterfacesPanel.add(neInterfacesStatusLbl, 2, 0, 1, 1);
		
		leftPanel.add(neInterfacesPanel, 0, 0, 1, 1, 1, 1);
		
		// leftPanel line 1 -------------------------
		leftPanel.setInsets(new Insets(7, 5, 7, 5));// top left bottom right
		devicesTablePanel = new QoeDevicesTablePanel(this);		
		leftPanel.setInsets(new Insets(23, 5, 7, 5));// top left bottom right
		leftPanel.add(devicesTablePanel, 0, 1, 1, 1, 1, 1);
		
		// leftPanel line 2 -------------------------
		GridbagPanel congestionDetectionPanel = new GridbagPanel();
		TitledBorder congestionDetectionBorder = new TitledBorder("Congestion Detection");
		congestionDetectionBorder.setBorder(new EtchedBorder());
		Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 5, 5);	
		congestionDetectionPanel.setBorder(BorderFactory.createCompoundBorder(
				congestionDetectionBorder, emptyBorder));
		
		congestionDetectionPanel.setInsets(new Insets(7, 5, 5, 2));// top left bottom right
		congestionDetectionPanel.setHorizontalFill();
		
		JLabel sensitivityLbl = new JLabel("Congestion Detection Sensitivity Level  (1 -100):");
		// Integer bounds make this an Integer-valued model, which is why setDto can cast its value
		// straight to Integer. The default is 4, in the range 1..100.
		sensitivitySP = new JSpinner(new SpinnerNumberModel(4, 1, 100, 1)); 
		sensitivitySP.addChangeListener(this);
		int preferredWidth = 50;
		formatSpinnerEditor(sensitivitySP, 0, preferredWidth);
		congestionDetectionPanel.add(sensitivityLbl, 0, 0, 1, 1, 1, 1);
		congestionDetectionPanel.setInsets(new Insets(7, 5, 5, 8));// top left bottom right
		congestionDetectionPanel.add(sensitivitySP, 1, 0, 1, 1, 0, 0);

		// leftPanel line 3
		congestionDetectionPanel.setInsets(new Insets(16, 5, 5, 2));// top left bottom right
		GridbagPanel globalBaselinesPanel = new GridbagPanel();
		TitledBorder globalBaselinesBorder = new TitledBorder("Congestion Detection Global Baselines");
		globalBaselinesPanel.setBorder(globalBaselinesBorder);
		globalBaselinesPanel.setInsets(new Insets(8, 5, 5, 5));// top left bottom right
		globalBaselinesPanel.setHorizontalFill();
		
		// The ms baseline spinner is built before the hour spinners because
		// formatListSpinnerEditor copies its editor width.
		JLabel internalRttLbl = new JLabel("Internal RTT baseline  (0 - 10,000 ms):");
		internalRttSP = new JSpinner(new SpinnerNumberModel(10, 0, 10000, 1)); 
		internalRttSP.addChangeListener(this);
		formatSpinnerEditor(internalRttSP, 0);
		globalBaselinesPanel.add(internalRttLbl, 0, 0, 1, 1, 100, 100);
		globalBaselinesPanel.add(internalRttSP, 1, 0, 1, 1, 0, 0);

		JLabel inPacketDropLbl = new JLabel("Inbound Packet Drop baseline  (0 - 99.0 %):");
		// Mixed int and double arguments pick the double constructor, so this spinner holds Double
		// values. setDto turns them into Float through toString, and formatSpinnerEditor shows one
		// decimal place.
		inPacketDropSP = new JSpinner(new SpinnerNumberModel(1, 0, 99.0, 0.1)); 
		inPacketDropSP.addChangeListener(this);
		formatSpinnerEditor(inPacketDropSP, 1);
		inPacketDropSP.setValue(1.0);
		globalBaselinesPanel.setInsets(new Insets(6, 5, 5, 5));// top left bottom right

		globalBaselinesPanel.add(inPacketDropLbl, 0, 1, 1, 1, 100, 100);
		globalBaselinesPanel.add(inPacketDropSP, 1, 1, 1, 1, 0, 0);
		
		JLabel outPacketDropLbl = new JLabel("Outbound Packet Drop baseline  (0 - 99.0 %):");
		outPacketDropSP = new JSpinner(new SpinnerNumberModel(1, 0, 99.0, 0.1)); 
		outPacketDropSP.addChangeListener(this);
		formatSpinnerEditor(outPacketDropSP, 1);
		outPacketDropSP.setValue(1.0);
		
		globalBaselinesPanel.add(outPacketDropLbl, 0, 2, 1, 1, 1, 1);
		globalBaselinesPanel.add(outPacketDropSP, 1, 2, 1, 1, 0, 0);
		
// leftPanel line 4
		GridbagPanel timeIntervalPanel = new GridbagPanel();
		TitledBorder timeIntervalBorder = new TitledBorder("Time Interval for Acquiring Baseline Values");
		timeIntervalPanel.setBorder(timeIntervalBorder);
		timeIntervalPanel.setInsets(new Insets(8, 5, 5, 5));// top left bottom right
		timeIntervalPanel.setHorizontalFill();

		JLabel aquiringStartLbl = new JLabel("Acquiring Start Time  (hours):");
		
		// Each hour spinner gets its own list from a separate getHoursList call, so the two models
		// never share one backing list.
		ArrayList<String> hoursArr = getHoursList();

		
		// Default is the first list entry, "00", for both start and end. With untouched defaults,
		// validatePanel therefore fails until the DTO or the user sets an end later than the
		// start.
		aquiringStartSP = new JSpinner(new SpinnerListModel(hoursArr)); 
		aquiringStartSP.addChangeListener(this);
		formatListSpinnerEditor(aquiringStartSP);
		timeIntervalPanel.add(aquiringStartLbl, 0, 0, 1, 1, 1, 1);
		timeIntervalPanel.add(aquiringStartSP, 1, 0, 1, 1, 0, 0);

		JLabel aquiringEndLbl = new JLabel("Acquiring End Time  (hours):");
		hoursArr = getHoursList();
		
		aquiringEndSP = new JSpinner(new SpinnerListModel(hoursArr)); 
		aquiringEndSP.addChangeListener(this);
		formatListSpinnerEditor(aquiringEndSP);
		timeIntervalPanel.add(aquiringEndLbl, 0, 1, 1, 1, 1, 1);
		timeIntervalPanel.add(aquiringEndSP, 1, 1, 1, 1, 0, 0);

		congestionDetectionPanel.setInsets(new Insets(16, 0, 5, 0));// top left bottom right
		congestionDetectionPanel.add(globalBaselinesPanel, 0, 1, 2, 1, 1, 1);
		congestionDetectionPanel.setInsets(new Insets(16, 0, 40, 0));// top left bottom right
		congestionDetectionPanel.add(timeIntervalPanel, 0, 2, 2, 1, 1, 1);
		
		leftPanel.add(congestionDetectionPanel, 0, 2, 1, 1, 1, 1);
	}
		
	/**
	 * ---------------------------------- right side panels
	 * */
	private void buildRightPanel() {
		rightPanel = new GridbagPanel();
		rightPanel.setHorizontalFill();
		rightPanel.setInsets(new Insets(5, 5, 5, 5));
		rightPanel.constraints.anchor = GridBagConstraints.NORTH;

		// rightPanel line 0   --------top right --------------
		GridbagPanel thresholdsPanel = new GridbagPanel();
		TitledBorder thresholdsBorder = new TitledBorder("Congestion/Clearance Global Thresholds");
		thresholdsPanel.setBorder(thresholdsBorder);
		thresholdsPanel.setInsets(new Insets(7, 5, 5, 2));// top left bottom right
		thresholdsPanel.setHorizontalFill();

		JLabel internalRttThreshHoldLbl = new JLabel("Internal RTT Congestion Threshold  (1 - 10,000 ms):");
		int thresHoldWidth = 100;
		// RTT thresholds are Integer-valued (1..10000). setThresholdsNetUnitDTO is called with
		// asInteger true for them and with false for the Double-valued packet drop thresholds.
		internalRttThreshHoldSP = new JSpinner(new SpinnerNumberModel(20, 1, 10000, 1)); 
		internalRttThreshHoldSP.addChangeListener(this);
		formatSpinnerEditor(internalRttThreshHoldSP, 0);
		thresholdsPanel.setInsets(new Insets(8, 5, 5, 5));// top left bottom right
		thresholdsPanel.add(internalRttThreshHoldLbl, 0, 0, 1, 1, 100, 100);
		thresholdsPanel.add(internalRttThreshHoldSP, 1, 0, 1, 1, 0, 0);

		// The combo lists every NetUnitMethodEnum constant and starts on ABSOLUTE. The item
		// listener is added only after that default selection, and in any case changeState ignores
		// events while created is false.
		internalRttThreshHoldCB = new JComboBox<NetUnitMethodEnum>(NetUnitMethodEnum.values());
		internalRttThreshHoldCB.setRenderer(getThresholdMethodRenderer());
		internalRttThreshHoldCB.setSelectedItem(NetUnitMethodEnum.ABSOLUTE);
		internalRttThreshHoldCB.setPreferredSize(new Dimension(thresHoldWidth, 
				internalRttThreshHoldCB.getPreferredSize().height));
		internalRttThreshHoldCB.addItemListener(this);
		thresholdsPanel.add(internalRttThreshHoldCB, 2, 0, 1, 1, 0, 0);

		JLabel inPacketDropThreshHoldLbl = new JLabel("Inbound Packet Drop Congestion Threshold  (0 - 99.0 ):");
		inPacketDropThreshHoldSP = new JSpinner(new SpinnerNumberModel(3, 0, 99.0, 0.1)); 
		inPacketDropThreshHoldSP.addChangeListener(this);
		formatSpinnerEditor(inPacketDropThreshHoldSP, 1);
		inPacketDropThreshHoldSP.setValue(3.0);
		thresholdsPanel.setInsets(new Insets(6, 5, 5, 5));// top left bottom right
		// row 1
		thresholdsPanel.add(inPacketDropThreshHoldLbl, 0, 1, 1, 1, 100, 100);
		thresholdsPanel.add(inPacketDropThreshHoldSP, 1, 1, 1, 1, 0, 0);
		inPacketDropThreshHoldCB = new JComboBox<NetUnitMethodEnum>(NetUnitMethodEnum.values());
		inPacketDropThreshHoldCB.setRenderer(getThresholdMethodRenderer());
		inPacketDropThreshHoldCB.setSelectedItem(NetUnitMethodEnum.ABSOLUTE);
		inPacketDropThreshHoldCB.setPreferredSize(new Dimension(thresHoldWidth, 
				inPacketDropThreshHoldCB.getPreferredSize().height));
		inPacketDropThreshHoldCB.addItemListener(this);
		thresholdsPanel.add(inPacketDropThreshHoldCB, 2, 1, 1, 1, 0, 0);
		
		JLabel outPacketDropThreshHoldLbl = new JLabel("Outbound Packet Drop Congestion Threshold  (0 - 99.0 ):");
		outPacketDropThreshHoldSP = new JSpinner(new SpinnerNumberModel(3, 0, 99.0, 0.1)); 
		outPacketDropThreshHoldSP.addChangeListener(this);
		formatSpinnerEditor(outPacketDropThreshHoldSP, 1);
		outPacketDropThreshHoldSP.setValue(3.0);
		thresholdsPanel.setInsets(new Insets(6, 5, 5, 5));// top left bottom right
		thresholdsPanel.add(outPacketDropThreshHoldLbl, 0, 2, 1, 1, 100, 100);
		thresholdsPanel.add(outPacketDropThreshHoldSP, 1, 2, 1, 1, 0, 0);
		outPacketDropThreshHoldCB = new JComboBox<NetUnitMethodEnum>(NetUnitMethodEnum.values());
		outPacketDropThreshHoldCB.setRenderer(getThresholdMethodRenderer());
		outPacketDropThreshHoldCB.setSelectedItem(NetUnitMethodEnum.ABSOLUTE);
		outPacketDropThreshHoldCB.setPreferredSize(new Dimension(thresHoldWidth, 
				outPacketDropThreshHoldCB.getPreferredSize().height));
		outPacketDropThreshHoldCB.addItemListener(this);
		thresholdsPanel.add(outPacketDropThreshHoldCB, 2, 2, 1, 1, 0, 0);
		
		JLabel internalRttClearanceThLbl = new JLabel("Internal RTT Clearance Threshold  (1 - 10,000 ms):");
		internalRttClearanceThSP = new JSpinner(new SpinnerNumberModel(10, 1, 10000, 1)); 
		internalRttClearanceThSP.addChangeListener(this);
		formatSpinnerEditor(internalRttClearanceThSP, 0);
		thresholdsPanel.setInsets(new Insets(8, 5, 5, 5));// top left bottom right
		thresholdsPanel.add(internalRttClearanceThLbl, 0, 3, 1, 1, 100, 100);
		thresholdsPanel.add(internalRttClearanceThSP, 1, 3, 1, 1, 0, 0);
		internalRttClearanceThCB = new JComboBox<NetUnitMethodEnum>(NetUnitMethodEnum.values());
		internalRttClearanceThCB.setRenderer(getThresholdMethodRenderer());
		internalRttClearanceThCB.setSelectedItem(NetUnitMethodEnum.ABSOLUTE);
		internalRttClearanceThCB.setPreferredSize(new Dimension(thresHoldWidth, 
				internalRttClearanceThCB.getPreferredSize().height));
		internalRttClearanceThCB.addItemListener(this);
		thresholdsPanel.add(internalRttClearanceThCB, 2, 3, 1, 1, 0, 0);
		
		JLabel inPacketDropClearanceThLbl = new JLabel("Inbound Packet Drop Clearance Threshold  (0 - 99.0 ):");
		inPacketDropClearanceThSP = new JSpinner(new SpinnerNumberModel(1, 0, 99.0, 0.1)); 
		inPacketDropClearanceThSP.addChangeListener(this);
		formatSpinnerEditor(inPacketDropClearanceThSP, 1);
		inPacketDropClearanceThSP.setValue(1.0);
		thresholdsPanel.setInsets(new Insets(6, 5, 5, 5));// top left bottom right
		thresholdsPanel.add(inPacketDropClearanceThLbl, 0, 4, 1, 1, 100, 100);
		thresholdsPanel.add(inPacketDropClearanceThSP, 1, 4, 1, 1, 0, 0);
		inPacketDropClearanceThCB = new JComboBox<NetUnitMethodEnum>(NetUnitMethodEnum.values());
		inPacketDropClearanceThCB.setRenderer(getThresholdMethodRenderer());
		inPacketDropClearanceThCB.setSelectedItem(NetUnitMethodEnum.ABSOLUTE);
		inPacketDropClearanceThCB.setPreferredSize(new Dimension(thresHoldWidth, 
				inPacketDropClearanceThCB.getPreferredSize().height));
		inPacketDropClearanceThCB.addItemListener(this);
		thresholdsPanel.add(inPacketDropClearanceThCB, 2, 4, 1, 1, 0, 0);
		
		JLabel outPacketDropClearanceThLbl = new JLabel("Outbound Packet Drop Clearance Threshold  (0 - 99.0 ):");
		outPacketDropClearanceThSP = new JSpinner(new SpinnerNumberModel(1, 0, 99.0, 0.1)); 
		outPacketDropClearanceThSP.addChangeListener(this);
		formatSpinnerEditor(outPacketDropClearanceThSP, 1);
		outPacketDropClearanceThSP.setValue(1.0);
		thresholdsPanel.setInsets(new Insets(6, 5, 5, 5));// top left bottom right
		thresholdsPanel.add(outPacketDropClearanceThLbl, 0, 5, 1, 1, 100, 100);
		thresholdsPanel.add(outPacketDropClearanceThSP, 1, 5, 1, 1, 0, 0);
		outPacketDropClearanceThCB = new JComboBox<NetUnitMethodEnum>(NetUnitMethodEnum.values());
		outPacketDropClearanceThCB.setRenderer(getThresholdMethodRenderer());
		outPacketDropClearanceThCB.setSelectedItem(NetUnitMethodEnum.ABSOLUTE);
		outPacketDropClearanceThCB.setPreferredSize(new Dimension(thresHoldWidth, 
				outPacketDropClearanceThCB.getPreferredSize().height));
		outPacketDropClearanceThCB.addItemListener(this);
		thresholdsPanel.add(outPacketDropClearanceThCB, 2, 5, 1, 1, 0, 0);
		

		// rightPanel line 1  --------bottom right --------------
		GridbagPanel congestionControlPanel = new GridbagPanel();
		TitledBorder congestionControlBorder = new TitledBorder("Congestion Control");
		congestionControlBorder.setBorder(new EtchedBorder());
		Border emptyBorder2 = BorderFactory.createEmptyBorder(10, 5, 5, 5);	
		congestionControlPanel.setBorder(BorderFactory.createCompoundBorder(
				congestionControlBorder, emptyBorder2));
		
		congestionControlPanel.setInsets(new Insets(5, 5, 5, 2));// top left bottom right
		congestionControlPanel.setHorizontalFill();
		
		JLabel dynamicControlEnablementLbl = new JLabel("Enforcement Enablement:");
		congestionControlPanel.add(dynamicControlEnablementLbl, 0, 0, 1, 1, 1, 1);

		
		// Checkboxes report through actionPerformed rather than itemStateChanged. setDto maps each
		// checkbox to CDC_DYNAMIC_BW_ENABLE or CDC_DYNAMIC_BW_DISABLE.
		forInTrafficCB = new JCheckBox("For Inbound Traffic");
		forInTrafficCB.addActionListener(this);
		forInTrafficCB.setSelected(false);
		forOutTrafficCB = new JCheckBox("For Outbound Traffic");
		forOutTrafficCB.addActionListener(this);
		forOutTrafficCB.setSelected(false);
		congestionControlPanel.setInsets(new Insets(2, 5, 5, 2));// top left bottom right
		congestionControlPanel.add(forInTrafficCB, 0, 1, 1, 1, 1, 1);
		congestionControlPanel.add(forOutTrafficCB, 0, 2, 1, 1, 1, 1);
			
		GridbagPanel sensitivityLevelPanel = new GridbagPanel();
		TitledBorder sensitivityLevelBorder = new TitledBorder("Sensitivity Level");
		sensitivityLevelPanel.setBorder(sensitivityLevelBorder);
		sensitivityLevelPanel.setInsets(new Insets(8, 5, 5, 5));// top left bottom right
		sensitivityLevelPanel.setHorizontalFill();

		JLabel updatesMinIntervalLbl = new JLabel("Updates Minimum Interval  (1 - 1000 sec):");
		updatesMinIntervalSP = new JSpinner(new SpinnerNumberModel(60, 1, 1000, 1)); 
		updatesMinIntervalSP.addChangeListener(this);
		formatSpinnerEditor(updatesMinIntervalSP, 0);
		sensitivityLevelPanel.add(updatesMinIntervalLbl, 0, 0, 1, 1, 100, 100);
		sensitivityLevelPanel.add(updatesMinIntervalSP, 1, 0, 1, 1, 0, 0);
		// row 1
		JLabel increasDecreaseLbl = new JLabel("Increase/Decrease in each Bandwidth Update:");
		sensitivityLevelPanel.setInsets(new Insets(4, 5, 5, 5));// top left bottom right
		sensitivityLevelPanel.add(increasDecreaseLbl, 0, 1, 1, 1, 100, 100);
		// row 2
		percentOfPreviousRB = new JRadioButton("Percentage of Previous Bandwidth  (0.1 - 50%):");
		absoluteValRB = new JRadioButton("Absolute Value  (1 - 10,000 kbps):");
		ButtonGroup rbGroup = new ButtonGroup();
		rbGroup.add(percentOfPreviousRB);
		rbGroup.add(absoluteValRB);
		// Percentage is the default method. setFieldsInPanel switches to absolute only when the
		// DTO says ABSOLUTE.
		percentOfPreviousRB.setSelected(true);
		percentOfPreviousRB.addActionListener(this);
		absoluteValRB.addActionListener(this);
		
		sensitivityLevelPanel.setInsets(new Insets(3, 5, 5, 5));// top left bottom right
		sensitivityLevelPanel.add(percentOfPreviousRB, 0, 2, 1, 1, 100, 100);
		sensitivityLevelPanel.add(absoluteValRB, 0, 3, 1, 1, 100, 100);

		// Double-valued model with a 0.1 minimum, so a zero percentage step cannot be entered. The
		// absolute spinner below is Integer-valued with a minimum of 1.
		increaseDecreaseAsPercentOfPreviousSP = new JSpinner(new SpinnerNumberModel(1, 0.1, 50.0, 0.1)); 
		increaseDecreaseAsPercentOfPreviousSP.addChangeListener(this);
		formatSpinnerEditor(increaseDecreaseAsPercentOfPreviousSP, 1);
		increaseDecreaseAsPercentOfPreviousSP.setValue(1.0);
		
		increaseDecreaseAsAbsoluteValueSP = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1)); 
		increaseDecreaseAsAbsoluteValueSP.addChangeListener(this);
		formatSpinnerEditor(increaseDecreaseAsAbsoluteValueSP, 0);
		sensitivityLevelPanel.add(increaseDecreaseAsPercentOfPreviousSP, 1, 2, 1, 1, 0, 0);
		sensitivityLevelPanel.add(increaseDecreaseAsAbsoluteValueSP, 1, 3, 1, 1, 0, 0);
		
		GridbagPanel bandwidhtControlLowerLimitPanel = new GridbagPanel();
		TitledBorder bandwidhtControlLowerLimitBorder = new TitledBorder("Dynamic Bandwidth Control Lower Limit");
		bandwidhtControlLowerLimitPanel.setBorder(bandwidhtControlLowerLimitBorder);
		bandwidhtControlLowerLimitPanel.setInsets(new Insets(8, 5, 5, 5));// top left bottom right
		bandwidhtControlLowerLimitPanel.setHorizontalFill();

		JLabel forInTrafficLbl = new JLabel("For Inbound Traffic  (0 - 10,000 kbps):");
		// Lower limits are Integer-valued, 0..10000 kbps, with a default of 1000. setDto casts
		// their values straight to Integer.
		lowerLimitInSP = new JSpinner(new SpinnerNumberModel(1000, 0, 10000, 1)); 
		lowerLimitInSP.addChangeListener(this);
		formatSpinnerEditor(lowerLimitInSP, 0);
		bandwidhtControlLowerLimitPanel.add(forInTrafficLbl, 0, 0, 1, 1, 100, 100);
		bandwidhtControlLowerLimitPanel.add(lowerLimitInSP, 1, 0, 1, 1, 0, 0);
		
		JLabel forOutTrafficLbl = new JLabel("For Outbound Traffic  (0 - 10,000 kbps):");
		lowerLimitOutSP = new JSpinner(new SpinnerNumberModel(1000, 0, 10000, 1)); 
		lowerLimitOutSP.addChangeListener(this);
		formatSpinnerEditor(lowerLimitOutSP, 0);
		bandwidhtControlLowerLimitPanel.add(forOutTrafficLbl, 0, 1, 1, 1, 100, 100);
		bandwidhtControlLowerLimitPanel.add(lowerLimitOutSP, 1, 1, 1, 1, 0, 0);
		
		congestionControlPanel.setInsets(new Insets(8, 0, 5, 0));// top left bottom right
		congestionControlPanel.add(sensitivityLevelPanel, 0, 3, 2, 1, 1, 1);
		congestionControlPanel.setInsets(new Insets(8, 0, 0, 0));// top left bottom right
		congestionControlPanel.add(bandwidhtControlLowerLimitPanel, 0, 4, 2, 1, 1, 1);
				
		rightPanel.add(thresholdsPanel, 0, 0, 1, 1, 1, 0);	
		
		rightPanel.setInsets(new Insets(5, 5, 5, 5));// top left bottom right
		rightPanel.add(congestionControlPanel, 0, 1, 1, 1, 1, 1);	
				
	}
	
	
	/**
	 * Exposes the absolute radio button and its spinner to other classes in this program, such as
	 * the devices table, which receives this panel in its constructor.
	 */
	public JRadioButton getAbsoluteValRB() {
		return absoluteValRB;
	}

	public JSpinner getIncreaseDecreaseAsAbsoluteValueSP() {
		return increaseDecreaseAsAbsoluteValueSP;
	}

	/**
	 * Returns a new renderer for each combo that shows NetUnitMethodEnum.getLabel() instead of
	 * toString(). A null value or any other type keeps the default rendering done by super, after
	 * the list font has been applied.
	 */
	private BasicComboBoxRenderer getThresholdMethodRenderer(){
		return new BasicComboBoxRenderer() {
			
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {		
				super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
		
				setFont(list.getFont());
				if ( value == null ) {
					return this;
				}
		
				if ( value instanceof NetUnitMethodEnum ) {
					setText(((NetUnitMethodEnum)value).getLabel());
				}
		
				return this;
			}
		};
	}
	
	/**
	 * Mouse handler attached to the path text field.
	 */
	private class MyMouseAdapter extends MouseAdapter {
		public MyMouseAdapter() {
		}	
		
		@Override
		public void mouseClicked(MouseEvent e) {	
			if (e.getSource() == neInterfacesFileButt) {
				handlePathMouseSelection(e);
			}
		}
		@Override
		public void mousePressed(MouseEvent e) {
			if (e.getSource() == neInterfacesFileButt) {				
				handlePathMouseSelection(e);
			}
		}
		
		/**
		 * When the field is blank, it leaves the field read-only and detaches the Delete-key
		 * listener. Otherwise it focuses the field, selects all its text and attaches MyKL, so a
		 * following Delete press can make the field editable and clear the selection.
		 */
		private void handlePathMouseSelection(MouseEvent e) {
			if (!(e.getSource() instanceof JTextField)) {
				return;
			}
			
			JTextField tf = (JTextField)e.getSource();
			
			if (tf.getText() == null || tf.getText().trim().equals("")) {
				tf.setEditable(false);
				tf.removeKeyListener(myKL);
				return;
			}
			
			tf.setCaretPosition(0);
			tf.getCaret().setVisible(true);
			tf.requestFocusInWindow();
			tf.addKeyListener(myKL);			
			tf.setSelectionStart(0);
			tf.setSelectionEnd(tf.getText().length());
		}
	}
	
	/**
	 * Any key other than Delete puts the field back to read-only. Delete makes it editable only
	 * when some text is selected, so the user can erase the whole path but cannot type a new one.
	 */
	private class MyKL extends KeyAdapter { 
		@Override
		public void keyPressed( KeyEvent e) {
			if (!(e.getSource() instanceof JTextField)) {
				return;
			}
			JTextField tf = (JTextField)e.getSource();
	
			int key = e.getKeyCode();
			if (key != KeyEvent.VK_DELETE) {
				tf.setEditable(false);
				return;
			}
			
			if (tf.getSelectedText() == null) {
				return;
			}
			
			tf.setEditable(true);
		}
	}
	
	/**
	 * Opens a file chooser limited to files ending in .csv. Cancel or close returns false with
	 * nothing changed. On approval it writes the path in black, marking it as a real file for
	 * getUploadFileData, and returns true. Any Throwable is logged and gives false.
	 */
	private boolean selectFileForUpload(JTextField tf) {
		try {
		    JFileChooser fc = new JFileChooser();
		    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		    FileFilter filter = new FileNameExtensionFilter("csv file", "csv" );
		    fc.setFileFilter(filter);
		    
		    fc.setApproveButtonText(Msgi18n.getString("EnterpriseNetAwarenessPanel.SELECT"));
		    fc.setDialogTitle(Msgi18n.getString("EnterpriseNetAwarenessPanel.CHOOSE_FILE"));
		 
		 
		    int returnVal = fc.showOpenDialog(this);
		    if (returnVal != JFileChooser.APPROVE_OPTION) {
		    	return false;
		    }

		    // Return the file path and populate its string field.
		    File file = fc.getSelectedFile();
		    
		    String path = file.getPath();
		    
		    tf.setText(path);
		    tf.setForeground(Color.black);
		    tf.setBackground(Color.white);

		    tf.setCaretPosition(0);
			tf.getCaret().setVisible(true);
			tf.requestFocusInWindow();
		    tf.setToolTipText(path);
		    
		    try {
			    // Reads the chosen file right away and asks ConfigurationHelper for a
			    // NetUnitFileEmptyGroup warning on its bytes. A non-null result is shown as a
			    // dialog, and any exception from the check is swallowed, so the file is still
			    // accepted.
			    String wrn = new ConfigurationHelper().getConfigWarning(ConfigWarningType.NetUnitFileEmptyGroup, getUploadFileData(tf));
			    if (wrn != null) {
			    	 AppUtils.showWarningMessage(Controller.getInstance().getFrame(), wrn);
			    }
		    } catch (Exception exc) {
		    	// the warning check is optional; failures are ignored
		    }   
		    return true;
		} catch (Throwable t) {
			LogUtils.error(this.getClass(), "Error when trying to select file for upload.", t);
		}
		return false;		
	}
	
	/**
	 * Returns the whole file named in the field, or null in three cases: the field is empty, its
	 * text is gray status text rather than a path, or reading fails (logged). The stream is always
	 * closed in finally.
	 */
	private byte[] getUploadFileData(JTextField tf) {
		String filePath = tf.getText();
		if (filePath.isEmpty()) {
			return null;
		}
		
		if (tf.getForeground() == Color.gray) {
			return null;
		}
	
		byte[] arrToRet = null;
		File file = new File(filePath);
		FileInputStream inputStream = null;
		byte[] buff = new byte[1024];
		try{
			inputStream = new FileInputStream(file);
			int len;
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			
			// read returns -1 at end of file, which ends the loop. Each pass appends only the len
			// bytes actually read. A 2500-byte file is copied as 1024 + 1024 + 452 bytes.
			while ((len = inputStream.read(buff)) > 0) {
				outputStream.write(buff, 0, len);
			}
			
			arrToRet = outputStream.toByteArray();
		}
		catch (Throwable e){
			LogUtils.error(this.getClass(), "Error in getUploadedFileData, when trying to load file: " + filePath + ", because " + e.getMessage(), e);
		}finally{
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
				LogUtils.error(this.getClass(), "Error in getUploadedFileData, because " + e.getMessage(), e);
			}
		}
		
		return arrToRet;
	}
	
	/**
	 * Shows the server's last-upload state in the path field and status label, and returns the
	 * same label.
	 */
	private JLabel setLabelForNeInterfacesFileStatus(Long utcLong,  JLabel statusLbl) {
		String tooltipStr = null;
		
		String icon = null;
		
		TimeUtil timeUtil = TimeUtil.getInstance();
		
		// A non-null time means a file was uploaded before. The field gets " Last upload: " plus
		// the time in dd/MM/yyyy HH:mm, in gray so it is never read as a path, and the label gets
		// the success icon with a tooltip holding the same time.
		if (utcLong != null) {
			long utcTime = utcLong.longValue();
			
			long currentUtc = timeUtil.getCorrectUtcCurrentTime();
			System.out.println("time from server " + utcTime);
			System.out.println("currentTime: " + currentUtc);
			String dateStr = timeUtil.formatByGivenPattern(utcTime, "dd/MM/yyyy HH:mm");
			
			neInterfacesFileTF.setText(" Last upload: " + dateStr);
			neInterfacesFileTF.setForeground(Color.gray);
			
			icon = FILE_SUCCESSED_ICON;
			tooltipStr = Msgi18n.getString("Configuration.Enterprise_UPLOAD_SUCESS") + 
					"; Last upload: " + dateStr;
			
		} else {
			// With no upload time, the field shows the not-yet-uploaded text in gray, and the
			// label is cleared of both icon and tooltip below.
			neInterfacesFileTF.setText(" " + Msgi18n.getString("Configuration.Enterprise.NOT_YET_UPLOADED"));
			neInterfacesFileTF.setForeground(Color.gray);
			statusLbl.setForeground(Color.gray);
		}
			
		if (tooltipStr != null) {
			statusLbl.setToolTipText(tooltipStr);
		} else {
			statusLbl.setToolTipText(null);
		}
		
		if (icon != null) {
			statusLbl.setIcon(Images.getImageIcon(icon));
		} else {
			statusLbl.setIcon(null);
		}
		
		return statusLbl;
	} 
	
	
	
	/**
	 * The three DocumentListener callbacks all treat the event's Document as the change source.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		changeState(e.getDocument());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changeState(e.getDocument());	
   }

	@Override
	public void changedUpdate(DocumentEvent e) {
		changeState(e.getDocument());	
   }

	/**
	 * The upload button opens the chooser and marks the state dirty only when a file was actually
	 * picked, replacing the status icon with the "performed on save" info icon. Every other action
	 * source (checkboxes and radio buttons) just reports a change.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == neInterfacesFileButt) {
			boolean isSelect = selectFileForUpload(neInterfacesFileTF);
			if (isSelect) {
				neInterfacesStatusLbl.setText("");
				neInterfacesStatusLbl.setIcon(Images.getImageIcon(FILE_INFO_ICON));
				neInterfacesStatusLbl.setToolTipText(Msgi18n.getString("Configuration.Enterprise.PERFORMED_ON_SAVE"));				
				changeState(e.getSource());
			}
		} else {
			changeState(e.getSource());
		}
	}

	/**
	 * Copies the form into dto, field by field. Each value is compared with what dto already
	 * holds; if it differs it is stored and its changed flag is set true, otherwise the flag is
	 * set false. dto and all its threshold sub-objects must be non-null, because
	 * setThresholdsNetUnitDTO writes into them.
	 */
	public void setDto(EnterpriseNetAwarnessTopicDTO dto) {
		
		
		// first panel - left  -----------------------------------
		byte[] neInterfacesFile = getUploadFileData(neInterfacesFileTF);
		if (neInterfacesFile != null) {
			dto.setNetworkInterfaceFile(neInterfacesFile);
			dto.setNetworkInterfaceFileChanged(true);
		}
		
		devicesTablePanel.setDto(dto);
		
		Integer sensitivityLevel = (Integer)sensitivitySP.getValue();
		if (!sensitivityLevel.equals(dto.getSensitivityLevel())) {
			dto.setSensitivityLevel(sensitivityLevel);
			dto.setSensitivityLevelChanged(true);
		}
		else {
			dto.setSensitivityLevelChanged(false);
		}
		
		Integer internalRtt = (Integer)internalRttSP.getValue();
		if (!internalRtt.equals(dto.getInternalRttBaseline())) {
			dto.setInternalRttBaseline(internalRtt);
			dto.setInternalRttBaselineChanged(true);
		}		
		else {
			dto.setInternalRttBaselineChanged(false);
		}
			
		// The spinner holds a Double. Going through its string gives the matching Float: 2.3
		// becomes "2.3", then 2.3f, which equals a stored Float 2.3f, so an unchanged value is not
		// flagged.
		Float inPacketDrop = new Float(inPacketDropSP.getValue().toString());
		if (!inPacketDrop.equals(dto.getInboundPacketDropBaseline())) {
			dto.setInboundPacketDropBaseline(inPacketDrop);	
			dto.setInboundPacketDropBaselineChanged(true);
		}
		else {
			dto.setInboundPacketDropBaselineChanged(false);
		}
			
		Float outPacketDrop = new Float(outPacketDropSP.getValue().toString());
		if (!outPacketDrop.equals(dto.getOutboundPacketDropBaseline())) {
			dto.setOutboundPacketDropBaseline(outPacketDrop);
			dto.setOutboundPacketDropBaselineChanged(true);
		}
		else {
			dto.setOutboundPacketDropBaselineChanged(false);
		}
		
		
		// Hour strings become Integers here. "07" becomes 7, so a dto start of 7 compares equal.
		Integer aquiringStartInt = timeIntervalHour2Integer((String)aquiringStartSP.getValue());
		if (!aquiringStartInt.equals(dto.getStartBaselineTimeInterval())) {
			dto.setStartBaselineTimeInterval(aquiringStartInt);
			dto.setStartBaselineTimeIntervalChanged(true);
		}
		else {
			dto.setStartBaselineTimeIntervalChanged(false);
		}
		
		Integer aquiringEndInt = timeIntervalHour2Integer((String)aquiringEndSP.getValue());
		if (!aquiringEndInt.equals(dto.getEndBaselineTimeInterval())) {
			dto.setEndBaselineTimeInterval(aquiringEndInt);
			dto.setEndBaselineTimeIntervalChanged(true);
		}
		else {
			dto.setEndBaselineTimeIntervalChanged(false);
		}		
		
		// right top
		boolean hasChanged = setThresholdsNetUnitDTO(internalRttThreshHoldCB, internalRttThreshHoldSP, 
					dto.getInternalRttCongestionThreashold(), true);	
		
		dto.setInternalRttCongestionThreasholdChanged(hasChanged);

		hasChanged = setThresholdsNetUnitDTO(inPacketDropThreshHoldCB, inPacketDropThreshHoldSP, 
				dto.getInboundPacketDropCongestionThreashold(), false);
		dto.setInboundPacketDropCongestionThreasholdChanged(hasChanged);

		hasChanged = setThresholdsNetUnitDTO(outPacketDropThreshHoldCB, outPacketDropThreshHoldSP, 
				dto.getOutboundPacketDropCongestionThreashold(), false);
		dto.setOutboundPacketDropCongestionThreasholdChanged(hasChanged);

		hasChanged = setThresholdsNetUnitDTO(internalRttClearanceThCB, internalRttClearanceThSP, 
				dto.getInternalRttClearnaceThreashold(), true);
		dto.setInternalRttClearnaceThreasholdChanged(hasChanged);

		hasChanged = setThresholdsNetUnitDTO(inPacketDropClearanceThCB, inPacketDropClearanceThSP, 
				dto.getInboundPacketDropClearnaceThreashold(), false);
		dto.setInboundPacketDropClearnaceThreasholdChanged(hasChanged);

		hasChanged = setThresholdsNetUnitDTO(outPacketDropClearanceThCB, outPacketDropClearanceThSP, 
				dto.getOutboundPacketDropClearnaceThreashold(), false);
		dto.setOutboundPacketDropClearnaceThreasholdChanged(hasChanged);


		// The checkbox state is turned into the DTO's enable or disable constant before comparing,
		// because the stored value is an Integer code, not a boolean.
		Integer inDymanicEnablement = (forInTrafficCB.isSelected() ? EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_ENABLE :
			EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_DISABLE);
		if (!inDymanicEnablement.equals(dto.getDynamicBandwidthInboundEnable())) {
			dto.setDynamicBandwidthInboundEnable(inDymanicEnablement);
			dto.setDynamicBandwidthInboundEnableChanged(true);
		}
		else {
			dto.setDynamicBandwidthInboundEnableChanged(false);
		}
		
		Integer outDymanicEnablement = (forOutTrafficCB.isSelected() ? EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_ENABLE :
			EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_DISABLE);
		if (!outDymanicEnablement.equals(dto.getDynamicBandwidthOutboundEnable())) {
			dto.setDynamicBandwidthOutboundEnable(outDymanicEnablement);
			dto.setDynamicBandwidthOutboundEnableChanged(true);
		}
		else {
			dto.setDynamicBandwidthOutboundEnableChanged(false);
		}
		
		Integer updatesMinInteval = (Integer)updatesMinIntervalSP.getValue();
		if (!updatesMinInteval.equals(dto.getBwUpdatesMinimumInterval())) {
			dto.setBwUpdatesMinimumInterval(updatesMinInteval);
			dto.setBwUpdatesMinimumIntervalChanged(true);
		}
		else {
			dto.setBwUpdatesMinimumIntervalChanged(false);
		}
		
		// In this branch the changed flags are only ever raised, never reset to false. When the
		// method switches, the inactive value is reset to 1 and flagged together with the method
		// flag.
		if (percentOfPreviousRB.isSelected()) {
			if (!SensitivityMethodEnum.PERCENTAGE.equals(dto.getBwDynamicSensitivityMethod())) {
				dto.setBwDynamicSensitivityMethodChanged(true);
				// set other to 1
				dto.setBwUpdateChangeAbsolute(1);
				dto.setBwUpdateChangeAbsoluteChanged(true);
			}
			dto.setBwDynamicSensitivityMethod(SensitivityMethodEnum.PERCENTAGE);
				
			// The percentage is converted to Float through toString, as for the baselines. It is
			// stored only if it differs from dto's current percentage.
			Float percentageVal = new Float(((increaseDecreaseAsPercentOfPreviousSP.getValue()).toString()));
			if (!percentageVal.equals(dto.getBwUpdateChangePercentage())) {
				dto.setBwUpdateChangePercentage(percentageVal);
				dto.setBwUpdateChangePercentageChanged(true);
			}
		} 
		else {
			if (!SensitivityMethodEnum.ABSOLUTE.equals(dto.getBwDynamicSensitivityMethod())) {
				dto.setBwDynamicSensitivityMethodChanged(true);
				// set other to 1
				dto.setBwUpdateChangePercentage(new Float(1.0F));
				dto.setBwUpdateChangePercentageChanged(true);
			}
			dto.setBwDynamicSensitivityMethod(SensitivityMethodEnum.ABSOLUTE);
			
			// The absolute step is Integer-valued (1..10000), so a direct cast is enough.
			Integer absoluteVal = (Integer)increaseDecreaseAsAbsoluteValueSP.getValue();
			if (!absoluteVal.equals(dto.getBwUpdateChangeAbsolute())) {
				dto.setBwUpdateChangeAbsolute(absoluteVal);
				dto.setBwUpdateChangeAbsoluteChanged(true);
			}
		}
		
		Integer lowerLimitIn = (Integer)lowerLimitInSP.getValue();
		if (!lowerLimitIn.equals(dto.getBwDynamicInboundLowerLimit())) {
			dto.setBwDynamicInboundLowerLimit(lowerLimitIn);
			dto.setBwDynamicInboundLowerLimitChanged(true);
		}
		else {
			dto.setBwDynamicInboundLowerLimitChanged(false);
		}
		
		Integer lowerLimitOut = (Integer)lowerLimitOutSP.getValue();
		if (!lowerLimitOut.equals(dto.getBwDynamicOutboundLowerLimit())) {
			dto.setBwDynamicOutboundLowerLimit(lowerLimitOut);
			dto.setBwDynamicOutboundLowerLimitChanged(true);
		}
		else {
			dto.setBwDynamicOutboundLowerLimitChanged(false);
		}
	}
	
	/**
	 * Always overwrites the method and the value in netUnitDTO, then reports true if either
	 * differed from before. asInteger picks the branch that matches the spinner's type: a
	 * Double-valued spinner with asInteger true would fail the Integer cast.
	 */
	private boolean setThresholdsNetUnitDTO(JComboBox<NetUnitMethodEnum> combo, JSpinner spinner, 
			 NetUnitParameterDTO netUnitDTO, boolean asInteger) {
		 
		boolean hasChanged = false;
		
		NetUnitMethodEnum selectedMethod = (NetUnitMethodEnum)combo.getSelectedItem();
		if (!selectedMethod.equals(netUnitDTO.getMethod())) {
			hasChanged = true;
		}
		netUnitDTO.setMethod(selectedMethod);

		if (asInteger) {
			Integer selectedVal = (Integer)spinner.getValue();
			if (!selectedVal.equals(netUnitDTO.getIntValue())) {
				hasChanged = true;
			}
			netUnitDTO.setIntValue(selectedVal);
		}
		else {
			Float selectedVal = new Float(spinner.getValue().toString());
			if (!selectedVal.equals(netUnitDTO.getFloatValue())) {
				hasChanged = true;
			}
			netUnitDTO.setFloatValue(selectedVal);				
		}
		return hasChanged;
	}
	
	/**
	 * Loads dto into every widget and sets created to true at the end. On the first call, the
	 * change events fired by these setValue calls are not forwarded, because created is still
	 * false. On later calls created is already true, so they are forwarded unless the caller
	 * cleared the flag first, as refetchPanel does.
	 */
	public void setFieldsInPanel(EnterpriseNetAwarnessTopicDTO dto) throws ConfigurationException {
		
		// first panel - left
		Long utcLong = dto.getNetworkInterfaceFileLastChange();
				
		// Shows the upload status, but does not clear a path the user has just chosen unless the
		// status text overwrites it, which happens in both branches.
		setLabelForNeInterfacesFileStatus(utcLong, neInterfacesStatusLbl);
		
		Set<CdcDeviceDTO>  cdcDevices = dto.getCdcDeviceDTOs();
		devicesTablePanel.setAllDevices(cdcDevices);
		
		boolean isDynamicBWupdateModeDistributed = dto.isDynamicBWupdateModeDistributed();
		devicesTablePanel.setDynamicBWupdateModeDistributed(isDynamicBWupdateModeDistributed);
		
		// Null DTO values leave the spinner at its current or default value rather than clearing
		// it.
		if (dto.getSensitivityLevel() != null) {
			sensitivitySP.setValue(dto.getSensitivityLevel());				
		}
		
		if (dto.getInternalRttBaseline() != null) {
			internalRttSP.setValue(dto.getInternalRttBaseline());
		}
		
		if (dto.getInboundPacketDropBaseline() != null) {
			// The Float is widened to double so the spinner keeps Double values like its model,
			// which setDto reads back through toString.
			inPacketDropSP.setValue(dto.getInboundPacketDropBaseline().doubleValue());	
		}
		
		if (dto.getOutboundPacketDropBaseline() != null) {
			outPacketDropSP.setValue(dto.getOutboundPacketDropBaseline().doubleValue());
		}
		
		if (dto.getStartBaselineTimeInterval() != null) {
			// The hour must be 0..23. Any other value builds a string missing from the list, and
			// SpinnerListModel.setValue then throws IllegalArgumentException.
			aquiringStartSP.setValue(timeIntervalInteger2Hour(dto.getStartBaselineTimeInterval()));	
			
		}
		
		if (dto.getEndBaselineTimeInterval() != null) {
			aquiringEndSP.setValue(timeIntervalInteger2Hour(dto.getEndBaselineTimeInterval()));
		}		
				
		// right top
		NetUnitParameterDTO netUnitDTO = dto.getInternalRttCongestionThreashold();
		if (netUnitDTO != null) {
			internalRttThreshHoldCB.setSelectedItem(netUnitDTO.getMethod());
			setThresHoldSpinnerVal(internalRttThreshHoldSP, netUnitDTO);
		}

		netUnitDTO = dto.getInboundPacketDropCongestionThreashold();
		if (netUnitDTO != null) {
			inPacketDropThreshHoldCB.setSelectedItem(netUnitDTO.getMethod());
			setThresHoldSpinnerVal(inPacketDropThreshHoldSP, netUnitDTO);
		}
		
		netUnitDTO = dto.getOutboundPacketDropCongestionThreashold();
		if (netUnitDTO != null) {
			outPacketDropThreshHoldCB.setSelectedItem(netUnitDTO.getMethod());
			setThresHoldSpinnerVal(outPacketDropThreshHoldSP, netUnitDTO);
		}
		
		netUnitDTO = dto.getInternalRttClearnaceThreashold();
		if (netUnitDTO != null) {
			internalRttClearanceThCB.setSelectedItem(netUnitDTO.getMethod());
			setThresHoldSpinnerVal(internalRttClearanceThSP, netUnitDTO);
		}
		
		netUnitDTO = dto.getInboundPacketDropClearnaceThreashold();
		if (netUnitDTO != null) {
			inPacketDropClearanceThCB.setSelectedItem(netUnitDTO.getMethod());
			setThresHoldSpinnerVal(inPacketDropClearanceThSP, netUnitDTO);
		}
		
		netUnitDTO = dto.getOutboundPacketDropClearnaceThreashold();
		if (netUnitDTO != null) {
			outPacketDropClearanceThCB.setSelectedItem(netUnitDTO.getMethod());
			setThresHoldSpinnerVal(outPacketDropClearanceThSP, netUnitDTO);
		}
		

		// right bottom
		
		forInTrafficCB.setSelected(!EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_DISABLE.equals(dto.getDynamicBandwidthInboundEnable()));
		forOutTrafficCB.setSelected(!EnterpriseNetAwarnessTopicDTO.CDC_DYNAMIC_BW_DISABLE.equals(dto.getDynamicBandwidthOutboundEnable()));

		if (dto.getBwUpdatesMinimumInterval() != null) {
			updatesMinIntervalSP.setValue(dto.getBwUpdatesMinimumInterval());
		}
		
		// Any method other than ABSOLUTE, null included, selects the percentage option and loads
		// only the percentage value.
		if (SensitivityMethodEnum.ABSOLUTE.equals(dto.getBwDynamicSensitivityMethod())) {
			absoluteValRB.setSelected(true);
			if (dto.getBwUpdateChangeAbsolute() != null) {		
				increaseDecreaseAsAbsoluteValueSP.setValue(dto.getBwUpdateChangeAbsolute());
			}
		}
		else {
			percentOfPreviousRB.setSelected(true);
			if (dto.getBwUpdateChangePercentage() != null) {
				increaseDecreaseAsPercentOfPreviousSP.setValue(dto.getBwUpdateChangePercentage().doubleValue());
			}
		}
		
		if (dto.getBwDynamicInboundLowerLimit() != null) {
			lowerLimitInSP.setValue(dto.getBwDynamicInboundLowerLimit());
		}
		
		if (dto.getBwDynamicOutboundLowerLimit() != null) {
			lowerLimitOutSP.setValue(dto.getBwDynamicOutboundLowerLimit());
		}
		
		created = true;		
	}
	
	/**
	 * Uses the integer value when present and falls back to the float as a double. If both are
	 * null, the spinner keeps its value.
	 */
	private void setThresHoldSpinnerVal(JSpinner spinner, NetUnitParameterDTO netUnitDTO){
		if (netUnitDTO.getIntValue() != null) {
			spinner.setValue(netUnitDTO.getIntValue());
		}
		else if (netUnitDTO.getFloatValue() != null) {
			spinner.setValue(netUnitDTO.getFloatValue().doubleValue());					
		}
	}
	/**
	 * hour values "00" to "23" for the acquiring time spinners
	 * */
	private ArrayList<String> getHoursList() {
		
		ArrayList<String> hoursArr = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			hoursArr.add("0" + i);
		}
		
		for (int i = 10, j = 0; i < 20; i++,j++) {
			hoursArr.add("1" + j);
		}
		hoursArr.add("20");
		hoursArr.add("21");
		hoursArr.add("22");
		hoursArr.add("23");
		
		return hoursArr;
	}

	/**
	 * Pads single-digit hours with a leading zero to match the spinner list: 7 becomes "07" and 15
	 * becomes "15".
	 */
	private String timeIntervalInteger2Hour(Integer houtInInt) {
		if (houtInInt.intValue() < 10) {
			return "0" + houtInInt.intValue();
		}
		else {
			return "" + houtInInt.intValue();
		}
	}
	
	/**
	 * Strips at most one leading zero before parsing: "07" becomes 7, "00" becomes "0" and then 0,
	 * and "15" stays 15.
	 */
	private Integer timeIntervalHour2Integer(String houtStr) {
		if (houtStr.startsWith("0")) {
			houtStr = houtStr.substring(1);
		}
		
		return Integer.parseInt(houtStr);
	}
	
	/**
	 * Forwards a change to the parent only after the form has been populated, so programmatic
	 * setValue calls during build or load do not mark the configuration as edited.
	 */
	protected void changeState(Object source) {
		if (created) {
			qoePanelHasChanged = true;
			parentPanel.changeState(source);
		}
	}
	
	public void clearChanges() {
		qoePanelHasChanged = false;
	}
	
	/**
	 * Reloads the DTO from ConfigurationHelper and repopulates the form with change forwarding
	 * turned off. The finally block turns forwarding back on even when the fetch or the fill
	 * fails, which is logged.
	 */
	private void refetchPanel() {
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		
		try {
			created = false;
			EnterpriseNetAwarnessTopicDTO dto = configurationHelper.getEnterpriseNetAwarnessTopicDTO();
			setFieldsInPanel(dto);
			
		}
		catch (Throwable e){
			LogUtils.error(this.getClass(), "Exception refreshing Network Quoality Based panel", e);
		}
		finally {
			created = true;
		}
	}

	/**
	 * Reports the change first. Then, when a step spinner is edited, it selects the radio button
	 * for that method, so the edited value is the one setDto will save.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		changeState(e.getSource());
		
		if (e.getSource() == increaseDecreaseAsPercentOfPreviousSP) {
			percentOfPreviousRB.setSelected(true);
		}
		else if (e.getSource() == increaseDecreaseAsAbsoluteValueSP) {
			absoluteValRB.setSelected(true);
		}
	}
	
	/**
	 * Works only on spinners with a number editor. Invalid keystrokes are rejected, and each valid
	 * edit is committed to the model right away, so stateChanged fires as the user types. Minimum
	 * and maximum fraction digits are both set, so 1 shows as "1.0" with one digit and as "1" with
	 * zero.
	 */
	private void formatSpinnerEditor(JSpinner s, int minimutFractionDigit) {
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor)s.getEditor();
		JFormattedTextField field = editor.getTextField();
		field.setEditable(true);
		field.setBackground(Color.white);
		((DefaultFormatter) field.getFormatter()).setAllowsInvalid(false);
		((DefaultFormatter) field.getFormatter()).setCommitsOnValidEdit(true);
		if (editor.getFormat() instanceof DecimalFormat) {
			editor.getFormat().setMinimumFractionDigits(minimutFractionDigit);
			editor.getFormat().setMaximumFractionDigits(minimutFractionDigit);
		}
		field.setHorizontalAlignment(JTextField.CENTER);		
	}
	
	/**
	 * Same formatting, plus a fixed editor width. It is used for the sensitivity spinner, with a
	 * width of 50.
	 */
	private void formatSpinnerEditor(JSpinner s, int minimutFractionDigit, int preferredWidth) {
		formatSpinnerEditor(s, minimutFractionDigit);
		s.getEditor().setPreferredSize(new Dimension(preferredWidth, s.getEditor().getPreferredSize().height));
	}
	
	/**
	 * The hour text is not editable, so only the arrows can change it and the value always stays
	 * in the list. The width is copied from internalRttSP's editor, which must already exist.
	 */
	private void formatListSpinnerEditor(JSpinner s) {
		JSpinner.ListEditor editor = (JSpinner.ListEditor)s.getEditor();
		JFormattedTextField field = editor.getTextField();
		field.setEditable(false);
		field.setBackground(Color.white);
		field.setPreferredSize(new Dimension(internalRttSP.getEditor().getPreferredSize().width, 
				field.getPreferredSize().height));
		field.setHorizontalAlignment(JTextField.CENTER);		
	}

	/**
	 * Accepts only an end hour strictly later than the start hour, with no wrap past midnight.
	 * Start 08 and end 17 passes, while 08/08 and 22/02 both show a warning and return false.
	 */
	public boolean validatePanel() {
		Integer aquiringStartInt = timeIntervalHour2Integer((String)aquiringStartSP.getValue());
		Integer aquiringEndInt = timeIntervalHour2Integer((String)aquiringEndSP.getValue());
		
		if (aquiringEndInt.intValue() <= aquiringStartInt.intValue()) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), 
				"Acquiring end time should be later than acquiring start time");
			return false;
		}
		
		return true;
	}

	/**
	 * Combo selection changes are reported like any other edit. A combo's ItemEvents are routed
	 * here and gated by created.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		changeState(e.getSource());
	}
}
