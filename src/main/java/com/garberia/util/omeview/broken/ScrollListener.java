package com.garberia.util.omeview.broken;

/**
 * Listener type a scrolling chart may hold; it has no callbacks of its own.
 */
public interface ScrollListener {
}
