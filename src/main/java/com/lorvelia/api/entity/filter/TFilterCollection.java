/*
 * Holds the option lists offered for filtering, filled by Gson from JSON keys named in
 * SerializedName, several of which differ from the field names ("local" fills parts and
 * "progresses" fills progress). Every list getter except getCorpTypes returns the stored list as
 * it is, so a field stays null when its key is absent, and changes a caller makes show up in this
 * object. The TConfigType fields and corpTypes carry no annotations and are set only through
 * setters or by a Gson instance that is not limited to exposed fields.
 */
package com.lorvelia.api.entity.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TFilterCollection {
    
    @Expose
    @SerializedName("style")
    private List<TBaseFilter> styles;
    
    @Expose
    @SerializedName("space")
    private List<TBaseFilter> spaces;
    
    @Expose
    @SerializedName("cityBudget")
    private List<TBaseFilter> cityBudget;
    
    @Expose
    @SerializedName("area")
    private List<TBaseFilter> area;
    
    /**
     * The JSON key "local" fills this field, so code reading getParts gets the server's "local"
     * list.
     */
    @Expose
    @SerializedName("local")
    private List<TBaseFilter> parts;
    
    /**
     * Colour options deserialize into TColor rather than TBaseFilter, unlike the other option
     * lists.
     */
    @Expose
    @SerializedName("color")
    private List<TColor> colors;
    
    @Expose
    @SerializedName("homeType")
    private List<TBaseFilter> homeTypes;
    
    /**
     * Filled from the plural key "progresses", while the field and its accessors use the singular
     * name.
     */
    @Expose
    @SerializedName("progresses")
    private List<TBaseFilter> progress;
    
    @Expose
    @SerializedName("mobileRegular")
    private List<TBaseFilter> mobileRegular;
    
    /**
     * Hot cities deserialize into TCity entries rather than filter entries.
     */
    @Expose
    @SerializedName("hotCity")
    private List<TCity> hotCity;
    
    /**
     * These five fields and corpTypes have no Expose or SerializedName, so a Gson instance that
     * reads them matches JSON keys to the field names exactly as written, underscores included.
     */
    private TConfigType progress_type;
    
    private TConfigType houst_types;
    
    private TConfigType buy_from_type;
    
    private TConfigType category_type;
    
    private TConfigType tag_type;
    
    private List<TBaseFilter> corpTypes;
    

    public List<TBaseFilter> getArea() {
        return area;
    }

    public TConfigType getBuy_from_type() {
        return buy_from_type;
    }

    public TConfigType getCategory_type() {
        return category_type;
    }

    public List<TBaseFilter> getCityBudget() {
        return cityBudget;
    }

    public List<TColor> getColors() {
        return colors;
    }

    /**
     * Builds a new list on every call from three fixed entries with ids "1", "2" and "3" in that
     * order, without reading the corpTypes field. Each caller gets its own list, so adding or
     * removing items does not affect later calls.
     */
    public List<TBaseFilter> getCorpTypes() {
        List<TBaseFilter> list = new ArrayList<TBaseFilter>();
        TBaseFilter  baseFilter = new TBaseFilter();
        baseFilter.setTypeId("1");
        baseFilter.setValue("清包（业主购买所有材料）");
        TBaseFilter baseFilter2 = new TBaseFilter();
        baseFilter2.setTypeId("2");
        baseFilter2.setValue("半包（业主需购买所有主材）");
        TBaseFilter baseFilter3 = new TBaseFilter();
        baseFilter3.setTypeId("3");
        baseFilter3.setValue("全包（施工方购买所有材料）");
        list.add(baseFilter);
        list.add(baseFilter2);
        list.add(baseFilter3);
        return list;
    }

    public List<TBaseFilter> getHomeTypes() {
        return homeTypes;
    }

    public List<TCity> getHotCity() {
        return hotCity;
    }

    public TConfigType getHoust_types() {
        return houst_types;
    }

    public List<TBaseFilter> getMobileRegular() {
        return mobileRegular;
    }

    public List<TBaseFilter> getParts() {
        return parts;
    }

    public List<TBaseFilter> getProgress() {
        return progress;
    }

    public TConfigType getProgress_type() {
        return progress_type;
    }

    public List<TBaseFilter> getSpaces() {
        return spaces;
    }

    public List<TBaseFilter> getStyles() {
        return styles;
    }

    public TConfigType getTag_type() {
        return tag_type;
    }

    public void setArea(List<TBaseFilter> area) {
        this.area = area;
    }

    public void setBuy_from_type(TConfigType buy_from_type) {
        this.buy_from_type = buy_from_type;
    }

    public void setCategory_type(TConfigType category_type) {
        this.category_type = category_type;
    }

    public void setCityBudget(List<TBaseFilter> cityBudget) {
        this.cityBudget = cityBudget;
    }

    public void setColors(List<TColor> colors) {
        this.colors = colors;
    }
  
    public void setCorpTypes(List<TBaseFilter> corpTypes) {
        this.corpTypes = corpTypes;
    }

    public void setHomeTypes(List<TBaseFilter> homeTypes) {
        this.homeTypes = homeTypes;
    }
    
    public void setHotCity(List<TCity> hotCity) {
        this.hotCity = hotCity;
    }
    
    public void setHoust_types(TConfigType houst_types) {
        this.houst_types = houst_types;
    }
    
    public void setMobileRegular(List<TBaseFilter> mobileRegular) {
        this.mobileRegular = mobileRegular;
    }
    
    public void setParts(List<TBaseFilter> parts) {
        this.parts = parts;
    }
    
    public void setProgress(List<TBaseFilter> progress) {
        this.progress = progress;
    }
    
    public void setProgress_type(TConfigType progress_type) {
        this.progress_type = progress_type;
    }
    
    public void setSpaces(List<TBaseFilter> spaces) {
        this.spaces = spaces;
    }
    
    public void setStyles(List<TBaseFilter> styles) {
        this.styles = styles;
    }
    
    public void setTag_type(TConfigType tag_type) {
        this.tag_type = tag_type;
    }
}
