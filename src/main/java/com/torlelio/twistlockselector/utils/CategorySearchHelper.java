package com.torlelio.twistlockselector.utils;

import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.model.Ampere;
import com.torlelio.twistlockselector.model.Category;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.PoleWire;
import com.torlelio.twistlockselector.model.Volts;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Class used to search categories like pole/wire, volts, ampere, and nema reference number.
 */
public class CategorySearchHelper {

    /**
     * Gets all the distinct pole wires for all products.
     *
     * @return a list of all the Pole/wires.
     */
    public static List<String> getAllPoleWires() {
        TreeSet<String> results = new TreeSet<>();

        try {
            Dao<PoleWire, Object> poleWireDao = TwistLockSelectorApp.getHelper().getPoleWireDao();
            QueryBuilder<PoleWire, Object> qb = poleWireDao.queryBuilder();
            List<PoleWire> distinctCategoryIdList = qb.distinct().selectColumns("category_id").query();

            for (PoleWire poleWire : distinctCategoryIdList) {
                int id = poleWire.getCategory().getCategoryId();

                //perform another query to get all objects with the given "category_id"
                qb.where().eq("category_id", id);
                // The builder still carries distinct() and selectColumns("category_id") from the
                // first query. Each where() call starts a new filter, so each pass filters on the
                // current id only.
                PreparedQuery<PoleWire> pq = qb.prepare();
                List<PoleWire> poleWireList = poleWireDao.query(pq);

                // The id was read from this same table, so at least one row is expected. An empty
                // result would throw IndexOutOfBoundsException, which the SQLException handler
                // does not catch.
                String category = poleWireList.get(0).getCategory().getCategoryName();
                results.add(category);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);
        // The label is added after sorting so it stays at index 0. Callers get a list whose first
        // entry is this label, not a category name. When a SQLException is caught, the list holds
        // the label plus whatever was gathered before the failure.
        convertedResults.add(0, "Pole/Wire");

        return convertedResults;
    }

    /**
     * Gets all the possible pole/wires that relate to the given volts.
     *
     * @param category The category of the given volts.
     * @return A list of Pole/Wires associated with the given volts.
     */
    public static List<String> getPoleWireBasedOnVolts(String category) {
        TreeSet<String> results = new TreeSet<>();

        try {
            TreeSet<Integer> categoryIds = getCategoryIdsBasedOnCategory(category);
            Dao<Volts, Object> voltsDao = TwistLockSelectorApp.getHelper().getVoltsDao();
            //iterate through volts with the given category and add all pole wire ids to a set
            TreeSet<Integer> poleWireIds = new TreeSet<>();
            // These are all volts rows in any category id that carries the given name.
            QueryBuilder<Volts, Object> qb = voltsDao.queryBuilder();
            qb.where().in("category_id", categoryIds);
            List<Volts> voltList = qb.query();
            for (Volts volts : voltList) {
                // Each volts row links to one pole wire, and that pole wire's id is collected.
                PoleWire poleWire = volts.getPoleWire();
                poleWireIds.add(poleWire.getPoleWireId());
            }

            //using the set of pole wire ids, get the distinct categories of those pole wires.
            Dao<PoleWire, Object> pwDao = TwistLockSelectorApp.getHelper().getPoleWireDao();
            QueryBuilder<PoleWire, Object> qb2 = pwDao.queryBuilder();
            // Only pole wires reachable from the matching volts rows are considered. Their
            // distinct categories become the result.
            List<PoleWire> distinctCategoryIdList = qb2.distinct().selectColumns("category_id").where().in("pole_wire_id", poleWireIds).query();

            for (PoleWire poleWire : distinctCategoryIdList) {
                String c = poleWire.getCategory().getCategoryName();
                results.add(c);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);
        // The label is added after sorting, so index 0 is always the label.
        convertedResults.add(0, "Pole/Wire");

        return convertedResults;
    }

    /**
     * Helper method that gets the list of category ids given the category name.
     *
     * @param categoryName The name of the category. (400 V, etc.)
     * @return the list of category ids
     */
    private static TreeSet<Integer> getCategoryIdsBasedOnCategory(String categoryName) {
        // One name can map to several category ids. For example, a name stored under ids 3 and 7
        // gives {3, 7}. The set is empty when no name matches or the query fails.
        TreeSet<Integer> categoryIds = new TreeSet<>();

        try {
            List<Category> categoryResults = TwistLockSelectorApp.getHelper().getCategoryDao().queryBuilder()
                    .where().eq("category_name", categoryName).query();

            for (Category c : categoryResults) {
                categoryIds.add(c.getCategoryId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return categoryIds;
    }

    /**
     * Gets a list of possible pole/wires given the category name for amps
     *
     * @param category The category name of the amp
     * @return A list of pole/wires
     */
    public static List<String> getPoleWireBasedOnAmpere(String category) {
        TreeSet<String> results = new TreeSet<>();

        try {
            // Only category_id is selected, so these Category objects are used just for their ids
            // in the IN filter below.
            List<Category> categoryIdList = TwistLockSelectorApp.getHelper().getCategoryDao().queryBuilder().distinct().selectColumns("category_id").where().eq("category_name", category).query();

            TreeSet<Integer> distinctProductIds = new TreeSet<>();

            // Only product_id is read, and each product appears once per distinct value.
            List<Ampere> ampereResults = TwistLockSelectorApp.getHelper().getAmpereDao().queryBuilder().distinct().selectColumns("product_id").where().in("category_id", categoryIdList).query();

            for (Ampere ampere : ampereResults) {
                distinctProductIds.add(ampere.getProduct().getProductId());
            }

            // The pole_wire column of each matched product gives the pole/wire category id, which
            // is then resolved to a name.
            results.addAll(getCategoryNamesFromNemaProductIds(distinctProductIds, "pole_wire"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);
        Collections.sort(convertedResults);
        convertedResults.add(0, "Pole/Wire");

        return convertedResults;
    }

    /**
     * Helper method that gets pole/wire, volts or ampere category names given a list of product ids.
     *
     * @param distinctProductIds the product ids.
     * @param column             which result column you are going to select. This should be volt category ids, pole/wire category ids ...
     * @return the category names of the selected column
     */
    private static TreeSet<String> getCategoryNamesFromNemaProductIds(TreeSet<Integer> distinctProductIds, String column) {
        TreeSet<String> results = new TreeSet<>();

        try {
            Dao<NemaProduct, Object> npDao = TwistLockSelectorApp.getHelper().getNemaProductDao();

            TreeSet<Integer> categoryIds = new TreeSet<>();

            // Only the chosen column is read from each product row matching the given product ids.
            List<NemaProduct> productIdResults = npDao.queryBuilder().distinct().selectColumns(column).where().in("product_id", distinctProductIds).query();

            for (NemaProduct np : productIdResults) {
                // The column must be "pole_wire", "current_ac" or "ampere". Any other value still
                // runs the select but collects no ids, so the result is empty. Each of these
                // columns holds a category id, which the next query turns into a name.
                if (column.equals("pole_wire"))
                    categoryIds.add(np.getPoleWire());
                else if (column.equals("current_ac"))
                    categoryIds.add(np.getCurrentAC());
                else if (column.equals("ampere"))
                    categoryIds.add(np.getAmpere());
            }

            // Names come back distinct, so two ids sharing one name give a single entry.
            List<Category> categories = TwistLockSelectorApp.getHelper().getCategoryDao().queryBuilder().distinct().selectColumns("category_name").where().in("category_id", categoryIds).query();
            //add category names to a list of strings
            for (Category c : categories) {
                results.add(c.getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Gets a list of possible pole/wires given a category name for both volts and ampere.
     *
     * @param voltsCategory  the string associated with the volts category name.
     * @param ampereCategory the string associated with the ampere category name.
     * @return a list of the possible pole/wires
     */
    public static List<String> getPoleWireBasedOnVoltsAndAmpere(String voltsCategory, String ampereCategory) {
        TreeSet<String> results = new TreeSet<>();

        try {
            TreeSet<Integer> categoryIds = getCategoryIdsBasedOnCategory(voltsCategory);
            TreeSet<Integer> distinctVoltIds = new TreeSet<>();
            List<Volts> voltIds = TwistLockSelectorApp.getHelper().getVoltsDao().queryBuilder().distinct().selectColumns("volt_id").where().in("category_id", categoryIds).query();
            for (Volts volts : voltIds) {
                distinctVoltIds.add(volts.getVoltId());
            }

            // Order matters here. The volt ids above are built from the volts category before
            // categoryIds is reused for the ampere category.
            categoryIds = getCategoryIdsBasedOnCategory(ampereCategory);
            Dao<Ampere, Object> ampereDao = TwistLockSelectorApp.getHelper().getAmpereDao();
            TreeSet<Integer> distinctProductIds = new TreeSet<>();
            QueryBuilder<Ampere, Object> ampereQB = ampereDao.queryBuilder();
            // An ampere row must match both the ampere category and one of the volt ids found
            // above.
            ampereQB.where().in("category_id", categoryIds).and().in("volt_id", distinctVoltIds);

            List<Ampere> ampereIds = ampereQB.distinct().selectColumns("product_id").query();
            for (Ampere ampere : ampereIds) {
                distinctProductIds.add(ampere.getProduct().getProductId());
            }

            results.addAll(getCategoryNamesFromNemaProductIds(distinctProductIds, "pole_wire"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);
        Collections.sort(convertedResults);
        convertedResults.add(0, "Pole/Wire");

        return convertedResults;
    }

    /**
     * Gets all the distinct volts for all the products.
     *
     * @return a list of all the volts.
     */
    public static List<String> getAllVolts() {
        // A set, as in getAllPoleWires, so two category ids with the same name give one entry.
        TreeSet<String> list = new TreeSet<>();

        try {
            Dao<Volts, Object> voltsDao = TwistLockSelectorApp.getHelper().getVoltsDao();
            QueryBuilder<Volts, Object> qb = voltsDao.queryBuilder();
            List<Volts> distinctCategoryIdList = qb.distinct().selectColumns("category_id").query();

            for (Volts o : distinctCategoryIdList) {
                int id = o.getCategory().getCategoryId();

                //perform another query to get all objects with the given "category_id"
                qb.where().eq("category_id", id);
                PreparedQuery<Volts> pq = qb.prepare();
                List<Volts> voltList = voltsDao.query(pq);

                // As in getAllPoleWires, the reused builder keeps the earlier distinct and column
                // selection, and get(0) relies on the id having come from this table.
                list.add(voltList.get(0).getCategory().getCategoryName());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(list);

        Collections.sort(convertedResults);
        convertedResults.add(0, "Current AC");

        return convertedResults;
    }

    /**
     * Gets all the voltage variations that can be associated with the given pole/wire.
     *
     * @param category the category of the pole/wire.
     * @return a list of the possible voltages.
     */
    public static List<String> getVoltsBasedOnPoleWire(String category) {
        TreeSet<String> results = new TreeSet<>();

        try {
            TreeSet<Integer> categoryIds = getCategoryIdsBasedOnCategory(category);

            Dao<PoleWire, Object> poleWireDao = TwistLockSelectorApp.getHelper().getPoleWireDao();
            //iterate through pole wire with the given category and add all pole wire ids to a set
            TreeSet<Integer> poleWireIds = new TreeSet<>();
            // These are the pole wire ids in any category that carries the given name.
            List<PoleWire> poleWireList = poleWireDao.queryBuilder().distinct().selectColumns("pole_wire_id").where().in("category_id", categoryIds).query();
            for (PoleWire poleWire : poleWireList) {
                poleWireIds.add(poleWire.getPoleWireId());
            }

            //using the set of pole wire ids, get the distinct categories of the matching volts.
            Dao<Volts, Object> voltsDao = TwistLockSelectorApp.getHelper().getVoltsDao();
            QueryBuilder<Volts, Object> qb2 = voltsDao.queryBuilder();
            // These are the distinct volts categories linked to those pole wires.
            List<Volts> distinctCategoryIdList = qb2.distinct().selectColumns("category_id").where().in("pole_wire_id", poleWireIds).query();

            for (Volts o : distinctCategoryIdList) {
                results.add(o.getCategory().getCategoryName());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);
        // The label is added after sorting so it stays at index 0.
        convertedResults.add(0, "Current AC");

        return convertedResults;
    }

    /**
     * Get a list of all volts associated with the given amperage.
     *
     * @param category the category of the amperage.
     * @return a list of the volts.
     */
    public static List<String> getVoltsBasedOnAmpere(String category) {
        TreeSet<String> results = new TreeSet<>();

        try {
            TreeSet<Integer> categoryIds = getCategoryIdsBasedOnCategory(category);

            // Only volt_id is selected. The volts name is reached through the linked volts row and
            // its category.
            List<Ampere> ampereResults = TwistLockSelectorApp.getHelper().getAmpereDao().queryBuilder().distinct().selectColumns("volt_id").where().in("category_id", categoryIds).query();

            for (Ampere ampere : ampereResults) {
                results.add(ampere.getVolts().getCategory().getCategoryName());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);
        convertedResults.add(0, "Current AC");

        return convertedResults;
    }

    /**
     * Get all the volts based on the pole/wire and ampere.
     *
     * @param poleWireCategory the category name for the pole/wire
     * @param ampereCategory   the category name for the ampere
     * @return a list of all the possible volts.
     */
    public static List<String> getVoltsBasedOnPoleWireAndAmpere(String poleWireCategory, String ampereCategory) {
        TreeSet<String> list = new TreeSet<>();

        try {
            TreeSet<Integer> categoryIdsPoleWire = getCategoryIdsBasedOnCategory(poleWireCategory);
            TreeSet<Integer> categoryIdsAmpere = getCategoryIdsBasedOnCategory(ampereCategory);

            Dao<NemaProduct, Object> nemaProductDao = TwistLockSelectorApp.getHelper().getNemaProductDao();
            TreeSet<Integer> distinctVoltCategoryIds = new TreeSet<>();
            QueryBuilder<NemaProduct, Object> nemaQb = nemaProductDao.queryBuilder();
            // Both conditions must hold on the same product row, so the result is the intersection
            // of the two selections.
            nemaQb.where().in("ampere", categoryIdsAmpere).and().in("pole_wire", categoryIdsPoleWire);

            List<NemaProduct> products = nemaQb.distinct().selectColumns("current_ac").query();
            for (NemaProduct nemaProduct : products) {
                // current_ac holds a category id, which the next query resolves to a name.
                distinctVoltCategoryIds.add(nemaProduct.getCurrentAC());
            }

            // This looks up the category names of the collected current_ac ids.
            List<Category> categories = TwistLockSelectorApp.getHelper().getCategoryDao().queryBuilder().distinct().selectColumns("category_name").where().in("category_id", distinctVoltCategoryIds).query();

            for (Category c : categories) {
                list.add(c.getCategoryName());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(list);

        Collections.sort(convertedResults);
        convertedResults.add(0, "Current AC");

        return convertedResults;
    }

    /**
     * Gets all the distinct amperes for all the products.
     *
     * @return a list of all the amperes.
     */
    public static List<String> getAllAmperes() {
        // A set, so duplicate names for different category ids give one entry.
        TreeSet<String> list = new TreeSet<>();

        try {
            Dao<Ampere, Object> ampereDao = TwistLockSelectorApp.getHelper().getAmpereDao();
            QueryBuilder<Ampere, Object> qb = ampereDao.queryBuilder();
            List<Ampere> distinctCategoryIdList = qb.distinct().selectColumns("category_id").query();

            for (Ampere o : distinctCategoryIdList) {
                int id = o.getCategory().getCategoryId();

                //perform another query to get all objects with the given "category_id"
                qb.where().eq("category_id", id);
                PreparedQuery<Ampere> pq = qb.prepare();
                List<Ampere> ampereList = ampereDao.query(pq);

                // Same pattern as getAllVolts: an empty result here would throw an exception that
                // is not caught below.
                list.add(ampereList.get(0).getCategory().getCategoryName());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(list);

        Collections.sort(convertedResults);
        convertedResults.add(0, "Amps");

        return convertedResults;
    }

    /**
     * Get all the possible variations of amps based on the volts given.
     *
     * @param category the category of volts.
     * @return a list of all the possible amperes.
     */
    public static List<String> getAmpereBasedOnVolts(String category) {
        TreeSet<String> results = new TreeSet<>();

        try {
            //get category ids from the category name
            TreeSet<Integer> categoryIds = getCategoryIdsBasedOnCategory(category);

            Dao<Volts, Object> voltsDao = TwistLockSelectorApp.getHelper().getVoltsDao();
            //for each category id, look up its volts and add the categories of the matching amperes
            for (Integer i : categoryIds) {
                // This runs one pair of queries per category id that carries this name.
                List<Volts> voltIds = voltsDao.queryBuilder().distinct().selectColumns("volt_id").where().eq("category_id", i).query();
                // The volts objects from the previous query are passed directly as the IN values
                // for volt_id.
                List<Ampere> ampereResults = TwistLockSelectorApp.getHelper().getAmpereDao().queryBuilder().distinct().selectColumns("category_id").where().in("volt_id", voltIds).query();

                for (Ampere ampere : ampereResults) {
                    String s = ampere.getCategory().getCategoryName();
                    results.add(s);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);
        convertedResults.add(0, "Amps");

        return convertedResults;
    }

    /**
     * Get all the possible variations of amps based on the pole/wire given.
     *
     * @param category the category of pole wire.
     * @return a list of all the possible amperes.
     */
    public static List<String> getAmpereBasedOnPoleWire(String category) {
        TreeSet<String> results = new TreeSet<>();

        try {
            //get category ids from the category name
            TreeSet<Integer> categoryIds = getCategoryIdsBasedOnCategory(category);

            // This follows the chain: pole/wire category to pole wire rows, then to volts rows,
            // then to ampere categories.
            List<PoleWire> poleWireIds = TwistLockSelectorApp.getHelper().getPoleWireDao().queryBuilder().distinct().selectColumns("pole_wire_id").where().in("category_id", categoryIds).query();

            // The pole wire objects are passed directly as the IN values for pole_wire_id.
            List<Volts> voltIds = TwistLockSelectorApp.getHelper().getVoltsDao().queryBuilder().distinct().selectColumns("volt_id").where().in("pole_wire_id", poleWireIds).query();

            // Only category_id is selected, and each ampere category is named once by the set
            // below.
            List<Ampere> ampereResults = TwistLockSelectorApp.getHelper().getAmpereDao().queryBuilder().distinct().selectColumns("category_id").where().in("volt_id", voltIds).query();

            for (Ampere ampere : ampereResults) {
                String s = ampere.getCategory().getCategoryName();
                results.add(s);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);
        convertedResults.add(0, "Amps");

        return convertedResults;
    }

    /**
     * Get all the possible variations of amps based on volts and pole/wire.
     *
     * @param voltsCategory    the category of volts.
     * @param poleWireCategory the category of the pole/wire.
     * @return a list of all the possible amperes.
     */
    public static List<String> getAmpereBasedOnVoltsAndPoleWire(String voltsCategory, String poleWireCategory) {
        TreeSet<String> results = new TreeSet<>();

        try {
            //get pole/wire and volts category ids
            TreeSet<Integer> categoryIdsPoleWire = getCategoryIdsBasedOnCategory(poleWireCategory);
            TreeSet<Integer> categoryIdsVolts = getCategoryIdsBasedOnCategory(voltsCategory);

            Dao<NemaProduct, Object> nemaProductDao = TwistLockSelectorApp.getHelper().getNemaProductDao();

            TreeSet<Integer> distinctAmpereCategoryIds = new TreeSet<>();
            QueryBuilder<NemaProduct, Object> qb2 = nemaProductDao.queryBuilder();
            // A product must match both the volts and the pole/wire categories.
            qb2.where().in("current_ac", categoryIdsVolts).and().in("pole_wire", categoryIdsPoleWire);

            List<NemaProduct> products = qb2.distinct().selectColumns("ampere").query();
            for (NemaProduct nemaProduct : products) {
                // The ampere column holds a category id, which is resolved to a name below.
                distinctAmpereCategoryIds.add(nemaProduct.getAmpere());
            }

            List<Category> categories = TwistLockSelectorApp.getHelper().getCategoryDao().queryBuilder().distinct().selectColumns("category_name").where().in("category_id", distinctAmpereCategoryIds).query();

            for (Category c : categories) {
                results.add(c.getCategoryName());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);
        convertedResults.add(0, "Amps");

        return convertedResults;
    }

    /**
     * Gets a list of all possible NEMA products given a pole/wire, volts, and amperage combination
     *
     * @param ampere the category name for ampere
     * @param volts the category name for volts
     * @param poleWire the category name for pole/wire
     * @return a list of possible NEMA products
     */
    public static List<NemaProduct> getNemaBasedOnAmpereVoltsAndPoleWire(String ampere, String volts, String poleWire) {
        // This returns an empty list when nothing matches or a query fails. Unlike the String
        // lookups, no label is prepended.
        List<NemaProduct> nemaProductList = new ArrayList<>();
        try
        {
            TreeSet<Integer> poleWireIds = getCategoryIdsBasedOnCategory(poleWire);
            TreeSet<Integer> ampereIds = getCategoryIdsBasedOnCategory(ampere);
            TreeSet<Integer> voltIds = getCategoryIdsBasedOnCategory(volts);

            Dao<NemaProduct, Object> nemaProductDao = TwistLockSelectorApp.getHelper().getNemaProductDao();
            QueryBuilder<NemaProduct, Object> qb = nemaProductDao.queryBuilder();
            // All three conditions must hold on the same product row.
            qb.where().in("current_ac", voltIds).and().in("pole_wire", poleWireIds).and().in("ampere", ampereIds);

            // Only product_id is selected, so the other fields of the returned objects are not
            // read from the row.
            List<NemaProduct> nemaProductIds = qb.distinct().selectColumns("product_id").query();
            for (NemaProduct nemaProduct : nemaProductIds) {
                nemaProductList.add(nemaProduct);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return nemaProductList;
    }

    /**
     * Get a list of all the distinct NEMA reference numbers for all the products
     *
     * @return a list of all the NEMA reference numbers
     */
    public static List<String> getAllNemaRefNo() {
        List<String> results = new ArrayList<>();

        try {
            // Because the select is distinct, each reference number appears once before sorting.
            List<NemaProduct> nemaRefNums = TwistLockSelectorApp.getHelper().getNemaProductDao().queryBuilder().distinct().selectColumns("nema_reference_no").query();

            for (NemaProduct nemaProduct : nemaRefNums) {
                results.add(nemaProduct.getNemaRefNo());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Collections.sort(results);

        // The label is inserted after sorting so it stays first.
        results.add(0, "NEMA Ref #");

        return results;
    }

    /**
     * Get the product ids based on the given NEMA reference number.
     *
     * @param nemaRef the nema reference number.
     * @return a list of product ids
     */
    public static TreeSet<Integer> getProductIdsBasedOnNemaRefNo(String nemaRef) {
        // The set is meant for the three lookups below that take product ids.
        TreeSet<Integer> list = new TreeSet<>();

        try {
            // One reference number can belong to several products, and all of their ids are kept.
            List<NemaProduct> nemaProducts = TwistLockSelectorApp.getHelper().getNemaProductDao().queryBuilder().distinct().selectColumns("product_id").where().eq("nema_reference_no", nemaRef).query();

            for (NemaProduct nemaProduct : nemaProducts) {
                list.add(nemaProduct.getProductId());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Get the pole/wire based on the given product ids.
     *
     * @param distinctProductIds the product ids
     * @return a list of the possible pole/wires
     */
    public static List<String> getPoleWireBasedOnNemaRefNo(TreeSet<Integer> distinctProductIds) {
        // Unlike the other pole/wire lookups, no label is prepended here.
        TreeSet<String> results = getCategoryNamesFromNemaProductIds(distinctProductIds, "pole_wire");

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);

        return convertedResults;
    }

    /**
     * Get the volts based on the given product ids.
     *
     * @param distinctProductIds the product ids
     * @return a list of the possible volts
     */
    public static List<String> getVoltsBasedOnNemaRefNo(TreeSet<Integer> distinctProductIds) {
        // The current_ac column holds the volts category id. No label is prepended.
        TreeSet<String> results = getCategoryNamesFromNemaProductIds(distinctProductIds, "current_ac");

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);

        return convertedResults;
    }

    /**
     * Get the ampere based on the given product ids.
     *
     * @param distinctProductIds the product ids
     * @return a list of the possible amperages
     */
    public static List<String> getAmpereBasedOnNemaRefNo(TreeSet<Integer> distinctProductIds) {
        // The ampere column holds the ampere category id. No label is prepended.
        TreeSet<String> results = getCategoryNamesFromNemaProductIds(distinctProductIds, "ampere");

        List<String> convertedResults = new ArrayList<>(results);

        Collections.sort(convertedResults);

        return convertedResults;
    }

}
