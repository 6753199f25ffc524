/*
 * Wraps one OutputProfilePanel in a padded gridbag inside a scroll pane, and forwards validation,
 * change tracking, loading and reading of output profiles to it. The parent definition panel is
 * passed straight through to the inner panel. Every public method here is a one-line delegation,
 * so how null or empty collections are handled is decided by OutputProfilePanel.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DM14GlobalOutputProfilePanel
        extends JPanel {

    OutputProfilePanel mOutputProfilePanel;
    private EnterpriseDM14GlobalDefinitionPanel mParent;
    private Collection<DmOutputBucketEntity> outputBucketList;

    public DM14GlobalOutputProfilePanel(EnterpriseDM14GlobalDefinitionPanel parent) {
        mParent = parent;
        build();
    }

    /**
     * Builds the output profile panel inside a scroll pane.
     */
    private void build() {
        // Created before the layout because every delegating method below relies on it.
        mOutputProfilePanel = new OutputProfilePanel( mParent);

        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setBothFill();
        mainPanel.setInsets(new Insets(5, 10, 0, 10));
        // The profile panel is the only child, placed at the first grid cell with fill in both
        // directions so it grows with the scroll pane.
        mainPanel.add(mOutputProfilePanel, 0, 0, 1, 1, 1, 1);

        JScrollPane sp = new JScrollPane(mainPanel);
        mainPanel.setComponentPopupMenu( new ConfigPopupMenu() );
        mainPanel.setInheritsPopupMenu( true );

        setLayout(new BorderLayout());
        add(sp);
    }


    public boolean validatePanel() {
        return mOutputProfilePanel.validatePanel();
    }


    public boolean hasChanged() {
        return mOutputProfilePanel.hasChanged();
    }


    public void clearChanges() {
        mOutputProfilePanel.clearChanges();
    }


    /**
     * Set the DmOutputProfileEntity List
     *
     * @param out Collection<DmOutputProfileEntity>.
     */
    public void setDmProfiles(Collection<DmOutputProfileEntity> out, Collection<DmOutputBucketEntity> outputBucketList) {
        // Profiles and the available output buckets are handed over together in one call, and the
        // bucket collection is forwarded as given.
        mOutputProfilePanel.setFieldsInPanel(out, outputBucketList);
    }


    /**
     * Return the DmOutputProfileEntity List from the FieldPanel.
     *
     * @return Collection<DmOutputProfileEntity>  .
     */

    public Collection<DmOutputProfileEntity> getProfilesList() {
        Collection<DmOutputProfileEntity> dmOutputProfileEntityList = mOutputProfilePanel.getFieldsFromPanel();
        return dmOutputProfileEntityList;
    }

}
