package com.garberia.util.omeview.broken;

/**
 * {@link DataSource} over a fixed array of items.
 */
public final class ArrayDataSource implements DataSource {
    private final String[] items;

    public ArrayDataSource(String[] items, byte flags) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }
}
