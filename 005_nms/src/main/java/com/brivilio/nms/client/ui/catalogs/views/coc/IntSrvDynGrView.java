/*
 * Swing editor panel for a dynamic integrated service group, with a list of candidate COC catalog
 * entries on the left and the group's members on the right; four buttons and double-clicks move
 * entries between them. init must run first: it builds the candidate list and creates both list
 * models. updateView then loads an existing group into the right list. Each move ends in
 * enableButtons, which hides web-safe candidates while the group holds a web-safe entry and brings
 * them back once none is left. getData validates the right list and turns it into group items,
 * reusing old item ids and marking removed items deleted.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.common.ISUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.ISGroupItem;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvGrData;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocVipEntry;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvItem;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Integrated service group:
 * manages the selected services in the group.
 */
public class IntSrvDynGrView extends GridbagPanel implements EntryViewI {

    /**
     * Set by init. Its edit mode decides whether createGroupItems makes every item new, and
     * whether init warns when there are no candidates.
     */
    private EditorContext editorContext;
    /**
     * Set by init; updateView uses it to resolve each group item's referenced entry id into a
     * catalog entry.
     */
    private DataController dataController;

    /**
     * The left list allows a single selection; the right list keeps JList's default selection
     * mode, so doFromGroup may move several entries at once.
     */
    private JList<CatalogEntry> avail = new JList<CatalogEntry>();
    private JList<CatalogEntry> inGroup = new JList<CatalogEntry>();
    private JButton toGroup;
    private JButton fromGroup;
    private JButton toGroupAll;
    private JButton fromGroupAll;

    /**
     * Full candidate list built once in init; updateView refills the left list from it.
     */
    private ArrayList<CatalogEntry> allAvailCocs;
    /**
     * Candidates that filterAvailable took out of the left list while a web-safe entry is in the
     * group; they are appended back when the group no longer holds one.
     */
    private ArrayList<CatalogEntry> notVisibleAvailCocs = new ArrayList<CatalogEntry>();

    private DefaultListModel availModel;
    private DefaultListModel inGroupModel;

    /**
     * Items of the entry passed to updateView; in edit mode createGroupItems matches the right
     * list against them.
     */
    private ISGroupItem[] oldItems = null;  // from view

    /**
     * Set for the duration of enableButtons, whose list changes can fire selection events that
     * call it again.
     */
    private boolean inEnableButtons = false; // prevents recursion

    private static final int OLD_MAX_MEMBERS_NUMBER = 16;

    /**
     * Static, so each new instance's constructor overwrites the limit for all instances; getData
     * checks the group size against it.
     */
    private static int MAX_NUM_SEL = OLD_MAX_MEMBERS_NUMBER; // calculated dynamically later

    public IntSrvDynGrView() {
        // Passes the fixed value 16 to ISUtils and stores the result as the shared member limit.
        MAX_NUM_SEL = ISUtils.getMaxMembersNumber(OLD_MAX_MEMBERS_NUMBER);

        avail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        avail.setCellRenderer(new ISListCellRenderer());
        inGroup.setCellRenderer(new ISListCellRenderer());

        toGroup = new JButton(Images.getImageIcon("common/moveRight16.png"));
        fromGroup = new JButton(Images.getImageIcon("common/moveLeft16.png"));
        toGroupAll = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
        fromGroupAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

        // add all
        JScrollPane availScrollPane = new JScrollPane(avail);
        availScrollPane.setPreferredSize(new Dimension(200, 300));

        JPanel p = new JPanel();
        p.setLayout(new GridLayout(1, 1));
        TitledBorder titledBorder = new TitledBorder("Available");
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);

        p.add(availScrollPane);
        // Left column (0) holds the titled candidate list.
        setHorizontalFill();
        add(p, 0, 0, 1, 1);

        // Buttons panel
        JPanel buttonsPanel = PanelsFactory.createVerticalPanel(
                new JComponent[] { toGroup, fromGroup, toGroupAll, fromGroupAll });
        // The 18-pixel top inset pushes the button column down.
        titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
        buttonsPanel.setBorder(titledBorder);

        // Middle column (1) holds the buttons and right column (2) the group list.
        add(buttonsPanel, 1, 0, 1, 1);

        // Group panel
        JPanel pInGroup = new JPanel(new BorderLayout(0, 5));

        JScrollPane inGroupPane = new JScrollPane(inGroup);
        inGroupPane.setPreferredSize(new Dimension(200, 300));

