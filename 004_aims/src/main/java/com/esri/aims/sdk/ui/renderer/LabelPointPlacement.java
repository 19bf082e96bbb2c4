/*
 * Builds a Swing panel where a user picks where a label sits around a point and how far it is
 * rotated. createDirectionPanel, called from buildLayout, lays out eight compass buttons in a
 * three-by-three grid with a disabled centre cell. setPlacement and getPlacement translate between
 * those buttons and the integer codes in the class comment. The angle is kept in a field beside a
 * 0 to 360 slider: setAngle updates both, while getAngle reads only the field. The constructor
 * must build the layout before it selects a placement or syncs the slider, because those steps use
 * the buttons and slider that the layout creates.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Placement codes run clockwise from the top-left corner:
 * 1 NW, 2 N, 3 NE, 4 E, 5 SE, 6 S, 7 SW, 8 W.
 */
public class LabelPointPlacement extends JPanel {

    FlowLayout flowLayout = new FlowLayout();
    JPanel positionPanel = new JPanel();
    JPanel anglePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
    JRadioButton radioButtonThree = new JRadioButton();
    JRadioButton radioButtonTwo = new JRadioButton();
    JRadioButton radioButtonOne = new JRadioButton();
    JLabel angleValueLabel = new JLabel();
    JLabel angleTitleLabel = new JLabel();
    JSlider angleSlider = new JSlider();
    TitledBorder positionBorder;
    TitledBorder placementBorder;
    Border angleBorder;
    Border emptyBorder;
    Border etchedBorder;

    /**
     * Assigned by createDirectionPanel and null until it runs. Each call to it replaces all eight,
     * so setPlacement and getPlacement work on whichever set was made last.
     */
    PlacementButton topRightButton;
    PlacementButton topLeftButton;
    PlacementButton topMiddleButton;
    PlacementButton bottomLeftButton;
    PlacementButton middleLeftButton;
    PlacementButton middleRightButton;
    PlacementButton bottomRightButton;
    PlacementButton bottomMiddleButton;
    /**
     * Current placement code. setPlacement turns unknown codes into 3, and getPlacement rewrites
     * it from the selected button.
     */
    private int placement = 3;
    /**
     * Rotation in degrees. The slider is never read back into it here, so it changes only through
     * the constructor, setAngle or storeAngle.
     */
    private int angle = 0;
    /**
     * Created during field initialisation, before either constructor body runs, and passed to
     * every direction button that buildLayout creates.
     */
    ActionListener listener = new LabelPointPlacementListener(this);




    /**
     * Starts at the north code 2 and angle 0, not at the field default of 3.
     */
    public LabelPointPlacement()
    {
        this(2,0);
    }

    /**
     * buildLayout creates the buttons and slider that setPlacement and syncSlider use, so it must
     * run first. An exception from it is logged and not rethrown.
     */
    public LabelPointPlacement(int placement, int angle)
    {
        this.placement = placement;
        this.angle = angle;
        try
        {
            buildLayout();
        }
        catch(Exception ex)
        {
            MessageCentre.get().log(this,ex);
        }
        // Normalises the stored code. For example, a constructor placement of 9 matches no button
        // in createDirectionPanel, so nothing starts selected; this call then selects the
        // top-right button and stores 3.
        setPlacement(this.placement);
        // Runs after buildLayout has attached the slider's change listener, so a non-zero starting
        // angle moves the slider and reaches that listener.
        syncSlider();
    }


JPanel contentPanel = new JPanel();

    /**
     * These package-level static helpers let other classes in this package read and write the
     * private fields directly, without touching the slider or the buttons.
     */
    static int readAngle( LabelPointPlacement placementPanel) {
        return placementPanel.angle;
    }

    /**
     * Stores into the field only and returns the stored value. Unlike setAngle, it leaves the
     * slider and the value label as they are.
     */
    static int storeAngle( LabelPointPlacement placementPanel, int angle) {
        return placementPanel.angle = angle;
    }

