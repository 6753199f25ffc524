package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.device.dto.LagDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * A NIC topic for a link aggregation group: the LagDTO properties plus the ids of its member
 * ports, each with its own changed flag.
 */
public class  LagTopicDTO extends NicTopicDTO{

    private LagDTO prop;
    /**
     * Starts as an empty list, so toString and iteration work before setMemberIds is called;
     * setting null breaks both.
     */
    private List<Integer> memberIds=new ArrayList<Integer>();
    
    //boolean value if change occure in prop data
    private boolean isPropChanged;
    //booleane value if change occure in member list data
    private boolean isMemberIdsChanged=false;

    
    /**
     * Distribution function code; only the value 1 is defined here.
     */
    public static final Integer DISTR_FUNCTION_INTERNAL_EXTERNAL_IP = new Integer(1);
    
    public LagTopicDTO(){
	this.isPropChanged=false;	
    }
    
    /**
     * Reset the changed flags to false
     */
    @Override
    public void resetChanges() {
	//reset the superclass change flags
	super.resetChanges();
	
        //delegate reset to LagDTO
	this.prop.resetChanges();
	
	// The superclass flags and the LagDTO flags are cleared first; prop must be set, or the call
	// above throws NullPointerException.
	this.isMemberIdsChanged = false;
	this.isPropChanged = false;
    }
    
    /**
     * 
     * @return lag dto 
     */
    public LagDTO getProp() {
        return prop;
    }
    /**
     * 
     * @param prop lag dto
     */
    public void setProp(LagDTO prop) {
        this.prop = prop;
    }
    /**
     * 
     * @return memberIds (ports ids)
     */
    public List<Integer> getMemberIds() {
        return memberIds;
    }
    /**
     * 
     * @param memberIds  ports ids
     */
    public void setMemberIds(List<Integer> memberIds) {
        this.memberIds = memberIds;
    }

    /**
     * 
     * @return is Data in properties changed 
     */
    public boolean isPropChanged() {
        return isPropChanged;
    }
    
    /**
     * 
     * @param isPropChanged boolean value if data changed
     */
    public void setPropChanged(boolean isPropChanged) {
        this.isPropChanged = isPropChanged;
    }
    
    /**
     * 
     * @return is member list Data changed 
     */
    public boolean isMemberIdsChanged() {
	return isMemberIdsChanged;
    }
    
    /**
     * 
     * @param isMemberIdsChanged boolean value if data changed
     */
    public void setMemberIdsChanged(boolean isMemberIdsChanged) {
	this.isMemberIdsChanged = isMemberIdsChanged;
    }
    
    /**
     * 
     * @return Boolean if data changed either in lagDto or nicDto or member list 
     */
    public boolean hasChanged(){
	// From the superclass, only the usage flag counts; other NicTopicDTO flags do not make this
	// return true.
	return super.isUsageChanged() || isMemberIdsChanged()|| isPropChanged();
    }
    
    @Override
    public String toString() {
	StringBuilder builder = new StringBuilder();
	builder.append("LagTopicDTO [");
	builder.append(" LagDTO [");
	// Requires prop to be non-null.
	builder.append(prop.toString())
		.append("]");
	builder.append(" hasChanged [")
		.append(hasChanged())
		.append("]");
	builder.append(" memberIds [");
	for(Integer id:memberIds){
	    builder.append(id+",");
	}	
	// drop the trailing comma
	if (!memberIds.isEmpty()) {
	    // Removes the last character, the comma after the final id; e.g. ids 3 and 7 give "3,7".
	    builder.delete(builder.length()-1, builder.length());
	}
	builder.append("]");	
	builder.append(" NicTopicDTO [")
		.append(super.toString())
		.append("]");
	builder.append("]");
	
	return builder.toString();
	}
    
    
  
}
