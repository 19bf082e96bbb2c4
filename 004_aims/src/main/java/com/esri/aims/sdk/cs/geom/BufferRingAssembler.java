/*
 * Reassembles closed rings from pieces that enter and leave a rectangular envelope. Each piece is
 * a BufferVertex that holds its entry and exit as positions along the envelope perimeter.
 * buildRings sorts the pieces by entry, chains each one to the next unused piece entering after it
 * exits, and fills the gaps with envelope corners. The new BaseRing objects are appended to the
 * list passed in as result, and the vertices read the source coordinates xs and ys through this
 * owner.
 */
package com.esri.aims.sdk.cs.geom;

import java.util.ArrayList;
import java.util.Arrays;

class BufferRingAssembler {
    final private BaseRing ring;
    /**
     * Tells BufferVertex to drop the repeated closing vertex when a piece wraps past the end of
     * the array.
     */
    boolean closed;
    boolean clockwise;
    double width;
    double height;
    double yMax;
    double xMax;
    double yMin;
    double xMin;
    ArrayList nodes;
    ArrayList rings;
    double[] ys;
    double[] xs;

    /**
     * Either point may be null, in which case that end takes its position from xs and ys at the
     * given index.
     */
    void addNode(Point pos1, int ind1, int ind2, Point pos2) {
        BufferVertex node = new BufferVertex(this, pos1, pos2, ind1, ind2);
        nodes.add(node);
    }


    void addSegment(Point p1, Point p2) {
        if (p1.x == p2.x && p1.y == p2.y) {
            // ignore zero-length segments
            return;
        }
        // The negative indices mean the piece consists of just the two given points.
        addNode(p1, -1, -2, p2);
    }


    void buildRings() {
        if (nodes.size() == 0) {
            return;
        }

        int i;
        int count;
        // Sorting by start position orders the pieces along the perimeter. Arrays.sort on objects
        // is stable, so pieces with equal positions keep their insertion order.
        Object[] n = nodes.toArray();
        Arrays.sort(n);

        // Positions are rebased so the first piece starts at 0 and every end is measured forward
        // from there. Example: with perimeter 40 and first start 10, an end at 25 becomes 15 and
        // an end at 5 becomes 35.
        double perimeter = height * 2.0 + width * 2.0;

        BufferVertex node = (BufferVertex) n[0];
        double pos = node.startPos;
        node.startPos = 0.0;

        if (node.endPos < pos) {
            node.endPos += perimeter - pos;
        } else {
            node.endPos -= pos;
        }

        for (i = 1; i < n.length; i++) {
            node = (BufferVertex) n[i];
            if (node.endPos < pos) {
                node.endPos += perimeter - pos;
            } else {
                node.endPos -= pos;
            }

            node.startPos -= pos;
        }

        int ind = 0;
        int last = -1;
        // Each unused piece, in perimeter order, starts a new ring. nextOutput chains those ring
        // starts in order, and the last one points back to index 0.
        NodeReference: for (; ind < n.length; ind++) {
            node = (BufferVertex) n[ind];
            if (!node.isUsed()) {
                node.used = true;
                int startIndex = ind;

                if (last != -1) {
                    ((BufferVertex) n[last]).nextOutput = ind;
                }
                last = ind;

                // A piece whose end comes before its start around the perimeter closes on itself.
                if (node.endPos < node.startPos) {
                    node.nextIndex = ind;
                    continue;
                }
                int nextInd = ind;

                // State -1 picks the next piece and states 0 and 1 loop back to it. Finding no
                // successor closes the ring and resumes the outer loop.
                for (int current = 0; ; )
                    switch (current) {
                        case -1:
                            if (nextInd == -1) {
                                continue NodeReference;
                            }
                            int bestInd = -1;
                            double bestPos = 1.0e60;
                            // The successor is the unused later piece with the smallest start
                            // beyond the current end, so the ring follows the envelope clockwise
                            // to the nearest entry.
                            for (int j = nextInd + 1; j < n.length; j++) {
                                BufferVertex candidate = (BufferVertex) n[j];
                                if (!candidate.isUsed() &&
                                        candidate.startPos > node.endPos &&
                                        candidate.startPos < bestPos) {
                                    bestInd = j;
                                    bestPos = candidate.startPos;
                                }
                            }

                            if (bestInd == -1) {
                                nextInd = -1;
                                node.nextIndex = startIndex;
                                current = 1;
                                break;
                            } else {
                                node.nextIndex = bestInd;
                                nextInd = bestInd;
                                node = (BufferVertex) n[bestInd];
                                node.used = true;
                                current = 0;
                                break;
                            }
                        case 0:
                            current = -1;
                            break;
                        case 1:
                            current = -1;
                            break;
                    }
            }
        }
        ((BufferVertex) n[last]).nextOutput = 0;
        BufferVertex start = (BufferVertex) n[0];
        do {
            count = 0;
            node = start;

            // The first pass counts each piece's points plus the corners between pieces, so the
            // arrays get the exact size. The second pass must fill exactly that many.
            do {
                count += node.countPoints();
                count += node.sideDistance((BufferVertex) n[node.nextIndex]);
                node = (BufferVertex) n[node.nextIndex];
            } while (node != start);
            double[] x = new double[count];
            double[] y = new double[count];
            int j = 0;
            node = start;

            do {
                j = node.fillPoints(x, y, j);
                j = node.emitCorners((BufferVertex) n[node.nextIndex], x, y, j);
                node = (BufferVertex) n[node.nextIndex];
            } while (node != start);

            BasePointsArray pts = new BasePointsArray(x, y);
            BaseRing r = new BaseRing(pts);
            rings.add(r);
            start = (BufferVertex) n[start.nextOutput];
        } while (start != n[0]);
    }

    /**
     * Drops the node list and coordinate arrays, so buildRings cannot run again afterwards.
     */
    void clear() {
        nodes.clear();
        nodes = null;
        xs = null;
        ys = null;
    }


    BufferRingAssembler(BaseRing ring,
                        ArrayList result,
                        Envelope envelope,
                        double[] xs,
                        double[] ys) {
        this.ring = ring;
        this.xs = xs;
        this.ys = ys;
        xMin = envelope.getXMin();
        xMax = envelope.getXMax();
        yMax = envelope.getYMax();
        yMin = envelope.getYMin();

        width = envelope.getWidth();
        height = envelope.getHeight();

        if (ring.getArea() > 0.0) {
            clockwise = true;
        } else {
            clockwise = false;
        }
        rings = result;
        closed = ring.isClosed();
        nodes = new ArrayList();
    }
}
