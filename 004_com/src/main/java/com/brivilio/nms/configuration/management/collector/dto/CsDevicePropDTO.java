/*
 * Carries a device's properties as raw Integer codes: ten nullable fields with plain getters and
 * setters, plus nested enums that translate codes to names. The setters never check a code against
 * the enums, so reading a field back is a two-step path: get the Integer, then pass it to the
 * matching enum's getName or valueOf(Integer). hashCode and equals both cover the same ten fields,
 * so two instances with equal codes are equal. A no-arg constructor leaves every field null.
 */
package com.brivilio.nms.configuration.management.collector.dto;

import java.io.Serializable;

public class CsDevicePropDTO implements Serializable {

	/**
	 * Codes 0 to 3 map one-to-one onto the four constants; every other enum below follows the same
	 * id, getName and valueOf(Integer) pattern.
	 */
	public static enum ServerType {
		SERVER_TYPE_NA(0), 
		SERVER_TYPE_BI(1), 
		SERVER_TYPE_DW(2), 
		SERVER_TYPE_BI_DW(3);

		private Integer val;

		ServerType(int val) {
			// new Integer always allocates a separate boxed object, so ids must be compared with
			// equals, as the lookups do, never with ==.
			this.val = new Integer(val);
		}

		public Integer getId() {
			return val;
		}

