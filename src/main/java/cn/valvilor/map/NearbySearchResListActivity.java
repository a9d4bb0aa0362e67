/*
 * Shows a paged list of places near a location passed in by the starting intent, searched by the
 * intent's "type" text. On creation it shows a loading dialog and requests page 0. When that
 * result arrives, shops from ProductAction.getHtxShop go first and search results fill the list up
 * to 25 entries. The previous and next buttons run the same search for another page and replace
 * the list with that page alone. curpage and pages are shared by all three result handlers and
 * drive the page label and button visibility, and every handler ends by removing dialog 3.
 */
package cn.valvilor.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.htx.action.BMapApiDemoApp;
import com.htx.action.ProductAction;
import com.htx.core.AsyncWorkHandler;
import com.htx.pub.LoadingDialog;
import com.htx.pub.PubActivity;
import com.torsavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NearbySearchResListActivity extends PubActivity {
	private Context _context;
	private Intent _intent;
	/**
	 * Rows shown by the adapter; first built from shops plus search results, later replaced
	 * wholesale by one page of search results.
	 */
	private ArrayList<POIResultBean> poiList;
	private ListView listView;
	private View footer;
	private LayoutInflater inflater;
	private POISearchAdapter listItemAdapter;
	
	private Button poiPrepage, poiNextpage, goback;
	private TextView poiCurpage;
	private TextView poisearchcontent;
	private String city;
	private String loa;
	
	/**
	 * One-based page number shown to the user; the request's page_num is zero-based, so it is one
	 * less than the page being asked for.
	 */
	private int curpage = 1;
	/**
	 * Page count derived from the first search's total at ten results per page; page turns keep
	 * this value and never recompute it.
	 */
	private int pages = 1;
	
	public BMapApiDemoApp app = null;
	
	public static String GPSstate = "0";
	public static String Yuystate = "0";
	private GPSStatusNotify gpsStatusNotify;
	
	/**
	 * Every search and adapter reads the extras lat, lng, range, type and addr again from this
	 * intent, so they must stay present for the activity's life.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.nearbysearch_reslist);
		
		app = (BMapApiDemoApp)this.getApplication();
		_context = this;

		_intent = getIntent();
		city = _intent.getStringExtra("city");
		loa = _intent.getStringExtra("loa");

		inflater = LayoutInflater.from(_context);
		footer = inflater.inflate(R.layout.poisearch_footer, null);
		
		listView = findViewById(R.id.poisearch_listview);
		listView.addFooterView(footer);
		
		poiPrepage = findViewById(R.id.poiprepage);
		poiNextpage = findViewById(R.id.poinextpage);
		poiCurpage = findViewById(R.id.poicurpage);
		goback = findViewById(R.id.poisearch_goback);
		
		poisearchcontent = findViewById(R.id.poisearch_content);
		poisearchcontent.setText(_intent.getStringExtra("type"));
		
		// The first search: excute fetches page 0 and handleMessage treats msg.obj as a
		// POISearchBean, merging it after the nearby shops.
		AsyncWorkHandler asyncQueryHandler = new AsyncWorkHandler() {
			@Override
			public Object excute(Map params) {
				return ProductAction.getPOISearchBean(NearbySearchResListActivity.this, params);
			}
			@Override
			public void handleMessage(Message msg) {
				// A fresh list on every result, so nothing from an earlier call is kept.
				poiList = new ArrayList<POIResultBean>();
				//查询附近的商家
				int j=0;
				// The shop lookup uses the same centre and radius as the search, but under
				// separate lng, lat and radius keys instead of one location string.
				HashMap<String, String > pars = new HashMap<String, String>();
				pars.put("lng", _intent.getStringExtra("lng"));
				pars.put("lat", _intent.getStringExtra("lat"));
				pars.put("radius", _intent.getStringExtra("range"));
				HtxShopBean htxshopbean = ProductAction.getHtxShop(pars);
				// Shops are used only when the lookup returns a bean with status 1 and a non-empty
				// list; otherwise the list starts empty and holds search results only.
				if (htxshopbean!=null&&htxshopbean.getstatus()==1) {
					ArrayList<HtxShopDetailBean> htxshoplist = htxshopbean.getresult().getlist();
					if(htxshoplist!=null&&htxshoplist.size()>0){
						for(HtxShopDetailBean spbean : htxshoplist){
							// j counts the shops added here and later decides how many search
							// results still fit under the limit of 25.
							if(j++ < htxshoplist.size()){
								POIResultBean tmppoi = new POIResultBean();
								tmppoi.setName(spbean.getShopName());
								tmppoi.setAddress(spbean.getAddress());
								tmppoi.setTelephone(spbean.getTel());
								// Shop entries all get the same fixed uid instead of one from the
								// search service.
								tmppoi.setUid("####");
								
								POILocationBean lbean = new POILocationBean();
								// YPoint is used as latitude and XPoint as longitude. A shop whose
								// coordinate is missing or not a number is listed without a location.
								try {
									lbean.setLat(Double.parseDouble(spbean.getYPoint()));
									lbean.setLng(Double.parseDouble(spbean.getXPoint()));
									tmppoi.setLocation(lbean);
								} catch (NumberFormatException | NullPointerException e) {
								}
								
								// Shop fields are mapped onto the detail fields the adapter reads;
								// the taste score fills both the taste and overall ratings, and
								// distance is the fixed value 100 for every shop.
								POIDetailBean dbean = new POIDetailBean();
								dbean.setType(spbean.getType());
								dbean.setPrice(spbean.getReferPrice());
								dbean.setTaste_rating(spbean.getTasteScore());
								dbean.setOverall_rating(spbean.getTasteScore());
								dbean.setService_rating(spbean.getServiceScore());
								dbean.setEnvironment_rating(spbean.getEnvironmentScore());
								dbean.setImage_num(spbean.getShopPic());
								dbean.setComment_num(spbean.getSoundFile());
								dbean.setTag(spbean.getInfo());
								dbean.setDistance(100);
								
								tmppoi.setDetail_info(dbean);
								poiList.add(tmppoi);
							}
						}
					}
					
				}
				// i indexes the search results copied after the shops.
				int i=0;
				if (msg.obj != null) {
					POISearchBean bean = (POISearchBean) msg.obj;
					if ("ok".equals(bean.getMessage())) {
						// A successful first search resets to page 1, so the previous button is
						// hidden.
						curpage = 1;

						// Ceiling division by ten per page: a total of 23 gives 23/10 = 2 plus 1
						// for the remainder 3, so 3 pages; a total of 20 gives exactly 2.
						pages = bean.getTotal() / 10;
						if((bean.getTotal() % 10 )!= 0){
							pages += 1;
						}
						
						poiPrepage.setVisibility(View.INVISIBLE);
						// Next is hidden when there is only one page or none.
						if(curpage >= pages){
							poiNextpage.setVisibility(View.INVISIBLE);
						}
						
						poiCurpage.setText("第"+ curpage +"/"+ pages +"页");

						// shops and search results together make at most 25 entries
						while(j++ < 25 ){
							// j continues from the shop count: with 10 shops the loop runs for j =
							// 10 to 24, adding at most 15 results; with 25 or more shops none are
							// added. This break stops earlier when results run out.
							if (i >=bean.getResults().size()) {
								break;
							}
							poiList.add(bean.getResults().get(i++));
						}
					}
				}
				
				// A new adapter is set on every result rather than refreshing the old one; it also
				// receives the intent's centre, address and type plus city and loa.
				listItemAdapter = new POISearchAdapter(_context, poiList, _intent.getStringExtra("lat"), _intent.getStringExtra("lng"), _intent.getStringExtra("addr"), _intent.getStringExtra("type"), app, city, loa);
				if (listItemAdapter != null) {
					listView.setAdapter(listItemAdapter);
				}
				
				// The loading dialog is removed whether or not the search succeeded.
				removeDialog(3);
			}
		};
		
		// page_num 0 asks for the first page, matching curpage 1.
		Map params = new HashMap();
		showDialog(3);
		params.put("query", _intent.getStringExtra("type"));	
		params.put("radius", _intent.getStringExtra("range"));
		// location is "lat,lng" in that order.
		params.put("location", _intent.getStringExtra("lat") + "," + _intent.getStringExtra("lng"));
		params.put("page_num", "0");
		
		asyncQueryHandler.doWork(params);
		
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NearbySearchResListActivity.this.finish();
			}
		});
		
		// Goes back one page. page_num is curpage - 2, the zero-based index of the page before the
		// current one: on page 3 it sends 1, which is page 2.
		poiPrepage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AsyncWorkHandler asyncQueryHandler = new AsyncWorkHandler() {
					@Override
					public Object excute(Map params) {
						return ProductAction.getPOISearchBean(NearbySearchResListActivity.this, params);
					}
					@Override
					public void handleMessage(Message msg) {
						if (msg.obj != null) {
							POISearchBean bean = (POISearchBean) msg.obj;
							if ("ok".equals(bean.getMessage())) {
								// curpage changes only after an "ok" reply, so a failed request
								// leaves the label and buttons as they were.
								curpage -= 1;

								poiNextpage.setVisibility(View.VISIBLE);
								if (curpage <= 1) {
									poiPrepage.setVisibility(View.INVISIBLE);
								}
								
								poiCurpage.setText("第"+ curpage +"/"+ pages +"页");
								
								// The old list is emptied and then replaced by this page's
								// results, so shop entries from the first load do not appear again
								// after paging.
								poiList.clear();
								poiList = bean.getResults();
								
								listItemAdapter = new POISearchAdapter(_context, poiList, _intent.getStringExtra("lat"), _intent.getStringExtra("lng"), _intent.getStringExtra("addr"), _intent.getStringExtra("type"), app, city, loa);
								if (listItemAdapter != null) {
									listView.setAdapter(listItemAdapter);
								}
							}
						}
						
						removeDialog(3);
					}
				};
				
				Map params = new HashMap();
				showDialog(3);
				
				params.put("query", _intent.getStringExtra("type"));	
				params.put("radius", _intent.getStringExtra("range"));
				params.put("location", _intent.getStringExtra("lat") + "," + _intent.getStringExtra("lng"));
				params.put("page_num", (curpage - 2) + "");

				asyncQueryHandler.doWork(params);
			}
		});

		// Goes forward one page. page_num is the current one-based curpage, which equals the
		// zero-based index of the next page: on page 1 it sends 1, which is page 2.
		poiNextpage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AsyncWorkHandler asyncQueryHandler = new AsyncWorkHandler() {
					@Override
					public Object excute(Map params) {
						return ProductAction.getPOISearchBean(NearbySearchResListActivity.this, params);
					}
					@Override
					public void handleMessage(Message msg) {
						if (msg.obj != null) {
							POISearchBean bean = (POISearchBean) msg.obj;
							if ("ok".equals(bean.getMessage())) {
								curpage += 1;

								poiPrepage.setVisibility(View.VISIBLE);
								// Next is hidden on reaching the last page computed from the first
								// search.
								if (curpage >= pages) {
									poiNextpage.setVisibility(View.INVISIBLE);
								}
								
								poiCurpage.setText("第"+ curpage +"/"+ pages +"页");
								
								poiList.clear();
								poiList = bean.getResults();
								
								listItemAdapter = new POISearchAdapter(_context, poiList, _intent.getStringExtra("lat"), _intent.getStringExtra("lng"), _intent.getStringExtra("addr"), _intent.getStringExtra("type"), app, city, loa);
								if (listItemAdapter != null) {
									listView.setAdapter(listItemAdapter);
								}
							}
						}
						
						removeDialog(3);
					}
				};
				
				Map params = new HashMap();
				showDialog(3);
				
				params.put("query", _intent.getStringExtra("type"));	
				params.put("radius", _intent.getStringExtra("range"));
				params.put("location", _intent.getStringExtra("lat") + "," + _intent.getStringExtra("lng"));
				params.put("page_num", curpage + "");

				asyncQueryHandler.doWork(params);
			}
		});
		// mMKSearch is initialised with the application's map manager. Every callback of its
		// listener is empty, so any results it delivers are ignored.
		mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapMan, new MySearchListener());
        
        // The notifier is created once per instance and is then asked to check the GPS status for
        // this activity.
        if(gpsStatusNotify == null){
        	gpsStatusNotify = new GPSStatusNotify();
        }
		gpsStatusNotify.checkGPSStatus(NearbySearchResListActivity.this);
	}

	
	 /**
	  * Only id 3 yields a dialog, the LoadingDialog shown around each search; any other id returns
	  * null.
	  */
	 @Override
    protected Dialog onCreateDialog(int id) {
     	Dialog dialog = null;
     	switch (id) {
     	
     	case 3:
 			dialog = new LoadingDialog(this);
 			break;
     	}
     	
         return dialog;
     }
	
	MKSearch mMKSearch;
	
	/**
	 * Implements every MKSearchListener callback as a no-op.
	 */
	private class MySearchListener implements MKSearchListener {
		public void onGetAddrResult(MKAddrInfo res, int error) {
		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
