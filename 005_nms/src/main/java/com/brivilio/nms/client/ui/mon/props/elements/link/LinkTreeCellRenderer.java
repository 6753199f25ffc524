/*
 * Draws each node of the link trees as a new JLabel instead of reusing the renderer itself. The
 * label shows the subject or tube-instance name and an icon chosen from the subject type, template
 * status and definer class. Icons and fonts are cached in fields the first time a cell is drawn.
 * The label's colour shows whether the node is already in the panel's selection table, selected or
 * disabled. When the panel is the small available-selection panel with a filter active, matching
 * nodes are drawn in bold.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.mon.TubeInstanceI;
import com.brivilio.nms.client.data.mon.TubeInstanceType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkAvailSelSmallPanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * LinkTreeCellRenderer - to display links in search and selected tree
 */
public class LinkTreeCellRenderer extends DefaultTreeCellRenderer
{
	private ImageIcon pipeIcon = null;
	private ImageIcon vcIcon = null;
	private ImageIcon pipeTemplIcon = null;
	private ImageIcon vcTemplIcon = null;
	private ImageIcon compPipeInstIcon = null; 
	private ImageIcon compVcInstIcon = null; 
	private ImageIcon lineIcon = null; 
	private ImageIcon deviceIcon = null; 
	private ImageIcon enterpriseIcon = null; 
	private ImageIcon spPipeIcon = null;
	private ImageIcon spVcIcon = null;

	private LinkSelectionPanelI linkPanelI = null;

	/**
	 * Set through setEnabled below. When false, every label is drawn light grey.
	 */
	boolean isEnabled = true;

    private Font regFont;
    private Font boldFont;

    public LinkTreeCellRenderer(LinkSelectionPanelI panel)
	{
		this.linkPanelI = panel;
	}

