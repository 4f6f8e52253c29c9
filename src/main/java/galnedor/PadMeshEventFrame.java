/*
 * Draws one pad mesh's current event in a window. Each time the panel paints, drawEvent asks the
 * mesh for its group signals again, so a repaint is enough to show a new event or new pads. Each
 * pad is shaded by its group's signal relative to the largest signal. It reuses the pad design
 * canvas's cell size and edge drawing, so both views show a mesh at the same scale.
 */
package galnedor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Window that draws the pads of a pad mesh and each group's signal for the current event.
 */
class PadMeshEventFrame extends JFrame {

    PadMesh padMesh;

    PadMeshEventFrame(PadMesh aPadMesh) {
        padMesh = aPadMesh;
        setTitle("Event: " + padMesh);
        initComponents();
        pack();
    }

    private void initComponents() {
        eventPanel = new JPanel() {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                drawEvent(g);
            }
        };
        eventPanel.setBackground(Color.white);
        eventPanel.setPreferredSize(new Dimension(padMesh.nx * PadDesignCanvas.CELL_PIXELS + 1,
            padMesh.ny * PadDesignCanvas.CELL_PIXELS + 1));
        getContentPane().add(eventPanel, BorderLayout.CENTER);
    }

    /**
     * Fills each pad the darker the more signal its group has, outlines the pads and writes each
     * group's signal at the centre of its cells.
     */
    void drawEvent(Graphics g) {
        int cell = PadDesignCanvas.CELL_PIXELS;
        int[] signals = padMesh.getSignals();
        // Starting at 1 keeps the division below from dividing by zero when no group has a signal;
        // then every pad stays at the lightest shade.
        int maxSignal = 1;
        for (int signal : signals) maxSignal = Math.max(maxSignal, signal);
        // Per group, the summed pixel centres of its cells and their count, used to place its
        // label at the mean centre.
        int[] sumX = new int[signals.length], sumY = new int[signals.length], nCells = new int[signals.length];

        for (int ix = 0; ix < padMesh.nx; ix++) {
            for (int iy = 0; iy < padMesh.ny; iy++) {
                int group = padMesh.groups[ix][iy];
                if (group != PadMesh.EMPTY) {
                    // Integer arithmetic: the shade runs from 255 for no signal down to 55 for the
                    // largest; e.g. signal 10 of a maximum 40 gives 255 - 2000/40 = 205.
                    int shade = 255 - 200 * signals[group] / maxSignal;
                    g.setColor(new Color(255, shade, shade));
                    g.fillRect(ix * cell, iy * cell, cell, cell);
                    sumX[group] += ix * cell + cell / 2;
                    sumY[group] += iy * cell + cell / 2;
                    nCells[group]++;
                }
            }
        }
        g.setColor(Color.black);
        PadDesignCanvas.drawPadEdges(g, padMesh.groups);
        for (int group = 0; group < signals.length; group++) {
            // A group number with no cells gets no label.
            if (nCells[group] > 0) {
                String text = "" + signals[group];
                g.drawString(text, sumX[group] / nCells[group] - g.getFontMetrics().stringWidth(text) / 2,
                    sumY[group] / nCells[group] + 4);
            }
        }
    }

    private JPanel eventPanel;
}
