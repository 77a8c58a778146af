// Stub: plain stand-in for the React Native runtime; its view manager resolver gives the names of its view managers.
package com.facebook.react.runtime

class ReactInstance(viewManagerNames: Collection<String>) {
  @JvmField val viewManagerResolver = ViewManagerResolver(HashSet(viewManagerNames))

  class ViewManagerResolver(private val names: HashSet<String>) {
    fun getViewManagerNames(): HashSet<String> = names
  }
}
