/*
 * Holds one constant, the app-specific C2D_MESSAGE permission name string.
 */
package jp.co.mitenex.neko;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.mitenex.neko.permission.C2D_MESSAGE";
    }
}
