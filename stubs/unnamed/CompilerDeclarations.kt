// Stand-in for the Kotlin compiler's declaration model (renamed internals): names, modules, classes, type aliases, functions, parameters, receivers.
package unnamed

data class DeclName(val asString: String) {
    override fun toString() = asString

    companion object {
        @JvmStatic fun identifier(name: String) = DeclName(name)

        @JvmStatic fun isValidIdentifier(name: String) =
            name.isNotEmpty() && !name.startsWith('<') && name.none { it == '.' || it == '/' || it == '\\' }
    }
}

/** A declaration in its container; a plain one whose container is a module or another plain one is a package. */
open class Declaration(name: String, val containingDeclaration: Declaration?) {
    val name = DeclName(name)

    /** The dotted name from the root package down. */
    val fqName: String
        get() = containingDeclaration.let { if (it == null || it is ModuleDecl) name.asString else it.fqName + "." + name }
}

class ModuleDecl(name: String, vararg dependencies: ModuleDecl) : Declaration("<$name>", null) {
    @JvmField val dependencies = dependencies.toList()
    /** The classes and type aliases declared in this module. */
    @JvmField val classifiers = mutableListOf<ClassifierDecl>()
}

/** A class, type alias or type parameter; [supertypes] are its declared supertypes (or bounds). */
open class ClassifierDecl(name: String, container: Declaration) : Declaration(name, container) {
    @JvmField val supertypes = mutableListOf<TypeInfo>()
    open val defaultType: SimpleTypeInfo get() = SimpleTypeInfo(this)
}

/** [valueFields]: none for an ordinary class, one for an inline value class, several for a multi-field one. */
class ClassDecl(name: String, container: Declaration, val isExpect: Boolean = false, valueFields: List<String> = emptyList()) :
    ClassifierDecl(name, container) {
    @JvmField val typeParameters = mutableListOf<ClassifierDecl>()
    val valueClassRepresentation: Any? = when (valueFields.size) {
        0 -> null
        1 -> InlineRepresentation(valueFields[0])
        else -> MultiFieldRepresentation(valueFields)
    }
    override val defaultType get() = SimpleTypeInfo(this, typeParameters.map { it.defaultType })

    init {
        ModuleLookup.getModule(this)?.classifiers?.add(this)
    }

    class InlineRepresentation(@JvmField val fieldName: String)
}

class MultiFieldRepresentation(@JvmField val fieldNames: List<String>)

class TypeAliasDecl(name: String, container: Declaration, val expandedType: SimpleTypeInfo) : ClassifierDecl(name, container) {
    init {
        ModuleLookup.getModule(this)?.classifiers?.add(this)
    }
}

class FunctionDecl(name: String, container: Declaration, val returnType: TypeInfo?) : Declaration(name, container) {
    val valueParameters = mutableListOf<ValueParam>()
    val overriddenFunctions = mutableListOf<FunctionDecl>()
    val typeParameters = mutableListOf<ClassifierDecl>()
    @JvmField var extensionReceiverType: TypeInfo? = null
    val extensionReceiverParameter get() = extensionReceiverType?.let { ReceiverParam(ReceiverValueInfo(it)) }
    /** A member's receiver: the class that declares it. */
    val dispatchReceiverParameter get() = (containingDeclaration as? ClassDecl)?.let { ReceiverParam(ImplicitReceiver(it)) }
}

/** A parameter of [function], appended to its parameters; it overrides the parameters at its index in the functions [function] overrides. */
class ValueParam(
    name: String,
    @JvmField val function: FunctionDecl,
    val type: TypeInfo,
    @JvmField val declaresDefaultValue: Boolean = false,
    val varargElementType: TypeInfo? = null,
) : Declaration(name, function) {
    @JvmField val index = function.valueParameters.size

    init {
        function.valueParameters += this
    }
}

open class ReceiverValueInfo(val type: TypeInfo)

class ImplicitReceiver(@JvmField val classDecl: ClassDecl) : ReceiverValueInfo(classDecl.defaultType)

class ReceiverParam(val value: ReceiverValueInfo) {
    val type get() = value.type
}

data class ClassIdentifier(val packageName: String, val relativeName: String)

object DeclarationUtils {
    @JvmStatic fun declaresOrInheritsDefaultValue(parameter: ValueParam): Boolean = parameter.declaresDefaultValue ||
        parameter.function.overriddenFunctions.any { overridden ->
            overridden.valueParameters.getOrNull(parameter.index)?.let(::declaresOrInheritsDefaultValue) == true
        }

    /** Package and nested name of a classifier; null for a local one. */
    @JvmStatic fun getClassId(classifier: ClassifierDecl): ClassIdentifier? = when (val container = classifier.containingDeclaration) {
        is ClassDecl -> getClassId(container)?.let { ClassIdentifier(it.packageName, it.relativeName + "." + classifier.name) }
        is ModuleDecl -> ClassIdentifier("", classifier.name.asString)
        is FunctionDecl, null -> null
        else -> ClassIdentifier(container.fqName, classifier.name.asString)
    }
}

object ValueClassUtils {
    /**
     * Only a class with exactly one value field counts here, whereas the compiler's isValueClass
     * is also true for a multi-field value class.
     */
    @JvmStatic fun isValueClass(declaration: Declaration) =
        declaration is ClassDecl && declaration.valueClassRepresentation is ClassDecl.InlineRepresentation
}

object ModuleLookup {
    @JvmStatic fun getModule(declaration: Declaration): ModuleDecl? =
        generateSequence(declaration) { it.containingDeclaration }.firstNotNullOfOrNull { it as? ModuleDecl }
}

object ClassifierLookup {
    /** The classifier with [classId] in [module] or its dependencies; an expect class gives way to its actual. */
    @JvmStatic fun findClassifierAcrossModules(module: ModuleDecl, classId: ClassIdentifier): ClassifierDecl? =
        (listOf(module) + module.dependencies).flatMap { it.classifiers }
            .firstOrNull { !(it is ClassDecl && it.isExpect) && DeclarationUtils.getClassId(it) == classId }
}

object OperatorNames {
    @JvmField val EQUALS = DeclName.identifier("equals")
}

object Equality {
    @JvmStatic fun areEqual(first: Any?, second: Any?) = first == second
}
