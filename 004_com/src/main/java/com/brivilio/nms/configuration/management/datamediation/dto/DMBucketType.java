/*
 * Maps each data mediation bucket type to a fixed integer id, from HDR as 1 up to CMBM as 12, and
 * back again; getId gives the id of a constant and getDataMediationTypeById finds the constant for
 * an id.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

/**
 * Represents Data mediation Bucket types
 * 
 *
 */
public enum DMBucketType {
    HDR(1), BDR(2), SDR(3), UDR(4), VC(5), CONV(6), MOU(7), VDR(8), HDRA(9), CMDR(10), CMCS(11), CMBM(12);
    
    private final Integer id;
    
    private DMBucketType(Integer id) {
        this.id = id;
    }
    
    public Integer getId() {
        return id;
    }
    
    /**
     * Looks the id up with an explicit switch rather than by scanning values(); an id outside 1 to
     * 12 returns null, and a null id throws NullPointerException when the switch unboxes it.
     */
    public static DMBucketType getDataMediationTypeById(Integer id) {
        DMBucketType result = null;
        switch (id) {
        case 1:
            result = HDR;
            break;
        case 2:
            result = BDR;
            break;
        case 3:
            result = SDR;
            break;
        case 4:
            result = UDR;
            break;
        case 5:
            result = VC;
            break;
        case 6:
            result = CONV;
            break;
        case 7:
            result = MOU;
            break;
        case 8:
            result = VDR;
            break;
        case 9:
            result = HDRA;
            break;
        case 10:
            result = CMDR;
            break;
        case 11:
            result = CMCS;
            break;
        case 12:
            result = CMBM;
            break;
        }
        return result;
    }
}
