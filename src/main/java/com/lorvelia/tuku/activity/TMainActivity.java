/*
 * Hosts three browsing modes, the multi-picture, single-picture and subject fragments, behind a
 * tab bar, plus a filter bar whose four labels open a grid of choices. A label click highlights
 * that label by tab number 1 to 4 and opens the grid with a filter type 1 to 8, picked by whether
 * the single-picture fragment is in space-filter mode. Picking an item stores it and requeries one
 * fragment with all four of that mode's filters. initData must run before initViews. The chosen
 * mode is kept in preferences.
 */
package com.lorvelia.tuku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TColor;
import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.adapter.ColorAdapter;
import com.lorvelia.tuku.adapter.FilterAdapter;
import com.lorvelia.tuku.activity.base.BaseAppActivity;
import com.lorvelia.tuku.activity.pic.PicPreloader;
import com.lorvelia.tuku.activity.pic.PicStateManager;
import com.lorvelia.tuku.activity.pic.TMultiPicFragment;
import com.lorvelia.tuku.activity.pic.TSinglePicFragment;
import com.lorvelia.tuku.activity.subject.TSubjectFragment;
import com.lorvelia.tuku.activity.web.TPushWebActivity;
import com.lorvelia.tuku.util.AnalyticsTracker;
import com.lorvelia.tuku.util.FilterRepository;
import com.lorvelia.tuku.util.PreferenceStore;
import com.lorvelia.tuku.view.TMaxHeightGridView;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TMainActivity extends BaseAppActivity implements View.OnClickListener {

	/**
	 * This starts at 0, so the first back press is always far more than 2000 ms later and only
	 * shows the exit prompt.
	 */
	private long lastBackPressTime = 0;//上次按下返回键时间
	private TSinglePicFragment singlePicFragment;// 空间Fragment
	private TMultiPicFragment multiPicFragment;// 多图Fragment
	private TSubjectFragment subjectFragment;// 专题Fragment
	/**
	 * This is static, so it outlives this instance. onCreate sets it to true once it runs with the
	 * tag extra, and openWebPage reads it to decide whether the main screen is already up.
	 */
	public static boolean webLaunched = false;
	private LinearLayout filterBar;// 筛选条
	private TextView multiPicTab;// 多图Tab
	private TextView singlePicTab;// 单图Tab
	private TextView subjectTab;// 专题Tab
	/**
	 * The labels are shared between modes: in space-filter mode this one shows the space choice
	 * and otherwise the house type. areaLabel likewise shows the part choice or the area.
	 */
	private TextView houseTypeLabel;// 空间/户型Label
	private TextView styleLabel;// 风格/风格Label
	private TextView colorLabel;// 颜色Label
	private TextView areaLabel;// 面积/局部Label

	private TFilterCollection filterCollection; // 筛选数据集合
	/**
	 * These two lists back filterAdapter and colorAdapter. showFilterList clears and refills them
	 * in place, so the adapters always show the list of the open filter type.
	 */
	private List<TBaseFilter> filterItems;// 筛选条件列表数据列表
	private List<TColor> colorItems;// 筛选条件列表颜色列表
	private ColorAdapter colorAdapter;// 颜色适配器
	private FilterAdapter filterAdapter;// 筛选列表的适配器

	/**
	 * All eight selection fields start out pointing at this one object or at defaultColor. A
	 * typeId of "0" marks an unrestricted choice, and it makes each label show its placeholder
	 * name instead of a value.
	 */
	private TBaseFilter defaultFilter;// 默认筛选
	private TBaseFilter styleFilter;// 空间模式风格筛选
	private TBaseFilter secondStyleFilter;// 多图模式风格筛选
	private TBaseFilter houseTypeFilter; //户型筛选
	private TBaseFilter areaFilter;// 面积筛选
	private TBaseFilter spaceFilter;// 空间筛选
	private TBaseFilter partFilter;// 局部筛选

	private TColor colorFilter;// 空间模式色类型筛选
	private TColor secondColorFilter;// 色类型
	private TColor defaultColor;// 默认颜色筛选

	/**
	 * The map is keyed by tab number: 1 style, 2 house type or space, 3 area or part, 4 colour.
	 * Key 0 is never stored, so callers must skip it before a lookup.
	 */
	private HashMap<Integer, TextView> labelsByTab;// 以tab做key的TextView
	private RelativeLayout filterPanel;// 过滤面板
	private TMaxHeightGridView filterGrid;
	/**
	 * The code uses these types: 1 space, 2 part, 3 colour and 4 style in space-filter mode; 5
	 * style, 6 house type, 7 area and 8 colour otherwise. 0 means no panel is open.
	 */
	int activeFilterType = 0;// 空间类型，即用户点击Tab的类型 1-空间,2-局部,3-颜色 4-风格 5-多图风格 6-户型
	private int selectedTab = 0;// 用户选中标签的Tab , 0默认 1style 2户型 3面积 4 色系

	/**
	 * 更新风格Label
	 */
	private void updateStyleLabel() {
		// This reads secondStyleFilter, the multi-picture style. The space-mode style goes onto
		// the same label through updateSecondStyleLabel, which reads styleFilter.
		if (secondStyleFilter.getTypeId()
				.equals("0"))
			styleLabel.setText("风格");
		else
			styleLabel
					.setText(secondStyleFilter.getValue());
	}

	/**
	 * 更新户型Label
	 */
	private void updateHouseTypeLabel() {
		if (houseTypeFilter.getTypeId()
				.equals("0"))
			houseTypeLabel.setText("户型");
		else
			houseTypeLabel
					.setText(houseTypeFilter.getValue());
	}

	/**
	 * 更新面积Label
	 */
	private void updateAreaLabel() {
		if (areaFilter.getTypeId()
				.equals("0"))
			areaLabel.setText("面积");
		else
			areaLabel.setText(areaFilter.getValue());
	}

	/**
	 * 更新色系Label
	 */
	private void updateColorLabel() {
		if (secondColorFilter.getTypeId()
				.equals("0"))
			colorLabel.setText("颜色");
		else
			colorLabel.setText(secondColorFilter
					.getName());
	}

	/**
	 * 重置用户选中标签颜色
	 *
	 * @param newTab 新标签
	 */
	private void resetTabColor(int newTab) {
		// Tab 0 means nothing is highlighted and has no entry in labelsByTab, so it is skipped.
		// selectedTab is cleared either way.
		if (newTab != 0) {
			labelsByTab.get(newTab).setTextColor(getResources()
					.getColor(R.color.text_gray3));
		}
		selectedTab = 0;
	}

	/**
	 * 应用筛选条件
	 *
	 * @param filterType  筛选条件类型
	 * @param filterIndex 筛选条件索引
	 */
	void applyFilterChoice(int filterType, int filterIndex) {

		//选中的筛选条件不同，取值也不同
		switch (filterType) {
		// 筛选空间
		case 1:
			// Each case stores the chosen item, marks it selected, redraws the grid and then
			// rewrites the label. For example, applyFilterChoice(7, 2) puts filterAdapter's item 2
			// into areaFilter and shows its value on areaLabel.
			spaceFilter = filterAdapter.getFilter(filterIndex);
			filterAdapter.setSelected(spaceFilter);
			filterAdapter.notifyDataSetChanged();
			updateSpaceLabel();
			break;
		// 筛选局部
		case 2:
			partFilter = filterAdapter.getFilter(filterIndex);
			filterAdapter.setSelected(partFilter);
			filterAdapter.notifyDataSetChanged();
			updatePartLabel();
			break;
		// 空间筛选颜色类型
		case 3:
			// For the colour types 3 and 8, the index is a position in colorAdapter, not in
			// filterAdapter, and the item is cast to TColor.
			colorFilter = (TColor) colorAdapter
					.getItem(filterIndex);
			colorAdapter.setSelected(colorFilter);
			colorAdapter.notifyDataSetChanged();
			updateMainColorLabel();
			break;
		// 空间筛选风格
		case 4:
			styleFilter = filterAdapter.getFilter(filterIndex);
			filterAdapter.setSelected(styleFilter);
			filterAdapter.notifyDataSetChanged();
			updateSecondStyleLabel();
			break;
		// 筛选多图模式风格
		case 5:
			secondStyleFilter = filterAdapter.getFilter(filterIndex);
			filterAdapter.setSelected(secondStyleFilter);
			filterAdapter.notifyDataSetChanged();
			updateStyleLabel();
			break;
		// 筛选户型
		case 6:
			houseTypeFilter = filterAdapter.getFilter(filterIndex);
			filterAdapter.setSelected(houseTypeFilter);
			filterAdapter.notifyDataSetChanged();
			updateHouseTypeLabel();
			break;
		// 筛选面积
		case 7:
			areaFilter = filterAdapter.getFilter(filterIndex);
			filterAdapter.setSelected(areaFilter);
			filterAdapter.notifyDataSetChanged();
			updateAreaLabel();
			break;
		// 筛选色系
		case 8:
			secondColorFilter = (TColor) colorAdapter
					.getItem(filterIndex);
			colorAdapter.setSelected(secondColorFilter);
			colorAdapter.notifyDataSetChanged();
			updateColorLabel();
			break;
		}

		// Closing the panel also clears activeFilterType and the tab highlight, so the next label
		// click opens the panel instead of toggling it shut.
		hideFilterPanel();

		//判断是空间筛选还是多图筛选
		if (singlePicFragment.isSpaceFilterMode()) {
			filterSinglePics(spaceFilter.getTypeId(), colorFilter.getTypeId(),
					partFilter.getTypeId(), styleFilter.getTypeId());
		} else {
			filterMultiPics(secondStyleFilter.getTypeId(),
					houseTypeFilter.getTypeId(), areaFilter.getTypeId(),
					secondColorFilter.getTypeId());
		}
	}

	/**
	 * 跳转到网页
	 * 
	 * @param context Context对象
	 * @param title 网页标题
	 * @param url 网页地址
	 */
	public static void openWebPage(Context context, String title, String url) {
		// If the main screen has already run, the page opens directly. Otherwise the main screen
		// is started with tag so that it initializes, and with isWeb, title and url so that its
		// onCreate then opens the page. FLAG_ACTIVITY_NEW_TASK lets either start come from a
		// context that is not an activity.
		if (webLaunched) {
			TPushWebActivity.startWithFlags(context, title, url,
					Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			Intent intent = new Intent(context, TMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tag", true);
			intent.putExtra("isWeb", true);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

	/**
	 * 高亮选中标签
	 * 
	 * @param tab 标签
	 */
	private void highlightTab(int tab) {
		// The new tab is coloured before the old one is greyed. Clicking the already highlighted
		// label in the same mode therefore leaves it grey, and showFilterList then sees the same
		// type, closes the panel and clears the highlight.
		labelsByTab.get(tab).setTextColor(
				getResources().getColor(R.color.orange));
		if (selectedTab != 0) {
			labelsByTab.get(selectedTab).setTextColor(
					getResources().getColor(R.color.text_gray3));
		}
		selectedTab = tab;
	}

	/**
	 * 显示筛选菜单列表
	 * 
	 * @param filterType 筛选类型
	 */
	private void showFilterList(int filterType) {
		if (View.VISIBLE != filterPanel.getVisibility())
			filterPanel.setVisibility(View.VISIBLE);

		//切换筛选条件
		if (activeFilterType == filterType) {
			hideFilterPanel();
		} else {
			activeFilterType = filterType;
			switch (filterType) {
			case 1:// 空间
				// The shared list is refilled, and this type's previous choice is passed to
				// setSelected before the adapter is set on the grid, so the grid opens with that
				// choice marked.
				filterItems.clear();
				filterItems.addAll(this.filterCollection.getSpaces());
				filterAdapter.setSelected(spaceFilter);
				filterGrid.setAdapter(filterAdapter);
				break;
			case 2:// 局部
				filterItems.clear();
				filterItems.addAll(this.filterCollection.getParts());
				filterAdapter.setSelected(partFilter);
				filterGrid.setAdapter(filterAdapter);
				break;
			case 3:// 色系(空间)
				colorItems.clear();
				colorItems.addAll(this.filterCollection.getColors());
				// The first colour entry is given type 1, the same type set on defaultColor.
				// get(0) needs the colour list to hold at least one entry.
				colorItems.get(0).setType(1);
				colorAdapter.setSelected(colorFilter);
				filterGrid.setAdapter(colorAdapter);
				break;
			case 4:// 风格（空间）
				filterItems.clear();
				filterItems.addAll(this.filterCollection.getStyles());
				filterAdapter.setSelected(styleFilter);
				filterGrid.setAdapter(filterAdapter);
				break;
			case 5:// 风格（多图）
				filterItems.clear();
				filterItems.addAll(this.filterCollection.getStyles());
				filterAdapter.setSelected(secondStyleFilter);
				filterGrid.setAdapter(filterAdapter);
				break;
			case 6:// 户型
				filterItems.clear();
				filterItems.addAll(this.filterCollection.getHomeTypes());
				filterAdapter.setSelected(houseTypeFilter);
				filterGrid.setAdapter(filterAdapter);
				break;
			case 7:// 面积
				filterItems.clear();
				filterItems.addAll(this.filterCollection.getArea());
				filterAdapter.setSelected(areaFilter);
				filterGrid.setAdapter(filterAdapter);
				break;
			case 8:// 色系（多图）
				colorItems.clear();
				colorItems.addAll(this.filterCollection.getColors());
				colorItems.get(0).setType(1);
				colorAdapter.setSelected(secondColorFilter);
				filterGrid.setAdapter(colorAdapter);
				break;
			}
		}
	}

	/**
	 * 关闭过滤面板
	 */
	private void hideFilterPanel() {
		// Unlike hidePanelAndReset, this sets GONE without checking visibility. Both clear
		// activeFilterType and the tab highlight.
		filterPanel.setVisibility(View.GONE);
		activeFilterType = 0;
		resetTabColor(selectedTab);
	}

	/**
	 * 隐藏过滤面板，并且重置用户选中标签颜色
	 */
	private void hidePanelAndReset() {
		if (View.VISIBLE == filterPanel.getVisibility())
			filterPanel.setVisibility(View.GONE);
		activeFilterType = 0;
		resetTabColor(selectedTab);
	}

	/**
	 * 选择空间模式
	 */
	private void selectSinglePicTab() {
		multiPicTab.setTextColor(getResources().getColor(R.color.text_gray3));
		multiPicTab.setBackgroundResource(R.drawable.multi_pic_default);
		singlePicTab.setTextColor(getResources().getColor(
				R.color.text_wave_green));
		singlePicTab.setBackgroundResource(R.drawable.single_pic_selected);
		subjectTab.setTextColor(getResources().getColor(R.color.text_gray3));
		subjectTab.setBackgroundResource(R.drawable.subject_pic_default);
		filterBar.setVisibility(View.VISIBLE);

		// The labels are shared by both filter modes, so every mode switch rewrites all four from
		// that mode's stored filters and then closes any open panel.
		updateSpaceLabel();
		updatePartLabel();
		updateMainColorLabel();
		updateSecondStyleLabel();

		hidePanelAndReset();
	}

	/**
	 * 选择多图模式
	 */
	private void selectMultiPicTab() {
		multiPicTab.setTextColor(getResources().getColor(
				R.color.text_wave_green));
		multiPicTab.setBackgroundResource(R.drawable.multi_pic_selected);
		singlePicTab.setTextColor(getResources().getColor(R.color.text_gray3));
		singlePicTab.setBackgroundResource(R.drawable.single_pic_default);
		subjectTab.setTextColor(getResources().getColor(R.color.text_gray3));
		subjectTab.setBackgroundResource(R.drawable.subject_pic_default);
		filterBar.setVisibility(View.VISIBLE);

		updateStyleLabel();
		updateHouseTypeLabel();
		updateAreaLabel();
		updateColorLabel();

		hidePanelAndReset();
	}

	/**
	 * 选择专题模式
	 */
	private void selectSubjectTab() {
		multiPicTab.setTextColor(getResources().getColor(R.color.text_gray3));
		multiPicTab.setBackgroundResource(R.drawable.multi_pic_default);
		singlePicTab.setTextColor(getResources().getColor(R.color.text_gray3));
		singlePicTab.setBackgroundResource(R.drawable.single_pic_default);
		subjectTab.setTextColor(getResources()
				.getColor(R.color.text_wave_green));
		subjectTab.setBackgroundResource(R.drawable.subject_pic_selected);
		// Subject mode has no filters, so the bar is hidden. The stored filters of the other modes
		// are left untouched.
		filterBar.setVisibility(View.GONE);
		hidePanelAndReset();
	}

	/**
	 * 更新空间模式风格Label
	 */
	private void updateSecondStyleLabel() {
		if (styleFilter.getTypeId().equals("0"))
			styleLabel.setText("风格");
		else
			styleLabel.setText(styleFilter.getValue());
	}

	/**
	 * 更新空间筛选
	 */
	private void updateSpaceLabel() {
		if (spaceFilter.getTypeId().equals("0")) {
			houseTypeLabel.setText("空间");
		} else {
			houseTypeLabel.setText(spaceFilter.getValue());
		}
	}

	/**
	 * 更新局部筛选Label
	 */
	private void updatePartLabel() {
		if (partFilter.getTypeId().equals("0")) {
			areaLabel.setText("局部");
		} else {
			areaLabel.setText(partFilter.getValue());
		}
	}

	/**
	 * 更新主色系Label
	 */
	private void updateMainColorLabel() {
		if (colorFilter.getTypeId().equals("0")) {
			colorLabel.setText("颜色");
		} else {
			colorLabel.setText(colorFilter.getName());
		}
	}

	/**
	 * 多图筛选,这里设置风格，户型面积，颜色筛选
	 * 
	 * @param styleId 风格id
	 * @param houseTypeId 户型id
	 * @param areaId 面积id
	 * @param colorId 色系id
	 */
	public void filterMultiPics(String styleId, String houseTypeId, String areaId,
			String colorId) {
		multiPicFragment.applyFilter(styleId, houseTypeId, areaId, colorId, 0);
	}

	/**
	 * 单图筛选，设置空间，局部(色系)，风格 筛选
	 * 
	 * @param spaceId 空间id
	 * @param colorId 色系id
	 * @param partId 局部id
	 * @param styleId 风格id
	 */
	public void filterSinglePics(String spaceId, String colorId, String partId,
			String styleId) {
		// Parameters are reordered for the fragment: space, part, colour, style.
		singlePicFragment.applyFilter(spaceId, partId, colorId, styleId, 0);
	}

	/**
	 * 初始化筛选数据
	 */
	public void initData() {
		//默认过滤条件
		this.defaultFilter = new TBaseFilter();
		this.defaultFilter.setTypeId("0");
		this.defaultFilter.setValue("不限");

		this.defaultColor = new TColor();
		this.defaultColor.setValue("#eeeeee");
		this.defaultColor.setTypeId("0");
		this.defaultColor.setName("不限");
		this.defaultColor.setType(1);

		//选中过滤条件，风格，户型，面积，色系，
		this.styleFilter = this.defaultFilter;
		this.secondStyleFilter = this.defaultFilter;
		this.houseTypeFilter = this.defaultFilter;
		this.areaFilter = this.defaultFilter;

		//空间，局部，空间单图筛选颜色
		this.spaceFilter = this.defaultFilter;
		this.partFilter = this.defaultFilter;
		this.colorFilter = this.defaultColor;
		//多图筛选颜色
		this.secondColorFilter = this.defaultColor;

		// The filter choices are loaded once here. showFilterList copies from this collection each
		// time a panel opens.
		this.filterCollection = FilterRepository
				.getInstance().loadFilters(this);

		// The adapters are built over these list objects once. Later updates change only the
		// lists' contents, so the adapters stay bound to them.
		this.filterItems = new ArrayList<TBaseFilter>();
		this.colorItems = new ArrayList<TColor>();
		this.filterAdapter = new FilterAdapter(this, this.filterItems);
		this.colorAdapter = new ColorAdapter(this, this.colorItems);
	}

	/**
	 * 用id寻找控件
	 */
	public void initViews() {
		this.multiPicTab = (TextView) findView(R.id.text_multi_tab);
		this.singlePicTab = (TextView) findView(R.id.text_single_tab);
		this.subjectTab = (TextView) findView(R.id.text_subject_tab);
		this.filterBar = (LinearLayout) findView(R.id.label_bar);
		findView(R.id.text_setting).setOnClickListener(this);
		this.multiPicTab.setOnClickListener(this);
		this.singlePicTab.setOnClickListener(this);
		this.subjectTab.setOnClickListener(this);
		this.styleLabel = (TextView) findView(R.id.text_style_label);
		this.houseTypeLabel = (TextView) findView(R.id.text_house_part_label);
		this.areaLabel = (TextView) findView(R.id.text_house_space_label);
		this.colorLabel = (TextView) findView(R.id.text_color_label);
		this.styleLabel.setOnClickListener(this);
		this.houseTypeLabel.setOnClickListener(this);
		this.areaLabel.setOnClickListener(this);
		this.colorLabel.setOnClickListener(this);
		this.labelsByTab = new HashMap<Integer, TextView>();
		this.labelsByTab.put(1, this.styleLabel);
		this.labelsByTab.put(2, this.houseTypeLabel);
		this.labelsByTab.put(3, this.areaLabel);
		this.labelsByTab.put(4, this.colorLabel);
		this.filterGrid = ((TMaxHeightGridView) findView(R.id.gv_filters));
		this.filterPanel = ((RelativeLayout) findView(R.id.rl_filter_panel));
		this.filterPanel.setOnClickListener(this);
		this.singlePicFragment = ((TSinglePicFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_single_pic));
		this.multiPicFragment = ((TMultiPicFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_multi_pic));
		this.subjectFragment = ((TSubjectFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_subject));

		// The default of 1 means multi-picture, 2 opens single-picture and 3 opens subject,
		// matching the values onClick stores when the user switches tabs.
		int currentShowType = PreferenceStore.getInt("CURRENT_SHOW_TYPE",
				1);

		//进入应用时展示单图页面
		if (2 == currentShowType) {
			selectSinglePicTab();
			// The two modes not in use are hidden in one transaction, so their fragments stay
			// attached and can simply be shown later.
			getSupportFragmentManager().beginTransaction()
					.hide(this.multiPicFragment).hide(this.subjectFragment)
					.commit();
			PreferenceStore.putInt("IS_FIRST_IN_SINGLE_PIC", 0);
		} else if (3 == currentShowType)// 进入应用时展示专题页面
		{
			selectSubjectTab();
			getSupportFragmentManager().beginTransaction()
					.hide(this.singlePicFragment)
					.hide(this.multiPicFragment).commit();
		} else// 进入应用时展示多图页面(默认)
		{
			selectMultiPicTab();
			getSupportFragmentManager().beginTransaction()
					.hide(this.singlePicFragment)
					.hide(this.subjectFragment).commit();
			PreferenceStore.putInt("IS_FIRST_IN_MULTI_PIC", 0);
		}

		filterGrid.setOnItemClickListener(new FilterItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_setting:
			// 设置
			TSettingActivity.openSettings(this);
			break;
		case R.id.text_multi_tab:
			// The switch happens only if the target fragment's canSwitch() allows it. The tab
			// look, the visible fragment and the stored mode then change together, so the next
			// launch reopens this mode.
			if (this.multiPicFragment.canSwitch()) {
				selectMultiPicTab();
				getSupportFragmentManager().beginTransaction()
						.hide(this.subjectFragment)
						.hide(this.singlePicFragment)
						.show(this.multiPicFragment).commit();
				PreferenceStore.putInt("CURRENT_SHOW_TYPE", 1);
				PreferenceStore.putInt("IS_FIRST_IN_MULTI_PIC", 0);
			}
			break;
		case R.id.text_single_tab:
			if (this.singlePicFragment.canSwitch()) {
				selectSinglePicTab();
				getSupportFragmentManager().beginTransaction()
						.hide(this.subjectFragment)
						.hide(this.multiPicFragment)
						.show(this.singlePicFragment).commit();
				PreferenceStore.putInt("CURRENT_SHOW_TYPE", 2);
				PreferenceStore.putInt("IS_FIRST_IN_SINGLE_PIC", 0);
			}
			break;
		case R.id.text_subject_tab:
			// 点击专题模式
			if (this.subjectFragment.canSwitch()) {
				selectSubjectTab();
				getSupportFragmentManager().beginTransaction()
						.show(this.subjectFragment)
						.hide(this.multiPicFragment)
						.hide(this.singlePicFragment).commit();
				PreferenceStore.putInt("CURRENT_SHOW_TYPE", 3);
				PreferenceStore.putInt("IS_FIRST_IN_SINGLE_PIC", 0);
			}
			break;
		case R.id.text_style_label:
			// 点击风格
			highlightTab(1);
			if (this.singlePicFragment.isSpaceFilterMode())
				showFilterList(4);
			else
				showFilterList(5);
			break;
		case R.id.text_house_part_label:
			// 点击户型,单图模式为空间
			highlightTab(2);
			if (this.singlePicFragment.isSpaceFilterMode())
				showFilterList(1);
			else
				showFilterList(6);
			break;
		case R.id.text_house_space_label:
			// 点击面积,单图模式为局部
			highlightTab(3);
			if (this.singlePicFragment.isSpaceFilterMode())
				showFilterList(2);
			else
				showFilterList(7);
			break;
		case R.id.text_color_label:
			highlightTab(4);
			if (this.singlePicFragment.isSpaceFilterMode())
				showFilterList(3);
			else
				showFilterList(8);
			break;
		// Clicking the panel itself closes it and clears the tab highlight.
		case R.id.rl_filter_panel:
			hideFilterPanel();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this); // 友盟自动更新
		// Without the tag extra this is a plain launch: it hands over to the index screen and
		// finishes without initializing anything. Only a start that carries tag sets up the
		// screen.
		if (!getIntent().getBooleanExtra("tag", false)) {
			Intent intent = new Intent();
			intent.setClass(this, TIndexActivity.class);
			startActivity(intent);
			finish();
		} else {
			// This is set before initViews, so from now on openWebPage opens pages directly
			// instead of restarting this screen.
			webLaunched = true;
			initData();
			initViews();
			// A start from openWebPage carries isWeb, so the requested page opens on top once the
			// main screen is built.
			if (getIntent().hasExtra("isWeb")) {
				TPushWebActivity.start(this,
						getIntent().getStringExtra("title"), getIntent()
								.getStringExtra("url"));
			}
			AnalyticsTracker.trackSession(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		//按下返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			long currentTime = System.currentTimeMillis();
			//大于2秒，则提示
			if (currentTime - this.lastBackPressTime > 2000) {
				showToast("再按一次退出程序");
				this.lastBackPressTime = System.currentTimeMillis();
			} else {
				//清除缓存
				PicPreloader.release();
				PicStateManager.clear();
				finish();
				System.exit(0);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
