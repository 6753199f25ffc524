/*
 * Serializable holder for a collection of CsRtFilterEntity objects. The no-argument constructor
 * leaves filters null, while the other constructor and the setter keep the caller's collection
 * reference without copying it.
 */
package com.brivilio.nms.configuration.management.clearsee.ejb;

import java.io.Serializable;
import java.util.Collection;

public class RtFiltersEntity implements Serializable{
    Collection<CsRtFilterEntity> filters;

    public RtFiltersEntity() {
    }

    public RtFiltersEntity(Collection<CsRtFilterEntity> filters) {
        this.filters = filters;
    }

    public Collection<CsRtFilterEntity> getFilters() {
        return filters;
    }

    public void setFilters(Collection<CsRtFilterEntity> filters) {
        this.filters = filters;
    }


}
