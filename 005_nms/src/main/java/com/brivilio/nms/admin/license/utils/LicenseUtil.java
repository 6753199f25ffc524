/*
 * Parses the text form of a license into a LicenseDTO. The string is cut at every '{' or '}': the
 * second piece is the ';'-separated header, the fourth holds attribute groups and the sixth holds
 * limit-parameter groups. Each group has the form "[type;paramType:value;...]". getAttr and
 * getLimitParams parse groups the same way, except that attributes may carry a date instead of a
 * number. getLicenseFromStr rethrows any parsing exception with ": License parsing error." added
 * to its message, while an unparsable date becomes null instead of failing.
 */
package com.brivilio.nms.admin.license.utils;

import com.brivilio.nms.admin.license.dto.LicenseAttrDTO;
import com.brivilio.nms.admin.license.dto.LicenseDTO;
import com.brivilio.nms.admin.license.dto.LicenseHeaderDTO;
import com.brivilio.nms.admin.license.dto.LicenseParamDTO;
import com.brivilio.nms.admin.license.dto.LimitParamDTO;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class LicenseUtil {
  public static final String PARAM_DELIMITER = ";";
  /**
   * split takes a regular expression, so ']' is escaped.
   */
  public static final String PARAM_SPLIT_DELIMITER = "\\]";
  public static final String HEADER_SPLIR_DELIMITER = "\\;";
  public static final String VAL_DELIMITER = ":";
  public static final String EMPTY = "";
  /**
   * A regex character class, so a split breaks at either brace.
   */
  public static final String MAIN_DELIMITER = "[{}]";
  /**
   * An int copy of the expiration type id. Comparing it with an Integer unboxes the Integer, so
   * the test is by value.
   */
  public static final int EXP_DATE_TYPE = LimitParamTypes.ExpDate.getTypeId();
  public static final String DATE_FORMAT = "d-M-yyyy";
  public static final String DATE_FORMAT_OLD = "yyyy-M-d";	
  
  public static LicenseDTO getLicenseFromStr(String licStr) throws Exception {
    
	LicenseDTO license = new LicenseDTO();
    // Example: "{A;B;2}{[1;5:10]}{[7;3:4]}" splits into "", "A;B;2", "", "[1;5:10]", "",
    // "[7;3:4]". Each "}{" pair leaves an empty entry at an even index, which is why only 1, 3 and
    // 5 are read.
    try {
     // splits the license to its parts
      String[] sps = licStr.split(MAIN_DELIMITER);
      // parses the license header
      LicenseHeaderDTO header = getHeader(sps[1]);
      license.setHeader(header);    
      
      // parses the license attributes
      if(sps.length > 3 && !EMPTY.equals(sps[3])){
        // A missing or empty fourth or sixth piece leaves that collection unset on the DTO rather
        // than empty.
        Collection<LicenseAttrDTO> attrs = getAttr(sps[3]);
        license.setAttrs(attrs);
      }
      
      // parses the license limit params
      if(sps.length > 5 && !EMPTY.equals(sps[5])){
        Collection<LimitParamDTO> limitParams = getLimitParams(sps[5]);
        license.setLimitParams(limitParams);
      }   
      return license;
    } catch (Exception ex) {
      // Here a missing header field, a non-numeric value or a group without ';' turns into one
      // checked exception that keeps the cause.
      throw new Exception(ex.getMessage()+": License parsing error." , ex);
    }
  }
  
  public static String getLicenseStrFromObject (LicenseDTO lic) throws Exception{    
    return lic.toLicenseFormat();
  }

  /**
   * Method to extract the header fields from string representation.
   * @param header - string representation of the license header
   * @return header object
   */
  private static LicenseHeaderDTO getHeader(String header){
    // "A;B;2;7" gives type A, serial B, key version 2 and mrk version 7. split drops trailing
    // empty strings, so "A;B;2;;" yields three fields, and fewer than three throws
    // ArrayIndexOutOfBoundsException.
    String[] sps = header.split(HEADER_SPLIR_DELIMITER);
    LicenseHeaderDTO hdr = new LicenseHeaderDTO();
    hdr.setDeviceType(sps[0]);
    hdr.setSerialNumber(sps[1]);
    hdr.setKeyVersion(Integer.valueOf(sps[2]));
    if(sps.length >= 4 && !"".equals(sps[3])){
      hdr.setMrkVersion(Integer.valueOf(sps[3]));
    }
    // The date is read only when exactly five fields exist. A bad date prints a stack trace and
    // leaves the expiration null.
    if(sps.length == 5 && !"".equals(sps[4])){
      Date date = null;
      try {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("d-M-yyyy", DateFormatSymbols.getInstance(Locale.US));
        date = dateFormatter.parse(sps[4]);	    
      } catch (ParseException e) {
        e.printStackTrace();
      }
      hdr.setGlobalExpiration(date);
    }
    return hdr;
  }
  
  /**
   * Method to extract the limit parameters fields from string representation.
   * @param params - string representation of the limit parameters
   * @return collection of the limit params objects
   */ 
  private static Collection<LimitParamDTO> getLimitParams(String params){
    // For "[7;3:4][8;2:9]", splitting at ']' gives "[7;3:4" and "[8;2:9", and substring(1) then
    // drops each leading '['.
    String[] sps = params.split(PARAM_SPLIT_DELIMITER);
    int len = sps.length;
    String[] sps1 = new String[len];
    int i = 0;
    for(String str: sps){
      sps1[i] = str.substring(1);
      i++;
    }
    Collection<LimitParamDTO> attrs = new ArrayList<LimitParamDTO>();
    for(String str: sps1){
      LimitParamDTO lp = new LimitParamDTO();
      ArrayList<LicenseParamDTO> arr = new ArrayList<LicenseParamDTO>();
      // For "7;3:4" the type is 7. The loop from j = 1 skips it and builds one param of type 3
      // with value 4.
      Integer type = getType(str);
      lp.setLimitParamType(type);
      String[] prm = str.split(PARAM_DELIMITER);
      for(int j = 1; j< prm.length;j++){
        LicenseParamDTO param = new LicenseParamDTO();
        String vals[] = prm[j].split(VAL_DELIMITER);
        Integer paramType = Integer.valueOf(vals[0]);
        param.setType(paramType);
        // Values for the two subscriber types are stored as Integer and all others as Long. A
        // non-numeric or overflowing value throws NumberFormatException.
        if(LimitParamTypes.ActSubsIP.getTypeId().equals(paramType) || 
        	LimitParamTypes.ActiveSubs.getTypeId().equals(paramType)){
      		param.setValue(Integer.valueOf(vals[1]));
      	}else{
      		param.setValue(Long.valueOf(vals[1]));
        }
        arr.add(param);
      }
      lp.setParams(arr);
      attrs.add(lp);
    }
    return attrs;
  }
  
  /**
   * Method to extract the license attributes from string representation.
   * @param atrs - string representation of the license attributes
   * @return collection of the license attributes objects
   */     
  private static Collection<LicenseAttrDTO> getAttr(String atrs){
    String[] sps = atrs.split(PARAM_SPLIT_DELIMITER);
    int len = sps.length;
    String[] sps1 = new String[len];
    int i = 0;
    for(String str: sps){
      sps1[i] = str.substring(1);
      i++;
    }
    Collection<LicenseAttrDTO> attrs = new ArrayList<LicenseAttrDTO>();
    for(String str: sps1){
      LicenseAttrDTO la = new LicenseAttrDTO();
      ArrayList<LicenseParamDTO> arr = new ArrayList<LicenseParamDTO>();
      Integer type = getType(str);
      la.setAttrType(type);
      String[] prm = str.split(PARAM_DELIMITER);
      for(int j = 1; j< prm.length;j++){
        LicenseParamDTO param = new LicenseParamDTO();
        String vals[] = prm[j].split(VAL_DELIMITER);
        Integer paramType = Integer.valueOf(vals[0]);
        param.setType(paramType);
        // Parameters of the expiration type hold a d-M-yyyy date instead of a number.
        if(paramType !=EXP_DATE_TYPE){
        	if(LimitParamTypes.ActSubsIP.getTypeId().equals(paramType) || 
        		LimitParamTypes.ActiveSubs.getTypeId().equals(paramType)){
      			param.setValue(Integer.valueOf(vals[1]));
      		}else{
      			param.setValue(Long.valueOf(vals[1]));
        	}
        arr.add(param);
        }else{
        	String valsStrTemp = vals[1];
        	// An unparsable date gives a null value, but the param is still added.
        	Date date = formatDate(valsStrTemp);
	        param.setValue(date);
	        arr.add(param);
        }
      }
      la.setParams(arr);
      attrs.add(la);
    }
    return attrs;
  }
  
  /*
   * Method to extract the first parameter from string representation (attr type)
   */
  private static Integer getType(String str){
    // Text before the first ';'. With no ';', indexOf returns -1 and substring throws.
    int ind = str.indexOf(PARAM_DELIMITER,0); 
    String tmp = str.substring(0,ind);
    return Integer.valueOf(tmp);
  }
  
  /*
   * Method to parse a date
   */
  private static Date formatDate(String str){
    Date date = null;
    try {
	    // SimpleDateFormat is lenient by default, so out-of-range fields roll over into the next
	    // unit instead of failing.
	    SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT, DateFormatSymbols.getInstance(Locale.US));
	    date = dateFormatter.parse(str);
	    
    } catch (ParseException e) {
	    e.printStackTrace();
    }
    return date;
  }
}
