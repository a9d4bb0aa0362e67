/*
 * Keeps a reference to the caller's list rather than a copy, so getCount and getView read that
 * list as it is now, and a caller that changes it must notify the adapter before rows redraw.
 * getView fills five text views from a result and its detail_info.
 */
package cn.valvilor.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.htx.action.BMapApiDemoApp;
import com.torsavan.R;

import java.util.ArrayList;

/**
 * The rows of the nearby list: each place's name, address, distance, price and tag. The search
 * position, address, type, application, city and loa are for the screens a row leads to, which
 * this project does not hold.
 */
public class POISearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<POIResultBean> poiList;

	public POISearchAdapter(Context context, ArrayList<POIResultBean> poiList, String lat, String lng, String addr, String type, BMapApiDemoApp app, String city, String loa) {
		this.inflater = LayoutInflater.from(context);
		this.poiList = poiList;
	}

	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids do not stay with a place when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the ListView offers one. Inflating with attachToRoot false
		// lets the ListView add the row itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poisearch_view, parent, false);
		}
		POIResultBean poi = poiList.get(position);
		POIDetailBean detail = poi.getDetail_info();
		((TextView) convertView.findViewById(R.id.poiname)).setText(poi.getName());
		((TextView) convertView.findViewById(R.id.context)).setText(poi.getAddress());
		((TextView) convertView.findViewById(R.id.poidistance)).setText(detail.getDistance() + "米");
		((TextView) convertView.findViewById(R.id.poiprice)).setText(detail.getPrice());
		((TextView) convertView.findViewById(R.id.poitag)).setText(detail.getTag());
		return convertView;
	}
}
