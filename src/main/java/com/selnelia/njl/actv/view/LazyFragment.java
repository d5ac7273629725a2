package com.selnelia.njl.actv.view;

import android.support.v4.app.Fragment;

/**
 * Pager page that loads its content only once the user can see it: isVisible follows
 * setUserVisibleHint, and lazyLoad is called each time the page becomes visible.
 */
public abstract class LazyFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
