/*
 * Drives the tree-based member selection panel used to edit one group. The constructor records the
 * group's name and last-change time and wraps the group in a GraphTarget. It then initializes the
 * tree root and derives the scope limiter from the target's subject type. Next it preselects the
 * group's current members, and only then builds the panel. Afterwards getSelectedItems maps the
 * chosen link definers back to CMS objects, and getMgrValidationStr checks the entered name for
 * illegal characters and clashes. The remaining helpers supply the name field and the last-change
 * text.
 */
package com.brivilio.nms.client.ui.group.view;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.LimitedTextField;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.props.elements.link.select.LinkTreeSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.JTextField;

public class GroupItemSelectionMgr extends LinkTreeSelectionPanelMgr {

    SubjectType groupSubjectType = null;
    GroupsModel groupsModel;
    String name = null;

    /**
     * Matches the 128 passed to the name document in createGroupNameField.
     */
    private int nameLimit = 128;
    private Timestamp lastChange = null;


    public GroupItemSelectionMgr(CmsObjI group, GroupsModel groupsModel) throws MonClientException {
        super();
        this.groupsModel = groupsModel;

        name = group.getName();
        // The group must actually be a Group, or this cast throws.
        lastChange = ((Group)group).getLastChange();
        graphTarget = new GraphTarget(group);
        initTreeRoot();

        // This subject type is reused for the limiter, the preselected subjects and the lookups in
        // getSelectedItems.
        groupSubjectType = graphTarget.getGraphTargetType();
        initLimiterType(groupSubjectType);
        // With null definers, preSelectedItems is left as the parent set it.
        if (graphTarget.getGroupTargetDefiners() != null)
            initPreSelectedItems(groupSubjectType, graphTarget.getGroupTargetDefiners());

        // Runs last, after the limiter and preselected items are set.
        createItemsSelectionPanel();
    }

    private void initLimiterType(SubjectType groupType) {
        limiterType = ScopeLimiterType.findByName(groupType.getName());
    }

    private void initPreSelectedItems(SubjectType groupType, MonitorDefiner[] definers) {
        this.preSelectedItems = new Subject[definers.length];
        for (int i = 0; i < definers.length; i++) {
            // Each definer becomes one Subject of the group's type, so 3 definers give an array of
            // 3.
            preSelectedItems[i] = new Subject(groupType, definers[i]);
        }

    }

    public String getScopePromptLabel() {
        return MonLabels.GROUP_NAME;
    }

    public String getScopeTitle() {
        return MonLabels.GROUP_SCOPE;
    }

    public String getSelectedGroupName() {
        return linkPanel.getGroupName();
    }

    /**
     * @return items that were selected in the panel from the tree
     */
    public ArrayList getSelectedItems() {
        ArrayList selectedItems = super.getSelectedItems();
        // A null from the parent is passed on as null, not as an empty list.
        if (selectedItems == null)
            return null;

        ArrayList cmsObjList = new ArrayList();

        int num = selectedItems.size();
        for (int i = 0; i < num; i++) {
            LinkDefiner linkDefiner = (LinkDefiner) selectedItems.get(i);
            try {
                // Items whose lookup throws are logged and dropped. For example, 4 selected items
                // with 1 failure return a list of 3.
                cmsObjList.add(linkTreeBuilder.findCmsObjForLink(groupSubjectType, linkDefiner));

            } catch (Exception e) {
                LogUtils.error(getClass(), "The selected item will not be included in group " + graphTarget.getGraphTargetName() + "\nbecause " + e, e);
            }
        }
        return cmsObjList;
    }

    /**
     * @return user friendly error message or null if occurs no problem
     */
    public String getMgrValidationStr() {
        MsgI msg = new EntryNameValidator().validate(getSelectedGroupName());
        if (msg != null) {
            // Any validator message is replaced by one fixed illegal-characters text.
            return new String(AppMsgs.GNR_001_NAME_CONTAINS_ILLEGAL_CHARS);
        }

        // The duplicate lookup runs only when the name differs (case-sensitive) from the original,
        // so keeping the current name is never reported as a clash.
        if (!getSelectedGroupName().equals(name)) {
            Group group = groupsModel.findGroup(getSelectedGroupName());
            if (group != null) {// group with selected name already exists
                return new String(AppMsgs.GRP_008_GROUP_NAME_ALREADY_EXISTS);
            }

        }

        return null;
    }

    /**
     * @return true if empty selection accepted as valid
     */
    public boolean isEmptySelectionAllowed() {
        return true;
    }

    public JTextField createGroupNameField(String name) {
        JTextField field = new LimitedTextField(name, this.nameLimit);
        // Replacing the document discards the text given to the constructor, which is why the text
        // is set again afterwards.
        field.setDocument(DocumentsFactory.createNameDocument(128));
        field.setText(name);

        return field;
    }


    public String getLastChange() {
        // A SimpleDateFormat with no pattern uses the default locale's short date-time style; a
        // null timestamp yields the localized not-available string instead.
        DateFormat dateFormat = new SimpleDateFormat();

        if(lastChange != null)  {
            return dateFormat.format(lastChange);
        } else {
            return Msgi18n.getString("Groups.LastChange.NA");
        }
    }

}
