package galnedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import taldalor.FitterControlFrame;

/**
 * Panel of the main window for one pad mesh: opens its pad design dialog, its XY fitter control
 * frame and its event frame.
 */
class PadMeshPanel extends JPanel {

    TpcGui mainWindow;
    PadMesh padMesh;
    /** One per mesh; closing it only hides it, so the button shows it again as it was. */
    FitterControlFrame fitterControlFrame;
    PadMeshEventFrame padMeshEventFrame;

    PadMeshPanel(TpcGui aMainWindow, PadMesh aPadMesh) {
        mainWindow = aMainWindow;
        padMesh = aPadMesh;
        // This frame and the event frame are built once per mesh and only shown again by their
        // buttons.
        fitterControlFrame = new FitterControlFrame(padMesh);
        padMeshEventFrame = new PadMeshEventFrame(padMesh);
        initComponents();
    }

    /** Redraws the event frame from the mesh's current pads and event */
    void resetPadMeshEventFrame() {
        // The frame reads the mesh's groups and electrons when it paints, so it follows both new
        // events and saved designs.
        padMeshEventFrame.repaint();
    }

    private void initComponents() {
        padDesignButton = new JButton();
        xyFitterButton = new JButton();
        eventButton = new JButton();

        setBorder(new TitledBorder(padMesh.toString()));

        padDesignButton.setText("Pad Design");
        padDesignButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                padDesignButtonActionPerformed(evt);
            }
        });
        add(padDesignButton);

        xyFitterButton.setText("XY Fitter");
        xyFitterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                xyFitterButtonActionPerformed(evt);
            }
        });
        add(xyFitterButton);

        eventButton.setText("Event");
        eventButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eventButtonActionPerformed(evt);
            }
        });
        add(eventButton);
    }

    /** Opens the modal pad design dialog for the mesh */
    private void padDesignButtonActionPerformed(ActionEvent evt) {
        // A new dialog is built on every press, starting from the mesh's current groups.
        new PadDesignFrame(mainWindow, padMesh, this).setVisible(true);
    }

    private void xyFitterButtonActionPerformed(ActionEvent evt) {
        fitterControlFrame.setVisible(true);
    }

    private void eventButtonActionPerformed(ActionEvent evt) {
        padMeshEventFrame.setVisible(true);
    }

    private JButton padDesignButton;
    private JButton xyFitterButton;
    private JButton eventButton;
}
