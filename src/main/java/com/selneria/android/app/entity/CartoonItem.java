package com.selneria.android.app.entity;

/**
 * 卡通片列表中的一项; nothing reads its fields here.
 */
public class CartoonItem {
}
