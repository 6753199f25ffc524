/*
 * Enumerates the COC service types, pairing each display label with a CocEntity integer code; NA
 * uses -1. getEnumValueByInt maps a stored code back to its constant. getEditableServiceTypes
 * builds the list of types a device type may edit, starting from a per-device base set and adding
 * optional types chosen by flags.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.client.data.catalogs.common.DeviceType;

import java.util.ArrayList;

public enum ServiceType
{
	GenericRedir("Generic Transparent Redirection", CocEntity.COC_SERVICE_TYPE_GENERIC_REDIRECTION),
	GenericProxyRedir("Generic Proxy Redirection", CocEntity.COC_SERVICE_TYPE_PROXY_REDIRECTION),
	GenericMirror("Generic Mirroring", CocEntity.COC_SERVICE_TYPE_GENERIC_MIRRORING),
	MediaSwift("Media Swift", CocEntity.COC_SERVICE_TYPE_MEDIA_SWIFT),
	WebSafe("WebSafe", CocEntity.COC_SERVICE_TYPE_WEBSAFE),
	ServiceProtector("Service Protector", CocEntity.COC_SERVICE_TYPE_SERVICE_PROTECTOR),
	URLMonitoring("URL Monitoring", CocEntity.COC_SERVICE_TYPE_URL_MONITORING),
	VideoClass("VideoClass", CocEntity.COC_SERVICE_TYPE_VIDEO_CLASS),
	NonTransparentProxy("Non Transparent Proxy", CocEntity.COC_SERVICE_TYPE_NON_TRANSPARENT_PROXY),
	MediaSwiftE("MediaSwift-E", CocEntity.COC_SERVICE_TYPE_MEDIA_SWIFT_E),
	WebSafePersonal("WebSafe Personal", CocEntity.COC_SERVICE_TYPE_WEBSAFE_PERSONAL),
	NA("N/A", -1);


	private final String label;
	private final int value;
	
	
	ServiceType( String sLabel, int value )
	{
		label = sLabel;
		this.value = value;
	}

	public String getLabel()
	{
		return label;
	}

	//
	// Override Object
	//

	@Override
	public String toString()
	{
		return label;
	}


	public int getValue()
	{
		return value;
	}

	/**
	 * A linear search over values(). Integer.equals compares against the autoboxed int code by
	 * value. A null input or an unknown code gives null, while -1 gives NA.
	 */
	public static ServiceType getEnumValueByInt( Integer value )
	{
		if( value == null )
		{
			return null;
		}
		for( ServiceType cur : values() )
		{
			if( value.equals( cur.getValue() ) )
			{
				return cur;
			}
		}
		return null;
	}
	
	public static ServiceType[] getEditableServiceTypes( DeviceType dt, boolean supportVideoClass, boolean supportNonTransparentProxy, boolean isSupportMediaSwiftE, boolean isSupportWebSafePersonal )
	{
		ServiceType[] orgArr = null;
		// Switching on a null dt throws NullPointerException.
		switch( dt )
		{
		case ac1400:
		case ac3k:
		case ac6k:
		case ac9k:
		case sgve:
		case sg9500A:
			orgArr = new ServiceType[] { GenericRedir, GenericProxyRedir, GenericMirror };
			break;

		case Sigma:
			orgArr = new ServiceType[] { GenericRedir, GenericProxyRedir, GenericMirror, ServiceProtector };
			break;

		// sigmae6 has no statements of its own and falls through to share the sigmat6 branch.
		case sigmae6:

		case sigmat6:
			if( supportVideoClass )
			{
				orgArr = new ServiceType[] { GenericRedir, GenericProxyRedir, GenericMirror, VideoClass };
			}
			else
			{
				orgArr = new ServiceType[] { GenericRedir, GenericProxyRedir, GenericMirror };
			}
			break;

		case sigmae14:
		case sigmat14:
		case sgc1:
			if( supportVideoClass )
			{
				orgArr = new ServiceType[] { GenericRedir, GenericProxyRedir, GenericMirror, ServiceProtector, VideoClass };
			}
			else
			{
				orgArr = new ServiceType[] { GenericRedir, GenericProxyRedir, GenericMirror, ServiceProtector };
			}
			break;
		case na:	// need to support Video Class and Non transparent proxy.
			orgArr = new ServiceType[] { GenericRedir, GenericProxyRedir, GenericMirror, VideoClass, NonTransparentProxy };
			break;
		// Any other device type starts from an empty base, so only the flag-driven types are
		// returned.
		default:
			break;
		}
		ArrayList<ServiceType> types = new ArrayList<ServiceType>();
		if( orgArr != null )
		{
			for( int i = 0; i < orgArr.length; i++ )
			{
				types.add(orgArr[i] );
			}
		
		}
		// The contains check avoids a duplicate for na, whose base already holds
		// NonTransparentProxy. For example, na with this flag set still lists it once.
		if( supportNonTransparentProxy && ( !types.contains( NonTransparentProxy ) ) )
		{
			types.add( NonTransparentProxy );
		}
		
		// MediaSwiftE and WebSafePersonal are appended after the base whatever the device type.
		// For example, ac3k with only isSupportMediaSwiftE set gives GenericRedir,
		// GenericProxyRedir, GenericMirror, MediaSwiftE.
		if( isSupportMediaSwiftE )
		{
			types.add( MediaSwiftE );
		}
		
		if( isSupportWebSafePersonal )
		{
			types.add( WebSafePersonal );
		}
		
		return types.toArray( new ServiceType[ types.size() ] );
	}

}
