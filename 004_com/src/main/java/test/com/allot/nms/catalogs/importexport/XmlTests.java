/*
 * Reads an XML file whose path is the first command-line argument, maps its text into a catalog
 * decorator through the XML mapping manager singleton, and prints each child object. main must
 * store the path in the static field before calling getFromXml, because readFile reads the path
 * from that field.
 */
package test.com.allot.nms.catalogs.importexport;

import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.XMLMappingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.List;

public class XmlTests
{
    /**
     * Holds the input path; it stays null until main assigns args[0].
     */
    private static String XML_FILE_NAME=null;

    public static void main(String[] args) {
        XML_FILE_NAME = args[0];
        Collection dtosFromXml = getFromXml();
        for (Object obj:dtosFromXml
            ) {
            System.out.println( obj );
        }
    }

    /**
     * Returns the decorator's child list, or null when reading, mapping or the cast throws; the
     * exception is printed rather than rethrown.
     */
    private static Collection getFromXml () {
        try {
            String s = readFile(XML_FILE_NAME) ;
            // The cast expects the XML root to map to a catalog decorator; any other type raises
            // ClassCastException, which the catch below handles.
            AbstractCatalogDTODecorator m = (AbstractCatalogDTODecorator)XMLMappingManager.getInstance().fromXML(s);
            List dtos = m.getChilds();
            return dtos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the whole file as text decoded with the platform default charset, or null if opening
     * or reading fails.
     */
    private static String readFile (String fileName) {
        String s = null;
        try {
            FileInputStream fis = new FileInputStream (new File (fileName));
            // The buffer is sized from available() as a hint only; the whole file is read
            // in chunks.
            int size = fis.available();
            Reader r = new InputStreamReader (fis);
            // The buffer holds at least 1024 chars, so a 300-byte file still gets a 1024-char
            // buffer and is read in one pass.
            char[] buff = new char[Math.max(size, 1024)];
            // Read calls repeat until end of stream; only the chars actually read are kept.
            StringBuilder sb = new StringBuilder();
            int n;
            while ((n = r.read (buff)) != -1) {
                sb.append(buff, 0, n);
            }
            r.close();
            s = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
