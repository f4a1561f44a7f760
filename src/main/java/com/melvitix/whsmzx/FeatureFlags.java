/*
 * Holds one compile-time constant switch, inlined into any code that reads it.
 */
package com.melvitix.whsmzx;

public final class FeatureFlags {

    public static final boolean enabled = true;
}
