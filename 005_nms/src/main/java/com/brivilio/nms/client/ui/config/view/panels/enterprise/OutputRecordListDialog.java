/*
 * Shows the given output buckets as a single-selection list in a fixed-size dialog and records
 * which one the user confirmed. The constructor wraps each bucket so the list shows it by its
 * name. OK stays disabled until a row is selected. Pressing OK stores the selected wrapper before
 * the dialog is disposed, while Close disposes without storing. Callers read the result through
 * getSelectedBucket once the dialog has closed; it is null if Close was used.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OutputRecordListDialog extends JDialog implements ListSelectionListener, ActionListener {
    JList list = new JList();
    private JButton okButton = new JButton("OK");
    private JButton closeButton = new JButton("Close");

    /**
     * Set only in actionPerformed when OK is the source, so it stays null after Close or on a
     * dialog built with the no-argument constructor.
     */
    MyDmOutputBucketEntity selectedOutputBucket;

    private Collection<DmOutputBucketEntity> outputBucketsList;

    /**
     * The collection is kept by reference but read only once, by setData, so later changes to it
     * do not reach the list.
     */
    public OutputRecordListDialog (Collection<DmOutputBucketEntity> existingOutputBucketsList) {
        this.setResizable(false);
        this.outputBucketsList = existingOutputBucketsList;
        this.setTitle("Output records list");
        buildPanel();
        setData();
    }

    /**
     * Builds no panel and sets no data, so the dialog has no content and getSelectedBucket returns
     * null.
     */
    public OutputRecordListDialog () {
    }

    /**
     * A null or empty collection gives an empty model: the list has no rows, so nothing can be
     * selected and OK stays disabled.
     */
    private void setData() {
        DefaultListModel model = new DefaultListModel();

        if ((outputBucketsList != null) && (outputBucketsList.size() != 0)) {
            MyDmOutputBucketEntity myEntity;
            for (DmOutputBucketEntity entity : outputBucketsList) {
                // The default list renderer draws each element with toString, so the wrapper makes
                // each row show the bucket name instead of the entity's own toString.
                myEntity = new MyDmOutputBucketEntity(entity);
                model.addElement(myEntity);
            }
        }

        list.setModel(model);
    }


    private void buildPanel() {
        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setBothFill();
        mainPanel.setInsets(new Insets(5, 10, 5, 10));

        GridbagPanel recordsListPanel = new GridbagPanel();
        recordsListPanel.setBothFill();
        recordsListPanel.setInsets(new Insets(5, 10, 5, 10));

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(10);


        JScrollPane sp = new JScrollPane(list);
        sp.setBorder(BorderFactory.createEmptyBorder());
        // Preferred, minimum and maximum are all 200 by 200, which together with
        // setResizable(false) keeps the list area a constant size.
        sp.setPreferredSize(new Dimension(200, 200));
        sp.setMaximumSize(new Dimension(200, 200));
        sp.setMinimumSize(new Dimension(200, 200));

        recordsListPanel.add(sp, 0, 0, 1, 1, 1, 1);

        JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(okButton,
                closeButton);

        // Starts disabled because nothing is selected yet; valueChanged is what enables it.
        okButton.setEnabled(false);

        GuiUtils.installDefaultDialogBehavior(this, okButton);
        GuiUtils.installDefaultDialogBehavior(this, closeButton);

        mainPanel.add(recordsListPanel, 0, 0, 1, 1, 1, 1);
        mainPanel.add(buttonsPanel, 0 ,1, 1, 1, 1, 1);

        this.add(mainPanel);

        addListeners();
    }

    private void addListeners() {
        list.addListSelectionListener(this);
        okButton.addActionListener(this);
        closeButton.addActionListener(this);

    }

    /**
     * The constructor copies nothing into the inherited entity state; only the wrapped entity
     * holds the bucket's data, reached through getEntity, and toString reads its name.
     */
    public class MyDmOutputBucketEntity extends DmOutputBucketEntity {
        private DmOutputBucketEntity entity;

        public MyDmOutputBucketEntity(DmOutputBucketEntity entity) {
            this.entity = entity;
        }

        public String toString() {
            return entity.getName();
        }

        public DmOutputBucketEntity getEntity() {
            return entity;
        }
    }


    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so the button reflects
        // only the settled selection; index -1 means no row is selected.
        if (!e.getValueIsAdjusting()) {
            if (list.getSelectedIndex() == -1) {
                okButton.setEnabled(false);
            }
            else {
                okButton.setEnabled(true);
            }
        }
    }

    /**
     * Both buttons route here; only OK copies the selection, and either one closes the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            selectedOutputBucket = (MyDmOutputBucketEntity)list.getSelectedValue();
        }
        dispose();
   }

    public MyDmOutputBucketEntity getSelectedBucket() {
        return selectedOutputBucket;
    }
}
