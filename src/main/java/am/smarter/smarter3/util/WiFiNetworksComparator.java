/*
 * Orders Wi-Fi networks by descending power, so the strongest comes first.
 */
package am.smarter.smarter3.util;

import am.smarter.smarter3.model_old.WiFiNetwork;

import java.util.Comparator;

public class WiFiNetworksComparator implements Comparator<WiFiNetwork> {
    @Override
    public int compare(WiFiNetwork lhs, WiFiNetwork rhs) {
        return rhs.getPower() - lhs.getPower();
    }
}
