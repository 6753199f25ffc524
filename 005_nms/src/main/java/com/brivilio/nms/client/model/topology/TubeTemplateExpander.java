/*
 * Turns a template tube into concrete tube instances, one per host, address or address block taken
 * from the host catalog entry named by the template's first filter. The first constructor call
 * registers one shared expander, and getInstance hands it out after storing the expand policy that
 * later expand calls use. expand(Tube) resolves the host entry and picks a group or list strategy
 * by its host entry type. Each strategy walks the entry's items, and list items go through
 * getInstances, which maps ranges, addresses and subnets to SingleIpTubeInstance or
 * CompressedTubeInstance objects. A second expand overload breaks an existing compressed instance
 * down one more step.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpGroup;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSGroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalDSHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItemV6;
import com.brivilio.nms.client.data.catalogs.content.host.list.SubnetItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.mon.CompressedTubeInstance;
import com.brivilio.nms.client.data.mon.SingleEntryTubeInstance;
import com.brivilio.nms.client.data.mon.SingleIpTubeInstance;
import com.brivilio.nms.client.data.mon.TubeInstanceI;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.monitor.common.HostListInstanceID;
import com.brivilio.nms.monitor.common.InstanceID;
import com.brivilio.nms.monitor.common.InstanceIDBuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

/**
 * Expands single template tube into multiple instance tubes.
 * This is a singleton.
 */
public class TubeTemplateExpander {

    /**
     * Shared instance, set by the first constructor call that gets past the null check.
     * getInstance dereferences it with no null check, so a constructor must have run before any
     * getInstance call.
     */
    private static TubeTemplateExpander expander = null;

    /**
     * Catalog used to resolve host entries: the template's own entry, the entries that group items
     * reference, and the legacy ids in getTubeInstanceName.
     */
    private CatalogsModel catalogsModel;
    /**
     * Policy stored by the latest getInstance call. It is passed to the strategies and decides
     * whether IPv4 and IPv6 ranges stop at split blocks or go down to single addresses.
     */
    private ExpandPolicy expandPolicy;

    /**
     * When an expander is already registered, the constructor returns at once and leaves this
     * object's fields unset. Otherwise it stores the model and registers this object as the shared
     * instance.
     */
    protected TubeTemplateExpander(CatalogsModel catalogsModel) {

        if (expander != null) {
        	return;
        }

        this.catalogsModel = catalogsModel;
        // The null check runs after the assignment but before registration, so a null model throws
        // NullPointerException and leaves no shared instance behind.
        if (this.catalogsModel == null) {
            throw new NullPointerException("catalogsModel");
        }

        expander = this;
    }

    /**
     * The policy is a field on the one shared object, so every caller of expand sees whichever
     * policy was passed here last, not the one it passed itself.
     */
    public static TubeTemplateExpander getInstance(ExpandPolicy expandPolicy) {
    	
        if (expandPolicy == null) {
            throw new NullPointerException("expanderPolicy");
        }
        
        expander.expandPolicy = expandPolicy;

        return expander;
    }

    /**
     * Rejects null and non-template tubes, resolves the template's host entry, and delegates to
     * the strategy for that entry's type. isEGhandling is forwarded unchanged, and only
     * GroupStrategy reads it.
     */
    public TubeInstanceI[] expand(Tube tubeTemplate, boolean isEGhandling) throws DataModelException {
        if (tubeTemplate == null) {
            throw new NullPointerException("tubeTemplate");
        }

        if (!tubeTemplate.isTemplate()) {
            throw new IllegalArgumentException("tubeTemplate is not a template");
        }

        CatalogEntry catalogEntry = null;

        catalogEntry = getHostCatalogEntry( tubeTemplate, catalogsModel );
        // A missing host entry is reported as DataModelException with the DSC_011_MISSING_DATA
        // message, not as a null result.
        if (catalogEntry == null)
            throw new DataModelException( AppMsgs.DSC_011_MISSING_DATA );

        HostData hostData = (HostData)catalogEntry.getData();
        // The factory returns the group strategy for GROUP entries and the range strategy for LIST
        // entries. Any other host entry type gives null, which becomes
        // UnsupportedOperationException here.
        ExpandStrategyI expandStrategy = ExpandStrategyFactory.getInstance().getStrategy(hostData);
        if (expandStrategy == null) {
            throw new UnsupportedOperationException("cannot expand " + tubeTemplate);
        }

        return expandStrategy.expand(tubeTemplate, catalogsModel, expandPolicy, isEGhandling);
    }
    
