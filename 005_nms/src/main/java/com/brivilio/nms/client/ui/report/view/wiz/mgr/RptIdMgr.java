package com.brivilio.nms.client.ui.report.view.wiz.mgr;

import com.brivilio.nms.client.data.report.RptDetailsDef;

/**
 * Carries a report's name and description between the wizard and the RptDetailsDef.
 */
public class RptIdMgr implements WizMgrI {

	private String sName;
	private String sDescription;
	
	private RptDetailsDef def=null;
	private boolean addMode=false;
	
	public RptIdMgr(Object def,boolean addMode) {
		this.def = (RptDetailsDef) def;
		this.addMode = addMode;
		initVars();
	}
	
	private void initVars() {
		
		sName = def.getName();
		sDescription = def.getDescription();
	}
	
	/**
	 * Copies only name and description back; addMode is not written to the def.
	 */
	public void mgrToDef() {
		def.setName(sName);
		def.setDescription(sDescription);
	}

	/**
	 * @return the sName
	 */
	public String getName() {
		return sName;
	}

	/**
	 * @param name the sName to set
	 */
	public void setName(String name) {
		sName = name;
	}

	/**
	 * @return the sDescription
	 */
	public String getDescription() {
		return sDescription;
	}

	/**
	 * @param description the sDescription to set
	 */
	public void setDescription(String description) {
		sDescription = description;
	}

	/**
	 * @return the addMode
	 */
	public boolean isAddMode() {
		return addMode;
	}

	/**
	 * @param addMode the addMode to set
	 */
	public void setAddMode(boolean addMode) {
		this.addMode = addMode;
	}
	
	
}
