/*
 * Keeps a local ORMLite database in step with a remote XML API, and also fetches two lookup lists
 * that are never stored. Each table's get* method reads that table's row in the DataBaseVersion
 * table and sends its stored timestamp as a dt query parameter. It then parses the XML reply with
 * the matching parser, upserts the rows, and on success stamps the version row with the current
 * time. The delete* methods remove every row whose flag is false, deleting linked child rows
 * first. NemaProduct inserts build a PoleWire, Volts and Ampere chain for each product, with every
 * link pointing at a Category row. All methods share the two static SimpleDateFormat instances.
 */
package com.torlelio.twistlockselector;

import android.app.Activity;
import android.util.Log;

import com.torlelio.twistlockselector.db.DatabaseHelper;
import com.torlelio.twistlockselector.imagecaching.ImageDownloaderThread;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;
import com.torlelio.twistlockselector.model.Ampere;
import com.torlelio.twistlockselector.model.Category;
import com.torlelio.twistlockselector.model.Competitor;
import com.torlelio.twistlockselector.model.CompetitorName;
import com.torlelio.twistlockselector.model.Component;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.DataBaseVersion;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.PoleWire;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.torlelio.twistlockselector.model.ProductSeriesLink;
import com.torlelio.twistlockselector.model.Volts;
import com.torlelio.twistlockselector.parser.CategoryXMLParser;
import com.torlelio.twistlockselector.parser.CompetitorNameXMLParser;
import com.torlelio.twistlockselector.parser.CompetitorXMLParser;
import com.torlelio.twistlockselector.parser.ComponentProductXMLParser;
import com.torlelio.twistlockselector.parser.ComponentXMLParser;
import com.torlelio.twistlockselector.parser.ModifiedDateXMLParser;
import com.torlelio.twistlockselector.parser.NemaProductXMLParser;
import com.torlelio.twistlockselector.parser.ProductSeriesLinkXMLParser;
import com.torlelio.twistlockselector.parser.ProductSeriesXMLParser;
import com.torlelio.twistlockselector.services.ApiException;
import com.torlelio.twistlockselector.services.HttpAPI;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so the class keeps no per-instance state and is used only through its
 * class name.
 */
public class TwistLockSelectorAPI {
	/**
	 * Prefix for every request except the competitor cross lookup, which builds its own full
	 * address.
	 */
	private static final String baseurl = "http://apps.vendor.example/twistlock-selector/api/";
	/**
	 * Format of the timestamps stored in the modified_date column; every stamp below is written
	 * with it and read back with it.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SS", Locale.getDefault());

	/**
	 * Month/day/year form used for the dt parameter. Reformatting a stored sdf value through it
	 * drops the time of day, so only the calendar day is sent.
	 */
	public static SimpleDateFormat sdfs = new SimpleDateFormat("MM/dd/yyyy",
			Locale.getDefault());