    /**
     * Breaks a compressed instance into the next level of instances. It reads the instance's
     * address group and original template, and the stored expand policy plays no part here.
     */
    public TubeInstanceI[] expand(CompressedTubeInstance compressedTubeInstance) {
    	Enumeration enumeration;
    	IpGroup ipGroup = compressedTubeInstance.getIpGroup();
    	Tube tubeTemplate = compressedTubeInstance.getTubeTemplate();
    	// An IPv6Range is split into sub-groups, whose result is an array. The array is wrapped in
    	// an anonymous Enumeration so that the loop below can treat it like the ips() enumeration
    	// used for every other IpGroup.
    	if (ipGroup instanceof IPv6Range) {  
    		final Object[] groups = ((IPv6Range)ipGroup).split();
    		enumeration = new Enumeration() {				
					int cursor;
					int size = groups.length;
	
					public boolean hasMoreElements() {
						return cursor < size;
					}

					public Object nextElement() {
						// Array.get reads the element at cursor and then advances it.
						// hasMoreElements stays true while cursor is below the array length, so
						// each split piece is returned once, in array order.
						return Array.get(groups, cursor++);			            
					}		
				};
   		} else {
            enumeration = ipGroup.ips();
   		}
        List<TubeInstanceI> tubeInstanceList = new ArrayList<TubeInstanceI>();
        
        Object element;
        // The first element is taken before hasMoreElements is checked, and a null element ends
        // the loop early without adding anything.
        do {
            element = enumeration.nextElement();
            if (element == null) {
                break;
            }
            
            TubeInstanceI tubeInstance;
            // Single addresses become SingleIpTubeInstance, while IPv4 subnets and IPv6 ranges
            // stay compressed as new CompressedTubeInstance objects. Elements of any other type
            // are skipped silently.
            if (element instanceof AddressI) {
                tubeInstance = new SingleIpTubeInstance( tubeTemplate, (AddressI)element);                    
                tubeInstanceList.add(tubeInstance);
            } else
            if (element instanceof IpSubnet) {
                tubeInstance = new CompressedTubeInstance( tubeTemplate, (IpSubnet)element );                    
                tubeInstanceList.add(tubeInstance);
            } else
            if (element instanceof IPv6Range) {
                tubeInstance = new CompressedTubeInstance( tubeTemplate, (IPv6Range)element );                    
                tubeInstanceList.add(tubeInstance);
            }
        } while (enumeration.hasMoreElements());

        // The list is copied into an array of exactly its size, keeping the enumeration order.
        TubeInstanceI[] tubeInstances = new TubeInstanceI[tubeInstanceList.size()];
        tubeInstanceList.toArray(tubeInstances);

        return tubeInstances;
    	
    	
    }

    /**
     * Retrieve the template's catalog entry, which is either the SRC host or the DST host of the first Filter.
     */
    private synchronized static CatalogEntry getHostCatalogEntry(Tube tubeTemplate, CatalogsModel catalogsModel) {

        // Only the first filter from filters() is read. EXPAND_DEST takes its DESTINATION ref, and
        // every other expand mode takes the SOURCE ref.
        ExpandMode expandMode = tubeTemplate.getExpandMode();
        Enumeration enumeration = tubeTemplate.filters();

        Filter filter = (Filter)enumeration.nextElement();
        RefType refType = (ExpandMode.EXPAND_DEST == expandMode) ? RefType.DESTINATION : RefType.SOURCE;
        Ref ref = filter.getRef(refType);

        EntryId entryId = ref.getEntryId();
        // The ref's entry id is looked up in the HOST catalog. The result can be null, which
        // expand(Tube) checks before choosing a strategy.
        return catalogsModel.getCatalogEntry(CatalogType.HOST, entryId);
    }

