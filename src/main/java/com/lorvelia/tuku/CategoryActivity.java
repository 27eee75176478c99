/*
 * Shows a category browser in which the style, fangxing, jubu and fangjian groups each expand into
 * a grid of filters. Clicking a filter starts CategoryResultActivity with the combined choice.
 * onCreate tags every filter list with its group type. ExpandAdapter gives each group a single
 * child row holding a GridView built by GridViewAdapter. The grid's click handler updates the
 * activity's id and title fields, resets conflicting groups through resetGroupFilter, records the
 * choice through recodserchkey and launches the result screen. The id and title fields keep their
 * values between clicks, so successive choices combine.
 */
package com.lorvelia.tuku;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.tuku.bean.Recode;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.utile.ShouCangutile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends FragmentActivity{
	
	/**
	 * Groups are added in a fixed order: 0 style, 1 fangxing, 2 jubu, 3 fangjian. The click
	 * handler addresses groups by these indices, so reordering the adds in onCreate changes which
	 * groups it resets.
	 */
	private List<Category> expanddata;
	private ExpandAdapter expandAdapter;
	private ExpandableListView expandableListView;
	/**
	 * Current filter ids, sent as extras to the result screen; "0" means no filter for that group.
	 */
	private String style="0";
	private String fangxing="0";
	private String fangjian="0";
	private String jubu="0";
	/**
	 * Parts of the result title; an empty string means that part is left out of the title.
	 */
	private String titlestyle="";
	private String titlespace="";
	private String titlehxing="";
	private String titlejubu="";
	/**
	 * Type tags written onto each SerchFilter by setfileterType; the click handler compares a
	 * chosen filter's type with these to tell which group it came from.
	 */
	private String SERCHTYPE_STYLE="style";
	private String SERCHTYPE_FANGXING="fangxing";
	private String SERCHTYPE_FANGJIAN="fangjian";
	private String SERCHTYPE_JUBU="jubu";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
		expanddata=new ArrayList<Category>();
		expanddata.add(new Category("全部风格", setfileterType(To8toApplication.getInstance().getStyleList(),SERCHTYPE_STYLE)));
		expanddata.add(new Category("全部房型", setfileterType(To8toApplication.getInstance().getHometypeList(),SERCHTYPE_FANGXING)));
		expanddata.add(new Category("全部局部", setfileterType(To8toApplication.getInstance().getJubuList(),SERCHTYPE_JUBU)));
		expanddata.add(new Category("全部房间", setfileterType(To8toApplication.getInstance().getZoneList(),SERCHTYPE_FANGJIAN)));
		expandAdapter=new ExpandAdapter(CategoryActivity.this, expanddata);
		expandableListView=(ExpandableListView) findViewById(R.id.expandableListView);
		// Drops the default indicator; getGroupView draws its own arrow from Category.expand
		// instead.
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// keep only one group expanded at a time
				for(int i=0;i<expandableListView.getCount();i++){
	                if(groupPosition!=i)
	                    expandableListView.collapseGroup(i);
	                }
				// Stored so that getGroupView shows the down arrow for this group.
				expanddata.get(groupPosition).setExpand(true);
			}
		});
		expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				// A position equal to the group count is mapped onto the last group, so its flag
				// is cleared without reading past the end of the list.
				if(groupPosition==expanddata.size()){
					expanddata.get(groupPosition-1).setExpand(false);
				}else
				expanddata.get(groupPosition).setExpand(false);
			}
		});
		expandableListView.setAdapter(expandAdapter);
		((TextView) findViewById(R.id.title_tv)).setText("分类");
	}
	
	@Override
	protected void onResume() {
		// Sends an "into_category" event to Umeng analytics each time the screen comes back to the
		// foreground.
		MobclickAgent.onEvent(this, "into_category");
		super.onResume();
	}
	/**
	 * Sets the type on each filter in place and returns the same list object it was given.
	 */
	public List<SerchFilter> setfileterType(List<SerchFilter> serchFilters,String type){
        for (SerchFilter serchFilter : serchFilters) {
            serchFilter.setType(type);
        }
        return serchFilters;
    }
	/**
	 * Marks only the first filter as selected and puts that filter's name back as the group
	 * header. The list must not be empty, because get(0) is read.
	 */
	public void resetGroupFilter(List<SerchFilter> serchFilters,int groupposition){
		for (SerchFilter serchFilter : serchFilters) {
			 serchFilter.setSelected(false);
		 }
		 serchFilters.get(0).setSelected(true);
		 expanddata.get(groupposition).setName(serchFilters.get(0).getName());
	}
	/**
	 * One expandable group: its header name, which changes to the last chosen filter, its filters,
	 * and whether it is expanded, which sets the arrow icon.
	 */
	class Category {
		
		private boolean expand=false;
		private String name;
		private List<SerchFilter> items;
	 
		Category(String name, List<SerchFilter> items) {
			this.name = name;
			this.items = items;
		}
		
		boolean isExpand() {
			return expand;
		}
		void setExpand(boolean expand) {
			this.expand = expand;
		}
		String getName() {
			return name;
		}
		void setName(String name) {
			this.name = name;
		}
		List<SerchFilter> getItems() {
			return items;
		}
		void setItems(List<SerchFilter> items) {
			this.items = items;
		}	
	}
	/**
	 * Adapts the Category list for the ExpandableListView; each group has one child row that shows
	 * all of that group's filters in a grid.
	 */
	class ExpandAdapter extends BaseExpandableListAdapter {
		
		private Context context;
		private List<Category> expanddata;
		LayoutInflater inflater;
		ExpandAdapter(Context context,List<Category> expanddata) {
			this.context=context;
			this.expanddata=expanddata;
			inflater=LayoutInflater.from(context);
		}
	 
		@Override
		public int getGroupCount() {
			return expanddata.size();
		}
	 
		@Override
		public int getChildrenCount(int groupPosition) {
			List<SerchFilter> items=expanddata.get(groupPosition).getItems();
			// Returns one child rather than items.size(), because that single row holds a GridView
			// with every filter.
			return items==null?0:1;
		}
	 
		@Override
		public Object getGroup(int groupPosition) {
			return expanddata.get(groupPosition);
		}
	 
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Category category=expanddata.get(groupPosition);
			// The single child is represented by the group's first filter.
			return  category.getItems()!=null?category.getItems().get(0):null;
		}
	 
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}
	 
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}
	 
		@Override
		public boolean hasStableIds() {
			return false;
		}
	 
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=inflater.inflate(R.layout.expandgroup, null);
			}
			TextView textView=(TextView) convertView.findViewById(R.id.title);
			textView.setText(expanddata.get(groupPosition).getName());
			ImageView img=(ImageView) convertView.findViewById(R.id.tag);
			if(expanddata.get(groupPosition).isExpand()){
				img.setImageResource(R.drawable.down_arrow);
			}else{
				img.setImageResource(R.drawable.right_arrow);
			}
			return convertView;
		}
	 
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=inflater.inflate(R.layout.expanditem, null);
			}
			GridView gridView=(GridView) convertView.findViewById(R.id.gridview);
			// The copy holds the same SerchFilter objects as the group's list. Selection flags set
			// here are therefore also seen by resetGroupFilter and by later redraws.
			final List<SerchFilter> serchFilters=new ArrayList<SerchFilter>();
			serchFilters.addAll(expanddata.get(groupPosition).getItems());
			final GridViewAdapter gridViewAdapter = new GridViewAdapter(serchFilters, CategoryActivity.this);
			gridView.setAdapter(gridViewAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// Every flag in the group is cleared first, so exactly one filter shows as
					// selected after notifyDataSetChanged.
					for (SerchFilter serchFilter : serchFilters) {
						serchFilter.setSelected(false);
					}
					serchFilters.get(position).setSelected(true);
					gridViewAdapter.notifyDataSetChanged();
					final SerchFilter serchFilter=serchFilters.get(position);	
		    			// A jubu filter excludes all others: the other three groups are reset, their
		    			// ids go back to "0" and their title parts are cleared.
		    			if(serchFilter.getType().equals(SERCHTYPE_JUBU)){
		    				 resetGroupFilter(expanddata.get(0).getItems(), 0);
		    				 resetGroupFilter(expanddata.get(1).getItems(), 1);
		    				 resetGroupFilter(expanddata.get(3).getItems(), 3);
		    				jubu=""+serchFilter.getId();
		    				titlejubu=serchFilter.getName();
		    				style="0";
		    				fangjian="0";
		    				fangxing="0";
		    				titlestyle="";
		    				titlespace="";
		    				titlehxing="";
		    				if (titlejubu.startsWith("全部")){
		    					titlejubu="最新";
		    				}
		    				Intent intent=new Intent(CategoryActivity.this, CategoryResultActivity.class);
		    		    	intent.putExtra("jubu", jubu);
		    		    	intent.putExtra("fangxing", fangxing);
		    		    	intent.putExtra("fangjian", fangjian);
		    		    	intent.putExtra("fengge", style);
		    		    	intent.putExtra("title", titlejubu);
		    		    	// The record type "j" is the same letter that CategoryResultActivity
		    		    	// uses as the parameter key for jubu.
		    		    	Recode recode=new Recode("j", serchFilter.getName(), ""+serchFilter.getId(), 1);
		    		    	recodserchkey(recode);
		    		    	Log.i("osme", serchFilter.getName()+expanddata.get(groupPosition).getName());
		    		    	// The header takes the chosen filter's name; notifyDataSetChanged
		    		    	// redraws the headers and the grid rows.
		    		    	expanddata.get(groupPosition).setName(serchFilter.getName());
		    		    	expandAdapter.notifyDataSetChanged();
		    		    	startActivity(intent);
		    			}else{
		    				String title="";
		    				String type="";
		    				 String titles[];
		    				 // Any choice other than jubu drops a jubu filter: group 2 goes back
		    				 // to its first entry and jubu goes back to "0".
		    				 resetGroupFilter(expanddata.get(2).getItems(), 2);
		    				 jubu="0";
		    			// Choosing a fangjian clears the fangxing id, its title part and its group
		    			// selection, and choosing a fangxing does the reverse. At most one of
		    			// titlehxing and titlespace is set, so the title has at most two parts.
		    			if(serchFilter.getType().equals(SERCHTYPE_FANGJIAN)){
		    				fangjian=""+serchFilter.getId();
		    				titlespace=serchFilter.getName();	
		    				titlehxing="";
		    				type="z";
		    				resetGroupFilter(expanddata.get(1).getItems(), 1);
		    				fangxing="0";
		    			    }
		    			    if(serchFilter.getType().equals(SERCHTYPE_STYLE)){
		    			    	style=""+serchFilter.getId();
		    			        titlestyle=serchFilter.getName();
		    			        type="s";
		    			    }
		    			    if(serchFilter.getType().equals(SERCHTYPE_FANGXING)){
		    			        fangxing=""+serchFilter.getId();
		    			        titlehxing=serchFilter.getName();
		    			        type="h";
		    			        titlespace="";
		    			        resetGroupFilter(expanddata.get(3).getItems(), 3);
		    			        fangjian="0";
		    			    }
		    			    // The title is the style part followed by the fangxing or fangjian
		    			    // part, joined by "-". For example, titlestyle "A" and titlespace "B"
		    			    // give "A-B". With titlehxing "C" instead, the result is "A-C-", and
		    			    // the trailing dash is then cut to give "A-C".
		    			    if (!titlestyle.equals("")){
		    				 title+=titlestyle+"-";
		    			    }
		    			    if (!titlehxing.equals("")){
		    			    	title+=titlehxing+"-";
		    			    	titlespace="";
		    			    }
		    			    if (!titlespace.equals("")){
		    			    	title+=titlespace;
		    			    	titlehxing="";
		    			    }
		    			    if(title.endsWith("-")){
		    			    	title=title.substring(0, title.length()-1);
		    			    }
		    			  
		    			    // parts that are "全部" are dropped from the title
		    			    titles = title.split("-");
		    			    if(titles.length==1){
		    			    	if(titles[0].startsWith("全部")){
		    			    		title="最新";
		    			    	}
		    			    }else{
		    			    	// Example: "全部X-B" becomes "B" and "A-全部Y" becomes "A". A single
		    			    	// part, or both parts, starting with "全部" gives "最新".
		    			    	if(titles[0].startsWith("全部")&&titles[1].startsWith("全部")){
	    			    			title="最新";
		    			    	}else{
		    			    		if(titles[0].startsWith("全部")){
			    			    		title=titles[1];
			    			    	}
		    			    		if(titles[1].startsWith("全部")){
			    			    		title=titles[0];
			    			    	}
		    			    	}
		    			    }
		    		    	Intent intent=new Intent(CategoryActivity.this, CategoryResultActivity.class);
		    		    	intent.putExtra("jubu", jubu);
		    		    	intent.putExtra("fangxing", fangxing);
		    		    	intent.putExtra("fangjian", fangjian);
		    		    	intent.putExtra("fengge", style);
		    		    	intent.putExtra("title", title);
		    		    	// type is "z", "s" or "h" for the chosen group, matching the parameter
		    		    	// keys used by CategoryResultActivity.
		    		    	Recode recode=new Recode(type, serchFilter.getName(), ""+serchFilter.getId(), 1);
			    		    recodserchkey(recode);
		    		    	expanddata.get(groupPosition).setName(serchFilter.getName());
		    		    	expandAdapter.notifyDataSetChanged();
		    		    	startActivity(intent);
		    			}
				}
			});
			return convertView;
		}
	 
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		 
	}
	/**
	 * Grid of one group's filters. It shares the SerchFilter objects with the group and highlights
	 * the one that is selected.
	 */
	class GridViewAdapter extends BaseAdapter{
		private List<SerchFilter> serchFilters;
		private LayoutInflater inflater;
		GridViewAdapter(List<SerchFilter> data,Context context){
			this.serchFilters=data;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return serchFilters.size();
		}

		@Override
		public Object getItem(int position) {
			return serchFilters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=inflater.inflate(R.layout.gridview_item, null);
			}
			SerchFilter serchFilter=serchFilters.get(position);
			TextView textView=(TextView) convertView.findViewById(R.id.name);
			textView.setText(serchFilter.getName());
			// The selected filter gets colored text on category_bg, and the others get black text
			// on white. Both branches set both properties, so a recycled convertView never keeps
			// its old look.
			if(serchFilter.isSelected()){
				textView.setTextColor(Color.parseColor("#a7cf1c"));
				textView.setBackgroundResource(R.drawable.category_bg);
			}else{
				textView.setTextColor(Color.parseColor("#000000"));
				textView.setBackgroundResource(android.R.color.white);
			}
			return convertView;
		}
		
	}
	/**
	 * Stores the chosen filter as a Recode through a new ShouCangutile created on each call.
	 */
	public void recodserchkey(Recode recode){
		new ShouCangutile(this).addrecode(recode);
	}
}
