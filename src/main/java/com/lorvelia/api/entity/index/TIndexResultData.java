package com.lorvelia.api.entity.index;

import com.lorvelia.api.network.TDataResult;

/**
 * 首页接口的返回结果，data为首页的内容
 */
public class TIndexResultData<T> extends TDataResult<T> {
}
