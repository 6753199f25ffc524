/*
 * Groups port records: a collection of NicTopicDTO and one of LagTopicDTO, each with a single
 * changed flag for the collection as a whole. resetChanges clears both flags and resets every
 * element, so one call marks the whole set clean.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PortsTopicDTO implements Serializable {
    
    private Collection<NicTopicDTO> nics = new ArrayList <NicTopicDTO>() ;
    private Collection<LagTopicDTO> lags = new ArrayList <LagTopicDTO>() ; 
    
    private boolean isNicsChanged = false;
    private boolean isLagsChanged = false;

    public PortsTopicDTO() {
        super();
    }
    
    
    
    /**
     * nics is iterated without a null check, so it and each element must be non-null here; a null
     * lags is skipped, but its elements must still be non-null.
     */
    public void resetChanges(){
        isNicsChanged = false;
        Iterator<NicTopicDTO> itNic = nics.iterator();
        while( itNic.hasNext() ){
            itNic.next().resetChanges();
        }
        isLagsChanged = false;
        if(lags != null) {
	        Iterator<LagTopicDTO> itLag = lags.iterator();
	        while( itLag.hasNext() ){
	            itLag.next().resetChanges();
	        }
        }
    }


    /**
     * Returns the stored collection itself, so adding or removing through it changes this object
     * without setting isNicsChanged.
     */
    public Collection<NicTopicDTO> getNics() {
        return nics;
    }


    public void setNics(Collection<NicTopicDTO> nics) {
        this.nics = nics;
    }


    public Collection<LagTopicDTO> getLags() {
        return lags;
    }


    public void setLags(Collection<LagTopicDTO> lags) {
        this.lags = lags;
    }


    public boolean isNicsChanged() {
        return isNicsChanged;
    }


    public void setNicsChanged(boolean isNicsChanged) {
        this.isNicsChanged = isNicsChanged;
    }


    public boolean isLagsChanged() {
        return isLagsChanged;
    }


    public void setLagsChanged(boolean isLagsChanged) {
        this.isLagsChanged = isLagsChanged;
    }


	@Override
	public String toString() {
		// With the default ArrayList, each NIC prints in the brace form built by
		// NicTopicDTO.toString.
		StringBuilder builder = new StringBuilder();
		builder.append("PortsTopicDTO [nics=");
		builder.append(nics);
		builder.append(", lags=");
		builder.append(lags);
		builder.append(", isNicsChanged=");
		builder.append(isNicsChanged);
		builder.append(", isLagsChanged=");
		builder.append(isLagsChanged);
		builder.append("]");
		return builder.toString();
	}
}
