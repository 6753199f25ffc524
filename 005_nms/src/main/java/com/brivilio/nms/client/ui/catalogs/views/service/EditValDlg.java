/*
 * Modal dialog that edits the value list of one content key inside an app-type catalog entry. Add
 * and Remove change the visible list model and record pending changes in newDelValues. Save passes
 * those changes to curContent.updateContentValues, rebuilds the entry with dirty state, and sends
 * it through the data controller. On success the returned entry is kept and contentChanged is set;
 * on failure deleted values are restored and the list is refilled. After the dialog closes,
 * callers read isContentChanged and getAppTypeEntry.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeContent;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditValDlg extends JDialog {


	/**
	 * Becomes true only after a successful save.
	 */
	private boolean contentChanged = false;
	private AppTypeContent curContent;
	private CatalogEntry appTypeEntry;
	private AppTypeContent[] contents;
	/**
	 * Maps a key id to the values in use elsewhere. Selected values found here disable Remove.
	 */
	private HashMap<Integer, ContentValue[]> usedValues;

	private JList list;
	private JComboBox glCombo;
	private JTextField tfValue = new JTextField(20);
	private JButton bAdd;
	private JButton bRemove;
	private JButton bSave;
	private JButton bCancel;

	/**
	 * Index 0 adds the "g" suffix and index 1 adds "l" when a value is added.
	 */
	private String [] gl = new String [] {"Greater than", "Smaller or equal to"};

	private DefaultListModel model = new DefaultListModel();
	/**
	 * Pending changes: new values that have been added, and deleted copies of values that had been
	 * saved. Save hands them over in this order.
	 */
	private ArrayList<ContentValue> newDelValues = new ArrayList<ContentValue>();

public EditValDlg(AppTypeContent content, CatalogEntry appTypeEntry, HashMap<Integer, ContentValue[]> usedValues) {
	super(Controller.getInstance().getFrame(), true);

	setTitle("Edit Content Values");
	setResizable(false);
	this.appTypeEntry = appTypeEntry;
	contents = ((AppTypeData)appTypeEntry.getData()).getContents();
	// The key of content must match one of the entry's contents, or curContent stays null.
	for (AppTypeContent c : contents)
		if (c.getKeyId().equals(content.getKeyId())) {
            curContent = c;
            break;
        }

    this.usedValues = usedValues;

	createComp();
	pack();
}

private void createComp() {
	//North
	JLabel l = new JLabel("Content Key: ");
	JLabel lVal = new JLabel(curContent.getKeyName());
	JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
	p.add(l);
	p.add(lVal);

	//Center
	GridbagPanel gbp1 = new GridbagPanel();
	gbp1.setHorizontalFill();
	TitledBorder titledBorder = new TitledBorder("Add Value");
	titledBorder.setBorder(new EtchedBorder());
	gbp1.setBorder(titledBorder);
	glCombo = new JComboBox(gl);
	tfValue = new JTextField();
	tfValue.setDocument(DocumentsFactory.createTextDocument(512));
	// key 72 holds numeric thresholds stored with a " g" / " l" comparison suffix
	if (curContent.getKeyId().intValue() == UdsEditor.CONTENT_LENGTH_ID){
		glCombo = new JComboBox(gl);
		gbp1.add(glCombo, 0,0,1,1);
		tfValue.setColumns(0);
		tfValue.setDocument(DocumentsFactory.createIntDocument(Integer.MAX_VALUE, 512));
	}
	gbp1.add(tfValue, 1,0,1,1,1,1);
	bAdd = new JButton("Add...");
	bAdd.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			String val = tfValue.getText().trim();
			if (val.equals("")) return;
			// For example, "100" with "Greater than" selected is stored as "100 g".
			if (curContent.getKeyId().intValue() == UdsEditor.CONTENT_LENGTH_ID){
				val += " ";
				if (glCombo.getSelectedIndex() == 0)
					val += "g";
				else
					val += "l";
			}
			ContentValue newValue = new ContentValue(IdGenerator.getInstance().getId(), State.NEW,
				AccessRights.READ_WRITE,curContent.getKeyId(),curContent.getLocalId(), val);
			// Skipped when the model already holds an equal value, but the field is cleared either
			// way.
			if (!model.contains(newValue)){
				model.addElement(newValue);
				newDelValues.add(newValue);
			}
			tfValue.setText("");
		}
	});

	//remove button
	bRemove = new JButton("Remove");
	bRemove.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
			Object[] sel = list.getSelectedValues();
			for (int i=0; i<sel.length; i++){
				ContentValue con = (ContentValue)sel[i];
				model.removeElement(sel[i]);
				// A NEW value was never saved, so it is only dropped from the pending list. Any
				// other value is recorded as a deleted copy.
				if (con.getState().equals(State.NEW))
					newDelValues.remove(con);
				else
					newDelValues.add((ContentValue)con.toDeleted());

			}
		}
	});
	bRemove.setEnabled(false);

	Dimension d = bRemove.getMaximumSize();
	// Gives Add the same size as Remove so that the two buttons line up.
	bAdd.setPreferredSize(d);
	gbp1.add(bAdd, 2, 0, 1, 1);

	GridbagPanel gbp2 = new GridbagPanel();
	gbp2.setHorizontalFill();
	titledBorder = new TitledBorder("Values");
	titledBorder.setBorder(new EtchedBorder());
	gbp2.setBorder(titledBorder);
	gbp2.add(bRemove,2,2,1,1);

	//list
	list = new JList(model);
	list.setCellRenderer(new DefaultListCellRenderer()
	{
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			ContentValue cv = (ContentValue)value;
			String label = cv.getValue();
			// Reverses the suffix added by Add. "100 g" is shown as "Greater than 100", and any
			// text not ending in g is shown with "Smaller or equal to". The last two characters
			// are cut off.
			if (curContent.getKeyId().intValue() == UdsEditor.CONTENT_LENGTH_ID){
				String s = label;
				if (s.endsWith("g"))
					label = "Greater than ";
				else
					label = "Smaller or equal to ";
				label += s.substring(0, s.length()-2);
			}
         return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
		}
	});
	list.addListSelectionListener(new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e)
		{
			Object[] sel = list.getSelectedValues();
			ContentValue[] used = usedValues.get(curContent.getKeyId());
			if (used == null) used = new ContentValue[]{};
			ArrayList<ContentValue> aUsed = new ArrayList<ContentValue>(Arrays.asList(used));
			// Remove stays enabled unless a selected value is READ_ONLY or is in use for this key.
			// An empty selection leaves it enabled.
			boolean bRemEnable = true;
			for (int i=0; i<sel.length; i++) {
				if (((ContentValue)sel[i]).getAccessRights().equals(AccessRights.READ_ONLY)){
					bRemEnable = false;
					break;
				}
				if (aUsed.contains((ContentValue)sel[i])) {
					bRemEnable = false;
					break;
				}
			}
			bRemove.setEnabled(bRemEnable);
		}
	});
	fillList();
	JScrollPane sp = new JScrollPane(list);
	sp.setPreferredSize(new Dimension(200, 180));
	sp.setMinimumSize(new Dimension(200, 180));
	sp.setMaximumSize(new Dimension(200, 180));
	gbp2.add(sp, 0,2,2,4);

	GridbagPanel gbp = new GridbagPanel();
   	gbp.setHorizontalFill();
	gbp.add(gbp1,0,0,1,1);
	gbp.add(gbp2,0,1,1,1);

	//buttons
	bSave = new JButton("Save");
	bSave.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			updateApp();
		}
	});

	bCancel = new JButton("Cancel");
	bCancel.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	});

	JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(bSave, bCancel);
	GuiUtils.installDefaultDialogBehavior(this, bSave);

	//arrange in dialog
	getContentPane().add(p, BorderLayout.NORTH);
	getContentPane().add(gbp, BorderLayout.CENTER);
	getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
}

