/*
 * Holds one network port's settings and state as a serializable record, together with integer code
 * tables for its type, function, speed, duplex mode, failure handling, operational state and
 * usage. Most editable fields have a matching boolean changed flag, but the value setters never
 * touch those flags or status; a caller sets a flag itself after changing a value. resetChanges
 * clears every flag and returns status to STATUS_CLEAN, the same state the constructor starts
 * from. PortsTopicDTO holds these records in a collection and resets them together.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;

import java.io.Serializable;
import java.math.BigInteger;

public class NicTopicDTO implements Serializable {
    
    /**
     * Port physical type codes; nothing in this class checks portPhysicalType against them, so any
     * Integer may be stored.
     */
    public static final int PORT_TYPE_ETHERNET 			   = 6;
    public static final int PORT_TYPE_GIGABIT_ETHERNET 	   = 117;    
    public static final int PORT_TYPE_VIRTUAL_IP_IFC_FOR_ALLOT  = 132;
    public static final int PORT_TYPE_BRIDGE                   = 209;
    public static final int PORT_TYPE_SONET_SDH_IFC	   = 171;
       
    /**
     * Port function codes, numbered 1 to 7 with no gaps; getPortFunction returns the raw Integer,
     * so comparisons use these values directly.
     */
    public static final int PORT_FUNCTION_INTERNAL      = 1;
    public static final int PORT_FUNCTION_EXTERNAL      = 2;
    public static final int PORT_FUNCTION_MANAGEMENT    = 3;
    public static final int PORT_FUNCTION_VIRTUAL_LINK_BRIDGE = 4;
    public static final int PORT_FUNCTION_VIRTUAL_LINK_TAP    = 5;
    public static final int PORT_FUNCTION_VIRTUAL_LINK_CLONE  = 6;
    public static final int PORT_FUNCTION_NOT_RELEVANT  = 7;
    
    
    /**
     * Speed option codes are enumeration numbers, not rates, and their order does not follow the
     * rate: PORT_SPEED_2_5G is 9 while PORT_SPEED_100G is 8, so comparing two codes with < or >
     * says nothing about which port is faster. The rate itself is kept separately in the
     * BigInteger speed field.
     */
    public static final int PORT_SPEED_AUTO		   = 1;    
    public static final int PORT_SPEED_10M         = 2;
    public static final int PORT_SPEED_100M        = 3;    
    public static final int PORT_SPEED_1000M	   = 4;
    public static final int PORT_SPEED_10G         = 5;    
    public static final int PORT_SPEED_OTHER       = 6;
    public static final int PORT_SPEED_40G		   = 7;    
    public static final int PORT_SPEED_100G	 	   = 8;
    public static final int PORT_SPEED_2_5G        = 9; 
    public static final int PORT_SPEED_5G          = 10;
    public static final int PORT_SPEED_20G         = 11;   
    public static final int PORT_SPEED_25G         = 12;
    public static final int PORT_SPEED_50G         = 13;    
    public static final int PORT_SPEED_56G		   = 14;
    public static final int PORT_SPEED_200G		   = 15;
    public static final int PORT_SPEED_400G		   = 16;	
    
    /**
     * Duplex mode codes 1 to 3.
     */
    public static final int PORT_MODE_AUTO	= 1;
    public static final int PORT_MODE_FULL  = 2;
    public static final int PORT_MODE_HALF	= 3;
    
    /**
     * Failure handling codes 1 to 4; NONE, PAIR, ALL and BYPASS further down carry the same four
     * values, so either name set matches the same stored number.
     */
    public static final int PORT_FAIL_NONE  = 1;
    public static final int PORT_FAIL_PAIR  = 2;
    public static final int PORT_FAIL_ALL   = 3;
    public static final int PORT_FAIL_BYPASS= 4;
    
    /**
     * Operational state codes start at 0, unlike the other tables here, which start at 1, so
     * OPER_UNKNOWN is 0 while a null oper means no value was set at all.
     */
    public static final int OPER_UNKNOWN     = 0;
    public static final int OPER_ON          = 1;
    public static final int OPER_OFF         = 2;
    public static final int OPER_HW_CHANGE   = 3;
    public static final int OPER_UNREACHABLE = 4;

    /**
     * Usage codes 1 to 18. The short-named set below encodes the same usages with different
     * numbers: USAGE_NETWORK is 2 but NETWORK is 1, USAGE_SYSTEM is 9 but SYSTEM is 8, and
     * USAGE_ACCESS is 18 but ACCESS is 16, so a stored usage must be compared against the table it
     * was written with.
     */
    public static final int USAGE_UNKNOWN = 1;
    public static final int USAGE_NETWORK = 2;
    public static final int USAGE_INDIRECT_REDIRECT = 3;
    public static final int USAGE_DIRECT_REDIRECT   = 4;
    public static final int USAGE_CLONE             = 5;
    public static final int USAGE_STORAGE           = 6;
    public static final int USAGE_ASYMMETRY         = 7;
    public static final int USAGE_MANAGEMENT        = 8;
    public static final int USAGE_SYSTEM            = 9;
    public static final int USAGE_CORE_CONTROLER    = 10;
    public static final int USAGE_FLOW_BALANCER     = 11;
    public static final int USAGE_HOST 				= 12;
    public static final int USAGE_SFC				= 13;
    public static final int USAGE_BYP				= 14;
    public static final int USAGE_VDC_EXPANSION     = 15;
    public static final int USAGE_LAG_MEMBER        = 16;
    public static final int USAGE_CLUSTER			= 17;
    public static final int USAGE_ACCESS			= 18;
    
    /**
     * Second usage numbering, one lower than the USAGE_ table from NETWORK through LAG_MEMBER and
     * two lower for ACCESS; it jumps from 8 to 14 and has no counterparts for USAGE_UNKNOWN,
     * USAGE_CORE_CONTROLER, USAGE_FLOW_BALANCER, USAGE_HOST, USAGE_SFC, USAGE_BYP or
     * USAGE_CLUSTER.
     */
    public static final int NETWORK 				= 1;
    public static final int INDIRECT_REDIRECT 		= 2;
    public static final int DIRECT_REDIRECT   		= 3;
    public static final int CLONE             		= 4;
    public static final int STORAGE           		= 5;
    public static final int ASYMMETRY        		= 6;
    public static final int MANAGEMENT        		= 7;
    public static final int SYSTEM            		= 8;
    public static final int VDC_EXPANSION           = 14;
    public static final int LAG_MEMBER           	= 15;
    public static final int ACCESS           		= 16;

    public static final int NONE  					= 1;
    public static final int PAIR  					= 2;
    public static final int ALL   					= 3;
    public static final int BYPASS					= 4;

    /**
     * Values for activeLagMem; a new record starts at ACTIVE_LAG_MEMBER_OFF, which is 2, rather
     * than null.
     */
    public static final int ACTIVE_LAG_MEMBER_ON    = 1;
    public static final int ACTIVE_LAG_MEMBER_OFF   = 2;
    
    /**
     * Single-bit masks for testing an integer bit set with &. From BIT1 on, BITn equals 2 to the
     * power n-1: BIT1 is 1, BIT4 is 8, BIT9 is 256, and BIT13 and BIT14 follow the same rule as
     * 0x1000 and 0x2000. BIT0 is 0, so value & BIT0 is 0 for every value.
     */
    public static final int BIT0 = 0;
    public static final int BIT1 = 1;
    public static final int BIT2 = 2;
    public static final int BIT3 = 4;
    public static final int BIT4 = 8;
    public static final int BIT5 = 16;
    public static final int BIT6 = 32;
    public static final int BIT7 = 64;
    public static final int BIT8 = 128;
    public static final int BIT9 = 256;
    public static final int BIT13 = 0x1000;
    public static final int BIT14 = 0x2000;
    /**
     * LAG_MEMBER_BIT and CLUSTER_BIT take the next two bits, 0x4000 and 0x8000, so none of the
     * named masks overlap; for example a value of 0x4008 has LAG_MEMBER_BIT and BIT4 set.
     */
    public static final int LAG_MEMBER_BIT = 0x4000;
    public static final int CLUSTER_BIT = 0x8000;
    
    
    
    /**
     * Every field is a boxed Integer, a BigInteger or a String, so each may be null until set, and
     * null stays distinct from a zero code.
     */
    private Integer id;
    private Integer portNumber;
    private Integer portFunction;
    private Integer portPhysicalType;
    private Integer admin;
    private Integer oper;
    private Integer speedOption;
    private Integer mode;
    private Integer modeOption;
    /**
     * The rate as a BigInteger, kept apart from the speedOption code; BigInteger holds values
     * beyond the range of int or long.
     */
    private BigInteger speed;
    private Integer ifId;
    private Integer bridgeNumber;
    private Integer portConnectedTo;
    /**
     * Despite its name this is an Integer, not a boolean; nothing here fixes which numbers mean
     * yes or no.
     */
    private Integer isPortFunctionConfigurable;
    /**
     * status has no changed flag of its own; the constructor and resetChanges both set it to
     * STATUS_CLEAN, and any other value comes only through setStatus.
     */
    private Integer status;
    private Integer mirrorAction;
    private String label;
    private Integer support;
    private Integer action;
    private Integer usage;
    private Integer activeLagMem = ACTIVE_LAG_MEMBER_OFF;
    private Integer supportedActions;
    private Integer boardId;
    private Integer switchId;
    private String lagName;
    private Integer usageCapability;
    
    /**
     * Changed flags, all starting false; label, support, switchId, lagName, usageCapability,
     * status and usagePreviousValue have none, so edits to those cannot be marked through this
     * class.
     */
    private boolean idChanged = false;
    private boolean portNumberChanged = false;
    private boolean portFunctionChanged = false;
    private boolean portPhysicalTypeChanged = false;
    private boolean adminChanged = false;
    private boolean operChanged = false;
    private boolean speedOptionChanged = false;
    private boolean modeOptionChanged = false;
    private boolean modeChanged = false;
    private boolean speedChanged = false;
    private boolean ifIdChanged = false;
    private boolean bridgeNumberChanged = false;
    private boolean portConnectedToChanged = false;
    private boolean isPortFunctionConfigurableChanged = false;
    private boolean mirrorActionChanged = false;
    private boolean actionChanged = false;
    private boolean isUsageChanged = false;
    private boolean isSupportedActionsChanged = false;
    private boolean isBoardIdChanged = false;
    /**
     * Left to the Java default of false, the same as the explicitly initialised flags above.
     */
    private boolean isActiveLagMemberChanged;
    /**
     * Set only through setUsagePreviousValue; setUsage does not copy the old usage here, so a
     * caller that needs the earlier value must store it before overwriting usage.
     */
    private Integer usagePreviousValue;

    
    public NicTopicDTO() {
        // Starting as STATUS_CLEAN makes a new record look unmodified, matching the state
        // resetChanges restores.
        status = DeviceDTOConstants.STATUS_CLEAN;
    }

    /**
     * Clears every "changed" flag and marks the record STATUS_CLEAN again.
     * Field values are not touched.
     */
    public void resetChanges(){
        idChanged = false;
        portNumberChanged = false;
        portFunctionChanged = false;
        portPhysicalTypeChanged = false;
        adminChanged = false;
        operChanged = false;
        speedOptionChanged = false;
        modeChanged = false;
        speedChanged = false;
        ifIdChanged = false;
        bridgeNumberChanged = false;
        portConnectedToChanged = false;
        isPortFunctionConfigurableChanged = false;
        mirrorActionChanged = false;
        modeOptionChanged = false;
        actionChanged = false;
        isUsageChanged = false;
        isSupportedActionsChanged = false;
        isBoardIdChanged = false;
        isActiveLagMemberChanged = false;
        // Status is restored last, so after this call both the flags and status show no pending
        // change.
        status = DeviceDTOConstants.STATUS_CLEAN;
    }
    
    
    /**
	 * @return the admin
	 */
	public Integer getAdmin() {
		return admin;
	}

	/**
	 * @return the bridgeNumber
	 */
	public Integer getBridgeNumber() {
		return bridgeNumber;
	}

	/**
	 * @return the portPhysicalType
	 */
	public Integer getPortPhysicalType() {
		return portPhysicalType;
	}

	/**
	 * @return the mode
	 */
	public Integer getMode() {
		return mode;
	}

	/**
	 * @return the oper
	 */
	public Integer getOper() {
		return oper;
	}

	/**
	 * @return the portNumber
	 */
	public Integer getPortNumber() {
		return portNumber;
	}

	/**
	 * @return the speed
	 */
	public BigInteger getSpeed() {
		return speed;
	}

	/**
	 * @return the speedOption
	 */
	public Integer getSpeedOption() {
		return speedOption;
	}

	/**
	 * @return the status
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * @return the port function
	 */
	public Integer getPortFunction() {
		return portFunction;
	}

	/**
	 * @param admin the admin to set
	 */
	public void setAdmin(Integer admin) {
		// Like every value setter here, this only stores the value; it neither sets adminChanged
		// nor alters status, so a caller that needs the change noticed must also call
		// setAdminChanged(true).
		this.admin = admin;
	}

	/**
	 * @param bridgeNumber the bridgeNumber to set
	 */
	public void setBridgeNumber(Integer bridgeNumber) {
		this.bridgeNumber = bridgeNumber;
	}

	/**
	 * @param portPhysicalType the portPhysicalType to set
	 */
	public void setPortPhysicalType(Integer portPhysicalType) {
		this.portPhysicalType = portPhysicalType;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(Integer mode) {
		this.mode = mode;
	}

	/**
	 * @param oper the oper to set
	 */
	public void setOper(Integer oper) {
		this.oper = oper;
	}

	/**
	 * @param portNumber the portNumber to set
	 */
	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * @param speed the speed to set
	 */
	public void setSpeed(BigInteger speed) {
		// Stores the given reference as is; BigInteger is immutable, so the caller cannot later
		// alter the stored rate through it.
		this.speed = speed;
	}

	/**
	 * @param speedOption the speedOption to set
	 */
	public void setSpeedOption(Integer speedOption) {
		this.speedOption = speedOption;
	}


	/**
	 * @param status the status to set
	 */
	public void setStatus(Integer status) {
		// The only way to move status off STATUS_CLEAN; the next resetChanges puts it back.
		this.status = status;
	}


	/**
	 * @param portFunction the port function to set
	 */
	public void setPortFunction(Integer portFunction) {
		this.portFunction = portFunction;
	}


	/**
	 * @return the isPortFunctionConfigurable
	 */
	public Integer getIsPortFunctionConfigurable() {
		return isPortFunctionConfigurable;
	}


	/**
	 * @return the portConnectedTo
	 */
	public Integer getPortConnectedTo() {
		return portConnectedTo;
	}


	/**
	 * @param isPortFunctionConfigurable the isPortFunctionConfigurable to set
	 */
	public void setIsPortFunctionConfigurable(Integer isPortFunctionConfigurable) {
		// Accepts any Integer including null; no check ties it to portFunction or to the
		// PORT_FUNCTION codes.
		this.isPortFunctionConfigurable = isPortFunctionConfigurable;
	}


	/**
	 * @param portConnectedTo the portConnectedTo to set
	 */
	public void setPortConnectedTo(Integer portConnectedTo) {
		this.portConnectedTo = portConnectedTo;
	}
	
	
   /**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the mirrorAction
	 */
	public Integer getMirrorAction() {
		return mirrorAction;
	}

	/**
	 * @param mirrorAction the mirrorAction to set
	 */
	public void setMirrorAction(Integer mirrorAction) {
		this.mirrorAction = mirrorAction;
	}

	/**
	 * @return the ifId
	 */
	public Integer getIfId() {
		return ifId;
	}

	/**
	 * @param ifId the ifId to set
	 */
	public void setIfId(Integer ifId) {
		this.ifId = ifId;
	}
    /**
     * The flag accessors below are plain reads and writes of the booleans; setting a flag to true
     * changes neither status nor the field value it refers to.
     */
    public boolean isAdminChanged() {
        return adminChanged;
    }

    public void setAdminChanged(boolean adminChanged) {
        this.adminChanged = adminChanged;
    }

    public boolean isBridgeNumberChanged() {
        return bridgeNumberChanged;
    }

    public void setBridgeNumberChanged(boolean bridgeNumberChanged) {
        this.bridgeNumberChanged = bridgeNumberChanged;
    }

    public boolean isIdChanged() {
        return idChanged;
    }

    public void setIdChanged(boolean idChanged) {
        this.idChanged = idChanged;
    }

    public boolean isIfIdChanged() {
        return ifIdChanged;
    }

    public void setIfIdChanged(boolean ifIdChanged) {
        this.ifIdChanged = ifIdChanged;
    }

    public boolean isPortFunctionConfigurableChanged() {
        return isPortFunctionConfigurableChanged;
    }

    public void setPortFunctionConfigurableChanged(boolean isPortFunctionConfigurableChanged) {
        this.isPortFunctionConfigurableChanged = isPortFunctionConfigurableChanged;
    }

    public boolean isMirrorActionChanged() {
        return mirrorActionChanged;
    }

    public void setMirrorActionChanged(boolean mirrorActionChanged) {
        this.mirrorActionChanged = mirrorActionChanged;
    }

    public boolean isModeChanged() {
        return modeChanged;
    }

    public void setModeChanged(boolean modeChanged) {
        this.modeChanged = modeChanged;
    }

    public boolean isOperChanged() {
        return operChanged;
    }

    public void setOperChanged(boolean operChanged) {
        this.operChanged = operChanged;
    }

    public boolean isPortConnectedToChanged() {
        return portConnectedToChanged;
    }

    public void setPortConnectedToChanged(boolean portConnectedToChanged) {
        this.portConnectedToChanged = portConnectedToChanged;
    }

    public boolean isPortFunctionChanged() {
        return portFunctionChanged;
    }

    public void setPortFunctionChanged(boolean portFunctionChanged) {
        this.portFunctionChanged = portFunctionChanged;
    }

    public boolean isPortNumberChanged() {
        return portNumberChanged;
    }

    public void setPortNumberChanged(boolean portNumberChanged) {
        this.portNumberChanged = portNumberChanged;
    }

    public boolean isPortPhysicalTypeChanged() {
        return portPhysicalTypeChanged;
    }

    public void setPortPhysicalTypeChanged(boolean portPhysicalTypeChanged) {
        this.portPhysicalTypeChanged = portPhysicalTypeChanged;
    }

    public boolean isSpeedChanged() {
        return speedChanged;
    }

    public void setSpeedChanged(boolean speedChanged) {
        this.speedChanged = speedChanged;
    }

    public boolean isSpeedOptionChanged() {
        return speedOptionChanged;
    }

    public void setSpeedOptionChanged(boolean speedOptionChanged) {
        this.speedOptionChanged = speedOptionChanged;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }    
    /**
     * @return the mode option
     */
    public Integer getModeOption() {
        return modeOption;
    }

    /**
     * @param mode the mode option to set
     */
    public void setModeOption(Integer mode) {
        // The parameter is named mode but it sets modeOption; mode and modeOption are separate
        // fields with separate flags.
        this.modeOption = mode;
    }
    public boolean isModeOptionChanged() {
        return modeOptionChanged;
    }

    public void setModeOptionChanged(boolean changed) {
    	modeOptionChanged = changed;
    }
    /**
     * @return the support
     */
    public Integer getSupport() {
        return support;
    }

    /**
     * @param support the support to set
     */
    public void setSupport(Integer support) {
        this.support = support;
    }  
    /**
     * @return the action
     */
    public Integer getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(Integer action) {
        this.action = action;
    }  
    
    public boolean isActionChanged() {
        return actionChanged;
    }

    public void setActionChanged(boolean changed) {
    	actionChanged = changed;
    }
    /**
     * @return the usage
     */
    public Integer getUsage() {
        return usage;
    }
    /**
     * @param usage the usage to set
     */
    public void setUsage(Integer usage) {
        // Overwrites usage without saving the earlier value into usagePreviousValue and without
        // setting isUsageChanged.
        this.usage = usage;
    }  
    public boolean isUsageChanged() {
        return isUsageChanged;
    }

    public void setUsageChanged(boolean isUsageChanged) {
    	this.isUsageChanged = isUsageChanged;
    }
    public Integer getActiveLagMem() {
        return activeLagMem;
    }

    public void setActiveLagMem(Integer activeLagMem) {
        // Accepts any Integer including null, which would replace the ACTIVE_LAG_MEMBER_OFF
        // default.
        this.activeLagMem = activeLagMem;
    }
    
    public boolean isActiveLagMemberChanged() {
        return isActiveLagMemberChanged;
    }

    public void setActiveLagMemberChanged(boolean isActiveLagMemberChanged) {
        this.isActiveLagMemberChanged = isActiveLagMemberChanged;
    }
    public Integer getUsageCapability() {
		return usageCapability;
	}
	public void setUsageCapability(Integer usageCapability) {
		// usageCapability has no changed flag, so edits to it are not tracked here and
		// resetChanges has nothing to clear for it.
		this.usageCapability = usageCapability;
	}
   
    /**
     * @return the previous usage value
     */
    public Integer getUsagePreviousValue() {
        return usagePreviousValue;
    }   
       /**
     * @param usage the previous usage value to set
     */
    public void setUsagePreviousValue(Integer usage) {
        usagePreviousValue = usage;
    }  

   /**
     * @return the supported actions
     */
    public Integer getSupportedActions() {
        return supportedActions;
    }

    /**
     * @param supportedActions the supported actions to set
     */
    public void setSupportedActions(Integer supportedActions) {
        // Stored as one Integer and never interpreted by this class.
        this.supportedActions = supportedActions;
    }  
    
    /**
     * @return the boardId
     */
    public Integer getBoardId() {
        return boardId;
    }   
       /**
     * @param boardId the boardId to set
     */
    public void setBoardId(Integer boardId) {
        this.boardId = boardId;
    }  
    public boolean isSupportedActionsChanged() {
        return isSupportedActionsChanged;
    }

    public void setSupportedActionsChanged(boolean isSupportedActionsChanged) {
    	this.isSupportedActionsChanged = isSupportedActionsChanged;
    }
    
    public boolean isBoardIdChanged() {
        return isBoardIdChanged;
    }

    public void setBoardIdChanged(boolean isBoardIdChanged) {
    	this.isBoardIdChanged = isBoardIdChanged;
    }
    
    public Integer getSwitchId() {
        return switchId;
    }
    
    public void setSwitchId(Integer switchId) {
        // switchId has no changed flag, unlike boardId above.
        this.switchId = switchId;
    }
    
    /**
     * @return the lagName
     */
    public String getLagName() {
        return lagName;
    }

    /**
     * @param lagName the lagName to set
     */
    public void setLagName(String lagName) {
        this.lagName = lagName;
    }  
    
    
    @Override
    public String toString() {
        // Builds a one-line summary in a fixed order; a null field prints as the word null through
        // string concatenation, and admin, oper, modeOption, bridgeNumber, portConnectedTo,
        // isPortFunctionConfigurable, id, lagName and the changed flags are left out. A result
        // reads like {Name=eth1 PortNumber=3 ... switchId=null } with a space before the closing
        // brace.
        StringBuffer str = new StringBuffer( "{" );
        // The label is printed under the key Name.
        str.append( "Name=" + getLabel() + " " );
        str.append( "PortNumber=" + getPortNumber()  + " ");
        str.append( "PortFunction=" + getPortFunction() + " ");
        str.append( "PortPhysicalType=" + getPortPhysicalType() + " ");
        str.append( "speedOption=" + getSpeedOption() + " ");
       	str.append( "mode=" + getMode() + " ");
       	str.append( "speed=" + getSpeed() + " ");
       	str.append( "ifId=" + getIfId() + " ");
    	str.append( "status=" + getStatus() + " ");
    	str.append( "mirrorAction=" + getMirrorAction() + " ");
    	str.append( "support=" + getSupport() + " ");
    	str.append( "action=" + getAction() + " ");
    	str.append( "usage=" + getUsage() + " ");
      	str.append( "activeLagMember=" + getActiveLagMem() + " ");
      	str.append( "usageCapability=" + getUsageCapability() + " ");
      	str.append( "usagePreviousValue=" + getUsagePreviousValue() + " ");
      	str.append( "supportedActions=" + getSupportedActions() + " ");
    	str.append( "boardId=" + getBoardId() + " ");
    	str.append( "switchId=" + getSwitchId() + " ");
        str.append( '}' );

        return (str.toString());
    }
}
