package cn.cloudwalk.libproject;

import android.app.Activity;

/**
 * Stand-in for the face-liveness SDK's camera screen, for compiling only (nothing starts it).
 */
public class LiveActivity extends Activity {
}
