/*
 * Carries four Integer values whose names refer to a cache address and mask and two NAT addresses.
 * Each is stored and returned as given, may be null, and is never converted or checked.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class RedirectionTopicDTO implements Serializable{

    private Integer cacheIP;
    private Integer cacheMask;
    private Integer natIP;
    private Integer lastNatIP;

    public Integer getCacheIP(){
        return cacheIP;
    }

    public void setCacheIP(Integer cacheIP){
        this.cacheIP = cacheIP;
    }

    public Integer getCacheMask(){
        return cacheMask;
    }

    public void setCacheMask(Integer cacheMask){
        this.cacheMask = cacheMask;
    }

    public Integer getLastNatIP(){
        return lastNatIP;
    }

    public void setLastNatIP(Integer lastNatIP){
        this.lastNatIP = lastNatIP;
    }

    public Integer getNatIP(){
        return natIP;
    }

    public void setNatIP(Integer natIP){
        this.natIP = natIP;
    }
}
