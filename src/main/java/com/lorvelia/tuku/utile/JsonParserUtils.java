/*
 * Turns the "content" array of a comment or topic reply into beans, one per element in the array's
 * order; a missing or non-array "content" gives null, while an empty array gives an empty list.
 */
package com.lorvelia.tuku.utile;

import com.lorvelia.tuku.bean.Comment;
import com.lorvelia.tuku.bean.ZhuanTi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the lists that the comment and topic endpoints send under "content"; null when there is none.
 */
public class JsonParserUtils {
	private static final JsonParserUtils instance = new JsonParserUtils();

	public static JsonParserUtils getInstance() {
		return instance;
	}

	public List<Comment> getZhutiComment(JSONObject json) {
		JSONArray content = json.optJSONArray("content");
		if (content == null) {
			return null;
		}
		List<Comment> comments = new ArrayList<Comment>();
		for (int i = 0; i < content.length(); i++) {
			JSONObject c = content.optJSONObject(i);
			// optString gives "" for an absent field, so an element without "putime" still yields
			// a Comment, with an empty time.
			comments.add(new Comment(c.optString("username"), c.optString("content"), c.optString("putime")));
		}
		return comments;
	}

	public List<ZhuanTi> getZhuti(JSONObject json) {
		JSONArray content = json.optJSONArray("content");
		if (content == null) {
			return null;
		}
		List<ZhuanTi> zhuanTis = new ArrayList<ZhuanTi>();
		for (int i = 0; i < content.length(); i++) {
			JSONObject z = content.optJSONObject(i);
			zhuanTis.add(new ZhuanTi(z.optString("id"), z.optString("title"), z.optString("pic"),
					z.optString("commentnumber")));
		}
		return zhuanTis;
	}
}
