package com.garberia.blt.zenbp.bloodpressure.family.wheel;

/**
 * Told when a scroll of the wheel has ended on an item.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel);
}
