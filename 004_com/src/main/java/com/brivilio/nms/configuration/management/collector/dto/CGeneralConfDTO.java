/*
 * Carries a collector's software version, box number and model type, each paired with a changed
 * flag. The value setters do not touch these flags, so callers set a value and its flag
 * separately. Also declares public constants for a model type and for collector labels.
 * resetChanges clears flags, and toString prints the three values.
 */
package com.brivilio.nms.configuration.management.collector.dto;

import java.io.Serializable;

public class CGeneralConfDTO  implements Serializable, CollectorConfBase  {
	
    private String      softwareVersion;
	private String		boxNumber;
	/**
	 * Integer, so it may be null; toString then prints "null".
	 */
	private Integer		modelType;
	
	private boolean boxNumberChanged = false;
	private boolean softwareVersionChanged = false;
	/**
	 * Has no initializer, but as a boolean field it still starts false like the other two flags.
	 */
	private boolean modelTypeChanged;
	
    public static final int MODEL_TYPE_MEDIATION_DEVICE = 6;
    public static final String REMOTE_COLLECTOR_LABEL = "Remote collector";
    public static final String LOCAL_COLLECTOR_LABEL = "Local collector";
    public static final String MODEL_TYPE_SMP = "SMP";

	/**
	 * Clears the software version and box number flags; the stored values themselves are kept.
	 */
	public void resetChanges() {
	    softwareVersionChanged = false;
		boxNumberChanged = false;
	}

	public String getBoxNumber() {
		return boxNumber;
	}
	
	public void setBoxNumber(String boxNumber) {
		this.boxNumber = boxNumber;
	}


	public boolean isBoxNumberChanged() {
		return boxNumberChanged;
	}

	public void setBoxNumberChanged(boolean boxNumberChanged) {
		this.boxNumberChanged = boxNumberChanged;
	}

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
    
    public boolean isSoftwareVersionChanged() {
        return softwareVersionChanged;
    }

    public void setSoftwareVersionChanged(boolean softwareVersionChanged) {
        this.softwareVersionChanged = softwareVersionChanged;
    }

	public Integer getModelType() {
		return modelType;
	}

	public void setModelType(Integer modelType) {
		this.modelType = modelType;
	}

	public boolean isModelTypeChanged() {
		return modelTypeChanged;
	}

	public void setModelTypeChanged(boolean modelTypeChanged) {
		this.modelTypeChanged = modelTypeChanged;
    }
	
	/**
	 * Always prints all three values in a fixed order, with null ones shown as "null", and leaves
	 * the flags out. Example: softwareVersion "v", boxNumber null and modelType 6 give
	 * "{softwareVersion=v boxNumber=null modelType=6 }".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("{");
		builder.append("softwareVersion=" + this.getSoftwareVersion() + " ");
		builder.append("boxNumber=" + this.getBoxNumber() + " ");
		builder.append("modelType=" + this.getModelType() + " ");

		builder.append('}');
		return builder.toString();
	}
}
