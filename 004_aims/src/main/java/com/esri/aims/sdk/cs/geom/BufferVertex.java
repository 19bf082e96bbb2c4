/*
 * One piece of a clipped ring for BufferRingAssembler. It holds an optional explicit start point,
 * an optional index range into the owner's xs and ys, and an optional explicit end point.
 * setPosition places each end on the envelope perimeter as a side number and a distance, which the
 * owner sorts and chains through nextIndex. countPoints and fillPoints emit the piece and
 * emitCorners adds the corners up to the next piece; the counts must match the points written.
 */
package com.esri.aims.sdk.cs.geom;

class BufferVertex implements Comparable {
    final private BufferRingAssembler owner;
    /**
     * Index, in the owner's sorted array, of the piece that follows in the same ring.
     */
    int nextIndex;
    /**
     * Index of the first piece of the next output ring.
     */
    int nextOutput;
    boolean used;
    double endPos;
    double startPos;
    int endSide;
    int startSide;
    int endIndex;
    int startIndex;
    int extraPoints;
    Point endPoint;
    Point startPoint;


    /**
     * The perimeter is measured clockwise from (xMin, yMin). Side 0 is the left edge (0 to
     * height), 1 the top, 2 the right and 3 the bottom, for a total of 2·height + 2·width.
     * Matching uses exact equality, so a point not exactly on the envelope keeps side 0 and
     * position 0. Example: for an envelope 0..20 by 0..10, the point (5, 10) gets side 1 and
     * position 10 + 5 = 15.
     */
    void setPosition(double x, double y, boolean isStart) {
        int side = 0;
        double pos = 0.0;
        if (x == owner.xMin) {
            if (y == owner.yMin) {
                side = 0;
                pos = 0.0;
            } else if (y == owner.yMax) {
                side = 1;
                pos = owner.height;
            } else {
                side = 0;
                pos = y - owner.yMin;
            }
        } else if (x == owner.xMax) {
            if (y == owner.yMin) {
                // The lower-right corner starts side 3 at 2·height + width.
                side = 3;
                pos = owner.height * 2.0 + owner.width;
            } else if (y == owner.yMax) {
                side = 2;
                pos = owner.height + owner.width;
            } else {
                side = 2;
                pos = owner.height + owner.width + owner.yMax - y;
            }
        } else if (y == owner.yMin) {
            pos = owner.height * 2.0 + owner.width + owner.xMax - x;
            side = 3;
        } else if (y == owner.yMax) {
            pos = owner.height + x - owner.xMin;
            side = 1;
        }
        if (isStart) {
            startSide = side;
            startPos = pos;
        } else {
            endSide = side;
            endPos = pos;
        }
    }


    BufferVertex(BufferRingAssembler owner, Point startPoint, Point endPoint, int startIndex, int endIndex) {

        this.owner = owner;
        if (startPoint != null) {
            this.startPoint = (Point) startPoint.clone();
        }
        if (endPoint != null) {
            this.endPoint = (Point) endPoint.clone();
        }

        this.startIndex = startIndex;
        this.endIndex = endIndex;

        if (this.startPoint != null) {
            setPosition(this.startPoint.x, this.startPoint.y, true);
        } else {
            setPosition(owner.xs[startIndex], owner.ys[startIndex], true);
        }

        if (this.endPoint != null) {
            setPosition(this.endPoint.x, this.endPoint.y, false);
        } else {
            setPosition(owner.xs[endIndex], owner.ys[endIndex], false);
        }
    }

    /**
     * Orders by start position only; the end is ignored.
     */
    public int compareTo(Object o) {
        BufferVertex v = (BufferVertex) o;
        if (startPos < v.startPos) {
            return -1;
        } else if (startPos > v.startPos) {
            return 1;
        } else {
            return 0;
        }
    }


    public boolean isUsed() {
        return used;
    }


    /**
     * Counts the envelope corners passed going clockwise from this piece's exit side to the next
     * piece's entry side. Example: exit side 3 and entry side 1 give 1 − 3 + 4 = 2. The same side
     * gives none.
     */
    int sideDistance(BufferVertex node) {
        int distance = 0;
        if (endSide < node.startSide) {
            distance = node.startSide - endSide;
        } else if (endSide > node.startSide) {
            distance = node.startSide - endSide + 4;
        }

        return distance;
    }


