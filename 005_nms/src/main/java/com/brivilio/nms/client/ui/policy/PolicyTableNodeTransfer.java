package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Class for transferring objects to the abstract system clipboard, or
 * to receive objects from this clipboard.
 *
 */
final class PolicyTableNodeTransfer implements ClipboardOwner {

    /**
     * Singleton class implementation.
     */
    private static PolicyTableNodeTransfer instance = null;

    /**
     * Returns an instance of the clipboard.
     */
    public static synchronized PolicyTableNodeTransfer getInstance() {
        // Lazy creation under the class lock, so concurrent first calls share one instance.
        if (instance==null){
            instance = new PolicyTableNodeTransfer();
        }
        return instance;
    }

    /**
     * Singleton constructor.
     */
    private PolicyTableNodeTransfer(){
    }

    /**
     * Empty implementation of the ClipboardOwner interface.
     * Called when the ownership of a cut or copied object is lost.
     */
    public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
        //do nothing
    }

    /**
     * Place a policy data node on the system clipboard.
     */
    public void setClipboardContents(PolicyDataNode policyDataNode){
        PolicyDataNodeSelection policyDataNodeSelection = new PolicyDataNodeSelection(policyDataNode);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // This object is registered as owner only so lostOwnership can be called; it does nothing.
        clipboard.setContents(policyDataNodeSelection,this);
    }

    /**
     * Get the policy node stored on the system clipboard, or null.
     */
    public PolicyTableNode getClipboardContents(){
        PolicyTableNode result = null;
        //Get the system clipboard
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        //Get the data currently stored on the clipboard.
        Transferable transferable = clipboard.getContents(null);
        // The clipboard may be empty or hold another application's data; both cases return null.
        boolean flavorExists = (transferable != null)
        && transferable.isDataFlavorSupported(PolicyDataNodeSelection.policyDataNodeFlavor);
        if (flavorExists) {
            try {
                // The data is cast to PolicyTableNode, so whatever is stored under this flavor
                // must be that type or a ClassCastException escapes.
                result = (PolicyTableNode)transferable.getTransferData(PolicyDataNodeSelection.policyDataNodeFlavor);
            } catch (UnsupportedFlavorException ex){
                LogUtils.error(getClass(),"getClipboardContents()",ex);
            }
            catch (IOException ex){
                LogUtils.error(getClass(),"getClipboardContents()",ex);
            }
        }
        return result;
    }
}
