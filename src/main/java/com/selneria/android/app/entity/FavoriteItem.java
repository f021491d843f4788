package com.selneria.android.app.entity;

/**
 * 收藏的(或购买过的)剧集: the stb app's favourite item
 */
public class FavoriteItem extends com.vellatro.android.selneria.stb.entity.user.FavoriteItem {
}
