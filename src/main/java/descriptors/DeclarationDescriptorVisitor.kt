/*
 * Declares a visitor with one method per descriptor kind. Each method takes the descriptor and a
 * caller-chosen data value and returns an untyped result. The marker type for functions is
 * declared here too.
 */
package descriptors

import declarations.ClassDescriptor
import declarations.ConstructorDescriptor
import declarations.ModuleDescriptor
import declarations.PackageFragmentDescriptor
import declarations.PackageViewDescriptor
import declarations.PropertyDescriptor
import declarations.PropertyGetterDescriptor
import declarations.PropertySetterDescriptor
import declarations.ReceiverParameterDescriptor
import declarations.TypeAliasDescriptor
import declarations.TypeParameterDescriptor
import declarations.ValueParameterDescriptor

interface DeclarationDescriptorVisitor {
  /**
   * Each method returns Any?, so an implementation may return null for kinds it does not map; the
   * reflection tests expect that for classes.
   */
  fun visitPackageFragment(descriptor: PackageFragmentDescriptor, data: Any?): Any?

  fun visitPackageView(descriptor: PackageViewDescriptor, data: Any?): Any?

  fun visitModule(descriptor: ModuleDescriptor, data: Any?): Any?

  fun visitClass(descriptor: ClassDescriptor, data: Any?): Any?

  fun visitTypeAlias(descriptor: TypeAliasDescriptor, data: Any?): Any?

  fun visitTypeParameter(descriptor: TypeParameterDescriptor, data: Any?): Any?

  fun visitFunction(descriptor: FunctionDescriptor, data: Any?): Any?

  fun visitConstructor(descriptor: ConstructorDescriptor, data: Any?): Any?

  fun visitProperty(descriptor: PropertyDescriptor, data: Any?): Any?

  fun visitPropertyGetter(descriptor: PropertyGetterDescriptor, data: Any?): Any?

  fun visitPropertySetter(descriptor: PropertySetterDescriptor, data: Any?): Any?

  fun visitValueParameter(descriptor: ValueParameterDescriptor, data: Any?): Any?

  fun visitReceiverParameter(descriptor: ReceiverParameterDescriptor, data: Any?): Any?
}

/**
 * Constructor, getter and setter descriptors extend this marker, so any of them can also be passed
 * to visitFunction.
 */
interface FunctionDescriptor
