package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.cloudwalk.libproject.callback.FrontLiveCallback;

/**
 * Stand-in for the face-liveness SDK's builder, for compiling only (nothing in the app starts a
 * face check): takes the settings and opens the given activity; setFaceResult does nothing.
 */
public class Bulider {
    public static String publicFilePath;

    public Bulider setLicence(String licence) {
        return this;
    }

    public Bulider setFrontLiveFace(FrontLiveCallback callback) {
        return this;
    }

    public Bulider isFrontHack(boolean frontHack) {
        return this;
    }

    public Bulider isServerLive(boolean serverLive) {
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        return this;
    }

    public Bulider setPublicFilePath(String path) {
        publicFilePath = path;
        return this;
    }

    public Bulider setLives(List<Integer> lives, int liveCount, boolean random, boolean first, int minFaces) {
        return this;
    }

    public Bulider setLiveTime(int seconds) {
        return this;
    }

    public void startActivity(Activity activity, Class<?> liveActivity, boolean forResult, int requestCode) {
        activity.startActivity(new Intent(activity, liveActivity));
    }

    public void setFaceResult(Context context, int result, double score, String sessionId, String message) {
    }
}
