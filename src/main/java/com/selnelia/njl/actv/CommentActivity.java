/*
 * A subclass of BaseActivity that adds nothing and only inherits the untitled window.
 */
package com.selnelia.njl.actv;

public class CommentActivity extends BaseActivity{
}
