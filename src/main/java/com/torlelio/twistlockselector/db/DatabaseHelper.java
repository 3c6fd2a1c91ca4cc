/*
 * Builds the SQLite schema through ORMLite the first time the database is opened, and hands out
 * one DAO getter per mapped class. onCreate creates all ten tables first. It then seeds
 * DataBaseVersion with one row per Tables constant, each carrying the initial modified date, so
 * every refreshable table has a starting point for its first refresh. Any SQLException during
 * creation is rethrown unchecked, so the open fails instead of leaving a half-built schema
 * unreported.
 */
package com.torlelio.twistlockselector.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torlelio.twistlockselector.model.Ampere;
import com.torlelio.twistlockselector.model.Category;
import com.torlelio.twistlockselector.model.Component;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.DataBaseVersion;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.PoleWire;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.torlelio.twistlockselector.model.ProductSeriesLink;
import com.torlelio.twistlockselector.model.Volts;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the local copy of the catalogue and hands out one DAO per table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "twistlockselector.db";
	/**
	 * onUpgrade is empty, so raising this number alone leaves the existing tables exactly as they
	 * are.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Old enough that the first refresh of each table asks for every row; in
	 * TwistLockSelectorAPI.sdf's format.
	 */
	private static final String INITIAL_MODIFIED_DATE = "2000-01-01T00:00:00.00";

	/**
	 * One DataBaseVersion row per constant, created in this order, so that ordinal() + 1 is the
	 * row's sl_no.
	 */
	public enum Tables {
		/**
		 * PoleWire, Volts and Ampere have no constant here, so they get tables but no
		 * DataBaseVersion row.
		 */
		ModifiedDate, Category, Component, ProductSeries, NemaProduct, ComponentProduct, ProductSeriesLink
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// DataBaseVersion is created before the seeding loop below writes to it. The other
			// tables do not depend on each other in this code.
			Class<?>[] tables = { DataBaseVersion.class, Category.class, Component.class,
					ProductSeries.class, NemaProduct.class, ComponentProduct.class,
					ProductSeriesLink.class, PoleWire.class, Volts.class, Ampere.class };
			for (Class<?> table : tables) {
				TableUtils.createTable(connectionSource, table);
			}
			for (Tables table : Tables.values()) {
				DataBaseVersion version = new DataBaseVersion();
				version.setTableName(table.name());
				version.setModifiedDate(INITIAL_MODIFIED_DATE);
				getDatabaseVersion().create(version);
			}
		} catch (SQLException e) {
			// The SQLiteOpenHelper callback cannot throw SQLException, so it is wrapped and the
			// database open fails.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Only one schema version exists so far.
	}

	/**
	 * Like every getter here, the id type is Object, so lookups by id are not checked at compile
	 * time against the int keys.
	 */
	public Dao<DataBaseVersion, Object> getDatabaseVersion() throws SQLException {
		return getDao(DataBaseVersion.class);
	}

	public Dao<Category, Object> getCategoryDao() throws SQLException {
		return getDao(Category.class);
	}

	public Dao<Component, Object> getComponentDao() throws SQLException {
		return getDao(Component.class);
	}

	public Dao<ProductSeries, Object> getProductSeriesDao() throws SQLException {
		return getDao(ProductSeries.class);
	}

	public Dao<NemaProduct, Object> getNemaProductDao() throws SQLException {
		return getDao(NemaProduct.class);
	}

	public Dao<ComponentProduct, Object> getComponentProductDao() throws SQLException {
		return getDao(ComponentProduct.class);
	}

	public Dao<ProductSeriesLink, Object> getProductSeriesLinkDao() throws SQLException {
		return getDao(ProductSeriesLink.class);
	}

	public Dao<PoleWire, Object> getPoleWireDao() throws SQLException {
		return getDao(PoleWire.class);
	}

	public Dao<Volts, Object> getVoltsDao() throws SQLException {
		return getDao(Volts.class);
	}

	public Dao<Ampere, Object> getAmpereDao() throws SQLException {
		return getDao(Ampere.class);
	}
}
