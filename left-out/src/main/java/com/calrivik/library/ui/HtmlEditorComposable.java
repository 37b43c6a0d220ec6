/*
 * Two-argument function that replays one of two stored composable calls when invoked with a
 * composer and a changed-flags value. The class id chosen at construction selects the call, and
 * the two stored objects become its leading arguments. The incoming flags are unboxed but not
 * used; fixed flags are passed instead.
 */
package com.calrivik.library.ui;

import android.content.Context;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.sqlite.SQLite;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HtmlEditorComposable implements Function2 {
    public final int $r8$classId;
    /**
     * Cast at invocation time to the first argument type of the selected call.
     */
    public final Object f$0;
    public final Object f$1;

    // The first argument is not stored; the changed flags passed on below are fixed values.
    public HtmlEditorComposable(int changed, int classId, Object first, Object second) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.$r8$classId;
        Object unit = Unit.INSTANCE;
        Object second = this.f$1;
        Object first = this.f$0;
        // Id 0 draws the formatting toolbar; any other id runs the dynamic theme.
        switch (i) {
            case 0:
                GapComposer composer = (GapComposer) composerArg;
                ((Number) changedArg).intValue();
                // The controller and modifier casts fail with ClassCastException if the stored
                // objects were built for the other branch.
                IconsKt.HtmlFormatToolbar((HtmlEditorController) first, (Modifier) second, composer, Updater.updateChangedFlags(9));
                return unit;
            default:
                GapComposer composer2 = (GapComposer) composerArg;
                ((Number) changedArg).intValue();
                Context context = (Context) first;
                // This branch expects a Context and a composable lambda as the stored objects.
                SQLite.DynamicThemeGlance(context, (ComposableLambdaImpl) second, composer2, Updater.updateChangedFlags(49));
                return unit;
        }
    }
}
