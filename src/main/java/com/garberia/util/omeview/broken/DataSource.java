package com.garberia.util.omeview.broken;

/**
 * The items a scrolling chart steps through.
 */
public interface DataSource {
    int getCount();
}
