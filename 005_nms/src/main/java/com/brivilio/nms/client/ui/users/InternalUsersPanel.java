/*
 * Shows the internal users in a filterable UsersTable, with buttons to add, edit, delete,
 * activate, and open an advanced dialog. A selection listener turns buttons on or off from the
 * principal's user-configuration permission and the number of selected rows. Add, edit and delete
 * are routed through this panel's actionPerformed, while advanced and activate have their own
 * listeners. Most real work is passed to UsersTable or to modal dialogs, and the owning dialog is
 * kept as the owner for the advanced dialog and as the target that close disposes.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InternalUsersPanel extends JPanel implements ActionListener {

    private JScrollPane scrollPane = null;

    private UsersTable usersTable = null;
    private UsersTableModel usersTableModel = null;

    /**
     * The buttons are created when the fields are set up, so buildPanel can label them and
     * addListeners can wire them.
     */
    private JButton closeButton = new JButton();
    private JButton addButton = new JButton();
    private JButton editButton = new JButton();
    private JButton deleteButton = new JButton();
    private JButton printButton = new JButton();
    private JButton advancedButton = new JButton();
    private JButton activateButton = new JButton();

    private JPanel buttonPanel = null;
    private JPanel eastPanel = null;
    private JPanel closePanel = null;

    /**
     * The owning dialog: it owns UserAdvancedDlg and is disposed by the close action.
     */
    private JDialog parentDialog;

    public InternalUsersPanel(JDialog pDialog) {
        parentDialog = pDialog;
        buildPanel();
        addListeners();
    }

    private void buildPanel() {
        //Create a TitledBorder with an Etched border and a title
        TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), Msgi18n.getString("UserDefinition.EditorDlg.INTERNAL_USER_CONFIGURATION"));

        setBorder(titledBorder);
        addButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.ADD"));
        editButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.EDIT"));
        deleteButton.setText(Msgi18n.getString("UserDefinition.EditorDlg.DELETE"));
        activateButton.setText(Msgi18n.getString("UsersEditorDlg.ACTIVATE"));
        // Edit, delete and activate start disabled until a selection in the table enables them.
        activateButton.setEnabled(false);
        advancedButton.setText(Msgi18n.getString("UsersEditorDlg.ADVANCED"));
        this.editButton.setEnabled(false);
        this.deleteButton.setEnabled(false);

        this.usersTableModel = new UsersTableModel();
        this.usersTable = new UsersTable(this.usersTableModel);
        // While the table has focus, the Delete key goes through the same confirmation as the
        // Delete button.
        this.usersTable.registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                deleteButton_actionPerformed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

        // Without permission, or with no principal, only activate is disabled and edit and delete
        // keep their state. With 0 rows selected, all three are disabled. With 1 row, edit and
        // delete are enabled and activate follows whether that user is blocked. With 2 or more
        // rows, edit is disabled, delete is enabled, and activate ends up following the blocked
        // state of the first selected row.
        this.usersTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {

                AppPrincipal appPrincip = Controller.getInstance().getUserPrincipal();
                boolean isAdmin = (appPrincip != null) ? appPrincip.isUsersConfigurationAllowed() : false;

                if(!isAdmin){
                    activateButton.setEnabled(false);
                    return;
                }

                int[] sel = usersTable.getSelectedRows();
                if (sel.length != 1) {
                    activateButton.setEnabled(false);
                    editButton.setEnabled(false);
                    if (sel.length == 0) {
                        deleteButton.setEnabled(false);
                        return;
                    }
                }

                SystemUserDTO user = usersTableModel.getUserAt(sel[0]);
                activateButton.setEnabled(user.isBlocked());
                if (sel.length == 1) {
                    editButton.setEnabled(true);
                }
                deleteButton.setEnabled(true);
            }
        });

        this.setLayout(new BorderLayout(5, 5));

        // Puts the table, the three standard buttons and the activate and advanced extras into one
        // panel sized 615 by 200.
        JPanel mPanel = PanelsFactory.createMutableTablePanel(this.usersTable, addButton,
                editButton, deleteButton, new JButton[] {activateButton, advancedButton},615,200);

        GridbagPanel filterPanel = new GridbagPanel();
        filterPanel.setNoneFill();
        filterPanel.setInsets(new Insets(6, 5, 5, 5));

        JLabel filterUserLbl = new JLabel(Msgi18n.getString("UserDefinition.InternalUsersPanel.TYPE_TO_FILTER_USER"));
        final JTextField filterUserTF = new JTextField();
        // Every insert, remove or attribute change re-filters with the trimmed text, so typing "
        // ad" filters on "ad".
        filterUserTF.getDocument().addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                usersTable.doFilter(filterUserTF.getText().trim());
            }
            public void insertUpdate(DocumentEvent e) {
                usersTable.doFilter(filterUserTF.getText().trim());
            }
            public void removeUpdate(DocumentEvent e) {
                usersTable.doFilter(filterUserTF.getText().trim());
            }
        });
        filterUserTF.setPreferredSize(new Dimension(257,20));

        filterPanel.add(filterUserLbl, 0, 0, 1, 1);
        filterPanel.add(filterUserTF, 1, 0, 2, 1, 1, 1);

        this.add(filterPanel, BorderLayout.NORTH);
        this.add(mPanel);
    }

    private void addListeners() {
        addButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);
        advancedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doAdvanced();
            }
        });
        activateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doActivate();
            }
        });
    }

    /**
     * The table activates the user itself.
     */
    protected void doActivate() {
        usersTable.activateUser();
    }

    /**
     * The advanced dialog is owned by the parent dialog, centered and then shown.
     */
    protected void doAdvanced() {
        UserAdvancedDlg d = new UserAdvancedDlg(parentDialog);

        AppUtils.centerDialog(d);
        d.setVisible(true);
    }

    /**
     * Finds the handler by comparing the event source with each button field by identity.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == closeButton) {
            closeButton_actionPerformed(event);
        } else if (object == addButton) {
            addButton_actionPerformed(event);
        } else if (object == editButton) {
            editButton_actionPerformed(event);
        } else if (object == deleteButton) {
            deleteButton_actionPerformed(event);
        }
    }

    /**
     * The selected users are deleted only after the user answers yes. The deletion itself is done
     * by the table.
     */
    private void deleteButton_actionPerformed(ActionEvent event) {
        if (AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                Msgi18n.getString("UserDefinition.EditorDlg.ARE_YOU_SURE_YOU_WANT_TO_DELETE_THE_SELECTED_USERS"),
                AppMsgs.SYSTEM_MESSAGE)) {

            usersTable.deleteSelectedUsers();
        }
    }

    private void editButton_actionPerformed(ActionEvent event) {
        usersTable.editUser();
    }

    /**
     * UserDlg gets the main frame, the model's current user list, -1 and true. It is modal, so
     * show() blocks until it closes, and only a confirmed dialog adds its user to the table.
     */
    private void addButton_actionPerformed(ActionEvent event) {
        UserDlg dlg = new UserDlg(Controller.getInstance().getFrame(), usersTableModel.getUsers(), -1, true);
        dlg.setModal(true);
        AppUtils.centerDialog(dlg);
        dlg.show();
        if (dlg.isOK()) {
            SystemUserDTO newUser = dlg.getUser();
            usersTable.addUser(newUser);
        }
    }

    /**
     * Disposes the owning dialog.
     */
    private void closeButton_actionPerformed(ActionEvent event) {
        parentDialog.dispose();
    }
}
