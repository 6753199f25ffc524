/*
 * Result codes of SG group validation; GROUP_IS_VALID means every check passed.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

public enum SgGroupInvalidEnum {
		GROUP_IS_VALID,
		GROUP_NAME_EMPTY,
		GROUP_NAME_IS_NOT_UNIQUE,
		GROUP_NAME_CONTAIN_ILLEGAL_CHARACTERS,
		GROUP_NAME_TOO_LONG,
		GROUP_DESCRIPTION_TOO_LONG,
		DEVICES_IN_GROUP_ARE_NOT_HOMOGENEOUS,
		GROUP_IS_EMPTY;
}
