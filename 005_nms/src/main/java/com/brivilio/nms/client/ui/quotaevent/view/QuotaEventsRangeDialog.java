/*
 * Dialog that collects a date range, an optional service plan and a subscriber selection for the
 * quota events view. The constructor builds three bordered sections in a grid-bag panel (dates,
 * service-plan combo, subscribers) and then an OK/Cancel row. OK sets bOK only when both the range
 * panel and the subscribers panel validate, and then disposes the dialog. Afterwards the caller
 * checks isDialogOK, then reads the choices through getDateRange, getServicePlan and
 * getSubscribers, which read the widgets' current state.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.common.components.daterange.DateRangePanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Range dialog for quota events screen.
 */
@SuppressWarnings("serial")
public class QuotaEventsRangeDialog extends JDialog implements ActionListener {
	
	private DateRangePanel rangePanel = null;
	private JButton okButton;
	private JButton cancelButton;
	
	/**
	 * Unit names in MIN, HOUR, DAY, WEEK order, handed to the DateRangePanel in both modes.
	 */
	private Vector relativeUnitsList = new Vector();
	
	/**
	 * Set only by a validated OK; it stays false after Cancel or when the window is closed.
	 */
	private boolean bOK = false;
	
	private JComboBox servicePlanCombo;
	
	private SubscribersCoveragePanel subscribersCoveragePanel;
	
	/**
	 * Appends rather than resets, so it is called once, from the constructor, before the range
	 * panel is built.
	 */
	private void makeRelativeUnitsList()
	{
		relativeUnitsList.addElement(RelativeTimeUnit.MIN.getName());
		relativeUnitsList.addElement(RelativeTimeUnit.HOUR.getName());
		relativeUnitsList.addElement(RelativeTimeUnit.DAY.getName());
		relativeUnitsList.addElement(RelativeTimeUnit.WEEK.getName());
	}
	
	/**
	 * dateRange must be non-null because its mode is read at once; a null servicePlan leaves the
	 * first entry, "All", selected.
	 */
	public QuotaEventsRangeDialog(DateRange dateRange, CatalogEntry servicePlan) {
		super(Controller.getInstance().getFrame());
		setTitle(Msgi18n.getString("QuotaEventsRangeDialog.COV")); //$NON-NLS-1$
		getContentPane().setLayout(new BorderLayout(10, 10));
		
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setHorizontalFill();
		
		makeRelativeUnitsList();
		// mode 1 is the relative date range
		if (dateRange.getMode() == 1)
		{
			String sRelUnit = dateRange.getRelativeUnit();
			int iRelRange = dateRange.getRelativeRange();
			// Relative mode starts the panel with the saved unit and count, for example DAY and 7.
			rangePanel = new DateRangePanel(relativeUnitsList, sRelUnit, iRelRange, this);
		} else
		{
			Calendar initStart = dateRange.getAbsoluteStartCalendar();
			Calendar initEnd = dateRange.getAbsoluteEndCalendar();
			
			rangePanel = new DateRangePanel(initStart, initEnd, this);
			// In absolute mode the unit list is passed separately, so the panel still has it.
			rangePanel.setRelativeUnitsList(relativeUnitsList);
		}
		rangePanel.setShowDataResolutionComponents(false);
		rangePanel.setTimeInnerPanelBorder(null);
		
		JPanel p = new JPanel();
		// With a null layout nothing sizes the range panel, so its location and size are set by
		// hand here and the container's preferred size below.
		p.setLayout(null);
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("QuotaEventsRangeDialog.DATE")); //$NON-NLS-1$
		titledBorder.setBorder(new EtchedBorder());
		p.setBorder(titledBorder);

		int rangeHeight = rangePanel.getHeightWithoutDataResolution();
		int rangeWidth = (int) rangePanel.getSize().getWidth();
		rangePanel.setLocation(5, 15);
		rangePanel.setSize(new Dimension(rangeWidth, rangeHeight));
		rangePanel.setRelativeModeText(Msgi18n.getString("QuotaEventsRangeDialog.LAST")); //$NON-NLS-1$
		rangePanel.setAbosoltueModeText(Msgi18n.getString("QuotaEventsRangeDialog.RANGE")); //$NON-NLS-1$
		rangePanel.setVisible(true);
		// Adds room for the 5,15 offset and the titled border; for example, a 300x120 range panel
		// gives a 310x140 container.
		p.setPreferredSize(new Dimension(rangeWidth+10, rangeHeight+20));
		
		p.add(rangePanel);
		mainPanel.add(p, 0, 0, 1, 1);
		
		// ...and the service plans.
		p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		p.add(new JLabel(Msgi18n.getString("QuotaEventsRangeDialog.SP"))); //$NON-NLS-1$
		servicePlanCombo = new JComboBox();
		
