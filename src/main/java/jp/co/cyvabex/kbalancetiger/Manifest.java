/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code to refer to.
 */
package jp.co.cyvabex.kbalancetiger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.cyvabex.kbalancetiger.permission.C2D_MESSAGE";
    }
}
