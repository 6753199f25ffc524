/*
 * Shows one EnterpriseServersTopicDTO as a Swing form and writes the user's edits back into that
 * same object. It covers SMTP server choice, authentication, port and sender address, plus
 * allowed-host, remote NX and syslog lists held by sub-panels. setFieldsInPanel fills the combo
 * from the DTO's SMTP server list, selects the primary server and copies its name/value params
 * into the fields. getFieldsFromPanel reverses this by resolving the selected combo entry to a
 * WorkServerDTO, rewriting its params and storing the sub-panels' lists. The DTO,
 * smtpServerChoices and the inherited change flags are shared by every handler, so
 * setFieldsInPanel must run before any user event or getFieldsFromPanel. When white labeling is
 * on, the built-in sender address is shown as a placeholder and swapped back before validation and
 * saving.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.LatinCharDocument;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.common.validators.EmailValidator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.IpServerItem;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.common.WorkServerUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// Configuration panel for the SMTP server, allowed hosts, remote NX and syslog servers
public class EnterpriseServersPanel extends AbstractTopicPanel implements ActionListener
{    private static final Integer DEFAULT_SMTP_PORT = new Integer(25);

	/**
	 * Always the first combo entry; isNoSmtpServerSelected decides "no server" by comparing the
	 * selected item's text with this string.
	 */
	private static final String NO_SMTP_SERVER = Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.NO_SMTP_SERVER");
    private JLabel smtpServerLabel = new JLabel();
    private JLabel smtpPortLabel = new JLabel();
    private JLabel smtpUserNameLabel = new JLabel();
    private JTextField smtpUserNameTextField = new JTextField();
    private JLabel smtpPasswordLabel = new JLabel();
    private JLabel confirmPasswordLabel = new JLabel();
    private JPasswordField passwordTextField = new JPasswordField();
    private JPasswordField confirmPasswordTextField = new JPasswordField();
    /**
     * Index 0 holds the NO_SMTP_SERVER string and every later entry is an IpServerItem;
     * refetchServer and removeSmtpServer depend on that layout.
     */
    private JComboBox smtpServerComboBox = new JComboBox();
    private JTextField smtpPortTextField = new JTextField();
    /**
     * Despite its name, clicking this button only toggles a popup with Add... and Remove entries;
     * it never adds a server by itself.
     */
    private JButton smtpServerAddButton = new JButton("..");

    /**
     * Stays null until setFieldsInPanel receives a topic DTO; getFieldsFromPanel mutates and
     * returns this same instance.
     */
    private EnterpriseServersTopicDTO enterpriseServersTopicDTO = null;
    /**
     * Taken from the DTO and cast to ArrayList. addSmtpServer appends to it, and removeSmtpServer
     * either drops an entry or marks it deleted.
     */
    private ArrayList smtpServerChoices = null;
    private JLabel emailFromLabel = new JLabel();
    private JTextField emailFromTextField = new JTextField();
    private JPanel authenticationPanel = new JPanel();
    private GridbagPanel emailPanel = new GridbagPanel();
    private JCheckBox authenticationCheckBox = new JCheckBox();
    private JPanel ipPanel = new JPanel();
    
    private GridbagPanel syslogPanel = new GridbagPanel();
    private SyslogServersPanel syslogServersPanel;
    private AllowedHostsPanel allowedHostsPanel;
    private RemoteNxPanel remoteNxPanel;
    private JLabel syslogServerIpLabel = new JLabel();
    private IpTextField syslogServerIpTextField = new IpTextField();
    private JLabel syslogTransmitPortLabel = new JLabel();
    private JTextField syslogPortTextField = new JTextField();
    
    /**
     * Read once in the constructor and used only to set the syslog sub-panel's visibility.
     */
    private boolean isSysLogEnabled;
    /**
     * Read once in the constructor; it hides the remote NX sub-panel, but that panel is still
     * filled and read like the others.
     */
    private boolean isRemoteNxEnabled;
    
    private GridbagPanel mainPanel = null;
    
    /**
     * Placeholder text shown in the sender field in place of EMAIL_TO_REPLACE when white labeling
     * is on.
     */
    private final static String EMAIL_REPLACEMENT = "[Default Email]";
    /**
     * Read once per panel instance, so a change to the cached parameter takes effect only for
     * panels built afterwards.
     */
    private boolean isWhiteLabelingEnabled =  ParamCacheMGR.getInstance().isWhiteLabelingEnable(); 
    /**
     * Stored sender value that is replaced by EMAIL_REPLACEMENT on display and restored on
     * validate and save.
     */
    private static final String EMAIL_TO_REPLACE = "alerts@mailer.example";

    /**
     * Constructor.
     * 
     */
    public EnterpriseServersPanel(ConfigPane configPane)
    {
        // Both flags are read before buildPanel because buildSyslogPanel and
        // buildRemoteNxComponents use them for visibility.
        super(configPane);
        isSysLogEnabled = ParamCacheMGR.getInstance().isSyslogEnabled();
        isRemoteNxEnabled = ParameterHelper.getInstance().isToggleSyncFromRemoteNxEnabled();
        // Panel layout
        buildPanel();
        // Add key listeners for the text fields
        smtpUserNameTextField.addKeyListener(this);
        // The panel itself is the key listener, through what it inherits from AbstractTopicPanel.
        passwordTextField.addKeyListener(this);
        confirmPasswordTextField.addKeyListener(this);
        emailFromTextField.addKeyListener(this);
        
        // Replacing each document restricts what can be typed to what the factory's Latin-char
        // document accepts.
        smtpUserNameTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        passwordTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        confirmPasswordTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        emailFromTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
        // The port field gets an integer document limited by 65535, the highest TCP port.
        smtpPortTextField.setDocument(DocumentsFactory.createIntDocument(65535));
        // Besides focus listeners, this also installs the mouse tracking that places the server
        // popup menu.
        addFocusListeners();
    }

	/**
	 * Lays out the SMTP server row and port row with absolute bounds, then builds the popup menu
	 * that actionPerformed shows. mainPanel must already exist.
	 */
	private void buildSmtpServerIpComponents() 
	{
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.SMTP_SERVER")); //$NON-NLS-1$
        titledBorder.setBorder(new EtchedBorder());

        // A null layout means each child is placed only by its setBounds call, so new widgets need
        // explicit bounds inside the 550-pixel width.
        ipPanel.setLayout(null);
        ipPanel.setSize(550, 82);
        ipPanel.setBorder(titledBorder);
        mainPanel.add(ipPanel, 0, 0, 1, 1, 1, 1);

        // Initialize and add the components when needed
        smtpServerLabel.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.SMTP_SERVER_IP_ADDRESS"));
        ipPanel.add(smtpServerLabel);
        smtpServerLabel.setBounds(12, 20, 160, 22);
        smtpServerComboBox
            .setToolTipText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.Tooltip.SMTP_SERVER_IS_REQUIRED_FOR"));
        ipPanel.add(smtpServerComboBox);
        // The combo spans x 332 to 510, and the ".." button starts exactly at 510 and is 22 pixels
        // wide, ending at 532.
        smtpServerComboBox.setBounds(332, 20, 178, 22);
        smtpServerAddButton.setBounds(510, 20, 22, 22);
        ipPanel.add(smtpServerAddButton);

        smtpPortLabel.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.SMTP_SERVER_PORT_ADDRESS"));
        smtpPortLabel.setBounds(12, 42, 160, 22);
        ipPanel.add(smtpPortLabel);
        smtpPortTextField.setBounds(332, 46, 178, 22);
        ipPanel.add(smtpPortTextField);
        
        // Shown by actionPerformed at smtpServerButtonMenuLocation, the last point recorded while
        // the mouse moved over the button.
        smtpServerButtonPopupMenu = new JPopupMenu();
        JMenuItem addMenu = new JMenuItem("Add...");
        addMenu.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                addSmtpServer();
            }
        });
        
        // Stored in a field rather than a local, unlike the Add... item.
        removeMenu = new JMenuItem("Remove");
        removeMenu.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                removeSmtpServer();
            }
        });
        smtpServerButtonPopupMenu.add(addMenu);
        smtpServerButtonPopupMenu.add(removeMenu);
        
	}
    
	/**
	 * Builds the authentication box with absolute positions: the checkbox, then user name,
	 * password and confirmation rows 26 pixels apart.
	 */
	private void buildAuthenticationComponents()
	{
		// Add authentication components
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.SMTP_SERVER_AUTHENTICATION")); //$NON-NLS-1$
        titledBorder.setBorder(new EtchedBorder());
        authenticationPanel.setLayout(null);
        authenticationPanel.setSize(550, 180);
        authenticationPanel.setBorder(titledBorder);
        // Placed in mainPanel row 1, directly below the SMTP server box in row 0.
        mainPanel.add(authenticationPanel, 0,1, 1, 1,1, 1);

        authenticationCheckBox.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.ENABLE_SMTP_SERVER_AUTHENTICATION"));
        authenticationCheckBox.setBounds(12, 20, 500, 22);
        authenticationPanel.add(authenticationCheckBox);
        authenticationCheckBox.setToolTipText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.Tooltip.INDICATES_IF_USER_PASSWORD_AUTHENTICATION_IS_REQUIRED"));

        smtpUserNameLabel.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.SMTP_USER_NAME"));
        smtpUserNameLabel.setBounds(12, 42, 160, 22);
        authenticationPanel.add(smtpUserNameLabel);
        smtpUserNameTextField.setBounds(332, 42, 200, 22);
        smtpUserNameTextField
            .setToolTipText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.Tooltip.SMTP_SERVER_IS_REQUIRED_FOR_ALARM_ACTIONS_SENDING_EMAIL_SCHEDULED_REPORTS"));
        authenticationPanel.add(smtpUserNameTextField);

        smtpPasswordLabel.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.SMTP_PASSWORD"));
        smtpPasswordLabel.setBounds(12, 68, 160, 22);
        authenticationPanel.add(smtpPasswordLabel);
        passwordTextField.setBounds(332, 68, 200, 22);
        passwordTextField
            .setToolTipText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.Tooltip.SMTP_SERVER_IS_REQUIRED_FOR_ALARM_ACTIONS_SENDING_EMAIL_SCHEDULED_REPORTS"));
        authenticationPanel.add(passwordTextField);

        confirmPasswordLabel.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.CONFIRM_PASSWORD"));
        confirmPasswordLabel.setBounds(12, 94, 160, 22);
        authenticationPanel.add(confirmPasswordLabel);
        confirmPasswordTextField.setBounds(332, 94, 200, 22);
        confirmPasswordTextField
            .setToolTipText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.Tooltip.SMTP_SERVER_IS_REQUIRED_FOR_ALARM_ACTIONS_SENDING_EMAIL_SCHEDULED_REPORTS"));
        authenticationPanel.add(confirmPasswordTextField);
	}
    
    /**
     * The sender-address box uses a GridbagPanel instead of absolute bounds, with the label in
     * column 0 and the field in column 1.
     */
    private void buildEmailComponents() 
    {
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.EMAIL_DISPATCH_ADDRESS")); //$NON-NLS-1$
        titledBorder.setBorder(new EtchedBorder());
        emailPanel.setInsets(new Insets(7, 10, 7, 10));
        emailPanel.setBorder(titledBorder);
        mainPanel.add(emailPanel, 0, 2, 1, 1 ,0,0);
    
        emailFromLabel.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.FROM_EMAIL_ADDRESS_FOR_DISPATCHED"));
        emailPanel.add(emailFromLabel,0,0,1,1,0,0);
        emailFromTextField.setPreferredSize(new Dimension(200, 22));
        emailPanel.add(emailFromTextField,1,0,1,1,1,1);
        emailFromTextField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.Tooltip.THE_EMAIL_ADDRESS_INDICATED_IN_THE_EMAIL_FROM_EMAIL"));
        
    }
    
    /**
     * The sub-panel receives this panel, and actionPerformed later compares event sources against
     * its buttons, table and radio buttons.
     */
    private void buildAllowedHostsComponents() 
    {
    	allowedHostsPanel = new AllowedHostsPanel(this);
    	TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.ALLOWED_HOSTS")); //$NON-NLS-1$
        titledBorder.setBorder(new EtchedBorder());
        CompoundBorder compBorder = new CompoundBorder(titledBorder,BorderFactory.createEmptyBorder(3,0,0,8));
        allowedHostsPanel.setSize(550,175);
        allowedHostsPanel.setBorder(compBorder);
        allowedHostsPanel.setVisible(true);
        mainPanel.add(allowedHostsPanel,0, 3, 1 , 1 ,0 ,0);
    }
    
    /**
     * Always built and placed in row 5; only its visibility depends on isRemoteNxEnabled.
     */
    private void buildRemoteNxComponents() 
    {
    	remoteNxPanel = new RemoteNxPanel(this);
    	TitledBorder titledBorder = new TitledBorder("Remote NX List");
        titledBorder.setBorder(new EtchedBorder());
        CompoundBorder compBorder = new CompoundBorder(titledBorder,BorderFactory.createEmptyBorder(3,0,0,8));
        remoteNxPanel.setSize(550,175);
        remoteNxPanel.setBorder(compBorder);
        remoteNxPanel.setVisible(isRemoteNxEnabled);
        mainPanel.add(remoteNxPanel,0, 5, 1 , 1 ,0 ,0);
    }
    
    /**
     * Creates mainPanel first because every build method adds to it. Each section has a fixed grid
     * row: server 0, authentication 1, email 2, allowed hosts 3, syslog 4, remote NX 5. Syslog is
     * built last but sits above remote NX.
     */
    private void buildPanel()
    {
    	mainPanel = new GridbagPanel();
        mainPanel.setBothFill();
        mainPanel.setInsets(new Insets(5, 12, 3, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(22,3, 5, 5));

        buildSmtpServerIpComponents();
        buildAuthenticationComponents();
        buildEmailComponents();
        buildAllowedHostsComponents();
        buildRemoteNxComponents();
        buildSyslogPanel();
        
		// Pins the preferred size to the size computed after all sections are added.
		mainPanel.setPreferredSize(mainPanel.getPreferredSize());
        
        JPanel utilPanel = new JPanel();
        utilPanel.setLayout(new BorderLayout());
        // Anchoring WEST keeps the form at its preferred width instead of stretching it across the
        // scroll pane.
        utilPanel.add(mainPanel,BorderLayout.WEST);    
        utilPanel.addMouseListener(configPane); // For popup menus for undo and redo
        utilPanel.setComponentPopupMenu(new ConfigPopupMenu());
        
        JScrollPane sp = new JScrollPane(utilPanel);
        sp.setBorder(BorderFactory.createEmptyBorder());
        sp.addMouseListener(configPane); // For popup menus for undo and redo
        
        setLayout(new BorderLayout());
        add(sp);

        
    }
    
    /**
     * Creates the syslog sub-panel in row 4, visible only when syslog is enabled.
     */
    private void buildSyslogPanel()
    {
		syslogServersPanel = new SyslogServersPanel(this);
		TitledBorder titledBorder = new TitledBorder("Syslog Configuration");
		titledBorder.setBorder(new EtchedBorder());
		CompoundBorder compBorder = new CompoundBorder(titledBorder,
				BorderFactory.createEmptyBorder(8, 0, 0, 8));
		syslogServersPanel.setBorder(compBorder);
    	syslogServersPanel.setVisible(isSysLogEnabled);
    	mainPanel.add(syslogServersPanel, 0,4, 1, 1 , 0, 0);

    }
    
    /**
     * Adds the focus listeners.
     */
    @Override
    protected void addFocusListeners()
    {
        // These registrations add the panel as a focus listener to the server widgets and
        // credential fields.
        smtpServerComboBox.addFocusListener(this);
        smtpServerAddButton.addFocusListener(this);
        // Records where the pointer is inside the ".." button, so the popup later opens at that
        // point rather than at a fixed corner.
        smtpServerAddButton.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent event) 
            {
                smtpServerButtonMenuLocation = event.getPoint();
                super.mouseMoved(event);
            }
        });
        smtpUserNameTextField.addFocusListener(this);
        passwordTextField.addFocusListener(this);
        confirmPasswordTextField.addFocusListener(this);
        emailFromTextField.addFocusListener(this);
        // The port field gets a key listener here, not a focus listener, and this is its only
        // listener registration.
        smtpPortTextField.addKeyListener(this);
    }

    
    /**
     * Adds the "none" entry, then one IpServerItem per server DTO, then selects the primary server
     * or falls back to index 0. Port and sender text are read from the primary server's params and
     * stay empty when there is no primary server.
     */
    private void setSmtpServerChoices()
    {   
    	smtpServerComboBox.addItem(NO_SMTP_SERVER);
    	smtpServerChoices = (ArrayList) enterpriseServersTopicDTO.getSmtpWorkServerDTOList();
        if (smtpServerChoices != null)
        {
            for (Iterator it = smtpServerChoices.iterator(); it.hasNext();)
            {
                WorkServerDTO wrkServerDTO = (WorkServerDTO) it.next();
                IpServerItem comboItem = new IpServerItem(wrkServerDTO.getNetAddr(), wrkServerDTO.getId());
                smtpServerComboBox.addItem(comboItem);
            }
        }
        String sEmailField = "";
        String portStr = "";
        WorkServerDTO serverDTO = enterpriseServersTopicDTO.getSmtpPrimaryWorkServerDTO();
        if (serverDTO != null)
        {
	        // WorkServerUtils looks for the combo entry matching the primary DTO; when none
	        // matches, the form shows "no server".
	        IpServerItem item = WorkServerUtils.dtoToComboItem(serverDTO, smtpServerComboBox);
	        if (item != null)
	        	smtpServerComboBox.setSelectedItem(item);
	        else
	        	smtpServerComboBox.setSelectedIndex(0);
	        // Fills user, password, port and sender from the selected server's params; with index
	        // 0 selected it clears and disables them instead.
	        adjustUserNameAndPwFields();
	        
	        // Only the "sender_email" and "port" params are read here; if a name repeats, the last
	        // occurrence wins.
	        for (WorkServerParamDTO param : serverDTO.getWorkServerParams()) {
				if(param.getName().equals("sender_email")) {
					sEmailField = param.getValue();
				}
				if(param.getName().equals("port")) {
					portStr = param.getValue();
				}
			}
        }
        // The null check covers a param whose value is null; trim lets a stored value with
        // surrounding spaces still match the built-in address.
        if(isWhiteLabelingEnabled && sEmailField!=null&&sEmailField.trim().equals(EMAIL_TO_REPLACE)){
        	sEmailField = EMAIL_REPLACEMENT;	
        }
        
        emailFromTextField.setText(sEmailField);
        smtpPortTextField.setText(portStr);
    }
    
    /**
     * Returns true straight away when no server is selected. Otherwise it enforces three rules:
     * authentication needs a user name, a user name needs a password, and the password must equal
     * its confirmation. Each failure switches to this tab before warning. Example: user "ops",
     * password "a", confirm "b" fails with CFG_025.
     */
    private boolean validateServers()
    {   
    	if (isNoSmtpServerSelected())
    		return true;
    	String sUserName = smtpUserNameTextField.getText().trim();
		String sPassword = String.valueOf(passwordTextField.getPassword());
		String sConfirmPassword = String.valueOf(confirmPasswordTextField.getPassword());
		// The user name is trimmed, so a name of only spaces counts as empty.
		if((sUserName.length() == 0) && authenticationCheckBox.isSelected())
		{
			// Authentication is enabled but no user name was given.
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_023_ENTER_SMTP_USER_PW);
			return false;
		}
		
		// This rule applies whether or not the checkbox is ticked, but unticking clears the user
		// field through updateTextFieldSensitivity.
		if(sUserName.trim().length() > 0)
		{
			if(sPassword.equals("")) //$NON-NLS-1$
			{
				configPane.selectTab(this);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_024_NO_SMTP_PW);
				return false;
			}
			else if (!sPassword.equals(sConfirmPassword))
			{
				configPane.selectTab(this);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_025_SMTP_PW_INCONSISTENT);
				return false;
			}
		}
		
		if (authenticationCheckBox.isSelected() && (sPassword.length() == 0))
    	{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_084_ERROR_NO_PASSWORD);
    		return false;
    	}

		return true;
    }
    
    /**
     * Server rules are checked first; the sender checks then run only when a real server is
     * selected.
     */
    @Override
    public boolean validatePanel()
    {   if (!validateServers())
    		return false;
    	
	    if (!isNoSmtpServerSelected())  // if a server's been selected...
    	{
            String sVal1 = emailFromTextField.getText().trim();
            // The placeholder is mapped back before checking, so a sender left at "[Default
            // Email]" validates as the built-in address instead of failing the syntax check.
            if(isWhiteLabelingEnabled && sVal1.equals(EMAIL_REPLACEMENT)){
            	sVal1 = EMAIL_TO_REPLACE;
            }
    		if (sVal1.equals("")) //$NON-NLS-1$
    		{
    			configPane.selectTab(this);
    			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_078_FROM_EMAIL_BLANK);
    			return false;
    		}
    		
    		if (!EmailValidator.isValidEmailAddress(sVal1))
    		{
    			configPane.selectTab(this);
    			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_079_FROM_EMAIL_BAD_SYNTAX);
    			return false;
    		}
    	}

        return true;
    }

    @Override
    protected void setFieldsInPanel(Object obj) throws ConfigurationException
    {
        // Any other object type is ignored silently, leaving the form unchanged.
        if (obj instanceof EnterpriseServersTopicDTO)
        {
            enterpriseServersTopicDTO = (EnterpriseServersTopicDTO) obj;

            // Runs before the listeners below are added, so filling and selecting combo items
            // fires no actionPerformed and does not mark the panel changed.
            setSmtpServerChoices();
            // The selected server's params are reread here, so the port and sender fields end up
            // with the param values (the built-in sender shown as its placeholder) even after
            // setSmtpServerChoices set them.
            adjustUserNameAndPwFields();
            // Listeners are registered only here, so actionPerformed cannot run until a topic DTO
            // is loaded.
            smtpServerComboBox.addActionListener(this);
            smtpServerAddButton.addActionListener(this);
            authenticationCheckBox.addActionListener(this);
            
            // Each sub-panel is seeded with its own list from the same DTO.
            allowedHostsPanel.initPanel(enterpriseServersTopicDTO.getAllowedHostDTOList());
            syslogServersPanel.initPanel(enterpriseServersTopicDTO.getSyslogServerDTOList());
            remoteNxPanel.initPanel(enterpriseServersTopicDTO.getRemoteNxEntityList());

        }
    }

    /**
     * Get the data from the panel fields.
     * 
     * @return EnterpriseServersTopicDTO object that represents all screen fields
     */
    @Override
    protected Object getFieldsFromPanel()
    {
		// Null when "no server" is selected. Otherwise it is the matching DTO from
		// smtpServerChoices, or a new DTO for an address not yet in that list.
		WorkServerDTO smtpServerDTO = getSmtpServerDTOFromCombo();  // server stuff, that is
        
        // Writes the current field values into the server's params, replacing an empty list or
        // updating existing entries in place.
        if (smtpServerDTO != null)  // have it from a list, or created it
        {
        	// Now -- check the credentials and update them
        	
        	adjustUserAndPwParams(smtpServerDTO);
        }
        
        // Storing null here records that no primary SMTP server is chosen.
        enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTO(smtpServerDTO);
        enterpriseServersTopicDTO.setSmtpWorkServerDTOList(smtpServerChoices);
        
        String sVal = emailFromTextField.getText().trim();
        if(isWhiteLabelingEnabled && sVal.equals(EMAIL_REPLACEMENT)){
        	sVal = EMAIL_TO_REPLACE;
        }
        
        // The three sub-panel lists are always flagged as changed, whether or not the user edited
        // them.
        enterpriseServersTopicDTO.setAllowedHostDTOListChanged(true);
        enterpriseServersTopicDTO.setAllowedHostDTOList(allowedHostsPanel.getChangedHosts());
        enterpriseServersTopicDTO.setRemoteNxEntityListChanged(true);
        enterpriseServersTopicDTO.setRemoteNxEntityList(remoteNxPanel.getChangedHosts());

        enterpriseServersTopicDTO.setSyslogServerDTOChanged(true);
        // Syslog sends its full server list, while allowed hosts and remote NX send only the
        // entries their panels report as changed.
        enterpriseServersTopicDTO.setSyslogServerDTOList(syslogServersPanel.getAllServers());
        

        return enterpriseServersTopicDTO;
        
    }

	/**
	 * A null or empty param collection gets a freshly built list; an existing one is edited in
	 * place so entries the form does not manage are kept.
	 */
	private void adjustUserAndPwParams(WorkServerDTO smtpServerDTO) 
	{
		Collection params = smtpServerDTO.getWorkServerParams();
        boolean bAdd = false;
        if ( params == null  ) // no parameter list yet
        	bAdd = true;
        else if (params.size() == 0) // there was a list, but it was empty.
        	bAdd = true;
        if (bAdd)
        	addParamsToServerDTO(smtpServerDTO);
        else // just check them if they're set
        	updateParamsOnServerDTO(smtpServerDTO);
	}
    
	/**
	 * Walks the existing params and makes "user", "password", "port" and "sender_email" match the
	 * fields. Any difference sets the primary-server changed flag. Afterwards it appends a user or
	 * password param if one is now needed and was missing. The collection must support add and
	 * remove.
	 */
	private void updateParamsOnServerDTO(WorkServerDTO smtpServerDTO) 
	{
		String sUserName = smtpUserNameTextField.getText().trim();
		// The name "decrypted" means plain field text; it is encrypted before being stored or
		// compared.
		String sDecryptedPassword = String.valueOf(passwordTextField.getPassword());
		String portStr =  smtpPortTextField.getText().trim();
		String emailSenderStr = emailFromTextField.getText().trim();
		if(isWhiteLabelingEnabled && emailSenderStr.equals(EMAIL_REPLACEMENT)){
			emailSenderStr = EMAIL_TO_REPLACE;
		}
		
		
		boolean userNameFound = false;
		boolean passwordFound = false;
		Collection<WorkServerParamDTO> params = smtpServerDTO.getWorkServerParams();
		for (Iterator iterator = params.iterator(); iterator.hasNext();) {
			WorkServerParamDTO paramDTO = (WorkServerParamDTO) iterator.next();
			if(paramDTO.getName().equals("user")) {
				if(sUserName.length()==0) {
					// A previous user name exists, we have to delete it.
					iterator.remove();
					enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);
				}
				else {
					if(!sUserName.equals(paramDTO.getValue())) {
						enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);
					}
					paramDTO.setValue(sUserName);
					userNameFound = true;
				}
			}
			if(paramDTO.getName().equals("password")) {
				// A password of only spaces counts as blank, but a non-blank password is encrypted
				// untrimmed, spaces included.
				if(sDecryptedPassword.trim().length()==0) {
					// A previous password exists, we have to delete it.
					iterator.remove();
					enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);
				}
				else {
					// The stored value is compared in encrypted form, so "unchanged" is detected
					// only if encrypt returns the same text for the same input.
					String sEncryptedPassword = SecurityUtils.getClientSecurityManager().encrypt(sDecryptedPassword);
					if(!sEncryptedPassword.equals(paramDTO.getValue())) {
						enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);
					}

					paramDTO.setValue(sEncryptedPassword);					
					passwordFound = true;
				}
			}
			// Port and sender are rewritten only when already present; unlike user and password,
			// they are never appended when missing.
			if(paramDTO.getName().equals("port")) {
				if(!portStr.equals(paramDTO.getValue())){
					enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);
				}
				paramDTO.setValue(portStr);
			}
			if(paramDTO.getName().equals("sender_email")){
				if(!emailSenderStr.equals(paramDTO.getValue())){
					enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);
				}
				paramDTO.setValue(emailSenderStr);
			}
		}
		
		// No user name was found, yet we have one now
		if (sUserName.length() > 0 && !userNameFound)
		{
			WorkServerParamDTO param = new WorkServerParamDTO();
			param.setName("user");
			param.setValue(sUserName);
			params.add(param);
			enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);
		}
		
		if (sDecryptedPassword.trim().length() > 0 && !passwordFound)
		{
			WorkServerParamDTO param = new WorkServerParamDTO();
			param.setName("password");
			
			String sEncryptedPassword = SecurityUtils.getClientSecurityManager().encrypt(sDecryptedPassword);

			param.setValue(sEncryptedPassword);
			params.add(param);
			enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);
		}
		
    }

	
	private void addParamsToServerDTO(WorkServerDTO smtpServerDTO) 
	{
		ArrayList params = new ArrayList();
        String sUserName = smtpUserNameTextField.getText().trim();
		String sDecryptedPassword = String.valueOf(passwordTextField.getPassword());
		String sPort = smtpPortTextField.getText().trim();
		String sEmailSender = emailFromTextField.getText().trim();
		// The placeholder is stored as the built-in address, matching what setSmtpServerChoices
		// and adjustUserNameAndPwFields turn back into the placeholder.
		if(isWhiteLabelingEnabled && sEmailSender.equals(EMAIL_REPLACEMENT)){
			sEmailSender = EMAIL_TO_REPLACE;
		}
		
		if (sUserName.length() > 0)
		{
			WorkServerParamDTO userNameDTO = new WorkServerParamDTO();
			userNameDTO.setName("user");
			userNameDTO.setValue(sUserName);
			params.add(userNameDTO);
		}
		
		if (sDecryptedPassword.trim().length() > 0)
		{
			WorkServerParamDTO passwordDTO = new WorkServerParamDTO();
			passwordDTO.setName("password");
			String sEncryptedPassword = SecurityUtils.getClientSecurityManager().encrypt(sDecryptedPassword);

			passwordDTO.setValue(sEncryptedPassword);
			params.add(passwordDTO);
		}
		//  add port and sender mail
		
		WorkServerParamDTO portDTO = new WorkServerParamDTO();
		portDTO.setName("port");
		portDTO.setValue(sPort);
		
		WorkServerParamDTO mailSenderDTO = new WorkServerParamDTO();
		mailSenderDTO.setName("sender_email");
		mailSenderDTO.setValue(sEmailSender);
		
		
		params.add(portDTO);
		params.add(mailSenderDTO);
		
		// Replaces any earlier collection on the DTO, including an empty one.
		smtpServerDTO.setWorkServerParams(params);	
	}

    
    
	/**
	 * Reloads the topic from ConfigurationHelper into a local variable that shadows the field, and
	 * replaces smtpServerChoices. The combo entry whose address matches the new primary server is
	 * replaced by one carrying the new id and then selected. On ConfigurationException the combo
	 * is left as it was.
	 */
	private void refetchServer() 
    {
    	ConfigurationHelper configurationHelper = new ConfigurationHelper();
    	try {
			EnterpriseServersTopicDTO  enterpriseServersTopicDTO = configurationHelper.getEnterpriseServersTopicDTO();
			WorkServerDTO newSmtpServerDTO = enterpriseServersTopicDTO.getSmtpPrimaryWorkServerDTO();
	        smtpServerChoices = (ArrayList) enterpriseServersTopicDTO.getSmtpWorkServerDTOList();
	        if (newSmtpServerDTO != null)
	        {
	            // Scanning starts at 1 so the "none" string at index 0 is never replaced.
	            for (int i =1; i < smtpServerComboBox.getItemCount(); i++) // begin at 1 - leave "none" in place
	            {
					Object obj = smtpServerComboBox.getItemAt(i);
					if (obj instanceof IpServerItem)					
					{
						IpServerItem serverItem = (IpServerItem) obj;
						if(serverItem.getIpAsString().equals(newSmtpServerDTO.getNetAddr()))
						{
							serverItem = new IpServerItem(newSmtpServerDTO.getNetAddr(), newSmtpServerDTO.getId());
							smtpServerComboBox.removeItemAt(i);
							smtpServerComboBox.insertItemAt(serverItem, i);
							// Selecting fires actionPerformed, which sets bHasChanged;
							// clearChanges resets the flags after this call for that reason.
							smtpServerComboBox.setSelectedIndex(i);
							return;
						}
					}
				}
	        }
		} catch (ConfigurationException e) {
			LogUtils.error(getClass(), "Error refetching network server", e);
			e.printStackTrace();
		}
    }
    
    
	
	@Override
	public boolean hasChanged()
    {
        // The flag is set by every actionPerformed call and cleared only by clearChanges.
        return bHasChanged;
    }

    /**
     * Returns this panel's topicID.
     * 
     * @return int
     */
    @Override
    public int getTopicID()
    {
        return TopicDescriptor.ID_ENTERPRISE_SERVERS_TOPIC;
    }

    /**
     * Resolves the selected combo entry to a WorkServerDTO. A DTO created here for an unknown
     * address is not added to smtpServerChoices.
     */
    private WorkServerDTO getSmtpServerDTOFromCombo()
    {
        WorkServerDTO serverDTO = null;
        if (!isNoSmtpServerSelected())
        {
            IpServerItem ipServerComboItem = (IpServerItem) smtpServerComboBox.getSelectedItem();
            serverDTO = WorkServerUtils.comboItemToDTO(ipServerComboItem, smtpServerChoices);
            if (serverDTO == null)
                serverDTO = WorkServerUtils.makeNewWorkServerDTO(ipServerComboItem, 7);
            
        }
        return serverDTO;
    }

    /**
     * Every event marks the panel changed, including a click that only toggles the popup. The rest
     * depends on the source: the ".." button toggles the menu, and the combo reloads fields for
     * the newly selected server. The checkbox switches the credential fields, and sub-panel
     * sources only notify AppContext.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object srcObj = e.getSource();
        bHasChanged = true;
		if (srcObj == smtpServerAddButton)
		{
			// A second click on the button hides an open menu instead of showing it again.
			if (smtpServerButtonPopupMenu.isVisible())
			    smtpServerButtonPopupMenu.setVisible(false);
			else
			    smtpServerButtonPopupMenu.show(smtpServerAddButton, smtpServerButtonMenuLocation.x, smtpServerButtonMenuLocation.y );
			

		}
        if (srcObj == smtpServerComboBox)
        {
            // Any combo selection flags the primary server as changed, even reselecting the same
            // entry.
            enterpriseServersTopicDTO.setSmtpPrimaryWorkServerDTOChanged(true);            
        	adjustUserNameAndPwFields();
            AppContext.getInstance().selectionChanged(configPane);
        }
        if (srcObj == authenticationCheckBox)
        {
        	AppContext.getInstance().selectionChanged(configPane);
            boolean bChecked = authenticationCheckBox.isSelected();
        	// Ticking the checkbox with no server selected shows a warning and unticks it. The
        	// early return skips the title edit-state update, although bHasChanged is already
        	// true.
        	if (bChecked && isNoSmtpServerSelected())
        	{
				configPane.selectTab(this);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_085_NO_SMTP_SERVER_CANT_AUTHENTICATE);
        		authenticationCheckBox.setSelected(false);
        		return;
        	}
        	// Unticking disables and clears the credential fields, so typed values are lost.
        	updateTextFieldSensitivity(bChecked, smtpUserNameTextField);
        	updateTextFieldSensitivity(bChecked, passwordTextField);
        	updateTextFieldSensitivity(bChecked, confirmPasswordTextField);
        }
        
        if ((srcObj == allowedHostsPanel.addButton) ||
        		(srcObj == allowedHostsPanel.editButton) ||
        		(srcObj == allowedHostsPanel.removeButton) ||
        		(srcObj == allowedHostsPanel.allowAllRB) ||
        		(srcObj == allowedHostsPanel.specificHostsRB) ||
        		(srcObj == allowedHostsPanel.hostsTable))
        {
        	AppContext.getInstance().selectionChanged(configPane);       	
        }
        
        if ((srcObj == remoteNxPanel.addButton) ||
        		(srcObj == remoteNxPanel.editButton) ||
        		(srcObj == remoteNxPanel.removeButton) ||
        		(srcObj == remoteNxPanel.hostsTable))
        {
        	AppContext.getInstance().selectionChanged(configPane);       	
        }
        
        if ((srcObj == syslogServersPanel.addButton) ||
        		(srcObj == syslogServersPanel.editButton) ||
        		(srcObj == syslogServersPanel.removeButton) ||
        		(srcObj == syslogServersPanel.serversTable))
        {
        	AppContext.getInstance().selectionChanged(configPane);       	
        }
        
        
        // Reached by every source except the refused checkbox case above.
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    /**
     * Package-private, unlike the other widget fields; it is created in
     * buildSmtpServerIpComponents.
     */
    JMenuItem removeMenu;
    /**
     * Stays null until the mouse moves over the ".." button; actionPerformed reads its x and y.
     */
    protected Point smtpServerButtonMenuLocation;
    private JPopupMenu smtpServerButtonPopupMenu;

    /**
     * Asks WorkServerUtils for an address; null means nothing is added. A new address gets both a
     * combo entry and a new DTO in smtpServerChoices. The final selection fires actionPerformed,
     * which loads that server's fields.
     */
    private void addSmtpServer()
    {
        IpServerItem ipServerItem = WorkServerUtils.getServerForCombo(Msgi18n.getString("Configuration.Enterprise.EnterpriseServers.ADD_SMTP_SERVER"),smtpServerComboBox);
        if (ipServerItem != null)
        {
            if (!WorkServerUtils.itemAlreadyExists(ipServerItem.getIpAsString(), smtpServerComboBox))
            {
                smtpServerComboBox.addItem(ipServerItem);
                WorkServerDTO serverDTO = WorkServerUtils.makeNewWorkServerDTO(ipServerItem, 7);
                smtpServerChoices.add(serverDTO);
            }
            smtpServerComboBox.setSelectedItem(ipServerItem);
            enterpriseServersTopicDTO.setSmtpWorkServerDTOListChanged(true);
            AppContext.getInstance().selectionChanged(configPane);

        }
    }

    /**
     * Selecting index 0 fires actionPerformed, which clears and disables the fields. A DTO without
     * an id is dropped from the list. One with an id stays in the list marked deleted, so the
     * deletion reaches the stored configuration on save.
     */
    private void removeSmtpServer()
    {
        if (isNoSmtpServerSelected())
            return;
        IpServerItem ipServerComboItem = (IpServerItem) smtpServerComboBox.getSelectedItem();
    	if (ipServerComboItem == null)
    		return;
    	smtpServerComboBox.removeItem(ipServerComboItem);
    	smtpServerComboBox.setSelectedIndex(0);
    	WorkServerDTO serverDTO = findSmtpServerByAddr(ipServerComboItem.getIpAsString());
    	if (serverDTO == null)	// shouldn't happen 
    		return;
    	if (serverDTO.getId() == null) // there was no ID, remove it from list now
    	{
    		smtpServerChoices.remove(serverDTO);
    	}
    	else // an ID existed, so mark it as "deleted". 
    	{    		
    		serverDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED);
    	}
    }
    
    /**
     * Linear search by address string; returns the first match, or null when no DTO has that
     * address.
     */
    private WorkServerDTO findSmtpServerByAddr(String ipAsString)
    {
        for (Iterator it = smtpServerChoices.iterator(); it.hasNext();)
        {
            WorkServerDTO item = (WorkServerDTO) it.next();
            if (ipAsString.equals(item.getNetAddr()))
                return item;
        }
        return null;
        
    }

	private boolean isNoSmtpServerSelected()
	{
		// Compares the text of the selected item, not its identity.
		String sServer = smtpServerComboBox.getSelectedItem().toString();
		if (sServer.equals(NO_SMTP_SERVER))
			return true;
		else
			return false;
	}

	
	/**
	 * Disabling also empties the field, so every call with false discards what the user typed.
	 */
	private void updateTextFieldSensitivity(boolean bEditable, JTextField field)
	{
		if (bEditable)
		{
			field.setBackground(Color.WHITE);
			field.setEditable(true);
			field.setEnabled(true);
		}
		else
		{
			field.setBackground(Color.LIGHT_GRAY);
			field.setEditable(false);
			field.setEnabled(false);
			field.setText("");
		}
	}
	
	/**
	 * Handles three cases. With no server selected, it clears and disables every field and unticks
	 * authentication. A server with no params gets defaults from clearUserNameAndPwTextFields.
	 * Otherwise the fields are filled from the params, and authentication is ticked only when a
	 * user name was found.
	 */
	private void adjustUserNameAndPwFields()
	{
	    
		if (isNoSmtpServerSelected()) // no SMTP server selected -- for this, user name and password should be insensitive
		{
			authenticationCheckBox.setSelected(false);
			smtpUserNameTextField.setText("");
			passwordTextField.setText("");
			confirmPasswordTextField.setText("");
			smtpPortTextField.setText("");
			emailFromTextField.setText("");
			updateTextFieldSensitivity(false, smtpUserNameTextField);
			updateTextFieldSensitivity(false, passwordTextField);
			updateTextFieldSensitivity(false, confirmPasswordTextField);
			updateTextFieldSensitivity(false, smtpPortTextField);
			updateTextFieldSensitivity(false, emailFromTextField);
			return;
		}
		// Port and sender must be enabled before the params are applied, because the disabled
		// state blanks them.
		updateTextFieldSensitivity(true, smtpPortTextField);
		updateTextFieldSensitivity(true, emailFromTextField);
		
		// The server params hold the user data as well as the e-mail settings
		
		WorkServerDTO workServerDTO = getSmtpServerDTOFromCombo();
		ArrayList params = (ArrayList)workServerDTO.getWorkServerParams();
		if (params == null)
		{
			clearUserNameAndPwTextFields();
			return;
		}
		else if (params.size() == 0)
		{
			clearUserNameAndPwTextFields();
			return;
		}
		// Only the user and password fields are blanked first; port and sender keep their previous
		// text when no matching param exists.
		smtpUserNameTextField.setText("");
		passwordTextField.setText("");
		

		for (int i =0; i < params.size(); i++)
		{
			WorkServerParamDTO paramDTO = (WorkServerParamDTO) params.get(i);
			String sName = paramDTO.getName();
			if (sName.equals("user"))
			{
				String sUser = paramDTO.getValue();
				smtpUserNameTextField.setText(sUser);
			}
			if (sName.equals("password"))
			{
				String sEncryptedPw = paramDTO.getValue();
				// The decrypted password fills both fields, so an unchanged form passes the
				// equality check in validateServers.
				String sDecryptedPw = SecurityUtils.getClientSecurityManager().decrypt(sEncryptedPw);
				passwordTextField.setText(sDecryptedPw);
				confirmPasswordTextField.setText(sDecryptedPw);
			}
			if(sName.equals("port")){
				smtpPortTextField.setText(paramDTO.getValue());
			}
			if(sName.equals("sender_email")){
				String sEmail = paramDTO.getValue();
				// The null check covers a param with no value; the stored built-in address is
				// shown as the placeholder.
				if(isWhiteLabelingEnabled && sEmail!=null && sEmail.trim().equals(EMAIL_TO_REPLACE)){
					sEmail = EMAIL_REPLACEMENT;
				}
				emailFromTextField.setText(sEmail);
			}
		}
		// Example: params with user "ops" tick the checkbox and enable all three credential
		// fields; with no "user" param they are disabled and cleared.
		boolean bEnable = false;
		String s = smtpUserNameTextField.getText().trim();
		if (s.length() > 0)
			bEnable = true;
		authenticationCheckBox.setSelected(bEnable);
		updateTextFieldSensitivity(bEnable, smtpUserNameTextField);
		updateTextFieldSensitivity(bEnable, passwordTextField);
		updateTextFieldSensitivity(bEnable, confirmPasswordTextField);
		
		updateTextFieldSensitivity(true, smtpPortTextField);
		updateTextFieldSensitivity(true, emailFromTextField);
	}
	
	/**
	 * Sets the defaults for a server without params: no credentials, authentication off, and port
	 * DEFAULT_SMTP_PORT, shown as "25". Port and sender keep the enabled state set by the caller.
	 */
	private void clearUserNameAndPwTextFields()
	{
		smtpUserNameTextField.setText("");
		passwordTextField.setText("");
		confirmPasswordTextField.setText("");
		smtpPortTextField.setText(DEFAULT_SMTP_PORT+"");
		emailFromTextField.setText("");
		authenticationCheckBox.setSelected(false);
		updateTextFieldSensitivity(false, smtpUserNameTextField);
		updateTextFieldSensitivity(false, passwordTextField);
		updateTextFieldSensitivity(false, confirmPasswordTextField);
	}
	
	@Override
	protected void tagVariableChange(Object source)
    {

        // Only refreshes the title's edit marker; it sets no change flag.
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    @Override
    protected boolean deviceNeedsReboot()
    {
        // Reads the inherited flag, which this class only ever sets to false, in clearChanges.
        return bDeviceNeedsReboot;
    }

    @Override
    public void clearChanges()
    {
    	bHasChanged = false;
    	bDeviceNeedsReboot = false;
        // Blanks cell 1 of the selected work pane's status line.
        Controller.getInstance().getSelectedWorkPane().getStatusLine().writeCell(1,""); 
        WorkServerDTO workServerDTO = enterpriseServersTopicDTO.getSmtpPrimaryWorkServerDTO();
        // A primary server without an id was added in this session, so it is refetched to pick up
        // its stored id. The refetch reselects the combo entry, which fires actionPerformed and
        // sets bHasChanged, hence the second reset.
        if (workServerDTO != null && workServerDTO.getId() == null) // if we added it, the server DTO needs refetching.  (if it was null, doesn't matter
        {
        	refetchServer();
        	bHasChanged = false;
        	bDeviceNeedsReboot = false;        	
        }
        // Each sub-panel reloads its own list.
        allowedHostsPanel.refetchHosts();
        remoteNxPanel.refetchHosts();
        syslogServersPanel.refetchServers();
        bHasChanged = false;
    }

    @Override
    protected boolean panelNeedsReload()
    {
        // Always true, so the panel is reloaded unconditionally.
        return true;
    }
    
	@Override
	protected Vector getPrintableLines()
	{
		Vector lines = new Vector();
		// The printout lists the server, user name and sender, then the allowed-host and remote NX
		// lines. It includes no password, port or syslog lines.
		String s = smtpServerLabel.getText() + " " + smtpServerComboBox.getSelectedItem().toString();
		lines.addElement(s);
		s = smtpUserNameLabel.getText() + " " + smtpUserNameTextField.getText();
		lines.addElement(s);
		s = emailFromLabel.getText() + " " + emailFromTextField.getText();
		lines.addElement(s);
		Vector allowedHostsLines = allowedHostsPanel.getPrintableLines();
		int num = allowedHostsLines.size();
		for (int i =0; i < num ; i++)
		{
			lines.addElement(allowedHostsLines.elementAt(i));			
		}
		
		Vector remoteNxLines = remoteNxPanel.getPrintableLines();
		num = remoteNxLines.size();
		for (int i =0; i < num ; i++)
		{
			lines.addElement(remoteNxLines.elementAt(i));			
		}
		
		return lines;
    }

}
