/*
 * Checks the TPC that a new TpcGui builds, where an event's charge lands, how signals follow a
 * changed pad layout, and Gaussian.erf against known values. It also provides the reflection
 * helpers field and press and the padMesh lookup. The window tests import these helpers to reach
 * private Swing and AWT members.
 */
package galnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.JButton;

import org.junit.Test;

/** The start, the TPC model and its events; also holds the helpers of the window tests. */
public class TpcTest {

    /** Returns a field of an object, private ones too */
    static Object field(Object object, String name) throws Exception {
        Class<?> c = object.getClass();
        // getDeclaredField sees only what one class declares, private fields included, so the
        // search climbs to each superclass in turn.
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    /** Presses a Swing or an AWT button of an object, named by its field */
    static void press(Object object, String button) throws Exception {
        Object b = field(object, button);
        if (b instanceof JButton) {
            ((JButton) b).doClick();
        } else {
            // An AWT Button has no doClick, so each listener is called directly with an
            // ActionEvent of id 0 and an empty command.
            for (ActionListener l : ((Button) b).getActionListeners()) l.actionPerformed(new ActionEvent(b, 0, ""));
        }
    }

    static PadMesh padMesh(TpcGui tpcGui) {
        // The pad mesh is the part directly below the top drift gap, as the start test checks.
        return (PadMesh) tpcGui.getTpc().getTopPart().getPartBelow();
    }

    @Test
    public void startBuildsDriftGapAbovePadMesh() {
        TpcPart top = new TpcGui().getTpc().getTopPart();
        assertTrue(top instanceof Gap);
        assertFalse(top.isFittable());
        assertTrue(top.getPartBelow() instanceof PadMesh);
        assertTrue(top.getPartBelow().isFittable());
        assertNull(top.getPartBelow().getPartBelow());
    }

    @Test
    public void eventChargeLandsOnPadsAroundTrack() throws Exception {
        TpcGui tpcGui = new TpcGui();
        press(tpcGui, "newEventButton");
        PadMesh mesh = padMesh(tpcGui);
        int[] signals = mesh.getSignals();
        int total = 0;
        for (int row = 0; row < 4; row++) {
            // Groups are numbered row*20+column, so row 1 spans 20 to 39; the strict comparison
            // keeps the first of equal maxima.
            int best = row * 20;
            for (int group = row * 20; group < row * 20 + 20; group++) {
                if (signals[group] > signals[best]) best = group;
                total += signals[group];
            }
            // pad centre against the track at the row's centre
            double x = mesh.cellX(2 * (best % 20) + 1);
            double y = mesh.cellY(5 * row) + 1.25;
            // A pad spans cells 2*column and 2*column+1, and the track's x at height y is x0 +
            // y*tan(phi), here allowed within 1.0.
            assertEquals(tpcGui.trueX0 + y * Math.tan(tpcGui.truePhi), x, 1.0);
        }
        assertTrue(total > 150);
        press(tpcGui, "newEventButton");
        // The electron count follows the slant path: 200 at phi = 0, and for phi = 0.3, 200/0.9553
        // rounds to 209.
        assertEquals(mesh.electrons.size(), (int) Math.round(200 / Math.cos(tpcGui.truePhi)));
    }

    @Test
    public void signalFollowsChangedLayout() throws Exception {
        TpcGui tpcGui = new TpcGui();
        press(tpcGui, "newEventButton");
        PadMesh mesh = padMesh(tpcGui);
        int[] before = mesh.getSignals();
        int[][] groups = mesh.groups;
        for (int[] column : groups) {
            // The mesh's own groups array is changed in place, merging column 11 into column 10 of
            // every row; the next getSignals must regroup the same charge.
            for (int iy = 0; iy < column.length; iy++) if (column[iy] % 20 == 11) column[iy]--;
        }
        int[] after = mesh.getSignals();
        for (int row = 0; row < 4; row++) {
            assertEquals(before[row * 20 + 10] + before[row * 20 + 11], after[row * 20 + 10]);
            assertEquals(0, after[row * 20 + 11]);
        }
    }

    @Test
    public void erfMatchesKnownValues() {
        assertEquals(0., Gaussian.erf(0.), 3e-5);
        assertEquals(0.5204999, Gaussian.erf(0.5), 3e-5);
        assertEquals(0.8427008, Gaussian.erf(1.), 3e-5);
        // erf is odd, so this value is minus erf(2).
        assertEquals(-0.9953223, Gaussian.erf(-2.), 3e-5);
    }
}
