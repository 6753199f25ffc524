/*
 * Holds the data of a URL-redirection COC catalog entry: an unavailable-servers policy, a
 * non-empty array of CocServer, a port policy, an allowed server entry and an auto-detect flag.
 * The constructor requires at least one server and replaces a null port policy with ORIGINAL.
 * asNew builds the data for a new entry by re-creating each server that is not deleted with fresh
 * ids and NEW state, while sharing the other fields.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

public final class UrData implements CocDataI
{
    private final UnavailableServersPolicy serversPolicy;
    private final CocServer[] servers;
    private PortPolicy portPolicy;
    private CatalogEntry allowedServer;
    private boolean isAutoDetect;

    /**
     * Throws NullPointerException for a null servers array and IllegalArgumentException for an
     * empty one. serversPolicy and selServer may be null. The array is stored without a copy, so
     * the caller must not change it afterwards.
     */
    public UrData(UnavailableServersPolicy serversPolicy, CocServer[] servers, PortPolicy portPolicy,CatalogEntry selServer, boolean isAutoDetect)
    {
        if(servers == null)
        {
            throw new NullPointerException("servers");
        }
        if(servers.length < 1)
        {
            throw new IllegalArgumentException("servers.length");
        }
        this.serversPolicy = serversPolicy;
        this.servers = servers;
        if(portPolicy == null)
        {
            this.portPolicy = PortPolicy.ORIGINAL;
        }
        else
        {
            this.portPolicy = portPolicy;
        }

        this.allowedServer = selServer;
        this.isAutoDetect = isAutoDetect;
    }

    public String getIconIdentifier()
    {
        return "ur";
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.COC;
    }

    public boolean isCloneTraffic()
    {
        return false;
    }

    public CatalogSubType getCatalogSubType()
    {
        return CatalogSubType.IS_MEMBER;
    }

    /**
     * Deleted servers are skipped. Each kept server gets two new ids from IdGenerator and
     * State.NEW, and keeps only its address and port. For example, three servers with one deleted
     * give a copy with two. If every server is deleted, the list is empty and the constructor
     * throws IllegalArgumentException.
     */
    public EntryDataI asNew()
    {
        List<CocServer> list = new ArrayList<CocServer>();
        for (int i = 0; i < servers.length; i++)
        {
            CocServer server = servers[i];
            State state = server.getState();
            if(!state.isDeleted())
            {
                list.add(
                        new CocServer(IdGenerator.getInstance().getId(),
                                      IdGenerator.getInstance().getId(),
                                      State.NEW, 
                                      server.getAddress(),
                                      server.getPort()
                                     )
                        );
            }
        }
        CocServer[] newServers = new CocServer[list.size()];
        list.toArray(newServers);
        return new UrData(serversPolicy, newServers,portPolicy,allowedServer,isAutoDetect);
    }

    public PortPolicy getPortPolicy()
    {
        return portPolicy;
    }

    public UnavailableServersPolicy getServersPolicy()
    {
        return serversPolicy;
    }

    public CocServer[] getServers()
    {
        // clone gives a shallow copy: callers cannot change the internal array, but the CocServer
        // objects are shared.
        return servers.clone();
    }

    public CocType getCocType()
    {
        return CocType.URL_REDIRECTION;
    }

    public CatalogEntry getAllowedServer()
    {
        return allowedServer;
    }

    public boolean isAutoDetect()
    {
        return isAutoDetect;
    }
}
