package com.brivilio.nms.topology.util;

import com.brivilio.nms.configuration.attribute.client.SmpAvpAttributeHelper;
import com.brivilio.nms.configuration.attribute.dto.SmpAvpAttributeDTO;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.sms.netawarness.client.NetAwarenessRuleHelper;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.util.smfdto.Attribute;
import com.brivilio.nms.topology.util.smfdto.NetAwarnessRule;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.Smp;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts the server's (NX) configuration into the tables the SMF collectors hold.
 */
public class NxToSmfConverter {

    /**
     * The rule table as the SMF keeps it: each rule's basic and congestion service plans are
     * replaced by the host groups of those plans (spIdToHostGrId). The whole table is sent, so the
     * step is a create of all rows.
     */
    public SmfTableProcess getNetAwarnessRulesSmfTableProcess(Map<Integer, Integer> spIdToHostGrId,
            Collection<NetAwarenessRuleEntity> ruleEntities) {
        Collection<NetAwarnessRule> rules = new ArrayList<NetAwarnessRule>();
        for (NetAwarenessRuleEntity entity : ruleEntities) {
            NetAwarnessRule rule = new NetAwarnessRule();
            rule.setId(entity.getId());
            // A plan id missing from the map, or null, gives a null host group id rather than an
            // error.
            rule.setBasicHostGroupId(spIdToHostGrId.get(entity.getBasicServicePlanId()));
            rule.setCongestionHostGroupId(spIdToHostGrId.get(entity.getCongestionServicePlanId()));
            rules.add(rule);
        }
        // The row set is sent as a create of the whole table, not as changes to single rows.
        return new SmfTableProcess(SmfProcess.Process.CREATE, rules);
    }

    /**
     * The rule table built from the rules and service plans stored in the server.
     */
    public SmfTableProcess getNetAwarnessRulesSmfTableProcess() {
        // The map is rebuilt from all stored plans on each call, so it reflects plans as they are
        // now.
        Map<Integer, Integer> spIdToHostGrId = new HashMap<Integer, Integer>();
        for (ServicePlanEntity servicePlan : new ServicePlanHelper().getServicePlanEntries()) {
            spIdToHostGrId.put(servicePlan.getId(), servicePlan.getHostGroupId());
        }
        return getNetAwarnessRulesSmfTableProcess(spIdToHostGrId, new NetAwarenessRuleHelper().getAllNetAwarnessRules());
    }

    /**
     * The SMP table: every SMF-running collector device of the redundant units (SMP groups), with
     * the unit's SMF id and virtual address. The whole table is sent, so the step is a create.
     */
    public SmfTableProcess getSMPsInGroupsSmfTableProcess() {
        DeviceHelper deviceHelper = new DeviceHelper();
        TopologyHelper topologyHelper = new TopologyHelper();
        Collection<Smp> smps = new ArrayList<Smp>();
        for (RedundantUnitDTO unit : new RedundantHelper().getAllRedundantUnits()) {
            // Units without devices add no rows.
            if (unit.getUnitToDevices() == null) {
                continue;
            }
            for (RedundantToDeviceDTO unitToDevice : unit.getUnitToDevices()) {
                CollectorTopologyDTO collector = topologyHelper.getTopologyCollectorByDeviceId(unitToDevice.getDeviceId());
                // Devices with no topology collector, or whose MD type has no SMF, are skipped. A
                // unit with no such collector contributes nothing.
                if (collector == null || !TopologyUtil.isMdTypeIncludesSMF(collector.getMdType())) {
                    continue;
                }
                Smp smp = new Smp();
                // The row id is the collector's topology id, while the address is looked up
                // through the collector's device id.
                smp.setId(collector.getId());
                smp.setIpAddress(deviceHelper.getDeviceNetAddrById(collector.getDeviceId()));
                // Every SMP of one unit carries the same virtual address and SMF id.
                smp.setVipAddress(unit.getVipNetAddr());
                smp.setName(collector.getUiName());
                smp.setSmfId(unit.getSmfId());
                smp.setType(collector.getMdType());
                smps.add(smp);
            }
        }
        return new SmfTableProcess(SmfProcess.Process.CREATE, smps);
    }

    /**
     * The data source (FUP protocol) version the device registered; null when it has none.
     */
    public static Integer getDataSourceVersion(Integer deviceId) {
        DeviceRegistrationDTO registration = new DeviceHelper().getDeviceRegistrationDTO(deviceId);
        return registration == null ? null : registration.getDsVersion();
    }

    /**
     * The data source version an NE of the given version and the SMP both speak: the lower of the
     * two, or the one that is known.
     */
    public static Integer getPreferredDataSourceVersion(Integer smpDeviceId, Integer primaryDsVersion) {
        // If the SMP has 3 and the NE has 5, the result is 3. If the SMP has none and the NE has
        // 5, the result is 5. If both are null, the result is null.
        Integer smpDsVersion = getDataSourceVersion(smpDeviceId);
        if (smpDsVersion == null) {
            return primaryDsVersion;
        }
        if (primaryDsVersion == null) {
            return smpDsVersion;
        }
        return Math.min(smpDsVersion, primaryDsVersion);
    }

