package ru.pritazo.silina.cat.ui.fragmentspane;

/**
 * This is an area including 1 or 2 polygons needed to draw a fragment in JFragmentsPane.
 *
 */
public class FragmentArea {

    /**
     * X and Y coordinates of area polygons.
     */
    private final int[][] myCoordinates;

    /**
     * Constructor.
     * @param coordinates X,Y coordinates of area polygons.
     */
    public FragmentArea(int[][] coordinates) {
        myCoordinates = coordinates;
    }

    public int getPolygonsCount() {
        // Layout is {x1, y1} for one polygon or {x1, y1, x2, y2} for two, so the count is length /
        // 2.
        return this.myCoordinates.length / 2;
    }

    public int getLength1() {
        return this.myCoordinates[0].length;
    }

    /**
     * Valid only when getPolygonsCount() is 2. With one polygon, index 2 does not exist.
     */
    public int getLength2() {
        return this.myCoordinates[2].length;
    }

    public int[] getX1() {
        return this.myCoordinates[0];
    }

    public int[] getY1() {
        return this.myCoordinates[1];
    }

    public int[] getX2() {
        return this.myCoordinates[2];
    }

    public int[] getY2() {
        return this.myCoordinates[3];
    }
}
