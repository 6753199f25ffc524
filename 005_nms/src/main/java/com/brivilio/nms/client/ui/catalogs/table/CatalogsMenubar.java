/*
 * Menu bar for the catalog window. The constructor builds the standard menus plus an Actions menu
 * that starts with a separator and the Properties action. Each time the catalog type changes,
 * updateAddActions rebuilds the type-specific part of the Actions menu. It first strips the
 * previous type's add, move and revert items by matching their text, then inserts the new type's
 * actions from the repository ahead of the trailing Properties pair. propertiesAdded tracks
 * whether that pair is currently present.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.actions.catalogs.AddEntryAction;
import com.brivilio.nms.client.ui.actions.catalogs.ShowMobileAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class CatalogsMenubar extends AppMenubar {
    

	
	/**
	 * Holds the type-specific items, followed by propSeparator and propMenu at the end while
	 * propertiesAdded is true.
	 */
	private JMenu actionsMenu = new JMenu(Msgi18n.getString("Catalog.Menu.ACTIONS"));
	private ActionsRepositoryI actionsRepository;
    JPopupMenu.Separator separator = new JPopupMenu.Separator();
    JPopupMenu.Separator propSeparator = new JPopupMenu.Separator();
    private AbstractAction propMenu;
    private ShowMobileAction mobileAction;
    private boolean propertiesAdded = false;

    /**
     * The menus are added in this order, which fixes their left-to-right order in the bar.
     */
    public CatalogsMenubar(ActionsRepositoryI actionsRepository) {
        super();
		this.actionsRepository = actionsRepository;
        propMenu = actionsRepository.getAction(ActionType.PROPERTIES);
        mobileAction = new ShowMobileAction();
        addFileMenu();
        addEditMenu();
        addApplicationsMenu();
        addActionsMenu();
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    public void addFileMenu() {
        addDefaultFileMenu(actionsRepository);
    }


    public void addEditMenu(){
        addDefaultEditMenu(actionsRepository);
    }

    
    
    /**
     * propMenu comes from the repository; only the mobile action is created locally.
     */
    private void addActionsMenu() {

    	actionsMenu.setMnemonic(KeyEvent.VK_A);
        add(actionsMenu);
        actionsMenu.add(propSeparator);
        actionsMenu.add(propMenu);
        propertiesAdded = true;
    }
    
    @Override
    public void addWindowMenu() {
        addDefaultWindowsMenu();
    }

    @Override
    public void addToolsMenu() {
        addDefaultToolsMenu();
    }

    @Override
    public void addApplicationsMenu() {
        addDefaultApplicationsMenu();
    }

    @Override
    public void addHelpMenu() {
        addDefaultHelpMenu();
    }

    private void stripExistingNewAndAddItems(CatalogType catalogType)
    {
    	int iItemCount = actionsMenu.getItemCount();
        // Walks backwards so that removing an item does not shift indexes not yet visited; getItem
        // yields null for separators, so those are skipped.
        for (int i=iItemCount - 1; i >= 0; i--) {
        	JMenuItem item = actionsMenu.getItem(i);
        	if (item != null) {
            	String sName = item.getText();
        	
        		if (sName != null) {
                    // Items are identified by their display text, so any item whose label contains
                    // the localized New, Add or Host text, or the literal "New", is removed.
                    if (sName.equals(mobileAction.getValue("Name"))) {
                        actionsMenu.remove(item);
                    } else if ((sName.indexOf(Msgi18n.getString("Catalog.Menu.NEW")) != -1)
                               || (sName.indexOf("New") != -1)
                               || (sName.indexOf(Msgi18n.getString("Catalog.Menu.ADD")) != -1)
                        
                               || (sName.indexOf(Msgi18n.getString("Catalog.Menu.HOST")) != -1)) { //$NON-NLS-1$
        				actionsMenu.remove(item);
        			} else if (sName.indexOf(Msgi18n.getString("Catalog.Menu.MOVE")) != -1) {
                        // The move item is removed together with its separator, and the extra
                        // decrement accounts for the two entries removed.
                        actionsMenu.remove(separator);
                        actionsMenu.remove(item);
                        i--;
                    } else if (sName.indexOf(Msgi18n.getString("RevertServiceGroupAssignAction.REVERT_TO_DEFAULT_ACTION")) != -1) {
                        actionsMenu.remove(item);
                    } else if (sName.indexOf(Msgi18n.getString("RevertServiceAction.REVERT_SRV_ACTION")) != -1) {
                        actionsMenu.remove(item);
                    }
        		
                    // Mobile catalogs have no Properties entry, so it and its separator are
                    // dropped, and propertiesAdded is cleared so a later non-mobile type puts them
                    // back.
                    if (CatalogType.MOBILE.equals(catalogType)) {
                        if (sName.equals(propMenu.getValue("Name"))) {
                            actionsMenu.remove(propSeparator);
                            actionsMenu.remove(item);
                            propertiesAdded = false;
                            i--;
                        }
                    }
                }
        	}
        }
        		
        iItemCount = actionsMenu.getItemCount();
        JMenuItem lastItem = null;
        	
        for (int i=iItemCount - 1; i >= 0; i--) {
        	lastItem = actionsMenu.getItem(i);
        }
    }

    /**
     * Must be called on each type change; it relies on stripExistingNewAndAddItems to clear the
     * previous type's items first.
     */
    public void updateAddActions(CatalogType catalogType)
    {
    	stripExistingNewAndAddItems(catalogType);
        if (CatalogType.MOBILE.equals(catalogType)) {
            actionsMenu.add(mobileAction);
        } else {
            JMenu encapGroup = new JMenu(Msgi18n.getString("CatalogPanel.NEW_ENCAP_GROUP"));
        	Action[] actions = actionsRepository.getCatalogActions(catalogType);
            boolean isCustomCatEnabled = false;
            // The policy parameter user_specific_cat_enabled must equal 1 for add actions to
            // appear on USER_SPECIFIC_SERVICE catalogs; a missing parameter leaves them off.
            ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy",
                        "user_specific_cat_enabled");
            if (paramDTO!=null) {
                int enabledVal = paramDTO.getIntVal();
                isCustomCatEnabled = enabledVal == 1;
            }
        	// Insertion position within the top of the menu. It advances once per repository
        	// action, whether or not that action was inserted, and once more for each separator
        	// placed.
        	int k = 0;
        	for (int j = 0; j < actions.length; j++) 
        	{
                // Only AddEntryAction instances are inserted, and QOE_RULE catalogs never get
                // them.
                if (actions[j] instanceof AddEntryAction && (isCustomCatEnabled || (!catalogType.equals(CatalogType.USER_SPECIFIC_SERVICE)))
                        && (!CatalogType.QOE_RULE.equals(catalogType))) 
                {
                    if(((AddEntryAction)actions[j]).getViewType().equals(ViewType.HOST_SEARCH)) { 
        				actionsMenu.add(separator, k++);//the new groups should be added after adding the separator
        			}
                    // For ENCAP catalogs, the GRE and VLAN group actions go into a "new encap
                    // group" submenu instead of the top level.
                    if (catalogType.equals(CatalogType.ENCAP) && actions[j] instanceof AddEntryAction) {
                        AddEntryAction a = (AddEntryAction)actions[j];
                        if (a.getViewType().equals(ViewType.ENCAP_GRE_GROUP) || (a.getViewType().equals(ViewType.ENCAP_VLAN_GROUP))) {
                           encapGroup.add(actions[j]);
                        } else {
                           actionsMenu.insert(actions[j], k);                            
                        }
                    } else {
                        actionsMenu.insert(actions[j], k);                        
                    }
        		}
        		k++;
        	}
            if (catalogType.equals(CatalogType.ENCAP)) {
                // The count minus 2 places the submenu just before the trailing propSeparator and
                // Properties item.
                actionsMenu.insert(encapGroup, actionsMenu.getItemCount() - 2);
            }

            if (catalogType == CatalogType.SERVICE) {
                // Service catalogs get a separator, then the move and two revert actions, each
                // inserted just before the trailing Properties pair.
                actionsMenu.add(separator, actionsMenu.getItemCount() - 2);
                actionsMenu.insert(actionsRepository.getAction(ActionType.MOVE_SERVICE), actionsMenu.getItemCount() - 2);
                actionsMenu.insert(actionsRepository.getAction(ActionType.REVERT_SRV_GR_ASSIGN), actionsMenu.getItemCount()-2);
                actionsMenu.insert(actionsRepository.getAction(ActionType.REVERT_SRV), actionsMenu.getItemCount()-2);
            }
        	// Restores the Properties pair when an earlier MOBILE update removed it.
        	if (!propertiesAdded && (!catalogType.equals(CatalogType.MOBILE))) {
                actionsMenu.add(propSeparator);
                actionsMenu.add(propMenu);
                propertiesAdded = true;
        	}
        }

    }
}
