package galnedor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

/**
 * Canvas of the pad design dialog: shows the cells of a pad mesh and edits a copy of its pad
 * groups with the mouse; saveGroups writes the copy into the mesh.
 */
class PadDesignCanvas extends Canvas {

    static final int CELL_PIXELS = 16;

    PadMesh padMesh;
    PadDesignFrame padDesignFrame;
    int[][] groups;                            // the copy of the mesh's groups being edited
    TreeSet<Integer> selection = new TreeSet<Integer>();
    boolean painting, selecting;               // what the mouse button held down does
    int pressX, pressY, dragX, dragY;          // pixels of the selection rectangle

    PadDesignCanvas(PadMesh aPadMesh, PadDesignFrame aPadDesignFrame) {
        padMesh = aPadMesh;
        padDesignFrame = aPadDesignFrame;
        groups = new int[padMesh.nx][];
        // Each column is cloned, so painting leaves the mesh untouched until saveGroups.
        for (int ix = 0; ix < padMesh.nx; ix++) groups[ix] = padMesh.groups[ix].clone();
        // The extra pixel keeps the closing grid lines at nx * CELL_PIXELS and ny * CELL_PIXELS
        // inside the canvas.
        setPreferredSize(new Dimension(padMesh.nx * CELL_PIXELS + 1, padMesh.ny * CELL_PIXELS + 1));
        setBackground(Color.white);

        MouseAdapter mouseAdapter = new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                canvasMousePressed(evt);
            }
            public void mouseDragged(MouseEvent evt) {
                canvasMouseDragged(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                canvasMouseReleased(evt);
            }
            public void mouseMoved(MouseEvent evt) {
                canvasMouseMoved(evt);
            }
        };
        addMouseListener(mouseAdapter);
        // One adapter serves both listeners: press and release arrive as mouse events, drag and
        // move as motion events.
        addMouseMotionListener(mouseAdapter);
    }

    /** Returns true when pixel (x, y) lies on a cell of the mesh */
    boolean onMesh(int x, int y) {
        // The checks for negative pixels are needed because integer division truncates toward
        // zero, so pixel -5 would otherwise map to column 0.
        return x >= 0 && y >= 0 && x / CELL_PIXELS < padMesh.nx && y / CELL_PIXELS < padMesh.ny;
    }

    /**
     * Pressing with shift held starts a selection; pressing on an existing pad puts its group
     * into the duplicate field; pressing on an empty cell starts making pads of the new pads group.
     */
    private void canvasMousePressed(MouseEvent evt) {
        pressX = dragX = evt.getX();
        pressY = dragY = evt.getY();
        selecting = evt.isShiftDown();
        // Painting is reset on every press, so a drag that starts on an existing pad never paints.
        painting = false;
        if (!selecting && onMesh(pressX, pressY)) {
            int group = groups[pressX / CELL_PIXELS][pressY / CELL_PIXELS];
            if (group != PadMesh.EMPTY) {
                padDesignFrame.setDuplicateGroupNumber(group);
            } else {
                painting = true;
                // The pressed cell is painted at once, not only after the first drag.
                canvasMouseDragged(evt);
            }
        }
    }

    private void canvasMouseDragged(MouseEvent evt) {
        dragX = evt.getX();
        dragY = evt.getY();
        if (painting && onMesh(dragX, dragY)) {
            // While painting, every cell dragged over takes the assign group, even a pad of
            // another group.
            groups[dragX / CELL_PIXELS][dragY / CELL_PIXELS] = padDesignFrame.getAssignGroup();
        }
        canvasMouseMoved(evt);
        repaint();
    }

    /** Ending a selection selects the groups of the pads inside the dragged rectangle */
    private void canvasMouseReleased(MouseEvent evt) {
        if (selecting) {
            selecting = false;
            selection.clear();
            // Negative pixels clamp to cell 0 and pixels past the mesh clamp to the last cell. A
            // rectangle wholly off the mesh gives first > last, so the loops do nothing.
            int ix1 = Math.max(0, Math.min(pressX, evt.getX()) / CELL_PIXELS);
            int ix2 = Math.min(padMesh.nx - 1, Math.max(pressX, evt.getX()) / CELL_PIXELS);
            int iy1 = Math.max(0, Math.min(pressY, evt.getY()) / CELL_PIXELS);
            int iy2 = Math.min(padMesh.ny - 1, Math.max(pressY, evt.getY()) / CELL_PIXELS);
            for (int ix = ix1; ix <= ix2; ix++) {
                for (int iy = iy1; iy <= iy2; iy++) {
                    // The selection holds group numbers, not cells. The TreeSet keeps them
                    // ascending and without duplicates.
                    if (groups[ix][iy] != PadMesh.EMPTY) selection.add(groups[ix][iy]);
                }
            }
            showSelection();
            repaint();
        }
    }

    /** Shows the cell under the pointer, its position in mm and its group */
    private void canvasMouseMoved(MouseEvent evt) {
        if (onMesh(evt.getX(), evt.getY())) {
            int ix = evt.getX() / CELL_PIXELS;
            int iy = evt.getY() / CELL_PIXELS;
            int group = groups[ix][iy];
            // The position shown is the centre of the cell.
            padDesignFrame.setDataLabel("cell (" + ix + ", " + iy + ")  x = " + (padMesh.cellX(ix) + padMesh.cellSize / 2.)
                + " mm  y = " + (padMesh.cellY(iy) + padMesh.cellSize / 2.) + " mm  "
                + (group == PadMesh.EMPTY ? "empty" : "group " + group));
        }
    }

    void showSelection() {
        padDesignFrame.setSelectionLabel(selection.isEmpty() ? "" : "   selected groups: " + selection);
        padDesignFrame.setSelectionDuplicationEnabled(!selection.isEmpty());
    }

    /** Empties every cell and drops the selection */
    public void clearAll() {
        for (int[] column : groups) Arrays.fill(column, PadMesh.EMPTY);
        selection.clear();
        showSelection();
        padDesignFrame.setGroupNumber(0);
        padDesignFrame.setDuplicateGroupNumber(0);
        repaint();
    }

    /**
     * Copies each of the groups, shifted by dx, dy cells, into a new group, all or nothing.
     * Returns the new groups, or null when a group has no pads or a copy would fall outside the
     * mesh or on an existing pad.
     */
    TreeSet<Integer> copyGroups(Collection<Integer> sources, int dx, int dy) {
        int[][] copy = new int[padMesh.nx][];
        // Work happens on a copy, so a group that fails leaves groups exactly as before.
        for (int ix = 0; ix < padMesh.nx; ix++) copy[ix] = groups[ix].clone();
        // Copies are numbered from one above the highest group in use. For example, with groups 0
        // to 79 the copies become 80, 81 and so on.
        int newGroup = PadMesh.getNGroups(groups);
        TreeSet<Integer> copies = new TreeSet<Integer>();
        for (int source : sources) {
            boolean found = false;
            for (int ix = 0; ix < padMesh.nx; ix++) {
                for (int iy = 0; iy < padMesh.ny; iy++) {
                    if (groups[ix][iy] == source) {
                        found = true;
                        int tx = ix + dx, ty = iy + dy;
                        // The test is on copy, so a copy cannot land on a source pad or on a pad
                        // placed earlier in this call. A shift of 0, 0 therefore always fails.
                        if (tx < 0 || ty < 0 || tx >= padMesh.nx || ty >= padMesh.ny || copy[tx][ty] != PadMesh.EMPTY) return null;
                        copy[tx][ty] = newGroup;
                    }
                }
            }
            // An empty collection of sources copies nothing and returns an empty set.
            if (!found) return null;
            copies.add(newGroup++);
        }
        // Groups are replaced only after every source has been copied.
        groups = copy;
        repaint();
        return copies;
    }

    public boolean duplicateGroup(int group, int dx, int dy) {
        return copyGroups(Collections.singleton(group), dx, dy) != null;
    }

    /** Copies the selected groups; the selection moves to the copies */
    public void duplicateSelectionGroup(int dx, int dy) {
        TreeSet<Integer> copies = copyGroups(selection, dx, dy);
        if (copies != null) {
            // The selection moves to the copies, so pressing duplicate again repeats the pattern
            // from the new place.
            selection = copies;
            showSelection();
        }
    }

    /** Writes the edited groups into the pad mesh */
    public void saveGroups() {
        // From here the canvas and the mesh hold the same array, so later painting on this canvas
        // changes the mesh as well.
        padMesh.groups = groups;
    }

    /** Draws the lines between cells of different groups, and around every pad */
    static void drawPadEdges(Graphics g, int[][] groups) {
        // The mesh needs at least one column, because groups[0] is read.
        int nx = groups.length, ny = groups[0].length;
        // The loops run to nx and ny inclusive, and cells off the mesh count as EMPTY. So every
        // pad gets its outer border, while two empty cells side by side get no line.
        for (int ix = 0; ix <= nx; ix++) {
            for (int iy = 0; iy <= ny; iy++) {
                int group = ix < nx && iy < ny ? groups[ix][iy] : PadMesh.EMPTY;
                int left = ix > 0 && iy < ny ? groups[ix - 1][iy] : PadMesh.EMPTY;
                int above = iy > 0 && ix < nx ? groups[ix][iy - 1] : PadMesh.EMPTY;
                int x = ix * CELL_PIXELS, y = iy * CELL_PIXELS;
                if (group != left) g.drawLine(x, y, x, y + CELL_PIXELS);
                if (group != above) g.drawLine(x, y, x + CELL_PIXELS, y);
            }
        }
    }

    /** Draws the grid, the pads in a colour per group, the selection and the selection rectangle */
    public void paint(Graphics g) {
        for (int ix = 0; ix < padMesh.nx; ix++) {
            for (int iy = 0; iy < padMesh.ny; iy++) {
                int group = groups[ix][iy];
                // Hue steps of 0.382 give neighbouring numbers far-apart colours: group 1 → 0.382,
                // 2 → 0.764, 3 → 0.146.
                g.setColor(group == PadMesh.EMPTY ? Color.white : Color.getHSBColor(group * 0.382f % 1f, 0.5f, 1f));
                g.fillRect(ix * CELL_PIXELS, iy * CELL_PIXELS, CELL_PIXELS, CELL_PIXELS);
                g.setColor(Color.lightGray);
                g.drawRect(ix * CELL_PIXELS, iy * CELL_PIXELS, CELL_PIXELS, CELL_PIXELS);
                if (selection.contains(group)) {
                    g.setColor(Color.red);
                    // With 16-pixel cells, this marks a 4x4 square from pixel 6 to 10 of the cell.
                    g.fillRect(ix * CELL_PIXELS + CELL_PIXELS / 2 - 2, iy * CELL_PIXELS + CELL_PIXELS / 2 - 2, 4, 4);
                }
            }
        }
        g.setColor(Color.black);
        drawPadEdges(g, groups);
        if (selecting) {
            g.setColor(Color.blue);
            // Using min and abs draws the rectangle correctly when it is dragged up or to the
            // left.
            g.drawRect(Math.min(pressX, dragX), Math.min(pressY, dragY), Math.abs(dragX - pressX), Math.abs(dragY - pressY));
        }
    }
}
