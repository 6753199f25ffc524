/*
 * Builds the label (icon, text, color and tooltip) that InternalTree paints for each policy node.
 * Selection is read from the PolicyTable rather than from the tree, and the node's Tube decides
 * the rest. The service-plan sync and quota-completion checks come first, then the tube's own icon
 * and a color chosen by its state. The multi-line flags are read from the table once, in the
 * constructor.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer to the tree in the PolicyTableModel.
 *
 */

final class InternalTreeRenderer extends DefaultTreeCellRenderer
{
    private PolicyTable           table;
    private boolean               isMultiLineSupport       = false;
    private boolean               isMultiLineEditingSupport = false;

    public InternalTreeRenderer(PolicyTable table)
    {
        // Opaque, so the background set after the super call is actually painted.
        setOpaque(true);

        this.table      = table;

        // Read only here; later changes to these table flags are not seen by this renderer.
        isMultiLineSupport			= table.isMultiLineSupport();
        isMultiLineEditingSupport	= table.isMultiLineEditingSupport();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        boolean bIsSpTubeSync = true;
        boolean bIsSpHasCompletion = true;
        // value must be a PolicyTableNode; any other type fails this cast.
        PolicyTableNode	tableNode = (PolicyTableNode) value;
        TableModel tableModel = table.getModel();

        if (tableModel instanceof PolicyTableModel)
        {
            PolicyTableModel model = (PolicyTableModel) tableModel;

            //When paint, the root of the tree is definitely selected (invisible)
            if (!tableNode.isRoot())
            {
                // The row and selection passed in belong to the invisible tree; for non-root nodes
                // they are replaced by the node's table row and that row's selection state in the
                // table.
                row = model.getRowIdxAt(tableNode);
                sel = table.isRowSelected(row);
            }
        }

        // The super call sets the default icon, colors and enabled state from the tree, and the
        // lines below override them.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // The background is always the tree's, whether or not the row is selected.
        super.setBackground(tree.getBackground());

        PolicyTableNode	policyTableNode = (PolicyTableNode) value;
        Tube			tube			= policyTableNode.getTube();

        // Multi-line fallback pipes are greyed out unless multi-line editing is allowed.
        if (isMultilineFallbackPipe(policyTableNode)
        		&& !this.isMultiLineEditingSupport)
            setEnabled(false);

        ImageIcon icon	= null;
        String text	= null;

        if (tube != null)
        {
            bIsSpTubeSync = table.isTubeSyncWithCatalog(policyTableNode); //for service plan template, check if the template synch with plan or not 

        	bIsSpHasCompletion = table.isSpHasCompletion(policyTableNode); //for service plan template, check the plan has a quota completion assigned or not 

            	 // A template out of sync with its plan takes priority over a missing quota
            	 // completion. Both cases use an error icon chosen by whether the tube is a
            	 // service plan pipe and differ only in the tooltip.
            	 if (!bIsSpTubeSync) {
                     //icon to mark that Service Plan Template is not sync with its Service Plan  
            		 icon = tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE ? Images.getImageIcon("policy/pipeServicePlanError_3.png"):Images.getImageIcon("policy/VCservicePlanError_3.png");

                 	setToolTipText(Msgi18n.getString("Policy.Tree.Tooltip.SERVICE_PLAN_TEMPLATE_IS_NOT_SYNCHRONIZED_WITH_ITS_SERVICE_PLAN") +
                                    Msgi18n.getString("Policy.Tree.Tooltip.TO_SYNCHRONIZE_RIGHT_CLICK_AND_PICK_SYNCHRONIZE_SERVICE_PLAN_WITH_CATALOG"));
            	 } else if (!bIsSpHasCompletion) {
                     //icon to mark that Service Plan has No Quota Completion
                     icon = tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE ? Images.getImageIcon("policy/pipeServicePlanError_3.png") : Images.getImageIcon("policy/VCservicePlanError_3.png");
                     setToolTipText(Msgi18n.getString("Policy.Tree.Tooltip.PLAN_ON_QUOTA_COMPLETION_FOR_THIS_PLAN_IS_MISSING"));
            	 } else {
                	 //icon according to Tube
                     String sIconName = tube.getIconIdentifier();
                     // The icon file name is built from the tube's identifier, e.g. identifier X
                     // gives policy/X16.png, and the tooltip is cleared.
                     icon = Images.getImageIcon("policy/" + sIconName + "16.png");
                     setToolTipText(null);
            	 }

             text = tube.getName();

             // Either error state gives red text whatever the selection. Otherwise selected rows
             // use the selection color, DIRTY tubes the dirty color, NEW and NEW_DIRTY the new
             // color, and all others the normal color.
             if (!bIsSpTubeSync|| !bIsSpHasCompletion) {
            	 setForeground(Color.RED);
            	 
             } else {
            	 if (sel) 
            		 setForeground(getTextSelectionColor());
            	 else 
            	 {
            		 State state = tube.getState();

            		 if (State.DIRTY == state) 
            			 setForeground(PolicyViewUtils.DIRTY_COLOR);
            		 else if ((State.NEW == state) || (State.NEW_DIRTY == state)) 
            			 setForeground(PolicyViewUtils.NEW_COLOR);
            		 else 
            			 setForeground(getTextNonSelectionColor());
            	 } 
            }
             
        }
        
       
        // With no tube no icon is chosen, and the icon set by the super call stays.
        if (icon != null)
            setIcon(icon);

        // text stays null when the node has no tube, which gives an empty label.
        setText(text);

        return this;
    }

    /**
     * True for a fallback pipe whose parent's tube is not fallback while multi-line support is on.
     * A NullPointerException, such as one from a missing tube or parent, yields false.
     */
    private boolean isMultilineFallbackPipe(PolicyTableNode policyTableNode)
    {
        Tube			tube			= policyTableNode.getTube();

        try
        {
            return (tube.isFallback() && tube.getCmsObjType() == CmsObjType.PIPE && isMultiLineSupport && !((PolicyTableNode) policyTableNode.getParent()).getTube().isFallback());
        }
        catch (NullPointerException e)
        {

            return false;
        }
    }
}
