/*
 * Loads every game sound effect into one SoundPool and drives the background music through one
 * shared MediaPlayer, with global switches and volume levels applied on each call. InitSounds must
 * run first: it creates the pool that every play method uses and starts the music timer. The play
 * methods pick a loaded sample by enum or integer type and scale it by fSoundVol. They also set
 * stream priorities, so when more than six streams are wanted, SoundPool drops the lower-priority
 * ones first. ControlUIMusic and ControlMusic are meant to be polled repeatedly; both share
 * lTimeForMusic, lWaitTime and mediaPlayer, and replace the track only once the current one has
 * stopped playing.
 */
package com.seldedor.android.cmg;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import com.seldedor.android.is.CMath;
import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.ISGlobal;

// Class for playing sounds and managing sound and music volume

public class CSP {
	
	/**
	 * Master switch checked by every play method except PlayKilledPeople; bPlayMusic gates only
	 * the two music polling methods.
	 */
	public static boolean 		bPlaySound = true;
	public static boolean		bPlayMusic = true;
	
	/**
	 * Extra switches that silence tower shots and creature sounds on top of bPlaySound.
	 */
	public static boolean		bPlayTowers = true;
	public static boolean		bPlayChars = true;
	
	/**
	 * Multiplied into every effect volume; fMusicVol is applied only when a new MediaPlayer is
	 * created, so a change takes effect on the next track.
	 */
	public static float			fSoundVol = 1.0f;
	public static float			fMusicVol = 1.0f;
	
	public static MediaPlayer 	mediaPlayer = null;
	public static SoundPool     sndPool = null;
	
	/**
	 * Time of the last music check. lWaitTime is the delay before the next check: 1000 ms at
	 * first, then 5000 in menus or a random 9000 to 16000 in play.
	 */
	public static long 			lTimeForMusic;
	public static long 			lWaitTime = 1000;
	
	/**
	 * Index of the last game track; ControlMusic increments it before choosing, so the value set
	 * in InitSounds decides which track plays first.
	 */
	public static int			iPrevMusic = 0;
	
	/**
	 * Last clip chosen by PlayKilledPeople; it starts at 0, so the first call accepts any clip.
	 */
	private static int			m_iPrevSound = 0;

	/**
	 * Time of the last tower sound that passed the gate in PlayTowers.
	 */
	private static long			m_lTimeForTowers = 0;
	
	// SOUNDS
	
	// UI
	
	public static int 		    iClick, iStartAttack, iVictory, iGold, iKillMonster, iMsg;
	public static int			iTowerMenu, iSetup, iRemove;
	public static int 		    iGem;
	public static int 		    iKP01, iKP02, iKP03, iKP04;
	public static int			iMine, iT01, iT02, iT04;
	
	// Characters
	public static int			iWolf, iWolfDie1, iWolfDie2;
	public static int			iBat, iBatDie;
	public static int			iGorilla, iGorillaDie;
	public static int			iBeast01, iBeast01Die;
	public static int			iBeast02, iBeast02Die;
	public static int			iBeast03Die, iBeast04Die;
	public static int			iGhost;
	public static int			iSamandarDie;		  

	
	
	// Ambient sounds
	
	public static int 		    iAmb01, iAmb02, iAmb03;
	
	/**
	 * PlaySound handles only the UI IDs and PlayChars only the creature IDs; passing an ID to the
	 * other method plays nothing.
	 */
	public enum ESoundID { 
		SID_CLICK, SID_MSG, SID_MSG_GOLD, SID_MSG_KILLMONSTER, SID_VICTORY, SID_START_ATTACK, 
		SID_TOWER_REMOVE, SID_TOWER_SETUP, SID_TOWER_MENU,
		SID_GEM, SID_WOLF, SID_WOLF_DIE1, SID_WOLF_DIE2,
		SID_SAMANDAR_DIE, SID_BAT, SID_BAT_DIE,
		SID_GORILLA, SID_GORILLA_DIE, SID_GHOST, SID_BEAST01, SID_BEAST01_DIE,
		SID_BEAST02, SID_BEAST02_DIE, SID_BEAST03_DIE, SID_BEAST04_DIE
	}; 
	