    /**
     * Resolves the name of an instance; how it is resolved depends on the type of instanceId.
     *
     * @param instanceId the instanceId of the requested instance's name
     * @param tubeTemplate the tube template
     * @return the instance name
     */
    public String getTubeInstanceName(InstanceID instanceId, Tube tubeTemplate) {
        String name = null;

        // For host-list template instance IDs (pipe or VC), the name is the instance's IP address
        // text. IPv6 addresses are formatted as IPv6 with the second toString argument true, and
        // every other address type is formatted as IPv4 with false.
        if ((instanceId.getInstanceIdType() == InstanceID.Type.PIPE_TEMPLATE_LIST) || (instanceId.getInstanceIdType() == InstanceID.Type.VC_TEMPLATE_LIST)) {
            HostListInstanceID hostListInstanceID = (HostListInstanceID) instanceId;
            IPAddress ipAddress = hostListInstanceID.getIPAddress();
            IPAddress.IPAddressType dnsIpAddressType = ipAddress.getIPAddressType().equals(IPAddress.IPAddressType.IPV6) ? IPAddress.IPAddressType.IPV6 : IPAddress.IPAddressType.IPV4;
            name = ipAddress.toString(dnsIpAddressType, dnsIpAddressType.equals(IPAddress.IPAddressType.IPV6));
        } else {
            // Any other instance ID is mapped to its legacy integer id and looked up in the HOST
            // catalog, and the entry's name becomes the result.
            int id = InstanceIDBuilder.getLegacyValue(instanceId);
            CatalogEntry catalogEntry = catalogsModel.getCatalogEntry(CatalogType.HOST, id);
            if (catalogEntry != null) {
                name = catalogEntry.getName();
            } 
        }
        
        // When neither route yields a name, for example when no catalog entry matches the legacy
        // id, the failure is logged and IllegalArgumentException is thrown. The method therefore
        // never returns null.
        if (name != null) {
            return name;
        }
        
    	LogUtils.error(getClass(), "could not resolve name for this instanceId: " + instanceId.toString());
    	throw new IllegalArgumentException("instanceId is:" + instanceId.toString());
    }

