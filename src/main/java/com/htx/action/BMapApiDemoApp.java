/*
 * Creates one BMapManager in onCreate and exposes it as a public field, so it is null until the
 * application has been created.
 */
package com.htx.action;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * The application: it holds the map manager that the screens initialise their searches with.
 */
public class BMapApiDemoApp extends Application {
	public BMapManager mBMapMan = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mBMapMan = new BMapManager(this);
	}
}
