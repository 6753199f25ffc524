/*
 * Collects the directory of a local update package. The user types a path or picks one with a
 * directories-only file chooser. When the wizard calls updateData, the page lists the path's
 * sub-directories and keeps those whose whole name is a version. It then stores the path and those
 * names in the wizard data, or warns and returns false when none qualify. updateView has nothing
 * to refresh, since the path field keeps its own text.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * First page of an update from a local package: the directory of the package. Its update packs
 * are the sub-directories named by a version ("major.minor" or "major.minor.patch"), the same
 * rule the server applies when it installs from a local disk.
 */
public class WebUpdatesLocalStartPage extends JPanel implements WizPhaseI, WebUpdatesPageI {

    public static final String ID = "Web Updates Local Start Page";
    private static final String PACK_DIR_PATTERN = "\\d+\\.\\d+(\\.\\d+)?";

    private WebUpdatesWizard wizard;
    private JTextField pathField = new JTextField(30);

    public WebUpdatesLocalStartPage(WebUpdatesWizard wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, WebUpdatesConstants.PANEL_HEIGHT));

        HeaderPane header = new HeaderPane();
        header.setSubtitle(getPhaseTitle());
        add(header, BorderLayout.NORTH);

        JButton browseButton = new JButton("...");
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens at the path already typed, so browsing continues from there.
                JFileChooser chooser = new JFileChooser(pathField.getText().trim());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(WebUpdatesLocalStartPage.this) == JFileChooser.APPROVE_OPTION) {
                    // The absolute path of the chosen directory replaces whatever was typed.
                    pathField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        GridbagPanel mainPanel = new GridbagPanel();
        mainPanel.setHorizontalFill();
        mainPanel.add(new JLabel(Msgi18n.getString("WebUpdates.ChooseLocationPage.UPDATE_FROM_A_LOCAL_PACKAGE")), 0, 0, 2, 1, 1, 0);
        mainPanel.add(pathField, 0, 1, 1, 1, 1, 0);
        mainPanel.add(browseButton, 1, 1, 1, 1, 0, 0);
        mainPanel.add(new JLabel(), 0, 2, 2, 1, 1, 1);
        add(mainPanel, BorderLayout.CENTER);

        JPanel sep = new JPanel();
        sep.setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, 2));
        sep.setBorder(new EtchedBorder());
        add(sep, BorderLayout.SOUTH);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return ID;
    }

    public String getPhaseTitle() {
        return Msgi18n.getString("WebUpdates.ChooseLocationPage.SOURCE_LOCATION_OF_UPDATE");
    }

    /**
     * Stays on the page (with a warning) when the directory holds no update pack.
     */
    public boolean updateData(WizDataI data) {
        // Surrounding blanks are trimmed, so a path of only spaces counts as empty.
        String path = pathField.getText().trim();
        List<String> packs = new ArrayList<String>();
        // An empty path skips the listing. listFiles returns null when the path is not a directory
        // or cannot be read. Both cases leave the pack list empty and lead to the warning below.
        File[] dirs = path.length() == 0 ? null : new File(path).listFiles(File::isDirectory);
        if (dirs != null) {
            // listFiles gives no fixed order, so the pack names follow the order the file system
            // returns.
            for (File dir : dirs) {
                if (dir.getName().matches(PACK_DIR_PATTERN)) {
                    packs.add(dir.getName());
                }
            }
        }
        if (packs.isEmpty()) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.WUP_005_INVALID_UPDATE_PACKAGE);
            return false;
        }
        WebUpdatesWizData d = (WebUpdatesWizData) data;
        d.setLocalFilePath(path);
        // The same list object is given as both the updates and the downloads.
        d.setUpdates(packs);
        d.setDownloads(packs);
        return true;
    }

    public void updateView(WizDataI data) {
    }

    public void setWizard(WebUpdatesWizard wizard) {
        this.wizard = wizard;
    }
}
