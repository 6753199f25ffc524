package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.ImagesConsts;
import com.brivilio.nms.client.ui.images.Images;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * AppToolbar - base of every toolbar of the main window: the system buttons that launch the
 * applications (policy editors, charging policies, favorite view, configuration, events), then
 * the buttons of the toolbar's own application and the corporate logo at the right end.
 */
public class AppToolbar extends JToolBar {

    private AppToolbarButton policyButton;
    private AppToolbarButton secondaryPolicyButton;
    /**
     * Stays true until addDefaultSystemButtons sets it, so updatePolicyToolBar alone cannot hide
     * the secondary button on the device's account.
     */
    private boolean secondarySupportedByDevice = true;

    public AppToolbar() {
        setFloatable(false);
        setRollover(true);
    }

    protected void addDefaultSystemButtons(JToolBar toolbar) {
        // No multi-policy support by the system, and the device side assumed to support the
        // secondary editor.
        addDefaultSystemButtons(toolbar, false, true);
    }

    /**
     * Adds the file buttons of the toolbar (addFileButtons), then the application launchers; the
     * secondary policy editor is offered when the system supports multiple policies and the
     * device does.
     */
    protected void addDefaultSystemButtons(JToolBar toolbar, boolean isSecondarySupportedBySystem, boolean isSecondarySupportedByDevice) {
        ActionsRepositoryI actionsRepository = Controller.getInstance().getActionsRepository();
        // Stored before updatePolicyToolBar below, which reads it to decide whether the secondary
        // button shows.
        secondarySupportedByDevice = isSecondarySupportedByDevice;
        // The file buttons come first, ahead of the separator and the launchers.
        addFileButtons(actionsRepository);
        toolbar.addSeparator();
        // Both policy buttons must exist before updatePolicyToolBar runs, since it does nothing
        // while policyButton is null.
        policyButton = createButton(actionsRepository.getAction(ActionType.LAUNCH_POLICY));
        toolbar.add(policyButton);
        secondaryPolicyButton = createButton(actionsRepository.getAction(ActionType.LAUNCH_SEC_POLICY));
        toolbar.add(secondaryPolicyButton);
        updatePolicyToolBar(isSecondarySupportedBySystem);
        toolbar.add(createButton(actionsRepository.getAction(ActionType.LAUNCH_CP_ON_TOOLBAR)));
        toolbar.add(createButton(actionsRepository.getAction(ActionType.LAUNCH_CP_OFF_TOOLBAR)));
        toolbar.add(createButton(actionsRepository.getAction(ActionType.LAUNCH_FAVORITE_VIEW)));
        toolbar.add(createButton(actionsRepository.getAction(ActionType.LAUNCH_CONFIG)));
        toolbar.add(createButton(actionsRepository.getAction(ActionType.LAUNCH_EVENTS)));
        toolbar.addSeparator();
    }

    /**
     * Switches the policy launcher between the single-policy and the primary-policy editor, and
     * shows the secondary policy launcher only when multiple policies are supported.
     */
    public void updatePolicyToolBar(boolean isMultiPolicySupported) {
        // Before addDefaultSystemButtons has run there are no policy buttons, so the call is
        // ignored.
        if (policyButton == null) {
            return;
        }
        ActionsRepositoryI actionsRepository = Controller.getInstance().getActionsRepository();
        policyButton.setAction(actionsRepository.getAction(
                isMultiPolicySupported ? ActionType.LAUNCH_POLICY_LIKE_PRIMARY : ActionType.LAUNCH_POLICY));
        // setAction takes the action's name as the button text; clearing it afterwards leaves the
        // button with its icon only.
        policyButton.setText("");
        // Shown only when both the system and the device support the secondary policy.
        secondaryPolicyButton.setVisible(isMultiPolicySupported && secondarySupportedByDevice);
    }

    /**
     * The save and reload buttons of toolbars whose application holds a document; the toolbars
     * that have one override this.
     */
    protected void addFileButtons(ActionsRepositoryI actionsRepository) {
    }

    protected void addAction(Action action) {
        add(createButton(action));
    }

    protected void setSeparator() {
        addSeparator();
    }

    /**
     * Pushes what is added next to the right end of the toolbar.
     */
    protected void setSeparatorForLogo() {
        add(Box.createHorizontalGlue());
    }

    /**
     * The corporate logo, left out when white labeling is on.
     */
    protected void addCorporateLogo() {
        if (!ParamCacheMGR.getInstance().isWhiteLabelingEnable()) {
            add(new JLabel(Images.getImageIcon(ImagesConsts.TOOLBAR_LOGO)));
        }
    }

    private static AppToolbarButton createButton(Action action) {
        // An AppAbstractAction goes to its own AppToolbarButton constructor; any other action to
        // the plain one.
        if (action instanceof AppAbstractAction) {
            return new AppToolbarButton((AppAbstractAction) action);
        }
        return new AppToolbarButton(action);
    }
}
