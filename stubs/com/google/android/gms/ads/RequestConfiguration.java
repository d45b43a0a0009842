// Stand-in for the ad SDK's request configuration; the stand-in has no settings in it.
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
