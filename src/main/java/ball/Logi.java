package ball;

import java.util.Random;
import java.util.Stack;

import javax.microedition.rms.RecordStore;

/**
 * LOGIC
 */
public class Logi {

    //field
    public int sleeping[][] = new int[9][9];
    /**
     * Colors 1..7 are normal and 8 matches every color. 0 in sleeping means an empty cell.
     */
    public int color = Resource.IMAGIC;                 // magic ball if it's 8.
    public int[] focus = {0, 0};           // coordinate of focus
    public int[] active = null;               // coordinate of active ball
    public int rancolor[] = {1, 2, 3};         // color of 3 future balls.
    private Random random = new Random();
    public int score = 0;
    //for save & load
    private RecordStore RSscore = null;
    // ball running
    public Stack path = null;    // path coordinate in LIFO, like walking from behind

//-----------------------------------------------------------------

    //constructor
    public Logi() {
        super();
        refresh();
    }

//-----------------------------------------------------------------

    ////game logic function
    //refresh the game
    public void refresh() {
        //set all spaces to zero;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                sleeping[i][j] = Resource.IBLANK;
            }
        }
        //reset score.
        score = 0;
        //generate 3 color balls, 2 steps
        ranClr();
        // ranClr comes first because each generate places the current rancolor and then draws new
        // ones. That makes six random balls in total.
        generate();
        generate();
    }

    /** move to provided location,if reaches boundary, reposition from the other side
     */
    public boolean move(int[] offSet) {
        //correct offset direction
        focus[0] = (focus[0] + offSet[0] + 9) % 9;
        focus[1] = (focus[1] + offSet[1] + 9) % 9;

        return true;
    }

    /** fire and let it go, retreat color to space */
    public boolean fire() {
        //check if empty
        if (sleeping[focus[0]][focus[1]] == Resource.IBLANK) {
            return false;
        }

        //store in space and release
        if (active != null) {
            sleeping[active[0]][active[1]] = color;
        } else {
            active = new int[2];
        }
        active[0] = focus[0];
        active[1] = focus[1];
        color = sleeping[focus[0]][focus[1]];
        sleeping[focus[0]][focus[1]] = Resource.IBLANK;
        return true;
    }

    /** consecutively get next coordinate, return true if succeed */
    public boolean step() {
        if (path == null || path.empty()) {
            return false;
        }

        // The end is at the bottom of path and the cell next to the start is on top, so pops walk
        // from the start toward the end.
        active = (int[]) path.pop();
        return true;
    }

    /** fill the space and kill possible balls */
    public boolean arrive() {
        // reset active ball and path
        active = null;
        path = null;

        // The path ends at the focus, so the ball lands there.
        sleeping[focus[0]][focus[1]] = color;
        // New balls are added only when the landing cleared nothing.
        if (!kill(focus, color) && !generate()) {
            return false;
        }
        return true;
    }

    /** Dijkestra algorithm to decide if two coordinates are reachable */
    public int[][] ifReach(int[] start, int[] end) {
        int[][] route = null;
        // degeneration
        if (start[0] == end[0] && start[1] == end[1]) {
            return route;
        }
        // evaluate route as the least-step paths from start to end
        route = new int[9][9];
        for (int i = 0; i < 9 * 9; i++) {
            route[i % 9][i / 9] = 0;
        }

        //queue, could have many same elements...
        Stack queue = new Stack();
        Stack temp = new Stack();
        queue.push(start);
        int count = 1;
        int[] element = null;
        //navagation matrix
        int[] newbox = new int[2];
        int[][] direction = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
        while (count < 9 * 9 - 1) {
            while (!queue.empty()) {
                element = (int[]) queue.pop();
                for (int i = 0; i < 4; i++) {
                    newbox[0] = element[0] + direction[i][0];
                    newbox[1] = element[1] + direction[i][1];
                    if (newbox[0] < 0 || newbox[0] > 8 || newbox[1] < 0 || newbox[1] > 8) {
                        continue;
                    }
                    // Only empty, still unnumbered cells are taken, so each cell keeps its
                    // smallest distance.
                    if (sleeping[newbox[0]][newbox[1]] == Resource.IBLANK && route[newbox[0]][newbox[1]] == 0) {
                        route[newbox[0]][newbox[1]] = count;
                        temp.push(newbox);
                        // A fresh array is needed because the pushed one is stored by reference.
                        newbox = new int[2];
                    }
                }
            }
            // end reached, return the route map
            if (route[end[0]][end[1]] != 0) {
                return route;
            }
            // No new cells at this depth means end can't be reached.
            if (temp.empty()) {
                return null;    // can't find a route
            } else {
                queue = temp;
                temp = new Stack();
                count++;
            }
        }
        return null;
    }

    /** find a path from end back to start */
    public Stack trace(int[][] tracemap, int[] start, int[] end) {
        // Walks downhill through route values from end. With end at distance 3, path holds end,
        // then a 2-cell, then a 1-cell. start itself is not added.
        Stack path = new Stack();
        //put end in to begin
        int[] element = end;
        path.push(element);

        int[] newbox = new int[2];
        int[][] direction = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
        //begin loop
        int count = tracemap[end[0]][end[1]];
        while (count > 0) {
            for (int i = 0; i < 4; i++) {
                newbox[0] = element[0] + direction[i][0];
                newbox[1] = element[1] + direction[i][1];
                // newbox must in map: 0~8
                if (newbox[0] < 0 || newbox[0] > 8 || newbox[1] < 0 || newbox[1] > 8) {
                    continue;
                }
                // The first neighbor with a smaller positive value is taken, one per level.
                if (tracemap[newbox[0]][newbox[1]] < count && tracemap[newbox[0]][newbox[1]] > 0) {
                    // get new point, mark selected
                    path.push(newbox);
                    element = newbox;
                    newbox = new int[2];
                    break;
                }
            }
            //next level
            count--;
        }
        return path;
    }

