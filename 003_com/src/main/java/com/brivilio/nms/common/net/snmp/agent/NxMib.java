package com.brivilio.nms.common.net.snmp.agent;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PCFactory;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableIndexValidator;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 * The managed object group of the alarm and license tables.
 */
public class NxMib implements MOGroup  {

  /**
   * Declared but not used in the code shown.
   */
  private static final LogAdapter LOGGER =
      LogFactory.getLogger(NxMib.class);

  private MOFactory moFactory = DefaultMOFactory.getInstance();

	/* 	1.3.6.1.4.1.2603.10.2.2.0 */
	public static final OID oidAlTrapCounter = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,2,0 });

	/* 	1.3.6.1.4.1.2603.10.0.1 */
	public static final OID oidAlAlarmRisingTrap = new OID(new int[] { 1,3,6,1,4,1,2603,10,0,1 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.6 */
	public static final OID oidTrapVarAlSeverity = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,6 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.7 */
	public static final OID oidTrapVarAlDescription = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,7 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.8 */
	public static final OID oidTrapVarAlTimestamp = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,8 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.9 */
	public static final OID oidTrapVarAlIndex = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,9 });

	/* 	1.3.6.1.4.1.2603.10.0.2 */
	public static final OID oidAlAlarmFallingTrap = new OID(new int[] { 1,3,6,1,4,1,2603,10,0,2 });

    /**
   	* An enumeration class with the named INTEGER values.
   	* 
   	*/
    public static final class AlSeverityEnum {
   	    /*	The value unknown is normally ignored.	
   	*  0
   	*/
   	    public static final int unknown = 0;
   	    /*	The value of cleared is used in cleared events.	
   	*  1
   	*/
   	    public static final int cleared = 1;
   	    /*	The value of indeterminate is normally ignored.	
   	*  2
   	*/
   	    public static final int indeterminate = 2;
   	    /*	The value of critical is used in critical events.	
   	*  3
   	*/
   	    public static final int critical = 3;
   	    /*	The value of major is used in major events.	
   	*  4
   	*/
   	    public static final int major = 4;
   	    /*	The value of minor is used in minor events.	
   	*  5
   	*/
   	    public static final int minor = 5;
   	    /*	The value of warning is used in warning events.	
   	*  6
   	*/
   	    public static final int warning = 6;
	}
	
	/* 	1.3.6.1.4.1.2603.10.2.1.1 */
	public static final OID oidAlEntry = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.1 */
	public static final OID oidAlDeviceIp = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,1 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.2 */
	public static final OID oidAlAlarmType = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,2 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.3 */
	public static final OID oidAlCardId = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,3 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.4 */
	public static final OID oidAlSourceId = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,4 });

	/* 	1.3.6.1.4.1.2603.10.2.1.1.5 */
	public static final OID oidAlTcaId = new OID(new int[] { 1,3,6,1,4,1,2603,10,2,1,1,5 });
	

	/** Constructor. */
    protected NxMib() {
    }
    
  /**
     * Constructs the MIB with a MO factory.
     * 
     * @param moFactory
     *           the moFactory used for MO creation
     */
    public NxMib(MOFactory moFactory) {
    	// The protected no-arg constructor skips this call, so a subclass that uses it must call
    	// createMO itself before registerMOs. Otherwise the fields are null.
    	createMO(moFactory);
    }

	/**
     * Creates the managed objects of this MIB module.
     * 
     * @param moFactory
     *           the MOFactory to be used.
     */
    protected void createMO(MOFactory moFactory) {
	// This hook runs before any column is built, so a subclass override can add textual
	// conventions before the columns refer to them.
	addTCsToFactory(moFactory);	
    
    alTrapCounter = moFactory.createScalar(oidAlTrapCounter,
				     MOAccessImpl.ACCESS_READ_ONLY,
				     new Counter32());
    	
	// This also builds the license table, because createAlEntry ends by calling
	// createAlLicenseInfoEntry.
	createAlEntry(moFactory);
    }

  /**
	* The MOScalar <code>al-trap-counter</code>. 
	* The SYNTAX of the value is SimpleSyntax = Counter32.
	* DEFVAL = null. 
 	**/
		private MOScalar 
				alTrapCounter;
	public MOScalar getAlTrapCounter() {
		return alTrapCounter;
	}
		
  	
	/**
	* The MOTable <code>al-entry</code>.
	 **/
	private MOTableSubIndex[] alEntryIndexes;
	private MOTableIndex     alEntryIndex;
	private MOTable          alEntry;
	private MOTableModel      alEntryModel;
	
	public MOTable getAlEntry() { return alEntry; }
	

  
  private void createAlEntry(MOFactory moFactory) {
  
    // Five sub-indexes make up a row index: a 4-octet IP address followed by four single-sub-ID
    // integers. That gives a 4+1+1+1+1 = 8 sub-ID index, for example 10.0.0.1.2.3.4.5.
    alEntryIndexes = new MOTableSubIndex[] {
	      	      moFactory.createSubIndex(oidAlDeviceIp, 
					 SMIConstants.SYNTAX_IPADDRESS, 
					 
					 4, 
					 4),
	      
	      	      moFactory.createSubIndex(oidAlAlarmType, 
					 SMIConstants.SYNTAX_INTEGER32, 
					 
					 1, 
					 1),
	      
	      	      moFactory.createSubIndex(oidAlCardId, 
					 SMIConstants.SYNTAX_INTEGER32, 
					 
					 1, 
					 1),
	      
	      	      moFactory.createSubIndex(oidAlSourceId, 
					 SMIConstants.SYNTAX_INTEGER32, 
					 
					 1, 
					 1),
	      
	      	      moFactory.createSubIndex(oidAlTcaId, 
					 SMIConstants.SYNTAX_INTEGER32, 
					 
					 1, 
					 1)
	          };
  
    // The validator accepts every index, so any OID that fits the sub-indexes can create a row.
    alEntryIndex = moFactory.createIndex(
        alEntryIndexes,
        false,
        new MOTableIndexValidator() {
            public boolean isValidIndex(OID index) {
                return true;
            }
    });
    
    // Array order must match the idx* constants (severity 0 through index 3), because rows store
    // values by position. The column IDs 6 to 9 come after the five index OIDs (.1 to .5) under
    // al-entry.
    MOColumn[] alEntryColumns = new MOColumn[4];
    
						    alEntryColumns[0] = 
								    moFactory.createColumn(
							  colAlSeverity, SMIConstants.SYNTAX_INTEGER32,
						  MOAccessImpl.ACCESS_READ_ONLY);
						    alEntryColumns[1] = 
								    moFactory.createColumn(
							  colAlDescription, SMIConstants.SYNTAX_OCTET_STRING,
						  MOAccessImpl.ACCESS_READ_ONLY);
						    alEntryColumns[2] = 
								    moFactory.createColumn(
							  colAlTimestamp, SMIConstants.SYNTAX_COUNTER64,
						  MOAccessImpl.ACCESS_READ_ONLY);
						    alEntryColumns[3] = 
								    moFactory.createColumn(
							  colAlIndex, SMIConstants.SYNTAX_OCTET_STRING,
						  MOAccessImpl.ACCESS_READ_ONLY);
  		
    // The cast assumes the factory's model is mutable, which DefaultMOFactory provides. Setting
    // the row factory makes the table create AlEntryRow objects, so the typed getters work.
    alEntryModel = moFactory.createTableModel(oidAlEntry, alEntryIndex, alEntryColumns);
    ((MOMutableTableModel) alEntryModel).setRowFactory(
                     new AlEntryRowFactory());
    alEntry = moFactory.createTable(oidAlEntry, alEntryIndex, alEntryColumns, alEntryModel);
    
   	createAlLicenseInfoEntry(moFactory);
    }	

  	/**
  	 * All three objects go into the same context. A DuplicateRegistrationException on a later one
  	 * leaves the earlier ones registered.
  	 */
  	public void registerMOs(MOServer server, OctetString context)
    	throws DuplicateRegistrationException {
    server.register(this.alTrapCounter, context);
  	server.register(this.alEntry, context);
	
	server.register(this.alLicenseInfoEntry, context);
    }
  	public void unregisterMOs(MOServer server, OctetString context) {
    server.unregister(this.alTrapCounter, context);
  	server.unregister(this.alEntry, context);
	
	server.unregister(this.alLicenseInfoEntry, context);
    }
    
    
    // inner classes
	
	/**
	* An entry in the table indicates an event (trap) on a specific Net Element. The set of possible values for the Severity of an event depends on its Type.
			<code>al-entry</code>.
	**/
