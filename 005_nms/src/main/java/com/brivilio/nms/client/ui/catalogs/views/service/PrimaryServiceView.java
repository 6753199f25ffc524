/*
 * Shows and edits the primary member of a service catalog entry in a Swing form. An
 * application-type combo picks one of four member panels held in a CardLayout, and each panel does
 * the detail editing. init must run first: it loads the sorted, filtered app types and gives each
 * panel the service library. updateView then fills the form from PrimaryMemberData, and getData
 * builds a new PrimaryMemberData from whichever panel the current app type selects. An optional
 * Predictive DPI combo is built only when a cached parameter allows it, and its choices are
 * rebuilt from the selected app type's PDPI parameter value.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.catalog.application.ejb.ApplicationParamValueEntity;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppParamVal;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.PDPItype;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class PrimaryServiceView extends GridbagPanel implements EntryViewI, ServicePanelMgrI {

    private JComboBox appTypeCombo;
    private JLabel dateModifiedLabel;
    private CatalogsModel catalogsModel;
    private JPanel cardPanel;
    /**
     * Holds every card except "NULL Panel", so loops over this map reach only real member panels;
     * its keys must match the strings returned by appTypeEntry2panelName.
     */
    private Map<String, JPanel> name2memberPanel;
    /**
     * Set from the editor context in init, replaced by updateView, and copied into the data
     * returned by getData.
     */
    private CatalogEntry parent = null;
    private static final Comparator APP_TYPES_ORDER = new AppTypesComparator();
    /**
     * App type entries whose AppTypeData type equals this value are dropped from the combo in
     * init.
     */
    private final static int UNVISIBLE_APP_TYPE = 1;

    private DateFormat dateFormat = new SimpleDateFormat();
    /**
     * Id of the service entry whose last-changed time updateView shows; it must be set through
     * setEntryId before updateView runs.
     */
    private int entryId;
    /**
     * The PDPI combo and label exist only when isShowPDPI is true, so every use of them is guarded
     * by that flag.
     */
    private JComboBox predictiveDPIcombo;
    private JLabel predictiveDPILabel;
    private boolean isShowPDPI = false;
	/**
	 * Set by ajustPredictiveDPIcombo for the app type last adjusted; getData reads a PDPI value
	 * only when this is true.
	 */
	private boolean isServiceSupportPDPI = false;

    public PrimaryServiceView() {
        name2memberPanel = new HashMap<String, JPanel>();

        JLabel appTypeLabel = new JLabel(Msgi18n.getString("Catalog.Service.PrimaryService.APPLICATION_TYPE"));
        appTypeCombo = new JComboBox();
        appTypeCombo.setKeySelectionManager(new MyKeySelectionManager());
        dateModifiedLabel = new JLabel();
        cardPanel = new JPanel(new CardLayout());

        // Each of these four panels is cast to MemberPanelI when it is read back from
        // name2memberPanel.
        AllPanel allPanel = new AllPanel();
        NonIpPanel nonIpPanel = new NonIpPanel();
        OtherIpPanel otherIpPanel = new OtherIpPanel();
        PortsPanel portsPanel = new PortsPanel();

        add(appTypeLabel, 0, 0, 1, 1);
        add(appTypeCombo, 1, 0, 1, 1, 0, 0);
        add(cardPanel, 0, 1, 2, 1, 100, 100);
        
        // Must run before the layout below, because it decides whether rows 2 and 3 hold the
        // separator and the PDPI panel.
        setIsShowPDPI();
        if (isShowPDPI){
            JPanel pdpiPanel = new JPanel();
            constraints.anchor = GridBagConstraints.WEST;
            predictiveDPILabel = new JLabel("Predictive DPI:");
            pdpiPanel.add(predictiveDPILabel);
            predictiveDPIcombo = new JComboBox();
            pdpiPanel.add(predictiveDPIcombo);
            
            setHorizontalFill();
            setInsets(new Insets(10,5,5,5));
            add(new JSeparator(),0,2,2,1);
            
            setNoneFill();
            setInsets(LEFT_0_INSETS);
            add(pdpiPanel,0,3,1,1);

        }
	// The date label goes below the PDPI rows when they exist: row 4 with PDPI, otherwise row 2.
	int dateY = isShowPDPI?4:2;
        setInsets(DEFAULT_INSETS);
        add(dateModifiedLabel, 0, dateY, 2, 1, 0, 0);

        // Each card name has to match a name from appTypeEntry2panelName, or CardLayout.show finds
        // no card for it.
        cardPanel.add("NULL Panel", new JPanel());
        cardPanel.add("All Service Panel", allPanel);
        cardPanel.add("None IP", nonIpPanel);
        cardPanel.add("Other IP Panel", otherIpPanel);
        cardPanel.add("Ports Panel", portsPanel);

        // The listener is added here, before init sets the model, so selecting the default entry
        // in init switches the card when that entry differs from the current selection.
        appTypeCombo.addItemListener(new AppTypeItemListener());

        name2memberPanel.put("All Service Panel", allPanel);
        name2memberPanel.put("None IP", nonIpPanel);
        name2memberPanel.put("Other IP Panel", otherIpPanel);
        name2memberPanel.put("Ports Panel", portsPanel);

    }

    /**
     * Loads app types without the hidden type, sorts them by name, selects the dictionary default
     * and gives each member panel the service library. The parent is kept only when the context
     * object is a CatalogEntry; any other type leaves it null.
     */
    public void init(DataController dataController, EditorContext editorContext) {
        CatalogEntry[] appTypeEntries;

        this.catalogsModel = dataController.getCatalogsModel();
        appTypeEntries = dataController.getCatalogsModel().getCatalogEntries(CatalogType.APP_TYPE);
        appTypeEntries = removeNonVisibleAppTypeEntries(appTypeEntries);
        Arrays.sort(appTypeEntries, APP_TYPES_ORDER);

        ComboBoxModel model = new DefaultComboBoxModel(appTypeEntries);
        appTypeCombo.setModel(model);
        CatalogEntry defaultAppTypeEntry = this.catalogsModel.getAppTypesDictionary().getDefaultEntry();
        appTypeCombo.setSelectedItem(defaultAppTypeEntry);

        AppUiHelperI appUiHelper = new AppUiHelper(appTypeEntries);
        appTypeCombo.setRenderer(new MyListCellRenderer(appUiHelper));

        ServiceLibrary serviceLibrary = catalogsModel.getServiceLibrary();

        for (Iterator iterator = name2memberPanel.keySet().iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            MemberPanelI memberPanel = (MemberPanelI) name2memberPanel.get(name);
            memberPanel.init(serviceLibrary);
        }

        CmsObjI cmsObj = editorContext.getCmsObj();
        if (!(cmsObj instanceof CatalogEntry)) {
            cmsObj = null;
        }
        CatalogEntry catalogEntry = (CatalogEntry) cmsObj;
        this.parent = catalogEntry;
    }

    /**
     * Keeps the entries in their input order, leaving out those whose AppTypeData type equals
     * UNVISIBLE_APP_TYPE. Every entry's data must be AppTypeData, or the cast throws; an empty
     * input gives an empty array.
     */
    private CatalogEntry[] removeNonVisibleAppTypeEntries(CatalogEntry[] entries) {
        ArrayList<CatalogEntry> cleanCatalogEntries = new ArrayList<CatalogEntry>();
        for (Iterator catalogEntriesIter = Arrays.asList(entries).iterator(); catalogEntriesIter.hasNext();) {
            CatalogEntry entry = (CatalogEntry) catalogEntriesIter.next();
            if (((AppTypeData) entry.getData()).getType().intValue() != UNVISIBLE_APP_TYPE) {
                cleanCatalogEntries.add(entry);
            }
        }

        CatalogEntry[] cleanEntries = new CatalogEntry[cleanCatalogEntries.size()];
        int index = 0;
        for (Iterator cleanCatalogEntriesIter = cleanCatalogEntries.iterator(); cleanCatalogEntriesIter.hasNext();) {
            cleanEntries[index++] = (CatalogEntry) cleanCatalogEntriesIter.next();
        }
        return cleanEntries;
    }

    /**
     * Updates the data of a this view
     *
     * @param data the data used to update the view
     */
    public void updateView(EntryDataI data) {

        // The data must be PrimaryMemberData. The app type is looked up by id as a CLEAN
        // catalog-entry id before the card is switched, so the panel for that type is showing when
        // the member panels are filled.
        PrimaryMemberData primaryMemberData = (PrimaryMemberData) data;
        int appTypeId = primaryMemberData.getAppTypeId();
        parent = primaryMemberData.getParent();

        CatalogEntry appTypeEntry = catalogsModel.getCatalogEntry(CatalogType.APP_TYPE, new EntryId(appTypeId, State.CLEAN, null, CmsObjType.CATALOG_ENTRY));
        appTypeCombo.setSelectedItem(appTypeEntry);
        // Called directly because setSelectedItem fires no item event when the entry is already
        // selected, and the card would then stay as it was.
        appTypeEntryChanged(appTypeEntry);

        // Needs the entryId from setEntryId; the last-changed value is read as milliseconds and
        // formatted with the default SimpleDateFormat pattern.
        CatalogEntry entry = catalogsModel.getCatalogEntry(CatalogType.SERVICE, entryId);
        dateModifiedLabel.setText(Msgi18n.getString("Catalog.Service.PrimaryService.DATE_MODIFIED") + dateFormat.format(new Date(entry.getLastChanged())));

        for (Iterator iterator = name2memberPanel.keySet().iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            MemberPanelI memberPanel = (MemberPanelI) name2memberPanel.get(name);
            // Every member panel is updated, not only the visible one, so switching app type later
            // shows panels already filled from this data.
            memberPanel.updateView(appTypeEntry, primaryMemberData);
        }
        if (isShowPDPI){
        	PDPItype pdpi = primaryMemberData.getPdpi();
        	// The stored PDPI is passed so that it becomes the selected choice when the app type
        	// allows more than one.
        	ajustPredictiveDPIcombo(appTypeEntry,pdpi);
        }
    }

    /**
     * Reads data only from the panel chosen by the current app type, then adds the PDPI choice and
     * the parent. PDPI stays null unless the combo is shown and the last ajustPredictiveDPIcombo
     * call found a PDPI value for the app type.
     */
    public EntryDataI getData() throws ValidationException {
        CatalogEntry appTypeEntry = (CatalogEntry) appTypeCombo.getSelectedItem();
        String panelName = appTypeEntry2panelName(appTypeEntry);
        MemberPanelI memberPanel = (MemberPanelI) name2memberPanel.get(panelName);
        PrimaryMemberData primaryMemberData = memberPanel.getData();
        PDPItype pdpi = null;
        if (isShowPDPI && isServiceSupportPDPI){
        	pdpi = (PDPItype)predictiveDPIcombo.getSelectedItem();
        }
        primaryMemberData.setPdpi(pdpi);
        primaryMemberData.setParent(this.parent);
        return primaryMemberData;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.SERVICE;
    }

    /**
     * The app type combo is enabled only for READ_WRITE; each member panel gets the same rights to
     * apply itself.
     */
    public void setAccessRights(AccessRights accessRights) {
        appTypeCombo.setEnabled(AccessRights.READ_WRITE == accessRights);

        for (Iterator iterator = name2memberPanel.keySet().iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            MemberPanelI memberPanel = (MemberPanelI) name2memberPanel.get(name);
            memberPanel.setAccessRights(accessRights);
        }
    }

    /**
     * The panel is told about the new type before its card is shown.
     */
    private void appTypeEntryChanged(CatalogEntry newAppTypeData) {
        CardLayout cardLayout;
        String panelName;
        MemberPanelI memberPanel;

        cardLayout = (CardLayout) cardPanel.getLayout();
        panelName = appTypeEntry2panelName(newAppTypeData);
        memberPanel = (MemberPanelI) name2memberPanel.get(panelName);
        memberPanel.appTypeChanged(newAppTypeData);
        cardLayout.show(cardPanel, panelName);
    }

    /**
     * Checks run in a fixed order and each later match overwrites the earlier one, so ports beat
     * other IP, other IP beats none IP, and none IP beats all service. For example, a type that is
     * both all-service and TCP maps to "Ports Panel"; a type with no flag set maps to "None IP".
     */
    private String appTypeEntry2panelName(CatalogEntry appTypeEntry) {
        AppTypeData appTypeData = (AppTypeData) appTypeEntry.getData();
        boolean isAllService = appTypeData.isAllService();
        boolean isNoneIp = appTypeData.isNoneIpSupported();
        boolean isIp = appTypeData.isOtherIpSupprted();
        boolean isTcp = appTypeData.isTcpSupported();
        boolean isUdp = appTypeData.isUdpSupported();

        String panelName = "None IP";

        if (isAllService) {
            panelName = "All Service Panel";
        }

        if (isNoneIp) {
            panelName = "None IP";
        }

        if (isIp) {
            panelName = "Other IP Panel";
        }

        if (isTcp || isUdp) {
            panelName = "Ports Panel";
        }

        return panelName;
    }

    /**
     * Names must be the card names added in the constructor; "NULL Panel" shows the empty card.
     */
    public void show(String panelName) {
        CardLayout cardLayout;
        cardLayout = (CardLayout) cardPanel.getLayout();
        cardLayout.show(cardPanel, panelName);
    }

    /**
     * Draws each app type with its name and a 16-pixel icon from the helper's identifier. The
     * empty icon is used when the helper gives no identifier or the image lookup returns null, so
     * every row keeps the same indent.
     */
    private class MyListCellRenderer extends DefaultListCellRenderer {

        private Icon emptyIcon;
        private AppUiHelperI appUiHelper;

        public MyListCellRenderer(AppUiHelperI appUiHelper) {
            this.appUiHelper = appUiHelper;
            emptyIcon = Images.getImageIcon("common/empty16.png");
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(
                    list, value, index, isSelected,
                    cellHasFocus);
            CatalogEntry appTypeEntry = (CatalogEntry) value;

            // A null value, such as an empty combo with nothing selected, keeps the plain
            // rendering done by the superclass.
            if (value == null) {
                return this;
            }

            setText(appTypeEntry.getName());
            Icon icon = null;
            String iconIdentifier = appUiHelper.getImageIdentifier(appTypeEntry);
            if (iconIdentifier != null) {
                icon = Images.getImageIcon("policy/protocol/" + iconIdentifier + "16.gif");
            }
            if (icon == null) {
                icon = emptyIcon;
            }
            setIcon(icon);
            return this;
        }
    }

    private class AppTypeItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            // A selection change fires DESELECTED for the old item and SELECTED for the new one;
            // only the latter is acted on.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                CatalogEntry appTypeEntry = (CatalogEntry) e.getItem();
                appTypeEntryChanged(appTypeEntry);
                if (isShowPDPI){
                	// Passes a null PDPI, so a multi-choice combo falls back to its default choice
                	// instead of keeping the earlier one.
                	ajustPredictiveDPIcombo((CatalogEntry)e.getItem(),null);
                }
            }
        }
    }

    /**
     * Sorts app types by name, ignoring case.
     */
    static private class AppTypesComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            CatalogEntry appTypeEntry1 = (CatalogEntry) o1;
            CatalogEntry appTypeEntry2 = (CatalogEntry) o2;
            return String.CASE_INSENSITIVE_ORDER.compare(appTypeEntry1.getName(), appTypeEntry2.getName());
        }
    }
    /**
     * Lets typing jump through the combo by name prefix. Keys typed less than 300 ms apart build
     * one pattern: typing "w" then "e" quickly searches for "we", while a slower "e" starts over
     * with "e". The search starts after the current item and wraps to the start; -1 means no name
     * matches.
     */
    class MyKeySelectionManager implements JComboBox.KeySelectionManager {

        long lastKeyTime = 0;
        String pattern = "";

        public int selectionForKey(char aKey, ComboBoxModel model) {

            // With no selection, or a selection not found in the model, selIx stays 1, so the
            // search runs from index 2 to the end and then covers indices 0 and 1.
            int selIx = 1;
            Object sel = model.getSelectedItem();
            if (sel != null) {
                for (int i = 0; i < model.getSize(); i++) {
                    if (sel.equals(
                            model.getElementAt(i))) {
                        selIx = i;
                        break;
                    }
                }
            }

            long curTime = System.currentTimeMillis();
            if (curTime - lastKeyTime < 300) {
                pattern += ("" + aKey).toLowerCase();
            } else {
                pattern = ("" + aKey).toLowerCase();
            }
            lastKeyTime = curTime;

            for (int i = selIx + 1; i < model.getSize(); i++) {
                String s = ((CatalogEntry) model.getElementAt(i)).getName().toLowerCase();
                if (s.startsWith(pattern)) {
                    return i;
                }
            }

            // The wrap-around part skips null elements; the forward loop casts each element and
            // reads its name without that check.
            for (int i = 0; i < selIx; i++) {
                if (model.getElementAt(i) != null) {
                    String s = ((CatalogEntry) model.getElementAt(i)).getName().toLowerCase();
                    if (s.startsWith(pattern)) {
                        return i;
                    }
                }
            }

            return -1;
        }
    }

    public void setParentDialog(EntryEditorDialog d) {
    }
    
    /**
     * The PDPI controls are shown only when the "PDPI"/"Hide" parameter exists in the cache and
     * its int value is 1.
     */
    private void setIsShowPDPI(){
        ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("PDPI","Hide");
        if (paramDTO != null && paramDTO.getIntVal() == 1){
            isShowPDPI = true;
        }
    }
    
    /**
     * Leaves DISABLED as the only item, so it is also the selected one, and greys out both the
     * label and the combo.
     */
    private void disablePredictiveDPIcombo(){
    	predictiveDPIcombo.removeAllItems();
    	predictiveDPIcombo.addItem(PDPItype.DISABLED);
    	predictiveDPILabel.setEnabled(false);
    	predictiveDPIcombo.setEnabled(false);
    }
    
    /**
     * Rebuilds the PDPI choices from the app type's PDPI parameter value. A single allowed mode
     * leaves that one item, which becomes selected as the first one added. Mixed modes select the
     * given pdpi, or their default when it is null: DISABLED, except EXCLUSIVE for enable plus
     * exclusive. No parameter value, or one that is not an integer, disables the combo and clears
     * isServiceSupportPDPI.
     */
    private void ajustPredictiveDPIcombo(CatalogEntry appTypeEntry, PDPItype pdpi){
    	AppParamVal availPdpiVal = Controller.getInstance().getDataController().getCatalogsModel().
    	getParamValByAppAndParam(appTypeEntry, ApplicationParamValueEntity.PDPI_KEY);
    	if (availPdpiVal == null){
    		this.isServiceSupportPDPI = false;
    		disablePredictiveDPIcombo();
    		return;
    	}
    	try{
    		// Set before parsing, so a value that is not a number clears it again in the catch
    		// below.
    		this.isServiceSupportPDPI = true;
 		
    		Integer pdpiVal = Integer.valueOf(availPdpiVal.getVal());	
    		predictiveDPIcombo.removeAllItems();
    		if (pdpiVal.intValue() == ApplicationParamValueEntity.PDPI_DISABLE_VALUE.intValue()){
    			predictiveDPIcombo.addItem(PDPItype.DISABLED);
    		}else if (pdpiVal.intValue() == ApplicationParamValueEntity.PDPI_ENABLE_VALUE.intValue()){
    			predictiveDPIcombo.addItem(PDPItype.ENABLED);
    		}else if (pdpiVal.intValue() == ApplicationParamValueEntity.PDPI_EXCLUSIVE_VALUE.intValue()){
    			predictiveDPIcombo.addItem(PDPItype.EXCLUSIVE);
    		}else if (pdpiVal.intValue() == ApplicationParamValueEntity.PDPI_DISABLE_ENABLE_VALUE.intValue()){
    			predictiveDPIcombo.addItem(PDPItype.ENABLED);
    			predictiveDPIcombo.addItem(PDPItype.DISABLED);
    			predictiveDPIcombo.setSelectedItem(pdpi == null ? PDPItype.DISABLED:pdpi);
    		}else if (pdpiVal.intValue() == ApplicationParamValueEntity.PDPI_DISABLE_EXCLUSIVE_VALUE.intValue()){
    			predictiveDPIcombo.addItem(PDPItype.EXCLUSIVE);
    			predictiveDPIcombo.addItem(PDPItype.DISABLED);
    			predictiveDPIcombo.setSelectedItem(pdpi == null ? PDPItype.DISABLED:pdpi);
    		}else if (pdpiVal.intValue() == ApplicationParamValueEntity.PDPI_ENABLE_EXCLUSIVE_VALUE.intValue()){
    			predictiveDPIcombo.addItem(PDPItype.ENABLED);
    			predictiveDPIcombo.addItem(PDPItype.EXCLUSIVE);
    			predictiveDPIcombo.setSelectedItem(pdpi == null ? PDPItype.EXCLUSIVE:pdpi);
    		}else if (pdpiVal.intValue() == ApplicationParamValueEntity.PDPI_DISABLE_ENABLE_EXCLUSIVE_VALUE.intValue()){
    			predictiveDPIcombo.addItem(PDPItype.ENABLED);
    			predictiveDPIcombo.addItem(PDPItype.EXCLUSIVE);
    			predictiveDPIcombo.addItem(PDPItype.DISABLED);
    			predictiveDPIcombo.setSelectedItem(pdpi == null ? PDPItype.DISABLED:pdpi);
    		}
    		predictiveDPILabel.setEnabled(true);
    		predictiveDPIcombo.setEnabled(true);
    	return;
    	}catch(NumberFormatException ex){
    		// The failure is only logged at info level; the form goes on with PDPI disabled.
    		LogUtils.info(getClass(), "Unable to parse available pdpi value as an Integer for this applicationType; value: "+availPdpiVal.getVal()+
			"applicationType: "+appTypeEntry.getName());
			this.isServiceSupportPDPI = false;
    		disablePredictiveDPIcombo();
    		return;
    	}
    }
    
}
