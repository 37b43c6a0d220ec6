/*
 * Provides two composable slot bodies that share a view model and a mutable state. classId 0 draws
 * a search bar showing the state's current String, and any other id draws a navigation icon. Both
 * bodies skip when their change bits allow it, and both remember their callback keyed only on the
 * model instance.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import com.calrivik.library.ui.IconsKt
import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`

// Shared holder for the search bar and navigation icon lambdas; classId selects which one runs.
class MainActivityLambda86(
    val model: EmailViewModel,
    val state: MutableState<*>,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val policy = Composer.Empty
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // Reading state.value here makes the body recompose when the query string
                    // changes.
                    val value = state.value as String
                    val changedInstance = composer.changedInstance(model)
                    var onQueryChange = composer.rememberedValue()
                    // The query callback is rebuilt only on first composition or when a different
                    // model instance arrives.
                    if (changedInstance || onQueryChange === policy) {
                        onQueryChange = `AbstractMap$$ExternalSyntheticLambda0`(model, 21)
                        composer.updateRememberedValue(onQueryChange)
                    }
                    IconsKt.CommonSearchBar(
                        value, onQueryChange as Function1<*, *>, null, null,
                        PaddingValuesImpl(0.0f, 0.0f, 0.0f, 0.0f), composer, 24576
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    val changedInstance = composer.changedInstance(model)
                    var onNavigate = composer.rememberedValue()
                    // Only a change of model instance rebuilds the DiscardAction, which captures
                    // both the model and the state.
                    if (changedInstance || onNavigate === policy) {
                        onNavigate = DiscardAction(model, state)
                        composer.updateRememberedValue(onNavigate)
                    }
                    IconsKt.IconNavigation(onNavigate as Function0<*>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
