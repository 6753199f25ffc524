/*
 * Builds a fixed-size, read-only dialog that shows one quota event in three titled panels: general
 * event data, the matching service plan, and the subscriber. The constructor places every label by
 * absolute bounds and sets each value label to "-", then calls setPanelValues to fill them in.
 * Values come from the parent table's model row, the event DTO, the topology and catalog models,
 * and a subscriber lookup. When a lookup finds nothing, the placeholder is left as it is. The
 * Close button disposes the dialog.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QuotaEventPropertiesDlg extends JDialog implements ActionListener
{
    EtchedBorder etchedBorder1 = new EtchedBorder();
    TitledBorder generalTitledBorder = new TitledBorder("");
    JPanel generalPanel = new JPanel();
    JLabel eventIdLabel = new JLabel();
    JLabel dateLabel = new JLabel();
    JLabel eventTypeLabel = new JLabel();
    JLabel quotaTypeLabel = new JLabel();
    JLabel descriptionLabel = new JLabel();
    JLabel mediatorLabel = new JLabel();
    JLabel dateValLabel = new JLabel();
    JLabel eventIdValLabel = new JLabel();
    JLabel eventTypeValLabel = new JLabel();
    JLabel quotaTypeValLabel = new JLabel();
    JLabel mediatorValLabel = new JLabel();
    JTextArea descriptionValTextArea = new JTextArea();
    JPanel servicePlanPanel = new JPanel();
    JLabel typeLabel = new JLabel();
    JLabel nameLabel = new JLabel();
    JLabel descLabel = new JLabel();
    JLabel qosLabel = new JLabel();
    JLabel actionLabel = new JLabel();
    JLabel appLabel = new JLabel();
    JLabel typeValValLabel = new JLabel();
    JLabel nameValLabel = new JLabel();
    JLabel descValLabel = new JLabel();
    JLabel qosValLabel = new JLabel();
    JLabel actionValLabel = new JLabel();
    JLabel appValLabel = new JLabel();
    JPanel subscriberPanel = new JPanel();
    JLabel subscrNameLabel = new JLabel();
    JLabel subscrDescLabel = new JLabel();
    JLabel emailLabel = new JLabel();
    JLabel subscriberIdLabel = new JLabel();
    JLabel subscrNameValLabel = new JLabel();
    JLabel subscrDescValLabel = new JLabel();
    JLabel emailValLabel = new JLabel();
    JLabel subscriberIdValLabel = new JLabel();
    JButton closeButton = new JButton();
    TitledBorder servicePlanTitledBorder = new TitledBorder("");
    TitledBorder subscriberTitledBorder = new TitledBorder("");
    
    /**
     * eventDTO supplies the quota type, collector IP, subscriber instance and rule id; parentTable
     * and iRowIndex supply the text already shown in the table row.
     */
    QuotaEventDTO eventDTO = null;
    QuotaEventTable parentTable = null;
    int iRowIndex = 0;
    
    /**
     * iRowIndex is passed straight to the table model's getValueAt, so it must be a model row
     * index. The dialog is fully built and filled here but left hidden, so the caller has to make
     * it visible.
     */
    public QuotaEventPropertiesDlg(QuotaEventTable parentTable, QuotaEventDTO eventDTO, int iRowIndex) {
        super(Controller.getInstance().getFrame());
        this.parentTable = parentTable;
        this.eventDTO = eventDTO;
        this.iRowIndex = iRowIndex;
        
        // With a null layout, every component is placed by setBounds, and setResizable(false)
        // below keeps those fixed positions matching the window.
        getContentPane().setLayout(null);
        setSize(588, 667);
        setVisible(false);
        // Each panel uses the same grid: captions at x=12 with width 200, values at x=204, and
        // rows 27 pixels apart starting at y=24 (24, 51, 78, 105, 132, 159).
        generalPanel.setBounds(12, 12, 556, 217);
        generalTitledBorder.setTitle("General");
        generalTitledBorder.setBorder(etchedBorder1);
        generalPanel.setBorder(generalTitledBorder);
        generalPanel.setLayout(null);
        getContentPane().add(generalPanel);
        eventIdLabel.setText("Quota Event ID:");
        generalPanel.add(eventIdLabel);
        eventIdLabel.setBounds(12, 24, 200, 22);
        dateLabel.setText("Date & Time of Quota Event:");
        generalPanel.add(dateLabel);
        dateLabel.setBounds(12, 51, 200, 22);
        eventTypeLabel.setText("Quota Event Type:");
        generalPanel.add(eventTypeLabel);
        eventTypeLabel.setBounds(12, 78, 200, 22);
        quotaTypeLabel.setText("Quota Type:");
        generalPanel.add(quotaTypeLabel);
        quotaTypeLabel.setBounds(12, 105, 200, 22);
        mediatorLabel.setText("Source SMP:");
        generalPanel.add(mediatorLabel);
        mediatorLabel.setBounds(12, 132, 200, 22);
        descriptionLabel.setText("Description:");
        generalPanel.add(descriptionLabel);
        descriptionLabel.setBounds(12, 159, 200, 22);
        eventIdValLabel.setText("-");
        generalPanel.add(eventIdValLabel);
        eventIdValLabel.setBounds(204, 24, 240, 22);
        dateValLabel.setText("-");
        generalPanel.add(dateValLabel);
        dateValLabel.setBounds(204, 51, 240, 22);
        eventTypeValLabel.setText("-");
        generalPanel.add(eventTypeValLabel);
        eventTypeValLabel.setBounds(204, 78, 240, 22);
        quotaTypeValLabel.setText("-");
        generalPanel.add(quotaTypeValLabel);
        quotaTypeValLabel.setBounds(204, 105, 240, 22);
        mediatorValLabel.setText("-");
        generalPanel.add(mediatorValLabel);
        mediatorValLabel.setBounds(204, 132, 240, 22);
        descriptionValTextArea.setText("-");
        descriptionValTextArea.setLineWrap(true);
        descriptionValTextArea.setWrapStyleWord(true);
        descriptionValTextArea.setEditable(false);
        // Long descriptions wrap at word boundaries and scroll only vertically within the
        // 44-pixel-high area, since the horizontal bar is never shown.
        JScrollPane descripValScrollPane = new JScrollPane(descriptionValTextArea,
                                                           ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                           ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Giving the text area and scroll pane the dialog's background makes the read-only
        // description look like the neighbouring labels.
        Color backgrnd = getBackground();
        descriptionValTextArea.setBackground(backgrnd);
        descripValScrollPane.setBackground(backgrnd);    
        descripValScrollPane.setBounds(204, 159, 340, 44);
        generalPanel.add(descripValScrollPane);
        servicePlanTitledBorder.setTitle("Service Plan Details");
        servicePlanTitledBorder.setBorder(etchedBorder1);
        servicePlanPanel.setBorder(servicePlanTitledBorder);
        servicePlanPanel.setLayout(null);
        getContentPane().add(servicePlanPanel);
        // The panels are stacked with 12-pixel gaps: general runs from y=12 to 229, service plan
        // from 241 to 438, and subscriber from 450 to 593, leaving the Close button at y=597.
        servicePlanPanel.setBounds(12, 241, 556, 197);
        typeLabel.setText("Type: ");
        servicePlanPanel.add(typeLabel);
        typeLabel.setBounds(12, 24, 200, 22);
        nameLabel.setText("Name: ");
        servicePlanPanel.add(nameLabel);
        nameLabel.setBounds(12, 51, 200, 22);
        descLabel.setText("Description: ");
        servicePlanPanel.add(descLabel);
        descLabel.setBounds(12, 78, 200, 22);
        qosLabel.setText("QoS: ");
        servicePlanPanel.add(qosLabel);
        qosLabel.setBounds(12, 105, 200, 22);
        actionLabel.setText("Quota Plan: ");
        servicePlanPanel.add(actionLabel);
        actionLabel.setBounds(12, 132, 200, 22);
        appLabel.setText("Quota Event Source Application: ");
        servicePlanPanel.add(appLabel);
        appLabel.setBounds(12, 159, 200, 22);
        typeValValLabel.setText("-");
        servicePlanPanel.add(typeValValLabel);
        typeValValLabel.setBounds(204, 24, 240, 22);
        nameValLabel.setText("-");
        servicePlanPanel.add(nameValLabel);
        nameValLabel.setBounds(204, 51, 240, 18);
        descValLabel.setText("-");
        servicePlanPanel.add(descValLabel);
        descValLabel.setBounds(204, 78, 240, 22);
        qosValLabel.setText("-");
        servicePlanPanel.add(qosValLabel);
        qosValLabel.setBounds(204, 105, 240, 22);
        actionValLabel.setText("-");
        servicePlanPanel.add(actionValLabel);
        actionValLabel.setBounds(204, 132, 240, 22);
        appValLabel.setText("-");
        servicePlanPanel.add(appValLabel);
        appValLabel.setBounds(204, 159, 240, 22);
        subscriberTitledBorder.setTitle("Subscriber Details");
        subscriberTitledBorder.setBorder(etchedBorder1);
        subscriberPanel.setBorder(subscriberTitledBorder);
        subscriberPanel.setLayout(null);
        getContentPane().add(subscriberPanel);
        subscriberPanel.setBounds(12, 450, 556, 143);
        subscrNameLabel.setText("Name: ");
        subscriberPanel.add(subscrNameLabel);
        subscrNameLabel.setBounds(12, 24, 200, 22);
        subscrDescLabel.setText("Description: ");
        subscriberPanel.add(subscrDescLabel);
        subscrDescLabel.setBounds(12, 51, 200, 22);
        emailLabel.setText("Email: ");
        subscriberPanel.add(emailLabel);
        emailLabel.setBounds(12, 78, 200, 22);
        subscriberIdLabel.setText("Quota Event Source Subscriber ID: ");
        subscriberPanel.add(subscriberIdLabel);
        subscriberIdLabel.setBounds(12, 105, 200, 22);
        subscrNameValLabel.setText("-");
        subscriberPanel.add(subscrNameValLabel);
        subscrNameValLabel.setBounds(204, 24, 240, 22);
        subscrDescValLabel.setText("-");
        subscriberPanel.add(subscrDescValLabel);
        subscrDescValLabel.setBounds(204, 51, 240, 18);
        emailValLabel.setText("-");
        subscriberPanel.add(emailValLabel);
        emailValLabel.setBounds(204, 78, 240, 22);
        subscriberIdValLabel.setText("-");
        subscriberPanel.add(subscriberIdValLabel);
        subscriberIdValLabel.setBounds(204, 105, 240, 22);
        closeButton.setText("Close");
        closeButton.setActionCommand("Close");
        getContentPane().add(closeButton);
        // The button's right edge is 493+75=568, which lines up with the panels' right edge of
        // 12+556=568.
        closeButton.setBounds(493, 597, 75, 25);
        setTitle("Quota Event Properties");
        setResizable(false);
        
        closeButton.addActionListener(this);
        GuiUtils.installDefaultDialogBehavior(this, closeButton);
        
        // Filling runs last, after every value label exists and has its "-" placeholder.
        setPanelValues();
    }
    
    private void setPanelValues()
    {
    	// general: columns 0 (event id), 1 (date), 2 (time), 4 (event type), 6 (description)
    	eventIdValLabel.setText((String)parentTable.getModel().getValueAt(iRowIndex, 0));
    	// Each cell is cast to String, so these model columns must hold String values or the cast
    	// throws.
    	String dateText = (String)parentTable.getModel().getValueAt(iRowIndex, 1);
    	String timeText = (String)parentTable.getModel().getValueAt(iRowIndex, 2);
    	// The date and time columns are joined with one space into a single label.
    	dateValLabel.setText(dateText + " " + timeText);
    	eventTypeValLabel.setText((String)parentTable.getModel().getValueAt(iRowIndex, 4));
    	
    	// The quota type comes from the DTO and is mapped to display text, rather than being read
    	// from the table row.
    	quotaTypeValLabel.setText(QuotaEventUtils.mapQuotaType(eventDTO.getQuotaType()));
    	// The source collector is found in the topology model by the event's IP. If there is none,
    	// the label keeps "-".
    	Collector mediator = Controller.getInstance().getDataController().getTopologyModel().getCollector(eventDTO.getIp());
    	if (mediator != null)
    	{
    		mediatorValLabel.setText(mediator.getName());
    	}
    	
    	String description = (String)parentTable.getModel().getValueAt(iRowIndex, 6);
    	descriptionValTextArea.setText(description);
    	// The tooltip repeats the full description from column 6, so it can be read on hover as
    	// well as by scrolling.
    	descriptionValTextArea.setToolTipText((String)parentTable.getModel().getValueAt(iRowIndex, 6));
        
    	generateServicePlanDetails();
        
        generateSubscriberDetails();
    }
    
    /**
     * The event's single subscriber instance is wrapped in a list for the lookup. A null or empty
     * result leaves the whole subscriber panel at "-".
     */
    private void generateSubscriberDetails()
    {
    	SubscriberHelper subscriberHelper = new SubscriberHelper();
    	
    	Collection<SubscriberDTO> subscribers = null;
    	ArrayList<SubscriberInstance> subscriberInstances = new ArrayList<SubscriberInstance>();
    	subscriberInstances.add(eventDTO.getSubscriberInstance());
    	subscribers = subscriberHelper.getSubscribersBySubsInstances(subscriberInstances);
    	
    	if (subscribers != null && subscribers.size() >= 1)
    	{
    		// Only the first result is shown.
    		SubscriberDTO subscriber = subscribers.iterator().next();
    		subscrNameValLabel.setText(subscriber.getName());
    		subscrDescValLabel.setText(subscriber.getDescription());
    		emailValLabel.setText(subscriber.getEmail());
    		
    		SubscriberIdDTO[] ids = subscriber.getSubscriberIds();
    		// Every id is checked with no break, so when several ids match the event's instance
    		// the last one is shown; when none match, the ID label keeps "-".
    		for (int i = 0; i < ids.length; i++)
    		{
    			if (ids[i].getSubscriberInstance().equals(eventDTO.getSubscriberInstance()))
    			{
    				// this is the subscriber's id according to the subscriberInstance found in the quota event.
    				subscriberIdValLabel.setText(ids[i].getIdValue());
    			}
    		}
    	}
    }
    
    /**
     * Fills the service plan panel. Any early return leaves the remaining labels in that panel at
     * "-", and only a pipe plan gets a source application.
     */
    private void generateServicePlanDetails()
    {
    	// find the service plan named after the event's rule id,
    	// then show its info.
    	String spName = QuotaEventUtils.getServicePlanNameByRuleId(eventDTO.getRuleId());
    	// A rule id that maps to no plan name, null or empty, leaves the whole service plan panel
    	// unfilled.
    	if (spName == null || spName.equals(""))
    	{
    		return;
    	}
    	
    	CatalogEntry sp = findSpByName(spName);
    	if (sp == null)
    	{
    		return;
    	}
    	// The catalog entry's data is cast to PlanData, and for a pipe plan it is later cast to
    	// PipePlanData.
    	PlanData planData = (PlanData)sp.getData();
    	
    	typeValValLabel.setText(planData.getPlanType().getName());
    	nameValLabel.setText(sp.getName());
    	descValLabel.setText(sp.getDescription());
    	
    	// find the names of the QoS and quota plan in their catalogs (by id).
    	try
    	{
			// The QoS and quota plan lookups share one try block. If the QoS lookup throws
			// DataModelException, the quota plan lookup is skipped and both labels keep "-".
			CatalogEntry qos = DataController.getInstance().getCatalogsModel().getCatalogEntry(CatalogType.QOS, planData.getActions().getQosId());
    		if (qos != null)
    		{
    			qosValLabel.setText(qos.getName());
    		}
    		
    		// The quota plan id can be null, and in that case no lookup is made.
    		if (planData.getQuotaPlanId() != null)
    		{
    			CatalogEntry quotaPlan = DataController.getInstance().getCatalogsModel().getCatalogEntry(CatalogType.QUOTA_PLAN, planData.getQuotaPlanId().intValue());
    			if (quotaPlan != null)
    			{
    				actionValLabel.setText(quotaPlan.getName());
    			}
    		}
    	} catch (DataModelException e) {}
    	
    	// for a pipe plan, find the quota event source app by the rule's sequence number
    	if (planData.getPlanType().equals(PlanType.PIPE))
    	{
    		PipePlanApplication[] apps = ((PipePlanData)planData).getApplications();
    		
    		// The sequence number is derived from the same rule id that named the plan. The first
    		// application with that number is shown and the method returns; with no match, the
    		// label keeps "-".
    		int seqNum = NMSUtils.getSeqNumberFromSmsRuleId(eventDTO.getRuleId());
    		for (int i = 0; i < apps.length; i++)
    		{
    			if (apps[i].getSeqNumber() == seqNum)
    			{
    				appValLabel.setText(apps[i].getName());
    				return;
    			}
    		}
    	}
    }
    
    /**
     * Scans the service plan catalog in order and returns the first entry whose name equals spName
     * exactly, case included, or null when none match.
     */
    private CatalogEntry findSpByName(String spName)
    {
    	CatalogEntry[] entries = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
    	for (CatalogEntry e : entries)
    	{
    		if (e.getName().equals(spName))
    		{
    			return e;
    		}
    	}
    	return null;
    }
    
    /**
     * The event source is compared by identity with closeButton, and events from any other source
     * are ignored.
     */
    public void actionPerformed(ActionEvent event)
    {
    	Object object = event.getSource();
        if (object == closeButton)
        {
        	closeButton_actionPerformed(event);
        }
    }
    
    void closeButton_actionPerformed(ActionEvent event)
    {
    	// Disposing releases the dialog's window resources, and nothing else holds the dialog
    	// open.
    	dispose();
    }
}
