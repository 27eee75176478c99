package com.lorvelia.api.entity.check;

import com.network.listener.OnRefreshListener;

/**
 * 自定义
 */
public interface TDefinedFormResponse<T> extends OnRefreshListener {
}
