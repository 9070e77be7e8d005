package unnamed

/**
 * 页面 UI 状态的标记接口，由各页面的状态数据类实现
 */
interface StateHolder
