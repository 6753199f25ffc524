/*
 * Builds a two-list picker for cells. The left list pages through cells whose names match a typed
 * prefix; the right list holds the chosen cells, kept sorted by name. Pages are fetched from the
 * network awareness helper in blocks of fixNum and kept in prefixCache, so Next and Previous can
 * redisplay fetched pages without a new request; only stepping past the end of the cache asks the
 * server. Any edit to the prefix text drops the cache and paging state, so page indices always
 * refer to one prefix. Buttons, double clicks and the Delete key move cells between the lists, and
 * the manager supplies the initial selection.
 */
package com.brivilio.nms.client.ui.mon.props.elements.cell.list;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;
import com.brivilio.nms.monitor.common.CellDefiner;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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

public class CellListSelectionPanel extends ItemsSelectionPanel {
	
	 // AVAILABLE 
	    private JPanel availPrefixPane	= null;
	    private JScrollPane availScrollPane = null;
	    private JPanel availPane = null;
	    private JList availList = null;
	    private  DefaultListModel availListModel = null;
	    JTextField prefixTF;
		JButton goButt;
		JButton prevButt;
		JButton nextButt;
		JLabel rangeLbl;
	    
	    // SELECTED 
	    private JScrollPane selScrollPane = null;
	    private JPanel selPane = null;
	    private JList selList = null;
	    private DefaultListModel selListModel = null;
	    
	    // listeners
	    private MouseListener mouseListener = new MyML();
	    private ActionListener myAL = new MyAL();
	    private DocumentListener myDL = new MyDL();
	    
	    // misc.
	    private CompoundBorder panelBorder = null;
	    
	    // transfer buttons
	    private JButton availToSelButt = new JButton(Images.getImageIcon("common/moveRight16.png")); 
	    private JButton removeButt = new JButton(Images.getImageIcon("common/moveLeft16.png")); 
	    private JButton removeAllButt = new JButton(Images.getImageIcon("common/moveAllLeft16.png")); 
	    
	    // manager    
	    CellListSelectionPanelMgr mgr = null;
	    
	    /**
	     * Orders cells case-insensitively by name; both list-filling methods sort with it before
	     * rebuilding a model.
	     */
	    public final static Comparator NAME_ORDER_COMPARATOR = new NameComparator();
	    
	    /**
	     * 0-based positions in prefixCache of the first and last cell shown in the available list;
	     * both stay -1 while nothing is shown, which resetList and updateRangeLbl test for.
	     */
	    int currStartIndex = -1;
	    int currEndIndex = -1;
	    /**
	     * Prefix the cache belongs to; doNext compares it with the field text to tell a new search
	     * from paging within the current one.
	     */
	    String currPrefix = "";
	    /**
	     * Every cell fetched for currPrefix, in the order requested, so cache index i matches
	     * server index i and a page can be redisplayed by index range.
	     */
	    private Vector<CellDefiner> prefixCache = new Vector<CellDefiner>();
	    
	    final static int FORWARD  = 1;
	    final static int BACKWARD  = 2;
	    
	    /**
	     * Page size read from the monitoring templates; it sets both how many cells each request
	     * asks for and how many a cached page shows.
	     */
	    int fixNum   = -1; // number of cells received on each request

    NetAwarenessHelper cellSectorHelper = null;

	    public CellListSelectionPanel(CellListSelectionPanelMgr mgr) throws MonClientException
	    {
	    	super();
	    	this.mgr = mgr;
	    	// With a null layout every child is placed by fixed pixel location and size, so the
	    	// positions below must fit inside 522x402.
	    	setLayout(null);
            setSize(522, 402);
            cellSectorHelper = new NetAwarenessHelper();
            fixNum   = OpenGraphFlowMgr.getInstance().getMonTemplates().getSubsListLength();
            setupBorder();
	        buildPanes();
	    }
	    
	   
    /**
     * Appends the items without any duplicate check, sorts the whole content by name and refills
     * the model; used only for the initial selection, so repeated names in the pre-selection stay
     * repeated.
     */
    private void addToSelList(DefaultListModel listModel, Object itemsToAdd[])
	{
		List tempList = Arrays.asList(listModel.toArray());
		Vector tempVec = new Vector(tempList);

		for (int i=0; i<itemsToAdd.length; i++)
		{
			tempVec.addElement(itemsToAdd[i]);
		}
		
		Object[] tempArr = tempVec.toArray();
		Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);
		listModel.removeAllElements();