    /**
     * Writes the code without selecting a button and without setPlacement's range check, so a
     * later getPlacement overwrites it from the button state.
     */
    static int storePlacement( LabelPointPlacement placementPanel, int placement) {
        return placementPanel.placement = placement;
    }

    /**
     * Pushes the field onto the slider. JSlider clamps values outside its range, but the field
     * keeps the raw number.
     */
    private void syncSlider()
    {
        angleSlider.setValue(angle);
    }

    /**
     * Any code outside 1 to 8 falls to the default branch, which selects the top-right button and
     * stores 3. After this call the field therefore holds a valid code.
     */
    public void setPlacement(int placement)
    {
        this.placement = placement;
        switch(this.placement)
        {
            default:
              topRightButton.setSelected(true);
              this.placement = 3;
              break;
            case 3:
              topRightButton.setSelected(true);
              break;
            case 2:
              topMiddleButton.setSelected(true);
              break;
            case 1:
              topLeftButton.setSelected(true);
              break;
            case 8:
              middleLeftButton.setSelected(true);
              break;
            case 4:
              middleRightButton.setSelected(true);
              break;
            case 7:
              bottomLeftButton.setSelected(true);
              break;
            case 6:
              bottomMiddleButton.setSelected(true);
              break;
            case 5:
              bottomRightButton.setSelected(true);
              break;
        }
    }

    /**
     * Derives the code from the buttons, checking top right first, and writes it back to the field
     * as a side effect. If none of the eight reports selected, it falls back to 3.
     */
    public int getPlacement()
    {
        if(topRightButton.isSelected())
            placement = 3;
        else
            if(topMiddleButton.isSelected())
                placement = 2;
            else
                if(topLeftButton.isSelected())
                    placement = 1;
                else
                    if(middleLeftButton.isSelected())
                        placement = 8;
                    else
                        if(middleRightButton.isSelected())
                            placement = 4;
                        else
                            if(bottomLeftButton.isSelected())
                                placement = 7;
                            else
                                if(bottomMiddleButton.isSelected())
                                    placement = 6;
                                else
                                    if(bottomRightButton.isSelected())
                                        placement = 5;
                                    else
                                        placement = 3;
        return placement;
    }

    /**
     * Keeps the field and the slider in step. A value above 360 is clamped by the slider but kept
     * unchanged in the field, and getAngle returns that field value.
     */
    public void setAngle(int angle)
    {
        this.angle = angle;
        angleSlider.setValue(angle);
    }

    /**
     * Returns the field, not the slider position.
     */
    public int getAngle()
    {
        return angle;
    }

