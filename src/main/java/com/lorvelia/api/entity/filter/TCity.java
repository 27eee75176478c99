package com.lorvelia.api.entity.filter;

/**
 * 热门城市（筛选配置的hotCity）
 */
public class TCity {
}