		for (int i=0; i<tempArr.length; i++)
		{
			listModel.addElement(tempArr[i]);			
		}
		
		selList = new JList(selListModel);
		selList.setSelectedValue(itemsToAdd[itemsToAdd.length - 1], true);
	}
	   
	    private void setupBorder()
	    {    		
	        Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 0 , 5);
	        panelBorder = new CompoundBorder(emptyBorder, new EtchedBorder());
	    	this.setBorder(panelBorder);
	    }

	    private void buildPanes() throws MonClientException
	    {
	    	// initSelModel must run before buildSelPane, because the selected JList is created on
	    	// the model that initSelModel fills.
	    	initSelModel();
	    	buildAvailPane();
            buildSelPane();
            setupButtons();
	    }
	    
	    /**
	     * A null pre-selection leaves the selected list empty; otherwise each element is cast to
	     * CellDefiner, so any other element type fails here.
	     */
	    private void initSelModel() throws MonClientException {
	    	selListModel = new DefaultListModel();
            
	    	ArrayList preSelectedCellsArr = mgr.getPreSelectedItems();
	    	if (preSelectedCellsArr == null)
	    		return;
	    	int preCellsNum = preSelectedCellsArr.size();
	    	
	    	 CellDefiner [] preSelCells = new CellDefiner[preCellsNum];
	    	 
	 		for (int i = 0; i < preSelCells.length; i++) {
	    		preSelCells[i] = (CellDefiner)preSelectedCellsArr.get(i);
	    	}
            
	        // The length check matters because addToSelList reads the last element of its array.
	        if (preSelCells.length > 0)
            	addToSelList(selListModel, preSelCells);
		}
           
        

	    private void buildAvailPane() throws MonClientException
	    {	    		    		    	
	    	// prefixPane
	    	availPrefixPane = new JPanel();
	    	availPrefixPane.setLayout(null);
	    	availPrefixPane.setSize(180, 50);
	    	availPrefixPane.setLocation(12, 20);
	    	
	    	JLabel tempLabel = new JLabel(MonLabels.DISPLAY_CELLS_WITH_PREFIX);
	    	tempLabel.setLocation(2,0);
	    	tempLabel.setSize(180,20);
	    	availPrefixPane.add(tempLabel);
	    	
	    	prefixTF	= new JTextField();
	    	prefixTF.setSize(100,23);
	    	
	    	prefixTF.setLocation(3,25);	    	    	
	    	// Pressing Enter in the field fires an action that MyAL routes to doNext, the same as
	    	// the fetch button.
	    	prefixTF.addActionListener(myAL);
	    	// The document listener is attached after the document is replaced; attached earlier
	    	// it would sit on the discarded default document and never fire.
	    	prefixTF.setDocument(DocumentsFactory.createTextDocument(256));
	    	prefixTF.getDocument().addDocumentListener(myDL);
	    	availPrefixPane.add(prefixTF);
	    	
	    	goButt			= new JButton(MonLabels.FETCH);
	    	goButt.setSize(65,25);
	    	goButt.setLocation(110,25);
	    	goButt.setToolTipText(MonLabels.FETCH_CELLS_WITH_PREFIX);
	    	goButt.addActionListener(myAL);
	    	goButt.setEnabled(true);
	    	availPrefixPane.add(goButt);	    		    		  
	    	
	    	availListModel = new DefaultListModel();
	    	availList = new JList(availListModel);
	    	availList.setCellRenderer(new CustomListCellRenderer());
	    	availList.addMouseListener(mouseListener);

	    	availScrollPane = new JScrollPane(availList);	    	
	    	availScrollPane.setSize(200, 269);
	    	availScrollPane.setLocation(12,73);
	    	
	    	availPane = new JPanel();
	    	availPane.setLayout(null);
	    	availPane.setLocation(7, 15);
	    	availPane.setSize(225, 380);	
	    	TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " " + MonLabels.CELL_SUBJECT_TYPE_many);
	        titledBorder.setBorder(new EtchedBorder());
	    	availPane.setBorder(titledBorder);
	    	
	        availPane.add(availPrefixPane);
	        availPane.add(availScrollPane);
            
            // Nav butts
            prevButt = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
            nextButt = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
                                    
            prevButt.setLocation(12, 348);
            prevButt.setSize(48,25);
            nextButt.setLocation(65, 348);
            nextButt.setSize(48,25);           

            prevButt.addActionListener(myAL);
            nextButt.addActionListener(myAL);
                                    
            // The navigation buttons start disabled; updateRangeLbl enables Previous once a later
            // page is shown and doNext enables Next after each display.
            prevButt.setEnabled(false);
            nextButt.setEnabled(false);                                
            prevButt.setToolTipText(MonLabels.DISPLAY_PREVIOUS_CELLS);
            nextButt.setToolTipText(MonLabels.DISPLAY_NEXT_CELLS);
            availPane.add(prevButt);
            availPane.add(nextButt);
            
            // Shows the 1-based range of the displayed page, filled by updateRangeLbl.
            rangeLbl = new JLabel();
            rangeLbl.setSize(115, 20);
            rangeLbl.setLocation(122,348);            
            availPane.add(rangeLbl);
               
	        add(availPane);
		}

	    private void buildSelPane()
	    {

	    	selList = new JList(selListModel);
	    	selList.setCellRenderer(new CustomListCellRenderer());
	    	selList.addMouseListener(mouseListener);
	    	// Delete on the selected list removes its selected cells, like the remove button.
	    	KeyListener keyListener = new MyKL();
	    	selList.addKeyListener(keyListener);

	    	selScrollPane = new JScrollPane(selList);	    	
	    	selScrollPane.setSize(200, 269);
	    	selScrollPane.setLocation(12,73);
	    	
	    	selPane = new JPanel();
	    	selPane.setLayout(null);
	    	selPane.setLocation(289, 15);
	    	selPane.setSize(225, 380);	
	    	TitledBorder titledBorder = new TitledBorder(MonLabels.SELECTED + " " + MonLabels.CELL_SUBJECT_TYPE_many);
	        titledBorder.setBorder(new EtchedBorder());
	    	selPane.setBorder(titledBorder);
	    	
	        selPane.add(selScrollPane);
	        add(selPane);
	    }	    
	    
	    private void setupButtons(){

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
	     * Asks the server for one page of cells matching the prefix and converts each result to a
	     * CellDefiner; returns null for a null prefix or an empty result. The wait cursor is
	     * restored on every exit path.
	     */
	    private CellDefiner[] getAvailCells(String prefix , int direction) throws Exception
	    {
	        try
	        {
	            if (prefix == null) 	return null;

                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	            // FORWARD continues right after the last shown cell: with currEndIndex 49 the
	            // request starts at 50, and after resetList (currEndIndex -1) it starts at 0.
	            int reqStartIndex = (direction == FORWARD) ? (currEndIndex + 1) : (currStartIndex - 1) - fixNum;
	            LogUtils.info(getClass(), "requested Start index is: " + reqStartIndex);
                CellSectorDTO [] csDTOs = cellSectorHelper.getCellsByWildcard(prefix,reqStartIndex,fixNum);

                // A null or empty reply is reported as null, which doNext shows as no cells or no
                // more cells for the prefix.
                if (csDTOs == null || csDTOs.length == 0) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return null;
                }
                CellDefiner [] cells = new CellDefiner[csDTOs.length];
               for (int i = 0; i < csDTOs.length; i++) {
                    cells[i] = new CellDefiner(csDTOs[i].getCellValue(), csDTOs[i].getCellValue());
                }

                setCursor(Cursor.getPredefinedCursor((Cursor.DEFAULT_CURSOR)));
	            return cells;
	        }
	        catch (Throwable t)
	        {
                // Any Throwable, Errors included, is logged and rethrown as a checked Exception
                // carrying the class and message; doNext shows that message to the user.
                setCursor(Cursor.getPredefinedCursor((Cursor.DEFAULT_CURSOR)));
	            LogUtils.error(this.getClass(),"Error trying to get available cells",t);
	            throw new Exception(t.getClass()+": "+t.getMessage());	            
	        }	        
	    }
	    
	    public void doAvailToSel()
	    {	    	
	    	 Object[] selItems = availList.getSelectedValues();
	    	 if (selItems == null)
	    	 	return;

	    	 // Only non-null selections from the available list reach addToList, which merges them
	    	 // into the selected list.
	    	 addToList(selList, selListModel, selItems);
	    }
	    
	    /**
	     * Merges items into the model, skipping any whose name already exists, sorts by name and
	     * refills the model. The item selected and scrolled to afterwards is the last one passed,
	     * or the existing entry with its name if it was skipped.
	     */
	    private void addToList(JList list, DefaultListModel listModel, Object itemsToAdd[])
	    {
	    	List tempList = Arrays.asList(listModel.toArray());
	    	Vector tempVec = new Vector(tempList);
	    	
	    	Object itemToAdd = null;
	    	for (int i=0; i<itemsToAdd.length; i++)
	    	{
	    		itemToAdd = itemsToAdd[i];
	    		// Items are matched by exact name, so a cell already selected is kept once and its
	    		// existing entry is the one highlighted.
	    		Object existingSameItem = getSameItemFromVec(tempVec, itemToAdd);
	    		if (existingSameItem == null)
	    			tempVec.addElement(itemsToAdd[i]);	    		
	    		else
	    			itemToAdd = existingSameItem;
	    	}
	    	
	    	Object[] tempArr = tempVec.toArray();
	    	Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);
	    	listModel.removeAllElements();
	    	
	    	for (int i=0; i<tempArr.length; i++)
	    	{
	    		listModel.addElement(tempArr[i]);
	    	}
	    	
	    	// Without this check, an empty input would select null.
	    	if (itemsToAdd.length > 0)
	    		list.setSelectedValue(itemToAdd, true);
	    }
	      
	    /**
	     * Finds an entry with the same name by linear scan; returns null for items that are not
	     * CellDefiner, so those are always added.
	     */
	    private CellDefiner getSameItemFromVec(Vector vec, Object item)
	    {
	    	if (!(item instanceof CellDefiner))
	    		return null;
	    	
	    	CellDefiner cellItem = (CellDefiner) item;
	    	
	    	int size = vec.size();
	    	for (int i=0; i<size; i++)
	    	{
	    		if (vec.elementAt(i) instanceof CellDefiner)
	    		{
	    			CellDefiner listItem = (CellDefiner)vec.elementAt(i);
	    			if (listItem.getName().equals(cellItem.getName()))
	    			{
	    				return listItem;
	    			}
	    		}
	    	}
	    	return null;
	    }
	    
	    private void removeFromList()
	    {	    	
	    	 // Removes every selected cell; the model removes the first element equal to each
	    	 // value.
	    	 Object[] itemsToRemove = selList.getSelectedValues();
	    	 if (itemsToRemove == null)
	    	 	return;
	    	 
	    	 for (int i=0; i<itemsToRemove.length; i++)
	    	 {
	    	 	selListModel.removeElement(itemsToRemove[i]);	    	 	
	    	 }	    	 	
	    }

	    private void removeAllFromSel(DefaultListModel listModel)
	    {	    	 
	    	 listModel.removeAllElements();
	    }
  
    
	    public ItemsSelectionPanelMgr getPanelMgr()
	    {
	    	return mgr;
	    }
	    
	    public boolean validatePanel(boolean bMuteError)
	    {	    		    
	    	// && binds tighter than ||, so the panel is valid when a non-empty selection exists,
	    	// when the manager allows an empty selection, or when isAllInScope is true.
	    	if (getSelectedItems() != null && !getSelectedItems().isEmpty() || mgr.isEmptySelectionAllowed() || isAllInScope())
	    	{
	    		return true;
	    	}
	    	else
	    	{
	    		if (!bMuteError)
	    		{
		    		AppUtils.showWarningMessage(this, MonLabels.SUPPLY_SELECTED_CELLS);
	    		}
	    		
	    		return false;	
	    	}
	    }
	    
	    public ArrayList getSelectedItems()
	    {
	    	// Returns a new ArrayList built from the model contents, so callers changing it do not
	    	// change the list shown.
	    	return new ArrayList(Arrays.asList(selListModel.toArray()));
	    }
	    
	    public void setSpecificMode(boolean val){
			
		}
	    

	    
	    /**
	     * Casts both arguments to CellDefiner, so sorting a model that holds any other type throws
	     * ClassCastException.
	     */
	    private static class NameComparator implements Comparator
	    {
	    	public int compare( Object o1, Object o2 )
	    	{
	    		CellDefiner entry1 = (CellDefiner)o1;
	    		CellDefiner entry2 = (CellDefiner)o2;
	           	return String.CASE_INSENSITIVE_ORDER.compare( entry1.getName(),entry2.getName());
	        }
	    }
	    
	    /**
	     * A double click on the available list adds its selected cells; a double click on any
	     * other JList using this listener, here the selected list, removes them.
	     */
	    private class MyML extends MouseAdapter
	    {				
				public void mouseClicked(MouseEvent e)
				{								
				    if (e.getClickCount() == 2 && e.getSource() instanceof JList)
				    {
				    	JList list = (JList)e.getSource();
				    	if (list == availList)
				    	{
				    		doAvailToSel();
				    	}
				    	else
				    	{
				    		removeFromList();
				    	}					    	
				    }
				}
	    }
	    
	    /**
	     * Every edit, even one character, discards the fetched pages and re-enables the fetch
	     * button that updateRangeLbl disabled, so a fetch always starts at the first page of the
	     * new text.
	     */
	    private class MyDL implements DocumentListener
	    {

	        public void insertUpdate(DocumentEvent e) 
	        {
	            resetList();            
	        	goButt.setEnabled(true);
	        }
	           
	        public void removeUpdate(DocumentEvent e) 
	        {
	            resetList();
	        	goButt.setEnabled(true);
	        }
	           
	        public void changedUpdate(DocumentEvent e) 
	        {
	            resetList();
	        }    	
	    }
	    
	    /**
	     * Each source is tested in turn. The fetch button, Next and Enter in the field all call
	     * doNext, which decides whether to page from the cache or ask the server.
	     */
	    private class MyAL implements ActionListener {
	    	
	    	public void actionPerformed(ActionEvent e) {

	    		if (e.getSource() == goButt)
	    		{
	    			doNext();
	    		}
	    		
                if (e.getSource() == nextButt)
	    		{
	    			doNext();
	    		}
	    		
	    		if (e.getSource() == prevButt)
	    		{
	    			doPrevious();
	    		}
	    		
	    		if (e.getSource() == prefixTF)
	    		{
	    			doNext();
	    		}
	    		
	    		if (e.getSource() == availToSelButt)
	    		{
	    			doAvailToSel();
	    		}
	    		
		        if (e.getSource() == removeButt)
		        {
		        	removeFromList();
		        }
		        
	            if (e.getSource() == removeAllButt)
	            {
	            	removeAllFromSel(selListModel);
	            }   	                        
	        }
	    }
	    
	    /**
	     * Shows the next page. For an unchanged prefix it first serves cells already in the cache;
	     * only when the cache holds nothing past currEndIndex does it fetch from the server and
	     * append the result to the cache.
	     */
	    private void doNext() 
	    {
	    	String prefix = prefixTF.getText();
	    	// An empty field is searched as the prefix "".
	    	if (prefix == null ||prefix.equals(""))
	    		prefix = "";
	    	
		    boolean newPrefix = prefixWasChanged();
	    	
		    	if (!newPrefix)
		    	{
		    		int cacheLastIndex = prefixCache.size() - 1;
		    		// Example with fixNum 50 and 120 cached cells (last index 119): from
		    		// currEndIndex 49 it copies 50..99; from 99 it copies 100..119, since 119 is
		    		// below 150.
		    		if (cacheLastIndex > currEndIndex)
		    		{
			    		availListModel.clear();						    		
			    		int lastIndexToCopy = (cacheLastIndex < (currEndIndex+1 + fixNum)) ? cacheLastIndex : (currEndIndex + fixNum);
			    		for (int i = (currEndIndex + 1) ; i <= lastIndexToCopy; i++) {
			    			availListModel.addElement(prefixCache.elementAt(i));							    			
			    		}
			    		currStartIndex = currEndIndex + 1;
			    		currEndIndex = currStartIndex + (availListModel.getSize() - 1);

			    		updateRangeLbl();

			    		nextButt.setEnabled(true);
			    		return;
		    		}
		    	}
			    
		    	if (newPrefix)
		    		currPrefix = prefix;
		    	
		        try{
		            
		        	CellDefiner [] cells = getAvailCells(prefix, FORWARD);
		           
		        	if (cells == null) // no more cells with such prefix
		        	{
		        		String msg = null;
		        		// The message depends on whether this was the first search for the prefix
		        		// or a request for more.
		        		if (newPrefix)
		        			msg = AppMsgs.MON_055_NO_CELLS_WITH_PREFIX;
		        		else
		        			msg = AppMsgs.MON_050_NO_MORE_CELLS_WITH_PREFIX;

		        		AppUtils.showWarningMessage(this, msg);
			    		return;
		        	}
		        	
		        	availListModel.clear();

		        	for (int i = 0; i < cells.length; i++) {
		        		availListModel.addElement(cells[i]);
		        		// Results are appended to the cache as they are shown, so cache indices
		        		// keep matching the server indices requested.
		        		prefixCache.addElement(cells[i]);
		        	}

		       		// A new prefix shows its first page at 0; otherwise the page continues right
		       		// after the previous one.
		       		if (newPrefix)
		       		{
		       			currStartIndex = 0;
		       			currEndIndex = availListModel.getSize() - 1;
		       		}
		       		
		       		else
		       		{
		       			currStartIndex = currEndIndex + 1;
			    		currEndIndex = currStartIndex + (availListModel.getSize() - 1);
		       		}
		        	
		            updateRangeLbl();

		            nextButt.setEnabled(true);
		        }
		        catch(Exception e)
		        {
		        	AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.MON_051_ERROR_GETTING_CELLS, e.getMessage());
		        }		
	    }
	    
	    
	    /**
	     * Shows the previous page from prefixCache only; it never calls the server, since earlier
	     * pages of the current prefix are always cached.
	     */
	    private void doPrevious()
		{	    	 	    	
		    	String prefix = prefixTF.getText();
		    	if (prefix == null)
		    		return;
		    	
			    boolean newPrefix = prefixWasChanged();
		    	
			    if (!newPrefix)
			    {
			    	// Nothing to go back to on the first page: with fixNum 50, currEndIndex 49 or
			    	// less returns here.
			    	if (currEndIndex <= (fixNum - 1))
			    		return;
			    	
			    	availListModel.clear();		    				    	

			    	// From currStartIndex 100 with fixNum 50 this copies cache indices 50..99.
			    	// This relies on every page starting at a multiple of fixNum, as doNext
			    	// produces.
			    	int lastIndexToCopy = currStartIndex - 1;
			    	int firstIndexToCopy = lastIndexToCopy - fixNum + 1;

			        for (int i = firstIndexToCopy ; i <= lastIndexToCopy; i++) {
			        	availListModel.addElement(prefixCache.elementAt(i));
			        }

			    	currStartIndex = firstIndexToCopy;						    	
			    	currEndIndex = lastIndexToCopy;

			    	updateRangeLbl();
			    }
			    
			    else
			    	LogUtils.info(getClass(), "backward button should have been disabled since prefix has changed.");
		}

	    /**
	     * Shows the page range 1-based, so indices 50..99 read "(51-100)", and clears the label
	     * when nothing is shown.
	     */
	    private void updateRangeLbl() {
			rangeLbl.setText(null);
	    	if (currEndIndex == -1)  // no cells displayed 
	    	{
	        	rangeLbl.setText(null);
	    	}
	    	
	    	else
	    	{
		    	rangeLbl.setText("(" + (currStartIndex+1) + "-" + (currEndIndex+1) + ")");						    	    
	    		
		    	// Previous is only useful when the page does not start at index 0.
		    	if (currStartIndex > 0)
					prevButt.setEnabled(true);

				else
					prevButt.setEnabled(false);

		    	// After any page is shown, the fetch button stays disabled until the prefix text
		    	// is edited again.
		    	goButt.setEnabled(false);
	    	}
		}
	    
	    private boolean prefixWasChanged(){
		    	// Exact, case-sensitive comparison with the field text.
		    	if (currPrefix.equals(prefixTF.getText())) // prefix wasn't changed
		    		return false;

		    	else // prefix was changed
		    		return true;
	    }
	    
	    /**
	     * Drops all paging state for the old prefix; when nothing has been shown (currStartIndex
	     * -1) there is nothing to clear, so it returns at once.
	     */
	    private void resetList(){
		    	if (currStartIndex == -1)
		    		return;
	    	
		    	currPrefix	= "";
		    	prefixCache = new Vector();
		    	currStartIndex = -1;
		    	currEndIndex = -1;
		    	updateRangeLbl();
		    	availListModel.clear();
		    	prevButt.setEnabled(false);
	    }
	    
	    private class MyKL extends KeyAdapter
	    {
	        public void keyReleased(KeyEvent e)
	        {	      
	        	int iKeyCode = e.getKeyCode();

	        	if (iKeyCode == KeyEvent.VK_DELETE)
	        	{
	        		removeFromList();
	        	}	        		        	
	        }
	    }

}
