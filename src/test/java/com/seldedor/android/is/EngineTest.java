/*
 * Tests engine parts without the game screens: model and scene graph loading from raw resources,
 * ray casts against a model, tower placement on and off the road, the camera's screen ray, and
 * animation fading and playback. setUp sets the Robolectric application as context and runs
 * ISGlobal.Init(false) before each test. LoadLevel1 then follows the game's order of programs,
 * sounds, tables, a new profile, and level 1.
 */
package com.seldedor.android.is;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldedor.android.cmg.CLevel;
import com.seldedor.android.cmg.CMG;
import com.seldedor.android.cmg.CSP;
import com.seldedor.android.cmg.CTower;
import com.seldedor.android.cmg.R;
import com.seldedor.android.cmg.SProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	@Before
	public void setUp()
	{
		ISGlobal.context = RuntimeEnvironment.getApplication();
		ISGlobal.Init(false);
	}

	/**
	 * Level 1 as the game loads it: programs, sounds, tables, then the level.
	 */
	private static void LoadLevel1()
	{
		CMG.InitPrograms();
		CSP.InitSounds();
		CLevel.Init();
		CMG.g_Profile = new SProfile();
		// Load returns 1 when level 1 has loaded.
		assertEquals(1, CLevel.Load(1));
	}

	@Test
	public void modelAndLevelLoadFromRaw()
	{
		C3DModel road = new C3DModel();
		assertEquals(1, road.Load(ISGlobal.GetInputStreamFromResource(R.raw.road07), new SLoadModelOptions()));
		CDirectedGraph graph = new CDirectedGraph();
		assertTrue(graph.LoadFromSceneFile(ISGlobal.GetInputStreamFromResource(R.raw.level07)));
		assertEquals(41, graph.GetNumOfNodes());
		// the end node 19 leads to itself; the start node 40 joins the main path
		assertTrue(graph.GetNode(19).connections.get(0) == graph.GetNode(19));
		// The ray cast writes its hit distance into this one-element array.
		float[] fDist = new float[1];
		SDGNode node = graph.GetNode(5);
		CVector3 vAbove = new CVector3(node.vPosition.X, 3.0f, node.vPosition.Z);
		// From Y 3 above node 5, straight down, the road is hit 2.98 away, so its surface there is
		// at Y 0.02.
		assertTrue(road.NearestIntersectPos(vAbove, new CVector3(0, -1, 0), fDist, null, true));
		assertEquals(2.98f, fDist[0], 0.001f);
		// 40 units along X is off the road, so the same downward ray hits nothing.
		vAbove.X += 40.0f;
		assertFalse(road.NearestIntersectPos(vAbove, new CVector3(0, -1, 0), fDist, null, true));
	}

	@Test
	public void towerSpotsAnswerOnAndOffTheRoad()
	{
		LoadLevel1();
		CVector3 vOnRoad = new CVector3();
		vOnRoad.SetTo(CLevel.g_SceneDG.GetNode(4).vPosition);
		// The flag's answers swap between the two places: a road node takes towers only with true,
		// and a spot 2 along X and 4 along Z takes them only with false.
		assertTrue(CTower.CanBeEstablished(true, vOnRoad));
		assertFalse(CTower.CanBeEstablished(false, vOnRoad));
		CVector3 vBeside = new CVector3(vOnRoad.X + 2.0f, 0, vOnRoad.Z + 4.0f);
		assertTrue(CTower.CanBeEstablished(false, vBeside));
		assertFalse(CTower.CanBeEstablished(true, vBeside));
		// the city at the end of the path takes no towers at all
		CVector3 vCity = new CVector3();
		vCity.SetTo(CLevel.g_pEndNode.vPosition);
		assertFalse(CTower.CanBeEstablished(true, vCity));
		assertFalse(CTower.CanBeEstablished(false, vCity));
	}

	@Test
	public void rayFromTheScreenCentreHitsTheLandAtTheLookAtPoint()
	{
		LoadLevel1();
		CCamera camera = new CCamera();
		camera.SetPerspectiveProjection(0.5f, 1280.0f / 720.0f, 1.0f, 100.0f);
		CVector3 vLookat = new CVector3(2.0f, 0.0f, -3.0f);
		camera.SetCamera(vLookat, 1.570796f, 0.95f, 24.0f);
		CVector3 vPos = new CVector3(), vDir = new CVector3(), vHit = new CVector3();
		// RayFromScreen writes the ray's start into vPos and its direction into vDir, here for
		// pixel 640, 360, the centre of 1280 by 720.
		CMath.RayFromScreen(1280, 720, 640, 360, camera.mProjection, camera.mView, vPos, vDir);
		float[] fDist = new float[1];
		assertTrue(CLevel.pLand.NearestIntersectPos(vPos, vDir, fDist, vHit, true));
		// The centre ray meets the land at the look-at point's X 2 and Z -3, within 0.01.
		assertEquals(2.0f, vHit.X, 0.01f);
		assertEquals(-3.0f, vHit.Z, 0.01f);
		// a tap right of the centre lands on the -Z side: the camera looks along +X
		CMath.RayFromScreen(1280, 720, 900, 360, camera.mProjection, camera.mView, vPos, vDir);
		assertTrue(CLevel.pLand.NearestIntersectPos(vPos, vDir, fDist, vHit, true));
		assertTrue(vHit.Z < -4.0f);
	}

	@Test
	public void animationFadesStopsAndPlaysReversed()
	{
		C3DModel wolf = new C3DModel();
		wolf.Load(ISGlobal.GetInputStreamFromResource(R.raw.wolf), new SLoadModelOptions());
		CAnimationMixer mixer = new CAnimationMixer(wolf);
		CAnimationController controller = new CAnimationController(mixer);
		controller.AddTrack(mixer.GetAnimationSet(0));
		// A quarter second of set 0 plays before the fade, so the fade starts from a running
		// track.
		controller.Update(0.25f);
		CAnimationSet death = mixer.GetAnimationSet(1);
		controller.FadeToAnimSet(death, 0.3f);
		// 0.1 of the 0.3 second fade has passed, so it is still fading.
		controller.Update(0.1f);
		assertTrue(controller.IsFading());
		// asked again for the set it fades to, it goes on fading
		controller.FadeToAnimSet(death, 0.3f);
		// Had the repeated request restarted the fade, 0.25 more would leave it at 0.25 of 0.3 and
		// still fading; finished at 0.35 shows the first fade went on.
		controller.Update(0.25f);
		assertFalse(controller.IsFading());

		// the body frame's scale shrinks from 1 to 0.4 over the death set
		CMatrix mBody = wolf.GetFrameByName("body").mLocal;
		controller.ResetTracks();
		controller.AddTrack(death);
		// The track runs forward from the set's minimum time and stops at its maximum.
		controller.SetStopPosition(0, death.GetMaxTime());
		controller.SetTime(0, death.GetMinTime());
		controller.Update(0.5f);
		// 0.7 is halfway from 1 to 0.4 after 0.5 seconds; the following 5 seconds run past the
		// end, and the track holds at its stop, 0.4.
		assertEquals(0.7f, mBody.m[0], 0.001f);
		controller.Update(5.0f);
		assertEquals(0.4f, mBody.m[0], 0.001f);

		controller.ResetTracks();
		controller.AddTrack(death);
		controller.SetStopPosition(0, death.GetMinTime());
		// SetOrder(0, true) plays the track backwards, from the maximum time down to the stop at
		// the minimum.
		controller.SetOrder(0, true);
		controller.SetTime(0, death.GetMaxTime());
		controller.Update(0.25f);
		// A quarter second backwards gives 0.55, a quarter of the way from 0.4 back toward 1; 5
		// more seconds end at the start of the set, scale 1.0.
		assertEquals(0.55f, mBody.m[0], 0.001f);
		controller.Update(5.0f);
		assertEquals(1.0f, mBody.m[0], 0.001f);
	}
}
