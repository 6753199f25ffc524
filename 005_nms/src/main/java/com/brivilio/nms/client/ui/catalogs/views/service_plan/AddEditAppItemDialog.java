/*
 * Modal dialog that creates a new pipe-plan application or edits a given one. The constructor
 * loads catalog entries from the CatalogsModel, filters and sorts them, and hands them to a
 * ConditionsActionsPanel; in edit mode it also fills the name and the panel from the item. ok()
 * checks the name against the existing applications, then builds a new PipePlanApplication or
 * updates the given one from the panel, and closes; cancel() clears the result. getAppItem shows
 * the dialog, blocks until it closes, and returns that result, so callers get null after Cancel.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.ISUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcGrData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class AddEditAppItemDialog
    extends JDialog {

  private GridbagPanel filterPanel;
  private JTextField nameText;
  private ConditionsActionsPanel caPanel;
  /**
   * Holds the item being edited, or null when inserting; after ok() it is the new or updated
   * application, and after cancel() it is null.
   */
  private PipePlanApplication result;
  private CatalogEntry[] qosVcEntries;
  private CatalogEntry[] cocEntries;
  private CatalogEntry[] dosEntries;
  private CatalogEntry[] tosEntries;
  private CatalogEntry[] hheEntries;
  private CatalogEntry[] timeEntries;
  private CatalogEntry[] vlanEntries;
  private CatalogEntry[] ifcEntries;
  private CatalogEntry[] serviceEntries;
  private CatalogEntry[] extEntries;
  private CatalogEntry[] nextHopAsEntries;
  private CatalogEntry[] destAsEntries;
  private CatalogEntry[] srcAsPathEntries;
  private CatalogEntry[] ussEntries;
  private CatalogEntry[] qoeRuleEntries;
  /**
   * Applications already in the plan, used for the duplicate-name check and to pick the next
   * sequence number.
   */
  private PipePlanApplication[] existingItems;

  private static final int MAX_NUM_OF_CONDITIONS = 20;

  public AddEditAppItemDialog(Frame owner, CatalogsModel catalogsModel, PipePlanApplication
                              item, PipePlanApplication[] existing, boolean isParentPlanDefault) throws HeadlessException {
    // true makes the dialog modal, so setVisible in getAppItem blocks until dispose() is called.
    super(owner, true);
    setResizable(false);
    result = item;
    existingItems = existing;
    String sMode;
    // A null item means insert mode; here it only picks the title suffix, and later it decides
    // between creating and updating.
    if (item == null) {
      sMode = Msgi18n.getString(
          "Catalog.ServicePlan.ApplicationPropertiesDlg.INSERT");
    } else {
      sMode = Msgi18n.getString(
          "Catalog.ServicePlan.ApplicationPropertiesDlg.EDIT");
    }
    setTitle(Msgi18n.
             getString("Catalog.ServicePlan.ApplicationPropertiesDlg.Prefix.APPLICATION_PROPERTIES") +
             sMode);
    // Create all components...
    JButton okButton = new JButton(Msgi18n.getString(
        "Catalog.ServicePlan.ApplicationPropertiesDlg.OK"));
    JButton cancelButton = new JButton(Msgi18n.getString(
        "Catalog.ServicePlan.ApplicationPropertiesDlg.CANCEL"));
    JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
    // Application Name
    filterPanel = new GridbagPanel();
    filterPanel.setInsets(new Insets(5, 1, 5, 1));
    filterPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
    filterPanel.constraints.ipadx = 2;

    JLabel nameLabel = new JLabel(Msgi18n.getString(
        "Catalog.ServicePlan.ApplicationPropertiesDlg.NAME"));
    nameText = new JTextField(10);
    nameText.setDocument(DocumentsFactory.createQuotaCatalogEntryNameDocument(126));

    //Conditions and Actions
    caPanel = new ConditionsActionsPanel(MAX_NUM_OF_CONDITIONS);
    // Scratch list reused for each filtered catalog and cleared after each copy into an array.
    ArrayList<CatalogEntry> l = new ArrayList<CatalogEntry>();
    CatalogEntry[] lqosVcEntries = catalogsModel.getCatalogEntries(CatalogType.QOS);
    for (int i = 0; i < lqosVcEntries.length; i++) {
      QosData d = (QosData) lqosVcEntries[i].getData();
      // Only QoS entries of the seven listed types are offered as action choices; an entry of any
      // other type is left out.
      if (d.getQosType().equals(QosType.BOTH_VC) || d.getQosType().equals(QosType.EACH_VC)
          || d.getQosType().equals(QosType.PCMM_VC) || d.getQosType().equals(QosType.SDX_VC)
          || d.getQosType().equals(QosType.BOTH_VC_ENH) || d.getQosType().equals(QosType.EACH_VC_ENH)
          || d.getQosType().equals(QosType.IGNORE)) {
        l.add(lqosVcEntries[i]);
      }
    }
    qosVcEntries = new CatalogEntry[l.size()];
    for (int i = 0; i < l.size(); i++) {
      qosVcEntries[i] = l.get(i);
    }
    l.clear();

    CatalogEntry[] lCocEntries = catalogsModel.getCatalogEntries(CatalogType.COC);
    for (int i = 0; i < lCocEntries.length; i++) {
      // COC entries holding IntSrvData are kept only when ISUtils.isUrlMonitoring accepts them;
      // entries with any other data are always kept.
      if (lCocEntries[i].getData() instanceof IntSrvData) {
        if (ISUtils.isUrlMonitoring(lCocEntries[i])) {
          l.add(lCocEntries[i]);
        }
      } else {
        l.add(lCocEntries[i]);
      }
    }
    cocEntries = new CatalogEntry[l.size()];
    for (int i = 0; i < l.size(); i++) {
      cocEntries[i] = l.get(i);

    }
    l.clear();

    Arrays.sort(cocEntries,CatalogEntry.ENTRY_NAME_ORDER);

    // These arrays are sorted in place by entry name, so the panel receives them in that order.
    dosEntries = catalogsModel.getCatalogEntries(CatalogType.DOS);
    Arrays.sort(dosEntries,CatalogEntry.ENTRY_NAME_ORDER);
    tosEntries = catalogsModel.getCatalogEntries(CatalogType.TOS);
    Arrays.sort(tosEntries,CatalogEntry.ENTRY_NAME_ORDER);
    Arrays.sort(qosVcEntries,CatalogEntry.ENTRY_NAME_ORDER);
    hheEntries = catalogsModel.getCatalogEntries(CatalogType.HTTP_HEADER_ENRICHMENT);
    Arrays.sort(hheEntries,CatalogEntry.ENTRY_NAME_ORDER);
    // The panel gets the action catalogs first; tosEntries is passed here and again to
    // initConditions.
    caPanel.initActions(catalogsModel, new PlanActions(false), qosVcEntries, cocEntries, tosEntries,
                        dosEntries, hheEntries);

    serviceEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
    // Service entries of subtype MON_SERVICE_GROUP are dropped before sorting.
    serviceEntries = removeMonGroups(serviceEntries);
    Arrays.sort(serviceEntries,CatalogEntry.ENTRY_NAME_ORDER);

    timeEntries = catalogsModel.getCatalogEntries(CatalogType.TIME);
    Arrays.sort(timeEntries,CatalogEntry.ENTRY_NAME_ORDER);
    vlanEntries = catalogsModel.getCatalogEntries(CatalogType.ENCAP);
    Arrays.sort(vlanEntries,CatalogEntry.ENTRY_NAME_ORDER);
    ifcEntries = getIfc(catalogsModel);
    Arrays.sort(ifcEntries,CatalogEntry.ENTRY_NAME_ORDER);
    extEntries = catalogsModel.getCatalogEntries(CatalogType.HOST);
    Arrays.sort(extEntries,CatalogEntry.ENTRY_NAME_ORDER);
    // The three AUTO_SYSTEM lists come from separate calls and are ordered by ID_COMPARATOR rather
    // than by name.
    nextHopAsEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);
    Arrays.sort(nextHopAsEntries,CatalogEntry.ID_COMPARATOR);
    destAsEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);
    Arrays.sort(destAsEntries,CatalogEntry.ID_COMPARATOR);
    srcAsPathEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);
    Arrays.sort(srcAsPathEntries,CatalogEntry.ID_COMPARATOR);
    ussEntries = catalogsModel.getCatalogEntries(CatalogType.USER_SPECIFIC_SERVICE);
    Arrays.sort(ussEntries,CatalogEntry.ENTRY_NAME_ORDER);
    qoeRuleEntries = catalogsModel.getCatalogEntries(CatalogType.QOE_RULE);
    Arrays.sort(qoeRuleEntries,CatalogEntry.ENTRY_NAME_ORDER);
    caPanel.initConditions(catalogsModel, tosEntries, timeEntries, vlanEntries,
                           ifcEntries, serviceEntries,
                           extEntries, nextHopAsEntries, destAsEntries, srcAsPathEntries,
                           ussEntries, qoeRuleEntries);

    if (result != null) { //Update mode.
      nameText.setText(result.getName());
      // Only an application named exactly "Default VC" can have its name field disabled, and only
      // when the parent plan is the default one.
      if (result.getName().equals("Default VC")) {
        nameText.setEnabled(!isParentPlanDefault);
      }
      caPanel.updateActions(result.getActions());
      caPanel.updateConditions(result.getConditions());
      // Cleared after the panel is filled from the item, so the flag read in ok() reflects only
      // changes made afterwards.
      caPanel.setDataChanged(false);
    }
    // and Layout them...
    Insets filterInsets = new Insets(5, 5, 10, 5);
    filterPanel.setInsets(filterInsets);
    filterPanel.add(nameLabel, 0, 0, 1, 1, 0, 0);
    filterPanel.add(nameText, 1, 0, 1, 1, 0, 0);
    // Fill is switched off for the rows added after the name row, so the conditions panel keeps
    // its preferred size.
    filterPanel.constraints.fill = GridBagConstraints.NONE;
    filterPanel.constraints.anchor = GridBagConstraints.NORTHWEST;
    filterPanel.add(caPanel, 0, 3, 2, 1, 0, 0);
    filterPanel.setBorder(new EmptyBorder(15, 5, 5, 5));
    getContentPane().setLayout(new BorderLayout(5, 0));
    getContentPane().add(filterPanel, BorderLayout.CENTER);
    getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

    GuiUtils.installDefaultDialogBehavior(this, okButton);
    okButton.addActionListener(new OkActionListener());
    cancelButton.addActionListener(new CancelActionListener());

    pack();
  }

  /**
   * Returns a new array without the MON_SERVICE_GROUP entries, keeping their order; an empty input
   * gives an empty array.
   */
  private CatalogEntry[] removeMonGroups(CatalogEntry[] catEntries) {
    ArrayList<CatalogEntry> a = new ArrayList<CatalogEntry>();
    for(CatalogEntry c: catEntries){
      if(!c.getData().getCatalogSubType().equals(CatalogSubType.MON_SERVICE_GROUP)){
        a.add(c);
      }
    }
    return a.toArray(new CatalogEntry[a.size()]);
  }

  /**
   * Keeps IFC entries that are read-only, whatever their data, plus writable ones whose data is
   * IfcGrData; a writable entry with other data is left out.
   */
  private CatalogEntry[] getIfc(CatalogsModel catalogsModel) {
    CatalogEntry[] tmp = catalogsModel.getCatalogEntries(CatalogType.IFC);
    ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
    for(CatalogEntry c: tmp ){
      if(c.getAccessRights().equals(AccessRights.READ_ONLY)){
        res.add(c);
        continue;
      }
      if(c.getData() instanceof IfcGrData){
        res.add(c);
      }
    }
    return res.toArray(new CatalogEntry[res.size()]);
  }

  private class OkActionListener
      implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      ok();
    }
  }

  private class CancelActionListener
      implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      cancel();
    }
  }

  private PipePlanApplication getResult() {
    return result;
  }

  /**
   * Clearing the result is what makes getAppItem return null after Cancel, also in edit mode where
   * result held the item.
   */
  private void cancel() {
    result = null;
    dispose();
  }

  /**
   * Any ValidationException leaves the dialog open with a warning; only a run with no exception
   * reaches dispose().
   */
  public void ok() {
    try {
      int id;
      // New items draw a fresh id from IdGenerator and edited items keep their own; the id is
      // taken before the name is validated.
      if (result == null) {
        id = IdGenerator.getInstance().getId();
      } else {
        id = result.getStatableObjId().getId();
      }
      int[] quotaIds = new int[0];
      int actionPlan;
      boolean isIncluded;
      // The name is trimmed, so a name made only of spaces is rejected as empty.
      String name = nameText.getText().trim();
      if (name.equals("")) {
        throw new ValidationException(AppMsgs.CAT_098_INVALID_APPLICATION_NAME);
      }
      // Counts exact, case-sensitive matches of the trimmed name among existingItems.
      int nameCount = 0;
      for (int i = 0; i < existingItems.length; i++) {
        if (name.equals(existingItems[i].getName())) {
          nameCount++;
        }
      }
      // Insert: one match means the name is taken. Edit with an unchanged name: two matches are
      // rejected and one is accepted. Edit with a new name: one match is rejected, so renaming to
      // an existing name gives nameCount 1 and fails.
      if (result == null && nameCount == 1) {
        throw new ValidationException(AppMsgs.CAT_097_PLAN_APP_NAME_EXISTS);
      }
      if (result != null) {

        if (name.equals(result.getName()) && nameCount == 2) {
          throw new ValidationException(AppMsgs.CAT_097_PLAN_APP_NAME_EXISTS);
        } else if (!name.equals(result.getName()) && nameCount == 1) {
          {
            throw new ValidationException(AppMsgs.CAT_097_PLAN_APP_NAME_EXISTS);
          }
        }
      }
      // The empty quota ids, action plan -1 and included true are fixed values; in edit mode they
      // overwrite the item's own values too.
      actionPlan = -1;
      isIncluded = true;
      if (result == null) {
        result = new PipePlanApplication(State.NEW, name,
                                         caPanel.getConditions(),
                                         caPanel.getActions(), quotaIds, id,
                                         actionPlan, isIncluded);
        // A new item gets the sequence number that follows the highest one among existingItems.
        result.setSeqNumber(getNextSequenceNumber());
      } else {
        result.setName(name);
        result.setConditions(caPanel.getConditions());
        result.setActions(caPanel.getActions());
        result.setQuotaIds(quotaIds);
        result.setActionPlanId(actionPlan);
        result.setIncluded(isIncluded);
        // An updated item is always marked dirty, but the sync-data flag is set only when the
        // panel reports a change since loading.
        result.toDirty();
        if (caPanel.isDataChanged()) {
          result.setSyncDataChanged(true);
        }
      }

    } catch (ValidationException e) {
      LogUtils.debug(this.getClass(), "ok()", e);
      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
      return;
    }
    dispose();
  }

  /**
   * Searches only the filtered QoS, COC or HTTP_HEADER_ENRICHMENT arrays; any other type searches
   * an empty array, and both that case and an unknown id return null.
   */
  private CatalogEntry getItemById(CatalogType type, int id) {
    CatalogEntry res = null;
    CatalogEntry[] entries = new CatalogEntry[0];
    if (type.equals(CatalogType.QOS)) {
      entries = qosVcEntries;
    } else if (type.equals(CatalogType.COC)) {
      entries = cocEntries;
    } else if (type.equals(CatalogType.HTTP_HEADER_ENRICHMENT)) {
      entries = hheEntries;
    }
    for (int i = 0; i < entries.length; i++) {
      if (entries[i].getId() == id) {
        return entries[i];
      }
    }
    return res;
  }

  /**
   * Shows the dialog centred and modal, then returns its result: the new item, the same instance
   * that was passed in after an edit, or null after Cancel.
   */
  public static PipePlanApplication getAppItem(Frame frame, PipePlanApplication
      appItem, CatalogsModel catalogsModel, PipePlanApplication[] existingApps, boolean isParentPlanDefault) {
    AddEditAppItemDialog dialog = new AddEditAppItemDialog(frame, catalogsModel, appItem,
        existingApps, isParentPlanDefault);
    AppUtils.centerDialog(dialog);
    dialog.setVisible(true);
    appItem = dialog.getResult();
    return appItem;
  }

  /**
   * Returns one more than the largest sequence number, starting from 0: numbers 3, 7 and 5 give 8,
   * and an empty array or values all at or below 0 give 1.
   */
  private int getNextSequenceNumber() {
    int max = 0;
    for (int i = 0; i < existingItems.length; i++) {
      int cur = existingItems[i].getSeqNumber();
      if (cur > max) {
        max = cur;
      }
    }
    return max + 1;
  }

}
