package com.garberia.blt.zenbp.bloodpressure.family.wheel;

/**
 * Items a WheelView shows.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /**
     * Longest item in characters; 0 or less lets the wheel measure the visible items.
     */
    int getMaximumLength();
}
