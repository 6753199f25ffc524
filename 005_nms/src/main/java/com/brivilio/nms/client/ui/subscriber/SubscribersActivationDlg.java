/*
 * Modal dialog that gathers a batch of IPAS subscribers and either adds or removes them through
 * SubscriberHelper, depending on the mode flag given to the constructor. Subscribers come from one
 * of two sources, picked by radio buttons: a CSV file parsed into the upper table, or rows typed
 * into the entry fields and moved into the lower table with the arrow buttons. Construction places
 * fixed-position widgets, then fills the domain combo from the routing maps and the plan combo
 * from the service-plan catalog. On submit, the rows of the selected source are checked for being
 * non-empty, stamped with the chosen domain name and sent in one call; the dialog closes only if
 * that call succeeds.
 */
package com.brivilio.nms.client.ui.subscriber;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.PlanUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.IpasSubscriberDTO;
import com.brivilio.nms.sms.subscriber.exception.SubscriberException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The dialog is its own action, mouse and focus listener, and every handler tells components apart
 * by comparing the event source with the fields below, so those fields must be set before
 * addListeners runs.
 */
public class SubscribersActivationDlg extends JDialog implements
				ActionListener, MouseListener, FocusListener {
				
	//===========================================================================
	//	MODAL DIALOG
	//===========================================================================
	
	public SubscribersActivationDlg (Frame parent, boolean bAdd) {
		// The true flag makes the dialog modal, so a caller's setVisible(true) blocks until
		// dispose is called.
		super(parent, true);
		// Stored before buildContent, which reads it for the title, the button text, the enabled
		// state of the entry controls and both table models.
		bAddSubscribers = bAdd;

		buildContent();

		// Runs after buildContent so centering uses the fixed 835 by 565 size set there.
		AppUtils.centerDialog(this);
	}

	//===========================================================================
	//	Instance members
	//===========================================================================
	private boolean					bAddSubscribers		= true;
	
	private JPanel					domainPanel			= null;
	private JLabel					domainPromptLabel	= null;
	private JComboBox				domainComboBox		= null;
	private JPanel					subscribersPanel	= null;
	
	private JButton					actionButton	= null;
	private JButton					cancelButton	= null;
	
	/**
	 * Upper table, filled only from a CSV file by fetchFile.
	 */
	private SubscribersTableModel	listTableModel	= null;
	private SubscribersScrollPane	listScrollPane	= null;
	private SubscribersTable		listTable		= null;

	private SubscribersScrollPane	manualScrollPane= null;
	/**
	 * Lower table, filled row by row from the entry fields by addSubscriber.
	 */
	private SubscribersTableModel	manualTableModel= null;
	private SubscribersTable		manualTable		= null;
	
	/**
	 * Exactly one of these two radios is selected through buttonGroup, and it decides which table
	 * validateContent checks and the submit sends.
	 */
	private JRadioButton			fileRadioButton	= null;
	private JRadioButton			manualRadioButton= null;
	private JButton					fetchButton		= null;
	
	/**
	 * Entry fields read by addSubscriber; focusing any of them switches the source to manual.
	 */
	private JTextField				extIdTextField	= null;
	private JRadioButton			ipRB			= null;
	private JRadioButton			ipv6RB			= null;
	private IpTextField				ipTextField		= null;
	private JTextField				ipv6TextField	= null;
	private JComboBox				spCombo			= null;
	
	private JButton					rightButton		= null;
	private JButton					leftButton		= null;
	private JButton					allLeftButton	= null;

	private ButtonGroup				buttonGroup		= null;
	
	private boolean					bOK				= false;
	
	
	/**
	 * Suffix matched case-sensitively by the file chooser filter.
	 */
	private final String	CSV_EXT		= ".csv";
	/**
	 * Field separator for each CSV line, which must split into exactly three fields.
	 */
	private final String	DELIMITER	= ",";
	/**
	 * Address placed on every manually entered row in remove mode, where the IP fields are
	 * disabled and not read.
	 */
	private final String	ipForDelete = "1.1.1.1";
	
	
	//===========================================================================
	//	Accessors
	//===========================================================================
	public boolean isAddSubscribers() { 
		return bAddSubscribers;
	}
	//===========================================================================
	//	Members
	//===========================================================================
	private void buildContent() {
		if (bAddSubscribers) {
			setTitle(Msgi18n.getString("SubscribersActivationDlg.ADD_AND_ACTIVATE_SUBSCRIBERS"));
		} else {
			setTitle(Msgi18n.getString("SubscribersActivationDlg.STOP_AND_REMOVE_SUBSCRIBERS"));
		}
		
		// With no layout manager, every component is placed by explicit setBounds.
		setLayout(null);	// no Layout manager
		setSize(835, 565);

		buildDomainPanel();
		buildSubscribersPanel();		
		buildButtons();
		// Must follow buildButtons and buildSubscribersPanel, because it uses actionButton,
		// domainComboBox and spCombo.
		loadSubscribers();
		
		// Attached only after every component exists, since addListeners uses all of them.
		addListeners();
		
		setResizable(false);

        GuiUtils.installDefaultDialogBehavior(this, actionButton);
	}
	
	
	private void loadSubscribers() {
		// Starts disabled and is enabled only when at least one routing map is returned, so
		// submitting always needs a domain; the early returns below also skip loading service
		// plans, leaving spCombo empty.
		actionButton.setEnabled(false);
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		EnterpriseMobileTopicDTO enterpriseMobileTopicDTO = configurationHelper.getEnterpriseMobileTopicDTO();
		if (enterpriseMobileTopicDTO == null) {
			return;
		}
		
		// Domains 
		Collection<RoutingMapEntity> subscriberDomains = enterpriseMobileTopicDTO.getRoutingMaps();                 
		if (subscriberDomains == null) {
			return;
		}
			
		if (subscriberDomains.size() > 0) {
			actionButton.setEnabled(true);
		}
		
		for (RoutingMapEntity subscriberDomain : subscriberDomains) {
			// The combo holds plain names, which actionPerformed reads back as a String.
			domainComboBox.addItem(subscriberDomain.getName());
		}

		// Service Plans
		CatalogEntry[] servicePlans = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
		// If the catalog has no service plans, spCombo has no selection and addSubscriber
		// rejects the entry.
		spCombo.setModel(new DefaultComboBoxModel<>(servicePlans));
	}
	
	
	private void addListeners() {
		// Every button and radio goes to actionPerformed.
		actionButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		fileRadioButton.addActionListener(this);
		manualRadioButton.addActionListener(this);
		
		fetchButton.addActionListener(this);
		
		rightButton.addActionListener(this);
		leftButton.addActionListener(this);
		allLeftButton.addActionListener(this);
		
		// Only the two tables get the mouse listener; mouseReleased uses them to switch the source
		// radio.
		listTable.addMouseListener(this);
		manualTable.addMouseListener(this);
	}
	
	private void buildButtons() {
		actionButton = new JButton();
		if (bAddSubscribers) {
			actionButton.setText(Msgi18n.getString("SubscribersActivationDlg.ADD_AND_ACTIVATE_SUBSCRIBERS"));
		} else {
			actionButton.setText(Msgi18n.getString("SubscribersActivationDlg.STOP_AND_REMOVE_SUBSCRIBERS"));
		}
		// Absolute bounds within the 835 by 565 dialog, below the subscribers panel.
		actionButton.setBounds(495, 502, 220, 25);
		getContentPane().add(actionButton);
		
		cancelButton = new JButton();
		cancelButton.setText(Msgi18n.getString("SubscribersActivationDlg.CANCEL"));
		cancelButton.setBounds(727, 502, 95, 25);
		getContentPane().add(cancelButton);
	}

	
	private void buildSubscribersPanel() {
		subscribersPanel = new JPanel();
		subscribersPanel.setLayout(null);	// no Layout manager
		subscribersPanel.setBounds(12, 78, 810, 420);
		
		TitledBorder subscribersTitledBorder = new TitledBorder(Msgi18n.getString("SubscribersActivationDlg.SUBSCRIBERS_LIST"));
		EtchedBorder etchedBorder = new EtchedBorder();
		subscribersTitledBorder.setBorder(etchedBorder);
		subscribersPanel.setBorder(subscribersTitledBorder);
		
		// File button -------------------------------------------------------
		fileRadioButton = new JRadioButton();
		fileRadioButton.setText(Msgi18n.getString("SubscribersActivationDlg.FETCH_TO_LIST"));
		fileRadioButton.setBounds(12, 24, 200, 22);
		subscribersPanel.add(fileRadioButton);

		fetchButton = new JButton();
		fetchButton.setText("...");
		fetchButton.setBounds(214, 24, 32, 22);
		subscribersPanel.add(fetchButton);
		
		// table list --------------------------------------------------------
		listTableModel = new SubscribersTableModel(bAddSubscribers);
		listTable = new SubscribersTable(listTableModel);
		AppLookAndFeel.tableGuiSet(listTable);
		listTable.setShowGrid(false);
		
		JPanel colorPane = new JPanel();
		colorPane.setLayout(new BorderLayout());
		colorPane.setBackground(Color.WHITE);
		colorPane.add(listTable, BorderLayout.CENTER);

		SubscribersScrollPane listScrollPane = new SubscribersScrollPane(colorPane);
		listScrollPane.setBounds(24, 56, 774, 150);
		listScrollPane.setColumnHeaderView(listTable.getTableHeader());
		subscribersPanel.add(listScrollPane);
		
		// Manual button -----------------------------------------------------
		manualRadioButton = new JRadioButton();
		manualRadioButton.setText(Msgi18n.getString("SubscribersActivationDlg.MANUAL_LIST"));
		manualRadioButton.setBounds(12, 218, 170, 22);
		subscribersPanel.add(manualRadioButton);
		
		// subscriber
		GridbagPanel sPanel = new GridbagPanel();
		sPanel.setHorizontalFill();
		
			JLabel	lExtId =	new JLabel(Msgi18n.getString("SubscribersActivationDlg.EXTERNAL_ID"));
			extIdTextField =	new JTextField();
			// Focus on this field switches the source to manual through focusGained.
			extIdTextField.addFocusListener(this);
			extIdTextField.setDocument(DocumentsFactory.createTextDocument(64));
			
			ipRB =				new JRadioButton(Msgi18n.getString("SubscribersActivationDlg.IP"));
			// In remove mode only the external id is used, so the IP controls and the plan combo
			// are disabled.
			ipRB.setEnabled(bAddSubscribers);
			// IPv4 is the default address type; addSubscriber reads ipRB to choose which field to
			// use.
			ipRB.setSelected(true);
			ipTextField =		new IpTextField();
			ipTextField.setEnabled(bAddSubscribers);
			ipTextField.addFocusListener(this);
			
			ipv6RB =			new JRadioButton("IPv6:");
			ipv6RB.setEnabled(bAddSubscribers);
			ipv6TextField =		new JTextField();
			ipv6TextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());
			ipv6TextField.setEnabled(bAddSubscribers);
			ipv6TextField.addFocusListener(this);
			
			// Makes IPv4 and IPv6 exclusive, so exactly one address field is read per row.
			ButtonGroup ipGroup = new ButtonGroup();
			ipGroup.add(ipRB);
			ipGroup.add(ipv6RB);
			
			JLabel	lSp =		new JLabel(Msgi18n.getString("SubscribersActivationDlg.SERVICE_PLAN"));
			lSp.setEnabled(bAddSubscribers);
			// Its model is replaced with the service-plan catalog in loadSubscribers.
			spCombo =			new JComboBox<>();
			spCombo.setEnabled(bAddSubscribers);
			spCombo.addFocusListener(this);
			
			spCombo.setRenderer(new CatalogEntryListCellRenderer());
			spCombo.setMaximumSize(new Dimension(200, 22));
			spCombo.setPreferredSize(new Dimension(200, 22));
			
		// Grid column 0 holds the labels and radios, column 1 the inputs, in rows 0 to 3.
		sPanel.add(lExtId,			0, 0, 1, 1);
		sPanel.add(extIdTextField,	1, 0, 1, 1);

		sPanel.add(ipRB,			0, 1, 1, 1);
		sPanel.add(ipTextField,		1, 1, 1, 1);
		
		sPanel.add(ipv6RB,			0, 2, 1, 1);
		sPanel.add(ipv6TextField,	1, 2, 1, 1);
		
		sPanel.add(lSp,				0, 3, 1, 1);
		sPanel.add(spCombo,			1, 3, 1, 1);
		
		JLabel	l = new JLabel();
		l.setPreferredSize(new Dimension(2, 20));
		sPanel.add(l,				0, 3, 1, 1);
		
		sPanel.setBounds(24, 244, 310, 159);
		
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("SubscribersActivationDlg.SUBSCRIBER"));
		etchedBorder = new EtchedBorder();
		titledBorder.setBorder(etchedBorder);
		sPanel.setBorder(titledBorder);

		subscribersPanel.add(sPanel);	
		
		// The arrows add the entry fields as a row (>), remove the selected row (<) or clear the
		// whole lower table (<<).
		rightButton = new JButton();
		rightButton.setText(">");
		rightButton.setBounds(346, 250, 50, 22);
		
		leftButton = new JButton();
		leftButton.setText("<");
		leftButton.setBounds(346, 278, 50, 22);
		
		allLeftButton = new JButton();
		allLeftButton.setText("<<");
		allLeftButton.setBounds(346, 306, 50, 22);
		
		subscribersPanel.add(rightButton);
		subscribersPanel.add(leftButton);
		subscribersPanel.add(allLeftButton);
		
		// table manual --------------------------------------------------------
		manualTableModel = new SubscribersTableModel(bAddSubscribers);
		manualTable = new SubscribersTable(manualTableModel);
		AppLookAndFeel.tableGuiSet(manualTable);
		manualTable.setShowGrid(false);
		
		JPanel colorPane2 = new JPanel();
		colorPane2.setLayout(new BorderLayout());
		colorPane2.setBackground(Color.WHITE);
		colorPane2.add(manualTable, BorderLayout.CENTER);

		SubscribersScrollPane manualScrollPane = new SubscribersScrollPane(colorPane2);
		manualScrollPane.setBounds(408, 250, 390, 150);
		manualScrollPane.setColumnHeaderView(manualTable.getTableHeader());
		subscribersPanel.add(manualScrollPane);
		
		// Add to parent panel -----------------------------------------------
		buttonGroup = new ButtonGroup();
		buttonGroup.add(fileRadioButton);
		buttonGroup.add(manualRadioButton);
		
		getContentPane().add(subscribersPanel);
		fileRadioButton.setSelected(true);
	}
		
	
	private void buildDomainPanel() {				
		domainPanel = new JPanel();

		domainPanel.setLayout(null);	// no Layout manager
		domainPanel.setBounds(12, 12, 810, 64);
		
		TitledBorder domainTitledBorder = new TitledBorder(Msgi18n.getString("SubscribersActivationDlg.SUBSCRIBERS_DOMAIN"));
		EtchedBorder etchedBorder = new EtchedBorder();
		domainTitledBorder.setBorder(etchedBorder);
		domainPanel.setBorder(domainTitledBorder);
		getContentPane().add(domainPanel);

		domainPromptLabel = new JLabel();
		domainPromptLabel.setText(Msgi18n.getString("SubscribersActivationDlg.DOMAIN"));
		domainPromptLabel.setBounds(12, 24, 70, 22);
		domainPanel.add(domainPromptLabel);

		// Left empty here; loadSubscribers adds one name per routing map.
		domainComboBox = new JComboBox<>();
		domainComboBox.setBounds(94, 24, 230, 22);
		domainPanel.add(domainComboBox);
		
		domainTitledBorder.setBorder(etchedBorder);
	}
	
	
	
	/**
	 * Only the table of the selected source must be non-empty; the other table may be empty or
	 * filled and is ignored.
	 */
	private boolean validateContent() {
		if (fileRadioButton.isSelected()) {
			if (listTable.getSubscribers().size() == 0) {
				AppUtils.showWarningMessage(this, Msgi18n.getString("SubscribersActivationDlg.NO_SUBS"));
				return false;
			}
		}
		
		if (manualRadioButton.isSelected()) {
			if (manualTable.getSubscribers().size() == 0) {
				AppUtils.showWarningMessage(this, Msgi18n.getString("SubscribersActivationDlg.NO_SUBS"));
				return false;
			}
		}

		return true;
	}


	public void actionPerformed(ActionEvent oActionEvent) {	
        JComponent sourceComponent = (JComponent) oActionEvent.getSource();
        
	    // The && means validation runs only for actionButton; a failed check shows a warning and
	    // falls through the remaining source tests without matching.
	    if (sourceComponent == actionButton && validateContent()) {
	    	bOK = true;
	    	
	    	ArrayList<IpasSubscriberDTO> subscribers = new ArrayList<IpasSubscriberDTO>();
	    	
	    	if (fileRadioButton.isSelected()) {
	    		subscribers = listTable.getSubscribers();
	    	}
	    	if (manualRadioButton.isSelected()) {
	    		subscribers = manualTable.getSubscribers();
	    	}
	    	
	    	// Because the button is enabled only after items were added, and Swing's default combo
	    	// model selects the first item added, a domain name is available here.
	    	String domain = (String)domainComboBox.getSelectedItem();
	    	for (IpasSubscriberDTO s : subscribers) {
	    		s.setRoutingMapName(domain);
	    	}
	    	
	    	SubscriberHelper sh = new SubscriberHelper();
	    	
			// On failure a warning with the server's details is shown and the method returns
			// without dispose, so the dialog and its rows stay open for another try.
			try {
				if (bAddSubscribers) {
					sh.addIpasSubscribers(subscribers);
				} else {
					sh.removeIpasSubscribers(subscribers);
				}
			} catch (SubscriberException se) {
				String message;
				if (bAddSubscribers) {
					message = AppMsgs.SUB_005_FAILED_TO_ADD;
				} else {
					message = AppMsgs.SUB_006_FAILED_TO_REMOVE;
				}
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), message, se.getErrorDescription());
				return;
			}
	
	    	// Reached only after the helper call succeeded.
	    	dispose();
	    }
	    
	    if (sourceComponent == cancelButton) {
	    	bOK = false;
	    	dispose();
	    }
	    
	    // A radio click needs no extra work; the selection itself is what validateContent and the
	    // submit read.
	    if (sourceComponent == fileRadioButton) {
	    	return;
	    }
	    
	    if (sourceComponent == manualRadioButton) {
	    	return;
	    }

	    if (sourceComponent == fetchButton) {
	    	// Fetching switches the source to the file table before the chooser opens.
	    	fileRadioButton.setSelected(true);
	    	fetchFile();
	    	return;
	    }

	    if (sourceComponent == rightButton) {
	    	// The arrow buttons all switch the source to the manual table.
	    	manualRadioButton.setSelected(true);
	    	addSubscriber();
	    	return;
	    }
	    
	    if (sourceComponent == leftButton) {
	    	manualRadioButton.setSelected(true);
	    	removeSubscriber();
	    	return;
	    }
	    
	    if (sourceComponent == allLeftButton) {
	    	manualRadioButton.setSelected(true);
	    	removeAllSubscribers();
	    	return;
	    }
	}

	
	
	/**
	 * Checks run in order: external id, address, plan selection, then createSubscriber; the first
	 * failure shows a warning and adds nothing.
	 */
	private void addSubscriber() {
		String extId = extIdTextField.getText().trim();
		if (extId.equals("")) {
			AppUtils.showWarningMessage(this, AppMsgs.SUB_002_EMPTY_EXTERNAL_ID);
			return;
		}

		String ip = new String();
		try {
			if (bAddSubscribers) {
				if (ipRB.isSelected()) {
					ip = ipTextField.getText();
				} else {
					String tmpIpv6 = ipv6TextField.getText().trim();
					// An IPv6 address without a prefix gets a host-length one, so "2001:db8::1"
					// becomes "2001:db8::1/128".
					if (tmpIpv6.indexOf("/") == -1) {
						tmpIpv6 = tmpIpv6 + "/128";
					}
					ip = tmpIpv6;
				}
			} else {
				ip = ipForDelete;
			}
		} catch (IllegalAddressException e) {
			AppUtils.showWarningMessage(this, AppMsgs.SUB_003_IP_NOT_VALID);
			return;
		}
		// Null when the plan combo is empty, for example when loadSubscribers returned early.
		CatalogEntry spEntry = (CatalogEntry)spCombo.getSelectedItem();
		if (spEntry == null) {
			AppUtils.showWarningMessage(this, AppMsgs.SUB_004_DETAILS_NOT_VALID);
			return;
		}
		String sp = spEntry.getName();
		// createSubscriber checks again that the plan name exists in the catalog and that the
		// address is valid.
		IpasSubscriberDTO subscriber = createSubscriber(extId, ip, sp); 
		if (subscriber == null) {
			AppUtils.showWarningMessage(this, AppMsgs.SUB_004_DETAILS_NOT_VALID);
			return;
		}
		
		// A false result from the table is reported as a duplicate, and the row is not added.
		if (!manualTable.addSubscriber(subscriber)) {
			AppUtils.showWarningMessage(this, AppMsgs.SUB_007_DUPLICATE_NAME);
		}
	}
	
	
	private void removeAllSubscribers() {
		// Clears only the manual table; the file table is untouched.
		manualTable.removeAll();
	}
	
	private void removeSubscriber() {
		// -1 means no row is selected, and then nothing is removed.
		int index = manualTable.getSelectedRow();
		if (index == -1) {
			return;
		}
		
		manualTable.removeSubscriber(index);
	}
	
	
	// user select file & fetch from file to memory
	private void fetchFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileFilter() {
					
					public boolean accept(File f) {
						// Case-sensitive, so a file named "DATA.CSV" is not shown.
						if (f.getName().endsWith(CSV_EXT)) {
							return true;
						}

						// Directories pass so the user can navigate through folders.
						if (f.isDirectory()) {
							return true;
						}
						
						return false;
					}
					
					public String getDescription() {

						return "*" + CSV_EXT;
					}
		});
		
		int returnVal = chooser.showOpenDialog(this);

		// Cancelling the chooser leaves the file table as it was.
		if(returnVal == JFileChooser.APPROVE_OPTION) {
	    	File selFile = chooser.getSelectedFile();
	    	
	    	ArrayList<IpasSubscriberDTO> subscribers = new ArrayList<IpasSubscriberDTO>();
	    	ArrayList<Integer> corruptedLines = readSubscribersFromFile(selFile, subscribers);
	    	
	    	// populate
	    	listTable.removeAll();
	    	listTable.addSubscribers(subscribers);
	    	
	    	// At most four line numbers are listed: rejects [2, 5, 7, 9, 11] build "2, 5, 7, 9,
	    	// ....." and the trim leaves "2, 5, 7, 9, ...", while [2, 5] gives "2, 5".
	    	if (corruptedLines.size() > 0) {
	    		String msg = AppMsgs.SUB_001_FILE_NOT_VALID_PREFIX;
	    		
	    		int counter = 0;
	    		for (Integer line : corruptedLines) {
	    			if (counter > 3) {
	    				msg += ".....";
	    				break;
	    			}
	    			
	    			msg += line + ", ";
	    			++counter;
	    		}
	    		// Removes the trailing ", " or the last two dots of the ellipsis.
	    		msg = msg.substring(0, msg.length() - 2);
	    		msg += " " + AppMsgs.SUB_001_FILE_NOT_VALID_SUFFIX;
	    		// The warning is parented to the main frame, not to this dialog.
	    		AppUtils.showWarningMessage(Controller.getInstance().getFrame(), msg);
	    		return;
	    	}
		}		
	    
	}
	
	// <externalId>, <IP>, <Plan Name> 
	private ArrayList<Integer> readSubscribersFromFile(File file, ArrayList<IpasSubscriberDTO> subscribers) {
		// Valid rows are appended to the caller's list, and the returned list holds the 1-based
		// numbers of the rejected lines.
		ArrayList<Integer> corruptedLines = new ArrayList<Integer>();
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String subscriber;
			Integer counter = 0;
			while ((subscriber = in.readLine()) != null) {
				++counter;
				
				// StringTokenizer skips empty fields, so "a,,b,c" gives the three tokens a, b, c
				// and is accepted, while a blank line gives zero tokens and is rejected.
				StringTokenizer st = new StringTokenizer(subscriber, DELIMITER);
				if (st.countTokens() != 3) {
					corruptedLines.add(counter);
					continue;
				}
				
				// Fields are trimmed and passed in file order as external id, IP and plan name.
				IpasSubscriberDTO s = createSubscriber(st.nextToken().trim(), st.nextToken().trim(), st.nextToken().trim());
				if (s == null) {
					corruptedLines.add(counter);
				} else {
					subscribers.add(s);
				}
			}
			in.close();
		} catch(IOException e) {
			return corruptedLines;
		}
		
		return corruptedLines;
	}
	
	private IpasSubscriberDTO createSubscriber (String name, String ip, String servicePlan) {
		// Returns null at the first failed check, so callers treat null as an invalid row.
		IpasSubscriberDTO s = new IpasSubscriberDTO();
		
		// 1. name

		if (!validateExternalId(name)) {
			return null;
		}
		s.setExternalID(name.trim());
		
		// 2. service plan
		CatalogEntry plan = PlanUtils.getPlan(servicePlan);
		if (plan == null) {
			return null;
		}
		s.setHostGroupName(servicePlan);

		// 3. ip
		if (!NetAddr.isIpAddress(ip)) {
			return null;
		}
		
		s.setIpAddress(ip);
		return s;
	}

	// every external id is currently accepted
	private boolean validateExternalId(String name) {
		// A file row whose first field trims to empty therefore passes; only manual entry rejects
		// an empty id, in addSubscriber.
		return true;
	}
	
	
	//===========================================================================
	//	FocusListener Interface Methods
	//===========================================================================
	public void focusGained(FocusEvent e) {
		// Focusing any entry control selects the manual source, and focusing an address field also
		// selects its address type, so the field last focused decides whether addSubscriber reads
		// IPv4 or IPv6.
		JComponent source = (JComponent)e.getSource();
		
		if (source == ipTextField || source == ipv6TextField || source == spCombo || source == extIdTextField) {
			manualRadioButton.setSelected(true);
		}
		
		if (source == ipTextField) {
			ipRB.setSelected(true);
		}
		
		if (source == ipv6TextField) {
			ipv6RB.setSelected(true);
		}
		
	}


	/**
	 * Required by FocusListener; losing focus changes nothing.
	 */
	public void focusLost(FocusEvent e) {
		
	}
	
	//===========================================================================
	//	MouseListener Interface Methods
	//===========================================================================

	public void mouseClicked(MouseEvent e) {

	}


	public void mousePressed(MouseEvent e) {

	}

	
	public void mouseReleased(MouseEvent e) {
		// Releasing the mouse on a table makes that table the submitted source.
		JComponent source = (JComponent)e.getSource();
		
		if (source == ipTextField || source == ipv6TextField || source == spCombo || source == extIdTextField || source == manualTable) {
			manualRadioButton.setSelected(true);
		}
		
		if (source == listTable) {
			fileRadioButton.setSelected(true);
		}
	}

	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}

}
