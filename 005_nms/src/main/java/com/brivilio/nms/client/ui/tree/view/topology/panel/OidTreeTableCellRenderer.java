/*
 * Tree cell renderer that keeps the default text rendering and replaces the icon according to
 * object type. Leaf rows use the type of their node's root tube, and other rows use the related
 * template type in their TubeOidUserObject. Only line, pipe and VC types get an icon, and every
 * other type is shown without one.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TubeOidNode;
import com.brivilio.nms.client.ui.tree.view.topology.model.TubeOidUserObject;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class OidTreeTableCellRenderer extends DefaultTreeCellRenderer
{
	ImageIcon lineIcon = Images.getImageIcon("policy/line16.png");
	ImageIcon vcIcon = Images.getImageIcon("policy/vc16.png");
	ImageIcon pipeIcon = Images.getImageIcon("policy/pipe16.png");
	ImageIcon compPipeInstIcon = Images.getImageIcon("policy/newPipe16.png");
	ImageIcon compVcInstIcon = Images.getImageIcon("policy/newVc16.png");

	public Component getTreeCellRendererComponent(JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus)
	{
		// The superclass call comes first so text, colors and selection state are set before the
		// icon is replaced.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		CmsObjType type;
		if (leaf)
		{
			// Each value is cast to TubeOidNode, and non-leaf user objects are cast to
			// TubeOidUserObject.
			type = ((TubeOidNode)value).getRootTube().getCmsObjType();	
		}
		else
		{
			type = (((TubeOidUserObject) ((TubeOidNode)value).getUserObject()).getRelatedTemplateType());
		}
		
		
		setIcon(lookupIcon(type));

		return this;
	}

	private ImageIcon lookupIcon(CmsObjType type)
	{
		if(type == CmsObjType.LINE)
		{
			return lineIcon;
		}
		else if(type == CmsObjType.PIPE)
		{
			return pipeIcon;
		}
		else if(type == CmsObjType.VC)
		{
			return vcIcon;
		}
		// Any other type, including null, sets a null icon, which removes the default leaf or
		// folder icon set by the superclass.
		return null;
	}
}
