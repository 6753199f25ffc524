/*
 * Converts FilterDTO objects to and from an XStream element for one target device. On the way out,
 * global catalog references (hosts, host groups, services, encapsulation, interfaces, autonomous
 * systems, user specific services, TOS, client devices, QoE rules) become device-local ids, each
 * tagged with a catalog id in a "cid" attribute; on the way in they are mapped back. Both
 * directions read per-thread context entries whose keys start with the current thread id: the
 * device id, an optional software version, an optional AS licence flag and, for full exports, a
 * prebuilt catalog map. Device capability properties decide which child elements are written or
 * honoured, so both calls must run on the thread that stored those entries.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.catalog.auto.system.ejb.AutonomousSystemCatalogControllerBean;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplication2ServiceEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceControllerBean;
import com.brivilio.nms.catalog.gre.ejb.GreCatalogControllerBean;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerBean;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.catalog.qoerule.client.QoeRuleDefCatalogHelper;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefCatalogControllerBean;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.tos.ejb.TosCatalogControllerBean;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceControllerBean;
import com.brivilio.nms.catalog.vlan.ejb.VlanCatalogControllerBean;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Map;

/**
 * XStream converter for filter DTOs. Apart from the mapper and a constant, it keeps no state in
 * fields; each call gets its data from the thread context and the DTO.
 */
public class FilterDTOConverter implements Converter {

  Mapper cmapper = null;

  /**
   * Keeps the mapper that is passed in when the converter is built.
   */
  public FilterDTOConverter(Mapper cm) {
    super();
    this.cmapper = cm;
  }

  /**
   * Matches the exact class only, so subclasses of FilterDTO are not claimed by this converter.
   */
  public boolean canConvert(Class cl) {
    return cl.equals(FilterDTO.class);
  }

  /**
   * Writes the DTO's id as an attribute of the current element, then child elements in a fixed
   * order. Several children appear only when the device supports them. Any exception from a lookup
   * or from a missing context entry is wrapped in UndeclaredThrowableException, because Converter
   * methods cannot throw checked exceptions.
   */
  public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    FilterDTO dto = (FilterDTO) o;

    // A non-null value selects full-export mode. Every catalog id is then translated through the
    // thread's _catalogForPolicyMap, a map from catalog id to a map from global id to local id,
    // instead of creating a controller bean for each reference.
    Object isFullExport = NMSUtils.getFromContext(
                                  Thread.currentThread().getId()+"_isCatalogMapInContext");

