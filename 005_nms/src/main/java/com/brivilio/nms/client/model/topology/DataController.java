/*
 * Serves as the client's single entry point to the topology, policy, content-policy and catalog
 * models: UI calls arrive here, are sent to the server through a DataSrcI, and the results are
 * written into the local models. Write methods (add, update, delete, save) call the data source
 * first and then bring the client up to date. They either change the TopologyModel directly, ask
 * the DataModelSynchronizer to resync a subtree, or reload a catalog. Reload methods find a node
 * by its TubeIdPath and sync its children; on a miss they reload the level above and retry once.
 * Policy models are held in two maps: primary models per source id and named policies per source
 * id. The isMultiplePolicySupported flag decides which of the two answers a lookup.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.client.common.sync.SyncApparatus;
import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.PolicyChangeList;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Collectors;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.Network;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyRoot;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.DataSrc;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.TranslatorsFactory;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.alert.AlertCounterTranslator;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.datasrc.spec.topology.DataSrcI;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.cp.CPModel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.monitor.common.InstanceID;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class is an entry point to the Model (MVC) of the Topology.
 * From the 'front' it receives all calls that are related to the Topology and it accesses the 
 * policy stored in DB through the given DataSrcI. 
 * From the 'back' it provides access to the data which was loaded to the TopologyModel.
 *
 * Hirarchy:
 *  DataController
 *    - DataSrcI
 *    - TopologyModel
 *    	- TopologyRoot
 */
public class DataController {
    
    /**
     * Obtained from DatasrcFactory in the constructor; every server read and write in this class
     * goes through it.
     */
    private DataSrcI dataSrc;                   // for loading data from DB
    /**
     * Read once from the data source during construction and then only returned; stays null if
     * construction fails before that call.
     */
    private Integer systemDefaultCollectorId = null;
    /**
     * Holds the client-side tree that the reload methods look up by TubeIdPath; its root gets a
     * Network and a Collectors child at construction.
     */
    private TopologyModel topologyModel;
    
    /**
     * Primary policy model per source id, filled from outside through addPolicyModel; lookups fall
     * back here when no named policy matches.
     */
    private Map<String, PolicyModel> policyModel;
    /**
     * Content-policy model per source id; reloadCP and saveCP expect an entry to exist for the id
     * they are given.
     */
    private Map<String, CPModel> cpModel;
    /**
     * Named policies per source id, used only when multiple policies are supported;
     * addPolicyModelToOtherPolices keeps policy names unique within each list.
     */
    private Map<String, List<PolicyModel>> allPolicesModel;
    private CatalogsModel catalogsModel;

    /**
     * Set from outside; decides whether named policies take part in getPolicyModel(String, String)
     * and getPolicyModels.
     */
    private boolean isMultiplePolicySupported;
    private boolean toSimulate = false; // When true, a policy that is not "0" is loaded with its vcs only.

    /**
     * We let only one instance of this class at each client process
     */
    private static DataController instance = null;
    /**
     * Creates the instance lazily on first call. If the constructor throws, instance stays null,
     * so the next call tries the whole construction again.
     */
    public static DataController getInstance() throws DataModelException {
	if (instance == null) {
	    instance = new DataController();
	}
	return instance;
    }

    /**
     * The order matters: the catalog model and the data source must exist before the topology tree
     * is built, and all three must exist before the synchronizer is initialised with them. A
     * data-source failure is reported as a policy-model init failure; a topology failure is
     * reported as a topology init failure.
     */
    private DataController() throws DataModelException {
	this.catalogsModel = new CatalogsModel();
	// The expander is created with the catalog model and the reference is not kept here.
	new TubeTemplateExpander(this.catalogsModel);
	this.policyModel = new HashMap<String, PolicyModel>(); 
	this.allPolicesModel = new HashMap<String, List<PolicyModel>>(); 
	this.cpModel = new HashMap<String, CPModel>();
	
	try {
	    // If this fails, nothing else is built and the caller gets DSC_015 wrapping the cause.
	    this.dataSrc = DatasrcFactory.getInstance().getDataSrcI();
	} catch (DataSrcException e) {
	    LogUtils.error(getClass(),"DataController",e);

	    throw new DataModelException(AppMsgs.DSC_015_FAILED_TO_INIT_POLICY_MODEL_CONTROLLER, e); 
	}
	
	try {

	    TopologyRoot topologyRoot = new TopologyRoot(); 
	    this.topologyModel = new TopologyModel(topologyRoot);

	    // Throws DataSrcException when no naming context is available, which lands in the catch
	    // below as a topology init failure.
	    String address = getAppServerAddress();
	    // Network holds the server address and becomes the parent of the SG groups and devices;
	    // Collectors is its sibling under the root.
	    topologyModel.addTopologyObj(new Network(address)); // build hierarchy: [ROOT -> [NETWORK, COLLECTORS]]
	    topologyModel.addTopologyObj(new Collectors());

	    systemDefaultCollectorId = this.dataSrc.getSystemDefaultCollectorId();
	} catch (DataSrcException e) {
	    LogUtils.error(getClass(),"DataController",e);  
	    throw new DataModelException(AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL, e); 
	} 

	DataModelSynchronizer dataModelSynchronizer = DataModelSynchronizer.getInstance();
	
	// Hands the synchronizer the same model and data source instances, so changes it syncs become
	// visible through this controller.
	dataModelSynchronizer.init(this.topologyModel, this.catalogsModel, this.dataSrc);
    }
    
    /**
     * Plain accessor for the multi-policy flag; see the lookup methods for its effect.
     */
    public boolean getIsMultiPolicySupported() {
    	return this.isMultiplePolicySupported;
    }
    public void setIsMultiPolicySupported(boolean isSupported) {
    	this.isMultiplePolicySupported = isSupported;
    }
    
