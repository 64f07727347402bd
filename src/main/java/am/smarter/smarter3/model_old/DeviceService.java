/*
 * Runs one pass of a device socket connection each time handleConnection is called, with a
 * subclass calling it in a loop. Each pass checks Wi-Fi, adopts a different connected socket from
 * DeviceSockets or rebuilds a dead one, then reads at most one frame ending in byte 126 and hands
 * it to onCommandReceived. mSocket and mInputStream persist across passes, and whenever the socket
 * object changes the stream is cleared so it is reopened from the new socket. Subclasses store a
 * last-activity time through getLastDate/setLastDate, and handleTimeout rebuilds the socket once
 * 20 seconds pass without refreshing it.
 */
package am.smarter.smarter3.model_old;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.util.old_devices.DeviceSockets;
import am.smarter.smarter3.util.old_devices.Print;
import am.smarter.smarter3.util.old_devices.SmarterLog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.greenrobot.eventbus.EventBus;

public abstract class DeviceService extends IntentService {


	/**
	 * Intent extra keys; KettleDeviceService.onHandleIntent reads both as Serializable values.
	 */
	public final static String EXTRA_SOCKET_ADDRESS = "socketAddress";
	public final static String EXTRA_INET_ADDRESS = "iAddr";

	public static final int DEFAULT_SERVICE_BACKGROUND_SHUTDOWN = 1;
	/**
	 * Current socket, replaced by a swap, a rebuild or a timeout; mInputStream must always come
	 * from this socket.
	 */
	protected Socket mSocket;
	protected InputStream mInputStream;
	protected EventBus mEventBus = EventBus.getDefault();


	public DeviceService(String name) {
		super(name);
	}

	@Override
	protected abstract void onHandleIntent(Intent intent);




	/**
	 * Returns early in two cases: Wi-Fi is off (after sleeping 1000 ms), or a rebuild fails
	 * (offline broadcast, then 500 ms). An IOException from opening the stream is thrown to the
	 * caller because that step sits outside the try.
	 */
	protected void handleConnection(SocketAddress socketAddress, InetAddress iAddr, Device mDevice, String offlineString,
	                                String wrongWifiString, Context context, String tag) throws IOException {

		if(!Wifi.isWifiEnabled(context)){
			handleNullSocketSleep(1000);
			return;
		}

		// If DeviceSockets holds a different connected socket, the old one is closed and the new
		// one adopted. Clearing the stream makes the check below reopen it from that socket.
		Socket current = swapSocketIfChanged(mDevice, socketAddress, iAddr, mSocket);
		if (current != mSocket) mInputStream = null;
		mSocket = current;

		if (!(mSocket != null && mSocket.isConnected() && !mSocket.isClosed())) {
			// May block for 5 s on a wrong SSID before the rebuild is attempted.
			checkWiFi(context, mDevice, wrongWifiString);
			handleNullSocketSleep(500);
			SmarterLog.d(tag, "REBUILD SOCKET");
			mInputStream = null;
			mSocket = DeviceSockets.rebuildSocket(mDevice.getMachineType(), socketAddress, iAddr);
			setLastDate(System.currentTimeMillis());
			if ((mSocket == null) || !mSocket.isConnected() || mSocket.isClosed()) {
				sendNotConnectedBroadcast(offlineString, context, tag);
				handleNullSocketSleep(500);
				return;
			}
			// A freshly built socket starts with the device marked not busy.
			mDevice.setBusy(false);
		}
		if (mInputStream == null) {
			SmarterLog.d(tag, "NULL STREAM");
			mInputStream = mSocket.getInputStream();
			if (mInputStream == null) sendNotConnectedBroadcast(offlineString, context, tag);
		}
		try {
			boolean claimed;
			// The same lock as Device.activeWait, so a command thread and this reader never both
			// take the socket.
			synchronized (mDevice) {
				// The claim and the busy flag are set together under the lock, so a command sender
				// cannot claim the device between the check and the set.
				claimed = mDevice.canSend();
				if (claimed) mDevice.setBusy(true);
			}
			if (claimed) {
				// false means nothing was available or the stream ended. Busy is cleared in both
				// branches so senders are not blocked after this read.
				if (!readInputStram(mInputStream, tag)) {
					mDevice.setBusy(false);
					handleNullSocketSleep(100);
				} else {
					mDevice.setBusy(false);
				}
			} else {
				SmarterLog.d(tag, "cant send");
				handleNullSocketSleep(100);
			}
			// Runs on every pass, so a socket that stays silent for 20 s is replaced even while
			// reads keep returning no data.
			Socket kept = handleTimeout(mSocket, mDevice, socketAddress, iAddr, offlineString, context, tag);
			if (kept != mSocket) mInputStream = null;
			mSocket = kept;


		} catch (Exception e) {
			// Any failure while reading closes the stream, rebuilds the socket, resets the
			// timestamp and releases the busy flag.
			e.printStackTrace();
			SmarterLog.d(tag, "HIT CONFIGURED ERROR LIMIT: RESET CONNECTION");
			if (mInputStream != null)
				mInputStream.close();

			mInputStream = null;
			mSocket = DeviceSockets.rebuildSocket(mDevice.getMachineType(), socketAddress, iAddr);
			setLastDate(System.currentTimeMillis());
			mDevice.setBusy(false);
			handleNullSocketSleep(50);
		}

	}


