/*
 * Builds the Swing editor for one VLAN catalog entry, which is either a single VLAN or a range of
 * VLANs, plus a TPID choice. Two radio buttons switch which spinners are shown. The single-mode
 * and range-mode widgets share the same grid cells, so only one set is visible at a time. The plus
 * buttons pass spinner values through a VlanModel into VlanDefDlg and copy the accepted tag back.
 * updateView loads a VlanData into the widgets, and getData validates them and builds a new
 * VlanData. setParentDialog must run before any mode switch or updateView, because both call
 * dlg.pack().
 */
package com.brivilio.nms.client.ui.catalogs.views.vlan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.VerticalPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatter;

public final class VlanView extends JPanel implements EntryViewI {
	/**
	 * Mode selectors, kept mutually exclusive by the ButtonGroup built in the constructor.
	 */
	private JRadioButton bVlan = new JRadioButton("VLAN");
	private JRadioButton bVlanRange = new JRadioButton(Msgi18n.getString("VlanView.RANGE"));

	
	private GridbagPanel vlanPanel;
	private JLabel label_vlanId, label_priority;
	/**
	 * Single-mode VLAN ID. The spinner allows 0 to 4095, but getData accepts only 1 to 4094.
	 */
	JSpinner sVlanId;
	private JSpinner sPriority;
	private JButton bDefine;
	
	private JLabel label_vlanIdFrom;
	/**
	 * Range start ID, shown only in range mode and placed in the same grid cell as sVlanId.
	 */
	JSpinner sVlanIdFrom;
	private JLabel label_priorityFromTo;
	private JSpinner sPriorityFromTo;
	private JButton bDefineFrom;
	
	private JLabel label_vlanIdTo;
	/**
	 * Range end ID. getData requires it to be strictly greater than sVlanIdFrom.
	 */
	JSpinner sVlanIdTo;
	private JButton bDefineTo;

	private TitledBorder titledBorder;
	
	/**
	 * Both checkboxes are shared by the two modes. check_ignoreVlanId is hidden and cleared
	 * whenever range mode is shown.
	 */
	private JCheckBox check_ignorePriorityBits, check_ignoreVlanId;
	
	/**
	 * vlanModel converts between a tag and its VLAN ID/priority parts for the single VLAN or the
	 * range start. vlanModelTo does the same for the range end only.
	 */
	private VlanModel vlanModel = new VlanModel();
	private VlanModel vlanModelTo = new VlanModel();
	
	private JComboBox cbTPID = new JComboBox();


	
	/**
	 * Null until setParentDialog is called. The radio listeners and updateView dereference it.
	 */
	EntryEditorDialog dlg;
	
    public VlanView() {
    	setLayout(new BorderLayout());
    	
    	VerticalPanel vp = new VerticalPanel(new JComponent[]{bVlan, bVlanRange});
    	vp.setBorder(new EmptyBorder(5, 5, 10, 5));
    	
    	

    	// Selecting bVlan here matches the showVlanFields call made later in this constructor.
    	ButtonGroup bg = new ButtonGroup();
    	bg.add(bVlan);
    	bg.add(bVlanRange);
    	bVlan.setSelected(true);
    	
       	// The isSelected guard skips work unless this button is the selected one. pack() resizes
       	// the dialog because the visible rows change.
       	bVlan.addActionListener(new ActionListener () {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (bVlan.isSelected() ) {
					showVlanFields();
			    	check_ignoreVlanId.setVisible(true);
			    	dlg.pack();
				}
			}
        	
        });
       	
