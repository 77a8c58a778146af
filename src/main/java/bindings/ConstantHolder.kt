package bindings

/**
 * A constant whose value is computed on first use, then kept.
 */
class ConstantHolder(compute: () -> Any?) {
  /**
   * The default lazy mode is synchronized, so compute runs once even across threads; if it throws,
   * the next access runs it again.
   */
  val definition = lazy(compute)
}
