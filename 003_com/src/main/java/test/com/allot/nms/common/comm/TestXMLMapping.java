/*
 * Drives an XML mapping manager and a catalog export by hand rather than through a test runner.
 * main calls testCatalogExport and then exits the JVM. convert serialises an object to XML and
 * writes it to a fixed local file, and fromXML reads that same file back through readFile and
 * casts the result to DeviceMessage, so convert has to have written a message there first. Read
 * and Lookup do not start with "test", so a JUnit 3 suite built from this class will not run them.
 * All the mapping calls go through the shared field man.
 */
package test.com.allot.nms.common.comm;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.communication.DeviceMessage;
import com.brivilio.nms.common.communication.DeviceOperation;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

import test.com.allot.nms.wsclient.client.CocServerDTO;

public class TestXMLMapping extends TestCase{
	private static final String AS_TYPE_EVENT_STRING ="AS_TYPE_EVENT_STRING";
	private static final String COMMON_CAT = "common";

	public TestXMLMapping() {
		super();		
	}
	
	public TestXMLMapping(String s) {
		super(s);		
	}
	public static void main(String[] args) {
		testCatalogExport();
		System.exit(0);
	}
	
	public  static void testCatalogExport(){
	    CatalogsHelper helper =new CatalogsHelper();
	    try {
	    	DeviceTopologyDTO dto = new DeviceTopologyDTO();
	    	dto.setNetAddress("127.0.0.1");
	    	dto.setDevMode(4);
	        // The DTO built above is never passed to this call. A CatalogException is only
	        // printed, so main still reaches System.exit(0).
	        helper.exportCatalogs(66);
	        
	    } catch (CatalogException e) {
	        e.printStackTrace();
	    }	
	}
	
	
	private void convertObject(String t) {
		Object o = man.fromXML(t);
		System.out.println(o);
	}
	
	private DeviceOperation getTestOpration() {
		DeviceOperation open = new DeviceOperation();
		open.setXpath("myXpath");
		open.setOpCode("retrieve");
		open.setId(new Integer(1));
		open.setStatus("status");
		return open;
	}
	private DeviceMessage getMsg() {
		Collection  coli = new ArrayList();
		
		DeviceMessage  req = null;
		req = new DeviceMessage();
		req.setOperations(coli);
		req.setCheck("cjck");
		req.setOwner(new Integer(9));
		req.setType("req");
		return req;
	}
	
	/**
	 * Runs fromXML and prints what it decodes. It fails with a printed trace if convert never
	 * wrote the file.
	 */
	public void Read() {
		System.out.println("test read");
	fromXML();
	}
	
	public void Lookup() {
		System.out.println("test read");
		String g = man.mapObjectTypeToXML(CocServerDTO.class);
		System.out.println(g);
	}
	private String convert(Object msg) {
		String result = null;
		// This is the same file fromXML reads, which makes convert the producer for it.
		File f = new File("c:\\temp\\xstream2.data");
		try {
			Writer r = new OutputStreamWriter(new FileOutputStream(f));
			result = man.toXML(msg);
			r.write(result);
			r.flush();
			r.close();
		}  catch (Exception e) {
		e.printStackTrace();
		}
		return result;
	}
	
	private Object fromXML() {
		Object o = null;
		File f = new File("c:\\temp\\xstream2.data");
		try {
			String s = readFile(f);
			// The cast assumes the stored XML describes a DeviceMessage. Any other type lands in
			// the catch, and the method returns null.
			DeviceMessage m = (DeviceMessage) man.fromXML(s);
			o = (DeviceMessage)m;
			System.out.println(o);
			
		}  catch (Exception e) {
		e.printStackTrace();
		}
		return o;
	}
	
	 public String readFile (File f){
		 String s = null;
	try {
		
		FileInputStream fis = new FileInputStream (f);
		// The char buffer is sized from the stream's available byte count and filled by a single
		// read. On any exception the trace is printed and null is returned.
		int size = fis.available();		
		
		Reader r = new InputStreamReader (fis);
			 char[] buff = new char[size];
	 r.read(buff);
	 r.close();
	 s = new String(buff);
		} catch (Exception e) {
		e.printStackTrace();
	}
	return s;
	 }
	
	/**
	 * Holds the one mapping manager instance that convert, fromXML, convertObject and Lookup all
	 * use.
	 */
	XMLMappingManager man = XMLMappingManager.getInstance();
	
}
