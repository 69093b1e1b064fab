/*
 * Wraps one Play Games client that acts as both its own connection listener and its own failure
 * listener, so every outcome of Connect ends in PostConnect, which passes a connected or
 * not-connected flag to UI.OnConnectToGoogle on the GL thread. A failure that has a resolution
 * starts the sign-in activity instead, and its result comes back through OnResolutionResult, which
 * either connects again or reports failure. Achievements and scores are sent only while connected;
 * ids and board numbers are 1-based positions in the two string tables. Setup must run before any
 * other method, because each of them dereferences g_GoogleApiClient.
 */
package com.seldedor.android.cmg;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

//----------------------------------------------------------------------------------------------------------------
// Play Games: sign-in, achievements, leaderboards and the cloud save of the profile
//----------------------------------------------------------------------------------------------------------------
public class CGPServices implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Null until Setup runs. CMG.SaveProfile reads it directly and checks isConnected before
	 * asking for a cloud save.
	 */
	public GoogleApiClient					g_GoogleApiClient;

	/**
	 * Request codes passed with the sign-in resolution and with the leaderboard screen, so that
	 * their activity results can be told apart.
	 */
	private static final int				RC_SIGN_IN						= 301;
	private static final int				RC_LEADERBOARD					= 302;
	/**
	 * The one snapshot name shared by LoadGame and SaveGame, so both address the same cloud slot.
	 */
	private static final String				CLOUD_SAVE						= "profile";

	// ids 1..21 as UI.CheckAchievement numbers them: group 2, group 1, then groups 3 to 7
	private static final String				ACHIEVEMENTS[]					= {
		"ach_2_1", "ach_2_2", "ach_2_3", "ach_1_1", "ach_1_2", "ach_1_3", "ach_3_1", "ach_3_2", "ach_3_3",
		"ach_4_1", "ach_4_2", "ach_4_3", "ach_5_1", "ach_5_2", "ach_5_3", "ach_6_1", "ach_6_2", "ach_6_3",
		"ach_7_1", "ach_7_2", "ach_7_3" };
	// boards 1..12: survival levels 2..7, then continuous levels 2..7, like CLevel's tables + 1
	private static final String				LEADERBOARDS[]					= {
		"lb_survival_2", "lb_survival_3", "lb_survival_4", "lb_survival_5", "lb_survival_6", "lb_survival_7",
		"lb_continuous_2", "lb_continuous_3", "lb_continuous_4", "lb_continuous_5", "lb_continuous_6", "lb_continuous_7" };
//----------------------------------------------------------------------------------------------------------------
	/**
	 * Creates the client without connecting: the start scene must exist before a callback comes.
	 */
	public void Setup()
	{
		g_GoogleApiClient = new GoogleApiClient(this, this);
	}
//----------------------------------------------------------------------------------------------------------------
	public void Connect()
	{
		g_GoogleApiClient.connect();
	}
//----------------------------------------------------------------------------------------------------------------
	public void SignOut()
	{
		g_GoogleApiClient.disconnect();
	}
//----------------------------------------------------------------------------------------------------------------
	public void Disconnect()
	{
		g_GoogleApiClient.disconnect();
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * The result of the sign-in activity started for a failed connection.
	 */
	public void OnResolutionResult(int iResultCode)
	{
		// On RESULT_OK the user has finished signing in, so the connection is tried again. Any
		// other code, such as a cancel, is reported as not connected, so the UI is not left
		// waiting.
		if(iResultCode == Activity.RESULT_OK)
		{
			Connect();
		}
		else
		{
			PostConnect(false);
		}
	}
//----------------------------------------------------------------------------------------------------------------
	public void UnlockAchievement(int iID)
	{
		if(g_GoogleApiClient.isConnected())
		{
			// iID 1 maps to ACHIEVEMENTS[0], "ach_2_1"; an id of 0 or above 21 throws
			// ArrayIndexOutOfBoundsException.
			Games.Achievements.unlock(g_GoogleApiClient, ACHIEVEMENTS[iID - 1]);
		}
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * Called on the GL thread; the board is started on the UI thread.
	 */
	public void ShowLeaderboard(int iIndex)
	{
		if(!g_GoogleApiClient.isConnected())
		{
			return;
		}
		// The intent is built on the calling thread, and only startActivityForResult is posted to
		// the UI thread. The intent is final so that the Runnable can capture it.
		final Intent intent = Games.Leaderboards.getLeaderboardIntent(g_GoogleApiClient, LEADERBOARDS[iIndex - 1]);
		MainRenderer.mainActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				MainRenderer.mainActivity.startActivityForResult(intent, RC_LEADERBOARD);
			}
		});
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * A score for board iIndex (1..12).
	 */
	public void SubmitScore(int iIndex, int iScore)
	{
		if(g_GoogleApiClient.isConnected())
		{
			// iIndex 7 reaches LEADERBOARDS[6], "lb_continuous_2". While disconnected, the score
			// is dropped without a message.
			Games.Leaderboards.submitScore(g_GoogleApiClient, LEADERBOARDS[iIndex - 1], iScore);
		}
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * The profile kept in the cloud save, or null.
	 */
	public byte[] LoadGame()
	{
		return Games.Snapshots.load(g_GoogleApiClient, CLOUD_SAVE);
	}
//----------------------------------------------------------------------------------------------------------------
	public void SaveGame(byte[] bData)
	{
		Games.Snapshots.save(g_GoogleApiClient, CLOUD_SAVE, bData);
	}
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void onConnected()
	{
		PostConnect(true);
	}
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void onConnectionSuspended(int cause)
	{
		// A suspension is reported the same way as a failure, so the UI treats the services as
		// unavailable.
		PostConnect(false);
	}
//----------------------------------------------------------------------------------------------------------------
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		if(result.hasResolution())
		{
			// The resolution opens the sign-in flow on the main activity. Its outcome arrives
			// later through OnResolutionResult, not through this callback.
			result.startResolutionForResult(MainRenderer.mainActivity, RC_SIGN_IN);
		}
		else
		{
			PostConnect(false);
		}
	}
//----------------------------------------------------------------------------------------------------------------
	/**
	 * The UI reads the connection flags on the GL thread, so the news goes there.
	 */
	private void PostConnect(final boolean bConnected)
	{
		// queueEvent runs the Runnable on the GL thread, so UI.OnConnectToGoogle runs on the same
		// thread as the frame code that reads the flags.
		MainActivity.glSurfaceView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				UI.OnConnectToGoogle(bConnected);
			}
		});
	}
} // Class
