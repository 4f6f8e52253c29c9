/*
 * Exercises the XY track fit on the pad mesh of a new TpcGui, which gets one random event in the
 * constructor before each test. Some tests work through the fitter control window of the first pad
 * mesh panel. One uses the settings panel whose values reach the automatic fit after each event.
 * The rest call XYFitter directly to check the likelihood's shape, fixed parameters and the cases
 * with nothing to fit.
 */
package galnedor;

import static galnedor.TpcTest.field;
import static galnedor.TpcTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import taldalor.FitterControlFrame;
import taldalor.XYFitter;
import taldalor.XYFitterPanel;

/** The XY fitter through its two windows as the program opens them, and the rules of the fit. */
public class XYFitterTest {

    TpcGui tpcGui = new TpcGui();
    PadMesh mesh = TpcTest.padMesh(tpcGui);
    FitterControlFrame fitterControlFrame = tpcGui.padMeshPanels.get(0).fitterControlFrame;

    public XYFitterTest() throws Exception {
        press(tpcGui, "newEventButton");
    }

    JTextField textField(String name) throws Exception {
        return (JTextField) field(fitterControlFrame, name);
    }

    double value(String name) throws Exception {
        // Parses a field's text as a number; a field showing "-" would make Double.valueOf throw
        // NumberFormatException.
        return Double.valueOf(textField(name).getText());
    }

    @Test
    public void setUpAndLikelihoodInFitterControl() throws Exception {
        // Setup fills the fitter from the mesh, which has four pad rows; the likelihood button
        // then takes x0 exactly from its field and shows minus the log-likelihood.
        press(fitterControlFrame, "setupButton");
        assertEquals("4", textField("nRowsField").getText());
        textField("x0Field").setText("0.3");
        press(fitterControlFrame, "calcLikelihoodButton");
        XYFitter xyFitter = (XYFitter) field(fitterControlFrame, "xyFitter");
        assertEquals(0.3, xyFitter.getParam(0), 0.);
        assertEquals(-xyFitter.calcLogLikelihood(), value("likelihoodField"), 1e-3);
    }

    @Test
    public void fitInFitterControlIsNearTheTrueTrackWithEachMethod() throws Exception {
        // inside a pad: near a pad edge methods 1 and 2 sometimes end at sigma near 0 and fail
        tpcGui.tpc.newEvent(0.3, 0.05);
        // Each combo index picks one of the three minimization methods; with setup pressed before
        // each fit, every method must succeed within 0.25 in x0 and 0.08 in phi.
        for (int method = 0; method < 3; method++) {
            press(fitterControlFrame, "setupButton");
            ((JComboBox) field(fitterControlFrame, "methodComboBox")).setSelectedIndex(method);
            press(fitterControlFrame, "doFitButton");
            assertEquals("success", textField("statusField").getText());
            assertEquals(0.3, value("x0Field"), 0.25);
            assertEquals(0.05, value("phiField"), 0.08);
            assertTrue(value("x0ErrorField") > 0. && value("sigmaErrorField") > 0.);
        }
        ((JCheckBox) field(fitterControlFrame, "sigmaFixedBox")).setSelected(true);
        // With sigma fixed, its error and its correlation with x0 show "-", while x0 and phi still
        // get a nonzero correlation.
        press(fitterControlFrame, "doFitButton");
        assertEquals("-", textField("sigmaErrorField").getText());
        assertEquals("-", textField("corX0SigmaField").getText());
        assertTrue(value("corX0PhiField") != 0.);
    }

    @Test
    public void settingsReachTheAutomaticFit() throws Exception {
        XYFitterPanel xyFitterPanel = new XYFitterPanel(tpcGui, tpcGui.xyFitterParam);
        JComboBox componentComboBox = (JComboBox) field(xyFitterPanel, "componentComboBox");
        // The pad mesh is the only fittable part, so the component list has a single entry.
        assertEquals(1, componentComboBox.getItemCount());
        componentComboBox.setSelectedIndex(0);
        ((JTextField) field(xyFitterPanel, "sigmaField")).setText("0.45");
        ((JCheckBox) field(xyFitterPanel, "sigmaFixedBox")).setSelected(true);
        // readPanel stores the fields into the shared settings, so the next event's automatic fit
        // holds sigma at 0.45 and reports it in fitLabel.
        xyFitterPanel.readPanel();

        press(tpcGui, "newEventButton");
        String fit = ((JLabel) field(tpcGui, "fitLabel")).getText();
        assertTrue(fit, fit.contains("sigma = 0.4500") && fit.contains("success"));
    }

    @Test
    public void likelihoodIsHigherAtTheTrueTrackThanOffIt() {
        XYFitter xyFitter = new XYFitter(mesh);
        xyFitter.setParam(0, tpcGui.trueX0, false);
        xyFitter.setParam(1, tpcGui.truePhi, false);
        // The log-likelihood must drop when x0 moves 0.5 or phi 0.3 off the true track, and stay
        // finite for a track far off the mesh.
        double atTruth = xyFitter.calcLogLikelihood();
        xyFitter.setParam(0, tpcGui.trueX0 + 0.5, false);
        assertTrue(xyFitter.calcLogLikelihood() < atTruth);
        xyFitter.setParam(0, tpcGui.trueX0, false);
        xyFitter.setParam(1, tpcGui.truePhi + 0.3, false);
        assertTrue(xyFitter.calcLogLikelihood() < atTruth);
        xyFitter.setParam(0, 1000., false);
        assertTrue(Double.isFinite(xyFitter.calcLogLikelihood()));
    }

    @Test
    public void fixedParameterNeitherMovesNorGetsAnError() {
        XYFitter xyFitter = new XYFitter(mesh);
        xyFitter.setParam(1, 0.05, true);
        // The fit still varies x0 and sigma, while the fixed phi keeps its exact value and gets an
        // error of 0.
        assertTrue(xyFitter.doFit());
        assertEquals(0.05, xyFitter.getParam(1), 0.);
        assertEquals(0., xyFitter.getError(1), 0.);
        assertTrue(xyFitter.getError(0) > 0.);
    }

    @Test
    public void nothingToFitGivesFalse() {
        XYFitter xyFitter = new XYFitter(mesh);
        for (int i = 0; i < 3; i++) xyFitter.setParam(i, 0.1, true);
        // With all three parameters fixed, doFit returns false and leaves them as set.
        assertFalse(xyFitter.doFit());
        assertEquals(0.1, xyFitter.getParam(0), 0.);

        // A mesh with no event also gives false, and x0 stays at 0.
        xyFitter = new XYFitter(TpcTest.padMesh(new TpcGui()));   // no event yet
        assertFalse(xyFitter.doFit());
        assertEquals(0., xyFitter.getParam(0), 0.);
    }
}
