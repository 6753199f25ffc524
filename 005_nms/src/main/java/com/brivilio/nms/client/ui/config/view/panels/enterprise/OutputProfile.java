/*
 * Holds a named output profile with a description, a list of file attributes and a list of push
 * entities. setFileAttrData and setPushPropData append to these lists rather than replace them,
 * and the getters return the live lists. toString returns the name, for example when the profile
 * is shown in a list.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmPushEntity;

import java.util.ArrayList;
import java.util.List;

public class OutputProfile {

	String name;

	String description;

	List<FileAttrData> fileAttrList;

	List<DmPushEntity> pushAttrList;
	
	
	public OutputProfile(String name, String description){
		this.name = name;
		this.description = description;
		this.fileAttrList=new ArrayList<FileAttrData>();
		this.pushAttrList=new ArrayList<DmPushEntity>();
	}
	
	public OutputProfile(String name){
		this(name, "");
	}
	
	public OutputProfile(){
		this("","");
	}
	
	/**
	 * The copy shares the source's two lists rather than copying them, so an entry added through
	 * either profile appears in both.
	 */
	public OutputProfile(OutputProfile profile){
		this.name=profile.getName();
		this.description=profile.getDescription();
		this.fileAttrList=profile.getFileAttrData();
		this.pushAttrList=profile.getPushPropData();
		
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getDescription(){
		return this.description;
	}

	public void setName(String name) {
		this.name=name;
	}

	public void setDescription(String descr) {
		this.description=descr;
	}

	public void setDefaultData(
			FileAttrData defaultFileAttrData) {
	}

	public void setFileAttrData(FileAttrData data) {
		fileAttrList.add(data);
	}
	
	public List<FileAttrData> getFileAttrData(){
		return this.fileAttrList;
	}

	public void setPushPropData(DmPushEntity pushData) {
		this.pushAttrList.add(pushData);
	}
	public List<DmPushEntity> getPushPropData(){
		return this.pushAttrList;
	}
	
	@Override
	public String toString(){
		return this.name;
	}

}
