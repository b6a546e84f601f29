/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package la.ideaworks.clashoffans;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="la.ideaworks.clashoffans.permission.C2D_MESSAGE";
    }
}
