package com.brivilio.nms.client.ui.mon.props.elements.link.select;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.mon.TubeInstanceI;
import com.brivilio.nms.client.data.mon.TubeInstanceType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkDefinerSP;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTree;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.ArrayList;

/**
 * Monitoring Template Selection manager for link
 */
public class LinkTreeSelectionPanelMgr extends ItemsSelectionPanelMgr {
	/**
	 * link panel
	 */
	public ItemsSelectionPanel linkPanel = null;

	/**
	 * tree root
	 */
	public LinkTreeElem treeRoot = null;

	/**
	 * the limit type of the scope
	 */
	public ScopeLimiterType limiterType = null;

	/**
	 * utility class for building the link tree
	 */
	public LinkTreeBuilderUtil linkTreeBuilder = null;

	/**
	 * list of pre selected items
	 */
	public Subject[] preSelectedItems = null;

	/**
	 * the graph target
	 */
	public GraphTarget graphTarget = null;

	/**
	 * is all in scope
	 */
	public boolean isAllInScope = false;

	private boolean isPrimaryPolicy = true;

	/**
	 * constructor
	 * @param graphTarget the graph target instance
	 * @param preSelectedItems the list of pre selected items
	 * @param limiterType the limit type of the scope
	 * @param isAllInScopeAvailable is all in scope available policy
	 * @param isAllInScope is all in scope policy
	 * @param filterType the filter type
	 * @param isPrimaryPolicy the flag which shows a primary relation
	 * @throws MonClientException in case of an exception occurred
	 */
	public LinkTreeSelectionPanelMgr(GraphTarget graphTarget, ArrayList preSelectedItems, ScopeLimiterType limiterType,
			boolean isAllInScopeAvailable, boolean isAllInScope, FilterType filterType, boolean isPrimaryPolicy) throws MonClientException {
		super();
		this.graphTarget = graphTarget;
		// The isAllInScopeAvailable argument is ignored, so all-in-scope is always disabled on
		// panels built by this constructor.
		this.isAllInScopeAvailable = false;
		this.isAllInScope = isAllInScope;
		this.filterType = filterType;
		this.isPrimaryPolicy = isPrimaryPolicy;
		// The order matters: the root needs graphTarget, the pre-selected items need limiterType,
		// and the panel, created last, reads the tree root and the labels.
		initTreeRoot();
		this.limiterType = limiterType;
		initPreSelectedItems(preSelectedItems);
		linkTreeBuilder = new LinkTreeBuilderUtil();
		createItemsSelectionPanel();
	}

	/**
	 * constructor
	 */
	public LinkTreeSelectionPanelMgr() {
		linkTreeBuilder = new LinkTreeBuilderUtil();
	}

	/**
	 * initializes the list of pre selected items
	 * @param items list of link graph elements
	 */
	private void initPreSelectedItems(ArrayList items) {
		if (items == null) return;
		// Each pre-selected definer is wrapped as a Subject whose type is the SubjectType named
		// like the limiter type. A null list leaves preSelectedItems null.
		SubjectType itemType = SubjectType.findByName(limiterType.getName());
		preSelectedItems = new Subject[items.size()];
		for (int i = 0; i < preSelectedItems.length; i++) {
			LinkDefiner itemDefiner = (LinkDefiner) items.get(i);
			preSelectedItems[i] = new Subject(itemType, itemDefiner);
		}
	}

	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#createItemsSelectionPanel()
	 */
	protected void createItemsSelectionPanel() throws MonClientException {
		linkPanel = new LinkTreeSelectionPanel(this);
	}

	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#getItemsPanel()
	 */
	public ItemsSelectionPanel getItemsPanel() {
		return linkPanel;
	}

	/**
	 * initializes the tree root
	 */
	protected void initTreeRoot() {
		// A group target has no single definer, so a made-up enterprise subject with zeroed ids
		// and the enterprise label serves as the root.
		if (graphTarget.isGroup()) {
			final String enterpriseLabel = MonUtil.getLabelForTypeName(SubjectType.ENTERPRISE.getName());
			LinkDefiner definer = new LinkDefiner(0, 0, 0, 0, enterpriseLabel);
			treeRoot = new LinkTreeElem(new Subject(SubjectType.ENTERPRISE, definer));
		} else {
			treeRoot = new LinkTreeElem(new Subject(graphTarget.getGraphTargetType(), graphTarget.getSingleTargetDefiner()));
		}
	}

