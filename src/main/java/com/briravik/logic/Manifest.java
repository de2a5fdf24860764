/*
 * Declares a permission name constant grouped under a nested permission holder class.
 */
package com.briravik.logic;

public final class Manifest {

    public static final class permission {
        /**
         * The value is a fixed permission name string and is not built or checked at runtime.
         */
        public static final  String C2D_MESSAGE = "com.myjlo.indialivetv.permission.C2D_MESSAGE";
    }
}
