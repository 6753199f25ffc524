/*
 * Loads a host catalog from an XML file at a fixed local path and prints the entities it holds.
 * main calls getFromXml, which reads the whole file into a string with readFile, maps it through
 * XMLMappingManager into a HostCatalogDTODecorator and returns that object's child list; printAll
 * then prints the collection's toString. Each helper catches every exception, prints the stack
 * trace and returns null, so a failure at any step ends with "null" printed.
 */
package test.com.allot.nms.catalogs.host;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.common.communication.HostCatalogDTODecorator;
import com.brivilio.nms.common.communication.XMLMappingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.List;

public class CreateHostDtos
{
    static final String XML_FILE_NAME = "C:\\DEV_ENV\\NMS810\\hostXml.xml";
    

    public CreateHostDtos()
    {

    }

   public static void main(String[] args)
   {
       Collection<ApplicationEntity> dtosFromXml = getFromXml();
       printAll(dtosFromXml);       
   }

   private static void printAll(Collection<ApplicationEntity> dtosFromXml)
   {
       System.out.println(dtosFromXml);
   }

   private static Collection<ApplicationEntity> getFromXml()
   {
       try
       {
           String xml = readFile(XML_FILE_NAME);
           // The cast expects the mapped root object to be a HostCatalogDTODecorator; any other
           // type throws ClassCastException, which the catch below turns into a null result.
           HostCatalogDTODecorator catalog = (HostCatalogDTODecorator) XMLMappingManager.getInstance().fromXML(xml);
           List<ApplicationEntity> dtos = catalog.getChilds();

           return dtos;

       }
       catch(Exception e)
       {
           e.printStackTrace();
       }
       return null;
   }

   private static String readFile(String fileName)
   {
       String s = null;
       try
       {
           FileInputStream fis = new FileInputStream(new File(fileName));
           int size = fis.available();

           Reader reader = new InputStreamReader(fis);
           char[] buff = new char[size];
           reader.read(buff);
           reader.close();

           s = new String(buff);
       }
       catch(Exception e)
       {
           e.printStackTrace();
       }
       return s;
   }

    
}
