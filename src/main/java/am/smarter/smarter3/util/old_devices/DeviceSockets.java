/*
 * Talks to a device over TCP to fetch the Wi-Fi networks it can see. A static map keeps at most
 * one socket per machine type. getSocketConnected reuses the cached socket when it is connected to
 * the same address; otherwise it opens a new one with 4-second connect and read timeouts.
 * getWifiNetworksAvailableToMachine sends a two-byte request, reads replies through readBuffer and
 * parses the network list. Once connected, it always removes and closes the socket afterwards.
 */
package am.smarter.smarter3.util.old_devices;

import am.smarter.smarter3.model_old.CantGetLocalNetworksException;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.model_old.NotConnectedException;
import am.smarter.smarter3.model_old.WiFiNetwork;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceSockets {

    private static final String TAG = "DeviceSockets";
    private static final String ERROR_FAILED_GET_LOCAL_NETWORKS = "Failed to get local networks";
    /**
     * Keyed by MachineType.getEnumValue(). Entries are added in getSocketConnected and removed by
     * disconnectSocket, rebuildSocket and the scan's cleanup.
     */
    private static HashMap<Integer, Socket> appSockets = new HashMap<>();

    /**
     * Fills classNetwork with the device's networks. Throws NotConnectedException when no socket
     * connects. Throws CantGetLocalNetworksException when the reply's first byte is 3 or when any
     * read or parse step fails. Any other first byte leaves the list empty without an error.
     */
    public static void getWifiNetworksAvailableToMachine(Device device, ArrayList<WiFiNetwork> classNetwork)
            throws NotConnectedException, CantGetLocalNetworksException {

        // The list is cleared first, so each caller retry starts from empty.
        classNetwork.clear();
        SmarterLog.d(TAG, "getWifiNetworksAvailableToMachine");

        // Index 0 holds the status byte, so the first entry starts at 1, and each later entry
        // starts one past its 0x7d separator.
        int offset = 1;
        Socket clientSocket = getSocketConnected(device.getMachineType(), device.getSocketAddress(), device.getiAddr());

        if (clientSocket == null) {
            SmarterLog.d(TAG, "Not connect to device");
            throw new NotConnectedException();
        }

        try {
            // Allows 20 s per read during the scan instead of the 4 s set when connecting. A
            // failure to set it is only printed.
            clientSocket.setSoTimeout(20_000);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        byte[] buffer = new byte[1024];
        SmarterLog.d(TAG, "getWifiNetworksAvailableToMachine: Connected. Opening Streams");
        InputStream input;
        OutputStream output;
        try {
            input = clientSocket.getInputStream();
            output = clientSocket.getOutputStream();

            SmarterLog.v(TAG, "getWifiNetworksAvailableToMachine: Write to Stream");
            output.write(new byte[]{0x0d, 0x7e});

            SmarterLog.v(TAG, "getWifiNetworksAvailableToMachine: Read Buffer");
            // response is the byte count, including the 0x7e terminator if one arrived.
            int response = readBuffer(clientSocket, buffer, input);

            SmarterLog.v(TAG, "response is " + buffer[0]);

            // Makes up to five more reads while the first byte is 20, 50 or 3. Each read
            // overwrites the buffer from index 0, so only the last reply is parsed.
            for (int i = 0; i < 5; i++) {
                if (buffer[0] == 20 || buffer[0] == 50 || buffer[0] == 3)
                    response = readBuffer(clientSocket, buffer, input);
            }

            SmarterLog.v(TAG, "response 2 is " + buffer[0]);

            int endCurrentSSID = 0;
            int startCurrentSSID;

            if (buffer[0] == 14) {
                // Entries are "SSID,power" separated by 0x7d
                for (int z = 1; z < response; z++) {

                    startCurrentSSID = endCurrentSSID + offset;
                    // For bytes [14, 'A', 'b', ',', '5', '0', 0x7d], the separator at z = 6 gives
                    // start 1 and length 5, so "Ab,50" becomes network Ab with power 50, and the
                    // next entry starts at 7. Text after the last 0x7d is not added.
                    if (buffer[z] == 0x7d) {
                        endCurrentSSID = z;
                        String SSID = new String(buffer, startCurrentSSID, (endCurrentSSID - startCurrentSSID), Charset.forName("ASCII"));
                        // Splits at the first comma. A missing comma or a non-numeric power
                        // throws, and the catch below turns that into
                        // CantGetLocalNetworksException.
                        String STRENGTH = SSID.substring(SSID.indexOf(",") + 1, SSID.length());
                        classNetwork.add(new WiFiNetwork(SSID.substring(0, SSID.indexOf(",")), Integer.parseInt(STRENGTH)));
                        SmarterLog.v(TAG, "New network added (" + z + ") " + SSID);
                    }
                }
            } else if (buffer[0] ==  3) {
                SmarterLog.e(TAG, ERROR_FAILED_GET_LOCAL_NETWORKS);
                throw new CantGetLocalNetworksException(ERROR_FAILED_GET_LOCAL_NETWORKS);
            }
        } catch (Exception e) {
            // Every failure in the exchange, including the exception thrown just above, leaves as
            // CantGetLocalNetworksException.
            e.printStackTrace(); SmarterLog.e(TAG, ERROR_FAILED_GET_LOCAL_NETWORKS);
            throw new CantGetLocalNetworksException(ERROR_FAILED_GET_LOCAL_NETWORKS);
        } finally {
            try {
                // Dropping the cached entry and closing the socket means the next scan opens a
                // fresh connection.
                DeviceSockets.disconnectSocket(device.getMachineType());
                SmarterLog.d(TAG, "Close Socket");
                clientSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forgets the cached socket for this machine type and connects anew. The old socket is removed
     * from the map but not closed here.
     */
    public static Socket rebuildSocket(MachineType machineType, SocketAddress socketAddress, InetAddress iAddr) {
        appSockets.remove(machineType.getEnumValue());
        return DeviceSockets.getSocketConnected(machineType, socketAddress, iAddr);
    }

    /**
     * Closes and forgets the cached socket. If close throws, the entry stays in the map, because
     * remove comes after close.
     */
    public static void disconnectSocket(MachineType machineType) {
        try {
            if(appSockets.containsKey(machineType.getEnumValue())) {
                appSockets.get(machineType.getEnumValue()).close();
                appSockets.remove(machineType.getEnumValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a connected socket for the machine type, or null. A cached socket is reused only if
     * isConnected and its remote address equals iAddr. Otherwise a new socket is created, and the
     * connection itself uses socketAddress.
     */
    public static Socket getSocketConnected(MachineType machineType, SocketAddress socketAddress, InetAddress iAddr) {
        Socket clientSocket = (appSockets.containsKey(machineType.getEnumValue())) ? appSockets.get(machineType.getEnumValue()) : null;
        if (clientSocket != null && clientSocket.isConnected()) {
            if(clientSocket.getInetAddress().equals(iAddr) ) {
                return clientSocket;
            } else {
                disconnectSocket(machineType);
                clientSocket = null;
            }
        }
        //noinspection EmptyCatchBlock
        try {if(clientSocket != null) clientSocket.close(); } catch (Exception e) {}clientSocket = null;

        SmarterLog.d(TAG, "Create Socket @ Address : " + iAddr.toString());
        try {
            clientSocket = new Socket();
            // The socket is registered before connecting, so a failed attempt leaves a closed,
            // unconnected socket in the map. The next call sees it as not connected and replaces
            // it.
            appSockets.put(machineType.getEnumValue(), clientSocket);
            // Linger is disabled, so close does not wait for unsent data.
            clientSocket.setSoLinger(false, -1);
            // Sets a 4 s read timeout here and a 4 s connect timeout on the next line.
            clientSocket.setSoTimeout(4000);
            clientSocket.connect(socketAddress, 4000);
        } catch (IllegalArgumentException e) {
            SmarterLog.d(TAG, "Incorrect remote address");
        } catch (Exception e) {
            SmarterLog.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (clientSocket == null || !clientSocket.isConnected()) {
            SmarterLog.d(TAG, "Socket NOT Connected ");
            try { clientSocket.close(); } catch (IOException ex) {}
            clientSocket = null;
        } else {
            SmarterLog.d(TAG, "Created Socket & Connected @  : " + iAddr.toString());
        }
        return clientSocket;
    }

    /**
     * Reads one byte at a time into buffer from index 0, stopping at 0x7e (which is stored and
     * counted) or when the buffer is full, and returns the count. At end of stream it waits 100 ms
     * and retries up to 31 times, about 3.1 s, then stops as if 0x7e had arrived. A read timeout
     * throws SocketTimeoutException to the caller. Bytes 14, 65, 0x7e return 3.
     */
    private static int readBuffer(Socket clientSocket, byte[] buffer, InputStream input) throws IOException {

        boolean reading = true;
        int tempbyte = 0;
        int response = 0;
        int repeat = 0;

        do {
            tempbyte = input.read();
            if (tempbyte != -1)
                buffer[response++] = (byte) tempbyte;
            else if (clientSocket.isConnected() && repeat <= 30) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                repeat++;
            } else
                tempbyte = 0x7e;// end of loop
            if (tempbyte == 0x7e)
                reading = false;
        } while (reading && response < buffer.length);

        Print.ByteArray(TAG, "RequestFromCV :", buffer, response);
        return response;
    }

}
