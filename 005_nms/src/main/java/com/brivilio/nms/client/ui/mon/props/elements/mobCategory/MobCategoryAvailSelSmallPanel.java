/*
 * Shows two side-by-side lists of mobile device categories, available on the left and selected on
 * the right, and moves entries between them with three buttons or a double-click. At construction
 * the manager supplies the available entries and any preselected ones. Preselected entries are
 * moved to the right before either list exists, so the move helpers must work on bare models. Each
 * move first removes entries from one model by name, then merges them into the other model and
 * sorts it by name ignoring case. validatePanel checks the right-hand model against the manager's
 * selection limit, its empty-selection rule and its extra validation text.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobCategory;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;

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

public class MobCategoryAvailSelSmallPanel extends JPanel implements ActionListener {
	
	// Available list
	private JScrollPane availScrollPane = null;
	private JPanel availPane = null;
	private JList availList = null;
	private DefaultListModel availListModel = null;

	// Selection list
	private JScrollPane selScrollPane = null;
	private JPanel selPane = null;
	private JList selList = null;
	private DefaultListModel selListModel = null;
	
	/**
	 * A single listener instance is shared by both lists; its handler tells them apart by
	 * comparing the event source with availList.
	 */
	private MouseListener mouseListener = new MyML();
	
	private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
	private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	
	/**
	 * mgr supplies the entries, the selection limit and the validation text; parentPanel receives
	 * every specific-mode change.
	 */
	MobCategorySelectionPanelMgr mgr = null;
	ItemsSelectionPanel parentPanel = null;

	public MobCategoryAvailSelSmallPanel(MobCategorySelectionPanelMgr m,ItemsSelectionPanel p) throws MonClientException {
		
		mgr = m;
		parentPanel = p;
		
		// With a null layout every child needs an explicit size and location, so the pixel numbers
		// in the build methods define the whole look: available pane at x 2, buttons at x 226,
		// selected pane at x 282.
		setLayout(null);
		setSize(510, 292);
		buildPanes();
	}
	
	
	public ItemsSelectionPanelMgr getPanelMgr() {
    	return mgr;
    }
	
	private void buildAvailTreePane() throws MonClientException {

		availList = new JList(availListModel);
		availList.setCellRenderer(new CustomListCellRenderer());
		availList.addMouseListener(mouseListener);
		availScrollPane = new JScrollPane(availList);
		
		availScrollPane.setSize(200,251);
		availScrollPane.setLocation(12,20);
		  
		availPane = new JPanel();
		availPane.setLayout(null);
		availPane.setLocation(2,9);
		availPane.setSize(225,285);
		
		TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " " + MonLabels.MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE_many);
    	titledBorder.setBorder(new EtchedBorder());
		availPane.setBorder(titledBorder);
		
		availPane.add(availScrollPane);
		  
        add(availPane);
        		
	}
	
	
	// Moves the pre-selected categories that are available from the available model to the selected model
	private void new_adjustAvailAndSelModels(MobileDeviceCategoryDefiner[] availCats, MobileDeviceCategoryDefiner[] selCats) {

		// build selection list, avail list is already build above
		selListModel = new DefaultListModel();
		// selListModel is created before this null check, so the selected list always gets a
		// model, which is empty when nothing was preselected.
		if (selCats == null)
			return;
		List selCatList = new ArrayList();
		for (int i=0; i<selCats.length; i++) {
			MobileDeviceCategoryDefiner selDefiner = selCats[i];
			// Matching is by name, so a preselected entry whose name is absent from the available
			// entries is dropped; for example, with available entries alpha and beta, preselected
			// beta and zeta leave only beta on the right.
			for (int j=0; j<availCats.length; j++) {
				if (availCats[j].getName().equals(selDefiner.getName()))
					selCatList.add(selDefiner);
			}
		}
		
		// main section
		removeFromList(availList,availListModel,selCatList);
		// Both lists are still null here because buildPanes calls this before building them, so
		// the helpers only rewrite the models and skip their setModel and setSelectedValue steps.
		addToList(selList,selListModel,selCatList);
		
	}
	
	private void buildSelTablePane() {
		
		selList = new JList(selListModel);
		selList.setCellRenderer(new CustomListCellRenderer());
		selList.addMouseListener(mouseListener);
		selScrollPane = new JScrollPane(selList);

		selScrollPane.setSize(200,251);
		selScrollPane.setLocation(12,20);

		selPane = new JPanel();
        selPane.setLayout(null);
        selPane.setLocation(282,9);
        selPane.setSize(225,285);
        
    	TitledBorder titledBorder = new TitledBorder(MonLabels.SELECTED + " " + MonLabels.MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE_many);
    	titledBorder.setBorder(new EtchedBorder());
        selPane.setBorder(titledBorder);
        
        selPane.add(selScrollPane);
        
        add(selPane);
        
	}
	
	/**
	 * The models must be filled first because the list builders pass availListModel and
	 * selListModel straight to the JList constructors.
	 */
	private void buildPanes() throws MonClientException {
		initAvailAndSelModels();
		buildAvailTreePane();
		buildSelTablePane();
		setupButtons();
	}
	
	
	private void initAvailAndSelModels()  throws MonClientException{
		
		MobileDeviceCategoryDefiner[] availCats = null;
		MobileDeviceCategoryDefiner[] selCats = null;
		
		// A null list fails construction; every element is cast to MobileDeviceCategoryDefiner,
		// and the manager already sorted them by name.
		ArrayList availCatsArr = mgr.getAvailableItems();
		
		if (availCatsArr == null)
			throw new MonClientException("no available Mobile Device Categories.");
		
		availListModel= new DefaultListModel();
		// build new availCats array
		int catsNum = availCatsArr.size();
		availCats = new MobileDeviceCategoryDefiner[catsNum];		
		for (int i=0; i<catsNum; i++) {
			availCats[i]  = (MobileDeviceCategoryDefiner) availCatsArr.get(i);	
			availListModel.addElement(availCats[i]);
		}
		
		ArrayList selCatsArr = mgr.getPreSelectedItems();
		
		if (selCatsArr != null) {
			catsNum = selCatsArr.size();
			selCats = new MobileDeviceCategoryDefiner[catsNum];
			for (int i=0; i<catsNum; i++) {
				selCats[i] = (MobileDeviceCategoryDefiner) selCatsArr.get(i);	
			}
		}
		// selCats stays null when the manager has no preselected list, which the adjuster treats
		// as nothing to move.
		new_adjustAvailAndSelModels(availCats,selCats);
		
	}
	
	private void setupButtons() {
		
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
	
	/**
	 * Each button first puts the parent into specific mode and then performs its move.
	 */
	public void actionPerformed(ActionEvent e) {
		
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

	
	public void doAvailToSel()  {
		
		// The values come back in list index order, so addToList later highlights the lowest
		// selected entry in the available list.
		List selItems = availList.getSelectedValuesList(); //returns selected list
		if	( selItems.isEmpty() )	return;
        
		removeFromList(availList,availListModel,selItems);
		addToList(selList,selListModel,selItems);
		
	}
	
	public void doSelToAvail() {
		if (selListModel == null)
			return;

		List selItems = selList.getSelectedValuesList();
		
		if ( selItems == null || selItems.isEmpty() )
			return;
		
		removeFromList(selList,selListModel,selItems);
		addToList(availList,availListModel,selItems);
		
	}
	
	
	private void doSelToAvailAll() {
		if (selListModel == null)
			return;

		Vector items = new Vector();
		// The entries are copied into a separate Vector first, because removeFromList clears
		// selListModel while it works.
		Enumeration e = selListModel.elements();
		while (e.hasMoreElements())
			items.addElement(e.nextElement());
		if ( items.isEmpty() )	return;
		
		removeFromList(selList,selListModel,items);
		addToList(availList,availListModel,items);
		
	}
	
	public ArrayList getSelectedItems() {
		// The result is a new ArrayList, so later moves do not change a list that was already
		// returned.
		return new ArrayList(Arrays.asList(selListModel.toArray()));
	}
	
	
	private void removeFromList(JList jList,DefaultListModel fromListModel,List itemsToRemove) {

		// store original order
		// store itemsToRemove into list of String
		try {
			// The model's entries are copied, the matching names are struck from that copy, and
			// the model is then refilled with the survivors in their original order.
			Object[] fromItems = fromListModel.toArray();
			
			Vector fromList = new Vector();
			for (int i=0; i<fromItems.length; i++)
				fromList.add( (MobileDeviceCategoryDefiner) fromItems[i]);
		
			Vector namesToRemove = new Vector();
			int length = itemsToRemove.size();
			for ( int i=0; i<length; i++)
				namesToRemove.add( ((MobileDeviceCategoryDefiner)itemsToRemove.get(i)).getName() );
		
			int fromSize = fromList.size();
			// Walking downward means that remove(i) only shifts entries that have already been
			// checked.
			for ( int i=fromSize-1; i>= 0; i--) {  // go down to save deleting inside loop
				String fromItemStr = ((MobileDeviceCategoryDefiner)fromList.get(i)).getName();
				int size = namesToRemove.size();
				for (int j=size-1; j>=0; j--)	//go down to save deleting inside loop
					if ( fromItemStr.equals( (String)namesToRemove.get(j) ) ) {
						fromList.remove(i);
						namesToRemove.remove(j);
						// Each name to remove is used up by its first match, so if two entries
						// named beta sit at indexes 1 and 3 and one beta is removed, only the one
						// at index 3 goes.
						break;	// can only be once in fromList
					}
			}
		
			// Refilling with the JList pointed at a throwaway model avoids a list repaint for
			// every addElement.
			fromListModel.clear();
		
			// refill the model while the list is detached from it
			if (jList!=null)
				jList.setModel(new DefaultListModel());
			int size = fromList.size();
			for (int i=0; i<size; i++)
				fromListModel.addElement(fromList.get(i));
			if (jList!=null)
				jList.setModel(fromListModel);
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		
	}
		
	// add the items and keep the model sorted by name
	private void addToList(JList jToList,DefaultListModel toListModel,List itemsToAdd) {
		
		// Existing and incoming entries are merged into one Vector, which is sorted and written
		// back.
		List tempList = Arrays.asList(toListModel.toArray());
		Vector tempVec = new Vector(tempList);

		int size = itemsToAdd.size();
		for (int i=0; i<size; i++) {
			tempVec.addElement( itemsToAdd.get(i));
		}
		
		Object[] tempArr = tempVec.toArray();
		// The sort ignores case, so merging alpha into beta and Gamma gives alpha, beta, Gamma.
		Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);
	
		toListModel.clear();
		
		// refill the model while the list is detached from it
		if (jToList!=null)
			jToList.setModel(new DefaultListModel());
		for (int i=0; i<tempArr.length; i++)
			toListModel.addElement(tempArr[i]);
		// After the model is reattached, the last item of itemsToAdd is selected and scrolled into
		// view; every move method returns early on an empty list, and the constructor call has a
		// null list, so get(size-1) is only reached with at least one item.
		if (jToList!=null)
			jToList.setModel(toListModel);
		
		// focus on last selected
		if (jToList!=null)
			jToList.setSelectedValue(itemsToAdd.get(size-1), true);
		
	}

    // if invalidate panel, system alert, and focus on invalidate panel
	public boolean validatePanel(boolean bMuteError) {
    
		int iMaxCnt, iSelectedCnt;
		
		// A maximum of -1 means no limit; with a maximum of 3 and 5 selected, the warning reports
		// both numbers and the method returns false.
		if (mgr.isSelectionNumLimited()) {
			iMaxCnt = mgr.getMaxAllowedSelections();
			iSelectedCnt = selListModel.getSize(); 
		
			if (iSelectedCnt > iMaxCnt) {
				if (!bMuteError) {
					if (!this.isShowing()) mgr.setItemsPanelVisible(true);  // focus on me
					String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " + iMaxCnt + "." +
								MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " + iSelectedCnt + " " + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
					msg += ".\n" + MonLabels.PLEASE_ADJUST;
					AppUtils.showWarningMessage(this, msg);
				}
				return false;
			}
		}
		
		ArrayList selItems = getSelectedItems();
		// && binds tighter than ||, so this passes when the selection is non-empty or when the
		// manager allows an empty selection.
		if (selItems != null && !selItems.isEmpty() || mgr.isEmptySelectionAllowed()) {
			String mgrValidationStr = mgr.getMgrValidationStr();
			if (mgrValidationStr != null) {
				if (!bMuteError) {
					if (!this.isShowing()) mgr.setItemsPanelVisible(true);  // focus on me
					AppUtils.showWarningMessage(this, mgrValidationStr);
				}
				// A non-null text from the manager means it rejects the selection, and that text
				// is the warning shown.
				return false;
			}
			return true;			
		}
		else {
			if (!bMuteError) {
				if (!this.isShowing()) mgr.setItemsPanelVisible(true);  // focus on me
				AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
			}
			return false;
		}
		
	}
	
	public void setSpecificMode(boolean val) {
		// The parent here is a MobCategorySelectionPanel, whose setSpecificMode has an empty body.
		parentPanel.setSpecificMode(val);
	}
		
	
	private class MyML extends MouseAdapter implements MouseListener {

		public void mouseClicked (MouseEvent e) {
			setSpecificMode(true);
			// Any click sets specific mode; a double-click moves the clicked list's selection to
			// the other list.
			if ( e.getClickCount() == 2 && e.getSource() instanceof JList ) {
				JList list = (JList)e.getSource();
				if ( list == availList )
					doAvailToSel();
				else
					doSelToAvail();
			}
		}
		
	}
	
	
	private static class NameComparator implements Comparator {
		public int compare(Object o1,Object o2) {
			MobileDeviceCategoryDefiner entry1 = (MobileDeviceCategoryDefiner) o1;
			MobileDeviceCategoryDefiner entry2 = (MobileDeviceCategoryDefiner) o2;
			// The comparison uses names and ignores case, so alpha sorts before Beta.
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(),entry2.getName());
		}
	}
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	
	
	// -----------------------------------ENABLE/DISABLE
	public void setEnabled(boolean val) {
		// Each child pane, list, scroll pane and button is switched individually.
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

}
