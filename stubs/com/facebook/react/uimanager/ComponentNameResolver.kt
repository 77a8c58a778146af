// Stub: stand-in for React Native's ComponentNameResolver.
package com.facebook.react.uimanager

interface ComponentNameResolver {
  fun getComponentNames(): Array<String>
}