    try {
      // A null id is written as an empty attribute; unmarshal treats an empty id as "no id".
      String id = (dto.getId() == null) ? "" : dto.getId().toString();
      hsw.addAttribute("id",id);

      // Status is optional and its element is left out entirely when null.
      Integer status = dto.getAdmin();
      if(status != null) {
        hsw.startNode("status");
        hsw.setValue(status.toString());
        hsw.endNode();
      }

      // Direction is always written, even when empty; unmarshal skips empty values.
      hsw.startNode("direction");
      Integer direction = dto.getDirection();
      if(direction != null) {
        hsw.setValue(dto.getDirection().toString());
      }
      hsw.endNode();

      Integer linkid = dto.getIfIndex();
      if(linkid != null) {
        hsw.startNode("linkid");
        hsw.setValue(linkid.toString());
        hsw.endNode();
      }

      // A host takes precedence over a host group. When no host is set, the group path runs even
      // if the group is also null.
      hsw.startNode("internal");
      Integer hostInternal = dto.getHostInternal();
      Integer hostGroupInternal = dto.getHostGroupInternal();

      Integer realInternalId = null;
      if (hostInternal != null) {
        if(isFullExport != null) {
          realInternalId = (Integer)((Map)((Map)NMSUtils.getFromContext(
              Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_HOST_CATALOG)).get(hostInternal);
        }else {
          realInternalId =
              new HostCatalogControllerBean().mapHostIdToLocalId(hostInternal);
        }
      } else {
        if(isFullExport != null) {
          realInternalId = (Integer)((Map)((Map)NMSUtils.getFromContext(
              Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_HOSTGROUP_CATALOG)).get(hostGroupInternal);
        }else {
          realInternalId =
              new HostCatalogControllerBean().mapHostGroupIdToLocalId(
                      hostGroupInternal);
        }
      }
      // Attributes are written only when a local id was found; otherwise an empty <internal/>
      // element remains. The cid follows whichever field was set: for example, hostInternal 7 that
      // maps to local id 3 gives id="3" with cid equal to the host catalog id.
      if (realInternalId != null) {
        hsw.addAttribute("id", realInternalId.toString());
        Integer catalogType =
            (dto.getHostInternal() == null) ? Catalogs.ID_HOSTGROUP_CATALOG :
            Catalogs.ID_HOST_CATALOG;
        hsw.addAttribute("cid", catalogType.toString());
      }
      hsw.endNode();


      // The external endpoint repeats the internal logic with the external host and host-group
      // fields.
      hsw.startNode("external");
      Integer hostExternal = dto.getHostExternal();
      Integer hostGroupExternal = dto.getHostGroupExternal();
      Integer realExternalId = null;
      if (hostExternal != null) {
        if(isFullExport != null) {
          realExternalId = (Integer)((Map)((Map)NMSUtils.getFromContext(
              Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_HOST_CATALOG)).get(hostExternal);
        }else {
          realExternalId  =
              new HostCatalogControllerBean().mapHostIdToLocalId(hostExternal);
        }
      } else {
        if(isFullExport != null) {
          realExternalId = (Integer)((Map)((Map)NMSUtils.getFromContext(
              Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_HOSTGROUP_CATALOG)).get(hostGroupExternal);
        }else {
          realExternalId =
              new HostCatalogControllerBean().mapHostGroupIdToLocalId(
                      hostGroupExternal);
        }
      }
      if (realExternalId != null) {
        hsw.addAttribute("id", realExternalId.toString());
        Integer catalogType =
            (dto.getHostExternal() == null) ? Catalogs.ID_HOSTGROUP_CATALOG :
            Catalogs.ID_HOST_CATALOG;
        hsw.addAttribute("cid", catalogType.toString());
      }
      hsw.endNode();

      // A service takes precedence over a service group. The chosen catalog id is both the key
      // into the full-export map and the cid written out.
      hsw.startNode("service");
        Integer type;
        Integer service;
        if (dto.getService() == null) {
            type = Catalogs.ID_SERVICEGROUP_CATALOG;
            service = dto.getServiceGroup();
        } else {
            type = Catalogs.ID_SERVICE_CATALOG;
            service = dto.getService();
        }
        // When neither a service nor a group is set, the element is written without attributes.
        if (service != null) {
            Integer localId = null;
            if(isFullExport != null) {
              localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                  Thread.currentThread().getId()+"_catalogForPolicyMap")).get(type)).get(service);
            }else {
              ServiceCatalogHelper helper = new ServiceCatalogHelper();
              localId = helper.getLocalId(service, type);
            }
            hsw.addAttribute("id", localId.toString());
            hsw.addAttribute("cid", type.toString());
        }
      hsw.endNode();

      // The time catalog id is written as stored, with no local-id translation. Unmarshal reads it
      // back the same way.
      hsw.startNode("time");
      Integer time = dto.getTimeCatalog();
      if(time != null) {
        hsw.addAttribute("id", time.toString());
        hsw.addAttribute("cid", Catalogs.ID_TIME_CATALOG.toString());
      }
      hsw.endNode();

      // The update-policy device id is tried before the export-policy one. When both are missing,
      // the NullPointerException is wrapped by the catch below, and any elements already written
      // stay in the stream.
      Integer deviceId = (Integer) NMSUtils.getFromContext(
              Thread.currentThread().getId()+"_updatePolicy_deviceId");
          if(deviceId == null) {
            deviceId = (Integer) NMSUtils.getFromContext(
                Thread.currentThread().getId()+"_exportPolicy_deviceId");
            if (deviceId == null) {
              throw new NullPointerException("device ID not found in contex map, cannot create XML.");
            }
          }


      // The element name depends on encapsulation support. Unmarshal accepts both "vlan" and
      // "encapsulation".
      boolean isEncapsulationSupported = isPropertySupported(deviceId, Property.encapsulationSupport);
      String encapsulationName = null;
      if (!isEncapsulationSupported){
          encapsulationName = "vlan";
      } else {
          encapsulationName = "encapsulation";
      }

      hsw.startNode(encapsulationName);
      Integer vlan = dto.getVlan();
      Integer vlanGroup = dto.getVlanGroup();
      Integer gre = dto.getGre();
      Integer greGroup = dto.getGreGroup();

      // Without encapsulation support only a plain VLAN is written, unchanged. VLAN groups and GRE
      // references are not emitted at all.
      if (!isEncapsulationSupported) {
          if(vlan != null) {
              hsw.addAttribute("id",vlan.toString());
              hsw.addAttribute("cid",Catalogs.ID_VLAN_CATALOG.toString());
          }
      } else {
          // Precedence is VLAN, then VLAN group, then GRE, then GRE group, and only the first
          // non-null one is written. A plain VLAN id is written without translation, while the
          // other three go through local-id lookup.
          if(vlan != null) {
            hsw.addAttribute("id",vlan.toString());
            hsw.addAttribute("cid",Catalogs.ID_VLAN_CATALOG.toString());
          } else if (vlanGroup != null) {
              Integer localId = null;
              if(isFullExport != null) {
                localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                    Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_VLAN_GRP_CATALOG)).get(vlanGroup);
              }else {
                VlanCatalogControllerBean vlanCatalogAccessor = new VlanCatalogControllerBean();
                localId = vlanCatalogAccessor.getVlanGroupLocalId(vlanGroup);
              }
              hsw.addAttribute("id", localId.toString());
              hsw.addAttribute("cid", Catalogs.ID_VLAN_GRP_CATALOG.toString());
          } else if (gre != null) {
              Integer localId = null;
              if(isFullExport != null) {
                localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                    Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_GRE_CATALOG)).get(gre);
              }else {
                GreCatalogControllerBean greCatalogAccessor = new GreCatalogControllerBean();
                localId = greCatalogAccessor.getGreLocalId(gre);
              }
              hsw.addAttribute("id", localId.toString());
              hsw.addAttribute("cid", Catalogs.ID_GRE_CATALOG.toString());
          } else if (greGroup != null) {
              Integer localId = null;
              if(isFullExport != null) {
                localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                    Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_GRE_GRP_CATALOG)).get(greGroup);
              }else {
                GreCatalogControllerBean greCatalogAccessor = new GreCatalogControllerBean();
                localId = greCatalogAccessor.getGreGroupLocalId(greGroup);
              }
              hsw.addAttribute("id", localId.toString());
              hsw.addAttribute("cid", Catalogs.ID_GRE_GRP_CATALOG.toString());
          } else {
              // When no encapsulation field is set, entry "1" of the VLAN catalog is written so
              // the element always carries an id.
              hsw.addAttribute("id", "1");
              hsw.addAttribute("cid", Catalogs.ID_VLAN_CATALOG.toString());
          }
      }

      hsw.endNode();

      // The interface element exists only for devices with interface catalogs. A port takes
      // precedence over a group, and the fallback is port "1"; unmarshal also falls back to port
      // 1.
      boolean isInterfaceCatalogsSupported = isPropertySupported(deviceId, Property.interfaceCatalogsSupport);
      Integer ifcPortId = dto.getIfcPort();
      Integer ifcGroupId = dto.getIfcGroup();
      String ifcName = "interface";
      if (isInterfaceCatalogsSupported){
          IfcCatalogHelper ifcHelper = new IfcCatalogHelper();
          hsw.startNode(ifcName);
          if (ifcPortId != null) {
              Integer localId = null;
              if(isFullExport != null) {
                localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                    Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_IFC_PORT_CATALOG)).get(ifcPortId);
              }else {
               // Outside full export, the port entity is fetched by global id and its local id is
               // taken from it.
               IfcPortEntity ifcEntry = ifcHelper.getIfcCatalogEntry(ifcPortId);
               localId = ifcEntry.getLocalId();
              }
              hsw.addAttribute("id",localId.toString());
              hsw.addAttribute("cid",Catalogs.ID_IFC_PORT_CATALOG.toString());
          } else if (ifcGroupId != null) {
              Integer localId = null;
              if(isFullExport != null) {
                localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                    Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_IFC_GRP_CATALOG)).get(ifcGroupId);
              }else {
                IfcGroupEntity ifcGroupEntry = ifcHelper.getIfcGroupCatalogEntry(ifcGroupId);
                localId = ifcGroupEntry.getLocalId();
              }
              hsw.addAttribute("id", localId.toString());
              hsw.addAttribute("cid", Catalogs.ID_IFC_GRP_CATALOG.toString());
          } else {
            hsw.addAttribute("id","1");
            hsw.addAttribute("cid",Catalogs.ID_IFC_PORT_CATALOG.toString());
          }
          hsw.endNode();
      }


      // A null tethering value is replaced on the DTO itself before writing, so the caller's
      // object is changed as a side effect.
      if (isPropertySupported(deviceId, Property.tethering)) {
        hsw.startNode("tethering");
        if (dto.getTethering() == null) {
          dto.setTethering(ChargingApplication2ServiceEntity.TETHERING_IGNORE);
        }
        hsw.setValue(dto.getTethering().toString());
        hsw.endNode();
      }


      // For each of the three AS elements, a null DTO value is first defaulted on the DTO. When
      // the AS licence feature is off, the default AS is written whatever the DTO holds; otherwise
      // the value is translated to its local id.
      if (isPropertySupported(deviceId, Property.autonomousSystemSupport)) {
          // The licence check runs once and is reused for next hop, destination and source AS
          // path.
          boolean isASEnabled = isASFeatureEnabled(deviceId);
          hsw.startNode("next_hop_as");
            if (dto.getNextHopAS() == null) {
              dto.setNextHopAS(DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT);
            }
            Integer localId = null;
            if (!isASEnabled) {
              localId = DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT;
            } else if(isFullExport != null) {
              localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                  Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG)).get(dto.getNextHopAS());
            }else {
              AutonomousSystemCatalogControllerBean autonomousSystemCatalogAccessor = new AutonomousSystemCatalogControllerBean();
              localId = autonomousSystemCatalogAccessor.getAutonomousSystemLocalId(dto.getNextHopAS());
            }
            hsw.addAttribute("id", localId.toString());
            hsw.addAttribute("cid", Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG.toString());
          hsw.endNode();

          hsw.startNode("destination_as");
          if (dto.getDestinationAS() == null) {
              dto.setDestinationAS(DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT);
          }
          if (!isASEnabled) {
            localId = DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT;
          } else if(isFullExport != null) {
            localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG)).get(dto.getDestinationAS());
          }else {
            AutonomousSystemCatalogControllerBean autonomousSystemCatalogAccessor = new AutonomousSystemCatalogControllerBean();
            localId = autonomousSystemCatalogAccessor.getAutonomousSystemLocalId(dto.getDestinationAS());
          }
          hsw.addAttribute("id", localId.toString());
          hsw.addAttribute("cid", Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG.toString());
          hsw.endNode();

          // The source AS path needs both the global toggle and the device property, in addition
          // to the autonomous-system support checked above.
          if (ParameterHelper.getInstance().isToggleSourceASPathEnabled()
                  && isPropertySupported(deviceId, Property.neSourceASPath)) {
             hsw.startNode("source_as_path");
                if (dto.getSourceASPath() == null) {
                  dto.setSourceASPath(DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT);
                }
                if (!isASEnabled) {
                  localId = DTOConstants.AUTONOMOUS_SYSTEM_DEFAULT;
                } else if(isFullExport != null) {
                  localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
                      Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG)).get(dto.getSourceASPath());
                }else {
                  AutonomousSystemCatalogControllerBean autonomousSystemCatalogAccessor = new AutonomousSystemCatalogControllerBean();
                  localId = autonomousSystemCatalogAccessor.getAutonomousSystemLocalId(dto.getSourceASPath());
                }
                hsw.addAttribute("id", localId.toString());
                hsw.addAttribute("cid", Catalogs.ID_AUTONOMOUS_SYSTEM_CATALOG.toString());
            hsw.endNode();
          }

      }

      // The default is set before the property check because the tos branch below may also read
      // the user-specific service, on devices that lack start page 2.
      if (dto.getUserSpecificService() == null) {
        dto.setUserSpecificService(DTOConstants.USER_SPECIFIC_SERVICE_DEFAULT);
      }
      if(isPropertySupported(deviceId, Property.neSupportStartPage2)) { // only if start page2 is supported
        hsw.startNode("user_specific_service");
        Integer localId = null;
        if(isFullExport != null) {
          localId = (Integer)((Map)((Map)NMSUtils.getFromContext(
              Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG)).get(dto.getUserSpecificService());
        }else {
          UserSpecificServiceControllerBean userSpecificServiceCatalogAccessor = new UserSpecificServiceControllerBean(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG);
          localId = userSpecificServiceCatalogAccessor.getUserSpecificServiceLocalId(dto.getUserSpecificService());
        }
        hsw.addAttribute("id", localId.toString());
        hsw.addAttribute("cid", Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG.toString());
        hsw.endNode();
      }

      // On devices with start page 1 but not start page 2, the tos element carries the
      // user-specific service's local id, still tagged with the TOS cid. Other devices carry the
      // TOS catalog's local id. For example, with only start page 1, a user-specific service whose
      // local id is 5 produces id="5" in <tos>.
      hsw.startNode("tos");

      String tosId = null;
      if(isPropertySupported(deviceId, Property.neSupportStartPage1) && !isPropertySupported(deviceId, Property.neSupportStartPage2)) {
        if(isFullExport != null) {
          tosId = ((Integer)((Map)((Map)NMSUtils.getFromContext(
              Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG)).get(dto.getUserSpecificService())).toString();
        }else {
          UserSpecificServiceControllerBean userSpecificServiceCatalogAccessor = new UserSpecificServiceControllerBean(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG);
          tosId = userSpecificServiceCatalogAccessor.getUserSpecificServiceLocalId(dto.getUserSpecificService()).toString();
        }
      } else {
        Integer tosID = dto.getTos();
        if (tosID != null) {
          if(isFullExport != null) {
            tosId = ((Integer)((Map)((Map)NMSUtils.getFromContext(
                Thread.currentThread().getId()+"_catalogForPolicyMap")).get(Catalogs.ID_TOS_CATALOG)).get(tosID)).toString();
          }else {
            TosCatalogControllerBean tosAccessor = new TosCatalogControllerBean();
            tosId = tosAccessor.getLocalId(tosID).toString();
          }
        }
      }
      // With no TOS value and the non-start-page branch taken, the tos element is left empty.
      if (tosId != null) {
        hsw.addAttribute("id", tosId);
        hsw.addAttribute("cid", Catalogs.ID_TOS_CATALOG.toString());
      }

      hsw.endNode();

      // A client device takes precedence over a client device group. The local-id lookup runs even
      // when both are null, but attributes are written only for a non-null id.
      if (isPropertySupported(deviceId, Property.deviceAwarenessSupport)) {
        hsw.startNode("client_device");
        Integer clientDeviceType;
        Integer clientDeviceId;
        if (dto.getClientDevice() == null) {
          clientDeviceType = Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG;
          clientDeviceId = dto.getClientDeviceGroup();
        } else {
          clientDeviceType = Catalogs.ID_CLIENT_DEVICE_CATALOG;
          clientDeviceId = dto.getClientDevice();
        }
        Integer localId = null;
        if(isFullExport != null) {
          localId =
              (Integer)((Map)((Map)NMSUtils.getFromContext(
                  Thread.currentThread().getId()+"_catalogForPolicyMap")).get(clientDeviceType)).get(clientDeviceId);
        } else {
          ClientDeviceControllerBean clientDeviceController = new ClientDeviceControllerBean();
          localId = clientDeviceController.getLocalId(clientDeviceId,clientDeviceType);
        }

        if (clientDeviceId != null) {
          hsw.addAttribute("id", localId.toString());
          hsw.addAttribute("cid", clientDeviceType.toString());
        }
        hsw.endNode();
      }

      // The QoE toggle is read once and gates both the qoe_rule and congestion_state blocks.
      boolean isQoeRuleEnable = ParameterHelper.getInstance().isToggleQoeRuleEnabled();
      if (isPropertySupported(deviceId, Property.neQoeRatingSupport) &&
              isQoeRuleEnable) {
        Integer qoeID = dto.getQoeRuleDef();
        hsw.startNode("qoe_rule");
        Integer localId = null;
        if (isFullExport != null) {
          // In full export the lookup key is the QoE rule from the DTO, the same value as qoeID.
          localId = (Integer)( (Map)( (Map)NMSUtils.getFromContext(Thread.currentThread().getId() + "_catalogForPolicyMap")).get(
              Catalogs.ID_QOE_RULE_DEF_CATALOG)).get(dto.getQoeRuleDef());
        }
        else {
          QoeRuleDefCatalogControllerBean bean = new QoeRuleDefCatalogControllerBean();
          localId = bean.getLocalId(qoeID);
        }

        hsw.addAttribute("id", localId.toString());
        hsw.addAttribute("cid", Catalogs.ID_QOE_RULE_DEF_CATALOG.toString());
        hsw.endNode();
      }

      // Congestion state is written as the enum's numeric id. The net unit group id follows as a
      // raw attribute, only when set.
      if (isPropertySupported(deviceId, Property.neCongestionSupport) && isQoeRuleEnable) {
        hsw.startNode("congestion_state");
        hsw.setValue(dto.getCongestionState().getId().toString());
        hsw.endNode();

        if (dto.getNetUnitGroupId() != null) {
          hsw.startNode("net_unit_group");
          hsw.addAttribute("id", dto.getNetUnitGroupId().toString());
          hsw.endNode();
        }
      }


    }catch (Exception e) {
      // Wraps every failure, including a context NullPointerException, so the unchecked Converter
      // signature holds.
      throw new UndeclaredThrowableException(e);
    }
  }

  /**
   * Builds a new FilterDTO from the current element. Most child ids are device-local and are
   * mapped back to global ids, while time and encapsulation ids are stored as read. Children may
   * come in any order, and unrecognised names are skipped.
   */
  public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
    FilterDTO dto = new FilterDTO();


    // An empty id attribute leaves the DTO id null, the mirror of marshal writing "" for a null
    // id.
    String idString = hsr.getAttribute("id");
    if (!idString.equals("")) {
        dto.setId(Integer.valueOf(hsr.getAttribute("id")));
    }
    // Filled lazily on the first device-local host id, then reused for later internal and external
    // nodes.
    Integer deviceIdFromContextHelper = null;
    // Lookup order is export, update, import, then an entry keyed by the Thread object itself. The
    // first non-null value wins, and none at all aborts before any child is read.
    Integer deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId()+"_exportPolicy_deviceId");
    if(deviceId == null){
      deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId()+"_updatePolicy_deviceId");
    }
    if (deviceId == null) {
        deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId()+"_policyImport_deviceId");
    }
    if (deviceId == null) {
      deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread());
    }
    if (deviceId == null) {
      throw new NullPointerException("device ID not found in contex map, cannot create convert from XML.");
    }


    // Each child is entered with moveDown and left with moveUp. A failure inside a child is
    // wrapped and rethrown, which ends the whole read.
    while(hsr.hasMoreChildren()) {
      hsr.moveDown();
      try {
              String name = hsr.getNodeName();
              if (name.equals("status")) {
                String newVal = hsr.getValue();
                if (!newVal.equals("")){
                  dto.setAdmin(Integer.valueOf(newVal));
                }
              }else if (name.equals("direction")) {
                String newVal = hsr.getValue();
                if (!newVal.equals(""))
                  dto.setDirection(Integer.valueOf(newVal));
              }else if (name.equals("tethering")) {
                String newVal = hsr.getValue();
                if (!newVal.equals(""))
                  dto.setTethering(Integer.valueOf(newVal));
              }else if (name.equals("next_hop_as")) {
                // The device-local AS id is mapped back to the global autonomous system id.
                String newVal = hsr.getAttribute("id");
                if (!newVal.equals("")) {
                    Integer localID = Integer.valueOf(newVal);
                    dto.setNextHopAS(new AutonomousSystemCatalogControllerBean().getAutonomousSystemId(localID));
                }
              }else if (name.equals("destination_as")) {
                String newVal = hsr.getAttribute("id");
                if (!newVal.equals("")) {
                    Integer localID = Integer.valueOf(newVal);
                    dto.setDestinationAS(new AutonomousSystemCatalogControllerBean().getAutonomousSystemId(localID));
                }
              }else if (name.equals("source_as_path")) {
                String newVal = hsr.getAttribute("id");
                if (!newVal.equals("")) {
                    Integer localID = Integer.valueOf(newVal);
                    dto.setSourceASPath(new AutonomousSystemCatalogControllerBean().getAutonomousSystemId(localID));
                }
              }else if (name.equals("client_device")) {
                // A cid equal to the client device group catalog fills the group field; any other
                // cid fills the client device field.
                String newVal = hsr.getAttribute("id");
                if (!newVal.equals("")) {
                    Integer localID = Integer.valueOf(newVal);
                    Integer type = Integer.valueOf(hsr.getAttribute("cid"));
                    if(type.equals(Catalogs.ID_CLIENT_DEVICE_GROUP_CATALOG)) {
                      dto.setClientDeviceGroup(localID);
                    }else {
                      dto.setClientDevice(localID);
                    }
                }
              }else if (name.equals("linkid")) {
                String newVal = hsr.getValue();
                if (!newVal.equals(""))
                  ;
              }else if (name.equals("internal")) {
                // An id at or below MIN_LOCAL_ID_ON_DEVICE (524287) is used as the global id
                // directly; larger ids are mapped through the device. For example, 42 stays 42,
                // while 600000 becomes mapLocalIdToHostId(600000, device). The device id for that
                // mapping is removed from the Thread-keyed context entry on first use.
                String newVal = hsr.getAttribute("id");
                // skip if the attribute "id" is empty or null
                if (newVal != null && !newVal.equals("")) {
                  // The cid selects host versus host group; any value other than the host catalog
                  // is treated as a host group.
                  Integer catalogType = Integer.valueOf(hsr.getAttribute("cid"));
                  Integer idInt = Integer.valueOf(newVal);
                  if(catalogType.equals(Catalogs.ID_HOST_CATALOG)) {
                        Integer realId = null;
                        if (!(idInt > MIN_LOCAL_ID_ON_DEVICE)) {
                            realId = idInt;
                        } else {
                            if(deviceIdFromContextHelper == null)
                             deviceIdFromContextHelper = (Integer)NMSUtils.removeFromContext(Thread.currentThread());
                            realId = new HostCatalogControllerBean().mapLocalIdToHostId(idInt, deviceIdFromContextHelper);
                        }
                        dto.setHostInternal(realId);
                    } else {
                        Integer realId = null;
                        if (!(idInt > MIN_LOCAL_ID_ON_DEVICE)) {
                            realId = idInt;
                        } else {
                            if(deviceIdFromContextHelper == null)
                             deviceIdFromContextHelper = (Integer)NMSUtils.removeFromContext(Thread.currentThread());
                            realId = new HostCatalogControllerBean().mapLocalIdToHostGroupId(idInt, deviceIdFromContextHelper);
                        }
                        dto.setHostGroupInternal(realId);
                    }
                }
              }else if (name.equals("external")) {
                // The external endpoint repeats the internal logic, writing to the external host
                // or host-group field.
                String newVal = hsr.getAttribute("id");
                // skip if the attribute "id" is empty or null
                if (newVal != null && !newVal.equals("")) {
                  Integer catalogType = Integer.valueOf(hsr.getAttribute("cid"));
                  Integer idInt = Integer.valueOf(newVal);
                  if(catalogType.equals(Catalogs.ID_HOST_CATALOG)) {
                        Integer realId = null;
                        if (!(idInt > MIN_LOCAL_ID_ON_DEVICE)) {
                            realId = idInt;
                        } else {
                            if(deviceIdFromContextHelper == null)
                              deviceIdFromContextHelper = (Integer)NMSUtils.removeFromContext(Thread.currentThread());
                            realId = new HostCatalogControllerBean().mapLocalIdToHostId(idInt, deviceIdFromContextHelper);
                        }
                        dto.setHostExternal(realId);
                    } else {
                        Integer realId = null;
                        if (!(idInt > MIN_LOCAL_ID_ON_DEVICE)) {
                            realId = idInt;
                        } else {
                            if(deviceIdFromContextHelper == null)
                             deviceIdFromContextHelper = (Integer)NMSUtils.removeFromContext(Thread.currentThread());
                            realId = new HostCatalogControllerBean().mapLocalIdToHostGroupId(idInt, deviceIdFromContextHelper);
                        }
                        dto.setHostGroupExternal(realId);
                    }
                }
              }else if (name.equals("service")) {
                // A cid equal to the service catalog maps the local id to a service; any other cid
                // maps it to a service group.
                String newVal = hsr.getAttribute("id");
                ServiceCatalogHelper helper = new ServiceCatalogHelper();
                if (!newVal.equals("")) {
                    Integer catalogType = Integer.valueOf(hsr.getAttribute("cid"));
                    Integer localID = Integer.valueOf(newVal);
                    if (catalogType.equals(Catalogs.ID_SERVICE_CATALOG)) {
                        dto.setService(helper.getServiceIdByLocalId(localID));
                    } else {
                        dto.setServiceGroup(helper.getServiceGroupIdByLocalId(localID));
                    }
                }
              }else if (name.equals("time")) {
                String newVal = hsr.getAttribute("id");
                if (!newVal.equals(""))
                  dto.setTimeCatalog(Integer.valueOf(newVal));
              }else if (name.equals("user_specific_service")) {
                // An unknown local id falls back to the default user-specific service through
                // getUserSceficServiceId.
                String newVal = hsr.getAttribute("id");
                if (!newVal.equals("")) {
                    Integer localID = Integer.valueOf(newVal);
                    dto.setUserSpecificService(getUserSceficServiceId(localID));
                }
              }else if (name.equals("tos")) {
                // This mirrors marshal. On start-page-1-only devices the value is a user-specific
                // service local id, and setTos then receives null. Otherwise the TOS local id is
                // mapped back through the TOS catalog.
                String newVal = hsr.getAttribute("id");
                Integer id = null;
                if (!newVal.equals("")) {
                    if (isPropertySupported(deviceId, Property.neSupportStartPage1) && !isPropertySupported(deviceId, Property.neSupportStartPage2)) {
                        Integer localID = Integer.valueOf(newVal);
                        dto.setUserSpecificService(getUserSceficServiceId(localID));
                    } else {
                        Integer localID = Integer.valueOf(newVal);
                        TosCatalogControllerBean tosAccessor = new TosCatalogControllerBean();
                        id = tosAccessor.getTosID(localID);
                    }

                    dto.setTos(id);
                }
              }else if (name.equals("vlan")) {
                 // A "vlan" element is honoured only when its cid is the VLAN catalog; any other
                 // or missing cid leaves the VLAN unset.
                 String cidStr = hsr.getAttribute("cid");
                 if(cidStr != null && cidStr.equals(Catalogs.ID_VLAN_CATALOG.toString())) {
                     String newVal = hsr.getAttribute("id");
                    if (!newVal.equals("")) {
                        dto.setVlan(Integer.valueOf(newVal));
                    }
                 }
              }else if(name.equals("encapsulation")){
                  // The cid picks which one of GRE, GRE group, VLAN or VLAN group receives the id.
                  // An unrecognised or missing cid sets none of them.
                  String cidStr = hsr.getAttribute("cid");
                  if (cidStr != null){
                      if (cidStr.equals(Catalogs.ID_GRE_CATALOG.toString())) {
                          String newVal = hsr.getAttribute("id");
                          if (!newVal.equals("")) {
                              dto.setGre(Integer.valueOf(newVal));
                          }
                      } else if (cidStr.equals(Catalogs.ID_GRE_GRP_CATALOG.toString())) {
                         String newVal = hsr.getAttribute("id");
                         if (!newVal.equals("")) {
                             dto.setGreGroup(Integer.valueOf(newVal));
                         }
                      } else if (cidStr.equals(Catalogs.ID_VLAN_CATALOG.toString())) {
                         String newVal = hsr.getAttribute("id");
                         if (!newVal.equals("")) {
                             dto.setVlan(Integer.valueOf(newVal));
                         }
                      } else if (cidStr.equals(Catalogs.ID_VLAN_GRP_CATALOG.toString())) {
                         String newVal = hsr.getAttribute("id");
                         if (!newVal.equals("")) {
                             dto.setVlanGroup(Integer.valueOf(newVal));
                         }
                      }
                  }
              }else if(name.equals("interface")){
                  // If the device lacks interface catalogs, or the cid is missing, the port is set
                  // to 1. Otherwise the local id is resolved to a catalog entry, whose global id
                  // is stored.
                  boolean isSupportsInterface = isPropertySupported(deviceId, Property.interfaceCatalogsSupport);
                  if (isSupportsInterface){
                    String cidStr = hsr.getAttribute("cid");
                    if(cidStr != null){
                        IfcCatalogHelper ifcHelper = new IfcCatalogHelper();
                        if (cidStr.equals(Catalogs.ID_IFC_PORT_CATALOG.toString())) {
                            String newVal = hsr.getAttribute("id");
                            if (!newVal.equals("")) {
                                dto.setIfcPort(ifcHelper.getIfcCatalogEntryByLocalId(Integer.valueOf(newVal)).getId());
                            }
                        } else if (cidStr.equals(Catalogs.ID_IFC_GRP_CATALOG.toString())){
                            String newVal = hsr.getAttribute("id");
                            if (!newVal.equals("")) {
                                dto.setIfcGroup(ifcHelper.getIfcGroupByLocalId(Integer.valueOf(newVal)).getId());
                            }
                        }
                    }
                    else {
                        dto.setIfcPort(new Integer(1));  // IFC_ALL
                    }
                  } else {
                      dto.setIfcPort(new Integer(1));
                  }
              } else if (name.equals("qoe_rule")) {
                  // If QoE rating is unsupported, or the cid is missing, the rule defaults to 1. A
                  // cid other than the QoE catalog leaves the rule unset.
                  boolean isQoeSupports = isPropertySupported(deviceId, Property.neQoeRatingSupport);
                  if (isQoeSupports) {
                      String cidStr = hsr.getAttribute("cid");
                      if (cidStr != null) {
                          QoeRuleDefCatalogHelper qoeHelper = new QoeRuleDefCatalogHelper();
                          if (cidStr.equals(Catalogs.ID_QOE_RULE_DEF_CATALOG.toString())) {
                              String newVal = hsr.getAttribute("id");
                              if (!newVal.equals("")) {
                                  dto.setQoeRuleDef(qoeHelper.getQoeRuleDefID(Integer.valueOf(newVal)));
                              }
                          }
                      }
                      else {
                          dto.setQoeRuleDef(new Integer(1));
                      }
                  }
                  else {
                      dto.setQoeRuleDef(1);
                  }
              }
              else if (name.equals("congestion_state")) {
                  // If congestion is unsupported, or no value is read, the state becomes IGNORED.
                  // Otherwise the numeric value is looked up through CongestionStateEnum.getById.
                  boolean isCongestionSupport = isPropertySupported(deviceId, Property.neCongestionSupport);
                  if (isCongestionSupport) {
                      String idStr = hsr.getValue();
                      if (idStr != null) {
                          dto.setCongestionState(
                              CongestionStateEnum.getById(Integer.valueOf(idStr)));
                      }
                      else {
                          dto.setCongestionState(CongestionStateEnum.IGNORED);
                      }
                  }
                  else {
                      dto.setCongestionState(CongestionStateEnum.IGNORED);
                  }
              }
              hsr.moveUp();
          }catch (Exception e) {
              throw new UndeclaredThrowableException(e);
          }
    }
    return dto;
  }

  /**
   * Maps a device-local user-specific service id to its global id. A null local id, or one the
   * catalog does not know, returns USER_SPECIFIC_SERVICE_DEFAULT.
   */
  private Integer getUserSceficServiceId(Integer localId) {
    Integer id = DTOConstants.USER_SPECIFIC_SERVICE_DEFAULT;
      if (localId != null) {
          UserSpecificServiceControllerBean userSpecificServiceCatalogAccessor =
              new UserSpecificServiceControllerBean(Catalogs.ID_USER_SPECIFIC_SERVICE_CATALOG);
          Integer entityId = userSpecificServiceCatalogAccessor.getUserSpecificServiceId(localId);
          if (entityId != null) {
              id = entityId;
          }
      }
      return id;

  }

  /**
   * A software version found in the thread context takes priority, so capabilities can be checked
   * for a version without consulting the stored device. A missing capability record counts as
   * unsupported.
   */
  private boolean isPropertySupported(Integer deviceId, Property property) {
      ProductCapabilityDTO pcdto = null;
      String softVersion = (String) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceSoftVersion");

      DevicePropertyHelper helper = new DevicePropertyHelper();
      if(softVersion != null) {
        pcdto = helper.getProperty(softVersion,property);
      }else {
        pcdto = helper.getProperty(deviceId, property);
      }
      if (pcdto == null) {
          return false;
      }
      return pcdto.getBitValue();
  }

  /**
   * Reads the device's licence through AdminHelper and reports whether the given enforcer
   * attribute is active. With no licence the result is false.
   */
  public boolean isFeatureEnabled(Integer deviceId, EnforcerAttrTypes enforcerAttr) {
    boolean isFeatureEnabled = false;
    AdminHelper adminHelper = new AdminHelper();
    LicenseAdapter licenseAdapter = adminHelper.getNewDeviceLicense(deviceId);
    if (licenseAdapter != null) {
      isFeatureEnabled = licenseAdapter.isActive(enforcerAttr.getTypeId());
    }

    return isFeatureEnabled;
  }

  /**
   * A boolean cached in the thread context under _deviceASEnabled overrides the licence check.
   * Without it, the device's licence is asked whether the AS feature is active.
   */
  public boolean isASFeatureEnabled(Integer deviceId) {
    boolean asFeatureEnabled = false;
    if(NMSUtils.getFromContext(Thread.currentThread().getId()+"_deviceASEnabled") != null){
      asFeatureEnabled = (boolean) NMSUtils.getFromContext(Thread.currentThread().getId()+"_deviceASEnabled");
    }else {
      NetEnforcerLicenseAssist assist = new NetEnforcerLicenseAssist(deviceId);
      asFeatureEnabled = assist.isActiveFeature(LicenseFeatureTypes.ASFeature);
    }
    return asFeatureEnabled;
  }

  /**
   * 512*1024-1 equals 524287. The checks use a strict greater-than, so 524287 itself is still
   * treated as a global id.
   */
  private final int MIN_LOCAL_ID_ON_DEVICE = 512*1024-1; // entity ids above this are initiated by the device

}
