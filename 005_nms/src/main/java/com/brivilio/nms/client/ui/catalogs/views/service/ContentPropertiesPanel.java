/*
 * Builds the content-item form: one combo of an app type's content keys and one combo of that
 * key's values, plus a text filter that narrows the value list. init fills the key combo, and
 * select refills the value combo from the chosen key. The key listener, the filter field and the
 * edit button each repopulate the value list through these two methods. The enabled state of
 * clearFilterButt serves as the flag for filter mode. getData turns the selected value into a new
 * or updated ServiceContent and rejects it if it equals another existing item.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.combo.ComboControl;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

class ContentPropertiesPanel extends GridbagPanel
{
	private CatalogEntry appTypeEntry; //app type for contents to be selected
	private ServiceContent serviceContent = null; //serviceContent for edit existing value (edit item in service)

	private JComboBox contentTypeCombo;
	private ComboControl valueComboControl;
	
	private DataController dataController;
	/**
	 * Every entry is compared in getData's duplicate check, so the array must be non-null, though
	 * it may be empty.
	 */
	private ServiceContent[] existingContents;

	/**
	 * Holds either the grey prompt text or the user's filter string; the two are told apart by
	 * comparing with promptFilterText and by clearFilterButt's enabled state.
	 */
	private JTextField filterTF = null;
	JButton clearFilterButt = null;
	private KeyListener myKL = new MyKL();
	private String promptFilterText = null;
	/**
	 * Foreground used while the user types a filter, as opposed to grey for the prompt.
	 */
	private Color filterColor = new Color(29, 35, 107);
			
	
	public ContentPropertiesPanel(CatalogEntry appTypeEntry, ServiceContent serviceContent, DataController dataController, ServiceContent[] existingContents)
	{
		this.appTypeEntry = appTypeEntry;
		this.dataController = dataController;
		this.existingContents = existingContents;

		JLabel contentTypeLabel = new JLabel(Msgi18n.getString("Catalog.Service.ContentProperties.CONTENT_TYPE"));
		contentTypeCombo = new JComboBox();
		contentTypeCombo.setPreferredSize(new Dimension(250, 22));

		JLabel valueLabel = new JLabel(Msgi18n.getString("Catalog.Service.ContentProperties.VALUE"));
		valueComboControl  = new ComboControl();
		valueComboControl.setPreferredSize(new Dimension(250, 22));
		
		promptFilterText = Msgi18n.getString("Catalog.ChargingApp.AppServicesPanel.TYPE_FILTER_TEXT");
		filterTF = new JTextField(promptFilterText);
		filterTF.setPreferredSize(new Dimension(160, 20));
		filterTF.addFocusListener(new FocusListener()
			{

				public void focusGained(FocusEvent e)
				{
				}

				public void focusLost(FocusEvent e)
				{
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
		// Nested borders: outer padding of 10/10/20/10, then an etched line, then 5 pixels of
		// inner padding around the fields.
		EmptyBorder emptyBorder = new EmptyBorder(10, 10, 20, 10);	
		Border border = BorderFactory.createEtchedBorder();
		CompoundBorder cb = new CompoundBorder(emptyBorder, border);
		EmptyBorder insideEmptyBorder = new EmptyBorder(5, 5, 5, 5);
		CompoundBorder finalCb = new CompoundBorder(cb, insideEmptyBorder);
		setBorder(finalCb);
		
		setHorizontalFill();
		
		setInsets(new Insets(5, 5, 5, 5));
		GridbagPanel utilPanel = new GridbagPanel(); //utility panel
		utilPanel.setHorizontalFill();
		utilPanel.setInsets(new Insets(0, 0, 5, 0));
		utilPanel.add(filterTF, 0, 0, 1, 1);
		utilPanel.add(clearFilterButt, 1, 0, 1, 1);
		utilPanel.setInsets(new Insets(0, 0, 5, 0));
		utilPanel.add(valueComboControl, 0, 1, 3, 1, 100, 100);	
		
		setInsets(new java.awt.Insets(5, 5, 5, 5));
		add(contentTypeLabel, 0, 0, 1, 1);
		add(contentTypeCombo, 1, 0, 1, 1);	
		setInsets(new java.awt.Insets(15, 5, 5, 5));
		add(valueLabel, 0, 1, 1, 1);
		add(utilPanel, 1, 1, 1, 2, 100, 100);
	
		contentTypeCombo.setRenderer(new MyListCellRenderer());
		valueComboControl.getCombo().setRenderer(new ValueListCellRenderer());

		// Fills the key combo and selects a default key before any edit data is applied. For an
		// edited item, the block below then overrides that selection.
		init(appTypeEntry, null);
		
		// Assigned after init; getData later uses null here to mean "create a new item" and
		// non-null to mean "update this one".
		this.serviceContent = serviceContent;
		if (serviceContent != null)
		{
			int valueId = serviceContent.getValueId();
			AppTypeData appTypeData = (AppTypeData)appTypeEntry.getData();
			AppTypeContent appTypeContent = appTypeData.getContents()[0];
			// Edit mode finds the key that owns the edited value id, selects it (which reloads the
			// value list), then picks the ContentValue whose id matches valueId.
			appTypeContent = appTypeData.getAppTypeContent(valueId);
			select(appTypeContent);
			ContentValue[] contentValues = appTypeContent.getContentValues();
			for (int j = 0; j < contentValues.length; j++)
			{
				ContentValue contentValue = contentValues[j];
				int id = contentValue.getStatableObjId().getId();
				if (valueId == id)
				{
					valueComboControl.getCombo().setSelectedItem(contentValue);
					break;
				}
			}
		}
		// Listeners are attached only after the initial selections, so those programmatic
		// selections do not trigger ContentTypeItemListener's filter reset.
		contentTypeCombo.addItemListener(new ContentTypeItemListener());
		
		valueComboControl.getButton().addActionListener(new AppValuesActionListener());
		
		filterTF.addKeyListener(myKL);
		
		filterTF.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent event)
				{
					// Clears the field only when it still shows the exact prompt, so a click does
					// not wipe a filter the user has typed.
					if (filterTF.getText().equals(promptFilterText))
						filterTF.setText(null);
				}
			});
		
		clearFilterButt.addMouseListener(new MyFilterMouseListener());
		clearFilterButt.addActionListener(new MyClearFilterActionListener());
	}

	private void init(CatalogEntry appTypeEntry, AppTypeContent appTypeContent)
	{
		this.appTypeEntry = appTypeEntry;
		AppTypeData appTypeData = (AppTypeData)appTypeEntry.getData();
		AppTypeContent[] contents = appTypeData.getContents();
		
		//for app type 8 show only the content keys 5 to 8
		if (appTypeEntry.getId() == 8)
		{
			// The array is fixed at four slots; if fewer keys match, the remaining slots stay
			// null.
			AppTypeContent[] httpCont = new AppTypeContent[4];
			int counter = 0;
			for (AppTypeContent c : contents)
			{
				if (c.getKeyId().equals(5) ||
					c.getKeyId().equals(6) ||
					c.getKeyId().equals(7) ||
					c.getKeyId().equals(8))
				{
					httpCont[counter] = c;
					counter++;
				}
			}
			contents = httpCont;
		}

		// Only "server_name" is ordered; every other pair compares equal, and Arrays.sort on
		// objects is stable. For example, [a, server_name, b] becomes [server_name, a, b]. Null
		// entries are skipped by the checks.
		Arrays.sort(contents, new Comparator<AppTypeContent>()
			{
				public int compare(AppTypeContent o1, AppTypeContent o2)
				{
					//"server_name" goes first
					String serverName = "server_name";
					if (o1 != null && o1.getKeyName().equals(serverName))
					{
						return -1;
					}
					if (o2 != null && o2.getKeyName().equals(serverName))
					{
						return 1;
					}
					return 0;
				}
		
			});
		
		ComboBoxModel model = new DefaultComboBoxModel(contents);
		contentTypeCombo.setModel(model);
		// Default key when none is given: for app type 8 it is the first entry of the filtered and
		// sorted array. Otherwise it is the first entry of getContents() in its original unsorted
		// order.
		if (appTypeContent == null)
		{
			if (appTypeEntry.getId() == 8)
			{ appTypeContent = contents[0]; }
			else
			{
				appTypeContent = appTypeData.getContents()[0];
			}
		}
		select(appTypeContent);
	}

	/**
	 * Worked case: editing item id 12 while existingContents holds ids 12 and 15. Entry 12 is
	 * skipped by the id test, and entry 15 is compared with equals; a match throws the name-exists
	 * error.
	 */
	public ServiceContent getData() throws ValidationException
	{
		ContentValue contentValue = (ContentValue)valueComboControl.getCombo().getSelectedItem();
		// A null selection happens, for example, when the filter matched nothing and the value
		// list is empty.
		if (contentValue == null)
			throw new ValidationException(AppMsgs.CAT_023_SRV_ERR_EMPTY_CONTENT_VALUE);
		int valueId = contentValue.getStatableObjId().getId();
		int keyId = contentValue.getKeyId();
		int localId = contentValue.getLocalId();

		if (serviceContent == null)
		{
			// A new item gets a fresh id from IdGenerator and State.NEW.
			serviceContent = new ServiceContent(IdGenerator.getInstance().getId(), State.NEW, valueId, keyId, localId);
		}
		else
		{
			// An edited item keeps its id and takes the state of the object returned by toDirty.
			// It is rebuilt with the newly chosen value, key and local ids.
			serviceContent = (ServiceContent)serviceContent.toDirty();
			serviceContent = new ServiceContent(serviceContent.getStatableObjId().getId(), serviceContent.getState(), valueId, keyId, localId);
		}
		
		for (int i = 0; i < existingContents.length; i++)
		{
			if (serviceContent.getStatableObjId().getId() != existingContents[i].getStatableObjId().getId()
				&& serviceContent.equals(existingContents[i]))
				 throw new ValidationException(AppMsgs.CAT_126_SRV_ERR_CONTENT_VALUE_NAME_ALREADY_EXISTS);
		}

		return serviceContent;			
	}

	/**
	 * Rebuilds the value list from scratch, leaving out DELETED values and sorting by name, so any
	 * filtered list that was shown before is replaced.
	 */
	private void select(AppTypeContent appTypeContent)
	{
		contentTypeCombo.setSelectedItem(appTypeContent);
		ContentValue[] contentValues = appTypeContent.getContentValues();
		ArrayList list = new ArrayList();
		for (int i = 0; i < contentValues.length; i++)
		{
			ContentValue value = contentValues[i];
			if (value.getState() != State.DELETED)
				list.add(value);				
		}
		list.sort(ContentValueTableSorter.NAME_LEXICAL_COMPARATOR);
		ComboBoxModel model = new DefaultComboBoxModel(list.toArray());
		valueComboControl.getCombo().setModel(model);
	}

	/**
	 * With setPromptText false the field is left empty. Either way the clear button is disabled,
	 * which puts the panel back in non-filter mode.
	 */
	protected void resetFilterTF(boolean setPromptText)
	{
		filterTF.setText("");
		if (setPromptText)
		{
			filterTF.setForeground(Color.gray);
			filterTF.setText(promptFilterText);
		}
		clearFilterButt.setEnabled(false);
	}
	
	/**
	 * Runs on focus loss: while a filter is active the typed text is kept, and otherwise the grey
	 * prompt is restored.
	 */
	protected void displayPromptTextIfNotInFilterMode()
	{
		if (clearFilterButt != null && clearFilterButt.isEnabled())
			return;
		filterTF.setForeground(Color.gray);
		filterTF.setText(promptFilterText);
	}
	
	/**
	 * Matching is a case-insensitive substring test; for example, filter "AB" keeps the value
	 * "xaby". The clear button is enabled even when nothing matches.
	 */
	private void doFilter(String filterStr)
	{
		if (filterStr == null || filterStr.equals(""))
		{
			undoFilter(false); //with no prompt text
			return;
		}
		//we're in filter mode
		AppTypeContent appTypeContent = (AppTypeContent)contentTypeCombo.getSelectedItem();
		ContentValue[] contentValues = appTypeContent.getContentValues();
		ArrayList filteredList = new ArrayList();
		for (int i = 0; i < contentValues.length; i++)
		{
			ContentValue value = contentValues[i];
			if (value.getState() != State.DELETED && value.getValue().toLowerCase().contains(filterStr.toLowerCase()))
	    		filteredList.add(value);
		}

		filteredList.sort(ContentValueTableSorter.NAME_LEXICAL_COMPARATOR);
		ComboBoxModel model = new DefaultComboBoxModel(filteredList.toArray());
		valueComboControl.getCombo().setModel(model);
		clearFilterButt.setEnabled(true);
	}
	
	/**
	 * Restores the full, unfiltered value list for the key currently selected.
	 */
	private void undoFilter(boolean setPromptText)
	{
		//we're not in filter mode anymore
		if (!setPromptText)
		{
			resetFilterTF(false);
		}
		else
		{
			resetFilterTF(true);
		}
		select((AppTypeContent)contentTypeCombo.getSelectedItem());
		
	}
	
	private class ContentTypeItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			// Changing the selection also fires an event for the deselected item; only the newly
			// selected one is handled.
			if (e.getStateChange() == ItemEvent.DESELECTED) 
			{
				return;
			}
		   
			AppTypeContent appTypeContent = (AppTypeContent)e.getItem();
			// The filter is cleared before reloading, so text typed for the old key does not stay
			// in the field once the new key's full list is shown.
			resetFilterTF(true);
			
			select(appTypeContent);
		}
	}

	/**
	 * Opens the value editor for the current key, then reloads the app type entry from the
	 * catalogs model by its CMS id. It looks up the content with the same key id in the fresh data
	 * and rebuilds both combos through init. If no key id matches, the old content object is
	 * selected again.
	 */
	private class AppValuesActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Frame frame = JOptionPane.getFrameForComponent(ContentPropertiesPanel.this);
			AppTypeContent appTypeContent = (AppTypeContent)contentTypeCombo.getSelectedItem();
			AppTypeContentEditor appTypeContentEditor = new AppTypeContentEditor(frame, appTypeEntry, appTypeContent, dataController);
			appTypeContentEditor.pack();
			AppUtils.centerDialog(appTypeContentEditor);
			appTypeContentEditor.setVisible(true);
			
			resetFilterTF(true);
			CatalogsModel catalogsModel = dataController.getCatalogsModel();
			//reload the app type entry after editing its values
			appTypeEntry = catalogsModel.getCatalogEntry(CatalogType.APP_TYPE, appTypeEntry.getCmsObjId());
			if (appTypeEntry == null)
				LogUtils.error(getClass(), "actionPerformed() e=" + e);
			
			AppTypeData appTypeData = (AppTypeData)appTypeEntry.getData();
			AppTypeContent[] contents = appTypeData.getContents();				
			for (int j = 0; j < contents.length; j++)
			{
				AppTypeContent content = contents[j];
				if (content.getKeyId().equals(appTypeContent.getKeyId()))
				{
					appTypeContent = content;
					break;
				}
				
			}
			init(appTypeEntry, appTypeContent);
		}
	}
	
	/**
	 * Filters on every key release using the field's full current text, so deleting every
	 * character also leaves filter mode.
	 */
	private class MyKL extends KeyAdapter
	{
		public void keyReleased(KeyEvent e)
		{
			filterTF.setForeground(filterColor);
			doFilter(filterTF.getText());	
		}

	}
	
	private static class MyListCellRenderer extends DefaultListCellRenderer
	{
		public MyListCellRenderer()
		{
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			AppTypeContent appTypeContent = (AppTypeContent)value;
			// Shows the key name instead of the object's default text.
			label.setText(appTypeContent.getKeyName());
			return label;
		}
	}
	
	private static class ValueListCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			ContentValue contentValue = (ContentValue)value;
			// A null value renders as empty text, which covers an empty or unselected value combo.
			String text = contentValue == null ? "" : contentValue.getValue();
			this.setText(text);
			return this;
		}
	}

	/**
	 * Gives the borderless clear button a hover effect: its border and fill are painted only while
	 * the mouse is over it.
	 */
	class MyFilterMouseListener extends MouseAdapter
	{
		@Override
		public void mouseEntered(MouseEvent e)
		{
			((JButton)e.getSource()).setBorderPainted(true);
			((JButton)e.getSource()).setContentAreaFilled(true);
		}
		
		@Override
		public void mouseExited(MouseEvent e)
		{
			((JButton)e.getSource()).setBorderPainted(false);
			((JButton)e.getSource()).setContentAreaFilled(false);
		}		
	}
	
	class MyClearFilterActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Unlike the empty-filter case in doFilter, this path brings the grey prompt back.
			undoFilter(true);
		}
	}
}
