/*
 * Shows the health status of one asymmetry group in a table backed by AsyGroupStatusModel. A group
 * arrives through setSelectedGroup, which rebuilds the table structure and calls adjustTable to
 * retitle, size and configure the columns. adjustTable also runs once at build time and again
 * whenever the scroll pane is resized, because the panel listens to that pane's component events.
 * Callers attach refresh handling through registerRefreshRequestListener, and AsyAllGroupsPanel
 * reads the shown group back through getCurrentGroup.
 */
package com.brivilio.nms.client.ui.asymmetry.view.panels.main;

import com.brivilio.nms.client.ui.asymmetry.def.AsyGroupDef;
import com.brivilio.nms.client.ui.asymmetry.model.AsyGroupStatusModel;
import com.brivilio.nms.client.ui.asymmetry.view.listener.AsyGroupSelectionListener;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This panel presents the selected group status. It shows the group
 * selected through the group selection listener.
 */

public class AsyGroupStatusPanel extends JPanel implements
		AsyGroupSelectionListener, ComponentListener {

	JTable statusTable;
	JScrollPane scrollPane;
	JLabel titleLbl;
	JPanel utilPanel;

	MyTSL tableSelectionListener;
	AsyStatusTableCellRenderer statusCellRenderer;
	AsyLabelTableCellRenderer labelCellRenderer;
	JButton refreshButton;

	/**
	 * Fixed widths in pixels: the first column always uses firstColWidth, the name column starts
	 * at nameColWidth, and every later status column starts at anyColWidth.
	 */
	int firstColWidth = 60;
	int nameColWidth = 90;
	int anyColWidth = 55;

	private AsyMainPanel mainPanel;

	/**
	 * Constructs an Asymmetry status panel.
	 * 
	 * @param asyMainPanel
	 *            The asymmetry main panel.
	 */
	public AsyGroupStatusPanel(AsyMainPanel asyMainPanel) {
		super();
		// Must be assigned before buildPanel, because the status model is constructed with this
		// main panel.
		this.mainPanel = asyMainPanel;
		buildPanel();
		setListeners();
	}

	private void buildPanel() {

		statusTable = new JTable();
		AppLookAndFeel.tableGuiSet(statusTable);
		statusTable.setRowHeight(22);
		statusTable.setShowGrid(false);
		statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		statusTable.setModel(new AsyGroupStatusModel(mainPanel));
		statusTable.setColumnSelectionAllowed(false);
		statusTable.setRowSelectionAllowed(false);
		statusTable.getTableHeader().setReorderingAllowed(false);
		((JLabel) statusTable.getTableHeader().getDefaultRenderer())
				.setHorizontalAlignment(SwingConstants.CENTER);
		// The status renderer is given the model itself so it can read the current group data
		// while painting.
		statusCellRenderer = new AsyStatusTableCellRenderer(
				(AsyGroupStatusModel) statusTable.getModel());
		labelCellRenderer = new AsyLabelTableCellRenderer();

		statusTable.setPreferredScrollableViewportSize(new Dimension(600, 130));

		scrollPane = new JScrollPane();

		scrollPane.setViewportView(statusTable);
		scrollPane.setColumnHeaderView(statusTable.getTableHeader());
		// The panel listens to the scroll pane rather than to itself, so any viewport resize
		// re-runs adjustTable.
		scrollPane.addComponentListener(this);
		scrollPane.getViewport().setBackground(Color.WHITE);

		utilPanel = new JPanel();
		utilPanel.setLayout(new BorderLayout(0, 0));
		utilPanel.add(scrollPane, BorderLayout.CENTER);

		titleLbl = new JLabel(
				Msgi18n.getString("Asymmetry.AsyGroupStatusPanel.HEALTH_STATUS"));

		JPanel titlePanel = new JPanel();
		refreshButton = new JButton();
		refreshButton.setIcon(Images
				.getImageIcon("asymmetry/refresh-small.png"));
		refreshButton.setPreferredSize(new Dimension(27, 27));
		// Listeners added through registerRefreshRequestListener can tell this button's events
		// apart by the "RefreshButton" command.
		refreshButton.setActionCommand("RefreshButton");

		refreshButton.setToolTipText(Msgi18n.getString("Asymmetry.AsyGroupStatusPanel.REFRESH_HEALTH_STATUS"));

		titlePanel.setLayout(new BorderLayout(0, 0));
		titlePanel.add(titleLbl, BorderLayout.CENTER);
		titlePanel.add(refreshButton, BorderLayout.EAST);
		titlePanel.setBorder(new EmptyBorder(0, 0, 5, 0));

		utilPanel.add(titlePanel, BorderLayout.NORTH);

		// Run once during the build, so if the new model has no current group the status area
		// starts hidden.
		adjustTable();

		setLayout(new BorderLayout(0, 0));
		add(utilPanel, BorderLayout.NORTH);
				
		setBorder(new EmptyBorder(35, 50, 10, 50));
	}

	/**
	 * Height is the row count times the 22-pixel row height set above, capped at 200; for example,
	 * 5 rows give 110 and 12 rows give 264, which is capped to 200.
	 */
	private int getPrefHeight() {
		int rowsNum = statusTable.getModel().getRowCount();
		int rowHeight = 22;
		int maxAllowed = 200;

		int prefHeight = rowsNum * rowHeight > maxAllowed ? maxAllowed : rowsNum
				* rowHeight;

		return prefHeight;
	}

	/**
	 * Allows 70 pixels per column, clamped to 300..700; for example, 3 columns give 210, which is
	 * raised to 300, and 12 give 840, which is cut to 700.
	 */
	private int getPrefWidth() {
		int min = 300;
		int max = 700;

		int colsNum = statusTable.getModel().getColumnCount();
		int colsWidth = colsNum * 70;

		if (colsWidth < min) {
			return min;
		}

		if (colsWidth > max) {
			return max;
		}

		return colsWidth;
	}

	/**
	 * Sums the columns' current widths, so the result reflects whatever handleColumnsSettings or
	 * auto-resize last applied.
	 */
	private int calcTableWidth() {
		TableColumnModel columnModel = statusTable.getColumnModel();
		int colsNum = columnModel.getColumnCount();
		int colsWidth = 0;

		for (int i = 0; i < colsNum; i++) {
			colsWidth += columnModel.getColumn(i).getWidth();
		}

		return colsWidth;
	}

	/**
	 * Adjusts the panel's table to fit the new frame size, and layout.
	 */
	public void adjustTable() {
		if (statusTable == null) {
			return;
		}

		// Without a current group the whole titled table area is hidden, but the sizing below
		// still runs.
		if (((AsyGroupStatusModel) statusTable.getModel()).getCurrentGroup() == null) {
			utilPanel.setVisible(false);
		} else {
			utilPanel.setVisible(true);
			String str = Msgi18n.getString("Asymmetry.AsyGroupStatusPanel.HEALTH_STATUS_FOR");
			titleLbl.setText(str + ":  "
					+ ((AsyGroupStatusModel) statusTable.getModel())
							.getCurrentGroup().getGroupName());
		}

		int height = getPrefHeight();

		statusTable.setPreferredScrollableViewportSize(new Dimension(600,
				height));

		// Fixed widths are applied first so that calcTableWidth measures the table's natural
		// width; for example, 4 columns give 60 + 90 + 55 + 55 = 260.
		handleColumnsSettings(false);

		// While the scroll pane has no size yet this width is 0, so the first call always takes
		// the AUTO_RESIZE_OFF branch.
		int visibleAreaWidth = scrollPane.getVisibleRect().width;

		// If the natural width fits, such as 260 inside 500, the columns are allowed to stretch;
		// otherwise they stay at fixed width and the header is widened to match, keeping it
		// aligned with the horizontally scrolled body.
		if (calcTableWidth() < visibleAreaWidth) {
			statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			handleColumnsSettings(true);
		} else {
			statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			statusTable.getTableHeader().setPreferredSize(
					new Dimension(calcTableWidth(), 20));
		}

		// doLayout applies the newly chosen resize mode to the column widths before revalidation
		// lays out the parents.
		statusTable.doLayout();
		statusTable.revalidate();

		revalidate();

	}

	/**
	 * Renderers and widths are set again on every call because fireTableStructureChanged recreates
	 * the table's columns, which discards earlier settings. isResizable lifts the maximum width of
	 * every column except the first.
	 */
	private void handleColumnsSettings(boolean isResizable) {
		TableColumnModel columnModel = statusTable.getColumnModel();
		int columnNum = columnModel.getColumnCount();
		TableColumn col;

		if (columnNum == 0) {
			return;
		}

		col = columnModel.getColumn(0);
		col.setMinWidth(firstColWidth);
		col.setMaxWidth(firstColWidth);
		col.setPreferredWidth(firstColWidth);
		col.setWidth(firstColWidth);

		col = columnModel.getColumn(1);
		col.setMinWidth(nameColWidth);

		if (isResizable) {
			col.setMaxWidth(Integer.MAX_VALUE);
		} else {
			col.setMaxWidth(nameColWidth);
		}

		col.setPreferredWidth(nameColWidth);
		col.setWidth(nameColWidth);
		col.setCellRenderer(labelCellRenderer);

		for (int i = 2; i < columnNum; i++) {
			col = columnModel.getColumn(i);
			col.setMinWidth(anyColWidth);

			if (isResizable) {
				col.setMaxWidth(Integer.MAX_VALUE);
			} else {
				col.setMaxWidth(anyColWidth);
			}

			col.setPreferredWidth(anyColWidth);
			col.setWidth(anyColWidth);
			col.setCellRenderer(statusCellRenderer);
		}
	}

	private void setListeners() {
		tableSelectionListener = new MyTSL();
		statusTable.getSelectionModel().addListSelectionListener(
				tableSelectionListener);
	}

	/**
	 * Registers a listener for requests to refresh the health status.
	 * 
	 * @param listener
	 *            The listener notified when the refresh button is pressed.
	 */
	protected void registerRefreshRequestListener(ActionListener listener) {
		// Each call adds one more listener; none are removed in cleanAll.
		refreshButton.addActionListener(listener);
	}

	/**
	 * Set the selected asymmetry group for the panel.
	 * 
	 * @param selectedGroup
	 *            The selected asymmetry group.
	 */
	@Override
	public void setSelectedGroup(AsyGroupDef selectedGroup) {
		((AsyGroupStatusModel) statusTable.getModel())
				.setCurrentGroup(selectedGroup);
		((AsyGroupStatusModel) statusTable.getModel())
				.fireTableStructureChanged();

		// The structure change above rebuilt the columns, so adjustTable restores the widths and
		// renderers and retitles the table with the new group name.
		adjustTable();
	}

	private class MyTSL implements ListSelectionListener {
		/**
		 * Row and column selection are both disabled on this table, and the handler returns
		 * without acting on any event.
		 */
		public void valueChanged(ListSelectionEvent e) {
			try {
				if (!e.getValueIsAdjusting()) {
					return;
				}

				return;
			} catch (Throwable t) {
				LogUtils.info(getClass(),
						"in ListSelectionListener of table, doing nothing because "
								+ t.getMessage());
			}
		}
	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

	@Override
	public void componentMoved(ComponentEvent e) {

	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Reached only through the scroll pane, where this panel registered itself as a component
		// listener.
		adjustTable();
	}

	@Override
	public void componentShown(ComponentEvent e) {

	}

	/**
	 * Cleans the panel's entries, and calls the model to clean itself
	 * and release temporary objects.
	 */
	public void cleanAll() {
		((AsyGroupStatusModel) statusTable.getModel()).cleanAll();

		// The selection listener is detached before the children are removed, and the field is
		// then cleared so the panel holds no listener reference.
		statusTable.getSelectionModel().removeListSelectionListener(
				tableSelectionListener);

		tableSelectionListener = null;

		removeAll();
	}

	/**
	 * Returns the group currently selected in the panel.
	 * 
	 * @return The currently selected group.
	 */
	protected AsyGroupDef getCurrentGroup() {
		// AsyAllGroupsPanel.refreshSingleGroup dereferences this result without a null check, so a
		// group must have been set first.
		return ((AsyGroupStatusModel) statusTable.getModel()).getCurrentGroup();
	}

}
