/*
 * Backs a tree-based picker in which the user chooses links of the one type named by the scope
 * limiter, starting from either a synthetic enterprise root or the graph's single target. The full
 * constructor must set its fields in a fixed order: the target before the root is built, the
 * limiter before the preselected items are wrapped, and everything before the panel is created
 * with this manager passed in. The tree asks isNodeSelectable, isNodeLeaf and getNodeChildren
 * about each node. Child lookups go to LinkTreeBuilderUtil, and a failed lookup is logged,
 * reported to the user and treated as having no children.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link.acct;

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
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeElem;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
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
 * Manager for an accounting link-tree selection panel; holds the tree root, limiter type and
 * preselected subjects that the panel reads.
 */
public class AcctLinkTreeSelectionPanelMgr extends ItemsSelectionPanelMgr {
    public ItemsSelectionPanel linkPanel= null;
    public LinkTreeElem treeRoot = null;
    public ScopeLimiterType limiterType = null;

    public LinkTreeBuilderUtil linkTreeBuilder=null;
    public Subject[] preSelectedItems=null;
    public GraphTarget graphTarget=null;
    public boolean isAllInScope = false;
    public GraphOrientationPanel orientation = null;

    /**
     * The isAllInScopeAvailable argument is not copied; the inherited flag is always set to false
     * here.
     */
    public AcctLinkTreeSelectionPanelMgr(GraphTarget graphTarget, ArrayList preSelectedItems, ScopeLimiterType limiterType, boolean isAllInScopeAvailable, boolean isAllInScope, FilterType filterType) throws MonClientException {
        this.graphTarget=graphTarget;
        this.isAllInScopeAvailable = false;
        this.isAllInScope = isAllInScope;
        this.filterType = filterType;
        initTreeRoot();
        this.limiterType = limiterType;
        initPreSelectedItems(preSelectedItems);
        linkTreeBuilder = new LinkTreeBuilderUtil();
        createItemsSelectionPanel();
    }

    /**
     * Only the tree builder is created; the target, limiter, root and panel stay null.
     */
    public AcctLinkTreeSelectionPanelMgr () {
        linkTreeBuilder=new LinkTreeBuilderUtil();
    }

    /**
     * Wraps each LinkDefiner in a Subject whose type is found by the limiter's name, so
     * limiterType must already be set. A null list leaves preSelectedItems null, and an empty list
     * gives a zero-length array.
     */
    private void initPreSelectedItems(ArrayList items) {
        if(items == null){
            return;
        }
        SubjectType itemType = SubjectType.findByName(limiterType.getName());
        preSelectedItems = new Subject[items.size()];
        for(int i=0; i<preSelectedItems.length;i++){
            // Every element must be a LinkDefiner, or the cast throws ClassCastException.
            LinkDefiner itemDefiner = (LinkDefiner)items.get(i);
            preSelectedItems[i] = new Subject(itemType, itemDefiner);
        }
    }

    protected void createItemsSelectionPanel() throws MonClientException  {
        linkPanel = new AcctLinkTreeSelectionPanel(this);
    }

    public ItemsSelectionPanel getItemsPanel() {
        return linkPanel;
    }

    protected void initTreeRoot() {
        // A group target has no single definer, so the root becomes an enterprise subject with
        // all-zero ids labelled with the enterprise type name.
        if (graphTarget.isGroup()) {
            String enterpriseLabel = MonUtil.getLabelForTypeName(SubjectType.ENTERPRISE.getName());
            LinkDefiner definer = new LinkDefiner(0,0,0,0,enterpriseLabel);
            treeRoot = new LinkTreeElem(new Subject(SubjectType.ENTERPRISE, definer));
        } else {
            treeRoot = new LinkTreeElem(new Subject(graphTarget.getGraphTargetType(), graphTarget.getSingleTargetDefiner()));
        }
    }

    public LinkTreeElem getTreeRoot() throws MonClientException{
        return treeRoot;
    }

