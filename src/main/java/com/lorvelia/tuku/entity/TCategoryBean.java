/*
 * Wrapper for a category response: a list of DataEntity, each holding a pinyin string, a list of
 * category names and a type string, all stored and returned as given. toString prints the whole
 * nested structure through each element's own toString.
 */
package com.lorvelia.tuku.entity;

import java.util.List;

public class TCategoryBean {

    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TCategoryBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class: every DataEntity is tied to an enclosing TCategoryBean, so it cannot
     * be created without one.
     */
    public class DataEntity {

        private String pinyin;
        private List<String> category;
        private String type;

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setCategory(List<String> category) {
            this.category = category;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPinyin() {
            return pinyin;
        }

        public List<String> getCategory() {
            return category;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "pinyin='" + pinyin + '\'' +
                    ", category=" + category +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