    /**
     * Maps one host list item to tube instances according to its item type. It handles IPv4 ranges
     * and ALL, IPv6 ranges, IPv4 addresses, IPv6 prefixes and IPv4 subnets, and throws
     * IllegalArgumentException for any other type. The policy matters only in the two range
     * branches.
     */
    private static Collection<TubeInstanceI> getInstances( HostListItemI anItem, ExpandPolicy expandPolicy, Tube tubeTemplate) {

        ArrayList<TubeInstanceI> list = new ArrayList<TubeInstanceI>();

        if ((ItemType.IP_RANGE == anItem.getItemType()) || (ItemType.ALL == anItem.getItemType())) {
            IpRange range = null;
            Object[] ipGroups;
            TubeInstanceI instance;

            if (ItemType.IP_RANGE == anItem.getItemType()) {
                RangeItem rangeItem = (RangeItem)anItem;
                range = rangeItem.getRange();
            } else {
                try {
                    range = new IpRange( new Ip("1.0.0.0"), new Ip("254.255.255.255") );
                } catch (IllegalAddressException iae) {
                    // shouldn't happen
                }
            }

            // split the range using 24-bit masks
            ipGroups = range.split(24); 

            if ( (ipGroups.length == 0) || (ExpandPolicy.ALL_THE_WAY_DOWN == expandPolicy) ) {
                Enumeration enumeration = range.ips();
                while (enumeration.hasMoreElements()) {
                    Ip ip = (Ip)enumeration.nextElement();
                    instance = new SingleIpTubeInstance(tubeTemplate, ip);
                    list.add(instance);
                }
            } 
            else {

                for (int j=0; j < ipGroups.length; j++) {

                    Object element = ipGroups[j];

                    // The split output can mix single Ip objects with IpGroup blocks. Each element
                    // is therefore type-checked: an Ip gives one SingleIpTubeInstance, and
                    // anything else is cast to IpGroup and compressed.
                    if (element instanceof Ip) {
                        Ip ip = (Ip) element;
                        instance = new SingleIpTubeInstance(tubeTemplate, ip);
                        list.add(instance);
                    } else {
                        IpGroup group = (IpGroup)element;
                        instance = new CompressedTubeInstance(tubeTemplate, group);
                        list.add(instance);
                    }
                }
            }
        }
        else if (ItemType.IPv6_RANGE == anItem.getItemType()) {
            RangeItemV6 rangeItem = (RangeItemV6)anItem;
            IPv6Range range = rangeItem.getRange();                              
            TubeInstanceI instance;

            // IPv6 ranges are split without a mask argument. The same rule applies as for IPv4:
            // ALL_THE_WAY_DOWN or an empty split enumerates every Ipv6 address, and otherwise each
            // split piece becomes one instance.
            Object[] ipGroups = range.split();

            if ( (ipGroups.length == 0) || (ExpandPolicy.ALL_THE_WAY_DOWN == expandPolicy) ) {
                Enumeration enumeration = range.ips();
                while (enumeration.hasMoreElements()) {
                    Ipv6 ip = (Ipv6)enumeration.nextElement();
                    instance = new SingleIpTubeInstance(tubeTemplate, ip);
                    list.add(instance);
                }
            } 
            else {
                for (int j=0; j < ipGroups.length; j++) {

                    Object element = ipGroups[j];

                    // Pieces that implement AddressI are single addresses. Anything else is cast
                    // to IpGroup and kept as one CompressedTubeInstance.
                    if (element instanceof AddressI) {
                        instance = new SingleIpTubeInstance(tubeTemplate, (AddressI)element);
                        list.add(instance);                    
                    } else {
                        instance = new CompressedTubeInstance(tubeTemplate, (IpGroup)element);
                        list.add(instance);                    
                    }
                }
            }
        }
        else if (ItemType.IP_ADDRESS == anItem.getItemType()) {
            AddressItem addressItem = (AddressItem)anItem;
            // IP_ADDRESS items are cast to Ip and IPV6_PREFIX items to Ipv6, and each yields
            // exactly one SingleIpTubeInstance whatever the policy.
            Ip ip = (Ip)addressItem.getAddress();
            SingleIpTubeInstance instance = new SingleIpTubeInstance(tubeTemplate, ip);
            list.add(instance);
        } 
        else if (ItemType.IPV6_PREFIX == anItem.getItemType()) {
            AddressItem addressItem = (AddressItem)anItem;
            Ipv6 ipv6 = (Ipv6)addressItem.getAddress();
            SingleIpTubeInstance instance = new SingleIpTubeInstance(tubeTemplate, ipv6);
            list.add(instance);
        } 
        else if (ItemType.IP_SUBNET == anItem.getItemType()) {
            SubnetItem subnetItem = (SubnetItem)anItem;
            IpSubnet subnet = subnetItem.getIpSubnet();
            // Here a subnet item always becomes one CompressedTubeInstance, regardless of policy
            // or mask length. The strategies decide before calling whether a subnet should be
            // enumerated instead.
            TubeInstanceI instance = new CompressedTubeInstance(tubeTemplate, subnet);
            list.add(instance);
        } 
        else {
            // UNKNOWN
            throw new IllegalArgumentException(anItem.toString());
        }

        return list;
    }