	// Modified Date
	public static boolean getModifiedDate() throws ApiException, IOException {

		// Version rows are keyed by the Tables enum ordinal plus one, so ordinal 0 maps to sl_no
		// 1; the DataBaseVersion rows must be numbered in enum order for this lookup to hit the
		// right table.
		int version_sl_no = DatabaseHelper.Tables.ModifiedDate.ordinal() + 1;
		// Stays true when the reply is null or the stored date differs, so false means either
		// "server date unchanged" or "local failure".
		boolean result = true;
		String url = baseurl + "ModifyDate";
		// The request sits outside the try, so ApiException and IOException from it reach the
		// caller instead of becoming a false result.
		String output = HttpAPI.performGetRequest(url);
		if (output != null) {

			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					output.getBytes());

			// The parser yields the single date string carried in the reply.
			String date = ModifiedDateXMLParser.parse(inputStream);

			try {

				Dao<DataBaseVersion, Object> versionDao = TwistLockSelectorApp
						.getHelper().getDatabaseVersion();
				// A missing version row makes model null; the getter call then throws, the general
				// catch below handles it, and the method returns false.
				DataBaseVersion model = versionDao.queryForId(version_sl_no);

				// Raw string comparison: the server value must match the stored text exactly, so
				// the same instant written in another format still counts as a change.
				if (model.getModifiedDate().equals(date)) {
					result = false;
				} else {

					UpdateBuilder<DataBaseVersion, Object> updateBuilder = versionDao
							.updateBuilder();
					Where<DataBaseVersion, Object> where = updateBuilder
							.where();
					where.eq("sl_no", version_sl_no);
					// The server date is parsed and reformatted through sdf before storing, so the
					// column always holds sdf's layout and the next equals check compares like
					// with like.
					updateBuilder.updateColumnValue("modified_date",
							sdf.format(sdf.parse(date)));
					updateBuilder.setWhere(where);
					updateBuilder.update();

				}

			} catch (SQLException e) {
				e.printStackTrace();
				// SQL errors are logged and folded into a false result rather than rethrown.
				result = false;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}

		}
		return result;

	}

	// Category
	public static boolean getCategory() throws ApiException, IOException {

		// Same ordinal-plus-one mapping as in getModifiedDate, here for the Category version row.
		int version_sl_no = DatabaseHelper.Tables.Category.ordinal() + 1;
		boolean result = true;

		try {

			Dao<DataBaseVersion, Object> versionDao = TwistLockSelectorApp
					.getHelper().getDatabaseVersion();
			DataBaseVersion model = versionDao.queryForId(version_sl_no);

			// The stored stamp is parsed with sdf and rewritten with sdfs, so a stored value with
			// a time of day becomes just its month/day/year for the dt parameter.
			String date = sdfs.format(sdf.parse(model.getModifiedDate()));
			String url = baseurl + "category?dt=" + date;

			// Unlike getModifiedDate, the request is inside the try, so network errors end up in
			// the general catch and the method returns false.
			String output = HttpAPI.performGetRequest(url);
			// A null reply leaves the version row untouched and still returns true.
			if (output != null) {
				// insertCategory rethrows SQLException, so a failed insert skips the stamp below
				// and the next call asks for the same date again.
				insertCategory(output);

				UpdateBuilder<DataBaseVersion, Object> updateBuilder = versionDao
						.updateBuilder();
				Where<DataBaseVersion, Object> where = updateBuilder.where();
				where.eq("sl_no", version_sl_no);
				// The stamp is the device's current time, not the server's modified date, so the
				// next dt is the day of this sync.
				updateBuilder.updateColumnValue("modified_date",
						sdf.format(new Date()));
				updateBuilder.setWhere(where);
				updateBuilder.update();
			}

		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;

	}

	/**
	 * Parses the reply into Category objects and upserts each one. createOrUpdate inserts unknown
	 * ids and updates known ones, so a row sent twice never duplicates. A parse failure throws
	 * before the try; a database failure is logged and rethrown so getCategory can skip its stamp.
	 */
	private static void insertCategory(String output) throws SQLException {

		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				output.getBytes());
		List<Category> list = CategoryXMLParser.parse(inputStream);
		try {
			Dao<Category, Object> dao = TwistLockSelectorApp.getHelper()
					.getCategoryDao();

			for (Category category : list) {
				dao.createOrUpdate(category);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Deletes every category whose flag is false, along with the PoleWire, Volts and Ampere rows
	 * that hang off it and the NemaProducts those rows point at. Only one of the three branches
	 * runs per category, chosen by the first level at which the category is referenced. The
	 * category row itself is deleted even when no chain references it.
	 */
	public static void deleteCategory() {
		try {
			Dao<Category, Object> category_dao = TwistLockSelectorApp
					.getHelper().getCategoryDao();
			List<Category> category_list = category_dao.queryForAll();
			for (Category category : category_list) {
				if (!category.isFlag()) {
					// Collects product ids while walking the chains, so the products are removed
					// only after their Ampere rows are gone.
					List<Integer> productList = new ArrayList<Integer>();

					Dao<PoleWire, Object> pole_wire_dao = TwistLockSelectorApp
							.getHelper().getPoleWireDao();
					List<PoleWire> pole_wire_list = pole_wire_dao
							.queryBuilder().where()
							.eq("category_id", category.getCategoryId())
							.query();

					Dao<Volts, Object> volts_dao = TwistLockSelectorApp
							.getHelper().getVoltsDao();
					List<Volts> volts_list = volts_dao.queryBuilder().where()
							.eq("category_id", category.getCategoryId())
							.query();

					Dao<Ampere, Object> ampere_dao = TwistLockSelectorApp
							.getHelper().getAmpereDao();
					List<Ampere> ampere_list = ampere_dao.queryBuilder()
							.where()
							.eq("category_id", category.getCategoryId())
							.query();

					Dao<NemaProduct, Object> nema_product_dao = TwistLockSelectorApp
							.getHelper().getNemaProductDao();

					// Branch order decides the outcome: a category referenced both as a pole-wire
					// category and at a lower level is handled only through its pole wires.
					if (pole_wire_list.size() > 0) {
						productList.clear();
						for (PoleWire pole_wire : pole_wire_list) {
							int ppk = pole_wire.getPoleWireId();
							// Walks down from each pole wire to its volts, and from each volt to
							// its amperes.
							List<Volts> volts_list_1 = volts_dao
									.queryForEq("pole_wire_id", ppk);
							for (Volts volt : volts_list_1) {
								int vpk = volt.getVoltId();
								List<Ampere> ampere_list_1 = ampere_dao
										.queryForEq("volt_id", vpk);
								// Takes the product of the first Ampere under the volt;
								// insertVolts creates exactly one Ampere per volt, so there is
								// normally just one.
								productList.add(ampere_list_1.get(0)
										.getProduct().getProductId());

								// Children are deleted before parents: amperes of the volt, then
								// the volts of the pole wire, then the pole wire itself.
								DeleteBuilder<Ampere, Object> amp_builder = ampere_dao
										.deleteBuilder();
								amp_builder.where().eq("volt_id", vpk);
								amp_builder.delete();

							}

							DeleteBuilder<Volts, Object> volt_builder = volts_dao
									.deleteBuilder();
							volt_builder.where().eq("pole_wire_id", ppk);
							volt_builder.delete();

							DeleteBuilder<PoleWire, Object> pole_builder = pole_wire_dao
									.deleteBuilder();
							pole_builder.where().eq("pole_wire_id", ppk);
							pole_builder.delete();

						}
						// With the chains gone, each collected product loses its component-product
						// and series-link rows and then its own row.
						for (Integer pk : productList) {
							deleteNemaRowsInTables(nema_product_dao, pk);
						}

					} else if (volts_list.size() > 0) {
						productList.clear();
						// Volt-level category: each volt's ampere, the volt and its parent pole
						// wire are deleted, working upward from the bottom.
						for (Volts volt : volts_list) {
							int vpk = volt.getVoltId();

							List<Ampere> ampere_list_1 = ampere_dao
									.queryForEq("volt_id", vpk);

							productList.add(ampere_list_1.get(0).getProduct()
									.getProductId());

							DeleteBuilder<Ampere, Object> amp_builder = ampere_dao
									.deleteBuilder();
							amp_builder.where().eq("volt_id", vpk);
							amp_builder.delete();

							// The pole wire id is read before the volt row is removed, since it is
							// reached only through the volt.
							int ppk = volt.getPoleWire().getPoleWireId();
							DeleteBuilder<Volts, Object> volt_builder = volts_dao
									.deleteBuilder();
							volt_builder.where().eq("volt_id", vpk);
							volt_builder.delete();

							DeleteBuilder<PoleWire, Object> pole_builder = pole_wire_dao
									.deleteBuilder();
							pole_builder.where().eq("pole_wire_id", ppk);
							pole_builder.delete();
						}
						for (Integer pk : productList) {
							deleteNemaRowsInTables(nema_product_dao, pk);
						}

					} else if (ampere_list.size() > 0) {
						productList.clear();
						// Ampere-level category: climbs from each ampere to its volt and pole
						// wire.
						for (Ampere ampere : ampere_list) {
							int vpk = ampere.getVolts().getVoltId();

							// Re-queries by the ampere's volt id, so the product recorded is that
							// of the first ampere under the volt, which may not be the ampere
							// being iterated.
							List<Ampere> ampere_list_1 = ampere_dao
									.queryForEq("volt_id", vpk);
							productList.add(ampere_list_1.get(0).getProduct()
									.getProductId());

							DeleteBuilder<Ampere, Object> amp_builder = ampere_dao
									.deleteBuilder();
							amp_builder.where().eq("volt_id", vpk);
							amp_builder.delete();

							// Querying by the volt's primary key returns at most that one volt.
							List<Volts> volt_list_1 = volts_dao
									.queryForEq("volt_id", vpk);

							for (Volts volt : volt_list_1) {
								int vpk1 = volt.getVoltId();
								int ppk = volt.getPoleWire().getPoleWireId();
								DeleteBuilder<Volts, Object> volt_builder = volts_dao
										.deleteBuilder();
								volt_builder.where().eq("volt_id", vpk1);
								volt_builder.delete();

								DeleteBuilder<PoleWire, Object> pole_builder = pole_wire_dao
										.deleteBuilder();
								pole_builder.where().eq("pole_wire_id", ppk);
								pole_builder.delete();

							}
						}
						for (Integer pk : productList) {
							deleteNemaRowsInTables(nema_product_dao, pk);
						}

					}

					// The category row goes last, after everything that referenced it.
					DeleteBuilder<Category, Object> category_builder = category_dao
							.deleteBuilder();
					category_builder.where().eq("category_id",
							category.getCategoryId());
					category_builder.delete();

				}
			}
		} catch (SQLException e) {
			// Deletes are not wrapped in a transaction here, so an exception midway leaves earlier
			// deletions in place and skips the remaining categories.
			e.printStackTrace();
		}

	}

	// Component
	public static boolean getComponent() throws ApiException, IOException {

		// Same flow as getCategory, for the Component version row and endpoint.
		int version_sl_no = DatabaseHelper.Tables.Component.ordinal() + 1;
		boolean result = true;

		try {

			Dao<DataBaseVersion, Object> versionDao = TwistLockSelectorApp
					.getHelper().getDatabaseVersion();
			DataBaseVersion model = versionDao.queryForId(version_sl_no);

			String date = sdfs.format(sdf.parse(model.getModifiedDate()));
			String url = baseurl + "component?dt=" + date;

			String output = HttpAPI.performGetRequest(url);
			// A null reply returns true with the version row unchanged; an insert failure is
			// caught below and leaves the row unstamped.
			if (output != null) {
				insertComponent(output);

				UpdateBuilder<DataBaseVersion, Object> updateBuilder = versionDao
						.updateBuilder();
				Where<DataBaseVersion, Object> where = updateBuilder.where();
				where.eq("sl_no", version_sl_no);
				updateBuilder.updateColumnValue("modified_date",
						sdf.format(new Date()));
				updateBuilder.setWhere(where);
				updateBuilder.update();
			}

		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Parses the reply into Component objects and upserts each by id. Database failures are logged
	 * and rethrown so getComponent returns false without stamping.
	 */
	private static void insertComponent(String output) throws SQLException {

		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				output.getBytes());
		List<Component> list = ComponentXMLParser.parse(inputStream);

		try {
			Dao<Component, Object> dao = TwistLockSelectorApp.getHelper()
					.getComponentDao();

			for (Component component : list) {
				dao.createOrUpdate(component);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * For each unflagged component, its ComponentProduct rows are deleted before the component
	 * itself, so no ComponentProduct is left pointing at a missing component.
	 */
	public static void deleteComponent() {

		try {
			Dao<Component, Object> component_dao = TwistLockSelectorApp
					.getHelper().getComponentDao();
			List<Component> component_list = component_dao.queryForAll();
			for (Component com : component_list) {
				if (!com.isFlag()) {

					// The DAO is fetched inside the loop, once for each unflagged component.
					Dao<ComponentProduct, Object> component_product_dao = TwistLockSelectorApp
							.getHelper().getComponentProductDao();
					DeleteBuilder<ComponentProduct, Object> component_product_builder = component_product_dao
							.deleteBuilder();
					component_product_builder.where().eq("component_id",
							com.getComponentId());
					component_product_builder.delete();

					DeleteBuilder<Component, Object> component_builder = component_dao
							.deleteBuilder();
					component_builder.where().eq("component_id",
							com.getComponentId());
					component_builder.delete();

				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// Product Series
	public static boolean getProductSeries(
			final RemoteResourceManager remoteResourceManager, Activity activity)
			throws ApiException, IOException {

		// Here the version stamp depends on the insert result, not merely on a non-null reply.
		int version_sl_no = DatabaseHelper.Tables.ProductSeries.ordinal() + 1;

		boolean result = true;

		try {

			Dao<DataBaseVersion, Object> versionDao = TwistLockSelectorApp
					.getHelper().getDatabaseVersion();
			DataBaseVersion model = versionDao.queryForId(version_sl_no);

			String date = sdfs.format(sdf.parse(model.getModifiedDate()));
			String url = baseurl + "productseries?dt=" + date;

			String output = HttpAPI.performGetRequest(url);
			// The reply is passed on even when null; insertProductSeries decides the result.
			result = insertProductSeries(output, remoteResourceManager,
					activity);

			if (result) {
				UpdateBuilder<DataBaseVersion, Object> updateBuilder = versionDao
						.updateBuilder();
				Where<DataBaseVersion, Object> where = updateBuilder.where();
				where.eq("sl_no", version_sl_no);
				updateBuilder.updateColumnValue("modified_date",
						sdf.format(new Date()));
				updateBuilder.setWhere(where);
				updateBuilder.update();
			}

		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;

	}

	/**
	 * Parses the reply, starts an image download and upserts the rows, returning false on any
	 * exception. With a null reply the list stays null, the size check throws, and the result is
	 * false.
	 */
	private static boolean insertProductSeries(String output,
			final RemoteResourceManager remoteResourceManager, Activity activity) {
		boolean result = true;

		try {
			Dao<ProductSeries, Object> productseries_dao = TwistLockSelectorApp
					.getHelper().getProductSeriesDao();

			List<ProductSeries> productseries_list = null;
			if (output != null) {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						output.getBytes());
				productseries_list = ProductSeriesXMLParser.parse(inputStream);

			}

			List<ProductSeries> productseries_list_query = null;
			// An empty reply re-downloads the images of every stored series; a non-empty one
			// downloads only those of the rows just received.
			if (productseries_list.size() == 0) {
				productseries_list_query = productseries_dao.queryForAll();
				downloadProductSeriesImages(remoteResourceManager,
						productseries_list_query, activity);
			} else {
				// The download thread starts before the rows are written and runs independently of
				// the database loop below.
				downloadProductSeriesImages(remoteResourceManager,
						productseries_list, activity);

			}

			if (productseries_list.size() > 0) {
				for (ProductSeries productseries : productseries_list) {

					productseries_dao.createOrUpdate(productseries);

				}
			}

		} catch (Exception e) {
			result = false;

			e.printStackTrace();

		}

		return result;

	}

	/**
	 * Gathers image names in list order, possibly including nulls, and starts one
	 * ImageDownloaderThread for the whole batch; the method returns without waiting for it.
	 */
	private static void downloadProductSeriesImages(
			final RemoteResourceManager remoteResourceManager,
			List<ProductSeries> productseries_list, Activity activity) {
		ArrayList<String> list = new ArrayList<String>();

		for (ProductSeries productSeries : productseries_list) {
			list.add(productSeries.getImageName());
		}
		new ImageDownloaderThread(remoteResourceManager, list, activity)
				.start();

	}

	/**
	 * For each unflagged series, the ComponentProduct and ProductSeriesLink rows that name it are
	 * removed first, then the series row.
	 */
	public static void deleteProductSeries() {
		try {
			Dao<ProductSeries, Object> product_series_dao = TwistLockSelectorApp
					.getHelper().getProductSeriesDao();
			List<ProductSeries> product_series_list = product_series_dao
					.queryBuilder().query();
			for (ProductSeries product_series : product_series_list) {

				if (!product_series.isFlag()) {

					Dao<ComponentProduct, Object> component_product_dao = TwistLockSelectorApp
							.getHelper().getComponentProductDao();
					DeleteBuilder<ComponentProduct, Object> product_builder = component_product_dao
							.deleteBuilder();
					product_builder.where().eq("product_series_id",
							product_series.getProductSeriesId());
					product_builder.delete();

					Dao<ProductSeriesLink, Object> product_series_link_dao = TwistLockSelectorApp
							.getHelper().getProductSeriesLinkDao();
					DeleteBuilder<ProductSeriesLink, Object> product_series_link_builder = product_series_link_dao
							.deleteBuilder();
					product_series_link_builder.where().eq(
							"product_series_id",
							product_series.getProductSeriesId());
					product_series_link_builder.delete();

					DeleteBuilder<ProductSeries, Object> productseries_builder = product_series_dao
							.deleteBuilder();
					productseries_builder.where().eq("product_series_id",
							product_series.getProductSeriesId());
					productseries_builder.delete();
				}

			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// Component Product
	public static boolean getComponentProduct(
			final RemoteResourceManager remoteResourceManager, Activity activity)
			throws ApiException, IOException {

		// Same flow as getProductSeries, for the ComponentProduct version row and endpoint.
		int version_sl_no = DatabaseHelper.Tables.ComponentProduct.ordinal() + 1;

		boolean result = true;

		try {

			Dao<DataBaseVersion, Object> versionDao = TwistLockSelectorApp
					.getHelper().getDatabaseVersion();
			DataBaseVersion model = versionDao.queryForId(version_sl_no);

			String date = sdfs.format(sdf.parse(model.getModifiedDate()));
			String url = baseurl + "componentproduct?dt=" + date;

			String output = HttpAPI.performGetRequest(url);
			result = insertComponentProduct(output, remoteResourceManager,
					activity);

			if (result) {
				UpdateBuilder<DataBaseVersion, Object> updateBuilder = versionDao
						.updateBuilder();
				Where<DataBaseVersion, Object> where = updateBuilder.where();
				where.eq("sl_no", version_sl_no);
				updateBuilder.updateColumnValue("modified_date",
						sdf.format(new Date()));
				updateBuilder.setWhere(where);
				updateBuilder.update();
			}

		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;

	}

	/**
	 * Same shape as insertProductSeries: parse, start an image download chosen by whether the
	 * reply was empty, then upsert. Any exception, including a null reply, gives false.
	 */
	private static boolean insertComponentProduct(String output,
			final RemoteResourceManager remoteResourceManager, Activity activity) {
		boolean result = true;

		try {
			Dao<ComponentProduct, Object> component_product_dao = TwistLockSelectorApp
					.getHelper().getComponentProductDao();

			List<ComponentProduct> component_product_list = null;

			if (output != null) {

				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						output.getBytes());
				component_product_list = ComponentProductXMLParser
						.parse(inputStream);

			}

			List<ComponentProduct> component_product_list_query = null;
			// An empty reply triggers a download for every stored component product.
			if (component_product_list.size() == 0) {
				component_product_list_query = component_product_dao
						.queryForAll();
				downloadComponentProductImages(remoteResourceManager,
						component_product_list_query, activity);
			} else {
				downloadComponentProductImages(remoteResourceManager,
						component_product_list, activity);
			}

			if (component_product_list.size() > 0) {
				for (ComponentProduct component_product : component_product_list) {

					component_product_dao.createOrUpdate(component_product);

				}
			}

		} catch (Exception e) {
			result = false;

			e.printStackTrace();

		}

		return result;

	}

	/**
	 * One background thread downloads all the listed component product images.
	 */
	private static void downloadComponentProductImages(
			final RemoteResourceManager remoteResourceManager,
			List<ComponentProduct> component_product_list, Activity activity) {
		ArrayList<String> list = new ArrayList<String>();

		for (ComponentProduct component_product : component_product_list) {
			list.add(component_product.getImageName());
		}
		new ImageDownloaderThread(remoteResourceManager, list, activity)
				.start();

	}

	/**
	 * ComponentProduct has no dependents here, so unflagged rows are deleted directly by their own
	 * id.
	 */
	public static void deleteComponentProduct() {

		try {
			Dao<ComponentProduct, Object> component_product_dao = TwistLockSelectorApp
					.getHelper().getComponentProductDao();
			List<ComponentProduct> component_product_list = component_product_dao
					.queryForAll();

			for (ComponentProduct component_product : component_product_list) {

				if (!component_product.isFlag()) {
					DeleteBuilder<ComponentProduct, Object> builder = component_product_dao
							.deleteBuilder();
					builder.where().eq("component_product_id",
							component_product.getComponentProductId());
					builder.delete();

				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// NemaProduct
	public static boolean getNemaProduct(
			final RemoteResourceManager remoteResourceManager, Activity activity)
			throws ApiException, IOException {

		// Same flow as getProductSeries, for the NemaProduct version row and endpoint.
		int version_sl_no = DatabaseHelper.Tables.NemaProduct.ordinal() + 1;

		boolean result = true;

		try {

			Dao<DataBaseVersion, Object> versionDao = TwistLockSelectorApp
					.getHelper().getDatabaseVersion();
			DataBaseVersion model = versionDao.queryForId(version_sl_no);

			String date = sdfs.format(sdf.parse(model.getModifiedDate()));
			String url = baseurl + "nemaproduct?dt=" + date;

			String output = HttpAPI.performGetRequest(url);
			result = insertNemaProduct(output, remoteResourceManager, activity);

			if (result) {
				UpdateBuilder<DataBaseVersion, Object> updateBuilder = versionDao
						.updateBuilder();
				Where<DataBaseVersion, Object> where = updateBuilder.where();
				where.eq("sl_no", version_sl_no);
				updateBuilder.updateColumnValue("modified_date",
						sdf.format(new Date()));
				updateBuilder.setWhere(where);
				updateBuilder.update();
			}

		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;

	}

	/**
	 * Like the other image-backed inserts, but each upserted product also gets a fresh PoleWire,
	 * Volts and Ampere chain.
	 */
	private static boolean insertNemaProduct(String output,
			final RemoteResourceManager remoteResourceManager, Activity activity) {
		boolean result = true;

		try {
			Dao<NemaProduct, Object> nema_product_dao = TwistLockSelectorApp
					.getHelper().getNemaProductDao();

			List<NemaProduct> nema_product_list = null;
			if (output != null) {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						output.getBytes());
				nema_product_list = NemaProductXMLParser.parse(inputStream);
			}

			List<NemaProduct> nema_product_list_query = null;
			if (nema_product_list.size() == 0) {
				nema_product_list_query = nema_product_dao.queryForAll();
				downloadNemaProductImages(remoteResourceManager,
						nema_product_list_query, activity);
			} else {
				downloadNemaProductImages(remoteResourceManager,
						nema_product_list, activity);
			}

			if (nema_product_list.size() > 0) {
				for (NemaProduct nemaproduct : nema_product_list) {
					nema_product_dao.createOrUpdate(nemaproduct);
					// The product must already be stored, because insertAmpere reads it back by id
					// to attach it.
					insertPoleWire(nemaproduct);
				}
			}

		} catch (Exception e) {
			result = false;

			e.printStackTrace();

		}

		return result;

	}

	private static void downloadNemaProductImages(
			final RemoteResourceManager remoteResourceManager,
			List<NemaProduct> nema_product_list, Activity activity) {
		ArrayList<String> list = new ArrayList<String>();

		for (NemaProduct nema_product : nema_product_list) {
			list.add(nema_product.getImageName());
		}
		new ImageDownloaderThread(remoteResourceManager, list, activity)
				.start();

	}

	/**
	 * The product's pole-wire, current and ampere fields hold Category ids, and each becomes the
	 * category of one link in the new chain. Only SQLException is caught; a failure stops the
	 * chain at that level and leaves the product row in place.
	 */
	private static void insertPoleWire(NemaProduct nemaproduct) {

		try {
			Dao<PoleWire, Object> pole_wire_dao = TwistLockSelectorApp
					.getHelper().getPoleWireDao();
			// A product sent again gets its chain anew, so its old one goes first.
			Dao<Ampere, Object> ampere_dao = TwistLockSelectorApp.getHelper()
					.getAmpereDao();
			// Each stale Ampere is removed together with the Volts and PoleWire it points to.
			for (Ampere old : ampere_dao.queryForEq("product_id",
					nemaproduct.getProductId())) {
				ampere_dao.delete(old);
				TwistLockSelectorApp.getHelper().getVoltsDao()
						.delete(old.getVolts());
				pole_wire_dao.delete(old.getVolts().getPoleWire());
			}
			// A new PoleWire has no id until it is stored; the generated id is then read back
			// through extractId.
			PoleWire pole_wire = new PoleWire();
			Category category = TwistLockSelectorApp.getHelper()
					.getCategoryDao().queryForId(nemaproduct.getPoleWire());
			pole_wire.setCategory(category);

			pole_wire_dao.createOrUpdate(pole_wire);
			// extractId returns an Object, so it goes through its string form to become an int.
			int pole_wire_pk = Integer.valueOf(pole_wire_dao
					.extractId(pole_wire).toString());

			// The current-AC category id is looked up and its id read back, which confirms the row
			// exists before insertVolts uses it.
			int vcpk = TwistLockSelectorApp.getHelper().getCategoryDao()
					.queryForId(nemaproduct.getCurrentAC()).getCategoryId();
			insertVolts(pole_wire_pk, vcpk, nemaproduct);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores one Volts row under the given pole wire with the given category, then hands on to
	 * insertAmpere with the product's ampere category.
	 */
	private static void insertVolts(int pole_wire_pk, int vcpk,
			NemaProduct nemaproduct) {
		try {
			Dao<Volts, Object> volts_dao = TwistLockSelectorApp.getHelper()
					.getVoltsDao();
			Volts volt = new Volts();

			// The pole wire is re-read by id so the volt holds a row loaded from the database.
			PoleWire pole_wire = TwistLockSelectorApp.getHelper()
					.getPoleWireDao().queryForId(pole_wire_pk);

			volt.setPoleWire(pole_wire);

			Category category = TwistLockSelectorApp.getHelper()
					.getCategoryDao().queryForId(vcpk);

			volt.setCategory(category);

			volts_dao.createOrUpdate(volt);

			int ccpk = TwistLockSelectorApp.getHelper().getCategoryDao()
					.queryForId(nemaproduct.getAmpere()).getCategoryId();

			// Uses the id on the volt object after createOrUpdate, so the generated id must be set
			// on the object by then.
			insertAmpere(volt.getVoltId(), ccpk, nemaproduct);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the bottom link: one Ampere joining the volt, the ampere category and the stored
	 * product. This Ampere is what the delete methods later follow back to the product.
	 */
	private static void insertAmpere(int pk, int ccpk, NemaProduct nemaproduct) {
		try {
			Dao<Ampere, Object> ampere_dao = TwistLockSelectorApp.getHelper()
					.getAmpereDao();
			Ampere ampere = new Ampere();
			Volts volt = TwistLockSelectorApp.getHelper().getVoltsDao()
					.queryForId(pk);
			ampere.setVolts(volt);

			Category category = TwistLockSelectorApp.getHelper()
					.getCategoryDao().queryForId(ccpk);
			ampere.setCategory(category);

			// The product is re-read from the database rather than using the parsed object.
			NemaProduct product = TwistLockSelectorApp.getHelper()
					.getNemaProductDao()
					.queryForId(nemaproduct.getProductId());
			ampere.setProduct(product);

			ampere_dao.createOrUpdate(ampere);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * For each unflagged product, removes the pole wires and volts above its amperes, then the
	 * amperes, then the product with its link and component rows.
	 */
	public static void deleteNemaProduct() {
		try {
			Dao<NemaProduct, Object> nema_product_dao = TwistLockSelectorApp
					.getHelper().getNemaProductDao();
			List<NemaProduct> nema_product_list = nema_product_dao
					.queryForAll();
			for (NemaProduct nema_product : nema_product_list) {
				if (!nema_product.isFlag()) {

					Dao<Ampere, Object> ampere_dao = TwistLockSelectorApp
							.getHelper().getAmpereDao();
					List<Ampere> ampere_list = ampere_dao.queryForEq(
							"product_id", nema_product.getProductId());

					for (Ampere ampere : ampere_list) {
						// Each ampere's volt id is taken before any deletion, since the volt is
						// reached only through the ampere.
						int vpk = ampere.getVolts().getVoltId();

						Dao<Volts, Object> volts_dao = TwistLockSelectorApp
								.getHelper().getVoltsDao();
						// Querying by the volt's primary key yields at most that one volt.
						List<Volts> volts_list = volts_dao.queryForEq(
								"volt_id", vpk);

						for (Volts volt : volts_list) {
							// Here the pole wire is deleted before its volt, the reverse of the
							// order used in deleteCategory.
							int ppk = volt.getPoleWire().getPoleWireId();

							DeleteBuilder<PoleWire, Object> pole_wire_builder = TwistLockSelectorApp
									.getHelper().getPoleWireDao()
									.deleteBuilder();
							pole_wire_builder.where().eq("pole_wire_id", ppk);
							pole_wire_builder.delete();
						}

						DeleteBuilder<Volts, Object> volt_builder = volts_dao
								.deleteBuilder();
						volt_builder.where().eq("volt_id", vpk);
						volt_builder.delete();
					}

					// All of the product's amperes are removed in one statement after the loop.
					DeleteBuilder<Ampere, Object> amp_builder = ampere_dao
							.deleteBuilder();
					amp_builder.where().eq("product_id",
							nema_product.getProductId());
					amp_builder.delete();

					// Only after the chain is gone are the product's link and component rows and
					// the product row removed.
					deleteNemaRowsInTables(nema_product_dao,
							nema_product.getProductId());

				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes every row keyed by the product id: ComponentProduct, then ProductSeriesLink, then
	 * the NemaProduct itself. Errors are logged and swallowed, so callers go on with the next
	 * product.
	 */
	private static void deleteNemaRowsInTables(
			Dao<NemaProduct, Object> nema_product_dao, int pk) {
		try {
			Dao<ComponentProduct, Object> component_product_dao = TwistLockSelectorApp
					.getHelper().getComponentProductDao();
			DeleteBuilder<ComponentProduct, Object> product_builder = component_product_dao
					.deleteBuilder();
			product_builder.where().eq("product_id", pk);
			product_builder.delete();

			Dao<ProductSeriesLink, Object> product_series_link_dao = TwistLockSelectorApp
					.getHelper().getProductSeriesLinkDao();
			DeleteBuilder<ProductSeriesLink, Object> product_series_link_builder = product_series_link_dao
					.deleteBuilder();
			product_series_link_builder.where().eq("product_id", pk);
			product_series_link_builder.delete();

			DeleteBuilder<NemaProduct, Object> nema_product_builder = nema_product_dao
					.deleteBuilder();
			nema_product_builder.where().eq("product_id", pk);
			nema_product_builder.delete();

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// Product Series Link
	public static boolean getProductSeriesLink() throws ApiException,
			IOException {

		// Same flow as getCategory, for the ProductSeriesLink version row and endpoint.
		int version_sl_no = DatabaseHelper.Tables.ProductSeriesLink.ordinal() + 1;

		boolean result = true;

		try {

			Dao<DataBaseVersion, Object> versionDao = TwistLockSelectorApp
					.getHelper().getDatabaseVersion();
			DataBaseVersion model = versionDao.queryForId(version_sl_no);

			String date = sdfs.format(sdf.parse(model.getModifiedDate()));
			String url = baseurl + "productserieslnk?dt=" + date;

			String output = HttpAPI.performGetRequest(url);
			// A null reply returns true with no stamp; a failed insert is caught below and returns
			// false.
			if (output != null) {
				insertProductSeriesLink(output);

				UpdateBuilder<DataBaseVersion, Object> updateBuilder = versionDao
						.updateBuilder();
				Where<DataBaseVersion, Object> where = updateBuilder.where();
				where.eq("sl_no", version_sl_no);
				updateBuilder.updateColumnValue("modified_date",
						sdf.format(new Date()));
				updateBuilder.setWhere(where);
				updateBuilder.update();
			}

		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;

	}

	/**
	 * Parses link rows and upserts each by id, rethrowing database failures so the caller skips
	 * its stamp.
	 */
	private static void insertProductSeriesLink(String output) throws SQLException {

		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				output.getBytes());
		List<ProductSeriesLink> list = ProductSeriesLinkXMLParser
				.parse(inputStream);
		try {
			Dao<ProductSeriesLink, Object> dao = TwistLockSelectorApp
					.getHelper().getProductSeriesLinkDao();

			for (ProductSeriesLink productserieslnk : list) {
				dao.createOrUpdate(productserieslnk);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Links have no dependents here, so each unflagged one is deleted directly by its own id.
	 */
	public static void deleteProductSeriesLink() {
		try {

			Dao<ProductSeriesLink, Object> product_series_link_dao = TwistLockSelectorApp
					.getHelper().getProductSeriesLinkDao();
			List<ProductSeriesLink> product_series_link_list = product_series_link_dao
					.queryForAll();

			for (ProductSeriesLink product_series_link : product_series_link_list) {

				if (!product_series_link.isFlag()) {
					DeleteBuilder<ProductSeriesLink, Object> builder = product_series_link_dao
							.deleteBuilder();
					builder.where().eq("product_series_link_id",
							product_series_link.getProductSeriesLinkId());
					builder.delete();

				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// Competitor
	public static List<Competitor> getCompetitor(String competitor,
			String catalog_number) throws ApiException, IOException {

		String result;
		// Cross-reference lookup on a separate service with a fixed company code; the competitor
		// and catalog number are appended to the query as given. The result is returned to the
		// caller and never stored.
		result = HttpAPI.performGetRequest("http://www.crossref.example/webservices/ecrossservice.asmx/GetCrosses?CompanyCode=3A&Competitor="
				+ competitor
				+ "&CompetitorCatalogNumbers="
				+ catalog_number
				+ "&Requestor=ECross");
		Log.d(result, "result");
		// Stays null when the service returns nothing, so callers must handle a null list.
		List<Competitor> competitor_list = null;
		if (result != null) {

			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					result.getBytes());
			competitor_list = CompetitorXMLParser.parse(inputStream);
		}
		return competitor_list;
	}

	// Competitor Name
	public static List<CompetitorName> getCompetitorName() throws ApiException,
			IOException {

		// No dt parameter: the full list of competitor names is fetched each time and not saved
		// locally.
		String url = baseurl + "competitor";

		String output = HttpAPI.performGetRequest(url);
		// Null when the reply is null; otherwise the list as parsed, which may be empty.
		List<CompetitorName> competitor_name_list = null;
		if (output != null) {

			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					output.getBytes());
			competitor_name_list = CompetitorNameXMLParser.parse(inputStream);

		}
		return competitor_name_list;
	}

}
