/*
 * Stand-in for RxPermissions' Permission (com.a.a.a_2 in the app's obfuscated build): one permission's
 * result.
 */
package com.a.a;

public class a_2 {
    /** The permission's name. */
    public final String a;
    /** Granted. */
    public final boolean b;
    /** Denied, and the platform says a rationale should be shown. */
    public final boolean c;

    public a_2(String name, boolean granted, boolean rationale) {
        a = name;
        b = granted;
        c = rationale;
    }
}
