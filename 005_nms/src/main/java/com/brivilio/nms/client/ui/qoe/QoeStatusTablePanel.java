/*
 * Shows a list of net unit QoE status records in a sortable table, one fixed-size page at a time,
 * with previous and next buttons and a label giving the 1-based range on view. The constructor
 * keeps the caller's whole list as netUnitsCache, builds the table with a sorter wrapped around
 * QoeStatusTableModel, and loads the first page through doNext. doNext and doPrevious copy a slice
 * of the cache into the model and move currStartIndex and currEndIndex. They then call
 * fireEventToTable and updateRangeLbl in that order, because the label and the button states are
 * computed from the updated indices.
 */
package com.brivilio.nms.client.ui.qoe;

import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;

import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public class QoeStatusTablePanel extends JPanel
 {
    private QoeStatusTableModel tableModel = null;
    JButton prevButt;
    JButton nextButt;
	JLabel rangeLbl;

    private ActionListener myAL = new MyAL();
    private MouseAdapter myTableListener = new MyML();

    private CompoundBorder panelBorder = null;

    private JPanel availPane;

    private JTable netUnitsTable;
    private JScrollPane availScrollPane;

    private JDialog parentDlg = null;

	// the parent holds the entire netUnits. we copy x netUnits at a time
	int currStartIndex = -1;
	/**
	 * Inclusive cache indices of the first and last row on view; -1 means no page has been loaded
	 * yet, which updateRangeLbl treats as an empty table.
	 */
	int currEndIndex = -1;
	String currPrefix = "";

	static final int FORWARD = 1;
	static final int BACKWARD	 = 2;

	/**
	 * Page size, set to 1000 in the constructor; doPrevious relies on every page loaded by doNext
	 * starting at a multiple of it.
	 */
	int fixNum = -1;
	/**
	 * True until the first page is shown; fireEventToTable uses it to send exactly one structure
	 * change.
	 */
	boolean isNewTableStructure = true;

	ArrayList<NetUnitStatusDTO> netUnits = null;
    /**
     * Whole list to page through; the constructor assigns the caller's list itself rather than a
     * copy, and it must not be null because doNext calls size on it.
     */
    ArrayList<NetUnitStatusDTO> netUnitsCache = new ArrayList<NetUnitStatusDTO>();

    /**
     * Width estimates read only by getPrefWidth.
     */
    int firstColWidth = 65;
    int nameColWidth = 90;
    int anyColWidth = 60;


    /**
     * Order matters: buildPanes must create netUnitsTable and tableModel before doNext fills the
     * first page, and the sorting status is set last, on the sorter that buildAvailPane installed
     * as the table's model.
     */
    public QoeStatusTablePanel(QoeStatusTableDlg parentDlg, ArrayList<NetUnitStatusDTO> netUnits) {

        setLayout(new GridBagLayout());

		fixNum = 1000;
        netUnitsCache = netUnits;


        buildPanes();

        this.parentDlg = parentDlg;

		setMinimumSize(getPreferredSize());
		doNext();

        ((QoeStatusTableSorter)netUnitsTable.getModel()).setSortingStatus(0, 1);
    }


    private void setupBorder() {
        // Create the padding
        Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 0, 5);

        // Stack both border types
        panelBorder = new CompoundBorder(emptyBorder, new EtchedBorder());

        setBorder(panelBorder);
    }

    private void buildPanes() {

        buildAvailPane();

        netUnitsTable.addMouseListener(myTableListener);
    }


    private void buildAvailPane() {

        availPane = new JPanel(new GridBagLayout());

        TitledBorder titledBorder = new TitledBorder("Net Units Status");
        titledBorder.setBorder(new EtchedBorder());
        availPane.setBorder(titledBorder);

        GridBagConstraints inner_gbc = new GridBagConstraints();
        inner_gbc.fill = GridBagConstraints.HORIZONTAL;
        inner_gbc.insets = new Insets(5,5,2,5);

        // ***********************
        // Net Units Table
        // ***********************
        netUnitsTable = new JTable();

        QoeStatusMultiLineTableHeaderRenderer multiLineRenderer = new QoeStatusMultiLineTableHeaderRenderer();
        netUnitsTable.getTableHeader().setDefaultRenderer(multiLineRenderer);

        netUnitsTable.setRowHeight(18);

        Dimension dim = netUnitsTable.getTableHeader().getPreferredSize();
        // The header is forced to 90 pixels high so the multi-line renderer has room for the long
        // column labels.
        dim.height = 90;
        netUnitsTable.getTableHeader().setPreferredSize(new Dimension(10000, dim.height));


        netUnitsTable.setShowVerticalLines(false);
        netUnitsTable.setShowHorizontalLines(false);

        // required in order to keep the scrollbar of the table!!!!!!!
        netUnitsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // replace the default table model
        this.tableModel = new QoeStatusTableModel();

        // The table's model is the sorter over tableModel; pages are written into tableModel,
        // while the constructor and the size helpers read through the sorter.
        QoeStatusTableSorter sorter = new QoeStatusTableSorter(tableModel, netUnitsTable.getTableHeader());
        netUnitsTable.setModel(sorter);

        netUnitsTable.setColumnSelectionAllowed(false);
        netUnitsTable.setRowSelectionAllowed(true);
        netUnitsTable.getTableHeader().setReorderingAllowed(false);


		// Leaves 22 pixels of horizontal gap between cells and none vertically.
		netUnitsTable.setIntercellSpacing(new java.awt.Dimension(22, 0));

		// First pass of column settings, on the columns the still-empty model reports; it runs
		// again in fireEventToTable after the first page is loaded.
		handleTableSettings();

        netUnitsTable.setPreferredScrollableViewportSize(new Dimension(880, 300));

        availScrollPane = new JScrollPane();
        availScrollPane.setViewportView(netUnitsTable);
        availScrollPane.setColumnHeaderView(netUnitsTable.getTableHeader());
        availScrollPane.getViewport().setBackground(Color.WHITE);
        availScrollPane.setPreferredSize(availScrollPane.getPreferredSize());

        inner_gbc.fill = GridBagConstraints.BOTH;
        // The scroll pane spans two grid columns in row 1 and takes all spare space, while the
        // buttons row below it has zero weight.
        addComp(availPane, availScrollPane, inner_gbc, 1, 0, 2, 1, 1.0, 1.0);

        // *********
        // Buttons
        // *********
        prevButt = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
        nextButt = new JButton(Images.getImageIcon("common/moveAllRight16.png"));

        prevButt.setLocation(12, 348);
        prevButt.setSize (48, 25);
        nextButt.setLocation(65, 348);
        nextButt.setSize (48, 25);

        prevButt.addActionListener(myAL);
        nextButt.addActionListener(myAL);

        // Both buttons start disabled and only updateRangeLbl enables them, so with an empty list
        // they stay off.
        prevButt.setEnabled(false);
		nextButt.setEnabled(false);

        prevButt.setToolTipText(MonLabels.DISPLAY_PREVIOUS_SECTORS);
		nextButt.setToolTipText(MonLabels.DISPLAY_NEXT_SECTORS);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(prevButt);
        buttonsPanel.add(nextButt);
        inner_gbc.fill = GridBagConstraints.NONE;
        inner_gbc.insets = new Insets(5,0,2,5);
        addComp(availPane, buttonsPanel, inner_gbc, 2, 0, 1, 1, 0.0, 0.0);


        rangeLbl = new JLabel();

        rangeLbl.setSize(115, 20);

        // The range label sits in the same flow panel, to the right of the two buttons.
        buttonsPanel.add(rangeLbl);


        // *******************
        // Main Panes Layout
        // *******************
        GridBagConstraints main_gbc = new GridBagConstraints();
        main_gbc.fill = GridBagConstraints.BOTH;
        main_gbc.insets = new Insets(5,5,5,5);

        addComp(this, availPane, main_gbc, 0, 0, 1, 1, 1.0, 1.0);
    }


	/**
	 * Orders records by net unit name ignoring case; a null name makes
	 * String.CASE_INSENSITIVE_ORDER throw.
	 */
	private static class NameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			NetUnitStatusDTO entry1 = (NetUnitStatusDTO) o1;
			NetUnitStatusDTO entry2 = (NetUnitStatusDTO) o2;
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getNetUnitName(), entry2.getNetUnitName());
	   }

	}


    private class MyAL implements ActionListener {
        public void actionPerformed(ActionEvent e) {

			if (e.getSource() == nextButt) {
             	doNext();
			}

			if (e.getSource() == prevButt) {
             	doPrevious();
			}

		}
    }

	/**
	 * Loads up to fixNum rows following currEndIndex and does nothing when the cache has no rows
	 * past it. With 2500 records and fixNum 1000, successive calls load 0-999, then 1000-1999,
	 * then 2000-2499.
	 */
	private void doNext() {

	    int cacheLastIndex = netUnitsCache.size() - 1;

	    if (cacheLastIndex > currEndIndex) {

			ArrayList<NetUnitStatusDTO> netUnits = new ArrayList<NetUnitStatusDTO>();

			// Takes the smaller of the cache's last index and currEndIndex + fixNum: from -1 it
			// stops at 999, and from 1999 with last index 2499 it stops at 2499.
			int lastIndexToCopy = (cacheLastIndex < (currEndIndex + 1 + fixNum))?cacheLastIndex:currEndIndex + fixNum;

			for (int i = currEndIndex + 1 ; i <= lastIndexToCopy ; i++) {
		    	netUnits.add(netUnitsCache.get(i));

	        }

			tableModel.setData(netUnits);

			currStartIndex = currEndIndex + 1;
			// The end index comes from the model's row count after setData, so it matches the rows
			// actually copied.
			currEndIndex = currStartIndex + (tableModel.getRowCount() - 1);

			fireEventToTable();
			updateRangeLbl();
	    }
	}

	private void doPrevious() {

		// Returns while the first page is shown, because that page's end index is below fixNum.
		if (currEndIndex <= fixNum - 1) return;

		ArrayList<NetUnitStatusDTO> netUnits = new ArrayList<NetUnitStatusDTO>();

		// Steps back one full page ending just before currStartIndex, so from 2000-2499 it loads
		// 1000-1999; earlier pages always hold exactly fixNum rows.
		int lastIndexToCopy = currStartIndex - 1;
		int firstIndexToCopy = lastIndexToCopy - fixNum + 1;

		for (int i = firstIndexToCopy ; i <= lastIndexToCopy ; i++) {
		    netUnits.add(netUnitsCache.get(i));
		}

		tableModel.setData(netUnits);

		currStartIndex = firstIndexToCopy;
		currEndIndex = lastIndexToCopy;

		fireEventToTable();
		updateRangeLbl();
	}

	private void updateRangeLbl() {

	    // Shows the 1-based inclusive range, so indices 1000 to 1999 give "(1001-2000)". Previous
	    // is enabled only when the page does not start at 0, and next only when the cache has rows
	    // past currEndIndex.
	    rangeLbl.setText(null);

		if (currEndIndex == -1) {
			rangeLbl.setText(null);
			nextButt.setEnabled(false);
		}

		else {
 	        rangeLbl.setText("(" + (currStartIndex+1) + "-" + (currEndIndex+1) + ")");

			if (currStartIndex > 0) {
	 	        prevButt.setEnabled(true);
			}

			else {
			    prevButt.setEnabled(false);
			}

			int cacheLastIndex = netUnitsCache.size() - 1;

			boolean isNext = (cacheLastIndex > currEndIndex);

		    nextButt.setEnabled(isNext);
		}
	}

    /**
     * Places comp in the grid using the shared constraints; GridBagLayout keeps its own copy on
     * add, so callers can keep changing gbc for the next component.
     */
    private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc, int row, int column, int width, int height, double weightx, double weighty) {

        gbc.gridy = row;
        gbc.gridx = column;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = weightx;
        gbc.weighty = weighty;

        panel.add(comp, gbc);
    }

    // regular add comp -> fixed size 50%:50%
    private void addComp(JPanel panel, JComponent comp, GridBagConstraints gbc, int row, int column, int width, int height) {

        addComp(panel, comp, gbc, row, column, width, height, 0.5d, 0.5d);
    }


	private void fireEventToTable() {

    	// After the structure change handleTableSettings runs again, since rebuilt columns would
    	// lose the renderers and widths set earlier. Later pages keep the same columns and send
    	// only a data change.
    	if (isNewTableStructure) {
	        isNewTableStructure = false;
	        tableModel.fireTableStructureChanged();
			handleTableSettings();
		}

		else {
		    tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Sizes each column from column 0's preferred width, read once before the loop. With the
	 * TableColumn default of 75, the Name column gets 142 as preferred and minimum width, columns
	 * 3 and 5 get 135 as both, and the rest get 82 as preferred only.
	 */
	private void handleTableSettings() {

	    int preferredWidth = netUnitsTable.getColumnModel().getColumn(0).getPreferredWidth();

	    int lastColIndex = tableModel.getColumnCount() -1;

        for (int i = 0 ; i <= lastColIndex ; i++) {

	        TableColumn col = netUnitsTable.getColumnModel().getColumn(i);
            // Header values must be Strings; the Name column is found by its label, and the others
            // by position.
            String headerVal = (String)col.getHeaderValue();

            if (headerVal.equals(QoeStatusType.name.getLabel())) {

				col.setCellRenderer(new QoeGeneralCellRenderer());
	            col.setPreferredWidth((int)(preferredWidth*1.9));
	            col.setMinWidth((int)(preferredWidth*1.9));
	        }

	        else {
				col.setCellRenderer(new QoeGeneralCellRenderer());
				if (i != 3 && i != 5) {
					col.setPreferredWidth((int)(preferredWidth*1.1));
				} else {
					col.setPreferredWidth((int)(preferredWidth*1.8));
		            col.setMinWidth((int)(preferredWidth*1.8));
				}
	        }
         }
	}

    private class MyML extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            // Pressing on the table moves keyboard focus to this panel.
            requestFocus();
            if (SwingUtilities.isRightMouseButton(e)) {
            }
        }
    }


    /**
     * Sums 65 + 90 + 60 for each remaining column and clamps the total to 300-700. For example, 29
     * columns give 1775, returned as 700, and 4 columns give 275, returned as 300.
     */
    private int getPrefWidth() {
		int min = 300;
		int max = 700;

		int colsNum = netUnitsTable.getModel().getColumnCount();
		int colsWidth = firstColWidth + nameColWidth + (colsNum -2)*anyColWidth;

		if (colsWidth < min) {
			return min;

		} else if (colsWidth > max ) {
 			return max;

		} else {
 		    return colsWidth;
		}
	}


 	private int getPrefHeight() {
 	    int rowsNum = netUnitsTable.getModel().getRowCount();
		int rowHeight = 22;
		int maxAllowed = 200;

		// Allows 22 pixels per row, capped at 200: 5 rows give 110, 10 rows give 200, and an empty
		// page gives 0.
		int prefHeight = (rowsNum*rowHeight) > maxAllowed ?  maxAllowed : (rowsNum*rowHeight);


		return prefHeight;
 	}

 	/**
 	 * Sets the visible area to 880 pixels wide, with a height taken from the rows now in the
 	 * model, then lays out the table and revalidates the panel.
 	 */
 	public void adjustTable() {

 	    int height = getPrefHeight();
 	    int width = 880;

	    netUnitsTable.setPreferredScrollableViewportSize(new Dimension(width, height));

	    netUnitsTable.doLayout();
	    revalidate();
 	}
}
