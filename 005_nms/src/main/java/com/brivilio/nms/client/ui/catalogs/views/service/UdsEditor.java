/*
 * Edits a table cell holding a ContentValues (a content key plus its chosen values) through a
 * panel with a key combo box, an available list and a selected list, and buttons that move values
 * between them. getTableCellEditorComponent loads the key choices from the parent UdsView and
 * selects the cell's key. It fills the available list through updateData, moves the cell's current
 * values into the selected list and enlarges the edited row. Every handler shares availModel and
 * selModel; a text filter narrows the available list, and undoFilter rebuilds it from the key's
 * content in appTypeEntry minus whatever is selected. stopCellEditing builds the new ContentValues
 * from the selected list before the base class notifies the table, and the "..." button opens
 * EditValDlg and reconciles both lists if values changed.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValues;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableCellEditor;

public class UdsEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * Holds the cell value handed in by the table while editing, then the rebuilt value from
     * createUpdatedValue once editing stops; getCellEditorValue returns whatever is here at that
     * moment.
     */
    private ContentValues editedValues;
    private JComboBox keyCombo;
    private JList availList = new JList();
    private JList selList = new JList();

    private UDSListModel availModel = new UDSListModel();
    private UDSListModel selModel = new UDSListModel();
    private JButton toSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
    private JButton toAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    private JButton toSelAll = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
    private JButton toAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
    private JLabel lType = new JLabel("A");
    private JLabel lImage = new JLabel(Images.getImageIcon("policy/up.png"));
    private JButton bEditVal = new JButton("...");
    private UdsView uv;
    /**
     * Key choices for the combo box, obtained from the parent view's model for the cell's current
     * content so keys already used elsewhere are left out.
     */
    private AppTypeContent[] keyComboModel;
    private JPanel mainPanel;
    /**
     * Catalog entry whose AppTypeData contents are the source of truth for each key's values;
     * findRealContent looks keys up here, and it is replaced after EditValDlg reports a change.
     */
    private CatalogEntry appTypeEntry;
    /**
     * Key name for which the edit button is disabled, checked in updateData and undoFilter.
     */
    private static final String KEY_NANE_METHODS = "Methods";
    /**
     * Key id whose values are shown with a greater or smaller prefix by the list renderers in
     * getTableCellEditorComponent.
     */
    public static final int CONTENT_LENGTH_ID = 72;

    private JTextField filterTF = null;
    JButton clearFilterButt = null;
    private KeyListener myKL = new MyKL();
    /**
     * Localized prompt shown in gray in the filter field when no filter is active; the field's
     * text is compared against it to tell prompt from real input.
     */
    private String promptFilterText = null;
    private Color filterColor = new Color(29, 35, 107);

    /**
     * Builds the whole component tree once; each later edit reuses the same panel and list models
     * and only refreshes their contents.
     */
    public UdsEditor(UdsView parentView, CatalogEntry apptypeEntry) {
        this.uv = parentView;
        this.appTypeEntry = apptypeEntry;
        createComponent();
    }

    private void createComponent() {
        GridbagPanel form = new GridbagPanel();
        form.setHorizontalFill();
        form.constraints.anchor = GridBagConstraints.NORTH;
        JPanel keyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        keyPanel.add(new JLabel(Msgi18n.getString("UdsEditor.CONT_KEY")));
        keyCombo = new JComboBox();
        // Combo items are AppTypeContent objects, so the renderer shows each one's key name
        // instead of its toString.
        keyCombo.setRenderer(new BasicComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                String keyName = ((AppTypeContent) value).getKeyName();
                return super.getListCellRendererComponent(list, keyName, index, isSelected, cellHasFocus);
            }
        });
        // Switching keys discards any filter and reloads both lists for the new key, so values
        // selected under the old key are dropped from the selected list.
        keyCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                resetFilterTF(true);
                UdsEditor.this.updateData();
            }
        });
        keyPanel.add(keyCombo);
        bEditVal.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Restores the unfiltered available list before the dialog opens, so the later
                // reconciliation compares the full set of values rather than a filtered subset.
                undoFilter(true);
                EditValDlg dialog = new EditValDlg((AppTypeContent) keyCombo.getSelectedItem(), appTypeEntry, uv.getUsedValuesMap());
                AppUtils.centerDialog(dialog);
                dialog.setVisible(true);
                // Only a changed dialog replaces appTypeEntry; updateListsAfterValuesChanging then
                // reads the new entry through findRealContent.
                if (dialog.isContentChanged()) {
                    appTypeEntry = dialog.getAppTypeEntry();
                    updateListsAfterValuesChanging();
                }
            }
        });
        // Makes the edit button square, using its natural height for both sides.
        int iHeight = bEditVal.getPreferredSize().height;
        bEditVal.setPreferredSize(new Dimension(iHeight, iHeight));
        bEditVal.setMaximumSize(new Dimension(iHeight, iHeight));
        bEditVal.setMinimumSize(new Dimension(iHeight, iHeight));
        keyPanel.add(bEditVal);
        // Clicking the header label commits the edit, clears the table selection and shrinks every
        // row back to 50 pixels, undoing the 330-pixel row set when editing began.
        lType.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                stopCellEditing();
                uv.getTable().clearSelection();
                for (int i = 0; i < uv.getTable().getRowCount(); i++) {
                    uv.getTable().setRowHeight(i, 50);
                }
                uv.setLastSelected(-1);
            }
        });

        // Same collapse behaviour as the type label, so either part of the header strip closes the
        // editor.
        lImage.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                stopCellEditing();
                uv.getTable().clearSelection();
                for (int i = 0; i < uv.getTable().getRowCount(); i++) {
                    uv.getTable().setRowHeight(i, 50);
                }
                uv.setLastSelected(-1);
            }
        });

        GridbagPanel pLabels = new GridbagPanel();
        pLabels.setHorizontalFill();
        pLabels.setInsets(new Insets(1, 10, 0, 10));
        // This table is never shown; it only supplies the look-and-feel selection colours so the
        // header strip looks like a selected table row.
        JTable table = new JTable();
        Color bg = table.getSelectionBackground();
        Color fg = table.getSelectionForeground();
        pLabels.setBackground(bg);
        lType.setForeground(fg);
        Font font = lType.getFont();
        lType.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        pLabels.constraints.anchor = GridBagConstraints.WEST;
        pLabels.add(lType, 0, 0, 1, 1, 1, 1);
        lImage.setMaximumSize(new Dimension(20, 20));
        lImage.setMinimumSize(new Dimension(20, 20));
        lImage.setPreferredSize(new Dimension(20, 20));
        pLabels.constraints.anchor = GridBagConstraints.EAST;
        pLabels.add(lImage, 1, 0, 1, 1);
        pLabels.setBorder(new LineBorder(Color.lightGray, 1, true));
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(pLabels, BorderLayout.NORTH);

        form.add(keyPanel, 0, 1, 4, 1);

        // Create filter components
        promptFilterText = Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT");
        // The field starts out showing the prompt text; the mouse listener below clears it on the
        // first press.
        filterTF = new JTextField(promptFilterText);
        filterTF.setPreferredSize(new Dimension(180, 20));
        filterTF.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                // When focus leaves and no filter is active, the gray prompt comes back.
                displayPromptTextIfNotInFilterMode();
            }
        });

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
        form.setInsets(new Insets(9, 5, 0, 0));
        form.add(utilPanel, 1, 2, 1, 1);
        form.setInsets(new Insets(5, 5, 5, 5));

        filterTF.addKeyListener(myKL);

        // Add mouse listener to clear initial prompt text
        filterTF.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {

                // Only the prompt is cleared on press; text the user typed stays in place.
                if (filterTF.getText().equals(promptFilterText)) {
                    filterTF.setText(null);
                }
            }
        });

        // Hover toggles border and fill, so the icon-only clear button looks flat until the
        // pointer is over it.
        clearFilterButt.addMouseListener(new MyFilterMouseListener());
        clearFilterButt.addActionListener(new MyClearFilterActionListener());
        form.add(new JLabel(Msgi18n.getString("UdsEditor.AVAIL")), 1, 3, 1, 1);
        form.add(new JLabel(Msgi18n.getString("UdsEditor.SEL")), 3, 3, 1, 1);
        JScrollPane scrollPane = new JScrollPane(availList);
        availList.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {

                // Asks the model for a value matching the typed character and, when one comes
                // back, selects and scrolls to it, giving type-ahead navigation.
                ContentValue cv = UdsEditor.this.availModel.startWith(e.getKeyChar());
                if (cv != null) {
                    availList.setSelectedValue(cv, true);
                }
                super.keyTyped(e);
            }
        });

        availList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (((AppTypeContent) UdsEditor.this.keyCombo.getSelectedItem()).getKeyName().equals(UdsEditor.KEY_NANE_METHODS)) {
                }
                Object[] sel = availList.getSelectedValues();
                int i = 0;
                for (; i < sel.length; i++) {
                    if (((ContentValue) sel[i]).getAccessRights().equals(AccessRights.READ_ONLY)) {
                        break;
                    }
                }

                // The single-move button needs a selection, while the move-all buttons depend only
                // on whether their source model has elements.
                toSel.setEnabled(availList.getSelectedIndex() != -1);
                toSelAll.setEnabled(availModel.size() != 0);
                toAvailAll.setEnabled(selModel.size() != 0);
            }
        });

        availList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click moves the current selection to the selected list, just like the
                // right-arrow button.
                if (e.getClickCount() == 2) {
                    doTosel();
                }
                super.mouseClicked(e);
            }
        });

        selList.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                ContentValue cv = UdsEditor.this.selModel.startWith(e.getKeyChar());
                if (cv != null) {
                    selList.setSelectedValue(cv, true);
                }
                super.keyTyped(e);
            }
        });

        selList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                toAvail.setEnabled(selList.getSelectedIndex() != -1);
                toSelAll.setEnabled(availModel.size() != 0);
                toAvailAll.setEnabled(selModel.size() != 0);
            }
        });
        selList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // A double click sends the current selection back to the available list.
                    doToAvail();
                }
                super.mouseClicked(e);
            }
        });
        scrollPane.setPreferredSize(new Dimension(200, 180));
        scrollPane.setMinimumSize(new Dimension(200, 180));
        scrollPane.setMaximumSize(new Dimension(200, 180));

        form.add(scrollPane, 1, 4, 1, 1);
        JPanel buttonPanel = PanelsFactory.createVerticalPanel(new JComponent[]{toSel, toAvail, toSelAll, toAvailAll});
        toSel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doTosel();
            }
        });
        toAvail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doToAvail();
            }
        });
        toSelAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doToselAll();
            }
        });
        toAvailAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doToAvailAll();
            }
        });
        form.constraints.anchor = GridBagConstraints.CENTER;
        form.add(buttonPanel, 2, 4, 1, 1);
        scrollPane = new JScrollPane(selList);
        scrollPane.setPreferredSize(new Dimension(200, 180));
        scrollPane.setMinimumSize(new Dimension(200, 180));
        scrollPane.setMaximumSize(new Dimension(200, 180));
        form.add(scrollPane, 3, 4, 1, 1);
        // Mouse clicks on the form are consumed here, so they stop at this listener.
        form.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                e.consume();
            }
        });
        mainPanel.add(form, BorderLayout.CENTER);
        mainPanel.setBorder(new LineBorder(Color.gray, 1, true));
    }

    /**
     * Refresh the list after adding/editing a value in EditValDlg
     */
    protected void updateListsAfterValuesChanging() {
        AppTypeContent cTemp = (AppTypeContent) keyCombo.getSelectedItem();
        AppTypeContent content = findRealContent(cTemp);
        ContentValue[] values = content.getContentValues();
        ArrayList<ContentValue> allVal = new ArrayList<>();
        ArrayList<ContentValue> toRemove = new ArrayList<ContentValue>();
        for (ContentValue cv : values) {
            // allVal starts with every live value and is whittled down; anything still in it after
            // both passes is new.
            if (!cv.getState().isDeleted()) {
                allVal.add(cv);
            }
        }
        for (int i = 0; i < selModel.getSize(); i++) {
            ContentValue cv = (ContentValue) selModel.get(i);
            if (allVal.contains(cv)) {
                allVal.remove(cv);
            } else {
                toRemove.add(cv);
            }
        }
        // Removals are collected first and applied afterwards so the index loop over the model is
        // not disturbed.
        for (ContentValue cv : toRemove) {
            selModel.removeElement(cv);
        }
        toRemove.clear();
        for (int i = 0; i < availModel.getSize(); i++) {
            ContentValue cv = (ContentValue) availModel.get(i);
            if (allVal.contains(cv)) {
                allVal.remove(cv);
            } else {
                toRemove.add(cv);
            }
        }
        for (ContentValue cv : toRemove) {
            availModel.removeElement(cv);
        }
        for (ContentValue cur : allVal) {
            availModel.addElement(cur);
        }
    }

    /**
     * Maps the combo item onto the AppTypeContent with the same key id inside appTypeEntry, which
     * matters after EditValDlg swaps the entry. Returns null when no content has that id, and
     * callers dereference the result directly, so the selected key must exist in the entry.
     */
    private AppTypeContent findRealContent(AppTypeContent temp) {
        AppTypeContent[] contents = ((AppTypeData) appTypeEntry.getData()).getContents();
        for (AppTypeContent cur : contents) {
            if (cur.getKeyId().equals(temp.getKeyId())) {
                return cur;
            }
        }
        return null;
    }

    /**
     * The selection is read before undoFilter; undoFilter then rebuilds the available list without
     * any filter and without the still-selected values, and the moved values are appended to its
     * end.
     */
    protected void doToAvail() {
        Object[] sel = selList.getSelectedValues();
        undoFilter(true);
        for (Object o : sel) {
            selModel.removeElement(o);
            availModel.addElement(o);
        }
        toSelAll.setEnabled(availModel.size() != 0);
        toAvailAll.setEnabled(selModel.size() != 0);
    }

    protected void doToAvailAll() {
        // toArray yields a snapshot, so removing elements while looping does not skip any.
        Object[] sel = selModel.toArray();
        undoFilter(true);
        for (Object o : sel) {
            selModel.removeElement(o);
            availModel.addElement(o);
        }
        toSelAll.setEnabled(availModel.size() != 0);
        toAvailAll.setEnabled(selModel.size() != 0);
    }

    /**
     * Moving out of the available list keeps any active filter, since the remaining filtered items
     * are still valid.
     */
    protected void doTosel() {
        Object[] sel = availList.getSelectedValues();
        for (Object o : sel) {
            availModel.removeElement(o);
            selModel.addElement(o);
        }
        toSelAll.setEnabled(availModel.size() != 0);
        toAvailAll.setEnabled(selModel.size() != 0);
    }

    protected void doToselAll() {
        // Moves every item currently in the available model, which under an active filter means
        // only the items that match it.
        Object[] sel = availModel.toArray();
        for (Object o : sel) {
            availModel.removeElement(o);
            selModel.addElement(o);
        }
        toSelAll.setEnabled(availModel.size() != 0);
        toAvailAll.setEnabled(selModel.size() != 0);
    }

    /**
     * Called by the table at the start of each edit. Setting the combo's selected item can fire
     * the item listener, and updateData is called explicitly as well, so the available list is
     * fresh either way before the cell's existing values are moved into the selected list.
     */
    public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
        uv.getBRemove().setEnabled(true);
        editedValues = (ContentValues) value;
        availList.setModel(availModel);
        availList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                ContentValue cv = (ContentValue) value;
                String label = cv.getValue();
                if (((AppTypeContent) keyCombo.getSelectedItem()).getKeyId() == CONTENT_LENGTH_ID) {
                    String s = label;
                    if (s.endsWith("g")) {
                        label = Msgi18n.getString("UdsEditor.GREATER");
                    } else {
                        label = Msgi18n.getString("UdsEditor.SMALLER");
                    }
                    label = label + s.substring(0, s.length() - 2);
                }
                return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
            }
        });

        selList.setModel(selModel);
        selList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                ContentValue cv = (ContentValue) value;
                String label = cv.getValue();
                if (((AppTypeContent) keyCombo.getSelectedItem()).getKeyId() == CONTENT_LENGTH_ID) {
                    String s = label;
                    if (s.endsWith("g")) {
                        label = Msgi18n.getString("UdsEditor.GREATER");
                    } else {
                        label = Msgi18n.getString("UdsEditor.SMALLER");
                    }
                    label = label + s.substring(0, s.length() - 2);
                }
                return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
            }
        });
        // The cell's own content is passed so it is not filtered out of the choices and can then
        // be selected below.
        keyComboModel = uv.getModel().getContentsExceptExisting(editedValues.getContent());
        keyCombo.setModel(new DefaultComboBoxModel<AppTypeContent>(keyComboModel));

        keyCombo.setSelectedItem(editedValues.getContent());
        updateData();
        ContentValue[] selValues = editedValues.getValues();

        // removeElement relies on ContentValue equality to pull the cell's chosen values out of
        // the freshly filled available list.
        for (int i = 0; i < selValues.length; i++) {
            availModel.removeElement(selValues[i]);
            selModel.addElement(selValues[i]);
        }
        // The edited row grows to 330 pixels to fit the panel while every other row returns to 50.
        for (int i = 0; i < uv.getTable().getRowCount(); i++) {
            if (i == row) {
                uv.getTable().setRowHeight(row, 330);
            } else {
                uv.getTable().setRowHeight(i, 50);
            }
        }
        // Nothing is selected in either list after loading, so the single-move buttons start
        // disabled.
        toSel.setEnabled(false);
        toAvail.setEnabled(false);
        toSelAll.setEnabled(availModel.size() != 0);
        toAvailAll.setEnabled(selModel.size() != 0);
        return mainPanel;
    }

    /**
     * Clears both lists and refills the available one from the combo item's own values, skipping
     * DELETED and NEW_DELETED ones; this reads the combo item directly rather than going through
     * findRealContent.
     */
    private void updateData() {
        AppTypeContent sel = (AppTypeContent) keyCombo.getSelectedItem();
        lType.setText(sel.getKeyName());
        selModel.clear();
        availModel.clear();
        for (ContentValue cv : sel.getContentValues()) {
            if (!cv.getState().equals(State.DELETED) && !cv.getState().equals(State.NEW_DELETED)) {
                availModel.addElement(cv);
            }
        }
        // The edit button is disabled for the Methods key.
        bEditVal.setEnabled(!sel.getKeyName().equals(KEY_NANE_METHODS));
    }

    @Override
    public boolean stopCellEditing() {
        editedValues = createUpdatedValue();
        boolean res = super.stopCellEditing();
        uv.getTable().clearSelection();
        uv.getBRemove().setEnabled(false);
        return res;
    }

    /**
     * Pairs the key's content from appTypeEntry with the selected values in list order; an empty
     * selected list yields an empty values array.
     */
    protected ContentValues createUpdatedValue() {
        AppTypeContent tmpContent = (AppTypeContent) keyCombo.getSelectedItem();
        AppTypeContent content = findRealContent(tmpContent);
        ContentValue[] values = new ContentValue[selModel.size()];
        for (int i = 0; i < selModel.size(); i++) {
            values[i] = (ContentValue) selModel.getElementAt(i);
        }
        return new ContentValues(content, values);
    }

    @Override
    public Object getCellEditorValue() {
        return editedValues;
    }

    public CatalogEntry getAppTypeEntry() {
        return appTypeEntry;
    }

    public void setAppTypeEntry(CatalogEntry appTypeEntry) {
        this.appTypeEntry = appTypeEntry;
    }

    /**
     * Refilters on every key release from the field's full text, and switches the text colour from
     * the gray prompt colour to the filter colour.
     */
    private class MyKL extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            // Set filter text color
            filterTF.setForeground(filterColor);
            doFilter(filterTF.getText());
        }
    }

    /**
     * Empty or null text leaves filter mode without restoring the prompt. Otherwise the available
     * list becomes the key's live values that are not already selected and contain the text
     * case-insensitively; for example "Ab" matches "xaby" but not "ba". Enabling the clear button
     * marks filter mode for displayPromptTextIfNotInFilterMode.
     */
    private void doFilter(String filterStr) {

        if ((filterStr == null) || (filterStr.equals(""))) {
            undoFilter(false);
        } else {
            AppTypeContent appTypeContent = findRealContent((AppTypeContent) keyCombo.getSelectedItem());
            ContentValue[] contentValues = appTypeContent.getContentValues();
            ArrayList<ContentValue> availcontentValues = new ArrayList<>();
            for (ContentValue cv : contentValues) {
                if ((!cv.getState().equals(State.DELETED)) && (!cv.getState().equals(State.NEW_DELETED)) && (!selModel.contains(cv))) {
                    availcontentValues.add(cv);
                }
            }
            ArrayList<ContentValue> filteredList = new ArrayList<ContentValue>();
            int size = availcontentValues.size();
            for (int i = 0; i < size; i++) {
                ContentValue value = availcontentValues.get(i);
                if (value.getValue().toLowerCase().contains(filterStr.toLowerCase())) {
                    filteredList.add(value);
                }
            }
            availModel.clear();
            for (int j = 0; j < filteredList.size(); j++) {
                availModel.addElement(filteredList.get(j));
            }
            clearFilterButt.setEnabled(true);
        }
    }

    /**
     * Clears the filter text, optionally putting the prompt back, then rebuilds the available list
     * as the key's live values minus the selected ones, taken from appTypeEntry so dialog edits
     * are included.
     */
    private void undoFilter(boolean setPromptText) {
        if (!setPromptText) {
            resetFilterTF(false);
        } else {
            resetFilterTF(true);
        }
        AppTypeContent sel = findRealContent((AppTypeContent) keyCombo.getSelectedItem());
        availModel.clear();
        for (ContentValue cv : sel.getContentValues()) {
            if (!cv.getState().equals(State.DELETED) && !cv.getState().equals(State.NEW_DELETED)) {
                availModel.addElement(cv);
            }
        }

        bEditVal.setEnabled(!sel.getKeyName().equals(KEY_NANE_METHODS));
        for (int j = 0; j < selModel.getSize(); j++) {
            ContentValue selValue = (ContentValue) selModel.getElementAt(j);
            availModel.removeElement(selValue);
        }

    }

    class MyFilterMouseListener extends MouseAdapter {

        public void mouseEntered(MouseEvent e) {
            ((JButton) e.getSource()).setBorderPainted(true);
            ((JButton) e.getSource()).setContentAreaFilled(true);
        }

        public void mouseExited(MouseEvent e) {
            ((JButton) e.getSource()).setBorderPainted(false);
            ((JButton) e.getSource()).setContentAreaFilled(false);
        }
    }

    class MyClearFilterActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            undoFilter(true);
        }
    }

    /**
     * Leaving filter mode is marked by disabling the clear button; the text is emptied first and
     * the gray prompt is applied only when requested.
     */
    protected void resetFilterTF(boolean setPromptText) {
        filterTF.setText("");
        if (setPromptText) {
            filterTF.setForeground(Color.gray);
            filterTF.setText(promptFilterText);
        }
        clearFilterButt.setEnabled(false);
    }

    /**
     * An enabled clear button means a filter is active, so the user's text is left untouched;
     * otherwise the gray prompt is shown again.
     */
    protected void displayPromptTextIfNotInFilterMode() {

        if ((clearFilterButt != null) && (clearFilterButt.isEnabled())) {
            return;
        } else {
            filterTF.setForeground(Color.gray);
            filterTF.setText(promptFilterText);
        }
    }
}
