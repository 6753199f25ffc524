package com.brivilio.nms.client.datasrc.spec.topology;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.data.policy.PolicyChangeList;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.topology.CatalogCounters;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Client view of the topology, catalogs, policies and SG groups, with the operations that read and
 * change them.
 */
public interface DataSrcI
    {
    public Collector[] getUnGroupedCollectors() throws DataSrcException;

    public Collector[] getGroupedCollectors() throws DataSrcException;

    public void loadMaps();

    /**
     * Mediators of the redundant group with the given id.
     */
    public Collector[] getGroupMediators(int groupId) throws DataSrcException;

    /**
     * Like getGroupMediators, but read for the given redundant unit from the maps filled by
     * loadMaps.
     */
    public Collector[] getGroupMediatorsFromMap(int groupId, RedundantUnitDTO redundantUnit) throws DataSrcException;

    public Collector[] getGroupBIs(int groupId) throws DataSrcException;

    public Collector[] getGroupCollectors(int groupId) throws DataSrcException;

    public MediatorGroup[] getMediatorsGroups() throws DataSrcException;

    public Integer getSystemDefaultCollectorId() throws DataSrcException;

    public ArrayList<MobileData> getMobileEntries() throws DataSrcException;

    public ArrayList<MobileData> saveMobileEntries(ArrayList<MobileData> mobileEntries) throws DataSrcException;

    public RedundantGroup[] getGroups() throws DataSrcException;

    public Device[] getDevices() throws DataSrcException;

    public com.brivilio.nms.client.data.topology.Device[] getUngrouppedDevices() throws DataSrcException;

    /**
     * Tubes of a device; the flags decide whether pipes are loaded with them.
     */
    public Tube[] getTubes(Device device, boolean withPipes, boolean withYes) throws DataSrcException;

    /**
     * The ids pick the parent line: the first id is the device and the second the line.
     */
    public Tube[] getPipes(TopologyObjI parent, int firstId, int secondId, boolean withVcs) throws DataSrcException;

    /**
     * The ids pick the parent pipe: device, line and pipe in that order.
     */
    public Tube[] getVcs(TopologyObjI parent, int firstId, int secondId, int thirdId, boolean withLoops) throws DataSrcException;

    public Device addDevice(Device device) throws DataSrcException;

    public ImportedDeviceTopologyDTO importDevice(Device device) throws DataSrcException;

    public void updateDevice(Device device) throws DataSrcException;

    public void updateMediatorGroup(MediatorGroup group) throws DataSrcException;

    public void updateClearSeeBiGroup(ClearSeeBiGroup group) throws DataSrcException;

    public void updateCollectorGroup(CollectorGroup group) throws DataSrcException;

    public void updateRedundantUnits(MediatorGroup[] groups) throws DataSrcException;

    public void deleteDevice(Device device) throws DataSrcException;

    public Collector addCollector(Collector collector) throws DataSrcException;

    public MediatorGroup addMediatorGroup(MediatorGroup group) throws DataSrcException;

    public CollectorGroup addCollectorGroup(CollectorGroup group) throws DataSrcException;

    public ClearSeeBiGroup addClearSeeBiGroup(ClearSeeBiGroup group) throws DataSrcException;

    public void updateCollector(Collector collector) throws DataSrcException;

    public void deleteCollector(Collector collector) throws DataSrcException;

    public void deleteMediatorGroup(MediatorGroup group) throws DataSrcException;

    public void deleteClearSeeBiGroup(ClearSeeBiGroup group) throws DataSrcException;

    public void deleteCollectorGroup(CollectorGroup group) throws DataSrcException;


    /******************************************** Catalogs *******************************************************/
    /**
     * Updates one catalogEntry
     */
    public CatalogEntry updateCatalogEntry(CatalogEntry catalogEntry) throws DataSrcException;



    /**
     * Returns the catalog's entries for a specific CatalogType
     */
    public CatalogEntry[] getCatalogEntries(CatalogType catalogType) throws DataSrcException;


    /**
     * get the id of the default catalog entry. <br/>
     * it is the DB id - does not link to the entry's local id
     */
    public Integer getDefaultCatalogEntryId(CatalogType catalogType) throws DataSrcException;


    /**
     * Returns a hash with catalog entries. <br/>
     * the entries are returned in a map for each type, where the Map key is the type id and the
     * value is a collection (ArrayList) of serialized objects
     */
    public HashMap<Integer, Collection> getCatalogEntries( ) throws DataSrcException;




    /**
     * Policy tree for the given service.
     */
    public PolicyDataNode[] getPolicy(int serviceId) throws DataSrcException;

    public PolicyDataNode[] getSgPolicy(int serviceId) throws DataSrcException;

    public PolicyDataNode[] getPolicy(int serviceId, String policyId) throws DataSrcException;


    /**
     * Sends the collected policy changes for the given policy id in a single call.
     */
    public void savePolicy(PolicyChangeList policyChangeList, String policyId) throws DataSrcException;


    public ArrayList<CPRule> getCP(String policyId) throws DataSrcException;

    public void saveCP(ArrayList<CPRule> cpList) throws DataSrcException;

    public AlertCounter[] getAlertCounters() throws DataSrcException;

    public ServiceLibraryProtocol[] getServiceLibraryProtocols() throws DataSrcException;


    /**
     * Moves the selected entries under the target service.
     */
    public void moveServiceEntries(CatalogEntry[] selectedEntries, CatalogEntry targetService)
                    throws DataSrcException;


    public void revertServiceGroupAssign() throws DataSrcException;

    public void revertService(CatalogEntry selectedService) throws DataSrcException;


    /**
     * Children of the parent; with getGrandchildren set, their children are returned as well.
     */
    public TopologyObjI[] getChildren(TopologyObjI parent, boolean getGrandchildren) throws DataSrcException;

    
    public Device getDevice(int id) throws DataSrcException;

    
    /**
     * Finds the line by its id inside the given device.
     */
    public Line getLine(int deviceId, int id) throws DataSrcException;

    
    /**
     * The pipe id is looked up inside the given device and line.
     */
    public Pipe getPipe(int deviceId, int lineId, int id) throws DataSrcException;

    
    /**
     * The vc id is looked up inside the given device, line and pipe.
     */
    public Vc getVc(int deviceId, int lineId, int pipeId, int id) throws DataSrcException;


    
    public CatalogCounters getCatalogCounters() throws DataSrcException;


    
    public TopologyObjI getTopologyRoot() throws DataSrcException;

    /**
     * Create new internal SGGroup in the system.
     * @param state - parameters for the new group
     * @return - the new SG Group
     */
    public abstract SGGroup addSgGroup(SGGroupState state);

    /**
     * Delete exist internal SgGroup in the section.
     * @param group  - internal SGGroup instance to delete.
     * @param removeDevices - if true, atache devices of deleted sg group to no sector
     */
    public abstract void deleteSgGroup(SgGroup group, boolean removeDevices);

    /**
     * Change the sg group in the system by
     * provided list of changes
     */
    public abstract void updateSgGroup(Integer sgGroupId, SGGroupChanges changes);

    /**
     * Gets the list of configured SG groups
     */
    public SgGroup[] getSgGroups() throws DataSrcException;

    /**
     * Get the list of Device router objects according to list of their IDs
     * @param ids - list of router ids to find
     * @return - filtered list of devices
     * @throws DataSrcException - any corruption in data source logic
     */
    public List<Device> getDevicesByIds(Set<Integer> ids) throws DataSrcException;

    }
