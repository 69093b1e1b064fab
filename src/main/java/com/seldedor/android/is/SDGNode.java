package com.seldedor.android.is;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a CDirectedGraph. connections are the outgoing edges.
 */
public class SDGNode {

    public CVector3 vPosition = new CVector3();
    public int dwAttribute1;
    public int dwAttribute2;
    public List<SDGNode> connections = new ArrayList<>();
}
