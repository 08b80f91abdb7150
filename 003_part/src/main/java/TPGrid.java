/**
 * Class that represents a 12-Pixels Image.
 * Contains a grid which hold the individual colour values
 * Also holds the a reference to the files location if any
 * 
 */
public class TPGrid {

    int[] grid;
    int id = -1;
    String location;

    /**
     * declare a 12-Pixels grid
     */
    public TPGrid(int[] grid) {
        this.grid = grid;
    }

    /**
     * declare a 12-Pixels grid with ID
     */
    public TPGrid(int[] grid, int id) {
        this.grid = grid;
        this.id = id;
    }

    /**
     * gets a coloour value at specified index
     */
    int getColour(int count) {
        return grid[count];
    }

    /**
     * gets a coloour value at specified x y location
     */
    int getColour(int x, int y) {

        // Row-major index: x=3, y=2 gives 2*27+3 = 57. An x above 26 reads into the next row.
        int colour;
        //each row of the grid is 27 pixels wide
        colour = grid[(y * 27) + x];
        return colour;
    }

    /**
     * returns this grids file name, if it has one
     */
    String getFileName() {
        if (location != null && TP.GRAPHICS_FOLDER != null) {
            // Assumes location starts with GRAPHICS_FOLDER and ends in a four-character extension,
            // so with folder "pics/" the location "pics/cat.gif" yields "cat".
            return location.substring(TP.GRAPHICS_FOLDER.length(), location.length() - 4);
        }
        return null;
    }

    /**
     * method for backing up this file to another grid
     */
    void clone(TPGrid backup) {
        // backup.grid must be at least as long as grid. The id and location are not copied.
        System.arraycopy(grid, 0, backup.grid, 0, grid.length);
    }
}
