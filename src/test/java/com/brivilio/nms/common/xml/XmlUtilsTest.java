/*
 * Parses small XML strings and checks that getRootChilds returns only the root's direct element
 * children (a and b, but not the nested c), and returns no nodes when the root element is named
 * other rather than root.
 */
package com.brivilio.nms.common.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XmlUtilsTest {

    @Test
    public void rootChildsAreTheElementsUnderRootOnly() throws Exception {
        Document doc = XmlUtils.getDocumentFromString("<root><a/><b><c/></b></root>");
        NodeList childs = XmlUtils.getRootChilds(doc);
        assertEquals(2, childs.getLength());
        assertEquals("b", childs.item(1).getNodeName());
        assertEquals(0, XmlUtils.getRootChilds(XmlUtils.getDocumentFromString("<other><a/></other>")).getLength());
    }
}
