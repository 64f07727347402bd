/*
 * An immutable pair of name and strength from a network scan. toString gives the list label, for
 * example "Home (-60)" for name Home and power -60.
 */
package am.smarter.smarter3.model_old;

/**
 * One Wi-Fi network seen in a scan: its SSID and signal strength (RSSI in dBm, or the strength the
 * kettle or coffee machine reports).
 */
public class WiFiNetwork {
    private final String name;
    private final int power;

    public WiFiNetwork(String name, int power) {
        this.name = name;
        this.power = power;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    @Override
    public String toString() {
        return name + " (" + power + ")";
    }
}
