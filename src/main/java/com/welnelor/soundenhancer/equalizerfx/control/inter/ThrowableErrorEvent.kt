/*
 * Error event wrapping a Throwable; its parameters default to an empty map.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

data class ThrowableErrorEvent(
    val throwable: Throwable,
    override val parameters: Map<String, Any> = emptyMap()
) : ErrorEvent
