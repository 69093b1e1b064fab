package com.seldedor.android.is;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldedor.android.cmg.R;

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
		float[] fDist = new float[1];
		SDGNode node = graph.GetNode(5);
		CVector3 vAbove = new CVector3(node.vPosition.X, 3.0f, node.vPosition.Z);
		assertTrue(road.NearestIntersectPos(vAbove, new CVector3(0, -1, 0), fDist, null, true));
		assertEquals(2.98f, fDist[0], 0.001f);
		vAbove.X += 40.0f;
		assertFalse(road.NearestIntersectPos(vAbove, new CVector3(0, -1, 0), fDist, null, true));
	}
}
