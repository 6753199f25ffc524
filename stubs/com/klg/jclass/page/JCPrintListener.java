/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

public interface JCPrintListener {
    void openDocument(JCPrintEvent e);
    void closeDocument(JCPrintEvent e);
    void beginPage(JCPrintEvent e);
    void endPage(JCPrintEvent e);
}
