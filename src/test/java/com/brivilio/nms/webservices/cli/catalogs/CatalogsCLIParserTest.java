/*
 * Checks that CatalogsCLIParser turns each value after -addcatalogs into one map in its hashList.
 * Single-quoted values keep their spaces, and the keys are read in upper case.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CatalogsCLIParserTest {

    @Test
    public void eachQuotedCatalogOfAnAddCatalogsValueGivesOneEntry() {
        CatalogsCLIParser parser = new CatalogsCLIParser(new String[] {"-addcatalogs",
                "-name 'my plan' -description 'a b'", "-name 'other plan'"});

        // The two values give two entries.
        assertEquals(2, parser.hashList.size());
        assertEquals("my plan", parser.hashList.get(0).get("NAME"));
        assertEquals("a b", parser.hashList.get(0).get("DESCRIPTION"));
    }
}
