/*
 * Editor view for a host list entry whose items come from an external text file. It shows the file
 * path, a sorted table of the file's items, an entry scope selector and a suppress-distributed
 * checkbox. The hosting editor calls init first, which stores the editor context and loads the
 * topology devices into the scope control, then updateView to fill the controls from
 * ExternalDSHostListData. getData builds new data from the scope, the path text and the checkbox,
 * and the table rows are not part of it. setAccessRights reads the stored editor context, so it
 * depends on init having run.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.list.AllItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalDSHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.host.common.EntryScopeControl;
import com.brivilio.nms.client.ui.catalogs.views.host.common.SuppressDistributedControl;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableModel;

public class ExternalDSHostListView extends JPanel implements EntryViewI {
	private JTable table;
	/**
	 * The JTable sees this model only through a StatablesTableModelFilter wrapped by the sorter,
	 * so view row indexes need not match indexes in this model.
	 */
	private ExternalDSListTableModel tableModel;
	private JTextField filePath;
	private TableSorter sorter;
	private EntryScopeControl entryScopeControl;
	private EditorContext editorContext;
	private SuppressDistributedControl suppressDistributedControl;

	public ExternalDSHostListView() {
		JLabel filePathLabel = new JLabel(Msgi18n.getString("Catalog.Host.DataSource.FILE_PATH"));
		filePath = new JTextField(30);
		filePath.setToolTipText(Msgi18n.getString("Catalog.Host.DataSource.Tooltip.INPUT_EXTERNAL_TEXT_FILE_WHICH_IS_A_SOURCE_OF_HOST_ITEMS"));

		String[] columns = new String[]{
				Msgi18n.getString("Catalog.Host.DataSource.HOST_ITEM"),
				Msgi18n.getString("Catalog.Host.DataSource.TYPE")};

		// Starts with no rows; updateView replaces them with the entry's items.
		tableModel = new ExternalDSListTableModel(new AllItem[0], columns);

		// Tooltip text and tooltip position for every cell are delegated to GuiUtils.
		this.table = new JTable() {
			public String getToolTipText(MouseEvent e) {
			    return GuiUtils.getTableCellToolTipText(e);
		    }

		    public Point getToolTipLocation(MouseEvent event) {
		        return GuiUtils.getDataTipLocation(event);
		    }
		};

        TableModel filterLivingsModel = new StatablesTableModelFilter(tableModel);
		sorter = new TableSorter(filterLivingsModel, table.getTableHeader());
		table.setModel(sorter);

		suppressDistributedControl = new SuppressDistributedControl(this);

		setLayout(new BorderLayout(5, 5));

		JPanel panel = new JPanel();
		panel.add(filePathLabel);
		panel.add(filePath);
		add(panel, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.WHITE);
		// With no horizontal scroll bar, the columns are fitted into the visible width of the 360
		// by 160 area.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setColumnHeaderView(table.getTableHeader());
		scrollPane.setPreferredSize(new Dimension(360, 160));
		add(scrollPane, BorderLayout.CENTER);

		entryScopeControl = new EntryScopeControl();
        GridbagPanel bottomPanel = new GridbagPanel();
		bottomPanel.setInsets( new Insets( 0, 0, 0, 0 ) );
		bottomPanel.add( entryScopeControl, 0, 0, 1, 1, 0, 0 );

		// Align the suppress checkbox with the right edge of the file path row
		int tableWidth           = panel.getComponent(0).getPreferredSize().width;
		int checkBoxWidth        = suppressDistributedControl.getSuppressDistributedCBWidth();
		int scopePanelWidth      = entryScopeControl.getPreferredSize().width;
		int optimalSpace = tableWidth - checkBoxWidth - scopePanelWidth;

		// tableWidth is the preferred width of the first component in the top row, which is the
		// file path label. For example, a label width of 120, a checkbox width of 90 and a scope
		// width of 200 give 120 - 90 - 200 = -170, so the left inset falls back to 10 pixels. A
		// positive difference is used as it is.
		optimalSpace = optimalSpace <= 0 ? 10 : optimalSpace;
		bottomPanel.setInsets( new Insets( 0, optimalSpace, 0, 0 ) );
		bottomPanel.add( suppressDistributedControl, 1, 0, 1, 1, 100, 100 );
		bottomPanel.setBorder( BorderFactory.createEmptyBorder( 5, 0, 13, 0 ) );
		add(bottomPanel, BorderLayout.SOUTH);

		table.setShowGrid(false);
	}

	public void setAccessRights(AccessRights accessRight) {
		// The scope can be changed only with read-write rights while adding a new entry.
		// editorContext is assigned only in init, so this call needs init to have run first.
		entryScopeControl.setEnabled(AccessRights.READ_WRITE == accessRight && EditMode.ADD == editorContext.getEditMode());
	}

	public void updateView(EntryDataI data) {
		ExternalDSHostListData groupData = (ExternalDSHostListData) data;

		filePath.setText(groupData.getFilePath());
		// Once an entry is loaded, the path field is disabled, so the path cannot be edited from
		// this view.
		filePath.setEnabled(false);

		HostListItemI[] items = groupData.getItems();
		tableModel.setItems(items);
		// Sorts the freshly replaced rows by the host item column.
		sorter.setSortingStatus(0, 1);
		((TableSorter) table.getModel()).setSortingStatus(0, 1);

		entryScopeControl.updateView(groupData.getEntryScope());
		suppressDistributedControl.updateView(groupData.isSuppressDistributed());
	}

	public EntryDataI getData() throws ValidationException {
		EntryScope entryScope = entryScopeControl.getEntryScope();

		String selectedFilePath = filePath.getText();

		// A null, empty or all-blank path fails validation. A non-blank path is passed on exactly
		// as typed, including any surrounding spaces.
		if (selectedFilePath == null || selectedFilePath.trim().length() == 0) {
			throw new ValidationException(AppMsgs.CAT_087_HOST_FILE_PATH_IS_EMPTY);
		}

		boolean isSuppressDistributed = suppressDistributedControl.getIsSuppress();

		// The returned data carries only the scope, the path and the suppress flag, and the table
		// rows are not passed.
		return new ExternalDSHostListData(entryScope, selectedFilePath, isSuppressDistributed);
	}

	/**
	 * This view does not use the entry id.
	 */
	public void setEntryId(int entryId) {}

	public JComponent getView() {
		return this;
	}

	public CatalogType getCatalogType() {
		return CatalogType.HOST;
	}

	public void init(DataController dataController, EditorContext editorContext) {
		this.editorContext = editorContext;
		TopologyModel topologyModel = dataController.getTopologyModel();
		Device[] devices = topologyModel.getDevices();
		entryScopeControl.init(devices);

		// If there are devices, the first device is preselected as the scope. If there are none,
		// the scope control is disabled and no scope is preselected.
		boolean hasDevices = devices.length != 0;

		if (hasDevices) {
			entryScopeControl.updateView(new EntryScope(devices[0].getDeviceId()));
		}

		entryScopeControl.setEnabled(hasDevices);

	}

	public void setParentDialog(EntryEditorDialog dialog) {
	}
}
