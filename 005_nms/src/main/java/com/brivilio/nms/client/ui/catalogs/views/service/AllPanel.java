/*
 * Member panel for a service that matches any protocol of any connection; it shows only an
 * informational label and keeps no items of its own. updateView or appTypeChanged must set
 * appTypeEntry before getData is called. getData marks every existing member item deleted and
 * builds a PrimaryMemberData for that application type. It keeps the previous definition and
 * group-assignment controls, or defaults both to USER_ONLY.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.member.AppTypeData;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberItemI;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class AllPanel extends JPanel implements MemberPanelI {

    private PrimaryMemberData primaryMemberData;
    private CatalogEntry appTypeEntry;

    public AllPanel() {
        JLabel allServiceLabel = new JLabel(Msgi18n.getString("Catalog.Service.PropertiesDlg.MATCH_ANY_PROTOCOL_OF_ANY_CONNECTION"));

        GridbagPanel gridbagPanel = new GridbagPanel();
        setLayout(new BorderLayout());
        add(gridbagPanel, BorderLayout.CENTER);
        gridbagPanel.add(allServiceLabel, 0, 0, 1, 1, 100, 100);
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        allServiceLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        allServiceLabel.setVerticalTextPosition(SwingConstants.TOP);
        allServiceLabel.setIcon(icon);
        allServiceLabel.setIconTextGap(12);
    }

    public void init(ServiceLibrary serviceLibrary) {
    }

    public void updateView(CatalogEntry appTypeEntry, PrimaryMemberData primaryMemberData) {
        this.appTypeEntry = appTypeEntry;
        this.primaryMemberData = primaryMemberData;
    }

    public PrimaryMemberData getData() {
        // With no prior data there are no items to delete, so an empty array is used.
        MemberItemI[] memberItems = primaryMemberData == null ? new MemberItemI[0] : primaryMemberData.getMemberItems();
        // matching everything: all existing member items are marked deleted
        for (int i = 0; i < memberItems.length; i++) {
            // Items already deleted are left as they are. The others are replaced in the array by
            // their deleted form, so the result still lists them for removal.
            if (!memberItems[i].getState().isDeleted()) {
                memberItems[i] = (MemberItemI) memberItems[i].toDeleted();
            }
        }
        // These defaults apply only when updateView supplied no data.
        Integer definitionControl = ServiceEntity.USER_ONLY;
        Integer groupAssignmentControl = ServiceEntity.USER_ONLY;
        if (primaryMemberData != null) {
            definitionControl = primaryMemberData.getDefinitionControl();
            groupAssignmentControl = primaryMemberData.getGroupAssignmentControl();
        }
        // appTypeEntry's data must be an AppTypeData, because its local id is passed into the
        // result along with the entry id.
        return new PrimaryMemberData(appTypeEntry.getId(),
                ((AppTypeData) appTypeEntry.getData()).getLocalId(),
                definitionControl, groupAssignmentControl, memberItems);
    }

    public void setAccessRights(AccessRights accessRights) {
    }

    public void appTypeChanged(CatalogEntry newAppTypeData) {
        this.appTypeEntry = newAppTypeData;
    }

}
