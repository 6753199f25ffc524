/*
 * Shows an application type's content types in a combo box and, in a sorted table, the content
 * values of the selected type. updateView fills the combo from AppTypeData and loads the first
 * content's values. ContentTypeItemListener reloads the table whenever the combo selection
 * changes. The table model chain is ContentValueTableModel wrapped by a StatablesTableModelFilter
 * and a TableSorter. The add, edit and remove buttons, the Delete key and a double click in the
 * table are each routed to their own handler method.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The <code>AppTypeView</code> is the implementation of
 * the <code>EntryViewI</code> for an "Application Type".
 * It shows the content types of the application type and
 * the content values of the selected content type.
 *
 * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI
 * @see com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog
 */
public final class AppTypeView extends JPanel implements EntryViewI {
  /**
   * Holds the AppTypeContent objects passed to updateView and draws each by its key name.
   */
  private JComboBox contentTypeCombo; // contain content types
  private JTable table; // table containing content values
  /**
   * Refilled by updateView and by the combo's item listener; the table sees it only through the
   * filter and sorter.
   */
  private ContentValueTableModel model;

  /**
   * Constructor
   */
  public AppTypeView() {
    // -- table label --
    JLabel contentTypeLabel = new JLabel(Msgi18n.getString("Catalog.Service.ApplicationTypeView.CONTENT_TYPE"));

    // -- combo --
    contentTypeCombo = new JComboBox();

    // -- table --
    table = new JTable();
    AppLookAndFeel.tableGuiSet(table);
        
    // -- buttons --
    final JButton addButton = new JButton(Msgi18n.getString("Catalog.Service.ApplicationTypeView.ADD"));
    final JButton editButton = new JButton(Msgi18n.getString("Catalog.Service.ApplicationTypeView.EDIT"));
    final JButton removeButton = new JButton(Msgi18n.getString("Catalog.Service.ApplicationTypeView.REMOVE"));

    // -- panels --
    GridbagPanel contentTypePanel = new GridbagPanel();
    JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton);

    // -- layout the panel --
    setLayout(new BorderLayout(5, 5));
    add(contentTypePanel, BorderLayout.NORTH);
    // line 0
    contentTypePanel.add(contentTypeLabel, 0, 0, 1, 1);
    contentTypePanel.add(contentTypeCombo,  1, 0, 1, 1);

    add(panel, BorderLayout.CENTER);

    // -- set the table --
    table.setDefaultRenderer(ContentValue.class, new DefaultTableCellRenderer());
    table.setShowGrid(false);

    model = new ContentValueTableModel(new ContentValue[]{});
    StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(model);
    TableSorter sorter = new TableSorter(statablesTableModelFilter, table.getTableHeader());

    table.setModel(sorter);

    // -- combo --
    contentTypeCombo.setRenderer(new AppTypeContentListCellRenderer());

    // -- action listeners --
    ActionListener addActionListener = new AddActionListener();
    ActionListener editActionListener = new EditActionListener();
    ActionListener removeActionListener = new RemoveActionListener();
    // Delete on the focused table triggers the same listener as the remove button.
    table.registerKeyboardAction(
        removeActionListener,
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
        JComponent.WHEN_FOCUSED);
    // A double click in the table goes to the edit handler, like the edit button.
    table.addMouseListener(new MyMouseAdapter());
      
    addButton.addActionListener(addActionListener);
    editButton.addActionListener(editActionListener);
    removeButton.addActionListener(removeActionListener);

    // Added last, after the table model is set, so a selection change always finds the model to
    // refill.
    contentTypeCombo.addItemListener(new ContentTypeItemListener());
  }

  /**
   * @see EntryViewI#init(com.brivilio.nms.client.model.topology.DataController,
   *      com.brivilio.nms.client.ui.catalogs.edit.EditorContext)
   */
  @Override
  public void init(final DataController dataController, final EditorContext editorContext) {
  }

  /**
   * @see EntryViewI#updateView(com.brivilio.nms.client.data.catalogs.common.EntryDataI)
   */
  @Override
  public void updateView(EntryDataI data) {
    // data must be an AppTypeData; any other EntryDataI throws ClassCastException here.
    AppTypeData appTypeData = (AppTypeData)data;
    AppTypeContent[] contents = appTypeData.getContents();
    // A DefaultComboBoxModel built from a non-empty array selects its first element, so the combo
    // starts on the same content whose values are loaded below.
    contentTypeCombo.setModel(new DefaultComboBoxModel(contents));

    // Requires at least one content; an empty array throws ArrayIndexOutOfBoundsException.
    AppTypeContent appTypeContent = contents[0];    

    ContentValue[] values = appTypeContent.getContentValues();
    
    model.setItems(values);
  }

  /**
   * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#getData
   */
  @Override
  public EntryDataI getData() {
    // Builds a new AppTypeData from fixed arguments each call; nothing selected or shown in the
    // combo or table is read.
    return new AppTypeData(1, new Integer(0), new Integer(0), null, null, false, false, false, false, false, false, null);
  }

  /**
   * @see EntryViewI#setEntryId
   */
  @Override
  public void setEntryId(int entryId) {
  }

  /**
   * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#getView
   */
  @Override
  public JComponent getView() {
    // The panel itself is the component that the dialog embeds.
    return this;
  }

  /**
   * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#getCatalogType
   */
  @Override
  public CatalogType getCatalogType() {
    // Identifies this view as the one for catalog type APP_TYPE.
    return CatalogType.APP_TYPE;
  }

  /**
   * @param accessRight
   * @see com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI#setAccessRights
   */
  @Override
  public void setAccessRights(AccessRights accessRight) {
  }

  private void addRqst() {
  }

  private void editRqst() {
  }

  private void removeRqst() {
  }

  /**
   * Handles all actions related to the mouse adapter in this Dialog.
   */
  private class MyMouseAdapter extends MouseAdapter {
    @Override
    public void mouseReleased(MouseEvent e) {
      // Only a click count of exactly 2 at release counts, so a third rapid click (count 3) does
      // not trigger another edit.
      if (e.getClickCount() == 2) {
        // Triggered with double click on mouse pointer in the list.
        editRqst();
      }
    }
  }

  private class AddActionListener implements ActionListener {
    /**
     * @see java.awt.event.ActionListener#actionPerformed
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      addRqst();
    }
  }

  private class EditActionListener implements ActionListener {
    /**
     * @see java.awt.event.ActionListener#actionPerformed
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      editRqst();
    }
  }

  private class RemoveActionListener implements ActionListener {
    /**
     * @see java.awt.event.ActionListener#actionPerformed
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      removeRqst();
    }
  }

  private static class AppTypeContentListCellRenderer extends DefaultListCellRenderer {
    /**
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent
     */
    @Override
    public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      // Shows the content's key name in the combo instead of its toString.
      AppTypeContent appTypeContent = (AppTypeContent)value;
      if (appTypeContent != null) {
        setText(appTypeContent.getKeyName());
      }
      return this;
    }
  }

  private class ContentTypeItemListener implements ItemListener {
    /**
     * @see java.awt.event.ItemListener#itemStateChanged
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
    // itemStateChanged fires once for the deselected item and once for the newly selected one.
    // Both calls read the current selection, so the table ends up with the new content's values
    // either way.
    AppTypeContent appTypeContent = (AppTypeContent)contentTypeCombo.getSelectedItem();      
              ContentValue[] values = appTypeContent.getContentValues();
              model.setItems(values);
    }
  }

  @Override
  public void setParentDialog(EntryEditorDialog aDialog) {
  }
}
