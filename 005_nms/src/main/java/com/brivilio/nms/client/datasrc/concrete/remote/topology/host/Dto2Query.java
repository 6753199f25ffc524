/*
 * Holds no conversion code of its own.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

public class Dto2Query
{
}
