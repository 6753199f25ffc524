package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.common.preferences.PreferencesHandler;

/**
 * This class holds the client frame-level preferences.
 */
class FramePreferences
{

    /**
     * Lazily created singleton guarded by the synchronized getter. The field is public and
     * writable, so reads that bypass getInstance are not synchronized.
     */
    public static FramePreferences instance;

    /**
     * Return instance of FramePreferences class
     *
     * @return the instance of FramePreferences class
     */
    public static synchronized FramePreferences getInstance()
    {
        if (instance == null)
        {
            instance = new FramePreferences();
        }
        return instance;
    }

    private FramePreferences()
    {
    }

    /**
     * Returns x coordinate where the main frame should reside
     *
     * @param defaultX default value if <code>x</code> preference doesn't exist
     * @return x coordinate where the main frame should reside
     */
    public int getFrameX(int defaultX)
    {
        // Every accessor opens a fresh handler on the same "ui/frm/" node. No state is cached in
        // this object, so values written elsewhere are seen on the next read.
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        return prefHandler.getInt("frame.x", defaultX);
    }

    /**
     * Sets x coordinate where the main frame should reside
     *
     * @param x x coordinate where the main frame should reside
     */
    public void setFrameX(int x)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        prefHandler.putInt("frame.x", x);
    }

    /**
     * Returns y coordinate where the main frame should reside
     *
     * @param defaultY default value if <code>y</code> preference doesn't exist
     * @return y coordinate where the main frame should reside
     */
    public int getFrameY(int defaultY)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        return prefHandler.getInt("frame.y", defaultY);
    }

    /**
     * Sets y coordinate where the main frame should reside
     *
     * @param y  y coordinate where the main frame should reside
     */
    public void setFrameY(int y)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        prefHandler.putInt("frame.y", y);
    }

    /**
     * Returns frame width
     *
     * @param defaultWidth default value if <code>width</code> preference doesn't exist
     * @return frame width
     */
    public int getFrameWidth(int defaultWidth)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        return prefHandler.getInt("frame.width", defaultWidth);
    }

    /**
     * Sets frame width
     *
     * @param width frame width
     */
    public void setFrameWidth(int width)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        prefHandler.putInt("frame.width", width);
    }

    /**
     * Returns frame height
     *
     * @param defaultHeight default value if <code>height</code> preference doesn't exist
     * @return frame height
     */
    public int getFrameHeight(int defaultHeight)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        return prefHandler.getInt("frame.height", defaultHeight);
    }

    /**
     * Sets frame height
     *
     * @param height frame height
     */
    public void setFrameHeight(int height)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        prefHandler.putInt("frame.height", height);
    }

    /**
     * Returns frame's extended state
     *
     * @param defaultExtendedState default value if <code>extendedState</code> preference doesn't exist
     * @return frame's extended state
     */
    public int getFrameExtendedState(int defaultExtendedState)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        return prefHandler.getInt("frame.extendedState", defaultExtendedState);
    }

    /**
     * Sets frame's extended state
     *
     * @param extendedState frame's extended state
     */
    public void setFrameExtendedState(int extendedState)
    {
        // Stores the raw java.awt.Frame extended-state bit mask as given.
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        prefHandler.putInt("frame.extendedState", extendedState);
    }

    /**
     * Sets whether to show password confirmation dialog for specified user id.
     *
     * @param show Whether to show password confirmation dialog for specified user id
     * @param userId user id
     */
    public void setShowPwdConfirmDlg(boolean show, int userId)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        // One key per user, formed by appending the id, so user 7 uses "frame.showPwdConfirm7".
        prefHandler.putBoolean("frame.showPwdConfirm" + userId, show);
    }

    /**
     * Removes the show/not show password entry for specified user id
     *
     * @param userId User id
     */
    public void removeUserShowConfirmDlg(int userId)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        prefHandler.remove("frame.showPwdConfirm" + userId);
    }

    /**
     * Returns true if password confirmation dialog should be shown for specified user id.
     *
     * @param userId User id
     * @return True if password confirmation dialog should be shown, false if not
     */
    public boolean getShowPwdConfirmDlg(int userId)
    {
        PreferencesHandler prefHandler = new PreferencesHandler("ui/frm/");
        // Defaults to true, so the dialog shows for users with no stored choice or after their
        // entry is removed.
        return prefHandler.getBoolean("frame.showPwdConfirm" + userId, true);
    }

}
