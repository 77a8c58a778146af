// Stub: plain stand-in for WorkManager's database, which is not served here.
package androidx.work.impl

/**
 * This is open and directly constructible, unlike WorkManager's abstract database.
 */
open class WorkDatabase
