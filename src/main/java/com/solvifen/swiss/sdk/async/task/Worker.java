/*
 * Start and stop contract shared by ReadThread and PacedReadThread.
 */
package com.solvifen.swiss.sdk.async.task;

public interface Worker {
	public void startWorker();

	public void stopWorker();
}
