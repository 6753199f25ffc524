/*
 * Swing editor panel for a COC catalog group: the user moves entries between an "Available" list
 * and two in-group lists, and getData turns the result into IntSrvGrData. Entries for which
 * ISUtils.isUrlMonitoring or ISUtils.isWebSafe is true go to the unsorted "Services" list
 * (URL-monitoring appended, web-safe prepended), and all others go to the reorderable "Ordered
 * Services" list. init must run first because it creates the three list models that the listeners
 * and move methods use; updateView then loads an existing group and records its items. Every move
 * ends in enableButtons, which also hides web-safe entries from the available list while one is in
 * the group. getData checks the group's size and shared references, then numbers the items as
 * costs with the unsorted list first, comparing against the loaded items when not adding.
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
import java.awt.Color;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IntSrvGrView extends GridbagPanel implements EntryViewI{



    /**
     * Read for its edit mode: ADD makes createGroupItems create only new items and makes init warn
     * when nothing is available.
     */
    private EditorContext editorContext;
    /**
     * Kept from init so updateView can look up the entries that the loaded items reference.
     */
    private DataController dataController;
    private JList avail = new JList();
    /**
     * Holds the group members whose order the user sets with the up and down buttons; its
     * positions set each item's cost after the unsorted members.
     */
    private JList inGroup = new JList();
    /**
     * Fixed-size list of group members that are placed automatically rather than by the user;
     * createGroupItems gives them the lowest costs.
     */
    private JList inGroupNotSorted = new JList();
    private JButton toGroup , fromGroup , toGroupAll , fromGroupAll;
    private JButton up , down;

    /**
     * Every entry that may join the group, computed once in init; updateView rebuilds the
     * available list from it.
     */
    private ArrayList<CatalogEntry> allAvailCocs;
    /**
     * Web-safe entries that filterAvailable has taken out of the available model while a web-safe
     * entry is in the group, held so they can be put back later.
     */
    private ArrayList<CatalogEntry> notVisibleAvailCocs = new ArrayList<CatalogEntry>();

    private DefaultListModel availModel;
    private DefaultListModel inGroupModel;
    private DefaultListModel inGroupNotSortModel;

    /**
     * Items of the group as loaded by updateView; outside ADD mode createGroupItems matches the
     * current lists against these, so updateView must run before getData in that case.
     */
    private ISGroupItem[] oldItems = null;

    /**
     * Guard that makes nested calls to enableButtons return at once: filterAvailable changes the
     * available model, which can fire the avail selection listener and call enableButtons again.
     */
    private boolean inEnableButtons = false;

    
    private static final int OLD_MAX_MEMBERS_NUMBER = 16;
    /**
     * Limit on the total number of group members that getData enforces; it stays 16 until an
     * instance is built.
     */
    private static int MAX_NUM_SEL = OLD_MAX_MEMBERS_NUMBER;
    {
     	MAX_NUM_SEL = ISUtils.getMaxMembersNumber(OLD_MAX_MEMBERS_NUMBER);
    }

    public IntSrvGrView() {

        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so at most one available entry is moved
        // at a time; the two in-group lists keep the default multiple selection.
        avail.setSelectionMode(0);
        avail.setCellRenderer(new ISListCellRenderer());
        inGroup.setCellRenderer(new ISListCellRenderer());
        inGroupNotSorted.setCellRenderer(new ISListCellRenderer());
        inGroupNotSorted.setBorder(new LineBorder(Color.gray));


        toGroup = new JButton(Images.getImageIcon("common/moveRight16.png"));
        fromGroup=new JButton(Images.getImageIcon("common/moveLeft16.png"));

        toGroupAll=new JButton(Images.getImageIcon("common/moveAllRight16.png"));
        fromGroupAll=new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

        up=new JButton(Images.getImageIcon("policy/moveup16.png"));
        down=new JButton(Images.getImageIcon("policy/movedown16.png"));

        JScrollPane availScrollPane = new JScrollPane(avail);
        availScrollPane.setPreferredSize(new Dimension(200, 300));

        JPanel p = new JPanel();
        p.setLayout(new GridLayout(1,1));

        TitledBorder titledBorder = new TitledBorder("Available");
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);

        p.add(availScrollPane);

        this.setHorizontalFill();
        add(p , 0,0,1,1);

        JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{toGroup, fromGroup, toGroupAll, fromGroupAll});
        titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
        buttonsPanel.setBorder(titledBorder);

        add(buttonsPanel , 1 , 0  ,1,1);

        JPanel pInGroup = new JPanel(new BorderLayout(0,5));

        // The unsorted list is fixed at 200 by 40 pixels and, unlike the other two lists, is not
        // placed in a scroll pane.
        inGroupNotSorted.setPreferredSize(new Dimension(200,40));
        inGroupNotSorted.setMinimumSize(new Dimension(200,40));
        inGroupNotSorted.setMaximumSize(new Dimension(200,40));
        JPanel pns = new JPanel(new BorderLayout());
        JLabel lns = new JLabel("Services:");
        pns.add(lns , BorderLayout.NORTH);
        pns.add(inGroupNotSorted , BorderLayout.CENTER);
        pInGroup.add(pns , BorderLayout.NORTH);

        JScrollPane inGroupPane = new JScrollPane(inGroup);
        inGroupPane.setPreferredSize(new Dimension(200, 225));
        JPanel ps = new JPanel(new BorderLayout());
        JLabel ls = new JLabel("Ordered Services:");
        ps.add(ls , BorderLayout.NORTH);
        ps.add(inGroupPane , BorderLayout.CENTER);


        pInGroup.add(ps , BorderLayout.CENTER);

        p = new JPanel();
        p.setLayout(new GridLayout(1,1));

        titledBorder = new TitledBorder("In Group");
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);

        p.add(pInGroup);

        add(p,2,0,1,1);

        buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{up, down});
        titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
        buttonsPanel.setBorder(titledBorder);

        add(buttonsPanel , 3 , 0  ,1,1);



        // Each selection change re-evaluates the buttons, and a double click on an entry moves it
        // the same way the matching arrow button does.
        avail.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                IntSrvGrView.this.enableButtons();
            }
        });
        avail.addMouseListener(new MouseAdapter(){
                    public void mouseClicked(MouseEvent e){
                        if (e.getClickCount()>1){
                            doToGroup();
                        }
                    }
               }
        );

        // Selecting in one in-group list clears the other, so the "from group" button has only one
        // list to act on.
        inGroup.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                inSelect(inGroup);
                IntSrvGrView.this.enableButtons();
            }
        });
        inGroup.addMouseListener(new MouseAdapter(){
                    public void mouseClicked(MouseEvent e){
                        if (e.getClickCount()>1){
                            doFromGroup();
                        }
                    }
               }
        );

        inGroupNotSorted.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                inSelect(inGroupNotSorted);
                IntSrvGrView.this.enableButtons();
            }
        });
        inGroupNotSorted.addMouseListener(new MouseAdapter(){
                    public void mouseClicked(MouseEvent e){
                        if (e.getClickCount()>1){
                            doFromGroupNS();
                        }
                    }
               }
        );


        toGroup.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                doToGroup();
            }
        });

        // Prefers a selection in the ordered list and falls back to the unsorted list; inSelect
        // keeps the two selections exclusive.
        fromGroup.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if (inGroup.getSelectedIndex() != -1) {
                    doFromGroup();
                }
                else {
                    doFromGroupNS();
                }
            }
        });

        toGroupAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                doToGroupAll();
            }
        });

        fromGroupAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                doFromGroupAll();
            }
        });

        up.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                doUp();
            }
        });

        down.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                doDown();
            }
        });



    }
    
    /**
     * Only a real selection clears the other list; that clearing fires the other list's listener
     * with index -1, which stops here without clearing back.
     */
    protected void inSelect( JList list )
	{
		int i = list.getSelectedIndex();
		if (i != -1)
		{
			if (list.equals(inGroup))
			{
				inGroupNotSorted.clearSelection();
			}
			else
			{
				inGroup.clearSelection();
			}
		}
	}

	/**
	 * Moves the single selected ordered entry one place down and keeps it selected, so index 2
	 * goes to 3. It relies on enableButtons enabling the down button only for one selection that
	 * is not the last row.
	 */
	protected void doDown() {
        int selIndex = inGroup.getSelectedIndex();
        CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(selIndex);
        inGroupModel.remove(selIndex);
        inGroupModel.add(selIndex+1 , c);
        inGroup.setSelectedIndex(selIndex+1);

        enableButtons();

    }

    /**
     * Mirror of doDown: index 2 goes to 1, and the up button is enabled only for a single
     * selection that is not the first row.
     */
    protected void doUp() {

        int selIndex = inGroup.getSelectedIndex();
        CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(selIndex);
        inGroupModel.remove(selIndex);
        inGroupModel.add(selIndex-1 , c);
        inGroup.setSelectedIndex(selIndex-1);

        enableButtons();

    }

    /**
     * Returns every group member to the end of the available list, unsorted members first, then
     * the ordered ones in order.
     */
    protected void doFromGroupAll() {
        Enumeration sel = inGroupNotSortModel.elements();
        // Set only from the ordered list, so the last ordered entry moved is selected and scrolled
        // into view; with no ordered entries, index 0 is selected instead.
        Object last = null;
        while (sel.hasMoreElements()){
           availModel.addElement(sel.nextElement());
        }

        inGroupNotSortModel.removeAllElements();

        sel = inGroupModel.elements();
        while (sel.hasMoreElements()){
           last = sel.nextElement();
           availModel.addElement(last);
        }

        inGroupModel.removeAllElements();

        if (last!=null){
            avail.setSelectedValue(last, true);
        }
        else{
            avail.setSelectedIndex(0);
        }
        enableButtons();
    }

    /**
     * Moves every available entry into the group; the button is enabled only while fewer than two
     * web-safe entries are available.
     */
    protected void doToGroupAll() {
        Enumeration sel = availModel.elements();
        Object last = null;
        ArrayList<CatalogEntry> objectsToInsert = new ArrayList<CatalogEntry>();
        while (sel.hasMoreElements()){
           last = sel.nextElement();
           // Collecting in reverse and then inserting each entry at one fixed index restores the
           // original order: A, B, C are collected as C, B, A and end as A, B, C at the insert
           // point. Web-safe entries, each prepended, keep their order the same way.
           objectsToInsert.add(0 , (CatalogEntry)last);
        }

        availModel.removeAllElements();

        int indexToInsert;

        // Inserts after the selected ordered entry, or at the end when none is selected.
        if (inGroup.getSelectedIndex() == -1) {
            indexToInsert =  inGroupModel.size();
        }
        else {
            indexToInsert = inGroup.getSelectedIndex() + 1;
        }

        for(CatalogEntry c:objectsToInsert){
            if (ISUtils.isUrlMonitoring(c) ){
                inGroupNotSortModel.addElement(c);
                continue;
            }
            if (ISUtils.isWebSafe(c) ){
                inGroupNotSortModel.add(0,c);
                continue;
            }
            inGroupModel.add(indexToInsert , c);
        }


        if (inGroupModel.size()!=0){
            inGroup.setSelectedIndex(0);
        }
        if (inGroupNotSortModel.size()!=0){
            inGroupNotSorted.setSelectedIndex(0);
        }
        enableButtons();
    }

    /**
     * Returns the selected ordered entries to the end of the available list, then selects the
     * first ordered and first available rows when those lists are not empty.
     */
    protected void doFromGroup() {
        Object[] sel = inGroup.getSelectedValues();
        for (Object cur : sel){
              inGroupModel.removeElement(cur);
              availModel.addElement(cur);
        }
        if (inGroupModel.size()!=0){
            inGroup.setSelectedIndex(0);
        }
        if (availModel.size()!=0){
            avail.setSelectedIndex(0);
        }

        enableButtons();
    }

    /**
     * Same as doFromGroup but for the unsorted list; it still reselects the first ordered entry,
     * if any.
     */
    protected void doFromGroupNS() {
        Object[] sel = inGroupNotSorted.getSelectedValues();
        for (Object cur : sel){
              inGroupNotSortModel.removeElement(cur);
              availModel.addElement(cur);
        }
        if (inGroupModel.size()!=0){
            inGroup.setSelectedIndex(0);
        }
        if (availModel.size()!=0){
            avail.setSelectedIndex(0);
        }

        enableButtons();
    }

    /**
     * Moves the selected available entry into the group and routes it the same way doToGroupAll
     * does. Unlike doToGroupAll, the insert point is before the selected ordered entry, not after
     * it.
     */
    protected void doToGroup() {
        Object[] sel = avail.getSelectedValues();

        int indexToInsert;

        if (inGroup.getSelectedIndex() == -1) {
            indexToInsert = inGroupModel.size();
        }
        else {
            indexToInsert = inGroup.getSelectedIndex();
        }

        // Walking the selection backwards while inserting at one fixed index keeps the selected
        // entries in their listed order.
        for (int i = sel.length-1; i >=0 ; i--){
           availModel.removeElement(sel[i]);
           CatalogEntry c = (CatalogEntry)sel[i];
           if (ISUtils.isUrlMonitoring(c) ){
                inGroupNotSortModel.addElement(c);
           }
           else if (ISUtils.isWebSafe(c) ){
                inGroupNotSortModel.add(0,c);
           }
           else{
                inGroupModel.add(indexToInsert , sel[i]);
           }
        }
        if (inGroupModel.size()!=0){
            inGroup.setSelectedIndex(0);
        }
        if (inGroupNotSortModel.size()!=0){
            inGroupNotSorted.setSelectedIndex(0);
        }
        if (availModel.size()!=0){
            avail.setSelectedIndex(0);
        }

        enableButtons();

    }

    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    /**
     * Rejects an empty group and a group with more than MAX_NUM_SEL members across both lists. It
     * then rejects a group in which two virtual members reference the same entry, and only after
     * that builds the data with the chain type.
     */
    public EntryDataI getData() throws ValidationException {


        if ((inGroupModel.size()==0) && (inGroupNotSortModel.size()==0) ){
            throw new ValidationException(AppMsgs.CAT_131_COC_IS_GROUP_CANNOT_BE_EMPTY);
        }
        if (inGroupModel.size() + inGroupNotSortModel.size() > MAX_NUM_SEL ){
            throw new ValidationException(AppMsgs.CAT_135_ISG_MAX_NUMBER_OF_SERVICES.replace("{1}",""+ MAX_NUM_SEL));
        }
        ISGroupItem[] newItems =  createGroupItems();

        String[] res = checkSameLocal(newItems);
        if (res != null){
              // The message placeholders receive, in order, the earlier group member, the later
              // one and the entry both of them reference.
              throw new ValidationException(AppMsgs.CAT_156_ISG_SAME_LOCAL.
                  replace("{1}" , res[0]).replace("{2}" ,res[1]).replace("{3}",res[2]));

        }
        return new IntSrvGrData(newItems , CocGroupEntity.CHAIN_TYPE );

    }

    /**
     * For each live group member backed by VirtSrvData, collects the virtual IPv4 addresses of the
     * IntSrvData entries it references. It returns {address, earlier member name, this member
     * name} for the first address already claimed by an earlier member, or null if there is none.
     * For example, V1 with addresses a and b, followed by V2 with b, gives {b, V1, V2}.
     */
    private String[] checkSameVipsInNonTransparent(ISGroupItem[] newItems) {
        HashMap<Ip, String> ip2isName = new HashMap<Ip, String>();

        CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();

        IntSrvData intSrvData = null;
        for (ISGroupItem item : newItems) {
            if (item.getState().equals(State.DELETED)) {
                continue;
            }

            CatalogEntry is = model.getCatalogEntry(CatalogType.COC, item.getRefEntryId());
            if (is == null) {
                continue;
            }


            // Members backed by IntSrvData or WsSrvData are skipped; any other data is cast to
            // VirtSrvData.
            if ((is.getData() instanceof IntSrvData) || (is.getData() instanceof WsSrvData ) ) {
            	continue;
            }
            
            VirtSrvData d = (VirtSrvData) is.getData();
            ArrayList<Ip> oneVirtualEntryIpList = new ArrayList<Ip>();
            for (VirtSrvItem vsItem : d.getItems()) {
                CatalogEntry localService = model.getCatalogEntry(CatalogType.COC, vsItem.getRefEntryId());
                if (localService == null) {
                    continue;
                }
                // Every entry referenced from a virtual member is cast to IntSrvData here.
                intSrvData = (IntSrvData) localService.getData();
                    ArrayList<IsCocVipEntry> vipList = intSrvData.getVirtualIpv4s();
                if (vipList != null) {
                    for (int i = 0; i < vipList.size(); i++) {
                        Ip ip = vipList.get(i).getIp();
                        oneVirtualEntryIpList.add(ip);
                    }
                }
            }

            // All of one member's addresses are checked before any is recorded, so an address
            // repeated within a single member is not reported.
            for (int i = 0; i < oneVirtualEntryIpList.size(); i++) {
                Ip ip = oneVirtualEntryIpList.get(i);
                String existingIpIsName = ip2isName.get(ip);
                if (existingIpIsName != null) {
                    String[] result = {ip.toString(), existingIpIsName, is.getName()};
                    return result;
                }
            }


            for (int i = 0; i < oneVirtualEntryIpList.size(); i++) {
                Ip ip = oneVirtualEntryIpList.get(i);
                if (ip2isName.get(ip) == null) {
                    ip2isName.put(ip, is.getName());
                }
            }
        }

        return null;
    }

    /**
     * Returns the names {earlier member, current member, shared entry} for the first entry
     * referenced twice among the live virtual members, or null. For example, V1 referencing L1 and
     * L2, followed by V2 referencing L2, gives {V1, V2, L2}; an entry referenced twice by one
     * member is reported with that member in both slots.
     */
    private String[] checkSameLocal( ISGroupItem[]  newItems) {
        HashMap<CatalogEntry  , CatalogEntry>  ls2is= new HashMap<CatalogEntry, CatalogEntry>();
        CatalogsModel model = Controller.getInstance().getDataController().getCatalogsModel();

        for (ISGroupItem item : newItems){
            // Items marked deleted by createGroupItems, and references that no longer resolve,
            // take no part in the check.
            if (item.getState().equals(State.DELETED)){
                continue;
            }

            CatalogEntry is = model.getCatalogEntry(CatalogType.COC , item.getRefEntryId());
            if (is == null){
                continue;
            }
            if  ((is.getData() instanceof IntSrvData )  || (is.getData() instanceof WsSrvData )){
                continue;
            }
            VirtSrvData d = (VirtSrvData)is.getData();
            for (VirtSrvItem item2 : d.getItems()){
               CatalogEntry ls = model.getCatalogEntry(CatalogType.COC , item2.getRefEntryId());
               if (ls!=null){
                   CatalogEntry existingIs = ls2is.get(ls);
                   if (existingIs != null){
                       String[] res = new String[3];
                       res[0] = existingIs.getName();
                       res[1] = is.getName();
                       res[2] = ls.getName();
                       return res;
                   }
                   ls2is.put(ls  , is);
               }
            }
        }
        return null;
    }

    /**
     * Builds the items with cost equal to the 1-based position, unsorted list first: two unsorted
     * and three ordered entries get costs 1, 2 and then 3, 4, 5.
     */
    private ISGroupItem[] createGroupItems() {
        ArrayList<ISGroupItem> res = new ArrayList<ISGroupItem>();

        int prefix = inGroupNotSortModel.size();

        if ( editorContext.getEditMode().equals(EditMode.ADD)){
            for (int i = 0; i < inGroupNotSortModel.size(); i++){
                CatalogEntry c = (CatalogEntry)inGroupNotSortModel.elementAt(i);
                ISGroupItem item = new ISGroupItem(IdGenerator.getInstance().getId() , State.NEW , c.getEntryId() , i+1);
                res.add(item);
            }


            for (int i = 0; i < inGroupModel.size(); i++){
                CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(i);
                ISGroupItem item = new ISGroupItem(IdGenerator.getInstance().getId() , State.NEW , c.getEntryId() , i+1+prefix);
                res.add(item);
            }

        }
        else {
            // Working copy: each matched old item is removed so it is matched at most once, and
            // whatever remains at the end has left the group.
            ArrayList<ISGroupItem> old = new ArrayList<ISGroupItem>(Arrays.asList(oldItems));

            for (int i = 0; i < inGroupNotSortModel.size(); i++){
                CatalogEntry c = (CatalogEntry)inGroupNotSortModel.elementAt(i);
                ISGroupItem item = findOld(c.getEntryId() , old);
                if (item == null){
                    item = new ISGroupItem(IdGenerator.getInstance().getId() , State.NEW , c.getEntryId() , i+1);
                }
                else{
                    old.remove(item);
                    // A reused old item keeps its state unless its position changed; in that case
                    // its cost is updated and the toDirty result replaces it.
                    if (item.getCost().intValue() != i+1){
                        item.changeCost(i+1);
                        item = (ISGroupItem)item.toDirty() ;
                    }
                }
                res.add(item);
            }


            for (int i = 0; i < inGroupModel.size(); i++){
                CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(i);
                ISGroupItem item = findOld(c.getEntryId() , old);
                if (item == null){
                    item = new ISGroupItem(IdGenerator.getInstance().getId() , State.NEW , c.getEntryId() , i+1+prefix);
                }
                else{
                    old.remove(item);
                    if (item.getCost().intValue() != i+1+prefix){
                        item.changeCost(i+1+prefix);
                        item = (ISGroupItem)item.toDirty() ;
                    }
                }
                res.add(item);
            }

            // Items that left the group stay in the result in their toDeleted form rather than
            // being dropped.
            for (ISGroupItem i : old) {
               res.add((ISGroupItem)i.toDeleted());
            }


        }
        return res.toArray(new ISGroupItem[res.size()]);
    }

    /**
     * Linear search that returns the first item referencing the given entry id, or null.
     */
    private ISGroupItem findOld(EntryId entryId, ArrayList<ISGroupItem> old) {
        for(ISGroupItem i : old){
            if(i.getRefEntryId().equals(entryId)){
                return i;
            }
        }
        return null;
    }

    public JComponent getView() {
            return this;
    }

    /**
     * Collects the eligible entries, fills the available list with them and attaches fresh, empty
     * models to all three lists; the rest of the panel depends on this having run.
     */
    public void init( DataController dataController , EditorContext editorCont) throws InitException {
        editorContext = editorCont;
        this.dataController = dataController;

        CatalogEntry[] cocs = dataController.getCatalogsModel().getCatalogEntries(CatalogType.COC);

        allAvailCocs   = new ArrayList<CatalogEntry>();

        for(CatalogEntry coc : cocs) {
            if (coc.getData() instanceof IntSrvData) {
                IntSrvData d = (IntSrvData)coc.getData();
                // Among IntSrvData entries, only URL-monitoring services qualify.
                if (d.getSrvType().equals(ServiceType.URLMonitoring)){
                   allAvailCocs.add(coc);
                }
            }
            if (coc.getData() instanceof VirtSrvData){
                ServiceType type = ((VirtSrvData) coc.getData()).getSrvType();
                // Virtual entries qualify unless their service type is ServiceProtector,
                // MediaSwift or MediaSwiftE; every WsSrvData entry qualifies.
                if (type != ServiceType.ServiceProtector && type != ServiceType.MediaSwift && type != ServiceType.MediaSwiftE){
                    allAvailCocs.add(coc);
                }
            }
            if (coc.getData() instanceof WsSrvData){
                allAvailCocs.add(coc);
            }
        }

        availModel = new DefaultListModel();
        for (CatalogEntry coc:allAvailCocs){
           availModel.addElement(coc);
        }

        inGroupModel = new DefaultListModel();
        inGroupNotSortModel = new DefaultListModel();

        avail.setModel(availModel);
        inGroup.setModel(inGroupModel);
        inGroupNotSorted.setModel(inGroupNotSortModel);

        enableButtons();

        // Only a new group with nothing to choose from triggers the warning, and init still
        // completes afterwards.
        if (EditMode.ADD == editorContext.getEditMode() && (availModel.size() == 0)){
            AppUtils.showWarningMessage(Controller.getInstance().getFrame() ,
                    AppMsgs.CAT_132_NO_AVAIL_ENTRIES_FOR_SCOPE);
        }


    }

    /**
     * Recomputes every button's state after any list change. It first hides or restores web-safe
     * available entries, so the counts below see the filtered list.
     */
    private void enableButtons() {
        if (inEnableButtons) {
            return;
        }

        inEnableButtons = true;

        boolean isWebSafeInGroup = ISUtils.webSafeSrvCountInListModel(inGroupNotSortModel) > 0;
        filterAvailable(isWebSafeInGroup);
        int availWebSafeCount = ISUtils.webSafeSrvCountInListModel(availModel);

        toGroup.setEnabled((availModel.size()>0)  && (avail.getSelectedIndex()!=-1 ));


        fromGroup.setEnabled((inGroupModel.size()>0)  && (inGroup.getSelectedIndex()!=-1 ));
        // The button also serves the unsorted list when the ordered list has no usable selection.
        if (!fromGroup.isEnabled()){//try not sorted
          fromGroup.setEnabled((inGroupNotSortModel.size()>0)  && (inGroupNotSorted.getSelectedIndex()!=-1 ));
        }

        // Blocks moving two or more web-safe entries in one step. Because filterAvailable hides
        // the rest once one is in the group, the buttons never add a second web-safe entry.
        toGroupAll.setEnabled((availModel.size()>0) && (availWebSafeCount < 2));

        fromGroupAll.setEnabled((inGroupNotSortModel.size()!=0) || (inGroupModel.size()>0) );

        // Up and down each require exactly one selected ordered entry that is not already at the
        // top, or the bottom, of its list.
        up.setEnabled(inGroup.getSelectedValues().length == 1 && (inGroup.getSelectedIndex()!=-1) && (inGroup.getSelectedIndex()!=0));
        down.setEnabled(inGroup.getSelectedValues().length == 1 && (inGroup.getSelectedIndex()!=-1) && (inGroup.getSelectedIndex()!=inGroupModel.size()-1));

        inEnableButtons = false;
    }

    /**
     * While a web-safe entry is in the unsorted list, moves every web-safe entry from the
     * available model into notVisibleAvailCocs. Otherwise it puts all held-back entries back at
     * the end of the available list.
     */
    private void filterAvailable( boolean isWebSafeInGroup) {
        if (isWebSafeInGroup){
            int count = availModel.size();
            // Walks backwards so that removing an entry does not shift the ones still to be
            // visited.
            for (int i= count - 1; i >= 0; i --){
                CatalogEntry cur = (CatalogEntry)availModel.getElementAt(i);
                if (ISUtils.isWebSafe(cur)){
                    availModel.removeElement(cur);
                    notVisibleAvailCocs.add(cur);
                }
            }
        }
        else {
            if (notVisibleAvailCocs.size()>0){
                int count = notVisibleAvailCocs.size();
                for (int i= count - 1; i >= 0; i --){
                   CatalogEntry cur = notVisibleAvailCocs.get(i);
                   availModel.addElement(cur);
                   notVisibleAvailCocs.remove(cur);
                }
            }
        }
    }

    public void setAccessRights( AccessRights accessRights) {
    }

    public void setEntryId( int entryId) {
    }

    public void setParentDialog( EntryEditorDialog d) {
    }

    /**
     * Loads an existing group: resets the available list to all eligible entries, then places each
     * item's entry by its cost and removes it from the available list.
     */
    public void updateView( EntryDataI entryDataI) {
        IntSrvGrData d = (IntSrvGrData)entryDataI;
        oldItems = d.getItems();


        availModel.clear();
        for (CatalogEntry vlan:allAvailCocs){
           availModel.addElement(vlan);
        }

        // Costs must run from 1 to the item count: an item with cost k lands in slot k-1, so the
        // placement below follows cost order.
        CatalogEntry[] entriesInGr = new CatalogEntry[oldItems.length];
        for (ISGroupItem  g : oldItems) {
            CatalogEntry c = dataController.getCatalogsModel().getCatalogEntry(CatalogType.COC,g.getRefEntryId());
            int ind = g.getCost().intValue()-1;
          
            entriesInGr[ind] = c;
        }

        inGroupModel.clear();
        inGroupNotSortModel.clear();

        for (int i = 0; i < entriesInGr.length; i++){
            CatalogEntry c = entriesInGr[i];
            availModel.removeElement(c);
            // Routed like doToGroup: URL-monitoring entries are appended to the unsorted list,
            // web-safe entries are prepended, and the rest are appended to the ordered list in
            // cost order.
            if (ISUtils.isUrlMonitoring(c)){
                inGroupNotSortModel.addElement(c);
            }
            else if (ISUtils.isWebSafe(c)){
                inGroupNotSortModel.add(0 , c);
            }
            else{
                inGroupModel.addElement(entriesInGr[i]);
            }
        }
        enableButtons();

    }

    /**
     * Renders each list cell with the entry's name, so every value in the three lists must be a
     * CatalogEntry.
     */
    class ISListCellRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
             
        	
            return super.getListCellRendererComponent(list ,((CatalogEntry) value).getName() , index , isSelected , cellHasFocus );
        }
    }

}
