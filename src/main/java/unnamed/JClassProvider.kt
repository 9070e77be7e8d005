/*
 * Adds a Java Class reference to what HasMembers provides.
 */
@file:Suppress("EXPOSED_SUPER_INTERFACE")

package unnamed

interface JClassProvider : HasMembers {
    public val jClass: Class<*>
}
