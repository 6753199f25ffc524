/*
 * Swing panel for editing the content items of a primary-member service: a combo lists services
 * whose application type supports content, and a table lists the ServiceContent items chosen for
 * the selected one. ContentTableModel items reach the table through a visibility filter and a
 * sorter, and a cell renderer resolves each item's key and value ids against lookups rebuilt from
 * the current app type entry, sharing its value map with the sorter. init must run before the
 * other public methods, because it sets dataController and appTypeEntry, which they dereference.
 * Switching services saves the current table per app type entry id and restores it on return. A
 * text field filters rows by value text, and a Predictive DPI combo appears only when a cached
 * parameter enables it.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.catalogs.content.service.member.PDPItype;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.StatablesVisibleTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Panel for Service.
 */
class ContentPanel extends GridbagPanel {

   /**
    * Holds every item, including ones hidden by the filter or in NEW_DELETED state; the table sees
    * it only through the visibility filter and the sorter.
    */
   private ContentTableModel contentTableModel;
   private JTable table;
   private JButton addButton;
   private JButton editButton;
   private JButton removeButton;

   /**
    * App type of the selected service, set by setAppTypeEntry and updateView and re-read after
    * each edit; renderer lookups, refreshTable and getData all read its contents.
    */
   private CatalogEntry appTypeEntry;
   /**
    * Service currently selected; init falls back to the combo's selected item when given no entry.
    */
   private CatalogEntry serviceEntry;
   private DataController dataController;

   private ContentTableCellRenderer contentTableCellRenderer;

   private JComboBox appTypesCombo = new JComboBox();

   private JLabel dateModifiedLabel;

   private final static Comparator SERVICE_ORDER = new ServiceComparator();

   /**
    * Table contents remembered per app type entry id, written when a service is left and read back
    * on return, so unsaved edits survive switching services.
    */
   private HashMap<EntryId, ServiceContent[]> mapAppTypeToContents = new HashMap<EntryId, ServiceContent[]>();
   /**
    * Set only by init when it gets no entry and never cleared here; while true, updateView leaves
    * the date-modified label untouched.
    */
   private boolean isNew = false;

   /**
    * Default SimpleDateFormat pattern for the default locale, used only for the date-modified
    * label.
    */
   private DateFormat dateFormat = new SimpleDateFormat();
   /**
    * Created only when isShowPDPI is true, so every use is guarded by that flag.
    */
   private JComboBox predictiveDPIcombo;
   /**
    * Fixed once in the constructor by setIsShowPDPI.
    */
   private boolean isShowPDPI = false;
   
