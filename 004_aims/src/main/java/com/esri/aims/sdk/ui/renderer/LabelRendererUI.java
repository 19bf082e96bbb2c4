/*
 * Provides a Swing panel for editing the label renderer of a feature layer. The constructor
 * unwraps a scale-dependent renderer and takes the text symbol from a simple or value-map
 * renderer. It then builds the widgets and calls loadFromRenderer, which copies that symbol's
 * font, colours, effects and placement into fields and widgets. Widget listeners refresh a preview
 * label. applyRenderer reads the widgets back and builds a text, single-shield or value-map
 * renderer, wrapped in a scale-dependent renderer when scale limits are set, and installs it on
 * the layer. The updating flag keeps preview refreshes from firing while settings are being
 * loaded.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.draw.ArcFont;
import com.esri.aims.sdk.map.draw.BaseLegendClass;
import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.BaseScaleDependentRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleLabelRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.BaseTextSymbol;
import com.esri.aims.sdk.map.draw.BaseValueMapLabelRenderer;
import com.esri.aims.sdk.map.draw.GroupRenderer;
import com.esri.aims.sdk.map.draw.LabelRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleShieldSymbol;
import com.esri.aims.sdk.map.draw.SimpleTextSymbol;
import com.esri.aims.sdk.ui.bean.ColorComboBox;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.ScrollComboBox;
import com.esri.aims.sdk.ui.bean.Spinner;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LabelRendererUI extends JPanel implements IRenderer
{
    /**
     * Read from the resource bundle once, when the class loads, and returned by getTitle.
     */
    private static final String labelTitle = Resource.getBundleText("Label");

    /**
     * Set from the constructor's scaler argument; buildUI adds the scale button to the field row
     * only when it is true.
     */
    private boolean scaleButtonVisible = false;

	// symbols created from renderer
	SimpleShieldSymbol shieldSymbol;
	/**
	 * shieldSymbol is set only when baseSymbol is a SimpleShieldSymbol. baseSymbol stays null when
	 * the constructor was given no renderer or one of another type.
	 */
	SimpleTextSymbol textSymbol;
	BaseTextSymbol baseSymbol;

	private String errorText;

	/**
	 * Starts empty, so createValueMapRenderer builds zero classes until applyRenderer fills this
	 * from the line placement panel in multi-shield mode.
	 */
	private UniqueValues[] uniqueValues = new UniqueValues[0];

	// mode
	private boolean scaleDependent;
	/**
	 * pointMode, lineMode and polygonMode are set from featureType 0, 1 and 2, so at most one of
	 * them is true.
	 */
	private boolean singleShield;
	private boolean useShields;
	private boolean polygonMode;
	private boolean lineMode;
	private boolean pointMode;
	private boolean useBackground;
	private boolean hasBlockOut;
	private boolean allowDups;
	private boolean antiAlias = true;
	private boolean rendered;
	private boolean shadowEnabled;
	private boolean glowEnabled;
	/**
	 * Set only while loadFromRenderer pushes values into the widgets; updatePreview returns at
	 * once while it is true.
	 */
	private boolean updating; // flag to stop update recursion

	// settings
	private int rotationAngle = 0, shieldType;
	/**
	 * Eight ranks read from an existing point symbol; buildPriorityString reuses them only while
	 * placement still equals savedPlacement.
	 */
	private int[] labelPriorities;
	/**
	 * In point mode placement is a 1-based priority slot, with 0 meaning none; in line mode it is
	 * the line label position from the placement panel.
	 */
	private int savedPlacement = 0, placement = 1;
	private ArcFont font;
	private int fontStyle = 0;
	private int fontSize = 10;
	/**
	 * minScale and maxScale are copied onto scaleRenderer by applyRenderer whenever scaleDependent
	 * is set.
	 */
	private double minScale;
	private double maxScale;

	/**
	 * fieldName holds the combo text, which is either a field name or the "<None>" entry.
	 */
	private String fontName = Resource.getBundleText("DefFontName"), fieldName = null;
	private Color bgColor = Color.gray, shadowColor = Color.darkGray, glowColor = Color.yellow, color = Color.black;

	// components and data
	private Field labelField = null;
	/**
	 * Created lazily by applyRenderer, or taken from the constructor's renderer, and reused on
	 * every later apply.
	 */
	private BaseScaleDependentRenderer scaleRenderer = null;
	private BaseRange scaleRange = null;
	Map map;
	Renderer renderer;
	FeatureLayer featureLayer;

	// ui components
	Spinner sizeSpinner = new Spinner(2, 100, 10);
	ColorComboBox colorCombo = new ColorComboBox();
	JButton scaleButton = new JButton();
	JButton effectsButton = new JButton();
	JLabel colorLabel = new JLabel(), effectsLabel = new JLabel(), sizeLabel = new JLabel();
	JLabel preview = new JLabel();
	JLabel fontLabel = new JLabel();
	JComboBox fieldCombo, fontCombo;
	JCheckBox italicBox = new JCheckBox(), boldBox = new JCheckBox();
	LabelLinePlacement linePlacement;
	LabelPointPlacement pointPlacement;

    JPanel colorPanel = new JPanel(), sizeStyleRow = new JPanel(),
            fontRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2), false), fieldRow = new JPanel();
    JPanel contentPanel = new JPanel();

    /**
     * Rebuilds the preview font, then invalidates and validates so the layout picks up the label's
     * new preferred size.
     */
    void onFontChanged(ItemEvent e)
    {
        updatePreview();
        preview.invalidate();
        validate();
    }

    void onStyleChanged(ItemEvent e)
    {
        updatePreview();
        preview.invalidate();
        validate();
    }

    void onScaleClicked(ActionEvent e)
    {
    	doScaleRenderer();
    }

    /**
     * Null colours are replaced with defaults before the dialog is shown, because loadFromRenderer
     * leaves a colour null when its effect is off. setModal(true) makes setVisible block until the
     * dialog closes, so the getters read the user's final choices. The new values reach the layer
     * only when applyRenderer next builds symbols.
     */
    void onEffectsClicked(ActionEvent e)
    {
        LabelEffects lef = new LabelEffects(null, Resource.getBundleText("Effects"), true);

        lef.setAllowDups(allowDups);
        lef.setAntiAlias(antiAlias);
        lef.setBG(useBackground);
        lef.setBGColor((bgColor == null ? Color.lightGray : bgColor));

        lef.setGlow(glowEnabled);
        lef.setGlowColor((glowColor == null ? Color.yellow : glowColor));

        lef.setShadow(shadowEnabled);
        lef.setShadowColor((shadowColor == null ? Color.darkGray : shadowColor));

        lef.setModal(true);
        lef.setSize(300,260);
        lef.setVisible(true);

        shadowEnabled = lef.getShadow();
        shadowColor = lef.getShadowColor();

        glowEnabled = lef.getGlow();
        glowColor = lef.getGlowColor();

        antiAlias = lef.getAntiAlias();

        useBackground = lef.getBG();
        bgColor = lef.getBGColor();

        allowDups = lef.getAllowDups();
    }

    /**
     * Looks the selected combo text up in the layer's fields; "<None>" clears labelField.
     * applyRenderer also calls this with a null event, which is never read here. In line mode the
     * shields checkbox is enabled only while a field is chosen.
     */
    void onFieldChanged(ItemEvent e)
    {
        fieldName = fieldCombo.getSelectedItem().toString();

        if (!fieldName.equals("<None>"))
		{
            int fi = featureLayer.getFeatureClass().getFields().findField(fieldName);
		    labelField = featureLayer.getFeatureClass().getFields().getField(fi);
		}
		else
			labelField = null;

		if (lineMode)
		    linePlacement.useShieldsCheckBox.setEnabled(labelField != null);
    }

    /**
     * Copies the current settings onto a new shield symbol. Each effect passes null when disabled,
     * which is how loadFromRenderer later tells that it was off. allowDups maps to 3 labels,
     * otherwise 1. Unlike the text symbol, it always sets a line position and the shield type and
     * never sets priorities.
     */
    private SimpleShieldSymbol createShieldSymbol()
	{
		SimpleShieldSymbol ss = new SimpleShieldSymbol();

		ss.setColor(color);
		ss.setFont(font);
		ss.setAntialiasing(antiAlias);

		ss.setGlowing( glowEnabled ? glowColor : null);
		ss.setShadow( shadowEnabled ? shadowColor : null);
		ss.setBlockOut( useBackground ? bgColor : null);
		ss.setHowManyLabels(allowDups ? 3 : 1);
		ss.setLineLabelPosition(placement);
		ss.setType(shieldType);

		return ss;
	}

	/**
	 * Returns the 1-based index of the smallest positive rank, or 0 when no rank is positive. The
	 * descending loop uses >=, so ties go to the lowest index. For 2,2,1,4,5,3,2,4 the minimum 1
	 * is at index 2, giving 3. For 1,2,2,4,5,3,2,4 it gives 1. For all zeros the first loop leaves
	 * p at 0 and 0 is returned.
	 */
	int findPriorityIndex(int[] rank)
	{
		int p = 0, op = 10, q = 0;

		loop : for (q=0; q<rank.length; q++)
		{
			if (rank[q] > 0)
			{
				p = q+1;
				break loop;
			}
		}

		// The first loop's p serves only to detect whether any rank is positive; the real index
		// comes from the second loop.
		if (p == 0)
			return p;

		// Starts at index 7, so the array must hold at least eight entries.
		for (q=7; q>=0; q--)
		{
			if ( (rank[q] > 0) && (op >= rank[q]))
			{
				p=q;
				op=rank[q];
			}
		}

		return p+1;
	}

	/**
	 * Returns the loaded priorities unchanged while the user has kept the loaded placement, so
	 * custom ranks survive a reapply. Otherwise it returns a preset whose chosen slot holds rank
	 * 1. This round-trips with findPriorityIndex: placement 4 gives 2,2,2,1,5,3,2,4, which maps
	 * back to 4.
	 */
	String buildPriorityString()
	{
		String ps;

		if (placement == savedPlacement && labelPriorities != null)
			return new String(""+labelPriorities[0]+","+
		                      labelPriorities[1]+","+
		                      labelPriorities[2]+","+
		                      labelPriorities[3]+","+
		                      labelPriorities[4]+","+
		                      labelPriorities[5]+","+
		                      labelPriorities[6]+","+
		                      labelPriorities[7]);

		switch (placement)
		{
			case 0 : ps = "0,0,0,0,0,0,0,0"; break;
			case 1 : ps = "1,2,2,4,5,3,2,4"; break;
			case 2 : ps = "2,1,2,4,5,3,2,4"; break;
			case 3 : ps = "2,2,1,4,5,3,2,4"; break;
			case 4 : ps = "2,2,2,1,5,3,2,4"; break;
			case 5 : ps = "2,2,2,4,1,3,2,4"; break;
			case 6 : ps = "2,2,2,4,5,1,2,4"; break;
			case 7 : ps = "2,2,2,4,5,3,1,4"; break;
			case 8 : ps = "2,2,2,4,5,3,2,1"; break;

			// Any placement outside 0 to 8 gets the same preset as placement 1.
			default : ps = "1,2,2,4,5,3,2,4";
		}

		return ps;
	}

	/**
	 * Priorities and rotation are set only in point mode and the line position only in line mode.
	 * Polygon layers get just colour, font and effects.
	 */
	private SimpleTextSymbol createTextSymbol()
	{
		SimpleTextSymbol ts = new SimpleTextSymbol();

		ts.setColor(color);
		ts.setFont(font);
		ts.setAntialiasing(antiAlias);

		ts.setGlowing( glowEnabled ? glowColor : null);
		ts.setShadow( shadowEnabled ? shadowColor : null);
		ts.setBlockOut( useBackground ? bgColor : null);

		ts.setHowManyLabels(allowDups ? 3 : 1);

		if (pointMode)
		{
			ts.setLabelPriorities(buildPriorityString());
			// The single rotation angle is passed as a one-value string.
			ts.setRotationalAngles(new Integer(rotationAngle).toString());
		}

		if (lineMode)
			ts.setLineLabelPosition(placement);

		return ts;
	}

	private BaseSimpleLabelRenderer createTextRenderer()
	{
		SimpleTextSymbol ts = createTextSymbol();
		BaseSimpleLabelRenderer sr = new BaseSimpleLabelRenderer();
		sr.setSymbol(ts);
		return sr;
	}

	private BaseSimpleLabelRenderer createShieldRenderer()
	{
		SimpleShieldSymbol ss = createShieldSymbol();
		BaseSimpleLabelRenderer sr = new BaseSimpleLabelRenderer();
		sr.setSymbol(ss);
		return sr;
	}

	/**
	 * Applies the same settings as createTextSymbol to a shield symbol supplied by the caller.
	 * createValueMapRenderer uses it for each class and sets the shield type afterwards.
	 */
	void applySymbolSettings(SimpleShieldSymbol ts)
	{
		ts.setColor(color);
		ts.setFont(font);
		ts.setAntialiasing(antiAlias);

		ts.setGlowing( glowEnabled ? glowColor : null);
		ts.setShadow( shadowEnabled ? shadowColor : null);
		ts.setBlockOut( useBackground ? bgColor : null);

		ts.setHowManyLabels(allowDups ? 3 : 1);

		if (pointMode)
		{
			ts.setLabelPriorities(buildPriorityString());
			ts.setRotationalAngles(new Integer(rotationAngle).toString());
		}

		if (lineMode)
			ts.setLineLabelPosition(placement);
	}

	/**
	 * Builds one legend class per unique value, each with its own shield symbol. The classes share
	 * the current settings but take their style type and label from the entry. The value field
	 * comes from linePlacement, so this is reached only in line mode, the only mode where
	 * useShields becomes true.
	 */
	private BaseValueMapLabelRenderer createValueMapRenderer()
	{
		BaseValueMapLabelRenderer vr = new BaseValueMapLabelRenderer();
		vr.setField(linePlacement.getField());

		for (int q=0; q<uniqueValues.length; q++)
		{
			int t = uniqueValues[q].getStyle();
			String lt = uniqueValues[q].getLabel();
			SimpleShieldSymbol ss = new SimpleShieldSymbol();

			applySymbolSettings(ss);
			ss.setType(t);

			Object o = uniqueValues[q].getValue();

			vr.addLegendClass(new BaseLegendClass(ss, o, lt));
		}
		return vr;
	}

	/**
	 * Returns false on every path and changes no state.
	 */
	private boolean checkGroupRenderer(BaseSimpleLabelRenderer tr)
	{
		GroupRenderer cr;

		if ((featureLayer.getRenderer() instanceof com.esri.aims.sdk.map.draw.ScaleDependentRenderer) == false)
		{
			if (featureLayer.getRenderer() instanceof GroupRenderer)
				cr =(GroupRenderer)featureLayer.getRenderer();
		}
		return false;
	}

	/**
	 * Returns true after installing a renderer on the layer. It returns false, and removes the
	 * layer's label renderer, when no label field can be found.
	 */
	boolean applyRenderer()
	{
		// Retries the lookup from the field combo in case no selection event has set labelField
		// yet.
		if (labelField == null)
		{
			onFieldChanged(null);
			if (labelField == null)
			{
				rendered = false;
				featureLayer.setLabelRenderer(null);
				return false;
			}
		}

		fontName = fontCombo.getSelectedItem().toString();
		fontSize = sizeSpinner.getIntValue();
		color = colorCombo.getColor();
		readFontStyle();

		// A negative spinner value is flipped, so -12 becomes size 12.
		if (fontSize < 0)
			fontSize *= -1;

		font = new ArcFont(fontName, fontStyle, fontSize);

		if (pointMode)
		{
			placement = pointPlacement.getPlacement();
			rotationAngle = pointPlacement.getAngle();
		}

		if (lineMode)
		{
			placement = linePlacement.getPlacement();
			useShields = linePlacement.useShields();
			singleShield = linePlacement.isSingleShield();
			shieldType = linePlacement.getShieldStyle();
			// The unique values are refreshed only for multiple shields; single-shield mode keeps
			// whatever was there before.
			if (singleShield == false)
				uniqueValues = linePlacement.getShieldUniqueValues();
		}

		BaseSimpleLabelRenderer tr = null;

		// The limits come from doScaleRenderer or from the renderer passed to the constructor.
		if (scaleDependent)
		{
			if (scaleRenderer == null)
				scaleRenderer = new BaseScaleDependentRenderer();

	        scaleRenderer.setMaximumScale(maxScale);
	        scaleRenderer.setMinimumScale(minScale);
		}

		// Three outcomes follow: a plain text renderer, a single-shield renderer, or a value-map
		// shield renderer. Each is wrapped in scaleRenderer when scale-dependent.
		if (useShields == false)
		{
			tr = createTextRenderer();
			tr.setLabelField(labelField);
			if (scaleDependent)
			{
			    scaleRenderer.setRenderer(tr);
			    featureLayer.setLabelRenderer(scaleRenderer);
			}
			else
			    featureLayer.setLabelRenderer(tr);

			rendered = true;

			return rendered;
		}

		// shields

		if (singleShield)
		{
			tr = createShieldRenderer();
			if (tr != null)
			{
				tr.setLabelField(labelField);
				if (scaleDependent)
				{
	    			scaleRenderer.setRenderer(tr);
	    			featureLayer.setLabelRenderer(scaleRenderer);
				}
				else
				    featureLayer.setLabelRenderer(tr);

				rendered = true;

				return rendered;
			}
			else
			{
				// no symbol
				featureLayer.setLabelRenderer(null);

				return rendered = false;
			}
		}

		// value map
		BaseValueMapLabelRenderer vr = createValueMapRenderer();
		// The value-map renderer keys its shield classes on the placement panel's field but draws
		// text from labelField, wrapped in a one-field BaseFields.
		BaseFields fields = new BaseFields();
		fields.addField(labelField);
		vr.setLabelFields(fields);

		if (scaleDependent)
		{
    			scaleRenderer.setRenderer(vr);
    			featureLayer.setLabelRenderer(scaleRenderer);
		}
		else
			featureLayer.setLabelRenderer(vr);

        rendered = true;
        return rendered;
    }

    /**
     * returns a message containing the last error detected.
     * @return error message
     */
    public String errorMessage() {
        return errorText;
    }

    /**
     * returns false if there are any errors detected with the current data in the UI
     * @return boolean
     */
    public boolean validateInput() {
        return true;
    }

    /**
     * Opens the scale dialog with the current range. A non-null result switches on scale
     * dependence and stores its limits. A null result leaves the earlier range and mode as they
     * were, so this never turns scale dependence off.
     */
    public void doScaleRenderer() {
        ScaleDependentRenderer dr = new ScaleDependentRenderer(map, scaleRange);
        dr.setModal(true);
        dr.setLocationRelativeTo(this);

        scaleRange = dr.getRange();
        if (scaleRange != null) {
						scaleDependent = true;
						minScale = Util.getMinScaleRange(scaleRange);
						maxScale = Util.getMaxScaleRange(scaleRange);
        }
    }

    /**
     * returns null
     * @return Renderer
     */
    public Renderer getRenderer() {
        return null;
    }

    /**
     * returns the title for this part of the renderer input UI.
     * @return renderer type
     */
    public String getTitle() {
        return labelTitle;
    }

    /**
     * Leaves the default field values in place when there is no symbol, but still pushes them into
     * the widgets below.
     */
    private void loadFromRenderer()
    {
		updating = true;

		if (baseSymbol != null)
		{
			// The cast is tried first; only when it fails is an ArcFont rebuilt from the AWT font.
			try
			{
				// The symbol may hold a plain java.awt.Font. The failed cast is caught and an
				// ArcFont is rebuilt from its family, style and size.
				font = (com.esri.aims.sdk.map.draw.ArcFont)baseSymbol.getFont();
			}
			catch (Exception e)
			{
				java.awt.Font f = baseSymbol.getFont();
				font = new ArcFont(f.getFamily(),f.getStyle(), f.getSize());
			}

			fontName=font.getName();

			// A null glow, shadow or block-out colour means that effect was off, matching how the
			// create methods write them.
			glowColor = baseSymbol.getGlowing();
			glowEnabled = (glowColor != null);

			color = baseSymbol.getColor();

			shadowColor = baseSymbol.getShadow();
			shadowEnabled = (shadowColor != null);

			bgColor = baseSymbol.getBlockOut();
			useBackground = (bgColor != null);

			allowDups  = (baseSymbol.getHowManyLabels() == 3);

			antiAlias = baseSymbol.getAntialiasing();

			hasBlockOut = baseSymbol.getBlockOut() != null;

			// Assumes the unwrapped renderer is a LabelRenderer and takes the first of its label
			// fields as the label field.
			LabelRenderer lr = (LabelRenderer)renderer;

			featureLayer.getLabelRenderer();

			labelField = lr.getLabelFields().getField(0);

			if (pointMode)
			{
				// savedPlacement records the loaded slot so buildPriorityString keeps the loaded
				// ranks until the user picks another placement. Only the first rotation angle is
				// kept.
				placement = findPriorityIndex(baseSymbol.getLabelPriorities());
				savedPlacement = placement;
				labelPriorities = baseSymbol.getLabelPriorities();
				rotationAngle = baseSymbol.getRotationalAngles()[0];
			}

			if (lineMode)
			{
				placement = baseSymbol.getLineLabelPosition();
				// Shields are on exactly when the symbol is a shield symbol; single-shield is
				// assumed unless the renderer is a value map.
				useShields = shieldSymbol != null;
				singleShield = ((renderer instanceof BaseValueMapLabelRenderer) == false);
				if (shieldSymbol != null)
				shieldType = shieldSymbol.getType();
			}

			// When no field name is known, index 0, the "<None>" entry, is selected.
			if (labelField != null)
				fieldName = labelField.format(labelField.getName());
			if (fieldName != null)
				Util.setSelectedComboItem(fieldCombo, fieldName);
			else fieldCombo.setSelectedIndex(0);

			fontSize = font.getSize();

		}

		// font is never null here because buildUI created a default before this runs.
		Util.setSelectedComboItem(fontCombo, fontName);

		sizeSpinner.setValue(fontSize);
		boldBox.setSelected(font.isBold());
		italicBox.setSelected(font.isItalic());
		colorCombo.setColor(color);

		preview.setFont(font);
		preview.setForeground(color);

		if (pointMode)
		{
		    pointPlacement.setPlacement(placement);
		    pointPlacement.setAngle(rotationAngle);
		}
		else if (lineMode)
		    linePlacement.setPlacement(placement);

		updating = false;
	}

	/**
	 * Rebuilds font and colour from the widgets the same way applyRenderer does, so the preview
	 * shows what applying would produce.
	 */
	void updatePreview()
	{
		if (updating)
			return;

		fontSize = sizeSpinner.getIntValue();

		if (fontSize < 0)
			fontSize *= -1;

		fontName = fontCombo.getSelectedItem().toString();
		readFontStyle();

		font = new ArcFont(fontName, fontStyle, fontSize);
		color = colorCombo.getColor();

		color = colorCombo.getColor();
		preview.setForeground(color);
		preview.setFont(font);
		preview.repaint();
		preview.validate();
	}

	/**
	 * Maps the two checkboxes to an AWT style; both checked gives BOLD+ITALIC, which is 3.
	 */
	void readFontStyle()
	{
		fontStyle = (italicBox.isSelected() && boldBox.isSelected()) ? Font.BOLD+Font.ITALIC : (
				    boldBox.isSelected()) ? Font.BOLD : (italicBox.isSelected()) ? Font.ITALIC : Font.PLAIN;
	}

    /**
     * Puts the field row at the top and the font, size/style, effects and colour rows in the
     * centre panel. The point or line placement panel follows, when one exists. font is built here
     * from defaults so later code always has one.
     */
    private void buildUI() throws Exception {
        this.setLayout(new BorderLayout());
        font = new ArcFont(fontName, fontStyle, fontSize);

        fieldRow.setLayout(new FlowLayout());
        fieldRow.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)), Resource.getBundleText("LabelFeaturesUsing")));
        fieldCombo = new ScrollComboBox(Util.getNonShapeFieldNames(featureLayer.getFeatureClass()));
        // The "<None>" entry at index 0 is the exact text onFieldChanged tests for.
        fieldCombo.insertItemAt("<None>", 0);
        fieldCombo.setSelectedIndex(0);
        fieldCombo.setPreferredSize(new Dimension(220, 20));
        fieldCombo.addItemListener(new LabelRendererComboListener(this));

        // Failure to load the icon is ignored so the button is still added with its listener.
        try {
            scaleButton.setIcon(new ImageIcon(Resource.getIcon("ren/scalerenderer.gif")));
            scaleButton.setPreferredSize(new Dimension(24, 24));
            scaleButton.setToolTipText(Resource.getBundleText("RendererUIContainer_Set_scale_dependent_renderer"));
        } catch (Exception e) {}
        scaleButton.addActionListener(new LabelRendererCommandListener(this));

        contentPanel.setLayout(new FlowLayout());

        fontRow.setLayout(new FlowLayout(FlowLayout.LEFT));
        fontRow.setPreferredSize(new Dimension(300, 31));


        fontLabel.setText(Resource.getBundleText("Font"));

			Locale bundleLocale = Locale.getDefault();

			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			// The font combo lists the system font families, named for the default locale.
			String[] fontFamilyNames = ge.getAvailableFontFamilyNames(bundleLocale);

			fontCombo = new javax.swing.JComboBox<String>(fontFamilyNames);

        fontCombo.setPreferredSize(new java.awt.Dimension(220, 21));
        fontCombo.addItemListener(new LabelRendererRefreshItemListener(this));
        sizeLabel.setPreferredSize(new java.awt.Dimension(47, 17));
        sizeLabel.setText(Resource.getBundleText("Size"));

        boldBox.setText(Resource.getBundleText("Bold"));
        boldBox.setSize(new java.awt.Dimension(50, 17));
        boldBox.addItemListener(new LabelRendererChangeItemListener(this));

        italicBox.setPreferredSize(new java.awt.Dimension(50, 25));
        italicBox.setText(Resource.getBundleText("Italic"));
        italicBox.addItemListener(new LabelRendererStateItemListener(this));

        sizeSpinner.setPreferredSize(new java.awt.Dimension(40, 20));

        JPanel effectsRow = new JPanel();
        effectsRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        Dimension btnSize;
        // Unix gets taller buttons and a taller row than other systems.
        if(Util.isUnix()) {
            btnSize = new Dimension(120,30);
            effectsRow.setPreferredSize(new Dimension(300, 35));
        } else {
            btnSize = new Dimension(120,21);
            effectsRow.setPreferredSize(new Dimension(300, 26));
        }

        effectsButton.setBorderPainted(true);
        effectsButton.setToolTipText(Resource.getBundleText("SetLabelEffects"));
        effectsButton.setPreferredSize(btnSize);
        effectsButton.setMinimumSize(btnSize);
        effectsButton.setMaximumSize(btnSize);

        try {
            effectsButton.setIcon(new ImageIcon(Resource.getIcon("ren/effects.gif")));
            effectsButton.setHorizontalTextPosition(SwingConstants.RIGHT);
            effectsButton.setHorizontalAlignment(SwingConstants.LEFT);
            effectsButton.setText(Resource.getBundleText("Effects"));
        } catch (Exception e) {}
        effectsButton.addActionListener(new LabelRendererSecondaryActionListener(this));

        colorCombo.setPreferredSize(new java.awt.Dimension(114, 21));
        colorCombo.addActionListener(new LabelRendererRefreshActionListener(this));
        colorCombo.addItemListener(new LabelRendererItemListener(this));

        sizeSpinner.addSpinnerListener(new LabelRendererSpinnerListener(this));

        effectsLabel.setText(Resource.getBundleText("Effects"));

        sizeStyleRow.setPreferredSize(new java.awt.Dimension(300, 28));

        colorLabel.setText(Resource.getBundleText("Color"));
        sizeStyleRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        colorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        colorPanel.setPreferredSize(new java.awt.Dimension(300, 22));

        preview.setBorder(BorderFactory.createEtchedBorder());
        preview.setPreferredSize(new java.awt.Dimension(114, 22));
        preview.setHorizontalAlignment(SwingConstants.CENTER);
        preview.setText(Resource.getBundleText("Preview"));

        this.add(fieldRow, BorderLayout.NORTH);
			    JLabel t;
			    JLabel italicGap = new JLabel();
			    JLabel previewGap = new JLabel();

        fieldRow.add(fieldCombo, null);

        if (scaleButtonVisible)
            fieldRow.add(scaleButton, null);

        fontRow.add(fontLabel, null);
        fontRow.add(fontCombo, null);
        sizeStyleRow.add(sizeLabel, null);
        sizeStyleRow.add(sizeSpinner, null);

			    t = new JLabel();
        t.setText("    ");
			    sizeStyleRow.add(t);

        sizeStyleRow.add(boldBox, null);

        italicGap.setText("      ");
        sizeStyleRow.add(italicGap);

        sizeStyleRow.add(italicBox, null);

        effectsRow.add(effectsButton, null);

        colorPanel.add(colorLabel, null);
        colorPanel.add(colorCombo, null);

			    previewGap.setText("   ");
        colorPanel.add(previewGap);

        colorPanel.add(preview, null);

        this.add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(fontRow, null);
        contentPanel.add(sizeStyleRow, null);
        contentPanel.add(effectsRow, null);
        contentPanel.add(colorPanel, null);

        if (pointMode)
        {
            pointPlacement.setPreferredSize(new Dimension(305, 130));
            contentPanel.add(pointPlacement);
        }

        if (lineMode) {
            linePlacement.setPreferredSize(new Dimension(305, 130));
            contentPanel.add(linePlacement);
        }
    }

    /**
     * featureType 0, 1 and 2 select point, line and polygon mode. The placement panel must exist
     * before buildUI, which adds it, and loadFromRenderer needs the built widgets. Any exception
     * from building or loading is logged, not thrown.
     */
    public LabelRendererUI(int featureType, FeatureLayer featureLayer, Renderer currentRenderer, Map dataFrame, boolean scaler) {
        this.scaleButtonVisible = scaler;
        this.featureLayer = featureLayer;
        this.renderer = currentRenderer;
        this.map = dataFrame;

        if (renderer != null)
        {
            // If the inner renderer cannot be read, a simple renderer is used and scaleRenderer is
            // cleared. scaleDependent stays true, so applyRenderer will create a fresh wrapper.
            if (currentRenderer instanceof com.esri.aims.sdk.map.draw.ScaleDependentRenderer)
            {
                scaleDependent = true;
                scaleRenderer = ((BaseScaleDependentRenderer)currentRenderer);
                try
                {
                    renderer = scaleRenderer.getRenderer();
                    minScale = scaleRenderer.getMinimumScale();
                    maxScale = scaleRenderer.getMaximumScale();
                    scaleRange = new BaseRange(new Double(minScale), new Double(maxScale));
                }
                catch (Exception e)
                {
                    renderer = new BaseSimpleRenderer();
                    scaleDependent = true;
                    scaleRenderer = null;
                }
            }

            // if it's a simple type, honour existing settings
            if (renderer instanceof com.esri.aims.sdk.map.draw.SimpleRenderer)
                {
                    // A value-map renderer supplies the symbol of its first legend class instead.
                    baseSymbol =
                            (BaseTextSymbol)((com.esri.aims.sdk.map.draw.SimpleRenderer)renderer).getSymbol();
                }
            else if (renderer instanceof BaseValueMapLabelRenderer) {
                baseSymbol = (BaseTextSymbol)(((BaseValueMapLabelRenderer)renderer)).getLegendClass(0).getSymbol();
            }
            if (baseSymbol instanceof SimpleShieldSymbol) {
                shieldSymbol = (SimpleShieldSymbol)baseSymbol;
            }
        }

        pointMode = (featureType == 0);

        lineMode = (featureType == 1);

        polygonMode = (featureType == 2);

        if (pointMode) {
        	pointPlacement = new LabelPointPlacement();
        } else if (lineMode) {
            linePlacement = new LabelLinePlacement(this);
        }

        try {
            buildUI();
            loadFromRenderer();
            // Runs after loading, since labelField is known only then.
            if (lineMode)
                linePlacement.useShieldsCheckBox.setEnabled(labelField != null);
        } catch (Exception e) {
            MessageCentre.get().log(this, e);
        }
    }

}
