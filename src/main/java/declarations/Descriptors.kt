/*
 * Declares descriptor types, most of them empty markers. Only PropertyDescriptor carries data: an
 * optional dispatch receiver, an optional extension receiver and whether the property is a var,
 * which together pick its reflection form.
 */
package declarations

import descriptors.FunctionDescriptor

interface ConstructorDescriptor : FunctionDescriptor

interface PropertyGetterDescriptor : FunctionDescriptor

interface PropertySetterDescriptor : FunctionDescriptor

class PropertyDescriptor(
  val dispatchReceiver: ReceiverParameterDescriptor?,
  val extensionReceiver: ReceiverParameterDescriptor?,
  val isVar: Boolean,
)

interface ClassDescriptor

interface ModuleDescriptor

interface PackageFragmentDescriptor

interface PackageViewDescriptor

interface TypeAliasDescriptor

interface TypeParameterDescriptor

interface ValueParameterDescriptor

interface ReceiverParameterDescriptor
