/*
 * Shows host entries (IPv4 and IPv6 addresses and host names) in a sortable table with add, edit
 * and remove actions. It converts between those AddressI items and the HostDefiner lists the
 * surrounding manager exchanges. At construction, createAdressesOfHostItems turns the manager's
 * pre-selected definers into addresses, which are wrapped in a MonHostListTableModel behind a
 * TableSorter. The add and edit dialogs write straight into that model. getSelectedItems maps the
 * model's items back to definers, and validatePanel checks them against the manager's count limit,
 * empty-selection rule and validation string, in that order.
 */
package com.brivilio.nms.client.ui.mon.props.elements.host;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.HostDefiner;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * HostSelectionPanel is a panel wrapping a list of host names making them
 * random access by the user. This panel is assumed to be taking place
 * in an ItemsSelectionPanelMgr.
 */
public class HostSelectionPanel extends ItemsSelectionPanel
{
    /**
     * Package-visible so the filtering subclass can reuse the manager. The constructor assigns it
     * before reading the pre-selected items from it.
     */
    HostSelectionPanelMgr hostPanelMgr = null;

    //graphic objects 
    private JTable table;
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;

    /**
     * actual model behind the table representation
     */
    private MonHostListTableModel model;

    /**
     * host panel holds a table holding a list of host names making them
     * random access by the user. This panel is assumed to be taking place
     * in an ItemsSelectionPanelMgr of the passed hostPanelMgr.
     *
     * @param hostPanelMgr the host panel mgr
     */
    public HostSelectionPanel(HostSelectionPanelMgr hostPanelMgr) throws MonClientException
    {
         //NOTE: the mgr needs to be known prior to the construction time of the
        //selection panel
        this.hostPanelMgr = hostPanelMgr;

        table = new JTable();

        AppLookAndFeel.tableGuiSet(table);

        addButton = new JButton(MonLabels.ADD);
        editButton = new JButton(MonLabels.EDIT);
        // The button is hidden, but editAction is still created and bound to it below.
        editButton.setVisible(false);

        removeButton = new JButton(MonLabels.REMOVE);

        JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton);

        setPreferredSize(new Dimension(522, 402));
        addButton.setMaximumSize(new Dimension(95, addButton.getMaximumSize().height));
        addButton.setSize(95, addButton.getHeight());

        editButton.setMaximumSize(new java.awt.Dimension(95, editButton.getMaximumSize().height));
        editButton.setSize(95, editButton.getHeight());

        removeButton.setMaximumSize(new java.awt.Dimension(95, addButton.getMaximumSize().height));
        removeButton.setSize(95, removeButton.getHeight());

        setLayout(new java.awt.BorderLayout(5, 5));

        add(Box.createRigidArea(new Dimension(0, 10)), java.awt.BorderLayout.NORTH);

