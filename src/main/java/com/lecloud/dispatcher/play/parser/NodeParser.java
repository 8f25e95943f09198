/*
 * Maps node JSON onto NodeInfoList with a default Gson and wraps it in a ResultJson. Unlike the
 * other parsers, it has no empty check and no catch, so malformed JSON throws out of parseModel.
 */
package com.lecloud.dispatcher.play.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.play.entity.NodeInfoList;

public class NodeParser extends BaseJsonParser<NodeInfoList> {
	@Override
	public ResultJson<NodeInfoList> parseModel(String data){
		// A default Gson matches JSON keys to field names, so the input keys must be nodelist,
		// curtime, ercode and errinfo, not the accessor names.
		NodeInfoList nodeInfoList = new Gson().fromJson(data, new TypeToken<NodeInfoList>() {
        }.getType());

		ResultJson<NodeInfoList> result = new ResultJson<NodeInfoList>();
		result.setData(nodeInfoList);
		return result;
	}
}
