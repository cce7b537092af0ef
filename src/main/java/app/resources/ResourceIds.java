/*
 * Two int resource IDs, inlined at compile time into every class that uses them.
 */
package app.resources;

public final class ResourceIds {
    public static final int layoutIdPrimary = 0x7f0b0002;
    public static final int layoutIdSecondary = 0x7f0b0014;
}