    //
    // NESTED
    //

    /**
     * Policy controlling how deep a template is expanded.
     */
    public static class ExpandPolicy {
        /**
         * The constructor is private, so these two constants are the only policies, and the code
         * compares them by identity with ==. ALL_THE_WAY_DOWN makes ranges expand to single
         * addresses, and any other policy, such as ONE_LEVEL_DEEP, keeps ranges at split
         * granularity.
         */
        public static final ExpandPolicy ALL_THE_WAY_DOWN = new ExpandPolicy();
        public static final ExpandPolicy ONE_LEVEL_DEEP = new ExpandPolicy();

        private ExpandPolicy() {
        }
    }

    /**
     * using singleton actually, not Factory
     */
    private static class ExpandStrategyFactory {

        /**
         * Created lazily by the synchronized getInstance, so concurrent first calls still share
         * one factory.
         */
        private static ExpandStrategyFactory instance;
        /**
         * Both strategies are built once in the constructor and reused for every expansion.
         * Neither keeps per-call state in fields.
         */
        private ExpandStrategyI groupStrategy; 
        private ExpandStrategyI rangeStrategy;

        public synchronized static ExpandStrategyFactory getInstance() {
            if (instance == null) {
                instance = new ExpandStrategyFactory();
            }
            return instance;
        }

        public ExpandStrategyFactory() {

            this.groupStrategy = new GroupStrategy();
            this.rangeStrategy = new RangeStrategy();

        }

        /**
         * The choice depends only on the host entry type. Whether the data comes from an external
         * data source is decided later, inside each strategy.
         */
        public ExpandStrategyI getStrategy(HostData hostData) {
            HostEntryType hostEntryType = hostData.getHostEntryType();
            if ( HostEntryType.GROUP == hostEntryType ) {
                return this.groupStrategy;
            }

            if ( HostEntryType.LIST == hostEntryType ) {
                return this.rangeStrategy;
            }

            return null;
        }
    }

    
    /**
     * A strategy builds every instance for a template and resolves the template's host entry
     * itself from the catalogs model it is given.
     */
    private interface ExpandStrategyI {        
        TubeInstanceI[] expand(Tube tubeTemplate, CatalogsModel catalogsModel, ExpandPolicy expandPolicy, boolean isEGhandling) throws DataModelException;    
    }    

    /**
     * Expands host group entries. External data source groups go to expandExternalData and all
     * other groups to expandData, and both reject dynamic groups and external bulk address groups
     * with UnsupportedOperationException.
     */
    private static class GroupStrategy implements ExpandStrategyI {
        public TubeInstanceI[] expand(Tube tubeTemplate, CatalogsModel catalogsModel, ExpandPolicy expandPolicy, boolean isEGhandling) {

            // The host entry is fetched again through getHostCatalogEntry rather than passed in,
            // and each helper below repeats that lookup.
            CatalogEntry catalogEntry = getHostCatalogEntry( tubeTemplate, catalogsModel );
            HostData hostData = (HostData)catalogEntry.getData();
            
            if (hostData instanceof ExternalDSHostGroupData) {
                return expandExternalData(tubeTemplate, catalogsModel, expandPolicy, isEGhandling);
            }

            return expandData(tubeTemplate, catalogsModel, expandPolicy);
        }

