/*
 * Holds process-wide state in a single enum instance: the application object, a temporary device
 * and the application state. Linking a kettle or coffee machine saves the device through
 * UserSettings and hands it to the matching device singleton. The start methods then launch the
 * matching background service with that device's addresses. They skip the launch when no device is
 * set or when the service is already running. Call init before getStaticContext, the start methods
 * or isDeviceServiceRunning, because they dereference the stored application.
 */
package am.smarter.smarter3.model_old;

import am.smarter.smarter3.base.BaseApplication;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public enum OldController {
    INSTANCE;

    private ApplicationState mApplicationState;
    private BaseApplication mSelf = null;
    private Device mTempDevice;

    public void init(BaseApplication self) {
        mSelf = self;
    }

    public Context getStaticContext() {
        return mSelf.getApplicationContext();
    }

    public Device getTempDevice() {
        return mTempDevice;
    }

    public void setTempDevice(Device device) {
        mTempDevice = device;
    }

    public ApplicationState getApplicationState() {
        return mApplicationState;
    }

    public void setApplicationState(ApplicationState applicationState) {
        mApplicationState = applicationState;
    }

    /**
     * The preference key is type followed by mark, so the same mark under a different type is
     * stored in a separate slot.
     */
    public void setLinkedKettle (Context context, Device device, String mark, String type) {
        UserSettings.setLinkedDevice(context, device, UserSettings.getDeviceSPName(type, mark));
        KettleDevice.setDevice(device, mark);
    }

    /**
     * Returns silently when no kettle is linked or its service is already running, so repeated
     * calls do not launch it again.
     */
    public void startKettleService() {
        if (KettleDevice.getInstance() == null)
            return;

        if (isDeviceServiceRunning(KettleDeviceService.class)) {
            return;
        }

        Intent service = new Intent(getStaticContext(), KettleDeviceService.class);
        service.putExtra("socketAddress", KettleDevice.getInstance().addr);
        service.putExtra("iAddr", KettleDevice.getInstance().iAddr);

        mSelf.startService(service);
    }

    /**
     * Scans every running service the ActivityManager reports and matches by fully qualified class
     * name.
     */
    public boolean isDeviceServiceRunning(Class<?> cls) {
        ActivityManager manager = (ActivityManager) mSelf.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void setLinkedCoffeeMachine(Context context, Device device, String mark, String type) {
        UserSettings.setLinkedDevice(context, device, UserSettings.getDeviceSPName(type, mark));
        CoffeeDevice.setDevice(context, device, mark);
    }

    public void startCoffeeMachineService() {
        if (CoffeeDevice.getInstance() == null)
            return;
        if (isDeviceServiceRunning(CoffeeDeviceService.class))
            return;

        Intent service = new Intent(getStaticContext(), CoffeeDeviceService.class);
        service.putExtra("socketAddress", CoffeeDevice.getInstance().addr);
        service.putExtra("iAddr", CoffeeDevice.getInstance().iAddr);

        mSelf.startService(service);
    }
}
