package unnamed

/**
 * 私有构造函数禁止实例化
 */
class UtilityHolder2 private constructor()
