package unnamed;

/**
 * 密钥类型名称接口
 * 定义密钥类型的常用字符串名称
 */
public interface KeyTypeNames {
    /** 基础密钥类型 */
    String KEY_BASE = "base";
    /** 机密密钥类型 */
    String KEY_SECRET = "secret";
    /** 加密密钥类型 */
    String KEY_CRYPT = "crypt";
}
