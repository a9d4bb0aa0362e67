/*
 * Every doWork call starts its own thread, so concurrent calls may deliver their results in either
 * order, all with what 0. An exception in excute ends that thread with no message.
 */
package com.htx.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Runs excute off the main thread; its result reaches handleMessage on the main thread as msg.obj.
 */
public abstract class AsyncWorkHandler extends Handler {
	public AsyncWorkHandler() {
		super(Looper.getMainLooper());
	}

	public abstract Object excute(Map params);

	public void doWork(final Map params) {
		new Thread() {
			@Override
			public void run() {
				obtainMessage(0, excute(params)).sendToTarget();
			}
		}.start();
	}
}
