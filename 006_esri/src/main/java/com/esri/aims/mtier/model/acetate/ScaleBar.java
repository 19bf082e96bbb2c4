package com.esri.aims.mtier.model.acetate;

import com.esri.dom4j.tree.AbstractNode;

import java.io.Serializable;

/**
 * 比例尺
 */

public class ScaleBar extends Object implements MapSurroundings, Serializable {
	private double x;
	private double y;
	private double barTransparency = 1;
	private double textTransparency = 1;
	/**
	 * distance, round and precision default to 0.
	 */
	private double distance, round;
	/**
	 * screenLength 10, barWidth 5 and fontSize 10 are defaults only; their setters accept any int,
	 * including zero or negative.
	 */
	private int screenLength = 10;
	private int precision;
	private int barWidth = 5;
	private int fontSize = 10;
	private boolean overlap = true;
	private boolean antialiasing;
	/**
	 * Colors are kept as comma-separated strings with three components, such as "0,0,0"; the
	 * setters store them unparsed.
	 */
	private String fontColor = "0,0,0";
	/**
	 * Starts as REGULAR; setFontStyle does not restrict values to the style constants.
	 */
	private String fontStyle = REGULAR;
	private String id;
	/**
	 * Starts as CARTESIAN; setMode accepts any string, not only CARTESIAN or GEODESIC.
	 */
	private String mode = CARTESIAN;
	private String barColor = "255,162,115";
	private String outline = "255,255,255";
	private String font = "Arial";
	/**
	 * Default is miles; while enabled is false, setScaleUnits stores degrees as miles.
	 */
	private String scaleUnits = MILES;
	/**
	 * Default is degrees, which setMapUnits stores unchanged; only kilometers is remapped there.
	 */
	private String mapUnits = DEGREES;

	/**
	 * miles
	 */
	public final static String MILES = "miles";
	/**
	 * feet
	 */
	public final static String FEET = "feet";
	/**
	 * meters
	 */
	public final static String METERS = "meters";
	/**
	 * kilometers
	 */
	public final static String KILOMETERS = "kilometers";
	/**
	 * degrees
	 */
	public final static String DEGREES = "degrees";
	/**
	 * cartesian
	 */
	public final static String CARTESIAN = "cartesian";
	/**
	 * geodesic
	 */
	public final static String GEODESIC = "geodesic";
	/**
	 * regular
	 */
	public final static String REGULAR = "regular";
	/**
	 * bold
	 */
	public final static String BOLD = "bold";
	/**
	 * italic
	 */
	public final static String ITALIC = "italic";
	/**
	 * underline
	 */
	public final static String UNDERLINE = "underline";
	/**
	 * outline
	 */
	public final static String OUTLINE = "outline";
	/**
	 * bolditalic
	 */
	public final static String BOLDITALIC = "bolditalic";

	/**
	 * gets the type
	 * 
	 * @return type
	 */
	public String getType() {
		return "ScaleBar";
	}

	/**
	 * 构造
	 */
	public ScaleBar() {
		super();
		// enabled is the static Object.enabled, shared by all instances. Only while it is true
		// does each new ScaleBar increment AbstractNode.b, which Polygon's constructor tests.
		if (enabled) {
			AbstractNode.b++;
		}
	};

	/**
	 * 设置id
	 * 
	 * @param id
	 */
	public void setID(String id) {
		this.id = id;
	}

	/**
	 * 获取id
	 * 
	 * @return id
	 */
	public String getID() {
		return this.id;
	}

	/**
	 * 设置x坐标
	 * 
	 * @param x
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * 获取x坐标
	 * 
	 * @return x
	 */
	public double getX() {
		return this.x;
	}

	/**
	 * 设置y坐标
	 * 
	 * @param y
	 */
	public void setY(double y) {
		this.y = y;
	}

	/**
	 * 获取y坐标
	 * 
	 * @return y
	 */
	public double getY() {
		return this.y;
	}