    /**
     * Writes the corners that sideDistance counts. setCorner(s) is the corner at the clockwise end
     * of side s, so the example above writes (xMin, yMin) and then (xMin, yMax). Returns the next
     * free index.
     */
    int emitCorners(BufferVertex node, double[] xs, double[] ys, int index) {
        int state = -1;
        int count = 0;
        if (endSide < node.startSide) {
            count = node.startSide - endSide;
        } else if (endSide > node.startSide) {
            count = node.startSide - endSide + 4;
        }
        // State -1 tests the bound, state 1 writes a corner and state 0 advances.
        for (int i = 0; ; )
            switch (state) {
                case -1:
                    if (i < count) {
                        state = 1;
                        break;
                    } else {
                        return index;
                    }
                case 0:
                    int cornerSide = -1;
                    i++;
                    state = -1;
                    break;
                case 1:
                    int j = endSide + i;
                    if (j > 3) {
                        j = j - 4;
                    }
                    setCorner(j, xs, ys, index++);
                    state = 0;
                    break;
            }
    }


    /**
     * A negative startIndex means there is no index range. A range that wraps past the end of the
     * array counts both parts, and for a closed ring the last entry repeats the first and is
     * skipped. Example: length 10, range 7..2, closed gives 2 + 10 − 7 + 1 − 1 = 5 points (7, 8,
     * 0, 1, 2).
     */
    int countPoints() {
        int count = 0;
        if (startIndex >= 0) {
            if (endIndex >= startIndex) {
                count = endIndex - startIndex + 1;
            } else {
                count = endIndex + owner.xs.length - startIndex + 1;
                if (owner.closed) {
                    count--;
                }
            }
        }

        if (startPoint != null) {
            count++;
        }

        if (endPoint != null) {
            count++;
        }
        return count;
    }


    /**
     * Writes the start point, then the index range (wrapping as in countPoints), then the end
     * point, beginning at index. Returns the next free index.
     */
    int fillPoints(double[] xs, double[] ys, int index) {
        int state = -1;
        if (startPoint != null) {
            xs[index] = startPoint.x;
            ys[index] = startPoint.y;
            index++;
        }

        if (startIndex >= 0) {
            if (startIndex <= endIndex) {
                for (int j = startIndex; j <= endIndex; j++) {
                    xs[index] = owner.xs[j];
                    ys[index] = owner.ys[j];
                    index++;
                }
            } else {
                // lastInd leaves out a closed ring's repeated closing vertex, matching the count
                // in countPoints.
                int lastInd = owner.xs.length;
                if (owner.closed) {
                    lastInd--;
                }
                for (int j = startIndex; j < lastInd; j++) {
                    xs[index] = owner.xs[j];
                    ys[index] = owner.ys[j];
                    index++;
                }
                wrap:
                for (int k = 0; ; )
                    switch (state) {
                        case -1:
                            if (k <= endIndex) {
                                state = 1;
                                break;
                            } else {
                                break wrap;
                            }
                        case 0:
                            int arc = -1;
                            k++;
                            state = -1;
                            break;
                        case 1:
                            xs[index] = owner.xs[k];
                            ys[index] = owner.ys[k];
                            index++;
                            state = 0;
                            break;
                    }
            }
        }
        if (endPoint != null) {
            xs[index] = endPoint.x;
            ys[index] = endPoint.y;
            index++;
        }
        return index;
    }

    /**
     * Side values other than 0 to 3 write nothing.
     */
    void setCorner(int side, double[] xs, double[] ys, int index) {

        switch (side) {
            case 0: {
                xs[index] = owner.xMin;
                ys[index] = owner.yMax;
                break;
            }
            case 1: {
                xs[index] = owner.xMax;
                ys[index] = owner.yMax;
                break;
            }
            case 2: {
                xs[index] = owner.xMax;
                ys[index] = owner.yMin;
                break;
            }
            case 3: {
                xs[index] = owner.xMin;
                ys[index] = owner.yMin;
                break;
            }
        }
    }
}
