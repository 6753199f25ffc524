/*
 * Describes a COC entry of the IP-redirection kind, made of a port policy, a policy for
 * unavailable servers and a non-empty array of servers. The constructor rejects a null or empty
 * server array. asNew builds a copy whose servers are fresh records.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

public final class IrData implements CocDataI {
    
	private final PortPolicy portPolicy;
	private final UnavailableServersPolicy serversPolicy;
    private final CocServer[] servers;

    public IrData(PortPolicy _portPolicy, UnavailableServersPolicy _serversPolicy, CocServer[] _servers) {
        super();

        // A null array raises NullPointerException and an empty one raises
        // IllegalArgumentException; both use the same message.
        if (_servers == null) {
            throw new NullPointerException("load balance entry must have at least one server");
        }

        if (_servers.length < 1) {
            throw new IllegalArgumentException("load balance entry must have at least one server");
        }

        this.portPolicy = _portPolicy;
        this.serversPolicy = _serversPolicy;
        // The array is stored as passed, so later changes the caller makes to it show here.
        this.servers = _servers;
    }

    @Override
	public String getIconIdentifier() {
		return "ir"; //$NON-NLS-1$
	}

    @Override
	public CatalogType getCatalogType() {
		return CatalogType.COC;
	}

	@Override
	public CatalogSubType getCatalogSubType() {
        
		return CatalogSubType.IS_MEMBER;
	}

   
	@Override
    public EntryDataI asNew() {
        
    	// Skips deleted servers and rebuilds every other one with two fresh ids from IdGenerator,
    	// State.NEW and the same address and port. If every server is deleted, the new array is
    	// empty and the constructor throws IllegalArgumentException.
    	List<CocServer> list = new ArrayList<CocServer>();
    	for(int i=0;i<servers.length;i++) {
    	    
    	    CocServer server = servers[i];
    	    State state = server.getState();
    		if(state.isDeleted()) {
    			continue;
    		}
    		
    		list.add(new CocServer(IdGenerator.getInstance().getId(), IdGenerator.getInstance().getId(),
    				State.NEW, server.getAddress(), server.getPort()));
    	}
    	
    	CocServer[] newServers = new CocServer[list.size()];
    	list.toArray(newServers);
    	
        return new IrData(portPolicy, serversPolicy, newServers);
    }


	@Override
	public PortPolicy getPortPolicy() {
		return this.portPolicy;
	}

	@Override
	public UnavailableServersPolicy getServersPolicy() {
		return this.serversPolicy;
	}

	@Override
	public CocServer[] getServers() {
		// Returns a shallow copy of the array, so callers cannot replace this entry's slots, but
		// the CocServer objects themselves are shared.
		return servers.clone();
	}

	@Override
	public CocType getCocType() {
		return CocType.IP_REDIRECTION;
	}

	@Override
	public boolean isCloneTraffic() {
		return false;
	}
}
