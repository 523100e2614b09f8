/*
 * Runs after a successful add: calls changeFamily2 on the activity's appConfig, then closes the
 * activity.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

final class AddUserFinishTask implements Runnable {
    final AddUserMessageHandler handler;

    AddUserFinishTask(AddUserMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.appConfig.changeFamily2();
        handler.activity.finish();
    }
}