   /**
    * Constructor.
    */
   public ContentPanel() {
      super();   
      super.setHorizontalFill();
      table = new JTable();      
      AppLookAndFeel.tableGuiSet(table);
      addButton = new JButton(Msgi18n.getString("Catalog.Service.Content.ADD"));
      editButton = new JButton(Msgi18n.getString("Catalog.Service.Content.EDIT"));
      removeButton = new JButton(Msgi18n.getString("Catalog.Service.Content.REMOVE"));

      // Typing a letter in the combo jumps to the first service whose name starts with it.
      appTypesCombo.addKeyListener(new SearchKeyListener());
      
      JPanel tablePanel = PanelsFactory.createMutableTablePanel(table, addButton,
            editButton, removeButton, 385);

      GridbagPanel typePanel = new GridbagPanel();
      typePanel.setHorizontalFill();
      typePanel.setInsets(new Insets(5,0,5,0));
      typePanel.add(new JLabel(Msgi18n
            .getString("Catalog.Service.Content.SERVICE")), 0, 0, 1, 1);
      typePanel.setInsets(new Insets(5,3,5,5));
      typePanel.add(appTypesCombo, 1, 0, 1, 1);    
      
      // Content value filter
      promptFilterText = " " + Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT");
      // The field starts out showing the prompt; whether a real filter is active is tracked by the
      // clear button's enabled state, not by the text.
      filterTF = new JTextField(promptFilterText);
      filterTF.setPreferredSize(new Dimension(155, 20));
      filterTF.addFocusListener(new FocusListener() {
         public void focusGained(FocusEvent e) {
         }

         public void focusLost(FocusEvent e) {
            // Losing focus brings the gray prompt back unless a filter is active.
            displayPromptTextIfNotInFilterMode();
         }
      });
      clearFilterButt = new JButton();
      clearFilterButt.setPreferredSize(new Dimension(30, 30));
      clearFilterButt.setIcon(Images.getImageIcon("common/clearListFilter.png"));
      clearFilterButt.setToolTipText(Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.CLEAR_LIST_FILTER"));
      clearFilterButt.setBorderPainted(false);
      clearFilterButt.setFocusPainted(false);
      clearFilterButt.setContentAreaFilled(false);
      GridbagPanel utilPanel = new GridbagPanel();
      utilPanel.setHorizontalFill();
      utilPanel.setInsets(new Insets(0, 0, 0, 0));
      utilPanel.add(filterTF, 0, 0, 1, 1, 1, 1);
      utilPanel.add(clearFilterButt, 1, 0, 1, 1, 0, 0);
      
      typePanel.setInsets(new Insets(5,5,5,0));
      typePanel.add(utilPanel, 3, 0, 3, 1,100,100);

      // myKL already exists here: instance field initializers run before the constructor body,
      // even those declared at the end of the class.
      filterTF.addKeyListener(myKL);   
   
      // Pressing into the field while it shows the exact prompt, leading space included, empties
      // it so typing starts fresh.
      filterTF.addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent event) {
            if (filterTF.getText().equals(promptFilterText)) {
               filterTF.setText(null);
            }
         }
      });

      clearFilterButt.addMouseListener(new MyFilterMouseListener());
      clearFilterButt.addActionListener(new MyClearFilterActionListener());
      // Starts with the gray prompt shown and the clear button disabled.
      resetFilterTF(true);


      
      dateModifiedLabel = new JLabel();

      add(typePanel, 0, 0, 1, 1);
      add(tablePanel, 0, 1, 2, 2,100,100);
      
      
      //==============
      //PDPI
      //==============      
      setIsShowPDPI();      
      // Rows 3 and 4 hold the separator and the PDPI combo only when the parameter enables PDPI;
      // otherwise the date label takes row 3, right below the table panel that spans rows 1 and 2,
      // so dateY is 5 or 3.
      if(isShowPDPI){      	
          final JPanel pdpiPanel = new JPanel();
          constraints.anchor = GridBagConstraints.WEST;
          JLabel label =new JLabel("Predictive DPI:");
          pdpiPanel.add(label);
          predictiveDPIcombo = new JComboBox();
          pdpiPanel.add(predictiveDPIcombo);
          
          setInsets(new Insets(10, 5, 5, 5));
          add(new JSeparator(), 0, 3, 2, 1, 100, 100);
          setInsets(LEFT_0_INSETS);
          setNoneFill();
          add(pdpiPanel, 0, 4, 1, 1);          
          predictiveDPIcombo.addItem(PDPItype.DISABLED);
          predictiveDPIcombo.addItem(PDPItype.ENABLED);          
          // DISABLED is the starting choice, matching what getPdpi and updateView use when no
          // value is given.
          predictiveDPIcombo.setSelectedItem(PDPItype.DISABLED);          
      }
      //==============
      //==============
      
      int dateY = isShowPDPI ? 5 : 3;
      setInsets(DEFAULT_INSETS);
      add(dateModifiedLabel, 0, dateY, 2, 1, 100, 100);

      String[] columns = { 
            Msgi18n.getString("Catalog.Service.Content.TYPE"),
            Msgi18n.getString("Catalog.Service.Content.VALUE") };
      // Model chain is ContentTableModel, wrapped by the visibility filter, wrapped by the sorter
      // the table uses; undoFilter casts back along this chain, so the order must stay.
      contentTableModel = new ContentTableModel(new ServiceContent[0], columns);
      StatablesVisibleTableModelFilter modelFilter = new StatablesVisibleTableModelFilter(contentTableModel);      
      contentTableCellRenderer = new ContentTableCellRenderer();
      // The sorter gets the renderer's value map object itself; the renderer's init clears and
      // refills that same map instead of replacing it, so the sorter always compares with the
      // current app type's values.
      ServiceContentTableSorter sorter = new ServiceContentTableSorter(
            modelFilter,
            table.getTableHeader(),
            contentTableCellRenderer.valueId2valueMap);
      // Initial sort is set on the first column.
      table.setModel(sorter);
      ((ServiceContentTableSorter)table.getModel())
         .setSortingStatus(0,1);
      sorter.setColumnComparator(
            ServiceContent.class, 
            ServiceContentTableSorter.NAME_LEXICAL_COMPARATOR);    
      new EditableTableLogic(table, 
            editButton, removeButton);
      addButton.addActionListener(new AddActionListener());
      editButton.addActionListener(new EditActionListener());      
      
      // One action object serves both the Remove button and the Delete key binding below;
      // ActionMap entries must be Action objects, hence AbstractAction.
      Action removeActionListener = new RemoveActionListener(); 
      removeButton.addActionListener(removeActionListener);
      
      table.getInputMap().put(KeyStroke.getKeyStroke(
    	        KeyEvent.VK_DELETE,0),"delete");
      table.getActionMap().put("delete", 
    	      removeActionListener);
      
      // double click edits the selected content
      table.addMouseListener(new MyTableMouseAdapter());
      appTypesCombo.addItemListener(new AppTypeItemListener());
   }
   
   /**
    * A null entry marks a new service: isNew is set and the combo's selected item becomes the
    * service, so at least one eligible service must exist, since setAppTypeEntry dereferences it.
    */
   public void init(DataController dataController, CatalogEntry serviceTypeEntry, 
         int parentId) {
      if (serviceTypeEntry == null) {
         isNew = true;
      }
      this.dataController = dataController; 
      serviceEntry = serviceTypeEntry;
      buildTypesCombo();
      if (serviceEntry == null) {
         serviceEntry = (CatalogEntry)appTypesCombo.getSelectedItem();
      }
      setAppTypeEntry();
      // The table is emptied before appTypeEntryChanged runs, so its getData throws on zero rows
      // and an empty list is remembered for the starting app type.
      contentTableModel.setItems(new ServiceContent[0]);      
      contentTableCellRenderer.init();
      table.setDefaultRenderer(ServiceContent.class, 
            contentTableCellRenderer);
      // appTypeEntryChanged is called directly because setSelectedItem fires the item listener
      // only when the selection really changes; when it does, the listener runs first and this
      // call saves and reloads the same app type again.
      appTypesCombo.setSelectedItem(serviceEntry);
      appTypeEntryChanged();
   }
   
   

   /**
    * Keeps SERVICE entries that are primary members and whose linked APP_TYPE entry, looked up
    * with a CLEAN EntryId built from the member's appTypeId, supports content; the list is sorted
    * by name ignoring case.
    */
   private void buildTypesCombo() {
      CatalogEntry[] entries = dataController.getCatalogsModel()
            .getCatalogEntries(CatalogType.SERVICE);
      ArrayList<CatalogEntry> filtered = new ArrayList<CatalogEntry>();
      CatalogEntry appTypeEntry;
      int i;
      for(i=0 ; i<entries.length ; i++){
         CatalogEntry entry = entries[i];
         ServiceDataI serviceData = (ServiceDataI)entry.getData();
         if(ServiceType.PRIMARY_MEMBER==serviceData.getServiceType()){
            PrimaryMemberData primaryMemberData = 
               (PrimaryMemberData)serviceData;
            int appTypeId = primaryMemberData.getAppTypeId();
            appTypeEntry = dataController.getCatalogsModel().getCatalogEntry(
                  CatalogType.APP_TYPE,
                  new EntryId(appTypeId, State.CLEAN, 
                        null,CmsObjType.CATALOG_ENTRY));
            if (((AppTypeData)appTypeEntry.getData()).isContentSupported()) {
               filtered.add(entry);
            }
         }
      }      
      CatalogEntry[] finalList = new CatalogEntry[filtered.size()];
      i = 0;
      Iterator iter = filtered.iterator();
      while(iter.hasNext()){
         finalList[i] = (CatalogEntry)iter.next();
         i++;
      }
      Arrays.sort(finalList,SERVICE_ORDER);
      // DefaultComboBoxModel built from a non-empty array selects its first element, which init
      // reads when it has no entry; removeHttpsAppFromAppTypesComboModel relies on this model
      // class in its cast.
      ComboBoxModel model = new DefaultComboBoxModel(finalList);
      appTypesCombo.setModel(model);
      appTypesCombo.setRenderer(new CatalogEntryListCellRenderer());
   }

   /**
    * Loads the given items, clears any filter and sets the PDPI choice, null meaning DISABLED. An
    * entryId of -1, as appTypeEntryChanged passes, or a new service skips the label; otherwise it
    * shows the SERVICE entry's last-changed time, which requires that entry to exist in the
    * catalogs model.
    */
   public void updateView(int entryId, CatalogEntry appTypeEntry, 
         ServiceContent[] serviceContents, PDPItype pdpi) {
      this.appTypeEntry = appTypeEntry;
      contentTableModel.setItems(serviceContents);     
      // Passing the new items sets each one's visible flag directly, so items hidden by an earlier
      // filter come back visible.
      undoFilter(true, serviceContents);
      if(!isNew && entryId != -1){
    	 CatalogEntry entry = dataController.getCatalogsModel().
    	 		getCatalogEntry(CatalogType.SERVICE, entryId);
         dateModifiedLabel.setText(Msgi18n.getString(
            "Catalog.Service.Content.DATE_MODIFIED") + 
            dateFormat.format(new Date(entry.getLastChanged())));
      }
      if(isShowPDPI){
    	  predictiveDPIcombo.setSelectedItem(pdpi == null ? PDPItype.DISABLED : pdpi);      
      }
   }

   /**
    * Edit-mode variant: in an HTTPS context the service can no longer be changed; otherwise the
    * HTTPS-based service is removed from the choices.
    */
   public void updateView(int entryId, CatalogEntry appTypeEntry, 
         ServiceContent[] serviceContents, boolean isEdit, 
         boolean isHttpsContext, PDPItype pdpi) {
      updateView(entryId, appTypeEntry, serviceContents, pdpi);
      if(isEdit){
         if(isHttpsContext){
            appTypesCombo.setEnabled(false);
         }else{
            removeHttpsAppFromAppTypesComboModel();
         }
      }
   }
   
   /**
    * Removes only the first entry whose data is PrimaryMemberData flagged as HTTPS-app-based; the
    * loop stops right after removing, so the shifted indexes are never visited.
    */
   private void removeHttpsAppFromAppTypesComboModel(){
      ComboBoxModel m =  appTypesCombo.getModel();
      CatalogEntry c;
      for(int i=0;i<m.getSize();i++){
         c = (CatalogEntry)m.getElementAt(i);
         if(c.getData() instanceof PrimaryMemberData 
               && ((PrimaryMemberData)c.getData()).isHttpsAppBased()){
            ((DefaultComboBoxModel)m).removeElement(c);
            break;
         }
      }
   }

   /**
    * Drops items whose value is no longer live in the app type: it collects ids of values not in
    * DELETED or NEW_DELETED state, then deletes every item whose value id is absent. Example: live
    * values 3 and 5, table items for 3 and 9, so the item for 9 is deleted; ids the app type does
    * not know at all are dropped as well.
    */
   public void refreshTable() {
      HashMap<Integer, ContentValue> okEntriesMap = 
         new HashMap<Integer, ContentValue>();
      AppTypeData appData = (AppTypeData)appTypeEntry.getData();
      AppTypeContent[] contents = appData.getContents();
      AppTypeContent content;
      for(int i=0 ; i<contents.length ; i++){
         content = contents[i];
         ContentValue[] values = content.getContentValues();
         ContentValue value;
         for(int j=0 ; j<values.length ; j++){
            value = values[j];
            if(value.getState() != State.DELETED && 
                  value.getState() != State.NEW_DELETED){
               okEntriesMap.put(
                     new Integer(value.getStatableObjId().getId()), value);
            }
         }
      }
      Enumeration enumeration = contentTableModel.items();
      ArrayList<ServiceContent> list = new ArrayList<ServiceContent>();
      while(enumeration.hasMoreElements()){
         ServiceContent serviceContent = (ServiceContent)enumeration
               .nextElement();
         if(okEntriesMap.get(
               new Integer(serviceContent.getValueId())) == null){
            list.add(serviceContent);
         }
      }
      // Copied element by element into a StatableI array because deleteItems takes StatableI[].
      Object[] array = list.toArray();
      StatableI[] toDelete = new StatableI[list.size()];
      for (int i = 0; i < array.length; i++) {
           StatableI statableI = (StatableI) array[i];
           toDelete[i] = statableI;
       }
      contentTableModel.deleteItems(toDelete);
   }
   
   /**
    * Returns the items to save: those whose value id is not DELETED or NEW_DELETED in the app type
    * and which are not NEW_DELETED themselves; unlike refreshTable, items whose value id the app
    * type does not know are kept. The zero check counts the table view's rows, which depend on the
    * filter, so appTypeEntryChanged clears the filter before calling.
    */
   public ServiceContent[] getData() throws ValidationException {
      
      HashMap<Integer, ContentValue> map = 
         new HashMap<Integer, ContentValue>();
      AppTypeData appData = (AppTypeData)appTypeEntry.getData();
      AppTypeContent[] contents = appData.getContents();
      AppTypeContent content;
      for(int i=0 ; i<contents.length ; i++){
         content = contents[i];
         ContentValue[] values = content.getContentValues();
         ContentValue value;
         for(int j=0 ; j<values.length ; j++){
            value = values[j];
            if(value.getState() == State.DELETED || 
                  value.getState() == State.NEW_DELETED){
               map.put(
                     new Integer(value.getStatableObjId().getId()), value);
            }
         }
      }
      Enumeration enumeration = contentTableModel.items();
      List<ServiceContent> list = new ArrayList<ServiceContent>();
      while(enumeration.hasMoreElements()){
         ServiceContent serviceContent = (ServiceContent)enumeration
               .nextElement();
         State state = serviceContent.getState();
         if(map.get(
               new Integer(serviceContent.getValueId())) == null && 
               State.NEW_DELETED != state){
            list.add(serviceContent);
         }
      }
      ServiceContent[] serviceContents = new ServiceContent[list.size()];
      list.toArray(serviceContents);        
      // Check args
      if (table.getRowCount() == 0) {
         throw new ValidationException(
               AppMsgs.CAT_024_SRV_SERVICE_CONTENTS_COUNT_EQUALS_ZERO);
      }
      return serviceContents;
   }

   /**
    * Reads the service entry, so it needs init to have run.
    */
   public int getParentId() {
      return serviceEntry.getId();
   }

   /**
    * Id and local id both come from the app type entry of the selected service.
    */
   public int getAppTypeId() {
      return appTypeEntry.getId();
   }
   
   public int getAppLocalId() {
      return appTypeEntry.getLocalId();
   }
   
   /**
    * All items except NEW_DELETED ones, regardless of visibility or the app type's value states;
    * handed to the editor and scanned by the filter.
    */
   private ServiceContent[] getExistingContents(){
      Enumeration enumeration = contentTableModel.items();
      List<ServiceContent> list = new ArrayList<ServiceContent>();
      while(enumeration.hasMoreElements()){
         ServiceContent serviceContent = (ServiceContent)enumeration
               .nextElement();
         State state = serviceContent.getState();
         if(State.NEW_DELETED == state){
            continue;
         }
         list.add(serviceContent);
      }
      ServiceContent[] serviceContents = new ServiceContent[list.size()];
      list.toArray(serviceContents);
      return serviceContents;
   }

   /**
    * Opens ContentEditor with no content, which here asks for a new item; a null result leaves the
    * table items as they are.
    */
   private void addRqst() {
      ServiceContent serviceContent = null;
      serviceContent = ContentEditor.getContent(this, 
            dataController, serviceContent, appTypeEntry,getExistingContents());
      // On a result the filter is cleared and appTypeEntry is re-read from the catalogs model by
      // its CMS object id, so later lookups see the model's current values.
      if (serviceContent != null) {
         undoFilter(true);
         CatalogsModel catalogsModel = dataController.getCatalogsModel(); 
         appTypeEntry = catalogsModel.getCatalogEntry(
               CatalogType.APP_TYPE, appTypeEntry.getCmsObjId());
         // A failed lookup logs and returns early, skipping the renderer and table refresh below.
         if(appTypeEntry == null){
            LogUtils.error(getClass(),"addRqst() appTypeEntry=null");
            return;
         }
         contentTableModel.addItem(serviceContent);
      }
      // Runs even when the editor returns null: lookups are rebuilt, the table structure is
      // re-announced and refreshTable drops items whose values are no longer live.
      contentTableCellRenderer.init();
      contentTableModel.fireTableStructureChanged();
      refreshTable();
   }

   /**
    * Same flow as addRqst, but starts from the selected row and replaces the stored item through
    * setItem.
    */
   private void editRqst() {
      int row = table.getSelectedRow();
      if (row == -1) {
         return;
      }
      // Column 0 of the view model yields the ServiceContent itself, so the view row is used
      // without converting it to a model index.
      ServiceContent content = (ServiceContent) table.getModel()
            .getValueAt(row, 0);
      // toDirty is applied to the item before it is handed to the editor.
      content = (ServiceContent)content.toDirty();
      content = ContentEditor.getContent(this, 
            dataController, content, appTypeEntry, getExistingContents());
      if (content != null) {
         undoFilter(true);
         CatalogsModel catalogsModel = dataController.getCatalogsModel(); 
         appTypeEntry = catalogsModel.getCatalogEntry(
               CatalogType.APP_TYPE, appTypeEntry.getCmsObjId());
         if(appTypeEntry == null){
            LogUtils.error(getClass(),"addRqst() appTypeEntry=null");
            return;
         }
         contentTableModel.setItem(content);
      }
      contentTableCellRenderer.init();
      contentTableModel.fireTableStructureChanged();
      refreshTable();
   }

   /**
    * Deletes the selected row's item, then clears the filter and restores the prompt.
    */
   private void removeRqst() {
      int row = table.getSelectedRow();
      if (row == -1) {
         return;
      }
      ServiceContent serviceContent = (ServiceContent) table
            .getModel().getValueAt(row, 0);
      contentTableModel.deleteItems(new StatableI[] { serviceContent });
      undoFilter(true);
   }


   /**
    * @param accessRights
    */
   public void setAccessRights(AccessRights accessRights) {
      // Acts only for READ_ONLY; inside, each comparison with READ_WRITE is false, so the table
      // and the three buttons are disabled. Any other rights value leaves their enabled state as
      // it was.
      if (accessRights == AccessRights.READ_ONLY) {
         table.setEnabled(AccessRights.READ_WRITE == accessRights);
         addButton.setEnabled(AccessRights.READ_WRITE == accessRights);
         editButton.setEnabled(AccessRights.READ_WRITE == accessRights);
         removeButton.setEnabled(AccessRights.READ_WRITE == accessRights);
      }
   }

   /**
    * appTypeEntryChanged uses this when nothing was remembered for the newly selected app type.
    */
   public void clearContents() {
      this.contentTableModel.deleteAll();

   }

   /**
    * Resolves the APP_TYPE entry from the service's appTypeId with a CLEAN EntryId; serviceEntry
    * must hold PrimaryMemberData, which every combo item does after buildTypesCombo.
    */
   private void setAppTypeEntry(){
      int appTypeId = ((PrimaryMemberData)serviceEntry.getData()).getAppTypeId();
      appTypeEntry = dataController.getCatalogsModel().
         getCatalogEntry(CatalogType.APP_TYPE, new EntryId(appTypeId,
               State.CLEAN,null,CmsObjType.CATALOG_ENTRY));
   }
   
   /**
    * Stores the contents of the app type being left, keyed by its entry id, then loads the
    * contents remembered for the newly selected service, or an empty table if none were stored.
    * getData throws when the table is empty, and the catch then stores an empty list for that app
    * type.
    */
   private void appTypeEntryChanged() {
        // save original AppType before changed
        try{
        	// Clearing the filter first makes all rows visible, so getData's row count covers the
        	// whole table.
        	undoFilter(true);
            ServiceContent[] content = getData();
            if (mapAppTypeToContents.get(appTypeEntry.getEntryId()) == null) {
                mapAppTypeToContents.put(appTypeEntry.getEntryId(), content);
             } else {
                mapAppTypeToContents.remove(appTypeEntry.getEntryId());
                mapAppTypeToContents.put(appTypeEntry.getEntryId(), content);
             }
        } catch (ValidationException e) {
            mapAppTypeToContents.put(appTypeEntry.getEntryId(), new ServiceContent[0]);
     	 }
        // find the new appType from new selected service
        serviceEntry = (CatalogEntry) appTypesCombo.getSelectedItem();
        setAppTypeEntry();

        // render the relevant content of new service changed
        contentTableCellRenderer.init();
        ServiceContent[] newContent = mapAppTypeToContents.get(appTypeEntry.getEntryId());
        if (newContent != null) {
            // The -1 leaves the date label unchanged, and the null PDPI resets the PDPI combo to
            // DISABLED on every service switch.
            updateView(-1, appTypeEntry, newContent, null);
         } else {
            clearContents();
         }
      }

   /**
    * Add listener.
    */
   private class AddActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         addRqst();
      }
   }

   /**
    * Edit/View listener.
    */
   private class EditActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         editRqst();
      }
   }

   /**
    * 
    * Removes an item.
    */
   private class RemoveActionListener extends AbstractAction {
   
      /**
       * Named with the Remove label, which is the action's name.
       */
      public RemoveActionListener(){
         super(Msgi18n.getString("Catalog.Service.Content.REMOVE"));
      }
      public void actionPerformed(ActionEvent e) {    	         
         removeRqst();
      }
   
   }

   /**
    * Renders the cell in the content table.
    * 
    */
   private class ContentTableCellRenderer extends DefaultTableCellRenderer {
      
      /**
       * Value id to ContentValue for every value of the app type, deleted ones included; shared by
       * reference with the sorter and read by doFilter.
       */
      private Map<Integer, ContentValue> valueId2valueMap = 
         new HashMap<Integer, ContentValue>();
      /**
       * Key id to AppTypeContent, giving the key name shown in column 0.
       */
      private Map<Integer, AppTypeContent> keyId2appTypeContentMap = 
         new HashMap<Integer, AppTypeContent>();
      
      /**
       * Rebuilds the key and value lookups from the current app type entry.
       */
      protected void init() {
         keyId2appTypeContentMap.clear();
         valueId2valueMap.clear();
         AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
         AppTypeContent[] appTypeContents = appTypeData.getContents();
         AppTypeContent appTypeContent;
         for (int i = 0; i < appTypeContents.length; i++) {
            appTypeContent = appTypeContents[i];
            Integer keyId = appTypeContent.getKeyId();
            keyId2appTypeContentMap.put(keyId, appTypeContent);
            ContentValue[] contentValues = appTypeContent.getContentValues();
            ContentValue contentValue;
            for (int j = 0; j < contentValues.length; j++) {
               contentValue = contentValues[j];
               Integer id = new Integer(contentValue.getStatableObjId().getId());
               valueId2valueMap.put(id, contentValue);
            }
         }
      }

      public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
         super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
               row, column);
         
         ServiceContent serviceContent = (ServiceContent) value;
         Integer valueId = new Integer(serviceContent.getValueId());
         ContentValue contentValue = valueId2valueMap.get(valueId);
         // A value id missing from the app type shows a warning icon and the item's toString in
         // every column.
         if (contentValue == null) {
            LogUtils.error(getClass(), "getTableCellRenderer() value=" + value);
            setIcon(Images.getImageIcon("common/warning16.png"));
            setText(value.toString());
         } else {
            // The key lookup expects that any item with a known value also has its key in the app
            // type.
            Integer keyId = new Integer(serviceContent.getKeyId());
            AppTypeContent appTypeContent = keyId2appTypeContentMap.get(keyId);
            String keyName = appTypeContent.getKeyName();            
            // Column 0 shows the key name, any other column the value text.
            if(column == 0){
               setText(keyName);
            }else{
               setText(contentValue.getValue());
            }
         } 
         return this;
      }
   }

   private class MyTableMouseAdapter extends MouseAdapter {

      /**
       * Double-click opens the editor, acting on release when the click count is above one.
       */
      public void mouseReleased(MouseEvent e) {
         if (e.getClickCount() > 1) {
            editRqst();
         }
      }

   }
   
   private class AppTypeItemListener implements ItemListener{      
      public void itemStateChanged(ItemEvent e) {
         // Only SELECTED events act; the DESELECTED event for the old item is ignored, so each
         // switch runs once.
         if(e.getStateChange() == ItemEvent.SELECTED){               
             appTypeEntryChanged();            
         }
      }     
   }
   
   /**
    * Orders services by name ignoring case, so "alpha" sorts before "Beta".
    */
   private static class ServiceComparator implements Comparator {
      public int compare(Object o1, Object o2) {
         CatalogEntry appTypeEntry1 = (CatalogEntry) o1;
         CatalogEntry appTypeEntry2 = (CatalogEntry) o2;
         return String.CASE_INSENSITIVE_ORDER.compare(
            appTypeEntry1.getName(), appTypeEntry2.getName());
      }
   }
   
   private void setIsShowPDPI(){
	   // PDPI is shown only when the cached parameter looked up with these keys exists and its
	   // integer value is 1; a missing parameter keeps it hidden.
	   ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("PDPI", "Hide");
	   if(paramDTO!=null && paramDTO.getIntVal().intValue()==1){
		   this.isShowPDPI = true;
	   }
   }
   
   /**
    * With PDPI hidden this returns DISABLED, so callers get a value without the combo existing.
    */
   public PDPItype getPdpi(){
	   if(!isShowPDPI){
		   return PDPItype.DISABLED;
	   }
	   return (PDPItype)this.predictiveDPIcombo.getSelectedItem();
   }
   
   /**
    * Action listener for ComboBox's search
    * 
    * @see java.awt.event.KeyAdapter
    */
   private class SearchKeyListener extends KeyAdapter {
           
      /**
       * Selects the first item, in combo order, whose name starts with the typed character
       * ignoring case; with "Alpha", "mail", "Music", typing "m" selects "mail". Selecting fires
       * the item listener, which switches services.
       */
      public void keyTyped(KeyEvent e) {
         char c = Character.toLowerCase(e.getKeyChar());
         JComboBox cb = (JComboBox) e.getSource();
         ComboBoxModel model = cb.getModel();
         for (int i = 0; i < model.getSize(); i ++) {
               Object o = model.getElementAt(i);
               String s = "";
               // Items that are neither AccessType nor CatalogEntry keep the empty name and never
               // match.
               if (o instanceof AccessType) {
                  s = ((AccessType)o).getName();
               } else if (o instanceof CatalogEntry) {
                  s = ((CatalogEntry)o).getName();
               }
               if (s.toLowerCase().indexOf(c) == 0) {
                  cb.setSelectedItem(o);
                  return;
               }
         }
      }
   }  
   //----------------------------------------------------------------------
   private void doFilter(String filterStr){
	   if (filterStr == null || filterStr.equals("")){
		   undoFilter(false);
		   return;
	   }
	   
	   try{
	      ServiceContent[] contentItems = getExistingContents();
	      // Values come from the renderer's lookup, so it must already be rebuilt for the current
	      // app type.
	      Map<Integer, ContentValue> valuesMap = this.contentTableCellRenderer.valueId2valueMap;
	      for(int i=0 ; i<contentItems.length ; i++){
	         ServiceContent serviceContent = contentItems[i];
	         Integer valueId = new Integer(serviceContent.getValueId());
	         ContentValue contentValue = valuesMap.get(valueId);
	         if(contentValue.getValue().toLowerCase().contains(filterStr.toLowerCase())){
	            serviceContent.setVisible(true);
	         }else{
	            serviceContent.setVisible(false);
	         }      	   
	      }
	      contentTableModel.fireTableDataChanged();
	      clearFilterButt.setEnabled(true);
	   }catch(Throwable e){
	   }
   }
   
   /**
    * Makes every item visible through the filter model.
    */
   private void undoFilter(boolean setPromptText) {
	   undoFilter(setPromptText, null);
   }
   
   /**
    * Resets the field, with or without prompt, then makes rows visible: with no items given the
    * filter model marks all its items visible, with items given, as updateView passes, each gets
    * its flag set. The casts follow the sorter-over-filter chain from the constructor; errors are
    * logged, not thrown.
    */
   private void undoFilter(boolean setPromptText, ServiceContent[] originalItems){
      try{
         if (setPromptText == false)
            resetFilterTF(false);
         else
            resetFilterTF(true);

         ServiceContent[] contentItems = null;
         if (originalItems == null) {
            TableSorter sorterModel = (TableSorter)table.getModel();
            StatablesVisibleTableModelFilter filterModel = 
               (StatablesVisibleTableModelFilter)sorterModel.getTableModel();
            filterModel.setAllItemsVisible();
         } else {
            contentItems = originalItems;
            for(int i=0 ; i<contentItems.length ; i++){
               ServiceContent serviceContent = contentItems[i];
               serviceContent.setVisible(true);
            }
         }
            
         contentTableModel.fireTableDataChanged();       
      } catch (Throwable e){      
         LogUtils.error(getClass(), 
                 "Error trying to unfilter list. " + e.getMessage(), e
           );      
      }			
      }
   
   /**
    * Initialized before the constructor body runs, like every field with an initializer.
    */
   private JTextField filterTF = null;
   JButton clearFilterButt=null;
   private KeyListener myKL = new MyKL();
   /**
    * Prompt text with a leading space, compared verbatim by the field's mouse handler.
    */
   private String promptFilterText = null;
   /**
    * Foreground for typed filter text, set against the gray of the prompt.
    */
   private Color filterColor = new Color(29,35, 107);


   
   /**
    * Empties the field and optionally puts the gray prompt back; the clear button is always
    * disabled, which ends filter mode.
    */
   protected void resetFilterTF(boolean setPromptText){
	      filterTF.setText("");
	      if(setPromptText){
	         filterTF.setForeground(Color.gray);      
	         filterTF.setText(promptFilterText);
	      }
	      clearFilterButt.setEnabled(false);
   }
   
   /**
    * With a filter active the typed text stays; otherwise the field holds no filter and the gray
    * prompt is put back.
    */
   protected void displayPromptTextIfNotInFilterMode(){
	   if(clearFilterButt != null && clearFilterButt.isEnabled()){
	         return;
	   }
	   filterTF.setForeground(Color.gray);
	   filterTF.setText(promptFilterText);
   }
   
   private class MyKL extends KeyAdapter{
	      /**
	       * Every key release re-applies the filter with the field's whole text and switches to
	       * the typed-text color.
	       */
	      public void keyReleased(KeyEvent e){
	         filterTF.setForeground(filterColor);
	         doFilter(filterTF.getText());      
	      }
   }
   //----------------------------------------------------------------------
   class MyFilterMouseListener extends MouseAdapter {
      /**
       * Border and fill show only while the pointer is over the button, undoing the flat look set
       * in the constructor.
       */
      public void mouseEntered(MouseEvent e) {
         ((JButton)e.getSource()).setBorderPainted(true);
         ((JButton)e.getSource()).setContentAreaFilled(true);
      }

      public void mouseExited(MouseEvent e) {
         ((JButton)e.getSource()).setBorderPainted(false);
         ((JButton)e.getSource()).setContentAreaFilled(false);
      }
   }
   
   class MyClearFilterActionListener implements ActionListener {
      /**
       * Removes the filter and restores the prompt.
       */
      public void actionPerformed(ActionEvent e) {
         undoFilter(true);
      }

   }
   
   private JDialog parentDialog = null;
}
