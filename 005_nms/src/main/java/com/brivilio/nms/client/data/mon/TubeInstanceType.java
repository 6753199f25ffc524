package com.brivilio.nms.client.data.mon;

/**
 * How an instance of an expanded tube template is identified: by one IP address, by a group of
 * addresses (a subnet or range), or by one host catalog entry.
 */
public enum TubeInstanceType {
    /**
     * Each value belongs to one instance class: SingleIpTubeInstance, CompressedTubeInstance and
     * SingleEntryTubeInstance.
     */
    SINGLE_IP, COMPRESSED_IPS, SINGLE_ENTRY
}
