/*
 * Describes whether a mobile device is at home, roaming or undefined, as a filter entry keyed by
 * an integer localization type. The constructor that takes a type and setLocalizationType both
 * call initName, which turns the code into a fixed display name. getComparisonStr, equals and
 * hashCode are driven by the type code, while clone and setContent copy the code together with the
 * inherited name and path name.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

public class MobileLocalizationDefiner extends FilterDefiner {

	private static final long serialVersionUID = -867562243604177456L;
	
	/**
	 * initName reads these codes, and any other value is named Undefined but keeps its own number
	 * in comparisons and hashing.
	 */
	public static final int UNDEFINED_TYPE = 0;
	public static final int HOME_TYPE = 1;
	public static final int ROAMING_TYPE = 2;	
	
	private int localizationType = UNDEFINED_TYPE;
	
	public MobileLocalizationDefiner(boolean allOthers) {
		if (allOthers) {
			super.initAllOthers();
		}		
	}

	public MobileLocalizationDefiner(int localizationType) {
		this.localizationType = localizationType;
		initName();
	}
	
	private void initName() {
		switch(localizationType) {
		case HOME_TYPE:
			this.name = "Home";
			break;
		case ROAMING_TYPE:
			this.name = "Roaming";
			break;
		// Unknown codes share the name Undefined with code 0.
		case UNDEFINED_TYPE:
		default:
			this.name = "Undefined";
			break;
		}
	}
	
	public int getLocalizationType() {
		return localizationType;
	}
	
	public void setLocalizationType(int localizationType) {
		this.localizationType = localizationType;
		initName();
	}

	/**
     * returns string representation of the object
     * 
     * @return string representation of the object
     */
    public String toString()
    {
        String shortName = ClassUtils.getShortClassName(this.getClass());
        return shortName + "{" + name + "}";
    }

    @Override
	public FilterType getFilterType() {
        return FilterType.MOBILE_DEVICE_LOCALIZATION;
    }

	/** clones this instance. 
     * @throws CloneNotSupportedException if something goes wrong with clone
     * 
     */   
    public Object clone() throws CloneNotSupportedException
    {
    	try
    	{
    		// An all-others definer is recreated new, and neither its name nor its type is copied.
    		if (allOthers) { 
    			return new MobileLocalizationDefiner(true);
    		}    		    		
    		    	
	        //clone all fields
	        String clonedName = this.name == null ? null : new String(this.name);
	        String clonedPathName = this.pathName == null ? null : new String(this.pathName);

	        
	        //create cloned object
	        final MobileLocalizationDefiner mobileLocalizationDefiner = new MobileLocalizationDefiner(false);
	        mobileLocalizationDefiner.setName(clonedName);
	        mobileLocalizationDefiner.setPathName(clonedPathName);
	        // This call runs after setName and calls initName, so the copy's name is rebuilt from
	        // the type and replaces the name copied above.
	        mobileLocalizationDefiner.setLocalizationType(this.localizationType);
	        	       	        
	        return mobileLocalizationDefiner;
    	}
    	catch (Exception e) {
    		throw new CloneNotSupportedException(e.getMessage());
    	}
    }
   
    /**
     * Returns string to be used for comparision (hashcode, compareTo)
     */
	@Override
    public String getComparisonStr() 
	{
        // Example: the roaming type gives "2".
        StringBuffer buffer = new StringBuffer(localizationType + "");
        
        return buffer.toString();
    }
	
	@Override
	public void setContent(MonitorDefiner definer) {
		// Only other instances of this class are copied, and the name is copied as stored rather
		// than rebuilt from the type.
		if ((this == definer) || ! ( definer instanceof MobileLocalizationDefiner)) {
			return;
		}
		
		MobileLocalizationDefiner that = (MobileLocalizationDefiner) definer;
		
		this.allOthers = that.allOthers;
		this.name = that.name;
		this.pathName = that.pathName;
		this.localizationType = that.localizationType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The type code is the one field that equals adds to the inherited check, and it is the
		// one value mixed into the inherited hash here.
		result = prime * result + localizationType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		MobileLocalizationDefiner other = (MobileLocalizationDefiner) obj;
		if (localizationType != other.localizationType)
			return false;
		return true;
	}	
}
