/*
 * Shows one ClientDevice's fields in a modal, non-resizable dialog with a single Close button. The
 * constructor picks a builder by isOs: buildPanel lists id, class, vendor, model and OS name, and
 * buildPanelOs lists id, OS name and the full and major OS versions. Both builders add a
 * general-information box with two values and measure every label so the columns of both boxes
 * line up. The constructor then wraps the result in a scroll pane.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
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

/**
 * Title and icon are fixed and do not depend on the device shown.
 */
public class ClientDeviceDetailsDlg extends JDialog {

	/**
	 * Grid of caption/value rows for the device- or OS-specific fields, filled by whichever
	 * builder the constructor calls.
	 */
	private GridbagPanel pDetails;
	/**
	 * Grid holding the two general-information rows, built the same way by both builders.
	 */
	private GridbagPanel pInfo;
	private JButton okButton; 
	private JPanel panel;
	
	/**
	 * d is only read while the panel is built and is not kept, so later changes to it do not show.
	 */
	public ClientDeviceDetailsDlg(JDialog parent,ClientDevice d,boolean isOs) throws HeadlessException {
		super(parent,"Entry Details",true);
		setResizable(false);
        setIconImage(Images.getImageIcon("policy/" + CatalogType.MOBILE.getIconIdentifier() + "16.png").getImage());    
		
		okButton=new JButton("Close");
		// Exactly one builder runs, so pDetails and pInfo always belong to the layout that is
		// displayed.
		if(isOs){
			panel = buildPanelOs(d);
		}else{
			panel = buildPanel(d);
		}
		// The built panel fills the centre and the Close row sits below it.
		JScrollPane sp = new JScrollPane(panel);
		JPanel okCancelPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{okButton});
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		getContentPane().add(sp, BorderLayout.CENTER);
		okButton.addActionListener(new OkActionListener());
		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}
	
	
	/**
	 * Builds the device layout: a Specific Details box with five rows above a General Information
	 * box with two rows. Each label is measured as soon as it is created, so after the last one
	 * max holds the widest caption and maxVal the widest value across both boxes.
	 */
	private JPanel buildPanel(ClientDevice d){
		JPanel p=new JPanel(new BorderLayout());
		// Both start at 0 and only grow through Math.max.
		int max=0;
		int maxVal=0;
		
		pDetails=new GridbagPanel();
		pDetails.constraints.anchor=GridBagConstraints.WEST;
		pDetails.setHorizontalFill();
		JLabel lid=new JLabel(ClientDeviceColumnType.ID.getLabel()+": ");
		lid.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		JLabel lidVal=new JLabel(""+d.getId());
		max=Math.max(max,lid.getPreferredSize().width);
		maxVal=Math.max(maxVal,lidVal.getPreferredSize().width);
		JLabel lClass=new JLabel(ClientDeviceColumnType.Class.getLabel()+": ");
		JLabel lClassVal=new JLabel(d.getClassName());
		max=Math.max(max,lClass.getPreferredSize().width);
		maxVal=Math.max(maxVal,lClassVal.getPreferredSize().width);
		JLabel lVendor=new JLabel(ClientDeviceColumnType.Vendor.getLabel()+": ");
		JLabel lVendorVal=new JLabel(d.getVendorName());
		max=Math.max(max,lVendor.getPreferredSize().width);
		maxVal=Math.max(maxVal,lVendorVal.getPreferredSize().width);
		JLabel lModel=new JLabel(ClientDeviceColumnType.Model.getLabel()+": ");
		JLabel lModelVal=new JLabel(d.getModelName());
		max=Math.max(max,lModel.getPreferredSize().width);
		maxVal=Math.max(maxVal,lModelVal.getPreferredSize().width);
		JLabel lOs=new JLabel(ClientDeviceColumnType.OS.getLabel()+": ");
		JLabel lOsVal=new JLabel(d.getOSname());
		max=Math.max(max,lOs.getPreferredSize().width);
		maxVal=Math.max(maxVal,lOsVal.getPreferredSize().width);
		
		// The general-information labels also feed max and maxVal, so caption width is shared
		// across both grids.
		pInfo=new GridbagPanel();
		pInfo.setHorizontalFill();
		JLabel lInfo1=new JLabel("Information 1: ");
		JLabel lInfo1Val=new JLabel(d.getGenInfo1());
		max=Math.max(max,lInfo1.getPreferredSize().width);
		maxVal=Math.max(maxVal,lInfo1Val.getPreferredSize().width);
		JLabel lInfo2=new JLabel("Information 2: ");
		JLabel lInfo2Val=new JLabel(d.getGenInfo2());
		max=Math.max(max,lInfo2.getPreferredSize().width);
		maxVal=Math.max(maxVal,lInfo2Val.getPreferredSize().width);
		
		// Only the first row of each grid is widened. A GridBag column takes the width of its
		// widest cell, so this gives both grids the same caption and value column widths. For
		// example, captions 90 and 110 pixels wide give a 110-pixel caption column in each grid.
		lid.setPreferredSize(new Dimension(max, lid.getPreferredSize().height));
		lidVal.setPreferredSize(new Dimension(maxVal, lidVal.getPreferredSize().height));
		lInfo1.setPreferredSize(new Dimension(max, lInfo1.getPreferredSize().height));
		lInfo1Val.setPreferredSize(new Dimension(maxVal, lInfo1Val.getPreferredSize().height));
		pDetails.add(lid,0,0,1,1);
		pDetails.add(lidVal,1,0,1,1);
		pDetails.add(lClass,0,1,1,1);
		pDetails.add(lClassVal,1,1,1,1);
		pDetails.add(lVendor,0,2,1,1);
		pDetails.add(lVendorVal,1,2,1,1);
		pDetails.add(lModel,0,3,1,1);
		pDetails.add(lModelVal,1,3,1,1);
		pDetails.add(lOs,0,4,1,1);
		pDetails.add(lOsVal,1,4,1,1);
		pInfo.add(lInfo1,0,0,1,1);
		pInfo.add(lInfo1Val,1,0,1,1);
		pInfo.add(lInfo2,0,1,1,1);
		pInfo.add(lInfo2Val,1,1,1,1);
		
		// Each grid sits in a left-aligned FlowLayout panel, which keeps it at its preferred size
		// instead of stretching across the BorderLayout region.
		JPanel ppDet=new JPanel(new FlowLayout(FlowLayout.LEFT));
		ppDet.add(pDetails);
		JPanel ppInfo=new JPanel(new FlowLayout(FlowLayout.LEFT));
		ppInfo.add(pInfo);
		
		p.add(ppDet,BorderLayout.NORTH);
		p.add(ppInfo,BorderLayout.SOUTH);
		// The variable is reused, but each box gets its own TitledBorder instance.
		TitledBorder titledBorder;
		titledBorder = new TitledBorder("Specific Details");
		titledBorder.setBorder(new EtchedBorder());
		ppDet.setBorder(titledBorder);
		titledBorder = new TitledBorder("General Information");
		titledBorder.setBorder(new EtchedBorder());
		ppInfo.setBorder(titledBorder);
		
		return p;
	}
	
	/**
	 * OS variant with the same structure: four specific rows (id, OS name, full version, major
	 * version) and the same two general-information rows.
	 */
	private JPanel buildPanelOs(ClientDevice d){
		JPanel p=new JPanel(new BorderLayout());
		int max=0;
		int maxVal=0;
		
		pDetails=new GridbagPanel();
		pDetails.constraints.anchor=GridBagConstraints.WEST;
		pDetails.setHorizontalFill();
		
		JLabel lid=new JLabel(ClientDeviceColumnType.ID.getLabel()+": ");
		lid.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		JLabel lidVal=new JLabel(""+d.getId());
		max=Math.max(max,lid.getPreferredSize().width);
		maxVal=Math.max(maxVal,lidVal.getPreferredSize().width);
		
		
		JLabel lOs=new JLabel(ClientDeviceColumnType.OS.getLabel()+": ");
		JLabel lOsVal=new JLabel(d.getOSname());
		max=Math.max(max,lOs.getPreferredSize().width);
		maxVal=Math.max(maxVal,lOsVal.getPreferredSize().width);
		// Captions come from ClientDeviceColumnType labels, so renaming a column label changes
		// this dialog too.
		JLabel lfulVer=new JLabel(ClientDeviceColumnType.OsFullVersion.getLabel()+": ");
		JLabel lfulVerVal=new JLabel(d.getOSfullVersion());
		max=Math.max(max,lfulVer.getPreferredSize().width);
		maxVal=Math.max(maxVal,lfulVerVal.getPreferredSize().width);
		
		JLabel lmv=new JLabel(ClientDeviceColumnType.OsMajorVersion.getLabel()+": ");
		JLabel lmvVal=new JLabel(d.getOSMajorVersion());
		max=Math.max(max,lmv.getPreferredSize().width);
		maxVal=Math.max(maxVal,lmvVal.getPreferredSize().width);
		
		pInfo=new GridbagPanel();
		pInfo.setHorizontalFill();

		JLabel lInfo1=new JLabel("Information 1: ");
		JLabel lInfo1Val=new JLabel(d.getGenInfo1());
		max=Math.max(max,lInfo1.getPreferredSize().width);
		
		maxVal=Math.max(maxVal,lInfo1Val.getPreferredSize().width);
		JLabel lInfo2=new JLabel("Information 2: ");
		JLabel lInfo2Val=new JLabel(d.getGenInfo2());
		max=Math.max(max,lInfo2.getPreferredSize().width);
		maxVal=Math.max(maxVal,lInfo2Val.getPreferredSize().width);
		
		// Same first-row widening as in buildPanel, so the OS dialog's columns also line up across
		// both boxes.
		lid.setPreferredSize(new Dimension(max, lid.getPreferredSize().height));
		lidVal.setPreferredSize(new Dimension(maxVal, lidVal.getPreferredSize().height));
		lInfo1.setPreferredSize(new Dimension(max, lInfo1.getPreferredSize().height));
		lInfo1Val.setPreferredSize(new Dimension(maxVal, lInfo1Val.getPreferredSize().height));
		
		pDetails.add(lid,0,0,1,1);
		pDetails.add(lidVal,1,0,1,1);
		pDetails.add(lOs,0,1,1,1);
		pDetails.add(lOsVal,1,1,1,1);
		pDetails.add(lfulVer,0,2,1,1);
		pDetails.add(lfulVerVal,1,2,1,1);
		pDetails.add(lmv,0,3,1,1);
		pDetails.add(lmvVal,1,3,1,1);
		
		// The general-information rows are identical in both builders.
		pInfo.add(lInfo1,0,0,1,1);
		pInfo.add(lInfo1Val,1,0,1,1);
		pInfo.add(lInfo2,0,1,1,1);
		pInfo.add(lInfo2Val,1,1,1,1);
		
		
		JPanel ppDet=new JPanel(new FlowLayout(FlowLayout.LEFT));
		ppDet.add(pDetails);
		JPanel ppInfo=new JPanel(new FlowLayout(FlowLayout.LEFT));
		ppInfo.add(pInfo);
		
		p.add(ppDet,BorderLayout.NORTH);
		p.add(ppInfo,BorderLayout.SOUTH);
		TitledBorder titledBorder;
		titledBorder = new TitledBorder("Specific Details");
		titledBorder.setBorder(new EtchedBorder());
		ppDet.setBorder(titledBorder);
		titledBorder = new TitledBorder("General Information");
		titledBorder.setBorder(new EtchedBorder());
		ppInfo.setBorder(titledBorder);
		
		return p;
	}
	
	/**
	 * Hiding a modal dialog returns control to the code that showed it; the dialog is not disposed
	 * here.
	 */
	private class OkActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ClientDeviceDetailsDlg.this.setVisible(false);
		}
	}
	
	
}
