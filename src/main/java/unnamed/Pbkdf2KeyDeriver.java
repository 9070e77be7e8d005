package unnamed;

import net.lingala.zip4j.util.Zip4jUtil;

/**
 * 基于PBKDF2算法的密钥派生器。
 * 使用密码派生加密密钥，支持密钥验证功能。
 */
public class Pbkdf2KeyDeriver {
    /** 存储算法参数 */
    protected MessagePacket params = null;

    /** PBKDF2算法使用的PRF（伪随机函数） */
    protected Prf prf = null;

    /**
     * 使用默认参数构造PBKDF2密钥派生器对象。
     */
    public Pbkdf2KeyDeriver() {
    }

    /**
     * 使用给定的算法参数构造PBKDF2密钥派生器对象。
     * @param params 算法参数
     */
    public Pbkdf2KeyDeriver(MessagePacket params) {
        this.params = params;
    }

    /**
     * 使用给定的算法参数和PRF构造PBKDF2密钥派生器对象。
     * @param params 算法参数
     * @param prfInstance 使用的PRF实例
     */
    public Pbkdf2KeyDeriver(MessagePacket params, Prf prfInstance) {
        this.params = params;
        this.prf = prfInstance;
    }

    /**
     * 将整数写入字节数组，采用大端序。
     * @param buffer 需要被写入的字节数据
     * @param offset 数组起始位置
     * @param value  写入的整型数
     */
    protected void writeInt(byte[] buffer, int offset, int value) {
        // Writes 4 bytes, big-endian. The byte cast keeps the low 8 bits of each quotient, e.g.
        // 258 becomes 00 00 01 02. Division matches shifting only for non-negative values; block
        // indexes here start at 1.
        buffer[offset] = (byte) (value / 16777216);
        buffer[offset + 1] = (byte) (value / 65536);
        buffer[offset + 2] = (byte) (value / 256);
        buffer[offset + 3] = (byte) value;
    }

    /**
     * 将第二个数组与第一个数组进行异或。
     * @param first  数组 1
     * @param second 数组 2
     */
    protected void xorInto(byte[] first, byte[] second) {
        // Iterates over first's length, so second must be at least that long. Here both are
        // MAC-length arrays.
        for (int i = 0; i < first.length; i++) {
            first[i] ^= second[i];
        }
    }

    /**
     * 执行 PBKDF2 迭代算法并计算 <code>dkLen</code> 个字节的派生密钥。
     * 属于 PBKDF2 内部方法。
     *
     * @param prfMac 使用的消息认证码（MAC）
     * @param salt   盐值
     * @param iterationCount 迭代次数
     * @param derivedKeyLength 期望派生的密钥长度
     * @return 计算得到的派生密钥
     */
    protected byte[] deriveBlocks(Prf prfMac, byte[] salt, int iterationCount, int derivedKeyLength) {
        // A null salt is treated as an empty salt.
        byte[] nonNullSalt = salt == null ? new byte[0] : salt;
        int hLen = prfMac.getMacLength();//计算消息认证码 (MAC) 分组长度 mlen
        // Example with a 32-byte MAC: dkLen 20 gives l = 1, and the 20-byte last block is cut from
        // 32. dkLen 64 gives l = 2, and the full buffer is returned.
        int l = blockCount(derivedKeyLength, hLen); //计算需要的块数 l
        // Rounded up to whole blocks and trimmed afterwards.
        byte[] derivedKey = new byte[hLen * l];
        int outputOffset = 0;

        // PBKDF2 numbers blocks from 1, not 0.
        for (int blockIndex = 1; blockIndex <= l; blockIndex++) {
            computeBlock(
                derivedKey, outputOffset,
                prfMac, nonNullSalt,
                iterationCount, blockIndex);
            outputOffset += hLen;
        }

        int lastBlockSize = derivedKeyLength - (l - 1) * hLen;//计算最后一块的大小
        // 按需返回指定大小的结果
        if (lastBlockSize < hLen) {
            byte[] result = new byte[derivedKeyLength];
            System.arraycopy(derivedKey, 0, result, 0, derivedKeyLength);
            return result;
        } else {
            return derivedKey;
        }
    }

