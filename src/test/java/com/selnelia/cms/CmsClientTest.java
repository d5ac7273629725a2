/*
 * Checks that Content.search sends each parameter value whole, even one holding '&' and '=', by
 * counting the results BeantUtils.genData parses out of the reply.
 */
package com.selnelia.cms;

import static org.junit.Assert.assertEquals;

import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.NewsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CmsClientTest {

	@Before
	public void setUp() throws Exception {
		stubs.StubServer.start();
	}

	@Test
	public void parameterValuesAreSentWhole() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("offset", "0");
		map.put("keyword", "选拔赛");
		// Unchecked cast: the parsed map is assumed to hold a List of NewsBean under "items".
		List<NewsBean> items = (List<NewsBean>) BeantUtils.genData(Content.search(map)).get("items");
		assertEquals(1, items.size());
		assertEquals("游泳世锦赛选拔赛落幕 多人游进达标线", items.get(0).getTitle());
		// split at '&' or '=', the keyword would be empty and match every news
		map.put("keyword", "选拔赛&keyword=");
		// The count comes back as a string, so "0" is compared as text.
		assertEquals("0", BeantUtils.genData(Content.search(map)).get("count"));
	}
}
