/*
 * Holds one NPP account as handed over by the server or as newly created on the client. Every
 * field is final and set once in the constructor, but the users and pipes lists are returned as
 * they are, so their contents can still change. The no-argument constructor builds the blank new
 * account, and clone gives an editor a copy of it. getCmsObjId and getIconIdentifier adapt the
 * account to the common object interface.
 */
package com.brivilio.nms.client.data.npp;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.DefaultCmsObjId;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * An NPP account: its users, the pipes it may manage, its hosts and the most vcs it may define.
 * The change status is the server's (DTOConstants.CHANGE_STATUS_*); a new account has id 0.
 */
public class Account implements CmsObjI, Cloneable {
    private final String name;
    private final String description;
    private final boolean enabled;
    private final String email;
    private final ArrayList<AccountUser> users;
    private final int maxVcs;
    private final ArrayList<AccountPipe> pipes;
    /**
     * Can be null: the no-argument constructor passes null here, so callers of getHosts must allow
     * for it.
     */
    private final HostEntity[] hosts;
    private final CmsObjType cmsObjType;
    private final int id;
    private final Integer changeStatus;
    private final Timestamp lastChange;

    /**
     * A blank account: empty name, description and email, enabled, no users or pipes, a limit of 0
     * vcs, no hosts, type ACCOUNT, id 0 and status CHANGE_STATUS_NEW.
     */
    public Account() {
        this("", "", true, "", new ArrayList<AccountUser>(), 0, new ArrayList<AccountPipe>(), null, CmsObjType.ACCOUNT, 0,
                DTOConstants.CHANGE_STATUS_NEW, null);
    }

    public Account(String name, String description, boolean enabled, String email, ArrayList<AccountUser> users, int maxVcs,
                   ArrayList<AccountPipe> pipes, HostEntity[] hosts, CmsObjType cmsObjType, int id, Integer changeStatus,
                   Timestamp lastChange) {
        this.name = name;
        this.description = description;
        this.enabled = enabled;
        this.email = email;
        this.users = users;
        this.maxVcs = maxVcs;
        this.pipes = pipes;
        this.hosts = hosts;
        this.cmsObjType = cmsObjType;
        this.id = id;
        this.changeStatus = changeStatus;
        this.lastChange = lastChange;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored list itself, so adding or removing users through it changes this account
     * and every clone made from it.
     */
    public ArrayList<AccountUser> getUsers() {
        return users;
    }

    public int getMaxVcs() {
        return maxVcs;
    }

    public ArrayList<AccountPipe> getPipes() {
        return pipes;
    }

    public HostEntity[] getHosts() {
        return hosts;
    }

    public Integer getChangeStatus() {
        return changeStatus;
    }

    public Timestamp getLastChange() {
        return lastChange;
    }

    public CmsObjType getCmsObjType() {
        return cmsObjType;
    }

    /**
     * Builds a new id object on each call. DefaultCmsObjId compares by number, so two calls give
     * equal but distinct objects, and a new account's id is 0.
     */
    public CmsObjIdI getCmsObjId() {
        return new DefaultCmsObjId(id);
    }

    /**
     * The icon follows the type given to the constructor, not a fixed ACCOUNT icon.
     */
    public String getIconIdentifier() {
        return cmsObjType.getIconIdentifier();
    }

    /**
     * A copy for editing; the lists are shared with this account.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; the catch only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text form is the account name alone.
     */
    public String toString() {
        return name;
    }
}