		try
		{
			CatalogEntry[] servicePlans = 
        	DataController.getInstance().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
        	// One slot longer than the plan list because index 0 holds the "All" label; with 3
        	// plans the combo has 4 entries and plan i sits at index i+1, which getServicePlan
        	// depends on.
        	Object[] model = new Object[servicePlans.length+1];
        	model[0] = Msgi18n.getString("QuotaEventsRangeDialog.ALL"); //$NON-NLS-1$
        	System.arraycopy(servicePlans, 0, model, 1, servicePlans.length);
        	servicePlanCombo.setModel(new DefaultComboBoxModel(model));
        	// The model mixes one String with CatalogEntry objects, so the renderer shows the
        	// string as is and shows each entry by its name.
        	servicePlanCombo.setRenderer(new BasicComboBoxRenderer() 
    				{
        					public Component getListCellRendererComponent(
                                JList list, Object value, int index,
                                boolean isSelected, boolean cellHasFocus) 
                            {
        						super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                                if (value instanceof String)
                               	    setText((String) value);
                                else
                                {
                                	CatalogEntry entry = (CatalogEntry)value;
                                	if (entry != null)
                                		setText(entry.getName());
                                }
                                setFont(list.getFont());
                                return this;
                            }
    				});
        	// If no entry in the model matches servicePlan, the selection stays on "All".
        	if (servicePlan != null)
        		servicePlanCombo.setSelectedItem(servicePlan);
		} catch (DataModelException e)
		{
		    // If loading fails, the combo keeps an empty model and the dialog is still built;
		    // getServicePlan then yields null.
		    LogUtils.error(getClass(), "get service plans", e); //$NON-NLS-1$
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_071_FAILED_TO_RELOAD_CATALOGS);
		}

		p.add(servicePlanCombo);
		titledBorder = new TitledBorder(Msgi18n.getString("QuotaEventsRangeDialog.SRVPLAN")); //$NON-NLS-1$
		titledBorder.setBorder(new EtchedBorder());
		p.setBorder(titledBorder);
		
		mainPanel.add(p, 0, 1, 1, 1);
		
		// Create a panel for the subscribers
		subscribersCoveragePanel = new SubscribersCoveragePanel(this);
		titledBorder = new TitledBorder(Msgi18n.getString("QuotaEventsRangeDialog.SUBS")); //$NON-NLS-1$
		titledBorder.setBorder(new EtchedBorder());
		subscribersCoveragePanel.setBorder(titledBorder);
		mainPanel.add(subscribersCoveragePanel, 0, 2, 1, 1);	
		
		JPanel buttonsPanel = addButtons();
		mainPanel.setInsets(new Insets(5, 0, 0, 0));
		mainPanel.add(buttonsPanel, 0, 3, 1, 1);
				
		getContentPane().add(mainPanel);
		// Packing before turning off resizing fixes the dialog at the preferred sizes set above.
		pack();
		setResizable(false);
 
	}
	
	/**
	 * Preloads the subscriber selection; this has to come after this(...), because the coverage
	 * panel exists only once the main constructor has run.
	 */
	public QuotaEventsRangeDialog(DateRange dateRange, CatalogEntry servicePlan, Collection<SubscriberDTO> subscribers)
	{
		this(dateRange, servicePlan);
		subscribersCoveragePanel.setSelectedSubscribers(subscribers);
	}
	
	private JPanel addButtons() {
		okButton = new JButton(Msgi18n.getString("QuotaEventsRangeDialog.OK")); //$NON-NLS-1$
		cancelButton = new JButton(Msgi18n.getString("QuotaEventsRangeDialog.CANCEL")); //$NON-NLS-1$

		okButton.setOpaque(true);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		JPanel panel = PanelsFactory.createHorizontalButtonsPanel(new JButton[] {okButton, cancelButton});
		GuiUtils.installDefaultDialogBehavior(this, okButton);

		return panel;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == okButton)
		{	
			// The && means the subscribers panel is checked only when the range passes; if either
			// check fails, the dialog stays open with bOK unchanged.
			if (rangePanel.validatePanel() && subscribersCoveragePanel.validatePanel())
			{
				bOK = true;
				dispose();
			}				
		}	

		if (event.getSource() == cancelButton)
		{
			dispose();	
		}			
	}
	
	public boolean isDialogOK()
	{
		return bOK;
	}
	
	public DateRange getDateRange()
	{
		return rangePanel.getDateRangeFromPanel();
	}
	
	public CatalogEntry getServicePlan()
	{
		// Index 0 is the "All" entry, which is reported as null, meaning no particular plan.
		if (servicePlanCombo.getSelectedIndex() == 0)
			return null;
		
		return ((CatalogEntry)servicePlanCombo.getSelectedItem());
	}
	
	public Collection<SubscriberDTO> getSubscribers()
	{
		// A null result from the panel passes through as null; otherwise each name is looked up
		// and every DTO found is added, so one name can yield several DTOs (two names matching 1
		// and 3 give 4).
		SubscriberName[] names = subscribersCoveragePanel.getSelectedSubscribers();
		ArrayList<SubscriberDTO> subscribers = new ArrayList<SubscriberDTO>();
		if (names == null)
			subscribers = null;
		else
		{
			SubscriberHelper h = new SubscriberHelper();
			subscribers = new ArrayList<SubscriberDTO>();
			
			for (int i=0; i<names.length; i++)
				subscribers.addAll(h.getSubscribersByName(names[i]));
		}
		
		return subscribers;
	}

}
