/*
 * Modal Swing dialog that edits a working copy of an account on four tabs (general fields, pipes,
 * users, limits) and turns the edited values into a new Account that carries change-status marks
 * for the caller to save. The constructor builds every tab, then loads the copy's values into the
 * widgets. Save validates first, then sets the OK flag and disposes the dialog. A caller checks
 * isOK and then calls getAccount, which reads the widgets again, joins kept users with deleted
 * ones, and compares the selected pipes with the copy's original pipes. The users table model and
 * the child user dialog handle adding, editing and removing users.
 */
package com.brivilio.nms.client.ui.npp.view;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.validators.EmailValidator;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.data.npp.AccountPipe;
import com.brivilio.nms.client.data.npp.AccountUser;
import com.brivilio.nms.client.data.policy.ChangeType;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.treeitems.TreeItemsSelectionPaneMgr;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class AccountPropertiesDlg extends JDialog implements ActionListener {

    private JTabbedPane tabbedPane = new JTabbedPane();
    private JPanel genPane = null;
    private JPanel pipesPane = null;
    private JPanel usersPane = null;
    private JPanel environmentPane = null;
    private JButton saveButton = null;
    private JButton cancelButton = null;
    private JLabel nameLabel = null;
    private JLabel descriptionLabel = null;
    private JCheckBox enabledCheckbox = null;
    private JLabel emailLabel = null;
    private JTextField descriptionTextField = null;
    private JTextField nameTextField = null;
    private JTextField emailTextField = null;
    
    private AccountUsersScrollPane scrollPane = null;
    private JPanel colorPane = null;
    private AccountUsersTable accountUsersTable = null;
    private AccountUsersTableModel accountUsersTableModel = null;
    private JButton addUserButton = null;
    private JButton editUserButton = null;
    private JButton removeUserButton = null;
    private JLabel maxVcsLabel = null;
    private JTextField maxVcsTextField = null;
    /**
     * Stays null if building the pipes tab throws before it is assigned; getAccountPipesFromUI
     * then falls back on the pipes the account already had.
     */
    private TreeItemsSelectionPaneMgr pipesPanelMgr = null;
    
    /**
     * Set only by doSave after validation passes, so closing or Cancel leaves it false.
     */
    private boolean bOK = false;
    /**
     * Chooses the title and whether getAccount marks the result NEW or UPDATED.
     */
    private boolean bNewAccount = true;
    private Account account = null;

    public AccountPropertiesDlg(Frame parentFrame, Account acct) {
    	super(parentFrame);
    	// Work on a copy so the caller's account stays untouched
    	account = (Account)acct.clone();
        getContentPane().setLayout(null);
        setSize(800, 430);
        // An object id of 0 marks an account that the server has not stored yet, so the dialog
        // opens in create mode.
        if(acct.getCmsObjId().getId() == 0) {
        	bNewAccount = true;
           	setTitle(Msgi18n.getString("Npp.AccountPropertiesDlg.NEW_ACCOUNT"));
           } else {
               bNewAccount = false;
              	setTitle(Msgi18n.getString("Npp.AccountPropertiesDlg.EDIT_ACCOUNT"));
        }
        AppUtils.centerDialog(this);
        setResizable(false);
        //---- tabbedPane ----
        tabbedPane.setBounds(0, 0, 800, 360);
        getContentPane().add(tabbedPane);
        
        // Every widget field must exist before dataToDialog fills them, so the tabs are built
        // first; tab order follows call order: general, pipes, users, environment.
        buildGenPane();
        buildPipesPane();
        buildUsersPane();
        buildEnvironmentPane();
        
        buildSysButtons();
        dataToDialog();
        setModal(true);
    }
    
    private void dataToDialog() {
    	dataToGeneralPane();
    	dataToUsersPane();
    	dataToEnvironmentPane();
    }
    
    private void dataToGeneralPane() {
    	nameTextField.setText(account.getName());
    	descriptionTextField.setText(account.getDescription());
    	emailTextField.setText(account.getEmail());
    	enabledCheckbox.setSelected(account.isEnabled());
    }
    
    private void dataToUsersPane() {
    	accountUsersTableModel.setAccountUsers(account.getUsers());
    }
    
    private void dataToEnvironmentPane() {
    	maxVcsTextField.setText("" + account.getMaxVcs());		// With int we must concatenate even empty string ''
    }
    
    private void buildGenPane() {
        genPane = new JPanel();
        genPane.setLayout(null);
        genPane.setSize(800,270);
        
        //---- nameLabel ----
        nameLabel = new JLabel(Msgi18n.getString("Npp.AccountPropertiesDlg.ACCOUNT_NAME"));
        nameLabel.setBounds(12, 44, 100, 22);
        genPane.add(nameLabel);
        //---- nameTextField ----
        nameTextField = new JTextField();
        nameTextField.setBounds(124, 44, 225, 22);
        // The name field gets 64 from the document factory and the description field gets 255, so
        // the two fields take different bounds.
        nameTextField.setDocument(DocumentsFactory.createTextDocument(64));
        nameTextField.requestFocusInWindow();
        genPane.add(nameTextField);

        //---- descriptionLabel ----
        descriptionLabel = new JLabel(Msgi18n.getString("Npp.AccountPropertiesDlg.DESCRIPTION"));
        descriptionLabel.setBounds(12, 76, 100, 22);
        genPane.add(descriptionLabel);
        //---- descriptionTextField ----
        descriptionTextField = new JTextField();
        descriptionTextField.setBounds(124, 76, 225, 22);
        descriptionTextField.setDocument(DocumentsFactory.createTextDocument(255));
        genPane.add(descriptionTextField);
        //---- enabledCheckbox ----
        enabledCheckbox = new JCheckBox("Enable account");
        enabledCheckbox.setBounds(12, 12, 200, 22);
        genPane.add(enabledCheckbox);
        
        //---- emailLabel ----
        emailLabel = new JLabel(Msgi18n.getString("Npp.AccountPropertiesDlg.EMAIL"));
        emailLabel.setBounds(12, 108, 100, 22);
        genPane.add(emailLabel);
        //---- emailTextField ----
        emailTextField = new JTextField();
        emailTextField.setBounds(124, 108, 225, 22);
        emailTextField.setDocument(DocumentsFactory.createEmailDocument());
        genPane.add(emailTextField);

        tabbedPane.addTab(Msgi18n.getString("Npp.AccountPropertiesDlg.GENERAL"), genPane);
    }
    
    private void buildPipesPane() {
    	try {
    		pipesPane = new JPanel();
    		pipesPane.setLayout(null);
    		pipesPane.setSize(800,270);
    		// Stays null when the account has no pipe list, so the tree manager receives null
    		// rather than an empty array.
    		Pipe[] defPipes = null;
    		if(account.getPipes() != null) {
    			ArrayList<AccountPipe> pipesList = account.getPipes();
    			defPipes = new Pipe[pipesList.size()];
    			for(int i = 0; i < pipesList.size(); i++) {        		
    				AccountPipe accountPipe = pipesList.get(i);
    				defPipes[i] = accountPipe.getPipe();        		
    			}
    		}
    		pipesPanelMgr = new TreeItemsSelectionPaneMgr(CmsObjType.PIPE, defPipes, false);    	
    		JPanel pipesTreePanel = pipesPanelMgr.getTreeItemsPanel();
    		pipesTreePanel.setLocation(22, 12);
    		pipesPane.add(pipesTreePanel);    	    	
    		tabbedPane.addTab(Msgi18n.getString("Npp.AccountPropertiesDlg.PIPES"), pipesPane);     
    	}
    	catch(Exception e) {
    		LogUtils.error(getClass(), "Error loading account pipes", e);
        	AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ACC_005_FAILED_TO_LOAD_PIPES, e.getMessage());
    	}
    }
    
    private void buildEnvironmentPane() {
		environmentPane = new JPanel();
		environmentPane.setLayout(null);
		environmentPane.setSize(800, 270);

		// ---- maxVcsLabel ----
		maxVcsLabel = null;
		//---- maxVcsTextField ----
		maxVcsTextField = null;

		maxVcsLabel = new JLabel(Msgi18n.getString("Npp.AccountPropertiesDlg.MAXIMUM_ALLOWED_NUMBER_OF_VIRTUAL_CHANNELS_PER_PIPE"));
		maxVcsLabel.setBounds(12, 12, 420, 22);
		environmentPane.add(maxVcsLabel);
		maxVcsTextField = new JTextField();
		maxVcsTextField.setBounds(444, 12, 90, 22);
        // The bound and the digit count agree: 999999 is the largest six-digit value.
        maxVcsTextField.setDocument(DocumentsFactory.createIntDocument(999999, 6));
		environmentPane.add(maxVcsTextField);
		tabbedPane.addTab(Msgi18n.getString("Npp.AccountPropertiesDlg.ENVIRONMENT"), environmentPane);
    }
    
    private void buildUsersPane() {
    	usersPane = new JPanel();
		usersPane.setLayout(null);
       
		//---- scrollPane ----
		accountUsersTableModel = new AccountUsersTableModel();
		accountUsersTable = new AccountUsersTable(this, accountUsersTableModel);
    	AppLookAndFeel.tableGuiSet(accountUsersTable);
    	accountUsersTable.setShowGrid(false);
    	
        colorPane = new JPanel();
    	colorPane.setLayout(new BorderLayout());
    	// The white panel behind the table fills the area below the last row, so a short table
    	// does not show the scroll pane's own background.
    	colorPane.setBackground(Color.WHITE);
    	colorPane.add(accountUsersTable, BorderLayout.CENTER);
		
        scrollPane = new AccountUsersScrollPane(colorPane);
		scrollPane.setBounds(12, 24, 665, 280);
        // The table sits inside colorPane rather than directly in the viewport, so Swing does not
        // install its header automatically; it is set here by hand.
        scrollPane.setColumnHeaderView(accountUsersTable.getTableHeader());
		
		addUserButton = new JButton(Msgi18n.getString("Npp.AccountPropertiesDlg.ADD"));
		addUserButton.setBounds(684, 24, 100, 25);
		usersPane.add(addUserButton);
		
		editUserButton = new JButton(Msgi18n.getString("Npp.AccountPropertiesDlg.EDIT"));
		editUserButton.setBounds(684, 56, 100, 25);
		usersPane.add(editUserButton);
		
		removeUserButton = new JButton(Msgi18n.getString("Npp.AccountPropertiesDlg.REMOVE"));
		removeUserButton.setBounds(684, 88, 100, 25);
		
		addUserButton.addActionListener(this);
		editUserButton.addActionListener(this);
		removeUserButton.addActionListener(this);

		usersPane.add(removeUserButton);
		
		usersPane.add(scrollPane);
		tabbedPane.addTab(Msgi18n.getString("Npp.AccountPropertiesDlg.USERS"), usersPane);
    }
    
    private void buildSysButtons() {
        //---- saveButton ----
        saveButton = new JButton(Msgi18n.getString("Npp.AccountPropertiesDlg.SAVE"));
        saveButton.setBounds(562 , 365 , 105 , 25);
        getContentPane().add(saveButton);

        //---- cancelButton ----
        cancelButton = new JButton(Msgi18n.getString("Npp.AccountPropertiesDlg.CANCEL"));
        cancelButton.setBounds(679, 365 , 105 , 25);
        getContentPane().add(cancelButton);
        saveButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        GuiUtils.installDefaultDialogBehavior(this, saveButton);
        // When editing is not allowed, only Save is disabled; the fields stay editable, but
        // nothing can be confirmed.
        boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
        saveButton.setEnabled(bCanEdit);
    }
        
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch is a separate if, and only one source can match, so at most one action runs
        // per event.
        JComponent sourceComp = (JComponent) e.getSource();
        if (sourceComp == saveButton) {
            doSave();
        }
        if (sourceComp == cancelButton) {
            dispose();
        }
        if (sourceComp == addUserButton) {
            doUserDlg(true);
        }
        if (sourceComp == editUserButton) {
            doUserDlg(false);
        }
        if (sourceComp == removeUserButton) {
            removeSelectedUsers();
        }   
    }
    
    private boolean validateGeneralPanel() {
    	 // A name of only spaces trims to empty and is refused; an empty email is allowed, and
    	 // only a non-empty one goes through the format check.
    	 String s = nameTextField.getText().trim();
    	 if(s.equals("")) {
      	 	AppUtils.showWarningMessage(this, AppMsgs.ACC_013_NO_ACCOUNT_NAME);
            return false;
    	 }
    	 s = emailTextField.getText().trim();
    	 if(!s.equals("")) {
    		 boolean bVal = EmailValidator.isValidEmailAddress(s);
    		 if(!bVal) {
    			 AppUtils.showWarningMessage(this, AppMsgs.ACC_012_INVALID_USER_EMAIL);
                 return false;
    		 }
    	 }
    	 return true;
    }
    
    private boolean validateEnvironmentPanel() {
    	 String s = maxVcsTextField.getText().trim();
    	 if(s.equals("")) {
       	 	AppUtils.showWarningMessage(this, AppMsgs.ACC_014_NO_ACCOUNT_VCS_MAX);
            return false;
    	 }
    	 // parseInt depends on the int document having kept the text to digits; "0" parses and is
    	 // refused by the positive check below.
    	 int iVal = Integer.parseInt(s);
    	 if(iVal <= 0) {
       	 	AppUtils.showWarningMessage(this, AppMsgs.ACC_015_ACCOUNT_VCS_MAX_NOT_POS);
            return false;    		 
    	 }
    	 return true;
    }
    
    /**
     * Stops at the first failing tab, so the user sees one warning at a time; general checks run
     * before the environment check.
     */
    private boolean validateDialog() {
    	if(!validateGeneralPanel()) {
    		return false;
    	}
    	if(!validateEnvironmentPanel()) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * Validation failure keeps the dialog open with the user's input; getAccount reads the widgets
     * after dispose, which keeps their values.
     */
    private void doSave() {
    	if(validateDialog()) {
    		bOK = true;
    		dispose();
    	}
    }
    
    public boolean isOK() {
    	return bOK;
    }
    
    private void doReload() {
    	dataToDialog();
    }
    
    /**
     * For an add, iSelRow stays -1 and is passed to the child dialog as is; for an edit, it is the
     * row that will be replaced.
     */
    public void doUserDlg(boolean addUser) {
        int iSelRow = -1;
        // Stays -1 when the account has no object id yet.
        int acctid = -1;
        AccountUser accountUser;
        if (addUser) {
            if (account.getCmsObjId() != null) {
                acctid = account.getCmsObjId().getId();
            }
            accountUsersTableModel.hasAnyReadWrite();
            // The new user starts as read-write only when no listed user has that right. For
            // example, an empty table gives true and a table that already has a read-write user
            // gives false.
            boolean bReadWrite = !accountUsersTableModel.hasAnyReadWrite();
            accountUser = new AccountUser(-1, acctid, "", "", bReadWrite, "", "", "", "", DTOConstants.CHANGE_STATUS_NEW);
        } else {
            iSelRow = accountUsersTable.getSelectedRow();
            // Edit with nothing selected does nothing and shows no message.
            if (iSelRow == -1) {
                return;
            }
            accountUser = accountUsersTableModel.getAccountUser(iSelRow);
        }

        AccountUserDlg userDlg = new AccountUserDlg(this, accountUser, iSelRow, accountUsersTableModel.getAccountUsers());
        userDlg.setVisible(true);
        // Changes are applied to the table only when the child dialog reports OK; cancelling it
        // leaves the model as it was.
        if (userDlg.isOk()) {
            accountUser = userDlg.getAccountUser();
            if (addUser) {
                accountUsersTableModel.addAccountUser(accountUser);
            } else {
                accountUsersTableModel.updateAccountUser(iSelRow, accountUser);
            }
        }
    }

    /**
     * All selected rows go to the model in one call, and the model keeps them so that
     * getDeletedAccountUsers can report them later.
     */
    public void removeSelectedUsers() {
        int[] iSelRows = accountUsersTable.getSelectedRows();
        if (iSelRows.length > 0) {
            accountUsersTableModel.deleteAccountUsers(iSelRows);
        }
    }
    
    /**
     * Deleted users are appended after the kept ones so that the returned account also carries the
     * removals; either source may be null, and a null user list becomes an empty one.
     */
    private ArrayList<AccountUser> getAccountUsersFromUI() {
        ArrayList<AccountUser> definedAndDeletedAccountUsers = accountUsersTableModel.getAccountUsers();
        if (definedAndDeletedAccountUsers == null) {
            definedAndDeletedAccountUsers = new ArrayList<AccountUser>();
        }
        ArrayList<AccountUser> deletedAccountUsers = accountUsersTableModel.getDeletedAccountUsers();
        if (deletedAccountUsers != null) {
            definedAndDeletedAccountUsers.addAll(deletedAccountUsers);
        }
        return definedAndDeletedAccountUsers;
    }

    /**
     * Compares the selected pipes with the working copy's original pipes by tube id. For example,
     * with originals {1,2} and a selection {2,3}, pipe 2 becomes UNCHANGED, pipe 3 becomes INSERT,
     * and original 1 is marked DELETE and appended, giving [2,3,1]. Each pass is a nested loop, so
     * the cost grows with the product of the two list sizes.
     */
    private ArrayList<AccountPipe> adjustAccountPipesAndStatus(ArrayList<AccountPipe> accountPipesList) {
    	ArrayList<AccountPipe> originalAccountPipesList = account.getPipes();
    	if(originalAccountPipesList == null) {
    		originalAccountPipesList = new ArrayList<AccountPipe>();
    	}
    	ArrayList<AccountPipe> deletedAccountPipesList = new ArrayList<AccountPipe>();
    	boolean bMatched = false;
    	
    	// Mark selected pipes as unchanged or inserted
    	for(AccountPipe accountPipe : accountPipesList) {
    		bMatched = false;
    		int accountTubeId = accountPipe.getPipe().getTubeId();
    		for(AccountPipe originalAccountPipe : originalAccountPipesList) {
    			int originalTubeId = originalAccountPipe.getPipe().getTubeId();
    			
    			if(accountTubeId == originalTubeId) {
    				// The first match ends the inner search, so a tube id repeated among the
    				// originals is counted once.
    				accountPipe.setPipeChangeStatus(ChangeType.UNCHANGED);
    				bMatched = true;
    				break;
    			}
    		}
    		if(bMatched == false) {
    			accountPipe.setPipeChangeStatus(ChangeType.INSERT);
    		}
    	}
    	
    	// Mark original pipes no longer selected as deleted
    	for(AccountPipe originalAccountPipe : originalAccountPipesList) {
    		int originalTubeId = originalAccountPipe.getPipe().getTubeId();
    		bMatched = false;
    		for(AccountPipe accountPipe : accountPipesList) {
    			int accountTubeId = accountPipe.getPipe().getTubeId();
    			if(originalTubeId == accountTubeId) {
    				bMatched = true;
    				break;
    			}
    		}
    		if(bMatched == false) {
    			// The status is set on the original AccountPipe object itself, and that object is
    			// returned in the result.
    			originalAccountPipe.setPipeChangeStatus(ChangeType.DELETE);
 				deletedAccountPipesList.add(originalAccountPipe);
    		}
    	}
    	if(deletedAccountPipesList.size() > 0) {
    		accountPipesList.addAll(deletedAccountPipesList);
    	}
    	
    	return accountPipesList;
    }

    private ArrayList<AccountPipe> getAccountPipesFromUI() {
    	// The pipe source is taken in this order: the tree selection if the tree was built;
    	// otherwise the account's existing pipes; otherwise nothing, which gives an empty list.
    	ArrayList<Pipe> pipesList = null;
    	if(pipesPanelMgr != null) {
    		pipesList = pipesPanelMgr.getSelectedItems();
    	} else if(account.getPipes() != null) {
    		// The pipe tree could not be loaded, so the account keeps the pipes it had.
    		pipesList = new ArrayList<Pipe>();
    		for(AccountPipe originalAccountPipe : account.getPipes()) {
    			pipesList.add(originalAccountPipe.getPipe());
    		}
    	}
    	ArrayList<AccountPipe> accountPipesList = new ArrayList<AccountPipe>();
    	int accountId = account.getCmsObjId().getId();
    	if(pipesList != null) {  		
    		for(int i = 0; i < pipesList.size(); i++) {
    			Pipe pipe = pipesList.get(i);
    			// Each entry starts as UNCHANGED with the account's id;
    			// adjustAccountPipesAndStatus then sets the real status.
    			AccountPipe accountPipe = new AccountPipe(accountId, pipe, ChangeType.UNCHANGED);
    			accountPipesList.add(accountPipe);
    		}
    	}    	
    	return adjustAccountPipesAndStatus(accountPipesList);   
    }
    
    /**
     * Meant to be called after a successful Save; maxVcs is parsed again here, so a field that
     * failed validation would throw. Hosts, object id and last change are copied from the working
     * copy unchanged, and the type is always ACCOUNT.
     */
    public Account getAccount() {
    	Integer changeStatus = DTOConstants.CHANGE_STATUS_NEW;
    	if(!bNewAccount) {
    		changeStatus = DTOConstants.CHANGE_STATUS_UPDATED;
    	}
    	// Each call rebuilds the pipe and user lists from the current widgets and model, so the
    	// result reflects what was on screen when the dialog closed.
    	ArrayList<AccountPipe> accountPipes = getAccountPipesFromUI(); 
    	ArrayList<AccountUser> accountUsers = getAccountUsersFromUI();
    	return new Account(nameTextField.getText().trim(), descriptionTextField.getText().trim(), enabledCheckbox.isSelected(), emailTextField.getText().trim(), accountUsers, 
    			Integer.parseInt(maxVcsTextField.getText().trim()), accountPipes, account.getHosts(), CmsObjType.ACCOUNT, account.getCmsObjId().getId(), changeStatus, account.getLastChange());
    }
}
