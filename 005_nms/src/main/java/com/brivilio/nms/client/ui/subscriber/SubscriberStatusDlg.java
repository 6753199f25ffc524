/*
 * Shows a subscriber's status text and its configured and actual service plan names for a typed
 * name, always matched as the NAME identifier type. Lookups run synchronously on the calling
 * thread, which is the event thread when Show is clicked. The two-argument constructor pre-fills a
 * read-only name and fills in the result before it returns. Typing in the name field or returning
 * from the search chooser resets the result labels through clearStatus, and a new lookup only
 * starts when Show is pressed.
 */
package com.brivilio.nms.client.ui.subscriber;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberStatusDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class SubscriberStatusDlg extends JDialog{
	private final String NO_SUBSCRIBER = Msgi18n.getString("SubscriberStatusDlg.NOT_EXISTS"); //$NON-NLS-1$
	private final String ACTIVE_SUBSCRIBER = Msgi18n.getString("SubscriberStatusDlg.ACTIVE"); //$NON-NLS-1$
	private final String NOT_ACTIVE_SUBSCRIBER = Msgi18n.getString("SubscriberStatusDlg.NOT_ACTIVE"); //$NON-NLS-1$
	/**
	 * NA is the placeholder for a missing plan name or status, and for the status after a failure.
	 */
	private final String NA = Msgi18n.getString("SubscriberStatusDlg.NA"); //$NON-NLS-1$
	
    private JTextField nameText = new JTextField(60);
	private JButton searchButton = new JButton(Msgi18n.getString("SubscriberStatusDlg.SEARCH")); //$NON-NLS-1$
	private JButton showButton = new JButton(Msgi18n.getString("SubscriberStatusDlg.SHOW_STATUS")); //$NON-NLS-1$
	private JButton closeButton = new JButton(Msgi18n.getString("SubscriberStatusDlg.CLOSE")); //$NON-NLS-1$
	
	
	/**
	 * A single space rather than empty text keeps the label one text line tall before any result
	 * arrives.
	 */
	private JLabel statusLabel = new JLabel(" "); //$NON-NLS-1$
	private JLabel configuredPlanLabel = new JLabel(Msgi18n.getString("SubscriberStatusDlg.CONF_SERVICE_PLAN")); //$NON-NLS-1$
	private JLabel configuredPlanValLabel = new JLabel(NA);
	private JLabel actualPlanLabel = new JLabel(Msgi18n.getString("SubscriberStatusDlg.ACTUAL_SERVICE_PLAN")); //$NON-NLS-1$
	private JLabel actualPlanValLabel = new JLabel(NA);
	
	public SubscriberStatusDlg (Frame owner, String subscriberName) {
		this(owner);
		searchButton.setEnabled(false);
		nameText.setText(subscriberName);
		nameText.setEditable(false);
		// The result is filled in before the caller shows the dialog.
		showSubscriberStatus();
	}
	
	public SubscriberStatusDlg (Frame owner) {
		super(owner);
		setTitle(Msgi18n.getString("SubscriberStatusDlg.SUBSCRIBER_STATUS")); //$NON-NLS-1$
		
		getContentPane().setLayout(new BorderLayout(10, 10));
		
				
		GridbagPanel p = new GridbagPanel();
		p.setHorizontalFill();
		
		JLabel nameLabel = new JLabel(Msgi18n.getString("SubscriberStatusDlg.NAME")); //$NON-NLS-1$
		
		nameText.setDocument(DocumentsFactory.createTextDocument(256));
		p.add(nameLabel, 0, 0, 1, 1);
		p.add(nameText, 1, 0, 1, 1);
		p.add(searchButton, 2, 0, 1, 1);
		    	
		JLabel slabel = new JLabel(Msgi18n.getString("SubscriberStatusDlg.STATUS")); //$NON-NLS-1$
		statusLabel.setForeground(Color.blue);
        
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("SubscriberStatusDlg.SUBSCRIBERS_RESULT")); //$NON-NLS-1$
        EtchedBorder etchedBorder = new EtchedBorder();
        titledBorder.setBorder(etchedBorder);
        
        GridbagPanel resultPanel = new GridbagPanel();
        JPanel presultPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        presultPanel.setBorder(titledBorder);
        
        resultPanel.add(slabel, 0, 0, 1, 1);
        resultPanel.add(statusLabel, 1, 0, 1, 1);
        
        resultPanel.add(configuredPlanLabel, 0, 1, 1, 1);
        resultPanel.add(configuredPlanValLabel, 1, 1, 1, 1);
        
        resultPanel.add(actualPlanLabel, 0, 2, 1, 1);
        resultPanel.add(actualPlanValLabel, 1, 2, 1, 1);
                
        
        presultPanel.add(resultPanel);
        // The result box spans all three columns under the name row.
        p.add(presultPanel, 0, 1, 3, 1);
        
        p.setNoneFill();
        p.constraints.anchor = GridBagConstraints.CENTER;
		
				
		JPanel panel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{showButton, closeButton});
		GuiUtils.installDefaultDialogBehavior(this, showButton);
		p.constraints.anchor = GridBagConstraints.EAST;
		// The buttons sit in columns 1 and 2, anchored to the right.
		p.add(panel, 1, 2, 2, 1);
				
		getContentPane().add(p);
		pack();
		setResizable(false);
		
		// Every key except Enter discards the previous result, so the labels never show a result
		// for a name that differs from the text.
		nameText.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() != KeyEvent.VK_ENTER) {
					clearStatus();
					showButton.setEnabled(!nameText.getText().trim().equals("")); //$NON-NLS-1$
				}
				super.keyReleased(e);
			}
			
		});
		
		searchButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				searchSubscriber();				
			}
			
		});
		
		showButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				showSubscriberStatus();				
			}
			
		});	
		
		showButton.setEnabled(false);
		
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dispose();				
			}
			
		});		
			
	}
	
	/**
	 * Checks that the name exists, fetches status for that one name and uses only the first
	 * record. A null plan name leaves its label unchanged, which is NA after clearStatus.
	 */
	protected void showSubscriberStatus() {
		
		try{
			
			SubscriberHelper h = new SubscriberHelper();
			String name = nameText.getText().trim();
			
			// An unknown name sets only the status label; the plan labels keep their current text.
			if(h.getSubscribersByName(new SubscriberName(name, SubscriberInstanceType.NAME)).isEmpty()) {
				statusLabel.setText(NO_SUBSCRIBER);
				return;
			}	
			
			ArrayList<SubscriberName> col = new ArrayList<SubscriberName>();
			col.add(new SubscriberName(name, SubscriberInstanceType.NAME));		
			Collection<SubscriberStatusDTO> statuses = h.getStatusBySubscriberNames(col);
			
			if(!statuses.isEmpty()) {
				SubscriberStatusDTO status = statuses.iterator().next();
								
				// The chained getters throw if any link is null, and that case lands in the catch,
				// which sets the status to NA.
				String confSp = status.getDetailedStatus().getSubscriber().getBasicHostGroupName();
				String actualSp = status.getDetailedStatus().getSubscriber().getCurrHostGroupName();
				if(confSp != null) {
					configuredPlanValLabel.setText(confSp);
				}				
				if(actualSp != null) {
					actualPlanValLabel.setText(actualSp);
				}				
				String s = status.getDetailedStatus().getSubscriber().getStatus();
				
				if(s != null) {
					statusLabel.setText(s);
				}else{
					statusLabel.setText(NA);
				}
			}else {
				statusLabel.setText(NO_SUBSCRIBER);
			}
		
		}catch(Throwable e) {
			// Every Throwable, errors included, ends here; only the status label is reset, and the
			// plan labels keep what they had.
			statusLabel.setText(NA);
			LogUtils.error(getClass(),"Faild to show subscriber status : ", e);
		}
		
	}
        
	/**
	 * This follows the same flow as the session dialog's search, except that it starts no lookup.
	 * It clears the old result and enables Show only if the chooser left a non-blank name.
	 */
	protected void searchSubscriber() {
		SubscriberHelper h = new SubscriberHelper();
		getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String name = nameText.getText().trim();	
		SubscriberDTO[] results = h.getSubscribersByWildcard(name, 0, 1000);
		getContentPane().setCursor(Cursor.getDefaultCursor());
		SearchSubscriberDialog dlg = new SearchSubscriberDialog(name, nameText, new ArrayList<SubscriberDTO>(Arrays.asList(results)));		
		AppUtils.centerDialog(dlg);
		dlg.setModal(true);
		dlg.show();
		clearStatus();
		showButton.setEnabled(!nameText.getText().trim().equals("")); //$NON-NLS-1$		
	}
	
	/**
	 * Restores the labels to their constructor values.
	 */
	private void clearStatus() {
		statusLabel.setText(" "); //$NON-NLS-1$
		configuredPlanValLabel.setText(NA);
		actualPlanValLabel.setText(NA);
	}
	
				
}