    public Subject[] getPreSelectedLinks(){
        return preSelectedItems;
    }

    /**
     * A node is selectable only when its type name equals the limiter's name. For a tube instance,
     * the type is mapped from the CMS object type of its template.
     */
    public boolean isNodeSelectable(LinkTreeElem linkTreeElem) throws MonClientException {
        if(linkTreeElem.isSubject()){
            return isNodeSelectable(linkTreeElem.getSubject());
        }
        TubeInstanceI tubeInstance = linkTreeElem.getTubeInstance();
        TubeInstanceType instanceType = tubeInstance.getTubeInstanceType();
        // Compressed IP instances are never selectable and are never leaves, so they can only be
        // expanded.
        if (instanceType == TubeInstanceType.COMPRESSED_IPS) {
            return false;
        }
        CmsObjType cmsObjType=tubeInstance.getTubeTemplate().getCmsObjType();
        return isNodeSelectable(MonUtil.getMonType(cmsObjType));
    }
    private boolean isNodeSelectable(SubjectType nodeSubjectType){
        return (nodeSubjectType.getName().equals(limiterType.getName()));
    }
    private boolean isNodeSelectable(Subject node){
        return (node.getType().getName().equals(limiterType.getName()));
    }

    public boolean isNodeLeaf(LinkTreeElem linkTreeElem) throws MonClientException {
        if(linkTreeElem.isSubject()){
            return isNodeLeaf(linkTreeElem.getSubject());
        }
        TubeInstanceI tubeInstance = linkTreeElem.getTubeInstance();
        TubeInstanceType instanceType = tubeInstance.getTubeInstanceType();
        if (instanceType == TubeInstanceType.COMPRESSED_IPS) {
            return false;
        }
        CmsObjType cmsObjType=tubeInstance.getTubeTemplate().getCmsObjType();
        // Tube instances are always judged as non-template and non-SP, so only their mapped type
        // and the limiter decide.
        return isNodeLeaf(MonUtil.getMonType(cmsObjType),false,false);

    }

    private boolean isNodeLeaf(Subject node) {
        boolean isTemplate = ((LinkDefiner)node.getDefiner()).isTemplate();
        try {
            // A pipe template that has a host SP is treated as a concrete pipe, so it becomes a
            // leaf when pipes are the limiter type.
            if(isTemplate && node.getType() == SubjectType.PIPE){
                if(linkTreeBuilder.isPipeTemplateWithHostSP((LinkDefiner) node.getDefiner()))
                    isTemplate = false;
            }
        } catch (Throwable t) {
            LogUtils.error(getClass(),"Error in 'inNodeLeaf(Subject)' because "+t.getMessage(),t);
        }
        boolean isSP = node.getDefiner() instanceof LinkDefinerSP;
        return isNodeLeaf(node.getType(),  isTemplate, isSP);
    }

    // node type values are matched against the limiter type values
    private boolean isNodeLeaf(SubjectType nodeType, boolean isTemplate, boolean isSP) {
        // Example: with a PIPE limiter, a pipe template whose definer is not an SP returns false
        // and can expand, while an SP template or a concrete pipe returns true; with a LINE
        // limiter, any pipe returns false. Enterprise nodes never end as leaves.
        if (nodeType.getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
            return false;
        } else if (nodeType.getValue() == SubjectType.SubjectTypeConstants.NET_ENFORCER_VALUE) {
            if (limiterType.getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.NET_ENFORCER_VALUE) return true;
            else return false;
        } else if (nodeType.getValue() == SubjectType.SubjectTypeConstants.LINE_VALUE) {
            if (limiterType.getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.LINE_VALUE) return true;
            else return false;
        } else if (nodeType.getValue() == SubjectType.SubjectTypeConstants.PIPE_VALUE) {
            if (limiterType.getValue() == ScopeLimiterType.ScopeLimiterTypeConstants.PIPE_VALUE) {
                if (isTemplate) {
                    if (isSP) return true;
                    else return false;
                } else {
                    return true;
                }
            } else return false;
        } else {
            // Any other type is a leaf unless it is a template whose definer is not an SP.
            if (isTemplate) {
                if (isSP) return true;
                else return false;
            }
        }
        return true;
    }

