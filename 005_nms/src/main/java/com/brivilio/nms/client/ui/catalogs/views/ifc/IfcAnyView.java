package com.brivilio.nms.client.ui.catalogs.views.ifc;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;

import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Placeholder view for an entry that stands for any interface. It shows a fixed informational
 * label and holds no data.
 */
public final class IfcAnyView extends JPanel implements EntryViewI
{
    /**
     * Creates a view showing an informational label.
     */
    public IfcAnyView()
    {
        super();
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        JLabel lAny = new JLabel("This entry represents any interface");
        // Borrows the look-and-feel's information icon so the label matches option-pane messages.
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        lAny.setIcon(icon);
        lAny.setHorizontalTextPosition(SwingConstants.RIGHT);
        lAny.setVerticalTextPosition(SwingConstants.TOP);
		
        add(lAny);
    }

    /**
     * Does nothing; this view shows no data.
     *
     * @param data new data.
     */
    public void updateView(EntryDataI data)
    {
    }

    /**
     * Returns no data; this view holds none.
     *
     */
    public EntryDataI getData()
    {
        // Callers get null rather than an empty data object, so they must handle null.
        return null;
    }

    /**
     * Ignored by this view.
     *
     * @param entryId new entry id.
     */
    public void setEntryId(int entryId)
    {
    }

    /**
     * Returns the view itself.
     *
     */
    public JComponent getView()
    {
        return this;
    }

    /**
     * Returns the type of catalog this view is able to present.
     *
     */
    public CatalogType getCatalogType()
    {
        return CatalogType.IFC;
    }

    /**
     * Ignored; this view has nothing to edit.
     *
     */
    public void setAccessRights(AccessRights accessRight)
    {
    }

    /**
     * Ignored by this view.
     *
     */
    public void setParentDialog(EntryEditorDialog d)
    {
    }

    /**
     * Nothing to initialize for this view.
     *
     * @param dataController data controller.
     * @param editorContext editor context.
     */
    public void init(DataController dataController, EditorContext editorContext)
    {
    }
}
