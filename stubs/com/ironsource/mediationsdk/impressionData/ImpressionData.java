// Stand-in for the IronSource SDK: impression data (no members are used).
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
}
