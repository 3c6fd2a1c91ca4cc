package com.torlelio.twistlockselector;

/**
 * constant for SQLite database table column names
 * 
 */
public class SQLConstants {

	/* SL No table column name */
	public static final String SL_NO = "sl_no";
	/**
	 * Each row pairs one table's name with the date that table was last modified.
	 */
	public static final String TABLE_NAME = "table_name";
	public static final String MODIFIED_DATE = "modified_date";

	/* Category table column name */
	public static final String CATEGORY_ID = "category_id";
	public static final String CATEGORY_NAME = "category_name";

	/* Component table column name */
	public static final String COMPONENT_ID = "component_id";
	public static final String COMPONENT_PART_NO = "component_part_no";

	/* Product Series table column name */
	public static final String PRODUCT_SERIES_ID = "product_series_id";

	/* component product table column name */
	public static final String COMPONENT_PRODUCT_ID = "component_product_id";
	/**
	 * These column names use underscores and differ from the matching AppConstants keys, such as
	 * product_id versus productid, so the two sets cannot be swapped.
	 */
	public static final String PRODUCT_ID = "product_id";
	public static final String AMPERE_ID = "ampere_id";
	public static final String VOLT_ID = "volt_id";
	public static final String POLE_WIRE_ID = "pole_wire_id";

	/* product series link table column name */
	public static final String PRODUCT_SERIES_LINK_ID = "product_series_link_id";

	/* nema product configuration table column name */
	public static final String NEMA_REF_NO = "nema_reference_no";
	public static final String AMPERE = "ampere";
	public static final String POLE_WIRE = "pole_wire";
	public static final String CURRENT_AC = "current_ac";
}
