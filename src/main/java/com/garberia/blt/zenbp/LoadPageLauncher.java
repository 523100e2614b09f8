/*
 * Runnable that LoadPage posts with a delay; it starts the chosen activity from LoadPage's
 * context.
 */
package com.garberia.blt.zenbp;

import android.content.Intent;

final class LoadPageLauncher implements Runnable {

	final LoadPage loadPage;
	final Class targetClass;

	LoadPageLauncher(LoadPage page, Class targetClass) {
		this.loadPage = page;
		this.targetClass = targetClass;
	}

	@Override
	public final void run() {
		loadPage.startActivity(new Intent(loadPage, targetClass));
	}
}
