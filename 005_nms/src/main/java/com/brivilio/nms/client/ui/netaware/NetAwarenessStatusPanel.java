/*
 * Builds a Swing panel where the user types a sector name prefix, fetches matching sectors from
 * NetAwarenessHelper in pages of fixNum rows, and pages forward and back through them in a table.
 * Fetched rows build up in prefixCache. currStartIndex and currEndIndex hold the absolute
 * positions of the page on view, so Next serves rows from the cache when it can and asks the
 * helper otherwise, while Previous only reads the cache. Any edit to the prefix field resets the
 * cache and the indices, and the range label and buttons are refreshed after each page. A
 * right-click popup turns the selected rows into SectorDefiner entries for a graph launch action.
 */
package com.brivilio.nms.client.ui.netaware;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.ui.actions.mon.LaunchRegularGraphAction;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.utils.SelectionUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableColumn;

/**
 * Lays out one titled area: the prefix controls on grid row 0, the sector table on row 1, and the
 * paging buttons with the range label on row 2.
 */
public class NetAwarenessStatusPanel extends JPanel {

	private JPanel availPrefixPane = null;
	private JScrollPane availScrollPane = null;
	private JPanel availPane = null;
	private JTable cellTable = null;
	private NetAwarenessStatusModel tableModel = null;
	
	/**
	 * Pressing Enter in this field acts like the fetch button, and its text is compared with
	 * currPrefix to decide whether a paging request belongs to the current search.
	 */
	JTextField prefixTF;
	JButton goButt;
	JButton prevButt;
	JButton nextButt;
	
	/**
	 * Shows the 1-based span of the page on view, such as "(1001-2000)", or nothing when no page
	 * is loaded.
	 */
	JLabel rangeLbl; 
	
	private ActionListener myAL = new MyAL();
	private DocumentListener myDL = new MyDL();
	private MouseAdapter myTableListener = new MyML();
	
	private CompoundBorder panelBorder = null;
	
	private JDialog parentDlg = null;
	
	/* Following are table convenience var */
	int currStartIndex = -1;
	/**
	 * Together with currStartIndex, holds the absolute positions in prefixCache of the first and
	 * last rows on view; both are -1 when nothing has been fetched since the last reset.
	 */
	int currEndIndex = -1;
	/**
	 * Prefix whose results are in prefixCache; it is set when a new prefix is first fetched and
	 * cleared back to empty by resetList.
	 */
	String currPrefix = "";
	/**
	 * Every row fetched for currPrefix, in order, so element i is absolute row i and pages already
	 * seen can be shown again without a server call.
	 */
	private Vector<CellSectorDTO> prefixCache = new Vector<CellSectorDTO>();
	
	/**
	 * Direction flags for getAvailSectors: FORWARD starts just after currEndIndex, and any other
	 * value starts one page before currStartIndex.
	 */
	static final int FORWARD  = 1;
    static final int BACKWARD = 2;
    
    /**
     * Page size, read once by initFixNum; it is both the row count asked of the helper and the
     * step that Previous moves back by.
     */
    int fixNum = -1;
    
    /**
     * Stays true until the first page arrives, so fireEventToTable rebuilds the columns once and
     * afterwards only signals data changes.
     */
    boolean isNewTableStructure = true;
    
    NetAwarenessHelper cellSectorHelper = null;
    
    private JPopupMenu popup = new JPopupMenu();
    
    /**
     * Chooses the labels, the tooltip and which helper query is used; it is read from the
     * monitoring templates before the panes are built.
     */
    boolean isFirstLayerOnly = false;
      
	/**
	 * The order matters: isFirstLayerOnly must be set before buildPanes picks labels, and fixNum
	 * before any fetch. parentDlg is only read when the popup opens, so assigning it after the
	 * panes is fine. The minimum size is pinned to the preferred size of the finished layout.
	 */
	public NetAwarenessStatusPanel(NetAwarenessStatusDlg parentDlg){
		super();
		
		setLayout(new GridBagLayout());
		
	    cellSectorHelper = new NetAwarenessHelper();
	    
	    fixNum = initFixNum();
	    initBasicStuff();
		buildPanes();
		this.parentDlg = parentDlg;
		
		setMinimumSize(getPreferredSize());
	}
	
