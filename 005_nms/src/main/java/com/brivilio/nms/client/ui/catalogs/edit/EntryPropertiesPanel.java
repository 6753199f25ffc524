/*
 * Builds the catalog entry editor panel: name and description fields sit above a card area holding
 * one entry view per requested view type, each made by EntryViewFactory. setView switches the
 * shown card and the current view, replaces the name field's document and proposes an unused name.
 * updateView loads an existing entry into the fields and the current view, and createNewEntry
 * validates the name and builds a new entry from the fields and that view's data. All three share
 * entryViewCurrent, so the last setView decides which view is filled and read.
 */
package com.brivilio.nms.client.ui.catalogs.edit;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.WsSrvData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.NetworkDomainView;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.ServicePlanPipeView;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.ServicePlanVcView;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.TextAction;

final class EntryPropertiesPanel extends JPanel {
	private EntryViewI entryViewCurrent;
	private JTextField nameText;
	private JFormattedTextField descrText;
	private JPanel cardsPanel;
	private Map<ViewType, EntryViewI> viewsMap;
	private DataController dataController;
	private NotifyAction notifyAction;
	private final EditMode editMode;

	/**
	 * viewTypes must list every type later passed to setView, because only those get a card and a
	 * map entry. After the loop entryViewCurrent is the view for the last type in the array.
	 */
	public EntryPropertiesPanel(ViewType[] viewTypes, DataController dataController, EditMode curEditMode) {
		this.dataController = dataController;
		this.editMode = curEditMode;
		viewsMap = new HashMap<ViewType, EntryViewI>();
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
		notifyAction = new NotifyAction();

		JLabel labelName = new JLabel(Msgi18n.getString("Catalog.Common.EntryEditor.NAME"));
		JLabel labelDescr = new JLabel(Msgi18n.getString("Catalog.Common.EntryEditor.DESCRIPTION"));

		nameText = new JTextField(14);
		nameText.addKeyListener(new KeyAdapter(){

			@Override
			public void keyTyped(KeyEvent e) {
				// In UPDATE mode any typed character marks a service plan pipe or VC view's name
				// as changed, even if the text ends up the same. Other views ignore it.
				if(editMode.equals(EditMode.UPDATE)) {
					if(entryViewCurrent instanceof ServicePlanPipeView) {
						((ServicePlanPipeView)entryViewCurrent).setEntryNameChanged(true);
					} else if(entryViewCurrent instanceof ServicePlanVcView) {
						((ServicePlanVcView)entryViewCurrent).setEntryNameChanged(true);
					}
				}
				super.keyTyped(e);
			}
			
		});
		
		// commitEdit does nothing, so the field's value is never updated from its text; callers
		// read getText instead, as createNewEntry does.
		descrText = new JFormattedTextField() {
			@Override
			public void commitEdit() {
				
			}
		};
		// The name field takes the description field's preferred size so the two rows line up.
		nameText.setPreferredSize(descrText.getPreferredSize());
		// PERSIST keeps the typed text when focus leaves instead of reverting it.
		descrText.setFocusLostBehavior(JFormattedTextField.PERSIST);
		KeyStroke key = KeyStroke.getKeyStroke("ENTER");
		descrText.removeActionListener(descrText.getActionForKeyStroke(key));
		// Enter in the description fires the field's action listeners, and notifyAction forwards
		// that to the enclosing dialog.
		descrText.addActionListener(notifyAction);
		descrText.setDocument(DocumentsFactory.createTextDocument(128));

		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

		cardsPanel = new JPanel();

		GridbagPanel headerPanel = new GridbagPanel();
		headerPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
		headerPanel.constraints.ipadx = 2;
		// Labels go in column 0 and fields in column 1 with weight 100, so the fields take the
		// extra width; the separator on row 3 spans three columns.
		headerPanel.add(labelName, 0, 0, 1, 1, 0, 0);
		headerPanel.add(labelDescr, 0, 1, 1, 1, 0, 0);
		headerPanel.add(nameText, 1, 0, 1, 1, 100, 0);
		headerPanel.add(descrText, 1, 1, 1, 1, 100, 0);
		headerPanel.add(separator, 0, 3, 3, 1, 100, 100);
		this.add(headerPanel, BorderLayout.NORTH);

		CardLayout cardLayout = new CardLayout();
		cardsPanel.setLayout(cardLayout);
		this.add(cardsPanel, BorderLayout.CENTER);

		ViewType viewType;
		EntryViewFactory factory = EntryViewFactory.getInstance();
		for (int i = 0; i < viewTypes.length; i++) {
			viewType = viewTypes[i];
			entryViewCurrent = factory.createEntryView(viewType);
			// Each card is keyed by viewType.toString(), the same key setView uses to show it,
			// while the map is keyed by the type itself.
			cardsPanel.add(entryViewCurrent.getView(), viewType.toString());
			viewsMap.put(viewType, entryViewCurrent);
		}
	}

