/*
 * Holds two ComposableLambdaImpl objects that are created once when the class initializes and then
 * shared through static final fields.
 */
package com.calrivik.library.util;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.coroutines.CombinedContext$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$NavigationKt {
    public static final ComposableLambdaImpl _lambda$_1380488889;
    public static final ComposableLambdaImpl _lambda$_10293208;

    static {
        CombinedContext$$ExternalSyntheticLambda0 first = new CombinedContext$$ExternalSyntheticLambda0(13);
        // Each key passed here is the field name's number negated, and each lambda gets its own
        // integer argument.
        _lambda$_1380488889 = new ComposableLambdaImpl(-1380488889, false, first);
        CombinedContext$$ExternalSyntheticLambda0 second = new CombinedContext$$ExternalSyntheticLambda0(14);
        _lambda$_10293208 = new ComposableLambdaImpl(-10293208, false, second);
    }
}
