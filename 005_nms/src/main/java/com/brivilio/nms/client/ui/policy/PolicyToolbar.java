/*
 * Builds the policy view toolbar. Default system buttons come first, then insert actions for
 * lines, pipes and VCs, their template and service-plan variants, move up and move down, and
 * finally the corporate logo. Each button is an action fetched from the actions repository by its
 * ActionType.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;

/**
 * ToolBar of the policy view.
 *
 */
public final class PolicyToolbar extends AppToolbar {

    /**
     * Constructor without secondary support.
     */
    public PolicyToolbar(ActionsRepositoryI actionsRepository) {
        // Delegates to the full constructor with both secondary-support flags set to false.
        this(actionsRepository, false, false);
    }

    /**
     * Constructor.
     */
    public PolicyToolbar(
            ActionsRepositoryI actionsRepository,
            boolean isSecondarySupportedBySystem,
            boolean isSecondarySupportedByDevice) {

        // Add default system buttons and the application buttons.
        this.addDefaultSystemButtons(this, isSecondarySupportedBySystem, isSecondarySupportedByDevice);
        // Called after the system buttons are added, so the application buttons come after them.
        addApplicButtons(actionsRepository);
    }

    /**
     * Adds save-policy and then reload; nothing in this class calls it.
     */
    protected void addFileButtons(ActionsRepositoryI actionsRepository) {
        addAction(actionsRepository.getAction(ActionType.SAVE_POLICY));
        addAction(actionsRepository.getAction(ActionType.RELOAD));
    }

    /**
     * Adds the application buttons to toolbar.
     */
    protected void addApplicButtons(ActionsRepositoryI actionsRepository) {

        addAction(actionsRepository.getAction(ActionType.INSERT_LINE));
        addAction(actionsRepository.getAction(ActionType.INSERT_PIPE));
        addAction(actionsRepository.getAction(ActionType.INSERT_VC));

        // Separators split the groups: plain inserts, template inserts, service-plan inserts and
        // moves.
        setSeparator();
        addAction(actionsRepository.getAction(ActionType.INSERT_TEMPLATE_LINE));
        addAction(actionsRepository.getAction(ActionType.INSERT_TEMPLATE_PIPE));
        addAction(actionsRepository.getAction(ActionType.INSERT_TEMPLATE_VC));

        setSeparator();
        addAction(actionsRepository.getAction(ActionType.INSERT_SERVICE_PLAN_PIPE));
        addAction(actionsRepository.getAction(ActionType.INSERT_SERVICE_PLAN_VC));


        setSeparator();
        addAction(actionsRepository.getAction(ActionType.MOVE_UP));
        addAction(actionsRepository.getAction(ActionType.MOVE_DOWN));

        // The logo comes last, after its own separator.
        setSeparatorForLogo();
        addCorporateLogo();
    }
}
