/*
 * Pairs a port policy type with a port number. The single-argument constructor stores -1 as the
 * port, and that is what the shared ORIGINAL instance carries.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

public final class PortPolicy
{
	public static final PortPolicy ORIGINAL = new PortPolicy( PortPolicyType.ORIGINAL_PORT );

	private final PortPolicyType portPolicyType;
	private final int port;


	public PortPolicy( PortPolicyType iPortPolicyType, final int iPort )
	{
		portPolicyType	= iPortPolicyType;
		port			= iPort;
	}


	public PortPolicy( PortPolicyType iPortPolicyType )
	{
		this(iPortPolicyType, -1);
	}

	public PortPolicyType getType()
	{
		return portPolicyType;
	}

	public int getPort()
	{
		return port;
	}
}
