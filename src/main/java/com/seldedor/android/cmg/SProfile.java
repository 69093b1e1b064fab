/*
 * Stores the player profile: the ad flag, starting credit and experience, gems, counters and
 * progress, two raw byte buffers, and the shop upgrade values. Copy fills this object from another
 * profile field by field.
 */
package com.seldedor.android.cmg;

public class SProfile
{

    public boolean bShowAd;
    public float fInitialCredit;
    public float fInitialExperience;
    public int iNumGems;
    public int iAchievements;
    public float fGainedGolds;
    public int iNumKilledMonsters;
    public int iMaxNumEndlessAttacks;
    public int iBuyStatus;
    public int iMaxKilledMonsters;
    public int iTutorialStatus;
    public int iLastLevel;
    public int iNumStart;
    /**
     * Byte lengths of pbSave and pbContinue; Copy relies on them to size the new arrays.
     */
    public int iNumSave;
    public int iNumContinue;
    public byte[] pbSave;
    public byte[] pbContinue;
    //shop
    public float fSCGold;
    public float fSCExperience;
    public int iSCTowerUnlockStatus;
    public int iSCMaxNumTower;
    public float fSCLifeToKillPeople;
    public float fSCTowerDecValueCoef;
    public int iSCNumKilledChars;
    public int iSCNumPeople;

    public void Copy(SProfile p)
	{
        bShowAd = p.bShowAd;
        fInitialCredit = p.fInitialCredit;
        fInitialExperience = p.fInitialExperience;
        iNumGems = p.iNumGems;
        iAchievements = p.iAchievements;
        fGainedGolds = p.fGainedGolds;
        iNumKilledMonsters = p.iNumKilledMonsters;
        iMaxNumEndlessAttacks = p.iMaxNumEndlessAttacks;
        iBuyStatus = p.iBuyStatus;
        iMaxKilledMonsters = p.iMaxKilledMonsters;
        iTutorialStatus = p.iTutorialStatus;
        iLastLevel = p.iLastLevel;
        iNumStart = p.iNumStart;
        iNumSave = p.iNumSave;
        iNumContinue = p.iNumContinue;
        // New arrays are allocated only when a count is above zero. With a count of 0, this
        // object's existing array is left as it was, not cleared. The source array must hold at
        // least the given number of bytes, or the loop throws ArrayIndexOutOfBoundsException.
        if(iNumSave > 0)
        {
            pbSave = new byte[iNumSave];
            for(int i=0; i<iNumSave; i++)
            {
                pbSave[i] = p.pbSave[i];
            }
        }
        if(iNumContinue > 0)
        {
            pbContinue = new byte[iNumContinue];
            for(int i=0; i<iNumContinue; i++)
            {
                pbContinue[i] = p.pbContinue[i];
            }
        }
        //shop
        fSCGold = p.fSCGold;
        fSCExperience = p.fSCExperience;
        fSCLifeToKillPeople = p.fSCLifeToKillPeople;
        fSCTowerDecValueCoef = p.fSCTowerDecValueCoef;
        iSCNumKilledChars = p.iSCNumKilledChars;
        iSCTowerUnlockStatus = p.iSCTowerUnlockStatus;
        iSCMaxNumTower = p.iSCMaxNumTower;
        iSCNumPeople = p.iSCNumPeople;
	}
}