	/**
	 * @return the tree root
	 * @throws MonClientException in case of an exception occurred
	 */
	public LinkTreeElem getTreeRoot() throws MonClientException {
		return this.treeRoot;
	}

	/**
	 * @return the list of pre selected items
	 */
	public Subject[] getPreSelectedLinks() {
		return this.preSelectedItems;
	}

	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#isNodeSelectable(com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem)
	 */
	public boolean isNodeSelectable(LinkTreeElem linkTreeElem) throws MonClientException {
		if (linkTreeElem.isSubject()) {
			return isNodeSelectable(linkTreeElem.getSubject());
		}
		TubeInstanceI tubeInstance = linkTreeElem.getTubeInstance();
		TubeInstanceType instanceType = tubeInstance.getTubeInstanceType();
		// Compressed IP tube instances are never selectable and never leaves.
		if (instanceType == TubeInstanceType.COMPRESSED_IPS) {
			return false;
		}
		CmsObjType cmsObjType = tubeInstance.getTubeTemplate().getCmsObjType();
		return isNodeSelectable(MonUtil.getMonType(cmsObjType));
	}

	/**
	 * returns whether the node is selectable
	 * @param nodeSubjectType the node subject type
	 * @return returns whether the node is selectable
	 */
	private boolean isNodeSelectable(SubjectType nodeSubjectType) {
		return nodeSubjectType.getName().equals(limiterType.getName());
	}
	
	private boolean isNodeSelectable(Subject node) {
		return node.getType().getName().equals(limiterType.getName());
	}

	/**
	 * returns whether the tree element is a leaf node
	 * @param linkTreeElem the tree element
	 * @return returns whether the tree element is a leaf node
	 * @throws MonClientException in case of an exception occurred
	 */
	public boolean isNodeLeaf(LinkTreeElem linkTreeElem) throws MonClientException {
		if (linkTreeElem.isSubject()) {
			return isNodeLeaf(linkTreeElem.getSubject());
		}
		TubeInstanceI tubeInstance = linkTreeElem.getTubeInstance();
		TubeInstanceType instanceType = tubeInstance.getTubeInstanceType();
		if (instanceType == TubeInstanceType.COMPRESSED_IPS) {
			return false;
		}
		CmsObjType cmsObjType = tubeInstance.getTubeTemplate().getCmsObjType();
		return isNodeLeaf(MonUtil.getMonType(cmsObjType), false, false);
	}

	/**
	 * returns whether the node is a leaf node
	 * @param node the node
	 * @return returns whether the node is a leaf node
	 */
	private boolean isNodeLeaf(Subject node) {
		// A pipe template that has a host service-provider definer is treated as not a template,
		// so its leaf test uses the rule for concrete nodes. If the check throws, it is logged and
		// the template flag is kept.
		boolean isTemplate = ((LinkDefiner) node.getDefiner()).isTemplate();
        try {
            if(isTemplate && node.getType() == SubjectType.PIPE && 
                    linkTreeBuilder.isPipeTemplateWithHostSP((LinkDefiner)node.getDefiner())) {
                isTemplate = false;
            }
        } catch (Throwable t) {
            LogUtils.error(this.getClass(),"Error in 'inNodeLeaf(Subject)' because " + t.getMessage(),t);
        }
		boolean isSP = node.getDefiner() instanceof LinkDefinerSP;
		return isNodeLeaf(node.getType(), isTemplate, isSP);
	}
	