	public Component getTreeCellRendererComponent(
			  JTree tree,
			  Object value,
			  boolean selected,
			  boolean expanded,
			  boolean leaf,
			  int row,
			  boolean hasFocus)
	{

		// The superclass call sets this renderer's font from the tree, and that font is cached as
		// regFont right after. The component it returns is not used.
		super.getTreeCellRendererComponent(
			tree, value, selected,
			expanded, leaf, row,
			hasFocus);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

		ImageIcon curIcon = null;
		String sName = null;

        if(regFont==null)
        	regFont = getFont();
        if(boldFont==null)
        	boldFont = regFont.deriveFont(Font.BOLD);

		// Icons load only while pipeIcon is still null. If an earlier load throws, the whole group
		// is retried on the next cell. A failure after pipeIcon is set leaves the icons after it
		// null.
		if(pipeIcon == null)
		{
			try
			{
				enterpriseIcon = Images.getImageIcon("policy/enterprise16.png");
				deviceIcon = Images.getImageIcon("policy/device16.png");
				lineIcon = Images.getImageIcon("policy/line16.png");
				
				vcIcon = Images.getImageIcon("policy/vc16.png");
				pipeIcon = Images.getImageIcon("policy/pipe16.png");
				vcTemplIcon = Images.getImageIcon("policy/vc_template16.png");
				pipeTemplIcon = Images.getImageIcon("policy/pipe_template16.png");
				compPipeInstIcon = Images.getImageIcon("policy/newPipe16.png");
				compVcInstIcon = Images.getImageIcon("policy/newVc16.png");
				spPipeIcon = Images.getImageIcon("policy/pipeplan16.png");
				spVcIcon = Images.getImageIcon("policy/vcplan16.png");

			}
			catch (Exception e)
			{
				LogUtils.error(this.getClass(), "Exception:" + e);
			}
		}

		LinkSelTreeNode treeNode = (LinkSelTreeNode)value;
		LinkTreeElem linkTreeElem = (LinkTreeElem)treeNode.getUserObject();

		if(linkTreeElem.isSubject())
		{
			// Regular link
			Subject subject = linkTreeElem.getSubject();
		 	sName = subject.getDefiner().getName();
		 	if(linkTreeElem instanceof PolicyLinkTreeElem)
		 	{
		 		sName = linkTreeElem.toString();
		 	}
		 	
		 	// Non-template subjects get their icon from lookupIcon by type. Templates are told
		 	// apart by type and by whether the definer is a LinkDefinerSP.
		 	if(!((LinkDefiner)subject.getDefiner()).isTemplate())
			{
				curIcon = lookupIcon(subject);
			}
			else
			{
				SubjectType subjectType = subject.getType();
				// 3 is the pipe subject type
				if(subjectType.getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE)
				{
					if(subject.getDefiner() instanceof LinkDefinerSP)
					{
						curIcon = spPipeIcon;
					}
					else
						curIcon = pipeTemplIcon;
				}
				else
					if(subject.getDefiner() instanceof LinkDefinerSP)
					{
						curIcon = spVcIcon;
					}
					else
						curIcon = vcTemplIcon;
			}
		}
		else
		{
			// instantiated template
			TubeInstanceI tubeInstance = linkTreeElem.getTubeInstance();
			TubeInstanceType type = tubeInstance.getTubeInstanceType();
			// A non-subject element that is not a COMPRESSED_IPS instance is only logged. It is
			// still drawn as an instance.
			if (type != TubeInstanceType.COMPRESSED_IPS)
			{
				LogUtils.error(this.getClass(), "Error. element should be put in tree as subject. " + linkTreeElem.getName());
			}
			sName = tubeInstance.getName();
			CmsObjType cmsType = tubeInstance.getTubeTemplate().getCmsObjType();
			if (cmsType == CmsObjType.PIPE)
				curIcon = compPipeInstIcon;				
			else
				curIcon = compVcInstIcon;
		}

		JLabel label = new JLabel(sName, curIcon, SwingConstants.LEFT);
		boolean bInSelTable = false;

		/**
		 *  We do not want multiple instance of a subject shown in the tree
		 *  Those in selection table (i.e., selected items) will be shown in
		 *  a lighter shade, and should not be selected again.
		 */
		if (linkPanelI != null && linkTreeElem.isSubject())
		{
			// Only subjects can be found in the selection table. Tube-instance elements are never
			// greyed for this reason.
			bInSelTable = linkPanelI.isSubjectInTable(linkTreeElem.getSubject());
		}

		if (bInSelTable)
		{
			label.setForeground(Color.lightGray);
		}

	    // The selection colours override the grey set for table members, and the disabled grey
	    // below overrides the selection colours, so the order of these blocks decides the final
	    // foreground.
	    if(selected)
		{
			label.setOpaque(true);
			label.setBackground(SystemColor.textHighlight);
			label.setForeground(SystemColor.textHighlightText);
		}

		// Special shade for non-selectable items
		if (! isEnabled)
		{
			label.setForeground(Color.lightGray);
		}

		if (tree.isEnabled() == false)
		{
			label.setEnabled(false);
		}

		// Look for "hits" when match string is used
		if ( !(linkPanelI instanceof LinkAvailSelSmallPanel))
		{
			return label;
		}

		LinkAvailSelSmallPanel linkPanel = (LinkAvailSelSmallPanel)linkPanelI;
		if (linkPanel.getAvailTreeModel().filterIsActive && ((LinkSelTreeNode)node).isVisible())
		{
			// Bold marks a filter hit, but not one already in the selection table. For example, a
			// visible bold node that is in the table is drawn in the regular font.
			if (((LinkSelTreeNode)node).isBold() && bInSelTable == false)
			{
				label.setFont(boldFont);
			}
			else
			{
				label.setFont(regFont);
			}
		}
		else
		{
			label.setFont(regFont);
		}

		return label;
	}

	/**
	 * Overrides the component's setEnabled so that it only records the flag used to grey labels.
	 */
	public void setEnabled(boolean val)
	{
		isEnabled = val;
	}

	private ImageIcon lookupIcon(Subject subject)
	{
		ImageIcon curIcon = null;
				
		// The checks run in sequence and are not chained, so a type matching none of them yields a
		// null icon and the label is drawn without an icon.
		if(subject.getType() == SubjectType.ENTERPRISE)
			curIcon = enterpriseIcon;
		if(subject.getType() == SubjectType.NET_ENFORCER)
			curIcon = deviceIcon;
		if(subject.getType() == SubjectType.LINE)
			curIcon = lineIcon;
		if(subject.getType() == SubjectType.PIPE)
			curIcon = pipeIcon;
		if(subject.getType() == SubjectType.VC)
			curIcon = vcIcon;
		
		return curIcon;
	}
}
