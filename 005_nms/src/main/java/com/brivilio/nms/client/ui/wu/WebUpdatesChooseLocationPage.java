/*
 * Wizard page where the user picks the source of an update: the web site named by
 * DEFAULT_ALLOT_WEB_SITE, a local package, or a rollback to the previous update version. The three
 * radio buttons share one ButtonGroup, so selecting one clears the others, and the web option
 * starts selected. updateData always returns true, and updateView leaves the page unchanged, so
 * this page writes nothing into the wizard data.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public class WebUpdatesChooseLocationPage extends JPanel implements WizPhaseI
{
    public static final String ID = "Web Updates Choose Location Page";
    public static final String TITLE = Msgi18n.getString("WebUpdates.ChooseLocationPage.SOURCE_LOCATION_OF_UPDATE");
    /**
     * Text of the label shown beside the web option, resolved once from i18n.
     */
    public static final String DEFAULT_ALLOT_WEB_SITE = Msgi18n.getString("WebUpdates.ChooseLocationPage.WWW_ALLOT_COM");
    private JRadioButton updateFromWebButton;
    private JRadioButton updateFromLocalPackageButton;
    private JRadioButton rollbackButton;
    private JButton changeWebSiteButton;
    private JButton localPackageButton;

    public WebUpdatesChooseLocationPage()
    {
        super(new BorderLayout());
        
        setPreferredSize(new Dimension(550, 450));
        
        // Create header panel
        HeaderPane header = new HeaderPane();
        header.setSubtitle(TITLE);
        add(header, BorderLayout.NORTH);
        
        // Create main panel
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        GridbagPanel mainPanel = new GridbagPanel();
        // These settings go on the panel's constraints before any component is added.
        mainPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.constraints.ipadx = 1;
        JLabel l = new JLabel(Msgi18n.getString("WebUpdates.ChooseLocationPage.SERVICE_CATALOG_UPDATE_SOURCE"));
        mainPanel.add(l, 0, 0, 1, 1, 0, 0);
        
        JPanel pButton = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        updateFromWebButton = new JRadioButton(Msgi18n.getString("WebUpdates.ChooseLocationPage.UPDATE_FROM_ALLOTS_WEB_SITE"));
        pButton.add(updateFromWebButton);
        changeWebSiteButton = new JButton("...");
        changeWebSiteButton.setToolTipText(Msgi18n.getString("WebUpdates.ChooseLocationPage.Tooltip.CHANGE_ALLOTS_WEB_SITE_LOCATION"));
        JLabel siteLocationLabel = new JLabel(DEFAULT_ALLOT_WEB_SITE);
        pButton.add(siteLocationLabel);
        pButton.add(changeWebSiteButton);
        mainPanel.add(pButton, 0, 1, 1, 1, 0, 0);
        
        pButton = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        updateFromLocalPackageButton = new JRadioButton(Msgi18n.getString("WebUpdates.ChooseLocationPage.UPDATE_FROM_A_LOCAL_PACKAGE"));
        pButton.add(updateFromLocalPackageButton);
        localPackageButton = new JButton("...");
        pButton.add(localPackageButton);
        mainPanel.add(pButton, 0, 2, 1, 1, 0, 0);
        
        pButton = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        rollbackButton = new JRadioButton(Msgi18n.getString("WebUpdates.ChooseLocationPage.ROLLBACK_TO_PREVIOUS_UPDATE_VERSION"));
        pButton.add(rollbackButton);
        mainPanel.add(pButton, 0, 3, 1, 1, 0, 0);
        p.add(mainPanel);
        
        add(p, BorderLayout.CENTER);    
        
        // Each option is also wrapped in its own left-aligned FlowLayout panel, so its "..."
        // button sits directly beside it.
        ButtonGroup bg = new ButtonGroup();
        bg.add(updateFromWebButton);
        bg.add(updateFromLocalPackageButton);
        bg.add(rollbackButton);
        
        // Preselecting the web option means one source is chosen even if the user changes nothing.
        updateFromWebButton.setSelected(true);
        
        // A 2-pixel etched strip along the bottom edge, matching the choose-devices page.
        JPanel sep = new JPanel();
        sep.setPreferredSize(new Dimension(550, 2));
        sep.setBorder(new EtchedBorder());
        add(sep, BorderLayout.SOUTH);
    }
    
    public JPanel getPanel()
    {
        return this;
    }
    
    public String getPhaseId()
    {
        return ID;
    }

    public String getPhaseTitle()
    {
        return TITLE;
    }

    /**
     * Always lets the wizard proceed; the chosen option is not recorded.
     */
    public boolean updateData(WizDataI data)
    {
        return true;
    }

    /**
     * Has nothing to refresh, since the page shows no data that depends on the wizard.
     */
    public void updateView(WizDataI data)
    {
    }
}
