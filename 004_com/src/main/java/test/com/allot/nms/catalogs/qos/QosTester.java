/*
 * Command-line driver that fetches the QoS catalog entries through QosCatalogHelper and prints
 * each entry's text form on its own line. It also holds two other code paths. One reads a QoS XML
 * file and maps it into QosEntity children. The other copies a matching catalog entry under new
 * field values and adds it back to the catalog. main calls getAllQos and then ends the process
 * with status 1.
 */
package test.com.allot.nms.catalogs.qos;

import com.brivilio.nms.catalog.qos.client.QosCatalogHelper;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.common.communication.QosCatalogDTODecorator;
import com.brivilio.nms.common.communication.XMLMappingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class QosTester
{
	/**
	 * Absolute path of the QoS XML file that main hands to readFile.
	 */
	static final String XML_FILE_NAME = "C:\\Documents and Settings\\devuser\\My Documents\\Projects\\bugs\\6987\\qos.xml";
	public static void main(final String[] args)
	{
		getAllQos();
		System.exit(1);
		
		final String s = readFile(XML_FILE_NAME);
		
		// The mapped root is cast to QosCatalogDTODecorator, so a document whose root maps to any
		// other type throws ClassCastException here.
		final QosCatalogDTODecorator m = (QosCatalogDTODecorator)XMLMappingManager.getInstance().fromXML(s);
		final List<QosEntity> dtos = m.getChilds(); 
		for(QosEntity dto : dtos)
		{
			System.out.println(dto);
		}

	}
	
	/**
	 * Scans the catalog for the first entry named "My QoS" with id 5 and rewrites its id, type,
	 * description, drop precedence and expedited-forwarding flag. It then submits that entry as a
	 * one-element list to addQosCatalogEntries. The break after the first match means at most one
	 * entry is added per call.
	 */
	private static void createNewQos()
	{
		try
		{
			final QosCatalogHelper hlp = new QosCatalogHelper();
			final Collection<QosEntity> coll = hlp.getQosCatalogEntries();
			final Iterator<QosEntity> iter = coll.iterator();
			final StringBuffer sb = new StringBuffer();
			while(iter.hasNext())
			{
				final QosEntity obj = iter.next();
				if(obj.getName().equals("My QoS") && obj.getId() == 5)
				{
					// tmp refers to the same object as obj, not a copy, so the text appended below
					// already shows the new values.
					QosEntity tmp = obj;
					tmp.setId(6);
					tmp.setType(12);
					tmp.setDescription("Enhanced QoS Test");
					tmp.setDropPrecedence(0);
					tmp.setExpeditedForwarding(true);
					sb.append("\n").append(obj.toString());
					
					final ArrayList<QosEntity> dqos = new ArrayList<QosEntity>();
					dqos.add(tmp);
					hlp.addQosCatalogEntries(dqos);
					break;
				}
				
				
			}
			System.out.println(sb.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Prefixes every entry's toString with a newline, joins them into one string and prints it
	 * once. An exception from the helper is printed and swallowed.
	 */
	private static void getAllQos()
	{
		try
		{
			final QosCatalogHelper hlp = new QosCatalogHelper();
			final Collection<QosEntity> coll = hlp.getQosCatalogEntries();
			final Iterator<QosEntity> iter = coll.iterator();
			final StringBuffer sb = new StringBuffer();
			while(iter.hasNext())
			{
				final QosEntity obj = iter.next();
				sb.append("\n").append(obj.toString());
			}
			System.out.println(sb.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sizes the char buffer from available() on the newly opened stream and decodes with the
	 * platform default charset. Returns null if opening or reading throws.
	 */
	private static String readFile(final String fileName) 
	{
		// open the file for reading
		String s = null;
		try 
		{
			FileInputStream fis = new FileInputStream(new File(fileName));
			int size = fis.available();
			Reader r = new InputStreamReader(fis);
			char[] buff = new char[size];
			r.read(buff);
			r.close();
			s = new String(buff);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return(s);
	}
}
