/*
 * Declares an empty singleton object that holds no members.
 */
package com.welnelor.soundenhancer.equalizerfx.view.extendView

object ImageUtil {
}
