/*
 * Contract for a host that reports, shows and hides a bottom device control panel.
 */
package am.smarter.smarter3.ui.dashboard;

public interface BottomDeviceControlPanel {

    boolean isBottomDeviceControlPanelVisible();

    void showDeviceControlPanel();

    void hideDeviceControlPanel();
}
