package com.brivilio.nms.monitor.managment.bucket;

/**
 * The kinds of statistics the collectors keep, each in the bucket of its data-mediation type
 * (BucketTypeEnum CONV, VC and HTTP).
 */
public enum DBDataType {
    /** Per-conversation statistics (hosts, protocols, subscribers, conversations). */
    CONVERSATION_STATISTICS,
    /** Per-VC statistics of the policy (device, line, pipe and VC counters). */
    VC_STATISTICS,
    /** HTTP CDRs (domains and server response times). */
    HTTP_CDR;
}
