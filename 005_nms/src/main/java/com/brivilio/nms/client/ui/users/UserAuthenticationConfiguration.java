/*
 * Swing dialog for the external authentication settings: an on/off flag and an ordered list of
 * external servers, shown above a panel of internal users. The constructor loads the topic object
 * from the configuration helper and sorts its server list by each server's "order" parameter. It
 * then builds the panels and copies the loaded flag into the check box and the enabled state of
 * the table controls. Add, edit, delete and move change the table model and mark the touched
 * servers, turning on Save. Save validates the list, writes each row's position as its new "order"
 * value, appends removed rows and sends the whole topic back.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerConsts;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class UserAuthenticationConfiguration extends JDialog implements ActionListener, ListSelectionListener
{

    private GridbagPanel mTopPanel;
    private GridbagPanel mBottomPanel;
    /**
     * Created first in buildDialog because buildTopPanel already calls setSaveEnable, which reads
     * this panel's Save button.
     */
    private SaveCancelButtonPanel mSaveCancelButtonPanel;

    private InternalUsersPanel mInternalUsersPanel;

    // top top Panel
    private JCheckBox mEnabledCheckBox = new JCheckBox(Msgi18n.getString("UserDefinition.EditorDlg.ENABLED"));
    /**
     * These icon instances are passed to the move actions, and setAction takes the button's icon
     * from its action.
     */
    ImageIcon upIcon = Images.getImageIcon("policy/moveup16.png");
    ImageIcon downIcon = Images.getImageIcon("policy/movedown16.png");
    private JButton mAddButton = new JButton();
    private JButton mEditButton = new JButton();
    private JButton mDeleteButton = new JButton();
    private JButton mMoveUpButton;
    private JButton mMoveDownButton;
    private JButton mProtocolConfigButton;
    private static final String PROTOCOL_BUTTON_LABEL = "<html><center>Protocol<br>Configuration...</center></html>";
    private JTable mExtAuthTable;
    /**
     * Starts empty and is replaced in fetchData by the topic's list; the table model wraps it in
     * createExtAuthTablePanel, so loading must happen before the dialog is built.
     */
    ArrayList<WorkServerDTO> mExtUserList = new ArrayList<WorkServerDTO>();
    /**
     * The flag as loaded; onSave compares it with the check box to report whether it changed.
     */
    boolean mIsExtAuthenticationEnable;
    /**
     * Topic object read at load time, handed to the protocol dialog and written back whole on
     * save.
     */
    EnterpriseExternalServerTopicDTO mtopicDTO;
    ConfigurationHelper mConfigurationHelper = new ConfigurationHelper();

    /**
     * Order matters: data first (the table model needs the list), then widgets, then
     * putDataIntoGui (it needs the check box and table), then the check box listener.
     */
    public UserAuthenticationConfiguration(Frame parent)
    {
        super(parent);
        setResizable(true);
        getData();
        buildDialog();
        putDataIntoGui();
        addListeners();
        GuiUtils.installDefaultDialogBehavior(this, mSaveCancelButtonPanel.mCloseButton);

    }

    /**
     * Save stays off here, because buildTopPanel turned it off and only a user change turns it on.
     */
    private void putDataIntoGui()
    {
        mEnabledCheckBox.setSelected(mIsExtAuthenticationEnable);
        setFieldsEnable(mIsExtAuthenticationEnable);

    }

    /**
     * Errors are logged and shown but not rethrown; if the helper call throws, the list keeps its
     * initial empty value and the table opens with no rows.
     */
    private void getData()
    {
        try
        {
            fetchData();
        } catch (AdminException e)
        {
            LogUtils.error(getClass(), "Error fetching users", e);
            // With a description the text is description, blank line, message; with a null
            // description it is the message alone.
            String detailedMessage = (e.getErrorDescription() == null ? "" : (e.getErrorDescription() + "\n\n")) + e.getMessage();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.USR_009_FAILED_TO_GET_USERS, detailedMessage);
        }
    }

    private void createTestData(EnterpriseExternalServerTopicDTO topicDTO)
    {
        WorkServerDTO wsDto = new WorkServerDTO();
        String addr = new String("127.0.0.1");
        wsDto.setNetAddr(addr);
        ArrayList<WorkServerParamDTO> coll = new ArrayList<WorkServerParamDTO>();
        WorkServerParamDTO param = new WorkServerParamDTO();
        param.setName("port");
        param.setValue("1812");
        coll.add(param);
        param = new WorkServerParamDTO();
        param.setName("protocol");
        param.setValue(EnterpriseExternalServerTopicDTO.PROTOCOL_RADIUS);
        coll.add(param);
        param = new WorkServerParamDTO();
        param.setId(55);
        param.setName(WorkServerConsts.ENCRYPTION_KEY);
        param.setValue("abcdefg");
        coll.add(param);
        wsDto.setWorkServerParams(coll);

        WorkServerDTO wsDto1 = new WorkServerDTO();
        String addr1 = new String("127.0.0.1");
        wsDto1.setNetAddr(addr1);
        ArrayList<WorkServerParamDTO> coll1 = new ArrayList<WorkServerParamDTO>();
        WorkServerParamDTO param1 = new WorkServerParamDTO();
        param1.setName("port");
        param1.setValue("1825");
        coll1.add(param1);
        param1 = new WorkServerParamDTO();
        param1.setName("protocol");
        param1.setValue(EnterpriseExternalServerTopicDTO.PROTOCOL_RADIUS);
        coll1.add(param1);
        param1 = new WorkServerParamDTO();
        param1.setId(55);
        param1.setName(WorkServerConsts.ENCRYPTION_KEY);
        param1.setValue("abcdefg");
        coll1.add(param1);
        wsDto.setWorkServerParams(coll);
        wsDto1.setWorkServerParams(coll1);


        ArrayList<WorkServerDTO> collWS = new ArrayList<WorkServerDTO>();
        collWS.add(wsDto);
        collWS.add(wsDto1);
        topicDTO.setExtServerList(collWS);
    }

    /**
     * Returns the parsed value of the first parameter named "order", or 0 when there is none; a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    private int getOrderNumber(WorkServerDTO wsDTO)
    {
        ArrayList<WorkServerParamDTO> params = (ArrayList) wsDTO.getWorkServerParams();
        for (WorkServerParamDTO param : params)
        {
            if (param.getName().equals("order"))
            {
                return Integer.parseInt(param.getValue());
            }

        }
        return 0;
    }

    private void fetchData() throws AdminException
    {

        mtopicDTO = mConfigurationHelper.getEnterpriseExternalServerTopicDTO();
        mExtUserList = mtopicDTO.getExtServerList();

        // Collections.sort is stable, so servers with equal order numbers, including several with
        // no order (0), keep the order they arrived in.
        if (mExtUserList.size() > 1)
        {
            Collections.sort(mExtUserList, new Comparator<WorkServerDTO>()
            {
                public int compare(WorkServerDTO w1, WorkServerDTO w2)
                {
                    int order1 = getOrderNumber(w1);
                    int order2 = getOrderNumber(w2);
                    // Ascending order: for orders 2 and 1 this returns 1, so the server with order
                    // 1 comes first.
                    return (order1 > order2 ? 1 : (order1 == order2) ? 0 : -1);
                }
            });

        }


        int extAuthEnable = mtopicDTO.getExtAuthEnable();
        // Only a value equal to EXTERNAL_AUTH_ENABLE counts as enabled; every other value reads as
        // disabled.
        mIsExtAuthenticationEnable = (extAuthEnable == EnterpriseExternalServerTopicDTO.EXTERNAL_AUTH_ENABLE.intValue());

    }

    protected void buildDialog()
    {

        mSaveCancelButtonPanel = new SaveCancelButtonPanel(this);

        mTopPanel = new GridbagPanel();
        mBottomPanel = new GridbagPanel();

        buildTopPanel();
        buildBottomPanel();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mTopPanel, BorderLayout.NORTH);
        getContentPane().add(mBottomPanel, BorderLayout.CENTER);
        getContentPane().add(mSaveCancelButtonPanel, BorderLayout.PAGE_END);
        // This size holds when the dialog is shown as is; main calls pack, which replaces it.
        setSize(920, 685);

        setTitle(Msgi18n.getString("UserDefinition.EditorDlg.USER_AITHENTICATION_CONFIGURATION"));
    }

    /**
     * Puts the check box at the left with the server table panel below it, all inside one titled
     * etched border.
     */
    private void buildTopPanel()
    {
        GridbagPanel topTopPanel = new GridbagPanel();
        topTopPanel.constraints.insets = GridbagPanel.LEFT_0_INSETS;
        topTopPanel.add(mEnabledCheckBox, 0, 0, 1, 1);

        topTopPanel.constraints.insets = GridbagPanel.RIGHT_0_INSETS;

        JPanel topBottomPanel = createExtAuthTablePanel();

        JPanel topGenPanel = new JPanel();
        topGenPanel.setLayout(new BorderLayout());
        topGenPanel.add(topTopPanel, BorderLayout.LINE_START);
        topGenPanel.add(topBottomPanel, BorderLayout.SOUTH);

        TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), Msgi18n.getString("UserDefinition.EditorDlg.EXTERNAL_AUTHENTICATION_CONFIGURATION"));
        topGenPanel.setBorder(titledBorder);
        mTopPanel.constraints.insets = new Insets(25, 15, 0, 15);
        mTopPanel.setHorizontalFill();
        mTopPanel.add(topGenPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, 1);

        // Starts with Save and all table controls off; putDataIntoGui then enables the controls if
        // the loaded flag is set.
        setSaveEnable(false);
        setFieldsEnable(false);

    }

    /**
     * Column 4 holds the WorkServerDTO itself and is shrunk to zero width; columns 1 to 3 are read
     * as address, port and protocol strings by the duplicate check.
     */
    private JPanel createExtAuthTablePanel()
    {
        mExtAuthTable = new JTable();
        mExtAuthTable.setRowSorter(null);                                       // no column sort when clicked on header
        mExtAuthTable.setAutoCreateRowSorter(false);
        // The model wraps the list loaded in fetchData, so buildDialog must run after getData.
        mExtAuthTable.setModel(new ExtAuthenticationTableModel(mExtUserList));
        mExtAuthTable.addMouseListener(new ExtAuthenticationTableListener());
        mExtAuthTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Row selection changes go to valueChanged, which enables Edit, Delete and the move
        // buttons.
        mExtAuthTable.getSelectionModel().addListSelectionListener(this);
        // One renderer for every column, so cells draw greyed out while the table is disabled.
        mExtAuthTable.setDefaultRenderer(Object.class, new FixedTableCellRenderer());

        // hide the column holding the server object
        mExtAuthTable.getColumnModel().getColumn(4).setMaxWidth(0);
        mExtAuthTable.getColumnModel().getColumn(4).setMinWidth(0);
        mExtAuthTable.getColumnModel().getColumn(4).setPreferredWidth(0);
        mExtAuthTable.getColumnModel().getColumn(4).setResizable(false);
        mExtAuthTable.getColumnModel().getColumn(4).setWidth(0);


        JScrollPane scroll = new JScrollPane(mExtAuthTable);
        scroll.setColumnHeaderView(mExtAuthTable.getTableHeader());

        mAddButton.setAction(new AddAction());
        mEditButton.setAction(new EditAction());
        mDeleteButton.setAction(new DeleteAction());

        mMoveUpButton = new JButton(upIcon);
        mMoveDownButton = new JButton(downIcon);

        // MoveUpDownAction picks the direction by comparing the event source with mMoveUpButton,
        // so each button needs its own action instance bound to its own icon.
        mMoveUpButton.setAction(new MoveUpDownAction(upIcon));
        mMoveDownButton.setAction(new MoveUpDownAction(downIcon));

        mProtocolConfigButton = new JButton();
        mProtocolConfigButton.setAction(new ProtocolConfigAction());


        JButton dummyButton = new JButton(Msgi18n.getString("UsersEditorDlg.ADVANCED"));
        JPanel mPanel = PanelsFactory.createMutableTablePanel(mExtAuthTable, mAddButton, mEditButton, mDeleteButton, new JButton[]
        {
            mMoveUpButton, mMoveDownButton, mProtocolConfigButton, dummyButton
        }, 615, 200);
        dummyButton.setVisible(false);
        return mPanel;
    }

    /**
     * Enabling turns on only Add and Protocol; Edit, Delete and the move buttons follow the
     * selection, so valueChanged is called with a synthetic event when a row is selected.
     * Disabling turns all six off.
     */
    private void setExtButtonsEnable(boolean isEnable)
    {
        if (isEnable)
        {

            mAddButton.setEnabled(isEnable);
            mProtocolConfigButton.setEnabled(isEnable);
            if (mExtAuthTable.getSelectedRow() != -1)
            {
                // valueChanged ignores the event's contents and reads the table directly, so this
                // placeholder event is enough.
                valueChanged((new ListSelectionEvent(mExtAuthTable, 0, 0, true)));
            }
        } else
        {
            mAddButton.setEnabled(isEnable);
            mEditButton.setEnabled(isEnable);
            mDeleteButton.setEnabled(isEnable);
            mMoveUpButton.setEnabled(isEnable);
            mMoveDownButton.setEnabled(isEnable);
            mProtocolConfigButton.setEnabled(isEnable);
        }
    }

    private void buildBottomPanel()
    {
        mInternalUsersPanel = new InternalUsersPanel(this);
        mBottomPanel.constraints.insets = new Insets(0, 15, 0, 15);

        mBottomPanel.setHorizontalFill();
        JPanel bottomGenPanel = new JPanel();

        bottomGenPanel.setLayout(new BorderLayout());
        bottomGenPanel.add(mInternalUsersPanel, BorderLayout.CENTER);
        mBottomPanel.add(bottomGenPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, 1);

    }

    /**
     * When disabling with a row selected, row and column selection are switched off so the row no
     * longer draws as selected; enabling allows row selection again but leaves column selection
     * off.
     */
    private void setFieldsEnable(boolean isEnable)
    {
        if (!isEnable)
        {
            int selRow = mExtAuthTable.getSelectedRow();
            if (selRow != -1)
            { //some row selected
                mExtAuthTable.setColumnSelectionAllowed(false);
                mExtAuthTable.setRowSelectionAllowed(false);
            }
        } else
        {
            mExtAuthTable.setRowSelectionAllowed(true);
        }
        mExtAuthTable.setEnabled(isEnable);

        setExtButtonsEnable(isEnable);
    }

    protected void addListeners()
    {
        mEnabledCheckBox.addActionListener(this);
    }

    /**
     * Any toggle of the check box turns Save on, even one that puts it back to its loaded state.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object object = e.getSource();
        if (object == mEnabledCheckBox)
        {
            boolean isSelected = mEnabledCheckBox.isSelected();
            setFieldsEnable(isSelected);
            setSaveEnable(true);
        }
    }

    /**
     * Casts the table's model; it is set once in createExtAuthTablePanel.
     */
    public ExtAuthenticationTableModel getExtUsersModel()
    {

        return (ExtAuthenticationTableModel) mExtAuthTable.getModel();
    }

    /**
     * If validation fails nothing is sent and the dialog stays open.
     */
    public void save()
    {
        if (checkValidation())
        {
            onSave();
        }
    }

    /**
     * With external authentication off the list is always accepted. With it on, an empty list asks
     * the user a yes/no question whose answer is returned, and duplicates show a message and
     * return false.
     */
    public boolean isExtServersListValid()
    {
        if (mEnabledCheckBox.isSelected())
        {
            String title = Msgi18n.getString("UserDefinition.EditorDlg.EXTERNAL_AUTHENTICATION_CONFIGURATION");
            StringBuffer messBuf = new StringBuffer();
            if (mExtAuthTable.getRowCount() == 0)
            {
                messBuf.append(Msgi18n.getString("UserDefinition.EditorDlg.VALIDATION.NO_EXTERNAL_SERVER_DEFINED"));
                return AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), messBuf.toString(), title);

            } else
            {
                if (isDuplicateEntryExists())
                {
                    messBuf.append(Msgi18n.getString("UserDefinition.EditorDlg.VALIDATION.THERE_ARE_DUPLICATE_ENTRIES_IN_THE_LIST"));
                    AppUtils.showInfoMessage(Controller.getInstance().getFrame(), messBuf.toString());
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Compares each row with every later row (n(n-1)/2 pairs) on exact string equality of columns
     * 1 to 3. For example two rows with the same address, port "1812" and the same protocol return
     * true, while "1812" and "01812" count as different.
     */
    private boolean isDuplicateEntryExists()
    {
        int rowsNumber = mExtAuthTable.getRowCount();
        for (int row = 0; row < rowsNumber; row++)
        {
            String ip_val = (String) getExtUsersModel().getValueAt(row, 1);
            String port_val = (String) getExtUsersModel().getValueAt(row, 2);
            String prot_val = (String) getExtUsersModel().getValueAt(row, 3);
            for (int row1 = row + 1; row1 < rowsNumber; row1++)
            {

                String ip_val_1 = (String) getExtUsersModel().getValueAt(row1, 1);
                String port_val_1 = (String) getExtUsersModel().getValueAt(row1, 2);
                String prot_val_1 = (String) getExtUsersModel().getValueAt(row1, 3);
                if (ip_val_1.equals(ip_val) && port_val_1.equals(port_val) && prot_val_1.equals(prot_val))
                {
                    return true;
                }


            }
        }
        return false;
    }

    private boolean checkValidation()
    {
        return (isExtServersListValid());
    }

    /**
     * Updates the first "order" parameter in place with a fresh timestamp, or appends a new one if
     * none exists; for order 3 the stored value is "3". The list passed in is the server's own, so
     * the server changes directly.
     */
    private void updateEntryWithOrderNumber(ArrayList<WorkServerParamDTO> params, int order)
    {
        boolean isFound = false;
        for (WorkServerParamDTO param : params)
        {
            if (param.getName().equals("order"))
            {
                param.setValue(Integer.toString(order));
                param.setLastChange(new Timestamp(System.currentTimeMillis()));
                isFound=true;
                break;
            }

        }
        if (!isFound){
            WorkServerParamDTO orderParam = new WorkServerParamDTO();
            orderParam.setName("order");
            orderParam.setValue(Integer.toString(order));
            orderParam.setLastChange(new Timestamp(System.currentTimeMillis()));
            params.add(orderParam);
        }
    }

    private void onSave()
    {
        // Marks the flag as changed only when the check box differs from the value loaded in
        // fetchData.
        mtopicDTO.setExtAuthEnableChanged(mIsExtAuthenticationEnable != mEnabledCheckBox.isSelected());
        mtopicDTO.setExtAuthEnable(mEnabledCheckBox.isSelected() ? EnterpriseExternalServerTopicDTO.EXTERNAL_AUTH_ENABLE : EnterpriseExternalServerTopicDTO.EXTERNAL_AUTH_DISABLE);

        int rowsNumber = mExtAuthTable.getRowCount();
        ArrayList<WorkServerDTO> updatedExtUserList = new ArrayList<WorkServerDTO>();
        // Rows are read in the order on screen, so moves made with the arrow buttons decide each
        // server's order number.
        for (int row = 0; row < rowsNumber; row++)
        {
            WorkServerDTO wsItem = (WorkServerDTO) getExtUsersModel().getValueAt(row, 4);
            wsItem.setType(EnterpriseExternalServerTopicDTO.EXT_SERVER_WORK_SERVER_TYPE);
            // Only IPv4 addresses get the integer form; other address types leave the integer
            // field as it was.
            if (NetAddr.getIPAddressType(wsItem.getNetAddr(), false).equals(IPAddress.IPAddressType.IPV4))
            {
                wsItem.setIp(NetAddr.toIntIpv4(wsItem.getNetAddr()));
            }
            ArrayList<WorkServerParamDTO> params = (ArrayList<WorkServerParamDTO>) wsItem.getWorkServerParams();
            // The first row gets order 1, the second 2, and so on; fetchData sorts on this value
            // when the dialog next loads.
            updateEntryWithOrderNumber(params, row + 1);
            updatedExtUserList.add(wsItem);

        }
        // Removed servers go after the current rows and get no new order number.
        updatedExtUserList.addAll(getExtUsersModel().getRemovedItems());

        mtopicDTO.setExtServerList(updatedExtUserList);
        // The list is marked changed on every save, even when no row was touched.
        mtopicDTO.setExtServerListChanged(true);
        try
        {
            mConfigurationHelper.setEnterpriseExternalServerTopicDTO(mtopicDTO);
        } catch (Exception e)
        {
            LogUtils.error(getClass(), "Error saving external authentication settings", e);
            AppUtils.showInfoMessage(Controller.getInstance().getFrame(), Msgi18n.getString("UserDefinition.EditorDlg.EXTERNAL_AUTHENTICATION_CONFIGURATION") + "\n\n" + e.toString());
            return;
        }
        dispose();
    }

    private void setSaveEnable(boolean isEnable)
    {
        mSaveCancelButtonPanel.getSaveButton().setEnabled(isEnable);


    }

    /**
     * pack replaces the 920 by 685 size set in buildDialog.
     */
    public static void main(String[] args)
    {
        UserAuthenticationConfiguration dlg = new UserAuthenticationConfiguration(Controller.getInstance().getFrame());
        dlg.setModal(true);

        AppUtils.centerDialog(dlg);

        dlg.pack();
        dlg.setVisible(true);
    }

    /**
     * The renderer instance is reused for every cell, so its enabled state is set again on each
     * call.
     */
    class FixedTableCellRenderer extends DefaultTableCellRenderer
    {

        public FixedTableCellRenderer()
        {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {

            // Set before delegating so the label paints greyed out while the table is disabled; a
            // null table counts as enabled.
            setEnabled(table == null || table.isEnabled());
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            return this;

        }
    }

    private class EditAction extends AbstractAction
    {

        public EditAction()
        {
            super(Msgi18n.getString("Global.Button.EDIT"));
        }

        public void actionPerformed(ActionEvent e)
        {
            edit();
        }
    }

    private class AddAction extends AbstractAction
    {

        public AddAction()
        {
            super(Msgi18n.getString("UserDefinition.EditorDlg.ADD"));
        }

        public void actionPerformed(ActionEvent e)
        {
            add();
        }
    }

    /**
     * The new server starts with an empty parameter list so the dialog and
     * updateEntryWithOrderNumber can add to it. The modal dialog blocks until closed; on cancel
     * the object is dropped and nothing changes.
     */
    private void add()
    {

        WorkServerDTO wsDtoObject = new WorkServerDTO();
        wsDtoObject.setWorkServerParams(new ArrayList<WorkServerParamDTO>());
        AddEditExtAuthenticationSrvDialog dlg = new AddEditExtAuthenticationSrvDialog(this, wsDtoObject, true);

        dlg.setModal(true);

        AppUtils.centerDialog(dlg);

        dlg.pack();
        dlg.setVisible(true);
        if (dlg.isOK())
        {
            getExtUsersModel().addRow(wsDtoObject);
            // Marked NEW so later edits and moves keep that status instead of switching to
            // UPDATED.
            wsDtoObject.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            setSaveEnable(true);
        }


    }

    /**
     * Does nothing without a selected row; otherwise the row's own server object, not a copy, is
     * passed to the dialog.
     */
    private void edit()
    {
        int selectedRow = mExtAuthTable.getSelectedRow();
        if (selectedRow == -1)
        {
            return;
        }
        WorkServerDTO wsDtoObject = (WorkServerDTO) getExtUsersModel().getValueAt(selectedRow, 4);
        AddEditExtAuthenticationSrvDialog dlg = new AddEditExtAuthenticationSrvDialog(this, wsDtoObject, false);

        dlg.setModal(true);

        AppUtils.centerDialog(dlg);

        dlg.pack();
        dlg.setVisible(true);

        if (dlg.isOK())
        {
            getExtUsersModel().editRow(selectedRow, wsDtoObject);
            // A server added during this session stays NEW; any other server becomes UPDATED.
            if (wsDtoObject.getChangeStatus() != DTOConstants.CHANGE_STATUS_NEW)
            {
                wsDtoObject.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            setSaveEnable(true);
        }
    }

    /**
     * Does nothing without a selected row; onSave later appends the model's getRemovedItems()
     * after the remaining rows.
     */
    private void onDelete()
    {
        int rowSelected = mExtAuthTable.getSelectedRow();
        if (rowSelected == -1)
        {
            return;
        }
        getExtUsersModel().deleteRow(rowSelected);
        setSaveEnable(true);
    }

    private class DeleteAction extends AbstractAction
    {

        public DeleteAction()
        {
            super(Msgi18n.getString("UserDefinition.EditorDlg.DELETE"));
        }

        public void actionPerformed(ActionEvent e)
        {
            onDelete();
        }
    }

    /**
     * Direction 1 means up; valueChanged enables this button only when the selected row is above
     * 0.
     */
    private void moveUp(int selectedRow)
    {
        upDownRqst(selectedRow, 1);
        setSaveEnable(true);
    }

    private void moveDown(int selectedRow)
    {
        upDownRqst(selectedRow, 0);
        setSaveEnable(true);
    }

    /**
     * After the swap both rows are marked UPDATED unless NEW. Moving row 2 up marks rows 2 and 1;
     * moving it down marks rows 2 and 3. The move buttons keep both indexes in range.
     */
    private void upDownRqst(int index, int direction)
    {
        getExtUsersModel().swapRows(index, direction);
        int index2 = (direction == 1 ? index - 1 : index + 1);
        WorkServerDTO wsDtoObject1 = (WorkServerDTO) getExtUsersModel().getValueAt(index, 4);
        WorkServerDTO wsDtoObject2 = (WorkServerDTO) getExtUsersModel().getValueAt(index2, 4);
        if (wsDtoObject1.getChangeStatus() != DTOConstants.CHANGE_STATUS_NEW)
        {
            wsDtoObject1.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }
        if (wsDtoObject2.getChangeStatus() != DTOConstants.CHANGE_STATUS_NEW)
        {
            wsDtoObject2.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }


    }

    /**
     * The protocol dialog gets the shared topic object, so its settings travel with the next save;
     * OK turns Save on.
     */
    private class ProtocolConfigAction extends AbstractAction
    {

        public ProtocolConfigAction()
        {
            super(PROTOCOL_BUTTON_LABEL);
        }

        public void actionPerformed(ActionEvent e)
        {
            ProtocolConfigDlg dlg = new ProtocolConfigDlg(Controller.getInstance().getFrame(), mtopicDTO);
            dlg.setModal(true);
            AppUtils.centerDialog(dlg);
            dlg.setVisible(true);
            if (dlg.isOK())
            {
                setSaveEnable(true);
            }
        }
    }

    private class MoveUpDownAction extends AbstractAction
    {

        public MoveUpDownAction(Icon icon)
        {
            super("", icon);
        }

        public void actionPerformed(ActionEvent e)
        {
            JButton button = (JButton) e.getSource();
            int selItem = mExtAuthTable.getSelectedRow();
            // The direction comes from which button fired, since both buttons use this same action
            // class.
            if (button.equals(mMoveUpButton))
            {
                moveUp(selItem);

            } else
            {
                moveDown(selItem);
            }
        }
    }

    /**
     * A click counted as more than one edits the selected row. A right click shows the selected
     * work pane's popup, which needs that pane to be a ConfigPane.
     */
    private class ExtAuthenticationTableListener implements MouseListener
    {

        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() > 1)
            {
                edit();
            }
            // The modifiers must equal BUTTON3_MASK exactly, so a right click with a modifier key
            // held does not match.
            if (e.getModifiers() == e.BUTTON3_MASK)
            { // right click
                ((ConfigPane) Controller.getInstance().getSelectedWorkPane()).doConfigPopupMenu(e);
            }
        }

        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        public void mouseEntered(MouseEvent e)
        {
        }

        public void mouseExited(MouseEvent e)
        {
        }
    }

    /**
     * Reads the table rather than the event. With 3 rows: row 0 gives Up off and Down on, row 2
     * gives Up on and Down off, and no selection turns Edit, Delete and both moves off.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        int sel = mExtAuthTable.getSelectedRow();
        int rowCount = mExtAuthTable.getRowCount();
        if (sel >= 0)
        {
            mEditButton.setEnabled(true);
            mDeleteButton.setEnabled(true);
        } else
        {
            mEditButton.setEnabled(false);
            mDeleteButton.setEnabled(false);
        }
        mMoveUpButton.setEnabled(sel > 0);
        mMoveDownButton.setEnabled((sel < rowCount - 1) && sel != -1);

    }
}
