/*
 * Turns command-line parameters for service activation catalogs into a CocEntity and passes it
 * through binding to add, update, delete, fetch or list catalog entries of three kinds: captive
 * portal, VLAN redirection and local service. validate checks device capabilities for
 * LOCAL_SERVICE and fills the shared ifcs and interfaces fields. buildDTO then loads or creates
 * dto and dispatches on SERVICE_TYPE to one builder, after which addCatalog, updateCatalog or
 * deleteCatalog sends dto with a change status. The builders parse delimited server and VIP
 * strings into the serverDtos and vipDtos arrays, mark each entry NEW, UPDATED or DELETED, and
 * attach them to dto as sets. On UPDATE the builders edit the entity already held in dto, and
 * external server ports are looked up in interfaces, so the entity must be loaded and validate
 * must have run before buildDTO. Nested enums map the option names a user types to the integer
 * codes stored on the entities, and each getName gives the reverse lookup.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.coc.ejb.CocApplicationEntity;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.brivilio.nms.catalog.coc.ejb.CocVipEntity;
import com.brivilio.nms.catalog.coc.ejb.FallbackSteeringModeEnum;
import com.brivilio.nms.catalog.coc.ejb.L4ConnectionStateEnum;
import com.brivilio.nms.catalog.coc.ejb.L4PortEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.function.Consumer;

/**
 * Holds the state for one command. dto is the catalog entry being built or read, serverDtos and
 * vipDtos are working arrays of its servers and VIPs, and ifcs and interfaces are the device's
 * redirection ports gathered by validate. No method here clears these fields, and interfaces only
 * grows, so the values left by one step are the input of the next.
 */
public class ServiceActivationWSClient extends CatalogWSClient {

    /**
     * Marks an omitted field in comma-separated server records. String.split keeps empty fields
     * between two delimiters but drops trailing ones, so a field left blank in the middle of a
     * record arrives as this value, and the builders compare against it instead of testing for
     * null.
     */
    public static final String EMPTY = "";
    /**
     * The only packets-per-second text accepted for SERVICE_PROTECTOR servers. The comparison is
     * on the string, so "0" passes while "00" or "0.0" is refused even though it parses to the
     * same number.
     */
    public static final String ZERO = "0";
    /**
     * Bounds for the VLAN tag fields of server records, read by createVASServers and
     * updateVASServers when a tag is given.
     */
    public final static int MIN_VLAN_TAG_VAL = 1;
    public final static int MAX_VLAN_TAG_VAL = 4095;
    /**
     * Server slot numbers must lie between 9 and 14 inclusive. Both server builders enforce this,
     * and a slot is mandatory only for INTERNAL deployment.
     */
    public final static int MAX_SLOT_VALUE = 14;
    public final static int MIN_SLOT_VALUE = 9;
    /**
     * Bounds for TRACKING_INTERVAL in localServiceBuild, inclusive on both ends, so 1 and 255 are
     * accepted and 0 or 256 are refused.
     */
    public final static int MAX_TRACK_INT_VALUE = 255;
    public final static int MIN_TRACK_INT_VALUE = 1;
    /**
     * Bounds for TRACKING_RETRIES in localServiceBuild, inclusive on both ends.
     */
    public final static int MAX_TRACK_RETRIES_VALUE = 255;
    public final static int MIN_TRACK_RETRIES_VALUE = 1;
    /**
     * Bounds for MIN_ACT_SRVS, inclusive; the ADD default of 1 sits on the lower bound.
     */
    public final static int MAX_ACT_SERVERS_VALUE = 1024;
    public final static int MIN_ACT_SERVERS_VALUE = 1;
    /**
     * A NON_TRANSPARENT_PROXY service must end with between 1 and 16 VIPs. The count is taken from
     * the vipDtos array after all VIP keys are processed, so entries only marked DELETED still
     * count.
     */
    public final static int MIN_VIPS_VALUE = 1;
    public final static int MAX_VIPS_VALUE = 16;

    /**
     * The catalog entry being worked on. It stays null until getCatalog loads it or buildDTO
     * creates one on ADD, and the add, update and delete methods send it as it stands.
     */
    CocEntity dto = null;
    /**
     * The single server of a captive portal: created fresh on ADD, or taken from the stored server
     * set on UPDATE and edited in place.
     */
    CocServerEntity serverDto = null;
    CocVipEntity vipDto = null;
    /**
     * A VAS server record with more than 23 comma fields is refused. Fields are addressed by
     * vasSrvFields ordinals, which run from 0 to 21.
     */
    private static final int MAX_SERVER_PARAMS = 23;
    /**
     * Both arrays start empty rather than null, so the length checks, duplicate-name scans and
     * toArray calls in the builders work before any server or VIP exists.
     */
    CocServerEntity[] serverDtos = new CocServerEntity[0];
    CocVipEntity[] vipDtos = new CocVipEntity[0];

    /**
     * Line separator of the running platform, used to end every line of the printed catalog
     * listing.
     */
    String lf = System.getProperty("line.separator");

    /**
     * Catalog names that validateDefaults refuses to delete or update when the type is
     * CAPTIVE_PORTAL; the empty name is among them.
     */
    String[] DEFAULTS_CAPTIVE = {
            EMPTY,
            "None",
            "Port Redirection"
    };

    String[] DEFAULTS_CAPTIVE_SERVERS = {
            EMPTY,
            "name",
            "name2"
    };

    /**
     * Catalog names that validateDefaults refuses to delete or update when the type is
     * LOCAL_SERVICE; matching is exact, so "none" is not protected while "None" is.
     */
    String[] DEFAULTS_LOCAL = {
            EMPTY,
            "None",
            "HTTP Monitoring",
            "WebSafe"
    };

    /**
     * Device family flags set by validate from the device software version. They stay false unless
     * a LOCAL_SERVICE ADD or UPDATE reaches that step.
     */
    boolean is3kOr1KDevice = false;
    boolean isSGSDevice = false;
    boolean isSigma14Device = false;
    /**
     * ifcs keeps the raw redirection interfaces returned by binding; interfaces is the list that
     * getPortByLabel searches, filled either with ifcs as reported or with copies whose switch and
     * port ids come from SfcPorts.
     */
    InterfaceDTO[] ifcs = null;
    Collection<InterfaceDTO> interfaces = new ArrayList();

    /**
     * Only stores the action and the raw parameter table in the base class; all parsing and
     * checking waits for validate and buildDTO.
     */
    public ServiceActivationWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    // validate against default catalogs
    @Override
    void validateDefaults() throws CatalogsClientException {
        // Both values are read by option enum name; a missing name is refused whatever the type,
        // while a missing type skips the reserved-name checks.
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        String type = params.get(CatalogsOptionBuilder.serviceActOptions.SERVICE_TYPE.name());

        if (name == null) {
            throw new CatalogsClientException("Service Activation catalog name not defined");
        }

        // The type test here ignores case, while buildDTO dispatches on exact names, so the
        // reserved-name lists apply to any spelling of the type.
        if (type != null && type.equalsIgnoreCase(CatalogsOptionBuilder.serviceActTypes.CAPTIVE_PORTAL.name())) {
            for (String val : DEFAULTS_CAPTIVE) {
                // Each reserved name is compared exactly with the requested one; a match means the
                // command targets a built-in catalog and is refused before anything is sent.
                if (val.equals(name)) {
                    throw new CatalogsClientException("Captive Portal catalog:[" + name + "] cannot be deleted/updated.");
                }
            }
        } else if (type != null && type.equalsIgnoreCase(CatalogsOptionBuilder.serviceActTypes.LOCAL_SERVICE.name())) {
            for (String val : DEFAULTS_LOCAL) {
                if (val.equals(name)) {
                    throw new CatalogsClientException("Activation Service catalog:[" + name + "] cannot be deleted/updated.");
                }
            }
        }
    }

    // validate input data for required fields
    @Override
    void validate() throws CatalogsClientException {

        // Only ADD and UPDATE of the exact type LOCAL_SERVICE pass through these checks; every
        // other type and action returns without effect.
        if (currentAct.equals(CatalogCommand.Actions.ADD) || currentAct.equals(CatalogCommand.Actions.UPDATE)) {

            String type = params.get(CatalogsOptionBuilder.serviceActOptions.SERVICE_TYPE.name());
            // stype starts from the parameters, but on UPDATE it is replaced below by the name of
            // the stored service type, so the checks follow the stored catalog.
            String stype = params.get(CatalogsOptionBuilder.serviceActVASOptions.VAS_SERVICE_TYPE.name());

            if (type != null && type.equals(CatalogsOptionBuilder.serviceActTypes.LOCAL_SERVICE.name())) {

                // DEVICE_ID and VAS_SERVICE_TYPE are required only on ADD; on UPDATE both the
                // device and the service type are taken from the stored catalog.
                if (!params.containsKey(CatalogsOptionBuilder.serviceActVASOptions.DEVICE_ID.name()) &&
                        currentAct.equals(CatalogCommand.Actions.ADD)) {
                    throw new CatalogsClientException(
                            "Mandatory parameter DEVICE_ID should be defined for create, cannot proceed.");
                }

                if (!params.containsKey(CatalogsOptionBuilder.serviceActVASOptions.VAS_SERVICE_TYPE.name()) &&
                        currentAct.equals(CatalogCommand.Actions.ADD)) {
                    throw new CatalogsClientException(
                            "Mandatory parameter VAS_SERVICE_TYPE should be defined for create, cannot proceed.");
                }

                String softVerion = null;
                Integer deviceId = null;
                String deviceName = null;

                // On ADD, DEVICE_ID carries a device name that is resolved below. On UPDATE the
                // catalog is found by NAME, and its stored device id and service type code drive
                // the checks.
                if (currentAct.equals(CatalogCommand.Actions.ADD)) {
                    deviceName = params.get(CatalogsOptionBuilder.serviceActVASOptions.DEVICE_ID.name());
                } else if (currentAct.equals(CatalogCommand.Actions.UPDATE)) {
                    Integer cocId = binding.getCocIdByName(params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
                    Integer[] ids = new Integer[]{
                            cocId
                    };
                    CocEntity[] res = binding.getCocEntriesByIds(ids);
                    // Reads the first result and assumes binding returned an entry for the id; the
                    // stored type code is turned back into its enum name through getName.
                    deviceId = res[0].getDeviceId();
                    stype = vasServiceTypeOption.getName(res[0].getServiceType());
                    DeviceTopologyDTO devDto = binding.getDeviceById(deviceId);
                    softVerion = devDto.getSoftVersion();
                }

                // deviceName is set only on ADD, so this lookup and its null checks run only when
                // creating; UPDATE already has the id and version from the stored catalog.
                if (deviceName != null) {
                    DeviceTopologyDTO devDto = binding.getDeviceByName(deviceName);
                    softVerion = devDto.getSoftVersion();
                    deviceId = devDto.getId();
                    if (softVerion == null) {
                        throw new CatalogsClientException("Device software version not defined, cannot proceed.");
                    }
                    if (deviceId == null) {
                        throw new CatalogsClientException("Device id not defined, cannot proceed.");
                    }
                }

                // The flags are substring tests on the version text. A version containing "SGSE14"
                // sets both isSGSDevice and isSigma14Device, since "SGS" is part of it, while one
                // containing "AC1K" sets only is3kOr1KDevice.
                is3kOr1KDevice = softVerion.contains("AC3K") || softVerion.contains("AC1K");
                isSGSDevice = softVerion.contains("SGS");
                isSigma14Device = softVerion.contains("SGSE14");

                // Type names are compared exactly; SERVICE_PROTECTOR and MEDIA_SWIFT are refused
                // on AC3K and AC1K families for both ADD and UPDATE.
                if ((stype.equals(vasServiceTypeOption.SERVICE_PROTECTOR.name()) ||
                        stype.equals(vasServiceTypeOption.MEDIA_SWIFT.name())) && is3kOr1KDevice) {
                    throw new CatalogsClientException(
                            "SERVICE_PROTECTOR and MEDIA_SWIFT types not supported by AC3K and AC1K devices, cannot proceed.");
                }

                // VIDEO_CLASS on ADD needs two things: the SGSE14 family here, and then the
                // neVideoClassSupport capability on the specific device below.
                if (stype.equals(vasServiceTypeOption.VIDEO_CLASS.name()) && !isSigma14Device && currentAct.equals(CatalogCommand.Actions.ADD)) {
                    throw new CatalogsClientException(
                            "VIDEO_CLASS type supported only by SGSigmaE14 device, cannot proceed.");
                }

                // Capability lookups go through this helper; a null result is taken to mean the
                // device lacks the property, and the service type is refused.
                DevicePropertyHelper dph = new DevicePropertyHelper();

                if (stype.equals(vasServiceTypeOption.VIDEO_CLASS.name()) && isSigma14Device && currentAct.equals(CatalogCommand.Actions.ADD)) {
                    //verify that device support VIDEO_CLASS
                    ProductCapabilityDTO pcDto = dph.getProperty(deviceId, Property.neVideoClassSupport);
                    if (pcDto == null) {
                        throw new CatalogsClientException(
                                "VIDEO_CLASS type not supported by SGSigmaE14 device id:[" + deviceId + "], cannot proceed.");
                    }
                }

                // MEDIA_SWIFT_E on ADD requires the neIntegratedServiceMsweSupport capability on
                // the device, whatever its family.
                if (stype.equals(vasServiceTypeOption.MEDIA_SWIFT_E.name()) & currentAct.equals(CatalogCommand.Actions.ADD)) {
                    //verify that device support MEDIA_SWIFT_E
                    ProductCapabilityDTO pcDto = dph.getProperty(deviceId, Property.neIntegratedServiceMsweSupport);
                    if (pcDto == null) {
                        throw new CatalogsClientException(
                                "MEDIA_SWIFT_E type not supported by device id:[" + deviceId + "], cannot proceed.");
                    }
                }

                //SGS SERVICE_PROTECTOR once per device
                if (stype.equals(vasServiceTypeOption.SERVICE_PROTECTOR.name()) && isSGSDevice && currentAct.equals(CatalogCommand.Actions.ADD)) {
                    // Scans every catalog entry; one with the same device id and the
                    // SERVICE_PROTECTOR code blocks a second. Entries without a device id are
                    // skipped, so global catalogs never count.
                    CocEntity[] allCats = binding.getCocCatalogEntries();
                    for (CocEntity cocDTO : allCats) {
                        if (cocDTO.getDeviceId() != null && cocDTO.getDeviceId().equals(deviceId) &&
                                cocDTO.getServiceType().equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue())) {
                            throw new CatalogsClientException(
                                    "SERVICE_PROTECTOR may be created only once per device, cannot proceed.");
                        }
                    }
                }

                // Redirection interfaces are required for every LOCAL_SERVICE ADD or UPDATE, even
                // when no server uses an external port.
                ifcs = binding.getRedirectInterfacesByDeviceId(deviceId);
                if (ifcs == null || ifcs.length == 0) {
                    throw new CatalogsClientException("For this device not defined redirection ports, cannot proceed.");
                }

                // When the device reports integratedServiceRealInterfaces, its interfaces are used
                // as reported; otherwise each interface gets a switch id and port id derived from
                // its index through SfcPorts.
                boolean isSupported = binding.isSupportedProperty(deviceId, "integratedServiceRealInterfaces");
                if (isSupported) {
                    for (InterfaceDTO ifcDto : ifcs) {
                        interfaces.add(ifcDto);
                    }
                } else {
                    // isSGSDevice selects the table: SGS devices use the SFCA and SFCB table and
                    // every other device the second table of SfcPorts.
                    ArrayList<InterfaceDTO> ifcDTOs = fakeSwitchIdPortId(isSGSDevice, ifcs);
                    interfaces.addAll(ifcDTOs);
                }

                // For the generic redirection, WebSafe personal and MediaSwift types, a device
                // that supports VLAN remove needs an explicit VLAN_REMOVE value.
                if (deviceId != null && (stype.equals(CocEntity.COC_SERVICE_TYPE_GENERIC_REDIRECTION)
                        || stype.equals(CocEntity.COC_SERVICE_TYPE_WEBSAFE_PERSONAL)
                        || stype.equals(CocEntity.COC_SERVICE_TYPE_MEDIA_SWIFT))
                        && !params.containsKey(CatalogsOptionBuilder.serviceActVASOptions.VLAN_REMOVE.name())) {
                    // isSupported is reused for a different property; its earlier value has
                    // already been consumed above.
                    isSupported = binding.isSupportedProperty(deviceId, "neSupportVlanRemove");
                    if (isSupported) {
                        throw new CatalogsClientException("VLAN tag remove is NULL, should be defined value, device id=[" +
                                deviceId + "]");
                    }
                }

                // The reverse rule: VLAN_REMOVE given for a type outside these four names is
                // refused. For example SERVICE_PROTECTOR with VLAN_REMOVE set throws, while
                // VIDEO_CLASS with it passes.
                if (deviceId != null && !(stype.equals(vasServiceTypeOption.GENERIC_TRANSPARENT_REDIRECTION.name())
                        || stype.equals(vasServiceTypeOption.WEBSAFE_PERSONAL.name())
                        || stype.equals(vasServiceTypeOption.VIDEO_CLASS.name())
                        || stype.equals(vasServiceTypeOption.MEDIA_SWIFT.name()))
                        && params.containsKey(CatalogsOptionBuilder.serviceActVASOptions.VLAN_REMOVE.name())) {
                    throw new CatalogsClientException("Impossible to define VLAN tag remove for this service type: " + stype +
                            " ,device id=[" +
                            deviceId + "]");
                }

            }

        }


    }