        private TubeInstanceI[] expandExternalData(Tube tubeTemplate, CatalogsModel catalogsModel, ExpandPolicy expandPolicy, boolean isEGhandling) {
            CatalogEntry catalogEntry = getHostCatalogEntry( tubeTemplate, catalogsModel );
            HostData hostData = (HostData)catalogEntry.getData();
            ExternalDSHostGroupData hostListData = (ExternalDSHostGroupData)hostData;
            
            // Group types are compared with == against integer constants. Only static, non-bulk
            // groups reach the item loop.
            if (hostListData.getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC) {
                throw new UnsupportedOperationException("Dynamic Host Group");
            } else if (hostListData.getGroupType() == DtoConstants.HOST_IP_ADDRESS_EXTERNAL_BULK) {
                throw new UnsupportedOperationException("External Text File Bulk Ip Address");
            }
            
            ExternalDSGroupItem []hostListItem = hostListData.getItems();
            List<TubeInstanceI> list = new ArrayList<TubeInstanceI>();
            
            // With isEGhandling, each external item becomes a SingleEntryTubeInstance. It wraps a
            // CatalogEntry built on the spot from the item's id, name and data, with an empty
            // string, READ_WRITE rights, CLEAN state and the current time.
            if (isEGhandling) {
                for (ExternalDSGroupItem item : hostListItem) {
                    CatalogEntry aCatalogEntry = new CatalogEntry(
                            item.getId(), 
                            item.getName(),
                            "",
                            AccessRights.READ_WRITE,
                            State.CLEAN,
                            System.currentTimeMillis(),
                            item.getData()
                            );
                    TubeInstanceI aTubeInstance = new SingleEntryTubeInstance(tubeTemplate, aCatalogEntry);
                    list.add(aTubeInstance);
                }
            } else {
                for (ExternalDSGroupItem item : hostListItem) {

                    // Without isEGhandling, only the first host list item of each external group
                    // item's data is expanded, and any further items in that data are not read.
                    HostListItemI anItem = item.getData().getItems()[0];

                    if (anItem instanceof SubnetItem) {
                        // Subnets with a mask length other than 8, 16 or 24 are enumerated through
                        // ips(). Each Ip becomes a SingleIpTubeInstance and each nested IpSubnet a
                        // CompressedTubeInstance. For example, a /26 subnet is walked element by
                        // element, while a /24 goes to getInstances and stays one compressed
                        // instance.
                        int maskBitCount = ((SubnetItem) anItem).getIpSubnet().getMaskBitCount();
                        if ((maskBitCount != 24) && (maskBitCount != 16) && (maskBitCount != 8)) {
                            Enumeration enumeration = ((SubnetItem) anItem).getIpSubnet().ips();
                            List<TubeInstanceI> tubeInstanceList = new ArrayList<TubeInstanceI>();
                            // As in the other loops, an element is read before hasMoreElements is
                            // checked, and a null element stops the walk.
                            do {
                                Object element = enumeration.nextElement();
                                if (element == null) {
                                    break;
                                }

                                TubeInstanceI tubeInstance;
                                if (element instanceof Ip) {
                                    tubeInstance = new SingleIpTubeInstance(tubeTemplate, (Ip) element);
                                    tubeInstanceList.add(tubeInstance);
                                } else if (element instanceof IpSubnet) {
                                    tubeInstance = new CompressedTubeInstance(tubeTemplate, (IpSubnet) element);
                                    tubeInstanceList.add(tubeInstance);
                                }
                            } while (enumeration.hasMoreElements());
                            list.addAll(tubeInstanceList);
                        } else {
                            // Subnets with mask 8, 16 or 24, and every non-subnet item, are
                            // expanded by getInstances under the stored policy.
                            Collection<TubeInstanceI> instances = TubeTemplateExpander.getInstances(anItem, expandPolicy, tubeTemplate);
                            list.addAll(instances);
                        }
                    } else {
                        Collection<TubeInstanceI> instances = TubeTemplateExpander.getInstances(anItem, expandPolicy, tubeTemplate);
                        list.addAll(instances);
                    }

                }
            }
            
            TubeInstanceI[] instances = new TubeInstanceI[list.size()];
            list.toArray(instances);

            return instances;
        }        
        
        
        /**
         * Each group item references another HOST catalog entry by id. Each entry, exactly as the
         * catalog returns it, is wrapped in a SingleEntryTubeInstance, so the result holds one
         * instance per group item, in item order.
         */
        private TubeInstanceI[] expandData(Tube tubeTemplate, CatalogsModel catalogsModel, ExpandPolicy expandPolicy) {

            CatalogEntry catalogEntry = getHostCatalogEntry( tubeTemplate, catalogsModel );
            HostGroupData hostGroupData = (HostGroupData)catalogEntry.getData();

            // The same two group types are refused here as in expandExternalData, before any item
            // is read.
            if (hostGroupData.getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC) {
                throw new UnsupportedOperationException("Dynamic Host Group");
            } else if (hostGroupData.getGroupType() == DtoConstants.HOST_IP_ADDRESS_EXTERNAL_BULK) {
                throw new UnsupportedOperationException("External Text File Bulk IP Address");
            }
            
            GroupItem []groupItems = hostGroupData.getItems();
            List<TubeInstanceI> instancesList = new ArrayList<TubeInstanceI>();
            TubeInstanceI[] tubeInstances;

            for (int i=0; i < groupItems.length; i++) {

                GroupItem aGroupItem = groupItems[i];
                EntryId anEntryId = aGroupItem.getRefEntryId();
                CatalogEntry aCatalogEntry = null;

                aCatalogEntry = catalogsModel.getCatalogEntry(CatalogType.HOST, anEntryId);

                TubeInstanceI aTubeInstance = new SingleEntryTubeInstance(tubeTemplate, aCatalogEntry);
                instancesList.add(aTubeInstance);
            }

            tubeInstances = new TubeInstanceI[instancesList.size()];
            instancesList.toArray(tubeInstances);

            return tubeInstances;
        }
    }

