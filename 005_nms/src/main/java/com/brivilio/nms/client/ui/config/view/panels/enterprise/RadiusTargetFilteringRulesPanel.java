/*
 * A Swing panel that edits three kinds of filtering rules for a RADIUS target: service plans, AVP
 * entries and source IP addresses. Each rule kind has its own section: a checkbox enables a list
 * or table, and associate, edit and remove buttons open modal dialogs. The owner loads stored
 * entities through setSpFilters, setAvpFilters and setSrcIpFilters. Afterwards getSpFilters,
 * getAvpFilters and getSrcIpFilters rebuild those same sets with NEW, DELETED or UNTOUCHED change
 * statuses, but only for sections whose changed flag is set. Every edit sets a per-section flag
 * and the shared bHasChanged, and notifies the parent dialog; rollbackData puts removed AVP and
 * source IP entries back.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpServicePlanFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSourceIpFilterEntity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class RadiusTargetFilteringRulesPanel extends GridbagPanel {

	/**
	 * Caps checked before an add dialog opens: rows in the AVP table, plans in the service plan
	 * list, and addresses in the source IP list.
	 */
	public static final int AVP_MAX_VALUE = 10;
	public static final int SP_MAX_VALUE = 20;
	public static final int IP_SRC_MAX_VALUE =10 ;

	/**
	 * Value a new AVP entity carries before the properties dialog is shown for it.
	 */
	public static final String DEFAULT_AVP_VALUE = "NA";
	
	/**
	 * Owning dialog, told about every change through changeHasDone in setChanged.
	 */
	private RadiusTargetEntityDialog parentDlg;

	GridbagPanel servicePlanBasedFilterPanel;
	GridbagPanel avpBasedFilterPanel;
	GridbagPanel accessSourseBasedFilterPanel;
	
	JCheckBox spCheckBox;
	JCheckBox avpCheckBox;
	JCheckBox accessSrcCheckBox;
	
	/**
	 * spList and accessSrcList must keep DefaultListModel models, because several methods cast
	 * getModel() to DefaultListModel; avpEntitiesTable must keep its AvpTableModel for the same
	 * reason.
	 */
	JList spList;
    JTable avpEntitiesTable;
    JList accessSrcList;	
    
    JButton assSpButton;
    JButton deAssSpButton;
    JButton editSpButton;
    
    JButton assAvpButton;
    JButton deAssAvpButton;
    JButton updateAvpButton;
    
    JButton assAccessSrcButton;
    JButton deAssAccessSrcButton;
    JButton editAssSrcButton;
    
    private DefaultListModel avpListModel;
	private DefaultListModel accSrcListModel;
	
	/**
	 * Plans shown in spList: filled from the catalog in setSpFilters, and replaced by the dialog
	 * result in associateSp.
	 */
	List <CatalogEntry> spListToDisplay = new ArrayList<CatalogEntry>();
	/**
	 * The service plan catalog as read in setSpFilters, used to turn stored plan ids into
	 * displayable entries.
	 */
	private CatalogEntry[] existingSpCatalogEntries;
	/**
	 * Catalog entries removed from spList since loading; getSpFilters turns matching stored
	 * filters into DELETED ones unless the same plan is still listed.
	 */
	List <CatalogEntry> deletedSpList = new ArrayList<CatalogEntry>();  
	
	/**
	 * Per-section change flags that gate the three getters; they are only ever set to true in this
	 * class, never reset.
	 */
	private boolean avpChanged; 
	private boolean spChanged; 
	private boolean srcAssChanged; 
	
	/**
	 * Double-click handlers, attached only while their section is enabled and removed when it is
	 * disabled, so a disabled section ignores double-clicks.
	 */
	private MouseAdapter asMouseListener;
    private MouseAdapter avpMouseListener;
    private MouseAdapter spMouseListener;	
	
    /**
     * Set by any change in any section; read by isChanged.
     */
    private boolean bHasChanged;
    /**
     * The sets handed in by the owner, held by reference; the getters clear and refill these same
     * objects, so the caller's sets change too.
     */
    private Set<SmpServicePlanFilterEntity> spFilters;
	private Set<SmpAvpFilterEntity> avpFilters;
	private Set<SmpSourceIpFilterEntity> srcIpFilters;
	/**
	 * Stored source IP entities removed in the UI, already marked DELETED; getSrcIpFilters uses
	 * them to decide deletions and rollbackData puts them back into the list.
	 */
	private List<SmpSourceIpFilterEntity> deletedSrcIpFilters = new ArrayList<SmpSourceIpFilterEntity>();  
	
	/**
	 * True while a section's checkbox is unticked; the getters then remove all rows of that
	 * section at save time instead of when the box is unticked.
	 */
	private boolean avpDeselected;
	private boolean accessSrcListDeselected;
	private boolean spListDeselected;
	
	/**
	 * The parent is stored before build runs, because the listeners built there call setChanged,
	 * which notifies it.
	 */
	public RadiusTargetFilteringRulesPanel (RadiusTargetEntityDialog radiusTargetEntityDialog)
	{
		super();
		
		parentDlg = radiusTargetEntityDialog;
		build ();
	}
	
	/**
	 * Builds three stacked sections, each with its checkbox at grid row 0 and its scroll pane and
	 * button column at row 1. Every action button starts disabled; only ticking a checkbox enables
	 * that section's associate button.
	 */
	private void build () 
	{
		// - service plan based filter panel
		servicePlanBasedFilterPanel = new GridbagPanel();
		servicePlanBasedFilterPanel.setBothFill();
		spCheckBox = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.SP_BASED"));
		spList = new JList(new DefaultListModel());
		spList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		spList.setCellRenderer(new ImageListCellRenderer());
		spList.setVisibleRowCount(6);
		JScrollPane spScrollPane = new JScrollPane(spList);
		// Preferred, minimum and maximum sizes are all 260 by 100, so the grid bag layout never
		// stretches or shrinks the list.
		spScrollPane.setPreferredSize(new Dimension(260, 100));
		spScrollPane.setMinimumSize(new Dimension(260, 100));
		spScrollPane.setMaximumSize(new Dimension(260, 100));
		spScrollPane.setBorder(BorderFactory.createEtchedBorder());
		spScrollPane.setEnabled (false);
		
		assSpButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.ASSOCIATE_SP"));
		deAssSpButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.DEASSOCIATE_SP"));
	    editSpButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.EDIT_SP"));
	    
	    assSpButton.setEnabled (false);
	    editSpButton.setEnabled(false);
	    deAssSpButton.setEnabled (false);
	    JPanel spButtonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{assSpButton,editSpButton, deAssSpButton});
		
		servicePlanBasedFilterPanel.add(spCheckBox, 0, 0, 1, 1);
		servicePlanBasedFilterPanel.add(spScrollPane, 0, 1, 1, 1, 1, 1);
		servicePlanBasedFilterPanel.setInsets(new Insets(5, 5, 10, 5));
		servicePlanBasedFilterPanel.add(spButtonsPanel, 1, 1, 1, 1,1,1);
		
		// avp based filter panel
		avpBasedFilterPanel = new GridbagPanel();
		avpBasedFilterPanel.setBothFill();
		avpCheckBox = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.AVP_BASED"));
			
		avpListModel = new DefaultListModel();
		avpEntitiesTable = new JTable();
		avpEntitiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table model holds the AVP entities and the ones deleted from it; the add, update,
		// remove, save and rollback code all reach it by casting getModel().
		avpEntitiesTable.setModel(new AvpTableModel());
		avpEntitiesTable.setDefaultRenderer(Object.class, new FixedTableCellRenderer());
		
		assAvpButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.ASSOCIATE_AVP"));
		updateAvpButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.UPDATE_AVP"));
		deAssAvpButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.DEASSOCIATE_AVP"));
		
		assAvpButton.setEnabled (false);
		updateAvpButton.setEnabled(false);
		deAssAvpButton.setEnabled (false);		

		JScrollPane avpScrollPane = new JScrollPane(avpEntitiesTable);
		avpScrollPane.setPreferredSize(new Dimension(260, 100));
		avpScrollPane.setMinimumSize(new Dimension(260, 100));
		avpScrollPane.setMaximumSize(new Dimension(260, 100));
		avpScrollPane.setBorder(BorderFactory.createEtchedBorder());
		avpScrollPane.getViewport().setBackground(Color.WHITE);
		avpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		avpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// With auto resize off and a horizontal scroll bar shown as needed, wide columns scroll
		// instead of being squeezed into 260 pixels.
		avpEntitiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
	    JPanel avpButtonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{assAvpButton, updateAvpButton, deAssAvpButton});		
				
		avpBasedFilterPanel.add(avpCheckBox, 0, 0, 1, 1);
		avpBasedFilterPanel.add(avpScrollPane, 0, 1, 1, 1, 1, 1);
		avpBasedFilterPanel.setInsets(new Insets(5, 5, 10, 5));
	    avpBasedFilterPanel.add(avpButtonsPanel, 1, 1, 1, 1,1,1);
		
		// access source  based filter panel
		accessSourseBasedFilterPanel = new GridbagPanel();
		accessSourseBasedFilterPanel.setBothFill();
		accessSrcCheckBox = new JCheckBox(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.SRC_IP_BASED"));
		accSrcListModel = new DefaultListModel();
		accessSrcList = new JList(accSrcListModel);
		accessSrcList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		accessSrcList.setVisibleRowCount(6);
		JScrollPane srcScrollPane = new JScrollPane(accessSrcList);
		srcScrollPane.setPreferredSize(new Dimension(260, 100));
		srcScrollPane.setMinimumSize(new Dimension(260, 100));
		srcScrollPane.setMaximumSize(new Dimension(260, 100));
		srcScrollPane.setBorder(BorderFactory.createEtchedBorder());

		assAccessSrcButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.ASSOCIATE_SRC_IP"));
		deAssAccessSrcButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.DEASSOCIATE_SRC_IP"));
	    editAssSrcButton = new JButton (Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES.EDIT_SRC_IP"));
	    
		assAccessSrcButton.setEnabled (false);
		deAssAccessSrcButton.setEnabled (false);
		editAssSrcButton.setEnabled (false);	    
	    
	    JPanel accSrcButtonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{assAccessSrcButton, editAssSrcButton, deAssAccessSrcButton});
		
		accessSourseBasedFilterPanel.add(accessSrcCheckBox, 0, 0, 1, 1);
		accessSourseBasedFilterPanel.add(srcScrollPane, 0, 1, 1, 1, 1, 1);
		accessSourseBasedFilterPanel.setInsets(new Insets(5, 5, 10, 5));
		accessSourseBasedFilterPanel.add(accSrcButtonsPanel, 1, 1, 1, 1,1,1);
				
		// The buttons get one common size: the largest preferred width in widthArr and the
		// preferred height of assSpButton. For example, widths of 90, 140 and 110 give every sized
		// button a width of 140.
		int buttonWidthMax = 0;
		
		int[] widthArr = 
	    	{
			assSpButton.getPreferredSize().width,
	    	deAssSpButton.getPreferredSize().width,
	    	editSpButton.getPreferredSize().width,
	    	assAvpButton.getPreferredSize().width,
	    	deAssAvpButton.getPreferredSize().width,
	    	updateAvpButton.getPreferredSize().width,
	    	assAccessSrcButton.getPreferredSize().width,
	    	deAssAccessSrcButton.getPreferredSize().width
	    	};

		for (int i =0; i < widthArr.length; i ++)
	    {
	    	if (buttonWidthMax < widthArr[i] )
    			buttonWidthMax =  widthArr[i];
	    }

		Dimension btnDim = new Dimension (buttonWidthMax,assSpButton.getPreferredSize().height);
		
	    assSpButton.setPreferredSize(btnDim);
	    assSpButton.setMinimumSize(btnDim);
	    assSpButton.setMaximumSize(btnDim);
	    
	    editSpButton.setPreferredSize(btnDim);
	    editSpButton.setMinimumSize(btnDim);
	    editSpButton.setMaximumSize(btnDim);
	    
	    deAssSpButton.setPreferredSize(btnDim);
	    deAssSpButton.setMinimumSize(btnDim);
	    deAssSpButton.setMaximumSize(btnDim);
	    
	    assAvpButton.setPreferredSize(btnDim);
	    assAvpButton.setMinimumSize(btnDim);
	    assAvpButton.setMaximumSize(btnDim);
	    
	    updateAvpButton.setPreferredSize(btnDim);
	    updateAvpButton.setMinimumSize(btnDim);
	    updateAvpButton.setMaximumSize(btnDim);

	    deAssAvpButton.setPreferredSize(btnDim);
	    deAssAvpButton.setMinimumSize(btnDim);
	    deAssAvpButton.setMaximumSize(btnDim);

	    assAccessSrcButton.setPreferredSize(btnDim);
	    assAccessSrcButton.setMinimumSize(btnDim);
	    assAccessSrcButton.setMaximumSize(btnDim);

	    deAssAccessSrcButton.setPreferredSize(btnDim);
	    deAssAccessSrcButton.setMinimumSize(btnDim);
	    deAssAccessSrcButton.setMaximumSize(btnDim);
			
		// Anchors the three sections to the top left as they are placed in rows 0, 1 and 2 of this
		// panel.
		constraints.anchor = GridBagConstraints.NORTHWEST;
		
		add(servicePlanBasedFilterPanel, 0,  0, 1, 1, 1, 1);
		add(avpBasedFilterPanel, 0, 1, 1, 1, 1, 1);
		add(accessSourseBasedFilterPanel, 0, 2, 1, 1, 1, 1);
		
		// Listeners are wired last because they refer to every component created above.
		addListeners();
	}
	
	/**
	 * Wires buttons, selection and mouse handlers, and checkboxes. Both the associate and the edit
	 * button for service plans open the same associateSp dialog, which replaces the whole plan
	 * list.
	 */
	private void addListeners() {

		assSpButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				
				associateSp();
			}
		});	
		editSpButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				
				associateSp();
			}
		});	
		
		deAssSpButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// getSelectedIndex returns -1 when no row is selected, so the button does nothing
				// then.
				int selectedIdx = spList.getSelectedIndex();
				if(selectedIdx == -1)
					return;
				deAssociateSp(selectedIdx);
					
			}
		});	
		
		spList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				if (e.getSource() == spList) 
				{
					// Ignores intermediate events during a mouse drag and reacts once the
					// selection settles, so edit and remove are enabled exactly while a row is
					// selected.
					if(!e.getValueIsAdjusting()) 
					{
						int selectedRecordIdx = spList.getSelectedIndex();
						boolean isEditSpEnabled = selectedRecordIdx != -1;
						deAssSpButton.setEnabled (isEditSpEnabled);
						editSpButton.setEnabled(isEditSpEnabled);
					}
				}
			}
		});
		
		// Not attached here; setSPpanelEnable adds it when the section is enabled.
		spMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) 
			{
				if (e.getClickCount() == 2) 
				{
					associateSp();
					return;
				}
			}
			public void mouseReleased(MouseEvent e) 
			{
			}
		};
		
		assAvpButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				
				addAvpBasedFilter();
			}
		});	
		
		updateAvpButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				updateAvpBasedFilter();
			}
		});	
		
		deAssAvpButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				removeAvpFilter();
			}
		});	
		
		avpMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) 
			{
				if (e.getClickCount() == 2) 
				{
					updateAvpBasedFilter();
					return;
				}
			}
			// On release, selects the table row under the pointer, or clears the selection when
			// the pointer is below the last row; the selection listener below then enables or
			// disables update and remove.
			public void mouseReleased(MouseEvent e) 
			{
					int row = avpEntitiesTable.rowAtPoint(e.getPoint());
				
					if (row >= 0 && row < avpEntitiesTable.getRowCount()) {
						avpEntitiesTable.setRowSelectionInterval(row, row);
					}
					else
					{
						avpEntitiesTable.clearSelection();
					}
					int rowIndex = avpEntitiesTable.getSelectedRow();
					if (rowIndex < 0)
						return;
			}
		};
		
		// avp  list selection listener
		ListSelectionModel listSelectionModel = avpEntitiesTable.getSelectionModel();
		// Unlike the list listeners, this one does not skip adjusting events; it recomputes the
		// update and remove button state on every selection event.
		listSelectionModel.addListSelectionListener(new ListSelectionListener() 
		{
            public void valueChanged(ListSelectionEvent e) 
            {
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                boolean editIsPossible = !lsm.isSelectionEmpty();
                
                updateAvpButton.setEnabled(editIsPossible);
    	        deAssAvpButton.setEnabled (editIsPossible);

            }
        });
		

		assAccessSrcButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				
				addAceesSrc();
			}
		});	
		
		editAssSrcButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				
				editAccessSrcIP();
			}
		});	
		
		deAssAccessSrcButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				int selectedIdx = accessSrcList.getSelectedIndex();
				if(selectedIdx == -1)
					return;
				
				deleteAccessSrc(selectedIdx);
			}
		});	
		
		accessSrcList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				if (e.getSource() == accessSrcList) 
				{
					if(!e.getValueIsAdjusting()) 
					{
						int selectedRecordIdx = accessSrcList.getSelectedIndex();
						boolean isDeleteIpEnabled = selectedRecordIdx != -1;
						deAssAccessSrcButton.setEnabled (isDeleteIpEnabled);
						editAssSrcButton.setEnabled(isDeleteIpEnabled);
					}
				}
			}
		});
		
		asMouseListener = new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent e) 
			{
				if (e.getClickCount() == 2) 
				{
					editAccessSrcIP();
					return;
				}
				
			}

			
			public void mouseReleased(MouseEvent e) 
			{
			}
		};
		

		// Ticking or unticking only enables or disables the section and marks it changed; the rows
		// stay until a getter removes them, guided by the deselected flag.
		spCheckBox.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JCheckBox cb = (JCheckBox) e.getSource();
				boolean isSelected = cb.isSelected();
				setSPpanelEnable (isSelected);
				setSpFiltersChanged ();
			}
		});
		
		avpCheckBox.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JCheckBox cb = (JCheckBox) e.getSource();
				boolean isSelected = cb.isSelected();
				setAvpPanelEnable (isSelected);
				setAvpChanged ();
			}
		});
		
		accessSrcCheckBox.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JCheckBox cb = (JCheckBox) e.getSource();
				boolean isSelected = cb.isSelected();
				setAccessSrcPanelEnable (isSelected);
				setSrcAsseccChanged ();
			}
		});
	}
	
	
	/**
	 * Enables or disables the source IP list, adds or removes its double-click handler and records
	 * the deselected state. clearSelection makes the list's selection listener disable edit and
	 * remove whenever a row had been selected.
	 */
	protected void setAccessSrcPanelEnable(boolean isSelected) 
	{
		accessSrcList.setEnabled (isSelected);
		accessSrcList.setFocusable (isSelected);
		if (isSelected)
		{
			accessSrcList.addMouseListener(asMouseListener);
			setAccessSrcListDeselected(false);
		}
		else
		{
			accessSrcList.removeMouseListener(asMouseListener);
			setAccessSrcListDeselected(true);
		}
		accessSrcList.clearSelection();
		assAccessSrcButton.setEnabled (isSelected);
	}
	

	/**
	 * Same pattern as the source IP section, applied to the AVP table; clearing the selection lets
	 * the table selection listener turn off update and remove.
	 */
	protected void setAvpPanelEnable(boolean isSelected) 
	{
		avpEntitiesTable.setEnabled (isSelected);
		avpEntitiesTable.setFocusable (isSelected);
		if (isSelected)
		{
			avpEntitiesTable.addMouseListener(avpMouseListener);
			setAvpDeselected(false);
		}
		else
		{
			avpEntitiesTable.removeMouseListener(avpMouseListener);
			setAvpDeselected(true);
		}
		avpEntitiesTable.clearSelection();
		assAvpButton.setEnabled (isSelected);
	}

	/**
	 * Same pattern for the service plan list; the associate button follows the checkbox state.
	 */
	protected void setSPpanelEnable (boolean isSelected)
	{
		spList.setEnabled (isSelected);
		spList.setFocusable (isSelected);
		if (isSelected)
		{
			spList.addMouseListener(spMouseListener);
			spListDeselected = false;
			setSpListDeselected(false);
		}
		else
		{
			spList.removeMouseListener(spMouseListener);
			setSpListDeselected(true);
		}
		spList.clearSelection();
		assSpButton.setEnabled (isSelected);
	}

	/**
	 * Edits the selected address through a modal dialog. On OK the old row is removed (recorded as
	 * deleted if it was stored), and a row with a fresh entity for the new address is appended.
	 * For example, editing the first of rows A, B, C leaves B, C, A'.
	 */
	protected void editAccessSrcIP() 
	{
		int selectedIdx = accessSrcList.getSelectedIndex();
		if(selectedIdx == -1)
			return;
		
		ListLabelImageElement elem = (ListLabelImageElement)  (accessSrcList.getModel()).getElementAt(selectedIdx);
		
		SmpSourceIpFilterEntity ipEntry = (SmpSourceIpFilterEntity)elem.getElementObject();
		if(ipEntry == null)
			return;
		
		String ipStr = ipEntry.getNetAddress();
		
		RadiusTargetIpDlg dlg = new RadiusTargetIpDlg(ipStr, 
				Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ACTION.EDIT"),
				Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ACCESS_SOURCE_IP"));
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);

		if(dlg.getIsOK())
		{
			removeAssSrcElem(elem, selectedIdx);

			String newIpStr =  dlg.getIPEntry();
			if (newIpStr == null)
				return;
			SmpSourceIpFilterEntity newIpEntry = new SmpSourceIpFilterEntity();
			
			newIpEntry.setNetAddress(newIpStr);
			newIpEntry.setChangeStatus(ipEntry.getChangeStatus());
			ListLabelImageElement newElem = new ListLabelImageElement (newIpEntry,newIpStr, null);
			accSrcListModel.addElement(newElem);

			setSrcAsseccChanged();
		}
	}

	/**
	 * Entities with status NEW were never stored, so only other entities are marked DELETED and
	 * remembered for saving. The change status must be non-null, since equals is called on it.
	 */
	private void removeAssSrcElem(ListLabelImageElement elem, int selectedIdx) 
	{
		SmpSourceIpFilterEntity entryToDelete = (SmpSourceIpFilterEntity)elem.getElementObject();
		if(entryToDelete != null && !entryToDelete.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW))
		{
			entryToDelete.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED);
			deletedSrcIpFilters.add(entryToDelete); 	
		}
		accSrcListModel.removeElementAt(selectedIdx);
	}
	
	/**
	 * Walks from the last index down to 0 so each removal leaves the indexes still to visit
	 * unchanged; with 3 rows it deletes 2, then 1, then 0.
	 */
	protected void deleteAllAccessSrc()
	{
		int accSrcNum = accSrcListModel.size();
		for (int i = accSrcNum - 1; i >= 0; i -- )
		{	
			deleteAccessSrc (i);
		}
	}
	
	/**
	 * Removing the last row also unticks the checkbox and disables the section. setSelected on a
	 * JCheckBox does not fire its action listener, so the checkbox handler does not run here.
	 */
	protected void deleteAccessSrc(int selIndex)
	{
		ListLabelImageElement elemToDelete = (ListLabelImageElement)  (accessSrcList.getModel()).getElementAt(selIndex);
		if (elemToDelete == null)
			return;
	
		removeAssSrcElem (elemToDelete, selIndex);
		if(accSrcListModel.size() == 0)
		{
			setAccessSrcPanelEnable(false);
			accessSrcCheckBox.setSelected(false);
		}
		deAssAccessSrcButton.setEnabled (false);
		setSrcAsseccChanged();
	}
	
	/**
	 * With IP_SRC_MAX_VALUE addresses (10) listed, a warning is shown and no dialog opens. On OK a
	 * new entity with status NEW is appended; a cancelled dialog or a null address adds nothing.
	 */
	protected void addAceesSrc() 
	{
		int ipSrcNumber = accessSrcList.getModel().getSize();
		
		if(ipSrcNumber >= IP_SRC_MAX_VALUE )
		{
			AppUtils.showWarningMessage(this,
					AppMsgs.MAX_NUM_OF_IP_SRC_PER_ONE_RADIUS_HAS_REACHED);
			return;
		}
		
		RadiusTargetIpDlg dlg = new RadiusTargetIpDlg(
				Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ACTION.ADD"),
				Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ACCESS_SOURCE_IP"));
 		
		dlg.setModal(true);
		dlg.pack();
		
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
		if(dlg.getIsOK())
		{
			String ipEntry =  dlg.getIPEntry();
			if (ipEntry == null)
				return;
			
			SmpSourceIpFilterEntity newEntity = new SmpSourceIpFilterEntity();
			newEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
			newEntity.setNetAddress(ipEntry);	
			
			DefaultListModel  model =(DefaultListModel) accessSrcList.getModel();
			ListLabelImageElement elem = new ListLabelImageElement (newEntity,ipEntry,null);
			model.addElement(elem);
			setSrcAsseccChanged();
		}	
	}
	
	/**
	 * Marks the source IP section changed and raises the shared change flag.
	 */
	private void setSrcAsseccChanged() 
	{
		srcAssChanged = true;
	     setChanged();
	}
	
	/**
	 * Removes the selected entity through the table model; when that empties the table, the
	 * section is disabled and its checkbox unticked, as for the other lists.
	 */
	protected void removeAvpFilter() 
	{
		int selRow = avpEntitiesTable.getSelectedRow();
			
		if(selRow == -1)
			return;
		
		SmpAvpFilterEntity avpEntity = ((AvpTableModel) avpEntitiesTable.getModel()).getEntity (selRow);
		if(avpEntity == null)
			return;
	    
		((AvpTableModel) avpEntitiesTable.getModel()).deleteEntity(selRow);
		
		if(avpEntitiesTable.getRowCount() == 0)
		{	
			setAvpPanelEnable(false);
			avpCheckBox.setSelected(false);
		}
		
		setAvpChanged();
	}

	/**
	 * At 10 rows a warning replaces the dialog. The new entity starts as NEW with value "NA" and
	 * is filled in by the dialog. On OK the table model's addEntity decides whether it is
	 * accepted; a false result shows a warning, and the section is not marked changed. On cancel
	 * the entity is dropped.
	 */
	protected void addAvpBasedFilter() {
		
		int avpFiltersNumber = ((AvpTableModel) avpEntitiesTable.getModel()).getRowCount();
		
		if(avpFiltersNumber >= AVP_MAX_VALUE)
		{
			AppUtils.showWarningMessage(this,
					AppMsgs.MAX_NUM_OF_AVP_PER_ONE_RADIUS_HAS_REACHED);
			return;
		}
			
		SmpAvpFilterEntity entity = new SmpAvpFilterEntity();
		entity.setValue(DEFAULT_AVP_VALUE );
		entity.setChangeStatus (DtoConstants.CHANGE_STATUS_NEW);			
		
		RadiusAvpPropertiesDialog dlg = new RadiusAvpPropertiesDialog (entity, 1);
		dlg.setModal(true);
		AppUtils.centerDialog(dlg);
 		dlg.pack();
 		dlg.setVisible(true);
 		
		if (dlg.isOK())
		{
			boolean res = ((AvpTableModel) avpEntitiesTable.getModel()).addEntity (entity);
			if (!res)
			{
				AppUtils.showWarningMessage(this,"The same Filter already exists");
				return;
			}
				
			setAvpChanged ();
		}
	}
	
	private void setAvpChanged() 
	{
		avpChanged = true;
		setChanged ();
	}

	/**
	 * The dialog edits a copy, so cancelling leaves the table row as it was. On OK, updateEntity
	 * swaps the copy in at the same row; a false result shows the duplicate warning and leaves the
	 * changed flag alone.
	 */
	protected void updateAvpBasedFilter() 
	{
		int selRow = avpEntitiesTable.getSelectedRow();
		if(selRow == -1)
			return;
		
		SmpAvpFilterEntity avpEntity = ((AvpTableModel) avpEntitiesTable .getModel()).getEntity (selRow);
		
		SmpAvpFilterEntity toUpdate = new SmpAvpFilterEntity ();
		toUpdate = createCopy (avpEntity);

		
		RadiusAvpPropertiesDialog dlg = new RadiusAvpPropertiesDialog (toUpdate, 2);
		dlg.setModal(true);
		dlg.pack();
		AppUtils.centerDialog(dlg);
 		dlg.setVisible(true);
 		
		if (dlg.isOK())
		{
			boolean res =  ((AvpTableModel) avpEntitiesTable.getModel()).updateEntity(selRow, toUpdate);
			if (!res)
			{
				AppUtils.showWarningMessage(this,"The same Filter already exists");
				return;
			}
					
			setAvpChanged ();
		}
	}

	/**
	 * Copies the AVP type, vendor id and vendor subtype only when they are non-null, leaving the
	 * new object's defaults otherwise, and copies the value into a new String. Id, last change
	 * time, change status and radius target entity are copied as they are, so the copy still
	 * refers to the same stored record.
	 */
	private SmpAvpFilterEntity createCopy(SmpAvpFilterEntity avpEntity) {
		SmpAvpFilterEntity toUpdate = new SmpAvpFilterEntity ();
		
		if (avpEntity.getAvpType() != null)
			toUpdate.setAvpType(avpEntity.getAvpType().intValue());
		
		if (avpEntity.getAvpVendorId() != null)
			toUpdate.setAvpVendorId(avpEntity.getAvpVendorId().intValue());
		
		if (avpEntity.getAvpVendorSubtype() != null)
			toUpdate.setAvpVendorSubtype(avpEntity.getAvpVendorSubtype().intValue());
		if (avpEntity.getValue() != null)
			toUpdate.setValue(new String(avpEntity.getValue()));
		
		toUpdate.setChangeStatus( avpEntity.getChangeStatus() );
		
		toUpdate.setId( avpEntity.getId() );
		toUpdate.setLastChange( avpEntity.getLastChange() );
		toUpdate.setRadiusTargetEntity(avpEntity.getRadiusTargetEntity());	
		
		return toUpdate;
	}

	/**
	 * Removes back to front for the same index reason as deleteAllAccessSrc; each removal is
	 * recorded in deletedSpList.
	 */
	private void deAssociateAllSp() 
	{
		DefaultListModel  model =(DefaultListModel) spList.getModel();

		int spFiltersNum = model.getSize();
		for (int i= spFiltersNum - 1; i >= 0; i --)
		{
			deAssociateSp(i);
		}
	}

	/**
	 * Records every removed plan in deletedSpList whatever its origin; getSpFilters later ignores
	 * entries whose stored filter is NEW or still listed.
	 */
	protected void deAssociateSp(int selectedIdx) 
	{
		DefaultListModel  model =(DefaultListModel) spList.getModel();
		
		ListLabelImageElement elem = (ListLabelImageElement)  model.getElementAt(selectedIdx);
		
		if(elem == null)
			return;
		
		deletedSpList.add((CatalogEntry)elem.getElementObject());
		
		model.removeElementAt (selectedIdx); 
		if(model.getSize() == 0)
		{	
			setSPpanelEnable(false);
			spCheckBox.setSelected(false);
		}

		deAssSpButton.setEnabled (false);
		

		setSpFiltersChanged();
	}


	/**
	 * The limit check runs before opening the dialog, so with SP_MAX_VALUE plans (20) listed, both
	 * adding and editing are blocked. The current names are passed to the dialog as the
	 * preselection, and on OK the previous rows are recorded in deletedSpList and the whole list is
	 * rebuilt from the dialog result; plans still listed are kept when saving.
	 */
	protected void associateSp()
	{
		int spRecordsNum = spList.getModel().getSize();
		if(spRecordsNum >= SP_MAX_VALUE  )
		{
			AppUtils.showWarningMessage(this,
					AppMsgs.MAX_NUM_OF_SP_PER_ONE_RADIUS_HAS_REACHED);
			return;
		}
		
		List <String> spSelList = new ArrayList<String>();
			
		DefaultListModel  spModel =(DefaultListModel) spList.getModel();
		for (int i =0 ; i < spRecordsNum; i ++)  
		{
			ListLabelImageElement spElem = (ListLabelImageElement) spModel.getElementAt(i);
			String elemName = spElem.getText();
			spSelList.add (elemName);
		}
		
		ServicePlanApplDialog dlg = new ServicePlanApplDialog (spSelList);
		dlg.setModal(true);
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
		if(dlg.isOK())
		{
			spListToDisplay = dlg.getResult();
			int rowCnt = spList.getModel().getSize();
			
			for (int i = rowCnt - 1 ; i >= 0 ; i --)
			{
				deletedSpList.add((CatalogEntry)((ListLabelImageElement) spList.getModel().getElementAt(i)).getElementObject());
				((DefaultListModel) spList.getModel()).remove(i);
			}
			DefaultListModel  model =(DefaultListModel) spList.getModel();
			Iterator spIter = spListToDisplay.iterator();
			
			while (spIter.hasNext())
			{
				CatalogEntry ent = (CatalogEntry) spIter.next();
				// Row text is the plan name, and associateSp reads that text back as the
				// preselection for the dialog.
				ListLabelImageElement elem = new ListLabelImageElement (ent,ent.getName(),  ServicePlanApplDialog.LIST_IMAGE);
				model.addElement(elem);
			}
			setSpFiltersChanged ();
		}
	}
	
	/**
	 * Shared by all sections: raises bHasChanged and notifies the owning dialog.
	 */
	private void setChanged()
	{
		bHasChanged = true;
		parentDlg.changeHasDone();
		
	}

	/**
	 * True once any section has changed; stays true for the life of the panel.
	 */
	public boolean isChanged() {
		return bHasChanged;
	}

	/**
	 * Shows the stored plans by matching each non-deleted filter's plan id against the service
	 * plan catalog. A null or empty set leaves the section as it is. For example, stored ids 3 and
	 * 9 with only plan 3 in the catalog give one row and a ticked box. Matches are appended to
	 * spListToDisplay.
	 */
	public void setSpFilters(Set<SmpServicePlanFilterEntity> spFilters) 
	{
		this.spFilters = spFilters;
		
		if (spFilters != null && spFilters.size() > 0)
		{
			existingSpCatalogEntries =  Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
			Iterator <SmpServicePlanFilterEntity> spIter = spFilters.iterator();
			while (spIter.hasNext())
			{
				SmpServicePlanFilterEntity spEntity = spIter.next();
				if(spEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
					continue;
				Integer spId = spEntity.getServicePlanId();
				for (int i = 0; i <  existingSpCatalogEntries.length; i ++ )
				{
					if( existingSpCatalogEntries[i].getId() == spId.intValue())
					{
						spListToDisplay.add(existingSpCatalogEntries[i]);
					}
				}					
			}
			// Calling setSelected here does not fire the checkbox action listener, so loading does
			// not mark the section changed.
			spCheckBox.setSelected(spListToDisplay.size() > 0);
			setSPpanelEnable (spListToDisplay.size() > 0);
			DefaultListModel  model =(DefaultListModel) spList.getModel();
			model.clear();
			Iterator displayIter = spListToDisplay.iterator();
			
			while (displayIter.hasNext())
			{
				CatalogEntry ent = (CatalogEntry) displayIter.next();
				ListLabelImageElement elem = new ListLabelImageElement (ent,ent.getName(),  ServicePlanApplDialog.LIST_IMAGE);
				model.addElement(elem);
			}
		}	
	}

	/**
	 * Refills the table with the non-deleted stored AVP entities; the checkbox and the section
	 * follow whether any row was accepted. A null or empty set leaves the table untouched.
	 */
	public void setAvpFilters(Set<SmpAvpFilterEntity> avpFilters) 
	{
		this.avpFilters = avpFilters;
		
		if (avpFilters != null && avpFilters.size() > 0)
		{
			((AvpTableModel) avpEntitiesTable.getModel()).clearAll();
			Iterator <SmpAvpFilterEntity> avpIter = avpFilters.iterator();
			while (avpIter.hasNext())
			{
				SmpAvpFilterEntity avpEntity = avpIter.next();
				if(avpEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
					continue;
				((AvpTableModel) avpEntitiesTable.getModel()).addEntity(avpEntity);
			}
			boolean isAvpPanelEnable = ((AvpTableModel) avpEntitiesTable.getModel()).getRowCount() > 0;
			avpCheckBox.setSelected (isAvpPanelEnable);
			setAvpPanelEnable (isAvpPanelEnable);
		}	
	}

	/**
	 * Lists each non-deleted stored address, skipping entities whose address is null; the checkbox
	 * and the section follow whether anything was listed.
	 */
	public void setSrcIpFilters(Set<SmpSourceIpFilterEntity> srcIpFilters) 
	{
		this.srcIpFilters = srcIpFilters;
		
		if (srcIpFilters != null && srcIpFilters.size() > 0)
		{
			accSrcListModel.clear(); 
			Iterator <SmpSourceIpFilterEntity> srcIter = srcIpFilters.iterator();
			while (srcIter.hasNext())
			{
				SmpSourceIpFilterEntity entity = srcIter.next();
				if(entity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
					continue;
				String ipStr = entity.getNetAddress();
				if (ipStr != null)
				{
					ListLabelImageElement elem = new ListLabelImageElement(entity, ipStr, null);
					accSrcListModel.addElement(elem);
				}
			}
			accessSrcCheckBox.setSelected(accSrcListModel.size() > 0);
			setAccessSrcPanelEnable(accSrcListModel.size() > 0);
		}
	}

	/**
	 * Set by plan edits and by the checkbox; getSpFilters returns the stored set unchanged while
	 * this is false.
	 */
	public boolean isSpFiltersChanged() {
		return spChanged;
	}

	/**
	 * Public so callers can force getSpFilters to rebuild the set.
	 */
	public void setSpFiltersChanged()
	{
		spChanged  = true;
		setChanged ();
	}
	
	/**
	 * Rebuilds the set only if the section changed; otherwise it returns the field as given, which
	 * may be null. Each listed plan reuses the stored filter with the same plan id, or gets a new
	 * NEW filter. Stored non-NEW filters for deleted plans that are not kept become DELETED.
	 * Example: stored plan 7 removed and then chosen again is found by id in the first loop and
	 * kept; because spListToSave contains it, the second loop leaves its status alone.
	 */
	public Set<SmpServicePlanFilterEntity> getSpFilters()
	{
		if(isSpFiltersChanged())
		{
			if(spFilters == null)
				spFilters = new HashSet<SmpServicePlanFilterEntity>();
			
			List <SmpServicePlanFilterEntity> spListToSave =  new ArrayList<SmpServicePlanFilterEntity>();
			DefaultListModel  model =(DefaultListModel) spList.getModel();
			
			// Unticking the box only disables the list, so the rows are removed here at save time.
			// This must run before the loop below collects the kept rows, so every plan is
			// recorded as deleted and none is kept.
			if(isSpListDeselected ())
			{
				deAssociateAllSp ();
			}
			
			int spFiltersNum = model.getSize();
			if(spFiltersNum > 0)
			{
				for (int i = 0; i < spFiltersNum; i ++)
				{
					ListLabelImageElement elem = (ListLabelImageElement)  model.getElementAt(i);
					CatalogEntry spEntity = (CatalogEntry)elem.getElementObject();
					
					if (spEntity != null)
					{
						int spId = spEntity.getId();
						boolean isFound = false;
						Iterator <SmpServicePlanFilterEntity> spIter = spFilters.iterator();
						while(spIter.hasNext())
						{
							SmpServicePlanFilterEntity smpSpFilterEntity = spIter.next();
							if(smpSpFilterEntity.getServicePlanId().intValue() == spId)
							{
								isFound = true;
								spListToSave.add( smpSpFilterEntity);
								break;
							}
						}
						if(!isFound)
						{
							SmpServicePlanFilterEntity newSpEntity = new SmpServicePlanFilterEntity();
							newSpEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
							newSpEntity.setServicePlanId(spId);
							
							spListToSave.add( newSpEntity);
						}
					}
				}
			}
			
			Iterator <CatalogEntry> spDelIter = deletedSpList.iterator();
			while (spDelIter.hasNext())
			{
				CatalogEntry delEntry = spDelIter.next();
				int delEntryId = delEntry.getId();
				Iterator <SmpServicePlanFilterEntity> spIter = spFilters.iterator();
				
				while(spIter.hasNext())
				{
					SmpServicePlanFilterEntity smpSpFilterEntity = spIter.next();
					if(smpSpFilterEntity.getServicePlanId().intValue() == delEntryId &&
							!smpSpFilterEntity.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW) &&
							!spListToSave.contains(smpSpFilterEntity))
					{
						smpSpFilterEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED);
						spListToSave.add( smpSpFilterEntity);
					}
				}
			}
			
			// Clears and refills the same set object, so anything neither collected above nor
			// marked deleted drops out of it.
			spFilters.clear();
			spFilters.addAll(spListToSave);
		}

		return spFilters;
	}

	public boolean isAvpFiltersChanged() {
		return avpChanged;
	}

	/**
	 * Rebuilds the set only if the section changed. An unticked section first has all its rows
	 * deleted through the table model; otherwise the current rows are added. In both cases the
	 * model's deleted entities are appended so that the removals get saved.
	 */
	public Set<SmpAvpFilterEntity> getAvpFilters() 
	{
		if(isAvpFiltersChanged())
		{
			if(avpFilters  == null)
				avpFilters  = new HashSet<SmpAvpFilterEntity>();
			
			avpFilters.clear();
			
			if(isAvpDeselected ())
				((AvpTableModel) avpEntitiesTable.getModel()).deleteAllEntities();
			else
			{
				List <SmpAvpFilterEntity> avpList = ((AvpTableModel) avpEntitiesTable.getModel()).getEntities();
				
				avpFilters.addAll(avpList);
			}
			List <SmpAvpFilterEntity> deletedAvpList = ((AvpTableModel) avpEntitiesTable.getModel()).getDeletedEntities();
			avpFilters.addAll(deletedAvpList);
		}
		
		return avpFilters;
	}
	
	public boolean isSrcIpFiltersChanged() {
		return srcAssChanged;
	}
	
	/**
	 * Same scheme as getSpFilters, but listed rows are matched to stored entities by address
	 * string, and unmatched rows become new NEW entities built from the address. Deleted entries
	 * are then reconciled against the stored set.
	 */
	public Set<SmpSourceIpFilterEntity> getSrcIpFilters()
	{
		if(isSrcIpFiltersChanged ())
		{
			if(srcIpFilters == null)
				srcIpFilters = new HashSet<SmpSourceIpFilterEntity>();
			
			List <SmpSourceIpFilterEntity> listToSave =  new ArrayList<SmpSourceIpFilterEntity>();
			DefaultListModel  model =(DefaultListModel) accessSrcList.getModel();
			
			// Unticked list is emptied first, before the kept rows are collected, so every
			// address is moved into deletedSrcIpFilters and none is kept.
			if(isAccessSrcListDeselected ())
				deleteAllAccessSrc ();
			
			int srcFiltersNum = model.getSize();
			if(srcFiltersNum > 0)
			{
				for (int i = 0; i < srcFiltersNum; i ++)
				{
					ListLabelImageElement elem = (ListLabelImageElement)  model.getElementAt(i);
					SmpSourceIpFilterEntity srcEntity = (SmpSourceIpFilterEntity)elem.getElementObject();
					
					if (srcEntity != null)
					{
						String ipValue = srcEntity.getNetAddress(); 
						boolean isFound = false;
						Iterator <SmpSourceIpFilterEntity> srcIter = srcIpFilters.iterator();
						while(srcIter.hasNext())
						{
							SmpSourceIpFilterEntity  srcFilterEntity = srcIter.next();
							if(ipValue.equals(srcFilterEntity.getNetAddress()))
							{
								isFound = true;
								listToSave.add( srcFilterEntity);
								break;
							}
						}
						if(!isFound)
						{
							SmpSourceIpFilterEntity newSrcEntity = new SmpSourceIpFilterEntity();
							newSrcEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
							newSrcEntity.setNetAddress(ipValue);
							listToSave.add( newSrcEntity);
						}
					}
				}
			}
			
			// Only rows kept by the loop above stay; an entry the loop below adds is still deleted.
			List <SmpSourceIpFilterEntity> keptList = new ArrayList<SmpSourceIpFilterEntity>(listToSave);
			Iterator <SmpSourceIpFilterEntity> spDelIter = deletedSrcIpFilters.iterator();
			while (spDelIter.hasNext())
			{
				SmpSourceIpFilterEntity delEntry = spDelIter.next();
				String ip = delEntry.getNetAddress();
				Iterator <SmpSourceIpFilterEntity> spIter = srcIpFilters.iterator();
				while(spIter.hasNext())
				{
					SmpSourceIpFilterEntity srcSpFilterEntity = spIter.next();
					if(srcSpFilterEntity.getNetAddress().equals(ip) &&
							!srcSpFilterEntity.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_NEW))
					{
						if (keptList.contains(srcSpFilterEntity))
							srcSpFilterEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_UNTOUCHED);
						else
						{
							srcSpFilterEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED);
							listToSave.add( srcSpFilterEntity);
						}
					}
				}
			}		
			
			// Same object as the owner's set; clearing it drops any stored entity that was neither
			// matched to a row nor marked deleted.
			srcIpFilters.clear();
			srcIpFilters.addAll (listToSave);
		}
		
		return srcIpFilters;
	}
	
	/**
	 * Greys out the AVP table cells while the table is disabled; setEnabled runs before the
	 * superclass configures the label, and the renderer itself is returned.
	 */
	class FixedTableCellRenderer extends DefaultTableCellRenderer 
	{
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, 
	        boolean focused, int row, int column) 
	    {
	        // render cells greyed out while the table is disabled
	        setEnabled(table == null || table.isEnabled());
	        super.getTableCellRendererComponent(table, value, selected, focused, row, column);
	        return this;
	    }
	}

	/**
	 * Puts removed entries back as UNTOUCHED: AVP entities go back into the table model and source
	 * IP entities are re-appended to the list, after which each deleted list is cleared. Service
	 * plan removals and the changed flags are left as they are.
	 */
	public void rollbackData() 
	{
		if (avpChanged)
		{
			if (((AvpTableModel) avpEntitiesTable.getModel()).getDeletedEntities().size() > 0 )
			{
				List <SmpAvpFilterEntity> avpDeletedEntitiesList = ((AvpTableModel) avpEntitiesTable.getModel()).getDeletedEntities();
				Iterator <SmpAvpFilterEntity> avpIter = avpDeletedEntitiesList.iterator();
				while(avpIter.hasNext())
				{
					SmpAvpFilterEntity  avp =  avpIter.next();
					avp.setChangeStatus(DtoConstants.CHANGE_STATUS_UNTOUCHED);
					((AvpTableModel) avpEntitiesTable.getModel()).addEntity(avp);
				}
			}
			((AvpTableModel) avpEntitiesTable.getModel()).getDeletedEntities().clear();
		}
		
		if(srcAssChanged)
		{
			if(deletedSrcIpFilters.size() > 0)
			{
				Iterator<SmpSourceIpFilterEntity> iterator = deletedSrcIpFilters.iterator();
				while (iterator.hasNext())
				{
					SmpSourceIpFilterEntity ent = iterator.next();
					ent.setChangeStatus(DtoConstants.CHANGE_STATUS_UNTOUCHED);
					accSrcListModel.addElement(new ListLabelImageElement(ent, ent.getNetAddress(), null));
				}
				
				deletedSrcIpFilters.clear();
			}
		}
	}

	/**
	 * Accessors for the deselected flags; the setters are called by the enable methods, and the
	 * getters consult them before rebuilding each set.
	 */
	public boolean isAvpDeselected() {
		return avpDeselected;
	}

	public void setAvpDeselected(boolean avpDeselected) {
		this.avpDeselected = avpDeselected;
	}

	public boolean isAccessSrcListDeselected() {
		return accessSrcListDeselected;
	}

	public void setAccessSrcListDeselected(boolean accessSrcListDeselected) {
		this.accessSrcListDeselected = accessSrcListDeselected;
	}

	public boolean isSpListDeselected() {
		return spListDeselected;
	}

	public void setSpListDeselected(boolean spListDeselected) {
		this.spListDeselected = spListDeselected;
	}
}
