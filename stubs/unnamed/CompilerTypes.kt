// Stand-in for the Kotlin compiler's types (renamed internals): types, star projection, subtyping, short-name rendering, built-ins.
package unnamed

abstract class TypeInfo {
    abstract val classifier: ClassifierDecl
    /** The type arguments; null stands for a star projection. */
    abstract val arguments: List<TypeInfo?>
    abstract val isMarkedNullable: Boolean
}

abstract class UnwrappedTypeInfo : TypeInfo()

data class SimpleTypeInfo(
    override val classifier: ClassifierDecl,
    override val arguments: List<TypeInfo?> = emptyList(),
    override val isMarkedNullable: Boolean = false,
) : UnwrappedTypeInfo() {
    override fun toString() = TypeRenderer.shortNames.renderType(this)
}

object TypeTransforms {
    @JvmStatic
    fun replaceArgumentsWithStarProjections(type: TypeInfo): UnwrappedTypeInfo =
        SimpleTypeInfo(type.classifier, type.arguments.map { null }, type.isMarkedNullable)
}

class TypeChecker {
    /** Nothing is below every type; otherwise the same classifier (a star argument of [sup] takes any) or a declared supertype's. */
    fun isSubtypeOf(sub: TypeInfo, sup: TypeInfo): Boolean {
        if (BuiltInTypes.isNothingType(sub)) return true
        // Nothing? fails the Nothing test above, so it is refused for a not-null supertype and
        // matches no other nullable class here, though Kotlin makes it a subtype of every nullable
        // type.
        if (sub.isMarkedNullable && !sup.isMarkedNullable) return false
        if (sub.classifier == sup.classifier) {
            // Arguments must be equal unless the bound is a star; unlike the compiler, variance is
            // ignored, so List<String> is not a List<Any> here.
            return sub.arguments.size == sup.arguments.size &&
                sub.arguments.zip(sup.arguments).all { (argument, bound) -> bound == null || argument == bound }
        }
        return sub.classifier.supertypes.any { isSubtypeOf(it, sup) }
    }

    companion object {
        @JvmField val DEFAULT = TypeChecker()
    }
}

class TypeRenderer {
    /** The classifier's short name, then its arguments (* for a star) and ? when nullable: Box<*>, String? */
    fun renderType(type: TypeInfo): String {
        val arguments = if (type.arguments.isEmpty()) "" else type.arguments.joinToString(", ", "<", ">") { it?.let(::renderType) ?: "*" }
        return type.classifier.name.asString + arguments + (if (type.isMarkedNullable) "?" else "")
    }

    companion object {
        @JvmField val shortNames = TypeRenderer()
    }
}

object RenderDefaults {
    @JvmField val renderer = TypeRenderer.shortNames
}

object StandardTypeNames {
    const val anyName = "kotlin.Any"
    const val booleanName = "kotlin.Boolean"
}

enum class PrimitiveKind { BOOLEAN }

/** The built-in classes the checks need, declared in a package "kotlin" of [module]. */
class BuiltInTypes(module: ModuleDecl) {
    private val kotlinPackage = Declaration(packageName.asString, module)
    @JvmField val anyClass = ClassDecl("Any", kotlinPackage)
    @JvmField val booleanClass = ClassDecl("Boolean", kotlinPackage).apply { supertypes += anyClass.defaultType }
    @JvmField val nothingClass = ClassDecl("Nothing", kotlinPackage)

    fun getPrimitiveType(kind: PrimitiveKind): SimpleTypeInfo? = if (kind == PrimitiveKind.BOOLEAN) booleanClass.defaultType else null

    companion object {
        @JvmField val packageName = DeclName.identifier("kotlin")

        @JvmStatic fun isClassWithName(cls: ClassDecl, fqName: String) = cls.fqName == fqName

        /** A not-null type of the class named [fqName]. */
        @JvmStatic fun isTypeWithName(type: TypeInfo, fqName: String) =
            !type.isMarkedNullable && (type.classifier as? ClassDecl)?.let { isClassWithName(it, fqName) } == true

        @JvmStatic fun isNothingType(type: TypeInfo) = isTypeWithName(type, "kotlin.Nothing")

        /** A method that must not return null did: fails with the method's [code]. */
        @JvmStatic fun reportNull(code: Int): Nothing = throw IllegalStateException("@NotNull method returned null (code $code)")
    }
}
