/*
 * Shows a dual-list picker for integrated services: a left list of available services, a right
 * list of selected ones, and three arrow buttons between them. The lists are filled once at
 * construction from the manager's available and pre-selected items. After that, the buttons and
 * double-clicks move entries between the two list models. Each move re-sorts the target list by
 * name, and any click or button press first puts the parent panel into specific mode.
 * validatePanel checks the selected model against the manager's count limit, its empty-selection
 * rule and its validation string, and can make the panel visible to show a warning.
 */
package com.brivilio.nms.client.ui.mon.props.elements.integratedSrv;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class IntegratedSrvAvailSelSmallPanel extends JPanel implements ActionListener {

	private JScrollPane availScrollPane = null;
	private JPanel availPane = null;
	private JList availList = null;
	/**
	 * Holds the services not currently selected; a pre-selected service that matches an available
	 * id is removed from here when the models are built.
	 */
	private DefaultListModel availListModel = null;

	private JScrollPane selScrollPane = null;
	private JPanel selPane = null;
	private JList selList = null;
	/**
	 * Holds the chosen services; getSelectedItems and validatePanel read this model, not the
	 * JList.
	 */
	private DefaultListModel selListModel = null;

	/**
	 * One listener instance is shared by both lists; it tells them apart by the event source.
	 */
	private MouseListener mouseListener = new MyML();

	private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
	private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

	/**
	 * Supplies the item lists, selection limit, empty-selection rule and validation string, and
	 * can make the items panel visible.
	 */
	IntegratedSrvSelectionPanelMgr mgr = null;

    ItemsSelectionPanel parentPanel = null;
    
	/**
	 * Casts both arguments to IntegratedSrvDefiner, so both list models must hold only that type
	 * or sorting throws ClassCastException.
	 */
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	
	
	public IntegratedSrvAvailSelSmallPanel(IntegratedSrvSelectionPanelMgr m, ItemsSelectionPanel p) throws MonClientException {
        mgr = m;
        parentPanel = p;
		// Absolute positioning: the available pane spans x 2 to 227, the buttons x 226 to 281, and
		// the selected pane x 282 to 507, all inside the 510 pixel width.
		this.setLayout(null);
		this.setSize(510, 292);
		buildPanes();
	}

	public ItemsSelectionPanelMgr getPanelMgr() {
		return mgr;
	}

	private void buildAvailTreePane() throws MonClientException {
		this.availList = new JList(availListModel);
		this.availList.setCellRenderer(new CustomListCellRenderer());
		this.availList.addMouseListener(mouseListener);
		
		this.availScrollPane = new JScrollPane(this.availList);
		this.availScrollPane.setSize(200, 251);
		this.availScrollPane.setLocation(12, 20);
		
		this.availPane = new JPanel();
		this.availPane.setLayout(null);
		this.availPane.setLocation(2, 9);
		this.availPane.setSize(225, 285);
		
		TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " " + MonLabels.INTEGRATED_SRV_SUBJECT_TYPE_many);
		titledBorder.setBorder(new EtchedBorder());		
		this.availPane.setBorder(titledBorder);

		this.availPane.add(this.availScrollPane);
		
		this.add(this.availPane);
	}

    /**
     * The selected model is created even when there is no pre-selection, so the selected JList
     * built later always gets a non-null model.
     */
    private void adjustAvailAndSelModels(IntegratedSrvDefiner[] availService, IntegratedSrvDefiner[] selService) {

        selListModel = new DefaultListModel();
            
        if (selService == null) {
            return;
        }
            
        for(int i=0; i<selService.length; i++) {
            IntegratedSrvDefiner selDefiner = selService[i];
            int id = selDefiner.getId();
            // Keeps only pre-selected services whose id is among the available ones, for example
            // pre-selected ids 4 and 9 with available ids 2 and 4 keep only 4; the check also
            // removes the match from the available model.
            if (existInAvail(availService, id)) {
                selListModel.addElement(selDefiner);
            }            
        }
    }

    /**
     * Matches by id, not by equality, so a pre-selected definer that is a different object with
     * the same id still counts. The available model's own entry is removed so a service never
     * shows in both lists.
     */
    private boolean existInAvail(IntegratedSrvDefiner[] availServices, int selServiceId) {
        
        for(int i=0; i<availServices.length; i++) {
            if (availServices[i].getId() == selServiceId) {
                availListModel.removeElement(availServices[i]);
                return true;
            }
        }
        return false;
    }
    
	private void buildSelTablePane() {
		this.selList = new JList(selListModel);
		this.selList.setCellRenderer(new CustomListCellRenderer());
		this.selList.addMouseListener(mouseListener);
		
		this.selScrollPane = new JScrollPane(this.selList);
		this.selScrollPane.setSize(200, 251);
		this.selScrollPane.setLocation(12, 20);
		
		this.selPane = new JPanel();
		this.selPane.setLayout(null);
		this.selPane.setLocation(282, 9);
		this.selPane.setSize(225, 285);
		
		TitledBorder titledBorder = new TitledBorder(MonLabels.SELECTED + " " + MonLabels.INTEGRATED_SRV_SUBJECT_TYPE_many);
		titledBorder.setBorder(new EtchedBorder());		
		this.selPane.setBorder(titledBorder);
		
		this.selPane.add(this.selScrollPane);

		this.add(this.selPane);
	}

	private void buildPanes() throws MonClientException {

		// Models must exist before the lists are built, because the JList constructor rejects a
		// null model.
		initAvailAndSelModels();
		buildAvailTreePane();
		buildSelTablePane();
		setupButtons();
	}

    private void initAvailAndSelModels() throws MonClientException {

        
		IntegratedSrvDefiner[] availServices = null;
		IntegratedSrvDefiner[] selServices = null;
	
        // init available
        ArrayList availServicesArr = mgr.getAvailableItems();
        
        // A null list aborts construction, while an empty list just yields an empty available
        // pane.
        if (availServicesArr == null) {
            throw new MonClientException("no available Integrated Services.");
        }
        
		availListModel = new DefaultListModel();

		int servicesNum = availServicesArr.size();
		
		availServices = new IntegratedSrvDefiner[servicesNum];
		
		for(int i=0; i<servicesNum; i++) {
            availServices[i] = (IntegratedSrvDefiner)availServicesArr.get(i);
            availListModel.addElement(availServices[i]);
        }
	
        // build the pre-selected services
        ArrayList selServicesArr = mgr.getPreSelectedItems();
        
        // With no pre-selection, selServices stays null and adjustAvailAndSelModels leaves the
        // selected list empty.
        if (selServicesArr != null) {
            servicesNum = selServicesArr.size();
            selServices = new IntegratedSrvDefiner[servicesNum];
            
            for(int i=0; i<servicesNum; i++) {
                selServices[i] = (IntegratedSrvDefiner)selServicesArr.get(i);
            }
        }        
		
        adjustAvailAndSelModels(availServices, selServices);
	}
	
	private void setupButtons() {		

		availToSel.setSize(55, 25);
		availToSel.setLocation(226, 92);
		availToSel.addActionListener(this);
		this.add(availToSel);

		selToAvail.setSize(55, 25);
		selToAvail.setLocation(226, 122);
		selToAvail.addActionListener(this);
		this.add(selToAvail);
		
		selToAvailAll.setSize(55, 25);
		selToAvailAll.setLocation(226, 152);
		selToAvailAll.addActionListener(this);
		this.add(selToAvailAll);
	}

	public void actionPerformed(ActionEvent e) {
	    
		// Each button first marks the parent panel as being in specific mode, then performs its
		// move.
		if (e.getSource() == availToSel) {
            setSpecificMode(true);
			doAvailToSel();
		}

		if (e.getSource() == selToAvail) {
            setSpecificMode(true);
			doSelToAvail();
		}
		
		if (e.getSource() == selToAvailAll) {
            setSpecificMode(true);
			doSelToAvailAll();
		}		
		
	}

	public void doAvailToSel() {

		// Swing returns an empty array when nothing is selected, so the calls below then move
		// nothing and only rebuild the selected list in sorted order.
		Object[] selItems = availList.getSelectedValues();

		if (selItems == null) {
			return;
		}

		removeFromList(availList, availListModel, selItems);
		
		addToList(selList, selListModel, selItems);
	}

	public void doSelToAvail() {
		
		// selListModel is set during construction, so this guard only matters if a move is
		// triggered before the models are built.
		if (selListModel == null) {
			return;
		}
			
		Object[] selItems = selList.getSelectedValues();
		if (selItems == null) {
			return;
		}
		
		removeFromList(selList, selListModel, selItems);
		
		addToList(availList, availListModel, selItems);
	}
	
	private void doSelToAvailAll() {	
	
		if (selListModel == null) {
			return;
		}

		// Entries are copied out first, because removing them while walking the model's own
		// enumeration would skip elements.
		Vector items = new Vector();

		Enumeration e = selListModel.elements();

		while (e.hasMoreElements()) { 
			items.addElement(e.nextElement());
		}
		
		if (items.isEmpty()) { 
			return;
		}

		Object[] selItems =	items.toArray();
		removeFromList(selList, selListModel, selItems);
		addToList(availList, availListModel, selItems);	
	}
	
    public ArrayList getSelectedItems() {
    	
        // Returns a fresh copy of the selected model, never null, so changing the result does not
        // change the list.
        return new ArrayList(Arrays.asList(selListModel.toArray()));
    }
    
	private void removeFromList(JList list, DefaultListModel listModel, Object[] itemsToRemove) {

		for(int i=0; i<itemsToRemove.length; i++) {
			listModel.removeElement(itemsToRemove[i]);
		}
	}

	private void addToList(JList list, DefaultListModel listModel, Object[] itemsToAdd) {

		// Merges the current entries with the new ones, sorts them case-insensitively by name and
		// rebuilds the model. For example, [Alpha, delta] plus [Charlie] becomes [Alpha, Charlie,
		// delta].
		List tempList = Arrays.asList(listModel.toArray());
		Vector tempVec = new Vector(tempList);

		for(int i=0; i<itemsToAdd.length; i++) {
			tempVec.addElement(itemsToAdd[i]);
		}

		Object[] tempArr = tempVec.toArray();

		Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);

		listModel.removeAllElements();

		for(int i=0; i<tempArr.length; i++) {
			listModel.addElement(tempArr[i]);
		}

		// Selects and scrolls to the last moved item so the user sees where it landed; this is
		// skipped when nothing was moved.
		if (list.getModel().getSize() > 0 && itemsToAdd.length > 0) {
			list.setSelectedValue(itemsToAdd[itemsToAdd.length-1], true);
		}
	}

    /**
     * Validates that a valid set of selected items exist on panel based on validation rules that
     * exist on this manager. 
     * 
     * @param bMuteError controls if error messages are to be displayed.
     *         
     * @return true, when a valid Selection exists based on panel rules.
     */
    public boolean validatePanel(boolean bMuteError) {
        
        // Checks run in order: count limit, then empty selection, then the manager's string, and
        // the first failure returns false. For example, a limit of 5 with 7 selected fails here
        // with a message naming 5 and 7.
        if (mgr.isSelectionNumLimited()) {
            
            int iMaxCnt = mgr.getMaxAllowedSelections();
            int iSelectedCnt =  selListModel.getSize();
             
            if (iSelectedCnt > iMaxCnt) {
                
                if (bMuteError == false) {
                    
                    // A hidden panel is made visible before warning so the user can see the list
                    // they are asked to adjust; when muted, nothing is shown and only the result
                    // is returned.
                    if (this.isShowing() == false) {
                        mgr.setItemsPanelVisible(true); 
                    }
                    
                    String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " + iMaxCnt +
                    		"." + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " + iSelectedCnt + " " +
                    		MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
                    
                    msg += ".\n" + MonLabels.PLEASE_ADJUST; 
                    
                    AppUtils.showWarningMessage(this, msg);
                }
                return false;
            }
        }
        
        // An empty selection fails only when the manager disallows it; otherwise validation
        // continues to the manager's string.
        if( (getSelectedItems() == null) || (getSelectedItems().isEmpty()) ) { 
            
            if (mgr.isEmptySelectionAllowed() == false) {
            
                if (bMuteError == false) {
                    
                    if (this.isShowing() == false) {
                        mgr.setItemsPanelVisible(true); 
                    }
                    
                    AppUtils.showWarningMessage(this,  MonLabels.PLEASE_INDICATE_SOME_ITEMS);
                }
                
                return false;
            }
        }       
        
        // Any non-null string from the manager is treated as a failure and shown as the warning
        // text.
        String mgrValidationStr = mgr.getMgrValidationStr();
  
        if (mgrValidationStr != null) {

            if (bMuteError == false) {

                if (this.isShowing() == false) {
                    mgr.setItemsPanelVisible(true); 
                }
                
                AppUtils.showWarningMessage(this, mgrValidationStr);
            }
            return false;
        }
        
        return true;
    }
    
    public void setSpecificMode(boolean val) {
        parentPanel.setSpecificMode(val);
    }


	private class MyML extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
            // Any click, not only a double-click, switches the parent to specific mode.
            setSpecificMode(true);
			if (	(e.getClickCount() == 2) &&
					(e.getSource() instanceof JList)) {

				JList list = (JList)e.getSource();

				// A double-click in the available list moves its selection right; a double-click
				// in any other list, which here is the selected list, moves its selection left.
				if (list == availList) {
					doAvailToSel();
				} else {
					doSelToAvail();
				}
			}
		}
	}
	
	private static class NameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			
			IntegratedSrvDefiner entry1 = (IntegratedSrvDefiner)o1;
			IntegratedSrvDefiner entry2 = (IntegratedSrvDefiner)o2;
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
		}
	}

    /**
     * Enables or disables every child control one by one. Enabling also warns when the manager has
     * no available services, so an empty left list is explained to the user.
     */
    public void setEnabled(boolean val) {

        availPane.setEnabled(val);
        availList.setEnabled(val);
        availScrollPane.setEnabled(val);
        selPane.setEnabled(val);
        selList.setEnabled(val);
        selScrollPane.setEnabled(val);
        availToSel.setEnabled(val);
        selToAvail.setEnabled(val);
        selToAvailAll.setEnabled(val);
        
        if(val) {
            if(mgr.getAvailableItems().isEmpty()){
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
                        AppMsgs.MON_049_NO_INTEGRATED_SERVICES_ON_DEVICE, 
                        "There are no available Integrated Services for this graph because currently no services are assigned to this device policy.");
            }
        }
        
    }
    
    private class MyAncestorListener implements AncestorListener {
        public void ancestorAdded(AncestorEvent event) {
            if(mgr.getAvailableItems().isEmpty()){
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
                        AppMsgs.MON_049_NO_INTEGRATED_SERVICES_ON_DEVICE, 
                        "There are no available Integrated Services for this graph because currently no services are assigned to this device policy.");
            }
        }

        public void ancestorRemoved(AncestorEvent event) {/* ignored */}

        public void ancestorMoved(AncestorEvent event) {/* ignored */}
    }
}
