/*
 * Builds a Swing panel with two bordered sections for an EnterpriseMobileTopicDTO. The first is a
 * header row of four column captions above one SessionPanelItem row per entry in
 * sessionUpdatesParamNames. The second is a column of checkboxes, one per entry in
 * sdUpdateSubscrNames. setFieldsInPanel copies the DTO into these controls and keeps references to
 * it, and getFieldsFromPanel later writes the controls back into that same DTO and its attribute
 * map, so the two must be called in that order. Clicking any subscription checkbox reports a
 * change to the parent EnterpriseMobilePanel.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class UliSettingsPanelWrapper implements ActionListener {
    /**
     * These localized strings are both the on-screen captions and the keys of sessionUpdatesItems
     * and sdUpdateSubscribeItems. If two translations were equal, the later map put would replace
     * the earlier entry.
     */
    public static final String RAT_TYPE = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SESSION_UPDATES_PARAMETERS_SETTINGS.RAT_TYPE");
    public static final String USER_LOCATION = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SESSION_UPDATES_PARAMETERS_SETTINGS.USER_LOCATION");
    public static final String MCC_MNC = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SESSION_UPDATES_PARAMETERS_SETTINGS.MCC_MNC");
    public static final String SU_RAI = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SESSION_UPDATES_PARAMETERS_SETTINGS.SU_RAI");
    public static final String PLMN = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SESSION_UPDATES_PARAMETERS_SETTINGS.PLMN");
    public static final String RAI = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SESSION_UPDATES_PARAMETERS_SETTINGS.RAI");
    public static final String TAI = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SESSION_UPDATES_PARAMETERS_SETTINGS.TAI");

    /**
     * Array order sets the row order in both sections and the match order in
     * convertSrvParamNameToClientParamName. RAT_TYPE and USER_LOCATION appear in both arrays, but
     * each array feeds its own map, so the shared keys do not collide.
     */
    public static String[] sessionUpdatesParamNames = {RAT_TYPE, USER_LOCATION, MCC_MNC, SU_RAI};
    public static String[] sdUpdateSubscrNames = {RAT_TYPE, USER_LOCATION, PLMN, RAI, TAI};
    private GridbagPanel mainPanel;
    private ConfigPane configPane;
    private EnterpriseMobilePanel mobilParentPanel;
    private GridbagPanel sessionUpdatesParamSettingsPanel;
    private GridbagPanel sdUpdateSubscrPanel;
    private Map<String, SessionPanelItem> sessionUpdatesItems;
    private Map<String, JCheckBox> sdUpdateSubscribeItems;
    /**
     * This is the map taken from the DTO, not a copy. It is null until setFieldsInPanel runs, or
     * when the DTO carries none.
     */
    private Map<String, SmpSessionUpdatesAttributeEntity> smpSessionUpdatesAttributeMap;
    private EnterpriseMobileTopicDTO enterprisemobileTopicDto;

    public UliSettingsPanelWrapper(ConfigPane configPane, EnterpriseMobilePanel enterpriseMobilePanel) {
        this.configPane = configPane;
        this.mobilParentPanel = enterpriseMobilePanel;
        build();
    }

    /**
     * Both section panels must exist before they are added to mainPanel, and addListeners needs
     * sdUpdateSubscribeItems to be filled.
     */
    private void build() {
        createSessionUpdateParamSettingPanel();
        createSdUpdatesSubscrPanel();
        mainPanel = new GridbagPanel();
        mainPanel.setInsets(new Insets(10, 6, 10, 6));
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(sessionUpdatesParamSettingsPanel, BorderLayout.NORTH);
        mainPanel.add(sdUpdateSubscrPanel, BorderLayout.CENTER);
        addListeners();
    }

    private void createSdUpdatesSubscrPanel() {
        TitledBorder sdUpdateTitledBorder = new TitledBorder(new EtchedBorder());
        sdUpdateTitledBorder.setTitle(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SD_UPDATE_SUBSCRIPTION"));
        sdUpdateSubscrPanel = new GridbagPanel();
        sdUpdateSubscrPanel.setBorder(sdUpdateTitledBorder);
        sdUpdateSubscribeItems = new HashMap<String, JCheckBox>();
        JCheckBox cb;
        for (int i = 0; i < sdUpdateSubscrNames.length; i++) {
            cb = new JCheckBox(sdUpdateSubscrNames[i]);
            // Each checkbox goes in column 0, row i, so the five names stack vertically.
            sdUpdateSubscrPanel.add(cb, 0, i, 1, 1, 1, 1);
            sdUpdateSubscribeItems.put(sdUpdateSubscrNames[i], cb);
        }
    }

    private void createSessionUpdateParamSettingPanel() {
        TitledBorder suTitledBorder = new TitledBorder(new EtchedBorder());
        suTitledBorder.setTitle(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.SESSION_UPDATES_PARAMETERS_SETTINGS"));
        sessionUpdatesParamSettingsPanel = new GridbagPanel();
        sessionUpdatesParamSettingsPanel.setBorder(suTitledBorder);
        sessionUpdatesItems = new HashMap<String, SessionPanelItem>();
        JLabel pcrfLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.pcrf"));
        JLabel ocsLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.ocs"));
        JLabel billingDomainLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.ofcs"));
        JLabel reportingLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.reporting"));
        JLabel dummyLabel = new JLabel("");
        // The empty label reserves a 180-pixel-wide first column at the label's normal height, so
        // the four captions start to the right of it.
        dummyLabel.setPreferredSize(new Dimension(180, pcrfLabel.getPreferredSize().height));
        GridbagPanel topPanel = new GridbagPanel();
        topPanel.setHorizontalFill();
        topPanel.add(dummyLabel, 0, 0, 1, 1, 1, 1);
        topPanel.add(pcrfLabel, 1, 0, 1, 1, 1, 1);
        topPanel.setInsets(new Insets(5, 20, 5, 1));
        topPanel.add(ocsLabel, 2, 0, 1, 1, 1, 1);
        topPanel.setInsets(new Insets(5, 10, 5, 2));
        topPanel.add(billingDomainLabel, 3, 0, 1, 1, 1, 1);
        topPanel.setInsets(new Insets(5, 5, 5, 5));
        topPanel.add(reportingLabel, 4, 0, 1, 1, 1, 1);
        sessionUpdatesParamSettingsPanel.add(topPanel, 0, 0, 1, 1, 1, 1);
        for (int i = 0; i < sessionUpdatesParamNames.length; i++) {
            // The row text adds a colon, but the map key stays the bare name, so values returned
            // by convertSrvParamNameToClientParamName find the row. Rows start at i + 1 because
            // row 0 holds the header panel.
            SessionPanelItem panel = new SessionPanelItem(this, sessionUpdatesParamNames[i] + ":");
            sessionUpdatesParamSettingsPanel.setHorizontalFill();
            sessionUpdatesParamSettingsPanel.add(panel, 0, i + 1, 1, 1, 1, 1);
            sessionUpdatesItems.put(sessionUpdatesParamNames[i], panel);
        }
    }

    /**
     * Only the subscription checkboxes are wired to this listener.
     */
    private void addListeners() {
        for (int i = 0; i < sdUpdateSubscrNames.length; i++) {
            sdUpdateSubscribeItems.get(sdUpdateSubscrNames[i]).addActionListener(this);
        }
    }

    /**
     * Public because other code, such as the SessionPanelItem rows that receive this wrapper, can
     * signal a change. actionPerformed also uses it.
     */
    public void setChanged() {
        mobilParentPanel.panelHasChanged(true);
    }

    public Component getPanel() {
        return mainPanel;
    }

    /**
     * Server keys are matched to rows by substring. A key that matches no row leaves every row
     * unchanged, and a row with no key keeps its previous values. Each integer flag ticks its
     * checkbox when it is nonzero; for example, rai = 2 ticks RAI.
     */
    public void setFieldsInPanel(EnterpriseMobileTopicDTO enterprisemobileTopicDto) {
        this.enterprisemobileTopicDto = enterprisemobileTopicDto;
        this.smpSessionUpdatesAttributeMap = enterprisemobileTopicDto.getSmpSessionUpdatesAttributeMap();
        if (smpSessionUpdatesAttributeMap != null) {
            for (String paramName : smpSessionUpdatesAttributeMap.keySet()) {
                String myKey = convertSrvParamNameToClientParamName(paramName);
                if (myKey != null) {
                    SessionPanelItem panelItem = sessionUpdatesItems.get(myKey);
                    if (panelItem != null) {
                        panelItem.setFieldsInPanel(smpSessionUpdatesAttributeMap.get(paramName));
                    }
                }
            }
        }
        int ratType = enterprisemobileTopicDto.getRatType();
        int rai = enterprisemobileTopicDto.getRai();
        int tai = enterprisemobileTopicDto.getTai();
        int userLoc = enterprisemobileTopicDto.getUserLocation();
        int plmn = enterprisemobileTopicDto.getPlmn();
        sdUpdateSubscribeItems.get(RAT_TYPE).setSelected(ratType != 0);
        sdUpdateSubscribeItems.get(RAI).setSelected(rai != 0);
        sdUpdateSubscribeItems.get(TAI).setSelected(tai != 0);
        sdUpdateSubscribeItems.get(USER_LOCATION).setSelected(userLoc != 0);
        sdUpdateSubscribeItems.get(PLMN).setSelected(plmn != 0);
    }

    /**
     * Returns the first entry of sessionUpdatesParamNames that appears anywhere inside paramName,
     * so order decides the result when one name contains another. Returns null when nothing
     * matches. A null paramName throws NullPointerException.
     */
    public static String convertSrvParamNameToClientParamName(String paramName) {
        for (int i = 0; i < sessionUpdatesParamNames.length; i++) {
            if (paramName.contains(sessionUpdatesParamNames[i])) {
                return sessionUpdatesParamNames[i];
            }
        }
        return null;
    }

    public void clearChanges() {
        return;
    }

    /**
     * Needs a prior setFieldsInPanel call. Without it, enterprisemobileTopicDto is null and the
     * setSmpSessionUpdatesAttributeMap call throws. Only keys already in the map are updated, and
     * each gets a new entity from its row. Replacing values while iterating keySet is not a
     * structural change, so the loop does not fail.
     */
    public void getFieldsFromPanel() {
        if (smpSessionUpdatesAttributeMap != null) {
            for (String paramName : smpSessionUpdatesAttributeMap.keySet()) {
                String myKey = convertSrvParamNameToClientParamName(paramName);
                if (myKey != null) {
                    SessionPanelItem panelItem = sessionUpdatesItems.get(myKey);
                    if (panelItem != null) {
                        SmpSessionUpdatesAttributeEntity entity = panelItem.getFieldsFromPanel();
                        smpSessionUpdatesAttributeMap.put(paramName, entity);
                    }
                }
            }
        }
        enterprisemobileTopicDto.setSmpSessionUpdatesAttributeMap(smpSessionUpdatesAttributeMap);
        // A flag is rewritten and marked changed only when the checkbox disagrees with the DTO's
        // nonzero test. For example, rai = 2 with the box ticked stays 2 and is not marked; the
        // same box unticked sets rai = 0 and RaiChanged = true. These changed markers are only
        // ever set to true here, never cleared.
        boolean ratTypeIsSelected = sdUpdateSubscribeItems.get(RAT_TYPE).isSelected();
        boolean oldRatTypeIsSelected = enterprisemobileTopicDto.getRatType() != 0;
        if (ratTypeIsSelected != oldRatTypeIsSelected) {
            enterprisemobileTopicDto.setRatType(ratTypeIsSelected ? 1 : 0);
            enterprisemobileTopicDto.setRatTypeChanged(true);
        }
        boolean raiIsSelected = sdUpdateSubscribeItems.get(RAI).isSelected();
        boolean oldRaiIsSelected = enterprisemobileTopicDto.getRai() != 0;
        if (raiIsSelected != oldRaiIsSelected) {
            enterprisemobileTopicDto.setRai(raiIsSelected ? 1 : 0);
            enterprisemobileTopicDto.setRaiChanged(true);
        }
        boolean taiIsSelected = sdUpdateSubscribeItems.get(TAI).isSelected();
        boolean oldTaiIsSelected = enterprisemobileTopicDto.getTai() != 0;
        if (taiIsSelected != oldTaiIsSelected) {
            enterprisemobileTopicDto.setTai(taiIsSelected ? 1 : 0);
            enterprisemobileTopicDto.setTaiChanged(true);
        }
        boolean ulIsSelected = sdUpdateSubscribeItems.get(USER_LOCATION).isSelected();
        boolean oldULIsSelected = enterprisemobileTopicDto.getUserLocation() != 0;
        if (ulIsSelected != oldULIsSelected) {
            enterprisemobileTopicDto.setUserLocation(ulIsSelected ? 1 : 0);
            enterprisemobileTopicDto.setUserLocationChanged(true);
        }
        boolean plmnIsSelected = sdUpdateSubscribeItems.get(PLMN).isSelected();
        boolean oldPlmnIsSelected = enterprisemobileTopicDto.getPlmn() != 0;
        if (plmnIsSelected != oldPlmnIsSelected) {
            enterprisemobileTopicDto.setPlmn(plmnIsSelected ? 1 : 0);
            enterprisemobileTopicDto.setPlmnChanged(true);
        }
    }

    /**
     * Ticking and unticking count alike as a change.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        setChanged();
    }
}