    // map interface indexes to SFC switch id and port id
    private ArrayList<InterfaceDTO> fakeSwitchIdPortId(boolean isSigma, InterfaceDTO[] c) {
        // Changes each InterfaceDTO in place and returns the same objects, in the same order, in a
        // new list. An interface whose index has no table entry is kept with its ids unchanged;
        // for example with isSigma set, index 10 matches SFCB_L2 and gets switch id 1 and port 2.
        ArrayList<InterfaceDTO> res = new ArrayList<InterfaceDTO>();
        for (InterfaceDTO ifc : c) {
            SfcPorts sfc = null;
            if (isSigma) {
                sfc = SfcPorts.getByIndexSigma(ifc.getIfId());
            } else {
                sfc = SfcPorts.getByIndex3k1400(ifc.getIfId());
            }
            if (sfc != null) {
                ifc.setSwitchId(sfc.getSfcId());
                ifc.setPortId(sfc.getSfcPort());
            }
            res.add(ifc);
        }
        return res;
    }

    // add the specified object in the DB
    @Override
    void addCatalog() throws RemoteException, CatalogsClientException {
        // Marks the entity NEW and sends it as a one-element array; dto must already have been
        // filled by buildDTO.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        CocEntity[] dtoArray = new CocEntity[]{
                dto
        };
        binding.addCocCatalogEntries(dtoArray);
    }

    /**
     * build dto object according to -service type
     *
     * @throws RemoteException
     * @throws CatalogsClientException
     */
    @Override
    void buildDTO() throws RemoteException, CatalogsClientException {
        // keys is the key set of the parameter table, and the builders process parameters in its
        // iteration order. Hashtable gives no defined order, so a builder cannot rely on one
        // option being seen before another.
        Set<String> keys = params.keySet();
        // Read-only actions and help need no entity, so nothing is built for them.
        if (currentAct.equals(CatalogCommand.Actions.GET) || currentAct.equals(CatalogCommand.Actions.DELETE) ||
                currentAct.equals(CatalogCommand.Actions.LIST_ALL) || currentAct.equals(CatalogCommand.Actions.HELP)) {
            return;
        }

        String type = params.get(CatalogsOptionBuilder.serviceActOptions.SERVICE_TYPE.name());

        // On ADD, getCatalog is tried only to detect a name clash. A failed lookup, whatever its
        // exception, is taken as "no such catalog", so dto stays null and a fresh entity is
        // created; a successful lookup means the name is taken.
        if (dto == null && currentAct.equals(CatalogCommand.Actions.ADD)) { // load catalog only for add for added fields is existing not deleted
            try {
                getCatalog();
            } catch (Exception e) {
            }
            if (dto != null) {
                throw new CatalogsClientException("Catalog with the same name exists, cannot proceed.");
            }
            dto = new CocEntity();
        }

        // On ADD the only server option accepted is adding; deleting or updating servers needs an
        // existing catalog.
        if (currentAct.equals(CatalogCommand.Actions.ADD)) {
            // only add servers is allowed, and this is only at add
            if (params.containsKey(CatalogsOptionBuilder.serversOptions.DELETE_SERVERS.name()) || params.containsKey(CatalogsOptionBuilder.serversOptions.UPDATE_SERVERS.name())) {
                throw new CatalogsClientException(
                        "Wrong syntax - on add servers may be only added not deleted or updated, cannot proceed.");
            }
        }

        // SERVICE_TYPE is required for ADD and UPDATE; the read-only actions listed in the inner
        // test have already returned above.
        if (type == null) {
            if (!(currentAct.equals(CatalogCommand.Actions.GET)) && !(currentAct.equals(CatalogCommand.Actions.DELETE)) &&
                    !(currentAct.equals(CatalogCommand.Actions.LIST_ALL))) {
                throw new CatalogsClientException("Service type is mandatory parameter, cannot proceed.");
            }
            return;
        }

        if (type == null) return;

        // Dispatch compares exact type names; any other name, including a different spelling of a
        // known type, is refused as undefined.
        if (type.equals(CatalogsOptionBuilder.serviceActTypes.CAPTIVE_PORTAL.name())) {
            captivePortalBuild(keys, params, type);
        } else if (type.equals(CatalogsOptionBuilder.serviceActTypes.VLAN_REDIR.name())) {
            vlanRedirBuild(keys, params, type);
        } else if (type.equals(CatalogsOptionBuilder.serviceActTypes.LOCAL_SERVICE.name())) {
            localServiceBuild(keys, params, type);
        } else {
            throw new CatalogsClientException("Undefined Service Type :[" + type + "] cannot proceed.");
        }
    }

    /**
     * update service's allow server
     *
     * @param value - allow server and it's type
     * @throws RemoteException
     * @throws CatalogsClientException
     */
    private void updateAllowedServers(String value) throws RemoteException, CatalogsClientException {
        // Expects "TYPE:NAME", for example "HOST_GROUP:web" selects the host group catalog and
        // stores that group's id on serverDto. StringTokenizer skips empty tokens, so "HOST::web"
        // still counts two tokens, while a name containing a colon gives three and is refused.
        Integer hostTypeId = null;
        Integer hostId = null;
        StringTokenizer stringTokenizer = new StringTokenizer(value, ":");
        if (stringTokenizer.countTokens() != 2) {
            throw new CatalogsClientException(
                    "updateAllowedServers error: Allowed server parameter should contains 2 values: \"Host Type: Host Name\", now it contains :" +
                            stringTokenizer.countTokens());
        }
        String hostType = stringTokenizer.nextToken();
        // The host type word is matched without regard to case; anything other than HOST or
        // HOST_GROUP leaves hostTypeId null and is refused.
        if ("HOST".equalsIgnoreCase(hostType)) {
            hostTypeId = Catalogs.ID_HOST_CATALOG;
        } else if ("HOST_GROUP".equalsIgnoreCase(hostType)) {
            hostTypeId = Catalogs.ID_HOSTGROUP_CATALOG;
        }
        if (null == hostTypeId) {
            throw new CatalogsClientException("updateAllowedServers error: Host Type is: " + hostType +
                    " , must be HOST or HOST_GROUP");
        }


        String hostName = stringTokenizer.nextToken();
        try {
            List<String> hostNames = new ArrayList<String>();
            hostNames.add(hostName);
            if (Catalogs.ID_HOSTGROUP_CATALOG == hostTypeId) {
                // The first group returned is used; it must be static, must not be a read-only
                // built-in entry, and must have no device id, meaning global scope.
                Collection<HostGroupEntity> hostGroupcoll = binding.getHostGroupsByNames(hostNames);
                HostGroupEntity hostGroup = hostGroupcoll.iterator().next();
                if (HostGroupEntity.TYPE_DYNAMIC == hostGroup.getType()) {
                    throw new CatalogsClientException(
                            "updateAllowedServers error: Dynamic host Type of host name : " + hostName + " is not allowed");
                } else if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(hostGroup.getAccessRight())) {
                    throw new CatalogsClientException(
                            "updateAllowedServers error: The built-in host catalog entries (“Any *”) are not allowed");
                } else if (null != hostGroup.getDeviceId()) {
                    throw new CatalogsClientException("updateAllowedServers error: Only host whose scope is “Global” is allowed");
                }
                hostId = hostGroup.getId();
            } else if (Catalogs.ID_HOST_CATALOG == hostTypeId) {
                // A host must not be a read-only built-in entry and must have global scope; its id
                // then comes from a second lookup by name rather than from the entity.
                Collection<HostEntity> hostcoll = binding.getHostsByNames(hostNames);
                HostEntity host = hostcoll.iterator().next();
                if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(host.getAccessRight())) {
                    throw new CatalogsClientException(
                            "updateAllowedServers error: The built-in host catalog entries (“Any *”) are not allowed");
                } else if (null != host.getDeviceId()) {
                    throw new CatalogsClientException("updateAllowedServers error: Only host whose scope is “Global” is allowed");
                }
                hostId = binding.getHostIdByName(hostName);
            } else {
                throw new CatalogsClientException("Invalid hpst type id: " + hostTypeId);
            }
            // serverDto must already exist; captivePortalBuild assigns it before looping over the
            // keys.
            serverDto.setHostType(hostTypeId);
            serverDto.setHostId(hostId);
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            throw new CatalogsClientException(errorMessage);
        }
    }

    /**
     * build captive portal attribute by -act parameter
     *
     * @param keys
     * @param params
     * @param type
     * @throws RemoteException
     * @throws CatalogsClientException
     */
    private void captivePortalBuild(Set<String> keys, Hashtable params, String type) throws RemoteException, CatalogsClientException {

        // validate captive portal build
        validateCaptivePortalBuild(keys, params);

        // The URL check runs first, so a URL is required on UPDATE as well as ADD. On ADD the
        // entity type 2 matches AS_TYPES.CAPTIVE_PORTAL, which printToLog uses to choose the
        // captive portal section, and the new server starts with load balancing weight 5.
        if (currentAct.equals(CatalogCommand.Actions.ADD)) {
            serverDto = new CocServerEntity();
            dto.setAccessRight(new Integer(1));
            dto.setLoadBalanceType(new Integer(1));
            dto.setPortPolicy(new Integer(1));
            dto.setFixedPort(new Integer(-1));
            dto.setAdmin(new Integer(1));
            dto.setOperation(new Integer(0));
            dto.setLastChange(new Timestamp(System.currentTimeMillis()));
            dto.setType(new Integer(2));
            serverDto.setPort(new Integer(0));
            serverDto.setAdmin(new Integer(1));
            serverDto.setOperation(new Integer(0));
            serverDto.setLastChange(new Timestamp(System.currentTimeMillis()));
            serverDto.setLoadBalancingWeight(5);
            serverDto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);

        } else if (currentAct.equals(CatalogCommand.Actions.UPDATE)) {
            // UPDATE edits the first stored server in place; ADD creates exactly one server, so a
            // captive portal holds a single server.
            serverDto = dto.getCocServers().iterator().next();
            serverDto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }

        // Keys are handled in table order. AUTO_DETECT_CONNECTIVITY reads the no-server action
        // from dto, which NOSERVER_ACT in the same command may or may not have set yet.
        for (String key : keys) {

            String value = (String) params.get(key);

            // NAME is applied only on ADD; on UPDATE the name only locates the catalog and cannot
            // rename it.
            if (currentAct.equals(CatalogCommand.Actions.ADD) && key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);
            }

            if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActOptions.NOSERVER_ACT.name())) {
                // valueOf is case-sensitive and throws IllegalArgumentException for unknown names;
                // PASS stores code 0 and DROP stores 2.
                Integer intValue = noServerActionValues.valueOf(value).getValue();
                dto.setServerUnavailableAction(intValue);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActServerOptions.URL.name())) {
                // The URL becomes both the server address and its name, and the name is what the
                // ADD mandatory check below tests.
                serverDto.setNetAddress(value);
                serverDto.setName(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActServerOptions.PROTOCOL.name())) {
                serverDto.setPortalRedirectProtocol(value);
            }

            if (key.equals(CatalogsOptionBuilder.serversOptions.IP.name())) {
                serverDto.setPortalIpv4(NetAddr.toIntIpv4(value));
            }

            if (key.equals(CatalogsOptionBuilder.serversOptions.IPV6.name())) {
                // Keeps only the text before the first slash, so "2001:db8::1/64" stores
                // "2001:db8::1"; an address without a prefix is kept whole.
                serverDto.setPortalIpv6(value.split("/")[0]);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActServerOptions.ALLOWED_SERVER.name())) {
                updateAllowedServers(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActServerOptions.AUTO_DETECT_CONNECTIVITY.name())) {
                Boolean isAutoConnectivityEnablementTraffic = null;
                // The option is refused while the no-server action equals the bypass constant;
                // otherwise ENABLED or DISABLED, in any case, selects true or false and any other
                // text is refused.
                if (CocEntity.COC_SERVICE_UNAVAILABLE_ACTION_BYPASS == dto.getServerUnavailableAction()) {
                    throw new CatalogsClientException(
                            "captivePortalBuild error: when “drop non-redirectable traffic” is disabled(pass as is) set AUTO_DETECT_CONNECTIVITY_ENABLEMENT is not allowed");
                } else if ("ENABLED".equalsIgnoreCase(value)) {
                    isAutoConnectivityEnablementTraffic = true;
                } else if ("DISABLED".equalsIgnoreCase(value)) {
                    isAutoConnectivityEnablementTraffic = false;
                } else {
                    throw new CatalogsClientException(
                            "captivePortalBuild error: AUTO_DETECT_CONNECTIVITY_ENABLEMENT values are ENABLED or DISABLED, current value is not allowed: " +
                                    value);
                }
                serverDto.setIsAutoConnectivityEnablementTraffic(isAutoConnectivityEnablementTraffic);
            }

            if (key.equals(CatalogsOptionBuilder.serversOptions.LOAD_BALANCING_WEIGHT.name())) {
                // The weight must be 1 to 100 inclusive; text that is not a number fails in
                // Integer.valueOf before the range test.
                Integer loadBalancingWeight = Integer.valueOf(value);
                if (loadBalancingWeight > 0 && loadBalancingWeight < 101) {
                    serverDto.setLoadBalancingWeight(loadBalancingWeight);
                } else
                    throw new CatalogsClientException("Server load balncing weight must be a number between 1 to 100.");
            }

        }

        // Mandatory fields are checked only on ADD, and the single server is then wrapped in a new
        // set that replaces the servers on dto.
        if (currentAct.equals(CatalogCommand.Actions.ADD)) {

            if (dto.getServerUnavailableAction() == null) {
                throw new CatalogsClientException("Not defined mandatory parameter NOSERVER_ACTION, cannot proceed.");
            }

            if (dto.getName() == null) {
                throw new CatalogsClientException("Not defined mandatory parameter NAME, cannot proceed.");
            }

            if (serverDto.getName() == null) {
                throw new CatalogsClientException("Not defined mandatory parameter URL, cannot proceed.");
            }
            Set<CocServerEntity> servers = new HashSet<CocServerEntity>();
            servers.add(serverDto);
            dto.setCocServers(servers);
        }
    }

    /**
     * validate captive portal params if build correctly
     *
     * @param keys
     * @param params
     * @throws CatalogsClientException
     */
    private void validateCaptivePortalBuild(Set<String> keys, Hashtable<String, String> params) throws CatalogsClientException {
        // Passes only when URL is present and not empty; keys is not consulted.
        String url = params.get(CatalogsOptionBuilder.serviceActServerOptions.URL.name());
        if (url != null && !url.isEmpty()) {
            return;
        }
        throw new CatalogsClientException("Captive portal URL is missing.");
    }

    /**
     * build vlan redirection object by -act (create) parameter
     *
     * @param keys
     * @param params
     * @param type
     * @throws RemoteException
     * @throws CatalogsClientException
     */
    private void vlanRedirBuild(Set<String> keys, Hashtable params, String type) throws RemoteException, CatalogsClientException {

        // Tracking timeout and interval are per-server values here, kept locally and copied onto
        // every server after the loop.
        Integer trackingTimeout = null;
        Integer trackingInterval = null;

        boolean isAddedServersOnUpdate = false;

        // ADD defaults come from the integ enums, for example load balancing HASH_BY_INTERNAL_IP
        // (3) and rate limit NO_LIMIT (-1); type 4 matches AS_TYPES.INTEGRATED_SERVICE.
        if (currentAct.equals(CatalogCommand.Actions.ADD)) {

            dto.setAccessRight(new Integer(1));
            dto.setPortPolicy(new Integer(1));
            dto.setAdmin(new Integer(1));
            dto.setOperation(new Integer(0));
            dto.setType(new Integer(4));
            dto.setLastChange(new Timestamp(System.currentTimeMillis()));
            dto.setLoadBalanceType(integServicePolicyOption.HASH_BY_INTERNAL_IP.getValue());
            dto.setTrackingInterface(integServiceTrackingIfcOption.IN_BAND.getValue());
            dto.setTrackingMethod(integServiceTrackingMethodOption.NONE.getValue());
            dto.setRateLimit(integServiceRateLimitOption.NO_LIMIT.getValue());
            dto.setServiceUnavailabilityAction(integServiceUnavailableOption.BYPASS.getValue());
            dto.setServerUnavailableAction(integNoServerOption.BYPASS.getValue());

        } else if (currentAct.equals(CatalogCommand.Actions.UPDATE)) {

            // UPDATE copies the stored server set into serverDtos so the add, delete and update
            // options can work on an array; the order follows the set's iteration.
            int i = 0;
            if (dto.getCocServers() != null) {
                CocServerEntity[] srvs = new CocServerEntity[dto.getCocServers().size()];
                for (CocServerEntity server : dto.getCocServers()) {
                    srvs[i] = server;
                    i++;
                }
                serverDtos = srvs;
            }
        }

        for (String key : keys) {

            String value = (String) params.get(key);

            if (currentAct.equals(CatalogCommand.Actions.ADD) && key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);
            }

            if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActOptions.LOAD_BAL_METHOD.name())) {
                Integer intValue = integServicePolicyOption.valueOf(value).getValue();
                dto.setLoadBalanceType(intValue);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.TRACKING_INTERFACE.name())) {
                Integer intValue = integServiceTrackingIfcOption.valueOf(value).getValue();
                dto.setTrackingInterface(intValue);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.TRACKING_METHOD.name())) {
                Integer intValue = integServiceTrackingMethodOption.valueOf(value).getValue();
                dto.setTrackingMethod(intValue);
            }

            // RATE_LIMIT takes either a name or a plain number: "NO_LIMIT" stores -1,
            // "BLOCK_SERVER" stores 0, and "500" fails valueOf and falls back to Integer.valueOf,
            // storing 500. Any other non-numeric text throws NumberFormatException.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.RATE_LIMIT.name())) {
                Integer intValue = null;
                try {
                    intValue = integServiceRateLimitOption.valueOf(value).getValue();
                } catch (IllegalArgumentException e) {
                }
                if (intValue != null) {
                    dto.setRateLimit(intValue);
                } else {
                    dto.setRateLimit(Integer.valueOf(value));
                }
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.SERVICE_UN_ACT.name())) {
                Integer intValue = integServiceUnavailableOption.valueOf(value).getValue();
                dto.setServiceUnavailabilityAction(intValue);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActOptions.NOSERVER_ACT.name())) {
                Integer intValue = integNoServerOption.valueOf(value).getValue();
                dto.setServerUnavailableAction(intValue);
            }

            // Stored as given; on ADD it is mandatory, which the checks after the loop enforce.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.NUM_REDUND_SERVERS.name())) {
                dto.setNumberOfRedundantServers(Integer.valueOf(value));
            }

            // Interval and timeout are only remembered here; they are applied to the servers and
            // compared after the loop.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.TRACKING_INTERVAL.name())) {
                trackingInterval = Integer.valueOf(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.TRACKING_TIMEOUT.name())) {
                trackingTimeout = Integer.valueOf(value);
            }

            // On ADD the parsed servers replace serverDtos. On UPDATE each new name is checked
            // against every existing server, including those marked DELETED, and the new ones are
            // appended: two stored servers plus one new give an array of three with the new server
            // last.
            if (key.equals(CatalogsOptionBuilder.serversOptions.ADD_SERVERS.name())) {

                if (currentAct.equals(CatalogCommand.Actions.ADD)) {
                    serverDtos = createVlanRedirServers(value);
                } else if (currentAct.equals(CatalogCommand.Actions.UPDATE)) {
                    isAddedServersOnUpdate = true;
                    CocServerEntity[] newServers = null;
                    newServers = createVlanRedirServers(value);
                    for (int i = 0; i < newServers.length; i++) {
                        String name = newServers[i].getName();
                        for (int j = 0; j < serverDtos.length; j++) {
                            if (serverDtos[j].getName().equals(name)) {
                                throw new CatalogsClientException("Server with name/ip:[" + name +
                                        "] already defined, cannot proceed.");
                            }
                        }
                    }
                    int len = newServers.length + serverDtos.length;
                    CocServerEntity[] tmp = new CocServerEntity[len];
                    int count = 0;
                    for (int i = 0; i < serverDtos.length; i++) {
                        tmp[i] = serverDtos[i];
                        count++;
                    }
                    for (int i = 0; i < newServers.length; i++) {
                        tmp[i + count] = newServers[i];
                    }
                    serverDtos = tmp;
                }

            }

            // Delete and update act on whatever serverDtos holds when their key is reached, and
            // with table order a delete may run before or after an add in the same command.
            if (key.equals(CatalogsOptionBuilder.serversOptions.DELETE_SERVERS.name())) {
                serverDtos = deleteVlanRedirServers(value, serverDtos);
            }

            if (key.equals(CatalogsOptionBuilder.serversOptions.UPDATE_SERVERS.name())) {
                serverDtos = updateVlanRedirServers(value, serverDtos);
            }

        }

        // Tracking values are required when servers are created; a plain UPDATE without
        // ADD_SERVERS may leave them out.
        if (currentAct.equals(CatalogCommand.Actions.ADD) || isAddedServersOnUpdate) {
            if (trackingTimeout == null) {
                throw new CatalogsClientException(
                        "Tracking Timeout must be defined for create and update " + "with new server creating, cannot proceed.");
            }
            if (trackingInterval == null) {
                throw new CatalogsClientException(
                        "Tracking interval must be defined for create and update " + "with new server creating, cannot proceed.");
            }
        }

        // assume set for creating-updating servers
        for (int i = 0; i < serverDtos.length; i++) {
            // Every server gets the same timeout and interval, so a value left unset here is
            // written as null. Servers already marked NEW or DELETED keep that status, and all
            // others become UPDATED.
            if (currentAct.equals(CatalogCommand.Actions.ADD) || currentAct.equals(CatalogCommand.Actions.UPDATE)) {
                serverDtos[i].setTrackTimeout(trackingTimeout);
                serverDtos[i].setSampleInterval(trackingInterval);
                if (!serverDtos[i].getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW) &&
                        !serverDtos[i].getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                    serverDtos[i].setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }
            }
        }

        // The array must end with at least one entry, so an ADD without ADD_SERVERS is refused
        // here.
        if (serverDtos == null || serverDtos.length == 0) {
            throw new CatalogsClientException(
                    "Impossible to create/update without servers definition, cannot proceed.");
        }
        // The array becomes a new set that replaces the servers on dto; servers marked DELETED
        // stay in it and carry their status to binding.
        Set<CocServerEntity> serversSet = new HashSet<CocServerEntity>(Arrays.asList(serverDtos));
        dto.setCocServers(serversSet);

        if (currentAct.equals(CatalogCommand.Actions.ADD)) {

            if (dto.getServerUnavailableAction() == null) {
                throw new CatalogsClientException("Not defined mandatory parameter NOSERVER_ACTION, cannot proceed.");
            }

            if (dto.getName() == null) {
                throw new CatalogsClientException("Not defined mandatory parameter NAME, cannot proceed.");
            }

            if (dto.getNumberOfRedundantServers() == null) {
                throw new CatalogsClientException(
                        "Not defined mandatory parameter NumberOfRedundantServers, cannot proceed.");
            }

            // Equal values pass, so timeout 10 with interval 10 is accepted while timeout 5 with
            // interval 10 is refused. Both are known non-null here because ADD already required
            // them.
            if (trackingTimeout < trackingInterval) {
                throw new CatalogsClientException(
                        "Tracking Timeout must be larger than Tracking Interval, cannot proceed.");
            }
        }

    }

    /**
     * @param keys
     * @param params
     * @param type
     * @throws RemoteException
     * @throws CatalogsClientException
     */
    private void localServiceBuild(Set<String> keys, Hashtable params, String type) throws RemoteException, CatalogsClientException {

        // isTrackingParams decides whether interval and retries are demanded after the loop;
        // isTrackingDef4Servers is passed to the server builder for new servers.
        boolean isTrackingParams = false;
        Integer trackingInterval = null;
        Integer trackingRetries = null;
        boolean isTrackingDef4Servers = false;

        if (currentAct.equals(CatalogCommand.Actions.ADD)) {

            // ADD defaults, read through the shown enums: load balancing 2 is CYCLIC, type 5 is
            // AS_TYPES.VAS, no-server action 4 is BYPASS in vasServerFailureOption, service
            // unavailability 2 is BYPASS in vasServiceUnavailableOption, tracking method 0 is NONE
            // and service type 0 is GENERIC_TRANSPARENT_REDIRECTION.
            dto.setAccessRight(new Integer(1));
            dto.setLoadBalanceType(new Integer(2));
            dto.setPortPolicy(new Integer(1));
            dto.setAdmin(new Integer(1));
            dto.setOperation(new Integer(0));
            dto.setLastChange(new Timestamp(System.currentTimeMillis()));
            dto.setType(new Integer(5));
            dto.setServerUnavailableAction(new Integer(4));
            dto.setServerUnavailableActionForOpenConn(
                    new Integer(4));
            dto.setServiceUnavailabilityAction(new Integer(2));
            dto.setTrackingMethod(new Integer(0));
            dto.setIpv4TrackingStatus(ipTrackingStatusOptions.DISABLE.getValue());
            dto.setIpv6TrackingStatus(ipTrackingStatusOptions.DISABLE.getValue());
            dto.setMinActiveServers(new Integer(1));
            dto.setFlowDirection(new Integer(0));
            dto.setServiceType(new Integer(0));
            dto.setServiceStatus(new Integer(1));
            dto.setTrackingRetries(new Integer(3));
            dto.setTrackingInterval(new Integer(1));
            dto.setFlowDirection(new Integer(0)); // Both
            dto.setL4ConnectState(L4ConnectionStateEnum.IGNORE);
        } else if (currentAct.equals(CatalogCommand.Actions.UPDATE)) {

            // toArray with the empty field array as template returns a new array sized to the
            // stored set, so servers and VIPs can then be appended, deleted or updated by index.
            serverDtos = dto.getCocServers().toArray(serverDtos);
            if (serverDtos != null) {
            }
            vipDtos = dto.getCocVips().toArray(vipDtos);
            if (vipDtos != null) {
            }

        }
        // Given tracking values replace these, the ADD defaults or the stored ones.
        trackingInterval = dto.getTrackingInterval();
        trackingRetries = dto.getTrackingRetries();

        String stype = (String) params.get(CatalogsOptionBuilder.serviceActVASOptions.VAS_SERVICE_TYPE.name());
        // Given a name, its code is looked up and an unknown name throws from valueOf; without one
        // the stored code is used, which on ADD is the default 0.
        Integer serviceType = stype != null ? vasServiceTypeOption.valueOf(stype).getValue() : dto.getServiceType();

        if (currentAct.equals(CatalogCommand.Actions.UPDATE) && stype == null) {
        }

        boolean isExists = false;

        if (stype != null) {
            // isExists matches enum names exactly, so only listed type names can be created.
            isExists = vasServiceTypeOption.isExists(stype);
        }

        // On UPDATE without a type, the stored type's name is taken and counted as existing, so
        // the type-specific checks below still apply.
        if (stype == null && currentAct.equals(CatalogCommand.Actions.UPDATE)) {
            stype = vasServiceTypeOption.getName(dto.getServiceType());
            isExists = true;
        }

        if (!isExists) {
            throw new CatalogsClientException("Service type [" + stype + "] disable for creation by CLI, cannot proceed.");
        }

        String trMeth = (String) params.get(CatalogsOptionBuilder.serviceActVASOptions.TRACKING_METHOD.name());

        // On UPDATE without a method, the stored method is used. Any method other than NONE marks
        // tracking parameters as in use, and the check after the loop then needs them.
        if (trMeth == null && currentAct.equals(CatalogCommand.Actions.UPDATE)) {
            trMeth = vasTrackingMethodOption.getName(dto.getTrackingMethod());
            String name = vasTrackingMethodOption.valueOf(trMeth).name();
            if (name != null && !name.equals(vasTrackingMethodOption.NONE.name())) {
                isTrackingParams = true;
            }
        }

        // A given method other than NONE sets isTrackingParams. On ADD it is stored, and methods
        // other than NONE and BFD require monitoring data for new servers. The IP tracking flags
        // follow the method: NONE and BFD disable both, PING enables both, HTTP_REQ enables IPv4
        // only, and SYN_80 leaves them as they were.
        if (trMeth != null) {
            Integer intValue = vasTrackingMethodOption.valueOf(trMeth).getValue();
            if (!intValue.equals(vasTrackingMethodOption.NONE.getValue())) {
                isTrackingParams = true;
            }
            if (currentAct.equals(CatalogCommand.Actions.ADD)) {
                dto.setTrackingMethod(intValue);
                if (!(intValue.equals(vasTrackingMethodOption.NONE.getValue()) ||
                        intValue.equals(vasTrackingMethodOption.BFD.getValue()))) {
                    isTrackingDef4Servers = true;
                }
            }
            if (vasTrackingMethodOption.NONE.getValue().equals(intValue) || vasTrackingMethodOption.BFD.getValue().equals(intValue)) {
                dto.setIpv4TrackingStatus(ipTrackingStatusOptions.DISABLE.getValue());
                dto.setIpv6TrackingStatus(ipTrackingStatusOptions.DISABLE.getValue());
            }
            if (vasTrackingMethodOption.PING.getValue().equals(intValue)) {
                dto.setIpv4TrackingStatus(ipTrackingStatusOptions.ENABLE.getValue());
                dto.setIpv6TrackingStatus(ipTrackingStatusOptions.ENABLE.getValue());
            }
            if (vasTrackingMethodOption.HTTP_REQ.getValue().equals(intValue)) {
                dto.setIpv4TrackingStatus(ipTrackingStatusOptions.ENABLE.getValue());
                dto.setIpv6TrackingStatus(ipTrackingStatusOptions.DISABLE.getValue());
            }
        }

        // On ADD a missing method stays null and is refused here; on UPDATE the stored method has
        // already filled it.
        if (trMeth == null) {
            throw new CatalogsClientException(
                    "Mandatory parameter TRACKING_METHOD should be defined for create, cannot proceed.");
        }

        String ipv4TrackingStatus = (String) params.get(CatalogsOptionBuilder.serviceActVASOptions.IPV4_TRACKING_STATUS.name());
        String ipv6TrackingStatus = (String) params.get(CatalogsOptionBuilder.serviceActVASOptions.IPV6_TRACKING_STATUS.name());
        // Recomputed from trMeth, which on UPDATE without a method is the stored one, so the
        // consistency checks below use the method in effect.
        Integer trackingMethod = vasTrackingMethodOption.valueOf(trMeth).getValue();

        // Explicit IP tracking status is accepted only for GENERIC_PROXY_REDIRECTION and must
        // agree with the method. For example PING with IPv4 DISABLE is refused, and HTTP_REQ with
        // IPv6 ENABLE is refused.
        if (!vasServiceTypeOption.GENERIC_PROXY_REDIRECTION.getValue().equals(serviceType) &&
                (ipv4TrackingStatus != null || ipv6TrackingStatus != null)) {
            throw new CatalogsClientException(
                    "IPv4 / IPv6 tracking status can be define for GENERIC_PROXY_REDIRECTION service type");
        }

        if (ipv4TrackingStatus != null) {
            Integer intValue = ipTrackingStatusOptions.valueOf(ipv4TrackingStatus).getValue();
            if (ipTrackingStatusOptions.ENABLE.getValue().equals(intValue) &&
                    (vasTrackingMethodOption.BFD.getValue().equals(trackingMethod) ||
                            vasTrackingMethodOption.NONE.getValue().equals(trackingMethod))) {
                throw new CatalogsClientException(
                        "IPv4 tracking status can't be enable for tracking methods: BFD / NONE");
            }
            if (ipTrackingStatusOptions.DISABLE.getValue().equals(intValue) &&
                    (vasTrackingMethodOption.PING.getValue().equals(trackingMethod) ||
                            vasTrackingMethodOption.HTTP_REQ.getValue().equals(trackingMethod))) {
                throw new CatalogsClientException(
                        "IPv4 tracking status can't be disable for tracking methods: PING / HTTP_REQ");
            }
        }

        if (ipv6TrackingStatus != null) {
            Integer intValue = ipTrackingStatusOptions.valueOf(ipv6TrackingStatus).getValue();
            if (ipTrackingStatusOptions.ENABLE.getValue().equals(intValue) &&
                    (vasTrackingMethodOption.BFD.getValue().equals(trackingMethod) ||
                            vasTrackingMethodOption.NONE.getValue().equals(trackingMethod) ||
                            vasTrackingMethodOption.HTTP_REQ.getValue().equals(trackingMethod))) {
                throw new CatalogsClientException(
                        "IPv6 tracking status can't be enable for tracking methods: BFD / HTTP_REQ / NONE");
            }
        }

        // Names are compared, so the rule covers both given and stored methods: SERVICE_PROTECTOR
        // must use NONE and MEDIA_SWIFT must use BFD.
        if (stype.equals(vasServiceTypeOption.SERVICE_PROTECTOR.name()) &&
                !trMeth.equals(vasTrackingMethodOption.NONE.name())) {
            throw new CatalogsClientException(
                    "Only NONE may be defined for Tracking Method in case of SERVICE_PROTECTOR, cannot proceed.");
        }

        if (stype.equals(vasServiceTypeOption.MEDIA_SWIFT.name()) &&
                !trMeth.equals(vasTrackingMethodOption.BFD.name())) {
            throw new CatalogsClientException(
                    "Only BFD may be defined for Tracking Method in case of MEDIA_SWIFT, cannot proceed.");
        }


        // extract all input parameters
        for (String key : keys) {

            // Each key is handled on its own; checks that read dto see whatever earlier keys in
            // table order have already set.
            String value = (String) params.get(key);

            if (currentAct.equals(CatalogCommand.Actions.ADD) && key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                dto.setName(value);
            }

            if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                dto.setDescription(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.VAS_SERVICE_TYPE.name())) {

                // On UPDATE the type may be restated but not changed; a different code is refused.
                Integer intValue = vasServiceTypeOption.valueOf(value).getValue();
                if (currentAct.equals(CatalogCommand.Actions.UPDATE) && !intValue.equals(dto.getServiceType())) {
                    throw new CatalogsClientException("Try to change VAS service type on update, cannot proceed.");
                }
                dto.setServiceType(intValue);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.SERVICE_STATUS.name())) {
                Integer intValue = vasServiceStatusOption.valueOf(value).getValue();
                dto.setServiceStatus(intValue);
            }

            // The type is read from dto on every pass, so on ADD keys handled before
            // VAS_SERVICE_TYPE see the default code 0 while later keys see the given type.
            if (!dto.getServiceType().equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue())) {
                if (key.equals(CatalogsOptionBuilder.serviceActOptions.LOAD_BAL_METHOD.name())) {
                    Integer intValue = vasLoadBalMethodOption.valueOf(value).getValue();
                    dto.setLoadBalanceType(intValue);
                }

                if (key.equals(CatalogsOptionBuilder.serviceActOptions.NOSERVER_ACT.name())) {
                    Integer intValue = vasServerFailureOption.valueOf(value).getValue();
                    // Only codes 2, 3 and 4 are accepted, which are BLOCK, REDISPATCH and BYPASS
                    // in vasServerFailureOption; REJECT (1) and FOLLOW_SERVER (5) are refused
                    // here.
                    if (intValue.intValue() != 2 &&
                            intValue.intValue() != 3 &&
                            intValue.intValue() != 4) {
                        throw new CatalogsClientException(
                                "No server action value must be one of the follow: BYPASS / REDISPATCH / BLOCK");
                    }
                    dto.setServerUnavailableAction(intValue);
                }

                if (key.equals(CatalogsOptionBuilder.serviceActOptions.NOSERVER_ACT_OPEN_CONN.name())) {
                    Integer intValue = vasServerFailureOption.valueOf(value).getValue();
                    // For open connections REJECT (1), BLOCK (2), BYPASS (4) and FOLLOW_SERVER (5)
                    // are accepted, and REDISPATCH (3) is refused.
                    if (intValue.intValue() != 1 &&
                            intValue.intValue() != 2 &&
                            intValue.intValue() != 5 &&
                            intValue.intValue() != 4) {
                        throw new CatalogsClientException(
                                "No server action for open connection value must be one of the follow: BYPASS / REJECT / BLOCK / FOLLOW_SERVER");
                    }
                    dto.setServerUnavailableActionForOpenConn(intValue);
                }

                if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.SERVICE_UN_ACT.name())) {
                    Integer intValue = vasServiceUnavailableOption.valueOf(value).getValue();
                    dto.setServiceUnavailabilityAction(intValue);
                }
            }

            // For MEDIA_SWIFT_E these keys may only carry fixed values; the checks store nothing
            // except the prefix fields, and the values themselves are stored by the other handlers
            // in this loop.
            if (dto.getServiceType().equals(vasServiceTypeOption.MEDIA_SWIFT_E.getValue())) {
                if (key.equals(CatalogsOptionBuilder.serviceActOptions.LOAD_BAL_METHOD.name())) {
                    Integer intValue = vasLoadBalMethodOption.valueOf(value).getValue();
                    if (!intValue.equals(vasLoadBalMethodOption.HASH_BY_INTERNAL_IP.val)) {
                        throw new CatalogsClientException("Invalid Load Balancing method, cannot proceed.");
                    }
                }
                if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.SERVICE_UN_ACT.name())) {
                    Integer intValue = vasServiceUnavailableOption.valueOf(value).getValue();
                    if (!intValue.equals(vasServiceUnavailableOption.BYPASS.val)) {
                        throw new CatalogsClientException("Invalid Server Failure action, cannot proceed.");
                    }
                }

                if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.TRACKING_METHOD.name())) {
                    Integer intValue = vasTrackingMethodOption.valueOf(value).getValue();
                    if (!intValue.equals(vasTrackingMethodOption.HTTP_REQ.val)) {
                        throw new CatalogsClientException("Invalid Tracking Method, cannot proceed.");
                    }
                }

                if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.HTTP_PORT.name())) {
                    Integer intValue = Integer.valueOf(value);
                    // Any HTTP port other than 3036 is refused for this type; the value is stored
                    // by the HTTP_PORT handler further down when the method is HTTP_REQ.
                    if (!intValue.equals(3036)) {
                        throw new CatalogsClientException("Invalid HTTP Port, cannot proceed.");
                    }
                }

                if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.NETWORK_PREFIX.name())) {
                    dto.setNetworkPrefix(value);
                }

                if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.NETWORK_PREFIX_LENGTH.name())) {
                    Integer intValue = Integer.valueOf(value);
                    // The prefix length must lie within the CocEntity bounds; text that is not a
                    // number fails in Integer.valueOf first.
                    if (intValue < CocEntity.MIN_NETWORK_PREFIX_LENGTH || intValue > CocEntity.MAX_NETWORK_PREFIX_LENGTH) {
                        throw new CatalogsClientException("Network prefix length should be " +
                                CocEntity.MIN_NETWORK_PREFIX_LENGTH + " - " + CocEntity.MAX_NETWORK_PREFIX_LENGTH);
                    }
                    dto.setNetworkPrefixLength(intValue);
                }

                // Without NETWORK_PREFIX_LENGTH the CocEntity default is applied; this runs on
                // every pass for a MEDIA_SWIFT_E service, writing the same value each time.
                if (!params.containsKey(CatalogsOptionBuilder.serviceActVASOptions.NETWORK_PREFIX_LENGTH.name())) {
                    dto.setNetworkPrefixLength(CocEntity.DEFAULT_NETWORK_PREFIX_LENGTH);
                }
            }

            // The tracking interval and retries must each be 1 to 255 inclusive. They are stored
            // on the entry in the check after the loop.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.TRACKING_INTERVAL.name())) {
                trackingInterval = Integer.valueOf(value);
                if (trackingInterval > MAX_TRACK_INT_VALUE || trackingInterval < MIN_TRACK_INT_VALUE) {
                    throw new CatalogsClientException("Tracking interval value may be between : [" +
                            MIN_TRACK_INT_VALUE + "] and [" + MAX_TRACK_INT_VALUE + "], cannot proceed.");
                }
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.TRACKING_RETRIES.name())) {
                trackingRetries = Integer.valueOf(value);
                if (trackingRetries > MAX_TRACK_RETRIES_VALUE || trackingRetries < MIN_TRACK_RETRIES_VALUE) {
                    throw new CatalogsClientException("Tracking retries value may be between : [" +
                            MIN_TRACK_RETRIES_VALUE + "] and [" + MAX_TRACK_RETRIES_VALUE + "], cannot proceed.");
                }
            }

            // Checked against 1 to 1024 inclusive before it replaces the ADD default of 1.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.MIN_ACT_SRVS.name())) {
                Integer actServers = Integer.valueOf(value);
                if (actServers > MAX_ACT_SERVERS_VALUE || actServers < MIN_ACT_SERVERS_VALUE) {
                    throw new CatalogsClientException("Minimum active servers value may be between : [" +
                            MIN_ACT_SERVERS_VALUE + "] and [" + MAX_ACT_SERVERS_VALUE + "], cannot proceed.");
                }
                dto.setMinActiveServers(actServers);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.FLOW_DIR.name())) {
                // FLOW_DIR takes BOTH, CLIENT_SERVER or SERVER_CLIENT, stored as 0, 1 or 2.
                Integer intValue = flowDirectionOptions.valueOf(value).getValue();
                dto.setFlowDirection(intValue);
            }

            // DEVICE_ID holds a device name. The device must exist and support integratedService,
            // and codes 2 and 4, MEDIA_SWIFT and SERVICE_PROTECTOR in vasServiceTypeOption, are
            // refused on AC3K or AC1K versions.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.DEVICE_ID.name()) &&
                    currentAct.equals(CatalogCommand.Actions.ADD)) {
                DeviceTopologyDTO devDto = binding.getDeviceByName(value);
                if (devDto == null) {
                    throw new CatalogsClientException("Device [" + value + "] not found in system, cannot proceed.");
                }
                Integer devId = devDto.getId();
                boolean isSupports = binding.isSupportedProperty(devId, "integratedService");
                if (!isSupports) {
                    throw new CatalogsClientException(
                            "Device [" + value + "] not supported for Integrated Service, cannot proceed.");
                }
                if ((serviceType.equals(2) ||
                        serviceType.equals(4))
                        && (devDto.getSoftVersion().contains("AC3K") || devDto.getSoftVersion().contains("AC1K"))) {
                    throw new CatalogsClientException("Device [" + value +
                            "] not supported for MediaSwift and Service Protector services, cannot proceed.");
                }
                dto.setDeviceId(devId);
            }

            // device scope may be set only on add
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.DEVICE_ID.name()) &&
                    !currentAct.equals(CatalogCommand.Actions.ADD)) {
                throw new CatalogsClientException(
                        "Set to private device scope possible only on ADD procedure, cannot proceed.");
            }

            // The port is stored only when the method is HTTP_REQ and the type is neither
            // SERVICE_PROTECTOR nor MEDIA_SWIFT; in every other case the key is passed over
            // without error.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.HTTP_PORT.name()) &&
                    !dto.getServiceType().equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue()) &&
                    !dto.getServiceType().equals(vasServiceTypeOption.MEDIA_SWIFT.getValue()) &&
                    trMeth.equals(vasTrackingMethodOption.HTTP_REQ.name())) {
                dto.setHttpPort(Integer.valueOf(value));
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.HTTP_TRACKING_AGENT.name())) {
                dto.setHttpTrackingAgent(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.HTTP_TRACKING_HOST.name())) {
                dto.setHttpTrackingHost(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.LOCAL_IP.name())) {
                dto.setLocalIp(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.EXTERNAL_IP.name())) {
                dto.setExternalIp(value);
            }

            // Stored as a raw integer; the checks after the loop need exactly 1 when IPv6
            // addresses are set.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.IPV6_SUPPORT.name())) {
                dto.setIpv6Support(Integer.valueOf(value));
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.LOCAL_IPV6.name())) {
                dto.setLocalIpv6(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.EXTERNAL_IPV6.name())) {
                dto.setExternalIpv6(value);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.OVERRIDE_CONN_IDLE_TIME.name())) {
                dto.setOverrideConnIdleTime(Integer.valueOf(value));
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.CONN_IDLE_TIME.name())) {
                dto.setConnIdleTime(Integer.valueOf(value));
            }

            // VLAN_REMOVE takes ENABLE or DISABLE, stored as 1 or 0.
            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.VLAN_REMOVE.name())) {
                dto.setVlanRemove(vlanRemoveOptions.valueOf(value).getValue());
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.APPLICATION_RULES.name())) {
                // Comma-separated service names, at most 256. Each service that binding returns
                // becomes an application entry holding only its service id, and the new set
                // replaces the one on dto.
                String[] serviceNames = value.split(",");
                if (serviceNames.length > 256) {
                    throw new CatalogsClientException("Number of services cannot be more than 256.");
                }
                List<String> names = new ArrayList<String>(Arrays.asList(serviceNames));
                Collection<ServiceEntity> servicesByNames = binding.getServicesByNames(names);
                Set<CocApplicationEntity> appCollection = new HashSet<CocApplicationEntity>();
                for (ServiceEntity serviceDTO : servicesByNames) {
                    CocApplicationEntity acocAppDto = new CocApplicationEntity();
                    acocAppDto.setServiceId(serviceDTO.getId());
                    appCollection.add(acocAppDto);
                }
                dto.setCocApplicationDTOs(appCollection);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.L4_PORT_RULES.name())) {
                // Semicolon-separated rules of four comma fields, port, direction, type and
                // steering mode: "8080,1,0,2" gives TCP port 8080, direction 1, type 0 and
                // steering mode 2. At most 256 rules; the new set replaces the one on dto.
                String[] portRules = value.split(";");
                if (portRules.length > 256) {
                    throw new CatalogsClientException("Number of ports cannot be more than 256.");
                }
                Set<L4PortEntity> l4PortCollection = new HashSet<L4PortEntity>();
                for (String portRule : portRules) {
                    String[] portRuleParts = portRule.split(",");
                    L4PortEntity l4PortDTO = new L4PortEntity();
                    l4PortDTO.setTcpPort(Integer.valueOf(portRuleParts[0]));
                    l4PortDTO.setDirection(Integer.valueOf(portRuleParts[1]));
                    l4PortDTO.setType(Integer.valueOf(portRuleParts[2]));
                    l4PortDTO.setSteeringMode(Integer.valueOf(portRuleParts[3]));
                    l4PortCollection.add(l4PortDTO);
                }
                dto.setL4Ports(l4PortCollection);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.FALLBACK_STEERING_MODE.name())) {
                // Upper-cased before lookup, so "fallback" and "FALLBACK" select the same
                // constant; unknown names throw IllegalArgumentException.
                FallbackSteeringModeEnum fallbackSteeringMode = FallbackSteeringModeEnum.valueOf(value.toUpperCase());
                dto.setFallbackSteeringMode(fallbackSteeringMode);
            }

            if (key.equals(CatalogsOptionBuilder.serviceActVASOptions.L4_CONNECTION_STATE.name())) {
                L4ConnectionStateEnum l4ConnStateEnum = L4ConnectionStateEnum.valueOf(value.toUpperCase());
                dto.setL4ConnectState(l4ConnStateEnum);
            }

            // For SERVICE_PROTECTOR the four fields are forced on every pass, overwriting anything
            // set earlier, and the notice is printed once for each parameter key.
            if (dto.getServiceType().equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue())) {
                dto.setLoadBalanceType(vasLoadBalMethodOption.CYCLIC.getValue());
                dto.setServerUnavailableAction(vasServerFailureOption.BYPASS.getValue());
                dto.setServiceUnavailabilityAction(vasServiceUnavailableOption.BYPASS.getValue());
                dto.setTrackingMethod(vasTrackingMethodOption.NONE.getValue());
                System.out.println(
                        "For Service Protector fields Load Balancing Method = CYCLIC, Server Failure Action = BYPASS," + lf +
                                "Service Unavalaibility Action = BYPASS, Tracking Method = NONE." + lf +
                                "These parameters are read-only and cannot be changed!");
            }

            if (key.equals(CatalogsOptionBuilder.serversOptions.ADD_SERVERS.name())) {

                if (currentAct.equals(CatalogCommand.Actions.ADD)) {
                    // On ADD the parsed servers replace serverDtos, using the service type
                    // computed before the loop.
                    serverDtos = createVASServers(value, isTrackingDef4Servers, serviceType);
                } else if (currentAct.equals(CatalogCommand.Actions.UPDATE)) {
                    // On UPDATE the need for monitoring data follows the stored tracking method;
                    // names are checked against every existing server before the new ones are
                    // appended.
                    CocServerEntity[] newServers = null;
                    Integer intValue = dto.getTrackingMethod();
                    if (!(intValue.equals(vasTrackingMethodOption.NONE.getValue()) || intValue.equals(vasTrackingMethodOption.BFD.getValue()))) {
                        isTrackingDef4Servers = true;
                    }
                    newServers = createVASServers(value, isTrackingDef4Servers, dto.getServiceType());
                    for (int i = 0; i < newServers.length; i++) {
                        String name = newServers[i].getName();
                        for (int j = 0; j < serverDtos.length; j++) {
                            if (serverDtos[j].getName().equals(name)) {
                                throw new CatalogsClientException("Server with name/ip:[" + name +
                                        "] already defined, cannot proceed.");
                            }
                        }
                    }
                    int len = newServers.length + serverDtos.length;
                    CocServerEntity[] tmp = new CocServerEntity[len];
                    int count = 0;
                    for (int i = 0; i < serverDtos.length; i++) {
                        tmp[i] = serverDtos[i];
                        count++;
                    }
                    for (int i = 0; i < newServers.length; i++) {
                        tmp[i + count] = newServers[i];
                    }
                    serverDtos = tmp;
                }
            }

            if (key.equals(CatalogsOptionBuilder.serversOptions.DELETE_SERVERS.name())) {
                // Marks matching servers DELETED inside the same array; nothing is removed from
                // it.
                serverDtos = deleteVASServers(value, serverDtos);
            }

            if (key.equals(CatalogsOptionBuilder.serversOptions.UPDATE_SERVERS.name())) {
                // The returned array holds one entry per update record, in record order, and it
                // replaces serverDtos.
                serverDtos = updateVASServers(value, serverDtos, dto.getServiceType());
            }

            // VIP keys apply only to NON_TRANSPARENT_PROXY: VIPS on ADD, ADD_VIPS on UPDATE with a
            // duplicate-IP check, and DELETE_VIPS only on UPDATE. For other types these keys are
            // ignored.
            if (dto.getServiceType().intValue() == vasServiceTypeOption.NON_TRANSPARENT_PROXY.getValue().intValue()) {
                if (key.equals(CatalogsOptionBuilder.vipsOptions.VIPS.name()) && currentAct.equals(CatalogCommand.Actions.ADD)) {
                    vipDtos = addVips(value);
                }
                if (key.equals(CatalogsOptionBuilder.vipsOptions.ADD_VIPS.name()) && currentAct.equals(CatalogCommand.Actions.UPDATE)) {
                    CocVipEntity[] newVipDtos = null;
                    newVipDtos = addVips(value);
                    for (int i = 0; i < newVipDtos.length; i++) {
                        String ip = newVipDtos[i].getIp();
                        for (int j = 0; j < vipDtos.length; j++) {
                            if (vipDtos[j].getIp().equals(ip)) {
                                throw new CatalogsClientException("Vip with ip:[" + ip +
                                        "] already defined, cannot proceed.");
                            }
                        }
                    }
                    int len = newVipDtos.length + vipDtos.length;
                    CocVipEntity[] tmp = new CocVipEntity[len];
                    int count = 0;
                    for (int i = 0; i < vipDtos.length; i++) {
                        tmp[i] = vipDtos[i];
                        count++;
                    }
                    for (int i = 0; i < newVipDtos.length; i++) {
                        tmp[i + count] = newVipDtos[i];
                    }
                    vipDtos = tmp;
                }
                if (key.equals(CatalogsOptionBuilder.vipsOptions.DELETE_VIPS.name())) {
                    if (currentAct.equals(CatalogCommand.Actions.UPDATE)) {
                        vipDtos = deleteVips(value, vipDtos);
                    } else {
                        throw new CatalogsClientException(
                                "Only on update action VIP may be deleted, cannot proceed.");
                    }
                }
            }
        }

        // Any IPv6 address requires ipv6Support to be exactly 1; a missing value counts as not 1.
        if (!Integer.valueOf(1).equals(dto.getIpv6Support()) && (dto.getLocalIpv6() != null || dto.getExternalIpv6() != null)) {
            throw new CatalogsClientException(
                    "-ipv6_support must be set to 1 when setting -local_ipv6 or -external_ipv6, cannot proceed.");
        }

        // isTrackingParams is set for any tracking method other than NONE.
        if (isTrackingParams) {
            // The values may come from the ADD defaults, the stored catalog or the parameters, and
            // are written back to dto only here.
            if (trackingInterval == null || trackingRetries == null) {
                throw new CatalogsClientException("Not defined mandatory parameters trackingInterval and " +
                        "trackingRetries, cannot proceed.");
            }
            dto.setTrackingInterval(trackingInterval);
            dto.setTrackingRetries(trackingRetries);
        }

        // HTTP_REQ without a port stored gets port 80; trMeth is known non-null because a missing
        // method was refused above.
        if (trMeth.equals(vasTrackingMethodOption.HTTP_REQ.name()) && null == dto.getHttpPort()) {
            dto.setHttpPort(80);
        }

        // Refused only when support is explicitly 0 and IPv6 tracking is enabled; a null support
        // value passes.
        if (Integer.valueOf(0).equals(dto.getIpv6Support()) &&
                ipTrackingStatusOptions.ENABLE.getValue().equals(dto.getIpv6TrackingStatus())) {
            throw new CatalogsClientException("Ipv6 tracking enable supported only when IPv6 support is enable");
        }

        if (serverDtos == null) {
            serverDtos = new CocServerEntity[0];
        }

        // The array becomes a new set replacing the servers on dto, including servers marked
        // DELETED.
        Set<CocServerEntity> serversSet = new HashSet<CocServerEntity>(Arrays.asList(serverDtos));
        dto.setCocServers(serversSet);

        if (dto.getServiceType().intValue() == vasServiceTypeOption.NON_TRANSPARENT_PROXY.getValue().intValue()) {
            // On ADD without VIPS the array is still empty, so the minimum check refuses it.
            if (vipDtos.length > MAX_VIPS_VALUE) {
                throw new CatalogsClientException("Maximim virtual ips  per service is 16, cannot proceed.");
            }
            if (vipDtos.length < MIN_VIPS_VALUE) {
                throw new CatalogsClientException("Minimim virtual ips  per service is 1, cannot proceed.");
            }
            if (vipDtos != null && vipDtos.length > 0) {
                Set<CocVipEntity> vipsSet = new HashSet<CocVipEntity>(Arrays.asList(vipDtos));
                dto.setCocVips(vipsSet);
            }
        }
    }

    /**
     * deleting vip by IP
     *
     * @param val     string of vip's IP addresses can have few, divided by , (comma)
     * @param vipDtos - vip's to delete by the procedure - status will be set to deleted
     * @return array of vip with status to delete
     * @throws CatalogsClientException
     */
    private CocVipEntity[] deleteVips(String val, CocVipEntity[] vipDtos) throws CatalogsClientException {
        boolean isNothing2Delete = true;
        String[] vipIps = val.split(",");
        if (vipIps.length > vipDtos.length) {
            throw new CatalogsClientException("More VIP to delete than exist, cannot proceed action.");
        }
        for (int i = 0; i < vipIps.length; i++) {
            for (int j = 0; j < vipDtos.length; j++) {
                if (vipDtos[j].getIp().equals(vipIps[i])) {
                    vipDtos[j].setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    isNothing2Delete = false;
                }
            }
        }
        if (isNothing2Delete) {
            throw new CatalogsClientException(
                    "Nothing to delete or VIP not defined in catalog, cannot proceed action.");
        }
        return vipDtos;
    }

    /**
     * adding vip's by IPs
     *
     * @param val sting of vip's ips
     * @return array of vip entities
     */
    private CocVipEntity[] addVips(String val) {
        // Each comma-separated entry becomes a NEW VIP carrying the catalog id from dto; the text
        // is not checked as an address.
        String[] vips = val.split(",");
        CocVipEntity[] vipDtos = new CocVipEntity[vips.length];
        for (int i = 0; i < vips.length; i++) {
            CocVipEntity newVip = new CocVipEntity();
            newVip.setIp(vips[i]);
            newVip.setLastChange(new Timestamp(System.currentTimeMillis()));
            newVip.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            newVip.setCocId(dto.getId());
            vipDtos[i] = newVip;
        }
        return vipDtos;
    }

    /**
     * create vlan redi's servers
     * extract & validate parameters
     * validation - tag per IP
     *
     * @param val - string of servers params divided by ;
     * @return array of server entities
     * @throws CatalogsClientException
     */
    private CocServerEntity[] createVlanRedirServers(String val) throws CatalogsClientException {
        String[] servers = val.split(";");
        CocServerEntity[] srvs = new CocServerEntity[servers.length];
        for (int i = 0; i < servers.length; i++) {
            String[] srvData = servers[i].split(":");
            if (srvData.length != 4 ||
                    !srvData[0].equals(CatalogsOptionBuilder.serversOptions.IP.name()) ||
                    !srvData[2].equals(CatalogsOptionBuilder.serversOptions.VLAN_ID.name())) {
                throw new CatalogsClientException("Server create syntax error:" + servers[i] + ", cannot proceed.");
            }
            CocServerEntity newSrv = new CocServerEntity();
            newSrv.setName(srvData[1]);
            newSrv.setNetAddress(srvData[1]);
            newSrv.setVlanTag(Integer.valueOf(srvData[3]));
            newSrv.setAdmin(new Integer(1));
            newSrv.setOperation(new Integer(0));
            newSrv.setLastChange(new Timestamp(System.currentTimeMillis()));
            newSrv.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            srvs[i] = newSrv;
        }
        return srvs;
    }

    /**
     * deleting vlan redi servers - set delete statue
     * validation ip & vlan at a time - on delete
     *
     * @param val        - servers ip addresses devided by ;
     * @param serverDtos - servers to delete
     * @return servers array of server entities with delete status for appropriate servers
     * @throws CatalogsClientException on failure
     */
    private CocServerEntity[] deleteVlanRedirServers(String val, CocServerEntity[] serverDtos) throws CatalogsClientException {

        // A catalog with exactly one server cannot lose it. A server is marked DELETED only when
        // both its name and its VLAN tag match a record.
        boolean isNothing2Delete = true;

        if (serverDtos.length == 1) {
            throw new CatalogsClientException("Only single server exists cannot proceed action.");
        }

        String[] servers = val.split(";");

        if (servers.length > serverDtos.length) {
            throw new CatalogsClientException("More servers to delete than exist, cannot proceed action.");
        }

        for (int i = 0; i < servers.length; i++) {
            String[] srvData = servers[i].split(":");
            if (srvData.length != 4 ||
                    !srvData[0].equals(CatalogsOptionBuilder.serversOptions.IP.name()) ||
                    !srvData[2].equals(CatalogsOptionBuilder.serversOptions.VLAN_ID.name())) {
                throw new CatalogsClientException("Server create syntax error:" + servers[i] + ", cannot proceed.");
            }
            String name = srvData[1];
            Integer tag = Integer.valueOf(srvData[3]);
            for (int j = 0; j < serverDtos.length; j++) {
                if (serverDtos[j].getName().equals(name) && serverDtos[j].getVlanTag().equals(tag)) {
                    serverDtos[j].setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    isNothing2Delete = false;
                }
            }
        }

        if (isNothing2Delete) {
            throw new CatalogsClientException("Nothing to delete, cannot proceed action.");
        }

        return serverDtos;
    }

    /**
     * update vlan redi servers, update status
     *
     * @param val        - string of servers
     * @param serverDtos array of servers to update
     * @return array of server entities
     * @throws CatalogsClientException on failure
     */
    private CocServerEntity[] updateVlanRedirServers(String val, CocServerEntity[] serverDtos) throws CatalogsClientException {

        boolean isNothing2Update = true;
        String[] servers = val.split(";");

        if (servers.length > serverDtos.length) {
            throw new CatalogsClientException("More servers to update than exist, cannot proceed action.");
        }

        for (int i = 0; i < servers.length; i++) {
            String[] srvData = servers[i].split(":");
            if (srvData.length != 4 ||
                    !srvData[0].equals(CatalogsOptionBuilder.serversOptions.IP.name()) ||
                    !srvData[2].equals(CatalogsOptionBuilder.serversOptions.VLAN_ID.name())) {
                throw new CatalogsClientException("Server create syntax error:" + servers[i] + ", cannot proceed.");
            }
            String name = srvData[1];
            Integer tag = Integer.valueOf(srvData[3]);
            for (int j = 0; j < serverDtos.length; j++) {
                if (serverDtos[j].getName().equals(name)) {
                    serverDtos[j].setVlanTag(tag);
                    serverDtos[j].setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                    isNothing2Update = false;
                }
            }
        }

        if (isNothing2Update) {
            throw new CatalogsClientException(
                    "Nothing to update or server not exists, cannot proceed action.");
        }

        return serverDtos;
    }

    /**
     * validate serv params and create array of servers
     *
     * @param val
     * @param isTrackingDef4Servers
     * @return array of server entities
     * @throws CatalogsClientException on failure
     */
    private CocServerEntity[] createVASServers(String val, boolean isTrackingDef4Servers, Integer serviceType) throws CatalogsClientException {

        // Server records are separated by '%' and fields by ','; a field's position is its
        // vasSrvFields ordinal. Fields up to LOAD_BALANCEING_WEIGHT are read for every record, so
        // each record needs at least 18 fields and, because split drops trailing empties, a
        // non-empty field at the end.
        String value2Set;
        String[] servers = val.split("%");
        CocServerEntity[] srvs = new CocServerEntity[servers.length];
        for (int i = 0; i < servers.length; i++) {
            String[] srvData = servers[i].split(",");
            if (srvData.length > MAX_SERVER_PARAMS) {
                throw new CatalogsClientException("Server create data error:" + servers[i] + ", cannot proceed.");
            }
            CocServerEntity newSrv = new CocServerEntity();
            // The name must not match any server in serverDtos, which on UPDATE includes stored
            // servers, and must not be empty.
            value2Set = srvData[vasSrvFields.NAME.ordinal()];

            if (serverDtos != null && serverDtos.length > 0) {
                for (int j = 0; j < serverDtos.length; j++) {
                    if (serverDtos[j].getName().equals(value2Set)) {
                        throw new CatalogsClientException(
                                "Server create data error, name :[" + value2Set + "] already exists, cannot proceed.");
                    }
                }
            }
            if (value2Set == null || value2Set.equals(EMPTY)) {
                throw new CatalogsClientException("Server name not defined, cannot proceed.");
            }
            newSrv.setName(srvData[vasSrvFields.NAME.ordinal()]);

            // An empty status makes the server ACTIVE; otherwise the name must be ACTIVE or
            // IN_ACTIVE.
            value2Set = srvData[vasSrvFields.STATUS.ordinal()];
            if (value2Set.equals(EMPTY)) {
                newSrv.setServerStatus(vasServiceStatusOption.ACTIVE.getValue());
            } else {
                newSrv.setServerStatus(vasServiceStatusOption.valueOf(value2Set).getValue());
            }

            // An empty deployment means INTERNAL, and SERVICE_PROTECTOR accepts only INTERNAL.
            value2Set = srvData[vasSrvFields.DEPLOYMENT.ordinal()];
            if (value2Set == null || value2Set.equals(EMPTY)) {
                // set to INTERNAL if not defined others
                newSrv.setDeploymentType(vasServerDeploymentOptions.INTERNAL.getValue());
            } else {
                if (serviceType.equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue()) &&
                        !(vasServerDeploymentOptions.INTERNAL.name().equals(value2Set))) {
                    throw new CatalogsClientException(
                            "For SERVICE_PROTECTOR server deployment should be defined only INTERNAL, cannot proceed.");
                }
                newSrv.setDeploymentType(vasServerDeploymentOptions.valueOf(value2Set).getValue());
            }

            // A slot is mandatory for INTERNAL and optional for external deployments; when given
            // it must be 9 to 14.
            value2Set = srvData[vasSrvFields.SERVER_SLOT.ordinal()];
            if (value2Set.equals(EMPTY)) {
                if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.INTERNAL.getValue())) {
                    throw new CatalogsClientException(
                            "Server slot not defined, mandatory for INTERNAL server deployment, " + "cannot proceed.");
                }
            } else {
                Integer slot = Integer.valueOf(value2Set);
                if (slot < MIN_SLOT_VALUE || slot > MAX_SLOT_VALUE) {
                    throw new CatalogsClientException("Server slot value should be between : [" +
                            MIN_SLOT_VALUE + "] and [" + MAX_SLOT_VALUE + "], cannot proceed.");
                }
                newSrv.setSlotNumber(slot);
            }

            boolean isMonitoringIp = false;

            // For INTERNAL deployment the record is refused only when both VLAN tags are given.
            if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.INTERNAL.getValue()) &&
                    !srvData[vasSrvFields.VLAN_TAG_INTERNAL.ordinal()].equals(EMPTY) &&
                    !srvData[vasSrvFields.VLAN_TAG_EXTERNAL.ordinal()].equals(EMPTY)) {
                throw new CatalogsClientException(
                        "VLAN tag external and internal must be empty because of INTERNAL deployment, cannot proceed.");
            }

            // Both external deployments need an internal and an external SFC port, each found by
            // label in interfaces; the port id and switch id are copied onto the server.
            if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_DIRECT.getValue()) ||
                    newSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_SWITCHED.getValue())) {
                isMonitoringIp = true;
                value2Set = srvData[vasSrvFields.SFC_INT_PORT.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    throw new CatalogsClientException(
                            "SfcInternalPort is mandatory parameter for EXTERNAL... server deployment, cannot proceed.");
                }

                InterfaceDTO tmp = getPortByLabel(value2Set);
                if (tmp != null) {
                    newSrv.setSfcInternalPort(new Integer(tmp.getPortId()));
                    newSrv.setIntLineId(tmp.getSwitchId());
                }

                value2Set = srvData[vasSrvFields.SFC_EXT_PORT.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    throw new CatalogsClientException(
                            "SfcExternalPort is mandatory parameter for EXTERNAL... server deployment, cannot proceed.");
                }

                InterfaceDTO tmp1 = getPortByLabel(value2Set);
                if (tmp1 != null) {
                    newSrv.setSfcExternalPort(new Integer(tmp1.getPortId()));
                    newSrv.setExtLineId(tmp1.getSwitchId());
                }

                // Tags are mandatory for EXTERNAL_SWITCHED and optional for EXTERNAL_DIRECT; a
                // given tag must be 1 to 4095 inclusive.
                value2Set = srvData[vasSrvFields.VLAN_TAG_INTERNAL.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_SWITCHED.getValue())) {
                        throw new CatalogsClientException(
                                "Vlan Tag Internal is mandatory parameter for EXTERNAL SWITCHED server deployment, " +
                                        "cannot proceed.");
                    }
                } else {
                    if (MIN_VLAN_TAG_VAL > Integer.valueOf(value2Set) || MAX_VLAN_TAG_VAL < Integer.valueOf(value2Set)) {
                        throw new CatalogsClientException(
                                "VLAN tag internal value cannot be less than [" +
                                        MIN_VLAN_TAG_VAL + "] or more than [" + MAX_VLAN_TAG_VAL + "], cannot proceed.");
                    }
                    newSrv.setVlanTagInternal(Integer.valueOf(value2Set));
                }

                value2Set = srvData[vasSrvFields.VLAN_TAG_EXTERNAL.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_SWITCHED.getValue())) {
                        throw new CatalogsClientException(
                                "Vlan Tag External is mandatory parameter for EXTERNAL SWITCHED server deployment, " +
                                        "cannot proceed.");
                    }
                } else {
                    if (MIN_VLAN_TAG_VAL > Integer.valueOf(value2Set) || MAX_VLAN_TAG_VAL < Integer.valueOf(value2Set)) {
                        throw new CatalogsClientException(
                                "VLAN tag external value cannot be less than [" +
                                        MIN_VLAN_TAG_VAL + "] and more than [" + MAX_VLAN_TAG_VAL + "], cannot proceed.");
                    }
                    newSrv.setVlanTagExternal(Integer.valueOf(value2Set));
                }
            }

            // The two lists pair each monitoring field with its setter by position, so their
            // orders must stay aligned.
            List<vasSrvFields> monitoringIpConstants = Arrays.asList(
                    vasSrvFields.MONITORING_IP_INTERNAL,
                    vasSrvFields.MONITORING_IP_EXTERNAL);

            List<Consumer<String>> monitoringIpSetMethods = Arrays.asList(
                    newSrv::setMonitoringIp,
                    newSrv::setMonitoringIpExternal);

            List<String> monitoringIps = new ArrayList<String>(monitoringIpConstants.size());

            for (vasSrvFields constant : monitoringIpConstants) {
                String monitoringIp = srvData[constant.ordinal()];
                if (!monitoringIp.equals(EMPTY)) {
                    monitoringIps.add(monitoringIp);
                }
            }

            // Monitoring IPs are allowed only for external deployments, and every given one is
            // checked as an address before any is stored.
            if (!monitoringIps.isEmpty() && !isMonitoringIp) {
                throw new CatalogsClientException(
                        "Monitoring IP is enabled only when the server deployment is set to External Switched or External Direct.");
            }

            for (String monitoringIp : monitoringIps) {
                if (!NetAddr.isIpAddress(monitoringIp)) {
                    throw new CatalogsClientException("Invalid IP address: " + monitoringIp);
                }
            }

            // each monitoring IP goes to the setter of its own field
            for (int j = 0; j < monitoringIpConstants.size(); j++) {
                String monitoringIp = srvData[monitoringIpConstants.get(j).ordinal()];
                if (!monitoringIp.equals(EMPTY)) {
                    monitoringIpSetMethods.get(j).accept(monitoringIp);
                }
            }

            // With ipv6Support equal to 1, a record shorter than the ordinal of
            // VLAN_TAG_IPV6_EXTERNAL, which is 21, is refused.
            if (Integer.valueOf(1).equals(dto.getIpv6Support()) &&
                    (srvData.length < vasSrvFields.VLAN_TAG_IPV6_EXTERNAL.ordinal())) {
                throw new CatalogsClientException(
                        "-vlan_tag_ipv6_internal and -vlan_tag_ipv6_external must be specified when setting " +
                                "-local_ipv6 or -external_ipv6," +
                                " cannot proceed.");
            }

            // The IPv6 fields are read only when the record reaches the last field, so records
            // without IPv6 data keep the shorter layout.
            if (srvData.length > vasSrvFields.VLAN_TAG_IPV6_EXTERNAL.ordinal()) {
                if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.INTERNAL.getValue()) &&
                        !srvData[vasSrvFields.VLAN_TAG_IPV6_INTERNAL.ordinal()].equals(EMPTY) &&
                        !srvData[vasSrvFields.VLAN_TAG_IPV6_EXTERNAL.ordinal()].equals(EMPTY)) {
                    throw new CatalogsClientException(
                            "VLAN tag external and internal must be empty because of INTERNAL deployment, " +
                                    "cannot proceed.");
                }
                value2Set = srvData[vasSrvFields.VLAN_TAG_IPV6_INTERNAL.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_SWITCHED.getValue())) {
                        throw new CatalogsClientException(
                                "Vlan Tag Internal is mandatory parameter for EXTERNAL SWITCHED server deployment, " +
                                        "cannot proceed.");
                    }
                } else {
                    if (MIN_VLAN_TAG_VAL > Integer.valueOf(value2Set) || MAX_VLAN_TAG_VAL <= Integer.valueOf(value2Set)) {
                        throw new CatalogsClientException(
                                "VLAN tag internal value cannot be less than [" +
                                        MIN_VLAN_TAG_VAL + "] or more than [" + MAX_VLAN_TAG_VAL + "], cannot proceed.");
                    }
                    newSrv.setVlanTagIpv6Internal(Integer.valueOf(value2Set));
                }

                value2Set = srvData[vasSrvFields.VLAN_TAG_IPV6_EXTERNAL.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_SWITCHED.getValue())) {
                        throw new CatalogsClientException(
                                "Vlan Tag External is mandatory parameter for EXTERNAL SWITCHED server deployment, " +
                                        "cannot proceed.");
                    }
                } else {
                    if (MIN_VLAN_TAG_VAL > Integer.valueOf(value2Set) || MAX_VLAN_TAG_VAL <= Integer.valueOf(value2Set)) {
                        throw new CatalogsClientException(
                                "VLAN tag external value cannot be less than [" +
                                        MIN_VLAN_TAG_VAL + "] and more than [" + MAX_VLAN_TAG_VAL + "], cannot " +
                                        "proceed.");
                    }
                    newSrv.setVlanTagIpv6External(Integer.valueOf(value2Set));
                }

                // The IPv6 monitoring addresses are checked with the general address test and
                // stored as the server's IPv6 addresses.
                value2Set = srvData[vasSrvFields.MONITORING_IPV6_INTERNAL.ordinal()];
                if (!value2Set.equals(EMPTY)) {
                    if (!NetAddr.isIpAddress(value2Set)) {
                        throw new CatalogsClientException("Not a legal IPv6 address:[" + value2Set + "] , cannot proceed.");
                    }
                    newSrv.setServerIpv6Internal(value2Set);
                }

                value2Set = srvData[vasSrvFields.MONITORING_IPV6_EXTERNAL.ordinal()];
                if (!value2Set.equals(EMPTY)) {
                    if (!NetAddr.isIpAddress(value2Set)) {
                        throw new CatalogsClientException("Not a legal IPv6 address:[" + value2Set + "] , cannot proceed.");
                    }
                    newSrv.setServerIpv6External(value2Set);
                }
            }

            // MAC fields are checked and stored for every type except GENERIC_PROXY_REDIRECTION,
            // where they are not read.
            if (!serviceType.equals(vasServiceTypeOption.GENERIC_PROXY_REDIRECTION.getValue())) {
                value2Set = srvData[vasSrvFields.SERVER_MAC_1.ordinal()];
                if (!value2Set.equals(EMPTY)) {
                    if (!NetAddr.isMacAddress(value2Set)) {
                        throw new CatalogsClientException("Not a legal MAC address:[" + value2Set + "] , cannot proceed.");
                    }
                    newSrv.setMac1(value2Set);
                }

                value2Set = srvData[vasSrvFields.SERVER_MAC_2.ordinal()];
                if (!value2Set.equals(EMPTY)) {
                    if (!NetAddr.isMacAddress(value2Set)) {
                        throw new CatalogsClientException("Not a legal MAC address:[" + value2Set + "] , cannot proceed.");
                    }
                    newSrv.setMac2(value2Set);
                }
            }

            // An empty field stores zero packets per second; SERVICE_PROTECTOR accepts only the
            // text "0".
            value2Set = srvData[vasSrvFields.PACKET_PER_SECOND.ordinal()];
            if (!value2Set.equals(EMPTY)) {
                if (serviceType.equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue()) && !ZERO.equals(value2Set)) {
                    throw new CatalogsClientException(
                            "Not a legal value for Packets Per Second at SERVICE_PROTECTOR :[" + value2Set +
                                    "] , cannot proceed.");
                }
                newSrv.setPacketsPerSecLimit(new BigDecimal(value2Set));
            } else {
                newSrv.setPacketsPerSecLimit(new BigDecimal(0));
            }

            // The weight is mandatory and must parse as an integer.
            value2Set = srvData[vasSrvFields.WEIGHT.ordinal()];
            if (value2Set.equals(EMPTY)) {
                throw new CatalogsClientException("Server weight not defined, cannot proceed.");
            }
            newSrv.setWeight(Integer.valueOf(value2Set));

            // SERVICE_PROTECTOR servers must give mirroring ports as a binary string, so "1011"
            // stores 11 and "12" is refused.
            if (serviceType.equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue())) {
                value2Set = srvData[vasSrvFields.MIRRORING_PORTS.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    throw new CatalogsClientException("Server mirroring ports not defined, cannot proceed.");
                }
                Integer mirrPortValue = null;
                try {
                    mirrPortValue = Integer.valueOf(value2Set, 2);
                } catch (NumberFormatException ex) {
                    throw new CatalogsClientException("Wrong value :[" + value2Set +
                            "] for mirroring ports (should be binary values string), cannot proceed.");
                }
                newSrv.setMirrPorts(mirrPortValue);
            }

            // Alternate SFC ports are optional and read only for GENERIC_PROXY_REDIRECTION; each
            // is resolved by label like the main ports.
            if (serviceType.equals(vasServiceTypeOption.GENERIC_PROXY_REDIRECTION.getValue())) {
                value2Set = srvData[vasSrvFields.SFC_ALT_INTERNAL_PORT.ordinal()];
                if (!value2Set.equals(EMPTY)) {
                    InterfaceDTO tmp = getPortByLabel(value2Set);
                    if (tmp != null) {
                        newSrv.setSfcAltInternalPort(tmp.getPortId());
                        newSrv.setSfcAltIdInternalPort(tmp.getSwitchId());
                    }
                }
                value2Set = srvData[vasSrvFields.SFC_ALT_EXTERNAL_PORT.ordinal()];
                if (!value2Set.equals(EMPTY)) {
                    InterfaceDTO tmp = getPortByLabel(value2Set);
                    if (tmp != null) {
                        newSrv.setSfcAltExternalPort(tmp.getPortId());
                        newSrv.setSfcAltIdExternalPort(tmp.getSwitchId());
                    }
                }
            }

            // EXTERNAL_SWITCHED servers may not use the same tag on both sides, so internal 100
            // with external 100 is refused.
            if (newSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_SWITCHED.getValue()) &&
                    newSrv.getVlanTagExternal().equals(newSrv.getVlanTagInternal())) {
                throw new CatalogsClientException("Server vlan tags are equals, cannot proceed.");
            }

            // extract the Server Load Balancing Weight and validate it is between 1-100
            value2Set = srvData[vasSrvFields.LOAD_BALANCEING_WEIGHT.ordinal()];
            // An empty field gives weight 5, the same value captivePortalBuild uses on ADD.
            if (!value2Set.equals(EMPTY)) {
                Integer loadBalancingWeight = Integer.valueOf(value2Set);
                if (loadBalancingWeight > 0 && loadBalancingWeight < 101) {
                    newSrv.setLoadBalancingWeight(loadBalancingWeight);
                } else
                    throw new CatalogsClientException("Server load balncing weight must be a number between 1 to 100.");
            } else
                newSrv.setLoadBalancingWeight(5);

            newSrv.setId(1);
            newSrv.setAdmin(new Integer(1));
            newSrv.setOperation(new Integer(0));
            newSrv.setLastChange(new Timestamp(System.currentTimeMillis()));
            // Every created server is marked NEW and active by admin flag, so binding treats it as
            // an addition.
            newSrv.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            srvs[i] = newSrv;
        }
        return srvs;
    }

    /**
     * identify and set delete status for appropriate servers
     * param validation amount for all other by name
     *
     * @param val
     * @param serverDtos
     * @return array of servers to delete
     * @throws CatalogsClientException on failure
     */
    private CocServerEntity[] deleteVASServers(String val, CocServerEntity[] serverDtos) throws CatalogsClientException {

        // Names are separated by ';' and matched exactly; each match is marked DELETED and kept in
        // the array. Unlike the VLAN variant, deleting the last server is not refused here.
        boolean isNothing2Delete = true;
        String[] serversNames = val.split(";");

        if (serversNames.length > serverDtos.length) {
            throw new CatalogsClientException("More servers to delete than exist, cannot proceed action.");
        }

        for (int i = 0; i < serversNames.length; i++) {
            for (int j = 0; j < serverDtos.length; j++) {
                if (serverDtos[j].getName().equals(serversNames[i])) {
                    serverDtos[j].setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    isNothing2Delete = false;
                }
            }
        }

        if (isNothing2Delete) {
            throw new CatalogsClientException("Nothing to delete, cannot proceed action.");
        }

        return serverDtos;
    }

    /**
     * update params for specified service
     * updating of servers can be made all at once
     * no way to do it one at time, syntax - name,NewParam . . . NewParam;name, NewParam
     *
     * @param val
     * @param serverDtos
     * @return
     * @throws CatalogsClientException
     */
    private CocServerEntity[] updateVASServers(String val, CocServerEntity[] serverDtos, Integer serviceType) throws CatalogsClientException {

        // Records are separated by '&', unlike '%' on create, with the same field layout. Each
        // must name an existing server, and fields left empty are reset rather than kept: STATUS
        // becomes ACTIVE, deployment INTERNAL and packets per second 0. The result holds only the
        // named servers, in record order.
        boolean isTrackingDef4Servers = false;
        String[] servers = val.split("&");
        CocServerEntity[] srvs = new CocServerEntity[servers.length];

        for (int i = 0; i < servers.length; i++) {
            String[] srvData = servers[i].split(",");
            if (srvData.length > MAX_SERVER_PARAMS) {
                throw new CatalogsClientException("Server update data error:" + servers[i] + ", cannot proceed.");
            }
            String name = srvData[vasSrvFields.NAME.ordinal()];
            if (name.equals(EMPTY)) {
                throw new CatalogsClientException("Server update data error server name not defined, cannot proceed.");
            }
            // find servers by name
            CocServerEntity updSrv = null;
            for (int j = 0; j < serverDtos.length; j++) {
                if (serverDtos[j].getName().equals(name)) {
                    updSrv = serverDtos[j];
                    break;
                }
            }
            if (updSrv == null) {
                throw new CatalogsClientException("Server update data error server name:[" + name +
                        "] not found, cannot proceed.");
            }
            // Once the dto tracking method calls for monitoring data, the flag stays set for every
            // later record.
            if (!(dto.getTrackingMethod().equals(vasTrackingMethodOption.NONE.getValue()) ||
                    dto.getTrackingMethod().equals(vasTrackingMethodOption.BFD.getValue()))) {
                isTrackingDef4Servers = true;
            }

            String value2Set = srvData[vasSrvFields.STATUS.ordinal()];
            if (value2Set.equals(EMPTY)) {
                updSrv.setServerStatus(vasServiceStatusOption.ACTIVE.getValue());
            } else {
                updSrv.setServerStatus(vasServiceStatusOption.valueOf(value2Set).getValue());
            }

            value2Set = srvData[vasSrvFields.DEPLOYMENT.ordinal()];
            if (value2Set == null || value2Set.equals(EMPTY)) {
                // set to INTERNAL if not defined others
                updSrv.setDeploymentType(vasServerDeploymentOptions.INTERNAL.getValue());
            } else {
                if (serviceType.equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue()) &&
                        !(vasServerDeploymentOptions.INTERNAL.name().equals(value2Set))) {
                    throw new CatalogsClientException(
                            "For SERVICE_PROTECTOR server deployment should be defined only INTERNAL, cannot proceed.");
                }
                updSrv.setDeploymentType(vasServerDeploymentOptions.valueOf(value2Set).getValue());
            }

            value2Set = srvData[vasSrvFields.SERVER_SLOT.ordinal()];
            if (value2Set.equals(EMPTY)) {
                if (updSrv.getDeploymentType().equals(vasServerDeploymentOptions.INTERNAL.getValue())) {
                    throw new CatalogsClientException(
                            "Server slot not defined, mandatory for INTERNAL server deployment, " +
                                    "cannot proceed.");
                }
            } else {
                Integer slot = Integer.valueOf(value2Set);
                if (slot < MIN_SLOT_VALUE || slot > MAX_SLOT_VALUE) {
                    throw new CatalogsClientException("Server slot value should be between : [" +
                            MIN_SLOT_VALUE + "] and [" + MAX_SLOT_VALUE + "], cannot proceed.");
                }
                updSrv.setSlotNumber(slot);
            }

            boolean isMonitoringIp = false;

            if (updSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_DIRECT.getValue()) ||
                    (updSrv.getDeploymentType().equals(vasServerDeploymentOptions.EXTERNAL_SWITCHED.getValue()))) {
                isMonitoringIp = true;
                value2Set = srvData[vasSrvFields.SFC_INT_PORT.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    throw new CatalogsClientException(
                            "SfcInternalPort is mandatory parameter for EXTERNAL... server deployment, cannot proceed.");
                }

                InterfaceDTO tmp = getPortByLabel(value2Set);
                if (tmp != null) {
                    updSrv.setSfcInternalPort(new Integer(tmp.getPortId()));
                    updSrv.setIntLineId(tmp.getSwitchId());
                }

                value2Set = srvData[vasSrvFields.SFC_EXT_PORT.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    throw new CatalogsClientException(
                            "SfcExternalPort is mandatory parameter for EXTERNAL... server deployment, cannot proceed.");
                }

                InterfaceDTO tmp1 = getPortByLabel(value2Set);
                if (tmp1 != null) {
                    updSrv.setSfcExternalPort(new Integer(tmp1.getPortId()));
                    updSrv.setExtLineId(tmp1.getSwitchId());
                }

                // An empty tag field stores 1; a given tag must satisfy 1 < tag < 4095.
                value2Set = srvData[vasSrvFields.VLAN_TAG_INTERNAL.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    updSrv.setVlanTagInternal(new Integer(1));
                } else {
                    if (MIN_VLAN_TAG_VAL >= Integer.valueOf(value2Set) || MAX_VLAN_TAG_VAL <= Integer.valueOf(value2Set)) {
                        throw new CatalogsClientException(
                                "VLAN tag internal value cannot be less than [" +
                                        MIN_VLAN_TAG_VAL + "] and more than [" + MAX_VLAN_TAG_VAL + "], cannot proceed.");
                    }
                    updSrv.setVlanTagInternal(Integer.valueOf(value2Set));
                }

                value2Set = srvData[vasSrvFields.VLAN_TAG_EXTERNAL.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    updSrv.setVlanTagExternal(new Integer(1));
                } else {
                    if (MIN_VLAN_TAG_VAL >= Integer.valueOf(value2Set) || MAX_VLAN_TAG_VAL <= Integer.valueOf(value2Set)) {
                        throw new CatalogsClientException(
                                "VLAN tag external value cannot be less than [" +
                                        MIN_VLAN_TAG_VAL + "] and more than [" + MAX_VLAN_TAG_VAL + "], cannot proceed.");
                    }
                    updSrv.setVlanTagExternal(Integer.valueOf(value2Set));
                }

                // IPv6 tags are handled only when the record reaches the last field, with the same
                // empty and range rules as the IPv4 tags.
                if (srvData.length > vasSrvFields.VLAN_TAG_IPV6_EXTERNAL.ordinal()) {
                    value2Set = srvData[vasSrvFields.VLAN_TAG_IPV6_INTERNAL.ordinal()];
                    if (value2Set.equals(EMPTY)) {
                        updSrv.setVlanTagIpv6Internal(new Integer(1));
                    } else {
                        if (MIN_VLAN_TAG_VAL >= Integer.valueOf(value2Set) || MAX_VLAN_TAG_VAL <= Integer.valueOf(value2Set)) {
                            throw new CatalogsClientException(
                                    "VLAN tag internal value cannot be less than [" +
                                            MIN_VLAN_TAG_VAL + "] and more than [" + MAX_VLAN_TAG_VAL + "], cannot proceed.");
                        }
                        updSrv.setVlanTagIpv6Internal(Integer.valueOf(value2Set));
                    }

                    value2Set = srvData[vasSrvFields.VLAN_TAG_IPV6_EXTERNAL.ordinal()];
                    if (value2Set.equals(EMPTY)) {
                        updSrv.setVlanTagIpv6External(new Integer(1));
                    } else {
                        if (MIN_VLAN_TAG_VAL >= Integer.valueOf(value2Set) || MAX_VLAN_TAG_VAL <= Integer.valueOf(value2Set)) {
                            throw new CatalogsClientException(
                                    "VLAN tag external value cannot be less than [" +
                                            MIN_VLAN_TAG_VAL + "] and more than [" + MAX_VLAN_TAG_VAL + "], cannot proceed.");
                        }
                        updSrv.setVlanTagIpv6External(Integer.valueOf(value2Set));
                    }
                }
                // extract the Server Load Balancing Weight and validate it is between 1-100
                value2Set = srvData[vasSrvFields.LOAD_BALANCEING_WEIGHT.ordinal()];
                // Only external deployments reach this weight handling; for INTERNAL servers the
                // stored weight is kept.
                if (!value2Set.equals(EMPTY)) {
                    Integer loadBalancingWeight = Integer.valueOf(value2Set);
                    if (loadBalancingWeight > 0 && loadBalancingWeight < 101) {
                        updSrv.setLoadBalancingWeight(loadBalancingWeight);
                    } else
                        throw new CatalogsClientException("Server load balncing weight must be a number between 1 to 100.");
                } else
                    updSrv.setLoadBalancingWeight(5);

            }

            // When tracking needs monitoring data, both monitoring IP fields are mandatory for
            // every deployment, but they are checked and stored below only for external
            // deployments.
            value2Set = srvData[vasSrvFields.MONITORING_IP_INTERNAL.ordinal()];
            if (isTrackingDef4Servers && value2Set.equals(EMPTY)) {
                throw new CatalogsClientException("Monitoring IP internal address is mandatory, cannot proceed.");
            }

            value2Set = srvData[vasSrvFields.MONITORING_IP_EXTERNAL.ordinal()];
            if (isTrackingDef4Servers && value2Set.equals(EMPTY)) {
                throw new CatalogsClientException("Monitoring IP external address is mandatory, cannot proceed.");
            }

            if (isTrackingDef4Servers && isMonitoringIp) {
                value2Set = srvData[vasSrvFields.MONITORING_IP_INTERNAL.ordinal()];
                if (!value2Set.equals(EMPTY)) {
                    if (!NetAddr.isIpAddress(value2Set)) {
                        throw new CatalogsClientException("Not a legal monitoring IP internal address:[" +
                                value2Set + "] , cannot proceed.");
                    }
                    updSrv.setMonitoringIp(value2Set);
                }

                value2Set = srvData[vasSrvFields.MONITORING_IP_EXTERNAL.ordinal()];
                if (!value2Set.equals(EMPTY)) {
                    if (!NetAddr.isIpAddress(value2Set)) {
                        throw new CatalogsClientException("Not a legal monitoring IP external address:[" +
                                value2Set + "] , cannot proceed.");
                    }
                    updSrv.setMonitoringIpExternal(value2Set);
                }

                if (srvData.length >= vasSrvFields.VLAN_TAG_IPV6_EXTERNAL.ordinal()) {
                    value2Set = srvData[vasSrvFields.MONITORING_IPV6_INTERNAL.ordinal()];
                    if (!value2Set.equals(EMPTY)) {
                        if (!NetAddr.isIpAddress(value2Set)) {
                            throw new CatalogsClientException("Not a legal monitoring IPv6 internal address:[" +
                                    value2Set + "] , cannot proceed.");
                        }
                        updSrv.setServerIpv6Internal(value2Set);
                    }

                    // update IPV6 external address
                    value2Set = srvData[vasSrvFields.MONITORING_IPV6_EXTERNAL.ordinal()];
                    if (!value2Set.equals(EMPTY)) {
                        if (!NetAddr.isIpAddress(value2Set)) {
                            throw new CatalogsClientException("Not a legal monitoring IPv6 external address:[" +
                                    value2Set + "] , cannot proceed.");
                        }
                        updSrv.setServerIpv6External(value2Set);
                    }
                }
            }

            // On update the MAC fields are stored as given, without the address check that
            // creation applies.
            value2Set = srvData[vasSrvFields.SERVER_MAC_1.ordinal()];
            if (!value2Set.equals(EMPTY)) {
                updSrv.setMac1(value2Set);
            }

            value2Set = srvData[vasSrvFields.SERVER_MAC_2.ordinal()];
            if (!value2Set.equals(EMPTY)) {
                updSrv.setMac2(value2Set);
            }

            value2Set = srvData[vasSrvFields.PACKET_PER_SECOND.ordinal()];
            if (!value2Set.equals(EMPTY)) {
                if (serviceType.equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue()) && !ZERO.equals(value2Set)) {
                    throw new CatalogsClientException(
                            "Not a legal value for Packets Per Second at SERVICE_PROTECTOR :[" + value2Set +
                                    "] , cannot proceed.");
                }
                updSrv.setPacketsPerSecLimit(new BigDecimal(value2Set));
            } else {
                updSrv.setPacketsPerSecLimit(new BigDecimal(0));
            }

            value2Set = srvData[vasSrvFields.WEIGHT.ordinal()];
            if (value2Set.equals(EMPTY)) {
                throw new CatalogsClientException("Server weight not defined, cannot proceed.");
            }
            updSrv.setWeight(Integer.valueOf(value2Set));

            if (serviceType.equals(vasServiceTypeOption.SERVICE_PROTECTOR.getValue())) {
                value2Set = srvData[vasSrvFields.MIRRORING_PORTS.ordinal()];
                if (value2Set.equals(EMPTY)) {
                    throw new CatalogsClientException("Server mirroring ports not defined, cannot proceed.");
                }
                Integer mirrPortValue = null;
                try {
                    mirrPortValue = Integer.valueOf(value2Set, 2);
                } catch (NumberFormatException ex) {
                    throw new CatalogsClientException("Wrong value :[" + value2Set +
                            "] for mirroring ports (should be binary values string), cannot proceed.");
                }
                updSrv.setMirrPorts(mirrPortValue);
            }

            // Every updated server is marked UPDATED with a fresh change time.
            updSrv.setAdmin(new Integer(1));
            updSrv.setOperation(new Integer(0));
            updSrv.setLastChange(new Timestamp(System.currentTimeMillis()));
            updSrv.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            srvs[i] = updSrv;
        }
        return srvs;
    }

    // delete the specified object in the DB
    @Override
    void deleteCatalog() throws RemoteException, CatalogsClientException {
        // Marks the loaded entity DELETED and sends it as a one-element array; dto must have been
        // loaded by getCatalog.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        CocEntity[] dtoArray = new CocEntity[]{
                dto
        };
        binding.deleteCocCatalogEntries(dtoArray);
    }

    // retrieves the specified object from the DB
    @Override
    void getCatalog() throws RemoteException, CatalogsClientException {
        // The name is resolved to an id in the COC catalog and the first returned entry becomes
        // dto. buildDTO relies on an exception here to mean that the name is free.
        Integer id = getCatalogID(Catalogs.ID_COC_CATALOG, params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
        Integer[] ids = new Integer[]{
                id
        };
        CocEntity[] dtoList = binding.getCocEntriesByIds(ids);
        dto = dtoList[0];
    }

    /**
     * write to log all services data
     *
     * @throws RemoteException web service  access
     */
    @Override
    void listAll() throws RemoteException, CatalogsClientException {
        // The loop variable shadows the dto field, so listing every entry leaves the field
        // unchanged.
        CocEntity[] dtos = binding.getCocCatalogEntries();
        for (CocEntity dto : dtos) {
            printToLog(dto);
        }
    }

    // writes the retrieved entry to the log
    @Override
    protected void printToLog() {
        printToLog(dto);
    }

    // formatted print
    protected void printToLog(CocEntity dto) {
        // The whole block is assembled first and printed to standard output at once. The entity
        // type picks the section, and a type matching none of AS_TYPES prints only the common
        // header.
        StringBuffer result = new StringBuffer();

        result.append("-----------------------------------------------------").append(lf);
        result.append(" id : " + dto.getId()).append(lf);
        result.append(" name : " + dto.getName()).append(lf);
        result.append(" description : " + dto.getDescription()).append(lf);
        result.append(" last-change : " + dto.getLastChange()).append(lf);

        if (dto.getType().equals(AS_TYPES.CAPTIVE_PORTAL.getValue())) {
            result.append(printCaptivePortal(dto));
        } else if (dto.getType().equals(AS_TYPES.INTEGRATED_SERVICE.getValue())) {
            result.append(printVlanRedirection(dto));
        } else if (dto.getType().equals(AS_TYPES.VAS.getValue())) {
            result.append(printValueAddedService(dto));
        }
        result.append("----------------------------------------------------").append(lf);
        System.out.println(result);
    }

    /**
     * Prints the captive portal fields and only the first server of the set, matching the single
     * server that captivePortalBuild creates.
     */
    private StringBuffer printCaptivePortal(CocEntity dto) {

        StringBuffer res = new StringBuffer();
        noServerActionValues.values();
        CocServerEntity cocSrv = dto.getCocServers().iterator().next();
        res.append(" service type : Captive Portal").append(lf);
        res.append(" HTTP redirection fail action : ").append(noServerActionValues.getName
                (dto.getServerUnavailableAction())).append(lf);
        res.append(" server id : ").append(cocSrv.getId()).append(lf);
        res.append(" server URI : ").append(cocSrv.getNetAddress()).append(lf);
        res.append(" last-change : ").append(cocSrv.getLastChange()).append(lf);

        return res;
    }

    private StringBuffer printVlanRedirection(CocEntity dto) {
        StringBuffer res = new StringBuffer();
        res.append(" service type : Integrated Service").append(lf);
        res.append(" load balancing policy : ").append(integServicePolicyOption.getName(dto.getLoadBalanceType())).append(lf);
        res.append(" tracking interface : ").append(integServiceTrackingIfcOption.getName
                (dto.getTrackingInterface())).append(lf);
        res.append(" tracking method : ").append(integServiceTrackingMethodOption.getName
                (dto.getTrackingMethod())).append(lf);
        res.append(" rate limit : ");
        // Codes that match NO_LIMIT or BLOCK_SERVER print by name and any other code prints as a
        // number: -1 shows NO_LIMIT while 500 shows 500.
        Integer intValue = dto.getRateLimit();
        String rateLimitStr = integServiceRateLimitOption.getName(intValue);
        if ("Unknown".equals(rateLimitStr)) {
            res.append(intValue).append(lf);
        } else {
            res.append(rateLimitStr).append(lf);
        }
        res.append(" no service action : ").append(integServiceUnavailableOption.getName
                (dto.getServiceUnavailabilityAction())).append(lf);
        res.append(" no server action : ").append(integNoServerOption.getName
                (dto.getServerUnavailableAction())).append(lf);
        res.append(" number of redundant servers : ").append(dto.getNumberOfRedundantServers()).append(lf);

        // Interval and timeout are shown from the first server, since vlanRedirBuild writes the
        // same values to every server.
        Set<CocServerEntity> srvs = dto.getCocServers();
        if (srvs != null && srvs.size() > 0) {
            res.append(" tracking interval : ").append(srvs.iterator().next().getSampleInterval()).append
                    (lf);
            res.append(" tracking timeout : ").append((srvs.iterator().next()).getTrackTimeout()).append
                    (lf);
            res.append(lf).append("--------------------------servers-------------------").append(lf);
        }

        for (CocServerEntity server : srvs) {
            res.append(" id : ").append(server.getId()).append(lf);
            res.append(" IP Address : ").append(server.getNetAddress()).append(lf);
            res.append(" VLAN ID : ").append(server.getVlanTag()).append(lf);
            res.append(" last change : ").append(server.getLastChange()).append(lf).append(lf);
        }

        return res;
    }

    /**
     * Prints the VAS settings by name through the vas enums, so a code outside an enum shows
     * Unknown, followed by every server's stored fields.
     */
    private StringBuffer printValueAddedService(CocEntity dto) {
        StringBuffer res = new StringBuffer();
        res.append(" service type : Value Added Service ").append(lf);
        Integer deviceId = dto.getDeviceId();
        if(dto.getDeviceId() != null) {
            res.append(" deviceId : " + deviceId).append(lf);
        }
        res.append(" service type : ").append(vasServiceTypeOption.getName(dto.getServiceType())).append(lf);
        res.append(" service status : ").append(vasServiceStatusOption.getName(dto.getServiceStatus())).append(lf);
        res.append(" load balance type : ").append(vasLoadBalMethodOption.getName
                (dto.getLoadBalanceType())).append(lf);
        res.append(" no server action : ").append(vasServerFailureOption.getName
                (dto.getServerUnavailableAction())).append(lf);
        res.append(" no service action : ").append(vasServiceUnavailableOption.getName
                (dto.getServiceUnavailabilityAction())).append(lf);
        res.append(" tracking method : ").append(vasTrackingMethodOption.getName
                (dto.getTrackingMethod())).append(lf);
        res.append(" minimum active servers : ").append(dto.getMinActiveServers()).append(lf);
        res.append(" localIp : ").append(dto.getLocalIp()).append(lf);
        Set<CocServerEntity> srvs = dto.getCocServers();
        if (srvs != null && srvs.size() > 0) {
            res.append(lf).append("--------------------------servers--------------------------").append(lf);
            for (CocServerEntity server : srvs) {
                res.append(" id : ").append(server.getId()).append(lf);
                res.append(" name : ").append(server.getName()).append(lf);
                res.append(" admin status : ").append(vasServiceStatusOption.getName(server.getServerStatus
                        ())).append(lf);
                res.append(" last change : ").append(server.getLastChange()).append(lf).append(lf);
                res.append(" deployment : ").append(vasServerDeploymentOptions.getName
                        (server.getDeploymentType())).append(lf);
                res.append(" management IP : ").append(server.getManagementIp()).append(lf);
                res.append(" server slot : ").append(server.getSlotNumber()).append(lf);
                res.append(" SFC internal port : ").append(server.getSfcInternalPort()).append(lf);
                res.append(" SFC External port : ").append(server.getSfcExternalPort()).append(lf);
                res.append(" VLAN Tag Internal : ").append(server.getVlanTagInternal()).append(lf);
                res.append(" VLAN Tag External : ").append(server.getVlanTagExternal()).append(lf);
                res.append(" monitoring IP : ").append(server.getMonitoringIp()).append(lf);
                res.append(" management IP : ").append(server.getManagementIp()).append(lf);
                res.append(" server Mac1 : ").append(server.getMac1()).append(lf);
                res.append(" server Mac2 : ").append(server.getMac2()).append(lf);
                res.append(" bandwidth capacity (kbps) : ").append(server.getBwCapacity()).append(lf);
                res.append(" connection capacity : ").append(server.getConcurrentConnLimit()).append(lf);
                res.append(" connection per second capacity : ").append(server.getConnPerSecLimit()).append(lf);
                res.append(" packet per  : ").append(server.getPacketsPerSecLimit()).append(lf);
                res.append(" external line id : ").append(server.getExtLineId()).append(lf);
                res.append(" internal line id : ").append(server.getIntLineId()).append(lf);
                res.append(" mirroring ports : ").append(server.getMirrPorts()).append(lf);
                res.append(" weight : ").append(server.getWeight()).append(lf).append(lf);
                res.append(" load balancing weight : ").append(server.getLoadBalancingWeight()).append(lf).append(lf);
            }
        }
        return res;
    }

    // update the specified object in the DB
    @Override
    void updateCatalog() throws RemoteException, CatalogsClientException {
        // Marks the built entity UPDATED and sends it as a one-element array; server and VIP
        // entries keep their own statuses.
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        CocEntity[] dtoArray = new CocEntity[]{
                dto
        };
        binding.updateCocCatalogEntries(dtoArray);
    }

    /**
     * Returns the first interface whose label matches without regard to case and throws when none
     * does. If validate has not filled interfaces, every lookup throws.
     */
    private InterfaceDTO getPortByLabel(String value2Set) throws CatalogsClientException {
        InterfaceDTO tmp = null;
        for (InterfaceDTO port : interfaces) {
            if (port.getLabel().equalsIgnoreCase(value2Set)) {
                tmp = port;
                break;
            }
        }
        if (tmp == null) {
            throw new CatalogsClientException("Cannot find redirect interface by name:[" + value2Set +
                    "],probably not defined as external, cannot proceed.");
        }
        return tmp;
    }

    /**
     * Codes for the captive portal NOSERVER_ACT option: PASS is 0 and DROP is 2.
     */
    enum noServerActionValues {
        PASS(0),
        DROP(2);

        private Integer val;

        noServerActionValues(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        /**
         * Scans the constants for a matching code and returns Unknown for a code, or null, that
         * matches none; the other enums repeat this lookup.
         */
        public static String getName(Integer id) {
            noServerActionValues[] arr = noServerActionValues.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }

    }

    ;

    /**
     * Load balancing codes for VLAN redirection; ADD defaults to HASH_BY_INTERNAL_IP.
     */
    enum integServicePolicyOption {
        HASH_BY_INTERNAL_IP(3),
        HASH_BY_EXTERNAL_IP
                (4);

        private Integer val;

        integServicePolicyOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            integServicePolicyOption[] arr = integServicePolicyOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * Tracking interface codes for VLAN redirection; ADD defaults to IN_BAND.
     */
    enum integServiceTrackingIfcOption {
        MANAGEMENT(1),
        IN_BAND
                (2);

        private Integer val;

        integServiceTrackingIfcOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            integServiceTrackingIfcOption[] arr = integServiceTrackingIfcOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * Tracking method codes for VLAN redirection. They differ from vasTrackingMethodOption, for
     * example code 2 is TCP_80 here and SYN_80 there, so each service kind must use its own enum.
     */
    enum integServiceTrackingMethodOption {
        NONE(0),
        PING(1),
        TCP_80(2),
        HTTP_80(3);

        private Integer val;

        integServiceTrackingMethodOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            integServiceTrackingMethodOption[] arr = integServiceTrackingMethodOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * Named rate limits; vlanRedirBuild also accepts plain integers, and printVlanRedirection
     * prints those as numbers.
     */
    enum integServiceRateLimitOption {
        NO_LIMIT(-1),
        BLOCK_SERVER(0);

        private Integer val;

        integServiceRateLimitOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            integServiceRateLimitOption[] arr = integServiceRateLimitOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }

    }

    ;

    /**
     * Service-unavailable codes for VLAN redirection; ADD defaults to BYPASS.
     */
    enum integServiceUnavailableOption {
        DROP(1),
        BYPASS
                (2);

        private Integer val;

        integServiceUnavailableOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            integServiceUnavailableOption[] arr = integServiceUnavailableOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * No-server codes for VLAN redirection; ADD defaults to BYPASS.
     */
    enum integNoServerOption {
        BYPASS(1),
        DROP(2),
        REHASH(3);

        private Integer val;

        integNoServerOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            integNoServerOption[] arr = integNoServerOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }


    ;

    /**
     * Service type codes stored on local service catalogs. validate and localServiceBuild compare
     * type names against these constants, and printValueAddedService turns the code back into a
     * name.
     */
    enum vasServiceTypeOption {
        GENERIC_TRANSPARENT_REDIRECTION(0),
        GENERIC_MIRRORING(1),
        MEDIA_SWIFT(2),
        WEBSAFE(3),
        SERVICE_PROTECTOR(4),
        URL_MONITORING(5),
        GENERIC_PROXY_REDIRECTION(6),
        MEDIA_SWIFT_E(7),
        VIDEO_CLASS(8),
        NON_TRANSPARENT_PROXY(9),
        WEBSAFE_PERSONAL(10);

        private Integer val;

        vasServiceTypeOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        /**
         * Exact, case-sensitive name match; localServiceBuild refuses any type name not listed
         * here.
         */
        public static boolean isExists(String name) {
            vasServiceTypeOption[] arr = vasServiceTypeOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].name().equals(name)) {
                    return true;
                }
            }
            return false;
        }

        public static String getName(Integer id) {
            vasServiceTypeOption[] arr = vasServiceTypeOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * Status codes shared by services and servers; an empty server status field means ACTIVE.
     */
    enum vasServiceStatusOption {
        IN_ACTIVE(0),
        ACTIVE(1);

        private Integer val;

        vasServiceStatusOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            vasServiceStatusOption[] arr = vasServiceStatusOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * Load balancing codes for local services; SERVICE_PROTECTOR is forced to CYCLIC and
     * MEDIA_SWIFT_E accepts only HASH_BY_INTERNAL_IP.
     */
    enum vasLoadBalMethodOption {
        CYCLIC(2),
        HASH_BY_INTERNAL_IP(3),
        HASH_BY_EXTERNAL_IP(4),
        HASH_BY_SUBSCRIBER_NAME(5);

        private Integer val;

        vasLoadBalMethodOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            vasLoadBalMethodOption[] arr = vasLoadBalMethodOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }

    }

    ;

    /**
     * The constants are not in code order, but codes are unique, so getName finds the right one
     * whatever the order.
     */
    enum vasServerFailureOption {
        BYPASS(4),
        REDISPATCH(3),
        REJECT(1),
        BLOCK(2),
        FOLLOW_SERVER(5);

        private Integer val;

        vasServerFailureOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            vasServerFailureOption[] arr = vasServerFailureOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }

    }

    ;

    /**
     * Service-unavailable codes for local services; MEDIA_SWIFT_E accepts only BYPASS.
     */
    enum vasServiceUnavailableOption {
        BYPASS(2),
        BLOCK(1);

        private Integer val;

        vasServiceUnavailableOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            vasServiceUnavailableOption[] arr = vasServiceUnavailableOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }

    }

    ;

    /**
     * Tracking method codes for local services. NONE and BFD need no monitoring data on servers,
     * and the other methods require it when servers are created or updated.
     */
    enum vasTrackingMethodOption {
        NONE(0),
        BFD(4),
        PING(1),
        SYN_80(2),
        HTTP_REQ(3);

        private Integer val;

        vasTrackingMethodOption(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            vasTrackingMethodOption[] arr = vasTrackingMethodOption.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }

    }

    ;

    /**
     * Flow direction codes; the ADD default is BOTH.
     */
    enum flowDirectionOptions {
        BOTH(0),
        CLIENT_SERVER(1),
        SERVER_CLIENT(2);

        private Integer val;

        flowDirectionOptions(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            flowDirectionOptions[] arr = flowDirectionOptions.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * IPv4 and IPv6 tracking status codes, set from the tracking method and checked against any
     * explicit value.
     */
    enum ipTrackingStatusOptions {
        DISABLE(0),
        ENABLE
                (1);

        private Integer val;

        ipTrackingStatusOptions(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            ipTrackingStatusOptions[] arr = ipTrackingStatusOptions.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * Codes for the VLAN_REMOVE option.
     */
    enum vlanRemoveOptions {
        DISABLE(0),
        ENABLE
                (1);

        private Integer val;

        vlanRemoveOptions(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            vlanRemoveOptions[] arr = vlanRemoveOptions.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * Deployment codes for local service servers: INTERNAL needs a slot, and both external kinds
     * need SFC ports.
     */
    enum vasServerDeploymentOptions {
        INTERNAL(1),
        EXTERNAL_SWITCHED(3),
        EXTERNAL_DIRECT
                (2);

        private Integer val;

        vasServerDeploymentOptions(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }

        public static String getName(Integer id) {
            vasServerDeploymentOptions[] arr = vasServerDeploymentOptions.values();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getValue().equals(id)) {
                    return arr[i].name();
                }
            }
            return "Unknown";
        }
    }

    ;

    /**
     * Each constant's ordinal is its position in a comma-separated server record, so NAME is field
     * 0 and SERVER_SLOT field 3; reordering the constants changes the record format for both
     * server builders.
     */
    enum vasSrvFields {
        NAME,
        STATUS,
        DEPLOYMENT,
        SERVER_SLOT,
        SFC_INT_PORT,
        SFC_EXT_PORT,
        VLAN_TAG_INTERNAL,
        VLAN_TAG_EXTERNAL,
        MONITORING_IP_INTERNAL,
        MONITORING_IP_EXTERNAL,
        SERVER_MAC_1,
        SERVER_MAC_2,
        PACKET_PER_SECOND,
        WEIGHT,
        MIRRORING_PORTS,
        SFC_ALT_INTERNAL_PORT,
        SFC_ALT_EXTERNAL_PORT,
        LOAD_BALANCEING_WEIGHT,
        MONITORING_IPV6_INTERNAL,
        MONITORING_IPV6_EXTERNAL,
        VLAN_TAG_IPV6_INTERNAL,
        VLAN_TAG_IPV6_EXTERNAL
    }


    /**
     * Entity type codes matching the ADD defaults of the three builders, 2, 4 and 5; printToLog
     * uses them to choose the printed section.
     */
    enum AS_TYPES {
        CAPTIVE_PORTAL(2),
        INTEGRATED_SERVICE(4),
        VAS(5);

        private Integer val;

        AS_TYPES(int val) {
            this.val = new Integer(val);
        }

        public Integer getValue() {
            return val;
        }
    }

    ;

    /**
     * Each constant holds a label, an interface index, a switch id and a port. Lookups search two
     * fixed tables: sigma holds the SFCA and SFCB entries, where SFCA uses switch 0 and SFCB
     * switch 1 with the port taken from the L number, and other holds twelve entries. NA is in
     * neither table, so no lookup returns it.
     */
    public enum SfcPorts {
        SFCA_L1("SFCA/L1", 1, 0, 1),
        SFCA_L2("SFCA/L2", 2, 0, 2),
        SFCA_L3("SFCA/L3", 3, 0, 3),
        SFCA_L4("SFCA/L4", 4, 0, 4),
        SFCA_L5("SFCA/L5", 5, 0, 5),
        SFCA_L6("SFCA/L6", 6, 0, 6),
        SFCA_L7("SFCA/L7", 7, 0, 7),
        SFCA_L8("SFCA/L8", 8, 0, 8),
        SFCB_L1("SFCB/L1", 9, 1, 1),
        SFCB_L2("SFCB/L2", 10, 1, 2),
        SFCB_L3("SFCB/L3", 11, 1, 3),
        SFCB_L4("SFCB/L4", 12, 1, 4),
        SFCB_L5("SFCB/L5", 13, 1, 5),
        SFCB_L6("SFCB/L6", 14, 1, 6),
        SFCB_L7("SFCB/L7", 15, 1, 7),
        SFCB_L8("SFCB/L8", 16, 1, 8),

        E1("E1", 1, 0, 1),
        E2("E2", 2, 0, 3),
        E3("E3", 3, 0, 5),
        E4("E4", 4, 0, 7),
        I1("I1", 5, 0, 2),
        I2("I2", 6, 0, 4),
        I3("I3", 7, 0, 6),
        I4("I4", 8, 0, 8),
        S1("S1", 9, 0, 9),
        S2("S2", 10, 0, 10),
        S3("S3", 11, 0, 11),
        S4("S4", 12, 0, 12),
        NA("", -1, -1, -1);

        /**
         * Sixteen entries searched by the sigma lookups; for example index 12 finds SFCB_L4,
         * giving switch 1 and port 4.
         */
        private static SfcPorts[] sigma = new SfcPorts[]{SFCA_L1, SFCA_L2, SFCA_L3, SFCA_L4, SFCA_L5, SFCA_L6, SFCA_L7, SFCA_L8,
                SFCB_L1, SFCB_L2, SFCB_L3, SFCB_L4, SFCB_L5, SFCB_L6, SFCB_L7, SFCB_L8};

        private static SfcPorts[] other = new SfcPorts[]{E1, E2, E3, E4, I1, I2, I3, I4, S1, S2, S3, S4};

        private String label;
        private int index;
        private int sfcId;
        private int sfcPort;

        SfcPorts(String label, int index, int sfcId, int sfcPort) {
            this.label = label;
            this.index = index;
            this.sfcId = sfcId;
            this.sfcPort = sfcPort;
        }

        public String getLabel() {
            return label;
        }

        public int getIndex() {
            return index;
        }

        public int getSfcId() {
            return sfcId;
        }

        public int getSfcPort() {
            return sfcPort;
        }

        /**
         * Linear scan returning the first entry with the given index, or null, which
         * fakeSwitchIdPortId treats as leaving the interface unchanged.
         */
        public static SfcPorts getByIndexSigma(int index) {
            for (SfcPorts p : sigma) {
                if (index == p.getIndex()) {
                    return p;
                }
            }
            return null;
        }

        /**
         * Reverse lookup by switch id and port within the sigma table; null when no entry matches.
         */
        public static SfcPorts getBySfcIdPortSigma(int id, int port) {
            for (SfcPorts p : sigma) {
                if (id == p.getSfcId() && port == p.getSfcPort()) {
                    return p;
                }
            }
            return null;
        }

        /**
         * Index lookup in the second table; null when no entry matches.
         */
        public static SfcPorts getByIndex3k1400(int index) {
            for (SfcPorts p : other) {
                if (index == p.getIndex()) {
                    return p;
                }
            }
            return null;
        }

        /**
         * Reverse lookup by switch id and port in the second table; null when no entry matches.
         */
        public static SfcPorts getBySfcIdPort3k1400(int id, int port) {
            for (SfcPorts p : other) {
                if (id == p.getSfcId() && port == p.getSfcPort()) {
                    return p;
                }
            }
            return null;
        }

        /**
         * Returns the static table itself, not a copy.
         */
        public static SfcPorts[] getSigmaPorts() {
            return sigma;
        }

        @Override
        public String toString() {
            return getLabel();
        }
    }

}
