/*
 * Read-only view of a redirection entry's settings: its type, port policy, traffic cloning flag,
 * unavailable-server policy and server array.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public interface CocDataI extends EntryDataI {

    int PORT_REDIRECTION_NOT_SUPPORT = 0;
    int PORT_REDIRECTION_ENABLE = 1;
    int PORT_REDIRECTION_DISABLE = 2;

    CocType getCocType();

    PortPolicy getPortPolicy();

    boolean isCloneTraffic();

    UnavailableServersPolicy getServersPolicy();

    CocServer[] getServers();
}
