/*
 * Sends HTTP GET and POST requests for an Android activity and turns each reply into a String, or
 * into a byte array when the Content-Type is exactly application/octet-stream. Requests go through
 * the sendHttpRequest variants. These append app and o query parameters, have getOpenedConnection
 * build an HttpURLConnection with cookie, Basic auth, an HMAC request signature and queued custom
 * headers, write the body, retry once on a WML reply, gunzip through Utils, and check
 * X-Emp-Signature against ClientHello.serverHmacKey_. The connection lives in the instance field
 * hc_, so cancel and the next request act on whatever connection the latest call stored. COOKIE,
 * CONNECTYPE, APPNAME, OPLATFORM and the timeout, logout and upgrading flags are static and shared
 * by every instance. read and connect form a second, lighter GET path that reports progress to a
 * WaitDialog.Task, and gunzip with its helpers is a self-contained gzip/DEFLATE decoder whose bit
 * cursor lives in static fields.
 */
package com.zalnolia.tools.httpconnect;

import android.app.Activity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.zalnolia.tools.clienthello.ClientHello;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.crypto.HMac;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Stack;

public class HttpManager {

    /**
     * POST方式
     */
    public final static String POST = "POST";

    /**
     * GET方式
     */
    public final static String GET = "GET";

    /**
     * 是否登出
     */
    public static boolean isLogout = false;

    /**
     * 是否超时
     */
    public static boolean isTimeout = false;

    /**
     * 是否appUpgrading
     */
    public static boolean isAppUpgrading = false;


    /**
     * 网络连接类型
     */
    public static int CONNECTYPE;

    /**
     * 当使用POST方式时传输的数据类型
     */
    public final static String MIME_JSON = "application/json";

    /**
     * A response whose Content-Type equals this text exactly is returned as raw bytes; any added
     * parameter such as a charset makes the equals test fail, and the body is then decoded as
     * UTF-8 text.
     */
    public final static String MIME_ARC = "application/octet-stream";

    public static final char MATCH = '"';


    /**
     * The one connection this instance works on: every request method disconnects the previous
     * value, stores a new one here and disconnects it again in finally, and cancel() disconnects
     * whatever it currently holds.
     */
    public HttpURLConnection hc_;

    /**
     * The activity is kept for the version name used in the client header and for loading asset
     * texts; the two header stacks start empty and are filled by setRequestProperty.
     */
    public HttpManager(Activity activity_) {
        super();
        this.activity_ = activity_;
        this.headName_ = new Stack();
        this.headValue_ = new Stack();
    }

    private Activity activity_;

    /**
     * Method used by sendPostRequestWML and the headMap overload of sendPostRequest; setGetType
     * and setPostType switch it, so those calls can send a GET despite their names.
     */
    private String httpconnectType_ = POST;

    /**
     * When true, sendHttpRequest keeps a WML reply on the first attempt instead of retrying; each
     * send method sets it before calling in.
     */
    boolean isGetWML_ = false;

    /**
     * 发送请求的时候添加的系列号
     */
    public static long serialN_ = 0;

    /**
     * HTTP响应码
     */
    public int responseCode_;

    /**
     * getOpenedConnection only ever sets this to true, once a connection object exists and before
     * anything has been sent.
     */
    public boolean isReachable_;

    /**
     * Static, so one cookie value is shared by every instance; when non-null it is sent as both
     * the Cookie and the X-Emp-Cookie header by getOpenedConnection and connect.
     */
    public static String COOKIE = null;

    /**
     * Appended by addHead as the app query parameter; a null value is concatenated as the text
     * null.
     */
    public static String APPNAME;

    /**
     * Appended by addHead as the o query parameter; a null value is concatenated as the text null.
     */
    public static String OPLATFORM;

    final String cancel_ = "取消";

    /**
     * errorType, errorContent and errorStr are cleared at the start of each sendHttpRequest call
     * and filled only by the five-argument variant when the reply text contains <error.
     */
    String errorType;

    String errorContent;

    String errorStr;

    /**
     * 读取并返回字符(GET方法)
     *
     * @param url 访问的地址
     * @return GET方式的响应字符内容
     */
    public String sendRequest(String url, WaitDialog.Task task)
            throws Exception, NoGatewayException {
        isGetWML_ = false;
        String result = null;
        // A GET with no body gets Content-Length 0 and no header map; the WML retry stays enabled
        // because the flag was just cleared.
        Object temp = sendHttpRequest(url, null, GET, null, null, null, task);
        // A byte[] result, produced for an application/octet-stream reply, is dropped here and
        // null is returned instead.
        if (temp != null && temp instanceof String) {
            result = (String) temp;
        }
        return result;
    }

    /**
     * 发送POST请求，并返回字符或二进制流,根据类型判定
     *
     * @param url         远端地址
     * @param postContent 上传的数据
     * @param mime        post的类型(text or xml)
     * @return 响应类型为application/octet-stream时返回byte[],否则返回String
     */
    public Object sendPostRequest(String url, String postContent, WaitDialog.Task task
            , String mime, String accept, Map<String, String> headMap) throws NoGatewayException, Exception {
        // The method comes from httpconnectType_, not from this method's name, and headMap entries
        // are applied after the default headers, so they replace any header of the same name.
        isGetWML_ = false;
        return sendHttpRequest(url, postContent, httpconnectType_, mime, accept
                , headMap, task);
    }

    /**
     * 发送POST请求，并返回字符或二进制流,根据类型判定
     *
     * @param url         远端地址
     * @param postContent 上传的数据
     * @return 响应类型为application/octet-stream时返回byte[],否则返回String
     */
    public Object sendPostRequest(String url, Object postContent, WaitDialog.Task task
            , String mime, String accept) throws NoGatewayException, Exception {
        isGetWML_ = false;
        // With no content the call becomes a GET, so this overload cannot send a POST with an
        // empty body.
        if (postContent == null) {
            return sendHttpRequest(url, null, GET, null, null, null, task);
        } else {
            return sendHttpRequest(url, postContent, POST, mime, accept, null, task);
        }
    }

    /**
     * 发送POST请求之后返回内容
     *
     * @param url         远端地址
     * @param postContent post传递的数据
     * @param task        等待状态
     * @return 返回post请求的数据，无MIME传输
     */
    public String sendPostRequestWML(String url, String postContent,
                                     WaitDialog.Task task) throws Exception, NoGatewayException {
        String result = null;
        // Setting the flag makes sendHttpRequest keep a WML reply on the first attempt rather than
        // retrying it.
        isGetWML_ = true;
        Object temp = sendHttpRequest(url, postContent, httpconnectType_, null, null
                , null, task);
        if (temp != null && temp instanceof String) {
            result = (String) temp;
            // A reply lacking the name="SIGN" marker is requested once more with the same body;
            // the second reply is kept whatever it contains, and if it is not a String the first
            // text stays in result.
            if (result != null && result.indexOf("name=\"SIGN\"") == -1) {
                //如果没有返回SIGN，则进行第二次访问.
                temp = sendHttpRequest(url, postContent, httpconnectType_, null, null, null, task);
                if (temp != null && temp instanceof String) {
                    result = (String) temp;
                }
            }
            // The flag is reset only on this path, when the first reply was text; a null or byte[]
            // first reply leaves it true until the next send method sets it.
            isGetWML_ = false;
        }
        return result;
    }

    /**
     * 以下是解压gzip数据
     */
    private static final int MAX_BITS = 16;

    /**
     * Extra-bit counts for DEFLATE length codes 257 to 285, indexed by code minus 257 and filled
     * in the static block; index 9 (code 266) has 1 extra bit.
     */
    private static final int[] EXTRA_L_BITS;

    /**
     * Base lengths for the same index: code 266 starts at 13 and with its one extra bit covers 13
     * and 14, while index 28 (code 285) is exactly 258 with no extra bits.
     */
    private static final int[] EXTRA_L_VALUES = new int[]{
            3, 4, 5, 6, 7, 8, 9, 10,
            11, 13, 15, 17,
            19, 23, 27, 31,
            35, 43, 51, 59,
            67, 83, 99, 115,
            131, 163, 195, 227,
            258
    };

    /**
     * Extra-bit counts for distance codes 0 to 29, filled in the static block.
     */
    private static final int[] EXTRA_D_BITS;

