/*
 * Serves the wheel its items straight from the given list, without copying it.
 */
package com.garberia.blt.zenbp.bloodpressure.family.wheel;

import java.util.List;

/**
 * WheelAdapter over a list of strings.
 */
final class ListWheelAdapter implements WheelAdapter {
    private final List<String> items;

    ListWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // An index outside the list, such as -1 or items.size(), gives null instead of throwing.
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    @Override
    public int getMaximumLength() {
        return 0;
    }
}
