package com.solvifen.swiss.sdk.async.task;

import android.os.Process;

import com.solvifen.swiss.provide.listeren.OnReadListener;
import com.solvifen.swiss.sdk.control.DeviceControl;

public class ReadThread extends Thread implements Worker {

	private DeviceControl source;
	private OnReadListener listener;

	private boolean running = true;
	private long byteCount = 0;

	public ReadThread(DeviceControl source,
			OnReadListener listener) {
		this.listener = listener;
		this.source = source;
		setPriority(Thread.MAX_PRIORITY);
	}

	@Override
	public synchronized void startWorker() {
		if (source != null) {
			source.setFeatureOne();
			start();
		}
	}

	@Override
	public void stopWorker() {
		running = false;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		try {
			while (running) {
				if (source.isRunning()) {
					byte[] buffer = source.readBytes();
					if (buffer != null && buffer.length > 0) {
						byteCount += buffer.length;
						listener.onRead(buffer, byteCount, source.getTimestamp());
					}
				} else {
					break;
				}
			}
			byteCount = 0;
			listener.onReadEnd();
			source.setFeatureTwo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
