/*
 * Drives the pad design dialog of the first pad mesh panel of a new TpcGui with mouse events and
 * button presses, then reads the canvas's cell-to-group table and the dialog's private fields by
 * reflection. JUnit makes a new instance for each test, so every test starts from the start
 * layout. paintPad (which clears first) and shiftDrag build the layouts, and only the last test
 * looks at the mesh itself, to see whether OK or Cancel writes the table back.
 */
package galnedor;

import static galnedor.TpcTest.field;
import static galnedor.TpcTest.press;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/** The pad design dialog as PadMeshPanel's Pad Design button opens it, driven by mouse and buttons. */
public class PadDesignFrameTest {

    TpcGui tpcGui = new TpcGui();
    PadMeshPanel padMeshPanel = tpcGui.padMeshPanels.get(0);
    PadMesh mesh = padMeshPanel.padMesh;
    PadDesignFrame frame = new PadDesignFrame(tpcGui, mesh, padMeshPanel);
    /**
     * The canvas is a private field of the frame, read by reflection; that call can throw, so the
     * constructor declares Exception.
     */
    PadDesignCanvas canvas = (PadDesignCanvas) field(frame, "padDesignCanvas");

    public PadDesignFrameTest() throws Exception {
    }

    void mouse(int id, int ix, int iy, int modifiers) {
        int cell = PadDesignCanvas.CELL_PIXELS;
        // Aims at the middle of cell (ix, iy), half a cell in from its top left pixel, with button
        // 1 and the given modifier mask.
        canvas.dispatchEvent(new MouseEvent(canvas, id, 0, modifiers, ix * cell + cell / 2, iy * cell + cell / 2, 1, false, MouseEvent.BUTTON1));
    }

    JTextField textField(String name) throws Exception {
        return (JTextField) field(frame, name);
    }

    /** Clears, then paints a pad of 2 x 5 cells at the top left as the new pads group */
    void paintPad(String group) throws Exception {
        press(frame, "clearButton");
        textField("assignGroupField").setText(group);
        // The press starts the stroke, and dragging over columns 0 and 1 of rows 0 to 4 marks all
        // ten cells before the release.
        mouse(MOUSE_PRESSED, 0, 0, 0);
        for (int iy = 0; iy < 5; iy++) {
            mouse(MOUSE_DRAGGED, 0, iy, 0);
            mouse(MOUSE_DRAGGED, 1, iy, 0);
        }
        mouse(MOUSE_RELEASED, 1, 4, 0);
    }

    void shiftDrag(int ix1, int iy1, int ix2, int iy2) {
        // Shift makes the drag select the cell rectangle from the first cell to the second instead
        // of painting.
        mouse(MOUSE_PRESSED, ix1, iy1, InputEvent.SHIFT_DOWN_MASK);
        mouse(MOUSE_DRAGGED, ix2, iy2, InputEvent.SHIFT_DOWN_MASK);
        mouse(MOUSE_RELEASED, ix2, iy2, InputEvent.SHIFT_DOWN_MASK);
    }

    @Test
    public void pressingPicksAPadsGroupAndPaintingMakesNewPads() throws Exception {
        // In the start layout a pad is 2 cells wide and 5 high, with 20 pads per row, so cell
        // (6,5) is column 3 of row 1: 1*20+3 = 23.
        mouse(MOUSE_PRESSED, 6, 5, 0);
        assertEquals("23", textField("duplicateGroupNumberField").getText());
        assertEquals(23, canvas.groups[6][5]);

        paintPad("4");
        for (int ix = 0; ix < mesh.nx; ix++) {
            for (int iy = 0; iy < mesh.ny; iy++) assertEquals(ix < 2 && iy < 5 ? 4 : PadMesh.EMPTY, canvas.groups[ix][iy]);
        }
        mouse(MOUSE_MOVED, 1, 2, 0);
        assertTrue(((JLabel) field(frame, "dataLabel")).getText().contains("group 4"));
    }

