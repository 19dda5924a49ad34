/*
 * Inherits StringCodec's static decode, which returns its text unchanged.
 */
package com.chevlan.droid.from;

import com.chevlan.droid.ads.StringCodec;

public class FromStringDecoder extends StringCodec {
}