	/**
	 * Reads only when bytes are already available, so it never blocks waiting for data. It reads
	 * one byte at a time until 126, end of stream, or 1024 bytes. The terminator is kept in the
	 * delivered array: a kettle status of six bytes plus 126 arrives with length 7. A full
	 * 1024-byte buffer with no terminator returns true and is only logged.
	 */
	protected boolean readInputStram(InputStream input, String tag) throws IOException {
		byte[] readBuffer = new byte[1024];
		int bufferCount = 0;
		if (input.available() > 0) {
			int com;
			do {
				com = input.read();
				readBuffer[bufferCount++] = (byte) com;
			} while (com != -1 && com != 126 && bufferCount < 1024);
			Print.ByteArray(tag, "RequestFromCV :", readBuffer, bufferCount);
			if (	com ==	-1) return false;
			if (com == 126) {
				byte[] answer = new byte[bufferCount];
				System.arraycopy(readBuffer, 0, answer, 0, bufferCount);
				onCommandReceived(answer);
				setLastDate(System.currentTimeMillis());
			}
			return true;
		}
		return false;
	}

	/**
	 * Receives one complete frame, including its trailing 126, on the thread running
	 * handleConnection.
	 */
	protected abstract void onCommandReceived(byte[] message);


	/**
	 * Returns the socket it was given unless more than 20000 ms have passed since getLastDate. In
	 * that case it broadcasts offline, closes the socket and returns a rebuilt one, which may be
	 * null. Resetting the timestamp gives the new socket another 20 s. The caller compares the
	 * result with mSocket to decide whether the stream must be reopened.
	 */
	protected Socket handleTimeout(Socket socket, Device mDevice, SocketAddress socketAddress, InetAddress iAddr, String
			offlineString, Context context, String tag) {
		if ((System.currentTimeMillis() - getLastDate() > 20000)) {
			sendNotConnectedBroadcast(offlineString, context, tag);
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			socket = DeviceSockets.rebuildSocket(mDevice.getMachineType(), socketAddress, iAddr);
			SmarterLog.e(KettleDeviceService.class.getSimpleName(), "REBUILDING SOCKET!!!!");
			setLastDate(System.currentTimeMillis());
			mDevice.setBusy(false);
		}
		return socket;
	}

	protected abstract long getLastDate();

	protected abstract void setLastDate(long lastDate);


	protected void sendNotConnectedBroadcast(String offlineString, Context context, String tag) {
		Intent intent = new Intent(offlineString);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		SmarterLog.d(tag, "Can not establish connection");
	}

	/**
	 * A device with no stored SSID skips the check and only pauses 50 ms. Otherwise, a missing
	 * current SSID or one that differs exactly (case-sensitive compareTo) broadcasts wrongWifi and
	 * pauses 5 s.
	 */
	protected void checkWiFi(Context context, Device mDevice, String wrongWifi) {
		if (mDevice.ssid == null){
			handleNullSocketSleep(50);
			return;
		}

		String ssid = Wifi.getCurrentSSID(context);
		if (ssid == null || ssid.compareTo(mDevice.ssid)  != 0) {
			Intent intent = new Intent(wrongWifi);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			handleNullSocketSleep(5000);
		}
	}


	/**
	 * The mSocket parameter shadows the field. The registry socket is returned only when both
	 * sockets are non-null and different objects; a null from the registry keeps the current
	 * socket.
	 */
	protected Socket swapSocketIfChanged(Device mDevice, SocketAddress socketAddress, InetAddress iAddr, Socket mSocket) {
		Socket socket = DeviceSockets.getSocketConnected(mDevice.getMachineType(), socketAddress, iAddr);
		if(mSocket != null && socket != null && mSocket != socket) {
			try {
				mSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SmarterLog.v("CoffeeDeviceService", "swapSocketIfChanged");
			setLastDate(System.currentTimeMillis());
			return socket;
		}
		return mSocket;
	}




	/**
	 * An interrupt is printed and swallowed, so the caller's loop keeps running.
	 */
	protected void handleNullSocketSleep(int milliseconds) {
		try {
			java.lang.Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}




	protected void closeSocket(String tag, Socket socket) {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				SmarterLog.e(tag, e.getMessage());
			}
		}
	}

	/**
	 * Does nothing for a null or empty id. Otherwise it writes the host address and port under
	 * status/ip and status/port, then saves the linked device under a settings name built from the
	 * current user id and the device id. mDevice.iAddr and mDevice.addr must be non-null.
	 */
	public static void updateDevice(Context context, Device mDevice, String mDeviceId ){
		if (mDeviceId != null && !mDeviceId.isEmpty()){
			CloudManager.setDeviceValue(mDeviceId, mDevice.iAddr.getHostAddress(), null, "status", "ip");
			CloudManager.setDeviceValue(mDeviceId, mDevice.addr.getPort(), null, "status", "port");

			UserSettings.setLinkedDevice(context, mDevice, UserSettings.getDeviceSPName(Controller.INSTANCE.getUserData().getId(), mDevice.getDeviceId()));
		}
	}



}
