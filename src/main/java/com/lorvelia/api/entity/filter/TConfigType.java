package com.lorvelia.api.entity.filter;

/**
 * 筛选配置中的一类配置
 */
public class TConfigType {
}
