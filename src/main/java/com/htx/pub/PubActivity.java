package com.htx.pub;

import android.app.Activity;

/**
 * The base activity of the app's screens.
 */
public class PubActivity extends Activity {
}
