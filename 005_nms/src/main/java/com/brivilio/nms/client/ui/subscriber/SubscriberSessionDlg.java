/*
 * Looks up a subscriber by the typed identifier and its selected type, then fetches that
 * subscriber's session status and either opens a ShowStatusDlg for the first status record or
 * shows a message inside this dialog. The one-argument constructor builds the layout and wires the
 * listeners. The three-argument constructor pre-fills the name and type, locks the name field and
 * starts a lookup at once. The Show button and the search chooser both start showSubscriberStat on
 * a new thread. That thread then reads and updates nameText, itemTypeCombo, lText and
 * notExistPanel directly.
 */
package com.brivilio.nms.client.ui.subscriber;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.open.MonGraphsTmplts;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionStatusDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SubscriberSessionDlg extends JDialog {
	/**
	 * NO_SUBSCRIBER is shown when no subscriber matches or no status record comes back;
	 * NOT_ACTIVE_SUBSCRIBER is shown when the first status record has no session entries.
	 */
	private final String NO_SUBSCRIBER = Msgi18n.getString("SubscriberStatusDlg.NOT_EXISTS"); //$NON-NLS-1$
	private final String NOT_ACTIVE_SUBSCRIBER = Msgi18n.getString("SubscriberStatusDlg.NO_SESSIONS");
	private JComboBox<SubscriberInstanceType> itemTypeCombo;
	private final String SUBSCRIBER = MonLabels.SUBSCRIBER_SUBJECT_TYPE;	
	/**
	 * fieldWidth is the fixed width of both the name field and the type combo; labelWidth is the
	 * wider of the two labels' preferred widths, so the labels line up.
	 */
	private int fieldWidth = 200;
	private int labelWidth;
	
    private JTextField nameText = new JTextField(60);
	private JButton searchButton = new JButton(Msgi18n.getString("SubscriberStatusDlg.SEARCH")); //$NON-NLS-1$
	private JButton showButton = new JButton(Msgi18n.getString("SubscriberStatusDlg.SHOW_STATUS")); //$NON-NLS-1$
	private JButton closeButton = new JButton(Msgi18n.getString("SubscriberStatusDlg.CLOSE")); //$NON-NLS-1$
	private JPanel notExistPanel;
	
	/**
	 * The initial text is replaced at construction and again by each lookup outcome.
	 */
	private JLabel lText = new JLabel(NOT_ACTIVE_SUBSCRIBER);

	/**
	 * Search is disabled and the name is read-only, so the lookup uses exactly the given name; a
	 * type outside the combo's five items is ignored by the non-editable combo, leaving NAME
	 * selected.
	 */
	public SubscriberSessionDlg (Frame owner, String subscriberName, SubscriberInstanceType subType) {
		this(owner);
		searchButton.setEnabled(false);
		nameText.setText(subscriberName);
		nameText.setEditable(false);
		itemTypeCombo.setSelectedItem(subType);
		
		// The lookup starts before this constructor returns; it makes this dialog visible itself
		// on the no-result paths.
		Thread t = new Thread(new ShowStatus());
		t.start();
	}
	
	public SubscriberSessionDlg (Frame owner) {
		super(owner);
		setTitle(Msgi18n.getString("SubscriberStatusDlg.SUBSCRIBER_STATUS")); //$NON-NLS-1$
		
		getContentPane().setLayout(new BorderLayout(10, 10));
		
				
		GridbagPanel p = new GridbagPanel();
		p.setHorizontalFill();
		
		JLabel subsNameLabel = new JLabel(Msgi18n.getString("SubscriberStatusDlg.NAME")); //$NON-NLS-1$
		int subsNameLabelWidth = subsNameLabel.getPreferredSize().width;
		
		// NAME comes first, so it is the default selection of the combo.
		SubscriberInstanceType itemTypes[] = {SubscriberInstanceType.NAME, SubscriberInstanceType.MAC, SubscriberInstanceType.MSID, SubscriberInstanceType.MSISDN, SubscriberInstanceType.IMSI};
		JLabel itemTypeLabel = new JLabel(MonLabels.SUBSCRIBER_SUBJECT_TYPE + " " + MonLabels.TYPE+":");
		labelWidth = itemTypeLabel.getPreferredSize().width;
		// For example, a 120 px type label and a 40 px name label both get 120 px.
		labelWidth = (labelWidth> subsNameLabelWidth) ? labelWidth: subsNameLabelWidth;
		confSize(subsNameLabel, labelWidth );
		confSize(itemTypeLabel, labelWidth);
		
		nameText.setDocument(DocumentsFactory.createTextDocument(256));
		confSize(nameText, fieldWidth);
		
		itemTypeCombo = new JComboBox<SubscriberInstanceType>(itemTypes);
		// The combo stays disabled until a non-blank name is typed or a lookup starts.
		itemTypeCombo.setEnabled(false);
		confSize(itemTypeCombo, fieldWidth);
		GridbagPanel smallPanel = new GridbagPanel();
		smallPanel.setHorizontalFill();
		smallPanel.add(subsNameLabel, 0, 0, 1, 1);
		smallPanel.add(nameText, 1, 0, 1, 1, 1, 1);
		smallPanel.add(searchButton, 2, 0, 1, 1);
		smallPanel.add(itemTypeLabel, 0, 1, 1, 1);
		smallPanel.add(itemTypeCombo, 1, 1, 1, 1, 1, 1);
		p.add(smallPanel, 0, 0, 1, 1, 1, 1  );
		    	
		// Hidden until a lookup ends without opening the status dialog.
		notExistPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lText.setText(NO_SUBSCRIBER);
		lText.setForeground(Color.BLUE);        
		notExistPanel.add(lText);
		notExistPanel.setVisible(false);
		p.add(notExistPanel, 0, 1, 1, 1);
				
		JPanel panel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{showButton, closeButton});
		GuiUtils.installDefaultDialogBehavior(this, showButton);
		p.constraints.anchor = GridBagConstraints.EAST;
		p.add(panel, 0, 2, 2, 1);
				
		getContentPane().add(p);
		pack();
		setResizable(false);
		
		// Every key except Enter re-evaluates the name; a whitespace-only name such as "  " trims
		// to "", which disables both Show and the type combo.
		nameText.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() != KeyEvent.VK_ENTER) {
					showButton.setEnabled(!nameText.getText().trim().equals("")); //$NON-NLS-1$
					itemTypeCombo.setEnabled(!nameText.getText().trim().equals("")); //$NON-NLS-1$
				}
				super.keyReleased(e);
			}
			
		});
		
		searchButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				searchSubscriber();				
			}
			
		});
		
		// Each click starts its own thread, so repeated clicks run lookups side by side.
		showButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Thread t = new Thread(new ShowStatus());
				t.start();
			}
		});	
		
		showButton.setEnabled(false);
		
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dispose();				
			}
		});		
			
	}
	private class ShowStatus implements Runnable{
		public void run() {
			showSubscriberStat();
		}		
	}
	/**
	 * Each path sets the busy flag first and clears it before it returns or opens a dialog.
	 * Outcomes: no match or no status gives NO_SUBSCRIBER, no session entries gives
	 * NOT_ACTIVE_SUBSCRIBER, and session data opens ShowStatusDlg.
	 */
	public void showSubscriberStat() {
				
		try{			
			Controller.getInstance().getStatusLine().writeCell(0, "Loading Subscriber Status...", "", Images.getImageIcon("common/aniwait16.gif"));
			AppContext.getInstance().setBusy(true);
			SubscriberHelper h = new SubscriberHelper();
			String name = nameText.getText().trim();
			// The type combo is enabled here so it can be changed after the first lookup.
			itemTypeCombo.setEnabled(true);
			SubscriberName subNameObj = new SubscriberName(name, (SubscriberInstanceType)itemTypeCombo.getSelectedItem());
			// The empty list is replaced by the helper's result, so the test branch below adds
			// into the returned collection.
			Collection<SubscriberDTO> subs = new ArrayList<SubscriberDTO>() ;
			subs = h.getSubscribersByName(subNameObj);
						
			// In test mode, a subscriber built with 999 and the typed name is added, so the empty
			// check below passes.
			boolean isTest = MonGraphsTmplts.isSubscribersTest();
			
			if(isTest) {			
				SubscriberDTO sub = new SubscriberDTO(999, name);
				sub.setSubscriberType(subNameObj.getType());
				subs.add(sub);
			}
			
			// No match: the message panel is revealed, the dialog is repacked to fit it, then
			// centred and shown.
			if(subs.isEmpty()) {
				lText.setText(NO_SUBSCRIBER);
				notExistPanel.setVisible(true);
				pack();
				AppUtils.centerDialog(this);
				AppContext.getInstance().setBusy(false);
				Controller.getInstance().writeStatusMessage("Loading Status completed");
				setVisible(true);
				return;
			}
			
			// Status is requested for this single name and type pair.
			ArrayList<SubscriberName> col = new ArrayList<SubscriberName>();
			col.add(subNameObj);		
			Collection<SubscriberSessionStatusDTO> d = h.getSessionStatusBySubscriberNames(col);
			
			// In test mode, whatever came back is emptied and replaced by one record holding the
			// test session entries.
			if(isTest) {
				SubscribersTestUtil util = new SubscribersTestUtil();
				Collection<SubscriberSessionDataDTO> testData = util.getTestSubscriberSessionData();
				SubscriberSessionStatusDTO testDTO = new SubscriberSessionStatusDTO();
				testDTO.setSubscriberSessionDataEntries(testData);
				d.removeAll(d);
				d.add(testDTO);
			}
			
			if(d == null || d.isEmpty()) {
				lText.setText(NO_SUBSCRIBER);
				notExistPanel.setVisible(true);
				pack();
				AppUtils.centerDialog(this);
				AppContext.getInstance().setBusy(false);
				Controller.getInstance().writeStatusMessage("Loading Status completed");
				setVisible(true);
				return;
			}
			// Only the first status record is used.
			SubscriberSessionStatusDTO dto = d.iterator().next();		
			
			Collection<SubscriberSessionDataDTO> data = dto.getSubscriberSessionDataEntries();
			if (data == null || data.isEmpty()) {
				lText.setText(NOT_ACTIVE_SUBSCRIBER);
				notExistPanel.setVisible(true);
				pack();
				AppUtils.centerDialog(this);
				AppContext.getInstance().setBusy(false);
				Controller.getInstance().writeStatusMessage("Loading Status completed");
				setVisible(true);
				return;
			} else {
				// This dialog is hidden, and the status dialog is owned by the main frame rather
				// than by this dialog.
				notExistPanel.setVisible(false);
				setVisible(false);
				ShowStatusDlg dlg = new ShowStatusDlg(Controller.getInstance().getFrame(), "Subscriber Status", name, dto);		
				AppUtils.centerDialog(dlg);
				AppContext.getInstance().setBusy(false);
				Controller.getInstance().writeStatusMessage("Loading Status completed");
				dlg.setVisible(true);
			}
		}catch(Exception e) {
		 // The panel is shown with whatever text lText already holds, because the failure branch
		 // does not change the text.
		 notExistPanel.setVisible(true);
		 AppContext.getInstance().setBusy(false);
		 Controller.getInstance().writeStatusMessage("Failed to load Subscriber Status");
		 LogUtils.error(getClass(),"Faild to show subscriber status : ", e);
		}
		
	}
        
	/**
	 * Runs on the calling thread, with a wait cursor while the wildcard search blocks. nameText is
	 * handed to the chooser, and its text is read again afterwards to pick up the choice.
	 */
	protected void searchSubscriber() {
		SubscriberHelper h = new SubscriberHelper();
		getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String name = nameText.getText().trim();	
		SubscriberDTO[] results = h.getSubscribersByWildcard(name, 0, 1000);
		getContentPane().setCursor(Cursor.getDefaultCursor());
		// The array is copied into a mutable ArrayList for the chooser.
		SearchSubscriberDialog dlg = new SearchSubscriberDialog(name, nameText, new ArrayList<SubscriberDTO>(Arrays.asList(results)));		
		AppUtils.centerDialog(dlg);
		dlg.setModal(true);
		// Because the chooser is modal, show() blocks until it closes, so the lines below see its
		// result.
		dlg.show();
		
		showButton.setEnabled(!nameText.getText().trim().equals("")); //$NON-NLS-1$
		
		// A null type from the chooser keeps the current combo selection.
		SubscriberInstanceType selSubType = dlg.getSubscriberType();
		if( selSubType!=null) {
			itemTypeCombo.setSelectedItem( selSubType );
		}		
		
		// A status lookup always starts after the chooser closes, even when nothing was chosen,
		// and this dialog is hidden just before it starts.
		setVisible(false);
		
		Thread t = new Thread(new ShowStatus());
		t.start();
		
	}
	
	/**
	 * Minimum, maximum and preferred sizes are pinned to the given width and the current preferred
	 * height, so the grid layout neither stretches nor shrinks the component; width 200 and height
	 * 20 give 200x20 for all three.
	 */
	private void confSize(JComponent l, int width) {
		int x = width;
		int y = l.getPreferredSize().height;
		l.setMinimumSize(new Dimension(x, y));
		l.setMaximumSize(new Dimension(x, y));
		l.setPreferredSize(new Dimension(x, y));
	}
			
}
