/*
 * Base class for a single input bucket tab: it stores the bucket type and parent panel, and its
 * static createPanel chooses the concrete tab class for a type. Subclasses supply build,
 * clearChanges and the two field transfer methods. They may override validatePanel, hasChanged and
 * getIsVisible, whose defaults accept the panel, report no change and hide the tab.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

/**
 * Base panel for one input bucket type tab of Data Mediation - Global definition - Global input definition 
 * For DM14.
 */
public abstract class DM14GlobalInputGenPanel extends GridbagPanel
{
	private BucketTypeEnum mBucketType;
	private DM14GlobalInputDefinitionPanel parentPanel ;
	
	public DM14GlobalInputDefinitionPanel getParentPanel() {
		return parentPanel;
	}

	public void setParentPanel(DM14GlobalInputDefinitionPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	protected  DM14GlobalInputGenPanel(BucketTypeEnum bucketType,DM14GlobalInputDefinitionPanel parentPanel)
	{
		// The parent and bucket type are assigned before build, so build can use them. Because
		// build is called from this constructor, it runs before the subclass's own field
		// initializers and constructor body.
		this.parentPanel = parentPanel;
		setBucketType(bucketType);
		build();	
	}

	public BucketTypeEnum getBucketType() {
		return mBucketType;
	}

	public void setBucketType(BucketTypeEnum bucketType) {
		mBucketType = bucketType;
	}

	public abstract void build();
	
	public abstract void clearChanges();
	
	public boolean validatePanel()
	{
		return true;
	}
	
	public boolean hasChanged()
	{
		return false;
	}
	
	public boolean getIsVisible()
	{
		// By default the tab is hidden, so DM14GlobalInputDefinitionPanel neither adds it nor
		// loads data into it.
		return false;
	}
	
    public abstract void setFieldsInPanel(Object fields);
    
    public abstract Object getFieldsFromPanel();
    
    public static String getPanelName(BucketTypeEnum bucketType)
    {
    	// A null type gives an empty name; otherwise the enum's toString becomes the tab title.
    	if (bucketType == null) return new String("");
    	//TODO: change return to be defined with MSGI18N
    	return bucketType.toString();
    }
   
	public String getPanelName() {
		return getPanelName(getBucketType());
	}
    
    public static DM14GlobalInputGenPanel createPanel(BucketTypeEnum bucketType,DM14GlobalInputDefinitionPanel parentPanel)
    { 
    	// HDR and VDR both get a DM14HDRPanel, told apart by the bucket type passed in, and any
    	// unlisted type gets DM14InputTemplatePanel. A null bucketType throws NullPointerException
    	// at the switch.
    	switch (bucketType)
    	{
	    	case HDR:
	    		return new DM14HDRPanel(bucketType, parentPanel);
	    		
    		case VDR:
    			return new DM14HDRPanel(bucketType, parentPanel);
	    	
	    	case SDR:
	    		return new DM14SDRPanel(bucketType, parentPanel);
	    	
	    	case UDR:
	    		return new DM14UDRPanel(bucketType, parentPanel);
	    		
	    	case CMDR:
	    		return new DM14CMDRPanel(bucketType, parentPanel);
	    				
	    	default:
	    		return new DM14InputTemplatePanel(bucketType,parentPanel);		
    			    		
    	}	
    }

}
