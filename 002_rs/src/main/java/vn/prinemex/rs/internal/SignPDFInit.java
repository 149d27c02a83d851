/*
 * Triggers the native library load once, when this class initialises.
 */
package vn.prinemex.rs.internal;

public class SignPDFInit {
    static {
        NativeLoader.loadBundled();
    }

    private SignPDFInit() {}

    public static void ensureLoaded() { /* no-op */ }
}
