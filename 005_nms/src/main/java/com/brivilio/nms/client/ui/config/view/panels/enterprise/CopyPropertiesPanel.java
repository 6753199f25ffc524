/*
 * Shows a single directory-path field for copy-style push settings inside a titled border that
 * turns grey when disabled. The path field stays hidden until setFieldsInPanel receives an entity
 * or the panel is enabled, and once shown it stays visible even when disabled. Key presses in the
 * field notify the change observer, and a key release also marks the path as changed so that
 * updatePushEntity writes it back. validatePanel returns an empty string when a path is present
 * and a localized message otherwise.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmProfilePushEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 * CopyProperties file panel
 * for Push Data Mediation configuration
 */
public class CopyPropertiesPanel extends PushPropertiesPanel implements KeyListener
{
	private JLabel mCopyPathLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.COPY_PATH"));	
	
	private	JTextField mCopyPathTxtField = new JTextField();
	private String mPanelBorderStr = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.COPY_PARAMETERS");

	/**
	 * Set only by keyReleased on the path field and reset by clearChanges; updatePushEntity writes
	 * nothing while it is false.
	 */
	private boolean isCopyPathChanged = false;
	/**
	 * Remembers that the path field has been shown, so disabling the panel does not hide it again.
	 */
	boolean theFieldWasVisible = false;
	
	public CopyPropertiesPanel()
	{
		this(null);
	}

	/**
	 * Stores the observer in the inherited field before buildPanel and addListeners run; the
	 * no-argument constructor passes null.
	 */
	public CopyPropertiesPanel(ChangeObserverInterface changeObserver)
	{
		super();
		this.changeObserver = changeObserver;
		buildPanel();
		addListeners();
	}
	
	public void buildPanel()
	{
		TitledBorder borderEnabled = 
			BorderFactory.createTitledBorder(new EtchedBorder(), mPanelBorderStr, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,  null, Color.black);
		TitledBorder borderDisabled = 
			BorderFactory.createTitledBorder(new EtchedBorder(), mPanelBorderStr, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,  null, Color.GRAY);
		
		setEnabledBorder(borderEnabled);
		setDisabledBorder(borderDisabled);
		
		setLayout(new BorderLayout());
        GridbagPanel tempCopyPanel = new GridbagPanel();
        setBorder(getEnabledBorder());
        tempCopyPanel.add(mCopyPathLabel, 0, 1, 1, 1, 1, 1);
        mCopyPathTxtField.setPreferredSize(new Dimension(196, 20));
        mCopyPathTxtField.setDocument(DocumentsFactory.createTextDocument());
        tempCopyPanel.add(mCopyPathTxtField, 1, 1, 1, 1);
        // Starts hidden; setFieldsInPanel or setPushPanelEnabled(true) reveals it.
        mCopyPathTxtField.setVisible(false);
		
        add(tempCopyPanel, BorderLayout.NORTH);
		setToolTips();
	}

	
	public void clearChanges()
	{
		mCopyPathTxtField.setText("");
		isCopyPathChanged = false;
	}

	protected void setToolTips()
	{
		mCopyPathTxtField.setToolTipText(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_COPY_PATH"));

	}
	
	protected void addListeners()
	{
		mCopyPathTxtField.addKeyListener(this);
	}

	public void setFieldsInPanel(DmProfilePushEntity pushData)
	{
		// A null entity leaves the field hidden and its text unchanged.
		if(pushData == null)
		{
		    return;
		}
		mCopyPathTxtField.setVisible(true);
		theFieldWasVisible = true;

		mCopyPathTxtField.setText(pushData.getPath());
	}

	protected void updatePushEntity(DmProfilePushEntity entity)
	{
		// When the path was edited, writes it and blanks user name, password and server.
		if (isCopyPathChanged)
		{
			entity.setPath(mCopyPathTxtField.getText());
			entity.setUserName("");
			entity.setPassw("");
			entity.setServer("");
		}
	}

	public String validatePanel()
	{
		// The message builder gets at most one message, so the result is empty or holds exactly
		// that one message.
		StringBuilder mess = new StringBuilder();
		String pathStr = mCopyPathTxtField.getText(); 
		if(pathStr.isEmpty())
		{
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.DIRECTORY_PATH_MUST_BE_PROVIDED"));
			return mess.toString();
		}
        
		return mess.toString();
	}

	public void setPushPanelEnabled(boolean isEnable)
	{
		setBorder(isEnable ? getEnabledBorder() : getDisabledBorder());
		// Enabling always shows the field; disabling keeps whatever visibility it already had.
		mCopyPathTxtField.setVisible(isEnable ? true : theFieldWasVisible);
		if(mCopyPathTxtField.isVisible()) theFieldWasVisible = true;

		mCopyPathLabel.setEnabled(isEnable);
		mCopyPathTxtField.setEnabled(isEnable);
	}


	public void keyTyped(KeyEvent e)
	{
		// Notifies the observer without setting isCopyPathChanged; keyReleased does both.
		updateChangeObserver();
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
		
		if(e.getSource() == mCopyPathTxtField)
		{
			isCopyPathChanged = true;
			updateChangeObserver();
		}
	}

	public void setEditable(boolean b)
	{
		mCopyPathLabel.setEnabled(b);
		mCopyPathTxtField.setEnabled(b); 
	}
}