	public static void InitSounds() {
		// Six simultaneous streams at most; the stored ints below are sample IDs to pass to play,
		// not stream IDs.
		sndPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		
		// Load Sounds

		iClick = sndPool.load(ISGlobal.context, R.raw.snd_click, 1);
		iStartAttack = sndPool.load(ISGlobal.context, R.raw.snd_start_attack, 3);
		iVictory = sndPool.load(ISGlobal.context, R.raw.snd_victory, 3);
		iGold = sndPool.load(ISGlobal.context, R.raw.snd_msg_gold, 3);
		iKillMonster = sndPool.load(ISGlobal.context, R.raw.snd_msg_killmonster, 3);
		iMsg = sndPool.load(ISGlobal.context, R.raw.snd_msg, 3);
		iKP01 = sndPool.load(ISGlobal.context, R.raw.snd_pk01, 3);
		iKP02 = sndPool.load(ISGlobal.context, R.raw.snd_pk02, 3);
		iKP03 = sndPool.load(ISGlobal.context, R.raw.snd_pk03, 3);
		iKP04 = sndPool.load(ISGlobal.context, R.raw.snd_pk04, 3);
		iT01 = sndPool.load(ISGlobal.context, R.raw.snd_t01, 1);
		iT02 = sndPool.load(ISGlobal.context, R.raw.snd_t02, 1);
		iT04 = sndPool.load(ISGlobal.context, R.raw.snd_t04, 1);
		iMine = sndPool.load(ISGlobal.context, R.raw.snd_mine, 2);

		iTowerMenu = sndPool.load(ISGlobal.context, R.raw.snd_towers_ui, 3);
		iSetup = sndPool.load(ISGlobal.context, R.raw.snd_tower_setup, 3);
		iRemove = sndPool.load(ISGlobal.context, R.raw.snd_tower_remove, 3);
		
		iGem = sndPool.load(ISGlobal.context, R.raw.snd_gem, 3);
		
		iWolf = sndPool.load(ISGlobal.context, R.raw.snd_wolf, 1);
		iWolfDie1 = sndPool.load(ISGlobal.context, R.raw.snd_wolf_die1, 2);
		iWolfDie2 = sndPool.load(ISGlobal.context, R.raw.snd_wolf_die2, 2);
		
		iSamandarDie = sndPool.load(ISGlobal.context, R.raw.snd_samandar_die, 2);
		
		iBat = sndPool.load(ISGlobal.context, R.raw.snd_bat, 1);
		iBatDie = sndPool.load(ISGlobal.context, R.raw.snd_bat_die, 2);
		
		iGorilla = sndPool.load(ISGlobal.context, R.raw.snd_gor, 1);
		iGorillaDie = sndPool.load(ISGlobal.context, R.raw.snd_gor_die, 2);
		
		iGhost = sndPool.load(ISGlobal.context, R.raw.snd_ghost, 1);
		
		iBeast01 = sndPool.load(ISGlobal.context, R.raw.snd_b1, 1);
		iBeast01Die = sndPool.load(ISGlobal.context, R.raw.snd_b1_die, 2);
		
		iBeast02 = sndPool.load(ISGlobal.context, R.raw.snd_b2, 1);
		iBeast02Die = sndPool.load(ISGlobal.context, R.raw.snd_b2_die, 2);

		iBeast03Die = sndPool.load(ISGlobal.context, R.raw.snd_b3_die, 2);
		iBeast04Die = sndPool.load(ISGlobal.context, R.raw.snd_b4_die, 2);
		
		// Ambient
		
		iAmb01 = sndPool.load(ISGlobal.context, R.raw.snd_amb01, 10);
		iAmb02 = sndPool.load(ISGlobal.context, R.raw.snd_amb02, 10);
		iAmb03 = sndPool.load(ISGlobal.context, R.raw.snd_amb03, 10);
		
		// Starts the music timer, so the first ControlUIMusic or ControlMusic check happens about
		// 1000 ms later.
		lTimeForMusic = SystemClock.elapsedRealtime();
		iPrevMusic = CMG.RandomNumber(0, 3);

	}
	
	/**
	 * Replaces mediaPlayer without releasing any earlier player; the control methods later release
	 * this one once it has stopped.
	 */
	public static void PlayLogo() {
		mediaPlayer = MediaPlayer.create(ISGlobal.context, R.raw.music_logo);
		mediaPlayer.setVolume(0.7f, 0.7f);
		mediaPlayer.start();
	}
	
	/**
	 * Returns a 0 to 1 loudness factor that falls linearly with the distance from the camera
	 * look-at point. For example, with range 100 a distance of 25 gives 0.75 and a distance of 150
	 * clamps to 0. A range of 0 with a non-zero distance divides to infinity, clamps, and yields
	 * 0.
	 */
	public static float Calc3DFactor(CVector3 vPos, float fRange) {
		float fDist = CMath.Distance(CMG.vLookatPos, vPos);
		fDist /= fRange;
		if (fDist > 1.0f)
			fDist = 1.0f;

		return (1.0f - fDist);
	}

