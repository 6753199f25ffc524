/*
 * Fixes the port policy kinds to three constants. The private constructor allows no other
 * instances, so they can be compared by identity, and toString returns the display name.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

public final class PortPolicyType
{
	public static final PortPolicyType ORIGINAL_PORT	= new PortPolicyType( "Original Port" );
	public static final PortPolicyType FIXED_PORT		= new PortPolicyType( "Fixed Port" );
	public static final PortPolicyType SERVER_DEFINITION= new PortPolicyType( "Assigned in Servers Definition" );

	
	private final String name;


	private PortPolicyType( String iName )
	{
		name = iName;
	}


	//
	// Override Object
	//

	@Override
	public String toString()
	{
		return name;
	}
}
