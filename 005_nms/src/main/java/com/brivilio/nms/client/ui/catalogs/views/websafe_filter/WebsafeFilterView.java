/*
 * Edits a websafe-filter catalog entry through two controls: a captive portal URL field and an
 * action combo that holds every WebsafeActionEnum value. updateView copies a WebsafeFilterData
 * into the controls, and getData validates them and builds a fresh WebsafeFilterData.
 * setAccessRights allows editing only for READ_WRITE. init, setEntryId and setParentDialog do
 * nothing, so the view keeps no state beyond its widgets.
 */
package com.brivilio.nms.client.ui.catalogs.views.websafe_filter;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.websafe_filter.WebsafeActionEnum;
import com.brivilio.nms.client.data.catalogs.content.websafe_filter.WebsafeFilterData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;

import java.awt.BorderLayout;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WebsafeFilterView extends JPanel implements EntryViewI {

    private JLabel captivePortalLabel = new JLabel("Captive Portal URL: ");
    private JTextField captivaPortalTextField = new JTextField(12);

    private JLabel actionLabel = new JLabel("Action: ");
    private JComboBox actionComboBox = new JComboBox();

    public WebsafeFilterView() {

        GridbagPanel gridbagPanel = new GridbagPanel();
        gridbagPanel.setHorizontalFill();
        setLayout(new BorderLayout());
        add(gridbagPanel, BorderLayout.CENTER);

        gridbagPanel.add(captivePortalLabel, 0, 0, 1, 1);
        gridbagPanel.add(captivaPortalTextField, 1, 0, 1, 1);
        gridbagPanel.add(actionLabel, 0, 1, 1, 1);
        gridbagPanel.add(actionComboBox, 1, 1, 1, 1, 100, 100);

        // The model lists the enum constants in declaration order, and the first constant stays
        // selected until updateView selects another.
        ComboBoxModel comboBoxModel = new DefaultComboBoxModel(WebsafeActionEnum.values());
        actionComboBox.setModel(comboBoxModel);

    }

    public CatalogType getCatalogType() {
        return CatalogType.WEBSAFE_FILTERS;
    }

    public EntryDataI getData() throws ValidationException {

        WebsafeActionEnum action = (WebsafeActionEnum) actionComboBox.getSelectedItem();
        String captivePortalVal = captivaPortalTextField.getText().trim();

        if (WebsafeActionEnum.CaptivePortal.equals(action) && captivePortalVal.equals(""))
            throw new ValidationException("Captive Portal URL cannot be empty");
        try {
            // Only the parse outcome matters here; the URI object is discarded, and a blank value
            // skips parsing entirely.
            if (captivePortalVal.isEmpty() == false) new URI(captivePortalVal);
        } catch (URISyntaxException e) {
            throw new ValidationException("Invalid Captive Portal URL");
        }
        return new WebsafeFilterData(action, captivePortalVal);
    }

    public void setEntryId(int entryId) {
    }

    public JComponent getView() {
        return this;
    }

    public void init(DataController dataController, EditorContext editorContext) {

    }

    public void setAccessRights(AccessRights accessRights) {

        if (captivePortalLabel.isEnabled()) {
            captivePortalLabel.setEnabled(AccessRights.READ_WRITE == accessRights);
            captivaPortalTextField.setEnabled(AccessRights.READ_WRITE == accessRights);
        }

        actionLabel.setEnabled(AccessRights.READ_WRITE == accessRights);
        actionComboBox.setEnabled(AccessRights.READ_WRITE == accessRights);
    }

    public void updateView(EntryDataI entryDataI) {
        // The cast assumes the caller passes the data type this view produces; any other
        // EntryDataI implementation throws ClassCastException.
        WebsafeFilterData wsFilterData = (WebsafeFilterData) entryDataI;

        captivaPortalTextField.setText(wsFilterData.getCaptivePortal());
        actionComboBox.setSelectedItem(wsFilterData.getWebsafeAction());
    }

    public void setParentDialog(EntryEditorDialog dialog) {

    }
}
