package unnamed

/** 不可实例化的基类 */
sealed class NonInstantiableBase : Contract {

}
