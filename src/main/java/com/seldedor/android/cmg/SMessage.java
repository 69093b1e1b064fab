/*
 * Holds one message with its type, stat, RGB colour and timing values.
 */
package com.seldedor.android.cmg;

public class SMessage
{
    UI.EMessageType type;
    public String sMessage;
    public int iStat;
    //for dynamic colors
    public int iR;
    public int iG;
    public int iB;

    public float fTotalTime;
    public float fTime;
}
