package com.brivilio.nms.topology.dto;

import com.brivilio.nms.common.enterprise.audit.TransactionMnemonic;

/**
 * Audit helper for topology collectors: the transaction mnemonic naming the kind of a collector.
 */
public class TopologyCollectorParamsExtractor {
    /** MD type of an SMP working as a router */
    private static final int MD_TYPE_ROUTER = 5;

    /**
     * The mnemonic of the collector's type (CollectorTopologyDTO.TYPE_*); an SMP of the router MD
     * type is an SMP router. Unknown for a type without its own mnemonic.
     */
    public static TransactionMnemonic getTransactionMnemonic(CollectorTopologyDTO collector) {
        // A null type becomes -1, which matches no case, so the result is Unknown instead of a
        // failed unboxing.
        int type = collector.getType() == null ? -1 : collector.getType();
        switch (type) {
            case CollectorTopologyDTO.TYPE_SHORT_TERM_COLLECTOR:
                return TransactionMnemonic.STC;
            case CollectorTopologyDTO.TYPE_SMF:
                // Only an SMF collector looks at the MD type. Calling equals on the boxed constant
                // keeps a null MD type from throwing and yields plain SMP.
                return Integer.valueOf(MD_TYPE_ROUTER).equals(collector.getMdType()) ? TransactionMnemonic.SMPRouter : TransactionMnemonic.SMP;
            case CollectorTopologyDTO.TYPE_DATA_MEDIATION:
                return TransactionMnemonic.DataMediation;
            case CollectorTopologyDTO.TYPE_CS_BI:
                return TransactionMnemonic.ClearSeeBI;
            case CollectorTopologyDTO.TYPE_CS_DW:
                return TransactionMnemonic.ClearSeeDW;
            case CollectorTopologyDTO.TYPE_CDC:
                return TransactionMnemonic.CDC;
            case CollectorTopologyDTO.TYPE_DDOS_SECURE:
                return TransactionMnemonic.DDoSSecure;
            default:
                return TransactionMnemonic.Unknown;
        }
    }
}
