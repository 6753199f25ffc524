/*
 * A dialog for editing the member ports of one LAG, built around a LagMemberPortsPanel that
 * receives this dialog and the current member list. OK starts disabled and is enabled through
 * setOKEnabled. OK copies the panel's data into result and marks the dialog accepted, while Cancel
 * only disposes it. The getters for the device's ports, LAGs, boards and member limit reach
 * through parentPanel.parentDialog (and its pPanel), so all of these must be set before the panel
 * or label asks for them.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LagMemberPortsDialog extends JDialog  implements ActionListener, KeyListener
{
    private boolean    mIsOK;
    private List<NicTopicDTO> result;
    private JButton    okButton, cancelButton;
    JLabel lagNameLabel          = new JLabel(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.NAME"));
    JLabel lagNameLabelVal       = new JLabel(" ");
    /**
     * Created with this dialog as an argument, so during its construction it can call back into
     * the getters below, which depend only on parentPanel.
     */
    LagMemberPortsPanel mPanel;

    PortMembersPanel parentPanel;

    /**
     * On cancel the result stays null
     */
    public LagMemberPortsDialog(PortMembersPanel portMembersPanel, List<NicTopicDTO> portsMemberList)
    {
        setTitle(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.LAG_MEMBER_PORTS.EDIT"));
        setResizable(false);

        // parentPanel is assigned before mPanel is constructed, because the dialog's parent-backed
        // getters would fail while it is still null.
        parentPanel = portMembersPanel;
        mPanel = new LagMemberPortsPanel(this, portsMemberList);

        okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.OK"));
        cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.CANCEL"));
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        GridbagPanel topPanel = new GridbagPanel();
        topPanel.add(lagNameLabel, 0, 0, 1, 1);
        topPanel.add(lagNameLabelVal, 1, 0, 1, 1, 1, 1);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(mPanel , BorderLayout.WEST);
        getContentPane().add(okCancelPanel , BorderLayout.SOUTH);

        GuiUtils.installDefaultDialogBehavior(this,okButton);
        GuiUtils.installDefaultDialogBehavior(this,cancelButton);

        // OK stays disabled until setOKEnabled runs, so closing without any change cannot set
        // mIsOK.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ok();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });


        // The label text is set before pack so that the packed size accounts for the LAG name.
        updateData();
        pack();
    }

    public void setOKEnabled()
    {
        okButton.setEnabled(true);
    }

    private void updateData()
    {
        lagNameLabelVal.setText(getLagName());
    }


    public String getLagName()
    {
        return parentPanel.getLagName();
    }

    private void ok()
    {
        mIsOK = true;
        // Result is taken from the panel at the moment OK is pressed; a later cancel cannot happen
        // because the dialog is disposed right after.
        result = mPanel.getData();
        dispose();
    }

    private void cancel()
    {
        dispose();
    }

    /**
     * The KeyListener methods have no body, and the buttons use their own anonymous
     * ActionListeners instead of actionPerformed below.
     */
    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }



    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e)
    {
    }

    public boolean isOK()
    {
        return mIsOK;
    }

    /**
     * Null unless OK was pressed; callers should check isOK() first.
     */
    public List<NicTopicDTO> getResult()
    {
        return result;
    }

    /**
     * Gets the device's existing ports list
     */
    public List<NicTopicDTO> getAllPortsList()
    {
        return parentPanel.parentDialog.pPanel.getDevExistingPorts();
    }

    /**
     * Gets the device's lags list
     */
    public List<LagTopicDTO> getLagsList()
    {
        return parentPanel.parentDialog.pPanel.getLagsList();
    }


    /**
     * Gets the device's boards list
     */
    public List<BoardDTO> getBoardsList()
    {
        return parentPanel.parentDialog.pPanel.getBoards();
    }


    public int getLagMaxMemberPortsNumber()
    {
        // Unlike the other getters, this one reads the limit from parentDialog itself, not from
        // its pPanel.
        return parentPanel.parentDialog.getLagMaxMembersNumber();
    }

}
