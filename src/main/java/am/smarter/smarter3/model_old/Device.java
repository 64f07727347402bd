/*
 * Holds a discovered appliance's address, type and busy state, and sends command bytes to it over
 * a socket taken from DeviceSockets. inflate builds a Device from a discovery datagram. Each send
 * runs on its own new thread: activeWait claims the shared isBusy flag, the bytes are written, and
 * the finally block frees the flag. sendCommandToDeviceWithResponse also reads messages until one
 * with the wanted command id arrives and passes it to a listener. Commands lists the byte codes,
 * with END_MESSAGE closing each message.
 */
package am.smarter.smarter3.model_old;

import am.smarter.smarter3.util.old_devices.DeviceSockets;
import am.smarter.smarter3.util.old_devices.Print;
import am.smarter.smarter3.util.old_devices.SmarterLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

public class Device {
	/**
	 * Raw type byte from discovery; getMachineType maps 1 and 2, and the default -1 gives UNSET.
	 */
	public int type = -1;
	public int version = 0;
	public InetSocketAddress addr = null;
	public InetAddress iAddr = null;
	public String ssid = null;
	public String mDeviceId = null;

	/**
	 * Shared by all sender threads of this object; it is true while a command is being sent and
	 * can also be set from outside through setBusy.
	 */
	protected volatile boolean isBusy = false;
	/**
	 * Counts consecutive canSend calls that found the device busy; canSend uses it to force the
	 * flag free.
	 */
	private int mBusyCount = 0;
	protected Socket mSocketConnection = null;

