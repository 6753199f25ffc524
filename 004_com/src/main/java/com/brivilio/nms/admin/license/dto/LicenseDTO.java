/*
 * Top-level license model: a header, a collection of attributes with their parameters, a
 * collection of limiting parameters and a stored encrypted key. Both text renderers walk these
 * parts in that order and delegate to each child's own toString or toLicenseFormat. Both call the
 * header without a null check, so a header must be set before either is used.
 */
package com.brivilio.nms.admin.license.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class LicenseDTO implements Serializable {

    /**
     * Result codes declared for callers; nothing in this class reads them, and only the
     * valid-serial code is positive.
     */
    public static final int LICENSE_INVALID     = -1;
    public static final int SERIAL_NUMBER_INVALID     = -2;
    public static final int SERIAL_NUMBER_MISMATCHED  = -3;
    public static final int MARKETING_KEY_MISMATCHED  = -4;
    public static final int SERIAL_NUMBER_VALID        = 1;
    
        
	LicenseHeaderDTO header; 
    
    /**
     * Starts empty rather than null, so addAttr works on a new instance; setAttrs can replace it
     * with null, which both renderers check for.
     */
    Collection<LicenseAttrDTO>  attrs       = new ArrayList<LicenseAttrDTO>();
    
    Collection<LimitParamDTO>   params      = new ArrayList<LimitParamDTO>();
    
    String encryptedKey;
    
    public LicenseHeaderDTO getHeader() {
        return header;
    }


    public void setHeader(LicenseHeaderDTO header) {
        this.header = header;
    }


    public Collection<LicenseAttrDTO> getAttrs() {
        return attrs;
    }


    public void setAttrs(Collection<LicenseAttrDTO> attrs) {
        this.attrs = attrs;
    }


    /**
     * Exposes the params field under the limit-params name and returns the live collection.
     */
    public Collection<LimitParamDTO> getLimitParams() {
        return params;
    }


    public void setLimitParams(Collection<LimitParamDTO> params) {
        this.params = params;
    }

    public void addAttr(LicenseAttrDTO attr) {
        attrs.add(attr);
    }


	/**
	 * @return the encryptedKey
	 */
	public String getEncryptedKey() {
		return encryptedKey;
	}


	/**
	 * @param encryptedKey the encryptedKey to set
	 */
	public void setEncryptedKey(String encryptedKey) {
		this.encryptedKey = encryptedKey;
	}


	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
            sb.append("******** [LicenseDTO] ********\n");
            sb.append(header.toString());
            if (attrs != null) {
                sb.append("\n******** [LicenseAttributes] ********\n");
                for (LicenseAttrDTO el : attrs) {
                    sb.append(el.toString());
                }                               
                sb.append("***************************************\n");
            }
            

            if (params != null) {
                sb.append("******** [LimitingParameters] ********\n");
                for (LimitParamDTO el : params) {
                    sb.append(el.toString());
                }  
                sb.append("***************************************\n");
            }
                         
            sb.append("***************************************\n").toString();
            // An unset key is null and prints as [null].
            sb.append("Encrypted key:[" + this.getEncryptedKey() + "]" );

        return sb.toString();         
    }
    
    
    /**
     * Builds {header}{attrs}{limits}, where each attribute and limit parameter contributes its own
     * bracketed block with no separator between blocks; a null or empty collection yields {}. One
     * attribute and no limits give {NMS;SN1;2;1;}{[5;3:10]}{}.
     */
    public String toLicenseFormat() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
            sb.append(header.toLicenseFormat());
        sb.append("}");
      
        if (attrs != null) {
            sb.append("{");
                for (LicenseAttrDTO attr : attrs) {
                    sb.append(attr.toLicenseFormat());
                }                          
            sb.append("}");
        } else {
            sb.append("{}");}
        
            if (params != null) {
                sb.append("{");
                for (LimitParamDTO param : params) {
                    sb.append(param.toLicenseFormat());
                }  
                sb.append("}");
            } else {
                sb.append("{}");
        }
        
        return sb.toString();
    }
    
}
