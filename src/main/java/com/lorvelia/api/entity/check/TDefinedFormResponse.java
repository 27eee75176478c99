package com.lorvelia.api.entity.check;

import com.lorvelia.tuku.view.OnRefreshListener;

/**
 * 自定义
 */
public interface TDefinedFormResponse<T> extends OnRefreshListener {
}
