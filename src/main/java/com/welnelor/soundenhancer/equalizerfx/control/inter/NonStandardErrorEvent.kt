/*
 * Error event identified by a string tag; its parameters default to an empty map.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

data class NonStandardErrorEvent(
    val tag: String,
    override val parameters: Map<String, Any> = emptyMap()
) : ErrorEvent
