/*
 * Reads little-endian int and short values from byte arrays and copies a range of bytes from one
 * array to another.
 */
package unnamed;

public class ByteUtils
{
    public static int readInt(byte[] b, int offset)
    {
        // Bytes are little-endian: at offset 0, bytes {1,0,0,0} give 1 and {0,1,0,0} give 256.
        return (((b[3 + offset] & 0xFF) << 24) + ((b[2 + offset] & 0xFF) << 16)+ ((b[1 + offset] & 0xFF) << 8) + ((b[0 + offset] & 0xFF) << 0));
    }

    public static short readShort(byte[] b, int offset)
    {
        return (short)(((b[1 + offset] & 0xFF) << 8) + ((b[0 + offset] & 0xFF) << 0));
    }

    public static void copyBytes(byte[] from, int f_from, byte[] to, int t_to, int len)
    {
        // The range goes through a temporary array of len bytes first, so from and to may be the
        // same array.
        byte[] buff = new byte[len];
        System.arraycopy(from, f_from, buff, 0, len);
        System.arraycopy(buff, 0, to, t_to, len);
    }

}
