/*
 * Keeps one static KettleDevice and encodes kettle commands as byte frames ending in 126, passing
 * them to inherited send methods. setDevice builds the singleton by copying connection fields from
 * another Device, and getInstance returns null until that happens or after it is cleared.
 * processCommandDefaults turns a defaults reply into a KettleDefaults.
 */
package am.smarter.smarter3.model_old;

public class KettleDevice extends Device{

    private static KettleDevice mKettleDevice;

    /**
     * A null device or a null addr clears the singleton, so getInstance callers must handle null.
     * Fields are copied into a new object, so references obtained earlier keep the old addresses.
     */
    public static void setDevice(Device device, String pDeviceId){

        if (device == null || device.addr == null) {
            KettleDevice.mKettleDevice = null;

        }
        else {
            KettleDevice.mKettleDevice = new KettleDevice();
            KettleDevice.mKettleDevice.addr = device.addr;
            KettleDevice.mKettleDevice.iAddr = device.iAddr;
            KettleDevice.mKettleDevice.type = device.type;
            KettleDevice.mKettleDevice.version = device.version;
            KettleDevice.mKettleDevice.ssid = device.ssid;
            KettleDevice.mKettleDevice.mDeviceId = pDeviceId;
        }
    }





    public static KettleDevice getInstance(){
        return mKettleDevice;
    }

    public KettleDevice(){
        super();
    }


    /**
     * Called by KettleDeviceService when a frame starting with 126 or 3 arrives.
     */
    public void setNotBusyAnymore() {
        isBusy=false;
    }



    /**
     * Returns true whenever the send does not throw; sendCommandToDevice's own result is not
     * consulted here, unlike in turnOn.
     */
    public boolean turnOff(){

        try {
            sendCommandToDevice(new byte[]{22, 126});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean turnOn(int temperature, boolean babyMode, int keepWarmTime){
        try {
            // Casting to byte keeps the low 8 bits, so 100 is sent as 100 but 300 as 44. babyMode
            // goes to the send overload, not into the frame.
            return sendCommandToDevice(new byte[]{21, (byte) temperature, (byte) keepWarmTime, 126}, babyMode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean turnOn(int temperature, int keepWarmTime){
        return turnOn(temperature, false, keepWarmTime);
    }


    /**
     * Same frame as turnOn without babyMode, and exceptions are not caught here.
     */
    public boolean startKeepWarm(int temperature, int keepWarmTime){
        return sendCommandToDevice(new byte[]{21, (byte) temperature, (byte) keepWarmTime, 126});
    }

    public boolean stopKeepWarm(){
        return sendCommandToDevice(new byte[]{48, 126});
    }


    /**
     * Sends the DAC request to the kettle.
     */
    public boolean setDac(){

        try {
            sendCommandToDevice(new byte[]{44, 126});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }




    public void requestDefaults(CommandListener listener){
        try {
            // The listener is tied to a reply whose first byte is 47; exceptions from the send are
            // only printed.
            sendCommandToDeviceWithResponse(new byte[]{46, 126}, 47, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean setDefaults(KettleDefaults defaults){
        try {
            // Byte order here is keepWarmTime, temperature, babyModeTemperature, which differs
            // from the reply order read in processCommandDefaults.
            return sendCommandToDevice(new byte[]{31, (byte) defaults.getKeepWarmTime(), (byte) defaults.getTemperature(), (byte) defaults.getBabyModeTemperature(), 126});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean turnOnFormula(int formulaTemperature){
        try {
            return sendCommandToDevice(new byte[]{25, (byte) formulaTemperature, (byte) 0, 126});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs at least four bytes, with byte 1 temperature, byte 2 keep-warm time and byte 3
     * baby-mode temperature. Bytes are signed, so 0xC8 yields -56.
     */
    public KettleDefaults processCommandDefaults(byte[] message){
        KettleDefaults defaults = new KettleDefaults();
        defaults.setTemperature(message[1]);
        defaults.setKeepWarmTime(message[2]);
        defaults.setBabyModeTemperature(message[3]);

        return defaults;

    }






}
