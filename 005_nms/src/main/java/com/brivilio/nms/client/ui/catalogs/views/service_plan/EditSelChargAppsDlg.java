/*
 * Modal dialog for choosing charging-application catalog entries by moving them between an
 * available list and a selected list. The constructor fills the available list with the catalog's
 * entries, leaving out those with entry id 1. It then moves the given entries into the selected
 * list and wires the arrow buttons and double-clicks to doTo, doFrom, doToAll and doFromAll. OK
 * copies the selected list, in its order, into the result list and sets isOk, while Cancel only
 * hides the dialog. Showing the modal dialog blocks until it is hidden, after which callers read
 * isOk and getResult.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditSelChargAppsDlg extends JDialog {

    /**
     * Set to true by the OK button or by setOk; Cancel leaves it unchanged.
     */
    private boolean isOk = false;

	/**
	 * When the caller passes a list, this becomes that same list object, so OK's clear-and-refill
	 * changes the caller's list in place. With null, this starts as a new empty list.
	 */
	private ArrayList<CatalogEntry> result = new ArrayList<>();

    private JList avail = new JList<>(), sel = new JList<>();
    private JButton to, from, toAll, fromAll, bOk, bCancel;

    /**
     * Entries move between these two models, and each move removes an entry from one model and
     * adds it to the other.
     */
    private DefaultListModel availModel;
    private DefaultListModel selModel;

    public EditSelChargAppsDlg(ArrayList<CatalogEntry> entries) {
        super(Controller.getInstance().getFrame(), Msgi18n.getString("EditSelChargAppsDlg.SEL_CH_APP"), true);

        GridbagPanel main = new GridbagPanel();
        main.setHorizontalFill();

        getContentPane().add(main);

	    if (entries != null) {
		    result = entries;
	    }

        avail.setCellRenderer(new CatalogEntryListCellRenderer());
        sel.setCellRenderer(new CatalogEntryListCellRenderer());

        to = new JButton(Images.getImageIcon("common/moveRight16.png"));
        from = new JButton(Images.getImageIcon("common/moveLeft16.png"));
        toAll = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
        fromAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

        CatalogEntry[] entrys = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.CHARGING_APPLICATION);

        availModel = new DefaultListModel<>();
        for (CatalogEntry c : entrys) {
            // An entry whose EntryId id is 1 is never offered in the available list.
            if (c.getEntryId().getId() != 1) {
                availModel.addElement(c);
            }
        }

        selModel = new DefaultListModel<>();

        avail.setModel(availModel);
        sel.setModel(selModel);
	    // Given entries move from available to selected in the given order. removeElement takes
	    // out the first equal element and does nothing when the entry is absent, so a given entry
	    // that is not in the catalog still shows as selected.
	    for (int i = 0; i < result.size(); i++) {
		    availModel.removeElement(result.get(i));
		    selModel.addElement(result.get(i));
	    }

        JScrollPane availScrollPane = new JScrollPane(avail);
        availScrollPane.setPreferredSize(new Dimension(200, 300));

        JPanel p = new JPanel();
        p.setLayout(new GridLayout(1, 1));
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("EditSelChargAppsDlg.AVAIL"));
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);
        p.add(availScrollPane);

        main.add(p, 0, 1, 1, 1);


        JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{to, from, toAll, fromAll});

        titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
        buttonsPanel.setBorder(titledBorder);


        main.add(buttonsPanel, 1, 1, 1, 1);

        JScrollPane inGroupPane = new JScrollPane(sel);
        inGroupPane.setPreferredSize(new Dimension(200, 300));

        p = new JPanel();
        p.setLayout(new GridLayout(1, 1));

        titledBorder = new TitledBorder(Msgi18n.getString("EditSelChargAppsDlg.SEL"));
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);
        p.add(inGroupPane);

        main.add(p, 2, 1, 1, 1);


        bOk = new JButton(Msgi18n.getString("EditSelChargAppsDlg.OK"));
        bCancel = new JButton(Msgi18n.getString("EditSelChargAppsDlg.CANCEL"));

        // OK rebuilds the result from the selected model in its on-screen order before hiding;
        // until then the result keeps its initial contents.
        bOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isOk = true;
	            result.clear();
	            for (int i = 0; i < selModel.size(); i++) {
		            result.add((CatalogEntry)selModel.elementAt(i));
                }
                setVisible(false);
            }
        });

        bCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        JPanel bottomPanel = PanelsFactory.createOkCancelPanel(bOk, bCancel);

        getContentPane().add(bottomPanel, BorderLayout.SOUTH);        


        GuiUtils.installDefaultDialogBehavior(this, bOk);

        // Sets the initial button state from the filled models; afterwards the selection listeners
        // on both lists keep it current.
        enableButtons();


        avail.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                enableButtons();
            }
        });

        // A double-click in the available list moves its selected entries across; in the selected
        // list it moves them back.
        avail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    doTo();
                }
            }
        });
        sel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                enableButtons();
            }
        });

        sel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    doFrom();
                }
            }
        });

        to.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doTo();
            }
        });

        from.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (sel.getSelectedIndex() != -1) {
                    doFrom();
                }
            }
        });

        toAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doToAll();
            }
        });

        fromAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doFromAll();
            }
        });

        pack();
        setResizable(false);
    }

    /**
     * Appends every selected-list entry to the end of the available list, keeping their order, and
     * empties the selected list. It then selects the last entry moved, or row 0 when nothing was
     * moved.
     */
    protected void doFromAll() {
        Enumeration sel = selModel.elements();

        Object last = null;
        while (sel.hasMoreElements()) {
            last = sel.nextElement();
            availModel.addElement(last);
        }

        selModel.removeAllElements();

        if (last != null) {
            avail.setSelectedValue(last, true);
        } else {
            avail.setSelectedIndex(0);
        }

        enableButtons();
    }

    /**
     * Moves all available entries into the selected list at its selected row, or at its end when
     * no row is selected, keeping their order. The entries are gathered in reverse and each is
     * inserted at the same index, so every later insert pushes the earlier ones down. For example,
     * available [A, B, C] is gathered as [C, B, A], and inserting C, then B, then A at index k
     * yields A, B, C from k.
     */
    protected void doToAll() {
        Enumeration availItems = availModel.elements();
        Object last = null;
        ArrayList<CatalogEntry> objectsToInsert = new ArrayList<CatalogEntry>();
        while (availItems.hasMoreElements()) {
            last = availItems.nextElement();
            objectsToInsert.add(0, (CatalogEntry) last);
        }

        availModel.removeAllElements();

        int indexToInsert;
        if (sel.getSelectedIndex() == -1) {
            indexToInsert = selModel.size();
        } else {
            indexToInsert = sel.getSelectedIndex();
        }


        for (CatalogEntry c : objectsToInsert) {
            selModel.add(indexToInsert, c);
        }


        // After the move, the first row of the selected list is selected rather than the inserted
        // entries.
        if (selModel.size() != 0) {
            sel.setSelectedIndex(0);
        }
        
        enableButtons();
    }

    /**
     * Moves each selected row of the right list to the end of the available list. Button state is
     * refreshed through the list listeners, which fire when the setSelectedIndex calls below
     * change the selection.
     */
    protected void doFrom() {
        Object[] selItems = sel.getSelectedValues();
        for (Object cur : selItems) {
            selModel.removeElement(cur);
            availModel.addElement(cur);
        }

        if (selModel.size() != 0) {
            sel.setSelectedIndex(0);
        }
        if (availModel.size() != 0) {
            avail.setSelectedIndex(0);
        }
    }

    /**
     * Inserts the available list's selected entries at the right list's selected row, or at its
     * end when no row is selected. Walking them from last to first while inserting at one index
     * keeps their order: for [X, Y] at index 2, Y goes to 2, then X goes to 2, giving X, Y.
     */
    protected void doTo() {
        Object[] selItems = avail.getSelectedValues();

        int indexToInsert;
        if (sel.getSelectedIndex() == -1) {
            indexToInsert = selModel.size();
        } else {
            indexToInsert = sel.getSelectedIndex();
        }

        for (int i = selItems.length - 1; i >= 0; i--) {
            availModel.removeElement(selItems[i]);
            selModel.add(indexToInsert, selItems[i]);
        }


        if (selModel.size() != 0) {
            sel.setSelectedIndex(0);
        }
        if (availModel.size() != 0) {
            avail.setSelectedIndex(0);
        }
    }

    /**
     * To and From need a selection in their source list, while the All buttons need only a
     * non-empty source.
     */
    private void enableButtons() {
        to.setEnabled(availModel.size() > 0 && avail.getSelectedIndex() != -1);
        from.setEnabled(selModel.size() > 0 && sel.getSelectedIndex() != -1);

        toAll.setEnabled(availModel.size() > 0);
        fromAll.setEnabled(selModel.size() > 0);
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean isOk) {
        this.isOk = isOk;
    }

	/**
	 * Returns the same list object each time; after OK it holds the confirmed selection in its
	 * on-screen order.
	 */
	public ArrayList<CatalogEntry> getResult() {
		return result;
	}
}
