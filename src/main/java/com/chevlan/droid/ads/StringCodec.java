package com.chevlan.droid.ads;

/**
 * The hidden-string decoder: it decodes nothing and hands back the text it is given.
 * StringDecoder, AdsStringDecoder, MoneStringDecoder, FromStringDecoder and TextCodec only name it.
 */
public class StringCodec {

    public static String decode(String text) {
        return text;
    }
}
