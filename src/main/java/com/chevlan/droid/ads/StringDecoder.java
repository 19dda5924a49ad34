/*
 * Inherits StringCodec's static decode, which returns its text unchanged.
 */
package com.chevlan.droid.ads;

public class StringDecoder extends StringCodec {
}