    /**
     * Builds the button grid and, as a side effect, assigns the eight button fields. The placement
     * argument decides which button gets a true final constructor argument, and actionListener
     * goes to every button, the centre one included.
     */
    public JPanel createDirectionPanel(boolean usePositionListener, int placement, ActionListener actionListener)
    {
        // Each pair of icons is the normal and selected image for one cell. The file name and the
        // receiving button show the cell, not the variable name: leftIcon goes to the bottom-left
        // button and topIcon to the bottom-middle one.
        Util uUtil = new Util();
        ImageIcon leftIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/bl.gif", "BottomLeftLayoutButton");
        ImageIcon selectedLeftIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/bldn.gif", "SelectedBottomLeftLayoutButton");
        ImageIcon topIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/bm.gif", "BottomMiddleLayoutButton");
        ImageIcon selectedTopIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/bmdn.gif", "SelectedBottomMiddleLayoutButton");
        ImageIcon rightIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/br.gif", "BottomRightLayoutButton");
        ImageIcon selectedRightIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/brdn.gif", "SelectedBottomRightLayoutButton");
        ImageIcon centerIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/c.gif", "CenterLayoutButton");
        ImageIcon selectedCenterIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/cdn.gif", "SelectedCenterLayoutButton");
        ImageIcon secondaryLeftIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/ml.gif", "MiddleLeftLayoutButton");
        ImageIcon selectedSecondaryLeftIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/mldn.gif", "SelectedMiddleLeftLayoutButton");
        ImageIcon secondaryRightIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/mr.gif", "MiddleRightLayoutButton");
        ImageIcon selectedSecondaryRightIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/mrdn.gif", "SelectedMiddleRightLayoutButton");
        ImageIcon thirdLeftIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/tl.gif", "TopLeftLayoutButton");
        ImageIcon selectedThirdLeftIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/tldn.gif", "SelectedTopLeftLayoutButton");
        ImageIcon thirdTopIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/tm.gif", "TopMiddleLayoutButton");
        ImageIcon selectedThirdTopIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/tmdn.gif", "SelectedTopMiddleLayoutButton");
        ImageIcon thirdRightIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/tr.gif", "TopRightLayoutButton");
        ImageIcon selectedThirdRightIcon = uUtil.sharedInstance().loadImageIcon("/com/esri/aims/resources/sdk/ico/ren/trdn.gif", "SelectedTopRightLayoutButton");
        JPanel directionPanel = new JPanel();
        // The three horizontal rows stack top to bottom.
        directionPanel.setLayout(new BoxLayout(directionPanel, BoxLayout.Y_AXIS));
        directionPanel.setAlignmentY(0.0F);
        directionPanel.setAlignmentX(0.0F);
        // Left to right, the rows hold codes 1 2 3, then 8, the centre and 4, then 7 6 5,
        // following the clockwise numbering.
        Container firstButtonRow = Box.createHorizontalBox();
        Container secondButtonRow = Box.createHorizontalBox();
        Container thirdButtonRow = Box.createHorizontalBox();
        // With positions switched off the code becomes 0, which no button matches. Every button
        // then gets false and is added disabled.
        if(!usePositionListener)
            placement = 0;
        // One group spans all nine buttons, the centre included.
        ButtonGroup buttonGroup = new ButtonGroup();
        topLeftButton = new PlacementButton(thirdLeftIcon, selectedThirdLeftIcon, Resource.getBundleText("NW"), Resource.getBundleText("SetToNorthWest"), actionListener, buttonGroup, placement == 1);
        // Container.add returns the component it added, so the enabled flag is set on the button
        // just placed.
        firstButtonRow.add(topLeftButton).setEnabled(usePositionListener);
        topMiddleButton = new PlacementButton(thirdTopIcon, selectedThirdTopIcon, Resource.getBundleText("N"), Resource.getBundleText("SetToNorth"), actionListener, buttonGroup, placement == 2);
        firstButtonRow.add(topMiddleButton).setEnabled(usePositionListener);
        topRightButton = new PlacementButton(thirdRightIcon, selectedThirdRightIcon, Resource.getBundleText("NE"), Resource.getBundleText("SetToNorthEast"), actionListener, buttonGroup, placement == 3);
        firstButtonRow.add(topRightButton).setEnabled(usePositionListener);
        middleLeftButton = new PlacementButton(secondaryLeftIcon, selectedSecondaryLeftIcon, Resource.getBundleText("W"), Resource.getBundleText("SetToWest"), actionListener, buttonGroup, placement == 8);
        secondButtonRow.add(middleLeftButton).setEnabled(usePositionListener);
        ((PlacementButton)secondButtonRow.add(new PlacementButton(centerIcon, selectedCenterIcon, Resource.getBundleText("C"), Resource.getBundleText("SetToCenter"), actionListener, buttonGroup, false))).setEnabled(false);
        // The centre button added just above is never kept in a field and is always disabled. It
        // has no code, and getPlacement never checks it.
        middleRightButton = new PlacementButton(secondaryRightIcon, selectedSecondaryRightIcon, Resource.getBundleText("E"), Resource.getBundleText("SetToEast"), actionListener, buttonGroup, placement == 4);
        secondButtonRow.add(middleRightButton).setEnabled(usePositionListener);
        bottomLeftButton = new PlacementButton(leftIcon, selectedLeftIcon, Resource.getBundleText("SW"), Resource.getBundleText("SetToSouthWest"), actionListener, buttonGroup, placement == 7);
        thirdButtonRow.add(bottomLeftButton).setEnabled(usePositionListener);
        bottomMiddleButton = new PlacementButton(topIcon, selectedTopIcon, Resource.getBundleText("S"), Resource.getBundleText("SetToSouth"), actionListener, buttonGroup, placement == 6);
        thirdButtonRow.add(bottomMiddleButton).setEnabled(usePositionListener);
        bottomRightButton = new PlacementButton(rightIcon, selectedRightIcon, Resource.getBundleText("SE"), Resource.getBundleText("SetToSouthEast"), actionListener, buttonGroup, placement == 5);
        thirdButtonRow.add(bottomRightButton).setEnabled(usePositionListener);
        // BoxLayout's Y axis stacks the rows in the order they are added, top first.
        directionPanel.add(firstButtonRow);
        directionPanel.add(secondButtonRow);
        directionPanel.add(thirdButtonRow);
        return directionPanel;
    }

