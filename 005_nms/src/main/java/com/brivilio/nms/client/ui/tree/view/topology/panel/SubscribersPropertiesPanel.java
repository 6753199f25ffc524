/*
 * Builds the capacity section of an SMP group properties dialog. It reads the SMP modes and the
 * capacity kind (subscribers or IP sessions) from the server license. For each mode it shows the
 * license maximum, the capacity already assigned across all mediator groups, what is left for this
 * group, and an editable field for this group's maximum. Construction runs in a fixed order:
 * optional monitoring lookup, then data gathering that fills parallel per-mode lists, then grid
 * layout, then tooltips, and each later step indexes the lists the earlier one filled. When an
 * existing group is edited on an SMP that supports license monitoring, two extra rows show current
 * and seven-day values from the device, and a checkbox enables or disables all the per-mode
 * fields.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.dto.LicenseLimitValueDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Acts as the listener for its own enable checkbox; the listener is attached in the no-argument
 * constructor, which both other constructors call first, so it is registered exactly once per
 * panel.
 */
public class SubscribersPropertiesPanel extends GridbagPanel implements ActionListener {

    // ***********************************************************************************
    // vars *
    // ***********************************************************************************
    private MediatorGroup editedMdGroup = null;

    /**
     * Set true only by initMonitoringInfo after a non-empty monitoring table has been mapped; it
     * decides whether the current and seven-day rows and their per-mode labels are created, laid
     * out and given tooltips, so it must be settled before setSubscribersData runs.
     */
    private boolean isMonInfoAvailable = false;

    // Labels for license values
    private JCheckBox subscriberEnable = new JCheckBox(Msgi18n.getString("SMPGroup.PropertiesDlg.ENABLED"));
    private JLabel subscribersAllowLbl = new JLabel(Msgi18n.getString("SMPGroup.PropertiesDlg.TOTAL_SUBSCRIBER_CAPACITY_SERVER_KEY"));
    private JLabel subscribersInUseLbl = new JLabel(Msgi18n.getString("SMPGroup.PropertiesDlg.TOTAL_SUBSCRIBER_CAPACITY_USED"));
    private JLabel subscribersLeftoverLbl = new JLabel(Msgi18n.getString("SMPGroup.PropertiesDlg.SUSBCRIBER_CAPACITY_AVAILABLE_ON_SMP"));
    private JLabel maximumSubscribersLbl = new JLabel(Msgi18n.getString("SMPGroup.PropertiesDlg.SUBSCRIBER_CAPACITY_ON_SMP"));
    /**
     * Row headings for the two monitoring rows; build adds them to the grid only when monitoring
     * info is available.
     */
    private JLabel smpCurrCapacityLbl = new JLabel(Msgi18n.getString("SubscribersPropertiesPanel.CUR"));
    private JLabel smpMax7daysLbl = new JLabel(Msgi18n.getString("SubscribersPropertiesPanel.PAST7DAYS"));

    // Arrays of panel's fields
    private ArrayList<JTextField> maxForThisGroupArr = new ArrayList<JTextField>();
    /**
     * Parallel lists: element i of each belongs to the SMP mode at position i of smpModesArr, and
     * setAttrParams appends to them in mode order, so positions line up only while modes are
     * processed from index 0 upward. The two monitoring lists stay empty when monitoring is
     * unavailable.
     */
    private ArrayList<JLabel> maxInLicenseArr = new ArrayList<JLabel>();
    private ArrayList<JLabel> totalInUseArr = new ArrayList<JLabel>();
    private ArrayList<JLabel> availForThisGroupArr = new ArrayList<JLabel>();
    private ArrayList<JLabel> smpCurrValArr = new ArrayList<JLabel>();
    private ArrayList<JLabel> smpMax7daysValArr = new ArrayList<JLabel>();

    // Data
    int capacitySubject = -1;
    /**
     * capacitySubject above stays -1 until the license is read; 1 selects subscriber limits, 2 the
     * IP-session title, and any value other than 1 maps to the ActSubsIP limit type. The mode
     * list's order fixes each mode's grid column (index i goes to column i+2), and its first mode
     * is the reference the others must not exceed.
     */
    ArrayList<NMSAttrTypes> smpModesArr = new ArrayList<NMSAttrTypes>();
    /**
     * Column headings, one per mode, filled with the mode's display string in setAttrParams and
     * restyled in build.
     */
    ArrayList<JLabel> modeLabelArr = new ArrayList<JLabel>();

