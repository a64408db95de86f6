/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.elrefen.elrefen;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.elrefen.elrefen.permission.C2D_MESSAGE";
    }
}
