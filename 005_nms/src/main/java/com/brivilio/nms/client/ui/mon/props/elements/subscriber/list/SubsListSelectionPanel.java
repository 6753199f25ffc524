/*
 * Swing panel for choosing subscribers. The left list shows one page of subscribers whose names
 * match a typed prefix, fetched through SubscriberHelper. The right list holds the chosen
 * subscribers, which getSelectedItems returns. Go, Enter in the prefix field and next either fetch
 * a page or replay one into availList. Every fetched page is appended to prefixCache, and
 * currStartIndex/currEndIndex mark the slice of that cache on screen, so previous only replays
 * cached entries. Editing the prefix calls resetList, which drops the cache and the indexes; arrow
 * buttons, double clicks and Delete move items between the two sorted lists.
 */
package com.brivilio.nms.client.ui.mon.props.elements.subscriber.list;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.MonGraphsTmplts;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SubsListSelectionPanel extends ItemsSelectionPanel {
	
	// components:
	// Avail panel
	private JPanel availPrefixPane = null;    // avail subs with prefix
	private JScrollPane availScrollPane = null;
	private JPanel availPane = null;
	private JList availList = null;
	private DefaultListModel availListModel = null;
	JTextField prefixTF;
	JButton goButt,prevButt,nextButt;
	JLabel rangeLbl;
   
	// selected panel
	private JScrollPane selScrollPane = null;
	private JPanel selPane = null;
	private JList selList = null;
	private DefaultListModel selListModel = null;
	
	/**
	 * Shared by both lists; the handler tells them apart by the event source.
	 */
	private MouseListener mouseListener = new MyML();
	/**
	 * Shared by every button and the prefix field; actionPerformed dispatches on the event source.
	 */
	private ActionListener myAL = new MyAL();
	private DocumentListener myDL = new MyDL();
	private CompoundBorder panelBorder = null;
	
	private JButton availToSelButt = new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton removeButt = new JButton(Images.getImageIcon("common/moveLeft16.png"));
	private JButton removeAllButt = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	
	SubsListSelectionPanelMgr mgr = null;
	/**
	 * Orders SubsDefiner entries by name and then subtype, ignoring case; both list models are
	 * rebuilt in this order.
	 */
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	
	/**
	 * Indexes into prefixCache of the first and last entry shown in availList; -1 means no page is
	 * shown. For example, after a second page of 20 they are 20 and 39.
	 */
	int currStartIndex = -1, currEndIndex = -1;
	/**
	 * Prefix that prefixCache belongs to; doNext and doPrevious compare it with the field text to
	 * detect a new prefix.
	 */
	String currPrefix    = "";
	/**
	 * Every subscriber fetched for currPrefix, in fetch order, so index i holds the i-th match as
	 * long as pages are fetched one after another.
	 */
	private Vector<SubsDefiner> prefixCache = new Vector<SubsDefiner>();
	
	static final int FORWARD = 1, BACKWARD = 2;
	/**
	 * Page size: how many subscribers are requested per fetch and shown per page, read from the
	 * monitor templates in the constructor.
	 */
	int fixNum = -1;
	
	SubscriberHelper subsHelper = null;
	
	
	/**
	 * Uses absolute positioning with fixed sizes. The pre-selected items are read back from mgr
	 * while the panes are built, so mgr must already hold them.
	 */
	public SubsListSelectionPanel(SubsListSelectionPanelMgr mgr) throws MonClientException {
		this.mgr = mgr;
		setLayout(null);
		setSize(522, 402);
		
		subsHelper = new SubscriberHelper();
		fixNum = OpenGraphFlowMgr.getInstance().getMonTemplates().getSubsListLength();
		
		setupBorder();
		buildPanes();
	}
		
	/**
	 * Merges itemsToAdd into listModel, re-sorts the whole model with NAME_ORDER_COMPARATOR and
	 * selects the last added item. Unlike addToList, it keeps duplicates. itemsToAdd must be
	 * non-empty, because its last element is read.
	 */
	private void addToSelList( DefaultListModel listModel, Object [] itemsToAdd){
        List tempList = Arrays.asList( listModel.toArray() );
        Vector tempVec = new Vector(tempList);
        
        
        for ( int i = 0; i < itemsToAdd.length; i++ ) {
        	tempVec.addElement( itemsToAdd[ i ]);
        }
        
        Object [] tempArr = tempVec.toArray();
        Arrays.sort( tempArr, NAME_ORDER_COMPARATOR );
        listModel.removeAllElements();
        for ( int i = 0; i < tempArr.length; i++ ) {
        	listModel.addElement( tempArr[ i ] );
        }
        
        selList = new JList(selListModel);
        // select last added element.
        selList.setSelectedValue( itemsToAdd[ itemsToAdd.length - 1 ], true );
	}
	
	 private void setupBorder() {
      	 Border emptyBorder = BorderFactory.createEmptyBorder(5,5,0,5);
      	 panelBorder = new CompoundBorder(emptyBorder,
  						           		  new EtchedBorder());
      	 setBorder(panelBorder);
	   }

	 /**
	  * The selected model must exist before buildSelPane wraps it in a JList.
	  */
	 private void buildPanes() throws MonClientException {
		 initSelModel();
		 buildAvailPane();
		 buildSelPane();
		 setupButtons();
	 }
	 
	 /**
	  * A null pre-selection leaves the model empty. Each element is cast to SubsDefiner, so any
	  * other type throws ClassCastException.
	  */
	 private void initSelModel() throws MonClientException {
		 selListModel = new DefaultListModel();
		 
		 ArrayList preSelectedSubsArr = mgr.getPreSelectedItems();
		 if (preSelectedSubsArr == null){
			 return;
		 }
		 int preSubsNum = preSelectedSubsArr.size();
		 SubsDefiner [] preSelSubs = new SubsDefiner[preSubsNum];
		 for (int i = 0; i < preSelSubs.length; i ++){
			 preSelSubs[i] = (SubsDefiner)preSelectedSubsArr.get(i);
		 }
		 if (preSelSubs.length > 0){
			 addToSelList(selListModel, preSelSubs);
		 }
		 
	 }
	 
	 
	   /**
	    * Builds the left side: the prefix field with Go, the available list, the prev/next buttons
	    * and the range label, all placed at fixed coordinates inside availPane.
	    */
	   private void buildAvailPane() throws MonClientException {

		   availPrefixPane = new JPanel();
		   availPrefixPane.setLayout(null);
		   availPrefixPane.setSize(180,50);
		   availPrefixPane.setLocation(12,20);
		   
		   JLabel tempLabel = new JLabel(MonLabels.DISPLAY_SUBSCRIBERS_WITH_PREFIX);
		   tempLabel.setLocation(2,0);
		   tempLabel.setSize(180,20);
		   availPrefixPane.add(tempLabel);
		   
		   prefixTF = new JTextField();
		   prefixTF.setSize(100,23);
		   prefixTF.setLocation(3,25);
		   prefixTF.addActionListener(myAL);
		   prefixTF.setDocument(DocumentsFactory.createTextDocument(256));
		   // Every edit of the prefix resets the paging state through MyDL.
		   prefixTF.getDocument().addDocumentListener(myDL);
		   availPrefixPane.add(prefixTF);
		   
		   goButt = new JButton(MonLabels.FETCH);
		   goButt.setSize(65,25);
		   goButt.setLocation(110,25);
		   goButt.setToolTipText(MonLabels.FETCH_SUBSCRIBERS_WITH_PREFIX);
		   goButt.addActionListener(myAL);
		   goButt.setEnabled(true);
		   availPrefixPane.add(goButt);
		   
		
		   availListModel = new DefaultListModel();
	       availList = new JList( availListModel );
	       availList.setCellRenderer(new CustomListCellRenderer());
	
	       // register to react on double click
	       availList.addMouseListener(mouseListener);
	
	       // create the scroll pane for avail list
	       availScrollPane = new JScrollPane(availList);
	       availScrollPane.setSize(200, 269);
	       availScrollPane.setLocation(12, 73);
	   
		
			availPane = new JPanel();
			availPane.setLayout(null);
			availPane.setLocation(7,15);
			availPane.setSize(225,380);
	
			TitledBorder titledBorder =
	          new TitledBorder(MonLabels.AVAILABLE + " " + // "Available Subscribers"
	                           MonLabels.SUBSCRIBER_SUBJECT_TYPE_many);
		    titledBorder.setBorder(new EtchedBorder());
			
		    availPane.setBorder(titledBorder);
		    
		    availPane.add(availPrefixPane);
		    availPane.add(availScrollPane);
		    
		    prevButt = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	        nextButt = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
	        prevButt.setLocation(12,348);
	        prevButt.setSize(48,25);
	        nextButt.setLocation(65,348);
	        nextButt.setSize(48,25);
	        prevButt.addActionListener(myAL);
	        nextButt.addActionListener(myAL);
	        // Both start disabled. updateRangeLbl enables prev once a page not starting at 0 is
	        // shown, and doNext enables next after each page it shows.
	        prevButt.setEnabled(false);
	        nextButt.setEnabled(false);
	        prevButt.setToolTipText(MonLabels.DISPLAY_PREVIOUS_SUBSCRIBERS);
	        nextButt.setToolTipText(MonLabels.DISPLAY_NEXT_SUBSCRIBERS);
	        availPane.add(prevButt);
	        availPane.add(nextButt);
	        
	        rangeLbl = new JLabel();
	        rangeLbl.setSize(115,20);
	        rangeLbl.setLocation(122,348);
	        availPane.add(rangeLbl);
			
			add(availPane);
	          
	   }
	
	   private void buildSelPane() {
		   selList = new JList(selListModel);
	       selList.setCellRenderer(new CustomListCellRenderer());
		
	       // register to react on double click
	       selList.addMouseListener(mouseListener);
	       // The Delete key removes the items selected in this list.
	       KeyListener keyListener = new MyKL();
	       selList.addKeyListener(keyListener);
	       
	       // create the scroll pane for selected list
	       selScrollPane = new JScrollPane(selList);
	       selScrollPane.setSize(200, 269);
	       selScrollPane.setLocation(12, 73);
	
		   selPane = new JPanel();
		   selPane.setLayout(null);
		   selPane.setLocation(289,15);
		   selPane.setSize(225,380);
	
		   TitledBorder titledBorder =
				   new TitledBorder(MonLabels.SELECTED + " " + // "Selected Subscribers"
				                    MonLabels.SUBSCRIBER_SUBJECT_TYPE_many);
		   titledBorder.setBorder(new EtchedBorder());
		    selPane.setBorder(titledBorder);
		    
		    selPane.add(selScrollPane);
		
			add(selPane);
	   }
	
      
	   private void setupButtons() {
		   availToSelButt.setSize(55,25);
		   availToSelButt.setLocation(233,200);
		   availToSelButt.addActionListener(myAL);
		   add(availToSelButt);
		   
		   removeButt.setSize(55,25);
		   removeButt.setLocation(233,230);
		   removeButt.addActionListener(myAL);
		   add(removeButt);
		   
		   removeAllButt.setSize(55,25);
		   removeAllButt.setLocation(233,260);
		   removeAllButt.addActionListener(myAL);
		   add(removeAllButt);
	   }

/**
 * Fetches one page of fixNum subscribers matching prefix and converts each to a SubsDefiner. It
 * returns null for a null prefix or a null or empty result. The wait cursor is reset on every
 * exit. Any failure is logged and rethrown as a plain Exception whose message holds the original
 * class and message.
 */
private SubsDefiner [] getAvailSusbs(String prefix,
                                         int direction) throws Exception{
     try{
           if (prefix == null ){
               return null;
           }
           setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
           
           // A forward request starts right after the last shown entry: a currEndIndex of 19 gives
           // 20, and the initial -1 gives 0.
           int reqStartIndex = direction == FORWARD 
                                         ? currEndIndex + 1
                                         : currStartIndex - 1 - fixNum;
                           
           LogUtils.info(getClass(), "requested Start index is: " + reqStartIndex);
           
           // In subscriber test mode the server result is replaced unless the prefix is "s". The
           // prefix "e" gives an empty result, and any other prefix gives generated entries named
           // prefix-number; fixNum itself is changed for later pages.
           boolean testMode = MonGraphsTmplts.isSubscribersTest();
           SubscriberDTO [] subsDTO = subsHelper.getSubscribersByWildcard (prefix, reqStartIndex, fixNum);
           if (testMode && !prefix.equals("s") ){
        	   if (prefix.equals("e")){
        		   subsDTO = new SubscriberDTO[0];
        	   } else {
	               fixNum = 35;
	        	   subsDTO = new SubscriberDTO[fixNum];
	        	   
	        	   int factor = (reqStartIndex + 1)/fixNum * 3;
	        	   
	        	   SubscriberIdDTO idDto = new SubscriberIdDTO();
	               SubscriberInstance subInstance = new SubscriberInstance();
	               subInstance.setKey1(new BigInteger("32"));
	               idDto.setSubscriberInstance(subInstance);
	               
	               SubscriberIdDTO [] subIds = new SubscriberIdDTO[1];
	               subIds[0] = idDto;
	        	   for (int i=0; i < fixNum; i++) {
	        		   String name = prefix + "-" + (factor + i + 1);
	        		   subsDTO[i] = new SubscriberDTO(new Integer(1), name );
	        		   subsDTO[i].setSubscriberIds(subIds);
	        		             
	        	   }
        	   }
           }
           
           if (subsDTO == null || subsDTO.length == 0){
        	   setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        	   return null;
           }
           SubsDefiner [] subs = new SubsDefiner[subsDTO.length];
           for (int i=0; i< subsDTO.length; i++){
               SubscriberDTO subDto = subsDTO[i];
               // The subscriber type comes from the first subscriber id of each DTO, so every
               // returned DTO needs at least one id.
               SubscriberInstanceType subType = subDto.getSubscriberIds()[0].getSubscriberInstance().getSubscriberType();
               subs[i] = new SubsDefiner(subDto.getName(), subType);
           }
           setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
           
           return subs;

      }catch(Throwable t){
          setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
          LogUtils.error(this.getClass(), "Error trying to get available subscribers", t);
          
          throw new Exception(t.getClass() + ": " + t.getMessage());
      }
     
     
   }
		   
	   /**
	    * A null selection in availList does nothing; otherwise the selected entries go through the
	    * duplicate check in addToList.
	    */
	   public void doAvailToSel() {
		   Object [] selItems = availList.getSelectedValues();
		   if (selItems == null){
			   return;
		   }
		   addToList(selList, selListModel, selItems);
	   }
	   
	   /**
	    * Merges itemsToAdd into listModel, skipping any item that getSameItemFromVec already finds
	    * there. It then rebuilds the model in NAME_ORDER_COMPARATOR order and selects and scrolls
	    * to the last processed item. For a duplicate, that is the existing entry, since
	    * setSelectedValue matches by equals.
	    */
	   private void addToList(JList list, DefaultListModel listModel, Object [] itemsToAdd){
	        List tempList = Arrays.asList( listModel.toArray() );
	        Vector tempVec = new Vector(tempList);
	        
	        Object itemToAdd = null;
	        for ( int i = 0; i < itemsToAdd.length; i++ ) {
	        	itemToAdd = itemsToAdd[ i ];
	        	Object existingSameItem = getSameItemFromVec( tempVec, itemToAdd );
	        	        	
	        	if (existingSameItem == null){
	        		tempVec.addElement( itemsToAdd[ i ]);
	        	} else {
	        		// exists return that exact instance of item (that already exists) to later force selection.
	        		itemToAdd = existingSameItem;
	        	}
	        }
	        
	        Object [] tempArr = tempVec.toArray();
	        Arrays.sort( tempArr, NAME_ORDER_COMPARATOR );
	        listModel.removeAllElements();
	        for ( int i = 0; i < tempArr.length; i++ ) {
	        	listModel.addElement( tempArr[ i ] );
	        }
	        
	        if (itemsToAdd.length > 0){
	        	// select last added element
	        	list.setSelectedValue( itemToAdd, true );
	        }
	        
	   }
	   
	   /**
	    * Returns the vector's own entry with the same name and subtype as item, or null. Items
	    * that are not SubsDefiner never match and are skipped.
	    */
	   private SubsDefiner getSameItemFromVec( Vector vec, Object item){
		   if (!(item instanceof SubsDefiner)){
			   return null;
		   }
		   SubsDefiner subsItem = (SubsDefiner)item;
		  		   
		   SubsDefiner listItem = null;
		   for (int i=0, size = vec.size(); i < size; i++){
			   if (vec.elementAt(i) instanceof SubsDefiner){
			       listItem = (SubsDefiner)vec.elementAt(i);
			   } else {
				   continue;
			   }
			   if (listItem.getName().equals(subsItem.getName()) &&
					   listItem.getSubType().equals(subsItem.getSubType())){
				   return listItem;
			   }
		   }
		   return null;
	   }
	   
	   /**
	    * Removes each selected value from the model; removeElement drops the first entry equal to
	    * it.
	    */
	   private void removeFromList() {
		   Object [] itemsToRemove = selList.getSelectedValues();
		   if ( itemsToRemove == null ) {
		   		return;
		   }

		   for ( int i = 0; i < itemsToRemove.length; i++ ) {
		    		selListModel.removeElement( itemsToRemove[ i ] );
		   }
	   }
	  
	   private void removeAllFromSel(DefaultListModel listModel) {
			listModel.removeAllElements();
	   }
	  
	public ItemsSelectionPanelMgr getPanelMgr() {
		return mgr;
	}

	/**
	 * Passes if the selected list is non-empty, if mgr allows an empty selection, or if
	 * isAllInScope is true. Otherwise it warns, unless bMuteError is set, and returns false.
	 */
	public boolean validatePanel(boolean bMuteError) {
		if ((getSelectedItems() != null && !getSelectedItems().isEmpty()) || 
				                                   mgr.isEmptySelectionAllowed() ||
				                                   isAllInScope() ){
			return true;
		}
		if ( !bMuteError ) {
			AppUtils.showWarningMessage(this, MonLabels.SUPPLY_SELECTED_SUBSCRIBERS);
		}

		return false;
	}
	
	/**
	 * Builds a new ArrayList from the model's current contents, so changes to the returned list do
	 * not touch the panel.
	 */
	public ArrayList getSelectedItems(){
		 return new ArrayList(Arrays.asList(selListModel.toArray()));
	}

	/**
	 * Compares the name joined with the subtype's string form, ignoring case. Equal names
	 * therefore order by subtype, and "abc" and "ABC" with the same subtype compare equal. Both
	 * arguments must be SubsDefiner.
	 */
	private static class NameComparator implements Comparator {
		public int compare( Object o1, Object o2 ) {
			 SubsDefiner entry1 = (SubsDefiner)o1;
			 SubsDefiner entry2 = (SubsDefiner)o2;
		 
			 return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName() + entry1.getSubType(), 
					 									  entry2.getName() + entry2.getSubType());
	   }
	}

	/**
    * This inner class is acting as the mouse listener interface to the mouseClicked method.
    */
   private class MyML extends MouseAdapter {
	   	/**
	   	 * A double click on availList moves its selection right. A double click on the other list
	   	 * that registers this listener, selList, removes the selected items.
	   	 */
	   	public void mouseClicked(MouseEvent e) {
	   			if (e.getClickCount() == 2 && (e.getSource() instanceof JList)) {
	   					JList list = (JList)e.getSource();
	   					if (list == availList) {
	   						doAvailToSel();
	   					}
	   					else {
	   						removeFromList();
	   					}
	   			}
	   	}
    }


   /**
    * Any text change drops the cached pages and the indexes. It also re-enables Go, which
    * updateRangeLbl disables once a page is shown.
    */
   private class MyDL implements DocumentListener{
	   public void insertUpdate(DocumentEvent e){
		   resetList();
		   goButt.setEnabled(true);
	   }
   
	   public void removeUpdate(DocumentEvent e){
		   resetList();
		   goButt.setEnabled(true);
	   }

	   public void changedUpdate(DocumentEvent e){
		   resetList();
	   }
	   
   }
     
   private class MyAL implements ActionListener {

	/**
	 * Each source is checked on its own; Go, Enter in the prefix field and next all lead to
	 * doNext.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == goButt){
			doNext();
		}
		if (e.getSource() == nextButt){
			doNext();
		}
		if (e.getSource() == prevButt){
			doPrevious();
		}
		if (e.getSource() == prefixTF){
			doNext();
		}
		if (e.getSource() == availToSelButt ){
			doAvailToSel();
		}
		if (e.getSource() == removeButt ){
			removeFromList();
		}
		if (e.getSource() == removeAllButt){
			removeAllFromSel(selListModel);
		}
	}
	   
   }
 
	/**
	 * For an unchanged prefix whose cache already holds entries past currEndIndex (after going
	 * back), it shows up to fixNum of them without fetching. Otherwise it fetches the next page,
	 * appends it to prefixCache and shows it. A null result keeps the current page and warns with
	 * a "none" message for a new prefix or a "no more" message for an unchanged one. Fetch errors
	 * are shown with details.
	 */
	private void doNext(){

		String prefix = prefixTF.getText();
		if (prefix==null || prefix.equals("")){
			prefix = ""; 
		}
		boolean newPrefix = prefixWasChanged();
		if (!newPrefix){
			int cacheLastIndex = prefixCache.size()-1;
			if (cacheLastIndex > currEndIndex){
				availListModel.clear();
				// Copies at most one page. With currEndIndex 19 and fixNum 20, a cacheLastIndex of
				// 39 copies 20..39, and a cacheLastIndex of 29 copies only 20..29.
				int lastIndexToCopy = (cacheLastIndex < currEndIndex + 1 + fixNum)
				                           ? cacheLastIndex: currEndIndex + fixNum ;
 				for (int i=currEndIndex + 1; i <= lastIndexToCopy; i++){
					availListModel.addElement(prefixCache.elementAt(i));
				}
 				currStartIndex = currEndIndex + 1;
				currEndIndex = currStartIndex + (availListModel.getSize()-1);

 				
 				updateRangeLbl();
				nextButt.setEnabled(true);
				return;
			}
		}
		if (newPrefix){
			currPrefix = prefix;
		}
		
		
		try {
			SubsDefiner [] subs = getAvailSusbs(prefix, FORWARD);
			
			if ((subs == null) ) {
			    String msg = null;
			    if ( newPrefix ) {
			    	msg = AppMsgs.MON_025_NO_SUBSCRIBERS_WITH_PREFIX;
			    } else {
			    	msg = AppMsgs.MON_026_NO_MORE_SUBSCRIBERS_WITH_PREFIX;
			    }
			    AppUtils.showWarningMessage( this, msg);
			    return;
			} else {
				availListModel.clear();
				for (int i=0; i < subs.length; i++){
					availListModel.addElement(subs[i]);
					prefixCache.addElement(subs[i]);
				}
				
				// A new prefix starts numbering at 0; otherwise the page follows the last one
				// shown, e.g. 20..39 after 0..19.
				if (newPrefix){
					currStartIndex = 0;
					currEndIndex = availListModel.getSize()-1;
				} else {
					currStartIndex = currEndIndex + 1;
					currEndIndex = currStartIndex + (availListModel.getSize()-1);
					
				}
				updateRangeLbl();
				nextButt.setEnabled(true);
			}
			    
			} catch(Exception e){
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
						AppMsgs.MON_027_ERROR_GETTING_SUBSCRIBERS, e.getMessage() );
			}
	}
   
	/**
	 * Replays the page before the current one from prefixCache without fetching: with
	 * currStartIndex 20 and fixNum 20 it shows 0..19. It returns early while currEndIndex is below
	 * fixNum, that is, on the first page. A changed prefix is only logged.
	 */
	private void doPrevious(){

		String prefix = prefixTF.getText();
		if (prefix==null){
			return; 
		}

		boolean newPrefix = prefixWasChanged();
		if (!newPrefix){
			if (!(currEndIndex > fixNum - 1)){
				return;
			}
			availListModel.clear();
			int lastIndexToCopy = currStartIndex - 1;
			int firstIndexToCopy = lastIndexToCopy - fixNum + 1;
				
			for (int i=firstIndexToCopy; i <= lastIndexToCopy; i++){
				availListModel.addElement(prefixCache.elementAt(i));
			}
			currStartIndex = firstIndexToCopy;
			currEndIndex = lastIndexToCopy;
			
			updateRangeLbl();
			return;
		}
		
		LogUtils.info(getClass(), "backward button should have been disabled since prefix has changed.");
	
	}
	
	/**
	 * Shows the range one-based, so indexes 20..39 become "(21-40)". It enables prev only when the
	 * page does not start at 0 and disables Go until the prefix is edited. With currEndIndex -1 it
	 * only clears the label.
	 */
	private void updateRangeLbl(){
		rangeLbl.setText(null);
		if (currEndIndex == -1){
			rangeLbl.setText(null);
		} else {
			rangeLbl.setText("(" + (currStartIndex + 1) + "-" + (currEndIndex + 1) + ")" );
			if (currStartIndex > 0){
				prevButt.setEnabled(true);
			} else {
				prevButt.setEnabled(false);
			}
			goButt.setEnabled(false);
		}
	}
	
	/**
	 * Compares the exact text, so any difference in case or spacing counts as a new prefix.
	 */
	private boolean prefixWasChanged(){
		if (currPrefix.equals(prefixTF.getText())){
			return false;
		}
		return true;
	}
	
	/**
	 * Does nothing until a page has been shown (currStartIndex -1). Otherwise it clears the
	 * prefix, cache, indexes, label and list and disables prev, so the next doNext fetches from
	 * index 0.
	 */
	private void resetList(){
		
		if (currStartIndex == -1){
			return;
		}
		
		currPrefix = "";
		prefixCache = new Vector<SubsDefiner>();

		currStartIndex = -1;
		currEndIndex = -1;
		updateRangeLbl();
		availListModel.clear();
		prevButt.setEnabled(false);
	}
   
	public void setSpecificMode(boolean val) {
	}
	
	private class MyKL extends KeyAdapter{
		public void keyReleased(KeyEvent e){
			int iKeyCode = e.getKeyCode();
			if (iKeyCode == KeyEvent.VK_DELETE){
				removeFromList();
			}
		}

	}
	
}
