/*
 * A limiting parameter: a numeric type with a list of typed parameters, rendered like an attribute
 * as [type;p1;p2] inside the third block of a license string.
 */
package com.brivilio.nms.admin.license.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class LimitParamDTO implements Serializable {

    private Integer limitParamType;
    /**
     * Package-private and initialised empty; setParams may replace it with null, which both
     * renderers check for.
     */
    Collection<LicenseParamDTO> params = new ArrayList<LicenseParamDTO>();
    
    public Integer getLimitParamType() {
        return limitParamType;
    }

    public void setLimitParamType(Integer limitParamType) {
        this.limitParamType = limitParamType;
    }

    public Collection<LicenseParamDTO> getParams() {
        return params;
    }

    public void setParams(Collection<LicenseParamDTO> params) {
        this.params = params;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
            
            sb.append("******** [LimitParamDTO] ********\n");
            sb.append(" limitParamType : " + limitParamType + "\n");

            if (params != null) {                
                for (LicenseParamDTO el : params) {
                    sb.append(el.toString());
                }                
            }                         
            sb.append("\n*************************************\n");

        return sb.toString();        
        
    }   
    
    public String toLicenseFormat() {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(limitParamType).append(";");
        
        if (params != null) {
            for (LicenseParamDTO el : params) {
                sb.append(el.toLicenseFormat()).append(";");
            }
            // Drops the trailing semicolon left by the loop. With no params it removes the one
            // after the type, so type 2 renders as [2], while a null list skips this step and
            // gives [2;].
            sb.deleteCharAt(sb.length() - 1);
        }        
        sb.append("]");
        
        return sb.toString();
    }
}
