/*
 * A list-node payload that pairs a display name with an arbitrary object and a related CmsObjType;
 * the name is what the node shows as text.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.client.data.common.CmsObjType;

public class TubeOidUserObject
{
	Object obj;
	String name;
	CmsObjType relatedTemplateType;

	public TubeOidUserObject(String name, Object obj, CmsObjType relatedTemplateType)
	{
		this.name               = name;
		this.obj                = obj;
		this.relatedTemplateType = relatedTemplateType;
	}


	/**
	 * A tree or list renders a node's user object with toString(), so the node shows this name.
	 */
	public String toString()
	{
		return name;
	}

	public Object getObj()
	{
		return obj;
	}

	
	public CmsObjType getRelatedTemplateType() { return relatedTemplateType; }
		
	
}
