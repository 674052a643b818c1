package org.torbezo.taboo.purchase.util;

public class HexEncoder {
    /**
     * Two lowercase digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0".
     */
    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
