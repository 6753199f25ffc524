/*
 * Builds and edits a VLAN group in a Swing panel by moving catalog entries between an available
 * list and an in-group list. init must run first: it stores the controller and context, loads the
 * writable VLAN entries of the ENCAP catalog into the available model, and creates both list
 * models. updateView then loads an existing group by moving its members across. Buttons and
 * double-clicks move entries, and the selection listeners call enableButtons. getData turns the
 * in-group rows into VlanGrItem records, reusing loaded items outside ADD mode and marking dropped
 * ones as deleted.
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanGrData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanGrItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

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

public class VlanGrView extends GridbagPanel implements EntryViewI {

	private EditorContext editorContext = null;
	private DataController dataController = null;
	
	/**
	 * The available list is later set to single selection; the in-group list keeps the JList
	 * default, so doFromGroup can move several rows at once.
	 */
	private JList avail = new JList();
	private JList inGroup = new JList();

	private JButton toGroup;
	private JButton fromGroup;
	private JButton toGroupAll;
	private JButton fromGroupAll;
	
	/**
	 * Filtered VLAN entries kept from init, so updateView can rebuild the available list from
	 * scratch each time.
	 */
	private ArrayList<CatalogEntry> allAvailVlans;
	
	private DefaultListModel availModel;
	private DefaultListModel inGroupModel;

	/**
	 * Items of the group loaded by updateView, limited to entries still found in the catalog.
	 * createGroupItems reads this outside ADD mode, so updateView must run before getData in that
	 * mode.
	 */
	private VlanGrItem[] oldItems = null;
	
	public VlanGrView(){
		super();
		// Rows show the entry name instead of the object's toString.
		avail.setCellRenderer(new ISListCellRenderer());
		avail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		inGroup.setCellRenderer(new ISListCellRenderer());
		toGroup = new JButton(Images.getImageIcon("common/moveRight16.png"));
		fromGroup = new JButton(Images.getImageIcon("common/moveLeft16.png"));
		toGroupAll = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
		fromGroupAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
		JScrollPane availScrollPane = new JScrollPane(avail);
		availScrollPane.setPreferredSize(new Dimension(200 , 300));
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(1,1));
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("VlanGrView.AVAIL"));
		titledBorder.setBorder(new EtchedBorder());
		p.setBorder(titledBorder);
		p.add(availScrollPane);
		setHorizontalFill();
		this.add(p,0,1,1,1);
		JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[] {toGroup, fromGroup, toGroupAll, fromGroupAll});
		// An empty 18-pixel top inset pushes the move buttons down relative to the titled list
		// panels.
		titledBorder = new TitledBorder(new EmptyBorder(18, 1, 1, 1));
		buttonsPanel.setBorder(titledBorder);
		this.add(buttonsPanel,1,1,1,1);
		JScrollPane inGroupPane = new JScrollPane(inGroup);
		inGroupPane.setPreferredSize(new Dimension(200 , 300));
		p = new JPanel();
		p.setLayout(new GridLayout(1,1));
		titledBorder = new TitledBorder(Msgi18n.getString("VlanGrView.SEL"));
		titledBorder.setBorder(new EtchedBorder());
		p.setBorder(titledBorder);
		p.add(inGroupPane);
		this.add(p,2,1,1,1);


		avail.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				enableButtons();
			}});
		// A double-click moves the clicked entry into the group, like the right-arrow button.
		avail.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() > 1)
					doToGroup();
			}
		});
		inGroup.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				enableButtons();
			}});
		inGroup.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() > 1)
					doFromGroup();
			}
		});
		toGroup.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doToGroup();
			}
		});
		fromGroup.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Nothing is moved unless an in-group row is selected.
				if(inGroup.getSelectedIndex()!=-1)
					doFromGroup();
			}
		});
		toGroupAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doToGroupAll();
			}
		});
		fromGroupAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doFromGroupAll();
			}
		});
	
	}

	/**
	 * Moves the selected in-group entry one row down. A selection is required, and it must not be
	 * the last row; e.g. with [a,b,c,d,e] and c selected at 2, removal gives [a,b,d,e], and
	 * inserting at 3 gives [a,b,d,c,e].
	 */
	protected void doDown() {
		int selIndex = inGroup.getSelectedIndex();
		CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(selIndex);
			inGroupModel.remove(selIndex);
		inGroupModel.add(selIndex+1,c);
		inGroup.setSelectedIndex(selIndex+1);
		enableButtons();
		
	}


	/**
	 * Mirror of doDown. The selected index must be above 0, or the insert at selIndex-1 fails.
	 */
	protected void doUp() {
		int selIndex = inGroup.getSelectedIndex();
		CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(selIndex);
		inGroupModel.remove(selIndex);
		inGroupModel.add(selIndex-1,c);
		inGroup.setSelectedIndex(selIndex-1);
		enableButtons();
	}


	/**
	 * Appends every in-group entry, in order, to the end of the available list, then selects the
	 * last one moved and scrolls to it. If nothing was moved, index 0 is selected instead.
	 */
	protected void doFromGroupAll() {
		Enumeration sel = inGroupModel.elements();
		Object last = null;
		while(sel.hasMoreElements()){
			last = sel.nextElement();
			availModel.addElement(last);
		}
		inGroupModel.removeAllElements();
		if(last!=null)
			avail.setSelectedValue(last, true);
		else
			avail.setSelectedIndex(0);
		enableButtons();
		
	}

	
	protected void doToGroupAll() {
		Enumeration sel = availModel.elements();
		Object last = null;
		ArrayList<CatalogEntry> objectsToInsert = new ArrayList<CatalogEntry>();
		while(sel.hasMoreElements()){
			last = sel.nextElement();
			// Inserting at 0 reverses the order; the loop below inserts each entry at one fixed
			// index, which reverses it again. With available [A,B,C], the list here is [C,B,A],
			// and the group ends up with A,B,C in their original order.
			objectsToInsert.add(0,(CatalogEntry)last);
		}
		availModel.removeAllElements();
		int indexToInsert;
		// New entries go before the selected in-group row, or at the end if no row is selected.
		if(inGroup.getSelectedIndex()==-1){
			indexToInsert = inGroupModel.size(); 
		}else{
			indexToInsert = inGroup.getSelectedIndex(); 
		}
		for(CatalogEntry c:objectsToInsert){
				inGroupModel.add(indexToInsert,c);
		}
		if(inGroupModel.size()!=0)
			inGroup.setSelectedIndex(0);
		enableButtons();
		
	}


	/**
	 * Moved entries are appended to the end of the available list, not put back where they were.
	 * Button state is refreshed only through the selection listeners, when the setSelectedIndex
	 * calls below change a selection.
	 */
	protected void doFromGroup() {
		Object[] sel = inGroup.getSelectedValues();
		for(Object cur:sel){
			inGroupModel.removeElement(cur);
			availModel.addElement(cur);
		}
		if(inGroupModel.size()!=0)
			inGroup.setSelectedIndex(0);
		if(availModel.size()!=0)
			avail.setSelectedIndex(0);
	}


	protected void doToGroup() {
		Object[] sel = avail.getSelectedValues();
		int indexToInsert;
    	if(inGroup.getSelectedIndex()==-1){
    		indexToInsert = inGroupModel.size(); 
		}else{
			indexToInsert = inGroup.getSelectedIndex(); 
		}
		// Walking the selection backwards while inserting at one fixed index keeps the selected
		// entries in their original order.
		for(int i=sel.length-1;i>=0;i--){
			availModel.removeElement(sel[i]);
			inGroupModel.add(indexToInsert,sel[i]);
		}
		if(inGroupModel.size()!=0)
			inGroup.setSelectedIndex(0);
		if(availModel.size()!=0)
        	avail.setSelectedIndex(0);
	}


	/**
	 * Same catalog that init reads the VLAN entries from.
	 */
	public CatalogType getCatalogType() {
		return CatalogType.ENCAP;
	}

	/**
	 * Two checks: an empty list is rejected, and so is a list whose rows yield no item that is not
	 * DELETED.
	 */
	public EntryDataI getData() throws ValidationException {
        if(inGroupModel.size() == 0){
			throw new ValidationException(AppMsgs.CAT_149_VLAN_GR_CANNOT_BE_EMPTY);
        }
        VlanGrItem[] newItems = createGroupItems();
        if(!checkGroupNotEmpty(newItems)){
        	throw new ValidationException(AppMsgs.CAT_149_VLAN_GR_CANNOT_BE_EMPTY);
        }
		return new VlanGrData(newItems);
	}


	/**
	 * True only if at least one item is not DELETED; e.g. [NEW, DELETED] gives a count of 1, so it
	 * passes.
	 */
	private boolean checkGroupNotEmpty(VlanGrItem[] newItems) {
		if(newItems.length == 0)
			return false;
		int count = 0;
		for(VlanGrItem i:newItems){
			if(!i.getState().equals(State.DELETED))
				count++;
		}
		return count!=0;
	}


	/**
	 * In ADD mode each row becomes a new item with a fresh id. Otherwise each row reuses the old
	 * item that refers to the same entry, or gets a new one, and old items left unmatched are
	 * appended as deleted. Example: old {A,B} and rows [B,C] give [B reused, C new, A deleted].
	 */
	private VlanGrItem[] createGroupItems() {
		ArrayList<VlanGrItem> res = new ArrayList<VlanGrItem>();
		VlanGrItem item;
		
		if(editorContext.getEditMode().equals(EditMode.ADD)){
			for(int i = 0;i<inGroupModel.size();i++){
				CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(i);
				item = new VlanGrItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId());
				res.add(item);
			}
		}else{
			ArrayList<VlanGrItem> old = new ArrayList<VlanGrItem>(Arrays.asList(oldItems));
			for(int i = 0;i<inGroupModel.size();i++){
				CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(i);
				// Null rows produce no item.
				if(c==null)
					continue;
				item = findOld(c.getEntryId(),old);
				if(item==null){
					item = new VlanGrItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId());
				}
				else{
					// Removing the match means a second row for the same entry gets a new item,
					// and only unmatched old items are marked deleted below.
					old.remove(item);
				}
				res.add(item);
			}
			// Items no longer in the group are kept as deleted
			for(VlanGrItem i:old){
				res.add((VlanGrItem)i.toDeleted());
			}
			
		}
		return res.toArray(new VlanGrItem[res.size()]);
	}


	/**
	 * Linear search by referenced entry id; returns the first match, or null.
	 */
	private VlanGrItem findOld(EntryId entryId, ArrayList<VlanGrItem> old) {
		for(VlanGrItem i:old){
			if(i.getRefEntryId().equals(entryId)){
				return i;
			}
		}
		return null;
	}


	public JComponent getView() {
		return this;
	}

	public void init(DataController dataController, EditorContext editorCont) throws InitException {
		this.editorContext = editorCont;
		this.dataController = dataController;
		dataController.getTopologyModel();
		CatalogEntry[] e = dataController.getCatalogsModel().getCatalogEntries(CatalogType.ENCAP);
		allAvailVlans = new ArrayList<CatalogEntry>();
		for(CatalogEntry vlan:e){
			// Only VLAN data entries that are not READ_ONLY can be picked.
			if(vlan.getData() instanceof VlanData && !vlan.getAccessRights().equals(AccessRights.READ_ONLY)){
				allAvailVlans.add(vlan);
			}
		}
		// Fresh models on each init replace any earlier contents.
		availModel = new DefaultListModel();
		for(CatalogEntry vlan:allAvailVlans){
			availModel.addElement(vlan);
		}
		inGroupModel = new DefaultListModel();
		avail.setModel(availModel);
		inGroup.setModel(inGroupModel);
		enableButtons();
	}


	

	/**
	 * Single moves need a selected row in the source list; move-all needs only a non-empty source.
	 */
	private void enableButtons() {
		toGroup.setEnabled(availModel.size()>0 && avail.getSelectedIndex()!=-1);
		fromGroup.setEnabled(inGroupModel.size()>0 && inGroup.getSelectedIndex()!=-1);
		toGroupAll.setEnabled(availModel.size()>0);
		fromGroupAll.setEnabled(inGroupModel.size()>0);
	}
	
	/**
	 * Shows a CatalogEntry by its name and a null value as an empty row; any other value type
	 * would fail the cast.
	 */
	class ISListCellRenderer extends DefaultListCellRenderer  {

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (value == null)
				return super.getListCellRendererComponent(list, "",index,isSelected,cellHasFocus);
			return super.getListCellRendererComponent(list, ((CatalogEntry)value).getName(),
					index, isSelected, cellHasFocus);
		}

	}


	public void setAccessRights(AccessRights accessRights) {
		
	}


	public void setEntryId(int entryId) {

		
	}


	public void setParentDialog(EntryEditorDialog d) {
		
	}


	/**
	 * Rebuilds the available list in full, then moves each group member across in the group's
	 * stored order. Members missing from the available list, such as read-only entries, are still
	 * added to the group.
	 */
	public void updateView(EntryDataI entryDataI) {
		VlanGrData d = (VlanGrData)entryDataI;
		oldItems = createOldItems(d.getItems());
		availModel.clear();
		for(CatalogEntry vlan:allAvailVlans){
			availModel.addElement(vlan);
		}
        ArrayList<CatalogEntry> entriesInGr = new ArrayList<CatalogEntry>();
		for(VlanGrItem g:oldItems){
			CatalogEntry c = dataController.getCatalogsModel().getCatalogEntry(CatalogType.ENCAP,g.getRefEntryId());
			entriesInGr.add(c);
		}
		inGroupModel.clear();
		for(int i = 0;i<entriesInGr.size();i++){
				availModel.removeElement(entriesInGr.get(i));
				inGroupModel.addElement(entriesInGr.get(i));
		}
		enableButtons();
	}


	/**
	 * Keeps only items whose referenced entry still resolves in the ENCAP catalog. Items dropped
	 * here never reach oldItems, so createGroupItems emits no deleted record for them.
	 */
	private VlanGrItem[] createOldItems(VlanGrItem[] items) {
		CatalogsModel c = dataController.getCatalogsModel();
		ArrayList<VlanGrItem> res = new ArrayList<VlanGrItem>();
		for(VlanGrItem i:items){
			CatalogEntry ce = c.getCatalogEntry(CatalogType.ENCAP, i.getRefEntryId());
			if(ce!=null)
				res.add(i);
		}
		return res.toArray(new VlanGrItem[res.size()]);
	}

}
