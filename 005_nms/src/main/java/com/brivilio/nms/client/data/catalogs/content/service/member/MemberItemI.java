/*
 * Common type for member items that report a protocol type and state.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import com.brivilio.nms.client.data.common.StatableI;

public interface MemberItemI extends StatableI{

  ProtocolType getProtocolType();
}
