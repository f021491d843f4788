package com.selneria.android.app.entity;

/**
 * UGC分类中的一项; nothing reads its fields here.
 */
public class UGCCategoryItem {
}
