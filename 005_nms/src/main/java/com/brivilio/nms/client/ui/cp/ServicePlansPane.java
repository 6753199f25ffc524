/*
 * Grid of checkbox and icon-label rows, one per service plan, with the ANY entry in row 0 and the
 * catalog's service plans sorted by name below it. Checking ANY disables and clears every other
 * row, both when clicked and when selectSp loads a selection, so a selection either is ANY alone
 * or lists specific plans.
 */
package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ServicePlansPane extends GridbagPanel {
	
	/**
	 * cbSp, lSp and sps are parallel lists: index i in each refers to the same row, which the
	 * click handler, selectSp and getSelSP rely on.
	 */
	private ArrayList<JCheckBox> cbSp = new ArrayList<JCheckBox>();
	private ArrayList<JLabel> lSp = new ArrayList<JLabel>();
	private ArrayList<CatalogEntry> sps = new ArrayList<CatalogEntry>();
	
	public ServicePlansPane(){
		sps.add(CatalogEntry.ANY_SERVICE_PLAN);
		CatalogEntry[] c = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
		Arrays.sort(c, CatalogEntry.ENTRY_NAME_ORDER);
		for (CatalogEntry e : c){
			sps.add(e);
		}
				
		for (int i=0; i<sps.size(); i++){	
			String icon;
			// Entries without data get the "unlimplan" icon, and the image is loaded from
			// "policy/<icon>16.png".
			if (sps.get(i).getData() == null){
				icon = "unlimplan";
			}else{
				icon = sps.get(i).getIconIdentifier();
			}
			
			JCheckBox cb = new JCheckBox();
			JLabel l = new JLabel(sps.get(i).getName(), Images.getImageIcon("policy/"+icon+"16.png", false), SwingConstants.LEFT);
			cb.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// indexOf finds the row of the clicked box; only the ANY box in row 0 triggers
					// the lock.
					if (cbSp.indexOf(e.getSource()) == 0){
						//ANY toggled: disable all others while it is checked, and uncheck them
						JCheckBox cb = (JCheckBox)e.getSource();
						boolean isSel = cb.isSelected();
						for (int i=1; i<cbSp.size(); i++){
							cbSp.get(i).setEnabled(!isSel);
							lSp.get(i).setEnabled(!isSel);
							if (isSel) cbSp.get(i).setSelected(false);
						}
					}
				}
			});

			this.add(cb, 0, i, 1, 1);
			this.add(l, 1, i, 1, 1);
			cbSp.add(cb);
			lSp.add(l);
		}
		
	}
	
	/**
	 * Entries missing from sps are skipped. The ANY lock is applied again below because
	 * setSelected does not fire action listeners.
	 */
	public void selectSp(ArrayList<CatalogEntry> selSp){
		for (JCheckBox cb : cbSp){
			cb.setSelected(false);
		}
		for (CatalogEntry sp: selSp){
			int i = sps.indexOf(sp);
			if (i == -1) continue;
			cbSp.get(i).setSelected(true);
		}
		
		boolean isSel = cbSp.get(0).isSelected();
		for (int i=1; i<cbSp.size(); i++){
			cbSp.get(i).setEnabled(!isSel);
			lSp.get(i).setEnabled(!isSel);
			if (isSel) cbSp.get(i).setSelected(false);
		}
		
	}

	/**
	 * Returns the checked entries in row order and fails when none are checked or when more than
	 * 64 are.
	 */
	public ArrayList<CatalogEntry> getSelSP() throws ValidationException{
		ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
		for (int i=0; i<cbSp.size(); i++){
			if (cbSp.get(i).isSelected()) res.add(sps.get(i));
		}
		if (res.size()==0){
			  throw new ValidationException(AppMsgs.CHP_005_EMPTY_SP);
	    }else if (res.size()>64){
	      throw new ValidationException(AppMsgs.CHP_006_SP_GREATER_64);
	    }

		return res;
	}
	
	/**
	 * Disabling turns off every checkbox. Enabling turns them back on, except that boxes locked
	 * by ANY stay disabled.
	 */
	public void setEnabled(boolean enabled){
		for(int i=0; i<cbSp.size(); i++){
			cbSp.get(i).setEnabled(enabled && (i == 0 || !cbSp.get(0).isSelected()));
		}
		// Labels are not updated here, unlike in the ANY lock.
		super.setEnabled(enabled);
	}	
}