    /**
     * The SMF attribute table: every AVP attribute the server holds, with its default value and
     * where it is reported. The whole table is sent, so the step is a create; null when there is none.
     */
    public SmfTableProcess getAttributeSmfTableProcess(Integer deviceId) {
        Collection<Attribute> attributes = new ArrayList<Attribute>();
        for (SmpAvpAttributeDTO dto : new SmpAvpAttributeHelper().getAllSmpAvpAttributes()) {
            Attribute attribute = new Attribute();
            attribute.setName(dto.getName());
            attribute.setDefaultValue(dto.getDefaultValue());
            attribute.setOCS(dto.getOCS());
            attribute.setOFCS(dto.getOFCS());
            attribute.setPCRF(dto.getPCRF());
            attribute.setMobileReports(dto.getMobileReports());
            attributes.add(attribute);
        }
        // Null rather than an empty table when no attribute is stored, so callers must check
        // before sending.
        return attributes.isEmpty() ? null : new SmfTableProcess(SmfProcess.Process.CREATE, attributes);
    }

    /**
     * The server's PCC parameters (name "SMF", sub-names PCC_...) as rows of the SMF PARAM table
     * under "PCC"; null when there is none.
     */
    public SmfTableProcess getPCCSmfParamTableProcess() {
        Collection<SmfParameter> params = new ArrayList<SmfParameter>();
        for (ParameterDTO dto : ParameterHelper.getInstance().getParameters(ParameterHelper.SMF_PCC_NAME).values()) {
            // Only PCC_ sub-names are sent. The rows are filed under "PCC", not under the stored
            // parameter name.
            if (dto.getSubName().startsWith("PCC_")) {
                params.add(toSmfParameter("PCC", dto));
            }
        }
        // Sent as a modify of these rows, unlike the whole-table creates above.
        return params.isEmpty() ? null : new SmfTableProcess(SmfProcess.Process.MODIFY, params);
    }

    /**
     * The server's network-awareness parameters as rows of the SMF PARAM table; an SMP that does
     * not support CMTS gets the working mode 0 (off).
     */
    public SmfTableProcess getNetAwarenessSmfParamTableProcess(boolean isDeviceSupport) {
        Collection<SmfParameter> params = new ArrayList<SmfParameter>();
        for (ParameterDTO dto : ParameterHelper.getInstance().getParameters(ParameterHelper.NETWORK_AWARENESS_NAME).values()) {
            SmfParameter param = toSmfParameter(dto.getName(), dto);
            // Only this sub-name (case-sensitive) is forced to 0. All other rows keep their stored
            // values.
            if (!isDeviceSupport && "Working_mode".equals(dto.getSubName())) {
                param.setIntVal(0);
            }
            params.add(param);
        }
        // Unlike the PCC table, a process is returned even when there are no parameters.
        return new SmfTableProcess(SmfProcess.Process.MODIFY, params);
    }

    /** The SDR sub-session lifetime of the data mediation settings as a row of the SMF PARAM table. */
    public SmfTableProcess getSdrSubsessionLifetimeSmfParamTableProcess() {
        return getDmSmfParamTableProcess("sdrSubsessionLifetime");
    }

    /** The number of records that closes a CMDR file, as a row of the SMF PARAM table. */
    public SmfTableProcess getCmdrFileClosureRecordsSmfParamTableProcess() {
        return getDmSmfParamTableProcess("cmdrFileMaxRecordsNumber");
    }

    /** The time after which a CMDR file is closed, as a row of the SMF PARAM table. */
    public SmfTableProcess getCmdrFileClosureTimeIntervalSmfParamTableProcess() {
        return getDmSmfParamTableProcess("cmdrFileMaxLifetime");
    }

    /** One data mediation setting as a row of the SMF PARAM table; null when it is not set. */
    private SmfTableProcess getDmSmfParamTableProcess(String subName) {
        ParameterDTO dto = ParameterHelper.getInstance().getParameter(ParameterHelper.DM_ENTERPRISE_TOPIC_NAME, subName);
        // The row keeps the stored parameter's own name.
        return dto == null ? null : new SmfTableProcess(SmfProcess.Process.MODIFY, toSmfParameter(dto.getName(), dto));
    }

    /**
     * The description and date are left null.
     */
    private static SmfParameter toSmfParameter(String name, ParameterDTO dto) {
        SmfParameter param = new SmfParameter();
        param.setName(name);
        param.setSubName(dto.getSubName());
        param.setIntVal(dto.getIntVal());
        param.setStrVal(dto.getStrVal());
        return param;
    }
}
