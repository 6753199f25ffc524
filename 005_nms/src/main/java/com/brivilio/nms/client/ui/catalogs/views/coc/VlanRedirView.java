/*
 * Edits a VLAN redirection catalog entry through a grid of combo boxes and integer fields placed
 * above a servers table. updateView copies a VlanRedirData into the widgets, and getData reads
 * them back, validates them and builds a new VlanRedirData that carries the table's servers. A
 * rate limit is stored as one integer: 0 means BlockServer, -1 means NoLimit, and any other value
 * is an explicit limit shown in the text field. Typing in the tracking interval or timeout field
 * sets a flag, and getData then marks every CLEAN server dirty. init selects default tracking
 * interface and service-unavailable choices.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.LoadBalancingPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.NoServerAction;
import com.brivilio.nms.client.data.catalogs.content.coc.RateLimitType;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceUnavailabilityAction;
import com.brivilio.nms.client.data.catalogs.content.coc.TrackingInterface;
import com.brivilio.nms.client.data.catalogs.content.coc.TrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanRedirData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class VlanRedirView extends JPanel implements EntryViewI {

	private GridbagPanel detailsPanel;
  /**
   * Supplies the server list: getData counts its non-deleted servers against the redundancy number
   * and passes its servers into the result.
   */
  private ServersTablePanel serversTablePanel;

    //========================================================================
    // components

	// details
	private JComboBox comboLoadBalancingPolicy = new JComboBox();
	private JComboBox comboTrackingInterface = new JComboBox();
	private JComboBox comboTrackingMethod = new JComboBox();
	private JComboBox comboRateLimitType = new JComboBox();
	private JTextField tfRateLimit = new JTextField(10);	
	private JTextField tfNumberOfRedundServers = new JTextField(10);	
	private JComboBox comboServiceUnavail = new JComboBox();
	private JComboBox comboNoServerAction = new JComboBox();
  private JTextField tfTrackingTimeout = new JTextField(); 
  private JTextField tfTrackingInterval = new JTextField(); 
  /**
   * Starts false and becomes true on any keystroke typed into the tracking interval or timeout
   * field; when it is true, getData replaces each CLEAN server with its toDirty() form.
   */
  private boolean trackingIntervalOrTimeoutChanged = false;
  
    //========================================================================
    // methods
    
    public VlanRedirView() {
    	
        //
        // builds GUI
        //
    	
    	// labels
    	JLabel lLoadBalancingPolicy = new JLabel(Msgi18n.getString("VlanRedirView.LOAD_BALANCING_POLICY"));  
    	JLabel lTrackingInterface = new JLabel(Msgi18n.getString("VlanRedirView.TRACKING_INTERFACE"));   
    	JLabel lTrackingMethod = new JLabel(Msgi18n.getString("VlanRedirView.TRACKING_METHOD"));   
    	JLabel lServiceUnavail = new JLabel(Msgi18n.getString("VlanRedirView.SERVICE_UNAVAIL_ACTION"));  
    	JLabel lNoServerAction = new JLabel(Msgi18n.getString("VlanRedirView.NO_SERVER_ACTION"));   
    	JLabel lNumberOfRedundServers = new JLabel(Msgi18n.getString("VlanRedirView.NUMBER_OF_REDUND_SERVERS"));
    	JLabel lRateLimit = new JLabel(Msgi18n.getString("VlanRedirView.RATE_LIMIT"));
    	final JLabel lRateLimitValue = new JLabel(Msgi18n.getString("VlanRedirView.RATE_LIMIT_VAL"));
    	JLabel lTrackingInterval = new JLabel(Msgi18n.getString("VlanRedirView.TRACKIN_INTERVAL"));
    	// Passes 3600 to the integer document, the same upper bound that getData enforces on the
    	// tracking interval.
    	tfTrackingInterval.setDocument(DocumentsFactory.createIntDocument(3600));
    	// keyTyped fires only for user typing, not for setText, so loading values in updateView
    	// does not set the change flag.
    	tfTrackingInterval.addKeyListener(new KeyAdapter() {
					public void keyTyped(KeyEvent e) {
						trackingIntervalOrTimeoutChanged = true;
						super.keyTyped(e);
					}
				});
    	JLabel lTrackingTimeout = new JLabel(Msgi18n.getString("VlanRedirView.TRACKING_TIMEOUT"));
    	tfTrackingTimeout.setDocument(DocumentsFactory.createIntDocument(3600));
    	tfTrackingTimeout.addKeyListener(new KeyAdapter() {
					
					@Override
					public void keyTyped(KeyEvent e) {
						trackingIntervalOrTimeoutChanged = true;
						super.keyTyped(e);
					}
    		
				});
    	
    	// fill parameters panel
    	detailsPanel = new GridbagPanel();  
    	// The wide right inset of 60 separates the label column from the editors, so setInsets is
    	// switched before every add: labels in column 0 get spaceInsets and editors in column 1
    	// get the default insets, one row per setting from 0 to 9.
    	Insets spaceInsets = new Insets(5, 5, 5, 60);
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("VlanRedirView.TARGET"));
        titledBorder.setBorder(new EtchedBorder());
        detailsPanel.setBorder(titledBorder);
        
        detailsPanel.setHorizontalFill();
        detailsPanel.setInsets(spaceInsets);
        detailsPanel.add(lLoadBalancingPolicy, 0, 0, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
    	detailsPanel.add(comboLoadBalancingPolicy, 1, 0, 1, 1, 0, 0);
    	
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lTrackingInterface, 0, 1, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(comboTrackingInterface, 1, 1, 1, 1, 0, 0);
		
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lTrackingMethod, 0, 2, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(comboTrackingMethod, 1, 2, 1, 1, 0, 0);
		
			
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lRateLimit, 0, 3, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(comboRateLimitType, 1, 3, 1, 1, 0, 0);
		
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lRateLimitValue, 0, 4, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(tfRateLimit, 1, 4, 1, 1, 0, 0);
				
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lServiceUnavail, 0, 5, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(comboServiceUnavail, 1, 5, 1, 1, 0, 0);
		
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lNoServerAction, 0, 6, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(comboNoServerAction, 1, 6, 1, 1, 0, 0);
		
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lNumberOfRedundServers, 0, 7, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(tfNumberOfRedundServers, 1, 7, 1, 1, 0, 0);
		
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lTrackingInterval, 0, 8, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(tfTrackingInterval, 1, 8, 1, 1, 0, 0);
		
		detailsPanel.setInsets(spaceInsets);
		detailsPanel.add(lTrackingTimeout, 0, 9, 1, 1, 0, 0);		
		detailsPanel.setInsets(GridbagPanel.DEFAULT_INSETS);
		detailsPanel.add(tfTrackingTimeout, 1, 9, 1, 1, 0, 0);
		
		// Servers panel
		serversTablePanel = new ServersTablePanel(CocType.VLAN_REDIRECTION, null, null, null, null);         
        
        //
        // constructs GUI
        //
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        
        // In a BorderLayout the details grid keeps its preferred height at the top, and the
        // servers table fills the remaining space.
        add(detailsPanel, BorderLayout.NORTH);
        add(serversTablePanel, BorderLayout.CENTER);
        
        // Each combo model holds enum constants taken from values(), which is why getData can cast
        // the selected items straight back to those enum types.
        comboLoadBalancingPolicy.setModel(new DefaultComboBoxModel(LoadBalancingPolicy.values()));
        comboTrackingInterface.setModel(new DefaultComboBoxModel(TrackingInterface.values()));
        comboTrackingMethod.setModel(new DefaultComboBoxModel(TrackingMethod.values()));
        // The rate limit document is given 10485760 as its argument, while the redundancy-count
        // document is created with no argument.
        tfRateLimit.setDocument(DocumentsFactory.createIntDocument(10485760));
        tfNumberOfRedundServers.setDocument(DocumentsFactory.createIntDocument());
        comboRateLimitType.setModel(new DefaultComboBoxModel(RateLimitType.values()));
      
        // The field starts disabled; only the listener below, or updateView in the explicit-limit
        // case, enables it.
        tfRateLimit.setEnabled(false);
        comboServiceUnavail.setModel(new DefaultComboBoxModel(ServiceUnavailabilityAction.values()));
        comboNoServerAction.setModel(new DefaultComboBoxModel(NoServerAction.values()));
        // Enables the value field and its label only when the combo's index 2 is selected, which
        // is the third constant of RateLimitType.values(), so the result depends on that enum's
        // declaration order; every other index disables both.
        comboRateLimitType.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						int i = comboRateLimitType.getSelectedIndex();
						if (i==2) {
							tfRateLimit.setEnabled(true);
							lRateLimitValue.setEnabled(true);
						}
						else {
							tfRateLimit.setEnabled(false);
							lRateLimitValue.setEnabled(false);
						}
					}
				});
      }
    
    //------------------------------------------------------------------------
    // EntryViewI implementation

    public void updateView(EntryDataI data) {
		// The cast means any EntryDataI other than VlanRedirData fails with a ClassCastException.
		VlanRedirData vlanrData = (VlanRedirData)data;

		// update serversTablePanel with data
		serversTablePanel.updateView(vlanrData, null);
		
		// the rest of the view
		comboLoadBalancingPolicy.setSelectedItem(vlanrData.getLoadBalancingPolicy());
		comboTrackingInterface.setSelectedItem(vlanrData.getTrackingInterface());
		comboTrackingMethod.setSelectedItem(vlanrData.getTrackingMethod());
		comboServiceUnavail.setSelectedItem(vlanrData.getServiceUnavailabilityAction());
		
		// Decodes the stored rate limit: 0 selects BlockServer, -1 selects NoLimit, and a value
		// such as 500 selects RateLimit and shows "500". In the two sentinel cases the text field
		// keeps whatever text it already had.
		if (vlanrData.getRateLimit().intValue()==0) {
			comboRateLimitType.setSelectedItem(RateLimitType.BlockServer);
			tfRateLimit.setEnabled(false);
		}
		else if (vlanrData.getRateLimit().intValue()==-1) {
			comboRateLimitType.setSelectedItem(RateLimitType.NoLimit);
			tfRateLimit.setEnabled(false);
		}
		else {
			comboRateLimitType.setSelectedItem(RateLimitType.RateLimit);
			tfRateLimit.setEnabled(true);
			tfRateLimit.setText("" + vlanrData.getRateLimit());	
		}
		comboNoServerAction.setSelectedItem(vlanrData.getNoServerAction());
		// String concatenation turns the stored numbers into field text, for example 2 becomes
		// "2".
		tfNumberOfRedundServers.setText("" + vlanrData.getNumOfRedundServers());	
		tfTrackingInterval.setText("" + vlanrData.getTrackingInterval());
		tfTrackingTimeout.setText("" + vlanrData.getTrackingTimeout());
    }

    /**
     * Validates in a fixed order and throws a ValidationException for the first failure: rate
     * limit, redundancy count against live servers, tracking interval, tracking timeout, then
     * timeout greater than interval.
     */
    public EntryDataI getData() throws ValidationException {
    	
    	
    	LoadBalancingPolicy lbPolicy = (LoadBalancingPolicy) comboLoadBalancingPolicy.getSelectedItem();
    	TrackingInterface trackingInterface = (TrackingInterface) comboTrackingInterface.getSelectedItem();
    	TrackingMethod trackingMethod = (TrackingMethod) comboTrackingMethod.getSelectedItem();
    	ServiceUnavailabilityAction serviceUnavailAction = (ServiceUnavailabilityAction) comboServiceUnavail.getSelectedItem();
    	//=============
    	RateLimitType rlType = (RateLimitType)comboRateLimitType.getSelectedItem();
    	// This is the reverse of the mapping in updateView, so a value that is saved and then
    	// reloaded selects the same rate limit type.
    	Integer rateLimit; // no limit is -1, block server is 0
    	if (rlType.equals(RateLimitType.NoLimit)) {
    		rateLimit = -1;
    	}
    	else if (rlType.equals(RateLimitType.BlockServer)) {
    		rateLimit = 0;
    	}
    	else {
    		try {
    			// Parses the trimmed text only when RateLimit is selected; an empty or non-numeric
    			// text raises the no-rate-limit error.
    			rateLimit = Integer.valueOf(tfRateLimit.getText().trim());
    		} catch (NumberFormatException e) {
				throw new ValidationException(AppMsgs.CAT_120_COC_VLAN_ERR_NO_RATE_LIMIT);
			}
    	}
    	//=============
    	NoServerAction noServerAction = (NoServerAction)comboNoServerAction.getSelectedItem();
    	Integer numOfRedund;
    	try {
    		// An empty field fails here, because Integer.valueOf("") throws NumberFormatException.
    		numOfRedund = Integer.valueOf(tfNumberOfRedundServers.getText().trim());
    	} catch (NumberFormatException e) {
			throw new ValidationException(AppMsgs.CAT_121_COC_VLAN_ERR_NO_NUM_REDUND);
			
		}
    	// Counts only servers whose state is not DELETED. For example, with three servers of which
    	// one is deleted the count is 2, so a redundancy of 3 is rejected and 2 is accepted.
    	int numOfServers = 0;
    	StatableI[] srvrs = serversTablePanel.getServers();
    	for (int i = 0; i < srvrs.length; i++) {
			if (srvrs[i].getState()!=State.DELETED)
				numOfServers++;
		}
	
    	if (numOfRedund>numOfServers) {
    		throw new ValidationException(AppMsgs.CAT_122_COC_VLAN_NO_REDUND_MUST_BR_LESS_THEN_NU_SERVERS);
    	}
		
    	// The value is trimmed before it is checked, so text made only of spaces is reported as
    	// missing. Non-numeric text, or any number outside 1 to 3600, gets the
    	// illegitimate-interval message.
    	String sTrackingInterval = tfTrackingInterval.getText().trim();
		if (sTrackingInterval==null || "".equals(sTrackingInterval))
			throw new ValidationException(AppMsgs.CAT_113_COC_VLAN_ERR_NO_TRACKING_INTERVAL);
		int iTrackingInterval; 
		try {
			iTrackingInterval = Integer.parseInt(sTrackingInterval);
		} catch (NumberFormatException e) {
			throw new ValidationException(AppMsgs.CAT_114_COC_VLAN_ERR_ILLEGITIMATE_TRACKING_INTERVAL);
		}
		if (iTrackingInterval<1 || iTrackingInterval>3600)
			throw new ValidationException(AppMsgs.CAT_114_COC_VLAN_ERR_ILLEGITIMATE_TRACKING_INTERVAL);
		
		// Follows the same rules as the interval, with the timeout messages: empty text, then a
		// failed parse, then a value outside 1 to 3600.
		String sTrackingTimeout = tfTrackingTimeout.getText().trim();
		if (sTrackingTimeout==null || "".equals(sTrackingTimeout))
			throw new ValidationException(AppMsgs.CAT_115_COC_VLAN_ERR_NO_TRACKING_TIMEOUT);
		int iTrackingTimeout; 
		try {
			iTrackingTimeout = Integer.parseInt(sTrackingTimeout);
		} catch (NumberFormatException e) {
			throw new ValidationException(AppMsgs.CAT_116_COC_VLAN_ERR_ILLEGITIMATE_TRACKING_TIMEOUT);
		}
		if (iTrackingTimeout<1 || iTrackingTimeout>3600)
			throw new ValidationException(AppMsgs.CAT_116_COC_VLAN_ERR_ILLEGITIMATE_TRACKING_TIMEOUT);
		// the timeout must be greater than the interval
		if (iTrackingTimeout<=iTrackingInterval)
			throw new ValidationException(AppMsgs.CAT_117_COC_VLAN_ERR_TRACKING_TIMEOUT_GREATER_THEN_INTERVAL);
		
		// The cast succeeds only if the array returned by the table panel actually has the runtime
		// type VlanCocServer[].
		VlanCocServer[] servers = (VlanCocServer[])serversTablePanel.getServers();
		
		// When the interval or timeout was edited, each CLEAN server is swapped in this array for
		// its toDirty() copy, so it is treated as changed along with the entry. Servers in other
		// states are left as they are.
		if (trackingIntervalOrTimeoutChanged) {
			for (int i=0; i<servers.length;++i) {
				if (servers[i].getState().equals(State.CLEAN)) {
					servers[i] = (VlanCocServer) servers[i].toDirty();
				}
			}
		}
		
		// Arguments follow the VlanRedirData constructor order, with the rate limit sentinel and
		// the validated interval and timeout.
		return new VlanRedirData(lbPolicy,trackingInterface,trackingMethod,rateLimit,numOfRedund,serviceUnavailAction,noServerAction,iTrackingInterval,iTrackingTimeout,servers);
		
    }

    /**
     * The entry id is ignored by this view.
     */
    public void setEntryId(int entryId) {
    }

    /**
     * The panel itself is the editor component that is shown.
     */
    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    /**
     * Access rights are applied only to the servers table; the detail fields are not affected.
     */
    public void setAccessRights(AccessRights accessRight) {
    	serversTablePanel.setAccessRights(accessRight);
    }

    /**
     * Overrides the first-item selection that the combo models start with; the controller and
     * editor context are not used.
     */
    public void init(DataController dataController, EditorContext editorContext) {          
		comboTrackingInterface.setSelectedItem(TrackingInterface.InBand);
		comboServiceUnavail.setSelectedItem(ServiceUnavailabilityAction.Bypass);
    }
    
    /**
     * The parent dialog is not needed by this view.
     */
    public void setParentDialog(EntryEditorDialog d) {}
        
}
