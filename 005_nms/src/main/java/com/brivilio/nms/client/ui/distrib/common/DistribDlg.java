package com.brivilio.nms.client.ui.distrib.common;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.distrib.Distrib;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * DistribDlg
 *
 * Base dialog for distributing to devices
 */
public abstract class DistribDlg extends JDialog implements ActionListener, WindowListener  {

    /**
     * These are the values for distributionType. Subclasses set theirs after the base constructor
     * returns.
     */
    public static final int POLICY_DISTRIBUTION    = 1;
    public static final int FULL_EXPORT_DISTRIBUTION  = 2;



    // attributes
    protected  ArrayList<DeviceTopologyDTO> devices = null;  // will be set by the ctor
    /**
     * May be null. Each key becomes a row name, and its list holds that row's target devices.
     */
    private Map<String,List<DeviceTopologyDTO>> groups;
    // Controls -----------------------------------------------------------------
    protected JButton distribButton        = new JButton(Msgi18n.getString("DistributionDialog.DISTRIBUTE"));
    protected JButton abortButton          = new JButton(Msgi18n.getString("DistributionDialog.ABORT"));
    protected JButton printButton          = new JButton(Msgi18n.getString("DistributionDialog.PRINT"));
    protected JButton closeButton          = new JButton(Msgi18n.getString("DistributionDialog.CLOSE"));

    protected JButton upButton             = new JButton(Msgi18n.getString("DistributionDialog.UP"));
    protected JButton downButton           = new JButton(Msgi18n.getString("DistributionDialog.DOWN"));
    protected JButton checkDistribButton   = new JButton(Msgi18n.getString("DistributionDialog.CHECK"));
    protected JButton uncheckDistribButton = new JButton(Msgi18n.getString("DistributionDialog.UNCHECK"));
    protected JButton clearButton          = new JButton(Msgi18n.getString("DistributionDialog.CLEAR_MESSAGES"));
    protected JButton removeButton         = new JButton(Msgi18n.getString("DistributionDialog.REMOVE"));


    protected JLabel lastStatusLabel       = new JLabel(Msgi18n.getString("DistributionDialog.LAST_MESSAGE"));
    protected JLabel lastStatusDataLabel       = new JLabel("");


    protected JPanel distribPanel          = new JPanel();
    protected JCheckBox abortOnFirstErrCheckbox  = new JCheckBox(Msgi18n.getString("DistributionDialog.ABORT_ON_FIRST_ERROR"));


    protected JScrollPane distribScrollPane = null;
    protected DistribTable distribTable    = null;

    protected DistribMgr distribMgr = null;
    protected DistribExecThread distribExecThread = null;

    protected int  distributionType = POLICY_DISTRIBUTION;


    // const
    public static final String DEVICE_UNREACHABLE = "Device unreachable";

//---------------------------------------------------------------------------
    protected abstract DeviceTopologyDTO getSourceDeviceTopologyDTO();
    protected abstract void doPrintTable();
    //---------------------------------------------------------------------------
     /**
     * Create and place the dialog controls
     */
    private void buildDlg() {

        // The null layout means every control is placed only by the absolute bounds below. A
        // subclass that resizes must move the controls too.
        setSize(922, 530);
        getContentPane().setLayout(null);

        // bottom buttons
        distribButton.setBounds(382, 460, 118, 25);
        abortButton.setBounds(512, 460, 118, 25);
        printButton.setBounds(642, 460, 118, 25);
        closeButton.setBounds(772,460,  118, 25);
        
        // If user editing is not allowed then disable the distribute button
        if( !Controller.getInstance().isUserEditingAllowed() )
        {
        	// updateContext applies this rule again later, so the button stays disabled across
        	// state changes.
        	distribButton.setEnabled(false);
        }

        getContentPane().add(distribButton);
        getContentPane().add(abortButton);
        getContentPane().add(printButton);
        getContentPane().add(closeButton);

        // distrib panel
        buildDistribPanel();

        // These tooltips are set in the base constructor, so a subclass constructor can still
        // overwrite them.
        setTooltips();
    }// end of buildDlg

