/*
 * Shows one XYFitterParam in a Swing form and writes user edits back to it. The constructor builds
 * the widgets through initComponents and then loads the current parameter values into them. The
 * fitting-target list holds every fittable TpcPart, found by walking the part chain from the top
 * part downward. Nothing is copied back to the parameter object until readPanel is called, because
 * no listeners are registered. Method numbers are 1-based in XYFitterParam but 0-based as combo
 * box indices, so each direction shifts by one.
 */
package taldalor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import galnedor.TpcGui;
import galnedor.TpcPart;

/**
 * Swing-based panel for XY Fitter
 */
public class XYFitterPanel extends JPanel
{

  /**
   * Read only by initComponents to reach the part list, so it must be set before that method runs.
   */
  TpcGui       tpcGui;
  XYFitterParam xyFitterParam;

  public XYFitterPanel(TpcGui aTpcGui, XYFitterParam aXYFitterParam) {
    tpcGui = aTpcGui;
    xyFitterParam = aXYFitterParam;
    // Must come after tpcGui is assigned, because initComponents reads it, and before the setters
    // below, because every widget is null until this call.
    initComponents();

    // Replaces the plain "XY Fitter" border set in initComponents with one that adds this fitter's
    // number.
    setBorder(new TitledBorder("XY Fitter " + aXYFitterParam.getNumber()));
    // initComponents leaves both boxes selected, so gain and noise always show as fixed and the
    // user cannot change that; readPanel never reads these boxes.
    gainFixedBox.setEnabled(false);
    noiseFixedBox.setEnabled(false);
    // Items are added in order, so index i holds method i+1 (index 0 is "1").
    methodComboBox.addItem("1");
    methodComboBox.addItem("2");
    methodComboBox.addItem("3");
    
    //display initial param settings
    x0Field.setText("" + aXYFitterParam.getParam(0));
    // Parameter indices 0, 1 and 2 are x0, phi and sigma, the same indices readPanel writes.
    x0FixedBox.setSelected(aXYFitterParam.isFixed(0));
    phiField.setText("" + aXYFitterParam.getParam(1));
    phiFixedBox.setSelected(aXYFitterParam.isFixed(1));
    sigmaField.setText("" + aXYFitterParam.getParam(2));
    sigmaFixedBox.setSelected(aXYFitterParam.isFixed(2));
    gainField.setText("" + aXYFitterParam.getGain());
    noiseField.setText("" + aXYFitterParam.getPNoise());
    // Converts to a combo index, e.g. method 2 gives index 1; JComboBox throws
    // IllegalArgumentException for an index below -1 or past the last item.
    methodComboBox.setSelectedIndex(aXYFitterParam.getMethod()-1);

    // set component to fit: set initial selection if component exists
    // (if no component selected, selection is -1=none)
    if (aXYFitterParam.getMeshIndex()<componentComboBox.getItemCount()) 
      componentComboBox.setSelectedIndex(aXYFitterParam.getMeshIndex());
    else 
      componentComboBox.setSelectedIndex(-1);
  }

