package com.solvifen.swiss.sdk.async.task;

import android.os.Process;

import com.solvifen.swiss.jni.NativeBridge;
import com.solvifen.swiss.provide.listeren.OnReadListener;
import com.solvifen.swiss.sdk.control.DeviceControl;

public class PacedReadThread extends Thread implements Worker {

	private DeviceControl source;
	private OnReadListener listener;

	private boolean running = true;
	private long byteCount = 0;

	private long nextReadTime = 0L; // 下一次读数据的时间

	public PacedReadThread(DeviceControl source, OnReadListener listener) {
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
			nextReadTime = System.nanoTime(); // 设置下一次读数据时间

			while (running && source.isRunning()) {
				if (System.nanoTime() >= nextReadTime) {
					byte[] buffer = source.readBytes();
					if (buffer != null && buffer.length > 0) {
						byteCount += buffer.length;
						listener.onRead(buffer, byteCount, source.getTimestamp());
					}

					// 下一次读数据时间增加buffer时长，达到更新目的
					nextReadTime += NativeBridge.bufferDurationNanos;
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