		/**
		 * Scans the constants in declaration order and returns the first one whose id equals the
		 * argument; no match, including a null argument, yields "Unknown", e.g. getName(2) gives
		 * "SERVER_TYPE_DW" and getName(9) gives "Unknown".
		 */
		public static String getName(Integer id) {
			ServerType[] arr = values();

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].getId().equals(id)) {
					return arr[i].name();
				}
			}

			return "Unknown";
		}

		/**
		 * Overloads the compiler-generated valueOf(String) and returns null instead of throwing
		 * when nothing matches, e.g. valueOf(3) gives SERVER_TYPE_BI_DW and valueOf(4) gives null.
		 * Callers must null-check the result, and a bare null literal argument does not compile
		 * because it matches both overloads.
		 */
		public static ServerType valueOf(Integer typeId) {
			ServerType[] arr = values();
			for (ServerType type : arr) {
				if (type.getId().equals(typeId)) {
					return type;
				}
			}

			return null;
		}
	}

	/**
	 * Codes 0 to 2; lookups of any other code give "Unknown" from getName and null from
	 * valueOf(Integer).
	 */
	public static enum DeploymentType {
		DEPL_TYPE_NA(0), 
		DEPL_TYPE_SINGLE(1), 
		DEPL_TYPE_CLUSTER(2);

		private Integer val;

		DeploymentType(int val) {
			this.val = new Integer(val);
		}

		public Integer getId() {
			return val;
		}

		public static String getName(Integer id) {
			DeploymentType[] arr = values();

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].getId().equals(id)) {
					return arr[i].name();
				}
			}

			return "Unknown";
		}

		public static DeploymentType valueOf(Integer typeId) {
			DeploymentType[] arr = values();
			for (DeploymentType type : arr) {
				if (type.getId().equals(typeId)) {
					return type;
				}
			}

			return null;
		}
	}

	/**
	 * Codes 0 to 2; a stored collectionMethod outside this range can only be read back as the raw
	 * Integer.
	 */
	public static enum CollectionMethod {
		COLL_METHOD_NA(0), 
		COLL_METHOD_PUSH(1), 
		COLL_METHOD_PULL(2);

		private Integer val;

		CollectionMethod(int val) {
			this.val = new Integer(val);
		}

		public Integer getId() {
			return val;
		}

		public static String getName(Integer id) {
			CollectionMethod[] arr = values();

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].getId().equals(id)) {
					return arr[i].name();
				}
			}

			return "Unknown";
		}

		public static CollectionMethod valueOf(Integer typeId) {
			CollectionMethod[] arr = values();
			for (CollectionMethod type : arr) {
				if (type.getId().equals(typeId)) {
					return type;
				}
			}

			return null;
		}
	}

	/**
	 * Codes 0 to 2, resolved by the same linear scan as the other enums.
	 */
	public static enum HaMode {
		HA_MODE_NA(0), 
		HA_MODE_STANDALONE(1), 
		HA_MODE_HA(2);

		private Integer val;

		HaMode(int val) {
			this.val = new Integer(val);
		}

		public Integer getId() {
			return val;
		}

		public static String getName(Integer id) {
			HaMode[] arr = values();

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].getId().equals(id)) {
					return arr[i].name();
				}
			}

			return "Unknown";
		}

		public static HaMode valueOf(Integer typeId) {
			HaMode[] arr = values();
			for (HaMode type : arr) {
				if (type.getId().equals(typeId)) {
					return type;
				}
			}

			return null;
		}
	}

	/**
	 * Codes 0 to 2; getName(null) returns "Unknown" because Integer.equals(null) is false for
	 * every constant.
	 */
	public static enum HaStatus {
		HA_STATUS_NA(0), 
		HA_STATUS_ACTIVE(1), 
		HA_STATUS_PASSIVE(2);

		private Integer val;

		HaStatus(int val) {
			this.val = new Integer(val);
		}

		public Integer getId() {
			return val;
		}

		public static String getName(Integer id) {
			HaStatus[] arr = values();

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].getId().equals(id)) {
					return arr[i].name();
				}
			}

			return "Unknown";
		}

		public static HaStatus valueOf(Integer typeId) {
			HaStatus[] arr = values();
			for (HaStatus type : arr) {
				if (type.getId().equals(typeId)) {
					return type;
				}
			}

			return null;
		}
	}

	/**
	 * Codes 0 to 2; valueOf(Integer) returns null for any other code.
	 */
	public static enum HaType {
		HA_TYPE_NA(0), 
		HA_TYPE_PRIMARY(1), 
		HA_TYPE_SECONDARY(2);

		private Integer val;

		HaType(int val) {
			this.val = new Integer(val);
		}

		public Integer getId() {
			return val;
		}

		public static String getName(Integer id) {
			HaType[] arr = values();

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].getId().equals(id)) {
					return arr[i].name();
				}
			}

			return "Unknown";
		}

		public static HaType valueOf(Integer typeId) {
			HaType[] arr = values();
			for (HaType type : arr) {
				if(type.getId().equals(typeId)) {
					return type;
				}
			}

			return null;
		}
		
	}

	// Data Warehouse Operation mode

	public static enum DwOperMode {
		/**
		 * Only codes 0 and 1 exist here, so getName(2) returns "Unknown" and valueOf(2) returns
		 * null, unlike the three-value enums.
		 */
		OPER_MODE_NA(0), 
		OPER_MODE_PRIMARY(1);

		private Integer val;

		DwOperMode(int val) {
			this.val = new Integer(val);
		}

		public Integer getId() {
			return val;
		}

		public static String getName(Integer id) {
			DwOperMode[] arr = values();

			for (int i = 0; i < arr.length; i++) {
				if (arr[i].getId().equals(id)) {
					return arr[i].name();
				}
			}

			return "Unknown";
		}

		public static DwOperMode valueOf(Integer typeId) {
			DwOperMode[] arr = values();
			for (DwOperMode type : arr) {
				if (type.getId().equals(typeId)) {
					return type;
				}
			}

			return null;
		}
	}

	/**
	 * All fields start null, and equals, hashCode and toString all handle null fields.
	 */
	public CsDevicePropDTO() {
	}

	private Integer deviceId;

	/**
	 * These fields hold raw codes, and setters accept any Integer or null, e.g. setHaMode(7)
	 * stores 7, after which HaMode.getName(7) returns "Unknown".
	 */
	private Integer serverType;
	private Integer deploymentType;
	private Integer collectionMethod;
	private Integer haMode;
	private Integer haStatus;
	private Integer haType;
	/**
	 * dbReplicationNumber and admin have no enum here; they are stored and compared as plain
	 * Integers.
	 */
	private Integer dbReplicationNumber;
	private Integer operationMode;
	private Integer admin;

	public Integer getServerType() {
		return serverType;
	}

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
     * Starts at 1 and folds each field in a fixed order as result = 31 * result + fieldHash, with
     * null counting as 0 and an Integer hashing to its own int value; e.g. with only deviceId = 5
     * set, the first step gives 31 + 5 = 36, which is then multiplied by 31 nine more times with
     * int overflow wrapping silently. Any field added to equals must be added here too so equal
     * objects keep equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((deviceId == null) ? 0 : deviceId.hashCode());
        result = prime
                * result
                + ((collectionMethod == null) ? 0 : collectionMethod.hashCode());
        result = prime
                * result
                + ((dbReplicationNumber == null) ? 0 : dbReplicationNumber.hashCode());
        result = prime
                * result
                + ((deploymentType == null) ? 0 : deploymentType.hashCode());
        result = prime
                * result
                + ((haMode == null) ? 0 : haMode.hashCode());
        result = prime
                * result
                + ((haStatus == null) ? 0 : haStatus.hashCode());
        result = prime
                * result
                + ((haType == null) ? 0 : haType.hashCode());
        result = prime
                * result
                + ((operationMode == null) ? 0 : operationMode.hashCode());
        result = prime
                * result
                + ((serverType == null) ? 0 : serverType.hashCode());
        result = prime
                * result
                + ((admin == null) ? 0 : admin.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof means an instance of a subclass is never equal to a
        // plain CsDevicePropDTO, and the reverse also holds.
        if (getClass() != obj.getClass())
            return false;
        CsDevicePropDTO other = (CsDevicePropDTO) obj;
        // Each field is compared null-safely: two nulls match, and null against a value does not;
        // any single mismatch returns false at once.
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

    /**
     * Output starts with the literal label shown, then lists fields in a fixed order (serverType
     * before deviceId) with null fields printed as "null"; it shows raw codes, not enum names.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("CsCollectorPropDTO [serverType=").append(serverType).append(", deviceId=").append(deviceId)
                .append(", deploymentType=").append(deploymentType).append(", collectionMethod=")
                .append(collectionMethod).append(", haMode=").append(haMode).append(", haStatus=").append(haStatus)
                .append(", haType=").append(haType).append(", dbReplicationNumber=").append(dbReplicationNumber)
                .append(", operationMode=").append(operationMode).append(", admin=").append(admin).append("]");
        return builder.toString();
    }
}
