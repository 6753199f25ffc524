/*
 * Shows a read-only notice for default QoS catalog entries: an information icon next to a
 * localized warning that is chosen by the entry's QoS type. updateView casts the entry to QosData
 * and sets the label text for the BOTH_LINE, BOTH_PIPE or BOTH_VC types. The editing hooks either
 * do nothing or return null, so this view never produces edited entry data.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class DefaultQosView extends JPanel implements com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI {

    /**
     * The three warning texts are looked up once, when the panel is created, and then reused on
     * every updateView call.
     */
    private final String lineText = Msgi18n.getString("Catalog.Common.ViewType.DEF_LINE_QOS_WARNING");

    private final String pipeText = Msgi18n.getString("Catalog.Common.ViewType.DEF_PIPE_QOS_WARNING");

    private final String vcText = Msgi18n.getString("Catalog.Common.ViewType.DEF_VC_QOS_WARNING");

    JLabel warningLabel;

    public DefaultQosView() {
        super();
        warningLabel = new JLabel();
        warningLabel.setIconTextGap(11);
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        warningLabel.setIcon(icon);
        add(warningLabel);

    }

    /**
     * The three checks are separate ifs, and a type can equal only one constant, so at most one
     * text is set; any other type leaves the previous text, which is empty on a fresh panel. Data
     * that is not a QosData makes the cast throw ClassCastException.
     */
    public void updateView(EntryDataI data) {
        QosData d = (QosData) data;
        if (d.getQosType().equals(QosType.BOTH_LINE))
            warningLabel.setText(lineText);
        if (d.getQosType().equals(QosType.BOTH_PIPE))
            warningLabel.setText(pipeText);
        if (d.getQosType().equals(QosType.BOTH_VC))
            warningLabel.setText(vcText);
    }

    /**
     * Returns null instead of an entry, so a caller that reads data back from this view gets
     * nothing to save.
     */
    public EntryDataI getData() throws ValidationException {
        return null;  
    }

    public void setEntryId(int entryId) {
    }

    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.QOS;
    }

    public void setAccessRights(AccessRights accessRights) {
    }

    public void init(DataController dataController, EditorContext editorContext) {
    }

    public void setParentDialog(EntryEditorDialog d) {
    }
}
