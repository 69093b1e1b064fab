/*
 * Pairs a character's controller with its AI; both start null.
 */
package com.seldedor.android.cmg;

public class SHoldChar
{
	public CCharController control;
	public CCharAI ai;
	
	public SHoldChar()
	{
		control = null;
		ai = null;
	}
	 
	
}