private void updateApp() {
    // Applies the pending changes to curContent, and then writes curContent back into the matching
    // slot of contents.
    curContent.updateContentValues(newDelValues.toArray(new ContentValue[newDelValues.size()]));
	for (int i=0; i<contents.length; i++) {
		if (contents[i].getKeyId().equals(curContent.getKeyId())) {
			contents[i] = curContent;
			break;
		}
	}
	AppTypeData appTypeData = (AppTypeData)appTypeEntry.getData();
	// Copies every field of the current data except contents, which now carries the edited values.
	EntryDataI data = new AppTypeData(
		appTypeEntry.getId(),
		appTypeData.getType(),
		appTypeData.getLocalId(),
		appTypeData.getSupportedPatterns(),
		contents,
		appTypeData.getNonIp(),
		appTypeData.getIp(),
		appTypeData.getTcp(),
		appTypeData.getUdp(),
		appTypeData.getTcpIdentity(),
		appTypeData.getUdpIdentity(),
		appTypeData.getParamValues());
	CatalogEntry catalogEntry = new CatalogEntry(
		appTypeEntry.getId(),
		appTypeEntry.getName(),
		appTypeEntry.getDescription(),
		appTypeEntry.getAccessRights(),
		appTypeEntry.getState().toDirty(),
		appTypeEntry.getLastChanged(),
		data);

	try {
		catalogEntry = Controller.getInstance().getDataController().updateCatalogEntry(catalogEntry);
		appTypeEntry = catalogEntry;
		// Keeps a separate copy of the stored contents in contents.
		AppTypeContent[] defContents = ((AppTypeData)appTypeEntry.getData()).getContents();
		contents = new AppTypeContent[defContents.length];
		System.arraycopy(defContents,0,contents,0,defContents.length);
		contentChanged = true;
		dispose();
	} catch (DataModelException e) {
		LogUtils.error(getClass(), "ok()", e);

		String details = e.getOriginalException().getDetailedMessage();

		// Restores the deleted values in each content and repoints curContent at the matching
		// content. Clearing the pending list then means a retry starts from the restored state.
		for (AppTypeContent cur : contents) {
		    cur.restoreContentValuesFromDeleted();
            if (curContent.getKeyId().equals(cur.getKeyId())) {
                curContent = cur;
            }
        }

		newDelValues.clear();

		AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.CAT_005_FAILED_TO_UPDATE_CATALOG_ENTRY, details);

		fillList();
	}
}

	/**
	 * Values whose state counts as deleted are left out, so removed values disappear from view.
	 */
	private void fillList(){
		model.clear();
		for (ContentValue cv : curContent.getContentValues()) {
			if (!cv.getState().isDeleted())
				model.addElement(cv);
		}
	}

	public boolean isContentChanged(){
		return contentChanged;
	}

	public CatalogEntry getAppTypeEntry(){
		return appTypeEntry;
	}
}