	private void initBasicStuff() {
		this.isFirstLayerOnly = OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly();
	}
	
	/**
	 * Puts 5 px of outer padding on the top, left and right around an etched line.
	 */
	private void setupBorder() {
		Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 0, 5);
		panelBorder = new CompoundBorder(emptyBorder, new EtchedBorder());
		setBorder(panelBorder);		
	}
	
	/**
	 * Builds the widgets, then attaches the mouse listener and a popup whose contents are rebuilt
	 * each time it opens, so the launch action gets the rows selected at that moment.
	 */
	private void buildPanes() {		
		buildAvailPane();
		cellTable.addMouseListener(myTableListener);
		
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				try {
					int iRowRef = cellTable.rowAtPoint(cellTable.getMousePosition());
					// A right-click below the last row gives -1, and then all selection is cleared
					// so the action does not apply to rows the user did not click.
					if (iRowRef == -1 && cellTable.getRowCount() > 0) {
						cellTable.removeRowSelectionInterval(0, cellTable.getRowCount() - 1);
					}
					
					SelectionUtils.adjustSelectionsForPopup(e); // Will remove selections from rows and columns wrongly selected.

					popup.removeAll();
					
					// This is null when no row is selected, and the action receives that value as
					// it is.
					ArrayList<MonitorDefiner> definersArr = getSelectedSectors();
					popup.add(new LaunchRegularGraphAction(SubjectType.SECTOR, definersArr, parentDlg));
				}
				catch (Throwable t) {
					// Any failure is logged and the menu keeps whatever it held so far, including
					// a null mouse position once the pointer has left the table.
					LogUtils.error(this.getClass(), "Error when trying to show cell in monitoring.", t);
				}
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
			public void popupMenuCanceled(PopupMenuEvent e) {}
			
		});
		
		cellTable.setComponentPopupMenu(popup);
	}
	
	private void buildAvailPane() {
	    availPane = new JPanel(new GridBagLayout());	
	    TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " " + MonLabels.SECTOR_SUBJECT_TYPE_many);
		titledBorder.setBorder(new EtchedBorder());
		availPane.setBorder(titledBorder);
				
		availPrefixPane = new JPanel(new GridBagLayout());
		
		GridBagConstraints prefix_gbc = new GridBagConstraints();
		prefix_gbc.fill = GridBagConstraints.HORIZONTAL;
		prefix_gbc.insets = new Insets(2, 5, 2, 5);
				
		availPrefixPane.setPreferredSize(new Dimension(180, 50));
		availPrefixPane.setMinimumSize(new Dimension(180, 50));
		
		// The label and tooltip texts depend on first-layer mode, which decides whether the prefix
		// is matched against sector names or cell names.
		String tempText = isFirstLayerOnly ? MonLabels.DISPLAY_SECTORS_WITH_PREFIX : MonLabels.DISPLAY_SECTORS_WITH_CELL_PREFIX;
		JLabel tempLabel = new JLabel(tempText);
		addComp(availPrefixPane, tempLabel, prefix_gbc, 0, 0, 1, 1, 0, 0);
	
		prefixTF = new JTextField();
		prefixTF.setSize(100, 23);
		prefixTF.addActionListener(myAL);
		// The document is replaced first and the listener is added afterwards, because listeners
		// belong to the document and would be lost with the old one.
		prefixTF.setDocument(DocumentsFactory.createTextDocument(256));
		prefixTF.getDocument().addDocumentListener(myDL);
		// Putting the field in column 1 with weight 1 lets it take the spare width between the
		// label and the fetch button.
		addComp(availPrefixPane, prefixTF, prefix_gbc, 0, 1, 1, 1, 1, 1);
		
		goButt = new JButton(MonLabels.FETCH);
		goButt.setSize(65,25);
		goButt.setLocation(110, 25);
		String tooltipStr = isFirstLayerOnly ? MonLabels.FETCH_SECTORS_WITH_PREFIX : MonLabels.FETCH_SECTORS_WITH_CELL_PREFIX;

		goButt.setToolTipText(tooltipStr);
		goButt.addActionListener(myAL);
		goButt.setEnabled(true);
		addComp(availPrefixPane, goButt, prefix_gbc, 0, 2, 1, 1, 0, 0);
		
		GridBagConstraints inner_gbc = new GridBagConstraints();
		inner_gbc.fill = GridBagConstraints.HORIZONTAL;
		inner_gbc.insets = new Insets(2, 5, 2, 5);
		
	    // The prefix row spans two columns and takes the default 0.5 weights of the short addComp
	    // overload.
	    addComp(availPane, availPrefixPane, inner_gbc, 0,0, 2, 1);
	
	    cellTable = new JTable();
	    cellTable.setRowHeight(18);
	    
	    // The header is made 54 px tall so the multi-line header renderer has room for wrapped
	    // column titles.
	    Dimension dim = cellTable.getTableHeader().getPreferredSize();
	    dim.height = 54;
	    cellTable.getTableHeader().setPreferredSize(dim);
	    
	    cellTable.setShowVerticalLines(false);
	    cellTable.setShowHorizontalLines(false);
	    
	    tableModel = new NetAwarenessStatusModel();
	    cellTable.setModel(tableModel);
		
	    cellTable.setColumnSelectionAllowed(false);
	    cellTable.setRowSelectionAllowed(true);
	    cellTable.getTableHeader().setReorderingAllowed(false);

		cellTable.getTableHeader().setDefaultRenderer(new NetAwareMultiLineTableHeaderRenderer());

	    // These settings are applied here to the first columns and again by fireEventToTable after
	    // the structure change, because that change makes the table recreate its columns and drop
	    // their renderers and widths.
	    handleTableSettings();
	    
	    // The viewport is the table's preferred width plus 40 px wide, and 300 px tall.
	    cellTable.setPreferredScrollableViewportSize(new Dimension(cellTable.getPreferredSize().width + 40, 300));
	    
		availScrollPane = new JScrollPane();
		availScrollPane.setViewportView(cellTable);
		availScrollPane.setColumnHeaderView(cellTable.getTableHeader());
	    availScrollPane.getViewport().setBackground(Color.WHITE);
	    // Freezes the scroll pane's current preferred size and uses it as the minimum, so the
	    // table area does not collapse when the dialog shrinks.
	    availScrollPane.setPreferredSize(availScrollPane.getPreferredSize());
		availScrollPane.setMinimumSize(availScrollPane.getPreferredSize());
		
		inner_gbc.fill = GridBagConstraints.BOTH;
		addComp(availPane, availScrollPane, inner_gbc, 1,0, 2, 1, 1, 1);		
        
		prevButt = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	    nextButt = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
	    prevButt.setLocation(12, 348);
	    prevButt.setSize(48, 25);
	    nextButt.setLocation(65, 348);
	    nextButt.setSize(48, 25);	
	    
	    prevButt.addActionListener(myAL);
	    nextButt.addActionListener(myAL);
	    // Both paging buttons start disabled; updateRangeLbl enables Previous and doNext enables
	    // Next once a page is shown.
	    prevButt.setEnabled(false);
	    nextButt.setEnabled(false);
	    prevButt.setToolTipText(MonLabels.DISPLAY_PREVIOUS_SECTORS);
	    nextButt.setToolTipText(MonLabels.DISPLAY_NEXT_SECTORS);
	    
	    JPanel buttonsPanel = new JPanel();	
	    buttonsPanel.add(prevButt);
	    buttonsPanel.add(nextButt);	
		inner_gbc.fill = GridBagConstraints.NONE;
		inner_gbc.insets = new Insets(5, 0, 2, 5);
		addComp(availPane, buttonsPanel, inner_gbc, 2,0, 1, 1, 0, 0);
		
		rangeLbl = new JLabel();
		rangeLbl.setSize(115, 20);
		buttonsPanel.add(rangeLbl);
			
		//build master pane
		GridBagConstraints main_gbc = new GridBagConstraints();
		main_gbc.fill = GridBagConstraints.BOTH;
		main_gbc.insets = new Insets(5, 5, 5, 5);
		addComp(this, availPane, main_gbc, 0,0,1, 1, 1.0, 1.0);
	}
	
	
	
	/**
	 * Asks the helper for up to fixNum rows starting at an absolute index. FORWARD starts just
	 * after the current page, so after a reset (currEndIndex -1) it asks from 0, and after rows
	 * 0-999 with fixNum 1000 it asks from 1000. A null prefix or an empty result gives null. The
	 * wait cursor is restored on every path, and any failure is logged and rethrown as a plain
	 * Exception that carries the original class and message.
	 */
	private CellSectorDTO[] getAvailSectors(String prefix, int direction) throws Exception 
	{
		try {
			if (prefix == null) {
				return null;
			}
			
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			int reqStartIndex = (direction == FORWARD) ? currEndIndex+1 : currStartIndex-1-fixNum;
			LogUtils.info(getClass(), "requested Start index is: " + reqStartIndex);
			CellSectorDTO[] csDTOs  = null;
			
			// In first-layer mode the text is the second argument of getCellSectorsByWildcard2;
			// otherwise it is the first argument of getCellSectorsByWildcard. The other argument
			// is empty in both cases.
			if (isFirstLayerOnly) {
				// first layer only; name is actually prefix
				csDTOs = cellSectorHelper.getCellSectorsByWildcard2("", prefix, reqStartIndex,fixNum);
			} else {
				// wildcard
				csDTOs = cellSectorHelper.getCellSectorsByWildcard(prefix, "", reqStartIndex,fixNum);
			}
			
			if (csDTOs == null || csDTOs.length == 0) {
				// SEC testing:
				boolean isTest = false;
				if (isTest) {
				    CellSectorDTO[] demoArr = new CellSectorDTO[fixNum];
				    int congested = 1;
				    for (int i=0; i < demoArr.length; i++) {
				    	CellSectorDTO dto = new CellSectorDTO();
				    	dto.setName("Cell "+i);
				    	dto.setZone("my zone "+i);
				    	dto.setRegion("my region "+i);
				    	dto.setCity("my city "+i);
				    	dto.setCapacityIn(1234567890);
				    	dto.setCapacityOut(i*127);
				    	dto.setInCongestionRate(80);
				    	dto.setOutCongestionRate(70);
				    	dto.setInCongestionClearRate(90);
				    	dto.setOutCongestionClearRate(95);
				    	dto.setLastChange(System.currentTimeMillis());
				    	dto.setStatus(congested == 1? 1:0);
				    	dto.setAction(congested == 1? 1:0);
				    	congested *= -1;
				    	demoArr[i] = dto;
				    }
			    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return demoArr;
				}	else {			    
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return null;
				}
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return csDTOs;		
			}		
		} catch(Throwable t) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			LogUtils.error(this.getClass(), "Error trying to get available sectors", t);
			throw new Exception(t.getClass() + ": " + t.getMessage());
		}
	}
    
	/**
	 * Orders SectorDefiner objects by name, ignoring case; any other type fails with a
	 * ClassCastException.
	 */
	private static class NameComparator  implements Comparator
	{
		public int compare(Object o1, Object o2) 
		{
			SectorDefiner entry1 = (SectorDefiner)o1;
			SectorDefiner entry2 = (SectorDefiner)o2;
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());			
		}
		
	}
   
	/**
	 * Any insert or removal in the prefix drops the cached results and the paging state, and
	 * re-enables the fetch button. Attribute-only changes reset the state without touching the
	 * button.
	 */
	private class MyDL implements DocumentListener {
		public void insertUpdate(DocumentEvent e) { 
			resetList(); 
			goButt.setEnabled(true);
		}
		
		public void removeUpdate(DocumentEvent e) { 
			resetList(); 
			goButt.setEnabled(true);
		}
		
		public void changedUpdate(DocumentEvent e) { 
			resetList(); 
		}
	}
	
	/**
	 * Fetch, Next and Enter in the prefix field all go through doNext, which decides from the
	 * prefix whether to start a new search or continue the current one; Previous only steps back
	 * through the cache.
	 */
	private class MyAL implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == goButt) {
				doNext();
			}
			if (e.getSource() == nextButt) {
				doNext();
			}
			if (e.getSource() == prevButt) {
				doPrevious();
			}
			if (e.getSource() == prefixTF) {
				doNext();
			}									
		}
	}

	/* Here, we get a request for prefix entries (or for more of the
	 * same). We responded with the next [fixed number] of entries */
	private void doNext() 
	{
		// An unchanged prefix with cached rows past the current page is served from prefixCache;
		// otherwise the next rows are fetched and appended to the cache.
		String prefix = prefixTF.getText();
		if (prefix == null || prefix.equals("")) {
			prefix = "";
		}
		
		boolean newPrefix = prefixWasChanged();
		if (!newPrefix) {
			// With fixNum 1000, rows 0-999 on view and 2500 rows cached, cacheLastIndex is 2499,
			// which is not below 2000, so rows 1000-1999 are copied. With 1500 rows cached, the
			// copy stops at 1499.
			int cacheLastIndex = prefixCache.size() - 1;
			if (cacheLastIndex > currEndIndex) { 
				tableModel.dataVec = new Vector<CellSectorDTO>();
				int lastIndexToCopy = (cacheLastIndex < currEndIndex + 1 + fixNum) ? cacheLastIndex : currEndIndex+fixNum;
				for (int i = currEndIndex+1; i <= lastIndexToCopy; i++) {
					tableModel.dataVec.addElement(prefixCache.elementAt(i));
				}
				currStartIndex = currEndIndex + 1;
				currEndIndex = currStartIndex + (tableModel.dataVec.size()-1);
				fireEventToTable();
				updateRangeLbl();
				nextButt.setEnabled(true);
				return;
			}
		}
				
		// The new prefix is recorded before the fetch, so a search with no results still counts as
		// the current one on the next call.
		if (newPrefix) {currPrefix = prefix;}
		CellSectorDTO[] dtos;
		try {		
			dtos = getAvailSectors(prefix, FORWARD);
			// A null result covers both an empty result and a null prefix. A new prefix gets the
			// no-match warning, a continued search gets the no-more warning, and the page on view
			// is left as it is.
			if (dtos == null) {
				String msg = null;
				if (newPrefix) {
					msg = AppMsgs.MON_052_NO_SECTORS_WITH_PREFIX;	
				} else {
					msg = AppMsgs.MON_053_NO_MORE_SECTORS_WITH_PREFIX;						
				}
				AppUtils.showWarningMessage(this, msg);
				return;
			}	
			tableModel.dataVec = new Vector<CellSectorDTO>();
			for (int i=0; i < dtos.length; i++) {
				tableModel.dataVec.addElement(dtos[i]);
				prefixCache.addElement(dtos[i]);
			}	 
			// A new prefix starts at row 0. A continued search places the fetched rows right after
			// the current page, so 1000 rows fetched after rows 0-999 become rows 1000-1999.
			if (newPrefix) {
				currStartIndex = 0;
				currEndIndex = tableModel.dataVec.size() - 1;	
			} else {
				currStartIndex = currEndIndex + 1;
				currEndIndex = currStartIndex + (tableModel.dataVec.size()-1);	
			}
			
			fireEventToTable();
					 
			updateRangeLbl();
			nextButt.setEnabled(true);
		} catch (Exception e) {
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.MON_054_ERROR_GETTING_SECTORS, e.getMessage());				
			return;
		}
	}
	 
	/* Only done if there are more elements to show since this
	 * button should be disabled if at start of list */
	private void doPrevious()
	{
		// Steps back exactly fixNum rows inside prefixCache without a server call; with fixNum
		// 1000 and rows 2000-2999 on view, it shows rows 1000-1999.
		String prefix = prefixTF.getText();		
		if (prefix == null) {return;}
		
		boolean newPrefix = prefixWasChanged();
		if (!newPrefix) 
		{
			// A page that ends at or before fixNum-1 is the first page, so there is nothing to go
			// back to.
			if (currEndIndex <= fixNum-1) {return;} // sanity check
			tableModel.dataVec = new Vector<CellSectorDTO>();
			int lastIndexToCopy = currStartIndex-1;
			int firstIndexToCopy = lastIndexToCopy-fixNum+1;
			for (int i = firstIndexToCopy; i <= lastIndexToCopy; i++) {
				tableModel.dataVec.addElement(prefixCache.elementAt(i));
			}
			currStartIndex = firstIndexToCopy;
			currEndIndex = lastIndexToCopy;
			fireEventToTable();
			updateRangeLbl();		
		} else {
			// Can't happen
			LogUtils.info(this.getClass(), "backward button should have been disabled since prefix has changed.");
		}
		
	}
	
	/**
	 * Shows the page as 1-based numbers, so indices 1000-1999 read "(1001-2000)". Previous is
	 * enabled only when the page does not start at row 0, and Fetch stays disabled until the
	 * prefix is edited again. With no page loaded, only the text is cleared.
	 */
	private void updateRangeLbl()
	{
		rangeLbl.setText(null);
		if (currEndIndex == -1) {
			rangeLbl.setText(null);
		} else {
			rangeLbl.setText("(" + (currStartIndex+1) + "-" + (currEndIndex+1)+")");
			if (currStartIndex > 0) {
				prevButt.setEnabled(true);
			} else {
				prevButt.setEnabled(false);
			}
			goButt.setEnabled(false);
		}		
	}
	
	/**
	 * Compares the field text with the prefix of the cached results. After resetList, currPrefix
	 * is empty, so an empty field counts as unchanged.
	 */
	private boolean prefixWasChanged() 
	{
		if (currPrefix.equals(prefixTF.getText())) {
			return false;
		} else {
			return true;
		}
	}

	
	/**
	 * Does nothing when no page has been loaded. Otherwise it forgets the prefix, the cache and
	 * the indices, clears the range label, and points the model at an empty vector.
	 */
	private void resetList()
	{
		if (currStartIndex == -1) {
			//nothing to do here
			return;
		}
		
		currPrefix = "";		
		prefixCache = new Vector<CellSectorDTO>();
		
		currStartIndex = -1;
		currEndIndex = -1;
		
		updateRangeLbl();
		
		tableModel.dataVec = new Vector<CellSectorDTO>();
		prevButt.setEnabled(false);

	}
	
	/**
	 * Overwrites the grid position, span and weights on the shared constraints object before
	 * adding, so callers can reuse one GridBagConstraints; fill and insets keep whatever the
	 * caller set last.
	 */
	private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc, 
			int row, int column, int width, int height, double weightx, double weighty) {
		gbc.gridy = row;
		gbc.gridx = column;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		panel.add(comp, gbc);
	}
	
	private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc, 
			int row, int column, int width, int height) {
		//Default weights
		addComp(panel, comp, gbc, row, column, width, height, .5, .5);
	}
	
	/**
	 * The first page makes the table rebuild its columns from the model and then reapply the
	 * widths and renderers; later pages only refresh the rows.
	 */
	private void fireEventToTable()
	{
		if (isNewTableStructure) {
			isNewTableStructure = false;
			tableModel.fireTableStructureChanged();
		    handleTableSettings();
		} else {
			tableModel.fireTableDataChanged();
		}
	}

    /**
     * Uses column 0's preferred width as the unit and scales each column found by its header
     * label. With a unit of 75, name and last-changed get 142, zone, region and city get 82, the
     * capacities get 90, action gets 112, and status and the four congestion rates get 60. Status
     * and the rates use NetAwarenessTableCellRenderer; name, zone, region, city and the capacities
     * use the general renderer.
     */
    private void handleTableSettings() {

    	int preferredWidth = cellTable.getColumnModel().getColumn(0).getPreferredWidth();
	    int lastColIndex = tableModel.getColumnCount()-1;
	    
	    for ( int i=0;i<=lastColIndex ;i++ ) {
	    	TableColumn col = cellTable.getColumnModel().getColumn(i);
	    	String headerVal = (String)col.getHeaderValue();
	    	if ( headerVal.equals(NetAwarenessStatusType.name.getLabel()) ) {
	    		col.setCellRenderer(new NetAwarenessGeneralCellRenderer()); 
	    		col.setPreferredWidth( (int)(preferredWidth * 1.9) );
	    	}
	    	
	    	if ( headerVal.equals(NetAwarenessStatusType.cell_zone.getLabel()) ) {
	    		col.setCellRenderer(new NetAwarenessGeneralCellRenderer()); 
	    		col.setPreferredWidth( (int)(preferredWidth * 1.1) );
	    	}
	    	if ( headerVal.equals(NetAwarenessStatusType.cell_region.getLabel()) ) {
	    		col.setCellRenderer(new NetAwarenessGeneralCellRenderer()); 
	    		col.setPreferredWidth( (int)(preferredWidth * 1.1) );
	    	}
	    	if ( headerVal.equals(NetAwarenessStatusType.cell_city.getLabel()) ) {
	    		col.setCellRenderer(new NetAwarenessGeneralCellRenderer()); 
	    		col.setPreferredWidth( (int)(preferredWidth * 1.1) );
	    	}
	    	if ( headerVal.equals(NetAwarenessStatusType.last_changed.getLabel()) ) {
	    		col.setPreferredWidth( (int)(preferredWidth * 1.9) );
	    	}
	    	if ( headerVal.equals(NetAwarenessStatusType.status.getLabel()) ) {
	    		col.setCellRenderer(new NetAwarenessTableCellRenderer()); 
	    		col.setPreferredWidth( (int)(preferredWidth * .8) );
	    	}
	    	if ( headerVal.equals(NetAwarenessStatusType.action.getLabel()) ) {
	    		col.setPreferredWidth( (int)(preferredWidth * 1.5) );
	    	}
	    	if ( headerVal.equals(NetAwarenessStatusType.congestion_in_rate.getLabel()) ||
	    		 headerVal.equals(NetAwarenessStatusType.congestion_out_rate.getLabel()) ||
	    		 headerVal.equals(NetAwarenessStatusType.congestion_in_clear_rate.getLabel()) ||
	    		 headerVal.equals(NetAwarenessStatusType.congestion_out_clear_rate.getLabel()) 
	    		) {
	    		col.setCellRenderer(new NetAwarenessTableCellRenderer()); 
	    		col.setPreferredWidth( (int)(preferredWidth * .8) );
	    	}
	    	if ( headerVal.equals(NetAwarenessStatusType.capacity_in.getLabel()) ||
		    		 headerVal.equals(NetAwarenessStatusType.capacity_out.getLabel())) {
	    		col.setCellRenderer(new NetAwarenessGeneralCellRenderer()); 
	    		col.setPreferredWidth( (int)(preferredWidth * 1.2) );
	    	}
	    }

	}

    /**
     * Reads the page size from the client configuration. A value of -1 counts as missing, and that
     * or any failure falls back to 1000 rows.
     */
    private int initFixNum() {
        int fixNum = 0;
        
        //
        // Get the Cell List Length as the fixnum
        //
        try {
            fixNum = ConfigManager.getIntProperty( "netAwareness.cellListLength", "client" );
            if ( fixNum == -1 ) {
        	throw new Exception("no value for fixNum for cellListLength in config file");
            }        
        } catch( Throwable e ) {
        	LogUtils.info(this.getClass(), "problem in setting cellListLength param from config file; going to set it hard-code.",e);
        	fixNum = 1000;
        	return fixNum;
        }

    	return fixNum;
    }

	private class MyML extends MouseAdapter 
	{
		/**
		 * Pressing any mouse button on the table moves focus to this panel.
		 */
		public void mousePressed(MouseEvent e) {
			requestFocus();
			if (SwingUtilities.isRightMouseButton(e)) {
				
			}
		} 
	}
	
	/**
	 * Maps each selected view row to its model row before asking the model, so the right sector is
	 * used even if the rows are sorted or filtered; returns null when nothing is selected.
	 */
	private ArrayList<MonitorDefiner> getSelectedSectors() {
		int[] rows = cellTable.getSelectedRows();
		if (rows == null) {
			return null;
		} else if (rows.length == 0 ) {
			return null;
		}
		
		ArrayList<MonitorDefiner> definersArr = new ArrayList<MonitorDefiner>();
		for (int i=0; i < rows.length; i++) {
			SectorDefiner definer = tableModel.getSectorAtRow(cellTable.convertRowIndexToModel(rows[i]));
			definersArr.add(definer);
		}
		
		return definersArr;
		
	}
}
