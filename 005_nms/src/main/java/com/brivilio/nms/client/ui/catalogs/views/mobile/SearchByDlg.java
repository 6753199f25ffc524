/*
 * Modal dialog that lets the user choose which MobileType columns a search covers and whether it
 * is case sensitive. The constructor builds the layout with empty list models. init then fills the
 * Available list with every MobileType value, and selectItems moves the columns already chosen in
 * the given SearchBy into the Selected list, so those two calls must run in that order. Arrow
 * buttons and double-clicks move entries between the two models, and enableButtons refreshes the
 * arrows from the model sizes. Save writes the Selected list and the checkbox back into that same
 * SearchBy and sets isOk, while Cancel only hides the dialog.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SearchByDlg extends JDialog implements ActionListener {
    private JButton okButton;

    private JScrollPane availScrollPane = null;
    private JPanel availPane = null;
    private JList availList = null;
    private DefaultListModel availListModel = null;

    private JScrollPane selScrollPane = null;
    private JPanel selPane = null;
    private JList selList = null;
    private DefaultListModel selListModel = null;

    private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
    private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

    private JCheckBox cbCs = new JCheckBox();


    /**
     * The SearchBy passed to the constructor. Save overwrites its columns and case flag in place,
     * so getResult returns that same object whether or not Save was pressed.
     */
    private SearchBy result;
    /**
     * Set only when Save is pressed, so after the modal dialog returns a caller can tell Save from
     * any other way the dialog was hidden.
     */
    private boolean isOk = false;
    private JPanel panel;

    public SearchByDlg(JDialog parent, SearchBy sb) throws HeadlessException {
        super(parent, "Search By", true);

        result = sb;
        
        setResizable(false);

        okButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.SAVE"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.CANCEL"));

        buildPanel();
        final JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        getContentPane().add(panel, BorderLayout.CENTER);


        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());

        GuiUtils.installDefaultDialogBehavior(this, okButton);

        // init must run before selectItems, because selectItems removes the chosen columns from
        // the Available model, which stays empty until init fills it.
        init();
        selectItems(sb);
    }

    private void buildPanel() {
        // Layout: Available list at WEST, arrow buttons at CENTER, Selected list at EAST and the
        // case checkbox at SOUTH.
        panel = new JPanel(new BorderLayout(0, 0));

        // Both models must exist before the panes are built, because each JList is created over
        // its model.
        availListModel = new DefaultListModel();
        selListModel = new DefaultListModel();

        buildPanes();
    }

    private void buildPanes() {
        buildAvailPane();
        buildSelPane();


        cbCs.setText("Case Sensitive");
        panel.add(cbCs, BorderLayout.SOUTH);

        setupButtons();
        // Both models are still empty here, so all three arrows start disabled until init and
        // selectItems refill the lists.
        enableButtons();
    }

    private void enableButtons() {
        // Enabling depends only on whether a list has entries, not on whether anything is
        // highlighted; pressing an arrow with nothing highlighted moves nothing.
        availToSel.setEnabled(availListModel.getSize() != 0);
        selToAvail.setEnabled(selListModel.getSize() != 0);
        selToAvailAll.setEnabled(selListModel.getSize() != 0);
    }

    private void setupButtons() {
        availToSel.addActionListener(this);
        selToAvail.addActionListener(this);
        selToAvailAll.addActionListener(this);

        final JPanel buttonsPanel =
                PanelsFactory.createVerticalPanel(new JComponent[]{availToSel, selToAvail, selToAvailAll});


        // The untitled TitledBorder over an EmptyBorder only adds insets around the button column:
        // 18 pixels on top and 1 on the other sides.
        final TitledBorder titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));


        buttonsPanel.setBorder(titledBorder);

        panel.add(buttonsPanel, BorderLayout.CENTER);
    }


    private void buildAvailPane() {
        availList = new JList(availListModel);
        availList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click moves whatever is currently highlighted in Available, which
                // includes the row that was clicked.
                if (e.getClickCount() == 2) {
                    doAvailToSel();
                }
                super.mouseClicked(e);
            }
        });


        availScrollPane = new JScrollPane(availList);
        availScrollPane.setPreferredSize(new Dimension(120, 160));
        availPane = new JPanel();
        availPane.setLayout(new GridLayout(1, 1));
        final TitledBorder titledBorder = new TitledBorder("Available");
        titledBorder.setBorder(new EtchedBorder());
        availPane.setBorder(titledBorder);
        availPane.add(availScrollPane);

        panel.add(availPane, BorderLayout.WEST);
    }

    private void buildSelPane() {
        selList = new JList(selListModel);
        selList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    doSelToAvail();
                }
                super.mouseClicked(e);
            }
        });


        selScrollPane = new JScrollPane(selList);
        selScrollPane.setPreferredSize(new Dimension(120, 160));
        selPane = new JPanel();
        selPane.setLayout(new GridLayout(1, 1));
        final TitledBorder titledBorder = new TitledBorder("Selected");
        titledBorder.setBorder(new EtchedBorder());
        selPane.setBorder(titledBorder);
        selPane.add(selScrollPane);

        panel.add(selPane, BorderLayout.EAST);
    }

    public void selectItems(SearchBy sb) {
        // Each chosen column is removed from Available by equals and appended to Selected in the
        // SearchBy's order. A column not found in Available is still added, and a repeated column
        // is added twice.
        final ArrayList<MobileType> selected = sb.getSelectedColumns();

        for (int i = 0; i < selected.size(); i++) {
            availListModel.removeElement(selected.get(i));
            selListModel.addElement(selected.get(i));
        }
        cbCs.setSelected(sb.isCaseSensitive());
        enableButtons();
    }


    /**
     * Appends every MobileType constant in declaration order; a second call would add another copy
     * of each.
     */
    public void init() {
        MobileType[] available = MobileType.values();

        for (int i = 0; i < available.length; i++)
            availListModel.addElement(available[i]);

        enableButtons();
    }

    public void actionPerformed(ActionEvent e) {
        // Sources are compared by identity against the three arrow buttons, and the button states
        // are refreshed after every action even when nothing moved.
        if (e.getSource() == availToSel)
            doAvailToSel();
        if (e.getSource() == selToAvail)
            doSelToAvail();
        if (e.getSource() == selToAvailAll)
            doSelToAvailAll();
        enableButtons();
    }


    private void doSelToAvailAll() {
        // Walks the Selected model in order, appending each entry to the end of Available, then
        // clears Selected. last keeps the final moved entry so it can be highlighted; with
        // Selected empty, nothing is highlighted.
        Enumeration sel = selListModel.elements();
        Object last = null;
        while (sel.hasMoreElements()) {
            last = sel.nextElement();
            availListModel.addElement(last);
        }
        selListModel.removeAllElements();
        if (last != null)
            availList.setSelectedValue(last, true);
    }

    private void doSelToAvail() {
        Object[] sel = selList.getSelectedValues();

        // Moved entries go to the end of Available rather than back to their MobileType position;
        // for example, moving the first constant back after the others places it last.
        for (int i = 0; i < sel.length; i++) {
            availListModel.addElement(sel[i]);
            selListModel.removeElement(sel[i]);
        }
        // The last moved entry is highlighted in Available and scrolled into view.
        if (sel.length > 0)
            availList.setSelectedValue(sel[sel.length - 1], true);
    }

    private void doAvailToSel() {
        Object[] sel = availList.getSelectedValues();

        for (int i = 0; i < sel.length; i++) {
            selListModel.addElement(sel[i]);
            availListModel.removeElement(sel[i]);
        }
        if (sel.length > 0)
            selList.setSelectedValue(sel[sel.length - 1], true);
    }


    public void setEnabled(boolean enabled) {
        // Passing true restores the size-based arrow states from enableButtons instead of turning
        // every arrow on; both lists follow the flag directly.
        if (enabled)
            enableButtons();
        else {
            availToSel.setEnabled(false);
            selToAvail.setEnabled(false);
            selToAvailAll.setEnabled(false);
        }
        availList.setEnabled(enabled);
        selList.setEnabled(enabled);
    }

    public void setToolTipText(String toolTip) {
        // The same tooltip goes on both lists and all three arrows.
        selList.setToolTipText(toolTip);
        availList.setToolTipText(toolTip);
        availToSel.setToolTipText(toolTip);
        selToAvail.setToolTipText(toolTip);
        selToAvailAll.setToolTipText(toolTip);
    }


    private class OkActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private void ok() {
        isOk = true;
        createResult();
        setVisible(false);
    }

    private void createResult() {
        // Columns are collected in the order shown in Selected. The cast holds because that model
        // is filled only from MobileType.values() and the SearchBy's column list.
        final ArrayList<MobileType> columns = new ArrayList<MobileType>();
        for (int i = 0; i < selListModel.size(); i++) {
            columns.add((MobileType) selListModel.getElementAt(i));
        }
        final boolean isCaseSens = cbCs.isSelected();

        result.setCaseSensitive(isCaseSens);
        result.setSelectedColumns(columns);

    }

    private void cancel() {
        // Hides the dialog without touching result or isOk.
        setVisible(false);
    }

    private class CancelActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

    public SearchBy getResult() {
        return result;
    }

    public boolean isOk() {
        return isOk;
    }
}
