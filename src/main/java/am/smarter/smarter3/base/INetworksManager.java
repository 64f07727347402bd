/*
 * Contract for fetching networks, with separate success and failure callbacks. It also stores the
 * FCM push token and the network it belongs to, and stops sync.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.base.events.Invokable;
import am.smarter.smarter3.model.Network;

import java.util.ArrayList;

public interface INetworksManager {
  void getNetworks(Invokable<ArrayList<Network>> onSuccess, Invokable<String> onFail);

  void setFCMToken(String fcmToken);

  void setFCMTokenNetwork(String networkId);

  String getFCMToken();

  public void stopSync();
}