	public static void PlayTowers(int iTowerType, float fVolume) {
		if (!bPlaySound || !bPlayTowers)
			return;
		// Near-silent requests are dropped before they can use the shared timestamp or a stream
		// slot.
		if (fVolume < 0.05f)
			return;
		
		long lTempTime = SystemClock.elapsedRealtime();
		// Only the mines (types 8 and 64) skip the 200 ms gate, yet they still reset the shared
		// timestamp below, which can hold back the next tower shot.
		if (iTowerType != 8 && iTowerType != 64)
			if (lTempTime-m_lTimeForTowers < 200)
				return;
		
		// Updated even for types that match no case below, such as 3, so those calls play nothing
		// but still delay the next tower shot by 200 ms.
		m_lTimeForTowers = lTempTime;
		
		// Tower shots are played at 70 percent; for example, fSoundVol 1 and fVolume 0.5 give
		// 0.35.
		float fVol = fSoundVol * fVolume * 0.7f;

		switch (iTowerType) {
		case 1:
		case 6:
			sndPool.play(iT02, fVol, fVol, 1, 0, 1.f);
			break;
		case 2:
		case 4:
			sndPool.play(iT04, fVol, fVol, 1, 0, 1.f);
			break;
		case 5:
			sndPool.play(iT01, fVol, fVol, 1, 0, 1.f);
			break;
		case 8:
		case 64:
			sndPool.play(iMine, fVol, fVol, 2, 0, 1.f);
			break;
		}
	}
	
	/**
	 * Returns the SoundPool stream ID so the caller can control the sound later; it returns 0 when
	 * sound is off, the volume is below 0.05, the ID is not a creature sound, or play fails.
	 */
	public static int PlayChars(ESoundID iID, float fVolume) {
		int iSound = 0;

		if (!bPlaySound || !bPlayChars)
			return 0;
		if (fVolume < 0.05f)
			return 0;

		// Death sounds use priority 2 and idle sounds priority 1, so a death is kept over an idle
		// cry when streams run short.
		float fVol = fVolume*fSoundVol;

		switch (iID) {
		case SID_WOLF:
			iSound = sndPool.play(iWolf, fVol, fVol, 1, 0, 1.f);
			break;
		case SID_WOLF_DIE1:
			iSound = sndPool.play(iWolfDie1, fVol, fVol, 2, 0, 1.f);
			break;
		case SID_WOLF_DIE2:
			iSound = sndPool.play(iWolfDie2, fVol, fVol, 2, 0, 1.f);
			break;
		case SID_SAMANDAR_DIE:
			iSound = sndPool.play(iSamandarDie, fVol, fVol, 2, 0, 1.f);
			break;
		case SID_BAT:
			iSound = sndPool.play(iBat, fVol, fVol, 1, 0, 1.f);
			break;
		case SID_BAT_DIE:
			iSound = sndPool.play(iBatDie, fVol, fVol, 2, 0, 1.f);
			break;
		case SID_GORILLA:
			iSound = sndPool.play(iGorilla, fVol, fVol, 1, 0, 1.f);
			break;
		case SID_GORILLA_DIE:
			iSound = sndPool.play(iGorillaDie, fVol, fVol, 2, 0, 1.f);
			break;
		case SID_GHOST:
			iSound = sndPool.play(iGhost, fVol, fVol, 1, 0, 1.f);
			break;
		case SID_BEAST01:
			iSound = sndPool.play(iBeast01, fVol, fVol, 1, 0, 1.f);
			break;
		case SID_BEAST01_DIE:
			iSound = sndPool.play(iBeast01Die, fVol, fVol, 2, 0, 1.f);
			break;
		case SID_BEAST02:
			iSound = sndPool.play(iBeast02, fVol, fVol, 1, 0, 1.f);
			break;
		case SID_BEAST02_DIE:
			iSound = sndPool.play(iBeast02Die, fVol, fVol, 2, 0, 1.f);
			break;
		case SID_BEAST03_DIE:
			iSound = sndPool.play(iBeast03Die, fVol, fVol, 2, 0, 1.f);
			break;
		case SID_BEAST04_DIE:
			iSound = sndPool.play(iBeast04Die, fVol, fVol, 2, 0, 1.f);
			break;
		}

		return iSound;
	}
	