     //---------------------------------------------------------------------------
     /**
     * Set the controls' tooltips
     */
    private void setTooltips() {
        distribButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.DISTRIBUTE_TO_CHECKED_TARGET_NETENFORCERS"));
        abortButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.ABORT_DISTRIBUTION_ACTIVITY"));
        printButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.PRINT_DISTRIBUTIO_TABLE"));
        closeButton.setToolTipText(Msgi18n.getString("DistributionDialog.CLOSE"));
        upButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.MOVE_SELECTED_ROW_UP"));
        downButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.MOVE_SELECTED_ROW_DOWN"));
        checkDistribButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.CHECK_DISTRIBUTION_CHECKBOX_FOR_SELECTED_ROWS"));
        uncheckDistribButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.UNCHECK_DISTIBUTION_CHECKBOX_FOR_SELECTED_ROWS"));
        clearButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.CLEAR_STATUS_DETAILS_FOR_SELECTED_ROWS"));
        removeButton.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.REMOVE_SELECTED_ROWS_FROM_TABLE"));
        abortOnFirstErrCheckbox.setToolTipText(Msgi18n.getString("DistributionDialog.Tooltip.CHECK_IF_DISTRIBUTION_SHOULD_ABORT_ON_FIRST_ERROR_ENCOUNTERED"));

    }// end of setTooltips

    //---------------------------------------------------------------------------
    /**
     * Add listeners
     */
    private void addListeners() {
        // The dialog itself is the single listener for all controls. actionPerformed tells them
        // apart by the event source.
        distribButton.addActionListener(this);
        abortButton.addActionListener(this);
        printButton.addActionListener(this);
        closeButton.addActionListener(this);
        upButton.addActionListener(this);
        downButton.addActionListener(this);
        checkDistribButton.addActionListener(this);
        uncheckDistribButton.addActionListener(this);
        removeButton.addActionListener(this);
        clearButton.addActionListener(this);

        abortOnFirstErrCheckbox.addActionListener(this);

        // The constructor calls this last, so no button or window event reaches a half-built
        // dialog.
        addWindowListener(this);
    }// end of addListeners

    //---------------------------------------------------------------------------
     /**
     * Build the panel holding the distribution table and its buttons
     */
    private void buildDistribPanel() {

        distribPanel.setLayout(null);

          // Up down-buttons:
        upButton.setBounds(735, 25, 125, 25);
        // The side buttons are 25 px high on a 37 px pitch. Remove sits at 173 and Clear at 210,
        // even though Clear is listed first.
        downButton.setBounds(735, 62, 125, 25);
        checkDistribButton.setBounds(735, 99, 125, 25);
        uncheckDistribButton.setBounds(735, 136, 125, 25);
        clearButton.setBounds(735,210, 125, 25 );
        removeButton.setBounds(735,173, 125, 25 );

        distribPanel.add(upButton);
        distribPanel.add(downButton);
        distribPanel.add(checkDistribButton);
        distribPanel.add(uncheckDistribButton);
        distribPanel.add(removeButton);
        distribPanel.add(clearButton);

        abortOnFirstErrCheckbox.setBounds(735, 247, 140, 25);
        // Defaults to aborting on the first error. The value is read only when Distribute is
        // clicked.
        abortOnFirstErrCheckbox.setSelected(true);
        distribPanel.add(abortOnFirstErrCheckbox);

        distribPanel.setBounds(12, 60, 880, 393);


        getContentPane().add(distribPanel);

        // This sits under the scroll pane, which ends at 24 + 318 = 342.
        lastStatusLabel.setBounds(12, 356, 120, 22);
        distribPanel.add(lastStatusLabel);

        lastStatusDataLabel.setBounds(102, 356, 620, 22);
        lastStatusDataLabel.setBorder(new EtchedBorder());
        lastStatusDataLabel.setText("");
        distribPanel.add(lastStatusDataLabel);

        // build table
        DistribTableModel distribModel = new DistribTableModel(buildInitialDistribList(), this);
        // distribMgr must already exist here, so the constructor creates it before calling
        // buildDlg.
        distribTable = new DistribTable(distribMgr, distribModel);

        distribScrollPane = new JScrollPane(distribTable);
        distribScrollPane.setBounds(12, 24, 710, 318);
        distribScrollPane.setColumnHeaderView(distribTable.getTableHeader());

        distribPanel.add(distribScrollPane);

    }// end of buildDistribPanel

