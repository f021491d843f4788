/*
 * Same fields as BuylistItem under its own name, for VIP entries in the purchase record.
 */
package com.vellatro.android.selneria.stb.entity.common;

import com.vellatro.android.selneria.stb.entity.user.BuylistItem;

/**
 * 购买记录中的 vip 套餐, 字段同 BuylistItem
 */
public class VipBuyList extends BuylistItem {
	private static final long serialVersionUID = 1L;
}
