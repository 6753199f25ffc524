/*
 * Holds one license attribute: a numeric type plus its list of typed parameters, which it renders
 * either as a debug dump or as the bracketed text used inside a license string.
 */
package com.brivilio.nms.admin.license.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class LicenseAttrDTO implements Serializable {
    private Integer attrType;
    private Collection<LicenseParamDTO> params  = new ArrayList<LicenseParamDTO>();
    private ArrayList<LicenseParamDTO> sortedParams=null;
    
    /**
     * Builds a fresh copy of params on each call and sorts it by parameter type through
     * LicenseParamDTO.compareTo; reordering the returned list does not change params.
     */
    public ArrayList<LicenseParamDTO> getSortedParams() {
    	ArrayList<LicenseParamDTO> sortedParams=new ArrayList<>();
    	sortedParams.addAll(this.params);
    	Collections.sort(sortedParams);
        return sortedParams;
    }

    public void setSortedParams(ArrayList<LicenseParamDTO> params){
    	this.sortedParams=params;
    }
    
    public Integer getAttrType() {
        return attrType;
    }

    public void setAttrType(Integer attrType) {
        this.attrType = attrType;
    }

    /**
     * Returns the live collection, so callers that add to it, as the schema adapter does, change
     * this attribute.
     */
    public Collection<LicenseParamDTO> getParams() {
        return params;
    }

    public void setParams(Collection<LicenseParamDTO> params) {
        this.params = params;
    }
    
    public void addParam(LicenseParamDTO param) {
        params.add(param);    
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
            
            sb.append("\n******** [LicenseAttrDTO] ********");
            sb.append("\n attrType : " + attrType + "\n");
            
            if (params != null) {
                for (LicenseParamDTO el : params) {
                    sb.append(el.toString());
                }
            }
            sb.append("\n***********************************\n");

        return sb.toString();        
        
    }   
    
    /**
     * Emits [attrType;p1;p2] in collection order, not sorted, and the loop leaves a trailing
     * semicolon that deleteCharAt drops. Type 5 with params 3:10 and 1:0 gives [5;3:10;1:0]. With
     * an empty list the semicolon after the type is dropped instead, giving [5].
     */
    public String toLicenseFormat() {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(attrType).append(";");
        
        if (params != null) {
            for (LicenseParamDTO el : params) {
                sb.append(el.toLicenseFormat()).append(";");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        
        return sb.toString();
    }
}
