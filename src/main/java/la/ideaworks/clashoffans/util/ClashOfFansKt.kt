@file:JvmName("ClashOfFansKt")

package la.ideaworks.clashoffans.util

/**
 * This is resolved on first read and kept after that. It throws if read before
 * ClashOfFans.onCreate assigns prefs.
 */
val prefs : Prefs by lazy { ClashOfFans.prefs!! }