//------------------------------------------------------------------

    /////////////Logic Operations
    //kill vertically/horizontally/oblique same color balls, return true when kill happens
    private boolean kill(int[] position, int color) {
        //check magic first!
        if (color == Resource.IMAGIC) {
            return killMagic(position);
        }

        //navagation matrix
        int[][] direction = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        Stack elim = new Stack();
        Stack line = new Stack();
        int count;
        int[] newballs = null;
        for (int i = 0; i < 4; i++) {
            count = 0;
            //vertically: enumerate both directions
            //add on direction
            for (int j = 1; j < 9; j++) {    //end marker, out of map
                newballs = new int[2];
                newballs[0] = position[0] + j * direction[i][0];
                newballs[1] = position[1] + j * direction[i][1];
                // Stops at the board edge or at the first cell that is neither this color nor
                // magic.
                if (newballs[0] >= 9 || newballs[0] < 0 || newballs[1] >= 9 || newballs[1] < 0 || (sleeping[newballs[0]][newballs[1]] != color && sleeping[newballs[0]][newballs[1]] != Resource.IMAGIC)) {
                    break;
                } else {
                    //store elements in stack
                    line.push(newballs);
                    count++;
                }
            }
            //add on reverse direction
            for (int j = 1; j < 9; j++) {    //endbox
                newballs = new int[2];
                newballs[0] = position[0] - j * direction[i][0];
                newballs[1] = position[1] - j * direction[i][1];
                if (newballs[0] >= 9 || newballs[0] < 0 || newballs[1] >= 9 || newballs[1] < 0 || (sleeping[newballs[0]][newballs[1]] != color && sleeping[newballs[0]][newballs[1]] != Resource.IMAGIC)) {
                    break;
                } else {
                    //store elements in stack
                    line.push(newballs);
                    count++;
                }
            }
            //if there are more than 3 balls, store them in the elim stack
            //note: there isn't judgement if ball store the same position twice here.
            if (count > 3) {
                while (!line.empty()) {
                    elim.push(line.pop());
                }
            } else {
                line.removeAllElements();
            }
        }

        //if elim is empty ,return false
        if (elim.empty()) {
            return false;
        }
        //before elim, add current ball into list
        elim.push(new int[]{position[0], position[1]});
        //plus score
        score += ((elim.size() - 3) * 5);

        //set balls to 0
        while (!elim.empty()) {
            int[] box = (int[]) elim.pop();
            sleeping[box[0]][box[1]] = Resource.IBLANK;
        }
        return true;
    }

    /** magic killing */
    private boolean killMagic(int[] position) {
        //navagation matrix
        int[][] direction = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        Stack elim = new Stack();
        Stack line = new Stack();
        int count;
        int[] newballs = null;
        // the magic ball matches every color, so try each one
        for (int color = 1; color < Resource.IMAGIC; color++) {
            for (int i = 0; i < 4; i++) {
                count = 0;
                //vertically: enumerate both directions
                //add on direction
                for (int j = 1; j < 9; j++) {    //end marker, out of map
                    newballs = new int[2];
                    newballs[0] = position[0] + j * direction[i][0];
                    newballs[1] = position[1] + j * direction[i][1];
                    if (newballs[0] >= 9 || newballs[0] < 0 || newballs[1] >= 9 || newballs[1] < 0 || (sleeping[newballs[0]][newballs[1]] != color && sleeping[newballs[0]][newballs[1]] != Resource.IMAGIC)) {
                        break;
                    } else {
                        //store elements in stack
                        line.push(newballs);
                        count++;
                    }
                }
                //add on reverse direction
                for (int j = 1; j < 9; j++) {    //endbox
                    newballs = new int[2];
                    newballs[0] = position[0] - j * direction[i][0];
                    newballs[1] = position[1] - j * direction[i][1];
                    if (newballs[0] >= 9 || newballs[0] < 0 || newballs[1] >= 9 || newballs[1] < 0 || (sleeping[newballs[0]][newballs[1]] != color && sleeping[newballs[0]][newballs[1]] != Resource.IMAGIC)) {
                        break;
                    } else {
                        //store elements in stack
                        line.push(newballs);
                        count++;
                    }
                }
                //if there are more than 3 balls, store them in the elim stack
                //note: there isn't judgement if ball store the same position twice here.
                if (count > 3) {
                    while (!line.empty()) {
                        elim.push(line.pop());
                    }
                } else {
                    line.removeAllElements();
                }
            }
        }

        //if elim is empty ,return false
        if (elim.isEmpty()) {
            return false;
        }
        ///before elim, add current ball into list
        elim.push(new int[]{position[0], position[1]});
        //plus score
        score += ((elim.size() - 3) * 5);

        //set balls to 0
        while (!elim.empty()) {
            int[] box = (int[]) elim.pop();
            sleeping[box[0]][box[1]] = Resource.IBLANK;
        }
        return true;
    }

    //generate balls on board randomly, return false if filled up
    private boolean generate() {
        // calculate empty spaces
        int maxspace = 0;
        int target = 0;
        // Cell index i maps to x = i % 9, y = i / 9, so x varies fastest.
        for (int i = 0; i < 9 * 9; i++) {
            if (sleeping[i % 9][i / 9] == Resource.IBLANK) {
                maxspace++;
            }
        }

        // With fewer than 3 empty cells no balls are placed and false ends play. With exactly 3,
        // all of them are filled.
        if (maxspace < 3) {
            return false;
        }
        //pick empty & unique 3 places
        for (int i = 0; i < 3; i++) {
            // target picks the target-th empty cell in that scan order. maxspace drops by one
            // after each ball.
            target = Math.abs(random.nextInt()) % maxspace;
            for (int j = 0; j < 9 * 9; j++) {
                if (sleeping[j % 9][j / 9] == Resource.IBLANK) {
                    if (target == 0) {
                        sleeping[j % 9][j / 9] = rancolor[i];
                        // Each new ball may complete a line and be cleared at once.
                        kill(new int[]{j % 9, j / 9}, rancolor[i]);
                        break;
                    }
                    target--;
                }
            }
            //there is one less for max space
            maxspace--;
        }
        //renew color
        ranClr();
        return true;
    }

    // generate colors
    private void ranClr() {
        //generate 3 future colors randomly, with probabilty of magic bolls 1%
        for (int i = 0; i < 3; i++) {
            // One chance in 100 for a magic ball, otherwise a color from 1 to 7.
            if (Math.abs(random.nextInt()) % Resource.IMIRACLE == 0) {
                rancolor[i] = Resource.IMAGIC;
            } else {
                rancolor[i] = Math.abs(random.nextInt()) % 7 + 1;
            }
        }
    }
}