        JPanel ps = new JPanel(new BorderLayout());
        ps.add(inGroupPane, BorderLayout.CENTER);
        pInGroup.add(ps, BorderLayout.CENTER);

        p = new JPanel();
        p.setLayout(new GridLayout(1, 1));
        titledBorder = new TitledBorder("In Group");
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);

        p.add(pInGroup);
        add(p, 2, 0, 1, 1);

        // Every selection change recomputes which buttons are enabled.
        avail.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                enableButtons();
            }
        });

        avail.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click on a candidate moves it into the group, like the right-arrow
                // button.
                if (e.getClickCount() > 1) {
                    doToGroup();
                }
            }
        });

        inGroup.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                enableButtons();
            }
        });

        inGroup.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    doFromGroup();
                }
            }
        });

        toGroup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doToGroup();
            }
        });

        fromGroup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doFromGroup();
            }
        });

        toGroupAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doToGroupAll();
            }
        });

        fromGroupAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doFromGroupAll();
            }
        });
    }

    /**
     * Appends every member, in order, to the end of the left list and empties the group. The last
     * moved entry is selected and scrolled into view; if the group was empty, index 0 is selected
     * instead. enableButtons then runs and may bring back hidden web-safe candidates.
     */
    protected void doFromGroupAll() {
        // Move all elements from inGroup to the available,
        // leaving the last moved one selected and visible.
        Enumeration sel = inGroupModel.elements();

        Object last = null;
        while(sel.hasMoreElements()) {
            last = sel.nextElement();
            availModel.addElement(last);
        }

        inGroupModel.removeAllElements();

        if (last != null) {
            avail.setSelectedValue(last,true);
        } else {
            avail.setSelectedIndex(0);
        }

        enableButtons();
    }

    /**
     * Moves every visible candidate into the group. Non-web-safe entries are inserted after the
     * selected member, or at the end if nothing is selected; web-safe entries go to the front.
     */
    protected void doToGroupAll() {
        Enumeration sel = availModel.elements();

        Object last = null;
        ArrayList<CatalogEntry> objectsToInsert = new ArrayList<CatalogEntry>();

        while(sel.hasMoreElements()) {
            last = sel.nextElement();
            // Inserting at 0 reverses the order. Each later insert at the same index then lands
            // before the previous one, which restores the left list's order: for A,B,C into an
            // empty group, C goes to 0, then B to 0, then A to 0, giving A,B,C.
            objectsToInsert.add(0, (CatalogEntry) last);
        }

        availModel.removeAllElements();

        int indexToInsert;
        if (inGroup.getSelectedIndex() == -1) {
            indexToInsert = inGroupModel.size();
        } else {
            indexToInsert = inGroup.getSelectedIndex() + 1;
        }
        // Add from the left to the "group".
        for (CatalogEntry c : objectsToInsert) {
            // A web-safe entry added at the front shifts the target slot right by one, so the
            // index is raised to keep the other entries behind the selected member.
            if (ISUtils.isWebSafe(c)) {
                inGroupModel.add(0, c);
                indexToInsert++;
            } else {
                inGroupModel.add(indexToInsert, c);
            }
        }

        // The first member is selected, so fromGroup is enabled after the move.
        if (inGroupModel.size() != 0) {
            inGroup.setSelectedIndex(0);
        }

        enableButtons();
    }

    /**
     * Appends each selected member to the end of the left list, then selects the first entry of
     * each non-empty list.
     */
    protected void doFromGroup() {
        // to avail model.
        Object[] sel = inGroup.getSelectedValues();

        for (Object cur : sel) {
            inGroupModel.removeElement(cur);
            availModel.addElement(cur);
        }

        if (inGroupModel.size() != 0) {
            inGroup.setSelectedIndex(0);
        }

        if (availModel.size() != 0) {
            avail.setSelectedIndex(0);
        }

        enableButtons();
    }

    /**
     * Uses the same insert point and web-safe-first rule as doToGroupAll. The backward loop keeps
     * the original order if more than one candidate is selected.
     */
    protected void doToGroup() {
        // to group model.
        Object[] sel = avail.getSelectedValues();

        int indexToInsert;
        if (inGroup.getSelectedIndex() == -1) {
            indexToInsert = inGroupModel.size();
        } else {
            indexToInsert = inGroup.getSelectedIndex() + 1;
        }

        // Each moved candidate is removed from the left list before being inserted, so it never
        // appears in both lists.
        for (int i = sel.length - 1; i >= 0; i--) {
            availModel.removeElement(sel[i]);
            CatalogEntry c = (CatalogEntry) sel[i];
            if (ISUtils.isWebSafe(c)) {
                inGroupModel.add(0, c);
                indexToInsert++;
            } else {
                inGroupModel.add(indexToInsert, c);
            }
        }

        if (inGroupModel.size() != 0) {
            inGroup.setSelectedIndex(0);
        }

        if (availModel.size() != 0) {
            avail.setSelectedIndex(0);
        }

        enableButtons();
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    /**
     * Access rights, entry id and parent dialog are ignored; the view gets its state only through
     * init and updateView.
     */
    @Override
    public void setAccessRights(AccessRights accessRights) {

    }

    @Override
    public void setEntryId(int entryId) {

    }

    /**
     * Checks run in this order: the group must not be empty, must not exceed MAX_NUM_SEL members
     * (with 16, seventeen members are rejected), and no local service may sit under two members.
     * Each failure throws with a message whose placeholders are filled in.
     */
    @Override
    public EntryDataI getData() throws ValidationException {
        if (inGroupModel.size() == 0) {
            throw new ValidationException(AppMsgs.CAT_131_COC_IS_GROUP_CANNOT_BE_EMPTY);
        }

        if (inGroupModel.size() > MAX_NUM_SEL) {
            throw new ValidationException(AppMsgs.CAT_135_ISG_MAX_NUMBER_OF_SERVICES.replace("{1}",
                    "" + MAX_NUM_SEL));
        }
        
        // The array also holds deleted items in edit mode; checkSameLocal skips those.
        ISGroupItem[] newItems = createGroupItems();
        
        String[] res = checkSameLocal(newItems);
        if (res != null) {
            throw new ValidationException(
                    AppMsgs.CAT_156_ISG_SAME_LOCAL
                            .replace("{1}", res[0])
                            .replace("{2}", res[1])
                            .replace("{3}", res[2]));
        }
        
        // The group is always returned with the dynamic group type.
        return new IntSrvGrData(newItems, CocGroupEntity.DYNAMIC_GROUP_TYPE);
    }
    // no two intServices that have same VIPs in non transparent mode

    private String[] checkSameVipsInNonTransparent(ISGroupItem[] newItems) {
        HashMap<Ip, String> ip2isName = new HashMap<Ip, String>();
        CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
        IntSrvData intSrvData = null;
        for (ISGroupItem item : newItems) {
            if (!item.getState().equals(State.DELETED)) {
                CatalogEntry is = model.getCatalogEntry(CatalogType.COC, item.getRefEntryId());
                if (is != null && !(is.getData() instanceof IntSrvData)) {
                    VirtSrvData d = (VirtSrvData) is.getData();
                    ArrayList<Ip> oneVirtualEntryIpList = new ArrayList<Ip>();
                    for (VirtSrvItem vsItem : d.getItems()) {
                        CatalogEntry localService = model.getCatalogEntry(CatalogType.COC, vsItem.getRefEntryId());
                        if (localService != null) {
                            intSrvData = (IntSrvData) localService.getData();
                            ArrayList<IsCocVipEntry> vipList = intSrvData.getVirtualIpv4s();
                            if (vipList != null) {
                                for (int i = 0; i < vipList.size(); i++) { // Add all virtual addresses
                                    Ip ip = vipList.get(i).getIp();
                                    oneVirtualEntryIpList.add(ip); 
                                }
                            }
                        }
                    }
                    
                    for (int i = 0; i < oneVirtualEntryIpList.size(); i++) { // Go over all services, and check if any VIP is repeating in different service.
                        Ip ip = oneVirtualEntryIpList.get(i);
                        String existingIpIsName = ip2isName.get(ip);
                        if (existingIpIsName != null) {
                            String[] result = { ip.toString(), existingIpIsName, is.getName() };
                            return result;
                        }
                    }
                    for (int i = 0; i < oneVirtualEntryIpList.size(); i++) { // Add all virtual addresses
                        Ip ip = oneVirtualEntryIpList.get(i);
                        // Only the first member seen with an IP is kept as its owner.
                        if (ip2isName.get(ip) == null) {
                            ip2isName.put(ip, is.getName());
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Maps each local service to the first virtual-service member that references it. The first
     * local service found under a second member returns [first member name, second member name,
     * local service name]; otherwise null. Members whose data is IntSrvData or WsSrvData, deleted
     * items, and ids with no catalog entry are skipped.
     */
    private String[] checkSameLocal(ISGroupItem[] newItems) {
        HashMap<CatalogEntry, CatalogEntry> ls2is = new HashMap<CatalogEntry, CatalogEntry>();
        CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();
        for (ISGroupItem item : newItems) {
            if (!item.getState().equals(State.DELETED)) {
                CatalogEntry is = model.getCatalogEntry(CatalogType.COC, item.getRefEntryId()); // new IS
                if (is != null && !(is.getData() instanceof IntSrvData) && !(is.getData() instanceof WsSrvData)) {
                    VirtSrvData d = (VirtSrvData) is.getData();
                    for (VirtSrvItem vsItem : d.getItems()) {
                        CatalogEntry ls = model.getCatalogEntry(CatalogType.COC, vsItem.getRefEntryId());
                        if (ls != null) {
                            CatalogEntry exitingIs = ls2is.get(ls);
                            if (exitingIs != null) { // Found same ls under different IS !
                                String[] res = new String[3];
                                res[0] = exitingIs.getName();
                                res[1] = is.getName();
                                res[2] = ls.getName();
                                return res;
                            }

                            ls2is.put(ls, is);// Add the service item to hash
                        }
                    }

                }
            }
        }
        return null;

    }

    /**
     * In add mode every member gets a fresh id and NEW state, in list order. In edit mode a member
     * reuses the old item that references the same entry, and leftover old items are appended as
     * deleted copies. Example: old items for X and Y, right list Y then Z, gives [Y reused, Z new,
     * X deleted].
     */
    private ISGroupItem[] createGroupItems() {
        ArrayList<ISGroupItem> res = new ArrayList<ISGroupItem>();

        if (editorContext.getEditMode().equals(EditMode.ADD)) { // set ids to all
            for (int i = 0; i < inGroupModel.size(); i++) {
                CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(i);
                ISGroupItem item = new ISGroupItem(IdGenerator.getInstance().getId(),
                        State.NEW, c.getEntryId(), null);
                res.add(item);
            }
        } else { // editing
            // A mutable copy is needed because matched items are removed from it, and
            // Arrays.asList alone is fixed-size; the removal also stops two members from claiming
            // the same old item.
            ArrayList<ISGroupItem> old = new ArrayList(Arrays.asList(oldItems));
            // Add all items on screen
            for (int i = 0; i < inGroupModel.size(); i++) {
                CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(i);
                ISGroupItem item = findOld(c.getEntryId(), old);
                if (item == null) {
                    item = new ISGroupItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId(), null);
                } else {
                    old.remove(item);
                }
                res.add(item);
            }
            // mark everything else as deleted
            for (ISGroupItem i : old) {
                res.add((ISGroupItem) i.toDeleted());
            }
        }

        return res.toArray(new ISGroupItem[res.size()]);
    }

    /**
     * Linear search that returns the first old item whose referenced entry id equals the given
     * one, or null.
     */
    private ISGroupItem findOld(EntryId entryId, ArrayList<ISGroupItem> old) {
        for (ISGroupItem i : old) {
            if (i.getRefEntryId().equals(entryId)) {
                return i;
            }
        }
        return null;
    }

    @Override
    public JComponent getView() {
        return this;
    }

    /**
     * Each COC entry is tested against all three data types independently, and the matches keep
     * the catalog model's order. Both list models are created here, so the move methods and
     * updateView depend on init having run.
     */
    @Override
    public void init(DataController dataController, EditorContext editorCont) throws InitException {
        editorContext = editorCont;
        this.dataController = dataController;

        CatalogEntry[] cocs = dataController.getCatalogsModel().getCatalogEntries(CatalogType.COC);
        allAvailCocs = new ArrayList<CatalogEntry>();

        for (CatalogEntry coc : cocs) {
            if (coc.getData() instanceof IntSrvData) {
                IntSrvData d = (IntSrvData) coc.getData();
                // Integrated services qualify only when their type is URLMonitoring.
                if (d.getSrvType().equals(ServiceType.URLMonitoring)) {
                    allAvailCocs.add(coc);
                }
            }
            
            if (coc.getData() instanceof VirtSrvData) {
                ServiceType type = ((VirtSrvData) coc.getData()).getSrvType();
                // Virtual services qualify unless their type is ServiceProtector, MediaSwift or
                // MediaSwiftE.
                if ((type != ServiceType.ServiceProtector) && (type != ServiceType.MediaSwift) && (type != ServiceType.MediaSwiftE)) {
                    allAvailCocs.add(coc);
                }
            }
            
            if (coc.getData() instanceof WsSrvData) {
                allAvailCocs.add(coc);
            }
        }

        // Add all available no group entries
        availModel = new DefaultListModel();
        for (CatalogEntry coc : allAvailCocs) {
            availModel.addElement(coc);
        }

        inGroupModel = new DefaultListModel();
        avail.setModel(availModel);
        inGroup.setModel(inGroupModel);

        enableButtons();

        // The warning is shown only when adding a new entry, not when editing.
        if (EditMode.ADD == editorContext.getEditMode() && availModel.size() == 0) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_132_NO_AVAIL_ENTRIES_FOR_SCOPE);
        }
    }

    /**
     * Filters the left list first, so the counts below reflect only the visible candidates.
     */
    private void enableButtons() {
        if (inEnableButtons) {
            return; // May happen due to set of available.setSelectedIndex(0)
        }
        inEnableButtons = true;

        boolean isWebSafeInGroup = ISUtils.webSafeSrvCountInListModel(inGroupModel) > 0;
        filterAvailable(isWebSafeInGroup);
        int availWebSafeCount = ISUtils.webSafeSrvCountInListModel(availModel);

        // Single moves need a selection in the source list. Move-all-right is enabled only while
        // fewer than two web-safe candidates are visible.
        toGroup.setEnabled(availModel.size() > 0 && avail.getSelectedIndex() != -1);
        fromGroup.setEnabled(inGroupModel.size() > 0 && inGroup.getSelectedIndex() != -1);
        toGroupAll.setEnabled(availModel.size() > 0 && availWebSafeCount < 2);
        fromGroupAll.setEnabled(inGroupModel.size() > 0);

        inEnableButtons = false;

    }

    /**
     * With a web-safe member in the group, every web-safe candidate moves from the left list to
     * the hidden list; the loop runs backward so removals don't shift indexes still to be visited.
     * Otherwise all hidden entries are appended back to the left list.
     */
    private void filterAvailable(boolean isWebSafeInGroup) {
        if (isWebSafeInGroup) {
            int count = availModel.size();
            for (int i = count - 1; i >= 0; i--) {
                CatalogEntry cur = (CatalogEntry) availModel.getElementAt(i);
                if (ISUtils.isWebSafe(cur)) {
                    availModel.removeElement(cur);
                    notVisibleAvailCocs.add(cur);
                }
            }
        } else if (notVisibleAvailCocs.size() > 0) {
            int count = notVisibleAvailCocs.size();
            for (int i = count - 1; i >= 0; i--) {
                CatalogEntry cur = notVisibleAvailCocs.get(i);
                availModel.addElement(cur);
                notVisibleAvailCocs.remove(cur);
            }
        }
    }

    @Override
    public void setParentDialog(EntryEditorDialog d) {

    }

    /**
     * Refills the left list from the full candidate list and resolves each old item to its catalog
     * entry. Those entries are removed from the left list and placed in the right list, web-safe
     * ones first; enableButtons then hides web-safe candidates if needed.
     */
    @Override
    public void updateView(EntryDataI entryDataI) {
        IntSrvGrData d = (IntSrvGrData) entryDataI;
        oldItems = d.getItems();
        // set all available without already int group and put to in the right side
        availModel.clear();
        for (CatalogEntry vlan : allAvailCocs) {
            availModel.addElement(vlan);
        }

        CatalogEntry[] entriesInGr = new CatalogEntry[oldItems.length];
        int ii = 0;
        for (ISGroupItem g : oldItems) {
            CatalogEntry c = dataController.getCatalogsModel().getCatalogEntry(CatalogType.COC, g.getRefEntryId());
            entriesInGr[ii] = c;
            ii++;
        }

        inGroupModel.clear();

        for (int i = 0; i < entriesInGr.length; i++) {
            availModel.removeElement(entriesInGr[i]);
            if (ISUtils.isWebSafe(entriesInGr[i])) {
                inGroupModel.add(0, entriesInGr[i]); // web safe service should be in the beginning of the list
            } else {
                inGroupModel.addElement(entriesInGr[i]);
            }
        }
        enableButtons();
    }

    /**
     * Shows each entry by its name instead of its toString text.
     */
    class ISListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            return super.getListCellRendererComponent(list, ((CatalogEntry) value).getName(),
                    index, isSelected, cellHasFocus);
        }
    }
}
