/*
 * One typed license parameter whose value may be any object. Only Integer, Long and Date values
 * are rendered, and parameters order themselves by type.
 */
package com.brivilio.nms.admin.license.dto;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LicenseParamDTO implements Serializable, Comparable {
    private Integer type;
    private Object value;
    
    public Integer getType() {
        return type;
    }
    
    public void setType(Integer type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
            
            sb.append("******** [LicenseParamDTO] ********");
            sb.append("\n type : " + type);
            
            if (value instanceof Integer || value instanceof Long) {
                sb.append(" value : " + value); 
            } else if (value instanceof Date) {
               SimpleDateFormat dateFormatter = new SimpleDateFormat("d-M-yyyy", DateFormatSymbols.getInstance(Locale.US));
               String date= dateFormatter.format((Date)value);
               sb.append(" value : " + date);
            }
            sb.append("\n*************************************\n");

        return sb.toString();        
        
    }  

    public String toLicenseFormat() {
        StringBuffer sb = new StringBuffer();
            sb.append(type).append(":");
                   
            // Type 7 with Long 100 gives 7:100; a null value or one of another type, such as a
            // String, leaves just 7:.
            if (value instanceof Integer || value instanceof Long) {
                sb.append(value);
            } else if (value instanceof Date) {
               SimpleDateFormat dateFormatter = new SimpleDateFormat("d-M-yyyy", DateFormatSymbols.getInstance(Locale.US));
               String date= dateFormatter.format((Date)value);
               sb.append(date);
            }
       return sb.toString();        
        
    } 


	@Override
	public int compareTo(Object o) {
		int compareType = ((LicenseParamDTO) o).getType();
		int result=0;
		result=getType() - compareType;
		 return result;
	}
}
