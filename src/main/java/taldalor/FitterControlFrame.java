/*
 * Lets a user set up, evaluate and run an XYFitter for one PadMesh, and shows the results. The
 * setup button creates the fitter from the mesh, copies its starting values into the fields, and
 * enables the two other buttons. The likelihood and fit buttons first push every displayed value
 * back into that fitter through setParameters. They then show the negative log likelihood or,
 * after a fit, the fitted values with their errors and correlations. The only shared state is the
 * xyFitter field, which is null until the first setup; each later setup replaces it.
 */
package taldalor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import galnedor.PadMesh;

/** Frame to control running the XY fitter
 */

public class FitterControlFrame extends javax.swing.JFrame {

	/**
	 * Mesh handed to every new XYFitter at setup; its toString also forms the window title.
	 */
	PadMesh padMesh;
	/**
	 * Null until the setup button is pressed; each press replaces it with a fresh fitter, so
	 * results of an earlier fit are no longer reachable.
	 */
	XYFitter xyFitter;
	/**
	 * Window title, also reused as the title of the error dialog shown when a field cannot be
	 * parsed.
	 */
	String name;
	/**
	 * Plain pattern: at least one integer digit and one to five decimals, so 12.3456789 is shown
	 * as 12.34568.
	 */
	DecimalFormat stdFormat;  
	/**
	 * Scientific pattern, used by format for magnitudes that stdFormat is not given.
	 */
	DecimalFormat expFormat;  

	/** Creates a frame to control XY track fitting 
	 * @param pm the pad mesh
	 */
	public FitterControlFrame( PadMesh pm ) {
		padMesh = pm;
		name = "Fitter Control for " + padMesh.toString();
		this.setTitle( name );
		// Components must exist before pack, which sizes the window from their preferred sizes.
		initComponents();
		pack();
		// The formats are only read by format, which runs from button handlers, so building them
		// after the layout is enough.
		stdFormat = new DecimalFormat("##0.0####");
		expFormat = new DecimalFormat("0.0###E0#");
		// Both boxes start selected in initComponents; disabling them keeps gain and noise shown
		// as fixed, and setParameters never reads these two boxes.
		gainFixedBox.setEnabled(false);
		noiseFixedBox.setEnabled(false);
		// Items are only labels; setParameters passes the selected index plus one, so item "1"
		// becomes method 1 and so on.
		methodComboBox.addItem("1");
		methodComboBox.addItem("2");
		methodComboBox.addItem("3");
		// Index 1 preselects method 2.
		methodComboBox.setSelectedIndex(1);
	}
	
	/** Returns a string describing the frame
	 * @return string identifying frame
	 */
    public String toString() {
    	// Same text as the title, built from the mesh in the constructor.
    	return name;
    }
    
    /**
     * Copies the displayed values into the fitter before every likelihood or fit request, so edits
     * typed by the user always take effect. Index 0 is x0, 1 is phi and 2 is sigma; the same
     * indices are used by getParam, isFixed, getError and getCorrelation. Each field must hold
     * text that Double.valueOf can parse; otherwise the user is told and false is returned. The "-"
     * placeholder is not parseable, which is why the buttons that call this stay disabled until
     * the setup button has filled every field with a number.
     * @return true if every field held a number
     */
    boolean setParameters() {
		// read the fields from the display and send to the fitter
		try {
    		// Fields are sent one at a time, so if a later field fails to parse, the values before
    		// it have already reached the fitter.
    		xyFitter.setParam( 0, Double.valueOf(x0Field.getText()).doubleValue(), x0FixedBox.isSelected() );
		xyFitter.setParam( 1, Double.valueOf(phiField.getText()).doubleValue(), phiFixedBox.isSelected() );
		xyFitter.setParam( 2, Double.valueOf(sigmaField.getText()).doubleValue(), sigmaFixedBox.isSelected() );
		xyFitter.setGain( Double.valueOf(gainField.getText()) );
		xyFitter.setPNoise( Double.valueOf(noiseField.getText()) );
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( this, "Each parameter must be a number", name, JOptionPane.ERROR_MESSAGE );
			return false;
		}
		// The method is only sent once every field has parsed; for example, the default index 1
		// sends method 2.
		xyFitter.setMethod( methodComboBox.getSelectedIndex()+1); 
		return true;
    }
    