    public LinkTreeElem[] getNodeChildren(LinkTreeElem node, boolean isPrimaryPolicy) {
        try {
            // Leaves return null rather than an empty array.
            if(isNodeLeaf(node))
                return null;
            boolean isFirstTime = true;
            // Children are always fetched with isFirstTime set to true.
            return linkTreeBuilder.getNodeChildren(node,isFirstTime,limiterType,isPrimaryPolicy);
        } catch(Exception e) {
            String details= "";
            if(node.isSubject()){
                details=node.getSubject().getDefiner().getComparisonStr();
            } else {
                details=node.getTubeInstance().toString();
            }

            LogUtils.error(getClass(),"node: "+details);
            LogUtils.error(getClass(),"could not get node children. MON-018 error message has been displayed to the user. Details: "+e, e);
            // After a failure, this checks whether the node's object still exists so it can show a
            // more specific warning. Tube-instance nodes skip this check and get the generic warning.
            if(!node.isSubject()){
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.MON_018_UNABLE_TO_GET_TREE_ITEM_CHILDREN, e.getMessage());
                return null;
            }
            // A fresh builder is used only to test whether the node's object can still be found; a
            // MonClientException here means it no longer exists.
            try {
                LinkTreeBuilderUtil util = new LinkTreeBuilderUtil();
                util.findCmsObjForLink(node.getSubject().getType(),(LinkDefiner) node.getSubject().getDefiner());
            } catch (MonClientException mce) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        node.getSubject().getType().getName()
                                + " " + MonLabels.DOES_NOT_EXIST + "\n"
                                + AppMsgs.MON_018_UNABLE_TO_GET_TREE_ITEM_CHILDREN);
                return null;
            }
            // If the object still exists and the node is the enterprise root, the failure is only
            // logged and no dialog is shown.
            if(!node.getSubject().getType().equals(SubjectType.ENTERPRISE)){
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.MON_018_UNABLE_TO_GET_TREE_ITEM_CHILDREN, e.getMessage());
            }
            return null;
        }
    }

    public boolean  isSelectionNumLimited(){
        // A maximum of -1 from the global monitor templates means the number of selections is
        // unlimited.
        if(getMaxAllowedSelections()!=-1)
            return true;
        return false;

    }

  public int getMaxAllowedSelections() {
      return OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxAllowedSelection();
  }

  public String getMgrValidationStr(){
      return null;
  }

  /**
   * Both the scope flag and the selection come from the panel, not from fields, so the panel must
   * already be created.
   */
  public boolean isAllInScope() {
        return linkPanel.isAllInScope();
    }
  public ArrayList getSelectedItems(){
      return linkPanel.getSelectedItems();
  }

  public String getSelectableTypeLabel(){
      return MonUtil.getLabelForTypeName(limiterType.getName());
  }

  public String getSelectableTypeLabel_many (){
      SubjectType subjectType = MonUtil.scopeLimiterTypeToSubjectType(limiterType);
      return MonUtil.getLabelForTypeName_many(subjectType.getName());
  }

  public String getScopePromptLabel(){
      return MonLabels.SCOPE_OF_GRAPH_IS;
  }

    public String getLimiterType() {
        return this.limiterType.getName();
    }

    /* implementation of ItemsSelectionPanelMgr abstract methods*/
    public String getItemsTypeLbl(){
          // Gives the same plural label as getSelectableTypeLabel_many.
          SubjectType subjectType = MonUtil.scopeLimiterTypeToSubjectType(limiterType);
          return MonUtil.getLabelForTypeName_many(subjectType.getName());
    }

    public GraphOrientationPanel getOrientation(){return orientation;}
}
