/*
 * Ends a pull-to-refresh after its delay: re-enables the list, marks the refresh complete, then
 * rebuilds the list from prepared data.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

final class FamilyMainRefreshDelayTask implements Runnable {

	final FamilyMainRefreshTask task;
	
	FamilyMainRefreshDelayTask(FamilyMainRefreshTask task){
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.activity.familyListView.setEnabled(true);
		task.activity.familyListView.onRefreshComplete();
		task.activity.onPrepare();
		task.activity.setupList();
	}

}
