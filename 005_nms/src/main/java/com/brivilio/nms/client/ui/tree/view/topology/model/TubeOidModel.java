/*
 * Two-column tree-table model that shows the instances of a tube next to the SNMP-style OIDs that
 * address their statistics. The constructor builds the root TubeOidNode from the tube. Children
 * come from the nodes themselves, which expand compressed IP instances on first request. Each OID
 * is the configured MIB statistics prefix, then a three-slot tube id part from buildTubeOid, then
 * an instance suffix. That suffix is the code of the digit character for the tube itself, or the
 * ASCII codes of a catalog name or IP address as dotted decimals.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.sun.mail.util.ASCIIUtility;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Formatter;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class TubeOidModel extends AbstractTreeTableModel {
	/**
	 * Column headers, indexed by column number like cTypes.
	 */
	private String[] headers  = {Msgi18n.getString("Topology.Model.TubeOidModel.INSTANE_NAME"),Msgi18n.getString("Topology.Model.TubeOidModel.INSTANE_OID")};
	private final String MIB_STATISTIC_ENTRY;
	
	/**
	 * TreeTableModel.class in column 0 makes that column render the tree.
	 */
	protected static Class[] cTypes =  {TreeTableModel.class, String.class};
	
	public TubeOidModel(Tube tube){
		super(new TubeOidNode(tube));
		ParameterHelper parameterHelper = ParameterHelper.getInstance();
		// The prefix comes from the MIB_ENTRY parameter group and is read once per model.
		ParameterDTO paramDto = parameterHelper.getParameter("MIB_ENTRY", "mib_statistics_entry_prefix");	
		MIB_STATISTIC_ENTRY = paramDto.getStrVal();
		((TubeOidNode)root).build(tube);
	}
	
	@Override
	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column){
		return headers[column];
	}

	public Class getColumnClass(int column){
		return cTypes[column];
	}

	public Object getValueAt(Object node, int column) {
		Object obj = ((TubeOidNode) node).getUserObject();
		if (column == 0){ 
			return ((TubeOidNode)node).getUserObject();
		}else if(column == 1)
		{
			obj = ((TubeOidUserObject)obj).getObj();
			if (obj instanceof Tube){
				// The last part appends the ASCII code of the character '0' as a decimal number,
				// because adding a byte to a String concatenates its numeric value.
				return MIB_STATISTIC_ENTRY + buildTubeOid(((Tube)obj).getTubeIdPath()) + ASCIIUtility.getBytes("0")[0];
			}	
			else{
				return buildInstanceOid((TubeOidNode)node);
			}
		}else{
				throw new ArrayIndexOutOfBoundsException();
		}
	}

	@Override
	public Object getChild(Object parent, int index) {
		return getChildren(parent)[index];
	}

	@Override
	public boolean isCellEditable(Object node, int column){
		return true;
	}

	@Override
	public int getChildCount(Object node) {
		Object[] children = getChildren(node);
		// Leaf nodes keep a null child array, which counts here as zero children.
		return (children == null) ? 0 : children.length;
	}

	public boolean isLeaf(Object node) {
		if (node instanceof TubeOidNode){
			return ((TubeOidNode)node).isLeaf();
		}
		else
			return false;
	}

	protected Object[] getChildren(Object parent)
	{
		TubeOidNode ipNode = (TubeOidNode) parent;
		return ipNode.getChildren();
	}
	
	/**
	 * Walks from the path up to the top path component, which is not included. POLICY levels are
	 * skipped and ids are collected leaf first, then reversed into three slots, and unused
	 * trailing slots are padded with "0". For example, ids 5 then 7 below the top give tokens
	 * ["7","5"], slots [5,7,0] and ".x.5.7.0.". The trailing dot lets the instance suffix be
	 * appended directly.
	 */
	private static String buildTubeOid(TubeIdPath path){
		final int TRI_ID_LENGTH = 3;
		ArrayList<String> tokenList = new ArrayList<String>();
		TubeIdPath currPath = path;
		String oid = ".x.";
		
		while(currPath.getParentPath() != null){
			if (TubeIdPath.getRefCmsObjType(currPath).equals(CmsObjType.POLICY)){
				currPath= currPath.getParentPath();
				continue;
			}
			tokenList.add(currPath.getLastPathComponent().getId() + "");
			currPath= currPath.getParentPath();
		}
		
		String[] tokenArr = new String[TRI_ID_LENGTH];
		int index = tokenList.size() -1;
		for (String token:tokenList){
			tokenArr[index]=token;
			index--;
		}
		
		for(int i=0; i< TRI_ID_LENGTH- tokenList.size(); i++){
			tokenArr[TRI_ID_LENGTH-i-1]="0";
		}
		
		for (String token:tokenArr){
			oid += (token +".");
		}
		
		return oid;

	}
	private String buildInstanceOid(TubeOidNode node){
		Object userObject = ((TubeOidUserObject)node.getUserObject()).getObj();
		String instanceOctetVal ="";
		String tubeOid;
		Ip ip = null;
		byte[] asciiBytes;
		// Only catalog entries and single addresses get an OID. Ranges that span more than one
		// address, IPv6 ranges and all other objects give an empty string.
		if (userObject instanceof IpRange || userObject instanceof Ip || userObject instanceof CatalogEntry || 
			userObject instanceof IPv6Range || userObject instanceof Ipv6){
			if (userObject instanceof CatalogEntry){
				// Each character becomes its ASCII code, so the name "ab" gives "97.98" once the
				// trailing dot is trimmed.
				asciiBytes =  ASCIIUtility.getBytes(((CatalogEntry)userObject).getName());
				for (byte b:asciiBytes){
					instanceOctetVal += ( b + ".");
				}
				instanceOctetVal = instanceOctetVal.substring(0, instanceOctetVal.length() -1) ;
				tubeOid = buildTubeOid(node.getRootTube().getTubeIdPath());
				return MIB_STATISTIC_ENTRY + tubeOid + instanceOctetVal;
			}
			
			if (userObject instanceof IpRange){
				IpRange range = (IpRange)userObject;
				// A range whose from equals its to is treated as that single IPv4 address.
				if (!range.getTo().equals(range.getFrom()))
					return "";
				else
					ip =  range.getFrom();
			}
				
			if (userObject instanceof Ip)
				ip = (Ip)userObject;
			
			if (userObject instanceof IPv6Range)
				return "";
			
			if (userObject instanceof Ipv6)
			{
				Ipv6 ipv6 = (Ipv6) userObject;
				asciiBytes = ASCIIUtility.getBytes(ipv6ToFullString(ipv6));
				
			}
			
			else
				asciiBytes = ASCIIUtility.getBytes(ip.getIpString());
			
			for (byte b:asciiBytes){
				instanceOctetVal += ( b + ".");
			}
			
			instanceOctetVal = instanceOctetVal.substring(0, instanceOctetVal.length() -1) ;
			// The tube part uses the node's root tube, not the instance, so all instances shown in
			// one model share it.
			tubeOid = buildTubeOid(node.getRootTube().getTubeIdPath());
			return MIB_STATISTIC_ENTRY + tubeOid + instanceOctetVal;
		}else {
			return "";
		}
			
	}

	/**
	 * Expands an IPv6 address into full, uncompressed hex text. Each long from getIPAsLong is
	 * written big-endian into eight bytes, and each byte prints as two lowercase hex digits, with
	 * negative bytes shown as their unsigned value. The group counter runs across all longs. With
	 * two longs, the 16 bytes give eight colon-separated groups of four digits, so "::1" becomes
	 * "0000:0000:0000:0000:0000:0000:0000:0001".
	 */
	private String ipv6ToFullString(Ipv6 ip){
		
		StringBuilder sb = new StringBuilder();
		Long[] longsArray = new IPAddress(ip.getIpString()).getIPAsLong();
		int group =0;
		for (Long l:longsArray){
			byte[] byteArray = new byte[8];
			ByteBuffer wrap = ByteBuffer.wrap(byteArray);
			wrap.putLong(l);
			
			// The Formatter appends straight to sb, so one builder collects the output of the
			// formatters for every long.
			Formatter formatter = new Formatter(sb);
			
			// Two hex digits per byte, a colon after every second byte except the last.
			for (byte b : byteArray) {
			        formatter.format("%02x", b);
			        group++;
			        if (group%2 ==0 && group!= 16)
			        		formatter.format(":");
			 }
			
		}	 
		
		return sb.toString();
	}
	
	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return 0;
	}

		


}
