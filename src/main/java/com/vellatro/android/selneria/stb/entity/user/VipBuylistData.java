/*
 * Wraps a list of VipBuyList entries. The field has no initial value, so getList returns null
 * until setList runs, and setList keeps the given list by reference.
 */
package com.vellatro.android.selneria.stb.entity.user;

import com.vellatro.android.selneria.stb.entity.common.VipBuyList;

import java.io.Serializable;
import java.util.List;

public class VipBuylistData implements Serializable{
	private static final long serialVersionUID = 1L;

	private List<VipBuyList> list;

	/**
	 * @return list
	 */
	public List<VipBuyList> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<VipBuyList> list) {
		this.list = list;
	}

}
