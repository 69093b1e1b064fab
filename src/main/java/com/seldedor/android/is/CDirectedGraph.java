package com.seldedor.android.is;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The waypoint graph of a level. The scene file is plain text, one node a line in index order;
 * '#' starts a comment:
 * <pre>
 * node X Y Z ATTRIBUTE1 ATTRIBUTE2 [TO ...]    position, the two attributes and the indices of
 *                                               the nodes this one connects to
 * </pre>
 */
public class CDirectedGraph {

    protected ArrayList<SDGNode> nodes = new ArrayList<>();

    /**
     * Replaces the graph with the file's nodes. Returns false if the file cannot be read.
     */
    public boolean LoadFromSceneFile(InputStream is) {
        Cleanup();
        ArrayList<String[]> links = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                int iComment = line.indexOf('#');
                if (iComment >= 0) {
                    line = line.substring(0, iComment);
                }
                String[] t = line.trim().split("\\s+");
                if (!t[0].equals("node")) {
                    continue;
                }
                SDGNode n = new SDGNode();
                n.vPosition.Set(Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3]));
                n.dwAttribute1 = Integer.parseInt(t[4]);
                n.dwAttribute2 = Integer.parseInt(t[5]);
                nodes.add(n);
                links.add(t);
            }
            br.close();
            for (int i = 0; i < nodes.size(); i++) {
                String[] t = links.get(i);
                for (int j = 6; j < t.length; j++) {
                    nodes.get(i).connections.add(nodes.get(Integer.parseInt(t[j])));
                }
            }
        } catch (Exception e) {
            Cleanup();
            return false;
        }
        return true;
    }

    public SDGNode GetNode(int i) {
        return nodes.get(i);
    }

    public int GetNumOfNodes() {
        return nodes.size();
    }

    public void Cleanup() {
        nodes.clear();
    }
}
