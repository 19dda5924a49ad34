/*
 * Inherits StringCodec's static decode, which returns its text unchanged.
 */
package com.chevlan.droid.mone;

import com.chevlan.droid.ads.StringCodec;

public class MoneStringDecoder extends StringCodec {
}
