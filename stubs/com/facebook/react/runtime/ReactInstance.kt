// Stub: plain stand-in for the React Native runtime; d.a() gives the names of its view managers.
package com.facebook.react.runtime

class ReactInstance(viewManagerNames: Collection<String>) {
  @JvmField val d = ViewManagers(HashSet(viewManagerNames))

  class ViewManagers(private val names: HashSet<String>) {
    fun a(): HashSet<String> = names
  }
}
