package galnedor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import taldalor.XYFitter;
import taldalor.XYFitterPanel;
import taldalor.XYFitterParam;

/**
 * Main window: a panel for each pad mesh of the TPC, new events, and the XY fit of each event
 * with the settings of XYFitterParam number 1.
 */
public class TpcGui extends JFrame {

    Tpc tpc;
    XYFitterParam xyFitterParam = new XYFitterParam(1);
    ArrayList<PadMeshPanel> padMeshPanels = new ArrayList<PadMeshPanel>();
    DecimalFormat format = new DecimalFormat("0.0000");
    double trueX0, truePhi;

    /**
     * Builds the default TPC, a drift gap above a pad mesh of 40 x 20 cells of 0.5 mm laid out as
     * 4 rows of 20 pads 2 cells wide and 5 cells high, and the window.
     */
    public TpcGui() {
        GapDesc gapDesc = new GapDesc("drift gap");
        gapDesc.thickness = 200.;           // the electrons' spread is about half a pad width
        PadMesh padMesh = new PadMesh("pad mesh", 40, 20, 0.5);
        for (int ix = 0; ix < padMesh.nx; ix++) {
            // For example, cell (3, 7) gets 7/5*20 + 3/2 = 21. Groups run from 0 to 79, 20 per row
            // of pads.
            for (int iy = 0; iy < padMesh.ny; iy++) padMesh.groups[ix][iy] = iy / 5 * 20 + ix / 2;
        }
        // The parts are listed top to bottom, so electrons diffuse in the gap before the mesh
        // collects them.
        tpc = new Tpc(new Gap(gapDesc), padMesh);
        initComponents();
        pack();
    }

    public Tpc getTpc() {
        return tpc;
    }

    private void initComponents() {
        eventPanel = new JPanel();
        newEventButton = new JButton();
        settingsButton = new JButton();
        trackPanel = new JPanel();
        trueTrackLabel = new JLabel();
        fitLabel = new JLabel();

        setTitle("TPC");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        // There is one panel per pad mesh, in stack order.
        for (TpcPart part = tpc.getTopPart(); part != null; part = part.getPartBelow()) {
            if (part instanceof PadMesh) {
                PadMeshPanel padMeshPanel = new PadMeshPanel(this, (PadMesh) part);
                padMeshPanels.add(padMeshPanel);
                getContentPane().add(padMeshPanel);
            }
        }

        eventPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        newEventButton.setText("New event");
        newEventButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newEventButtonActionPerformed(evt);
            }
        });
        eventPanel.add(newEventButton);

        settingsButton.setText("XY Fitter settings");
        settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                settingsButtonActionPerformed(evt);
            }
        });
        eventPanel.add(settingsButton);
        getContentPane().add(eventPanel);

        trackPanel.setLayout(new GridLayout(0, 1));
        trackPanel.setPreferredSize(new Dimension(600, 40));
        trueTrackLabel.setText("true track: -");
        trackPanel.add(trueTrackLabel);
        fitLabel.setText("fit: -");
        trackPanel.add(fitLabel);
        getContentPane().add(trackPanel);
    }

    /**
     * Makes an event with a track of random x0 (within a pad width of 0) and phi (within 0.1 rad),
     * redraws the event frames and fits the event on the pad mesh chosen in the settings.
     */
    private void newEventButtonActionPerformed(ActionEvent evt) {
        // x0 is uniform in (-1, 1) mm, where 1 mm is one pad width: 2 cells of 0.5 mm.
        trueX0 = (2. * Math.random() - 1.) * 1.;
        truePhi = (2. * Math.random() - 1.) * 0.1;
        // The event must exist before the frames repaint and the fitter reads the signals.
        tpc.newEvent(trueX0, truePhi);
        trueTrackLabel.setText("true track:  x0 = " + format.format(trueX0) + " mm   phi = " + format.format(truePhi) + " rad");
        for (PadMeshPanel padMeshPanel : padMeshPanels) padMeshPanel.resetPadMeshEventFrame();

        fitLabel.setText("fit: -");
        int meshIndex = 0;
        for (TpcPart part = tpc.getTopPart(); part != null; part = part.getPartBelow()) {
            // meshIndex counts fittable parts only, since the && skips the increment for the
            // others. If no part matches, the label stays "fit: -".
            if (part.isFittable() && meshIndex++ == xyFitterParam.getMeshIndex()) {
                // A new fitter is made for each event, starting from the settings' parameters, so
                // no fit carries over. The cast relies on every fittable part being a PadMesh.
                XYFitter xyFitter = new XYFitter((PadMesh) part, xyFitterParam);
                String status = xyFitter.doFit() ? "success" : "failed";
                fitLabel.setText("fit:  x0 = " + format.format(xyFitter.getParam(0)) + " mm   phi = "
                    + format.format(xyFitter.getParam(1)) + " rad   sigma = " + format.format(xyFitter.getParam(2))
                    + " mm   status: " + status);
            }
        }
    }

    /** Opens the settings of the automatic fit; OK takes them all, or none if one is not a number */
    private void settingsButtonActionPerformed(ActionEvent evt) {
        // A copy is edited, so Cancel or a bad number leaves the current settings as they were.
        XYFitterParam editedParam = new XYFitterParam(xyFitterParam);
        XYFitterPanel xyFitterPanel = new XYFitterPanel(this, editedParam);
        if (JOptionPane.showConfirmDialog(this, xyFitterPanel, "XY Fitter settings", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            try {
                xyFitterPanel.readPanel();
                // This line is reached only if readPanel did not throw.
                xyFitterParam = editedParam;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, "Each parameter must be a number; settings unchanged",
                    "XY Fitter settings", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void exitForm(WindowEvent evt) {
        // Exiting stops the JVM, so hidden fitter and event frames cannot keep it running.
        System.exit(0);
    }

    public static void main(String args[]) {
        // The window is built on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new TpcGui().setVisible(true);
            }
        });
    }

    private JPanel eventPanel;
    private JButton newEventButton;
    private JButton settingsButton;
    private JPanel trackPanel;
    private JLabel trueTrackLabel;
    private JLabel fitLabel;
}
