package unnamed

/**
 * Adds nothing to the base class; its only setting is the false argument.
 */
class DefaultConfigRequest() : BaseRequest<TaskContextHolder>(false) {

}
