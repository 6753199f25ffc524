/*
 * Builds the dialog body for creating or editing one ETL group, all bound to a single
 * CsEtlGroupDef: a name field, read-only BI details, a data-warehouse selection panel, an optional
 * external-DM checkbox and a DM panel. The owning dialog calls saveEtlGroup. It first copies the
 * name, both sub-panel selections and the checkbox into that def, and only then checks the name
 * against the other groups held by parentAllEtlsPanel. getEtlDef hands back that same def. In edit
 * mode, name edits and checkbox clicks mark the def dirty as they happen; in add mode nothing is
 * marked.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsDefUtil;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlGroupDef;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ClearSee Etl Properties panel
 * 
 */
public class CsEtlPropertiesPanel
	extends GridbagPanel
	implements DocumentListener
{
	private CsEtlGroupDef etlDef;
	Collector currentSingleNodeBi = null;
	String currentBiName = null;
	ClearSeeDeviceProperties currentBiProps = null;
	
	JTextField nameTextField;
	boolean isAddMode = false;
	
	CsEtlColSelectionPanel dwPanel;
	JCheckBox cbExtDmSrc = new JCheckBox("Collect Data From External DM Sources");
	CsAllDMsPanel dmPanel;
	
	CsAllETLsPanel parentAllEtlsPanel;
	
	/**
	 * Shared by every instance: each panel opened without a def bumps it before use, so the first
	 * gets id 1001, the next 1002, and so on for the life of the class.
	 */
	private static int tempEtlIdIndex = 1000;
	private CsEtlPropertiesDlg parentDlg;

	public CsEtlPropertiesPanel(CsEtlGroupDef etlDef, boolean isAddMode,
			Collector singleNodeBi, String currentBiName, ClearSeeDeviceProperties biProps, 
			CsAllETLsPanel parentAllEtlsPanel, CsEtlPropertiesDlg csEtlPropertiesDlg)
	{
		this.isAddMode = isAddMode;
		// A null def means a new group, which gets a temporary id from the shared counter instead
		// of one supplied by the caller.
		if (etlDef != null)
			this.etlDef = etlDef;
		else
		{
			tempEtlIdIndex++;
			this.etlDef = new CsEtlGroupDef(tempEtlIdIndex);
		}
		this.isAddMode = isAddMode;
		this.currentSingleNodeBi = singleNodeBi;
		this.currentBiName = currentBiName;
		this.currentBiProps = biProps;
		this.parentAllEtlsPanel = parentAllEtlsPanel;
		this.parentDlg = csEtlPropertiesDlg;
		buildPanel();
	}

	private void buildPanel()
	{
		setBothFill();
		setInsets(new Insets(20, 5, 7, 5));
		
		// Name
		GridbagPanel upperPanel = new GridbagPanel();
		upperPanel.setHorizontalFill();
		upperPanel.setInsets(new Insets(5, 5, 18, 5));
		JLabel nameLbl = new JLabel(Msgi18n.getString("ClearSee.CsEtlPropertiesPanel.ETL_NAME") + ":");
		upperPanel.add(nameLbl, 0, 0, 1, 1);
		nameTextField = new JTextField(24);
		// The document is installed before setText so the initial name goes through it, and the
		// listener is attached after setText so loading the existing name does not mark the def
		// dirty.
		nameTextField.setDocument(DocumentsFactory.createClearSeeNameDocumnet());
		nameTextField.setText(etlDef.getEtlGroupName());
		nameTextField.getDocument().addDocumentListener(this);
		upperPanel.add(nameTextField, 1, 0, 1, 1, 1, 1);
		
		// Selected BI name
		upperPanel.setInsets(new Insets(5, 5, 5, 5));
		JLabel selectedBiNameLbl = new JLabel(Msgi18n.getString("ClearSee.CsEtlPropertiesPanel.SELECTED_BI") + ":");
		JLabel selectedBiNameVal = new JLabel(currentBiName);
		upperPanel.add(selectedBiNameLbl, 0, 1, 1, 1);
		upperPanel.add(selectedBiNameVal, 1, 1, 1, 1);

		// Bi type, deployment type info
		JLabel biTypeLbl = new JLabel(Msgi18n.getString("ClearSee.CsEtlPropertiesPanel.BI_TYPE") + ":");
		JLabel biTypeVal = new JLabel(CsDefUtil.getBiServerType(currentBiProps));
		JLabel deploymentTypeLbl = new JLabel(Msgi18n.getString("ClearSee.CsEtlPropertiesPanel.DEPLOYMENT_TYPE") + ":");
		JLabel deploymentTypeVal = new JLabel(CsDefUtil.getBiDeploymentType(currentBiProps));
		upperPanel.add(biTypeLbl, 0, 2, 1, 1);
		upperPanel.add(biTypeVal, 1, 2, 1, 1);
		upperPanel.add(deploymentTypeLbl, 0, 3, 1, 1);
		upperPanel.add(deploymentTypeVal, 1, 3, 1, 1);
		
		this.add(upperPanel, 0, 0, 1, 1, 1, 1);

		setInsets(new Insets(1, 5, 7, 5));
		add(new JSeparator(), 0, 1, 1, 1, 1, 1);

		setInsets(new Insets(5, 5, 7, 5));
		
		Collector biDwColl = currentSingleNodeBi;

		boolean forDWs = true;
		dwPanel = new CsEtlColSelectionPanel(biDwColl, forDWs, parentAllEtlsPanel, etlDef);
		dwPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsEtlPropertiesPanel.DWS")));
		// Pinning the preferred size to its current computed value keeps later content changes
		// inside the sub-panel from resizing this layout.
		dwPanel.setPreferredSize(dwPanel.getPreferredSize());
		this.add(dwPanel, 0, 2, 1, 1, 1, 1);
		
		cbExtDmSrc.setSelected(etlDef.isExternalDMsEnabled());
		// The listener refers to dmPanel, which is created further down; this works because it
		// only runs on a user click, after buildPanel has finished. Checking the box hides the DM
		// panel and repacks the dialog to fit.
		cbExtDmSrc.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dmPanel.setVisible(!cbExtDmSrc.isSelected());
					dmPanel.revalidate();
					parentDlg.pack();
					if (!isAddMode)
						etlDef.toDirty();
				}
			});
		// When the toggle is off the checkbox is never shown, yet it still holds the def's stored
		// value, so a def with external DMs enabled keeps the DM panel hidden and commitAll writes
		// that value back unchanged.
		if (ParameterHelper.getInstance().isToggleCentralNXEnabled())
			this.add(cbExtDmSrc, 0, 3, 1, 1, 1, 1);

		dmPanel = new CsAllDMsPanel(parentAllEtlsPanel, etlDef);
		dmPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSee.CsEtlPropertiesPanel.DMS")));
		dmPanel.setPreferredSize(dmPanel.getPreferredSize());
		dmPanel.setVisible(!cbExtDmSrc.isSelected());
		this.add(dmPanel, 0, 4, 1, 1, 1, 1);
	}

	//--------------------------------------------
	// Implementation of the DocumentListener
	//--------------------------------------------	
	public void insertUpdate(DocumentEvent e)
	{
		if (!isAddMode)
			etlDef.toDirty();
	}

	public void removeUpdate(DocumentEvent e)
	{
		if (!isAddMode)
			etlDef.toDirty();
	}

	public void changedUpdate(DocumentEvent e)
	{
		if (!isAddMode)
			etlDef.toDirty();
	}
	
	//--------------------------------------------
	
	protected boolean saveEtlGroup()
		throws ValidationException
	{
		try
		{
			// Commit must come first, because validateEtlName reads the name from etlDef, which
			// commitAll has just written. A failure in either step is logged and rethrown, and
			// values already committed stay in the def; for example, a new name remains set even
			// when it is rejected as a duplicate.
			commitAll();
			validatePanels();
			return true;
		}
		catch (Throwable t)
		{
			LogUtils.error(getClass(), 
					"error on creating ClearSee Etl Group, because " + t.getMessage(), t);
			throw t;
		}
	}

	protected CsEtlGroupDef getEtlDef()
		throws ValidationException
	{
		return etlDef;
	}
	
	private void commitAll()
		throws ValidationException
	{
		commitEtlGroupName();
		dwPanel.commitToEtl();
		dmPanel.commitToEtl();
		
		// The changed flag is sticky: once true it stays true, and otherwise it becomes true only
		// if the checkbox differs from the stored value. It must be computed before
		// setExternalDMsEnabled overwrites that value; e.g. stored true with the box cleared gives
		// false || true, which is true.
		boolean prevChangedState = etlDef.isExternalDMsEnabledChanged();
		etlDef.setExternalDMsEnabledChanged(prevChangedState || (etlDef.isExternalDMsEnabled() != cbExtDmSrc.isSelected()));
		etlDef.setExternalDMsEnabled(cbExtDmSrc.isSelected());
	}
	
	private void commitEtlGroupName()
		throws ValidationException
	{
		// Whitespace is trimmed, so a name made only of spaces is rejected as empty, and the
		// stored name never has leading or trailing blanks.
		String name = nameTextField.getText().trim();
		if (name.equals("")) 
		{
			throw new ValidationException(
					Msgi18n.getString("ClearSee.CsEtlPropertiesPanel.ETL_NAME_CANNOT_BE_EMPTY"));
		}
		etlDef.setEtlGroupName(name);
	}

	private void validatePanels()
	throws ValidationException
	{
		validateEtlName();
	}

	private void validateEtlName()
		throws ValidationException
	{
		boolean isNameUnique = true;
		ArrayList<CsEtlGroupDef> etls = parentAllEtlsPanel.model.getETLs();
		// The id test skips the def being edited, so keeping its own name passes, while the name
		// test is an exact, case-sensitive match. For example, with group 5 named "A" in the list,
		// editing group 5 as "A" passes, but a new def with id 1001 named "A" fails. The first
		// clash found stops the loop.
		for (int i = 0; i < etls.size(); i++)
		{
			// in add mode, we want to compare against all loaded etls.
			// in edit mode, we want to compare all loaded etls, without the edited one
			if (etls.get(i).getEtlGroupId().intValue() != etlDef.getEtlGroupId().intValue()
				&& etls.get(i).getEtlGroupName().equals(etlDef.getEtlGroupName()))
			{
				isNameUnique = false;
				break;
			}
		}
		if (!isNameUnique)
			throw new ValidationException(
					Msgi18n.getString("ClearSee.CsEtlPropertiesPanel.ETL_NAME_NOT_UNIQUE"));
	}

}
