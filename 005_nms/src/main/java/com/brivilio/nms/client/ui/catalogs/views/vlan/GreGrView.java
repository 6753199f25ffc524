/*
 * Two-list picker that builds a group of GRE entries. The left list offers ENCAP catalog entries
 * whose data is GreData and that are not read-only, and the right list holds the group's members
 * in order. init must run first, because it stores the controller and context and creates both
 * list models. updateView then loads an existing group and records its items, and getData turns
 * the right list back into GreGrItem objects. Double-clicks and the four buttons move entries
 * between the models, and enableButtons keeps the buttons in step with list sizes and selections.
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
import com.brivilio.nms.client.data.catalogs.content.vlan.GreData;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreGrData;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreGrItem;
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

public class GreGrView extends GridbagPanel implements EntryViewI {
  /**
   * Its edit mode decides, in createGroupItems, whether every member is new or old items are
   * reused.
   */
  private EditorContext editorContext;
  private DataController dataController;

  private JList avail = new JList();
  private JList inGroup = new JList();
  private JButton toGroup;
  private JButton fromGroup;
  private JButton toGroupAll;
  private JButton fromGroupAll;
  /**
   * Candidates are filtered once in init; updateView refills the left list from this set before
   * taking out the current members.
   */
  private ArrayList<CatalogEntry> allAvailGres;
  private DefaultListModel availModel;
  private DefaultListModel inGroupModel;
  /**
   * Items of the group last shown by updateView, limited to those whose referenced entry still
   * exists. createGroupItems matches against them outside ADD mode, where they must already be
   * set.
   */
  private GreGrItem[] oldItems = null;

  public GreGrView() {
    avail.setCellRenderer(new ISListCellRenderer());
    // The left list allows one selection at a time; the right list keeps the JList default and so
    // allows several.
    avail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    inGroup.setCellRenderer(new ISListCellRenderer());

    toGroup = new JButton(Images.getImageIcon("common/moveRight16.png"));
    fromGroup = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    toGroupAll = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
    fromGroupAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

    JScrollPane availScrollPane = new JScrollPane(avail);
    availScrollPane.setPreferredSize(new Dimension(200, 300));
    JPanel p = new JPanel();
    p.setLayout(new GridLayout(1,1));
    TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("GreGrView.AVAIL"));
    titledBorder.setBorder(new EtchedBorder());
    p.setBorder(titledBorder);
    p.add(availScrollPane);
    setHorizontalFill();
    add(p, 0, 1, 1, 1);

    JPanel buttonsPanel =
      PanelsFactory.createVerticalPanel(new JComponent[]{toGroup, fromGroup, toGroupAll, fromGroupAll});
    titledBorder = new TitledBorder(new EmptyBorder(18,1,1,1));
    buttonsPanel.setBorder(titledBorder);
    add(buttonsPanel, 1, 1, 1, 1);

    JScrollPane inGroupPane = new JScrollPane(inGroup);
    inGroupPane.setPreferredSize(new Dimension(200, 300));
    p = new JPanel();
    p.setLayout(new GridLayout(1,1));
    titledBorder = new TitledBorder(Msgi18n.getString("GreGrView.SEL"));
    titledBorder.setBorder(new EtchedBorder());
    p.setBorder(titledBorder);
    p.add(inGroupPane);
    add(p, 2, 1, 1, 1);

    avail.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        enableButtons();
      }
    });
    avail.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) {
          doToGroup();
        }
      }
    });

    inGroup.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        enableButtons();
      }
    });
    inGroup.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) {
          doFromGroup();
        }
      }
    });

    toGroup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doToGroup();
      }
    });
    fromGroup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (inGroup.getSelectedIndex() != -1) {
          doFromGroup();
        }
      }
    });
    toGroupAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doToGroupAll();
      }
    });
    fromGroupAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doFromGroupAll();
      }
    });
  }

  /**
   * Moves the selected member one place down and keeps it selected. A member must be selected and
   * must not be the last one, or the index given to the model is out of range.
   */
  protected void doDown() {
    int selIndex = inGroup.getSelectedIndex();
    CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(selIndex);
    inGroupModel.remove(selIndex);
    inGroupModel.add(selIndex + 1, c);
    inGroup.setSelectedIndex(selIndex + 1);
    enableButtons();
  }

  /**
   * Mirror of doDown: the selected member must not be first, since index 0 would be moved to -1.
   */
  protected void doUp() {
    int selIndex = inGroup.getSelectedIndex();
    CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(selIndex);
    inGroupModel.remove(selIndex);
    inGroupModel.add(selIndex -1 , c);
    inGroup.setSelectedIndex(selIndex - 1);
    enableButtons();

  }

  /**
   * Appends every member to the end of the left list, then selects the last moved entry and
   * scrolls to it. When the group was already empty, it falls back to the first left row.
   */
  protected void doFromGroupAll() {
    Enumeration sel = inGroupModel.elements();
    Object last = null;
    while (sel.hasMoreElements()) {
      last = sel.nextElement();
      availModel.addElement(last);
    }
    inGroupModel.removeAllElements();
    if (last != null) {
      avail.setSelectedValue(last, true);
    }
    else {
      avail.setSelectedIndex(0);
    }
    enableButtons();
  }

  protected void doToGroupAll() {
    Enumeration sel = availModel.elements();
    Object last = null;
    // The entries are collected in reverse, and inserting each one at the same index undoes the
    // reversal, so they keep their left-list order. For A, B, C inserted at index 2: C goes in
    // first, then B before it, then A, giving A, B, C from index 2.
    ArrayList<CatalogEntry> objectsToInsert = new ArrayList<CatalogEntry>();
    while (sel.hasMoreElements()) {
      last = sel.nextElement();
      objectsToInsert.add(0, (CatalogEntry)last);
    }
    availModel.removeAllElements();
    int indexToInsert;
    // New members go before the selected right-hand member, or at the end when nothing is selected
    // there.
    if (inGroup.getSelectedIndex() == -1) {
      indexToInsert = inGroupModel.size();
    }
    else {
      indexToInsert = inGroup.getSelectedIndex();
    }
    for (CatalogEntry c : objectsToInsert) {
      inGroupModel.add(indexToInsert, c);
    }
    if (inGroupModel.size() != 0) {
      inGroup.setSelectedIndex(0);
    }
    enableButtons();
  }

  /**
   * Moves every selected member, possibly several, to the end of the left list, then selects the
   * first row of each list that is not empty.
   */
  protected void doFromGroup() {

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
  }

  protected void doToGroup() {
    Object[] sel = avail.getSelectedValues();
    int indexToInsert;
    if (inGroup.getSelectedIndex() == -1) {
      indexToInsert = inGroupModel.size();
    }
    else {
      indexToInsert = inGroup.getSelectedIndex();
    }
    // Walks the selection backwards while inserting at one fixed index, so the moved entries keep
    // their order, as in doToGroupAll.
    for (int i = sel.length - 1; i >= 0; i--) {
      availModel.removeElement(sel[i]);
      inGroupModel.add(indexToInsert, sel[i]);
    }
    if (inGroupModel.size() != 0) {
      inGroup.setSelectedIndex(0);
    }
    if (availModel.size() != 0) {
      avail.setSelectedIndex(0);
    }
  }

  public CatalogType getCatalogType() {
    return CatalogType.ENCAP;
  }

  /**
   * Refuses an empty right list. It then also rejects a result in which every item is DELETED,
   * since old items removed from the group are still part of the array.
   */
  public EntryDataI getData() throws ValidationException {
    if (inGroupModel.size() == 0) {
      throw new ValidationException(AppMsgs.CAT_150_GRE_GR_CANNOT_BE_EMPTY);
    }
    GreGrItem[] newItems = createGroupItems();
    if (!checkGroupNotEmpty(newItems)) {
      throw new ValidationException(AppMsgs.CAT_150_GRE_GR_CANNOT_BE_EMPTY);
    }
     return new GreGrData(newItems);
  }

  private boolean checkGroupNotEmpty(GreGrItem[] newItems) {
    if (newItems.length == 0) {
      return false;
    }
    int count = 0;
    for (GreGrItem i : newItems) {
      // Old members taken out of the group come back from createGroupItems as deleted items, and
      // they must not count.
      if (! i.getState().equals(State.DELETED)) {
        count++;
      }
    }
    return count != 0;
  }

  /**
   * In ADD mode each member becomes a NEW item with a freshly generated id. Otherwise each member
   * reuses the old item that refers to the same entry, a member with no old item becomes NEW, and
   * unmatched old items are appended as deleted. For old items X, Y and members Y, Z, the result
   * is Y (reused), Z (new), then X (deleted).
   */
  private GreGrItem[] createGroupItems() {
    ArrayList<GreGrItem> res = new ArrayList<GreGrItem>();
    if (editorContext.getEditMode().equals(EditMode.ADD)) {
      for (int i = 0; i < inGroupModel.size(); i++) {
        CatalogEntry c = (CatalogEntry)inGroupModel.elementAt(i);
        GreGrItem item = new GreGrItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId());
        res.add(item);
      }
    }
    else {
      // A working copy: each matched item is removed from it, so what remains are the members
      // taken out of the group, and a repeated entry pairs with at most one old item.
      ArrayList<GreGrItem> old = new ArrayList<GreGrItem>(Arrays.asList(oldItems));
      for (int i = 0; i < inGroupModel.size(); i++) {
        CatalogEntry c = (CatalogEntry) inGroupModel.elementAt(i);
        if (c != null) {
          GreGrItem item = findOld(c.getEntryId(), old);
          if (item == null) {
            item = new GreGrItem(IdGenerator.getInstance().getId(), State.NEW, c.getEntryId());
          }
          else {
            old.remove(item);
          }
          res.add(item);
        }
      }
      for (GreGrItem i : old) {
        res.add((GreGrItem) i.toDeleted());
      }
    }
    return res.toArray(new GreGrItem[res.size()]);
  }

  /**
   * Returns the first old item whose referenced entry id equals the given one, or null when none
   * does.
   */
  private GreGrItem findOld(EntryId entryId, ArrayList<GreGrItem> old) {
    for (GreGrItem i : old) {
      if (i.getRefEntryId().equals(entryId)) {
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
    // Read-only entries are kept out of the candidates, though updateView can still place such an
    // entry in the group.
    CatalogEntry[] e = dataController.getCatalogsModel().getCatalogEntries(CatalogType.ENCAP);
    allAvailGres = new ArrayList<CatalogEntry>();
    for (CatalogEntry gre : e) {
      if (gre.getData() instanceof GreData &&
        ! gre.getAccessRights().equals(AccessRights.READ_ONLY)) {
        allAvailGres.add(gre);
      }
    }
    availModel = new DefaultListModel();
    for(CatalogEntry vlan : allAvailGres) {
      availModel.addElement(vlan);
    }
    // Both models are created here, so every method that touches them depends on init having run.
    inGroupModel = new DefaultListModel();
    avail.setModel(availModel);
    inGroup.setModel(inGroupModel);
    enableButtons();
  }

  /**
   * A single move needs a selection on its source side; a move-all button only needs its source
   * list to be non-empty.
   */
  private void enableButtons() {
    toGroup.setEnabled(availModel.size() > 0 && avail.getSelectedIndex() != -1);
    fromGroup.setEnabled(inGroupModel.size() > 0 && inGroup.getSelectedIndex() != -1);
    toGroupAll.setEnabled(availModel.size() > 0);
    fromGroupAll.setEnabled(inGroupModel.size() > 0);
  }

  public void setAccessRights(AccessRights accessRights) {

  }

  public void setEntryId(int entryId) {
  }

	public void setParentDialog(EntryEditorDialog d) {
	}

	/**
	 * Expects GreGrData. Rebuilds the left list from the full candidate set, then moves each
	 * recorded member across in stored order. removeElement compares by equals, so a member that
	 * is not a candidate is absent from the left list but still appears in the group.
	 */
	public void updateView(EntryDataI entryDataI) {
    GreGrData d = (GreGrData)entryDataI;
    oldItems = createOldItems(d.getItems());
    availModel.clear();
    for(CatalogEntry vlan : allAvailGres) {
      availModel.addElement(vlan);
    }
    ArrayList<CatalogEntry> entriesInGr = new ArrayList<CatalogEntry>();
    for (GreGrItem g : oldItems) {
      CatalogEntry c = dataController.getCatalogsModel().getCatalogEntry(CatalogType.ENCAP, g.getRefEntryId());
      entriesInGr.add(c);
    }
    inGroupModel.clear();
    for (int i = 0; i < entriesInGr.size(); i++) {
      availModel.removeElement(entriesInGr.get(i));
      inGroupModel.addElement(entriesInGr.get(i));
    }
    enableButtons();
  }

  /**
   * Drops items whose referenced ENCAP entry the catalog no longer returns. Because such items are
   * not kept in oldItems, createGroupItems never turns them into deleted items.
   */
  private GreGrItem[] createOldItems(GreGrItem[] items) {
    CatalogsModel c = dataController.getCatalogsModel();
    ArrayList<GreGrItem> res = new ArrayList<GreGrItem>();
    for (GreGrItem i : items) {
      CatalogEntry ce = c.getCatalogEntry(CatalogType.ENCAP, i.getRefEntryId());
      if (ce != null) {
        res.add(i);
      }
    }
    return res.toArray(new GreGrItem[res.size()]);
   }


  /**
   * Shows each entry by its name, and a null value as empty text.
   */
  class ISListCellRenderer extends DefaultListCellRenderer {

      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        if (value == null) {
          return super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
        }
        return super.getListCellRendererComponent(list, ((CatalogEntry)value).getName(), index, isSelected, cellHasFocus);


      }

  }


}
