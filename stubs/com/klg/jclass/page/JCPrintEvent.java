/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

public class JCPrintEvent extends java.util.EventObject {
    private final int pageNumber;

    public JCPrintEvent(JCPrinter source, int pageNumber) {
        super(source);
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() { return pageNumber; }
}
