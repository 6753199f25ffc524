package com.brivilio.nms.topology.util.smfdto;

import java.io.Serializable;

/**
 * A row of one of the SMF configuration tables (parameters, attributes, SMPs, domains, net-awareness
 * rules) that the server sends to an SMF collector.
 */
public interface SmfTable extends Serializable {
}