	@Override
	protected void finalize() throws Throwable {
		try {
			if (mSocketConnection != null) {
				mSocketConnection.close();
				mSocketConnection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finalize();
	}

	/**
	 * Discovery replies must start with Commands.DEVICE, and any other packet gives null. Byte 1
	 * is the type, byte 2 is the version, and the sender's address becomes the device address.
	 */
	public static Device inflate(DatagramPacket packet) {
		byte[] data = packet.getData();
		if (data[0] != Commands.DEVICE)
			return null;

		Device d = new Device();
		d.type = data[1];
		d.version = data[2];
		d.addr = (InetSocketAddress) packet.getSocketAddress();
		d.iAddr = packet.getAddress();

		return d;
	}

	public int getVersion() {
		return version;
	}

	public InetAddress getiAddr() {
		return iAddr;
	}

	public InetSocketAddress getSocketAddress() {
		return addr;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public Socket getSocketConnection() {
		// An existing socket is reused; a missing, closed or unconnected one is replaced through
		// DeviceSockets.rebuildSocket.
		Socket socket = DeviceSockets.getSocketConnected(getMachineType(), getSocketAddress(), getiAddr());
		if (socket == null || socket.isClosed() || !socket.isConnected())
			socket = DeviceSockets.rebuildSocket(getMachineType(), getSocketAddress(), getiAddr());

		return socket;
	}

	public MachineType getMachineType() {
		if (type == 1) {
			return MachineType.KETTLE;
		}
		else if (type == 2) {
			return MachineType.COFFEE_MACHINE;
		}
		else {
			return MachineType.UNSET;
		}
	}

	public boolean bootDeviceInUpdateMode() {
		// A message is the command byte, followed by any data, and closed with END_MESSAGE.
		return sendCommandToDevice(new byte[]{Commands.BOOT_UPDATE_MODE, Commands.END_MESSAGE});
	}

	public interface CommandListener {
		void onCommandResponse(byte[] buffer);
	}

	public boolean sendCommandToDevice(byte[] tosend) {
		return sendCommandToDevice(tosend, false);
	}

	/**
	 * Returns true at once, before the write happens, so the result does not show whether the
	 * bytes were sent. With startServiceAfter, the matching service gets a one-minute stop time
	 * and is started after the write.
	 */
	public boolean sendCommandToDevice(final byte[] tosend, final boolean startServiceAfter) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				OutputStream o;
				try {
					activeWait(getMachineType().getName(), tosend[0]); // will set isBusy to true
					Socket socket = getSocketConnection();

					if (socket == null || !socket.isConnected() || socket.isClosed()) {
						SmarterLog.d("Device", "Not connected");
						isBusy = false;
					}
					else {
						o = socket.getOutputStream();
						if (o == null) {
							SmarterLog.d("Network State", "Null Connection/Stream");
							isBusy = false;
							return;
						}
						SmarterLog.d("Device", String.format(Locale.ROOT, "Sending Request to %s for command %d", getMachineType().getName(), tosend[0]));
						for (int k : tosend) {
							SmarterLog.d("Device", k + "");
						}
						o.write(tosend);
					}

					if (startServiceAfter) {
						if (getMachineType() == MachineType.KETTLE) {
							KettleDeviceService.countdownToStop(1);
							OldController.INSTANCE.startKettleService();
						}
						else if (getMachineType() == MachineType.COFFEE_MACHINE) {
							CoffeeDeviceService.countdownToStop(1);
							OldController.INSTANCE.startCoffeeMachineService();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Freeing the flag in finally lets the next waiting sender proceed even after
					// an exception.
					isBusy = false;
				}
			}
		});
		thread.start();
		return true;
	}

	public void sendCommandToDeviceWithResponse(final byte[] tosend, final int result, final CommandListener commandListener) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					activeWait(getMachineType().getName(), tosend[0]); // will set isBusy to true

					Socket socket = getSocketConnection();
					// Each read blocks at most 10000 ms; a timeout throws, ends the wait for a
					// response and skips the listener.
					socket.setSoTimeout(10000);

					if (socket == null || !socket.isConnected() || socket.isClosed()) {
						SmarterLog.d("Device", "Not connected");
						isBusy = false;
					}
					else {
						InputStream i = socket.getInputStream();
						OutputStream o = socket.getOutputStream();
						if (o == null || i == null) {
							SmarterLog.d("Network State", "Null Connection/Stream");
							isBusy = false;
							return;
						}
						SmarterLog.d("Device", String.format(Locale.ROOT, "Sending Request to %s for command %d", getMachineType().getName(), tosend[0]));
						o.write(tosend);

						byte[] buffer = new byte[1024];
						int pos;
						// Reads whole messages one byte at a time and discards them until one
						// starts with the result id. Each message ends at END_MESSAGE or at 1024
						// bytes, and end of stream aborts the read. The buffer is reused, so only
						// the first pos bytes belong to the message passed to the listener; the
						// rest may hold bytes of earlier messages or zeros.
						do {
							pos = 0;
							int read;
							// read one message, up to the end marker, the end of the stream or the end of the buffer
							do {
								read = i.read();
								buffer[pos++] = (byte) read;
							} while (read != Commands.END_MESSAGE && read != -1 && pos < buffer.length);
							if (read == -1)
								throw new IOException("End of stream");
							Print.ByteArray("Device", "mam :", buffer, pos);
						} while (buffer[0] != result);

						commandListener.onCommandResponse(buffer);

						Print.ByteArray("Device", "onCommandResponse :", buffer, pos);
					}
				} catch (Exception e) {
					SmarterLog.d("Device", String.format(Locale.ROOT, "Sending Request to %s for command %d failed", getMachineType().getName(), tosend[0]));
					e.printStackTrace();
				} finally {
					isBusy = false;
				}
			}
		});
		thread.start();
	}

	/**
	 * Synchronized, so only one sender at a time polls and claims the flag; it checks every 50 ms
	 * and sets isBusy once the device is free.
	 */
	private synchronized void activeWait(String m, byte b) {
		while (!canSend()) {

			try {
				Thread.sleep(50);
				SmarterLog.e("Device", "wait Sending Request to " + m + " for command " + b + " BusyCount: " + mBusyCount);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		isBusy = true;
	}

	/**
	 * Has a side effect: each busy answer increments mBusyCount, and the 101st consecutive one
	 * forces the flag false. Polled from activeWait every 50 ms, this frees a stuck device after
	 * about 5 seconds.
	 */
	public boolean canSend() {
		if (isBusy)
			mBusyCount++;
		else
			mBusyCount = 0;

		if (mBusyCount > 100) {
			mBusyCount = 0;
			isBusy = false;
		}
		return !isBusy;
	}

	public void setBusy(boolean b) {
		isBusy = b;
	}

	public class Commands {
		public static final int NETWORK_NAME = 5;
		public static final int NETWORK_PASSWORD = 7;
		public static final int NETWORK_SCAN = 13;
		public static final int NETWORK_FOUND = 14;
		public static final int SETUP_NETWORK_COMPLETE = 12;

		public static final int MESSAGE_RECEIVED = 3;
		public static final int TURN_ON_KETTLE = 21;
		public static final int KETTLE_STATUS = 20;
		public static final int TURN_OFF_KETTLE = 22;
		public static final int TURN_ON_FORMULA = 25;

		public static final int DEVICE = 0x65;

		public static final int COFFEE_STATUS = 50;
		public static final int START_BREWING = 51;
		public static final int STOP_BREWING = 52;
		public static final int COFFEE_STRENGTH = 53;
		public static final int COFFEE_AMOUNT = 54;
		public static final int START_BREWING_DEFAULT = 0x37;
		public static final int TOGGLE_GRINDER = 0x3C;
		public static final int START_KEEP_WARM = 0x3E;

		public static final int AUTO_DAC_KETTLE = 44;
		public static final int AUTO_DAC_KETTLE_RESPONSE = 45;
		public static final int GET_KETTLE_DEFAULTS = 46;
		public static final int KETTLE_DEFAULTS_RESPONSE = 47;
		public static final int STOP_KEEP_WARM_KETTLE = 48;
		public static final int SET_KETTLE_DEFAULTS = 31;
		public static final int SEARCH_NETWORK = 100;

		public static final int GET_COFFEE_DEFAULTS = 0x48;
		public static final int COFFEE_DEFAULTS_RESPONSE = 0x49;
		public static final int SET_COFFEE_DEFAULTS = 56;
		public static final int SET_CARAFE_DETECTION = 75;
		public static final int GET_CARAFE_DETECTION = 76;
		public static final int GET_CARAFE_DETECTION_RESPONSE = 77;
		public static final int STOP_KEEP_WARM = 74;

		public static final int ENABLE_DISABLE_HOTPLATE = 0x4E;

		public static final int BOOT_UPDATE_MODE = 109;
		public static final int CONNECT_UPDATE_MODE = 110;
		public static final int SEND_FIRMWARE_CHUNK = 111;
		public static final int SEND_FIRMWARE_CRC = 112;
		/**
		 * Terminator byte of every message; the response reader stops each message at it.
		 */
		public static final byte END_MESSAGE = 126;
		public static final byte END_OF_SSID = 125;
	}
}