        add(panel, java.awt.BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 11));

        addAction = new AddAction();
        editAction = new EditAction();
        removeAction = new RemoveAction();
        addButton.setAction(addAction);
        editButton.setAction(editAction);
        removeButton.setAction(removeAction);

        // Delete on the focused table runs the same removeAction, so it follows that action's
        // enabled state set in setAccessRights.
        table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        table.addMouseListener(new MyMouseAdapter());
        
        // DefaultTableCellRenderer shows each cell through its toString, so address and type cells
        // display as their text forms.
        table.setDefaultRenderer(AddressI.class, new DefaultTableCellRenderer());
        table.setDefaultRenderer(AddressType.class, new DefaultTableCellRenderer());
        table.setShowGrid(false);

        //fetch the pre selected items from the ui edit data, instantiate the model with them
        AddressI[] addresses = createAdressesOfHostItems(hostPanelMgr.getPreSelectedItems());
        // The model holds the address array, while the table is given the sorter. Row indices read
        // from the table are therefore view indices in sorted order.
        model = new MonHostListTableModel(addresses);

        TableSorter sorter = new TableSorter(model, table.getTableHeader());

        table.setModel(sorter);
        // Sets an initial sort on the first column, which holds the AddressI items.
        sorter.setSortingStatus(0, 1);
                
    }

    /**
     * @return ItemsSelectionPanelMgr getPanelMgr ;
     */
    public ItemsSelectionPanelMgr getPanelMgr()
    {
        return hostPanelMgr;
    }

    /**
     * validatePanel performs validation upon the panel's state.
     *
     * @param bMuteError decides wheather any error message should be prompt to user
     * @return true if panel's state is valid
     */
    public boolean validatePanel(boolean bMuteError)
    {
        // The limit comes from the manager, where -1 means unlimited.
        if (hostPanelMgr.isSelectionNumLimited())
        {
            int iMaxCnt = hostPanelMgr.getMaxAllowedSelections();
            // Counts table entries only; a scope filter definer added by a subclass is not
            // included. Example: with a maximum of 5 and 6 rows, the warning reports both numbers
            // and false is returned.
            int iSelectedCnt = getData().length;

            if (iSelectedCnt > iMaxCnt)
            {
                if (!bMuteError)
                {
                    // Each failing branch first makes the items panel visible if it is not on
                    // screen, so the user sees the table the warning is about.
                    if (!isShowing())
                        hostPanelMgr.setItemsPanelVisible(true);
                    String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " +
                            iMaxCnt +
                            "." + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " +
                            iSelectedCnt + " " + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
                    /* punctuation */
                    msg += ".\n";
                    msg += MonLabels.PLEASE_ADJUST;
                    AppUtils.showWarningMessage(this, msg);

                }
                return false;
            }

        }

        // This check is overridable, so a subclass may accept other input, such as a scope filter,
        // as a non-empty selection.
        if (isEmptyItemsProblem())
        {
            if (!bMuteError)
            {
                 if (!isShowing())
                        hostPanelMgr.setItemsPanelVisible(true);
                AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
            }
            return false;
        }

        /* If dexel has a different validation that is OK - it can override here
        in the mgr method */
        String mgrValidationStr = hostPanelMgr.getMgrValidationStr();
        // A non-null string from the manager becomes the warning text itself and fails validation.
        if (mgrValidationStr != null)
        {
            if (!bMuteError)
            {
                if (!isShowing())
                    hostPanelMgr.setItemsPanelVisible(true);
                AppUtils.showWarningMessage(this, mgrValidationStr);
            }
            return false;
        }

        return true;
    }

    public AddressI[] getData()
    {
        return model.getItems();
    }

    public JComponent getView()
    {
        return this;
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.HOST;
    }

    public void setAccessRights(AccessRights accessRight)
    {
        // Only READ_WRITE enables editing. Any other right disables the table and all three
        // actions, and through them the buttons bound to those actions.
        table.setEnabled(AccessRights.READ_WRITE == accessRight);
        addAction.setEnabled(AccessRights.READ_WRITE == accessRight);
        editAction.setEnabled(AccessRights.READ_WRITE == accessRight);
        removeAction.setEnabled(AccessRights.READ_WRITE == accessRight);
    }

    private void removeRqst()
    {
        // Selected rows are view indices, and getValueAt on the sorted table resolves them to the
        // matching items, so no index conversion is needed. With no selection, an empty array is
        // passed on.
        int[] iRows = table.getSelectedRows();

        AddressI[] items = new AddressI[iRows.length];
        for (int i = 0; i < iRows.length; i++)
        {
            int iRow = iRows[i];
            items[i] = (AddressI) table.getValueAt(iRow, 0);
        }
        model.removeItems(items);
    }

    private void editRqst()
    {
        int iRow = table.getSelectedRow();
        // -1 means no row is selected, and then nothing happens.
        if (iRow > -1)
        {
            AddressI addressItem = (AddressI) table.getValueAt(iRow, 0);
            AddressI selectedItem = addressItem;
            Frame frame = javax.swing.JOptionPane.getFrameForComponent(this);
            addressItem = MonEditHostItemDialog.getHostItem(frame, addressItem, model);
            
            // On a null result from the dialog, the model is left as it is.
            if (addressItem != null)
            {
                AddressI[] addresses = model.getItems();
                // The selected item is looked up in the model's unsorted array, since the sorted
                // view row may not match its model index.
                for (int i = 0; i < addresses.length; i++)
                {
                    // Matches by identity, not equals, so only the exact edited object is
                    // replaced.
                    if (addresses[i] == selectedItem)
                    {
                        addresses[i] = addressItem;
                        break;
                    }
                }
                // Writes the array back through setItems so the model takes the replacement.
                model.setItems(addresses); 
            } 
        }

    }

    private void addRqst()
    {
        Frame frame = javax.swing.JOptionPane.getFrameForComponent(this);
        // The dialog is modal and adds items to the model itself, so setVisible blocks until it
        // closes and nothing is read back here.
        MonAddHostItemDialog dialog = new MonAddHostItemDialog(frame, model);

        AppUtils.centerDialog(dialog);

        dialog.setVisible(true);
    }

    private class AddAction extends AbstractAction
    {
        public AddAction()
        {
            super(MonLabels.ADD + "...");
        }
        public void actionPerformed(ActionEvent e)
        {
            addRqst();
        }
    }

    private class EditAction extends AbstractAction
    {
        public EditAction()
        {
            super(MonLabels.EDIT + "...");
        }
        public void actionPerformed(ActionEvent e)
        {
            editRqst();
        }
    }

    private class RemoveAction extends AbstractAction
    {
        public RemoveAction()
        {
            super(MonLabels.REMOVE);
        }
        public void actionPerformed(ActionEvent e)
        {
            removeRqst();
        }
    }
    
    private class MyMouseAdapter extends MouseAdapter
    {
        public void mouseReleased(MouseEvent e)
        {
        }
    }

    /**
     * Simple routine checking if a HostDefiner with the requested name exists
     *
     * @param definers arraylist of HostDefiner
     * @param lookName  String
     * @return boolean
     */
    public static boolean containByName(ArrayList definers, String lookName)
    {
        // Entries that are not HostDefiner are skipped; the first name match returns true.
        for (int i = 0; i < definers.size(); i++)
        {
            if (definers.get(i) instanceof HostDefiner)
            {
                if (((HostDefiner) definers.get(i)).getName().equals(lookName))
                    return true;
            }
        }
        return false;
    }

    /**
     * createAdressesOfHostItems creates an array of AddressI out of the
     * given host definers, leaving out the ip type filter definers.
     */
    private AddressI[] createAdressesOfHostItems(ArrayList hostDefiners)
    {
        AddressI[] empty = new AddressI[0];

        if (hostDefiners == null)
            return empty;

        try
        {
            // utilIndex counts the scope filter names present (0 to 2) and shrinks the output
            // array by that many slots.
            int utilIndex = 0;

            HostDefiner ipv4Def = new HostDefiner(false, "IPv4TypeOnly");
            ipv4Def.setFilterType(FilterType.INTERNAL_HOST);

            HostDefiner ipv6Def = new HostDefiner(false, "IPv6TypeOnly");
            ipv6Def.setFilterType(FilterType.INTERNAL_HOST);

            if(containByName(hostDefiners, ipv4Def.getName()))
                utilIndex++;

            if(containByName(hostDefiners, ipv6Def.getName()))
                utilIndex++;

            //get the pre-selected items (should be available always)
            //HostDefiner -> AddressI
            int orgNum = hostDefiners.size();
            AddressI[] addresses = new AddressI[orgNum - utilIndex];

            HostDefiner hostDefiner;

            // i is the next output slot and j the input position. A filter entry decrements i, so
            // the i++ below leaves i unchanged. Example: a host name, IPv4TypeOnly and an IP
            // definer give utilIndex 1 and an array of 2, filled at slots 0 and 1 while the middle
            // entry is skipped.
            for (int i = 0, j =0 ; j < orgNum ; j++)
            {
                // A definer whose ip string is "Undefined" is treated as name-only and becomes a
                // HostName.
                hostDefiner = (HostDefiner) hostDefiners.get(j);

                //temp solution for ip/host filter
                if((utilIndex > 0) && (hostDefiner.getName().equals("IPv4TypeOnly") ||
                    hostDefiner.getName().equals("IPv6TypeOnly")))
                {
                    i--;
                }
                else if(hostDefiner.getIp().equals("Undefined"))
                    addresses[i] = new HostName(hostDefiner.getName());
                else
                {
                    // IPv6 and IPv4-mapped IPv6 addresses become Ipv6 items; every other address
                    // becomes an Ip.
                    if(hostDefiner.getIpAddress().getIPAddressType().equals(IPAddress.IPAddressType.IPV6) ||
                        hostDefiner.getIpAddress().getIPAddressType().equals(IPAddress.IPAddressType.IPV4_MAPPED_IPV6))
                        addresses[i] = new Ipv6(hostDefiner.getIp());
                    else
                        addresses[i] = new Ip(hostDefiner.getIp());
                }

                i++;
            }

            return addresses;
        }
        catch (Throwable e)
        {
            // Any failure, including a list element of the wrong type, is logged and yields an
            // empty array, so the table starts empty rather than partly filled.
            LogUtils.error(this.getClass(), "error in creating host adresses out of preselected host items. " + e);
        }

        return empty;
    }

    /**
     * @return a list of HostDefiner objects
     */
    public ArrayList getSelectedItems()
    {
        // Reverses createAdressesOfHostItems. IPv4 items become definers with the address as both
        // ip and name, IPv6 items use their name for both, and host names become name-only
        // definers.
        AddressI[] selectedItems = getData();

        if (selectedItems == null)
            return null;

        int num = selectedItems.length;
        ArrayList itemsList = new ArrayList(num);

        for (int i = 0; i < num; i++)
        {
            AddressType type = selectedItems[i].getAddressType();
            HostDefiner hostDefiner = null;
            if (type == AddressType.IP)
            {
                String ip = ((Ip) selectedItems[i]).getIpString();
                //use IP as a name as well
                hostDefiner = new HostDefiner(ip, ip);
            }
            if(type == AddressType.IPV6)
            {
                String ip = ((Ipv6) selectedItems[i]).getName();
                //use IP as a name as well
                hostDefiner = new HostDefiner(ip, ip);
            }
            if (type == AddressType.HOST)
            {
                String hostName = ((HostName) selectedItems[i]).getHostNameString();

                hostDefiner = new HostDefiner(false, hostName);
            }

            // One definer per item, in the order getData returns the items.
            itemsList.add(hostDefiner);
        }

        return itemsList;
    }

    public void setSpecificMode(boolean val)
    {
        //do nothing
    }

    public void setEnabled(boolean val)
    {
        // Toggles the buttons directly rather than their actions, so the action enabled state set
        // by setAccessRights is left unchanged.
        table.setEnabled(val);

        addButton.setEnabled(val);
        editButton.setEnabled(val);
        removeButton.setEnabled(val);
    }

    /**
     * Default version of validation
     *
     * @return true if there was a problem with the selected items
     */
    protected boolean isEmptyItemsProblem()
    {
        // getSelectedItems is overridable, so a subclass's version, which may add extra definers,
        // decides what counts as empty here.
        if ((getSelectedItems() != null) && !getSelectedItems().isEmpty())
            return false;

        // An empty selection is a problem only when the manager forbids it.
        if (hostPanelMgr.isEmptySelectionAllowed())
            return false;

        return true;
    }

}
