// Stand-in for Google Mobile Ads' mediation AbstractAdViewAdapter: a bare type.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