    /**
     * Relies on placement and angle being set already, because the grid's starting selection and
     * the value label read them.
     */
    void buildLayout()
        throws Exception
    {
        // An etched border with a white highlight and a grey shadow frames the whole panel under
        // the placement title.
        etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        placementBorder = new TitledBorder(etchedBorder, Resource.getBundleText("Placement"));
        angleBorder = new TitledBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0), Resource.getBundleText("RotationAngle"));
        emptyBorder = BorderFactory.createEmptyBorder();
        positionBorder = new TitledBorder(emptyBorder, Resource.getBundleText("PointPosition"));
        // Lays out the grid and the angle panel in one centred row with no gaps.
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setBorder(placementBorder);
        positionPanel.setBorder(positionBorder);
        positionPanel.setPreferredSize(new Dimension(190, 90));
        positionPanel.setLayout(new BorderLayout());
        anglePanel.setBorder(angleBorder);
        anglePanel.setPreferredSize(new Dimension(160, 100));
        angleValueLabel.setPreferredSize(new Dimension(30, 17));
        angleValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The label text starts at the constructor angle.
        // The slider's setValue(0) on the next lines ignores the angle field until setAngle or
        // syncSlider is called.
        angleValueLabel.setText(String.valueOf(angle));
        angleTitleLabel.setText(Resource.getBundleText("CounterClockwise"));
        // The value is set while the slider still has JSlider's default range of 0 to 100. The
        // maximum is then raised to 360, and the minimum stays at 0.
        angleSlider.setValue(0);
        angleSlider.setMaximum(360);
        // Major ticks every 90 and minor ticks every 45 put marks at 0, 45, 90 and so on up to
        // 360, with labels on the major ones.
        angleSlider.setMajorTickSpacing(90);
        angleSlider.setPaintTicks(true);
        angleSlider.setMinorTickSpacing(45);
        angleSlider.setPaintLabels(true);
        angleSlider.setPreferredSize(new Dimension(150, 50));
        // The listener is added after the initial setValue(0), so that value never reaches it. The
        // constructor's syncSlider is the first change it can see.
        angleSlider.addChangeListener(new LabelSliderListener(this));
        contentPanel.add(positionPanel, null);
        flowLayout.setAlignment(FlowLayout.LEFT);
        flowLayout.setVgap(1);
        // Builds the enabled grid from the constructor placement and the field listener. This is
        // where the eight button fields first get values.
        JPanel leftPanel = createDirectionPanel(true, placement, listener);
        anglePanel.add(angleValueLabel, null);
        anglePanel.add(angleTitleLabel, null);
        anglePanel.add(angleSlider, null);
        // Added first, so the grid sits to the left of the angle panel.
        add(leftPanel);
        add(anglePanel, null);
    }



}
