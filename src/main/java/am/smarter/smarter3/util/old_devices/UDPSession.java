package am.smarter.smarter3.util.old_devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.model_old.OldController;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UDPSession {
    private static final int PORT      = 2081;
    private DatagramSocket   socket     = null;

    /**
     * Broadcast to every device on the network and read. It is blocking call.
     *
     * @param machineType The machine type used to check for devices
     * @return a device if found on the network. null otherwise
     */
    public Device findNetworkDevices(MachineType machineType) {
        byte[] data =
                new byte[] { 0x64, 0x7E };

        boolean responseReceived = true;
        try {

            // Binds locally to the same port the scan is broadcast to.
            createSocket();
            socket.setBroadcast(true);

            // The timeout applies to each receive call; when it expires the receive throws, which
            // ends the loop below.
            socket.setSoTimeout(20000);  // receive timeout after 20 seconds
            DatagramPacket scanPacket =
                    new DatagramPacket(data, data.length, getDiscoveryAddress());

            // broadcast scan package
            socket.send(scanPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] recvBuffer = new byte[1024];
        DatagramPacket receivedPacket = new DatagramPacket(recvBuffer, recvBuffer.length);

        // keep reading packets until a matching device answers;
        // any receive error (including a timeout) ends the search
        while (responseReceived) {
            try {
                socket.receive(receivedPacket);
                Device device = Device.inflate(receivedPacket);
                if (device != null) {
                    if (device.getMachineType() == machineType) {
                        closeSocket();
                        return device;
                    }
                }
                // Replies from other machine types are skipped and a new wait starts with a fresh
                // timeout, so the whole search can take longer than 20 seconds.
                continue;

            } catch (InterruptedIOException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only after a receive throws, because successful reads either return or
            // continue.
            responseReceived = false;

        }

        closeSocket();
        return null;
    }

    private void createSocket() throws SocketException {
        socket = new DatagramSocket(PORT);
    }

    private void closeSocket() {
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
    }

    /**
     * The subnet broadcast address, or the setting old_devices_discovery_address ("host:port"; a
     * system property of that name wins) where it is set.
     */
    private InetSocketAddress getDiscoveryAddress() throws IOException {
        String setting = System.getProperty("old_devices_discovery_address",
                OldController.INSTANCE.getStaticContext().getString(R.string.old_devices_discovery_address));
        if (setting.isEmpty()) {
            return new InetSocketAddress(getBroadcastAddress(), PORT);
        }
        int colon = setting.lastIndexOf(':');
        return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
    }

    public InetAddress getBroadcastAddress()
            throws IOException {
        WifiManager wifi =
                (WifiManager) OldController.INSTANCE.getStaticContext().getApplicationContext()
                        .getSystemService(
                                Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            // The lowest byte becomes the first octet, so the first address octet is taken from
            // the low bits of the DhcpInfo int.
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }



}
