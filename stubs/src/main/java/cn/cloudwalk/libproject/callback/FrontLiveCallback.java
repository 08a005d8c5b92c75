package cn.cloudwalk.libproject.callback;

/**
 * Stand-in for the face-liveness SDK's result callback: the best and next face images with their
 * descriptions, the clipped face and whether the face was live.
 */
public interface FrontLiveCallback {
    void onFrontLivessFinished(byte[] bestFace, String bestFaceJson, byte[] nextFace, String nextFaceJson,
                               byte[] clipedFace, boolean liveStatus);
}
