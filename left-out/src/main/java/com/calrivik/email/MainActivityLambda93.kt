/*
 * Reads a State's value on demand in a classId-chosen branch, returning a Float, an Offset rebuilt
 * from its packed bits, or a Boolean true only above zero. Branches 0 to 3 need a non-null state;
 * later branches fall back to 1.0f or 0.0f when it is null.
 */
package com.calrivik.email

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.text.selection.UnspecifiedAnimationVector2D
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

class MainActivityLambda93(private val state: State<*>?, private val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> return (state!!.value as Number).toFloat()
            1 -> return Offset((state!!.value as Offset).packedValue)
            2 -> {
                val unspecified: AnimationVector2D = UnspecifiedAnimationVector2D
                return Offset((state!!.value as Offset).packedValue)
            }
            3 -> return (state!!.value as Number).toFloat()
            4 -> return if (state != null) (state.value as Number).toFloat() else 1.0f
            5 -> return if (state != null) (state.value as Number).toFloat() else 0.0f
            6 -> return if (state != null) (state.value as Number).toFloat() else 0.0f
            // A null state gives 0.0f here, so the result is false.
            7 -> return (if (state != null) (state.value as Number).toFloat() else 0.0f) > 0.0f
            else -> return (if (state != null) (state.value as Number).toFloat() else 0.0f) > 0.0f
        }
    }
}
