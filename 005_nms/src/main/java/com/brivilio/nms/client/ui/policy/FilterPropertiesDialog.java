/*
 * Shows a modal dialog that edits one policy filter through a FilterPanel and returns the outcome.
 * The static getFilter builds and shows the dialog. The constructor works out the panel's feature
 * flags from the context device's capabilities, its license attributes and product parameters, and
 * then calls the panel's init and updateView in that order. OK stores the panel's new Filter and
 * Cancel stores null; both dispose the dialog, which releases the blocking setVisible call in
 * getFilter so it can return the stored value.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class FilterPropertiesDialog extends JDialog {

    private FilterPanel filterPanel;
    /**
     * Null until OK is pressed; getData is the only place that sets it to a filter.
     */
    private Filter result;
    private boolean isMultilineEditingAllowed;

    private FilterPropertiesDialog(Frame owner, Filter filter, CatalogsModel catalogsModel, EntriesFilterI.Context context, boolean bNew, boolean isMultilineEditingAllowed) throws HeadlessException {
        // true makes the dialog modal, which getFilter relies on to wait for the user.
        super(owner, true);

        setResizable(false);
        this.isMultilineEditingAllowed = isMultilineEditingAllowed;

        // The license checks take a list of devices, so the context's single device is wrapped in
        // one.
        ArrayList<Device> devices = new ArrayList<Device>();
        devices.add(context.getDevice());
        boolean isTetheringLicEnabled = TopologyUtils.isNeLicenseAttrSupported(devices, EnforcerAttrTypes.Tethering, true);
        boolean isAutonomusSystemSupported = context.getDevice().isCapabilitySupported(Property.autonomousSystemSupport);
        boolean isAutonomusSystemLicSupported = TopologyUtils.isNeLicenseAttrSupported(devices, EnforcerAttrTypes.AS, true);
        boolean isSrcAsPathSupported = ParameterHelper.getInstance().isToggleSourceASPathEnabled() && context.getDevice().isCapabilitySupported(Property.neSourceASPath);
        boolean isQoeRuleSupported = false;
        boolean isCustomCatEnabled = false;
        // Congestion state is offered only when the device reports congestion support and the QoE
        // rule toggle parameter is on.
        boolean isCongStateSupported = context.getDevice().isCapabilitySupported(Property.neCongestionSupport) && ParameterHelper.getInstance().isToggleQoeRuleEnabled();
        // The custom category flag, which the panel uses to show the USS row, is on only when this
        // Policy parameter exists with integer value 1. A missing parameter leaves it off.
        ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy", "user_specific_cat_enabled");
        if (paramDTO != null) {
            isCustomCatEnabled = paramDTO.getIntVal().intValue() == 1;
        }
        String sMode = null;
        if (bNew) {
            sMode = Msgi18n.getString("Policy.FilterPropertiesDlg.ADD");
        } else {
            sMode = Msgi18n.getString("Policy.FilterPropertiesDlg.EDIT");
        }
        setTitle(Msgi18n.getString("Policy.FilterPropertiesDlg.Prefix.CONDITIONS_PROPERTIES") + sMode);

        JButton okButton = new JButton(Msgi18n.getString("Policy.FilterPropertiesDlg.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Policy.FilterPropertiesDlg.CANCEL"));
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton,
                cancelButton);
        filterPanel = new FilterPanel(isMultilineEditingAllowed, context.getDevice().isCapabilitySupported(Property.tethering), isTetheringLicEnabled,
                isAutonomusSystemSupported, isAutonomusSystemLicSupported, isCustomCatEnabled, isSrcAsPathSupported, isQoeRuleSupported, isCongStateSupported);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(filterPanel, BorderLayout.CENTER);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

        GuiUtils.installDefaultDialogBehavior(this, okButton);
        // init must come first, because updateView selects entries in the models that init
        // installs. A filter on a line tube opens read-only unless multiline editing is allowed.
        filterPanel.init(catalogsModel, context);
        filterPanel.updateView(filter, context.getTubeType() == CmsObjType.LINE);

        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());
    }

    private void getData() {
        result = filterPanel.getFilter();
        dispose();
    }

    private void cancel() {
        result = null;
        dispose();
    }

    private Filter getResult() {
        return result;
    }

    /**
     * Blocks until the dialog closes, then returns the new Filter built on OK, or null unless OK
     * stored one.
     */
    public static Filter getFilter(Component owner, Filter filter, CatalogsModel catalogsModel, EntriesFilterI.Context context, boolean bNew, boolean isMultilineEditingAllowed) {
        if (filter == null) {
            throw new NullPointerException("filter must not be null");
        }
        if (catalogsModel == null) {
            throw new NullPointerException("catalogs model must not be null");
        }

        Frame frame = JOptionPane.getFrameForComponent(owner);
        FilterPropertiesDialog filterPropertiesDialog = new FilterPropertiesDialog(frame, filter, catalogsModel, context, bNew, isMultilineEditingAllowed);
        filterPropertiesDialog.pack();
        AppUtils.centerDialog(filterPropertiesDialog);
        // setVisible on this modal dialog returns only after the dialog is disposed, as getData
        // and cancel do.
        filterPropertiesDialog.setVisible(true);
        filter = filterPropertiesDialog.getResult();
        return filter;
    }

    private class OkActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            getData();
        }
    }

    private class CancelActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
