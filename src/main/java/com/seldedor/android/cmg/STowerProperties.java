/*
 * Holds a tower's hit points, agility, strength and range, with a current and maximum level for
 * each of the last three. SetTo copies another instance, and Save and Load write and read the same
 * ten values in the same order, so the two methods must be changed together.
 */
package com.seldedor.android.cmg;

import java.nio.ByteBuffer;

public class STowerProperties
{
	public float fHitPoint;
	public float fAgility;//attack speed
	public float fStrength;//attack
	public float fRange;//reach
	
	public int iALevel;
	public int iSLevel;
	public int iRLevel;
	
	public int iMaxA;
	public int iMaxS;
	public int iMaxR;
	
	public void SetTo(STowerProperties p)
	{
		fHitPoint = p.fHitPoint;
		fAgility = p.fAgility;//attack speed
		fStrength = p.fStrength;//attack
		fRange = p.fRange;//reach
		
		iALevel = p.iALevel;
		iSLevel = p.iSLevel;
		iRLevel = p.iRLevel;
		
		iMaxA = p.iMaxA;
		iMaxS = p.iMaxS;
		iMaxR = p.iMaxR;
	}

    /**
     * Writes 40 bytes, four floats then six ints, in the buffer's byte order and advancing its
     * position; it throws BufferOverflowException if fewer remain.
     */
    public void Save(ByteBuffer bb)
    {
        //towers
        bb.putFloat(fHitPoint);
        bb.putFloat(fAgility);
        bb.putFloat(fStrength);
        bb.putFloat(fRange);

        bb.putInt(iALevel);
        bb.putInt(iSLevel);
        bb.putInt(iRLevel);

        bb.putInt(iMaxA);
        bb.putInt(iMaxS);
        bb.putInt(iMaxR);
    }

    /**
     * Reads back exactly what Save wrote; a buffer with fewer than 40 bytes left throws
     * BufferUnderflowException.
     */
    public void Load(ByteBuffer bb)
    {
        fHitPoint = bb.getFloat();
        fAgility = bb.getFloat();
        fStrength = bb.getFloat();
        fRange = bb.getFloat();

        iALevel = bb.getInt();
        iSLevel = bb.getInt();
        iRLevel = bb.getInt();

        iMaxA = bb.getInt();
        iMaxS = bb.getInt();
        iMaxR = bb.getInt();
    }
}
