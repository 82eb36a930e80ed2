package com.fenvatro.function;

/**
 * Page counts of the article lists.
 */
public class GetList {
	/**
	 * Number of pages of 12 in an article class, rounded up: 24 articles give 2 pages, 25 give 3.
	 */
	public static int GetArticalLictPages(String head, int classId, String appId) throws Exception {
		String count = HttpURLConnectionGetUnit.httpget(head + "/appdata/Article_GetCount?classId="
				+ classId + "&AppId=" + appId);
		int total = Integer.parseInt(JsonPrise.Countprise(count).getCount());
		return total % 12 == 0 ? total / 12 : total / 12 + 1;
	}
}
