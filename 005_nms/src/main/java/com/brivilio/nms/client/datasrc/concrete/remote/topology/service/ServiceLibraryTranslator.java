/*
 * Builds a client ServiceLibraryProtocol from a catalog ProtocolLibEntity. It reads id, name,
 * network protocol, transport protocol, description and port ranges through static
 * Dto2LibraryProtocol accessors and passes them to the constructor.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;

public class ServiceLibraryTranslator {
    /**
     * Keeps no state. Each field read is delegated to Dto2LibraryProtocol, so how the entity's
     * values are interpreted is decided there.
     */
    public ServiceLibraryProtocol dto2protocol(ProtocolLibEntity protocolDTO) {
        int id = 	Dto2LibraryProtocol.getId(protocolDTO);
        String name = 	Dto2LibraryProtocol.getName(protocolDTO);
        NetworkProtocol networkProtocol =
                Dto2LibraryProtocol.getNetworkProtocol(protocolDTO);
        TransportProtocol transportProtocol =
                Dto2LibraryProtocol.getTransportProtocol(protocolDTO);
        String description =
                Dto2LibraryProtocol.getDescription(protocolDTO);
        PortRange[] portRanges =
                Dto2LibraryProtocol.getPortRange(protocolDTO);


        // The constructor takes the port ranges before the description, which is a different order
        // from the reads above.
        ServiceLibraryProtocol  serviceLibraryProtocol =
                new ServiceLibraryProtocol(id,name,networkProtocol,transportProtocol,portRanges,description);



        return serviceLibraryProtocol;

    }
}
