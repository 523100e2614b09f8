/*
 * Final class with no fields and only an empty public constructor.
 */
package com.garberia.blt.zenbp;

public final class EmptyHolder {

    public EmptyHolder() {
    }
}
