/*
 * Builds a Swing panel with two lists, available output profiles and selected output profiles, and
 * two arrow buttons between them. The constructor works in a fixed order: it creates the list
 * models and JLists, lays out the panes around them, disables both buttons, and only then attaches
 * listeners. That order matters because addListeners needs both JLists to exist. A selection in
 * one list enables the button that moves away from it, disables the other button and clears the
 * other list's selection. Both buttons and double clicks on either list route to doAvailToSel or
 * doSelToAvail.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.panel.DataMediationPropertiesPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DMOutputProfilesListPanel   extends JPanel implements ActionListener, ListSelectionListener,  MouseListener
{

    DataMediationPropertiesPanel  pPanel;
    private JScrollPane mAvailScroll = null;
    private GridbagPanel  mAvailPane = null;
    private JList   mAvailList = null;

    private JScrollPane  mSelScroll = null;
    private GridbagPanel    mSelPane = null;	
    private JList   mSelList = null;


    //Create buttons
    private JButton   mAvailToSelButton = new JButton(Images.getImageIcon("common/moveRight16.png"));
    /**
     * Moves entries from the selected list back to the available one; it stays disabled from init
     * until something in mSelList is selected.
     */
    private JButton   mSelToAvailButton = new JButton(Images.getImageIcon("common/moveLeft16.png"));

    /**
     * Border titles are read from Msgi18n once, when the panel is constructed.
     */
    TitledBorder mAvailableBorder = new TitledBorder( Msgi18n.getString("Server.DataMediation.PropertiesDlg.OUTPUT_PROFILE.AVAILABLE_OUTPUT_PROFILES") );
    TitledBorder mSelectedBorder = new TitledBorder( Msgi18n.getString("Server.DataMediation.PropertiesDlg.OUTPUT_PROFILE.SELECTED_OUTPUT_PROFILE") );
    TitledBorder mPanelBorder = new TitledBorder( Msgi18n.getString("Server.DataMediation.PropertiesDlg.OUTPUT_PROFILE.DATA_OUTPUT_PROFILES") );

    /**
     * The steps must run in this order: buildPanel creates the lists that init and addListeners
     * touch, and listeners are attached only after the buttons are disabled.
     */
    public DMOutputProfilesListPanel(DataMediationPropertiesPanel panel)
    {
        pPanel = panel;
        buildPanel();
        init();
        addListeners();
    }


    /**
     * All events come back to this panel, which implements the three listener interfaces and tells
     * sources apart by identity.
     */
    private void addListeners()
    {

        mAvailToSelButton.addActionListener(this);
        mSelToAvailButton.addActionListener(this);
        mAvailList.addListSelectionListener(this);
        mSelList.addListSelectionListener(this);
        mAvailList.addMouseListener(this);
        mSelList.addMouseListener(this);
    }

    private void init()
    {
        mAvailToSelButton.setEnabled(false);
        mSelToAvailButton.setEnabled(false);
    }

    /**
     * The models and JLists must exist before buildListPanes, which configures and wraps
     * mAvailList and mSelList.
     */
    private void buildPanel()
    {

        initAvailAndSelModels();
        buildListPanes();
    }



    private void buildListPanes()
    {
        setBorder( mPanelBorder );

        // VERTICAL_WRAP with a visible row count of -1 makes the list fill columns top to bottom
        // and wrap into as many columns as the viewport width allows.
        mAvailList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        mAvailList.setLayoutOrientation(JList.VERTICAL_WRAP);
        mAvailList.setVisibleRowCount(-1);            
        mAvailList.setCellRenderer(new ImageListCellRenderer());


        mAvailScroll = new JScrollPane(mAvailList);
        // Both scroll panes get the same preferred size of 250 by 80 pixels, so the two lists
        // start out matching.
        mAvailScroll.setPreferredSize(new Dimension(250, 80));
        mAvailPane = new GridbagPanel();
        mAvailPane.setBothFill();
        mAvailPane.setInsets(new Insets(5,5,5,5));
        mAvailPane.setBorder( mAvailableBorder );
        mAvailPane.add(mAvailScroll, 0, 0, 1, 1, 1, 1);

        mSelList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        mSelList.setLayoutOrientation(JList.VERTICAL_WRAP);
        mSelList.setVisibleRowCount(-1);            
        mSelList.setCellRenderer(new ImageListCellRenderer());

        mSelScroll = new JScrollPane(mSelList);
        mSelScroll.setPreferredSize(new Dimension(250, 80));

        mSelPane = new GridbagPanel();
        mSelPane.setBothFill();
        mSelPane.setInsets( new Insets(5,5,5,5) );
        mSelPane.setBorder( mSelectedBorder );

        mSelPane.add(mSelScroll, 0, 0, 1, 1, 1, 1);

        GridbagPanel buttonsPanel = new GridbagPanel();			
        // Insets are set before each add: the first button gets a top inset of 15, and the inset
        // is reset to 2 before the second button is added.
        buttonsPanel.setInsets(new Insets(15,2,2,2));
        buttonsPanel.add(mAvailToSelButton, 0, 0, 1, 1);
        buttonsPanel.setInsets(new Insets(2,2,2,2));
        buttonsPanel.add(mSelToAvailButton, 0, 1, 1, 1);

        GridbagPanel sourcesPanel = new GridbagPanel();
        sourcesPanel.setBothFill();
        sourcesPanel.setInsets(new Insets(10,0,2,0));
        sourcesPanel.add(mAvailPane, 0, 0, 1, 1, 1, 1);
        sourcesPanel.add(buttonsPanel, 1, 0, 1, 1);
        sourcesPanel.add(mSelPane, 2, 0, 1, 1, 1, 1);

        this.setLayout(new BorderLayout());
        add(sourcesPanel, BorderLayout.CENTER);
    }

    private void initAvailAndSelModels()
    {

        // Both models start empty.
        DefaultListModel availListModel = new DefaultListModel();
        DefaultListModel selectedListModel = new DefaultListModel();

        mAvailList = new JList();
        mAvailList.setModel(availListModel);

        mSelList = new JList();
        mSelList.setModel(selectedListModel);
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Sources are compared by identity; an event from any other source is ignored.
        if ( e.getSource() == mAvailToSelButton)
            doAvailToSel();
        else if ( e.getSource() == mSelToAvailButton)
            doSelToAvail();
    }

    private void doSelToAvail()
    {  
    }

    private void doAvailToSel()
    {
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // The list that fired decides the direction: an event from mSelList means moving toward
        // the available list, and anything else is treated as coming from mAvailList.
        boolean isFromSelToAvailable = (e.getSource() == mSelList);

        JList sourceList = isFromSelToAvailable ? mSelList : mAvailList;
        // An emptied selection, including one caused by the clearSelection calls below, only
        // disables that list's own button and returns early.
        if (sourceList.isSelectionEmpty()) {
            (isFromSelToAvailable ? mSelToAvailButton : mAvailToSelButton).setEnabled(false);
            return;
        }

        // Example: selecting in mAvailList makes isFromSelToAvailable false, so mAvailToSelButton
        // is enabled and mSelToAvailButton is disabled.
        mSelToAvailButton.setEnabled(isFromSelToAvailable);
        mAvailToSelButton.setEnabled(!isFromSelToAvailable);

        // remove selection from other list
        if (isFromSelToAvailable) {
            // Clearing the other list fires its own selection event, which only disables that
            // list's button because its selection is then empty.
            mAvailList.clearSelection();	            
        }
        else {
            mSelList.clearSelection();
        }            
    }

    /**
     * Always returns null, because no choice of output profiles is rejected here.
     */
    public String checkDialogValidation() 
    {
        // no restriction for validation
        return null;
    }


    @Override
    public void mouseClicked(MouseEvent e)
    {

        // double click moves the item to the other list
        if ( e.getClickCount() == 2 )
        {
            // Only a click count of exactly 2 acts, so a third rapid click (count 3) is ignored;
            // the clicked list decides which move runs.
            if (e.getSource() == mAvailList)
                doAvailToSel();
            else if (e.getSource() == mSelList)
                doSelToAvail();
        }   
        
    }


    /**
     * The remaining MouseListener methods are required by the interface and intentionally do
     * nothing.
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        
        
    }


    @Override
    public void mouseReleased(MouseEvent e)
    {
        
        
    }


    @Override
    public void mouseEntered(MouseEvent e)
    {
        
    }


    @Override
    public void mouseExited(MouseEvent e)
    {
        
    }

}