       	// Clearing the checkbox with setSelected does not fire its ActionListener. showRangeFields
       	// therefore re-enables the From/To spinners itself.
       	bVlanRange.addActionListener(new ActionListener () {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (bVlanRange.isSelected() ) {
			    	check_ignoreVlanId.setSelected(false);
			    	check_ignoreVlanId.setVisible(false);
					showRangeFields();
			    	dlg.pack();
				}
			}
        	
        });
    	add (vp, BorderLayout.NORTH);
    	
    	
    	// Ticking forces both priority spinners to 0 and disables them. Unticking re-enables them
    	// but leaves the value at 0.
    	check_ignorePriorityBits = new JCheckBox (VlanDictionary.Ignore_Priority_Bits);
    	// The listener uses sPriority and sPriorityFromTo, which are created later in
    	// createVlanPanel. They exist by the time a click can arrive.
    	check_ignorePriorityBits.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = check_ignorePriorityBits.isSelected();
				if (b) {
					sPriority.setValue(0);
					sPriorityFromTo.setValue(0);
				}
				sPriority.setEnabled(!b);
				sPriorityFromTo.setEnabled(!b);
			}
    		
    	});
    	
    	// Ticking sets all three VLAN ID spinners to 1 and disables them, which keeps the value
    	// inside the 1 to 4094 range that getData accepts.
    	check_ignoreVlanId = new JCheckBox (VlanDictionary.Ignore_VLAN_ID);
    	check_ignoreVlanId.addActionListener(new ActionListener () {
    		
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = check_ignoreVlanId.isSelected();
				if (b) {
				 sVlanId.setValue(1);
				 sVlanIdFrom.setValue(1);
				 sVlanIdTo.setValue(1);
				}
				sVlanId.setEnabled(!b);
				sVlanIdFrom.setEnabled(!b);
				sVlanIdTo.setEnabled(!b);
			}
    		
    	});
    
       	// Must run before showVlanFields, which uses the labels, spinners and titledBorder created
       	// here.
       	createVlanPanel();
       	showVlanFields();
       	add (vlanPanel, BorderLayout.CENTER);
   
       	// The combo box lists every TPID constant. getData casts the selected item back to TPID.
       	cbTPID.setModel( new DefaultComboBoxModel(TPID.values()));
       	JLabel l = new JLabel (Msgi18n.getString("VlanView.TYPE"));
       	GridbagPanel p = new GridbagPanel();
       	// After zeroing the left inset, the TPID row's insets grow by 10 at the top and 3 on the
       	// left.
       	p.set0leftInsets();
       	Insets i =  p.getInsets();
       	i.top = p.getInsets().top + 10;
      	p.setInsets(i);
      	
       	i =  p.getInsets();
       	i.left = p.getInsets().left + 3;
      	p.setInsets(i);
       	
       	p.add(l, 0, 2,1,1);
       	p.add(cbTPID, 1, 2,1,1);
       JPanel pp = new JPanel(new FlowLayout (FlowLayout.LEFT));
       pp.add(p);
       pp.setBorder(new EmptyBorder(10, 5, 10, 5));
       add (pp, BorderLayout.SOUTH);
    }	
    
    
    /**
     * Single mode shows the ID, priority and plus button, hides all range widgets, and retitles
     * the border.
     */
    private void showVlanFields () {

    	label_vlanId.setVisible(true);
    	sVlanId.setVisible(true);
    	label_priority.setVisible(true);
    	sPriority.setVisible(true);
    	bDefine.setVisible(true);
    	check_ignoreVlanId.setVisible(true);
    	
    	label_vlanIdFrom.setVisible(false);
    	sVlanIdFrom.setVisible(false);
    	bDefineFrom.setVisible(false);

    	label_vlanIdTo.setVisible(false);
    	sVlanIdTo.setVisible(false);
    	bDefineTo.setVisible(false);
    	
    	label_priorityFromTo.setVisible(false);
    	sPriorityFromTo.setVisible(false);
    
    	this.titledBorder.setTitle("VLAN");
    }
    
    /**
     * Hides the single-mode widgets and shows the range widgets. sVlanIdFrom/To are re-enabled
     * explicitly because clearing check_ignoreVlanId programmatically does not run its listener.
     */
    private void showRangeFields () {
    	label_vlanId.setVisible(false);
    	sVlanId.setVisible(false);
    	label_priority.setVisible(false);
    	sPriority.setVisible(false);
    	bDefine.setVisible(false);
    	check_ignoreVlanId.setVisible(false);
    	check_ignoreVlanId.setSelected(false);
    	sVlanIdFrom.setEnabled(true);
    	sVlanIdTo.setEnabled(true);
    	
    	label_vlanIdFrom.setVisible(true);
    	sVlanIdFrom.setVisible(true);
    	bDefineFrom.setVisible(true);

    	label_vlanIdTo.setVisible(true);
    	sVlanIdTo.setVisible(true);   	
    	bDefineTo.setVisible(true);
    		
    	label_priorityFromTo.setVisible(true);
    	sPriorityFromTo.setVisible(true);
 
    	this.titledBorder.setTitle(Msgi18n.getString("VlanView.RANGE"));
    }
    
    
    /**
     * Creates both widget sets in one GridbagPanel. Rows 1 and 2 hold either the single or the
     * range widgets, row 3 holds the range priority, and rows 4 and 5 hold the checkboxes.
     */
    private void createVlanPanel() {
    	vlanPanel = new GridbagPanel();
    	vlanPanel.setHorizontalFill();

    	label_vlanId = new JLabel(VlanDictionary.VLAN_ID + ":");
    	// formatSpinnerEditor casts the editor to NumberEditor, so every spinner passed to it
    	// needs a SpinnerNumberModel like this one.
    	sVlanId = new JSpinner(new SpinnerNumberModel(1, 0, 4095, 1));
    	formatSpinnerEditor(sVlanId);
    	label_priority = new JLabel(VlanDictionary.Priority_Bits + ":");
    	sPriority = new JSpinner(new SpinnerNumberModel(0, 0, 7, 1));
    	formatSpinnerEditor(sPriority);
    	bDefine = new JButton (Images.getImageIcon("policy/plus.png"));
    	bDefine.setPreferredSize(new Dimension (18, 18));
    	bDefine.setMinimumSize(new Dimension (18, 18));
    	bDefine.setMaximumSize(new Dimension (18, 18));
 
    	// Sends the current ID, priority and both checkbox states into vlanModel so VlanDefDlg
    	// opens with the matching tag and flags. After setVisible returns, an accepted result
    	// (isRes) replaces the tag and flags, and the spinners are refreshed from the model.
    	bDefine.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int i_vlanId = (Integer) sVlanId.getValue();
				int i_priority = (Integer) sPriority.getValue();
				vlanModel.setIgnorePriorityBits(check_ignorePriorityBits.isSelected());
				vlanModel.setIgnoreVlanId(check_ignoreVlanId.isSelected());
				vlanModel.setVlanIdAndPriority(i_vlanId, i_priority);
					
				VlanDefDlg dialog = new VlanDefDlg(Controller.getInstance().getFrame(), vlanModel.getTag(), vlanModel.isAnyPriority(), vlanModel.isAnyVlanId());
				dialog.pack();
				AppUtils.centerDialog(dialog); 
				dialog.setVisible(true);
				if (dialog.isRes()) {
					vlanModel.setTag(dialog.getTag());
					vlanModel.setIgnorePriorityBits(dialog.isAnyPriority());
					vlanModel.setIgnoreVlanId(dialog.isAnyVlanId());
					sVlanId.setValue(vlanModel.getVlanId());
					sPriority.setValue(vlanModel.getPriority());
				}
			
			}
    		
    	});
    	

    	titledBorder = new TitledBorder("VLAN");
    	titledBorder.setBorder(new EtchedBorder());
    	vlanPanel.setBorder(titledBorder);
 
    	vlanPanel.add(label_vlanId, 0,1,1,1);
    	vlanPanel.add(sVlanId, 1,1,1,1);
    	
    	vlanPanel.add(label_priority, 0,2,1,1);
    	vlanPanel.add(sPriority, 1,2,1,1);
    	
    	// Column 2 of row 1 is also where bDefineFrom goes. Visibility decides which one is shown.
    	vlanPanel.add(bDefine, 2,1,1,1);
    	
    	vlanPanel.add(check_ignoreVlanId, 0, 4, 1,1);
    	vlanPanel.add(check_ignorePriorityBits, 0, 5, 1,1);
    	
    	label_vlanIdFrom = new JLabel("From " +VlanDictionary.VLAN_ID + ":");
    	sVlanIdFrom = new JSpinner(new SpinnerNumberModel(1, 0, 4095, 1));
    	formatSpinnerEditor(sVlanIdFrom);
    	label_priorityFromTo = new JLabel(VlanDictionary.Priority_Bits + ":");
    	sPriorityFromTo = new JSpinner(new SpinnerNumberModel(0, 0, 7, 1));
    	formatSpinnerEditor(sPriorityFromTo);
    	bDefineFrom = new JButton (Images.getImageIcon("policy/plus.png"));
    	bDefineFrom.setPreferredSize(new Dimension (18, 18));
    	bDefineFrom.setMinimumSize(new Dimension (18, 18));
    	bDefineFrom.setMaximumSize(new Dimension (18, 18));

    	// The range-start button edits vlanModel using the shared range priority. An accepted tag
    	// updates sVlanIdFrom and sPriorityFromTo.
    	bDefineFrom.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int i_vlanId = (Integer) sVlanIdFrom.getValue();
				int i_priority = (Integer) sPriorityFromTo.getValue();

				vlanModel.setVlanIdAndPriority(i_vlanId, i_priority);

				vlanModel.setIgnoreVlanId(check_ignoreVlanId.isSelected());
				vlanModel.setVlanIdAndPriority(i_vlanId, i_priority);
				
				VlanDefDlg dialog = new VlanDefDlg(Controller.getInstance().getFrame(), vlanModel.getTag(), vlanModel.isAnyPriority(), vlanModel.isAnyVlanId());
				dialog.pack();
	 		    AppUtils.centerDialog(dialog); 
				dialog.setVisible(true);
				if (dialog.isRes()) {
					vlanModel.setTag(dialog.getTag());
					sVlanIdFrom.setValue(vlanModel.getVlanId());
					sPriorityFromTo.setValue(vlanModel.getPriority());
				}
			
			}
    		
    	});
    	
    	label_vlanIdTo = new JLabel("To " +VlanDictionary.VLAN_ID+ ":");
    	sVlanIdTo = new JSpinner(new SpinnerNumberModel(1, 0, 4095, 1));
    	formatSpinnerEditor(sVlanIdTo);
    	bDefineTo = new JButton (Images.getImageIcon("policy/plus.png"));
    	bDefineTo.setPreferredSize(new Dimension (18, 18));
    	bDefineTo.setMinimumSize(new Dimension (18, 18));
    	bDefineTo.setMaximumSize(new Dimension (18, 18));
 
    	// Uses vlanModelTo so that editing the range end does not overwrite the start's model.
    	// Because sPriorityFromTo is shared, a priority accepted here also becomes the start's
    	// priority.
    	bDefineTo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				int i_vlanId = (Integer) sVlanIdTo.getValue();
				int i_priority = (Integer) sPriorityFromTo.getValue();

				vlanModelTo.setVlanIdAndPriority(i_vlanId, i_priority);

				vlanModelTo.setIgnoreVlanId(check_ignoreVlanId.isSelected());
				vlanModelTo.setVlanIdAndPriority(i_vlanId, i_priority);
				
				VlanDefDlg dialog = new VlanDefDlg(Controller.getInstance().getFrame(), vlanModelTo.getTag(), vlanModelTo.isAnyPriority(), vlanModelTo.isAnyVlanId());
				dialog.pack();
				AppUtils.centerDialog(dialog); 
				dialog.setVisible(true);
				if (dialog.isRes()) {
					vlanModelTo.setTag(dialog.getTag());
					sVlanIdTo.setValue(vlanModelTo.getVlanId());
					sPriorityFromTo.setValue(vlanModelTo.getPriority());
				}
			
			}
    		
    	});
    	
    	// These go into the same cells as the single-mode widgets. showVlanFields and
    	// showRangeFields keep only one set visible.
    	vlanPanel.add(label_vlanIdFrom, 0,1,1,1);
    	vlanPanel.add(sVlanIdFrom, 1,1,1,1);
    	vlanPanel.add(bDefineFrom, 2,1,1,1);
    	
    	vlanPanel.add(label_vlanIdTo, 0,2,1,1);
    	vlanPanel.add(sVlanIdTo, 1,2,1,1);
    	vlanPanel.add(bDefineTo, 2,2,1,1);
    	
    	vlanPanel.add(label_priorityFromTo, 0,3,1,1);
    	vlanPanel.add(sPriorityFromTo, 1,3,1,1);
    	

    }
    
  
    
    @Override
    public void updateView (EntryDataI data) {
    	VlanData vlanData = (VlanData) data;
    	int i_tag = vlanData.getTag();
    	int i_tag_last = vlanData.getTagLast();
    	boolean b_ignorePriority = vlanData.isIgnorePriority();
    	boolean b_ignoreVlanId = vlanData.isIgnoreVlanId();

    	if (i_tag == i_tag_last) {
    		/* only one tag. It is a VLAN */
    		bVlan.setSelected(true);
    		showVlanFields ();
    		vlanModel.setTag(i_tag);
    		vlanModel.setIgnorePriorityBits(b_ignorePriority);
    		vlanModel.setIgnoreVlanId(b_ignoreVlanId);
    		sVlanId.setValue(vlanModel.getVlanId());
    		sPriority.setValue(vlanModel.getPriority());
    		check_ignorePriorityBits.setSelected(b_ignorePriority);
    		check_ignoreVlanId.setVisible(true);
    		check_ignoreVlanId.setSelected(b_ignoreVlanId);
    	   	// Enabled states are set directly because setSelected does not run the checkboxes'
    	   	// ActionListeners.
    	   	sVlanId.setEnabled(!check_ignoreVlanId.isSelected());
  
    		sPriority.setEnabled(!check_ignorePriorityBits.isSelected());
    		sPriorityFromTo.setEnabled(!check_ignorePriorityBits.isSelected());
    	} else {
    		/* It is a range of VLANs */
    		bVlanRange.setSelected(true);
    		showRangeFields ();
    		vlanModel.setTag(i_tag);
    		vlanModel.setIgnorePriorityBits(b_ignorePriority);
    		vlanModel.setIgnoreVlanId(b_ignoreVlanId);
    		vlanModelTo.setTag(i_tag_last);
    		vlanModelTo.setIgnorePriorityBits(b_ignorePriority);
    		vlanModelTo.setIgnoreVlanId(b_ignoreVlanId);
    		
    		
    		sVlanIdFrom.setValue(vlanModel.getVlanId());
    		sVlanIdTo.setValue(vlanModelTo.getVlanId());
          	// The range priority is read from the start tag only. The end tag's priority is not
          	// shown.
          	sPriorityFromTo.setValue(vlanModel.getPriority());
    		check_ignorePriorityBits.setSelected(b_ignorePriority);
    		// Range mode never keeps an ignored VLAN ID, even if the loaded data had one.
    		check_ignoreVlanId.setVisible(false);
    		check_ignoreVlanId.setSelected(false);
    		sPriority.setEnabled(!check_ignorePriorityBits.isSelected());
    		sPriorityFromTo.setEnabled(!check_ignorePriorityBits.isSelected());
    	}
    	 // Requires the parent dialog. The TPID selection is applied last from the stored value.
    	 dlg.pack();
    	 cbTPID.setSelectedItem(vlanData.getTpid());
    }
 
    
    @Override
	public EntryDataI getData() throws ValidationException {
		int i_tag;
		int i_tagLast;
		boolean anyPriority;
		boolean anyVlanId;
		String errorMessage = "VLAN ID value should be in range of 1-4094";

		// Single mode sets tagLast equal to tag. updateView relies on that equality to recognise a
		// single VLAN.
		if (bVlan.isSelected()) {
			int i_vlanId = (Integer) sVlanId.getValue();
			if (!validateNewVlan (i_vlanId)) {
				throw new ValidationException (errorMessage);
			}
			int i_priority = (Integer) sPriority.getValue();
			vlanModel.setIgnorePriorityBits(check_ignorePriorityBits.isSelected());
			vlanModel.setIgnoreVlanId(check_ignoreVlanId.isSelected());
			vlanModel.setVlanIdAndPriority(i_vlanId, i_priority);
			
			i_tag = vlanModel.getTag();
			i_tagLast = i_tag;
			anyPriority = vlanModel.isAnyPriority();
			anyVlanId = vlanModel.isAnyVlanId();
		} else {
			int i_vlanIdFrom = (Integer) sVlanIdFrom.getValue();
			int i_vlanIdTo = (Integer) sVlanIdTo.getValue();
			if (!validateNewVlan (i_vlanIdFrom)) {
				throw new ValidationException (errorMessage);
			}
			if (!validateNewVlan (i_vlanIdTo)) {
				throw new ValidationException (errorMessage);
			}
			// Equal ends are rejected as well. For example, From 10 and To 10 fails, and such an
			// entry must use single mode.
			if (i_vlanIdTo <= i_vlanIdFrom) {
				throw new ValidationException (Msgi18n.getString("VlanView.MESS"));
			}
			int i_priority = (Integer) sPriorityFromTo.getValue();
			vlanModel.setIgnorePriorityBits(check_ignorePriorityBits.isSelected());
			vlanModel.setIgnoreVlanId(check_ignoreVlanId.isSelected());
			vlanModel.setVlanIdAndPriority(i_vlanIdFrom, i_priority);
			
			vlanModelTo.setIgnorePriorityBits(check_ignorePriorityBits.isSelected());
			vlanModelTo.setIgnoreVlanId(check_ignoreVlanId.isSelected());
			vlanModelTo.setVlanIdAndPriority(i_vlanIdTo, i_priority);
			
			i_tag = vlanModel.getTag();
			i_tagLast = vlanModelTo.getTag();
			anyPriority = vlanModel.isAnyPriority();
			anyVlanId = vlanModel.isAnyVlanId();
		}
		
		TPID tpid = (TPID) cbTPID.getSelectedItem();
		return new VlanData (anyPriority, anyVlanId, i_tag, i_tagLast, tpid);
	}
    
    /**
     * Returns true only for IDs 1 through 4094. For example, 0 and 4095 both fail even though the
     * spinners allow them.
     */
    private boolean validateNewVlan (final int i_vlanId) {
    	if ((i_vlanId < 1) || (i_vlanId > 4094)) {
    		return false;
    	}
    	return true;
    }

    /**
     * The entry id is ignored by this view.
     */
    @Override
	public void setEntryId(int entryId) {
	}

	@Override
	public JComponent getView() {
		return this;
	}

	@Override
	public CatalogType getCatalogType() {
		// Reports the ENCAP catalog type.
		return CatalogType.ENCAP;
	}

	@Override
	public void setAccessRights(AccessRights accessRights) {
	}

	/**
	 * Needs neither the data controller nor the editor context.
	 */
	@Override
	public void init(DataController dataController, EditorContext editorContext) {
	}

    
 
	/**
	 * Copies both checkbox states into vlanModel only. vlanModelTo is left as it is.
	 */
	private void updateModelIgnorePolicyRequest() {
		vlanModel.setIgnorePriorityBits(check_ignorePriorityBits.isSelected());
		vlanModel.setIgnoreVlanId(check_ignoreVlanId.isSelected());
	}

 
	/**
	 * On any item state change, refreshes vlanModel's ignore flags from the checkboxes.
	 */
	private final class CheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			updateModelIgnorePolicyRequest();
		}
	}
	@Override
	public void setParentDialog(EntryEditorDialog d) {
		// Stores the dialog that the mode switches and updateView re-pack.
		this.dlg = d;
	}
	
	/**
	 * setAllowsInvalid(false) makes the text field reject edits whose text the formatter cannot
	 * turn into a value. The text is also left-aligned.
	 */
	private void formatSpinnerEditor (final JSpinner s) {
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor) s.getEditor();
		JFormattedTextField field = editor.getTextField();
		DefaultFormatter format = (DefaultFormatter) field.getFormatter();
		  format.setAllowsInvalid(false);
		field.setHorizontalAlignment( SwingConstants.LEFT);
	}
}