public class AlEntryRow
			extends DefaultMOMutableRow2PC
		{
					
		public AlEntryRow(OID index, Variable[] values) {
			super(index, values);
		}
				
		/**
		 * The status has the following meaning:
		 * <ul> 
					  				 *  <li><code>unknown (0)</code>: The value ... (usually ignored).  </li>
					  				 *  <li><code>cleared (1)</code>: The event was cleared.  </li>
					  				 *  <li><code>indeterminate (2)</code>: The value ... (usually ignored).  </li>
					  				 *  <li><code>critical (3)</code>: The event was critical.  </li>
					  				 *  <li><code>major (4)</code>: The event was major.  </li>
					  				 *  <li><code>minor (5)</code>: The event was minor.  </li>
					  				 *  <li><code>warning (6)</code>: The event was warning.  </li>
				 				 * </ul>
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-severity
 		 */
		 public  Integer32 getAlSeverity() {
		  return (Integer32) super.getValue(idxAlSeverity);
		}
		
		/**
		 * The status has the following meaning:
		 * <ul> 
					  				 *  <li><code>unknown (0)</code>: The value ... (usually ignored).  </li>
					  				 *  <li><code>cleared (1)</code>: The event was cleared.  </li>
					  				 *  <li><code>indeterminate (2)</code>: The value ... (usually ignored).  </li>
					  				 *  <li><code>critical (3)</code>: The event was critical.  </li>
					  				 *  <li><code>major (4)</code>: The event was major.  </li>
					  				 *  <li><code>minor (5)</code>: The event was minor.  </li>
					  				 *  <li><code>warning (6)</code>: The event was warning.  </li>
				 				 * </ul>
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-severity
 		 */
		
		public  void setAlSeverity(Integer32 newValue) {
		  super.setValue(idxAlSeverity, newValue);
		}
	  		
		/**
		 * event details.
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = DisplayString.
		 * DEFVAL = null. 
		 * COLUMN = al-description
 		 */
		 public  OctetString getAlDescription() {
		  return (OctetString) super.getValue(idxAlDescription);
		}
		
		/**
		 * event details.
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = DisplayString.
		 * DEFVAL = null. 
		 * COLUMN = al-description
 		 */
		
		public  void setAlDescription(OctetString newValue) {
		  super.setValue(idxAlDescription, newValue);
		}
	  		
		/**
		 * The time stamp of the event.
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Counter64.
		 * DEFVAL = null. 
		 * COLUMN = al-timestamp
 		 */
		 public  Counter64 getAlTimestamp() {
		  return (Counter64) super.getValue(idxAlTimestamp);
		}
		
		/**
		 * The time stamp of the event.
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Counter64.
		 * DEFVAL = null. 
		 * COLUMN = al-timestamp
 		 */
		
		public  void setAlTimestamp(Counter64 newValue) {
		  super.setValue(idxAlTimestamp, newValue);
		}
	  		
		/**
		 * The index of the event.
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = DisplayString.
		 * DEFVAL = null. 
		 * COLUMN = al-index
 		 */
		 public  OctetString getAlIndex() {
		  return (OctetString) super.getValue(idxAlIndex);
		}
		
		/**
		 * The index of the event.
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = DisplayString.
		 * DEFVAL = null. 
		 * COLUMN = al-index
 		 */
		
		public  void setAlIndex(OctetString newValue) {
		  super.setValue(idxAlIndex, newValue);
		}
	  		
		
		/**
		 * Each named column goes through its typed getter, which casts. A value of the wrong type,
		 * for example one stored through the base class, throws ClassCastException here.
		 */
		public Variable getValue(int column) {
			switch (column) {
			    	case idxAlSeverity: 
				  		return getAlSeverity();
	    	case idxAlDescription: 
				  		return getAlDescription();
	    	case idxAlTimestamp: 
				  		return getAlTimestamp();
	    	case idxAlIndex: 
				  		return getAlIndex();
	    	
			default:
				return super.getValue(column);
			}
		}
		
		/**
		 * The casts mean a SET with the wrong syntax throws ClassCastException instead of being
		 * rejected with an SNMP error.
		 */
		public void setValue(int column, Variable value) {
			switch (column) {
			    	case idxAlSeverity: setAlSeverity((Integer32)value); break; 
	    	case idxAlDescription: setAlDescription((OctetString)value); break; 
	    	case idxAlTimestamp: setAlTimestamp((Counter64)value); break; 
	    	case idxAlIndex: setAlIndex((OctetString)value); break; 
	    	
			default:
				super.setValue(column, value);
			}
		}
		
	}
			  
	class AlEntryRowFactory extends DefaultMOMutableRow2PCFactory {
	
	  /**
	   * Every row this table creates is an AlEntryRow, so callers may cast rows from it.
	   */
	  public synchronized DefaultMOMutableRow2PC createRow(OID index,
	                                                       Variable[] values)
	      throws UnsupportedOperationException {
	    AlEntryRow row = new AlEntryRow(index, values);
	    return row;
	  }
	}
  		
  	/**
	* Column and index values for <code>al-entry</code>.
	**/
	
		/**
	* The severity of the event.
			<code>al-severity</code>
	 	**/
		public static final int colAlSeverity = 6; 
		
		/**
	* An English description of the event that was raised.
			<code>al-description</code>
	 	**/
		public static final int colAlDescription = 7; 
		
		/**
	* The time stamp of the event.
			<code>al-timestamp</code>
	 	**/
		public static final int colAlTimestamp = 8; 
		
		/**
	* The index of the event.
			<code>al-index</code>
	 	**/
		public static final int colAlIndex = 9; 
		
		
		/**
	* The Index value for the <code>al-severity</code> column: 0
	**/
	public static final int idxAlSeverity = 0; 
	
	/**
	* The Index value for the <code>al-description</code> column: 1
	**/
	public static final int idxAlDescription = 1; 
	
	/**
	* The Index value for the <code>al-timestamp</code> column: 2
	**/
	public static final int idxAlTimestamp = 2; 
	
	/**
	* The Index value for the <code>al-index</code> column: 3
	**/
	public static final int idxAlIndex = 3; 
	
	
	
	

	/**
	 * Empty by default. Subclasses override it to register textual conventions before the columns
	 * are created.
	 */
	protected void addTCsToFactory(MOFactory moFactory) {
	
	}

	protected void addImportedTCsToFactory(MOFactory moFactory) {

	}

	
	
		/* 	1.3.6.1.4.1.2603.4.14.1 */
		public static final OID oidAlLicenseInfoEntry = new OID("1.3.6.1.4.1.2603.4.14.1");

		/* 	1.3.6.1.4.1.2603.4.14.1.1 */
		public static final OID oidAlLicenseAttrType = new OID("1.3.6.1.4.1.2603.4.14.1.1");

		/* 	1.3.6.1.4.1.2603.4.14.1.2 */
		public static final OID oidAlLicenseLimitType = new OID("1.3.6.1.4.1.2603.4.14.1.2");

		
			public static final String tcModuleSNMPv2Tc = "SNMPv2-TC";
				/**
			* DisplayString.
			*/
			public static final String tcDefDisplayString = "DisplayString";
			
		
		
		
			public static final String tcModuleAllotMib = "ALLOT-MIB";
				/**
			* AlEnableDisable.
			*/
			public static final String tcDefAlEnableDisable = "AlEnableDisable";
			
		
		
		   	
  	/**
	* The MOTable <code>al-license-info-entry</code>.
	* 
	 **/
	private MOTableSubIndex[] alLicenseInfoEntryIndexes;
	private MOTableIndex     alLicenseInfoEntryIndex;
	private MOTable          alLicenseInfoEntry;
	private MOTableModel      alLicenseInfoEntryModel;
	
	public MOTable getAlLicenseInfoEntry() { return alLicenseInfoEntry; }
	

  
  /**
   * Two single-sub-ID integer sub-indexes give a 2-part row index, for example 1.2 for attr type 1
   * and limit type 2. Unlike al-entry, the index columns 1 and 2 are also stored as value columns
   * 0 and 1.
   */
  private void createAlLicenseInfoEntry(MOFactory moFactory) {
  
    alLicenseInfoEntryIndexes = new MOTableSubIndex[] {
	      	      moFactory.createSubIndex(oidAlLicenseAttrType, 
					 SMIConstants.SYNTAX_INTEGER32, 
					 
					 1, 
					 1),
	      
	      	      moFactory.createSubIndex(oidAlLicenseLimitType, 
					 SMIConstants.SYNTAX_INTEGER32, 
					 
					 1, 
					 1)
	          };
  
    alLicenseInfoEntryIndex = moFactory.createIndex(
        alLicenseInfoEntryIndexes,
        false,
        new MOTableIndexValidator() {
            public boolean isValidIndex(OID index) {
                return true;
            }
    });
    
    // Eight columns map to positions 0 to 7 and column IDs 1 to 8. Position n always holds column
    // ID n+1, and the idx* constants depend on that.
    MOColumn[] alLicenseInfoEntryColumns = new MOColumn[8];
    
						    alLicenseInfoEntryColumns[0] = 
								    moFactory.createColumn(
							  colAlLicenseAttrType, SMIConstants.SYNTAX_INTEGER32,
						  MOAccessImpl.ACCESS_READ_ONLY);
						    alLicenseInfoEntryColumns[1] = 
								    moFactory.createColumn(
							  colAlLicenseLimitType, SMIConstants.SYNTAX_INTEGER32,
						  MOAccessImpl.ACCESS_READ_ONLY);
						    // This column and is-curr-value are tied to textual conventions by
						    // module and name. They resolve only if the factory knows those names,
						    // and the empty addTCsToFactory adds none.
						    alLicenseInfoEntryColumns[2] = 
								    moFactory.createColumn(
							  colAlLicenseAttrName, SMIConstants.SYNTAX_OCTET_STRING,
						  MOAccessImpl.ACCESS_READ_ONLY,
						  tcModuleSNMPv2Tc, tcDefDisplayString);
						    alLicenseInfoEntryColumns[3] = 
								    moFactory.createColumn(
							  colAlLimitValue, SMIConstants.SYNTAX_COUNTER64,
						  MOAccessImpl.ACCESS_READ_ONLY);
						    alLicenseInfoEntryColumns[4] = 
								    moFactory.createColumn(
							  colAlLicenseStatus, SMIConstants.SYNTAX_INTEGER32,
						  MOAccessImpl.ACCESS_READ_ONLY);
						    alLicenseInfoEntryColumns[5] = 
								    moFactory.createColumn(
							  colAlLicenseIsCurrValue, SMIConstants.SYNTAX_INTEGER32,
						  MOAccessImpl.ACCESS_READ_ONLY,
						  tcModuleAllotMib, tcDefAlEnableDisable);
						    alLicenseInfoEntryColumns[6] = 
								    moFactory.createColumn(
							  colAlLicenseCurrValue, SMIConstants.SYNTAX_COUNTER64,
						  MOAccessImpl.ACCESS_READ_ONLY);
						    alLicenseInfoEntryColumns[7] = 
								    moFactory.createColumn(
							  colALicenselMax7DaysValue, SMIConstants.SYNTAX_COUNTER64,
						  MOAccessImpl.ACCESS_READ_ONLY);
  		
    alLicenseInfoEntryModel = moFactory.createTableModel(oidAlLicenseInfoEntry, alLicenseInfoEntryIndex, alLicenseInfoEntryColumns);
    ((MOMutableTableModel) alLicenseInfoEntryModel).setRowFactory(
                     new AlLicenseInfoEntryRowFactory());
    alLicenseInfoEntry = moFactory.createTable(oidAlLicenseInfoEntry, alLicenseInfoEntryIndex, alLicenseInfoEntryColumns, alLicenseInfoEntryModel);
    }	

  

    public class AlLicenseInfoEntryRow
			extends DefaultMOMutableRow2PC
		{
					
		public AlLicenseInfoEntryRow(OID index, Variable[] values) {
			super(index, values);
		}
				
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-license-attr-type
 		 */
		 public  Integer32 getAlLicenseAttrType() {
		  return (Integer32) super.getValue(idxAlLicenseAttrType);
		}
		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-license-attr-type
 		 */
		
		public  void setAlLicenseAttrType(Integer32 newValue) {
		  super.setValue(idxAlLicenseAttrType, newValue);
		}
	  		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-license-limit-type
 		 */
		 public  Integer32 getAlLicenseLimitType() {
		  return (Integer32) super.getValue(idxAlLicenseLimitType);
		}
		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-license-limit-type
 		 */
		
		public  void setAlLicenseLimitType(Integer32 newValue) {
		  super.setValue(idxAlLicenseLimitType, newValue);
		}
	  		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = DisplayString.
		 * DEFVAL = null. 
		 * COLUMN = al-license-attr-name
 		 */
		 public  OctetString getAlLicenseAttrName() {
		  return (OctetString) super.getValue(idxAlLicenseAttrName);
		}
		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = DisplayString.
		 * DEFVAL = null. 
		 * COLUMN = al-license-attr-name
 		 */
		
		public  void setAlLicenseAttrName(OctetString newValue) {
		  super.setValue(idxAlLicenseAttrName, newValue);
		}
	  		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Counter64.
		 * DEFVAL = null. 
		 * COLUMN = al-limit-value
 		 */
		 public  Counter64 getAlLimitValue() {
		  return (Counter64) super.getValue(idxAlLimitValue);
		}
		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Counter64.
		 * DEFVAL = null. 
		 * COLUMN = al-limit-value
 		 */
		
		public  void setAlLimitValue(Counter64 newValue) {
		  super.setValue(idxAlLimitValue, newValue);
		}
	  		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-license-status
 		 */
		 public  Integer32 getAlLicenseStatus() {
		  return (Integer32) super.getValue(idxAlLicenseStatus);
		}
		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-license-status
 		 */
		
		public  void setAlLicenseStatus(Integer32 newValue) {
		  super.setValue(idxAlLicenseStatus, newValue);
		}
	  		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-license-is-curr-value
 		 */
		 public  Integer32 getAlLicenseIsCurrValue() {
		  return (Integer32) super.getValue(idxAlLicenseIsCurrValue);
		}
		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Integer32.
		 * DEFVAL = null. 
		 * COLUMN = al-license-is-curr-value
 		 */
		
		public  void setAlLicenseIsCurrValue(Integer32 newValue) {
		  super.setValue(idxAlLicenseIsCurrValue, newValue);
		}
	  		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Counter64.
		 * DEFVAL = null. 
		 * COLUMN = al-license-curr-value
 		 */
		 public  Counter64 getAlLicenseCurrValue() {
		  return (Counter64) super.getValue(idxAlLicenseCurrValue);
		}
		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Counter64.
		 * DEFVAL = null. 
		 * COLUMN = al-license-curr-value
 		 */
		
		public  void setAlLicenseCurrValue(Counter64 newValue) {
		  super.setValue(idxAlLicenseCurrValue, newValue);
		}
	  		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Counter64.
		 * DEFVAL = null. 
		 * COLUMN = a-licensel-max7-days-value
 		 */
		 public  Counter64 getALicenselMax7DaysValue() {
		  return (Counter64) super.getValue(idxALicenselMax7DaysValue);
		}
		
		/**
		 * <p>
		 * The SYNTAX of the value is SimpleSyntax = Counter64.
		 * DEFVAL = null. 
		 * COLUMN = a-licensel-max7-days-value
 		 */
		
		public  void setALicenselMax7DaysValue(Counter64 newValue) {
		  super.setValue(idxALicenselMax7DaysValue, newValue);
		}
	  		
		
		public Variable getValue(int column) {
			switch (column) {
			    	case idxAlLicenseAttrType: 
				  		return getAlLicenseAttrType();
	    	case idxAlLicenseLimitType: 
				  		return getAlLicenseLimitType();
	    	case idxAlLicenseAttrName: 
				  		return getAlLicenseAttrName();
	    	case idxAlLimitValue: 
				  		return getAlLimitValue();
	    	case idxAlLicenseStatus: 
				  		return getAlLicenseStatus();
	    	case idxAlLicenseIsCurrValue: 
				  		return getAlLicenseIsCurrValue();
	    	case idxAlLicenseCurrValue: 
				  		return getAlLicenseCurrValue();
	    	case idxALicenselMax7DaysValue: 
				  		return getALicenselMax7DaysValue();
	    	
			default:
				return super.getValue(column);
			}
		}
		
		/**
		 * Same cast rule as in AlEntryRow: the value must match the column syntax, or this throws.
		 */
		public void setValue(int column, Variable value) {
			switch (column) {
			    	case idxAlLicenseAttrType: setAlLicenseAttrType((Integer32)value); break; 
	    	case idxAlLicenseLimitType: setAlLicenseLimitType((Integer32)value); break; 
	    	case idxAlLicenseAttrName: setAlLicenseAttrName((OctetString)value); break; 
	    	case idxAlLimitValue: setAlLimitValue((Counter64)value); break; 
	    	case idxAlLicenseStatus: setAlLicenseStatus((Integer32)value); break; 
	    	case idxAlLicenseIsCurrValue: setAlLicenseIsCurrValue((Integer32)value); break; 
	    	case idxAlLicenseCurrValue: setAlLicenseCurrValue((Counter64)value); break; 
	    	case idxALicenselMax7DaysValue: setALicenselMax7DaysValue((Counter64)value); break; 
	    	
			default:
				super.setValue(column, value);
			}
		}
		
	}
			  
	class AlLicenseInfoEntryRowFactory extends DefaultMOMutableRow2PCFactory {
	
	  public synchronized DefaultMOMutableRow2PC createRow(OID index,
	                                                       Variable[] values)
	      throws UnsupportedOperationException {
	    AlLicenseInfoEntryRow row = new AlLicenseInfoEntryRow(index, values);
	    return row;
	  }
	}
  		
  	/**
	* Column and index values for <code>al-license-info-entry</code>.
	**/
	
		/**
	* License Attribute Type. Used to distinguish license attributes of the certain device.
			<code>al-license-attr-type</code>
	 	**/
		public static final int colAlLicenseAttrType = 1; 
		
		/**
	* Limit Type. Used to distinguish between hard and soft limits of a license attribute.
			<code>al-license-limit-type</code>
	 	**/
		public static final int colAlLicenseLimitType = 2; 
		
		/**
	* License Attribute Name.

	**/
		public static final int colAlLicenseAttrName = 3; 
		
		/**
	* Limit. Hard Limit or Soft Limit of the license according to the limit type. * Hard Limit – used for detection functions where crossing the limit value will cause NE to change traffic behavior. * Soft Limit – used for monitoring functions and reporting.
			<code>al-limit-value</code>
	 	**/
		public static final int colAlLimitValue = 4; 
		
		/**
	* License Status. Status of license attribute * 1 – OK – current value of license property is below limit level * 2 – LImit Crossed – current value of license property crossed limit level – license is expired. * 3 – TTL limit – the license is valid, but in 7 days license will expire. * 4 – unknown. * 5 – Management value – value for current usage of the attribute, 	which is not tied to current usage.
			<code>al-license-status</code>
	 	**/
		public static final int colAlLicenseStatus = 5; 
		
		/**
	* Is Current value.
		This variable indicates whether the current value of the attribute has to be taken into 		account during the calculation of the license compliance or not.
	* * 1 – Yes * 2 – No
			<code>al-license-is-curr-value</code>
	 	**/
		public static final int colAlLicenseIsCurrValue = 6; 
		
		/**
	* Current Value. The effective value of the requested command attribute in the Managed Device. It is not relevant for the TTL field.
			<code>al-license-curr-value</code>
	 	**/
		public static final int colAlLicenseCurrValue = 7; 
		
		/**
	* Max of 7 days value. Maximum value in the last 7 days.
			<code>a-licensel-max7-days-value</code>
	 	**/
		public static final int colALicenselMax7DaysValue = 8; 
		
		
		/**
	* The Index value for the <code>al-license-attr-type</code> column: 0
	**/
	public static final int idxAlLicenseAttrType = 0; 
	
	/**
	* The Index value for the <code>al-license-limit-type</code> column: 1
	**/
	public static final int idxAlLicenseLimitType = 1; 
	
	/**
	* The Index value for the <code>al-license-attr-name</code> column: 2
	**/
	public static final int idxAlLicenseAttrName = 2; 
	
	/**
	* The Index value for the <code>al-limit-value</code> column: 3
	**/
	public static final int idxAlLimitValue = 3; 
	
	/**
	* The Index value for the <code>al-license-status</code> column: 4
	**/
	public static final int idxAlLicenseStatus = 4; 
	
	/**
	* The Index value for the <code>al-license-is-curr-value</code> column: 5
	**/
	public static final int idxAlLicenseIsCurrValue = 5; 
	
	/**
	* The Index value for the <code>al-license-curr-value</code> column: 6
	**/
	public static final int idxAlLicenseCurrValue = 6; 
	
	/**
	* The Index value for the <code>a-licensel-max7-days-value</code> column: 7
	**/
	public static final int idxALicenselMax7DaysValue = 7; 
	
	
	
   
    
}
