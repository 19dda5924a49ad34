/*
 * Inherits StringCodec's static decode, which returns its text unchanged.
 */
package com.chevlan.droid.utils;

import com.chevlan.droid.ads.StringCodec;

public class TextCodec extends StringCodec {
}