	public static void PlaySound(ESoundID iID) {
		if (!bPlaySound)
			return;

		// UI sounds ignore position and use the plain effect volume; most use priority 3 so they
		// win over creature and tower sounds, while the click uses 1.
		switch (iID) {
		case SID_CLICK:
			sndPool.play(iClick, fSoundVol, fSoundVol, 1, 0, 1.f);
			break;
		case SID_MSG:
			sndPool.play(iMsg, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case SID_MSG_GOLD:
			sndPool.play(iGold, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case SID_MSG_KILLMONSTER:
			sndPool.play(iKillMonster, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case SID_VICTORY:
			sndPool.play(iVictory, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case SID_START_ATTACK:
			sndPool.play(iStartAttack, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case SID_TOWER_REMOVE:
			sndPool.play(iRemove, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case SID_TOWER_SETUP:
			sndPool.play(iSetup, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case SID_TOWER_MENU:
			sndPool.play(iTowerMenu, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case SID_GEM:
			sndPool.play(iGem, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		}
	}
	
	/**
	 * Maps a type to one of three ambient loops at the top priority of 10 and returns the stream
	 * ID; an unknown type returns 0. StopAll stops the stream held in CLevel.g_iAmbSound.
	 */
	public static int PlayAmbient(int iType) {
		int iStream = 0;
		
		if (!bPlaySound)
			return 0;

		switch (iType) {
		case 1:
		case 4:
			iStream = sndPool.play(iAmb01, fSoundVol, fSoundVol, 10, 0, 1.f);
			break;
		case 2:
		case 3:
		case 5:
		case 7:
			iStream = sndPool.play(iAmb02, fSoundVol, fSoundVol, 10, 0, 1.f);
			break;
		case 6:
			iStream = sndPool.play(iAmb03, fSoundVol, fSoundVol, 10, 0, 1.f);
			break;
		}
		
		return iStream;
	}

	public static void PlayKilledPeople() {
		int iType;
		
		// Pick a random sound that differs from the previous one
		do {
			// Redraws until the pick differs from the last one, so the same clip never plays twice
			// in a row.
			iType = CMG.RandomNumber(1, 4); 
		} while (iType == m_iPrevSound);
		m_iPrevSound = iType;
		
		switch (iType) {
		case 1:
			sndPool.play(iKP01, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case 2:
			sndPool.play(iKP02, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case 3:
			sndPool.play(iKP03, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		case 4:
			sndPool.play(iKP04, fSoundVol, fSoundVol, 3, 0, 1.f);
			break;
		}
	}
	
	public static void ControlUIMusic() {
		boolean bCreate = false;
		
		if (!bPlayMusic)
			return;

		// Polled often; the real work happens only once the wait time has passed since the last
		// check.
		if (SystemClock.elapsedRealtime()-lTimeForMusic > lWaitTime) {
			
			if (mediaPlayer == null) {
				bCreate = true;
			}
			else
			{
				if (!mediaPlayer.isPlaying()) {
					bCreate = true;
				}
			}
	
			if (bCreate) {
				
				// The old player is released before a new one is created, because each MediaPlayer
				// holds native resources that a plain reassignment would not free.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				
				mediaPlayer = MediaPlayer.create(ISGlobal.context, R.raw.uimusic);
				mediaPlayer.setVolume(fMusicVol, fMusicVol);
				mediaPlayer.start();
			}

			// The timer is reset even when the track is still playing, so the next check comes
			// another 5000 ms later.
			lTimeForMusic = SystemClock.elapsedRealtime();
			lWaitTime = 5000;
		}
	}
	
	public static void ControlMusic() {
		boolean bCreate = false;
		
		if (!bPlayMusic)
			return;
		
		if (SystemClock.elapsedRealtime()-lTimeForMusic > lWaitTime) {
			
			if (mediaPlayer == null) {
				bCreate = true;
			}
			else
			{
				// A menu track that is still playing is left running; game music starts only after
				// it ends.
				if (!mediaPlayer.isPlaying()) {
					bCreate = true;
				}
			}
	
			if (bCreate) {
				
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				
				// Cycle through the four music tracks
				iPrevMusic++;
				// Cycles 1 to 4; for example, if InitSounds set 3, the tracks play in the order
				// music04, music01, music02 and so on.
				if (iPrevMusic > 4)
					iPrevMusic = 1;
				
				switch (iPrevMusic) {
				case 1: mediaPlayer = MediaPlayer.create(ISGlobal.context, R.raw.music01);
				break;
				case 2: mediaPlayer = MediaPlayer.create(ISGlobal.context, R.raw.music02);
				break;
				case 3: mediaPlayer = MediaPlayer.create(ISGlobal.context, R.raw.music03);
				break;
				case 4: mediaPlayer = MediaPlayer.create(ISGlobal.context, R.raw.music04);
				break;
				}
				
				mediaPlayer.setVolume(fMusicVol, fMusicVol);
				mediaPlayer.start();
			}

			lTimeForMusic = SystemClock.elapsedRealtime();
			// Waits a random 9000 to 16000 ms before checking again, which leaves a gap between
			// tracks.
			lWaitTime = CMG.RandomNumber(9000, 16000);
		}
	}
	
	public static void StopAll() {
		// Exceptions from either stop call are swallowed so shutdown continues; the player is
		// stopped but not released.
		try {
			if (sndPool != null)
				sndPool.stop(CLevel.g_iAmbSound);

			if (mediaPlayer != null)
				mediaPlayer.stop();

		} catch (Exception ex) {
			
		}
	}
}
