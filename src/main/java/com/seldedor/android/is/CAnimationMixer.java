package com.seldedor.android.is;

/**
 * Poses one model from its animation sets. Frames that a set does not move keep their bind pose.
 */
public class CAnimationMixer {

    protected C3DModel pModel;
    private final float[] m_fA = new float[5], m_fB = new float[5];

    public CAnimationMixer(C3DModel model) {
        pModel = model;
    }

    public CAnimationSet GetAnimationSet(int i) {
        return pModel.GetAnimationSet(i);
    }

    /**
     * Poses the model at fTime of the set.
     */
    public void Update(CAnimationSet set, float fTime) {
        Blend(set, fTime, set, fTime, 1.0f);
    }

    /**
     * Poses the model between set a at fTimeA and set b at fTimeB; fWeight 1 is b alone.
     */
    public void Blend(CAnimationSet a, float fTimeA, CAnimationSet b, float fTimeB, float fWeight) {
        pModel.ResetPose();
        for (CAnimationSet.STrack tb : b.tracks) {
            CAnimationSet.Sample(tb, fTimeB, m_fB);
            C3DModel.SFrame f = pModel.GetFrameByIndex(tb.iFrame);
            System.arraycopy(f.fBind, 0, m_fA, 0, 5);
            for (CAnimationSet.STrack ta : a.tracks) {
                if (ta.iFrame == tb.iFrame) {
                    CAnimationSet.Sample(ta, fTimeA, m_fA);
                }
            }
            for (int j = 0; j < 5; j++) {
                m_fB[j] = m_fA[j] + (m_fB[j] - m_fA[j]) * fWeight;
            }
            C3DModel.MakeLocal(m_fB, f.mLocal);
        }
    }
}
