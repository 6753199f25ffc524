/*
 * Swing panel for picking sectors. The left pane pages through sectors fetched from the
 * NetAwarenessHelper service by a typed prefix. The right pane holds the chosen sectors in a
 * SectorTable, whose SectorTableModel also answers getSelectedItems. Fetch, Next, Enter in the
 * prefix field, Prev, the move and remove buttons, double-clicks and the Delete key all route
 * through the inner listeners into doNext, doPrevious, doAvailToSel or the table model. Fetched
 * pages are appended to prefixCache, and currStartIndex/currEndIndex mark which slice of it is
 * shown; editing the prefix clears both.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector.list;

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
import com.brivilio.nms.monitor.common.SectorDefiner;

import java.awt.Color;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SectorListSelectionPanel extends ItemsSelectionPanel {

	private JPanel 		availPrefixPane 	= null; 
	private JScrollPane availScrollPane		= null;
	private JPanel		availPane 			= null; 
	private JList 		availList 			= null;
	private DefaultListModel availListModel	= null;
	
	//current availabale searched subjects values:
	JTextField	prefixTF;
	JButton 	goButt;
	JButton		prevButt;  
	JButton		nextButt;
	JLabel		rangeLbl;
	
	private JScrollPane sectorTableScrollPane  = null;	
	private JPanel 		selSectorPane	       = null;
	private SectorTable sectorTable            = null;	
	private SectorTableModel sectorTableModel  = null;

	private MouseListener  	mouseListener = new MyML();	
	private ActionListener 	myAL   			= new MyAL();
	private DocumentListener 	myDL   			= new MyDL();

	private CompoundBorder 	panelBorder 	  	= null;

    private JButton availToSelButt  = new JButton(Images.getImageIcon("common/moveRight16.png"));
    private JButton removeButt      = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    private JButton removeAllButt   = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	
	//the 'hosting' manager of the panel:
	SectorListSelectionPanelMgr mgr						 = null; 
	
	//used for sorting the list entries:
	public static final Comparator NAME_ORDER_COMPARATOR  = new NameComparator();
	
	/**
	 * Cache indices of the first and last sector shown in the available list; both stay -1 until a
	 * page is shown, and resetList sets them back to -1.
	 */
	int currStartIndex  					= -1;
	int currEndIndex    					= -1;
	/**
	 * Prefix the cache was filled for; doNext and doPrevious compare it with the text field to
	 * choose between paging in the cache and a new fetch.
	 */
	String currPrefix						= "";
	/**
	 * Every sector fetched for currPrefix, page after page in server order; the shown page is the
	 * slice currStartIndex..currEndIndex of it.
	 */
	private Vector<SectorDefiner> prefixCache 	= new Vector<SectorDefiner>();	
	
	static final int FORWARD 			= 1;
	static final int BACKWARD 			= 2;
	
	/**
	 * Page size: how many sectors a fetch asks for and how many a cache page shows, read from the
	 * templates in the constructor.
	 */
	int fixNum	 					= -1;
		
	NetAwarenessHelper cellSectorHelper = null;
	
	/**
	 * Chooses the table columns, the list renderer, the labels, and which service call
	 * getAvailSectors makes.
	 */
	boolean isFirstLayerOnly			= false;

	//#########################################################################################################################
	//                                                       ctors
	//#########################################################################################################################

	/**
	 * Sector items panel ctor. 
	 * @param mgr - hosting mgr.
	 * @throws MonClientException 
	 */
	public SectorListSelectionPanel(SectorListSelectionPanelMgr mgr) throws MonClientException {

		this.mgr = mgr;
		
		setLayout(null);
		setSize(522,402);
		
		cellSectorHelper = new NetAwarenessHelper();
		// fixNum must be set before any fetch, since it drives the request size and all paging
		// arithmetic.
		fixNum = OpenGraphFlowMgr.getInstance().getMonTemplates().getSubsListLength();

		// isFirstLayerOnly is read first because initSelModel, the renderer and the labels in
		// buildPanes all depend on it.
		initBasicStuff();
		setupBorder();
		buildPanes();
	} //ctor
	
	private void initBasicStuff() 
	{		
		isFirstLayerOnly = OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly();
	}

	private void addToSelList(SectorTableModel sectorTableModel, ArrayList itemsToAdd)
	{
		sectorTableModel.addSelSubjects(itemsToAdd);
	}

	private void old_addToSelList(DefaultListModel listModel, Object[] itemsToAdd) { }

	// #########################################################################################################################
	//                                             B U I L D   P A N E S
	// #########################################################################################################################
	
	private void setupBorder()
	{
		Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 0, 5);
		panelBorder = new CompoundBorder(emptyBorder, new EtchedBorder());
		setBorder(panelBorder);
	}
	
	/**
	 * Build the all the avail and sel panes.
	 * @throws MonClientException 
	 *
	 */
	private void buildPanes() throws MonClientException 
	{
		// The model is built first so that buildSelPane can construct the table on it with the
		// pre-selected sectors already loaded.
		initSelModel();
		buildAvailPane();
		buildSelPane();
		setupButtons(); 
	} 

	private void initSelModel() throws MonClientException
	{
		sectorTableModel = new SectorTableModel(isFirstLayerOnly);
		
		ArrayList preSelectedSectorsArr = mgr.getPreSelectedItems();
		
		// A null list from the manager leaves the selected table empty.
		if (preSelectedSectorsArr == null) 
			return;
		
		addToSelList(sectorTableModel, preSelectedSectorsArr);		
	}

    
    private void buildAvailPane() throws MonClientException
	{
		availPrefixPane = new JPanel();
		availPrefixPane.setLayout(null);
		availPrefixPane.setSize(180, 50);
		availPrefixPane.setLocation(12, 20);
		String tempText = isFirstLayerOnly?MonLabels.DISPLAY_SECTORS_WITH_PREFIX:MonLabels.DISPLAY_SECTORS_WITH_CELL_PREFIX;
		JLabel tempLabel = new JLabel(tempText);
		tempLabel.setLocation(2, 0);
		tempLabel.setSize(180, 20);
		availPrefixPane.add(tempLabel);
		prefixTF = new JTextField();
		prefixTF.setSize(100, 23);
		prefixTF.setLocation(3, 25);
		prefixTF.addActionListener(myAL);
		prefixTF.setDocument(DocumentsFactory.createTextDocument(256));
		// The listener is added after setDocument, because listeners on the replaced document
		// would not hear edits to the new one.
		prefixTF.getDocument().addDocumentListener(myDL);
		
		availPrefixPane.add(prefixTF);
		goButt = new JButton(MonLabels.FETCH);
		goButt.setSize(65, 25);
		goButt.setLocation(110, 25);
		String tooltipStr = isFirstLayerOnly?MonLabels.FETCH_SECTORS_WITH_PREFIX:MonLabels.FETCH_SECTORS_WITH_CELL_PREFIX;
		goButt.setToolTipText(tooltipStr);
		goButt.addActionListener(myAL);
		goButt.setEnabled(true);
		
		availPrefixPane.add(goButt);
		availListModel = new DefaultListModel();
		
		//add elements dynamically.....		
		availList = new JList(availListModel);
		availList.setCellRenderer(new CustomListCellRenderer(isFirstLayerOnly));
		availList.addMouseListener(mouseListener);
		availScrollPane = new JScrollPane(availList);
		availScrollPane.setSize(200, 269);
		availScrollPane.setLocation(12, 73);
		availPane = new JPanel();
		availPane.setLayout(null);
		availPane.setLocation(7, 15);
		availPane.setSize(225, 380);
		TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE+" "+MonLabels.SECTOR_SUBJECT_TYPE_many);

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
		// Paging stays disabled until a first page is shown; doNext and updateRangeLbl turn these
		// buttons on.
		prevButt.setEnabled(false);
		nextButt.setEnabled(false);
		//set prev/next butts tooltips:
		prevButt.setToolTipText(MonLabels.DISPLAY_PREVIOUS_SECTORS);
		nextButt.setToolTipText(MonLabels.DISPLAY_NEXT_SECTORS);
		
		availPane.add(prevButt);
		availPane.add(nextButt);
		
		//display next & previous fetched items index range:
		rangeLbl = new JLabel();
		rangeLbl.setSize(115,20);
		rangeLbl.setLocation(122,348);
		availPane.add(rangeLbl);
		
		add(availPane);
	} 

	private void buildSelPane() 
	{
		sectorTable = new SectorTable(sectorTableModel);

		// With more than the first layer there are two columns sharing 197 pixels, and auto-resize
		// is off; otherwise one column takes all 197 pixels, which fits the 200-pixel scroll pane.
		if(!isFirstLayerOnly)
		{
			sectorTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			sectorTable.getColumnModel().getColumn(1).setPreferredWidth(97);
			sectorTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		else
		{
			sectorTable.getColumnModel().getColumn(0).setPreferredWidth(197);
			sectorTable.setShowGrid(false);
		}

		sectorTable.getTableHeader().setReorderingAllowed(false);
		// The same mouse listener serves both the available list and this table; MyML tells them
		// apart by event source.
		sectorTable.addMouseListener(mouseListener);
		KeyListener keyListener = new MyKL();
		sectorTable.addKeyListener(keyListener);

		sectorTableScrollPane = new JScrollPane(sectorTable);        
		sectorTableScrollPane.getViewport().setBackground(Color.WHITE);
		sectorTableScrollPane.setSize(200, 269); 
		sectorTableScrollPane.setLocation(12, 73);
		selSectorPane = new JPanel();
		selSectorPane.setLayout(null);
		selSectorPane.setLocation(289, 15);
		selSectorPane.setSize(225, 380);
		TitledBorder titledBorder = new TitledBorder(MonLabels.SELECTED+" "+MonLabels.SECTOR_SUBJECT_TYPE_many);
		titledBorder.setBorder(new EtchedBorder());
		selSectorPane.setBorder(titledBorder);
		selSectorPane.add(sectorTableScrollPane);

		add(selSectorPane);
	} 
    
    private void setupButtons()
    {    	
    	//avail to sel butt
    	availToSelButt.setSize(55, 25);
        availToSelButt.setLocation(233, 200);
        availToSelButt.addActionListener(myAL);
        add(availToSelButt);

    	//remove butt
        removeButt.setSize(55,25);
        removeButt.setLocation(233,230);
        removeButt.addActionListener(myAL);
        add(removeButt);
        
  		//remove All butt
        removeAllButt.setSize(55,25);
        removeAllButt.setLocation(233,260);
        removeAllButt.addActionListener(myAL);
        add(removeAllButt);
    }
    
	
	/**
	 * Pull available sectors from the backend service.
	 * @param prefix - first part of the name.
	 * @param direction - pulling direction - forward or backward.
	 * @return - array of SectorDefiner objects.
	 * @throws Exception 
	 */
	private SectorDefiner [] getAvailSectors(String prefix, int direction) throws Exception
	{			
		try
		{			
			if (prefix==null)
				return null;
			// The default cursor is restored on each exit: the empty result, the normal return and
			// the catch.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// For FORWARD the request starts one past the last shown index: with fixNum 50 and
			// indices 0-49 shown, it asks for 50 sectors from index 50.
			int reqStartIndex = direction==FORWARD?currEndIndex+1:currStartIndex-1-fixNum;
			LogUtils.info(getClass(), "requested Start index is: "+reqStartIndex);
						
			CellSectorDTO [] csDTOs= null;
			// The prefix goes as the second argument of getCellSectorsByWildcard2 when only the
			// first layer is shown, and as the first argument of getCellSectorsByWildcard
			// otherwise.
			if (isFirstLayerOnly)	
				csDTOs = cellSectorHelper.getCellSectorsByWildcard2("", prefix, reqStartIndex, fixNum);
			else
				csDTOs = cellSectorHelper.getCellSectorsByWildcard(prefix, "", reqStartIndex, fixNum);
			
			//copy data from server's DTO to internal Definer object:
			if (csDTOs ==null || csDTOs.length==0)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return null;
			}
			
			SectorDefiner [] sectors = new SectorDefiner[csDTOs.length];			
			for (int i=0; i<csDTOs.length;i++)
			{
				CellSectorDTO dto = csDTOs[i];
			
				// The cell value fills both CellDefiner arguments; getInternalId is unboxed, so a
				// null id throws here and ends up in the catch.
				sectors[i] = new SectorDefiner(dto.getInternalId().intValue(), dto.getSectorValue(),
						dto.getName(), new CellDefiner(dto.getCellValue(), dto.getCellValue()));
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			
			return sectors;
		}
		catch (Throwable t)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			LogUtils.error(getClass(),"Error trying to get available sectors", t);
			// Any Throwable, including runtime errors, is rethrown as a plain Exception carrying
			// its class and message, which doNext shows in a details dialog.
			throw new Exception(t.getClass()+ ": "+t.getMessage());
		}
	}
	

	//#########################################################################################################################
	//                                             L I S T  O P S
	//#########################################################################################################################

	/**
	 * Doing the Avail to Sel butt action.
	 */
	public void doAvailToSel() 
	{		
		// JList gives an empty array when nothing is selected, so in that case the table model
		// receives an empty list.
		Object [] selItems = availList.getSelectedValues();
		if (selItems==null)
			return;

		ArrayList sel = new ArrayList();
		for (int i = 0 ; i < selItems.length ;i++)
			sel.add(selItems[i]);

		addToSelList(sectorTableModel, sel);
	}
	
	/**
	 * Merges itemsToAdd into the list model, skipping any item whose name already appears, then
	 * sorts by name case-insensitively. It selects the last item handled, or that item's existing
	 * twin if it was a duplicate. Example: model [b, D] plus [a, b] gives [a, b, D] with the
	 * original b selected.
	 */
	private void addToList(JList list, DefaultListModel listModel, Object [] itemsToAdd)
	{
		//get current list data into vector:
		List tempList = java.util.Arrays.asList(listModel.toArray());			
		
		Vector tempVec = new Vector(tempList);

		Object itemToAdd = null;
		
		//for each of the selected elements, add to vector if not exists.
		for (int i=0; i<itemsToAdd.length;i++)
		{						
			itemToAdd = itemsToAdd[i];
			
			Object existingSameItem = getSameItemFromVec(tempVec, itemToAdd);
			
			if (existingSameItem==null)
				tempVec.addElement(itemsToAdd[i]);
				
			else //existing item in vector, set the value of new item as the old one. 
			//will be used at the end of the op. to set as selected item:			
				itemToAdd = existingSameItem;
		}
		
		// The sort needs every entry to be a SectorDefiner, since NAME_ORDER_COMPARATOR casts both
		// arguments.
		Object [] tempArr = tempVec.toArray(); //copy to regular array:

		java.util.Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);							

		listModel.removeAllElements();

		for (int i=0;i<tempArr.length;i++)
			listModel.addElement(tempArr[i]);
		
		// An empty itemsToAdd leaves the selection unchanged; otherwise the list scrolls to the
		// selected item.
		if (itemsToAdd.length>0)
			list.setSelectedValue(itemToAdd, true);
	}
	
	/**
	 * Returns the first entry whose name equals the item's name exactly (case-sensitive, unlike
	 * the sort); items or entries that are not SectorDefiner never match.
	 */
	private SectorDefiner getSameItemFromVec(Vector vec, Object item)
	{
		if (!(item instanceof SectorDefiner))
			return null;
		
		SectorDefiner sectorItem = (SectorDefiner)item;
		
		int size = vec.size();
		
		for (int i=0;i<size;i++)
		{
			if (!(vec.elementAt(i) instanceof SectorDefiner))
				continue;
			
			SectorDefiner listItem = (SectorDefiner) vec.elementAt(i);
						
			if (listItem.getName().equals(sectorItem.getName()))
				return (listItem);
		}
		
		return null;
	}

	private void removeFromList()
	{
		// JTable gives an empty array when no row is selected, so delSectors then gets an empty
		// array.
		int [] rowsToRemove = sectorTable.getSelectedRows();
		if (rowsToRemove==null)
			return;		

		sectorTableModel.delSectors(rowsToRemove);
	}

	
	/** 
	 * {@inheritDoc} 
	 */
	public ItemsSelectionPanelMgr 	getPanelMgr()
	{
		return mgr;
	} //getMgr

	/**
	 * Passes if at least one sector is selected, if the manager allows an empty selection, or if
	 * isAllInScope is true. Otherwise it warns, unless bMuteError is set, and fails.
	 */
	public boolean validatePanel(boolean bMuteError)
	{		
		if ((getSelectedItems()!=null && !getSelectedItems().isEmpty()) || mgr.isEmptySelectionAllowed() || isAllInScope())
			return true;

		if (!bMuteError)
			AppUtils.showWarningMessage(this, MonLabels.SUPPLY_SELECTED_SECTORS);

		return false;
	} //validatePanel


	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public ArrayList getSelectedItems() {

		// Read straight from the table model, so the result reflects the pre-selected, moved-in
		// and removed sectors at the moment of the call.
		return sectorTableModel.getSectors();
	} //getSelectedItems
	

	/**
	 * Case-insensitive name order; both arguments must be SectorDefiner objects with non-null
	 * names.
	 */
	private static class NameComparator implements Comparator
	{
		// sorts list entries by name, case insensitive
		public int compare(Object o1, Object o2)
		{
			SectorDefiner entry1 = (SectorDefiner) o1;
			SectorDefiner entry2 = (SectorDefiner) o2;

			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
		}
	}	//private class NameComparator

	private class MyML extends MouseAdapter 
	{
		public void mouseClicked(MouseEvent e)
		{
			// Only double-clicks act: on the available list they move its selection right, and on
			// the sector table they remove the selected rows.
			if (e.getClickCount()==2)
			{
				if(e.getSource() instanceof JList)
				{
					JList list = (JList)e.getSource();
					if(list == availList)
						doAvailToSel();  
				}
				
				if(e.getSource() instanceof JTable && (JTable)e.getSource() == sectorTable)
					sectorTable.removeFromTable();	
			}
		} //mouseClicked 
	} //private class MyML extends MouseAdapter



    private class MyKL extends KeyAdapter 
    {
 
        public void keyReleased(KeyEvent e) 
        {
            int iKeyCode = e.getKeyCode();
            
            // Only the Delete key removes the selected rows, and the table needs keyboard focus to
            // receive it.
            if (iKeyCode == KeyEvent.VK_DELETE)
               sectorTable.removeFromTable();
        }    
    }
	/**
	 * 'My document listener' - listens on the prefix tf.
	 *
	 */
	private class MyDL implements DocumentListener 
	{
		/**
		 * Any edit of the prefix drops the cached pages and re-enables Fetch, which updateRangeLbl
		 * disabled once a page was shown.
		 */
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
		/**
		 * Attribute changes reset the list without touching the Fetch button.
		 */
		public void changedUpdate(DocumentEvent e)
		{
			resetList();
		}
		
	} //MyDL

	//myAL - handles the actions of the panel's buttons
	// (go, prev, next, move, remove, remove all) and of the prefix tf.
	private class MyAL implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{				
			// Fetch, Next and Enter in the prefix field all call doNext; whether it pages the
			// cache or queries the server depends on the prefix and cache state, not on which
			// control fired.
			if (e.getSource()== goButt)
			{	
				doNext();
			}
			
			if (e.getSource()== nextButt)
			{				
				doNext();
			}
			
			if (e.getSource()== prevButt)
			{	
				doPrevious();
			}	
			
			if (e.getSource() == prefixTF)
				doNext();

			if (e.getSource() == availToSelButt)
				doAvailToSel();
			
			if (e.getSource() == removeButt)
				sectorTable.removeFromTable();
			
			if (e.getSource() == removeAllButt)
				sectorTableModel.delAllSectors();
		}
	}
	
	
	/**
	 * Shows the next fixNum sectors. If the prefix is unchanged and the cache holds entries past
	 * currEndIndex, they come from prefixCache. Otherwise they are fetched from index
	 * currEndIndex+1 and appended to the cache.
	 */
	private void doNext()
	{
		String prefix = prefixTF.getText();
		if (prefix==null||prefix.equals(""))
			prefix = "";
			
		boolean newPrefix = prefixWasChanged();
		//we have a prefix match in cache:
		if (!newPrefix)
		{
			//more data to be retrieved from Cache:
			int cacheLastIndex = prefixCache.size()-1;
			// Example with fixNum 50, 120 cached (last index 119) and 0-49 shown: 119 is not below
			// 100, so 50-99 is copied. On the next call 119 is below 150, so only 100-119 is
			// copied.
			if (cacheLastIndex>currEndIndex)
			{
				availListModel.clear();
				
				int lastIndexToCopy = cacheLastIndex<currEndIndex+1+fixNum?cacheLastIndex:currEndIndex+fixNum;
				
				for (int i=currEndIndex+1;i<=lastIndexToCopy;i++)
					availListModel.addElement(prefixCache.elementAt(i));
								
				// The new range comes from what was actually copied, so a short last page ends at
				// the cache's last index.
				currStartIndex = currEndIndex+1;
				currEndIndex = currStartIndex+(availListModel.getSize()-1);	
				updateRangeLbl();
				nextButt.setEnabled(true);				
				return;
			}
		}

		//pull data from server!:		
		if (newPrefix)
			currPrefix = prefix;
					
		try {
			SectorDefiner [] sectors = getAvailSectors(prefix, FORWARD);
			// A null result gives a "none with this prefix" warning for a new prefix and a "no
			// more" warning when paging on; the shown page and the indices are left as they were.
			if (sectors==null)
			{
				String msg =null;
				if (newPrefix)
					msg = AppMsgs.MON_052_NO_SECTORS_WITH_PREFIX;
				else
					msg = AppMsgs.MON_053_NO_MORE_SECTORS_WITH_PREFIX;
				
				AppUtils.showWarningMessage(this, msg);
				return;
			}
				
			availListModel.clear();
			
			for (int i=0; i<sectors.length; i++)
			{
				availListModel.addElement(sectors[i]);
				// Every fetched page is appended, so the cache grows in order and later Next/Prev
				// over that range needs no server call.
				prefixCache.addElement(sectors[i]);				
			}
			// A new prefix starts at 0; otherwise the range continues after the previous end, e.g.
			// 50-99 after 0-49 when 50 sectors come back.
			if (newPrefix)
			{
				currStartIndex = 0;
				currEndIndex = availListModel.getSize()-1;
			}
			else //get more entries about the current prefix:
			{
				currStartIndex = currEndIndex+1;
				currEndIndex = currStartIndex+(availListModel.getSize()-1);				
			}
				
			updateRangeLbl();
			nextButt.setEnabled(true);
		} catch (Throwable e) {
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.MON_054_ERROR_GETTING_SECTORS,e.getMessage());
		}				
	}
	
	/**
	 * Pages backward only through prefixCache and never calls the server. It does nothing on the
	 * first page or when the prefix text no longer matches currPrefix.
	 */
	private void doPrevious()
	{
	
		String prefix = prefixTF.getText();
		if (prefix==null)
			return;
		
		boolean newPrefix = prefixWasChanged();	
					
		//we have a prefix match in cache:
		if (!newPrefix)
		{
			//more data to be retrieved from Cache:
			if (currEndIndex<=fixNum-1)
				return;
		
			availListModel.clear();
			
			int lastIndexToCopy = currStartIndex-1;
			int firstIndexToCopy = lastIndexToCopy-fixNum+1;
			
			for (int i=firstIndexToCopy;i<=lastIndexToCopy;i++)
				availListModel.addElement(prefixCache.elementAt(i));
			
			currStartIndex = firstIndexToCopy;
			currEndIndex = lastIndexToCopy;
			
			updateRangeLbl();				
			return;
		}
		else
		{
			LogUtils.info(this.getClass(), "backward button should have been disabled since prefix has changed.");
		}
	}
	
	/**
	 * Update pagination label.
	 *
	 */
	private void updateRangeLbl()
	{
		// Shows the range 1-based, so indices 50-99 read "(51-100)". Prev is enabled only past the
		// first page, and Fetch is disabled while a page is shown. With nothing shown
		// (currEndIndex -1) the label is blank and the buttons are left alone.
		rangeLbl.setText(null);
		if (currEndIndex==-1)
		{
			rangeLbl.setText(null);
		}
		else
			{
				rangeLbl.setText("("+(currStartIndex+1)+"-"+(currEndIndex+1)+")");
				if (currStartIndex>0)
					prevButt.setEnabled(true);
				else
					prevButt.setEnabled(false);
				goButt.setEnabled(false);					
			}		
	}
	
	/**
	 * Check that current prefix value matches the available list's prefix.
	 * @return true if the prefix tf text differs from the current prefix.
	 */
	private boolean prefixWasChanged()
	{
		// Compared exactly against currPrefix, which resetList empties on each edit, so after any
		// edit a non-empty prefix counts as new.
		if (currPrefix.equals(prefixTF.getText()))
			return false;
		else
			return true;
	}
	
	private void resetList()
	{
		// Nothing has been shown yet, so there is nothing to reset; the document listener
		// re-enables Fetch itself.
		if (currStartIndex == -1) //anyways empty.
			return;
		
		currPrefix = "";
		// A fresh vector replaces the cache, so later indices count from 0 again.
		prefixCache = new Vector<SectorDefiner>();		

		currStartIndex = -1;
		currEndIndex   = -1;				
			
		// With both indices at -1, this only blanks the label.
		updateRangeLbl();			
		availListModel.clear();
		prevButt.setEnabled(false);
	}

	@Override
	public void setSpecificMode(boolean val) { }
} //SectorListSelectionPanel
