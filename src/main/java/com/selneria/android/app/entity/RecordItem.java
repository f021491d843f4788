package com.selneria.android.app.entity;

import com.vellatro.android.selneria.stb.entity.PlayData;

/**
 * 播放记录中的一项: the stb app's history item
 */
public class RecordItem extends PlayData {
}
