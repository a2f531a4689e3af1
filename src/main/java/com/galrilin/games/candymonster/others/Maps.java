package com.galrilin.games.candymonster.others;

/**
 * Level maps of res/raw/jsondata: platformMap[map][subMap][18 rows][23 cols] (filled by
 * JsonUtil.parseJSON). Bytes above 0 are platform kinds, below 0 items.
 */
public class Maps {

	public static byte[][][][] platformMap;
}
