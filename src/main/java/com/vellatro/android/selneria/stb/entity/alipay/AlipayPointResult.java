package com.vellatro.android.selneria.stb.entity.alipay;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

/**
 * 二维码充值说明 (app/points.action)
 */
public class AlipayPointResult extends IvmRespond {
	private static final long serialVersionUID = 1L;
}
