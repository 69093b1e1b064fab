// Stand-in for Google Play services' ConnectionResult: the status codes the game compares with
// and the resolution of a failed connection, which starts the sign-in activity for a result.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int m_iErrorCode;

	public ConnectionResult(int errorCode)
	{
		m_iErrorCode = errorCode;
	}

	public boolean hasResolution()
	{
		return m_iErrorCode == SIGN_IN_REQUIRED;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
	{
		activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), requestCode);
	}
}
