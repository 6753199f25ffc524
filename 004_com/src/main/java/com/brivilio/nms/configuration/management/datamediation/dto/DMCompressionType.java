/*
 * Maps output compression types to integer ids: NONE is 0, GZIP is 1 and ZIP is 2.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

/**
 * Represents Data mediation File output compression type
 * 
 *
 */
public enum DMCompressionType {
    NONE(0), GZIP(1), ZIP(2);
    
    private final Integer id;
    
    private DMCompressionType(Integer id) {
        this.id = id;
    }
    
    public Integer getId() {
        return id;
    }
    
    /**
     * Returns null for any id other than 0, 1 or 2, and a null id throws NullPointerException when
     * the switch unboxes it.
     */
    public static DMCompressionType getDMCompressionTypeById(Integer id) {
        DMCompressionType res = null;
        switch (id) {
        case 0:
            res = NONE;
            break;
        case 1:
            res = GZIP;
            break;
        case 2:
            res = ZIP;
            break;
        }
        return res;
    }
}