    @Test
    public void duplicateGroupAdvancesTheFieldOrChangesNothing() throws Exception {
        paintPad("0");
        // Group 0 covers cells 0-1 by 0-4, so one duplication puts group 1 two cells to the right
        // and advances the field to it.
        press(frame, "duplicateGroupButton");
        assertEquals(1, canvas.groups[2][0]);
        assertEquals(1, canvas.groups[3][4]);
        assertEquals("1", textField("duplicateGroupNumberField").getText());

        // Each refused duplication must leave the field and the table equal to this snapshot.
        String before = Arrays.deepToString(canvas.groups);
        String[][] refused = { { "1", "100", "0" }, { "1", "-2", "0" }, { "7", "2", "0" } };  // off the mesh, on a pad, no pads
        for (String[] r : refused) {
            textField("duplicateGroupNumberField").setText(r[0]);
            textField("dxField").setText(r[1]);
            textField("dyField").setText(r[2]);
            press(frame, "duplicateGroupButton");
            assertEquals(r[0], textField("duplicateGroupNumberField").getText());
            assertEquals(before, Arrays.deepToString(canvas.groups));
        }
    }

    @Test
    public void selectionIsDuplicatedRowAfterRow() throws Exception {
        paintPad("0");
        // Nineteen duplications fill cells 0 to 39 of rows 0-4 with groups 0 to 19.
        for (int i = 0; i < 19; i++) press(frame, "duplicateGroupButton");
        assertEquals("19", textField("duplicateGroupNumberField").getText());
        shiftDrag(0, 0, 39, 4);
        assertTrue(((JButton) field(frame, "duplicateSelectionButton")).isEnabled());
        assertTrue(((JLabel) field(frame, "selectionLabel")).getText().contains("19"));

        // Each press copies the selected row 5 cells lower with groups 20 higher and moves the
        // selection to the copy: cells 5-9 get 20-39, cells 10-14 get 40-59, and row 15 stays
        // empty.
        press(frame, "duplicateSelectionButton");
        press(frame, "duplicateSelectionButton");
        assertEquals(20, canvas.groups[0][5]);
        assertEquals(40, canvas.groups[0][10]);
        assertEquals(59, canvas.groups[39][14]);
        assertEquals(PadMesh.EMPTY, canvas.groups[0][15]);
        assertEquals(59, (int) canvas.selection.last());
    }

    @Test
    public void clearEmptiesEveryCellAndDropsTheSelection() throws Exception {
        shiftDrag(0, 0, 3, 3);
        textField("assignGroupField").setText("5");
        textField("duplicateGroupNumberField").setText("5");
        press(frame, "clearButton");
        for (int[] column : canvas.groups) {
            for (int group : column) assertEquals(PadMesh.EMPTY, group);
        }
        assertTrue(canvas.selection.isEmpty());
        assertFalse(((JButton) field(frame, "duplicateSelectionButton")).isEnabled());
        assertEquals("0", textField("assignGroupField").getText());
        assertEquals("0", textField("duplicateGroupNumberField").getText());
    }

    @Test
    public void okChangesTheMeshAndCancelDoesNot() throws Exception {
        paintPad("0");
        // Cancel keeps the mesh: cell (0,5) still holds start group 20, row 1 column 0.
        press(frame, "cancelButton");
        assertEquals(20, mesh.groups[0][5]);

        frame = new PadDesignFrame(tpcGui, mesh, padMeshPanel);
        canvas = (PadDesignCanvas) field(frame, "padDesignCanvas");
        paintPad("0");
        // OK writes the table into the mesh, so the start pad at (0,5) is gone and only group 0 is
        // left to give a signal.
        press(frame, "okButton");
        assertEquals(PadMesh.EMPTY, mesh.groups[0][5]);
        assertEquals(1, mesh.getSignals().length);
    }
}
