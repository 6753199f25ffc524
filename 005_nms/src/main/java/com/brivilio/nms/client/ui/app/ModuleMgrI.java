/*
 * Common module-manager contract; AppTransferHandler places the cut and copy Transferables on the
 * clipboard and calls paste on import.
 */
package com.brivilio.nms.client.ui.app;

import java.awt.datatransfer.Transferable;

public interface ModuleMgrI
{
    ModuleType getAppType();
    String getAppSourceId();

    Object getSelection();

    void printContents();
    void properties();
    void selectAll();
    void delete();
    void reload();
    void paste();
    Transferable copy();
    Transferable cut();
    void findRqst();
}