	/**
	 * Every created view is initialized with the same controller and context, not only the current
	 * one.
	 */
	public void init(DataController dataController, EditorContext context) throws InitException {
		Collection<EntryViewI> collection = viewsMap.values();
		for (Iterator<EntryViewI> iterator = collection.iterator(); iterator.hasNext();) {
			EntryViewI entryViewI = iterator.next();
			entryViewI.init(dataController, context);
		}

		entryViewCurrent.getCatalogType();
	}

	public CatalogEntry createNewEntry() throws ValidationException {
		EntryDataI dataI = null;
		// The view's data is read before the name is checked, so if getData throws, that error is
		// reported first.
		dataI = entryViewCurrent.getData();
		String sName = nameText.getText().trim();
		String sDescription = descrText.getText().trim();

		MsgI msg;
		// The trimmed name is checked with the quota, service plan or general validator according
		// to the current view's catalog type; any non-null message rejects it.
		if (entryViewCurrent.getCatalogType().equals(CatalogType.QUOTA)) {
			msg = CatalogEntry.QUOTA_NAME_VALIDATOR.validate(sName);
		} else if (entryViewCurrent.getCatalogType().equals(CatalogType.SERVICE_PLAN)) {
			msg = CatalogEntry.SP_NAME_VALIDATOR.validate(sName);
		} else {
			msg = CatalogEntry.NAME_VALIDATOR.validate(sName);
		}
		if (msg != null) {
			throw new ValidationException(AppMsgs.CAT_004_INVALID_ENTRY_NAME);
		}
		// A new entry gets a freshly generated id, read-write rights, NEW state and the current
		// time.
		CatalogEntry entry = new CatalogEntry(IdGenerator.getInstance().getId(),
				sName, sDescription, AccessRights.READ_WRITE, State.NEW, System.currentTimeMillis(), dataI);
		return entry;
	}

	/**
	 * Does nothing for a null entry or for one that CatalogsViewUtils maps to no view type.
	 */
	public void updateView(CatalogEntry entry) {
		if (entry == null) {
			return;
		}

		ViewType viewType = CatalogsViewUtils.entry2viewType(entry);

		if (viewType == null) {
			return;
		}

		// setView must run first: it replaces the name document and writes a proposed name, which
		// the entry's own name then overwrites.
		setView(viewType);

		// Editability follows the access rights; the checks below may also disable both fields for
		// default entries.
		nameText.setEditable(entry.getAccessRights() == AccessRights.READ_WRITE);
		descrText.setEditable(entry.getAccessRights() == AccessRights.READ_WRITE);

		nameText.setText(entry.getName());
		descrText.setText(entry.getDescription());

		if (entry.getCatalogType().equals(CatalogType.SERVICE_PLAN) &&
			entry.getName().equals("Default Service Plan")) {
			// the default service plan cannot have its name or description changed
			nameText.setEnabled(false);
			descrText.setEnabled(false);
		}
		
		if (entry.getCatalogType().equals(CatalogType.CHARGING_APPLICATION) && entry.getId()==1) {
			//The default (1) charging application should not change
			nameText.setEnabled(false);
			descrText.setEnabled(false);
		}
		
		// Boxing the id lets equals compare it with the model's default filter id; a null default
		// never matches.
		if (entry.getCatalogType().equals(CatalogType.WEBSAFE_FILTERS) && Integer.valueOf(entry.getId()).equals(dataController.getCatalogsModel().getDefaultWebsafeFilterEntryId())) {
			// The default filter should not be changed
			nameText.setEnabled(false);
			descrText.setEnabled(false);
		}
		
		if(entry.getCatalogType().equals(CatalogType.COC) && entry.getData() instanceof WsSrvData && ((WsSrvData)entry.getData()).isDefault()){
			//The default Web-Safe filter can not be changed
			nameText.setEnabled(false);
			descrText.setEnabled(false);
		}

		if(entry.getCatalogType().equals(CatalogType.NETWORK_DOMAIN) && entry.getName().equals("Default")) {
			//the default network domain cannot change it's name or description
			nameText.setEnabled(false);
			descrText.setEnabled(false);
			((NetworkDomainView)entryViewCurrent).adjustToDefaultDomain();
		}
		
		
		// Loads the view chosen by setView with the entry's id, data and access rights.
		entryViewCurrent.setEntryId(entry.getEntryId().getId());
		entryViewCurrent.updateView(entry.getData());
		entryViewCurrent.setAccessRights(entry.getAccessRights());
		
		
		
		// In UPDATE mode the name and description of external DS host groups, lists and dynamic
		// groups are locked. Nothing in this class re-enables a field once it is disabled.
		if(editMode.equals(EditMode.UPDATE) &&
			(viewType.equals(ViewType.EXTERNAL_DS_HOST_GROUP) ||
			 viewType.equals(ViewType.EXTERNAL_DS_HOST_LIST) ||
			 viewType.equals(ViewType.DYNAMIC_EXTERNAL_DS_HOST_GROUP))) {
			nameText.setEnabled(false);
			descrText.setEnabled(false);
		}
	}

