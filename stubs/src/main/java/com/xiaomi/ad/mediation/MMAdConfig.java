// Stand-in for the MiMo mediation SDK's ad request.
package com.xiaomi.ad.mediation;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int adCount = 1;
}
