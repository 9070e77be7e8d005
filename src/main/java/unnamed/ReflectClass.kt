package unnamed

import kotlin.SinceKotlin
import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KCallable
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVisibility

/**
 * Reflection view of a class, e.g. KClass<String>. T is bounded by Any, so a nullable type such as
 * String? has no KClass of its own. Name properties may be null, as for an anonymous object.
 * Version-marked members exist only from the Kotlin release in their annotation.
 */
interface KClass<T : Any> : KDeclarationContainer, KAnnotatedElement, KClassifier {
    /**
     * The simple name of the class, or `null` if it has none.
     */
    public val simpleName: String?

    /**
     * The fully qualified name of the class, or `null` if it has none.
     */
    public val qualifiedName: String?

    // Members

    /**
     * Returns the properties and functions of the class.
     */
    override val members: Collection<KCallable<*>>

    /**
     * Returns the list of constructors of the class.
     */
    public val constructors: Collection<KFunction<T>>

    /**
     * Returns the classes declared inside this class.
     */
    public val nestedClasses: Collection<KClass<*>>

    /**
     * Returns an object instance if this class is an object declaration or a companion object,
     * `null` otherwise.
     */
    public val objectInstance: T?

    // Types, subclasses

    /**
     * Returns the supertypes of this class.
     */
    @SinceKotlin("1.1")
    public val supertypes: List<KType>

    /**
     * Returns the list of classes directly inheriting from this sealed class.
     */
    @SinceKotlin("1.3")
    public val sealedSubclasses: List<KClass<out T>>

    // Functions/Predicates

    /**
     * `true` if this class is abstract.
     */
    @SinceKotlin("1.1")
    public val isAbstract: Boolean

    /**
     * `true` if this class is final.
     */
    @SinceKotlin("1.1")
    public val isFinal: Boolean

    /**
     * `true` if this class is open.
     */
    @SinceKotlin("1.1")
    public val isOpen: Boolean

    /**
     * `true` if this is a data class.
     */
    @SinceKotlin("1.1")
    public val isData: Boolean

    /**
     * `true` if this class is a Kotlin inner class.
     */
    @SinceKotlin("1.1")
    public val isInner: Boolean

    /**
     * `true` if this is a value class.
     */
    @SinceKotlin("1.5")
    public val isValue: Boolean

    /**
     * `true` if this class is a Kotlin companion object.
     */
    @SinceKotlin("1.1")
    public val isCompanion: Boolean

    /**
     * `true` if this class is a Kotlin fun interface.
     */
    @SinceKotlin("1.4")
    public val isFun: Boolean

    /**
     * `true` if this class is sealed.
     */
    @SinceKotlin("1.1")
    public val isSealed: Boolean

    // Others

    /**
     * Type parameters of the class defined in its declaration.
     */
    @SinceKotlin("1.1")
    public val typeParameters: List<KTypeParameter>

    /**
     * Visibility of the class defined in its declaration.
     * `null` if visibility couldn't be determined.
     */
    @SinceKotlin("1.1")
    public val visibility: KVisibility?

    /**
     * Returns `true` if [value] is an instance of this class.
     */
    @SinceKotlin("1.1")
    public fun isInstance(value: Any?): Boolean

    /**
     * Equality of class objects; it must stay consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean

    /**
     * Instances that equals treats as equal must return the same value here, so KClass keys behave
     * correctly in hash maps and sets.
     */
    override fun hashCode(): Int
}