    /**
     * Formats a value for display, picking the plain pattern for mid-range magnitudes and the
     * scientific one otherwise.
     */
    String format( double value) {
    		String strValue = ""; 
		// Both bounds are strict, so 0, exactly 0.01 and exactly 1000 go to the scientific
		// pattern; NaN fails both tests and takes that branch too.
		if ( Math.abs(value) < 1000. & Math.abs(value) > 0.01 ) {
    			strValue = stdFormat.format(value);
    		} else {
    			strValue = expFormat.format(value);
    		}
		return strValue;
    }
    
    /** Initializes the GUI layout
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is created first so that the later steps can add them to panels in any
        // order.
        xyFitterPanel = new JPanel();
        setUpPanel = new JPanel();
        setupButton = new Button();
        nRowsLabel = new JLabel();
        nRowsField = new JTextField();
        paramPanel = new JPanel();
        parametersPanel = new JPanel();
        paramLabelsPanel = new JPanel();
        paramLabel = new JLabel();
        x0Label = new JLabel();
        phiLabel = new JLabel();
        sigmaLabel = new JLabel();
        gainLabel = new JLabel();
        noiseLabel = new JLabel();
        paramFieldsPanel = new JPanel();
        valueLabel = new JLabel();
        x0Field = new JTextField();
        phiField = new JTextField();
        sigmaField = new JTextField();
        gainField = new JTextField();
        noiseField = new JTextField();
        paramFixedPanel = new JPanel();
        fixedLabel = new JLabel();
        x0FixedBox = new JCheckBox();
        phiFixedBox = new JCheckBox();
        sigmaFixedBox = new JCheckBox();
        gainFixedBox = new JCheckBox();
        noiseFixedBox = new JCheckBox();
        calcLikelihoodPanel = new JPanel();
        calcLikelihoodButton = new Button();
        likelihoodLabel = new JLabel();
        likelihoodField = new JTextField();
        doFitPanel = new JPanel();
        doFitButton = new Button();
        methodComboBox = new JComboBox();
        statusLabel = new JLabel();
        statusField = new JTextField();
        errPanel = new JPanel();
        errorsPanel = new JPanel();
        errorsLabelsPanel = new JPanel();
        errorParamLabel = new JLabel();
        x0ErrorLabel = new JLabel();
        phiErrorLabel = new JLabel();
        sigmaErrorLabel = new JLabel();
        errorsFieldsPanel = new JPanel();
        errorLabel = new JLabel();
        x0ErrorField = new JTextField();
        phiErrorField = new JTextField();
        sigmaErrorField = new JTextField();
        correlationsPanel = new JPanel();
        correlationsLabel = new JLabel();
        blankLabel = new JLabel();
        corX0PhiField = new JTextField();
        corX0SigmaField = new JTextField();
        corPhiSigmaField = new JTextField();
        blankLabel2 = new JLabel();
        blankLabel3 = new JLabel();
        blankLabel4 = new JLabel();

        // Closing the window only hides it, keeping the fitter and the displayed values for when
        // it is shown again.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Stacks the five rows vertically: setup, parameters, likelihood, fit, and errors.
        xyFitterPanel.setLayout(new javax.swing.BoxLayout(xyFitterPanel, javax.swing.BoxLayout.Y_AXIS));

        xyFitterPanel.setBorder(new javax.swing.border.TitledBorder("XY Fitter"));
        setUpPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 5));

        setupButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        setupButton.setLabel("Set up XY fitter");
        setupButton.setBackground(new java.awt.Color(212, 208, 200));
        setupButton.setForeground(java.awt.Color.black);
        setupButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setupButtonActionPerformed(evt);
            }
        });

        setUpPanel.add(setupButton);

        nRowsLabel.setText("    # of rows:");
        setUpPanel.add(nRowsLabel);

        nRowsField.setPreferredSize(new Dimension(55, 20));
        nRowsField.setToolTipText("shows number of rows of pads being fit");
        // Filled only from the fitter at setup; the user cannot edit it.
        nRowsField.setEditable(false);
        // The "-" placeholder marks a value not yet known, and it is not a parseable number.
        nRowsField.setText("-");
        nRowsField.setMinimumSize(new Dimension(55, 20));
        setUpPanel.add(nRowsField);

        xyFitterPanel.add(setUpPanel);

        paramPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        parametersPanel.setLayout(new BorderLayout());

        // One column with as many rows as are added; the label, value and fixed columns each get a
        // header plus five rows, so their rows line up.
        paramLabelsPanel.setLayout(new GridLayout(0, 1));

        paramLabel.setText("Parameter");
        paramLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        paramLabelsPanel.add(paramLabel);

        x0Label.setText("x0 (mm)");
        paramLabelsPanel.add(x0Label);

        phiLabel.setText("phi (rad)");
        paramLabelsPanel.add(phiLabel);

        sigmaLabel.setText("sigma (mm)   ");
        paramLabelsPanel.add(sigmaLabel);

        gainLabel.setText("gain   ");
        paramLabelsPanel.add(gainLabel);

        noiseLabel.setText("noise prob   ");
        paramLabelsPanel.add(noiseLabel);

        // West, center and east together make three side-by-side columns: names, values and fixed
        // flags.
        parametersPanel.add(paramLabelsPanel, BorderLayout.WEST);

        paramFieldsPanel.setLayout(new GridLayout(0, 1));

        valueLabel.setText("Value");
        valueLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        paramFieldsPanel.add(valueLabel);

        // Value fields stay editable; whatever is typed here is read by setParameters before each
        // request.
        x0Field.setPreferredSize(new Dimension(80, 20));
        x0Field.setToolTipText("enter (starting) value for fit");
        x0Field.setText("-");
        x0Field.setMinimumSize(new Dimension(80, 20));
        paramFieldsPanel.add(x0Field);

        phiField.setPreferredSize(new Dimension(80, 20));
        phiField.setToolTipText("enter (starting) value for fit");
        phiField.setText("-");
        phiField.setMinimumSize(new Dimension(80, 20));
        paramFieldsPanel.add(phiField);

        sigmaField.setPreferredSize(new Dimension(80, 20));
        sigmaField.setToolTipText("enter (starting) value for fit");
        sigmaField.setText("-");
        sigmaField.setMinimumSize(new Dimension(80, 20));
        paramFieldsPanel.add(sigmaField);

        gainField.setPreferredSize(new Dimension(80, 20));
        gainField.setToolTipText("enter (signal amplitude)/(primary ionization)");
        gainField.setText("-");
        gainField.setMinimumSize(new Dimension(80, 20));
        paramFieldsPanel.add(gainField);

        noiseField.setPreferredSize(new Dimension(80, 20));
        noiseField.setToolTipText("enter probability for noise hit");
        noiseField.setText("-");
        noiseField.setMinimumSize(new Dimension(80, 20));
        paramFieldsPanel.add(noiseField);

        parametersPanel.add(paramFieldsPanel, BorderLayout.CENTER);

        paramFixedPanel.setLayout(new GridLayout(0, 1));

        fixedLabel.setText("fixed");
        fixedLabel.setHorizontalAlignment(SwingConstants.CENTER);
        fixedLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        paramFixedPanel.add(fixedLabel);

        x0FixedBox.setToolTipText("select if parameter is to be fixed in fit");
        x0FixedBox.setHorizontalAlignment(SwingConstants.CENTER);
        paramFixedPanel.add(x0FixedBox);

        phiFixedBox.setToolTipText("select if parameter is to be fixed in fit");
        phiFixedBox.setHorizontalAlignment(SwingConstants.CENTER);
        paramFixedPanel.add(phiFixedBox);

        sigmaFixedBox.setToolTipText("select if parameter is to be fixed in fit");
        sigmaFixedBox.setHorizontalAlignment(SwingConstants.CENTER);
        paramFixedPanel.add(sigmaFixedBox);

        gainFixedBox.setToolTipText("always fixed");
        // Selected here and disabled in the constructor, so this box always shows gain as fixed.
        gainFixedBox.setSelected(true);
        gainFixedBox.setHorizontalAlignment(SwingConstants.CENTER);
        paramFixedPanel.add(gainFixedBox);

        noiseFixedBox.setToolTipText("always fixed");
        // Like the gain box, shown as fixed and never editable.
        noiseFixedBox.setSelected(true);
        noiseFixedBox.setHorizontalAlignment(SwingConstants.CENTER);
        paramFixedPanel.add(noiseFixedBox);

        parametersPanel.add(paramFixedPanel, BorderLayout.EAST);

        paramPanel.add(parametersPanel);

        xyFitterPanel.add(paramPanel);

        calcLikelihoodPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        calcLikelihoodButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        calcLikelihoodButton.setLabel("Calculate Likelihood");
        // Stays disabled until setup, because the fields still hold "-" and xyFitter is still
        // null.
        calcLikelihoodButton.setEnabled(false);
        calcLikelihoodButton.setBackground(new java.awt.Color(212, 208, 200));
        calcLikelihoodButton.setForeground(java.awt.Color.black);
        calcLikelihoodButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calcLikelihoodButtonActionPerformed(evt);
            }
        });

        calcLikelihoodPanel.add(calcLikelihoodButton);

        // The handler negates calcLogLikelihood, so this label matches the sign of the value
        // shown.
        likelihoodLabel.setText(" -Log(Likelihood)");
        calcLikelihoodPanel.add(likelihoodLabel);

        likelihoodField.setPreferredSize(new Dimension(80, 20));
        likelihoodField.setEditable(false);
        likelihoodField.setText("-");
        likelihoodField.setHorizontalAlignment(SwingConstants.LEFT);
        likelihoodField.setMinimumSize(new Dimension(80, 20));
        calcLikelihoodPanel.add(likelihoodField);

        xyFitterPanel.add(calcLikelihoodPanel);

        doFitPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        doFitButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        doFitButton.setLabel("Do XY track fit");
        // Disabled for the same reason as the likelihood button, until setup enables it.
        doFitButton.setEnabled(false);
        doFitButton.setBackground(new java.awt.Color(212, 208, 200));
        doFitButton.setForeground(java.awt.Color.black);
        doFitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doFitButtonActionPerformed(evt);
            }
        });

        doFitPanel.add(doFitButton);

        // Narrow box holding only the digits added in the constructor; the tooltip below says
        // which minimiser each digit selects.
        methodComboBox.setPreferredSize(new Dimension(35, 25));
        methodComboBox.setMinimumSize(new Dimension(35, 25));
        methodComboBox.setToolTipText("minim. method: (1: line search , 2: double dogleg, 3: More-Hebdon) ");
        doFitPanel.add(methodComboBox);

        statusLabel.setText("   status:");
        doFitPanel.add(statusLabel);

        statusField.setPreferredSize(new Dimension(55, 20));
        statusField.setEditable(false);
        // Set to success or failed after each fit.
        statusField.setText("-");
        statusField.setMinimumSize(new Dimension(55, 20));
        doFitPanel.add(statusField);

        xyFitterPanel.add(doFitPanel);

        errPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        errorsPanel.setLayout(new BorderLayout());

        // Header plus x0, phi and sigma rows, matching the four rows of the error values column.
        errorsLabelsPanel.setLayout(new GridLayout(0, 1));

        errorParamLabel.setText("Parameter");
        errorParamLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        errorsLabelsPanel.add(errorParamLabel);

        x0ErrorLabel.setText("x0 (mm)");
        errorsLabelsPanel.add(x0ErrorLabel);

        phiErrorLabel.setText("phi (rad)");
        errorsLabelsPanel.add(phiErrorLabel);

        sigmaErrorLabel.setText("sigma (mm)   ");
        errorsLabelsPanel.add(sigmaErrorLabel);

        errorsPanel.add(errorsLabelsPanel, BorderLayout.WEST);

        errorsFieldsPanel.setLayout(new GridLayout(0, 1));

        errorLabel.setText("Estimated Error");
        errorLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        errorsFieldsPanel.add(errorLabel);

        x0ErrorField.setPreferredSize(new Dimension(80, 20));
        x0ErrorField.setToolTipText("one s.d. uncertainty in x0");
        // Error fields are output only; the fit handler fills them, or writes "-" for a fixed
        // parameter.
        x0ErrorField.setEditable(false);
        x0ErrorField.setText("-");
        x0ErrorField.setMinimumSize(new Dimension(80, 20));
        errorsFieldsPanel.add(x0ErrorField);

        phiErrorField.setPreferredSize(new Dimension(80, 20));
        phiErrorField.setToolTipText("one s.d. uncertainty in phi");
        phiErrorField.setEditable(false);
        phiErrorField.setText("-");
        phiErrorField.setMinimumSize(new Dimension(80, 20));
        errorsFieldsPanel.add(phiErrorField);

        sigmaErrorField.setPreferredSize(new Dimension(80, 20));
        sigmaErrorField.setToolTipText("one s.d. uncertainty in sigma");
        sigmaErrorField.setEditable(false);
        sigmaErrorField.setText("-");
        sigmaErrorField.setMinimumSize(new Dimension(80, 20));
        errorsFieldsPanel.add(sigmaErrorField);

        errorsPanel.add(errorsFieldsPanel, BorderLayout.CENTER);

        // Four rows of two cells filled row by row: header and blank, then x0-phi and x0-sigma
        // beside the x0 row, phi-sigma beside the phi row, and blanks beside the sigma row.
        correlationsPanel.setLayout(new GridLayout(4, 2));

        correlationsLabel.setText("correlations");
        correlationsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        correlationsLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        correlationsPanel.add(correlationsLabel);

        // A blank label fills a grid cell so that the later fields land in the right positions.
        blankLabel.setText(" ");
        blankLabel.setHorizontalAlignment(SwingConstants.CENTER);
        blankLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        correlationsPanel.add(blankLabel);

        corX0PhiField.setPreferredSize(new Dimension(80, 20));
        corX0PhiField.setToolTipText("correlation coeff: x0 - phi");
        corX0PhiField.setEditable(false);
        corX0PhiField.setText("-");
        corX0PhiField.setMinimumSize(new Dimension(80, 20));
        correlationsPanel.add(corX0PhiField);

        corX0SigmaField.setPreferredSize(new Dimension(80, 20));
        corX0SigmaField.setToolTipText("correlation coeff: x0 - Sigma");
        corX0SigmaField.setEditable(false);
        corX0SigmaField.setText("-");
        corX0SigmaField.setMinimumSize(new Dimension(80, 20));
        correlationsPanel.add(corX0SigmaField);

        corPhiSigmaField.setPreferredSize(new Dimension(80, 20));
        corPhiSigmaField.setToolTipText("correlation coeff: phi - sigma");
        corPhiSigmaField.setEditable(false);
        corPhiSigmaField.setText("-");
        corPhiSigmaField.setMinimumSize(new Dimension(80, 20));
        correlationsPanel.add(corPhiSigmaField);

        // These last three blanks complete the eight grid cells, leaving the sigma row empty
        // because sigma has no partner left.
        blankLabel2.setText(" ");
        blankLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        blankLabel2.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        correlationsPanel.add(blankLabel2);

        blankLabel3.setText(" ");
        blankLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        blankLabel3.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        correlationsPanel.add(blankLabel3);

        blankLabel4.setText(" ");
        blankLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        blankLabel4.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        correlationsPanel.add(blankLabel4);

        errorsPanel.add(correlationsPanel, BorderLayout.EAST);

        errPanel.add(errorsPanel);

        xyFitterPanel.add(errPanel);

        // The content pane of a JFrame uses BorderLayout by default, so the whole stack fills the
        // centre.
        getContentPane().add(xyFitterPanel, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void calcLikelihoodButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calcLikelihoodButtonActionPerformed
    	// Does nothing until the setup button has created a fitter, nor while a parameter is not a number.
    	if ( xyFitter != null && setParameters() )  {
		// calcLogLikelihood is negated so the field shows minus the log likelihood, as its label
		// says.
		double likelihood = -1. * xyFitter.calcLogLikelihood();
	    	likelihoodField.setText(format(likelihood));
    	}
    }//GEN-LAST:event_calcLikelihoodButtonActionPerformed

    /**
     * Runs a fit from the displayed values, then refreshes every output field whether or not the
     * fit succeeded.
     */
    private void doFitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_doFitButtonActionPerformed
    	if ( xyFitter != null && setParameters() )  {
		// doFit reports success as a boolean; the handler does not stop on failure and still shows
		// whatever values the fitter then holds.
		if (  xyFitter.doFit() ) {
			statusField.setText("success");
		} else {
			statusField.setText("failed");
		}
		// update values and errors
		x0Field.setText( format( xyFitter.getParam(0) ) );
		// Fitted values are written back into the editable fields, so a following fit or
		// likelihood request starts from them.
		phiField.setText( format( xyFitter.getParam(1) ) );
		sigmaField.setText( format( xyFitter.getParam(2) ) );
		// Recomputed at the values the fit ended with, so it replaces any earlier likelihood
		// shown.
		double likelihood = -1. * xyFitter.calcLogLikelihood();
		likelihoodField.setText( format( likelihood ) );
		// An error is shown only for a free parameter, and a correlation only when both of its
		// parameters are free; otherwise "-". For example, with only phi fixed, the x0 and sigma
		// errors and the x0-sigma correlation are filled, while phi, x0-phi and phi-sigma show
		// "-".
		if (! xyFitter.isFixed(0)) {
			x0ErrorField.setText( format(xyFitter.getError(0)) );
			if (! xyFitter.isFixed(1)) {
				corX0PhiField.setText( format(xyFitter.getCorrelation(0, 1)) );
			} else {
				corX0PhiField.setText("-");
			}
			if (! xyFitter.isFixed(2)) {
				corX0SigmaField.setText( format(xyFitter.getCorrelation(0, 2)) );
			} else {
				corX0SigmaField.setText("-");
			}
		} else {
			x0ErrorField.setText("-");
			corX0PhiField.setText("-");
			corX0SigmaField.setText("-");
		}
		// The x0-phi pair was handled above, so only phi-sigma remains to be set here.
		if (! xyFitter.isFixed(1)) {
			phiErrorField.setText( format(xyFitter.getError(1)) );
			if (! xyFitter.isFixed(2)) {
				corPhiSigmaField.setText( format(xyFitter.getCorrelation(1, 2)) );
			} else {
				corPhiSigmaField.setText("-");
			}
		} else {
			phiErrorField.setText("-");
			corPhiSigmaField.setText("-");
		}
		// Sigma's pairs were all covered above; only its own error is left.
		if (! xyFitter.isFixed(2)) {
			sigmaErrorField.setText( format(xyFitter.getError(2)) );
		} else {
			sigmaErrorField.setText("-");
		}
    	}
    }//GEN-LAST:event_doFitButtonActionPerformed

    /**
     * Creates a new fitter, loads its starting state into the display, clears the old results, and
     * enables the other buttons.
     */
    private void setupButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_setupButtonActionPerformed
    	// get an XY fitter and fill in fields on this frame
    	xyFitter = new XYFitter( padMesh );
    	// Concatenating with the empty string turns the row count into text.
    	nRowsField.setText( "" + xyFitter.getNRows() );
    	x0Field.setText( format( xyFitter.getParam(0) ) );
    	// Fixed flags start from the fitter's own defaults, and the user may change them before a
    	// fit.
    	x0FixedBox.setSelected( xyFitter.isFixed(0) );
    	phiField.setText( format( xyFitter.getParam(1) ) );
    	phiFixedBox.setSelected( xyFitter.isFixed(1) );
    	sigmaField.setText( format( xyFitter.getParam(2) ) );
    	sigmaFixedBox.setSelected( xyFitter.isFixed(2) );
    	// Gain and noise are editable values, but their fixed boxes are not; setParameters sends
    	// only the values.
    	gainField.setText( format( xyFitter.getGain() ) );
    	noiseField.setText( format( xyFitter.getPNoise() ) );
	// Results belonged to the previous fitter, so they are reset to the placeholder.
	likelihoodField.setText("-");
	x0ErrorField.setText("-");
	phiErrorField.setText("-");
	sigmaErrorField.setText("-");
	corX0PhiField.setText("-");
	corX0SigmaField.setText("-");
	corPhiSigmaField.setText("-");
	// Safe to enable now, since xyFitter is set and every value field holds formatted text rather
	// than "-".
	calcLikelihoodButton.setEnabled(true);
	doFitButton.setEnabled(true);
    }//GEN-LAST:event_setupButtonActionPerformed

    /** Hides the frame */
    final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    		// Only hides the frame, so its state survives and it can be shown again.
    		setVisible( false );
    }//GEN-LAST:event_exitForm

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel xyFitterPanel;
    private JPanel setUpPanel;
    /**
     * AWT button, not Swing; its label is set with setLabel in initComponents.
     */
    private Button setupButton;
    private JLabel nRowsLabel;
    private JTextField nRowsField;
    private JPanel paramPanel;
    private JPanel parametersPanel;
    private JPanel paramLabelsPanel;
    private JLabel paramLabel;
    private JLabel x0Label;
    private JLabel phiLabel;
    private JLabel sigmaLabel;
    private JLabel gainLabel;
    private JLabel noiseLabel;
    private JPanel paramFieldsPanel;
    private JLabel valueLabel;
    private JTextField x0Field;
    private JTextField phiField;
    private JTextField sigmaField;
    private JTextField gainField;
    private JTextField noiseField;
    private JPanel paramFixedPanel;
    private JLabel fixedLabel;
    /**
     * Read by setParameters as the fixed flag for parameter 0; the phi and sigma boxes below serve
     * indices 1 and 2.
     */
    private JCheckBox x0FixedBox;
    private JCheckBox phiFixedBox;
    private JCheckBox sigmaFixedBox;
    private JCheckBox gainFixedBox;
    private JCheckBox noiseFixedBox;
    private JPanel calcLikelihoodPanel;
    private Button calcLikelihoodButton;
    private JLabel likelihoodLabel;
    private JTextField likelihoodField;
    private JPanel doFitPanel;
    private Button doFitButton;
    /**
     * Raw combo box holding "1" to "3"; its selected index plus one is the method sent to the
     * fitter.
     */
    private JComboBox methodComboBox;
    private JLabel statusLabel;
    private JTextField statusField;
    private JPanel errPanel;
    private JPanel errorsPanel;
    private JPanel errorsLabelsPanel;
    private JLabel errorParamLabel;
    private JLabel x0ErrorLabel;
    private JLabel phiErrorLabel;
    private JLabel sigmaErrorLabel;
    private JPanel errorsFieldsPanel;
    private JLabel errorLabel;
    private JTextField x0ErrorField;
    private JTextField phiErrorField;
    private JTextField sigmaErrorField;
    private JPanel correlationsPanel;
    private JLabel correlationsLabel;
    private JLabel blankLabel;
    /**
     * The three correlation fields cover the x0-phi, x0-sigma and phi-sigma pairs and are filled
     * only after a fit.
     */
    private JTextField corX0PhiField;
    private JTextField corX0SigmaField;
    private JTextField corPhiSigmaField;
    /**
     * The blank labels only pad the four-by-two correlations grid.
     */
    private JLabel blankLabel2;
    private JLabel blankLabel3;
    private JLabel blankLabel4;
    // End of variables declaration//GEN-END:variables

}
