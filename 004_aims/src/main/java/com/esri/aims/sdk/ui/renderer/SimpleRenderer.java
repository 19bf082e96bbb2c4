/*
 * Swing panel that edits the single symbol of a layer renderer as a marker, line or fill,
 * depending on the rule type passed to the constructor. The constructor unwraps a scale-dependent
 * renderer into its inner renderer and a scale range, then builds the controls. It then either
 * loads the existing symbol into the controls or applies the default style layout. The handlers
 * taking AWT events mark the panel dirty and enable, disable or swap controls. getRenderer reads
 * the controls back into a new symbol wrapped with the stored scale range. The mode flags are set
 * by buildUi and drive the branches that follow, so buildUi must run before any symbol is loaded
 * or read.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.map.draw.AoFillStyle;
import com.esri.aims.sdk.map.draw.AoLineStroke;
import com.esri.aims.sdk.map.draw.AoLineStyle;
import com.esri.aims.sdk.map.draw.AoPatternPaint;
import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.BaseScaleDependentRenderer;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.HashLineSymbol;
import com.esri.aims.sdk.map.draw.RasterFillSymbol;
import com.esri.aims.sdk.map.draw.RasterMarkerSymbol;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleFillSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.ui.bean.ColorComboBox;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.Spinner;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SimpleRenderer
	extends JPanel
	implements IRenderer {
	/**
	 * Written only by validateInput when a required image path is missing, and returned by
	 * errorMessage; a later successful validation leaves it as it was.
	 */
	private String errorText;
	/**
	 * Mirrors the remove-outline check box; in fill mode, true makes getSimpleRenderer build a
	 * symbol with no outline stroke.
	 */
	private boolean outlineRemoved;
	/**
	 * Captured from a scale-dependent renderer passed to the constructor, together with the two
	 * scales below; left null if reading them fails.
	 */
	private BaseScaleDependentRenderer scaleRenderer;
	private double maxScale;
	private double minScale;
	/**
	 * Lower bound is the minimum scale and upper bound is the maximum scale, both boxed as Double;
	 * null means no range, and the scale getters then return -1.
	 */
	private BaseRange range;
	private final static String title = Resource.getBundleText("One_Symbol");
	/**
	 * Read and written through the static accessors below; browseImageFile resets it to false once
	 * its dialog closes.
	 */
	private boolean imageBrowsing;
	private boolean scaleDependent;

	/**
	 * At most one of the three mode flags is set, by buildUi from type; with none set, loading and
	 * building a symbol do nothing.
	 */
	private boolean fillMode;
	private boolean lineMode;
	private boolean markerMode;
	/**
	 * Rule type from the constructor: 0 selects marker mode, 1 line mode and 2 fill mode in
	 * buildUi.
	 */
	private int type;
	/**
	 * Starts false; every edit handler and both browse methods set it to true, and isDirty reports
	 * it.
	 */
	private boolean dirty;

	JPanel customPanel;
	JPanel outlinePanel;
	Map map;
	Symbol symbol;
	Renderer renderer;

	JButton urlButton;
	JTextField urlField;
	JButton imageButton;
	JTextField imageField;

	JLabel imageLabel;
	JLabel widthLabel;
	JLabel sizeLabel;
	JLabel outlineColorLabel;
	JLabel colorLabel;
	JLabel outlineStyleLabel;
	JLabel styleLabel;

	JCheckBox removeOutlineBox;
	JComboBox lineStyleCombo;
	JComboBox styleCombo;
	Spinner outlineWidth;
	Spinner sizeSpinner;
	ColorComboBox outlineColor;
	/**
	 * Main symbol colour used in all three modes, blue until a loaded symbol overwrites it.
	 */
	ColorComboBox fillColor = new ColorComboBox(Color.blue);

	/**
	 * Static so code holding only a panel reference can set the flag; it returns the value passed
	 * so it can be used inside an expression.
	 */
	static boolean setImageBrowsing(SimpleRenderer simpleRenderer, boolean aBoolean) {
		simpleRenderer.imageBrowsing = aBoolean;
		return aBoolean;
	}

	static boolean isImageBrowsing(SimpleRenderer simpleRenderer) {
		return simpleRenderer.imageBrowsing;
	}

	/**
	 * Any state change other than DESELECTED, in practice SELECTED, counts as the outline being
	 * removed.
	 */
	void onOutlineToggled(ItemEvent itemEvent) {
		outlineRemoved = itemEvent.getStateChange() != ItemEvent.DESELECTED;
	}

	/**
	 * Unboxes the upper range bound as a Double; -1 when no range is set, and that value is passed
	 * straight through createRenderer.
	 */
	double getMaximumScale() {
		if (range == null) {
			return -1;
		}
		return (Double) range.getUpper();
	}

	/**
	 * Same as getMaximumScale for the lower bound, with -1 when there is no range.
	 */
	double getMinimumScale() {
		if (range == null) {
			return -1;
		}
		return (Double) range.getLower();
	}

	public String errorMessage() {
		return errorText;
	}

	/**
	 * Only the custom image style 901 in marker or fill mode needs a non-empty image path; every
	 * other style, and line mode, always passes.
	 */
	public boolean validateInput() {
		// Make sure Image file path is entered for custom fills
		boolean isDataEntered = true;
		Util util = new Util();
		int styleIndex;

		String imagePath = imageField.getText();

		if (markerMode) {
			styleIndex = util.markerNameToStyle(styleCombo.getSelectedItem().toString());
			// 901: custom image style
			if (styleIndex == 901) {
				try {
					// An exception while reading the length is treated the same as an empty path.
					isDataEntered = imagePath.length() > 0;
				}
				catch (Exception e) {
					isDataEntered = false;
				}
				if (!isDataEntered) {
					errorText = Resource.getBundleText("Image_path_is_required_");
				}
			}
		}
		else if (fillMode) {
			styleIndex = util.fillNameToStyle(styleCombo.getSelectedItem().toString());
			if (styleIndex == 901) {
				try {
					isDataEntered = imagePath.length() > 0;
				}
				catch (Exception e) {
					isDataEntered = false;
				}
				if (!isDataEntered) {
					errorText = Resource.getBundleText("Image_path_is_required_");
				}
			}
		}
		return isDataEntered;
	}

	/**
	 * Builds a modal ScaleDependentRenderer seeded with the map and the current range, places it
	 * over this panel, and adopts its range; createRenderer then uses the new bounds.
	 */
	public void doScaleRenderer() {
		ScaleDependentRenderer scaleDependentRenderer = new ScaleDependentRenderer(map, range);
		scaleDependentRenderer.setModal(true);
		scaleDependentRenderer.setLocationRelativeTo(this);
		range = scaleDependentRenderer.getRange();
	}

	/**
	 * Builds a new renderer from the current control values on each call instead of returning the
	 * one passed in.
	 */
	public Renderer getRenderer() {
		return getSimpleRenderer();
	}

	public String getTitle() {
		return title;
	}

	public String toString() {
		return title;
	}

	/**
	 * The panel is marked dirty before the dialog opens, so it stays dirty even if the user
	 * cancels. The chooser starts at the path in urlField, and an empty field starts it at the
	 * working directory.
	 */
	void browseDirectory(ActionEvent actionEvent) {
		setDirty(true);
		String path = urlField.getText();
		JFileChooser jfc = new JFileChooser();
		if (path != null) {
			File f = new File(path);
			jfc = new JFileChooser(f.getAbsolutePath());
		}
		// Only directories can be chosen; an approved choice replaces the URL field with its
		// absolute path.
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int cancel = jfc.showOpenDialog(this);
		if (cancel == JFileChooser.APPROVE_OPTION) {
			File dir = jfc.getSelectedFile();
			urlField.setText(dir.getAbsolutePath());
		}
	}

	/**
	 * Same flow as browseDirectory for the image field, with an added JPG/GIF filter;
	 * imageBrowsing is cleared whether the user approves or cancels.
	 */
	void browseImageFile(ActionEvent actionEvent) {
		setDirty(true);
		String path = imageField.getText();
		JFileChooser jfc = new JFileChooser();
		if (path != null) {
			File f = new File(path);
			jfc = new JFileChooser(f.getAbsolutePath());
		}
		ExtensionFileFilter filter = new ExtensionFileFilter();
		filter.addExtension("JPG");
		filter.addExtension("GIF");
		filter.setDescription(Resource.getBundleText("JPEG_and_GIF_Image_Files"));
		jfc.addChoosableFileFilter(filter);
		int cancel = jfc.showOpenDialog(this);
		if (cancel == JFileChooser.APPROVE_OPTION) {
			File dir = jfc.getSelectedFile();
			imageField.setText(dir.getAbsolutePath());
		}
		imageBrowsing = false;
	}

	void onTextChanged(ActionEvent actionEvent) {
		setDirty(true);
	}

	/**
	 * Also called with a null event from the constructor, so it must not use the event. It shows
	 * or hides controls to match the selected style; in line mode it only sets the dirty flag.
	 */
	void onStyleChanged(ActionEvent actionEvent) {
		setDirty(true);
		String selectedFillStyle = styleCombo.getSelectedItem().toString();
		// The name is mapped with the fill table in every mode, but the number is only used inside
		// the fill-mode branches.
		int fillStyle = Util.fillNameToStyle(selectedFillStyle);
		if (fillMode) {
			// In fill mode, style 1 disables the colour combo and its label.
			boolean isNotEnabled = fillStyle != 1;
			fillColor.setEnabled(isNotEnabled);
			colorLabel.setEnabled(isNotEnabled);
			fillColor.invalidate();
			validate();
		}
		if (fillMode) {
			// customPanel and outlinePanel have the same bounds (12, 87, 283, 138), so adding one
			// and removing the other swaps them in place. Adding a child that is already present
			// moves it rather than duplicating it, and removing an absent one does nothing, so
			// repeated calls are harmless.
			if (selectedFillStyle.equals(Util.fillStyleToName(901))) {
				add(customPanel);
				remove(outlinePanel);
				fillColor.setEnabled(false);
				colorLabel.setEnabled(false);
				sizeSpinner.setEnabled(false);
				sizeLabel.setEnabled(false);

			}
			else {
				remove(customPanel);
				add(outlinePanel);
				fillColor.setEnabled(fillStyle != 1);
				colorLabel.setEnabled(fillStyle != 1);
				sizeSpinner.setEnabled(true);
				sizeLabel.setEnabled(true);
			}
			// Both sub-panels and this panel are validated and repainted so the swap shows at once
			// under the null layout.
			customPanel.validate();
			customPanel.repaint();
			outlinePanel.validate();
			outlinePanel.repaint();
			this.validate();
			this.repaint();
		}
		// Marker mode has no outline panel; only the custom image panel is added or removed.
		if (markerMode) {
			if (selectedFillStyle.equals(Util.markerStyleToName(901))) {
				add(customPanel);
				fillColor.setEnabled(false);
				colorLabel.setEnabled(false);
				sizeSpinner.setEnabled(false);
				sizeLabel.setEnabled(false);

			}
			else {
				remove(customPanel);
				fillColor.setEnabled(true);
				colorLabel.setEnabled(true);
				sizeSpinner.setEnabled(true);
				sizeLabel.setEnabled(true);
			}
			customPanel.validate();
			customPanel.repaint();
			this.validate();
			this.repaint();
		}
	}

	void onItemChanged(ItemEvent itemEvent) {
		setDirty(true);
	}

	void onSelectionChanged(ItemEvent itemEvent) {
		setDirty(true);
	}

	private void setDirty(boolean yes) {
		dirty = yes;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Maps a numeric outline style to its display name and selects it in the outline style combo.
	 */
	private void setLineStyle(int style) {
		String selectedLineStyle = Util.lineStyleToName(style);
		Util.setSelectedComboItem(lineStyleCombo, selectedLineStyle);
	}

	/**
	 * The name table depends on the mode, so the same code number can select different entries;
	 * with no mode set nothing is selected.
	 */
	private void setFillStyle(int style) {
		if (fillMode) {
			String selectedFillStyle = Util.fillStyleToName(style);
			Util.setSelectedComboItem(styleCombo, selectedFillStyle);
		}
		else if (lineMode) {
			String selectedLineStyle = Util.lineStyleToName(style);
			Util.setSelectedComboItem(styleCombo, selectedLineStyle);
		}
		else if (markerMode) {
			String selectedMarkerStyle = Util.markerStyleToName(style);
			Util.setSelectedComboItem(styleCombo, selectedMarkerStyle);
		}
	}

	/**
	 * Copies the renderer's marker symbol into the controls; other symbol classes leave the
	 * controls unchanged.
	 */
	public void setPointSymbol() {
		com.esri.aims.sdk.map.draw.SimpleRenderer simpleRenderer = (com.esri.aims.sdk.map.draw.SimpleRenderer) renderer;
		Symbol symbol = simpleRenderer.getSymbol();
		String m;
		if (symbol instanceof RasterMarkerSymbol) {
			RasterMarkerSymbol isms = (RasterMarkerSymbol) symbol;
			m = isms.getImageString();
			// Strips a leading "file:/" so the field shows a plain path, e.g. "file:/C:/img.gif"
			// becomes "C:/img.gif" via substring(6).
			if (m.startsWith("file:/")) {
				m = m.substring(6, m.length());
			}
			imageField.setText(m);
			m = isms.getUrlString();
			urlField.setText(m);
			setFillStyle(901);
			fillColor.setEnabled(false);
			colorLabel.setEnabled(false);
			sizeSpinner.setEnabled(false);
			sizeLabel.setEnabled(false);
		}
		else if (symbol instanceof SimpleMarkerSymbol) {
			SimpleMarkerSymbol sms = (SimpleMarkerSymbol) symbol;
			double transparency = sms.getTransparency();
			// A transparency of exactly 0 selects style 902 and leaves colour and size at their
			// current values; otherwise colour, width truncated to int, and marker type are
			// copied.
			if (transparency == 0) {
				setFillStyle(902);
			}
			else  {
				fillColor.setColor(sms.getSymbolColor());
				sizeSpinner.setValue((int) sms.getWidth());
				setFillStyle(sms.getType());
			}
		}
	}

	/**
	 * Copies the renderer's line symbol into the controls: a HashLineSymbol selects style 900 with
	 * its colour and thickness, and a SimpleLineSymbol with transparency 0 selects style 902.
	 */
	public void setLineSymbol() {
		Symbol symbol = ( (com.esri.aims.sdk.map.draw.SimpleRenderer) renderer).getSymbol();
		if (symbol instanceof HashLineSymbol) {
			HashLineSymbol his = (HashLineSymbol) ( (com.esri.aims.sdk.map.draw.SimpleRenderer) renderer).getSymbol();
			fillColor.setColor(his.getSymbolColor());
			sizeSpinner.setValue(his.getLineThickness());
			setFillStyle(900);
		}
		else if (symbol instanceof SimpleLineSymbol) {
			SimpleLineSymbol lineSymbol = (SimpleLineSymbol) ( (com.esri.aims.sdk.map.draw.SimpleRenderer) renderer).getSymbol();
			double transparency = lineSymbol.getTransparency();
			if (transparency == 0) {
				setFillStyle(902);
			}
			else {
				fillColor.setColor(lineSymbol.getLineColor());
				// An AoLineStroke gives both width and style; a BasicStroke gives only the width,
				// so the style combo keeps its current entry; any other stroke sets the width to
				// 1.
				if (lineSymbol.getStroke() instanceof AoLineStroke) {
					AoLineStroke stroke = (AoLineStroke) lineSymbol.getStroke();
					sizeSpinner.setValue((int) stroke.getLineWidth());
					setFillStyle(stroke.getLineStyle());
				}
				else if (lineSymbol.getStroke() instanceof BasicStroke)  {
					BasicStroke stroke = (BasicStroke) lineSymbol.getStroke();
					sizeSpinner.setValue((int) stroke.getLineWidth());
				}
				else {
					sizeSpinner.setValue(1); //Unable to determine width value
				}
			}
		}
	}

	/**
	 * Copies the renderer's fill symbol into the fill and outline controls; each symbol class also
	 * sets the remove-outline box to match how getSimpleRenderer would rebuild it.
	 */
	public void setPolySymbol() {
		String m;
		com.esri.aims.sdk.map.draw.SimpleRenderer renderer1 = (com.esri.aims.sdk.map.draw.SimpleRenderer) renderer;
		Symbol symbol = renderer1.getSymbol();
		int lineStyle = 0;
		int width = 1;
		if (symbol instanceof SimplePolygonSymbol) {
			SimplePolygonSymbol sps = (SimplePolygonSymbol) symbol;
			// A null paint shows gray with style 1, a pattern paint supplies its own colour and
			// style, and a plain Color selects style 0.
			if (sps.getPaint() == null) {
				fillColor.setColor(Color.gray);
				setFillStyle(1);
			}
			else if (sps.getPaint() instanceof AoPatternPaint) {
				AoPatternPaint paint = (AoPatternPaint) sps.getPaint();
				fillColor.setColor(paint.getColor());
				setFillStyle(paint.getStyle());
			}
			else if (sps.getPaint() instanceof Color) {
				setFillStyle(0);
				fillColor.setColor((Color)sps.getPaint());
			}
			outlineColor.setColor(sps.getLineColor());
			// Without an AoLineStroke the outline falls back to style 0 and width 1.
			if (sps.getStroke() != null && sps.getStroke() instanceof AoLineStroke) {
				AoLineStroke stroke = (AoLineStroke) sps.getStroke();
				lineStyle = stroke.getLineStyle();
				width = (int) stroke.getLineWidth();
			}
			setLineStyle(lineStyle);
			outlineWidth.setValue(width);
			removeOutlineBox.setSelected(false);
		}
		else if (symbol instanceof SimpleFillSymbol) {
			SimpleFillSymbol sfs = (SimpleFillSymbol) symbol;
			fillColor.setColor(sfs.getSymbolColor());
			setFillStyle(sfs.getType());
			// A SimpleFillSymbol carries no outline, so the remove-outline box is checked.
			removeOutlineBox.setSelected(true);
		}
		else if (symbol instanceof RasterFillSymbol) {
			RasterFillSymbol isms = (RasterFillSymbol) symbol;
			m = isms.getImageString();
			// Same "file:/" prefix stripping as for raster markers.
			if (m.startsWith("file:/")) {
				m = m.substring(6, m.length());
			}
			imageField.setText(m);
			m = isms.getUrlString();
			urlField.setText(m);
			setFillStyle(901);
			fillColor.setEnabled(false);
			colorLabel.setEnabled(false);
			sizeSpinner.setEnabled(false);
			sizeLabel.setEnabled(false);
		}
		// Relays out the panel after the controls change.
		this.invalidate();
		this.validate();
	}

	/**
	 * load supplied symbol into properties
	 */
	private void loadSymbol() {
		if (fillMode) {
			setPolySymbol();
		}
		else if (lineMode) {
			setLineSymbol();
		}
		else if (markerMode) {
			setPointSymbol();
		}
	}

	/**
	 * Wraps the symbol with the current scale bounds, which are -1 and -1 when no range is set.
	 */
	private Renderer createRenderer(Symbol s) {
		return Util.getSimpleRenderer(s, getMinimumScale(), getMaximumScale());
	}

	/**
	 * Turns the current controls into a symbol for the active mode and wraps it with
	 * createRenderer; returns null when no mode is set or building a raster fill fails.
	 */
	public Renderer getSimpleRenderer() {
		Util util = new Util();
		Renderer ME2dr = null;
		Color fill = fillColor.getColor();
		if (markerMode) {
			int	style = util.markerNameToStyle(styleCombo.getSelectedItem().toString());
			int lineStyle = util.lineNameToStyle(lineStyleCombo.getSelectedItem().toString());
			// Check for required URL path
			if (style == 901) {
				// An empty URL only shows a warning; the raster symbol is still built with the
				// empty URL.
				String urlPath = urlField.getText();
				try {
					if (urlPath.length() <= 0) {
						showMissingUrlWarning();
					}
				}
				catch (Exception e) {
					showMissingUrlWarning();
				}
				try {
					RasterMarkerSymbol markerSymbol = new RasterMarkerSymbol();
					markerSymbol.setImageString(imageField.getText());
					markerSymbol.setUrlString(urlField.getText());
					markerSymbol.setOverlap(true);
					ME2dr = createRenderer(markerSymbol);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else  {
				SimpleMarkerSymbol sms = new SimpleMarkerSymbol();
				// Style 902 gives a transparency of 0.0 with no colour or type; any other style is
				// opaque with the chosen colour and the style number as marker type.
				if (style == 902) {
					sms.setTransparency(0.0);
				}
				else  {
					sms.setTransparency(1.0);
					sms.setSymbolColor(fill);
					sms.setType(style);
				}
				int sz = sizeSpinner.getIntValue();
				// A negative size is turned positive, e.g. -5 becomes 5.
				if (sz < 0) {
					sz = -sz;
				}
				sms.setWidth(sz);
				sms.setOverlap(true);
				ME2dr = createRenderer(sms);
			}
		}
		else if (fillMode) {
			int style = util.fillNameToStyle(styleCombo.getSelectedItem().toString());
			int lineStyle = util.lineNameToStyle(lineStyleCombo.getSelectedItem().toString());
			// Check for required URL path
			if (style == 901) {
				String urlPath = urlField.getText();
				try {
					if (urlPath.length() <= 0) {
						showMissingUrlWarning();
					}
				}
				catch (Exception e) {
					showMissingUrlWarning();
				}
				try {
					RasterFillSymbol fillSymbol = new RasterFillSymbol();
					fillSymbol.setImageString(imageField.getText());
					fillSymbol.setUrlString(urlField.getText());
					ME2dr = createRenderer(fillSymbol);
				}
				catch (Exception e) {
					ME2dr = null;
				}
			}
			else if (this.outlineRemoved) {
				// With the outline removed, style 1 becomes a polygon symbol with transparency 0
				// and a paint built without a colour; other styles become a SimpleFillSymbol,
				// which setPolySymbol reads back with the box checked.
				if (style == 1) {
					SimplePolygonSymbol polygonSymbol = new SimplePolygonSymbol();
					polygonSymbol.setPaint(AoFillStyle.getPaint(style, null));
					polygonSymbol.setTransparency(0);
					ME2dr = createRenderer(polygonSymbol);
				}
				else  {
					SimpleFillSymbol fillSymbol = new SimpleFillSymbol();
					fillSymbol.setType(style);
					fillSymbol.setSymbolColor(fill);
					ME2dr = createRenderer(fillSymbol);
				}
			}
			else  {
				// With an outline, the polygon uses the fill paint, the outline colour, and a
				// stroke built from the outline style combo and the absolute outline width.
				SimplePolygonSymbol polygonSymbol = new SimplePolygonSymbol();
				polygonSymbol.setPaint(AoFillStyle.getPaint(style, fill));
				polygonSymbol.setLineColor(outlineColor.getColor());
				float lineWidth = outlineWidth.getFloatValue();
				if (lineWidth < 0) {
					lineWidth = -lineWidth;
				}
				polygonSymbol.setStroke(AoLineStyle.getStroke(lineStyle, lineWidth));
				ME2dr = createRenderer(polygonSymbol);
			}
		}
		else if (lineMode) {
			// In line mode styleCombo holds line names, so the line table maps it.
			int style = util.lineNameToStyle(styleCombo.getSelectedItem().toString());
			int lineStyle = util.lineNameToStyle(lineStyleCombo.getSelectedItem().toString());
			float lineWidth = sizeSpinner.getFloatValue();
			if (lineWidth < 0) {
				lineWidth = -lineWidth;
			}
			// Hash style uses a HashLineSymbol
			if (style == 900) {
				HashLineSymbol h = new HashLineSymbol();
				h.setSymbolColor(fill);
				h.setLineThickness((int) lineWidth);
				h.setTickThickness((int) lineWidth);

				ME2dr = createRenderer(h);
			}
			else  {
				SimpleLineSymbol lineSymbol = new SimpleLineSymbol();
				// Style 902 yields a line with transparency 0.0 and no colour or stroke; other
				// styles get the colour and a stroke of that style and width.
				if (style == 902) {
					lineSymbol.setTransparency(0.0);
				}
				else  {
					lineSymbol.setTransparency(1.0);
					lineSymbol.setLineColor(fill);
					lineSymbol.setStroke(AoLineStyle.getStroke(style, lineWidth));
				}
				ME2dr = createRenderer(lineSymbol);
			}
		}
		if (ME2dr == null) {
			return null;
		}
		return ME2dr;
	}

	/**
	 * Shows a modal warning that blocks until the user dismisses it.
	 */
	private void showMissingUrlWarning() {
		javax.swing.JOptionPane.showMessageDialog(this,
												  Resource.getBundleText("You_have_not_entered_a_URL_path_for_the_image"),
												  Resource.getBundleText("MapService_Warning"),
												  javax.swing.JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * The null layout means every child is placed by its absolute bounds. Type 0, 1 or 2 selects
	 * the mode and the style names for styleCombo.
	 */
	private void buildUi() throws Exception {
		setLayout(null);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		String[] styles = null;
		switch (type) {
			case 0:
				styles = Util.getMarkerStyleNames(true);
				markerMode = true;
				break;
			case 1:
				styles = Util.getLineStyleNames(true);
				lineMode = true;
				break;
			case 2:
				styles = Util.getFillStyleNames(true);
				fillMode = true;
				break;
		}
		styleCombo = new JComboBox(styles);

		// Fill mode uses its own outline style names; marker and line modes use the plain line
		// style names.
		String[] ls = new String[0];
		if (fillMode) {
			ls = Util.getFillOutLineStyleNames();
		}
		else  {
			ls = Util.getLineStyleNames();
		}
		lineStyleCombo = new JComboBox(ls);

		//default sizes
		Dimension maxSize = new Dimension(300, 20);
		Dimension preSize1 = new Dimension(40, 20);
		Dimension preSize2 = new Dimension(60, 20);

		fillColor.setSize(new Dimension(150, 20));
		fillColor.addItemListener(new SimpleRendererSelectionListener(this));

		outlineColor.addItemListener(new SimpleRendererItemStateListener(this));
		outlineColor.setSize(new Dimension(150, 20));
		sizeSpinner.setPreferredSize(preSize2);
		sizeSpinner.setMaximumSize(preSize2);
		sizeSpinner.setMinimumSize(preSize1);

		outlineWidth.setMaximumSize(preSize2);
		outlineWidth.setMinimumSize(preSize1);
		outlineWidth.setPreferredSize(preSize2);

		styleCombo.setSize(new Dimension(150, 20));
		styleCombo.setActionCommand("cmbStyle");
		styleCombo.addActionListener(new SimpleRendererActionListener(this));
		lineStyleCombo.setSize(new Dimension(150, 20));
		lineStyleCombo.addActionListener(new SimpleRendererCommandListener(this));

		// The outline panel places a label column and a control column side by side between
		// 40-pixel margins.
		outlinePanel.setLayout(new BoxLayout(outlinePanel, BoxLayout.X_AXIS));
		outlinePanel.setBorder(new TitledBorder(Resource.getBundleText("Outline")));
		outlinePanel.setBounds(new Rectangle(12, 87, 283, 138));

		sizeLabel.setBounds(new Rectangle(21, 62, 47, 17));
		colorLabel.setBounds(new Rectangle(21, 37, 51, 17));
		styleLabel.setBounds(new Rectangle(22, 13, 49, 17));

		removeOutlineBox.setText(Resource.getBundleText("Remove_Outline"));
		removeOutlineBox.addItemListener(new SimpleRendererItemListener(this));

		outlineStyleLabel.setText(Resource.getBundleText("Style"));
		javax.swing.JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
		javax.swing.JPanel componentPanel = new JPanel();
		componentPanel.setLayout(new BoxLayout(componentPanel, BoxLayout.Y_AXIS));

		// The 30-pixel gap keeps the Style label level with the style combo, which sits below the
		// check box in the control column.
		labelPanel.add(Box.createRigidArea(new Dimension(0, 30)));
		labelPanel.add(outlineStyleLabel);
		labelPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		labelPanel.add(outlineColorLabel);
		labelPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		labelPanel.add(widthLabel);

		removeOutlineBox.setAlignmentX(Box.LEFT_ALIGNMENT);
		componentPanel.add(removeOutlineBox);
		componentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		lineStyleCombo.setAlignmentX(Box.LEFT_ALIGNMENT);
		componentPanel.add(lineStyleCombo);
		componentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		outlineColor.setAlignmentX(Box.LEFT_ALIGNMENT);
		componentPanel.add(outlineColor);
		componentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		outlineWidth.setAlignmentX(Box.LEFT_ALIGNMENT);
		componentPanel.add(outlineWidth);

		outlinePanel.add(Box.createRigidArea(new Dimension(40, 0)));
		outlinePanel.add(labelPanel);
		outlinePanel.add(Box.createRigidArea(new Dimension(3, 0)));
		outlinePanel.add(componentPanel);
		outlinePanel.add(Box.createRigidArea(new Dimension(40, 0)));

		// customPanel takes the same bounds as outlinePanel so onStyleChanged can swap the two.
		customPanel.setBorder(new TitledBorder(Resource.getBundleText("Custom")));
		customPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 5));
		customPanel.setBounds(12, 87, 283, 138);

		imageLabel.setText(Resource.getBundleText("_Image"));
		customPanel.add(imageLabel);

		imageField.setPreferredSize(new Dimension(170, 21));
		customPanel.add(imageField);

		imageButton.setPreferredSize(new Dimension(20, 20));
		imageButton.addActionListener(new SimpleRendererGuardedActionListener(this));
		customPanel.add(imageButton);

		customPanel.add(new JLabel(Resource.getBundleText("_URL_Path")));
		urlField.setPreferredSize(new Dimension(170, 21));
		customPanel.add(urlField);

		// Fill mode has no size row, so its style panel is 54 pixels high instead of 80.
		JPanel sizePanel = new JPanel();
		sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));
		if (fillMode) {
			sizePanel.setBounds(21, 10, 263, 54);
		}
		else  {
			sizePanel.setBounds(21, 10, 263, 80);
		}

		javax.swing.JPanel labels = new JPanel();
		labels.setLayout(new BoxLayout(labels, BoxLayout.Y_AXIS));
		javax.swing.JPanel fields = new JPanel();
		fields.setLayout(new BoxLayout(fields, BoxLayout.Y_AXIS));

		labels.add(styleLabel);
		labels.add(Box.createRigidArea(new Dimension(0, 5)));
		labels.add(colorLabel);
		if (!fillMode) {
			labels.add(Box.createRigidArea(new Dimension(0, 5)));
			labels.add(sizeLabel);
		}

		styleCombo.setAlignmentX(Box.LEFT_ALIGNMENT);
		fields.add(styleCombo);
		fields.add(Box.createRigidArea(new Dimension(0, 5)));
		fillColor.setAlignmentX(Box.LEFT_ALIGNMENT);
		fields.add(fillColor);
		if (!fillMode) {
			fields.add(Box.createRigidArea(new Dimension(0, 5)));
			sizeSpinner.setAlignmentX(Box.LEFT_ALIGNMENT);
			fields.add(sizeSpinner);
		}

		sizePanel.add(labels);
		sizePanel.add(Box.createRigidArea(new Dimension(20, 0)));
		sizePanel.add(fields);

		// Only the style panel is added here; onStyleChanged adds the outline or custom panel.
		this.add(sizePanel, null);
	}

	/**
	 * ruleType selects the mode (0 marker, 1 line, 2 fill); renderer may be scale-dependent or
	 * simple; map is passed to the scale dialog.
	 */
	public SimpleRenderer(int ruleType, Renderer renderer, Map map) {

		// The controls are created before buildUi because buildUi configures and places them;
		// fillColor is already created in its field declaration.
		outlineColor = new ColorComboBox(Color.black);
		sizeSpinner = new Spinner(1, 72, 8);
		outlineWidth = new Spinner(1, 25, 1);
		removeOutlineBox = new JCheckBox();
		styleLabel = new JLabel(Resource.getBundleText("Style"));
		outlineStyleLabel = new JLabel(Resource.getBundleText("Style"));
		colorLabel = new JLabel(Resource.getBundleText("Color"));
		outlineColorLabel = new JLabel(Resource.getBundleText("Color"));
		sizeLabel = new JLabel(Resource.getBundleText("Size"));
		widthLabel = new JLabel(Resource.getBundleText("Width"));

		imageLabel = new JLabel();
		imageField = new JTextField();
		imageButton = new JButton(Resource.getBundleText("___"));
		urlField = new JTextField();
		urlButton = new JButton(Resource.getBundleText("___"));
		this.renderer = null;
		symbol = null;
		outlinePanel = new JPanel();
		customPanel = new JPanel();
		dirty = false;
		this.type = 0;

		// defaults
		markerMode = false;
		lineMode = false;
		fillMode = false;
		scaleDependent = false;
		imageBrowsing = false;
		range = null;
		// set flags, types etc.
		outlineRemoved = false;

		this.map = map;
		this.type = ruleType;
		if (renderer instanceof com.esri.aims.sdk.map.draw.ScaleDependentRenderer) {
			scaleDependent = true;
			// get range
			scaleRenderer = (BaseScaleDependentRenderer) renderer;
			// If reading the inner renderer or its scales fails, a new empty BaseSimpleRenderer is
			// used with no range, so the scale getters return -1.
			try {
				this.renderer = scaleRenderer.getRenderer();
				minScale = scaleRenderer.getMinimumScale();
				maxScale = scaleRenderer.getMaximumScale();
				range = new BaseRange(new Double(minScale), new Double(maxScale));
			}
			catch (Exception e) {
				this.renderer = new BaseSimpleRenderer();
				scaleDependent = true;
				scaleRenderer = null;
			}
		}
		else  {
			this.renderer = renderer;
		}
		try {
			buildUi();
			// A BaseSimpleRenderer has a symbol to load into the controls; any other renderer only
			// gets the default layout from onStyleChanged.
			if (this.renderer instanceof BaseSimpleRenderer) {
				// init with symbol
				loadSymbol();
			}
			else  {
				onStyleChanged(null);
			}
		}
		catch (Exception ue) {
			// An exception from building or loading is logged, and the panel keeps whatever parts
			// were set up before the failure.
			MessageCentre.get().log(this, ue);

		}
	}
}