    /**
     * 计算PBKDF2算法中的块。
     * @param output     保存输出数据
     * @param offset     数组起始位置
     * @param prf        使用的PRF
     * @param salt       盐值
     * @param iterations 迭代次数
     * @param blockIndex 块索引(从1开始)
     */
    protected void computeBlock(
        byte[] output, int offset, Prf prf, byte[] salt, int iterations, int blockIndex) {
        int blockSize = prf.getMacLength();
        byte[] intermediateResult = new byte[blockSize];

        // Input for the first round is the salt followed by the 4-byte block index.
        byte[] saltWithBlockIndex = new byte[salt.length + 4];
        System.arraycopy(salt, 0, saltWithBlockIndex, 0, salt.length);

        writeInt(saltWithBlockIndex, salt.length, blockIndex);

        for (int i = 0; i < iterations; i++) {
            // Each round hashes the previous round's output and XORs it into the accumulator. With
            // 0 or negative iterations, no rounds run and the block is copied as allocated.
            saltWithBlockIndex = prf.doFinal(saltWithBlockIndex);
            xorInto(intermediateResult, saltWithBlockIndex);
        }

        System.arraycopy(
            intermediateResult, 0, output, offset,
            intermediateResult.length);
    }

    /**
     * 初始化PBKDF2密钥派生器所使用的PRF。
     * @param password 用作PRF密钥的密码
     */
    protected void initPrfKey(byte[] password) {
        // A PRF given through a constructor or setPrf is kept. Otherwise one is built from params,
        // which must then be non-null.
        if (prf == null) {
            prf = new HmacPrf(params.getTag());
        }

        // The PRF is re-keyed on every derivation, so one instance can serve different passwords.
        prf.init(password);
    }

    /**
     * 计算所需块数。
     *
     * @param dkLen 期望派生的密钥长度
     * @param hLen  MAC 分组长度
     * @return 计算得到的块数
     */
    protected int blockCount(int dkLen, int hLen) {
        // Ceiling division, e.g. dkLen 33 and hLen 32 give 2.
        int n = dkLen / hLen;
        if (dkLen % hLen > 0) {
            n++;
        }
        return n;
    }

    /**
     * 应用PBKDF2算法生成派生密钥，长度为PRF的输出长度。
     * @param password  作为密钥使用的密码字符
     * @return  生成的派生密钥
     */
    public byte[] deriveKey(char[] password) {
        // A length of 0 means the output is one MAC length.
        return deriveKeyWithIterations(
            password,
            0);
    }

    /**
     * 应用PBKDF2算法生成指定长度的派生密钥。
     * @param password   作为密钥使用的密码字符
     * @param iterations 期望派生的密钥长度，为0时使用PRF的输出长度
     * @return 生成的派生密钥
     */
    public byte[] deriveKeyWithIterations(char[] password, int iterations) {
        if (password == null) {
            throw new NullPointerException();
        }

        // params must be set before deriving. The salt comes from the payload, and the iteration
        // count below comes from getTimeoutMillis().
        byte[] salt = params.getPayload();

        initPrfKey(Zip4jUtil.convertCharArrayToByteArray(password, false));
        int dkLen;
        // Despite its name, this parameter is the key length in bytes. 0 selects the MAC output
        // length.
        if (iterations == 0) {
            dkLen = prf.getMacLength();//计算消息认证码 (MAC) 分组长度 mlen
        } else {
            dkLen = iterations;
        }
        return deriveBlocks(prf, salt, params.getTimeoutMillis(), dkLen);
    }

    /**
     * @return the parameter settings for this key derivation function
     */
    public MessagePacket getParams() {
        return this.params;
    }

    /**
     * @return the Prf currently associated with this key derivation function
     */
    public Prf getPrf() {
        return this.prf;
    }

    /**
     * @param params the parameters for this key derivation function
     */
    public void setParams(MessagePacket params) {
        this.params = params;
    }

    /**
     * Set the Prf for this key derivation function
     *
     * @param prf the new Prf for this key derivation function
     */
    public void setPrf(Prf prf) {
        this.prf = prf;
    }

    /**
     * @param password - 要验证的原始密码字符
     * @return 如果密码正确返回true，否则返回false
     * <p>
     * 用于验证用户输入的原始密码是否正确
     */
    public boolean verifyPassword(char[] password) {
        byte[] digest = getParams().getHeader();
        // With no stored header there is nothing to compare, so verification fails.
        if (digest == null || digest.length == 0) {
            return false;
        }

        // Derives exactly as many bytes as the stored header, so the two lengths match.
        byte[] dkVal = deriveKeyWithIterations(password, digest.length);
        // 判断计算出来的摘要与记录的摘要是否相同
        if (dkVal == null || dkVal.length != digest.length) {
            return false;
        }
        // Byte-by-byte comparison that returns at the first mismatch.
        for (int i = 0; i < dkVal.length; i++) {
            if (dkVal[i] != digest[i]) {
                return false;
            }
        }
        return true;
    }
}