    /**
     * Expands host list entries. External data source lists go to expandExternalData and all other
     * lists to expandData, and both apply the same per-item rule.
     */
    private static class RangeStrategy implements ExpandStrategyI {
        public TubeInstanceI[] expand(Tube tubeTemplate, CatalogsModel catalogsModel, ExpandPolicy expandPolicy, boolean isEGhandling) {

            CatalogEntry catalogEntry = getHostCatalogEntry( tubeTemplate, catalogsModel );
            HostData hostData = (HostData)catalogEntry.getData();
            
            if (hostData instanceof ExternalDSHostListData) {
                return expandExternalData(tubeTemplate, catalogsModel, expandPolicy);    
            }
            return expandData(tubeTemplate, catalogsModel, expandPolicy);
        }

        /**
         * Walks every item of the host list in order and appends that item's instances. Subnets
         * with mask 8, 16 or 24 stay whole through getInstances, other subnet masks are
         * enumerated, and non-subnet items go through getInstances under the policy.
         */
        private TubeInstanceI[] expandData( Tube tubeTemplate, CatalogsModel catalogsModel, ExpandPolicy expandPolicy ) {
            CatalogEntry catalogEntry = getHostCatalogEntry(tubeTemplate, catalogsModel);
            HostData hostData = (HostData) catalogEntry.getData();
            HostListData hostListData = (HostListData) hostData;
            HostListItemI[] hostListItem = hostListData.getItems();
            List<TubeInstanceI> list = new ArrayList<TubeInstanceI>();

            for (int i = 0; i < hostListItem.length; i++) {

                HostListItemI anItem = hostListItem[i];

                if (anItem instanceof SubnetItem) {
                    int maskBitCount = ((SubnetItem) anItem).getIpSubnet().getMaskBitCount();
                    if ((maskBitCount != 24) && (maskBitCount != 16)
                            && (maskBitCount != 8)) {
                        Enumeration enumeration = ((SubnetItem) anItem).getIpSubnet().ips();
                        List<TubeInstanceI> tubeInstanceList = new ArrayList<TubeInstanceI>();
                        // An element is taken before hasMoreElements is checked, and a null
                        // element ends the enumeration of this subnet.
                        do {
                            Object element = enumeration.nextElement();
                            if (element == null) {
                                break;
                            }

                            TubeInstanceI tubeInstance;

                            if (element instanceof Ip) {
                                tubeInstance = new SingleIpTubeInstance(tubeTemplate, (Ip) element);
                                tubeInstanceList.add(tubeInstance);
                            } else if (element instanceof IpSubnet) {
                                tubeInstance = new CompressedTubeInstance(tubeTemplate, (IpSubnet) element);
                                tubeInstanceList.add(tubeInstance);
                            }

                        } while (enumeration.hasMoreElements());

                        list.addAll(tubeInstanceList);

                    } else {
                        Collection<TubeInstanceI> instances = TubeTemplateExpander.getInstances(anItem, expandPolicy, tubeTemplate);
                        list.addAll(instances);
                    }

                } else {
                    Collection<TubeInstanceI> instances = TubeTemplateExpander.getInstances(anItem, expandPolicy, tubeTemplate);
                    list.addAll(instances);
                }

            }

            TubeInstanceI[] instances = new TubeInstanceI[list.size()];
            list.toArray(instances);

            return instances;
        }