    //---------------------------------------------------------------------------
    /**
     * Called to init the distrib table model: one row per device, then one row per group
     *
     * @return ArrayList<Distrib>   - returned list of Distrib object
     */
    private ArrayList<Distrib> buildInitialDistribList() {

        // array list to return
        ArrayList<Distrib> distribList = new ArrayList<Distrib>();

        // create the distrib elements
        DeviceTopologyDTO device =  null;
        String statusMsg;

        // Device rows come first, in list order, followed by group rows. devices must not be null.
        for(int i = 0; i < devices.size(); i++) {

            device = devices.get(i);
            // Each device row gets its own list holding just that device, so device rows and group
            // rows share one Distrib shape.
            List<DeviceTopologyDTO> devices = new ArrayList<DeviceTopologyDTO>();
            devices.add(device);
            statusMsg = "";
            // check if device is unreachable
            if (DtoConstants.DEVICE_OPER_UNREACHABLE.equals(device.getOperational())) {
                // Unreachable devices start with a status message but are still listed.
                statusMsg = DistribDlg.DEVICE_UNREACHABLE;
            }

            // Every row starts with false as its first argument and null as its fourth.
            Distrib distribObj = new Distrib(false, device.getUiName(), devices, null, statusMsg);

            distribList.add(distribObj);

        }// end of for

        if (groups != null) {
            // Group rows follow the map's key iteration order.
            for(String groupName : groups.keySet()) {
                List<DeviceTopologyDTO> devicesList = groups.get(groupName);
                Distrib distribObj = new Distrib(false, groupName, devicesList, null, "");
                distribList.add(distribObj);
            }
        }

        return  distribList;


    }// end of buildInitialDistribList


    //---------------------------------------------------------------------------
    /**
     * Ctor
     */
    public DistribDlg(ArrayList<DeviceTopologyDTO> devices, Map<String, List<DeviceTopologyDTO>> groups, Frame parentFrame)  {

        // parent is the root frame
        super(parentFrame);

        // The reference is stored as is and not copied.
        this.devices = devices;
        this.groups = groups; // could be null
        // create the support objects
        distribMgr = new DistribMgr(this);

         // build the dialog - controls creation and placement
         buildDlg();

         // init the distrib manager
         distribMgr.initialize();

        // in order to set some properties
         distribMgr.setTables();

         // default button handling
        GuiUtils.installDefaultDialogBehavior(this, distribButton);

        // This runs after sizing in buildDlg. A subclass that resizes later does so after
        // centering.
        AppUtils.centerDialog(this);

         // Gives abort a thread object before any distribution has run. The thread is created with
         // abort-on-first-error set to true.
         distribExecThread = new DistribExecThread(this, true);

        // do not close the window automatically
         setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // add listeners
        addListeners();

    }// end of CTOR

    //---------------------------------------------------------------------------
    /**
     * Distribute to the checked devices
     */
    private void handleDistribAction(boolean bAbortOnFirstError) {

        // If validation fails, this stays null. A later abort then passes null to handleAbort.
        distribExecThread  = null;

        try {
            // Subclasses can veto the start by throwing. The message is shown as a warning and
            // nothing is distributed.
            validateProtocolPack();
        }
        catch(ValidationException e) {
            AppUtils.showWarningMessage(this, e.getMessage());
            return;
        }

        

        // create the distribution thread. at this context the thread is NOT running
        distribExecThread  = new DistribExecThread(this, bAbortOnFirstError);

        // The thread is handed over not yet started; distribMgr decides when it runs.
        distribMgr.handleDistrib(distribExecThread);

    }// end of handleDistribAction

    //---------------------------------------------------------------------------
    /**
     * Validate before distributing
     * @throws ValidationException when the distribution must not start
     */
    protected abstract void validateProtocolPack() throws ValidationException;

     

    //---------------------------------------------------------------------------
    /**
     * Abort the current distribution process
     */
    private void handleAbortAction() {
        // Uses whichever thread was created last. This may be the constructor's placeholder or
        // null.
        distribMgr.handleAbort(distribExecThread);
    }// end of handleAbortAction

    //---------------------------------------------------------------------------
     /**
     * Print the dialog table
     */
    private void handlePrintAction() {

        // print
        doPrintTable();

    }// end of handlePrintAction

