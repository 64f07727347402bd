/*
 * Logs the first end bytes of buffer at verbose level as signed decimals, each as " [n ]", so
 * bytes 14 and 0xff print [14 ] [-1 ].
 */
package am.smarter.smarter3.util.old_devices;

public class Print {

    public static void ByteArray(String tag, String text, byte[] buffer, int end) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < end; i++)
            result.append(" [").append(Byte.toString(buffer[i])).append(" ]");
        SmarterLog.v(tag, text + result.toString());
    }
}
