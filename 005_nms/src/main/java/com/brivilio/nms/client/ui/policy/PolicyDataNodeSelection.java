/*
 * Wraps one PolicyDataNode as a Transferable that offers a single flavor; a drop or paste target
 * that asks for that flavor gets back the same node reference that was passed to the constructor.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.policy.PolicyDataNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a policy data node through the clipboard or a drag, within this program only.
 */
public class PolicyDataNodeSelection implements Transferable {
    /**
     * A javaJVMLocalObjectMimeType flavor passes the object reference itself, so the node can only
     * be received inside the same JVM.
     */
    public static final DataFlavor policyDataNodeFlavor =
            new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + PolicyDataNode.class.getName(), "policy data node");

    private final PolicyDataNode policyDataNode;

    public PolicyDataNodeSelection(PolicyDataNode policyDataNode) {
        this.policyDataNode = policyDataNode;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { policyDataNodeFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return policyDataNodeFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            // Any other flavor is refused, as the Transferable contract requires.
            throw new UnsupportedFlavorException(flavor);
        }
        return policyDataNode;
    }
}
