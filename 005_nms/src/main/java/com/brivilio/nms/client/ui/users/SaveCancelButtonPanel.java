/*
 * Panel with Save and Close buttons laid out side by side at its east edge, both using this panel
 * as their listener. Close disposes the owning UserAuthenticationConfiguration dialog, and any
 * other source calls its save method.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SaveCancelButtonPanel extends GridbagPanel implements ActionListener {

    JButton mSaveButton;
    JButton mCloseButton;
    JButton [] mButtons = new JButton[2];
    UserAuthenticationConfiguration mParentDialog;
    
    public SaveCancelButtonPanel(UserAuthenticationConfiguration parentDialog) {
        super();
        mParentDialog = parentDialog;
        mSaveButton = new JButton("Save");
        mCloseButton = new JButton("Close");
        mButtons[0] = mSaveButton;
        mButtons[1] = mCloseButton;
        // mButtons is filled before buildPanel runs, because buildPanel passes the array to the
        // buttons-panel factory.
        buildPanel();
    }

    protected void buildPanel() {
        constraints.anchor = constraints.EAST;
        constraints.insets = new Insets(0,0,0,5);
        JPanel btnPanel = PanelsFactory.createHorizontalButtonsPanel(mButtons);
        add(btnPanel,0,0,1,1,1,1);
        addListeners();
    }
    
        
    protected void addListeners(){
        mSaveButton.addActionListener(this);
        mCloseButton.addActionListener(this);
    }

    JButton getSaveButton() {
        return mSaveButton;
    }
    
    /**
     * Returns the Close button; there is no separate cancel button.
     */
    JButton getCancelButton() {
        return mCloseButton;
    }


    @Override
    public void actionPerformed(ActionEvent e) 
    {
        Object obj = e.getSource();

        // Any source other than Close, which here can only be Save, is treated as a save request.
        if (obj == mCloseButton)
            mParentDialog.dispose();
        else
        {
            mParentDialog.save();
        }
        
    }

}
