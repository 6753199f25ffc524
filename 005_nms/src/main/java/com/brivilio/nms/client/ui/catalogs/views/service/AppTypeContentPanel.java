/*
 * Edits the content values of one application type content in a sorted, filterable table with add
 * and remove buttons. updateView stores the content and loads its values into a
 * ContentValueTableModel. That model is wrapped by a StatablesVisibleTableModelFilter and a
 * ContentValueTableSorter, which is what the table shows. getData reads the model back and drops
 * values in state NEW_DELETED. A filter text field hides values that don't match by clearing their
 * visible flag on every key release, and the enabled state of the clear-filter button doubles as
 * the "filter active" flag. updateView must run before getData, which reads the stored content.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesVisibleTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

class AppTypeContentPanel extends JPanel {
  private JTable table; // table containing content values
  private ContentValueTableModel model;
  private JLabel contentTypeNameLabel; // title of content type
  /**
   * Set by updateView; getData copies its key id, local id, key name and device type into the
   * result, and addRqst hands it to the content value editor.
   */
  private AppTypeContent appTypeContent2edit; // the application type content currently being edited
  JButton addButton;
  JButton removeButton;
  private JTextField filterTF = null; // filter list by content value
  /**
   * Its enabled state marks filter mode: doFilter enables it, resetFilterTF disables it, and
   * displayPromptTextIfNotInFilterMode reads it.
   */
  JButton clearFilterButt = null; // Clear filter button
  /**
   * Attached to the filter field so that each key release re-runs doFilter on the field's whole
   * text.
   */
  private KeyListener myKL = new MyKL();
  /**
   * Compared by equality in the field's mouse handler, so a press while the prompt is shown
   * empties the field instead of filtering on the prompt text.
   */
  private String promptFilterText = null; // prompt text shown in the filter text field
  // Color of the typed filter text
  private Color filterColor = new Color(29, 35, 107);

  /**
   * Constructor
   */
  public AppTypeContentPanel() {
    // -- table label --
    JLabel contentTypeLabel = new JLabel(Msgi18n.getString(
        "Catalog.Service.ApplicationTypeContent.CONTENT_TYPE"));
    contentTypeNameLabel = new JLabel();

    // -- table --
    table = new JTable();
    AppLookAndFeel.tableGuiSet(table);

    // -- buttons --
    addButton = new JButton(Msgi18n.getString(
        "Catalog.Service.ApplicationTypeContent.ADD"));
    removeButton = new JButton(Msgi18n.getString(
        "Catalog.Service.ApplicationTypeContent.REMOVE"));

    // -- panels --
    GridbagPanel contentTypePanel = new GridbagPanel();
    // No edit button is passed, so values can only be added or removed here.
    JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, null, removeButton, 160); // do not add "edit" button

    // -- layout the panel --
    setLayout(new BorderLayout(5, 5));
    add(contentTypePanel, BorderLayout.NORTH);
    // line 0
    contentTypePanel.setInsets(new Insets(15, 0, 5, 5));
    contentTypePanel.add(contentTypeLabel, 0, 0, 1, 1);
    contentTypePanel.add(contentTypeNameLabel, 1, 0, 1, 1, 100, 100);

    // The leading space is part of the prompt, and the equality check on mouse press compares
    // against this exact string.
    promptFilterText = " " + Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT");
    filterTF = new JTextField(promptFilterText);
    filterTF.setPreferredSize(new Dimension(155, 20));
    filterTF.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        // nothing to do
      }

      // Leaving an empty or unfiltered field restores the gray prompt; an active filter keeps its
      // typed text because the clear button is then enabled.
      @Override
      public void focusLost(FocusEvent e) {
        // User leaves the filter field.
        displayPromptTextIfNotInFilterMode();
      }
    });

    // Clear filter button.
    clearFilterButt = new JButton();
    clearFilterButt.setPreferredSize(new Dimension(30, 30));
    clearFilterButt.setIcon(Images.getImageIcon("common/clearListFilter.png"));
    clearFilterButt.setToolTipText(Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.CLEAR_LIST_FILTER"));
    clearFilterButt.setBorderPainted(false);
    clearFilterButt.setFocusPainted(false);
    clearFilterButt.setContentAreaFilled(false);

    GridbagPanel utilPanel = new GridbagPanel();
    utilPanel.setHorizontalFill();
    utilPanel.setInsets(new Insets(0, 0, 0, 0));
    utilPanel.add(filterTF, 0, 0, 1, 1, 1, 1);
    utilPanel.add(clearFilterButt, 1, 0, 1, 1, 0, 0);
    contentTypePanel.setInsets(new Insets(5, 0, 10, 5));
    contentTypePanel.add(utilPanel, 0, 1, 3, 1, 100, 100);

    filterTF.addKeyListener(myKL);
    filterTF.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent event) {
        // user pressed on the filter field
        filterTF.setFocusable(true);
        // Request focus on this field
        filterTF.requestFocus(true);
        // Focusability is switched back on here because updateView turns it off.
        filterTF.setCaretPosition(0);
        if (filterTF.getText().equals(promptFilterText)) {
          filterTF.setText(null);
        }
      }
    });

    // clear the filter
    clearFilterButt.addMouseListener(new MyFilterMouseListener());
    clearFilterButt.addActionListener(new MyClearFilterActionListener());
    // Starts in prompt state: gray prompt text and the clear button disabled, so the panel opens
    // outside filter mode.
    resetFilterTF(true);

    add(panel, BorderLayout.CENTER);

    // -- set the table --
    table.setDefaultRenderer(ContentValue.class, new ContentValueCellRenderer());
    table.setShowGrid(false);

    model = new ContentValueTableModel(new ContentValue[]{});
    // The filter sits between the raw model and the sorter, so rows whose value is marked
    // invisible never reach the sorter or the table.
    StatablesVisibleTableModelFilter statablesVisibleTableModelFilter = new StatablesVisibleTableModelFilter(model);
    ContentValueTableSorter sorter = new ContentValueTableSorter(statablesVisibleTableModelFilter, table.getTableHeader());
    table.setModel(sorter);
    // sort by the first column and apply the default lexical comparator.
    (((ContentValueTableSorter) table.getModel())).setSortingStatus(
        0, 1);
    sorter.setColumnComparator(
        ContentValue.class, ContentValueTableSorter.NAME_LEXICAL_COMPARATOR);

    // -- action listeners --
    ActionListener addActionListener = new AddActionListener();
    ActionListener removeActionListener = new RemoveActionListener();
    // The Delete key goes through the same listener as the button, which checks
    // removeButton.isEnabled, so the keyboard obeys the read-only rule too.
    table.registerKeyboardAction(
        removeActionListener,
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
        JComponent.WHEN_FOCUSED);
    addButton.addActionListener(addActionListener);
    removeButton.addActionListener(removeActionListener);

    // Disable the remove button when a "read only" content value is selected.
    removeButton.setEnabled(false);
    SelectionListener listener = new SelectionListener(table);
    table.getSelectionModel().addListSelectionListener(listener);
    // Listening on the column selection model as well means a change of selected cell re-runs the
    // read-only check.
    table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
  }

  /**
   * Update the table with a specified application type content list.
   *
   * @param appTypeContent the AppTypeContent list
   */
  public void updateView(AppTypeContent appTypeContent) {
    // Rejects null explicitly instead of failing later on getKeyName.
    if (appTypeContent == null) {
      throw new NullPointerException("appTypeContent");
    }
    appTypeContent2edit = appTypeContent;
    contentTypeNameLabel.setText(appTypeContent.getKeyName());
    ContentValue[] values = appTypeContent.getContentValues();
    model.setItems(values);
        // Passing the new content makes undoFilter mark each of its values visible, so values
        // hidden by a filter on earlier content reappear, and the prompt is restored.
        this.undoFilter(true, appTypeContent);
        // Keeps the filter field from taking focus until the user presses on it; the mouse handler
        // switches focusability back on.
        this.filterTF.setFocusable(false);
  }

  /**
   * @return the edited application type content without values that were added and then deleted
   */
  public AppTypeContent getData() {
    // The model can still hold values in state NEW_DELETED, which the loop below drops. For
    // example, values A, B (NEW_DELETED) and C give a result holding A and C.
    ContentValue[] values = model.getItems();

    List list = new ArrayList();
    for (int i = 0; i < values.length; i++) {
      ContentValue contentValue = values[i];
      State state = contentValue.getState();
      if (State.NEW_DELETED != state) {
        list.add(contentValue);
      }
    }

    values = new ContentValue[list.size()];
    list.toArray(values);

    // A new AppTypeContent is returned each call; only the values array comes from the table, the
    // identity fields come from the content given to updateView.
    return new AppTypeContent(appTypeContent2edit.getKeyId(), appTypeContent2edit.getLocalId(),
        appTypeContent2edit.getKeyName(), appTypeContent2edit.getDeviceType(), values);
  }

  private void addRqst() {
    // The editor gets this panel as parent, the edited content and the current items; a null
    // result means the user cancelled and the model is left unchanged.
    ContentValue contentValue = ContentValueEditor.getContentValue(this, appTypeContent2edit, null, model.getItems());
    if (contentValue == null) { // canceled
      return;
    }
    // To avoid wrong temporary indexing.
    this.undoFilter(true);
    model.addItem(contentValue);
  }

  private void removeRqst() {
    // Selected rows are view indexes, so they are resolved through table.getValueAt, which goes
    // through sorter and filter to the right ContentValue objects.
    int[] rows = table.getSelectedRows();
    ContentValue[] contentValues = new ContentValue[rows.length];
    for (int i = 0; i < rows.length; i++) {
      int row = rows[i];
      contentValues[i] = (ContentValue) table.getValueAt(row, 0);
    }
    model.removeItems(contentValues);
    // Clearing the filter after removal shows every remaining value again and resets the prompt.
    this.undoFilter(true);
  }

  private class AddActionListener implements ActionListener {
    /**
     * @param e
     * @see java.awt.event.ActionListener#actionPerformed
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      addRqst();
    }
  }

  private class RemoveActionListener implements ActionListener {
    /**
     * @param e
     * @see java.awt.event.ActionListener#actionPerformed
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      // The guard keeps the Delete key from removing read-only values, since that key bypasses the
      // disabled button.
      if (removeButton.isEnabled()) {
        removeRqst();
      }
    }
  }

  private class ContentValueCellRenderer extends DefaultTableCellRenderer {
    /**
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent
     */
    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // base rendererer are responsible for color etc.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      ContentValue contentValue = (ContentValue) value;
      // For a null cell value the text set by the base renderer stays as it is.
      if (contentValue != null) {
        setText(contentValue.getValue());
      }
      return this;
    }
  }

  private class SelectionListener implements ListSelectionListener {
    JTable table;

    // It is necessary to keep the table since it is not possible
    // to determine the table from the event's source
    SelectionListener(JTable table) {
      this.table = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
      int row = table.getSelectedRow();
      if (row == -1) {
        return;
      }

      // only the first selected row is checked
      ContentValue contentValue = (ContentValue) table.getModel().getValueAt(row, 0);
      // Reads through the sorter model with a view row, so the check applies to the value actually
      // shown in that row.
      if (contentValue.getAccessRights().equals(AccessRights.READ_ONLY)) {
        removeButton.setEnabled(false);
      }
      else {
        removeButton.setEnabled(true);
      }
    }
  }

  /**
   * With setPromptText false the field is left empty and its color unchanged, as used when the
   * user deletes all filter text. In both cases the clear button is disabled, which ends filter
   * mode.
   */
  protected void resetFilterTF(boolean setPromptText) {
    filterTF.setText("");
    if (setPromptText) {
      filterTF.setForeground(Color.gray);
      filterTF.setText(promptFilterText);
    }
    clearFilterButt.setEnabled(false);
  }

  protected void displayPromptTextIfNotInFilterMode() {
    // The null check covers calls made before the clear button is created.
    if (clearFilterButt == null || !clearFilterButt.isEnabled()) {
      filterTF.setForeground(Color.gray);
      filterTF.setText(promptFilterText);
    }
  }

  /**
   * Handles all actions related to the key listeners in this Dialog.
   */
  private class MyKL extends KeyAdapter {
    @Override
    public void keyReleased(KeyEvent e) {
      // Typed text switches from gray prompt color to filterColor before filtering.
      filterTF.setForeground(filterColor);
      // The filter is applied on every released key.
      doFilter(filterTF.getText());
    }
  }

  /**
   * Handles all actions related to the mouse over the clear filter button.
   */
  class MyFilterMouseListener extends MouseAdapter {
    @Override
    public void mouseEntered(MouseEvent e) {
      ((JButton) (e.getSource())).setBorderPainted(true);
      ((JButton) (e.getSource())).setContentAreaFilled(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
      ((JButton) (e.getSource())).setBorderPainted(false);
      ((JButton) (e.getSource())).setContentAreaFilled(false);
    }
  }

  /**
   * Handles all actions related to the clear filter button.
   */
  class MyClearFilterActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      undoFilter(true);
    }
  }

  /**
   * Do the actual filtering.
   *
   * @param filterStr - The string to do the filter with.
   */
  private void doFilter(String filterStr) {
    // An empty or null string clears the filter without restoring the prompt, so the user keeps
    // typing in an empty field.
    boolean unfiltered = false;
    if (filterStr == null || filterStr.equals("")) {
      unfiltered = true;
    }
    try {
      if (unfiltered) {
        undoFilter(false);
      }
      else {
        ContentValue[] contentValues = this.getData().getContentValues();
        for (int i = 0; i < contentValues.length; i++) {
          ContentValue contentValue = contentValues[i];
          String objName = contentValue.getValue();
          // Case-insensitive substring match: filter "ab" keeps "TAB1" and "Abc" but hides "xyz".
          if (objName.toLowerCase().contains(filterStr.toLowerCase())) {
            contentValue.setVisible(true);
          }
          else {
            contentValue.setVisible(false);
          }
        }
        // Visibility flags change no row data by themselves; firing the change makes the filter
        // model and sorter recompute which rows show.
        this.model.fireTableDataChanged();
        // Entering filter mode keeps the typed text on focus loss and lets the user clear it with
        // the button.
        this.clearFilterButt.setEnabled(true);
      }
    }
    catch (Throwable e) {
      // filtering errors are ignored
    }
  }

  private void undoFilter(boolean setPromptText) {
    undoFilter(setPromptText, null);
  }

  private void undoFilter(boolean setPromptText, AppTypeContent originalContent) {
    try {
      if (!setPromptText) {
        resetFilterTF(false);
      }
      else {
        resetFilterTF(true);
      }
      ContentValue[] contentItems = null;

      // Without a content, the table's own model chain is unwrapped (sorter, then visibility
      // filter) and every item is made visible. This cast relies on the constructor having
      // installed the sorter as the table model.
      if (originalContent == null) {
        //get the contents values.
        TableSorter sorterModel = (TableSorter) table.getModel();
        StatablesVisibleTableModelFilter model = (StatablesVisibleTableModelFilter) sorterModel.getTableModel();

        model.setAllItemsVisible();
      }
      else {
        // With a content given, its values are made visible directly, because they are the ones
        // just loaded into the model.
        contentItems = originalContent.getContentValues();
        for (int i = 0; i < contentItems.length; i++) {
          ContentValue value = contentItems[i];
          value.setVisible(true);
        }
      }

      this.model.fireTableDataChanged();
    }
    catch (Throwable e) {
      // Unlike doFilter, failures here are logged with their stack trace.
      LogUtils.error(getClass(), "Error trying to unfilter list. " + e.getMessage(), e);
    }
  }

}
