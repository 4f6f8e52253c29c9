/*
 * Wraps a PadDesignCanvas, which does the actual pad edits, in a modal dialog with a status row
 * above, command sections to the right and OK/Cancel below. Each command handler parses integers
 * from its text fields and forwards them to the canvas. The canvas is handed this dialog, and the
 * public setters expose the status labels, group fields and selection button to outside callers.
 * OK saves the canvas groups, resets the pad mesh panel's event frame and closes with RET_OK;
 * Cancel and the window close box close with RET_CANCEL and save nothing.
 */
package galnedor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog for graphical editing of pad groups in a pad mesh:
 * assigning new pads to a group, duplicating a group or a selection
 * by a cell offset, and clearing the mesh.
 */
class PadDesignFrame extends JDialog {
    /**
     * Values stored in returnStatus by doClose; returnStatus starts as RET_CANCEL.
     */
    public static final int RET_CANCEL = 0;    public static final int RET_OK = 1;
    PadMesh padMesh;   PadMeshPanel padMeshPanel;
    /**
     * The dialog is modal, so a caller's setVisible(true) blocks until doClose hides it; the
     * constructor builds and sizes the dialog but does not show it.
     */
    PadDesignFrame(JFrame parent, PadArray padArray, PadMeshPanel padMeshPanel) {
        super(parent, "Pad Design", true);
        // padMesh must be assigned before initComponents, because the canvas is constructed from
        // it there; a PadArray that is not a PadMesh fails here with ClassCastException.
        padMesh = (PadMesh) padArray;      this.padMeshPanel = padMeshPanel;
        initComponents();           pack();
    }
    /**
     * Reads RET_OK only after the OK path has finished; before closing, or after Cancel or the
     * close box, it stays RET_CANCEL.
     */
    public int getReturnStatus() {  return returnStatus;}

    /**
     * Writes the "new pads" group field, the same field getAssignGroup parses back.
     */
    public void setGroupNumber(int iGroup) {assignGroupField.setText(""+iGroup);}
    /**
     * Writes the field that the Duplicate button reads and, on success, advances by one.
     */
    public void setDuplicateGroupNumber(int iGroup) {duplicateGroupNumberField.setText(""+iGroup); }
    public void setDataLabel(String text) {dataLabel.setText(text);}
    public void setSelectionLabel(String text) {selectionLabel.setText(text);}

    /**
     * The selection button starts disabled in initComponents, so it stays unusable until a caller
     * passes true here.
     */
    public void setSelectionDuplicationEnabled(boolean enabled) { duplicateSelectionButton.setEnabled(enabled); }
    /**
     * Parses the field on each call; text "3" gives 3, a leading minus is accepted, and empty or
     * non-numeric text throws NumberFormatException.
     */
    public int getAssignGroup() {return Integer.valueOf(assignGroupField.getText());}

