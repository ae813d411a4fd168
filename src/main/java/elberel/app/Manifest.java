package elberel.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the full permission string, prefixed with the app's package name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "elberel.app.permission.C2D_MESSAGE";
    }
}
