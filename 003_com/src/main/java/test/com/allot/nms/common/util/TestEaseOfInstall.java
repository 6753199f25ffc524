/*
 * JUnit 3 tests that call remote helper clients to set up, inspect and remove a lab configuration.
 * Hosts looked up by name feed a full setup policy, SMP groups are built from redundant-unit DTOs
 * and saved through TopologyHelper, and device interfaces are checked against a port-usage rule.
 * Each method creates its own helpers, so no state is shared between methods. suite() holds only
 * testHosts, and the create and delete methods have no test prefix, so they run only when called
 * by name.
 */
package test.com.allot.nms.common.util;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.common.enterprise.security.ServerSecurityCredentials;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroup2CollectorEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.util.VersionUtil;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.exception.TopologyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

public class TestEaseOfInstall extends TestCase {

	/**
	 * Unlike the named constructor, this one does not install the server security credentials.
	 */
	public TestEaseOfInstall() {
		
	}
	
	/**
	 * suite() builds its test through this constructor, so the credentials are set on the
	 * SecurityManager singleton before testHosts runs.
	 */
	public TestEaseOfInstall(String name) {
		super(name);
		// Security
		com.brivilio.nms.infra.security.SecurityManager.getInstance().setSecurityCredentials(new ServerSecurityCredentials());
	}
	/**
	 * No per-test fixture is needed, because every test builds its own helpers.
	 */
	@Override
	protected void setUp() throws Exception {
	}

	@Override
	protected void tearDown() throws Exception {
	}

	/**
	 * A JUnit 3 runner given this class uses this suite, so it runs testHosts and none of the
	 * other methods.
	 */
	public static junit.framework.Test suite() {
		junit.framework.TestSuite suite = new junit.framework.TestSuite();
		suite.addTest( new TestEaseOfInstall("testHosts"));
		return suite;
		
	}
	
	/**
	 * Passes createFullSetupPolicy the arguments 61 and 5 and a name-to-id map of three subnet
	 * hosts. A host missing from the catalog is simply absent from the map. A PolicyException is
	 * printed instead of failing the test, and the test makes no assertion.
	 */
	public void testHosts() {
		
		HostCatalogHelper cch = new HostCatalogHelper();
		Collection<String> names = new ArrayList<String>();
		names.add("subnet 1.1.1.0");
		names.add("subnet 1.1.2.0");
		names.add("subnet 1.1.3.0");
		
		Collection<HostEntity> hosts = cch.getHostsCatalogByNames(names);
		// If two returned hosts share a name, the HashMap keeps the id of the later one.
		Map<String, Integer> nameToId = new HashMap<String, Integer>();
		for (HostEntity host : hosts){
			nameToId.put(host.getName(), host.getId());			
		}
		System.out.println(nameToId.toString());
		
		PolicyHelper ph = new PolicyHelper();
		try {
		ph.createFullSetupPolicy(61, nameToId, 5);
		}
		catch (PolicyException pe) {
			pe.printStackTrace();
		}

	
	}
	
	/**
	 * Prints a collector chosen in two stages. It first looks for the type 1 collector in the
	 * first ETL group of the system named CS_SYSTEM, then falls back to the first collector of MD
	 * type 8. If the system lookup fails, the error is logged and the method takes the fallback
	 * path.
	 */
	public void testGetDM()
	{
		CsConfigHelper csh = new CsConfigHelper();
		TopologyHelper topHelper = new TopologyHelper();
		
		CsSystemEntity cs = null;
		
		try {
			cs = csh.getCsSystemByName("CS_SYSTEM");
		} catch (ConfigurationException e) {
			
			LogUtils.error(getClass(), "ClearSee system not found.");
		}
		
		Integer dmCollId = null;
		
		if (cs != null){
			// Takes whatever group the set's iterator returns first. An empty group set makes
			// next() throw here.
			CsEtlGroupEntity etl = cs.getEtlGroups().iterator().next();
			if (etl != null){
				Set<CsEtlGroup2CollectorEntity> etl2gr = etl.getCsCollectorIds();
				for (CsEtlGroup2CollectorEntity collEnt : etl2gr){
					// Calling equals on Integer.valueOf(1) returns false for a null type instead
					// of throwing on unboxing. The first type 1 entry found ends the loop.
					if (Integer.valueOf(1).equals(collEnt.getType())) {
						dmCollId = collEnt.getCollectorId();
						break;
					}
				}
			}
		}
		
		CollectorTopologyDTO dm = null;
		
		if (dmCollId != null) {
			dm = topHelper.getTopologyCollector(dmCollId);
		} else {
			// This branch runs when no type 1 collector was found. next() throws if no collector
			// has MD type 8.
			Collection<CollectorTopologyDTO> colls = topHelper.getTopologyCollectorEntriesByMDType(8);
			dm = colls.iterator().next();
		}
		
		System.out.println(dm.toString());
	}
	
