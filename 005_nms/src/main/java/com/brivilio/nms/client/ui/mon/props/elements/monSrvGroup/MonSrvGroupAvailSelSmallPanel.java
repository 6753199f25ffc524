package com.brivilio.nms.client.ui.mon.props.elements.monSrvGroup;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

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
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Two-list picker: items move between the available list (left) and the selected list (right), and
 * both lists stay sorted by name. One popup menu and one mouse listener serve both lists.
 */
public class MonSrvGroupAvailSelSmallPanel extends JPanel implements ActionListener{

	private 	JScrollPane availScrollPane = null;
	private 	JPanel availPane = null;		// will contain availScrollPane
	private 	JList 		availList = null;			// displays the available MonitoredServiceGroups
	private 	DefaultListModel availListModel = null;
	
	private 	JScrollPane 	selScrollPane = null;
	private 	JPanel 		selPane = null;
	private 	JList 		selList = null;	
	private 	DefaultListModel selListModel = null;	
	
	private 	MouseListener mouseListener = new MyML();				// single listener for both lists
	
	private 	JButton availToSel = new JButton( Images.getImageIcon("common/moveRight16.png") );
	private 	JButton selToAvail = new JButton( Images.getImageIcon("common/moveLeft16.png") );
	private 	JButton selToAvailAll = new JButton( Images.getImageIcon("common/moveAllLeft16.png"));

	private JPopupMenu popup = new JPopupMenu();

	MonSrvGroupSelectionPanelMgr	mgr				= null;
	ItemsSelectionPanel 	parentPanel 	= null;
	MonActionsRepository 	monRep			= null; 	// for getting "links" for the popupMenu
	
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	
	/*
	 * Class c'tor
	 */
	public MonSrvGroupAvailSelSmallPanel(MonSrvGroupSelectionPanelMgr m, ItemsSelectionPanel p) throws MonClientException{
		
		mgr = m;
		parentPanel = p;
		setLayout(null);
		
		setSize(510, 292);
		
		monRep = MonActionsRepository.getInstance();
		
		popup.addPopupMenuListener(new PopupMenuListener() {
		
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// The popup is attached to both lists, so the invoker tells which list was
				// right-clicked. The menu is rebuilt on each show so it always matches that list's
				// current selection.
				JList list = (JList)popup.getInvoker();
				popup.removeAll();
				MonitoredServiceGroupDefiner definer  = (MonitoredServiceGroupDefiner)list.getSelectedValue();
				// If nothing is selected the menu stays empty after removeAll.
				if(definer == null)
					return;
				popup.add( monRep.getOpenPolicyForLink(new Subject(SubjectType.MONITORED_SRV_GROUP, definer)));		
			}
			
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}
			
			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
				
		buildPanes();
	}

	public ItemsSelectionPanelMgr getPanelMgr(){
		return mgr;
	}
	
	/*
	 * build the LHS availList, which displays the available MonitoredServiceGroups
	 */
	private void buildAvailTreePane()throws MonClientException{
		// availListModel must be filled before this runs, so buildPanes calls
		// initAvailAndSelModels first.
		availList = new JList(availListModel);
		availList.setCellRenderer(new CustomListCellRenderer());
		availList.addMouseListener(mouseListener);
		availList.setComponentPopupMenu(popup);
		
		availScrollPane = new JScrollPane(availList);
		availScrollPane.setSize(200, 251);
		availScrollPane.setLocation(12, 20);
		
		availPane = new JPanel();
		availPane.setLayout(null);

		availPane.setLocation(2, 9);
		availPane.setSize(225, 285);
	
		TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE+" " + MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE_many);
		titledBorder.setBorder(new EtchedBorder());
		availPane.setBorder(titledBorder);

		availPane.add(availScrollPane);

