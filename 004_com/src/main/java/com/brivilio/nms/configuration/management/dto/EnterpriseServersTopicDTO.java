/*
 * Carries one edit of the enterprise servers topic as a serializable bean: the SMTP server list
 * and its primary server, the allowed host list, the remote NX entities and the syslog server
 * list, alongside boolean flags that mark which parts were changed. Setting a value never touches
 * a flag, so a caller that edits a part must also set its flag through the matching setter.
 * resetChanges clears every flag at once and leaves the values in place.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.io.Serializable;
import java.util.Collection;

public class EnterpriseServersTopicDTO implements Serializable {
    // ========== SMTP related isChange members ==========
    private boolean smtpWorkServerDTOListChanged = false;
    private boolean smtpPrimaryWorkServerDTOChanged = false;
    // ========== SMTP related members ==========
    private Collection smtpWorkServerDTOList;
    private WorkServerDTO smtpPrimaryWorkServerDTO;

    /**
     * Like the SMTP list, the three collections below start as null until a setter runs, so code
     * reading them must allow for null.
     */
    private Collection<HostAllowedDTO> allowedHostDTOList;
    private boolean allowedHostDTOListChanged = false;
    private Collection<RemoteNxEntity> remoteNxEntityList;
    private boolean remoteNxEntityListChanged = false;

    private Collection<WorkServerDTO> syslogServerDTOList;
    private boolean syslogServerDTOChanged = false;

    /**
     * A flag for the SMTP server settings as a whole, with no value field of its own; it is
     * separate from the two finer SMTP flags above, and resetChanges clears it along with them.
     */
    private boolean smtpServerDTOChanged = false;


    /**
     * Only the change flags are cleared; the collections and the primary server keep their values,
     * so the object can go on to record a later edit against the same data.
     */
    public void resetChanges() {
        smtpWorkServerDTOListChanged = false;
        smtpPrimaryWorkServerDTOChanged = false;
        allowedHostDTOListChanged = false;
        remoteNxEntityListChanged = false;
        syslogServerDTOChanged = false;
        smtpServerDTOChanged = false;

    }

    public boolean isSmtpServerDTOChanged() {
        return smtpServerDTOChanged;
    }

    public void setSmtpServerDTOChanged(boolean smtpServerDTOChanged) {
        this.smtpServerDTOChanged = smtpServerDTOChanged;
    }

    public WorkServerDTO getSmtpPrimaryWorkServerDTO() {
        return smtpPrimaryWorkServerDTO;
    }

    public void setSmtpPrimaryWorkServerDTO(WorkServerDTO primaryWorkServerDTO) {
        this.smtpPrimaryWorkServerDTO = primaryWorkServerDTO;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned
     * collection show up in this object.
     */
    public Collection<WorkServerDTO> getSmtpWorkServerDTOList() {
        return smtpWorkServerDTOList;
    }

    /**
     * Keeps the caller's collection by reference, null included; the list's change flag is not set
     * here and has to be set with setSmtpWorkServerDTOListChanged.
     */
    public void setSmtpWorkServerDTOList(Collection smtpWorkServerDTOList) {
        this.smtpWorkServerDTOList = smtpWorkServerDTOList;
    }


    public boolean isSmtpPrimaryWorkServerDTOChanged() {
        return smtpPrimaryWorkServerDTOChanged;
    }

    public void setSmtpPrimaryWorkServerDTOChanged(boolean smtpPrimaryWorkServerDTOChanged) {
        this.smtpPrimaryWorkServerDTOChanged = smtpPrimaryWorkServerDTOChanged;
    }

    public boolean isSmtpWorkServerDTOListChanged() {
        return smtpWorkServerDTOListChanged;
    }

    public void setSmtpWorkServerDTOListChanged(boolean smtpWorkServerDTOListChanged) {
        this.smtpWorkServerDTOListChanged = smtpWorkServerDTOListChanged;
    }

    /**
     * Any of the collections and the primary server may be null; a null one is printed as
     * "null".
     */
    @Override
    public String toString() {
        // Each entry is followed by a space, so the result reads like {smtpWorkServerDTOList=[...]
        // allowedHostDTOList=null ... } with a space before the closing brace.
        final StringBuffer str = new StringBuffer("{");
        str.append("smtpWorkServerDTOList=" + getSmtpWorkServerDTOList() + " ");
        str.append("allowedHostDTOList=" + getAllowedHostDTOList() + " ");
        str.append("remoteNxEntityList=" + getRemoteNxEntityList() + " ");
        str.append("smtpPrimaryWorkServerDTO=" + getSmtpPrimaryWorkServerDTO() + " ");
        str.append("syslogServerDTOChanged=" + getSyslogServerDTOList() + " ");
        str.append('}');
        return str.toString();
    }

    public Collection<HostAllowedDTO> getAllowedHostDTOList() {
        return allowedHostDTOList;
    }

    /**
     * Like the other setters, stores the caller's collection by reference and leaves
     * allowedHostDTOListChanged as it was.
     */
    public void setAllowedHostDTOList(Collection<HostAllowedDTO> allowedHostDTOList) {
        this.allowedHostDTOList = allowedHostDTOList;
    }

    public Collection<RemoteNxEntity> getRemoteNxEntityList() {
        return remoteNxEntityList;
    }

    public void setRemoteNxEntityList(Collection<RemoteNxEntity> remoteNxEntityList) {
        this.remoteNxEntityList = remoteNxEntityList;
    }

    public boolean isAllowedHostDTOListChanged() {
        return allowedHostDTOListChanged;
    }

    public void setAllowedHostDTOListChanged(boolean allowedHostDTOListChanged) {
        this.allowedHostDTOListChanged = allowedHostDTOListChanged;
    }

    public boolean isRemoteNxEntityListChanged() {
        return remoteNxEntityListChanged;
    }

    public void setRemoteNxEntityListChanged(boolean remoteNxEntityListChanged) {
        this.remoteNxEntityListChanged = remoteNxEntityListChanged;
    }

    public Collection<WorkServerDTO> getSyslogServerDTOList() {
        return syslogServerDTOList;
    }

    public void setSyslogServerDTOList(Collection<WorkServerDTO> syslogServerDTOList) {
        this.syslogServerDTOList = syslogServerDTOList;
    }

    public boolean isSyslogServerDTOChanged() {
        return syslogServerDTOChanged;
    }

    public void setSyslogServerDTOChanged(boolean syslogServerDTOChanged) {
        this.syslogServerDTOChanged = syslogServerDTOChanged;
    }
}
