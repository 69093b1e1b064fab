package com.seldedor.android.is;

import java.util.ArrayList;

/**
 * Keys that move frames of a model over a time range. A key holds the frame's local transform
 * as TX TY TZ RY S (see C3DModel); between keys the values are interpolated linearly.
 */
public class CAnimationSet {

    static class STrack {
        int iFrame;
        ArrayList<Float> times = new ArrayList<>();
        ArrayList<float[]> keys = new ArrayList<>();
    }

    public String name;
    protected float fMinTime, fMaxTime;
    ArrayList<STrack> tracks = new ArrayList<>();

    public CAnimationSet(String strName, float fMin, float fMax) {
        name = strName;
        fMinTime = fMin;
        fMaxTime = fMax;
    }

    public float GetMinTime() {
        return fMinTime;
    }

    public float GetMaxTime() {
        return fMaxTime;
    }

    /**
     * Keys of one frame must come in time order.
     */
    void AddKey(int iFrame, float fTime, float[] k) {
        STrack track = null;
        for (STrack t : tracks) {
            if (t.iFrame == iFrame) {
                track = t;
            }
        }
        if (track == null) {
            track = new STrack();
            track.iFrame = iFrame;
            tracks.add(track);
        }
        track.times.add(fTime);
        track.keys.add(k);
    }

    /**
     * The interpolated key of a track at fTime, clamped to its first and last keys.
     */
    static void Sample(STrack track, float fTime, float[] out) {
        int n = track.times.size();
        int i = 0;
        while (i < n - 1 && track.times.get(i + 1) <= fTime) {
            i++;
        }
        float[] a = track.keys.get(i);
        if (i == n - 1 || fTime <= track.times.get(i)) {
            System.arraycopy(a, 0, out, 0, 5);
            return;
        }
        float[] b = track.keys.get(i + 1);
        float t0 = track.times.get(i), t1 = track.times.get(i + 1);
        float f = (fTime - t0) / (t1 - t0);
        for (int j = 0; j < 5; j++) {
            out[j] = a[j] + (b[j] - a[j]) * f;
        }
    }
}
