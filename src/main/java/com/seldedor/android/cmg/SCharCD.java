/*
 * Holds a character's width, length and mass, plus the bCDChar flag, which the constructor
 * enables.
 */
package com.seldedor.android.cmg;

public class SCharCD {

	 public boolean bCDChar;
	 public float fWidth;
	 public float fLength;
	/// <summary>
	///  kg
	/// </summary>
	 public float fMass;

	public SCharCD()
	{
		bCDChar = true;
		fWidth = 0.3f;
		fLength = 0.5f;
		fMass = 70.0f;
	}
}