	/**
	 * returns whether the node is a leaf node
	 * @param nodeType the node type
	 * @param isTemplate is the node is a template
	 * @param isSP is the node definer a LinkDefinerSP
	 * @return returns whether the node is a leaf node
	 */
	private boolean isNodeLeaf(SubjectType nodeType, boolean isTemplate, boolean isSP) {
		// Type value 0 is never a leaf. Values 1 to 3 are leaves only when the limiter has the
		// same value, and value 3 is further limited to non-templates or service-provider
		// templates. Every other value follows the template and service-provider rule alone.
		if (nodeType.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
			return false;
		} else if (nodeType.getValue() == SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE) {
			if (limiterType.getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.NET_ENFORCER_VALUE) {
				return true;
			}
			return false;
		} else if (nodeType.getValue() == SubjectType.SubjectTypeConstants.LINE_VALUE) {
			if (limiterType.getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.LINE_VALUE) {
				return true;
			}
			return false;
		} else if (nodeType.getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE) {
			if (limiterType.getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.PIPE_VALUE) {
				if (isTemplate) {
					if (isSP) {
						return true;
					}
					return false;
				}
				return true;
			}
			return false;
		}
		if (isTemplate) {
			if (isSP) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * returns the children of the node, or null for a leaf or on error
	 * @param node the node
	 * @param isPrimaryPolicy the flag which shows a primary relation
	 * @return the children of the node
	 */
	public LinkTreeElem[] getNodeChildren(LinkTreeElem node, boolean isPrimaryPolicy) {
		try {
			// Leaves are not expanded, so the builder is only asked for the children of inner
			// nodes.
			if (isNodeLeaf(node)) return null;
			boolean isFirstTime = true;
			return linkTreeBuilder.getNodeChildren(node, isFirstTime, limiterType, isPrimaryPolicy);
		} catch (Exception e) {
			String details = "";
			if (node.isSubject()) {
				details = node.getSubject().getDefiner().getComparisonStr();
			} else {
				details = node.getTubeInstance().toString();
			}
			LogUtils.error(this.getClass(), "node: " + details);
			LogUtils.error(this.getClass(), "could not get node children. "	+
					"MON-018 error message has been displayed to the user. Details: " + e, e);
            
            // After the failure, the code checks whether the linked object still exists, so the
            // user gets a does-not-exist message instead of the general one. This check is made
            // only when the node is a subject.
            try {
                LinkTreeBuilderUtil util = new LinkTreeBuilderUtil();
                if (node.isSubject()) util.findCmsObjForLink(node.getSubject().getType(), (LinkDefiner)node.getSubject().getDefiner());
            } catch (MonClientException mce) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), 
                        node.getSubject().getType().getName() + " " + 
                        MonLabels.DOES_NOT_EXIST + "\n" + 
                        AppMsgs.MON_018_UNABLE_TO_GET_TREE_ITEM_CHILDREN);
                return null;
            } 
            
            // Enterprise roots get no general warning; in every case the method returns null.
            if (!node.isSubject() || !node.getSubject().getType().equals(SubjectType.ENTERPRISE))
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), 
                    AppMsgs.MON_018_UNABLE_TO_GET_TREE_ITEM_CHILDREN, e.getMessage());
			return null;
		}
	}

	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#isSelectionNumLimited()
	 */
	public boolean isSelectionNumLimited() {
		// -1 from the templates means there is no limit on the number of selections.
		if (getMaxAllowedSelections() != -1) {
			return true;
		}
		return false;
	}

	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#getMaxAllowedSelections()
	 */
	public int getMaxAllowedSelections() {
		return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
	}

	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#getMgrValidationStr()
	 */
	public String getMgrValidationStr() {
		return null;
	}

	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#isAllInScope()
	 */
	public boolean isAllInScope() {
		return linkPanel.isAllInScope();
	}

	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#getSelectedItems()
	 */
	public ArrayList getSelectedItems() {
		return linkPanel.getSelectedItems();
	}

	/**
	 * @return the label of the selectable type
	 */
	public String getSelectableTypeLabel() {
		return MonUtil.getLabelForTypeName(limiterType.getName());
	}

	/**
	 * @return the plural label of the selectable type
	 */
	public String getSelectableTypeLabel_many() {
		SubjectType subjectType = MonUtil.scopeLimiterTypeToSubjectType(limiterType);
		return MonUtil.getLabelForTypeName_many(subjectType.getName());
	}

	/**
	 * @return the scope prompt label
	 */
	public String getScopePromptLabel() {
		return MonLabels.SCOPE_OF_GRAPH_IS;
	}

	/**
	 * @return the name of the limiter type
	 */
	public String getLimiterType() {
		return limiterType.getName();
	}
	
	/**
	 * @see com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr#getItemsTypeLbl()
	 */
	public String getItemsTypeLbl() {
		SubjectType subjectType = MonUtil.scopeLimiterTypeToSubjectType(limiterType);	
		return MonUtil.getLabelForTypeName_many(subjectType.getName());
	}

	
	protected boolean getIsPrimaryPolicy() {
		return this.isPrimaryPolicy;
	}


	protected void setAllNodesAsVisibleNotBold(LinkTree availTree) {
		linkTreeBuilder.setAllNodesAsVisibleNotBold(availTree);
	}


}
