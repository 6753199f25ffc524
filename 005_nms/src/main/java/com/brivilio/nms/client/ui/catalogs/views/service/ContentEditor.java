/*
 * Opens a modal dialog around a ContentPropertiesPanel with OK and Cancel buttons and returns the
 * ServiceContent the panel builds, or null when the user cancels. The static getContent builds,
 * sizes, centers and shows the dialog. The result field is filled only by a validated OK. Because
 * the dialog is modal, getContent reads that field only after the user closes the dialog.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class ContentEditor extends JDialog
{
/**
 * Modal editor dialog for one member content item of a service profile:
 * content type and value.
 */
	private ContentPropertiesPanel contentPropertiesPanel;
	/**
	 * Stays null unless OK succeeds; cancel sets it back to null, so a closed-without-OK dialog
	 * yields null.
	 */
	private ServiceContent result;

	private ContentEditor(Frame ownerFrame, CatalogEntry appTypeEntry, ServiceContent content, DataController dataController, ServiceContent[] existingContentValues) throws HeadlessException
	{
		// The third argument makes the dialog modal, which is what lets getContent block on
		// setVisible and then read the result.
		super(ownerFrame, Msgi18n.getString("Catalog.Service.ContentEditor.ADD_EDIT_CONTENT_ITEM"), true);
		setResizable(false);
		if (appTypeEntry == null)
			throw new NullPointerException("appTypeEntry");	
		JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.ContentEditor.OK"));
		JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.ContentEditor.CANCEL"));
		JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		contentPropertiesPanel = new ContentPropertiesPanel(appTypeEntry, content, dataController, existingContentValues);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPropertiesPanel, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);
		panelActions.add(okButton);
		panelActions.add(cancelButton);
		AbstractAction actionOk = new OkAction();
		// setAction takes the button text from the action's name, so both the button label and the
		// action carry the same localized string.
		okButton.setAction(actionOk);
		AbstractAction actionCancel = new CancelAction();
		cancelButton.setAction(actionCancel);
		GuiUtils.installDefaultDialogBehavior(this, okButton);		
	}

	/**
	 * A null serviceContent means a new item is being added, while a non-null one is edited in
	 * place. existingContents is handed to the panel for the duplicate check in getData.
	 */
	public static ServiceContent getContent(Component parentComponent, DataController dataController, ServiceContent serviceContent, CatalogEntry appTypeEntry, ServiceContent[] existingContents)
	{
		if (parentComponent == null)
			throw new NullPointerException("parentComponent");
		if (appTypeEntry == null)
			throw new NullPointerException("appTypeEntry");
		
		Frame frame = JOptionPane.getFrameForComponent(parentComponent);
		ContentEditor contentEditor = new ContentEditor(frame, appTypeEntry, serviceContent, dataController, existingContents);
		contentEditor.pack();
		AppUtils.centerDialog(contentEditor);
		
		// Called after pack so the filter field ends up showing the grey prompt text and the
		// clear-filter button starts disabled, which is the panel's non-filter state.
		contentEditor.contentPropertiesPanel.resetFilterTF(true);

		contentEditor.setVisible(true);
		return contentEditor.getResult();

	}

	private ServiceContent createContent() throws ValidationException
	{
		return contentPropertiesPanel.getData();
	}

	private void ok()
	{
		try
		{
			// dispose runs only when getData did not throw, so a validation failure keeps the
			// dialog open with the user's input intact.
			result = createContent();
			dispose();
		}
		catch (ValidationException e)
		{
			LogUtils.debug(getClass(), "ok()", e);
			// The warning is parented to the application's main frame from Controller, not to this
			// dialog.
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	private void cancel()
	{
		result = null;
		dispose();
	}

	private class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(Msgi18n.getString("Catalog.Service.ContentEditor.OK"));
		}

		public void actionPerformed(ActionEvent e)
		{
			ok();
		}
	}

	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(Msgi18n.getString("Catalog.Service.ContentEditor.CANCEL"));
		}

		public void actionPerformed(ActionEvent e)
		{
			cancel();
		}
	}

	private ServiceContent getResult()
	{
		return result;
	}
}
