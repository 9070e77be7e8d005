/*
 * Builds reflection objects from compiled-code inputs: every class lookup wraps the Java class in
 * a new ClassReference and ignores any extra name or signature, while callable references are
 * returned as given. The type helpers rebuild a TypeReference with one part changed, and function
 * types are rendered from the text of their first generic interface. The class keeps no state
 * apart from a prefix constant, and every method is open, so a subclass can replace any one of
 * them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PackageReference
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.jvm.internal.TypeParameterReference
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KMutableProperty2
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

/**
 * Creates the class, callable and type references used by compiled code.
 */
public open class ReflectionFactory {
    private companion object {
        private const val FUNCTION_PREFIX = "kotlin.jvm.functions."
    }

    public open fun createClass(javaClass: Class<*>): KClass<*> = ClassReference(javaClass)

    /**
     * kotlinName is not used, so the result matches createClass for the same Java class.
     */
    open fun createClassWithName(javaClass: Class<*>, kotlinName: String): KClass<*> = ClassReference(javaClass)

    /**
     * The reference object already implements KFunction, so it is returned unchanged.
     */
    public open fun functionReference(lambda: FunctionReference): KFunction<*> = lambda

    /**
     * Builds a new ClassReference on each call; nothing is kept between calls.
     */
    public open fun createClassCached(javaClass: Class<*>): KClass<*> = ClassReference(javaClass)

    /**
     * signature is not used here.
     */
    open fun createClassWithSignature(javaClass: Class<*>, signature: String): KClass<*> =
        ClassReference(javaClass)

    /**
     * Unlike the class lookups, this passes the signature through to the package reference.
     */
    public open fun createPackageReference(javaClass: Class<*>, signature: String): KDeclarationContainer =
        PackageReference(javaClass, signature)

    @SinceKotlin("1.6")
    public open fun makeNullable(type: KType): KType {
        // The cast throws ClassCastException for any KType that is not a TypeReference;
        // makeNotNull and withAbbreviation behave the same way.
        val t = type as TypeReference
        // ORs 1 into the flags and keeps other bits: flags 4 becomes 5, flags 1 stays 1.
        return TypeReference(t.classifier, t.arguments, t.platformTypeUpperBound, t.flags or 1)
    }

    /**
     * The mutable property references already implement the matching KMutableProperty types, so
     * each is returned unchanged.
     */
    public open fun mutableProperty0(lambda: MutablePropertyReference0): KMutableProperty0<*> = lambda

    public open fun mutableProperty1(lambda: MutablePropertyReference1): KMutableProperty1<*, *> = lambda

    public open fun mutableProperty2(lambda: MutablePropertyReference2): KMutableProperty2<*, *, *> = lambda

    @SinceKotlin("1.6")
    public open fun makeNotNull(type: KType): KType {
        val t = type as TypeReference
        // Clears bit 1 of the flags and keeps other bits: flags 3 becomes 2.
        return TypeReference(
            t.classifier,
            t.arguments,
            t.platformTypeUpperBound,
            t.flags and 1.inv()
        )
    }

    @SinceKotlin("1.6")
    public open fun withAbbreviation(type: KType, abbreviation: KType): KType {
        val t = type as TypeReference
        // The abbreviation goes into the platform upper-bound slot, while classifier, arguments
        // and flags are kept.
        return TypeReference(
            t.classifier,
            t.arguments,
            abbreviation,
            t.flags
        )
    }

    /**
     * The property references already implement the matching KProperty types, so each is returned
     * unchanged.
     */
    public open fun property0(lambda: PropertyReference0): KProperty0<*> = lambda

    public open fun property1(lambda: PropertyReference1): KProperty1<*, *> = lambda

    public open fun property2(lambda: PropertyReference2): KProperty2<*, *, *> = lambda

    @SinceKotlin("1.3")
    public open fun renderFunctionType(functionType: FunctionBase<*>): String {
        // Reads the first generic interface of the function object's class; a class with no
        // generic interfaces makes the index throw ArrayIndexOutOfBoundsException.
        val type = functionType.javaClass.genericInterfaces[0].toString()
        // Example: "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" renders as
        // "Function1<java.lang.String, kotlin.Unit>", and text without the prefix is returned
        // whole.
        return if (type.startsWith(FUNCTION_PREFIX)) type.substring(FUNCTION_PREFIX.length) else type
    }

    /**
     * Lambdas render exactly like any other function object.
     */
    @SinceKotlin("1.1")
    public open fun renderLambda(lambda: Lambda<*>): String = renderFunctionType(lambda)

    /**
     * Stores the bounds on the TypeParameterReference; any other KTypeParameter fails the cast.
     */
    @SinceKotlin("1.4")
    public open fun setTypeParameterUpperBounds(typeParameter: KTypeParameter, bounds: List<KType>): Unit =
        (typeParameter as TypeParameterReference).setUpperBounds(bounds)

    /**
     * Uses the constructor that takes a nullability boolean rather than raw flags.
     */
    @SinceKotlin("1.4")
    public open fun createTypeReference(
        classifier: KClassifier,
        arguments: List<KTypeProjection>,
        isMarkedNullable: Boolean
    ): KType =
        TypeReference(classifier, arguments, isMarkedNullable)

    /**
     * container is passed through unchecked and may be null.
     */
    @SinceKotlin("1.4")
    public open fun createTypeParameter(
        container: Any?,
        name: String,
        variance: KVariance,
        isReified: Boolean
    ): KTypeParameter =
        TypeParameterReference(container, name, variance, isReified)
}
