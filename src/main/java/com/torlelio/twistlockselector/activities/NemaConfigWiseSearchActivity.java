/*
 * Shows NEMA products in a cover-flow carousel and opens their product series when one is tapped.
 * In "home_activity" mode a background task loads the distinct ampere categories, sorts them by
 * the number leading each category name, and loads the products for each into a map; one radio
 * button per ampere then switches the carousel between those product groups. In any other mode the
 * products come ready-made from the application object and no radio buttons are built. The field
 * currentProductList holds the products behind the carousel, and the click and selection handlers
 * look tapped ids up in it. A tap resolves the product's series, stores them in the application
 * object and starts a list or detail screen depending on how many were found.
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlelio.twistlockselector.AppConstants;
import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.coverflow.CoverFlow;
import com.torlelio.twistlockselector.coverflow.Image;
import com.torlelio.twistlockselector.coverflow.ReflectingImageAdapter;
import com.torlelio.twistlockselector.coverflow.ResourceImageAdapter;
import com.torlelio.twistlockselector.model.Ampere;
import com.torlelio.twistlockselector.model.Category;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.torlelio.twistlockselector.model.ProductSeriesLink;
import com.torlelio.twistlockselector.utils.AutoResizeTextView;
import com.torlelio.twistlockselector.utils.Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NemaConfigWiseSearchActivity extends Activity {

    /**
     * Products behind the carousel now on screen; replaced whenever a new image list is built, and
     * searched by product id in the carousel's click and selection handlers.
     */
    private ArrayList<NemaProduct> currentProductList;
    /**
     * Products per ampere category, filled off the main thread in home mode; keys are the same
     * Ampere objects later stored as radio-button tags, so a lookup from a tag finds its entry.
     */
    private HashMap<Ampere, ArrayList<NemaProduct>> ampereToNemaProductMap;
    private CoverFlow reflectingCoverFlow;
    private AutoResizeTextView nameTV, femaleTV;
    private Button backButton;
    private ProgressBar progressBar;
    private RadioGroup radioGp;
    /**
     * Ampere categories in ascending numeric order; index 0 is the one shown and checked first.
     */
    private ArrayList<Ampere> ampereValuesList;
    /**
     * Products handed over through the application object when the screen is not launched from the
     * home screen.
     */
    private ArrayList<NemaProduct> nemaProductList;
    /**
     * Launch mode from the intent: "home_activity" selects the database path and any other value
     * the application-object path, compared case-insensitively wherever the mode matters.
     */
    private String fromActivity;
    /**
     * Device class flags read in onResume that choose between phone, 7-inch and 10-inch radio
     * drawables; they stay false until the first onResume.
     */
    private boolean tabletSize, tablet10InchSize;
    /**
     * Display density threshold: above it a normal-size screen gets the large layout, and exactly
     * at it a phone gets the small text size.
     */
    private final float HIGH_LEVEL=1.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only normal-size screens with density above 1.5 use the large layout; for example
        // density 2.0 on a normal screen picks it, while density 1.5, or any other screen size,
        // uses the default layout.
        if( ( getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            if(this.getApplicationContext().getResources().getDisplayMetrics().density>HIGH_LEVEL){
                setContentView(R.layout.activity_nema_config_wise_search_large);
            } else {
                setContentView(R.layout.activity_nema_config_wise_search);
            }
        } else {
            setContentView(R.layout.activity_nema_config_wise_search);
        }
        // The back button is found in the action bar's custom view, so the action bar is set up
        // before initViews; the listener is attached after the view is found, and data loading
        // starts last, once every view reference exists.
        Utils.setUpActionBar(this, false);
        getDataFromBundle();
        initViews();
        onClickBackButton();
        new FetchDataFromDBTask().execute();
    }

    @Override
    protected void onResume() {
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        tablet10InchSize = getResources().getBoolean(R.bool.is10InchTablet);
        super.onResume();
    }

    private void getDataFromBundle() {
        fromActivity = getIntent().getStringExtra("from_activity");
    }

    private void initViews() {
        nameTV = (AutoResizeTextView) findViewById(R.id.nameTV);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        radioGp = (RadioGroup) findViewById(R.id.radioGp);
        femaleTV = (AutoResizeTextView) findViewById(R.id.femaleTV);
        reflectingCoverFlow = (CoverFlow) findViewById(R.id.coverflowReflect);
        // The back button lives in the action bar's custom view, not the content layout, so the
        // action bar and its custom view must exist at this point.
        backButton = (Button) getActionBar().getCustomView().findViewById(R.id.backButton);
    }

    private void onClickBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the products off the main thread and then builds the radio buttons and carousel on it;
     * onPreExecute and onPostExecute touch views, while doInBackground only reads data into
     * fields.
     */
    private class FetchDataFromDBTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Clears buttons from any earlier run so setUpRadioButtons does not add a second set.
            radioGp.removeAllViews();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Home mode sorts the ampere list before building the map, so element 0 is the lowest
            // ampere and the map's keys are these same objects.
            if (fromActivity.equalsIgnoreCase("home_activity")) {
                ampereValuesList = fetchAmpereValuesFromDB();
                sortList(ampereValuesList);
                ampereToNemaProductMap = fetchNemaProductImageForAmpereValues(ampereValuesList);
            } else {
                //Fetch from Application class
                nemaProductList = (ArrayList<NemaProduct>) TwistLockSelectorApp.getNemaProductList();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            femaleTV.setVisibility(View.VISIBLE);
            if (fromActivity.equalsIgnoreCase("home_activity")) {
                //All nema configurator associated with different ampere value
                setUpRadioButtons();
                // An empty or missing ampere list means nothing to show, so the no-data alert
                // replaces the carousel.
                if ((ampereValuesList != null) && (ampereValuesList.size() > 0)) {
                    ArrayList<Image> ImageList = setUpImageList(ampereValuesList.get(0));
                    setupCoverFlow(reflectingCoverFlow, false, ImageList);
                    // Checking the first button fires its change listener, which sets the glow
                    // drawable and rebuilds the carousel for the same ampere; the drawable chosen
                    // below follows the same device rules.
                    RadioButton rb = (RadioButton) radioGp.getChildAt(0);
                    rb.setChecked(true);
                    if (!tabletSize) {
                        rb.setButtonDrawable(R.drawable.round_glow);
                    } else if (tablet10InchSize) {
                        rb.setButtonDrawable(R.drawable.round_glow_10_inch);
                    } else {
                        rb.setButtonDrawable(R.drawable.round_glow_7_inch);
                    }
                    // Finds the entry for the first ampere by reference equality and shows its
                    // first product's NEMA reference number as the initial caption; the loop's
                    // local list shadows the field, which setUpImageList has already set.
                    Set<Ampere> ampereKey = ampereToNemaProductMap.keySet();
                    for (Ampere ampere : ampereKey) {
                        if (ampere == ampereValuesList.get(0)) {
                            ArrayList<NemaProduct> currentProductList = ampereToNemaProductMap.get(ampere);
                            if ((currentProductList != null) && (currentProductList.size() > 0)) {
                                nameTV.setText(currentProductList.get(0).getNemaRefNo());
                            }
                        }
                    }
                } else {
                    Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_data_message), NemaConfigWiseSearchActivity.this);
                }
            } else {
                //Selected product related to the different nema configurators
                if ((nemaProductList != null) && (nemaProductList.size() > 0)) {
                    // The caption starts on the first product because setupCoverFlow moves the
                    // carousel to position 0.
                    nameTV.setText(nemaProductList.get(0).getNemaRefNo());
                    ArrayList<Image> ImageList = setUpTorlelioSearchNemaImageList();
                    setupCoverFlow(reflectingCoverFlow, false, ImageList);
                } else {
                    Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_data_message), NemaConfigWiseSearchActivity.this);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Selects only the distinct category_id column, so each Ampere stands for one ampere category;
     * a SQLException leaves the empty list, which onPostExecute reports with the no-data alert.
     */
    private ArrayList<Ampere> fetchAmpereValuesFromDB() {
        ArrayList<Ampere> ampereList = new ArrayList<Ampere>();
        try {
            ampereList = (ArrayList<Ampere>) TwistLockSelectorApp.getHelper().getAmpereDao().queryBuilder().distinct()
                    .selectColumns("category_id").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ampereList;
    }

    /**
     * Runs one query per ampere, matching the product's ampere column to the ampere's category id.
     * A SQLException ends the loop and the map is returned with the entries built so far; an
     * ampere left out has no entry, and get returns null for it.
     */
    public HashMap<Ampere, ArrayList<NemaProduct>> fetchNemaProductImageForAmpereValues(ArrayList<Ampere> ampereValues) {
        HashMap<Ampere, ArrayList<NemaProduct>> ampereNemaConfigMap = new HashMap<Ampere, ArrayList<NemaProduct>>();
        try {
            Dao<NemaProduct, Object> nemaDao = TwistLockSelectorApp.getHelper().getNemaProductDao();
            for (Ampere ampere : ampereValues) {
                ArrayList<NemaProduct> configNemaList = new ArrayList<NemaProduct>();
                configNemaList = (ArrayList<NemaProduct>) nemaDao.queryBuilder().where().eq("ampere", ampere.getCategory().
                        getCategoryId()).query();
                ampereNemaConfigMap.put(ampere, configNemaList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ampereNemaConfigMap;
    }

    /**
     * Builds one radio button per ampere in sorted order. The button id is the category id, which
     * RadioGroup uses to track the checked child, so ids must differ between categories; the tag
     * carries the Ampere back to the listener.
     */
    private void setUpRadioButtons() {
        for (final Ampere ampereValues : ampereValuesList) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.radio_button, null);
            rb.setId(ampereValues.getCategory().getCategoryId());
            rb.setTag(ampereValues);
            rb.setText(ampereValues.getCategory().getCategoryName());
            rb.setTextSize(getTextSizeBasedOnDevice());
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The ampere is read from the tag, so the listener works from the view it is
                    // given alone.
                    Ampere mAmpere = (Ampere) buttonView.getTag();
                    if (isChecked) {
                        if (!tabletSize) {
                            buttonView.setButtonDrawable(R.drawable.round_glow);
                        } else if (tablet10InchSize) {
                            buttonView.setButtonDrawable(R.drawable.round_glow_10_inch);
                        } else {
                            buttonView.setButtonDrawable(R.drawable.round_glow_7_inch);
                        }
                        buttonView.setTextSize(getTextSizeBasedOnDevice());
                        // setUpImageList below assigns the same map entry to currentProductList
                        // again before building the images.
                        ArrayList<NemaProduct> nemaList = ampereToNemaProductMap.get(mAmpere);
                        currentProductList = nemaList;
                        ArrayList<Image> imageList = setUpImageList(mAmpere);
                        setupCoverFlow(reflectingCoverFlow, false, imageList);
                    } else {
                        // The button losing its check gets the plain drawable; RadioGroup unchecks
                        // the previous button when another is checked, so only one glows.
                        if (!tabletSize) {
                            buttonView.setButtonDrawable(R.drawable.round_withoutglow);
                        } else if (tablet10InchSize) {
                            buttonView.setButtonDrawable(R.drawable.round_withoutglow_10_inch);
                        } else {
                            buttonView.setButtonDrawable(R.drawable.round_withoutglow_7_inch);
                        }
                        buttonView.setTextSize(getTextSizeBasedOnDevice());
                    }
                }
            });
            radioGp.addView(rb);
        }
    }

    /**
     * Reads the device flags itself rather than the fields, so it gives a size even before
     * onResume. On phones, a normal screen at exactly 1.5 density gets the small size, above 1.5
     * the regular size, everything else small; e.g. density 2.0 on a normal screen gives
     * PHONE_TEXT_SIZE and density 1.0 gives PHONE_TEXT_SIZE_SMALL. Tablets get the 10-inch or
     * 7-inch size.
     */
    private int getTextSizeBasedOnDevice() {
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        boolean is10InchTablet = getResources().getBoolean(R.bool.is10InchTablet);
        float density = getResources().getDisplayMetrics().density;
        if (!tabletSize) {
            // The equality case is tested first, so the >= test below only matches densities above
            // 1.5.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL && density==HIGH_LEVEL) {
               return AppConstants.PHONE_TEXT_SIZE_SMALL;
            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL && density>=HIGH_LEVEL) {
                return AppConstants.PHONE_TEXT_SIZE;
            } else {
                return AppConstants.PHONE_TEXT_SIZE_SMALL;
            }
        } else if (is10InchTablet) {
            return AppConstants.TEXT_SIZE_10_INCH;
        } else {
            return AppConstants.TEXT_SIZE_7_INCH;
        }
    }

    /**
     * Every call here passes false, so the plain ResourceImageAdapter is used; the adapter is
     * replaced on each call and the carousel returns to position 0.
     */
    private void setupCoverFlow(CoverFlow coverFlow, boolean reflectionEffect, ArrayList<Image> images) {
        BaseAdapter coverImageAdapter = null;
        if (reflectionEffect) {
            coverImageAdapter = new ReflectingImageAdapter(this, new ResourceImageAdapter(this, images));
        } else {
            coverImageAdapter = new ResourceImageAdapter(this, images);
        }
        coverFlow.setAdapter(coverImageAdapter);
        coverFlow.setSelection(0, true);
        // Listeners are attached again on each call, replacing the previous ones; they read
        // currentProductList when they fire, not when attached.
        setupListeners(coverFlow);
    }


    private void setupListeners(CoverFlow coverFlow) {
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id is compared with each product id, the value the image lists store as
                // each Image's id; the loop does not stop at a match, so every product with that
                // id triggers a launch.
                for (NemaProduct product : currentProductList) {
                    if (product.getProductId() == (int) id) {
                        nameTV.setText(product.getNemaRefNo());
                        startActivityAccordingToProductSeriesCount(product);
                    }
                }
            }
        });

        coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (NemaProduct product : currentProductList) {
                    if (product.getProductId() == (int) id) {
                        nameTV.setText(product.getNemaRefNo());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                nameTV.setText("Nothing clicked!");
            }
        });
    }

    /**
     * Home mode finds series through every product sharing the tapped product's NEMA reference
     * number; other modes find them through the part number in the intent. The list is stored in
     * the application object before any screen opens, so it is set even when nothing is launched.
     * More than one series opens the carousel screen, exactly one opens the detail screen with its
     * id, and none returns early.
     */
    protected void startActivityAccordingToProductSeriesCount(NemaProduct product) {

        List<ProductSeries> productSeriesList;
        if (fromActivity.equalsIgnoreCase("home_activity")) {
            productSeriesList = getProductSeries(product.getNemaRefNo());
        } else {
            productSeriesList = getProductSeriesForSelectedProduct(product.getProductId());
        }
        TwistLockSelectorApp.setProductSeriesList(productSeriesList);
        Intent i = null;
        if (productSeriesList != null && productSeriesList.size() > 0) {
            if (productSeriesList.size() > 1) {
                i = new Intent(this, ProductSeriesCoverflowActivity.class);
            } else if (productSeriesList.size() == 1) {
                i = new Intent(this, ProductSeriesInfoActivity.class);
                i.putExtra("productseriesid", productSeriesList.get(0).getProductSeriesId());
            }
        }
        // No product series for this product: nothing to open
        if (i == null) {
            return;
        }
        // Category names are added before the shared extras; the callee adds them only when the
        // category query returns rows.
        fetchDataToSendAsIntentFromDB(i, product);
        i.putExtra("nemarefno", product.getNemaRefNo());
        i.putExtra("from_activity", "nema_config_activity");
        startActivity(i);
    }

    private List<ProductSeries> getProductSeriesForSelectedProduct(int productId) {
        // The component part number comes from the launching intent; with both part number and
        // product id matched, the distinct product_series_id column gives one row per series.
        String partNo = getIntent().getStringExtra("part_no");
        List<ProductSeries> productSeriesList = new ArrayList<ProductSeries>();
        try {
            Dao<ComponentProduct, Object> componentProductDao = TwistLockSelectorApp.getHelper()
                    .getComponentProductDao();
            ArrayList<ComponentProduct> componentProductList = (ArrayList<ComponentProduct>) componentProductDao
                    .queryBuilder().distinct().selectColumns("product_series_id").where()
                    .eq("component_part_no", partNo).and().eq("product_id", productId).query();
            if (componentProductList != null && componentProductList.size() > 0) {
                for (ComponentProduct product : componentProductList) {
                    productSeriesList.add(product.getProductSeries());
                }
            }
        } catch (SQLException e) {
        }
        // A SQLException is swallowed above, so the caller then sees an empty list and opens
        // nothing.
        return productSeriesList;
    }

    private void fetchDataToSendAsIntentFromDB(Intent i, NemaProduct product) {
        try {
            Dao<Category, Object> categoryDao = TwistLockSelectorApp.getHelper().getCategoryDao();
            // One IN query fetches all three categories the product refers to; equal ids collapse
            // to a single row.
            List<Category> categoryList = categoryDao.queryBuilder().where()
                    .in("category_id",
                            Integer.valueOf(product.getPoleWire()), Integer.valueOf(product.getCurrentAC()),
                            Integer.valueOf(product.getAmpere())).query();
            setUpDataToIntent(categoryList, i, product);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each category is matched by id: the pole-wire id first, then the current id, and any other
     * row is taken as ampere. Example: poleWire 5, currentAC 9, ampere 12 with rows 5, 9 and 12
     * gives polewire from row 5, volt from row 9 and ampere from row 12. If two product fields
     * share an id, that row fills only the earlier branch and the other extra stays empty. With no
     * rows, no extras are added.
     */
    private Intent setUpDataToIntent(List<Category> categoryList, Intent i, NemaProduct product) {
        String volt = "";
        String ampere = "";
        String pole_wire = "";
        if (categoryList != null && categoryList.size() > 0) {
            for (Category category : categoryList) {
                if (category.getCategoryId() == product.getPoleWire()) {
                    pole_wire = category.getCategoryName();
                } else if (category.getCategoryId() == product.getCurrentAC()) {
                    volt = category.getCategoryName();
                } else {
                    ampere = category.getCategoryName();
                }
            }
            i.putExtra("volt", volt);
            i.putExtra("polewire", pole_wire);
            i.putExtra("ampere", ampere);
            i.putExtra("productid", product.getProductId());
        }
        return i;
    }

    /**
     * Gathers series from every product row with the given NEMA reference number, running one link
     * query per product and keeping each series id once; a SQLException on one product skips it
     * and the loop goes on.
     */
    private List<ProductSeries> getProductSeries(String nemaRefNo) {
        List<NemaProduct> nemaProductList = getNemaProductsBasedOnRefNo(nemaRefNo);
        List<ProductSeries> productSeries = new ArrayList<>();
        for (NemaProduct nemaProduct : nemaProductList) {
            try {
                Dao<ProductSeriesLink, Object> linkDao = TwistLockSelectorApp.getHelper()
                        .getProductSeriesLinkDao();
                QueryBuilder<ProductSeriesLink, Object> linkDoaQuery = linkDao.queryBuilder();
                linkDoaQuery.distinct().selectColumns("product_series_id");
                Where linkWhere = linkDoaQuery.where();
                linkWhere.eq("product_id", nemaProduct.getProductId());
                List<ProductSeriesLink> linkList = linkDao.query(linkDoaQuery.prepare());
                for (final ProductSeriesLink productSeriesLink : linkList) {
                    // containsId scans the collected list linearly, so series keep the order in
                    // which they first appear.
                    if (!containsId(productSeries, productSeriesLink.getProductSeries().getProductSeriesId())) {
                        productSeries.add(productSeriesLink.getProductSeries());
                    }
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return productSeries;
    }

    public boolean containsId(final List<ProductSeries> list, final long id) {
        for (final ProductSeries series : list) {
            if (series.getProductSeriesId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    private List<NemaProduct> getNemaProductsBasedOnRefNo(String nemaRefNo) {
        List<NemaProduct> nemaProductList = null;
        try {
            Dao<NemaProduct, Object> nemaDao = TwistLockSelectorApp.getHelper().getNemaProductDao();
            QueryBuilder<NemaProduct, Object> nemaQueryBuilder = nemaDao.queryBuilder();
            Where nemaWhere = nemaQueryBuilder.where();
            nemaWhere.eq("nema_reference_no", nemaRefNo);
            nemaProductList = nemaDao.query(nemaQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nemaProductList;
    }

    private ArrayList<Image> setUpImageList(Ampere ampere) {
        ArrayList<Image> productImages = new ArrayList<Image>();
        ArrayList<NemaProduct> nemaConfiApplianceList = ampereToNemaProductMap.get(ampere);
        // The carousel handlers search this list, so it is set before the images are built; a
        // missing map entry yields an empty image list.
        currentProductList = nemaConfiApplianceList;
        if (nemaConfiApplianceList == null) {
            nemaConfiApplianceList = new ArrayList<NemaProduct>();
        }
        for (NemaProduct product : nemaConfiApplianceList) {
            Image imageobj = new Image();
            // The Image id is the product id, which the carousel handlers compare with item ids.
            imageobj.setImageId(product.getProductId());
            imageobj.setUrl(product.getImageName());
            productImages.add(imageobj);
        }
        return productImages;
    }

    /**
     * Same mapping as setUpImageList, for the list handed over by the application object;
     * onPostExecute calls it only after checking that list is non-empty.
     */
    public ArrayList<Image> setUpTorlelioSearchNemaImageList() {
        ArrayList<Image> productImages = new ArrayList<Image>();
        currentProductList = nemaProductList;
        for (NemaProduct product : currentProductList) {
            Image imageobj = new Image();
            imageobj.setImageId(product.getProductId());
            imageobj.setUrl(product.getImageName());
            productImages.add(imageobj);
        }
        return productImages;
    }

    /**
     * Sorts ascending by the whole number leading each category name: "20 Amp" gives 20 and "30A"
     * gives 30, so 20 sorts first. A name with no leading digits, or with no letter after them
     * such as "15", yields an empty string and counts as 0. More leading digits than an int holds
     * make parseInt throw.
     */
    private void sortList(ArrayList<Ampere> list) {
        Collections.sort(list, new Comparator<Ampere>() {
            public int compare(Ampere o1, Ampere o2) {
                Integer x1 = 0, x2 = 0;
                if (o1 != null && !fixString(o1).equalsIgnoreCase("")) {
                    x1 = Integer.parseInt(fixString(o1));
                }
                if (fixString(o2) != null && !fixString(o2).equalsIgnoreCase("")) {
                    x2 = Integer.parseInt(fixString(o2));
                }
                return x1.compareTo(x2);
            }

            private String fixString(Ampere o) {
                // Group 1 holds the leading digits and may be empty; the match also needs a letter
                // after any spaces, else the empty string is returned.
                Pattern firstNumberPattern = Pattern.compile("^([0-9]*)[ ]*?([a-zA-Z][ ]?[a-zA-Z]*)");
                Matcher m = firstNumberPattern.matcher(o.getCategory().getCategoryName());
                if (m.find()) {
                    return m.group(1);
                } else {
                    return "";
                }
            }
        });
    }
}