        /**
         * Applies the same per-item rule as expandData to an ExternalDSHostListData. Unlike the
         * group version, it reads every item of the list and takes no isEGhandling flag.
         */
        private TubeInstanceI[] expandExternalData(Tube tubeTemplate, CatalogsModel catalogsModel, ExpandPolicy expandPolicy) {
            CatalogEntry catalogEntry = getHostCatalogEntry( tubeTemplate, catalogsModel );
            HostData hostData = (HostData)catalogEntry.getData();
            ExternalDSHostListData hostListData = (ExternalDSHostListData)hostData;
            HostListItemI []hostListItem = hostListData.getItems();
            List<TubeInstanceI> list = new ArrayList<TubeInstanceI>();
            
            for (int i=0; i < hostListItem.length; i++) {
                HostListItemI anItem = hostListItem[i];

                if (anItem instanceof SubnetItem) {
                    int maskBitCount = ((SubnetItem)anItem).getIpSubnet().getMaskBitCount();
                    // Example: a /28 subnet item is enumerated into individual instances, while a
                    // /16 subnet item becomes one CompressedTubeInstance through getInstances.
                    if ( (maskBitCount != 24) && (maskBitCount != 16) && (maskBitCount != 8) ) {
                        Enumeration enumeration = ((SubnetItem)anItem).getIpSubnet().ips();
                        List<TubeInstanceI> tubeInstanceList = new ArrayList<TubeInstanceI>();
                        Object element;
                        do {
                            element = enumeration.nextElement();
                            if (element == null) {
                                break;
                            }

                            TubeInstanceI tubeInstance;

                            if (element instanceof Ip) {
                                tubeInstance = new SingleIpTubeInstance(tubeTemplate, (Ip)element);
                                tubeInstanceList.add(tubeInstance);
                            } else
                            if (element instanceof IpSubnet) {
                                tubeInstance = new CompressedTubeInstance(tubeTemplate, (IpSubnet)element);
                                tubeInstanceList.add(tubeInstance);
                            }

                        } while (enumeration.hasMoreElements());

                        list.addAll(tubeInstanceList);

                    }
                    else {
                        Collection<TubeInstanceI> instances = TubeTemplateExpander.getInstances(anItem, expandPolicy, tubeTemplate);
                        list.addAll(instances);
                    }

                } else {
                    Collection<TubeInstanceI> instances = TubeTemplateExpander.getInstances(anItem, expandPolicy, tubeTemplate);
                    list.addAll(instances);
                }
            }

            // The result array keeps item order, and within each item the order in which its
            // instances were produced.
            TubeInstanceI[] instances = new TubeInstanceI[list.size()];
            list.toArray(instances);

            return instances;
        }
    }
}
