/*
 * Shows a name field above the system tabbed pane and owns the system definition being edited:
 * either the one passed in, or a new one created with default data sources and aggregations.
 * Saving runs the tab validations, then commits the name and every tab into that definition. It
 * then hands the definition to CsSystemMgr.omitNewDeletedElements, and marks an existing
 * definition dirty only when detectChangeInSystemCollections reports a change. In edit mode,
 * typing in the name field marks the system dirty at once through the document listener; add mode
 * leaves the state alone.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.ClearSeeNameDocument;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemMgr;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Main panel of CS System properties,
 * Includes name text field at the top, and tabbed pane with up to four tabs
 *
 */
public class CsSystemPropertiesPanel extends JPanel implements DocumentListener {
	CsSystemDef systemDef =null;
	
	JTextField nameTextField; 
	
	CsSystemTabbedPane tabbedPane; 
	
	boolean isAddMode = true;
	/**
	 * Shared by every panel and incremented before each new definition is created, so the first
	 * new system gets 1001 and the next 1002. Nothing in this class resets it.
	 */
	private static int tempEtlIdIndex = 1000;
	

	public CsSystemPropertiesPanel(CsSystemDef systemDef, 
								   boolean isAddMode, 
								   ArrayList  availableBIs, 
								   ArrayList<CsSystemDef> systemsToSave, 
								   Collection<DmOutputProfileEntity> dmProfiles) {
		
		this.isAddMode = isAddMode;
		
		if (systemDef != null) {
			this.systemDef = systemDef  ;
		}
		else {
			// case add new system
			tempEtlIdIndex++;
			boolean createDefaultDataSources=true;
			boolean createDefaultAggregations=true;
			// Reached only when no definition is passed in; a passed definition is used as is,
			// even when isAddMode is true.
			this.systemDef =  new CsSystemDef(tempEtlIdIndex, createDefaultDataSources,createDefaultAggregations );		
		}
		
		buildPanel(availableBIs, systemsToSave, dmProfiles);

	}
	
	private void buildPanel(ArrayList  availableBIs, ArrayList<CsSystemDef> systemsToSave, Collection<DmOutputProfileEntity> dmProfiles) {
		
		setBorder(BorderFactory.createEmptyBorder( 1, 1, 2, 1 )) ;
		
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.setBothFill();
		
		////////////////////////////////////////////// name panel ////////////////////////////////////////////////////////
		mainPanel.setInsets( new Insets(25,10,15,10) );

		// label 'system name'
		JLabel nameLabel = new JLabel(Msgi18n.getString("ClearSee.CsSystemPropertiesPanel.SYSTEM_NAME")+":");
		mainPanel.add (nameLabel,  0, 0, 1, 1 );

		// field for system name
		nameTextField = new JTextField(24);
		nameTextField.setDocument(DocumentsFactory.createClearSeeNameDocumnet());
		((ClearSeeNameDocument) nameTextField.getDocument()).setMaxLength(56);
		
		String orgSystemName = systemDef.getSystemName();
		// Keeps the initial text within the document's 56-character limit. For example, a
		// 60-character stored name keeps only its first 56 characters.
		if (orgSystemName!=null && orgSystemName.length() >  56) {
			// Trim name to 56 chars
			orgSystemName = orgSystemName.substring(0, 56);
		}
		nameTextField.setText(orgSystemName);
		// The listener is added after setText, so filling in the initial name does not mark an
		// existing system dirty.
		nameTextField.getDocument().addDocumentListener(this);
		mainPanel.add(nameTextField, 1, 0, 1, 1 );

		
		
		////////////////////////////////////////////// tabbed pane ////////////////////////////////////////////////////////


		mainPanel.setInsets( new Insets(7,10,3,7) );		
		// The tabbed pane receives the same definition object, so its tabs commit into the object
		// this panel saves.
		tabbedPane = new CsSystemTabbedPane(systemDef, availableBIs, isAddMode, systemsToSave,  dmProfiles);
		
	
		mainPanel.add(tabbedPane, 0,1,2,1, 1,1 );
			
		setLayout( new BorderLayout( 5, 5 ) );
		
		add( mainPanel, BorderLayout.CENTER );
	}
	
	
	protected boolean saveSystem() throws ValidationException {
        
		try {
				boolean isOk;			
				isOk = validatePanels();
					
				if (!isOk) {
					return false;
				}
							 
					// apply UI to system definition 
				commitAll();
				
				CsSystemMgr.omitNewDeletedElements(systemDef); 
				
				// New definitions always count as changed and keep their new state. For existing
				// ones the collection comparison decides, and because it runs after commitAll it
				// sees the committed tab values.
				boolean isChanged = systemDef.getState().isNew() ? true : CsSystemMgr.detectChangeInSystemCollections(systemDef);
					
				if (!systemDef.getState().isNew() && isChanged) {
					// If there were no changes - don't mark as dirty.
					systemDef.toDirty();
				}
					
			return true;
		}
		catch(Throwable t) {
			LogUtils.error(getClass(),"error on creating ClearSee system, because "+t.getMessage(), t);
			// Rethrown after logging so the dialog can show the message and stay open.
			throw t;
		}
	}
	
	//////////////////////////////////////// DocumentListener implementation
	
    public void insertUpdate(DocumentEvent e) {
    	// Every edit to an existing system's name marks it dirty, even if the text ends up
    	// unchanged or the dialog is later cancelled. In add mode nothing is marked.
    	if (!isAddMode) {
    		systemDef.toDirty();
    	}
    }
    public void removeUpdate(DocumentEvent e) {
    	if (!isAddMode) {
    		systemDef.toDirty();
    	}
    }
    public void changedUpdate(DocumentEvent e) {
    	if (!isAddMode) {
    		systemDef.toDirty();
    	}
    }
    
	
  
	private boolean validatePanels() {
		
		// Only the tabbed pane's checks run here. The empty-name check happens later, in
		// commitSystemName, and surfaces as an exception rather than a false result.
		return (tabbedPane.doBasicValidations());

	}

    
  //  commit all UI to current business object
	private void commitAll() throws ValidationException {
		// The name is committed first, so an empty name aborts before any tab is committed.
		commitSystemName();
        tabbedPane.commitAllTabs();
    }
    

//	 commit current 'system name' text field to current business object
	private void commitSystemName() throws ValidationException {
		// Spaces are trimmed before the empty check, so a name made only of spaces is rejected and
		// the stored name has no leading or trailing blanks.
		String systemName = nameTextField.getText().trim();
		
		// validate system name cannot be empty
		if (systemName.equals("")) {
			throw new ValidationException(Msgi18n.getString("ClearSee.CsSystemPropertiesPanel.SYSTEM_NAME_CANNOT_BE_EMPTY"));
		}

		systemDef.setSystemName(systemName);
    }


}
