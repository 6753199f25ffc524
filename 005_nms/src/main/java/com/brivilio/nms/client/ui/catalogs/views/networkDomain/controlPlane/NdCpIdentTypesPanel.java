/*
 * Panel for editing the set of control plane identifier types: a text field with an Add button
 * sits above a list with a Remove button. Live entries sit in typesListModel, which also backs the
 * JList. Removed entries that were not created in this session are kept in deletedTypesArr as
 * deleted copies. getData() returns both groups, so the caller can send additions and deletions
 * together. Re-adding a name that was removed earlier restores the stored entry through asClean()
 * instead of creating a NEW one. Removing a NEW entry simply drops it.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.ejb.Plane;
import com.brivilio.nms.sms.domain.ejb.ValueType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NdCpIdentTypesPanel extends JPanel {
  private JTextField addTypeTF = new JTextField(20);
  private ArrayList<ControlPlaneIdentKeyName> availableTypes;
  private JButton bAddType;
  JPanel typesPanel;
  private JButton bRemove;
  private JList<ControlPlaneIdentKeyName> visibleTypesList;
  /**
   * Model behind visibleTypesList; the Add, Remove and fillList code changes only this model and
   * lets the list follow it.
   */
  private NdCpIdtentTypesSortedListModel typesListModel = new NdCpIdtentTypesSortedListModel();
  /**
   * Entries removed in this session that were not NEW, stored in their toDeleted() form. They are
   * reported by getData() and taken back out if the same name is added again.
   */
  private ArrayList<ControlPlaneIdentKeyName> deletedTypesArr = new ArrayList<ControlPlaneIdentKeyName>();

  public NdCpIdentTypesPanel(ArrayList<ControlPlaneIdentKeyName> availableTypes) {
    this.availableTypes = availableTypes;
    buildPanel();
  }

  private void buildPanel() {

    GridbagPanel addTypePanel = new GridbagPanel();
    addTypePanel.setHorizontalFill();
    TitledBorder titledBorder;
    titledBorder = new TitledBorder(Msgi18n.getString("NetworkDomain.ADD_TYPE"));
    titledBorder.setBorder(new EtchedBorder());
    addTypePanel.setBorder(titledBorder);

    addTypeTF = new JTextField();
    addTypeTF.setDocument(DocumentsFactory.createTextDocument(512));
    addTypePanel.add(addTypeTF, 1, 0, 1, 1, 1, 1);
    bAddType = new JButton(Msgi18n.getString("General.Button.ADD"));
    bAddType.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String type = addTypeTF.getText().trim();
        // Blank or whitespace-only input is ignored; text is trimmed before use, so "  Port "
        // becomes "Port".
        if (type.equals("")) return;

        int id = IdGenerator.getInstance().getId();
        // The candidate gets a fresh generated id and state NEW. It is used as-is only when no
        // equal entry exists in the list or among the deleted ones.
        ControlPlaneIdentKeyName newType = new ControlPlaneIdentKeyName(id, State.NEW, null, type, Plane.control,
                ValueType.text, true);

        // The duplicate test uses the equality defined by ControlPlaneIdentKeyName, not the fresh
        // id. A match just clears the field and selects the existing entry.
        if (typesListModel.contains(newType)) {
            addTypeTF.setText("");
            visibleTypesList.setSelectedValue(newType, true);            
            return;
        } else {
            // Example: "Port" loaded from the server is removed, so its deleted copy sits here;
            // typing "Port" again finds it. That copy is taken out of the deleted list and a clean
            // version goes back into the list, so no delete is sent for it.
            int index = deletedTypesArr.indexOf(newType);
            if (index != -1) { // found in deleted
                ControlPlaneIdentKeyName foundItem = deletedTypesArr.get(index);
                deletedTypesArr.remove(foundItem);
                // put back into active list - must generate a clean one for the updated list
                typesListModel.add((ControlPlaneIdentKeyName) foundItem.asClean());
            } else { // not found at all - add
                typesListModel.add(newType);
            }
        }
        addTypeTF.setText("");
        // Selection also goes through equality, so this finds the restored entry when one was put
        // back instead of newType.
        visibleTypesList.setSelectedValue(newType, true);        
      }
    });
    bRemove = new JButton(Msgi18n.getString("General.Button.REMOVE"));
    bRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Object[] sel = visibleTypesList.getSelectedValues();
        for (int i = 0; i < sel.length; i++) {
          ControlPlaneIdentKeyName typeItem = (ControlPlaneIdentKeyName) sel[i];
          // "Source IP address" is never removed. A warning is shown for it, and the other
          // selected entries are still processed.
          if (typeItem.getKeyName().equals("Source IP address")) {
          	LogUtils.info(getClass(), "Control Plane Identifier type 'Source IP address' is not to be deleted");
          	AppUtils.showWarningMessage(Controller.getInstance().getFrame (),"Identifier type 'Source IP address' is mandatory and will not be deleted");
          } else {
          	typesListModel.removeElement(typeItem);
              // A NEW entry was never saved, so dropping it from the model is enough; any other
              // entry must be kept as deleted so getData() reports it.
              if (!typeItem.getState().equals(State.NEW)) {
                  deletedTypesArr.add((ControlPlaneIdentKeyName)typeItem.toDeleted());
              }
              // Clearing the selection inside the loop does not cut the loop short, because sel
              // was captured before it began.
              visibleTypesList.getSelectionModel().clearSelection();
              bRemove.setEnabled(false);                            
          }
          
        }
      }
    });
    // Remove starts disabled; only the selection listener below enables it.
    bRemove.setEnabled(false);
    Dimension d = bRemove.getMaximumSize();
    // The Add button gets Remove's maximum size so the two buttons line up in width.
    bAddType.setPreferredSize(d);
    addTypePanel.add(bAddType, 2, 0, 1, 1);


    GridbagPanel typesListPanel = new GridbagPanel();
    typesListPanel.setHorizontalFill();
    titledBorder = new TitledBorder(Msgi18n.getString("NetworkDomain.Control_Plane_Identifier_Types"));
    titledBorder.setBorder(new EtchedBorder());
    typesListPanel.setBorder(titledBorder);
    typesListPanel.add(bRemove, 2, 0, 1, 1);
    visibleTypesList = new JList<ControlPlaneIdentKeyName>(typesListModel);
    visibleTypesList.setCellRenderer(new DefaultListCellRenderer() {

      // Shows each entry by its key name instead of the object's toString().
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        ControlPlaneIdentKeyName typeItem = (ControlPlaneIdentKeyName) value;
        String str = typeItem.getKeyName();
        return super.getListCellRendererComponent(list, str, index, isSelected, cellHasFocus);
      }
    });

    visibleTypesList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        java.util.List<ControlPlaneIdentKeyName> sel = visibleTypesList.getSelectedValuesList();
        if (sel == null || sel.size() == 0) {
          bRemove.setEnabled(false);
          return;
        }
        // all selected items should be deletable
        for (ControlPlaneIdentKeyName c : sel) {
          // A single non-removable entry in the selection disables Remove for the whole selection.
          if (!c.isRemovable()) { bRemove.setEnabled(false);; return;}
        }
        // everything in 'sel' is ok to delete - do not kill button
        bRemove.setEnabled(true);
      }
    });

    fillList();
    JScrollPane sp = new JScrollPane(visibleTypesList);
    sp.setPreferredSize(new Dimension(200, 180));
    sp.setMinimumSize(new Dimension(200, 180));
    sp.setMaximumSize(new Dimension(200, 180));
    typesListPanel.add(sp, 0, 0, 2, 4);

    GridbagPanel gbp = new GridbagPanel();

    gbp.setHorizontalFill();
    gbp.add(addTypePanel, 0, 0, 1, 1);
    gbp.add(typesListPanel, 0, 1, 1, 1);

    setLayout(new BorderLayout(5, 5));
    add(gbp, BorderLayout.CENTER);

    setBorder(BorderFactory.createEmptyBorder(15, 5, 10, 5));
  }

  private void fillList() {
    typesListModel.clear();
    // Copies the constructor list into the model; the list passed in is not changed by later
    // edits.
    typesListModel.addAll(availableTypes.toArray(new ControlPlaneIdentKeyName[availableTypes.size()]));
  }

 
  /**
   * Result order is live entries first, then deleted ones. For example, list [A, B] with C removed
   * gives [A, B, C-deleted].
   */
  protected ArrayList<ControlPlaneIdentKeyName> getData() throws ValidationException {
    ArrayList<ControlPlaneIdentKeyName> typeItemsArr = new ArrayList<ControlPlaneIdentKeyName>();
    Object[] arr = typesListModel.getAllElements();
    for (int i = 0; i < arr.length; i++) {
        typeItemsArr.add((ControlPlaneIdentKeyName)arr[i]);
    }
    typeItemsArr.addAll(deletedTypesArr);
    return typeItemsArr;
  }
}
