/*
 * Declares a Handler subclass that adds no behaviour of its own.
 */
package com.selnelia.njl.actv.handler;

import android.os.Handler;

public class ImageHandler extends Handler {
}
