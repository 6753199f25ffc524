/*
 * Serializable holder that pairs two FacebookRevisionEntity values, fbRevision and
 * deployedRevision, so both travel as one object.
 */
package com.brivilio.nms.configuration.fbtrafficcontrol.dto;

import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;

import java.io.Serializable;

public class FacebookRevisionConfigurationDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible across builds as long as the
     * fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private FacebookRevisionEntity fbRevision;

    private FacebookRevisionEntity deployedRevision;

    /**
     * Leaves both revisions null until the setters are called.
     */
    public FacebookRevisionConfigurationDTO() {
    }

    public FacebookRevisionConfigurationDTO(FacebookRevisionEntity fbRevision, FacebookRevisionEntity deployedRevision) {
        this.fbRevision = fbRevision;
        this.deployedRevision = deployedRevision;
    }

    public FacebookRevisionEntity getFbRevision() {
        return fbRevision;
    }

    public void setFbRevision(FacebookRevisionEntity fbRevision) {
        this.fbRevision = fbRevision;
    }

    public FacebookRevisionEntity getDeployedRevision() {
        return deployedRevision;
    }

    public void setDeployedRevision(FacebookRevisionEntity deployedRevision) {
        this.deployedRevision = deployedRevision;
    }

    @Override
    public String toString() {
        // Prints both revisions through their own toString, showing null for an unset one.
        return "FacebookRevisionConfigurationDTO [fbRevision=" + fbRevision + ", deployedRevision=" + deployedRevision
                + "]";
    }

}
