/*
 * Carries a device's settings as ten nullable Integer fields, with plain getters and setters and
 * no checks on the values. equals and hashCode both cover all ten fields. Two instances therefore
 * match only when each field is null on both sides or equal by value. toString prints every field.
 */
package com.brivilio.nms.client.data.topology;

public class ClearSeeDeviceProperties {

    /**
     * Takes part in equals and hashCode like the settings, so two devices with identical settings
     * still differ.
     */
    private Integer deviceId;
    private Integer serverType;
    private Integer deploymentType;
    private Integer collectionMethod;
    private Integer haMode;
    private Integer haStatus;
    private Integer haType;
    private Integer dbReplicationNumber;

    /**
     * operationMode and admin are covered by equals, hashCode and toString just like the fields
     * above.
     */
    private Integer operationMode;
    private Integer admin;

    public Integer getServerType() {
	return serverType;
    }

    /**
     * Setters accept null, which reads back as null and hashes as 0.
     */
    public void setServerType(Integer serverType) {
	this.serverType = serverType;
    }

    public Integer getDeploymentType() {
	return deploymentType;
    }

    public void setDeploymentType(Integer deploymentType) {
	this.deploymentType = deploymentType;
    }

    public Integer getCollectionMethod() {
	return collectionMethod;
    }

    public void setCollectionMethod(Integer collectionMethod) {
	this.collectionMethod = collectionMethod;
    }

    public Integer getHaMode() {
	return haMode;
    }

    public void setHaMode(Integer haMode) {
	this.haMode = haMode;
    }

    public Integer getHaStatus() {
	return haStatus;
    }

    public void setHaStatus(Integer haStatus) {
	this.haStatus = haStatus;
    }

    public Integer getHaType() {
	return haType;
    }

    public void setHaType(Integer haType) {
	this.haType = haType;
    }

    public Integer getDbReplicationNumber() {
	return dbReplicationNumber;
    }

    public void setDbReplicationNumber(Integer dbReplicationNumber) {
	this.dbReplicationNumber = dbReplicationNumber;
    }

    public Integer getOperationMode() {
	return operationMode;
    }

    public void setOperationMode(Integer operationMode) {
	this.operationMode = operationMode;
    }

    public Integer getAdmin() {
	return admin;
    }

    public void setAdmin(Integer admin) {
	this.admin = admin;
    }

    public Integer getDeviceId() {
	return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
	this.deviceId = deviceId;
    }

    /**
     * Every setter changes a field used here, so an instance changed while held in a hash-based
     * collection may no longer be found there.
     */
    @Override
    public int hashCode() {
	// Folds the fields in a fixed order with multiplier 31, a null adding 0. Example: with
	// deviceId 5 and all else null, the first step gives 31*1+5 = 36, then nine more
	// multiplications by 31 follow with int wraparound.
	final int prime = 31;
	int result = 1;
	result = prime * result
		+ ((deviceId == null) ? 0 : deviceId.hashCode());
	result = prime
		* result
		+ ((collectionMethod == null) ? 0 : collectionMethod.hashCode());
	result = prime
		* result
		+ ((dbReplicationNumber == null) ? 0
			: dbReplicationNumber.hashCode());
	result = prime
		* result
		+ ((deploymentType == null) ? 0 : deploymentType.hashCode());
	result = prime * result + ((haMode == null) ? 0 : haMode.hashCode());
	result = prime * result
		+ ((haStatus == null) ? 0 : haStatus.hashCode());
	result = prime * result + ((haType == null) ? 0 : haType.hashCode());
	result = prime
		* result
		+ ((operationMode == null) ? 0 : operationMode.hashCode());
	result = prime * result
		+ ((serverType == null) ? 0 : serverType.hashCode());
	result = prime * result + ((admin == null) ? 0 : admin.hashCode());
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	// Uses getClass rather than instanceof, so a subclass instance never equals a
	// ClearSeeDeviceProperties.
	if (getClass() != obj.getClass())
	    return false;
	ClearSeeDeviceProperties other = (ClearSeeDeviceProperties) obj;
	// Each field is compared the same way: both null matches, one null fails, and otherwise
	// Integer.equals compares the values.
	if (deviceId == null) {
	    if (other.deviceId != null)
		return false;
	} else if (!deviceId.equals(other.deviceId))
	    return false;
	if (collectionMethod == null) {
	    if (other.collectionMethod != null)
		return false;
	} else if (!collectionMethod.equals(other.collectionMethod))
	    return false;
	if (dbReplicationNumber == null) {
	    if (other.dbReplicationNumber != null)
		return false;
	} else if (!dbReplicationNumber.equals(other.dbReplicationNumber))
	    return false;
	if (deploymentType == null) {
	    if (other.deploymentType != null)
		return false;
	} else if (!deploymentType.equals(other.deploymentType))
	    return false;
	if (haMode == null) {
	    if (other.haMode != null)
		return false;
	} else if (!haMode.equals(other.haMode))
	    return false;
	if (haStatus == null) {
	    if (other.haStatus != null)
		return false;
	} else if (!haStatus.equals(other.haStatus))
	    return false;
	if (haType == null) {
	    if (other.haType != null)
		return false;
	} else if (!haType.equals(other.haType))
	    return false;
	if (operationMode == null) {
	    if (other.operationMode != null)
		return false;
	} else if (!operationMode.equals(other.operationMode))
	    return false;
	if (serverType == null) {
	    if (other.serverType != null)
		return false;
	} else if (!serverType.equals(other.serverType))
	    return false;
	if (admin == null) {
	    if (other.admin != null)
		return false;
	} else if (!admin.equals(other.admin))
	    return false;
	return true;
    }

    @Override
    public String toString() {
	// Lists serverType before deviceId, an order unlike the field order; every field is printed,
	// with a null shown as the text null.
	StringBuilder builder = new StringBuilder();
	builder.append("ClearSeeDeviceProperties [serverType=");
	builder.append(serverType);
	builder.append(", deviceId=");
	builder.append(deviceId);
	builder.append(", deploymentType=");
	builder.append(deploymentType);
	builder.append(", collectionMethod=");
	builder.append(collectionMethod);
	builder.append(", haMode=");
	builder.append(haMode);
	builder.append(", haStatus=");
	builder.append(haStatus);
	builder.append(", haType=");
	builder.append(haType);
	builder.append(", dbReplicationNumber=");
	builder.append(dbReplicationNumber);
	builder.append(", operationMode=");
	builder.append(operationMode);
	builder.append(", admin=");
	builder.append(admin);
	builder.append("]");
	return builder.toString();
    }

}
