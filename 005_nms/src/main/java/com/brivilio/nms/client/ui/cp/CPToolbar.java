package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;

/** Implements {@link AppToolbar} customizing its toolbar with {@link ActionsRepositoryI}
 * 
 */
public final class CPToolbar extends AppToolbar
{

	/** Initialize the {@link JToolBar} with {@code actionRepository} buttons.
	 * 
	 * @param actionRepository initialize with this buttons.
	 */
	public CPToolbar(ActionsRepositoryI actionRepository)
	{
		// The system buttons are added before the application buttons so they come first on the
		// toolbar.
		addDefaultSystemButtons(this);		
		addApplicButtons(actionRepository);
	}


	/** Copy buttons from the {@code actionRepository} to the {@link JToolBar}
	 * @param actionRepository to initialize the button with.
	 */
	protected void addFileButtons(final ActionsRepositoryI actionRepository)
	{
		// Not called from the constructor; SAVE_CP and RELOAD appear only if the base class calls
		// this method.
		addAction(actionRepository.getAction(ActionType.SAVE_CP));
		addAction(actionRepository.getAction(ActionType.RELOAD));		
	}

	/**
	 * Copy buttons from the {@code actionRepository} to the {@link JToolBar}
	 * @param actionRepository to initialize the button with.
	 */
	protected void addApplicButtons(final ActionsRepositoryI actionRepository)
	{
		addAction(actionRepository.getAction(ActionType.INSERT_CP_RULE));
		addAction(actionRepository.getAction(ActionType.CP_MOVE_UP));
		addAction(actionRepository.getAction(ActionType.CP_MOVE_DOWN));
		
 		// The separator and logo are added last, after every action button.
 		setSeparatorForLogo();
		addCorporateLogo();	

	}
}
