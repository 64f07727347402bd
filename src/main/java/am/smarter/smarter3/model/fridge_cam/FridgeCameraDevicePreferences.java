/*
 * Holds a camera's user settings in memory as plain fields with getters and setters, covering
 * temperature monitoring, units and alerts, door alerts, image quality, flash and automatic image
 * recognition. Nothing here validates, stores or applies the values; setters accept any input,
 * including null for the enum fields, and callers decide when a change takes effect.
 */
package am.smarter.smarter3.model.fridge_cam;

import am.smarter.smarter3.model.TemperatureUnits;

public class FridgeCameraDevicePreferences{

    private boolean temperatureMonitoringEnabled;
    private TemperatureUnits temperatureUnits;
    private boolean temperatureAlertEnabled;

    private boolean doorAlertEnabled;
    private ImageQuality imageQuality;
    private boolean flashEnabled;
    private boolean automaticImageRecognition;

    /**
     * Defaults turn every switch on and pick Celsius and _1080p, so a new object holds no null
     * enum until a setter passes one.
     */
    public FridgeCameraDevicePreferences(){
        temperatureMonitoringEnabled = true;
        temperatureUnits = TemperatureUnits.Celsius;
        temperatureAlertEnabled = true;

        doorAlertEnabled = true;
        imageQuality = ImageQuality._1080p;
        flashEnabled = true;
        automaticImageRecognition = true;
    }

    public boolean isTemperatureAlertEnabled() {
        return temperatureAlertEnabled;
    }

    public void setTemperatureAlertEnabled(boolean temperatureAlertEnabled) {
        this.temperatureAlertEnabled = temperatureAlertEnabled;
    }

    public TemperatureUnits getTemperatureUnits() {
        return temperatureUnits;
    }

    public void setTemperatureUnits(TemperatureUnits temperatureUnits) {
        this.temperatureUnits = temperatureUnits;
    }

    public boolean isTemperatureMonitoringEnabled() {
        return temperatureMonitoringEnabled;
    }

    public void setTemperatureMonitoringEnabled(boolean temperatureMonitoringEnabled) {
        this.temperatureMonitoringEnabled = temperatureMonitoringEnabled;
    }

    public boolean isDoorAlertEnabled() {
        return doorAlertEnabled;
    }

    public void setDoorAlertEnabled(boolean doorAlertEnabled) {
        this.doorAlertEnabled = doorAlertEnabled;
    }

    public ImageQuality getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(ImageQuality imageQuality) {
        this.imageQuality = imageQuality;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    /**
     * The accessor names add "Enabled", which the field name lacks.
     */
    public boolean isAutomaticImageRecognitionEnabled() {
        return automaticImageRecognition;
    }

    public void setAutomaticImageRecognitionEnabled(boolean automaticImageRecognition) {
        this.automaticImageRecognition = automaticImageRecognition;
    }
}
