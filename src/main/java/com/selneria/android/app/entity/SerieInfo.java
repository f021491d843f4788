package com.selneria.android.app.entity;

/**
 * 电影/电视剧信息; nothing reads its fields here.
 */
public class SerieInfo {
}