	/**
	 * Looks among the units of collector unit type 2 for the one whose collector unit is named
	 * SMP_GROUP. It then passes that unit and the device found by name to updateSmpGroup, with no
	 * second device. Any exception is printed rather than failing the test, and a missing group is
	 * only logged at debug level.
	 */
	public void testUpdateSMP()
	{
		TopologyHelper topHelper = new TopologyHelper();
		TopologyUnitDTO smpGroup = null;
		Collection<TopologyUnitDTO> unitGroups = topHelper.getTopologyUnitsByCollectorUnitType(2);
		if ((unitGroups != null) && (!unitGroups.isEmpty())){
			for (TopologyUnitDTO topUnit : unitGroups){
				if (topUnit.getCollectorUnit().getName().equals("SMP_GROUP")){
					smpGroup = topUnit;
					break;
				}
			}
		}				
		if (smpGroup != null) {
			try  {
				DeviceTopologyDTO device = topHelper.getDeviceByName("127.0.0.1");
			    updateSmpGroup(smpGroup, -1, device, null);
			} catch (Exception e) {
				System.out.println("Failed to update smp group "+e.getCause().getMessage());
			}						
		}else {
			
			LogUtils.debug(getClass(), "createFullSetup3 - SMP group not found");
			 
		}
		
		
		}
	
	/**
	 * Appends one type 0 NE unit per given device to the group's existing NE units, then saves the
	 * whole group with modifyTopologyUnitDTO. Each unit holds its device with role 0. Units
	 * already in the list are kept, so two calls for the same device add two units. domainDtoId is
	 * not read.
	 */
	private  void updateSmpGroup(TopologyUnitDTO smpGroup,
			Integer domainDtoId, DeviceTopologyDTO device, DeviceTopologyDTO secondDevice) {

	
		RedundantToDeviceDTO redundantToDevice = null;
		RedundantUnitDTO redundantUnit = new RedundantUnitDTO();		
		// Ties the new unit to the group through the collector unit's id; createSmpGroup leaves
		// this id unset on its NE units.
		redundantUnit.setDeviceUnitId(smpGroup.getCollectorUnit().getId());		
		redundantUnit.setUnitToDevices(new ArrayList<RedundantToDeviceDTO>());
		
		redundantUnit.setType(0);

		redundantToDevice = new RedundantToDeviceDTO();		
		redundantToDevice.setDeviceId(device.getId());		
		redundantToDevice.setRole(0);
		redundantUnit.getUnitToDevices().add(redundantToDevice);		
		RedundantUnitDTO redundantUnit1 = null;

		if (secondDevice != null) {
			redundantUnit1 = new RedundantUnitDTO();
			
			redundantUnit1.setDeviceUnitId(smpGroup.getCollectorUnit().getId());				
			redundantUnit1.setUnitToDevices(new ArrayList<RedundantToDeviceDTO>());
			redundantUnit1.setType(0);

			redundantToDevice = new RedundantToDeviceDTO();			
			redundantToDevice.setDeviceId(secondDevice.getId());			
			redundantToDevice.setRole(0);
			redundantUnit1.getUnitToDevices().add(redundantToDevice);			
		}

		smpGroup.getNeUnits().add(redundantUnit);
		if (redundantUnit1 != null) {
			smpGroup.getNeUnits().add(redundantUnit1);
		}
		TopologyHelper topologyHelper = new TopologyHelper();
		topologyHelper.modifyTopologyUnitDTO(smpGroup);		 
	}
	
	/**
	 * Asserts that every interface of device 247 passes validateNEInterfaces.
	 */
	public void testValidateOneDevice() {
		Integer deviceId = 247;		
		DeviceHelper dh = new DeviceHelper();		
	    Collection<InterfaceDTO> ifcs = dh.getDeviceInterface(deviceId);
	    
	    boolean ret = validateNEInterfaces(ifcs);
	    assertTrue(ret);
	}
	
