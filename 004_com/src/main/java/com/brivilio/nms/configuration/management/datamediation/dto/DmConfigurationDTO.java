/*
 * Wraps a collection of output-profile entities so they can be passed around as one configuration
 * object. The collection is stored and returned as the same reference.
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.util.Collection;

public class DmConfigurationDTO {

    private Collection<DmOutputProfileEntity> profileEntities;

    public Collection<DmOutputProfileEntity> getProfileEntities() {
        return profileEntities;
    }

    public void setProfileEntities(Collection<DmOutputProfileEntity> profileEntities) {
        this.profileEntities = profileEntities;
    }
}