    /**
     * Creates every component first, then fills the content pane's BorderLayout regions: status
     * NORTH, canvas CENTER, command sections EAST, OK/Cancel SOUTH.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        
        statusPanel = new Panel();    dataLabel = new JLabel();      selectionLabel = new JLabel();
        padDesignCanvas = new PadDesignCanvas(padMesh, this);
        commandPanel = new JPanel();  assignGroupPanel = new JPanel();    assignGroupLabel = new JLabel();        assignGroupField = new JTextField();

        duplicateGroupPanel = new JPanel();   duplicateGroupNumberPanel = new JPanel(); duplicateGroupNumberLabel = new JLabel();
     	duplicateGroupNumberField = new JTextField();

        duplicateGroupOffsetPanel = new JPanel();
        dxLabel = new JLabel();       dxField = new JTextField();
        dyLabel = new JLabel();       dyField = new JTextField();
        duplicateGroupButton = new JButton();

        duplicateSelectionPanel = new JPanel();     duplicateSelectionOffsetPanel = new JPanel();      dxSelLabel = new JLabel();
        dxSelField = new JTextField();     dySelLabel = new JLabel();             dySelField = new JTextField();
        duplicateSelectionButton = new JButton();

        clearPanel = new JPanel();          clearButton = new JButton();
        buttonPanel = new JPanel();         okButton = new JButton();                      cancelButton = new JButton();

        setTitle("Pad Design");
        // Routes the title-bar close through closeDialog, so closing the window counts as Cancel
        // and skips saveGroups.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        statusPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
        statusPanel.setBackground(new Color(204, 204, 204));
        statusPanel.setForeground(Color.black);

        dataLabel.setText(" ");
        statusPanel.add(dataLabel);
        statusPanel.add(selectionLabel);
        getContentPane().add(statusPanel, BorderLayout.NORTH);

        getContentPane().add(padDesignCanvas, BorderLayout.CENTER);
        // A vertical BoxLayout stacks the four titled sections top to bottom in the order they are
        // added: new pads, pad group, pad group selection, pad mesh.
        commandPanel.setLayout(new BoxLayout(commandPanel, BoxLayout.Y_AXIS));

        assignGroupPanel.setBorder(new TitledBorder("new pads"));     assignGroupLabel.setText("group");
        assignGroupPanel.add(assignGroupLabel);
        assignGroupField.setPreferredSize(new Dimension(50, 20));
        assignGroupField.setText("0");
        assignGroupField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        assignGroupField.setMinimumSize(new Dimension(50, 20));
        assignGroupPanel.add(assignGroupField);

        commandPanel.add(assignGroupPanel);

        // GridLayout(0, 1) means any number of rows in one column, so the group number row, the
        // offset row and the button stack vertically.
        duplicateGroupPanel.setLayout(new GridLayout(0, 1));
        duplicateGroupPanel.setBorder(new TitledBorder("pad group"));

        duplicateGroupNumberLabel.setText("group");
        duplicateGroupNumberPanel.add(duplicateGroupNumberLabel);

        duplicateGroupNumberField.setPreferredSize(new Dimension(50, 20));
        duplicateGroupNumberField.setText("0");
        duplicateGroupNumberField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        duplicateGroupNumberField.setMinimumSize(new Dimension(50, 20));
        duplicateGroupNumberPanel.add(duplicateGroupNumberField);

        duplicateGroupPanel.add(duplicateGroupNumberPanel);

        dxLabel.setText("dx");
        duplicateGroupOffsetPanel.add(dxLabel);

        dxField.setPreferredSize(new Dimension(50, 20));
        dxField.setToolTipText("horizontal cell displacement");
        // Group duplication defaults to an offset of two cells horizontally and none vertically;
        // selection duplication below defaults to dx 0, dy 5.
        dxField.setText("2");
        dxField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        dxField.setMinimumSize(new Dimension(50, 20));
        duplicateGroupOffsetPanel.add(dxField);

        dyLabel.setText("dy");
        duplicateGroupOffsetPanel.add(dyLabel);

        dyField.setPreferredSize(new Dimension(50, 20));
        dyField.setToolTipText("vertical cell displacement");
        dyField.setText("0");
        dyField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        dyField.setMinimumSize(new Dimension(50, 20));
        duplicateGroupOffsetPanel.add(dyField);

        duplicateGroupPanel.add(duplicateGroupOffsetPanel);

        duplicateGroupButton.setText("Duplicate");
        duplicateGroupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                duplicateGroupButtonActionPerformed(evt);
            }
        });

        duplicateGroupPanel.add(duplicateGroupButton);

        commandPanel.add(duplicateGroupPanel);

        duplicateSelectionPanel.setLayout(new GridLayout(0, 1));
        duplicateSelectionPanel.setBorder(new TitledBorder("pad group selection"));

        dxSelLabel.setText("dx");        duplicateSelectionOffsetPanel.add(dxSelLabel);

        dxSelField.setPreferredSize(new Dimension(50, 20));
        dxSelField.setToolTipText("horizontal cell displacement");
        dxSelField.setText("0");
        dxSelField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        dxSelField.setMinimumSize(new Dimension(50, 20));
        duplicateSelectionOffsetPanel.add(dxSelField);

        dySelLabel.setText("dy");        duplicateSelectionOffsetPanel.add(dySelLabel);

        dySelField.setPreferredSize(new Dimension(50, 20));
        dySelField.setToolTipText("vertical cell displacement");
        dySelField.setText("5");
        dySelField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        dySelField.setMinimumSize(new Dimension(50, 20));
        duplicateSelectionOffsetPanel.add(dySelField);

        duplicateSelectionPanel.add(duplicateSelectionOffsetPanel);

        duplicateSelectionButton.setText("Duplicate Selection");
        // Kept disabled at startup; only setSelectionDuplicationEnabled turns it on.
        duplicateSelectionButton.setEnabled(false);
        duplicateSelectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {  duplicateSelectionButtonActionPerformed(evt);
            }
        });

        duplicateSelectionPanel.add(duplicateSelectionButton);

        commandPanel.add(duplicateSelectionPanel);

        clearPanel.setBorder(new TitledBorder("pad mesh"));
        clearPanel.setMinimumSize(new Dimension(81, 10));
        clearPanel.setAlignmentY(0.0F);

        clearButton.setText("clear");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        clearPanel.add(clearButton);

        commandPanel.add(clearPanel);

        getContentPane().add(commandPanel, BorderLayout.EAST);

        // Right-aligned flow with 5-pixel gaps, holding OK then Cancel.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));     okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);       }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * Delegates wholly to the canvas; the dialog's fields and return status are left unchanged.
     */
    private void clearButtonActionPerformed(ActionEvent evt) { 
            padDesignCanvas.clearAll();     
    }
    /**
     * dx is parsed before dy, and a NumberFormatException from either leaves the canvas call
     * unreached, so a bad entry changes nothing.
     */
    private void duplicateSelectionButtonActionPerformed(ActionEvent evt) {
        int dx = Integer.valueOf(dxSelField.getText());
        int dy = Integer.valueOf(dySelField.getText());
        padDesignCanvas.duplicateSelectionGroup(dx, dy);
    }
    /**
     * After a successful duplication the group field moves to the next number, so repeated presses
     * walk through consecutive groups. Example: group 3, dx 2, dy 0 calls duplicateGroup(3, 2, 0);
     * if it returns true the field becomes "4", and if false it stays "3".
     */
    private void duplicateGroupButtonActionPerformed(ActionEvent evt) {
        int dupGroup = Integer.valueOf(duplicateGroupNumberField.getText());
        int dx = Integer.valueOf(dxField.getText());
        int dy = Integer.valueOf(dyField.getText());
         
        boolean ok = padDesignCanvas.duplicateGroup(dupGroup, dx, dy);
        if (ok) {
            // Plain int addition, so a group of Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
            int nextGroup = dupGroup + 1;
            duplicateGroupNumberField.setText("" + nextGroup);
        }
    }
    /**
     * Saving comes before closing, so if saveGroups throws, the dialog stays open and returnStatus
     * keeps its old value.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
     	padDesignCanvas.saveGroups();
        padMeshPanel.resetPadMeshEventFrame();     doClose(RET_OK);
    }
    private void cancelButtonActionPerformed(ActionEvent evt) { doClose(RET_CANCEL);}
    /**
     * Both this and Cancel close without calling saveGroups.
     */
    final void closeDialog(WindowEvent evt) {  doClose(RET_CANCEL);}
    /**
     * The status is written before the dialog is hidden, so it is already set when a caller's
     * blocking setVisible(true) returns; dispose then releases the window's native resources.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;           setVisible(false);        dispose();
    }
//GEN-BEGIN:variables
    private Panel statusPanel;
    private JLabel dataLabel;
    private JLabel selectionLabel;
    /**
     * Does the pad editing and receives padMesh and this dialog at construction.
     */
    private PadDesignCanvas padDesignCanvas;
    private JPanel commandPanel;
    private JPanel assignGroupPanel;
    private JLabel assignGroupLabel;
    private JTextField assignGroupField;
    private JPanel duplicateGroupPanel;
    private JPanel duplicateGroupNumberPanel;
    private JLabel duplicateGroupNumberLabel;
    /**
     * Read by the Duplicate handler and advanced by it after each successful duplication.
     */
    private JTextField duplicateGroupNumberField;
    private JPanel duplicateGroupOffsetPanel;
    private JLabel dxLabel;
    private JTextField dxField;
    private JLabel dyLabel;
    private JTextField dyField;
    private JButton duplicateGroupButton;
    private JPanel duplicateSelectionPanel;
    private JPanel duplicateSelectionOffsetPanel;
    private JLabel dxSelLabel;
    private JTextField dxSelField;
    private JLabel dySelLabel;       private JTextField dySelField;
    /**
     * Its enabled state is changed only through setSelectionDuplicationEnabled.
     */
    private JButton duplicateSelectionButton;
    private JPanel clearPanel;          private JButton clearButton;
    private JPanel buttonPanel;         private JButton okButton;    private JButton cancelButton;
//GEN-END:variables

    private int returnStatus = RET_CANCEL;
}
