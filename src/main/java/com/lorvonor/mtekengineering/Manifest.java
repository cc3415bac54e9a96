/*
 * Holds the custom C2D message permission name as a string constant.
 */
package com.lorvonor.mtekengineering;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvonor.mtekengineering.permission.C2D_MESSAGE";
    }
}
