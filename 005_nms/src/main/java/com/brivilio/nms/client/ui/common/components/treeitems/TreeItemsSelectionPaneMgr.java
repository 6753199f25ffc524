package com.brivilio.nms.client.ui.common.components.treeitems;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Lets the user pick topology items of one type (devices, lines or pipes): a tree of the network
 * (devices, their lines, their pipes) beside the list of the items picked, with Add / Remove.
 */
public class TreeItemsSelectionPaneMgr {

    private CmsObjType itemType;
    private boolean isSingleSelection;
    private JTree tree;
    private DefaultListModel selModel = new DefaultListModel();
    private JList selList = new JList(selModel);
    private JPanel panel;

    /**
     * @param itemType the type of the items picked (DEVICE, LINE or PIPE)
     * @param defItems the items picked at first (may be null)
     * @param isSingleSelection true to let only one item be picked
     */
    public TreeItemsSelectionPaneMgr(CmsObjType itemType, Object[] defItems, boolean isSingleSelection) {
        this.itemType = itemType;
        this.isSingleSelection = isSingleSelection;
        if (defItems != null) {
            for (Object item : defItems) {
                if (item != null && !selModel.contains(item)) {
                    selModel.addElement(item);
                }
            }
        }
        tree = new JTree(buildModel());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        buildPanel();
    }

    private DefaultTreeModel buildModel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        Device[] devices = DataController.getInstance().getTopologyModel().getDevices();
        for (Device device : devices) {
            DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(device);
            root.add(deviceNode);
            if (CmsObjType.DEVICE.equals(itemType)) {
                continue;
            }
            try {
                Line[] lines = DataController.getInstance().getTopologyModel().getLines(device.getDeviceId());
                for (Line line : lines) {
                    DefaultMutableTreeNode lineNode = new DefaultMutableTreeNode(line);
                    deviceNode.add(lineNode);
                    if (CmsObjType.LINE.equals(itemType)) {
                        continue;
                    }
                    Tube[] pipes = DataController.getInstance().getTopologyModel().getPipes(device.getDeviceId(), line.getId());
                    for (Tube pipe : pipes) {
                        lineNode.add(new DefaultMutableTreeNode(pipe));
                    }
                }
            } catch (DataModelException e) {
                LogUtils.error(getClass(), "Failed to load the lines of device " + device.getName(), e);
            }
        }
        return new DefaultTreeModel(root);
    }

    private void buildPanel() {
        JButton addButton = new JButton("Add >");
        JButton removeButton = new JButton("< Remove");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreePath[] paths = tree.getSelectionPaths();
                if (paths == null) {
                    return;
                }
                for (TreePath path : paths) {
                    Object item = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    if (isOfItemType(item) && !selModel.contains(item)) {
                        if (isSingleSelection) {
                            selModel.clear();
                        }
                        selModel.addElement(item);
                    }
                }
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Object item : selList.getSelectedValuesList()) {
                    selModel.removeElement(item);
                }
            }
        });

        JPanel buttons = new JPanel(new GridLayout(2, 1, 5, 5));
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel buttonsHolder = new JPanel();
        buttonsHolder.add(buttons);

        JScrollPane treeScroll = new JScrollPane(tree);
        treeScroll.setBorder(BorderFactory.createTitledBorder("Available"));
        treeScroll.setPreferredSize(new Dimension(220, 250));
        JScrollPane selScroll = new JScrollPane(selList);
        selScroll.setBorder(BorderFactory.createTitledBorder("Selected"));
        selScroll.setPreferredSize(new Dimension(220, 250));

        panel = new JPanel(new BorderLayout(5, 5));
        panel.add(treeScroll, BorderLayout.WEST);
        panel.add(buttonsHolder, BorderLayout.CENTER);
        panel.add(selScroll, BorderLayout.EAST);
        panel.setSize(panel.getPreferredSize());
    }

    private boolean isOfItemType(Object item) {
        if (CmsObjType.DEVICE.equals(itemType)) {
            return item instanceof Device;
        }
        if (CmsObjType.LINE.equals(itemType)) {
            return item instanceof Line;
        }
        return item instanceof Pipe;
    }

    public JPanel getTreeItemsPanel() {
        return panel;
    }

    /**
     * The items picked, in the order picked.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getSelectedItems() {
        ArrayList<T> items = new ArrayList<T>();
        for (int i = 0; i < selModel.getSize(); i++) {
            items.add((T) selModel.getElementAt(i));
        }
        return items;
    }
}
