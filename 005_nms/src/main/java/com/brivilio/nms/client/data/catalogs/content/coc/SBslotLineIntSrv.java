/*
 * Supplies a device's slot lines, either as fixed constants or as lists built from the device's
 * board 7 interfaces. getInternalPortsTera caches its results per device id in the static teraMap.
 * On a cache miss, createPorts reads board 7 through DeviceHelper and picks a label list by board
 * type. It then keeps, in list order, each label that matches an interface, taking that
 * interface's switch and port ids. A missing board, an unknown board type, a null interface list
 * or an exception each yield an empty array, and that array is cached like any other result.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.BoardType;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SBslotLineIntSrv implements SBslotLineIfc
{

	public static final SBslotLineIntSrv	SB7_L3	= new SBslotLineIntSrv( "SB_7_L3", 0, 3 );
	public static final SBslotLineIntSrv	SB7_L4	= new SBslotLineIntSrv( "SB_7_L4", 0, 4 );
	public static final SBslotLineIntSrv	SB7_L5	= new SBslotLineIntSrv( "SB_7_L5", 0, 5 );
	public static final SBslotLineIntSrv	SB7_L6	= new SBslotLineIntSrv( "SB_7_L6", 0, 6 );

	public static final SBslotLineIntSrv	SB1_L3	= new SBslotLineIntSrv( "SB_1_L3", 0, 3 );
	public static final SBslotLineIntSrv	SB1_L4	= new SBslotLineIntSrv( "SB_1_L4", 0, 4 );
	public static final SBslotLineIntSrv	SB1_L5	= new SBslotLineIntSrv( "SB_1_L5", 0, 5 );
	public static final SBslotLineIntSrv	SB1_L6	= new SBslotLineIntSrv( "SB_1_L6", 0, 6 );

	/**
	 * Both fixed sets use SB id 0. The SB7 and SB1 constants differ only in their labels.
	 */
	public static SBslotLineIntSrv[]		sigma14	= { SB7_L3, SB7_L4, SB7_L5, SB7_L6 };
	public static SBslotLineIntSrv[]		sigma6	= { SB1_L3, SB1_L4, SB1_L5, SB1_L6 };

	public static String[]					portNamesSFB400	=
			{ "SB_7_L1","SB_7_L2","SB_7_L3","SB_7_L4","SB_7_L5","SB_7_L6","SB_7_L7","SB_7_L8",
					"SB_7_C1.1","SB_7_C1.2","SB_7_C1.3","SB_7_C1.4",
					"SB_7_C2.1","SB_7_C2.2","SB_7_C2.3","SB_7_C2.4",
					"SB_7_C3.1","SB_7_C3.2","SB_7_C3.3","SB_7_C3.4",
					"SB_7_C4.1","SB_7_C4.2","SB_7_C4.3","SB_7_C4.4" };

	public static String[]					portNamesSFB420	=
			{ "SB_7_L1","SB_7_L2","SB_7_L3","SB_7_L4","SB_7_L5","SB_7_L6","SB_7_L7","SB_7_L8",
					"SB_7_L9","SB_7_L10","SB_7_L11","SB_7_L12","SB_7_L13","SB_7_L14","SB_7_L15","SB_7_L16",
								"SB_7_L17","SB_7_L18","SB_7_L19","SB_7_L20","SB_7_L21","SB_7_L22","SB_7_L23","SB_7_L24" };

	/**
	 * Keyed by device id and never cleared here, so the first result stored for a device, even an
	 * empty one, is returned for it from then on.
	 */
	public static HashMap<Integer, SBslotLineIntSrv[]>	teraMap	= new HashMap<Integer, SBslotLineIntSrv[]>();

	private String									label;
	private int										sbId;
	private int										sbPort;

	private SBslotLineIntSrv( String label, int sbId, int sbPort )
	{
		super();
		this.label = label;
		this.sbId = sbId;
		this.sbPort = sbPort;
	}

	public String getLabel()
	{
		return label;
	}

	public int getSbId()
	{
		return sbId;
	}

	public int getSbPort()
	{
		return sbPort;
	}

	public static SBslotLineIfc[] getInternalPortsTera( Device d )
	{
		SBslotLineIntSrv[] res = teraMap.get( d.getDeviceId() );
		if( res != null )
			return res;
		res = createPorts( d );
		teraMap.put( d.getDeviceId(), res );
		return res;
	}

	private static SBslotLineIntSrv[] createPorts( Device d )
	{
		DeviceHelper dh = new DeviceHelper();
		// Only board 7 is consulted, so a device without that board gets no ports.
		BoardDTO board = dh.getBoardDtoByDeviceIdandBoardId(d.getDeviceId(), 7);
		if( board == null )
			return new SBslotLineIntSrv[0];
		String[] portNames = null;
		// Board types other than the four listed leave portNames null, which falls through to the
		// final empty return.
		if(  BoardType.SFB400RIO8C.equals(board.getTypeName()))
			portNames = portNamesSFB400;
		else if( BoardType.SFB420RIO102C.equals(board.getTypeName()) || 
				 BoardType.SFB420RIO102CF.equals(board.getTypeName()) || 
				 BoardType.SFB420RIO24C.equals(board.getTypeName()))
			portNames = portNamesSFB420;
		try
		{
			if( portNames != null )
			{
				Collection ifcs = dh.findAllInterfacesByDeviceId(d.getDeviceId() );
				if( ifcs == null )
					return new SBslotLineIntSrv[0];
				return createPorts( portNames, ifcs );
			}
		}
		catch( Exception e )
		{
			LogUtils.error(SBslotLineIntSrv.class, "cannot findAllInterfacesByDeviceId ", e );
			return new SBslotLineIntSrv[0];
	    }	
        return new SBslotLineIntSrv[0];
	}

	private static SBslotLineIntSrv[] createPorts( String[] portNames, Collection ifcs )
	{
		ArrayList<SBslotLineIntSrv> res = new ArrayList<SBslotLineIntSrv>();
		for( String portName : portNames )
		{
			InterfaceDTO ifc = find( portName, ifcs );
			// Labels with no matching interface are skipped, so the result can be shorter than the
			// label list. For example, if only SB_7_L3 and SB_7_L5 exist, two entries come back in
			// that order.
			if( ifc != null )
				res.add( new SBslotLineIntSrv( ifc.getLabel(), ifc.getSwitchId().intValue(), ifc.getPortId().intValue() ) );
		}
		return res.toArray(new SBslotLineIntSrv[res.size()] );
	}

	private static InterfaceDTO find( String portName, Collection ifcs )
	{
		Iterator it = ifcs.iterator();
		while( it.hasNext()  )
		{
			// Each element of the raw Collection is cast, so a non-InterfaceDTO element throws
			// ClassCastException. Inside createPorts(Device), that exception is caught and logged.
			InterfaceDTO i = (InterfaceDTO)it.next();
			if( portName.equals( i.getLabel() ))
				return i;
		}
		return null;
	}

}
