/*
 * Checks how BeantUtils turns raw reply strings into beans: a user reply with genBean, ad slot
 * settings with genAdBeans, and a paged news list with genData. Each test feeds in both
 * well-formed and broken input and checks the result for each.
 */
package com.selnelia.njl.actv.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeantUtilsTest {

	@Test
	public void userReplyCarriesServerMsgOrUnknownError() {
		UserBean bean = BeantUtils.genBean("{\"code\":\"1\",\"msg\":\"密码错误\"}");
		assertEquals("1", bean.getCode());
		assertEquals("密码错误", bean.getMsg());
		// Input that is not JSON still gives a bean rather than null, with code "-1" and the fixed
		// message asserted below.
		bean = BeantUtils.genBean("<html>");
		assertEquals("-1", bean.getCode());
		assertEquals("未知错误", bean.getMsg());
		bean = BeantUtils.genBean("{\"code\":\"0\",\"email\":\"\",\"mobile\":\"13800138000\",\"nickname\":\"n\","
				+ "\"token\":\"t\",\"username\":\"13800138000\"}");
		assertEquals("0", bean.getCode());
		assertEquals("t", bean.getToken());
		// A field missing from the reply, here avstar, comes back null rather than empty.
		assertNull(bean.getAvstar());
	}

	@Test
	public void adSlotsKeptOnlyWhenOnWithTwoPartKey() {
		String slot = "{\"status\":%d,\"key\":\"%s\",\"weight\":%d}";
		// Only two of the seven slots are expected back, in input order: the baidu screen slot and
		// the calroren info slot. The 360 banner is not among them, even though its status is 1
		// and its key has the same four-comma form.
		String json = "{\"baidu\":{\"screen\":" + String.format(slot, 1, "a,,,,b", 2)
				+ ",\"banner\":" + String.format(slot, 0, "a,,,,b", 1)
				+ ",\"info\":" + String.format(slot, 1, "ab", 1) + "},"
				+ "\"360\":{\"screen\":{\"status\":1},\"banner\":" + String.format(slot, 1, "a,,,,b", 1) + "},"
				+ "\"calroren\":{\"screen\":" + String.format(slot, 0, "", 1)
				+ ",\"banner\":" + String.format(slot, 0, "", 1)
				+ ",\"info\":" + String.format(slot, 1, "c,,,,d", 3) + "}}";
		List<AdBean> beans = BeantUtils.genAdBeans(json);
		assertEquals(2, beans.size());
		assertEquals("baidu screen a,,,,b 2", beans.get(0).getUnion() + " " + beans.get(0).getPosition() + " "
				+ beans.get(0).getKey() + " " + beans.get(0).getWeight());
		assertEquals("calroren info c,,,,d 3", beans.get(1).getUnion() + " " + beans.get(1).getPosition() + " "
				+ beans.get(1).getKey() + " " + beans.get(1).getWeight());
		// A reply that cannot be parsed gives a null list, not an empty one.
		assertNull(BeantUtils.genAdBeans("not json"));
	}

	@Test
	public void newsPageSkipsBrokenItemsAndRefusesErrorCode() {
		String page = "{\"code\":\"0\",\"data\":{\"total\":\"2\",\"page\":\"1\",\"offset\":\"0\",\"nextoffset\":\"2\","
				+ "\"nextpage\":\"2\",\"count\":\"2\",\"items\":[{\"id\":\"7\",\"title\":\"t\",\"seo_description\":\"d\","
				+ "\"copyfrom\":\"c\",\"thumb\":\"u\",\"catid\":\"1\",\"inputtime\":\"1400000000\"},{\"id\":\"8\"}]}}";
		Map map = BeantUtils.genData(page);
		assertEquals("2", map.get("nextoffset"));
		List<NewsBean> items = (List<NewsBean>) map.get("items");
		// The second item carries only an id, so it is dropped and just the complete item remains.
		assertEquals(1, items.size());
		assertEquals("7", items.get(0).getNewsid());
		// A reply with a non-zero code gives null for the whole map.
		assertNull(BeantUtils.genData("{\"code\":\"1\",\"msg\":\"x\"}"));
	}
}