		add(availPane);
	}

	/*
	 * Build a new selListModel from the (preselected) MonitoredServiceGroups that exist in availMSGs,
	 * removing each of them from the availListModel
	 */
	private void adjustAvailAndSelModels(MonitoredServiceGroupDefiner[] availMSGs, MonitoredServiceGroupDefiner[] selMSGs){

		// A fresh selected model is made even when there is no preselection, so selListModel is
		// never null after construction.
		selListModel = new DefaultListModel();
		
		if(selMSGs == null)
			return;
		
		MonitoredServiceGroupDefiner selDefiner;
		int id = -1;
		
		for(int i = 0; i< selMSGs.length; i++){
			
			selDefiner =selMSGs[i];
			id = selDefiner.getDbId();
			// Only preselected items that also appear among the available ones are shown, matched
			// by getDbId. Each one is also taken out of the available model, so an item is never
			// in both lists.
			if(existInAvail(availMSGs, id)){
				selListModel.addElement(selDefiner);
			}
		}
	}

	/*
	 * check if exist a MonitoredServiceGroup in the "availMSGs" list having the same id as "selMSGId" 
	 * If found - remove it from the availListModel and return <code>true</code>
	 */
	private boolean existInAvail(MonitoredServiceGroupDefiner[] availMSGs, int selMSGId){

		// Stops at the first id match, so if two available items share an id only the first is
		// removed.
		for(int i = 0; i< availMSGs.length; i++){
			
			if(availMSGs[i].getDbId() == selMSGId){
				// Removes the array entry itself, not the preselected object that matched its id,
				// so equals on the definer decides what is removed.
				availListModel.removeElement(availMSGs[i]);
				return true;
			}
		}

		return false;
	}

	/*
	 * build the RHS selMSGs list, which displays the selected MonitoredServiceGroups
	 */
	private void buildSelTablePane(){

		selList = new JList(selListModel);
		selList.setCellRenderer(new CustomListCellRenderer());
		selList.addMouseListener(mouseListener);
		selList.setComponentPopupMenu(popup);

		selScrollPane = new JScrollPane(selList);
		selScrollPane.setSize(200, 251);
		selScrollPane.setLocation(12, 20);
		
		selPane = new JPanel();
		selPane.setLayout(null);
		selPane.setLocation(282, 9);
		selPane.setSize(225, 285);
	
		TitledBorder titledBorder = new TitledBorder(MonLabels.SELECTED+" "+MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE_many);
		titledBorder.setBorder(new EtchedBorder());
		selPane.setBorder(titledBorder);

		selPane.add(selScrollPane);
		add(selPane);
	}

	/*
	 * build all panels: available + selected
	 */
	private void buildPanes()throws MonClientException{
		
		// init the Models for the Avail panels and for the Sel panel
		initAvailAndSelModels();
		
		buildAvailTreePane();
		buildSelTablePane();
		
		setupButtons();
	}
	
	/*
	 * init the models for the Avail Panel and for the Sel Panel
	 */
	private void initAvailAndSelModels()throws MonClientException{
		
		MonitoredServiceGroupDefiner[] availMSGs = null;
		MonitoredServiceGroupDefiner[] selMSGs = null;
		int MSGsNum = -1;
		
		// get the available MonitoredServiceGroups
		ArrayList availMSGsArr = mgr.getAvailableItems();
		
		if(availMSGsArr == null){
			// A null result aborts construction. An empty list is accepted and gives an empty
			// available list.
			throw new MonClientException("no available MonitoredServiceGroups.");
		}
		else{
			availListModel = new DefaultListModel();
		}

		MSGsNum = availMSGsArr.size();
		availMSGs = new MonitoredServiceGroupDefiner[MSGsNum];
		MonitoredServiceGroupDefiner definer;
		
		for(int i = 0; i< MSGsNum; i++){
			availMSGs[i] = (MonitoredServiceGroupDefiner)availMSGsArr.get(i);
			definer = availMSGs[i];
			
			availListModel.addElement(definer);
		}
		
		// get the selected MonitoredServiceGroups. If exist - copy to a local array => selMSGs.
		ArrayList selMSGsArr = mgr.getPreSelectedItems();
		if(selMSGsArr != null){

			MSGsNum = selMSGsArr.size();
			selMSGs = new MonitoredServiceGroupDefiner[MSGsNum];
		
			for(int i = 0; i< MSGsNum; i++){
				selMSGs[i] = (MonitoredServiceGroupDefiner)selMSGsArr.get(i);
			}
		}
		
		// build the appropriate Selection Model representing the SelList
		adjustAvailAndSelModels(availMSGs, selMSGs);	
		
	}
	
	/*
	 * Setup the 3 buttons at the center
	 */
	private void setupButtons(){
		
		availToSel.setSize(55, 25);
		availToSel.setLocation(226, 92);
		availToSel.addActionListener(this);
		add(availToSel);
			
		selToAvail.setSize(55, 25);
		selToAvail.setLocation(226, 122);
		selToAvail.addActionListener(this);
		add(selToAvail);
		
		selToAvailAll.setSize(55, 25);
		selToAvailAll.setLocation(226, 152);
		selToAvailAll.addActionListener(this);
		add(selToAvailAll);
		
	}
	
	/*
	 * ActionListener's implementation
	 */
	public void actionPerformed(ActionEvent e){
		
		// Every move counts as a user choice, so the parent is switched to specific mode before
		// the lists change.
		if(e.getSource() == availToSel){
			setSpecificMode(true);
			doAvailToSel();
		}
		if(e.getSource() == selToAvail){
			setSpecificMode(true);
			doSelToAvail();
		}
		if(e.getSource() == selToAvailAll){
			setSpecificMode(true);
			doSelToAvailAll();
		}
			
	}
	

		
	/*
	 * move a set of MonitoredServiceGroups from the AvailList into the SelList. 
	 * Performed on: doubleClick on the Avail list, or by simply pressing the "moveRight" button
	 */
	public void doAvailToSel() {

		Object[] selItems = availList.getSelectedValues();
		// getSelectedValues returns an empty array, not null, when nothing is selected, and then
		// nothing moves.
		if(selItems == null) 
			return;

		removeFromList(availList, availListModel, selItems);
		addToList(selList, selListModel, selItems);
	}
		
	/*
	 * move a set of MonitoredServiceGroups from the SelList back into the AvailList. 
	 * Performed on: doubleClick on the Sel list, or by simply pressing the "moveLeft" button
	 */
	public void doSelToAvail(){

		if(selListModel == null)
			return;
		
		Object[] selItems = selList.getSelectedValues();
		if(selItems == null) 
			return;

		removeFromList(selList, selListModel, selItems);		
		addToList(availList, availListModel, selItems);
	}

	private void doSelToAvailAll(){
		if(selListModel == null)
			return;

		Vector items = new Vector();
		// The elements are copied out first, because removeFromList changes the model being read.
		Enumeration e = selListModel.elements();
		while(e.hasMoreElements()){
			items.addElement(e.nextElement());
		}

		if(items.isEmpty())
			return;
		
		Object[] selItems = items.toArray(); 

		removeFromList(selList, selListModel, selItems);		
		addToList(availList, availListModel, selItems);
	}

	/*
	 * returns the selected MonitoredServiceGroups list
	 */
	public ArrayList getSelectedItems(){
			
		ArrayList selectedSet = new ArrayList();
		
		// Returns a copy, so changes to the result do not touch the list model.
		Object[] selMSGs = selListModel.toArray();
		selectedSet.addAll(Arrays.asList(selMSGs));
		return selectedSet;
		
	}
	
	/*
	 * remove a set (array) of "itemsToRemove" from the specified "list"
	 */
	private void removeFromList(JList list, DefaultListModel listModel, Object[] itemsToRemove){
		
		for(int i = 0; i< itemsToRemove.length; i++){

			listModel.removeElement(itemsToRemove[i]);
			
		} // for
	}

	/*
	 * Add a set of selected item into the entire list model, and re-sort it.
	 */
	private void addToList(JList list, DefaultListModel listModel, Object[] itemsToAdd){

		// Merges the existing and new items and sorts them, so the model stays in name order
		// however items were added. For example, "b" and "C" already shown plus "a" added gives a,
		// b, C.
		List tempList = Arrays.asList(listModel.toArray());
		Vector tempVec = new Vector(tempList);
		
		for(int i = 0; i< itemsToAdd.length; i++){
			tempVec.addElement(itemsToAdd[i]);
		}
		
		Object[] tempArr = tempVec.toArray();
		// Sorting ignores case, and Arrays.sort keeps items with equal names in their original
		// order.
		Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);
		
		listModel.removeAllElements();
		for(int i = 0; i< tempArr.length; i++){
			listModel.addElement(tempArr[i]);
		}
		
		// Selects the last added item and scrolls it into view. With nothing added the selection
		// is left alone.
		if(itemsToAdd.length > 0)
			list.setSelectedValue(itemsToAdd[itemsToAdd.length-1], true);
		
	}

	/*
	 * validate the selections. 
	 */
	public boolean validatePanel(boolean bMuteError){
		
		/*
		 * Checking if number of selected objects is valid
		 */
		if(mgr.isSelectionNumLimited()){
			int iMaxCnt = mgr.getMaxAllowedSelections();
			// The count is the number of items in the selected list, so an empty list passes this
			// check even when the limit is 0.
			int iSelectedCnt = selListModel.getSize();
			
			if(iSelectedCnt > iMaxCnt){
				if(!bMuteError){
					// Before warning, the panel is made visible so the message refers to something
					// the user can see.
					if(!isShowing())
						mgr.setItemsPanelVisible(true);
					String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1+" "+iMaxCnt +"."+MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2+" "+iSelectedCnt+" "+MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
					msg +=  ".\n"+MonLabels.PLEASE_ADJUST;
					AppUtils.showWarningMessage(this, msg);
				}
				return false;
			}
		}
		
		// check if selected at least one MonitoredServiceGroup
		if((getSelectedItems() == null || getSelectedItems().isEmpty()) && !mgr.isEmptySelectionAllowed()){
			if(!bMuteError){
				if(!isShowing())
					mgr.setItemsPanelVisible(true);
				AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
			}
			return false;			
		}
		
		// The manager's own check runs only after the count checks pass. A non-null string is the
		// error text to show.
		String mgrValidationStr = mgr.getMgrValidationStr(); 

		if(mgrValidationStr != null){
			if(!bMuteError){
				if(!isShowing())
					mgr.setItemsPanelVisible(true);
				AppUtils.showWarningMessage(this, mgrValidationStr);
			}
			return false;
		}
		
		return true;
	}
	
	
	public void setSpecificMode(boolean val){
		parentPanel.setSpecificMode(val);
	}
	
	private class MyML extends MouseAdapter{
		
		/**
		 * Any click, even a single one, switches the parent to specific mode. Only a double click
		 * moves items.
		 */
		public void mouseClicked(MouseEvent e){
			
			setSpecificMode(true);
			
			if(e.getClickCount()==2)
				if (e.getSource() instanceof JList){

					JList list = (JList)(e.getSource());

					// A double click on the available list moves its selection right; a double
					// click anywhere else moves the selected list's items left.
					if(list == availList)
						doAvailToSel();
					else
						doSelToAvail();
				}
		}		
	}
	
	private static class NameComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			MonitoredServiceGroupDefiner entry1 = (MonitoredServiceGroupDefiner) o1;
			MonitoredServiceGroupDefiner entry2 = (MonitoredServiceGroupDefiner) o2;
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
		}
	}

	/**
	 * Disabling the outer panel alone does not reach its children, so each part is set one by one.
	 */
	public void setEnabled(boolean val){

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
