/*
 * Singleton that moves module contents onto the system clipboard and tells AppClipboardListener
 * objects whether the clipboard now holds data. exportToClipboard asks a module manager to cut
 * (MOVE) or copy (COPY), places the resulting Transferable on the system clipboard, and then
 * exportDone reports a non-empty clipboard. lostOwnership reports an empty clipboard through the
 * same listener path. importData hands pasting back to the module manager. Listeners are kept in a
 * Swing EventListenerList keyed by AppClipboardListener.
 */
package com.brivilio.nms.client.ui.app;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * Handles clipboard transfers of module contents, modelled on {@link javax.swing.TransferHandler}
 */
public final class AppTransferHandler implements ClipboardOwner
{

//----------------------------------------------------
// public methods
//----------------------------------------------------

    public static synchronized AppTransferHandler getInstance()
    {
        // Created lazily under synchronization so only one instance shares the clipboard and
        // listener list.
        if (instance == null)
            instance = new AppTransferHandler();

        return instance;
    }

    private AppTransferHandler()
    {
        eventListenerList = new EventListenerList();
        // In a headless environment getSystemClipboard throws HeadlessException, so getInstance
        // fails there.
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    public void exportToClipboard(ModuleMgrI moduleMgr, int action)
    {
        boolean exportSuccess = false;
        Transferable t = null;
        int clipboardAction = action;
        // NONE skips the export entirely; any other value goes to createTransferable, which
        // returns null for values other than COPY and MOVE, so an action of 5 ends as a failed
        // export.
        if (clipboardAction != NONE)
        {
            t = createTransferable(moduleMgr, action);
            if (t != null)
            {
                // Replaces whatever the system clipboard held before.
                clipboard.setContents(t, null);
                exportSuccess = true;
            }
        }
        // Example: COPY where copy() returns null leads to exportDone(moduleMgr, null, NONE), and
        // listeners hear nothing.
        if (exportSuccess)
            exportDone(moduleMgr, t, clipboardAction);
        else
            exportDone(moduleMgr, null, NONE);
    }

//----------------------------------------------------
// protected methods
//----------------------------------------------------

    protected void exportDone(ModuleMgrI source, Transferable data, int action) {
        // !EMPTY_CLIPBOARD is false, which tells listeners the clipboard now has contents.
        if (action != NONE)
            fireClipboardContentsChanged(!EMPTY_CLIPBOARD);
    }

    /**
     * 
     * @param moduleMgr
     * @param action  MOVE/COPY
     * @return the cut or copied contents, or null for any other action
     */
    protected Transferable createTransferable(ModuleMgrI moduleMgr, int action)
    {
        // MOVE maps to the manager's cut and COPY to its copy, and either may itself return null.
        if (action == MOVE)
            return moduleMgr.cut();

        else if (action == COPY)
            return moduleMgr.copy();

        else
            return null;
    }

    // ---- interface ClipboardOwner ---------
    public void lostOwnership(Clipboard aClipboard,Transferable aContents)
    {
        // Uses the same notification path as an export, but reports the clipboard as empty.
        fireClipboardContentsChanged(EMPTY_CLIPBOARD);
    }

    public Transferable getClipboardContents()
    {
        // Per the Clipboard contract this returns null when the clipboard holds nothing.
        return clipboard.getContents(null);
    }

    // ------------------- Clipboard Listener
    public void addClipboardListener(AppClipboardListener appClipboardListener)
    {
        // EventListenerList ignores a null listener instead of storing it.
        eventListenerList.add(AppClipboardListener.class,appClipboardListener);
    }

    public void removeClipboardListener(AppClipboardListener appClipboardListener)
    {
        eventListenerList.remove(AppClipboardListener.class,appClipboardListener);
    }

    private void fireClipboardContentsChanged(boolean emptyClipboard)
    {  /* notify listeners whether the clipboard is now empty */
       // Guaranteed to return a non-null array
       EventListener[] eventListeners = eventListenerList.getListeners(AppClipboardListener.class);
       
       for (int i = 0; i<eventListeners.length; i++)
       {
           AppClipboardListener appClipboardListener = (AppClipboardListener) eventListeners[i];
           appClipboardListener.clipboardContentsChanged(emptyClipboard);
       }
    }

    /**
     *
     * @param moduleMgr
     * @param transferable
     * @return true
     */
    public boolean importData(ModuleMgrI moduleMgr, Transferable transferable)
    {
        // The result comes entirely from moduleMgr.paste(); true is returned whenever paste
        // completes without throwing.
        moduleMgr.paste();
        return true; // Success
    }

//----------------------------------------------------
// fields
//----------------------------------------------------

    private static AppTransferHandler instance;

    /**
     * True means empty, and callers pass its negation to signal contents.
     */
    public static final boolean EMPTY_CLIPBOARD = true;

    /**
     * Action codes for exportToClipboard, with the same values as javax.swing.TransferHandler
     * NONE, COPY and MOVE.
     */
    public static final int NONE = 0;
    public static final int COPY = 1;
    public static final int MOVE = 2;

    private EventListenerList eventListenerList;

    private Clipboard clipboard;

}
