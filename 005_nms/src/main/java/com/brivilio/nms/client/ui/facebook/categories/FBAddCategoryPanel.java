/*
 * Builds the body of the add-category dialog: a prompt, a label and a combo box listing the
 * inactive categories it was given, inside nested borders. The list is copied into an array when
 * the panel is built and becomes the combo model, so later changes to the caller's list never
 * reach the combo box. getCategoryToAdd() returns whatever the combo box currently has selected.
 */
package com.brivilio.nms.client.ui.facebook.categories;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Panel for selecting a category in a dialog
 */
public class FBAddCategoryPanel extends GridbagPanel {
	JComboBox categoryCB = null;
	Object[] inactiveCategories = null;


	/**
	 * Constructor
	 * 
	 * @param inactiveCategories
	 */
	public FBAddCategoryPanel(ArrayList<FBRevisionDef> inactiveCategories) {
		// A null list throws here. An empty list gives an empty combo box whose selection is null.
		this.inactiveCategories = inactiveCategories.toArray();
		build();
	}

	// ------------------------------------------------------------
	// PRIVATE METHODS
	private void build() {
		String strPrompt = Msgi18n.getString("Facebook.addCategoryDlg.SELECT_CATEGORY") + ':';
		JLabel prompt = new JLabel(strPrompt);

		strPrompt = Msgi18n.getString("Facebook.addCategoryDlg.CATEGPRY_NAME") + ':';
		JLabel categoryLabel = new JLabel(strPrompt);

		categoryCB = new JComboBox<Object>();
		categoryCB.setPreferredSize(new Dimension(250,22));

		EmptyBorder emptyBorder = new EmptyBorder(20, 10, 20, 10);
		Border border = BorderFactory.createEtchedBorder();
		// From the outside in, the panel has a 20/10 empty margin, then an etched line, then 10/5
		// padding between the line and the content.
		CompoundBorder cb = new CompoundBorder(emptyBorder, border);
		EmptyBorder insideEmptyBorder = new EmptyBorder(10, 5, 5, 5);
		CompoundBorder finalCb = new CompoundBorder(cb, insideEmptyBorder);

		setBorder(finalCb);

		// DefaultComboBoxModel selects the first entry when the array is non-empty, so OK returns
		// that category even if the user never touches the combo box.
		ComboBoxModel model = new DefaultComboBoxModel<Object>(inactiveCategories);
		categoryCB.setModel(model);

		setHorizontalFill();
		setInsets(new Insets(5, 5, 20, 5));
		// The prompt spans both columns of row 0, and row 1 places the label and the combo box
		// side by side.
		add(prompt, 0, 0, 2, 1);
		add(categoryLabel, 0, 1, 1, 1);
		add(categoryCB, 1, 1, 1, 1, 1, 1);
	}
	
	/**
	 * Returns the category to add
	 */
	protected FBRevisionDef getCategoryToAdd() {
		// The cast holds because every item comes from the FBRevisionDef list passed to the
		// constructor; the result is null when the list was empty.
		return (FBRevisionDef) categoryCB.getSelectedItem();
	}

}
