/*
 * Holds the port-policy choices, with one shared instance offering all three policies.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;

final class CocSettings
{
    public static final PortPolicyType[] PORT_POLICIES = new PortPolicyType[]
    {
	PortPolicyType.ORIGINAL_PORT,
	PortPolicyType.FIXED_PORT,
	PortPolicyType.SERVER_DEFINITION
    };

    /**
     * This must stay below PORT_POLICIES, since static fields are set in text order and the
     * constructor would otherwise clone a null array.
     */
    public static final CocSettings COC_SETTINGS = new CocSettings(PORT_POLICIES);
    private PortPolicyType[] portPolicyTypes;

    public CocSettings(PortPolicyType[] portPolicyTypes)
    {
	// The array is cloned on the way in, but getPortPolicyTypes returns this internal array
	// itself.
	this.portPolicyTypes = portPolicyTypes.clone();
    }

    public PortPolicyType[] getPortPolicyTypes()
    {
	return this.portPolicyTypes;
    }
}
