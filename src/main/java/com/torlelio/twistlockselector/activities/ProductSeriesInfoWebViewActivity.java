/*
 * Shows one product's data sheet in a WebView under a subtitle built from intent extras, and lets
 * the user share the sheet's URL. onCreate runs the steps in a fixed order: inflate and find the
 * views, read the extras, then look up the ComponentProduct by id and its Component to fill the
 * title and load the sheet. loadWebView sets up the WebView and sends PDF links through a viewer
 * page. MyClient keeps navigation inside the view and shows or hides the progress bar. setViews
 * stores the sheet URL in shareURL, and the share button's listener reads it.
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.model.Component;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.utils.AutoResizeTextView;
import com.torlelio.twistlockselector.utils.Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ProductSeriesInfoWebViewActivity extends Activity{
	private AutoResizeTextView nemaRefTV;
	private AutoResizeTextView componentTV;
	private WebView webview;
	/**
	 * Static so that the static nested MyClient can reach it; it holds the bar of whichever
	 * instance ran initViews last.
	 */
	private static ProgressBar progressBar;
	
	private String nemaReferenceNo;
	private String poleWire;
	private String volt;
	private String ampere;
	private int componentProductId;
	private String shareURL = "";
	
	private ImageView imgShare;
	private Button backButton;
	
	/**
	 * Filled in the order NEMA ref, ampere, volt, pole/wire. A missing extra is printed as "null"
	 * by %s.
	 */
	private static final String SUBTITLE = " NEMA Ref.No : %s | %s, %s, %s";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setUpActionBar(this, false);
		initViews();
		// initViews must run before setViews, which writes into the views, and fetchDataFromBundle
		// must also come first because setViews reads the fields it sets.
		fetchDataFromBundle();
		setViews();
		onClickBackButton();
	}
	
	private void initViews(){
		setContentView(R.layout.activity_product_series_info_webview);
		nemaRefTV = (AutoResizeTextView)findViewById(R.id.sub_title_value);
		componentTV = (AutoResizeTextView)findViewById(R.id.componentTV);
		webview = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// The back button is found in the action bar's custom view, not in the content layout.
		backButton = (Button)getActionBar().getCustomView().findViewById(R.id.backButton);
		imgShare = (ImageView) findViewById(R.id.imgShare);
	}
	
	private void fetchDataFromBundle(){
		nemaReferenceNo = getIntent().getStringExtra("nemarefno");
		poleWire = getIntent().getStringExtra("polewire");
		volt = getIntent().getStringExtra("volt");
		ampere = getIntent().getStringExtra("ampere");
		// Defaults to 0 when the extra is absent.
		componentProductId = getIntent().getIntExtra("component_product_id", 0);
	}
	
	private void setViews(){
		nemaRefTV.setText(String.format(SUBTITLE,nemaReferenceNo,ampere,volt,poleWire));
		try {
			// ORMLite's queryForId returns null when no row has this id. In that case only the
			// subtitle is set, and shareURL stays "".
			ComponentProduct componentProduct = TwistLockSelectorApp.getHelper().getComponentProductDao().queryForId(componentProductId);
			if(componentProduct!= null){
				int mComponentID = componentProduct.getComponent().getComponentId();
				Dao<Component, Object> dao = TwistLockSelectorApp.getHelper().getComponentDao();
				QueryBuilder<Component, Object> builder = dao.queryBuilder();
				// Looks up the Component by the id held in the product's foreign reference, only
				// to get its name for the title.
				builder.where().eq("component_id", mComponentID);
				PreparedQuery<Component> preparedQuery = builder.prepare();
				List<Component> componentList = dao.query(preparedQuery);
			 	// Takes the first match, so the query is expected to return at least one row; the
			 	// catch below handles only SQLException.
			 	componentTV.setText(" "+componentList.get(0).getName()+" - "+componentProduct.getComponentPartNo());
			 	
			 	// Kept in a field so that the share button sends the same URL that was loaded.
			 	shareURL = componentProduct.getDataSheet();
			 	loadWebView(webview , shareURL);

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void loadWebView(WebView webview, String urlStr) {
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSaveFormData(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setBlockNetworkImage(false);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new MyClient());
		
		// PDFs are shown through the Google Docs viewer
		final String googleDocs = "http://docs.google.com/gview?embedded=true&url=";
		String pdfURL = "";
	     if (urlStr.contains(".pdf") || urlStr.contains(".PDF")) {
	    	 pdfURL = googleDocs + urlStr;
	     } else {
	    	 pdfURL = urlStr;
	     }
	     
	     webview.loadUrl(pdfURL);
	}
	
	/**
	 * Static, so it holds no reference to the activity and reaches the progress bar only through
	 * the static field.
	 */
	private static class MyClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Loading each link in the same view and returning true keeps navigation inside this
        	// WebView instead of handing it to another app.
        	view.loadUrl(url);
        	return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }
	
	/**
	 * Sets up both listeners: back and share.
	 */
	private void onClickBackButton(){
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProductSeriesInfoWebViewActivity.this.finish();
			}
		});
		
		imgShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the data sheet URL as plain text through a chooser. The URL is "" when no
				// product row was found, and then nothing is sent.
				if(shareURL != null && !shareURL.isEmpty()){
		    		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    		sendIntent.setType("text/plain");
		    		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
		    		sendIntent.putExtra(Intent.EXTRA_TEXT, shareURL);
		    		startActivity(Intent.createChooser(sendIntent, "Share File"));
		    	}
			}
		});
	}

}
