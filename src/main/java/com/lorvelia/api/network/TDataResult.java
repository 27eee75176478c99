/*
 * Holds one server response envelope: a version string, the requested action, an integer error
 * code, a total row count for multi-row results and a payload of the caller's chosen type T. It
 * only stores and returns values; the int fields read 0 until set and the other fields read null.
 */
package com.lorvelia.api.network;

/**
 * @param <T> 数据部分类型
 */
public class TDataResult<T> {

    private String version;//版本号

    private String action;//请求的动作

    private int errorCode;//错误码

    private int allRows;//如果有多条数据，该请求下的所有数据条数

    private T data;//请求的数据对应的对象定义
    public String getAction() {
        return action;
    }

    public int getAllRows() {
        return allRows;
    }

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAllRows(int allRows) {
        this.allRows = allRows;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
