/*
 * Shows a monitoring graph's data as a sortable Swing table, optionally beside a list of dates or
 * subjects that picks which slice of the data the table shows, and builds export tables from it.
 * The constructor only prepares the split pane. buildPanel must then run once to create the table
 * model and JTable, the optional list, the utilization min/max strip and the title bar, and to
 * attach listeners. Later refreshes go through fireTableDataEvent or fireTableStructureChanged,
 * and every list selection passes through setLastSelListItem so the table model receives the
 * selected item. Export reselects each list item in turn to collect one table per item, merges
 * them into one table with From/To (and subject) columns, and clean then releases listeners,
 * models and widgets.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphCurrModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphPercentileModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphUtilizationModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableContModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTablePercentileModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableQuotaInSpModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableSpecialModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableSpecialStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableStackBarModel;
import com.brivilio.nms.client.ui.mon.graph.models.table.GraphTableUtilizationModel;
import com.brivilio.nms.client.ui.mon.graph.view.table.MyDateListModel;
import com.brivilio.nms.client.ui.mon.graph.view.table.MyListModel;
import com.brivilio.nms.client.ui.mon.graph.view.table.MySubjectListModel;
import com.brivilio.nms.client.ui.mon.graph.view.table.MyTableComparator;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.mon.graph.view.table.renderer.DateListCellRenderer;
import com.brivilio.nms.client.ui.mon.graph.view.table.renderer.DateTableCellRenderer;
import com.brivilio.nms.client.ui.mon.graph.view.table.renderer.GeneralTableCellRenderer;
import com.brivilio.nms.client.ui.mon.graph.view.table.renderer.MultiLineTableHeaderRenderer;
import com.brivilio.nms.client.ui.mon.graph.view.table.renderer.NameListCellRenderer;
import com.brivilio.nms.client.ui.mon.graph.view.table.renderer.NameTableCellRenderer;
import com.brivilio.nms.client.ui.mon.graph.view.table.renderer.QuotaTableCellRenderer;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonLogUtil;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.reporting.common.export.TableExportData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Table-representation of the data in GraphView.java */

public class GraphTablePanel extends JPanel {
	/**
	 * Owning graph view; supplies the graph definition, chart panel and parent graph object that
	 * the methods here read.
	 */
	GraphView parentView = null;
	JSplitPane splitPanel = null;
	JPanel tablePanel = null;
	JPanel listPanel = null;
	JPanel titlePanel = null;
	JPanel headerPanel = null;

	/**
	 * Set in buildPanel from createTable; null before that and after clean, which is why
	 * fireTableDataEvent checks it first.
	 */
	private JTable myTable = null;
	
	/**
	 * Only created when initIsList sets isListPanel; it stays null otherwise, and
	 * getTableExportData uses that null to tell list-less graphs apart.
	 */
	JList myList = null;
	/**
	 * Concrete model chosen in createSpecificTable; sorted tables show it through a TableSorter,
	 * so refresh events, footer text and column counts are taken from this field rather than from
	 * the JTable's model.
	 */
	GraphTableModel tableModel = null;
	/**
	 * MyDateListModel for continuous (time-based) graph models, MySubjectListModel otherwise;
	 * unifyExportTables casts it to the subject variant when the list holds subjects.
	 */
	MyListModel listModel = null;
	JLabel footerLabel = null;

	JPanel minMaxPanel = null;
	JPanel utilPanel = null;

	/**
	 * Once true, fireTableDataEvent only reloads the list and reselects an item, and the list's
	 * selection listener then refreshes the table.
	 */
	boolean isListPanel = false; // to be set in initIsList()

	/**
	 * Holds a Long for date lists and a Subject for subject lists; handleSelDateListItem compares
	 * against it to skip refreshing for a reselected date.
	 */
	private Object lastSelListItem = null; // set upon any GUI selection of a subject in the JList
	
	MouseListener myMouseListener;
	FocusListener myFocusListener;	
	/**
	 * Reassigned on each pass of addListeners, so it ends up holding only the last listener
	 * instance created.
	 */
	MyKL myKeyListener = null;
	/**
	 * One instance is registered on both the list's and the table's selection models, so a
	 * selection change in either can move focus back to the component last clicked.
	 */
	MyLSL myModelSelectionListener = new MyLSL();

	JLabel errorMsgLabel = null;
	JLabel titleLabel = null;
	String titleToolTipText = null;

	MyTableComparator myTableComparator = null;

	int logLevel = 4;

	boolean isMultiLineHeader = true; // may be set by setIsMultiLineHeader()
	/**
	 * True after a mouse press outside the JList, false after a list selection; MyLSL reads it to
	 * choose whether focus goes to the table or to the list.
	 */
	boolean isTableClicked = true;

	private GraphModel myGraphModel = null;
	String preferredTimeFormat = "MMM dd yyyy  HH:mm:ss";

	boolean statisticsLikeGraph = false; // set in constructor
	ImageIcon dynamicIcon = Images.getImageIcon("mon/dynamic.png");

	/**
	 * Recomputed by setNumOfMultiLinesInHeader from the longest value-column header; only used
	 * while isMultiLineHeader is true.
	 */
	int numOfMultiLinesInHeader = 2; // default value

	/** table-rows height and margin/padding (gap) */
	int monTableRowHeight = 22;
	/**
	 * Applied with setRowMargin to every table created in createSpecificTable, together with the
	 * row height above.
	 */
	int monTableRowMargin = 7;
	
	/**
	 * Only prepares the split pane, borders and size; titleLabel, myTable and the models stay null
	 * until buildPanel runs.
	 */
	public GraphTablePanel(GraphView parent) {
		parentView = parent;
		splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// Computed once from the template name; it decides whether continuous graphs get a list
		// (initIsList) and whether a list-less export gets From/To/name columns added by
		// adjustForAllDatesTable.
		statisticsLikeGraph = MonUtil.getIsStatisticsLikeGraph(parentView.getGraphDef().getGraphTemplate().getGraphTemplateName());

		splitPanel.setDividerSize(3);
		// A weight of 0 gives all extra width on resize to the right-hand component, the table, so
		// the list keeps its width.
		splitPanel.setResizeWeight(0);

		Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 5, 5);
		Border etchedBorder = BorderFactory.createEtchedBorder();

