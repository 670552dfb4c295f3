/*
 * Debug log tree that prefixes each default tag with the caller's file, line and method, e.g.
 * "(Main.java:42)#onCreate Main".
 */
package com.zalrimex.passenger.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class IGTimberTree extends Timber.DebugTree {

    @Nullable
    @Override
    protected String createStackElementTag(@NotNull StackTraceElement element) {
        return String.format("(%s:%s)#%s %s",
                element.getFileName(),
                element.getLineNumber(),
                element.getMethodName(),
                super.createStackElementTag(element));
    }
}
