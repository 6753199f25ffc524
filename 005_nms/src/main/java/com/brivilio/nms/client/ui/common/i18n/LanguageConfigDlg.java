/*
 * Builds a dialog for choosing the client's display language from the codes in LANGUAGE_CODES,
 * pre-selecting the code Msgi18n reports as current. The OK and Cancel buttons both dispose the
 * dialog, and only OK sets the flag that isOK returns. The caller reads the chosen code with
 * getPreferredLanguageCode. The dialog itself stores nothing, and Msgi18n keeps the bundle it
 * loaded first, so the choice has no effect here beyond being returned.
 */
package com.brivilio.nms.client.ui.common.i18n;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * LanguageConfigDlg - lets the user pick the display language of the client among those it has
 * strings for; each language is shown by its own name.
 */
public class LanguageConfigDlg extends JDialog {

    /**
     * The order is binding: combo item i is built from LANGUAGE_CODES[i], and
     * getPreferredLanguageCode maps the selected index straight back through this array.
     */
    private static final String[] LANGUAGE_CODES = {Msgi18n.ENGLISH_CODE, Msgi18n.CHINESE_CODE, Msgi18n.KOREAN_CODE};

    private final JComboBox languageCombo = new JComboBox();
    private boolean ok = false;

    public LanguageConfigDlg() {
        setTitle(Msgi18n.getString("Frame.ToolsMenu.DISPLAY_LANGUAGE_CONFIGURATION"));
        String current = Msgi18n.getLanguageCode();
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            // Each name is shown in its own locale. If the current code is not in the list, no
            // setSelectedIndex runs, and the first item added (English) stays selected, because
            // the default combo model selects its first element.
            Locale locale = new Locale(LANGUAGE_CODES[i]);
            languageCombo.addItem(locale.getDisplayLanguage(locale));
            if (LANGUAGE_CODES[i].equals(current)) {
                languageCombo.setSelectedIndex(i);
            }
        }
        GridbagPanel panel = new GridbagPanel();
        panel.add(new JLabel(Msgi18n.getString("Frame.ToolsMenu.LanguageConfigDlg.LANGUAGE")), 0, 0, 1, 1, 0, 0);
        panel.setHorizontalFill();
        panel.add(languageCombo, 1, 0, 1, 1, 100, 0);

        JButton okButton = new JButton(Msgi18n.getString("Frame.ToolsMenu.LanguageConfigDlg.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Frame.ToolsMenu.LanguageConfigDlg.CANCEL"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is set before dispose so that a caller checking isOK after the dialog
                // closes sees the OK choice.
                ok = true;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(PanelsFactory.createOkCancelPanel(okButton, cancelButton), BorderLayout.SOUTH);
        // Enter in the combo triggers OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * Whether the dialog was closed with OK.
     */
    public boolean isOK() {
        return ok;
    }

    public String getPreferredLanguageCode() {
        // The selected index is never -1 here, because the combo always holds three items and one
        // of them is selected from the start.
        return LANGUAGE_CODES[languageCombo.getSelectedIndex()];
    }
}
