/*
 * Builds audit text for collector configuration changes from an action context's parameters.
 * extract labels the collector by the mnemonic derived from its topology DTO and adds its UI name
 * and IP. It appends the SNMP contact, location, system name and description only when an SNMP DTO
 * is present. getTransactionMnemonic classifies the change by probing the parameters for
 * configuration DTOs in a fixed order and returning the first one found.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.enterprise.audit.ActionContext;
import com.brivilio.nms.common.enterprise.audit.ParamExtractor;
import com.brivilio.nms.common.enterprise.audit.ParamsExtractorUtils;
import com.brivilio.nms.common.enterprise.audit.StringFormatter;
import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;
import com.brivilio.nms.configuration.management.collector.dto.CDateConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CGeneralConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CSnmpConfDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyCollectorParamsExtractor;

public class CollectorConfParamsExtractor implements ParamExtractor {
    @Override
    public String extract(ActionContext context, StringFormatter formatter) {
        // extract requires a CollectorTopologyDTO among the parameters, because its UI name and
        // address are read below without a null check.
        CollectorTopologyDTO topologyCollectorDTO = ParamsExtractorUtils.getParam(context.getParams(), CollectorTopologyDTO.class);
        TransactionMnemonic collectorTransactionMnemonic = TopologyCollectorParamsExtractor.getTransactionMnemonic(topologyCollectorDTO);
        String collectorType = null;
        // Mnemonics other than these five fall to "Not Supported". The chosen label becomes the
        // key, so an STC collector named "c1" is written as key "Short-Term Collector" with value
        // "c1". A null mnemonic would throw NullPointerException at this switch.
        switch (collectorTransactionMnemonic) {
            case SMP:

                collectorType = "SMP";
                break;
            case STC:

                collectorType = "Short-Term Collector";
                break;
            case ClearSeeBI:

                collectorType = "ClearSee BI";
                break;
            case ClearSeeDW:

                collectorType = "ClearSee DW";
                break;
            case SMPRouter:

                collectorType = "SMP Router";
                break;
            default:
                collectorType = "Not Supported";
                break;
        }

        formatter.add(collectorType, new String[]{topologyCollectorDTO.getUiName()});
        formatter.add("IP", new String[]{topologyCollectorDTO.getNetAddress()});

        CSnmpConfDTO cSnmpConfDTO = ParamsExtractorUtils.getParam(context.getParams(), CSnmpConfDTO.class);
        // The SNMP section appears only when an SNMP DTO accompanies the topology DTO. Other
        // configuration DTOs add nothing to the text.
        if (cSnmpConfDTO != null) {
            extractSNMP(topologyCollectorDTO, cSnmpConfDTO, formatter);
        }

        return formatter.toString();
    }

    /**
     * Adds the four SNMP identity fields in a fixed order, each wrapped as a one-element value
     * array.
     */
    private void extractSNMP(CollectorTopologyDTO topologyCollectorDTO, CSnmpConfDTO cSnmpConfDTO, StringFormatter formatter) {
        formatter.add("Contact", new String[]{cSnmpConfDTO.getContact()});
        formatter.add("Location", new String[]{cSnmpConfDTO.getLocation()});
        formatter.add("System Name", new String[]{cSnmpConfDTO.getSystemName()});
        formatter.add("System Description", new String[]{cSnmpConfDTO.getSystemDescription()});
    }

    /**
     * The first match wins, in this order: general, SNMP, security, IP properties, date. A context
     * carrying both general and SNMP DTOs is therefore classified as Identification, even though
     * extract still prints its SNMP fields. With none of them present, the result is Unknown.
     */
    @Override
    public TransactionMnemonic getTransactionMnemonic(ActionContext context) {
        CGeneralConfDTO cGeneralConfDTO = ParamsExtractorUtils.getParam(context.getParams(), CGeneralConfDTO.class);
        if (cGeneralConfDTO != null) {
            return TransactionMnemonic.Identification;
        }

        CSnmpConfDTO cSnmpConfDTO = ParamsExtractorUtils.getParam(context.getParams(), CSnmpConfDTO.class);
        if (cSnmpConfDTO != null) {
            return TransactionMnemonic.SNMP;
        }

        CSecurityConfDTO cSecurityConfDTO = ParamsExtractorUtils.getParam(context.getParams(), CSecurityConfDTO.class);
        if (cSecurityConfDTO != null) {
            return TransactionMnemonic.Security;
        }


        CIPPropertiesConfDTO cIPPropertiesConfDTO = ParamsExtractorUtils.getParam(context.getParams(), CIPPropertiesConfDTO.class);
        if (cIPPropertiesConfDTO != null) {
            return TransactionMnemonic.IPProperties;
        }

        CDateConfDTO cDateConfDTO = ParamsExtractorUtils.getParam(context.getParams(), CDateConfDTO.class);
        if (cDateConfDTO != null) {
            return TransactionMnemonic.DateTime;
        }

        return TransactionMnemonic.Unknown;
    }
}