    //---------------------------------------------------------------------------
     /**
     * close the dialog
     */
    private void  handleCloseAction() {
        // Closes without checking state. updateContext disables this button in states 1 and 2.
        dispose();
    }// end of handleCloseAction

    //---------------------------------------------------------------------------
     /**
     * move the selected table row upwards
     */
    private void handleUpAction() {
         distribMgr.upOne();
    }// end of handleUpAction    


    //---------------------------------------------------------------------------
    /**
     * Move one row downwards
     */
    private void handleDownAction() {
        distribMgr.downOne();
    }// end of handleDownAction

    //---------------------------------------------------------------------------
     /**
     * Check distribution check-boxes
     */
    private void handleCheckDistribAction() {
       distribMgr.checkDistrib();
    }// end of handleCheckDistribAction

     //---------------------------------------------------------------------------
     /**
     * Uncheck distribution check-boxes
     */
    private void handleUncheckDistribAction() {
       distribMgr.uncheckDistrib();

    }// end of handleUncheckDistribAction


     //---------------------------------------------------------------------------
     /**
     * Clear the selected rows' status
     */
    private void handleClearAction() {
        distribMgr.clearStatus();
    }// end of handleClearAction

    //---------------------------------------------------------------------------
     /**
     * Handle the user click/unclick - abort on first error
     */
    private void handleAbortOnFirstErrAction() {

    }// end of handleAbortOnFirstErrAction

    //---------------------------------------------------------------------------
    /**
     * Remove the selected device(s) from the model
     */
    private void handleRemoveAction() {
        distribMgr.removeDevices();
    }// end of handleRemoveAction

    //---------------------------------------------------------------------------
    /**
     * Handle the buttons of the distribution dialog
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {


        // The cast assumes every registered source is a Component. That holds, because only
        // buttons and the checkbox are registered.
        Component src = (Component) event.getSource();

       if (src == distribButton) {
           handleDistribAction(abortOnFirstErrCheckbox.isSelected());
            return;
        }// end of if(1)

        if (src == abortButton) {
            handleAbortAction();
            return;
        }// end of if(1)
        if (src == printButton) {
            handlePrintAction();
            return;
        }// end of if(1)
        if (src == closeButton) {
            handleCloseAction();
            return;
        }// end of if(1)
        if (src == removeButton) {
            handleRemoveAction();
            return;
        }// end of if(1)
        if (src == upButton) {
            handleUpAction();
            return;
        }// end of if(1)
        if (src == downButton) {
            handleDownAction();
            return;
        }// end of if(1)
        if (src == checkDistribButton) {
            handleCheckDistribAction();
            return;
        }// end of if(1)
        if (src == uncheckDistribButton) {
            handleUncheckDistribAction();
            return;
        }// end of if(1)
        if (src == clearButton) {
            handleClearAction();
            return;
        }// end of if(1)
        if (src == abortOnFirstErrCheckbox) {
            // Nothing happens here, because the checkbox state is read only when Distribute is
            // clicked.
            handleAbortOnFirstErrAction();
            return;
        }// end of if(1)


    }// end of actionPerformed

    //---------------------------------------------------------------------------
    /**
     * Getter
     * @return JLabel
     */
    public JLabel getLastStatusLabel() {
        // Returns the data label that shows the message, not the caption label.
        return lastStatusDataLabel;
    }// end of getLastStatusLabel

    //---------------------------------------------------------------------------
    /**
     * Getter
     * @return DistribTable
     */
    public DistribTable getDistribTable() {
        return distribTable;
    }// end of getDistribTable


    //---------------------------------------------------------------------------
    /**
     * Getter
     * @return DistribMgr
     */
    public DistribMgr getDistribMgr() {
        return distribMgr;
    }// end of getDistribMgr


