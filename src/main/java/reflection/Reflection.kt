/*
 * Pairs a function or property descriptor with the container that declares it. Each Mutable class
 * extends its read-only form, so an is-check for Property1Impl also matches MutableProperty1Impl;
 * a visitor picks the class from the receiver count and isVar.
 */
package reflection

import declarations.PropertyDescriptor
import descriptors.FunctionDescriptor

interface DeclarationContainer

class FunctionImpl(val container: DeclarationContainer, val descriptor: FunctionDescriptor)

// A property with no receiver, one (dispatch or extension) or both; each Mutable form is a var.
open class Property0Impl(val container: DeclarationContainer, val descriptor: PropertyDescriptor)

open class Property1Impl(val container: DeclarationContainer, val descriptor: PropertyDescriptor)

open class Property2Impl(val container: DeclarationContainer, val descriptor: PropertyDescriptor)

class MutableProperty0Impl(container: DeclarationContainer, descriptor: PropertyDescriptor) : Property0Impl(container, descriptor)

class MutableProperty1Impl(container: DeclarationContainer, descriptor: PropertyDescriptor) : Property1Impl(container, descriptor)

class MutableProperty2Impl(container: DeclarationContainer, descriptor: PropertyDescriptor) : Property2Impl(container, descriptor)
