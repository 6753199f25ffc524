/*
 * Carries the license header fields and renders them either as a debug dump or as the
 * semicolon-separated first block of a license string, with the expiration formatted as
 * day-month-year without zero padding.
 */
package com.brivilio.nms.admin.license.dto;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LicenseHeaderDTO implements Serializable {
    private String  deviceType;
    private String  serialNumber;
    private Integer keyVersion;
    private Integer mrkVersion;
    /**
     * Optional: a null value prints N/A in toString and leaves an empty field in toLicenseFormat.
     */
    private Date    globalExpiration;
    
  
    
    public String getDeviceType() {
        return deviceType;
    }


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    public String getSerialNumber() {
        return serialNumber;
    }


    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }


    public Integer getKeyVersion() {
        return keyVersion;
    }


    public void setKeyVersion(Integer keyVersion) {
        this.keyVersion = keyVersion;
    }


    public Integer getMrkVersion() {
        return mrkVersion;
    }


    public void setMrkVersion(Integer mrkVersion) {
        this.mrkVersion = mrkVersion;
    }


    public Date getGlobalExpiration() {
        return globalExpiration;
    }


    public void setGlobalExpiration(Date globalExpiration) {
        this.globalExpiration = globalExpiration;
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
            sb.append("******** [LicenseHeaderDTO] ********");
            sb.append("\n deviceType : " + deviceType);
            sb.append(" serialNumber : " + serialNumber);
            sb.append(" keyVersion : " + keyVersion);
            sb.append(" mrkVersion : " + mrkVersion);
            
            if (globalExpiration != null) {
               // Same d-M-yyyy pattern as toLicenseFormat, so both renderings show the same day.
               SimpleDateFormat dateFormatter = new SimpleDateFormat("d-M-yyyy", DateFormatSymbols.getInstance(Locale.US));
               String date= dateFormatter.format(globalExpiration);
               sb.append(" globalExpiration : " + date);
            } else {
                sb.append(" globalExpiration : N/A");
            }
                                               
            sb.append("\n***************************************\n");

        return sb.toString();        
        
    } 
    
    /**
     * Always emits five fields separated by four semicolons: device type, serial, key version,
     * marketing version and expiration. Null versions and a null expiration leave empty fields, so
     * NMS, SN1 and key 2 give NMS;SN1;2;;. A null device type or serial is written as the text
     * null.
     */
    public String toLicenseFormat() {
        StringBuffer sb = new StringBuffer();
            sb.append(deviceType);
            sb.append(";" + serialNumber);
            if (keyVersion != null) {
                sb.append(";" + keyVersion);
            } else {
                sb.append(";");
            }
            if (mrkVersion != null) {
                sb.append(";" + mrkVersion);
            } else {
                sb.append(";");
            }
                    
            // US date symbols make the output independent of the default locale, but the formatter
            // still uses the JVM's default time zone, so the printed day for one Date can differ
            // between hosts.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("d-M-yyyy", DateFormatSymbols.getInstance(Locale.US));
            
            if (globalExpiration != null) {
               sb.append(";" + dateFormatter.format(globalExpiration));
            } else {
                sb.append(";");
            }
           
        return sb.toString();        
    }
}