  /** 
   * Copy content from panel to associated XYFitterParam
   */
  public void readPanel() {
    // Double.valueOf throws NumberFormatException on any non-numeric text, including the "-"
    // placeholder; the exception stops the remaining steps, so setters that already ran keep their
    // new values.
    xyFitterParam.setParam(0,Double.valueOf(x0Field.getText()).doubleValue(),x0FixedBox.isSelected());
    xyFitterParam.setParam(1,Double.valueOf(phiField.getText()).doubleValue(),phiFixedBox.isSelected());
    xyFitterParam.setParam(2,Double.valueOf(sigmaField.getText()).doubleValue(),sigmaFixedBox.isSelected());
    xyFitterParam.setGain(Double.valueOf(gainField.getText()).doubleValue());
    xyFitterParam.setPNoise(Double.valueOf(noiseField.getText()).doubleValue());
    // Converts back to a 1-based method, e.g. index 2 gives 3; with no selection the index is -1
    // and the method becomes 0.
    xyFitterParam.setMethod(methodComboBox.getSelectedIndex()+1);
    // The index counts only fittable parts in top-to-bottom order, not all parts, and is -1 when
    // no part is selected.
    xyFitterParam.setMeshIndex(componentComboBox.getSelectedIndex());
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    componentPanel = new JPanel();
    componentLabel = new JLabel();
    componentComboBox = new JComboBox();

    // The walk ends when getPartBelow returns null; the combo stores the TpcPart objects
    // themselves, so each entry is shown through its toString.
    TpcPart tpcPart = tpcGui.getTpc().getTopPart();

    while (tpcPart!=null) {
      if (tpcPart.isFittable()) {
	componentComboBox.addItem(tpcPart);
      }
      tpcPart = tpcPart.getPartBelow();
    }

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
    methodPanel = new JPanel();
    methodLabel = new JLabel();
    methodComboBox = new JComboBox();

    setLayout(new BorderLayout());

    // Temporary title; the constructor sets a numbered border afterwards.
    setBorder(new TitledBorder("XY Fitter"));
    componentLabel.setText("Pad Mesh plane to fit:");
    componentPanel.add(componentLabel);

    componentPanel.add(componentComboBox);

    add(componentPanel, BorderLayout.NORTH);

    // The left-aligned FlowLayout keeps the parameter table at its preferred size instead of
    // letting the BorderLayout centre stretch it.
    paramPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

    parametersPanel.setLayout(new BorderLayout());

    // One column with any number of rows; the labels, fields and fixed-box columns each get a
    // header plus five rows, so their rows line up only while the three counts stay equal.
    paramLabelsPanel.setLayout(new GridLayout(0, 1));

    paramLabel.setText("Parameter");
    paramLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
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

    parametersPanel.add(paramLabelsPanel, BorderLayout.WEST);

    paramFieldsPanel.setLayout(new GridLayout(0, 1));

    valueLabel.setText("Value");
    valueLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
    paramFieldsPanel.add(valueLabel);

    x0Field.setPreferredSize(new Dimension(80, 20));
    x0Field.setToolTipText("enter (starting) value for fit");
    // Placeholder only; the constructor replaces it with the parameter value.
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
    fixedLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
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

    // The label matches the constructor, which disables this box while it stays selected.
    gainFixedBox.setToolTipText("always fixed");
    gainFixedBox.setSelected(true);
    gainFixedBox.setHorizontalAlignment(SwingConstants.CENTER);
    paramFixedPanel.add(gainFixedBox);

    noiseFixedBox.setToolTipText("always fixed");
    noiseFixedBox.setSelected(true);
    noiseFixedBox.setHorizontalAlignment(SwingConstants.CENTER);
    paramFixedPanel.add(noiseFixedBox);

    parametersPanel.add(paramFixedPanel, BorderLayout.EAST);

    paramPanel.add(parametersPanel);

    add(paramPanel, BorderLayout.CENTER);

    methodLabel.setText("Minimization method:");
    methodPanel.add(methodLabel);

    // Kept narrow because each item is a single digit.
    methodComboBox.setPreferredSize(new Dimension(35, 25));
    methodComboBox.setMinimumSize(new Dimension(35, 25));
    // Tooltip order matches the item order: index 0 is method 1.
    methodComboBox.setToolTipText("minim. method: (1: line search , 2: double dogleg, 3: More-Hebdon) ");
    methodPanel.add(methodComboBox);

    add(methodPanel, BorderLayout.SOUTH);

  }//GEN-END:initComponents
  private JPanel componentPanel;
  private JLabel componentLabel;
  private JComboBox componentComboBox;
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
  private JCheckBox x0FixedBox;
  private JCheckBox phiFixedBox;
  private JCheckBox sigmaFixedBox;
  private JCheckBox gainFixedBox;
  private JCheckBox noiseFixedBox;
  private JPanel methodPanel;
  private JLabel methodLabel;
  private JComboBox methodComboBox;
  // End of variables declaration//GEN-END:variables
}