	/**
	 * Returns false at the first interface that meets three conditions: checkPort4Validation
	 * accepts its type, its port id is outside 29 to 32, and its usage is not 2. Otherwise it
	 * returns true, including for an empty collection. Example: type 1, port 10, usage 1 gives
	 * false, while type 3 or port 30 is skipped whatever its usage.
	 */
	private boolean validateNEInterfaces(Collection<InterfaceDTO> Ifcs) { 
		for (InterfaceDTO ifc : Ifcs){
			// getType returns an Integer, and checkPort4Validation unboxes it in its switch, so a
			// null type throws NullPointerException there.
			Integer portFunction = ifc.getType();
			if (checkPort4Validation(portFunction)){
				if (!ifc.getPortId().equals(29) && !ifc.getPortId().equals(30) && !ifc.getPortId().equals(31) && !ifc.getPortId().equals(32)) {									
					// every other checked port must have usage 2
					if (!ifc.getUsage().equals(2)){ 
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Applies the same port rule to devices 243 and 244; the test fails if either device has an
	 * interface that breaks it.
	 */
	public void testActiveRedundancy() throws Exception {
		
		Integer deviceId = 243;
		Integer secondDeviceId = 244;
		boolean isValidPorts = validateActiveRedundancyPorts(deviceId, secondDeviceId);
		if (isValidPorts == false) {	
			final String errorMsg = "To enable active-active all ports should be set to network usage besides ports L31 & L32 that are used for steering (direct indirect)";
			assertTrue(false);		
		    throw new Exception(errorMsg);
		}
		assertTrue(true);
	}
	
	/**
	 * The second device's interfaces are fetched only after the first device passes, so the first
	 * failure ends the check.
	 */
	private boolean validateActiveRedundancyPorts(Integer deviceId, Integer secondDeviceId) {
		DeviceHelper dh = new DeviceHelper();	   
	    Collection<InterfaceDTO> ifcs = dh.getDeviceInterface(deviceId);	   
	    boolean ret = validateNEInterfaces(ifcs);    
	    if (ret == false) return false;	    
	    ifcs = dh.getDeviceInterface(secondDeviceId);	    
	    ret = validateNEInterfaces(ifcs);
	    if (ret == false) return false;	    
	    return true;
	}
	

	/**
	 * Returns false for port functions 3 through 7, which makes validateNEInterfaces skip those
	 * interfaces, and true for every other value. The switch unboxes its argument, so null throws.
	 */
	private boolean checkPort4Validation (Integer portFunction) {
		boolean isTest = true;
		switch (portFunction){		
		case 3: 
		case 4: 
		case 5: 
		case 6: 
		case 7: 
			isTest = false;
			break;							
		default:  isTest = true;
		}
		return isTest;
	}

	//for testing only!!!		  
	public void testValidation(){
		// Both strings go through the same parser as the thresholds inside validateDmVsNE, which
		// throws TopologyException if the pair is rejected.
		VersionDTO dmvDto = VersionUtil.parseVersion("Version M14.5.10 Build 1");
		VersionDTO neDto = VersionUtil.parseVersion("Version AOS.SGVE.13.4.10 Build 1");
		validateDmVsNE(dmvDto, neDto);
		// System.exit ends the JVM with status 1, so nothing scheduled after this method in the
		// same process runs.
		System.exit(1);
		
	}
	
	/**
	 * Calls createFullSetup with one host address in four slots and null in the three middle
	 * slots, where createSSG fills all seven. Any exception becomes a failed assertion.
	 */
	public void createSSGNE() {
		try {   			
			ConfigurationHelper ch=new ConfigurationHelper();	   		
			ch.createFullSetup("127.0.0.1","127.0.0.1", null, null,null, "127.0.0.1","127.0.0.1");	  	     	     	   
			System.out.println("testSSG(): success.");
			assertTrue(true);
		} catch (Exception e) {
			assertTrue(false);
			System.out.println("Exception: "+e.getMessage());
		}					
	}
	
	
	/**
	 * Same as createSSGNE, but all seven createFullSetup arguments carry the same address.
	 */
	public void createSSG() {
		try {   			
			ConfigurationHelper ch=new ConfigurationHelper();	   		
			ch.createFullSetup("127.0.0.1","127.0.0.1", "127.0.0.1", "127.0.0.1","127.0.0.1", "127.0.0.1","127.0.0.1");	  	     	     	   
			System.out.println("testSSG(): success.");
			assertTrue(true);
		} catch (Exception e) {
			assertTrue(false);
			System.out.println("Exception: "+e.getMessage());
		}					
	}

	/**
	 * Removes a setup in a fixed order: NE devices, the CS_SYSTEM system, three collectors matched
	 * by UI name, the virtual service named Steering, and the three subnet hosts. An exception at
	 * any step skips the remaining steps and fails the test, and steps already completed stay
	 * done.
	 */
	public void deleteSSG() {
		try {
			ConfigurationHelper ch=new ConfigurationHelper();			
			TopologyHelper th=new TopologyHelper();			
			DeviceTopologyDTO dev1 = th.getDeviceByName("NE_127.0.0.1");			
			th.removeTopologyDevice(dev1);			
			DeviceTopologyDTO dev2 = th.getDeviceByName("NE_127.0.0.1");			
			th.removeTopologyDevice(dev2);			
			CsConfigHelper csh = new CsConfigHelper();			
			CsSystemEntity cs = csh.getCsSystemByName("CS_SYSTEM");			
			cs.getBiCollId();
			
			// The system is not deleted directly. It is flagged with the deleted change status and
			// submitted inside a topic DTO with csSystemsChanged set to true.
			cs.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);			
			EnterpriseCsTopicDTO dto = new EnterpriseCsTopicDTO();			
			ArrayList<CsSystemEntity> list =new ArrayList<CsSystemEntity>();						
			list.add(cs);			
			dto.setCsSystems(list);			
			dto.setCsSystemsChanged(true);			
			ch.setEnterpriseCsTopicDTO(dto);			
			CollectorTopologyDTO  biColl=null;						
			CollectorTopologyDTO  dmColl=null;						
			CollectorTopologyDTO  smpColl=null;			
			Collection<CollectorTopologyDTO> collectors = th.getTopologyCollectorEntries();			
			// A collector whose UI name matches none of the three names is ignored. If a name
			// occurs twice, the later match wins. A name with no match leaves its variable null
			// for the removal calls below.
			for (CollectorTopologyDTO collectorTopologyDTO : collectors) {
				if(collectorTopologyDTO.getUiName().equals("CS_127.0.0.1") ) {
					biColl = collectorTopologyDTO;
				}
				else if(collectorTopologyDTO.getUiName().equals("DM_127.0.0.1")) {
					dmColl = collectorTopologyDTO;
				}
				else if(collectorTopologyDTO.getUiName().equals("SMP_127.0.0.1")) {
					smpColl = collectorTopologyDTO;
				}
			}			
			th.removeTopologyCollector(biColl);
			th.removeTopologyCollector(dmColl);
			th.removeTopologyCollector(smpColl);			
	    	CocCatalogHelper cchp = new CocCatalogHelper();	    	
	    	// The id is wrapped in a one-element list because getVsEntriesByIds takes a
	    	// collection.
	    	Integer vsId = cchp.getVsIdByName("Steering");
	    	ArrayList<Integer> ids =new ArrayList<Integer>();
	    	ids.add(vsId);
	    	Collection<VirtualServiceEntity> vss = cchp.getVsEntriesByIds(ids);
	    	cchp.deleteVsCatalogEntries(vss);	         	       
	    	deleteHosts(); 
			System.out.println("deleteSSG(): success.");
			assertTrue(true);
		} catch (Exception e) {
			assertTrue(false);
			System.out.println("Exception: "+e.getMessage());
		}
		
	}
	
	

	/**
	 * Same teardown as deleteSSG, except that it looks up and removes one NE device instead of
	 * two. It prints the same success message.
	 */
	public void deleteSSG0() {
		try {
			ConfigurationHelper ch=new ConfigurationHelper();			
			TopologyHelper th=new TopologyHelper();			
			DeviceTopologyDTO dev1 = th.getDeviceByName("NE_127.0.0.1");			
			th.removeTopologyDevice(dev1);			
			CsConfigHelper csh = new CsConfigHelper();			
			CsSystemEntity cs = csh.getCsSystemByName("CS_SYSTEM");			
			cs.getBiCollId();
			
			cs.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);			
			EnterpriseCsTopicDTO dto = new EnterpriseCsTopicDTO();			
			ArrayList<CsSystemEntity> list =new ArrayList<CsSystemEntity>();						
			list.add(cs);			
			dto.setCsSystems(list);			
			dto.setCsSystemsChanged(true);			
			ch.setEnterpriseCsTopicDTO(dto);			
			CollectorTopologyDTO  biColl=null;						
			CollectorTopologyDTO  dmColl=null;						
			CollectorTopologyDTO  smpColl=null;			
			Collection<CollectorTopologyDTO> collectors = th.getTopologyCollectorEntries();			
			for (CollectorTopologyDTO collectorTopologyDTO : collectors) {
				if(collectorTopologyDTO.getUiName().equals("CS_127.0.0.1") ) {
					biColl = collectorTopologyDTO;
				}
				else if(collectorTopologyDTO.getUiName().equals("DM_127.0.0.1")) {
					dmColl = collectorTopologyDTO;
				}
				else if(collectorTopologyDTO.getUiName().equals("SMP_127.0.0.1")) {
					smpColl = collectorTopologyDTO;
				}
			}			
			th.removeTopologyCollector(biColl);
			th.removeTopologyCollector(dmColl);
			th.removeTopologyCollector(smpColl);			
	    	CocCatalogHelper cchp = new CocCatalogHelper();	    	
	    	Integer vsId = cchp.getVsIdByName("Steering");
	    	ArrayList<Integer> ids =new ArrayList<Integer>();
	    	ids.add(vsId);
	    	Collection<VirtualServiceEntity> vss = cchp.getVsEntriesByIds(ids);
	    	cchp.deleteVsCatalogEntries(vss);	         	       
	    	deleteHosts(); 
			System.out.println("deleteSSG(): success.");
			assertTrue(true);
		} catch (Exception e) {
			assertTrue(false);
			System.out.println("Exception: "+e.getMessage());
		}
		
	}
	/**
	 * Flags the three subnet hosts found by name as deleted and removes them together in one
	 * deleteHostCatalogEntries call.
	 */
	private void deleteHosts() {
		HostCatalogHelper cch=new HostCatalogHelper();
		HostEntity h1=cch.findHostByName("subnet 1.1.1.0");
		HostEntity h2=cch.findHostByName("subnet 1.1.2.0");
		HostEntity h3=cch.findHostByName("subnet 1.1.3.0");
		ArrayList<HostEntity> hostList=	new ArrayList<HostEntity>();
		h1.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		h2.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		h3.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		hostList.add(h1);
		hostList.add(h2);
		hostList.add(h3);
		cch.deleteHostCatalogEntries(hostList);
	}
	
	/**
	 * Builds an SMP group for collector 62 with NE units for two devices looked up by name. It
	 * caps subscribers at 1000000000, leaves the IP session cap null, creates the group with
	 * createTopologyUnit(tu, true) and prints the result.
	 */
	public void createSMPGroup() {
		try {
		
			
			TopologyHelper th = new TopologyHelper();

			DeviceTopologyDTO dev1 = th.getDeviceByName("127.0.0.1");
			DeviceTopologyDTO dev2 = th.getDeviceByName("127.0.0.1");
			CollectorTopologyDTO smp = th.getTopologyCollector(62);

			Map<String,Integer> maxCapacity = new HashMap<String, Integer>();
			maxCapacity.put("capacitySubs", 1000000000);
			// HashMap accepts the null value, and createSmpGroup passes it unchanged to
			// setMaxTieredServicesIPSessions.
			maxCapacity.put("capacityIPSess", null);


			
			TopologyUnitDTO tu = createSmpGroup(smp, dev1,
					dev2, 1, maxCapacity);

			try  {
				tu = th.createTopologyUnit(tu, true);
		  	    System.out.println("SMP gr id: "+ tu.toString());
			} catch (Exception e) {
				// Rethrows the failure using its cause's message, and the outer catch turns it
				// into a failed assertion.
				throw new Exception("Failed to create smp group "+e.getCause().getMessage());
			}
			assertTrue(true);
		} catch (Exception e) {
			assertTrue(false);
			System.out.println("Exception: "+e.getMessage());
		}
	}
	
	/**
	 * The collector's device becomes the group's single member with role 0. Each NE device gets
	 * its own type 0 unit. When secondDevice is null, only one NE unit is built. domainDtoId
	 * is not used.
	 */
	private TopologyUnitDTO createSmpGroup(CollectorTopologyDTO smp, DeviceTopologyDTO device,
			DeviceTopologyDTO secondDevice, Integer domainDtoId, Map<String,Integer> maxCapacity) {

		// The collector unit is new and has no id yet. Its type 2 matches the collector unit type
		// that testUpdateSMP searches by.
		TopologyUnitDTO smpGroup = new TopologyUnitDTO();
		smpGroup.setCollectorUnit(new RedundantUnitDTO());
		smpGroup.getCollectorUnit().setType(2);
		smpGroup.getCollectorUnit().setName("SMP_GROUP_test");
		// maxCapacity is read with the keys capacitySubs and capacityIPSess, and a missing key
		// yields null.
		smpGroup.getCollectorUnit().setMaxTieredServicesSubscribes(maxCapacity.get("capacitySubs"));
		smpGroup.getCollectorUnit().setMaxTieredServicesIPSessions(maxCapacity.get("capacityIPSess"));
		
		List<RedundantToDeviceDTO> redundantToDeviceList = new ArrayList<RedundantToDeviceDTO>();
		RedundantToDeviceDTO smpRedundant = new RedundantToDeviceDTO();
		smpRedundant.setDeviceId(smp.getDeviceId());
		smpRedundant.setRole(0);
		redundantToDeviceList.add(smpRedundant);
		smpGroup.getCollectorUnit().setUnitToDevices(redundantToDeviceList);
		
		smpGroup.setNeUnits(new ArrayList<RedundantUnitDTO>());

		RedundantUnitDTO redundantUnit = null;
		RedundantToDeviceDTO redundantToDevice = null;
		redundantUnit = new RedundantUnitDTO();
		redundantUnit.setUnitToDevices(new ArrayList<RedundantToDeviceDTO>());
		redundantUnit.setType(0);

		redundantToDevice = new RedundantToDeviceDTO();
		redundantToDevice.setDeviceId(device.getId());
		redundantToDevice.setRole(0);
		redundantUnit.getUnitToDevices().add(redundantToDevice);

		RedundantUnitDTO redundantUnit1 = null;

		if (secondDevice != null) {
			redundantUnit1 = new RedundantUnitDTO();
			redundantUnit1.setUnitToDevices(new ArrayList<RedundantToDeviceDTO>());
			redundantUnit1.setType(0);

			redundantToDevice = new RedundantToDeviceDTO();
			redundantToDevice.setDeviceId(secondDevice.getId());
			redundantToDevice.setRole(0);
			redundantUnit1.getUnitToDevices().add(redundantToDevice);
		}

		smpGroup.getNeUnits().add(redundantUnit);
		if (redundantUnit1 != null) {
			smpGroup.getNeUnits().add(redundantUnit1);
		}
		
		return smpGroup;
	}
	
	/**
	 * Checks the NE version only when the DM version compares at or above the parsed M14.1.10
	 * threshold. If the NE version then compares below the AOS.SGVE.13.4.10 threshold, it throws a
	 * TopologyException whose message and error description name both versions. The ordering comes
	 * entirely from VersionDTO.compareTo.
	 */
	private void validateDmVsNE(VersionDTO dmvDto, VersionDTO nevDto) {
		
	  VersionDTO dmvDtof = VersionUtil.parseVersion("Version M14.1.10 Build 1");
	  boolean needTest = false;
	  if (dmvDto.compareTo(dmvDtof) >=0) {
		  needTest = true;	     
	  }  
	  
	  System.out.println("needTest:" + needTest);
	  if (needTest) {
		  VersionDTO neDtof = VersionUtil.parseVersion("Version AOS.SGVE.13.4.10 Build 1");
		   boolean neValid = true;
		   if (nevDto.compareTo(neDtof) < 0 )  neValid = false;
		   
		   System.out.println("neValid:" + neValid);
		   if(!neValid) {
		        String msg = "Cannot add NE version: "+nevDto+" to DataMediation version: "+dmvDto;
		        TopologyException te = new TopologyException(msg);
		        te.setErrorDescription(msg);
		        throw te;
		   }
	  }
		
	}
}
