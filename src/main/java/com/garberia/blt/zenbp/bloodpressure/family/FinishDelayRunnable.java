/*
 * When run, closes the activity held by a SubmitResultHandler, after that handler's success delay.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

final class FinishDelayRunnable implements Runnable {
final SubmitResultHandler handler ;
FinishDelayRunnable(SubmitResultHandler handler ){
	this.handler = handler ;
}
 
	@Override
	public final void run() {
			 handler.activity.finish();
	}
}
