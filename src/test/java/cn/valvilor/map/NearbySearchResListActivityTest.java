/*
 * Starts the local servers once per class as a child process and points both ProductAction
 * properties at them before each test. Each test then opens the screen through Robolectric, drives
 * it by clicks, and reads the list back through the adapter wrapped by the ListView. Every step
 * that triggers a search is followed by waitForSearch, which polls the main looper until the
 * loading dialog is gone, so assertions only read an answered screen.
 */
package cn.valvilor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.htx.action.ProductAction;
import com.htx.pub.LoadingDialog;
import com.sun.net.httpserver.HttpServer;
import com.torsavan.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The nearby list, run through the activity as the app joins it, against the
 * replacement servers of stubs/ (stubs/places.json: 25 美食 places 110 m apart from 90 m on, and
 * 4 shops 400 to 610 m away).
 */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchResListActivityTest {
	/**
	 * Shop names in the order the expected lists put them, ahead of any place.
	 */
	private static final List<String> SHOPS = Arrays.asList("好味道家常菜", "老城小馆", "惠民饭庄", "街角面包房");
	/**
	 * Place names in search order. subList ranges cut them into pages of ten, so page 3 is
	 * subList(20, 25), the last five of 25.
	 */
	private static final List<String> FOOD = Arrays.asList("炸酱面馆", "烤鸭店", "涮肉坊", "饺子馆", "川菜馆",
			"湘菜馆", "粤式茶餐厅", "包子铺", "拉面馆", "火锅店", "西餐厅", "日料店", "烧烤店", "素食馆", "鲁菜馆",
			"小吃店", "粥铺", "牛肉面馆", "东北菜馆", "云南菜馆", "新疆菜馆", "江浙菜馆", "韩式烤肉", "披萨店", "快餐店");

	private static Process servers;
	private static String serversUrl;

	@BeforeClass
	public static void startServers() throws Exception {
		// Port 0 lets the script choose the port. Stderr is merged into stdout, and the text after
		// the last space of the first output line is taken as the port.
		servers = new ProcessBuilder("python3", "stubs/servers.py", "0").redirectErrorStream(true).start();
		// If the process ends without output, readLine gives null and startServers throws.
		String line = new BufferedReader(new InputStreamReader(servers.getInputStream())).readLine();
		serversUrl = "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1);
	}

	@AfterClass
	public static void stopServers() {
		servers.destroy();
	}

	@Before
	public void pointAtServers() {
		// Reset before every test because noSearchAnswerLeavesThePageAsItWas and
		// shopWithoutCoordinatesIsStillListed overwrite these properties.
		System.setProperty(ProductAction.POI_SEARCH_URL, serversUrl + "/place/search");
		System.setProperty(ProductAction.HTX_SHOP_URL, serversUrl + "/shop/nearby");
	}

	@Test
	public void opensWithShopsFirstThenTheFirstPage() {
		Activity activity = open("美食", "3000");
		assertEquals("美食", text(activity, R.id.poisearch_content));
		// getShownDialogs keeps every dialog shown so far, including ones already removed, so
		// index 0 is the first dialog shown during open.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof LoadingDialog);

		// The first page holds 4 shops and then 10 places, 14 rows in all. 25 places at ten a page
		// give 3 pages.
		List<String> expected = new ArrayList<String>(SHOPS);
		expected.addAll(FOOD.subList(0, 10));
		assertEquals(expected, names(activity));
		assertPager(activity, "第1/3页", View.INVISIBLE, View.VISIBLE);
	}

	@Test
	public void nextPageShowsThatPageAloneAndHidesOnTheLast() {
		Activity activity = open("美食", "3000");

		// Each click starts another search and waits for it. Page two holds places 10 to 19 and no
		// shops.
		click(activity, R.id.poinextpage);
		assertEquals(FOOD.subList(10, 20), names(activity));
		assertPager(activity, "第2/3页", View.VISIBLE, View.VISIBLE);

		click(activity, R.id.poinextpage);
		assertEquals(FOOD.subList(20, 25), names(activity));
		// Page 3 holds the remaining 25 - 20 = 5 places, and next is hidden.
		assertPager(activity, "第3/3页", View.VISIBLE, View.INVISIBLE);
	}

	@Test
	public void previousPageGoesBackOneAndHidesOnPageOne() {
		Activity activity = open("美食", "3000");
		click(activity, R.id.poinextpage);

		click(activity, R.id.poiprepage);
		// Coming back expects page one without the shops, unlike the opening list.
		assertEquals(FOOD.subList(0, 10), names(activity));
		assertPager(activity, "第1/3页", View.INVISIBLE, View.VISIBLE);
	}

	@Test
	public void backClosesTheScreen() {
		Activity activity = open("美食", "3000");
		activity.findViewById(R.id.poisearch_goback).performClick();
		// isFinishing is true once finish has been called, even before the activity is destroyed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gpsOffOffersTheLocationSettings() {
		// Set before open, since the prompt is expected during the screen's setup.
		setGps(false);
		Activity activity = open("美食", "3000");

		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button click posts the listener call to the main looper, and idling runs it before
		// the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void gpsOnShowsNoPrompt() {
		setGps(true);
		Activity activity = open("美食", "3000");
		// Every shown dialog must be a loading dialog. An empty list also passes.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue(dialog instanceof LoadingDialog);
		}
	}

	@Test
	public void eachRowShowsItsPlace() {
		Activity activity = open("美食", "3000");
		ListView list = activity.findViewById(R.id.poisearch_listview);

		// Read through the ListView's adapter, whose positions 0 and 4 are the first shop and the
		// first place. No recycled row is passed, so each call inflates a fresh row.
		View shop = list.getAdapter().getView(0, null, list);
		// Expected texts in rowTexts order: name, address, distance with 米, price, tag.
		assertEquals(Arrays.asList("好味道家常菜", "王府井大街70号", "100米", "40", "美食;本店特惠"), rowTexts(shop));
		View place = list.getAdapter().getView(4, null, list);
		assertEquals(Arrays.asList("炸酱面馆", "前门大街1号", "90米", "30", "美食;小吃快餐"), rowTexts(place));
	}

	@Test
	public void searchAnswerNotOkLeavesPageAndButtonsAndShopsAlone() {
		// no type: the place search answers that its query is missing
		Activity activity = open(null, "3000");
		// Only the four shops remain; the page counter stays empty, and both buttons stay VISIBLE.
		assertEquals(SHOPS, names(activity));
		assertPager(activity, "", View.VISIBLE, View.VISIBLE);
	}

	@Test
	public void noSearchAnswerLeavesThePageAsItWas() throws Exception {
		Activity activity = open("美食", "3000");
		// Binding port 0 and closing it at once yields a port that most likely has no listener, so
		// the next search's connection is refused and ProductAction returns null.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(ProductAction.POI_SEARCH_URL, "http://127.0.0.1:" + closed.getLocalPort() + "/place/search");

		// The test expects the loading dialog to be removed even when no answer comes, because
		// click waits for it. The page then stays at 1/3 with its 14 rows.
		click(activity, R.id.poinextpage);
		assertEquals(14, names(activity).size());
		assertPager(activity, "第1/3页", View.INVISIBLE, View.VISIBLE);
	}

	@Test
	public void shopAnswerNotOneLeavesTheResultsAlone() {
		// no shop lies within 300 m, so the shop server answers status 0
		Activity activity = open("美食", "300");
		// Only places at 90 m and 200 m lie within 300 m, since they are 110 m apart, which gives
		// one page.
		assertEquals(FOOD.subList(0, 2), names(activity));
		assertPager(activity, "第1/1页", View.INVISIBLE, View.INVISIBLE);
	}

	@Test
	public void shopWithoutCoordinatesIsStillListed() throws Exception {
		// the shop server answers one shop with an empty latitude and one with no longitude
		HttpServer shopServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		shopServer.createContext("/shop/nearby", exchange -> {
			byte[] body = ("{\"status\":1,\"result\":{\"list\":[{\"ShopName\":\"甲\",\"XPoint\":\"116.39\",\"YPoint\":\"\"},"
					+ "{\"ShopName\":\"乙\",\"YPoint\":\"39.9\"}]}}").getBytes("UTF-8");
			// The length is the byte count of the UTF-8 body, not its character count, since the
			// names are Chinese.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		shopServer.start();
		System.setProperty(ProductAction.HTX_SHOP_URL, "http://127.0.0.1:" + shopServer.getAddress().getPort() + "/shop/nearby");
		// finally stops this server even when an assertion fails.
		try {
			Activity activity = open("美食", "3000");
			List<String> expected = new ArrayList<String>(Arrays.asList("甲", "乙"));
			expected.addAll(FOOD.subList(0, 10));
			assertEquals(expected, names(activity));
		} finally {
			shopServer.stop(0);
		}
	}

	/** Opens the screen as the host does, and waits for its first search to answer. */
	private static Activity open(String type, String range) {
		// All extras are strings. type may be null, which
		// searchAnswerNotOkLeavesPageAndButtonsAndShopsAlone passes to get an answer that is not
		// ok.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbySearchResListActivity.class)
				.putExtra("lat", "39.9087").putExtra("lng", "116.3975").putExtra("range", range)
				.putExtra("type", type).putExtra("city", "北京").putExtra("loa", "1").putExtra("addr", "前门大街");
		// setup runs create, start, postCreate, resume and visible, so whatever the screen starts
		// then has begun before waitForSearch.
		Activity activity = Robolectric.buildActivity(NearbySearchResListActivity.class, intent).setup().get();
		waitForSearch(activity);
		return activity;
	}

	private static void setGps(boolean on) {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The shadow switches the provider state that a LocationManager check reads.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/**
	 * Lets the search run off the main thread and its answer reach the screen, which then removes
	 * the loading dialog (id 3). Robolectric's removeDialog forgets the dialog without dismissing it.
	 */
	private static void waitForSearch(Activity activity) {
		// Waits at most ten seconds, polling every 10 ms, and stops as soon as dialog 3 is gone.
		long deadline = System.currentTimeMillis() + 10000;
		while (shadowOf(activity).getDialogById(3) != null && System.currentTimeMillis() < deadline) {
			// Runs the messages that the search thread has posted to the main looper so far.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Turns an interrupt into a test failure rather than swallowing it.
				throw new AssertionError(e);
			}
		}
		// After the deadline, fails with a message instead of letting later asserts read a
		// half-updated screen.
		assertNull("the loading dialog is still up", shadowOf(activity).getDialogById(3));
	}

	/**
	 * If the click starts no search, dialog 3 is already gone and waitForSearch returns at once.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		waitForSearch(activity);
	}

	/** The page counter, and the visibility of the previous and next page buttons. */
	private static void assertPager(Activity activity, String page, int previous, int next) {
		assertEquals(page, text(activity, R.id.poicurpage));
		assertEquals(previous, activity.findViewById(R.id.poiprepage).getVisibility());
		assertEquals(next, activity.findViewById(R.id.poinextpage).getVisibility());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> names(Activity activity) {
		ListView list = activity.findViewById(R.id.poisearch_listview);
		// The list's adapter is a HeaderViewListAdapter, so it is unwrapped to POISearchAdapter to
		// count only data rows.
		POISearchAdapter rows = (POISearchAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((POIResultBean) rows.getItem(i)).getName());
		}
		return names;
	}

	private static List<String> rowTexts(View row) {
		List<String> texts = new ArrayList<String>();
		// The same order as the expected lists in eachRowShowsItsPlace.
		for (int id : new int[] { R.id.poiname, R.id.context, R.id.poidistance, R.id.poiprice, R.id.poitag }) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}
}
