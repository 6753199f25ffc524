/*
 * A modal dialog lets the user choose which client-device columns to search and whether the match
 * is case sensitive. The constructor builds two lists, Available and Selected, fills Available
 * through init, then moves the columns already chosen in the given SearchBy across through
 * selectItems. The arrow buttons, and double-clicks on either list, move entries between the two
 * list models, and enableButtons refreshes the arrows after each button action. Save writes the
 * Selected order and the checkbox into that same SearchBy object and hides the dialog. Cancel only
 * hides it.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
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

public class SearchByDlg extends JDialog implements ActionListener
{
    private JButton okButton;

    /**
     * The list, scroll pane and panel for each side are built around the two DefaultListModel
     * fields, which hold the state the dialog edits.
     */
    private JScrollPane availScrollPane = null;
    private JPanel availPane = null;
    private JList availList = null;
    private DefaultListModel availListModel = null;

    private JScrollPane selScrollPane = null;
    private JPanel selPane = null;
    private JList selList = null;
    private DefaultListModel selListModel = null;

    /**
     * The three arrow buttons move the selected available entries right, the selected chosen
     * entries left, and every chosen entry left.
     */
    private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
    private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
    private JCheckBox cbCs = new JCheckBox();

    /**
     * This is the caller's own SearchBy instance. It is changed only when Save is pressed, so a
     * cancelled dialog leaves it as it was.
     */
    private SearchBy result;

    /**
     * Becomes true only in ok(), so callers can tell Save from Cancel or a plain close after a
     * modal setVisible(true) returns.
     */
    private boolean isOk = false;

    private JPanel panel;
    /**
     * Passed to ClientDeviceColumnType.getColumns in init to choose which column set is offered.
     */
    private boolean isOs;

    public SearchByDlg(JDialog parent, SearchBy sb, boolean isOs) throws HeadlessException
    {
        // The dialog is modal, so setVisible(true) blocks the caller until ok() or cancel() hides
        // it.
        super(parent, "Search By", true);

        result = sb;
        this.isOs = isOs;

        setResizable(false);

        okButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.SAVE"));
        JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.CANCEL"));

        // buildPanel must run before the content pane is assembled, because it creates the panel
        // field added below.
        buildPanel();
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
        getContentPane().add(panel,BorderLayout.CENTER);

        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());

        GuiUtils.installDefaultDialogBehavior(this,okButton);

        // Order matters: init fills Available with every column first, and selectItems then
        // removes the preset ones from it and puts them in Selected.
        init();
        selectItems(sb);
    }

    private void buildPanel()
    {
        panel = new JPanel(new BorderLayout(0, 0));

        // Both models are created before buildPanes, because the JLists in buildAvailPane and
        // buildSelPane wrap these instances.
        availListModel = new DefaultListModel();
        selListModel = new DefaultListModel();

        buildPanes();
    }

    private void buildPanes()
    {
        buildAvailPane();
        buildSelPane();

        cbCs.setText("Case Sensitive");
        panel.add(cbCs, BorderLayout.SOUTH);

        setupButtons();
        // The models are still empty here, so all three arrows start disabled until init and
        // selectItems fill them.
        enableButtons();
    }

    private void enableButtons()
    {
        // Each arrow is enabled only when the list it moves from has entries. The move-all arrow
        // follows the Selected list just like the single left arrow.
        availToSel.setEnabled(availListModel.getSize() != 0);
        selToAvail.setEnabled(selListModel.getSize() != 0);
        selToAvailAll.setEnabled(selListModel.getSize() != 0);
    }

    private void setupButtons()
    {
        availToSel.addActionListener(this);
        selToAvail.addActionListener(this);
        selToAvailAll.addActionListener(this);

        JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]
                {
                        availToSel,
                        selToAvail,
                        selToAvailAll
                });

        // The empty top inset of 18 pixels pushes the arrow column down, roughly level with the
        // list areas below their titled borders.
        TitledBorder titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
        buttonsPanel.setBorder(titledBorder);

        panel.add(buttonsPanel, BorderLayout.CENTER);
    }

    private void buildAvailPane()
    {
        availList = new JList(availListModel);
        availList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click moves whatever is selected in this list, which normally includes
                // the item that was clicked.
                if (e.getClickCount() == 2)
                {
                    doAvailToSel();
                }
                super.mouseClicked(e);
            }
        });
        availScrollPane = new JScrollPane(availList);
        availScrollPane.setPreferredSize(new Dimension(120, 160));
        availPane = new JPanel();
        availPane.setLayout(new GridLayout(1, 1));

        TitledBorder titledBorder = new TitledBorder("Available");
        titledBorder.setBorder(new EtchedBorder());
        availPane.setBorder(titledBorder);

        availPane.add(availScrollPane);

        panel.add(availPane, BorderLayout.WEST);
    }

    private void buildSelPane()
    {
        selList = new JList(selListModel);
        selList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    doSelToAvail();
                }
                super.mouseClicked(e);
            }
        });
        selScrollPane = new JScrollPane(selList);
        selScrollPane.setPreferredSize(new Dimension(120, 160));
        selPane = new JPanel();
        selPane.setLayout(new GridLayout(1, 1));

        TitledBorder titledBorder = new TitledBorder("Selected");
        titledBorder.setBorder(new EtchedBorder());
        selPane.setBorder(titledBorder);

        selPane.add(selScrollPane);

        panel.add(selPane, BorderLayout.EAST);
    }

    /**
     * Each preset column is removed from Available by equals and appended to Selected, so Selected
     * keeps the order held in the SearchBy. A column that is not in Available is still added to
     * Selected.
     */
    public void selectItems(SearchBy sb)
    {
        ArrayList<ClientDeviceColumnType> selected = sb.getSelectedColumns();

        for (int i = 0;i < selected.size(); i++)
        {
            availListModel.removeElement(selected.get(i));
            selListModel.addElement(selected.get(i));
        }

        cbCs.setSelected(sb.isCaseSensitive());
        enableButtons();
    }

    public void init()
    {
        // Every offered column is appended in the order that getColumns returns.
        ClientDeviceColumnType[] available = ClientDeviceColumnType.getColumns(isOs);
        for (int i = 0; i < available.length; i++)
        {
            availListModel.addElement(available[i]);
        }

        enableButtons();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == availToSel)
            doAvailToSel();
        if (e.getSource() == selToAvail)
            doSelToAvail();
        if (e.getSource() == selToAvailAll)
            doSelToAvailAll();

        // The arrows are refreshed after every button move, because a move can empty or fill
        // either list.
        enableButtons();
    }

    /**
     * Entries go back to Available in their Selected order, appended after the current entries.
     * The last one moved is then selected and scrolled into view.
     */
    private void doSelToAvailAll()
    {
        Enumeration sel = selListModel.elements();
        Object last = null;
        while (sel.hasMoreElements()) {
            last = sel.nextElement();
            availListModel.addElement(last);
        }
        selListModel.removeAllElements();
        // last stays null when Selected was already empty, so nothing is selected in that case.
        if (last != null)
        {
            availList.setSelectedValue(last, true);
        }
    }

    private void doSelToAvail()
    {
        Object[] sel = selList.getSelectedValues();
        for (int i = 0; i < sel.length; i++)
        {
            // Returned entries are appended, not put back in their first position. For example,
            // Available [A, B, C] becomes [A, C, B] after B is moved right and back.
            availListModel.addElement(sel[i]);
            selListModel.removeElement(sel[i]);
        }
        if (sel.length > 0)
        {
            availList.setSelectedValue(sel[sel.length - 1], true);
        }
    }

    /**
     * This mirrors doSelToAvail: the chosen entries are appended to Selected, and the last one
     * becomes the selection there.
     */
    private void doAvailToSel()
    {
        Object[] sel = availList.getSelectedValues();
        for (int i = 0; i < sel.length; i++)
        {
            selListModel.addElement(sel[i]);
            availListModel.removeElement(sel[i]);
        }
        if (sel.length > 0)
        {
            selList.setSelectedValue(sel[sel.length - 1], true);
        }
    }

    /**
     * Only the two lists and three arrows change state here. Enabling again recomputes the arrows
     * from the list sizes rather than switching all of them on.
     */
    public void setEnabled(boolean enabled)
    {
        if (enabled)
            enableButtons();
        else
        {
            availToSel.setEnabled(false);
            selToAvail.setEnabled(false);
            selToAvailAll.setEnabled(false);
        }
        availList.setEnabled(enabled);
        selList.setEnabled(enabled);
    }

    /**
     * One tooltip text is applied to both lists and all three arrows.
     */
    public void setToolTipText(String toolTip)
    {
        selList.setToolTipText(toolTip);
        availList.setToolTipText(toolTip);
        availToSel.setToolTipText(toolTip);
        selToAvail.setToolTipText(toolTip);
        selToAvailAll.setToolTipText(toolTip);
    }

    /**
     * The flag is set and the result written before the dialog hides, so a caller resumed by the
     * modal return sees both.
     */
    private void ok()
    {
        isOk = true;
        createResult();
        setVisible(false);
    }

    private void createResult()
    {
        ArrayList<ClientDeviceColumnType> columns = new ArrayList<ClientDeviceColumnType>();

        // The columns are copied in the order shown in Selected, which becomes the order stored in
        // the SearchBy.
        for (int i = 0; i < selListModel.size(); i++)
        {
            columns.add((ClientDeviceColumnType) selListModel.getElementAt(i));
        }

        boolean isCaseSens = cbCs.isSelected();
        result.setCaseSensitive(isCaseSens);
        result.setSelectedColumns(columns);
    }

    private void cancel()
    {
        setVisible(false);
    }

    /**
     * This returns the same object that was passed to the constructor, updated only if Save was
     * pressed.
     */
    public SearchBy getResult()
    {
        return result;
    }

    public boolean isOk()
    {
        return isOk;
    }

    private  class OkActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            ok();
        }
    }

    private class CancelActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            cancel();
        }
    }
}