    /**
     * Get address of application server to which this client is connected.
     * The naming context environment must be available.
     * 
     * @return address of the server as given by the ServiceLocator
     * @throws DataSrcException when the naming context or its environment can't be obtained
     */
    private String getAppServerAddress() throws DataSrcException{
	// Both the InitialContext and its environment must be obtainable; each failure is logged and
	// reported as DSC_003 without the original cause attached.
	Context ctx = null;
	Hashtable hashtable = null;
	try {
	    ctx = new InitialContext();
	} catch (NamingException e) {
	    LogUtils.error(getClass(),"getAppServerAddress()",e);  
	    throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR); 
	}
	try {
	    hashtable = ctx.getEnvironment();
	} catch (NamingException e) {
	    LogUtils.error(getClass(),"getAppServerAddress()",e);  
	    throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR); 
	}

	// A null environment also counts as failure, even though the address returned below does not
	// come from it.
	if (hashtable == null) 
	    throw new DataSrcException(AppMsgs.DSC_003_DATA_SOURCE_ERROR); 

	// The address itself comes from the ServiceLocator, not from the naming environment checked
	// above.
	return ServiceLocator.getInstance().getServerIP();
    }
    
    
    /**
     * This method handles LOAD request of the entire network structure,
     * by syncing the children of the topology root.
     */
    public void reloadDevices() throws DataModelException {
    	// Syncs the whole subtree under the root, which reaches the Network and Collectors nodes
    	// and whatever the synchronizer loads beneath them.
    	LogUtils.debug(this.getClass(), "timeTrace: Starting to reload devices info from server");
    	
    	// A new apparatus per call, so exceptions collected here are not shared with other
    	// reloads.
    	SyncApparatus syncApparatus = new SyncApparatus(); // to collect exceptions, and return back.
    	
    	DataModelSynchronizer.getInstance().syncChilds(
    			topologyModel.getTopologyRoot(), syncApparatus, true, false);
    }
    
    /**
     * Same as reloadDevices but limited to the Collectors node, so only collector-side objects are
     * resynced.
     */
    public void reloadCollectors() throws DataModelException {
    	LogUtils.debug(this.getClass(), "timeTrace: Starting to reload devices info from server");
    	
    	SyncApparatus syncApparatus = new SyncApparatus(); // to collect exceptions, and return back.
    	
    	DataModelSynchronizer.getInstance().syncChilds(
    			topologyModel.getTopologyCollectors(), syncApparatus, true, false);
    }
    
    /**
     * First resyncs from the root, then loads the maps, then resyncs each mediator, collector and
     * BI group. The group arrays are read after the root sync, so groups that sync added are
     * included.
     */
    public void reloadDevicesAndCollectors() throws DataModelException {
    	LogUtils.info(this.getClass(), "Starting to reload devices info from server");
    	
    	SyncApparatus syncApparatus = new SyncApparatus(); // to collect exceptions, and return back.
    	
    	DataModelSynchronizer.getInstance().syncChilds(
    			topologyModel.getTopologyRoot(), syncApparatus, true, false);
    	// need to fetch IPMaps
    	dataSrc.loadMaps();
    	// Each group kind is synced on its own because the root sync is done first and the group
    	// children are synced separately afterwards.
    	MediatorGroup[] groups = topologyModel.getMediatorsGroups();
    	for (MediatorGroup g : groups) {
    		DataModelSynchronizer.getInstance().syncChilds(
        			g, syncApparatus, true, false);
    	}
    	CollectorGroup[] cgroups = topologyModel.getCollectorsGroups();
    	for (CollectorGroup g : cgroups) {
    		DataModelSynchronizer.getInstance().syncChilds(
        			g, syncApparatus, true, false);
    	}

    	ClearSeeBiGroup[] biGroups = topologyModel.getClearSeeBiGroups();
    	for (ClearSeeBiGroup g : biGroups) {
    		DataModelSynchronizer.getInstance().syncChilds(
        			g, syncApparatus, true, false);
    	}
    }
    
    /**
     * Identify the device (inside its SG group, if any) and sync its lines.
     * 
     * @param deviceId
     * @param isFirstTime to prevent endless loop when tube was not found within the device
     */
    public void reloadLines(int deviceId, boolean isFirstTime) throws DataModelException {
    	LogUtils.debug(this.getClass(), "timeTrace: Entering reloadLines for device " + deviceId);
    	SyncApparatus syncApparatus = new SyncApparatus(); // to collect exceptions, and return back.
    	// getDeviceInGroup returns -1 when the device belongs to no SG group; the path is then a
    	// plain device path, otherwise the device is addressed inside its group.
    	int sgGroupId = this.getTopologyModel().getDeviceInGroup(deviceId);
    	TubeIdPath idPath = 
    		sgGroupId == -1 ? TubeIdPath.createDevicePath(deviceId) : 
    			TubeIdPath.createDeviceInGroupPath(sgGroupId, deviceId);
    		
    	// The false argument selects the non-collector tree, matching the isCollector flag used in
    	// getTopologyObj.
    	TopologyObjI topologyObjI = topologyModel.getTopologyObj(idPath, false);
    	if (topologyObjI == null) {
    		// The retry runs once only: the recursive call passes false, so a second miss throws a
    		// missing-data exception instead of recursing again.
    		if (!isFirstTime) {
    			throw DataModelException.createMissingDataException();
    		}
    		
    		LogUtils.debug(this.getClass(), "timeTrace: device was not found, so reloading devices and lines");
    		// SG groups are reloaded before devices, so a device that has just moved into or out
    		// of a group is found under the right parent path on the retry.
    		this.reloadSgGroups(); // SG may have been changed
    		
    		this.reloadDevices(); // because device can be added/deleted independently from Sg group
    		// The group id is worked out again in the recursive call, so a changed group
    		// membership gives a different path on the retry.
    		this.reloadLines(deviceId, false); // because device may have been added now.
    		return;
    	}
    	
    	LogUtils.debug(this.getClass(), "timeTrace: going to syncChilds for the device id=" + deviceId);
    	
    	DataModelSynchronizer.getInstance().syncChilds(topologyObjI, syncApparatus, true, false);
    }
    
   
    /**
     * Identify device-line and sync its childs
     * @param deviceId
     * @param isFirstTime false to prevent endless loop when line was not found within the device
     */
    public void reloadPipes(int deviceId, int lineId, boolean isFirstTime) throws DataModelException {
    	LogUtils.debug(this.getClass(), "timeTrace: Entering reloadPipes for device " + deviceId + " line " + lineId);
    	SyncApparatus syncApparatus = new SyncApparatus(); // to collect exceptions, and return back.
    	// The line path is built with the device's group id, which is -1 when the device is in no
    	// group, so one call covers both grouped and standalone devices.
    	TubeIdPath idPath = TubeIdPath.createLinePath(deviceId, lineId, 
    			this.getTopologyModel().getDeviceInGroup(deviceId));
    	
    	TopologyObjI topologyObjI = topologyModel.getTopologyObj(idPath, false);
    	if (topologyObjI == null) {
    		if (!isFirstTime) {
    			throw DataModelException.createMissingDataException();
    		}
    		
    		LogUtils.debug(this.getClass(), "timeTrace: line was not found, so reloading lines and pipes");
    		// Reloads the device's lines with isFirstTime true, so that step may itself reload SG
    		// groups and devices before the single retry here.
    		this.reloadLines(deviceId, true);
    		this.reloadPipes(deviceId, lineId, false);
    		return;
    	}
    	LogUtils.debug(this.getClass(), "timeTrace: going to syncChilds for the line " + topologyObjI.getName());
    	
    	DataModelSynchronizer.getInstance().syncChilds(topologyObjI, syncApparatus, true, false);
    }
    
    
    /**
     * Identify the pipe (or the device, when line and pipe are 0) and sync its vcs
     * @param deviceId
     * @param lineId
     * @param pipeId - pipe whose vcs are reloaded
     * @param isFirstTime false to prevent endless loop when pipe was not found within the device
     */
    public void reloadVcs(int deviceId, int lineId, int pipeId, boolean isFirstTime) throws DataModelException {
    	LogUtils.debug(this.getClass(), "timeTrace: Entering reloadVCs for device "  + deviceId
    			+ " line " + lineId  + " pipe " + pipeId);
    	SyncApparatus syncApparatus = new SyncApparatus(); // to collect exceptions, and return back.
    	int groupId = this.getTopologyModel().getDeviceInGroup(deviceId);
    	TubeIdPath idPath;
    	// Zero line and pipe ids select the device node instead of a pipe; this is the same path
    	// choice as in reloadLines.
    	if (lineId == 0 && pipeId == 0) {
    		idPath = groupId == -1 ? TubeIdPath.createDevicePath(deviceId) : 
    			TubeIdPath.createDeviceInGroupPath(groupId, deviceId);
    	} else {
    		idPath = TubeIdPath.createPipePath(deviceId, lineId, pipeId, groupId);
    	}
    	TopologyObjI topologyObjI = topologyModel.getTopologyObj(idPath, false);
    	if (topologyObjI == null) {
    		if (!isFirstTime) {
    			throw DataModelException.createMissingDataException();
    		}
    		
    		LogUtils.debug(this.getClass(), "timeTrace: pipe was not found, so reloading pipes and vcs");
    		// Reloading the pipes may cascade into reloadLines and reloadDevices; the retry below
    		// passes false, so a second miss throws.
    		this.reloadPipes(deviceId, lineId, true);
    		this.reloadVcs(deviceId, lineId, pipeId, false);
    		return;
    	}
    	LogUtils.debug(this.getClass(), "timeTrace: going to syncChilds for the pipe id=" + pipeId);
    	
    	DataModelSynchronizer.getInstance().syncChilds(topologyObjI, syncApparatus, true, false);
    }
    

    /**
     * Wraps calls from UI to the DataSrc.
     */
    public Device addDevice(Device device) throws DataModelException {
	// The new device is created on the server first; the local model is then brought up to date by
	// resyncing devices and SG groups, not by inserting the returned object directly.
	LogUtils.debug(getClass(), "getDevice() device=" + device);

	Device newDevice = null;
	DataModelSynchronizer dataModelSynchronizer = null;
	try {
	    // A DataSrcException here or during the sync is wrapped, so the caller never receives a
	    // half-synced state without an exception.
	    newDevice = this.dataSrc.addDevice(device);
	    
	    dataModelSynchronizer = DataModelSynchronizer.getInstance();
	    dataModelSynchronizer.syncDevices();
	    dataModelSynchronizer.syncSgGroups();
	} catch(DataSrcException e) {
	    LogUtils.error(getClass(), "addDevice() " + device, e);
	    throw new DataModelException(AppMsgs.NET_001_DEVICE_ADD_FAILED, e);
	} catch (SyncException e) {
	    LogUtils.error(getClass(), "addDevice() " + device, e);
	    // A sync failure is reported with a generic synchronization message; the SyncException is
	    // logged but not attached as the cause.
	    throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR);
	} 

	return newDevice;
    }
    
    public ImportedDeviceTopologyDTO importDevice(Device device) throws DataModelException {
	LogUtils.debug(getClass(), "getDevice() device=" + device);

	ImportedDeviceTopologyDTO dto = null;
	DataModelSynchronizer dataModelSynchronizer = null;
	try {
	    // Unlike addDevice, SG groups are synced before devices here.
	    dto = this.dataSrc.importDevice(device);
	    
	    dataModelSynchronizer = DataModelSynchronizer.getInstance();
	    dataModelSynchronizer.syncSgGroups();
	    dataModelSynchronizer.syncDevices();
	} catch(DataSrcException e) {
	    LogUtils.error(getClass(), "importDevice() " + device, e);
	    throw new DataModelException(AppMsgs.NET_014_DEVICE_IMPORT_FAILED, e);
	}catch (SyncException e) {
	    LogUtils.error(getClass(), "importDevice() " + device, e);
	    throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR);
	}
	// Returns the server's import result, not a local Device, so callers read the imported
	// topology from the DTO.
	return dto;
    }

    public Collector addCollector(Collector collector) throws DataModelException {
    	// Syncs collectors by default; use the two-argument form with false to batch several
    	// additions and sync once afterwards.
    	return this.addCollector(collector, true);
    }
    
    public Collector addCollector(Collector collector, boolean doSync) throws DataModelException {
	LogUtils.debug(getClass(), "getCollector() collector=" + collector);

	Collector newCollector = null;
	DataModelSynchronizer dataModelSynchronizer = null;
	try {
	    newCollector = this.dataSrc.addCollector(collector);
	    dataModelSynchronizer = DataModelSynchronizer.getInstance();
	    // With doSync false the collector exists on the server but not yet in the local tree until
	    // some later collector sync.
	    if (doSync) {
	    	dataModelSynchronizer.syncCollectors();
	    }
	} catch(DataSrcException e) {
	    LogUtils.error(getClass(), "addCollector() " + collector, e);
	    String errMsg = "";
	    // The error message depends on the collector's type. For example, a TYPE_CS_BI collector
	    // that fails gives NET_055, and any type not listed gives NET_009.
	    if (collector.getType().intValue() == Collector.TYPE_DATA_MEDIATOR) {
	    	errMsg = AppMsgs.NET_044_DATA_MEDIATION_ADD_FAILED;
	    } else if (collector.getType().intValue() == Collector.TYPE_CS_BI) {
	    	errMsg = AppMsgs.NET_055_CS_BI_ADD_FAILED;
	    } else if (collector.getType().intValue() == Collector.TYPE_CS_DW) {
	    	errMsg = AppMsgs.NET_057_CS_DW_ADD_FAILED;
	    } else {
	    	errMsg = AppMsgs.NET_009_COLLECTOR_ADD_FAILED;
	    }
	    throw new DataModelException(errMsg, e);
	} catch (SyncException e) {
	    LogUtils.error(getClass(), "addCollector() " + collector, e);
	    throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR);
	} 

	return newCollector;
    }
    
    public MediatorGroup addMediatorGroup(MediatorGroup mediatorGroup) throws DataModelException {
	LogUtils.debug(getClass(), "getCollector() collector=" + mediatorGroup);

	MediatorGroup newMediatorGroup = null;
	DataModelSynchronizer dataModelSynchronizer = null;
	try {
	    newMediatorGroup = this.dataSrc.addMediatorGroup(mediatorGroup);
	    
	    dataModelSynchronizer = DataModelSynchronizer.getInstance();
	    // Mediator groups live under the collectors part of the tree, so a collector sync is what
	    // makes the new group appear locally.
	    dataModelSynchronizer.syncCollectors();
	
	} catch(DataSrcException e) {
	    LogUtils.error(getClass(), "addCollector() " + mediatorGroup, e);
	    throw new DataModelException(AppMsgs.NET_030_MEDIATOR_GROUP_ADD_FAILED, e);
	} catch (SyncException e) {
	    LogUtils.error(getClass(), "addCollector() " + mediatorGroup, e);
	    throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR);
	} catch (Throwable t) {
		LogUtils.error(getClass(), "addMediatorGroup failed " + mediatorGroup, t);
		throw new DataModelException(AppMsgs.NET_030_MEDIATOR_GROUP_ADD_FAILED, new DataSrcException(t.getMessage()));
	}

	return newMediatorGroup;
    }
    
    public ClearSeeBiGroup addClearSeeBiGroup(ClearSeeBiGroup biGroup) throws DataModelException {
    	LogUtils.debug(getClass(), "getCollector() collector=" + biGroup);

    	ClearSeeBiGroup newBiGroup = null;
    	DataModelSynchronizer dataModelSynchronizer = null;
    	try {
    		newBiGroup = this.dataSrc.addClearSeeBiGroup(biGroup);
    		dataModelSynchronizer = DataModelSynchronizer.getInstance();
    		// Like mediator groups, BI groups are picked up by the collector sync.
    		dataModelSynchronizer.syncCollectors();
    	} catch(DataSrcException e) {
    		LogUtils.error(getClass(), "addClearSeeBiGroup() " + biGroup, e);
    		throw new DataModelException(AppMsgs.NET_059_CS_BI_GROUP_ADD_FAILED, e);
    	} catch (SyncException e) {
    		LogUtils.error(getClass(), "addClearSeeBiGroup() " + biGroup, e);
    		throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR);
    	} catch (Throwable t) {
    		LogUtils.error(getClass(), "addClearSeeBiGroup failed " + biGroup, t);
    		throw new DataModelException(AppMsgs.NET_059_CS_BI_GROUP_ADD_FAILED, new DataSrcException(t.getMessage()));
    	}

    	return newBiGroup;
    }
    
    public CollectorGroup addCollectorGroup(CollectorGroup collectorGroup) throws DataModelException {
    	LogUtils.debug(getClass(), "getCollector() collector=" + collectorGroup);
    	
    	CollectorGroup newCollectorGroup = null;
    	DataModelSynchronizer dataModelSynchronizer = null;
    	try {
    		// Failures are reported with the mediator-group add-failed message, the same one
    		// addMediatorGroup uses.
    		newCollectorGroup = this.dataSrc.addCollectorGroup(collectorGroup);
    		dataModelSynchronizer = DataModelSynchronizer.getInstance();
    		dataModelSynchronizer.syncCollectors();
    	} catch(DataSrcException e) {
    		LogUtils.error(getClass(), "addCollector() " + collectorGroup, e);
    		throw new DataModelException(AppMsgs.NET_030_MEDIATOR_GROUP_ADD_FAILED, e);
    	} catch (SyncException e) {
    		LogUtils.error(getClass(), "addCollector() " + collectorGroup, e);
    		throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR);
    	} 
    	
    	return newCollectorGroup;
    }

    /**
     * Wraps calls from UI to the DataSrc.
     */
    public void updateDevice(Device device) throws DataModelException {

	LogUtils.debug(getClass(), "updateDevice() device=" + device);

	try {
	    // The local object is updated only after the server accepts the change; on failure the
	    // model is left as it was.
	    this.dataSrc.updateDevice(device);
	} catch(DataSrcException e) {
	    LogUtils.error(getClass(), "updateDevice() " + device, e);
	    throw new DataModelException(e.getMessage(), e);
	}

	// Replaces the object in the local tree directly instead of resyncing from the server.
	topologyModel.updateTopologyObj(device);
    }

    /**
     * Wraps calls from UI to the DataSrc.
     */
    public void deleteDevice(Device device) throws DataModelException { 
	LogUtils.debug(getClass(), "deleteDevice() device=" + device);

	try {
	    // The local delete runs only when the server delete succeeds, so a failed delete leaves
	    // the device visible.
	    this.dataSrc.deleteDevice(device);
	} catch(DataSrcException e) {
	    LogUtils.error(getClass(), "deleteDevice() " + device, e);
	    throw new DataModelException(e.getMessage(), e);
	}

	topologyModel.deleteTopologyObj(device);
    }

    /**
     * Wraps calls from UI to the DataSrc.
     */
    public void updateCollector(Collector collector) throws DataModelException {
	LogUtils.debug(getClass(), "updateCollector() collector=" + collector);

	try {
	    // Same pattern as updateDevice: update on the server, then update the local object in
	    // place.
	    this.dataSrc.updateCollector(collector);
	} catch(DataSrcException e) {
	    LogUtils.error(getClass(), "updateCollector() " + collector, e);
	    throw new DataModelException(e.getMessage(), e);
	}

	topologyModel.updateTopologyObj(collector);
    }
    
    public void updateClearSeeBiGroup(ClearSeeBiGroup biGroup) throws DataModelException {
    	LogUtils.debug(getClass(), "updateClearSeeBiGroup() group=" + biGroup);
    	
    	try {
    		// Same pattern as updateCollector, applied to a BI group.
    		this.dataSrc.updateClearSeeBiGroup(biGroup);
    	} catch(DataSrcException e) {
    		LogUtils.error(getClass(), "updateClearSeeBiGroup() " + biGroup, e);
    		throw new DataModelException(e.getMessage(), e);
    	}
    	
    	topologyModel.updateTopologyObj(biGroup);
    }
    
    public void updateMediatorGroup(MediatorGroup mdGroup) throws DataModelException {
    	LogUtils.debug(getClass(), "updateMediatorGroup() group=" + mdGroup);

    	try {
    		// The finally block runs whether or not the server update succeeded, so collectors and
    		// the group's children are resynced in both cases.
    		this.dataSrc.updateMediatorGroup(mdGroup);
    	} catch(DataSrcException e) {
    		LogUtils.error(getClass(), "updateCollector() " + mdGroup, e);
    		throw new DataModelException(e.getMessage(), e);
    	} finally {
    		try {
    			LogUtils.info(getClass(), "synchronizing with db after update smp group");
    			DataModelSynchronizer dataModelSynchronizer = DataModelSynchronizer.getInstance();
    			dataModelSynchronizer.syncCollectors();
    			// Resyncs the group's own children after the collector sync, so membership changes
    			// inside the group show locally.
    			this.reloadChilds(mdGroup);
    		} catch (SyncException e) {
    			LogUtils.error(getClass(), "update smp group() " + mdGroup, e);
    			throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR);
    		}
    	}
    }
    
    public void updateCollectorGroup(CollectorGroup collectorGroup) throws DataModelException {
    	LogUtils.debug(getClass(), "updateMediatorGroup() group=" + collectorGroup);
    	
    	try {
    		// Here the collector sync and the child reload run only after a successful update,
    		// unlike updateMediatorGroup.
    		this.dataSrc.updateCollectorGroup(collectorGroup);
    		DataModelSynchronizer dataModelSynchronizer = DataModelSynchronizer.getInstance();
    		dataModelSynchronizer.syncCollectors();
    		this.reloadChilds(collectorGroup);
    	} catch(DataSrcException e) {
    		LogUtils.error(getClass(), "updateCollector() " + collectorGroup, e);
    		throw new DataModelException(e.getMessage(), e);
    	} catch (SyncException e) {
    		LogUtils.error(getClass(), "addCollector() " + collectorGroup, e);
    		throw new DataModelException(AppMsgs.DSC_012_SYNCHRONIZATION_ERROR);
    	}
    }

    /**
     * Wraps calls from UI to the DataSrc.
     */
    public void deleteCollector(Collector collector) throws DataModelException { 
	LogUtils.debug(getClass(), "deleteCollector() collector=" + collector);

	try {
	    // On failure the collectors are reloaded before the exception is rethrown, so the local
	    // tree reflects whatever the server actually kept.
	    this.dataSrc.deleteCollector(collector);
	} catch(DataSrcException e) {
	    LogUtils.error(getClass(), "deleteCollector() " + collector, e);
	    this.reloadCollectors(); // it may not be saved; so we are re-loading them
	    throw new DataModelException(e.getMessage(), e);
	}

	// On success the collector is removed locally without a server reload.
	topologyModel.deleteTopologyObj(collector);
    }

    public void deleteMediatorGroup(MediatorGroup mdGroup) throws DataModelException {
    	LogUtils.debug(getClass(), "deleteCollector() collector=" + mdGroup);

    	try {
    		// The collectors are reloaded only after a successful delete; reloadCollectors may
    		// itself throw DataModelException.
    		this.dataSrc.deleteMediatorGroup(mdGroup);
    		this.reloadCollectors();
    	} catch(DataSrcException e) {
    		LogUtils.error(getClass(), "deleteCollector() " + mdGroup, e);
    		throw new DataModelException(e.getMessage(), e);
    	} 
    }
    
    public void deleteClearSeeBiGroup(ClearSeeBiGroup biGroup) throws DataModelException {
    	LogUtils.debug(getClass(), "deleteClearSeeBiGroup() " + biGroup);
    	
    	try {
    		// Same pattern as deleteMediatorGroup, applied to a BI group.
    		this.dataSrc.deleteClearSeeBiGroup(biGroup);
    		this.reloadCollectors();
    	} catch(DataSrcException e) {
    		LogUtils.error(getClass(), "deleteClearSeeBiGroup() " + biGroup, e);
    		throw new DataModelException(e.getMessage(), e);
    	} 
    }
    
    public void deleteCollectorGroup(CollectorGroup collectorGroup) throws DataModelException {
    	LogUtils.debug(getClass(), "deleteCollector() collector=" + collectorGroup);
    	
    	try {
    		this.dataSrc.deleteCollectorGroup(collectorGroup);
    		// Removes the group locally before the reload, so it disappears even if the resync
    		// does not drop it.
    		topologyModel.deleteTopologyObj(collectorGroup);
    		this.reloadCollectors(); 
    	} catch(DataSrcException e) {
    		LogUtils.error(getClass(), "deleteCollector() " + collectorGroup, e);
    		throw new DataModelException(e.getMessage(), e);
    	} 
    }

    public void deleteSgGroup(SgGroup sgGroup, boolean retainPolicy) throws DataModelException {
    	LogUtils.debug(getClass(), "deleteSgGroup " + sgGroup.getName());
    	
    	try {
    		// retainPolicy is passed to the server unchanged. SG groups and then devices are
    		// reloaded so that former members show up again as standalone devices.
    		this.dataSrc.deleteSgGroup(sgGroup, retainPolicy);
    		this.reloadSgGroups();  // reload all sg groups
    		this.reloadDevices();
    	} catch (Throwable e) {
    		LogUtils.error(getClass(), "deleteSgGroup() is failed" + sgGroup, e);
    		throw new DataModelException(AppMsgs.NET_077_SG_GROUP_FAILED_TO_DELETE, 
    				new DataSrcException(AppMsgs.NET_077_SG_GROUP_FAILED_TO_DELETE, new NMSServerException(e)));
    	}
    }
    
    /**
     * This method handles LOAD request of the SG Groups,
     */
    public void reloadSgGroups() throws DataModelException {
    	LogUtils.debug(this.getClass(), "timeTrace: Starting to reload Sg Groups from server");
    	
    	SyncApparatus syncApparatus = new SyncApparatus(); // to collect exceptions, and return back.
    	
    	// SG groups are synced as children of the Network node, which reloadDevices also reaches
    	// from the root.
    	DataModelSynchronizer.getInstance().syncChilds(
    			topologyModel.getTopologyNetwork(), syncApparatus, true, false);
    }

    
    /**
     * Wraps calls from UI to the DataSrc.
     */
    public ArrayList<MobileData> reloadMobile() throws DataModelException {
    	ArrayList<MobileData> entries;
    	try {
        		// The local mobile entries are replaced only if the fetch succeeds; after that the
        		// mobile counter is refreshed from the server.
        		entries = dataSrc.getMobileEntries();
    	} catch (DataSrcException e) {
    		throw new DataModelException(e.getMessage(), e);
    	}
    	catalogsModel.setMobileEntries(entries);
    	this.initMobileCounter();
    	
    	return entries;
    }


    /**
     * Wraps calls from UI to the DataSrc.
     */
    public ArrayList<MobileData> saveMobile(ArrayList<MobileData> entriesToSave) throws DataModelException {
    	ArrayList<MobileData> entries;
    	try {
    		LogUtils.info(this.getClass(), "in saveMobile; going to trigger synchronized dataSrc.getMobileEntries()");
    		// Stores the list the server returns, not the list that was passed in. The mobile
    		// counter is not refreshed here, unlike reloadMobile.
    		entries = dataSrc.saveMobileEntries(entriesToSave);
    	} catch (DataSrcException e) {
    		throw new DataModelException(e.getMessage(), e);
    	}
    	catalogsModel.setMobileEntries(entries);
    	
    	return entries;
    }
    
    /**
     * Wraps calls from UI to the DataSrc.
     */
    public CatalogEntry[] reloadCatalog(CatalogType catalogType) throws DataModelException {
    	// Starts as an empty array, but a failed fetch throws, so callers always receive the
    	// server's entries.
    	CatalogEntry[] entries = new CatalogEntry[0];
		LogUtils.debug(this.getClass(), "in reloadCatalog(catalogType); going to trigger dataSrc.getCatalogEntries for catalogType: " + catalogType.getName());
		try {
			entries = dataSrc.getCatalogEntries(catalogType);
			LogUtils.debug(this.getClass(), "in reloadCatalog(catalogType); End server Call -  reload Catalog " + catalogType.getName());
		} catch (DataSrcException e) {
			LogUtils.error(this.getClass(), "reloadCatalog " + catalogType, e);
			throw new DataModelException(e.getMessage(), e);
		}
    	catalogsModel.setCatalogEntries(entries);
		LogUtils.debug(this.getClass(), "in reloadCatalog(catalogType); End reload Catalog " + catalogType.getName());
    	
    	return entries;
    }
    
    /**
     * Wraps calls from UI to the DataSrc.
     */
    public CatalogEntry updateCatalogEntry(CatalogEntry catalogEntry) throws DataModelException {
    	// The state is captured before the server call so that the local update below follows what
    	// the caller asked for, even if the returned entry carries a different state.
    	State state = catalogEntry.getState();
    	// A CLEAN entry has nothing to save, so it is rejected before any server call.
    	if( State.CLEAN == state ) {
    		throw new IllegalArgumentException("catalog entry " + catalogEntry + " is in " + state + " state");
    	}

		try {
			LogUtils.debug(this.getClass(), "going to trigger synchronized dataSrc.updateCatalogEntry(entry)");
    		catalogEntry = dataSrc.updateCatalogEntry(catalogEntry);
		} catch (Throwable e) {
			LogUtils.error(this.getClass(), "updateCatalogEntry() " + catalogEntry, e);
			if (e instanceof DataSrcException) {
				throw new DataModelException(e.getMessage(), (DataSrcException)e);
			} else {
				throw new DataModelException(e.getMessage());
			}
		}

		LogUtils.debug(this.getClass(), "in updateCatalogEntry(entry) after handling entry in dataSrc, for entry: " + catalogEntry.getName());

		// Service entries trigger a full reload of the service catalog instead of a local delta,
		// and the entry is selected again if a catalog panel is showing.
		if (CatalogType.SERVICE == catalogEntry.getCatalogType()) {
			this.reloadCatalog(CatalogType.SERVICE);
			LogUtils.debug(this.getClass(), "****** in updateCatalogEntry(entry); DONE reloadCatalog !!! after handling entry in dataSrc, for entry: " + catalogEntry.getName());

			if (Controller.getInstance().getSelectedWorkPane() instanceof CatalogPanel) {
				((CatalogPanel)Controller.getInstance().getSelectedWorkPane()).select(catalogEntry);
			}
		} else {
			// For other catalogs the local model is patched by state. For example, a NEW entry is
			// added using the returned entry, which holds whatever the server filled in.
			if (State.DIRTY == state) {
				catalogsModel.updateCatalogEntry(catalogEntry);
			} 
			else if (State.DELETED == state) { 
				catalogsModel.deleteCatalogEntry(catalogEntry);
			}
			else if (State.NEW == state) { 
				catalogsModel.addCatalogEntry(catalogEntry);
			} 
		}
		LogUtils.debug(this.getClass(), "in updateCatalogEntry(entry); DONE adjusting catalogsModel, for entry: " + catalogEntry.getName());
		
		// If the catalog panel's search is visible, the current filter is applied again so the
		// changed entry appears or disappears as the filter dictates.
		if (Controller.getInstance().getSelectedWorkPane() instanceof CatalogPanel) {
			CatalogPanel cp = (CatalogPanel) Controller.getInstance().getSelectedWorkPane();
			if (cp.getSearch().isVisible()) {
				cp.doFilter(cp.getSearch().getFilterText());
				LogUtils.debug(this.getClass(), "in updateCatalogEntry(entry); done panel doFilter, after handling entry in dataSrc, for entry: " + catalogEntry.getName() + "\n");
			}
		}
		
		return catalogEntry;
    }
    
    /**
     * Wraps calls from UI to the DataSrc.
     */
    public void reloadSgGroupPolicy(SgGroup sgGroup) throws DataModelException {

    	PolicyDataNode[] dataNodes;
    	try {
    		// The SG-group policy is fetched by group id but stored under the group's CmsObjId id.
    		dataNodes = dataSrc.getSgPolicy(sgGroup.getId());
    	}
    	catch(DataSrcException e){
    		LogUtils.error(getClass(),"failed reload Policy for SgGroup" + sgGroup.getName(), e);
    		throw new DataModelException(e.getMessage(), e);
    	}

    	String srcId = String.valueOf( sgGroup.getCmsObjId().getId() );
    	// Expects a primary policy model already registered under that id through addPolicyModel.
    	this.getPolicyModel(srcId).init(sgGroup, dataNodes);
    }

    /**
     * Wraps calls from UI to the DataSrc.
     */
    public void reloadPolicy(Device device, String policyName) throws DataModelException {

    	PolicyDataNode[] dataNodes = new PolicyDataNode[0];
    	// Example: a null name or "0" is the primary policy, and any other name, such as "2", is a
    	// named policy.
    	boolean isPrimaryPolicy = (policyName == null || policyName.equals("0"));
    	
    	try {
    		dataNodes = dataSrc.getPolicy(device.getDeviceId(), policyName);
    	}
    	catch(DataSrcException e){
    		LogUtils.error(getClass(),"reloadPolicy" + device, e);
    		throw new DataModelException(e.getMessage(), e);
    	}

    	String srcId = String.valueOf( device.getCmsObjId().getId() );
    	// Only a named policy with toSimulate set takes the branch that keeps vcs only; otherwise
    	// the full node tree goes to the model.
    	if (isPrimaryPolicy || !toSimulate) {
    		this.getPolicyModel(srcId, policyName).init(device, dataNodes);
    	}
    	else {
    		// Flattens the tree to its vcs: for each top-level Line node, every child of every
    		// pipe is collected. Example: one line with two pipes holding 3 and 2 vcs gives 5
    		// nodes. Top-level nodes that are not Lines are dropped.
    		List<PolicyDataNode> vcNodes = new ArrayList<PolicyDataNode>();
    		for (int i =0; i< dataNodes.length;i++) {
    			if (dataNodes[i].getTube() instanceof Line) {
    				int pipes = dataNodes[i].getChildCount();
    				for (int j=0;j<pipes;j++) {
    					PolicyDataNode pipe = dataNodes[i].getChildAt(j);
    					int numOfVc = pipe.getChildCount();
    					for (int k =0;k<numOfVc; k++) {
    						PolicyDataNode vcDataNode = pipe.getChildAt(k);
    						vcNodes.add(vcDataNode);
    					}
    				}
    			}
    		}
    		PolicyDataNode[] secDataNodes = new PolicyDataNode[vcNodes.size()];
    		vcNodes.toArray(secDataNodes);
        	this.getPolicyModel(srcId, policyName).init(device, secDataNodes);
    	}
    }
    
    public PolicyModel getPolicyModel(String sourceId, String policyName) {

    	// The named lookup runs in both modes, but its result is used only when multiple policies
    	// are supported. Example: with the flag on, a miss for "2" falls back to the primary model
    	// of the source; with the flag off, the primary model is always returned.
    	PolicyModel policyModel = this.getPolicyFromOtherPolices(sourceId, policyName);
    	if (isMultiplePolicySupported) {
    		return (policyModel != null ? policyModel : this.getPolicyModel(sourceId));
    	}

    	return this.getPolicyModel(sourceId);
    }

    public PolicyModel getPolicyFromOtherPolices(String sourceId, String policyName) {
    	// A null result means no named policies are registered for this source. A null policyName
    	// matches no named policy.
    	List<PolicyModel> l = allPolicesModel.get(sourceId);
    	// Returns null when no named policies are registered for this source.
    	if (l == null ) return null;

    	for (PolicyModel model : l) {
    		if (policyName != null && policyName.equals(model.getPolicyName())) {
    			return model;
    		}
    	}
        return null;
    }

    public PolicyModel getPolicyModel(String sourceId) {
        // Returns null when nothing is registered for the source, and callers such as
        // reloadSgGroupPolicy do not check for that.
        return this.policyModel.get(sourceId);
    }
    
    public Collection getPolicyModels() {
    	// In multi-policy mode a new list of every named policy across all sources is returned and
    	// primary models are left out; otherwise it is the live values view of the primary map.
    	if (isMultiplePolicySupported) {
    		Collection<List<PolicyModel>> polLists = allPolicesModel.values();
    		List<PolicyModel> l = new ArrayList<PolicyModel>();
    		for (List<PolicyModel> ll : polLists) {
    			l.addAll(ll);
    		}
    		return l;
    	}
    	
    	return this.policyModel.values();
    }

    public CPModel getCPModel(String sourceId) {
        return this.cpModel.get(sourceId);
    }

    public Collection getCPModels() {
        return this.cpModel.values();
    }
    
    /**
     * Wraps calls from UI to the DataSrc.
     * @throws DataModelException 
     */
    public void reloadCP(String srcId) throws DataModelException {
        ArrayList<CPRule> rules = new ArrayList<CPRule>();
        try {
            // The starting empty list is always replaced, because a failed fetch throws.
            rules = this.dataSrc.getCP(srcId);
        } catch(DataSrcException e){
        	LogUtils.error(getClass(),"reloadCP" + srcId, e);
        	throw new DataModelException(e.getMessage(), e);
        }
        // Expects a CP model registered under srcId through addCPModel.
        getCPModel(srcId).init(rules);
    }

    /**
     * Wraps calls from UI to the DataSrc.
     */
    public void saveCP(String sourceId) throws DataModelException {
        CPModel model = getCPModel(sourceId);
        try {
            // Sends only the changed rules, then reloads the whole rule set so the model matches
            // the server.
            this.dataSrc.saveCP(model.getChangedRules());
            this.reloadCP(sourceId);
        } catch(DataSrcException e) {
        	LogUtils.error(getClass(),"saveCP()",e);
        	throw new DataModelException(e.getMessage(), e);
        }
    }

    /**
     * Wraps calls from UI to the policy model.
     */
    public void insertTube(String sourceId, PolicyDataNode node2insert, Tube nextTube, String policyName) throws DataModelException {
        // The policy name both selects the model and is passed on to it.
        getPolicyModel(sourceId, policyName).insertTube(node2insert, nextTube, policyName);
    }

    /**
     * Wraps calls from UI to the policy model.
     */
    public void setTube(String sourceId, Tube tube, String policyName) throws DataModelException {
    	this.getPolicyModel(sourceId, policyName).setTube(tube);
    	// The QoS flag is always set on the primary model of the source, even when a named policy
    	// was edited.
    	if (tube instanceof Line && ((Line)tube).isQosChanged()) {
    		this.getPolicyModel(sourceId).setLineQosChanged(true);
    	}
    }

    /**
     * Wraps calls from UI to the policy model.
     */
    public void moveTube(String sourceId, Tube tube, Tube sibilingTube, String policyName) throws DataModelException {
        getPolicyModel(sourceId, policyName).moveTube(tube, sibilingTube);
    }

    /**
     * Wraps calls from UI to the policy model.
     */
    public void deleteTube(String sourceId, Tube tube, String policyName) throws DataModelException {
        getPolicyModel(sourceId, policyName).deleteTube(tube);
    }

    /**
     * Init catalog-related items from the DataSrc
     */
    public void initCatalogs() throws DataModelException {
		// The counters are stored only when the fetch succeeds; the catalog counters are then
		// fetched in a separate step with the same failure message.
		AlertCounter[] alertCounters = new AlertCounter[0]; 
		try {
			alertCounters = this.dataSrc.getAlertCounters(); 

			this.catalogsModel.setAlertCounters(alertCounters); 
		} catch (DataSrcException e) {
			LogUtils.error(getClass(),"initCatalogs()",e); 
			throw new DataModelException(AppMsgs.DSC_017_FAILED_TO_INIT_CATALOG_MODEL, e);
		}

		CatalogCounters catalogCounters = null;
		try {
			catalogCounters = this.dataSrc.getCatalogCounters();
			
			this.catalogsModel.setCatalogCounters(catalogCounters);
		} catch (DataSrcException e) {
			LogUtils.error(getClass(),"initCatalogs()",e);
			throw new DataModelException(AppMsgs.DSC_017_FAILED_TO_INIT_CATALOG_MODEL, e);
		} 
    }
    	
	public void reloadCatalogs() throws DataModelException {
		LogUtils.info(this.getClass(), "Starting to reload Catalogs info from server");
    	
    	// The order of this list is the order in which catalogs are translated and stored. MOBILE
    	// has an id mapping below but is not in this list; its entries are loaded by reloadMobile.
    	CatalogType[] catalogTypes = { 
    											CatalogType.HOST, 
    											CatalogType.APP_TYPE, 
    											CatalogType.SERVICE, 
    											CatalogType.TIME, 
    											CatalogType.TOS, 
    											CatalogType.ENCAP, 
    											CatalogType.QOS,																		   
    											CatalogType.COC,
    											CatalogType.QUOTA,
    											CatalogType.QUOTA_RULE,
    											CatalogType.QUOTA_PLAN,
    											CatalogType.SERVICE_PLAN,
    											CatalogType.DOS,																				   
    											CatalogType.ALERT,
    											CatalogType.ALERT_ACTION,
    											CatalogType.IFC,
    											CatalogType.CHARGING_APPLICATION,
    											CatalogType.CHARGING_PLAN,																				   
    											CatalogType.AUTO_SYSTEM,
    											CatalogType.HTTP_HEADER_ENRICHMENT,
    											CatalogType.PREDEFINED_RULE,
    											CatalogType.USER_SPECIFIC_SERVICE,
    											CatalogType.NETWORK_DOMAIN,
    											CatalogType.QOE_RULE,
    											CatalogType.WEBSAFE_FILTERS
    	};
    	try {
    		LogUtils.info(this.getClass(), "Start Reload all Catalogs from server");
    		// One call returns every catalog's DTOs keyed by catalog id.
    		HashMap<Integer, Collection> map  = this.dataSrc.getCatalogEntries();
			LogUtils.info(this.getClass(), "End Reload All Catalogs from server");
    		// The collection stored under key 999 is handed to initCatalogs(Collection), which
    		// casts each element to AlertCounterEntity.
    		this.initCatalogs( map.get(999) );
    		
    		for (int i = 0; i < catalogTypes.length; i++) {
    			// Types made of several catalogs are merged. Example: for ENCAP, the VLAN, GRE and
    			// both group collections are combined into the first one that is present, which is
    			// extended in place.
    			Integer[] ids = getCatalogIdsByCatalogType(catalogTypes[i]);
    			if (ids != null) {
    				Collection c = null;
    				for (Integer id : ids) {
    					Collection cTmp = map.get(id);
    					if (cTmp != null) {
    						if (c == null) {
    							c = cTmp;
    						} else {
    							c.addAll(cTmp);
    						}
    					}
    				}
    				// A type with no collection under any of its ids is skipped, so its previously
    				// loaded entries stay in the model.
    				if (c != null) {
    					this.translateCatalog(catalogTypes[i], c);
    				}
    			}    			
    		}
    		Integer defaultWebsafeFilterEntryId = this.dataSrc.getDefaultCatalogEntryId(CatalogType.WEBSAFE_FILTERS);
    		this.catalogsModel.setDefaultWebsafeFilterEntryId(defaultWebsafeFilterEntryId);
    		
    	} catch (DataSrcException e) {
    		throw new DataModelException("Failed to load all Catalogs", e);
    	}
    	
    	// Runs only after every catalog loaded without error, since a DataSrcException above exits
    	// before this line.
    	DataModelSynchronizer.getInstance().syncServiceLibrary();
    	LogUtils.info(this.getClass(), "Reload Catalogs info from server completed");
	}

    public Map<String, Integer> getCatalogsSupportedExportToCsv() {
        // Maps a display name to a catalog id. If two ids gave the same name, the later one would
        // replace the earlier.
        Map<String, Integer> mapCatalogIdToName = new HashMap<>();

        getCatalogsSupportExportToCsv(catalogsModel).stream()
                .filter(catId -> catalogIdToName(catId) != null)
                .forEach(catId -> {
                    mapCatalogIdToName.put(catalogIdToName(catId), catId);
                });
        return mapCatalogIdToName;
    }

    /**
     * catalogId = com.brivilio.nms.catalog.catalogs.dto.Catalogs
     */
    public static String catalogIdToName(int catalogId) {
        // Only the host, service and their group catalogs have names here; group names come from
        // the data source's sub-type translation, and any other id gives null.
        if (catalogId == com.brivilio.nms.catalog.catalogs.dto.Catalogs.ID_HOST_CATALOG) {
            return CatalogType.HOST.getName();
        }

        if (catalogId == com.brivilio.nms.catalog.catalogs.dto.Catalogs.ID_HOSTGROUP_CATALOG) {
            return DataSrc.translateToCatalogSubType(catalogId) == null
                ? null : DataSrc.translateToCatalogSubType(catalogId).getName();
        }

        if (catalogId == com.brivilio.nms.catalog.catalogs.dto.Catalogs.ID_SERVICE_CATALOG) {
            return CatalogType.SERVICE.getName();
        }

        if (catalogId == com.brivilio.nms.catalog.catalogs.dto.Catalogs.ID_SERVICEGROUP_CATALOG) {
            return DataSrc.translateToCatalogSubType(catalogId) == null
                ? null : DataSrc.translateToCatalogSubType(catalogId).getName();
        }
        return null;
    }

    public List<Integer> getCatalogsSupportExportToCsv(CatalogsModel model) {
        List<Integer> supportedToCsvExport = new ArrayList<>();
        // Checks only catalog types present in the given model, so a type not loaded into it
        // contributes no ids.
        List<CatalogType> catalogTypeList = Arrays.stream(model.getCatalogs())
                .map(Catalog::getCatalogType)
                .collect(java.util.stream.Collectors.toList());

        for (CatalogType catalogType : catalogTypeList) {
            List<Integer> catalogIds = catalogsExportToCsvByType(catalogType);
            if (catalogIds == null) continue;

            supportedToCsvExport.addAll(catalogIds);
        }

        return supportedToCsvExport;
    }

    private List<Integer> catalogsExportToCsvByType(CatalogType catalogType) {
        Integer[] ids = getCatalogIdsByCatalogType(catalogType);
        // A type with no id mapping is skipped by the caller.
        if (ids == null) return null;

        return Arrays.stream(ids)
                .filter(DataController::isCatalogSupportExportToCsv)
                .collect(java.util.stream.Collectors.toList());
    }

    public static boolean isCatalogSupportExportToCsv(Integer catalogId) {
        // Exactly four catalogs can be exported: host, host group, service and service group.
        return (catalogId == Catalogs.ID_HOST_CATALOG) ||
                (catalogId == Catalogs.ID_HOSTGROUP_CATALOG) ||
                (catalogId == Catalogs.ID_SERVICE_CATALOG) ||
                (catalogId == Catalogs.ID_SERVICEGROUP_CATALOG);
    }

    /**
     * Returns null for any type not listed, including types with no server-side catalog; callers
     * treat null as nothing to load or export.
     */
    private static Integer[] getCatalogIdsByCatalogType(CatalogType catalogType) {
		if (CatalogType.APP_TYPE.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_APPLICATION_CATALOG};
		}
		if (CatalogType.COC.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_COC_CATALOG, Catalogs.ID_COC_GRP_CATALOG, Catalogs.ID_VS_CATALOG};
		}
		if (CatalogType.HOST.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_HOST_CATALOG, Catalogs.ID_HOSTGROUP_CATALOG};
		}
		if (CatalogType.QOS.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_QOS_CATALOG};
		}
		if (CatalogType.SERVICE.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_SERVICE_CATALOG, Catalogs.ID_SERVICEGROUP_CATALOG, Catalogs.ID_MONITORED_SERVICE_GROUP};
		}
		if (CatalogType.TIME.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_TIME_CATALOG};
		}
		if (CatalogType.WEBSAFE_FILTERS.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_WEBSAFE_FILTER_CATALOG};
		}
		if (CatalogType.TOS.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_TOS_CATALOG};
		}
		if (CatalogType.USER_SPECIFIC_SERVICE.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG};
		}
		if (CatalogType.ENCAP.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_VLAN_CATALOG, Catalogs.ID_GRE_CATALOG, Catalogs.ID_GRE_GRP_CATALOG, Catalogs.ID_VLAN_GRP_CATALOG};
		}
		if (CatalogType.ALERT.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_ALERT_CATALOG};
		}
		if (CatalogType.ALERT_ACTION.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_ACTION_CATALOG};
		}
		if (CatalogType.DOS.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_DOS_CATALOG};
		}
		if (CatalogType.QUOTA.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_QUOTA_CATALOG};
		}
		if (CatalogType.QUOTA_RULE.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_QUOTA_RULE_CATALOG};
		}
		if (CatalogType.QUOTA_PLAN.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_QUOTA_PLAN_CATALOG};
		}
		if (CatalogType.SERVICE_PLAN.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_SERVICE_PLAN_CATALOG};
		}
		if (CatalogType.IFC.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_IFC_PORT_CATALOG, Catalogs.ID_IFC_GRP_CATALOG};
		}
		if (CatalogType.CHARGING_APPLICATION.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_CHARGING_APPLICATION_CATALOG};
		}
		if (CatalogType.CHARGING_PLAN.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_CHARGING_PLAN_CATALOG};
		}
		if (CatalogType.MOBILE.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_MOBILE_CATALOG};
		}
		if (CatalogType.AUTO_SYSTEM.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG};
		}
		if (CatalogType.HTTP_HEADER_ENRICHMENT.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_HTTP_HEADER_ENRICHMENT_CATALOG};
		}
		if (CatalogType.PREDEFINED_RULE.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_SERVICE_PLAN_ADD_ON_CATALOG};
		}
		if (CatalogType.NETWORK_DOMAIN.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_NETWORK_DOMAIN_CATALOG};
		}
		if (CatalogType.QOE_RULE.equals(catalogType)) {
			return new Integer[] {Catalogs.ID_QOE_RULE_DEF_CATALOG};
		}
    	
    	return null;
    }
	
	public CatalogEntry[] translateCatalog(CatalogType catalogType, Collection collection) throws DataSrcException {
		List<CatalogEntry> list = new ArrayList<CatalogEntry>();
		CatalogEntry[] entries = new CatalogEntry[0];
		// One translator per call, chosen by type, is used for every DTO in the collection.
		EntryTranslatorI translator = TranslatorsFactory.getInstance().getTranslator(catalogType);
		Iterator iterator;
		Object entryDTO;	
		
		LogUtils.info(this.getClass(), "iterating over catalog collection: " + catalogType.getName());
		iterator = collection.iterator();
		Set<String>corruptedEntries = new HashSet<String>();
		while (iterator.hasNext()) {
			entryDTO = iterator.next();
			// A DTO that fails translation is skipped and its name recorded, so one bad entry does
			// not stop the rest of the catalog from loading.
			try {
				CatalogEntry entry = translator.dto2entry(entryDTO);
				list.add(entry);
			} catch (IllegalArgumentException e) {
				// The cast assumes every DTO in the catalog collection is a CommonDTO.
				CommonDTO obj = (CommonDTO)entryDTO;
				LogUtils.error(this.getClass(), "error when trying dto2entry for dto name: " + obj.getName(), e);
				corruptedEntries.add(obj.getName());
			} catch (DataSrcException e) {
				CommonDTO obj = (CommonDTO)entryDTO;
				LogUtils.error(this.getClass(), "error when trying dto2entry for dto name: " + obj.getName(), e);
				corruptedEntries.add(obj.getName());
			}
		}
		LogUtils.info(this.getClass(), "*** finished iterating over catalog collection: " + catalogType.getName());
		// Failed entries are reported together in one warning dialog; the set keeps a repeated
		// name from being listed twice.
		if (corruptedEntries.size() != 0) {
			StringBuilder message = new StringBuilder("Corrupted Catalog entries:\n ");
			for (String s : corruptedEntries) {
				message.append(s).append(", ");
			}
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.CAT_092_FAILED_TO_LOAD_CATALOG_ENTRY, message.toString());
		} 
		entries = new CatalogEntry[list.size()];
		entries = list.toArray(entries);
		// Stores the entries that translated successfully, so the model may hold fewer entries
		// than the server sent.
		catalogsModel.setCatalogEntries(entries);

		return entries;
	}
	
	private boolean isCounterSupported(AlertCounterEntity dto) {
		// Counters whose OID is in this list are dropped at load time.
		String[] nonSupported = { "1.3.6.1.4.1.2603.5.5.6.0" };
		
		for (int i = 0; i < nonSupported.length; i++) {
			if (nonSupported[i].equals(dto.getOid())) {
				return false;
			}
		}
		return true;
	}
	
	public void initCatalogs(Collection collection) throws DataModelException {
		try {
			AlertCounter[] alertCounters;
			Iterator iterator;
			AlertCounterEntity alertCounterDTO;
			ArrayList<AlertCounter> ac = new  ArrayList<AlertCounter>(); 

			iterator = collection.iterator();
			while (iterator.hasNext()) {
				alertCounterDTO = (AlertCounterEntity)iterator.next();
				// Unsupported counters are filtered out before translation, so they never reach
				// the model.
				if (isCounterSupported(alertCounterDTO)) {
					AlertCounterTranslator alertCounterTranslator = new AlertCounterTranslator();
					ac.add( alertCounterTranslator.dto2alertCounter(alertCounterDTO) );	
				}
			}
			// Copies the filtered list into an array of exactly its size; if the collection was
			// empty the model gets an empty array.
			alertCounters = new AlertCounter[ac.size()];
			int i=0;
			Iterator iter = ac.iterator();
			while (iter.hasNext()) {
				alertCounters[i]=(AlertCounter)iter.next();
				i++;
			}
			this.catalogsModel.setAlertCounters(alertCounters); 
		} catch (DataSrcException e) {
			LogUtils.error(getClass(),"initCatalogs()",e); 
			throw new DataModelException(AppMsgs.DSC_017_FAILED_TO_INIT_CATALOG_MODEL, e);
		}

		CatalogCounters catalogCounters = null;
		try {
			// Catalog counters come from a separate server call; a failure here comes after the
			// alert counters have already been stored.
			catalogCounters = this.dataSrc.getCatalogCounters();
			
			this.catalogsModel.setCatalogCounters(catalogCounters);
		} catch (DataSrcException e) {
			LogUtils.error(getClass(),"initCatalogs()",e);
			throw new DataModelException(AppMsgs.DSC_017_FAILED_TO_INIT_CATALOG_MODEL, e);
		} 
	}
	
	public void initMobileCounter() throws DataModelException {

		CatalogCounters catalogCounters = null;
		try {
			catalogCounters = this.dataSrc.getCatalogCounters();
			// Only the MOBILE counter is replaced; the other catalog counters in the model are
			// left unchanged.
			this.catalogsModel.setCatalogCounter(CatalogType.MOBILE, null, catalogCounters.getCounter(CatalogType.MOBILE, null));
		} catch (DataSrcException e) {
			LogUtils.error(getClass(),"initCatalogs()",e);
			throw new DataModelException(AppMsgs.DSC_017_FAILED_TO_INIT_CATALOG_MODEL, e);
		} 
	}
	
    public CatalogsModel getCatalogsModel() {
        return this.catalogsModel;
    }
    
    public void addPolicyModel(String appSource, PolicyModel model) {
    	// Replaces any earlier model registered for the same source.
    	this.policyModel.put(appSource, model);
    }
    
    public void removePolicyModel(String appSource) {
    	this.policyModel.remove(appSource);
    }
    
    public void addCPModel(String appSource, CPModel model) {
    	this.cpModel.put(appSource, model);
    }
    
    public void removeCPModel(String appSource) {
    	this.cpModel.remove(appSource);
    }
    
    public void addPolicyModelToOtherPolices(String sourceId, PolicyModel policyModel) {

    	boolean isAlreadyExists = false;
    	// Policy names are unique within a source's list; adding a second model with an existing
    	// name is silently ignored.
    	List<PolicyModel> l = allPolicesModel.get(sourceId);
    	if (l == null) {
    		l = new ArrayList<PolicyModel>();
    	}
    	else {
	    	for (PolicyModel model : l) {
	    		if (model.getPolicyName().equals(policyModel.getPolicyName())) {
	    			isAlreadyExists = true;
	    			break;
	    		}
	    	}
    	}

    	if (!isAlreadyExists) {
    		l.add(policyModel);
    		// The map is written only when a model is added, which also registers a newly created
    		// list.
    		allPolicesModel.put(sourceId, l);
    	}
    }
    
    public void removePolicyModelFromOtherPolicies(String appSource, String policyName) {
        List<PolicyModel> modelsList = allPolicesModel.get(appSource);
        if (modelsList == null) {
        	return;
        }
    	for (PolicyModel model : modelsList) {
    		if(model.getPolicyName().equals(policyName)) {
    			// The loop breaks right after removing, so the for-each never moves on in the
    			// changed list and no ConcurrentModificationException is raised.
    			modelsList.remove(model);
    			break;
    		}
    	}
    }
    
    /**
     * Saves the pending changes of the policy model of the given source and policy name,
     * then reloads the policy (of the SG group when the device is in one) and starts a background sync.
     * In case of exception a DataModelException is thrown.
     */
    public void savePolicy(String sourceId, String policyName) throws DataModelException {
    	// Steps run in order: save the changes, clear them, reload the policy, then resync in the
    	// background. A sanity check that fails returns without saving or reporting anything.
    	LogUtils.info(getClass(), "Entered save policy.");
    	
        // 1. get policy model for source id
        PolicyModel model = getPolicyModel(sourceId, policyName);

        // 2. get changes from model
        PolicyChangeList changeList = model.getChangeList();

        // 3. save in DB
        Device device = changeList.getDevice();
        try {
        	// A failed check leaves the change list untouched, so the user can correct it and save
        	// again.
        	if(!model.sanityCheck()) return;
        	
            this.dataSrc.savePolicy(changeList, policyName);
            // The change list is cleared only after the server accepted it.
            model.clearChangeList();
            
            // A grouped device reloads the policy of its SG group instead of its own. If the group
            // id is set but the group is not in the local model, no policy is reloaded.
            int groupId = this.getTopologyModel().getDeviceInGroup(device.getDeviceId());
            if (groupId != -1) {
            	SgGroup sgGroup = topologyModel.getSgGroup(groupId);
            	if (sgGroup != null) {
            		this.reloadSgGroupPolicy(sgGroup);
            	}
            }
            else {
            	this.reloadPolicy(device, policyName);
            }
            LogUtils.info(getClass(), "End save policy.");
            
            // The full sync runs on its own thread, so this method returns before it finishes.
            new Thread(new SyncPolicyRunnable()).start();
        } catch(DataSrcException e) {
        	LogUtils.error(getClass(), "savePolicy() was failed", e);
        	throw new DataModelException(e.getMessage(), e);
        } 
    }
    
    public void reloadChilds(TopologyObjI parentTopologyObj) throws DataModelException {
    	// Shared helper used by updates and by getTopologyObj to resync one parent's direct
    	// children.
    	SyncApparatus syncApparatus = new SyncApparatus(); // to collect exceptions, and return back.
        // parent children sync
        DataModelSynchronizer.getInstance().syncChilds(parentTopologyObj, syncApparatus, true, false);
    }
    
    public TopologyModel getTopologyModel() {
    	return topologyModel;
    }
    
    /**
     * Wraps calls from UI to the DataSrc.
     * No need to return the entries because these are the entries that are in hand...
     */
    public void moveServiceEntries(CatalogEntry[] entries2move, CatalogEntry toEntry) throws DataModelException {
    	// A null array is rejected before any server call; a null target entry is passed through
    	// to the data source.
    	if (entries2move == null) {
    		throw new NullPointerException("entry2move");
    	}
    	
		try {
	    	this.dataSrc.moveServiceEntries(entries2move, toEntry);
	    	// Instead of patching the moved entries, the whole service catalog is fetched again
	    	// and replaces the local one.
	    	CatalogEntry[] catalogEntries = this.dataSrc.getCatalogEntries(CatalogType.SERVICE);
	    	catalogsModel.setCatalogEntries(catalogEntries);
		} catch (DataSrcException e) {
			LogUtils.error(getClass(), "moveServiceEntry()", e);
			throw new DataModelException(e.getMessage(), e);
		}
    }
    
    public void revertServiceGroupAssign() throws DataModelException {
    	try {
			// After the revert, the service catalog is fetched again as in moveServiceEntries.
			this.dataSrc.revertServiceGroupAssign();
	    	CatalogEntry[] catalogEntries = this.dataSrc.getCatalogEntries(CatalogType.SERVICE);
	    	catalogsModel.setCatalogEntries(catalogEntries);
		} catch (DataSrcException e) {
			LogUtils.error(getClass(), "revertServiceGroupAssign()", e);
			throw new DataModelException(e.getMessage(), e);
		}
    }
    
    public void revertService(CatalogEntry ce) throws DataModelException {
    	try {
			// Same refetch pattern, for a single service entry.
			this.dataSrc.revertService(ce);
	    	CatalogEntry[] catalogEntries = this.dataSrc.getCatalogEntries(CatalogType.SERVICE);
	    	catalogsModel.setCatalogEntries(catalogEntries);
		} catch (DataSrcException e) {
			LogUtils.error(getClass(), "revertServiceGroupAssign()", e);
			throw new DataModelException(e.getMessage(), e);
		}
    }
    
	/**
	 * Build a tube path, by syncing the nodes that along the way.
	 * The decision whether to sync or not is done based on TopologyModel, so that 
	 * we won't do the same when it is not needed.
	 * 
	 * @param tubeIdPath: can be device, group, line, ...
	 * @return the object at the end of the path, or the topology root when the path is null
	 */
    public TopologyObjI getTopologyObj(TubeIdPath tubeIdPath) throws DataModelException {
    	if (tubeIdPath == null) {
    		return this.topologyModel.getTopologyRoot();
    	}
    	
    	// Walks growing prefixes of the path. Example: for device/line/pipe it looks up [device],
    	// then [device, line], then [device, line, pipe], and each found node becomes the parent
    	// for the next step.
    	StatableObjId[] ids = tubeIdPath.getPath();
    	TopologyObjI parent = this.topologyModel.getTopologyRoot(); // this is like the first static parent
    	TopologyObjI child = null;
    	
    	for (int i = 0; i < ids.length; i++) {
    		StatableObjId[] tempIds = new StatableObjId[i+1];
    		System.arraycopy(ids, 0, tempIds, 0, i+1);

    		TubeIdPath aTubeIdPath = TubeIdPath.createPath(tempIds, tubeIdPath.isCollector()); 
    		child = this.topologyModel.getTopologyObj(aTubeIdPath, tubeIdPath.isCollector());
    		// On a miss only the current parent's children are resynced and the lookup is tried
    		// once more; a second miss, or a failed resync, throws a missing-data exception.
    		if (child == null) {
    			// handling the case where there are items in DB that are not loaded into the client
    			// by firstly reload elements level, and only if it missed, to try reload in DB, and again do build and sync into client
    			try {
    				this.reloadChilds(parent);
    			} catch (DataModelException e) {
    				LogUtils.error(getClass(), "getTopologyObj() tubeIdPath=" + tubeIdPath, e);
    				throw DataModelException.createMissingDataException();
    			}
    			
    			child = this.topologyModel.getTopologyObj(aTubeIdPath, tubeIdPath.isCollector());
    			if (child == null) {
    				throw DataModelException.createMissingDataException();
    			}
    		}
    		
    		parent = child;
    	}
		
    	return parent;
    }
    

	public Integer getSystemDefaultCollectorId() {
		return systemDefaultCollectorId;
	}

	/**
	 * Adds expanded name to the last object in the tubeIdPath
	 * @param tubeIdPath
	 * @param instanceId
	 * @return the object itself when instanceId is null; otherwise a copy of the pipe or vc
	 *         with the template instance set, or null for other tubes
	 */
	public TopologyObjI getTopologyObj(TubeIdPath tubeIdPath, InstanceID instanceId) throws DataModelException {
		String instanceName = "";
    	// The cast assumes the path ends at a Tube; a path that ends elsewhere, such as at the
    	// root, throws ClassCastException.
    	Tube topologyObj = (Tube)this.getTopologyObj(tubeIdPath);
    	if (instanceId == null) {
    		return topologyObj;
    	}
    	
    	TubeTemplateExpander expander = TubeTemplateExpander.getInstance(TubeTemplateExpander.ExpandPolicy.ONE_LEVEL_DEEP);
    	instanceName = expander.getTubeInstanceName(instanceId, topologyObj);
    	
    	Tube tube = null;
    	// The filters are copied into a new array, which is given to the new Pipe or Vc.
    	Collection collection = topologyObj.getFiltersList();
    	Filter[] filters = new Filter[collection.size()];
    	collection.toArray(filters);
		// Builds a separate Pipe or Vc with the same fields, so setting the template instance
		// below does not change the object held in the topology model.
		if (topologyObj instanceof Pipe) {
    		tube = new Pipe(
    			topologyObj.getName(),
    			topologyObj.getTubeId(),
    			topologyObj.getTubeIdPath(),
    			topologyObj.isEnabled(),
    			topologyObj.getAccessRights(),
    			topologyObj.isFallback(),
    			topologyObj.getCost(),
    			topologyObj.getState(),
    			topologyObj.getExpandMode(),
    			filters,
    			topologyObj.getAction(),
    			topologyObj.getAlertRules(),
    			topologyObj.getDescription() 
    		);
    	}
    	else if (topologyObj instanceof Vc) {
    		tube = new Vc(
    				topologyObj.getName(),
        			topologyObj.getTubeId(),
        			topologyObj.getTubeIdPath(),
        			topologyObj.isEnabled(),
        			topologyObj.getAccessRights(),
        			topologyObj.isFallback(),
        			topologyObj.getCost(),
        			topologyObj.getState(),
        			topologyObj.getExpandMode(),
        			filters,
        			topologyObj.getAction(),
        			topologyObj.getAlertRules(),
        			topologyObj.getDescription()
    		);
    	}

    	if (tube != null) {
    		tube.setTemplateInstanceId(instanceId);
    		tube.setTemplateInstanceName(instanceName);
    	}
    	
    	return tube;
	}
	
	/**
	 * Started by savePolicy; runs a full synchronizer sync off the calling thread.
	 */
	private class SyncPolicyRunnable implements Runnable {
		public void run() {
			DataModelSynchronizer.getInstance().sync();
		}
	}
	
	/**
	 * Runs the same full sync as SyncPolicyRunnable and is started by syncFullSystem.
	 */
	private class SyncFullSystemRunnable implements Runnable {
		public void run() {
			DataModelSynchronizer.getInstance().sync();
		}
	}
	
	/**
	 * Starts a full synchronization on a background thread.
	 */
	public void syncFullSystem() {
		Thread thread = null;
		try {
			thread = new Thread(new SyncFullSystemRunnable());
			// The busy flag is set before the thread starts and cleared in finally once start
			// returns.
			AppContext.getInstance().setBusy(true); 
			
			thread.start(); 
		} catch (Throwable e) {
			LogUtils.error(getClass(), "Error whey trying to sync newly added full-system", e);
			
			AppContext.getInstance().setBusy(false); 
			throw e;
		} finally {
			AppContext.getInstance().setBusy(false); 
		}
	}

	public void exportToCsv(List<Integer> catalogIds) {
		// Delegates to a static call on the data source, without going through the dataSrc field.
		DataSrc.exportToCsv(catalogIds);
	}
	
	public void fillTopologyModelOnBackground() {
		LogUtils.info(this.getClass(), "Start sync topology");
		// Failures are logged at info level and not rethrown, so this method never throws
		// DataModelException.
		try {
			syncLayers(topologyModel.getTopologyRoot());
		} catch (DataModelException e) {
			LogUtils.info(this.getClass(), "syncTopologDataModel()", e);
		}
	}
	

	/**
	 * Depth-first: each child's own children are synced, then the walk goes down only through
	 * device, policy, line and pipe levels. A child whose child type is null ends the loop at this
	 * level at once.
	 */
	private void syncLayers(TopologyObjI parent) throws DataModelException {
        TopologyObjI[] parentTopologyObjs = topologyModel.getChildren(parent);
        
        for (int i = 0; i < parentTopologyObjs.length; i++) {
        	TopologyObjI parentTopologyObj = parentTopologyObjs[i];
        	
        	// The five-argument syncChilds is used here, unlike the four-argument form elsewhere.
        	DataModelSynchronizer.getInstance().syncChilds(parentTopologyObj, new SyncApparatus(), true, false, true);
            CmsObjType type = parentTopologyObj.getChildType();
            if (type == null) {
            	return;
            } 
            if (type.equals(CmsObjType.DEVICE) ||
            	type.equals(CmsObjType.POLICY) ||
            	type.equals(CmsObjType.LINE) ||
            	type.equals(CmsObjType.PIPE) 
                ) {
                	syncLayers(parentTopologyObj);
            } 
		}
	}
	
	public void updateSgGroup(Integer groupId, SGGroupChanges groupChanges) throws DataModelException {
    	try {
			// Null changes do nothing and do not resync.
			if (groupChanges == null) {
				return;
			}
			
			// After the update, devices and then SG groups are resynced so membership changes show
			// in the tree.
			this.dataSrc.updateSgGroup(groupId, groupChanges);
			
			DataModelSynchronizer dataModelSynchronizer = DataModelSynchronizer.getInstance();
			dataModelSynchronizer.syncDevices();
			dataModelSynchronizer.syncSgGroups();
		} catch (Throwable e) {
			LogUtils.error(getClass(), "updateSgGroup() is failed" + groupChanges, e);
			throw new DataModelException(AppMsgs.NET_076_SG_GROUP_UPDATE_FAILED, 
					new DataSrcException(AppMsgs.NET_076_SG_GROUP_UPDATE_FAILED, new NMSServerException(e)));
		}
	}
	
	/**
	 * Adds the SG group, then syncs the devices and the SG groups.
	 */
	public SgGroup addSgGroup(SGGroupState groupState) throws DataModelException {
		try {
			SGGroup group = this.dataSrc.addSgGroup(groupState);
			// If the server returns no group, null is returned and nothing is resynced.
			if (group == null)  {
				return null;
			}
			
			// Member devices are fetched by the group's device ids before the resync, and are used
			// only to build the returned SgGroup.
			List<Device> groupedDevices = this.dataSrc.getDevicesByIds(group.getDeviceIds());
			
			DataModelSynchronizer dataModelSynchronizer = DataModelSynchronizer.getInstance();
			dataModelSynchronizer.syncDevices();
			dataModelSynchronizer.syncSgGroups();
			
			return new SgGroup(group, groupedDevices);
		} catch (Throwable e) {
			LogUtils.error(getClass(), "addSgGroup() is failed" + groupState, e);
			throw new DataModelException(AppMsgs.NET_071_SG_GROUP_ADD_FAILED, 
					new DataSrcException(AppMsgs.NET_071_SG_GROUP_ADD_FAILED, new NMSServerException(e)));
		}
	}
}