    //-------------------------------------------------------------------------
    /**
     * Called to update the buttons etc context
     */
    public void updateContext() {
        // Guards calls made while distribMgr is still null.
        if (distribMgr == null) {
            return;
        }// end of if(1)

        // get the system state
        int iState = distribMgr.getSystemState();

        // update the context according to the state

        switch(iState) {
            // States 1 and 2 differ only in whether abort is enabled.
            case DistribMgr.SYSTEM_ABORTING : {  // everything disabled, abort included
                enableBaseComponents(false);
                distribButton.setEnabled(false);
                abortButton.setEnabled(false);
                
            }
            break;

            case DistribMgr.SYSTEM_DISTRIBUTING : {  // distribution running - only abort is possible
                enableBaseComponents(false);
                distribButton.setEnabled(false);
                abortButton.setEnabled(true);

            }
            break;

            default    : {

                 // The distribute and abort buttons are not touched by enableBaseComponents and
                 // are set explicitly in every branch.
                 enableBaseComponents(true);
                // the distribute button is enabled only if user editing is allowed
                if( !Controller.getInstance().isUserEditingAllowed() )
                {
              	  distribButton.setEnabled(false);
                }
                else
                {
              	  // Editing permission is checked again on every update, so it can change while
              	  // the dialog is open.
              	  distribButton.setEnabled(true);
                }

                abortButton.setEnabled(false);
                
            }
            break;


        }// end of switch(2)

    }// end of updateContext

    //-------------------------------------------------------------------------
    /**
     * Called to enable / disable the base component - those that participates
     * anyway in the distribution process
     * @param bEnable
     */
    private void enableBaseComponents(boolean bEnable) {

         // Abort and distribute are left to the caller, because their state differs from the other
         // controls.
         printButton.setEnabled(bEnable);
         
         closeButton.setEnabled(bEnable);
         upButton.setEnabled(bEnable);
         downButton.setEnabled(bEnable);
         checkDistribButton.setEnabled(bEnable);
         uncheckDistribButton.setEnabled(bEnable);
         clearButton.setEnabled(bEnable);
         removeButton.setEnabled(bEnable);
         abortOnFirstErrCheckbox.setEnabled(bEnable);
         // Both the scroll pane and the table are used, so they must have been built before the
         // first update.
         distribScrollPane.setEnabled(bEnable); 
         distribTable.setEnabled(bEnable);  


    }// end of enableBaseComponents

    //-------------------------------------------------------------------------
    /**
     * DistribDlg::windowActivated
     *
     *
     * --> swing thread
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent e) {
  }

    //-------------------------------------------------------------------------
    /**
     * DistribDlg::windowClosed
     *
     *
     * --> swing thread
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent e) {
  }

    //-------------------------------------------------------------------------
    /**
     * DistribDlg::windowClosing
     *
     *
     * --> swing thread
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e) {

            // get the system state
        int iState = distribMgr.getSystemState();

        // The window close button has no effect unless a case here acts, because the default close
        // operation is DO_NOTHING_ON_CLOSE.
        switch(iState) {

            // State 0 closes immediately.
            case DistribMgr.SYSTEM_IDLE :   {
                // no confirmation
                dispose();

            }
            break;

            // The dialog is not closed even after the user confirms; it only aborts, and closing
            // needs another attempt.
            case DistribMgr.SYSTEM_DISTRIBUTING :  {
                // show message that in order to close the dialog first the distribution must be aborted
                if(AppUtils.showYesNoQuestionDialog(
                           this,
                           Msgi18n.getString("DistributionDialog.IN_ORDER_TO_EXIT_DIALOG_DISTRIB_MUST_BE_ABORTED_FIRST"),
                           AppMsgs.SYSTEM_MESSAGE)) {

                    // the user confirmed, abort the distribution
                    handleAbortAction();

                }// end of if(3)

            }
            break;

            // State 1 and any unknown state ignore the close request.
            default :
                // closing is not allowed in any other state
            break;


        } // end of switch



  }

    //-------------------------------------------------------------------------
    /**
     * DistribDlg::windowDeactivated
     *
     *
     * --> swing thread
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent e) {
  }

    //-------------------------------------------------------------------------
    /**
     * DistribDlg::windowDeiconified
     *
     *
     * --> swing thread
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent e) {
  }

    //-------------------------------------------------------------------------
    /**
     * DistribDlg::windowIconified
     *
     *
     * --> swing thread
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent e) {
  }

    //-------------------------------------------------------------------------
    /**
     * DistribDlg::windowOpened
     *
     *
     * --> swing thread
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent e) {
  }


    //-------------------------------------------------------------------------
    /**
     *
     * @return int
     */
    public int getDistributionType() {
        // Returns POLICY_DISTRIBUTION unless a subclass assigned another value after construction.
        return distributionType;
    }



}// end of DistribDlg
