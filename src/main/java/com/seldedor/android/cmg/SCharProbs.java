/*
 * Groups one integer per character kind for ten kinds, set in boss, ground and air groups. Each
 * setter writes only its own group, so Reset, which zeroes all ten, is needed to clear values left
 * from an earlier setup.
 */
package com.seldedor.android.cmg;

public class SCharProbs {

    public int iBeast04;
    public int iBeast03;
    public int iBeast02;
    public int iBeast01;
    public int iEnemy03;
    public int iSkeleton;
    public int iWolf;
    public int iGorilla;
    public int iBat;
    public int iGhost;

	public void Reset()
        {
            iBeast04 = 0;
            iBeast03 = 0;
            iBeast02 = 0;
            iBeast01 = 0;
            iSkeleton = 0;
            iEnemy03 = 0;
            iGorilla = 0;
            iWolf = 0;
            iGhost = 0;
            iBat = 0;
        }

        public void SetBoss(int b01,int b02,int b03,int b04)
        {
            iBeast01 = b01;
            iBeast02 = b02;
            iBeast03 = b03;
            iBeast04 = b04;
        }

        /**
         * The enemy argument goes to iEnemy03, and arguments come in the order wolf, gorilla,
         * enemy, skeleton, which differs from the field order.
         */
        public void SetGround(int wolf,int gorilla,int enemy,int skeleton)
        {
            iWolf = wolf;
            iGorilla = gorilla;
            iEnemy03 = enemy;
            iSkeleton = skeleton;
        }

        public void SetAir(int bat, int ghost)
        {
            iBat = bat;
            iGhost = ghost;
        }

}