	public void setView(ViewType viewType) {
		// A type that got no card in the constructor yields null here and is rejected below.
		entryViewCurrent = viewsMap.get(viewType);
		if (entryViewCurrent == null) {
			throw new UnsupportedOperationException(getClass().getName()
					+ " does not support " + viewType + " view type.\n"
					+ "You need to add " + viewType
					+ " view to supported views list in constructor.");
		} else {
			CardLayout layout = (CardLayout) cardsPanel.getLayout();
			layout.show(cardsPanel, viewType.toString());
			
			// Service plan pipe and VC views get the quota-style name document with argument 64,
			// QUOTA and PREDEFINED_RULE get the quota-style one with 128, and all others get the
			// standard one with 128.
			if (entryViewCurrent instanceof ServicePlanPipeView || 
				entryViewCurrent instanceof ServicePlanVcView) {
				nameText.setDocument(DocumentsFactory.createQuotaCatalogEntryNameDocument(64));
			}
			else {
				if (viewType.equals(ViewType.QUOTA)) {
					nameText.setDocument(DocumentsFactory.createQuotaCatalogEntryNameDocument(128));
					
				} else if (viewType.equals(ViewType.PREDEFINED_RULE)) {
					nameText.setDocument(DocumentsFactory.createQuotaCatalogEntryNameDocument(128));
					
				} else {
					nameText.setDocument(DocumentsFactory.createCatalogEntryNameDocument(128));
				}
			}

			// The new document starts empty, so a proposed name is written and selected for
			// overtyping.
			nameText.setText(composeNewNameText(viewType));
			nameText.requestFocus();
			nameText.selectAll();
		}
	}

	/**
	 * getParent here is the panel's own, since TextAction has none. The loop climbs until it finds
	 * an EntryEditorDialog or runs out of parents, and does nothing in the second case.
	 */
	class NotifyAction extends TextAction {
		NotifyAction() {
			super("notify-field-accept");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Component c = getParent();
			while (!(c instanceof EntryEditorDialog) && c != null) {
				c = c.getParent();
			}
			if (c != null) {
				((EntryEditorDialog) c).doClickAction();
			}
		}
	}

	/**
	 * Starts with "New " plus the type text and, while that name is taken, counts up from 2. With
	 * "New T" and "New T (2)" present, it tries "New T (2)", then returns "New T (3)"; a "(1)"
	 * suffix is never produced.
	 */
	private String composeNewNameText(ViewType viewType) {
		String proposedNewName = "New " + viewType.toString();
		int iCount = 1;
		while (matchesNewName(proposedNewName)) {
			iCount++;
			proposedNewName = "New " + viewType.toString() + " (" + iCount + ")";
		}
		return proposedNewName;
	}

	/**
	 * Compares exactly, case included, against each entry of the current view's catalog type, so
	 * entryViewCurrent must be set before this is called.
	 */
	private boolean matchesNewName(String sNewName) {
		CatalogEntry[] entries = dataController.getCatalogsModel()
				.getCatalogEntries(entryViewCurrent.getCatalogType());

		for (int i = 0; i < entries.length; i++) {
			CatalogEntry aCatalogEntry = entries[i];
			if (aCatalogEntry.getName().equals(sNewName)) {
				return true;
			}
		}
		return false;
	}

	public EntryViewI getEntryViewCurrent() {
		return entryViewCurrent;
	}
}
