/*
 * Builds a two-list chooser for mobile device models. On the left is a filterable list of
 * available models, on the right a list of selected models, and between them three buttons that
 * move the highlighted items across or return every selected item. At construction the manager
 * supplies the available and pre-selected models, and pre-selected ones found by name among the
 * available are moved right before any list is built. Each move removes entries by name from one
 * model, adds them to the other, re-sorts by case-insensitive name and highlights the last moved
 * entry. Every button press or list click first calls the parent's setSpecificMode(true), and
 * validatePanel checks the result against the manager's rules.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDeviceModel;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MobileDeviceModelDefiner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

public class MobModelAvailSelSmallPanel extends JPanel implements ActionListener {
	
	private JScrollPane  	availScrollPane	= null;
	private JPanel 			availPane       = null;
	private MyFilterList     	availList       = null;
	/**
	 * Shared by availList, availFilterTF and removeFromAvailList/undoFilter; it is created in
	 * initAvailAndSelModels, which must run before buildAvailTreePane uses it.
	 */
	private MyFilterModel   	availListModel  = null;
	
	private JScrollPane  	selScrollPane	= null;
	private JPanel 			selPane       	= null;
	private JList		 	selList        	= null;
	/**
	 * Created in new_adjustAvailAndSelModels even when nothing is pre-selected, so after
	 * construction it is never null.
	 */
	private DefaultListModel selListModel	= null;
	
	/**
	 * One listener serves both lists; MyML tells them apart by comparing the event source with
	 * availList.
	 */
	private MouseListener mouseListener = new MyML();
	
	private JButton availToSel   = new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton selToAvail   = new JButton(Images.getImageIcon("common/moveLeft16.png"));	
	private JButton selToAvailAll   = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	
	protected MyFilterField  availFilterTF = null;
	private JButton clearFilterButt = new JButton();
	
	MobModelSelectionPanelMgr mgr = null;
	ItemsSelectionPanel parentPanel = null;
	
	static final String TYPE_FILTER_TEXT = Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT");
	
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	
	public MobModelAvailSelSmallPanel(MobModelSelectionPanelMgr m, ItemsSelectionPanel p) 
		throws MonClientException{
		mgr = m;
		parentPanel = p;
		// Null layout: every child is placed by hand, e.g. the available pane spans x 2 to 227,
		// the buttons x 226 to 281, and the selected pane starts at x 282 inside this 510 by 325
		// area.
		setLayout(null);
		setSize(510, 325);
		buildPanes();
		
	}
	
	public ItemsSelectionPanelMgr getPanelMgr() {
		return mgr;
	}
	
	private void buildAvailTreePane() throws MonClientException{
		
		availList = new MyFilterList(availListModel);
		availList.setCellRenderer(new ModelListCellRenderer()); 
		availList.addMouseListener(mouseListener);
		
		// The field gets the shared model and the clear button, and the model is then given the
		// field and the list, so the three are linked both ways.
		availFilterTF = new MyFilterField(availListModel, clearFilterButt);
		availFilterTF.setText(TYPE_FILTER_TEXT);
		

		availListModel.setFilterField(availFilterTF);
		availListModel.setFilterList(availList);
		availFilterTF.requestFocus();
		availFilterTF.setSize(160, 20);
		availFilterTF.setLocation(14,22);
		
		clearFilterButt.setSize(30,30);
		clearFilterButt.setLocation(185,15);
		clearFilterButt.setVisible(false);
		clearFilterButt.setIcon(Images.getImageIcon("common/clearListFilter.png"));
		clearFilterButt.setToolTipText(Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.CLEAR_LIST_FILTER"));
		clearFilterButt.addMouseListener (new MyFilterMouseListener());
		clearFilterButt.addActionListener (new MyFilterActionListener());
		clearFilterButt.setBorderPainted(false);
		clearFilterButt.setFocusPainted(false);
		clearFilterButt.setContentAreaFilled(false);
		
        // Selects the whole prompt text so the first keystroke replaces it instead of appending to
        // it.
        int i = availFilterTF.getText().length();
        int start = 0;
        int end = i;
        availFilterTF.setSelectionStart(start);
        availFilterTF.setSelectionEnd(end);
		
		
		availScrollPane = new JScrollPane(availList);
		availScrollPane.setSize(200,251);
		availScrollPane.setLocation(12,53);
        
		availPane = new JPanel();
		availPane.setLayout(null);
	    availPane.setLocation(2,9);
	    availPane.setSize(225,318);
		TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " " +
				MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE_many);
	    titledBorder.setBorder( new EtchedBorder());
	    availPane.setBorder( titledBorder );
	    availPane.add(availFilterTF);
	    availPane.add(clearFilterButt);
	    availPane.add(availScrollPane);
	    add(availPane);
	    
	}
	
	/**
	 * Matches pre-selected models against available ones by name only. Example: available [A, B,
	 * C] and pre-selected [B, X] give [B]; B leaves the available side and joins the selected
	 * side, and X, absent from the available list, is dropped. A pre-selected model is added once
	 * for each available entry that shares its name.
	 */
	private void new_adjustAvailAndSelModels(
		ArrayList<MobileDeviceModelDefiner> availModels, MobileDeviceModelDefiner[] selModels) {
		
		selListModel = new DefaultListModel();		
		if (selModels == null)
			return;
		
		ArrayList itemsToAddToSel = new ArrayList();		
		int availSize = availModels.size();
		for (int i = 0; i<selModels.length; i++) {

			MobileDeviceModelDefiner selDefiner = selModels[i];
			for (int j = 0; j<availSize; j++) {
				
				if (availModels.get(j).getName().equals(selDefiner.getName())) {
					
					itemsToAddToSel.add(selDefiner);
				}
			} //inner for
			
		} // outer for
		
		// availList and selList are still null at this point, so both helpers only change the
		// models and skip their list-refresh and highlight steps.
		removeFromAvailList(availList, availListModel, itemsToAddToSel);
		addToSelList(selList, selListModel, itemsToAddToSel);
		
	} // end of method
	

	/**
	 * selListModel already holds any pre-selected models, so the list shows them as soon as it is
	 * built.
	 */
	private void buildSelTablePane(){
		
		selList = new JList(selListModel);
		selList.setCellRenderer(new ModelSelListCellRenderer());
		selList.addMouseListener(mouseListener);
		selScrollPane = new JScrollPane(selList);
		selScrollPane.setSize(200,251);
		selScrollPane.setLocation(12,53);
        
		selPane = new JPanel();
		selPane.setLayout(null);
		selPane.setLocation(282,9);
		selPane.setSize(225,318);
		TitledBorder titledBorder = new TitledBorder(MonLabels.SELECTED + " " + 
				MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE_many);
        titledBorder.setBorder( new EtchedBorder());
        selPane.setBorder( titledBorder );
		selPane.add(selScrollPane);
		add(selPane);

	}
	
	/**
	 * Order matters: the models must exist before either pane wraps them in a JList, and the
	 * buttons are added last.
	 */
	private void buildPanes() throws MonClientException{
		
		initAvailAndSelModels();
		buildAvailTreePane();
		buildSelTablePane();
		setupButtons();
	}
	
	private void initAvailAndSelModels() throws MonClientException{
		
		MobileDeviceModelDefiner[] selModels = null;	
        
		ArrayList<MobileDeviceModelDefiner> availModels = mgr.getAvailableItems();
        // A null list aborts construction with MonClientException; an empty list is accepted and
        // simply leaves the left side empty.
        if (availModels == null)
    		throw new MonClientException("no available Mobile Device Categories.");
        availListModel = new MyFilterModel();
        
	    int modelsNum = availModels.size(); 
        for (int i = 0; i < modelsNum; i++) {
            MobileDeviceModelDefiner model = availModels.get(i);
             availListModel.addElement(model);
        }
        
		ArrayList selCatsArr = mgr.getPreSelectedItems();
		if (selCatsArr != null) {
			
			modelsNum = selCatsArr.size();
			selModels = new MobileDeviceModelDefiner[modelsNum];
			for (int i = 0; i< modelsNum; i++) {
				// Each pre-selected entry is cast to MobileDeviceModelDefiner, so the manager must
				// supply only that type.
				selModels[i] = (MobileDeviceModelDefiner)selCatsArr.get(i);
			}
		}
		
	    new_adjustAvailAndSelModels(availModels, selModels);
		
	}
	
	private void setupButtons(){
		
	    availToSel.setSize(55,25);
	    availToSel.setLocation(226,92);
	    availToSel.addActionListener(this);
	    add(availToSel);
	    
	    selToAvail.setSize(55,25);
	    selToAvail.setLocation(226,122);
	    selToAvail.addActionListener(this);
	    add(selToAvail);
	    
	    selToAvailAll.setSize(55,25);
	    selToAvailAll.setLocation(226,152);
	    selToAvailAll.addActionListener(this);
	    add(selToAvailAll);
	}
	
	 public void actionPerformed(ActionEvent e) {
		 
	     // Buttons are matched by identity; each one first switches the parent into specific mode,
	     // then performs its move.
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
		    	
		// Only entries currently shown and highlighted in the (possibly filtered) list are moved.
		List selItems = availList.getSelectedValuesList();
		if (selItems.isEmpty())  // no selection
			return;
				
		removeFromAvailList(availList, availListModel, selItems);
		addToSelList(selList, selListModel, selItems);
    }		
    
    public void doSelToAvail() {
    			
		if (selListModel == null)
			return;
		List selItems = selList.getSelectedValuesList();
		if (selItems == null || selItems.isEmpty())
			return;
	    removeFromSelList(selList, selListModel, selItems);
	    addBackToAvailList(availList, availListModel, selItems);
    	
    }
    
    private void doSelToAvailAll() {
    	
		if (selListModel == null)
			return;
		// The model's entries are copied into a List first because the move helpers take a List
		// and removeFromSelList clears this same model.
		Vector items = new Vector();
		Enumeration e = selListModel.elements();
		while (e.hasMoreElements()) {
			
			items.addElement(e.nextElement());
		}
		if (items.isEmpty()) 
			return;
		
	    removeFromSelList(selList, selListModel, items);
	    addBackToAvailList(availList, availListModel, items);
	    
    }
    
    /**
     * Returns a new list in display order, which is sorted by name; changing it does not change
     * the panel.
     */
    public ArrayList getSelectedItems() {
    	return new ArrayList(Arrays.asList(selListModel.toArray())) ;
    }

    /*
     * Removes the given items (matched by name) from the full list of the
     * available filter model and refilters the available list.
	*/
    private void removeFromAvailList(JList jList, DefaultListModel fromListModel, List itemsToRemove) {
    	
		try {    			
			MyFilterModel filterModel = (MyFilterModel)fromListModel;
			ArrayList fromAllList = filterModel.getAllItems();
			filterModel.getFilterItems();
			Vector<String> namesToRemove = new Vector(); 
			Vector<String> filterNamesToRemove = new Vector(); 

			int length = itemsToRemove.size();
				
			for (int i=0; i< length; i++) {
				
	               String name = ((MobileDeviceModelDefiner)itemsToRemove.get(i)).getName();
	               namesToRemove.add(name);
	               filterNamesToRemove.add(name);
				}
				int fromAllSize = fromAllList.size(); 
		    	// Walking the full list from the end lets remove(i) happen without shifting
		    	// entries not yet visited. Each name is dropped after its first match, so one
		    	// request removes one entry. Example: full list [A, B, C] and names [B]: C does
		    	// not match, B matches and is removed, then the name list is empty and A is
		    	// skipped.
		    	for (int i = fromAllSize-1; i >= 0; i--) {

		    		String fromItemStr = ((MobileDeviceModelDefiner)fromAllList.get(i)).getName();
		        	int size = namesToRemove.size();
					for(int j = size -1; j >= 0; j--) { 
									
						if (fromItemStr.equals(namesToRemove.get(j))) {
		
							fromAllList.remove(i);
							namesToRemove.remove(j);
							break;	
						}
					}
				}
				
				if (availList != null)
					if (!availList.isFiltered)
						availFilterTF.setText("");
										
				// Filtering is recomputed after the full list has been edited in place.
				availListModel.refilter(); // refiltering
				
				// jList is null during construction, so the model is only reattached once the list
				// exists.
				if (jList != null)
					jList.setModel(availListModel);
				

        } catch (Throwable t) {
        	
        	t.printStackTrace();
        }

			
    }

    private void removeFromSelList(JList jList, DefaultListModel fromListModel, List itemsToRemove) {
		try {    			

	    	// keep initial structure, because need to fill after removal into fromListModel 
	    	// defaultListModel does not return list
	    	
			Object[] fromItems = fromListModel.toArray();
			Vector<MobileDeviceModelDefiner> fromList = new Vector();
			for (int i = 0; i < fromItems.length; i++) {
			    
			    fromList.add((MobileDeviceModelDefiner)fromItems[i]);
			}			
			
			Vector<String> namesToRemove = new Vector(); 				
			int length = itemsToRemove.size();
			for (int i=0; i< length; i++) {
				
				namesToRemove.add(((MobileDeviceModelDefiner)itemsToRemove.get(i)).getName());
			}

			int fromSize = fromList.size(); 
	    	// Same name-matching walk as in removeFromAvailList, applied to a copy of the selected
	    	// entries.
	    	for (int i = fromSize-1; i >= 0; i--) {
	    		
	    		String fromItemStr = fromList.get(i).getName();
	        	int size = namesToRemove.size();
				for(int j = size -1; j >= 0; j--) {
					
					if (fromItemStr.equals(namesToRemove.get(j))) {
	
						fromList.remove(i);
						namesToRemove.remove(j);
						break;	
					}
				}
			} 
			
			fromListModel.clear();
			
			// Swapping in an empty model while the real one is cleared and refilled detaches the
			// list, so it picks up the refilled contents once when setModel reinstalls them.
			jList.setModel(new DefaultListModel());
						
			for (int i = 0, size = fromList.size(); i< size; i++) {

		        fromListModel.addElement(fromList.get(i));
				
			}
			jList.setModel(fromListModel);
				
        } catch (Throwable t) {
        	
        	t.printStackTrace();
			
        }
		
    }
   
    /**
     * Appends the items to the model's full list, sorts it by name, clears any filter and
     * highlights the last returned item. Callers return early on an empty selection, so itemsToAdd
     * holds at least one entry when get(size - 1) runs.
     */
    private void addBackToAvailList(JList jToList, DefaultListModel toListModel, List itemsToAdd) {
 
    	
		MyFilterModel filterModel = (MyFilterModel)toListModel;
		ArrayList toAllList = filterModel.getAllItems();
		filterModel.getFilterItems();
		
		
		int size = itemsToAdd.size();
		for (int i = 0; i < size; i++) {

			toAllList.add(itemsToAdd.get(i));	
		}
		Collections.sort (toAllList, NAME_ORDER_COMPARATOR);
		
		jToList.setModel(availListModel);
		// The filter is cleared before the highlight step, so the last returned item is looked up
		// in an unfiltered list and scrolled into view.
		undoFilter();
		jToList.setSelectedValue(itemsToAdd.get(size - 1),true);
    }

    	
    /**
     * Merges the current entries with the new ones, sorts them by name and rebuilds the model.
     * Example: current [Apple, nokia] plus [iPhone] becomes Apple, iPhone, nokia.
     */
    private void addToSelList(JList jToList, DefaultListModel toListModel, List itemsToAdd) {
 
    	List tempList = Arrays.asList(toListModel.toArray());
    	
    	Vector tempVec = new Vector (tempList);
    	int size = itemsToAdd.size();
    	for (int i = 0; i < size ; i++) {

    		tempVec.addElement(itemsToAdd.get(i));
    		
    	}
     	Object[] tempArr = tempVec.toArray();
      	Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);
    	
		toListModel.clear();
		// jToList is null during construction, so the list refresh and the highlight are skipped
		// then; doAvailToSel returns on an empty selection before reaching here.
		if (jToList != null) {
			
			jToList.setModel(new DefaultListModel());
		}
				
		for (int i = 0; i< tempArr.length; i++) {

	        toListModel.addElement(tempArr[i]);
			
		}
		if (jToList !=null)
		jToList.setModel(toListModel);
		
		if (jToList !=null)
		jToList.setSelectedValue(itemsToAdd.get(size-1),true);
		
    }
    
    
    /**
     * Used by the clear button and after items are returned to the available side; it also hides
     * the clear button again and puts focus back in the field.
     */
    private void undoFilter() {
    	
    	availFilterTF.setText("");
		availListModel.refilter();
		clearFilterButt.setVisible(false);
		availFilterTF.requestFocus();

    }
    

    /**
     * Checks three rules in order and stops at the first failure: the manager's maximum count, a
     * non-empty selection unless the manager allows empty, and the manager's own validation text.
     * With bMuteError true it returns false silently; otherwise it first makes the items panel
     * visible if this panel is not showing.
     */
    public boolean validatePanel(boolean bMuteError){
     	
     	String msg;
    	
    	// if constrained, check max count of selected
     	if (mgr.isSelectionNumLimited()) {
	     	int iMaxCnt = mgr.getMaxAllowedSelections();
	    	int iSelectedCnt = selListModel.getSize();
	     	if (iSelectedCnt > iMaxCnt) {
	     	    
	     		if (!bMuteError) {
	     			
	                if (!isShowing())   
	                   mgr.setItemsPanelVisible(true);
	     			
	 	     		// Example: maximum 5 and 7 selected gives PART_1 + " 5." + PART_2 + " 7 " +
	 	     		// PART_3, followed by ".\n" and PLEASE_ADJUST.
	 	     		msg =  MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " + iMaxCnt + "." + 
	 	     		 	   MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " + iSelectedCnt + " " + 
	 	     		 	   MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3 ;
	 	     		msg += ".\n" + MonLabels.PLEASE_ADJUST;
	 			    AppUtils.showWarningMessage(this, msg);
	     		}
	            return false;
	     	}
    	} // constrained
     	
     	// check if has at least one selected, unless empty selection is allowed
     	if ( ( (getSelectedItems() == null) || getSelectedItems().isEmpty()) && !(mgr.isEmptySelectionAllowed()) ) {
     		
     		if (!bMuteError) {
     			
                if (!isShowing())   
                   mgr.setItemsPanelVisible(true);
              	     		
         		msg = MonLabels.PLEASE_INDICATE_SOME_ITEMS;
        	    AppUtils.showWarningMessage(this, msg);
     		}
     		return false;
     	}
     	
     	// A non-null string from the manager is taken as an error and shown as it is.
     	String mgrValidationStr = mgr.getMgrValidationStr();

     	if (mgrValidationStr != null) {
     		
     		if (!bMuteError) {
     			
                if (!isShowing())   
                   mgr.setItemsPanelVisible(true);
              	     		
         	    AppUtils.showWarningMessage(this, mgrValidationStr);
     		}		
     		return false;
     	}    
     	
     	return true;
    }

    public void setSpecificMode(boolean val) {
 
    	parentPanel.setSpecificMode(val);
    }
	
   /**
    * Any single click switches the parent into specific mode. A double click on the available list
    * moves the highlighted items right, and a double click on any other JList, here the selected
    * list, moves them back.
    */
   private class MyML extends MouseAdapter {
	
	   public void mouseClicked(MouseEvent e) {
		   
	   		setSpecificMode(true);
	       if (e.getClickCount() == 2) {
	           if (e.getSource() instanceof JList) {
		           JList list = (JList) e.getSource();
		           if (list == availList) {
		        	   
		        	   doAvailToSel();
		           }
		           else {
		        	   
		        	   doSelToAvail();
		           }
	           }
	       }
	   }
	}

   /**
    * Case-insensitive name order: "nokia", "Apple" and "iPhone" sort as Apple, iPhone, nokia.
    */
   private static class NameComparator implements Comparator {
	   
       // Orders mobile device models by name, ignoring case
       public int compare(Object o1, Object o2) {
           MobileDeviceModelDefiner entry1 = (MobileDeviceModelDefiner) o1;
           MobileDeviceModelDefiner entry2 = (MobileDeviceModelDefiner) o2;
           return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
       }
    }
	
   /**
    * Covers the panes, both lists, their scroll panes and the three move buttons.
    */
   public void setEnabled (boolean val) {
	   
	   availPane.setEnabled(val);
	   availList.setEnabled(val);
	   availScrollPane.setEnabled(val);
	   selPane.setEnabled(val);
	   selList.setEnabled(val);
  	   selScrollPane.setEnabled(val);
	   availToSel.setEnabled(val);
	   selToAvail.setEnabled(val);
	   selToAvailAll.setEnabled(val);
   }
   
   /* Inner class to manage the button interaction*/
   class MyFilterMouseListener extends MouseAdapter {   

       /**
        * The clear button shows its border and fill only while the mouse is over it.
        */
       public void mouseEntered(MouseEvent e) {
       		((JButton)e.getSource()).setBorderPainted(true);
       		((JButton)e.getSource()).setContentAreaFilled(true);
       }
       public void mouseExited(MouseEvent e) {
           
    	   	((JButton)e.getSource()).setBorderPainted(false);
    	   	((JButton)e.getSource()).setContentAreaFilled(false);
       }
   }
   
   /**
    * Clicking the clear button removes the filter text and shows the full available list again.
    */
   class MyFilterActionListener implements ActionListener { 
	   
	   public void actionPerformed(ActionEvent e) {
		   
		   undoFilter();
	   }

   }
   
} // end of class
