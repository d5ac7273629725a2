package com.selnelia.njl.actv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The committed R.java is compiled, not aapt's: every R field whose resource ships must name that
 * very resource in the apk (res/values/public.xml pins them), and a shipped resource must not sit at
 * another id than its field.
 */
@RunWith(RobolectricTestRunner.class)
public class RTest {

	@Test
	public void everyShippedResourceHasTheIdOfItsField() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				int id = f.getInt(null);
				String where = type.getSimpleName() + "." + f.getName();
				String entry;
				try {
					// This throws NotFoundException when no resource in the apk has this id.
					entry = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					assertEquals(where + " ships at another id", 0,
							res.getIdentifier(f.getName(), type.getSimpleName(), "com.selnelia.njl.actv"));
					continue;
				}
				// aapt writes a style a.b as a_b in R
				assertEquals(where, f.getName(), entry.replace('.', '_'));
				assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
				checked++;
			}
		}
		// This guards against a run where nothing resolved, which would let the loop pass without
		// checking anything.
		assertTrue("no resource shipped", checked > 100);
	}
}
