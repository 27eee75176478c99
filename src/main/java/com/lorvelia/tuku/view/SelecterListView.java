/*
 * Lists filter choices for one of four kinds (area, style, part, newest/hottest) and reports each
 * tapped row to a SelectCompleteListener. adddata rebuilds the shared data list from the
 * application's cached lists and records the kind in current_load_type. The inner SelectAdapter
 * renders that list by name, and onItemClick reads it back by position. adddata does not notify
 * the adapter, so setSelectType and the handler call notifyDataSetChanged after changing data,
 * while the constructor fills data before the list is first laid out.
 */
package com.lorvelia.tuku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.To8toApplication;
import com.lorvelia.tuku.bean.SerchFilter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SelecterListView extends ListView implements AdapterView.OnItemClickListener {
	/**
	 * Kind codes passed to adddata and reported back as the first argument of oncomplete.
	 */
	public static final int SELECT_FANGJIAN = 1;
	public static final int SELECT_STYLE = 2;
	public static final int SELECT_PART = 3;
	public static final int SELECT_NEWHOT = 4;

	public interface SelectCompleteListener {
		public void oncomplete(int type, String key, String value);
	}

	private SelectCompleteListener selectCompleteListener;

	// Refills the list from the application's cached filter lists
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 4097 reloads the current kind from the application's lists, each with the "全部"
			// entry at position 0 (the area kind's placeholder is discarded; adddata adds it).
			case 4097:
				if (current_load_type == SELECT_FANGJIAN) {
					SerchFilter group = new SerchFilter();
					group.name = "全部";
					group.id = 0;
					data.add(group);
					data.clear();
					data.addAll(To8toApplication.getInstance().zoneList);
					adddata(current_load_type);
				}
				if (current_load_type == SELECT_PART) {
					SerchFilter group = new SerchFilter();
					group.name = "全部";
					group.id = 0;
					data.clear();
					data.add(group);
					data.addAll(To8toApplication.getInstance().jubuList);
				}

				if (current_load_type == SELECT_STYLE) {
					SerchFilter group = new SerchFilter();
					group.name = "全部";
					group.id = 0;
					data.clear();
					data.add(group);
					data.addAll(To8toApplication.getInstance().styleList);
				}
				// Needed because data is changed in place; without it the list keeps drawing stale
				// rows.
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * data, inflater and adapter must be set before adddata runs, since adddata fills the list the
	 * adapter reads; the divider is decoded from list_divider.
	 */
	public SelecterListView(Context context, int type,
			SelectCompleteListener selectCompleteListener) {
		super(context);
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setDivider(new BitmapDrawable(getResources(), BitmapFactory
				.decodeResource(getResources(), R.drawable.list_divider)));
		data = new ArrayList<SerchFilter>();
		this.inflater = LayoutInflater.from(context);
		adapter = new SelectAdapter();
		this.setAdapter(adapter);
		this.setOnItemClickListener(this);
		this.selectCompleteListener = selectCompleteListener;
		adddata(type);
	}

	private LayoutInflater inflater;
	private int current_load_type;
	private List<SerchFilter> data;
	private SelectAdapter adapter;

	public int getSelectType() {
		return selectType;
	}

	/**
	 * Requires the view to be attached, because getParent is cast to View and given the kuang
	 * background for every known kind; an unknown kind leaves the parent unchanged and the list
	 * empty.
	 */
	public void setSelectType(int selectType) {
		this.selectType = selectType;
		adddata(selectType);
		View view = (View) this.getParent();
		switch (selectType) {
		case SELECT_FANGJIAN:
			view.setBackgroundResource(R.drawable.kuang);
			break;
		case SELECT_NEWHOT:
			view.setBackgroundResource(R.drawable.kuang);
			break;
		case SELECT_PART:
			view.setBackgroundResource(R.drawable.kuang);
			break;
		case SELECT_STYLE:
			view.setBackgroundResource(R.drawable.kuang);
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	private int selectType;

	class SelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions; onItemClick indexes data directly instead of using them.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.qustion_item, null);
				TextView name = (TextView) convertView
						.findViewById(R.id.textView1);
				ImageView imageview = (ImageView) convertView
						.findViewById(R.id.imageView1);
			}

			// Looked up on every call so that a reused row shows the current entry's name.
			TextView name = (TextView) convertView.findViewById(R.id.textView1);
			SerchFilter filter = data.get(position);
			name.setText(filter.name);
			return convertView;
		}

	}

	/**
	 * Each kind except newest/hottest starts with a "全部" entry of id 0 followed by the
	 * application's list; newest/hottest yields exactly two rows, 最热 with id 1 and then 最新 with id
	 * 2.
	 */
	public void adddata(int type) {
		data.clear();
		current_load_type = type;
		switch (type) {
		case SELECT_FANGJIAN:
			List<SerchFilter> zones = To8toApplication.getInstance()
					.getZoneList();
			SerchFilter mgroup = new SerchFilter();
			mgroup.name = "全部";
			mgroup.id = 0;
			data.add(mgroup);
			data.addAll(zones);
			break;
		case SELECT_NEWHOT:
			List<SerchFilter> styles_2 = new ArrayList<SerchFilter>();
			SerchFilter newGroup = new SerchFilter();
			newGroup.name = "最新";
			newGroup.id = 2;
			
			SerchFilter hotGroup = new SerchFilter();
			hotGroup.name = "最热";
			hotGroup.id = 1;
			data.add(hotGroup);
			data.add(newGroup);
			break;
		case SELECT_STYLE:
			List<SerchFilter> styles = To8toApplication.getInstance()
					.getStyleList();
			SerchFilter group = new SerchFilter();
			group.name = "全部";
			group.id = 0;
			data.add(group);
			data.addAll(styles);
			break;
		case SELECT_PART:
			List<SerchFilter> parts = To8toApplication.getInstance()
					.getJubuList();
			SerchFilter sgroup = new SerchFilter();
			sgroup.name = "全部";
			sgroup.id = 0;
			data.add(sgroup);
			data.addAll(parts);
			break;
		// Unknown kinds leave data empty but are still stored in current_load_type.
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Reports the kind, the entry's name and its id as a decimal string, so tapping row 1 in
		// newest/hottest sends (4, "最新", "2"); the listener given to the constructor must not be
		// null.
		SerchFilter serchFilter = data.get(index);
		selectCompleteListener.oncomplete(current_load_type, serchFilter.name,
				"" + serchFilter.id);
	}

}
