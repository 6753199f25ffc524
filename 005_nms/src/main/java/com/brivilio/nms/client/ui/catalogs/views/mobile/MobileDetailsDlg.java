/*
 * Modal, non-resizable dialog that shows one mobile entry read-only. buildPanel turns each field
 * of the MobileData into a caption and value label pair. It splits them into a "Specific Details"
 * box of six rows and a "General Information" box of two. The constructor wraps that panel in a
 * scroll pane above a single Close button. Captions and values are sized so that both boxes line
 * up in the same two column widths, and Close hides the dialog through OkActionListener.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileType;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MobileDetailsDlg extends JDialog
{
	private JPanel panel;

	private JButton okButton;

	private GridbagPanel pDetails;

	private GridbagPanel pInfo;

	public MobileDetailsDlg(JDialog parent, MobileData d)
	throws HeadlessException
	{
		super(parent, "Entry Details", true);
		setResizable(false);
		// Uses the same 16-pixel mobile catalog icon that MobileRenderer puts on the TAC column,
		// built from the catalog type's icon identifier.
		setIconImage(Images.getImageIcon("policy/" + CatalogType.MOBILE.getIconIdentifier() + "16.png").getImage());

		// Buttons
		okButton = new JButton("Close");

		// Build panel
		panel = buildPanel(d);
		// The scroll pane keeps long values reachable, since the dialog itself cannot be resized.
		JScrollPane sp = new JScrollPane(panel);

		// Layout components
		JPanel okCancelPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[] { okButton });

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		getContentPane().add(sp, BorderLayout.CENTER);

		// Add listeners
		okButton.addActionListener(new OkActionListener());
		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}

	/**
	 * Creates every label first and only then sizes and places them, because the widths must be
	 * known before any sizing. It tracks in max the widest caption and in maxVal the widest value
	 * across both boxes. It also assigns pDetails and pInfo as a side effect.
	 */
	private JPanel buildPanel(MobileData d)
	{
		JPanel p = new JPanel(new BorderLayout());
		// Both widths start at zero, so if every value is empty maxVal ends at the width of an
		// empty label.
		int max = 0, maxVal = 0;

		// Details
		pDetails = new GridbagPanel();
		// Left anchoring keeps short values flush against the caption column instead of centred in
		// a wider cell.
		pDetails.constraints.anchor = GridBagConstraints.WEST;
		pDetails.setHorizontalFill();

		JLabel lTac = new JLabel(MobileType.TAC.getLabel() + ": ");
		lTac.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		JLabel lTacVal = new JLabel(d.getValueByType(MobileType.TAC));
		max = Math.max(max , lTac.getPreferredSize().width);
		maxVal = Math.max(maxVal , lTacVal.getPreferredSize().width);

		JLabel lModel = new JLabel(MobileType.Model.getLabel() + ": ");
		JLabel lModelVal = new JLabel(d.getValueByType(MobileType.Model));
		max = Math.max(max , lModel.getPreferredSize().width);
		maxVal = Math.max(maxVal , lModelVal.getPreferredSize().width);

		JLabel lVendor = new JLabel(MobileType.Vendor.getLabel() + ": ");
		JLabel lVendorVal = new JLabel(d.getValueByType(MobileType.Vendor));
		max = Math.max(max , lVendor.getPreferredSize().width);
		maxVal = Math.max(maxVal , lVendorVal.getPreferredSize().width);

		JLabel lFamily = new JLabel(MobileType.Family.getLabel() + ": ");
		JLabel lFamilyVal = new JLabel(d.getValueByType(MobileType.Family));
		max = Math.max(max , lFamily.getPreferredSize().width);
		maxVal = Math.max(maxVal , lFamilyVal.getPreferredSize().width);

		JLabel lCat = new JLabel(MobileType.Category.getLabel() + ": ");
		JLabel lCatVal = new JLabel(d.getValueByType(MobileType.Category));
		max = Math.max(max , lCat.getPreferredSize().width);
		maxVal = Math.max(maxVal , lCatVal.getPreferredSize().width);

		JLabel lOs = new JLabel(MobileType.OS.getLabel() + ": ");
		JLabel lOsVal = new JLabel(d.getValueByType(MobileType.OS));
		max = Math.max(max , lOs.getPreferredSize().width);
		maxVal = Math.max(maxVal , lOsVal.getPreferredSize().width);

		// General info
		pInfo = new GridbagPanel();
		pInfo.setHorizontalFill();

		// These two captions are fixed text, not MobileType labels like the six rows above.
		JLabel lInfo1 = new JLabel("Information 1: ");
		JLabel lInfo1Val = new JLabel(d.getValueByType(MobileType.GeneralInfo1));
		max = Math.max(max , lInfo1.getPreferredSize().width);
		maxVal = Math.max(maxVal , lInfo1Val.getPreferredSize().width);

		JLabel lInfo2 = new JLabel("Information 2: ");
		JLabel lInfo2Val = new JLabel(d.getValueByType(MobileType.GeneralInfo2));
		max = Math.max(max , lInfo2.getPreferredSize().width);
		maxVal = Math.max(maxVal , lInfo2Val.getPreferredSize().width);

		// Put all at equal width
		lTac.setPreferredSize(new Dimension(max, lTac.getPreferredSize().height));
		lTacVal.setPreferredSize(new Dimension(maxVal, lTacVal.getPreferredSize().height));

		lInfo1.setPreferredSize(new Dimension(max, lInfo1.getPreferredSize().height));
		lInfo1Val.setPreferredSize(new Dimension(maxVal, lInfo1Val.getPreferredSize().height));

		// Populate the panels
		pDetails.add(lTac, 0, 0, 1, 1);
		pDetails.add(lTacVal, 1, 0, 1, 1);
		pDetails.add(lModel, 0, 1, 1, 1);
		pDetails.add(lModelVal, 1, 1, 1, 1);
		pDetails.add(lVendor, 0, 2, 1, 1);
		pDetails.add(lVendorVal, 1, 2, 1, 1);
		pDetails.add(lFamily, 0, 3, 1, 1);
		pDetails.add(lFamilyVal, 1, 3, 1, 1);
		pDetails.add(lCat, 0, 4, 1, 1);
		pDetails.add(lCatVal, 1, 4, 1, 1);
		pDetails.add(lOs, 0, 5, 1, 1);
		pDetails.add(lOsVal, 1, 5, 1, 1);

		pInfo.add(lInfo1, 0, 0, 1, 1);
		pInfo.add(lInfo1Val, 1, 0, 1, 1);
		pInfo.add(lInfo2, 0, 1, 1, 1);
		pInfo.add(lInfo2Val, 1, 1, 1, 1);

		// Each grid-bag panel sits in a left-aligned flow panel so it keeps its preferred size
		// instead of stretching to the full BorderLayout width.
		JPanel ppDet = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ppDet.add(pDetails);

		JPanel ppInfo = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ppInfo.add(pInfo);

		// NORTH and SOUTH of one BorderLayout stack the two boxes with no centre component between
		// them.
		p.add(ppDet, BorderLayout.NORTH);
		p.add(ppInfo, BorderLayout.SOUTH);
		
		TitledBorder titledBorder = new TitledBorder("Specific Details");
		titledBorder.setBorder(new EtchedBorder());
		ppDet.setBorder(titledBorder);
		titledBorder = new TitledBorder("General Information");
		titledBorder.setBorder(new EtchedBorder());
		ppInfo.setBorder(titledBorder);		

		return p;
	}

	// manages the OK action performed on this dialog
	private class OkActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Hiding the modal dialog ends its modal loop, so the caller's setVisible(true)
			// returns.
			setVisible(false);
		}
	}
}
