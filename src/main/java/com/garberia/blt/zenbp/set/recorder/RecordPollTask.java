/*
 * Runnable that RecordManager posts with a delay; each run makes one pollAmplitude call on that
 * manager.
 */
package com.garberia.blt.zenbp.set.recorder;

final class RecordPollTask implements Runnable {
    final RecordManager recordManager;

    RecordPollTask(RecordManager recordManager) {
        this.recordManager = recordManager;
    }

    @Override
    public final void run() {
        this.recordManager.pollAmplitude();
    }
}