    /**
     * Monitoring records keyed by license attribute type; stays null when monitoring is
     * unavailable, and a later record with the same type replaces an earlier one.
     */
    private Map<Integer, LicenseMonitoringDTO> monInfoMap = null;
    /**
     * A limit record counts as the current one only when its is-current flag equals this value.
     */
    private Integer LICENSE_CURR_VAL_ENABLED = Integer.valueOf(1);

    /**
     * Supplies the currently selected SMP to initMonitoringInfo, so it must be assigned before
     * that call.
     */
    SmpGroupPropertiesPanel parentPanel = null;

    // ***********************************************************************************
    // constructors *
    // ***********************************************************************************
    public SubscribersPropertiesPanel()  {
        subscriberEnable.addActionListener(this);
    }

    /**
     * Used when no mediator group is passed: there are no monitoring rows, the group's own share
     * counts as 0, and the per-mode fields start empty.
     */
    public SubscribersPropertiesPanel(TopologyModel topologyModel, SmpGroupPropertiesPanel parentPanel) throws ValidationException {
        this();
        this.parentPanel = parentPanel;
        // License data must be gathered before build, which lays out the per-mode lists this call
        // fills, and before the tooltips, which index the same lists.
        setSubscribersData();
        build();
        setTooltipsInPanel();
    }

    /**
     * Used for an existing group, whose current share per mode is shown and added back into the
     * available figure.
     */
    public SubscribersPropertiesPanel(MediatorGroup mdGroup, SmpGroupPropertiesPanel parentPanel) throws ValidationException {
        this();
        editedMdGroup = mdGroup;
        this.parentPanel = parentPanel;
        // Must run after parentPanel is set and before setSubscribersData, because the monitoring
        // flag decides whether setAttrParams creates the monitoring labels.
        initMonitoringInfo();
        setSubscribersData();
        build();
        setTooltipsInPanel();
    }

