/*
 * Pairs a user info type with its display label, so the label shows in a combo box while the type
 * can be read back from the selection.
 */
package com.brivilio.nms.client.ui.mon.props.elements.orientation;

import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;

public class InfoTypeDisplayObject {

    UserInfoType infoType = null;
    String typeName = null;

    public InfoTypeDisplayObject(UserInfoType infoType, String typeName) {
        this.infoType = infoType;
        this.typeName = typeName;
    }

    public UserInfoType getInfoType() {
        return infoType;
    }
    
    @Override
    public String toString() {
    	return this.typeName;
    }
    
    /**
     * Equality is by the info type's value, so a freshly built object selects the matching combo
     * item.
     */
    @Override
    public boolean equals(Object other)
    {
    	if (other == null)
    	{
    		return false;
    	}
    	
    	return this.getInfoType().getValue() == ((InfoTypeDisplayObject)other).getInfoType().getValue();
    	
    }

}
