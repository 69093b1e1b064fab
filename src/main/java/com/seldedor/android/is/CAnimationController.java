package com.seldedor.android.is;

import java.util.ArrayList;

/**
 * Plays animation sets of a mixer on tracks. Track 0 is the set playing now; during a fade the
 * set faded from is the next track. A track loops over its set's time range unless a stop
 * position is set, where it halts.
 */
public class CAnimationController {

    static class STrack {
        CAnimationSet set;
        float fTime;
        float fSpeed = 1.0f;
        boolean bReverse = false;
        boolean bStop = false;
        float fStopPosition;
    }

    protected CAnimationMixer pMixer;
    protected ArrayList<STrack> tracks = new ArrayList<>();
    private float m_fFadeTime = 0.0f;
    private float m_fFadeLeft = 0.0f;

    public CAnimationController(CAnimationMixer mixer) {
        pMixer = mixer;
    }

    public void AddTrack(CAnimationSet set) {
        STrack t = new STrack();
        t.set = set;
        t.fTime = set.GetMinTime();
        tracks.add(t);
    }

    public void ResetTracks() {
        tracks.clear();
        m_fFadeLeft = 0.0f;
    }

    /**
     * Fades from the set on track 0 to this one over fFadeTime seconds. The set already on track 0
     * keeps playing where it is.
     */
    public void FadeToAnimSet(CAnimationSet set, float fFadeTime) {
        if (!tracks.isEmpty() && tracks.get(0).set == set) {
            return;
        }
        STrack t = new STrack();
        t.set = set;
        t.fTime = set.GetMinTime();
        tracks.add(0, t);
        while (tracks.size() > 2) {
            tracks.remove(2);
        }
        m_fFadeTime = fFadeTime;
        m_fFadeLeft = tracks.size() > 1 ? fFadeTime : 0.0f;
    }

    public boolean IsFading() {
        return m_fFadeLeft > 0.0f;
    }

    public void SetSpeed(int iTrack, float fSpeed) {
        tracks.get(iTrack).fSpeed = fSpeed;
    }

    public void SetTime(int iTrack, float fTime) {
        tracks.get(iTrack).fTime = fTime;
    }

    public void SetStopPosition(int iTrack, float fTime) {
        STrack t = tracks.get(iTrack);
        t.bStop = true;
        t.fStopPosition = fTime;
    }

    /**
     * bReverse plays from the end of the set toward its start.
     */
    public void SetOrder(int iTrack, boolean bReverse) {
        tracks.get(iTrack).bReverse = bReverse;
    }

    /**
     * Advances every track by dt times its speed and poses the mixer's model.
     */
    public void Update(float dt) {
        if (tracks.isEmpty()) {
            return;
        }
        for (STrack t : tracks) {
            float fMin = t.set.GetMinTime(), fMax = t.set.GetMaxTime();
            float fStep = dt * t.fSpeed;
            if (t.bReverse) {
                t.fTime -= fStep;
                if (t.bStop && t.fTime <= t.fStopPosition) {
                    t.fTime = t.fStopPosition;
                } else if (!t.bStop && fMax > fMin) {
                    while (t.fTime < fMin) t.fTime += fMax - fMin;
                }
            } else {
                t.fTime += fStep;
                if (t.bStop && t.fTime >= t.fStopPosition) {
                    t.fTime = t.fStopPosition;
                } else if (!t.bStop && fMax > fMin) {
                    while (t.fTime > fMax) t.fTime -= fMax - fMin;
                }
            }
        }
        STrack t0 = tracks.get(0);
        if (m_fFadeLeft > 0.0f) {
            m_fFadeLeft -= dt;
            if (m_fFadeLeft <= 0.0f) {
                m_fFadeLeft = 0.0f;
                while (tracks.size() > 1) {
                    tracks.remove(1);
                }
            }
        }
        if (tracks.size() > 1) {
            STrack t1 = tracks.get(1);
            pMixer.Blend(t1.set, t1.fTime, t0.set, t0.fTime, 1.0f - m_fFadeLeft / m_fFadeTime);
        } else {
            pMixer.Update(t0.set, t0.fTime);
        }
    }
}