		splitPanel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));

		setBackground(parentView.parentGraphObj.getBasicGraphColor());

		setBorder(BorderFactory.createLoweredBevelBorder());
		setPreferredSize(new Dimension(680, 350));
		setVisible(true);	
	}

	/** does the necessary creation of JList, JTable, handling listeners etc. */

	public void buildPanel(GraphModel graphModel, GraphSubView[] graphViews, GraphDataSource graphDataSource, boolean isGui) { 
		// Any failure inside the try is logged, and the finally block still builds the title bar,
		// so titleLabel and errorMsgLabel exist for paint, showErrorLabel and the busy icon even
		// when the table could not be built.
		try{
			// set to false if it is a graph with multi-line table-header:
			setIsMultiLineHeader();

			// createTable reads isMultiLineHeader, so setIsMultiLineHeader must run first;
			// createTable also assigns tableModel as a side effect, which buildTablePanel needs
			// for the footer text.
			myTable = createTable(graphModel, graphViews, graphDataSource);
			myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			myGraphModel = graphModel;

			buildTablePanel();

			initIsList(graphModel); // decide if this report needs a JList

			if (isListPanel){ // create left-hand side list, with all objects from the table
				buildListPanel(graphModel, graphViews, graphDataSource);
			}

			// The list, when present, is added first so it becomes the left component; the divider
			// starts at the list's preferred width, which buildListPanel set to at least 155
			// pixels.
			if (listPanel != null){
				splitPanel.add(listPanel);				
				splitPanel.setDividerLocation(listPanel.getPreferredSize().width);
			}

			splitPanel.add(tablePanel);

			setLayout(new BorderLayout(0, 0));
			add(splitPanel, BorderLayout.CENTER);

			// Only utilization tables carry a min/max summary panel; it sits at the bottom in
			// utilPanel, and refreshMinMaxPanel later swaps in a fresh one from the model.
			if(tableModel instanceof GraphTableUtilizationModel){
				minMaxPanel = ((GraphTableUtilizationModel)tableModel).getMinMaxPanel();

				Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 5, 5);
				Border etchedBorder = BorderFactory.createEtchedBorder();

				minMaxPanel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));

				utilPanel = new JPanel();
				utilPanel.setLayout(new BorderLayout(0, 0));

				utilPanel.add(minMaxPanel, BorderLayout.EAST);
				minMaxPanel.doLayout();
				minMaxPanel.setLocation(0,0);

				add(utilPanel, BorderLayout.SOUTH);
			}

			// All -1 arguments select the default widths: 120 pixels (180 for a date column) for
			// the first column and 70 for each other column.
			setColumnsWidth(-1,-1,-1,-1);

			// If the automatic unit check changed the bytes unit, headers and renderers depend on
			// it, so the structure is refired with no second check.
			boolean didAutomaticCheck = doAutomaticUnitCheck();

			if (didAutomaticCheck){
				fireTableStructureChanged(graphModel, false);
			}

			// Listeners are attached after all inner components exist, because addListeners walks
			// the component tree as it stands at this moment.
			addListeners();	
		}catch(Throwable t){
			LogUtils.error(getClass(), "Error while trying to build table panel", t);
			t.printStackTrace();
		}finally{
			titlePanel = new JPanel();
			titlePanel.setLayout(new BorderLayout(0, 0));
			// Without a chart panel the title starts empty; paint refills it from the chart panel
			// whenever one exists.
			String title = "";
			if (parentView.getChartPanel() != null)
				title = ((JLabel)parentView.getChartPanel().getChart().getHeader()).getText();

			titleLabel = new JLabel(title);

			titleLabel.setHorizontalTextPosition(JLabel.LEADING);
			// The tooltip is skipped for non-GUI builds; setIsGui can add it later.
			if(isGui)
				handleTitleLabelTooltip();
			
			headerPanel = new JPanel();
			headerPanel.add(titleLabel);

			errorMsgLabel = new JLabel("");
			errorMsgLabel.setForeground(Color.RED);

			titlePanel.add(errorMsgLabel,BorderLayout.NORTH);

			// Mirrors the parent graph's error state: when its error label is visible, the chart
			// panel's error text is copied into this panel's red label.
			boolean isErrorMsg = parentView.parentGraphObj.isErrorLabelVisible();

			if (isErrorMsg){
				errorMsgLabel.setText(parentView.getChartPanel().getErrorLabelText());
				errorMsgLabel.setVisible(true);
			}else
				errorMsgLabel.setVisible(false);

			titlePanel.add(headerPanel, BorderLayout.CENTER);

			add(titlePanel, BorderLayout.NORTH);

		}		
	}

	/** The JList is constructed and customized for various graphs.*/

	private void buildListPanel(GraphModel graphModel, GraphSubView[] graphViews, GraphDataSource graphDataSource) {
		// Continuous models get a date list titled with the time label; all other models get a
		// subject list whose title is its list type.
		String listTitle = "";

		if (graphModel instanceof GraphContModel) {
			listModel = new MyDateListModel(graphViews, graphDataSource, parentView);
			listTitle = MonLabels.TABLE_TIME;
		} else {
			listModel = new MySubjectListModel(graphViews, graphDataSource, parentView);
			listTitle = ((MySubjectListModel) listModel).getListType();
		}
		
		myList = new JList<Object>(listModel);
		myList.setFixedCellHeight(20);

		// MyLL refreshes the table on each settled selection, while the shared MyLSL only moves
		// focus.
		myList.addListSelectionListener(new MyLL());
		myList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		myList.getSelectionModel().addListSelectionListener(myModelSelectionListener);

		//create the JScrollPane (the lower layer) and put the JList inside.
		JScrollPane listScrollPane = new JScrollPane();
		listScrollPane.getViewport().setView(myList);
		listScrollPane.setBorder(BorderFactory.createEtchedBorder());

		//create the panel which will hold the scroll-pane + the title:
		JPanel listTitlePanel = new JPanel();

		JLabel listTitleLabel = new JLabel(listTitle);
		listTitlePanel.add(listTitleLabel); 

		listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout(0, 0));
		listPanel.add(listScrollPane, BorderLayout.CENTER);
		listPanel.add(listTitlePanel, BorderLayout.NORTH);
		
		// a date list starts with its last (newest) item selected,
		// a subject list with its first item:
		if (graphModel instanceof GraphContModel) {
			String preferredDateStr = getPreferredDateStr();
			
			myList.setCellRenderer(new DateListCellRenderer(preferredDateStr));
			// On an empty list lastIndex is -1 and no item ends up selected.
			int lastIndex = myList.getModel().getSize()-1;
			
			myList.setSelectedIndex(lastIndex);
			myList.ensureIndexIsVisible(lastIndex);
		
		}else{
			myList.setCellRenderer(new NameListCellRenderer(parentView.graphDef.getDisplayDef().getBytesUnit()));
			
			// A subject list is only preselected when it has items, so an empty list leaves
			// getSelectedValue null.
			if (myList.getModel().getSize() > 0)
				myList.setSelectedIndex(0);	
		}		
		// Seeds lastSelListItem and the table model with the initial selection, possibly null,
		// before any user event arrives.
		setLastSelListItem(myList.getSelectedValue());

		// Example: a list title panel 180 pixels wide gives a list width of 190; one 100 pixels
		// wide keeps the default of 155.
		int prefListPanelWidth = 155; //default if the relevant widget-title is not wide enough		
		if ((listTitlePanel.getPreferredSize().width + 10) > prefListPanelWidth)
			prefListPanelWidth = (listTitlePanel.getPreferredSize().width + 10);	
		
		listPanel.setPreferredSize(new Dimension(prefListPanelWidth,220));		
		listPanel.setBorder(BorderFactory.createEtchedBorder());
	}


	/** constructs the table-panel and adds it to the object. */
	private void buildTablePanel(){
		// Relies on createTable having already set myTable and tableModel.
		JScrollPane scrollPane = new JScrollPane(myTable);
		myTable.setPreferredScrollableViewportSize(new Dimension(500, 220));

		scrollPane.setPreferredSize(new Dimension(500, 220));

		Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
		Border etchedBorder = BorderFactory.createEtchedBorder();

		scrollPane.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));

		tablePanel = new JPanel();
		tablePanel.setPreferredSize(new Dimension(500, 220));
		tablePanel.setLayout(new BorderLayout(0, 0));

		tablePanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.getViewport().setBackground(Color.WHITE);

		myTable.setShowGrid(false);

		JPanel footerLabelPanel = new JPanel();
		JPanel footerPanel = new JPanel();

		// The footer text comes from the model and is reset after every data refresh or list
		// selection.
		footerLabel = new JLabel(tableModel.getFooterLabelText());
		footerLabelPanel.add(footerLabel);
		footerLabelPanel.setLocation(footerPanel.getWidth()/ 2 - footerLabelPanel.getWidth() / 2, 0);

		footerPanel.add(footerLabelPanel, BorderLayout.CENTER);

		tablePanel.add(footerPanel, BorderLayout.SOUTH);	

		// Same listener instance as the one on the list's selection model.
		myTable.getSelectionModel().addListSelectionListener(myModelSelectionListener);	
	}

	/** Table construction is done here, for various graphs. */

	private JTable createTable(GraphModel graphModel, GraphSubView[] graphViews, GraphDataSource graphDataSource) {
		// createSpecificTable also assigns tableModel, which the header-line count and the column
		// loop below read.
		JTable table = createSpecificTable(graphModel, graphViews, graphDataSource);
		table.getTableHeader().setReorderingAllowed(false);

		if(isMultiLineHeader)
			setNumOfMultiLinesInHeader();

		// One renderer instance is shared by all column headers, so every header uses the same
		// line count.
		MultiLineTableHeaderRenderer headerRenderer = new MultiLineTableHeaderRenderer(numOfMultiLinesInHeader);
		if(isMultiLineHeader)
			table.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);
		
		// Column 0 keeps the renderer set in createSpecificTable; the loop covers the value
		// columns 1 to lastColIndex.
		int lastColIndex = tableModel.getColumnCount()-1;

		GraphTemplateName graphTemplateName = parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum();
		String graphTemplateLabel = graphTemplateName.getName();

		for(int i=1; i<=lastColIndex; i++){
			TableColumn anyCol = table.getColumnModel().getColumn(i);

			if(isMultiLineHeader)
				anyCol.setHeaderRenderer(headerRenderer);

			// For quota-in-SP tables the last column gets the quota renderer instead of the
			// general one; the break ends the loop at that last index.
			if((i == lastColIndex) && (tableModel instanceof GraphTableQuotaInSpModel)){
				QuotaTableCellRenderer quotaRenderer = new QuotaTableCellRenderer(graphTemplateLabel);
				anyCol.setCellRenderer(quotaRenderer);
				break;
			}				

			GeneralTableCellRenderer generalRenderer = new GeneralTableCellRenderer(graphTemplateName);
			anyCol.setCellRenderer(generalRenderer);
		}
		
		return table;
	}

	/**
	 * Picks the table model from the graph model's type and template and assigns it to tableModel.
	 * Current, continuous and stack-bar models are shown through a TableSorter, with
	 * MyTableComparator for Object columns and a subject-name renderer in column 0; utilization
	 * models are shown unsorted. The current-graph branch does not return, so the later type
	 * checks still run after it.
	 */
	private JTable createSpecificTable(GraphModel graphModel, GraphSubView[] graphViews, GraphDataSource graphDataSource) {
		JTable table = null;

		if (graphModel instanceof GraphCurrModel) {
			if (graphModel instanceof GraphPercentileModel) {
				tableModel = new GraphTablePercentileModel(graphViews, graphDataSource, parentView);

			} else if(parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE){

				tableModel = new GraphTableSpecialModel(graphViews, graphDataSource, parentView);	

			}else { // all the other current-graphs
				tableModel = new GraphTableModel(graphViews, graphDataSource, parentView);
			}

			TableSorter sorter = new TableSorter(tableModel);
			table = new JTable(sorter);
			// Linking the sorter to the header makes clicks on column headers sort the rows.
			sorter.setTableHeader(table.getTableHeader());

			myTableComparator = new MyTableComparator();
			sorter.setColumnComparator(Object.class, myTableComparator);		

			table.setRowHeight(monTableRowHeight);
			table.setRowMargin(monTableRowMargin);

			TableColumn col = table.getColumnModel().getColumn(0);

			col.setCellRenderer(new NameTableCellRenderer(parentView.graphDef.getDisplayDef().getBytesUnit()));
		}
		
		if (graphModel instanceof GraphContModel) { //time-based table
			if (parentView.graphDef.getSubjectType().getValue()==SubjectType.SubjectTypeConstants.QUOTA_IN_SP_VALUE)
				tableModel = new GraphTableQuotaInSpModel(graphViews, graphDataSource, parentView);

			else 
				tableModel = new GraphTableContModel(graphViews, graphDataSource, parentView);

			TableSorter sorter = new TableSorter(tableModel);
			table = new JTable(sorter);
			sorter.setTableHeader(table.getTableHeader());

			myTableComparator = new MyTableComparator();
			sorter.setColumnComparator(Object.class, myTableComparator);
			table.setRowHeight(monTableRowHeight);
			table.setRowMargin(monTableRowMargin); //empty space between rows

			TableColumn col = table.getColumnModel().getColumn(0);
			// Column 0 of a time-based table is either a date column, rendered with the preferred
			// date format, or a subject-name column.
			if (!((String)col.getHeaderValue()).equals(MonLabels.DATE_STR)) {      
				col.setCellRenderer(new NameTableCellRenderer(parentView.graphDef.getDisplayDef().getBytesUnit()));

			} else {
				String preferredDateStr = getPreferredDateStr();	
				col.setCellRenderer(new DateTableCellRenderer(preferredDateStr));
			}
			
			return table;
		}
		
		if (graphModel instanceof GraphUtilizationModel) { //Utilization graph
			tableModel = new GraphTableUtilizationModel(graphViews, graphDataSource, parentView);

			// Utilization tables use the model directly, without a sorter, so header clicks do not
			// sort them.
			table = new JTable(tableModel);			
			table.setRowHeight(monTableRowHeight);
			table.setRowMargin(monTableRowMargin);
			
			return table;
		}
		
		if(graphModel instanceof GraphStackBarModel) {
			if(parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE){

				tableModel = new GraphTableSpecialStackBarModel(graphViews, graphDataSource, parentView);

			} else{ // all the other stackbar-graphs
				tableModel = new GraphTableStackBarModel(graphViews, graphDataSource, parentView);
			}
			
			TableSorter sorter = new TableSorter(tableModel);
			table = new JTable(sorter);
			sorter.setTableHeader(table.getTableHeader());

			myTableComparator = new MyTableComparator();
			sorter.setColumnComparator(Object.class, myTableComparator);		

			table.setRowHeight(monTableRowHeight);
			table.setRowMargin(monTableRowMargin);

			TableColumn col = table.getColumnModel().getColumn(0);

			col.setCellRenderer(new NameTableCellRenderer(parentView.graphDef.getDisplayDef().getBytesUnit()));
		}
		
		return table;
	}

	/** Some graphs should always have no list-panel, whereas some (e.g. ContGraphs) have one
	 *  only for non-statistics-like graphs.    
	 */
	private void initIsList(GraphModel graphModel) {
		// Models matching none of the checks below keep isListPanel false and get no list.
		if (graphModel instanceof GraphUtilizationModel) // utilization report
			return;
		
		if (graphModel instanceof GraphStackBarModel){ // Stack-Bar Reports
			isListPanel = true;
			return;
		}

		//continue only for ContGraphs:

		if (parentView.getGraphDef().getGraphTemplate().isContGraph()) {
			if (statisticsLikeGraph) // no list-panel in statistics-like graphs
				return;

			isListPanel = true;
		}
	}

	// may be called to update the table after it has been perviously built
	public void fireTableStructureChanged(GraphModel graphModel, boolean doAutomaticUnitCheck) { 			
		// Widths are captured first because a JTable that rebuilds its columns from the model on a
		// structure event drops the old TableColumn objects with their widths and renderers;
		// handleColumnsSetting reapplies both. Column 1 is read, so the table needs at least two
		// columns.
		int firstColWidth = myTable.getColumnModel().getColumn(0).getWidth();
		int firstColPreferredWidth = myTable.getColumnModel().getColumn(0).getPreferredWidth();
		int anyColWidth = myTable.getColumnModel().getColumn(1).getWidth();
		int anyColPreferredWidth = myTable.getColumnModel().getColumn(1).getPreferredWidth();

		// The flag lets callers that have just run the unit check avoid a second one.
		if(doAutomaticUnitCheck)
			doAutomaticUnitCheck();

		tableModel.fireTableStructureChanged();				

		handleColumnsSetting(graphModel, firstColWidth, firstColPreferredWidth, anyColWidth, anyColPreferredWidth);

		if (graphModel instanceof GraphUtilizationModel) // utilization report
			refreshMinMaxPanel();
	
	}

	/**
	 * Replaces the utilization summary with a fresh panel from the model; utilPanel exists only
	 * when buildPanel took its utilization branch.
	 */
	private void refreshMinMaxPanel() {
		utilPanel.removeAll();

		minMaxPanel = ((GraphTableUtilizationModel)tableModel).getMinMaxPanel();

		Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 5, 5);
		Border etchedBorder = BorderFactory.createEtchedBorder();

		minMaxPanel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));

		utilPanel.add(minMaxPanel, BorderLayout.EAST);
		minMaxPanel.doLayout();
		minMaxPanel.setLocation(0,0);
	}


	/**
	 * changeType 1 fires a data change and 2 a structure change; 0 lets the unit check decide,
	 * giving a data change when the unit stays and a full structure rebuild with restored widths
	 * when it changes. Other values fire nothing but still reset the footer.
	 */
	public void fireTableDataEvent(int changeType, GraphModel graphModel, boolean doAutomaticUnitCheck) { 

		if(myTable == null) // table not yet built
			return;

		// With a list, the table follows the list instead: the list data is reloaded and an item
		// reselected, and MyLL refreshes the table from that selection.
		if (isListPanel) {				
			boolean selItemIsLastItem = false;

			// Recorded before setData so that a view showing the newest item keeps following newly
			// arrived items.
			if (myList.getSelectedIndex() == (myList.getModel().getSize() - 1))
				selItemIsLastItem = true;		

			listModel.setData();

			// On reload, stack-bar lists go back to their first item.
			if (tableModel instanceof GraphTableStackBarModel){
				myList.setSelectedIndex(0);
				return;
				
			}
			
			// The remembered item is read as a date. Example: with 10 dates and index 9 selected,
			// a reload to 11 dates moves the selection to index 10; a remembered date no longer in
			// the list also moves it to the newest one.
			Long selectedDate = (Long)lastSelListItem;

			if (selItemIsLastItem || (!listModel.contains(selectedDate))) { // handle by selecting the newest date (which is the last one in the list)
				int lastIndex = myList.getModel().getSize()-1;
				myList.setSelectedIndex(lastIndex);
				myList.ensureIndexIsVisible(lastIndex);
			}
			else // continue with the same item that was last dealt with
				myList.setSelectedValue(selectedDate, true);

			return;
		} //list-panel

		boolean didUnitCheck = false;
		if(doAutomaticUnitCheck)			
			didUnitCheck = doAutomaticUnitCheck();

		if(changeType == 1)
			tableModel.fireTableDataChanged();

		if(changeType == 2)
			tableModel.fireTableStructureChanged();

		if(changeType == 0) {
			if(!didUnitCheck)
				tableModel.fireTableDataChanged();

			else
				fireTableStructureChanged(graphModel, false);
		}

		footerLabel.setText(tableModel.getFooterLabelText());
	}

	/**
	 * getAllInnerJcomps still reads myTable, so listener removal runs before myTable is cleared;
	 * afterwards the model and widget fields are null.
	 */
	public void clean() {
		JComponent[] jcomps = getAllInnerJcomps();

		for (int i = 0; i < jcomps.length; i++) {
			jcomps[i].removeMouseListener(myMouseListener);
			jcomps[i].removeFocusListener(myFocusListener);
		}

		myMouseListener = null;
		myFocusListener = null;
		myKeyListener = null;

		// listModel is set only for panels that built a list, and such panels also have myList
		// set.
		if (listModel != null) {
			listModel.clean();
			listModel = null;

			myList.removeAll();
			myList = null;
		}

		tableModel.clean();
		tableModel = null;

		footerLabel = null;
		lastSelListItem = null;
		myTable.removeAll();
		myTable = null;
		tablePanel = null;
		listPanel = null;
		splitPanel = null;
		titleLabel = null;
		errorMsgLabel = null;

		myTableComparator = null;
		headerPanel = null;
		myGraphModel = null;

		LogUtils.info(getClass(), "has cleaned all table-view stuff.");
	}

	private class MyLL implements ListSelectionListener {
		/** i.e. the default list-item selection changed by the user/server */
		public void valueChanged(ListSelectionEvent evt) {
			// Intermediate events fired while a selection is still changing are ignored.
			if (evt.getValueIsAdjusting() == false) { 
				JList list = (JList) evt.getSource();

				Object[] selected = list.getSelectedValues();

				if (selected==null || selected.length == 0){
					return;
				}
				
				Object sel = null;
				for (int i = 0; i < selected.length; i++) {
					// With single selection the loop ends holding the one selected value; it also
					// records that the list, not the table, was used last.
					sel = selected[i]; // there will normally be only one selected item, so 'sel' is effectively not an array...

					isTableClicked = false; // the JList itself was clicked, not the table
				}

				boolean doAutomaticUnit = true;				
				
				// Date lists hold Long values; any other value is treated as a Subject.
				if (sel instanceof Long)
					handleSelDateListItem((Long)sel, doAutomaticUnit);
				
				else // it is a Subject
					handleSelSubjectListItem((Subject)sel, doAutomaticUnit);
			}
		}
	}

	/**
	 * Returns whether the automatic unit check reported a change, which getTableExportData uses to
	 * track where the unit was fixed. Reselecting the current date only reruns the check and skips
	 * the table refresh and the footer update.
	 */
	private boolean handleSelDateListItem(Long selDateListItem, boolean doAutomaticUnit){
		boolean didAutomaticCheck = false;
		
		if ((lastSelListItem != null) && (selDateListItem.longValue() == ((Long) lastSelListItem).longValue())){

			setLastSelListItem(selDateListItem);

			if (doAutomaticUnit)
				didAutomaticCheck = doAutomaticUnitCheck();
		}	
		else{	
			setLastSelListItem(selDateListItem);

			if(doAutomaticUnit)
				didAutomaticCheck = doAutomaticUnitCheck();

			// A unit change alters headers and renderers, so the structure is rebuilt; otherwise
			// only the cell data is refreshed.
			if (didAutomaticCheck)
				fireTableStructureChanged(myGraphModel, false);
			else
				tableModel.fireTableDataChanged();

			footerLabel.setText(tableModel.getFooterLabelText());
		}
		return didAutomaticCheck;
	}

	/**
	 * Like the date case but without the same-item shortcut, so every call refreshes the table and
	 * the footer.
	 */
	private boolean handleSelSubjectListItem(Subject selSubjectListItem, boolean doAutomaticUnit) {
		// here no checking of ignoring redundant-selections; it's all ok.
		setLastSelListItem(selSubjectListItem);
		
		boolean didAutomaticCheck = false;

		if (doAutomaticUnit)
			didAutomaticCheck = doAutomaticUnitCheck();

		if (didAutomaticCheck)
			fireTableStructureChanged(myGraphModel, false);		
		else
			tableModel.fireTableDataChanged();

		footerLabel.setText(tableModel.getFooterLabelText());
		
		return didAutomaticCheck;
	}

	/**
	 * Every list-selection path goes through here, so the table model receives the same item that
	 * is remembered for later comparison and reselection; tableModel must already exist.
	 */
	private void setLastSelListItem(Object lastSelListItem) {
		this.lastSelListItem = lastSelListItem;

		tableModel.setIndicatorIndexForTable(lastSelListItem);
	}

	/** change the ErrorLabel's text value, and set its visibility accordingly */
	public void showErrorLabel(boolean show, String msgType) {
		// When hiding, the old text is kept and only visibility changes; revalidating lets the
		// title layout make room for the label or take it away.
		if (show)
			errorMsgLabel.setText(msgType);

		errorMsgLabel.setVisible(show);
		titlePanel.revalidate();
	}

	private void addListeners() {
		myMouseListener = new MyML();
		myFocusListener = new MyFL();

		JComponent[] jcomps = getAllInnerJcomps(); // includes the table header

		for (int i = 0; i < jcomps.length; i++){ // listen to mouse clicks,
			jcomps[i].addMouseListener(myMouseListener);

			// Each component gets its own popup, whose listener is tied to that component and to
			// the chart panel, so right-clicks anywhere in the panel are handled by
			// ChartPopupMenuListener.
			JPopupMenu popup = new JPopupMenu(); // for right-click!
			popup.addPopupMenuListener(new ChartPopupMenuListener(popup,
					jcomps[i], parentView.chartPanel));
			jcomps[i].setComponentPopupMenu(popup);

			// Called on the panel itself, once per pass; released TAB keys are caught by the key
			// listener added to each component below.
			setFocusTraversalKeysEnabled(false); // listen to TAB keys
			myKeyListener = new MyKL();
			jcomps[i].addKeyListener(myKeyListener);

			jcomps[i].addFocusListener(myFocusListener); // listen for the GRAPH's events!
		}
	}
	
	private class MyKL extends KeyAdapter { // listen to TAB keys		
		@Override
		public void keyReleased(KeyEvent e) {
			int iKeyCode = e.getKeyCode();

			if (iKeyCode == KeyEvent.VK_TAB) {
				// A released TAB moves application focus to the alarm-log area through the
				// controller.
				Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
			}
		}
	}	
	
	private class MyFL extends FocusAdapter { // listen for the GRAPH's focus-gained events!

		@Override
		public void focusGained(FocusEvent e) { 
			// the outer graph of the table panel is now focused
			parentView.parentGraphObj.setGraphSelected(true);

			// Only the four monitoring host types below update MonContext; any other host type
			// only marks the graph selected.
			int hostingAppType = parentView.parentGraphObj.getHostingAppType();

			ReportPanel reportPanel = parentView.parentGraphObj.getReportPanel();

			// inform the MonContext for the selected module if appropriate
			if (hostingAppType == AppConsts.APP_MON_SHORT_TERM)
				MonContext.getInstance().setSelection(ModuleType.SHORT_TERM, reportPanel);

			if (hostingAppType == AppConsts.APP_MON_LONG_TERM)
				MonContext.getInstance().setSelection(ModuleType.LONG_TERM, reportPanel);	

			if (hostingAppType == AppConsts.APP_MON_MOBILE)
				MonContext.getInstance().setSelection(ModuleType.MOBILE_MON, reportPanel);	

			// inform the MonContext for FavoriteView if appropriate 
			if (hostingAppType == AppConsts.APP_MON_FAVORITE)
				MonContext.getInstance().setSelection(ModuleType.FAVORITE_VIEW, reportPanel);	
		}
	}
	
	private class MyML extends MouseAdapter {

		/** Our own implementation of MaximizeGraph/Regain */
		@Override
		public void mousePressed(MouseEvent event) {
			// A press on anything but the list marks the table as clicked, which MyLSL reads when
			// choosing where focus goes.
			if( !(event.getSource() instanceof JList) )
				isTableClicked = true;
				
			requestFocusInWindow(true);

			// Every press requests focus, but only double clicks go on to resize the frame.
			if (event.getClickCount() != 2)
				return;

			MonViewElemIf viewElem = parentView.parentGraphObj.getReportPanel().getCurrentViewWrapper();

			if (viewElem instanceof MoInternalFrameObj) {
				try {
					// Double clicks on scrolling parts are ignored so that scrolling does not
					// resize the frame.
					if(event.getSource() instanceof JScrollPane || event.getSource() instanceof JScrollBar || event.getSource() instanceof BasicArrowButton){ // clicking on a scroll-pane or its parts - do nothing
						return;
					}					

					MoInternalFrameObj monFrame = (MoInternalFrameObj) viewElem;

					// Outside full-screen mode a double click toggles the internal frame between
					// maximized and normal size; in full-screen mode the same gesture runs the
					// full/regular screen action instead.
					if (!monFrame.getMonViewMgr().isFullScreenMode()) {
						if (monFrame.isMaximum()) { // now back to original size
							monFrame.setMaximum(false);
						} else { // now in full frame mode
							monFrame.setMaximum(true);
						}						
					} else {

						ActionEvent actionEvent = new ActionEvent(event.getSource(), event.getID(), event.toString());
						MonActionsRepository.getInstance().getAction(MonActionType.FULL_REG_SCREEN).actionPerformed(actionEvent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	} //MyML


	public JComponent[] getAllInnerJcomps() {
		// The table header is appended as the last element, so the result is one longer than what
		// MonUtil returns; myTable must be set.
		JComponent[] jcomps = MonUtil.getAllInnerComponents(this);
		JComponent[] allComps = new JComponent[jcomps.length + 1];

		for (int i = 0; i < jcomps.length; i++)
			allComps[i] = jcomps[i];

		allComps[allComps.length - 1] = myTable.getTableHeader();

		return allComps;
	}

	// Export Data
	public TableExportData[] getTableExportData() {
		// myList = null for graphs without a list-panel
		LogUtils.info(getClass(), "in tablePanel getTableExportData");
		long testTime = System.currentTimeMillis();
		
		// Without a list there is a single table: statistics-like graphs get From, To and name
		// columns from adjustForAllDatesTable, and others pass through unifyExportTables with only
		// From and To added.
		if (myList == null) { 
			TableExportData[] tableDataArr = new TableExportData[1];

			tableDataArr[0] = tableModel.getTableExportData(this); //non-list-data 

			// statistics-like graphs get the 'from', 'to' and 'name' columns added to their single table
			if(statisticsLikeGraph){
				tableDataArr[0] = adjustForAllDatesTable(tableDataArr[0], parentView.graphDef);
				return tableDataArr;
			}

			TableExportData[] singleTableArr = new TableExportData[1];
			LogUtils.info(getClass(), "in tablePanel getExportData; before unifyTables took "+(System.currentTimeMillis() - testTime));
			singleTableArr[0] = unifyExportTables(tableDataArr, false, 0);
			return singleTableArr;
		}

		// from here on there is a list-panel:

		int num = myList.getModel().getSize();
		LogUtils.info(getClass(), "getting exportData for list size of " + num);
		
		// Each list item is selected in turn through the same handlers a user click uses, which
		// updates the table model, and that model's export data is stored for the item.
		TableExportData[] tableDataArr = new TableExportData[num];
		boolean isSubjectList = false;
		boolean unitCheckEverDone = false; // once the unit has been changed, no further unit checks are done for the rest of the list
		int unitCheckDoneForTableIndex = 0;
		
		for (int i = 0; i < num; i++) { // take the data for the table per every time-period/lisItem:
			MonLogUtil.log(logLevel, getClass(), "******* in getTableExportData *******  going now to handle list item no. " + i);
			long listItemTime = System.currentTimeMillis();

			Object listObj = myList.getModel().getElementAt(i);

			if (listObj instanceof Long) {
				// The check runs for the first item and for later ones until a check reports a
				// unit change, then stops, so every later table keeps that unit. Example: if items
				// 0 and 1 report no change and item 2 does, items 3 onward skip the check and
				// unitCheckDoneForTableIndex ends at 2.
				boolean doAutomaticUnit = (i == 0 || !unitCheckEverDone);
				boolean unitCheckForThisCycle = handleSelDateListItem((Long) listObj, doAutomaticUnit);				

				if(!unitCheckEverDone) // change it only in the first time...
					unitCheckEverDone = unitCheckForThisCycle; 

				if(unitCheckForThisCycle)
					unitCheckDoneForTableIndex = i;
			
			}else{
				boolean doAutomaticUnit = (i == 0 || !unitCheckEverDone);				
				boolean unitCheckForThisCycle = handleSelSubjectListItem((Subject) listObj, doAutomaticUnit);
				
				if(!unitCheckEverDone) // change it only in the first time...
					unitCheckEverDone = unitCheckForThisCycle;
				
				isSubjectList = true;
				if(unitCheckForThisCycle)
					unitCheckDoneForTableIndex = i;				
			}
			
			tableDataArr[i] = tableModel.getTableExportData(this); 
			MonLogUtil.log(logLevel, getClass(), "done handling list-item no. "+i+" ; took "+(System.currentTimeMillis() - listItemTime));
		}
		// bring the table back to the item selected in the list
		Object selValue = myList.getSelectedValue();
		// Passing false skips the unit check, so the restored view keeps the unit used for the
		// export.
		if (selValue instanceof Long)
			handleSelDateListItem((Long) selValue, false);
		else if (selValue != null)
			handleSelSubjectListItem((Subject) selValue, false);
		LogUtils.info(getClass(), "in tablePanel getExportData; before unifyTables took "+(System.currentTimeMillis() - testTime));
		
		TableExportData[] singleTableArr = new TableExportData[1];
		singleTableArr[0] = unifyExportTables(tableDataArr, isSubjectList, unitCheckDoneForTableIndex);
		return singleTableArr;
	}

	/**
	 * Puts From, To and subject columns in front of the exported value columns; the export's first
	 * column becomes To in general graphs and From in time-of-day detail graphs. Example: an
	 * export of 4 columns (time plus 3 values) yields 6 columns: From, To, subject, then the 3
	 * values.
	 */
	private TableExportData adjustForAllDatesTable(TableExportData exportTable, GraphDef graphDef){
		// add 'from' 'to' and 'name' columns to the table
		
		int colNum = exportTable.getColumnCount() + 2 ; // 'from' 'to' + 'name' coulmns
		String[] colNames = new String[colNum];

		String subjectHeader = MySubjectListModel.getListType(tableModel.getSubViews()[0].getMyModels(), parentView.graphDef.getSubjectType(), parentView.graphDef.getDisplayDef().getBytesUnit());
		
		String subjectName = MonLabels.NAME;

		// the definer is taken from the first subject of the table
		Subject subject = ((GraphTableContModel)tableModel).getFirstElementSubject();
		// Without a first subject there is no name to add, so the export is returned unchanged.
		if (subject == null) {
			return exportTable;
		}
		
		MonitorDefiner definer = subject.getDefiner();                                        								

		String path = definer.getPathName();
		String name = definer.getName();

		// An "Undefined" path or a path equal to the name gives just the name; otherwise the name
		// with its path in parentheses, with commas replaced by underscores, e.g. name eth0 and
		// path siteA,rack1 give eth0 (siteA_rack1).
		if(path.equals("Undefined") || path.equals(name))
			subjectName = name;

		else{
			String pathName = definer.getPathName();				
			if(pathName == null || pathName.equals(""))
				path = definer.getName();

			else
				path = definer.getName() + " (" + definer.getPathName() + ")";

			subjectName = path.replaceAll(",", "_");
		}
		
		for (int col=0; col<colNum ; col++) {
			if (col==0) { colNames[col] = MonLabels.FROM; }
			else if (col == 1) { colNames[col] = MonLabels.TO; }
			else if (col == 2) { colNames[col] = subjectHeader; }
			else{
				colNames[col] = exportTable.getColumnName(col-2);
			}
		}			

		DefaultTableModel defaultModel = new DefaultTableModel(colNames, exportTable.getRowCount());

		int rowNum = exportTable.getRowCount();
		int rowIndex = -1;

		// Start times are fetched only for general graphs; detail graphs look up an end time per
		// sample instead.
		String[] allStartTimes = graphDef.isTODgraphDetails() ? null : ((GraphTableContModel)tableModel).getAllStartTimes();

		for (int row = 0; row < rowNum; row++) {
			// rowIndex stays equal to row throughout this loop.
			rowIndex ++;

			if (!graphDef.isTODgraphDetails()) {//General	
				defaultModel.setValueAt(allStartTimes[rowIndex], rowIndex, 0);
				defaultModel.setValueAt(exportTable.getValueAt(rowIndex, 0), rowIndex, 1);
				defaultModel.setValueAt(subjectName, rowIndex, 2);
			}	        	
			else{	       		
				defaultModel.setValueAt(exportTable.getValueAt(rowIndex, 0), rowIndex, 0);

				String endTime = ((GraphTableContModel)tableModel).getEndTimeStrForSpecificSample(rowIndex);
				defaultModel.setValueAt(endTime, rowIndex, 1);
				defaultModel.setValueAt(subjectName, rowIndex, 2);
			}

			for (int colIndex = 3; colIndex < colNum; colIndex++) {	//after FROM, To, Name
				Object obj = exportTable.getValueAt(row, colIndex-2);
				defaultModel.setValueAt(obj, rowIndex, colIndex);
			}
		}		
		return new TableExportData(defaultModel, exportTable.getTableTimeSample(), exportTable.getTableTimeStart(), exportTable.getTableTimeEnd(), exportTable.getTableTargetStr());    				 
	}

	/**
	 * Concatenates the per-item tables, prefixing each row with its own table's start and end time
	 * and, for subject lists, its target; the time strings and report name of the merged table
	 * come from the parent view.
	 */
	private TableExportData unifyExportTables(TableExportData[] exportTables, boolean isSubjectList, int unitCheckDoneForTableIndex) {
		LogUtils.info(getClass(), "in unifyExportTables");
		long testTime = System.currentTimeMillis();
		
		TableExportData singleTable = null;

		int deltaColNum = isSubjectList ? 3 : 2; //for subject-list - will hold also the name of the item as its third column
		String subjectHeader = null;

		if(isSubjectList)
			subjectHeader = ((MySubjectListModel) listModel).getListType();

		// Example: three item tables of 4 rows and 5 columns from a subject list give 8 columns
		// (From, To, subject, 5 values) and 12 rows; an empty array leaves only the added columns.
		int colNum = (exportTables.length > 0 ? exportTables[0].getColumnCount() : 0) + deltaColNum; // 'from' 'to' + (if needed 'name') columns			
		String[] colNames = new String[colNum];

		// Value headers are taken from the table where the unit change took effect, so their unit
		// labels match the collected data.
		for (int col = 0; col < colNum; col++) {
			if (col == 0)
				colNames[col] = MonLabels.FROM;

			else if (col == 1)
				colNames[col] = MonLabels.TO;

			else if(isSubjectList && col==2)
				colNames[col] = subjectHeader;

			else
				colNames[col] = exportTables[unitCheckDoneForTableIndex].getColumnName(col-deltaColNum); // take headers from the table the unit check was done for.
		}

		// For these two templates a combined subject-type header is replaced by a two-part header
		// text.
		if (parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Active_Conversations.getName()))
			for (int i = 0; i < colNames.length; i++) {
				if(colNames[i].equals(MonLabels.CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE))					
					colNames[i] = MonLabels.INTERNAL_HOST_SUBJECT_TYPE + "," + MonLabels.EXTERNAL_HOST_SUBJECT_TYPE;			
			}
		
		if(parentView.graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution.getName()))
			for (int i = 0; i < colNames.length; i++) {
				if(colNames[i].equals(MonLabels.ASYMMETRY_SUBJECT_TYPE))					
					colNames[i] = MonLabels.SOURCE_DEVICE + " - " + MonLabels.REMOTE_DEVICE;			
			}
		
		int rowNum = 0;

		for (int i = 0; i < exportTables.length; i++) {
			rowNum += exportTables[i].getRowCount();

		}
		DefaultTableModel defaultModel = new DefaultTableModel(colNames, rowNum);

		int rowIndex = -1;

		for (int j = 0; j < exportTables.length; j++) {
			TableExportData currTable = exportTables[j];

			String fromTime = currTable.getTableTimeStart();
			String toTime = currTable.getTableTimeEnd();
			String subject = currTable.getTableTargetStr();
			int currTableRowNum = currTable.getRowCount();
			
			for (int row = 0; row < currTableRowNum; row++) {
				rowIndex++;

				defaultModel.setValueAt(fromTime, rowIndex, 0);
				defaultModel.setValueAt(toTime, rowIndex, 1);
				if(isSubjectList)
					defaultModel.setValueAt(subject, rowIndex, 2);

				for (int colIndex = deltaColNum; colIndex < colNum; colIndex++) {
					Object obj = currTable.getValueAt(row, colIndex-deltaColNum);
					defaultModel.setValueAt(obj, rowIndex, colIndex);
				}
			}
		}		
		String timeStr = "";
		String timeStartStr = "";
		String timeEndStr = "";

		// If reading the footer strings fails they stay empty and the merged table is still
		// produced.
		try{
			timeStr = parentView.getCurrChartFooter();
			timeStartStr = parentView.getCurrChartFooterStart();
			timeEndStr = parentView.getCurrChartFooterEnd();
		}catch(Exception e){
			e.printStackTrace();
		}
		String tableTargetStr = parentView.parentGraphObj.getReportName();

		singleTable = new TableExportData(defaultModel, timeStr, timeStartStr, timeEndStr, tableTargetStr);
		LogUtils.info(getClass(), "out unifyExportTables; took "+(System.currentTimeMillis() - testTime));
		
		return singleTable;
	}

	public void showGraphBusySymbol(boolean busy) {
		// When idle, the icon shows the dynamic marker for graphs in update mode and a blank
		// 16-pixel icon otherwise.
		if (busy) {
			// show the animated 'busy' icon at the title level
			titleLabel.setIcon(Images.getImageIcon("common/aniwait16.gif"));
			titleLabel.setHorizontalTextPosition(JLabel.LEADING);

		} else {
			if (!parentView.getParentGraphObj().isInUpdateMode()) {
				titleLabel.setIcon(Images.getImageIcon("common/empty16.png"));
				
			}else{
		
				titleLabel.setIcon(dynamicIcon);
			}			
		}
	}
	
	public void setIsGui(boolean val){		
		if(val)
			handleTitleLabelTooltip();
	}
	
	private void handleTitleLabelTooltip(){
		// The tooltip is built once and cached; with no chart panel nothing is cached, so a later
		// call can still set it.
		if (titleToolTipText == null) {

			if(parentView.getChartPanel() == null)
				return;

			titleToolTipText = parentView.getChartPanel().constructHeaderToolTipStr(parentView.graphDef.getGraphTemplate().getGraphTemplateDisplayName(), true);
			titleLabel.setToolTipText(titleToolTipText);
		}
	}
	
	@Override
	public void paint(Graphics g) { 
		// The title text is rebuilt from the chart panel on every paint, before the children are
		// painted, so it follows the chart header; without a chart panel it becomes empty.
		boolean forChartDisplay = false;
		String str = "";

		if (parentView.getChartPanel() != null)
			str = parentView.getChartPanel().constructChartHeaderStr(forChartDisplay);
		titleLabel.setText(str);
		
		if(parentView.getParentGraphObj().isInUpdateMode())
			titleLabel.setIcon(dynamicIcon);
		
		super.paint(g);
	}
	
	/** get the title label's font-metrics */
	public FontMetrics getFontMetrics() { 
		// Overloads the inherited form to measure with the title label's font.
		Font font = titleLabel.getFont();
		return getFontMetrics(font);
	}	

	/** the width available for the title label */
	public double getTitleReqWidth() {
			// Example: a header panel 300 pixels wide gives 260.
			return headerPanel.getWidth() - 40; // simple - header panel's width minus some 40 free pixels

	}

	private String getPreferredDateStr() { 
		// The format depends on whether the graph is a time-of-day detail graph or a typical-week
		// graph; the same string drives both the list and the table date renderers.
		return MonUtil.getPreferredDateStr(parentView.getGraphDef().isTODgraphDetails(), parentView.getGraphDef().isTypicalWeek());
		
	}
	private class MyLSL implements ListSelectionListener {
		/** i.e.  the default table-item selection changed by the user/server */
		public void valueChanged(ListSelectionEvent e) {
			try{
				// Acts only when this graph's report panel is the active module's selection, and
				// then moves focus to the table (if it has rows) or to the list, according to
				// isTableClicked.
				if (e.getValueIsAdjusting() )
					return;	

				Object obj = AppContext.getInstance().getActiveModuleMgr().getSelection();

				if (obj instanceof ReportPanel) {
					if ((ReportPanel)obj == parentView.parentGraphObj.getReportPanel()){
						if (isTableClicked){
							if(tableModel.getRowCount()>0)
								myTable.requestFocus(true);
						}else
							myList.requestFocus(true);
					}	
				}
			}catch(Throwable t){
				// Any failure is logged at info level and the event is otherwise ignored.
				LogUtils.info(getClass(), "in ListSelectionListener of table, doing nothing because " + t.getMessage());			
			}

		}
	} //MyLSL

	private boolean doOptimalBytesUnitDecision(){
		LogUtils.info(getClass(), "doing optimal bytes-unit decision for table... ");

		try{
			// If the model's check throws, the unit falls back to "Kb" and true is returned, so
			// callers treat it as a unit change and rebuild the structure.
			return tableModel.checkTableValuesForOptimalBytesUnit();

		}catch (Throwable t){
			LogUtils.info(getClass(), "problem in doOptimalBytesUnitDecision for table; setting unit to KB.", t);

			parentView.graphDef.getDisplayDef().setBytesUnit("Kb");
			return true;
		}
	}
	
	private boolean isBandwidthColInTable(){
		// True as soon as any sub-view holds bytes values; only such tables take part in the
		// automatic unit choice.
		GraphSubView[] subViews = tableModel.getSubViews();
		
		for (int i = 0; i < subViews.length; i++) {
			if (subViews[i].getSubViewDefs().isBytesSubView())
				return true;
		}
		return false;
	}

	// returns true if the doOptimalBytesUnitDecision() actually did its job
	private boolean doAutomaticUnitCheck() { 
		// Returns false when the display is not in automatic-unit mode or the table has no bytes
		// column, otherwise the model's decision; any failure returns true so that callers rebuild
		// the table structure.
		try{			
			long time = System.currentTimeMillis();

			LogUtils.info(getClass(), "starting doAutomaticUnitCheck for table...");

			if (!parentView.graphDef.getDisplayDef().isAutomaticUnit()){
				LogUtils.info(getClass(), "but is not set to automatic unit, so returning WITHOUT doint it !");				
				return false;
			}

			if(!isBandwidthColInTable())
				return false; // not a Bytes-table

			boolean checkActuallyDone = doOptimalBytesUnitDecision();
			
			LogUtils.info(getClass(), "finished doAutomaticUnitCheck for table; checkActuallyDone = "+checkActuallyDone+". took "+(System.currentTimeMillis() - time));

			return checkActuallyDone;

		}catch(Throwable t){
			LogUtils.error(getClass(), "problem in doing automaticUnitCheck. continue with default unit.", t);		
			return true;
		}	
	}

	private void handleColumnsSetting(GraphModel graphModel, int firstColWidth, int firstColPreferredWidth, int anyColWidth, int anyColPreferredWidth) {
		// Reinstalls the renderers that the structure event discarded, matching the choices in
		// createSpecificTable and createTable, then restores the captured widths; the name
		// renderer reads the bytes unit, which the unit check may have just changed.
		TableColumn col = myTable.getColumnModel().getColumn(0);

		if (graphModel instanceof GraphCurrModel) {
			col.setCellRenderer(new NameTableCellRenderer(parentView.graphDef.getDisplayDef().getBytesUnit()));

		}

		if (graphModel instanceof GraphContModel) { 
			if (!((String) col.getHeaderValue()).equals(MonLabels.DATE_STR)) {
				col.setCellRenderer(new NameTableCellRenderer(parentView.graphDef.getDisplayDef().getBytesUnit()));

			} else {
				String preferredDateStr = getPreferredDateStr();
				col.setCellRenderer(new DateTableCellRenderer(preferredDateStr));

			}
		}
		
		// Utilization models are excluded here, so their first column gets no name renderer.
		if(graphModel instanceof GraphStackBarModel && !(graphModel instanceof GraphUtilizationModel))
			col.setCellRenderer(new NameTableCellRenderer(parentView.graphDef.getDisplayDef().getBytesUnit()));
		
		MultiLineTableHeaderRenderer headerRenderer = new MultiLineTableHeaderRenderer(numOfMultiLinesInHeader); 
		if(isMultiLineHeader)
			myTable.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);

		int lastColIndex = tableModel.getColumnCount()-1;

		GraphTemplateName graphTemplateName = parentView.graphDef.getGraphTemplate().getGraphTemplateNameEnum();
		String graphTemplateLabel = graphTemplateName.getName();

		for(int i=1; i<=lastColIndex; i++){
			TableColumn anyCol = myTable.getColumnModel().getColumn(i);

			if(isMultiLineHeader)
				anyCol.setHeaderRenderer(headerRenderer);

			if((i == lastColIndex) && (tableModel instanceof GraphTableQuotaInSpModel)){
				QuotaTableCellRenderer quotaRenderer = new QuotaTableCellRenderer(graphTemplateLabel);
				anyCol.setCellRenderer(quotaRenderer);
				break;
			}				

			GeneralTableCellRenderer generalRenderer = new GeneralTableCellRenderer(graphTemplateName);

			anyCol.setCellRenderer(generalRenderer);
		}

		setColumnsWidth(firstColWidth, firstColPreferredWidth, anyColWidth, anyColPreferredWidth);	
	}

	/** Adds proper table-column widths, according to data/measure */
	private void setColumnsWidth(int firstColWidth, int firstColPreferredWidth, int anyColWidth, int anyColPreferredWidth) {
		// A positive firstColWidth means widths captured before a structure change, and every
		// value column then takes column 1's captured width; otherwise the defaults apply.
		int preferredSizeForFirstCol = 120;
		
		// A date first column gets 180 pixels instead of 120.
		if(myTable.getColumnName(0).equals(MonLabels.DATE_STR))
			preferredSizeForFirstCol = 180;

		myTable.getColumnModel().getColumn(0).setMinWidth(50);

		if (firstColWidth > 0) { // change setting only if the column width is set 
			myTable.getColumnModel().getColumn(0).setPreferredWidth(firstColPreferredWidth);
			myTable.getColumnModel().getColumn(0).setWidth(firstColWidth);

		} else {
			myTable.getColumnModel().getColumn(0).setPreferredWidth(preferredSizeForFirstCol);
		}

		TableColumnModel columnModel = myTable.getColumnModel();
		int columnNum = columnModel.getColumnCount();
		int sizeForAnyCol = 70;

		for (int i = 1; i < columnNum; i++) {
			columnModel.getColumn(i).setMinWidth(50);

			if (firstColWidth > 0) {
				columnModel.getColumn(i).setPreferredWidth(anyColPreferredWidth);
				columnModel.getColumn(i).setWidth(anyColWidth);

			} else {
				columnModel.getColumn(i).setPreferredWidth(sizeForAnyCol);
			}
		}
		myTable.repaint();
	}
	
	// determines according to the graph name if to allow the table header to span in two from three lines  
	private void setIsMultiLineHeader(){

//   In the below cases it is still viewed as single-line loooooooong headers:  
		String graphName = parentView.getGraphDef().getGraphTemplate().getGraphTemplateName();
		
		// These templates keep single-line headers; every other template wraps its headers over
		// several lines.
		if(graphName.equals(GraphTemplateName.Service_Plans_Popularity_Distribution.getName()) ||
				graphName.equals(GraphTemplateName.Most_Popular_Service_Plans.getName()) ||
				graphName.equals(GraphTemplateName.Most_Popular_Pipes.getName()) ||
				graphName.equals(GraphTemplateName.Pipes_Popularity_Distribution.getName()) ||
				graphName.equals(GraphTemplateName.Most_Popular_Virtual_Channels.getName()) ||
				graphName.equals(GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName()) ||
				graphName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName()) ||
				graphName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName()) ||			
				graphName.equals(GraphTemplateName.Percentile_95.getName()) ||
				graphName.equals(GraphTemplateName.Percentile_Bandwidth_Usage.getName()) ||
				graphName.equals(GraphTemplateName.Utilization.getName()) ||
				graphName.equals(GraphTemplateName.Percentile_Protocols.getName()))
			isMultiLineHeader = false;
		else
			isMultiLineHeader = true;		
	}
	
	// determines ,according to the number of columns and to the number of words in each col header, how many times it
	// should lap if created as a multi-line table header, in order to be presented in optimal way.
	private void setNumOfMultiLinesInHeader(){
		// Counts space-separated words in each value-column header (column 0 is skipped) and
		// allows two words per line, rounding up. Example: a longest header of 5 words gives
		// ceil(5/2.0) = 3 lines, one of 4 words gives 2, and a table with only column 0 gives 0.
		int lastColIndex = tableModel.getColumnCount()-1;
		int maxReqLines = 0;
		
		for (int i = 1; i <= lastColIndex; i++) {
			String colName = tableModel.getColumnName(i);
			String[] strArr = colName.split(" ");
			if(strArr.length > maxReqLines){
				maxReqLines = strArr.length;
			}		
		}
		
		numOfMultiLinesInHeader = new Double(Math.ceil(maxReqLines/2.0)).intValue();
	}
	
	public JTable getMyTable() {
		// Returns null before buildPanel has run and after clean.
		return myTable;
	}
	
} //class GraphTablePanel
