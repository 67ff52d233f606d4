/*
 * Common shape for error events, each carrying a map of named parameters.
 */
package com.welnelor.soundenhancer.equalizerfx.control.inter

interface ErrorEvent {
    val parameters: Map<String, Any>
}
