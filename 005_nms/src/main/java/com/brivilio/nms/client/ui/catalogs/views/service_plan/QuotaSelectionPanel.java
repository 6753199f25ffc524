/*
 * Builds a two-list chooser in which catalog entries move between an available list on the left
 * and a selected list on the right, with three arrow buttons between them. Callers fill the
 * available list with init, may then preset the chosen entries with selectItems, and read the
 * result back with getSelectedItems. Button presses and double-clicks run the move helpers, which
 * shift the highlighted entries from one model to the other and then highlight the last moved
 * entry in its target list. The buttons' enabled state is recomputed from the two models' sizes
 * after init, selectItems and each button action.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("unchecked")
public class QuotaSelectionPanel extends JPanel implements ActionListener{
	private static final long serialVersionUID = -3338535637609644379L;
	
	private JScrollPane availScrollPane = null;
	private JPanel availPane = null;
	private JList availList = null;
	private QuotaSelectionListModel availListModel = null;
	
	private JScrollPane selScrollPane = null;
	private JPanel selPane = null;
	private JList selList = null;
	private QuotaSelectionListModel selListModel = null;
	
	/**
	 * Icon-only buttons: the right arrow moves highlighted available entries to selected, the left
	 * arrow moves highlighted selected entries back, and the double-left arrow empties the whole
	 * selected list into available.
	 */
	private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
	private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
	private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
	
	/**
	 * Orders CatalogEntry objects by name ignoring case, so "alpha" sorts before "Beta".
	 */
	public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();
		

	public QuotaSelectionPanel(){
		super();
		this.setLayout(new BorderLayout(0, 0));
		// Both models are created before buildPanes because the lists are bound to them and
		// enableButtons reads their sizes.
		availListModel = new QuotaSelectionListModel();
		selListModel = new QuotaSelectionListModel();
		buildPanes();
	}

	private void buildPanes() {
		this.buildAvailPane();
		this.buildSelPane();
		this.setupButtons();
		// Runs after the three builders because it reads both models; with empty models all three
		// buttons start disabled.
		enableButtons();
	}

	private void enableButtons() {
		// Enabled whenever the source list has any entries, whether or not a row is highlighted; a
		// press with nothing highlighted moves nothing.
		availToSel.setEnabled(availListModel.getSize()!=0);
		
		selToAvail.setEnabled(selListModel.getSize()!=0);
		
		selToAvailAll.setEnabled(selListModel.getSize()!=0);
	}

	private void setupButtons() {
		this.availToSel.addActionListener(this);
		this.selToAvail.addActionListener(this);
		this.selToAvailAll.addActionListener(this);
		
		JPanel buttonsPanel = PanelsFactory.createVerticalPanel(new JComponent[]{availToSel,selToAvail,selToAvailAll});
		// Untitled border whose 18-pixel top inset shifts the button column down within the centre
		// region.
		TitledBorder titledBorder = new TitledBorder(new EmptyBorder(18,1,1,1));

		buttonsPanel.setBorder(titledBorder);
		this.add(buttonsPanel,BorderLayout.CENTER);		
	}

	private void buildAvailPane() {
		availList = new JList(availListModel);
		availList.setCellRenderer(new QuotaListCellRenderer());
		availList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The first click of a double-click has already highlighted the row, so the move
				// acts on that row.
				if (e.getClickCount() == 2) doAvailToSel();
				super.mouseClicked(e);
			}
		});
		availScrollPane = new JScrollPane(availList);
		availScrollPane.setPreferredSize(new Dimension(270,150));
		availPane = new JPanel();
		availPane.setLayout(new GridLayout(1,1));
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Catalog.ServicePlan.AVAILABLE_QUOTAS"));
		titledBorder.setBorder(new EtchedBorder());
		availPane.setBorder(titledBorder);
		availPane.add(availScrollPane);
		this.add(availPane,BorderLayout.WEST);
	}

	private void buildSelPane() {
		selList = new JList(selListModel);
		selList.setCellRenderer(new QuotaListCellRenderer());
		selList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) doSelToAvail();
				super.mouseClicked(e);
			}
		});
		selScrollPane =  new JScrollPane(selList);
		selScrollPane.setPreferredSize(new Dimension(270,150));
		selPane = new JPanel();
		selPane.setLayout(new GridLayout(1,1));
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Catalog.ServicePlan.SELECTED_QUOTAS"));
		titledBorder.setBorder(new EtchedBorder());
		selPane.setBorder(titledBorder);
		selPane.add(selScrollPane);
		this.add(selPane,BorderLayout.EAST);
	}

	/**
	 * Moves the given items into the selected list model
	 * @param selected
	 */
	public void selectItems(CatalogEntry[] selected){
		// add selected list items back to available, if any there.
		if(selListModel.getSize()!=0){
				// Returning every current selection first means the given array replaces the
				// selection rather than adding to it; for example, with A selected,
				// selectItems([B]) leaves A available and B selected.
				for(int i=0;i<this.selListModel.getSize();i++){
					availListModel.addElement(selListModel.elementAt(i));
				}
				selListModel.removeAllElements();
		}
		
		for(int i=0;i<selected.length;i++){
				// Each given entry is taken out of available before it joins selected, so it does
				// not show in both lists.
				availListModel.removeElement(selected[i]);
				selListModel.addElement(selected[i]);
		}
		enableButtons();
	}

	
	/**
	 * Appends to the available model without clearing it first.
	 */
	public void init(CatalogEntry[] available){
		for(int i=0;i<available.length;i++){
			availListModel.addElement(available[i]);
		}
		enableButtons();
	}
	
	public CatalogEntry[] getSelectedItems(){
		// Sized from the model and filled in model order by taking one enumeration element per
		// slot.
		CatalogEntry[] res = new CatalogEntry[selListModel.getSize()];
		Enumeration elements = selListModel.elements();
		for (int i = 0; i < selListModel.getSize(); i++) {
			res[i] = (CatalogEntry)elements.nextElement();
		}
		return res;
	}
	
	private static class NameComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			CatalogEntry entry1 = (CatalogEntry)o1;
			CatalogEntry entry2 = (CatalogEntry)o2;
			
			return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
		}
	}

	public void actionPerformed(ActionEvent e) {
		
		// Each event comes from one button, so at most one of these three checks matches.
		if(e.getSource()==this.availToSel) doAvailToSel();
		
		if(e.getSource()==this.selToAvail) doSelToAvail();
		
		if(e.getSource()==this.selToAvailAll) doSelToAvailAll();
			
		// Runs after every button action so the buttons follow the new list sizes.
		enableButtons();	
	}

	private void doSelToAvailAll() {
		// Move items one by one, keeping the last one to select it in the available list
		Enumeration sel = selListModel.elements();
		Object last = null;
		while (sel.hasMoreElements()) {
				last = sel.nextElement();
				availListModel.addElement(last);
		}
		// Cleared only after the loop, so the enumeration walks an unchanged model.
		selListModel.removeAllElements();
		// last stays null when the selected list was already empty, so nothing is highlighted;
		// otherwise the final moved entry is highlighted and scrolled into view.
		if (last != null) availList.setSelectedValue(last, true);
	}

	private void doSelToAvail() {
		// Snapshot of the highlighted values, taken before either model changes.
		Object[] sel = selList.getSelectedValues();
		for(int i=0;i<sel.length;i++){
				availListModel.addElement(sel[i]);
				selListModel.removeElement(sel[i]);
		}
		// Moving [A, C] highlights C in the available list and scrolls it into view.
		if (sel.length > 0) availList.setSelectedValue(sel[sel.length - 1], true);
	}

	private void doAvailToSel() {
		Object[] sel = availList.getSelectedValues();
		for(int i=0;i<sel.length;i++){
				selListModel.addElement(sel[i]);
				availListModel.removeElement(sel[i]);
		}
		// Mirrors doSelToAvail: the last moved entry is highlighted in the selected list.
		if (sel.length > 0) selList.setSelectedValue(sel[sel.length - 1], true);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Enabling restores the size-based button states instead of turning all three on;
		// disabling turns all three off.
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
	
	/**
	 * Puts the same tip on both lists and all three buttons rather than on the panel itself.
	 */
	public void setToolTipText(String s) {
		selList.setToolTipText(s);
		availList.setToolTipText(s);
		availToSel.setToolTipText(s);
		selToAvail.setToolTipText(s);
		selToAvailAll.setToolTipText(s);
	}
}
