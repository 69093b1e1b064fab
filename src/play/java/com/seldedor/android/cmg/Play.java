package com.seldedor.android.cmg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.seldedor.android.is.CVector3;
import com.seldedor.android.is.SHold2DDraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: the device's part around MainActivity. It builds the activity, plays the GL thread
 * (surface created and changed at 1280x720, a frame every 33 ms), delivers touches and Back, and
 * returns to the game whenever the game starts another activity. Run with
 * mvn -q test -Dtest=Play -Dplay="frames 150; press 1; ..." (commands below, ';'-separated).
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	public static final int WIDTH = 1280, HEIGHT = 720;

	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public MainRenderer renderer;
	public final ArrayList<Intent> started = new ArrayList<>();
	public final ArrayList<ShadowActivity.IntentSenderRequest> startedForResult = new ArrayList<>();
	public boolean bPrint = false;
	private boolean bPaused = false;

	@Test
	public void play() throws Exception
	{
		bPrint = true;
		// -Dplay.files=DIR: the app's files, kept in DIR from run to run as a device keeps them
		String files = System.getProperty("play.files");
		File appFiles = RuntimeEnvironment.getApplication().getFilesDir();
		if (files != null)
		{
			Copy(new File(files), appFiles);
		}
		start();
		String commands = System.getProperty("play", "frames 150");
		for (String command : commands.split(";"))
		{
			if (!command.trim().isEmpty())
			{
				run(command.trim());
			}
		}
		if (files != null)
		{
			// the app is left as a device leaves it, saving what it saves on a pause
			if (!bPaused)
			{
				pause();
			}
			Copy(appFiles, new File(files));
		}
	}

	private static void Copy(File from, File to) throws Exception
	{
		to.mkdirs();
		File[] list = from.listFiles();
		for (File f : list == null ? new File[0] : list)
		{
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Builds MainActivity through its lifecycle and gives it its first surface.
	 */
	public void start() throws Exception
	{
		// the host's codec: every sound plays for a second
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		surface();
	}

	/**
	 * The GL thread's start on a new surface view: created, then changed to the screen's size.
	 */
	public void surface() throws Exception
	{
		Field f = MainActivity.class.getDeclaredField("m_Renderer");
		f.setAccessible(true);
		renderer = (MainRenderer)f.get(activity);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
	}

	public void run(String command) throws Exception
	{
		String[] t = command.split("\\s+");
		switch (t[0])
		{
			case "frames": frames(Integer.parseInt(t[1])); break;
			case "wait": wait(Float.parseFloat(t[1])); break;
			case "tap": tap(Float.parseFloat(t[1]), Float.parseFloat(t[2])); break;
			case "press": press(Integer.parseInt(t[1])); break;
			case "drag": drag(Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3]), Float.parseFloat(t[4])); break;
			case "back": back(); break;
			case "pause": pause(); break;
			case "resume": resume(); break;
			default: throw new IllegalArgumentException("unknown command: " + command);
		}
		if (bPrint)
		{
			System.out.println("> " + command);
			System.out.println(State());
			System.out.println(Buttons());
		}
	}

	/**
	 * n frames, 33 ms apart; the UI thread's posts run in between.
	 */
	public void frames(int n) throws Exception
	{
		for (int i = 0; i < n; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			renderer.onDrawFrame(null);
			// what the frame queued for the GL thread runs before the next frame
			WaitForQueue();
			shadowOf(Looper.getMainLooper()).idle();
			returnFromStartedActivities();
		}
	}

	/**
	 * The frames of fSeconds.
	 */
	public void wait(float fSeconds) throws Exception
	{
		frames(Math.round(fSeconds * 1000.0f / 33.0f));
	}

	public void tap(float x, float y) throws Exception
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/**
	 * Taps the centre of the visible element with this button id on the current page.
	 */
	public void press(int iID) throws Exception
	{
		float[] p = Find(iID);
		if (p == null)
		{
			throw new IllegalStateException("no visible button " + iID + "\n" + Buttons());
		}
		tap(p[0], p[1]);
	}

	public void drag(float x1, float y1, float x2, float y2) throws Exception
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 10; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10.0f, y1 + (y2 - y1) * i / 10.0f);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	public void back() throws Exception
	{
		activity.onBackPressed();
		frames(2);
	}

	public void pause() throws Exception
	{
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		bPaused = true;
	}

	/**
	 * Back to the game: the resumed activity builds a new surface view, which gets a new surface.
	 */
	public void resume() throws Exception
	{
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		bPaused = false;
		surface();
		frames(1);
	}

	private void touch(int iAction, float x, float y) throws Exception
	{
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, iAction, x, y, 0);
		MainActivity.glSurfaceView.dispatchTouchEvent(ev);
		ev.recycle();
		WaitForQueue();
	}

	/**
	 * Waits until the GL thread has run the events queued so far.
	 */
	private void WaitForQueue() throws Exception
	{
		final CountDownLatch latch = new CountDownLatch(1);
		MainActivity.glSurfaceView.queueEvent(latch::countDown);
		if (!latch.await(10, TimeUnit.SECONDS))
		{
			throw new IllegalStateException("the GL thread ran no events");
		}
	}

	/**
	 * Prints each activity the game started and comes back as the player would.
	 */
	private void returnFromStartedActivities() throws Exception
	{
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
		{
			started.add(intent);
			if (bPrint)
			{
				System.out.println("started " + intent);
			}
			pause();
			resume();
		}
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		if (request != null && !startedForResult.contains(request))
		{
			startedForResult.add(request);
			if (bPrint)
			{
				System.out.println("started for result " + request.requestCode + " " + request.intentSender);
			}
			pause();
			resume();
		}
	}

	/**
	 * Centre in pixels of the topmost visible element with this button id, or null.
	 */
	public float[] Find(int iID)
	{
		float[] p = null;
		for (SHold2DDraw h : UI.g_2Ds)
		{
			if (h.bVisible && h.dwAttribute2 == iID)
			{
				p = Pixel(h);
			}
		}
		return p;
	}

	private static float[] Pixel(SHold2DDraw h)
	{
		CVector3 v = new CVector3();
		h.mWorld.MultiplyV3(new CVector3(), v, true);
		return new float[] { (v.X / MainRenderer.fScreenCoef + 0.5f) * WIDTH, (0.5f - v.Y) * HEIGHT };
	}

	public static String State()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(Locale.ROOT, "state %s page %d level %d type %s raid %d/%d gold %.0f exp %.1f gems %d people %d towers %d monsters %d",
				MainRenderer.PS, UI.g_iCurPage, CMG.g_iLevel, CMG.g_GameType, CMG.g_iRaidLevel, CMG.g_iMaxRaidLevel, CMG.g_fGold,
				CMG.g_fExperience, CMG.g_Profile.iNumGems, CMG.g_iNumPeople, CMG.g_Towers.size(), CMG.g_Chars.size()));
		sb.append(" messages [");
		for (int i = 0; i < UI.g_iNumMessages; i++)
		{
			sb.append(i > 0 ? ", " : "").append(UI.g_Messages[i].sMessage);
		}
		return sb.append("]").toString();
	}

	public static String Buttons()
	{
		StringBuilder sb = new StringBuilder("buttons");
		for (SHold2DDraw h : UI.g_2Ds)
		{
			if (h.bVisible && h.dwAttribute2 != 0)
			{
				float[] p = Pixel(h);
				sb.append(String.format(Locale.ROOT, " %d@%.0f,%.0f", h.dwAttribute2, p[0], p[1]));
			}
		}
		return sb.toString();
	}
}