    /**
     * Base distances for the same codes: code 6 has base 9 and 2 extra bits, so it covers
     * distances 9 to 12.
     */
    private static final int[] EXTRA_D_VALUES = new int[]{
            1, 2, 3, 4, 5, 7, 9, 13,
            17, 25, 33, 49,
            65, 97, 129, 193,
            257, 385, 513, 769,
            1025, 1537, 2049, 3073,
            4097, 6145, 8193, 12289,
            16385, 24577
    };

    /**
     * 存放动态hclen个有效的"Code Length Codes"的顺序
     */
    private static final int[] DYNAMIC_L_ORDER = new int[]{16, 17, 18, 0, 8,
            7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    static {
        // Entries that are not assigned stay 0 from array creation, so length codes 257 to 264 and
        // code 285 read no extra bits.
        EXTRA_L_BITS = new int[29];
        EXTRA_L_BITS[8] = EXTRA_L_BITS[9] = EXTRA_L_BITS[10] = EXTRA_L_BITS[11] = 1;
        EXTRA_L_BITS[12] = EXTRA_L_BITS[13] = EXTRA_L_BITS[14] = EXTRA_L_BITS[15] = 2;
        EXTRA_L_BITS[16] = EXTRA_L_BITS[17] = EXTRA_L_BITS[18] = EXTRA_L_BITS[19] = 3;
        EXTRA_L_BITS[20] = EXTRA_L_BITS[21] = EXTRA_L_BITS[22] = EXTRA_L_BITS[23] = 4;
        EXTRA_L_BITS[24] = EXTRA_L_BITS[25] = EXTRA_L_BITS[26] = EXTRA_L_BITS[27] = 5;

        // Distance codes 0 to 3 likewise keep 0 extra bits; from code 4 on, each pair of codes
        // adds one more bit, up to 13 for codes 28 and 29.
        EXTRA_D_BITS = new int[30];
        EXTRA_D_BITS[4] = EXTRA_D_BITS[5] = 1;
        EXTRA_D_BITS[6] = EXTRA_D_BITS[7] = 2;
        EXTRA_D_BITS[8] = EXTRA_D_BITS[9] = 3;
        EXTRA_D_BITS[10] = EXTRA_D_BITS[11] = 4;
        EXTRA_D_BITS[12] = EXTRA_D_BITS[13] = 5;
        EXTRA_D_BITS[14] = EXTRA_D_BITS[15] = 6;
        EXTRA_D_BITS[16] = EXTRA_D_BITS[17] = 7;
        EXTRA_D_BITS[18] = EXTRA_D_BITS[19] = 8;
        EXTRA_D_BITS[20] = EXTRA_D_BITS[21] = 9;
        EXTRA_D_BITS[22] = EXTRA_D_BITS[23] = 10;
        EXTRA_D_BITS[24] = EXTRA_D_BITS[25] = 11;
        EXTRA_D_BITS[26] = EXTRA_D_BITS[27] = 12;
        EXTRA_D_BITS[28] = EXTRA_D_BITS[29] = 13;
    }

    // 已经读取的字节_数组(存放压缩后的数据)的索引
    static int gIndex = 0;

    // 已经读取的byte
    static int bitByte = 0;

    // 已经读取的bit的索引
    static int bitIndex = 0;

    /**
     * 根据各Code的长度构建Huffman树(一维数组).<br>
     * 根节点是node[0];内部结点的高16位是左子结点(bit为0)的索引,低16位是右子结点(bit为1)的索引;<br>
     * 最高位为1的元素是叶结点,其低16位为该叶结点的值.
     *
     * @param codeLengthTable 各个Code的长度_数组
     * @return 根据Code长度_数组构建的Huffman树
     */
    private static int[] huffmanTree(byte[] codeLengthTable) {
        // 每种长度的Code的个数
        int[] codeStartTable = new int[MAX_BITS + 1];
        // Counts how many symbols use each code length; every length must lie in 0 to MAX_BITS,
        // the last index of this count array.
        for (int i = 0; i < codeLengthTable.length; i++)
            codeStartTable[codeLengthTable[i]]++;
        // 长度为0的code是无效的
        codeStartTable[0] = 0;

        // 每种长度的第一个Code值
        int[] firstCodeOfLength = new int[MAX_BITS + 1];
        // Canonical assignment: the first code of each length is the previous first code plus the
        // previous length's count, shifted left by one. For lengths {2,1,3,3} the first codes are
        // 0 for length 1, binary 10 for length 2 and binary 110 for length 3, so symbol 1 gets 0,
        // symbol 0 gets 10, and symbols 2 and 3 get 110 and 111.
        int code = 0;
        for (int len = 1; len <= MAX_BITS; len++) {
            code = ((code + codeStartTable[len - 1]) << 1);
            firstCodeOfLength[len] = code;
        }

        // 开始构建Huffman树,root为根节点:root=0,firstNodeIdx为下一个可用结点的位置.
        int[] huffmanTreeTable = new int[16 + (codeLengthTable.length - 1 << 1)];
        // Index 0 is the root and is never handed out as a child, so a child field of 0 means the
        // child is not created yet; new nodes are numbered from 1 upward within an array of 16 +
        // 2*(n-1) entries.
        int firstNodeIdx = 1;
        // 当前字符对应的code值
        int codeNoPadding = 0;
        for (int i = 0; i < codeLengthTable.length; i++) {
            // Symbols are visited in increasing order, so symbols sharing a length receive
            // consecutive codes in symbol order, as canonical codes require.
            if (codeLengthTable[i] != 0) {
                // 每次取code的值,并自增
                codeNoPadding = firstCodeOfLength[codeLengthTable[i]]++;

                // The walk starts at the root and follows the code's bits from the most
                // significant down, creating children as needed; the node reached after the last
                // bit becomes the leaf.
                int nodeIdx = 0;
                // 从code的最高位开始,逐位确定路径
                for (int j = codeLengthTable[i] - 1; j >= 0; j--) {
                    // 当前位为0时进入左子树
                    if ((codeNoPadding & (1 << j)) == 0) {
                        if ((huffmanTreeTable[nodeIdx] >> 16) == 0) {
                            // 首次到达左结点时,需要新建节点
                            huffmanTreeTable[nodeIdx] |= firstNodeIdx << 16;
                            // 指向下一个节点首位置
                            firstNodeIdx++;
                        }
                        // 进入左子结点
                        nodeIdx = huffmanTreeTable[nodeIdx] >> 16;
                    }
                    // 进行右树.
                    else {
                        // 同理,首次到达右结点时,需要新建节点
                        if ((huffmanTreeTable[nodeIdx] & 0xFFFF) == 0) {
                            huffmanTreeTable[nodeIdx] |= firstNodeIdx;
                            // 指向下一个节点首位置
                            firstNodeIdx++;
                        }
                        // 进入右子结点
                        nodeIdx = huffmanTreeTable[nodeIdx] & 0xFFFF;
                    }
                }
                // 叶结点:最高位置1作为标志,低位存放字符值
                huffmanTreeTable[nodeIdx] = (1 << 31) | i;
            }
        }
        // getCode walks this layout: it starts at table[0] and follows child indices until it
        // reaches a negative entry, which is a leaf.
        return huffmanTreeTable;
    }

    /**
     * 从最低位开始向前增长的位读取<br>
     * 该算法用来获取压缩后数据的:跳过bit,Code(长度),Extra bits(扩展长度) 之用<br>
     * 从当前字节的当前位起取n个bit,可跨越多个字节,n可以大于8.
     *
     * @param dataToBeDecompressed 压缩数据
     * @param bitNum               所需的位数bit
     * @return number 读取到的数值
     */
    private int getBits(byte[] dataToBeDecompressed, int bitNum) {
        // The bits come back with the first stream bit in bit 0, matching DEFLATE's
        // least-significant-first packing of header fields and extra bits.
        int number = 0;
        int shiftPosition = 0;

        // bitByte still holds the byte the cursor is inside, so its 8 - bitIndex unread upper bits
        // become the low bits of the result.
        if (bitIndex != 0) {
            shiftPosition = 8 - bitIndex;
            number = bitByte >> bitIndex;
        }
        // Whole bytes are loaded and placed above the bits already collected until at least bitNum
        // bits are available; bitByte is left holding the last byte loaded.
        while (shiftPosition < bitNum) {
            bitByte = dataToBeDecompressed[gIndex++] & 0xFF;
            number |= bitByte << shiftPosition;
            shiftPosition += 8;
        }
        // Parsed as (bitIndex + bitNum) & 7, the new position inside bitByte. At bitIndex 5,
        // reading 6 bits takes 3 bits from the current byte and 3 from the next and leaves
        // bitIndex 3; a result of 0 makes the next read load a fresh byte.
        bitIndex = bitIndex + bitNum & 7;

        // Parsed as (-1 >>> (32 - bitNum)) & number, a mask that keeps the low bitNum bits and
        // drops the extra high bits taken from the last byte.
        return -1 >>> 32 - bitNum & number;
    }

    /**
     * 按Huffman树逐位读取,返回解码得到的值
     *
     * @param compressedData
     * @param table
     * @return
     */
    private static int getCode(byte[] compressedData, int[] table) {
        // A non-negative entry is an internal node, and a negative one (top bit set) is a leaf.
        int index = table[0];
        // 最高位为1时表示已到达叶结点
        while (index >= 0) {
            // Shares the cursor with getBits: position 0 means the previous byte is used up, so
            // the next one is fetched.
            if (bitIndex == 0) {
                // 读取下一个字节
                bitByte = compressedData[gIndex++] & 0xFF;
            }

            // 从最低位向高位逐位读取
            int bit = bitByte & 1 << bitIndex;

            // Bit 0 follows the left child stored in the upper 16 bits, and bit 1 follows the
            // right child stored in the lower 16 bits.
            if (bit == 0) {
                // 左子树
                index = table[index >> 16];
            } else {
                // 右子树
                index = table[index & 0xFFFF];
            }

            // 数字循环自增,并保证在范围[0,7]
            bitIndex = bitIndex + 1 & 7;
        }
        // Masks off the leaf flag to leave the symbol value.
        return index & 0xFFFF;
    }

    /**
     * 解压code长度_数组
     *
     * @param compressedData 压缩数据
     * @param lengthTable    Code Length码的Huffman树
     * @param codeNum        code数
     * @return 解压后的code长度_数组
     */
    private byte[] decompressCode(byte[] compressedData, int[] lengthTable,
                                  int codeNum) {
        // byte数组的每个元素是都存一个Code长度
        byte[] resultLength = new byte[codeNum];

        // Holds the last length written so that code 16 can repeat it; codes 17 and 18 set it to
        // 0.
        byte len = 0;

        int i = 0;
        // The literal/length and distance lengths are decoded as one sequence of codeNum entries,
        // so a repeat run may cross from one part into the other.
        while (i < codeNum) {
            // 获取解压后的索引
            int code = HttpManager.getCode(compressedData, lengthTable);

            // 重复次数
            int repeat;

            // Code 16 repeats the previous length 3 to 6 times: after a length of 8, extra bits 01
            // write 8 four more times (1 + 3).
            if (code == 16) {
                // 取2bit.重复前一个长度的次数
                repeat = getBits(compressedData, 2) + 3;
            } else {
                // 17,18表示重复0的次数
                if (code == 17) {
                    // Code 17 writes 3 to 10 zeros, using 3 extra bits.
                    repeat = getBits(compressedData, 3) + 3;
                    len = 0;
                } else if (code == 18) {
                    // Code 18 writes 11 to 138 zeros, using 7 extra bits.
                    repeat = getBits(compressedData, 7) + 11;
                    len = 0;
                } else {
                    // 其它的是长度值本身
                    repeat = 0;
                    // Codes 0 to 15 are lengths written once; repeat stays 0, so the fill loop
                    // below does nothing.
                    len = (byte) code;
                    resultLength[i] = (byte) code;
                    i++;
                }
            }
            // 将该长度重复填入数组
            for (int j = 0; j < repeat; j++) {
                // Runs must end within codeNum entries, because the array is sized exactly to
                // codeNum.
                resultLength[i] = len;
                i++;
            }
        }
        return resultLength;
    }

    /**
     * gZip解压
     *
     * @param compressedData 压缩后的字节流
     * @return 解压后的字节流
     * @throws IOException
     */

    public byte[] gunzip(byte[] compressedData) throws IOException {

        byte[] result = null;

        // Bytes 0 and 1 must be 0x1f 0x8b and byte 2 must be 8 (deflate); anything else is
        // rejected before decoding, and input shorter than these bytes throws an index exception.
        if (compressedData[0] != (byte) 0x1f
                || compressedData[1] != (byte) 0x8b) {
            throw new IOException("压缩数据格式错误!");
        }

        if (compressedData[2] != 8) {
            throw new IOException("压缩数据方法错误");
        }

        // 第3字节存放FLG
        byte flags = compressedData[3];

        // 索引从第10字节之后开始
        gIndex = 10;
        // The cursor fields are static, so they are reset here so that leftovers from an earlier
        // call cannot shift the parse.
        bitIndex = 0;
        bitByte = 0;

        /**************************** 跳过gzip头部 ********************************/

        // "1"时,存在FEXTRA
        if ((flags & 0x04) != 0) {
            // 取16bit, XLEN, extra length
            gIndex += getBits(compressedData, 16);
        }

        // "1"时,存在filename
        if ((flags & 0x08) != 0) {
            // 名称以"\0"结束,即值为0的字节
            while (compressedData[gIndex++] != 0)
                ;
        }

        // "1"时,存在FCOMMENT
        if ((flags & 0x10) != 0) {
            // 注释以"\0"结束,即值为0的字节
            while (compressedData[gIndex++] != 0)
                ;
        }

        // "1"时,存在FHCRC16
        if ((flags & 0x02) != 0) {
            // 跳过2bytes
            gIndex += 2;

        }

        /**************************** 获取原始数据长度 ********************************/
        int oriSrcIdx = gIndex;
        // 获取原字符串数据长度
        // 向前移动指至表示长度所在的字节数组下
        gIndex = compressedData.length - 4;
        // The gzip trailer ends with the uncompressed size as a 4-byte little-endian value, read
        // here as the low then the high 16 bits in Java's left-to-right order; trailer bytes 10 00
        // 00 00 give a 16-byte buffer.
        result = new byte[getBits(compressedData, 16)
                | (getBits(compressedData, 16) << 16)];

        // This is the next write position in result; every block appends from here.
        int dstIdx = 0;
        // The cursor returns to the first deflate byte and the bit state is cleared, so block
        // parsing starts byte-aligned.
        gIndex = oriSrcIdx;
        bitIndex = 0;
        bitByte = 0;

        // flag为块结束标志(BFINAL),为1表示最后一块
        int flag = 0;
        // Blocks are decoded until one with BFINAL set has been processed.
        while (flag == 0) {
            flag = getBits(compressedData, 1);
            // 读取块类型(2bit)!
            int type = getBits(compressedData, 2);

            // For a stored block, setting bitIndex to 0 drops the rest of the partial byte, LEN is
            // read as 16 bits, and the two NLEN bytes are skipped unread.
            if (type == 0) {
                // 未压缩块:字节对齐后读取长度,并跳过其反码
                bitIndex = 0;
                int len = getBits(compressedData, 16);
                gIndex += 2;
                System.arraycopy(compressedData, gIndex, result, dstIdx, len);
                gIndex += len;
                dstIdx += len;
            } else {
                byte[] litLenTable;
                byte[] distTable;
                if (type == 1) {
                    // 固定(默认)的Huffman编码的Code长度_数组
                    litLenTable = new byte[288];
                    for (int i = 0; i < litLenTable.length; i++) {
                        if (i < 144 || i > 279) {
                            litLenTable[i] = (byte) 8;
                        } else {
                            if (i < 256) {
                                litLenTable[i] = (byte) 9;
                            } else {
                                litLenTable[i] = (byte) 7;
                            }
                        }
                    }

                    // 距离部分,30有效码
                    distTable = new byte[32];
                    // Code长度默认都是5
                    for (int i = 0; i < distTable.length; i++) {
                        // All 32 distance entries get length 5, giving codes 0 to 31, though only
                        // 0 to 29 have entries in the distance tables.
                        distTable[i] = 5;
                    }
                } else if (type == 2) {
                    // hlit+257; 标识Literal/Length码的数量
                    // (257 - 286)
                    int hlit = getBits(compressedData, 5) + 257;
                    // hdist+1; 标识Distance码的数量(1-32)
                    int hdist = getBits(compressedData, 5) + 1;
                    // hclen+4; 标识Code Length码的数量(4-19)
                    int hclen = getBits(compressedData, 4) + 4;
                    // literal/length和distance共享同一个Code Length codes
                    byte[] codeLenLenTable = new byte[19];

                    // 存放hclen个有效的"Code Length Codes",每个"Code Length Codes"用3bit存放,
                    // 但是其存放的顺序不是按照0-18的,而是下面DYNAMIC_L_ORDER
                    for (int i = 0; i < hclen; i++) {
                        // 根据DYNAMIC_L_ORDER表标识的顺序来构建一个Code Length Codes
                        codeLenLenTable[DYNAMIC_L_ORDER[i]] = (byte) getBits(compressedData, 3);
                    }
                    // Code Length码的Huffman树
                    int[] codeLenCodeTable = huffmanTree(codeLenLenTable);
                    // The code-length tree then decodes hlit + hdist lengths, which are split into
                    // the literal/length part and the distance part.
                    byte[] allLenTable = decompressCode(compressedData, codeLenCodeTable,
                            hlit + hdist);
                    litLenTable = new byte[hlit];
                    distTable = new byte[hdist];
                    System.arraycopy(allLenTable, 0, litLenTable, 0, hlit);
                    System.arraycopy(allLenTable, hlit, distTable, 0, hdist);
                } else {
                    // Block type 3 is reserved and cannot be decoded.
                    throw new IOException("不能正确解压数据.");
                }

                // LITERALS表字节组合码树表
                int[] literalTable = huffmanTree(litLenTable);
                // DISTANCES表字节组合码树表
                int[] distanceTable = huffmanTree(distTable);

                // Symbols are decoded until the end-of-block symbol 256; 0 to 255 are literal
                // bytes, and 257 and above start a back-reference.
                while (true) {
                    int code = HttpManager.getCode(compressedData, literalTable);
                    if (code == 256) {
                        // 当code为256时结束该块!
                        break;
                    }
                    if (code < 256) {
                        result[dstIdx++] = (byte) code;
                    } else {
                        // code=257~285对应[3,258]的长度;
                        // 下标:0~28
                        code -= 257;
                        // 获取该下标的基础长度
                        int len = EXTRA_L_VALUES[code];

                        // 得到(0~5)
                        int extra = EXTRA_L_BITS[code];
                        // With code 266, which is index 9, the base is 13 with one extra bit, so
                        // an extra bit of 1 gives a length of 14.
                        if (extra > 0) {
                            // 获取额外的长度
                            int extraLen = getBits(compressedData, extra);
                            // 递增
                            len += extraLen;
                        }

                        // A distance symbol always follows a length symbol and is decoded with the
                        // distance tree.
                        code = HttpManager.getCode(compressedData, distanceTable);
                        int dist = EXTRA_D_VALUES[code];

                        extra = EXTRA_D_BITS[code];
                        if (extra > 0) {
                            int extraDist = getBits(compressedData, extra);
                            // 递增EXTRA值
                            dist += extraDist;
                        }

                        // When the source and target ranges overlap, System.arraycopy copies as if
                        // through a temporary buffer, so a repeat longer than its distance is
                        // copied in dist-sized chunks. With output ending in ab, dist 2 and len 5
                        // copy ab, ab, then a final a.
                        while (dist < len) {
                            System.arraycopy(result, dstIdx - dist, result,
                                    dstIdx, dist);
                            dstIdx += dist;
                            len -= dist;
                        }
                        System.arraycopy(result, dstIdx - dist, result, dstIdx,
                                len);

                        dstIdx += len;

                    }
                }
            }
        }
        // result has exactly the size from the trailer: output longer than that throws an index
        // exception, and shorter output leaves trailing zeros.
        return result;
    }

    /**
     * A checked exception that carries only a message.
     */
    public static final class EmptyResultException extends Exception {
        public EmptyResultException(String msg) {
            super(msg);
        }
    }

    /**
     * The seven-argument sendHttpRequest throws this inside its try block for a non-200 status,
     * and its general Exception handler turns it into an IOException; it reaches callers from the
     * SecurityException handler.
     */
    public static final class NoGatewayException extends Exception {
        public NoGatewayException(String msg) {
            super(msg);
        }
    }

    /**
     * Because this is an IOException, it must be caught before any broader IOException or
     * Exception handler, as the request methods do, so that a cancel is handled as a cancel.
     */
    public static final class CancelIOException extends IOException {
        public CancelIOException(String msg) {
            super(msg);
        }
    }

    /**
     * Raised when a response signature does not match; the request methods rethrow it unchanged
     * ahead of their general handlers.
     */
    public static final class VerifyException extends IOException {
        public VerifyException(String msg) {
            super(msg);
        }
    }


    /**
     * Returns the text between the first occurrence of str at or after index and the next end
     * character. For <error string="Bad"/> with str string=" and end '"' it returns Bad; an empty
     * value or a missing marker gives null.
     */
    public String getXMLResponseAttribute(String content, String str, int index,
                                          char end) {
        String result = null;
        int pos = content.indexOf(str, index);
        if (pos >= 0) {
            pos += str.length();
            int pos2 = content.indexOf(end, pos);
            if (pos2 > pos) {
                result = content.substring(pos, pos2);
            }
        }
        return result;
    }

    /**
     * This older path has no cancel checks and no header map. A reply signed timeout or logout is
     * replaced by the timeout.txt or logout.txt asset text, and a text reply containing <error
     * fills the error fields and is thrown as an Exception.
     */
    public Object sendHttpRequest(String url, Object content,
                                  String httpConnectType, String mime, String accept)
            throws Exception, NoGatewayException {
        Object result = null;
        OutputStream os = null;
        InputStream is = null;
        String temp = null;
        this.errorStr = null;
        this.errorType = null;
        this.errorContent = null;
        int maxAttemp = 2;
        url = addHead(url);

        Utils.printOutToConsole("url-->" + url);
        try {
            if (!url.contains(ClientHello.CLIENT_KEY_EXCHANGE)
                    && (!url.contains(ClientHello.CLIENT_FACILITY_HELLO)
                    && (!url.contains(ClientHello.CLIENT_HELLO))
                    && ClientHello.getText() != null && !ClientHello.getText().equals(""))) {
                if (content instanceof String) {
                    // 此处不对内容添加序列号
                }
            }

            // 两次尝试机会,第一次返回wml时重新请求
            int attChance = maxAttemp;
            // attChance starts at 2: the first pass lowers it to 1, so a WML reply loops once, and
            // the second pass sees 0 and keeps whatever comes back.
            while (true) {
                attChance--;
                // The previous attempt's stream and connection are closed first, so that a WML
                // retry opens a fresh connection.
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (hc_ != null) {
                        hc_.disconnect();
                    }
                } catch (IOException ioe) {
                    Utils.printException(ioe);
                }
                hc_ = getOpenedConnection(url, httpConnectType, mime, accept,
                        content);

                if (content == null) {
                    hc_.setRequestProperty("Content-Length", "0");
                } else {
                    byte[] byteContent;
                    if (content instanceof String) {
                        // Strings are sent as UTF-8 bytes; any other content is cast to byte[].
                        byteContent = ((String) content).getBytes("UTF-8");
                    } else {
                        byteContent = (byte[]) content;
                    }
                    // Headers must be set before getOutputStream, which starts the connection;
                    // after that point HttpURLConnection no longer accepts request properties.
                    hc_.setRequestProperty("Content-Length",
                            byteContent.length + "");
                    hc_.setDoOutput(true);
                    os = hc_.getOutputStream();
                    os.write(byteContent);
                }

                responseCode_ = hc_.getResponseCode();

                Utils.printOutToConsole("ResponseCode--->" + responseCode_);
                // A non-200 status throws NoGatewayException, which the general handler below
                // catches, so this variant returns null in that case.
                if (responseCode_ != 200) {
                    throw new NoGatewayException("无法连接服务器！");
                } else {
                    String type = hc_.getHeaderField("Content-Type");
                    boolean isWml = false;
                    if (attChance > 0
                            && !isGetWML_ && type != null) {
                        if (type.indexOf("text/vnd.wap.wml") != -1
                                || type.indexOf("application/vnd.wap.wmlc") != -1) {
                            isWml = true;
                        }
                    }
                    if (isWml) {
                        continue;
                    }
                    is = hc_.getInputStream();
                    long len = hc_.getContentLength();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(
                            1024);
                    // The body is read to the end of the stream whatever Content-Length says.
                    readByByte(is, -1, bos);
                    byte[] res = bos.toByteArray();
                    bos.close();
                    String gzip = hc_.getHeaderField("Content-Encoding");
                    if (gzip == null)
                        gzip = "not gzip";
                    Utils.printOutToConsole("encodeing gzip---->" + gzip);
                    // Only the exact header value gzip triggers decompression here; the
                    // seven-argument variant trims the value first.
                    if (gzip != null && gzip.equals("gzip")) {
                        res = Utils.gunzip(res);
                    }
                    if (res != null) {
                        // Verify the content of the message.
                        if (ClientHello.serverHmacKey_ != null) {
                            // The expected signature is Base64_tools output of HMAC-SHA1 over the
                            // body after decompression, compared case-sensitively with
                            // X-Emp-Signature; the header words timeout and logout, in any letter
                            // case, skip the check.
                            String expectedSignature = Base64_tools
                                    .encode(HMac.encryptHMAC(res,
                                            ClientHello.serverHmacKey_,
                                            "HmacSHA1"));
                            String signature = hc_.getHeaderField("X-Emp-Signature");
                            if (signature != null && signature.equalsIgnoreCase("timeout")) {
                                // temp set here takes the place of the body below, so a timeout or
                                // logout reply turns into the asset text.
                                temp = Utils.getStringFormAsset(activity_, "timeout.txt");
                            } else if (signature != null && signature.equalsIgnoreCase("logout")) {
                                temp = Utils.getStringFormAsset(activity_, "logout.txt");
                            } else {
                                // 签名不一致时不接受该响应
                                if (!expectedSignature.equals(signature)) {
                                    throw new VerifyException(Utils.getConfigStringFormAsset(
                                            Utils.getActivity(), "httpError"));
                                }
                            }
                        }
                    }
                    Utils.printOutToConsole("response Content-Type ---> "
                            + type);
                    // Only a Content-Type exactly equal to MIME_ARC yields byte[]; otherwise the
                    // asset text or the UTF-8 body becomes the String result.
                    if (MIME_ARC.equals(type))
                        result = res;
                    else {
                        temp = temp != null ? temp : new String(res, "UTF-8");
                        result = temp;
                    }
                }
                break;
            }
        } catch (CancelIOException cancelIOe) {
            // A cancel is logged and ends with a null result.
            Utils.printException(cancelIOe);
            result = null;
        } catch (VerifyException ve) {
            // Signature failures pass out unchanged, ahead of the general handler.
            throw ve;
        } catch (SecurityException secuE) {
            throw new NoGatewayException(Utils.getConfigStringFormAsset(
                    Utils.getActivity(), "httpError"));
        } catch (ConnectException ie) {
            Utils.printException(ie);
            throw new IOException(Utils.getConfigStringFormAsset(
                    Utils.getActivity(), "httpError"));
        } catch (Exception e) {
            Utils.printException(e);
            // Only messages mentioning hmac are rethrown, as IOException; any other exception
            // leaves a null result.
            if (e.getMessage() != null
                    && (e.getMessage().toLowerCase().indexOf("hmac") != -1)) {
                throw new IOException(Utils.getConfigStringFormAsset(
                        Utils.getActivity(), "httpError"));
            }
            result = null;
        } catch (Error err) {
            Utils.printOutToConsole(err.toString());
            // An Error such as OutOfMemoryError becomes a checked Exception that carries the
            // configured error text.
            throw new Exception(Utils.getConfigStringFormAsset(
                    Utils.getActivity(), "httpError"));

        } finally {
            try {

                // The same cleanup runs whether the request succeeded, was cancelled or failed.
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }

                if (hc_ != null)
                    hc_.disconnect();

            } catch (IOException ioe) {
                Utils.printException(ioe);
            }
        }
        // 响应中包含<error时,提取错误信息并抛出
        if (temp != null && temp.indexOf("<error") != -1) {
            // This runs after cleanup, so the connection is already closed. The string, type and
            // content attributes go through Utils.getXMLResponseAttribute into errorStr, errorType
            // and errorContent, and the string value becomes the Exception message.
            String ErrorString = Utils.getXMLResponseAttribute(temp, "string=\"", 0, '"');
            errorStr = ErrorString;
            //ErrorType
            errorType = Utils.getXMLResponseAttribute(temp, "type=\"", 0, '"');
            //ErrorContent
            errorContent = Utils.getXMLResponseAttribute(temp, "content=\"", 0, '"');
            throw new Exception(ErrorString);
        }
        return result;
    }

    /**
     * With len -1 it copies until the end of the stream; otherwise it reads at most len bytes in
     * chunks of up to 1024 and stops early at end of stream. A len of 2500 takes reads of 1024,
     * 1024 and 452.
     */
    private void readByByte(InputStream is, long len, ByteArrayOutputStream bos)
            throws IOException {
        int inlen;
        byte[] bbb = new byte[1024];
        if (len != -1) {
            while (len > 0) {
                inlen = is.read(bbb, 0, (int) (len < 1024 ? len : 1024));
                if (inlen == -1) {
                    break;
                }
                len -= inlen;
                bos.write(bbb, 0, inlen);
            }
        } else {
            while ((inlen = is.read(bbb, 0, 1024)) != -1) {
                bos.write(bbb, 0, inlen);
            }
        }
    }

    /**
     * Get the newly settup connection.
     *
     * @param url             get the address of the site.
     * @param httpConnectType POST or GET;
     * @return HttpURLConnection
     * @throws Exception
     * @throws NoGatewayException
     */
    HttpURLConnection getOpenedConnection(String url, String httpConnectType,
                                          String mime, String accept, Object content)
            throws NoGatewayException, Exception {
        // Builds and configures a connection without sending anything; sendHttpRequest writes the
        // body and reads the reply.
        String alloc_key = null, temp = null;

        temp = url;
        URL URL = new URL(url);
        // getUserInfo is non-null only when the URL has a user-info part, and in that case the '@'
        // position marks where that part ends.
        int pos = URL.getUserInfo() != null ? url.indexOf('@') : -1;

        // https:xxx@xxx/xxxxxx
        if (pos != -1) {
            // We have a username/password in url
            int start = url.indexOf("://");
            if (start == -1) {
                start = 0;
            } else {
                start += 3;
            }
            String up = url.substring(start, pos);
            up = Base64_tools.encode(up.getBytes());
            temp = "http://" + url.substring(pos + 1);
            alloc_key = "Basic " + up;
        }

        String prefix = null;
        String socketAddr = null;
        String proxyIp = null;
        if (CONNECTYPE == 1) {
            int ipStartPos = temp.indexOf("//") + 2;
            int hostEndPos = findHostEnd(temp, ipStartPos);
            String goback = temp.substring(ipStartPos, hostEndPos);
            proxyIp = goback;
            temp = temp.substring(hostEndPos);
            if (!temp.startsWith("/")) {
                temp = "/" + temp;
            }
            prefix = "http://";
            socketAddr = prefix + "10.0.0.172:80" + temp;
            Utils.printOutToConsole("~~~~~~~~~~~~~~~~~~CMWAP~~~~~~~~~~~~~~~~~~~~~");
        }
        // CONNECTYPE 0 opens the caller's URL as given, user-info included; both branches pass the
        // new connection through NBSInstrumentation.openConnection before the cast.
        if (CONNECTYPE == 0) {
            hc_ = (HttpURLConnection) NBSInstrumentation.openConnection(URL.openConnection());
            Utils.printOutToConsole("~~~~~~~~~~~~~~~~~~CMNET~~~~~~~~~~~~~~~~~~~~~");
        } else {
            hc_ = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(socketAddr).openConnection());
            Utils.printOutToConsole("~~~~~~~~~~~~~~~~~~CMWAP~~~~~~~~~~~~~~~~~~~~~");
        }

        if (hc_ != null) {
            isReachable_ = true;
        }
        if (alloc_key != null)
            hc_.setRequestProperty("Authorization", alloc_key);
        if (CONNECTYPE == 1) {
            hc_.setRequestProperty("X-Online-Host", proxyIp);
        }
        hc_.setRequestMethod(httpConnectType);
        // Accept defaults to text/vnd.wap.wml when the caller gives none.
        if (accept == null) {
            accept = "text/vnd.wap.wml";
        }
        hc_.setRequestProperty("Accept", accept);
        Utils.printOutToConsole("request Accept ---> " + accept);
        hc_.setRequestProperty("User-Agent", Utils.makeUserAgent(Utils.getVersionName(activity_)));
        hc_.setRequestProperty("Pragma", "no-cache");
        hc_.setRequestProperty("Connection", "Keep-Alive");
        hc_.setRequestProperty("Proxy-Connection", "Keep-Alive");
        // Only POST gets a Content-Type, which defaults to application/x-www-form-urlencoded.
        if (httpConnectType.equals(POST)) {
            if (mime == null) {
                mime = "application/x-www-form-urlencoded";
            }
            hc_.setRequestProperty("Content-Type", mime);
            Utils.printOutToConsole("request Content-Type ---> " + mime);
        }
        if (HttpManager.COOKIE != null) {
            hc_.setRequestProperty("X-Emp-Cookie", HttpManager.COOKIE);
            hc_.setRequestProperty("Cookie", HttpManager.COOKIE);
        }

        // A request with content and a client key is signed with HMAC-SHA1 over the content as
        // passed in: a byte[] body sends the Base64_tools form of the HMAC, and a String body
        // sends what the String overload of HMac.encryptHMAC returns.
        if (content != null) {
            if (ClientHello.clientHmacKey_ != null) {
                String str = content instanceof byte[]
                        ? Base64_tools.encode(HMac.encryptHMAC((byte[]) content,
                        ClientHello.clientHmacKey_, "HmacSHA1"))
                        : HMac.encryptHMAC((String) content,
                        ClientHello.clientHmacKey_, "HmacSHA1");
                hc_.setRequestProperty("X-Emp-Signature", str);
            }
        }

        // Headers queued by setRequestProperty are applied last, so they replace any default of
        // the same name.
        getPropertyFromOutside(hc_);
        // These allow 60 seconds to connect and 90 seconds per read; connect() sets no timeouts.
        hc_.setConnectTimeout(60 * 1000);
        hc_.setReadTimeout(90 * 1000);

        // 不输出cookie的值
        Utils.printOutToConsole("request cookie ---> " + (HttpManager.COOKIE != null ? "set" : "null"));
        return hc_;
    }


    /**
     * headName_ and headValue_ are used as parallel ordered lists: entry i of one pairs with entry
     * i of the other.
     */
    private Stack headName_;
    private Stack headValue_;

    /**
     * Applies every queued pair in insertion order; with a duplicate name the later value wins,
     * because setRequestProperty replaces earlier values.
     */
    private void getPropertyFromOutside(HttpURLConnection httpConnection) {
        if (headName_ == null || headName_.size() < 1) {
            return;
        }
        int length = headName_.size();
        String name;
        String value;
        for (int i = 0; i < length; i++) {
            name = (String) (headName_.elementAt(i));
            value = (String) headValue_.elementAt(i);

            httpConnection.setRequestProperty(name, value);

        }
    }

    /**
     * 以GET方式读取数据
     *
     * @param url  地址
     * @param bos  存放读取数据的输出流
     * @param task 等待状态
     * @return 读取到的数据,取消时返回null
     * @throws IOException 异常
     */
    public byte[] read(String url, ByteArrayOutputStream bos,
                       WaitDialog.Task task) throws IOException, NoGatewayException {
        byte[] result = null;
        InputStream is = null;
        try {
            // The task's stop_ field is checked before connecting, after connecting and before
            // reading; readByByte checks isStop() during the copy.
            if (task != null) {
                if (task.stop_) {
                    throw new CancelIOException(Utils.getConfigStringFormAsset(
                            Utils.getActivity(), "httpError"));
                }
            }
            // This uses the same two-attempt WML retry as sendHttpRequest, but isGetWML_ does not
            // affect it.
            int maxAttempt1 = 2;
            while (true) {
                maxAttempt1--;
                if (hc_ != null) {
                    hc_.disconnect();
                }
                // connect() sets no timeouts and asks for gzip,deflate encoding.
                hc_ = connect(url, null, GET);
                if (task != null) {
                    if (task.stop_) {
                        throw new CancelIOException(Utils.getConfigStringFormAsset(
                                Utils.getActivity(), "httpError"));
                    }
                }
                int resCode = hc_.getResponseCode();
                Utils.printOutToConsole("ResponseCode--->" + resCode);
                // This IOException is caught by the general handler below and rethrown with the
                // configured error text.
                if (resCode != 200) {
                    throw new IOException("无法连接服务器！");
                } else {
                    String type = hc_.getHeaderField("Content-Type");
                    boolean isWml = false;
                    if (maxAttempt1 > 0 && type != null) {
                        if (type.indexOf("text/vnd.wap.wml") != -1) {
                            isWml = true;
                        }
                        if (type.indexOf("application/vnd.wap.wmlc") != -1) {
                            isWml = true;
                        }
                    }
                    if (isWml) {
                        continue;
                    }
                    // getContentLength is -1 when the length is unknown; the task's total then
                    // becomes -1, and readByByte reads to the end of the stream without progress
                    // updates.
                    long len = hc_.getContentLength();
                    if (task != null) {
                        task.setTotalSize((int) len);
                    }
                    if (!hc_.getDoInput()) {
                        hc_.setDoInput(true);
                    }
                    is = hc_.getInputStream();
                    if (task != null) {
                        if (task.stop_) {
                            throw new CancelIOException(Utils.getConfigStringFormAsset(
                                    Utils.getActivity(), "httpError"));
                        }
                    }
                    // bos belongs to the caller, so any bytes it already held come back in result
                    // ahead of the new ones.
                    readByByte(is, len, bos, task);
                    result = bos.toByteArray();
                    //gzip解压
                    String gzip = hc_.getHeaderField("Content-Encoding");
                    if (gzip == null)
                        gzip = "not gzip";
                    Utils.printOutToConsole("encodeing gzip---->" + gzip);
                    // A trimmed header value of gzip triggers Utils.gunzip; deflate, though
                    // connect() asks for it, is left as received.
                    if (gzip != null && gzip.trim().equals("gzip")) {
                        result = Utils.gunzip(result);
                    }
                }

                break;
            }
        } catch (CancelIOException cancelIOe) {
            // A cancel ends with a null result; the bytes already copied stay in the caller's bos.
            Utils.printException(cancelIOe);
            result = null;
        } catch (SecurityException secuE) {
            Utils.printException(secuE);
            throw new IOException("通信异常，请检查您的网络设置及通讯情况，同时确认您的手机是否允许使用网络");
        } catch (ConnectException ie) {
            Utils.printException(ie);
            throw new IOException("对不起您的网络不可用，请稍后重试");
        } catch (Exception e) {
            // Every other Exception, including non-200 statuses and gunzip failures, becomes an
            // IOException with the configured text, and SecurityException, ConnectException and
            // Error are also mapped to IOException, so callers see only IOException.
            Utils.printException(e);
            throw new IOException(Utils.getConfigStringFormAsset(
                    Utils.getActivity(), "httpError"));
        } catch (Error err) {
            Utils.printOutToConsole(err.toString());
            throw new IOException("系统资源不足，退出重新登录可缓解这个问题.");

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (hc_ != null)
                    hc_.disconnect();
            } catch (IOException ioe) {
                Utils.printException(ioe);
            }

        }
        return result;
    }


    /**
     * This returns connect's connection, which is also left in hc_.
     */
    public HttpURLConnection getHttpConnection(String url, String data, String httpConnectType) throws NoGatewayException, Exception {
        return connect(url, data, httpConnectType);
    }

    /**
     * Builds a connection like getOpenedConnection, but with a fixed WML Accept header, the client
     * string in an Android-Version header instead of User-Agent, an Accept-Encoding of
     * gzip,deflate and no timeouts. data is used only for the signature header and is not written.
     */
    public HttpURLConnection connect(String url, String data, String httpConnectType)
            throws Exception, NoGatewayException {
        String alloc_key = null, temp = null;
        temp = url;
        URL URL = new URL(url);
        int pos = URL.getUserInfo() != null ? url.indexOf('@') : -1;

        if (pos != -1) {
            int start = url.indexOf("://");
            if (start == -1) {
                start = 0;
            } else {
                start += 3;
            }
            String up = url.substring(start, pos);
            up = Base64_tools.encode(up.getBytes());
            temp = "http://" + url.substring(pos + 1);
            alloc_key = "Basic " + up;
        }
        String prefix = null;
        String socketAddr = null;
        String proxyIp = null;
        // The CONNECTYPE 1 rewrite is the same as in getOpenedConnection.
        if (CONNECTYPE == 1) {
            int ipStartPos = temp.indexOf("//") + 2;
            int hostEndPos = findHostEnd(temp, ipStartPos);
            String goback = temp.substring(ipStartPos, hostEndPos);
            proxyIp = goback;
            temp = temp.substring(hostEndPos);
            if (!temp.startsWith("/")) {
                temp = "/" + temp;
            }
            prefix = "http://";
            socketAddr = prefix + "10.0.0.172:80" + temp;
        }
        if (CONNECTYPE == 0) {
            hc_ = (HttpURLConnection) NBSInstrumentation.openConnection(URL.openConnection());
        } else {
            hc_ = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(socketAddr).openConnection());
        }
        if (alloc_key != null)
            hc_.setRequestProperty("Authorization", alloc_key);
        if (CONNECTYPE == 1) {
            hc_.setRequestProperty("X-Online-Host", proxyIp);
        }
        hc_.setRequestMethod(httpConnectType);
        hc_.setRequestProperty("Accept", "text/vnd.wap.wml");
        hc_.setRequestProperty("Android-Version", Utils.makeUserAgent(Utils.getVersionName(activity_)));
        hc_.setRequestProperty("Pragma", "no-cache");
        hc_.setRequestProperty("Connection", "Keep-Alive");
        hc_.setRequestProperty("Proxy-Connection", "Keep-Alive");
        hc_.setRequestProperty("Accept-Encoding", "gzip,deflate");
        if (httpConnectType.equals(POST)) {
            hc_.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        if (HttpManager.COOKIE != null) {
            hc_.setRequestProperty("X-Emp-Cookie", HttpManager.COOKIE);
            hc_.setRequestProperty("Cookie", HttpManager.COOKIE);
        }

        if (data != null) {
            if (ClientHello.clientHmacKey_ != null) {
                String str = HMac.encryptHMAC(data, ClientHello.clientHmacKey_, "HmacSHA1");
                // The header is spelled X-EMP-Signature here; HTTP header names are compared
                // without regard to case.
                hc_.setRequestProperty("X-EMP-Signature", str);
            }
        }
        getPropertyFromOutside(hc_);
        return hc_;
    }

    /**
     * Disconnects a connection obtained from connect or getHttpConnection, and does nothing for
     * null.
     */
    public void closeConnection(HttpURLConnection connection) throws IOException {
        if (connection != null)
            connection.disconnect();

    }

    /**
     * Writes the static cookie, so it affects requests from every instance.
     */
    public void setCookie(String cookie) {
        HttpManager.COOKIE = cookie;
    }

    /**
     * Acts on whatever connection the latest request stored in hc_, and does nothing when no
     * connection was made.
     */
    public void cancel() {
        if (hc_ != null) {
            hc_.disconnect();
        }
    }

    public String cookie() {
        return COOKIE;
    }

    /**
     * This affects only sendPostRequestWML and the headMap overload of sendPostRequest.
     */
    public void setGetType() {
        httpconnectType_ = GET;
    }

    public void setPostType() {
        httpconnectType_ = POST;
    }

    /**
     * Queues a header for every later connection this instance builds; nulls become empty strings,
     * and both stacks get one entry per call.
     */
    public void setRequestProperty(String name, String value) {
        if (name == null)
            name = "";
        if (value == null)
            value = "";
        headName_.addElement(name);
        headValue_.addElement(value);
    }

    public static int findHostEnd(String url, int hostStart) {
        int end = url.length();
        int slash = url.indexOf('/', hostStart);
        int query = url.indexOf('?', hostStart);
        if (slash != -1) {
            end = slash;
        }
        if (query != -1 && query < end) {
            end = query;
        }
        return end;
    }

    /**
     * Increments the static counter and prefixes the content with Base64_tools' encoding of the
     * new value as 8 big-endian bytes, so a counter of 1 gives seven zero bytes followed by 1;
     * null content returns null without counting.
     */
    private String addSerialNData(String content) {
        if (content != null) {
            serialN_++;
            byte[] serialByte = new byte[8];
            for (int i = 0; i < 8; i++) {
                // Byte i takes the counter shifted right by 56 - 8i, so index 0 holds the most
                // significant byte.
                serialByte[i] = (byte) (serialN_ >> (8 * (8 - 1 - i)));
            }
            String head = Base64_tools.encode(serialByte);
            return head + content;
        }
        return null;
    }

    /**
     * 添加app参数
     *
     * @param url
     * @return
     */
    private String addHead(String url) {
        if (url.indexOf("?") == -1)
            url = url + "?";
        if (url.endsWith("?")) {
            url = url + "app=" + APPNAME;
        } else {
            url = url + "&app=" + APPNAME;
        }
        url = url + "&o=" + OPLATFORM;
        return url;
    }


    /**
     * 发送POST请求，并返回字符或二进制流,根据类型判定
     * 已做异常捕获。
     *
     * @param url         远端地址
     * @param postContent 上传的数据
     * @param mime        post的类型
     * @param accept      accepted type
     * @return 响应类型为application/octet-stream时返回byte[],否则返回String
     */
    public Object sendPostRequest(String url, String postContent
            , String mime, String accept) {
        // Wraps the five-argument sendHttpRequest: null content becomes a GET, and every exception
        // is logged and turned into a null result, so a failure reads as null.
        isGetWML_ = false;
        try {
            if (postContent == null) {
                return sendHttpRequest(url, null, GET, null, null);
            } else {
                return sendHttpRequest(url, postContent, POST, mime, accept);
            }
        } catch (NoGatewayException ngEx) {
            Utils.printException(ngEx);
        } catch (Exception ex) {
            Utils.printException(ex);
        }
        return null;
    }

    /**
     * 发送请求获取响应
     */
    public Object sendHttpRequest(String url, Object content
            , String httpConnectType, String mime, String accept, Map<String, String> httpHeadMap, WaitDialog.Task progressTask)
            throws Exception, NoGatewayException {
        // This is the main request path. It checks progressTask for cancellation between steps,
        // applies httpHeadMap over the defaults, retries once on a WML reply, reports the total
        // size, verifies the reply signature and returns byte[] or String.
        Object result = null;
        InputStream is = null;
        OutputStream os = null;
        String temp = null;
        errorStr = null;
        errorType = null;
        errorContent = null;
        int maxAttemp = 2;
        // While BaseView.UNITTESTFLAG is set, the URL is used unchanged, without the app and o
        // parameters.
        if (!BaseView.UNITTESTFLAG) {
            url = addHead(url);
        }
        Utils.printOutToConsole("url-->" + url);
        try {
            if (url != null && ClientHello.CLIENT_KEY_EXCHANGE != null
                    && ClientHello.CLIENT_FACILITY_HELLO != null
                    && ClientHello.CLIENT_HELLO != null
                    && !url.contains(ClientHello.CLIENT_KEY_EXCHANGE)
                    && !url.contains(ClientHello.CLIENT_FACILITY_HELLO)
                    && !url.contains(ClientHello.CLIENT_HELLO)
                    && ClientHello.getText() != null
                    && !ClientHello.getText().equals("")) {
                if (content instanceof String) {
                    // 此处不对内容添加序列号
                }
            }
            // isStop() is checked before connecting, after building the connection, after writing
            // the body, during reading and after the result is built.
            if (progressTask != null) {
                if (progressTask.isStop()) {
                    throw new CancelIOException(Utils.getConfigStringFormAsset(
                            Utils.getActivity(), "httpError"));
                }
            }
            int attChance = maxAttemp;
            while (true) {
                attChance--;
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (hc_ != null) {
                        hc_.disconnect();
                    }
                } catch (IOException ioe) {
                    Utils.printException(ioe);
                }
                hc_ = getOpenedConnection(url, httpConnectType, mime, accept, content);
                if (progressTask != null) {
                    if (progressTask.isStop()) {
                        throw new CancelIOException(Utils.getConfigStringFormAsset(
                                Utils.getActivity(), "httpError"));
                    }
                }
                // Caller headers are set after getOpenedConnection and before the body is written,
                // so they replace defaults of the same name; null keys are skipped, and the
                // Content-Length set below overrides any map entry of that name.
                if (httpHeadMap != null && httpHeadMap.size() > 0) {
                    for (Map.Entry<String, String> entry : httpHeadMap.entrySet()) {
                        String key = entry.getKey();
                        if (null != key) {
                            String value = entry.getValue();
                            hc_.setRequestProperty(key, value);
                        }
                    }
                }
                if (content != null) {
                    byte[] byteContent;
                    if (content instanceof String) {
                        byteContent = ((String) content).getBytes("UTF-8");
                    } else {
                        byteContent = (byte[]) content;
                    }
                    hc_.setRequestProperty("Content-Length",
                            byteContent.length + "");
                    hc_.setDoOutput(true);
                    // getOutputStream starts the connection, so no request header can be added
                    // after this point.
                    os = hc_.getOutputStream();
                    os.write(byteContent);
                } else {
                    hc_.setRequestProperty("Content-Length", "0");
                }
                if (progressTask != null) {
                    if (progressTask.isStop()) {
                        throw new CancelIOException(Utils.getConfigStringFormAsset(
                                Utils.getActivity(), "httpError"));
                    }
                }
                if (hc_ == null) {
                    throw new IOException("通信异常，请检查手机的网络设置及通讯情况!");
                }

                responseCode_ = hc_.getResponseCode();

                String serverType = hc_.getHeaderField("X-Emp-Signature");
                Utils.printOutToConsole("ResponseCode--->" + responseCode_);
                // An X-Emp-Signature of APP-Upgrading, in any letter case, is checked before the
                // status code: it sets the static isAppUpgrading flag and leaves the loop with a
                // null result, without reading the body.
                if (serverType != null && serverType.equalsIgnoreCase("APP-Upgrading")) {
                    //APP service is upgrading.
                    isAppUpgrading = true;
                    break;
                } else if (responseCode_ != 200) {
                    //无法连接服务器
                    String resultNG = "无法连接服务器！";
                    // The general handler below catches this, so it reaches the caller as an
                    // IOException with the configured error text.
                    throw new NoGatewayException(resultNG);
                } else {
                    String type = hc_.getHeaderField("Content-Type");
                    boolean isWml = false;
                    // The WML check runs only while attempts remain and isGetWML_ is false;
                    // attChance is 1 on the first pass and 0 on the second, so at most one retry
                    // happens.
                    if (attChance > 0) {
                        if (!isGetWML_) {
                            if (type != null) {
                                if (type.indexOf("text/vnd.wap.wml") != -1) {
                                    isWml = true;
                                }
                                if (type.indexOf("application/vnd.wap.wmlc") != -1) {
                                    isWml = true;
                                }
                            }
                        }
                    }
                    if (isWml) {
                        continue;
                    }
                    is = hc_.getInputStream();

                    // The total size goes to the task, but the body is read below with len -1,
                    // which reads to the end of the stream and makes no updateFinish calls.
                    long contentLength = hc_.getContentLength();
                    if (progressTask != null) {
                        progressTask.setTotalSize((int) contentLength);
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(
                            1024);
                    readByByte(is, -1, bos, progressTask);
                    byte[] res = bos.toByteArray();
                    bos.close();
                    String gzip = hc_.getHeaderField("Content-Encoding");
                    if (gzip == null) {
                        gzip = "not gzip";
                    }
                    Utils.printOutToConsole("encodeing gzip---->" + gzip);
                    // The header value is trimmed before the comparison, so gzip with surrounding
                    // spaces also triggers Utils.gunzip.
                    if (gzip != null && gzip.trim().equals("gzip")) {
                        res = Utils.gunzip(res);
                    }
                    if (res != null) {
                        // Verify the content of the message.
                        if (ClientHello.serverHmacKey_ != null) {
                            // The signature rule is the same as in the five-argument variant, but
                            // timeout and logout only set the static isTimeout and isLogout flags,
                            // and the body is still returned; the shown code only ever sets these
                            // flags to true.
                            String expectedSignature = Base64_tools
                                    .encode(HMac.encryptHMAC(res,
                                            ClientHello.serverHmacKey_,
                                            "HmacSHA1"));
                            String signature = hc_.getHeaderField("X-Emp-Signature");
                            if (signature != null && signature.equalsIgnoreCase("timeout")) {
                                isTimeout = true;
                            } else if (signature != null && signature.equalsIgnoreCase("logout")) {
                                isLogout = true;
                            } else {
                                // 签名不一致时不接受该响应
                                if (!expectedSignature.equals(signature)) {
                                    throw new VerifyException(Utils.getConfigStringFormAsset(
                                            Utils.getActivity(), "httpError"));
                                }
                            }
                        }
                    }
                    Utils.printOutToConsole("response Content-Type ---> " + type);
                    if (MIME_ARC.equals(type)) {
                        result = res;
                    } else {
                        temp = new String(res, "UTF-8");
                        result = temp;
                    }
                    if (progressTask != null) {
                        if (progressTask.isStop()) {
                            throw new CancelIOException(Utils.getConfigStringFormAsset(
                                    Utils.getActivity(), "httpError"));
                        }
                    }
                }
                break;
            }
        } catch (CancelIOException cancelIOe) {
            // A cancel is only logged, so result keeps the value it had when the exception was
            // thrown: null for every check except the last, which runs after result was assigned.
            Utils.printException(cancelIOe);
        } catch (VerifyException ve) {
            throw ve;
        } catch (SecurityException secuE) {
            Utils.printException(secuE);
            // This is the one case that reaches callers as NoGatewayException.
            throw new NoGatewayException("通信异常，请检查您的网络设置及通讯情况，同时确认您的手机是否允许使用网络");
        } catch (ConnectException ie) {
            Utils.printException(ie);
            throw new IOException("网络繁忙，请稍后重试!");
        } catch (Exception e) {
            Utils.printException(e);
            // Every exception with a message is rethrown as IOException with the configured text,
            // and all three branches produce the same result; only an exception without a message
            // falls through to a null result.
            if (e.getMessage() != null) {
                if (e.getMessage().toLowerCase().indexOf("hmac") != -1) {
                    throw new IOException(Utils.getConfigStringFormAsset(
                            Utils.getActivity(), "httpError"));
                } else if (e.getMessage().contains("CDATA")) {
                    throw new IOException(Utils.getConfigStringFormAsset(Utils.getActivity(), "httpError"));
                } else {
                    String info = Utils.getConfigStringFormAsset(Utils.getActivity(), "httpError");
                    throw new IOException(info);
                }
            }
            result = null;
        } catch (Error err) {
            Utils.printOutToConsole(err.toString());
            // An Error becomes a checked Exception with a fixed message.
            throw new Exception("系统资源不足，退出重新登录可缓解这个问题.");
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                // The stream, output and connection are released on every path, including after a
                // cancel or a failure.
                if (hc_ != null)
                    hc_.disconnect();
            } catch (IOException ioe) {
                Utils.printException(ioe);
            }
        }
        // substring(18) removes the first 18 characters, the length of the marker
        // ewp_proxy_err_msg=, and the rest becomes the Exception message; a reply of
        // ewp_proxy_err_msg=busy gives the message busy.
        if (temp != null && temp.indexOf("ewp_proxy_err_msg=") != -1) {
            throw new Exception(temp.toString().substring(18));
        }
        // A reply carrying the proxy timeout marker is thrown with its full text as the message.
        if (temp != null && temp.indexOf("ewp_proxy_timeout_msg=") != -1) {
            throw new Exception(temp);
        }
        return result;
    }

    private void readByByte(InputStream is, long len,
                            ByteArrayOutputStream bos, WaitDialog.Task task)
            throws IOException, Exception, Error {
        // This is the same chunked copy as the three-argument readByByte, in 512-byte chunks: the
        // bounded form reports each chunk to task.updateFinish and checks isStop() after writing
        // it, while the len -1 form only checks isStop(). A len of 1200 gives reads of 512, 512
        // and 176, and bytes written before a cancel stay in bos.
        int inlen;
        byte[] bbb = new byte[512];
        if (len != -1) {
            while (len > 0) {
                inlen = is.read(bbb, 0, (int) (len < 512 ? len : 512));
                if (inlen == -1) {
                    break;
                }
                len -= inlen;
                if (task != null) {
                    task.updateFinish(inlen);
                }
                bos.write(bbb, 0, inlen);
                if (task != null) {
                    if (task.isStop()) {
                        throw new CancelIOException(Utils.getConfigStringFormAsset(
                                Utils.getActivity(), "httpError"));
                    }
                }

            }
        } else {
            while ((inlen = is.read(bbb, 0, 512)) != -1) {
                bos.write(bbb, 0, inlen);
                if (task != null) {
                    if (task.isStop()) {
                        throw new CancelIOException(Utils.getConfigStringFormAsset(
                                Utils.getActivity(), "httpError"));
                    }
                }
            }
        }
    }

}