	/**
	 * 设置标尺宽度
	 * 
	 * @param barWidth
	 */
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	/**
	 * 获取标尺宽度
	 * 
	 * @return barWidth
	 */
	public int getBarWidth() {
		return this.barWidth;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param fontSize
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * 获取字体大小
	 * 
	 * @return fontSize
	 */
	public int getFontSize() {
		return this.fontSize;
	}

	/**
	 * 设置标尺透明度
	 * 
	 * @param barTransparency
	 */
	public void setBarTransparency(double barTransparency) {
		this.barTransparency = barTransparency;
	}

	/**
	 * 获取标尺透明度
	 * 
	 * @return barTransparency
	 */
	public double getBarTransparency() {
		return this.barTransparency;
	}

	/**
	 * 设置字体透明度
	 * 
	 * @param textTransparency
	 */
	public void setTextTransparency(double textTransparency) {
		this.textTransparency = textTransparency;
	}

	/**
	 * 获取字体透明度
	 * 
	 * @return textTransparency
	 */
	public double getTextTransparency() {
		return this.textTransparency;
	}

	/**
	 * 设置是否抗锯齿
	 * 
	 * @param antialiasing
	 */
	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	/**
	 * 获取是否抗锯齿
	 * 
	 * @return antialiasing
	 */
	public boolean isAntialiasing() {
		return this.antialiasing;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param fontColor
	 */
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * 获取字体颜色
	 * 
	 * @return fontColor
	 */
	public String getFontColor() {
		return this.fontColor;
	}

	/**
	 * 设置标尺颜色
	 * 
	 * @param barColor
	 */
	public void setBarColor(String barColor) {
		this.barColor = barColor;
	}

	/**
	 * 获取标尺颜色
	 * 
	 * @return barColor
	 */
	public String getBarColor() {
		return this.barColor;
	}

	/**
	 * 设置比例尺字体
	 * 
	 * @param font
	 */
	public void setFont(String font) {
		this.font = font;
	}

	/**
	 * 获取比例尺字体
	 * 
	 * @return font
	 */
	public String getFont() {
		return this.font;
	}

	/**
	 * 设置比例尺所代表距离
	 * 
	 * @param distance
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * 获取比例尺所代表距离
	 * 
	 * @return distance
	 */
	public double getDistance() {
		return this.distance;
	}

	/**
	 * 设置屏幕中比例尺长度
	 * 
	 * @param screenLength
	 */
	public void setScreenLength(int screenLength) {
		this.screenLength = screenLength;
	}

	/**
	 * 获取屏幕中比例尺长度
	 * 
	 * @return screenLength
	 */
	public int getScreenLength() {
		return this.screenLength;
	}

	/**
	 * 设置精度
	 * 
	 * @param precision
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/**
	 * 获取精度
	 * 
	 * @return precision
	 */
	public int getPrecision() {
		return this.precision;
	}

	/**
	 * 设置地图单位（kilometers 按 meters 处理，全局标志开启时除外）
	 * 
	 * @param mapUnits
	 */
	public void setMapUnits(String mapUnits) {
		// A null argument throws NullPointerException here. While enabled is false, "kilometers"
		// is stored as "meters" and the method returns early; while it is true, the line below
		// overwrites that, so "kilometers" is kept.
		if (mapUnits.equals(KILOMETERS)) {
			this.mapUnits = METERS;
			if (!enabled)
				return;
		}
		this.mapUnits = mapUnits;
	}

	/**
	 * 获取地图单位
	 * 
	 * @return mapUnits;
	 */
	public String getMapUnits() {
		return this.mapUnits;
	}

	/**
	 * 设置标尺坐标单位（degrees 按 miles 处理，全局标志开启时除外）
	 * 
	 * @param scaleUnits
	 */
	public void setScaleUnits(String scaleUnits) {
		// A null argument throws NullPointerException here. While enabled is false, "degrees" is
		// stored as "miles"; while it is true, the line below stores "degrees" as given.
		if (scaleUnits.equals(DEGREES)) {
			this.scaleUnits = MILES;
			if (!enabled)
				return;
		}
		this.scaleUnits = scaleUnits;
	}

	/**
	 * 获取标尺坐标单位
	 * 
	 * @return scaleUnits
	 */
	public String getScaleUnits() {
		return this.scaleUnits;
	}

	/**
	 * 设置比例尺四舍五入到这个数的倍数
	 * 
	 * @param round
	 */
	public void setRound(double round) {
		// Stored unchecked; 0, the default, and negative values are kept as is.
		this.round = round;
	}

	/**
	 * 获得比例尺四舍五入到这个数的倍数
	 * 
	 * @return round
	 */
	public double getRound() {
		return this.round;
	}

	/**
	 * 设置用于显示标签的方法
	 * 
	 * @param mode
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * 返回用于显示标签的方法
	 * 
	 * @return mode
	 */
	public String getMode() {
		return this.mode;
	}

	/**
	 * 设置字形
	 * 
	 * @param fontStyle
	 */
	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	/**
	 * 返回字形
	 * 
	 * @return fontStyle
	 */
	public String getFontStyle() {
		return this.fontStyle;
	}

	/**
	 * setOverlap
	 * 
	 * @param overlap
	 */
	public void setOverlap(boolean overlap) {
		this.overlap = overlap;
	}

	/**
	 * isOverlap
	 * 
	 * @return overlap
	 */
	public boolean isOverlap() {
		return this.overlap;
	}

	/**
	 * set outline
	 * 
	 * @param outline
	 */
	public void setOutline(String outline) {
		this.outline = outline;
	}

	/**
	 * get outline
	 * 
	 * @return outline
	 */
	public String getOutline() {
		return this.outline;
	}
}