    // ***********************************************************************************
    // private methods *
    // ***********************************************************************************
    private void setTooltipsInPanel() {
        // Each per-mode value label gets the same tooltip text as its row heading.
        maximumSubscribersLbl.setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.THE_MAX_NUMBER_OF_SUBSCRIBERS_THAT_CAN_BE_MANAGED_BY_THE_SMP_DEVICE"));
        subscribersAllowLbl.setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.TOTAL_NUMBER_OF_SUBSCRIBERS_THAT_CAN_BE_MANAGED_AMONGST_ALL_SMP_DEVICES"));
        subscribersInUseLbl.setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.TOTAL_NUMBER_OF_SUBSCRIBERS_THAT_CAN_BE_MANAGED_ALREADY_CONFIGURED"));
        subscribersLeftoverLbl.setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.MAXIMUM_NUMBER_OF_SUBSCRIBERS_AVAILABLE_FOR_CONFIGURATION_ON_THE_SMP_DEVICE"));
        smpCurrCapacityLbl.setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.SMP_CURRENT_CAPACITY"));
        smpMax7daysLbl.setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.SMP_MAX_7DAYS_CAPACITY"));

        // Indexes every per-mode list up to the mode count, so it relies on setSubscribersData
        // having filled them; the monitoring lists are touched only when the flag shows they were
        // filled.
        for (int i = 0; i < smpModesArr.size(); i++) {
            maxForThisGroupArr.get(i).setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.THE_MAX_NUMBER_OF_SUBSCRIBERS_THAT_CAN_BE_MANAGED_BY_THE_SMP_DEVICE"));
            if (isMonInfoAvailable) {
                smpCurrValArr.get(i).setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.SMP_CURRENT_CAPACITY"));
                smpMax7daysValArr.get(i).setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.SMP_MAX_7DAYS_CAPACITY"));
            }
            maxInLicenseArr.get(i).setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.TOTAL_NUMBER_OF_SUBSCRIBERS_THAT_CAN_BE_MANAGED_AMONGST_ALL_SMP_DEVICES"));
            totalInUseArr.get(i).setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.TOTAL_NUMBER_OF_SUBSCRIBERS_THAT_CAN_BE_MANAGED_ALREADY_CONFIGURED"));
            availForThisGroupArr.get(i).setToolTipText(Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.MAXIMUM_NUMBER_OF_SUBSCRIBERS_AVAILABLE_FOR_CONFIGURATION_ON_THE_SMP_DEVICE"));
        }
    }

    /*
     * Build panel
     */
    private void build() {
        //set insets
        Insets defaultInsets = new Insets(5, 5, 5, 5);
        // Applied before the license row when the monitoring rows are shown, giving a 30 px gap
        // between the device's figures and the license figures.
        Insets bigTopInsets = new Insets(30, 5, 5, 5);

        setBothFill();

        // Grid layout: column 0 holds the checkbox and row headings, and column i+2 holds mode i.
        // Rows are 0 for the heading, 1 for the editable maximum, 2 and 3 for monitoring values, 4
        // for the license maximum, 5 for the total in use and 6 for the available amount.
        GridbagPanel subscribersPane = new GridbagPanel();
        subscribersPane.add(subscriberEnable, 0, 0, 1, 1);
        subscribersPane.add(maximumSubscribersLbl, 0, 1, 1, 1);
        if (isMonInfoAvailable) {
            subscribersPane.add(smpCurrCapacityLbl, 0, 2, 1, 1);
            subscribersPane.add(smpMax7daysLbl, 0, 3, 1, 1);
            subscribersPane.setInsets(bigTopInsets);
        }
        subscribersPane.add(subscribersAllowLbl, 0, 4, 1, 1);
        subscribersPane.setInsets(defaultInsets);
        subscribersPane.add(subscribersInUseLbl, 0, 5, 1, 1);
        subscribersPane.setInsets(new Insets(5, 5, 15, 5));
        // The available heading spans two columns and is widened by 15 px at the end of the
        // method.
        subscribersPane.add(subscribersLeftoverLbl, 0, 6, 2, 1);

        // The titled border must be set here, before the loop, because the loop casts the pane's
        // border to TitledBorder to copy its title colour onto each mode heading.
        subscribersPane.setBorder(BorderFactory.createTitledBorder(getPanelSubject()));

        //set insets
        Insets regInsets = new Insets(5, 0, 5, 5);
        Insets tfInsets = new Insets(5, 12, 5, 5);
        Insets titleInsets = new Insets(5, 5, 5, 5);
        for (int i = 0; i < smpModesArr.size(); i++) {
            subscribersPane.setInsets(titleInsets);
            subscribersPane.add(modeLabelArr.get(i), (i + 2), 0, 1, 1);
            Color titleColor = ((TitledBorder) subscribersPane.getBorder()).getTitleColor();
            modeLabelArr.get(i).setForeground(titleColor);
            // The heading is underlined through HTML text, and its font is then enlarged by one
            // point with the same name and style.
            modeLabelArr.get(i).setText("<html><u>" + modeLabelArr.get(i).getText() + "</u></html>");
            Font font = modeLabelArr.get(i).getFont();
            modeLabelArr.get(i).setFont(new Font(font.getFontName(), font.getStyle(), font.getSize() + 1));

            // Heading size is derived from a sample string. If that sample measured 100 by 16 px,
            // every heading would be 130 by 40 px (width times 1.3, height times 2.5, truncated by
            // intValue), whatever the mode's own text length.
            JLabel utilLabel = new JLabel("Tiered Services Gx");
            Dimension dim = utilLabel.getPreferredSize();
            modeLabelArr.get(i).setPreferredSize(new Dimension(new Double(dim.width * 1.3).intValue(), new Double(dim.height * 2.5).intValue()));

            subscribersPane.setInsets(tfInsets);
            subscribersPane.add(maxForThisGroupArr.get(i), (i + 2), 1, 1, 1);
            subscribersPane.setInsets(regInsets);
            if (isMonInfoAvailable) {
                if (smpCurrValArr != null) {
                    subscribersPane.add(smpCurrValArr.get(i), (i + 2), 2, 1, 1);
                }
                if (smpMax7daysValArr != null) {
                    subscribersPane.add(smpMax7daysValArr.get(i), (i + 2), 3, 1, 1);
                }
                // The same 30 px top gap as in the heading column, so each mode's license value
                // lines up with its row heading.
                subscribersPane.setInsets(new Insets(30, 0, 5, 5));
            }
            subscribersPane.add(maxInLicenseArr.get(i), (i + 2), 4, 1, 1);
            subscribersPane.setInsets(regInsets);
            subscribersPane.add(totalInUseArr.get(i), (i + 2), 5, 1, 1);
            subscribersPane.setInsets(new Insets(5, 0, 15, 5));
            subscribersPane.add(availForThisGroupArr.get(i), (i + 2), 6, 1, 1);
        }
        // Widened by 15 px so the heading text is not cut off next to the first mode column.
        Dimension dim = subscribersLeftoverLbl.getPreferredSize();
        subscribersLeftoverLbl.setPreferredSize(new Dimension(dim.width + 15, dim.height));
        // The whole titled pane is placed as the single child at the panel's origin.
        add(subscribersPane, 0, 0, 1, 1);
    }

    /**
     * Gives the border title and the prefix for capacity errors: subscriber capacity for 1,
     * IP-session capacity for 2, and an empty string otherwise, for example while capacitySubject
     * is still -1.
     */
    private String getPanelSubject() {
        if (capacitySubject == 1) {
            return Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.SUBSCRIBER_CAPACITY");
        } else if (capacitySubject == 2) {
            return Msgi18n.getString("SMPGroup.PropertiesDlg.Tooltip.IP_SESSIONS_CAPACITY");
        }
        return "";
    }

    // ***********************************************************************************
    // private methods : Get needed data *
    // ***********************************************************************************
    private void initBasicVariables() throws ValidationException {
        // Reads the capacity kind and the mode list from the license. A missing license adapter is
        // raised as a LicenseException, only to be caught and converted below.
        try {
            LicenseAdapter licenseAdapter = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            if (licenseAdapter == null) {
                throw new LicenseException("no license was received from server");
            }
            // get capacity definition (subscribers or concurrent sessions)
            capacitySubject = TopologyUtils.getSmpCapacityTypeFromLicense();
            // get smp modes on server from license
            smpModesArr = TopologyUtils.getSmpModesFromServerLicense();
        } catch (Throwable t) {
            // Any failure is logged, then rethrown as a ValidationException: one that already is
            // passes through unchanged, and others are wrapped with their message.
            LogUtils.error(this.getClass(), "Fails to set basic smp params from license", t);
            if (t instanceof ValidationException) {
                throw (ValidationException) t;
            } else {
                throw new ValidationException("Fails to set basic smp params from license; " + t.getMessage());
            }
        }
    }

    private void setSubscribersData() throws ValidationException {

        // Must come before the loop, which runs once per mode read here, because setAttrParams
        // needs capacitySubject. Processing from index 0 upward keeps the per-mode lists aligned
        // and lets the first mode decide the checkbox state.
        initBasicVariables();
        NMSAttrTypes attrType = null;
        int attrIndex = -1;
        for (int i = 0; i < smpModesArr.size(); i++) {
            attrType = smpModesArr.get(i);
            attrIndex = i;
            setAttrParams(attrType, attrIndex);
        }
    }

    /**
     * Builds every widget for one mode and appends it to the per-mode lists, so attrIndex must
     * equal the current list size; the get(attrIndex) calls after each add rely on that.
     */
    private void setAttrParams(NMSAttrTypes attrType, int attrIndex) throws ValidationException {
        int maxNumInLicense;
        int totalNumInUse;
        int editedNumForThisGroup;
        int totalLeftOver;

        // define limit type
        LimitParamTypes capacityType = capacitySubject == 1
                ? LimitParamTypes.ActiveSubs
                : LimitParamTypes.ActSubsIP;

        // define smp mode label
        modeLabelArr.add(new JLabel());
        // The heading text comes from the mode's display string; build later adds its colour,
        // underline and size.
        modeLabelArr.get(attrIndex).setText(TopologyUtils.getStrForSmpMode(smpModesArr.get(attrIndex)));

        // Get data
        // total number in license
        maxNumInLicense = TopologyUtils.getMaxValInLicenseForSmpModeAndCapacityType(smpModesArr.get(attrIndex), capacityType);
        // total number in use
        totalNumInUse = getTotalInUse(smpModesArr.get(attrIndex));
        // number edited group is using
        editedNumForThisGroup = (editedMdGroup == null) ? 0
                : ((editedMdGroup.getId() == null) ? 0
                        : TopologyUtils.getMediatorGroupCapacity(editedMdGroup, smpModesArr.get(attrIndex), capacitySubject));

        //max for this group
        JTextField TF = new JTextField(7);
        // The preferred width of a 7-column text field sizes every value label of this mode, so
        // the right-aligned numbers line up under the field.
        int width = TF.getPreferredSize().width;

        if (isMonInfoAvailable) {
            // Looks up the device's record for this mode and limit type; a missing record shows
            // N/A in both rows, as does a value of -1.
            LicenseLimitValueDTO limitDto = lookForRealTimeVals(smpModesArr.get(attrIndex).getTypeId(), capacityType.getTypeId());
            JLabel smpCurrValLbl = new JLabel();
            long smpCurrVal = (limitDto == null) ? -1 : limitDto.getLicenseCurrValue();
            smpCurrValLbl.setText((smpCurrVal == -1) ? "N/A" : ("" + smpCurrVal));
            smpCurrValLbl.setPreferredSize(new Dimension(width, smpCurrValLbl.getPreferredSize().height));
            smpCurrValLbl.setHorizontalAlignment(SwingConstants.RIGHT);
            smpCurrValArr.add(smpCurrValLbl);

            JLabel max7daysValLbl = new JLabel();
            long max7dayVal = (limitDto == null) ? -1 : limitDto.getLicenseMax7DaysValue();
            max7daysValLbl.setText((max7dayVal == -1) ? "N/A" : ("" + max7dayVal));
            max7daysValLbl.setPreferredSize(new Dimension(width, max7daysValLbl.getPreferredSize().height));
            max7daysValLbl.setHorizontalAlignment(SwingConstants.RIGHT);
            smpMax7daysValArr.add(max7daysValLbl);
        }

        JLabel maxInLicenseLbl = new JLabel(String.valueOf(maxNumInLicense));
        maxInLicenseLbl.setPreferredSize(new Dimension(width, maxInLicenseLbl.getPreferredSize().height));
        maxInLicenseLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        maxInLicenseArr.add(maxInLicenseLbl);

        JLabel totalInUseLbl = new JLabel(String.valueOf(totalNumInUse));
        totalInUseLbl.setPreferredSize(new Dimension(width, totalInUseLbl.getPreferredSize().height));
        totalInUseLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        totalInUseArr.add(totalInUseLbl);

        // total leftover number
        totalLeftOver = maxNumInLicense - totalNumInUse + editedNumForThisGroup;

        // The leftover adds this group's own share back because the in-use total sums every group,
        // this one included. With 1000 in the license and 700 in use, of which 200 belong to this
        // group, 1000 - 700 + 200 = 500 is shown; for a new group the share is 0, so 300 is shown.
        JLabel availLbl = new JLabel(String.valueOf(totalLeftOver));
        availLbl.setPreferredSize(new Dimension(width, availLbl.getPreferredSize().height));
        availLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        availForThisGroupArr.add(availLbl);

        //max for this group
        TF.setHorizontalAlignment(SwingConstants.CENTER);
        maxForThisGroupArr.add(TF);
        // The field's document is created from the leftover value before any text is set. An
        // existing group's field is then filled with its current share, while a new group's field
        // stays empty.
        maxForThisGroupArr.get(attrIndex).setDocument(DocumentsFactory.createIntDocument(totalLeftOver));
        if (editedMdGroup != null) {
            if (editedMdGroup.getId() != null) {
                maxForThisGroupArr.get(attrIndex).setText(String.valueOf(editedNumForThisGroup));
            }
        }
        // The checkbox is selected for each mode while it remains enabled, and once the first mode
        // disables it, later modes leave it cleared. Selecting it here does not call
        // actionPerformed, since setSelected sends no action event.
        if (subscriberEnable.isEnabled()) {
            subscriberEnable.setSelected(true);
        }
        maxForThisGroupArr.get(attrIndex).setSelectionStart(0);

        //disable allow group and max for group if mode don't allow subscribers
        if (maxNumInLicense == 0) {
            // Only the first mode controls the checkbox: with no license capacity for it, the
            // whole section is switched off and the checkbox can't be re-enabled. A later mode
            // with 0 only loses its own field.
            if (attrIndex == 0) {
                subscriberEnable.setSelected(false);
                subscriberEnable.setEnabled(false);
            }
            maxForThisGroupArr.get(attrIndex).setEnabled(false);
        }

    }

    // ***********************************************************************************
    // public method : validation *
    // ***********************************************************************************
    public void validateFieldes() throws ValidationException {
        // Checks modes from index 0 upward, so an empty first field is reported before any later
        // field is compared against it.
        for (int i = 0; i < smpModesArr.size(); i++) {
            validateFieldes(smpModesArr.get(i), i);
        }
    }

    private void validateFieldes(NMSAttrTypes smpMode, int attrIndex) throws ValidationException {
        // Nothing is checked while the section is disabled, so empty or out-of-range fields pass.
        if (!subscriberEnable.isSelected()) {
            return;
        }
        // defined at least one subscribers number
        if (maxForThisGroupArr.get(attrIndex).getText().trim().equals("")) {
            // The message names the mode by its attribute type name.
            throw new ValidationException(AppMsgs.NET_032_MAX_SBSCRIBERS_NOT_DEFINE + " (" + NMSAttrTypes.getName(smpMode.getTypeId()) + ")");
        }
        // check capacity definition is not bigger than the first mode's
        if (attrIndex > 0) {
            //capacity can not be bigger than capacity on the first mode
            if (Integer.parseInt(maxForThisGroupArr.get(attrIndex).getText().trim()) > Integer.parseInt(maxForThisGroupArr.get(0).getText().trim())) {
                // Later modes are compared with the first mode as decimal integers: a first-mode
                // value of 500 lets a later mode hold 500 but rejects 501.
                throw new ValidationException(getPanelSubject() + " " + AppMsgs.NET_041_CAPACITY_DEFINITION_ERROR
                        + "\nCapacity on " + TopologyUtils.getStrForSmpMode(smpMode) + " can not be bigger than capacity on " + TopologyUtils.getStrForSmpMode(smpModesArr.get(0)) + ".");
            }
        }
    }

    /**
     * Runs the single-mode validation, then returns 0 when the section is disabled, and otherwise
     * the field's text decoded as an Integer. An empty field in an enabled section therefore fails
     * as a ValidationException before decoding.
     */
    public Integer getMaxForThisGroupAndMode(NMSAttrTypes smpMode, int attrIndex) throws ValidationException {
        validateFieldes(smpMode, attrIndex);
        if (!subscriberEnable.isSelected()) {
            return 0;
        } else {

            int maxSubs = 0;
            maxSubs = Integer.decode(maxForThisGroupArr.get(attrIndex).getText());
            return maxSubs;
        }
    }

    // ***********************************************************************************
    // private methods *
    // ***********************************************************************************
    private int getTotalInUse(NMSAttrTypes smpMode) throws ValidationException {
        // Sums the capacity of every mediator group in the current topology model for the given
        // mode, the edited group included, which is why setAttrParams adds that group's share
        // back. With no groups the sum is 0. Any failure is logged and replaced by a localized
        // ValidationException.
        int totalInUse = 0;
        try {
            //iterate on groups and sum their capacity for the smp mode
            MediatorGroup[] groups = DataController.getInstance().getTopologyModel().getMediatorsGroups();
            for (MediatorGroup mdGroup : groups) {
                totalInUse += TopologyUtils.getMediatorGroupCapacity(mdGroup, smpMode, capacitySubject);
            }
            return totalInUse;
        } catch (Throwable t) {
            LogUtils.error(this.getClass(), "Error trying to get total number in use", t);
            throw new ValidationException(Msgi18n.getString("SubscribersPropertiesPanel.WARN"));
        }
    }

    // ***********************************************************************************
    // public methods : event handling *
    // ***********************************************************************************
    @Override
    public void actionPerformed(ActionEvent e) {
        // Mirrors the checkbox onto every per-mode field, so toggling it also re-enables a field
        // that setAttrParams disabled for a mode with no license capacity.
        if (subscriberEnable.isSelected()) {
            for (int i = 0; i < maxForThisGroupArr.size(); i++) {
                maxForThisGroupArr.get(i).setEnabled(true);
            }
        } else {
            for (int i = 0; i < maxForThisGroupArr.size(); i++) {
                maxForThisGroupArr.get(i).setEnabled(false);
            }
        }
    }

    // ***********************************************************************************
    // public methods : get params *
    // ***********************************************************************************
    public ArrayList<NMSAttrTypes> getSmpModesArr() {
        // Returns the panel's own list; a mode's index in it is the attrIndex that
        // getMaxForThisGroupAndMode expects.
        return smpModesArr;
    }

    /**
     * Remains -1 until the license has been read.
     */
    public int getCapacitySubject() {
        return capacitySubject;
    }

    // ***********************************************************************************
    // private help methods : fill monitoring license info *
    // ***********************************************************************************
    private void initMonitoringInfo() {
        // The flag stays false, and the monitoring rows are left out, when no group is edited, the
        // selected SMP lacks the monitoring capability, the device returns an empty table, or any
        // step throws. Failures are logged at info level and never reach the constructor.
        try {
            // No mediator group --> no info to take
            if (this.editedMdGroup == null) {
                isMonInfoAvailable = false;
                return;
            }

            //first check if the SMP supports license monitoring
            Collector smp = parentPanel.getCurrentSelectedSmp();
            if (!smp.isCapabilitySupported(Property.licenseMonitoringSupport)) {
                isMonInfoAvailable = false;
                return;
            }

            Integer smpDeviceId = smp.getDeviceId();

            ArrayList<LicenseMonitoringDTO> monDTOs = null;
            ConfigurationHelper configHelper = new ConfigurationHelper();
            monDTOs= new ArrayList<LicenseMonitoringDTO>(configHelper.getLicenseInfoTable(smpDeviceId));

            if (monDTOs == null || monDTOs.isEmpty()) return;

            // build map - license attr type --> monitoring info
            monInfoMap = new HashMap<Integer, LicenseMonitoringDTO>();
            for (int i = 0; i < monDTOs.size(); i++) {
                LicenseMonitoringDTO dto = monDTOs.get(i);
                monInfoMap.put(dto.getLicenseAttrType(), dto);
            }
            // Set only after the map is complete, so a throw while mapping leaves the flag false.
            isMonInfoAvailable = true;
        } catch (Throwable t) {
            LogUtils.info(this.getClass(), "could not get Monitoring License info because, " + t.getMessage(), t);
        }

    }

    /**
     * Returns the first limit record of this mode whose limit type equals paramType and whose
     * is-current flag equals LICENSE_CURR_VAL_ENABLED. A missing map, record or limit collection,
     * no match, or any exception yields null, which the caller shows as N/A.
     */
    private LicenseLimitValueDTO lookForRealTimeVals(Integer attrType, Integer paramType) {
        try {
            boolean test = false;

            // test hook: returns demo values instead of the monitoring info
            if (test) {
                LicenseLimitValueDTO demoDto = new LicenseLimitValueDTO();
                demoDto.setLicenseCurrValue(120L);
                demoDto.setLicenseMax7DaysValue(150L);
                if (attrType == 102) {
                    demoDto.setLicenseCurrValue(-1L);
                    demoDto.setLicenseMax7DaysValue(-1L);

                }
                if (attrType == 101) {
                    demoDto.setLicenseCurrValue(-1L);
                    demoDto.setLicenseMax7DaysValue(150L);

                }
                if (attrType == 109) {
                    demoDto.setLicenseCurrValue(120L);
                    demoDto.setLicenseMax7DaysValue(-1L);

                }
                return demoDto;
            }

            if (monInfoMap == null) return null;

            LicenseMonitoringDTO monDto = monInfoMap.get(attrType);
            if (monDto == null) return null;

            Collection limits = monDto.getLimitValues();
            if (limits == null) return null;

            ArrayList<LicenseLimitValueDTO> limitDtos = new ArrayList<LicenseLimitValueDTO>(limits);

            for (int i = 0; i < limitDtos.size(); i++) {
                LicenseLimitValueDTO limitDto = limitDtos.get(i);

                // Compared by intValue, so equal values held in separate Integer objects still
                // match.
                if (limitDto.getLicenseLimitType().intValue() == paramType.intValue()) {

                    // A record without the is-current flag is skipped rather than causing a
                    // failure.
                    if (limitDto.getLicenseIsCurrValue() != null) {

                        if (limitDto.getLicenseIsCurrValue().intValue() == LICENSE_CURR_VAL_ENABLED.intValue()) {

                            return limitDto;
                        }

                    }

                }
            }
            return null;

        } catch (Throwable t) {
            LogUtils.info(this.getClass(), "error occured at 'lookForRealTimeVals'; " + t.getMessage());
            return null;

        }
    }
}
